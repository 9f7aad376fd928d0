/*
 * Adapter for a list of frame thumbnail bitmaps with single selection. Each row shows its bitmap.
 * The selected row also gets an overlay with a pink background on a black row, showing the decoded
 * "doneselect" bitmap, which is shared by all rows. Tapping a row's overlay view moves the
 * selection by re-binding the old and new positions.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BeldeRa.BeautyPlusSmoothCamera.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    Activity activity;
    Bitmap ok;
    int selected_position = 500;

    public FrameAdapter(ArrayList<Bitmap> data, Activity context) {
        bitmapList = data;
        activity = context;
        ok = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.doneselect);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite the names, imageView holds the thumbnail view (id img) and img holds the overlay
         * view (id imageView1), which takes the taps.
         */
        ImageView imageView, img;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);

            img = view.findViewById(R.id.imageView1);
            imageView = view.findViewById(R.id.img);
            layout=view.findViewById(R.id.relative);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return bitmapList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.imageView.setImageBitmap(bitmapList.get(position));
        // Drops any drawing cache the thumbnail view holds after its bitmap changes.
        viewHolder.imageView.destroyDrawingCache();
        if(selected_position==position){
            viewHolder.img.setBackgroundResource(R.color.pink5);
            viewHolder.img.setImageBitmap(ok);
            viewHolder.layout.setBackgroundResource(R.color.black);
        }else{
            // Unselected rows clear the overlay bitmap and background, which matters when a row is
            // re-bound after losing the selection.
            viewHolder.layout.setBackgroundResource(R.color.colorPrimary);
            viewHolder.img.setImageBitmap(null);
            viewHolder.img.setBackgroundResource(0);
        }
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is notified first, then the new one, so the previously selected
                // row loses its overlay and the tapped row gains it.
                notifyItemChanged(selected_position);
                selected_position=position;
                notifyItemChanged(selected_position);

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The parent's id becomes the view type, which is the row's position, and the parent is
        // made non-focusable.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }


}
