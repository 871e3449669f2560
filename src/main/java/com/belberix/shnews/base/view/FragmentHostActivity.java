/*
 * Base activity for a screen that holds a single fragment in its content area. The subclass builds
 * the fragment in newFragment, and it receives the launching intent's extras as arguments.
 */
package com.belberix.shnews.base.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * 只显示一个Fragment的界面：intent的extras作为它的参数
 */
public abstract class FragmentHostActivity extends FragmentActivity {

	protected abstract Fragment newFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On a restore, the fragment manager re-adds the saved fragment itself, so adding another
		// one here would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = newFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}
}
