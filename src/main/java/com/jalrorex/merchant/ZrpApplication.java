/*
 * Holds process-wide state in static fields that onCreate fills: the application context, a
 * private preferences file, the signed-in user stored as JSON in those preferences, and the login
 * result and last location kept in memory. Every static helper that reads APP_CONTEXT or
 * APP_PREFERENCE works only after onCreate has run.
 */
package com.jalrorex.merchant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrorex.merchant.content.LoginResult;
import com.jalrorex.merchant.content.PhoneInfo;
import com.jalrorex.merchant.db.UserInfo;

/**
 * Application: keeps the app context, its preferences, the stored user, the login data and the
 * last known location.
 */
public class ZrpApplication extends Application {
	private static final String KEY_USER_INFO = "user_info";
	public static Context APP_CONTEXT;
	public static SharedPreferences APP_PREFERENCE;
	private static Location lastLocation;
	private static LoginResult loginData;

	@Override
	public void onCreate() {
		super.onCreate();
		APP_CONTEXT = getApplicationContext();
		APP_PREFERENCE = getSharedPreferences("zrp_preference", Context.MODE_PRIVATE);
		// Both are reset on each create, so the location and login data last only as long as the
		// process. The user info survives in the preferences.
		lastLocation = null;
		loginData = null;
	}

	public static UserInfo getUserInfo() {
		String json = APP_PREFERENCE.getString(KEY_USER_INFO, null);
		// A missing key yields null, not an empty user.
		return json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}

	public static void setUserInfo(UserInfo userInfo) {
		// commit writes before returning, instead of in the background as apply does.
		APP_PREFERENCE.edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).commit();
	}

	public static Location getLastLocation() {
		return lastLocation;
	}

	public static void setLastLocation(Location location) {
		lastLocation = location;
	}

	public static void setLonginData(LoginResult result) {
		loginData = result;
	}

	public static void showToast(int resId) {
		Toast.makeText(APP_CONTEXT, resId, Toast.LENGTH_SHORT).show();
	}

	public static PhoneInfo getPhoneInfo() {
		PhoneInfo info = new PhoneInfo();
		info.phoneModel = Build.MODEL;
		info.phoneSystem = "Android " + Build.VERSION.RELEASE;
		info.phoneToken = Settings.Secure.getString(APP_CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
		return info;
	}
}
