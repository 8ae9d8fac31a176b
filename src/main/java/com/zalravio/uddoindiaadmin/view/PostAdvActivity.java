/*
 * Lets an admin fill in and submit an advertisement: it loads categories and subcategories from
 * the server, takes one image by camera or picker, an optional PDF, a list of audio entries and
 * saved keys for the title and description, then sends everything as one multipart upload. Every
 * BaseAPIService call reports to the single responseListener, which routes each reply by the
 * static ACTION value set just before the call, so only one such request should be in flight at a
 * time. Price settings are read from SessionManagerSharedPref into the upload and cleared on back,
 * on the back arrow and after a successful post. Title and description text are mirrored into the
 * same preferences on every edit, so the key dialogs can append to them. A successful upload shows
 * a message for five seconds and then opens Home.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.GridImageAdapter;
import com.zalravio.uddoindiaadmin.adaptor.MicroKeyDisplayAdapter;
import com.zalravio.uddoindiaadmin.adaptor.MicroKeyDisplayForDiscriptionAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.apiservice.UserClient;
import com.zalravio.uddoindiaadmin.interfaceclass.CheckedListener;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.AudioData;
import com.zalravio.uddoindiaadmin.model.MicroKeyDisplayData;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CheckedListener, whose onCheckBoxClick receives a count of ticked key rows and keeps
 * the select-all box of the open key dialog in step with it.
 */
public class PostAdvActivity extends AppCompatActivity implements CheckedListener {
    /**
     * Filled by the select-all box in the title key dialog and, through the same list object held
     * as UploadImageDetailsWithPdfFileOfUser.headerkeyList, by the adapter's single ticks; read by
     * that dialog's OK button. Static, so a new dialog replaces the previous list.
     */
    public static List<String> headerkeyList;
    /**
     * Same role as headerkeyList, but for the description key dialog (shared with
     * UploadImageDetailsWithPdfFileOfUser.discriptionKeyList).
     */
    public static List<String> discriptionKeyList;
    Cursor cursor;
    /**
     * Holds the picked PDF's URI as text. It is set from each PDF result and is not read when
     * building the upload.
     */
    String pdfGoogleDriveLink;
    LinearLayout adv_LYT;
    Button adv_next;
    ImageButton cemera_image;
    ImageView imgBackArrow;
    ImageButton bulk_image;
    /**
     * Map each name shown in a spinner to its server id. The category id is sent to fetch
     * subcategories, and the subcategory id becomes finalPostID. A repeated name keeps the id of
     * its last entry, because put replaces the earlier one.
     */
    private HashMap<String, String> spinnerMap_Category, spinnerMap_SubCategory;
    private EditText adv_titleED, adv_product_id, discriptionED, linkED, priceED, advpriceED_to;
    /**
     * Names in server order, used as the spinners' adapters. The subcategory list is cleared on
     * every category pick; the category list is only appended to.
     */
    private List<String> cetegory_type,subcetegory_type;
    /**
     * Content URI of the picked PDF. The upload asks the ContentResolver for its MIME type, so it
     * must be set whenever advpdfshow has text.
     */
    Uri uri;
    private BetterSpinner cetegory_type_select,subcetegorySelect;
    private RecyclerView recyclerView;
    private Button addaudioBtn;
    private Button mkOne, mkTwo,advpdf;
    private TextView advpdfshow,userAdvOwnImageRemovePdfLink;
    /**
     * Tells getMicroKeyResponse which dialog to open: 1 for the title keys and 2 for the
     * description keys. mkOne and mkTwo set it before sending the request.
     */
    public static int ADD_KEY;
    File file, pdfFile;
    CheckBox allCheck, chksite, chkprice;
    /**
     * Request codes for startActivityForResult. AddAudioActivity uses the literal 101 instead of a
     * named constant, and onActivityResult switches on all of them.
     */
    private static final int SELECT_FILE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int PICK_IMAGE_ID = 234;
    private static final int PDF_REQ_CODE = 235;
    /**
     * Kind of the most recent BaseAPIService request. It is static and overwritten by each new
     * request, so a reply is always parsed as whatever was started last.
     */
    private static int ACTION;
    /**
     * Values ACTION can take. They are matched in responseListener.onSuccess.
     */
    private final int GET_ALL_CATEGORY_REQUEST = 1, ADV_DATA_REQUEST = 2, DISPLAY_MICROKEY_REQUEST = 3, GET_ALL_SUBCATEGORY_REQUEST=4;
    private TextInputLayout input_adv_title, input_discription;
    private ImageView cemeraImagedisplay;
    private GridView image_gridview;
    /**
     * Paths of the images picked in this session. It is cleared when a new photo source is chosen
     * and copied into the image paths preference after each pick.
     */
    private ArrayList<String> image_list;
    SessionManagerSharedPref sharedPref;
    Bitmap bitmap = null;
    String[] name = null;
    private GridImageAdapter gridImageAdapter;

    private MicroKeyDisplayAdapter adapter;
    private MicroKeyDisplayForDiscriptionAdapter discriptionAdpter;
    private List<MicroKeyDisplayData> microKeyDisplayDataList,microKeyDisplayDataListDiscription;

    /**
     * Base64 JPEG strings filled by setImageListBase64 or the camera or picker result. An empty
     * string means no image. Only the first one is sent.
     */
    private String base64String_img_one = "", base64String_img_two = "",
            base64String_img_three = "", base64String_img_four = "", base64String_img_five = "";

    /**
     * Server id of the chosen subcategory, sent as the category field of the upload. It is ""
     * until a subcategory is picked and goes back to "" on each category pick, which is what makes
     * validateAdvData refuse to post.
     */
    private String finalPostID="";
    /**
     * PdfPathHolder is the local path of the chosen PDF, from FilePath.getPath. The upload reads
     * the file from it, and pdfFileName is its name with spaces replaced.
     */
    private String pdfFileName,PdfPathHolder;
    /**
     * Set while handling one audio result to record that an existing row was replaced, so the
     * entry is not appended again. It is reset at the end of that handling.
     */
    private boolean editFlag = false;
    /**
     * The last photo source chosen, kept so onRequestPermissionsResult can carry on with it once
     * permission is granted. It stays "" until the user picks a source.
     */
    private String userChoosenTask = "";
    private LinearLayout category_spinner;
    Uri outPutfileUri;
    /**
     * Set only by postAdvMessageDisplay, so a non-null value means a post has succeeded.
     * backIfNotPosted uses this to block going back during the closing message.
     */
    private Timer timer;
    private TextView txtTittle;
    private RelativeLayout setProductPrice;
    private ImageView imgSetProductPrice;

    /* audio*/
    private RecyclerView rv_audio_list;
    /**
     * audioList feeds the list on screen and audioArray is the JSON sent in the upload. Every add,
     * replace and delete touches the same index in both, so they stay in line.
     */
    private ArrayList<AudioData> audioList;
    private AudioAdapter audioAdapter;
    private JSONArray audioArray;
    /**
     * Container for the audio list. It is visible only while audioArray has entries.
     */
    private LinearLayout llRlMainAudio;
    /** The row whose edit icon opened AddAudioActivity, or -1 for a new entry. */
    private int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the form, starts the category request and wires every button. The upload itself
        // starts only from adv_next.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_adv);
        // Permission checks run once at start. If a prompt appears, its result reaches
        // onRequestPermissionsResult while userChoosenTask is still "", so no camera or picker
        // opens.
        Utils.checkCameraPermission(this);
        Utils.checkMediaPermission(this);
        // Must run before anything below, because it finds every view used here and sets
        // sharedPref.
        init();
        adv_titleED.addTextChangedListener(new MyTextWatcher(adv_titleED));
        discriptionED.addTextChangedListener(new MyTextWatcher(discriptionED));
        // First server call. ACTION becomes GET_ALL_CATEGORY_REQUEST, so its reply fills the
        // category spinner.
        requestForGetAllCategory();
        userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Clearing advpdfshow's text is what makes the upload take the branch without a
               // PDF. PdfPathHolder and uri keep their old values.
               advpdfshow.setText("");
               advpdfshow.setVisibility(View.GONE);
               userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
           }
       });
        advpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.checkPermission returns false nothing opens. The permission result
                // handler only resumes photo tasks, so the user has to tap again after granting.
                if (Utils.checkPermission(PostAdvActivity.this)) {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The picked document comes back through onActivityResult under PDF_REQ_CODE.
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);
                }
            }
        });

        cemera_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        bulk_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bulk image screen and finishes this one, so any form input is
                // discarded.
                Intent intent = new Intent(PostAdvActivity.this, AddBulkImages.class);
                startActivity(intent);
                finish();
            }
        });

        mkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ADD_KEY is set before the request so the reply opens the title key dialog. mkTwo
                // does the same with 2 for the description dialog.
                ADD_KEY = 1;
                requestForDisplayMicroKey(String.valueOf(sharedPref.getRegId(PostAdvActivity.this)));
            }
        });

        mkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADD_KEY = 2;
                requestForDisplayMicroKey(String.valueOf(sharedPref.getRegId(PostAdvActivity.this)));
            }
        });

        try {
            // Runs after init, which has already called removeImagePaths. A null list or bad index
            // is swallowed and the grid is left without an adapter.
            ArrayList<String> image_List = sharedPref.getImagePaths(this);
            if (image_List.size() != 0) {

                gridImageAdapter = new GridImageAdapter(PostAdvActivity.this, image_List);
                image_gridview.setAdapter(gridImageAdapter);
            }
        } catch (NullPointerException | IndexOutOfBoundsException ex) {
        }

        adv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Images are encoded before validation, so this file reading also happens on a tap
                // that validation then rejects.
                setImageListBase64();
                if (!validateAdvData())
                    return;

                // The multipart parts are built synchronously inside this call, so clearing the
                // price afterwards does not change what is sent. Only the HTTP exchange runs on
                // another thread.
                requestForAdvertiseData();
                sharedPref.setPrice(PostAdvActivity.this,"");

            }
        });

        addaudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editPosition -1 marks the returning audio entry as new, so onActivityResult
                // appends it instead of replacing a row.
                Intent intent = new Intent(PostAdvActivity.this, AddAudioActivity.class);
                editPosition = -1;
                startActivityForResult(intent, 101);
            }
        });
        // Runs after init, so its any-field rule is what finally decides whether the price icon
        // shows.
        imgProductDisplayStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the price icon when the user comes back to this screen, for example from
        // SetProductPriceActivity.
        imgProductDisplayStatus();
    }

    /**
     * Shows the price icon when at least one of seven price preferences is non-empty, and hides it
     * otherwise. For example, only a dealer "to" price set is enough to show it. Discount,
     * display-to and dealer display-to are not checked.
     */
    private void imgProductDisplayStatus(){
        imgSetProductPrice.setVisibility(View.GONE);
        if (!sharedPref.getPrice(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
        if (!sharedPref.getPriceUnit(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
        if (!sharedPref.getFinalPrice(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
        if (!sharedPref.getDealerPriceFrom(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
        if (!sharedPref.getDealerPriceTo(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
        if (!sharedPref.getDealerPriceUnit(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
        if (!sharedPref.getDealerPriceValue(this).equalsIgnoreCase(""))
            imgSetProductPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Expects {"data": {"code", "msg", "Subcategory": [{"name", "id"}]}}. A reply without "data"
     * makes optJSONObject return null, and the resulting NullPointerException is caught and shown
     * as a dialog.
     */
    private void parseSubCatResponse(String response) {
        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String statusMsg = jsonObject.optJSONObject("data").optString("msg");
            switch (statusCode) {
                case 200: {
                    JSONArray Jarray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    // Fills both the name-to-id map and the list shown. Both were cleared by the
                    // category listener before the request, so only this category's subcategories
                    // appear.
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        spinnerMap_SubCategory.put(object.getString("name"), object.getString("id"));
                        subcetegory_type.add(object.getString("name"));
                    }
                    subcetegorySelect.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subcetegory_type));
                    // The subcategory spinner stays hidden from init until a reply with code 200
                    // arrives.
                    subcetegorySelect.setVisibility(View.VISIBLE);
                    subcetegorySelect.setFocusable(true);
                    break;
                }
                case 201: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                // Code 202 ends quietly, with no dialog and the spinner left hidden.
                case 202: {
                    break;
                }
                case 500: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                default: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Same reply shape as parseSubCatResponse, with a "category" array. cetegory_type is not
     * cleared first, so a second reply would add duplicate names. Only onCreate requests it.
     */
    private void getAllCategoryRequest(String response) {
        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String statusMsg = jsonObject.optJSONObject("data").optString("msg");
            switch (statusCode) {
                case 200: {
                    JSONArray Jarray = jsonObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        spinnerMap_Category.put(object.getString("name"), object.getString("id"));
                        cetegory_type.add(object.getString("name"));
                    }
                    cetegory_type_select.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cetegory_type));
                    break;
                }
                case 201: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 202: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 500: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                default: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles a reply routed as ADV_DATA_REQUEST. Code 200 hides the keyboard and shows the posted
     * message, and any other code shows the server's msg.
     */
    private void advertiseDataRequest(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String statusMsg = jsonObject.optJSONObject("data").optString("msg");
            // The focused view may be null. It is passed to Utils.hideSoftKeyboard as it is.
            View view = getCurrentFocus();
            switch (statusCode) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    postAdvMessageDisplay();
                    break;
                case 201:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Builds fresh key lists on every reply, each row unticked, so a dialog never shows ticks left
     * over from an earlier one.
     */
    private void getMicroKeyResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String statusMsg = jsonObject.optJSONObject("data").optString("msg");
            switch (statusCode) {
                case 200: {
                    JSONArray Jarray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyDisplayDataList = new ArrayList<>();
                    microKeyDisplayDataListDiscription = new ArrayList<>();
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        // The same data object goes into both lists. Only one dialog is built per
                        // reply, chosen by ADD_KEY, so ticks do not carry over between the title
                        // and description dialogs.
                        MicroKeyDisplayData data = new MicroKeyDisplayData();
                        data.setMkName(object.getString("microkey"));
                        data.setCheck(false);
                        microKeyDisplayDataList.add(data);

                        microKeyDisplayDataListDiscription.add(data);
                    }

                    // An ADD_KEY other than 1 or 2 drops the keys and opens nothing.
                    switch (ADD_KEY) {
                        case 1:
                            customDialog();
                            break;
                        case 2:
                            customDialogForDiscription();
                            break;

                    }

                    break;

                }
                case 201: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 202: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 500: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
                default: {
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", statusMsg, getString(R.string.ok), false, "", null);
                    break;
                }
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseData() {
        // Posting goes straight to the multipart upload, not through BaseAPIService or
        // responseListener.
        UploadPdfFileWithNameAndDesc();
    }

    private void requestForGetAllCategory() {
        try {
            // ACTION must be set before the service is created, because the reply is routed by its
            // value when it arrives. The request body is an empty JSON object.
            ACTION = GET_ALL_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(this, "", "getallParentCategoryForDropdown.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    private void requestForGetAllSubCategory(String categoryId) {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The category id comes from spinnerMap_Category. A name not found there gives null.
            jsonObject.put("category_id", categoryId);
            new BaseAPIService(this, "", "getallSubcategoryForDropdown.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    private void requestForDisplayMicroKey(String getRegId) {
        try {
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // Sends the registered id from preferences as text under "regId".
            jsonObject.put("regId", getRegId);
            new BaseAPIService(this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, "" + getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /** Response Listener for API */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case GET_ALL_CATEGORY_REQUEST:
                    getAllCategoryRequest(response);
                    break;
                case ADV_DATA_REQUEST:
                    Log.e("1833: ", response);
                    advertiseDataRequest(response);
                    break;
                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(response);
                    break;
                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A transport failure shows the error's text, whatever request it belonged to.
            Utils.displayAlertDialog(PostAdvActivity.this, "Error", "" + error, "OK", false, "", null);
        }
    };

    /**
     * Checks the raw text without trimming, so a title of only spaces passes. It is called from
     * MyTextWatcher, not from validateAdvData.
     */
    private boolean validateAdvTitle() {
        if (adv_titleED.getText().toString().isEmpty()) {
            input_adv_title.setError(getString(R.string.err_msg_adv_title));
            requestFocus(adv_titleED);
            return false;
        } else {
            input_adv_title.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Trims before checking, so "   " fails and puts the error on the description's
     * TextInputLayout.
     */
    private boolean validateAdvDiscription() {
        if (discriptionED.getText().toString().trim().isEmpty()) {
            input_discription.setError(getString(R.string.err_msg_discrip));
            requestFocus(discriptionED);
            return false;
        } else {
            input_discription.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only category and subcategory must be filled to post. Example: category "Books" chosen but
     * no subcategory picked leaves finalPostID "", so the sub category message shows and false is
     * returned.
     */
    private boolean validateAdvData() {
        if (cetegory_type_select.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), "CategoryName Should Not Be Empty.", getString(R.string.ok), false, "", null);
            return false;
        }
       else if(finalPostID.equalsIgnoreCase(""))
        {
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), "Please select sub category", getString(R.string.ok), false, "", null);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows a non-cancelable posted message. After 5000 ms the timer's thread dismisses it, clears
     * the ten price preferences, opens Home and finishes this activity.
     */
    private void postAdvMessageDisplay() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage(getResources().getString(R.string.adv_posted));
        build.setCancelable(false);
        final AlertDialog closedialog = build.create();
        closedialog.show();
        // Kept in a field, not a local, so backIfNotPosted can tell that a post already succeeded.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer.cancel(); //this will cancel the timer of the system
                sharedPref.setPrice(PostAdvActivity.this,"");
                sharedPref.setDiscount(PostAdvActivity.this,"");
                sharedPref.setFinalPrice(PostAdvActivity.this,"");
                sharedPref.setPriceUnit(PostAdvActivity.this,"");
                sharedPref.setDealerPriceFrom(PostAdvActivity.this,"");
                sharedPref.setDealerPriceTo(PostAdvActivity.this,"");
                sharedPref.setDealerPriceUnit(PostAdvActivity.this,"");
                sharedPref.setDealerPriceValue(PostAdvActivity.this,"");
                sharedPref.setDealerDisplayTo(PostAdvActivity.this,"");
                sharedPref.setDisplayTo(PostAdvActivity.this,"");

                Intent intent = new Intent(PostAdvActivity.this, Home.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    /**
     * Goes back only while no post has succeeded. Once timer is set, back is left to the scheduled
     * move to Home.
     */
    void backIfNotPosted() {
        if (timer == null) {
            onBackPressed();
        }
    }

    /**
     * Shows the lock message for five seconds, then opens Home. The dialog can be cancelled, but
     * the timer still fires and leaves the screen.
     */
    private void getCategoryLockMessage() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage(getResources().getString(R.string.lock_category_msg));
        build.setCancelable(true);
        final AlertDialog closedialog = build.create();
        closedialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer.cancel(); //this will cancel the timer of the system
                Intent intent = new Intent(PostAdvActivity.this, Home.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. The preference resets below still run,
        // so the next form starts without saved keys or prices.
        super.onBackPressed();
        sharedPref.removeMicrokeyDataForDiscription(PostAdvActivity.this);
        sharedPref.removeMicrokeyDataForTitle(PostAdvActivity.this);

        sharedPref.setPrice(this,"");
        sharedPref.setDiscount(this,"");
        sharedPref.setFinalPrice(this,"");
        sharedPref.setPriceUnit(this,"");
        sharedPref.setDealerPriceFrom(this,"");
        sharedPref.setDealerPriceTo(this,"");
        sharedPref.setDealerPriceUnit(this,"");
        sharedPref.setDealerPriceValue(this,"");
        sharedPref.setDealerDisplayTo(this,"");
        sharedPref.setDisplayTo(this,"");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed already removes both saved key texts, so the two calls after it
                // repeat that work.
                this.onBackPressed();
                sharedPref.removeMicrokeyDataForDiscription(PostAdvActivity.this);
                sharedPref.removeMicrokeyDataForTitle(PostAdvActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Two-digit month in the device's default time zone, for example "03" for March.
     */
    private String getCurrentMonth() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat;
        Date now;
        simpleDateFormat = new SimpleDateFormat("MM");
        now = new Date();
        return simpleDateFormat.format(now);
    }

    /**
     * Two-digit day of the month, for example "05" on the fifth.
     */
    private String getCurrentDate() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat;
        Date now;
        simpleDateFormat = new SimpleDateFormat("dd");
        now = new Date();
        return simpleDateFormat.format(now);
    }

    /**
     * Returns a value from 0 to 998 inclusive. nextInt's bound is exclusive.
     */
    private int randomNo() {
        Random rand = new Random();
        return rand.nextInt(999);
    }

    /**
     * Reads the image at path and returns it as Base64 JPEG text. Used by setImageListBase64 for
     * each stored path.
     */
    private String encodeImage(String path) {
        File imagefile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagefile);
        } catch (FileNotFoundException e) {
        }
        // A missing file leaves fis null, and an unreadable one decodes to null. Either way bm is
        // null, so compress throws a NullPointerException, which setImageListBase64 catches.
        Bitmap bm = BitmapFactory.decodeStream(fis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /*
          Compress the bitmap to JPEG at 60 percent quality,
          then encode the bytes to base 64.
         */
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // now copying the compressed image in ByteArrayOutputStream variable baos to byte array
        byte[] byteArrayImage = baos.toByteArray();
        //encodig the byte array image to string
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Re-encodes up to five stored image paths into the matching slots. A count of 0 or more than
     * 5 matches no case and leaves every slot as it was.
     */
    private void setImageListBase64() {
        try {
            // Example: three stored paths fill slots one to three, and slots four and five keep
            // any earlier values. Each case reads the preference again for every path.
            switch (sharedPref.getImagePaths(this).size()) {
                case 1:

                    base64String_img_one = encodeImage(sharedPref.getImagePaths(this).get(0));

                    break;
                case 2:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(this).get(1));
                    break;

                case 3:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(this).get(2));
                    break;

                case 4:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(this).get(2));
                    base64String_img_four = encodeImage(sharedPref.getImagePaths(this).get(3));
                    break;

                case 5:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(this).get(2));
                    base64String_img_four = encodeImage(sharedPref.getImagePaths(this).get(3));
                    base64String_img_five = encodeImage(sharedPref.getImagePaths(this).get(4));
                    break;
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Offers camera, picker or cancel. Both real choices drop earlier picks first, so only the new
     * image is kept.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Clearing the list and the stored paths before capturing also stops
                    // setImageListBase64 from overwriting the camera image in slot one.
                    image_list.clear();
                    sharedPref.removeImagePaths(PostAdvActivity.this);
                    userChoosenTask = "Take Photo";
                    // The task is saved before the check, so if a permission prompt appears,
                    // onRequestPermissionsResult can start the same action once it is granted.
                    if (Utils.checkCameraPermission(PostAdvActivity.this))
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(PostAdvActivity.this);
                    userChoosenTask = "Choose from Library";

                    if (Utils.checkPermission(PostAdvActivity.this))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Utils.PERMISSION_REQUEST_CODE is the one the Utils permission checks use. Other codes
            // are ignored.
            case Utils.PERMISSION_REQUEST_CODE:
                // when request is cancelled, the results array are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is looked at. The earlier choice decides which action
                    // starts.
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        onPickImage();
                }
                break;
        }
    }

    /**
     * No output URI is given, so the camera returns only a small thumbnail bitmap under the "data"
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * ImagePicker builds the chooser. Its result comes back under PICK_IMAGE_ID and is decoded
     * with ImagePicker.getImageFromResult.
     */
    public void onPickImage() {
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(PostAdvActivity.this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }

    /**
     * Opens a generic image chooser whose result carries the SELECT_FILE request code.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Loads the picked image, shows it, resolves its file path and makes that path the only stored
     * image path. An I/O or null-path failure is swallowed, leaving whatever part already ran.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                outPutfileUri = data.getData();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArrayImage = baos.toByteArray();
                cemeraImagedisplay.setImageBitmap(bm);

                // getPath can return null for URIs it does not recognise. new File(null) then
                // throws a NullPointerException, which the catch below absorbs, so the grid is not
                // updated.
                file = new File(getPath(this, outPutfileUri));

                sharedPref.removeImagePaths(PostAdvActivity.this);
                image_list.add(file + "");
                sharedPref.setImagePaths(PostAdvActivity.this, image_list); //set the imagepath to the sharedprefrence

                // The grid is rebuilt from the preference just written, not from image_list
                // directly.
                image_gridview.setAdapter(new GridImageAdapter(PostAdvActivity.this, sharedPref.getImagePaths(this)));
            } catch (IOException ex) {
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Returns the file path stored for the given URI, or null.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        // Turns a content or file URI into a local file path, using the MediaStore "_data" column
        // for content URIs.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Log.i("URI", uri + "");
        String result = uri + "";
        // DocumentProvider  //
        if (isKitKat && (result.contains("media.documents"))) {
            // Media document URIs end in a segment of the form type%3Aid, "%3A" being the
            // URL-encoded colon. Example: ".../document/image%3A42" gives type "image" and id
            // "42", which becomes the _id query argument. A segment without "%3A" gives an array
            // of one item.
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            String[] dat = imgary.split("%3A");
            String docId = dat[1];
            String type = dat[0];
            Uri contentUri = null;
            // Only "image" is mapped to a MediaStore table. For video or audio, contentUri stays
            // null and is passed to the query as it is.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
            } else if ("audio".equals(type)) {
            }
            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{
                    dat[1]
            };
            return getDataColumn(context, contentUri, selection, selectionArgs);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries one column, "_data", and returns its value from the first row, or null when the
     * cursor is null or empty.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // The finally block closes the cursor on every exit, including the early return of the
            // value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Saves the camera thumbnail as a JPEG and puts its Base64 text straight into slot one.
     */
    private void onCaptureImageResult(Intent data) {

        // Reads the thumbnail bitmap the capture intent returns in its "data" extra. The caller
        // has already checked that data is not null.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 60, bytes);


        byte[] byteArrayImage = bytes.toByteArray();

        // The file is named after the current time in milliseconds, for example 1234 gives
        // "1234.jpg" in the external storage root.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // Write failures are ignored. The saved file is never added to the image paths, so the
            // upload uses only the slot-one text set below.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
        }


        // The camera path fills slot one directly. Picked images are re-encoded by
        // setImageListBase64 when their file is found.
        base64String_img_one = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        cemeraImagedisplay.setImageBitmap(thumbnail);

    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every request code. The default branch calls it again for codes not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PDF_REQ_CODE:
                try {
                    // Ignores a cancelled pick or one that returned no URI. Any exception in this
                    // branch is swallowed.
                    if (requestCode == PDF_REQ_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

                        if(data.getData() != null) {
                            pdfGoogleDriveLink = data.getData()+"";
                        }
                        if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                            int folderIdindex = pdfGoogleDriveLink.lastIndexOf("/");
                            if (folderIdindex != -1) pdfGoogleDriveLink.substring(0, folderIdindex);
                            // Keeps the URI so the upload can ask the ContentResolver for the
                            // PDF's MIME type.
                            uri =  data.getData();

                            // On every version the path comes from FilePath, which copies a
                            // document without a readable path into the cache folder.
                            PdfPathHolder = FilePath.getPath(this, uri);

                            if (PdfPathHolder != null) {
                                // Shows only the name after the last slash, for example
                                // "/cache/report.pdf" shows "report.pdf". Filling this view is
                                // what later selects the upload branch with a PDF.
                                String shownFileName = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                                advpdfshow.setText(shownFileName);
                                advpdfshow.setVisibility(View.VISIBLE);
                                userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } catch (Exception e) {
                }

                break;
            case REQUEST_CAMERA:
                // A cancelled capture returns no data.
                if (resultCode == Activity.RESULT_OK && data != null)
                    onCaptureImageResult(data);

                break;

            case PICK_IMAGE_ID:
                try {
                    // A cancelled pick leaves bitmap or data null, and the NullPointerException
                    // that follows is caught before anything changes.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri = data.getData();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    // Slot one holds the shown image; setImageListBase64 re-encodes it from its
                    // file when the path below is found.
                    base64String_img_one = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    cemeraImagedisplay.setImageBitmap(bitmap);

                    // If the path can't be resolved, new File(null) throws only after slot one and
                    // the preview are set. The image is still sent but does not appear in the
                    // grid.
                    file = new File(getPath(this, outPutfileUri));

                    sharedPref.removeImagePaths(PostAdvActivity.this);
                    image_list.add(file + "");
                    sharedPref.setImagePaths(PostAdvActivity.this, image_list); //set the imagepath to the sharedprefrence

                    image_gridview.setAdapter(new GridImageAdapter(PostAdvActivity.this, sharedPref.getImagePaths(this)));
                } catch (NullPointerException ex) {
                }
                break;

            // Result from AddAudioActivity. An entry from a row's edit icon replaces that row in
            // audioArray, which is what gets uploaded, and in audioList; any other is appended to
            // audioArray. In audioList, an entry whose id matches replaces the old row, otherwise
            // it is appended.
            case 101:
                // Builds the JSON entry sent in the upload. The returned "code" extra is stored
                // under the "embadCode" key.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", data.getStringExtra("title"));
                    jsonObject.put("embadCode", data.getStringExtra("code"));
                    jsonObject.put("place", data.getStringExtra("place"));
                    jsonObject.put("language", data.getStringExtra("language"));
                    jsonObject.put("duration", data.getStringExtra("duration"));
                    AudioData audioData = new AudioData();
                    audioData.setTitle(data.getStringExtra("title"));
                    audioData.setEmbadCode(data.getStringExtra("code"));
                    audioData.setPlace(data.getStringExtra("place"));
                    audioData.setLanguage(data.getStringExtra("language"));
                    audioData.setDuration(data.getStringExtra("duration"));
                    // Example: after editing row 2, both audioArray and audioList get the new
                    // entry at index 2, and editFlag stops it being appended as well.
                    if (editPosition >= 0) {
                        audioArray.put(editPosition, jsonObject);
                        audioList.set(editPosition, audioData);
                        editFlag = true;
                        editPosition = -1;
                    } else audioArray.put(jsonObject);
                    // A returned "id" means an edited entry: look for its row to replace.
                    if (data.getStringExtra("id") != null) {
                        audioData.setId(data.getStringExtra("id"));
                        for (int i = 0; i < audioList.size(); i++) {
                            if (audioList.get(i).getId().equalsIgnoreCase(data.getStringExtra("id"))) {
                                audioList.set(i, audioData);
                                editFlag = true;
                            }
                        }
                    }

                    if (!editFlag)
                        audioList.add(audioData);
                    // Reset so the next result starts out treated as new.
                    editFlag = false;
                    audioAdapter.notifyDataSetChanged();
                    // The audio block follows audioArray's size, which matches audioList after any
                    // add or replace.
                    if (audioArray.length() > 0)
                        llRlMainAudio.setVisibility(View.VISIBLE);
                    else llRlMainAudio.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * helper to retrieve the path of an image URI
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        // A null cursor falls back to the URI's own path. Otherwise the DATA column of the first
        // row is returned.
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Opens a non-cancelable dialog listing the server's keys for the title. OK appends the chosen
     * ones below the saved title text.
     */
    public void customDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(PostAdvActivity.this).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        allCheck = (CheckBox) dialogView.findViewById(R.id.allChecked);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets this activity and reports its tick counts through onCheckBoxClick.
        adapter = new MicroKeyDisplayAdapter(PostAdvActivity.this, microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);
        // One new list is assigned to both static fields, so single ticks recorded through
        // UploadImageDetailsWithPdfFileOfUser.headerkeyList and the select-all below fill the same
        // list read by OK.
        headerkeyList = UploadImageDetailsWithPdfFileOfUser.headerkeyList = new ArrayList<>();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox allCheckBox = (CheckBox) v;
                // Ticking select-all ticks every row and adds each name. Unticking clears the
                // list. Example: with keys a, b and c, a tick gives [a, b, c] and an untick gives
                // [].
                for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                    MicroKeyDisplayData data = microKeyDisplayDataList.get(i);
                    data.setCheck(allCheckBox.isChecked());
                    adapter.notifyDataSetChanged();
                    if (allCheckBox.isChecked()) {
                        headerkeyList.add(data.getMkName());
                    } else {
                        headerkeyList.clear();
                    }
                }
            }
        };

        allCheck.setOnClickListener(clickListener);

        Button okBtn = (Button) dialogView.findViewById(R.id.mkDataOkBTN);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.mkDataCancelBTN);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();

                // Each key is followed by a newline. Example: [red, leather] gives
                // "red\nleather\n".
                for (String details : headerkeyList) {
                    builder.append(details + "\n");
                }

                // With saved title text "Shoes", the field becomes "Shoes\nred\nleather\n". With
                // nothing saved, only the keys are shown.
                if (!sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this).equalsIgnoreCase("")
                        && !sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this).equalsIgnoreCase(null)) {
                    adv_titleED.setText(sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this) + "\n" + builder.toString());
                } else {
                    adv_titleED.setText(builder.toString());
                }
                // setText above already fired MyTextWatcher, which saved the trimmed text. This
                // call then replaces it with the untrimmed text, trailing newline included.
                sharedPref.setMicrokeyDataForTitle(PostAdvActivity.this,adv_titleED.getText().toString());
                dialog.cancel();
            }
        });

    }

    /**
     * Same flow as customDialog, using the description list, the description adapter and
     * discriptionKeyList.
     */
    public void customDialogForDiscription() {
        View dialogView = getLayoutInflater().inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(PostAdvActivity.this).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        recyclerView = (RecyclerView) dialogView.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        discriptionAdpter = new MicroKeyDisplayForDiscriptionAdapter(PostAdvActivity.this, microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);
        // allCheck is reassigned here, so onCheckBoxClick always acts on the box of the dialog
        // opened last.
        allCheck = (CheckBox) dialogView.findViewById(R.id.allChecked);
        // The same list is shared with UploadImageDetailsWithPdfFileOfUser.discriptionKeyList, so
        // the adapter's single ticks and the OK button see the same entries.
        discriptionKeyList = UploadImageDetailsWithPdfFileOfUser.discriptionKeyList = new ArrayList<>();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox allCheckBox = (CheckBox) v;
                for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                    MicroKeyDisplayData data = microKeyDisplayDataListDiscription.get(i);
                    data.setCheck(allCheckBox.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if (allCheckBox.isChecked()) {
                        discriptionKeyList.add(data.getMkName());
                    } else {
                        discriptionKeyList.clear();
                    }
                }
            }
        };

        allCheck.setOnClickListener(clickListener);

        Button okBtn = (Button) dialogView.findViewById(R.id.mkDataOkBTN);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.mkDataCancelBTN);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();

                for (String details : discriptionKeyList) {
                    builder.append(details + "\n");

                }
                // Existing description text comes first, then a newline, then the keys. The result
                // is saved again after the watcher's trimmed save.
                if (!sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this).equalsIgnoreCase("")
                        && !sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this).equalsIgnoreCase(null))
                    discriptionED.setText(sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this) + "\n" + builder.toString());
                else
                discriptionED.setText(builder.toString());

                sharedPref.setMicrokeyDataForDiscription(PostAdvActivity.this,discriptionED.getText().toString());
                dialog.cancel();
            }
        });
    }

    /**
     * count is the number of ticked rows. Example: 4 of 4 ticks select-all, and 3 of 4 unticks it.
     * A count of 0 leaves the box as it is.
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
     * Attached to the title and description fields. After each change it checks the field and
     * saves its trimmed text, which the key dialogs later use as the prefix.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Picks the action by the watched view's id, so one class serves both fields.
            switch (view.getId()) {
                case R.id.advTitleED:
                    validateAdvTitle();
                    sharedPref.setMicrokeyDataForTitle(PostAdvActivity.this,adv_titleED.getText().toString().trim());
                    break;
                case R.id.discriptionED:
                    validateAdvDiscription();
                    sharedPref.setMicrokeyDataForDiscription(PostAdvActivity.this,discriptionED.getText().toString().trim());
                    break;
            }
        }
    }

    /**
     * Builds each form field as a multipart text part, adds the PDF file part when one is shown,
     * and posts it all through UserClient.uploadadvpdf.
     */
    private void UploadPdfFileWithNameAndDesc(){
        Log.d("prefPrice",sharedPref.getPrice(this));
        Log.d("prefPrice",sharedPref.getDiscount(this));
        Log.d("prefPrice",sharedPref.getFinalPrice(this));
        MultipartBody.Part body = null;
        String subCat_ID;

        RequestBody image1;
        RequestBody regId;
        RequestBody productId;
        RequestBody posttitle;
        RequestBody description;
        RequestBody Rlink;
        RequestBody price;
        RequestBody prefPriceUnit;
        RequestBody discountPercentage;
        RequestBody prefFinalAmount;
        RequestBody DispalyTo;
        RequestBody rlbeginsFrom;
        RequestBody rlendsAt;
        RequestBody rlunit;
        RequestBody rlcommissionValue;
        RequestBody rlShowTo;
        RequestBody isAdmin;
        RequestBody showCheckbox;
        RequestBody showPrice;
        RequestBody catId;
        RequestBody audio;

        // The chosen subcategory id is what goes into catId.
        subCat_ID = finalPostID;
        String dis = discriptionED.getText().toString().trim();
        String realRepleaceDes;
        // Apostrophes in the description become spaces, for example "don't" is sent as "don t". An
        // empty description is sent as "".
        if(discriptionED.getText().toString().isEmpty() && dis.isEmpty()) {
            realRepleaceDes = "";
        }
        else {
           realRepleaceDes = dis.replace('\'', ' ');
        }
        if(linkED.getText().toString().isEmpty())
        {
            linkED.setText("");
        }
        if(base64String_img_one.isEmpty())
        {
            base64String_img_one ="";
         }

        // The branch depends only on advpdfshow's text. It is set when a PDF is picked and cleared
        // by the remove link.
        if (!advpdfshow.getText().toString().equalsIgnoreCase("") && !advpdfshow.getText().toString().equalsIgnoreCase(null)) {
            // Reads the PDF from PdfPathHolder. Spaces in the name become underscores, so "my
            // file.pdf" is sent as "my_file.pdf".
            pdfFile = new File(PdfPathHolder);
            pdfFileName = pdfFile.getName();
            pdfFileName = pdfFileName.replace(" ", "_");
            Log.d("pdfFileName",pdfFileName);
            Log.d("file1",pdfFile+"");
            regId = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getRegId(getApplicationContext()) + "");
            catId = RequestBody.create(MediaType.parse("multipart/form-data"), subCat_ID);
            productId = RequestBody.create(MediaType.parse("multipart/form-data"), adv_product_id.getText().toString());
            posttitle = RequestBody.create(MediaType.parse("multipart/form-data"), adv_titleED.getText().toString());
            description = RequestBody.create(MediaType.parse("multipart/form-data"), realRepleaceDes);
            Rlink = RequestBody.create(MediaType.parse("multipart/form-data"), linkED.getText().toString());
            price = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getPrice(this));
            prefPriceUnit = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getPriceUnit(this));
            discountPercentage = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getDiscount(this));
            // An empty display-to preference is sent as "both".
            if (sharedPref.getDispalyTo(this).equalsIgnoreCase(""))
                DispalyTo = RequestBody.create(MediaType.parse("multipart/form-data"), "both");
            else
                DispalyTo = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDispalyTo(this));
            rlbeginsFrom = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceFrom(this));
            rlendsAt = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceTo(this));
            rlunit = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceUnit(this));
            rlcommissionValue = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceValue(this));
            rlShowTo = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerDisplayTo(this));
            prefFinalAmount = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getFinalPrice(this));
            // isAdmin is always sent as "0".
            isAdmin = RequestBody.create(MediaType.parse("multipart/form-data"),"0");
            // This part carries the first image's Base64 text, possibly empty.
            image1 = RequestBody.create(MediaType.parse("multipart/form-data"),base64String_img_one);
            // The file part's media type comes from the ContentResolver for the picked URI, not
            // from the file name.
            String mimeType = this.getContentResolver().getType(uri);
            RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), pdfFile);
            audio = RequestBody.create(MediaType.parse("multipart/form-data"), audioArray.toString());
            if (chksite.isChecked())
                showCheckbox = RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            else
                showCheckbox = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            if (chkprice.isChecked())
                showPrice = RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            else
                showPrice = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            // The PDF goes in a form part named "pdf" with the cleaned file name. In the other
            // branch body stays null.
            body = MultipartBody.Part.createFormData("pdf", pdfFileName, requestFile);
            Log.d("PostValue1",regId+"");
            Log.d("PostValue1",price+"");
            Log.d("PostValue1",prefPriceUnit+"");
            Log.d("PostValue1",prefFinalAmount+"");
        } else {
            regId = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getRegId(getApplicationContext()) + "");
            catId = RequestBody.create(MediaType.parse("multipart/form-data"), subCat_ID);
            productId = RequestBody.create(MediaType.parse("multipart/form-data"), adv_product_id.getText().toString());
            posttitle = RequestBody.create(MediaType.parse("multipart/form-data"), adv_titleED.getText().toString());
            description = RequestBody.create(MediaType.parse("multipart/form-data"), realRepleaceDes);
            Rlink = RequestBody.create(MediaType.parse("multipart/form-data"), linkED.getText().toString());
            price = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getPrice(this));
            prefPriceUnit = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getPriceUnit(this));
            discountPercentage = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getDiscount(this));
            if (sharedPref.getDispalyTo(this).equalsIgnoreCase(""))
                DispalyTo = RequestBody.create(MediaType.parse("multipart/form-data"), "both");
            else
                DispalyTo = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDispalyTo(this));
            rlbeginsFrom = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceFrom(this));
            rlendsAt = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceTo(this));
            rlunit = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceUnit(this));
            rlcommissionValue = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerPriceValue(this));
            rlShowTo = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getDealerDisplayTo(this));
            prefFinalAmount = RequestBody.create(MediaType.parse("multipart/form-data"),sharedPref.getFinalPrice(this));
            isAdmin = RequestBody.create(MediaType.parse("multipart/form-data"),"0");
            image1 = RequestBody.create(MediaType.parse("multipart/form-data"),base64String_img_one);

            audio = RequestBody.create(MediaType.parse("multipart/form-data"), audioArray.toString());
            // Without a PDF both boxes are ticked before they are read, so this branch always
            // sends "true" for both flags.
            chksite.setChecked(true);
            chkprice.setChecked(true);
            if (chksite.isChecked())
                showCheckbox = RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            else
                showCheckbox = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            if (chkprice.isChecked())
                showPrice = RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            else
                showPrice = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
//For Normal Data
            Log.d("PostValue",regId+"");
            Log.d("PostValue",price+"");
            Log.d("PostValue",prefPriceUnit+"");
            Log.d("PostValue",prefFinalAmount+"");
        }

        // A Retrofit client is built on every upload: JSON conversion through Gson, and RxJava
        // Observables as the call type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        UserClient service = retrofit.create(UserClient.class);
        // The non-cancelable progress dialog stays up until onError or onNext dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        Observable<Response<ResponseBody>> call = service.uploadadvpdf(regId,catId,productId,posttitle,description
                ,Rlink,price,prefPriceUnit,discountPercentage,DispalyTo,rlbeginsFrom,rlendsAt,rlunit,rlcommissionValue,
                rlShowTo,prefFinalAmount,isAdmin,showCheckbox,showPrice,image1,audio,
                body);
        // The focused view is captured now and used to hide the keyboard after success.
        final View view = getCurrentFocus();

        // The request runs on a new thread and the callbacks run on the main thread, so onNext can
        // change the UI and show dialogs.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Log.e("onError: ", "" + e);

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("PostAdvResponse",response.toString()+"");
                        try {
                            // Reading the body consumes it, and the body is not used after this.
                            Log.d("PostAdvResponse",new String(response.body().bytes()));
                        }catch (Exception ex)
                        {
                            Log.d("Exception",ex.getMessage());
                        }

                        // Success here means an HTTP 2xx status. The server's own JSON code is not
                        // looked at.
                        if (response.isSuccessful()) {
                            Utils.hideSoftKeyboard(view, getApplicationContext());
                            postAdvMessageDisplay();
                            pd.dismiss();
                        }
                         else {
                            pd.dismiss();
                        }

                    }
                });


    }
    /**
     * Finds every view, creates the lists and maps, and wires the back arrow, the price screen
     * button and both spinners. onCreate calls it before anything else.
     */
    private void init() {
        spinnerMap_Category = new HashMap<>();
        spinnerMap_SubCategory = new HashMap<>();
        cemera_image = (ImageButton) findViewById(R.id.cemeraImage);
        image_gridview = (GridView) findViewById(R.id.imagesGridView);
        image_list = new ArrayList<>();
        cetegory_type = new ArrayList<>();
        subcetegory_type = new ArrayList<>();
        cetegory_type_select = (BetterSpinner) findViewById(R.id.cetegorySpin1);
        subcetegorySelect = (BetterSpinner) findViewById(R.id.subcetegorySpin1);
        subcetegorySelect.setVisibility(View.GONE);
        adv_next = (Button) findViewById(R.id.adv_next);
        addaudioBtn = findViewById(R.id.addaudioBtn);
        adv_LYT = (LinearLayout) findViewById(R.id.advertiseLYT);
        adv_titleED = (EditText) findViewById(R.id.advTitleED);
        adv_product_id = (EditText) findViewById(R.id.adv_product_id);
        discriptionED = (EditText) findViewById(R.id.discriptionED);
        linkED = (EditText) findViewById(R.id.advLinkED);
        chksite = (CheckBox) findViewById(R.id.chksite);
        chkprice = (CheckBox) findViewById(R.id.chkprice);
        input_adv_title = (TextInputLayout) findViewById(R.id.input_layout_adv_title);
        input_discription = (TextInputLayout) findViewById(R.id.input_layout_discription);
        // sharedPref is set here, so any preference use has to come after init.
        sharedPref = SessionManagerSharedPref.getInstance();
        mkOne = findViewById(R.id.addMicroKeyOne);
        mkTwo = findViewById(R.id.addMicroKeytwo);
        cemeraImagedisplay = findViewById(R.id.cemeraImagesDisplay);
        bulk_image = (ImageButton) findViewById(R.id.bulkImage);
        category_spinner = (LinearLayout) findViewById(R.id.category_spinner);
        // Stored image paths are removed at start, so a new form begins without images from an
        // earlier session.
        sharedPref.removeImagePaths(this);
        advpdf = findViewById(R.id.advpdf);
        advpdfshow = findViewById(R.id.advpdfshow);
        setProductPrice=findViewById(R.id.setProductPrice);
        userAdvOwnImageRemovePdfLink = findViewById(R.id.userAdvOwnImageRemovePdfLink);
        imgSetProductPrice = findViewById(R.id.imgSetProductPrice);
        // The audio list starts empty. audioArray and audioList are filled together from
        // onActivityResult.
        audioArray = new JSONArray();
        audioList = new ArrayList<>();
        audioAdapter = new AudioAdapter();
        rv_audio_list = findViewById(R.id.rv_audio_list);
        rv_audio_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_audio_list.setAdapter(audioAdapter);

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.advertisement));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // Clears the ten price preferences, then finishes without going through onBackPressed, so
        // the saved key texts are kept.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPref.setPrice(PostAdvActivity.this,"");
                sharedPref.setDiscount(PostAdvActivity.this,"");
                sharedPref.setFinalPrice(PostAdvActivity.this,"");
                sharedPref.setPriceUnit(PostAdvActivity.this,"");
                sharedPref.setDealerPriceFrom(PostAdvActivity.this,"");
                sharedPref.setDealerPriceTo(PostAdvActivity.this,"");
                sharedPref.setDealerPriceUnit(PostAdvActivity.this,"");
                sharedPref.setDealerPriceValue(PostAdvActivity.this,"");
                sharedPref.setDealerDisplayTo(PostAdvActivity.this,"");
                sharedPref.setDisplayTo(PostAdvActivity.this,"");
                finish();
            }
        });

        Log.d("shareprePrice",sharedPref.getPrice(this));

       // Shows the icon only when all nine price preferences are non-empty.
       // imgProductDisplayStatus later in onCreate applies its own any-field rule and sets the
       // final state.
       if(sharedPref.getPrice(this).equalsIgnoreCase("")) {
           imgSetProductPrice.setVisibility(View.GONE);
       }
       else if(sharedPref.getPriceUnit(this).equalsIgnoreCase(""))
       {
           imgSetProductPrice.setVisibility(View.GONE);
       }
        else if(sharedPref.getFinalPrice(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else if(sharedPref.getDispalyTo(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else if(sharedPref.getDealerPriceFrom(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else if(sharedPref.getDealerPriceTo(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else if(sharedPref.getDealerPriceUnit(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else if(sharedPref.getDealerPriceValue(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else if(sharedPref.getDealerDisplayTo(this).equalsIgnoreCase(""))
        {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        else
        {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }

       // Opens the price screen without asking for a result. onRestart refreshes the icon on
       // return.
       setProductPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostAdvActivity.this, SetProductPriceActivity.class);
                startActivity(intent);
            }
        });

       // The chosen name is looked up in spinnerMap_Category to get the id for the subcategory
       // request.
       cetegory_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

               String categoryName = cetegory_type_select.getText().toString();
               String categoryId = spinnerMap_Category.get(categoryName);
               // Old subcategories are cleared before the request, so the next reply fills the
               // spinner with this category's subcategories only.
               subcetegory_type.clear();
               spinnerMap_SubCategory.clear();
               subcetegorySelect.setFocusable(false); /*<!--- Only List Dropdown ----> */
               subcetegorySelect.setHint("Select SubCetegory");
               subcetegorySelect.setText("");
               // Reset so a subcategory from the previous category can't be posted.
               finalPostID = "";

               requestForGetAllSubCategory(categoryId);
           }
       });

       subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

               String subCategoryName = subcetegorySelect.getText().toString();
                // The picked name is turned back into its id. This is the only place finalPostID
                // gets a real value.
                finalPostID = spinnerMap_SubCategory.get(subCategoryName);
           }
       });


        // Found last and used by onActivityResult and the delete button to show or hide the audio
        // block.
        llRlMainAudio = findViewById(R.id.ll_main_audio);
    }

    /**
     * Shows audioList rows with an edit and a delete button. Both buttons keep audioList and
     * audioArray in line by index.
     */
    private class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false);
            return new AudioAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AudioAdapter.MyViewHolder holder, int position) {
            // Row numbers start at 1, for example position 0 shows "1".
            holder.tv_sr_no.setText("" + (position + 1));
            holder.tv_audio_name.setText(audioList.get(position).getTitle());
            holder.tv_duration.setText(audioList.get(position).getDuration());

            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostAdvActivity.this, AddAudioActivity.class);
                    // A missing id is sent as "". The result handler then looks for a row with a
                    // matching id only when it gets an id back.
                    intent.putExtra("id", audioList.get(position).getId() != null ? audioList.get(position).getId() : "");
                    intent.putExtra("title", audioList.get(position).getTitle());
                    intent.putExtra("embadCode", audioList.get(position).getEmbadCode());
                    intent.putExtra("place", audioList.get(position).getPlace());
                    intent.putExtra("language", audioList.get(position).getLanguage());
                    intent.putExtra("duration", audioList.get(position).getDuration());
                    // editPosition is set before the launch so the result replaces this row
                    // instead of adding one.
                    editPosition = position;
                    startActivityForResult(intent, 101);
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same index is removed from both lists. notifyDataSetChanged then rebinds
                    // every row, so each row's stored position stays correct.
                    audioList.remove(position);
                    audioArray.remove(position);
                    notifyDataSetChanged();
                    // The block hides when the last entry is removed.
                    if (audioArray.length() == 0)
                        llRlMainAudio.setVisibility(View.GONE);
                }
            });

        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        /**
         * Holds the row's five views, found once when the holder is created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_sr_no;
            private TextView tv_audio_name;
            private TextView tv_duration;
            private ImageView iv_edit;
            private ImageView iv_delete;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_sr_no = itemView.findViewById(R.id.tv_sr_no);
                tv_audio_name = itemView.findViewById(R.id.tv_audio_name);
                tv_duration = itemView.findViewById(R.id.tv_duration);
                iv_edit = itemView.findViewById(R.id.iv_edit);
                iv_delete = itemView.findViewById(R.id.iv_delete);
            }
        }
    }
}
