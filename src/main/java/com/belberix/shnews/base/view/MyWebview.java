/*
 * A WebView subclass that only forwards the two standard constructors and adds no behavior.
 */
package com.belberix.shnews.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebview extends WebView {

	public MyWebview(Context context) {
		super(context);
	}

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
