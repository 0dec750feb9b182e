/*
 * Opens the URL from the "url" extra in a WebView with JavaScript on, and after each page finishes
 * copies that page's title into the navigation bar.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;

/**
 * In-app browser; links open in the same view and the title follows the page's.
 */
public class WebActivity extends BaseActivity {

    public static Intent makeIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the client below can update the bar.
        final NavigationBar navigationBar = (NavigationBar) findViewById(R.id.web_navbar);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView; onPageFinished runs
        // for every page loaded, so the title follows navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                navigationBar.setTitle(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web;
    }
}
