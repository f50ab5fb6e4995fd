/*
 * Shows a full-window share panel. A tap on one of its eight buttons posts the "url" and "content"
 * extras, with one shared logo image, to the matching platform through a single UMSocialService.
 * onClick picks a share method. Each method builds that platform's content object, sets it on
 * mController, and posts it with the one listener made in onCreate. The listener's onComplete sets
 * the result and finishes the activity, and a touch that no button consumes also finishes it.
 */
package com.jalrorex.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalrorex.app.view.IconTextView;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.utils.UmengUtils;

/**
 * Share panel with eight platform buttons. It needs "url" and "content" extras. The result stays
 * RESULT_CANCELED unless a post reports status 200, which sets RESULT_OK.
 */
public class ShareActivity extends Activity implements View.OnClickListener{
	/**
	 * Index i holds button share_itv(i+1). The labels, icons and onClick cases all use this same
	 * order.
	 */
	private IconTextView[] share_itvs;
	private String url;
	private String content;
	/**
	 * One controller serves every platform. Each share method replaces its media just before
	 * posting, so the last tap decides what is sent.
	 */
	public UMSocialService mController;
	private UMImage image;
	/**
	 * Created at the end of onCreate and passed to every postShare call, so all platforms finish
	 * through the same onComplete.
	 */
	private SocializeListeners.SnsPostListener listener;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Makes the window fill the screen, so taps outside the buttons reach onTouchEvent and
		// close the panel.
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		findViews();
		bindListener();
		// If the activity is started with no extras, bundle is null and the next line throws
		// NullPointerException.
		Bundle bundle=getIntent().getExtras();
		url=bundle.getString("url");
		content=bundle.getString("content");
		Log.e("test", "content:"+content);
		Log.e("test", "url:"+url);
		initData();
		// Set before any share, so leaving by touch, by back or after a failed post all return
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		listener = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {
			Toast.makeText(ShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
			// The result is set before finish, so the caller receives RESULT_OK.
			if (status == 200) {
				setResult(RESULT_OK);
				Toast.makeText(ShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
			} else {
				// Failed QQ and QZone posts close the panel without a toast.
				if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
					//QQ和QQ空间分享失败时不提示
				} else {
					String eMsg = "";
					// Only -101 adds a text note. For example, Sina with status 500 shows the code
					// with no note and closes with RESULT_CANCELED.
					if (status == -101){
						eMsg = "没有授权";
					}
					Toast.makeText(ShareActivity.this, "分享失败[" + status + "] " +
							eMsg,Toast.LENGTH_SHORT).show();
				}
			}
			// Every outcome finishes the activity, so one panel handles exactly one post.
			finish();
		}
		};
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no button consumes closes the panel and returns true to consume the
		// touch.
		finish();
		return true;
	}
	private void findViews() {
		share_itvs=new IconTextView[8];
		
		share_itvs[0]=(IconTextView) findViewById(R.id.share_itv1);
		share_itvs[1]=(IconTextView) findViewById(R.id.share_itv2);
		share_itvs[2]=(IconTextView) findViewById(R.id.share_itv3);
		share_itvs[3]=(IconTextView) findViewById(R.id.share_itv4);
		share_itvs[4]=(IconTextView) findViewById(R.id.share_itv5);
		share_itvs[5]=(IconTextView) findViewById(R.id.share_itv6);
		share_itvs[6]=(IconTextView) findViewById(R.id.share_itv7);
		share_itvs[7]=(IconTextView) findViewById(R.id.share_itv8); 
	}

	private void bindListener() {
		for(int i=0;i<8;i++){
			share_itvs[i].setOnClickListener(this);
		}
	}
	
	private void initData() {
		mController = UmengUtils.getSharePanel(this);
		
        // One image built from the logo drawable is attached to every platform except SMS.
        image = new UMImage(this, R.drawable.logo_share);
		
		for(int i=0;i<8;i++){
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			// setMargins takes pixels, so the 20 px gap above each label does not scale with
			// screen density.
			lp.setMargins(0, 20, 0, 0);
			share_itvs[i].getTextView().setLayoutParams(lp);			
		}
		
		share_itvs[0].setText("微信", 13, 0xff514343);
		share_itvs[1].setText("朋友圈", 13, 0xff514343);
		share_itvs[2].setText("微博", 13, 0xff514343);
		share_itvs[3].setText("QQ", 13, 0xff514343);
		share_itvs[4].setText("QQ空间", 13, 0xff514343);
		share_itvs[5].setText("腾讯微博", 13, 0xff514343);
		share_itvs[6].setText("人人网", 13, 0xff514343);
		share_itvs[7].setText("短信", 13, 0xff514343);
		
	    share_itvs[0].setImageResource(R.drawable.draw_wx);
	    share_itvs[1].setImageResource(R.drawable.draw_wxcircle);
	    share_itvs[2].setImageResource(R.drawable.draw_wb);
	    share_itvs[3].setImageResource(R.drawable.draw_qq);
	    share_itvs[4].setImageResource(R.drawable.draw_qqzone);
	    share_itvs[5].setImageResource(R.drawable.draw_txwb);
	    share_itvs[6].setImageResource(R.drawable.draw_renren);
	    share_itvs[7].setImageResource(R.drawable.draw_sms);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_itv1:
			shareWX(mController,url,content,image);
			break;
		case R.id.share_itv2:
			shareWXFriends(mController,url,content,image);
			break;

		case R.id.share_itv3:
			shareSina(mController,url,content,image);
			break;
		case R.id.share_itv4:
			shareQQ(mController,url,content,image);
			break;
		case R.id.share_itv5:
			shareQQZone(mController,url,content,image);
			break;
		case R.id.share_itv6:
			shareTXWBo(mController,url,content,image);
			break;
		case R.id.share_itv7:
			shareRRen(mController,url,content,image);
			break;
		case R.id.share_itv8:
			shareSMS(mController,url,content,image);
			break;
		}
		
	}
	
	/**
	 * WeChat gets the text and the link separately, so content is sent without the url appended.
	 */
	private void shareWX(UMSocialService mController, String url, String content, UMImage image) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        //设置分享图片  
        weixinContent.setShareImage(image);
        mController.setShareMedia(weixinContent);
		mController.postShare(ShareActivity.this, SHARE_MEDIA.WEIXIN, listener);
	}
	@SuppressWarnings("deprecation")
	private void shareWXFriends(UMSocialService mController, String url, String content, UMImage image) {
		CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        //设置朋友圈title
        circleMedia.setTitle(content);
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);
        mController.setShareContent(content);
		mController.postShare(ShareActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
	}
	private void shareQQ(UMSocialService mController, String url, String content, UMImage image) {
		QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        //设置分享图片
        qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);
        mController.postShare(ShareActivity.this, SHARE_MEDIA.QQ, listener);
	}
	private void shareQQZone(UMSocialService mController, String url, String content, UMImage image) {
		QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(url);
        qzone.setShareImage(image);
        mController.setShareMedia(qzone);
        mController.postShare(ShareActivity.this, SHARE_MEDIA.QZONE, listener);
    }
	private void shareTXWBo(UMSocialService mController, String url, String content, UMImage image){
		TencentWbShareContent twscontent = new TencentWbShareContent();
		// The text is the plain concatenation content+url with no separator, so content "abc" and
		// url "u" give "abcu". A null content gives "nullu". Sina and Renren build their text the
		// same way.
		twscontent.setShareContent(content+url);//设置分享文字
		twscontent.setShareImage(image);
        twscontent.setTargetUrl(url);// 设置分享内容跳转URL
        mController.setShareMedia(twscontent);
        mController.postShare(ShareActivity.this, SHARE_MEDIA.TENCENT, listener);
	}
	private void shareSina(UMSocialService mController, String url, String content, UMImage image) {
		SinaShareContent sina = new SinaShareContent();
		sina.setShareContent(content+url);
		sina.setTargetUrl(url);
		sina.setShareImage(image);
		mController.setShareMedia(sina);
        mController.postShare(ShareActivity.this, SHARE_MEDIA.SINA, listener);
	}
	private void shareRRen(UMSocialService mController, String url, String content, UMImage image) {
		RenrenShareContent renren = new RenrenShareContent();
		renren.setShareContent(content+url);
		renren.setTargetUrl(url);
		renren.setShareImage(image);
		mController.setShareMedia(renren);
        mController.postShare(ShareActivity.this, SHARE_MEDIA.RENREN, listener);
	}
	private void shareSMS(UMSocialService mController, String url, String content, UMImage image) {
		SmsShareContent sms = new SmsShareContent();
		// SMS gets only the content+url text, with no image and no target link.
		sms.setShareContent(content+url);
		mController.setShareMedia(sms);
        mController.postShare(ShareActivity.this, SHARE_MEDIA.SMS, listener);
	}
}
