/*
 * Runs a started-only service that drives the Baidu location client with repeating GPS requests.
 * Each usable fix goes out as an ACTION_REGEO_ADDRESS broadcast with the city and address the
 * client reports. The fix is then converted and stored through ZrpApplication.setLastLocation. A
 * second path broadcasts an android Location as ACTION_RECEIVED_LOCATION and asks AMap's
 * GeocodeSearch for its address, which arrives later as the same address broadcast.
 */
package com.jalrorex.merchant.serivce;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrorex.merchant.ZrpApplication;

public class LocationService extends Service {
	public static final String ACTION_RECEIVED_LOCATION = "LocationGet.ACTION_RECEIVED_LOCATION";
	public static final String ACTION_REGEO_ADDRESS = "LocationGet.ACTION_REGEO_ADDRESS";
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		// Options are applied before start() below, so the first request already uses them.
		setLocationOption();
		initLocation();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	/**
	 * 设置相关参数
	 * 
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a new fix every 10 * 1000 = 10000 ms, so onReceiveLocation is called repeatedly
		// rather than once.
		option.setScanSpan(10 * 1000);
		// 需求的地址信息，必须设置setAddrType(String addrtype)，当setAddrType(String
		// addrtype)的值为"all"时，会获取当前位置详细地址，否则不会返回位置详细地址信息。
		option.disableCache(true); // 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		mLocationClient.setLocOption(option);
	}

	public void initLocation() {
		mLocationClient.start();
	}

	/**
	 * Broadcasts the coordinates as double extras "lon" and "lat", then starts a reverse lookup
	 * whose result comes later as a separate ACTION_REGEO_ADDRESS broadcast.
	 */
	private void sendBroadcast(Location loc) {
		Intent intent = new Intent(ACTION_RECEIVED_LOCATION);
		intent.putExtra("lon", loc.getLongitude());
		intent.putExtra("lat", loc.getLatitude());
		sendBroadcast(intent);

		// 逆地理编码获取地址
		geocodeAddress(loc);
	}

	private void sendBroadcast(String city, String address) {
		Intent intent = new Intent(ACTION_REGEO_ADDRESS);
		intent.putExtra("city", city);
		intent.putExtra("address", address);
		sendBroadcast(intent);

		Log.i("zhao111", "address:" + city + "," + address);

	}

	public void geocodeAddress(Location loc) {
		LatLonPoint latlon = new LatLonPoint(loc.getLatitude(),
				loc.getLongitude());
		// Searches within a 200 metre radius of the point, with the point given in the "autonavi"
		// coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(latlon, 200,
				"autonavi");
		GeocodeSearch search = new GeocodeSearch(this);
		search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result,
					int resultCode) {
				// Only result code 0 with a non-null formatted address is broadcast; any other
				// outcome is dropped without notice, so receivers get no address for that lookup.
				if (resultCode == 0) {
					if (result != null
							&& result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						sendBroadcast(result.getRegeocodeAddress().getCity(),
								result.getRegeocodeAddress().getFormatAddress());
					}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int resultCode) {

			}
		});
		search.getFromLocationAsyn(query);
	}

	/**
	 * Takes coordinates in the bd09ll system requested in setLocationOption and shifts them by
	 * fixed offsets. It converts them to polar form with small sine and cosine corrections scaled
	 * by x_pi, then rebuilds latitude and longitude from z and theta. The result is stored, not
	 * broadcast.
	 */
	void bd_decrypt(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		Location loc = new Location("");
		loc.setLatitude(z * Math.sin(theta));
		loc.setLongitude(z * Math.cos(theta));
		ZrpApplication.setLastLocation(loc);
	}

	/**
	 * Equals pi * 3000 / 180, about 52.36, and scales the correction terms in bd_decrypt.
	 */
	double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * 实现实位回调监听
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips null callbacks and any fix with latitude below 10, e.g. 0.0, so neither the
			// broadcast nor the stored location is updated.
			if (location == null || location.getLatitude() < 10) {
				return;
			}
			sendBroadcast(location.getCity(), location.getAddrStr());
			bd_decrypt(location.getLatitude(), location.getLongitude());
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
