/*
 * A stand-in for the library class me.iwf.photopicker.PhotoPicker, which no package registry
 * serves. It is not that library's code: it is written from this app's calls only.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Lets the user tick photos on the device in PhotoPickerActivity. The result arrives in
 * onActivityResult with REQUEST_CODE and RESULT_OK, as the absolute file paths in an
 * ArrayList<String> under KEY_SELECTED_PHOTOS. Usage:
 * PhotoPicker.builder().setPhotoCount(10).setSelected(paths).start(activity).
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 7301;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_PREVIEW = "PREVIEW";
    static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int photoCount = Integer.MAX_VALUE;
        private ArrayList<String> selected;

        /** Most photos that can be ticked; no limit when not set. */
        public Builder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** Accepted for the callers; this stand-in never offers the camera. */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        /** Accepted for the callers; this stand-in lists the photos in one column. */
        public Builder setGridColumnCount(int columnCount) {
            return this;
        }

        /** Accepted for the callers; this stand-in has no full-screen preview while picking. */
        public Builder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** Paths that start out ticked. */
        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            if (selected != null) {
                intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, new ArrayList<>(selected));
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
