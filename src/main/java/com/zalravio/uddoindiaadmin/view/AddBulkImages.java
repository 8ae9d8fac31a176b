/*
 * Lets an admin choose a category, optionally a subcategory, then a batch of gallery photos, and
 * uploads each photo as its own JSON request carrying the chosen id. Category and subcategory
 * lists come from the server; each fills a spinner and a name-to-id map, and the spinners' item
 * listeners copy the chosen id into finalPostID. Every server reply goes through one
 * ResponseListener, which uses the static ACTION field, set just before each request, to pick the
 * parser. Uploading runs on a worker thread that encodes each photo as Base64 JPEG and hands each
 * request to the main thread. Counting replies that carry code 200 against the number of selected
 * photos decides when the final message shows and the screen returns to Home.
 */
package com.zalravio.uddoindiaadmin.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.PhotoAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AddBulkImages extends AppCompatActivity {
    // API call : parameter
    private final int GET_ALL_CATEGORY_REQUEST = 1;
    /**
     * The three request codes differ from each other so that onSuccess can tell the parsers apart
     * through ACTION; they are only compared and are never sent to the server.
     */
    private final int GET_ALL_SUBCATEGORY_REQUEST = 3;
    /**
     * Holds the code of the request sent most recently. It is static, so every instance shares it,
     * and each request overwrites it; a reply is parsed by whichever kind of request was issued
     * last.
     */
    private static int ACTION;
    private final int BULK_DATA_REQUEST = 2;
    /**
     * Spinner display lists. Each one is filled alongside its map in spinnerMap_Category or
     * spinnerMap_SubCategory, so a shown name can be turned back into its id.
     */
    private List<String>cetegory_type,subcetegory_type;
    private BetterSpinner cetegory_type_select,subcetegorySelect;
    private ImageView gallary_image;
    ProgressDialog progressBar;
    Cursor cursor;
    private LinearLayout imageselecttionlayout,advCategoryLYT;
    /**
     * Number of uploads in the current post that the server answered with code 200. bulkData
     * resets it, and it is compared with selectedPhotos.size().
     */
    int count=0;
    private Button nextbtn,postImages;
    // hash map :
    private HashMap<String, String> spinnerMap_Category,spinnerMap_SubCategory;
    // SharedPreference
    SessionManagerSharedPref sharedPref;

    // toolbar
    private TextView txtTittle;
    private ImageView imgBackArrow;


    //Listing all selected photos
    private ArrayList<String> selectedPhotos;
    private PhotoAdapter photoAdapter;
    // midia
    RecyclerView recyclerView;




    // FIN_POSTID
    private String finalPostID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bulk_images);
        //------------for camerapermission------
        Utils.checkCameraPermission(AddBulkImages.this);
        // init must run first, because it creates the lists, maps, dialog and views that every
        // line below uses. The category request follows it, so the maps exist before any reply
        // arrives.
        init();
        requestForGetAllCategory();
        // onActivityResult edits this same list in place and then calls notifyDataSetChanged, so
        // the grid follows whatever the picker returns.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Shows the chosen photos in a vertical staggered grid of 4 columns.
        recyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        imageselecttionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start only launches the picker activity and returns at once, so the dialog shown
                // here is cancelled straight after; the picked photos come back through
                // onActivityResult.
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                // Allows up to 500 photos in a 3-column picker, with no camera tile and no
                // preview.
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(AddBulkImages.this);
                progressBar.cancel();
            }
        });
        // Opens the same picker as the layout above, so tapping either the layout or the gallery
        // image starts the selection.
        gallary_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(AddBulkImages.this);
                progressBar.cancel();
            }
        });
        try {
            // Saved image paths from shared preferences decide the first step. With one or more
            // paths, the screen goes straight to the post button; otherwise the category step
            // shows. If the call throws NullPointerException, the views keep their layout
            // visibility.
            if (sharedPref.getImagePaths(this).size() > 0) {
                nextbtn.setVisibility(View.GONE);
                advCategoryLYT.setVisibility(View.GONE);
                imageselecttionlayout.setVisibility(View.GONE);
                postImages.setVisibility(View.VISIBLE);


            }else {
                nextbtn.setVisibility(View.VISIBLE);
                advCategoryLYT.setVisibility(View.VISIBLE);
                imageselecttionlayout.setVisibility(View.GONE);
                postImages.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){

        }
        // Moves to photo selection only after validateAdvData accepts the category; otherwise its
        // dialog is shown and nothing changes.
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!validateAdvData()){
                    return;
                }
                nextbtn.setVisibility(View.GONE);
                advCategoryLYT.setVisibility(View.GONE);
                imageselecttionlayout.setVisibility(View.VISIBLE);
                postImages.setVisibility(View.GONE);
            }
        });
    postImages.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bulkData();

        }
    });
// A tap on the add tile reopens the picker with the current photos preselected; a tap on any other
// tile previews the photos from that position. Both return through onActivityResult.
recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(AddBulkImages.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // view type 1 is the "add photo" item
                        if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                            PhotoPicker.builder()
                                    .setShowCamera(false)
                                    .setPreviewEnabled(false)
                                    .setSelected(selectedPhotos)
                                    .start(AddBulkImages.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(AddBulkImages.this);
                        }
                    }
                }));

}
    //--------------convert to base64 string format------------------
    private String encodeImage(String path) throws IOException {
        // Decodes the whole file into a Bitmap, recompresses it as JPEG at quality 70 and
        // Base64-encodes the bytes. The string sent is therefore a fresh JPEG, not the original
        // file bytes.
        File imagefile = new File(path);
        FileInputStream fis = null;
        String encImage = "";
        try {
            fis = new FileInputStream(imagefile);
            // decodeStream returns null for a file it can't decode. The null reaches compress and
            // is reported by the catch below.
            Bitmap bm = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos); //bitmap object
            byte[] byteImage_photo = baos.toByteArray();
            encImage = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
            baos.flush();
            baos.close();

        } catch (Exception | OutOfMemoryError e) {
            // A file that can't be read, decoded or compressed is reported to the caller, not
            // sent as an empty image.
            throw new IOException("Unable to read " + path, e);
        } finally {
            // The stream is closed even when encoding fails. If close itself throws, that
            // IOException leaves the method in place of any result.
            if (fis != null) {
                fis.close();
            }
        }
        return encImage;
    }
    //------------response from server------------------------------
      ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String serviceResponse) {
            // Chooses the parser from ACTION as it stands when the reply arrives, not from the
            // request that produced the reply.
            switch (ACTION) {
                case GET_ALL_CATEGORY_REQUEST:
                    getAllCategoryRequest(serviceResponse);
                    break;
                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(serviceResponse);
                    break;
                case BULK_DATA_REQUEST:
                    advertiseDataRequest(serviceResponse);
                    break;

            }

        }

        @Override
        public void onFailure(RetrofitError error) {
            // A transport failure shows the error text in the same way for every request kind, and
            // count is left unchanged.
            Utils.displayAlertDialog(AddBulkImages.this, "Error", "" + error, "OK", false, "", null);

        }
    };
    // Method for bulk request
    private void requestForBulkData() {
        try {
            // Set before the loop, so every upload reply below is routed to advertiseDataRequest.
            ACTION = BULK_DATA_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(getApplicationContext()));
            // finalPostID is the subcategory id if one was picked, otherwise the parent category
            // id set by the category spinner.
            jsonObject.put("catId",finalPostID);
            jsonObject.put("is_admin","0");
            Log.e( "requestForBulkData: " , jsonObject.toString());
            // Sends one request per photo. The key image1 is overwritten on each pass, so each
            // request carries exactly one image together with the same regId, catId and is_admin.
            for (int i=0 ; i<selectedPhotos.size(); i++){
                String encoded = encodeImage(selectedPhotos.get(i));
                jsonObject.put("image1", encoded);
                Log.e("base64", " String:=" + encoded);
                // Each request is sent from the main thread, where BaseAPIService shows its dialog.
                final String body = jsonObject.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new BaseAPIService(AddBulkImages.this, "",
                                "bulkuploadadvtwo.php", body,
                                responseListener, true);
                    }
                });

            }
        } catch (final Exception e) {
            // An encoding failure ends the loop, so photos after the failing one are not sent
            // while earlier ones are already queued. The dialog is posted to the main thread
            // because this code runs on the worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
                }
            });
        }
        // Runs whether the loop finished or stopped on an error. It runs once every request has
        // been queued, not once the replies have arrived.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.dismiss();
            }
        });

    }
    // Runnable method for BULK DATA

    private void bulkData() {
        // Each post counts its own successes.
        count = 0;
        // The photos are read and encoded on a worker thread, so that many large photos don't
        // freeze the screen; the dialog stays up until the last request is sent.
        progressBar.setCancelable(false);
        progressBar.show();
        // Runs requestForBulkData on a new thread; each call to bulkData starts one more thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestForBulkData();

            }
        }).start();
    }
    private void postAdvMessageDisplay() {
        // Shows the posted message, then after 5000 ms closes it, opens Home and finishes this
        // screen.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.bulk_adv_posted));
        builder.setCancelable(true);
        final AlertDialog closeDialog = builder.create();
        closeDialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                closeDialog.dismiss();
                // Cancelling inside the task stops the timer after this single run.
                timer.cancel(); //this will cancel the timer of the system
                Intent post = new Intent(AddBulkImages.this, Home.class);
                startActivity(post);
                selectedPhotos.remove(AddBulkImages.this);
                finish();
            }
        }, 5000);
    }
    // Method for all category
    private void requestForGetAllCategory() {
        try {
            // ACTION is set before the request is made, so the reply is routed to
            // getAllCategoryRequest.
            ACTION = GET_ALL_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The parent category list needs no parameters, so the body is an empty JSON object.
            new BaseAPIService(AddBulkImages.this, "",
                    "getallParentCategory.php", jsonObject.toString(),
                    responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }

    }

    private boolean validateAdvData(){
        // Only the category text is required; the subcategory stays optional, and finalPostID then
        // holds the parent id.
        if(cetegory_type_select.getText().toString().isEmpty())
        {
            Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), "CategoryName Should Not Be Empty.", getString(R.string.ok), false, "", null);
            return false;
        }
        return true;

    }
    // Parsing category response from server

    private void getAllCategoryRequest(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If the reply has no data object, optJSONObject gives null and the call on it throws.
            // The catch below then reports the exception's message.
            int code = (jsonObject.optJSONObject("data").optInt("code"));
            String msg = (jsonObject.optJSONObject("data").optString("msg"));
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject resObject = jsonArray.getJSONObject(i);
                        // Names are keys, so a duplicate name keeps the last id in the map while
                        // the list shows the name twice.
                        spinnerMap_Category.put(resObject.getString("name"), resObject.getString("id"));
                        cetegory_type.add(resObject.getString("name"));

                    }
                    // Only the names are sorted. This is harmless because ids are looked up by the
                    // selected text, not by position.
                    Collections.sort(cetegory_type);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cetegory_type);
                    cetegory_type_select.setAdapter(arrayAdapter);
                    break;
                // Each code other than 200 shows the server's msg; codes 500, 201 and 202 are
                // handled the same as the default.
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
    // advertiseDataRequest processing method from server
    private void advertiseDataRequest(String response) {

        try {
            Log.e("adv_responce", "" + response);
            JSONObject jsonObject = new JSONObject(response);
            // The reply is read with the same data, code and msg layout as the category reply.
            int code = (jsonObject.optJSONObject("data").optInt("code"));
            String msg = (jsonObject.optJSONObject("data").optString("msg"));
            View focusView = getCurrentFocus();
            switch (code) {
                case 200:
                    // count goes up once for each upload of this post that the server answers
                    // with code 200. Failed uploads never add to it.
                    count++;
                    // Example: with 3 photos, three replies of 200 bring count to 3 and show the
                    // message. If one reply is 500, count stops at 2, that error shows, and the
                    // message never appears.
                    if (count==selectedPhotos.size()){
                        // every selected image has been uploaded
                        postAdvMessageDisplay();
                    }

                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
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
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
            Log.e( "LOG EX", ""+e.getMessage());

        }
    }
    // Override method for selected photos
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picker or preview results leave the current selection as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                ArrayList<String> photos = null;
                if (data != null) {
                    imageselecttionlayout.setVisibility(View.GONE);
                    postImages.setVisibility(View.VISIBLE);
                    // The picker and the preview both return the full current list under the same
                    // key.
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // Clearing before adding makes the result replace the earlier selection rather
                // than add to it. An OK result with no data leaves the list empty, and the grid is
                // still refreshed.
                selectedPhotos.clear();

                if (photos != null) {
                    imageselecttionlayout.setVisibility(View.GONE);
                    postImages.setVisibility(View.VISIBLE);
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }

        }
    }
    @Override
    public void onBackPressed() {
        // Closes this screen in the default way; nothing is saved or cancelled here.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item acts as the back button, and the superclass call still runs
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // declaration of objects
    private void init()  {

        // Creates the collections and looks up the views that onCreate and the response parsers
        // use after this returns.
        subcetegory_type = new ArrayList<>();
        spinnerMap_Category = new HashMap<>();
        spinnerMap_SubCategory = new HashMap<>();
        subcetegorySelect = (BetterSpinner)findViewById(R.id.subcetegorySpin1);
        // The subcategory spinner stays hidden until a subcategory list arrives with code 200.
        subcetegorySelect.setVisibility(View.GONE);
        selectedPhotos = new ArrayList<>();
         progressBar = new ProgressDialog(this, R.style.MyTheme);
        cetegory_type = new ArrayList<>();
        nextbtn = (Button)findViewById(R.id.postbulkbtn);
        postImages = (Button)findViewById(R.id.postImagesbtn);
        cetegory_type_select = (BetterSpinner)findViewById(R.id.cetegorySpin);
        imageselecttionlayout =(LinearLayout)findViewById(R.id.imageselecttionlayout);
        gallary_image = (ImageView) findViewById(R.id.gallaryImage);
        advCategoryLYT = (LinearLayout) findViewById(R.id.advCategoryLYT);
        sharedPref = SessionManagerSharedPref.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.bulk_image));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cetegory_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is found through the text now shown in the spinner, via the name-to-id
                // map.
                String item = cetegory_type_select.getText().toString();
                String catID = spinnerMap_Category.get(item);
                // Removes the previous category's subcategories so that old names cannot map to
                // ids from another category.
                subcetegory_type.clear();
                spinnerMap_SubCategory.clear();
                // Sets the parent id at once, so a post can proceed without any subcategory
                // choice.
                finalPostID = catID;
                // The subcategory spinner stays unfocusable until the new list arrives and
                // parseSubCatResponse makes it focusable again.
                subcetegorySelect.setFocusable(false);
                subcetegorySelect.setHint("Select SubCetegory");
                subcetegorySelect.setText("");
                requestForGetAllSubCategory(catID);


            }
        });
        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = subcetegorySelect.getText().toString();
                String catID = spinnerMap_SubCategory.get(item);
                // A subcategory choice replaces the parent id, so the upload is filed under the
                // subcategory.
                finalPostID = catID;

            }
        });
    }
    // Method for parsing Sub-category response

    private void parseSubCatResponse(String response) {

        try {
            Log.e("getAllCategoryRequest: ",response);
            JSONObject jsonObject = new JSONObject(response);
            int code = (jsonObject.optJSONObject("data").optInt("code"));
            String msg = (jsonObject.optJSONObject("data").optString("msg"));
            switch (code) {
                case 200:
                    // The array key here is Subcategory, unlike category in the parent reply.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject resObject = jsonArray.getJSONObject(i);
                        spinnerMap_SubCategory.put(resObject.getString("name"), resObject.getString("id"));
                        subcetegory_type.add(resObject.getString("name"));
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subcetegory_type);
                    subcetegorySelect.setAdapter(arrayAdapter);
                    // Shown only once this list has loaded, with the names in server order because
                    // this list is not sorted.
                    subcetegorySelect.setVisibility(View.VISIBLE);
                    subcetegorySelect.setFocusable(true);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                // Code 202 shows no dialog and leaves the subcategory spinner as it was.
                case 202:
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
    // API Call for SubCategory
    private void requestForGetAllSubCategory(String catID) {

        try {
            // Routes the reply to parseSubCatResponse. A later request changes ACTION before this
            // reply is read.
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The parent id chosen in the category spinner is sent as category_id.
            jsonObject.put("category_id",catID);
            new BaseAPIService(AddBulkImages.this, "",
                    "getallSubcategoryForDropdown.php", jsonObject.toString(),
                    responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);

        }

    }

}
