/*
 * Hosts the app's main screen: a five-button bottom bar and a title bar on top of four fragment
 * containers, with one container visible at a time. onCreate starts LocationService, turns on
 * push, looks up the views, registers the address receiver and opens the first tab. Tab taps go
 * through clickBottom, which restyles the bars and then calls replaceFragment to create, cache and
 * show the fragment for that slot. currentFragment is shared state: back presses, address
 * broadcasts and the help-phone button all depend on which fragment it holds. The Handler runs the
 * double-back exit and shows toasts and a dot in response to posted message codes.
 */
package com.jalrorex.merchant.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.adapter.ICallParentMethod;
import com.jalrorex.merchant.fragment.BaseFragment;
import com.jalrorex.merchant.fragment.MoreFragment;
import com.jalrorex.merchant.fragment.QuanFragment;
import com.jalrorex.merchant.fragment.TuanFragment;
import com.jalrorex.merchant.fragment.ZhangFragment;
import com.jalrorex.merchant.serivce.LocationService;
import com.jalrorex.merchant.utils.PromptManager;

import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener, ICallParentMethod {
	/**点击两次返回退出*/
	private static final long EXIT_DELAY_TIME = 2000;
	/**
	 * MSG_EXIT is sent on back presses that reach the exit path. MSG_EXIT_WAIT is only queued as a
	 * 2-second marker, and nothing in the switch acts on it when it is delivered.
	 */
	private static final int MSG_EXIT = 1;
	private static final int MSG_EXIT_WAIT = 2;
	
	public static final int START_LOGIN = 111;
	
	/**
	 * Each array holds the five bottom-tab views, where index i belongs to ll_bottom_tab(i+1).
	 * findViews fills them, and bindListener and clickBottom index into them.
	 */
	private LinearLayout[] llTab;//底部按钮
	private TextView[] tvTab;
	private ImageView[] ivTab;
	private ImageView ivNew;

	private ImageView ivLeft;
	private ImageView ivMiddle;
	private ImageView ivRight;
	private TextView tv1;
	private TextView tv2;
	
	/**
	 * Both arrays have length 4, indexed by fragment slot 0-3. Each container keeps one slot, and
	 * frags entries are created lazily in replaceFragment and then reused.
	 */
	private BaseFragment[] frags;
	private View[] containers;
	/**
	 * Null until the first replaceFragment; afterwards it is the fragment whose container is
	 * visible.
	 */
	private BaseFragment currentFragment;

	/**
	 * 处理退出、新消息提示和服务器异常提示的Handler
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXIT:
				// The first press finds no MSG_EXIT_WAIT queued, so it shows a toast and queues
				// one for 2000 ms. A second press within those 2 seconds finds the marker still
				// pending and exits. A press after 2.5 s sees no marker and starts over.
				if (hasMessages(MSG_EXIT_WAIT)) {
					stopService(new Intent(MainActivity.this,LocationService.class));
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> mList = am.getRunningAppProcesses();
					// Stops the location service first, then kills every process that
					// ActivityManager lists as running.
					for(ActivityManager.RunningAppProcessInfo app : mList) {  
					    android.os.Process.killProcess(app.pid);  
					 } 
				} else {
					PromptManager.showToast(getApplicationContext(),R.string.into_quit_prompt);
					handler.sendEmptyMessageDelayed(MSG_EXIT_WAIT,EXIT_DELAY_TIME);
				}
				break;
			case 418:
				// obj must be non-null whenever arg1 is 1, because equals is called on it. The dot
				// only appears when obj equals Boolean true.
				if (msg.arg1 == 1
						&& msg.obj.equals(true)) {
					//右下角提示小圆点
					ivNew.setVisibility(View.VISIBLE);
				}
				break;
			case 7:
				if (msg != null) {
					PromptManager.showToast(getApplicationContext(),R.string.server_exeception);
				}
				break;
			default:
				break;
			}
		}
	};

	/** Hands each address broadcast on to the tab that shows. */
	private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Passes type 1 with the "address" extra. callUpdateFragmentAddress drops it when no
			// fragment is shown yet.
			callUpdateFragmentAddress(1, intent.getStringExtra("address"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// In the code shown, this service is stopped only on the double-back exit path in the
		// Handler.
		startService(new Intent(this,LocationService.class));

		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Enables push only if it is off, then always reports the app start.
		if(!mPushAgent.isEnabled()) {
			mPushAgent.enable();
		}
		PushAgent.getInstance(this).onAppStart();
		
		// Must run before bindListener, clickBottom and the ivTab access below, because all of
		// them index the arrays it fills.
		findViews();
		bindListener();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationService.ACTION_REGEO_ADDRESS);
		// Paired with unregisterReceiver in onDestroy. Both run once per activity instance.
		registerReceiver(addressReceiver, filter);

		frags = new BaseFragment[4];
		containers = new View[4];
		// The containers must be filled before clickBottom, because replaceFragment reads
		// containers[index].getId() and sets their visibility.
		containers[0] = findViewById(R.id.fragment_container1);
		containers[1] = findViewById(R.id.fragment_container2);
		containers[2] = findViewById(R.id.fragment_container3);
		containers[3] = findViewById(R.id.fragment_container4);
		
		// Opens tab 1 with no args, which creates QuanFragment in slot 0 and makes it
		// currentFragment.
		clickBottom(R.id.ll_bottom_tab1, null);
		ivTab[0].setSelected(true);
		//设置友盟自动更新
		checkVersion();
	}

	private void checkVersion() {
		//非Wifi环境下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		//自动弹出更新提示
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.update(this);
	}

	private void findViews() {		
		llTab = new LinearLayout[5];
		tvTab = new TextView[5];
		ivTab = new ImageView[5];

		llTab[0] = (LinearLayout) findViewById(R.id.ll_bottom_tab1);
		llTab[1] = (LinearLayout) findViewById(R.id.ll_bottom_tab2);
		llTab[2] = (LinearLayout) findViewById(R.id.ll_bottom_tab3);
		llTab[3] = (LinearLayout) findViewById(R.id.ll_bottom_tab4);
		llTab[4] = (LinearLayout) findViewById(R.id.ll_bottom_tab5);
		
		tvTab[0] = (TextView) findViewById(R.id.tv_tab_name1);
		tvTab[1] = (TextView) findViewById(R.id.tv_tab_name2);
		tvTab[2] = (TextView) findViewById(R.id.tv_tab_name3);
		tvTab[3] = (TextView) findViewById(R.id.tv_tab_name4);
		tvTab[4] = (TextView) findViewById(R.id.tv_tab_name5);
		
		ivTab[0] = (ImageView) findViewById(R.id.iv_tab_icon1);
		ivTab[1] = (ImageView) findViewById(R.id.iv_tab_icon2);
		ivTab[2] = (ImageView) findViewById(R.id.iv_tab_icon3);
		ivTab[3] = (ImageView) findViewById(R.id.iv_tab_icon4);
		ivTab[4] = (ImageView) findViewById(R.id.iv_tab_icon5);

		ivNew = (ImageView) findViewById(R.id.iv_new);

		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivMiddle = (ImageView) findViewById(R.id.iv_middle); 
		ivRight = (ImageView) findViewById(R.id.iv_right);
	
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
	}

	private void bindListener() {
		for(int i=0 ;i<5;i++){
			llTab[i].setOnClickListener(this);
		}	
		ivLeft.setOnClickListener(this);
		ivMiddle.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tv2.setOnClickListener(this);
		ivLeft.setImageResource(R.drawable.helpphone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bottom_tab1:
		case R.id.ll_bottom_tab2:
		case R.id.ll_bottom_tab3:
		case R.id.ll_bottom_tab4:
			clickBottom(v.getId(), null);
			break;
		case R.id.iv_left:
			// The help hotline dialog opens only while slot 0's fragment is shown. On other tabs,
			// tapping iv_left does nothing here.
			if (currentFragment == frags[0]) {
				showDialog();
			}
			break;
		}
	}
	
	/**
	 * Resets the styling of all five tabs, then styles the title bar and highlights the tab for
	 * id, then shows fragment slot index with args. A non-null args makes replaceFragment build a
	 * fresh fragment.
	 */
	private void clickBottom(int id, Bundle args){
		int index = 0;
		for(int i=0 ;i<5;i++){
			ivTab[i].setSelected(false);
			tvTab[i].setTextColor(getResources().getColor(R.color.bottom_text_gray));
		}
		tv2.setVisibility(View.GONE);
		// An id with no matching case keeps index 0, leaving no tab highlighted and showing slot
		// 0.
		switch(id){
		case R.id.ll_bottom_tab1:
			ivMiddle.setVisibility(View.GONE);
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(R.drawable.search);
			ivLeft.setImageResource(R.drawable.helpphone);
			tv1.setText(R.string.bottom_menu_home);
			// Only tab 1 shows tv2, because it was hidden for every tab above.
			tv2.setVisibility(View.VISIBLE);
			index = 0;
			ivTab[0].setSelected(true);
			tvTab[0].setTextColor(getResources().getColor(R.color.bg_red));
			break;
		case R.id.ll_bottom_tab2:
			ivMiddle.setVisibility(View.GONE);
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(R.drawable.search);
			ivLeft.setImageResource(R.drawable.map);
			tv1.setText(R.string.bottom_menu_nearby);
			index = 1;
			ivTab[1].setSelected(true);
			tvTab[1].setTextColor(getResources().getColor(R.color.bg_red));
			break;
		case R.id.ll_bottom_tab3:
			ivMiddle.setVisibility(View.GONE);
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(R.drawable.search);
			ivLeft.setImageResource(R.drawable.map);
			tv1.setText(R.string.bottom_menu_discovery);
			index = 2;
			ivTab[2].setSelected(true);
			tvTab[2].setTextColor(getResources().getColor(R.color.bg_red));
			break;
		case R.id.ll_bottom_tab4:
			ivMiddle.setVisibility(View.GONE);
			ivLeft.setVisibility(View.VISIBLE);
			// Tab 4 has no right button, and ivRight keeps whatever image it had last.
			ivRight.setVisibility(View.GONE);
			ivLeft.setImageResource(R.drawable.settings);
			tv1.setText(R.string.bottom_menu_mine);
			index = 3;
			ivTab[3].setSelected(true);
			tvTab[3].setTextColor(getResources().getColor(R.color.bg_red));
			break;
		}
		replaceFragment(index, args);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(addressReceiver);
	}
	
	/**
	 * Example: the first tab-2 tap finds frags[1] null, creates a TuanFragment, replaces it into
	 * container 2, and shows container 2 while hiding the others. A second tap with null args
	 * skips creation and visibility, so the commit is empty. With args, a new instance replaces
	 * the old one every time. fragmentId must be 0-3, or the array access throws.
	 */
	public void replaceFragment(int fragmentId, Bundle args){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		if(frags[fragmentId] == null || args != null){
			switch (fragmentId){
			case 0:frags[0] = new QuanFragment();break;
			case 1:frags[1] = new TuanFragment();break;
			case 2:frags[2] = new ZhangFragment();break;
			case 3:frags[3] = new MoreFragment();break;
			}
			if(args != null){
				frags[fragmentId].setArguments(args);
			}
			// The replace is added only when a new instance was made, so cached fragments keep
			// their state between tab switches.
			trans.replace(containers[fragmentId].getId(), frags[fragmentId]);
		}
		// Visibility changes only when switching slots, because each slot keeps its own container.
		if(currentFragment != frags[fragmentId]){
			for(int i=0; i<4; i++){
				containers[i].setVisibility(i==fragmentId?View.VISIBLE:View.GONE);
			}
		}
		trans.commit();
		// Updated after the commit, so the comparison above saw the fragment shown before.
		currentFragment = frags[fragmentId];
	}
	
	@Override
	public void onBackPressed() {
		// If the shown fragment's catchBackPressed returns true, default back handling runs.
		// Otherwise, an empty back stack starts the double-back exit, and any other case pops the
		// stack.
		if(currentFragment != null && currentFragment.catchBackPressed()){
			super.onBackPressed();
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			handler.sendEmptyMessage(MSG_EXIT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void callChangeFragment(int doType, Bundle args) {
		// Only doType 1 is handled: it switches to tab 2 with args, so a non-null args always
		// builds a new TuanFragment. Other values are ignored.
		switch(doType){
		case 1:clickBottom(R.id.ll_bottom_tab2, args);break;
		}
		
	}
	
	public void callUpdateFragmentAddress(int doType, String address){
		if(currentFragment != null){
			// The update goes only to the visible fragment, and hidden cached fragments miss it.
			currentFragment.update(doType, address);
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_hotline_title);
		String message = "400-000-0000";
		builder.setMessage(message);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly without the dialer confirmation, and
				// Android requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));  
				startActivity(intent); 
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
}
