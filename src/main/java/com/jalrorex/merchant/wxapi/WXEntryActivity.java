package com.jalrorex.merchant.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * @ClassName: WXEntryActivity.java
 * @Description: 友盟微信回调
 */
public class WXEntryActivity extends WXCallbackActivity {

}
