/*
 * Runs a keyword search against the news list service and shows the results. Tapping the search
 * view stores the trimmed input and calls searchNews, which posts it with the access code. A 200
 * response with a non-empty body replaces both the list field and the adapter on the list view
 * inside the pull-to-refresh widget. The row click listener reads the same list field, and the
 * back view closes the activity.
 */
package com.belberix.shnews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.NewsAdapter;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchActivity extends Activity implements View.OnClickListener{
	TextView search_back,search_tv;
	ListView search_listView;
	NewsAdapter adapter;
	List<NewsTitle> list=new ArrayList<NewsTitle>();
	EditText searchkey;
	/**
	 * Set by onClick just before searchNews runs; an empty input is still sent as an empty
	 * Keyword.
	 */
	private String searchInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		search_back=(TextView)findViewById(R.id.search_back);
		search_back.setOnClickListener(this);
		search_tv=(TextView)findViewById(R.id.search_search);
		search_tv.setOnClickListener(this);
		searchkey=(EditText)findViewById(R.id.search_content);
		search_listView=((PullToRefreshListView)findViewById(R.id.searchlistView1)).getRefreshableView();
		search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent(SearchActivity.this,NewsContentActivity.class);
				// Indexes the `list` field, which each successful search replaces together with
				// the adapter, so a position always refers to the list the current adapter was
				// built from. activity_search's list is shared with SercherFragment, whose
				// pull-to-refresh header row comes first.
				i.putExtra("newsId", list.get(position - 1).getNewsID());
				startActivity(i);
			}
		});
	}
	
	    private void searchNews()
		{
			// A new client is made for each search; the handler's callbacks show Toasts and set
			// the adapter, so they must run on the UI thread.
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("acccode","YOUR_ACCCODE");
			params.put("Keyword", searchInput);
			client.post("http://api.example/APP/api1_0/News/list", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// A success callback with any other status code changes nothing and shows no
					// message.
					if(statusCode==200){
						String responseMsg=new String(responseBody);
						System.out.println("搜索响应内容"+responseMsg);
						if(!TextUtils.isEmpty(responseMsg)){
								Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
								// A new list object replaces the old one instead of being filled,
								// which is why a new adapter is built on the next line.
								list=JsonTools.convert2ListNewsTitle("Rows",responseMsg);
								System.out.println("集合大小"+list.size());
								adapter=new NewsAdapter(SearchActivity.this,list,0);
								search_listView.setAdapter(adapter);
						}else{
							Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				}
			});
	   }
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			// searchInput must be set before searchNews, because the request reads the field
			// rather than taking a parameter.
			searchInput=searchkey.getText().toString().trim();
			searchNews();
			break;
		}
	}

}
