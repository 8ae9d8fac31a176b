/*
 * Shows the list of active users fetched from the server, along with the admin's name and
 * advertisement count. onCreate first runs init to bind the views and create the empty user list,
 * then sends a request whose reply arrives in responseListener. A successful reply is parsed by
 * showUserListResponse into User objects. These are appended to user_list and handed to a
 * UserListAdapter on the RecyclerView. The up and down buttons scroll that view to its first or
 * last row, and they are shown only when the list holds four or more users.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.UserListAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.User;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class UserList extends AppCompatActivity {
    private ImageView imgBackArrow;
    RecyclerView userListview;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created empty in init and filled only by showUserListResponse; the down button reads its
     * size to find the last row.
     */
    List<User> user_list;
    private TextView txtTittle,adminNameDisplay,adminAdvCountDisplay,userListEmpty;
    ImageView goupbtn, godownbtn;
    /**
     * Receives the reply to the request started in requestForShowUserList. A reply body goes to
     * the parser, while a network failure shows the generic unable-to-process alert.
     */
    ResponseListener responseListener=new ResponseListener() {
        @Override
        public void onSuccess(String jsonResponse) {
            showUserListResponse(jsonResponse);

        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            Utils.displayAlertDialog(UserList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        // init has to run first because the response handler and both scroll listeners use the
        // views and the list it creates.
        init();
        requestForShowUserList();
        goupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListview.scrollToPosition(0);
            }
        });

        godownbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the index of the last user; for example, 10 users gives position 9.
                userListview.scrollToPosition(user_list.size()-1);
            }
        });
    }

    /**
     * Sends an empty JSON object as the body to getactiveuser.php through BaseAPIService, with
     * responseListener as the callback. Any exception while building the call shows the same alert
     * as a failed request.
     */
    private void requestForShowUserList(){
        try{
            JSONObject userObj = new JSONObject();
            new BaseAPIService(UserList.this, "", "getactiveuser.php",
                    userObj.toString(), responseListener, true);
        }catch (Exception exp){
            exp.printStackTrace();
            Utils.displayAlertDialog(UserList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    }

    /**
     * Expects an object with a "data" object that carries an integer "code" and a "msg", and the
     * code picks the branch. A parse error, a missing "data" object or a missing field in a user
     * entry throws. That ends in the catch below, which shows the generic alert instead of setting
     * an adapter.
     */
    private void showUserListResponse(String jsonResponse){
        try{
            JSONObject responseObj=new JSONObject(jsonResponse);
            int code=responseObj.optJSONObject("data").optInt("code");
            String msg=responseObj.optJSONObject("data").optString("msg");
            switch (code){
                case 200:
                    // For code 200, every element of the "user" array must carry all the fields
                    // read below, because getString throws on a missing key.
                    JSONArray userArray = responseObj.optJSONObject("data").getJSONArray("user");
                    for (int i = 0; i < userArray.length(); i++) {
                        JSONObject jsonObject = userArray.getJSONObject(i);
                        com.zalravio.uddoindiaadmin.model.User user=new com.zalravio.uddoindiaadmin.model.User();
                        user.setUserId(jsonObject.getString("id"));
                        user.setName(jsonObject.getString("name"));
                        user.setCompanyName(jsonObject.getString("company_name"));
                        user.setBusinessType(jsonObject.getString("business_type"));
                        user.setUserName(jsonObject.getString("username"));
                        user.setSendOTPType(jsonObject.getString("send_otp_type"));
                        user.setEmail(jsonObject.getString("email"));
                        user.setUserContact(jsonObject.getString("contact_no"));
                        user.setAddress(jsonObject.getString("address"));
                        user.setUserAdvCount(jsonObject.getString("advCount"));
                        // Keeps only the first ten characters of the registration date; a shorter
                        // value throws and lands in the catch.
                        user.setUserDate(jsonObject.getString("registration_date").substring(0,10));
                        user.setCity(jsonObject.getString("city"));
                        user.setState(jsonObject.getString("state"));
                        user.setCountry(jsonObject.getString("country"));
                        user.setWebsite(jsonObject.getString("website"));
                        user.setGstNo(jsonObject.getString("gst_no"));
                        user.setPanNo(jsonObject.getString("pan_no"));
                        user.setAadharNo(jsonObject.getString("aadhar_no"));
                        user.setProfilePic(jsonObject.getString("profile_pic"));
                        user.setReferdBy(jsonObject.getString("refered_by"));
                        user.setStatus(jsonObject.getString("status"));
                        user.setUserInqStatus(jsonObject.getString("inquiry_type"));
                        user.setPassword(jsonObject.getString("password"));
                        user.setOtherEmail(jsonObject.getString("other_email"));
                        user.setOtherContactNo(jsonObject.getString("other_contact_no"));
                        user_list.add(user);
                    }
                    // Each admin entry overwrites the same two text views, so with several entries
                    // only the last one is shown.
                    JSONArray adminArray = responseObj.optJSONObject("data").getJSONArray("admin_data");
                    for (int i = 0; i < adminArray.length(); i++) {
                        JSONObject jsonObject = adminArray.getJSONObject(i);
                        adminNameDisplay.setText("Name : " + jsonObject.getString("name"));
                        adminAdvCountDisplay.setText("Total Posted Advertise by admin : "+ jsonObject.getString("advCount"));
                    }

                    UserListAdapter userListAdapter = new UserListAdapter(UserList.this, user_list);
                    userListview.setAdapter(userListAdapter);
                    // Fewer than four users hides both scroll buttons; for example, three users
                    // hides them and four shows them.
                    if (user_list.size() < 4) {
                        goupbtn.setVisibility(View.GONE);
                        godownbtn.setVisibility(View.GONE);
                    } else {
                        godownbtn.setVisibility(View.VISIBLE);
                        goupbtn.setVisibility(View.VISIBLE);
                    }
                    break;
                // Codes 201 and 500, like any unlisted code, show the server's msg in an error
                // dialog; 202 only reveals the empty-list text.
                case 201:
                case 500:
                    Utils.displayAlertDialog(UserList.this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    userListEmpty.setVisibility(View.VISIBLE);
                    break;
                    default:
                        Utils.displayAlertDialog(UserList.this, "Error", msg, getString(R.string.ok), false, "", null);
                        break;

            }
        }catch (Exception e){
            Utils.displayAlertDialog(UserList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds the views and creates the empty user list along with a vertical LinearLayoutManager
     * for the RecyclerView. It also sets the title from the edit_adv string and makes the back
     * arrow finish the activity.
     */
    private void init(){
        user_list = new ArrayList<>();
        userListview=(RecyclerView) findViewById(R.id.userListView);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        userListview.setLayoutManager(layoutManager);
        userListEmpty=(TextView) findViewById(R.id.userListEmpty);
        godownbtn=(ImageView)findViewById(R.id.godownbtn);
        goupbtn=(ImageView)findViewById(R.id.goupbtn);
        adminAdvCountDisplay=(TextView) findViewById(R.id.adminAdvCountDisplay);
        adminNameDisplay=(TextView) findViewById(R.id.adminNameDisplay);
        txtTittle=(TextView)findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.edit_adv));
        imgBackArrow=(ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             UserList.this.finish();
            }
        });
    }



}
