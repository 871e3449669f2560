/*
 * Shows one news category as a pull-to-refresh list, with up to five focus items lifted out into
 * an image carousel that sits in a list header. onCreateView reads the category from the fragment
 * arguments and calls getNewsTitle for page 1. That response replaces list and the total count,
 * and initDataAndView then moves the banner items out of list and rebuilds both adapters. Pulling
 * up calls getMoreNewsTitle, which appends the next page to list without touching the banners.
 * After either load, page advances only while the fetched rows (list plus bannerList) are fewer
 * than the server total, and GetNewsTask ends each pull gesture after a short delay gated on
 * Wi-Fi.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.CommonUtil;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.NewsContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//首页sanji列表vi
public class NewsListFragment extends Fragment{
    /**
     * Result codes that GetNewsTask.doInBackground returns and onPostExecute switches on; they are
     * only compared with each other.
     */
    public final static int HTTP_REQUEST_ERROR = 0;

    public final static int HTTP_REQUEST_SUCCESS = -1;

    /**
     * Hosting activity captured in onAttach; it is the Context for toasts, banner views and the
     * list adapter, so those paths need the fragment to be attached.
     */
    private Activity ma;
    String newsTypeID;
    PullToRefreshListView listView;
    /**
     * Non-banner rows of the loaded pages: each full load replaces it, each load-more appends to
     * it, and banner items are removed from it.
     */
    List<NewsTitle> list = new ArrayList<NewsTitle>();
    /**
     * At most five focus items with images, taken from the latest full load; index i here matches
     * homePics and mImageViews at the same index.
     */
    List<NewsTitle> bannerList = new ArrayList<NewsTitle>();// 头部list
    List<SmartImageView> homePics=new ArrayList<SmartImageView>();//轮播集合
    NewsAdapter adapter;
    /**
     * Dot indicators under the carousel, one per banner; initDataAndView rebuilds them and
     * LGuidePageChangeListener reads them.
     */
    private ImageView [] mImageViews = null;
    TextView titleTextView;
    ImageView refreshImageView;
    ProgressBar progressBar1;
    ProgressBar progressBar2;
    ImageView back;
    /**
     * Next page to request; it is reset to 1 for a full reload and advanced after any load that
     * still leaves rows on the server.
     */
    int page = 1;
    /**
     * Total row count from the Total field of the latest response.
     */
    private int toals=0;
    LViewPagerAdapter Ladapter;
    /**
     * Created once by initheard; while it is null, the banner header has not yet been added to the
     * list.
     */
    ViewPager vp_home_banner;
    LinearLayout lpait;


    /**
     * Inflates the layout, wires the item, back and refresh clicks, and starts the first load of
     * page 1; the list adapter is set only later, when that load succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle argument = getArguments();
        View rootView = inflater.inflate(R.layout.activity_news_list, container, false);

        refreshImageView = (ImageView) rootView.findViewById(R.id.city_refresh);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        back = (ImageView) rootView.findViewById(R.id.city_back);
        titleTextView = (TextView) rootView.findViewById(R.id.city_text);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.city_content_listView);
        // Item positions include header rows ahead of the news rows, so the number of headers in
        // front is subtracted; the banner header stays once added, even when bannerList is empty.
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("newsId", list.get(position - listView.getRefreshableView().getHeaderViewsCount()).getNewsID());
                Log.i("cs", intent.getStringExtra("newsId"));
                startActivity(intent);
            }
        });
        // The arguments bundle is read without a null check: categoryId goes into every request,
        // categoryName becomes the title, and initDataAndView later reads the int "type".
        newsTypeID = argument.getString("categoryId");
        System.out.println("新闻类别" + newsTypeID);
        titleTextView.setText(argument.getString("categoryName"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back closes the hosting NewsListActivity.
                getActivity().finish();
            }
        });
        refreshImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Swaps the refresh icon for a spinner until initDataAndView restores it, and
                // resets page so the reload starts from the first page.
                refreshImageView.setVisibility(View.INVISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                page = 1;
                getNewsTitle(page);
            }
        });
        getNewsTitle(page);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ma is later used as the Context for the banner views.
        ma= getActivity();
    }

    /**
     * Rebuilds the carousel and the list from a freshly loaded list. It scans rows in order, takes
     * those flagged as focus with imageNum above zero, stops after five, builds one dot and one
     * full-width image per banner, and removes those items from list. For example, a 20-row page
     * with 3 qualifying rows leaves 17 rows in list and 3 carousel pages. With no qualifying rows,
     * the carousel views are not rebuilt and only the list adapter is replaced.
     */
    public void initDataAndView() {
        int flag=0;
        bannerList.clear();
        homePics.clear();
        for (int i=0;i<list.size();i++){
            if(list.get(i).getIsfocus()==1 && list.get(i).getImageNum()>0){
                bannerList.add(list.get(i));
                flag++;
            }
            // Checked after each add, so the scan stops as soon as the fifth banner is taken.
            if(flag==5){
                break;
            }
        }
        if (bannerList.size() > 0) {
            // The header is built once per fragment view; later reloads reuse the same pager and
            // dot row.
            if (vp_home_banner == null) {
                initheard();//添加轮播图view
            }
            // Drops the previous load's dots before one dot is added per current banner.
            lpait.removeAllViews();
            mImageViews = new ImageView[bannerList.size()];
           //dm用来获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            ma.getWindowManager().getDefaultDisplay().getMetrics(dm);
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView icimage = new ImageView(ma);
                icimage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                icimage.setPadding(5, 5, 5, 5);
                mImageViews[i] = icimage;
                // The first dot starts out selected, matching the pager's initial page 0.
                if (i == 0)
                {
                    mImageViews[i]
                            .setBackgroundResource(R.drawable.ic_viewpager_select);
                }
                else
                {
                    mImageViews[i]
                            .setBackgroundResource(R.drawable.ic_viewpager_noselect);
                }
                lpait.addView(mImageViews[i]);
                SmartImageView siv=new SmartImageView(ma);
                // Each banner is as wide as the screen in pixels and shows the first entry of its
                // item's image list, addressed as basePath plus that image's name.
                siv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.FILL_PARENT));
                siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                siv.setImageUrl(bannerList.get(i).getBasePath()+bannerList.get(i).getImagelist().get(0).getImageName());
                homePics.add(siv);
            }
            // Removing the banner items keeps them from showing twice, which is why the paging
            // checks add bannerList.size() back before comparing with the total.
            list.removeAll(bannerList);
            // A new pager adapter is set each time because homePics and bannerList have just been
            // rebuilt.
            Ladapter=new LViewPagerAdapter();
            vp_home_banner.setAdapter(Ladapter);//轮播适配器
            vp_home_banner.setOnPageChangeListener(new LGuidePageChangeListener());//监听。绑定小点状态
        }
        // A fresh adapter is bound to the current list object on every full load, and pulling in
        // both directions is enabled only once the first load succeeds.
        adapter = new NewsAdapter(ma, list, getArguments().getInt("type"));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyOnRefreshListener2());
        listView.getRefreshableView().setAdapter(adapter);
        progressBar1.setVisibility(View.GONE);
        progressBar2.setVisibility(View.GONE);
        refreshImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests page i of the category, 20 rows per page. On HTTP 200 with a non-empty body, it
     * replaces list, stores Total and rebuilds the view through initDataAndView. Only this path
     * re-derives the banners; any other status in onSuccess leaves list unchanged.
     */
    public void getNewsTitle(int i) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCESS_CODE");
        params.put("categoryId", newsTypeID);
        params.put("page", i);
        params.put("pageSize", 20);
        client.post("http://news-api.example/APP/api1_0/News/list", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          byte[] arg2) {
                        if (statusCode == 200) {
                            String responseMsg = new String(arg2);
                            Log.i("list", "响应内容******" + responseMsg);
                            if (!TextUtils.isEmpty(responseMsg)) {
                                Toast.makeText(ma, "加载成功", Toast.LENGTH_SHORT).show();

                                // Assigning a new list object drops the rows of all earlier pages,
                                // so a reload starts from this response alone.
                                list = JsonTools.convert2ListNewsTitle("Rows", responseMsg);
                                String total = JsonTools.convert2Message("Total", responseMsg);

                                toals=Integer.valueOf(total);

                                System.out.println("集合大小" + list.size());
                                Log.i("list", "集合大小" + total);
                                initDataAndView();
                                // Worked example: with Total 45, 20 rows and 3 banners give 17 + 3
                                // = 20 < 45, so page moves from 1 to 2 for the next pull-up.
                                if (list.size() + bannerList.size() < toals) {
                                    page++;//加载更多数据
                                }
                            } else {
                                Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Fetches page i the same way as getNewsTitle, but appends the rows to list and only notifies
     * the existing adapter. The new rows are never scanned for banners, and a failure leaves page
     * unchanged, so the next pull-up requests the same page again.
     */
    public void getMoreNewsTitle(int i) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCESS_CODE");
        params.put("categoryId", newsTypeID);
        params.put("page", i);
        params.put("pageSize", 20);
        client.post("http://news-api.example/APP/api1_0/News/list", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          byte[] arg2) {
                        if (statusCode == 200) {
                            String responseMsg = new String(arg2);
                            Log.i("list", "响应内容******" + responseMsg);
                            if (!TextUtils.isEmpty(responseMsg)) {
                                Toast.makeText(ma, "加载成功", Toast.LENGTH_SHORT).show();
                                list.addAll(
                                        JsonTools.convert2ListNewsTitle("Rows", responseMsg));
                                String total = JsonTools.convert2Message("Total", responseMsg);
                                toals=Integer.valueOf(total);
                                System.out.println("集合大小" + list.size());
                                Log.i("list", "集合大小" + total);

                                adapter.notifyDataSetChanged();
                                progressBar1.setVisibility(View.GONE);
                                progressBar2.setVisibility(View.GONE);
                                refreshImageView.setVisibility(View.VISIBLE);
                                // Continuing the example: page 2 adds 20 rows and 37 + 3 = 40 <
                                // 45, so page becomes 3. Page 3 adds 5 rows and 42 + 3 = 45 is not
                                // below 45, so page stays 3 and later pull-ups send no request.
                                if (list.size() + bannerList.size() < toals) {
                                    page++;//加载更多数据
                                }
                            } else {

                                Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Handles both pull directions; neither handler waits for an HTTP request, because GetNewsTask
     * alone decides when the refresh indicator is dismissed.
     */
    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Pull-down only stamps the time label and runs GetNewsTask; it does not refetch page
            // 1 the way the refresh icon does.
            new GetNewsTask(listView).execute();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Asks for the next page only while fetched rows are still fewer than the total;
            // GetNewsTask runs either way, so the pull indicator always completes.
            if (list.size() + bannerList.size() < toals) {
                getMoreNewsTitle(page);
            }
            new GetNewsTask(listView).execute();
        }

    }
    /**
     * Waits about one second in the background and reports success when Wi-Fi is connected;
     * otherwise it reports an error. An interrupted sleep also falls through to
     * HTTP_REQUEST_ERROR. onPostExecute runs on the UI thread and ends the refresh gesture in both
     * cases.
     */
    class GetNewsTask extends AsyncTask<String, Void, Integer> {
        private PullToRefreshListView mPtrlv;

        public GetNewsTask(PullToRefreshListView ptrlv) {
            mPtrlv = ptrlv;
        }

        @Override
        protected Integer doInBackground(String... params) {

            if (CommonUtil.isWifiConnected(getActivity())) {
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
            super.onPostExecute(result);
            switch (result) {
                case HTTP_REQUEST_SUCCESS:
                    adapter.setList(20);
                    adapter.notifyDataSetChanged();
                    break;
                case HTTP_REQUEST_ERROR:
                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                    break;
            }

            // Runs whatever the result, so the pull-to-refresh header or footer is always hidden.
            mPtrlv.onRefreshComplete();
        }
    }
    /**
     * Keeps the dot row in step with the carousel page; only onPageSelected does any work.
     */
    private final class LGuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**当事件被触发时，调用此方法，参数position代表哪个页面被选中 **/
        public void onPageSelected(int arg0) {
            // The selected index arg0 gets the selected drawable and every other dot the
            // unselected one; for example, with three dots and page 1 selected, dots 0 and 2 end
            // up unselected.
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[arg0]
                        .setBackgroundResource(R.drawable.ic_viewpager_select);
                if (arg0 != i) {
                    mImageViews[i]
                            .setBackgroundResource(R.drawable.ic_viewpager_noselect);
                }
            }
        }
    }
    /**
     * Serves the prebuilt homePics views by position, so getCount, instantiateItem and the click
     * handler all rely on homePics and bannerList having the same order and size.
     */
    class LViewPagerAdapter extends PagerAdapter{
        @Override
        public Object instantiateItem(ViewGroup container,final int position) {
            SmartImageView siv= homePics.get(position);
            siv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ma, NewsContentActivity.class);
                    // position is captured separately for each page view, so a tap opens that
                    // banner's own news item.
                    intent.putExtra("newsId", bannerList.get(position).getNewsID());
                    startActivity(intent);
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return arg0==arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view=(View) object;
            container.removeView(view);
        }
    };
    /**
     * Inflates the carousel layout, adds it as a non-selectable list header, and keeps references
     * to its pager and dot container; initDataAndView calls it only while vp_home_banner is null.
     */
    private void initheard() {
        LinearLayout rlAdv = (LinearLayout) LayoutInflater.from(ma).inflate(R.layout.home_header_addview, null);
        listView.getRefreshableView().addHeaderView(rlAdv, null, false);
        vp_home_banner=(ViewPager) rlAdv.findViewById(R.id.vp_home_banner);
        //点
        lpait=(LinearLayout) rlAdv.findViewById(R.id.tv_select_viewgroup);
    }

}
