/*
 * Writes JSON caches and boolean flags to the application's SharedPreferences through one lazily
 * created editor that every method shares. Each write commits synchronously before it returns, and
 * reads go straight to the preferences.
 */
package com.jalrorex.merchant.utils;

import android.content.SharedPreferences;

import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.utils.json.GsonHelper;

public final class StorageUtils {

	public static final String PREF_CACHE_CATEGORY = "pref_cache_category";
	public static final String PREF_CACHE_DISTRICT = "pref_cache_district";

	private static SharedPreferences.Editor editor_spref = null;

	/**
	 * 存储服务器响应的json信息
	 * 
	 * @param key
	 *            数据标识
	 * @param obj
	 *            任意实体或字符串类型
	 */
	public static void putCacheData(String key, Object obj) {
		if (editor_spref == null) {
			editor_spref = ZrpApplication.APP_PREFERENCE.edit();
		}
		String jsonText;
		// Strings are stored as given; any other object is serialized to JSON with the shared Gson
		// instance.
		if (obj instanceof String) {
			jsonText = (String) obj;
		} else {
			jsonText = GsonHelper.getGson().toJson(obj);
		}
		if (jsonText == null) {
			return;
		}
		// An empty result writes nothing, so any older value under the same key stays.
		if (jsonText.length() > 0) {
			editor_spref.putString(key, jsonText);
			editor_spref.commit();
		}
	}

	/**
	 * 清除系统数据的缓存(分类和地区)
	 * 
	 */
	public static void clearCacheData() {
		if (editor_spref == null) {
			editor_spref = ZrpApplication.APP_PREFERENCE.edit();
		}
		// Removes only the category and district caches and keeps every other key.
		editor_spref.remove(PREF_CACHE_CATEGORY).remove(PREF_CACHE_DISTRICT)
				.commit();
	}

	public static void setBoolean(String key, boolean b) {
		if (editor_spref == null) {
			editor_spref = ZrpApplication.APP_PREFERENCE.edit();
		}
		editor_spref.putBoolean(key, b);
		editor_spref.commit();
	}

	public static boolean getBoolean(String key) {
		// A missing key reads as false.
		return ZrpApplication.APP_PREFERENCE.getBoolean(key, false);
	}

	public static final String KEY_SYNC_SINA = "KEY_SYNC_SINA";
	public static final String KEY_SYNC_QZONR = "KEY_SYNC_QZONR";
	public static final String KEY_SYNC_TENCENT = "KEY_SYNC_TENCENT";
	public static final String KEY_SYNC_WXCIRCLE = "KEY_SYNC_WXCIRCLE";
	
}
