/*
 * Shows one news category as a vertical stack of cards. onCreateView reads categoryId and
 * categoryName from the arguments, wires the back button and calls getNewsTitle, which posts the
 * category id to the news list endpoint. On a 200 response with a body, the rows are parsed into
 * NewsTitle items and one card view is inflated per item into mImageViews. A PagerAdapter over
 * that list is then set on the vertical pager, and tapping a card opens NewsContentActivity with
 * that item's id. onAttach must run first, because the response handler uses the activity and the
 * bitmap loader it stores.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SuzhouNews.image.SmartImageView;
import com.dodowaterfall.upslideswitch.DepthPageTransformer;
import com.dodowaterfall.upslideswitch.VerticalViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.CardAdapter;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.NewsContentActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class CardFragment extends Fragment {

    /**
     * Pages for the pager, one LinearLayout per news row. The adapter reads this list directly, so
     * its size is the page count.
     */
    private List<View> mImageViews = new ArrayList<View>();

    private VerticalViewPager mViewPager;

    private LinearLayout mLinearLayout;

    ImageView edit;
    ImageView back;
    ImageView refresh;
    ProgressBar eat_pro;
    ProgressBar eat_pro1;
    String newsTypeID;
    TextView titleTextView;
    RelativeLayout layout;

    /**
     * Image loader created in onAttach; it displays the first image of each card.
     */
    private FinalBitmap fb;
    /**
     * Set in onAttach from getActivity() and used for toasts, for inflating cards and for the
     * adapter.
     */
    private Activity mc;
    private int position;
    CardAdapter myBaseAdapter;
    /**
     * Replaced on each successful load. Card click listeners read it when tapped, not when they
     * are built.
     */
    List<NewsTitle> list = new ArrayList<NewsTitle>();
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams param;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View cardView = inflater.inflate(R.layout.activity_card, container,
                false);

        mViewPager = (VerticalViewPager) cardView.findViewById(R.id.id_viewpager);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

        back = (ImageView) cardView.findViewById(R.id.eat_back);
        layout = (RelativeLayout) cardView.findViewById(R.id.eat_layout);
        eat_pro = (ProgressBar) cardView.findViewById(R.id.eat_pro);
        eat_pro1 = (ProgressBar) cardView.findViewById(R.id.eat_pro1);
        titleTextView = (TextView) cardView.findViewById(R.id.eat_text);
        refresh = (ImageView) cardView.findViewById(R.id.eat_refresh);
        // The arguments must be set before the view is created; a null bundle here throws.
        newsTypeID = getArguments().getString("categoryId");
        titleTextView.setText(getArguments().getString("categoryName"));

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back closes the hosting CardActivity.
                getActivity().finish();

            }
        });

        // The request is asynchronous, so the view is returned at once and the pages appear when
        // the response arrives.
        getNewsTitle();
        return cardView;
    }

    // 异步访问网络，动态增加条目
    public void getNewsTitle() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCESS_CODE");
        // The category id comes from the arguments read in onCreateView, so getNewsTitle must not
        // run before that.
        params.put("categoryId", newsTypeID);

        client.post("http://news-api.example/APP/api1_0/News/list", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        // Only status 200 is handled; any other success code leaves the pager and
                        // progress bars as they are.
                        if (arg0 == HttpStatus.SC_OK) {
                            String str = new String(arg2);
                            System.out.println("响应内容" + str);
                            // An empty body counts as a failure: the failure toast is shown and
                            // the progress bars stay visible.
                            if (!TextUtils.isEmpty(str)) {
                                Toast.makeText(mc, "加载成功", Toast.LENGTH_SHORT).show();
                                // Rows are taken from the "Rows" key of the JSON body.
                                list = JsonTools.convert2ListNewsTitle("Rows", str);
                                myBaseAdapter = new CardAdapter(mc, list);
                                mImageViews.clear();
                                // A page for each row. With no row the pager gets no adapter,
                                // but the progress bars are still hidden.
                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {

                                        position = i;
                                        // A final copy of i is needed because the click listener
                                        // below runs later and must know which row it belongs to;
                                        // for the third card, index is 2.
                                        final int index = i;
                                        param = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);

                                        // The field is overwritten on each pass, but every pass
                                        // sets it from the same activity, so the context the click
                                        // listeners use later is that activity.
                                        inflater = mc.getLayoutInflater();
                                        View addview = inflater.inflate(R.layout.card_layout, null);
                                        TextView titleView = (TextView) addview.findViewById(R.id.complex_title);
                                        SmartImageView newsImage = (SmartImageView) addview.findViewById(R.id.complex_newsimage);
                                        TextView time = (TextView) addview.findViewById(R.id.complex_time);
                                        time.setText(list.get(i).getCreatedtime());
                                        titleView.setText(list.get(i).getNewsTitle());
                                        
                                        if(list.get(i).getImageNum()>0){
                                        	  // The image URL is the row's base path followed by
                                        	  // the first image's name; for example, base path
                                        	  // img/ and name a.jpg give img/a.jpg. Rows without
                                        	  // images keep the view's default.
                                        	  fb.display(newsImage, list.get(i).getBasePath()+list.get(i).getImagelist().get(0).getImageName());
                                        }

                                        // Each card is wrapped in its own full-size LinearLayout,
                                        // and that layout becomes the page object.
                                        mLinearLayout = new LinearLayout(mc);
                                        mLinearLayout.addView(addview, param);

                                        // The page list is cleared before each load, so it holds
                                        // only this load's pages.
                                        mImageViews.add(mLinearLayout);
                                        addview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(
                                                        inflater.getContext(),
                                                        NewsContentActivity.class);
                                                intent.putExtra("newsId", list
                                                        .get(index)
                                                        .getNewsID());
                                                inflater.getContext()
                                                        .startActivity(intent);
                                            }
                                        });
                                    }

                                    // A new adapter is set after every load, so the pager restarts
                                    // from the rebuilt list.
                                    mViewPager
                                            .setAdapter(new PagerAdapter() {

                                                @Override
                                                public Object instantiateItem(
                                                        ViewGroup container,
                                                        int position) {

                                                    // The page view itself is returned as the key
                                                    // object, which lets isViewFromObject compare by
                                                    // identity.
                                                    container.addView(mImageViews
                                                            .get(position));
                                                    return mImageViews
                                                            .get(position);
                                                }

                                                @Override
                                                public void destroyItem(
                                                        ViewGroup container,
                                                        int position,
                                                        Object object) {
                                                    // Removes the same view that instantiateItem added
                                                    // for that position.
                                                    container
                                                            .removeView(mImageViews
                                                                    .get(position));
                                                }

                                                @Override
                                                public boolean isViewFromObject(
                                                        View view,
                                                        Object object) {
                                                    return view == object;
                                                }

                                                @Override
                                                public int getCount() {
                                                    // Reads the live list size, so it matches the pages
                                                    // built by the most recent load.
                                                    return mImageViews.size();
                                                }
                                            });
                                }

                                eat_pro.setVisibility(View.GONE);
                                eat_pro1.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(mc, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                            byte[] arg2, Throwable arg3) {
                        // Network or HTTP errors only show a toast; the progress bars stay
                        // visible.
                        Toast.makeText(mc, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new FinalBitmap is created on every attach.
        mc = getActivity();
        fb = FinalBitmap.create(mc);
    }

}
