/*
 * Lets the logged-in admin view and edit their own profile. onCreate loads the profile from the
 * server, and that reply fills the form and then requests the city list, whose reply fills the
 * city dropdown and selects the admin's saved city. Saving posts every field as JSON and closes
 * the screen on success. All three requests share one listener, and the static ACTION, set just
 * before each request, tells that listener which parser to run, so requests have to go out one
 * after another. Each primary telephone, email and website field has a plus icon that reveals a
 * second field, and the icon on that second field hides and clears it again.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AddUpdateProfile extends AppCompatActivity
{
    private EditText contact,address,user_name,comp_name,othor_contact,telephone,othorTelephone,email,othor_email,website,othor_website;
    private TextInputLayout input_contact, othorContactLYT,othorEmailLYT,othorWebsiteLYT,othorTelephoneLYT;
    private ImageView imgBackArrow ;
    private TextView txtTittle;
    private Button save,othorContactBTN,othorEmailBTN,othorWebsiteBTN;
    private BetterSpinner citySpin;
    /**
     * Maps each city name shown in the dropdown to its server id; filled by getCityResponse and
     * read when saving to turn the chosen name back into a cityId.
     */
    private HashMap<String, String> spinnerMap_City = new HashMap<>();
    /**
     * Reverse map from city id to name, used to show the admin's saved city (cityID) as the
     * dropdown text.
     */
    private HashMap<String, String> spinnerMap_getCity_name = new HashMap<>();
    /**
     * City id from the loaded profile; stays empty when the server sends none, and then the name
     * lookup yields null and the dropdown starts blank.
     */
    private String cityID = "";
    private List<String> cityList;
    /**
     * Id of the last request sent, read by responseListener when a reply arrives to choose the
     * parser. It is static, so every instance of this screen shares it, and a reply is always
     * handled as belonging to whichever request set it last.
     */
    private static int ACTION;
    /**
     * Values stored in ACTION; the listener's switch matches on exactly these three.
     */
    private final int CITY_LIST_REQUEST = 1;
    private final int PROFILE_UPDATE_REQUEST = 2;
    private final int PROFILE_DISPLAY_REQUEST = 3;
    private int contact_flag = 0, email_flag = 0, website_flag = 0;
    /**
     * Supplies the logged-in admin's registration id, sent as regId in both the load and the
     * update request.
     */
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_profile);
        // Views must be bound before the listeners below reference them and before any server
        // reply arrives.
        init();
        // The primary contact number is shown but cannot be edited; its loaded value is still sent
        // back as contactNo when saving.
        contact.setEnabled(false);
        // Starts the load chain: profile reply first, then the city list.
        requestForDisplayAdminProfile(sharedPref.getRegId(AddUpdateProfile.this));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Name is the only required field; every other field may be sent empty.
                if (user_name.getText().toString().isEmpty())
                {
                    Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.app_name), "Please Enter Name", getString(R.string.ok), false, "", null);
                }
                else
                {
                    requestForProfileUpdate();
                }
            }
        });

        // Tapping the plus icon at the right end of the telephone field reveals the second
        // telephone field and removes the icon, so it cannot be tapped again.
        telephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // getCompoundDrawables returns the icons in the order left, top, right, bottom, so
                // index 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                // Once the icon has been removed, index 2 is null and getBounds throws; the catch
                // turns that into an ordinary touch that returns false, so normal text editing
                // goes on.
                try {
                    // Reacts only when the finger lifts, so one tap fires once.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // A touch counts as on the icon when its screen x is within one icon width
                        // of the field's right edge; for example with getRight 1000 and a 60 px
                        // wide icon, any x of 940 or more hits it.
                        if ( event.getRawX() >= (telephone.getRight() -
                                telephone.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                        {
                            othorTelephoneLYT.setVisibility(View.VISIBLE);
                            telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }

                    }
                }catch (NullPointerException e){

                }
                return false;
            }
        });

        // The icon on the second telephone field closes it: it hides the field, clears its text so
        // nothing stale is saved, and puts the plus icon back on the primary field.
        othorTelephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (othorTelephone.getRight() -
                            othorTelephone.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        othorTelephoneLYT.setVisibility(View.GONE);
                        othorTelephone.setText("");
                        telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // Same reveal logic as the telephone field, applied to the second email field.
        email.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int DRAWABLE_RIGHT = 2;
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        if ( event.getRawX() >= (email.getRight() -
                                email.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                        {
                            othorEmailLYT.setVisibility(View.VISIBLE);
                            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }

                    }
                }catch (NullPointerException e){

                }
                return false;
            }

        });


        // Same close logic for the second email field; clearing it means otherEmail is sent empty
        // on the next save.
        othor_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (othor_email.getRight() -
                            othor_email.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        othorEmailLYT.setVisibility(View.GONE);
                        othor_email.setText("");
                        email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // Same reveal logic, applied to the second website field.
        website.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        if ( event.getRawX() >= (website.getRight() -
                                website.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                        {
                            othorWebsiteLYT.setVisibility(View.VISIBLE);
                            website.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }

                    }
                }catch (NullPointerException e){

                }
                return false;
            }
        });


        // Same close logic for the second website field, restoring the plus icon on the primary
        // website field.
        othor_website.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (othor_website.getRight() -
                            othor_website.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        othorWebsiteLYT.setVisibility(View.GONE);
                        othor_website.setText("");
                        website.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Asks for all cities. Called only after the profile loaded with code 200, so cityID is
     * already set when the reply is matched against it.
     */
    private void requestForCityList()
    {
        try
        {
            // Set before sending so the reply is routed to getCityResponse.
            ACTION = CITY_LIST_REQUEST;
            JSONObject obj = new JSONObject();
            // The reply comes back through responseListener.
            new BaseAPIService(AddUpdateProfile.this, "", "getcity.php", obj.toString(), responseListener,true);

        }
        catch (Exception e)
        {
            // Any exception while building the request shows a generic alert, and ACTION keeps the
            // value set above.
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Loads the profile for the given registration id; the reply goes to profileDisplayResponse.
     */
    private void requestForDisplayAdminProfile( int  regId)
    {
        try
        {
            // Routes the reply to profileDisplayResponse.
            ACTION = PROFILE_DISPLAY_REQUEST;
            JSONObject obj = new JSONObject();
            obj.put("regId", regId);
            new BaseAPIService(AddUpdateProfile.this, "", "getadminprofile.php", obj.toString(), responseListener,true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Builds the update body from every field. Empty text boxes are sent as empty strings, so
     * every key is present in the body whether or not it was filled.
     */
    private void requestForProfileUpdate()
    {
        try
        {
            // Routes the reply to profileUpdateResponse.
            ACTION = PROFILE_UPDATE_REQUEST;
            JSONObject obj = new JSONObject();
            obj.put("regId", sharedPref.getRegId(getApplicationContext()));
            obj.put("name",user_name.getText().toString());
            if (contact.getText().toString().isEmpty())
            {
                obj.put("contactNo","");
            }else {
                obj.put("contactNo",contact.getText().toString());
            }

            if (address.getText().toString().isEmpty()) {
                obj.put("address","");
            }else {
                obj.put("address",address.getText().toString());

            }

            // No city chosen sends "0"; otherwise the shown name is turned back into its id
            // through spinnerMap_City, so a name the city list mapped to id 7 sends "7".
            if (citySpin.getText().toString().isEmpty()) {
                obj.put("cityId","0");
            }else {
                obj.put("cityId",spinnerMap_City.get(citySpin.getText().toString()));
            }

            if (comp_name.getText().toString().isEmpty()) {
                obj.put("companyName","");
            }else {
                obj.put("companyName",comp_name.getText().toString());
            }

            if (othor_contact.getText().toString().isEmpty()) {
                obj.put("otherContactNo","");
            }else {
                obj.put("otherContactNo",othor_contact.getText().toString());
            }

            if (telephone.getText().toString().isEmpty()) {
                obj.put("telephone","");
            }else {
                obj.put("telephone",telephone.getText().toString());
            }

            if (othorTelephone.getText().toString().isEmpty()) {
                obj.put("otherTelephone","");
            }else {
                obj.put("otherTelephone",othorTelephone.getText().toString());
            }

            if (email.getText().toString().isEmpty()) {
                obj.put("email","");
            }else {
                obj.put("email",email.getText().toString());
            }

            if (othor_email.getText().toString().isEmpty()) {
                obj.put("otherEmail","");
            }else {
                obj.put("otherEmail",othor_email.getText().toString());
            }

            if (website.getText().toString().isEmpty()) {
                obj.put("website","");
            }else {
                obj.put("website",website.getText().toString());
            }

            if (othor_website.getText().toString().isEmpty()) {
                obj.put("otherWebsite","");
            }else {
                obj.put("otherWebsite",othor_website.getText().toString());
            }

            // The update reply arrives later through responseListener.
            new BaseAPIService(AddUpdateProfile.this, "", "updateadmin.php", obj.toString(), responseListener,true);
        }
        catch (Exception e)
        {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Parses the load reply. On code 200 it fills the form, shows any second fields that came back
     * non-empty, then requests the city list; any other code shows the server's msg.
     */
    private void profileDisplayResponse(String response)
    {
        try
        {
            JSONObject jobj = new JSONObject(response);
            // A reply without a data object makes optJSONObject return null, and the exception
            // that follows lands in the catch below with a generic alert.
            int status_code = jobj.optJSONObject("data").optInt("code");
            String status_msg = jobj.optJSONObject("data").optString("msg");
            switch (status_code)
            {
                case 200:
                    JSONArray jArray = jobj.optJSONObject("data").getJSONArray("userprofile");
                    // Each entry overwrites the same fields, so with several entries the last
                    // one's values remain.
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject jobject = jArray.getJSONObject(i);
                        // A JSON null is read back by getString as the text "null", so such fields
                        // are skipped rather than shown as that word. A missing key makes
                        // getString throw, which keeps the fields filled so far and skips the city
                        // request.
                        if (!jobject.getString("name").equalsIgnoreCase("null")) {
                            user_name.setText(jobject.getString("name"));
                        }
                        if (!jobject.getString("address").equalsIgnoreCase("null")){
                            address.setText(jobject.getString("address"));
                        }
                        if (!jobject.getString("cityid").equalsIgnoreCase("null")) {
                            // Kept for getCityResponse, which turns it into the dropdown's shown
                            // name.
                            cityID = jobject.getString("cityid");
                        }

                        if (!jobject.getString("company_name").equalsIgnoreCase("null")) {
                            comp_name.setText(jobject.getString("company_name"));
                        }

                        if (!jobject.getString("contactNo").equalsIgnoreCase("null")) {
                            contact.setText(jobject.getString("contactNo"));
                        }

                        if (!jobject.getString("other_contact_no").equalsIgnoreCase("null")) {
                            othor_contact.setText(jobject.getString("other_contact_no"));
                        }

                        if (!jobject.getString("telephone").equalsIgnoreCase("null")) {
                            telephone.setText(jobject.getString("telephone"));
                        }

                        if (!jobject.getString("other_telephone").equalsIgnoreCase("null")) {
                            othorTelephone.setText(jobject.getString("other_telephone"));
                        }

                        if (!jobject.getString("email").equalsIgnoreCase("null")) {
                            email.setText(jobject.getString("email"));
                        }

                        if (!jobject.getString("other_email").equalsIgnoreCase("null")) {
                            othor_email.setText(jobject.getString("other_email"));
                        }

                        if (!jobject.getString("website").equalsIgnoreCase("null")) {
                            website.setText(jobject.getString("website"));
                        }

                        if (!jobject.getString("other_website").equalsIgnoreCase("null")) {
                            othor_website.setText(jobject.getString("other_website"));
                        }
                    }

                    // A saved second value means its field must be visible and the plus icon
                    // removed from the primary field, the same state the touch listeners leave
                    // after a reveal.
                    if (!othor_contact.getText().toString().isEmpty())
                    {
                        othorContactLYT.setVisibility(View.VISIBLE);
                        contact.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    if (!othorTelephone.getText().toString().isEmpty())
                    {
                        othorTelephoneLYT.setVisibility(View.VISIBLE);
                        telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    if (!othor_email.getText().toString().isEmpty())
                    {
                        othorEmailLYT.setVisibility(View.VISIBLE);
                        email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    if (!othor_website.getText().toString().isEmpty())
                    {
                        othorWebsiteLYT.setVisibility(View.VISIBLE);
                        website.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    // Chained here so the city list is requested only after cityID has been set.
                    requestForCityList();
                    break;
                // Codes 201, 202, 500 and any other value all show the server's msg under an
                // "Error" title, and the city list is not requested.
                case 201:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
            }
        }
        catch (Exception e) {
            // Covers malformed JSON, missing keys and a missing data object.
            Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Fills both city maps and the dropdown list from the reply, then shows the name that matches
     * the profile's cityID.
     */
    private void getCityResponse(String response)
    {

        try
        {
            JSONObject jobj = new JSONObject(response);
            int status_code = jobj.optJSONObject("data").optInt("code");
            String status_msg = jobj.optJSONObject("data").optString("msg");

            switch (status_code) {
                case 200:
                    JSONArray jArray = jobj.optJSONObject("data").getJSONArray("city");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobject = jArray.getJSONObject(i);
                        // If two cities share a name, the later id wins in spinnerMap_City, so
                        // saving that name sends the later id.
                        spinnerMap_City.put(jobject.getString("city_name"), jobject.getString("city_id"));
                        spinnerMap_getCity_name.put(jobject.getString("city_id"), jobject.getString("city_name"));

                        // cityList is appended to, never cleared; it starts empty in init and is
                        // filled once, since the city request is sent only after the profile
                        // loads.
                        cityList.add(jobject.getString("city_name"));
                    }
                    // An empty cityID, or an id with no matching city, gives null and the dropdown
                    // shows no text.
                    citySpin.setText(spinnerMap_getCity_name.get(cityID));
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,cityList);
                    citySpin.setAdapter(adapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddUpdateProfile.this, "Error", status_msg, getString(R.string.ok), false, "", null);
                    break;
            }
        }
        catch (Exception e) {
            Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    }

    /**
     * On code 200 it shows a toast and closes the screen; other codes show the server's msg and
     * leave the form open for another try. Parse failures show the generic error.
     */
    private void profileUpdateResponse(String response)
    {
        try {
            JSONObject jobj = new JSONObject(response);
            int status_code = jobj.optJSONObject("data").optInt("code");
            String status_msg = jobj.optJSONObject("data").optString("msg");

            switch (status_code) {
                case 200:
                    Toast.makeText(this, "Profile Updated", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.error), status_msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.error), status_msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.error), status_msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.error), status_msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Accepts exactly 10 or 11 digits: "9876543210" passes, while "98765" or "+919876543210" fail.
     * On failure it puts the error on the contact layout and moves focus to the field.
     */
    private boolean validateMobileNumber()
    {
        if (!contact.getText().toString().matches("[0-9]{10,11}"))
        {
            input_contact.setError(getString(R.string.err_msg_contact_no));
            requestFocus(contact);
            return false;
        }
        else
        {
            // Clears any earlier error once the number is valid.
            input_contact.setErrorEnabled(false);
            input_contact.setError("");
        }
        return true;
    }

    /**
     * Forces the soft keyboard to stay visible, but only when the view actually took focus.
     */
    private void requestFocus(View view)
    {
        if (view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shared by all three requests; onSuccess dispatches on ACTION, so each reply is handled as
     * the reply to whichever request was sent last.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response)
        {
            // An ACTION value outside the three constants matches no case, and the reply is
            // dropped.
            switch (ACTION)
            {
                case CITY_LIST_REQUEST:
                    getCityResponse(response);
                    break;

                case PROFILE_UPDATE_REQUEST:
                    profileUpdateResponse(response);
                    break;

                case PROFILE_DISPLAY_REQUEST:
                    profileDisplayResponse(response);
                    break;
            }

        }

        @Override
        public void onFailure(RetrofitError response)
        {
            // Network or HTTP failures show the same generic alert for every request and leave the
            // form as it was.
            Utils.displayAlertDialog(AddUpdateProfile.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's home button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the views and sets up the header. It must run before anything touches a field, and it
     * creates the cityList that getCityResponse appends to.
     */
    private void init()
    {
        contact = (EditText)findViewById(R.id.updateContactNo);
        address = (EditText)findViewById(R.id.updateAddress);
        user_name = (EditText)findViewById(R.id.updateName);
        comp_name = (EditText)findViewById(R.id.updateCompneyName);
        othor_contact = (EditText)findViewById(R.id.updateOthorContactNo);
        telephone = (EditText)findViewById(R.id.updateTelephone);
        othorTelephone = (EditText)findViewById(R.id.updateOthorTelephone);
        email = (EditText)findViewById(R.id.updateEmail);
        othor_email = (EditText)findViewById(R.id.updateOthorEmail);
        website = (EditText)findViewById(R.id.updateWebsite);
        othor_website = (EditText)findViewById(R.id.updateOthorWebsite);
        save = (Button)findViewById(R.id.profileUpdate);
        citySpin = (BetterSpinner)findViewById(R.id.citySpin);
        cityList = new ArrayList<>();
        input_contact = (TextInputLayout) findViewById(R.id.update_input_contact);
        othorContactLYT =(TextInputLayout) findViewById(R.id.update_input_othor_contact);
        othorEmailLYT =(TextInputLayout) findViewById(R.id.update_input_othor_email);
        othorWebsiteLYT =(TextInputLayout) findViewById(R.id.update_input_othor_website);
        othorTelephoneLYT = (TextInputLayout)findViewById(R.id.update_input_othor_telephone);
        txtTittle = (TextView)findViewById(R.id.txtTittle);
        txtTittle.setText("Admin Profile");
        imgBackArrow = (ImageView)findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        // The back arrow closes the screen without saving.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
