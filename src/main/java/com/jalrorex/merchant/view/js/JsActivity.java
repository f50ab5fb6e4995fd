package com.jalrorex.merchant.view.js;

import android.os.Bundle;

import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ui.WebActivity;

/**
 * The check page of the store app on the configured server, in the same kind of web screen.
 */
public class JsActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("Url", GloableParams.STORE_SERVER + "/server/storeApp/checkNo.html?a="
				+ System.currentTimeMillis());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.activity_jssample;
	}
}
