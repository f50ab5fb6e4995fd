package com.jalrorex.merchant.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

/**
 * Reads the camera's preview size, which is the size of the frames handed to the decoder.
 */
final class CameraConfigurationManager {
	private Point cameraResolution;

	CameraConfigurationManager(Context context) {
	}

	void initFromCameraParameters(Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	Point getCameraResolution() {
		return cameraResolution;
	}
}
