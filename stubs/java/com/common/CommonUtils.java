// Stand-in for the maker's common utility library, which can't be had: the two helpers the app calls.
package com.common;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class CommonUtils {

	public static class StringUtils {
		/** The UTF-8 text of the bytes; null gives null. */
		public static String fromBytes(byte[] bytes) {
			return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
		}
	}

	public static class MLog {
		public static void e(String tag, String msg) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
