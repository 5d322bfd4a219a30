package com.velnotro.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator: a spinner with a line of text beside it.
 */
public class LoadView extends LinearLayout {
	private TextView textView;

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ProgressBar(context));
		textView = new TextView(context);
		addView(textView);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
