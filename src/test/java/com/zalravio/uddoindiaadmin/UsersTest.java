/*
 * Exercises the user list and the screens and dialogs reached from it, including the per-user
 * category editor and the lock report, against the backend's JSON tables. Most tests open the list
 * from the drawer, act on one row, wait for the app's answer as a toast, a dialog or a
 * self-restart, and then check both the reloaded screen and the stored record. The helpers wait
 * rather than read at once because replies arrive asynchronously, and the dialog waits skip the
 * progress dialog that stays open while a request runs.
 */
package com.zalravio.uddoindiaadmin;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalravio.uddoindiaadmin.view.EditUserCategory;
import com.zalravio.uddoindiaadmin.view.LockReport;
import com.zalravio.uddoindiaadmin.view.UserList;
import com.zalravio.uddoindiaadmin.view.UserListDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UsersTest extends BackendTest {

    /** The user list from the drawer, with its rows arrived. */
    private UserList userList() throws Exception {
        return loaded(fromDrawer(R.id.userlist));
    }

    private static UserList loaded(UserList list) {
        RecyclerView rv = list.findViewById(R.id.userListView);
        // The adapter is only expected once the reply has arrived, so a non-null adapter is taken
        // as the rows being loaded.
        waitFor(() -> rv.getAdapter() != null);
        return list;
    }

    private static View userRow(UserList list, int i) {
        return row(list.findViewById(R.id.userListView), i);
    }

    /** Waits until no request of the app is open (its progress dialog closed). */
    private static void settled() {
        // Precondition: some dialog has already been shown, since a null latest dialog throws
        // inside the wait.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Dialog latestDialog() {
        // A ProgressDialog still open from a request is passed over, so the wait ends only on the
        // dialog the test means to use.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String text) {
        // Only the latest toast's text is compared, so a matching toast followed by a newer one no
        // longer satisfies the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean checked(Dialog d, int id) {
        // Casting to CompoundButton lets one helper read both the check boxes and the radio
        // buttons in these dialogs.
        return ((android.widget.CompoundButton) d.findViewById(id)).isChecked();
    }

    @Test
    public void listShowsTheUsersAndTheAdminsCount() throws Exception {
        UserList list = userList();
        // Five seeded users; the first row's text carries its labels, and the admin name sits
        // outside the list, so it is read from the window's decor view.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.userListView)).getAdapter().getItemCount());
        View first = userRow(list, 0);
        assertEquals("Ravi Kumar", text(first, R.id.userNameDisplay));
        assertEquals("Contact No : 9811111111", text(first, R.id.userContact));
        assertEquals("Registration Date : 2019-03-14", text(first, R.id.userDateDisplay));
        assertEquals("Name : Site Admin", text(list.getWindow().getDecorView(), R.id.adminNameDisplay));
    }

    @Test
    public void noUsersShowsTheEmptyText() throws Exception {
        JsonArray users = backend.table("users");
        // Emptying the users table before the list opens makes the reply hold no rows.
        while (users.size() > 0) {
            users.remove(0);
        }
        UserList list = fromDrawer(R.id.userlist);
        TextView empty = list.findViewById(R.id.userListEmpty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void blockingAUserShowsItBlockedInTheReloadedList() throws Exception {
        UserList list = userList();
        // Blocking finishes the list and opens a new one, which has to load before its first row
        // shows status 1.
        userRow(list, 0).findViewById(R.id.blockBTN).performClick();
        waitFor(list::isFinishing);
        UserList reloaded = loaded(next(list));
        assertEquals("1", text(userRow(reloaded, 0), R.id.userStatusDisplay));
        assertEquals("1", backend.find("users", "id", "1").get("status").getAsString());
    }

    @Test
    public void deletingAUserAfterConfirmingRemovesItsRow() throws Exception {
        UserList list = userList();
        RecyclerView rv = list.findViewById(R.id.userListView);
        // Removing the second of five users leaves four, so the former third user moves up to
        // position 1 and id 2 is gone from the table.
        userRow(list, 1).findViewById(R.id.deleteUserImg).performClick();
        yes();
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Arjun Rao", text(row(rv, 1), R.id.userNameDisplay));
        assertNull(backend.find("users", "id", "2"));
    }

    @Test
    public void detailsShowTheUsersRegistration() throws Exception {
        UserList list = userList();
        // The details screen fills its form fields from the first user's stored registration,
        // password included.
        userRow(list, 0).findViewById(R.id.imgOnDetilas).performClick();
        UserListDetailsActivity details = next(list);
        View v = details.getWindow().getDecorView();
        assertEquals("Kumar Mobiles", text(v, R.id.edtCompanyName));
        assertEquals("27ABCDE1234F1Z5", text(v, R.id.edtGstNumber));
        assertEquals("sales@kumarmobiles.example", text(v, R.id.edtOtherEmail));
        assertEquals("ravi123", text(v, R.id.edtUserPassword));
    }

    @Test
    public void rightsSavedAreTickedOnReopening() throws Exception {
        UserList list = userList();
        userRow(list, 0).findViewById(R.id.displayDetailsBTN).performClick();
        Dialog d = latestDialog();
        // Seeded rights have price ticked and admin contact clear; clicking each flips it, and
        // after saving the list restarts, so the new dialog shows both flipped while add/update
        // profile stays clear.
        assertTrue(checked(d, R.id.priceCheck));
        assertFalse(checked(d, R.id.adminContactCheck));
        d.findViewById(R.id.priceCheck).performClick();
        d.findViewById(R.id.adminContactCheck).performClick();
        d.findViewById(R.id.okCkeckBTN).performClick();
        toast("User Rights Updated");
        UserList reloaded = loaded(next(list));
        userRow(reloaded, 0).findViewById(R.id.displayDetailsBTN).performClick();
        Dialog again = latestDialog();
        assertFalse(checked(again, R.id.priceCheck));
        assertTrue(checked(again, R.id.adminContactCheck));
        assertFalse(checked(again, R.id.addupdateprofileCheck));
    }

    @Test
    public void inquiryReceiverIsSavedAndShownAgain() throws Exception {
        UserList list = userList();
        userRow(list, 1).findViewById(R.id.btnOptionsPopUpUserList).performClick();
        Dialog d = latestDialog();
        // The second user starts with Both selected; picking User and saving stores inquiry_type
        // User, and reopening from the same list must build a new dialog instance that shows the
        // saved choice.
        assertTrue(checked(d, R.id.radBtnBothInquiaryOptions));
        d.findViewById(R.id.radBtnUserInquiaryOptions).performClick();
        d.findViewById(R.id.btnSaveDialogAdminInquiary).performClick();
        toast("Inquiry Options updated.");
        assertEquals("User", backend.find("users", "id", "2").get("inquiry_type").getAsString());
        userRow(list, 1).findViewById(R.id.btnOptionsPopUpUserList).performClick();
        Dialog again = latestDialog();
        assertTrue(again != d && checked(again, R.id.radBtnUserInquiaryOptions));
    }

    @Test
    public void websiteDisplaySettingIsSavedShownAndReset() throws Exception {
        UserList list = userList();
        userRow(list, 0).findViewById(R.id.displayWesiteBTN).performClick();
        Dialog d = latestDialog();
        // Choosing user inquiries and the invisible contact option stores a user_settings record
        // for reg_id 1 with contact_setting 1, so the invisible option maps to 1.
        assertTrue(checked(d, R.id.inq_admin));
        ((RadioButton) d.findViewById(R.id.inq_user)).performClick();
        ((RadioButton) d.findViewById(R.id.con_invisble)).performClick();
        d.findViewById(R.id.saveBTN).performClick();
        toast("User Website Display Setting Updated Successfully");
        JsonObject stored = backend.find("user_settings", "reg_id", "1");
        assertEquals("User", stored.get("inquiry_type").getAsString());
        assertEquals("1", stored.get("contact_setting").getAsString());

        UserList reloaded = loaded(next(list));
        userRow(reloaded, 0).findViewById(R.id.displayWesiteBTN).performClick();
        Dialog again = latestDialog();
        assertTrue(checked(again, R.id.inq_user));
        assertTrue(checked(again, R.id.con_invisble));
        // Reset asks for confirmation and then removes the user's own settings record.
        again.findViewById(R.id.resetBTN).performClick();
        yes();
        toast("User Website Display Setting Reset Successfully");
        waitFor(() -> backend.find("user_settings", "reg_id", "1") == null);

        // Reset, the user shows the site's default display setting.
        JsonObject defaults = backend.record("settings").getAsJsonObject("display_settings");
        // Site defaults are set to Both and contact 1 before reloading, so a user without its own
        // record must show exactly these, which differ from the User choice it had saved.
        defaults.addProperty("inquiry_type", "Both");
        defaults.addProperty("contact_setting", "1");
        UserList reset = loaded(next(reloaded));
        userRow(reset, 0).findViewById(R.id.displayWesiteBTN).performClick();
        Dialog shown = latestDialog();
        assertTrue(shown != again && checked(shown, R.id.inq_both));
        assertTrue(checked(shown, R.id.con_invisble));
    }

    /** The category grid of EditUserCategory, with the user's open categories applied. */
    private static RecyclerView grid(EditUserCategory edit) {
        // settled is needed after the adapter appears, so the ticks read are the applied open
        // categories, not the grid's first state.
        RecyclerView grid = edit.findViewById(R.id.categorycheckboxview);
        waitFor(() -> grid.getAdapter() != null);
        settled();
        return grid;
    }

    private static boolean ticked(RecyclerView grid, int i) {
        return ((CheckBox) row(grid, i).findViewById(R.id.categorycheckbox)).isChecked();
    }

    @Test
    public void openCategoriesSavedAreTickedOnReopeningFromTheLockReport() throws Exception {
        UserList list = userList();
        userRow(list, 1).findViewById(R.id.editUserImg).performClick();
        EditUserCategory edit = next(list);
        RecyclerView grid = grid(edit);
        assertEquals("Meena Shah", ((TextView) edit.findViewById(R.id.username)).getText().toString());
        // The second user starts with positions 0 and 1 ticked, stored as 1,2; unticking 1 and
        // ticking 2 leaves positions 0 and 2, saved as 1,3, so position p stands for category id p
        // + 1 in this seed data.
        assertTrue(ticked(grid, 0) && ticked(grid, 1) && !ticked(grid, 2));
        row(grid, 1).findViewById(R.id.categorycheckbox).performClick();
        row(grid, 2).findViewById(R.id.categorycheckbox).performClick();
        edit.findViewById(R.id.save).performClick();
        toast("Open categories saved.");
        assertEquals("1,3", backend.find("users", "id", "2").get("open_categories").getAsString());

        // After saving, the editor moves on to the lock report, where the second user's categories
        // 1 and 3 show by name; its edit button reopens the editor with positions 0 and 2 ticked.
        LockReport report = next(edit);
        ListView users = report.findViewById(R.id.userlistrecycleview);
        waitFor(() -> users.getAdapter() != null);
        View meena = users.getAdapter().getView(1, null, users);
        assertEquals("Mobiles, Cameras", text(meena, R.id.categorylist));
        meena.findViewById(R.id.editcategory).performClick();
        RecyclerView again = grid(next(report));
        assertTrue(ticked(again, 0) && !ticked(again, 1) && ticked(again, 2));
    }

    @Test
    public void saveWithNoCategoryListKeepsTheUsersOpenCategories() throws Exception {
        UserList list = userList();
        // The categories table is emptied after the list loads, so the editor gets no category
        // list.
        JsonArray categories = backend.table("categories");
        while (categories.size() > 0) {
            categories.remove(0);
        }
        userRow(list, 1).findViewById(R.id.editUserImg).performClick();
        EditUserCategory edit = next(list);
        // A non-progress dialog has to show before saving; the stored open categories must still
        // read 1,2 afterwards.
        latestDialog();
        edit.findViewById(R.id.save).performClick();
        quiet();
        assertEquals("1,2", backend.find("users", "id", "2").get("open_categories").getAsString());
    }

    @Test
    public void defaultSettingsResetTheUsersLocks() throws Exception {
        UserList list = userList();
        // The third user is reset to defaults once confirmed; the editor then moves on by itself,
        // the stored open categories become empty, and the lock report lists that user as Default
        // Settings.
        userRow(list, 2).findViewById(R.id.editUserImg).performClick();
        EditUserCategory edit = next(list);
        grid(edit);
        edit.findViewById(R.id.defaultsetting).performClick();
        yes();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("", backend.find("users", "id", "3").get("open_categories").getAsString());
        LockReport report = loadedReport(next(edit));
        ListView users = report.findViewById(R.id.userlistrecycleview);
        assertEquals("Default Settings", text(users.getAdapter().getView(2, null, users), R.id.categorylist));
    }

    private static LockReport loadedReport(LockReport report) {
        ListView users = report.findViewById(R.id.userlistrecycleview);
        waitFor(() -> users.getAdapter() != null);
        return report;
    }

    @Test
    public void lockReportListsEachUsersOpenCategories() throws Exception {
        LockReport report = loadedReport(fromDrawer(R.id.lockreport));
        ListView users = report.findViewById(R.id.userlistrecycleview);
        // Five users: the first is on default settings, the second's open categories 1 and 2 show
        // by name, and the third has everything locked with the company name hidden; editing the
        // third shows no ticks.
        assertEquals(5, users.getAdapter().getCount());
        View ravi = users.getAdapter().getView(0, null, users);
        assertEquals("Default Settings", text(ravi, R.id.categorylist));
        assertEquals("Mobiles, Laptops", text(users.getAdapter().getView(1, null, users), R.id.categorylist));
        View arjun = users.getAdapter().getView(2, null, users);
        assertEquals("All Category Locked", text(arjun, R.id.categorylist));
        assertEquals(View.GONE, arjun.findViewById(R.id.companyname).getVisibility());
        arjun.findViewById(R.id.editcategory).performClick();
        EditUserCategory edit = next(report);
        RecyclerView grid = grid(edit);
        assertEquals("Arjun Rao", ((TextView) edit.findViewById(R.id.username)).getText().toString());
        assertFalse(ticked(grid, 0) || ticked(grid, 1) || ticked(grid, 2));
    }
}
