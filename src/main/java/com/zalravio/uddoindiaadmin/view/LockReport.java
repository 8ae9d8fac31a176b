/*
 * Shows the lock report: on start it sends one request to the lock-report endpoint, parses the
 * returned user list into LockInfoUserList rows and shows them in a ListView through
 * LOckUserListAdapter. The shared responseListener uses the static ACTION field to route the reply
 * to parseUserListResponse. The back arrow and the action bar home button close the screen, while
 * "next" opens Home and finishes this activity.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.LOckUserListAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.LockInfoUserList;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class LockReport extends AppCompatActivity {
    /**
     * Set to SEND_REQUEST_FOR_USER_CTG before the request; the SEND_REQUEST_FOR_USER branch of the
     * listener does nothing.
     */
    private static int ACTION;
    List<LockInfoUserList> list;
    ListView userlistrecycleview;
    TextView next, userEmpty;
    LOckUserListAdapter adapter;
    private ImageView imgBackArrow;
    private TextView txtTittle;
    private final int SEND_REQUEST_FOR_USER = 1;
    private final int SEND_REQUEST_FOR_USER_CTG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_report);
        init();
        // Opens a new Home rather than returning to an existing one, and finishes this screen so
        // back does not lead here.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LockReport.this,Home.class);
                startActivity(intent);
                finish();
            }
        });
        // Called once per creation, after init, because the parser needs the ListView found there.
        requestForUserList();


    }

    private void init() {
        userlistrecycleview = (ListView) findViewById(R.id.userlistrecycleview);
        next = (TextView) findViewById(R.id.next);

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.lockreportuserlist));
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // The arrow is hidden in the layout until it is made visible here.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * ACTION is set before the request so the reply is routed to parseUserListResponse.
     */
    public void requestForUserList() {
        ACTION = SEND_REQUEST_FOR_USER_CTG;
        try {
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(LockReport.this, "", "lock_report_json.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {

            switch (ACTION) {
                case SEND_REQUEST_FOR_USER:
                    break;
                case SEND_REQUEST_FOR_USER_CTG:
                    Log.e("onSuccess: ", response);
                    parseUserListResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // Shows the Retrofit error's text as the alert message.
            Utils.displayAlertDialog(LockReport.this, "Error", retrofitError + "", "OK", false, "", null);

        }
    };

    /**
     * Every code but 200 shows the server's msg, and the list is left as it was.
     */
    private void parseUserListResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String Msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    list = new ArrayList<LockInfoUserList>();
                    // optJSONArray returns null if "userlist" is absent; array.length() then
                    // throws and the catch shows the generic alert.
                    JSONArray array = jsonObject.optJSONObject("data").optJSONArray("userlist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject userObject = array.getJSONObject(i);
                        LockInfoUserList lockInfoUserList = new LockInfoUserList();
                        // getString throws when any of the five keys is missing, which drops the
                        // whole list rather than one row.
                        lockInfoUserList.setUserid(userObject.getString("reg_id"));
                        lockInfoUserList.setUsername(userObject.getString("name"));
                        lockInfoUserList.setComapnyname(userObject.getString("company_name"));
                        lockInfoUserList.setCategory(userObject.getString("open_categories"));
                        lockInfoUserList.setLocation(userObject.getString("address"));
                        list.add(lockInfoUserList);

                    }
                    // A new adapter is built on every successful reply, replacing any earlier one.
                    adapter = new LOckUserListAdapter(LockReport.this, list);
                    userlistrecycleview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;

                case 201:
                    Utils.displayAlertDialog(LockReport.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(LockReport.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);

                    break;
                case 500:
                    Utils.displayAlertDialog(LockReport.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);

                    break;
                default:
                    Utils.displayAlertDialog(LockReport.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);
                    break;
            }

        } catch (Exception e) {
            Log.d("", "parseUserListResponse:  b" + e.toString());
            Utils.displayAlertDialog(LockReport.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * The action bar home button behaves like the back key, which finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
