/*
 * Shows a large, zoomable preview of one uploaded image and saves the displayed picture to the
 * device gallery on a long press. The relative path comes from the "goForPriview" extra. It is
 * appended to Constants.IMAGE_UPLOAD_URL_LINK before Picasso loads it into a TouchImageView.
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
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewBigImage extends AppCompatActivity {
    String title, imagePath;
    private final static int MAX_WIDTH = 1024;
    private final static int MAX_HEIGHT = 768;
    /**
     * Side of the square box Picasso resizes into: sqrt(1024 × 768) = sqrt(786432) ≈ 886.8, which
     * rounds up to 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        imagePath = getIntent().getStringExtra("goForPriview");
        TouchImageView touch = (TouchImageView) findViewById(R.id.IMAGEID2);
        ImageView imgBack = (ImageView) findViewById(R.id.IMAGEID_ONE2);
        // Applies the BitmapTransform with the width and height limits and skips Picasso's memory
        // cache. It then resizes into an 887 by 887 box, where centerInside keeps the aspect
        // ratio.
        Picasso.with(getApplicationContext()).load(Constants.IMAGE_UPLOAD_URL_LINK + imagePath)
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).skipMemoryCache()
                .resize(size, size)
                .centerInside()
                .into(touch);
        touch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(touch);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });


    }

    /**
     * Captures what the view currently draws, not the downloaded file. It inserts that bitmap into
     * MediaStore with a title built from the current time down to the millisecond, plus ".jpg",
     * and an empty description.
     */
    private void saveImageToGallery(ImageView imageView) {
        //Enable drawing cache and get the bitmap from the ImageView
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageView.getDrawingCache();
        //Name the new image after the current timestamp
        String date = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
// Save the bitmap to the gallery
        MediaStore.Images.Media.insertImage(
                getApplicationContext().getContentResolver(),
                bitmap,
                date + ".jpg",
                ""
        );
        Toast toast = Toast.makeText(ViewBigImage.this, "Image Saved", Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
