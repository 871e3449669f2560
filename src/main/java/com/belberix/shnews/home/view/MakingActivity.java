/*
 * Shows the first 20 news of the category given by the categoryId extra, titled with categoryName,
 * and opens NewsContentActivity with a row's news id when the row is tapped. getNews, called once
 * from onCreate, posts to News/list. On success it replaces the list field with the parsed "Rows"
 * and installs a new MakingAdapter over it; on failure it shows a toast.
 */
package com.belberix.shnews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.MakingAdapter;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 大图列表栏目（categoryId、categoryName），点一行打开该新闻
 */
public class MakingActivity extends Activity {
	ListView listView;
	/**
	 * The click listener reads this field at click time, so after getNews replaces it, row
	 * positions index the same list the adapter shows.
	 */
	List<NewsTitle> list = new ArrayList<NewsTitle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_making);
		((TextView) findViewById(R.id.making_title)).setText(getIntent().getStringExtra("categoryName"));
		findViewById(R.id.making_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.making_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MakingActivity.this, NewsContentActivity.class);
				// The list has no header rows, so position maps straight to the list index.
				intent.putExtra("newsId", list.get(position).getNewsID());
				startActivity(intent);
			}
		});
		getNews();
	}

	public void getNews() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("categoryId", getIntent().getStringExtra("categoryId"));
		// Only page 1 of 20 rows is ever requested; nothing here loads more.
		params.put("page", 1);
		params.put("pageSize", 20);
		client.post("http://api.example/APP/api1_0/News/list", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				list = JsonTools.convert2ListNewsTitle("Rows", new String(responseBody));
				listView.setAdapter(new MakingAdapter(MakingActivity.this, list));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// When the request fails the list stays empty and no adapter is set.
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
