/*
 * Adapter for sticker thumbnails given as drawable resource ids, loaded by Glide at a 100×100
 * override size. Selection works as in FrameAdapter. There is one selected index, and the selected
 * row gets an overlay with the shared "doneselect" bitmap. Taps on the overlay view re-bind the
 * old and new rows.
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
import com.bumptech.glide.Glide;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    Activity activity;
    Bitmap ok;
    int selected_position = 500;
    /**
     * Starts empty and is replaced by the constructor argument; its length is the item count.
     */
    public Integer[] mThumbIds = new Integer[]{
    };

    public StickerAdapter(Integer[] data, Activity context) {
        mThumbIds = data;
        activity = context;
        ok = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.doneselect);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, img;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.imageView1);
            imageView = view.findViewById(R.id.img);
            layout = view.findViewById(R.id.relative);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mThumbIds.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own holder.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Glide.with(activity) ties the load to the activity's lifecycle, and override(100, 100)
        // decodes at that size instead of the view's measured size.
        Glide
                .with(activity)
                .load(mThumbIds[position])
                .override(100, 100)
                .into(viewHolder.imageView);
        if (selected_position == position) {
            viewHolder.img.setBackgroundResource(R.color.pink5);
            viewHolder.img.setImageBitmap(ok);
            viewHolder.layout.setBackgroundResource(R.color.black);
        } else {
            // Resetting in the else branch clears the overlay when a row is re-bound after losing
            // the selection.
            viewHolder.layout.setBackgroundResource(R.color.colorPrimary);
            viewHolder.img.setImageBitmap(null);
            viewHolder.img.setBackgroundResource(0);
        }
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is re-bound first, then the tapped one; position is the value
                // captured when this row was bound.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }


}
