/*
 * A stand-in for the library screen me.iwf.photopicker.PhotoPickerActivity, which no package
 * registry serves. It is not that library's code: it is a plain screen built for PhotoPicker and
 * PhotoPreview in this folder.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * A screen built in code: a header, a picture of the tapped photo, the list of photo paths and a
 * row of buttons.
 * <ul>
 * <li>Picker mode lists the images on the device, newest first, with the paths passed under
 * KEY_SELECTED_PHOTOS ticked (and listed first if the device query misses them). The user ticks
 * at most MAX_COUNT. "Done" returns the ticked paths in list order.</li>
 * <li>Preview mode (PREVIEW true) lists the paths passed in, opened on CURRENT_ITEM. "Remove"
 * drops the photo shown and "Done" returns the photos left.</li>
 * </ul>
 * Either way the result is RESULT_OK with an ArrayList of paths under KEY_SELECTED_PHOTOS; back
 * returns RESULT_CANCELED and changes nothing.
 */
public class PhotoPickerActivity extends Activity {

    private boolean previewMode;
    private int maxCount;
    private int current;
    private final ArrayList<String> paths = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView header;
    private ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        previewMode = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW, false);
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        ArrayList<String> given = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (given == null) {
            given = new ArrayList<>();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        header = new TextView(this);
        header.setPadding(pad, pad, pad, pad);
        header.setTextSize(18);
        root.addView(header);
        picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(200)));
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        setContentView(root);

        if (previewMode) {
            paths.addAll(given);
            current = Math.max(0, Math.min(intent.getIntExtra(PhotoPicker.EXTRA_CURRENT_ITEM, 0), paths.size() - 1));
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, paths);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(adapter);
            addButton(buttons, "Remove", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCurrent();
                }
            });
            showCurrent();
        } else {
            LinkedHashSet<String> onDevice = queryDeviceImages();
            for (String path : given) {
                if (!onDevice.contains(path)) {
                    paths.add(path);
                }
            }
            paths.addAll(onDevice);
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
            HashSet<String> ticked = new HashSet<>(given);
            for (int i = 0; i < paths.size(); i++) {
                listView.setItemChecked(i, ticked.contains(paths.get(i)));
            }
            updateHeader();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (previewMode) {
                    current = position;
                    showCurrent();
                    return;
                }
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "You can select up to " + maxCount + " photos",
                            Toast.LENGTH_SHORT).show();
                }
                showPicture(paths.get(position));
                updateHeader();
            }
        });

        addButton(buttons, "Done", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, resultPaths());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Paths of the images in the device's media store, newest first; empty when the query fails,
     * for example without the storage permission.
     */
    private LinkedHashSet<String> queryDeviceImages() {
        LinkedHashSet<String> found = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    found.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    private ArrayList<String> resultPaths() {
        if (previewMode) {
            return new ArrayList<>(paths);
        }
        ArrayList<String> ticked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                ticked.add(paths.get(i));
            }
        }
        return ticked;
    }

    private void removeCurrent() {
        if (paths.isEmpty()) {
            return;
        }
        paths.remove(current);
        adapter.notifyDataSetChanged();
        current = Math.max(0, Math.min(current, paths.size() - 1));
        showCurrent();
    }

    private void showCurrent() {
        if (paths.isEmpty()) {
            listView.clearChoices();
            picture.setImageDrawable(null);
            header.setText("No photos");
            return;
        }
        listView.setItemChecked(current, true);
        listView.setSelection(current);
        showPicture(paths.get(current));
        header.setText("Photo " + (current + 1) + " of " + paths.size());
    }

    private void updateHeader() {
        String limit = maxCount == Integer.MAX_VALUE ? "" : " of " + maxCount;
        header.setText("Selected " + listView.getCheckedItemCount() + limit);
    }

    /**
     * Shows the photo at the path, scaled down on decoding so its longer side is about 1024
     * pixels or less; an unreadable file leaves the picture empty.
     */
    private void showPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        picture.setImageBitmap(bitmap);
    }

    private void addButton(LinearLayout row, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
