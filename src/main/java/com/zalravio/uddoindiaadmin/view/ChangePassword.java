/*
 * Runs a two-stage password change for the stored registration id. On creation it asks the server
 * to send an OTP, and the user posts a four-digit code for verification. Only a 200 reply swaps
 * the OTP panel for the password panel, where old and new passwords are posted; a 200 reply to
 * that opens Home. Each request method sets ACTION, builds a JSON body and hands it to
 * BaseAPIService with the one shared responseListener, which passes the reply text to the parser
 * chosen by ACTION. Replies are read from a "data" object: "code" selects the outcome, and "msg"
 * is shown in an alert for any code other than 200.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ChangePassword extends AppCompatActivity {
    private EditText old_pass, new_pass, co_pass,otpED;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private  TextView resendOTP,otptimer;
    private TextInputLayout input_old_pass, input_new_pass, input_co_pass,input_otp;
    private Button change_pass,otp_next;
    private ImageView old_pass_img,new_pass_img,co_pass_img;
    private LinearLayout otp_LYT, password_LYT;
    /**
     * Static, so one value is shared by every instance of this class. A reply is routed by
     * whichever request set it last, so only one request should be outstanding at a time.
     */
    private static int ACTION;
    /**
     * The three values ACTION takes; each request method assigns one just before sending.
     */
    private final int CHANGE_PASSWORD = 1;
    private final int CH_OTP_REQUEST = 2;
    private final int CH_OTP_VARIFICATION = 3;
    private TextView txtTittle;
    private ImageView imgBackArrow;

    // Shared by all requests; dispatches on the last started ACTION
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Routing uses ACTION, not anything in the reply text; a value outside these three
            // cases drops the reply without any feedback.
            switch (ACTION) {
                case CH_OTP_REQUEST:
                    otpRequestResponse(response);
                    break;
                case CH_OTP_VARIFICATION:
                    otpVerificationResponse(response);
                    break;
                case CHANGE_PASSWORD:
                    changePasswordResponse(response);
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Every transport failure, whichever request it belongs to, shows the same generic
            // alert and leaves the visible panel and ACTION as they were.
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name),  getString(R.string.unable_to_process_request),getString(R.string.ok), false,"",null);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Views must be bound before the OTP request below, because its reply handler updates
        // resendOTP, otptimer and otpED.
        init();

        // The OTP is requested on every onCreate, so a re-created activity sends a fresh request.
        requestForOTP(sharedPref.getRegId(ChangePassword.this));

        co_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the confirm field goes through the button's click handler, so validation
                // still runs. Returning false for other actions leaves them to the default
                // keyboard handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    change_pass.performClick();
                    return true;
                }
                return false;
            }
        });

        change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validatePassword passes.
                if (!validatePassword()) {
                    return;
                }
                requestForChangepassword(sharedPref.getRegId(ChangePassword.this), old_pass.getText().toString(), new_pass.getText().toString());
            }
        });

        otp_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the field holds exactly four digits.
                if (!validateOTP()) {
                    return;
                }
                requestForOTPVerification(otpED.getText().toString(), sharedPref.getRegId(ChangePassword.this));
            }
        });
        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForOTP(sharedPref.getRegId(ChangePassword.this));
            }
        });

    }

    /**
     * Checks stop at the first failure and show an alert dialog: old password non-blank, new
     * password non-blank, then confirmation equal to new as typed. Blank means empty after trim, so
     * "   " fails. Passwords are sent as typed, not trimmed, so new "abc " needs confirm "abc ".
     */
    private boolean validatePassword() {
        if (old_pass.getText().toString().trim().isEmpty()) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), getString(R.string.err_msg_password),getString(R.string.ok), false,"",null);
            return false;
        } else {
            // Failures here use dialogs rather than setError, so these calls only clear inline
            // error state on the wrapping layouts.
            input_old_pass.setErrorEnabled(false);
        }
        if (new_pass.getText().toString().trim().isEmpty()) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), getString(R.string.err_msg_password),getString(R.string.ok), false,"",null);
            return false;
        } else {
            input_new_pass.setErrorEnabled(false);
        }
        if (!co_pass.getText().toString().equals(new_pass.getText().toString())) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), getString(R.string.err_msg_password_match),getString(R.string.ok), false,"",null);
            return false;
        } else {
            input_co_pass.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ACTION is set before sending so the reply reaches otpRequestResponse. If building the body
     * throws, the alert shows the exception's own text rather than the generic message.
     */
    private void requestForOTP(int regId) {
        try {
            ACTION = CH_OTP_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            new BaseAPIService(ChangePassword.this, "", "changepasswordotprequest.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), ""+e,getString(R.string.ok), false,"",null);

        }
    }


    /**
     * The typed OTP is sent as a string, together with the same regId used for the OTP request.
     */
    private void requestForOTPVerification(String otp, int regId) {
        try {
            ACTION = CH_OTP_VARIFICATION;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("otp", otp);
            jsonObject.put("regId", regId);
            new BaseAPIService(ChangePassword.this, "", "changepasswordotpverification.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), ""+e,getString(R.string.ok), false,"",null);

        }
    }

    /**
     * Both passwords go in the body as typed. Unlike the two OTP requests, a failure while
     * building it shows the generic message instead of the exception text.
     */
    private void requestForChangepassword(int regId, String oldPass, String newPass) {
        try {
            ACTION = CHANGE_PASSWORD;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            jsonObject.put("oldPassword", oldPass);
            jsonObject.put("newPassword", newPass);
            new BaseAPIService(ChangePassword.this, "", "changepassword.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name),  getString(R.string.unable_to_process_request),getString(R.string.ok), false,"",null);

        }
    }

    private void otpRequestResponse(String response) {
        try {
            // The 30-second cooldown starts before the reply is parsed. Resend therefore stays
            // disabled for 30 seconds whatever code comes back, and even if the reply fails to
            // parse.
            resendOTP.setEnabled(false);           //reSend disable
            otptimer.setVisibility(View.VISIBLE);  //count down timer set max visibility
            new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns the remaining milliseconds into whole seconds: 29800
                    // shows 29. The text is built as "0:" plus that number, so 5 seconds left
                    // reads "Wait For 0:5 Seconds".
                    otptimer.setText("Wait For 0:" + millisUntilFinished / 1000 + " Seconds");
                }

                @Override
                public void onFinish() {
                    // When the window ends, any partly typed OTP is cleared, the timer label is
                    // reset and hidden, and resend is allowed again.
                    otpED.setText("");
                    otptimer.setText("" + getResources().getString(R.string.timer));
                    otptimer.setVisibility(View.INVISIBLE);    //countdowntimer set minimum visibility
                    resendOTP.setEnabled(true);                 //resend enable
                }
            }.start();


            JSONObject object = new JSONObject(response);
            // optJSONObject returns null when "data" is missing. That throws a
            // NullPointerException, and the catch below turns it into the generic alert. A missing
            // "code" reads as 0 and falls to the default branch.
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            object.optJSONObject("data").optInt("otpNumber");
            // A 200 code changes nothing on screen, and the user stays on the OTP panel to type
            // the code. Every other code shows the server's msg under an "Error" title.
            switch (code) {
                case 200:
                    break;
                case 201:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;
                case 202:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;
                case 500:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;

            }
        } catch (Exception e) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name),  getString(R.string.unable_to_process_request),getString(R.string.ok), false,"",null);

        }
    }

    private void otpVerificationResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            // Only 200 moves on. The panels are swapped by visibility, so the OTP panel still
            // exists, just hidden. Any other code shows msg and leaves the user on the OTP panel
            // to retry.
            switch (code) {
                case 200:
                    password_LYT.setVisibility(View.VISIBLE);
                    otp_LYT.setVisibility(View.GONE);
                    break;
                case 201:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;
                case 202:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;
                case 500:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(ChangePassword.this, "Error", msg,getString(R.string.ok), false,"",null);
                    break;

            }

        } catch (Exception e) {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), getString(R.string.unable_to_process_request),getString(R.string.ok), false,"",null);

        }
    }


    private void changePasswordResponse(String response) {
        try {


            JSONObject object = new JSONObject(response);
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");
            // On 200 the toast is shown, Home is started, and this activity finishes so back does
            // not return here. Other codes show msg under the app-name title, and the entered
            // passwords stay in their fields.
            switch (code) {
                case 200:
                    Toast.makeText(ChangePassword.this, getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ChangePassword.this, Home.class));
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), msg,getString(R.string.ok), false,"",null);
                    break;
                case 202:
                    Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), msg,getString(R.string.ok), false,"",null);
                    break;
                case 203:
                    Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), msg,getString(R.string.ok), false,"",null);
                    break;
                case 500:
                    Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), msg,getString(R.string.ok), false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name), msg,getString(R.string.ok), false,"",null);
                    break;

            }

        } catch (Exception e)

        {
            Utils.displayAlertDialog(ChangePassword.this,getString( R.string.app_name),  getString(R.string.unable_to_process_request),getString(R.string.ok), false,"",null);

        }
    }

    private boolean validateOTP() {
        // String.matches must match the whole string, so "1234" passes while "12345", "123" and
        // "12a4" fail. Unlike password validation, the error shows inline on the layout, and focus
        // moves to the field.
        if (!otpED.getText().toString().matches("[0-9]{4}")) {
            input_otp.setError(getString(R.string.err_msg_otp));
            requestFocus(otpED);
            return false;
        } else {
            input_otp.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Binds every view the listeners and reply handlers use. It must run before any of them, which
     * is why onCreate calls it first.
     */
    private void init() {

        //change password
        old_pass = (EditText) findViewById(R.id.CH_old_pass);
        new_pass = (EditText) findViewById(R.id.CH_new_Password);
        co_pass = (EditText) findViewById(R.id.CH_ConfirmPassword);
        change_pass = (Button) findViewById(R.id.change_pass_btn);

        old_pass_img = (ImageView) findViewById(R.id.ch_old_pass_img);
        new_pass_img = (ImageView) findViewById(R.id.ch_new_pass_img);
        co_pass_img = (ImageView) findViewById(R.id.ch_co_pass_img);


        input_old_pass = (TextInputLayout) findViewById(R.id.input_layout_CH_old_pass);
        input_new_pass = (TextInputLayout) findViewById(R.id.input_layout_CH_new_Password);
        input_co_pass = (TextInputLayout) findViewById(R.id.input_layout_CH_ConfirmPassword);


        //otp
        otp_next = (Button) findViewById(R.id.otp_next);
        otp_LYT = (LinearLayout) findViewById(R.id.otpLYT);
        password_LYT = (LinearLayout) findViewById(R.id.changePasswordLYT);
        otpED = (EditText) findViewById(R.id.otpED);
        resendOTP = (TextView) findViewById(R.id.otpResend);
        otptimer = (TextView) findViewById(R.id.otpTimer);
        input_otp = (TextInputLayout) findViewById(R.id.input_layout_otp);


        txtTittle = (TextView) findViewById(R.id.txtTittle);
        // The shared title bar is reused, so its text is set here rather than in the layout.
        txtTittle.setText(getString(R.string.change_pass_name));

        imgBackArrow = (ImageView)findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // The back arrow just finishes without notifying the server; an OTP already sent stays
        // pending on the server side.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
