/*
 * Base activity that fixes the setup order for subclasses: layout, views, listeners, receiver
 * registration, then init. Handler messages are routed to switchMessage and location broadcasts to
 * switchBroadcast.
 */
package com.jalrorex.merchant.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jalrorex.merchant.db.THandler;
import com.jalrorex.merchant.serivce.LocationService;

/**
 * 所有Activity基类
 */
public abstract class BDActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 分页 每页显示的条数
	protected static final int pageSize = 10;

	/**
	 * Messages are dropped once get() returns null, so switchMessage only runs while get() still
	 * yields an object.
	 */
	protected THandler<Activity> handler = new THandler<Activity>(
			this) {
		public void handleMessage(android.os.Message msg) {
			if (this.get() == null)
				return;
			switchMessage(msg);
		};
	};

	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switchBroadcast(context, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews and bindListener run after the layout is set, since views can only be found
		// once it exists.
		setContentView(getContentViewResource());
		findViews();
		bindListener();

		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationService.ACTION_RECEIVED_LOCATION);
		filter.addAction(LocationService.ACTION_REGEO_ADDRESS);
		Log.i("AMapLocationGet", "BDActivity");
		// Registered before init() so broadcasts sent during a subclass's init already reach
		// switchBroadcast; onDestroy unregisters the same receiver.
		registerReceiver(receiver, filter);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 初始化界面的控件
	 */
	protected abstract void findViews();

	/**
	 * 返回界面的布局资源id
	 * 
	 * @return
	 */
	protected abstract int getContentViewResource();

	/**
	 * 给界面的控件绑定侦听器
	 */
	protected abstract void bindListener();

	/**
	 * 初始化界面需要的数据
	 */
	protected abstract void init();

	/**
	 * switch message
	 */
	protected abstract void switchMessage(Message msg);

	/**
	 * switch broadcast
	 */
	protected abstract void switchBroadcast(Context context, Intent intent);
}
