/*
 * Lets an admin edit a product's MRP, discount percentage, final price, dealer price range and
 * units, and choose which audiences see each price, with every value kept in
 * SessionManagerSharedPref. init fills the form from the stored values and then attaches text
 * watchers that keep the final price in step with the MRP and the discount. It also binds the unit
 * spinners to string arrays. The submit handler checks the dealer range, turns the checkboxes into
 * display-to codes, writes every field back through the same store and closes the screen. The
 * watchers share the double fields as scratch space.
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

public class UpdateProductPriceActivity extends AppCompatActivity {

    private TextView txtTittle;
    private EditText edtMRPPrice, edtDiscount, edtFinalPrice, edtPriceFrom, edtPriceTo;
    private BetterSpinner spMRPUnit, spPriceUnit, spPriceValue;
    private ImageView imgBackArrow;
    private Button btnSubmit;
    private SessionManagerSharedPref sharedPref;
    private CheckBox checkboxGuest,checkboxDealerGuest,checkboxDealerOnWebsite,checkboxOnWebsite;
    private String price, discount, finalPrice, tempPrice;
    double tempValue;
    /**
     * Scratch values for the final-price arithmetic; each watcher assigns them before reading
     * them, so no value carries over between edits.
     */
    double totalPrice = 0.0, finalPriceValue = 0.0, MRPPrice = 0.0, discountPrice = 0.0;
    /**
     * Display-to codes written on submit: "none", "guest", "on_website" or "both" for the MRP, and
     * the same without "none" for the dealer price. The "0" that init gives displayTypeTo is
     * always replaced on submit, because the four checkbox cases cover every combination.
     */
    String displayTypeTo = "", dealerDisplayTypeTo = "";
    ArrayList arrayListDisplayTo = new ArrayList<>();
    ArrayList arrayListDealerDisplayTo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_update_product_price);
        init();
    }

    /**
     * All fields are filled from storage before any text watcher is attached. Loading the MRP
     * therefore neither copies it into the final price nor recomputes the stored final price from
     * the stored discount.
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

        // Turning off long-click blocks the long-press selection menu on the price fields, so text
        // cannot be pasted in through it.
        edtMRPPrice.setLongClickable(false);
        edtDiscount.setLongClickable(false);
        edtFinalPrice.setLongClickable(false);
        edtPriceFrom.setLongClickable(false);
        edtPriceTo.setLongClickable(false);

        if (sharedPref.getPrice(UpdateProductPriceActivity.this).equalsIgnoreCase("")) {
            edtDiscount.setEnabled(false);
        } else {
            edtDiscount.setEnabled(true);
        }

        checkboxGuest.isChecked();
        checkboxOnWebsite.isChecked();

        edtMRPPrice.setText(sharedPref.getPrice(UpdateProductPriceActivity.this));
        edtDiscount.setText(sharedPref.getDiscount(UpdateProductPriceActivity.this));
        edtFinalPrice.setText(sharedPref.getFinalPrice(UpdateProductPriceActivity.this));

        edtPriceFrom.setText(sharedPref.getDealerPriceFrom(UpdateProductPriceActivity.this));
        edtPriceTo.setText(sharedPref.getDealerPriceTo(UpdateProductPriceActivity.this));

        spMRPUnit.setText(sharedPref.getPriceUnit(UpdateProductPriceActivity.this));
        spPriceUnit.setText(sharedPref.getDealerPriceUnit(UpdateProductPriceActivity.this));
        spPriceValue.setText(sharedPref.getDealerPriceValue(UpdateProductPriceActivity.this));

        // Whatever the earlier setEnabled did, the discount starts disabled here and is enabled
        // only when a stored MRP exists, because a percentage needs an MRP to apply to.
        edtDiscount.setEnabled(false);

        if (sharedPref.getPrice(UpdateProductPriceActivity.this).equalsIgnoreCase("")) {
            // With no stored MRP, a stored discount is shown as "0". The discount watcher is not
            // attached yet, so this leaves the final price alone.
            if (!sharedPref.getDiscount(UpdateProductPriceActivity.this).equalsIgnoreCase("")) {
                edtDiscount.setText("0");
                discountPrice = 0;
            }
        } else {
            edtDiscount.setEnabled(true);
        }

        if (sharedPref.getPrice(UpdateProductPriceActivity.this).equalsIgnoreCase("")) {
            edtDiscount.setEnabled(false);
        }

        Log.d("MRPCheckbox", sharedPref.getDispalyTo(UpdateProductPriceActivity.this));
        Log.d("DealerCheckbox", sharedPref.getDealerDisplayTo(UpdateProductPriceActivity.this));

        // The stored MRP code is matched case-insensitively. Empty, meaning nothing is saved yet,
        // checks both boxes, while "none", "guest", "on_website" and "both" set the pair to match.
        // Any other value leaves the boxes untouched.
        if (sharedPref.getDispalyTo(UpdateProductPriceActivity.this).equalsIgnoreCase("")) {
            checkboxGuest.setChecked(true);
            checkboxOnWebsite.setChecked(true);
        }

        if (sharedPref.getDispalyTo(UpdateProductPriceActivity.this).equalsIgnoreCase("none")) {
            checkboxGuest.setChecked(false);
            checkboxOnWebsite.setChecked(false);
        }

        if (sharedPref.getDispalyTo(UpdateProductPriceActivity.this).equalsIgnoreCase("guest")) {
            checkboxGuest.setChecked(true);
            checkboxOnWebsite.setChecked(false);
        }

        if (sharedPref.getDispalyTo(UpdateProductPriceActivity.this).equalsIgnoreCase("on_website")) {
            Log.d("getDispalyTo", sharedPref.getDispalyTo(UpdateProductPriceActivity.this));
            checkboxOnWebsite.setChecked(true);
            checkboxGuest.setChecked(false);
        }

        if (sharedPref.getDispalyTo(UpdateProductPriceActivity.this).equalsIgnoreCase("both")) {
            checkboxGuest.setChecked(true);
            checkboxOnWebsite.setChecked(true);
        }

        // Dealer boxes are only ever checked here, never cleared, so an empty or unknown code
        // leaves them untouched.
        if (sharedPref.getDealerDisplayTo(UpdateProductPriceActivity.this).equalsIgnoreCase("guest")) {
            checkboxDealerGuest.setChecked(true);
        }

        if (sharedPref.getDealerDisplayTo(UpdateProductPriceActivity.this).equalsIgnoreCase("on_website")) {
            checkboxDealerOnWebsite.setChecked(true);
        }

        if (sharedPref.getDealerDisplayTo(UpdateProductPriceActivity.this).equalsIgnoreCase("both")) {
            checkboxDealerGuest.setChecked(true);
            checkboxDealerOnWebsite.setChecked(true);
        }


        // This watcher was added first, so it runs before the second MRP watcher. It copies the
        // raw MRP text into the final price, and the second watcher overwrites that when a
        // discount is present. Clearing the MRP resets a non-empty discount to "0" and disables
        // the field. That setText fires the discount watcher, which finds the MRP empty and
        // changes nothing.
        edtMRPPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (edtMRPPrice.getText().toString().isEmpty()) {
                    if (!edtDiscount.getText().toString().isEmpty()) {
                        edtDiscount.setText("0");
                        discountPrice = 0;
                    }
                }
                else {
                    edtDiscount.setEnabled(true);
                }
                if (edtMRPPrice.getText().toString().isEmpty()) {
                    edtDiscount.setEnabled(false);
                }
                edtFinalPrice.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recalculates the final price as MRP minus the discount percentage, rounded to two
        // decimals. Here and in the second MRP watcher a leading "0" lets a lone decimal point, as
        // typed first, read as 0, and "%.2f" is formatted with Locale.US so that its text parses
        // back with any device locale.
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty discount means no reduction, so the final price is the MRP itself
                // rounded to two decimals.
                if (edtDiscount.getText().toString().isEmpty()) {
                    MRPPrice = Float.parseFloat("0" + edtMRPPrice.getText().toString());
                    String formattedPrice = String.format(Locale.US, "%.2f", MRPPrice);
                    // Parsing goes through float, and the "%.2f" round trip removes the float
                    // error. MRP "19.99" becomes 19.9899997711… as a float, formats to "19.99" and
                    // parses back to 19.99. String.valueOf drops trailing zeros beyond one, so
                    // 170.00 is shown as "170.0".
                    finalPriceValue = Double.parseDouble(formattedPrice);
                    edtFinalPrice.setText(String.valueOf(finalPriceValue));
                }
                else {
                    // When there is discount text but no MRP, nothing is recomputed and the final
                    // price keeps its current text.
                    if (!edtMRPPrice.getText().toString().isEmpty()) {

                        discountPrice = 0;
                        discount = edtDiscount.getText().toString();
                        MRPPrice = Float.parseFloat("0" + edtMRPPrice.getText().toString());
                        Log.d("discountPrice", edtDiscount.getText().toString());
                        discountPrice = Float.parseFloat("0" + discount);
                        // Worked example: MRP 200 and discount 15 give totalPrice 200 × 15 / 100 =
                        // 30 and tempValue 170. "%.2f" then gives "170.00", which is shown as
                        // "170.0".
                        totalPrice = (MRPPrice * discountPrice) / 100;
                        tempValue = MRPPrice - totalPrice;

                        String formattedPrice = String.format(Locale.US, "%.2f", tempValue);
                        finalPriceValue = Double.parseDouble(formattedPrice);
                        edtFinalPrice.setText(String.valueOf(finalPriceValue));
                        Log.d("FinalPrice", String.valueOf(finalPriceValue));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recalculates the discounted final price whenever the MRP changes
        edtMRPPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This watcher acts only when both fields have text. With an empty discount, the
                // final price stays as the raw, unrounded MRP text that the first watcher copied.
                if (!edtDiscount.getText().toString().isEmpty()) {

                    discount = edtDiscount.getText().toString();

                    if (!edtMRPPrice.getText().toString().isEmpty()) {
                        MRPPrice = Float.parseFloat("0" + edtMRPPrice.getText().toString());
                        Log.d("discountPrice", edtDiscount.getText().toString());
                        discountPrice = Float.parseFloat("0" + discount);
                        totalPrice = (MRPPrice * discountPrice) / 100;
                        tempValue = MRPPrice - totalPrice;

                        String formattedPrice = String.format(Locale.US, "%.2f", tempValue);
                        finalPriceValue = Double.parseDouble(formattedPrice);
                        edtFinalPrice.setText(String.valueOf(finalPriceValue));
                        Log.d("FinalPrice", String.valueOf(finalPriceValue));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both unit spinners read the same price_unit array, each through its own adapter, and the
        // dealer value spinner reads price_list.
        String[] mrpUnit = getResources().getStringArray(R.array.price_unit);
        final ArrayAdapter<String> adapterMRP = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, mrpUnit);
        spMRPUnit.setAdapter(adapterMRP);

        String[] priceUnit = getResources().getStringArray(R.array.price_unit);
        final ArrayAdapter<String> adapterPriceUnit = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, priceUnit);
        spPriceUnit.setAdapter(adapterPriceUnit);

        String[] priceValue = getResources().getStringArray(R.array.price_list);
        final ArrayAdapter<String> adapterPriceValue = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, priceValue);
        spPriceValue.setAdapter(adapterPriceValue);


        // The back arrow closes the screen without saving anything.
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

                // The dealer range must be either fully filled or fully empty. If only one end is
                // filled, a toast names the missing one, nothing is saved and the screen stays
                // open. For example, from "100" with an empty to shows "Please enter dealer price
                // to". No other field is checked.
                if (!edtPriceFrom.getText().toString().isEmpty() && edtPriceTo.getText().toString().isEmpty()) {
                    Toast.makeText(UpdateProductPriceActivity.this, "Please enter dealer price to", Toast.LENGTH_SHORT).show();
                } else if (!edtPriceTo.getText().toString().isEmpty() && edtPriceFrom.getText().toString().isEmpty()) {
                    Toast.makeText(UpdateProductPriceActivity.this, "Please enter dealer price from", Toast.LENGTH_SHORT).show();
                } else {
                    // Later checks override earlier ones. With both boxes checked, the value
                    // passes through "guest" and "on_website" before ending at "both".
                    if (!checkboxGuest.isChecked() && !checkboxOnWebsite.isChecked()){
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

                    // There is no "none" case for the dealer price. With neither dealer box
                    // checked, dealerDisplayTypeTo keeps its previous value, which is the empty
                    // string on a first submit.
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


                    // Each value is stored as the text now shown. The final price is therefore
                    // saved exactly as the watchers last formatted it, such as "170.0", and an
                    // empty field is saved as an empty string.
                    sharedPref.setPrice(UpdateProductPriceActivity.this, edtMRPPrice.getText().toString());
                    sharedPref.setDiscount(UpdateProductPriceActivity.this, edtDiscount.getText().toString());
                    sharedPref.setFinalPrice(UpdateProductPriceActivity.this, edtFinalPrice.getText().toString());
                    sharedPref.setDisplayTo(UpdateProductPriceActivity.this, displayTypeTo);

                    sharedPref.setDealerPriceFrom(UpdateProductPriceActivity.this, edtPriceFrom.getText().toString());
                    sharedPref.setDealerPriceTo(UpdateProductPriceActivity.this, edtPriceTo.getText().toString());
                    sharedPref.setDealerDisplayTo(UpdateProductPriceActivity.this, dealerDisplayTypeTo);

                    // If a spinner still shows its placeholder text, compared case-insensitively,
                    // an empty string is stored so that no unit is saved.
                    if (spMRPUnit.getText().toString().equalsIgnoreCase("Select Price Unit")) {
                        sharedPref.setPriceUnit(UpdateProductPriceActivity.this, "");
                    } else {
                        sharedPref.setPriceUnit(UpdateProductPriceActivity.this, spMRPUnit.getText().toString());
                    }

                    if (spPriceUnit.getText().toString().equalsIgnoreCase("Select Price Unit")) {
                        sharedPref.setDealerPriceUnit(UpdateProductPriceActivity.this, "");
                    } else {
                        sharedPref.setDealerPriceUnit(UpdateProductPriceActivity.this, spPriceUnit.getText().toString());
                    }

                    if (spPriceValue.getText().toString().equalsIgnoreCase("Select Price Value")) {
                        sharedPref.setDealerPriceValue(UpdateProductPriceActivity.this, "");
                    } else {
                        sharedPref.setDealerPriceValue(UpdateProductPriceActivity.this, spPriceValue.getText().toString());
                    }


                    // The screen closes only after every value has been written.
                    finish();
                }
            }
        });
    }

    public void onCheckboxClicked(View view) {

        ((CheckBox) view).isChecked();

        switch (view.getId()) {
            default:
                return;
        }
    }
}
