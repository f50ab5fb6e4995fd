/*
 * Writes info messages to the platform log under one shared tag.
 */
package com.jalrorex.merchant.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "merchant";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}
}
