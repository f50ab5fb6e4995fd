// Stand-in for the AMap location SDK, which can't be had: hands on to the platform LocationManager, whose
// network provider stands for AMap's "lbs" provider.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static final String LBS = "lbs";
	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public List<String> getProviders(boolean enabledOnly) {
		List<String> providers = new ArrayList<String>();
		for (String provider : manager.getProviders(enabledOnly)) {
			providers.add(LocationManager.NETWORK_PROVIDER.equals(provider) ? LBS : provider);
		}
		return providers;
	}

	/** Updates arrive on the calling thread's looper. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		manager.requestLocationUpdates(LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime,
				minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		manager.removeUpdates(listener);
	}
}
