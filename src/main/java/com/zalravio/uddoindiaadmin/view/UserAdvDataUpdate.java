/*
 * Lets an admin edit one stored advertisement. When the screen opens, it runs a chain of server
 * requests: categories, then the ad's details, then its extra-image list, then its subcategories.
 * Each request is issued from the previous reply's handler, and the static ACTION code routes
 * every reply to the right parser. The user can change the category, subcategory, title,
 * description (with keys appended from a key list), link, display flags, the single ad image
 * (camera or gallery, kept as Base64), a PDF and audio entries. Save posts all of it as one
 * multipart call through Retrofit, with or without a PDF part depending on flag. Picked photos are
 * uploaded as separate requests from a worker thread, and the screen moves on once every reply has
 * succeeded.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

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
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.AdvUpdateImageSliderAdapter;
import com.zalravio.uddoindiaadmin.adaptor.HorizontalListViewAdapter;
import com.zalravio.uddoindiaadmin.adaptor.MicroKeyDisplayEditAdapter;
import com.zalravio.uddoindiaadmin.adaptor.MicroKeyDisplayForDiscriptionEditAdapter;
import com.zalravio.uddoindiaadmin.adaptor.PhotoAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.apiservice.UserClient;
import com.zalravio.uddoindiaadmin.interfaceclass.CheckedListener;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.AdvUserOwnImage;
import com.zalravio.uddoindiaadmin.model.AudioData;
import com.zalravio.uddoindiaadmin.model.MicroKeyDisplayData;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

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
 * Implements CheckedListener so the key-list adapters can report how many keys are ticked. The
 * whole form state lives in instance fields, plus a few public static ones (ADD_KEY, the two key
 * lists, checkAllIsChecked) that other classes can reach.
 */
public class UserAdvDataUpdate extends AppCompatActivity implements CheckedListener {

    private EditText adv_title, adv_dis, adv_link;
    private Button adv_save;
    private EditText advpriceED_to;
    private EditText adv_user_id;
    private EditText adv_price;
    private Button advpdf;
    private EditText adv_product_id;
    /**
     * Base64 JPEG of the single ad image chosen in this session, sent as the img1 part on save. It
     * stays an empty string when no new image was picked, so the part is then empty.
     */
    private String base64String_img_one = "";
    private TextInputLayout input_titleUP, input_discriptionUP, input_link;
    /**
     * Id read from session preferences at start. deleteSingleImage sends it as advId, and the save
     * button passes it on to the update path.
     */
    private String advID;

    /**
     * The ad's own id, category id and registration id, read once in onCreate from the stored edit
     * details. The PDF delete, the multi-image upload and the extra-image list screen all reuse
     * them.
     */
    String adv_own_CatId;
    String adv_own_id;
    String adv_own_RegiId;
    /**
     * Set to the id of the last advertise entry in the display reply and handed to the image
     * slider adapter.
     */
    String imageAdvID = "";
    LinearLayout advertiseLYT;
    /**
     * Paths returned by the photo picker. Each pick result replaces them, and the bulk upload
     * compares its success count with this list's size.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Holds the one path of the gallery-picked single image. It is cleared before each camera or
     * gallery choice and mirrored into session preferences.
     */
    private ArrayList<String> image_list;
    LinearLayout onlySelectWhenImagesAreSelected;
    RecyclerView recyclerViewForImageSelection;
    TextView textViewForSingleImage;
    ProgressDialog progressBar;
    File file;
    File pdfFile;
    /**
     * Content URI of the chosen PDF; the PDF save branch asks the content resolver for its MIME
     * type.
     */
    Uri uri;
    private Uri outPutfileUri;
    ImageButton cemeraImageForSingleAdvertise, deleteSingleImageAdvImageButton;
    private ImageView cemeraImagesDisplayForSingleAdvertise;
    TextView sendSelectedImagesToServerUserProfile, userAdvOwnImageRemovePdfLink;
    private PhotoAdapter photoAdapter;
    TextView tvViewMoreImagesUserProfile;
    TextView tvUploadMoreImagesUserProfile;
    private LinearLayout llRlMainAudio;

    private Button addaudioBtn;
    /**
     * Request codes for the single-image gallery pick, the PDF chooser and the camera.
     * onActivityResult switches on them, and 101 is the code of the audio form.
     */
    private static final int PICK_IMAGE_ID = 71;
    private static final int PDF_REQ_CODE = 235;
    private static final int REQUEST_CAMERA = 72;

    /**
     * Text form of the chosen PDF's content URI; only its non-empty test gates the PDF branch.
     */
    private String pdfGoogleDriveLink;

    private List<String> cetegory_type;
    private List<String> subcetegory_type;
    private List<String> price_type;
    private CheckBox chksite;
    private CheckBox chkprice;
    private BetterSpinner cat_type_select, price_type_select, subcetegorySelect;
    /**
     * Category name to id, filled from the category reply and used to turn the spinner text back
     * into an id.
     */
    private HashMap<String, String> spinnerMap_Category = new HashMap<String, String>();
    /**
     * Subcategory name to id, rebuilt on each subcategory reply; a subcategory pick looks its id
     * up here.
     */
    private HashMap<String, String> spinnerMap_SubCategory = new HashMap<String, String>();
    private SessionManagerSharedPref sharedPref;

    /**
     * Request codes stored in ACTION before each BaseAPIService call so the shared listener knows
     * which handler parses the reply. They must stay distinct from each other to be valid labels
     * in that switch.
     */
    private final int ADV_CATEGORY_REQUEST = 1;
    private final int ADV_SUB_CATEGORY_REQUEST = 2;
    private final int ADV_DISPLAY_REQUEST = 3;
    private final int DELETE_PDF = 11;
    private final int ADV_UPDATE_REQUEST = 4;
    private final int DISPLAY_MICROKEY_REQUEST = 5;
    /**
     * Static, so every instance of this screen shares it. The listener reads it when a reply
     * arrives, so a reply is parsed by whichever request set it last. The load steps are chained,
     * each issued from the previous reply's handler, so they do not overlap each other.
     */
    private static int ACTION;
    ArrayAdapter<String> spin_adapter;
    private String pdfFileName;
    private String cat_name;
    private String imagepath = "";
    ArrayList<AdvUserOwnImage> advUserOwnImages;
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView txtTittle;
    private Button mkOne, mkTwo;
    /**
     * Set to 1 by the title key button and to 2 by the description key button before the key
     * request. getMicroKeyResponse opens the matching dialog from it.
     */
    public static int ADD_KEY;
    private CheckBox allCheck;
    private RecyclerView recyclerView;
    List<MicroKeyDisplayData> microKeyDisplayDataList;
    List<MicroKeyDisplayData> microKeyDisplayDataListDiscription;
    /**
     * Keys chosen in the title and description key dialogs. Each dialog creates a fresh list when
     * it opens, and its OK button joins the list into text.
     */
    public static List<String> headerkeyList;
    public static List<String> discriptionKeyList;
    private MicroKeyDisplayEditAdapter adapter;
    public static boolean checkAllIsChecked = false;
    /**
     * Parent category id of the ad from the display reply; when it is non-empty, setImageAdapter
     * uses it to load the subcategories.
     */
    private String catId = "";
    private String subCatId = "";
    private MicroKeyDisplayForDiscriptionEditAdapter discriptionAdpter;
    private ImageView imgBackArrow;
    private ImageView imgSetProductPrice;
    private RelativeLayout setProductPrice;
    /**
     * Form fields checked for the literal text null after the ad loads.
     */
    private ArrayList<EditText> editTexts;
    private final int GET_ALL_SUBCATEGORY_REQUEST = 14;
    private HashMap<String, String> spinnerMap_price = new HashMap<String, String>();
    private HashMap<String, String> spinnerMap_Sub_Category = new HashMap<String, String>();
    private HashMap<String, String> spinnerMap_get_Category_name = new HashMap<String, String>();
    private HashMap<String, String> spinnerMap_get_sub_Category_name = new HashMap<String, String>();
    /**
     * 0 until a PDF with a readable path is chosen, then 1; it selects which update call the save
     * button makes.
     */
    int flag = 0;
    /**
     * Bounds for the BitmapTransform applied to the loaded ad image. size below is the side of a
     * square of about the same area: ceil(sqrt(1024 * 768)) = ceil(886.8) = 887 pixels.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    private final int SEND_MULTIPLE_IMAGES = 8;
    /**
     * audioArray holds only the audio entries added in this session and is sent with the update.
     * audioList holds every row shown: the server's rows first, then the ones added here, in the
     * same order as audioArray.
     */
    private JSONArray audioArray;
    private ArrayList<AudioData> audioList;
    /**
     * Local path of the chosen PDF; the PDF save branch builds its file part from it.
     */
    private String PdfPathHolder;
    /**
     * Successful replies counted during a multi-image upload; the redirect happens when this count
     * reaches the number of selected photos.
     */
    int count = 0;
    private final int GET_COUNT = 1000;
    private RecyclerView rv_audio_list;
    private AudioAdapter audioAdapter;
    private String userChoosenTask = "";
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private final int ADV_DELETE_REQUEST = 30;
    /**
     * Id sent as category_id on save. It starts as the ad's stored category id, becomes the picked
     * subcategory's id, and is cleared when a new parent category is picked.
     */
    private String finalPostID = "";
    String pdftextvalue;
    TextView advpdfshow;
    /**
     * The ad's saved subcategory id, used to preselect the subcategory once its list loads; a
     * category pick clears it.
     */
    private String sub_category_id = "";

    /**
     * Set while handling an audio form result when an existing row was replaced, so the row is not
     * also appended; it is reset after each result.
     */
    boolean editFlag = false;
    /** The row whose edit icon opened AddAudioActivity, or -1 for a new entry. */
    private int editPosition = -1;

    // routes each server response to its handler by the last request type
    ResponseListener responseListener = new ResponseListener() {
        // ACTION is read when the reply arrives, not when the request was sent. A code with no
        // case here drops the reply without any message.
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case ADV_CATEGORY_REQUEST:
                    getAllCategoryRequest(response);
                    break;
                case SEND_MULTIPLE_IMAGES:
                    advertiseDataRequest(response);
                    break;
                case DELETE_PDF:
                    Log.e("delete pdf", response);
                    deletePDFDetailsResponse(response);
                    break;
                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(response);
                    break;
                case ADV_DELETE_REQUEST:
                    advDeleteSingleImageMessage(response);
                    break;
                case GET_COUNT:
                    setImageAdapter(response);
                    break;
                case ADV_DISPLAY_REQUEST:
                    advertiseDisplayResponse(response);
                    break;
                case ADV_UPDATE_REQUEST:
                    advertiseUpdateResponse(response);
                    break;
                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(response);
                    break;
            }
        }

        // Network failures show the error text whichever request was pending. The load chain stops
        // there, because the next step is only issued from a success handler.
        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", "" + error, "OK", false, "", null);
        }
    };

    /**
     * Builds the form, reads the edit ids and starts the load chain: categories, ad details,
     * extra-image list, then subcategories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_update);
        init(); // method to initialize all data

        // The result is not used here; the PDF button repeats the check before opening its
        // chooser.
        Utils.checkPermission(this);

        advUserOwnImages = new ArrayList<>();
        // All three ids come from the edit details stored in session preferences before this
        // screen opened. finalPostID starts equal to the ad's category id.
        adv_own_id = sharedPref.getAdvEditDetailsForId(UserAdvDataUpdate.this);
        adv_own_CatId = sharedPref.getAdvEditDetailsForadvCatId(UserAdvDataUpdate.this);
        finalPostID = sharedPref.getAdvEditDetailsForadvCatId(UserAdvDataUpdate.this);

        adv_own_RegiId = sharedPref.getAdvEditDetailsForadvRegiId(UserAdvDataUpdate.this);
        onlySelectWhenImagesAreSelected.setVisibility(View.GONE);
        adv_title.addTextChangedListener(new MyTextWatcher(adv_title));
        adv_dis.addTextChangedListener(new MyTextWatcher(adv_dis));

        advID = sharedPref.getEditAdvImageId(this);
        cat_name = sharedPref.getCategoryName(UserAdvDataUpdate.this);

        // First request of the load chain; every later step follows from its reply.
        requestForGetAllCategory();


        // Opens a confirm dialog; on YES, the ad's PDF is deleted on the server and a 200 reply
        // restarts this screen.
        userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfDialogDelete(adv_own_CatId, adv_own_id, adv_own_RegiId);
            }
        });


        addaudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserAdvDataUpdate.this, AddAudioActivity.class);
                // -1 tells onActivityResult that the form result is a new entry, not a replacement
                // for an existing row.
                editPosition = -1;
                startActivityForResult(intent, 101);
            }
        });

/*-----------------for document selection-----------------------------*/
        advpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser opens only when the storage permission check returns true; otherwise
                // the tap does nothing more here.
                if (Utils.checkPermission(UserAdvDataUpdate.this)) {
                    Intent chooseFile;
                    Intent intent;
                    chooseFile = new Intent();

                    chooseFile.addCategory(Intent.CATEGORY_DEFAULT);

                    chooseFile.setType("application/pdf");

                    chooseFile.setAction(Intent.ACTION_GET_CONTENT);

                    // The chooser wraps a GET_CONTENT request for PDF documents, and the result
                    // comes back to onActivityResult under PDF_REQ_CODE.
                    intent = Intent.createChooser(chooseFile, "Select Pdf");
                    startActivityForResult(intent, PDF_REQ_CODE);
                }
            }
        });

        adv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving stops with an alert when the category or subcategory text is empty.
                if (!validateAdvData())
                    return;
                requestForAdvertiseUpdate(advID);

            }
        });

        mkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ADD_KEY is static and read when the key list arrives, so it decides which field
                // the chosen keys go into.
                UserAdvDataUpdate.ADD_KEY = 1;
                // Keys are fetched again on each tap, so each dialog starts from freshly loaded,
                // unticked keys.
                requestForDisplayMicroKey(sharedPref.getAdvUserId(UserAdvDataUpdate.this));
            }
        });

        mkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAdvDataUpdate.ADD_KEY = 2;
                requestForDisplayMicroKey(sharedPref.getAdvUserId(UserAdvDataUpdate.this));
            }
        });

        tvUploadMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown and cancelled within the same click. The picker then runs as
                // its own activity and returns through onActivityResult under
                // PhotoPicker.REQUEST_CODE.
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(UserAdvDataUpdate.this);
                progressBar.cancel();
            }
        });

        recyclerViewForImageSelection.addOnItemTouchListener(new RecyclerItemClickListener(
                UserAdvDataUpdate.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // View type 1 from PhotoAdapter reopens the picker with the current selection; any
                // other item opens a preview at that position.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(UserAdvDataUpdate.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(UserAdvDataUpdate.this);
                }
            }
        }));

        sendSelectedImagesToServerUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("onClick: ", selectedPhotos.toString());
                // The photos are encoded on a worker thread; bulkData sends each from the main
                // thread.
                bulkData();
            }
        });

        // Opens the extra-image list for this ad, passing its id, category id and registration id
        // as extras.
        tvViewMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserAdvDataUpdate.this, UserAdvMultipleImagesListWithDetails.class);
                intent.putExtra("id", adv_own_id);
                intent.putExtra("category_id", adv_own_CatId);
                intent.putExtra("reg_id", adv_own_RegiId);
                startActivity(intent);
            }
        });

        // Wires the camera icon to the photo-source dialog.
        sendSingleImageWithAdvertise();
        deleteSingleImageAdvImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the single ad image on the server; a 200 reply restarts this screen to
                // reload the ad.
                deleteSingleImage(advID);
            }
        });

        textViewForSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserAdvDataUpdate.this, UploadSingleUserProfileImage.class);
                intent.putExtra("advIdUserProfile", sharedPref.getEditAdvImageId(UserAdvDataUpdate.this));
                // The category id is looked up from the spinner's current text, so it is null when
                // that text is not a loaded category name.
                intent.putExtra("catIdUserProfile", spinnerMap_Category.get(cat_type_select.getText().toString()));
                startActivity(intent);
                // This screen finishes, so the ad is fetched again when the screen is next opened.
                finish();
            }
        });

        // Sets the price icon from the price values in preferences; onRestart repeats this when
        // the user comes back to this screen.
        imgProductDisplayStatus();
    }

    /**
     * Runs when the screen becomes visible again after being stopped, such as on return from the
     * price screen, to refresh the price icon.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        imgSetProductPrice.setVisibility(View.GONE);
        imgProductDisplayStatus();

    }

    /**
     * Net effect: the price icon is visible when any of seven stored values is non-empty (price,
     * price unit, final price, dealer from, dealer to, dealer unit, dealer value), and hidden
     * otherwise. The discount test can only hide the icon, which is already hidden at that point,
     * so a discount alone never shows it.
     */
    private void imgProductDisplayStatus() {
        imgSetProductPrice.setVisibility(View.GONE);

        if (sharedPref.getDiscount(UserAdvDataUpdate.this).equalsIgnoreCase("") || sharedPref.getDiscount(UserAdvDataUpdate.this).equalsIgnoreCase("0")) {
            imgSetProductPrice.setVisibility(View.GONE);
        }

        if (!sharedPref.getPrice(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getPriceUnit(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getFinalPrice(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }

        if (!sharedPref.getDealerPriceFrom(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceTo(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceUnit(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceValue(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the category first, then the subcategory, showing one alert and returning false at
     * the first empty one.
     */
    private boolean validateAdvData() {
        if (cat_type_select.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "CategoryName Should Not Be Empty.", getString(R.string.ok), false, "", null);

            return false;
        } else if (subcetegorySelect.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "Please select sub category", getString(R.string.ok), false, "", null);
            return false;

        }
        return true;
    }

    /**
     * The three ids pass through unchanged to requestForPdfDelete when the user taps YES; NO only
     * closes the dialog.
     */
    public void pdfDialogDelete(final String cat_id, final String adv_id, final String adv_own_RegiId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialogBuilder.setTitle("Confirmation Message");
        // Setting Dialog Message
        alertDialogBuilder.setMessage("Are you sure you want to Delete?");
        // Setting Positive "Yes" Button
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPdfDelete(cat_id, adv_id, adv_own_RegiId);
                        dialog.dismiss();
                    }
                });
        // Setting Negative "NO" Button
        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void requestForPdfDelete(String catID, String adv_id, String adv_own_RegiId) {
        try {
            // Set before the request so the shared listener sends the reply to
            // deletePDFDetailsResponse.
            ACTION = DELETE_PDF;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adv_id", adv_id);
            jsonObject.put("category_id", catID);
            jsonObject.put("reg_id", adv_own_RegiId);
            Log.e("all 123456 ", jsonObject.toString());
            new BaseAPIService(UserAdvDataUpdate.this, "", "delete_adv_pdf.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Replies carry data.code and data.msg. 200 reloads the screen, and every other code shows
     * msg. A body without a data object throws inside the try and shows the generic error; the
     * other reply handlers follow the same pattern.
     */
    private void deletePDFDetailsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // The reload starts a new instance of this screen and finishes the current
                    // one. The new instance re-reads the same stored ids and fetches the ad again.
                    startActivity(new Intent(UserAdvDataUpdate.this, UserAdvDataUpdate.class));
                    UserAdvDataUpdate.this.finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Requests the ad's extra-image list for the stored ids, as the step after the ad details
     * load. The reply goes to setImageAdapter under GET_COUNT.
     */
    private void requestForAdvertiseCategory() {
        try {
            ACTION = GET_COUNT;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", sharedPref.getAdvEditDetailsForId(this));
            jsonObject.put("category_id", sharedPref.getAdvEditDetailsForadvCatId(this));
            jsonObject.put("reg_id", sharedPref.getAdvEditDetailsForadvRegiId(this));
            new BaseAPIService(UserAdvDataUpdate.this, "", "advimagelistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The ad id comes from the caller, and the category id is looked up from the spinner text.
     * With no match the map returns null, and org.json's put removes a key given a null value, so
     * catId is then left out of the body.
     */
    private void deleteSingleImage(final String advIdUserProfile) {
        try {
            ACTION = ADV_DELETE_REQUEST;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advIdUserProfile);
            jsonObject.put("catId", spinnerMap_Category.get(cat_type_select.getText().toString()));

            new BaseAPIService(UserAdvDataUpdate.this, "", "deleteadvertiseimage.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void sendSingleImageWithAdvertise() {
        cemeraImageForSingleAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /**
     * Offers camera, gallery or cancel. Both sources clear the stored single-image paths first, so
     * image_list holds only the latest pick.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    // userChoosenTask records the choice; the camera opens only when its
                    // permission check returns true, and the gallery branch below works the same
                    // way.
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(UserAdvDataUpdate.this))
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(UserAdvDataUpdate.this))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        try {
            // ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap in the result
            // extras, which onCaptureImageResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * ImagePicker builds the intent, and the result returns under PICK_IMAGE_ID.
     */
    public void onPickImage() {
        // Click on image button
        Intent intent = ImagePicker.getPickImageIntent(UserAdvDataUpdate.this);
        startActivityForResult(intent, PICK_IMAGE_ID);
    }

    /**
     * Handles every result this screen asks for: the photo picker and preview, the single-image
     * gallery pick, the camera, the audio form (101) and the PDF chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results show the selection grid and hide the advertise section. The whole
        // selection is replaced with what came back; a null data intent or a missing list leaves
        // the selection empty.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            onlySelectWhenImagesAreSelected.setVisibility(View.VISIBLE);
            advertiseLYT.setVisibility(View.GONE);

            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // Cleared before adding, so the selection mirrors the picker's latest list rather than
            // growing.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            Log.e("onActivityResult: HP ", selectedPhotos.toString());
            // A new adapter over the same list is built on each result and laid out as a 4-column
            // vertical staggered grid.
            photoAdapter = new PhotoAdapter(UserAdvDataUpdate.this, selectedPhotos);
            recyclerViewForImageSelection.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            recyclerViewForImageSelection.setAdapter(photoAdapter);
        }


        switch (requestCode) {
            // A null data intent or a null bitmap raises NullPointerException in the next lines,
            // and the catch below only leaves the case. When the exception comes before the bitmap
            // is compressed, the earlier image and Base64 are kept.
            case PICK_IMAGE_ID:
                try {
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri = data.getData();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] imageInByte = byteArrayOutputStream.toByteArray();
                    // The shown image is sent unless its file is re-encoded below.
                    base64String_img_one = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                    cemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);

                    // Resolves the content URI to a file path; getPath returns null for providers
                    // it does not handle, and the shown image stays the one sent.
                    file = new File(getPath(UserAdvDataUpdate.this, outPutfileUri));

                    // The stored paths are replaced by this one path, and the encoding below reads
                    // it back as entry 0.
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    image_list.add(file.toString());
                    sharedPref.setImagePaths(UserAdvDataUpdate.this, image_list);
                    // Image one is sent as Base64 of the re-encoded file (JPEG, quality 70) taken
                    // from the first stored path, or of the bitmap compressed above when the file
                    // cannot be re-encoded (encodeImage then throws).
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(UserAdvDataUpdate.this).get(0));
                    break;
                } catch (NullPointerException e) {
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

            // Only a successful capture that returned data is used. The break after this block
            // keeps control from running into the audio case.
            case REQUEST_CAMERA: {
                if (resultCode == RESULT_OK && data != null) {
                    onCaptureImageResult(data);
                }
            }
            break;

            // Result of AddAudioActivity, for either a new entry or an edit. The result code is
            // not checked; with a null data intent, the first getStringExtra throws and the catch
            // only logs it.
            case 101:
                // Worked index for the replacement below: with 3 server rows and 2 unsent ones,
                // audioList has 5 rows and audioArray has 2 entries. Editing row 4 gives 4 - 5 + 2
                // = 1, the second unsent entry.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", data.getStringExtra("title"));
                    jsonObject.put("embadCode", data.getStringExtra("code"));
                    jsonObject.put("place", data.getStringExtra("place"));
                    jsonObject.put("language", data.getStringExtra("language"));
                    jsonObject.put("duration", data.getStringExtra("duration"));
                    // A new entry (no id) is appended to the array that is sent with the update,
                    // or replaces there the unsent entry whose edit icon opened the form (unsent
                    // entries are the last ones of audioList); an edited stored entry is already
                    // saved by update_audio.php.
                    if (data.getStringExtra("id") == null && editPosition >= 0)
                        audioArray.put(editPosition - audioList.size() + audioArray.length(), jsonObject);
                    else if (data.getStringExtra("id") == null)
                        audioArray.put(jsonObject);

                    // The display row is built the same way for new and edited entries; a stored
                    // entry also keeps its server id.
                    AudioData audioData = new AudioData();
                    audioData.setTitle(data.getStringExtra("title"));
                    audioData.setEmbadCode(data.getStringExtra("code"));
                    audioData.setPlace(data.getStringExtra("place"));
                    audioData.setLanguage(data.getStringExtra("language"));
                    audioData.setDuration(data.getStringExtra("duration"));
                    if (data.getStringExtra("id") != null) {
                        audioData.setId(data.getStringExtra("id"));
                        // For a stored entry, the row with the same id, compared ignoring case, is
                        // replaced.
                        for (int i = 0; i < audioList.size(); i++) {
                            if (audioList.get(i).getId().equalsIgnoreCase(data.getStringExtra("id"))) {
                                audioList.set(i, audioData);
                                editFlag = true;
                            }
                        }
                    } else if (editPosition >= 0) {
                        audioList.set(editPosition, audioData);
                        editFlag = true;
                    }
                    // No match, or a new entry, is appended at the end.
                    if (!editFlag)
                        audioList.add(audioData);
                    // Both are reset so the next result counts as a new entry unless an edit icon
                    // sets editPosition again.
                    editFlag = false;
                    editPosition = -1;
                    audioAdapter.notifyDataSetChanged();
                    // The audio section is shown only while the list has rows.
                    if (audioList.size() > 0) {
                        llRlMainAudio.setVisibility(View.VISIBLE);
                    } else {
                        llRlMainAudio.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case PDF_REQ_CODE:

                try {
                    // Only a RESULT_OK that came back with a content URI goes on.
                    if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK) {
                        if (data != null && data.getData() != null) {
                            if (data.getData() != null) {
                                pdfGoogleDriveLink = "" + data.getData();
                            }


                            if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                                int slashPos = pdfGoogleDriveLink.lastIndexOf("/");
                                if (slashPos != -1) {
                                    pdfGoogleDriveLink.substring(0, slashPos);
                                }

                            /*-------------On Select PDF From MOBILE------------------------------------------------*/
                                uri = data.getData();

                                // On every version the path comes from FilePath, which copies a
                                // document without a readable path into the cache folder.
                                PdfPathHolder = FilePath.getPath(UserAdvDataUpdate.this, uri);

                                // A null path leaves flag at 0, so save sends no PDF and no name
                                // is shown.
                                if (PdfPathHolder != null) {
                                    // Shows the part after the last slash; for example,
                                    // /storage/docs/menu.pdf shows as menu.pdf.
                                    String orignalpdfname = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                                    advpdfshow.setText(orignalpdfname);
                                    advpdfshow.setVisibility(View.VISIBLE);
                                    userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
                                    // Switches the save button to the multipart call that carries
                                    // the PDF file.
                                    flag = 1;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Queries the _data column of the given URI with an optional selection. It returns the first
     * row's value, or null when there is no row. The cursor is closed in finally, also when the
     * query or the read throws.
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
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Turns an image URI into a file path. Media document URIs are looked up by id in the external
     * images table, other content URIs are queried directly, file URIs return their own path, and
     * anything else returns null.
     */
    public static String getPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        Log.i("URI", uri + "");
        String result = uri + "";
        // DocumentProvider
        if (isKitKat && (result.contains("media.documents"))) {
            // The last path segment holds the type and the id joined by an encoded colon; for
            // example, image%3A42 splits into type image and id 42.
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            final String[] dat = imgary.split("%3A");
            final String docId = dat[1];
            final String type = dat[0];
            Uri contentUri = null;
            // Only the image type sets a table URI here; video and audio leave contentUri null.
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
     * Reads the capture thumbnail, saves a JPEG copy of it and makes it image one, both shown and
     * sent.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteArray = bytes.toByteArray();

        // The copy goes in the external storage root, named by the current time in milliseconds.
        // Write errors are ignored, and this class does not read the copy back.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
        }

        // Base64 of the same quality-90 JPEG bytes that were written to the file.
        base64String_img_one = Base64.encodeToString(byteArray, Base64.DEFAULT);
        cemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);
    }

    /**
     * Entry point of the multi-image upload: it resets the success count, shows the progress
     * dialog and hands the encoding loop to a new thread.
     */
    private void bulkData() {
        // Each send counts its own successes.
        count = 0;
        // The photos are read and encoded on a worker thread, so that many large photos don't
        // freeze the screen; the dialog stays up until the last request is sent.
        progressBar.setCancelable(false);
        progressBar.show();
        new Thread(new Runnable() {
            public void run() {
                requestForBulkData();
            }
        }).start();

    }

    /**
     * Runs on the worker thread. Each photo is sent in its own request with the same id fields and
     * the photo in image1, and advertiseDataRequest counts each reply.
     */
    private void requestForBulkData() {
        try {
            // Set before any request is posted, so every reply of this batch goes to
            // advertiseDataRequest.
            ACTION = SEND_MULTIPLE_IMAGES;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adv_own_id);
            jsonObject.put("category_id", adv_own_CatId);
            jsonObject.put("reg_id", adv_own_RegiId);
            jsonObject.put("is_admin", "0");

            // The body object is reused and image1 is overwritten each time. The string is taken
            // once per photo, so each request carries one photo; 3 photos post 3 requests.
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // If encoding fails on the second of three photos, the first request is already
                // posted, the loop stops, the alert shows and the last two photos are not sent.
                // The count then stays below 3, so the redirect does not happen.
                jsonObject.put("image1", encodeImage(selectedPhotos.get(i)));
                // Each request is sent from the main thread, where BaseAPIService shows its dialog.
                final String body = jsonObject.toString();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new BaseAPIService(UserAdvDataUpdate.this, "", "addmultiadvimage.php", body, responseListener, true);
                    }
                });
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
                }
            });

        }
        // Posted after all send tasks. Tasks posted through runOnUiThread from one thread run in
        // order, so the dialog closes once every request has been started.
        runOnUiThread(new Runnable() {
            public void run() {
                progressBar.dismiss();
            }
        });

    }

    /**
     * Re-encodes the file at path as JPEG quality 70 in Base64. If it cannot be read or decoded, or
     * memory runs out, it throws an IOException rather than return an empty image.
     */
    private String encodeImage(String path) throws IOException {
        File imagefile = new File(path);
        FileInputStream fis = null;
        String encImage = "";
        try {
            fis = new FileInputStream(imagefile);
            // decodeStream returns null for data it cannot decode; the compress call then throws,
            // and the catch turns that into the IOException.
            Bitmap bm = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            encImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.flush();
            baos.close();
        } catch (Exception | OutOfMemoryError e) {
            throw new IOException("Unable to read " + path, e);
        } finally {
            // Closing happens in finally, also after a failed decode; a failure to close
            // propagates as IOException.
            if (fis != null) {
                fis.close();
            }
        }
        return encImage;
    }

    /**
     * Fills the subcategory spinner for the category just requested. 200 rebuilds the name list
     * and both maps, 202 hides and empties the spinner, and other codes show msg.
     */
    private void parseSubCatResponse(String response) {
        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // Cleared first so a new category's list does not mix with the previous one.
                    subcetegory_type.clear();
                    spinnerMap_SubCategory.clear();
                    spinnerMap_get_sub_Category_name.clear();
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectNew = jsonArray.getJSONObject(i);
                        spinnerMap_SubCategory.put(jsonObjectNew.getString("name"), jsonObjectNew.getString("id"));
                        subcetegory_type.add(jsonObjectNew.getString("name"));
                        spinnerMap_get_sub_Category_name.put(jsonObjectNew.getString("id"), jsonObjectNew.getString("name"));
                    }

                    // The adapter is built over subcetegory_type itself.
                    ArrayAdapter<String> spin_adapter_sub = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subcetegory_type);
                    subcetegorySelect.setAdapter(spin_adapter_sub);
                    subcetegorySelect.setVisibility(View.VISIBLE);
                    // On the first load this preselects the ad's saved subcategory by id; after a
                    // category pick the id is empty and nothing is preselected.
                    if (!sub_category_id.equalsIgnoreCase("")) {
                        subcetegorySelect.setText(spinnerMap_get_sub_Category_name.get(sub_category_id));
                    }

                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // With the spinner empty and hidden, validateAdvData stops saving at its
                    // subcategory check.
                    subcetegorySelect.setText("");
                    subcetegorySelect.setVisibility(View.GONE);
                    subcetegorySelect.setAdapter(null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * 200 reports the deletion and restarts this screen to reload the ad; other codes show msg.
     */
    private void advDeleteSingleImageMessage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(this, "Image deleted.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UserAdvDataUpdate.this, UserAdvDataUpdate.class));
                    UserAdvDataUpdate.this.finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles each per-photo reply of a bulk upload. Only 200 counts; other codes show msg and
     * leave the count short, so that batch does not redirect.
     */
    private void advertiseDataRequest(String response) {
        try {
            Log.e("adv_responce", "" + response);

            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            // The focused view can be null when nothing has focus; it is passed on to hide the
            // keyboard.
            View view = this.getCurrentFocus();
            switch (code) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());

                    count++;
                    // With 3 photos, the third 200 reply triggers the redirect; an error reply in
                    // between keeps the count at 2 at most.
                    if (count == selectedPhotos.size()) {
                        afterImageUploadMessageRedirect();
                    }

                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Shows the upload message. After 2000 ms, on the Timer's thread, it dismisses the message,
     * opens the extra-image list for this ad and finishes this screen.
     */
    private void afterImageUploadMessageRedirect() {
        AlertDialog.Builder aldertBuilder = new AlertDialog.Builder(UserAdvDataUpdate.this);
        aldertBuilder.setMessage(getResources().getString(R.string.adv_user_image_upload_msg));
        aldertBuilder.setCancelable(true);
        final AlertDialog closedialog = aldertBuilder.create();
        closedialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel(); //this will cancel the timer of the system
                Intent intent = new Intent(UserAdvDataUpdate.this, UserAdvMultipleImagesListWithDetails.class);
                intent.putExtra("id", adv_own_id);
                intent.putExtra("category_id", adv_own_CatId);
                intent.putExtra("reg_id", adv_own_RegiId);
                startActivity(intent);
                UserAdvDataUpdate.this.finish();
            }
        }, 2000);

    }

    /**
     * First step of the load chain: fills the category name list and both name/id maps, sets the
     * category spinner adapter, then requests the ad details.
     */
    private void getAllCategoryRequest(String response) {
        Log.e("getAllCate ", response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("category");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectNew = jsonArray.getJSONObject(i);
                        // Both directions are kept: name to id for turning picks into ids, and id
                        // to name for showing the ad's category.
                        spinnerMap_Category.put(jsonObjectNew.getString("name"), jsonObjectNew.getString("id"));
                        spinnerMap_get_Category_name.put(jsonObjectNew.getString("id"), jsonObjectNew.getString("name"));
                        cetegory_type.add(jsonObjectNew.getString("name"));
                    }
                    spin_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cetegory_type);
                    cat_type_select.setAdapter(spin_adapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
            // Runs after any reply code, so the ad still loads when the category list fails. A
            // body that cannot be parsed skips it and shows the error instead.
            requestForAdvertiseDisplay(advID);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Second step: copies the ad's fields into the form, rebuilds the audio list and the image
     * slider, then asks for the extra-image list. The loop writes each advertise entry over the
     * same fields, so with several entries the last one is shown.
     */
    private void advertiseDisplayResponse(String response) {
        Log.e("1615", "" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            // Parallel lists of image ids, image ad ids and image names in single_image order;
            // index i in one list matches index i in the others.
            ArrayList<String> stringList = new ArrayList<>();
            ArrayList<String> listIdArray = new ArrayList<>();
            ArrayList listImageAdvIdArray = new ArrayList<>();

            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("advertise");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObjectNew = jsonArray.getJSONObject(i);

                        imageAdvID = jsonObjectNew.getString("id");

                        adv_title.setText(jsonObjectNew.getString("adv_title"));

                        adv_product_id.setText(jsonObjectNew.getString("product_id"));

                        sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString());
                        jsonObjectNew.getString("adv_title");

                        adv_link.setText(jsonObjectNew.getString("link"));

                        catId = jsonObjectNew.getString("parent_category_id");
                        sub_category_id = jsonObjectNew.getString("sub_category_id");
                        // The id is turned into a name through the map filled by the category
                        // reply, which is why that reply comes first in the chain; an unknown id
                        // yields no name.
                        cat_type_select.setText(spinnerMap_get_Category_name.get(catId));
                        // The flags are compared with the exact string true; any other value
                        // unticks the box.
                        if (jsonObjectNew.getString("show_checkbox").equals("true")) {
                            chksite.setChecked(true);
                        } else {
                            chksite.setChecked(false);
                        }

                        if (jsonObjectNew.getString("show_price").equals("true")) {
                            chkprice.setChecked(true);
                        } else {
                            chkprice.setChecked(false);
                        }

                        // The PDF counts as absent when the value is empty or the literal text
                        // null.
                        pdftextvalue = jsonObjectNew.getString("advertise_pdf");

                        if (pdftextvalue.equalsIgnoreCase("") || pdftextvalue.isEmpty() || pdftextvalue.equalsIgnoreCase("null")) {
                            advpdfshow.setVisibility(View.GONE);
                            userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                        } else {
                            advpdfshow.setVisibility(View.VISIBLE);
                            // Shows the stored name from after its last $; for example, x$menu.pdf
                            // shows as menu.pdf, and a value without $ is shown whole.
                            String orignalpdfname = pdftextvalue.substring(pdftextvalue.lastIndexOf("$") + 1);
                            advpdfshow.setText(orignalpdfname);
                            userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
                        }

                        sharedPref.setSingleImageForUserProfile(UserAdvDataUpdate.this, jsonObjectNew.getString("adv_scndimg"));
                        sharedPref.setImageForUrlEditText(UserAdvDataUpdate.this, jsonObjectNew.getString("img_url_link"));

                        String firstImage = jsonObjectNew.getString("adv_scndimg");
                        // The label counts the single ad image as 0 or 1, using the same
                        // empty-or-null test.
                        if (firstImage.equalsIgnoreCase("") || firstImage.isEmpty() || firstImage.equalsIgnoreCase("null")) {
                            textViewForSingleImage.setText("Add Advertisement (0)");
                        } else {
                            textViewForSingleImage.setText("Add Advertisement (1)");
                        }

                        // The URL is the upload base followed by the stored file name. Picasso
                        // shows the placeholder until the image loads, then scales it into an 887
                        // by 887 box (see size).
                        Picasso.with(UserAdvDataUpdate.this).load(Constants.IMAGE_UPLOAD_URL_LINK + jsonObjectNew.getString("adv_scndimg"))
                                .placeholder(R.drawable.no_immage)
                                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                                .resize(size, size)
                                .centerInside()
                                .into(cemeraImagesDisplayForSingleAdvertise);

                        adv_dis.setText(jsonObjectNew.getString("adv_description"));

                        // The loaded description is stored so that a description key pick appends
                        // to it.
                        sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString());
                        jsonObjectNew.getString("adv_description");

                        // A missing single_image array is skipped, which leaves the lists empty
                        // for the placeholder below.
                        try {
                            JSONArray jsonArrayNew = jsonObjectNew.getJSONArray("single_image");
                            for (int j = 0; j < jsonArrayNew.length(); j++) {
                                JSONObject jsonObjects = jsonArrayNew.getJSONObject(j);

                                listIdArray.add(jsonObjects.getString("img_id"));
                                listImageAdvIdArray.add(jsonObjects.getString("img_adv_id"));
                                stringList.add(jsonObjects.getString("image"));
                            }
                        } catch (Exception e) {

                        }


                        // The server rows replace audioList rather than extend it. The adapter
                        // reads the field on each call, so it shows the new list. A missing audio
                        // array keeps the old list.
                        try {
                            JSONArray jsonArrayNew = jsonObjectNew.getJSONArray("audio");

                            audioList = new ArrayList<>();
                            for (int j = 0; j < jsonArrayNew.length(); j++) {
                                JSONObject jsonObjectAudio = jsonArrayNew.getJSONObject(j);
                                AudioData audioData = new AudioData();
                                audioData.setAdvertise_id(jsonObjectAudio.getString("advertise_id"));
                                audioData.setTitle(jsonObjectAudio.getString("title"));
                                audioData.setEmbadCode(jsonObjectAudio.getString("embadCode"));
                                audioData.setPlace(jsonObjectAudio.getString("place"));
                                audioData.setLanguage(jsonObjectAudio.getString("language"));
                                audioData.setDuration(jsonObjectAudio.getString("duration"));
                                audioData.setAudio_status(jsonObjectAudio.getString("audio_status"));
                                audioData.setId(jsonObjectAudio.getString("id"));
                                audioList.add(audioData);
                            }
                            audioAdapter.notifyDataSetChanged();
                            if (audioList.size() > 0) {
                                llRlMainAudio.setVisibility(View.VISIBLE);
                            } else {
                                llRlMainAudio.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                    // With no images, one placeholder entry is added to each parallel list so the
                    // slider has a page.
                    if (stringList.size() == 0) {
                        stringList.add("NoImage");
                        listIdArray.add("id");
                        listImageAdvIdArray.add("advId");
                    }
                    ArrayList<String> booleenList = new ArrayList<String>();

                    final AdvUpdateImageSliderAdapter adapter = new AdvUpdateImageSliderAdapter(UserAdvDataUpdate.this, listIdArray, imageAdvID, stringList);
                    viewPager.setAdapter(adapter);

                    final ArrayList<Boolean> checkedList = new ArrayList<>();
                    // booleenList and checkedList are empty lists given to the thumbnail adapter.
                    HorizontalListViewAdapter mAdapter = new HorizontalListViewAdapter(UserAdvDataUpdate.this, stringList, booleenList, checkedList);
                    // The thumbnail strip is set GONE for any image count; tapping one of its
                    // items moves the pager to that page.
                    if (stringList.size() < 2) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.addOnItemTouchListener(new com.zalravio.uddoindiaadmin.interfaceclass.RecyclerItemClickListener(this, mRecyclerView, new com.zalravio.uddoindiaadmin.interfaceclass.RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            viewPager.setCurrentItem(position);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {
                        }
                    }));

                    // Clears any field whose loaded text is the literal null.
                    valuesEditText();
                    // Next step of the load chain.
                    requestForAdvertiseCategory();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * 200 shows the success message and schedules the return to Home; other codes show msg.
     */
    private void advertiseUpdateResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    postAdvMessageDisplay();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Builds the key lists with every key unticked, then opens the title or the description dialog
     * according to ADD_KEY.
     */
    private void getMicroKeyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyDisplayDataList = new ArrayList<>();
                    microKeyDisplayDataListDiscription = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MicroKeyDisplayData microKeyDisplayData = new MicroKeyDisplayData();
                        microKeyDisplayData.setMkName(jsonArray.getJSONObject(i).getString("microkey"));
                        microKeyDisplayData.setCheck(false);
                        microKeyDisplayDataList.add(microKeyDisplayData);
                        // Both lists hold the same objects, so a tick set through one list is seen
                        // in the other until the next fetch replaces them.
                        microKeyDisplayDataListDiscription.add(microKeyDisplayData);
                    }

                    // An ADD_KEY other than 1 or 2 opens no dialog.
                    switch (ADD_KEY) {
                        case 1:
                            customDialog();
                            break;
                        case 2:
                            customDialogForDiscription();
                            break;
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends an empty JSON body; the reply goes to getAllCategoryRequest.
     */
    private void requestForGetAllCategory() {
        try {
            ACTION = ADV_CATEGORY_REQUEST;

            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(UserAdvDataUpdate.this, "", "getallParentCategory.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The body is built from the stored edit ids: advId from the stored id, category_id from the
     * stored category id and regId from the stored registration id.
     */
    private void requestForAdvertiseDisplay(String advID) {
        try {
            ACTION = ADV_DISPLAY_REQUEST;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", sharedPref.getAdvEditDetailsForId(getApplicationContext()));
            jsonObject.put("category_id", sharedPref.getAdvEditDetailsForadvCatId(getApplicationContext()));
            jsonObject.put("regId", sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));

            Log.d("advId", sharedPref.getAdvEditDetailsForId(getApplicationContext()));
            Log.d("category_id", sharedPref.getAdvEditDetailsForadvCatId(getApplicationContext()));
            Log.d("regId", sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));

            Log.d("ADV_DISPLAY_REQUEST", jsonObject.toString());

            new BaseAPIService(UserAdvDataUpdate.this, "", "getadvertiseadmin.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Log.e("requestForAdvertise: ", e.toString());
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Save goes straight to the multipart upload.
     */
    private void requestForAdvertiseUpdate(String advID) {

        UploadPdfFileWithNameAndDesc(advID);
    }

    /**
     * Builds the multipart update from the form, the stored price values, the image-one Base64 and
     * the new audio entries. It posts the update with or without a PDF part according to flag.
     * Both branches send the same parts, and the PDF branch adds the pdf file part last.
     */
    private void UploadPdfFileWithNameAndDesc(String advID) {
        if (adv_title.getText().toString().isEmpty()) {
            adv_title.setText("");
        }
        // The description is trimmed and its apostrophes become spaces; for example, Men's shoes
        // is sent as Men s shoes.
        String newDesWithPdf = adv_dis.getText().toString().trim();
        if (adv_dis.getText().toString().isEmpty() && (newDesWithPdf.isEmpty() || newDesWithPdf == null)) {
            newDesWithPdf = "";
        } else {
            newDesWithPdf = newDesWithPdf.replace('\'', ' ');
        }

        if (adv_link.getText().toString().isEmpty()) {
            adv_link.setText("");
        }
        if (base64String_img_one.isEmpty()) {
            base64String_img_one = "";
        }
        // flag is 1 only after a PDF with a readable path was chosen in this session.
        if (flag == 0) {
            // The registration id is read from preferences here, while the ad id comes from
            // adv_own_id.
            RequestBody regID = RequestBody.create(MultipartBody.FORM, sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            RequestBody adv_id = RequestBody.create(MultipartBody.FORM, adv_own_id);
            RequestBody category_id, price, price_unit, price_discount, price_Display_to, price_dealer_from, price_dealer_to, price_dealer_unit, price_dealer_value, price_dealer_display_to, final_price;
            // category_id carries finalPostID: the subcategory id picked in this session, or
            // otherwise the ad's stored category id.
            category_id = RequestBody.create(MultipartBody.FORM, finalPostID);
            // Price parts are read from preferences at save time; postAdvMessageDisplay clears
            // them after a success.
            price = RequestBody.create(MultipartBody.FORM, sharedPref.getPrice(this));
            price_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getPriceUnit(this));
            price_discount = RequestBody.create(MultipartBody.FORM, sharedPref.getDiscount(this));
            price_Display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDispalyTo(this));
            price_dealer_from = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceFrom(this));
            price_dealer_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceTo(this));
            price_dealer_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceUnit(this));
            price_dealer_value = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceValue(this));
            price_dealer_display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerDisplayTo(this));
            final_price = RequestBody.create(MultipartBody.FORM, sharedPref.getFinalPrice(this));
            RequestBody product_id = RequestBody.create(MultipartBody.FORM, adv_product_id.getText().toString());
            RequestBody advTitle = RequestBody.create(MultipartBody.FORM, adv_title.getText().toString());
            RequestBody advDes = RequestBody.create(MultipartBody.FORM, newDesWithPdf);
            RequestBody advLink = RequestBody.create(MultipartBody.FORM, adv_link.getText().toString());
            RequestBody isAdmin = RequestBody.create(MultipartBody.FORM, "0");

            // An empty string when no new image was chosen in this session.
            RequestBody img1 = RequestBody.create(MultipartBody.FORM, base64String_img_one);
            // The audio JSON array is sent in the audio_data part.
            RequestBody audio = RequestBody.create(MultipartBody.FORM, audioArray.toString());

            RequestBody showCheckbox, showPrice;
            if (chksite.isChecked()) {
                showCheckbox = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                showCheckbox = RequestBody.create(MultipartBody.FORM, "false");
            }
            if (chkprice.isChecked()) {
                showPrice = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                showPrice = RequestBody.create(MultipartBody.FORM, "false");
            }

            // A new Retrofit client on Constants.URL_BASE is built for each save, with Gson
            // conversion and an RxJava call adapter for the Observable below.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_BASE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            UserClient service = retrofit.create(UserClient.class);
            // Not cancelable, and dismissed in every callback path: error, success and
            // unsuccessful reply.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();


            // Arguments are positional, so their order must match the parameter list of the
            // UserClient method.
            Observable<Response<ResponseBody>> fileUpload = service.updateadvwithoutpdf(
                    regID, adv_id, category_id, product_id, advTitle, advDes, advLink, price, price_unit, price_discount, price_Display_to, price_dealer_from, price_dealer_to, price_dealer_unit, price_dealer_value, price_dealer_display_to, final_price, isAdmin, showCheckbox, showPrice, img1, audio);

            final View view = this.getCurrentFocus();

            // The call runs on a new thread and its callbacks on the main thread, so the dialog
            // and the views can be touched in them.
            fileUpload.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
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
                    // Success is judged by the HTTP status alone; the body is read only for the
                    // log.
                    if (response.isSuccessful()) {
                        Log.d("PostAdvResponse", String.valueOf(response.toString()));
                        try {
                            Log.d("PostAdvResponse", new String(response.body().bytes()));
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                        }
                        Utils.hideSoftKeyboard(view, getApplicationContext());
                        postAdvMessageDisplay();
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                    }
                }
            });
        } else if (flag == 1) {

            // Built from the path chosen in the PDF result; spaces in the file name become
            // underscores, so my menu.pdf is sent as my_menu.pdf.
            pdfFile = new File(PdfPathHolder);
            pdfFileName = pdfFile.getName().replace(" ", "_");

            RequestBody regID = RequestBody.create(MultipartBody.FORM, sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            RequestBody adv_id = RequestBody.create(MultipartBody.FORM, adv_own_id);
            RequestBody category_id, price, price_unit, price_discount, price_Display_to, price_dealer_from, price_dealer_to, price_dealer_unit, price_dealer_value, price_dealer_display_to, final_price;
            category_id = RequestBody.create(MultipartBody.FORM, finalPostID);
            price = RequestBody.create(MultipartBody.FORM, sharedPref.getPrice(this));
            price_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getPriceUnit(this));
            price_discount = RequestBody.create(MultipartBody.FORM, sharedPref.getDiscount(this));
            price_Display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDispalyTo(this));
            price_dealer_from = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceFrom(this));
            price_dealer_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceTo(this));
            price_dealer_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceUnit(this));
            price_dealer_value = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceValue(this));
            price_dealer_display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerDisplayTo(this));
            final_price = RequestBody.create(MultipartBody.FORM, sharedPref.getFinalPrice(this));
            RequestBody product_id = RequestBody.create(MultipartBody.FORM, adv_product_id.getText().toString());
            RequestBody advTitle = RequestBody.create(MultipartBody.FORM, adv_title.getText().toString());
            RequestBody advDes = RequestBody.create(MultipartBody.FORM, newDesWithPdf);
            RequestBody advLink = RequestBody.create(MultipartBody.FORM, adv_link.getText().toString());
            RequestBody isAdmin = RequestBody.create(MultipartBody.FORM, "0");
            RequestBody img1 = RequestBody.create(MultipartBody.FORM, base64String_img_one);
            // The MIME type is the one the content resolver reports for the chosen document URI.
            RequestBody requestFile = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), pdfFile);
            RequestBody audio = RequestBody.create(MultipartBody.FORM, audioArray.toString());

            RequestBody showCheckbox, showPrice;
            if (chksite.isChecked()) {
                showCheckbox = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                showCheckbox = RequestBody.create(MultipartBody.FORM, "false");
            }
            if (chkprice.isChecked()) {
                showPrice = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                showPrice = RequestBody.create(MultipartBody.FORM, "false");
            }

            // Sent as form field pdf with the underscored file name.
            MultipartBody.Part pdf = MultipartBody.Part.createFormData("pdf", pdfFileName, requestFile);


            Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_BASE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            UserClient service = retrofit.create(UserClient.class);
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();


            Observable<Response<ResponseBody>> fileUpload = service.updateadvpdf(
                    regID, adv_id, category_id, product_id, advTitle, advDes, advLink, price, price_unit, price_discount, price_Display_to, price_dealer_from, price_dealer_to, price_dealer_unit, price_dealer_value, price_dealer_display_to, final_price, isAdmin, showCheckbox, showPrice, img1, audio, pdf);

            final View view = this.getCurrentFocus();

            fileUpload.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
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
                    if (response.isSuccessful()) {
                        Log.d("PostAdvResponse", String.valueOf(response.toString()));
                        try {
                            Log.d("PostAdvResponse", new String(response.body().bytes()));
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                        }
                        Utils.hideSoftKeyboard(view, getApplicationContext());
                        postAdvMessageDisplay();
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Fetches the keys for the given registration id; the reply goes to getMicroKeyResponse, which
     * reads ADD_KEY.
     */
    private void requestForDisplayMicroKey(String advUserIdNew) {
        try {
            ACTION = DISPLAY_MICROKEY_REQUEST;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", advUserIdNew);

            new BaseAPIService(UserAdvDataUpdate.this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Clears the stored title and description text after leaving, so typed or appended text does
     * not carry over to another screen's use of those values.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sharedPref.removeMicrokeyDataForDiscription(UserAdvDataUpdate.this);
        sharedPref.removeMicrokeyDataForTitle(UserAdvDataUpdate.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar home item is handled like the back button.
            case android.R.id.home:
                onBackPressed();
                sharedPref.removeMicrokeyDataForDiscription(UserAdvDataUpdate.this);
                sharedPref.removeMicrokeyDataForTitle(UserAdvDataUpdate.this);return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Third step of the load chain: starts the subcategory request, then counts the ad's extra
     * images into the label.
     */
    private void setImageAdapter(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            // Issued before this reply is parsed. This reply is already in its handler, and ACTION
            // now routes the next reply to the subcategory handler.
            if (!catId.equalsIgnoreCase("")) {
                requestForGetAllSubCategory(catId);
            }

            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("advertise");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdvUserOwnImage advUserOwnImage = new AdvUserOwnImage();
                        JSONObject jsonObjectNew = jsonArray.getJSONObject(i);

                        advUserOwnImage.setId(jsonObjectNew.getString("id"));
                        advUserOwnImage.setCat_id(jsonObjectNew.getString("category_id"));
                        advUserOwnImage.setReg_id(jsonObjectNew.getString("reg_id"));
                        advUserOwnImage.setTitle(jsonObjectNew.getString("adv_title"));
                        advUserOwnImage.setImage(jsonObjectNew.getString("image"));
                        advUserOwnImage.setDesc(jsonObjectNew.getString("adv_description"));
                        advUserOwnImage.setPdf_link(jsonObjectNew.getString("adv_pdf"));
                        advUserOwnImage.setAdv_id(jsonObjectNew.getString("adv_id"));

                        // Appended to a list that lives as long as this screen, so the count
                        // covers every image loaded in this instance.
                        advUserOwnImages.add(advUserOwnImage);

                    }

                    // Four images in the reply make the label end in (4).
                    tvViewMoreImagesUserProfile.setText("Add / Edit more images for this product. (" + advUserOwnImages.size() + ")");

                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                // 202 shows the current count, which is 0 on the first load.
                case 202:
                    tvViewMoreImagesUserProfile.setText("Add / Edit more images for this product. (" + advUserOwnImages.size() + ")");
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the view focus and, if it took focus, asks for the soft keyboard to show.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows the update message. After 5000 ms, on the Timer's thread, it closes the message,
     * clears ten stored price values, opens Home and finishes this screen.
     */
    private void postAdvMessageDisplay() {
        AlertDialog.Builder aldertBuilder = new AlertDialog.Builder(UserAdvDataUpdate.this);
        aldertBuilder.setMessage(getResources().getString(R.string.adv_updated));
        aldertBuilder.setCancelable(true);
        final AlertDialog closedialog = aldertBuilder.create();
        closedialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel(); //this will cancel the timer of the system
                sharedPref.setPrice(UserAdvDataUpdate.this, "");
                sharedPref.setDiscount(UserAdvDataUpdate.this, "");
                sharedPref.setFinalPrice(UserAdvDataUpdate.this, "");
                sharedPref.setPriceUnit(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceFrom(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceTo(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceUnit(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceValue(UserAdvDataUpdate.this, "");
                sharedPref.setDealerDisplayTo(UserAdvDataUpdate.this, "");
                sharedPref.setDisplayTo(UserAdvDataUpdate.this, "");

                Intent intent = new Intent(UserAdvDataUpdate.this, Home.class);
                startActivity(intent);
                UserAdvDataUpdate.this.finish();
            }
        }, 5000);
    }

    /**
     * Title key dialog: it lists the keys with their adapter, lets the select-all box tick or
     * untick every key, and on OK appends the chosen keys to the title.
     */
    public void customDialog() {
        final LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.customdialog, null);

        final AlertDialog dialogDiesMicrokey = new AlertDialog.Builder(UserAdvDataUpdate.this).create();

        // this is set the view from XML inside AlertDialog
        dialogDiesMicrokey.setView(alertLayout);
        // disallow cancel of AlertDialog on click of back button and outside touch
        dialogDiesMicrokey.setCancelable(false);
        dialogDiesMicrokey.show();

        allCheck = (CheckBox) alertLayout.findViewById(R.id.allChecked);
        recyclerView = (RecyclerView) alertLayout.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MicroKeyDisplayEditAdapter(UserAdvDataUpdate.this, microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);
        // Created fresh for each dialog, so keys from an earlier dialog are not carried over.
        headerkeyList = new ArrayList<>();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox allChecked = (CheckBox) v;
                int size = recyclerView.getAdapter().getItemCount();

                // Ticking select-all adds every key name once per click, and unticking clears the
                // list.
                for (int i = 0; i < size; i++) {
                    MicroKeyDisplayData mkData = microKeyDisplayDataList.get(i);
                    mkData.setCheck(allChecked.isChecked());
                    adapter.notifyDataSetChanged();
                    if (allChecked.isChecked()) {
                        headerkeyList.add(mkData.getMkName());
                    } else {
                        headerkeyList.clear();
                    }
                }
            }
        };

        allCheck.setOnClickListener(clickListener);
        final Button yesBTN = alertLayout.findViewById(R.id.mkDataOkBTN);
        final Button noBTN = alertLayout.findViewById(R.id.mkDataCancelBTN);

        noBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialogDiesMicrokey.cancel();
            }
        });

        yesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String microkeyList = "";
                StringBuilder sb = new StringBuilder();
                // Each key is followed by a newline. A stored title Shoes with keys red and
                // leather becomes Shoes, red and leather on three lines, plus a trailing newline.
                for (String key : headerkeyList) {
                    sb.append(key + "\n");
                }
                microkeyList = sb.toString();

                // equalsIgnoreCase(null) always returns false, so only the empty test decides
                // between replacing the title and appending to it.
                if (sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim().equalsIgnoreCase("") || sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim().equalsIgnoreCase(null)) {
                    adv_title.setText(microkeyList);
                } else {
                    adv_title.setText(sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim() + "\n" + microkeyList);
                }

                // The new text is stored so that a later key pick appends to it.
                sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString());
                dialogDiesMicrokey.cancel();
            }
        });
    }

    /**
     * Description key dialog; it works like customDialog but on the description list, adapter and
     * field.
     */
    public void customDialogForDiscription() {
        final LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.customdialog, null);

        final AlertDialog dialogDiesMicrokey = new AlertDialog.Builder(UserAdvDataUpdate.this).create();

        // this is set the view from XML inside AlertDialog
        dialogDiesMicrokey.setView(alertLayout);
        // disallow cancel of AlertDialog on click of back button and outside touch
        dialogDiesMicrokey.setCancelable(false);
        dialogDiesMicrokey.show();
        recyclerView = (RecyclerView) alertLayout.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        discriptionAdpter = new MicroKeyDisplayForDiscriptionEditAdapter(UserAdvDataUpdate.this, microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);
        allCheck = (CheckBox) alertLayout.findViewById(R.id.allChecked);
        discriptionKeyList = new ArrayList<>();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox allChecked = (CheckBox) v;
                int size = recyclerView.getAdapter().getItemCount();

                for (int i = 0; i < size; i++) {
                    MicroKeyDisplayData mkData = microKeyDisplayDataListDiscription.get(i);
                    mkData.setCheck(allChecked.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if (allChecked.isChecked()) {
                        discriptionKeyList.add(mkData.getMkName());
                    } else {
                        discriptionKeyList.clear();
                    }
                }
            }
        };

        allCheck.setOnClickListener(clickListener);

        final Button yesBTN = alertLayout.findViewById(R.id.mkDataOkBTN);
        final Button noBTN = alertLayout.findViewById(R.id.mkDataCancelBTN);

        noBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDiesMicrokey.cancel();
            }
        });

        yesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String microkeyList = "";
                StringBuilder sb = new StringBuilder();
                for (String key : discriptionKeyList) {
                    sb.append(key + "\n");
                }
                microkeyList = sb.toString();
                // Same join and append rule as the title dialog, applied to the stored description
                // text.
                if (sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).equalsIgnoreCase("") || sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).equalsIgnoreCase(null)) {
                    adv_dis.setText(microkeyList);
                } else {
                    adv_dis.setText(sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).trim() + "\n" + microkeyList);
                }
                sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString());
                dialogDiesMicrokey.cancel();
            }
        });
    }

    /**
     * Called by the microkey adapters with the number of ticked keys. Select-all is checked when
     * that count equals the item count. 0 is ignored.
     */
    @Override
    public void onCheckBoxClick(int checkedCount) {
        if (checkedCount != 0) {
            // recyclerView is the list of whichever key dialog opened last, so the count is
            // compared with that dialog's items: 5 items with 5 ticked ticks select-all, and 4
            // ticked unticks it.
            int allCheckedSize = recyclerView.getAdapter().getItemCount();
            if (allCheckedSize == checkedCount) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }
    }

    /**
     * Each call appends the three fields to the list and then clears any that hold the literal
     * null.
     */
    private void valuesEditText() {
        editTexts.add(adv_title);
        editTexts.add(adv_dis);
        editTexts.add(adv_link);
        checkFieldIsNull(editTexts);
    }

    /**
     * Returns false when at least one field was cleared; its caller does not use the result.
     */
    private boolean checkFieldIsNull(ArrayList<EditText> editTexts) {
        boolean isError = true;
        for (EditText editText : editTexts) {
            if (editText.getText().toString().equalsIgnoreCase("null")) {
                editText.setText("");
                isError = false;
            }
        }
        return isError;
    }

    /**
     * Finds every view, creates the lists and adapters, and wires the spinners and buttons.
     * onCreate relies on sharedPref, the lists and the views being set here before anything else
     * runs.
     */
    private void init() {
        llRlMainAudio = findViewById(R.id.ll_main_audio);

        adv_product_id = findViewById(R.id.adv_product_id);
        textViewForSingleImage = findViewById(R.id.textViewForSingleImage);
        deleteSingleImageAdvImageButton = findViewById(R.id.deleteSingleImageAdvImageButton);

        adv_title = (EditText) findViewById(R.id.advTitleUpdate);
        adv_dis = (EditText) findViewById(R.id.advDiscriptionUpdate);
        adv_link = (EditText) findViewById(R.id.advLinkUpdate);
        chksite = (CheckBox) findViewById(R.id.chksite);
        chkprice = (CheckBox) findViewById(R.id.chkprice);
        adv_save = (Button) findViewById(R.id.adv_save);
        advpdf = (Button) findViewById(R.id.advpdf);
        addaudioBtn = (Button) findViewById(R.id.addaudioBtn);
        userAdvOwnImageRemovePdfLink = (TextView) findViewById(R.id.userAdvOwnImageRemovePdfLink);
        input_titleUP = (TextInputLayout) findViewById(R.id.input_title_update);
        input_discriptionUP = (TextInputLayout) findViewById(R.id.input_discription_update);
        input_link = (TextInputLayout) findViewById(R.id.input_link_update);
        advpdfshow = (TextView) findViewById(R.id.advpdfshow);


        cetegory_type = new ArrayList<String>();
        subcetegory_type = new ArrayList<String>();
        cat_type_select = (BetterSpinner) findViewById(R.id.cetegorySpinUpdate);

        // Must be set before the price check below and before onCreate reads the stored ids.
        sharedPref = SessionManagerSharedPref.getInstance();

        subcetegorySelect = (BetterSpinner) findViewById(R.id.subcetegorySpin1);
        subcetegorySelect.setVisibility(View.GONE);
        tvUploadMoreImagesUserProfile = (TextView) findViewById(R.id.tvUploadMoreImagesUserProfile);
        tvViewMoreImagesUserProfile = (TextView) findViewById(R.id.tvViewMoreImagesUserProfile);
        // One dialog object shared by the picker button and the bulk upload.
        progressBar = new ProgressDialog(UserAdvDataUpdate.this, R.style.MyTheme);
        viewPager = (ViewPager) findViewById(R.id.advUpdateViewPager);
        mRecyclerView = (RecyclerView) findViewById(R.id.advUpdateRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(UserAdvDataUpdate.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mkOne = (Button) findViewById(R.id.addMicroKeyOneUpdate);
        mkTwo = (Button) findViewById(R.id.addMicroKeytwoUpdate);
        imgSetProductPrice = findViewById(R.id.imgSetProductPrice);

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.edit_adv));

        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAdvDataUpdate.this.finish();
            }
        });

        setProductPrice = findViewById(R.id.setProductPrice);
        // First price icon state, from the stored price alone; imgProductDisplayStatus then
        // recomputes it from all the price values.
        if (sharedPref.getPrice(UserAdvDataUpdate.this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.GONE);
        } else {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }

        setProductPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserAdvDataUpdate.this, UpdateProductPriceActivity.class);
                startActivity(intent);
            }
        });


        editTexts = new ArrayList<>();

        selectedPhotos = new ArrayList<>();
        onlySelectWhenImagesAreSelected = findViewById(R.id.onlySelectWhenImagesAreSelected);
        recyclerViewForImageSelection = findViewById(R.id.recyclerViewForImageSelection);
        advertiseLYT = findViewById(R.id.advertiseLYT);
        sendSelectedImagesToServerUserProfile = findViewById(R.id.sendSelectedImagesToServerUserProfile);
        cemeraImageForSingleAdvertise = findViewById(R.id.cemeraImageForSingleAdvertise);
        image_list = new ArrayList<>();
        cemeraImagesDisplayForSingleAdvertise = findViewById(R.id.cemeraImagesDisplayForSingleAdvertise);

        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selType = subcetegorySelect.getText().toString();
                String selectedID = spinnerMap_SubCategory.get(selType);
                // The picked name is mapped to its id; this is the only place in this screen where
                // a subcategory pick changes the id sent on save.
                finalPostID = selectedID;

            }
        });
        // Picking a parent category loads its subcategories, and the user must then pick one
        // before the save check passes.
        cat_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selType = cat_type_select.getText().toString();
                String catID = spinnerMap_Category.get(selType);

                // Cleared so the subcategory response does not restore the old selection under a
                // new category, and so no old subcategory is saved under it.
                sub_category_id = "";
                subcetegorySelect.setText("");
                finalPostID = "";
                requestForGetAllSubCategory(catID);
            }
        });

        audioAdapter = new AudioAdapter(this);
        // Both start empty. audioArray then grows only through form results, and audioList is
        // replaced when the ad loads.
        audioArray = new JSONArray();
        audioList = new ArrayList<>();
        rv_audio_list = (RecyclerView) findViewById(R.id.rv_audio_list);
        rv_audio_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_audio_list.setAdapter(audioAdapter);

    }

    /**
     * The reply goes to parseSubCatResponse; this runs both after the ad loads and after a
     * category pick.
     */
    private void requestForGetAllSubCategory(String catID) {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", catID);
            new BaseAPIService(UserAdvDataUpdate.this, "", "getallSubcategory.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /******************Audio Adapter************************/

    private class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
        /**
         * The adapter shows the outer audioList with edit, delete and play actions; delete replies
         * use the adapter's own listener, not the ACTION switch.
         */
        private Context context;

        public AudioAdapter(Context context) {
            this.context = context;
        }

        @Override
        public AudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_audio_list, parent, false);

            return new AudioAdapter.MyViewHolder(view);
        }

        /**
         * Row numbers shown start at 1 for row 0.
         */
        @Override
        public void onBindViewHolder(final AudioAdapter.MyViewHolder holder, final int position) {

            // binding the data with the view elements
            holder.tv_sr_no.setText("" + (position + 1));
            holder.tv_audio_name.setText(audioList.get(position).getTitle());
            holder.tv_audio_place.setText(audioList.get(position).getPlace());
            holder.tv_duration.setText(audioList.get(position).getDuration());
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserAdvDataUpdate.this, AddAudioActivity.class);
                    // An unsent entry's id is empty; AddAudioActivity then returns no id, and
                    // onActivityResult replaces the row at editPosition.
                    intent.putExtra("id", audioList.get(position).getId() != null ? audioList.get(position).getId() : "");
                    intent.putExtra("title", audioList.get(position).getTitle());
                    intent.putExtra("embadCode", audioList.get(position).getEmbadCode());
                    intent.putExtra("place", audioList.get(position).getPlace());
                    intent.putExtra("language", audioList.get(position).getLanguage());
                    intent.putExtra("duration", audioList.get(position).getDuration());
                    // Recorded so the form result replaces this row; stored rows are also matched
                    // by id.
                    editPosition = position;
                    startActivityForResult(intent, 101);
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's server id; the row is removed only after the server
                    // confirms.
                    saveDialogDelete(position, audioList.get(position).getId());
                }
            });

            holder.iv_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the player with the row's embed code.
                    Intent intent = new Intent(context, AudioPlayActivity.class);
                    intent.putExtra("code", audioList.get(position).getEmbadCode());
                    context.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        // class for view holder object
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_sr_no, tv_audio_name, tv_audio_place, tv_duration;
            private ImageView iv_audio, iv_edit, iv_delete;

            public MyViewHolder(View view) {
                super(view);

                // referencing all the views from the layout
                tv_sr_no = (TextView) view.findViewById(R.id.tv_sr_no);
                tv_audio_name = view.findViewById(R.id.tv_audio_name);
                tv_audio_place = view.findViewById(R.id.tv_audio_place);
                tv_duration = view.findViewById(R.id.tv_duration);
                iv_audio = view.findViewById(R.id.audioImg);
                iv_edit = view.findViewById(R.id.iv_edit);
                iv_delete = view.findViewById(R.id.iv_delete);
            }

        }

        /**
         * Index of the row awaiting the delete reply; one pending delete is tracked at a time.
         */
        private int deletePosition = 0;

        /**
         * Asks before deleting; YES sends the request, and NO only closes the dialog.
         */
        public void saveDialogDelete(final int pos, final String audioId) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // Setting Dialog Title
            alertDialogBuilder.setTitle("Confirmation Message");
            // Setting Dialog Message
            alertDialogBuilder.setMessage("Are you sure you want to Delete this Audio?");
            // Setting Positive "Yes" Button
            alertDialogBuilder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestForAudioDelete(pos, audioId);
                            dialog.dismiss();
                        }
                    });
            // Setting Negative "NO" Button
            alertDialogBuilder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // Showing Alert Message
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        private void requestForAudioDelete(int position, String id) {
            try {
                deletePosition = position;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("audio_id", id);
                // Uses this adapter's listener, so the reply goes to audioDeleteResponse whatever
                // ACTION holds.
                new BaseAPIService(context, "", "deleteaudio.php", jsonObject.toString(), responseListener, true);

            } catch (Exception e) {
                Utils.displayAlertDialog(context, context.getString(R.string.app_name), "" + e, context.getString(R.string.ok), false, "", null);
            }
        }

        /**
         * 200 removes the remembered row, hides the section if no rows remain and refreshes the
         * list; other codes show msg.
         */
        private void audioDeleteResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optJSONObject("data").optInt("code");
                String msg = jsonObject.optJSONObject("data").optString("msg");

                switch (code) {
                    case 200:
                        // The index matches the tapped row only if audioList was not replaced
                        // between the request and this reply.
                        audioList.remove(deletePosition);
                        if (audioList.size() > 0) {
                            llRlMainAudio.setVisibility(View.VISIBLE);
                        } else {
                            llRlMainAudio.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                        break;
                    case 201:
                        Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                        break;

                    case 500:
                        Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                        break;
                    default:
                        Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);

                }
            } catch (Exception e) {
                Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
            }
        }

        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                audioDeleteResponse(response);
            }

            @Override
            public void onFailure(RetrofitError error) {
                Utils.displayAlertDialog(context, "Error", "" + error, "OK", false, "", null);
            }
        };
    }

    /******************Audio Adapter ends************************/


    public static boolean checkMediaPermission(final Context context) {
        // Before Android 6.0, permissions are granted at install, so true is returned. From 6.0
        // on, true is returned only when write storage is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale should be shown, the request waits for the user's OK in the
                // dialog; otherwise it is made at once. Either way false is returned, and the
                // user's answer arrives through the permission result callback.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Document permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Utils.PERMISSION_REQUEST_CODE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Utils.PERMISSION_REQUEST_CODE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Copies the trimmed title or description text into preferences after each edit, so the key
     * dialogs append keys to what is typed.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.advDiscriptionUpdate:
                    // Chosen by the watched view's id; other views are ignored.
                    sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString().trim());
                    break;
                case R.id.advTitleUpdate:
                    sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString().trim());
                    break;
            }
        }
    }

}
