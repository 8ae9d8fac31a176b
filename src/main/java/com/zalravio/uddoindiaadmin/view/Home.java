/*
 * Runs the admin home screen: a navigation drawer, an auto-advancing image slider and a two-column
 * grid of advertise categories loaded from the server. Server calls go through BaseAPIService and
 * all answer into one shared responseListener, which uses the static ACTION field to choose the
 * parser. The calls are chained so only one is pending at a time: onCreate calls getSlider, the
 * slider parser calls requestForAdvertiseCategory, and the category parser calls getPdfText.
 * onRestart calls requestForAdvertiseCategory again, which reloads the grid and then the PDF text.
 */
package com.zalravio.uddoindiaadmin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.AdvertiseListAdapter;
import com.zalravio.uddoindiaadmin.adaptor.SliderAdapter;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.AdvCetegory;
import com.zalravio.uddoindiaadmin.model.SliderList;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    GridLayoutManager managerForGrid;
    private NavigationView navigationView;
    private RecyclerView advcetegory_gridview;
    ArrayList<SliderList> sliders;
    private TextView categoryEmpty;
    private ArrayList<AdvCetegory> advcetegory_list;
    AdvertiseListAdapter ad_adapter;
    /**
     * Holds the kind of the pending request (PDF_TEXT, ADV_RESPONCE or DISPLAY_SLIDER) so
     * responseListener knows how to parse the reply; each request method sets it before sending,
     * and chaining keeps it from being overwritten mid-flight.
     */
    private static int ACTION;
    SessionManagerSharedPref sharedPref;
    ArrayList<AdvCetegory> list;
    FrameLayout fabText;
    ImageView godownbtn, goupbtn;
    /**
     * Static, so the pager reference and currentPage outlive a single Home instance; the slider
     * timer always reads these fields.
     */
    private static WrapContentHeightViewPager mPager;
    private static int currentPage = 0;
    /**
     * Pages the slider; cancelled in onDestroy.
     */
    private Timer swipeTimer;
    private final int PDF_TEXT = 11;
    private final int ADV_RESPONCE = 1;
    private final int DISPLAY_SLIDER = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A VM policy built with no detections replaces whatever VM policy the process had before,
        // so no VM violations are reported.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setStatusBarColored(this);
        // finish() only schedules the close; the rest of onCreate, including the slider request,
        // still runs.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();
        // init must run first: getSlider's parser uses mPager and the scroll and click listeners
        // below use the views found there.
        init();

        getSlider();

        advcetegory_gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the grid can move no further down.
                if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }


        });


        goupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advcetegory_gridview.scrollToPosition(0);
            }
        });

        godownbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list is filled only by AdvertiseCategoryResponse, and this button is made
                // visible only when that list holds 9 or more items.
                advcetegory_gridview.scrollToPosition(list.size() - 1);

            }
        });

        fabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved image paths and sets the price, dealer and display values in
                // shared preferences to empty strings, then opens PostAdvActivity.
                sharedPref.removeImagePaths(Home.this);
                sharedPref.setPrice(Home.this, "");
                sharedPref.setDiscount(Home.this, "");
                sharedPref.setFinalPrice(Home.this, "");
                sharedPref.setPriceUnit(Home.this, "");
                sharedPref.setDealerPriceFrom(Home.this, "");

                sharedPref.setDealerPriceTo(Home.this, "");
                sharedPref.setDealerPriceUnit(Home.this, "");
                sharedPref.setDealerPriceValue(Home.this, "");
                sharedPref.setDealerDisplayTo(Home.this, "");

                sharedPref.setDisplayTo(Home.this, "");
                startActivity(new Intent(Home.this, PostAdvActivity.class));
            }
        });

    }


    /**
     * Does nothing below Lollipop; otherwise makes the status bar translucent and lays a gradient
     * view of status bar height over the top of the decor view.
     */
    public static void setStatusBarColored(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        int statusBarHeight = getStatusBarHeight(activity);

        View view = new View(activity);
        view.setLayoutParams(new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The height is set after the layout params exist; if getStatusBarHeight returns 0 the
        // view is added but has no height.
        view.getLayoutParams().height = statusBarHeight;
        ((ViewGroup) window.getDecorView()).addView(view);
        view.setBackground(activity.getResources().getDrawable(R.drawable.custom_statusbar_gradiant));

    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks up the platform dimension by name; resourceId is 0 when it is not found, and the
        // method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = activity.getResources().getDimensionPixelSize(resourceId);

        return result;
    }

    private void onScrolledToBottom() {
        if (list.size() < list.size()) {
            int start, end;
            if ((list.size() - list.size()) >= 10) {
                start = list.size();
                end = start + 10;
            } else {
                start = list.size();
                end = start + (list.size() - list.size());
            }

            for (int i = start; i < end; i++) {

                list.add(list.get(i));
            }

            ad_adapter.notifyDataSetChanged();
        }
    }


    /**
     * Starts the load chain by asking the slider endpoint with an empty JSON body; its reply goes
     * to parseSliderFirstResponse.
     */
    private void getSlider() {
        try {
            ACTION = DISPLAY_SLIDER;
            JSONObject jsonObject = new JSONObject();

            new BaseAPIService(Home.this, "", "slider_json.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }


    // Request For AdvertiseCategory Data
    private void requestForAdvertiseCategory() {
        // ACTION is set before the request so the reply reaches AdvertiseCategoryResponse.
        try {
            ACTION = ADV_RESPONCE;
            JSONObject jsonObject = new JSONObject();

            new BaseAPIService(Home.this, "", "getallParentCategory.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Shared by all three requests; a reply whose ACTION matches no case is ignored.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case PDF_TEXT:
                    pdftextvalue(response);
                    break;
                case ADV_RESPONCE:
                    Log.e("onSuccess: ", response);
                    AdvertiseCategoryResponse(response);

                    break;
                case DISPLAY_SLIDER:
                    Log.e("onSuccess: ", response);
                    parseSliderFirstResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // Any transport failure shows the same generic alert, and the chain stops because no
            // parser runs.
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void parseSliderFirstResponse(String response) {
        Log.e("onSuccess: ", response.toString());

        try {
            JSONObject jsonObject = new JSONObject(response);

            // If "data" is missing, optJSONObject returns null and the call throws; the catch
            // below then shows the generic alert.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String Msg = jsonObject.optJSONObject("data").optString("msg");

            // 200 fills the slider, 202 does nothing, and every other code shows the server's msg.
            switch (code) {
                case 200:
                    JSONArray array = jsonObject.optJSONObject("data").getJSONArray("slider");
                    sliders = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject sliderObject = array.getJSONObject(i);
                        SliderList slider = new SliderList();
                        slider.setId(sliderObject.getString("slider_id"));
                        slider.setImagepath(sliderObject.getString("image"));

                        sliders.add(slider);
                    }
                    // A new adapter is built from the freshly parsed list each time, replacing any
                    // earlier one.
                    mPager.setAdapter(new SliderAdapter(Home.this, sliders));

                    // The handler posts the page change onto the looper of the thread running this
                    // parser, since the Timer thread must not touch the pager itself.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Wraps around: with 3 slides the pages go 0, 1, 2, then currentPage
                            // hits 3 and resets to 0.
                            if (currentPage == sliders.size()) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    swipeTimer = new Timer();
                    // First advance after 4000 ms, then one every 8000 ms, until onDestroy
                    // cancels the timer.
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 4000, 8000);

                    break;

                case 201:
                    Utils.displayAlertDialog(Home.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(Home.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(Home.this,
                            "Error", Msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
        // Runs after the try and catch, so the category grid is requested whether the slider
        // loaded, failed or threw.
        requestForAdvertiseCategory();
    }

    /**
     * Last link of the chain, called after the category reply is parsed.
     */
    public void getPdfText() {
        try {
            ACTION = PDF_TEXT;
            JSONObject jsonObject = new JSONObject();

            new BaseAPIService(Home.this, "", "pdf_name_select.php"
                    , jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    public void pdftextvalue(String response) {
        Log.e("178787", response);
        try {
            JSONObject jsonObject = new JSONObject(response);

            int code = jsonObject.optJSONObject("data").optInt("code");
            String Msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    JSONArray array = jsonObject.optJSONObject("data").getJSONArray("pdf");

                    // Each item overwrites the stored PDF text, so only the last pdf_name in the
                    // array is kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pdfObject = array.getJSONObject(i);
                        String pdf_text = pdfObject.getString("pdf_name");

                        sharedPref.setPdfText(getApplicationContext(), pdf_text);
                        Log.e("pdftextvalue: ", sharedPref.getPdfText(Home.this).toString());
                    }
                    break;


            }
        } catch (JSONException e) {
            // Only JSONException is caught here, and codes other than 200 are silently ignored.
            e.printStackTrace();
        }


    }

    private void AdvertiseCategoryResponse(String response) {
        Log.e("AdvertiseCategoryRes", "AdvertiseCategoryRes" + response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Same envelope as the slider reply: code and msg inside "data".
            int code = jsonObject.optJSONObject("data").optInt("code");
            String Msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    JSONArray array = jsonObject.optJSONObject("data").getJSONArray("category");
                    list = new ArrayList<AdvCetegory>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject categoryObject = array.getJSONObject(i);
                        AdvCetegory cetegory = new AdvCetegory();
                        cetegory.setImage_path(categoryObject.getString("image"));
                        cetegory.setCetegory_title(categoryObject.getString("name"));
                        cetegory.setCate_id(categoryObject.getString("id"));
                        // The cast throws ClassCastException if category_status is not a JSON
                        // string; the catch below turns that into the undefined-error alert.
                        cetegory.setCategory_status((String) categoryObject.get("category_status"));
                        list.add(cetegory);
                    }
                    // The adapter was created in onContentChanged, so it exists before this reply
                    // can arrive.
                    ad_adapter.filldata(list);
                    ad_adapter.notifyDataSetChanged();
                    // Scroll buttons appear only for 9 or more categories; with 8 they are hidden,
                    // with 9 both are shown.
                    if (list.size() < 9) {
                        goupbtn.setVisibility(View.GONE);
                        godownbtn.setVisibility(View.GONE);

                    } else {
                        godownbtn.setVisibility(View.VISIBLE);
                        goupbtn.setVisibility(View.VISIBLE);
                    }

                    break;

                case 201:
                    Utils.displayAlertDialog(Home.this,
                            getString(R.string.error), Msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:

                    break;
                case 500:
                    Utils.displayAlertDialog(Home.this,
                            getString(R.string.error), Msg, getString(R.string.ok), false, "", null);

                    break;
                default:
                    Utils.displayAlertDialog(Home.this,
                            getString(R.string.error), Msg, getString(R.string.ok), false, "", null);
                    break;
            }
            // Reached for every code, but skipped if parsing threw, so the PDF text request
            // depends on a clean parse.
            getPdfText();
        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this,
                    getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Set by the first back press and cleared 2000 ms later, so exiting needs two presses within
     * that window.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer only closes, but the flag and toast below still apply, so a second press
        // within 2 seconds exits.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            // finishAffinity closes this activity and those below it in the same task.
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit ", Toast.LENGTH_SHORT).show();
        // Resets the flag after 2000 ms; a press at 2.5 seconds only repeats the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Each drawer item opens its own screen; Home stays on the back stack except on logout.
        if (id == R.id.add_category) {
            Intent intent = new Intent(Home.this, Category.class);
            startActivity(intent);
        } else if (id == R.id.add_dynamic_link) {
            Intent intent = new Intent(Home.this, DynamicLinkListActivity.class);
            startActivity(intent);
        } else if (id == R.id.add_slider) {
            Intent intent = new Intent(Home.this, Slider.class);
            startActivity(intent);
        } else if (id == R.id.userlist) {
            Intent intent = new Intent(Home.this, UserList.class);
            startActivity(intent);
        } else if (id == R.id.nav_change_pass) {
            Intent intent = new Intent(Home.this, ChangePassword.class);
            startActivity(intent);
        } else if (id == R.id.addUpdateProfile) {
            Intent intent = new Intent(Home.this, AddUpdateProfile.class);
            startActivity(intent);
        } else if (id == R.id.carttextval) {
            Intent intent = new Intent(Home.this, Cart_Text_Display.class);
            startActivity(intent);
        } else if (id == R.id.lockreport) {
            Intent intent = new Intent(Home.this, LockReport.class);
            startActivity(intent);
        } else if (id == R.id.newproduct) {
            Intent intent = new Intent(Home.this, NewProductVisibility.class);
            startActivity(intent);
        } else if (id == R.id.displaysetting) {
            Intent intent = new Intent(Home.this, displaysetting.class);
            startActivity(intent);
        } else if (id == R.id.pdftext) {
            Intent intent = new Intent(Home.this, Pdf_Text.class);
            startActivity(intent);
        } else if (id == R.id.postadvstatus) {
            Intent intent = new Intent(Home.this, PostAdvertiseStatus.class);
            startActivity(intent);
        } else if (id == R.id.logout) {
            // Logout clears the session, opens Login and finishes Home, so back does not return
            // here.
            SessionManagerSharedPref.getInstance().logout(getBaseContext());
            startActivity(new Intent(Home.this, Login.class));
            finish();
        }

        // The drawer closes for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Coming back from another screen reloads the category grid, and through the chain the PDF
        // text, but not the slider.
        super.onRestart();
        requestForAdvertiseCategory();
    }

    @Override
    public void onContentChanged() {
        // setContentView calls this, so it runs before init; it builds the grid adapter here, and
        // init later finds the same RecyclerView again.
        super.onContentChanged();
        advcetegory_gridview = (RecyclerView) findViewById(R.id.gridView);
        categoryEmpty = (TextView) findViewById(R.id.category_empty);
        ad_adapter = new AdvertiseListAdapter(advcetegory_gridview,this);
        advcetegory_gridview.setAdapter(ad_adapter);
        categoryEmpty.setText(getResources().getString(R.string.adv_category_empty__message));

    }


    private void init() {
        advcetegory_gridview = (RecyclerView) findViewById(R.id.gridView);
        advcetegory_gridview.setHasFixedSize(true);
        advcetegory_gridview.setItemViewCacheSize(20);
        advcetegory_gridview.setDrawingCacheEnabled(true);
        advcetegory_gridview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        advcetegory_gridview.setNestedScrollingEnabled(false);
        // Two columns, so 9 categories fill four full rows plus one cell.
        managerForGrid = new GridLayoutManager(getApplicationContext(), 2);
        advcetegory_gridview.setLayoutManager(managerForGrid);
        // Same singleton instance used by the logout path in onNavigationItemSelected.
        sharedPref = SessionManagerSharedPref.getInstance();
        advcetegory_list = new ArrayList<>();
        fabText = (FrameLayout) findViewById(R.id.fabtext);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
        godownbtn = (ImageView) findViewById(R.id.godownbtn);
        goupbtn = (ImageView) findViewById(R.id.goupbtn);
        ViewCompat.setNestedScrollingEnabled(advcetegory_gridview, false);
    }

}
