/*
 * Builds a screen that either creates a new dynamic link or edits an existing one, and chooses
 * between them by whether the launching Intent carries extras. In edit mode, init fills the form
 * and the image grid from those extras. In both modes a picture taken with the camera or picked
 * from the gallery is JPEG-compressed and kept as a Base64 string in base64String. The add button
 * posts the name, description, that string and the status held in purpose to adddynamiclink.php,
 * adding linkId and sequence when editing; the activity-level responseListener closes the screen
 * on code 200. The nested grid adapter deletes existing images through deletedynamiclinkImage.php
 * and drops an image from the list only after the server answers 200.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.ImageData;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class DynamicLinkActivity extends AppCompatActivity {

    private static final int SELECT_FILE = 1;
    /**
     * Request codes that onActivityResult switches on to tell a camera capture apart from a
     * gallery pick; each must match the code passed to startActivityForResult.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int PICK_IMAGE_ID = 234;
    private Button uploadImage, addLink;
    private ImageView ivLinkImage, imgBackArrow;
    private TextView tvCount, txtTittle,sequence_value;
    private RecyclerView rv_image_list;
    private RadioGroup activeDeavtiveGroup;
    private RadioButton rb_activate, rb_deactivate;
    private EditText etLinkName, etLinkDesc;
    private ArrayList<String> imageLists;
    /**
     * base64String stays empty until an image is chosen, so submitting without picking one sends
     * an empty linkImage; purpose is sent as link_status and starts at "1".
     */
    private String base64String = "", purpose = "1";
    private String userChoosenTask = "";
    /**
     * Starts empty, so in add mode the grid shows no items; in edit mode init replaces it with the
     * list serialized into the Intent.
     */
    private ArrayList<ImageData> imageData = new ArrayList<>();
    /**
     * Filled only in edit mode; linkID is sent with both the edit request and every image-delete
     * request.
     */
    private String linkName = "", linkDesc = "", linkID = "",linkStatus ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_link);
        // Asks for camera permission up front; selectImage checks it again before each capture.
        Utils.checkCameraPermission(this);
        // init assigns every view field, so it has to run before the listeners below are attached
        // to those views.
        init();

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // Maps the text of the checked radio button to the status code stored in purpose, which
        // requestForAddLink later sends.
        activeDeavtiveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                RadioButton checkedButton = (RadioButton) findViewById(checkedId);
                if (checkedButton.getText().toString().contains("Deactivate")) {
                    purpose = "0";
                }
                if (checkedButton.getText().toString().contains("Activate")) {
                    purpose = "1";
                }
            }
        });

        addLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras decide add versus edit here only to pick the error text; both branches
                // need a non-empty name and make the same call, and requestForAddLink checks
                // the extras again to build the right payload.
                if (getIntent().getExtras() == null) {
                    if (etLinkName.getText().toString().isEmpty()) {
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", "Link Name Field Should Not Be Empty.", getString(R.string.ok), false, "", null);
                    } else {
                        requestForAddLink(etLinkName.getText().toString(), etLinkDesc.getText().toString(), base64String, purpose);

                    }
                } else {
                    if (etLinkName.getText().toString().isEmpty()) {
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", "Link Name Should Not Be Empty.", getString(R.string.ok), false, "", null);
                    } else {
                        requestForAddLink(etLinkName.getText().toString(), etLinkDesc.getText().toString(), base64String, purpose);
                    }
                }

            }
        });

    }

    private void init() {
        etLinkName = (EditText) findViewById(R.id.et_link_name);
        etLinkDesc = (EditText) findViewById(R.id.et_link_desc);
        tvCount = (TextView) findViewById(R.id.tv_dec_count);
        ivLinkImage = (ImageView) findViewById(R.id.category_image);
        rv_image_list = (RecyclerView) findViewById(R.id.rv_image_list);
        uploadImage = (Button) findViewById(R.id.upload_btn);
        addLink = (Button) findViewById(R.id.add_btn);
        activeDeavtiveGroup = (RadioGroup) findViewById(R.id.lockandopengrp);
        rb_activate = (RadioButton) findViewById(R.id.rb_activate);
        rb_deactivate = (RadioButton) findViewById(R.id.rb_deactivate);
        sequence_value=(TextView)findViewById(R.id.sequence_value);
        // Three-column vertical grid for the images already attached to the link.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rv_image_list.setLayoutManager(layoutManager);
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getResources().getString(R.string.activity_dynamiclink));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageLists = new ArrayList<>();
        // Extras present means edit mode: the button becomes "Save" and the form is prefilled, so
        // the caller must supply linkDesc and linkStatus, because length() and equalsIgnoreCase
        // are called on them.
        if (getIntent().getExtras() != null) {
            addLink.setText("Save");
            imageData = (ArrayList<ImageData>) getIntent().getSerializableExtra("imageData");
            linkName = getIntent().getStringExtra("linkName");
            linkDesc = getIntent().getStringExtra("linkDesc");
            linkID = getIntent().getStringExtra("linkID");
            linkStatus = getIntent().getStringExtra("linkStatus");
            sequence_value.setText(getIntent().getStringExtra("linksequence"));
            etLinkName.setText(linkName);
            etLinkDesc.setText(linkDesc);
            tvCount.setText(linkDesc.length() + "");
            // A stored status of "1", in any letter case, checks Activate; every other value
            // checks Deactivate.
            if(linkStatus.equalsIgnoreCase("1")){
                rb_activate.setChecked(true);
            }else{
                rb_deactivate.setChecked(true);
                purpose = "0";
            }
            // The adapter holds this same list object, so images it removes also disappear from
            // imageData.
            rv_image_list.setAdapter(new GridImageAdapter(imageData));
        } else {
            rv_image_list.setAdapter(new GridImageAdapter(imageData));
        }

        // Keeps the character counter in step with the description as the user types; the
        // edit-mode starting value is set above.
        etLinkDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    tvCount.setText(charSequence.length() + "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Offers camera, gallery or cancel and remembers the choice in userChoosenTask, so that when a
     * permission check has to ask the user, onRequestPermissionsResult can resume the same action
     * after the grant.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(DynamicLinkActivity.this))
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(DynamicLinkActivity.this))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For PERMISSION_REQUEST_CODE the stored choice resumes only if the first result is
        // PERMISSION_GRANTED; a denial or an empty result array does nothing.
        switch (requestCode) {
            case Utils.PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        onPickImage();
                }
                break;
        }
    }

    /**
     * The picked image comes back in onActivityResult under PICK_IMAGE_ID.
     */
    public void onPickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID);
    }

    private void cameraIntent() {
        try {
            // ACTION_IMAGE_CAPTURE with no output URI returns only a small thumbnail Bitmap in the
            // "data" extra, which is what onCaptureImageResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the link's existing images and handles deleting them, with its own response listener
     * kept apart from the activity's.
     */
    private class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.MyViewHolder> {
        ArrayList<ImageData> image_data;
        /**
         * Position of the image whose delete is in flight, set when the user confirms so that
         * imageDeleteResponse knows which entry to remove.
         */
        private int deletePosition = 0;
        private static final int MAX_WIDTH = 1024;
        private static final int MAX_HEIGHT = 768;
        /**
         * Side of the square each thumbnail is resized to: sqrt(1024 * 768) = sqrt(786432) ≈
         * 886.8, rounded up to 887.
         */
        int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

        public GridImageAdapter(ArrayList<ImageData> image_data) {
            this.image_data = image_data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // inflate the item layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;
            private ImageView img_delete;

            public MyViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Null entries get no image load and keep whatever the recycled view showed.
            if (image_data.get(position) != null) {
                String image_name = image_data.get(position).getImage_name();
                // Loads the image by its stored name with a placeholder, caps it with
                // BitmapTransform at 1024x768, then fits it inside the 887 square so the aspect
                // ratio is kept.
                Picasso.with(DynamicLinkActivity.this)
                        .load(Constants.IMAGE_UPLOAD_URL_LINK + image_name)
                        .placeholder(R.drawable.no_image_available)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size)
                        .centerInside()
                        .into(holder.image);

            }

            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time and reaches deleteImage together with
                    // that entry's image id.
                    deleteImage(position, image_data.get(position).getImageId());
                }
            });
        }
        /**
         * Asks for confirmation first; the request goes out only on YES, and the dialog closes on
         * either answer.
         */
        private void deleteImage(final int position, final String imgId) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DynamicLinkActivity.this);
            alertDialogBuilder.setTitle("Confirmation Message");
            alertDialogBuilder.setMessage("Are you sure you want to Delete this Image?");
            alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    JSONObject requestparams = new JSONObject();
                    deletePosition = position;
                    try {
                        SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
                        // Concatenating with "" turns the registration id into a string, so a null
                        // id would be sent as the text "null".
                        requestparams.put("regId", "" + sharedPref.getRegId(DynamicLinkActivity.this));
                        requestparams.put("linkId", linkID);
                        requestparams.put("image_id", imgId);
                        // Routes the answer to the adapter's own responseListener, so a delete
                        // updates the grid and does not close the screen.
                        new BaseAPIService(DynamicLinkActivity.this, "", "deletedynamiclinkImage.php",
                                requestparams.toString(), responseListener, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.displayAlertDialog(DynamicLinkActivity.this, getString(R.string.app_name),
                                getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        /**
         * Separate from the activity-level listener because a successful delete has to change the
         * grid, not finish the activity.
         */
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                imageDeleteResponse(data);
            }

            @Override
            public void onFailure(RetrofitError error) {
                Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", error + "", "OK", false, "", null);
            }
        };

        /**
         * Expects a body of the form {"data":{"code":…,"msg":…}}; if "data" is missing, the
         * resulting exception is caught and the generic alert is shown instead.
         */
        private void imageDeleteResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject dataObj = json.optJSONObject("data");
                int code = dataObj.optInt("code");
                String msg = dataObj.optString("msg");

                switch (code) {
                    case 200:
                        // Removes the entry remembered in deletePosition; for example, confirming
                        // delete on the second tile removes index 1, and the full refresh rebinds
                        // the rest so their captured positions shift down.
                        image_data.remove(deletePosition);
                        notifyDataSetChanged();
                        break;
                    case 201:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                    case 500:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                    default:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                }
            } catch (Exception e) {
                Utils.displayAlertDialog(DynamicLinkActivity.this, getString(R.string.app_name),
                        getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }


        @Override
        public int getItemCount() {
            return image_data.size();
        }
    }


    /**
     * Add and edit share one endpoint; only edit mode adds linkId and the sequence text shown on
     * screen, so an id in the payload is what separates the two cases on the server.
     */
    private void requestForAddLink(String linkName, String linkDesc, String linkImage, String activeDeactive) {
        JSONObject requestparams = new JSONObject();
        try {
            SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
            if (getIntent().getExtras() == null) {
                requestparams.put("regId", "" + sharedPref.getRegId(this));
                requestparams.put("linkName", linkName);
                requestparams.put("linkDesc", linkDesc);
                requestparams.put("linkImage", linkImage);
                requestparams.put("link_status", activeDeactive);
            } else {
                requestparams.put("regId", "" + sharedPref.getRegId(this));
                requestparams.put("linkId", linkID);
                requestparams.put("linkName", linkName);
                requestparams.put("linkDesc", linkDesc);
                requestparams.put("linkImage", linkImage);
                requestparams.put("link_status", activeDeactive);
                requestparams.put("sequence", sequence_value.getText().toString());
            }
            // The answer is handled by the activity-level responseListener below; a JSON building
            // error skips the call and shows the generic alert.
            new BaseAPIService(this,
                    "", "adddynamiclink.php", requestparams.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles add and edit results: code 200 shows the server message and closes the screen, and
     * every other code shows that message in an alert.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccesscat: ", response);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject dataObj = json.optJSONObject("data");
                int code = dataObj.optInt("code");
                String msg = dataObj.optString("msg");
                switch (code) {
                    case 200:
                        Toast.makeText(DynamicLinkActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 201:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                    case 202:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                    case 500:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                    default:
                        Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;
                }
            } catch (Exception e) {
                Utils.displayAlertDialog(DynamicLinkActivity.this, getString(R.string.app_name),
                        getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(DynamicLinkActivity.this, "Error", error + "", "OK", false, "", null);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled capture or pick leaves the previous
        // base64String and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (data != null) {
                        onCaptureImageResult(data);
                    }
                    break;
                case PICK_IMAGE_ID:
                    if (data != null) {
                        // Compresses the picked image to JPEG at quality 90 and Base64-encodes it
                        // with DEFAULT flags, which insert line breaks; each new pick replaces the
                        // last, so only one image is sent per request.
                        Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                        byte[] byteArray = bytes.toByteArray();
                        base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        ivLinkImage.setImageBitmap(bitmap);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail Bitmap that the camera returns in the "data" extra.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteArray = bytes.toByteArray();
        // Also writes the JPEG to a file in external storage named after the current time in
        // milliseconds; a failed write does not stop base64String and the preview from being set
        // below.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
        }

        base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
        ivLinkImage.setImageBitmap(bitmap);
    }

    /**
     * Back closes the screen directly, discarding any unsent input.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The action-bar home button goes through onBackPressed, so it also just finishes the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
