/*
 * Shows and changes the server's visibility setting for posting advertisements, either "visible"
 * or "invisible". onCreate fetches the stored value from the select endpoint, and the reply checks
 * the matching radio button. A change of button stores the matching word in status, and Save sends
 * it to the update endpoint. One listener receives both replies and uses the static ACTION field,
 * set just before each request, to choose between filling the buttons and closing the screen.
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

public class PostAdvertiseStatus extends AppCompatActivity {
    String status;
    private RadioGroup radioBtnvisible;
    private TextView txtTittle;
    private ImageView imgBackArrow;
    Button save;
    private final int POST_ADV_TEXT_SELECT = 2;
    private final int POST_ADV_TEXT_UPDATE = 1;
    /**
     * Static and therefore shared across instances. It holds POST_ADV_TEXT_SELECT or
     * POST_ADV_TEXT_UPDATE for whichever request was started most recently.
     */
    private static int ACTION;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_advertise_status);
        save = (Button)findViewById(R.id.saveBTN);
        radioBtnvisible = (RadioGroup)findViewById(R.id.radioBtnvisible);
        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.activity_postadv));
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPostAdvStatus();
        radioBtnvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton selectedRadioButton = (RadioButton)findViewById(checkedId);
                // Case-sensitive, so "Invisible" does not contain "Visible". Each of the two
                // expected labels sets exactly one value.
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
                // Posts the current status word, taken from the last checked-change event.
                updatePostAdvStatus(status);
            }
        });

    }
    public void getPostAdvStatus(){

        try {
            // Marks the coming reply as a fetch so the listener fills the radio group.
            ACTION = POST_ADV_TEXT_SELECT;
            JSONObject obj = new JSONObject();
          new BaseAPIService(PostAdvertiseStatus.this, "", "select_post_adv.php", obj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvertiseStatus.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    public void updatePostAdvStatus(String sta){

        try {
            ACTION = POST_ADV_TEXT_UPDATE;
            JSONObject obj = new JSONObject();
            // Produces a body such as {"status":"visible"}.
            obj.put("status",sta);
          new BaseAPIService(PostAdvertiseStatus.this, "", "update_post_adv.php", obj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvertiseStatus.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String s) {
            Log.e("onSuccess: ", s);
            // Routing uses ACTION at the time the reply arrives, not at the time the request was
            // made.
            switch (ACTION) {
                case POST_ADV_TEXT_UPDATE:
                    Log.e("TEXTupdate", s);
                    // A successful save closes the screen without inspecting the reply body.
                    finish();
                    break;
                case POST_ADV_TEXT_SELECT:
                    Log.e("TEXT", s);
                    setStatusRadio(s);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Any failed request, fetch or save, shows the same generic alert and keeps the screen
            // open.
            Utils.displayAlertDialog(PostAdvertiseStatus.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
    private void setStatusRadio(String response) {
        Log.e("178787", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Reads data.code and expects data.status to be an array of objects with a "status"
            // key. Only code 200 changes the buttons.
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String apiMessage = jsonObject.optJSONObject("data").optString("msg");
            if (statusCode == 200) {
                JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("status");
                // Later elements override earlier ones, so the last entry determines the checked
                // button.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject statusObject = jsonArray.getJSONObject(i);
                   String visib= statusObject.getString("status");
                   // Anything other than "visible", in any letter case, checks the invisible
                   // button. For example, "VISIBLE" checks visible and "hidden" checks invisible.
                   if(visib.toString().equalsIgnoreCase("visible")){
                       ((RadioButton)findViewById(R.id.visible)).setChecked(true);

                   }
                   else {
                       ((RadioButton)findViewById(R.id.invisble)).setChecked(true);


                   }

                }
            }
        } catch (JSONException e) {
            // Bad JSON is only logged, and the radio group keeps its current selection.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item delegates to the normal back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
