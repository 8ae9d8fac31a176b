package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;

/**
 * Launcher with no screen of its own. It sends the user to CheckInternetConnection when offline,
 * to Home when an admin is signed in (a non-zero regId stored by login), and to Login otherwise,
 * then finishes so back does not return here.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (!Utils.isNetworkAvailable(this)) {
            next = CheckInternetConnection.class;
        } else if (SessionManagerSharedPref.getInstance().getRegId(this) != 0) {
            next = Home.class;
        } else {
            next = Login.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
