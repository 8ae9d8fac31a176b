/*
 * Shows advertisement categories, each with a Glide-loaded image, a title passed through
 * Utils.firstLatterCapital, and its id, and opens SubCategoryActivity for a tapped category. The
 * constructor attaches a scroll listener that asks the OnLoadMoreListener for more data when the
 * user nears the end of the list. After one request it blocks further requests until setLoaded is
 * called, so the caller must call setLoaded after each load for the next one to fire. A tap saves
 * the category id and name through the SessionManagerSharedPref singleton before starting the
 * activity.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.interfaceclass.OnLoadMoreListener;
import com.zalravio.uddoindiaadmin.model.AdvCetegory;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.SubCategoryActivity;

import java.util.ArrayList;

public class AdvertiseListAdapter extends RecyclerView.Adapter<AdvertiseListAdapter.ViewHolder> {


    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    Context context;
    ArrayList<AdvCetegory> adv_cetegory;

    /**
     * Number of items from the end at which the next load is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called; while it is true,
     * scrolling requests nothing.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;


    /**
     * 887 px, from ceil(sqrt(1024 × 768)): the square that Glide's override resizes each image
     * into.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH*MAX_HEIGHT));

    private SessionManagerSharedPref sharedPref;

    public AdvertiseListAdapter(RecyclerView recyclerView, final Home activity) {
        this.context = activity;
        adv_cetegory=new ArrayList<AdvCetegory>();
        sharedPref = SessionManagerSharedPref.getInstance();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The list's own layout manager (Home's grid is a LinearLayoutManager subclass)
                // gives its real item count and last visible position.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Example: with 20 items and the last visible item at position 15, 20 <= 15 + 5,
                // so a load is requested; with the last visible item at 14 it is not.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so loading stays blocked until
                    // setLoaded.
                    isLoading = true;
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType is not overridden in this class, so every row has type 0 and gets the
        // category row layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adv_cetegory_list_row, parent,false);
            return new ViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent,false);
            return new ViewHolder(view);
        }
        // Any view type other than the two handled above yields null.
        return null;
    }

    /**
     * Adopts the caller's list by reference rather than copying it; the previous list object is
     * emptied first, and then the whole list is rebound.
     */
    public void filldata(ArrayList<AdvCetegory> adv_cetegory) {
        this.adv_cetegory.clear();
        this.adv_cetegory=adv_cetegory;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        final String image_path = adv_cetegory.get(i).getImage_path();

        // Glide shows a half-size thumbnail first, then the full image fitted into 887 × 887.
        // DiskCacheStrategy.ALL caches both the source and the resized result.
        Glide.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+image_path).thumbnail(0.5f).crossFade().fitCenter().dontAnimate()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_image_available)
                .into(holder.adv_category_img);

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/cafe_francoise.otf");

        holder.adv_cetegory_title.setText(Utils.firstLatterCapital(adv_cetegory.get(i).getCetegory_title()));
        // The id is kept in a TextView so the click handler can read it back from the holder.
        holder.adv_category_id.setText(adv_cetegory.get(i).getCate_id());

        holder.adv_category_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the id and title from the holder's views, so it uses whatever was last
                // bound to this holder; the title is the text after Utils processing, not the raw
                // value.
                sharedPref.setCategoryId(context,holder.adv_category_id.getText().toString());
                sharedPref.setCategoryName(context,holder.adv_cetegory_title.getText().toString());
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("catName", holder.adv_cetegory_title.getText().toString());
                intent.putExtra("catId", holder.adv_category_id.getText().toString());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return adv_cetegory.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView adv_category_img,category_status;
        TextView adv_cetegory_title, adv_category_id;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row's image, title and id are found once, when its holder is created.
            adv_category_img = (ImageView) itemView.findViewById(R.id.grid_image);
            adv_cetegory_title = (TextView) itemView.findViewById(R.id.cetegoryTitle);
            adv_category_id = (TextView) itemView.findViewById(R.id.cetegoryID);
            category_status = (ImageView) itemView.findViewById(R.id.category_status);
        }
    }

}
