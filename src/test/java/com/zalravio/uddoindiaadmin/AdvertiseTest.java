package com.zalravio.uddoindiaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalravio.uddoindiaadmin.view.AdvertiseDetails;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.SubCategoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvertiseTest extends BackendTest {

    private static RecyclerView advRows(Activity list) {
        return list.findViewById(R.id.advtListView);
    }

    private JsonObject advert(String id) {
        return backend.find("advertise", "id", id);
    }

    private String order(String category) {
        StringBuilder sb = new StringBuilder();
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : backend.table("advertise")) {
            if (e.getAsJsonObject().get("category_id").getAsString().equals(category)) {
                list.add(e.getAsJsonObject());
            }
        }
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
        assertEquals(2, rows(subs));
        assertEquals("Smart phones", text(row(subs, 0), R.id.cetegoryTitle));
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
    }

    @Test
    public void theSpinnerNarrowsTheListToAnotherSubCategory() throws Exception {
        AdvertiseList list = smartPhones();
        AutoCompleteTextView spinner = list.findViewById(R.id.subcetegorySpin1);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Feature phones", spinner.getAdapter().getItem(0));

        spinner.showDropDown();
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(spinner)).getListView().performItemClick(null, 0, 0);
        assertEquals("Feature phones", spinner.getText().toString());
        RecyclerView adverts = advRows(list);
        waitFor(() -> rows(adverts) == 1);
        assertEquals("Classic keypad phone", text(row(adverts, 0), R.id.advTitle));
    }

    @Test
    public void searchMatchesTitlePriceOrProductIdOncePerAdvertisement() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        EditText search = list.findViewById(R.id.searchAdv);
        View none = list.findViewById(R.id.advListEmpty);
        search.setText("PIXEL");
        assertEquals(1, rows(adverts));
        assertEquals("Pixel Lite", text(row(adverts, 0), R.id.advTitle));
        assertEquals(View.GONE, none.getVisibility());
        search.setText("nothing like it");
        assertEquals(0, rows(adverts));
        assertEquals(View.VISIBLE, none.getVisibility());
        // "0" is in Nova's price and product id, in Pixel's too, and in the video's price.
        search.setText("0");
        assertEquals(3, rows(adverts));
        assertEquals(View.GONE, none.getVisibility());
        search.setText("");
        assertEquals(3, rows(adverts));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void aDraggedRowIsStoredInItsNewPlaceAndTheButtonSavesTheWholeOrder() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        ItemTouchHelper.Callback drag = dragCallback(adverts);
        assertFalse(list.findViewById(R.id.sortedArray).isEnabled());

        // Nova dragged one place down and let go.
        row(adverts, 0);
        RecyclerView.ViewHolder nova = adverts.findViewHolderForAdapterPosition(0);
        drag.onMove(adverts, nova, adverts.findViewHolderForAdapterPosition(1));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        waitFor(() -> order("4").equals("213"));
        // The screen starts itself anew 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.isFinishing());
        AdvertiseList again = loadedAdverts(next(list));
        RecyclerView rows = advRows(again);
        assertEquals("Pixel Lite", text(row(rows, 0), R.id.advTitle));

        // Pixel dragged below the video, and the order saved with the button.
        drag = dragCallback(rows);
        row(rows, 0);
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        row(rows, 0);
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(2));
        assertTrue(again.findViewById(R.id.sortedArray).isEnabled());
        again.findViewById(R.id.sortedArray).performClick();
        waitFor(() -> order("4").equals("132"));
    }

    @Test
    public void tickedAdvertisementsAreRejectedTogetherAndOneIsApprovedFromItsRow() throws Exception {
        AdvertiseList list = smartPhones();
        list.findViewById(R.id.radioRejectAll).performClick();
        assertEquals(View.VISIBLE, row(advRows(list), 0).findViewById(R.id.checklist).getVisibility());
        list.findViewById(R.id.apply).performClick();
        waitFor(() -> advert("1").get("adv_status").getAsString().equals("1")
                && advert("3").get("adv_status").getAsString().equals("1"));
        assertTrue(list.isFinishing());
        AdvertiseList again = loadedAdverts(next(list));
        assertEquals("1", text(row(advRows(again), 0), R.id.addAdvStatus));

        row(advRows(again), 1).findViewById(R.id.addApproveBTN).performClick();
        waitFor(() -> advert("2").get("adv_status").getAsString().equals("0"));
        waitFor(again::isFinishing);
        AdvertiseList third = loadedAdverts(next(again));
        assertEquals("0", text(row(advRows(third), 1), R.id.addAdvStatus));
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
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(adverts) == 2);
        assertNull(advert("2"));
        assertEquals("Phone review video", text(row(adverts, 1), R.id.advTitle));
    }

    @Test
    public void aNotificationWithPickedMicroKeysIsRecordedByTheBackend() throws Exception {
        AdvertiseList list = smartPhones();
        row(advRows(list), 0).findViewById(R.id.sendPushNotificationImageView).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        message.findViewById(R.id.addMicroKeyNotificationAdvertiseDescription).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != message);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.allChecked).performClick();
        picker.findViewById(R.id.mkDataOkBTN).performClick();
        EditText text = message.findViewById(R.id.customNotificationAdvertiseDesc);
        assertEquals("#BestPrice\n#NewStock\n", text.getText().toString());

        text.append("Now in stock.");
        message.findViewById(R.id.customNotificationBtnSend).performClick();
        waitFor(() -> backend.table("notifications").size() == 1);
        JsonObject sent = backend.table("notifications").get(0).getAsJsonObject();
        assertEquals("1", sent.get("adv_id").getAsString());
        assertEquals("#BestPrice\n#NewStock\nNow in stock.", sent.get("message").getAsString());
        waitFor(() -> "Notification sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(message.isShowing());
    }

    @Test
    public void theRowsOpenTheirPdfFromTheBackendAndTheirLink() throws Exception {
        AdvertiseList list = smartPhones();
        RecyclerView adverts = advRows(list);
        row(adverts, 0).findViewById(R.id.pdftext).performClick();
        Intent pdf = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(System.getProperty("adminportal.server") + "PdfUploadFolder/nova_brochure.pdf", pdf.getDataString());
        assertEquals(200, ((HttpURLConnection) new URL(pdf.getDataString()).openConnection()).getResponseCode());

        View video = row(adverts, 2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.adv_list_videoLYT).getVisibility());
        video.findViewById(R.id.advLink).performClick();
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(list).getNextStartedActivity().getDataString());
    }

    private AdvertiseDetails details() throws Exception {
        AdvertiseList list = smartPhones();
        row(advRows(list), 0).findViewById(R.id.singleAdvertiseImage).performClick();
        AdvertiseDetails details = next(list);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.advUserName).equals("Name : Ravi Kumar"));
        return details;
    }

    @Test
    public void theDetailsShowTheAdvertisementItsPosterAndStepToNextAndPrevious() throws Exception {
        AdvertiseDetails details = details();
        View screen = details.getWindow().getDecorView();
        assertEquals("Galaxy Nova 5G", text(screen, R.id.displayAdvTitle));
        assertEquals("Smart phones", text(screen, R.id.tvAdvertiseDetailsTitle));
        assertEquals("Id : SP101", text(screen, R.id.displayAdvId));
        assertEquals("10%", text(screen, R.id.advDiscount));
        assertEquals("Company : Kumar Mobiles", text(screen, R.id.advUserCompneyName));
        // The cover page, then advert 1's three adv_images rows (two images and a video).
        assertEquals(4, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewImageDetailsRecyclerView))
                .getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).getVisibility());

        screen.findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails).performClick();
        waitFor(() -> text(screen, R.id.advUserName).equals("Name : Meena Shah"));
        assertEquals("Pixel Lite", text(screen, R.id.displayAdvTitle));
        screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).performClick();
        waitFor(() -> text(screen, R.id.advUserName).equals("Name : Ravi Kumar"));
        assertEquals("Galaxy Nova 5G", text(screen, R.id.displayAdvTitle));
    }

    @Test
    public void theDetailsRejectDialAndShare() throws Exception {
        AdvertiseDetails details = details();
        details.findViewById(R.id.userCallIMG).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811111111", call.getDataString());

        while (shadowOf(details).getNextStartedActivity() != null) {
            // the permission request made at start
        }
        // Picasso keeps one instance for the whole run, tied to the first test's application.
        Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        details.findViewById(R.id.imageViewShareAdvertiseDetailsLinearLayout).performClick();
        Intent[] chooser = new Intent[1];
        // Picasso hands its loaded images on in batches 200 ms apart: the clock is moved on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (chooser[0] = shadowOf(details).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("galaxy Nova 5G\nA 5G phone with a large screen.", share.getStringExtra(Intent.EXTRA_TEXT));

        details.findViewById(R.id.rejectBTN).performClick();
        waitFor(() -> advert("1").get("adv_status").getAsString().equals("1"));
        waitFor(details::isFinishing);
        assertEquals(Home.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailsDeleteAfterYes() throws Exception {
        AdvertiseDetails details = details();
        details.findViewById(R.id.advDeleteImg).performClick();
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> advert("1") == null);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
