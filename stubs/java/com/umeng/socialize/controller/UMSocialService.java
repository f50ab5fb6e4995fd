// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt: no platform
// is signed in, so a post to one that needs a sign-in answers -101 (not authorised); SMS hands the
// text to the phone's SMS app and answers 200.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent media;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	public void setShareContent(String content) {
		media.setShareContent(content);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		int status = -101;
		if (platform == SHARE_MEDIA.SMS && SocializeConfig.ADDED.contains(SHARE_MEDIA.SMS)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", media.getShareContent());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			status = 200;
		}
		listener.onComplete(platform, status, new SocializeEntity());
	}
}
