/*
 * Supplies a SubmissionFragment after copying the Serializable stored under "real" in the "realbu"
 * bundle extra to the intent's "catelist" extra; the "realbu" extra must be present.
 */
package com.belberix.shnews.home.view;

import android.support.v4.app.Fragment;

import com.belberix.shnews.base.view.FragmentHostActivity;
import com.belberix.shnews.home.fragment.SubmissionFragment;

/**
 * 投稿页：显示SubmissionFragment，调用者的栏目表（extra "realbu"里的"real"）以"catelist"交给它
 */
public class EamilActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		getIntent().putExtra("catelist", getIntent().getBundleExtra("realbu").getSerializable("real"));
		return new SubmissionFragment();
	}
}
