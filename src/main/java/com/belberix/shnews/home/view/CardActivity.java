/*
 * Supplies a fresh CardFragment through newFragment, the hook this FragmentHostActivity subclass
 * overrides, and leaves the intent unchanged.
 */
package com.belberix.shnews.home.view;

import android.support.v4.app.Fragment;

import com.belberix.shnews.base.view.FragmentHostActivity;
import com.belberix.shnews.home.fragment.CardFragment;

/**
 * 卡片新闻栏目：显示CardFragment，参数categoryId、categoryName
 */
public class CardActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		return new CardFragment();
	}
}
