/*
 * Lists the sub-categories of the category whose id and name arrive as the intent extras "catId"
 * and "catName". onCreate binds the views in initUi, then posts that id to
 * getallSubcategoryForAdmin.php through BaseAPIService. responseListener passes the reply to
 * parseCatFirstResponse only while the static ACTION equals GET_ALL_SUBCATEGORY_REQUEST. That
 * parser builds CategoryDetails items and a new SubCategoryAdapter on every successful reply. A
 * code of 202 swaps the list for an empty-state label.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.SubCategoryAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class SubCategoryActivity extends AppCompatActivity {
    private final int GET_ALL_SUBCATEGORY_REQUEST = 2;
    /**
     * Static, so it is shared by all instances of this activity. It must be set before the request
     * so onSuccess accepts the reply.
     */
    private static int ACTION;
    private RecyclerView rvSubCategory;
    private SubCategoryAdapter categoryListAdaptor;
    private  List<CategoryDetails> list;
    private TextView tvNoDataFound,txtTittle;
    private ImageView imgBackArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        initUi();
        requestForGetAllSubCategory();
    }

    /**
     * Uses the category name from the intent as the screen title. The layout manager set here is
     * replaced when a code-200 reply is parsed.
     */
    private void initUi() {
        tvNoDataFound =   findViewById(R.id.sub_categoryEmpty);
        rvSubCategory =  findViewById(R.id.sub_category_list);
        rvSubCategory.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        txtTittle =   findViewById(R.id.txtTittle);
        txtTittle.setText(getIntent().getStringExtra("catName"));
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends {"category_id": catId}. If the extra is missing, getStringExtra gives null and
     * JSONObject.put with a null value drops the key, so the body becomes {}. Any exception is
     * shown in an alert with its text.
     */
    public void requestForGetAllSubCategory() {
        try{
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id",getIntent().getStringExtra("catId"));
            new BaseAPIService(this,"","getallSubcategoryForAdmin.php",jsonObject.toString(),responseListener,true);
        }catch (Exception e)
        {
            e.printStackTrace();
            Utils.displayAlertDialog(this,getString(R.string.app_name), ""+e,getString(R.string.ok),false,"",null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            if(ACTION == GET_ALL_SUBCATEGORY_REQUEST){
                parseCatFirstResponse(response);
            }
        }

        // Shows a generic alert, without the error's details.
        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(SubCategoryActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    /**
     * Expects {"data":{"code":…,"msg":…,"Subcategory":[…]}}, where each entry has an int id plus
     * name, image, sequence, category_status, hideorshow and advertise_count. If an entry lacks
     * one of these keys, getInt or getString throws, the adapter is not replaced and the generic
     * alert appears. For example, three valid entries produce an adapter with three items, which
     * also receives catId.
     */
    private void parseCatFirstResponse(String response) {
        Log.e( "onSuccess: ",response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    rvSubCategory.setVisibility(View.VISIBLE);
                    JSONArray subcategoryArray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    list = new ArrayList<CategoryDetails>();

                    for (int i = 0; i < subcategoryArray.length(); i++) {
                        JSONObject subcategoryObject = subcategoryArray.getJSONObject(i);

                        CategoryDetails details = new CategoryDetails(
                                subcategoryObject.getInt("id"),
                                subcategoryObject.getString("name"),
                                subcategoryObject.getString("image"),
                                subcategoryObject.getString("sequence"),
                                subcategoryObject.getString("category_status"),
                                subcategoryObject.getString("hideorshow"),
                                subcategoryObject.getString("advertise_count")
                        );
                        list.add(details);
                    }
                    // Drops row views cached for the previous adapter before the new one is
                    // attached.
                    rvSubCategory.getRecycledViewPool().clear();
                    rvSubCategory.setVisibility(View.VISIBLE);
                    categoryListAdaptor = new SubCategoryAdapter( list ,this,getIntent().getStringExtra("catId"));
                    rvSubCategory.setHasFixedSize(false);
                    rvSubCategory.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    rvSubCategory.setAdapter(categoryListAdaptor);
                    categoryListAdaptor.notifyDataSetChanged();
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Code 202 means there are no sub-categories: the empty label replaces the
                    // list.
                    tvNoDataFound.setVisibility(View.VISIBLE);
                    rvSubCategory.setVisibility(View.GONE);
                    break;

                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        }catch (Exception e)
        {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The action-bar home button behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
