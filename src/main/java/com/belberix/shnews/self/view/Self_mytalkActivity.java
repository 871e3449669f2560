/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, loaded page by page from a
 * remote endpoint using the user id stored in the "passwordFile" preferences. onCreate reads that
 * id and requests only when it is non-empty. getMyTalk posts the page, and its success handler
 * either replaces or appends to the shared list depending on isup. On a first load it then builds
 * the adapter; otherwise it notifies the adapter. The refresh icon and pull-down reset to page 1,
 * pull-up advances mpage, and tapping a row opens the news item that comment belongs to.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.InpageActivity;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.NewsContentActivity;
import com.belberix.shnews.self.adapter.MyTalkAdapter;
import com.belberix.shnews.self.bean.MyTalk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Self_mytalkActivity extends InpageActivity implements
		OnClickListener, OnRefreshListener2<ListView> {

	PullToRefreshListView listView;

	ImageView mytalk_back;
	ImageView mytalk_refresh;
	ProgressBar pb_mytalk_loading;
	/**
	 * Cleared and refilled in place rather than replaced, so the reference handed to MyTalkAdapter
	 * in initListview stays the one being changed.
	 */
	List<MyTalk> list = new ArrayList<MyTalk>();
	MyTalkAdapter adapter;
	AsyncHttpClient client = new AsyncHttpClient();

	SharedPreferences sp;

	/**
	 * True only for a pull-up load; it tells the success handler to append the new page instead of
	 * clearing the list first.
	 */
	boolean isup = false;

	/**
	 * One-based page number sent as "page"; pull-up increments it before requesting, while refresh
	 * and pull-down set it back to 1.
	 */
	int mpage = 1;

	String userID;

	public static int PAGESIZE = 10;
	String listUrl = "http://api.example/APP/api1_0/Comment/PersonCommentList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_mytalk);

		listView = (PullToRefreshListView) this
				.findViewById(R.id.self_mytalk_listView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Self_mytalkActivity.this,
						NewsContentActivity.class);
				// Positions reported by the pull-to-refresh list are one ahead of the list index,
				// so the row at position 1 maps to list.get(0).
				intent.putExtra("newsId", list.get(position - 1).getNewsId());
				startActivity(intent);

			}
		});
		mytalk_back = (ImageView) this.findViewById(R.id.mytalk_back);
		mytalk_back.setOnClickListener(this);
		pb_mytalk_loading = (ProgressBar) findViewById(R.id.pb_mytalk_loading);

		mytalk_refresh = (ImageView) this.findViewById(R.id.mytalk_refresh);
		mytalk_refresh.setOnClickListener(this);

		sp = this.getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		System.out.println("用户id" + userID);
		// With an empty id no request is made, and since initListview runs only after a successful
		// load, the list stays without adapter or pull-up paging.
		if (!TextUtils.isEmpty(userID)) {
			getMyTalk(true);
		}

	}

	/**
	 * Called only from the first-load path, after rows have arrived; only pull-up is enabled, so
	 * the gesture extends the list a page at a time.
	 */
	private void initListview() {

		listView.setMode(Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(this);
		adapter = new MyTalkAdapter(this, list);
		listView.setAdapter(adapter);

	}

	/**
	 * firstLoad chooses between building a fresh adapter and just notifying the existing one once
	 * rows are in; the page sent is whatever mpage holds at call time.
	 */
	public void getMyTalk(final boolean firstLoad) {
		RequestParams params = new RequestParams();
		// A PersistentCookieStore is attached on every call so the request carries cookies saved
		// from earlier sessions.
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		client.setCookieStore(cookieStore);
		params.put("acccode", "YOUR_ACCCODE");

		params.put("userid", userID);
		params.put("page", mpage);
		params.put("pageSize", "10");

		client.post(listUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					String body_resp = new String(body);
					String backMessage = JsonTools.convert2Message("code",
							body_resp);
					// The "code" field is checked before any rows are parsed; 445 or 444 sends the
					// user to RestLogin and leaves the list untouched.
					if ("445".equals(backMessage)
							|| "444".equals(backMessage)) {
						RestLogin();
					} else {
						if (!TextUtils.isEmpty(body_resp)) {
							// Example: the first page of 10 rows fills the list; a pull-up for
							// page 2 appends another 10 for 20 rows, while pull-down clears back
							// to page 1's rows.
							if (!isup) {
								list.clear();
							}
							list.addAll(JsonTools.convert2MyTalk("Rows",
									body_resp));
							// Tested after appending, so the "no comments" toast appears only when
							// the whole list is empty; an empty later page leaves earlier rows
							// showing silently.
							if (list.size() <= 0) {
								Toast toast = Toast.makeText(
										getApplicationContext(), "您没有任何评论",
										Toast.LENGTH_SHORT);

								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {
								// onCreate and the refresh icon pass true and so get a new
								// adapter; pull gestures pass false and only notify.
								if (firstLoad) {
									initListview();
								} else {
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] body, Throwable e) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the pull indicator stops either
				// way.
				listView.onRefreshComplete();
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytalk_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.mytalk_refresh:
			isup = false;
			mpage = 1;
			getMyTalk(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The label shows the current date and time in abbreviated form as the last-updated text.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		isup = false;
		mpage = 1;
		getMyTalk(false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isup = true;
		mpage++;
		getMyTalk(false);

	}

}
