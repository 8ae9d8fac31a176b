/*
 * Builds one ViewPager page per ImageDetails entry, each with a "n of total" counter, a media area
 * and optional title, description and link rows. The entry at index 0 is treated as a cover page:
 * it gets a Glide image, shows its link as raw text, and hides the share row. Every later page
 * shows either a YouTube embed in a WebView or a Glide image, plus a share button; a non-blank
 * link opens in a viewer and is queued with DownloadManager. Sharing builds its text in the
 * textToshare field; for images, Picasso fetches the bitmap into shareTarget and getLocalBitmapUri
 * saves it to a file before the chooser starts.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.model.ImageDetails;
import com.zalravio.uddoindiaadmin.view.ViewBigImageForSlides;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    /**
     * The caller's list is stored by reference, not copied, so getCount and every page read it
     * live; changes to it need notifyDataSetChanged to reach the pager.
     */
    ArrayList<ImageDetails> alImage;
    Context context;
    /**
     * Fetched once here and used only by the link click listeners on non-cover pages.
     */
    DownloadManager downloadManager;
    // Picasso holds a Target only weakly: the share target is kept here until it is called.
    com.squareup.picasso.Target shareTarget;

    // square edge with the same pixel count as a MAX_WIDTH x MAX_HEIGHT image
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    LayoutInflater layoutInflater;

    /**
     * Both system services are looked up once, so each instantiateItem call reuses the same
     * inflater and download manager.
     */
    public CustomPagerAdapter(Context context, ArrayList<ImageDetails> alImage) {
        this.context = context;
        this.context = context;
        this.alImage = alImage;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * 1024 x 768 = 786432 pixels, whose square root is about 886.8, so size becomes 887 and every
     * Glide request is capped at 887 x 887.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    @Override
    public int getCount() {
        // One page per list entry; an empty list gives zero pages, so instantiateItem is never
        // called for it.
        return alImage.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the page layout's root is a RelativeLayout; any other root would throw
        // ClassCastException here and in destroyItem.
        return view == ((RelativeLayout) object);
    }


    /**
     * Inflates a detached page (attachToRoot false), fills it from alImage.get(position), wires
     * its listeners, then adds it to the container itself and returns the view as the page key
     * that isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
// inflating the page layout
        View itemView = layoutInflater.inflate(R.layout.advertise_details_image_details_single_raw, container, false);
        // Shown only on non-cover pages; the cover branch hides it.
        final LinearLayout hideFirstItemLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutHideForFirstItem);
        final TextView viewMoreText = (TextView) itemView.findViewById(R.id.textViewViewMoreForScrolling);
        final NestedScrollView pageScrollView = (NestedScrollView) itemView.findViewById(R.id.textViewOnClickScrollBelow);

// referencing the views from the page layout
        final TextView slidePreseImageViewAdvePageNumber = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePageNumber);
        final ImageView slidePreseImageViewAdvePageImageView = (ImageView) itemView.findViewById(R.id.slidePreseImageViewAdvePageImageView);
        final TextView slidePreseImageViewAdvePageTitle = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePageTitle);
        final TextView slidePreseImageViewAdveDescrition = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdveDescrition);
        final TextView slidePreseImageViewAdvePdfLink = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePdfLink);
        final WebView slidePreseImageViewAdvePageImageViewWebview = (WebView) itemView.findViewById(R.id.slidePreseImageViewAdvePageImageViewWebview);
        final ImageView slidePreseImageViewAdveIconForPdfImage = (ImageView) itemView.findViewById(R.id.sliderImageOppositeToPdf);
        final LinearLayout titleRowLayout = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide1);
        final LinearLayout descriptionRowLayout = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide2);
        final LinearLayout linkRowLayout = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide3);
        final LinearLayout shareRowLayout = (LinearLayout) itemView.findViewById(R.id.hideForFirsItemm);
        final ImageView imageViewCommonShare = (ImageView) itemView.findViewById(R.id.imageViewCommonShare);
        // Final so the click listeners and the Picasso callback below can read this page's entry
        // after the method returns.
        final ImageDetails imageDetails = alImage.get(position);

        // Jumps the page's scroll view to its bottom, where the description and link rows sit.
        viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Passes the stored image value as is, without the IMAGE_UPLOAD_URL_LINK prefix used when
        // loading it here.
        slidePreseImageViewAdvePageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewBigImageForSlides.class);
                intent.putExtra("titleForBigView", imageDetails.getTitle());
                intent.putExtra("imagePathForBigView", imageDetails.getImage());
                context.startActivity(intent);
            }
        });

        if (alImage.size() == 0) {
            slidePreseImageViewAdvePageNumber.setVisibility(View.GONE);
        } else {
            slidePreseImageViewAdvePageNumber.setVisibility(View.VISIBLE);
            // Positions are zero-based, so position 0 of a five-entry list reads "1 of 5".
            slidePreseImageViewAdvePageNumber.setText(position + 1 + " of " + alImage.size());
        }
        // Compares object references, not contents: the cover branch runs for index 0 and for any
        // other index holding that same ImageDetails instance.
        if (alImage.get(0) == alImage.get(position)) {
            slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);
            hideFirstItemLayout.setVisibility(View.GONE);

            // Unlike later pages, the cover image is requested without a blank-value check; the
            // placeholder shows while the request runs.
            Glide.with(context)
                    .load(Constants.IMAGE_UPLOAD_URL_LINK + imageDetails.getImage())
                    .thumbnail(0.5f)
                    .crossFade()
                    .fitCenter()
                    .dontAnimate()
                    .override(size, size)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_image_available)
                    .into(slidePreseImageViewAdvePageImageView);
            // The view-more label is hidden only when both fields are empty, or both are the text
            // "null"; mixed cases such as an empty description with a link of "null" fall through
            // and show it.
            if (imageDetails.getPdfLink().isEmpty() && imageDetails.getDesc().isEmpty()) {
                viewMoreText.setVisibility(View.GONE);
                viewMoreText.setBackgroundColor(Color.TRANSPARENT);
            } else if (imageDetails.getDesc().equalsIgnoreCase("null") && imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                viewMoreText.setVisibility(View.GONE);
                viewMoreText.setBackgroundColor(Color.TRANSPARENT);
            } else {
                viewMoreText.setVisibility(View.VISIBLE);
                viewMoreText.setBackgroundColor(Color.parseColor("#80000000"));
            }
            // A title that is empty or the text "null" is cleared and its row collapsed, while the
            // TextView itself stays visible inside the hidden row.
            if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText("");
                titleRowLayout.setVisibility(View.GONE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.TRANSPARENT);
            } else {
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());
                titleRowLayout.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.parseColor("#80000000"));
            }
            if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText("");
                descriptionRowLayout.setVisibility(View.GONE);
            } else {
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());
                descriptionRowLayout.setVisibility(View.VISIBLE);
            }
            // On the cover page the link row shows the raw stored link text, and no click listener
            // is attached to it.
            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePdfLink.setText("");
                linkRowLayout.setVisibility(View.GONE);
            } else {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePdfLink.setText(imageDetails.getPdfLink());
                linkRowLayout.setVisibility(View.VISIBLE);
            }
            // The cover page never offers sharing, though the share listener below is still
            // attached to the hidden icon.
            imageViewCommonShare.setVisibility(View.GONE);
            shareRowLayout.setVisibility(View.GONE);

        } else {
            // Non-cover pages start with the image hidden; the video and image branches below then
            // choose which media view is visible.
            hideFirstItemLayout.setVisibility(View.VISIBLE);
            slidePreseImageViewAdvePageImageView.setVisibility(View.GONE);
            // Any type containing "video" takes this branch, and the image field is then read as a
            // YouTube video id.
            if (imageDetails.getType().contains("video")) {
                slidePreseImageViewAdvePageImageView.setVisibility(View.GONE);
                slidePreseImageViewAdvePageImageViewWebview.setVisibility(View.VISIBLE);

                // The id is URI-encoded before being placed in the embed URL, so characters such
                // as spaces or quotes cannot break out of the src attribute.
                String videoHtml = "<html><body>" +
                        "<iframe class=\"youtube-player\" type=\"text/html\" width=\"340\" height=\"250\" src=\"https://www.youtube.com/embed/" + Uri.encode(imageDetails.getImage()) + "\" frameborder=\"0\">" +
                        "</body></html>";


                // Returning false lets the WebView load navigations itself instead of handing them
                // to another app.
                slidePreseImageViewAdvePageImageViewWebview.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });
                // JavaScript is switched on before the HTML is loaded so the embedded player page
                // can run its scripts.
                slidePreseImageViewAdvePageImageViewWebview.getSettings().setJavaScriptEnabled(true);
                slidePreseImageViewAdvePageImageViewWebview.loadData(videoHtml, "text/html", "utf-8");
            } else {
                slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageImageViewWebview.setVisibility(View.GONE);

                // An empty, single-space or "null" image value loads the bundled placeholder
                // drawable instead of requesting a URL.
                if (imageDetails.getImage().isEmpty() || imageDetails.getImage().equalsIgnoreCase(" ") || imageDetails.getImage().equalsIgnoreCase("null")) {
                    Glide.with(context)
                            .load(R.drawable.no_image_available)
                            .thumbnail(0.5f)
                            .crossFade()
                            .fitCenter()
                            .dontAnimate()
                            .override(size, size)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_image_available)
                            .into(slidePreseImageViewAdvePageImageView);
                } else {
                    Glide.with(context)
                            .load(Constants.IMAGE_UPLOAD_URL_LINK + imageDetails.getImage())
                            .thumbnail(0.5f)
                            .crossFade()
                            .fitCenter()
                            .dontAnimate()
                            .override(size, size)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_image_available)
                            .into(slidePreseImageViewAdvePageImageView);
                }
            }
            shareRowLayout.setVisibility(View.VISIBLE);
            imageViewCommonShare.setVisibility(View.VISIBLE);

            // Same view-more rule as on the cover page: hidden only when both fields are empty or
            // both are "null".
            if (imageDetails.getPdfLink().isEmpty() && imageDetails.getDesc().isEmpty()) {
                viewMoreText.setVisibility(View.GONE);
                viewMoreText.setBackgroundColor(Color.TRANSPARENT);
            } else if (imageDetails.getDesc().equalsIgnoreCase("null") && imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                viewMoreText.setVisibility(View.GONE);
                viewMoreText.setBackgroundColor(Color.TRANSPARENT);
            } else {
                viewMoreText.setVisibility(View.VISIBLE);
                viewMoreText.setBackgroundColor(Color.parseColor("#80000000"));
            }

            if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText("");
                titleRowLayout.setVisibility(View.GONE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.TRANSPARENT);
            } else {
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());
                titleRowLayout.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.parseColor("#80000000"));
            }
            if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText("");
                descriptionRowLayout.setVisibility(View.GONE);
            } else {
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());
                descriptionRowLayout.setVisibility(View.VISIBLE);
            }
            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePdfLink.setText("");
                linkRowLayout.setVisibility(View.GONE);
            } else {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                // Non-cover pages show a fixed label instead of the raw link.
                slidePreseImageViewAdvePdfLink.setText("Download (Click here)");
                linkRowLayout.setVisibility(View.VISIBLE);

                if (imageDetails.getPdfLink() != null) {
                    // Takes the text after the last dot as the extension: "notice.pdf" gives
                    // "pdf", so no preview icon is shown; "photo.jpg" gives "jpg", so the link
                    // itself is loaded as a preview image; a link with no dot is checked as a
                    // whole.
                    String[] extension = imageDetails.getPdfLink().split("\\.");
                    if (extension[extension.length - 1].contains("pdf")) {
                        slidePreseImageViewAdveIconForPdfImage.setVisibility(View.GONE);
                    } else {
                        slidePreseImageViewAdveIconForPdfImage.setVisibility(View.VISIBLE);

                        Glide.with(context)
                                .load(Constants.PDF_LINK + imageDetails.getPdfLink())
                                .thumbnail(0.5f)
                                .crossFade()
                                .fitCenter()
                                .dontAnimate()
                                .override(size, size)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.no_image_available)
                                .into(slidePreseImageViewAdveIconForPdfImage);
                    }
                }
            }

            // This check also treats a single space as blank, which the row check above does not;
            // a link of " " therefore shows the label with no click listener.
            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase(" ") || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
            } else {
                // A click does two things in order: it opens the URL with ACTION_VIEW, then queues
                // the same URL with DownloadManager. If no app handles the view intent,
                // startActivity throws ActivityNotFoundException and the download is never queued.
                slidePreseImageViewAdvePdfLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PDF_LINK + imageDetails.getPdfLink())));

                        Uri uri = Uri.parse(Constants.PDF_LINK + imageDetails.getPdfLink());
                        Toast.makeText(context, "Downloading started..", Toast.LENGTH_SHORT).show();
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The system notification stays visible while downloading and after
                        // completion.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        downloadManager.enqueue(request);

                        slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);

                    }
                });

            }
        }


        // Attached on every page, but reachable only on non-cover pages since the cover hides the
        // icon.
        imageViewCommonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textToshare is one field shared by all pages, so each click starts it over from
                // empty before building the message.
                textToshare = "";
                if (imageDetails.getType().contains("video")) {


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    // In this branch the type already contains "video", so this test always passes
                    // to the else and the youtu.be link is always added first.
                    if (imageDetails.getType().isEmpty() || imageDetails.getType().equalsIgnoreCase("null")) {
                        textToshare = textToshare;

                    } else {
                        textToshare = textToshare + "https://youtu.be/" + imageDetails.getImage() + "\n";
                    }
                    if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                        textToshare = textToshare;

                    } else {
                        textToshare = textToshare + imageDetails.getTitle() + "\n";
                    }
                    if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                        textToshare = textToshare;
                    } else {
                        textToshare = textToshare + imageDetails.getDesc() + "\n";
                    }
                    if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                        textToshare = textToshare;
                    } else {
                        // A link containing a space is left out of the shared text entirely.
                        if (imageDetails.getPdfLink().contains(" ")) {
                            textToshare = textToshare;
                        } else {
                            textToshare = textToshare + Constants.PDF_LINK + imageDetails.getPdfLink();
                        }
                    }

                    if (textToshare != null)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, textToshare);

                    // If no app can take the share, the exception is caught and a toast is shown
                    // instead of a crash.
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The image is fetched asynchronously; the chooser opens only from
                    // onBitmapLoaded, and textToshare is built there after the reset done at the
                    // start of the click.
                    Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK + imageDetails.getImage())
                            .into(shareTarget = new com.squareup.picasso.Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");

// For a file in external storage
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (bitmap != null) {
                                        // getLocalBitmapUri returns null when writing fails, in
                                        // which case this extra carries a null URI.
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                    }

                                    // Same title, description and link rules as the video share,
                                    // but without a leading video link.
                                    if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                                        textToshare = textToshare;

                                    } else {
                                        textToshare = textToshare + imageDetails.getTitle() + "\n";
                                    }
                                    if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                                        textToshare = textToshare;
                                    } else {
                                        textToshare = textToshare + imageDetails.getDesc() + "\n";
                                    }
                                    if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                                        textToshare = textToshare;
                                    } else {
                                        if (imageDetails.getPdfLink().contains(" ")) {
                                            textToshare = textToshare;
                                        } else {
                                            textToshare = textToshare + Constants.PDF_LINK + imageDetails.getPdfLink();
                                        }
                                    }

                                    if (textToshare != null)
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, textToshare);
                                    try {
                                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // A failed load leaves the share click with no visible effect.
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });


                }

            }

        });

// adding the view to the parent view
        container.addView(itemView);

// return the itemView
        return itemView;
    }

    /**
     * Removes the view that instantiateItem added, relying on the same RelativeLayout root cast as
     * isViewFromObject.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }


    /**
     * Saves the bitmap as a PNG in the app's external Pictures directory and returns a file URI to
     * it, or null if the write throws IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The timestamp in the name gives each share its own file, so an earlier share's file
            // is never overwritten.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Shared by the click listener and the Picasso callback of every page; only the latest share's
     * text is kept.
     */
    String textToshare = "";

}
