// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt: what a post shares.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String shareContent;
	private String targetUrl;
	private String title;
	private UMImage shareImage;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
