/*
 * Adapter for the sticker category menu: text labels with icons fixed by position 0 to 7 (hair,
 * glasses, cap, mustache, crown, mask, tattoo, sticker). It tracks one selected index. A tap
 * re-binds the old and new rows, so the selected row shows the "_1" icon and grey text while the
 * others show the plain icon and white text. It inflates the same bottom_recycler row as
 * BottomRecycler; only the icon table differs.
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

public class StickerBottomAdapter extends RecyclerView.Adapter<StickerBottomAdapter.ViewHolder> {

    /**
     * Labels for each row; the list size sets the item count, while icons exist only for the first
     * eight positions.
     */
    ArrayList<String> data;
    Context context;
    // 500 means no item is selected yet
    int selected_position = 500;

    public StickerBottomAdapter(ArrayList<String> data, Context c) {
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
        // The label is set on every bind; only the text color and the icon depend on selection.
        viewHolder.text.setText(data.get(position).toString());
        // Selected branch: grey text plus the "_1" icon variant. For example, with the selection
        // at 5, row 5 shows mask_1. Positions above 7 get no icon from either branch.
        if(selected_position==position){
            viewHolder.text.setTextColor(ContextCompat.getColor(context, R.color.grey_b6b6b6));
            if (position==0){
                viewHolder.imageView.setImageResource(R.mipmap.hair_1);
            }else if (position==1){
                viewHolder.imageView.setImageResource(R.mipmap.glasses_1);
            }else if (position==2){
                viewHolder.imageView.setImageResource(R.mipmap.cap_1);
            }
            else if (position==3){
                viewHolder.imageView.setImageResource(R.mipmap.mustache_1);
            }
            else if (position==4){
                viewHolder.imageView.setImageResource(R.mipmap.crown_1);
            }
            else if (position==5){
                viewHolder.imageView.setImageResource(R.mipmap.mask_1);
            }
            else if (position==6){
                viewHolder.imageView.setImageResource(R.mipmap.tattoo_1);
            }
            else if (position==7){
                viewHolder.imageView.setImageResource(R.mipmap.sticker_1);
            }
        }else{
            if (position==0){
                viewHolder.imageView.setImageResource(R.mipmap.hair);
            }else if (position==1){
                viewHolder.imageView.setImageResource(R.mipmap.glasses);
            }else if (position==2){
                viewHolder.imageView.setImageResource(R.mipmap.cap);
            }
            else if (position==3){
                viewHolder.imageView.setImageResource(R.mipmap.mustache);
            }
            else if (position==4){
                viewHolder.imageView.setImageResource(R.mipmap.crown);
            }
            else if (position==5){
                viewHolder.imageView.setImageResource(R.mipmap.mask);
            }
            else if (position==6){
                viewHolder.imageView.setImageResource(R.mipmap.tattoo);
            }
            else if (position==7){
                viewHolder.imageView.setImageResource(R.mipmap.sticker);
            }

            // White text restores rows that were grey while selected.
            viewHolder.text.setTextColor(Color.WHITE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the selection at 1, tapping row 6 re-binds row 1 to glasses with
                // white text, sets the selection to 6, then re-binds row 6 to tattoo_1 with grey
                // text.
                notifyItemChanged(selected_position);
                selected_position=position;
                notifyItemChanged(selected_position);

            }
        });
    }

    @Override
    public StickerBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_recycler, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The parent RecyclerView's id is overwritten with this view type, the row position, each
        // time a holder is created; focus is disabled on it too.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

}
