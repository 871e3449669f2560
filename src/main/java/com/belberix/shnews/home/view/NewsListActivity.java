/*
 * Supplies a fresh NewsListFragment through newFragment, the hook this FragmentHostActivity
 * subclass overrides, and leaves the intent extras as they are.
 */
package com.belberix.shnews.home.view;

import android.support.v4.app.Fragment;

import com.belberix.shnews.base.view.FragmentHostActivity;
import com.belberix.shnews.home.fragment.NewsListFragment;

/**
 * 新闻列表栏目：显示NewsListFragment，参数categoryId、categoryName、type（0图片在左，1在右）
 */
public class NewsListActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		return new NewsListFragment();
	}
}
