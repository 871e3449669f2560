/*
 * Shows one news category, taken from the categoryId intent extra, as a pageable list with
 * load-more on and pull-refresh off. AddItemToContainer builds a GET URL for a page of 20 and runs
 * a ContentTask. That task fetches and parses off the UI thread, then in onPostExecute dismisses
 * the shared progress dialog. It then appends (type 2) or prepends (type 1) the items to
 * StaggeredAdapter. The adapter draws two row kinds: content with a [video=...] marker followed by
 * more text gets an embedded web player, and other rows get a ScaleImageView loaded through
 * ImageFetcher. onPause makes the fetcher exit tasks early and clears its caches, and onResume
 * turns early exit off again.
 */
package com.belberix.shnews.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class StaggeredActivity extends Activity implements
		XListView.IXListViewListener {
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Starts at 1 for the first load in onCreate; onLoadMore pre-increments it, so the first
	 * load-more requests page 2.
	 */
	private int currentPage = 1;
	ContentTask task = new ContentTask(this, 2);
	String videoImage = "";
	/**
	 * Shared by every ContentTask: each onPreExecute replaces it and each onPostExecute dismisses
	 * it.
	 */
	private ProgressDialog pd = null;
	String newsTypeID, catename;
	TextView titletext;
	ImageView BackView;
	private ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_pull_to_refresh_sample);
		mAdapterView = (XListView) findViewById(R.id.list);
		BackView = (ImageView) findViewById(R.id.staggered_city_back);
		BackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		titletext = (TextView) findViewById(R.id.staggered_city_text);
		newsTypeID = this.getIntent().getStringExtra("categoryId");
		catename = this.getIntent().getStringExtra("categoryName");
		titletext.setText(catename);
		mAdapterView.setPullLoadEnable(true);
		// With pull-refresh disabled, only load-more drives loading, which is why onRefresh can
		// stay empty.
		mAdapterView.setPullRefreshEnable(false);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this, mAdapterView);
		mImageFetcher = new ImageFetcher(this, 360);
		// The image cache is attached before any row is drawn, because getView calls
		// mImageFetcher.loadImage.
		mImageFetcher.setImageCache(new ImageCache(this, "image"));
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.setExitTasksEarly(false);
		mAdapterView.setAdapter(mAdapter);
		// Type 2 makes the first page append to the empty adapter, the same path later pages take.
		AddItemToContainer(currentPage, 2);
	}

	/* 下拉刷新 */
	@Override
	public void onRefresh() {

	}

	/* 上拉加载更多 */
	@Override
	public void onLoadMore() {
		// The page number advances before the request is built, so it counts up even if that page
		// returns nothing.
		AddItemToContainer(++currentPage, 2);
	}

	private class ContentTask extends
			AsyncTask<String, Integer, List<NewsTitle>> {

		/**
		 * Chooses how results are merged in onPostExecute: 1 prepends through addItemTop, 2
		 * appends through addItemLast; any other value adds nothing but still dismisses the
		 * dialog.
		 */
		private int mType = 1;

		private Context mContext;

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;
		}

		@Override
		protected List<NewsTitle> doInBackground(String... params) {
			List<NewsTitle> itemList = new ArrayList<NewsTitle>();
			try {
				// On IOException the empty list made above is returned, so onPostExecute adds no
				// rows.
				itemList = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return itemList;
		}

		@Override
		protected void onPostExecute(List<NewsTitle> result) {

			if (pd != null) {
				pd.dismiss();
			}
			if (mType == 1) {
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				// stopRefresh and stopLoadMore end the header or footer loading state on the
				// XListView that matches the task type.
				mAdapterView.stopRefresh();
			} else if (mType == 2) {
				mAdapterView.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(StaggeredActivity.this, "提示", "数据加重中...");
		}

		public List<NewsTitle> parseNewsJSON(String url) throws IOException {
			List<NewsTitle> newtitles = new ArrayList<NewsTitle>();
			// With no connection nothing is fetched and an empty list is returned.
			if (Helper.checkConnection(mContext)) {
				String jsonString = Helper.getStringFromUrl(url);
				Log.i("NEW", jsonString);

				newtitles = JsonTools
						.convert2ListNewsTitle("Rows", jsonString);

			}
			return newtitles;

		}

	}

	private void AddItemToContainer(int pageindex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// Example: page 3 gives "...page=3&pageSize=20&categoryId=" followed by the extra; a
			// missing extra is concatenated as the text "null".
			String uri = "http://api.example/APP/api1_0/News/list?acccode=YOUR_ACCCODE&page=" + pageindex
					+ "&pageSize=20&categoryId=" + newsTypeID;

			ContentTask task = new ContentTask(this, type);
			task.execute(uri);
		}
	}

	public class StaggeredAdapter extends BaseAdapter {
		// 数据源
		private LinkedList<NewsTitle> mInfos;
		private Context mContext;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<NewsTitle>();
			mListView = xListView;

		}

		@SuppressLint("ViewTag")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final NewsTitle newsitems = mInfos.get(position);
			// Decides the row kind. "intro [video=id_x.html] more" splits into two pieces and
			// becomes a video row. "intro [video=id_x.html]" gives one piece, because split drops
			// trailing empty strings, and becomes an image row.
			String[] s = newsitems.getContent()
					.split("\\[video=[\\S]+\\]");
			Log.i("boolean", newsitems.getNewsTitle() + s);
			WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();  
			LayoutInflater layoutInflator = LayoutInflater.from(parent
					.getContext());
			// Each layout stores its holder under its own tag key (tag_first for video, tag_second
			// for image). A recycled view without the matching key belongs to the other layout and
			// is replaced by a new inflation.
			if (s.length > 1) {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = layoutInflator.inflate(
							R.layout.info_video_list, null);
					holder.wbview = (MyWebview) convertView
							.findViewById(R.id.news_video);
					holder.wbview.getSettings().setJavaScriptEnabled(true);
					holder.wbview.setDrawingCacheEnabled(true);
					  RelativeLayout.LayoutParams  linearParams =(RelativeLayout.LayoutParams) holder.wbview.getLayoutParams();  
					  // The player is half the screen width wide and three quarters of it tall; on
					  // a 1080-pixel-wide display that is 540 by 810.
					  linearParams.width=display.getWidth()/2;
					  linearParams.height=display.getWidth()*3/4; 
					  holder.wbview.setLayoutParams(linearParams);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_video_title);
					convertView.setTag(R.id.tag_first, holder);
				} else {
					if (convertView.getTag(R.id.tag_first) == null) {
						holder = new ViewHolder();
						convertView = layoutInflator.inflate(
								R.layout.info_video_list, null);
						holder.wbview = (MyWebview) convertView
								.findViewById(R.id.news_video);
						holder.wbview.getSettings().setJavaScriptEnabled(true);
						holder.wbview.setDrawingCacheEnabled(true);
						  RelativeLayout.LayoutParams  linearParams =(RelativeLayout.LayoutParams) holder.wbview.getLayoutParams();  
						  linearParams.width=display.getWidth()/2;
						  linearParams.height=display.getWidth()*3/4; 
						  holder.wbview.setLayoutParams(linearParams);
						holder.contentView = (TextView) convertView
								.findViewById(R.id.news_video_title);
						convertView.setTag(R.id.tag_first, holder);
					} else {
						holder = (ViewHolder) convertView
								.getTag(R.id.tag_first);
					}
				}
				// Only the first marker is used when content holds several.
				Pattern p = Pattern.compile("\\[video=[\\S]+\\]");
				Matcher m = p.matcher(newsitems.getContent());
				String content = "";
				if (m.find()) {
					content = m.group();

				}

				Log.i("boolean", content);
				// Takes the text between "id_" and ".html" in the first marker. For example,
				// "[video=id_abc.html]" gives "abc"; a marker without them gives "".
				String vidostr = content.contains("id_") && content.contains(".html") ? content.substring(content.indexOf("id_") + 3,
						content.indexOf(".html")) : "";

				holder.wbview.loadUrl("http://player.youku.com/embed/" + vidostr);
				holder.contentView.setText(newsitems.getNewsTitle());
			} else {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = layoutInflator.inflate(R.layout.infos_list,
							null);
					holder.imageView = (ScaleImageView) convertView
							.findViewById(R.id.news_pic);
					 // Image rows use half the display width as the image width, matching the
					 // video row width.
					 holder.imageView.setImageWidth(display.getWidth()/2);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_title);
					convertView.setTag(R.id.tag_second, holder);
				} else {

					if (convertView.getTag(R.id.tag_second) == null) {
						holder = new ViewHolder();
						convertView = layoutInflator.inflate(
								R.layout.infos_list, null);
						holder.imageView = (ScaleImageView) convertView
								.findViewById(R.id.news_pic);
						 holder.imageView.setImageWidth(display.getWidth()/2);
						holder.contentView = (TextView) convertView
								.findViewById(R.id.news_title);
						convertView.setTag(R.id.tag_second, holder);
					} else {
						// Get the ViewHolder back to get fast access to the
						// TextView
						// and the ImageView.
						holder = (ViewHolder) convertView
								.getTag(R.id.tag_second);
					}

				}
				
				holder.contentView.setText(newsitems.getNewsTitle());
				// Any failure, such as an empty image list making get(0) throw, is caught so the
				// row still shows its title without a picture.
				try {
					// Two downloads of the same URL: getBitmap only measures the picture to set
					// the view height, while ImageFetcher loads and caches the displayed image.
					getBitmap(newsitems.getBasePath()
							+ newsitems.getImagelist().get(0).getImageName(),holder.imageView);
                     
					mImageFetcher.loadImage(newsitems.getBasePath()
                            + newsitems.getImagelist().get(0).getImageName(), holder.imageView);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// A new listener is set on every call, so a recycled view always opens the item it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				   Intent i = new Intent(getApplicationContext(),NewsContentActivity.class);
				   i.putExtra("newsId", newsitems.getNewsID());
				   startActivity(i);
			   }
			});
			return convertView;

		}

		class ViewHolder {
			TextView timeView;
			ScaleImageView imageView;
			TextView contentView;
			MyWebview wbview;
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
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * 加载更多数据
		 * 
		 * @param datas
		 */
		public void addItemLast(List<NewsTitle> datas) {
			// Adds items in the order received, so page order is kept at the bottom of the list.
			mInfos.addAll(datas);
		}

		/**
		 * 刷新数据
		 * 
		 * @param datas
		 */
		public void addItemTop(List<NewsTitle> datas) {
			// Each item goes to the front in turn, so the batch appears reversed: [a, b, c] ends
			// up as c, b, a above the old items.
			for (NewsTitle info : datas) {
				mInfos.addFirst(info);
			}
		}

		public void getBitmap(final String url,final ScaleImageView iv) {
			
			AsyncTask<String, Integer, Bitmap> at = new AsyncTask<String, Integer, Bitmap>() { 
				
				//在后台下载图片
				protected Bitmap doInBackground(String... params) {
					Bitmap bitmap=returnBitMap(url);
					return bitmap;
				}
				//按图片宽高比设置控件高度
				protected void onPostExecute(Bitmap result) {
					if (result != null) {
					  // Keeps the picture's aspect ratio at the view's current width. For example,
					  // a 400x300 bitmap in a 540-pixel-wide view gives 300*540/400 = 405; the
					  // multiplication is done before the integer division.
					  iv.setImageHeight(result.getHeight()*iv.getWidth()/result.getWidth());  
					}
					super.onPostExecute(result);
					
				}
			};
			at.execute();
		}

		/**
		 * Returns null for a malformed URL, for an I/O error or when the stream cannot be decoded;
		 * getBitmap then leaves the height unchanged.
		 */
		public Bitmap returnBitMap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return bitmap;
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
        // Lets fetcher work run again after onPause stopped it.
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageFetcher.setExitTasksEarly(true);
        // Clearing the caches here means images are fetched again after the activity resumes.
        mImageFetcher.getImageCache().clearCaches();
    }

}
