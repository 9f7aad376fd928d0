/*
 * Adapter for a bottom menu of text labels, each with a fixed icon chosen by position 0 to 4. It
 * keeps one selected index. Tapping a row re-binds the old and new rows, so the selected row shows
 * the "_1" icon variant and grey text while the others show the plain icon and white text. View
 * type equals position, so every row gets its own view holder.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSmoothCamera.R;

import java.util.ArrayList;

public class BottomRecycler extends RecyclerView.Adapter<BottomRecycler.ViewHolder> {

    /**
     * Labels shown in each row; the list size sets the item count, but icons exist only for the
     * first five positions.
     */
    ArrayList<String> data;
    Context context;
    // 500 means no item is selected yet
    int selected_position = 500;

    public BottomRecycler(ArrayList<String> data, Context c) {
        this.data = data;
        context = c;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView imageView;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.textCrop);
            imageView = view.findViewById(R.id.imageBottom);
            layout = view.findViewById(R.id.lay);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.text.setText(data.get(position).toString());
        // Selected row: grey text and the alternate icon. Positions above 4 get no icon assigned
        // in either branch.
        if(selected_position==position){
            viewHolder.text.setTextColor(ContextCompat.getColor(context, R.color.grey_b6b6b6));
            if (position==0){
                viewHolder.imageView.setImageResource(R.mipmap.brightness_1);
            }else if (position==1){
                viewHolder.imageView.setImageResource(R.mipmap.smooth_1);
            }else if (position==2){
                viewHolder.imageView.setImageResource(R.mipmap.effect_1);
            }
            else if (position==3){
                viewHolder.imageView.setImageResource(R.mipmap.overlay_1);
            }
            else if (position==4){
                viewHolder.imageView.setImageResource(R.mipmap.sticker_1);
            }
        }else{
            if (position==0){
                viewHolder.imageView.setImageResource(R.mipmap.brightness);
            }else if (position==1){
                viewHolder.imageView.setImageResource(R.mipmap.smooth);
            }else if (position==2){
                viewHolder.imageView.setImageResource(R.mipmap.effect);
            }
            else if (position==3){
                viewHolder.imageView.setImageResource(R.mipmap.overlay);
            }
            else if (position==4){
                viewHolder.imageView.setImageResource(R.mipmap.sticker);
            }

            viewHolder.text.setTextColor(Color.WHITE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 2 selected, tapping row 4 re-binds row 2 to its plain icon and
                // white text, then re-binds row 4 to its selected look. The listener uses the
                // position captured when this row was bound.
                notifyItemChanged(selected_position);
                selected_position=position;
                notifyItemChanged(selected_position);

            }
        });
    }

    @Override
    public BottomRecycler.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_recycler, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // Sets the parent RecyclerView's id to the view type, which is the position of the row
        // being created, and turns off its focusability.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

}
