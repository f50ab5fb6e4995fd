package com.jalrorex.app.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview, feeds every preview frame to the callback and starts
 * auto-focus once the preview runs. The camera is released with the surface.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.autoFocusCallback = autoFocusCallback;
		camera = Camera.open();
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(previewCallback);
		getHolder().addCallback(this);
	}

	public Camera getCamera() {
		return camera;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
		} catch (IOException e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
