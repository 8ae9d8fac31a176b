/*
 * Offers a retry screen when there is no connection. Pressing retry checks
 * Utils.isNetworkAvailable. If connected, the app restarts from SplashActivity; otherwise a fresh
 * copy of this screen is launched. This instance finishes in both cases, so repeated retries never
 * stack copies of this screen on the back stack.
 */
package com.zalravio.uddoindiaadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.utils.Utils;

public class CheckInternetConnection extends AppCompatActivity {

private Button retryBTN;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_internet_connection);

        retryBTN=(Button)findViewById(R.id.retryBTN);

        retryBTN.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        if (Utils.isNetworkAvailable(CheckInternetConnection.this)) {

        startActivity(new Intent(CheckInternetConnection.this, SplashActivity.class));
        finish();

        } else {
        startActivity(new Intent(CheckInternetConnection.this, CheckInternetConnection.class));
        finish();
        }

        }
        });


        }


        }
