// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt: the WeChat
// callback screen, which has no answer to take here and finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
