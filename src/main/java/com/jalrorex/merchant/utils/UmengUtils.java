/*
 * Builds the Umeng share service with its platform list, registers a handler for each channel and
 * returns the configured controller to the calling activity.
 */
package com.jalrorex.merchant.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UmengUtils {

	/** 微信AppID */
	public static final String wx_app_id = "YOUR_WX_APP_ID";

	/** 微信 secret */
	public static final String wx_app_secret = "YOUR_WX_APP_SECRET";

	/** QQ AppID */
	public static final String qq_app_id = "YOUR_QQ_APP_ID";

	/** QQ app key */
	public static final String qq_app_key = "YOUR_QQ_APP_KEY";

	/**
	 * Each call sets up the controller fetched for the "com.umeng.share" descriptor and adds the
	 * handlers again.
	 */
	public static UMSocialService getSharePanel(Activity context) {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, 
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, 
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.SMS);

		// 添加微信平台
		new UMWXHandler(context, wx_app_id, wx_app_secret).addToSocialSDK();

		// 支持微信朋友圈
		new UMWXHandler(context, wx_app_id, wx_app_secret)
				.setToCircle(true)
				.addToSocialSDK();

		// The QQ and QZone handlers share the same app ID and key.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, qq_app_id,
				qq_app_key);
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		new QZoneSsoHandler(context, qq_app_id, qq_app_key).addToSocialSDK();

		// 添加短信
		new SmsHandler().addToSocialSDK();
		
		// 关闭Toast提示
		mController.getConfig().closeToast();

		return mController;
	}
}
