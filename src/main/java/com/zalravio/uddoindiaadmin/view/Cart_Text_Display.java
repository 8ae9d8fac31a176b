/*
 * Loads the cart text and its visibility flag from the server, shows them in a text field and a
 * Visible/Invisible radio pair, and posts edits back. onCreate wires the views and starts the
 * select request. The static ACTION field records which request is pending, so the single
 * responseListener knows how to treat a reply. A select reply is parsed by setcarttext into the
 * field and radios. Pressing save calls updatecart, which sends the text and status and closes the
 * screen when the server answers.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Cart_Text_Display extends AppCompatActivity {
    /**
     * cartname mirrors the trimmed text of the field, and status holds "Visible" or "Invisible";
     * status stays null until the radio group reports a checked change.
     */
    String cartname, status;
    Button save;
    TextView name;
    private final int CART_TEXT_SELECT=2;

    private RadioGroup radioBtnvisible;
    /**
     * Names the request started last, so responseListener can tell a select reply from an update
     * reply; being static, one value is shared by every instance of this screen.
     */
    private static int ACTION;
    private final int CART_TEXT_UPDATE=1,
            CART_TEXT=5;
     private TextView txtTittle;
     private ImageView imgBackArrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart__text__display);
        name = (TextView) findViewById(R.id.carttextval);
        save = (Button) findViewById(R.id.saveBTN);
        radioBtnvisible = (RadioGroup) findViewById(R.id.radioBtnvisible);
        // This runs before the select reply arrives, so it holds only the layout's initial text;
        // the save handler reads the field again anyway.
        cartname=   name.getText().toString().trim();
        getcarttext();
        radioBtnvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                RadioButton radio=(RadioButton)findViewById(checkedId);
                // contains is case-sensitive, so a button labelled "Invisible" fails this test (it
                // holds "visible", not "Visible") and only the second test matches it.
                if(radio.getText().toString().contains("Visible"))
                {
                    status="Visible";
                    cartname=   name.getText().toString().trim();

                }
                if(radio.getText().toString().contains("Invisible"))
                {
                    status="Invisible";
                    cartname=   name.getText().toString().trim();

                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the field at click time picks up any edits made after the last radio
                // change.
                cartname=   name.getText().toString().trim();
                   updatecart(cartname,status);

            }
        });
        txtTittle = (TextView)findViewById(R.id.txtTittle);
        txtTittle.setText("Cart");
        imgBackArrow = (ImageView)findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
    public void getcarttext()  {
        try {
            // Set before the request so the reply is routed to setcarttext; the select request
            // sends an empty JSON object.
            ACTION = CART_TEXT;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(Cart_Text_Display.this, "", "admin_cart_select.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Cart_Text_Display.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }
    public void updatecart(String carttext,String status)
    {
        // The empty check uses the trimmed text, so a field of only spaces is rejected, but the
        // request below sends the field's untrimmed text.
        if(carttext.toString().equalsIgnoreCase("")){
            Utils.displayAlertDialog(Cart_Text_Display.this, "Error", "Text Field Should Not Be Empty.", getString(R.string.ok), false, "", null);
        }else {
        try {
            ACTION = CART_TEXT_UPDATE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("selected_text", name.getText().toString());
            jsonObject.put("status", status);
            new BaseAPIService(Cart_Text_Display.this, "", "admin_cart_update.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Cart_Text_Display.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    }
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String responseString) {
            Log.e("onSuccess: ", responseString);
            // An update reply closes the screen; a select reply fills the field and the radios.
            switch (ACTION) {
                case CART_TEXT_UPDATE:
                    Log.e("TEXTupdate", responseString);
                    finish();
                case CART_TEXT:
                    Log.e("TEXT", responseString);
                    setcarttext(responseString);
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            Utils.displayAlertDialog(Cart_Text_Display.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
    private void setcarttext(String responseString) {
        Log.e("178787", responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Only code 200 changes the screen; any other code is ignored without a message.
            int code = jsonObject.optJSONObject("data").optInt("code");
            jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
               case 200:
                    JSONArray apisetArry = jsonObject.optJSONObject("data").getJSONArray("cart");
                    // Every entry overwrites the same field and radio pair, so with several
                    // entries the last one wins; an empty array leaves the screen as it was.
                    for (int i = 0; i < apisetArry.length(); i++) {
                        JSONObject cartObject = apisetArry.getJSONObject(i);
                       name.setText(cartObject.getString("cart_text"));
                        // Checking a button fires the group listener set in onCreate whenever the
                        // group's checked button changes, which copies the loaded value into
                        // status, so a save without touching the radios sends it back unchanged.
                        // Any status other than "Visible" (compared ignoring case) checks the
                        // invisible button.
                        if(cartObject.getString("status").toString().equalsIgnoreCase("Visible"))
                        {
                            ((RadioButton)findViewById(R.id.visible)).setChecked(true);
                        }
                        else
                        {
                            ((RadioButton)findViewById(R.id.invisble)).setChecked(true);

                        }
                    }
                break;

            }

        } catch (JSONException e1) {
            // Only JSON parsing errors are caught; they are printed, and the screen keeps its
            // current contents.
            e1.printStackTrace();
        }
    }

}
