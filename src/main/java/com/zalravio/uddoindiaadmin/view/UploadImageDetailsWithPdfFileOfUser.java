/*
 * Lets a user edit the title and description of one stored item and optionally attach a PDF or an
 * image, then posts everything as a multipart form. onCreate reads the item ids and the file type
 * from SessionManagerSharedPref. onActivityResult stores the picked file's path in PdfPathHolder
 * and sets the select button's label, and UploadPdfFileWithNameAndDesc reads that label to decide
 * whether a file part is sent. After any HTTP response it opens
 * UserAdvMultipleImagesListWithDetails following a short delay and finishes. Two other buttons
 * fetch a key list from getmicrokey.php and show a checklist dialog; the static ADD_KEY and ACTION
 * link that request, its response and the dialog, and the chosen keys are written into the title
 * or the description.
 */
package com.zalravio.uddoindiaadmin.view;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.MicroKeyDisplayAdapter;
import com.zalravio.uddoindiaadmin.adaptor.MicroKeyDisplayForDiscriptionAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.apiservice.UserClient;
import com.zalravio.uddoindiaadmin.interfaceclass.CheckedListener;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.MicroKeyDisplayData;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the CheckedListener for the key adapters, so onCheckBoxClick keeps the select-all
 * box in step with the rows checked one by one.
 */
public class UploadImageDetailsWithPdfFileOfUser extends AppCompatActivity implements CheckedListener {

    /**
     * Request code for the PDF picker, matched in onActivityResult. It shares the value 1 with the
     * permission request, but the two arrive through different callbacks.
     */
    public int PDF_REQ_CODE = 1;
    /**
     * Request code for the image picker; a result with any other code is ignored by
     * onActivityResult.
     */
    public int IMAGE_REQ_CODE = 2;

    /**
     * Read from shared preferences in onCreate and sent unchanged as a form field in both upload
     * branches.
     */
    String fileType;

    private RadioGroup radioGroupSelectAnyOneOptionToUpload;
    private RadioButton radioButton,radioButtonImageOptionForDialogDetails,
            radioButtonPDFOptionForDialogDetails;

    Button btnSelectPdfFile,btnadvUserOwnDialogDetailSave,btnadvUserOwnDialogCancel,addMicroKeytwoForUpdateImageDetails,
    addMicroKeytwoForUpdateImageDetailsTitle;
    TextView pdfFileNameWhenSelected;

    ImageView finishThiPdfDialogActivity,drawImageFromGallery;

    /**
     * Content URI of the last accepted pick; the upload asks the content resolver for its MIME
     * type.
     */
    Uri uri;
    File file;
    /**
     * PdfPathHolder holds the resolved file path for an image as well as for a PDF; pdfFileName is
     * derived from it during the upload.
     */
    String PdfPathHolder, PdfNameHolder, PdfID, pdfFileName;

    SessionManagerSharedPref sharedPref;
    /**
     * Item identifiers loaded once in onCreate from shared preferences and sent as the first four
     * form fields of every upload.
     */
    String idImage,adv_id,regi_id,category_id;

    ProgressDialog progressdialog;

    /**
     * Delay in milliseconds between a server response and the switch to the list screen.
     */
    private static int TIME_OUT = 200;
    public static final String PDF_UPLOAD_HTTP_URL = Constants.PDF_LINK;

    /**
     * String forms of the picked URIs, kept only to compare their prefix in onActivityResult.
     */
    String imageGoogleDriveLink, pdfGoogleDriveLink;


     EditText  advUserOwnDetailTitle,advUserOwnDetailDescription,advUserOwnDetailPdfFileTitle;

    String titleOfImage, titleOfDesc;

    Boolean isValid = false;
    /**
     * Marker stored in ACTION before the key request, so responseListener routes only that
     * response to getMicroKeyResponse.
     */
    private final int DISPLAY_MICROKEY_REQUEST = 3;
    /**
     * Names gathered by the title dialog's select-all box. It is public static, so it can be
     * reached from outside this activity, and customDialog replaces it each time it opens.
     */
    public static List<String> headerkeyList;
    /**
     * Static, so it is shared by every instance of this activity; set just before each key
     * request.
     */
    private static int ACTION;
    private RecyclerView recyclerView;
    MicroKeyDisplayAdapter adapter;
    /**
     * Built from the same item objects as microKeyDisplayDataListDiscription, so a check state set
     * through one list also shows in the other until the next response rebuilds both.
     */
    private List<MicroKeyDisplayData> microKeyDisplayDataList;
    /**
     * Points at the select-all box of the most recently opened dialog; onCheckBoxClick updates
     * whichever one that is.
     */
    CheckBox allCheck;
    /**
     * Description counterpart of headerkeyList, recreated empty each time
     * customDialogForDiscription opens.
     */
    public static List<String> discriptionKeyList;
    private List<MicroKeyDisplayData> microKeyDisplayDataListDiscription;
    private MicroKeyDisplayForDiscriptionAdapter discriptionAdpter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image_details_with_pdf_file_of_user);

        // Both extras are read without a default, and the checks below compare them to the text
        // "null", which is how a missing value arrives when it is written as a string.
        Intent intentetItemandTheirId = getIntent();
        titleOfImage=intentetItemandTheirId.getStringExtra("titleOfMultiImage");
        titleOfDesc=intentetItemandTheirId.getStringExtra("descOfMultiImage");



        // These preference values fix which item the upload targets; they are read only here, so
        // changes made elsewhere after onCreate are not picked up.
        sharedPref = SessionManagerSharedPref.getInstance();
        idImage = sharedPref.getImageDetailsForId(getApplicationContext());
        adv_id = sharedPref.getImageDetailsForadv_id(getApplicationContext());
        regi_id = sharedPref.getImageDetailsForreg_id(getApplicationContext());
        category_id = sharedPref.getImageDetailsForcategory_id(getApplicationContext());
        fileType = sharedPref.getFileType(getApplicationContext());


        progressdialog = new ProgressDialog(this);


        // The storage permission is asked for before any picker can run, so FilePath.getPath has a
        // chance to read the chosen file.
        AllowRunTimePermission();

        advUserOwnDetailTitle=findViewById(R.id.advUserOwnDetailTitle);
        advUserOwnDetailDescription=findViewById(R.id.advUserOwnDetailDescription);
        btnSelectPdfFile=findViewById(R.id.btnSelectPdfFile);
        btnadvUserOwnDialogDetailSave=findViewById(R.id.btnadvUserOwnDialogDetailSave);
        btnadvUserOwnDialogCancel=findViewById(R.id.btnadvUserOwnDialogCancel);
        finishThiPdfDialogActivity=findViewById(R.id.finishThiPdfDialogActivity);
        radioGroupSelectAnyOneOptionToUpload=findViewById(R.id.radioGroupSelectAnyOneOptionToUpload);
        radioButtonImageOptionForDialogDetails=findViewById(R.id.radioButtonImageOptionForDialogDetails);
        radioButtonPDFOptionForDialogDetails=findViewById(R.id.radioButtonPDFOptionForDialogDetails);
        addMicroKeytwoForUpdateImageDetails=findViewById(R.id.addMicroKeytwoForUpdateImageDetails);
        addMicroKeytwoForUpdateImageDetailsTitle=findViewById(R.id.addMicroKeytwoForUpdateImageDetailsTitle);

        // Starts empty so that a title save made before any dialog has used select-all adds no
        // keys.
        headerkeyList = new ArrayList<>();



        pdfFileNameWhenSelected=findViewById(R.id.pdfFileName);
        // The label set here is not one of the two "selected" labels, so saving before any pick
        // sends the details without a file.
        btnSelectPdfFile.setVisibility(View.VISIBLE);
        btnSelectPdfFile.setText("Only select pdf file to upload.");



        // The literal "null" and the empty string both leave the field blank; any other title is
        // shown for editing.
        if (!titleOfImage.equalsIgnoreCase("null") && !titleOfImage.isEmpty()){
            advUserOwnDetailTitle.setText(titleOfImage);
        }else{
            advUserOwnDetailTitle.setText("");
        }
        // Same rule as the title: "null" or empty clears the field, anything else is prefilled.
        if (!titleOfDesc.equalsIgnoreCase("null") && !titleOfDesc.isEmpty()){
            advUserOwnDetailDescription.setText(titleOfDesc);
        }else{
            advUserOwnDetailDescription.setText("");
        }

        finishThiPdfDialogActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        drawImageFromGallery=findViewById(R.id.drawImageFromGallery);

        // Hiding the select button does not change which branch the upload takes, because the
        // upload tests the button's label, not its visibility.
        btnadvUserOwnDialogDetailSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnSelectPdfFile.setVisibility(View.GONE);
                UploadPdfFileWithNameAndDesc();

            }
        });

        btnadvUserOwnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the label back to an unselected value before launching a picker, so a cancelled
        // pick leaves nothing marked as selected and a later save sends no file.
        btnSelectPdfFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get selected radio button from radioGroup
                int selectedId = radioGroupSelectAnyOneOptionToUpload.getCheckedRadioButtonId();

                // Find the radiobutton by returned id
                radioButton = (RadioButton) findViewById(selectedId);



                // The two text tests are independent, so a label containing both "PDF" and "Image"
                // would open both pickers one after the other.
                if (radioButton.getText().toString().contains("PDF")){
                    btnSelectPdfFile.setVisibility(View.VISIBLE);
                    btnSelectPdfFile.setText("Only select pdf file to upload.");
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);

                }
                if (radioButton.getText().toString().contains("Image")){

                    btnSelectPdfFile.setVisibility(View.VISIBLE);
                    btnSelectPdfFile.setText("Select Image file to upload.");
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), IMAGE_REQ_CODE);

                }

            }
        });

        // Mirrors every edit of the description into shared preferences, which the description key
        // dialog later reads and appends to.
        advUserOwnDetailDescription.addTextChangedListener(new
                MyTextWatcher(advUserOwnDetailDescription));


        addMicroKeytwoForUpdateImageDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored description first means that, unless the field is edited
                // again before saving, the dialog's keys replace the description rather than being
                // appended to old text.
                sharedPref.setMicrokeyDataForDiscriptionForMultiImage(getApplicationContext(),"");

                // Chooses the description dialog once the key list arrives; ADD_KEY is read in
                // getMicroKeyResponse.
                ADD_KEY = 2;

                requestForDisplayMicroKey(sharedPref.getRegIdForMicroKey(getApplicationContext()));

            }
        });


        addMicroKeytwoForUpdateImageDetailsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPref.setMicrokeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this, "");
                // Chooses the title dialog; together with the cleared preference above, a first
                // save after opening normally replaces the title with the chosen keys.
                ADD_KEY = 1;

                requestForDisplayMicroKey(sharedPref.getRegIdForMicroKey(getApplicationContext()));
            }
        });

    }


    /**
     * Keyed by view id so one class could serve several fields; only the description field is
     * handled.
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

        /**
         * Called synchronously by setText as well, so the description dialog's own setText also
         * triggers this write before its explicit save.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {


                case R.id.advUserOwnDetailDescription:
                    // Stores the trimmed text; the description dialog later writes the untrimmed
                    // text over it.
                    sharedPref.setMicrokeyDataForDiscriptionForMultiImage(UploadImageDetailsWithPdfFileOfUser.this,
                            advUserOwnDetailDescription.getText().toString().trim());
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The data and URI are checked before any parsing; a cancelled or empty result changes
        // nothing on screen.
        if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK && null != data && null != data.getData()) {
            pdfFileNameWhenSelected.setVisibility(View.GONE);
            btnSelectPdfFile.setVisibility(View.VISIBLE);
            drawImageFromGallery.setVisibility(View.GONE);

            if (data.getData() != null) {
                pdfGoogleDriveLink = ""+data.getData();
            }

            int lastSlash;
            String linkPrefix;
            if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                lastSlash = pdfGoogleDriveLink.lastIndexOf("/");
                linkPrefix = null;
                if (lastSlash != -1) {
                    linkPrefix = pdfGoogleDriveLink.substring(0, lastSlash);
                }
                // A URI with this exact prefix gets a toast and leaves the label untouched, so the
                // label and path of any earlier accepted pick stay in place for the next save.
                if (linkPrefix.equals("content://com.google.android.apps.docs.storage.legacy")){
                    pdfFileNameWhenSelected.setVisibility(View.GONE);
                    Toast.makeText(this, "Select file from internal storage.", Toast.LENGTH_LONG).show();
                    drawImageFromGallery.setVisibility(View.GONE);
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    // The save button is enabled and recoloured in every branch, so it always ends
                    // up usable after a pick.
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#737373"));
                }else {
                    // This exact label is what UploadPdfFileWithNameAndDesc tests for before
                    // attaching the file.
                    btnSelectPdfFile.setText("PDF is Selected");
                    uri = data.getData();
                    // The upload opens a File from this path, so a null result has to lead to the
                    // unselected label, as handled below.
                    PdfPathHolder = FilePath.getPath(this, uri);

                    pdfFileNameWhenSelected.setVisibility(View.VISIBLE);

                    if (PdfPathHolder != null) {
                        // Keeps only the text after the last slash, so
                        // "/storage/Download/report.pdf" is shown as "report.pdf".
                        String fileName = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                        pdfFileNameWhenSelected.setText("Pdf File Name: \n" + fileName);
                        Log.e("Filename", fileName.toString());
                    } else {
                        // A file that can't be read is turned away as the Drive files are above,
                        // so a later save sends no file.
                        btnSelectPdfFile.setText("Only select pdf file to upload.");
                        pdfFileNameWhenSelected.setVisibility(View.GONE);
                        Toast.makeText(this, "Select file from internal storage.", Toast.LENGTH_LONG).show();
                    }

                    drawImageFromGallery.setVisibility(View.GONE);
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#737373"));
                }

            }

        }

        // Image picks follow the same checks as PDF picks, but they also show a preview and never
        // show a file name.
        if (requestCode == IMAGE_REQ_CODE && resultCode == RESULT_OK && null != data && null != data.getData()) {
            btnSelectPdfFile.setVisibility(View.VISIBLE);
            pdfFileNameWhenSelected.setVisibility(View.GONE);
            if (data.getData() != null) {
                imageGoogleDriveLink = ""+data.getData();
            }
            int lastSlash;
            String linkPrefix;
            if (imageGoogleDriveLink != null && imageGoogleDriveLink.length() > 0) {
                lastSlash = imageGoogleDriveLink.lastIndexOf("/");
                linkPrefix = null;
                if (lastSlash != -1) {
                    linkPrefix = imageGoogleDriveLink.substring(0, lastSlash);
                }
                // Same prefix rule as the PDF branch: a matching URI is refused with a toast and
                // earlier state is kept.
                if (linkPrefix.equals("content://com.google.android.apps.docs.storage.legacy")) {
                    pdfFileNameWhenSelected.setVisibility(View.GONE);
                    Toast.makeText(this, "Select file from internal storage.", Toast.LENGTH_LONG).show();
                    drawImageFromGallery.setVisibility(View.GONE);
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#737373"));
                }else {
                    uri = data.getData();
                    PdfPathHolder = FilePath.getPath(this, uri);
                    pdfFileNameWhenSelected.setVisibility(View.GONE);
                    // An image that can't be read is turned away as in the PDF branch.
                    btnSelectPdfFile.setText(PdfPathHolder != null ? "Image is Selected" : "Select Image file to upload.");
                    if (PdfPathHolder == null) {
                        Toast.makeText(this, "Select file from internal storage.", Toast.LENGTH_LONG).show();
                    }
                    drawImageFromGallery.setVisibility(View.VISIBLE);

                    // The preview is loaded from the URI itself, not the resolved path, so it is
                    // shown even when the path could not be resolved.
                    Picasso.with(this)
                            .load(data.getData())
                            .placeholder(R.drawable.no_image_available)
                            .transform(new BitmapTransform(MAX_WIDTH,MAX_HEIGHT))
                            .resize(size,size).centerInside()
                            .into((ImageView)findViewById(R.id.drawImageFromGallery));
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#737373"));
                }

            }

        }
    }


    private final static int MAX_WIDTH = 1024;
    private final static int MAX_HEIGHT = 768;
    /**
     * Side of the square that Picasso resizes the preview into: sqrt(1024 × 768) = sqrt(786432) ≈
     * 886.8, which rounds up to 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));




    /**
     * Converts bytes to binary megabytes by dividing by 1024 twice; 3,145,728 bytes gives 3072 KB
     * and then 3.0 MB.
     */
    private static double getFileSizeInMB(final File file) {
        long fileSizeInBytes = file.length();
        double fileSizeInKB = fileSizeInBytes / 1024.0;
        double fileSizeInMB = fileSizeInKB / 1024;

        return fileSizeInMB;
    }

    /**
     * When Android reports that a rationale should be shown, only a toast appears and the
     * permissions are not requested again in this call.
     */
    public void AllowRunTimePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "READ_EXTERNAL_STORAGE permission Access Dialog", Toast.LENGTH_LONG).show();
        } else {
            // Request code 1 here is the one onRequestPermissionsResult switches on.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {
        switch (RC) {
            case 1:
                // Only the first result is checked, which is the read permission in the order
                // requested above; on a grant nothing further happens.
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(UploadImageDetailsWithPdfFileOfUser.this, "Permission Canceled", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Shows a non-cancellable progress dialog that only the response or failure callback
     * dismisses, so the user cannot start a second upload while one is running.
     */
    private void UploadPdfFileWithNameAndDesc() {

        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        progressdialog.setCancelable(false);


        // Which request is sent depends only on the label text of btnSelectPdfFile.
        // onActivityResult sets that text to "PDF is Selected" or "Image is Selected" after a file
        // is accepted. Any other label, including one left by a rejected pick, sends the
        // details without a file. If you rename those labels, change them here as well.
        if (btnSelectPdfFile.getText().toString().contains("PDF is Selected") || btnSelectPdfFile.getText().toString().contains("Image is Selected")) {


            // PdfPathHolder is non-null here, because the selected labels are set only when a path
            // was resolved.
            File file = new File(PdfPathHolder);



            // Spaces become underscores in the name sent with the part, so "my report.pdf" is
            // uploaded as "my_report.pdf".
            pdfFileName = file.getName().replace(" ","_");


            RequestBody imageSelectForId = RequestBody.create(MultipartBody.FORM, idImage);
            RequestBody imageSelectForadv_id = RequestBody.create(MultipartBody.FORM, adv_id);
            RequestBody imageSelectForregi_id = RequestBody.create(MultipartBody.FORM, regi_id);
            RequestBody imageSelectForcategory_id = RequestBody.create(MultipartBody.FORM, category_id);
            RequestBody imageSelwctFileType = RequestBody.create(MultipartBody.FORM, fileType);
            RequestBody imageEditedDescription = RequestBody.create(MultipartBody.FORM, advUserOwnDetailDescription.getText().toString());
            RequestBody imageEditedTitle = RequestBody.create(MultipartBody.FORM, advUserOwnDetailTitle.getText().toString());
            // The part's media type comes from the content resolver for the picked URI, so a PDF
            // and an image are both sent under the single part name "pdf" but with their own
            // types.
            final RequestBody requestPDFFile = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), file);
            MultipartBody.Part pdfFile = MultipartBody.Part.createFormData("pdf", pdfFileName, requestPDFFile);

            // A fresh Retrofit client is built for each upload, using Constants.URL_BASE and a
            // Gson converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_BASE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Do the POST request and get response
            UserClient service = retrofit.create(UserClient.class);

            // The argument order must match UserClient.uploadPdf; note that the title is passed
            // before the description.
            retrofit2.Call<okhttp3.ResponseBody> post = service.uploadPdf(imageSelectForId,
                    imageSelectForadv_id,
                    imageSelectForregi_id,
                    imageSelectForcategory_id,
                    imageSelwctFileType,
                    imageEditedTitle,
                    imageEditedDescription,
                    pdfFile);

            post.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                    // Retrofit calls onResponse for any HTTP reply, including error statuses, so
                    // every reply leads to the list screen.
                    if (response != null) {
                        progressdialog.dismiss();
                        Handler handler = new Handler();
                        // The switch is delayed by TIME_OUT (200 ms) after the progress dialog is
                        // dismissed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(UploadImageDetailsWithPdfFileOfUser.this, UserAdvMultipleImagesListWithDetails.class);
                                startActivity(intent);
                                finish();
                            }
                        }, TIME_OUT);


                    }
                }

                @Override
                public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable throwable) {
                    // On a network failure the dialog closes and the activity stays open with its
                    // fields intact, so the user can try again.
                    progressdialog.dismiss();
                }
            });

        }else{
            // Same form fields as the file branch; only the file part differs.
            RequestBody imageSelectForId = RequestBody.create(MultipartBody.FORM, idImage);
            RequestBody imageSelectForadv_id = RequestBody.create(MultipartBody.FORM, adv_id);
            RequestBody imageSelectForregi_id = RequestBody.create(MultipartBody.FORM, regi_id);
            RequestBody imageSelectForcategory_id = RequestBody.create(MultipartBody.FORM, category_id);
            RequestBody imageSelwctFileType = RequestBody.create(MultipartBody.FORM, fileType);
            RequestBody imageEditedDescription = RequestBody.create(MultipartBody.FORM, advUserOwnDetailDescription.getText().toString());
            RequestBody imageEditedTitle = RequestBody.create(MultipartBody.FORM, advUserOwnDetailTitle.getText().toString());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_BASE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Do the POST request and get response
            UserClient service = retrofit.create(UserClient.class);

            // Passes null in the file slot, so this request carries only the text fields.
            retrofit2.Call<okhttp3.ResponseBody> post = service.uploadPdf(imageSelectForId,
                    imageSelectForadv_id,
                    imageSelectForregi_id,
                    imageSelectForcategory_id,
                    imageSelwctFileType,
                    imageEditedTitle,
                    imageEditedDescription,
                    null);

            post.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                    if (response != null) {
                        progressdialog.dismiss();

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(UploadImageDetailsWithPdfFileOfUser.this, UserAdvMultipleImagesListWithDetails.class);
                                startActivity(intent);
                                finish();
                            }
                        }, TIME_OUT);


                    }
                }

                @Override
                public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable throwable) {
                    progressdialog.dismiss();
                }
            });

        }


    }


    /**
     * Shared callback for BaseAPIService; it acts only while ACTION holds
     * DISPLAY_MICROKEY_REQUEST, which requestForDisplayMicroKey sets before sending.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            if (ACTION == DISPLAY_MICROKEY_REQUEST) {
                getMicroKeyResponse(response);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Shows the error's string form in an alert; the dialogs are not opened.
            Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, "Error", "" + error, "OK", false, "", null);
        }
    };




    ///MICRO KEY STARTS
    public static int ADD_KEY;

    /**
     * Sends a body such as {"regId":"42"} to getmicrokey.php; constructing BaseAPIService is the
     * whole call here, and the reply comes back through responseListener.
     */
    private void requestForDisplayMicroKey(String regid) {
        try {
            // Must be set before the request is created so the reply is routed to
            // getMicroKeyResponse.
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regid);


            new BaseAPIService(
                    UploadImageDetailsWithPdfFileOfUser.this,
                    "",
                    "getmicrokey.php",
                    jsonObject.toString(),
                    responseListener,
                    true);

        } catch (Exception e) {
            // An exception while building the JSON or the request is shown in an alert instead of
            // being thrown.
            Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }

    }


    /**
     * Expects a reply shaped like
     * {"data":{"code":200,"msg":"...","microkey":[{"microkey":"name"}]}}; any exception while
     * parsing it, such as a missing microkey array, ends in the catch alert.
     */
    private void getMicroKeyResponse(String responseDataStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseDataStr);

            int respCode = jsonObject.optJSONObject("data").optInt("code");
            String respMsg = jsonObject.optJSONObject("data").optString("msg");


            switch (respCode) {
                case 200:

                    JSONArray takenDataArray;
                    // getJSONArray, unlike the opt calls above, throws if the array is absent, so
                    // the catch shows its message.
                    takenDataArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyDisplayDataList = new ArrayList<MicroKeyDisplayData>();
                    microKeyDisplayDataListDiscription = new ArrayList<MicroKeyDisplayData>();

                    for (int i = 0; i < takenDataArray.length(); i++) {
                        // One object per entry is added to both lists, and every item starts
                        // unchecked.
                        MicroKeyDisplayData dataSet = new MicroKeyDisplayData();
                        JSONObject json_data = takenDataArray.getJSONObject(i);
                        dataSet.setMkName(json_data.getString("microkey"));
                        dataSet.setCheck(false);
                        microKeyDisplayDataList.add(dataSet);
                        microKeyDisplayDataListDiscription.add(dataSet);
                    }

                    // ADD_KEY, set by the button that was clicked, picks the dialog: 1 for the
                    // title, 2 for the description; any other value opens nothing.
                    switch (ADD_KEY) {
                        case 1:
                            customDialog();
                            break;
                        case 2:
                            customDialogForDiscription();
                            break;
                    }
                    break;


                // Codes 201, 202, 500 and any unlisted code all show the server's msg in an error
                // alert.
                case 201:

                    Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, "Error", respMsg, getString(R.string.ok), false, "", null);
                    break;


                case 202:

                    Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, "Error", respMsg, getString(R.string.ok), false, "", null);
                    break;


                case 500:

                    Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, "Error", respMsg, getString(R.string.ok), false, "", null);
                    break;


                default:
                    Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, "Error", respMsg, getString(R.string.ok), false, "", null);

            }

        } catch (Exception e) {
            Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }



    /**
     * Opens the title key checklist as a non-cancellable dialog; it overwrites the recyclerView
     * and allCheck fields, which onCheckBoxClick then uses.
     */
    public void customDialog(){
        //Inflating the Layout
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customdialog, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(UploadImageDetailsWithPdfFileOfUser.this
        ).create();
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        dialog.show();

        allCheck = (CheckBox) dialogLayout.findViewById(R.id.allChecked);

        recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);


        // The adapter receives the freshly parsed list, so every row starts unchecked each time
        // the dialog opens.
        adapter = new MicroKeyDisplayAdapter(UploadImageDetailsWithPdfFileOfUser.this, microKeyDisplayDataList);

        recyclerView.setAdapter(adapter);


        // Recreated on every open, so names gathered by an earlier dialog are dropped.
        headerkeyList = new ArrayList<>();




        // Copies the select-all box state to every row; checking adds each name, so with 3 rows
        // the list gets 3 names, and unchecking empties the list.
        View.OnClickListener mCheckAll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //get check box from button click
                CheckBox checkBoxStatus = (CheckBox) v;
                //get total row in recycle view
                int rowCount = recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < rowCount; i++) {
                    //give every item the state of the select-all box
                    MicroKeyDisplayData data = microKeyDisplayDataList.get(i);
                    data.setCheck(checkBoxStatus.isChecked());
                    // Runs once per row inside the loop, so the visible rows refresh after each
                    // change.
                    adapter.notifyDataSetChanged();
                    if (checkBoxStatus.isChecked()) {
                        headerkeyList.add(data.getMkName());
                    } else {
                        // Clearing on every pass has the same effect as clearing once; the list
                        // ends empty.
                        headerkeyList.clear();
                    }
                }
            }
        };

        allCheck.setOnClickListener(mCheckAll);

        Button saveMicroKey = dialogLayout.findViewById(R.id.mkDataOkBTN);
        Button cancelMicroKey = dialogLayout.findViewById(R.id.mkDataCancelBTN);

        cancelMicroKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });



        saveMicroKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the gathered names with a newline after each, so ["a","b"] becomes
                // "a\nb\n".
                StringBuilder builder = new StringBuilder();
                for (String details : headerkeyList) {
                    builder.append(details + "\n");
                }

                // An empty stored title means the keys replace the field; otherwise the stored
                // title, a newline and the keys are combined.
                if(sharedPref.getMicroKeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this).trim().equalsIgnoreCase("")||
                        sharedPref.getMicroKeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this).trim().equalsIgnoreCase(null)){
                    advUserOwnDetailTitle.setText(builder.toString());
                }else{
                    advUserOwnDetailTitle.setText(sharedPref.getMicroKeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this).trim()+"\n"+builder.toString());
                }

                // Stores the field's new text, so a second save in the same dialog appends to this
                // result.
                sharedPref.setMicrokeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this, advUserOwnDetailTitle.getText().toString());

                dialog.cancel();

            }
        });

    }


    /**
     * Description counterpart of customDialog, using the description adapter, the description list
     * and discriptionKeyList.
     */
    public void customDialogForDiscription(){
        //Inflating the Layout
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customdialog, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(UploadImageDetailsWithPdfFileOfUser.this
        ).create();
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        dialog.show();

        recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);




        discriptionAdpter = new MicroKeyDisplayForDiscriptionAdapter(UploadImageDetailsWithPdfFileOfUser.this, microKeyDisplayDataListDiscription);

        recyclerView.setAdapter(discriptionAdpter);

        allCheck = (CheckBox) dialogLayout.findViewById(R.id.allChecked);
        // Recreated on every open, so only names gathered in this dialog are written.
        discriptionKeyList = new ArrayList<>();


        // Same select-all rule as the title dialog, applied to the description list.
        View.OnClickListener mCheckAll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get check box from button click
                CheckBox checkBoxStatus = (CheckBox) v;
                //get total row in recycle view
                int rowCount = recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < rowCount; i++) {
                    //give every item the state of the select-all box
                    MicroKeyDisplayData data = microKeyDisplayDataListDiscription.get(i);
                    data.setCheck(checkBoxStatus.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if (checkBoxStatus.isChecked()) {
                        discriptionKeyList.add(data.getMkName());
                    } else {
                        discriptionKeyList.clear();
                    }
                }
            }
        };

        allCheck.setOnClickListener(mCheckAll);



        Button saveMicroKey = dialogLayout.findViewById(R.id.mkDataOkBTN);
        Button cancelMicroKey = dialogLayout.findViewById(R.id.mkDataCancelBTN);

        cancelMicroKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });



        // The setText calls below fire MyTextWatcher, which first stores the trimmed text; the
        // explicit write that follows then stores the untrimmed text.
        saveMicroKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder builder = new StringBuilder();
                for (String description : discriptionKeyList) {
                    builder.append(description + "\n");
                }
                // Unlike the title dialog, the combined text below uses the stored description
                // untrimmed.
                if(sharedPref.getMicroKeyDataForDiscriptionForMultiImage(UploadImageDetailsWithPdfFileOfUser.this).trim().equalsIgnoreCase("")||
                        sharedPref.getMicroKeyDataForDiscriptionForMultiImage(UploadImageDetailsWithPdfFileOfUser.this).trim().equalsIgnoreCase(null)){
                    advUserOwnDetailDescription.setText(builder.toString());
                }else{
                    advUserOwnDetailDescription.setText(sharedPref.getMicroKeyDataForDiscriptionForMultiImage(getApplicationContext())+"\n"+builder.toString());
                }


                sharedPref.setMicrokeyDataForDiscriptionForMultiImage(getApplicationContext(), advUserOwnDetailDescription.getText().toString());

                dialog.cancel();

            }
        });

    }

    /**
     * Receives the number of checked rows; when it equals the row count the select-all box is
     * checked, otherwise it is cleared. With 5 rows, a count of 5 checks it and a count of 3
     * clears it, while a count of 0 leaves it as it is.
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



    ///MICRO KEY ENDS
}
