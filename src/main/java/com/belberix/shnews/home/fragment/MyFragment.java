/*
 * Shows the account screen, filled from the "passwordFile" preferences that LoginFragment writes.
 * A stored userID is the only sign of being logged in. With one, the avatar, password, likes and
 * talk entries open their screens; without one, they open LoginActivity. onResume redraws the
 * logged-in or logged-out state each time the screen returns, and the quit button wipes the
 * preferences and cookies and then calls onResume to show the logged-out view.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.PersistentCookieStore;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.RoundImageView;
import com.belberix.shnews.self.view.LoginActivity;
import com.belberix.shnews.self.view.Self_changepasswordActivity;
import com.belberix.shnews.self.view.Self_mycountActivity;
import com.belberix.shnews.self.view.Self_mylikeActivity;
import com.belberix.shnews.self.view.Self_mytalkActivity;

public class MyFragment extends Fragment implements View.OnClickListener {

	RoundImageView head;
	RelativeLayout myfatie, mytalk, relativeLayout4, changepass, newsinform,
			mylike, self_black;
	Button self_quit;
	TextView nickname, intro, txweibobind, weibobind;
	TextView userTel;
	TextView self_back;
	Fragment fg = null;
	SharedPreferences sp;
	Context context;

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public MyFragment() {
	}

	/**
	 * The context given here is replaced in onCreateView with the hosting activity.
	 */
	public MyFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login_success, container,
				false);
		// showDailog casts this to Activity, which holds because it comes from getActivity.
		context = getActivity();
		sp = getActivity().getSharedPreferences("passwordFile",
				getActivity().MODE_PRIVATE);
		head = (RoundImageView) rootView.findViewById(R.id.self_head);
		head.setOnClickListener(this);

		intro = (TextView) rootView.findViewById(R.id.self_intro);
		intro.setOnClickListener(this);

		nickname = (TextView) rootView.findViewById(R.id.self_nickname);
		nickname.setOnClickListener(this);

		userTel = (TextView) rootView.findViewById(R.id.success_usertel);

		changepass = (RelativeLayout) rootView
				.findViewById(R.id.change_password);
		changepass.setOnClickListener(this);

		mylike = (RelativeLayout) rootView.findViewById(R.id.self_mylike);
		mylike.setOnClickListener(this);

		mytalk = (RelativeLayout) rootView.findViewById(R.id.self_mytalk);
		mytalk.setOnClickListener(this);

		self_quit = (Button) rootView.findViewById(R.id.self_quit);
		self_quit.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_head:
			// Each guarded entry repeats this check; a null userID sends the user to login
			// instead.
			if (sp.getString("userID", null) != null) {
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), Self_mycountActivity.class);
				startActivity(intent1);
			} else {
				showDailog();
			}
			break;
		case R.id.change_password:
			if (sp.getString("userID", null) != null) {
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(),
						Self_changepasswordActivity.class);
				startActivity(intent3);
			} else {
				showDailog();
			}
			break;
		case R.id.self_mylike:
			if (sp.getString("userID", null) != null) {
				Intent intent6 = new Intent();
				intent6.setClass(getActivity(), Self_mylikeActivity.class);
				startActivity(intent6);
			} else {
				showDailog();
			}
			break;
		case R.id.self_mytalk:
			if (sp.getString("userID", null) != null) {
				Intent intent7 = new Intent();
				intent7.setClass(getActivity(), Self_mytalkActivity.class);
				startActivity(intent7);
			} else {
				showDailog();
			}
			break;
		case R.id.self_quit:
			// clear() removes every key in the file, including "personal", not only the login
			// fields.
			getActivity().getSharedPreferences("passwordFile",
					getActivity().MODE_PRIVATE).edit().clear().commit();
			PersistentCookieStore cookieStore = new PersistentCookieStore(
					context);
			cookieStore.clear();
			// Called directly so the views switch to the logged-out state at once, with no
			// lifecycle change.
			onResume();
			break;
		}
	}

	/**
	 * Opens LoginActivity with a bottom-in/up-out slide animation; the check on userID happens
	 * again in onResume after the user returns.
	 */
	private void showDailog() {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_up_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Missing fields fall back to defaults: name shows 未知 (unknown) and phone 未绑定 (not bound);
		// the quit button appears only in this branch.
		if (sp.getString("userID", null) != null) {
			head.setImageUrl(sp.getString("userImg", null));
			nickname.setText(sp.getString("userName", "未知"));
			intro.setText(sp.getString("personal", ""));
			userTel.setText(sp.getString("userTel", "未绑定"));
			self_quit.setVisibility(View.VISIBLE);
		} else {
			// Logged out, the default avatar and 未登陆 (not logged in) are shown and quit is hidden.
			head.setImageDrawable(getResources().getDrawable(
					R.drawable.default_avatar_v1));
			nickname.setText("未登陆");
			intro.setText(sp.getString("personal", ""));
			userTel.setText("未登陆");
			self_quit.setVisibility(View.GONE);
		}
	}

}
