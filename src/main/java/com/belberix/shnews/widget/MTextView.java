/*
 * A TextView whose setMText only forwards to setText; both constructors pass straight through to
 * TextView's.
 */
package com.belberix.shnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMText(CharSequence text) {
		setText(text);
	}
}
