// Stand-in for the dodowaterfall sample's VerticalViewPager (not served by any registry): a support
// ViewPager turned on its side by swapping the axes of its page transforms and touch events.
package com.dodowaterfall.upslideswitch;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, null);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * The given transformer works along the vertical axis: its translationY is added to the page's
	 * vertical place.
	 */
	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
		super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setTranslationY(0);
				if (transformer != null) {
					transformer.transformPage(page, position);
				}
				page.setTranslationX(-position * page.getWidth());
				page.setTranslationY(page.getTranslationY() + position * page.getHeight());
			}
		});
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth(), height = getHeight();
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
