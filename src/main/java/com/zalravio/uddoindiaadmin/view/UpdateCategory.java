/*
 * Lets an admin edit an existing category. The launching Intent supplies the id, name, lock
 * status, image path and optional parent id, and these pre-fill the form. A photo taken with the
 * camera or chosen through ImagePicker is compressed to JPEG at quality 90 and kept as Base64 in
 * base64string until Save posts everything to updatecategory.php. Every request shares one
 * responseListener, which tells replies apart by the static ACTION value set just before each
 * call. onCreate must call init before anything else, because the later steps use the views and
 * parentCatId that init sets up.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.SubCategoryListAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class UpdateCategory extends AppCompatActivity {
    private EditText category_name;
    private Button save_category, upload_btn;
    /**
     * Holds the Base64 text of the most recent image picked or captured. It stays empty until
     * then, and in that case the update request sends an empty image value.
     */
    private String base64string = "";
    private ImageView category_image;
    private int code;
    /**
     * Static, so every instance of this screen shares it. Each request method sets it just before
     * posting so the single responseListener knows which reply arrived; 1 marks a category update
     * and 2 marks the subcategory fetch.
     */
    private static int ACTION;
    private static final int SELECT_FILE = 1;
    /**
     * Request codes passed to startActivityForResult; onActivityResult routes REQUEST_CAMERA (2)
     * and PICK_IMAGE_ID (234) to their handlers.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int PICK_IMAGE_ID = 234;
    SessionManagerSharedPref sharedPref;
    RadioGroup lockandopengrp;
    /**
     * Either "lock" or "open". onCreate seeds it from the intent's category_status, the radio
     * group changes it, and it is sent to the server as category_status.
     */
    private String purpose;
    /**
     * Remembers the option chosen in the photo dialog, so that after a permission prompt
     * onRequestPermissionsResult can start that same action.
     */
    String userChoosenTask = "";
    private static final int REQUEST_CODE = 99;
    Uri outPutfileUri;
    private TextView txtTittle;
    private ImageView imgBackArrow;


    private LinearLayout ll_subcat;
    private RecyclerView rv_subcategory;
    SubCategoryListAdapter categoryListAdaptor;
    List<CategoryDetails> list;
    private final int UPDATE_CATEGORY_REQUEST = 1;
    private final int GET_ALL_SUBCATEGORY_REQUEST = 2;
    /**
     * Stays empty unless the intent carries parentCatId; only a non-empty value is added to the
     * update request.
     */
    private String parentCatId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_category);
        init();
        // The subcategory request is sent before the form is filled and leaves ACTION at 2 until
        // Save changes it.
        requestForGetAllSubCategory();
        category_name.setText(getIntent().getStringExtra("catName"));
        String categoryStatus = getIntent().getStringExtra("category_status");
        Log.e("onCreate: s ", categoryStatus);
        // The comparison ignores case. For example "LOCK" checks the Lock button, while any other
        // value, such as "closed", falls through to Open.
        if (categoryStatus.toString().equalsIgnoreCase("lock")) {
            ((RadioButton) findViewById(R.id.lock)).setChecked(true);
            purpose = "lock";
        } else {
            ((RadioButton) findViewById(R.id.open)).setChecked(true);
            purpose = "open";
        }

        // Picasso loads the stored image path appended to the server's upload folder. The camera
        // icon shows while the image loads and slider_icon shows if the load fails.
        Picasso.with(getApplicationContext()).load(Constants.IMAGE_UPLOAD_URL_LINK + getIntent().getStringExtra("pathName"))
                .placeholder(R.drawable.ic_camera)
                .error(R.drawable.slider_icon)
                .into(category_image);

        save_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty name is rejected; a name made only of spaces passes this
                // check.
                if (category_name.getText().toString().isEmpty()) {
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", "Enter Sub category name", getString(R.string.ok), false, "", null);
                } else {
                    // The category id comes from the launching intent and regId from the session
                    // preferences. purpose is whatever the radio group last set.
                    requestForCategoryUpdate(getIntent().getStringExtra("catId"), category_name.getText().toString(), sharedPref.getRegId(getApplicationContext()), purpose);

                }
            }
        });


        upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();

            }
        });


        lockandopengrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                // The branch is chosen by matching the button's label text, not its id. A label
                // containing "Lock" gives "lock", one containing "Open" gives "open", and a label
                // with neither leaves purpose unchanged.
                if (radioButton.getText().toString().contains("Lock")) {
                    purpose = "lock";
                }
                if (radioButton.getText().toString().contains("Open")) {
                    purpose = "open";
                }

            }
        });

    }

    /**
     * Sets ACTION to 1 before posting so the reply reaches categoryUpdateResponse. Any exception
     * while building the JSON body ends in the generic "unable to process" dialog.
     */
    private void requestForCategoryUpdate(String catID, String catName, int regID, String purpose) {
        try {
            ACTION = UPDATE_CATEGORY_REQUEST;
            JSONObject requestObj = new JSONObject();
            // parentCategoryId is included only when the launching intent supplied a parent id.
            if (!parentCatId.equalsIgnoreCase("")) {
                requestObj.put("parentCategoryId", parentCatId);
            }
            requestObj.put("catId", catID);
            requestObj.put("name", catName);
            requestObj.put("regId", regID);
            requestObj.put("category_status", purpose);
            // The image key is always present in the body; it is empty when no new picture was
            // chosen this session.
            if (base64string.isEmpty()) {
                requestObj.put("image", "");
            } else {
                requestObj.put("image", base64string);
            }
            // Posts the JSON text to updatecategory.php, and the result comes back through
            // responseListener.
            new BaseAPIService(UpdateCategory.this, "", "updatecategory.php", requestObj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UpdateCategory.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Both requests share this listener. onSuccess passes the body to categoryUpdateResponse while
     * ACTION is 1 and to parseCatFirstResponse while it is 2, so the outcome depends on ACTION
     * still holding the value set by the most recent request.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            if (ACTION == UPDATE_CATEGORY_REQUEST) {
                categoryUpdateResponse(response);

            } else if (ACTION == GET_ALL_SUBCATEGORY_REQUEST) {
                parseCatFirstResponse(response);
            }


        }

        @Override
        public void onFailure(RetrofitError error) {
            // A transport failure of either request shows the same generic error dialog.
            Utils.displayAlertDialog(UpdateCategory.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    /**
     * Reads data.code and data.msg from the reply. For example {"data":{"code":200}} shows the
     * toast, opens Category and closes this screen, while {"data":{"code":201,"msg":"x"}} shows
     * "x" in an error dialog.
     */
    private void categoryUpdateResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // If the reply has no "data" object, optJSONObject returns null and this line throws.
            // The catch below turns that into the generic dialog.
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(UpdateCategory.this, "CategoryUpdated", Toast.LENGTH_LONG).show();
                    // Opens the Category list before finishing, so the user returns to a fresh
                    // list instead of the previous stack entry.
                    startActivity(new Intent(UpdateCategory.this, Category.class));
                    finish();
                    onBackPressed();
                    break;
                case 201:
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                // Codes 201, 500 and any other code all show the server's msg in the same error
                // dialog.
                default:
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(UpdateCategory.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    private void parseCatFirstResponse(String response) {
        Log.e("onSuccess: ", response.toString());
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = object.optJSONObject("data").getJSONArray("Subcategory");
                    list = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        CategoryDetails categoryDetails = new CategoryDetails(
                                jsonObject.getInt("id"),
                                jsonObject.getString("name"),
                                jsonObject.getString("image"),
                                jsonObject.getString("sequence"),
                                jsonObject.getString("category_status"),
                                jsonObject.getString("hideorshow"),
                                ""
                        );
                        list.add(categoryDetails);

                    }
                    rv_subcategory.getRecycledViewPool().clear();
                    rv_subcategory.setVisibility(View.VISIBLE);
                    categoryListAdaptor = new SubCategoryListAdapter(list, this, getIntent().getStringExtra("catId"));
                    rv_subcategory.setHasFixedSize(false);
                    rv_subcategory.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    rv_subcategory.setAdapter(categoryListAdaptor);
                    categoryListAdaptor.notifyDataSetChanged();
                    break;
                case 201:
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    ll_subcat.setVisibility(View.GONE);
                    break;
                case 500:
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UpdateCategory.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

            }


        } catch (Exception e) {
            Utils.displayAlertDialog(UpdateCategory.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Offers camera, library or cancel. The camera and library branches first store the choice in
     * userChoosenTask. The activity then starts only if the Utils permission check returns true;
     * otherwise onRequestPermissionsResult resumes the choice once permission is granted.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateCategory.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(UpdateCategory.this))
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(UpdateCategory.this))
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
        // Only request code 123 is handled. The stored choice is resumed when the first result is
        // granted, and a denial does nothing.
        switch (requestCode) {
            case Utils.PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        onPickImage();
                }
                break;
        }
    }

    /**
     * The capture intent carries no output file, so the camera app returns a small thumbnail
     * bitmap in the "data" extra, which onCaptureImageResult reads. A SecurityException when
     * starting the camera is only logged.
     */
    private void cameraIntent() {
        try{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }catch (SecurityException e){
            e.printStackTrace();
        }


    }

    /**
     * ImagePicker builds the chooser intent, and the picked image comes back to onActivityResult
     * under PICK_IMAGE_ID.
     */
    public void onPickImage() {

        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);

    }

    private void galleryIntent() {

        Intent intent = new Intent();
        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                byte[] image = stream.toByteArray();
                base64string = Base64.encodeToString(image, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        category_image.setImageBitmap(bm);
    }

    private void onCaptureImageResult(Intent data) {

        // camera was cancelled, nothing to show
        if (data == null || data.getExtras() == null) {
            return;
        }
        // The thumbnail is compressed to JPEG at quality 90, the same settings as the picker path,
        // so both sources produce comparable Base64 data.
        Bitmap bm = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] image = stream.toByteArray();

        // The file name is the current time in milliseconds plus ".jpg", placed in the root of
        // external storage.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            // Writes the same compressed bytes that are Base64-encoded below, so the saved copy
            // matches what is uploaded.
            fo.write(stream.toByteArray());
            fo.close();
        } catch (IOException e) {
            // saving the copy is optional; the in-memory image is still used
        }

        // Base64.DEFAULT inserts line breaks into long output; the server
        // receives the text with those breaks.
        base64string = Base64.encodeToString(image, Base64.DEFAULT);
        category_image.setImageBitmap(bm);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on request code only. The camera branch does not check resultCode and relies
        // on onCaptureImageResult's null guard, while the picker branch hands resultCode to
        // ImagePicker.
        switch (requestCode) {
            case REQUEST_CAMERA:
                onCaptureImageResult(data);
                break;

            case PICK_IMAGE_ID:
                // ImagePicker decodes the chosen image. It then goes through the same
                // JPEG-90-plus-Base64 pipeline as the camera, replacing any earlier base64string,
                // so the last image picked is the one uploaded.
                Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                byte[] image = stream.toByteArray();
                base64string = Base64.encodeToString(image, Base64.DEFAULT);
                category_image.setImageBitmap(bitmap);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the views and reads launch extras. It must run after setContentView, or every
     * findViewById here returns null.
     */
    private void init() {
        category_name = (EditText) findViewById(R.id.UP_category_Name);
        category_image = (ImageView) findViewById(R.id.UP_CategoryImage);
        save_category = (Button) findViewById(R.id.saveBTN);
        upload_btn = (Button) findViewById(R.id.UP_uploadBTN);
        sharedPref = SessionManagerSharedPref.getInstance();
        lockandopengrp = (RadioGroup) findViewById(R.id.lockandopengrp);
        ll_subcat = (LinearLayout) findViewById(R.id.ll_subcat);
        rv_subcategory = (RecyclerView) findViewById(R.id.rv_subcategory);
        rv_subcategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Assumes the activity was started with extras. parentCatId stays empty when the
        // parentCatId extra is absent.
        if (getIntent().getExtras().getString("parentCatId") != null) {
            parentCatId = getIntent().getExtras().getString("parentCatId");
        }
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.edit_category));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // The back arrow finishes without saving, so any picked image and any edited name are
        // discarded.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Posts the parent category id to getallSubcategory.php. ACTION is set to 2, overwriting the
     * shared value, and an exception while building the body is shown with its own text in the
     * dialog.
     */
    private void requestForGetAllSubCategory() {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject requestObject = new JSONObject();
            requestObject.put("category_id", getIntent().getStringExtra("catId"));
            new BaseAPIService(this, "", "getallSubcategory.php", requestObject.toString(), responseListener, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.displayAlertDialog(UpdateCategory.this, getString(R.string.app_name), ex + "", getString(R.string.ok), false, "", null);
        }
    }


}
