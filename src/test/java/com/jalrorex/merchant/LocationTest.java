/*
 * Runs the location code against Robolectric's location manager with both providers enabled and a
 * geocoder shadow that knows one place. Outcomes are read from the broadcasts the application sent
 * and from ZrpApplication's last location. The tests cover the service's scans, the two locator
 * singletons, the geocode request and the base screen's receiver and handler.
 */
package com.jalrorex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrorex.merchant.engine.GeocodeEngine;
import com.jalrorex.merchant.serivce.LocationService;
import com.jalrorex.merchant.ui.BDActivity;
import com.jalrorex.merchant.utils.AMapLocationGet;
import com.jalrorex.merchant.utils.LocationGet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KnownPlaces.class)
public class LocationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

	@Before
	public void setUp() {
		// Each test starts with the geocoder answering this one place and both providers on.
		KnownPlaces.set("上海市", "上海市黄浦区中山东一路1号");
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	private static Location fix(String provider, double lat, double lng) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Filters, in order, every broadcast the application has sent so far. The list only grows
	 * during a test, so counts are cumulative.
	 */
	private List<Intent> sent(String action) {
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction()))
				.collect(Collectors.toList());
	}

	@Test
	public void serviceBroadcastsTheAddressAndKeepsTheConvertedPointEveryScan() {
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 39.915, 116.404));
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		Intent address = sent(LocationService.ACTION_REGEO_ADDRESS).get(0);
		assertEquals("上海市", address.getStringExtra("city"));
		assertEquals("上海市黄浦区中山东一路1号", address.getStringExtra("address"));
		Location kept = ZrpApplication.getLastLocation();
		// The kept point is not the raw fix: 39.915, 116.404 is expected back as about 39.90866,
		// 116.39763 within 2e-4.
		assertEquals(39.90866, kept.getLatitude(), 2e-4);
		assertEquals(116.39763, kept.getLongitude(), 2e-4);

		// A fix at latitude 5 must produce no broadcast and leave the kept point untouched across
		// ten seconds of scans.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 5, 116.404));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, sent(LocationService.ACTION_REGEO_ADDRESS).size());
		assertSame(kept, ZrpApplication.getLastLocation());

		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 31.24, 121.49));
		// After destroy, more looper time with a new fix must send nothing.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, sent(LocationService.ACTION_REGEO_ADDRESS).size());
	}

	@Test
	public void amapThreadBroadcastsTheFirstFixAndItsAddressThenStops() throws Exception {
		AMapLocationGet.getInst().begin();
		// Both providers must hold a request before the fix is simulated, or the fix would reach
		// no listener.
		Stand.until(() -> shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size()
				+ shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size() == 2);
		shadowOf(manager).simulateLocation(fix("network", 31.24, 121.49));
		Stand.until(() -> sent(AMapLocationGet.ACTION_REGEO_ADDRESS).size() == 1);
		Intent location = sent(AMapLocationGet.ACTION_RECEIVED_LOCATION).get(0);
		assertEquals(121.49, location.getDoubleExtra("lon", 0), 1e-9);
		assertEquals(31.24, location.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("上海市黄浦区中山东一路1号", sent(AMapLocationGet.ACTION_REGEO_ADDRESS).get(0).getStringExtra("address"));
		// An empty listener list means the locator unregistered after its first fix.
		assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
	}

	@Test
	public void lastAndNewFixesAreBroadcastAndGpsOffIsShown() throws Exception {
		LocationGet locator = LocationGet.getInst();
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 30.25, 120.16));
		// LAST mode answers at once with the last known network fix, then sends that fix's
		// address.
		assertEquals(30.25, locator.getLocation(LocationGet.Mode.LAST).getLatitude(), 1e-9);
		Stand.until(() -> sent(LocationGet.ACTION_REGEO_ADDRESS).size() == 1);

		// NEW mode also returns the last known fix at once. The fresh GPS fix arrives later as the
		// second location broadcast.
		assertEquals(30.25, locator.getLocation(LocationGet.Mode.NEW).getLatitude(), 1e-9);
		// With no places, the geocoder returns an empty list for the new fix.
		KnownPlaces.PLACES.clear();
		shadowOf(manager).simulateLocation(fix("gps", 39.9, 116.4));
		Stand.until(() -> sent(LocationGet.ACTION_RECEIVED_LOCATION).size() == 2);
		assertEquals(39.9, sent(LocationGet.ACTION_RECEIVED_LOCATION).get(1).getDoubleExtra("lat", 0), 1e-9);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("an address the geocoder lacks sends none", 1, sent(LocationGet.ACTION_REGEO_ADDRESS).size());

		// With GPS off, LAST mode shows the service-off toast.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locator.getLocation(LocationGet.Mode.LAST);
		assertEquals(app.getString(R.string.txt_service_off), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void geocodeEngineSendsTheServersAnswerForTheAddress() throws Exception {
		Stand.server();
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// obtain copies the message, because the looper recycles the original after
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		new GeocodeEngine(app).getGeoPoint(handler, 7, 2, "北京市东城区和平路1号");
		Stand.until(() -> got.size() == 1);
		// The reply has what 9, arg1 2 and arg2 7, so the 7 and 2 passed above come back in arg2
		// and arg1. obj holds the server's JSON body as a string.
		assertEquals(9, got.get(0).what);
		assertEquals(2, got.get(0).arg1);
		assertEquals(7, got.get(0).arg2);
		assertEquals("{\"status\":0,\"result\":{\"location\":{\"lng\":116.3975,\"lat\":39.9087}}}", got.get(0).obj);
	}

	/** A screen on BDActivity that records what reaches it. */
	public static class Recording extends BDActivity {
		/**
		 * Broadcast actions and message codes, in arrival order.
		 */
		final List<String> seen = new ArrayList<String>();

		void send(int what) {
			handler.sendEmptyMessage(what);
		}

		/**
		 * The empty overrides leave the screen without views or listeners. The splash layout only
		 * gives it content.
		 */
		@Override
		protected void findViews() {
		}

		@Override
		protected int getContentViewResource() {
			return R.layout.splash;
		}

		@Override
		protected void bindListener() {
		}

		@Override
		protected void init() {
		}

		@Override
		protected void switchMessage(Message msg) {
			seen.add("message " + msg.what);
		}

		@Override
		protected void switchBroadcast(Context context, Intent intent) {
			seen.add(intent.getAction());
		}

		@Override
		public void onClick(android.view.View v) {
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
		}
	}

	@Test
	public void bdActivityReceivesBothLocationBroadcastsAndItsMessages() {
		Recording screen = Robolectric.buildActivity(Recording.class).setup().get();
		// The "other" action must not be recorded. The two location broadcasts come before the
		// message because they were queued first.
		app.sendBroadcast(new Intent(LocationService.ACTION_RECEIVED_LOCATION));
		app.sendBroadcast(new Intent(LocationService.ACTION_REGEO_ADDRESS));
		app.sendBroadcast(new Intent("other"));
		screen.send(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(LocationService.ACTION_RECEIVED_LOCATION, LocationService.ACTION_REGEO_ADDRESS, "message 5"),
				screen.seen);
	}
}
