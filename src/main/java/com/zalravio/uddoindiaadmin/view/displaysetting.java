/*
 * Lets an admin view and change the default display settings: whether inquiry and contact details
 * are shown, whether contact is shown in the mobile app, and who receives inquiry and contact
 * emails. On create the screen requests the current defaults, and setDefaultSetting checks the
 * matching radio buttons. The group listeners turn each check into the string fields that
 * updateDefultSetting later posts. Reset asks for confirmation and then posts only the loaded
 * setting id. All three requests share responseListener, which reads the static ACTION, set just
 * before each request, to decide whether to fill the form or to toast and close.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class displaysetting extends AppCompatActivity {

    /**
     * Request codes stored in ACTION so the shared response listener knows which call a response
     * answers; the values only need to differ from each other.
     */
    private final int DEFAULT_SELECT = 2;
    private final int DEFAULT_UPDATE = 1;
    private final int DEFAULT_RESET = 3;
    private RadioGroup radioBtnvisible, contectdisplay, inquryvisible, contectvisible, contactvisibleMobile;
    ImageView backToHomePage;
    LinearLayout inquerydetail, contectdetail;
    Button save, cancel, reset;
    /**
     * Set immediately before each request, so a response is read as belonging to the most recent
     * request; being static, it is shared by every instance of this screen.
     */
    private static int ACTION;
    /**
     * Values sent on save. Status fields use "0" for On and "1" for Off, and type fields hold
     * Admin, User or Both. id is the default_setting_id from the loaded record and is sent back on
     * update and reset; it stays empty until a load succeeds.
     */
    String inq_type="", con_type="",inq_status="",con_status="",id="",con_status_mob="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaysetting);
        backToHomePage = (ImageView) findViewById(R.id.backToHomePage);
        // The back icon leaves the screen without saving anything.
        backToHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });


        save = (Button) findViewById(R.id.saveBTN);
        cancel = (Button) findViewById(R.id.cancelBTN);
        reset = (Button) findViewById(R.id.resetBTN);

        inquerydetail = (LinearLayout) findViewById(R.id.inquerydetail);
        contectdetail = (LinearLayout) findViewById(R.id.contectdetail);

        radioBtnvisible = (RadioGroup) findViewById(R.id.radioBtnvisible);
        contectdisplay = (RadioGroup) findViewById(R.id.contectdisplay);
        inquryvisible = (RadioGroup) findViewById(R.id.inquryvisible);
        contectvisible = (RadioGroup) findViewById(R.id.contectvisible);

        contactvisibleMobile=(RadioGroup)findViewById(R.id.contectdisplaymobile);

        // Requests the stored defaults; the reply is handled by responseListener under
        // DEFAULT_SELECT.
        getDefultSetting();

        radioBtnvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // The button's label text, not its id, decides the result: text containing "On"
                // shows the inquiry details and stores "0", and text containing "Off" hides them
                // and stores "1".
                RadioButton radioButton = (RadioButton) findViewById(checkedId);

                if (radioButton.getText().toString().contains("On")) {
                    inquerydetail.setVisibility(View.VISIBLE);
                    inq_status="0";
                }

                if (radioButton.getText().toString().contains("Off")) {
                    inquerydetail.setVisibility(View.GONE);
                    inq_status="1";
                }
            }
        });
        // Same mapping for contact details: On shows contectdetail and stores con_status "0", and
        // Off hides it and stores "1".
        contectdisplay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                RadioButton radioButton = (RadioButton) findViewById(checkedId);

                if (radioButton.getText().toString().contains("On")) {
                    contectdetail.setVisibility(View.VISIBLE);
                    con_status = "0";
                }
                if (radioButton.getText().toString().contains("Off")) {
                    contectdetail.setVisibility(View.GONE);
                    con_status = "1";
                }
            }
        });

        // Mobile-app contact visibility only changes con_status_mob; no layout is shown or hidden.
        contactvisibleMobile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                RadioButton radioButton = (RadioButton) findViewById(checkedId);

                if (radioButton.getText().toString().contains("On")) {
                    con_status_mob = "0";
                }
                if (radioButton.getText().toString().contains("Off")) {
                    con_status_mob = "1";
                }

            }
        });

        // Inquiry email recipient, chosen by matching the button text to the Admin, User or Both
        // phrase.
        if (inquryvisible != null) {
            inquryvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                    RadioButton radioButton = (RadioButton) findViewById(checkedId);

                    if (radioButton.getText().toString().contains("Send Email to Only Admin")) {
                        inq_type = "Admin";
                    }
                    if (radioButton.getText().toString().contains("Send Email to Only User")) {
                        inq_type = "User";
                    }
                    if (radioButton.getText().toString().contains("Send Email to Both")) {
                        inq_type = "Both";
                    }
                }
            });
        }
        // Contact email recipient, matched on shorter phrases. The "Both" test runs last, so if a
        // label matched several phrases the later assignment would win.
        if (contectvisible != null) {
            contectvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                    RadioButton radioButton = (RadioButton) findViewById(checkedId);

                    if (radioButton.getText().toString().contains("Only Admin")) {
                        con_type = "Admin";
                    }
                    if (radioButton.getText().toString().contains("Only User")) {
                        con_type = "User";
                    }
                    if (radioButton.getText().toString().contains("Both")) {
                        con_type = "Both";
                    }
                }
            });
        }
        // Saving posts the fields exactly as they stand; a field never set by a load or a click is
        // sent as an empty string.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDefultSetting();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reset goes through a confirmation dialog because it applies the defaults to all users.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveDialogDelete();
            }
        });

    }

    /**
     * Posts an empty JSON object. Any exception while starting the request shows the generic
     * unable-to-process alert.
     */
    public void getDefultSetting() {
        try {
            ACTION = DEFAULT_SELECT;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(displaysetting.this, "", "view_website_default_display_setting.php",
                    jsonObject.toString(), responseListener, true);

        } catch (Exception e) {

            Utils.displayAlertDialog(displaysetting.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Only YES calls resetDefultSetting; both buttons dismiss the dialog.
     */
    public void saveDialogDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Confirmation Message");
        alertDialogBuilder.setMessage(" Are you sure you want to apply default settings to all users?");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetDefultSetting();
                        dialog.dismiss();

                    }
                });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Sends only def_set_id, so the reset uses the record loaded earlier and ignores any unsaved
     * choices on screen.
     */
    public void resetDefultSetting() {
        try {
            ACTION = DEFAULT_RESET;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("def_set_id",id);
            new BaseAPIService(displaysetting.this, "", "reset_default_display_setting.php",
                    jsonObject.toString(), responseListener, true);

        } catch (Exception e) {

            Utils.displayAlertDialog(displaysetting.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Example body after loading id "5" and then choosing inquiry Off and contact Both: def_set_id
     * "5", inquiry_setting "1", contact_type "Both", with the other keys keeping their loaded or
     * empty values. The body is logged before it is sent.
     */
    public void updateDefultSetting() {
        try {
            ACTION = DEFAULT_UPDATE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("def_set_id",id);
            jsonObject.put("inquiry_setting",inq_status);
            jsonObject.put("contact_setting",con_status);
            jsonObject.put("contact_setting_mobileApp",con_status_mob);
            jsonObject.put("inquiry_type",inq_type);
            jsonObject.put("contact_type",con_type);
            Log.e("updateDefultSetting: ",jsonObject.toString() );
            new BaseAPIService(displaysetting.this, "", "update_default_display_setting.php",
                    jsonObject.toString(), responseListener, true);

        } catch (Exception e) {

            Utils.displayAlertDialog(displaysetting.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * One listener serves all three requests, and ACTION picks the handling. A successful load
     * fills the form, while a successful update or reset shows a toast and closes the screen.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {

            Log.e("onSuccess: ",result );

            switch (ACTION) {
                case DEFAULT_SELECT:
                    Log.e("TEXT", result);
                    setDefaultSetting(result);
                    break;

                case DEFAULT_UPDATE:
                    Toast.makeText(displaysetting.this,"Default Setting is updated successfully",Toast.LENGTH_SHORT).show();
                    Log.e("TEXTupdate", result);
                    finish();
                    break;

                case DEFAULT_RESET:
                    Toast.makeText(displaysetting.this,"Default setting is reset to all user successfully",Toast.LENGTH_SHORT).show();
                    finish();
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError exception) {
            // Any failure, whichever request it was, shows the same alert and leaves the screen
            // open.
            Utils.displayAlertDialog(displaysetting.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
    /**
     * Expects an object whose "data" holds "code" and a "display_settings" array; nothing changes
     * unless code is 200. Each array entry overwrites id and the checked buttons, so with two
     * entries the form shows the second one. A JSONException, such as a missing key, stops
     * processing at that point and is only printed.
     */
    private void setDefaultSetting(String result){
        Log.e("178787",result );
        try {
            JSONObject j_obj=new JSONObject(result);
            int msg_code=j_obj.optJSONObject("data").optInt("code");
            j_obj.optJSONObject("data").optString("msg");
            if (msg_code==200){

                JSONArray j_obj_data = j_obj.optJSONObject("data").getJSONArray("display_settings");
                for (int i=0;i<j_obj_data.length();i++) {
                    JSONObject set_obj = j_obj_data.getJSONObject(i);
                    id = set_obj.getString("default_setting_id");
                    // "0" checks the visible button and anything else checks the hidden one.
                    // Checking a button triggers the group's listener, which sets the matching
                    // status field.
                    if (set_obj.getString("inquiry_setting").equalsIgnoreCase("0")) {

                        ((RadioButton) findViewById(R.id.visible)).setChecked(true);
                    }
                    else {
                        ((RadioButton) findViewById(R.id.invisble)).setChecked(true);
                    }
                    // Same rule for contact details on the website: "0" checks con_visible, and
                    // any other value checks con_invisble.
                    if (set_obj.getString("contact_setting").equalsIgnoreCase("0")) {

                        ((RadioButton) findViewById(R.id.con_visible)).setChecked(true);
                    }
                    else {
                        ((RadioButton) findViewById(R.id.con_invisble)).setChecked(true);
                    }

                    // Mobile-app contact visibility follows the same "0"-means-visible rule.
                    if (set_obj.getString("contact_setting_mobileApp").equalsIgnoreCase("0")) {

                        ((RadioButton) findViewById(R.id.con_visible_mobile)).setChecked(true);
                    }else {
                        ((RadioButton) findViewById(R.id.con_invisble_mobile)).setChecked(true);
                    }

                    // The type string is stored directly. Any value other than Admin or User
                    // (case-insensitive) checks Both in the form, while inq_type keeps the
                    // received text.
                    inq_type=set_obj.getString("inquiry_type");
                    if (inq_type.equalsIgnoreCase("Admin")){
                        ((RadioButton) findViewById(R.id.inq_admin)).setChecked(true);
                    }
                    else if (inq_type.equalsIgnoreCase("User")){
                        ((RadioButton) findViewById(R.id.inq_user)).setChecked(true);
                    }else {
                        ((RadioButton) findViewById(R.id.inq_both)).setChecked(true);
                    }

                    // Same fallback for the contact type: unknown values check con_both, while
                    // con_type keeps the received text.
                    con_type=set_obj.getString("contact_type");
                    if (con_type.equalsIgnoreCase("Admin")){
                        ((RadioButton) findViewById(R.id.con_admin)).setChecked(true);
                    }
                    else if (con_type.equalsIgnoreCase("User")){
                        ((RadioButton) findViewById(R.id.con_user)).setChecked(true);
                    }else {
                        ((RadioButton) findViewById(R.id.con_both)).setChecked(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
