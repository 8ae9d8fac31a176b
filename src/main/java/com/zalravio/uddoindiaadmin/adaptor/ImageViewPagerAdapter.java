/*
 * Pages through a list of ImageData records in a ViewPager, loading each record's image name from
 * Constants.IMAGE_UPLOAD_URL_LINK with Picasso. instantiateItem inflates item_image_single and
 * adds it to the pager container before the image request starts. It returns that view as the page
 * key. isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.model.ImageData;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;


public class  ImageViewPagerAdapter extends PagerAdapter {


    private ArrayList<ImageData> imageData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * 887, from ceil(sqrt(1024 * 768)) = ceil(886.8...); the image is resized into an 887 by 887
     * box and centered inside it.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    public ImageViewPagerAdapter(Context context, ArrayList<ImageData> imageData) {

        mContext = context;
        this.imageData = imageData;


    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is looked up on every page creation rather than in the constructor, so it
        // is set before its first use on the next line.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.item_image_single, null);
        container.addView(itemView);


        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        try {

            Picasso.with(mContext).load(Constants.IMAGE_UPLOAD_URL_LINK + imageData.get(position).getImage_name())
                    .placeholder(R.drawable.no_immage)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(imageView);
        } catch (Exception e) {
            // A failure while building the request is only logged; the page has already been added
            // and stays in the pager with an empty ImageView.
            e.printStackTrace();
        }


        return itemView;
    }

    @Override
    public int getCount() {
        return imageData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
