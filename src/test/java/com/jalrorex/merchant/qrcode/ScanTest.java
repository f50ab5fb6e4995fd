/*
 * Checks the two scanning screens by feeding preview frames built by Frames straight into the
 * camera's preview callback. For the QR scan screen, frame clears the callback after each
 * delivery, so a frame reaches the screen only if the screen asked again. The camera screen
 * decodes on an AsyncTask executor that the test pauses, so decodes run only when runAll is
 * called, and runAll also counts them.
 */
package com.jalrorex.merchant.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrorex.app.view.CameraPreview;
import com.jalrorex.merchant.Frames;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.Stand;
import com.jalrorex.merchant.ui.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/** Hands one frame to the camera's callback and, as a one-shot callback is, clears it. */
	private static void frame(Camera camera, byte[] data) {
		shadowOf(camera).invokePreviewCallback(data);
		// Clearing the callback mimics a one-shot callback, so the next frame is delivered only if
		// the screen has asked for another.
		camera.setPreviewCallback(null);
		// Runs the decode result that the screen posts to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scannerDecodesTheCodeInItsCropAndStopsAsking() throws Exception {
		ActivityController<ScanQrActivity> controller = Robolectric.buildActivity(ScanQrActivity.class).setup();
		ScanQrActivity scan = controller.get();
		Camera camera = scan.camera;
		// Frames are sized to the preview, so the screen reads them at the camera's real
		// dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		TextView tv1 = (TextView) scan.findViewById(R.id.tv1);
		String before = tv1.getText().toString();

		// The first two frames, a code outside the crop and a blank one, both fail and leave tv1
		// unchanged. The screen keeps asking for frames after each failure.
		frame(camera, Frames.qr("COUPON-2024", size.width, size.height, 0, 0, 140));
		assertEquals("a code outside the crop is not read", before, tv1.getText().toString());
		frame(camera, Frames.blank(size.width, size.height));
		assertEquals(before, tv1.getText().toString());
		frame(camera, Frames.qr("COUPON-2024", size.width, size.height, 161, 221, 140));
		assertEquals("COUPON-2024", tv1.getText().toString());
		// After the success the screen asks for no further frame, so this other code never reaches
		// it.
		frame(camera, Frames.qr("OTHER", size.width, size.height, 161, 221, 140));
		assertEquals("no frame is asked for after a success", "COUPON-2024", tv1.getText().toString());

		// Clicking tv1 shows a bitmap in iv1. Its pixels are read back as ARGB ints and decoded as
		// a QR code to check that it holds 123456789.
		tv1.performClick();
		Bitmap shown = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.iv1)).getDrawable()).getBitmap();
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		assertEquals("123456789", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText());

		controller.pause().stop().destroy();
		// Destroying the activity releases the camera.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void scannerFreesTheCameraWhilePausedAndScansAgainOnResume() throws Exception {
		ActivityController<ScanQrActivity> controller = Robolectric.buildActivity(ScanQrActivity.class).setup();
		ScanQrActivity scan = controller.get();
		Camera first = scan.camera;
		controller.pause();
		assertTrue(shadowOf(first).isReleased());
		// A decode failure that arrives while the screen is paused is handled on the main looper.
		// Scanning must still work after resume, which reads a new camera from the field.
		scan.getHandler().sendEmptyMessage(R.id.decode_failed);
		shadowOf(Looper.getMainLooper()).idle();

		controller.resume();
		Camera.Size size = scan.camera.getParameters().getPreviewSize();
		frame(scan.camera, Frames.qr("COUPON-2024", size.width, size.height, 161, 221, 140));
		assertEquals("COUPON-2024", ((TextView) scan.findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void cameraScreenReturnsTheScannedCode() throws Exception {
		PausedExecutorService decoder = new PausedExecutorService();
		// The paused executor holds each decode until runAll, so a second frame can arrive while
		// one decode is still pending.
		ShadowPausedAsyncTask.overrideExecutor(decoder);
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		Activity screen = controller.get();
		Camera camera = ((CameraPreview) ((ViewGroup) screen.findViewById(R.id.cameraPreview)).getChildAt(0)).getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(Frames.blank(size.width, size.height));
		decoder.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// A blank frame yields no result, and the screen stays open.
		assertFalse(screen.isFinishing());
		shadowOf(camera).invokePreviewCallback(Frames.emptyQr(size.width, size.height, 100, 100));
		decoder.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// A code with no data shows this toast, and the screen stays open.
		assertEquals("Sorry, 未扫描出数据！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		byte[] code = Frames.qr("6901234567892", size.width, size.height, 100, 100, 200);
		shadowOf(camera).invokePreviewCallback(code);
		shadowOf(camera).invokePreviewCallback(code);
		// Two frames are sent before any decode runs. runAll returns 1, so the second frame was
		// dropped while the first was pending.
		assertEquals("a frame that comes while one is decoded is skipped", 1, decoder.runAll());
		Stand.until(() -> screen.isFinishing());
		// The screen finishes with RESULT_OK and the code in the result extra.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("6901234567892", shadowOf(screen).getResultIntent().getStringExtra("result"));
	}
}
