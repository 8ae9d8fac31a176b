/*
 * Edits a product's price settings: MRP, discount percentage, computed final price, a dealer price
 * range with units, and which audiences each price is shown to. init restores every value from the
 * SessionManagerSharedPref singleton into the views. It then attaches text watchers that keep the
 * final price in step with the MRP and discount fields, sharing their intermediate numbers through
 * fields. Submitting checks that the dealer range is either fully filled or fully empty, writes
 * every value back to the same preferences and closes the screen.
 */
package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.Locale;

public class SetProductPriceActivity extends AppCompatActivity {

    /**
     * Discount amount in currency from the latest recalculation, MRP times percentage over 100.
     */
    double totalPrice = 0.0d;
    private CheckBox checkboxDealerGuest;
    private CheckBox checkboxDealerOnWebsite;
    private CheckBox checkboxGuest;
    private CheckBox checkboxOnWebsite;
    private Button btnSubmit;
    private EditText edtDiscount;
    private EditText edtFinalPrice;
    private EditText edtMRPPrice;
    private EditText edtPriceFrom;
    private EditText edtPriceTo;
    /**
     * Final price after rounding to two decimals; this is what gets shown in the final price
     * field.
     */
    double finalPriceValue = 0.0d;
    private String price;
    private String tempPrice;
    private String finalPrice;
    private ImageView imgBackArrow;
    /**
     * Parsed with Float.parseFloat and then widened, so it carries float precision, e.g. "19.99"
     * becomes about 19.9899997.
     */
    double MRPPrice = 0.0d;
    /**
     * Unrounded final price, MRP minus totalPrice, before it is formatted to two decimals.
     */
    double tempValue;
    double discountPrice = 1.0d;
    private BetterSpinner spMRPUnit;
    private BetterSpinner spPriceUnit;
    private BetterSpinner spPriceValue;
    private TextView txtTittle;
    private SessionManagerSharedPref sharedPref;
    /**
     * Audience codes saved on submit: "none", "guest", "on_website" or "both". The dealer code
     * stays "" when neither dealer box is ticked.
     */
    String displayTypeTo = "";
    String dealerDisplayTypeTo = "";
    String isDisplayType = "true";

    private String discount = "";

    ArrayList arrayListDisplayTo = new ArrayList();
    ArrayList arrayListDealerDisplayTo = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_product_price);
        init();
    }

    /**
     * Looks up the views, fills them from preferences, then registers listeners. Filling happens
     * before any watcher is added, so restoring a stored final price does not trigger a
     * recalculation.
     */
    private void init() {
        displayTypeTo = "0";
        sharedPref = SessionManagerSharedPref.getInstance();
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        edtMRPPrice = (EditText) findViewById(R.id.edtMRPPrice);
        edtDiscount = (EditText) findViewById(R.id.edtDiscount);
        edtFinalPrice = (EditText) findViewById(R.id.edtFinalPrice);
        edtPriceFrom = (EditText) findViewById(R.id.edtPriceFrom);
        edtPriceTo = (EditText) findViewById(R.id.edtPriceTo);
        checkboxGuest = (CheckBox) findViewById(R.id.checkboxGuest);
        checkboxOnWebsite = (CheckBox) findViewById(R.id.checkboxOnWebsite);
        checkboxDealerGuest = (CheckBox) findViewById(R.id.checkboxDealerGuest);
        checkboxDealerOnWebsite = (CheckBox) findViewById(R.id.checkboxDealerOnWebsite);
        spMRPUnit = (BetterSpinner) findViewById(R.id.spMRPUnit);
        spPriceUnit = (BetterSpinner) findViewById(R.id.spPriceUnit);
        spPriceValue = (BetterSpinner) findViewById(R.id.spPriceValue);
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txtTittle.setText(getString(R.string.set_product_price));

        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        edtMRPPrice.setLongClickable(false);
        edtDiscount.setLongClickable(false);
        edtFinalPrice.setLongClickable(false);
        edtPriceFrom.setLongClickable(false);
        edtPriceTo.setLongClickable(false);

        if (sharedPref.getPrice(SetProductPriceActivity.this).equalsIgnoreCase("")) {
            edtDiscount.setEnabled(false);
        } else {
            edtDiscount.setEnabled(true);
        }

        checkboxGuest.isChecked();
        checkboxOnWebsite.isChecked();

        // These setText calls run before the watchers exist, so the stored discount and final
        // price appear exactly as saved and are not recomputed from the MRP.
        edtMRPPrice.setText(sharedPref.getPrice(SetProductPriceActivity.this));

        edtDiscount.setText(sharedPref.getDiscount(SetProductPriceActivity.this));

        edtFinalPrice.setText(sharedPref.getFinalPrice(SetProductPriceActivity.this));

        edtPriceFrom.setText(sharedPref.getDealerPriceFrom(SetProductPriceActivity.this));

        edtPriceTo.setText(sharedPref.getDealerPriceTo(SetProductPriceActivity.this));

        spMRPUnit.setText(sharedPref.getPriceUnit(SetProductPriceActivity.this));

        spPriceUnit.setText(sharedPref.getDealerPriceUnit(SetProductPriceActivity.this));

        spPriceValue.setText(sharedPref.getDealerPriceValue(SetProductPriceActivity.this));

        // After this block the discount field ends up enabled only when a stored MRP exists.
        // Without an MRP a leftover discount is reset to "0" so it cannot apply to a later price.
        edtDiscount.setEnabled(false);
        if (sharedPref.getPrice(SetProductPriceActivity.this).equalsIgnoreCase("")) {
            if (!sharedPref.getDiscount(SetProductPriceActivity.this).equalsIgnoreCase("")) {
                edtDiscount.setText("0");
                discountPrice = 0.0d;
            }
        } else {
            edtDiscount.setEnabled(true);
        }

        if (sharedPref.getPrice(SetProductPriceActivity.this).equalsIgnoreCase("")) {
            edtDiscount.setEnabled(false);
        }

        Log.d("MRPCheckbox", sharedPref.getDispalyTo(SetProductPriceActivity.this));
        Log.d("DealerCheckbox", sharedPref.getDealerDisplayTo(SetProductPriceActivity.this));

        // Restores the main audience checkboxes. An empty stored value is treated like "both" so
        // both boxes start ticked. Any unrecognised value leaves the layout's default states.
        if (sharedPref.getDispalyTo(SetProductPriceActivity.this).equalsIgnoreCase("")) {
            checkboxGuest.setChecked(true);
            checkboxOnWebsite.setChecked(true);
        }

        if (sharedPref.getDispalyTo(SetProductPriceActivity.this).equalsIgnoreCase("none")) {
            checkboxGuest.setChecked(false);
            checkboxOnWebsite.setChecked(false);
        }

        if (sharedPref.getDispalyTo(SetProductPriceActivity.this).equalsIgnoreCase("guest")) {
            checkboxGuest.setChecked(true);
            checkboxOnWebsite.setChecked(false);
        }

        if (sharedPref.getDispalyTo(SetProductPriceActivity.this).equalsIgnoreCase("on_website")) {
            Log.d("getDispalyTo", sharedPref.getDispalyTo(SetProductPriceActivity.this));
            checkboxOnWebsite.setChecked(true);
            checkboxGuest.setChecked(false);
        }

        if (sharedPref.getDispalyTo(SetProductPriceActivity.this).equalsIgnoreCase("both")) {
            checkboxGuest.setChecked(true);
            checkboxOnWebsite.setChecked(true);
        }

        // Dealer boxes are only ever ticked here, never cleared, so an empty or other stored value
        // keeps the layout defaults.
        if (sharedPref.getDealerDisplayTo(SetProductPriceActivity.this).equalsIgnoreCase("guest")) {
            checkboxDealerGuest.setChecked(true);
        }

        if (sharedPref.getDealerDisplayTo(SetProductPriceActivity.this).equalsIgnoreCase("on_website")) {
            checkboxDealerOnWebsite.setChecked(true);
        }

        if (sharedPref.getDealerDisplayTo(SetProductPriceActivity.this).equalsIgnoreCase("both")) {
            checkboxDealerGuest.setChecked(true);
            checkboxDealerOnWebsite.setChecked(true);
        }

        // First MRP watcher: it mirrors the raw MRP text into the final price. The watcher added
        // later runs after it on the same change and replaces that text with the discounted value
        // whenever a discount is present.
        edtMRPPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the MRP resets a non-empty discount to "0". That setText fires the
                // discount watcher, which does nothing while the MRP is empty.
                if (edtMRPPrice.getText().toString().isEmpty()) {
                    if (!edtDiscount.getText().toString().isEmpty()) {
                        edtDiscount.setText("0");
                        discountPrice = 0;
                    }
                } else {
                    edtDiscount.setEnabled(true);
                }

                if (edtMRPPrice.getText().toString().isEmpty()) {
                    edtDiscount.setEnabled(false);
                }
                // The text is copied verbatim, so an MRP of "200" with no discount shows "200",
                // not "200.0".
                edtFinalPrice.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Final price = MRP reduced by the discount percentage. Here and in the second MRP
        // watcher a leading "0" lets a lone decimal point, as typed first, read as 0, and "%.2f"
        // is formatted with Locale.US so that its text parses back with any device locale.
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty discount means no reduction: the final price becomes the MRP rounded to
                // two decimals. An empty MRP here yields "0" and so shows "0.0".
                if (edtDiscount.getText().toString().isEmpty()) {
                    MRPPrice = Float.parseFloat("0" + edtMRPPrice.getText().toString());
                    String number = String.format(Locale.US, "%.2f", MRPPrice);
                    finalPriceValue = Double.parseDouble(number);
                    edtFinalPrice.setText(String.valueOf(finalPriceValue));
                } else if (!edtMRPPrice.getText().toString().isEmpty()) {
                    discountPrice = 0;
                    discount = edtDiscount.getText().toString();
                    MRPPrice = Float.parseFloat("0" + edtMRPPrice.getText().toString());
                    Log.d("discountPrice", edtDiscount.getText().toString());
                    discountPrice = Float.parseFloat("0" + discount);
                    // Worked example: MRP "200" and discount "15" give totalPrice 30 and tempValue
                    // 170. The formatted "170.00" parses back to 170.0 and displays as "170.0". A
                    // discount of 150 would give -100.0.
                    totalPrice = ((MRPPrice * (discountPrice)) / 100);
                    tempValue = MRPPrice - totalPrice;

                    String number = String.format(Locale.US, "%.2f", tempValue);
                    finalPriceValue = Double.parseDouble(number);

                    edtFinalPrice.setText(String.valueOf(finalPriceValue));
                    Log.d("FinalPrice", String.valueOf(finalPriceValue));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Second MRP watcher: it must stay registered after the first one, or the plain MRP copy
        // would overwrite the discounted result.
        edtMRPPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the discount empty this watcher leaves the first watcher's copy of the MRP
                // in place.
                if (!edtDiscount.getText().toString().isEmpty()) {
                    discount = edtDiscount.getText().toString();
                    if (!edtMRPPrice.getText().toString().isEmpty()) {
                        MRPPrice = Float.parseFloat("0" + edtMRPPrice.getText().toString());
                        Log.d("discountPrice", edtDiscount.getText().toString());
                        discountPrice = Float.parseFloat("0" + discount);
                        totalPrice = ((MRPPrice * (discountPrice)) / 100);
                        tempValue = MRPPrice - totalPrice;

                        String number = String.format(Locale.US, "%.2f", tempValue);
                        finalPriceValue = Double.parseDouble(number);

                        edtFinalPrice.setText(String.valueOf(finalPriceValue));
                        Log.d("FinalPrice", String.valueOf(finalPriceValue));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Both unit spinners draw from the same price_unit array; the dealer value spinner uses
        // price_list.
        String[] mrpUnit = getResources().getStringArray(R.array.price_unit);
        ArrayAdapter<String> adapterMRP = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, mrpUnit);
        spMRPUnit.setAdapter(adapterMRP);

        String[] priceUnit = getResources().getStringArray(R.array.price_unit);
        ArrayAdapter<String> adapterPriceUnit = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, priceUnit);
        spPriceUnit.setAdapter(adapterPriceUnit);


        String[] priceValue = getResources().getStringArray(R.array.price_list);
        ArrayAdapter<String> adapterPriceValue = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, priceValue);
        spPriceValue.setAdapter(adapterPriceValue);


        // Closes without writing anything, so edits made on this screen are discarded.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }

            private void validation() {
                // The else branch covers "from filled, to empty". Inside, "to filled, from empty"
                // returns early. So saving happens only when both ends are filled or both are
                // empty; the two values are not compared numerically.
                if (edtPriceFrom.getText().toString().isEmpty() || !edtPriceTo.getText().toString().isEmpty()) {
                    if (!edtPriceTo.getText().toString().isEmpty()) {
                        if (edtPriceFrom.getText().toString().isEmpty()) {
                            Toast.makeText(SetProductPriceActivity.this, "Please enter dealer price from", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Later checks overwrite earlier ones, so "both" must be tested last. The four
                    // checks cover every combination, which means the "0" set in init is never
                    // saved.
                    if (!checkboxGuest.isChecked() && !checkboxOnWebsite.isChecked()) {
                        displayTypeTo = "none";
                    }
                    if (checkboxGuest.isChecked()) {
                        displayTypeTo = "guest";
                    }
                    if (checkboxOnWebsite.isChecked()) {
                        displayTypeTo = "on_website";
                    }
                    if (checkboxGuest.isChecked() && checkboxOnWebsite.isChecked()) {
                        displayTypeTo = "both";
                    }

                    // Unlike the main audience, there is no "none" case here. With neither box
                    // ticked, the empty initial value is what gets saved.
                    if (checkboxDealerGuest.isChecked()) {
                        dealerDisplayTypeTo = "guest";
                    }
                    if (checkboxDealerOnWebsite.isChecked()) {
                        dealerDisplayTypeTo = "on_website";
                    }
                    if (checkboxDealerGuest.isChecked() && checkboxDealerOnWebsite.isChecked()) {
                        dealerDisplayTypeTo = "both";
                    }

                    Log.d("dealerDisplayTypeTo", dealerDisplayTypeTo);
                    Log.d("displayTypeTo", displayTypeTo);
                    Log.d("SharePrefDisplayType", isDisplayType);
                    // All fields are saved as their current text without further parsing,
                    // including a final price that may be the verbatim MRP copy.
                    sharedPref.setPrice(SetProductPriceActivity.this, edtMRPPrice.getText().toString());
                    sharedPref.setDiscount(SetProductPriceActivity.this, edtDiscount.getText().toString());
                    sharedPref.setFinalPrice(SetProductPriceActivity.this, edtFinalPrice.getText().toString());
                    sharedPref.setDisplayTo(SetProductPriceActivity.this, displayTypeTo);
                    sharedPref.setDealerPriceFrom(SetProductPriceActivity.this, edtPriceFrom.getText().toString());
                    sharedPref.setDealerPriceTo(SetProductPriceActivity.this, edtPriceTo.getText().toString());
                    sharedPref.setDealerDisplayTo(SetProductPriceActivity.this, dealerDisplayTypeTo);

                    // A spinner still showing its placeholder prompt (compared case-insensitively)
                    // is stored as an empty string rather than the prompt text.
                    if (spMRPUnit.getText().toString().equalsIgnoreCase("Select Price Unit")) {
                        sharedPref.setPriceUnit(SetProductPriceActivity.this, "");
                    } else {
                        sharedPref.setPriceUnit(SetProductPriceActivity.this, spMRPUnit.getText().toString());
                    }

                    if (spPriceUnit.getText().toString().equalsIgnoreCase("Select Price Unit")) {
                        sharedPref.setDealerPriceUnit(SetProductPriceActivity.this, "");
                    } else {
                        sharedPref.setDealerPriceUnit(SetProductPriceActivity.this, spPriceUnit.getText().toString());
                    }

                    if (spPriceValue.getText().toString().equalsIgnoreCase("Select Price Value")) {
                        sharedPref.setDealerPriceValue(SetProductPriceActivity.this, "");
                    } else {
                        sharedPref.setDealerPriceValue(SetProductPriceActivity.this, spPriceValue.getText().toString());
                    }

                    // The screen closes only after a successful save; the early return and the
                    // "price to" toast both leave it open.
                    finish();

                } else {
                    Toast.makeText(SetProductPriceActivity.this, "Please enter dealer price to", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Reads the clicked box's state and returns for every id. Audience choices are taken from the
     * checkboxes only when submit is pressed.
     */
    public void onCheckboxClicked(View view) {
        ((CheckBox) view).isChecked();

        switch (view.getId()) {
            default:
                return;
        }
    }
}
