/*
 * Shows and edits one text value stored on the server under "pdf_name". On creation it requests
 * the current value from the select endpoint and writes it into the text field. Save trims the
 * field and rejects an empty result with an alert. Otherwise it posts the field's text to the
 * update endpoint and closes the screen on success. Both requests use one response listener, and
 * the static ACTION field, set just before each request, tells the listener which reply it is
 * handling.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Pdf_Text extends AppCompatActivity {
    TextView name;
    String pdfname;
    Button save;
    private TextView txtTittle;
    private ImageView imgBackArrow;
    private final int PDF_TEXT_SELECT = 2;
    private final int PDF_TEXT_UPDATE = 1;

    /**
     * Static, so all instances share it. It holds PDF_TEXT for the fetch or PDF_TEXT_UPDATE for
     * the save, whichever was started last.
     */
    private static int ACTION;
    private final int PDF_TEXT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf__text);
        name = findViewById(R.id.pdftext);
        save = findViewById(R.id.saveBTN);
        // Read before the server value is written in, so this holds the layout's initial text. The
        // Save handler reads the field again before using it.
        pdfname = name.getText().toString().trim();
        getpdftext();

        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText("PDF Text");
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read at click time so that the user's edits and the fetched value are both
                // reflected.
                pdfname = name.getText().toString().trim();
                updatepdf(pdfname);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String s) {
            Log.e("onSuccess: ", s);
            // ACTION is only ever set to PDF_TEXT or PDF_TEXT_UPDATE in this class, and these are
            // the two cases routed.
            switch (ACTION) {
                case PDF_TEXT_UPDATE:
                    Log.e("TEXTupdate", s);
                    finish();
                    break;
                case PDF_TEXT:
                    Log.e("TEXT", s);
                    setpdftext(s);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(Pdf_Text.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    public void getpdftext() {

        try {
            ACTION = PDF_TEXT;
            JSONObject obj = new JSONObject();
          new BaseAPIService(Pdf_Text.this, "", "pdf_name_select.php", obj.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Pdf_Text.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    public void updatepdf(final String pdfname) {
        // The value tested is already trimmed, so whitespace-only input such as "   " is rejected
        // here as empty.
        if (pdfname.toString().equalsIgnoreCase("")) {
            Utils.displayAlertDialog(Pdf_Text.this, "Error", "Text Field Should Not Be Empty.", getString(R.string.ok), false, "", null);

        } else {

            try {
                ACTION = PDF_TEXT_UPDATE;
                JSONObject obj = new JSONObject();
                // The field is read again without trimming, so surrounding spaces go out as typed.
                // For example, " report " passes the check as "report" but is sent as " report ".
                obj.put("pdf_name", name.getText().toString());
                new BaseAPIService(Pdf_Text.this, "", "pdf_name_update.php", obj.toString(), responseListener, true);
            } catch (Exception e) {
                Utils.displayAlertDialog(Pdf_Text.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }
    }

    private void setpdftext(String response) {
        Log.e("178787", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects {"data":{"code":200,"msg":...,"pdf":[{"pdf_name":...}]}}. For other codes
            // the field is left unchanged.
            int statusCode = jsonObject.optJSONObject("data").optInt("code");
            String apiMessage = jsonObject.optJSONObject("data").optString("msg");
            if (statusCode == 200) {
                JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("pdf");
                // Each element overwrites the field, so when the array holds several entries the
                // last name is what shows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject pdfObject = jsonArray.getJSONObject(i);
                    name.setText(pdfObject.getString("pdf_name"));

                }
            }
        } catch (JSONException e) {
            // Parse errors are only logged, and the field keeps whatever text it already held.
            e.printStackTrace();
        }
    }
}
