/*
 * Shows a full-screen chooser that lets the user take a photo or pick one from the gallery, or
 * hands back the index it was given, and reports the outcome to the calling activity. Photos are
 * written to a time-named file under the external gowhere/images/screenshots folder, and gallery
 * picks are resolved to a file path through MediaStore. onActivityResult turns each returned
 * result into a path, and finishResultImage returns it as the "url" extra.
 */
package com.jalrorex.merchant.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.crop.CropImageActivity;

import java.io.File;
import java.util.Date;

public class ChoosePhotoActivity extends Activity implements View.OnClickListener {

	private static final String TAG = ChoosePhotoActivity.class
			.getSimpleName();

	private static final int FLAG_CHOOSE_ALBUM = 5;// 相册选择回来标示
	private static final int FLAG_CHOOSE_CAMERA = 6;// 拍照选择回来标示

	private static final int FLAG_MODIFY_FINISH = 7;// 修改回来标示
	private static final File FILE_LOCAL = new File(
			Environment.getExternalStorageDirectory(), "gowhere");
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	private TextView tvTitle;
	private TextView tvCamrea;
	private TextView tvAlbum;
	private TextView tvCancel;
	private TextView tvCancelImage;
	private View llChooseImage;
	private View llCancelImage;
	/** 本地临时的文件名字 */
	private String localTempImageFileName;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_select_image);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		findViews();
		bindListeners();
		initData();
	}

	/**
	 * 查找视图相关
	 */
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCamrea = (TextView) findViewById(R.id.tv_camera);
		tvAlbum = (TextView) findViewById(R.id.tv_album);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvCancelImage = (TextView) findViewById(R.id.tv_cancel_image);
		llChooseImage = findViewById(R.id.ll_choose_image);
		llCancelImage = findViewById(R.id.ll_cancel_image);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		tvCamrea.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvCancelImage.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Set first so that back, Cancel or a touch outside all report a cancel unless a later
		// branch replaces it.
		setResult(RESULT_CANCELED);
		index = getIntent().getIntExtra("index", -1);
		// A non-negative "index" extra switches to the cancel-image panel; without the extra it
		// defaults to -1 and the choose panel shows.
		if (index >= 0) {
			llChooseImage.setVisibility(View.GONE);
			llCancelImage.setVisibility(View.VISIBLE);
		} else {
			llChooseImage.setVisibility(View.VISIBLE);
			llCancelImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击切换的方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_camera:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// When no app handles the capture intent, the exception is ignored and the chooser
				// stays open.
				try {
					localTempImageFileName = "";
					// Names the file after the current time in milliseconds, e.g. 12345 gives
					// "12345.png"; onActivityResult rebuilds the same path from this field.
					localTempImageFileName = String.valueOf((new Date())
							.getTime()) + ".png";
					File filePath = FILE_PIC_SCREENSHOT;
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
					Intent imageCaptureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(filePath, localTempImageFileName);
					Uri imageUri = Uri.fromFile(file);
					imageCaptureIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
					// EXTRA_OUTPUT makes the camera app write the picture to this file instead of
					// returning it in the result intent.
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							imageUri);
					startActivityForResult(imageCaptureIntent,
							FLAG_CHOOSE_CAMERA);
				} catch (ActivityNotFoundException e) {
				}
			} else {
				Toast.makeText(this, "检测到sdcard不存在", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_album:
			Intent albumIntent = new Intent();
			albumIntent.setAction(Intent.ACTION_PICK);
			albumIntent.setType("image/*");
			startActivityForResult(albumIntent, FLAG_CHOOSE_ALBUM);
			break;
		case R.id.tv_cancel_image:
			// Returns RESULT_OK carrying only the index, with no "url" extra.
			Intent data = new Intent();
			data.putExtra("index", index);
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.btn_select_myimage:
			// Opens the crop screen on the current user's head image URL with "ishead" set to 100;
			// its result comes back under FLAG_MODIFY_FINISH.
			Intent bigintent = new Intent(this, CropImageActivity.class);
			bigintent.putExtra("path", ZrpApplication
					.getUserInfo().getUserhead_url());
			bigintent.putExtra("ishead", 100);
			startActivityForResult(bigintent, FLAG_MODIFY_FINISH);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself closes it with the current result,
		// RESULT_CANCELED unless set otherwise.
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				String path = "";
				// Camera results are handled before the null check because, with EXTRA_OUTPUT, the
				// returned intent can be null; the picture is read from the file chosen in
				// onClick.
				if (requestCode == FLAG_CHOOSE_CAMERA) {
					// 照相结束
					File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
					path = f.getAbsolutePath();
					finishResultImage(path, false);
				} else {
					if (data == null) {
						super.onActivityResult(requestCode, resultCode, data);
						return;
					}
					if (requestCode == FLAG_MODIFY_FINISH) {
						// 从截取过来
						String fromCrop = data.getStringExtra("path");
						finishResultImage(fromCrop, false);
					}
					else {
						if (requestCode == FLAG_CHOOSE_ALBUM) {
							// 从相册过来
							Uri originalUri = data.getData();
							if (!TextUtils.isEmpty(originalUri.getAuthority())) {
								String[] proj = { MediaStore.Images.Media.DATA };
								Cursor cursor = getContentResolver().query(
										originalUri, proj, null, null, null);
								// On a null cursor only a toast is shown; no result is set, so the
								// chooser stays open.
								if (cursor == null) {
									Toast.makeText(this, "图片没找到",
											Toast.LENGTH_LONG).show();
									return;
								} else {
									try {
										cursor.moveToFirst();
										int column_index = cursor
												.getColumnIndex(MediaStore.Images.Media.DATA);
										path = cursor.getString(column_index);
									} finally {
										cursor.close();
									}
									finishResultImage(path, false);
								}
							} else {
								path = originalUri.getPath();
								finishResultImage(path, false);
							}
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(this, "图片没找到", Toast.LENGTH_LONG).show();
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取照相完毕或则从相册选择的图片，然后跳转到截图界面或则返回给来的Activity。
	 * 
	 * @param path
	 */
	private void finishResultImage(String path, boolean toCrop) {
		// With toCrop the path goes to CropImageActivity and the cropped path returns through
		// FLAG_MODIFY_FINISH; otherwise it is returned at once as the "url" extra.
		if (toCrop) {
			Log.i(TAG, "path=" + path);
			Intent in = new Intent(this, CropImageActivity.class);
			in.putExtra("path", path);
			startActivityForResult(in, FLAG_MODIFY_FINISH);
		} else {
			Log.i(TAG, "截取到的图片路径是 = " + path);
			Intent data = new Intent();
			data.putExtra("url", path);
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
