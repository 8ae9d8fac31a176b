/*
 * Shows the admin list of advertisements for the category stored in the session. The user can
 * reorder them by dragging, filter them with search text, switch to a subcategory, and approve or
 * reject the selected ones in bulk. Every server call goes through BaseAPIService with the shared
 * responseListener, and the static ACTION field, set just before each call, decides which parser
 * handles the reply. A successful list load builds the adapter, wires up drag and search, and then
 * requests the subcategories that fill the spinner. Saving the order or the statuses reloads the
 * screen by starting a fresh instance and finishing this one.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.AdvertiseAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.Advertise;
import com.zalravio.uddoindiaadmin.model.AudioData;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * The loaded advertisements live in adv_list, which the adapter, the drag handler, the scroll
 * buttons and the apply handler all read and change in place.
 */
public class AdvertiseList extends AppCompatActivity {

    TextView CancelAdvertiseUserChoiceList, tvTitleAdvertiseList;
    /**
     * Kind of request currently in flight. responseListener reads it when a reply arrives, so each
     * request method sets it before creating its BaseAPIService. A reply is routed by whatever
     * value ACTION holds at that moment, not by which call produced it, so a new request should
     * not start before the previous reply is handled.
     */
    private static int ACTION;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private List<Advertise> adv_list, adv_list_two;
    private RecyclerView advListview;
    private TextView adv_empty,apply;
    private EditText advertise_search;
    private BetterSpinner subcetegorySelect;
    private HashMap<String, String> spinnerMap_SubCategory;
    private List<String> subcetegory_type;
    /**
     * finalPostID starts as the session category id and becomes the chosen subcategory id. It is
     * the id used for the subcategory request after each successful list load.
     */
    private String finalPostID = "", cate_id;
    /**
     * Values for ACTION, one per request kind handled in onSuccess.
     */
    private final int ADV_GET_ADAPTER_DATA = 1, ADV_SAVE_SORTED_DATA = 2, GET_ALL_SUBCATEGORY_REQUEST = 3, LIST_STATUS_UPDATE = 4;
    ImageView backToHomePage, godownbtn, goupbtn;
    private RadioGroup radioGroupUseInqPart2;
    Button sortedArray;
    AdvertiseAdapter advertiseAdapter;
    // The drag helper, attached to the list once; later loads keep it.
    ItemTouchHelper itemTouchHelper;
    /**
     * Comma-separated database index values built when the order is saved, for example "3,7,2,".
     * It is reset to empty after a drag move and after a successful save, so the next save starts
     * fresh.
     */
    String orderListData = "";

    /**
     * Delay in milliseconds before the screen restarts after a successful order save.
     */
    private static int TIME_OUT = 100;

    /**
     * Bulk action chosen with the radio group, either "Approve All" or "Reject All". While it is
     * empty, apply filters the rows as for rejection, but saveListStatus matches neither value and
     * sends nothing.
     */
    String purpose="";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advertise_list);

        sortedArray = (Button) findViewById(R.id.sortedArray);
        init();

        tvTitleAdvertiseList.setText(sharedPref.getSubCategoryName(getApplicationContext()));
        // The save-order button stays disabled until a drag move enables it.
        sortedArray.setEnabled(false);
        getOrderedListData();
        finalPostID = sharedPref.getCategoryId(getApplicationContext());
        // Loading starts with the session category; the reply is handled by AdvertiseListResponse
        // because ACTION is set to ADV_GET_ADAPTER_DATA.
        requestForAdvertiseList(sharedPref.getCategoryId(getApplicationContext()));
        backToHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();

            }
        });

        goupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advListview.scrollToPosition(0);
            }
        });
        godownbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the last row currently in adv_list.
                advListview.scrollToPosition(adv_list.size() - 1);
            }
        });

        // Both choices mark every row as selected and show the row checkboxes; the chosen text
        // decides which status the apply handler acts on.
        radioGroupUseInqPart2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb.getText().toString().contains("Approve All")) {
                    purpose="Approve All";
                    if(advertiseAdapter!=null)
                    {
                        advertiseAdapter.selectedAll();
                        advertiseAdapter.visibleCheckbox();
                    }


                }

                if (rb.getText().toString().contains("Reject All")) {
                    purpose="Reject All";
                    if(advertiseAdapter!=null)
                    {
                        advertiseAdapter.selectedAll();
                        advertiseAdapter.visibleCheckbox();
                    }

                }

            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the rows marked as set whose status fits the chosen action: status "1"
                // for "Approve All", otherwise status "0". Each id is appended to selectedIdsText
                // with a leading comma, so ids 5 and 9 give ",5,9".
                selectedIds = new ArrayList<>();
                selectedIdsText=new StringBuilder();

                for (int i = 0; i < adv_list.size(); i++)
                {
                    if(purpose.toString().equalsIgnoreCase("Approve All"))
                    {
                        if (adv_list.get(i).isSet() && adv_list.get(i).getAdv_status().equalsIgnoreCase("1"))
                        {

                            Log.d(" ", "saveOpenCategory: checked   " + adv_list.get(i).getAdvName().toString());
                            selectedIds.add( Integer.parseInt(adv_list.get(i).getAdvId()));
                            selectedIdsText.append(","+ adv_list.get(i).getAdvId());
                        }
                    }
                    else
                    {
                        if (adv_list.get(i).isSet() && adv_list.get(i).getAdv_status().equalsIgnoreCase("0"))
                        {

                            Log.d(" ", "saveOpenCategory: checked" + adv_list.get(i).getAdvName().toString());
                            selectedIds.add( Integer.parseInt(adv_list.get(i).getAdvId()));
                            selectedIdsText.append(","+ adv_list.get(i).getAdvId());
                        }
                    }

                }
                String result="";
                result = selectedIdsText.toString();
                // Strips the leading comma, so ",5,9" becomes "5,9"; an empty builder stays empty.
                if (result.toString().equalsIgnoreCase("") || result.toString().equalsIgnoreCase("null") )
                {
                    result="";
                }
                else
                {
                    result=  result.substring(1);
                }


                // saveListStatus reads selectedIdsText as filled above, not the trimmed result.
                saveListStatus();
            }

        });

    }
    /**
     * Shared with saveListStatus: the apply handler fills them and saveListStatus reads
     * selectedIdsText, so apply must run first.
     */
    StringBuilder selectedIdsText;
    List<Integer> selectedIds;

    /**
     * Attaches the save-order handler. It walks adv_list in its current on-screen order and posts
     * each row's database index together with the session category id.
     */
    private void getOrderedListData() {
        sortedArray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTION = ADV_SAVE_SORTED_DATA;
                try {
                    JSONObject jJsonObject = new JSONObject();

                    for (int i = 0; i < adv_list.size(); i++) {
                        // Each index gets a trailing comma, so rows with indexes 3 and 7 produce
                        // "3,7,".
                        orderListData = orderListData + adv_list.get(i).getDbListid() + ",";
                    }

                    jJsonObject.put("index", orderListData);
                    jJsonObject.put("categoryId", sharedPref.getCategoryId(getApplicationContext()));
                    Log.e("onMove: json Ob ", jJsonObject.toString());
                    new BaseAPIService(AdvertiseList.this, "", "updateUserchoiseorderlist.php", jJsonObject.toString(), responseListener, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }
            }
        });
    }

    /**
     * Sends the ids collected by the apply handler to the approve or reject endpoint, depending on
     * purpose; the reply goes to UpdateListResponce through ACTION = LIST_STATUS_UPDATE.
     */
    private void saveListStatus()
    {
        ACTION = LIST_STATUS_UPDATE;
        if(purpose.toString().equalsIgnoreCase("Approve All"))
        {
            try {
                JSONObject jJsonObject = new JSONObject();
                // adv_id holds the StringBuilder itself, as filled by the apply handler, including
                // its leading comma.
                jJsonObject.put("adv_id", selectedIdsText);
                Log.e("onMove ", jJsonObject.toString());
                new BaseAPIService(AdvertiseList.this, "", "approve_adv.php", jJsonObject.toString(), responseListener, true);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }
        else if(purpose.toString().equalsIgnoreCase("Reject All"))
        {
            try {
                JSONObject jJsonObject = new JSONObject();
                jJsonObject.put("adv_id", selectedIdsText);
                new BaseAPIService(AdvertiseList.this, "", "reject_adv.php", jJsonObject.toString(), responseListener, true);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }


    }
    /**
     * Sends the two index values that moveItem stored for the last drag: oldindex is the moved
     * row's own index and newindex is the index of the row at the drop position. A successful
     * reply restarts the screen.
     */
    private void sendRecyDragIndexs() {
        ACTION = ADV_SAVE_SORTED_DATA;
        try {
            JSONObject jJsonObject = new JSONObject();
            jJsonObject.put("oldindex", sharedPref.getAdvListOwnIndex(getApplicationContext()));
            jJsonObject.put("newindex", sharedPref.getAdvListPrevIndex(getApplicationContext()));
            Log.e("onMove ", jJsonObject.toString());
            new BaseAPIService(AdvertiseList.this, "", "updateadvertiselistview.php", jJsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Requests the advertisements for one category or subcategory id. If building the request
     * throws, the generic error dialog is shown instead.
     */
    private void requestForAdvertiseList(String catId) {
        try {
            JSONObject jJsonObject = new JSONObject();
            ACTION = ADV_GET_ADAPTER_DATA;
            jJsonObject.put("catId", catId);
            new BaseAPIService(AdvertiseList.this, "", "getalladvertise.php", jJsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    // Handle Response
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Dispatches on the ACTION value that is current when the reply arrives.
            switch (ACTION) {
                case ADV_GET_ADAPTER_DATA:
                    AdvertiseListResponse(response);
                    break;
                case ADV_SAVE_SORTED_DATA:
                    // A successful order save clears the collected indexes and re-enables the
                    // button. It then restarts this screen after TIME_OUT milliseconds so the list
                    // is reloaded from the server in its new order.
                    orderListData = "";
                    sortedArray.setEnabled(true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startActivity(new Intent(AdvertiseList.this, AdvertiseList.class));
                            finish();
                        }
                    }, TIME_OUT);

                    break;

                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(response);
                    break;
                case LIST_STATUS_UPDATE:
                    Log.e("listupdate: ",response);
                    UpdateListResponce(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {

            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    /**
     * Handles the bulk approve or reject reply. Code 200 restarts the screen to show the new
     * statuses, any other code shows the server message, and unparsable JSON shows the generic
     * dialog.
     */
    private void UpdateListResponce(String response)
    {

        try {
            JSONObject jObject = new JSONObject(response);
            int resCode = 0;
            String resMsg = "";
            // optJSONObject returns null when "data" is absent, so the chained call then throws
            // and control lands in the catch below.
            resCode = jObject.optJSONObject("data").optInt("code");
            resMsg = jObject.optJSONObject("data").optString("msg");
            switch (resCode) {
                case 200:
                    // startActivity still works after finish(), because finish() only marks this
                    // instance as finishing; the new instance replaces it.
                    finish();
                    startActivity(new Intent(AdvertiseList.this, AdvertiseList.class));
                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }



    }

    /**
     * Fills the subcategory spinner from the reply. Each name maps to its id in
     * spinnerMap_SubCategory and is also added to subcetegory_type, so a repeated name keeps the
     * last id seen.
     */
    private void parseSubCatResponse(String response) {
        int resCode = 0;
        try {
            String resMsg = "";
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jObject = new JSONObject(response);
            resCode = jObject.optJSONObject("data").optInt("code");
            resMsg = jObject.optJSONObject("data").optString("msg");

            // Codes 500, 201 and any other unexpected code show the server message. Code 202 does
            // nothing and leaves the spinner hidden.
            switch (resCode) {
                case 500:
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;
                case 200:
                    JSONArray jArrayResponse = jObject.optJSONObject("data").getJSONArray("Subcategory");
                    for (int i = 0; i < jArrayResponse.length(); i++) {
                        JSONObject jObjectResponse = jArrayResponse.getJSONObject(i);
                        spinnerMap_SubCategory.put(jObjectResponse.getString("name"), jObjectResponse.getString("id"));
                        subcetegory_type.add(jObjectResponse.getString("name"));
                    }

                    // Names are sorted for display only. The selection handler looks up the id by
                    // the shown text, not by position, so sorting does not break the name-to-id
                    // link.
                    Collections.sort(subcetegory_type);
                    subcetegorySelect.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subcetegory_type));
                    subcetegorySelect.setVisibility(View.VISIBLE);
                    break;
                case 202:
                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;

            }

        } catch (Exception ex) {
            // Parse errors here show the exception message rather than the generic text.
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), ex.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Rebuilds adv_list from the list reply. Code 200 maps each JSON item to an Advertise and sets
     * up the adapter, drag, search and the subcategory request. Codes 500 and 201 show the empty
     * view and the server message, and 202 shows only the empty view.
     */
    private void AdvertiseListResponse(String response) {
        Log.e("AdvertiseListResponse: ", response);
        // Cleared first, so an error or empty reply leaves no rows from the previously loaded
        // category.
        adv_list.clear();
        int resCode = 0;

        try {
            JSONObject jObject = new JSONObject(response);
            String resMsg = "";
            resCode = jObject.optJSONObject("data").optInt("code");
            resMsg = jObject.optJSONObject("data").optString("msg");
            switch (resCode) {
                case 500:
                    adv_empty.setVisibility(View.VISIBLE);
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    adv_empty.setVisibility(View.VISIBLE);
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;
                case 200:
                    // getString throws on any missing field, so one item without a required field
                    // sends control to the outer catch before the adapter is rebuilt.
                    JSONArray jArrayResponse = jObject.optJSONObject("data").getJSONArray("advertise");
                    for (int i = 0; i < jArrayResponse.length(); i++) {
                        JSONObject jObjectResponse = jArrayResponse.getJSONObject(i);
                        Advertise advertise = new Advertise();
                        advertise.setAdvName("Post By : " + jObjectResponse.getString("reg_name"));

                        advertise.setAdvUserId(jObjectResponse.getString("reg_id"));

                        // The server "index" feeds both the drag index that moveItem records and
                        // the database id used when the order is saved.
                        advertise.setIndexForAdvList(jObjectResponse.getString("index"));
                        advertise.setDbListid(jObjectResponse.getString("index"));

                        advertise.setAdvId(jObjectResponse.getString("id"));
                        advertise.setAdvCat_id(jObjectResponse.getString("category_id"));
                        advertise.setAdvRegiId(jObjectResponse.getString("reg_id"));
                        advertise.setAdvDate("Post Date : " + Utils.changeDateFormat(jObjectResponse.getString("adv_post_date")));

                        advertise.setAdvTitle(jObjectResponse.getString("adv_title"));
                        advertise.setAdvLink(jObjectResponse.getString("link"));
                        advertise.setLinkCount(jObjectResponse.getString("link_count"));

                        advertise.setAdvPrice(jObjectResponse.getString("price"));
                        advertise.setAdvPriceUnit(jObjectResponse.getString("adv_unit"));
                        advertise.setAdvDiscount(jObjectResponse.getString("discount"));
                        advertise.setAdvDealerPriceFrom(jObjectResponse.getString("dealer_price_from"));
                        advertise.setAdvDealerPriceTo(jObjectResponse.getString("dealer_price_to"));
                        advertise.setAdvDealerPriceUnit(jObjectResponse.getString("dealer_price_unit"));
                        advertise.setAdvDealerPriceValue(jObjectResponse.getString("dealer_price_value"));
                        advertise.setAdvFinalPrice(jObjectResponse.getString("final_price"));

                        advertise.setAdvimg_id(jObjectResponse.getString("id"));
                        advertise.setCategory_id(jObjectResponse.getString("category_id"));
                        advertise.setAdv_status(jObjectResponse.getString("adv_status"));
                        advertise.setAdvPdf(jObjectResponse.getString("advertise_pdf"));
                        advertise.setDisplayTo(jObjectResponse.getString("display_to"));
                        advertise.setDealerDisplayTo(jObjectResponse.getString("dealer_price_display_to"));
                        advertise.setProduct_id(jObjectResponse.getString("product_id"));
                        Log.e("", "ghjs: "+jArrayResponse.getJSONObject(i));

                        ArrayList<String> stringList = new ArrayList<>();

                        // Image errors are ignored; the advertise is still listed
                        try {
                            // When "images" is an array, getString returns its JSON text, so a
                            // non-empty value is read again as an array. An empty string gives the
                            // single entry "noImage".
                            String img = jObjectResponse.getString("images");
                            if (!img.equalsIgnoreCase("") && !img.isEmpty()) {
                                JSONArray jImageArrayResponse = jObjectResponse.getJSONArray("images");

                                for (int x = 0; x < jImageArrayResponse.length(); x++) {
                                    JSONObject jObjectImageResponse = jImageArrayResponse.getJSONObject(x);
                                    // The single image path is overwritten on each pass and ends
                                    // as the last image; every path also goes into stringList.
                                    advertise.setImagePath(jObjectImageResponse.getString("image"));
                                    stringList.add(jObjectImageResponse.getString("image"));
                                }
                            } else {
                                stringList.add("noImage");
                            }


                        } catch (Exception ex) {

                        }

                        try {
                            ArrayList<AudioData> audioDataArrayList = new ArrayList<>();

                            // A missing or malformed "audio" field leaves the audio data unset;
                            // the item is still added to the list.
                            JSONArray audioArray = jObjectResponse.getJSONArray("audio");

                            for (int x = 0; x < audioArray.length(); x++) {

                                JSONObject jObjectResponseAudio = audioArray.getJSONObject(x);

                                AudioData audioData = new AudioData();

                                audioData.setAdvertise_id(jObjectResponseAudio.getString("advertise_id"));
                                audioData.setTitle(jObjectResponseAudio.getString("title"));
                                audioData.setEmbadCode(jObjectResponseAudio.getString("embadCode"));
                                audioData.setPlace(jObjectResponseAudio.getString("place"));
                                audioData.setLanguage(jObjectResponseAudio.getString("language"));
                                audioData.setDuration(jObjectResponseAudio.getString("duration"));
                                audioData.setAudio_status(jObjectResponseAudio.getString("audio_status"));
                                audioData.setId(jObjectResponseAudio.getString("id"));

                                audioDataArrayList.add(audioData);
                            }

                            advertise.setAudioData(audioDataArrayList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // stringList can be empty if image parsing threw before anything was
                        // added.
                        advertise.setImagePathList(stringList);





                        Log.e("", "AdvertiseListResponse: "+jObjectResponse);

                        adv_list.add(advertise);

                    }
                    // The adapter receives adv_list itself, so the changes moveItem makes to the
                    // list are what the adapter displays.
                    advertiseAdapter = new AdvertiseAdapter(AdvertiseList.this, adv_list, adv_empty);

                    advListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    advListview.setNestedScrollingEnabled(false);
                    advListview.setItemAnimator(null);
                    advListview.setAdapter(advertiseAdapter);

                    // The up and down buttons are shown only when there are three rows or more.
                    if (adv_list.size() < 3) {
                        goupbtn.setVisibility(View.GONE);
                        godownbtn.setVisibility(View.GONE);
                    } else {
                        godownbtn.setVisibility(View.VISIBLE);
                        goupbtn.setVisibility(View.VISIBLE);
                    }


                    // Drag-to-reorder is handled by the callback from createHelperCallback, which
                    // updates adv_list and the stored indexes. It is attached on the first load
                    // only.
                    if (itemTouchHelper == null) {
                        itemTouchHelper = new ItemTouchHelper(createHelperCallback());
                        itemTouchHelper.attachToRecyclerView(advListview);
                    }

                    advertise_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The search text is lowercased with the default locale before the
                            // adapter filters; adv_empty is passed along with the text.
                            advertiseAdapter.filter(advertise_search.getText().toString().toLowerCase(Locale.getDefault()), adv_empty);
                        }
                    });
                    // Subcategories are requested only after a successful list load. This call
                    // changes ACTION to GET_ALL_SUBCATEGORY_REQUEST, after the list reply has
                    // already been handled.
                    requestForGetAllSubCategory(finalPostID);
                    break;
                case 202:
                    adv_empty.setVisibility(View.VISIBLE);
                    break;
                default:
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", resMsg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Builds the drag callback, which allows vertical drags only and no swipe. Each move updates
     * adv_list and stores the two indexes, and releasing a moved row sends them to the server.
     */
    private ItemTouchHelper.Callback createHelperCallback() {
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            private boolean mOrderChanged;

            @Override
            public boolean onMove(RecyclerView advListview, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions are passed; for example, dragging the first row one place down
                // gives moveItem(0, 1).
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                mOrderChanged = true;
                orderListData = "";
                sortedArray.setEnabled(true);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // mOrderChanged is set by onMove, so only a drag that moved a row sends the indexes
                // it stored; picking up a row and letting go without moving it sends nothing.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mOrderChanged) {
                    sendRecyDragIndexs();
                    mOrderChanged = false;
                }
            }
        };
    }

    private void deleteItem(int position) {
    }

    /**
     * Stores the moved row's index as the own index and the index of the row at the target
     * position as the previous index, in shared preferences. It then moves the Advertise within
     * adv_list and notifies the adapter. For example, moving from 0 to 2 stores the indexes of
     * adv_list[0] and adv_list[2], removes the item at 0 and inserts it at 2. ItemTouchHelper
     * calls onMove once per step of a drag, so only the last step's pair remains for
     * sendRecyDragIndexs.
     */
    private void moveItem(int fromPosition, int toPosition) {

        Advertise advertise_own = adv_list.get(fromPosition);
        sharedPref.setAdvListOwnIndex(getApplicationContext(), advertise_own.getIndexForAdvList());

        // With equal positions neither branch runs, so the previous index keeps its earlier stored
        // value.
        if (fromPosition < toPosition) {
            Advertise prvAdv = adv_list.get(toPosition);
            sharedPref.setAdvListPrevIndex(getApplicationContext(), prvAdv.getIndexForAdvList());
        } else if (fromPosition > toPosition) {
            Advertise prvAdv = adv_list.get(toPosition);
            sharedPref.setAdvListPrevIndex(getApplicationContext(), prvAdv.getIndexForAdvList());
        }
        Advertise moved = adv_list.get(fromPosition);
        adv_list.remove(fromPosition);
        adv_list.add(toPosition, moved);
        advertiseAdapter.notifyItemMoved(fromPosition, toPosition);

    }

    /**
     * Only defers to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Finds the views and creates the lists and the map. It must run after setContentView and
     * before anything reads these fields.
     */
    private void init() {
        adv_list = new ArrayList<>();
        adv_list_two = new ArrayList<>();
        advListview = (RecyclerView) findViewById(R.id.advtListView);
        adv_empty = (TextView) findViewById(R.id.advListEmpty);
        advertise_search = (EditText) findViewById(R.id.searchAdv);
        subcetegorySelect = (BetterSpinner) findViewById(R.id.subcetegorySpin1);

        // Stays hidden until parseSubCatResponse fills it.
        subcetegorySelect.setVisibility(View.GONE);

        tvTitleAdvertiseList = (TextView) findViewById(R.id.tvTitleAdvertiseList);

        CancelAdvertiseUserChoiceList = (TextView) findViewById(R.id.CancelAdvertiseUserChoiceList);

        backToHomePage = (ImageView) findViewById(R.id.backToHomePage);

        spinnerMap_SubCategory = new HashMap<String, String>();
        subcetegory_type = new ArrayList<>();
        apply =  (TextView) findViewById(R.id.apply);

        godownbtn = findViewById(R.id.godownbtn);
        goupbtn = findViewById(R.id.goupbtn);


        radioGroupUseInqPart2 = (RadioGroup) findViewById(R.id.radioGroupUseInqPart2);


        // Picking a subcategory looks up its id by the shown text and reloads the list for that
        // id. If the reload succeeds, it also requests the subcategories of the new id.
        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String particular_subCategory = subcetegorySelect.getText().toString();
                finalPostID = spinnerMap_SubCategory.get(particular_subCategory);
                requestForAdvertiseList(finalPostID);
            }
        });
    }

    /**
     * Requests the subcategories of the given id. Unlike the other requests, a failure while
     * building this request shows the exception text rather than the generic message.
     */
    private void requestForGetAllSubCategory(String category_id) {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jJsonObject = new JSONObject();
            jJsonObject.put("category_id", category_id);
            new BaseAPIService(this, "", "getallSubcategory.php", jJsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), e+"", getString(R.string.ok), false, "", null);
        }
    }
}
