/*
 * Lets an admin manage the images of one advertisement. On creation it reads the advert id,
 * category id and registration id from the session store and asks the server for that advert's
 * image list. The list is shown as a vertical list the user can drag to reorder, and the screen
 * reports each finished drag to the server as a pair of index values. New images come from the
 * camera, where one compressed thumbnail is sent at once, or from a multi-photo picker, whose
 * selection is previewed in a grid and uploaded one request per photo when the send button is
 * pressed; an embedded video code can be posted too. Every request goes through BaseAPIService
 * with the single responseListener, which picks a parser by the static ACTION code set just before
 * the request, and successful uploads show a message for two seconds and then restart this screen.
 */
package com.zalravio.uddoindiaadmin.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.AdvertiseUserMultiImageEditAdapter;
import com.zalravio.uddoindiaadmin.adaptor.PhotoAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.AdvUserOwnImage;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class UserAdvMultipleImagesListWithDetails extends AppCompatActivity {
    private static final int PICK_IMAGE_ID = 234;
    ImageView finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow;
    RecyclerView recycler_view_adv_user_multi_image_views;
    AdvertiseUserMultiImageEditAdapter advertiseUserMultiImageEditAdapter;

    /**
     * Backs the draggable list. setImageAdapter fills it and moveItem reorders it in place, so an
     * adapter position is also an index into this list.
     */
    ArrayList<AdvUserOwnImage> advUserOwnImages;
    /**
     * Set per row in setImageAdapter to the part of adv_pdf after its last '$' and stored on that
     * row as its pdf link.
     */
    String filename;

    /**
     * Request codes stored in ACTION just before a request is made, so that onSuccess can choose
     * the parser for the reply.
     */
    private final int GET_IMAGE_DETAILS = 1;
    private final int CATE_SAVE_DATA_OF_DRAG_AND_DROP = 2;
    /**
     * Static, so one value is shared by every instance of this screen, including the new instance
     * started after an upload.
     */
    private static int ACTION;
    /**
     * Delay in milliseconds before this screen restarts after a reorder reply.
     */
    private static int TIME_OUT = 100;


    ////////////////////////////
    private static final int REQUEST_CAMERA = 40;
    private static final int SELECT_FILE = 30;
    private String userChoosenTask = "";
    /**
     * Holds the Base64 text of the last camera thumbnail, which is sent as the image1 field.
     */
    private String base64String_img_one = "";
    /**
     * Cleared each time a source is chosen in selectImage.
     */
    private ArrayList<String> image_list;

    ////////////////////////////

    private final int SEND_SINGLE_IMAGE = 80;
    private final int SEND_SINGLE_EMBEDDED_VIDEO_CODE = 1159;
    private final int SEND_MULTIPLE_IMAGES = 89;


    /// the photo kit variable starts here
    private ArrayList<String> selectedPhotos;
    LinearLayout onlySelectWhenImagesAreSelected;
    /**
     * Created anew in onActivityResult for each picker or preview result; onItemClick reads its
     * view types.
     */
    private PhotoAdapter photoAdapter;

    LinearLayout advertiseLYT;
    /**
     * Shared by onPickImage and bulkData; bulkData keeps it up, not cancelable, until every upload
     * request has been handed to the main thread.
     */
    ProgressDialog progressBar;
    LinearLayout linearLayoutEmbeddedVideoCode;
    RecyclerView recyclerViewForImageSelection;
    TextView sendSelectedImagesToServerUserProfile, tvUploadMoreImagesUserProfile;// / this is to send All the images to the server
    EditText editTextEmbeddedVideoCode;
    TextView sendEmbeddedVideoCode;
    TextView tvUploadIFrameVideoCodeButton, tvFindSportTeamTB;
    private SessionManagerSharedPref sharedPref;
    TextView txtViewWhenImagesAreNotAvail;
    /**
     * Read from shared preferences in onCreate and placed in the body of every request except the
     * reorder request.
     */
    String adv_own_CatId, adv_own_RegiId, adv_own_id;
    /**
     * Number of 200 replies received for the current multi-photo send; it is compared with the
     * size of selectedPhotos.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is bound before the listeners below are set up, because those listeners refer
        // to the views.
        setContentView(R.layout.activity_user_adv_multiple_images_list_with_details);

        finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow = (ImageView) findViewById(R.id.finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow);
        recycler_view_adv_user_multi_image_views = (RecyclerView) findViewById(R.id.recycler_view_adv_user_multi_image_views);
        tvUploadMoreImagesUserProfile = (TextView) findViewById(R.id.tvUploadMoreImagesUserProfile);
        image_list = new ArrayList<String>();
        onlySelectWhenImagesAreSelected = (LinearLayout) findViewById(R.id.onlySelectWhenImagesAreSelected);
        recyclerViewForImageSelection = (RecyclerView) findViewById(R.id.recyclerViewForImageSelection);


        sendSelectedImagesToServerUserProfile = (TextView) findViewById(R.id.sendSelectedImagesToServerUserProfile);
        tvUploadIFrameVideoCodeButton = (TextView) findViewById(R.id.tvUploadIFrameVideoCodeButton);
        editTextEmbeddedVideoCode = (EditText) findViewById(R.id.editTextEmbeddedVideoCode);
        sendEmbeddedVideoCode = (TextView) findViewById(R.id.sendEmbeddedVideoCode);
        linearLayoutEmbeddedVideoCode = (LinearLayout) findViewById(R.id.linearLayoutEmbeddedVideoCode);
        tvFindSportTeamTB = (TextView) findViewById(R.id.tvFindSportTeamTB);
        txtViewWhenImagesAreNotAvail = (TextView) findViewById(R.id.txtViewWhenImagesAreNotAvail);

        selectedPhotos = new ArrayList<>();/// the photo kit variable starts here

        advertiseLYT = (LinearLayout) findViewById(R.id.advertiseLYT);

        // MyTheme is the app's own dialog style.
        progressBar = new ProgressDialog(UserAdvMultipleImagesListWithDetails.this, R.style.MyTheme);

        advUserOwnImages = new ArrayList<>();
        sharedPref = SessionManagerSharedPref.getInstance();


        tvUploadMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the source chooser and hides the video-code panel, so only one input area
                // is visible at a time.
                selectImage();
                linearLayoutEmbeddedVideoCode.setVisibility(View.GONE);
            }
        });
        tvUploadIFrameVideoCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutEmbeddedVideoCode.setVisibility(View.VISIBLE);
            }
        });

        sendEmbeddedVideoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; text made of spaces still gets sent.
                if (editTextEmbeddedVideoCode.getText().toString().isEmpty()) {
                    Toast.makeText(UserAdvMultipleImagesListWithDetails.this, "Please Enter Embedded Video Code", Toast.LENGTH_SHORT).show();
                } else {
                    sendEmbeddedVideoCode(editTextEmbeddedVideoCode.getText().toString());
                }
            }
        });

        // These values must be read before requestForAdvertiseCategory below, because its body
        // carries them; the click listeners above read them later, only when tapped.
        adv_own_id = sharedPref.getAdvEditDetailsForId(this);
        adv_own_CatId = sharedPref.getAdvEditDetailsForadvCatId(this);
        adv_own_RegiId = sharedPref.getAdvEditDetailsForadvRegiId(this);


        finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow goes to Home, while the system back key goes to
                // UserAdvDataUpdate through onBackPressed.
                Intent intent = new Intent(UserAdvMultipleImagesListWithDetails.this, Home.class);
                startActivity(intent);
                finish();
            }
        });
        requestForAdvertiseCategory();


        //// this code is for photo kit
        recyclerViewForImageSelection.addOnItemTouchListener(new RecyclerItemClickListener(UserAdvMultipleImagesListWithDetails.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 is the "add" tile, anything else is a selected photo
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                    // Reopens the picker with the current selection already marked, without the
                    // camera or preview; the result comes back to onActivityResult under
                    // PhotoPicker.REQUEST_CODE.
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(UserAdvMultipleImagesListWithDetails.this);
                } else {
                    // Opens a preview of the current selection at the tapped position; the edited
                    // list comes back under PhotoPreview.REQUEST_CODE.
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(UserAdvMultipleImagesListWithDetails.this);
                }
            }
        }));

        sendSelectedImagesToServerUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("onClick: ", selectedPhotos.toString());
                // Sends every selected photo, one request per photo.
                bulkData();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen through the default back handling, and the explicit finish
        // below is also called.
        super.onBackPressed();
        Intent intent = new Intent(UserAdvMultipleImagesListWithDetails.this, UserAdvDataUpdate.class);
        startActivity(intent);
        finish();

    }

    /**
     * Shows a three-option chooser. Both source options clear image_list and the stored image
     * paths first, then start the camera or the picker only if the permission check in Utils
     * returns true; otherwise nothing is launched here.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdvMultipleImagesListWithDetails.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvMultipleImagesListWithDetails.this);
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(UserAdvMultipleImagesListWithDetails.this))
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvMultipleImagesListWithDetails.this);
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(UserAdvMultipleImagesListWithDetails.this))
                        onPickImage();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /// code added for multiple image selection
    public void onPickImage() {/// for open multiple images photo kit library

        // The progress dialog is shown and then cancelled within this same call, around the start
        // of the picker.
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressBar.show();/// open layout on icon click
        // Allows up to 500 photos in a three-column grid, with no camera tile and no preview; the
        // chosen paths come back to onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(500) // this is the maxselectable nos of images that is set for displaying images
                .setShowCamera(false)
                .setGridColumnCount(3) // similar kind of layout on windows photos gallery
                .setPreviewEnabled(false)
                .start(UserAdvMultipleImagesListWithDetails.this);
        progressBar.cancel();
    }

    private void cameraIntent() {
        try {
            // Starts the system capture screen; its reply arrives in onActivityResult under
            // REQUEST_CAMERA.
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePicture, REQUEST_CAMERA);

        } catch (SecurityException e) {
            // If starting the camera is refused, the error is only logged and no capture happens.
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The picker and preview results are handled only on RESULT_OK, as is the camera case in
        // the switch below.
        if (resultCode == RESULT_OK) {
            // Picker and preview results share one path. Both switch the screen to the selection
            // panel and replace the whole selection with the returned list.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                try {
                    onlySelectWhenImagesAreSelected.setVisibility(View.VISIBLE);
                    advertiseLYT.setVisibility(View.GONE);


                    // Stays null when data or its extra is missing; the selection then ends up
                    // empty and the title keeps its old text.
                    ArrayList<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

                    }
                    // Cleared before refilling, so a preview that removed photos replaces the
                    // selection instead of adding to it.
                    selectedPhotos.clear();

                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                        // For example, picking three photos sets the title to "Selected Images
                        // (3)".
                        tvFindSportTeamTB.setText("Selected Images (" + selectedPhotos.size() + ")");
                    }

                    Log.e("onActivityResult: HP ", selectedPhotos.toString());
                    // A new adapter over the same list is shown in a four-column staggered grid.
                    photoAdapter = new PhotoAdapter(this, selectedPhotos);
                    recyclerViewForImageSelection.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    recyclerViewForImageSelection.setAdapter(photoAdapter);

                } catch (NullPointerException e) {

                }
            }
        }

        // Runs for every result, including picker results, which fall to the default case and pass
        // through super again.
        switch (requestCode) {
            case PICK_IMAGE_ID:
                break;
            case REQUEST_CAMERA:
                // A cancelled capture returns no image data
                if (resultCode == RESULT_OK && data != null) {
                    onCaptureImageResult(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * Compresses the camera thumbnail to JPEG at quality 90, writes a copy to external storage
     * named by the current time in milliseconds, then Base64-encodes the same bytes and uploads
     * them as a single image.
     */
    private void onCaptureImageResult(Intent data) {
        // This expects the camera to return a thumbnail Bitmap in the "data" extra.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteArray = bytes.toByteArray();

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            // Errors while creating or writing the file are ignored, and the upload below goes
            // ahead either way.
            fo.write(bytes.toByteArray());

        } catch (IOException e) {
        } finally {
            try {
                if (fo != null) fo.close();
            } catch (IOException e) {
            }
        }

        // Encodes the in-memory bytes, not the file, so the upload does not depend on the write
        // above.
        base64String_img_one = Base64.encodeToString(byteArray, Base64.DEFAULT);

        if (base64String_img_one != null)
            requestForBulkData(base64String_img_one);
    }


    private void requestForBulkData(String encodedImage) {
        try {
            // ACTION is set before the request, so its reply is parsed by advertiseDataRequest;
            // any error while building the request is shown as a dialog with the exception text.
            ACTION = SEND_SINGLE_IMAGE;
            JSONObject jObj = new JSONObject();
            jObj.put("id", adv_own_id);
            jObj.put("category_id", adv_own_CatId);
            jObj.put("reg_id", adv_own_RegiId);
            jObj.put("image1", encodedImage);
            jObj.put("is_admin", "0");
            new BaseAPIService(this, "", "addmultiadvimage.php", jObj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e + "", getString(R.string.ok), false, "", null);
        }
    }

    // for embedded video code upload
    private void sendEmbeddedVideoCode(String embeddedVideoCode) {
        try {
            // Marks the reply for getAdvEmbeddedResponse; the code goes in the "video" field with
            // is_admin "0".
            ACTION = SEND_SINGLE_EMBEDDED_VIDEO_CODE;
            JSONObject jObj = new JSONObject();
            jObj.put("id", adv_own_id);
            jObj.put("category_id", adv_own_CatId);
            jObj.put("reg_id", adv_own_RegiId);
            jObj.put("video", embeddedVideoCode);
            jObj.put("is_admin", "0");

            new BaseAPIService(this, "", "addembedvideo.php", jObj.toString(),
                    responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e + "", getString(R.string.ok), false, "", null);
        }
    }

    // request for image list
    public void requestForAdvertiseCategory() {
        try {
            // Called once from onCreate; its reply goes to setImageAdapter, which builds the
            // draggable list.
            ACTION = GET_IMAGE_DETAILS;
            JSONObject jObj = new JSONObject();
            jObj.put("id", adv_own_id);
            jObj.put("category_id", adv_own_CatId);
            jObj.put("reg_id", adv_own_RegiId);

            new BaseAPIService(this, "", "advimagelistview.php", jObj.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false,
                    "", null);
        }
    }

    /**
     * Shows the saved-code message and, after 2000 ms, dismisses it and starts a new instance of
     * this screen with the three ids as extras, then finishes this one so the list is loaded
     * again.
     */
    private void afterEmbeddeVideoCodeSaved() {
        AlertDialog.Builder alert = new AlertDialog.Builder(UserAdvMultipleImagesListWithDetails.this);
        alert.setMessage(getResources().getString(R.string.embedded_code_message));
        alert.setCancelable(true);
        final AlertDialog closedialog = alert.create();
        closedialog.show();
        final Timer timer = new Timer();
        // java.util.Timer runs this task on its own background thread, not on the main thread.
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel(); //this will cancel the timer of the system
                Intent i = new Intent(UserAdvMultipleImagesListWithDetails.this, UserAdvMultipleImagesListWithDetails.class);
                // pass the id, category_id and reg_id values back to this screen
                i.putExtra("id", adv_own_id);
                i.putExtra("category_id", adv_own_CatId);
                i.putExtra("reg_id", adv_own_RegiId);
                startActivity(i);
                finish();
            }
        }, 2000);

    }


    private void bulkData() {
        // Each send counts its own successes.
        count = 0;
        // The photos are read and encoded on a worker thread, so that many large photos don't
        // freeze the screen; the dialog stays up until the last request is sent.
        progressBar.setCancelable(false);
        progressBar.show();
        // The worker thread runs only requestForBulkData(); all view work inside it is posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestForBulkData();
            }
        }).start();
    }

    //// for bulk data upload
    private void requestForBulkData() {
        try {
            // Set once for the whole batch, so each of the N replies is expected in
            // advertiseDataRequestForMultiImages.
            ACTION = SEND_MULTIPLE_IMAGES;
            JSONObject jObj = new JSONObject();
            jObj.put("id", adv_own_id);
            jObj.put("category_id", adv_own_CatId);
            jObj.put("reg_id", adv_own_RegiId);
            jObj.put("is_admin", "0");

            // If encoding photo k fails, the loop stops there. The requests already posted for
            // photos before k still go out, and the catch shows the error.
            for (int j = 0; j < selectedPhotos.size(); j++) {
                final String encodedImage = encodeImage(selectedPhotos.get(j));
                // put replaces the previous photo's value under the same key, and toString below
                // takes a snapshot, so each request carries only its own photo.
                jObj.put("image1", encodedImage);
                // Each request is sent from the main thread, where BaseAPIService shows its dialog.
                final String body = jObj.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new BaseAPIService(UserAdvMultipleImagesListWithDetails.this, "", "addmultiadvimage.php", body, responseListener, true);
                    }
                });
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.displayAlertDialog(UserAdvMultipleImagesListWithDetails.this, getString(R.string.app_name), e + "", getString(R.string.ok), false, "", null);
                }
            });
        }
        // Posted after every request runnable, and runOnUiThread from a worker thread queues in
        // order, so the dialog is dismissed only after each request has been created on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.dismiss();
            }
        });
    }

    /**
     * Decodes the whole file into a Bitmap, re-encodes it as JPEG at quality 70 and returns it as
     * Base64 with DEFAULT flags, which adds line breaks.
     */
    private String encodeImage(String imagePath) throws IOException {
        File imagefile = new File(imagePath);
        FileInputStream fis = null;
        String encImage = "";
        try {
            // decodeStream returns null for files it cannot decode, so the compress call throws
            // NullPointerException, and the catch reports that to the caller.
            fis = new FileInputStream(imagefile);
            Bitmap bm = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] b = baos.toByteArray();
            encImage = Base64.encodeToString(b, Base64.DEFAULT);

            baos.flush();
            baos.close();
        } catch (Exception e) {
            throw new IOException("Unable to read " + imagePath, e);
        } catch (OutOfMemoryError e) {
            throw new IOException("Unable to read " + imagePath, e);
        } finally {
            // Closing in finally releases the file in every case; an IOException from close itself
            // goes to the caller.
            if (fis != null) {
                fis.close();
            }
        }
        return encImage;
    }


    ////////////////////////////
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {/// all the data of the server is transform here , all the result
            // fetching is happening here and passed to the exact method that is particularly created that will do the server row for this

            switch (ACTION) {
                // ACTION is a single static field shared by every request, so the response is
                // routed by whichever request was issued last, not by the one that answered.
                case GET_IMAGE_DETAILS:
                    // The list reply is logged and then parsed into the draggable list.
                    Log.e("onSuccess: HP145287 ", result.toString());
                    setImageAdapter(result);
                    break;
                case CATE_SAVE_DATA_OF_DRAG_AND_DROP:
                    // The reorder reply body is not read; after TIME_OUT ms this screen restarts
                    // and reloads the list in the server's order.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(UserAdvMultipleImagesListWithDetails.this, UserAdvMultipleImagesListWithDetails.class);
                            startActivity(intent);
                            finish();
                        }
                    }, TIME_OUT);
                    break;
                case SEND_SINGLE_IMAGE:
                    advertiseDataRequest(result);
                    break;
                case SEND_MULTIPLE_IMAGES:
                    // Called once for each photo reply in a batch; the count check inside decides
                    // when the batch is complete.
                    advertiseDataRequestForMultiImages(result);
                    break;

                case SEND_SINGLE_EMBEDDED_VIDEO_CODE:
                    getAdvEmbeddedResponse(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // The same generic message is shown whatever the request was. During a batch a failed
            // reply does not raise count, so no redirect follows.
            Utils.displayAlertDialog(UserAdvMultipleImagesListWithDetails.this,
                    getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    };


    private void advertiseDataRequestForMultiImages(String result) {
        try {
            Log.e("adv_responce", "" + result);
            // Missing "data" leaves jData null, so the next call throws and the catch below shows
            // the exception message.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jData = jsonObject.optJSONObject("data");
            int responseCode = jData.optInt("code");
            String message = jData.optString("msg");
            View view = this.getCurrentFocus();

            switch (responseCode) {
                // Example: with three photos selected, replies of 200, 200 and 200 raise count to
                // 1, 2 and 3, and only the third, where 3 equals the size, shows the message and
                // redirects.
                case 200:
                    //  success result which is 200 for Multiple image selection
                    count++;
                    // The confirmation dialog and redirect fire only when the number of 200
                    // replies equals the selection size. If any photo fails, the count never
                    // reaches the size and no redirect happens. bulkData resets count for each
                    // send.
                    if (count == selectedPhotos.size()) {
                        afterImageUploadMessageRedirect();
                    }
                    break;

                // Codes 201, 202, 203, 500 and any other code all show the server's msg text in an
                // error dialog.
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 203:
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false,
                    "", null);
        }
    }


    private void getAdvEmbeddedResponse(String result) {
        try {
            // Same reply layout as the image parsers: code and msg inside "data", where 200 means
            // the code was saved.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jData = jsonObject.optJSONObject("data");
            int responseCode = jData.optInt("code");
            String message = jData.optString("msg");
            View view = this.getCurrentFocus();

            switch (responseCode) {
                case 200:
                    // Shows the saved message and restarts this screen after two seconds.
                    afterEmbeddeVideoCodeSaved();
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 203:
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false,
                    "", null);
        }
    }


    //  the below changes are done for for success result which is 200 for single image selection
    private void advertiseDataRequest(String result) {
        try {
            Log.e("adv_responce", "" + result);
            // Reply to a single camera upload; a 200 hides the keyboard from the focused view and
            // then confirms and redirects at once, since there is no count to reach.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jData = jsonObject.optJSONObject("data");
            int responseCode = jData.optInt("code");
            String message = jData.optString("msg");
            View view = this.getCurrentFocus();

            switch (responseCode) {
                case 200:/*this 200 response will be executed for a single image upload*/
                    Utils.hideSoftKeyboard(view, this.getApplicationContext());
                    afterImageUploadMessageRedirect();
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 203:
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false,
                    "", null);
        }
    }


    /**
     * Same dialog and two-second restart as afterEmbeddeVideoCodeSaved, but with the image-upload
     * message.
     */
    private void afterImageUploadMessageRedirect() {
        AlertDialog.Builder alert = new AlertDialog.Builder(UserAdvMultipleImagesListWithDetails.this);
        alert.setMessage(getResources().getString(R.string.adv_user_image_upload_msg));
        alert.setCancelable(true);
        final AlertDialog closedialog = alert.create();
        closedialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel(); //this will cancel the timer of the system
                Intent i = new Intent(UserAdvMultipleImagesListWithDetails.this, UserAdvMultipleImagesListWithDetails.class);
                // pass the id, category_id and reg_id values back to this screen
                i.putExtra("id", adv_own_id);
                i.putExtra("category_id", adv_own_CatId);
                i.putExtra("reg_id", adv_own_RegiId);
                startActivity(i);
                finish();
            }
        }, 2000);

    }


    // response method for the image list with reordering
    private void setImageAdapter(String result) {
        Log.e("1606: ", result.toString());
        try {
            // Any key missing from a row makes getString throw. The catch then shows a dialog, and
            // the adapter and drag helper are not attached.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jData = jsonObject.optJSONObject("data");
            int responseCode = jData.optInt("code");
            String message = jData.optString("msg");

            switch (responseCode) {
                case 200:
                    txtViewWhenImagesAreNotAvail.setVisibility(View.GONE);
                    // Each element of "advertise" becomes one AdvUserOwnImage added to the end of
                    // advUserOwnImages, so the list keeps the server's order.
                    JSONArray images_list = jData.getJSONArray("advertise");
                    for (int i = 0; i < images_list.length(); i++) {
                        AdvUserOwnImage ownImage = new AdvUserOwnImage();
                        JSONObject imageObject = images_list.getJSONObject(i);
                        ownImage.setId(imageObject.getString("id"));
                        ownImage.setCat_id(imageObject.getString("category_id"));
                        ownImage.setReg_id(imageObject.getString("reg_id"));
                        ownImage.setTitle(imageObject.getString("adv_title"));
                        ownImage.setImage(imageObject.getString("image"));
                        ownImage.setDesc(imageObject.getString("adv_description"));
                        ownImage.setAdvFullFileName(imageObject.getString("adv_pdf"));
                        if (imageObject.getString("adv_pdf") != null) {
                            // Keeps the text after the last '$'; with no '$', lastIndexOf gives -1
                            // and the whole value is kept. For example, "x$report.pdf" becomes
                            // "report.pdf".
                            filename = imageObject.getString("adv_pdf").
                                    substring(imageObject.getString("adv_pdf").lastIndexOf("$") + 1);
                        }

                        ownImage.setPdf_link(filename);// get the pdf file name after $ and then save to here

                        // this is the actual id of the advertise which we require for deleting the images and other cross var work
                        ownImage.setAdv_id(imageObject.getString("adv_id"));


                        /*this is the actual advertise type which can have the value of either video or image*/
                        ownImage.setAdv_video(imageObject.getString("adv_type"));
                        // This index value, not the list position, is what moveItem stores and
                        // what the reorder request sends.
                        ownImage.setAdv_imageIndex(imageObject.getString("index"));
                        advUserOwnImages.add(ownImage);
                    }

                    Log.e("advUse ", "" + advUserOwnImages.size());

                    // Shows the number of rows parsed, for example "Images (4)".
                    tvFindSportTeamTB.setText("Images (" + advUserOwnImages.size() + ")");


                    // The adapter is also given the title and empty-state views.
                    advertiseUserMultiImageEditAdapter = new AdvertiseUserMultiImageEditAdapter(UserAdvMultipleImagesListWithDetails.this,
                            advUserOwnImages, tvFindSportTeamTB, txtViewWhenImagesAreNotAvail);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recycler_view_adv_user_multi_image_views.setLayoutManager(layoutManager);
                    recycler_view_adv_user_multi_image_views.setItemAnimator(new DefaultItemAnimator());
                    recycler_view_adv_user_multi_image_views.setAdapter(advertiseUserMultiImageEditAdapter);
                    advertiseUserMultiImageEditAdapter.notifyDataSetChanged();


                    // The drag helper is attached only when the list arrives with code 200, so
                    // reordering is possible only after that.
                    ItemTouchHelper.Callback callback = createHelperCallback();
                    ItemTouchHelper helper = new ItemTouchHelper(callback);
                    helper.attachToRecyclerView(recycler_view_adv_user_multi_image_views);

                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Code 202 shows the current count, zero on a fresh screen, and makes the
                    // empty-state text visible.
                    tvFindSportTeamTB.setText("Images (" + advUserOwnImages.size() + ")");
                    if (txtViewWhenImagesAreNotAvail.getVisibility() == View.GONE) {
                        txtViewWhenImagesAreNotAvail.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false,
                    "", null);
        }
    }

    private ItemTouchHelper.Callback createHelperCallback() {
        // Allows only up and down drags; 0 turns swiping off, so onSwiped is never triggered.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP
                | ItemTouchHelper.DOWN, 0) {
            // Records whether any move happened during the current drag, so a long press without a
            // move sends nothing.
            private boolean mOrderChanged;

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                // Called once for each row the dragged item passes. For example, dragging row 0 to
                // row 2 calls moveItem(0,1) and then moveItem(1,2); the last call stores the
                // dragged item's index as own and the index of the original row 2 as prev.
                moveItem(source.getAdapterPosition(), target.getAdapterPosition());
                // Set a flag to indicate that the order has been changed.
                mOrderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                                 int direction) {
                // not used
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                // Check for the ACTION_STATE_IDLE which means that the long press has ended and the drag-n-drop is complete.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mOrderChanged) {
                    sendRecyDragIndexs();
                    mOrderChanged = false;
                }
            }
        };
    }

    // stores the old and new index values that are sent once the drag is done
    private void moveItem(int oldPosition, int newPosition) {
        // The dragged item's index is stored as the old value, which sendRecyDragIndexs reads
        // back.
        AdvUserOwnImage draggedModel = advUserOwnImages.get(oldPosition);
        sharedPref.setImageOwnIndex(getApplicationContext(), draggedModel.getAdv_imageIndex() + "");
        // Both branches store the index of the row at the target position; when the two positions
        // are equal, the value stored earlier is kept.
        if (oldPosition < newPosition) {
            AdvUserOwnImage model = advUserOwnImages.get(newPosition);
            sharedPref.setImagePrevIndex(getApplicationContext(), model.getAdv_imageIndex() + "");
        } else if (oldPosition > newPosition) {
            AdvUserOwnImage model = advUserOwnImages.get(newPosition);
            sharedPref.setImagePrevIndex(getApplicationContext(), model.getAdv_imageIndex() + "");
        }

        // Remove then insert shifts the rows between the two positions. For example, [A,B,C] with
        // moveItem(0,2) becomes [B,C] and then [B,C,A].
        AdvUserOwnImage model = advUserOwnImages.get(oldPosition);
        advUserOwnImages.remove(oldPosition);
        advUserOwnImages.add(newPosition, model);
        // Lets the adapter animate the move without rebinding the whole list.
        advertiseUserMultiImageEditAdapter.notifyItemMoved(oldPosition, newPosition);
    }

    // request for getting the new position after rearrangement
    private void sendRecyDragIndexs() {
        // Set before the request so its reply restarts the screen. The body carries only the two
        // indexes that moveItem stored in shared preferences, without the advert ids.
        ACTION = CATE_SAVE_DATA_OF_DRAG_AND_DROP;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oldindex", sharedPref.getImageOwnIndex(getApplicationContext()));
            jsonObject.put("newindex", sharedPref.getImagePrevIndex(getApplicationContext()));
            Log.e("onMove ", jsonObject.toString());
            new BaseAPIService(this, "", "updateadvimagelistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


}
