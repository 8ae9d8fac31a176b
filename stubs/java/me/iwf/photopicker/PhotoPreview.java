/*
 * A stand-in for the library class me.iwf.photopicker.PhotoPreview, which no package registry
 * serves. It is not that library's code: it is written from this app's calls only.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Shows the given photos in PhotoPickerActivity, opened on one of them, and lets the user drop
 * photos from the list. The remaining paths come back in onActivityResult with REQUEST_CODE and
 * RESULT_OK under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 7302;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;

        public Builder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        /** Position in the photos list shown first. */
        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(PhotoPicker.EXTRA_PREVIEW, true);
            intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(photos));
            intent.putExtra(PhotoPicker.EXTRA_CURRENT_ITEM, currentItem);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
