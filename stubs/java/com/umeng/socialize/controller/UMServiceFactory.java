// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
