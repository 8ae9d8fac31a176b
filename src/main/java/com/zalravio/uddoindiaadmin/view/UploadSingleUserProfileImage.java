/*
 * Lets an admin pick or capture one image for an advertisement, preview it, and send it as Base64
 * inside JSON with an optional URL to an update endpoint, or ask a delete endpoint to remove the
 * image. The advertisement and category ids come in as intent extras, and the stored image name
 * and URL text come from a shared-preferences session object. onActivityResult fills
 * base64String_img_one from the picker or the camera, and the save button reads it in
 * requestForAdvertiseUpdate. Each request sets the static ACTION before calling BaseAPIService,
 * and the shared responseListener switches on ACTION to choose which method parses the reply. A
 * successful reply on either path returns to UserAdvDataUpdate and finishes this activity.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class UploadSingleUserProfileImage extends AppCompatActivity{
    /**
     * Static, so every instance of this activity shares one value, and the request sent last
     * decides which parser handles the next reply.
     */
    private static int ACTION;
    /**
     * Bounds for the preview transform; the derived square edge is ceil(sqrt(1024 * 768)) =
     * ceil(sqrt(786432)) = 887 pixels.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    ImageButton deleteSingleImageAdvImageButton,ImageButtonCemeraImageForSingleAdvertise;
    EditText urlForSingleImageInUserProfile;
    ImageView finishAdvDetailsUserProfile;
    private ImageView UserProfileImageviewCemeraImagesDisplayForSingleAdvertise;
    /**
     * Path of the last picked library image, resolved from outPutfileUri; the camera branch never
     * sets it.
     */
    private File file;
    Button ButtonSaveUserProfileAdv_image;
    String CatId,advId;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a picker result.
     */
    private static final int REQUEST_CAMERA = 74;
    private static final int PICK_IMAGE_ID = 73;
    /**
     * Uri returned by the picker; getPath turns it into a file path.
     */
    private Uri outPutfileUri;
    private SessionManagerSharedPref sharedPref;
    /**
     * In-memory copy of the stored image paths; it is cleared when a source is chosen and holds
     * one path after a successful pick.
     */
    private ArrayList<String> image_list;
    private String userChoosenTask = "";
    /**
     * Base64 JPEG to upload; it stays empty until a picture is picked or captured in this screen.
     */
    private String base64String_img_one = "";
    /**
     * ACTION value of the upload; requestForAdvertiseUpdate sets it and responseListener routes by
     * it.
     */
    private final int SEND_SINGLE_IMAGES = 8;
    // Square edge with the same pixel count as MAX_WIDTH x MAX_HEIGHT
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * ACTION value of the delete; deleteSingleImage sets it and responseListener routes by it.
     */
    private final int ADV_DELETE_REQUEST = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_single_user_profile_image);

        // Missing extras leave advId or CatId null, and both requests pass them on unchanged.
        Intent iin= getIntent();
        advId = iin.getStringExtra("advIdUserProfile");
        CatId = iin.getStringExtra("catIdUserProfile");

        finishAdvDetailsUserProfile = (ImageView)findViewById(R.id.finishAdvDetailsUserProfile);
        deleteSingleImageAdvImageButton = (ImageButton)findViewById(R.id.deleteSingleImageAdvImageButtonUserProfile);
        urlForSingleImageInUserProfile = (EditText)findViewById(R.id.urlForSingleImageInUserProfile);
        ImageButtonCemeraImageForSingleAdvertise = (ImageButton)findViewById(R.id.ImageButtonCemeraImageForSingleAdvertise);
        UserProfileImageviewCemeraImagesDisplayForSingleAdvertise = (ImageView)findViewById(R.id.UserProfileImageviewCemeraImagesDisplayForSingleAdvertise);
        image_list = new ArrayList<>();
        sharedPref = SessionManagerSharedPref.getInstance();
        ButtonSaveUserProfileAdv_image = (Button)findViewById(R.id.ButtonSaveUserProfileAdv_image);

        // A stored value of the text null, in any letter case, shows as an empty field; any other
        // value is shown as it is.
        if(sharedPref.getImageForUrlEditText(getApplicationContext()).equalsIgnoreCase("null")){
            urlForSingleImageInUserProfile.setText("");
        }else {
            urlForSingleImageInUserProfile.setText(""+sharedPref.getImageForUrlEditText(getApplicationContext()));
        }

        // The preview loads only when a stored image name exists, appended to the upload base URL;
        // centerInside keeps the aspect ratio inside the 887-pixel square while the placeholder
        // shows.
        if( sharedPref.getSingleImageForUserProfile(this)!=null ) {
            Picasso.with(this)
                    .load(Constants.IMAGE_UPLOAD_URL_LINK+sharedPref.getSingleImageForUserProfile(this))
                    .placeholder(R.drawable.no_immage)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(UserProfileImageviewCemeraImagesDisplayForSingleAdvertise);
        }

        // Both this button and the back key start UserAdvDataUpdate and finish this screen, so it
        // does not stay on the back stack.
        finishAdvDetailsUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
                finish();
            }
        });

        ImageButtonCemeraImageForSingleAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        ButtonSaveUserProfileAdv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is refused only when no new image was chosen and no stored image exists;
                // with a stored image and no new one, the request goes out with an empty
                // adv_scndimg.
                if(base64String_img_one.isEmpty() && sharedPref.getSingleImageForUserProfile(getApplicationContext()).isEmpty()){
                    Toast.makeText(UploadSingleUserProfileImage.this,"Please Select Single Image.",Toast.LENGTH_SHORT).show();
                }else{
                    requestForAdvertiseUpdate(advId,CatId);
                }

            }
        });

        deleteSingleImageAdvImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The delete request goes out at once, with no confirmation step.
               deleteSingleImage(advId,CatId);
            }
        });

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
        finish();
    }

    /**
     * Replies from both endpoints land here; an ACTION value other than the two cases is ignored.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            switch(ACTION){

                case ADV_DELETE_REQUEST:
                    advDeleteSingleImageMessage(response);
                    break;

                case SEND_SINGLE_IMAGES:
                     Log.e("1425", response.toString());
                     advertiseDataRequest(response);
                     break;
            }
        }

        @Override
        public void onFailure(RetrofitError e) {
            // The failure dialog shows the RetrofitError in string form, whichever request failed.
            Utils.displayAlertDialog(UploadSingleUserProfileImage.this, "Error", ""+e, "OK", false, "", null);
        }
    };

    /**
     * The reply is expected as an object whose data member holds code and msg; a missing data
     * member makes the chained call throw, and the catch below shows the exception message
     * instead.
     */
    private void advDeleteSingleImageMessage(String response) {

        try {
            JSONObject responseJSON = new JSONObject(response);
            // optInt gives 0 when code is absent, which falls through to the default error dialog.
            int statusCode = responseJSON.optJSONObject("data").optInt("code");
            String statusMsg = responseJSON.optJSONObject("data").optString("msg");

            // Only 200 counts as success; 201, 202, 500 and every other code show the server's msg
            // in the same error dialog.
            switch (statusCode) {

                case 200:
                    Toast.makeText(UploadSingleUserProfileImage.this,"Image deleted.",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, this.getString(R.string.app_name), e.getMessage(), this.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Parses the upload reply in the same shape as the delete reply; only code 200 leads to the
     * redirect, and every other code shows msg.
     */
    private void advertiseDataRequest(String response){

        try {
            Log.e("adv_responce", ""+response);
            JSONObject responseJSON = new JSONObject(response);

            int statusCode = responseJSON.optJSONObject("data").optInt("code");
            String statusMsg = responseJSON.optJSONObject("data").optString("msg");

            switch (statusCode) {

                case 200:
                    afterImageUploadMessageRedirect();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", statusMsg, this.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, this.getString(R.string.app_name), e.getMessage(), this.getString(R.string.ok), false, "", null);
        }

    }

    private void afterImageUploadMessageRedirect(){
        // The message dialog is cancelable, so the user can close it early, but the return to
        // UserAdvDataUpdate still happens when the timer fires.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.adv_upload_msg));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer = new Timer();
        // The task runs once, 2000 ms later, on the Timer's own thread; cancel() inside it ends
        // that thread after this single run.
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel();
                startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Offers camera, library or cancel; choosing either source clears both the in-memory list and
     * the stored paths first, so a later pick stores a single entry at index 0.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so the strings in items and in these
                // comparisons must stay identical.
                if (items[item].equals("Take Photo")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UploadSingleUserProfileImage.this);
                    userChoosenTask="Take Photo";
                    // When the permission check returns false, nothing is launched here; only
                    // userChoosenTask records the choice.
                    if(Utils.checkCameraPermission(UploadSingleUserProfileImage.this))
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UploadSingleUserProfileImage.this);
                    userChoosenTask="Choose from Library";
                    if(Utils.checkPermission(UploadSingleUserProfileImage.this))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * No output Uri is supplied, so the camera returns only a small thumbnail bitmap in the data
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        try {
            Intent pictureActionIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(pictureActionIntent,
                    REQUEST_CAMERA);
        } catch (SecurityException we) {
            we.printStackTrace();
        }
    }

    /**
     * ImagePicker builds the chooser intent; its result comes back under PICK_IMAGE_ID.
     */
    public void onPickImage() {
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }

    /**
     * The PICK_IMAGE_ID branch previews the image at JPEG quality 90. The upload string, however,
     * is re-encoded from the resolved file path at quality 70; it stays the previewed JPEG when the
     * path cannot be resolved or the file cannot be re-encoded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE_ID: {
                try {
                    // A missing result intent or bitmap raises NullPointerException in the lines
                    // that follow, and the catch below ends the branch silently; fields already
                    // set keep their values.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri = data.getData();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    byte[] byteArray = stream.toByteArray();
                    // The previewed image is what gets uploaded unless the file is re-encoded below.
                    base64String_img_one = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    UserProfileImageviewCemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);

                    // getPath can return null. A null path makes new File throw
                    // NullPointerException, which the catch below swallows, and the previewed
                    // image stays the upload.
                    file = new File(this.getPath(this, outPutfileUri));
                    // Removing before adding keeps exactly one stored path, which the encodeImage
                    // call reads back at index 0.
                    sharedPref.removeImagePaths(this);
                    image_list.add(file.toString());
                    sharedPref.setImagePaths(this, image_list);

                    // The path is written to shared preferences and read back at index 0, so the
                    // stored list must contain exactly this one entry at this point. A file that
                    // cannot be re-encoded leaves the previewed image as the upload.
                    String encoded = encodeImage(sharedPref.getImagePaths(this).get(0));
                    if (!encoded.isEmpty())
                        base64String_img_one = encoded;
                } catch (NullPointerException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            case REQUEST_CAMERA: {
                // A cancelled capture returns no data.
                if (resultCode == RESULT_OK && data != null)
                    onCaptureImageResult(data);
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Encodes the camera thumbnail at JPEG quality 90 for upload and preview, and also writes the
     * same bytes to a file in the external storage root named with the current milliseconds plus
     * .jpg.
     */
    private void onCaptureImageResult(Intent data) {
        // Relies on the camera's data extra; onActivityResult calls this only for RESULT_OK with a
        // non-null intent.
        final Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteArray = bytes.toByteArray();
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // A failed file write is ignored; the upload string below comes from the in-memory bytes
        // either way, and this file's path is not stored in preferences.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
        }
        base64String_img_one = Base64.encodeToString(byteArray, Base64.DEFAULT);
        UserProfileImageviewCemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);
    }

    /**
     * Returns "" when the file cannot be opened or decoded, or when memory runs out. The caller
     * then keeps the previewed image as the upload.
     */
    private String encodeImage(String path) throws IOException {
        File imagefile = new File(path);
        FileInputStream fis = null;
        String encodedImage = "";
        try {
            fis = new FileInputStream(imagefile);
            // decodeStream returns null for data it cannot decode; the compress call then throws
            // and the catch leaves the result empty.
            Bitmap bm = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            baos.flush();
            baos.close();
        } catch (Exception | OutOfMemoryError e) {

        }
        return encodedImage;
    }

    /**
     * Turns a picker Uri into a file path in one of three ways: a media-documents Uri on SDK 19 or
     * later is looked up by id in the image store, a content Uri is queried directly for its _data
     * column, and a file Uri gives its own path; anything else returns null.
     */
    public static String getPath(Context context, Uri uri) {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        Log.i("URI", uri + "");
        String result = uri + "";
        // Example: a Uri ending in image%3A42 splits on the encoded colon into type image and id
        // 42, and the image store is then queried with _id=42.
        if (needToCheckUri && result.contains("media.documents")) {
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            String[] dat = imgary.split("%3A");
            // A last segment without %3A leaves dat with one element, and reading dat[1] throws
            // ArrayIndexOutOfBoundsException.
            String docId = dat[1];
            String type = dat[0];
            Uri contentUri = null;
            // For any type other than image, contentUri stays null and the query below runs with a
            // null Uri.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {

            } else if ("audio".equals(type)) {

            }
            selection = "_id=?";
            selectionArgs = new String[]{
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
     * Queries only the _data column and returns the first row's value, or null when there is no
     * cursor or no row.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // The finally block closes the cursor on every path, the early return included.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * The request carries only advId and catId, which may be null if the extras were absent. Its
     * reply goes to advDeleteSingleImageMessage through ACTION ADV_DELETE_REQUEST.
     */
    private void deleteSingleImage(String advId, String catId) {
        try {
            ACTION = ADV_DELETE_REQUEST;
            JSONObject JSON = new JSONObject();
            JSON.put("advId", advId);
            JSON.put("catId",catId);
            // Constructing BaseAPIService with the endpoint name and JSON body starts the request;
            // its reply reaches responseListener.
            new BaseAPIService(UploadSingleUserProfileImage.this, "", "deleteadvertiseimage.php", JSON.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, this.getString(R.string.app_name), e.getMessage(), this.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sets ACTION before sending so the reply is routed to advertiseDataRequest; a JSONException
     * from put is caught and shown in a dialog.
     */
    private void requestForAdvertiseUpdate(String advId, String catId) {
        try {
            ACTION = SEND_SINGLE_IMAGES;
            JSONObject JSON = new JSONObject();
            JSON.put("advId", advId);
            JSON.put("catId", catId);

            // Both branches send the current string, which is empty when no new image was chosen.
            if(base64String_img_one.isEmpty()){
                JSON.put("adv_scndimg","");
            }else {
                JSON.put("adv_scndimg", base64String_img_one);
            }

            // An empty field sends a single space and also stores a single space in preferences; a
            // non-empty field sends its trimmed text and leaves preferences unchanged, so a field
            // of only spaces is sent as an empty string.
            if(urlForSingleImageInUserProfile.getText().toString().isEmpty()){
                JSON.put("url", " ");
                sharedPref.setImageForUrlEditText(getApplicationContext(),(" "));
            }else{
                JSON.put("url", urlForSingleImageInUserProfile.getText().toString().trim());
            }

            Log.e("1424 ", JSON.toString());
            // The log line above prints the whole body, Base64 image included, before the request
            // starts.
            new BaseAPIService(this, "", "updateadvertiseimage.php", JSON.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, this.getString(R.string.app_name), e.getMessage(), this.getString(R.string.ok), false, "", null);
        }
    }
}
