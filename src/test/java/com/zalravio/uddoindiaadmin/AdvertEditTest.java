/*
 * Robolectric scenarios for posting and editing advertisements, driven through the real screens
 * against the backend inherited from BackendTest. Each scenario opens a form through postForm or
 * editForm and fills views with pick and text. It answers started-for-result screens by hand with
 * receiveResult or giveBack, then waits with waitFor until the expected dialog message or table
 * change appears, and reads rows through advert and backend.table. Picked files are served from
 * disk by served, so their content uris have no path behind them. The advertise table starts with
 * five rows, so the first post becomes id 6.
 */
package com.zalravio.uddoindiaadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.uddoindiaadmin.view.AddAudioActivity;
import com.zalravio.uddoindiaadmin.view.AddBulkImages;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.AudioPlayActivity;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.PostAdvActivity;
import com.zalravio.uddoindiaadmin.view.SetProductPriceActivity;
import com.zalravio.uddoindiaadmin.view.UpdateProductPriceActivity;
import com.zalravio.uddoindiaadmin.view.UserAdvDataUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvertEditTest extends BackendTest {

    /** Answers the content type of a picked document, as a documents provider does. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A null cursor leaves nothing to read by column, so the document's bytes can be reached
         * only through the stream registered in served.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant goes to the application, so every screen opened afterwards finds camera and
        // image-reading permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /** Home's FAB opens the form; waits for its category list. */
    private PostAdvActivity postForm() throws Exception {
        grant();
        Home home = home();
        home.findViewById(R.id.fabtext).performClick();
        PostAdvActivity form = next(home);
        BetterSpinner category = form.findViewById(R.id.cetegorySpin1);
        // The category list arrives asynchronously; until then getAdapter() is null and pick would
        // fail on it.
        waitFor(() -> category.getAdapter() != null);
        return form;
    }

    /** Home, Mobiles, Smart phones, then the edit button on advertisement 1's row: the edit screen, loaded. */
    private UserAdvDataUpdate editForm() throws Exception {
        grant();
        AdvertiseList list = smartPhones();
        View nova = row(list.findViewById(R.id.advtListView), 0);
        // Row 0 is checked to be advertisement 1 before its edit button is used, since callers
        // read advert("1") afterwards.
        assertEquals("Galaxy Nova 5G", text(nova, R.id.advTitle));
        nova.findViewById(R.id.addUpdateImg).performClick();
        UserAdvDataUpdate form = next(list);
        BetterSpinner sub = form.findViewById(R.id.subcetegorySpin1);
        // The sub-category text appears only once the advertisement's data has loaded into the
        // form.
        waitFor(() -> "Smart phones".equals(sub.getText().toString()));
        quiet();
        return form;
    }

    /** Picks an entry of a drop-down as a tap on it does. */
    private static void pick(BetterSpinner spinner, String name) {
        ListAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(name)) {
                // The false argument sets the text without running the drop-down filter.
                spinner.setText(name, false);
                // The listener gets the entry's index as both position and id, with no parent or
                // row view.
                spinner.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        // An absent entry fails with its name instead of leaving the spinner unchanged.
        throw new AssertionError("no " + name);
    }

    /** The message of the dialog shown last, "" with none. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs without a message view, such as list dialogs, also read as "".
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * setText runs the field's text watchers, which is how the price screens recompute the final
     * price as values are typed.
     */
    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Hands the result of a screen started for a result back to its caller. */
    private static void giveBack(Activity caller, ShadowActivity.IntentForResult started, Activity child) {
        // The child's result code and data reach the caller as though the child had finished
        // normally; the started intent pairs the result with its request.
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A picked PDF as a documents provider hands it over: a document id, not a path. */
    private static void pickPdf(Activity form) throws Exception {
        // Registering the provider under test.documents lets the resolver answer the uri's type as
        // application/pdf.
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        File pdf = new File(Files.createTempDirectory("pick").toFile(), "brochure.pdf");
        // A few bytes starting with a PDF header are enough content to copy and upload.
        Files.write(pdf.toPath(), "%PDF-1.4 test".getBytes());
        form.findViewById(R.id.advpdf).performClick();
        // The pdf button must have started an activity for a result; its intent is what the result
        // is matched against.
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(served("content://test.documents/document/primary:Download/brochure.pdf", pdf)));
    }

    /** A content uri whose content the resolver serves from the file; it has no path to look up. */
    private static Uri served(String uri, File file) {
        Uri content = Uri.parse(uri);
        // Each open of the uri gets a fresh stream on the file, so the content can be read more
        // than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(content, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // A Supplier cannot throw checked exceptions, so a missing file surfaces as a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        });
        return content;
    }

    /**
     * Cancels the camera, then picks a picture of a provider that has no path for it, through the
     * screen's "Add Photo!" dialog opened by the button.
     */
    private static void cancelCameraThenPickPicture(Activity screen, int button) {
        shadowOf(screen).receiveResult(addPhoto(screen, button, 0).intent, Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(addPhoto(screen, button, 1).intent, Activity.RESULT_OK,
                new Intent().setData(served("content://test.pictures/picture/7", new File(seedImages().get(0)))));
    }

    /** Taps the button and the item of the "Add Photo!" dialog it opens: the screen started for its result. */
    private static ShadowActivity.IntentForResult addPhoto(Activity screen, int button, int item) {
        screen.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Each call consumes one started-for-result intent, so results pair with requests in call
        // order.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static void pickKey(Activity form, int button, int index) {
        form.findViewById(button).performClick();
        // The key dialog can appear after the click returns, so the wait checks that the latest
        // dialog really holds the key list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.microKeyDisplayRecycleView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the key at index and pressing OK hands the chosen key to the form.
        row(dialog.findViewById(R.id.microKeyDisplayRecycleView), index)
                .findViewById(R.id.microKeyNameCheck).performClick();
        dialog.findViewById(R.id.mkDataOkBTN).performClick();
    }

    private static ArrayList<String> seedImages() {
        // Resolved against the working directory and made absolute, so the receiving screens get
        // usable paths.
        return new ArrayList<>(Arrays.asList(new File("stubs/backend/seed/uploads/cat_mobiles.png").getAbsolutePath(),
                new File("stubs/backend/seed/uploads/cat_laptops.png").getAbsolutePath()));
    }

    private JsonObject advert(String id) {
        return backend.find("advertise", "id", id);
    }

    @Test
    public void postsAnAdvertisementWithPriceAndPdfFromHomesFab() throws Exception {
        PostAdvActivity form = postForm();
        pick(form.findViewById(R.id.cetegorySpin1), "Mobiles");
        BetterSpinner sub = form.findViewById(R.id.subcetegorySpin1);
        // Mobiles lists two sub-categories; picking before both arrive could miss Feature phones.
        waitFor(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 2);
        pick(sub, "Feature phones");
        text(form, R.id.advTitleED, "Basic phone");
        text(form, R.id.discriptionED, "It's sturdy");
        text(form, R.id.adv_product_id, "BP-7");
        text(form, R.id.advLinkED, "www.example.com/bp");
        form.findViewById(R.id.setProductPrice).performClick();
        Activity price = next(form);
        text(price, R.id.edtMRPPrice, "500");
        text(price, R.id.edtDiscount, "10");
        price.findViewById(R.id.btnSubmit).performClick();
        assertTrue(price.isFinishing());
        pickPdf(form);
        assertEquals("brochure.pdf", ((TextView) form.findViewById(R.id.advpdfshow)).getText().toString());
        cancelCameraThenPickPicture(form, R.id.cemeraImage);

        form.findViewById(R.id.adv_next).performClick();
        // Posting is asynchronous; the success message marks the point where the new row exists.
        waitFor(() -> form.getString(R.string.adv_posted).equals(message()));
        assertEquals(6, backend.table("advertise").size());
        JsonObject adv = advert("6");
        assertEquals("5", adv.get("category_id").getAsString());
        assertEquals("Basic phone", adv.get("adv_title").getAsString());
        // The apostrophe in "It's sturdy" is stored as a space.
        assertEquals("It s sturdy", adv.get("adv_description").getAsString());
        assertEquals("BP-7", adv.get("product_id").getAsString());
        assertEquals("500", adv.get("price").getAsString());
        // 500 with a 10 % discount: 500 - 50 = 450.0.
        assertEquals("450.0", adv.get("final_price").getAsString());
        assertTrue(adv.get("advertise_pdf").getAsString().endsWith("brochure.pdf"));
        // The stored pdf and image names are resolved in the backend's pdfs and uploads folders.
        assertTrue(new File(backend.pdfs, adv.get("advertise_pdf").getAsString()).isFile());
        assertTrue(new File(backend.uploads, adv.get("adv_scndimg").getAsString()).isFile());
    }

    private static String finalPrice(Activity price) {
        return ((EditText) price.findViewById(R.id.edtFinalPrice)).getText().toString();
    }

    @Test
    public void priceScreensComputeTheFinalPriceInACommaLocaleAndFromALoneDecimalPoint() {
        Locale locale = Locale.getDefault();
        // Under GERMANY the decimal separator is a comma, yet the expected values still use a
        // point.
        Locale.setDefault(Locale.GERMANY);
        try {
            for (Class<? extends Activity> screen : Arrays.asList(SetProductPriceActivity.class, UpdateProductPriceActivity.class)) {
                // Each screen is built on its own, with no form that started it.
                Activity price = Robolectric.buildActivity(screen).setup().get();
                text(price, R.id.edtMRPPrice, "500");
                text(price, R.id.edtDiscount, "10");
                assertEquals("450.0", finalPrice(price));
                text(price, R.id.edtMRPPrice, "600");
                // Changing only the MRP reuses the discount: 600 less 10 % is 540.0.
                assertEquals("540.0", finalPrice(price));
                // A decimal point typed first reads as 0.
                text(price, R.id.edtMRPPrice, ".");
                assertEquals("0.0", finalPrice(price));
                text(price, R.id.edtMRPPrice, "600");
                text(price, R.id.edtDiscount, ".");
                // A lone point as the discount counts as 0, leaving the MRP of 600 as the final
                // price.
                assertEquals("600.0", finalPrice(price));
            }
        } finally {
            // The default locale is process-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void missingSubCategoryOrTitleShowsTheScreensMessage() throws Exception {
        PostAdvActivity form = postForm();
        pick(form.findViewById(R.id.cetegorySpin1), "Mobiles");
        // The message is read right after the click, so this check answers without waiting on the
        // backend.
        form.findViewById(R.id.adv_next).performClick();
        assertEquals("Please select sub category", message());
        text(form, R.id.advTitleED, "x");
        // Typing and then clearing the title gives the field's watcher a change to an empty value,
        // which sets the error.
        text(form, R.id.advTitleED, "");
        assertEquals(form.getString(R.string.err_msg_adv_title),
                ((TextInputLayout) form.findViewById(R.id.input_layout_adv_title)).getError().toString());
        // Still the five seeded rows, so nothing was posted.
        assertEquals(5, backend.table("advertise").size());
    }

    @Test
    public void microKeysGoIntoTitleAndDescriptionOnBothScreens() throws Exception {
        PostAdvActivity post = postForm();
        pickKey(post, R.id.addMicroKeyOne, 1);
        // Key 1 of the list is written into the title; trim drops the spacing around it.
        assertEquals("One year warranty", ((EditText) post.findViewById(R.id.advTitleED)).getText().toString().trim());
        pickKey(post, R.id.addMicroKeytwo, 0);
        // Key 0 lands in the description through the second key button.
        assertEquals("Free delivery", ((EditText) post.findViewById(R.id.discriptionED)).getText().toString().trim());

        UserAdvDataUpdate edit = editForm();
        // The edit screen lists the keys of the advertisement's poster (reg_id 11), not the admin's.
        pickKey(edit, R.id.addMicroKeytwoUpdate, 0);
        // The key is appended after the existing description, separated by whitespace that may
        // include line breaks.
        assertTrue(((EditText) edit.findViewById(R.id.advDiscriptionUpdate)).getText().toString()
                .matches("(?s)A 5G phone with a large screen\\.\\s+#BestPrice\\s*"));
    }

    /** Taps the button, saves the AddAudioActivity it opens with the given title and hands back its result. */
    private static void saveAudio(Activity form, View button, String title) {
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The audio screen is built from the very intent the form started, so it sees whatever
        // extras the form put in it.
        AddAudioActivity audio = Robolectric.buildActivity(AddAudioActivity.class, started.intent).setup().get();
        text(audio, R.id.audio_title, title);
        text(audio, R.id.audio_code, "<iframe></iframe>");
        text(audio, R.id.audio_place, "Delhi");
        text(audio, R.id.audio_language, "English");
        text(audio, R.id.audio_duration, "1:00");
        audio.findViewById(R.id.audio_save).performClick();
        // Saving may finish later, so the result is handed back only once the screen is finishing.
        waitFor(audio::isFinishing);
        giveBack(form, started, audio);
    }

    private static String audioName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_audio_name)).getText().toString();
    }

    @Test
    public void audioEntriesAreAddedSentEditedPlayedAndDeleted() throws Exception {
        PostAdvActivity post = postForm();
        pick(post.findViewById(R.id.cetegorySpin1), "Mobiles");
        BetterSpinner sub = post.findViewById(R.id.subcetegorySpin1);
        waitFor(() -> sub.getAdapter() != null);
        pick(sub, "Smart phones");
        View add = post.findViewById(R.id.addaudioBtn);
        saveAudio(post, add, "Intro");
        RecyclerView list = post.findViewById(R.id.rv_audio_list);
        assertEquals("Intro", audioName(list, 0));
        // The audio block is shown while the list has entries and hidden again when it empties.
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_main_audio).getVisibility());
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, post.findViewById(R.id.ll_main_audio).getVisibility());
        saveAudio(post, add, "Intro");
        saveAudio(post, add, "Review");
        saveAudio(post, add, "Extra");
        // Row 2 is "Extra"; after deleting it, editing row 0 leaves "Intro v2" and "Review".
        row(list, 2).findViewById(R.id.iv_delete).performClick();
        saveAudio(post, row(list, 0).findViewById(R.id.iv_edit), "Intro v2");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Intro v2", audioName(list, 0));
        post.findViewById(R.id.adv_next).performClick();
        waitFor(() -> post.getString(R.string.adv_posted).equals(message()));
        assertEquals(6, backend.table("advertise").size());
        JsonArray sent = advert("6").getAsJsonArray("audio");
        assertEquals(2, sent.size());
        assertEquals("Intro v2", sent.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("<iframe></iframe>", sent.get(0).getAsJsonObject().get("embadCode").getAsString());
        assertEquals("Review", sent.get(1).getAsJsonObject().get("title").getAsString());
        // Each entry gets its own id, after the seeded ones (1 and 2).
        assertEquals("3", sent.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("4", sent.get(1).getAsJsonObject().get("id").getAsString());

        // Advertisement 1 starts with two stored audio entries, listed as the first rows.
        UserAdvDataUpdate edit = editForm();
        RecyclerView audios = edit.findViewById(R.id.rv_audio_list);
        saveAudio(edit, edit.findViewById(R.id.addaudioBtn), "Tour");
        saveAudio(edit, row(audios, 0).findViewById(R.id.iv_edit), "Phone talk 2");
        // Editing a stored entry updates advertisement 1's first audio at once, before the form is
        // saved.
        assertEquals("Phone talk 2", advert("1").getAsJsonArray("audio").get(0).getAsJsonObject().get("title").getAsString());
        // A new entry is still added after that edit, and an unsent entry, edited, stays one row.
        saveAudio(edit, edit.findViewById(R.id.addaudioBtn), "Outro");
        saveAudio(edit, row(audios, 2).findViewById(R.id.iv_edit), "Tour v2");
        // Two stored entries plus Tour and Outro make four rows.
        assertEquals(4, audios.getAdapter().getItemCount());
        assertEquals("Phone talk 2", audioName(audios, 0));
        assertEquals("Tour v2", audioName(audios, 2));
        // The second stored entry is untouched by the edit of the first.
        assertEquals("Camera tips", advert("1").getAsJsonArray("audio").get(1).getAsJsonObject().get("title").getAsString());

        row(audios, 0).findViewById(R.id.audioImg).performClick();
        Intent play = shadowOf(edit).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play screen receives the tapped entry's stored embed code under "code".
        assertEquals(advert("1").getAsJsonArray("audio").get(0).getAsJsonObject().get("embadCode").getAsString(),
                play.getStringExtra("code"));

        row(audios, 0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting a stored entry asks for confirmation; after it, advertisement 1 keeps one audio
        // entry and the list drops from four rows to three.
        waitFor(() -> advert("1").getAsJsonArray("audio").size() == 1 && audios.getAdapter().getItemCount() == 3);
        assertEquals("Camera tips", advert("1").getAsJsonArray("audio").get(0).getAsJsonObject().get("title").getAsString());
        // Saving the form stores each new entry once, and no copy of the stored entry edited above.
        edit.findViewById(R.id.adv_save).performClick();
        waitFor(() -> edit.getString(R.string.adv_updated).equals(message()));
        JsonArray stored = advert("1").getAsJsonArray("audio");
        // One stored entry left, plus Tour v2 and Outro: three.
        assertEquals(3, stored.size());
        assertEquals("Tour v2", stored.get(1).getAsJsonObject().get("title").getAsString());
        assertEquals("Outro", stored.get(2).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void bulkUploadPostsEachPickedImageIntoTheCategory() throws Exception {
        PostAdvActivity post = postForm();
        post.findViewById(R.id.bulkImage).performClick();
        AddBulkImages bulk = next(post);
        BetterSpinner category = bulk.findViewById(R.id.cetegorySpin);
        // The bulk screen has its own category spinner, also filled asynchronously.
        waitFor(() -> category.getAdapter() != null);
        pick(category, "Mobiles");
        BetterSpinner sub = bulk.findViewById(R.id.subcetegorySpin1);
        waitFor(() -> sub.getAdapter() != null);
        pick(sub, "Feature phones");
        bulk.findViewById(R.id.postbulkbtn).performClick();
        bulk.findViewById(R.id.gallaryImage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(bulk).getNextStartedActivityForResult();
        // Both seed images come back as the picker's selection.
        shadowOf(bulk).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, seedImages()));
        bulk.findViewById(R.id.postImagesbtn).performClick();
        waitFor(() -> bulk.getString(R.string.bulk_adv_posted).equals(message()));
        // Two picked images add two advertisements, ids 6 and 7, after the five seeded ones.
        assertEquals(7, backend.table("advertise").size());
        assertEquals("5", advert("6").get("category_id").getAsString());
        assertEquals("5", advert("7").get("category_id").getAsString());
    }

    @Test
    public void editSavesFieldsPriceAndANewPdf() throws Exception {
        UserAdvDataUpdate edit = editForm();
        // The edit field reads "galaxy" in lower case, while the list row showed "Galaxy".
        assertEquals("galaxy Nova 5G", ((EditText) edit.findViewById(R.id.advTitleUpdate)).getText().toString());
        text(edit, R.id.advTitleUpdate, "galaxy Nova 5G Plus");
        edit.findViewById(R.id.setProductPrice).performClick();
        Activity price = next(edit);
        // The price screen opens with the stored MRP of 20000.
        assertEquals("20000", ((EditText) price.findViewById(R.id.edtMRPPrice)).getText().toString());
        text(price, R.id.edtMRPPrice, "2000");
        // Only the MRP changes; the discount kept at 10 gives 2000 - 200 = 1800.0 below.
        price.findViewById(R.id.btnSubmit).performClick();
        pickPdf(edit);
        cancelCameraThenPickPicture(edit, R.id.cemeraImageForSingleAdvertise);
        // Another category drops the sub-category, until one of its own is picked.
        BetterSpinner category = edit.findViewById(R.id.cetegorySpinUpdate);
        // The touch makes the spinner fill its list; the wait expects the three categories.
        category.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> category.getAdapter().getCount() == 3);
        pick(category, "Laptops");
        BetterSpinner sub = edit.findViewById(R.id.subcetegorySpin1);
        // Gaming laptops heading the list shows that Laptops' sub-categories have replaced those
        // of Mobiles.
        waitFor(() -> "Gaming laptops".equals(sub.getAdapter().getItem(0)));
        edit.findViewById(R.id.adv_save).performClick();
        // With the old sub-category dropped, saving stops at once with this message.
        assertEquals("Please select sub category", message());
        pick(sub, "Gaming laptops");
        edit.findViewById(R.id.adv_save).performClick();
        waitFor(() -> edit.getString(R.string.adv_updated).equals(message()));
        JsonObject adv = advert("1");
        assertEquals("galaxy Nova 5G Plus", adv.get("adv_title").getAsString());
        assertEquals("6", adv.get("category_id").getAsString());
        // The main image is now the picked picture, no longer the seeded adv_nova.png.
        assertNotEquals("adv_nova.png", adv.get("adv_scndimg").getAsString());
        assertTrue(new File(backend.uploads, adv.get("adv_scndimg").getAsString()).isFile());
        assertEquals("2000", adv.get("price").getAsString());
        assertEquals("1800.0", adv.get("final_price").getAsString());
        assertTrue(adv.get("advertise_pdf").getAsString().endsWith("brochure.pdf"));
    }

    @Test
    public void editScreenDeletesPdfAndMainImageAddsImagesAndRemovesASliderImage() throws Exception {
        // The value is set on the row advert returns, and the next check expects the edit screen
        // to show it.
        advert("1").addProperty("advertise_pdf", "old.pdf");
        UserAdvDataUpdate edit = editForm();
        assertEquals("old.pdf", ((TextView) edit.findViewById(R.id.advpdfshow)).getText().toString());
        // Removing the pdf asks for confirmation; the positive button goes ahead.
        edit.findViewById(R.id.userAdvOwnImageRemovePdfLink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> advert("1").get("advertise_pdf").getAsString().isEmpty());

        // A fresh edit screen is opened for each step, so each one starts from the stored state.
        edit = editForm();
        // The main image is deleted without a confirmation dialog.
        edit.findViewById(R.id.deleteSingleImageAdvImageButton).performClick();
        waitFor(() -> advert("1").get("adv_scndimg").getAsString().isEmpty());

        edit = editForm();
        edit.findViewById(R.id.tvUploadMoreImagesUserProfile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, seedImages()));
        edit.findViewById(R.id.sendSelectedImagesToServerUserProfile).performClick();
        UserAdvDataUpdate more = edit;
        waitFor(() -> more.getString(R.string.adv_user_image_upload_msg).equals(message()));
        // The screen goes on to the images list 2 s later.
        waitFor(more::isFinishing);
        // Three seeded image rows of advertisement 1, then the two picked ones.
        JsonArray rows = backend.table("adv_images");
        assertEquals(5, rows.size());
        // Both new rows belong to advertisement 1.
        assertEquals("1", rows.get(3).getAsJsonObject().get("adv_id").getAsString());
        assertEquals("1", rows.get(4).getAsJsonObject().get("adv_id").getAsString());

        edit = editForm();
        ViewPager slider = edit.findViewById(R.id.advUpdateViewPager);
        // The pager creates its page views only when measured and laid out; before that
        // getChildAt(0) has nothing to return.
        slider.measure(0, 0);
        slider.layout(0, 0, 1000, 1000);
        slider.getChildAt(0).findViewById(R.id.removeFab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> advert("1").getAsJsonArray("images").size() == 0);
    }

    @Test
    public void editScreenSetsTheMainImageLinkAndReplacesASliderImage() throws Exception {
        UserAdvDataUpdate edit = editForm();
        // The main-image text opens a separate screen for the image and its link.
        edit.findViewById(R.id.textViewForSingleImage).performClick();
        Activity main = next(edit);
        text(main, R.id.urlForSingleImageInUserProfile, "www.example.com/offer");
        main.findViewById(R.id.ButtonSaveUserProfileAdv_image).performClick();
        waitFor(() -> "www.example.com/offer".equals(advert("1").get("img_url_link").getAsString()));
        // Saving just a link leaves the stored main image as it was.
        assertEquals("adv_nova.png", advert("1").get("adv_scndimg").getAsString());

        edit = editForm();
        edit.findViewById(R.id.textViewForSingleImage).performClick();
        Activity picked = next(edit);
        // Here the picture comes through the main-image screen's own camera button.
        cancelCameraThenPickPicture(picked, R.id.ImageButtonCemeraImageForSingleAdvertise);
        picked.findViewById(R.id.ButtonSaveUserProfileAdv_image).performClick();
        waitFor(() -> !"adv_nova.png".equals(advert("1").get("adv_scndimg").getAsString()));
        assertTrue(new File(backend.uploads, advert("1").get("adv_scndimg").getAsString()).isFile());

        edit = editForm();
        ViewPager slider = edit.findViewById(R.id.advUpdateViewPager);
        slider.measure(0, 0);
        slider.layout(0, 0, 1000, 1000);
        slider.getChildAt(0).findViewById(R.id.cemeraFabUpdate).performClick();
        Activity photo = next(edit);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The screen opened by the slider's camera button shows a platform AlertDialog, not the
        // support one; item 1 starts the picker taken here.
        ShadowActivity.IntentForResult picker = shadowOf(photo).getNextStartedActivityForResult();
        // Unlike the other picks, this is a file uri naming a seed image directly.
        shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(seedImages().get(0)))));
        waitFor(() -> !"adv_nova.png".equals(advert("1").getAsJsonArray("images").get(0).getAsJsonObject().get("image").getAsString()));
        String image = advert("1").getAsJsonArray("images").get(0).getAsJsonObject().get("image").getAsString();
        // The stored upload has content, not just a name.
        assertTrue(new File(backend.uploads, image).length() > 0);
    }
}
