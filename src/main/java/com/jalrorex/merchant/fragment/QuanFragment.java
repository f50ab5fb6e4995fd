/*
 * Tab fragment for R.layout.main_tab_check whose code_btn opens ScanQrActivity and whose
 * rl_coupon_request opens JsActivity. Like the other tabs, its init and update with type 2 post
 * the coupon-list request from getData, sending the position and page size as JSON.
 */
package com.jalrorex.merchant.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.engine.GetDataUtils;
import com.jalrorex.merchant.qrcode.ScanQrActivity;
import com.jalrorex.merchant.view.js.JsActivity;

public class QuanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final int MSG_CLOSE_ADDR = 1001;

	private View code_btn ;
	private View rl_coupon_request ;

	/**
	 * Serialized by Gson into the request body, so its field names become the JSON keys.
	 */
	public class PostBodyDiscovery {
		public double lat;
		public double lng;
		public int pageNo; // 页码
		public int pageSize; // 查询数量
	}

	@Override
	protected void switchMessage(Message msg) {
		switch (msg.what) {
		}
	}

	@Override
	public void update(int type,String str) {
		// Type 1 posts MSG_CLOSE_ADDR after 5000 ms to switchMessage; type 2 fetches again; other
		// types do nothing.
		if (type == 1) {
			handler.sendEmptyMessageDelayed(MSG_CLOSE_ADDR, 5000);
		}else if (type == 2) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_btn:
			// Each click starts a new activity, and no result is awaited.
			Intent intent = new Intent(getActivity(), ScanQrActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_coupon_request:
			Intent intent2 = new Intent(getActivity(), JsActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		}
	}

	@Override
	protected int getRootLayoutId() {
		return R.layout.main_tab_check;
	}

	@Override
	protected void init() {
		getData();
	}

	@Override
	protected void bindListeners() {
		// Runs after findViews in onCreateView, so both views are already looked up here.
		code_btn.setOnClickListener(this);
		rl_coupon_request.setOnClickListener(this);
	}

	@Override
	protected void findViews(View contentView) {
		code_btn = contentView.findViewById(R.id.code_btn);
		rl_coupon_request = contentView.findViewById(R.id.rl_coupon_request);
	}

	private void getData() {
		String url_store_detail = GloableParams.STORE_SERVER + "/server/server/coupon/list";
		// With no last location, lat and lng stay 0.0; pageNo is left at 0 and pageSize is 10.
		PostBodyDiscovery adPostBody = new PostBodyDiscovery();
		if (ZrpApplication.getLastLocation() != null) {
			adPostBody.lat = ZrpApplication.getLastLocation().getLatitude();
			adPostBody.lng = ZrpApplication.getLastLocation().getLongitude();
		}
		adPostBody.pageSize = pageSize;
		String jsonString = new Gson().toJson(adPostBody);
		GetDataUtils.getStoreDetail(getActivity(), handler, url_store_detail,
				jsonString);
	}

}
