package com.jalrorex.merchant;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Arrays;

/** Camera preview frames (NV21, whose Y plane is a Y800 picture) made by the tests. */
public final class Frames {

	/** A grey frame with no code in it. */
	public static byte[] blank(int width, int height) {
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		return frame;
	}

	/** A white frame with the QR code of text drawn size pixels wide at left, top. */
	public static byte[] qr(String text, int width, int height, int left, int top, int size) throws Exception {
		byte[] frame = blank(width, height);
		Arrays.fill(frame, 0, width * height, (byte) 255);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (code.get(x, y)) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}

	/** A white frame with the QR code of an empty text, four pixels a module, at left, top. */
	public static byte[] emptyQr(int width, int height, int left, int top) throws Exception {
		byte[] frame = blank(width, height);
		Arrays.fill(frame, 0, width * height, (byte) 255);
		ByteMatrix code = Encoder.encode("", ErrorCorrectionLevel.L).getMatrix();
		for (int y = 0; y < code.getHeight() * 4; y++) {
			for (int x = 0; x < code.getWidth() * 4; x++) {
				if (code.get(x / 4, y / 4) == 1) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
