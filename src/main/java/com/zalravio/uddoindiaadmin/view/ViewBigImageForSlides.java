/*
 * Shows one image at large size with pinch-to-zoom and saves the shown picture to the gallery on a
 * long press. The image comes from a full URL in the imagePathForUserProfile extra when that extra
 * is present and not empty. Otherwise it comes from the imagePathForBigView extra appended to
 * Constants.IMAGE_UPLOAD_URL_LINK. Touch events that reach the activity go to a
 * ScaleGestureDetector, whose listener multiplies a shared scale factor and applies it to the
 * image view.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewBigImageForSlides extends AppCompatActivity {
    String  imagePath,imagePathUserProfile;
    String title;
    private final static int MAX_WIDTH = 3600;
    private final static int MAX_HEIGHT = 4000;
    /**
     * sqrt(3600 × 4000) = sqrt(14400000) ≈ 3794.7, which rounds up to 3795; the product still fits
     * in an int.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    ImageView touch;
    /**
     * Current zoom level, kept across gestures and held between 0.1 and 10 by ScaleListener.
     */
    private float mScaleFactor = 1.0f;
    private ScaleGestureDetector scaleGestureDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image_for_slides);
        getIntent();
     if(getIntent().getExtras() != null)
      {
          imagePath = getIntent().getStringExtra("imagePathForBigView");
          imagePathUserProfile = getIntent().getStringExtra("imagePathForUserProfile");
      }
        touch = (ImageView)findViewById(R.id.IMAGEID1);
        ImageView imgBack = (ImageView)findViewById(R.id.IMAGEID_ONE1);
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        // The profile URL wins whenever it is present and not empty. Both branches use the same
        // transform, memory-cache skip, resize and centerInside settings.
        if(imagePathUserProfile!=null && !imagePathUserProfile.equalsIgnoreCase("")){
            Picasso.with(getApplicationContext()).load(imagePathUserProfile)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).skipMemoryCache()
                    .resize(size, size)
                    .centerInside()
                    .into(touch);
        }else{
            Picasso.with(getApplicationContext()).load(Constants.IMAGE_UPLOAD_URL_LINK +imagePath)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).skipMemoryCache()
                    .resize(size, size)
                    .centerInside()
                    .into(touch);
        }
        touch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(touch);
                return false;
            }
        });


    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Feeds every touch event that reaches the activity to the detector, and returning true
        // marks it as handled.
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    /**
     * Multiplies the stored factor by each step of a pinch and clamps the result. For example, 1.0
     * × 1.5 gives 1.5, and repeated spreading past 10 stays at 10. The same factor is set on both
     * axes so the image keeps its proportions.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            touch.setScaleX(mScaleFactor);
            touch.setScaleY(mScaleFactor);
            return true;
        }
    }

    /**
     * Takes the view's drawing cache as the bitmap and inserts it into MediaStore. The title is
     * the current time down to the millisecond plus ".jpg", the description is empty, and a toast
     * confirms the save.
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
        Toast toast = Toast.makeText(ViewBigImageForSlides.this, "Image Saved", Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
