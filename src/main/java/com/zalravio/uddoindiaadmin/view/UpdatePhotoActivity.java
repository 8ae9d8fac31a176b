/*
 * Lets the user take or pick a photo for an advertisement, then uploads it as Base64 JPEG text,
 * either adding it as a new image or replacing an existing one. onCreate reads the image id from
 * the launching intent and the advertisement id from shared preferences, then shows a chooser
 * dialog. The chosen source returns through onActivityResult, where the bitmap is compressed,
 * encoded and sent to addadvimage.php or updateadvimage.php. The static ACTION records which
 * request went out so the single responseListener can hand the reply to the matching parser. A
 * success code returns the user to UserAdvDataUpdate.
 */
package com.zalravio.uddoindiaadmin.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class UpdatePhotoActivity extends AppCompatActivity {
    private static final int SELECT_FILE = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Request code for the ImagePicker flow; it must stay different from SELECT_FILE and
     * REQUEST_CAMERA because onActivityResult tells the flows apart by this value alone.
     */
    private static final int PICK_IMAGE_ID = 234;
    /**
     * Holds the most recent encoded image and is overwritten on each result.
     */
    private String base64String = "";
    /**
     * Remembers the dialog choice so onRequestPermissionsResult can resume it after a grant; while
     * it is still empty, a grant launches nothing.
     */
    private String userChoosenTask="";
    /**
     * An imgId equal to "id", ignoring case, selects the add request for advId; any other value
     * names the image to replace.
     */
    private String imgId, advId;
    /**
     * Static, so one value is shared by every instance of this activity; each request method sets
     * it just before sending, and onSuccess reads it.
     */
    private static int ACTION;
    private final int USER_AVD_IMAGE_ADD_REQUEST = 3;
    private final int USER_AVD_IMAGE_UPDATE_REQUEST = 4;
    SessionManagerSharedPref sharedPref;

    public UpdatePhotoActivity() {
        sharedPref = SessionManagerSharedPref.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_photo);
        imgId = getIntent().getStringExtra("imgId");
        advId = sharedPref.getEditAdvImageId((this));
        // The permission check runs after the dialog is shown and its boolean result is not used
        // here.
        selectImage();
        Utils.checkCameraPermission(UpdatePhotoActivity.this);
    }
    /**
     * Options are matched by their label text, so changing a label in items also needs the
     * matching equals check changed.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdatePhotoActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Set before the permission check so that, if the check returns false,
                    // onRequestPermissionsResult can still launch the camera once access is
                    // granted.
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(UpdatePhotoActivity.this)) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(UpdatePhotoActivity.this)) {
                        onPickImage();
                    }
                } else if (items[item].equals("Cancel")) {
                    // Cancel leaves by starting UserAdvDataUpdate and finishing this activity.
                    Intent intent = new Intent(UpdatePhotoActivity.this,UserAdvDataUpdate.class);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == Utils.PERMISSION_REQUEST_CODE) {
            // Only the first grant result is examined, and a denial leaves the user with no image
            // picked.
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Take Photo"))
                    cameraIntent();

                else if (userChoosenTask.equals("Choose from Library"))
                    onPickImage();

            }
        }
    }

    /**
     * No output URI is given, so the camera returns only a small thumbnail in the "data" extra; a
     * SecurityException is printed and nothing is launched.
     */
    private void cameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }
    public void onPickImage() {
        // ImagePicker builds the intent, and ImagePicker.getImageFromResult decodes the reply
        // under the same PICK_IMAGE_ID.
        startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID);
    }
    /**
     * Opens a system chooser for any image content under request code SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * Decodes the returned URI through the content resolver into a full-size bitmap; null data
     * does nothing, and an IOException ends quietly with no upload and no message.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] b = baos.toByteArray();
                base64String = Base64.encodeToString(b, Base64.DEFAULT);

                // For example, imgId "ID" sends an add for advId, while imgId "17" sends an update
                // of image 17.
                if (imgId.toString().equalsIgnoreCase("id")) {
                    requestForImageAdd(advId, base64String);
                } else {
                    requestForAdvertiseImageUpdate(imgId, base64String);
                }

            } catch (IOException e) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data){
        // The thumbnail comes from the "data" extra set by the camera app.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] b = bytes.toByteArray();


        // The same JPEG bytes are also written to a file in external storage, named by the current
        // time in milliseconds; write failures are only printed and do not stop the upload.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the stream even when createNewFile or write throws.
                if (fo != null) fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Encodes b, the byte copy taken before the file write, so the upload does not depend on
        // whether the file was saved.
        base64String = Base64.encodeToString(b, Base64.DEFAULT);

        if (imgId.toString().equalsIgnoreCase("id")) {
            requestForImageAdd(advId, base64String);
        } else {
            requestForAdvertiseImageUpdate(imgId, base64String);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A cancelled capture returns no image data
                if (resultCode == RESULT_OK && data != null) {
                    onCaptureImageResult(data);
                }
                break;

            case PICK_IMAGE_ID:
                // A cancelled pick, or an image that can't be read, returns no bitmap.
                Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                if (bitmap == null) {
                    break;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 90 on the 0 to 100 JPEG scale, the same value as the camera and gallery
                // paths.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] b = baos.toByteArray();

                // Base64.DEFAULT inserts a line break every 76 characters; JSONObject escapes them
                // inside the advImage string.
                base64String = Base64.encodeToString(b, Base64.DEFAULT);
                base64String = Base64.encodeToString(b, Base64.DEFAULT);

                if (imgId.toString().equalsIgnoreCase("id")) {
                    requestForImageAdd(advId, base64String);
                } else {
                    requestForAdvertiseImageUpdate(imgId, base64String);
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets ACTION first, because the shared listener uses it to route the reply; a failure while
     * building the JSON or creating the service shows the generic unable-to-process alert.
     */
    private void requestForImageAdd(String advertiseId,String image) {
        try {
            ACTION = USER_AVD_IMAGE_ADD_REQUEST;
            JSONObject requestObject = new JSONObject();
            requestObject.put("advId", advertiseId);
            requestObject.put("advImage", image);

            // The service is given the endpoint name, the JSON body and responseListener, and its
            // reply comes back through that listener.
            new BaseAPIService(UpdatePhotoActivity.this, "", "addadvimage.php", requestObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Expects a top-level "data" object holding code and msg; if "data" is missing, optJSONObject
     * returns null, the NullPointerException is caught and the undefined-error alert is shown.
     */
    private void advertiseAddImageResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            // A missing code reads as 0 through optInt, and like any unlisted code it shows
            // nothing; codes 500, 201 and 202 show msg under an error title, and 203 shows it
            // under the app name.
            switch (code) {
                case 500: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 200: {
                    Toast.makeText(UpdatePhotoActivity.this, "Advertise Image Added", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(UpdatePhotoActivity.this, UserAdvDataUpdate.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                case 201: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 202: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 203: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), msg, getString(R.string.ok), false, "", null);
                    break;
                }
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends imgId and the image together with the activity's advId field, not a parameter.
     */
    private void requestForAdvertiseImageUpdate(String imgId, String base64String) {
        try {
            ACTION = USER_AVD_IMAGE_UPDATE_REQUEST;
            JSONObject requestObject = new JSONObject();
            requestObject.put("imgId", imgId);
            requestObject.put("advImage", base64String);
            requestObject.put("advId", advId);

            new BaseAPIService(UpdatePhotoActivity.this, "", "updateadvimage.php", requestObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void advertiseImageUpdateResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            // Handles codes exactly as the add parser does and differs only in the success toast
            // text.
            switch (code) {
                case 500: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 200: {
                    Toast.makeText(UpdatePhotoActivity.this, "Advertise Image Updated", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(UpdatePhotoActivity.this, UserAdvDataUpdate.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                case 201: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 202: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                }
                case 203: {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), msg, getString(R.string.ok), false, "", null);
                    break;
                }
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Serves both requests; if ACTION holds neither constant, as before any request is sent, a
     * reply is ignored.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case USER_AVD_IMAGE_UPDATE_REQUEST: {
                    advertiseImageUpdateResponse(response);
                    break;
                }
                case USER_AVD_IMAGE_ADD_REQUEST: {
                    advertiseAddImageResponse(response);
                    break;
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A network failure shows the same alert whichever request was in flight, and ACTION
            // keeps its value.
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    public void onBackPressed() {
        // Only the default behaviour runs, so back leaves without the explicit start of
        // UserAdvDataUpdate that Cancel and success perform.
        super.onBackPressed();
    }
}
