/*
 * Shows one dynamic link read-only: its name, its description and its images in a ViewPager with
 * next and previous arrows and a "current / total" counter. The link is read from the static
 * DynamicLinkAdapter.data, so that field must be set before this activity starts, and its image
 * list must not be null. The counter starts at the first page and is updated by the page-change
 * listener whenever the pager moves.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.DynamicLinkAdapter;
import com.zalravio.uddoindiaadmin.adaptor.ImageViewPagerAdapter;
import com.zalravio.uddoindiaadmin.model.ImageData;
import com.zalravio.uddoindiaadmin.model.LinkData;

import java.util.ArrayList;

public class DynamicLinkDetailsActivity extends AppCompatActivity {

    private ImageViewPagerAdapter imageViewPagerAdapter;
    private ViewPager viewPager;
    private TextView tv_link_title,tv_link_desc, tv_image_cnt, txtTittle;
    private RelativeLayout rl_images;
    private ImageView vpNext, vpPrev, imgBackArrow;
    private LinkData linkData;
    private ArrayList<ImageData> imageList;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_link_details);
        initUi();
    }

    private void initUi(){
        mContext = this;

        viewPager = (ViewPager) findViewById(R.id.vp_images);
        tv_link_title = (TextView) findViewById(R.id.tv_link_title);
        tv_link_desc = (TextView) findViewById(R.id.tv_link_desc);
        tv_image_cnt = (TextView) findViewById(R.id.tv_image_cnt);
        rl_images = (RelativeLayout) findViewById(R.id.rl_images);
        vpNext = (ImageView) findViewById(R.id.vp_next);
        vpPrev = (ImageView) findViewById(R.id.vp_prev);

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText("Dynemic Link Details");

        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vpNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves forward only while the current page is not the last one, so tapping next
                // on the final image does nothing.
                if(viewPager.getCurrentItem() != imageList.size()-1)
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        });

        vpPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back only from pages after the first.
                if(viewPager.getCurrentItem() != 0)
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
            }
        });

        // link selected in DynamicLinkAdapter
        linkData = DynamicLinkAdapter.data;
        // The link's image list feeds both the pager adapter and the counter, so they always agree
        // on the total.
        imageList = linkData.getImages();
        tv_link_title.setText(linkData.getLinkName());
        tv_link_desc.setText(linkData.getLinkDesc());
        imageViewPagerAdapter = new ImageViewPagerAdapter(mContext, imageList);
        viewPager.setAdapter(imageViewPagerAdapter);
        // With two or more images the counter starts at "1 / n"; with one image or none the
        // rl_images container is hidden.
        if(imageList.size()>1){
            tv_image_cnt.setText("1 / "+imageList.size());
        }else{
            rl_images.setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero, hence the +1; for example, selecting the third of
                // five images shows "3 / 5".
                tv_image_cnt.setText((position+1)+" / "+imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * The action-bar home button is handled like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
