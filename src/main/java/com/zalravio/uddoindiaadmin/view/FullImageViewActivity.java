/*
 * Shows one uploaded image full screen in a zoomable TouchImageView and saves it to the device
 * gallery on a long press. The image path comes from the "imageurl" extra, or from saved state
 * after recreation, and is appended to Constants.IMAGE_UPLOAD_URL_LINK for Picasso to fetch.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FullImageViewActivity extends AppCompatActivity {

    String pathName;
    ImageView signature_img_display;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    /**
     * The square root of 1024 × 768 = 786432 is about 886.8, which rounds up to 887, so the image
     * is resized to 887 by 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private String adv_img_id,adv_status;

    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        adv_img_id=getIntent().getStringExtra("adv_id");
        adv_status=getIntent().getStringExtra("adv_status");

        if (savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                pathName= null;
            } else {
                pathName= extras.getString("imageurl");
            }
        } else {
            // On recreation pathName is read back from saved state, where onSaveInstanceState
            // wrote it.
            pathName= (String) savedInstanceState.getSerializable("imageurl");
        }
        final TouchImageView touch = (TouchImageView) findViewById(R.id.IMAGEID);
        ImageView img_nocolor=(ImageView)findViewById(R.id.IMAGEID_ONE);

        // skipMemoryCache makes Picasso bypass its memory cache for this load. resize with
        // centerInside keeps the aspect ratio within the 887-pixel square.
        Picasso.with(getApplicationContext()).load(Constants.IMAGE_UPLOAD_URL_LINK+pathName).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).skipMemoryCache().resize(size,size).centerInside().into(touch);

        touch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(touch);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("imageurl", pathName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * The drawing cache holds the view's drawn pixels, so the saved image is what is on screen at
     * the current zoom and pan, not the downloaded file.
     */
    private void saveImageToGallery(ImageView touch) {
        touch.setDrawingCacheEnabled(true);
        Bitmap bitmap = touch.getDrawingCache();

        // Timestamp used as the saved image's title
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());

        // The gallery title is the timestamp plus ".jpg", with an empty description.
        MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                bitmap, timeStamp + ".jpg", "");

        Toast.makeText(FullImageViewActivity.this,"Image Saved",Toast.LENGTH_LONG).show();
    }
}
