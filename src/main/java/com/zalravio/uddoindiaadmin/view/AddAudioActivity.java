/*
 * Form screen for creating or editing one audio entry with five text fields: title, embed code,
 * place, language and duration. When started with extras, the fields are prefilled and the passed
 * id switches the screen into edit mode. Save runs validateData first. In edit mode editAudio
 * posts the values as JSON to update_audio.php and responseListener handles the reply, returning
 * the edited values to the caller only on code 200. Without an id nothing is sent; the typed
 * values go straight back to the calling activity as the result.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AddAudioActivity extends AppCompatActivity {

    private TextView txtTittle;
    private ImageView imgBackArrow;
    private Context mContext;
    /**
     * These default to empty strings, so a launch without extras leaves id empty and the save
     * button takes the create path.
     */
    private String id = "", title = "", embadCode = "", place = "", language = "", duration = "";
    private EditText audio_title, audio_code, audio_place, audio_language, audio_duration;
    private Button audio_save, audio_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);
        initUi();
    }

    private void initUi() {
        mContext = this;
        audio_title = (EditText) findViewById(R.id.audio_title);
        audio_code = (EditText) findViewById(R.id.audio_code);
        audio_place = (EditText) findViewById(R.id.audio_place);
        audio_language = (EditText) findViewById(R.id.audio_language);
        audio_duration = (EditText) findViewById(R.id.audio_duration);
        audio_save = (Button) findViewById(R.id.audio_save);
        audio_cancel = (Button) findViewById(R.id.audio_cancel);
        // The embed code arrives under the key "embadCode", but both result paths hand it back
        // under "code", so callers read a different key than they send.
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            embadCode = getIntent().getStringExtra("embadCode");
            place = getIntent().getStringExtra("place");
            language = getIntent().getStringExtra("language");
            duration = getIntent().getStringExtra("duration");
            audio_title.setText(getIntent().getStringExtra("title"));
            audio_code.setText(getIntent().getStringExtra("embadCode"));
            audio_place.setText(getIntent().getStringExtra("place"));
            audio_language.setText(getIntent().getStringExtra("language"));
            audio_duration.setText(getIntent().getStringExtra("duration"));
        }

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.add_audio));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // Finishing here sets no result, so the caller receives RESULT_CANCELED; the cancel button
        // and toolbar home behave the same way through onBackPressed.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        audio_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        audio_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateData()) {
                    // An existing id means edit on the server; otherwise return the new entry to the caller
                    if (!id.equalsIgnoreCase("")) {
                        editAudio();
                    } else {
                        // No request is made on this branch; the caller gets the untrimmed field
                        // text and no id.
                        Intent intent = new Intent();
                        intent.putExtra("title", audio_title.getText().toString());
                        intent.putExtra("code", audio_code.getText().toString());
                        intent.putExtra("place", audio_place.getText().toString());
                        intent.putExtra("language", audio_language.getText().toString());
                        intent.putExtra("duration", audio_duration.getText().toString());
                        // setResult must come before onBackPressed finishes the activity, or the
                        // caller would not see these extras.
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * The JSON uses the server field name "embadCode" for the embed code plus the stored id; the
     * reply is delivered to responseListener rather than returned here.
     */
    private void editAudio() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("title", audio_title.getText().toString());
            jsonObject.put("embadCode", audio_code.getText().toString());
            jsonObject.put("place", audio_place.getText().toString());
            jsonObject.put("language", audio_language.getText().toString());
            jsonObject.put("duration", audio_duration.getText().toString());
            Log.e("AudioData: ", jsonObject.toString());
            new BaseAPIService(mContext, "", "update_audio.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(mContext, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Checks the fields in screen order and stops at the first one that is blank after trimming.
     * For example, a title of "  " shows "Enter Audio Title" even if every other field is empty
     * too. It returns true only when all five fields contain non-space text, but the saved values
     * themselves are never trimmed.
     */
    private boolean validateData() {
        if (audio_title.getText().toString().trim().length() == 0) {
            Utils.displayAlertDialog(mContext, "Error", "Enter Audio Title", getString(R.string.ok), false, "", null);
            return false;
        } else if (audio_code.getText().toString().trim().length() == 0) {
            Utils.displayAlertDialog(mContext, "Error", "Enter Audio Embedded Code", getString(R.string.ok), false, "", null);
            return false;
        } else if (audio_place.getText().toString().trim().length() == 0) {
            Utils.displayAlertDialog(mContext, "Error", "Enter Place", getString(R.string.ok), false, "", null);
            return false;
        } else if (audio_language.getText().toString().trim().length() == 0) {
            Utils.displayAlertDialog(mContext, "Error", "Enter Language", getString(R.string.ok), false, "", null);
            return false;
        } else if (audio_duration.getText().toString().trim().length() == 0) {
            Utils.displayAlertDialog(mContext, "Error", "Enter Audio Duration", getString(R.string.ok), false, "", null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses the server reply for update_audio.php, reading data.code to choose an action and
     * data.msg as the text for some error alerts.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String responseData) {
            Log.e("Success: ", responseData.toString());
            try {
                JSONObject mainJson = new JSONObject(responseData);
                // optJSONObject returns null when "data" is absent, so a response without it
                // throws here and the catch below shows the error, leaving the screen open.
                String responseCode = mainJson.optJSONObject("data").optInt("code") + "";
                String responseMessage = mainJson.optJSONObject("data").optString("msg");
                // The code goes from int to string and back. optInt yields 0 when "code" is
                // missing, so no case matches and nothing happens: no alert is shown and the
                // screen stays open. For {"data":{"code":200}} the string is "200", it parses to
                // 200, and the result is returned.
                switch (Integer.parseInt(responseCode)) {
                    case 200:
                        // Unlike the create path, this result includes the id, so the caller can
                        // tell which existing entry changed.
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.putExtra("title", audio_title.getText().toString());
                        intent.putExtra("code", audio_code.getText().toString());
                        intent.putExtra("place", audio_place.getText().toString());
                        intent.putExtra("language", audio_language.getText().toString());
                        intent.putExtra("duration", audio_duration.getText().toString());
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                        break;
                    // Codes 201 and 500 show the server's own msg, which may be empty if msg is
                    // absent.
                    case 201:
                        Utils.displayAlertDialog(mContext, getString(R.string.error), responseMessage, getString(R.string.ok), false, "", null);
                        break;
                    // Code 202 ignores the server message and always shows the fixed
                    // invalid-credentials text.
                    case 202:
                        Utils.displayAlertDialog(mContext, getString(R.string.error), getString(R.string.invalid_username_password), getString(R.string.ok), false, "", null);
                        break;
                    case 500:
                        Utils.displayAlertDialog(mContext, getString(R.string.error), responseMessage, getString(R.string.ok), false, "", null);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utils.displayAlertDialog(mContext, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(mContext, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like the cancel button, and any other item is passed on to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
