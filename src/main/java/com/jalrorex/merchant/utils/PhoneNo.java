/*
 * Checks whether a string is an 11-digit mobile number that starts with 1 followed by 3, 5, 7 or
 * 8.
 */
package com.jalrorex.merchant.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNo {
	/**
	 * 判断手机号码是否合法
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = null;
		Matcher m = null;
		boolean isMatch = false;
		String MOBILE = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		if (mobiles != null && mobiles.length() >= 11) {
			p = Pattern.compile(MOBILE);
			m = p.matcher(mobiles);
			// matches() needs the whole string to fit the pattern, so a 12-digit input is false
			// even though it passes the length check.
			isMatch = m.matches();
		}
		return isMatch;
	}
}
