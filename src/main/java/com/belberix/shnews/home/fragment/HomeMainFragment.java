/*
 * Builds the home screen of a news app: it starts a banner that advances itself and fires three
 * async POSTs for app settings, the home news list and the navigator list. The settings response
 * loads the background image, and the news response builds the banner pages and their dot
 * indicators. The navigator response fills catemap, then sends message -2 to mhHandler, which
 * fetches one extra link navigator. That request sends -1 whether it succeeds or fails, and only
 * then is the grid bound, so the grid always waits for the link step.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.SuzhouNews.image.SmartImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.MyGridView;
import com.belberix.shnews.home.adapter.MainGridAdapter;
import com.belberix.shnews.home.bean.AppSetting;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.CardActivity;
import com.belberix.shnews.home.view.EamilActivity;
import com.belberix.shnews.home.view.HomeActivity;
import com.belberix.shnews.home.view.LinkActivity;
import com.belberix.shnews.home.view.MakingActivity;
import com.belberix.shnews.home.view.NewsContentActivity;
import com.belberix.shnews.home.view.NewsListActivity;
import com.belberix.shnews.home.view.StaggeredActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class HomeMainFragment extends Fragment{
	/**
	 * Filled from the default display in onAttach; setHomeImage uses its widthPixels as the width
	 * of each banner image.
	 */
	DisplayMetrics dm;
	MyGridView mGridView;
	LinearLayout lineargroup;
	ScrollView sc;
	SmartImageView iv_main_background_image;

	Context mcContext;
	SharedPreferences sp;
	/**
	 * Used here only to load the settings background image into iv_main_background_image.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	List<ImageView> icimageview = new ArrayList<ImageView>();
	/**
	 * Replaced wholesale by the navigator list response; getlink may then append one link
	 * navigator before the grid adapter reads it.
	 */
	List<Navigator> navigators = new ArrayList<Navigator>();
	/**
	 * Replaced by each home_list response and then filtered into imageslink by setHomeImage.
	 */
	List<NewsTitle> newstitlelist = new ArrayList<NewsTitle>();
	List<Fragment> fragmentList =new ArrayList<Fragment>();
	Navigator linknavigator;
	/**
	 * 焦点图集合
	 */
	List<NewsTitle> imageslink = new ArrayList<NewsTitle>();
	/**
	 * 导航点集合
	 */
	private ImageView[] mImageViews = null;
	/**
	 * 轮播广告活动实例
	 */
	ViewPager vp_home_banner;
	/**
	 * The auto-advance runnable is first posted on this handler but afterwards reposts itself on
	 * vp_home_banner, so stopping it needs removal from both queues.
	 */
	private Handler handler;
	private Runnable run;
	ViewPagerAdapter mAdapter;
	/**
	 * 图片集合
	 */
	List<SmartImageView> homePics = new ArrayList<SmartImageView>();
	// 全局配置信息
	private AppSetting appSetting;
	/**
	 * Maps a category navigator's content to its name; getNavigator fills it and the Submission
	 * branch hands it to EamilActivity inside a Bundle.
	 */
	HashMap<String, String> catemap = new HashMap<String, String>();

	private Fragment fg = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm) ;
		mcContext = getActivity();
		sp = getActivity().getSharedPreferences("passwordFile", getActivity().MODE_PRIVATE);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_main, container, false);
        mGridView = (MyGridView) rootView.findViewById(R.id.mainactivity_gridview);
		lineargroup = (LinearLayout) rootView.findViewById(R.id.mainactivity_viewGroup);
		iv_main_background_image = (SmartImageView) rootView.findViewById(R.id.siv_main_background_image);
		sc = (ScrollView) rootView.findViewById(R.id.main_scroll);
		vp_home_banner = (ViewPager) rootView.findViewById(R.id.mainactivity_pager);

		// Created with no arguments, this Handler binds to the looper of the thread running
		// onCreateView.
		handler = new Handler();
		handler.postDelayed(run = new Runnable() {
			@Override
			public void run() {
				//如果有设置过适配器，并且里面有数据
				if (vp_home_banner.getAdapter() != null && vp_home_banner.getAdapter().getCount() > 0) {
					// Wraps at the end, e.g. with 4 pages and current item 3, (3 + 1) % 4 = 0
					// returns to the first page.
					int nextItem = (vp_home_banner.getCurrentItem() + 1) % vp_home_banner.getAdapter().getCount();

					vp_home_banner.setCurrentItem(nextItem, true);
				}
				//每隔3秒传递一条消息过来
				vp_home_banner.postDelayed(this, 3000);
			}
		}, 3000);

		// The three requests run at the same time and their responses may arrive in any order;
		// each one touches its own views and lists.
		getAppSetting();
		getAdveerAction();
		getListAction();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// 停止轮播
		handler.removeCallbacks(run);
		vp_home_banner.removeCallbacks(run);
		super.onDestroyView();
	}

   	private void getAdveerAction() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Every request except getlink sends the same acccode form field.
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://news.example/APP/api1_0/News/home_list", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						// The body is decoded with the platform default charset.
						String str = new String(responseBody);
						Log.i("main", "tou:" + str);
						if (!TextUtils.isEmpty(str)) {
							// The news rows are read from the "Rows" key of the JSON response.
							newstitlelist = JsonTools.convert2ListNewsTitle(
									"Rows", str);

							Log.i("main",
									"newstitlelist:" + newstitlelist.size());
							// An empty list leaves the banner without an adapter, so the
							// auto-advance ticks do nothing.
							if (newstitlelist.size() > 0) {
								setHomeImage();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						Toast.makeText(mcContext, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * 获取全局配置信息
	 */
	public void getAppSetting() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://news.example/APP/api1_0/Setting/Item", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						// Only an HTTP 200 body is parsed; any other status leaves appSetting
						// unchanged.
						if (statusCode == 200) {
							String str = new String(responseBody);
							System.out.println("响应内容" + str);
							if (!TextUtils.isEmpty(str)) {
								appSetting = JsonTools.convert2AppSetting(str);
								imageLoader.displayImage(
										appSetting.getBackgroundImage(),
										iv_main_background_image);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * 首页设置滚动焦点图
	 */
	private void setHomeImage() {
		imageslink.clear();
		// A news item joins the banner only if its isfocus is 1 and it has at least one image,
		// because the page shows its first image.
		for (int i = 0; i < newstitlelist.size(); i++) {// 判断需要加入滚动图里面的新闻
			if (newstitlelist.get(i).getIsfocus() == 1
					&& newstitlelist.get(i).getImageNum() > 0) {
				imageslink.add(newstitlelist.get(i));
				Log.i("main",
						"imageslink:"
								+ newstitlelist.get(i).getBasePath()
								+ newstitlelist.get(i).getImagelist().get(0)
								.getImageName());
				Log.i("main", imageslink.size() + "");
			}
		}
		// 放入轮播广告图
		mImageViews = new ImageView[imageslink.size()];
		homePics.clear();
		for (int i = 0; i < mImageViews.length; i++) {
			// 添加导航点
			ImageView imageView = new ImageView(mcContext);
			// The size is in raw pixels, so a dot's real size depends on screen density.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));// 创建一个宽高均为30
			imageView.setPadding(5, 5, 5, 5);
			mImageViews[i] = imageView;
			// The first dot starts selected to match page 0, which the ViewPager shows first.
			if (i == 0) {// 初始化第一个ViewPager被选择
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
			}
			lineargroup.addView(mImageViews[i]);
			// 添加导航点结束
			SmartImageView siv = new SmartImageView(mcContext);
			// Each page is the full screen width and fills the pager's height, cropped to fit.
			siv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
			siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image URL is the item's base path joined with the file name of its first image.
			siv.setImageUrl(imageslink.get(i).getBasePath()
					+ imageslink.get(i).getImagelist().get(0).getImageName());
			homePics.add(siv);
		}
		// The listener is attached before the adapter, so it will see selections on the new pages.
		vp_home_banner.setOnPageChangeListener(new GuidePageChangeListener());
		mAdapter = new ViewPagerAdapter();
		vp_home_banner.setAdapter(mAdapter);

	}

	private void getListAction() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://news.example/APP/api1_0/Navigator/list", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String str = new String(responseBody);
						Log.i("main", str);
						if (!TextUtils.isEmpty(str)) {
							// Navigator rows also come from the "Rows" key.
							navigators = JsonTools.convert2ListNavigatorList(
									"Rows", str);

							// catemap is filled before the grid step, so its category entries are
							// ready before any Submission item can be clicked.
							getNavigator();
							System.out.println("集合大小" + navigators.size());
							Log.e("navigators.size()", navigators.size() + "");
							// The grid is not bound here; message -2 first runs getlink, which
							// then sends -1 to bind it.
							mhHandler.sendEmptyMessage(-2);// 获取联网单位-----链接的导航

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						Toast.makeText(mcContext, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Message -2 starts the link request and -1 binds the grid; any other code is ignored.
	 */
	Handler mhHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

				case -1:
					setGridViewData();
					break;
				case -2:
					getlink();// 联网单位
					break;
			}
		}

		;
	};

	/**
	 * 设置导航GridView
	 */
	public void setGridViewData() {
		// The adapter takes navigators as it is at this moment, including any link navigator that
		// getlink added.
		mGridView.setAdapter(new MainGridAdapter(mcContext, navigators));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Navigator navigator = (Navigator) parent
						.getItemAtPosition(position);
				// Clicks dispatch on ntype first and, for Category, on style; an ntype or style
				// matching no branch does nothing.
				String style = navigator.getStyle();
				String name = navigator.getName();
				String ntype = navigator.getNtype();
				Bundle bu = new Bundle();
				if ("Category".equals(ntype)) {
					if ("CARD".equals(style)) {
						Intent intent = new Intent(getActivity(),CardActivity.class);
						// Category items pass their content as categoryId, while the Home branch
						// passes the navigator id instead.
						intent.putExtra("categoryId", navigator.getContent());
						intent.putExtra("categoryName", navigator.getName());
						startActivity(intent);
					} else if ("LIST_IMG_LEFT".equals(style)) {
						Intent intent = new Intent(getActivity(), NewsListActivity.class);
						intent.putExtra("categoryId", navigator.getContent());
						intent.putExtra("categoryName", navigator.getName());
						// The type extra separates the two list layouts: 0 for LIST_IMG_LEFT and 1
						// for LIST_IMG_RIGHT.
						intent.putExtra("type", 0);
						startActivity(intent);
					} else if ("LIST_IMG_RIGHT".equals(style)) {
						Intent intent = new Intent(getActivity(),NewsListActivity.class);
						intent.putExtra("categoryId", navigator.getContent());
						intent.putExtra("categoryName", navigator.getName());
						intent.putExtra("type", 1);
						startActivity(intent);
					} else if ("LIST_IMG_ATLAS".equals(style)) {
						Intent intent = new Intent(getActivity(),StaggeredActivity.class);
						intent.putExtra("categoryId", navigator.getContent());
						intent.putExtra("categoryName", navigator.getName());
						startActivity(intent);
					} else if ("LIST_IMG_BIG".equals(style)) {
						Intent intent = new Intent(getActivity(),MakingActivity.class);
						intent.putExtra("categoryId", navigator.getContent());
						intent.putExtra("categoryName", navigator.getName());
						startActivity(intent);
					}

				} else if ("Home".equals(ntype)) {

					Intent intent = new Intent(getActivity(),HomeActivity.class);
					intent.putExtra("categoryId", navigator.getId());
					intent.putExtra("categoryName", navigator.getName());

					startActivity(intent);

				} else if ("News".equals(ntype)) {
					Intent intent = new Intent(getActivity(),NewsContentActivity.class);
					intent.putExtra("newsId", navigator.getContent());
					startActivity(intent);
				} else if ("Link".equals(ntype) || "Map".equals(ntype)) {
					Log.e("content", navigator.getContent() + "");
					// A link is opened only when the content is not null, not empty and not the
					// literal text "null".
					if (navigator.getContent() != null
							&& !"".equals(navigator.getContent())
							&& !"null".equals(navigator.getContent())) {
						Intent intent = new Intent(getActivity(),LinkActivity.class);
						intent.putExtra("link", navigator.getContent());
						intent.putExtra("categoryName", navigator.getName());
						startActivity(intent);
					}
				} else if ("Submission".equals(ntype)) {
					Intent intent = new Intent(getActivity(),EamilActivity.class);
					intent.putExtra("newsId", navigator.getContent());
					// The category map travels inside a Bundle under "real", and that Bundle goes
					// into the intent as "realbu".
					bu.putSerializable("real", catemap);
					intent.putExtra("realbu", bu);
					intent.putExtra("newsName", navigator.getName());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Only Category navigators are recorded, and a repeated content key keeps the name of the last
	 * one seen.
	 */
	public void getNavigator() {
		if (navigators != null) {
			for (Navigator na : navigators) {
				if ("Category".equals(na.getNtype())) {
					catemap.put(na.getContent(), na.getName());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume returns the scroll view to the top.
		sc.smoothScrollTo(0,0);	// 回到顶部
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment does not call onResume, so it is called here to reset the
		// scroll position as well.
		if (!hidden) {
			onResume();
		}
	}

	private void getlink() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Unlike the other requests, this one sends no form parameters.
		client.post("http://news.example/APP/api1_0/gobalLink/getlink",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if (arg0 == 200) {
							String linkobj = new String(arg2);
							linknavigator = JsonTools
									.convertlinkListNavigatorList(linkobj);
							// A null parse result adds nothing to navigators.
							if (linknavigator != null) {
								navigators.add(linknavigator);
							}
						}
						// Sent whatever the status code, so the grid is bound even when no link
						// navigator was added.
						mhHandler.sendEmptyMessage(-1);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
						// A failed link request still binds the grid with the navigators it
						// already has.
						mhHandler.sendEmptyMessage(-1);
					}
				});
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 改变导航器显示的图片
			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[position].setBackgroundResource(R.drawable.ic_viewpager_select);
				// 不是当前选择的page，就恢复的初始状态
				if (position != i) {
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}

		}
	}

	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows homePics, so it is 0 until setHomeImage fills the list.
			return homePics.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View pager = (View) object;
			container.removeView(pager);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Pages are the views built in setHomeImage and are reused, not inflated here; the
			// click listener captures position to look up the matching news in imageslink.
			SmartImageView siv = homePics.get(position);
			siv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),NewsContentActivity.class);
					intent.putExtra("newsId", imageslink.get(position)
							.getNewsID());
					startActivity(intent);
				}
			});

			((ViewPager) container).addView(siv);
			return siv;
		}

	}

}
