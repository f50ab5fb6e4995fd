/*
 * Loads the picture named by the "path" extra and lets the buttons turn it in quarter steps. On
 * save, it crops the middle square of the turned picture on a background task and writes it as a
 * PNG in the cache directory. The result stays RESULT_CANCELED unless that write succeeds; then
 * the new file's path goes back in "path". turned() rotates the untouched source by the whole
 * angle, so each view is made fresh from the original.
 */
package com.jalrorex.merchant.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrorex.merchant.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture of the "path" extra, turns it left or right, and saves the centred square of
 * the turned picture to a new file whose path goes back as "path".
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	private ImageView imageView;
	private Bitmap source;
	/**
	 * Total rotation in degrees, kept at 0, 90, 180 or 270.
	 */
	private int degrees;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		imageView = (ImageView) findViewById(R.id.gl_modify_avatar_image);
		findViewById(R.id.gl_modify_avatar_rotate_left).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_rotate_right).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(this);
		// Set first, so cancel, back and the missing-picture path all report RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (source == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		imageView.setImageBitmap(source);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_modify_avatar_rotate_left:
			rotate(-90);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			rotate(90);
			break;
		case R.id.gl_modify_avatar_save:
			save();
			break;
		case R.id.gl_modify_avatar_cancel:
			finish();
			break;
		}
	}

	private void rotate(int delta) {
		// Adding 360 keeps the sum non-negative before the modulo. From 0, a left turn gives (0 -
		// 90 + 360) % 360 = 270.
		degrees = (degrees + delta + 360) % 360;
		imageView.setImageBitmap(turned());
	}

	private Bitmap turned() {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	private void save() {
		final Bitmap turned = turned();
		// The timestamp in the name gives each save a new file, separate from the input picture.
		final File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
		GLRequestExecutor.doAsync(new Runnable() {
			@Override
			public void run() {
				// A 40 by 20 picture turned 90 degrees is 20 by 40, so side is 20 and the square
				// starts at x 0, y 10.
				int side = Math.min(turned.getWidth(), turned.getHeight());
				Bitmap square = Bitmap.createBitmap(turned, (turned.getWidth() - side) / 2,
						(turned.getHeight() - side) / 2, side, side);
				boolean saved = false;
				try (FileOutputStream os = new FileOutputStream(out)) {
					saved = square.compress(Bitmap.CompressFormat.PNG, 100, os);
				} catch (Exception e) {
				}
				// Copied into a final local so the UI-thread runnable can read it.
				final boolean ok = saved;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent data = new Intent();
							data.putExtra("path", out.getAbsolutePath());
							setResult(RESULT_OK, data);
						} else {
							Toast.makeText(CropImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
			}
		});
	}
}
