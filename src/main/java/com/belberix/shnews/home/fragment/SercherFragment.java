/*
 * Searches news by keyword and pages through the results when the user pulls up. Tapping the
 * search view stores the trimmed keyword, clears the accumulated results and requests page 1, and
 * each pull-up advances page and requests again. Each successful response is parsed into list and
 * appended to listMore, then a new NewsAdapter over listMore is bound, so every page requested for
 * the keyword appears together.
 */
package com.belberix.shnews.home.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.NewsAdapter;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.NewsContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//搜索界面fragment
public class SercherFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    TextView search_back;
    TextView search_tv;
    EditText searchkey;
    PullToRefreshListView search_listView;
    NewsAdapter adapter;
    /**
     * Rows of the latest response only.
     */
    List<NewsTitle> list = new ArrayList<NewsTitle>();
    /**
     * All rows for the current keyword across the pages requested; item clicks index into this
     * list.
     */
    List<NewsTitle> listMore = new ArrayList<NewsTitle>();

    /**
     * A new dialog is shown for each request and dismissed in both callbacks.
     */
    private ProgressDialog pd = null;
    private int page = 1;
    private String pagesize = "10";
    private String searchInput;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_search,container, false);
        search_tv = (TextView) rootView.findViewById(R.id.search_search);
        search_tv.setOnClickListener(this);
        searchkey = (EditText) rootView.findViewById(R.id.search_content);
        search_listView = (PullToRefreshListView) rootView.findViewById(R.id.searchlistView1);
        search_listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        // Maps the tapped position to a listMore index by subtracting the one row counted ahead of
        // the results.
        search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("newsId", listMore.get(position - 1).getNewsID());
                startActivity(intent);
            }
        });

        search_listView.setOnRefreshListener(this);
        return rootView;
    }
    /**
     * Posts the current keyword and page with a page size of 10, sending the keyword as is even
     * when it is empty. Both callbacks dismiss the dialog and end the pull gesture, so the UI is
     * released even when the status is not 200 or the body is empty.
     */
    private void searchNews() {
        pd = ProgressDialog.show(getActivity(), "提示", "正在查询中...");
        // 开启网络请求
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCESS_CODE");
        params.put("Keyword", searchInput);
        params.put("page", page + "");
        params.put("pageSize", "10");
        client.post("http://news-api.example/APP/api1_0/News/Search", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
                        pd.dismiss();
                        search_listView.onRefreshComplete();
                        if (statusCode == 200) {
                            String responseMsg = new String(arg2);
                            System.out.println("搜索响应内容" + responseMsg);
                            if (!TextUtils.isEmpty(responseMsg)) {
                                list = JsonTools.convert3ListNewsTitle("Rows", responseMsg);
                                listMore.addAll(list);
                                System.out.println("集合大小" + list.size());
                                // Rebinding an adapter over listMore shows pages 1 through page
                                // together; for example, two 10-row pages leave 20 rows in
                                // listMore.
                                adapter = new NewsAdapter(getActivity(), listMore, 0);
                                search_listView.getRefreshableView().setAdapter(adapter);

                            } else {
                                Toast.makeText(getActivity(), "没有数据了!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        search_listView.onRefreshComplete();
                    }
                });

    }

        /**
         * A new search clears earlier results and restarts from page 1, so results for different
         * keywords never mix.
         */
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.search_search:
                    searchInput = searchkey.getText().toString().trim();
                    listMore.clear();
                    page = 1;
                    searchNews();
                    break;

                default:
                    break;
            }

        }

        /**
         * Left empty because the list allows only pull-up.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page is advanced before the request, so each pull asks for the page after the last
            // one requested.
            page++;
            searchNews();//搜索
        }

    }
