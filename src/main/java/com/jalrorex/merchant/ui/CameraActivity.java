/*
 * Scans barcodes from the live camera preview with ZBar and returns the decoded text to the
 * caller. A preview frame is wrapped as a Y800 image and handed to a new AsyncDecode task only
 * when the previous task has finished. The task scans off the main thread and, on success, posts
 * the text to handler, which sets RESULT_OK with a "result" extra and finishes. Autofocus repeats
 * itself through autoFocusCB and doAutoFocus.
 */
package com.jalrorex.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalrorex.app.view.CameraPreview;
import com.jalrorex.merchant.R;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class CameraActivity extends Activity {
	static {
		System.loadLibrary("iconv");
	}
	private static String TAG = CameraActivity.class.getSimpleName();
	public static int MESSAGE_PICK_IMAGE = -1;
	public static int MESSAGE_PICK_IMAGE_RESULT = -2;
	public static int MESSAGE_DEAL_SCANNER_RESULT = -3;

	public static int REQUEST_CODE_PICK_IMAGE = 1;
	public static int REQUEST_CODE_SCANNER_SUCCESS = 2;

	private CameraPreview mPreview;
	private Handler autoFocusHandler;
	private ImageScanner scanner;

	private AsyncDecode asyncDecode;

	public static int TYPE_PICK_CAMERA = 1001;

	/**
	 * Created with the activity on the main thread, so results sent from the background decode are
	 * handled on the UI thread, where setResult and finish run.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MESSAGE_DEAL_SCANNER_RESULT) {
				String resultString = (String) msg.obj;
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("result", resultString);
				resultIntent.putExtras(bundle);
				CameraActivity.this.setResult(Activity.RESULT_OK, resultIntent);
				CameraActivity.this.finish();
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		initViews();
	}

	protected void initViews() {
		//防止屏幕翻转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		scanner = new ImageScanner();
		// A density of 3 in both directions makes ZBar scan every third row and column, trading
		// thoroughness for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		autoFocusHandler = new Handler();
		// previewCb and autoFocusCB are field initializers, so they are already set when the
		// activity is constructed, before this runs.
		mPreview = new CameraPreview(CameraActivity.this, previewCb,
				autoFocusCB);
		// This first task is never executed; its stoped flag starts true, which lets the first
		// preview frame start a real decode.
		asyncDecode = new AsyncDecode(TYPE_PICK_CAMERA);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.addView(mPreview);
	}

	private Runnable doAutoFocus = new Runnable() {
		@Override
		public void run() {
			if (mPreview.getCamera() != null && autoFocusCB != null) {
				try {
					mPreview.getCamera().autoFocus(autoFocusCB);
				} catch (Exception e) {
				}
			}
		}
	};

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Frames that arrive while the current task has not finished are dropped rather than
			// queued.
			if (asyncDecode.isStoped()) {
				Camera.Parameters parameters = camera.getParameters();
				Camera.Size size = parameters.getPreviewSize();
				Image barcode = new Image(size.width, size.height, "Y800");
				barcode.setData(data);
				asyncDecode = new AsyncDecode(TYPE_PICK_CAMERA);
				asyncDecode.execute(barcode);
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each finished focus attempt schedules the next one 2000 ms later, giving a repeating
			// autofocus loop.
			autoFocusHandler.postDelayed(doAutoFocus, 2000);
		}
	};

	private class AsyncDecode extends AsyncTask<Image, Void, Void> {
		private int type;
		private boolean stoped = true;

		public AsyncDecode(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			stoped = false;
		}

		@Override
		protected Void doInBackground(Image... params) {
			Image barcode = params[0];
			getDataFromImage(barcode, type, this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stoped = true;
		}

		public boolean isStoped() {
			return stoped;
		}

	}

	/**
	 * Runs on the background thread. scanImage returns the number of symbols found, and 0 ends the
	 * call with no feedback. The data of all found symbols is joined with no separator, e.g. "AB"
	 * and "12" become "AB12".
	 */
	private void getDataFromImage(Image image, int type, AsyncDecode decode) {
		int result = scanner.scanImage(image.convert("Y800"));

		if (result != 0) {
			SymbolSet syms = scanner.getResults();
			String resultString = "";
			for (Symbol sym : syms) {
				resultString += sym.getData();
			}
			if (!TextUtils.isEmpty(resultString)) {
				Message msg = new Message();
				msg.what = MESSAGE_DEAL_SCANNER_RESULT;
				msg.obj = resultString;
				handler.sendMessage(msg);
			} else {
				// Toasts need the UI thread, so the message is posted there from the background
				// task.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CameraActivity.this, "Sorry, 未扫描出数据！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		}

	}

}
