/*
 * Pages through an advertisement's images in a ViewPager, one page per string in images_list,
 * which Picasso loads as given, with no URL prefix. Every page carries the same advertisement id,
 * status, name and user advertisement id from the constructor, so tapping any page saves the name
 * in SessionManagerSharedPref and opens AdvertiseDetails for that one advertisement.
 * instantiateItem creates each page and destroyItem removes it, and the inflated view itself
 * serves as the page key.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.view.AdvertiseDetails;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdvertiseListImageSliderAdapter extends PagerAdapter {

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    Context context;
    List<String> images_list;
    LayoutInflater layoutInflater;
    String imageId, advStatus, advName, userAvdId;

    /**
     * 887, the same square size as the other adapters; each page's image is fitted inside it.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH*MAX_HEIGHT));

    SessionManagerSharedPref sharedPref;

    public AdvertiseListImageSliderAdapter(Context context, String imageId, String advStatus, String advName, String userAvdId, List<String> images_list) {
        this.context = context;
        this.images_list = images_list;
        this.imageId = imageId;
        this.advStatus = advStatus;
        this.advName = advName;
        this.userAvdId = userAvdId;
        sharedPref = SessionManagerSharedPref.getInstance();
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One page per image string; an empty list gives a pager with no pages.
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view returned by instantiateItem, so the layout's root must be a
        // LinearLayout or this cast throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false, because the view is added to the container by hand
        // below.
        View itemView = layoutInflater.inflate(R.layout.advertise_list_images, container, false);

        ImageView imageViewAdvList = (ImageView) itemView.findViewById(R.id.advListImage);
        // Each entry of images_list is used as a complete load address.
        Picasso.with(context).load(images_list.get(position))
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(imageViewAdvList);

        container.addView(itemView);

        // Listeners for the Views
        imageViewAdvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AdvertiseDetails.class);
                // Only the name goes to shared preferences; the ids and status travel as extras
                // under adv_id, userAdvId and adv_status.
                sharedPref.setAdvName(context,advName);
                i.putExtra("adv_id", imageId);
                i.putExtra("userAdvId", userAvdId);
                i.putExtra("adv_status", advStatus);
                context.startActivity(i);

            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((LinearLayout) object);

    }
}
