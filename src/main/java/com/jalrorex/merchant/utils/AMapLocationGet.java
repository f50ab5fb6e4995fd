/*
 * Runs AMap location updates on a looper thread of its own and turns the first fix into
 * broadcasts. getInst builds one shared instance from the application context, begin starts the
 * thread, and run registers this object for the "gps" and "lbs" providers before entering the
 * looper. The first Location callback sends ACTION_RECEIVED_LOCATION with lon and lat, unregisters
 * the listener and starts an asynchronous reverse geocode. That geocode's result comes back as
 * ACTION_REGEO_ADDRESS with city and address. Both action strings equal those in LocationGet, so a
 * receiver registered for one also gets the other class's broadcasts.
 */
package com.jalrorex.merchant.utils;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalrorex.merchant.ZrpApplication;

public class AMapLocationGet extends Thread implements AMapLocationListener {
	public static final String ACTION_RECEIVED_LOCATION = "LocationGet.ACTION_RECEIVED_LOCATION";
	public static final String ACTION_REGEO_ADDRESS = "LocationGet.ACTION_REGEO_ADDRESS";
	private static final String TAG = "AMapLocationGet";
	private static AMapLocationGet instance = null;
	private Context context = null;
	private LocationManagerProxy locMan = null;

	/**
	 * The context and proxy are set only when the instance is first built, so later calls reuse
	 * them.
	 */
	public static AMapLocationGet getInst() {
		if (instance == null) {
			instance = new AMapLocationGet();
			instance.context = ZrpApplication.APP_CONTEXT;
			instance.locMan = LocationManagerProxy
					.getInstance(instance.context);
		}
		return instance;
	}

	public void begin() {
		// A thread that is already running is not started again; the call only logs its current
		// state.
		if (getState() == State.NEW || getState() == State.TERMINATED) {
			Log.i(TAG, "thread begin: " + getState().toString());
			start();
		} else {
			Log.i(TAG, "thread state: " + getState().toString());
		}
	}

	@Override
	public void run() {
		super.run();
		if (locMan != null) {
			// The looper must exist before updates are requested so the listener callbacks have a
			// message queue on this thread; loop then blocks until the looper is quit, which keeps
			// the thread alive after updates stop.
			Looper.prepare();
			
			List<String> providers = locMan.getProviders(true);
			for(String provider : providers){
				// only GPS and AMap network ("lbs") providers are used
				if ("gps".equals(provider)
				|| "lbs".equals(provider)) {
					// Requests updates with a 1000 ms minimum interval and a 10 meter minimum
					// distance.
					locMan.requestLocationUpdates(provider, 1000, 10, this);
					Log.i("AMapLocationGet", "requestLocationUpdates: " + provider);
				}
				Log.i("AMapLocationGet", "requestLocationUpdates: " + provider);
			}
			
			Looper.loop();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Broadcasts and geocodes this fix first, then unregisters the listener so later fixes are
		// not delivered.
		sendBroadcast(location);
		Log.i(TAG, "onLocationChanged: " + location.toString());
		locMan.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i(TAG, "onProvider Disabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i(TAG, "onProvider Enabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i(TAG, "onStatusChanged: " + provider);
	}

	@Override
	public void onLocationChanged(AMapLocation alocation) {
		Log.i(TAG, "AMapLocation: " + alocation.toString());
		// This callback only logs the fix and sends nothing, so receivers hear only about fixes
		// delivered through the Location callback.
		if (alocation != null) {
			Double geoLat = alocation.getLatitude();
			Double geoLng = alocation.getLongitude();
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + alocation.getAccuracy() + "米"
					+ "\n定位方式:" + alocation.getProvider() + "\n定位时间:"
					+ alocation.getTime());
			Log.i(TAG, "onLocationChanged: " + str);
		}
	}

	private void sendBroadcast(Location loc) {
		Intent intent = new Intent(ACTION_RECEIVED_LOCATION);
		intent.putExtra("lon", loc.getLongitude());
		intent.putExtra("lat", loc.getLatitude());
		context.sendBroadcast(intent);
		Log.i(TAG, "sendBroadcast:location");
		geocodeAddress(loc);
	}

	private void sendBroadcast(String city, String address) {
		Intent intent = new Intent(ACTION_REGEO_ADDRESS);
		intent.putExtra("city", city);
		intent.putExtra("address", address);
		context.sendBroadcast(intent);
		Log.i(TAG, "sendBroadcast:address");
	}

	public void geocodeAddress(Location loc) {
		LatLonPoint lpt = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
		// Searches within 200 meters of the point, with coordinates given in the AMap ("autonavi")
		// system.
		RegeocodeQuery query = new RegeocodeQuery(lpt, 200, "autonavi");
		GeocodeSearch geoSearch = new GeocodeSearch(context);
		geoSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						// Broadcasts only when the result code is 0 and a formatted address
						// exists; any other outcome sends nothing, so a receiver may get a
						// location with no address after it.
						if (rCode == 0) {
							if (result != null
									&& result.getRegeocodeAddress() != null
									&& result.getRegeocodeAddress()
											.getFormatAddress() != null) {
								sendBroadcast(result.getRegeocodeAddress().getCity(), result.getRegeocodeAddress()
										.getFormatAddress());
							}
						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult geocodeResult,
							int rCode) {

					}
				});

		geoSearch.getFromLocationAsyn(query);
	}
}
