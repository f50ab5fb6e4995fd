// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt: the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TENCENT, RENREN, SMS
}
