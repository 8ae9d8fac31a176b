/*
 * Drives the admin app's category screens against the test backend and checks both what the
 * screens show and what the backend stores. Each test opens the category list from Home's drawer,
 * then opens the sub-category or edit screens from its rows. The helpers advance the main looper
 * until the replies arrive. loaded waits for a list's adapter, and settle then waits until no
 * progress dialog is showing. The row helpers lay a list out at a fixed size so that view holders
 * exist for the positions asked for. A screen that saves something finishes and starts a fresh
 * list screen, which next builds from the recorded intent.
 */
package com.zalravio.uddoindiaadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravio.uddoindiaadmin.utils.Constants;
import com.zalravio.uddoindiaadmin.view.Category;
import com.zalravio.uddoindiaadmin.view.NewCategory;
import com.zalravio.uddoindiaadmin.view.UpdateCategory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends BackendTest {

    /**
     * Runs before each test, after the base class's setup. It allows the camera permission for the
     * photo steps that reach the camera intent.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The category screen from the drawer, with its list arrived. */
    private Category categories() throws Exception {
        // fromDrawer signs in, starts Home through the splash screen, taps the drawer item and
        // builds the screen it started.
        Category category = fromDrawer(R.id.add_category);
        return loaded(category, R.id.category_list);
    }

    /**
     * Waits only until an adapter is set, so it also returns for a list that arrives empty. settle
     * then lets any request still running finish.
     */
    private static <T extends Activity> T loaded(T activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        waitFor(() -> rv.getAdapter() != null);
        settle();
        return activity;
    }

    /** Waits until no request is in flight: every progress dialog shown so far is gone. */
    private static void settle() {
        // ShadowDialog keeps every dialog shown since the test began. The check passes once none
        // of the ProgressDialogs among them is still showing, and at once if none was shown.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * An exact 480 by 2000 layout gives holders only to the rows that fit. For a position outside
     * it, findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView rv = activity.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the lock shows once the view of row from is bound to row to, as a reused view is. */
    @SuppressWarnings("unchecked")
    private static boolean lockWhenReused(Activity activity, int listId, int from, int to) {
        // The from row must already be laid out, or the holder is null; the caller's earlier row
        // or name calls do that.
        RecyclerView rv = activity.findViewById(listId);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(from);
        // Checks that the lock shows before rebinding, so a false result can only come from the
        // rebind clearing it.
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.category_status)).getDrawable());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(holder, to);
        return ((ImageView) holder.itemView.findViewById(R.id.category_status)).getDrawable() != null;
    }

    private static String name(Activity activity, int listId, int position) {
        return ((TextView) row(activity, listId, position).findViewById(R.id.category_name_txt)).getText().toString();
    }

    /** The sub-category screen of the category in the given row, with its list arrived. */
    private static NewCategory subCategories(Category category, int position) throws Exception {
        row(category, R.id.category_list, position).findViewById(R.id.ll_subcategory).performClick();
        return loaded(next(category), R.id.sub_category_list);
    }

    private static String dialogMessage() {
        // Reads the standard message view, which an AlertDialog built with a message fills.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Takes a photo through the screen's upload button and its "Add Photo!" dialog. */
    private static void takePhoto(Activity activity, int uploadId) {
        // The upload button must open an AlertDialog with an item list; its first item is clicked.
        activity.findViewById(uploadId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The camera intent the screen started is answered with RESULT_OK and a 40 by 30 bitmap in
        // the "data" extra, which is where an image-capture reply carries its thumbnail.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, result);
    }

    private void assertServed(JsonObject row) throws Exception {
        // Checks both ends: the stored file name exists in the backend's upload folder, and the
        // URL the app builds from it answers 200.
        String image = row.get("image").getAsString();
        assertTrue(new File(backend.uploads, image).isFile());
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.IMAGE_UPLOAD_URL_LINK + image).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void listShowsParentCategoriesWithTheirSubCategoryCounts() throws Exception {
        // The seeded data gives three parent categories: Mobiles with two sub-categories, then
        // Laptops, then Cameras with none.
        Category category = categories();
        assertEquals(3, ((RecyclerView) category.findViewById(R.id.category_list)).getAdapter().getItemCount());
        assertEquals("Mobiles", name(category, R.id.category_list, 0));
        assertEquals("Total sub category 2",
                ((TextView) row(category, R.id.category_list, 0).findViewById(R.id.category_count)).getText().toString());
        assertEquals("Total sub category 0",
                ((TextView) row(category, R.id.category_list, 2).findViewById(R.id.category_count)).getText().toString());
        // Laptops is locked; its view, reused for Cameras, shows no lock.
        assertFalse(lockWhenReused(category, R.id.category_list, 1, 2));
    }

    @Test
    public void addCategoryWithPhotoShowsItInTheListWithItsServedImage() throws Exception {
        Category category = categories();
        category.findViewById(R.id.add_category).performClick();
        NewCategory add = next(category);
        // An empty name and no photo only raise the validation dialog; nothing is sent.
        add.findViewById(R.id.add_btn).performClick();
        assertEquals("CategoryName and image should not be empty.", dialogMessage());

        ((EditText) add.findViewById(R.id.categoryname_edt)).setText("Tablets");
        takePhoto(add, R.id.upload_btn);
        add.findViewById(R.id.add_btn).performClick();
        // The screen finishes after the reply and starts the list again, where Tablets follows the
        // three seeded rows at position 3.
        waitFor(add::isFinishing);

        Category list = loaded(next(add), R.id.category_list);
        assertEquals("Tablets", name(list, R.id.category_list, 3));
        assertServed(backend.find("categories", "name", "Tablets"));
    }

    @Test
    public void addSubCategoryWithNameOnlyShowsItUnderItsCategory() throws Exception {
        // Row 1 is Laptops, so the new sub-category must be stored with parent_id 2.
        NewCategory sub = subCategories(categories(), 1);
        sub.findViewById(R.id.add_btn).performClick();
        assertEquals("CategoryName should not be empty.", dialogMessage());

        ((EditText) sub.findViewById(R.id.categoryname_edt)).setText("Ultrabooks");
        sub.findViewById(R.id.add_btn).performClick();
        waitFor(sub::isFinishing);

        // Reopens the sub-categories from the reloaded list and waits for two rows, Ultrabooks at
        // position 1.
        NewCategory again = subCategories(loaded(next(sub), R.id.category_list), 1);
        RecyclerView rv = again.findViewById(R.id.sub_category_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Ultrabooks", name(again, R.id.sub_category_list, 1));
        assertEquals("2", backend.find("categories", "name", "Ultrabooks").get("parent_id").getAsString());
    }

    @Test
    public void subCategoryScreenListsTheCategorysSubCategories() throws Exception {
        // Locks Feature phones (id 5, row 1) in the backend's data before the screen loads it, so
        // its row shows the lock that rebinding to row 0 must clear.
        backend.find("categories", "id", "5").addProperty("category_status", "lock");
        NewCategory sub = subCategories(categories(), 0);
        assertEquals(2, ((RecyclerView) sub.findViewById(R.id.sub_category_list)).getAdapter().getItemCount());
        assertEquals("Smart phones", name(sub, R.id.sub_category_list, 0));
        assertEquals("Feature phones", name(sub, R.id.sub_category_list, 1));
        assertFalse(lockWhenReused(sub, R.id.sub_category_list, 1, 0));
    }

    /** Long-presses the row at from, drags it down by the given number of rows, and lets go. */
    private static void drag(Activity activity, int listId, int from, int rows) {
        RecyclerView rv = activity.findViewById(listId);
        // Presses the row's centre, then advances the looper's clock past the long-press timeout
        // plus 100 ms so the press turns into a drag.
        View v = row(activity, listId, from);
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The first move only makes the list take the gesture over from the row.
        for (int i = 0; i <= rows; i++) {
            // After the take-over move, each move goes down 1.2 row heights, enough to cross into
            // the next row. For rows 1 the moves land at y and at y plus 1.2h. With rows 0 only
            // the take-over move at the pressed spot is sent, so the row is let go where it was
            // pressed.
            y += i == 0 ? 0 : v.getHeight() * 1.2f;
            // Lays the list out again so the next move sees the rows where the previous swap put
            // them.
            row(activity, listId, 0);
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags as drag does, then waits for the screen's reload after the reorder is saved. */
    private static <T extends Activity> T dragged(T activity, int listId, int rows) throws Exception {
        drag(activity, listId, 0, rows);
        waitFor(() -> {
            // idleFor moves the looper's clock forward by 200 ms, so delayed posts run as well as
            // those already due. The wait ends when the screen has started its own reload.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return loaded(next(activity), listId);
    }

    /** Long-presses the first row and lets it go without moving it: nothing is saved or reloaded. */
    private static void assertPressAloneSavesNothing(Activity activity, int listId) {
        drag(activity, listId, 0, 0);
        // Lets any request finish, then gives 1.5 s of looper time for a delayed reload. No
        // started activity means no reload followed the press.
        quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void dragReordersCategoriesAndTheOrderHoldsAfterTheReload() throws Exception {
        // Dragging Mobiles down one row puts Laptops first, and the backend must store id 2 at
        // sequence 1.
        Category reloaded = dragged(categories(), R.id.category_list, 1);
        assertEquals("Laptops", name(reloaded, R.id.category_list, 0));
        assertEquals("Mobiles", name(reloaded, R.id.category_list, 1));
        assertPressAloneSavesNothing(reloaded, R.id.category_list);
        assertEquals("1", backend.find("categories", "id", "2").get("sequence").getAsString());
    }

    /** Taps a view in a row by touches sent to the list, as a finger does. */
    private static void tap(RecyclerView rv, View v) {
        int[] at = new int[2];
        int[] list = new int[2];
        v.getLocationInWindow(at);
        rv.getLocationInWindow(list);
        // Touch coordinates sent to the list are in its own frame, so the view's window position
        // is taken relative to the list's, then moved to the view's centre.
        float x = at[0] - list[0] + v.getWidth() / 2f;
        float y = at[1] - list[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well short of a long press. The idle then runs the
        // click that the view posts on release.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragReordersSubCategoriesAndAPressAloneLeavesTheRowsTappable() throws Exception {
        // The screen loads its list at start and again on resume.
        NewCategory sub = subCategories(categories(), 0);
        // The press alone must leave the rows tappable, which the touch-driven delete tap then
        // checks.
        assertPressAloneSavesNothing(sub, R.id.sub_category_list);
        // The rows still take taps after it.
        tap(sub.findViewById(R.id.sub_category_list), row(sub, R.id.sub_category_list, 1).findViewById(R.id.delete_img));
        assertEquals("Are you sure you want to Delete Sub Category?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        NewCategory reloaded = dragged(sub, R.id.sub_category_list, 1);
        assertEquals("Feature phones", name(reloaded, R.id.sub_category_list, 0));
        assertEquals("Smart phones", name(reloaded, R.id.sub_category_list, 1));
    }

    @Test
    public void hideAndShowAreStoredForCategoriesAndSubCategories() throws Exception {
        Category category = categories();
        // Row 2 is Cameras, id 3; its unhide button must store "show".
        row(category, R.id.category_list, 2).findViewById(R.id.unhide).performClick();
        waitFor(() -> backend.find("categories", "id", "3").get("hideorshow").getAsString().equals("show"));

        NewCategory sub = subCategories(category, 0);
        // Row 0 is Smart phones, id 4; hide must store "hide".
        row(sub, R.id.sub_category_list, 0).findViewById(R.id.hide).performClick();
        waitFor(() -> backend.find("categories", "id", "4").get("hideorshow").getAsString().equals("hide"));
    }

    @Test
    public void deleteRefusesACategoryWithSubCategoriesAndRemovesOthers() throws Exception {
        Category category = categories();
        // Mobiles has sub-categories, so its delete only shows the refusal message.
        row(category, R.id.category_list, 0).findViewById(R.id.delete_img).performClick();
        assertEquals("Please remove all sub category then remove category. ", dialogMessage());

        // Cameras has none, so yes removes it; the list drops to two rows and the backend no
        // longer has id 3.
        row(category, R.id.category_list, 2).findViewById(R.id.delete_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rv = category.findViewById(R.id.category_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertNull(backend.find("categories", "id", "3"));

        NewCategory sub = subCategories(category, 0);
        // Row 1 of Mobiles' sub-categories is Feature phones, id 5.
        row(sub, R.id.sub_category_list, 1).findViewById(R.id.delete_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView subs = sub.findViewById(R.id.sub_category_list);
        waitFor(() -> subs.getAdapter().getItemCount() == 1);
        assertNull(backend.find("categories", "id", "5"));
    }

    @Test
    public void editCategoryShowsItsSubCategoriesAndSavesNameAndImage() throws Exception {
        Category category = categories();
        row(category, R.id.category_list, 0).findViewById(R.id.updateCategoryIMG).performClick();
        // The edit screen of Mobiles lists its sub-categories, Smart phones first.
        UpdateCategory edit = loaded(next(category), R.id.rv_subcategory);
        assertEquals("Smart phones", name(edit, R.id.rv_subcategory, 0));

        ((EditText) edit.findViewById(R.id.UP_category_Name)).setText("Phones");
        takePhoto(edit, R.id.UP_uploadBTN);
        edit.findViewById(R.id.saveBTN).performClick();
        waitFor(edit::isFinishing);
        Category list = loaded(next(edit), R.id.category_list);
        assertEquals("Phones", name(list, R.id.category_list, 0));
        JsonObject stored = backend.find("categories", "id", "1");
        // A new photo must replace the seeded image name with an uploaded file that the backend
        // serves.
        assertNotEquals("cat_mobiles.png", stored.get("image").getAsString());
        assertServed(stored);
    }

    @Test
    public void editSubCategorySavesItsNameUnderItsParent() throws Exception {
        NewCategory sub = subCategories(categories(), 0);
        row(sub, R.id.sub_category_list, 1).findViewById(R.id.updateCategoryIMG).performClick();
        UpdateCategory edit = next(sub);
        // The edit screen has no list to wait for here, so only its running requests are awaited.
        settle();
        ((EditText) edit.findViewById(R.id.UP_category_Name)).setText("Basic phones");
        edit.findViewById(R.id.saveBTN).performClick();
        waitFor(edit::isFinishing);
        JsonObject stored = backend.find("categories", "id", "5");
        // Saving with only a new name must keep the parent (1) and the seeded image.
        assertEquals("Basic phones", stored.get("name").getAsString());
        assertEquals("1", stored.get("parent_id").getAsString());
        assertEquals("sub_feature.png", stored.get("image").getAsString());
    }
}
