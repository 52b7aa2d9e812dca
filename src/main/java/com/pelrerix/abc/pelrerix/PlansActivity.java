/*
 * Opens a WebView on the address passed in the "url" extra; nothing else in this screen changes
 * the page or how the WebView loads it.
 */
package com.pelrerix.abc.pelrerix;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the recharge plans page given in the "url" extra.
 */
public class PlansActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
