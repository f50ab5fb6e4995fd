package com.jalrorex.merchant.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.jalrorex.merchant.R;

import java.io.IOException;

/**
 * Opens the camera on create, and again on resume as it is released while paused, and requests
 * one preview frame at a time, sending each frame off for decoding. The decoded text is shown in
 * tv1.
 */
public class ScanQrActivity extends Activity {
	SurfaceView sv;
	Camera camera;
	CameraConfigurationManager ccm;
	ImageView iv1, iv2, iv3;
	TextView tv1;
	
	/**
	 * @return The handler that will receive notifications when a valid barcode
	 *         has been found.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		tv1 = (TextView) findViewById(R.id.tv1);
		sv = (SurfaceView) findViewById(R.id.sv);
		// Must follow the lookup of sv, since startScan registers its surface callback on it.
		startScan();
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping tv1 encodes a fixed string as a QR bitmap and shows it in iv1.
				QRCEncoder encoder = new QRCEncoder();
				try {
					Bitmap bm = encoder.encodeAsBitmap("123456789",
							BarcodeFormat.QR_CODE, 200);
					iv1.setImageBitmap(bm);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void handleDecode(Result rawResult, Bitmap barcode,
			float scaleFactor) {
	}

	private Rect framingRectInPreview;

	private void startScan() {
		// With no argument this opens the first back-facing camera. It returns null when there is
		// none, and the calls below would then throw.
		camera = Camera.open();
		camera.setDisplayOrientation(0);
		ccm = new CameraConfigurationManager(this);
		ccm.initFromCameraParameters(camera);
		SurfaceHolder sHolder = sv.getHolder();
		// One-shot: only the next preview frame is delivered. handler re-arms it after every
		// message except a success.
		camera.setOneShotPreviewCallback(previewCallback);
		sHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.e("devtrace", "surfaceChanged:" + format + "," + width + ","
						+ height);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.e("devtrace", "surfaceCreated");
				// Preview can start only once the surface exists, so it waits for surfaceCreated.
				setPreviewDisplay(holder);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e("devtrace", "surfaceDestroyed");
				// Preview stops with the surface; the camera is released in onPause.
				if (camera != null) {
					camera.stopPreview();
				}
			}
		});
	}

	private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("devtrace", e.getLocalizedMessage());
		}
	}

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		/**
		 * Called as preview frames are displayed.
		 * 
		 * @param data
		 *            The contents of the preview frame.
		 * @param camera
		 *            The camera that captured the frame.
		 * 
		 */
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Each frame goes out as a message with what R.id.decode and the raw frame bytes as
			// obj.
			Message message = Message.obtain(new DecodeHandler(
					ScanQrActivity.this,null), R.id.decode, data);
			message.sendToTarget();
			Log.e("devtrace", "onPreviewFrame");
		}
	};

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data,
			int width, int height) {
		Point cameraResolution = ccm.getCameraResolution();
		// Fixed crop in preview pixels: left 161, top 206, right 301, bottom 390, giving 140 ×
		// 184. The width and height arguments are ignored; the frame size comes from ccm.
		Rect rect = new Rect(161, 206, 301, 390);
		return new PlanarYUVLuminanceSource(data, cameraResolution.x,
				cameraResolution.y, rect.left, rect.top, rect.width(),
				rect.height(), false);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("devtrace", "handleMessage:" + msg.what);
			// On success tv1 shows the text and no further frame is requested, so scanning stops.
			// Any other message asks for the next frame, unless the camera has been released.
			if (msg.what == R.id.decode_succeeded) {
				Result result = (Result) msg.obj;
				tv1.setText(result.getText());
			} else if (camera != null) {
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the camera again after onPause released it; surfaceCreated starts its preview,
		// or this does when the surface outlived the pause.
		if (camera == null) {
			camera = Camera.open();
			camera.setDisplayOrientation(0);
			camera.setOneShotPreviewCallback(previewCallback);
			Surface surface = sv.getHolder().getSurface();
			if (surface != null && surface.isValid()) {
				setPreviewDisplay(sv.getHolder());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released while paused, so other apps can open the camera.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// camera is null once onPause released it, or if Camera.open threw before the assignment.
		if (camera!=null) {
			camera.release();
		}
	}
	
}
