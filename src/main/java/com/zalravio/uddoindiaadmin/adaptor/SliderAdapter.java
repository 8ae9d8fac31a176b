/*
 * Shows each slider image as one page of a ViewPager, with one page per entry in the images list.
 * instantiateItem inflates slider_layout and has Glide load the image from the upload base URL
 * plus the item's image path. It adds the page to the container and returns that same view as the
 * page key. isViewFromObject matches pages by that key, and destroyItem removes the key's view
 * when the pager drops the page.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.model.SliderList;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {

    /**
     * Together with MAX_WIDTH this gives size = ceil(sqrt(1024 * 768)) = ceil(886.8...) = 887, the
     * square Glide override for every page.
     */
    private static final int MAX_HEIGHT = 768;
    private static final int MAX_WIDTH = 1024;
    // Side of a square with the same pixel count as MAX_WIDTH x MAX_HEIGHT
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));


    /** Reference to the activity */
    private Context context;

    /**
     * All of the activity's images
     */
    private ArrayList<SliderList> images;

    /**
     * Layout inflater
     */
    private LayoutInflater inflater;

    public SliderAdapter(Context context,
                         ArrayList<SliderList> images ) {

        this.context = context;
        this.images = images;
        // The inflater is built once from the context and reused for every page.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position, so removing it
        // detaches exactly that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false because the view is added to the container by hand further down.
        View view = inflater.inflate(R.layout.slider_layout, container,
                false);

        ImageView myImage = (ImageView) view
                .findViewById(R.id.image);

        // A half-size thumbnail shows first and the placeholder shows while loading;
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
        Glide.with(context)
                .load(Constants.IMAGE_UPLOAD_URL_LINK+images.get(position).getImagepath())

                .thumbnail(0.5f)
                .crossFade()
                .fitCenter()
                .dontAnimate()
                .override(size,size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_image_available)
                .into(myImage);


        // Index 0 puts the page first among the container's children; the pager tracks pages by
        // the returned object, not by child order.
        container.addView(view, 0);

        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The key returned by instantiateItem is the page view itself, so a view belongs to a key
        // only when the two are equal.
        return view.equals(object);
    }
}
