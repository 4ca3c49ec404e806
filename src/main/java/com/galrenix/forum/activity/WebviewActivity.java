/*
 * Inflates a single WebView and loads the page passed in the "url" extra.
 */
package com.galrenix.forum.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;

/**
 * 网页：显示"url"的页面
 */
public class WebviewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        // The URL is read and loaded once, in init.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
