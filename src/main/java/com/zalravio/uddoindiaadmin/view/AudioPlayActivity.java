package com.zalravio.uddoindiaadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zalravio.uddoindiaadmin.R;

/**
 * Plays one audio entry by showing its embed code (the "code" extra, HTML such as an iframe) in a
 * WebView. The close button ends the screen, and with it the playback.
 */
public class AudioPlayActivity extends AppCompatActivity {

    private WebView audioWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        audioWebView = (WebView) findViewById(R.id.audioWebView);
        Button closeBTN = (Button) findViewById(R.id.closeBTN);

        String code = getIntent().getStringExtra("code");
        audioWebView.getSettings().setJavaScriptEnabled(true);
        audioWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        audioWebView.setWebViewClient(new WebViewClient());
        audioWebView.setWebChromeClient(new WebChromeClient());
        // The https base lets protocol-relative sources such as "//player.example/..." load.
        audioWebView.loadDataWithBaseURL("https://localhost/",
                "<html><body style=\"margin:0\">" + (code == null ? "" : code) + "</body></html>",
                "text/html", "utf-8", null);

        closeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        audioWebView.destroy();
        super.onDestroy();
    }
}
