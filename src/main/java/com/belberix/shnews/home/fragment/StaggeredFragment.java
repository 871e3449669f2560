/*
 * Paged news list for one category. Each row is either an embedded video player or a picture with
 * a title. The category id and name arrive as fragment arguments in onAttach. AddItemToContainer
 * starts a ContentTask that downloads and parses one page off the main thread and hands the items
 * to StaggeredAdapter. The root view is inflated once and reused when the fragment is shown again,
 * and the image fetcher is paused in onPause and resumed in onResume.
 */
package com.belberix.shnews.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.ScaleImageView;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.MyWebview;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.home.view.NewsContentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.XListView;

public class StaggeredFragment extends Fragment implements XListView.IXListViewListener {

	String newsTypeID;
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	ImageView menuview;
	private MainActivity mc;
	private ImageFetcher mImageFetcher;
	private View mRootView;

	/**
	 * Page of the last request started; onLoadMore asks for the one after it. It changes when a
	 * request starts, not when it succeeds, so a failed or empty load still advances it.
	 */
	private int currentPage = 1;

	
	String catename;
	TextView titletext;
	/**
	 * A task that has never run, so the first status check in AddItemToContainer sees PENDING and
	 * lets the first request through.
	 */
	ContentTask task = new ContentTask(getActivity(), 2);;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments must hold "categoryId" and "categoryName" before attach; if no arguments
		// bundle was set, getArguments returns null and this line throws.
		newsTypeID = getArguments().getString("categoryId");
		catename = getArguments().getString("categoryName");
		mc = (MainActivity) getActivity();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built only once per fragment instance. When the fragment comes back from the
		// back stack, the loaded items are kept and no new first page is requested.
		if (mRootView == null) {

			mRootView = inflater.inflate(R.layout.act_pull_to_refresh_sample,
					container, false);

			mAdapterView = (XListView) mRootView.findViewById(R.id.list);

			menuview = (ImageView) mRootView
					.findViewById(R.id.staggered_city_back);
			menuview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pops the parent fragment's child back stack, so this fragment must have been
					// added through that child manager.
					getParentFragment().getChildFragmentManager().popBackStack();
				}
			});
			titletext = (TextView) mRootView
					.findViewById(R.id.staggered_city_text);
			titletext.setText(catename);

			// Only load-more is enabled; with pull-to-refresh off, the list does not trigger
			// onRefresh or the type-1 path of ContentTask.
			mAdapterView.setPullLoadEnable(true);
			mAdapterView.setPullRefreshEnable(false);
			mAdapterView.setXListViewListener(this);

			mAdapter = new StaggeredAdapter(getActivity(), mAdapterView);

			mImageFetcher = new ImageFetcher(getActivity(), 240);
			mImageFetcher.setImageCache(new ImageCache(getActivity(), "image"));
			mImageFetcher.setLoadingImage(R.drawable.empty_photo);
			mImageFetcher.setExitTasksEarly(false);
			mAdapterView.setAdapter(mAdapter);

			// Page 1 is loaded as type 2, so it is appended to the still-empty adapter.
			AddItemToContainer(currentPage, 2);
		}

		// 复用已创建的视图，先从旧父容器中移除
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		// A view can have only one parent, so the cached view must be detached from its old
		// container before the new container adds it.
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView != null ? mRootView : super.onCreateView(inflater,
				container, savedInstanceState);
	}

	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onLoadMore() {
		AddItemToContainer(currentPage + 1, 2);
	}

	private void AddItemToContainer(int page, int type) {
		// A new request starts only when the previous task is not running, so reaching the end
		// again while a page loads is ignored, not queued. For page 3 and category 12, the URL
		// ends in "&page=3&pageSize=20&categoryId=12".
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url = "http://newsportal.example/APP/api1_0/News/list" + "?acccode="
					+ "YOUR_ACCESS_CODE" + "&page=" + page + "&pageSize="
					+ 20 + "&categoryId=" + newsTypeID;
			currentPage = page;
			// An AsyncTask instance can execute only once, so each page gets a new task.
			task = new ContentTask(getActivity(), type);
			task.execute(url);
		}
	}

	private class ContentTask extends AsyncTask<String, Integer, List<NewsTitle>> {
		private Context mContext;
		/**
		 * Decides where results go in onPostExecute: 1 prepends and ends the refresh, 2 appends
		 * and ends the load-more, and any other value drops the result.
		 */
		private int mType = 1;// 1,下拉刷新;2,加载更多

		public ContentTask(Context context, int type) {
			super();
			this.mContext = context;
			this.mType = type;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<NewsTitle> doInBackground(String... params) {
			List<NewsTitle> newtitlelist = new ArrayList<NewsTitle>();
			try {
				// On IOException the empty list created above is returned, so onPostExecute still
				// stops the loading indicator and adds nothing.
				newtitlelist = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newtitlelist;
		}

		@Override
		protected void onPostExecute(List<NewsTitle> result) {
			// 下拉刷新
			if (mType == 1) {
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
			} else if (mType == 2) {
				// In both branches notifyDataSetChanged follows the change to mInfos so the list
				// rereads the count and rows.
				mAdapterView.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
			}

		}

		/**
		 * Runs on the background thread. When Helper.checkConnection reports no connection, it
		 * returns an empty list without a request; otherwise the "Rows" part of the response
		 * becomes NewsTitle items.
		 */
		public List<NewsTitle> parseNewsJSON(String url) throws IOException {
			List<NewsTitle> newtitles = new ArrayList<NewsTitle>();
			// 网络判断
			if (Helper.checkConnection(mContext)) {
				// 加载网络答
				String result = Helper.getStringFromUrl(url);
				Log.i("NEW", result);
				newtitles = JsonTools.convert2ListNewsTitle("Rows", result);
			}
			return newtitles;
		}

	}

	public class StaggeredAdapter extends BaseAdapter {

		private Context mContext;
		private LinkedList<NewsTitle> mInfos;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<NewsTitle>();
			mListView = xListView;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			ScaleImageView imageView;
			TextView contentView;
			TextView timeView;

			MyWebview wbview;
		}

		public void addItemLast(List<NewsTitle> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Items are inserted one at a time at the head, which reverses their order: adding [a, b,
		 * c] to [x] gives [c, b, a, x].
		 */
		public void addItemTop(List<NewsTitle> datas) {
			for (NewsTitle info : datas) {
				mInfos.addFirst(info);
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			final NewsTitle newsitems = mInfos.get(position);

			// 内容含有[video=...]标签时显示视频播放器，否则显示图片
			String[] videotitle = newsitems.getContent().split(
					"\\[video=[\\S]+\\]");
			Log.i("boolean", newsitems.getNewsTitle() + videotitle);

			LayoutInflater layoutInflator = LayoutInflater.from(parent
					.getContext());

			// split drops trailing empty strings, so the length exceeds 1 only when some text
			// follows a video tag. "[video=v]text" gives ["", "text"] and shows a video row, while
			// "text[video=v]" gives ["text"] and shows a picture row.
			if (videotitle.length > 1) {

				if (convertView == null) {

					holder = new ViewHolder();
					convertView = layoutInflator.inflate(
							R.layout.info_video_list, null);

					holder.wbview = (MyWebview) convertView
							.findViewById(R.id.news_video);
					holder.wbview.getSettings().setJavaScriptEnabled(true);
					holder.wbview.setDrawingCacheEnabled(true);

					WindowManager wm = (WindowManager) mContext
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.wbview
							.getLayoutParams();
					// The width is half the display width and the height is three quarters of that
					// width; on a display 1080 pixels wide, the player is 540 by 810.
					linearParams.width = display.getWidth() / 2;
					linearParams.height = (display.getWidth() * 3) / 4;
					holder.wbview.setLayoutParams(linearParams);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_video_title);
					convertView.setTag(R.id.tag_first, holder);

				} else if (convertView.getTag(R.id.tag_first) == null) {

					holder = new ViewHolder();
					convertView = layoutInflator.inflate(
							R.layout.info_video_list, null);

					holder.wbview = (MyWebview) convertView
							.findViewById(R.id.news_video);
					holder.wbview.getSettings().setJavaScriptEnabled(true);
					holder.wbview.setDrawingCacheEnabled(true);

					WindowManager wm = (WindowManager) mContext
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.wbview
							.getLayoutParams();
					linearParams.width = display.getWidth() / 2;
					linearParams.height = (display.getWidth() * 3) / 4;
					holder.wbview.setLayoutParams(linearParams);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_video_title);
					convertView.setTag(R.id.tag_first, holder);

				} else {
					holder = (ViewHolder) convertView.getTag(R.id.tag_first);
				}

				String videotag = "";
				Pattern url_pattern = Pattern
						.compile("\\[video=[\\S]+\\]");
				Matcher m = url_pattern.matcher(newsitems.getContent());
				if (m.find()) {
					videotag = m.group();
				}
				Log.i("boolean", videotag);
				// The id is the text between "id_" and ".html" in the tag, so "...id_abc.html]"
				// gives "abc"; both markers must be present for this slice to be the id.
				String videcon = videotag.substring(
						videotag.indexOf("id_") + 3,
						videotag.indexOf(".html"));

				holder.wbview.loadUrl("http://player.youku.com/embed/" + videcon);
				holder.contentView.setText(newsitems.getNewsTitle());

			} else {
				if (convertView == null) {

					holder = new ViewHolder();
					convertView = layoutInflator.inflate(R.layout.infos_list,
							null);

					holder.imageView = (ScaleImageView) convertView
							.findViewById(R.id.news_pic);
					holder.imageView.setImageWidth(200);

					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_title);

					convertView.setTag(R.id.tag_second, holder);

				} else if (convertView.getTag(R.id.tag_second) == null) {

					holder = new ViewHolder();
					convertView = layoutInflator.inflate(R.layout.infos_list,
							null);

					holder.imageView = (ScaleImageView) convertView
							.findViewById(R.id.news_pic);
					holder.imageView.setImageWidth(200);

					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_title);
					convertView.setTag(R.id.tag_second, holder);
				} else {

					holder = (ViewHolder) convertView
							.getTag(R.id.tag_second);

				}

				
				holder.contentView.setText(newsitems.getNewsTitle());
				// Clearing the tag means a pending getBitmap for this view's previous item no
				// longer matches, so it cannot resize the view for the current item.
				holder.imageView.setTag(null);
				// Only the first image is shown, and its URL is the base path plus the image name.
				// getBitmap downloads it to learn its height, while the fetcher loads it again for
				// display.
				if (!newsitems.getImagelist().isEmpty()) {
					getBitmap(newsitems.getBasePath()
							+ newsitems.getImagelist().get(0).getImageName(),
							holder.imageView);
					mImageFetcher.loadImage(newsitems.getBasePath()
							+ newsitems.getImagelist().get(0).getImageName(),
							holder.imageView);
				}

			}
			
			// A new listener is set on every bind and captures this position's item, so a recycled
			// view opens the article it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							NewsContentActivity.class);
					intent.putExtra("newsId", newsitems.getNewsID());
					startActivity(intent);					
				}
			});

			return convertView;
		}

		/**
		 * Tags the view with the URL before starting. The height is applied only if the tag still
		 * equals this URL, so the result is dropped if the row was rebound meanwhile. A null
		 * bitmap also leaves the view unchanged.
		 */
		public void getBitmap(final String url, final ScaleImageView iv) {
			iv.setTag(url);
			AsyncTask<String, Integer, Bitmap> at = new AsyncTask<String, Integer, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... params) {
					return returnBitMap(url);
				}

				@Override
				protected void onPostExecute(Bitmap result) {

					if (result != null && url.equals(iv.getTag())) {
						iv.setImageHeight(result.getHeight());
					}
					super.onPostExecute(result);
				}
			};
			at.execute();

		}

		/**
		 * Blocking download run from getBitmap's background thread. It returns the decoded bitmap,
		 * or null when the stream throws an IOException or cannot be decoded.
		 */
		public Bitmap returnBitMap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Turned on together with clearing the caches while paused; onResume sets the flag back to
		// false so image loading continues when the list is visible again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.getImageCache().clearCaches();
	}

}
