/*
 * Fills the login form and presses the button, then checks toasts, the started screen and the
 * stored user. It also checks that a later splash skips login once a user is stored, that back
 * during the splash opens nothing, and that the web screen loads its Url with JavaScript and its
 * title.
 */
package com.jalrorex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalrorex.merchant.db.UserInfo;
import com.jalrorex.merchant.ui.LoginActivity;
import com.jalrorex.merchant.ui.SplashActivity;
import com.jalrorex.merchant.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		Stand.server();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String phone, String password) {
		((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	private static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// The other field is always filled, so only one rule trips at a time.
		submit("", "store123");
		assertEquals(text(R.string.pmt_user_name_empty), ShadowToast.getTextOfLatestToast());
		submit("13800000001", "");
		assertEquals(text(R.string.pmt_user_pass_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void knownAccountLogsInAndTheNextLaunchSkipsTheLoginScreen() throws Exception {
		submit("13800000001", "store123");
		// Success finishes the login screen, so waiting for that means the answer has come back.
		Stand.until(() -> login.isFinishing());
		assertEquals(text(R.string.pmt_login_success), ShadowToast.getTextOfLatestToast());
		Intent web = shadowOf(login).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Only the part before the changing a value is compared.
		assertTrue(web.getStringExtra("Url").startsWith("http://127.0.0.1:18080/server/storeApp/checkNo.html?a="));
		UserInfo user = ZrpApplication.getUserInfo();
		assertEquals("13800000001", user.getLoginName());
		assertEquals(1001, user.getAccountId());
		assertEquals("和平路店", user.getUserName());
		assertEquals("男", user.getSex());

		// A new splash, after its three-second wait, opens the web screen instead of the login
		// screen.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("Url").startsWith("http://127.0.0.1:18080/server/storeApp/checkNo.html?a="));
	}

	@Test
	public void backDuringTheSplashOpensNoScreen() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		// Back followed by the destroy lifecycle must cancel the pending start, so nothing opens
		// after three seconds.
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordAndUnknownAccountShowTheServersErrorAndStay() throws Exception {
		submit("13800000001", "wrong");
		// Each failed attempt shows the server's error string. The test waits for that toast text
		// because the answer arrives later.
		Stand.until(() -> text(R.string.err40010).equals(ShadowToast.getTextOfLatestToast()));
		submit("13700000000", "store123");
		Stand.until(() -> text(R.string.err40007).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(!login.isFinishing());
		// A failed login leaves no stored user.
		assertNull(ZrpApplication.getUserInfo());
	}

	@Test
	public void webScreenShowsTheUrlWithJavaScriptAndTheTitle() {
		// Built directly with extras, so WebActivity loads exactly this address.
		Intent intent = new Intent().putExtra("Url", "http://127.0.0.1:18080/page.html").putExtra("Title", "验券");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:18080/page.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertEquals("验券", web.getTitle());
	}
}
