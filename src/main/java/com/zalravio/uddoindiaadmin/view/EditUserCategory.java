/*
 * Loads one user's details and the full category list from the server. It shows the categories as
 * a two-column grid of checkboxes, ticks the user's open categories, and sends back either the
 * ticked set or a reset. Every request goes through BaseAPIService with the same responseListener,
 * and the static ACTION field, set just before each post, tells that listener which parser to run.
 * Loading is a strict chain: user details, then all categories, then the user's open categories,
 * each started only from the previous parser's 200 branch. Saving and resetting both open
 * LockReport on a 200 reply.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.EditUserCategoryChechAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class EditUserCategory extends AppCompatActivity {
    /**
     * Request tags stored in ACTION; each value selects one branch in responseListener.onSuccess
     * and so one parser.
     */
    private final int SEND_REQUEST_FOR_CAT= 1;
    private final int SAVE_OPEN_CAT= 2;
    private final int USER_OPEN_CAT= 3;
    private final int USER_DETAIL= 4;
    private final int DEF_SET= 5;
    TextView location,username,companyname,save,allchecked,allunchecked,defaultsetting;
    RecyclerView categorycheckboxview;
    EditUserCategoryChechAdapter categoryListAdaptor;

    // Which request the shared response listener is currently answering
    private static int ACTION;

    /**
     * Names of the categories the server reports as open for this user, filled by userOpenCategory
     * and matched against list by exact name.
     */
    List<String> stringList;
    /**
     * Every category from the server in display order, handed to the adapter; each entry's isSet
     * flag is what the save button reads to build the request.
     */
    List<CategoryDetails> list;
    String[] name;
    /**
     * Ids ticked at the most recent save, collected alongside the string that is actually sent.
     */
    List<Integer> checkedIds;
    /**
     * Value sent as category_id by saveOpenCategory: a comma-joined id list, or "all" when nothing
     * is ticked.
     */
    String cate;
    int[] stockArr;
    /**
     * The user's registration id from the "userid" extra, sent as reg_id in every request except
     * the all-categories one.
     */
    String userid;
    private ImageView  imgBackArrow ;
    private TextView txtTittle;

    ImageView goupbtn,godownbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_category);
        // init must run first, because the click listeners below and the response parsers all use
        // the views it binds.
        init();
        Bundle b=getIntent().getExtras();
        userid=getIntent().getStringExtra("userid");
        // Starts the load chain; each later request is fired from a parser once the earlier reply
        // has succeeded.
        fillUserDetail();

        goupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first cell without smooth scrolling.
                categorycheckboxview.scrollToPosition(0);
            }
        });

        godownbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons are gone in the layout until a category list of 8 or more has
                // loaded, so list is set whenever this can be tapped.
                categorycheckboxview.scrollToPosition(list.size()-1);
            }
        });

        defaultsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset runs only from the YES button; NO just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(EditUserCategory.this);
                builder.setTitle("Confirmation Message");
                builder.setMessage("Are you sure you want default settings?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setDefaultSetting();

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        allchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stays null until the category list has loaded, so these two buttons
                // do nothing before then.
                if(categoryListAdaptor!=null){
                    categoryListAdaptor.selectedAll();
                }
            }
        });

        allunchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(categoryListAdaptor!=null){
                    categoryListAdaptor.unselectedAll();
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a comma-separated list of checked category ids. For example, checked ids
                // 3, 7 and 12 give ",3,7,12", and substring(1) trims that to "3,7,12". When
                // nothing is checked the string is empty and "all" is sent, the same token
                // userOpenCategory reads back as "every box unchecked". With no category list
                // loaded (its load failed) there is nothing to save.
                if (list == null) return;
                // A fresh list on each tap, so ids from an earlier save are not carried over.
                checkedIds = new ArrayList<Integer>();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++)
                {
                    Log.d(" ", "saveOpenCategory: checked   "+list.get(i).isSet());
                    if(list.get(i).isSet()){
                        Log.d(" ", "saveOpenCategory: checked   "+list.get(i).getName().toString());
                        checkedIds.add(list.get(i).getCategory_id());
                        builder.append("," +list.get(i).getCategory_id());
                    }
                }

                Log.e("onClick: ",builder.toString() );
                if(!builder.toString().equalsIgnoreCase("") && !builder.toString().equalsIgnoreCase("null") )
                {
                    cate = builder.substring(1);
                }
                else {
                    cate ="all";
                }
                // saveOpenCategory sends cate as it stands, so cate must be set before this call.
                saveOpenCategory();
            }
        });
    }

    /**
     * Asks the server to reset this user by reg_id alone; a 200 reply is handled by
     * userDefaultSetting, which opens LockReport.
     */
    private void setDefaultSetting(){
        cate="null";
        // ACTION is set before the post so that the reply is routed to userDefaultSetting.
        ACTION=DEF_SET;
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            jsonObject.put("reg_id",userid);
            Log.e("jsonvalue ", jsonObject.toString());
            new BaseAPIService(this,"","reset_file.php", jsonObject.toString(),responseListener,true);

        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends reg_id plus cate as category_id; the reply goes to usersavecategory.
     */
    private void saveOpenCategory() {
        ACTION=SAVE_OPEN_CAT;
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            jsonObject.put("reg_id",userid);
            jsonObject.put("category_id",cate);
            Log.e("jsonvalue ", jsonObject.toString());
            new BaseAPIService(this,"","update_lock_json.php", jsonObject.toString(),responseListener,true);
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * One listener serves all five requests. onSuccess reads the static ACTION when the reply
     * arrives, so each reply is parsed as whichever request set ACTION last. The load chain keeps
     * only one request in flight by starting the next one from inside a parser. An ACTION outside
     * the five cases matches no branch and the reply is dropped.
     */
    ResponseListener responseListener=new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION){
                case SEND_REQUEST_FOR_CAT :
                    parseCatFirstResponse(response);
                    break;
                case SAVE_OPEN_CAT :
                    usersavecategory(response);
                    break;
                case USER_DETAIL :
                    Log.e("userdetail",response );
                    userDetail(response);
                    break;
                case USER_OPEN_CAT :
                    userOpenCategory(response);
                    break;
                case DEF_SET :
                    Log.e("userdetail",response );
                    userDefaultSetting(response);
                    break;
            }

        }

        @Override
        public void onFailure(RetrofitError error) {
            // Any transport failure shows the RetrofitError text, whichever request it came from,
            // and the load chain stops there.
            Utils.displayAlertDialog(EditUserCategory.this,"Error",""+error,"OK",false,"",null);
        }
    };

    /**
     * First link of the load chain; its reply goes to userDetail.
     */
    private void fillUserDetail() {
        ACTION=USER_DETAIL;
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            jsonObject.put("reg_id",userid);
            Log.e("jsonvalue ", jsonObject.toString());
            new BaseAPIService(this,"","reg_details_lock.php", jsonObject.toString(),responseListener,true);
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Third link of the load chain, asking which categories this user has open; its reply goes to
     * userOpenCategory.
     */
    private void fillCategroryOfUser() {
        ACTION=USER_OPEN_CAT;
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            jsonObject.put("reg_id",userid);
            new BaseAPIService(this,"","user_lock.php", jsonObject.toString(),responseListener,true);
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Second link of the load chain, fetching every parent category with an empty JSON object as
     * the body; its reply goes to parseCatFirstResponse.
     */
    private void fillCategroryListView() {
        ACTION=SEND_REQUEST_FOR_CAT;
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            new BaseAPIService(this,"","getallParentCategory.php", jsonObject.toString(),responseListener,true);
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    private void userDetail(String response) {
        Log.e("onSuccess: ", response.toString());
        try{
            JSONObject jsonObject=new JSONObject(response);
            // If the reply has no "data" object, optJSONObject returns null and the chained call
            // throws. The catch turns that into the generic unable-to-process alert, and the same
            // holds in every parser here.
            int code=jsonObject.optJSONObject("data").optInt("code");
            String msg=jsonObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200 : {
                    JSONArray result = jsonObject.optJSONObject("data").getJSONArray("user");
                    // Each user entry overwrites all three fields, so with several entries the
                    // last one is shown, and with none the fields keep their current text.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject explrObject = result.getJSONObject(i);
                        username.setText(explrObject.getString("reg_name"));
                        companyname.setText(explrObject.getString("company_name"));
                        location.setText(explrObject.getString("address"));
                    }
                    // getString on a JSON null returns the text "null", which these checks replace
                    // with an empty field.
                    if (username.getText().toString().equalsIgnoreCase("null") || username.getText().toString().equalsIgnoreCase("")) {
                        username.setText("");
                    }
                    if (companyname.getText().toString().equalsIgnoreCase("null") || companyname.getText().toString().equalsIgnoreCase("")) {
                        companyname.setText("");
                    }
                    if (location.getText().toString().equalsIgnoreCase("null") || location.getText().toString().equalsIgnoreCase("")) {
                        location.setText("");
                    }
                    // Only the 200 branch continues the chain; any other code shows an alert and
                    // loading stops.
                    fillCategroryListView();
                    break; }
                // Codes 500, 201, 202 and any other code all show the server's msg in the same
                // error dialog.
                case 500 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null); break;
                case 201 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
                case 202 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
                default: Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
            }
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    private void userDefaultSetting(String response) {
        Log.e("onSuccess: ", response.toString());
        try{
            JSONObject jsonObject=new JSONObject(response);
            int code=jsonObject.optJSONObject("data").optInt("code");
            String msg=jsonObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200 : {
                    // On 200 LockReport opens, but unlike saving this activity is not finished, so
                    // back returns here.
                    startActivity(new Intent(EditUserCategory.this, LockReport.class));

                }
                break;
                case 500 :
                    Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                case 201 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                case 202 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                default: Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
            }
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    private void parseCatFirstResponse(String response) {
        Log.e("onSuccess: ", response.toString());
        try{
            JSONObject jsonObject=new JSONObject(response);
            int code=jsonObject.optJSONObject("data").optInt("code");
            String msg=jsonObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200 : {
                    // getJSONArray throws if "category" is missing, which ends in the generic
                    // alert.
                    JSONArray result = jsonObject.optJSONObject("data").getJSONArray("category");
                    list = new ArrayList<>();
                    for (int i=0 ; i<result.length();i++){
                        JSONObject explrObject = result.getJSONObject(i);
                        // All seven keys are required. A single missing key throws, the adapter is
                        // never built and the load chain stops.
                        CategoryDetails details=new CategoryDetails(explrObject.getInt("id"),explrObject.getString("name"),explrObject.getString("image"),explrObject.getString("sequence"),explrObject.getString("category_status"),explrObject.getString("hideorshow"),explrObject.getString("advertise_count"));
                        list.add(details);
                    }
                        // Drops view holders recycled from any earlier adapter before the new one
                        // is attached.
                        categorycheckboxview.getRecycledViewPool().clear();
                        categorycheckboxview.setVisibility(View.VISIBLE);
                        categoryListAdaptor=new EditUserCategoryChechAdapter(this,list,userid);
                        categorycheckboxview.setHasFixedSize(false);
                        categorycheckboxview.setLayoutManager(new GridLayoutManager(this, 2));
                        categorycheckboxview.setAdapter(categoryListAdaptor);
                        categoryListAdaptor.notifyDataSetChanged();
                        // With no item animator, the notifyDataSetChanged calls made while
                        // applying ticks redraw the cells without change animations.
                        categorycheckboxview.setItemAnimator(null);
                        // For example, 7 categories hide both scroll buttons and 8 show them.
                        if(list.size()<8 ){
                            goupbtn.setVisibility(View.GONE);
                            godownbtn.setVisibility(View.GONE);
                        }else {
                            godownbtn.setVisibility(View.VISIBLE);
                            goupbtn.setVisibility(View.VISIBLE);
                        }
                    // Called only once list and categoryListAdaptor are set, because
                    // userOpenCategory indexes into both.
                    fillCategroryOfUser();
                    break; }
                case 500 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null); break;
                case 201 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
                case 202 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
                default: Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
            }
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    private void userOpenCategory(String response) {
        Log.e("onSuccess: ", response.toString());
        try{
            JSONObject jsonObject=new JSONObject(response);
            int code=jsonObject.optJSONObject("data").optInt("code");
            String msg=jsonObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200 : {
                    JSONArray result = jsonObject.optJSONObject("data").getJSONArray("category");
                    // Rebuilt on each reply so that names from an earlier reply don't linger.
                    stringList = new ArrayList<>();
                    if(result!=null)
                    {
                        for (int i=0; i< result.length(); i++) {
                            // A plain "all" string element unticks every box in both checkedHolder
                            // and each entry's flag, keeping the two in step. Other elements are
                            // objects, and getString returns their JSON text, which starts with a
                            // brace and so never equals "all".
                            if (result.getString(i).equalsIgnoreCase("all")) {
                                for (int ii=0; ii<list.size(); ii++) {
                                    categoryListAdaptor.checkedHolder[ii] = false;
                                    list.get(ii).setSet(false);
                                }
                                categoryListAdaptor.notifyDataSetChanged();
                            } else {
                                // getJSONObject throws for any element that is neither "all" nor
                                // an object, which ends in the generic alert.
                                JSONObject explrObject = result.getJSONObject(i);
                                String category = explrObject.getString("category_name");
                                stringList.add(category);
                                Log.e("Categjjjory: ", category);
                                categoryListAdaptor.notifyDataSetChanged();
                            }
                        }
                        // Matching is by exact, case-sensitive name. For example, with list Books,
                        // Toys, Shoes and stringList Toys, Shoes, positions 1 and 2 are ticked and
                        // position 0 is left as it was, not unticked.
                        if(stringList.size()>0) {
                            for (int ii=0; ii<list.size(); ii++) {
                                for (int i = 0; i < stringList.size(); i++) {
                                     if (list.get(ii).getName().equals(stringList.get(i).toString())) {
                                        categoryListAdaptor.checkedHolder[ii] = true;
                                        list.get(ii).setSet(true);
                                        // Stops at the first matching name, so a duplicate name in
                                        // stringList has no further effect.
                                        break;
                                    } else {
                                        categoryListAdaptor.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                    break; }
                case 500 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null); break;
                case 201 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
                case 202 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
                default: Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);break;
            }
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    private void usersavecategory(String response) {
        Log.e("onSuccess: ", response.toString());
        try{
            JSONObject jsonObject=new JSONObject(response);
            int code=jsonObject.optJSONObject("data").optInt("code");
            String msg=jsonObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200 : {
                    // On 200 a confirmation toast shows, LockReport opens, and finish() removes
                    // this screen so that back does not return to it.
                    Toast.makeText(EditUserCategory.this,getString(R.string.save_open_category),Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(EditUserCategory.this, LockReport.class));
                    finish();
                }
                    break;
                case 500 :
                    Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                case 201 : Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                // A 202 reply is ignored here with no dialog, unlike in the other parsers, and the
                // screen stays open.
                case 202 : break;
                default: Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
            }
        }catch (Exception e){
            Utils.displayAlertDialog(this,getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Binds every view the listeners and parsers use, sets the title, and shows the back arrow,
     * whose tap finishes the activity.
     */
    private void init() {
        categorycheckboxview=(RecyclerView)findViewById(R.id.categorycheckboxview);
        username=(TextView)findViewById(R.id.username);
        companyname=(TextView)findViewById(R.id.companyname);
        location=(TextView)findViewById(R.id.location);
        save=(TextView)findViewById(R.id.save);
        allchecked=(TextView)findViewById(R.id.allchecked);
        allunchecked=(TextView)findViewById(R.id.allunchecked);
        defaultsetting=(TextView)findViewById(R.id.defaultsetting);
        godownbtn=(ImageView)findViewById(R.id.godownbtn);
        goupbtn=(ImageView)findViewById(R.id.goupbtn);
        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText("User Category");

        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item is routed through onBackPressed, so it behaves like the device
        // back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
