/*
 * Exercises the main screen: its four bottom tabs and their fragments, the service and push it
 * starts, the broadcast receiver it registers, the help-phone dialog and the double back press to
 * exit. setUp starts the local store server and fixes the last known location before building the
 * activity, because the fragments load the nearest store from that location when they first
 * resume. Tabs are addressed by index 0 to 3 into parallel id arrays. click runs the main looper
 * after each click, so fragment transactions and posted messages complete before anything is
 * asserted.
 */
package com.jalrorex.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrorex.merchant.R;
import com.jalrorex.merchant.Stand;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.content.UIStore;
import com.jalrorex.merchant.db.THandler;
import com.jalrorex.merchant.qrcode.ScanQrActivity;
import com.jalrorex.merchant.serivce.LocationService;
import com.jalrorex.merchant.ui.MainActivity;
import com.jalrorex.merchant.utils.LocationGet;
import com.jalrorex.merchant.view.js.JsActivity;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Parallel arrays indexed by tab 0 to 3: the tab button, its fragment container, its icon and
	 * the title it shows.
	 */
	private static final int[] TABS = { R.id.ll_bottom_tab1, R.id.ll_bottom_tab2, R.id.ll_bottom_tab3, R.id.ll_bottom_tab4 };
	private static final int[] CONTAINERS = { R.id.fragment_container1, R.id.fragment_container2,
			R.id.fragment_container3, R.id.fragment_container4 };
	private static final int[] ICONS = { R.id.iv_tab_icon1, R.id.iv_tab_icon2, R.id.iv_tab_icon3, R.id.iv_tab_icon4 };
	private static final int[] TITLES = { R.string.bottom_menu_home, R.string.bottom_menu_nearby,
			R.string.bottom_menu_discovery, R.string.bottom_menu_mine };
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Stand.server();
		Location here = new Location("gps");
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		// Set before the activity is built, so the first store lookup already has a location.
		ZrpApplication.setLastLocation(here);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private BaseFragment fragment(int tab) {
		// Each tab's fragment is found by its container id; a tab not yet shown gives null.
		Fragment f = main.getSupportFragmentManager().findFragmentById(CONTAINERS[tab]);
		return (BaseFragment) f;
	}

	/** Puts a recording handler in the fragment's place: it starts init, and other messages land in the list. */
	private static List<Message> record(final BaseFragment fragment) {
		final List<Message> got = new ArrayList<Message>();
		// Replaces the fragment's handler. MSG_START_INIT still runs init so loading starts, while
		// result messages are copied into the list instead of updating the view.
		fragment.handler = new THandler<Fragment>(fragment) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BaseFragment.MSG_START_INIT) {
					fragment.init();
				} else {
					got.add(Message.obtain(msg));
				}
			}
		};
		return got;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Runs what the click posted, such as the transaction that shows the tab.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onCreateStartsTheLocationServiceAndPush() {
		// The next service started on the application must be the location service started during
		// setup.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		assertTrue(PushAgent.getInstance(main).isEnabled());
	}

	@Test
	public void eachTabShowsItsFragmentTitleAndColourAndKeepsIt() {
		Class<?>[] kinds = { QuanFragment.class, TuanFragment.class, ZhangFragment.class, MoreFragment.class };
		BaseFragment first = fragment(0);
		// Walks from the last tab down to the first, so tab 0 is hidden and then shown again. The
		// final assertSame proves its fragment is reused rather than recreated.
		for (int tab = 3; tab >= 0; tab--) {
			click(TABS[tab]);
			assertTrue(kinds[tab].isInstance(fragment(tab)));
			for (int other = 0; other < 4; other++) {
				assertEquals(other == tab, main.findViewById(CONTAINERS[other]).getVisibility() == View.VISIBLE);
			}
			assertEquals(main.getString(TITLES[tab]), ((TextView) main.findViewById(R.id.tv1)).getText().toString());
			assertEquals(main.getResources().getColor(R.color.bg_red), tabColour(tab));
			// (tab + 1) % 4 picks a neighbouring tab to check as unselected; for example, tab 3
			// checks tab 0.
			assertEquals(main.getResources().getColor(R.color.bottom_text_gray), tabColour((tab + 1) % 4));
			assertTrue(main.findViewById(ICONS[tab]).isSelected());
			assertFalse(main.findViewById(ICONS[(tab + 1) % 4]).isSelected());
			// The right icon is hidden only on the last tab, and tv2 is shown only on the first.
			assertEquals(tab == 3 ? View.GONE : View.VISIBLE, main.findViewById(R.id.iv_right).getVisibility());
			assertEquals(tab == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.tv2).getVisibility());
		}
		assertSame(first, fragment(0));
	}

	private int tabColour(int tab) {
		int[] names = { R.id.tv_tab_name1, R.id.tv_tab_name2, R.id.tv_tab_name3, R.id.tv_tab_name4 };
		return ((TextView) main.findViewById(names[tab])).getCurrentTextColor();
	}

	@Test
	public void eachFragmentLoadsTheNearestStoreOnFirstResumeAndOnUpdate() throws Exception {
		// A fresh activity that is only created, so tab 0 has not resumed yet and its handler can
		// be replaced before its first load.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		main = controller.get();
		// Adds the fragments now, so fragment(0) finds one before the activity starts.
		main.getSupportFragmentManager().executePendingTransactions();
		for (int tab = 0; tab < 4; tab++) {
			if (tab > 0) {
				// Showing a later tab is that fragment's first resume, which starts its load.
				click(TABS[tab]);
			}
			BaseFragment fragment = fragment(tab);
			List<Message> got = record(fragment);
			if (tab == 0) {
				// Tab 0's first resume comes from starting the activity, after its handler has
				// been recorded.
				controller.start().resume().visible();
			}
			// Advances the looper clock by one millisecond, running the messages due by then,
			// before waiting for the answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			Stand.until(() -> got.size() == 1);
			assertEquals(103, got.get(0).what);
			// A message with what 103 and arg1 1 is the success case. The store name comes from
			// the server's data file, and its distance from the fixed location must lie between
			// 1000 and 2000.
			assertEquals(1, got.get(0).arg1);
			UIStore store = (UIStore) got.get(0).obj;
			assertEquals("外滩餐厅", store.storeName);
			assertTrue(store.distance > 1000 && store.distance < 2000);
			// An update asks again, and the same nearest store must come back.
			fragment.update(2, null);
			Stand.until(() -> got.size() == 2);
			assertEquals(store.storeId, ((UIStore) got.get(1).obj).storeId);
		}
	}

	@Test
	public void checkTabButtonsOpenTheScannerAndTheCheckPage() {
		View root = fragment(0).getView();
		root.findViewById(R.id.code_btn).performClick();
		assertEquals(ScanQrActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.rl_coupon_request).performClick();
		Intent js = shadowOf(main).getNextStartedActivity();
		assertEquals(JsActivity.class.getName(), js.getComponent().getClassName());
		// Building the page from the recorded intent shows what it loads: the check page on the
		// local server, with a parameter a.
		JsActivity page = Robolectric.buildActivity(JsActivity.class, js).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18080/server/storeApp/checkNo.html?a="));
	}

	@Test
	public void helpPhoneOnTheFirstTabOffersTheHotline() {
		click(R.id.ll_bottom_tab2);
		// On the second tab the left icon opens no dialog; only the first tab offers the hotline.
		click(R.id.iv_left);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(R.id.ll_bottom_tab1);
		click(R.id.iv_left);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Confirming starts a call intent to the hotline number.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void addressBroadcastReachesTheShowingTabUntilDestroy() {
		BaseFragment fragment = fragment(0);
		main.sendBroadcast(new Intent(LocationGet.ACTION_REGEO_ADDRESS).putExtra("address", "和平路1号"));
		shadowOf(Looper.getMainLooper()).idle();
		// The address broadcast reaches the showing fragment as message 1001 on its handler.
		assertTrue(fragment.handler.hasMessages(1001));
		controller.pause().stop().destroy();
		// After destroy, no receiver is left registered with this activity's context.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getContext() == main));
	}

	@Test
	public void secondBackWithinTwoSecondsStopsTheServiceAndExits() {
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.into_quit_prompt), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		// Advances the clock 1.5 seconds, which is inside the two-second window. The second back
		// press then stops the location service and kills the process, while the first one only
		// showed the prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
