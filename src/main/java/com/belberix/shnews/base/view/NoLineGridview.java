/*
 * A GridView subclass that only forwards the two standard constructors and adds no behavior.
 */
package com.belberix.shnews.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoLineGridview extends GridView {

	public NoLineGridview(Context context) {
		super(context);
	}

	public NoLineGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
