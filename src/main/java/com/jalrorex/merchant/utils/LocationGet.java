/*
 * Gets a device location through the Android LocationManager, with one shared instance, and
 * broadcasts it along with its reverse-geocoded address. In LAST mode getLocation reads the last
 * known GPS fix, falls back to the network provider, then broadcasts and returns the fix at once.
 * In NEW mode it requests GPS updates and returns whatever lastLoc already held; onLocationChanged
 * later stores the new fix, unregisters and broadcasts it. Each location broadcast starts an AMap
 * reverse geocode that, on success, sends ACTION_REGEO_ADDRESS with city and address.
 */
package com.jalrorex.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;

public class LocationGet implements LocationListener {
	public static enum Mode {
		LAST, NEW
	};

	public static final String ACTION_RECEIVED_LOCATION = "LocationGet.ACTION_RECEIVED_LOCATION";
	public static final String ACTION_REGEO_ADDRESS = "LocationGet.ACTION_REGEO_ADDRESS";
	private static LocationGet instance = null;
	private Context context = null;
	private LocationManager locMan = null;
	/**
	 * Holds the latest fix from either mode; in NEW mode getLocation returns it before any new
	 * update arrives, so it may be null or stale.
	 */
	private Location lastLoc = null;

	public static LocationGet getInst() {
		if (instance == null) {
			instance = new LocationGet();
			instance.context = ZrpApplication.APP_CONTEXT;
			instance.locMan = instance.getService();
		}
		return instance;
	}

	private LocationManager getService() {
		LocationManager locMan = null;
		locMan = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locMan;
	}

	public boolean isGpsOn() {
		boolean status = false;
		if (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			status = true;
		}
		return status;
	}

	public Location getLocation(Mode mode) {
		if (locMan == null) {
			LogUtil.info("GPS Service fails.");
			return null;
		}
		// A disabled GPS provider only triggers a toast; the lookup still goes on.
		if (!locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(context, R.string.txt_service_off,
					Toast.LENGTH_SHORT).show();
		}

		String provider = LocationManager.GPS_PROVIDER;
		if (mode == Mode.LAST) {
			lastLoc = locMan.getLastKnownLocation(provider);
			if (lastLoc == null) {
				provider = LocationManager.NETWORK_PROVIDER;
				lastLoc = locMan.getLastKnownLocation(provider);
			}

			if (lastLoc != null) {
				sendBroadcast(lastLoc);
			}
			return lastLoc;
		}
		// Reached only in NEW mode: requests GPS updates with a 100 ms minimum interval and no
		// minimum distance, and the fix arrives later in onLocationChanged.
		locMan.requestLocationUpdates(provider, 100, 0, this);
		return lastLoc;
	}

	private void sendBroadcast(Location loc) {
		Intent intent = new Intent(ACTION_RECEIVED_LOCATION);
		intent.putExtra("lon", loc.getLongitude());
		intent.putExtra("lat", loc.getLatitude());
		context.sendBroadcast(intent);
		geocodeAddress(loc);
	}

	private void sendBroadcast(String city, String address) {
		Intent intent = new Intent(ACTION_REGEO_ADDRESS);
		intent.putExtra("city", city);
		intent.putExtra("address", address);
		context.sendBroadcast(intent);
	}

	public void geocodeAddress(Location loc) {
		LatLonPoint lpt = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
		RegeocodeQuery query = new RegeocodeQuery(lpt, 200, "autonavi");
		GeocodeSearch geoSearch = new GeocodeSearch(context);
		geoSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						// Sends the address broadcast only for result code 0 with a non-null
						// formatted address; otherwise receivers get the location with no address
						// after it.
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

	@Override
	public void onLocationChanged(Location location) {
		lastLoc = location;
		// Removing updates here makes a NEW request stop after its first fix.
		locMan.removeUpdates(this);
		sendBroadcast(lastLoc);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
