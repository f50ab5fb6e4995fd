// Stand-in for the maker's signing helper, which can't be had: one-way SHA-256 digests of the
// arguments, in lower-case hex. The stand-in store server checks logins with the same class.
package com.mdtit.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AAHelper {

	/** The key of an account: a digest of its name and password. */
	public static String CalculateUserKey(String accountName, String password) {
		return digest(accountName + ":" + password);
	}

	/** The login proof: a digest of the user key and a one-time nonce. */
	public static String CalculatePKey(String userKey, String nonce) {
		return digest(userKey + ":" + nonce);
	}

	/** The request signature: a digest of a one-time nonce and the session ticket. */
	public static String CalculateAccessKey(String nonce, String ticket) {
		return digest(nonce + ":" + ticket);
	}

	private static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
