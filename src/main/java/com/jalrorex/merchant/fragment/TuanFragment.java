/*
 * Tab fragment for R.layout.main_tab_tuan with no views of its own. Its init, and update with type
 * 2, post the coupon-list request built by getData.
 */
package com.jalrorex.merchant.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.engine.GetDataUtils;

public class TuanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final int MSG_CLOSE_ADDR = 1001;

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
	public void update(int type, String str) {
		// Type 1 posts MSG_CLOSE_ADDR after 5000 ms to switchMessage, whose switch has no cases;
		// type 2 fetches again.
		if (type == 1) {
			handler.sendEmptyMessageDelayed(MSG_CLOSE_ADDR, 5000);
		}else if (type == 2) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		return R.layout.main_tab_tuan;
	}

	@Override
	protected void init() {
		getData();
	}

	@Override
	protected void bindListeners() {
		
	}

	@Override
	protected void findViews(View contentView) {
		
	}
	
	private void getData() {
		String url_store_detail = GloableParams.STORE_SERVER + "/server/server/coupon/list";
		// Lat and lng stay 0.0 without a last location, and pageNo stays 0, so the body asks for
		// pageNo 0 with pageSize 10.
		PostBodyDiscovery adPostBody = new PostBodyDiscovery();
		if (ZrpApplication.getLastLocation() != null) {
			adPostBody.lat = ZrpApplication.getLastLocation().getLatitude();
			adPostBody.lng = ZrpApplication.getLastLocation().getLongitude();
		}
		adPostBody.pageSize = pageSize;
		String jsonString = new Gson().toJson(adPostBody);
		// Passes this fragment's handler along with the URL and body, so any message posted to
		// that handler other than MSG_START_INIT ends up in switchMessage.
		GetDataUtils.getStoreDetail(getActivity(), handler, url_store_detail,
				jsonString);
	}

}
