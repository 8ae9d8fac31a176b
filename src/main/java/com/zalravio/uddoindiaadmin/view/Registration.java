/*
 * Collects an email and a password entered twice, validates them, and posts the email and password
 * as JSON to the getlogin.php endpoint. Each field has a text watcher that re-runs that field's
 * validator on every edit, showing or clearing the error on its TextInputLayout. The Register
 * button, or the Done key on the confirmation field, runs the three validators in order and sends
 * the request only when all pass. The server's reply code decides the outcome: 200 opens Login and
 * closes this screen, 201, 202 and 500 show the server's message, and other codes do nothing.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

public class Registration extends AppCompatActivity {

    private EditText email_id,password,co_password;
    private TextInputLayout input_email,input_password,input_copass;
    private Button register;
    private TextView txtTittle;
    private ImageView imgBackArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Must run before the listeners below are attached, because it assigns the views they are
        // attached to.
        init();
        email_id.addTextChangedListener(new MyTextWatcher(email_id));
        password.addTextChangedListener(new MyTextWatcher(password));
        co_password.addTextChangedListener(new MyTextWatcher(co_password));
        co_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Routes the keyboard's Done action through the same validation as tapping the
                    // button. Returning true marks the action as handled.
                    register.performClick();
                    return true;
                }
                return false;
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validators run in this order and stop at the first failure, so only one field
                // takes focus per tap.
                if (!validateEmail()) {
                    return;
                }
                if (!validatePassword()) {
                    return;
                }
                if (!validatePasswordMatch()) {
                    return;
                }
                checkRegister();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back always opens Login and removes this screen, rather than simply returning to the
        // previous one.
        startActivity(new Intent(this, Login.class));
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateEmail() {
        String email = email_id.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            input_email.setError(getString(R.string.err_msg_email));
            requestFocus(email_id);
            return false;
        } else {
            // Disabling the error removes both the message and the space reserved for it under the
            // field.
            input_email.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validatePassword() {
        // Only emptiness after trimming is checked. There is no length or character rule, and "
        // " counts as empty.
        if (password.getText().toString().trim().isEmpty()) {
            input_password.setError(getString(R.string.err_msg_password));
            requestFocus(password);
            return false;
        } else {
            input_password.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * The values are compared as typed, as the password is sent, so "abc " and "abc" do not
     * match. An empty confirmation matches an empty password.
     */
    private boolean validatePasswordMatch() {
        if (!co_password.getText().toString().equals(password.getText().toString())) {
            input_copass.setError(getString(R.string.err_msg_password_match));
            requestFocus(co_password);
            return false;
        } else {
            input_copass.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher per field. It keeps its field so afterTextChanged can pick the matching
     * validator by id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            // The ids compared are the EditText ids from init, because each watcher is built with
            // its EditText rather than its layout.
            switch (view.getId()) {
                case R.id.input_Email:
                    validateEmail();
                    break;
                case R.id.input_Password:
                    validatePassword();
                    break;
                case R.id.input_ConfirmPassword:
                    validatePasswordMatch();
                    break;
            }
        }
    }
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            checkRegisterResponse(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Transport failures show a generic alert and leave the form filled in for another
            // attempt.
            Utils.displayAlertDialog(Registration.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void checkRegister() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Both values are sent as typed, without trimming.
            jsonObject.put("username", email_id.getText().toString());
            jsonObject.put("password", password.getText().toString());
           new BaseAPIService(Registration.this, "", "getlogin.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Registration.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void checkRegisterResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects {"data":{"code":...,"msg":...}}. Unparseable text or a missing "data" object
            // raises an exception that the catch below turns into the undefined-error alert.
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String apiMessage = jsonObject.optJSONObject("data").optString("msg");
            // Codes outside 200, 201, 202 and 500 match no case and leave the screen silently.
            switch (statusCode) {
                case 200:
                    // Login is started before this screen finishes, so the user lands there after
                    // a successful registration.
                    startActivity(new Intent(this, Login.class));
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(Registration.this, getString(R.string.error), apiMessage, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(Registration.this, getString(R.string.error), apiMessage, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(Registration.this, getString(R.string.error), apiMessage, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(Registration.this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }
    private void init() {
        email_id = (EditText) findViewById(R.id.input_Email);
        password = (EditText) findViewById(R.id.input_Password);
        co_password = (EditText) findViewById(R.id.input_ConfirmPassword);
        register = (Button) findViewById(R.id.register_btn);
        input_email = (TextInputLayout)findViewById(R.id.input_layout_Email);
        input_password = (TextInputLayout)findViewById(R.id.input_layout_Password);
        input_copass = (TextInputLayout)findViewById(R.id.input_layout_ConfirmPassword);
        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.reg_name));
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // The arrow only closes this screen, whereas the back button also opens Login.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
