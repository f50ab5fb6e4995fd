/*
 * Exercises the photo picker's camera, album and cancel paths, the cropper's turn and save, the
 * share screen's buttons, and the entry activity in the wxapi package. Results are read through
 * the shadow activity: the next started intent, the result code and intent, and the latest toast.
 * An in-process content provider answers the album query, so an album pick resolves to a file
 * path.
 */
package com.jalrorex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalrorex.app.view.IconTextView;
import com.jalrorex.merchant.crop.CropImageActivity;
import com.jalrorex.merchant.ui.ChoosePhotoActivity;
import com.jalrorex.merchant.ui.ShareActivity;
import com.jalrorex.merchant.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

	/** The media store of the tests: every picture is at /sdcard/DCIM/p1.jpg. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor uses the caller's projection and holds one row, so the single column
			// asked for returns the fixed path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/p1.jpg" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Each call builds a fresh picker, so every path starts with no result set.
	 */
	private static ChoosePhotoActivity choose(Intent intent) {
		return Robolectric.buildActivity(ChoosePhotoActivity.class, intent).setup().get();
	}

	@Test
	public void choosePhotoTakesCameraAndAlbumPicturesAndCancels() {
		// The camera path is tested with external storage reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChoosePhotoActivity choose = choose(new Intent());
		assertEquals(View.VISIBLE, choose.findViewById(R.id.ll_choose_image).getVisibility());
		assertEquals(View.GONE, choose.findViewById(R.id.ll_cancel_image).getVisibility());
		choose.findViewById(R.id.tv_camera).performClick();
		Intent capture = shadowOf(choose).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		String output = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The capture target must lie in a gowhere/images/screenshots folder. The same path comes
		// back as "url" once the camera reports RESULT_OK with no data.
		assertTrue(output, new File(output).getParent().endsWith("gowhere/images/screenshots"));
		shadowOf(choose).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(output, shadowOf(choose).getResultIntent().getStringExtra("url"));
		assertTrue(choose.isFinishing());

		// Registers Pictures under the media.test authority, so the content URI below reaches its
		// query.
		Robolectric.setupContentProvider(Pictures.class, "media.test");
		choose = choose(new Intent());
		choose.findViewById(R.id.tv_album).performClick();
		Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A content URI is resolved through the provider to the stored path. The file URI that
		// follows gives its own path directly.
		shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test/images/1")));
		assertEquals("/sdcard/DCIM/p1.jpg", shadowOf(choose).getResultIntent().getStringExtra("url"));
		choose = choose(new Intent());
		choose.findViewById(R.id.tv_album).performClick();
		pick = shadowOf(choose).getNextStartedActivityForResult().intent;
		shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
		assertEquals("/sdcard/a.png", shadowOf(choose).getResultIntent().getStringExtra("url"));

		// With an "index" extra, the choose panel is hidden and cancel-image answers RESULT_OK
		// with the same index.
		choose = choose(new Intent().putExtra("index", 2));
		assertEquals(View.GONE, choose.findViewById(R.id.ll_choose_image).getVisibility());
		choose.findViewById(R.id.tv_cancel_image).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra("index", -1));

		choose = choose(new Intent());
		choose.findViewById(R.id.tv_cancel).performClick();
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
		choose = choose(new Intent());
		// A down event at 1, 1 finishes the screen just as cancel does.
		choose.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(choose.isFinishing());
	}

	@Test
	public void cropSavesTheCentredSquareOfTheTurnedPicture() throws Exception {
		// A 40 by 20 picture turned right becomes 20 by 40, so the saved centred square is 20 by
		// 20.
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("ishead", 100);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		ImageView image = (ImageView) crop.findViewById(R.id.gl_modify_avatar_image);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		crop.findViewById(R.id.gl_modify_avatar_rotate_right).performClick();
		assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		crop.findViewById(R.id.gl_modify_avatar_save).performClick();
		Stand.until(() -> crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String saved = shadowOf(crop).getResultIntent().getStringExtra("path");
		// The result names a new file, not the input.
		assertFalse(saved.equals(file.getPath()));
		Bitmap square = BitmapFactory.decodeFile(saved);
		assertEquals(20, square.getWidth());
		assertEquals(20, square.getHeight());

		CropImageActivity cancelled = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		cancelled.findViewById(R.id.gl_modify_avatar_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		// Cancel returns the RESULT_CANCELED set during onCreate.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	private static ShareActivity share() {
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:18080/s/1").putExtra("content", "今日优惠");
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private static IconTextView button(Activity screen, int index) {
		// The eight share buttons in screen order. button(i) indexes this array, so index 7 is the
		// SMS button.
		int[] ids = { R.id.share_itv1, R.id.share_itv2, R.id.share_itv3, R.id.share_itv4, R.id.share_itv5,
				R.id.share_itv6, R.id.share_itv7, R.id.share_itv8 };
		return (IconTextView) screen.findViewById(ids[index]);
	}

	@Test
	public void shareSendsSmsAndRefusesPlatformsWithoutSignIn() {
		ShareActivity screen = share();
		String[] labels = { "微信", "朋友圈", "微博", "QQ", "QQ空间", "腾讯微博", "人人网", "短信" };
		int[] icons = { R.drawable.draw_wx, R.drawable.draw_wxcircle, R.drawable.draw_wb, R.drawable.draw_qq,
				R.drawable.draw_qqzone, R.drawable.draw_txwb, R.drawable.draw_renren, R.drawable.draw_sms };
		for (int i = 0; i < 8; i++) {
			assertEquals(labels[i], button(screen, i).getTextView().getText().toString());
			// IconTextView adds its image first, so child 0 is the icon.
			ImageView icon = (ImageView) button(screen, i).getChildAt(0);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		button(screen, 7).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS goes out as SENDTO to an empty smsto: address, with the content text followed by the
		// url as the body. It counts as success: RESULT_OK, a success toast and finish.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("今日优惠http://127.0.0.1:18080/s/1", sms.getStringExtra("sms_body"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		screen = share();
		// The first platform button fails without sign-in, shows the error toast with code -101
		// and finishes with RESULT_CANCELED.
		button(screen, 0).performClick();
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		screen = share();
		button(screen, 3).performClick();
		// The fourth button leaves only the start toast behind, yet still finishes cancelled.
		assertEquals("QQ fails silently", "开始分享.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weChatEntryFinishesAtOnce() {
		// The entry activity finishes during setup, given no extras.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
