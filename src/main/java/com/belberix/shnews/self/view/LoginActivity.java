/*
 * Supplies a fresh LoginFragment through newFragment, the hook this FragmentHostActivity subclass
 * overrides.
 */
package com.belberix.shnews.self.view;

import android.support.v4.app.Fragment;

import com.belberix.shnews.base.view.FragmentHostActivity;
import com.belberix.shnews.home.fragment.LoginFragment;

/**
 * 登录页：显示LoginFragment
 */
public class LoginActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		return new LoginFragment();
	}
}
