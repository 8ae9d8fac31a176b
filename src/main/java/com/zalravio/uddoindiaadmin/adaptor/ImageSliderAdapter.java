/*
 * Feeds a ViewPager with one page for each entry of a list of image names. Each page loads its
 * image through Picasso into an ImageView and opens a full-screen activity when the image is
 * tapped. instantiateItem inflates item_images and loads either the bundled no-image drawable or
 * the server image at Constants.IMAGE_UPLOAD_URL_LINK plus the entry. It then adds the page to the
 * pager container, and destroyItem removes it again. The object handed back to the pager is the
 * inflated view itself, which isViewFromObject matches by identity.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.view.FullImageViewActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<String> images_list;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Square edge for Picasso's resize: ceil(sqrt(1024 * 768)) = ceil(886.8...) = 887, so each
     * image is fitted inside an 887 by 887 box with centerInside, while BitmapTransform receives
     * the 1024 by 768 limits.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    public ImageSliderAdapter(Context context, List<String> images_list) {
        this.context = context;
        this.images_list = images_list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Casts to LinearLayout, so the root of item_images must be a LinearLayout or this throws
        // ClassCastException; destroyItem makes the same cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.item_images, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.advImage);


        // The check covers the whole list: if any entry equals "noImage", every page shows the
        // bundled drawable, not only that entry's page.
        if (images_list.contains("noImage")) {
            Picasso.with(context).load(R.drawable.no_immage)
                    .placeholder(R.drawable.no_immage)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(imageView);

        } else {
            Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK + images_list.get(position))
                    .placeholder(R.drawable.no_image_available)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(imageView);
        }

        container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullImageViewActivity.class);
                // Passes the raw list entry, without the IMAGE_UPLOAD_URL_LINK prefix used when
                // loading the page above.
                intent.putExtra("imageurl", images_list.get(position));
                context.startActivity(intent);
            }
        });


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
}
