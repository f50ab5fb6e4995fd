/*
 * Asks MultiFormatWriter for a size by size BitMatrix and copies it into an ARGB bitmap, with set
 * modules black and the rest white. The matrix can come back larger than requested, so width and
 * height are read from it.
 */
package com.jalrorex.merchant.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a barcode of the given text as a black on white bitmap.
 */
final class QRCEncoder {

	Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int size) throws WriterException {
		BitMatrix result = new MultiFormatWriter().encode(contents, format, size, size);
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: pixel (x, y) sits at y * width + x, matching setPixels with
				// stride width.
				pixels[y * width + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
