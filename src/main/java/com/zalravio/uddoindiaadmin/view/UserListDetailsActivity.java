/*
 * Shows one user's profile in editable fields, filled from string extras on the launching Intent.
 * onCreate copies each extra into a field of the same meaning, and then init binds the views and
 * writes those fields into them. Because of this, init depends on the extras having been read
 * first. An empty value is written as a single space instead. The profile picture is loaded with
 * Picasso from the given path, or from a no-image drawable when the path is empty, and tapping it
 * opens ViewBigImageForSlides with that path.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.squareup.picasso.Picasso;

public class UserListDetailsActivity extends AppCompatActivity {

    /**
     * One EditText per profile field; each is filled once in init, and nothing in this class reads
     * their text back.
     */
    private EditText txtUserName,txtUserPassword,txtName,txtComapnyName,txtEmailId,txtOtherEmail,txtCity,txtBusinessType,txtAddress,txtContactNo,txtOtherContactNo,txtState,txtCountry,txtWebsite,txtGstNo,txtPanNo,txtAadharNo,txtReferBy;
    private ImageView imgProfilePicture,imgBackArrow;
    private TextView txtTittle;
    /**
     * Values copied from the Intent extras; getStringExtra returns null for any key that was not
     * put on the Intent.
     */
    private String name,companyName,businessType,userName,sendOTPType,email,userContact,address,city,state,country,website,gstNo,panNo,aadharNo,referdBy,profilePic,userAdvCount,userDate,password,otherEmail,otherContactNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_details);
        // The keys read here must match the names the launching screen used when it put the
        // extras, or the matching field stays null.
        if (getIntent().getExtras() != null) {
            name = getIntent().getStringExtra("Name");
            companyName = getIntent().getStringExtra("CompanyName");
            businessType = getIntent().getStringExtra("BusinessType");
            userName = getIntent().getStringExtra("UserName");
             sendOTPType = getIntent().getStringExtra("OtpType");
             email= getIntent().getStringExtra("Email");
             userContact = getIntent().getStringExtra("ContactNo");
             userDate= getIntent().getStringExtra("UserDate");
            address= getIntent().getStringExtra("Address");
            city= getIntent().getStringExtra("City");
             state= getIntent().getStringExtra("State");
             country= getIntent().getStringExtra("Country");
            website= getIntent().getStringExtra("Website");
             gstNo= getIntent().getStringExtra("GstNo");
            aadharNo= getIntent().getStringExtra("AadharNo");
             panNo= getIntent().getStringExtra("PanNo");
            referdBy= getIntent().getStringExtra("ReferedBy");
            profilePic= getIntent().getStringExtra("ProfilePic");
            otherEmail= getIntent().getStringExtra("OtherEmail");
            otherContactNo= getIntent().getStringExtra("OtherContactNo");
            password= getIntent().getStringExtra("Password");

        }
        // Runs after the extras are copied, because every branch in init calls equalsIgnoreCase on
        // these fields.
        init();


    }

    /**
     * Binds every view and sets up the back arrow to finish the activity. Each text field then
     * follows the same pattern: an empty value is written as a single space, and any other value
     * is written as it is.
     */
    private void init() {
        txtUserName=(EditText)findViewById(R.id.edtUserName);
        txtUserPassword=(EditText)findViewById(R.id.edtUserPassword);
        txtName=(EditText)findViewById(R.id.edtName);
        txtComapnyName=(EditText)findViewById(R.id.edtCompanyName);
        txtEmailId=(EditText)findViewById(R.id.edtEmail);
        txtOtherEmail=(EditText)findViewById(R.id.edtOtherEmail);
        txtCity=(EditText)findViewById(R.id.edtCity);
        txtBusinessType=(EditText) findViewById(R.id.edtBusinessType);
        txtAddress=(EditText)findViewById(R.id.edtAddress);
        txtContactNo=(EditText)findViewById(R.id.edtLandlineNo);
        txtOtherContactNo=(EditText)findViewById(R.id.getEdtOtherLandlineNo);
        txtState=(EditText)findViewById(R.id.edtstate);
        txtCountry=(EditText)findViewById(R.id.edtCountry);
        txtWebsite=(EditText)findViewById(R.id.edtWebSite);
        txtGstNo=(EditText)findViewById(R.id.edtGstNumber);
        txtPanNo=(EditText)findViewById(R.id.edtPanNumber);
        txtAadharNo=(EditText)findViewById(R.id.edtAadharNumber);
        imgProfilePicture=(ImageView)findViewById(R.id.imgProfilePicture);
        txtReferBy=(EditText)findViewById(R.id.edtReferedBy);
        txtTittle=(TextView)findViewById(R.id.txtTittle);
        // The title text is set as a literal here rather than from a string resource.
        txtTittle.setText("User Details");
        imgBackArrow=(ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListDetailsActivity.this.finish();
            }
        });
        if(userName.equalsIgnoreCase("")){
            txtUserName.setText(" ");
        }else{
            txtUserName.setText(userName);
        }

        if(password.equalsIgnoreCase("")){
            txtUserPassword.setText(" ");
        }else{
            txtUserPassword.setText(password);
        }
        if(name.equalsIgnoreCase("")){
            txtName.setText(" ");
        }else{
            txtName.setText(name);
        }


        // Both branches make the other-email field visible, so it is shown whether or not a value
        // was passed.
        if(otherEmail.equalsIgnoreCase("")){
            txtOtherEmail.setText(" ");
            txtOtherEmail.setVisibility(View.VISIBLE);
        }else{
            txtOtherEmail.setVisibility(View.VISIBLE);
            txtOtherEmail.setText(otherEmail);
        }
        if(companyName.equalsIgnoreCase("")){
            txtComapnyName.setText(" ");
        }else{
            txtComapnyName.setText(companyName);
        }

        if(email.equalsIgnoreCase("")){
            txtEmailId.setText(" ");
        }else{
            txtEmailId.setText(email);
        }
        if(city.equalsIgnoreCase("")){
            txtCity.setText(" ");
        }else{
            txtCity.setText(city);
        }
        if(businessType.equalsIgnoreCase("")){
            txtBusinessType.setText(" ");
        }else{
            txtBusinessType.setText(businessType);
        }
        if(address.equalsIgnoreCase("")){
            txtAddress.setText(" ");
        }else{
            txtAddress.setText(address);
        }
        if(userContact.equalsIgnoreCase("")){
            txtContactNo.setText(" ");
        }else{
            txtContactNo.setText(userContact);
        }

        // As with other email, both branches make this field visible, and only the text differs.
        if(otherContactNo.equalsIgnoreCase("")){
            txtOtherContactNo.setVisibility(View.VISIBLE);
            txtOtherContactNo.setText(" ");
        }else{
            txtOtherContactNo.setVisibility(View.VISIBLE);
            txtOtherContactNo.setText(otherContactNo);
        }

        if(state.equalsIgnoreCase("")){
            txtState.setText(" ");
        }else{
            txtState.setText(state);
        }
        if(country.equalsIgnoreCase("")){
            txtCountry.setText(" ");
        }else{
            txtCountry.setText(country);
        }
        if(website.equalsIgnoreCase("")){
            txtWebsite.setText(" ");
        }else{
            txtWebsite.setText(website);
        }
        if(gstNo.equalsIgnoreCase("")){
            txtGstNo.setText(" ");
        }else{
            txtGstNo.setText(gstNo);
        }
        if(panNo.equalsIgnoreCase("")){
            txtPanNo.setText(" ");
        }else{
            txtPanNo.setText(panNo);
        }
        if(aadharNo.equalsIgnoreCase("")){
            txtAadharNo.setText(" ");
        }else{
            txtAadharNo.setText(aadharNo);
        }
        if(referdBy.equalsIgnoreCase("")){
            txtReferBy.setText(" ");
        }else{
            txtReferBy.setText(referdBy);
        }
        // An empty path shows the bundled no_image_available drawable. Otherwise Picasso loads the
        // path as given, and fit() scales it to the ImageView's measured size.
        if(profilePic.equalsIgnoreCase("")){
            Picasso.with(UserListDetailsActivity.this).load(R.drawable.no_image_available)
                    .fit().into(imgProfilePicture);
        }else{
            Picasso.with(UserListDetailsActivity.this).load(profilePic)
                    .fit().into(imgProfilePicture);
        }
        // Passes profilePic under the key imagePathForUserProfile, which ViewBigImageForSlides
        // loads directly as a full path when it is not empty.
        imgProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserListDetailsActivity.this, ViewBigImageForSlides.class);
                intent.putExtra("imagePathForUserProfile", profilePic);
                startActivity(intent);
            }
        });
    }
}
