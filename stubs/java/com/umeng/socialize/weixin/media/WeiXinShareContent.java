// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
