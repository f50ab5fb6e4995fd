// Stand-in for the AMap search SDK, which can't be had: reverse-geocodes with the platform Geocoder off the
// main thread and answers on it: code 0 with the city and address line, 1 when there is none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {
	private final Context context;
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				try {
					List<Address> found = new Geocoder(context).getFromLocation(query.point.getLatitude(),
							query.point.getLongitude(), 1);
					if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
						result = new RegeocodeResult(new RegeocodeAddress(found.get(0).getLocality(),
								found.get(0).getAddressLine(0)));
					}
				} catch (Exception e) {
				}
				final RegeocodeResult answer = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onRegeocodeSearched(answer, answer == null ? 1 : 0);
					}
				});
			}
		}).start();
	}
}
