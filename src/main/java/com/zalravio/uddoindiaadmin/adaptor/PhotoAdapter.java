package com.zalravio.uddoindiaadmin.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalravio.uddoindiaadmin.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the photos picked on the device, followed by one "add more" tile. Positions below the
 * list size are photos in list order; the last position is the add tile, of view type 1. The list
 * is kept, not copied, so notifyDataSetChanged shows changes the screen makes to it.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    private Context context;
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemViewType(int position) {
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size() + 1;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            Glide.clear(holder.photo);
            holder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.photo.setImageResource(R.drawable.ic_action_plus);
        } else {
            holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(new File(photoPaths.get(position))).centerCrop()
                    .placeholder(R.drawable.no_image_available).into(holder.photo);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
