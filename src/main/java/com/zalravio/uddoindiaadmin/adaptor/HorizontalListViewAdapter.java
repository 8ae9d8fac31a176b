/*
 * Shows a horizontal strip of media items, with a red border on selected items and a thin grey
 * border on the rest. It reads three parallel lists by position: alImage holds each item's file
 * name or video id, type_list its type, and isSelected its selection state. Video items play in a
 * WebView through an embedded YouTube iframe, and all other items load into an ImageView with
 * Picasso. setSelected moves the single selection, keeping the last selected index in the "person"
 * shared preferences so it can clear that item on the next call.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.interfaceclass.ItemClickListener;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public  class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.ViewHolder> {
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    Context context;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    /**
     * The three lists are read at the same position. getItemCount uses alImage's size, so
     * type_list and isSelected must be at least as long.
     */
    ArrayList<String> alImage;
    ArrayList<String> type_list;
    ArrayList<Boolean> isSelected;
    GradientDrawable selectedBorder;
    GradientDrawable defaultBorder;
    public HorizontalListViewAdapter(Context context, ArrayList<String> alImage, ArrayList<String> type_list, ArrayList<Boolean> isSelected) {
        this.context = context;
        this.alImage = alImage;
        this.type_list = type_list;
        this.isSelected = isSelected;
        // Only the "position" key is used here. It holds the last index that setSelected marked,
        // and because it is stored in preferences it outlasts this adapter.
        mPref = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
       // Selected State
        selectedBorder = new GradientDrawable();
        selectedBorder.setColor(Color.WHITE);
        selectedBorder.setCornerRadius(0);
        selectedBorder.setStroke(7, Color.parseColor("#ff0000"));
       // Default State
        defaultBorder = new GradientDrawable();
        defaultBorder.setColor(Color.WHITE);
        defaultBorder.setCornerRadius(0);
        defaultBorder.setStroke(1, Color.parseColor("#CDCDCD"));
    }
    /**
     * Registers itself for click and long click on the whole row. The click handler does nothing,
     * and the long-click handler reports the event as consumed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        public ImageView imgThumbnail;
        public WebView img_thumbnailWebview;
        public TextView like_display;
        private LinearLayout top_layout;
        private ItemClickListener clickListener;
        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            img_thumbnailWebview = (WebView) itemView.findViewById(R.id.img_thumbnailWebview);
            top_layout = (LinearLayout) itemView.findViewById(R.id.top_layout);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
    @Override
    public HorizontalListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_grid_item, parent, false);
        return new HorizontalListViewAdapter.ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final HorizontalListViewAdapter.ViewHolder holder, final int position) {
        // The drawable set next replaces this background color on both API branches. setBackground
        // needs API 16, so older devices use setBackgroundDrawable instead.
        if (isSelected.get(position)) {
            holder.top_layout.setBackgroundColor(Color.parseColor("#ff0000"));
            // From API level 16 use setBackground(), below it use setBackgroundDrawable()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.top_layout.setBackgroundDrawable(selectedBorder);
                holder.top_layout.invalidate();
            } else {
                holder.top_layout.setBackground(selectedBorder);
                holder.top_layout.invalidate();
            }

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.top_layout.setBackgroundDrawable(defaultBorder);
            holder.top_layout.invalidate();

        } else {
            holder.top_layout.setBackground(defaultBorder);
            holder.top_layout.invalidate();

        }
        // Any type containing "video" is shown as an embedded player, and everything else is
        // treated as an image file name.
        if (type_list.get(position).contains("video")) {
            holder.imgThumbnail.setVisibility(View.GONE);
            holder.img_thumbnailWebview.setVisibility(View.VISIBLE);
            String html = "<html><body>" +
                    "<iframe class=\"youtube-player\" type=\"text/html\" width=\"100\" height=\"100\" " +
                    "src=\"http://www.youtube.com/embed/" + TextUtils.htmlEncode(alImage.get(position)) +
                    "\" frameborder=\"0\">" +
                    "</body></html>";

            // Returning false lets the WebView load navigations itself instead of handing them to
            // another app.
            holder.img_thumbnailWebview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            // JavaScript is turned on for the embedded player page.
            holder.img_thumbnailWebview.getSettings().setJavaScriptEnabled(true);

            holder.img_thumbnailWebview.loadData(html, "text/html", "utf-8");
        } else {
            holder.imgThumbnail.setVisibility(View.VISIBLE);
            holder.img_thumbnailWebview.setVisibility(View.GONE);
            // Same sizing as the other adapters: BitmapTransform to 1024×768, then fit centered
            // inside 887×887.
            Picasso.with(context)
                    .load(Constants.IMAGE_UPLOAD_URL_LINK+alImage.get(position))
                    .placeholder(R.drawable.no_image_available)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(holder.imgThumbnail);

        }
    }

    // Marks the item at position as selected and clears the previously stored selection.
    public void setSelected(final int position) {
        try {
            // With more than one item, the stored index is cleared and the new one saved. For
            // example, with a stored 2 and a tap on 5 in six items, index 2 becomes false, 5 is
            // stored and index 5 becomes true. A stored index from an earlier, longer list is not
            // in this one and is only replaced. With a single item the stored index is left as it
            // is.
            if (isSelected.size() > 1) {
                if (mPref.getInt("position", 0) < isSelected.size()) {
                    isSelected.set(mPref.getInt("position", 0), false);
                }
                mEditor.putInt("position", position);
                // commit writes synchronously, so the next call reads the new index.
                mEditor.commit();
            }
            isSelected.set(position, true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return alImage.size();
    }

}
