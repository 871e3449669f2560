/*
 * Shows one page of navigation tiles in a grid and opens the screen that each tile points to. The
 * page number comes from the arguments set by the int constructor. getListAction posts that number
 * with a page size of six, parses the "Rows" of a 200 response into Navigator items and gives them
 * to a MainGridAdapter. A tap reads the tapped Navigator's ntype and style to choose the activity
 * and its extras. The host activity must implement GetCategroylist, because onAttach casts it and
 * a Submission tap asks it for the category map.
 */
package com.belberix.shnews.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.MainGridAdapter;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.CardActivity;
import com.belberix.shnews.home.view.EamilActivity;
import com.belberix.shnews.home.view.HomeActivity;
import com.belberix.shnews.home.view.LinkActivity;
import com.belberix.shnews.home.view.NewsContentActivity;
import com.belberix.shnews.home.view.NewsListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 主界面显示导航的fragment
 */
@SuppressLint("ValidFragment")
public class DummySectionFragment extends Fragment {

    /**
     * Refilled from the host on each Submission tap and sent on to EamilActivity.
     */
    HashMap<String, String> cidl = new HashMap<String, String>();
    private GridView gv_dummy_main;

    // 导航模块数据
    List<Navigator> navigators = new ArrayList<Navigator>();
    // 当前页数
    private int curPageNum = 1;
    // 导航模块适配器
    MainGridAdapter adapter;
    private GetCategroylist categorylist;

    /**
     * Implemented by the host activity; getCategroy returns the map that a Submission tap forwards
     * as a serializable extra.
     */
    public interface GetCategroylist {
        public HashMap<String, String> getCategroy();
    }

    /**
     * getArguments() is null for a fragment built this way, so getListAction depends on the int
     * constructor having run.
     */
    public DummySectionFragment() {
    }

    @SuppressLint("ValidFragment")
    public DummySectionFragment(int i) {
        // This page number is sent as the page parameter of the navigator request. It is kept in
        // the arguments so a recreated fragment asks for the same page.
        Bundle args = new Bundle();
        args.putInt("page", i);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement GetCategroylist.
        categorylist = (GetCategroylist) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dummy, container,
                false);
        gv_dummy_main = (GridView) rootView.findViewById(R.id.gv_dummy_main);

        gv_dummy_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // getItemAtPosition returns the adapter's item, so this cast relies on
                // MainGridAdapter returning Navigator objects.
                Navigator n = (Navigator) gv_dummy_main
                        .getItemAtPosition(position);
                String style = n.getStyle();
                String ntype = n.getNtype();

                Bundle bu = new Bundle();

                // Category tiles open CardActivity when the style is exactly "CARD" and
                // NewsListActivity otherwise; both get the tile's content as categoryId. The
                // comparison is case-sensitive, so "card" opens the list screen. A tile whose
                // ntype matches none of the branches does nothing.
                if ("Category".equals(ntype)) {
                    if ("CARD".equals(style)) {
                        Intent intent = new Intent(getActivity(),
                                CardActivity.class);
                        intent.putExtra("categoryId", n.getContent());
                        intent.putExtra("categoryName", n.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                NewsListActivity.class);
                        intent.putExtra("categoryId", n.getContent());
                        intent.putExtra("categoryName", n.getName());
                        startActivity(intent);
                    }
                } else if ("Home".equals(ntype)) {
                    Intent intent = new Intent(getActivity(),
                            HomeActivity.class);
                    // Home passes the tile's id, not its content, as categoryId.
                    intent.putExtra("categoryId", n.getId());
                    intent.putExtra("categoryName", n.getName());
                    startActivity(intent);
                } else if ("News".equals(ntype)) {
                    Intent intent = new Intent(getActivity(),
                            NewsContentActivity.class);
                    intent.putExtra("newsId", n.getContent());
                    startActivity(intent);
                } else if ("Link".equals(ntype) || "Map".equals(ntype)) {
                    Log.e("content", String.valueOf(n.getContent()));
                    // The link opens only if content is non-null, non-empty and not the literal
                    // text "null"; otherwise the tap does nothing.
                    if (n.getContent() != null && !"".equals(n.getContent())
                            && !"null".equals(n.getContent())) {
                        Intent intent = new Intent(getActivity(),
                                LinkActivity.class);
                        intent.putExtra("link", n.getContent());
                        intent.putExtra("categoryName", n.getName());
                        startActivity(intent);
                    }
                } else if ("Submission".equals(ntype)) {
                    Intent intent = new Intent(getActivity(), EamilActivity.class);
                    intent.putExtra("newsId", n.getContent());
                    cidl = categorylist.getCategroy();
                    // HashMap is Serializable, so the map can travel in the bundle under "real";
                    // the bundle itself is added as the extra "realbu".
                    bu.putSerializable("real", cidl);
                    intent.putExtra("realbu", bu);

                    startActivity(intent);
                } 

            }
        });

        getListAction();

        return rootView;
    }

    /**
     * Runs once per onCreateView; the grid stays empty until the asynchronous response arrives.
     */
    private void getListAction() {
        curPageNum = getArguments().getInt("page");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCESS_CODE");
        params.put("page", curPageNum + "");
        // pageSize is fixed at six for every page.
        params.put("pageSize", "6");
        Log.e("NEWS",
                "http://news-api.example/APP/api1_0/Navigator/list?page="
                        + curPageNum);
        client.post("http://news-api.example/APP/api1_0/Navigator/list", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        // Only status 200 is handled. A non-empty body replaces both the list and
                        // the adapter, so the grid shows only the newest response.
                        if (arg0 == HttpStatus.SC_OK) {
                            String str = new String(arg2);
                            System.out.println("响应内容" + str);
                            if (!TextUtils.isEmpty(str)) {
                                Toast.makeText(getActivity(), "加载成功",
                                        Toast.LENGTH_SHORT).show();
                                // Navigators are taken from the "Rows" key of the JSON body.
                                navigators = JsonTools.convert2ListNavigatorList(
                                        "Rows", str);
                                System.out.println("集合大小" + navigators.size());
                                adapter = new MainGridAdapter(getActivity(),
                                        navigators);
                                gv_dummy_main.setAdapter(adapter);
                            } else {
                                Toast.makeText(getActivity(), "加载失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                            byte[] arg2, Throwable arg3) {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() returns null, so the toast is skipped in that case.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
