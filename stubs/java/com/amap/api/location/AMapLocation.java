// Stand-in for the AMap location SDK, which can't be had: an AMap fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
