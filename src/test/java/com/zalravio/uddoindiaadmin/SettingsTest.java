/*
 * Robolectric tests for the settings screens reached from Home's drawer. Each test waits for the
 * seeded values to load, changes them, and saves. It then checks the backend's "settings" record
 * directly and reopens the screen to see the saved values. visibilityJob covers the two screens
 * that hold only a visible/invisible choice. Other tests cover the PDF text with its empty-input
 * check, the cart text and status, and the display defaults and their reset across every
 * user_settings row.
 */
package com.zalravio.uddoindiaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends BackendTest {

    /** Taps an item of the given Home's drawer and starts the screen it opens. */
    private static <T extends Activity> T open(Home home, int itemId) throws ClassNotFoundException {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return next(home);
    }

    private static RadioButton radio(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Callers fetch the record again after each save instead of keeping an earlier result, so
     * every assertion reads what is stored at that moment.
     */
    private JsonObject settings() {
        return backend.record("settings");
    }

    /** Loads the seeded "visible", saves "invisible", and finds it checked on reopening. */
    private void visibilityJob(int drawerItem, String key) throws Exception {
        Home home = home();
        Activity screen = open(home, drawerItem);
        // Waiting until the loaded value has checked "visible" keeps a late load from overwriting
        // the click on "invisible" below.
        waitFor(() -> radio(screen, R.id.visible).isChecked());
        radio(screen, R.id.invisble).performClick();
        screen.findViewById(R.id.saveBTN).performClick();
        // The screen finishing is the sign that the save reply was handled, so the stored value
        // can be read only after this.
        waitFor(screen::isFinishing);
        // This screen stores the lowercase word "invisible", while the cart screen stores
        // "Invisible".
        assertEquals("invisible", settings().get(key).getAsString());

        // Opening again from the same Home starts a new instance, which must load the stored value
        // rather than keep the clicked state.
        Activity again = open(home, drawerItem);
        waitFor(() -> radio(again, R.id.invisble).isChecked());
        assertFalse(radio(again, R.id.visible).isChecked());
    }

    @Test
    public void postAdvertStatusIsSavedAndShownOnReopening() throws Exception {
        visibilityJob(R.id.postadvstatus, "post_adv_status");
    }

    @Test
    public void newProductNoticeIsSavedAndShownOnReopening() throws Exception {
        visibilityJob(R.id.newproduct, "notification_status");
    }

    @Test
    public void pdfTextIsSavedShownOnReopeningAndOnHomesNextLoad() throws Exception {
        Home home = home();
        Activity screen = open(home, R.id.pdftext);
        EditText text = screen.findViewById(R.id.pdftext);
        waitFor(() -> text.getText().toString().equals("Our price list"));

        // Text of only spaces counts as empty: the save shows an alert with the message below, and
        // the stored pdf_name is left as "Our price list".
        text.setText("  ");
        screen.findViewById(R.id.saveBTN).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Text Field Should Not Be Empty.", message.getText().toString());
        assertEquals("Our price list", settings().get("pdf_name").getAsString());

        text.setText("New prices");
        screen.findViewById(R.id.saveBTN).performClick();
        waitFor(screen::isFinishing);
        assertEquals("New prices", settings().get("pdf_name").getAsString());
        Activity again = open(home, R.id.pdftext);
        waitFor(() -> ((EditText) again.findViewById(R.id.pdftext)).getText().toString().equals("New prices"));

        // A fresh Home load copies the stored text into shared preferences, so the new value
        // reaches the pref without this settings screen writing it.
        home();
        waitFor(() -> "New prices".equals(SessionManagerSharedPref.getInstance()
                .getPdfText(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void cartTextAndVisibilityAreSavedAndShownOnReopening() throws Exception {
        Home home = home();
        Activity screen = open(home, R.id.carttextval);
        EditText text = screen.findViewById(R.id.carttextval);
        // Both the text and the radio come from one load, so the test waits for both before
        // changing either.
        waitFor(() -> text.getText().toString().equals("Add to cart") && radio(screen, R.id.visible).isChecked());
        text.setText("Buy now");
        radio(screen, R.id.invisble).performClick();
        screen.findViewById(R.id.saveBTN).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Buy now", settings().get("cart_text").getAsString());
        assertEquals("Invisible", settings().get("cart_status").getAsString());

        Activity again = open(home, R.id.carttextval);
        waitFor(() -> ((EditText) again.findViewById(R.id.carttextval)).getText().toString().equals("Buy now"));
        assertTrue(radio(again, R.id.invisble).isChecked());
    }

    @Test
    public void defaultDisplaySettingIsEditedAndShownOnReopening() throws Exception {
        Home home = home();
        Activity screen = open(home, R.id.displaysetting);
        // con_admin being checked marks the end of the load; the seeded default is visible with
        // Admin for both inquiry and contact.
        waitFor(() -> radio(screen, R.id.con_admin).isChecked());
        assertTrue(radio(screen, R.id.visible).isChecked());
        assertTrue(radio(screen, R.id.inq_admin).isChecked());
        // Three changes: inquiry becomes invisible, contact type becomes Both, and mobile contact
        // becomes invisible.
        radio(screen, R.id.invisble).performClick();
        radio(screen, R.id.con_both).performClick();
        radio(screen, R.id.con_invisble_mobile).performClick();
        screen.findViewById(R.id.saveBTN).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Default Setting is updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = settings().getAsJsonObject("display_settings");
        // A value of "1" means invisible and "0" visible. The clicks give inquiry "1", untouched
        // contact "0" and mobile contact "1"; inquiry_type stays "Admin" and contact_type becomes
        // "Both".
        assertEquals("1", stored.get("inquiry_setting").getAsString());
        assertEquals("0", stored.get("contact_setting").getAsString());
        assertEquals("1", stored.get("contact_setting_mobileApp").getAsString());
        assertEquals("Admin", stored.get("inquiry_type").getAsString());
        assertEquals("Both", stored.get("contact_type").getAsString());

        Activity again = open(home, R.id.displaysetting);
        waitFor(() -> radio(again, R.id.con_both).isChecked());
        assertTrue(radio(again, R.id.invisble).isChecked());
        assertTrue(radio(again, R.id.con_invisble_mobile).isChecked());
    }

    @Test
    public void resetAppliesTheDefaultSettingToEveryUser() throws Exception {
        // Every field of this user row differs from the seeded default, so each one has to change
        // for the reset assertions to pass.
        JsonObject user = new JsonObject();
        user.addProperty("user_set_id", "1");
        user.addProperty("reg_id", "2");
        user.addProperty("inquiry_setting", "1");
        user.addProperty("contact_setting", "1");
        user.addProperty("inquiry_type", "Both");
        user.addProperty("contact_type", "User");
        // The assertions read this same object afterwards, so they pass only if the reset updates
        // the row in place.
        backend.table("user_settings").add(user);

        Activity screen = fromDrawer(R.id.displaysetting);
        waitFor(() -> radio(screen, R.id.con_admin).isChecked());
        screen.findViewById(R.id.resetBTN).performClick();
        // The reset button shows a confirmation first; only its positive button sends the reset.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Default setting is reset to all user successfully", ShadowToast.getTextOfLatestToast());
        // The expected values match the seeded default shown on load: visible ("0") for both, and
        // Admin for both types.
        assertEquals("0", user.get("inquiry_setting").getAsString());
        assertEquals("0", user.get("contact_setting").getAsString());
        assertEquals("Admin", user.get("inquiry_type").getAsString());
        assertEquals("Admin", user.get("contact_type").getAsString());
    }
}
