/*
 * Shows an advertisement's images as a scrolling list of pages, each with a page counter, title,
 * description and download link, and lets the user open an image full size, download the linked
 * file or share the image. onBindViewHolder handles the page whose object is the list's first
 * element on its own path: it always loads the remote image, clears the link's click listener, and
 * does not touch the share icon, the two wrapper layouts or the image's visibility. Other pages
 * show a bundled drawable when the image name is blank, and wire the link to the DownloadManager
 * fetched in the constructor. A share click loads the full image through a Picasso Target, writes
 * it to a file with getLocalBitmapUri and hands that file to a chooser.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.model.ImageDetails;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.view.ViewBigImageForSlides;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AdvertiseDetailsImageDetailsAddapter extends RecyclerView.Adapter<AdvertiseDetailsImageDetailsAddapter.ViewHolder> {

    /**
     * Bounds handed to every BitmapTransform below; together with MAX_HEIGHT they also fix the
     * square size.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    /**
     * Held by reference, not copied. Page numbers, the first-page test and getItemCount all read
     * this list, so a change made by the caller shows only after a notify call.
     */
    ArrayList<ImageDetails> alImage;
    Context context;
    /**
     * Fetched once here and reused by every download click.
     */
    DownloadManager downloadManager;
    // Picasso holds a Target only weakly: the share target is kept here until it is called.
    Target shareTarget;

    /**
     * ceil(sqrt(1024 × 768)) = ceil(886.8…) = 887, so each image is fitted inside an 887 × 887
     * square by centerInside.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH*MAX_HEIGHT));

    public AdvertiseDetailsImageDetailsAddapter(Context context, ArrayList<ImageDetails> alImage) {
        this.context = context;
        this.alImage = alImage;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.advertise_details_image_details_single_raw, parent, false);
        // Gives each row at least a quarter of the list's measured height, e.g. 300 px in a 1200
        // px list; if the parent is not yet measured this is 0 and sets no minimum.
        view.setMinimumHeight(parent.getMeasuredHeight()/4);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return alImage.size();
    }

    @Override
    public void onBindViewHolder(final AdvertiseDetailsImageDetailsAddapter.ViewHolder holder, int position) {
        // getTitle, getDesc, getPdfLink and getImage are called below with no null check, so each
        // must return a non-null string.
        final ImageDetails imageDetails = alImage.get(position);

        // The big-view click listener is only set when the image name does not contain
        // "no_image_available"; otherwise a listener a recycled holder had is cleared.
        if(!imageDetails.getImage().contains("no_image_available")) {

            //open the image in the big view
            holder.slidePreseImageViewAdvePageImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bare image name, not the IMAGE_UPLOAD_URL_LINK address, under
                    // imagePathForBigView.
                    Intent intent = new Intent(context, ViewBigImageForSlides.class);
                    intent.putExtra("titleForBigView", imageDetails.getTitle());
                    intent.putExtra("imagePathForBigView", imageDetails.getImage());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.slidePreseImageViewAdvePageImageView.setOnClickListener(null);
        }

        //page number
        if (alImage.size()==0){
            holder.slidePreseImageViewAdvePageNumber.setVisibility(View.GONE);
        } else {
            holder.slidePreseImageViewAdvePageNumber.setVisibility(View.VISIBLE);
            // Counts from one: position 2 in a five-item list reads "3 of 5".
            holder.slidePreseImageViewAdvePageNumber.setText((position+1)+" of "+alImage.size());
        }

        //first page of the slides
        if (alImage.get(0)==alImage.get(position)){

            // Reached when the item at this position is the same object as element 0, compared by
            // reference rather than equals. Position 0 always matches; a later position matches
            // only if that same object appears in the list more than once.
            holder.slidePreseImageViewAdvePageNumber.setVisibility(View.VISIBLE);

                // On this page the image name is appended to the server address as it is, without
                // the blank or "null" fallback that later pages use.
                Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+imageDetails.getImage())
                        .placeholder(R.drawable.no_immage)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                        .centerInside()
                        .into(holder.slidePreseImageViewAdvePageImageView);

                //Title control
                if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                    // A title that is empty or the text "null" in any letter case is blanked and
                    // its wrapper whenNoTitleAvailJustHide1 is hidden; the TextView itself stays
                    // VISIBLE inside that wrapper.
                    holder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                    holder.slidePreseImageViewAdvePageTitle.setText("");

                    //when no title avail just hide the title
                    holder.whenNoTitleAvailJustHide1.setVisibility(View.GONE);

                } else {
                    holder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                    holder.slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());

                    //show the title if avil
                    holder.whenNoTitleAvailJustHide1.setVisibility(View.VISIBLE);
                }

                //for description
                if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")){

                    // Same rule as the title: the wrapper whenNoTitleAvailJustHide2 hides an empty
                    // or "null" description.
                    holder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                    holder.slidePreseImageViewAdveDescrition.setText("");

                    //when no description avail just hide the description
                    holder.whenNoTitleAvailJustHide2.setVisibility(View.GONE);

                } else {
                    holder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                    holder.slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());

                    //show the description if available
                    holder.whenNoTitleAvailJustHide2.setVisibility(View.VISIBLE);
                }
                //FOR DOWNLOAD
                if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")){

                    // Same rule for the link, using whenNoTitleAvailJustHide3; on the first page
                    // the link text is display only.
                    holder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                    holder.slidePreseImageViewAdvePdfLink.setText("");

                    //when no link avail just hide the link
                    holder.whenNoTitleAvailJustHide3.setVisibility(View.GONE);


                } else {
                    holder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                    holder.slidePreseImageViewAdvePdfLink.setText(imageDetails.getPdfLink());

                    //show the link if available
                    holder.whenNoTitleAvailJustHide3.setVisibility(View.VISIBLE);
                }
                // The first page's link starts no download, nor one a recycled holder had.
                holder.slidePreseImageViewAdvePdfLink.setOnClickListener(null);

        } else {

            //rest of the pages

            holder.slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);
            // Set VISIBLE on every later page, because the first-page branch never sets these
            // views.
            holder.imageViewCommonShare.setVisibility(View.VISIBLE);
            holder.hideForFirsItemm.setVisibility(View.VISIBLE);
            holder.linearlayoutForDefaultImageView.setVisibility(View.VISIBLE);

            //Title control
            if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")){
                holder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdvePageTitle.setText("");

                //when no title avail just hide the title
                holder.whenNoTitleAvailJustHide1.setVisibility(View.GONE);

            } else {
                holder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());

                //show the title if avil
                holder.whenNoTitleAvailJustHide1.setVisibility(View.VISIBLE);
            }

            //for description
            if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")){

                holder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdveDescrition.setText("");

                //when no description avail just hide the description
                holder.whenNoTitleAvailJustHide2.setVisibility(View.GONE);

            } else {
                holder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());

                //show the description if available
                holder.whenNoTitleAvailJustHide2.setVisibility(View.VISIBLE);
            }
            //FOR DOWNLOAD
            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")){

                holder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdvePdfLink.setText("");

                //when no link avail just hide the link
                holder.whenNoTitleAvailJustHide3.setVisibility(View.GONE);


            } else {
                holder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdvePdfLink.setText(imageDetails.getPdfLink());

                //show the link if available
                holder.whenNoTitleAvailJustHide3.setVisibility(View.VISIBLE);
            }

            //DOWN LOAD CLcick
            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase(" ") || imageDetails.getPdfLink().equalsIgnoreCase("null")) {

                // This test also counts a single space as no link, unlike the display test above.
                // A link of " " therefore keeps its wrapper visible but gets no download listener.
                holder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                holder.slidePreseImageViewAdvePdfLink.setOnClickListener(null);
            } else {

                holder.slidePreseImageViewAdvePdfLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored link is appended to PDF_LINK to build the download address;
                        // the file name and destination are left to DownloadManager's defaults.
                        Uri uri = Uri.parse(Constants.PDF_LINK + imageDetails.getPdfLink());
                        Toast.makeText(context, "Downloading started..", Toast.LENGTH_SHORT).show();
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // Keeps the system notification visible while the file downloads and after
                        // it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // enqueue returns a download id at once; the id is not kept, so this class
                        // never checks progress or the result.
                        downloadManager.enqueue(request);

                        holder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                    }
                });
            }

            //No Image
            if (imageDetails.getImage().isEmpty() || imageDetails.getImage().equalsIgnoreCase(" ") || imageDetails.getImage().equalsIgnoreCase("null")) {

                // An empty, single-space or "null" image name shows the bundled no_image_available
                // drawable, with the same transform and resize as a remote image.
                Picasso.with(context).load(R.drawable.no_image_available)
                        .placeholder(R.drawable.no_immage)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                        .centerInside()
                        .into(holder.slidePreseImageViewAdvePageImageView);

            } else {
                Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+imageDetails.getImage())
                        .placeholder(R.drawable.no_immage)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                        .centerInside()
                        .into(holder.slidePreseImageViewAdvePageImageView);

            }

        }

        //COMMON SHARE CLick
        holder.imageViewCommonShare.setOnClickListener(new View.OnClickListener() {
            // Set on every page, the first included. Each click replaces shareTarget, so only the
            // most recent pending share is held.
            @Override
            public void onClick(View view) {

                // Picasso keeps only a weak reference to targets, so the Target is kept in
                // shareTarget until the load completes.
                Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+imageDetails.getImage()).into(shareTarget = new Target() {
                    // Picasso calls this on the main thread once the image arrives. This load has
                    // no transform or resize, so the shared file is the image at full size.
                    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        // Sends the title, a newline and the description as they are, even when
                        // either is empty or "null".
                        shareIntent.putExtra(Intent.EXTRA_TEXT, imageDetails.getTitle()+"\n"+imageDetails.getDesc());
                        try {
                            context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }
                        catch (android.content.ActivityNotFoundException ex) {
                            // When no app can handle the share, the toast shown has empty text.
                            Toast.makeText(context, "", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    // A failed load does nothing, so the click gives no feedback.
                    @Override public void onBitmapFailed(final Drawable errorDrawable) {
                    }

                    @Override public void onPrepareLoad(final Drawable placeHolderDrawable) {
                    }
                });

            }
        });


    }
    public Uri getLocalBitmapUri(Bitmap bmp){
        Uri bmpUri = null;
        try {
            // The name carries System.currentTimeMillis(), so each share creates a new file;
            // nothing in this class deletes these files.
            File file =  new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // An IOException, such as a failure to open the file, skips the close and the Uri, so
            // null is returned.
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Looks up each row's views once, when the row is inflated, so a bind only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView slidePreseImageViewAdvePageNumber, slidePreseImageViewAdvePageTitle,
                slidePreseImageViewAdveDescrition, slidePreseImageViewAdvePdfLink;

        ImageView slidePreseImageViewAdvePageImageView, imageViewCommonShare;

        NestedScrollView whenFirstImageDefaultShown;
        LinearLayout linearlayoutForDefaultImageView, whenNoTitleAvailJustHide1, whenNoTitleAvailJustHide2, whenNoTitleAvailJustHide3
        ,hideForFirsItemm;

        public ViewHolder(View itemView) {
            super(itemView);

            slidePreseImageViewAdvePageNumber = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePageNumber);
            slidePreseImageViewAdvePageImageView = (ImageView) itemView.findViewById(R.id.slidePreseImageViewAdvePageImageView);
            slidePreseImageViewAdvePageTitle = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePageTitle);
            slidePreseImageViewAdveDescrition = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdveDescrition);
            slidePreseImageViewAdvePdfLink = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePdfLink);

            linearlayoutForDefaultImageView = (LinearLayout) itemView.findViewById(R.id.linearlayoutForDefaultImageView);
            whenNoTitleAvailJustHide1 = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide1);
            whenNoTitleAvailJustHide2 = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide2);
            whenNoTitleAvailJustHide3 = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide3);
            hideForFirsItemm = (LinearLayout) itemView.findViewById(R.id.hideForFirsItemm);

            imageViewCommonShare = (ImageView) itemView.findViewById(R.id.imageViewCommonShare);

        }
    }

}
