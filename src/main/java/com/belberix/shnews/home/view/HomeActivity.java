/*
 * Shows a paged news list under an auto-rotating image banner, both filled from POSTs to a news
 * list endpoint. getAdveerAction fetches a first page and replaces list, then initDataAndView
 * moves up to five image-bearing rows into bannerList, builds one SmartImageView per banner row
 * and rebinds both adapters. getMorenew appends later pages to the same list. The shared page
 * counter is bumped through handler message 5, and only while the rows held are fewer than the
 * server Total; pull-down, the refresh icon and two broadcasts reset it to 1. A scheduled task,
 * started in onStart and shut down in onStop, advances currentItem every 3 seconds and asks the
 * main-thread handler to move the pager.
 */
package com.belberix.shnews.home.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SuzhouNews.image.SmartImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.NewsAdapter;
import com.belberix.shnews.home.bean.HomePic;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.CommonUtil;
import com.belberix.shnews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class HomeActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * GetNewsTask returns one of these two values.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	/**
	 * The two values differ so that the switch in onPostExecute can tell them apart.
	 */
	public static final int HTTP_REQUEST_SUCCESS = -1;
	PullToRefreshListView home_listView;// 主页上的ListView
	ImageView mImagespit, refresh, back;
	ImageView[] ims;
	// 初始化适配器
	NewsAdapter newsAdapter;
	// 新闻列表
	List<NewsTitle> list = new ArrayList<>();
	/**
	 * Up to five rows with at least one image, taken out of list; the banner pager, its title and
	 * its click target all index into it by currentItem.
	 */
	List<NewsTitle> bannerList = new ArrayList<>();
	List<HomePic> hplist = new ArrayList<>();
	/**
	 * One image view per bannerList entry, in the same order; ViewPagerAdapter hands these same
	 * instances to the pager.
	 */
	List<SmartImageView> homePics = new ArrayList<>();
	TextView tv_home_news_title;
	private ScheduledExecutorService scheduledExecutorService;
	ViewPager vp_home_banner;
	String newsTypeID;
	LinearLayout lpait;
	ProgressBar home_pro, smallBar;
	/**
	 * Total from the last first-page response. It is compared with list.size() + bannerList.size()
	 * to decide whether more pages exist. It starts at 0, so a pull-up before the first response
	 * requests nothing.
	 */
	private int toals;
	ViewPagerAdapter adapter;
	/**
	 * Index of the banner shown. ScrollTask writes it on the executor thread and onPageSelected
	 * writes it on the main thread; each rebuild resets it to 0.
	 */
	private int currentItem = 0;
	/**
	 * Next page to request. For example, after page 1 loads with rows still remaining, message 5
	 * makes it 2, so the next pull-up fetches page 2.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("visit.broadcast.action");
		intentFilter.addAction("comment.broadcast.action");
		// Unregistered in onDestroy, so the receiver lives as long as the activity.
		registerReceiver(broadcastReceiver, intentFilter);
		back = (ImageView) findViewById(R.id.home_back);
		back.setOnClickListener(this);
		home_pro = (ProgressBar) findViewById(R.id.home_pro);
		refresh = (ImageView) findViewById(R.id.home_refresh);
		refresh.setOnClickListener(this);
		smallBar = (ProgressBar) findViewById(R.id.smallBar);
		// 初始化控件列表
		home_listView = (PullToRefreshListView) findViewById(R.id.home_content_listView);
		// 将一个头部视将图添加到ListView中
		LinearLayout rlAdv = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.home_addview, null);
		// 使头标题随着viewpage变换
		tv_home_news_title = (TextView) rlAdv
				.findViewById(R.id.tv_home_news_title);
		vp_home_banner = (ViewPager) rlAdv.findViewById(R.id.vp_home_banner);
		vp_home_banner.setOnPageChangeListener(this);
		lpait = (LinearLayout) rlAdv.findViewById(R.id.tv_select_viewgroup);
		home_listView.getRefreshableView().addHeaderView(rlAdv, null, false);

		home_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position counts header rows ahead of the news, including the banner header
				// added above. The offset of 2 maps position 2 to list.get(0).
				Intent i = new Intent(HomeActivity.this,
						NewsContentActivity.class);
				// 传递新闻id
				i.putExtra("newsId", list.get(arg2 - 2).getNewsID());
				startActivity(i);
			}
		});
		// 初始化新闻列表title
		getAdveerAction(page);

	}

	// 广播
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions reset paging and reload the first page, which rebuilds the banner and
			// the list.
			if ("visit.broadcast.action".equals(action)) {
				page = 1;
				getAdveerAction(page);
			} else if ("comment.broadcast.action".equals(action)) {
				page = 1;
				getAdveerAction(page);
			}
		}
	};

	/**
	 * Every caller sets page to 1 first, so this always starts over. It replaces list wholesale
	 * and rebuilds the views through initDataAndView.
	 */
	private void getAdveerAction(int page1) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("page", page1);
		params.put("pageSize", 20);
		client.post("http://news.example/APP/api1_0/News/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only status 200 is handled; any other status leaves the views as they
						// were.
						if (statusCode == 200) {
							String str = new String(responseBody);
							System.out.println("我的主页内容" + str);
							if (!TextUtils.isEmpty(str)) {
								Toast.makeText(getApplicationContext(), "加载成功",
										Toast.LENGTH_SHORT).show();
								// list becomes a new object here, and initDataAndView then builds
								// a new NewsAdapter over it instead of notifying the old one.
								list = JsonTools.convert2ListNewsTitle("Rows",
										str);
								String toal = JsonTools.convert2Message(
										"Total", str);
								// Total must be a decimal integer string, because Integer.valueOf
								// throws otherwise.
								toals = Integer.valueOf(toal);
								System.out.println("集合大小" + list.size());
								initDataAndView();
								// The rows moved into the banner count too. For example, with
								// Total 100, 20 loaded and 5 moved, 15 + 5 < 100, so the page
								// advances to 2.
								if (list.size() + bannerList.size() < toals) {
									handler.sendEmptyMessage(5);
								}
							} else {
								Toast.makeText(getApplication(), "加载失败", Toast.LENGTH_SHORT)
										.show();
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT)
								.show();
						// Brings back the refresh icon that the refresh click hid.
						smallBar.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
					}

				});
	}

	// 更多新闻
	private void getMorenew(int page1) {
		// Appends the rows of page1 to the existing list and notifies the existing adapter,
		// leaving the banner untouched. It relies on newsAdapter and toals set by an earlier
		// getAdveerAction.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("page", page1);
		params.put("pageSize", 20);
		client.post("http://news.example/APP/api1_0/News/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							String str = new String(responseBody);
							System.out.println("我的主页内容" + str);
							if (!TextUtils.isEmpty(str)) {
								Toast.makeText(getApplicationContext(), "加载成功",
										Toast.LENGTH_SHORT).show();
								list.addAll(JsonTools.convert2ListNewsTitle(
										"Rows", str));
								// The list object is kept, so notifying is enough here, unlike the
								// rebuild after a first-page load.
								newsAdapter.notifyDataSetChanged();
								System.out.println("集合大小" + list.size());
								if (list.size() + bannerList.size() < toals) {
									handler.sendEmptyMessage(5);
								}
							} else {
								Toast.makeText(getApplication(), "加载失败", Toast.LENGTH_SHORT)
										.show();
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there.
	 * Message 5 advances page, and message 1 shows banner currentItem after ScrollTask has
	 * advanced it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				page++;
				break;
			case 1:
				// setCurrentItem also fires onPageSelected, which writes back the same index.
				vp_home_banner.setCurrentItem(currentItem);
				tv_home_news_title.setText(bannerList.get(currentItem)
						.getNewsTitle());
				break;

			}
		}
	};

	/**
	 * Must run after list holds a fresh first page, because it takes the banner rows out of that
	 * list.
	 */
	public void initDataAndView() {

		bannerList.clear();
		int count = 0;
		// Picks the first five rows with images, in list order. For example, with images at
		// indexes 0, 2, 3, 7, 8 and 9, the banner takes 0, 2, 3, 7 and 8 and then stops.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getImageNum() > 0) {
				bannerList.add(list.get(i));
				count++;
			}
			if (count == 5) {
				break;
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 初始化头图片
		homePics.clear();
		for (int i = 0; i < bannerList.size(); i++) {
			SmartImageView siv = new SmartImageView(this);
			// Each banner view is as wide as the screen and fills the pager's height.
			siv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
					ViewGroup.LayoutParams.MATCH_PARENT));
			siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// URL is the row's base path followed by its first image name, so each chosen row
			// needs a non-empty image list.
			siv.setImageUrl(bannerList.get(i).getBasePath()
					+ bannerList.get(i).getImagelist().get(0).getImageName());
			homePics.add(siv);
		}
		// Removes banner rows so they are not listed twice. removeAll drops every element equal to
		// a banner row.
		list.removeAll(bannerList);
		// Rotation and the title restart from the first banner.
		currentItem = 0;
		adapter = new ViewPagerAdapter();
		vp_home_banner.setAdapter(adapter);
		newsAdapter = new NewsAdapter(this, list, 0);
		initPullToRefreshListView(home_listView, newsAdapter);
		home_pro.setVisibility(View.GONE);
		smallBar.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		// With no image rows the banner is empty and the title is blank.
		tv_home_news_title.setText(bannerList.isEmpty() ? "" : bannerList.get(0).getNewsTitle());
	}

	// 更新头标题
	@Override
	public void onPageScrollStateChanged(int arg0) {
		tv_home_news_title.setText(bannerList.get(currentItem).getNewsTitle());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		tv_home_news_title.setText(bannerList.get(currentItem).getNewsTitle());
	}

	@Override
	public void onPageSelected(int position) {
		// The user's swipe becomes the index ScrollTask advances from.
		currentItem = position;
		tv_home_news_title.setText(bannerList.get(currentItem).getNewsTitle());
	}

	// Viewpage适配器
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Returns the prebuilt view, so each position always shows the same view object.
			SmartImageView siv = homePics.get(position);

			siv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(getApplicationContext(), "点击", Toast.LENGTH_SHORT).show();
					Intent intent1 = new Intent(getApplicationContext(),
							NewsContentActivity.class);
					// Opens the banner currently shown, read from currentItem rather than from
					// position.
					intent1.putExtra("newsId",
							bannerList.get(currentItem).getNewsID());
					startActivity(intent1);
				}
			});
			((ViewPager) container).addView(siv);

			return siv;
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View ivBanner = (View) object;
			container.removeView(ivBanner);
		}

	}

	private void initPullToRefreshListView(
			PullToRefreshListView pullToRefreshListView, NewsAdapter inAdapter1) {
		// 设置可以上下拉
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新监听器
		pullToRefreshListView
				.setOnRefreshListener(new MyOnRefreshListener2(
						pullToRefreshListView));
		// 给ListView显密控件设置适配器
		pullToRefreshListView.setAdapter(inAdapter1);
		pullToRefreshListView.getId();

	}

	// 自定义监听器
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		// 初始化刷新Listener
		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			this.mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 显示上次刷新成功的时间
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Reloads page 1. GetNewsTask runs separately and ends the pull animation.
			page = 1;
			getAdveerAction(page);
			new GetNewsTask(mPtflv).execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉使用
			if (list.size() + bannerList.size() < toals) {

				// Fetches only while rows held are fewer than Total. For example, with Total 100
				// and 35 + 5 rows held, 40 < 100, so page is requested.
				getMorenew(page);
			}
			// Runs even when nothing is fetched, so the pull indicator still completes.
			new GetNewsTask(mPtflv).execute();
		}

	}

	// 创建刷新的异步任务
	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv;

		// 初始化刷新异步任务
		public GetNewsTask(PullToRefreshListView ptrlv) {
			this.mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Only on Wi-Fi: wait one second, then report success. Without Wi-Fi, or if
			// interrupted, it returns HTTP_REQUEST_ERROR.
			if (CommonUtil.isWifiConnected(HomeActivity.this)) {
				try {
					Thread.sleep(1000);
					return HTTP_REQUEST_SUCCESS;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return HTTP_REQUEST_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The refresh is marked complete on both results, so the indicator always stops.
			super.onPostExecute(result);
			switch (result) {
			case HTTP_REQUEST_SUCCESS:
				newsAdapter.setList(20);
				newsAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(HomeActivity.this, "服务器访问失败", Toast.LENGTH_SHORT).show();
			}
			mPtrlv.onRefreshComplete();
		}
	}

	// 监听器
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.home_refresh:
			// The small bar replaces the icon until initDataAndView or onFailure restores it.
			smallBar.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.INVISIBLE);
			page = 1;
			getAdveerAction(page);
			break;

		}

	}

	@Override
	public void onStart() {
		// 每隔3秒，执行一次图片轮播
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after 4 seconds, then every 3 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 当不可见，停止图片轮播
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 图片轮播
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (vp_home_banner) {
				System.out.println("currentItem: " + currentItem);
				// 图片尚未加载时跳过本次轮播; the size is read once, as a reload may clear the list meanwhile.
				int size = homePics.size();
				if (size == 0) {
					return;
				}
				// Wraps around. For example, with 5 banners, index 4 becomes 0.
				currentItem = (currentItem + 1) % size;
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
	}

}
