/*
 * Robolectric tests that drive the admin app's advertisement image screens against the test
 * backend inherited from BackendTest, then check the screen titles and rows and the backend's
 * adv_images records and upload folders. The list helper reaches the image list the way a user
 * would: the smart phones advertisement list, a row's edit icon, then the edit screen's images
 * link. Each test then picks photos, takes a camera photo, enters an embed code, drags or deletes
 * rows, or edits a row's details and attaches a file. The helpers share Robolectric's shadows.
 * Started screens wait in the shadow activity's queue until next or waitForNext starts them,
 * dialogs are read through ShadowDialog, and delayed posts run only when the main looper's clock
 * is moved on. The grant method runs before every test, so the screens' permission checks find
 * camera and storage access already granted.
 */
package com.zalravio.uddoindiaadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.uddoindiaadmin.adaptor.AdvertiseListImageSliderAdapter;
import com.zalravio.uddoindiaadmin.utils.Constants;
import com.zalravio.uddoindiaadmin.view.AddBulkImages;
import com.zalravio.uddoindiaadmin.view.AdvertiseDetails;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.FullImageViewActivity;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.UpdatePhotoActivity;
import com.zalravio.uddoindiaadmin.view.UploadImageDetailsWithPdfFileOfUser;
import com.zalravio.uddoindiaadmin.view.UserAdvDataUpdate;
import com.zalravio.uddoindiaadmin.view.UserAdvMultipleImagesListWithDetails;
import com.zalravio.uddoindiaadmin.view.ViewBigImage;
import com.zalravio.uddoindiaadmin.view.ViewBigImageForSlides;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An advertisement's images, videos and PDFs. The list screen is reached from Home through the
 * category grid, the advertisement list and its edit screen (UserAdvDataUpdate).
 */
public class AdvertImagesTest extends BackendTest {

    /**
     * The Robolectric application. Its files directory holds the PNG and PDF files the tests make,
     * and its content resolver's shadow records registered input streams and media inserts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Granted again before each test, because Robolectric gives every test a fresh application
        // whose permissions start out denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The list of advertisement 1 ("galaxy Nova 5G", reg_id 11; seed adv_images: front image, back
     * image with a PDF, a video, stored with reg_id 2, whose micro keys are "Free delivery" and
     * "1 year warranty"), loaded.
     */
    private UserAdvMultipleImagesListWithDetails list() throws Exception {
        // Row 0 of the smart phones list is advertisement 1, which has the three seed rows. Row 1
        // has none, which the empty-list assertions rely on.
        return list(0);
    }

    /** Smart phones' advertisement at a row: its edit icon, then the edit screen's images link. */
    private static UserAdvMultipleImagesListWithDetails list(int advert) throws Exception {
        AdvertiseList adverts = smartPhones();
        // The RecyclerView overload of row, not this class's Activity overload, finds the
        // advertisement's row, and its edit icon starts UserAdvDataUpdate.
        row((RecyclerView) adverts.findViewById(R.id.advtListView), advert).findViewById(R.id.addUpdateImg).performClick();
        UserAdvDataUpdate edit = next(adverts);
        TextView images = edit.findViewById(R.id.tvViewMoreImagesUserProfile);
        // The link is clicked only once its text ends in ")", that is, once the edit screen has
        // filled it in.
        waitFor(() -> images.getText().toString().endsWith(")"));
        quiet();
        images.performClick();
        UserAdvMultipleImagesListWithDetails list = next(edit);
        // The list counts as loaded when its adapter is set or when the no-images message shows.
        // An advertisement with no images only ever reaches the second state.
        waitFor(() -> rows(list).getAdapter() != null
                || list.findViewById(R.id.txtViewWhenImagesAreNotAvail).getVisibility() == View.VISIBLE);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recycler_view_adv_user_multi_image_views);
    }

    private static View row(Activity list, int position) {
        RecyclerView rv = rows(list);
        // The RecyclerView is measured and laid out by hand, 1080 pixels wide and 5000 tall, so
        // that view holders exist for every row of these short lists. Without this,
        // findViewHolderForAdapterPosition finds no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        // A position with no laid-out holder gives null here, and reading itemView then throws
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity list) {
        // Read through the window's decor view. The tests expect the count in parentheses, such as
        // "Images (3)" or "Selected Images (2)".
        return text(list.getWindow().getDecorView(), R.id.tvFindSportTeamTB);
    }

    /**
     * As waitFor, but the main looper's clock moves on too, so that delayed posts (the screens'
     * reopen delays, Picasso's batching) run.
     */
    private static void waitWithClock(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper 50 ms forward before checking. A post delayed by 200
            // ms has therefore run by the fourth poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the activity has started the given screen (passing over others), and starts it. */
    private static <T extends Activity> T waitForNext(Activity from, Class<T> screen) throws Exception {
        waitWithClock(() -> {
            // Peeking leaves the wanted intent queued, so that next can take and start it after
            // the wait ends.
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Intents with no component, such as implicit ones, and intents for other screens are
            // dropped from the queue one at a time until the wanted screen is at its head.
            while (next != null && (next.getComponent() == null
                    || !next.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return next(from);
    }

    private JsonObject stored(String id) {
        // Returns null once the record is gone, which the delete test relies on.
        return backend.find("adv_images", "id", id);
    }

    private void chooseFromAddPhoto(Activity list, int item) {
        // In the add-photo dialog, item 0 starts the camera and item 1 starts the photo picker, as
        // the camera and upload tests show.
        list.findViewById(R.id.tvUploadMoreImagesUserProfile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is passed, and the position and id are all the dialog's item listener is
        // given.
        dialog.getListView().performItemClick(null, item, item);
    }

    /** How many of the dialogs shown so far have a message that starts with the text. */
    private static int shown(String message) {
        int n = 0;
        // getShownDialogs keeps every dialog shown so far, dismissed ones included, so the count
        // only grows over a test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Matches on a prefix, so an alert whose message starts with "java.io.IOException"
            // counts whatever path or detail follows.
            n += text != null && text.getText().toString().startsWith(message) ? 1 : 0;
        }
        return n;
    }

    private File png(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // A 40 by 30 ARGB bitmap compressed as PNG at quality 100 gives a small, non-empty file,
        // which is enough for the upload checks' length() > 0.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void listShowsTheImagesAndVideosWithTheirCount() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        // Three seed rows: a front image, a back image with a PDF, and a video.
        assertEquals("Images (3)", title(list));
        assertEquals("Front view", text(row(list, 0), R.id.userAdvOwnImageTitle));
        // Row 1 has no description, which shows as "---".
        assertEquals("---", text(row(list, 1), R.id.userAdvOwnImageDesc));
        assertEquals("brochure.pdf", text(row(list, 1), R.id.userAdvOwnImagePdfLink));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.webviewEmbedCodeVideo).getVisibility());
        // The video row shows its embed web view in place of the image view.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.imageViewUserAdvOwn).getVisibility());

        UserAdvMultipleImagesListWithDetails empty = list(1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtViewWhenImagesAreNotAvail).getVisibility());
        assertEquals("Images (0)", title(empty));
    }

    @Test
    public void pickedImagesAreUploadedEachAndTheListReopens() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        // Item 1 opens the photo picker library's activity for a result.
        chooseFromAddPhoto(list, 1);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Intent picker = started.intent;
        assertEquals(PhotoPicker.REQUEST_CODE, started.requestCode);
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(png("a.png").getPath(), png("b.png").getPath()));
        // Two picked paths come back. The screen only lists them under "Selected Images (2)" and
        // sends nothing until the send button is tapped.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        assertEquals("Selected Images (2)", title(list));

        list.findViewById(R.id.sendSelectedImagesToServerUserProfile).performClick();
        // Once the uploads are done the list starts itself anew, and the new instance loads again
        // from the backend.
        UserAdvMultipleImagesListWithDetails reopened = waitForNext(list, UserAdvMultipleImagesListWithDetails.class);
        waitFor(() -> rows(reopened).getAdapter() != null);
        // The three seed rows plus the two uploads make five.
        assertEquals("Images (5)", title(reopened));
        // The seed records take ids 1 to 3, so the two uploads are expected as records 4 and 5,
        // both for advertisement 1.
        for (String id : new String[]{"4", "5"}) {
            assertEquals("1", stored(id).get("adv_id").getAsString());
            // Each stored image name must name a non-empty file in the backend's upload folder.
            assertTrue(new File(backend.uploads, stored(id).get("image").getAsString()).length() > 0);
        }
    }

    @Test
    public void bulkPostingReportsAPhotoItCannotReadAndSucceedsOnlyWhenAllAreSent() throws Exception {
        Home home = home();
        // The floating button opens a form whose bulk image button leads to AddBulkImages.
        home.findViewById(R.id.fabtext).performClick();
        Activity form = next(home);
        form.findViewById(R.id.bulkImage).performClick();
        AddBulkImages bulk = next(form);
        BetterSpinner category = bulk.findViewById(R.id.cetegorySpin);
        waitFor(() -> category.getAdapter() != null);
        // setText with filtering off sets the text without opening the dropdown. The item listener
        // is then called for position 0, as a tap on "Mobiles" would be.
        category.setText("Mobiles", false);
        category.getOnItemClickListener().onItemClick(null, null, 0, 0);
        quiet();
        bulk.findViewById(R.id.postbulkbtn).performClick();
        bulk.findViewById(R.id.gallaryImage).performClick();
        File gone = png("gone.png");
        // The picker returns two paths: a.png and gone.png.
        shadowOf(bulk).receiveResult(shadowOf(bulk).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                        new ArrayList<>(Arrays.asList(png("a.png").getPath(), gone.getPath()))));
        // gone.png is deleted after it was picked, so reading it fails each time the photos are
        // posted.
        assertTrue(gone.delete());

        // Posted twice, as a user tries again: each time a.png is sent and the photo deleted since
        // it was picked is reported.
        for (int post = 1; post <= 2; post++) {
            bulk.findViewById(R.id.postImagesbtn).performClick();
            // The lambda needs an effectively final copy of the loop counter.
            int alerts = post;
            // Each post adds one alert starting with "java.io.IOException". After the second post,
            // two such alerts have been shown in all.
            waitFor(() -> shown("java.io.IOException") == alerts);
            quiet();
        }
        // The success message never appears, because one photo fails on every post.
        assertEquals(0, shown(bulk.getString(R.string.bulk_adv_posted)));
        assertEquals(7, backend.table("advertise").size());
    }

    @Test
    public void aCameraPhotoIsUploaded() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        chooseFromAddPhoto(list, 0);
        Intent camera = shadowOf(list).getNextStartedActivityForResult().intent;
        // Item 0 starts the platform's image capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture leaves the list as it was.
        shadowOf(list).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("Images (3)", title(list));
        chooseFromAddPhoto(list, 0);
        camera = shadowOf(list).getNextStartedActivityForResult().intent;
        // A small bitmap in the "data" extra is how a capture that was given no output URI returns
        // its picture.
        shadowOf(list).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));

        // The upload ends with the list reopening. Only the new record, id 4, is checked, so the
        // reopened screen is not loaded.
        waitForNext(list, UserAdvMultipleImagesListWithDetails.class);
        assertEquals("image", stored("4").get("adv_type").getAsString());
        assertTrue(new File(backend.uploads, stored("4").get("image").getAsString()).length() > 0);
    }

    @Test
    public void anEmbeddedVideoIsAddedAsAVideoRow() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        // The button shows the embed code field and its send button.
        list.findViewById(R.id.tvUploadIFrameVideoCodeButton).performClick();
        ((EditText) list.findViewById(R.id.editTextEmbeddedVideoCode)).setText(
                "<iframe width=\"560\" src=\"https://www.youtube.com/embed/Ab3_xY9-zz0\"></iframe>");
        list.findViewById(R.id.sendEmbeddedVideoCode).performClick();

        UserAdvMultipleImagesListWithDetails reopened = waitForNext(list, UserAdvMultipleImagesListWithDetails.class);
        waitFor(() -> rows(reopened).getAdapter() != null);
        assertEquals("Images (4)", title(reopened));
        assertEquals(View.VISIBLE, row(reopened, 3).findViewById(R.id.webviewEmbedCodeVideo).getVisibility());
        // Only the video id taken from the iframe's embed URL is stored as the record's image.
        assertEquals("Ab3_xY9-zz0", stored("4").get("image").getAsString());
    }

    @Test
    public void draggingTheFirstRowToTheEndSavesTheNewOrder() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        RecyclerView rv = rows(list);
        // A long press let go without moving saves nothing.
        row(list, 0);
        dragCallback(rv).onSelectedChanged(rv.findViewHolderForAdapterPosition(0), ItemTouchHelper.ACTION_STATE_DRAG);
        dragCallback(rv).onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        quiet();
        // One second covers the screen's reopen delay, so if a restart had been posted, the next
        // assertion would see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(list).peekNextStartedActivity());
        // The front row is expected to move to the end, so Back view and Unboxing each move up one
        // place.
        dragFirstRowDownTwo(rv);

        UserAdvMultipleImagesListWithDetails reopened = waitForNext(list, UserAdvMultipleImagesListWithDetails.class);
        waitFor(() -> rows(reopened).getAdapter() != null);
        assertEquals("Back view", text(row(reopened, 0), R.id.userAdvOwnImageTitle));
        assertEquals("Unboxing", text(row(reopened, 1), R.id.userAdvOwnImageTitle));
        assertEquals("Front view", text(row(reopened, 2), R.id.userAdvOwnImageTitle));
    }

    @Test
    public void deletingARowAndRemovingARowsPdf() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        // The delete icon asks first, and yes() confirms.
        row(list, 0).findViewById(R.id.userAdvOwnImageDeleteContent).performClick();
        yes();
        // The row goes from the list in place, without a reopen, unlike the PDF removal below.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals("Images (2)", title(list));
        assertNull(stored("1"));

        // After the delete, row 0 is the former row 1, Back view, which has the PDF.
        row(list, 0).findViewById(R.id.userAdvOwnImageRemovePdfLink).performClick();
        yes();
        UserAdvMultipleImagesListWithDetails reopened = waitForNext(list, UserAdvMultipleImagesListWithDetails.class);
        waitFor(() -> rows(reopened).getAdapter() != null);
        // The PDF is unset as an empty string rather than removed, and the row then shows "---"
        // with its remove icon hidden.
        assertEquals("", stored("2").get("adv_pdf").getAsString());
        assertEquals("---", text(row(reopened, 0), R.id.userAdvOwnImagePdfLink));
        assertEquals(View.GONE, row(reopened, 0).findViewById(R.id.userAdvOwnImageRemovePdfLink).getVisibility());
    }

    @Test
    public void tappingARowsPdfOpensAndDownloadsItFromTheBackend() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        row(list, 1).findViewById(R.id.userAdvOwnImagePdfLink).performClick();

        // The view intent's URI is PDF_LINK followed by the stored adv_pdf name.
        Uri pdf = Uri.parse(Constants.PDF_LINK + "1709630000$brochure.pdf");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pdf, view.getData());
        // PDF_LINK must point at the test backend, whose base URL is passed in the
        // adminportal.server system property.
        assertTrue(pdf.toString().startsWith(System.getProperty("adminportal.server")));
        // A real HTTP request to the backend checks that the file is served.
        assertEquals(200, ((HttpURLConnection) new URL(pdf.toString()).openConnection()).getResponseCode());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Besides the view intent, exactly one DownloadManager request is enqueued and a toast
        // announces it.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("Downloading started..", ShadowToast.getTextOfLatestToast());
    }

    /** A content provider standing in for the system file chooser's files (their types). */
    public static class PickedFiles extends ContentProvider {
        /**
         * Must match the authority of the content URIs that pick and the failing-pick test build.
         */
        static final String AUTHORITY = "com.zalravio.test.files";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The type is decided by the extension alone. Anything not ending in ".pdf", such as
            // gone.png or new_front.png, is reported as image/png.
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Returns no cursor, so anything that queries these URIs for names or sizes gets null.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** Taps the row's edit icon: the edit screen opens with the row's title and description. */
    private UploadImageDetailsWithPdfFileOfUser edit(int position) throws Exception {
        // The provider is registered before any file is picked, so the content resolver can answer
        // getType for the picked URIs.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        UserAdvMultipleImagesListWithDetails list = list();
        row(list, position).findViewById(R.id.userAdvOwnImageEditContent).performClick();
        return next(list);
    }

    private static void pickKeys(Activity edit, int button, boolean all) {
        edit.findViewById(button).performClick();
        // The latest dialog must be showing and must contain the micro key OK button, so that an
        // earlier dialog is not taken by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mkDataOkBTN) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (all) {
            // Ticks every key at once.
            dialog.findViewById(R.id.allChecked).performClick();
        } else {
            RecyclerView keys = dialog.findViewById(R.id.microKeyDisplayRecycleView);
            // measure(0, 0) is UNSPECIFIED in both directions. Laying out at 800 by 800 then
            // creates the holder for the first key.
            keys.measure(0, 0);
            keys.layout(0, 0, 800, 800);
            ((CheckBox) keys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.microKeyNameCheck))
                    .performClick();
        }
        // OK writes the ticked keys into the field the button belongs to.
        dialog.findViewById(R.id.mkDataOkBTN).performClick();
    }

    /** Taps the select button and returns the file from the app's files folder as the chooser would. */
    private void pick(Activity edit, String name) {
        edit.findViewById(R.id.btnSelectPdfFile).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The URI path is the file name, and the provider reports its type from that.
        Uri uri = Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + name);
        // The content resolver's shadow opens the file only when the screen reads the URI, so the
        // file must exist by then, but not when it is registered.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(new File(app.getFilesDir(), name));
            } catch (FileNotFoundException e) {
                // The supplier cannot throw the checked FileNotFoundException, so it is wrapped.
                throw new RuntimeException(e);
            }
        });
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void editingARowWithMicroKeysAndAPdfShowsInTheList() throws Exception {
        // Row 1 is Back view, the row with the PDF.
        UploadImageDetailsWithPdfFileOfUser edit = edit(1);
        assertEquals("Back view", ((EditText) edit.findViewById(R.id.advUserOwnDetailTitle)).getText().toString());
        // Only the first key is ticked for the title. All keys go to the description.
        pickKeys(edit, R.id.addMicroKeytwoForUpdateImageDetailsTitle, false);
        pickKeys(edit, R.id.addMicroKeytwoForUpdateImageDetails, true);
        // The picked keys replace the field's text, each followed by a newline: "Back view"
        // becomes "Free delivery\n".
        assertEquals("Free delivery\n", ((EditText) edit.findViewById(R.id.advUserOwnDetailTitle)).getText().toString());
        assertEquals("Free delivery\n1 year warranty\n",
                ((EditText) edit.findViewById(R.id.advUserOwnDetailDescription)).getText().toString());
        // A few bytes that begin with a PDF header are enough for the upload.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "manual.pdf"))) {
            out.write("%PDF-1.4 manual".getBytes());
        }
        pick(edit, "manual.pdf");
        assertEquals("PDF is Selected", text(edit.getWindow().getDecorView(), R.id.btnSelectPdfFile));
        edit.findViewById(R.id.btnadvUserOwnDialogDetailSave).performClick();

        UserAdvMultipleImagesListWithDetails reopened = waitForNext(edit, UserAdvMultipleImagesListWithDetails.class);
        waitFor(() -> rows(reopened).getAdapter() != null);
        View row = row(reopened, 1);
        assertEquals("Free delivery\n", text(row, R.id.userAdvOwnImageTitle));
        assertEquals("Free delivery\n1 year warranty\n", text(row, R.id.userAdvOwnImageDesc));
        assertEquals("manual.pdf", text(row, R.id.userAdvOwnImagePdfLink));
        // The uploaded PDF is stored under the backend's PDF folder, with the name kept in
        // adv_pdf.
        assertTrue(new File(backend.pdfs, stored("2").get("adv_pdf").getAsString()).isFile());
    }

    @Test
    public void aPickedFileThatCantBeReadIsTurnedAwayAndTheDetailsStillSave() throws Exception {
        UploadImageDetailsWithPdfFileOfUser edit = edit(1);
        // Each pair holds a file name that is never created and the button text expected after the
        // pick is refused.
        String[][] picks = {{"gone.png", "Select Image file to upload."}, {"gone.pdf", "Only select pdf file to upload."}};
        // The image option goes first. The loop switches to the PDF option after the first pick.
        edit.findViewById(R.id.radioButtonImageOptionForDialogDetails).performClick();
        for (String[] pick : picks) {
            edit.findViewById(R.id.btnSelectPdfFile).performClick();
            // A file of the chooser's provider that it can't open.
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + pick[0])));
            // With no stream registered for the URI, opening it fails, and the same toast appears
            // for both kinds of file.
            assertEquals("Select file from internal storage.", ShadowToast.getTextOfLatestToast());
            assertEquals(pick[1], text(edit.getWindow().getDecorView(), R.id.btnSelectPdfFile));
            edit.findViewById(R.id.radioButtonPDFOptionForDialogDetails).performClick();
        }
        ((EditText) edit.findViewById(R.id.advUserOwnDetailTitle)).setText("Back view 2");
        edit.findViewById(R.id.btnadvUserOwnDialogDetailSave).performClick();

        waitForNext(edit, UserAdvMultipleImagesListWithDetails.class);
        assertEquals("Back view 2", stored("2").get("adv_title").getAsString());
        // The title saves even though both picks were refused, and the seed PDF name stays as it
        // was.
        assertEquals("1709630000$brochure.pdf", stored("2").get("adv_pdf").getAsString());
    }

    @Test
    public void attachingAnImageReplacesTheRowsImage() throws Exception {
        UploadImageDetailsWithPdfFileOfUser edit = edit(0);
        // Only the file is needed here. pick reads it from the files directory by name.
        png("new_front.png");
        edit.findViewById(R.id.radioButtonImageOptionForDialogDetails).performClick();
        pick(edit, "new_front.png");
        assertEquals("Image is Selected", text(edit.getWindow().getDecorView(), R.id.btnSelectPdfFile));
        edit.findViewById(R.id.btnadvUserOwnDialogDetailSave).performClick();

        waitForNext(edit, UserAdvMultipleImagesListWithDetails.class);
        String image = stored("1").get("image").getAsString();
        // The stored name ends with the picked file's name. Whatever precedes it is not checked.
        assertTrue(image.endsWith("new_front.png"));
        assertTrue(new File(backend.uploads, image).isFile());
        // Attaching an image leaves the title as it was.
        assertEquals("Front view", stored("1").get("adv_title").getAsString());
    }

    /** Waits for the picture from the backend, long-presses it and checks it went to the gallery. */
    private void assertSavedOnLongPress(Activity screen, int imageId) {
        ImageView image = screen.findViewById(imageId);
        // Picasso delivers the drawable only as the looper's clock advances, so the clock-moving
        // wait is used.
        waitWithClock(() -> image.getDrawable() != null);
        // The count before the press makes the new insert the one at that index.
        int before = shadowOf(app.getContentResolver()).getInsertStatements().size();
        image.performLongClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // The saved picture goes into the shared images collection of MediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(before).getUri());
    }

    @Test
    public void tappingARowsImageShowsItFullScreenAndALongPressSavesIt() throws Exception {
        UserAdvMultipleImagesListWithDetails list = list();
        row(list, 0).findViewById(R.id.imageViewUserAdvOwn).performClick();
        ViewBigImage big = next(list);
        // The full-size view saves its picture on a long press.
        assertSavedOnLongPress(big, R.id.IMAGEID2);
    }

    @Test
    public void theSlideAndFullImageViewersLoadFromTheBackendAndSave() throws Exception {
        // The details' pages open the slide viewer: advertisement 1's picture, then its "Back view" page.
        AdvertiseList adverts = smartPhones();
        row((RecyclerView) adverts.findViewById(R.id.advtListView), 0).findViewById(R.id.singleAdvertiseImage).performClick();
        AdvertiseDetails details = next(adverts);
        ViewPager pages = details.findViewById(R.id.viewImageDetailsRecyclerView);
        // Four pages: the cover, then advertisement 1's three image rows.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        // Index 2 is the page labelled "3 of 4". Idling lets the ViewPager create the pages around
        // it.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The ViewPager's children are not in page order, so the page is found by its number
        // label.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (text(pages.getChildAt(i), R.id.slidePreseImageViewAdvePageNumber).equals("3 of 4")) {
                pages.getChildAt(i).findViewById(R.id.slidePreseImageViewAdvePageImageView).performClick();
            }
        }
        ViewBigImageForSlides slides = waitForNext(details, ViewBigImageForSlides.class);
        // The slide viewer is given the image's file name, not a full URL.
        assertEquals("adv_phone_back.png", slides.getIntent().getStringExtra("imagePathForBigView"));
        assertSavedOnLongPress(slides, R.id.IMAGEID1);

        // Started as ImageSliderAdapter would, the only opener, which no screen uses; then made
        // again, as after a rotation.
        ActivityController<FullImageViewActivity> full = Robolectric.buildActivity(FullImageViewActivity.class,
                new Intent(app, FullImageViewActivity.class).putExtra("imageurl", "adv_phone_front.png")).setup();
        assertSavedOnLongPress(full.get(), R.id.IMAGEID);
        assertSavedOnLongPress(full.recreate().get(), R.id.IMAGEID);
    }

    @Test
    public void theListSliderShowsEachPagesImage() {
        // Made as a list screen would make it; no screen uses it.
        AdvertiseListImageSliderAdapter slider = new AdvertiseListImageSliderAdapter(app, "1", "1", "galaxy Nova 5G", "11",
                Arrays.asList(Constants.IMAGE_UPLOAD_URL_LINK + "adv_phone_front.png",
                        Constants.IMAGE_UPLOAD_URL_LINK + "adv_phone_back.png"));
        // instantiateItem builds page 1, the back image, into the container and returns its view.
        ImageView page = ((View) slider.instantiateItem(new FrameLayout(app), 1)).findViewById(R.id.advListImage);
        waitWithClock(() -> page.getDrawable() != null
                && shadowOf(page.getDrawable()).getCreatedFromResId() != R.drawable.no_immage);
    }

    @Test
    public void cancellingThePhotoUpdatesPickerSendsNothing() throws Exception {
        // Started as the edit screen's image pages start it.
        UpdatePhotoActivity update = Robolectric.buildActivity(UpdatePhotoActivity.class,
                new Intent(app, UpdatePhotoActivity.class).putExtra("imgId", "1")).setup().get();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(update).getNextStartedActivity();
        shadowOf(update).receiveResult(picker, Activity.RESULT_CANCELED, null);
        quiet();
        // After the cancelled pick, nothing else is started.
        assertNull(shadowOf(update).getNextStartedActivity());
    }
}
