package com.jalrorex.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrorex.merchant.R;

/**
 * Shows the page of the "Url" extra in a JavaScript-enabled WebView, titled by the "Title" extra.
 */
public class WebActivity extends Activity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewResource());
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setTitle(getIntent().getStringExtra("Title"));
		webView.loadUrl(getIntent().getStringExtra("Url"));
	}

	protected int getContentViewResource() {
		return R.layout.activity_webview;
	}
}
