/*
 * Binds advertisement records into list rows for an admin screen and carries out each row's
 * actions: approve, reject, delete, edit, open link or PDF, open image details, open audio, and
 * send a custom push notification. Each network action sets the shared static ACTION code, then
 * gives a JSON body and responseListener to BaseAPIService. responseListener.onSuccess picks the
 * parser for that code, and every parser reads data.code and data.msg from the reply. Data for the
 * screens it opens travels through SessionManagerSharedPref and the static audioData list as well
 * as intent extras. Sending a notification chains two dialogs: the message dialog can fetch micro
 * keys, and the picker dialog writes the chosen keys back into the message field.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.CheckedListener;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.Advertise;
import com.zalravio.uddoindiaadmin.model.AudioData;
import com.zalravio.uddoindiaadmin.model.MicroKeyForNotification;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.AdvertiseDetails;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.AudioDetailsActivity;
import com.zalravio.uddoindiaadmin.view.UserAdvDataUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Also acts as the CheckedListener for the micro-key picker it creates, so the picker's adapter
 * can report how many keys are ticked.
 */
public class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.MyViewHolder> implements CheckedListener {
    Context context;
    /**
     * Singleton preferences store used to pass advertisement and micro-key data between this
     * adapter and the screens it opens; the constructor assigns the same instance again.
     */
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private LayoutInflater mInflater;
    /**
     * The list the RecyclerView shows; filter clears and refills it in place, and a successful
     * delete removes from it.
     */
    List<Advertise> adv_list;
    /**
     * Copy of the list taken in the constructor, less the deleted advertisements; filter always
     * searches this copy, so items dropped by one search come back on the next.
     */
    private ArrayList<Advertise> unfilteredList;
    private TextView adv_empty;

    /**
     * Checked state per position, sized to the list at construction; selectedAll sets every entry
     * of the rows still listed. Bind reads the model's set flag.
     */
    public boolean checkedHolder[];

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Square edge passed to Glide for remote images: sqrt(1024 × 768) = sqrt(786432) ≈ 886.8,
     * rounded up to 887, so the square holds about as many pixels as the 1024×768 box.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Views of the custom-notification dialog, reassigned each time sendAdvDescNotification
     * inflates a new one; the micro-key picker's OK button writes into
     * customNotificationAdvertiseDesc.
     */
    private Button customNotificationBtnSend, customNotificationBtnCancel, addMicroKeyNotificationAdvertiseDescription;
    private EditText customNotificationAdvertiseDesc;
    private TextView customNotificationAdvDescCount;

    public static List<String> discriptionKeyList;
    /**
     * Micro-key names picked through the select-all box; recreated empty each time customDialog
     * opens, then joined into the message text by its OK button.
     */
    public static List<String> headerkeyList;
    CheckBox allCheck;
    /**
     * The custom-notification dialog; notifiMessageRespoParsing dismisses it after a successful
     * send.
     */
    AlertDialog dialog;
    MicroKeyNotificationAdapter adapter;
    /**
     * Micro keys parsed from the last successful getmicrokey reply, all starting unchecked; the
     * picker's adapter works on this same list.
     */
    ArrayList<MicroKeyForNotification> microKeyNoti;
    Button addMicroKeytwoForUpdateImageDetailsTitle;
    /**
     * Set to 1 by the add-micro-key button; getMicroKeyResponse opens the picker only when it is
     * 1.
     */
    public static int ADD_KEY;
    /**
     * The list inside the micro-key picker dialog, not a row's list; onCheckBoxClick and the
     * select-all handler read its item count, so customDialog must run before either is called.
     */
    private RecyclerView recyclerView;

    /**
     * Request codes stored in ACTION so responseListener knows which parser to run for the next
     * reply.
     */
    private final int ADV_APPROVE_REJECT_REQUEST = 1;
    private final int ADV_DELETE_REQUEST = 2;
    private final int SEND_CUSTOM_NOTIFICATION_ADV_DESC = 3;
    private final int SEND_CUSTOM_NOTIFICATION_MICRO_KEY = 4;
    /**
     * Static, so every adapter instance shares it; each request method sets it just before handing
     * the request off, and a reply is parsed by whatever code it holds when onSuccess runs.
     */
    private static int ACTION;

    /**
     * Row position of the advertisement awaiting deletion; set by requestForAdvertiseDelete and
     * used by deleteAdvertiseResponse to drop that row on success.
     */
    private int advIdPosition = 0;

    /**
     * Keeps the picker's select-all box in step with the ticked count: a count equal to the
     * picker's item count ticks it, a smaller one unticks it, and zero leaves it as it is. For
     * example, 3 of 3 keys ticked checks the box, and 2 of 3 clears it.
     */
    @Override
    public void onCheckBoxClick(int count) {
        if (count != 0) {
            if (recyclerView.getAdapter().getItemCount() == count) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }
    }

    /**
     * Keeps the given list by reference, copies it into unfilteredList for filtering and sizes
     * checkedHolder to its current length; the inflater is used later for the two dialogs.
     */
    public AdvertiseAdapter(Context context, List<Advertise> adv_list, TextView adv_empty) {
        this.context = context;
        this.adv_list = adv_list;
        unfilteredList = new ArrayList<Advertise>();
        unfilteredList.addAll(adv_list);
        this.adv_empty = adv_empty;
        checkedHolder = new boolean[adv_list.size()];
        sharedPref = SessionManagerSharedPref.getInstance();
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holds one row's views; the nested list gets a horizontal LinearLayoutManager and a fixed
     * size once here, so binding never has to set it up.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView adv_img_id, advUserId, advName, advDate, advtitleTXT, advLinkTXT, advLinkCount, advProductId, advCatSubCat, pdftext;
        TextView adv_status;
        LinearLayout adv_link_lyt;
        ImageView deleteImg, updateImg, adv_img, singleAdvertiseImage, sendPushNotificationImageView, audioImg;
        RecyclerView.LayoutManager mLayoutManager;
        RecyclerView recyclerView;
        CheckBox checklist;
        TextView advPrice, advRSTXT, advPriceType;
        LinearLayout advPriceTitleLYT;
        WebView adv_video;
        LinearLayout adv_videoLYT, thumbnail_LYT, pdfLYT;
        Button approveBTN, rejectBTN;
        ViewPager viewPager;

        TextView advFinalPrice, advDiscount, advDealerPriceFrom, advDealerPriceTo, advPriceUnit, advDealerPriceUnit, advDealerPriceValue;
        TextView txtMRP, txtDealerPrice, setDealerPriceDot, setDealerUnitDot;


        public MyViewHolder(View view) {
            super(view);
            adv_img = view.findViewById(R.id.advImage);
            audioImg = view.findViewById(R.id.audioImg);
            adv_img_id = view.findViewById(R.id.advImgId);
            advUserId = view.findViewById(R.id.advUserId);
            adv_video = view.findViewById(R.id.adv_listlink_video);
            advName = view.findViewById(R.id.nameDisplay);
            advDate = view.findViewById(R.id.dateDisplay);
            advtitleTXT = view.findViewById(R.id.advTitle);
            advLinkTXT = view.findViewById(R.id.advLink);
            advLinkCount = view.findViewById(R.id.linkCountDisplay);
            advProductId = view.findViewById(R.id.advProductId);
            advCatSubCat = view.findViewById(R.id.advCatSubCat);
            pdftext = view.findViewById(R.id.pdftext);
            pdfLYT = view.findViewById(R.id.pdfLYT);
            adv_status = view.findViewById(R.id.addAdvStatus);
            adv_link_lyt = view.findViewById(R.id.linkLYTOne);
            adv_videoLYT = view.findViewById(R.id.adv_list_videoLYT);
            thumbnail_LYT = view.findViewById(R.id.thumbnail);
            singleAdvertiseImage = view.findViewById(R.id.singleAdvertiseImage);
            advPriceTitleLYT = view.findViewById(R.id.advPriceTitleLYT);
            recyclerView = view.findViewById(R.id.advListRecyclerView);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            approveBTN = view.findViewById(R.id.addApproveBTN);
            rejectBTN = view.findViewById(R.id.addRejectBTN);
            deleteImg = view.findViewById(R.id.addDeleteImg);
            updateImg = view.findViewById(R.id.addUpdateImg);
            sendPushNotificationImageView = view.findViewById(R.id.sendPushNotificationImageView);
            checklist = view.findViewById(R.id.checklist);
            // itemView is the view passed to super, so these lookups search the same row as the
            // ones above.
            advPrice = itemView.findViewById(R.id.advPrice);
            advFinalPrice = itemView.findViewById(R.id.advFinalPrice);
            advDiscount = itemView.findViewById(R.id.advDiscount);
            advDealerPriceFrom = itemView.findViewById(R.id.advDealerPriceFrom);
            advDealerPriceTo = itemView.findViewById(R.id.advDealerPriceTo);
            advPriceUnit = itemView.findViewById(R.id.advUnit);
            advDealerPriceUnit = itemView.findViewById(R.id.advDealerPriceUnit);
            advDealerPriceValue = itemView.findViewById(R.id.advDealerPriceValue);
            txtMRP = itemView.findViewById(R.id.txtMRP);
            txtDealerPrice = itemView.findViewById(R.id.txtDealerPrice);
            setDealerPriceDot = itemView.findViewById(R.id.txtDealerPriceDot);
            setDealerUnitDot = itemView.findViewById(R.id.txtDealerUnitDot);
        }
    }

    @Override
    public long getItemId(int position) {
        return adv_list.indexOf(position);
    }

    @Override
    public int getItemCount() {
        return adv_list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflates against parent without attaching, so RecyclerView attaches the row itself while
        // the layout params still come from the parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.advertise_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Fills one row from adv_list and wires its click handlers, which capture this position. Each
     * optional field is checked against both empty text and the literal text "null", since either
     * can arrive as a value, and a hidden field is set to GONE so a recycled row does not keep an
     * older row's value.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Advertise adv = adv_list.get(position);
        holder.adv_img_id.setText(adv.getAdvimg_id());
        holder.advName.setText(adv.getAdvName());
        holder.advUserId.setText(adv.getAdvUserId());
        // The model's visible flag, set by visibleCheckbox, shows or hides the checkbox.
        if (adv_list.get(position).isVisible()) {
            holder.checklist.setVisibility(View.VISIBLE);
        } else {
            holder.checklist.setVisibility(View.GONE);
        }
        // The PDF label shows the text stored in preferences, not the file name; tapping it is
        // handled further down.
        if (!adv.getAdvPdf().toString().equalsIgnoreCase("null") && !adv.getAdvPdf().toString().isEmpty()) {
            holder.pdftext.setVisibility(View.VISIBLE);
            holder.pdftext.setText(sharedPref.getPdfText(context));
        } else {
            holder.pdftext.setVisibility(View.GONE);
        }
        holder.advDate.setText(adv.getAdvDate());
        // Count hidden when it is "0" or "null"; a count of "4" shows "Contact Details Count : 4".
        if (!adv.getLinkCount().equals("0") && !adv.getLinkCount().equals("null")) {
            holder.advLinkCount.setVisibility(View.VISIBLE);
            holder.advLinkCount.setText("Contact Details Count : " + adv.getLinkCount());
        } else {
            holder.advLinkCount.setVisibility(View.GONE);
        }
        // Product id label reads "Id : " followed by the id, and is hidden when the id is empty or
        // "null".
        if (!adv.getProduct_id().toString().isEmpty() && !adv.getProduct_id().toString().equalsIgnoreCase("null") && !adv.getProduct_id().toString().equalsIgnoreCase("")) {
            holder.advProductId.setVisibility(View.VISIBLE);
            holder.advProductId.setText("Id : " + adv.getProduct_id());
        } else {
            holder.advProductId.setVisibility(View.GONE);
        }
        // Title shown through Utils.firstLatterCapital and hidden when empty or "null"; adv_name
        // below reuses this displayed text.
        if (!adv.getAdvTitle().toString().isEmpty() && !adv.getAdvTitle().toString().equalsIgnoreCase("null")) {
            holder.advtitleTXT.setVisibility(View.VISIBLE);
            holder.advtitleTXT.setText(Utils.firstLatterCapital(adv.getAdvTitle()));
        } else {
            holder.advtitleTXT.setVisibility(View.GONE);
        }

        // MRP shown unless it is "0" or empty, as the ruppes string resource, a space, then the
        // price.
        if (!adv_list.get(position).getAdvPrice().toString().equals("0") && !adv_list.get(position).getAdvPrice().toString().equalsIgnoreCase("")) {
            holder.advPrice.setVisibility(View.VISIBLE);
            holder.txtMRP.setVisibility(View.VISIBLE);
            holder.advPrice.setText(context.getResources().getString(R.string.ruppes) + " " + adv_list.get(position).getAdvPrice());
        } else {
            holder.advPrice.setVisibility(View.GONE);
            holder.txtMRP.setVisibility(View.GONE);
        }
        // A discount other than "0" or empty shows the percentage and final price and strikes
        // through the MRP; a discount of "10" shows "10%". No discount clears the strike.
        if (!adv_list.get(position).getAdvDiscount().toString().equalsIgnoreCase("0") && !adv_list.get(position).getAdvDiscount().toString().equalsIgnoreCase("")) {
            holder.advDiscount.setVisibility(View.VISIBLE);
            holder.advFinalPrice.setVisibility(View.VISIBLE);
            holder.advDiscount.setText(adv_list.get(position).getAdvDiscount() + "%");
            holder.advFinalPrice.setText(context.getResources().getString(R.string.ruppes) + " " + adv_list.get(position).getAdvFinalPrice());
            holder.advPrice.setPaintFlags(holder.advPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.advDiscount.setVisibility(View.GONE);
            holder.advFinalPrice.setVisibility(View.GONE);
            holder.advPrice.setPaintFlags(holder.advPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (!adv_list.get(position).getAdvPriceUnit().toString().equalsIgnoreCase("") && !adv_list.get(position).getAdvPriceUnit().toString().equalsIgnoreCase("null")) {
            holder.advPriceUnit.setVisibility(View.VISIBLE);
            holder.advPriceUnit.setText(adv_list.get(position).getAdvPriceUnit());
        } else {
            holder.advPriceUnit.setVisibility(View.GONE);
        }

        // From and To share the txtDealerPrice label; the To block runs second, so its branch
        // decides the label's final visibility. With From "100" and To "0", the From value shows
        // but the label ends up hidden.
        if (!adv_list.get(position).getAdvDealerPriceFrom().toString().equals("0") && !adv_list.get(position).getAdvDealerPriceFrom().toString().equalsIgnoreCase("")) {
            holder.advDealerPriceFrom.setVisibility(View.VISIBLE);
            holder.txtDealerPrice.setVisibility(View.VISIBLE);
            holder.setDealerPriceDot.setVisibility(View.VISIBLE);
            holder.advDealerPriceFrom.setText(context.getResources().getString(R.string.ruppes) + " " + adv_list.get(position).getAdvDealerPriceFrom());
        } else {
            holder.advDealerPriceFrom.setVisibility(View.GONE);
            holder.txtDealerPrice.setVisibility(View.GONE);
            holder.setDealerPriceDot.setVisibility(View.GONE);
        }

        if (!adv_list.get(position).getAdvDealerPriceTo().toString().equals("0") && !adv_list.get(position).getAdvDealerPriceTo().toString().equalsIgnoreCase("")) {
            holder.advDealerPriceTo.setVisibility(View.VISIBLE);
            holder.txtDealerPrice.setVisibility(View.VISIBLE);
            holder.advDealerPriceTo.setText(context.getResources().getString(R.string.ruppes) + " " + adv_list.get(position).getAdvDealerPriceTo());
        } else {
            holder.advDealerPriceTo.setVisibility(View.GONE);
            holder.txtDealerPrice.setVisibility(View.GONE);
        }
        // Unit and value are hidden when empty or "null"; the unit also controls its separator
        // dot.
        if (!adv_list.get(position).getAdvDealerPriceUnit().toString().equalsIgnoreCase("") && !adv_list.get(position).getAdvDealerPriceUnit().toString().equalsIgnoreCase("null")) {
            holder.advDealerPriceUnit.setVisibility(View.VISIBLE);
            holder.advDealerPriceUnit.setText(adv_list.get(position).getAdvDealerPriceUnit());
            holder.setDealerUnitDot.setVisibility(View.VISIBLE);
        } else {
            holder.advDealerPriceUnit.setVisibility(View.GONE);
            holder.setDealerUnitDot.setVisibility(View.GONE);
        }

        if (!adv_list.get(position).getAdvDealerPriceValue().toString().equalsIgnoreCase("") && !adv_list.get(position).getAdvDealerPriceValue().toString().equalsIgnoreCase("null")) {
            holder.advDealerPriceValue.setVisibility(View.VISIBLE);
            holder.advDealerPriceValue.setText(adv_list.get(position).getAdvDealerPriceValue());
        } else {
            holder.advDealerPriceValue.setVisibility(View.GONE);
        }


        // Every row shows the same subcategory name, read from preferences rather than from the
        // advertisement.
        holder.advCatSubCat.setText(sharedPref.getSubCategoryName(context));
        try {
            // The embedded web view is shown only for a link-only advertisement, meaning a link is
            // present and there is no image path. It gets JavaScript, plugins and playback without
            // a user gesture so linked video can play inline, then loads the link.
            if (!adv.getAdvLink().toString().isEmpty() && !adv.getAdvLink().toString().equalsIgnoreCase("null")) {
                if (String.valueOf(adv.getImagePath()).isEmpty() || String.valueOf(adv.getImagePath()).equalsIgnoreCase("null")) {
                    holder.adv_videoLYT.setVisibility(View.VISIBLE);
                    holder.advLinkTXT.setText(adv.getAdvLink());
                    holder.adv_video.setWebViewClient(new WebViewClient());
                    holder.adv_video.getSettings().setJavaScriptEnabled(true);
                    holder.adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    holder.adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
                    holder.adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    holder.adv_video.setWebChromeClient(new WebChromeClient());
                    holder.adv_video.loadUrl(adv.getAdvLink());
                } else {
                    holder.adv_videoLYT.setVisibility(View.GONE);
                }

            } else {
                holder.adv_videoLYT.setVisibility(View.GONE);
            }

            // The status text drives button styling: "0" or "null" highlights Approve, "1"
            // highlights Reject, and any other value leaves both buttons as the recycled row had
            // them.
            holder.adv_status.setText(adv.getAdv_status());

            if (holder.adv_status.getText().toString().equals("0") || holder.adv_status.getText().toString().equals("null")) {
                holder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.approveBTN.setTextColor(Color.parseColor("#ffffff"));
                holder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));
            } else if (holder.adv_status.getText().toString().equals("1")) {
                holder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.approveBTN.setTextColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));

            }
        } catch (Exception e) {

        }

        // Opens the stored PDF name, appended to the server's PDF folder, with ACTION_VIEW,
        // leaving the choice of viewer to the system.
        holder.pdftext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!adv.getAdvPdf().toString().equalsIgnoreCase("null") && !adv.getAdvPdf().toString().isEmpty()) {
                    Log.e("onClick: ", adv.getAdvPdf().toString());
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PDF_LINK + adv.getAdvPdf())));
                    Uri uri = Uri.parse(Constants.PDF_LINK + adv.getAdvPdf());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
            }
        });

        // Restyles at once, before the server answers, then sends status "0" for this row's id; on
        // code 200 approveRejectAdvResponse restarts the list screen.
        holder.approveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.approveBTN.setTextColor(Color.parseColor("#ffffff"));
                holder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));
                requestForApproveRejectAdv(holder.adv_img_id.getText().toString(), "0");
            }
        });
        // Mirror of Approve: highlights Reject immediately and sends status "1".
        holder.rejectBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.approveBTN.setTextColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));
                requestForApproveRejectAdv(holder.adv_img_id.getText().toString(), "1");
            }
        });
        // Asks for confirmation first; the position captured at bind time is the row the delete
        // reply later removes.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialogDelete(position, holder.adv_img_id.getText().toString());
            }
        });

        // Clears the stored title and description micro-key data, then gives the row's ids and
        // price fields to UserAdvDataUpdate through preferences before starting it.
        holder.updateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPref.removeMicrokeyDataForTitle(context);
                sharedPref.removeMicrokeyDataForDiscription(context);
                Intent intent = new Intent(context, UserAdvDataUpdate.class);
                sharedPref.setAdvEditDetailsForId(context, adv_list.get(position).getAdvId());
                sharedPref.setAdvEditDetailsForadvCatId(context, adv_list.get(position).getAdvCat_id());
                sharedPref.setAdvEditDetailsForadvRegiId(context, adv_list.get(position).getAdvRegiId());
                sharedPref.setEditAdvImageId(context, holder.adv_img_id.getText().toString());
                sharedPref.setAdvUserId(context, holder.advUserId.getText().toString());
                sharedPref.setPrice(context, adv_list.get(position).getAdvPrice());
                sharedPref.setPriceUnit(context, adv_list.get(position).getAdvPriceUnit());
                sharedPref.setDiscount(context, adv_list.get(position).getAdvDiscount());
                sharedPref.setFinalPrice(context, adv_list.get(position).getAdvFinalPrice());
                sharedPref.setDealerPriceFrom(context, adv_list.get(position).getAdvDealerPriceFrom());
                sharedPref.setDealerPriceTo(context, adv_list.get(position).getAdvDealerPriceTo());
                sharedPref.setDealerDisplayTo(context, adv_list.get(position).getDealerDisplayTo());
                sharedPref.setDisplayTo(context, adv_list.get(position).getDisplayTo());
                sharedPref.setDealerPriceUnit(context, adv_list.get(position).getAdvDealerPriceUnit());
                sharedPref.setDealerPriceValue(context, adv_list.get(position).getAdvDealerPriceValue());
                context.startActivity(intent);
            }
        });
        // Opens whatever text the link view holds as a URI; when no app can handle it, the
        // exception text is shown in an alert instead of the app crashing.
        holder.advLinkTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.advLinkTXT.getText().toString())));
                } catch (ActivityNotFoundException e) {
                    Utils.displayAlertDialog(context, "Error", "" + e, context.getString(R.string.ok), false, "", null);
                }
            }
        });
        // Falls back to "Advertise" when the title is empty or "null"; otherwise uses the
        // capitalised title as displayed. Kept per row for this row's image click listener.
        final String adv_name;
        if ((adv.getAdvTitle().isEmpty() || adv.getAdvTitle().toString().equals("null"))) {
            adv_name = "Advertise";
        } else {
            adv_name = holder.advtitleTXT.getText().toString();
        }
        // Only the first path is ever loaded. An empty list means no image load and no click
        // listener for this row's image.
        for (int i = 0; i < adv.getImagePathList().size(); i++) {
            if (adv.getImagePathList() != null) {
                try {
                    if (!adv.getImagePathList().get(0).equalsIgnoreCase("")) {
                        // Remote images load at 887×887 (see size) with every cache level kept;
                        // both callbacks return false, so Glide handles success and failure in its
                        // normal way.
                        Glide.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK + adv.getImagePathList().get(0))
                                .thumbnail(0.5f)
                                .crossFade()
                                .fitCenter()
                                .dontAnimate()
                                .override(size, size)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(holder.singleAdvertiseImage);
                    } else {
                        // An empty first path shows the bundled placeholder at the 1024×768 bound.
                        Glide.with(context).load(R.drawable.no_immage1)
                                .thumbnail(0.5f)
                                .crossFade()
                                .fitCenter()
                                .dontAnimate()
                                .placeholder(R.drawable.no_immage1)
                                .override(MAX_WIDTH, MAX_HEIGHT)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.singleAdvertiseImage);
                    }
                } catch (NullPointerException np) {

                }

            }
            // Stores the ids the details screen needs in preferences and passes id, user id and
            // status as extras. product_id carries the label text, so product "P12" arrives as "Id
            // : P12", or as empty text when there is no product id.
            holder.singleAdvertiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AdvertiseDetails.class);
                    sharedPref.setAdvRegistrationIdSpecific(context, adv.getAdvUserId());
                    sharedPref.setAdvIdSpecific(context, adv.getAdvimg_id());
                    sharedPref.setAdvCateIdSpecific(context, adv.getCategory_id());
                    sharedPref.setAdvName(context, adv_name);
                    intent.putExtra("adv_id", holder.adv_img_id.getText().toString());
                    intent.putExtra("userAdvId", holder.advUserId.getText().toString());
                    intent.putExtra("adv_status", holder.adv_status.getText().toString());
                    if (!adv.getProduct_id().toString().isEmpty() && !adv.getProduct_id().toString().equalsIgnoreCase("null")) {
                        intent.putExtra("product_id", holder.advProductId.getText().toString());
                    } else {
                        intent.putExtra("product_id", "");
                    }
                    context.startActivity(intent);
                }
            });
        }

        // Opens the message dialog, then stores this advertiser's user id, which the dialog's
        // add-micro-key button reads later when tapped.
        holder.sendPushNotificationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAdvDescNotification(holder.adv_img_id.getText().toString());
                sharedPref.setRegiIdForNotificationMicrokey(context.getApplicationContext(), adv.getAdvUserId());
            }
        });
        // Restores the checkbox from the model's set flag, which the listener below records; the
        // recycled view's listener is dropped first so that restoring it changes no other row.
        holder.checklist.setOnCheckedChangeListener(null);
        holder.checklist.setChecked(adv_list.get(position).isSet());
        holder.checklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    adv_list.get(position).setSet(true);
                } else {
                    adv_list.get(position).setSet(false);
                }
            }
        });
        // The audio icon appears only when the advertisement has at least one audio entry.
        if (adv_list.get(position).getAudioData().size() > 0) {
            holder.audioImg.setVisibility(View.VISIBLE);
        } else {
            holder.audioImg.setVisibility(View.GONE);
        }
        // AudioDetailsActivity gets only the title as an extra; the audio list goes through the
        // static audioData field, set just before the start.
        holder.audioImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, AudioDetailsActivity.class);
                intent.putExtra("audio_title", adv_list.get(position).getAdvTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                audioData = adv_list.get(position).getAudioData();
                context.startActivity(intent);
            }
        });

    }

    /**
     * Marks every row now listed, which a delete or a search may have made fewer than at
     * construction; every row is rebound afterwards.
     */
    public void selectedAll() {
        for (int i = 0; i < adv_list.size(); i++) {
            checkedHolder[i] = true;
            adv_list.get(i).setSet(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds and shows the non-cancelable message dialog for one advertisement, keeping its views
     * in fields so customDialog and the reply parser can reach them. The micro-key button fetches
     * keys for the stored user id, and Send passes the advertisement id and the typed text.
     */
    private void sendAdvDescNotification(final String advID) {
        final View dialogContent = mInflater.inflate(R.layout.alert_dialog_for_custom_notification
                , null);
        customNotificationAdvertiseDesc = (EditText) dialogContent.findViewById(R.id.customNotificationAdvertiseDesc);
        customNotificationAdvDescCount = (TextView) dialogContent.findViewById(R.id.customNotificationAdvDescCount);
        customNotificationBtnSend = (Button) dialogContent.findViewById(R.id.customNotificationBtnSend);
        customNotificationBtnCancel = (Button) dialogContent.findViewById(R.id.customNotificationBtnCancel);
        addMicroKeyNotificationAdvertiseDescription = (Button) dialogContent.findViewById(R.id.addMicroKeyNotificationAdvertiseDescription);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogContent);
        dialog.setCancelable(false);

        dialog.show();

        addMicroKeyNotificationAdvertiseDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the stored title keys first means the picker's OK button starts from a
                // blank prefix for this dialog.
                sharedPref.setMicrokeyDataForTitle(context, "");
                ADD_KEY = 1;
                requestForDisplayMicroKey(sharedPref.getRegiIdForNotificationMicrokey(context));
            }
        });
        customNotificationAdvertiseDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many of 216 characters remain: after 16 typed characters the counter
                // reads 200.
                int MAXCHAR = 216;
                customNotificationAdvDescCount.setText(String.valueOf(MAXCHAR - customNotificationAdvertiseDesc.length()));
            }
        });

        customNotificationBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty message is refused; any other text is sent as typed.
                if (customNotificationAdvertiseDesc.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Notification matter can not be blank.", Toast.LENGTH_SHORT).show();
                } else {
                    sendCustomNotification(advID, customNotificationAdvertiseDesc.getText().toString());
                }
            }
        });

        customNotificationBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Reads data.code and data.msg. On 200 it replaces microKeyNoti with the names in
     * data.microkey, all unchecked, and opens the picker if ADD_KEY is 1; every other code shows
     * data.msg in an alert. Any parse failure, including a missing data object, shows the
     * exception message instead.
     */
    private void getMicroKeyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyNoti = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final MicroKeyForNotification microKeyModel = new MicroKeyForNotification();
                        JSONObject microKeyObject = jsonArray.getJSONObject(i);
                        microKeyModel.setMkName(microKeyObject.getString("microkey"));
                        microKeyModel.setCheck(false);

                        microKeyNoti.add(microKeyModel);
                    }
                    if (ADD_KEY == 1) {
                        customDialog();
                    }

                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Shows the micro-key picker over microKeyNoti, with this adapter as its CheckedListener, and
     * points recyclerView and allCheck into it. The local dialog hides the field of the same name,
     * so the field still refers to the message dialog that a successful send dismisses.
     */
    public void customDialog() {
        // inflating & initializing Dialog
        View dialogView = mInflater.inflate(R.layout.customdialog, null);

        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);

        final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
        allCheck = (CheckBox) dialogView.findViewById(R.id.allChecked);

        recyclerView = dialogView.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
        adapter = new MicroKeyNotificationAdapter(context, microKeyNoti, this);
        recyclerView.setAdapter(adapter);
        // Each picker starts with no chosen keys.
        headerkeyList = new ArrayList<>();


        // "select all" checkbox: checks or unchecks every micro key
        View.OnClickListener selectAllListener = new View.OnClickListener() {
            // Applies the select-all state to every key: ticking appends each key name to
            // headerkeyList, and unticking clears the whole list.
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int itemCnt = recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < itemCnt; i++) {
                    MicroKeyForNotification microKey = microKeyNoti.get(i);

                    microKey.setCheck(cb.isChecked());
                    adapter.notifyDataSetChanged();
                    if (cb.isChecked()) {
                        headerkeyList.add(microKey.getMkName());

                    } else {
                        headerkeyList.clear();
                    }


                }

            }
        };
        allCheck.setOnClickListener(selectAllListener);


        Button buttonOk = dialogView.findViewById(R.id.mkDataOkBTN);
        Button buttonCancel = dialogView.findViewById(R.id.mkDataCancelBTN);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Puts each chosen name followed by a newline after the stored title key text, writes the
        // result into the message field and stores it back. With stored text empty and keys a and
        // b, the field becomes a, newline, b, newline.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {


                StringBuilder titleKeySetData = new StringBuilder();
                for (String keyName : headerkeyList) {

                    titleKeySetData.append(keyName + "\n");
                }


                customNotificationAdvertiseDesc.setText(sharedPref.getMicroKeyDataForTitle(context) + titleKeySetData.toString());
                sharedPref.setMicrokeyDataForTitle(context, customNotificationAdvertiseDesc.getText().toString());

                dialog.cancel();
            }


        });
    }

    /**
     * Sets ACTION before sending so the reply reaches getMicroKeyResponse; the body holds only
     * regId.
     */
    private void requestForDisplayMicroKey(String regId) {

        try {
            ACTION = SEND_CUSTOM_NOTIFICATION_MICRO_KEY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);

            new BaseAPIService(context, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends the advertisement id and message text; the reply goes to notifiMessageRespoParsing,
     * which closes the dialog on 200.
     */
    private void sendCustomNotification(String advId, String advDesc) {
        try {
            ACTION = SEND_CUSTOM_NOTIFICATION_ADV_DESC;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advId);
            jsonObject.put("advDesc", advDesc);
            Log.e("1559 ", jsonObject.toString());
            new BaseAPIService(context, "", "sendadvnotification.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * On 200 shows the server message as a toast and closes the message dialog; other codes leave
     * the dialog open and show data.msg, so the text can be changed and sent again.
     */
    private void notifiMessageRespoParsing(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }


    /**
     * On 200 starts AdvertiseList without animation and finishes the current screen so the list is
     * rebuilt with the new status; the cast requires context to be an Activity. Other codes show
     * data.msg.
     */
    private void approveRejectAdvResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Intent intent = new Intent(context, AdvertiseList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    ((Activity) context).finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * On 200 removes the row at advIdPosition, and its advertisement from the search copy, and
     * rebinds every row; the position is the one captured when the delete was confirmed.
     */
    private void deleteAdvertiseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    unfilteredList.remove(adv_list.remove(advIdPosition));
                    notifyDataSetChanged();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * advStatus is "0" when sent from Approve and "1" when sent from Reject.
     */
    private void requestForApproveRejectAdv(String advId, String advStatus) {
        try {
            ACTION = ADV_APPROVE_REJECT_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advId);
            jsonObject.put("advStatus", advStatus);
            Log.e("1559 ", jsonObject.toString());
            new BaseAPIService(context, "", "advapprovedreject.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Stores the position before sending so the reply parser knows which row to remove.
     */
    private void requestForAdvertiseDelete(int advIdPosition, String advId) {
        try {
            this.advIdPosition = advIdPosition;
            ACTION = ADV_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advId);
            new BaseAPIService(context, "", "deleteadvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Only YES sends the delete request; both buttons close the dialog.
     */
    public void saveDialogDelete(final int pos, final String adv_id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirmation Message");
        alertDialog.setMessage("Are you sure you want to Delete?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestForAdvertiseDelete(pos, adv_id);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Rebuilds adv_list from the construction-time copy, so clearing it loses nothing. An empty
     * query restores every item; otherwise an item is added when its title, final price, dealer
     * From or To price or product id contains the query, all compared in lower case with the
     * default locale, so "sh" matches "Shirt". noResults shows only when nothing is left. Rows
     * are rebound once at the end.
     */
    public void filter(String strSearch, TextView noResults) {
        strSearch = strSearch.toLowerCase(Locale.getDefault());
        adv_list.clear();
        if (strSearch.length() == 0) {
            adv_list.addAll(unfilteredList);
        } else {
            for (Advertise item : unfilteredList) {
                if (item.getAdvTitle().toLowerCase(Locale.getDefault())
                        .contains(strSearch)) {
                    adv_list.add(item);
                } else if (item.getAdvFinalPrice().toLowerCase(Locale.getDefault())
                        .contains(strSearch)) {
                    adv_list.add(item);
                } else if (item.getAdvDealerPriceFrom().toLowerCase(Locale.getDefault())
                        .contains(strSearch)) {
                    adv_list.add(item);
                } else if (item.getAdvDealerPriceTo().toLowerCase(Locale.getDefault())
                        .contains(strSearch)) {
                    adv_list.add(item);
                } else if (item.getProduct_id().toLowerCase(Locale.getDefault())
                        .contains(strSearch)) {
                    adv_list.add(item);
                }

            }
        }
        noResults.setVisibility(adv_list.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Sets the visible flag on every model, then rebinds all rows.
     */
    public void visibleCheckbox() {
        for (int i = 0; i < adv_list.size(); i++) {
            adv_list.get(i).setVisible(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Static hand-off to AudioDetailsActivity, replaced each time an audio icon is tapped.
     */
    public static ArrayList<AudioData> audioData = new ArrayList<>();


    /**
     * One listener for every request this adapter sends: onSuccess routes on ACTION, and a code
     * with no case leaves the reply unhandled. A failure shows the Retrofit error in an alert
     * whatever the request was.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            switch (ACTION) {
                case ADV_APPROVE_REJECT_REQUEST:
                    approveRejectAdvResponse(result);
                    break;
                case ADV_DELETE_REQUEST:
                    deleteAdvertiseResponse(result);
                    break;
                case SEND_CUSTOM_NOTIFICATION_ADV_DESC:
                    notifiMessageRespoParsing(result);
                    break;
                case SEND_CUSTOM_NOTIFICATION_MICRO_KEY:
                    Log.e("cnr: ", result);
                    getMicroKeyResponse(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(context, "Error", error + "", "OK", false, "", null);
        }
    };
}
