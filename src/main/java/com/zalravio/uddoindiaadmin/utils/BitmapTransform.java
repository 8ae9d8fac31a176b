/*
 * Scales a bitmap for Picasso so its longer side matches a bound and the aspect ratio is kept,
 * then recycles the source once a new bitmap has replaced it. key() ties cached results to the two
 * bounds.
 */
package com.zalravio.uddoindiaadmin.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapTransform implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth, targetHeight;
        double aspectRatio;

        // Example: for an 800x400 source and maxWidth 400, the ratio is 0.5, so the result is
        // 400x200. A square source takes the else branch and ends up maxHeight on both sides.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = maxWidth;
            aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = maxHeight;
            aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Two transforms with the same bounds give the same key, such as "400x300".
        return maxWidth + "x" + maxHeight;
    }
}
