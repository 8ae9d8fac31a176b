/*
 * Shows the parent categories fetched from the server in a RecyclerView, lets the admin reorder
 * them by long-press dragging, and sends hide/show changes through requestForHideUnhide. A static
 * ACTION field names the request in flight, and the single responseListener dispatches each reply
 * on it. During a drag, moveItem stores two sequence values in shared preferences and moves the
 * row locally. When the drag ends, sendRecyDragIndexs posts those values. A successful save
 * restarts the screen after a short delay, so the list is fetched again in server order.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.CategoryListAdaptor;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Category extends AppCompatActivity {
    private RecyclerView categoryListView;
    private ImageView newCategory, imgBackArrow;
    List<CategoryDetails> list;
    CategoryListAdaptor categoryListAdaptor;
    /**
     * Delay in milliseconds before the screen restarts after a reorder is saved.
     */
    private static int TIME_OUT = 1000;
    /**
     * Static, so it is shared by all instances; onSuccess picks the parser from the request
     * started last, so a reply arriving after another request has begun is handled as the newer
     * kind.
     */
    private static int ACTION;
    /**
     * Carries the two sequences of a drag from moveItem to sendRecyDragIndexs.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private final int SEND_REQUEST_FOR_CAT = 1;
    private final int CATE_SAVE_DATA_OF_DRAG_AND_DROP = 2;
    private final int HIDE_UNHIDE = 3;
    private TextView categoryEmpty, txtTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        init();
        requestForCategoryList();
        newCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Category.this, NewCategory.class);
                i.putExtra("Type", "cat");
                startActivity(i);
                // Finishing drops this list from the back stack; the list is fetched afresh the
                // next time this screen is created.
                finish();
            }
        });
    }

    private void requestForCategoryList() {
        // Set before the request is sent so the reply goes to parseCatFirstResponse.
        ACTION = SEND_REQUEST_FOR_CAT;
        try {
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(Category.this, "", "getallParentCategory.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Category.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String responseString) {
            switch (ACTION) {
                case SEND_REQUEST_FOR_CAT:
                    parseCatFirstResponse(responseString);
                    break;
                case CATE_SAVE_DATA_OF_DRAG_AND_DROP:
                     // Restarting the activity runs onCreate again, which fetches the list in the
                     // order the server now holds rather than relying on the locally moved list.
                     new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen already left, or restarted by an earlier reply, stays closed.
                            if (isFinishing()) return;
                            Intent intent = new Intent(Category.this, Category.class);
                            startActivity(intent);
                            finish();
                        }
                    }, TIME_OUT);
                    break;
                case HIDE_UNHIDE:
                    parseHideUnhideResponse(responseString);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // The error object's string form is shown to the user as it is.
            Utils.displayAlertDialog(Category.this, "Error", retrofitError + "", "OK", false, "", null);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void parseCatFirstResponse(String responseString) {
        Log.e("onSuccess: ", responseString.toString());
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // optInt gives 0 when code is absent, which falls to the default branch; a missing
            // data object throws inside the try and ends in the generic alert.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    categoryEmpty.setVisibility(View.GONE);
                    JSONArray apisetArry = jsonObject.optJSONObject("data").getJSONArray("category");
                    // A fresh list replaces any earlier one; moveItem reorders this list and then
                    // notifies the adapter built from it.
                    list = new ArrayList<>();
                    for (int i = 0; i < apisetArry.length(); i++) {
                        JSONObject userObj = apisetArry.getJSONObject(i);

                        CategoryDetails categoryDetails = new CategoryDetails(userObj.getInt("id"),
                                userObj.getString("name"),
                                userObj.getString("image"),
                                userObj.getString("sequence"),
                                userObj.getString("category_status"),
                                userObj.getString("hideorshow"),
                                userObj.getString("advertise_count"),
                                userObj.getString("subCatCount"));

                        list.add(categoryDetails);
                    }
                    categoryListAdaptor = new CategoryListAdaptor(list, Category.this);
                    // Clearing the pool discards row views bound for an earlier list before the
                    // new adapter is set.
                    categoryListView.getRecycledViewPool().clear();
                    categoryListView.setVisibility(View.VISIBLE);
                    categoryListView.setNestedScrollingEnabled(false);
                    categoryListView.setHasFixedSize(false);
                    categoryListView.setLayoutManager(new LinearLayoutManager(this));
                    categoryListView.setItemAnimator(new DefaultItemAnimator());
                    categoryListView.setAdapter(categoryListAdaptor);
                    categoryListAdaptor.notifyDataSetChanged();
                    // The touch helper enables long-press dragging of rows up and down; swiping is
                    // off because the swipe flags are 0.
                    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(createHelperCallback());
                    mItemTouchHelper.attachToRecyclerView(categoryListView);
                    break;
                case 201:
                    Utils.displayAlertDialog(Category.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Code 202 means there are no categories: only the empty label is shown, and
                    // the list view is left as it was.
                    categoryEmpty.setVisibility(View.VISIBLE);
                    break;
                case 500:
                    Utils.displayAlertDialog(Category.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(Category.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }

        } catch (Exception ex) {
            Utils.displayAlertDialog(Category.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private ItemTouchHelper.Callback createHelperCallback() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    // Set by any onMove during the current drag and cleared once the order is
                    // sent, so a long press released without moving sends nothing.
                    private boolean mOrderChanged;

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // onMove is called once for each step as the row passes a neighbour, so
                        // one drag can call moveItem several times.
                        moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        mOrderChanged = true;
                        return true;
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        super.onSelectedChanged(viewHolder, actionState);
                        // once the drag is released, send the new order to the server, only if
                        // onMove moved an item in this drag
                        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE)
                            if (mOrderChanged) {
                                sendRecyDragIndexs();
                                mOrderChanged = false;
                            }
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }
                };
        return simpleItemTouchCallback;
    }

    /**
     * Posts the two values stored by the latest moveItem call: the dragged row's own sequence as
     * oldSequence, and the sequence of the row it last stepped onto as newSequence.
     */
    private void sendRecyDragIndexs() {
        ACTION = CATE_SAVE_DATA_OF_DRAG_AND_DROP;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oldSequence", sharedPref.getCategoryOwnIndex(getApplicationContext()));
            jsonObject.put("newSequence", sharedPref.getCategoryPrevIndex(getApplicationContext()));
            Log.e("sendRecyDragIndexs: ", jsonObject.toString());
            new BaseAPIService(Category.this, "", "updatecategorylistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Category.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Records the dragged row's sequence and the target row's sequence, then moves the row. With
     * rows of sequence 1, 2, 3, 4, dragging the first row down two places calls moveItem(0,1),
     * storing 1 and 2. It then calls moveItem(1,2), storing 1 again (the same row, now at index 1)
     * and 3, so the server receives 1 and 3.
     */
    private void moveItem(int from, int to) {
        CategoryDetails details = list.get(from);
        sharedPref.setCategoryOwnIndex(getApplicationContext(), details.getSequence() + "");
        // Both branches store the target row's sequence; when from equals to, neither runs and the
        // stored previous value is kept.
        if (from < to) { //dragging from top to bottom
            details = list.get(to);
            sharedPref.setCategoryPrevIndex(getApplicationContext(), details.getSequence() + "");
        } else if (from > to) {
            details = list.get(to);
            sharedPref.setCategoryPrevIndex(getApplicationContext(), details.getSequence() + "");
        }

        // Removing the row and inserting it at the target shifts the rows in between by one place,
        // which matches what notifyItemMoved tells the adapter.
        CategoryDetails element = list.get(from);
        list.remove(from);
        list.add(to, element);
        categoryListAdaptor.notifyItemMoved(from, to);
    }

    private void init() {
        categoryListView = (RecyclerView) findViewById(R.id.category_list);
        newCategory = (ImageView) findViewById(R.id.add_category);
        categoryEmpty = (TextView) findViewById(R.id.categoryEmpty);
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.activity_category));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Public so code outside this class can toggle a category; the category id and the hide/show
     * value are sent as given.
     */
    public void requestForHideUnhide(String categoryId, String showOrhide) {
        ACTION = HIDE_UNHIDE;
        try {
            JSONObject jsonObject = new JSONObject();
             jsonObject.put("category_id", categoryId);
            jsonObject.put("hideorshow", showOrhide);
            new BaseAPIService(Category.this, "", "updatecathideshowstatus.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Category.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * A successful reply only shows the server message in a dialog; the list is not reloaded, so
     * rows keep the hide/show state they were loaded with.
     */
    private void parseHideUnhideResponse(String responseString) {
        Log.e("onSuccess: ", responseString.toString());
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Utils.displayAlertDialog(Category.this, "Successful", msg, getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(Category.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Code 202 shows the empty-list label here as well, just as the list parser
                    // does.
                    categoryEmpty.setVisibility(View.VISIBLE);
                    break;
                case 500:
                    Utils.displayAlertDialog(Category.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(Category.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }

        } catch (Exception ex) {
            // Any parse failure, including a missing data object, ends in the generic alert.
            Utils.displayAlertDialog(Category.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

}
