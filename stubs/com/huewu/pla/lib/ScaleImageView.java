// Stand-in for ScaleImageView (not served by any registry): an ImageView whose setImageWidth and
// setImageHeight fix its measured size.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	private int mWidth, mHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		mWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		mHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mWidth > 0 ? mWidth : getMeasuredWidth(),
				mHeight > 0 ? mHeight : getMeasuredHeight());
	}
}
