/*
 * A SmartImageView that clips drawing to a circle centered in the view, with a radius of half the
 * shorter side. A 100x80 view shows an 80-wide circle. The clip is set before super.onDraw so the
 * image is drawn inside it.
 */
package com.belberix.shnews.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.SuzhouNews.image.SmartImageView;

/** 圆形头像 */
public class RoundImageView extends SmartImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		path.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
