/*
 * Holds the splash screen for 3 seconds, then chooses the next screen. onCreate posts a delayed
 * GO_HOME message, and the Handler calls goHome when it arrives, unless onDestroy has removed it.
 * goHome restores the saved user into the login data and opens WebActivity, or opens LoginActivity
 * when no user is stored. Both paths finish the splash.
 */
package com.jalrorex.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.content.LoginResult;
import com.jalrorex.merchant.db.UserInfo;

public class SplashActivity extends Activity {
	private ImageView imgwelcom;
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private static final int GO_HOME = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	    
	    imgwelcom = (ImageView)findViewById(R.id.welcom);

	    init();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void init() {
		// The delay starts after setContentView, so the splash image shows for the full 3000 ms.
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early (back) goes to no next screen.
		mHandler.removeMessages(GO_HOME);
	}
	
	private void goHome() {
        // A null user info means nothing is stored locally, and the login screen is opened
        // instead.
        UserInfo user = ZrpApplication.getUserInfo();
        if(user != null){
        	// Copies the stored fields into a LoginResult so the rest of the app finds the session
        	// already set without logging in again.
        	LoginResult result = new LoginResult();
        	result.hasExchange = user.hasExchange;
            result.userId = user.userId;
            result.userTicket = user.userTicket;
            result.userName = user.userName;
            result.userKey = user.userKey;
            ZrpApplication.setLonginData(result);
            //跳转
            Intent intent = new Intent(this, WebActivity.class);
            // Appending the current milliseconds as "a" makes each launch request a different URL.
            // Title is passed empty.
            intent.putExtra("Url", GloableParams.STORE_SERVER + "/server/storeApp/checkNo.html"+"?a="+System.currentTimeMillis());
            intent.putExtra("Title", "");
            startActivity(intent);
            finish();
        } else {
        	//本地无登录数据跳转
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			SplashActivity.this.startActivity(intent);
			SplashActivity.this.finish();
        }
	}
	
	private int getVersionCode() {
		// Returns the installed versionCode, or -1 if the package lookup throws.
		int i = -1;
		try {
			PackageManager packageManager =getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			i=packInfo.versionCode;
		} catch (Exception e) {}
		return i;
	}
}
