/*
 * Runs the admin login screen, which posts credentials as JSON to a login endpoint and also offers
 * a forgot-password form by swapping two layouts in place. onCreate first binds views through init
 * and then attaches listeners, which hand off to checkLogin or requestForForgotPassword. Both
 * requests share one responseListener, and the static ACTION field records which request was sent
 * last so that onSuccess routes the reply to the matching parser. A successful login stores the
 * user id and typed username in SessionManagerSharedPref, then opens Home and finishes this
 * activity.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class Login extends AppCompatActivity {
    private final int LOGIN = 1;
    private final int FORGOT_PASSWORD = 2;
    /**
     * Holds LOGIN or FORGOT_PASSWORD for the request most recently issued, and stays 0 until one
     * is sent; because it is static, every instance of this activity shares one value.
     */
    private static int ACTION = 0;
    private Button signin, send_email;
    private EditText username, password, FG_username;
    private TextView forgot_password, login_txt, signup_txt;
    private LinearLayout forgot_lyt, login_lyt, signup_lyt, send_email_lyt;
    private static int SPLASH_TIME_OUT = 2500;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run before any listener is attached below, since every listener dereferences the
        // view fields that init assigns.
        init();

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null when the keyboard reports an editor action instead of a key
                // press, so it is null-checked before its key code is read; either Enter or Done
                // submits through the sign-in button.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    signin.performClick();
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs after the click.
                return false;
            }
        });

        FG_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    return true;
                return false;
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the login form and shows the forgot-password form within the same activity
                // rather than opening a new screen.
                login_lyt.setVisibility(View.GONE);
                forgot_lyt.setVisibility(View.VISIBLE);

            }
        });

        // Enter or Done in the forgot-password field submits it by clicking send_email, so the
        // keyboard path goes through the same blank check as a tap.
        FG_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    send_email.performClick();
                }
                return false;
            }
        });

        send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked and the text is not trimmed, so input of just spaces
                // is sent to the server as is.
                if (FG_username.getText().toString().isEmpty()) {
                    Utils.displayAlertDialog(Login.this, getString(R.string.app_name), getString(R.string.field_blank), getString(R.string.ok), false, "", null);
                } else {
                    requestForForgotPassword(FG_username.getText().toString());
                }
            }
        });

        signup_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, Registration.class));
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_name = username.getText().toString();
                String passwords = password.getText().toString();
                // When either field is blank no request is sent and each field gets a right or
                // wrong end icon; for example, username "a" with an empty password marks the
                // username correct and the password wrong.
                if (user_name.equals("") || passwords.equals("")) {
                    if (user_name.equals(""))
                        username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, R.drawable.checkmark_wrong, 0);
                    else
                        username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, R.drawable.checkmark_correct, 0);
                    if (passwords.equals(""))
                        password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, R.drawable.checkmark_wrong, 0);
                    else
                        password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, R.drawable.checkmark_correct, 0);
                } else {
                    checkLogin(user_name, passwords);
                }
            }
        });
    }

    /*CHECKING LOGIN*/
    private void checkLogin(String userName, String password) {
        try {
            // Set before the request is built so that the shared listener parses the reply as a
            // login response.
            ACTION = LOGIN;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", userName);
            jsonObject.put("password", password);
            // The instance is not kept, so its work starts from the constructor, and the outcome
            // reaches responseListener; any exception thrown here or while building the JSON shows
            // the generic dialog.
            new BaseAPIService(this, "", "getlogin.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /*REQUEST FOR FORGOT PASSWORD*/
    private void requestForForgotPassword(String email) {
        try {
            ACTION = FORGOT_PASSWORD;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", email);
            new BaseAPIService(this, "", "forgotpassword.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Initialised as an instance field, so it already exists before onCreate and is never null
     * when the request methods pass it on.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String serverResponse) {

            Log.e("AdminonSuccess: ", serverResponse.toString());
            // ACTION selects the parser, and if it is still 0 the reply is only logged.
            switch (ACTION) {
                case LOGIN:
                    checkLoginResponse(serverResponse);
                    break;
                case FORGOT_PASSWORD:
                    forgotPasswordResponse(serverResponse);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Failures are not told apart by ACTION, so a failed login and a failed reset show the
            // same dialog.
            Utils.displayAlertDialog(Login.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void checkLoginResponse(String serverResponse) {
        try {
            JSONObject object = new JSONObject(serverResponse);
            // optJSONObject returns null when "data" is absent, and the call on null throws, which
            // the catch turns into the undefined_error dialog; a missing "code" reads as 0 and
            // falls to the default branch, which shows nothing.
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // getInt throws if "id" is missing or not numeric, so the session is not
                    // stored and the catch shows undefined_error instead.
                    int user_id = object.optJSONObject("data").getInt("id");
                    // The stored username is the text still in the field, not a value returned by
                    // the server.
                    SessionManagerSharedPref.getInstance().login(getBaseContext(), user_id, username.getText().toString());
                    startActivity(new Intent(Login.this, Home.class));
                    // Finishing removes this screen from the back stack, so pressing back from
                    // Home does not return to login.
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Unlike 201 and 500, which show the server's msg, code 202 always shows the
                    // fixed invalid credentials text.
                    Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.invalid_username_password), getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }

    private void forgotPasswordResponse(String serverResponse) {
        try {
            JSONObject object = new JSONObject(serverResponse);
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // After the reset message is sent the forms swap back, leaving the user on the
                    // login layout.
                    Toast.makeText(this, "" + getString(R.string.password_sent), Toast.LENGTH_SHORT).show();
                    login_lyt.setVisibility(View.VISIBLE);
                    forgot_lyt.setVisibility(View.GONE);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.invalid_username_password), getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Trims the forgot-password text and marks the field with a check or cross icon, returning
     * true only for a non-empty string that matches the platform email pattern.
     */
    private boolean validateEmail() {
        String email = FG_username.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            FG_username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, R.drawable.checkmark_wrong, 0);
            return false;
        } else {
            FG_username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, R.drawable.checkmark_correct, 0);
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        // TextUtils.isEmpty is true for both null and an empty string, so the pattern is only run
        // on text that has characters.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void init() {
        username = (EditText) findViewById(R.id.username_edt);
        password = (EditText) findViewById(R.id.password_edt);
        signin = (Button) findViewById(R.id.sign_btn);
        forgot_password = (TextView) findViewById(R.id.forgotpassword_txt);

        login_txt = (TextView) findViewById(R.id.loginTXT);
        signup_txt = (TextView) findViewById(R.id.signupTXT);
        forgot_lyt = (LinearLayout) findViewById(R.id.forgotPasswordLYT);
        FG_username = (EditText) findViewById(R.id.FG_username);
        send_email = (Button) findViewById(R.id.send_btn);
        login_lyt = (LinearLayout) findViewById(R.id.loginMainLYT);
        signup_lyt = (LinearLayout) findViewById(R.id.signupLYT);
        send_email_lyt = (LinearLayout) findViewById(R.id.sendEmailLYT);
    }

}
