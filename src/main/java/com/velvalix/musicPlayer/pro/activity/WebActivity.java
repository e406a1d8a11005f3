/*
 * Shows a page in a WebView built in code. startActivity packs url and title as extras, and
 * onCreate reads them back, sets the title and loads the url. JavaScript is enabled. A plain
 * WebViewClient keeps link navigation inside this view instead of handing it to another app.
 */
package com.velvalix.musicPlayer.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page, with its title in the action bar.
 */
public class WebActivity extends BaseActivity {

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The View overload of setContentView is used, so no @Bind binding or setListener call
        // takes place here.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
