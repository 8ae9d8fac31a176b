/*
 * Shows one advertisement to an admin, who can approve, reject, delete or edit it, call its
 * poster, or share it. onCreate binds the views and posts a details request built from ids kept in
 * SessionManagerSharedPref. Each request sets the static ACTION before it is sent, and the single
 * responseListener switches on ACTION to pick the parser. The details parser fills prices, image
 * pages, thumbnails, video, PDF link and title, saves the neighbour, approve and delete ids to
 * preferences, then requests the poster's profile. The previous and next buttons reuse that parser
 * with the stored neighbour ids, so each move repeats the whole chain.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.AdvertiseDetailsImageDetailsAddapter;
import com.zalravio.uddoindiaadmin.adaptor.CustomPagerAdapter;
import com.zalravio.uddoindiaadmin.adaptor.HorizontalListViewAdapter;
import com.zalravio.uddoindiaadmin.adaptor.ImageSliderAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.RecyclerItemClickListener;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.ImageDetails;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Implements View.OnClickListener so the inquiry, share and WhatsApp layouts can all hand their
 * clicks to the one onClick method, which switches on the view id.
 */
public class AdvertiseDetails extends AppCompatActivity implements View.OnClickListener {
    /**
     * Worked value: 1024 * 1500 = 1,536,000, whose square root is about 1239.35, so ceil gives
     * 1240. The constants can be read before their declarations because static final ints with
     * constant initialisers are compile-time constants.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1500;
    private LinearLayout adv_video_lyt, adv_link_lyt;
    private TextView adv_id, adv_title, adv_discription, adv_cat, adv_date, adv_link, adv_price, user_name, user_compney_name,
            user_city, user_email, user_othor_email, website, address, email, user_address, user_website, advMRPPrice, advDiscount, advFinalPrice,
            advPriceUnit, user_othor_website, user_tele_contact, user_othor_contact, user_contact, user_othor_telephone
            , user_telephone, txtMRP, txtDealerPrice, setDealertPriceDot, setDealertUnitDot
            , dealerPriceFrom, dealerPriceTo, dealerPriceUnit, dealerPriceValue;
    private ImageView user_call_img, user_othor_call_img, user_tele_call_img, user_othor_tele_call_img;
    private ImageView adv_img, adv_delete, updateImg;
    private WebView adv_video;
    private ViewPager viewPager;
    private Button approve, reject;
    private ImageSliderAdapter imageSliderAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ArrayList<String> image_list;
    /**
     * The optional profile fields that checkFieldIsEmpty shows or hides.
     * userProfileDisplayResponse appends five views on each reply, and the previous and next
     * handlers empty the list before they load another record.
     */
    private ArrayList<TextView> textViewList;
    private String imagepath = "";
    /**
     * Request kinds stored in ACTION and compared in responseListener's switch, so each value must
     * stay distinct. Kinds 6 and 7 load a neighbour record through the same parser as kind 1.
     */
    private final int ADV_DETAILS_REQUEST = 1;
    private final int ADV_APPROVE_REJECT_REQUEST = 2;
    private final int ADV_DELETE_REQUEST = 3;
    private final int ADV_USER_PROFILE_REQUEST = 4;
    private LinearLayout user_contact_lyt, user_othor_contact_lyt, user_telephone_lyt, user_othor_telephone_lyt,
            discriptionLYT, logoLYT, advPriceTitleDTLYT;
    /**
     * Carries the current, next and previous record ids, the approve id and the edit/delete id
     * between requests and screens; the methods here read those values back from it rather than
     * from fields.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private String regID = "";
    private String adv_img_id, adv_status, userAdv_Id;
    private final int GET_NEXT_RECORD = 6;
    private final int GET_PREVI_RECORD = 7;
    /**
     * Static, so every instance of this activity shares it. It holds the kind of the most recent
     * request, and a reply is routed by whatever value ACTION has when the reply arrives. That is
     * why the details parser sends the profile request only after it has finished with the
     * details.
     */
    private static int ACTION;

    // NEXT PREVIOUS CUSTOM PAGER VIEW
    RecyclerView viewPagerTypeRecyclerView;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    /**
     * isSelected and type_list are kept parallel to image_list, one entry per thumbnail, at the
     * same index as that thumbnail's page in the pager.
     */
    private ArrayList<Boolean> isSelected;
    private ArrayList<String> type_list;
    ViewPager viewImageDetailsRecyclerView;
    CustomPagerAdapter customPageAdapter;
    LinearLayout pdfTxtLayout;
    /**
     * Pages of the large image pager. advertiseDetailsResponse fills it so that, for a normal
     * image array, page p shows the same image as thumbnail p.
     */
    ArrayList<ImageDetails> imageDetailses;
    AdvertiseDetailsImageDetailsAddapter advertiseDetailsImageDetailsAddapter;
    ImageView advImageForDefaultImageForAdvDetails, finishAdvDetails, imageViewShareAdvertiseDetails;
    ImageView imageviewSingleAdveImage;
    TextView btnTxtViewgetPreviousPageIdForAdvDetails, btnTxtViewgetNextPageIdForAdvDetails, tvAdvertiseDetailsTitle, pdftext;
    ScrollView changeScrollViewVisibility;
    private String pdfvalue;
    /**
     * Set from the last details and profile replies and read later by click handlers: strlinkUrl
     * by the website link, the other three by the share actions.
     */
    String strlinkUrl, shareSingleImage, titleWithSingleImg, descWithSingleImage;
    // Picasso holds a Target only weakly: the share targets are kept here until they are called.
    Target shareTarget;
    TextView txtViewPAginationNumbers;
    private LinearLayout advertiseDetailsInquiryLinearLayout, imageViewShareAdvertiseDetailsLinearLayout, sampleDemoLYT, whatsappLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_details);
        // Asks for CALL_PHONE at start-up. The call buttons need it and catch SecurityException
        // when it was refused.
        AllowRunTimePermission();
        // init must run before anything below, because every view field stays null until it looks
        // them up.
        init();
        // The three extras are kept in fields so the call listener can relaunch this screen with
        // the same values.
        adv_img_id = getIntent().getStringExtra("adv_id");
        adv_status = getIntent().getStringExtra("adv_status");
        userAdv_Id = getIntent().getStringExtra("userAdvId");
        imageDetailses = new ArrayList<>();

        // The adv_id argument is not put in the request body; requestForAdvertiseDetails reads
        // advId, regId and category_id from shared preferences.
        requestForAdvertiseDetails(adv_img_id);
        // Colours the buttons from the status passed in the intent until the details reply sets
        // them again from adv_status.
        setApproveRejectBTN(adv_status);
        userCall();

        pdftext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the PDF only when pdfvalue, taken from advertise_pdf in the last details
                // reply, is neither empty nor "null" in any letter case. The stored path is
                // appended to Constants.PDF_LINK.
                if (!pdfvalue.toString().equalsIgnoreCase("null") && !pdfvalue.toString().isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PDF_LINK + pdfvalue)));
                    Uri uri = Uri.parse((Constants.PDF_LINK + pdfvalue));

                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
            }
        });

        updateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdvertiseDetails.this, UserAdvDataUpdate.class);
                // The editor screen gets the advertisement and user ids through shared
                // preferences, so they are stored before it starts.
                sharedPref.setEditAdvImageId(AdvertiseDetails.this, adv_img_id);
                sharedPref.setAdvUserId(AdvertiseDetails.this, userAdv_Id);
                startActivity(intent);
            }
        });

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approve highlights itself, outlines reject and sends status "0". Reject mirrors
                // this with "1", the same mapping setApproveRejectBTN uses for a stored status.
                approve.setBackgroundColor(Color.parseColor("#48d29f"));
                approve.setTextColor(Color.parseColor("#ffffff"));
                reject.setBackgroundResource(R.drawable.btn_shape);
                reject.setTextColor(Color.parseColor("#48d29f"));
                requestForAdvertiseApproveReject("0");
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approve.setBackgroundResource(R.drawable.btn_shape);
                approve.setTextColor(Color.parseColor("#48d29f"));
                reject.setBackgroundColor(Color.parseColor("#48d29f"));
                reject.setTextColor(Color.parseColor("#ffffff"));
                requestForAdvertiseApproveReject("1");
            }
        });

        user_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + strlinkUrl));
                startActivity(intent);
            }
        });

        adv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id comes from the "id" field that the last details reply saved, so delete
                // targets the record on screen, including one reached by previous or next.
                saveDialogDelete(sharedPref.getAdvEditDetailsForId(getApplicationContext()));
            }
        });

        btnTxtViewgetPreviousPageIdForAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image pages and the profile field list are emptied before loading the
                // neighbour, so the old profile views are not checked twice. The pager lets go of
                // the emptied pages until the reply gives it new ones.
                imageDetailses.clear();
                viewImageDetailsRecyclerView.setAdapter(null);
                textViewList.clear();
                changeScrollViewVisibility.setVisibility(View.GONE);
                changeScrollViewVisibility.setVisibility(View.VISIBLE);
                requestForPreviousRecord();
            }
        });

        btnTxtViewgetNextPageIdForAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as the previous button, except that the request is issued before the
                // scroll view toggle instead of after it.
                imageDetailses.clear();
                viewImageDetailsRecyclerView.setAdapter(null);
                textViewList.clear();
                requestForNextRecord();
                changeScrollViewVisibility.setVisibility(View.GONE);
                changeScrollViewVisibility.setVisibility(View.VISIBLE);
            }
        });

        finishAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The click-to-open handler is attached only when img_url_link is non-empty and contains
     * neither a space nor "null". Otherwise the value is logged and an earlier record's handler
     * removed.
     */
    private void setZoomSingleImage() {
        if (sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).contains(" ") || sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).contains("null") ||
                sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).isEmpty() || sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).equalsIgnoreCase("null") ||
                sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).equalsIgnoreCase("")) {
            Log.e("1122 ", sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()));
            imageviewSingleAdveImage.setOnClickListener(null);
        } else {
            imageviewSingleAdveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding "" turns a null preference into the text "null". The value is read
                    // again at click time, so it is the img_url_link of the latest record parsed.
                    String imageLink = sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()) + "";
                    Log.e("1122 ", imageLink);

                    Uri uri = Uri.parse(imageLink);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }

    private void requestForAdvertiseDetails(String adv_id) {
        try {
            // ACTION is set before the request is built so that responseListener routes this reply
            // to advertiseDetailsResponse.
            ACTION = ADV_DETAILS_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The next and previous requests send the same three keys to the same endpoint, which
            // lets all three replies share one parser.
            jsonObject.put("advId", sharedPref.getAdvIdSpecific(getApplicationContext()));
            jsonObject.put("regId", sharedPref.getAdvRegistrationIdSpecific(getApplicationContext()));
            jsonObject.put("category_id", sharedPref.getAdvCateIdSpecific(getApplicationContext()));
            Log.e("5717: ", jsonObject.toString());
            new BaseAPIService(AdvertiseDetails.this, "", "getadvertiseadmin.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseApproveReject(String value) {
        try {
            ACTION = ADV_APPROVE_REJECT_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The id saved from the last details reply's "id" field. value is "0" for approve and
            // "1" for reject.
            jsonObject.put("advId", sharedPref.getAdvIdForApproveButton(getApplicationContext()));
            jsonObject.put("advStatus", value);
            Log.e("1602: ", jsonObject.toString());
            new BaseAPIService(AdvertiseDetails.this, "", "advapprovedreject.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseDelete(String adv_id) {
        try {
            ACTION = ADV_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // adv_id is the one given by saveDialogDelete, which is the edit/delete id saved from
            // the last details reply.
            jsonObject.put("advId", adv_id);
            new BaseAPIService(AdvertiseDetails.this, "", "deleteadvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForDisplayUserProfile(String req_id) {
        try {
            // Setting ACTION to 4 also retires the details kind. Every later reply is parsed as a
            // profile until another request changes ACTION.
            ACTION = ADV_USER_PROFILE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", req_id);
            new BaseAPIService(AdvertiseDetails.this, "", "getuserprofile.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForNextRecord() {
        // All three stored neighbour values must be non-null. When a reply has no next record, the
        // details parser sets the two ids to null, so this branch hides the button instead of
        // sending.
        if (sharedPref.getAdvEditDetailsNextRecordAdvertise_id(getApplicationContext()) != null &&
                sharedPref.getAdvEditDetailsNextRecordReg_id(getApplicationContext()) != null && sharedPref.getAdvCategoryIdSpecificNext(getApplicationContext()) != null) {
            // Both buttons are shown while the request is out; the reply then hides whichever one
            // has no neighbour.
            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.VISIBLE);
            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.VISIBLE);
            try {
                ACTION = GET_NEXT_RECORD;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("advId", sharedPref.getAdvEditDetailsNextRecordAdvertise_id(getApplicationContext()));
                jsonObject.put("regId", sharedPref.getAdvEditDetailsNextRecordReg_id(getApplicationContext()));
                jsonObject.put("category_id", sharedPref.getAdvCategoryIdSpecificNext(getApplicationContext()));
                Log.e("Next Json ", jsonObject.toString());
                new BaseAPIService(AdvertiseDetails.this, "", "getadvertiseadmin.php", jsonObject.toString(), responseListener, true);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                        getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        } else {
            btnTxtViewgetNextPageIdForAdvDetails.setText("");
            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.GONE);
        }
    }

    private void requestForPreviousRecord() {
        // Same rule as requestForNextRecord, using the previous-record ids that the details parser
        // stores or sets to null.
        if (sharedPref.getAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext()) != null &&
                sharedPref.getAdvEditDetailsPreviousRecordRegi_id(getApplicationContext()) != null && sharedPref.getAdvCategoryIdSpecificPrev(getApplicationContext()) != null) {
            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.VISIBLE);
            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.VISIBLE);
            try {
                ACTION = GET_PREVI_RECORD;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("advId", sharedPref.getAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext()));
                jsonObject.put("regId", sharedPref.getAdvEditDetailsPreviousRecordRegi_id(getApplicationContext()));
                jsonObject.put("category_id", sharedPref.getAdvCategoryIdSpecificPrev(getApplicationContext()));
                Log.e("Previ json", jsonObject.toString());
                new BaseAPIService(AdvertiseDetails.this, "", "getadvertiseadmin.php", jsonObject.toString(), responseListener, true);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                        getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        } else {
            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves every request in this class. onSuccess looks only at ACTION, never at
     * the reply, to choose the parser, and an ACTION value not listed in the switch leaves the
     * reply unhandled.
     */
    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case ADV_DETAILS_REQUEST:
                    Log.e("onSuccess: FAD", response.toString());
                    advertiseDetailsResponse(response);
                    break;
                case ADV_APPROVE_REJECT_REQUEST:
                    advertiseApproveRejectResponse(response);
                    break;
                case ADV_DELETE_REQUEST:
                    advertiseDeleteResponse(response);
                    break;
                case ADV_USER_PROFILE_REQUEST:
                    userProfileDisplayResponse(response);
                    break;
                case GET_NEXT_RECORD:
                    Log.e("onSuccess: NEXT", response.toString());
                    advertiseDetailsResponse(response);
                    break;
                case GET_PREVI_RECORD:
                    Log.e("onSuccess: PREV", response.toString());
                    advertiseDetailsResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Every failure shows the same alert, whichever request failed, and ACTION is left as
            // it was.
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    /**
     * Parses a getadvertiseadmin.php reply for the first load and for previous and next alike. All
     * state from the old record must be reset or overwritten here.
     */
    private void advertiseDetailsResponse(String response) {
        // The thumbnail lists are emptied first because the loops below only append to them;
        // without this, a second record would also show the first record's thumbnails.
        image_list.clear();
        type_list.clear();
        isSelected.clear();
        changeScrollViewVisibility.setVisibility(View.GONE);
        changeScrollViewVisibility.setVisibility(View.VISIBLE);
        // Drops cached thumbnail views so none still bound to the previous record are reused.
        viewPagerTypeRecyclerView.getRecycledViewPool().clear();
        Log.e("1422", "" + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            // optInt returns 0 when data has no code, which falls to the default branch. If the
            // reply has no data object, optJSONObject returns null, the call throws, and the outer
            // catch shows the generic alert.
            int code = responseJson.optJSONObject("data").optInt("code");
            String msg = responseJson.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = null;

                    // getJSONArray throws when advertise is missing or not an array; the outer
                    // catch then shows the generic alert.
                    jsonArray = responseJson.optJSONObject("data").getJSONArray("advertise");


                    try {
                        // Each advertise entry overwrites the same single-value views and
                        // preferences, so when the array holds several entries, the last entry is
                        // what those show.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // These three values are saved first because the image check and
                            // setZoomSingleImage below read them back from preferences, not from
                            // jsonObject.
                            sharedPref.setAdvName(getApplicationContext(), jsonObject.getString("adv_title"));
                            sharedPref.setSaveAdvSingleImage(getApplicationContext(), jsonObject.getString("adv_scndimg"));
                            sharedPref.setAdvSingleImageForAdvDet(getApplicationContext(), jsonObject.getString("img_url_link"));

                            // A price of "0" or "" hides the MRP label and value. getString throws
                            // when a key is absent, so every key read in this loop must be
                            // present; otherwise the inner catch shows the generic alert.
                            if (jsonObject.getString("price").equalsIgnoreCase("0") || jsonObject.getString("price").equalsIgnoreCase("")) {
                                advMRPPrice.setVisibility(View.GONE);
                                txtMRP.setVisibility(View.GONE);
                            } else {
                                advMRPPrice.setVisibility(View.VISIBLE);
                                txtMRP.setVisibility(View.VISIBLE);
                                advMRPPrice.setText(getResources().getString(R.string.ruppes) + " " + jsonObject.getString("price"));
                            }


                            // A non-zero discount shows the percentage and final_price and strikes
                            // through the MRP. The strike flag is OR-ed into the paint flags, and
                            // a record without a discount clears it again.
                            if (jsonObject.getString("discount").equalsIgnoreCase("0") || jsonObject.getString("discount").equalsIgnoreCase("")) {
                                advDiscount.setVisibility(View.GONE);
                                advFinalPrice.setVisibility(View.GONE);
                                advMRPPrice.setPaintFlags(advMRPPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                advDiscount.setVisibility(View.VISIBLE);
                                advFinalPrice.setVisibility(View.VISIBLE);
                                advDiscount.setText(jsonObject.getString("discount") + "%");
                                advFinalPrice.setText(getResources().getString(R.string.ruppes) + " " + jsonObject.getString("final_price"));
                                advMRPPrice.setPaintFlags(advMRPPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            // Units are hidden on "" or on "null" in any letter case, while the
                            // price fields treat "0" as missing but not "null".
                            if (jsonObject.getString("adv_unit").equalsIgnoreCase("") || jsonObject.getString("adv_unit").equalsIgnoreCase("null")) {
                                advPriceUnit.setVisibility(View.GONE);
                            } else {
                                advPriceUnit.setVisibility(View.VISIBLE);
                                advPriceUnit.setText(jsonObject.getString("adv_unit"));
                            }


                            // The dealer price label and its separator dot follow
                            // dealer_price_from only. dealer_price_to is checked on its own and
                            // can show after them even when they are hidden.
                            if (jsonObject.getString("dealer_price_from").equalsIgnoreCase("0") || jsonObject.getString("dealer_price_from").equalsIgnoreCase("")) {
                                dealerPriceFrom.setVisibility(View.GONE);
                                setDealertPriceDot.setVisibility(View.GONE);
                                txtDealerPrice.setVisibility(View.GONE);
                            } else {
                                dealerPriceFrom.setVisibility(View.VISIBLE);
                                setDealertPriceDot.setVisibility(View.VISIBLE);
                                txtDealerPrice.setVisibility(View.VISIBLE);
                                dealerPriceFrom.setText(getResources().getString(R.string.ruppes) + " " + jsonObject.getString("dealer_price_from"));
                            }


                            if (jsonObject.getString("dealer_price_to").equalsIgnoreCase("0") || jsonObject.getString("dealer_price_to").equalsIgnoreCase("")) {
                                dealerPriceTo.setVisibility(View.GONE);
                            } else {
                                dealerPriceTo.setVisibility(View.VISIBLE);
                                dealerPriceTo.setText(getResources().getString(R.string.ruppes) + " " + jsonObject.getString("dealer_price_to"));
                            }


                            // The unit separator dot follows dealer_price_unit, not the price
                            // values.
                            if (jsonObject.getString("dealer_price_unit").equalsIgnoreCase("") || jsonObject.getString("dealer_price_unit").equalsIgnoreCase("null")) {
                                dealerPriceUnit.setVisibility(View.GONE);
                                setDealertUnitDot.setVisibility(View.GONE);
                            } else {
                                dealerPriceUnit.setVisibility(View.VISIBLE);
                                setDealertUnitDot.setVisibility(View.VISIBLE);
                                dealerPriceUnit.setText(jsonObject.getString("dealer_price_unit"));
                            }


                            if (jsonObject.getString("dealer_price_value").equalsIgnoreCase("") || jsonObject.getString("dealer_price_value").equalsIgnoreCase("null")) {
                                dealerPriceValue.setVisibility(View.GONE);
                            } else {
                                dealerPriceValue.setVisibility(View.VISIBLE);
                                dealerPriceValue.setText(jsonObject.getString("dealer_price_value"));
                            }


                            // adv_scndimg, saved above, is read back here, and any value
                            // containing "null" hides the single image. Otherwise the image loads
                            // from Constants.IMAGE_UPLOAD_URL_LINK plus that name, with a
                            // placeholder, and setZoomSingleImage attaches the open handler from
                            // img_url_link.
                            if (sharedPref.getSaveAdvSingleImage(getApplicationContext()).contains("null") || sharedPref.getSaveAdvSingleImage(getApplicationContext()).isEmpty() ||
                                    sharedPref.getSaveAdvSingleImage(getApplicationContext()).equalsIgnoreCase("null") || sharedPref.getSaveAdvSingleImage(getApplicationContext()).equalsIgnoreCase("")) {
                                imageviewSingleAdveImage.setVisibility(View.GONE);
                            } else {
                                imageviewSingleAdveImage.setVisibility(View.VISIBLE);
                                Picasso.with(AdvertiseDetails.this).load(Constants.IMAGE_UPLOAD_URL_LINK + jsonObject.getString("adv_scndimg")).placeholder(R.drawable.no_immage).into(imageviewSingleAdveImage);
                                setZoomSingleImage();
                            }


                            //getting details for edit adv
                            sharedPref.setAdvEditDetailsForId(getApplicationContext(), jsonObject.getString("id"));
                            // The edit and delete actions read these values; the "id" saved just
                            // above is what adv_delete passes to saveDialogDelete.
                            sharedPref.setAdvEditDetailsForadvCatId(getApplicationContext(), jsonObject.getString("sub_category_id"));
                            sharedPref.setAdvEditDetailsForadvRegiId(getApplicationContext(), jsonObject.getString("reg_id"));
                            //end editing details for adv


                            sharedPref.setAdvName(getApplicationContext(),jsonObject.getString("adv_title"));

                            // Default images are used only when image is null and def_image
                            // exists. Only the first def_image entry (l == 0) becomes a page and a
                            // thumbnail; later entries are fetched but add nothing.
                            if (jsonObject.isNull("image") && !jsonObject.isNull("def_image")) {
                                imageDetailses.clear();
                                viewPagerTypeRecyclerView.setVisibility(View.GONE);
                                viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                                JSONArray imageArray = jsonObject.getJSONArray("def_image");
                                for (int l = 0; l < imageArray.length(); l++) {
                                    ImageDetails imageDetails = new ImageDetails();
                                    JSONObject imageObject = imageArray.getJSONObject(l);
                                    // A first entry with an image gives one page with empty title,
                                    // description and PDF link, plus one entry in each thumbnail
                                    // list. A null image stores the name no_image_available
                                    // instead.
                                    if (l == 0) {
                                        if (!imageObject.isNull("image")) {
                                            imageDetails.setImage(imageObject.getString("image"));
                                            shareSingleImage = imageObject.getString("image");
                                            image_list.add(imageObject.getString("image"));
                                            type_list.add("");
                                            isSelected.add(false);
                                        } else {
                                            imageDetails.setImage("no_image_available");
                                            image_list.add("no_image_available");
                                            type_list.add("");
                                            isSelected.add(false);
                                        }
                                        imageDetails.setTitle("");
                                        imageDetails.setDesc("");
                                        imageDetails.setPdfLink("");
                                        imageDetailses.add(imageDetails);
                                    }
                                }

                                // A new CustomPagerAdapter is built on each reply, because the
                                // previous and next handlers set the pager's adapter to null.
                                if (imageDetailses != null) {
                                    viewPagerTypeRecyclerView.setVisibility(View.GONE);
                                    viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                                    viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                                    customPageAdapter = new CustomPagerAdapter(AdvertiseDetails.this, imageDetailses);
                                    viewImageDetailsRecyclerView.setAdapter(customPageAdapter);
                                    customPageAdapter.notifyDataSetChanged();
                                }
                            }

                            // A null image hides the thumbnail strip; if def_image was present,
                            // the branch above has already filled the pager.
                            if (jsonObject.isNull("image")) {
                                viewPagerTypeRecyclerView.setVisibility(View.GONE);
                                viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                                advImageForDefaultImageForAdvDetails.setVisibility(View.GONE);
                                viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);

                            } else {
                                viewPagerTypeRecyclerView.setVisibility(View.VISIBLE);
                                viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                                advImageForDefaultImageForAdvDetails.setVisibility(View.GONE);
                                viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                                try {
                                    // getString on an array value returns its JSON text. An empty
                                    // or "null" value therefore leaves the lists empty and skips
                                    // the loop, and getJSONArray is reached only for real arrays.
                                    String tempIMGStr = jsonObject.getString("image");
                                    if (tempIMGStr.equalsIgnoreCase("") || tempIMGStr.isEmpty() || tempIMGStr.equalsIgnoreCase("null")) {
                                    } else {
                                        JSONArray imageArray = jsonObject.getJSONArray("image");
                                        // For a three-entry image array, the first entry gives two
                                        // pages and two thumbnails: its image, then its images
                                        // with title, description, PDF and type. Each later entry
                                        // adds one more, so both lists end at 4 and thumbnail p
                                        // opens page p. The cover thumbnail gets an empty type.
                                        for (int k = 0; k < imageArray.length(); k++) {
                                            ImageDetails imageDetails = new ImageDetails();
                                            ImageDetails imageDetailsFirst = new ImageDetails();
                                            JSONObject imageObject = imageArray.getJSONObject(k);
                                            if (k == 0) {
                                                if (!imageObject.isNull("image")) {
                                                    image_list.add(imageObject.getString("image"));
                                                    image_list.add(imageObject.getString("images"));
                                                    shareSingleImage = imageObject.getString("image");
                                                    isSelected.add(false);
                                                    isSelected.add(false);
                                                    type_list.add("");
                                                    type_list.add(imageObject.getString("adv_type"));
                                                    imageDetailsFirst.setImage(imageObject.getString("image"));
                                                    imageDetailsFirst.setTitle("");
                                                    imageDetailsFirst.setPdfLink("");
                                                    imageDetailsFirst.setDesc("");
                                                    imageDetailsFirst.setType("");
                                                    imageDetails.setTitle(imageObject.getString("adv_title"));
                                                    imageDetails.setImage(imageObject.getString("images"));
                                                    imageDetails.setDesc(imageObject.getString("adv_description"));
                                                    imageDetails.setPdfLink(imageObject.getString("adv_pdf"));
                                                    imageDetails.setType(imageObject.getString("adv_type"));
                                                } else {
                                                    imageDetails.setImage("no_image_available");
                                                    image_list.add("no_image_available");
                                                    type_list.add("");
                                                    isSelected.add(false);
                                                    imageDetailsFirst.setImage("no_image_available");
                                                    imageDetailsFirst.setTitle("");
                                                    imageDetailsFirst.setPdfLink("");
                                                    imageDetailsFirst.setDesc("");
                                                    imageDetailsFirst.setType("");
                                                }
                                            } else {
                                                image_list.add(imageObject.getString("images"));
                                                type_list.add(imageObject.getString("adv_type"));
                                                isSelected.add(false);
                                                imageDetails.setTitle(imageObject.getString("adv_title"));
                                                imageDetails.setImage(imageObject.getString("images"));
                                                imageDetails.setDesc(imageObject.getString("adv_description"));
                                                imageDetails.setPdfLink(imageObject.getString("adv_pdf"));
                                                imageDetails.setType(imageObject.getString("adv_type"));
                                            }
                                            if (k == 0) {
                                                imageDetailses.add(imageDetailsFirst);
                                                imageDetailses.add(imageDetails);
                                            } else {
                                                imageDetailses.add(imageDetails);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // This catch lies inside the advertise loop, so a bad image
                                    // array shows its message under the title ErrorIMG, and the
                                    // rest of the record is still parsed and shown.
                                    ex.printStackTrace();
                                    Utils.displayAlertDialog(AdvertiseDetails.this, "ErrorIMG", ex.getMessage() + "", getString(R.string.ok), false, "", null);
                                }

                                if (imageDetailses != null) {
                                    viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                                    // The thumbnail and page adapters are rebuilt from the lists
                                    // just filled, so each record starts with fresh adapters and
                                    // the page index stays aligned with the thumbnail index.
                                    horizontalListViewAdapter = new HorizontalListViewAdapter(this, image_list, type_list, isSelected);
                                    viewPagerTypeRecyclerView.setAdapter(horizontalListViewAdapter);
                                    horizontalListViewAdapter.notifyDataSetChanged();
                                    viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                                    customPageAdapter = new CustomPagerAdapter(this, imageDetailses);
                                    viewImageDetailsRecyclerView.setAdapter(customPageAdapter);
                                    customPageAdapter.notifyDataSetChanged();
                                    // With fewer than two thumbnails there is nothing to choose
                                    // between, so the strip is hidden. One image entry with both
                                    // image and images gives two thumbnails, so the strip stays
                                    // shown.
                                    if (image_list.size() < 2) {
                                        viewPagerTypeRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        viewPagerTypeRecyclerView.setVisibility(View.VISIBLE);
                                    }

                                    // Tapping thumbnail p marks it selected and moves the pager to
                                    // page p, which works only while the two lists are
                                    // index-aligned.
                                    viewPagerTypeRecyclerView.addOnItemTouchListener(
                                            new RecyclerItemClickListener(AdvertiseDetails.this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, final int position) {
                                                    horizontalListViewAdapter.setSelected(position);
                                                    horizontalListViewAdapter.notifyDataSetChanged();
                                                    viewImageDetailsRecyclerView.setCurrentItem(position);
                                                    customPageAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onLongItemClick(View view, int position) {

                                                }

                                            })
                                    );

                                    // The reverse direction: swiping to page p selects thumbnail p
                                    // and scrolls the strip to it. setOnPageChangeListener
                                    // replaces the listener set for an earlier record rather than
                                    // adding one.
                                    viewImageDetailsRecyclerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            horizontalListViewAdapter.setSelected(position);
                                            horizontalListViewAdapter.notifyDataSetChanged();
                                            viewPagerTypeRecyclerView.scrollToPosition(position);
                                            customPageAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                                            System.out.println("onPageScrolled");
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int arg0) {

                                        }
                                    });
                                }
                            }

                            // Kept for the share actions, which drop either value when it contains
                            // "null" or is empty.
                            titleWithSingleImg = jsonObject.getString("adv_title");
                            descWithSingleImage = jsonObject.getString("adv_description");
                            String responseStr = jsonObject.getString("adv_status") + "";
                            // The status and id saved here are read by
                            // requestForAdvertiseApproveReject; the status also recolours the
                            // buttons below.
                            sharedPref.setAdvStatusForApproveButton(getApplicationContext(), responseStr);

                            responseStr = jsonObject.getString("id") + "";
                            sharedPref.setAdvIdForApproveButton(getApplicationContext(), responseStr);

                            pdfvalue = jsonObject.getString("advertise_pdf");
                            // The PDF row shows only for a real path; its label text comes from a
                            // value stored in preferences, not from this reply.
                            if (!(pdfvalue.isEmpty()) && !(pdfvalue.toString().equalsIgnoreCase("null")) && !(pdfvalue.toString().equalsIgnoreCase(""))) {
                                pdftext.setText(sharedPref.getPdfText(getApplicationContext()));
                                pdftext.setVisibility(View.VISIBLE);
                                pdfTxtLayout.setVisibility(View.VISIBLE);
                            } else {
                                pdftext.setVisibility(View.GONE);
                                pdfTxtLayout.setVisibility(View.GONE);
                            }
                            setApproveRejectBTN(jsonObject.getString("adv_status"));

                            //get next record
                            String nextString = jsonObject.getString("next");
                            // next is empty or "null" when no record follows. Then the button is
                            // hidden and the two stored ids are set to null, so
                            // requestForNextRecord will not send. Otherwise next is an array, and
                            // the loop leaves the last entry's advertise_id, reg_id and
                            // category_id stored.
                            if (nextString.equalsIgnoreCase("") || nextString.isEmpty() || nextString.equalsIgnoreCase("null")) {
                                btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.GONE);
                                sharedPref.setAdvEditDetailsNextRecordAdvertise_id(getApplicationContext(), null);
                                sharedPref.setAdvEditDetailsNextRecordReg_id(getApplicationContext(), null);
                            } else {
                                btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.VISIBLE);
                                JSONArray nextArray = jsonObject.getJSONArray("next");
                                for (int j = 0; j < nextArray.length(); j++) {
                                    JSONObject nextObject = nextArray.getJSONObject(j);
                                    sharedPref.setAdvEditDetailsNextRecordAdvertise_id(getApplicationContext(), nextObject.getString("advertise_id"));
                                    sharedPref.setAdvEditDetailsNextRecordReg_id(getApplicationContext(), nextObject.getString("reg_id"));
                                    sharedPref.setAdvCategoryIdSpecificNext(getApplicationContext(), nextObject.getString("category_id"));

                                }
                            }

                            //get previous record
                            String prevString = jsonObject.getString("previous");
                            // Same handling for the previous record. Note that the reg id setter
                            // here is setAdvEditDetailsPreviousRecordReg_Id, while
                            // requestForPreviousRecord reads it with
                            // getAdvEditDetailsPreviousRecordRegi_id.
                            if (prevString.equalsIgnoreCase("") || prevString.isEmpty() || prevString.equalsIgnoreCase("null")) {
                                btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.GONE);
                                sharedPref.setAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext(), null);
                                sharedPref.setAdvEditDetailsPreviousRecordReg_Id(getApplicationContext(), null);

                            } else {
                                btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.VISIBLE);
                                JSONArray prevArray = jsonObject.getJSONArray("previous");
                                for (int k = 0; k < prevArray.length(); k++) {
                                    JSONObject prevObject = prevArray.getJSONObject(k);
                                    sharedPref.setAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext(), prevObject.getString("advertise_id"));
                                    sharedPref.setAdvEditDetailsPreviousRecordReg_Id(getApplicationContext(), prevObject.getString("reg_id"));
                                    sharedPref.setAdvCategoryIdSpecificPrev(getApplicationContext(), prevObject.getString("category_id"));
                                }
                            }

                            // The post date is reformatted by Utils.changeDateFormat, not by the
                            // private changeDateFormat of this class.
                            adv_date.setText(Utils.changeDateFormat(jsonObject.getString("adv_post_date")));
                            // Kept for the profile request that is sent once the loop ends.
                            regID = jsonObject.getString("reg_id");

                            if (jsonObject.getString("adv_title").toString().isEmpty() || jsonObject.getString("adv_title").toString().equalsIgnoreCase("null")) {
                                adv_title.setVisibility(View.GONE);
                            } else {
                                adv_title.setVisibility(View.VISIBLE);
                                adv_title.setText(Utils.firstLatterCapital(jsonObject.getString("adv_title")));
                            }
                            if (jsonObject.getString("link").toString().isEmpty() || jsonObject.getString("link").toString().equalsIgnoreCase("null")) {
                                adv_video_lyt.setVisibility(View.GONE);
                            } else {
                                String linkWithId = jsonObject.getString("link");
                                // Only the text after the last slash is kept and HTML-escaped into
                                // an embed iframe. A link ending in "/abc123" embeds abc123. A
                                // link with no slash is used whole, because lastIndexOf returns -1
                                // and substring then starts at 0.
                                String linkId = linkWithId.substring(linkWithId.lastIndexOf("/") + 1);
                                adv_video_lyt.setVisibility(View.VISIBLE);
                                adv_video.setVisibility(View.VISIBLE);
                                String frameVideo = "<html><body><iframe class=\"youtube-player\" type=\"text/html\" width=\"342\" height=\"300\" " +
                                        "src=\"http://www.youtube.com/embed/" + TextUtils.htmlEncode(linkId) + "\" frameborder=\"0\">" + "</body></html>";
                                // Returning false lets the WebView itself load any page the
                                // embedded player navigates to, instead of passing it to another
                                // app.
                                adv_video.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        return false;
                                    }
                                });
                                // The embedded player needs JavaScript. loadData shows the built
                                // HTML directly rather than fetching a page.
                                adv_video.getSettings().setJavaScriptEnabled(true);
                                adv_video.loadData(frameVideo, "text/html", "utf-8");
                            }

                            // A missing description also clears the old text, so a hidden row
                            // never keeps the previous record's description.
                            if (jsonObject.getString("adv_description").isEmpty() || jsonObject.getString("adv_description").toString().equalsIgnoreCase("null")) {
                                discriptionLYT.setVisibility(View.GONE);
                                adv_discription.setText("");
                            } else {
                                discriptionLYT.setVisibility(View.VISIBLE);
                                adv_discription.setText(jsonObject.getString("adv_description"));
                            }
                        }

                        logoLYT.setVisibility(View.VISIBLE);
                        // Sent only after every field of the details reply is used, because it
                        // changes ACTION to 4 and its reply is then parsed as a profile.
                        requestForDisplayUserProfile(regID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("exDT", "" + e);
                        Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                                getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }
                    break;


                // 201, 500 and every other code show the server's msg under the title Error.
                // optString makes msg "" when the key is absent.
                case 201:
                    Log.e("dt201", "" + msg);
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);

                    break;
                case 500:
                    Log.e("dt500", "" + msg);
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);

                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exDT", "" + e);
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the advapprovedreject.php reply. On 200 this screen closes and Home opens; any other
     * code keeps the screen and shows msg.
     */
    private void advertiseApproveRejectResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int code = responseJson.optJSONObject("data").optInt("code");
            String msg = responseJson.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    finish();
                    startActivity(new Intent(AdvertiseDetails.this, Home.class));
                    break;
                case 201:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the deleteadvertise.php reply. On 200 Home opens, and onBackPressed, which only
     * calls the superclass, closes this screen because the record is gone.
     */
    private void advertiseDeleteResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int code = responseJson.optJSONObject("data").optInt("code");
            String msg = responseJson.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    startActivity(new Intent(AdvertiseDetails.this, Home.class));
                    onBackPressed();
                    break;
                case 201:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Fills the poster's contact block from the userprofile array, then hides each row whose text
     * is empty or "null".
     */
    private void userProfileDisplayResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int code = responseJson.optJSONObject("data").optInt("code");
            String msg = responseJson.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = responseJson.optJSONObject("data").getJSONArray("userprofile");
                    String user_nameString = "", company_nameString = "";
                    // With several entries, the last one's values remain. The name and company are
                    // also kept as plain strings to decide their visibility below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        user_name.setText("Name : " + Utils.firstLatterCapital(jsonObject.getString("name")));
                        user_address.setText(jsonObject.getString("address"));
                        user_nameString = jsonObject.getString("name");
                        company_nameString = jsonObject.getString("company_name");
                        user_compney_name.setText("Company : " + jsonObject.getString("company_name"));
                        user_contact.setText(jsonObject.getString("contact_no"));
                        user_othor_contact.setText(jsonObject.getString("other_contact_no"));

                        // user_telephone and user_tele_contact are the same view, since init binds
                        // both to advUserTelephone. So the telephone row and the third call button
                        // use contact_no, and the fourth button uses other_contact_no.
                        user_telephone.setText(jsonObject.getString("contact_no"));
                        user_othor_telephone.setText(jsonObject.getString("other_contact_no"));

                        user_email.setText(jsonObject.getString("email"));
                        user_othor_email.setText(jsonObject.getString("other_email"));

                        user_website.setText(jsonObject.getString("website"));
                        strlinkUrl = jsonObject.getString("website");
                    }
                    if (user_nameString.equals("null") || user_nameString.isEmpty()) {
                        user_name.setVisibility(View.GONE);
                    } else {
                        user_name.setVisibility(View.VISIBLE);
                    }
                    if (company_nameString.equals("null") || company_nameString.isEmpty()) {
                        user_compney_name.setVisibility(View.GONE);
                    } else {
                        user_compney_name.setVisibility(View.VISIBLE);
                    }
                    // The list is emptied by the previous and next handlers, not here; on the
                    // first load it holds just these five views.
                    textViewList.add(user_address);
                    textViewList.add(user_email);
                    textViewList.add(user_othor_email);
                    textViewList.add(user_website);
                    textViewList.add(user_othor_website);

                    checkFieldIsEmpty(textViewList);

                    // Each phone row is shown or hidden by the text just set, so a value that is
                    // empty or "null" hides the whole row.
                    if (user_contact.getText().toString().isEmpty() || user_contact.getText().toString().equalsIgnoreCase("null")) {
                        user_contact_lyt.setVisibility(View.GONE);
                    } else {
                        user_contact_lyt.setVisibility(View.VISIBLE);
                    }

                    if (user_othor_contact.getText().toString().isEmpty() || user_othor_contact.getText().toString().equalsIgnoreCase("null")) {
                        user_othor_contact_lyt.setVisibility(View.GONE);
                    } else {
                        user_othor_contact_lyt.setVisibility(View.VISIBLE);
                    }

                    if (user_telephone.getText().toString().isEmpty() || user_telephone.getText().toString().equalsIgnoreCase("null")) {
                        user_telephone_lyt.setVisibility(View.GONE);
                    } else {
                        user_telephone_lyt.setVisibility(View.VISIBLE);
                    }

                    if (user_othor_telephone.getText().toString().isEmpty() || user_othor_telephone.getText().toString().equalsIgnoreCase("null")) {
                        user_othor_telephone_lyt.setVisibility(View.GONE);
                    } else {
                        user_othor_telephone_lyt.setVisibility(View.VISIBLE);
                    }

                    // The email row shows when user_email is neither empty nor "null", whatever
                    // other_email holds.
                    if (!user_email.getText().toString().isEmpty() && !user_email.getText().toString().equalsIgnoreCase("null")) {
                        email.setVisibility(View.VISIBLE);
                        user_email.setVisibility(View.VISIBLE);
                    } else {
                        email.setVisibility(View.GONE);
                        user_email.setVisibility(View.GONE);
                    }

                    // Worked cases: website "x" with other "" shows the heading; website "null"
                    // with other "" fails the middle test and hides it; website "x" with other
                    // "null" fails the last test and hides it.
                    if (!user_website.getText().toString().isEmpty() && (!user_website.getText().toString().equalsIgnoreCase("null") || !user_othor_website.getText().toString().isEmpty())
                            && !user_othor_website.getText().toString().equalsIgnoreCase("null")) {
                        website.setVisibility(View.VISIBLE);
                    } else {
                        website.setVisibility(View.GONE);
                    }

                    if (user_address.getText().toString().isEmpty() || user_address.getText().toString().equalsIgnoreCase("null")) {
                        address.setVisibility(View.GONE);
                        user_address.setVisibility(View.GONE);
                    } else {
                        address.setVisibility(View.VISIBLE);
                        user_address.setVisibility(View.VISIBLE);
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Unregisters the call-state listener with LISTEN_NONE, so it can no longer relaunch this
     * screen after it is gone.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers a call-state listener so the screen can be reopened after a call, then wires the
     * four call buttons. onDestroy unregisters the listener.
     */
    private void userCall() {
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager reports the current state right after registration. That first IDLE
        // does nothing, because isPhoneCalling starts false.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        user_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_CALL dials at once, with no dialer confirmation, so it needs
                    // CALL_PHONE. Without it startActivity throws SecurityException, whose message
                    // is shown in the alert.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + user_contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });

        user_othor_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + user_othor_contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });

        user_tele_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // user_tele_contact is bound to the same view as user_telephone, so this
                    // button dials the contact_no shown in the telephone row.
                    callIntent.setData(Uri.parse("tel:" + user_tele_contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });

        user_othor_tele_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + user_othor_telephone.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
    }

    /**
     * Kept in a field so onDestroy unregisters the same instance that userCall registered.
     */
    private PhoneCallListener phoneListener;

    /**
     * Watches call state so that, after a call, this screen can be reopened on the same
     * advertisement.
     */
    private class PhoneCallListener extends PhoneStateListener {

        /**
         * Set on OFFHOOK and cleared after the relaunch, so only an IDLE that follows a call
         * triggers it.
         */
        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // OFFHOOK marks that a call is under way, whether it was dialled from here or
            // answered.
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state && isPhoneCalling) {
                // a call started from here has ended: reopen this screen
                Intent intent = new Intent(AdvertiseDetails.this, AdvertiseDetails.class);
                // The relaunch carries the same four extras as the original intent. CLEAR_TOP plus
                // finish replaces this instance, and the new onCreate loads the record from the
                // ids in shared preferences.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("adv_id", adv_img_id);
                intent.putExtra("adv_status", adv_status);
                intent.putExtra("userAdvId", userAdv_Id);
                intent.putExtra("product_id", getIntent().getStringExtra("product_id"));
                startActivity(intent);
                finish();
                isPhoneCalling = false;
            }
        }
    }

    /**
     * "0" highlights approve and "1" highlights reject; any other value leaves the colours
     * unchanged. equals is case-sensitive, and value must not be null.
     */
    private void setApproveRejectBTN(String value) {
        if (value.equals("0")) {
            approve.setBackgroundColor(Color.parseColor("#48d29f"));
            approve.setTextColor(Color.parseColor("#ffffff"));
            reject.setBackgroundResource(R.drawable.btn_shape);
            reject.setTextColor(Color.parseColor("#48d29f"));
        } else if (value.equals("1")) {
            approve.setBackgroundResource(R.drawable.btn_shape);
            approve.setTextColor(Color.parseColor("#48d29f"));
            reject.setBackgroundColor(Color.parseColor("#48d29f"));
            reject.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Only the YES button sends the delete request; NO just closes the dialog.
     */
    public void saveDialogDelete(final String adv_id) {
        // setting dialog box
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForAdvertiseDelete(adv_id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void videoDisplay(String link) {
        // Unlike the iframe in advertiseDetailsResponse, this loads the link itself as a page,
        // with JavaScript, automatic pop-up windows and playback without a tap all enabled.
        adv_video.setWebViewClient(new WebViewClient());
        adv_video.getSettings().setJavaScriptEnabled(true);
        adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
        adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
        adv_video.setWebChromeClient(new WebChromeClient());
        adv_video.loadUrl(link);
    }

    private String changeDateFormat(String date) {
        String dateStringNew = "";
        // Parses with an English locale and formats with the default locale. On any parse error it
        // returns "", not the input.
        SimpleDateFormat parseSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            Date parsedDate = parseSDF.parse(date);
            SimpleDateFormat newSdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            dateStringNew = newSdf.format(parsedDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStringNew;
    }

    /**
     * Hides each view whose text is "" or "null" and shows the others, which an earlier record may
     * have hidden. It returns false if it hid any view and true otherwise.
     */
    private boolean checkFieldIsEmpty(ArrayList<TextView> list) {
        boolean noneEmpty = true;
        for (TextView textView : list) {
            if (textView.getText().toString().isEmpty() || textView.getText().toString().equalsIgnoreCase("null")) {
                textView.setVisibility(View.GONE);
                noneEmpty = false;
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }
        return noneEmpty;
    }

    private void getScreensize() {
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // xdpi is a float, so the division is not integer division. At 1080 by 1920 pixels and 432
        // dpi, the sides are 2.5 and about 4.44 inches, their squares 6.25 and about 19.75, and
        // screenInches is about 5.10.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

    }

    /**
     * Looks up every view, sets up the two horizontal lists and sets the header title. It reads
     * the product_id extra and the stored subcategory name, so both must be present.
     */
    private void init() {
        adv_img = (ImageView) findViewById(R.id.advImage);
        adv_video = (WebView) findViewById(R.id.advDE_link_video);
        adv_delete = (ImageView) findViewById(R.id.advDeleteImg);
        updateImg = (ImageView) findViewById(R.id.addUpdateImg);
        adv_title = (TextView) findViewById(R.id.displayAdvTitle);
        adv_cat = (TextView) findViewById(R.id.displayAdvCatSubCat);
        adv_id = (TextView) findViewById(R.id.displayAdvId);


        // The product_id extra must be present: getStringExtra returns null when it is missing,
        // and equalsIgnoreCase cannot be called on null. An empty id hides the label.
        if (getIntent().getStringExtra("product_id").equalsIgnoreCase("")) {
            adv_id.setVisibility(View.GONE);
        } else {
            adv_id.setVisibility(View.VISIBLE);
            adv_id.setText(getIntent().getStringExtra("product_id"));
        }

        advMRPPrice = (TextView) findViewById(R.id.advPrice);
        advDiscount = (TextView) findViewById(R.id.advDiscount);
        advFinalPrice = (TextView) findViewById(R.id.advFinalPrice);

        dealerPriceFrom = (TextView) findViewById(R.id.advDealerPriceFrom);
        dealerPriceTo = (TextView) findViewById(R.id.advDealerPriceTo);
        advPriceUnit = (TextView) findViewById(R.id.advPriceUnit);
        dealerPriceUnit = (TextView) findViewById(R.id.advDealerPriceUnit);
        dealerPriceValue = (TextView) findViewById(R.id.advDealerPriceValue);
        adv_link = (TextView) findViewById(R.id.displayAdvLink);
        adv_discription = (TextView) findViewById(R.id.discriptionTXT);
        adv_date = (TextView) findViewById(R.id.headingDate);
        adv_link_lyt = (LinearLayout) findViewById(R.id.linkLYTTwo);
        adv_video_lyt = (LinearLayout) findViewById(R.id.advDE_videoLYT);
        approve = (Button) findViewById(R.id.approveBTN);
        reject = (Button) findViewById(R.id.rejectBTN);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);


        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView at a time.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        image_list = new ArrayList<>();

        textViewList = new ArrayList<>();

        user_call_img = (ImageView) findViewById(R.id.userCallIMG);
        user_othor_call_img = (ImageView) findViewById(R.id.userOthorCallIMG);

        user_tele_call_img = (ImageView) findViewById(R.id.userTelCallIMG);
        user_othor_tele_call_img = (ImageView) findViewById(R.id.userOthorTelCallIMG);

        user_contact = (TextView) findViewById(R.id.advUserContact);
        user_othor_contact = (TextView) findViewById(R.id.advUserOthorContact);

        user_tele_contact = (TextView) findViewById(R.id.advUserTelephone);
        user_telephone = (TextView) findViewById(R.id.advUserTelephone);
        user_othor_telephone = (TextView) findViewById(R.id.advUserOthorTelephone);

        user_name = (TextView) findViewById(R.id.advUserName);
        user_compney_name = (TextView) findViewById(R.id.advUserCompneyName);
        address = (TextView) findViewById(R.id.Address);
        user_address = (TextView) findViewById(R.id.advUserAddress);
        email = (TextView) findViewById(R.id.Email);
        user_email = (TextView) findViewById(R.id.advUserEmail);
        user_othor_email = (TextView) findViewById(R.id.advUserOthorEmail);
        website = (TextView) findViewById(R.id.Website);
        user_website = (TextView) findViewById(R.id.advUserWesite);
        user_othor_website = (TextView) findViewById(R.id.advUserOthorWebsite);
        user_contact_lyt = (LinearLayout) findViewById(R.id.userCallLYT);
        user_othor_contact_lyt = (LinearLayout) findViewById(R.id.userOthorCallLYT);
        user_telephone_lyt = (LinearLayout) findViewById(R.id.userTelephoneLYT);
        user_othor_telephone_lyt = (LinearLayout) findViewById(R.id.userOthorTelephoneLYT);

        discriptionLYT = (LinearLayout) findViewById(R.id.discriptionLYT);
        advPriceTitleDTLYT = (LinearLayout) findViewById(R.id.advPriceTitleDTLYT);

        logoLYT = (LinearLayout) findViewById(R.id.logoLYT);
        // NEXT PREVIOUS INITIALIZATION
        viewImageDetailsRecyclerView = (ViewPager) findViewById(R.id.viewImageDetailsRecyclerView);
        ViewCompat.setNestedScrollingEnabled(viewImageDetailsRecyclerView, false);
        advImageForDefaultImageForAdvDetails = (ImageView) findViewById(R.id.advImageForDefaultImageForAdvDetails);
        btnTxtViewgetPreviousPageIdForAdvDetails = (TextView) findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails);
        btnTxtViewgetNextPageIdForAdvDetails = (TextView) findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails);
        finishAdvDetails = (ImageView) findViewById(R.id.finishAdvDetails);
        tvAdvertiseDetailsTitle = (TextView) findViewById(R.id.tvAdvertiseDetailsTitle);
        imageViewShareAdvertiseDetails = (ImageView) findViewById(R.id.imageViewShareAdvertiseDetails);
        changeScrollViewVisibility = (ScrollView) findViewById(R.id.changeScrollViewVisibility);
        advertiseDetailsInquiryLinearLayout = (LinearLayout) findViewById(R.id.advertiseDetailsInquiryLinearLayout);
        imageViewShareAdvertiseDetailsLinearLayout = (LinearLayout) findViewById(R.id.imageViewShareAdvertiseDetailsLinearLayout);

        txtMRP = (TextView) findViewById(R.id.txtMRP);
        txtDealerPrice = (TextView) findViewById(R.id.txtDealerPrice);
        setDealertPriceDot = (TextView) findViewById(R.id.setDealerPriceDot);
        setDealertUnitDot = (TextView) findViewById(R.id.setDealerUnitDot);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsappLayout);
        // These three layouts send their clicks to onClick, which picks the action by view id.
        whatsappLayout.setOnClickListener(this);
        advertiseDetailsInquiryLinearLayout.setOnClickListener(this);
        imageViewShareAdvertiseDetailsLinearLayout.setOnClickListener(this);
        type_list = new ArrayList<>();
        isSelected = new ArrayList<>();
        String source = sharedPref.getSubCategoryName(AdvertiseDetails.this);
        // The stored name must contain a ">". Only the part after the first one is shown, trimmed:
        // "Cars > Sedan" gives "Sedan", and a third part after another ">" is dropped.
        String[] wordsForCategory = source.split(">");
        tvAdvertiseDetailsTitle.setText(wordsForCategory[1].trim());
        viewPagerTypeRecyclerView = (RecyclerView) findViewById(R.id.viewPagerTypeRecyclerView);
        viewPagerTypeRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewPagerTypeRecyclerView.setLayoutManager(mLayoutManager);

        imageviewSingleAdveImage = (ImageView) findViewById(R.id.imageviewSingleAdveImage);
        pdftext = (TextView) findViewById(R.id.pdftext);
        pdfTxtLayout = (LinearLayout) findViewById(R.id.pdfTxtLayout);

    }

    @Override
    public void onClick(View v) {
        // Each of the three share actions does nothing until a details reply has set
        // shareSingleImage.
        switch (v.getId()) {
            case R.id.advertiseDetailsInquiryLinearLayout:
                shareEmailDetail();
                break;

            case R.id.imageViewShareAdvertiseDetailsLinearLayout:
                shareSingleAdvertiseDetail();
                break;

            case R.id.whatsappLayout:
                shareWhatsappDetail();
                break;
        }
    }

    private void shareSingleAdvertiseDetail() {

        // The image is fetched again at width 1800 with height 0, which Picasso reads as keeping
        // the aspect ratio, so a 900x600 image becomes 1800x1200. The existing shareTarget is
        // replaced by the new one.
        if (shareSingleImage != null && !shareSingleImage.isEmpty()) {
            Picasso.with(this)
                    .load(Constants.IMAGE_UPLOAD_URL_LINK + shareSingleImage)
                    .resize(1800,0)
                    .into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                            String title = "";
                            String description = "";
                            // A title or description containing "null" anywhere is dropped. The
                            // text is the title, a newline, then the description; with both
                            // dropped, it is just the newline.
                            if ((titleWithSingleImg.contains("null") || titleWithSingleImg.isEmpty() ||
                                    titleWithSingleImg.equalsIgnoreCase("") || titleWithSingleImg.equalsIgnoreCase("null"))) {

                            } else {
                                title = titleWithSingleImg;
                            }

                            if ((descWithSingleImage.contains("null") || descWithSingleImage.isEmpty() ||
                                    descWithSingleImage.equalsIgnoreCase("") || descWithSingleImage.equalsIgnoreCase("null"))) {

                            } else {
                                description = descWithSingleImage;
                            }
                            share.putExtra(Intent.EXTRA_TEXT, title + "\n" + description);
                            try {
                                startActivity(Intent.createChooser(share, "Share Image"));
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                                Toast.makeText(AdvertiseDetails.this, "", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

        }

    }

    public void shareWhatsappDetail() {
        if (shareSingleImage != null && !shareSingleImage.isEmpty()) {
            Picasso.with(this)
                    .load(Constants.IMAGE_UPLOAD_URL_LINK + shareSingleImage)
                    .resize(1800,0)
                    .into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));

                            String title = "";
                            String description = "";
                            // setPackage limits the share to that one app. When no activity can
                            // take the intent, the catch shows a toast instead.
                            share.setPackage("com.whatsapp");

                            if ((titleWithSingleImg.contains("null") || titleWithSingleImg.isEmpty() ||
                                    titleWithSingleImg.equalsIgnoreCase("") || titleWithSingleImg.equalsIgnoreCase("null"))) {

                            } else {
                                title = titleWithSingleImg;
                            }

                            if ((descWithSingleImage.contains("null") || descWithSingleImage.isEmpty() ||
                                    descWithSingleImage.equalsIgnoreCase("") || descWithSingleImage.equalsIgnoreCase("null"))) {

                            } else {
                                description = descWithSingleImage;
                            }
                            share.putExtra(Intent.EXTRA_TEXT, title + "\n" + description);
                            try {
                                startActivity(Intent.createChooser(share, "Share Image"));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(AdvertiseDetails.this, "WhatsApp have not been installed", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

        }
    }

    public void shareEmailDetail()
    {
        if (shareSingleImage != null && !shareSingleImage.isEmpty()) {
            Uri uri = null;
                // The body is the image's full URL, encoded so spaces or "&" cannot break the
                // mailto query; the subject is fixed text.
                uri
                        = Uri
                        .parse(
                                "mailto:?subject="
                                        + Uri.encode("your subject line here")
                                        + "&body="
                                        + Uri.encode(Constants.IMAGE_UPLOAD_URL_LINK + shareSingleImage));
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);

            // resolveActivity returns null when no app handles mailto, and then nothing is
            // started.
            if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(Intent.createChooser(intent, "Send message"));
            }
    }

    /**
     * Saves the bitmap as a PNG and returns a file Uri, or null when writing fails; a null result
     * goes into EXTRA_STREAM as is.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // A timestamp in the name gives each share its own file in the app's external pictures
            // folder, so an earlier share's file is not overwritten.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the file.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public void AllowRunTimePermission() {
        // Both branches request the permission with code 1, the value onRequestPermissionsResult
        // checks; the rationale branch only shows a toast first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AdvertiseDetails.this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(AdvertiseDetails.this, "CALL_PHONE permission Access Dialog", Toast.LENGTH_LONG).show();
            // Denied once before: the permission is asked for again after the rationale.
            ActivityCompat.requestPermissions(AdvertiseDetails.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            ActivityCompat.requestPermissions(AdvertiseDetails.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults, which arrives when the request is interrupted, counts as
                // refused and shows the toast; a grant needs no action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(AdvertiseDetails.this, "Permission Canceled", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

}
