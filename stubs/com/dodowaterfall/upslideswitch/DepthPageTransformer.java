// Stand-in for the dodowaterfall sample's DepthPageTransformer (not served by any registry): the
// current page slides off while the next waits behind it, fading and growing in (vertical axis).
package com.dodowaterfall.upslideswitch;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position > 1) {
			page.setAlpha(0);
		} else if (position <= 0) {
			page.setAlpha(1);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setAlpha(1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setTranslationY(-position * page.getHeight());
		}
	}
}
