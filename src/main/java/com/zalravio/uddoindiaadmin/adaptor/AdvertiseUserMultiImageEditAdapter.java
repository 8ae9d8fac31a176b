/*
 * Binds a user's advertisement items into rows, each shown as an image or as a YouTube video, with
 * a title, a description and an optional PDF link, and handles the row actions. Tapping the image
 * opens a full-size preview, the edit icon stores the item's ids in the shared preferences and
 * opens the upload screen, and the PDF link both opens the file and queues a download. Each of the
 * two delete actions asks for confirmation, then posts the item's ids as JSON to a server script.
 * Before sending, it records which request is pending in the static ACTION and which row it
 * concerns in deletePosition, so the single responseListener can route the reply. A successful
 * image delete removes the row and updates the count label, while a successful PDF delete reopens
 * the list screen after a one-second delay.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.AdvUserOwnImage;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.UploadImageDetailsWithPdfFileOfUser;
import com.zalravio.uddoindiaadmin.view.UserAdvMultipleImagesListWithDetails;
import com.zalravio.uddoindiaadmin.view.ViewBigImage;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Rows come from the list passed to the constructor, which is kept by reference and shrunk in
 * place when an image delete succeeds, so the caller sees the removal too.
 */
public class AdvertiseUserMultiImageEditAdapter extends RecyclerView.Adapter<AdvertiseUserMultiImageEditAdapter.MyViewHolder> {

    /**
     * Used as a Context, and in the edit and PDF-delete paths cast to Activity so it can be
     * finished, so the adapter must be built with an Activity.
     */
    private Context mContext;
    private List<AdvUserOwnImage> advUserOwnImages;
    /**
     * Count label, rewritten as "Images (n)" after each successful image delete.
     */
    TextView textView;
    /**
     * Value ACTION holds while an image-details delete is pending; DELETE_PDF, declared further
     * down, marks a PDF delete.
     */
    private final int DELETE_IMAGE_DETAILS = 1;
    // tells the shared response listener which request it is answering
    private static int ACTION;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    /**
     * Empty-state label, made visible when the last row is deleted.
     */
    TextView txtViewWhenImagesAreNotAvail;

    /**
     * Row index to remove when an image delete succeeds; each delete request overwrites it, PDF
     * deletes included.
     */
    int deletePosition = 0;

    /**
     * System download service, fetched once in the constructor and used to queue PDF downloads.
     */
    DownloadManager downloadManager;

    /**
     * Caches each row's views, looked up once from addmultiadvimage_single_raw, so binding needs
     * no further view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userAdvOwnImageTitle,userAdvOwnImageDesc,userAdvOwnImagePdfLink,userAdvOwnImageRemovePdfLink;
        public ImageView imageViewUserAdvOwn,userAdvOwnImageEditContent,userAdvOwnImageDeleteContent;
        WebView webviewEmbedCodeVideo;

        public MyViewHolder(View view) {
            super(view);
            userAdvOwnImageTitle = (TextView) view.findViewById(R.id.userAdvOwnImageTitle);
            userAdvOwnImageDesc = (TextView) view.findViewById(R.id.userAdvOwnImageDesc);
            userAdvOwnImagePdfLink = (TextView) view.findViewById(R.id.userAdvOwnImagePdfLink);
            imageViewUserAdvOwn = (ImageView) view.findViewById(R.id.imageViewUserAdvOwn);
            userAdvOwnImageEditContent = (ImageView) view.findViewById(R.id.userAdvOwnImageEditContent);
            userAdvOwnImageDeleteContent = (ImageView) view.findViewById(R.id.userAdvOwnImageDeleteContent);
            userAdvOwnImageRemovePdfLink = (TextView) view.findViewById(R.id.userAdvOwnImageRemovePdfLink);
            webviewEmbedCodeVideo = (WebView) view.findViewById(R.id.webviewEmbedCodeVideo);
        }
    }

    public AdvertiseUserMultiImageEditAdapter(Context mContext, List<AdvUserOwnImage> advUserOwnImages,TextView textView,TextView txtViewWhenImagesAreNotAvail) {
        this.textView = textView;
        this.mContext = mContext;
        this.advUserOwnImages = advUserOwnImages;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        this.txtViewWhenImagesAreNotAvail = txtViewWhenImagesAreNotAvail;
    }


    @Override
    public AdvertiseUserMultiImageEditAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addmultiadvimage_single_raw, parent, false);

        return new AdvertiseUserMultiImageEditAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdvertiseUserMultiImageEditAdapter.MyViewHolder holder, final int position) {
        final AdvUserOwnImage advUserOwnImage = advUserOwnImages.get(position);

        // Items whose adv_video value contains "video" go to the WebView as a YouTube embed, with
        // the image field used as the video id; all other items load as an image from the upload
        // URL.
        if(advUserOwnImage.getAdv_video().contains("video")) {
            holder.imageViewUserAdvOwn.setVisibility(View.GONE);
            holder.webviewEmbedCodeVideo.setVisibility(View.VISIBLE);
            // The id is URI-encoded before it goes into the embed URL, and the player size is
            // fixed at 150 by 150.
            String video = "<html><body><iframe class=\"youtube-player\" type=\"text/html\" width=\"" + 150 + "\" height=\"" + 150 + "\" " +
                    "src=\"http://www.youtube.com/embed/" + Uri.encode(advUserOwnImage.getImage()) + "\" frameborder=\"0\"></body></html>";

            // Returning false keeps any link the player follows loading inside this WebView rather
            // than handing it to another app.
            holder.webviewEmbedCodeVideo.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            // The embedded player needs JavaScript to run.
            holder.webviewEmbedCodeVideo.getSettings().setJavaScriptEnabled(true);

            holder.webviewEmbedCodeVideo.loadData(video, "text/html", "utf-8");


        } else {
            holder.imageViewUserAdvOwn.setVisibility(View.VISIBLE);
            holder.webviewEmbedCodeVideo.setVisibility(View.GONE);
            Glide.with(mContext).load(Constants.IMAGE_UPLOAD_URL_LINK+advUserOwnImage.getImage()).into(holder.imageViewUserAdvOwn);

        }
        // A title that is empty, a single space or the text "null" in any letter case is shown as
        // "---"; the description and PDF link below follow the same rule.
        if(advUserOwnImage.getTitle().isEmpty() || advUserOwnImage.getTitle().equalsIgnoreCase(" ") || advUserOwnImage.getTitle().equalsIgnoreCase("null")) {
            holder.userAdvOwnImageTitle.setText("---");
        }else {
            holder.userAdvOwnImageTitle.setText(""+advUserOwnImage.getTitle());
        }
        if(advUserOwnImage.getDesc().isEmpty() || advUserOwnImage.getDesc().equalsIgnoreCase(" ") || advUserOwnImage.getDesc().equalsIgnoreCase("null")) {
            holder.userAdvOwnImageDesc.setText("---");
        }else {
            holder.userAdvOwnImageDesc.setText(""+advUserOwnImage.getDesc());
        }

        // With no PDF the link is disabled and the remove control hidden; otherwise both are
        // turned back on, since a recycled row may have been disabled for an earlier item.
        if(advUserOwnImage.getPdf_link().isEmpty() || advUserOwnImage.getPdf_link().equalsIgnoreCase(" ") || advUserOwnImage.getPdf_link().equalsIgnoreCase("null")) {
            holder.userAdvOwnImagePdfLink.setText("---");
            holder.userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
            holder.userAdvOwnImagePdfLink.setClickable(false);
            holder.userAdvOwnImagePdfLink.setEnabled(false);
        }else {
            holder.userAdvOwnImagePdfLink.setClickable(true);
            holder.userAdvOwnImagePdfLink.setEnabled(true);
            holder.userAdvOwnImagePdfLink.setText(advUserOwnImage.getPdf_link());
            holder.userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
        }

        // The current screen is finished before the upload screen starts; title and description
        // travel as intent extras, while the ids go through the shared preferences.
        holder.userAdvOwnImageEditContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
                Intent intent = new Intent(mContext, UploadImageDetailsWithPdfFileOfUser.class);
                intent.putExtra("titleOfMultiImage",advUserOwnImage.getTitle());
                intent.putExtra("descOfMultiImage",advUserOwnImage.getDesc());
                sharedPref.setImageDetailsForId(mContext,advUserOwnImage.getId());
                sharedPref.setImageDetailsForcategory_id(mContext,advUserOwnImage.getCat_id());
                sharedPref.setImageDetailsForreg_id(mContext,advUserOwnImage.getReg_id());
                sharedPref.setRegIdForMicroKey(mContext,advUserOwnImage.getReg_id());
                sharedPref.setImageDetailsForadv_id(mContext,advUserOwnImage.getAdv_id());
                // The file type stored here is the same adv_video value that chose between image
                // and video above.
                sharedPref.setFileType(mContext, advUserOwnImage.getAdv_video());

                mContext.startActivity(intent);
            }
        });

        holder.imageViewUserAdvOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets the raw image name and the title as extras.
                Intent intent = new Intent(mContext, ViewBigImage.class);
                intent.putExtra("goForPriview",advUserOwnImage.getImage());
                intent.putExtra("goForPriviewTitle",advUserOwnImage.getTitle());
                mContext.startActivity(intent);
            }
        });

        holder.userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound, and it becomes
                // deletePosition when the request is sent.
                pdfDialogDelete(position,advUserOwnImage.getId(),advUserOwnImage.getAdv_id(),advUserOwnImage.getReg_id(),advUserOwnImage.getCat_id());
            }
        });

        holder.userAdvOwnImagePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty link only hides the remove control; otherwise the file named by
                // getAdvFullFileName is opened with ACTION_VIEW and also queued in
                // DownloadManager.
                if(advUserOwnImage.getPdf_link().isEmpty()) {
                    holder.userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Constants.PDF_LINK+advUserOwnImage.getAdvFullFileName())));

                    Log.e("1826: ",Constants.PDF_LINK+advUserOwnImage.getAdvFullFileName());
                    Uri uri = Uri
                            .parse(Constants.PDF_LINK+advUserOwnImage.getAdvFullFileName());
                    Toast.makeText(mContext,"Downloading started..",Toast.LENGTH_SHORT).show();
                    DownloadManager.Request request = new DownloadManager.Request(uri);

                    // The download notification stays visible after the download completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadManager.enqueue(request);
                    // Both controls are made visible again once the download is queued.
                    holder.userAdvOwnImagePdfLink.setVisibility(View.VISIBLE);
                    holder.userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.userAdvOwnImageDeleteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDetailsDialogDelete(position,advUserOwnImage.getId(),advUserOwnImage.getAdv_id(),advUserOwnImage.getReg_id(),advUserOwnImage.getCat_id());
            }
        });

    }
    /**
     * Shows a YES/NO confirmation; only YES sends the PDF delete, passing the arguments on
     * unchanged, and either button dismisses the dialog.
     */
    public void pdfDialogDelete(final int pos, final String id, final String adv_id,final String reg_id,final String cat_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForPdfDelete(pos,id,adv_id,reg_id,cat_id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same confirmation as pdfDialogDelete, except that YES calls requestForImageDetailsDelete.
     */
    public void imageDetailsDialogDelete(final int pos, final String id, final String adv_id,final String reg_id,final String cat_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForImageDetailsDelete(pos,id,adv_id,reg_id,cat_id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Value ACTION holds while a PDF delete is pending.
     */
    private final int DELETE_PDF = 2;
    /**
     * Posts id, adv_id, reg_id and category_id as a JSON string to deletepdf.php, with
     * responseListener as the callback; any exception while building or starting the call shows
     * the generic unable-to-process dialog instead.
     */
    private void requestForPdfDelete(int pos,String id, String adv_id,String reg_id,String cat_id) {
        // ACTION and deletePosition must be set before the call starts, because the reply is
        // routed by whatever they hold when it arrives.
        deletePosition = pos;
        try {
            ACTION = DELETE_PDF;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("adv_id", adv_id);
            jsonObject.put("reg_id", reg_id);
            jsonObject.put("category_id", cat_id);

            Log.e("all 123456 ", jsonObject.toString());

            new BaseAPIService(mContext, "", "deletepdf.php",
                    jsonObject.toString(), responseListener, true);

        } catch (Exception ex) {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name),
                    mContext.getString(R.string.unable_to_process_request),
                    mContext.getString(R.string.ok), false, "", null);
        }
    }
    /**
     * This works like the PDF request, but tags the reply as DELETE_IMAGE_DETAILS so a success
     * removes the row from the list.
     */
    private void requestForImageDetailsDelete(int pos,String id, String adv_id,String reg_id,String cat_id) {
        deletePosition = pos;
        try {
            ACTION = DELETE_IMAGE_DETAILS;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("adv_id", adv_id);
            jsonObject.put("reg_id", reg_id);
            jsonObject.put("category_id", cat_id);

            Log.e("all 123456 ", jsonObject.toString());

            // The same four fields as the PDF request, sent to deleteadvertiseimgdetails.php.
            new BaseAPIService(mContext, "", "deleteadvertiseimgdetails.php",
                    jsonObject.toString(), responseListener, true);

        } catch (Exception ex) {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name),
                    mContext.getString(R.string.unable_to_process_request),
                    mContext.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * A single callback shared by both delete requests; onSuccess picks the parser by ACTION, and
     * any other ACTION value leaves the reply unhandled.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case DELETE_IMAGE_DETAILS:
                    // The list is refreshed before the reply is parsed; the row itself is removed
                    // only inside the parser, on code 200.
                    notifyDataSetChanged();
                    parseImageDetailsResponse(response);
                break;
                case DELETE_PDF:
                    notifyDataSetChanged();
                    deletePDFDetailsResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Network or HTTP failures from either request show the error's string form.
            Utils.displayAlertDialog(mContext, "Error", "" + error, "OK", false, "", null);
        }
    };

    @Override
    public int getItemCount() {
        // Counts the live list, so the count drops by one as soon as a successful delete removes
        // an entry.
        return advUserOwnImages.size();
    }
    /**
     * Reads code and msg from the reply's "data" object. A reply without "data" throws a
     * NullPointerException, and that or malformed JSON ends in the generic dialog. For example,
     * {"data":{"code":200}} removes the stored row, while {"data":{"code":201,"msg":"x"}} shows
     * "x" in an Error dialog.
     */
    private void parseImageDetailsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // deletePosition is the adapter position stored when the delete was requested.
                    // Only a server code of 200 removes that row from the shared list; every other
                    // code leaves the list untouched and shows the server message.
                    advUserOwnImages.remove(deletePosition);
                    notifyDataSetChanged();
                    // The count and the empty-list label follow the removal.
                    int totalImage = advUserOwnImages.size();
                    textView.setText("Images ("+totalImage+")");
                    // Example: deleting the only image gives "Images (0)" and shows the empty
                    // label if it was hidden.
                    if(totalImage == 0 && txtViewWhenImagesAreNotAvail.getVisibility() == View.GONE) {
                        txtViewWhenImagesAreNotAvail.setVisibility(View.VISIBLE);
                    }
                    break;
                // Codes 201, 202 and 500, and any other value, all show the server's msg in an
                // Error dialog; only 200 changes anything.
                case 201:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
            }

        } catch (Exception ex) {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.unable_to_process_request), mContext.getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Delay in milliseconds before the list screen is reopened after a PDF delete.
     */
    private static int TIME_OUT = 1000;
    /**
     * Parses the reply the same way as parseImageDetailsResponse, but on success the list is
     * rebuilt by reopening its screen instead of being edited here.
     */
    private void deletePDFDetailsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // On code 200 the list screen starts fresh and the current activity finishes
                    // one second later; the Handler binds to the thread running this callback, so
                    // that thread needs a Looper, as the main thread has.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            Intent intent = new Intent(mContext, UserAdvMultipleImagesListWithDetails.class);
                            mContext.startActivity(intent);
                            ((Activity)mContext).finish();
                        }
                    }, TIME_OUT);
                    break;
                // Every non-200 code shows the server's msg in an Error dialog, and the current
                // screen stays open.
                case 201:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(mContext, "Error", msg, mContext.getString(R.string.ok), false, "", null);
            }

        } catch (Exception ex) {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.unable_to_process_request), mContext.getString(R.string.ok), false, "", null);
        }
    }
}
