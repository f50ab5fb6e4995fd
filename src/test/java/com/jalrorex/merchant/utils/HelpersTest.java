/*
 * Covers the storage, JSON and prompt helpers. The storage test writes through StorageUtils and
 * reads the shared ZrpApplication.APP_PREFERENCE directly, so it checks the stored form and not
 * just a round trip. The JSON checks rely on the GsonExclude mark on Shop.secret. The prompt tests
 * drive dialogs through their buttons and then run the main looper, so click handlers and dismiss
 * handling finish before the flags they reset are read.
 */
package com.jalrorex.merchant.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.db.ResponseInfo;
import com.jalrorex.merchant.utils.json.GsonExclude;
import com.jalrorex.merchant.utils.json.GsonHelper;
import com.jalrorex.merchant.utils.json.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * Serialised by the helpers. secret carries GsonExclude, so it is neither written nor read.
	 */
	public static class Shop {
		public String name;
		@GsonExclude
		public String secret;
	}

	@Test
	public void storageKeepsTextAndJsonAndClearsOnlyTheCaches() {
		// A string is stored as given and an object as JSON. Writing an empty string over "other"
		// leaves "kept" in place.
		StorageUtils.putCacheData(StorageUtils.PREF_CACHE_CATEGORY, "[\"餐饮\"]");
		Shop shop = new Shop();
		shop.name = "和平路店";
		StorageUtils.putCacheData(StorageUtils.PREF_CACHE_DISTRICT, shop);
		StorageUtils.putCacheData("other", "kept");
		StorageUtils.putCacheData("other", "");
		assertEquals("[\"餐饮\"]", ZrpApplication.APP_PREFERENCE.getString(StorageUtils.PREF_CACHE_CATEGORY, null));
		assertEquals("{\"name\":\"和平路店\"}", ZrpApplication.APP_PREFERENCE.getString(StorageUtils.PREF_CACHE_DISTRICT, null));
		// Only the two cache keys are removed; "other" remains.
		StorageUtils.clearCacheData();
		assertNull(ZrpApplication.APP_PREFERENCE.getString(StorageUtils.PREF_CACHE_CATEGORY, null));
		assertNull(ZrpApplication.APP_PREFERENCE.getString(StorageUtils.PREF_CACHE_DISTRICT, null));
		assertEquals("kept", ZrpApplication.APP_PREFERENCE.getString("other", null));
		// An unset flag reads as false.
		assertFalse(StorageUtils.getBoolean(StorageUtils.KEY_SYNC_SINA));
		StorageUtils.setBoolean(StorageUtils.KEY_SYNC_SINA, true);
		assertTrue(StorageUtils.getBoolean(StorageUtils.KEY_SYNC_SINA));
	}

	@Test
	public void gsonLeavesOutExcludedFieldsAndLogsMalformedJson() {
		Shop shop = new Shop();
		shop.name = "湖滨咖啡";
		shop.secret = "s";
		assertEquals("{\"name\":\"湖滨咖啡\"}", GsonHelper.getGson().toJson(shop));
		// Deserialising ignores secret even when the input contains it.
		assertNull(GsonUtil.deserialize(Shop.class, "{\"name\":\"a\",\"secret\":\"b\"}").secret);
		ResponseInfo<Shop> response = GsonUtil.getResponse(Shop.class,
				"{\"Status\":\"0\",\"ErrorCode\":\"\",\"Data\":{\"name\":\"外滩餐厅\"}}");
		assertEquals("0", response.Status);
		assertEquals("外滩餐厅", response.Data.name);
		// Malformed JSON returns null and logs an error under the GsonUtil tag.
		assertNull(GsonUtil.getResponse(Shop.class, "{\"Status\":"));
		assertTrue(ShadowLog.getLogsForTag("GsonUtil").stream().anyMatch(l -> l.type == Log.ERROR));
	}

	@Test
	public void noNetworkDialogShowsOnceUntilItIsDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GloableParams.isTip = true;
		PromptManager.showNoNetWork(activity);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(first).getTitle().toString());
		PromptManager.showNoNetWork(activity);
		// A second call while the dialog is showing reuses it instead of opening another.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		// The negative button dismisses the dialog and clears isTip.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GloableParams.isTip);

		// A new dialog shows once the first is dismissed, even with isTip false. Its positive
		// button opens the system settings and clears isShowNoNetWork.
		PromptManager.showNoNetWork(activity);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(first == second);
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(PromptManager.isShowNoNetWork);

		PromptManager.showNoNetWork(activity);
		// Cancelling, as a back press does, also lets the next call show the dialog again.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		PromptManager.showNoNetWork(activity);
		assertTrue("back closes it and it shows again", ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitErrorProgressAndToastsShowOnTheGivenOrAppContext() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With a null context the dialog is built on the application context. Its single button
		// sits at the negative position and carries the is_positive text.
		PromptManager.showErrorDialog(null, "出错了");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("出错了", shadowOf(error).getMessage().toString());
		assertEquals(activity.getString(R.string.is_positive), error.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertSame(ZrpApplication.APP_CONTEXT, error.getContext().getApplicationContext());

		// closeProgressDialog takes no argument, so PromptManager keeps the progress dialog
		// between the two calls.
		PromptManager.showProgressDialog(activity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		PromptManager.closeProgressDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// showToast accepts a null context, and either text or a string resource id.
		PromptManager.showToast(null, "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		PromptManager.showToast(activity, R.string.app_net_error);
		assertEquals(activity.getString(R.string.app_net_error), ShadowToast.getTextOfLatestToast());

		// Confirming the exit dialog kills the process.
		PromptManager.showExitSystem(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
