/*
 * Shows the server's list of slider images and lets the admin add one, either taken with the
 * camera or picked from storage. onCreate sets up the list in init and asks BaseAPIService for
 * slider_json.php. The reply comes back through responseListener, which picks its parser by the
 * static ACTION value set before the request. A pick goes from selectImage through a permission
 * check (resumed in onRequestPermissionsResult) and startActivityForResult to onActivityResult.
 * That turns the image into a file path in imagePath and passes it to a Retrofit multipart upload.
 * A successful add reloads the list, and a successful update restarts the activity.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.SliderListAdaptor;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.apiservice.UserClient;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.Retrofitresponce;
import com.zalravio.uddoindiaadmin.model.SliderList;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Slider extends AppCompatActivity {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. The two
     * without the _ADP suffix lead to requestForAddSlider, and the two with it lead to
     * requestForUpdateSlider.
     */
    private static final int PICK_IMAGE_ID = 234;
    private static final int PICK_IMAGE_ID_ADP =432;
    private static final int REQUEST_CAMERA =2 ;
    private static final int REQUEST_CAMERA_ADP = 5 ;

    private RecyclerView sliderListView;
    private TextView sliderEmpty,txtTittle;
    /**
     * Rebuilt from scratch on every code-200 list reply.
     */
    List<SliderList> list;
    SliderListAdaptor sliderListAdaptor;

    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private ImageView newSlider,imgBackArrow;

    /**
     * Values for ACTION. responseListener.onSuccess switches on ACTION, so it must hold the right
     * one before each BaseAPIService call. Because it is static, every Slider instance shares it.
     */
    private final int SEND_REQUEST_FOR_SLIDER = 3;
    private final int ADD_SLIDER = 4;
    private final int UPDATE_SLIDER = 6;
    private static int ACTION;
    /**
     * Set in onActivityResult or the capture handlers just before an upload, then read by
     * requestForAddSlider or requestForUpdateSlider.
     */
    String imagePath;
    File imageFile;
    Uri uri;
    String base64String = "";
    Retrofit retrofit;
    private static OkHttpClient client;
    /**
     * Remembers the dialog choice by its label, so onRequestPermissionsResult can start the same
     * action once permission is granted.
     */
    String userChoosenTask = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        // init runs first, so the adapter and empty-state label exist by the time the list reply
        // is parsed.
        init();
        requestForSliderList();

        newSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

    }

    /**
     * Offers camera, gallery or cancel. If a permission check returns false, nothing starts here.
     * The saved userChoosenTask is resumed only if a grant later arrives under
     * Utils.PERMISSION_REQUEST_CODE.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so these strings must stay the same as
                // those tested in onRequestPermissionsResult.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(Slider.this))
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(Slider.this))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // PERMISSION_REQUEST_CODE is the one the Utils permission checks ask with; any
            // other code is ignored. On grant, the choice saved in userChoosenTask is resumed so
            // the user need not pick again.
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
     * Starts the camera app with REQUEST_CAMERA. The small bitmap it returns in the "data" extra
     * is read by onCaptureImageResult. A SecurityException is only printed, and then no result
     * comes back.
     */
    private void cameraIntent() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    public void onPickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID);
    }
    /**
     * The returned thumbnail has no file of its own. getImageUri stores it in MediaStore to get a
     * content Uri, which getRealPathFromURIPath turns into a path for the add upload.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        uri = getImageUri(this, thumbnail);
        Log.e("onCaptureImageResult: ", uri.toString());
        imagePath = getRealPathFromURIPath(uri, this);
        requestForAddSlider();
    }

    /**
     * Same steps as onCaptureImageResult, except that it ends in the update upload.
     */
    private void onCaptureImageResultForUpdate(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        uri = getImageUri(this, thumbnail);
        Log.e("onCaptureImageResult: ", uri.toString());
        imagePath = getRealPathFromURIPath(uri, this);
        requestForUpdateSlider();
    }

    /**
     * Each branch acts only when data is non-null, for example when the user cancels the picker
     * and no data comes back. resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case PICK_IMAGE_ID:
                if(data != null)
                {
                    uri = data.getData();
                    imagePath = getRealPathFromURIPath(uri, this);
                    requestForAddSlider();
                }
                break;
            case PICK_IMAGE_ID_ADP:
                if(data != null) {
                    uri = data.getData();
                    imagePath = getRealPathFromURIPath(uri, this);
                    requestForUpdateSlider();
                }
                break;
            case REQUEST_CAMERA:
                if(data != null){
                    onCaptureImageResult(data);
                }
                break;
            case REQUEST_CAMERA_ADP:
                if(data != null){
                    onCaptureImageResultForUpdate(data);
                }
                break;
            default: super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Inserts the bitmap into the shared image store under the title "Title" and parses the
     * returned string as the image's content Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Uploads the file at imagePath as multipart part "file", together with the slider id from
     * shared preferences as a plain-text part.
     */
    private void requestForUpdateSlider() {

        // imagePath must be set beforehand, because new File(null) throws NullPointerException.
        // The id sent as the second part is whatever sharedPref holds for the slider being
        // updated.
        imageFile = new File(imagePath);
        Log.e("File Name: ",imageFile.getName());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
        RequestBody updateSlider = RequestBody.create(MediaType.parse("text/plain"), sharedPref.getUpdateSliderId(getApplicationContext()));

        // A new Retrofit instance is built for every upload, rooted at Constants.URL_BASE, with
        // Gson parsing the reply into Retrofitresponce.
        retrofit = new Retrofit.Builder().baseUrl(Constants.URL_BASE).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        UserClient apiService = retrofit.create(UserClient.class);
        Call<Retrofitresponce> call = apiService.UpdateCoverImageAPI(fileToUpload,updateSlider);

        call.enqueue(new retrofit2.Callback<Retrofitresponce>() {
            @Override
            public void onResponse(Call<Retrofitresponce> call, retrofit2.Response<Retrofitresponce> response) {
                // response.body() is null for non-2xx replies, which are dropped like network
                // failures. The code is compared as text, so "200" in any form matches.
                if (response.body() == null) {
                    return;
                }
                if(response.body().getCode().toString().equalsIgnoreCase("200"))
                {
                    // Launching a fresh Slider and finishing this one reloads the list through
                    // onCreate.
                    Intent intent=new Intent(Slider.this, Slider.class);
                    startActivity(intent);
                    finish();
                }
                Log.e("onResponsecode: ", response.body().getCode().toString());
            }

            @Override
            public void onFailure(Call<Retrofitresponce> call, Throwable t) {
            }
        });
    }
    /**
     * Sends an empty JSON object to slider_json.php. Setting ACTION first makes responseListener
     * route the reply to parseSliderFirstResponse.
     */
    private void requestForSliderList()
    {
        ACTION = SEND_REQUEST_FOR_SLIDER;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            new BaseAPIService(this, "", "slider_json.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by every BaseAPIService request in this activity. The ACTION value at the moment the
     * reply arrives decides how it is handled.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {

            switch (ACTION) {
                case SEND_REQUEST_FOR_SLIDER:
                    parseSliderFirstResponse(response);
                    break;
                case ADD_SLIDER:
                    addSliderResponse(response);
                    break;
                case UPDATE_SLIDER:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optJSONObject("data").optInt("code");
                        String msg = jsonObject.optJSONObject("data").optString("msg").toString();

                        // Success here depends on the exact msg text, not on the code. Any other
                        // message, or a missing "data" object (caught as an exception), leaves the
                        // screen as it is or shows the generic alert.
                        if (msg.equals("record updated"))
                        {
                            Intent intent = new Intent(Slider.this,Slider.class);
                            startActivity(intent);
                            finish();
                        }

                    }catch (Exception e)
                    {
                        Utils.displayAlertDialog(Slider.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Shows the error's string form as the message.
            Utils.displayAlertDialog(Slider.this, "Error", error + "", "OK", false, "", null);
        }
    };
    /**
     * Expects {"data":{"code":…,"msg":…,"slider":[{"slider_id":…,"image":…}]}}. For example, code
     * 200 with two slider entries hides the empty label and passes two SliderList items to the
     * adapter. Code 202 shows the empty label. If "data" is missing, optJSONObject returns null
     * and the following call throws. The same happens when an entry lacks slider_id or image. Both
     * cases end in the generic "unable to process" alert.
     */
    private void parseSliderFirstResponse(String response)
    {
        Log.e( "onSuccess: ",response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    sliderEmpty.setVisibility(View.GONE);
                    JSONArray sliderArray = jsonObject.optJSONObject("data").getJSONArray("slider");
                    list = new ArrayList<>();
                    for (int i = 0; i < sliderArray.length(); i++) {
                        SliderList slider = new SliderList();
                        JSONObject sliderObject = sliderArray.getJSONObject(i);
                        slider.setId(sliderObject.getString("slider_id"));
                        slider.setImagepath(sliderObject.getString("image"));
                        list.add(slider);
                    }
                    // The cast holds because list was just created as an ArrayList.
                    sliderListAdaptor.add((ArrayList<SliderList>) list);
                    sliderListAdaptor.notifyDataSetChanged();
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    sliderEmpty.setVisibility(View.VISIBLE);
                    break;

                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        }catch (Exception e)
        {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * The adapter starts empty and is filled by parseSliderFirstResponse. The back arrow simply
     * finishes the activity.
     */
    private void init() {
        sliderListView = findViewById(R.id.slider_list);
        newSlider = findViewById(R.id.add_slider);
        sliderEmpty = findViewById(R.id.sliderEmpty);
        sliderListView.getRecycledViewPool().clear();
        sliderListView.setVisibility(View.VISIBLE);
        sliderListAdaptor = new SliderListAdaptor(this);
        sliderListView.setHasFixedSize(false);
        sliderListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        sliderListView.setAdapter(sliderListAdaptor);
        txtTittle =   findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.activity_slider));
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Uploads the image at imagePath as the multipart part "file", named after the file. On a code
     * of "200" it calls requestForSliderList, which resets ACTION and reloads the list.
     */
    public void requestForAddSlider() {
        imageFile = new File(imagePath);

        Log.e("File Name: ",imageFile.getName());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
        RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), imageFile.getName());

        retrofit = new Retrofit.Builder().baseUrl(Constants.URL_BASE).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        UserClient apiService = retrofit.create(UserClient.class);
        // Only the file part goes to addCoverImageAPI.
        Call<Retrofitresponce> call = apiService.addCoverImageAPI(fileToUpload);

        call.enqueue(new retrofit2.Callback<Retrofitresponce>() {
            @Override
            public void onResponse(Call<Retrofitresponce> call, retrofit2.Response<Retrofitresponce> response) {
                // A non-2xx reply has no body and is dropped like a network failure.
                if (response.body() == null) {
                    return;
                }
                if(response.body().getCode().toString().equalsIgnoreCase("200"))
                {
                    requestForSliderList();
                }
                Log.e("onResponsecode: ", response.body().getCode().toString());
            }

            @Override
            public void onFailure(Call<Retrofitresponce> call, Throwable t) {
            }
        });
    }

    /**
     * With no cursor the Uri's own path is used, as for file Uris. Otherwise the DATA column of
     * the first row gives the path. A provider without that column (documents, cloud) has its
     * image copied into the cache folder by FilePath.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = idx < 0 ? null : cursor.getString(idx);
            cursor.close();
            return path != null ? path : FilePath.getPath(activity, contentURI);
        }
    }

    /**
     * Unlike the list parser, this one reads msg from the top level of the reply while reading
     * code from inside "data". On 200 it shows a confirmation alert and reloads the list.
     */
    private void addSliderResponse(String response)
    {
        Log.e( "onSuccess: ",response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optString("msg");
            switch (code) {
                case 200:

                    Utils.displayAlertDialog(this, "Slider Image Added Successful.",msg, getString(R.string.ok), false, "", null);
                    // The empty label stays visible until the reload's code-200 reply hides it
                    // again.
                    sliderEmpty.setVisibility(View.VISIBLE);
                    requestForSliderList();
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    sliderEmpty.setVisibility(View.VISIBLE);
                    break;

                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        }catch (Exception e)
        {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


}
