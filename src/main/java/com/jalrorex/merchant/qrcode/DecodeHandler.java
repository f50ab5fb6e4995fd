/*
 * Decodes camera frames that arrive as R.id.decode messages, using one MultiFormatReader built
 * once from the hints and reused for every frame. It posts the outcome to the handler the activity
 * returns from getHandler. Each decode that returns normally sends exactly one reply:
 * decode_succeeded with the Result, or decode_failed.
 */
package com.jalrorex.merchant.qrcode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalrorex.merchant.R;

import java.util.Map;

/**
 * Decodes a preview frame sent with R.id.decode and reports R.id.decode_succeeded with the
 * Result, or R.id.decode_failed, to the activity's handler.
 */
final class DecodeHandler extends Handler {
	private final ScanQrActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(ScanQrActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		// Messages with any other code are ignored.
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj);
		}
	}

	private void decode(byte[] data) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = activity.buildLuminanceSource(data, 0, 0);
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// This runs in finally, so the reader state kept by decodeWithState is cleared whether
			// or not a code was found.
			multiFormatReader.reset();
		}
		Handler handler = activity.getHandler();
		if (rawResult != null) {
			Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}
}
