/*
 * Drives the slider-image, dynamic-link and advertisement-audio screens through Robolectric
 * against the backend object inherited from BackendTest, checking what each screen shows and what
 * lands in the backend's JSON tables. Each test opens a screen, clicks its views, waits for the
 * reply to change an adapter, then reads records back from the backend. Every picture pick takes
 * the same path: the screen's photo dialog, a granted media permission, and a result handed back
 * by hand carrying a file or content URI. Screens that finish and reopen themselves are followed
 * with next, and list screens are resumed by hand so they fetch again.
 */
package com.zalravio.uddoindiaadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.AddAudioActivity;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.AudioDetailsActivity;
import com.zalravio.uddoindiaadmin.view.AudioPlayActivity;
import com.zalravio.uddoindiaadmin.view.DynamicLinkActivity;
import com.zalravio.uddoindiaadmin.view.DynamicLinkDetailsActivity;
import com.zalravio.uddoindiaadmin.view.DynamicLinkListActivity;
import com.zalravio.uddoindiaadmin.view.Slider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SliderLinksAudioTest extends BackendTest {

    // ---- slider images ----

    @Test
    public void sliderImagesAreListedAddedReplacedDeletedAndShownOnHome() throws Exception {
        Slider slider = fromDrawer(R.id.add_slider);
        RecyclerView list = slider.findViewById(R.id.slider_list);
        // The slider list fills asynchronously, so its count is awaited rather than read at once;
        // the seed data gives two rows, the first with id 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.slide_id)).getText().toString());

        // Adding opens the photo dialog that pickPicture answers; the third record's image name
        // must then point at a real file in the uploads folder, so the bytes were stored and not
        // only the name.
        slider.findViewById(R.id.add_slider).performClick();
        pickPicture(slider);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(new File(backend.uploads, slider(2).get("image").getAsString()).isFile());

        // Replacing row 0's image makes the screen finish itself, so the test waits for that
        // before checking that the first record no longer names its seeded picture.
        row(list, 0).findViewById(R.id.updateSliderIMG).performClick();
        pickPicture(slider);
        waitFor(slider::isFinishing);
        assertTrue(!slider(0).get("image").getAsString().equals("slide_one.png"));
        // the slider id picked for the update is kept apart from the PDF text Home stored
        assertEquals("Our price list", SessionManagerSharedPref.getInstance().getPdfText(slider));
        // The list comes back as a new Slider, which has to load again before its rows can be
        // used.
        Slider restarted = next(slider);
        RecyclerView list2 = restarted.findViewById(R.id.slider_list);
        waitFor(() -> list2.getAdapter().getItemCount() == 3);

        // Deleting the second row sends nothing until the dialog's positive button is pressed; ids
        // 1 and 3 remain, so the second stored record now has slider_id 3.
        row(list2, 1).findViewById(R.id.deleteSliderImg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list2.getAdapter().getItemCount() == 2);
        assertEquals("Slider Image Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("sliders").size());
        assertEquals("3", slider(1).get("slider_id").getAsString());

        // Home's pager reads the same table, so once its adapter is set it must end with two
        // pages.
        ViewPager pager = home().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    @Test
    public void aPictureWithNoFilePathIsAddedAndRefusedUploadsChangeNothing() throws Exception {
        Slider slider = fromDrawer(R.id.add_slider);
        RecyclerView list = slider.findViewById(R.id.slider_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // a documents or cloud provider, whose rows have no file path (no DATA column)
        Robolectric.setupContentProvider(NoPathProvider.class, "cloud.example");
        // The shadow resolver serves the temp picture's bytes for this URI, so the only way to the
        // image is its input stream.
        Uri cloud = Uri.parse("content://cloud.example/7");
        shadowOf(slider.getContentResolver()).registerInputStream(cloud, new FileInputStream(picture()));
        slider.findViewById(R.id.add_slider).performClick();
        // Even with no path column, the pick must yield a third record whose image file exists in
        // the uploads folder.
        pickPicture(slider, cloud);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(new File(backend.uploads, slider(2).get("image").getAsString()).isFile());

        // These two picks run with the add and update scripts withheld; the asserts below require
        // that the list, the table and the open screen stay as they were, with three rows, three
        // records and no finish.
        withoutScript("add_slider.php", () -> {
            slider.findViewById(R.id.add_slider).performClick();
            pickPicture(slider);
        });
        withoutScript("update_slider.php", () -> {
            row(list, 0).findViewById(R.id.updateSliderIMG).performClick();
            pickPicture(slider);
        });
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, backend.table("sliders").size());
        assertTrue(!slider.isFinishing());
    }

    /** A provider that names its images but gives no path for them. */
    public static class NoPathProvider extends AdvertImagesTest.PickedFiles {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever URI, projection or filter is asked for, the answer is one row holding only
            // the display name, so looking up any other column on this MatrixCursor returns index
            // -1.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"holiday.png"});
            return cursor;
        }
    }

    // ---- dynamic links ----

    @Test
    public void dynamicLinksAreListedAddedWithAPictureAndDeleted() throws Exception {
        DynamicLinkListActivity links = fromDrawer(R.id.add_dynamic_link);
        RecyclerView list = links.findViewById(R.id.dynamiclink_list);
        // The adapter can still be null before the first reply, hence the null check before
        // counting; with three seeded links, the second is expected to read Deactivated.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Deactivated", text(row(list, 1), R.id.category_status));

        links.findViewById(R.id.add_category).performClick();
        // The add form is a separate activity; a name, a description and one picked picture are
        // filled in before saving.
        DynamicLinkActivity add = next(links);
        ((EditText) add.findViewById(R.id.et_link_name)).setText("Summer sale");
        ((EditText) add.findViewById(R.id.et_link_desc)).setText("Cameras at half price");
        add.findViewById(R.id.upload_btn).performClick();
        pickPicture(add);
        add.findViewById(R.id.add_btn).performClick();
        waitFor(add::isFinishing);
        // Resuming the list by hand runs the fetch it makes on resume, which is what brings the
        // fourth row in.
        new Instrumentation().callActivityOnResume(links);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The new link sits last, active and with sequence 4, one past the three seeded ones, and
        // its backend record holds the single uploaded picture.
        View added = row(list, 3);
        assertEquals("Summer sale", text(added, R.id.category_name_txt));
        assertEquals("Activated", text(added, R.id.category_status));
        assertEquals("4", text(added, R.id.sequence));
        assertEquals(1, link("4").getAsJsonArray("Images").size());

        // Deleting from the row also needs the confirm dialog; afterwards no record with linkId 4
        // remains.
        added.findViewById(R.id.delete_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(null, link("4"));
    }

    @Test
    public void editingADeactivatedLinkKeepsItDeactivatedAndDeletesOneImage() throws Exception {
        DynamicLinkListActivity links = fromDrawer(R.id.add_dynamic_link);
        RecyclerView list = links.findViewById(R.id.dynamiclink_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The first link is switched off directly in the backend table, and the resumed list is
        // refetched until its row reads Deactivated.
        backend.table("dynamic_links").get(0).getAsJsonObject().addProperty("linkStatus", "0");
        new Instrumentation().callActivityOnResume(links);
        waitFor(() -> text(row(list, 0), R.id.category_status).equals("Deactivated"));

        // The edit form opens with the link's two images; deleting the first, once confirmed,
        // leaves one.
        row(list, 0).findViewById(R.id.updateCategoryIMG).performClick();
        DynamicLinkActivity edit = next(links);
        RecyclerView images = edit.findViewById(R.id.rv_image_list);
        assertEquals(2, images.getAdapter().getItemCount());
        row(images, 0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> images.getAdapter().getItemCount() == 1);

        ((EditText) edit.findViewById(R.id.et_link_name)).setText("Festival offers 2");
        // Saving has to keep status 0 rather than reset it, and the image left is the one with
        // imageId 2.
        edit.findViewById(R.id.add_btn).performClick();
        waitFor(edit::isFinishing);
        JsonObject stored = link("1");
        assertEquals("Festival offers 2", stored.get("linkName").getAsString());
        assertEquals("0", stored.get("linkStatus").getAsString());
        assertEquals("2", stored.getAsJsonArray("Images").get(0).getAsJsonObject().get("imageId").getAsString());
    }

    @Test
    public void draggingTheFirstLinkBelowTheThirdSavesTheNewOrder() throws Exception {
        DynamicLinkListActivity links = fromDrawer(R.id.add_dynamic_link);
        RecyclerView list = links.findViewById(R.id.dynamiclink_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // back on the list (from a link's details, say): it is fetched again, with one drag helper
        RecyclerView.Adapter<?> first = list.getAdapter();
        // The first adapter is kept so the wait can see the refetch install a new one; a single
        // item decoration then shows that only one ItemTouchHelper is attached after both loads,
        // since each attached helper adds itself as a decoration.
        new Instrumentation().callActivityOnResume(links);
        waitFor(() -> list.getAdapter() != first);
        assertEquals(1, list.getItemDecorationCount());
        // After the drag the screen saves the order and opens itself again; each poll advances the
        // main looper 200 ms so work posted with a delay gets to run until a started activity
        // appears.
        dragFirstRowDownTwo(list);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(links).peekNextStartedActivity() != null;
        });
        // Moving the first of three rows down two puts the former second row first and the former
        // first row last, stored as sequence 3 for link 1.
        DynamicLinkListActivity reloaded = next(links);
        RecyclerView list2 = reloaded.findViewById(R.id.dynamiclink_list);
        waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 3);
        assertEquals("New arrivals", text(row(list2, 0), R.id.category_name_txt));
        assertEquals("Festival offers", text(row(list2, 2), R.id.category_name_txt));
        assertEquals("3", link("1").get("sequence").getAsString());

        // a long press let go without moving saves nothing
        ItemTouchHelper.Callback drag = dragCallback(list2);
        // Selecting row 0 for a drag and going idle with no move in between is a press released in
        // place.
        drag.onSelectedChanged(list2.findViewHolderForAdapterPosition(0), ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        // After pending work is quieted and 1.5 s of looper time pass, nothing may have been
        // started and link 1 keeps sequence 3.
        quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, shadowOf(reloaded).peekNextStartedActivity());
        assertEquals("3", link("1").get("sequence").getAsString());
    }

    @Test
    public void previewShowsTheLinkAndPagesThroughItsImages() throws Exception {
        DynamicLinkListActivity links = fromDrawer(R.id.add_dynamic_link);
        RecyclerView list = links.findViewById(R.id.dynamiclink_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The preview shows the first link's title with the counter at 1 of 2 images; the next
        // button moves it to 2 of 2, matching the pager's page count.
        row(list, 0).findViewById(R.id.ll_preview).performClick();
        DynamicLinkDetailsActivity preview = next(links);
        assertEquals("Festival offers", ((TextView) preview.findViewById(R.id.tv_link_title)).getText().toString());
        assertEquals("1 / 2", ((TextView) preview.findViewById(R.id.tv_image_cnt)).getText().toString());
        preview.findViewById(R.id.vp_next).performClick();
        assertEquals("2 / 2", ((TextView) preview.findViewById(R.id.tv_image_cnt)).getText().toString());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.vp_images)).getAdapter().getCount());
    }

    // ---- an advertisement's audio list ----

    @Test
    public void audioEntriesAreEditedDeletedAndPlayed() throws Exception {
        AudioDetailsActivity screen = audioOfAdvertOne();
        RecyclerView list = screen.findViewById(R.id.audioListView);
        // The first advertisement's audio screen lists two entries here, since one remains after
        // the delete below.
        assertEquals("Phone talk", text(row(list, 0), R.id.tv_audio_name));

        row(list, 0).findViewById(R.id.iv_edit).performClick();
        // Peeking leaves the started request queued for next to open the form, while the copy kept
        // here carries the request code the result has to be matched to.
        ShadowActivity.IntentForResult edit = shadowOf(screen).peekNextStartedActivityForResult();
        AddAudioActivity form = next(screen);
        ((EditText) form.findViewById(R.id.audio_title)).setText("Phone talk, part 2");
        form.findViewById(R.id.audio_save).performClick();
        waitFor(form::isFinishing);
        // The form's result code and intent are delivered to the list screen by hand; only after
        // that does the row show the new title, and the stored place stays Pune.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("Phone talk, part 2", text(row(list, 0), R.id.tv_audio_name));
        assertEquals("Phone talk, part 2", audio(0).get("title").getAsString());
        assertEquals("Pune", audio(0).get("place").getAsString());

        // Deleting the edited entry, once confirmed, leaves the one with id 2 as the
        // advertisement's only audio.
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, backend.table("advertise").get(0).getAsJsonObject().getAsJsonArray("audio").size());
        assertEquals("2", audio(0).get("id").getAsString());

        // Tapping the remaining row opens the player, which receives that entry's embadCode as its
        // code extra.
        row(list, 0).findViewById(R.id.ll_main_audio).performClick();
        AudioPlayActivity player = next(screen);
        assertEquals(audio(0).get("embadCode").getAsString(), player.getIntent().getStringExtra("code"));
    }

    // ---- helpers ----

    /** Home, Mobiles > Smart phones, then the audio icon on advertisement 1's row. */
    private static AudioDetailsActivity audioOfAdvertOne() throws Exception {
        // Waits for the smartphone list's rows, checks the first advertisement's title, then opens
        // its audio screen from the audio icon.
        AdvertiseList adverts = smartPhones();
        RecyclerView list = adverts.findViewById(R.id.advtListView);
        waitFor(() -> rows(list) > 0);
        View first = row(list, 0);
        assertEquals("Galaxy Nova 5G", text(first, R.id.advTitle));
        first.findViewById(R.id.audioImg).performClick();
        return next(adverts);
    }

    /** Picks "Choose from Library" in the open "Add Photo!" dialog and returns a picture from it. */
    private static void pickPicture(Activity activity) throws Exception {
        // Each call writes a fresh temporary PNG and picks it by its file URI.
        pickPicture(activity, Uri.fromFile(picture()));
    }

    private static void pickPicture(Activity activity, Uri picked) {
        // Granted before the dialog choice, so any permission check the screen makes on that
        // choice passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id 1 are passed with no row view; the latest dialog has to be the photo
        // dialog that the caller's click just opened.
        dialog.getListView().performItemClick(null, 1, 1);
        // Taking the for-result intent removes it from the queue, and receiveResult answers it
        // with RESULT_OK and the picked URI as data; if nothing was started for a result this is
        // null and the next line throws.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static File picture() throws Exception {
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 40 by 30 bitmap is written as a lossless PNG, and try-with-resources closes the
            // stream before returning, so the file is complete when the app reads it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private JsonObject slider(int i) {
        // Records are read in table order, so the index counts stored rows, not slider ids.
        return backend.table("sliders").get(i).getAsJsonObject();
    }

    private JsonObject link(String id) {
        // Looks the link up by linkId; the tests expect null once the link is deleted.
        return backend.find("dynamic_links", "linkId", id);
    }

    private JsonObject audio(int i) {
        // Audio entries come from the first advertise record's array; an index past its end
        // throws.
        JsonArray audio = backend.table("advertise").get(0).getAsJsonObject().getAsJsonArray("audio");
        return audio.get(i).getAsJsonObject();
    }
}
