/*
 * Shows a home news feed: a pull-to-refresh list of headlines, with an auto-advancing image banner
 * of up to five focus stories as its header. onCreateView requests page 1 from the home_list
 * endpoint. A successful reply fills list and toals, and initDataAndView moves qualifying rows
 * into bannerList, builds the banner pages and dots, and binds a fresh NewsAdapter. Pull-down
 * repeats that first request, while pull-up appends the next page through getMorenew; page is
 * raised only when the Handler gets message 5 after a load that leaves rows unfetched. Both pulls
 * then run GetNewsTask, and taps on a row or banner page open NewsContentActivity with that
 * story's newsId.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.SuzhouNews.image.SmartImageView;
import com.dodowaterfall.Helper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.NewsAdapter;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.home.view.NewsContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HomeListFragment extends Fragment implements OnClickListener {
	
	/**
	 * Result codes that GetNewsTask returns from doInBackground and switches on in onPostExecute;
	 * 0 covers both no connection and an interrupted wait.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;

	ImageView back;
	PullToRefreshListView home_listView;
	NewsAdapter newsAdapter;
	ProgressBar smallBar;
	ProgressBar home_pro;
	ImageView refresh;
	String newsTypeID;
	/**
	 * News rows shown in the list; getAdveerAction replaces it with each first-page reply,
	 * getMorenew appends to it, and initDataAndView removes the banner rows from it.
	 */
	List<NewsTitle> list = new ArrayList<NewsTitle>();
	private MainActivity ma;
	/**
	 * Page number sent with the next request; reset to 1 on a new view or pull-down and raised by
	 * one each time the handler gets message 5.
	 */
	private int page=1;
	ImageView mImagespit;
	/**
	 * Total row count from the last first-page reply, compared against list plus bannerList to
	 * decide whether more pages exist.
	 */
	private int toals;

	/**
	 * Indicator dots, one per banner item, rebuilt by initDataAndView and recoloured by
	 * HGuidePageChangeListener.
	 */
	private ImageView[] mImageViews = null;
	ImageView[]ims ;
	List<NewsTitle> bannerList = new ArrayList<NewsTitle>();
	/**
	 * Banner image views in the same order as bannerList, so pager position i shows and opens
	 * bannerList item i.
	 */
	List<SmartImageView> homePics =new ArrayList<SmartImageView>();
	ImageView imageView;
	LinearLayout lpait;
	ViewPager vp_home_banner;
	HViewPagerAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_home, container,
				false);
		back = (ImageView) rootView.findViewById(R.id.home_back);
		back.setOnClickListener(this);
		home_pro = (ProgressBar) rootView.findViewById(R.id.home_pro);
		refresh = (ImageView) rootView.findViewById(R.id.home_refresh);
		refresh.setOnClickListener(this);

		smallBar = (ProgressBar) rootView.findViewById(R.id.smallBar);
		home_listView = (PullToRefreshListView) rootView.findViewById(R.id.home_content_listView);

		home_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ma, NewsContentActivity.class);
				// The banner header added by initheard sits ahead of the news rows, so with
				// banners position 2 maps to list index 0, and without them position 1 does.
				if(bannerList.size()>0){
					intent.putExtra("newsId", list.get(position - 2).getNewsID());
				}else{
					intent.putExtra("newsId", list.get(position - 1).getNewsID());
				}
				startActivity(intent);
			}

		});
		// A recreated view starts again from page 1 and gets its own banner header.
		page = 1;
		vp_home_banner = null;
		getAdveerAction(page);
		// Every tick goes through this handler, so the loop keeps checking until the banner has
		// loaded; onDestroyView stops it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(vp_home_banner!=null&&vp_home_banner.getAdapter()!=null&&vp_home_banner.getAdapter().getCount()>0){
					// Wraps to the first page after the last: with 5 pages, page 4 goes to page 0.
					vp_home_banner.setCurrentItem((vp_home_banner.getCurrentItem() +1)%vp_home_banner.getAdapter().getCount(),true);
				}
				handler.postDelayed(this, 3000);
			}
		}, 3000);
		return rootView;
	}



	/**
	 * Created when the fragment is built, so it runs on that thread's looper; besides carrying the
	 * banner timer, message 5 is the only thing that raises page.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				page++;
				break;

			default:
				break;
			}
		}
	} ;
	


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity or this cast throws; ma is then the context for toasts,
		// intents, views and the connection check.
		ma = (MainActivity) getActivity();
	}

	/**
	 * 自定义pulltorefreshlistview 的监听事件
	 * 
	 *
	 */
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		/**
		 * Keeps the list view so the task started after each pull can call onRefreshComplete on
		 * it.
		 */
		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(ma,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Reloads from page 1.
			page = 1;
			// The reply replaces list and builds a new adapter; the banner header is reused
			// because vp_home_banner is already set.
			getAdveerAction(page);
			new GetNewsTask(mPtflv).execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up fetches another page only while fewer rows than Total are held, banner rows
			// included; the task below runs either way.
			if(list.size()+bannerList.size()<toals){
				// page was raised after the previous load's check, so right after the first reply
				// this asks for page 2.
				getMorenew(page);	
			}
			// This task does not fetch news: it waits one second and succeeds on any connection.
			new GetNewsTask(mPtflv).execute();
		}

	}

	/**
	 * 异步后台任务 网络状态的检测
	 * 
	 *
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			int ret;
			// Only having no connection at all is reported as a failure.
			if (Helper.checkConnection(ma)) {
				try {
					Thread.sleep(1000);
					ret = HTTP_REQUEST_SUCCESS;
				} catch (InterruptedException e) {
					e.printStackTrace();
					ret = HTTP_REQUEST_ERROR;
				}
			} else {
				ret = HTTP_REQUEST_ERROR;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// In both cases onRefreshComplete below runs, so the pull indicator returns even when
			// the toast is shown.
			switch (result) {
			case HTTP_REQUEST_ERROR:
				Toast.makeText(ma, "服务器访问失败", Toast.LENGTH_SHORT).show();
				break;
			case HTTP_REQUEST_SUCCESS:
				// Needs newsAdapter to exist, which first happens once a first-page reply has
				// reached initDataAndView.
				newsAdapter.setList(20);
				newsAdapter.notifyDataSetChanged();
				break;

			}
			mPtrlv.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_back:
			// Pops the parent fragment's child back stack, so this fragment must be nested inside
			// another fragment.
			getParentFragment().getChildFragmentManager().popBackStack();
			break;
		}
	}

	/**
	 * 网络请求客户端 异步处理
	 * 获取新闻主页所有数据 先只是就轮播中展示5条新闻
	 */
	private void getAdveerAction(int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// getMorenew posts the same parameters, differing only in page; with pageSize 20, a Total
		// of 43 takes pages 1 to 3.
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("page", page);
		params.put("pageSize", 20);
		client.post("http://news-api.example/APP/api1_0/News/home_list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {

							String string = new String(responseBody);
							System.out.println("我的主页内容" + string);
							if (!TextUtils.isEmpty(string)) {
								// Replaces list with a new list holding only this page's rows;
								// banner rows are picked from it next.
								list = JsonTools.convert2ListNewsTitle("Rows", string);
								String aString = JsonTools.convert2Message("Total", string);
								// Total must parse as an integer, or Integer.valueOf throws inside
								// this callback.
								toals = Integer.valueOf(aString);
									System.out.println("集合大小"+list.size());
								initDataAndView();
								
								// More is loaded while any row is left: with Total 43 and 20 rows
								// held, 20 < 43. By this point the banner rows have already been
								// removed from list, so they are added back to the count.
								if(list.size()+bannerList.size()<toals){
									handler.sendEmptyMessage(5);
								}
								
							} 
							else {
								Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ma, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	@Override
	public void onStop() {
		super.onStop();
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the banner timer and any pending message 5 so neither runs against the destroyed
		// view.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 获取更多新闻  pulltorefresh
	 */
	private void getMorenew(int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("page", page);
		params.put("pageSize", 20);
		client.post("http://news-api.example/APP/api1_0/News/home_list", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						if (statusCode == 200) {
							String string = new String(responseBody);
							System.out.println("我的主页内容" + string);
							if (!TextUtils.isEmpty(string)) {
								Toast.makeText(ma, "加载成功", Toast.LENGTH_SHORT).show();
								// Appends rather than replaces, and the banner is not rebuilt, so
								// focus rows on later pages stay in the list.
								list.addAll(JsonTools.convert2ListNewsTitle("Rows", string));
								System.out.println("集合大小"+list.size());
								// With Total 43, no banners and 20 rows after page 1, page 2
								// brings 40, and 40 < 43, so page becomes 3.
								if(list.size()+bannerList.size()<toals){
									handler.sendEmptyMessage(5);
								}
							
							} else {
								Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化pulltorefresh
	 */
	private void initPullToRefreshListView(PullToRefreshListView listView,
			NewsAdapter inAdapter) {

		// Mode.BOTH enables both pull-down and pull-up; each call installs a new listener and the
		// given adapter.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new MyOnRefreshListener2(listView));
		listView.setAdapter(inAdapter);
		listView.getId();

	}

	/**
	 * 数据检测 初始化视图
	 */
	public void initDataAndView() {
		/*
		 * 有图片的焦点新闻加入轮播 最多5条
		 */
		int i = 0;
		// flag counts chosen rows and ends the scan at five; if rows 0, 3, 4, 7, 9 and 12 are
		// focus rows with images, the scan stops at 9 and row 12 stays in the list.
		int flag = 0;
		bannerList.clear();
		homePics.clear();
		for (; i < list.size(); i++) {
			if (list.get(i).getIsfocus() == 1&&list.get(i).getImageNum()>0) {
				bannerList.add(list.get(i));
				flag++;
			}
			if (flag == 5) {
				break;
			}

		}
		

		if (bannerList.size() > 0) {
			// Only the first load on a view adds the header; later loads reuse it and clear its
			// old dots.
			if (vp_home_banner == null) {
				initheard();
			}
			lpait.removeAllViews();
			mImageViews = new ImageView[bannerList.size()];
			DisplayMetrics dm = new DisplayMetrics();
			ma.getWindowManager().getDefaultDisplay().getMetrics(dm);
			for (i = 0; i < bannerList.size(); i++) {
				// 加载下标小图标
				ImageView icimage = new ImageView(ma);
				icimage.setLayoutParams(new LayoutParams(20, 20));
				icimage.setPadding(5, 5, 5, 5);
				mImageViews[i] = icimage;
				if (i == 0) {// 如果是第一个
					mImageViews[i]
							.setBackgroundResource(R.drawable.ic_viewpager_select);

				} else {
					mImageViews[i]
							.setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
				lpait.addView(mImageViews[i]);
				// 加载大图
				SmartImageView siv = new SmartImageView(ma);
				siv.setLayoutParams(new LayoutParams(dm.widthPixels,LayoutParams.MATCH_PARENT));
				siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Only the first image of each banner row is shown, prefixed with that row's base
				// path.
				siv.setImageUrl(bannerList.get(i).getBasePath()+bannerList.get(i).getImagelist().get(0).getImageName());
				homePics.add(siv);
			}
			// Taking banner rows out of list keeps them from showing twice and is why the row
			// counts elsewhere add bannerList.size().
			list.removeAll(bannerList);
			adapter = new HViewPagerAdapter();
			vp_home_banner.setAdapter(adapter);
			vp_home_banner.setOnPageChangeListener(new HGuidePageChangeListener());
		}
		// Built even when no banner qualifies, so a reply without focus rows still fills the list
		// and hides both progress bars.
		newsAdapter = new NewsAdapter(ma, list,0);
		initPullToRefreshListView(home_listView, newsAdapter);
		
		home_pro.setVisibility(View.GONE);
		smallBar.setVisibility(View.GONE);
		
	}

	class HViewPagerAdapter extends PagerAdapter{

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Hands out the prebuilt view from homePics rather than creating one; isViewFromObject
			// then matches it by identity.
			SmartImageView siv = homePics.get(position);
			siv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ma, NewsContentActivity.class);
					intent.putExtra("newsId", bannerList.get(position).getNewsID());
					startActivity(intent);
					
				}
			});
			((ViewPager) container).addView(siv);
			return siv;

		}

		@Override
		public int getCount() {
			// Zero when no banner qualifies, which makes the auto-scroll in onCreateView skip its
			// page change.
			return bannerList.size();
		}
		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View v = (View) object;
			container.removeView(v);
		}

	}
	
	/**
	 * 监听器ViewPager
	 * 切换时候改变下标
	 * 
	 */
	private final class HGuidePageChangeListener implements
			OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Marks position selected and every other dot unselected; mImageViews matches the
			// adapter count because initDataAndView rebuilds both from bannerList together.
			for (int i = 0; i < mImageViews.length; i++) {

				mImageViews[position]
						.setBackgroundResource(R.drawable.ic_viewpager_select);

				if (position != i) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}

		}
	}
	
	private void initheard() {
		// Adds a new header each time it runs; initDataAndView calls it once per view.
		LinearLayout rlAdv = (LinearLayout) LayoutInflater.from(ma).inflate(R.layout.home_header_addview, null);
		home_listView.getRefreshableView().addHeaderView(rlAdv,null,false);  
		vp_home_banner = (ViewPager) rlAdv.findViewById(R.id.vp_home_banner);
		lpait = (LinearLayout)rlAdv.findViewById(R.id.tv_select_viewgroup);
	}

}
