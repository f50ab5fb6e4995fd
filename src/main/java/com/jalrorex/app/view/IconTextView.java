/*
 * Builds a vertical, horizontally centred, clickable layout with an image above a text. The
 * constructor creates both children. Callers fill them afterwards through setImageResource and
 * setText, and getTextView hands out the text child itself.
 */
package com.jalrorex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable icon over a line of text.
 */
public class IconTextView extends LinearLayout {
	private final ImageView imageView;
	private final TextView textView;

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setClickable(true);
		imageView = new ImageView(context);
		textView = new TextView(context);
		addView(imageView);
		addView(textView);
	}

	public TextView getTextView() {
		return textView;
	}

	/**
	 * sizeSp is read as scale-independent pixels, so the text follows the user's font size
	 * setting.
	 */
	public void setText(String text, int sizeSp, int color) {
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		textView.setTextColor(color);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
}
