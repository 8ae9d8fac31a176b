/*
 * Shows the server's dynamic links in a list, reloaded on every resume, with an empty-state label
 * when there are none, and lets the user long-press and drag rows to reorder them. A plus button
 * opens DynamicLinkActivity. During a drag, moveItem stores two sequence numbers in shared
 * preferences, and sendRecyDragIndexs posts them when the drag ends. One response listener handles
 * both requests and picks its branch from the static ACTION value, which is set just before each
 * call. After the reorder reply, the activity starts a fresh copy of itself, which loads the list
 * again.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.DynamicLinkAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.LinkData;
import com.zalravio.uddoindiaadmin.model.LinkDetails;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class DynamicLinkListActivity extends AppCompatActivity {

    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private TextView txtTittle, linkEmpty;
    private ImageView imgBackArrow, newCategory;
    /**
     * Request codes kept in ACTION so the shared responseListener can tell which reply it is
     * handling.
     */
    private final int SEND_REQUEST_FOR_LINKS = 1;
    private final int LINK_SAVE_DATA_OF_DRAG_AND_DROP = 2;
    /**
     * Delay in milliseconds before the activity restarts itself once a new order has been saved.
     */
    private static int TIME_OUT = 1000;
    /**
     * Static, so every instance shares it; a reply is handled according to whichever request set
     * it last.
     */
    private static int ACTION;

    /**
     * After a successful load this is the same ArrayList the adapter holds, so reordering it in
     * moveItem reorders the rows on screen.
     */
    private ArrayList<LinkData> list = new ArrayList<>();
    private LinkDetails linkDetails;
    DynamicLinkAdapter dynamicLinkAdapter;
    private RecyclerView dynamicLinkListView;
    /**
     * Built while the fields are set up; it only starts handling drags once a non-empty list is
     * attached in parseLinkListResponse.
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(createHelperCallback());

    public static LinkData linkData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_link_list);
        init();

        // DynamicLinkActivity opens on top; coming back triggers onResume, which fetches the list
        // again.
        newCategory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DynamicLinkListActivity.this, DynamicLinkActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate keeps the list current after returning from
        // DynamicLinkActivity or after the post-save restart.
        requestForLinkList();
    }

    /** Binds the views of this activity and sets up the back button. */
    private void init() {
        dynamicLinkListView = findViewById(R.id.dynamiclink_list);
        newCategory = findViewById(R.id.add_category);
        linkEmpty = findViewById(R.id.linkEmpty);
        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.activity_dynamic_list));
        imgBackArrow =  findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** This method sends the request for the dynamic link list. */
    private void requestForLinkList() {
        ACTION = SEND_REQUEST_FOR_LINKS;
        try {
            JSONObject object = new JSONObject();
            // Sends an empty JSON object as the body; the reply reaches responseListener, where
            // ACTION picks the parse branch.
            new BaseAPIService(DynamicLinkListActivity.this, "", "getalldynamiclink.php", object.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /** ResponseListener for parse all response of API. */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {

            // ACTION decides whether the reply is a list to parse or the confirmation of a
            // reorder.
            switch (ACTION) {
                case SEND_REQUEST_FOR_LINKS:
                    parseLinkListResponse(response);
                    break;

                case LINK_SAVE_DATA_OF_DRAG_AND_DROP:
                    // Waits TIME_OUT (1000 ms), then opens a new instance of this activity and
                    // finishes this one, so the new instance's onResume reloads the list in the
                    // server's saved order.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent mainIntent = new Intent(DynamicLinkListActivity.this,DynamicLinkListActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }, TIME_OUT);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Failures are handled the same way for both requests: the error's string form is
            // shown in an alert.
            Utils.displayAlertDialog(DynamicLinkListActivity.this, "Error", ""+error, "OK", false, "", null);
        }
    };

    /** This method parses the dynamic link list data.
     *
     * @param response JSON response. */
    private void parseLinkListResponse(String response) {

        Log.e("onSuccess: ", response.toString());

        try {
            JSONObject object = new JSONObject(response);

            // If the reply has no "data" object, optJSONObject returns null, this call throws, and
            // the catch below shows the generic alert.
            int code = object.optJSONObject("data").optInt("code");
            String msg = object.optJSONObject("data").optString("msg");

            // Gson maps the same "data" object onto LinkDetails, whose link_data list feeds the
            // adapter.
            linkDetails = new Gson().fromJson(object.optJSONObject("data").toString(), LinkDetails.class);

            // Code 200 with items shows the list, and 200 with no items or 202 shows the empty
            // label. Code 201, code 500 and any other code show the server's msg.
            switch (code) {
                case 200:
                    if (linkDetails.getLink_data() != null && linkDetails.getLink_data().size() > 0) {
                        // Clearing the pool drops row views cached from an earlier load before the
                        // new adapter is set.
                        dynamicLinkListView.getRecycledViewPool().clear();
                        dynamicLinkListView.setVisibility(View.VISIBLE);
                        list = linkDetails.getLink_data();
                        dynamicLinkAdapter = new DynamicLinkAdapter(linkDetails.getLink_data(),this);
                        dynamicLinkListView.setHasFixedSize(false);
                        dynamicLinkListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        dynamicLinkListView.setAdapter(dynamicLinkAdapter);
                        dynamicLinkAdapter.notifyDataSetChanged();
                        linkEmpty.setVisibility(View.GONE);
                        // Drag to reorder is only attached when there is at least one link. It is
                        // attached once: a refetch on resume finds it attached already.
                        itemTouchHelper.attachToRecyclerView(dynamicLinkListView);
                    } else {
                        linkEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(DynamicLinkListActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    linkEmpty.setVisibility(View.VISIBLE);
                    break;

                case 500:
                    Utils.displayAlertDialog(DynamicLinkListActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(DynamicLinkListActivity.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(DynamicLinkListActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /** ItemTouchHelper callback for reordering the dynamic link list by drag and drop.
     *
     * @return callback. */
    private ItemTouchHelper.Callback createHelperCallback() {
        // Only vertical drags are allowed, and the swipe flags are 0, so onSwiped never fires.
        return new ItemTouchHelper.SimpleCallback( ItemTouchHelper.UP | ItemTouchHelper.DOWN , 0) {

            // Set by each onMove step and cleared once the order has been sent, so one drag sends
            // one request.
            boolean mOrderChanged;

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // onMove runs once per row passed, so a long drag calls moveItem several times
                // with adjacent positions.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                moveItem(fromPosition, toPosition);
                mOrderChanged = true;
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only a drag that moved a row is saved; a long press let go in place sends nothing.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mOrderChanged) {
                    sendRecyDragIndexs();
                    mOrderChanged = false;
                }
            }
        };
    }

    /** Stores the sequence of the moved item and of the item at its target, then moves it in the list.
     *
     * @param fromPosition original adapter position
     * @param toPosition    target adapter position */
    private void moveItem(int fromPosition, int toPosition) {
        // The dragged row's sequence goes into the "own" slot on each step, and the sequence of
        // the row it passes goes into the "previous" slot. For example, with sequences 1,2,3,4,
        // dragging the first row down two places stores own=1 prev=2, then own=1 prev=3, and on
        // release 1 and 3 are sent.
        LinkData linkDataOwn = list.get(fromPosition);
        sharedPref.setCategoryOwnIndex(getApplicationContext(), ""+linkDataOwn.getSequence());

        // Both branches store the sequence at toPosition. If the two positions are equal, the
        // previous value from an earlier move stays in place.
        if (fromPosition < toPosition) {
            LinkData linkDataPrevious = list.get(toPosition);
            sharedPref.setCategoryPrevIndex(getApplicationContext(), ""+linkDataPrevious.getSequence());

        } else if (fromPosition > toPosition) {
            LinkData dataPrevious = list.get(toPosition);
            sharedPref.setCategoryPrevIndex(getApplicationContext(), ""+dataPrevious.getSequence());
        }

        LinkData linkData = list.get(fromPosition);
        // Removing and then inserting at toPosition shifts the rows in between by one, which
        // matches what notifyItemMoved tells the adapter.
        list.remove(fromPosition);
        list.add(toPosition, linkData);
        dynamicLinkAdapter.notifyItemMoved(fromPosition, toPosition);


}

    /** Sends a request to the server to update the sequence of the dynamic links. */
    private void sendRecyDragIndexs() {
        // Set before the request so the reply takes the delayed-restart branch instead of parsing
        // a list.
        ACTION = LINK_SAVE_DATA_OF_DRAG_AND_DROP;
        try {
            JSONObject object = new JSONObject();
            // Reads back the strings moveItem stored: the dragged row's sequence as oldSequence
            // and the last passed row's sequence as newSequence.
            object.put("oldSequence", sharedPref.getCategoryOwnIndex(getApplicationContext()));
            object.put("newSequence", sharedPref.getCategoryPrevIndex(getApplicationContext()));

            new BaseAPIService(DynamicLinkListActivity.this, "", "updatedynamiclinklistview.php", object.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
