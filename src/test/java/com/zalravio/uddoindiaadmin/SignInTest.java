/*
 * Robolectric tests of sign-in and account flows. login() builds the splash screen and takes the
 * Login it starts; each test types into fields, clicks, and then waits for an alert, a toast or a
 * started intent. The outcome is also read from the reg id in SessionManagerSharedPref: 1 after a
 * good sign-in, 0 after a refused one. The tests cover right and wrong passwords, a failed script
 * and a lost network, empty fields, forgotten password, sign-up, an OTP-gated password change, and
 * the admin profile edit.
 */
package com.zalravio.uddoindiaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravio.backend.SignIn;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.AddUpdateProfile;
import com.zalravio.uddoindiaadmin.view.ChangePassword;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.Login;
import com.zalravio.uddoindiaadmin.view.Registration;
import com.zalravio.uddoindiaadmin.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends BackendTest {

    private static Login login() throws ClassNotFoundException {
        // setup() runs the splash through create, start and resume; the activity it starts is
        // taken as Login, and the assignment fails if a different screen opens.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the app's own alert (not the request's progress dialog) and gives its message. */
    private static String alert() {
        // AlertDialog's message view is android.R.id.message, which is why the text is read from
        // that id.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent started(Activity a) {
        // Peeking waits without consuming, so the intent is still there for getNextStartedActivity
        // to take and return.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static int regId() {
        return SessionManagerSharedPref.getInstance().getRegId(RuntimeEnvironment.getApplication());
    }

    /** Signs in through Login with the given password: Login, after the reply. */
    private static Login signInWith(String password) throws ClassNotFoundException {
        Login login = login();
        // The mobile number is the seeded admin's; the click only sends the request, so callers
        // wait on alert() or started() for the reply.
        type(login, R.id.username_edt, "9876543210");
        type(login, R.id.password_edt, password);
        login.findViewById(R.id.sign_btn).performClick();
        return login;
    }

    @Test
    public void rightPasswordOpensHomeAndStoresTheAdmin() throws Exception {
        Login login = signInWith("admin123");
        assertEquals(Home.class.getName(), started(login).getComponent().getClassName());
        // A successful sign-in stores reg id 1, the seeded admin's id.
        assertEquals(1, regId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Login login = signInWith("nope");
        assertEquals("Wrong mobile number or password.", alert());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, regId());
    }

    @Test
    public void signInThatTheServerFailsOrThatCannotBeSentSaysSo() throws Exception {
        String unable = RuntimeEnvironment.getApplication().getString(R.string.unable_to_process_request);
        // Two failures must give the same unable_to_process_request text: a sign-in run inside
        // withoutScript for getlogin.php, and one sent with no active network.
        withoutScript("getlogin.php", () -> {
            signInWith("admin123");
            assertEquals(unable, alert());
        });
        // Clearing the dialogs keeps the first alert from being read as the result of the second
        // attempt.
        ShadowDialog.reset();
        Login login = login();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline; the earlier info is kept so the
        // finally block can restore it even if an assertion fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            type(login, R.id.username_edt, "9876543210");
            type(login, R.id.password_edt, "admin123");
            login.findViewById(R.id.sign_btn).performClick();
            assertEquals(unable, alert());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        Login login = login();
        type(login, R.id.password_edt, "admin123");
        login.findViewById(R.id.sign_btn).performClick();
        // Idling the main looper runs any posted UI work before the field icons are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText user = login.findViewById(R.id.username_edt);
        EditText pass = login.findViewById(R.id.password_edt);
        // Index 2 of the compound drawables is the right-hand icon: the empty username gets the
        // wrong mark, the filled password the correct one.
        assertEquals(R.drawable.checkmark_wrong, shadowOf(user.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(R.drawable.checkmark_correct, shadowOf(pass.getCompoundDrawables()[2]).getCreatedFromResId());
        // Not even a progress dialog appeared, which the test takes as the request not having been
        // sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordSendsForAKnownUserAndShowsTheServersMessageOtherwise() throws Exception {
        Login login = login();
        login.findViewById(R.id.forgotpassword_txt).performClick();
        type(login, R.id.FG_username, "nobody@example.com");
        login.findViewById(R.id.send_btn).performClick();
        // The refusal message comes from the server and names the address that was sent.
        assertEquals("No account with nobody@example.com.", alert());

        type(login, R.id.FG_username, "admin@example.com");
        login.findViewById(R.id.send_btn).performClick();
        String sent = login.getString(R.string.password_sent);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // After the password is sent, the screen returns from the forgot-password layout to the
        // main login layout.
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginMainLYT).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.forgotPasswordLYT).getVisibility());
    }

    @Test
    public void signUpOpensRegistrationWhoseButtonSendsOnceItsChecksPass() throws Exception {
        Login login = login();
        assertEquals(View.VISIBLE, login.findViewById(R.id.signupLYT).getVisibility());
        login.findViewById(R.id.signupTXT).performClick();
        Registration reg = next(login);
        type(reg, R.id.input_Email, "not an email");
        reg.findViewById(R.id.register_btn).performClick();
        TextInputLayout email = reg.findViewById(R.id.input_layout_Email);
        // An invalid e-mail sets the error on its TextInputLayout, and no dialog appears, so
        // nothing was posted.
        assertEquals(reg.getString(R.string.err_msg_email), email.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        type(reg, R.id.input_Email, "new@example.com");
        type(reg, R.id.input_Password, "pw1");
        type(reg, R.id.input_ConfirmPassword, "pw1");
        reg.findViewById(R.id.register_btn).performClick();
        // It posts to the sign-in script (no registration script is named): an unknown address is
        // refused, and the admin's e-mail with its password opens Login.
        assertEquals("Wrong mobile number or password.", alert());
        type(reg, R.id.input_Email, "admin@example.com");
        type(reg, R.id.input_Password, "admin123");
        type(reg, R.id.input_ConfirmPassword, "admin123");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals(Login.class.getName(), started(reg).getComponent().getClassName());
    }

    @Test
    public void changePasswordWithTheLoggedOtpThenOnlyTheNewPasswordSignsIn() throws Exception {
        ChangePassword ch = fromDrawer(R.id.nav_change_pass);
        waitFor(() -> ch.findViewById(R.id.otpTimer).getVisibility() == View.VISIBLE);
        // The OTP is computed by the backend's SignIn for the admin with id "1", the same one the
        // screen requested.
        type(ch, R.id.otpED, SignIn.otpFor("1"));
        ch.findViewById(R.id.otp_next).performClick();
        // The change-password layout appears only after the OTP is accepted.
        waitFor(() -> ch.findViewById(R.id.changePasswordLYT).getVisibility() == View.VISIBLE);
        type(ch, R.id.CH_old_pass, "admin123");
        type(ch, R.id.CH_new_Password, "secret9");
        type(ch, R.id.CH_ConfirmPassword, "secret9");
        ch.findViewById(R.id.change_pass_btn).performClick();
        assertEquals(Home.class.getName(), started(ch).getComponent().getClassName());

        // Logging out clears the stored admin, so the sign-ins below go through the splash to
        // Login again.
        SessionManagerSharedPref.getInstance().logout(RuntimeEnvironment.getApplication());
        signInWith("admin123");
        // After the change, the old password is refused and only "secret9" opens Home.
        assertEquals("Wrong mobile number or password.", alert());
        assertEquals(Home.class.getName(), started(signInWith("secret9")).getComponent().getClassName());
    }

    @Test
    public void adminProfileShowsSavesAndShowsTheEditOnReopening() throws Exception {
        AddUpdateProfile p = fromDrawer(R.id.addUpdateProfile);
        TextView city = p.findViewById(R.id.citySpin);
        // "Pune" appearing in the city field marks the end of the profile load; the other fields
        // are read after it.
        waitFor(() -> "Pune".equals(city.getText().toString()));
        assertEquals("Site Admin", ((EditText) p.findViewById(R.id.updateName)).getText().toString());
        assertEquals("9876543210", ((EditText) p.findViewById(R.id.updateContactNo)).getText().toString());
        assertEquals("admin@example.com", ((EditText) p.findViewById(R.id.updateEmail)).getText().toString());

        type(p, R.id.updateName, "Chief Admin");
        type(p, R.id.updateAddress, "7 Hill Street");
        // The city is set as text, and the save stores cityid "2" for Mumbai, so the screen maps
        // the name to its id.
        city.setText("Mumbai");
        p.findViewById(R.id.profileUpdate).performClick();
        waitFor(p::isFinishing);
        // The admin row is read straight from the backend by id "1" to check what the save wrote.
        JsonObject admin = backend.find("admin", "id", "1");
        assertEquals("Chief Admin", admin.get("name").getAsString());
        assertEquals("2", admin.get("cityid").getAsString());

        AddUpdateProfile again = fromDrawer(R.id.addUpdateProfile);
        TextView city2 = again.findViewById(R.id.citySpin);
        // The reopened screen must show the saved name, address and city, not just the seeded
        // values.
        waitFor(() -> "Mumbai".equals(city2.getText().toString()));
        assertEquals("Chief Admin", ((EditText) again.findViewById(R.id.updateName)).getText().toString());
        assertEquals("7 Hill Street", ((EditText) again.findViewById(R.id.updateAddress)).getText().toString());
    }
}
