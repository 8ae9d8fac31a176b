/*
 * Lets an admin view and change one visibility setting on the server, either "visible" or
 * "invisible". On creation it fetches the current value from the select endpoint, and the reply
 * checks one of two radio buttons. Checking a button records the matching word in status, and Save
 * posts that word to the update endpoint. Both requests share one response listener, which tells
 * them apart by the static ACTION field set just before each request. A reply is therefore handled
 * as belonging to whichever request was started last, and a successful update closes the screen.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class NewProductVisibility extends AppCompatActivity {
    String status;
    private RadioGroup radioBtnvisible;
    private TextView txtTittle;
    private ImageView imgBackArrow;
    Button save;
    private final int NEW_PORODUCT_SELECT = 2;
    private final int NEW_PORODUCT_UPDATE = 1;
    /**
     * Static, so every instance of this class shares it. It holds NEW_PORODUCT_SELECT or
     * NEW_PORODUCT_UPDATE for the request started most recently, and the listener's switch reads
     * it to route the reply.
     */
    private static int ACTION;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_visibility);
        save = (Button)findViewById(R.id.saveBTN);
        radioBtnvisible = (RadioGroup)findViewById(R.id.radioBtnvisible);
        // Fetches the stored setting so the radio group starts on the server's value rather than
        // with nothing checked.
        getPostAdvStatus();
        radioBtnvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton selectedRadioButton = (RadioButton)findViewById(checkedId);
                // contains is case-sensitive, so a label "Invisible" fails this test and only the
                // next one applies to it. A label holding both words ends as "invisible" because
                // that test runs last.
                if(selectedRadioButton.getText().toString().contains("Visible")){
                    status="visible";
                }
                if(selectedRadioButton.getText().toString().contains("Invisible")){
                    status="invisible";
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the word from the most recent check change, whether the user or
                // setStatusRadio made it.
                updatePostAdvStatus(status);
            }
        });
        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.newproductstatus));
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    public void getPostAdvStatus(){

        try {
            // Set before the request is built so the shared listener treats the reply as a fetch.
            ACTION = NEW_PORODUCT_SELECT;
            JSONObject obj = new JSONObject();
          new BaseAPIService(NewProductVisibility.this, "","select_notification_status.php", obj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(NewProductVisibility.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    public void updatePostAdvStatus(String sta){

        try {
            ACTION = NEW_PORODUCT_UPDATE;
            JSONObject obj = new JSONObject();
            // The body is a one-key object, e.g. {"status":"invisible"}.
            obj.put("status",sta);
            new BaseAPIService(NewProductVisibility.this, "","notification_status_update.php", obj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(NewProductVisibility.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String s) {
            Log.e("onSuccess: ", s);
            // The reply is matched against ACTION as it stands when the reply arrives, so starting
            // another request in between changes how this one is handled.
            switch (ACTION) {
                case NEW_PORODUCT_UPDATE:
                    Log.e("TEXTupdate", s);
                    finish();
                    break;
                case NEW_PORODUCT_SELECT:
                    Log.e("TEXT", s);
                    setStatusRadio(s);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Every failed request shows the same generic alert, whichever request it was, and
            // leaves the screen open.
            Utils.displayAlertDialog(NewProductVisibility.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
    private void setStatusRadio(String response) {
        Log.e("178787", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects a reply like
            // {"data":{"code":200,"msg":...,"status":[{"status":"visible"}]}}. Any code other than
            // 200 leaves the buttons as they are.
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String apiMessage = jsonObject.optJSONObject("data").optString("msg");
            if (statusCode == 200) {
                JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("status");
                // Each element checks one of the two buttons, so with several elements the last
                // one decides. Any value other than "visible" (case ignored) selects the invisible
                // button.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject statusObject = jsonArray.getJSONObject(i);
                   String visib= statusObject.getString("status");
                   // Checking a button inside the group also fires the group's change listener
                   // once onCreate has attached it, so status takes the server's value and Save
                   // can resend it unchanged.
                   if(visib.toString().equalsIgnoreCase("visible")){
                       ((RadioButton)findViewById(R.id.visible)).setChecked(true);

                   }
                   else {
                       ((RadioButton)findViewById(R.id.invisble)).setChecked(true);


                   }

                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing array only logs the trace, and the buttons keep their
            // previous state.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
