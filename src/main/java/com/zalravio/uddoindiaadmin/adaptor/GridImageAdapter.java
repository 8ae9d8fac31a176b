/*
 * Shows local image files in a grid as small thumbnails decoded from the paths passed in. getView
 * reuses row views through a tag-held ViewHolder and decodes each image at about 100×100 with a
 * two-pass BitmapFactory decode, using calculateInSampleSize to pick the scale. A long press on
 * any thumbnail empties the whole path list, saves the empty list to shared preferences and
 * refreshes the grid.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> image_path;
    SessionManagerSharedPref  sharedPref;

    public GridImageAdapter(Context context, ArrayList<String> imagePath) {
        this.context = context;
        this.image_path = imagePath;
        sharedPref = SessionManagerSharedPref.getInstance();
    }
    @Override
    public int getCount() {
        return image_path.size();
    }

    /**
     * The item is the position itself, not the path, so callers must index image_path themselves.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when no view is offered for reuse, and its ViewHolder goes in
        // the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.select_grid_row, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.sendGridItemImage);
            holder.cb = (CheckBox) convertView.findViewById(R.id.imageCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The file is decoded from disk on every getView, including for reused rows, and nothing
        // is cached between calls.
        Bitmap  bitmap = decodeSampledBitmapFromUri(image_path.get(position), 100, 100);
        holder.img.setImageBitmap(bitmap);
        holder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try{
                    // The long press clears every path, not just the one at this position, and the
                    // empty list is also written to shared preferences.
                    image_path.clear();
                    sharedPref.setImagePaths(context,image_path);
                    notifyDataSetChanged();
                    Log.e("position",""+position);
                } catch (IndexOutOfBoundsException e){
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return convertView;
    }


    /**
     * The first pass only reads the file's size into outWidth and outHeight without loading
     * pixels. The second pass decodes with the chosen inSampleSize, so a large photo is never
     * loaded at full size.
     */
    public Bitmap decodeSampledBitmapFromUri(final String pathName,
                                             final int reqWidth, final int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return  BitmapFactory.decodeFile(pathName, options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The scale is the ratio of the smaller side to its target, rounded. For example, a
        // 4000×3000 image with a target of 100×100 has width greater than height, so the result is
        // round(3000/100) = 30. An image no larger than the target on either side keeps 1.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height
                        / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    private class ViewHolder {
        ImageView img;
        CheckBox cb;
    }
}
