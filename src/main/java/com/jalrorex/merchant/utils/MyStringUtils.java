/*
 * Masks phone numbers and checks text for filtered field names.
 */
package com.jalrorex.merchant.utils;

public class MyStringUtils {

	/**
	 * 手机号码脱敏,第4至7位替换为****
	 */
	public static String getPhoneNum(String content) {

		// Replaces the characters at index 3 to 6, so "13812345678" becomes "138****5678"; null,
		// or a string of seven characters or fewer, yields null.
		if (content != null && content.length() > 7) {
			return content.substring(0, 3) + "****" + content.substring(7);

		} else {

			return null;
		}
	}

	/**
	 * 是否包含需要过滤的字段
	 */
	public static boolean isContainsArray(String str, boolean isContains) {
		// 需要过滤的字段数组
		String[] fields = new String[] { "storeId", "couponId", "promotionId",
				"activityId", "couponNo", "userStoreId" };
		for (int i = 0; i < fields.length; i++) {
			int index = str.indexOf(fields[i]);
			if (index >= 0) {
				// 包含
				isContains = true;
				break;
			}
		}
		// When no field name occurs as a case-sensitive substring, the passed-in isContains is
		// returned unchanged.
		return isContains;
	}
}
