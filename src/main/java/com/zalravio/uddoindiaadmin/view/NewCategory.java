/*
 * Creates a category or, when started with a "Type" extra of "subcat", a sub-category under the
 * "catId" extra. The user enters a name, picks an image from the camera or from ImagePicker, which
 * is JPEG-compressed and Base64-encoded into base64String, and sets lock or open status; the add
 * button posts these to addcategory.php. In sub-category mode the existing sub-categories are
 * fetched into a RecyclerView whose rows can be long-press dragged, and a finished drag sends
 * sequence values to the server and then reopens this screen. All three requests share one
 * ResponseListener that routes each reply by the static ACTION field, so ACTION must be set before
 * each BaseAPIService is created, and a reply is handled by whichever request set it last.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class NewCategory extends AppCompatActivity {
    Button uploadImage;
    EditText categoryName;
    ImageView categoryImage;
    Button addCategory;
    RadioGroup lockandopengrp;
    private ImageView imgBackArrow;
    private TextView txtTittle;
    private RecyclerView rvSubCategory;
    private List<String> cetegory_type;
    private List<CategoryDetails> list;
    /**
     * Holds the dragged item's own sequence and its target's sequence between moveItem and
     * sendRecyDragIndexs.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private HashMap<String, String> spinnerMap_Category;
    /**
     * Request code for the ImagePicker chooser, matched in onActivityResult.
     */
    private static final int PICK_IMAGE_ID = 234;
    /**
     * Base64 of the last chosen image; it stays empty until an image is picked, which blocks
     * adding a top-level category but not a sub-category.
     */
    String base64String = "";
    /**
     * Sent as category_status; it starts as "open" and changes only through the radio group.
     */
    String purpose = "open",userChoosenTask="";

    private final static int SELECT_FILE = 1;
    /**
     * Request code for the camera capture, whose thumbnail is handled by onCaptureImageResult.
     */
    private final static int REQUEST_CAMERA = 2;

    /**
     * ACTION values pick the reply handler in responseListener; they are separate from the
     * activity request codes even where the numbers match.
     */
    private final int ADD_NEW_CATEGORY = 2;

    private final int GET_ALL_SUBCATEGORY_REQUEST = 3;
    private final int CATE_SAVE_DATA_OF_DRAG_AND_DROP = 4;
    /**
     * Only TIME_OUT is initialised, as a delay of 1000 ms; ACTION starts at 0, which matches no
     * case in onSuccess, so a reply arriving then is ignored.
     */
    private static int ACTION,TIME_OUT = 1000;
    private SubCategoryListAdapter categoryListAdaptor;
    private ItemTouchHelper mIth;


    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        // selectImage checks camera permission again before opening the camera.
        Utils.checkCameraPermission(NewCategory.this);

        // init binds every view, so it must run before the listeners below are attached or they
        // would be set on null fields.
        init();

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        lockandopengrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The label text is matched: "Lock" sets purpose to "lock", "Open" sets it to
                // "open", and any other label leaves purpose unchanged.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                if (radioButton.getText().toString().contains("Lock")){
                    purpose = "lock";
                }
                if (radioButton.getText().toString().contains("Open")){
                    purpose = "open";
                }
            }
        });

        addCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen requires the "Type" extra; if it is absent, calling equalsIgnoreCase
                // on the null result throws NullPointerException.
                if (getIntent().getStringExtra("Type").equalsIgnoreCase("subcat")) {
                    // A sub-category needs only a name, so an empty image string may be sent.
                    if (categoryName.getText().toString().isEmpty()) {
                        Utils.displayAlertDialog(NewCategory.this, "Error", "CategoryName should not be empty.", getString(R.string.ok), false, "", null);
                    } else {
                        requestForAddCategory(categoryName.getText().toString(), base64String, purpose);
                    }
                } else {
                    // A top-level category needs both a name and a picked image.
                    if (categoryName.getText().toString().isEmpty() || base64String.isEmpty()) {
                        Utils.displayAlertDialog(NewCategory.this, "Error", "CategoryName and image should not be empty.", getString(R.string.ok), false, "", null);
                    } else {
                        requestForAddCategory(categoryName.getText().toString(), base64String, purpose);
                    }
                }
            }
        });
    }

    private void selectImage() {
       // Choices are matched by their label text below, so these strings and the comparisons must
       // stay identical.
       final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(NewCategory.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    // The camera opens only when the check returns true; otherwise this tap does
                    // nothing further.
                    if (Utils.checkCameraPermission(NewCategory.this)){
                        cameraIntent();
                    }

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                 // The library path goes through ImagePicker, and its result comes back under
                 // PICK_IMAGE_ID.
                 if (Utils.checkPermission(NewCategory.this)){
                     onPickImage();
                 }

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void onPickImage() {
        // ImagePicker builds the chooser intent, and onActivityResult decodes the result with
        // ImagePicker.getImageFromResult.
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }
    private void cameraIntent() {
        try {
            // With no output extra, the camera app returns a small bitmap in the "data" extra,
            // which onCaptureImageResult reads.
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Offers any image type through a chooser under SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // With null data bm stays null, so the image view is cleared while base64String keeps its
        // earlier value; an IOException has the same effect.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();

                // Base64.DEFAULT inserts line breaks into the output, and those breaks travel
                // inside the JSON string.
                base64String = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        categoryImage.setImageBitmap(bm);
    }

    private void onCaptureImageResult(Intent data) {
        // The caller passes only non-null data; the bitmap comes from the "data" extra.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        byte[] byteArrayImage = bytes.toByteArray();

        // A copy is written to the external storage root under a name made from the current time
        // in milliseconds.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // Any failure in the file write is printed and ignored; the upload does not depend on the
        // file.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The encoded bytes come from the in-memory stream, so the image is still set even when
        // the file write fails.
        base64String = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        categoryImage.setImageBitmap(thumbnail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera case does not check resultCode and acts only on non-null data; the picker
        // case passes resultCode on to ImagePicker.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (data != null) {
                    onCaptureImageResult(data);
                }
                break;
            case PICK_IMAGE_ID:
                if (data != null){
                    // The bitmap is recompressed to JPEG at quality 90, the same as the other
                    // image paths, before it is encoded.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    base64String = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    categoryImage.setImageBitmap(bitmap);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the add request and sets ACTION to ADD_NEW_CATEGORY so that the reply goes to the add
     * branch of onSuccess.
     */
    private void requestForAddCategory(String name, String image, String purpose) {
        try {
            ACTION = ADD_NEW_CATEGORY;
            SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
            JSONObject params = new JSONObject();
            // parentCategoryId is sent only in sub-category mode, taken from the "catId" extra;
            // this is the only place that checks "Type" for null.
            if (getIntent().getStringExtra("Type") != null && getIntent().getStringExtra("Type").equalsIgnoreCase("subcat")) {
                params.put("parentCategoryId", getIntent().getStringExtra("catId"));
            }
            params.put("categoryName", name);
            params.put("categoryImage", image);
            // String concatenation turns a null regId into the text "null".
            params.put("regId", "" + sharedPref.getRegId(this));
            params.put("category_status", purpose);
            new BaseAPIService(this, "", "addcategory.php", params.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(NewCategory.this, Category.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        spinnerMap_Category = new HashMap<>();
        cetegory_type = new ArrayList<>();
        categoryName = (EditText) findViewById(R.id.categoryname_edt);
        categoryImage = (ImageView) findViewById(R.id.category_image);
        uploadImage = (Button) findViewById(R.id.upload_btn);
        addCategory = (Button) findViewById(R.id.add_btn);
        lockandopengrp = (RadioGroup) findViewById(R.id.lockandopengrp);

        rvSubCategory = (RecyclerView) findViewById(R.id.sub_category_list);
        // This layout manager is replaced whenever parseCatFirstResponse builds the list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvSubCategory.setLayoutManager(mLayoutManager);
        rvSubCategory.setItemAnimator(new DefaultItemAnimator());

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.activity_newcategory));

        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In sub-category mode the title and hint change and the list is fetched; onResume fetches
        // it as well, so a fresh start sends the request twice and each reply rebuilds the list.
        if (getIntent().getStringExtra("Type").equalsIgnoreCase("subcat")) {
            txtTittle.setText(getString(R.string.activity_newsubcategory));
            categoryName.setHint(getResources().getString(R.string.sub_category_name));
            requestForGetAllSubCategory();
        }
    }

    /**
     * Sets ACTION so the reply is parsed by parseCatFirstResponse, and sends the parent id from
     * the "catId" extra.
     */
    public void requestForGetAllSubCategory() {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", getIntent().getStringExtra("catId"));
            new BaseAPIService(this, "", "getallSubcategory.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog shows the exception's own text.
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onFailure(RetrofitError e) {
            // Failures are reported in the same way whatever ACTION is set to.
            Utils.displayAlertDialog(NewCategory.this, "Error", "" + e, "OK", false, "", null);
        }

        @Override
        public void onSuccess(String response) {
            // ACTION is read when the reply arrives, not when the request was sent.
            switch (ACTION) {
                case ADD_NEW_CATEGORY:
                    Log.e("onSuccesscat: ", response);
                    try {
                        JSONObject responsedata = new JSONObject(response);
                        // If "data" is missing, optJSONObject returns null and the following call
                        // throws, which the catch below turns into the generic error.
                        int responsecode = responsedata.optJSONObject("data").optInt("code");
                        String message = responsedata.optJSONObject("data").optString("msg");
                        // Only 200 counts as success; 201, 202, 500 and any other code show the
                        // server's msg.
                        switch (responsecode) {
                            case 200:
                                Toast.makeText(NewCategory.this, "" + message, Toast.LENGTH_SHORT).show();
                                // This sets ACTION to GET_ALL_SUBCATEGORY_REQUEST and sends the
                                // request, then the screen moves to Category and finishes.
                                requestForGetAllSubCategory();
                                Intent intent=new Intent(NewCategory.this, Category.class);
                                startActivity(intent);
                                   finish();
                                break;
                            case 202:
                                Utils.displayAlertDialog(NewCategory.this, "Error", message, getString(R.string.ok), false, "", null);
                                break;
                            case 201:
                                Utils.displayAlertDialog(NewCategory.this, "Error", message, getString(R.string.ok), false, "", null);
                                break;
                            case 500:
                                Utils.displayAlertDialog(NewCategory.this, "Error", message, getString(R.string.ok), false, "", null);
                                break;
                            default:
                                Utils.displayAlertDialog(NewCategory.this, "Error", message, getString(R.string.ok), false, "", null);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.displayAlertDialog(NewCategory.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }
                    break;
                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseCatFirstResponse(response);
                    break;
                // The reply body is not read; any successful reply starts the reload after
                // TIME_OUT.
                case CATE_SAVE_DATA_OF_DRAG_AND_DROP:
                    // reload this screen so the list shows the new order
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen already left, or restarted by an earlier reply, stays closed.
                            if (isFinishing()) return;
                            Intent intent = new Intent(NewCategory.this, NewCategory.class);
                            // The reopened screen is always in sub-category mode for the same
                            // parent, and its onResume refetches the new order.
                            intent.putExtra("Type", "subcat");
                            intent.putExtra("catId", getIntent().getStringExtra("catId"));
                            startActivity(intent);
                            finish();
                        }
                    }, TIME_OUT);
                    break;
            }
        }
    };

    /**
     * Turns a sub-category list reply into CategoryDetails rows and installs a new adapter and
     * drag helper.
     */
    private void parseCatFirstResponse(String response) {
        Log.e("onSuccess: ", response.toString());
        try {
            JSONObject responsedata = new JSONObject(response);
            int responsecode = responsedata.optJSONObject("data").optInt("code");
            String message = responsedata.optJSONObject("data").optString("msg");
            switch (responsecode) {
                case 200:
                    rvSubCategory.setVisibility(View.VISIBLE);
                    // getJSONArray, getInt and getString throw when a field is missing, so one bad
                    // row sends the whole parse to the catch and no list is installed.
                    JSONArray jsonArray = responsedata.optJSONObject("data").getJSONArray("Subcategory");
                    // The list is replaced rather than appended to; moveItem reorders this same
                    // instance.
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CategoryDetails details = new CategoryDetails(jsonObject.getInt("id"), jsonObject.getString("name"), jsonObject.getString("image"),
                                jsonObject.getString("sequence"), jsonObject.getString("category_status"), jsonObject.getString("hideorshow"), jsonObject.getString("advertise_count"));
                        list.add(details);
                    }
                    // Clearing the pool keeps view holders from the previous adapter from being
                    // reused by the new one.
                    rvSubCategory.getRecycledViewPool().clear();
                    rvSubCategory.setVisibility(View.VISIBLE);
                    categoryListAdaptor = new SubCategoryListAdapter(list, this,getIntent().getStringExtra("catId"));
                    rvSubCategory.setHasFixedSize(false);
                    rvSubCategory.setNestedScrollingEnabled(false);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    rvSubCategory.setLayoutManager(mLayoutManager);
                    rvSubCategory.setAdapter(categoryListAdaptor);
                    categoryListAdaptor.notifyDataSetChanged();
                    // Dragging is enabled only after a successful load, because moveItem needs
                    // list and categoryListAdaptor. One helper serves every later load, as it
                    // reads both fields when a row moves.
                    if (mIth == null) {
                        mIth = new ItemTouchHelper(createHelperCallback());
                        mIth.attachToRecyclerView(rvSubCategory);
                    }
                    break;
                case 202:
                    // 202 hides the list without showing a message.
                    rvSubCategory.setVisibility(View.GONE);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume in sub-category mode refetches, so returning from another screen shows
        // current data.
        if (getIntent().getStringExtra("Type").equalsIgnoreCase("subcat"))
            requestForGetAllSubCategory();
    }
    private ItemTouchHelper.Callback createHelperCallback() {
        // Allows dragging up and down only; swipe flags are 0, so swiping is off and onSwiped has
        // nothing to do.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            // Flag meant to record that the order changed during the current drag.
            private boolean mOrderChanged;

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // onMove runs once for each row the dragged item passes, so one drag calls
                // moveItem several times, and each call overwrites the stored sequences.
                moveItem(viewHolder.getAdapterPosition(),
                        target.getAdapterPosition());
                mOrderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // a drag that moved a row has ended: send the new order to the server
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mOrderChanged) {
                    sendRecyDragIndexs();
                    mOrderChanged = false;
                }
            }


        };
        return simpleItemTouchCallback;
    }

    /**
     * Saves the moving item's sequence as "own" and the sequence of the item at newPosition as
     * "prev", then moves the row. For rows A, B, C with sequences a, b, c, dragging A down two
     * rows calls (0,1), then (1,2), which leaves own=a and prev=c, and these are the values sent.
     */
    private void moveItem(int oldPosition, int newPosition) {
        CategoryDetails details = list.get(oldPosition);
        sharedPref.setCategoryOwnIndex(getApplicationContext(), "" + details.getSequence());
        // Both directions store the sequence of the row at newPosition; when the positions are
        // equal, prev keeps its earlier value.
        if (oldPosition < newPosition) {
            CategoryDetails targetDetails = list.get(newPosition);
            sharedPref.setCategoryPrevIndex(getApplicationContext(), "" + targetDetails.getSequence());

        } else if (oldPosition > newPosition) {
            CategoryDetails targetDetails = list.get(newPosition);
            sharedPref.setCategoryPrevIndex(getApplicationContext(), "" + targetDetails.getSequence());
        }


        // Removing and then inserting at newPosition moves one element; during a drag the
        // positions are next to each other, so this acts as a swap.
        CategoryDetails element = list.get(oldPosition);
        list.remove(oldPosition);
        list.add(newPosition, element);
        // notifyItemMoved animates the move without rebinding the rows.
        categoryListAdaptor.notifyItemMoved(oldPosition, newPosition);
    }

    /**
     * Sends the last stored pair as oldSequence (own) and newSequence (target); the reply triggers
     * the delayed reload in onSuccess.
     */
    private void sendRecyDragIndexs() {
        ACTION = CATE_SAVE_DATA_OF_DRAG_AND_DROP;
        try {
            JSONObject jsonObject = new JSONObject();
            Log.e("sendRecyDragIndexs: ", "old:" +  sharedPref.getCategoryOwnIndex(getApplicationContext()) + "  new:" + sharedPref.getCategoryPrevIndex(getApplicationContext()));
            jsonObject.put("oldSequence",  sharedPref.getCategoryOwnIndex(getApplicationContext()));
            jsonObject.put("newSequence",  sharedPref.getCategoryPrevIndex(getApplicationContext()));
            new BaseAPIService(this, "", "updatecategorylistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
}
