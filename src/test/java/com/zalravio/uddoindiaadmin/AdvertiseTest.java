/*
 * Robolectric tests for the category, advertisement list and advertisement details screens, run
 * against the test backend inherited from BackendTest. The tests reach the smart phones list
 * through inherited navigation helpers and act on its rows: searching, dragging, ticking and
 * rejecting, approving, deleting, sending notifications, and opening PDFs and links. They then
 * check both the screens and the backend's tables. Several actions end with the list finishing and
 * starting itself anew, so the tests take the new instance with next and wait for it to load. The
 * details tests start AdvertiseDetails through an ActivityController, so its lifecycle can be
 * driven, and check stepping between records, thumbnails, the call permission, and share and call
 * intents.
 */
package com.zalravio.uddoindiaadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.AdvertiseDetails;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.SubCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvertiseTest extends BackendTest {

    private static RecyclerView advRows(Activity list) {
        return list.findViewById(R.id.advtListView);
    }

    /** Binds the view of row from to row to, as RecyclerView does with a reused view. */
    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView rows, int from, int to) {
        // The holder at from must already be laid out. Binding it to another position's data
        // checks that nothing left over from its earlier row shows through.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(holder, to);
    }

    private JsonObject advert(String id) {
        return backend.find("advertise", "id", id);
    }

    /**
     * Joins the ids of one category's advertisements in index order. With ids 2, 1 and 3 at
     * indexes 0, 1 and 2, the result is "213".
     */
    private String order(String category) {
        StringBuilder sb = new StringBuilder();
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : backend.table("advertise")) {
            if (e.getAsJsonObject().get("category_id").getAsString().equals(category)) {
                list.add(e.getAsJsonObject());
            }
        }
        // Integer.compare is used instead of subtracting the indexes, so a large gap between them
        // cannot overflow the comparison.
        list.sort((x, y) -> Integer.compare(x.get("index").getAsInt(), y.get("index").getAsInt()));
        for (JsonObject o : list) {
            sb.append(o.get("id").getAsString());
        }
        return sb.toString();
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndOneOpensItsAdvertisements() throws Exception {
        SubCategoryActivity sub = mobiles();
        RecyclerView subs = sub.findViewById(R.id.sub_category_list);
        // The inherited rows(RecyclerView) gives the row count. Mobiles has two sub-categories.
        assertEquals(2, rows(subs));
        assertEquals("Smart phones", text(row(subs, 0), R.id.cetegoryTitle));
        // The sub-category's advertisement count is shown in parentheses.
        assertEquals("(3)", text(row(subs, 0), R.id.cetegorCount));

        row(subs, 0).findViewById(R.id.gridImageLYT).performClick();
        AdvertiseList list = loadedAdverts(next(sub));
        assertEquals("Mobiles > Smart phones", text(list.getWindow().getDecorView(), R.id.tvTitleAdvertiseList));
        RecyclerView adverts = advRows(list);
        assertEquals(3, rows(adverts));
        View first = row(adverts, 0);
        assertEquals("Galaxy Nova 5G", text(first, R.id.advTitle));
        assertEquals("Post By : Ravi Kumar", text(first, R.id.nameDisplay));
        assertEquals("Id : SP101", text(first, R.id.advProductId));
        assertEquals("10%", text(first, R.id.advDiscount));
        assertEquals("Contact Details Count : 3", text(first, R.id.linkCountDisplay));
        TextView mrp = first.findViewById(R.id.advPrice);
        // Nova has a discount, so its MRP is struck through.
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Nova's view reused for Pixel Lite, which has no discount: its MRP is not struck through.
        bind(adverts, 0, 1);
        assertEquals(0, mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void theSpinnerNarrowsTheListToAnotherSubCategory() throws Exception {
        AdvertiseList list = smartPhones();
        AutoCompleteTextView spinner = list.findViewById(R.id.subcetegorySpin1);
        // The spinner lists the category's other sub-categories, here two, starting with "Feature
        // phones".
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Feature phones", spinner.getAdapter().getItem(0));

        spinner.showDropDown();
        // AutoCompleteTextView keeps its dropdown in the private mPopup field. Reflection reaches
        // it so that its list item can be clicked as a tap would.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(spinner)).getListView().performItemClick(null, 0, 0);
        assertEquals("Feature phones", spinner.getText().toString());
        RecyclerView adverts = advRows(list);
        // The list reloads from the backend with the one feature phone advertisement.
        waitFor(() -> rows(adverts) == 1);
        assertEquals("Classic keypad phone", text(row(adverts, 0), R.id.advTitle));
        // The reloaded list keeps the one drag helper.
        assertEquals(1, adverts.getItemDecorationCount());
    }

    @Test
    public void searchMatchesTitlePriceOrProductIdOncePerAdvertisement() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        EditText search = list.findViewById(R.id.searchAdv);
        View none = list.findViewById(R.id.advListEmpty);
        // The match ignores case: "PIXEL" finds Pixel Lite.
        search.setText("PIXEL");
        assertEquals(1, rows(adverts));
        assertEquals("Pixel Lite", text(row(adverts, 0), R.id.advTitle));
        assertEquals(View.GONE, none.getVisibility());
        search.setText("nothing like it");
        assertEquals(0, rows(adverts));
        assertEquals(View.VISIBLE, none.getVisibility());
        // "0" is in Nova's price and product id, in Pixel's too, and in the video's price.
        search.setText("0");
        // Three rows, not more, so an advertisement that matches in several fields is still listed
        // once.
        assertEquals(3, rows(adverts));
        assertEquals(View.GONE, none.getVisibility());
        search.setText("");
        // An empty search shows the whole list again.
        assertEquals(3, rows(adverts));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void aDraggedRowIsStoredInItsNewPlaceAndTheButtonSavesTheWholeOrder() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        ItemTouchHelper.Callback drag = dragCallback(adverts);
        // The save-order button stays disabled until a row has been moved.
        assertFalse(list.findViewById(R.id.sortedArray).isEnabled());

        // Nova dragged one place down and let go.
        row(adverts, 0);
        RecyclerView.ViewHolder nova = adverts.findViewHolderForAdapterPosition(0);
        drag.onMove(adverts, nova, adverts.findViewHolderForAdapterPosition(1));
        // Letting go after a move saves the order straight away, so ids 1, 2 and 3 become "213".
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        waitFor(() -> order("4").equals("213"));
        // The screen starts itself anew 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.isFinishing());
        AdvertiseList again = loadedAdverts(next(list));
        RecyclerView rows = advRows(again);
        assertEquals("Pixel Lite", text(row(rows, 0), R.id.advTitle));

        // Pixel picked up and let go where it was: nothing is sent, the screen stays.
        drag = dragCallback(rows);
        drag.onSelectedChanged(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Letting go with no move sends nothing, so the stored order stays "213".
        assertEquals("213", order("4"));
        assertFalse(again.isFinishing());

        // Pixel dragged below the video, and the order saved with the button.
        drag = dragCallback(rows);
        row(rows, 0);
        // Two single-step moves take Pixel from position 0 to 2. The rows are laid out again
        // before each step so that the holders match their new positions.
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        row(rows, 0);
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(2));
        assertTrue(again.findViewById(R.id.sortedArray).isEnabled());
        again.findViewById(R.id.sortedArray).performClick();
        // Saving with the button stores 1, 3, 2 for the whole category.
        waitFor(() -> order("4").equals("132"));
    }

    @Test
    public void tickedAdvertisementsAreRejectedTogetherAndOneIsApprovedFromItsRow() throws Exception {
        AdvertiseList list = smartPhones();
        // Choosing reject-all shows a box on each row.
        list.findViewById(R.id.radioRejectAll).performClick();
        assertEquals(View.VISIBLE, row(advRows(list), 0).findViewById(R.id.checklist).getVisibility());
        list.findViewById(R.id.apply).performClick();
        // Ticked advertisements are rejected together, and "1" is stored as their status.
        waitFor(() -> advert("1").get("adv_status").getAsString().equals("1")
                && advert("3").get("adv_status").getAsString().equals("1"));
        assertTrue(list.isFinishing());
        AdvertiseList again = loadedAdverts(next(list));
        assertEquals("1", text(row(advRows(again), 0), R.id.addAdvStatus));

        // The approve button on row 1 sets Pixel's status to "0", and the screen then restarts
        // again.
        row(advRows(again), 1).findViewById(R.id.addApproveBTN).performClick();
        waitFor(() -> advert("2").get("adv_status").getAsString().equals("0"));
        waitFor(again::isFinishing);
        AdvertiseList third = loadedAdverts(next(again));
        assertEquals("0", text(row(advRows(third), 1), R.id.addAdvStatus));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void afterADeleteAllAreTickedAndAnUntickedRowIsLeftOut() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        row(adverts, 1).findViewById(R.id.addDeleteImg).performClick();
        yes();
        // Two rows are left after the delete.
        waitFor(() -> rows(adverts) == 2);
        list.findViewById(R.id.radioRejectAll).performClick();
        CheckBox nova = row(adverts, 0).findViewById(R.id.checklist);
        // After the delete, choosing reject-all ticks every remaining row.
        assertTrue(nova.isChecked());
        // Unticks Nova.
        nova.performClick();
        // Nova's view reused for the video row leaves Nova unticked.
        bind(adverts, 0, 1);
        // A new view for Nova shows its box, unticked.
        RecyclerView.ViewHolder fresh = adverts.getAdapter().createViewHolder(adverts, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adverts.getAdapter()).bindViewHolder(fresh, 0);
        CheckBox box = fresh.itemView.findViewById(R.id.checklist);
        assertEquals(View.VISIBLE, box.getVisibility());
        // A freshly made holder for Nova shows its box unticked, so the untick is kept per
        // advertisement and not per view.
        assertFalse(box.isChecked());

        list.findViewById(R.id.apply).performClick();
        waitFor(() -> advert("3").get("adv_status").getAsString().equals("1"));
        // Only the ticked video is rejected. Nova's status stays "0".
        assertEquals("0", advert("1").get("adv_status").getAsString());
    }

    /** The confirmation dialog just shown (a support AlertDialog). */
    private static AlertDialog confirm() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAdvertisementIsDeletedFromItsRowAfterYes() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        row(adverts, 1).findViewById(R.id.addDeleteImg).performClick();
        // The delete runs only after the confirmation dialog's positive button.
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(adverts) == 2);
        assertNull(advert("2"));
        // The video moves up into the deleted row's place.
        assertEquals("Phone review video", text(row(adverts, 1), R.id.advTitle));
        // The search no longer finds it, nor does clearing the search bring it back.
        EditText search = list.findViewById(R.id.searchAdv);
        search.setText("pixel");
        assertEquals(0, rows(adverts));
        search.setText("");
        assertEquals(2, rows(adverts));
    }

    @Test
    public void aNotificationWithPickedMicroKeysIsRecordedByTheBackend() throws Exception {
        AdvertiseList list = smartPhones();
        row(advRows(list), 0).findViewById(R.id.sendPushNotificationImageView).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        message.findViewById(R.id.addMicroKeyNotificationAdvertiseDescription).performClick();
        // The micro key picker opens as a new dialog on top of the message dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != message);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.allChecked).performClick();
        picker.findViewById(R.id.mkDataOkBTN).performClick();
        EditText text = message.findViewById(R.id.customNotificationAdvertiseDesc);
        // Every ticked key is added to the message, each followed by a newline.
        assertEquals("#BestPrice\n#NewStock\n", text.getText().toString());

        text.append("Now in stock.");
        message.findViewById(R.id.customNotificationBtnSend).performClick();
        // The backend records the sent notification in its notifications table.
        waitFor(() -> backend.table("notifications").size() == 1);
        JsonObject sent = backend.table("notifications").get(0).getAsJsonObject();
        assertEquals("1", sent.get("adv_id").getAsString());
        assertEquals("#BestPrice\n#NewStock\nNow in stock.", sent.get("message").getAsString());
        waitFor(() -> "Notification sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The message dialog closes after a successful send.
        assertFalse(message.isShowing());
    }

    @Test
    public void theRowsOpenTheirPdfFromTheBackendAndTheirLink() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        row(adverts, 0).findViewById(R.id.pdftext).performClick();
        Intent pdf = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The PDF URL is the backend base, the PdfUploadFolder directory and the stored file name.
        assertEquals(System.getProperty("adminportal.server") + "PdfUploadFolder/nova_brochure.pdf", pdf.getDataString());
        assertEquals(200, ((HttpURLConnection) new URL(pdf.getDataString()).openConnection()).getResponseCode());

        View video = row(adverts, 2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.adv_list_videoLYT).getVisibility());
        // The video row's WebView is loaded with the embed URL.
        assertEquals("https://www.youtube.com/embed/abc123",
                shadowOf((WebView) video.findViewById(R.id.adv_listlink_video)).getLastLoadedUrl());
        video.findViewById(R.id.advLink).performClick();
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(list).getNextStartedActivity().getDataString());
    }

    /** The details of Nova, opened from its row's image, with its poster arrived. */
    private ActivityController<AdvertiseDetails> detailsScreen() throws Exception {
        AdvertiseList list = smartPhones();
        row(advRows(list), 0).findViewById(R.id.singleAdvertiseImage).performClick();
        // The tap stores the advertisement's name in shared preferences before the details screen
        // starts.
        assertEquals("Galaxy Nova 5G", SessionManagerSharedPref.getInstance().getAdvName(list));
        // The details are built from the intent the list started, through a controller, so that
        // tests can pause, stop and destroy them.
        ActivityController<AdvertiseDetails> screen = Robolectric.buildActivity(AdvertiseDetails.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // Ready once the poster's name has arrived from the backend.
        waitFor(() -> text(screen.get().getWindow().getDecorView(), R.id.advUserName).equals("Name : Ravi Kumar"));
        return screen;
    }

    private AdvertiseDetails details() throws Exception {
        return detailsScreen().get();
    }

    @Test
    public void theDetailsShowTheAdvertisementItsPosterAndStepToNextAndPrevious() throws Exception {
        // A JSON null for other_email must leave the e-mail row showing only the primary address.
        backend.find("users", "id", "11").add("other_email", JsonNull.INSTANCE);
        AdvertiseDetails details = details();
        View screen = details.getWindow().getDecorView();
        assertEquals("Galaxy Nova 5G", text(screen, R.id.displayAdvTitle));
        assertEquals("Smart phones", text(screen, R.id.tvAdvertiseDetailsTitle));
        assertEquals("Id : SP101", text(screen, R.id.displayAdvId));
        assertEquals("10%", text(screen, R.id.advDiscount));
        assertEquals("Company : Kumar Mobiles", text(screen, R.id.advUserCompneyName));
        // Ravi has an e-mail address and no other one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advUserEmail).getVisibility());
        assertEquals("ravi@example.com", text(screen, R.id.advUserEmail));
        // The cover page, then advert 1's three adv_images rows (two images and a video).
        assertEquals(4, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewImageDetailsRecyclerView))
                .getAdapter().getCount());
        // The first record has no previous-record button.
        assertEquals(View.GONE, screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).getVisibility());

        // Steps to the next record in the list, Pixel Lite, whose poster is Meena Shah.
        screen.findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails).performClick();
        waitFor(() -> text(screen, R.id.advUserName).equals("Name : Meena Shah"));
        assertEquals("Pixel Lite", text(screen, R.id.displayAdvTitle));
        // Pixel has no discount, and Meena no website.
        assertEquals(0, ((TextView) screen.findViewById(R.id.advPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.GONE, screen.findViewById(R.id.advUserWesite).getVisibility());
        screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).performClick();
        waitFor(() -> text(screen, R.id.advUserName).equals("Name : Ravi Kumar"));
        assertEquals("Galaxy Nova 5G", text(screen, R.id.displayAdvTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advUserWesite).getVisibility());
        assertEquals("www.kumarmobiles.example", text(screen, R.id.advUserWesite));
    }

    @Test
    public void theThumbnailsAndTheSecondImageFollowTheRecordSteppedTo() throws Exception {
        // Nova's second image links to its page; Pixel gets one image page, so two thumbnails.
        advert("1").addProperty("img_url_link", "https://www.example.com/nova");
        // A deep copy, so that changing the copy's id and adv_id leaves record 1 as it was.
        JsonObject page = backend.find("adv_images", "id", "1").deepCopy();
        page.addProperty("id", "9");
        page.addProperty("adv_id", "2");
        backend.table("adv_images").add(page);
        AdvertiseDetails details = details();
        View screen = details.getWindow().getDecorView();
        // Empties the queue of started activities, so the next intent read is the link's.
        while (shadowOf(details).getNextStartedActivity() != null) {
            // the permission request made at start
        }
        screen.findViewById(R.id.imageviewSingleAdveImage).performClick();
        assertEquals("https://www.example.com/nova", shadowOf(details).getNextStartedActivity().getDataString());
        ViewPager pages = screen.findViewById(R.id.viewImageDetailsRecyclerView);
        // Moves without smooth scrolling, to the last page of Nova's four.
        pages.setCurrentItem(3, false);

        screen.findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails).performClick();
        waitFor(() -> text(screen, R.id.advUserName).equals("Name : Meena Shah"));
        // Pixel's second image has no link: a tap opens nothing.
        screen.findViewById(R.id.imageviewSingleAdveImage).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        // Its second page, swiped to, marks its thumbnail.
        pages.setCurrentItem(1);
        RecyclerView strip = screen.findViewById(R.id.viewPagerTypeRecyclerView);
        // The thumbnail adapter's private isSelected list is read by reflection. Two thumbnails
        // with the second selected shows that paging follows the record stepped to.
        Field selected = strip.getAdapter().getClass().getDeclaredField("isSelected");
        selected.setAccessible(true);
        assertEquals(Arrays.asList(false, true), selected.get(strip.getAdapter()));
    }

    @Test
    public void theDetailsAskAgainForTheCallPermissionAndOneCallReopensThemOnce() throws Exception {
        // The call permission was refused once before.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        ActivityController<AdvertiseDetails> screen = detailsScreen();
        AdvertiseDetails details = screen.get();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // A call goes off hook and ends: the details open again, for the same advertisement.
        TelephonyManager phone = details.getSystemService(TelephonyManager.class);
        // Going off hook and then back to idle makes the screen finish and start the details
        // again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(details.isFinishing());
        AdvertiseDetails again = next(details);
        assertEquals("Id : SP101", text(again.getWindow().getDecorView(), R.id.displayAdvId));
        quiet();
        while (shadowOf(details).getNextStartedActivity() != null) {
            // the permission requests
        }

        // The closed screen no longer listens: the next call reopens only the new one.
        screen.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(AdvertiseDetails.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** The text of the share sheet the screen opens once Picasso has loaded the image. */
    private static String sharedText(Activity screen) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] chooser = new Intent[1];
        // Picasso hands its loaded images on in batches 200 ms apart: the clock is moved on. It
        // holds its targets weakly, so the garbage is collected meanwhile.
        waitFor(() -> {
            System.gc();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The chooser is taken off the queue as soon as it appears.
            return (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that inner intent carries the
        // text.
        return chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theDetailsRejectDialAndShare() throws Exception {
        AdvertiseDetails details = details();
        details.findViewById(R.id.userCallIMG).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the poster's phone number.
        assertEquals("tel:9811111111", call.getDataString());

        while (shadowOf(details).getNextStartedActivity() != null) {
            // the permission request made at start
        }
        // Picasso keeps one instance for the whole run, tied to the first test's application.
        Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        // With the singleton cleared, the next call builds a new Picasso instance for this test's
        // application.
        picasso.set(null, null);
        details.findViewById(R.id.imageViewShareAdvertiseDetailsLinearLayout).performClick();
        // The share text is the title, a newline, then the description.
        assertEquals("galaxy Nova 5G\nA 5G phone with a large screen.", sharedText(details));

        // The share icon of the "Front view" page.
        ViewPager pages = details.findViewById(R.id.viewImageDetailsRecyclerView);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The page labelled "2 of 4" is Front view, the first image page after the cover.
            if (text(pages.getChildAt(i), R.id.slidePreseImageViewAdvePageNumber).equals("2 of 4")) {
                pages.getChildAt(i).findViewById(R.id.imageViewCommonShare).performClick();
            }
        }
        assertEquals("Front view\nScreen and camera\n", sharedText(details));

        details.findViewById(R.id.rejectBTN).performClick();
        // Rejecting sets advertisement 1's status to "1", then the screen finishes and goes to
        // Home.
        waitFor(() -> advert("1").get("adv_status").getAsString().equals("1"));
        waitFor(details::isFinishing);
        assertEquals(Home.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailsDeleteAfterYes() throws Exception {
        AdvertiseDetails details = details();
        details.findViewById(R.id.advDeleteImg).performClick();
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the record has gone from the advertise table, the screen finishes.
        waitFor(() -> advert("1") == null);
        // Home, after the call permission request that the screen may have sent on opening.
        waitFor(() -> {
            Intent next = shadowOf(details).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(Home.class.getName());
        });
    }
}
