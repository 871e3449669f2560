package com.belberix.shnews.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.belberix.shnews.home.fragment.SubmissionFragment;

/**
 * 投稿页：显示SubmissionFragment，调用者的栏目表（extra "realbu"里的"real"）以"catelist"交给它
 */
public class EamilActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (savedInstanceState == null) {
			Bundle args = getIntent().getExtras();
			args.putSerializable("catelist", getIntent().getBundleExtra("realbu").getSerializable("real"));
			Fragment fragment = new SubmissionFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}
}
