/*
 * Shows one news article, given by the newsId extra, as the non-selectable header of a ListView
 * whose rows are that news's comments, with a box for posting a new comment. getNews fills the
 * header once from onCreate; getComments runs on every onResume, the first one included, and again
 * after each accepted comment. All requests share one AsyncHttpClient and send the userID kept in
 * the "passwordFile" preferences, which is null while nobody is logged in. A successful load sends
 * visit.broadcast.action and a successful post sends comment.broadcast.action, which other screens
 * can listen for.
 */
package com.belberix.shnews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.CommentAdapter;
import com.belberix.shnews.home.bean.Comment;
import com.belberix.shnews.home.bean.Image;
import com.belberix.shnews.home.bean.NewsContent;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.self.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 新闻详情：文章（标题、时间、作者、浏览数、正文和图片）是评论列表的头，底部可写评论
 */
public class NewsContentActivity extends Activity {
	String newsId;
	View header;
	EditText commentText;
	/**
	 * Shared with the adapter built in onCreate; getComments refills it in place so the adapter
	 * keeps seeing the same list object.
	 */
	List<Comment> comments = new ArrayList<Comment>();
	CommentAdapter adapter;
	AsyncHttpClient client = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_content);
		newsId = getIntent().getStringExtra("newsId");
		findViewById(R.id.news_content_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentText = (EditText) findViewById(R.id.news_content_edit);
		findViewById(R.id.news_content_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		ListView listView = (ListView) findViewById(R.id.news_content_list);
		header = getLayoutInflater().inflate(R.layout.news_content_header, listView, false);
		// Passing false makes the article header unclickable; it is added before setAdapter, which
		// older Android versions require for header views.
		listView.addHeaderView(header, null, false);
		adapter = new CommentAdapter(this, comments);
		listView.setAdapter(adapter);
		// Comments aren't requested here because onResume, which always follows onCreate, asks for
		// them.
		getNews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录回来后按新的用户重新读评论的点赞状态
		getComments();
	}

	/**
	 * Returns null until a login has stored userID; callers pass the value on as it is.
	 */
	private String getUserID() {
		return getSharedPreferences("passwordFile", MODE_PRIVATE).getString("userID", null);
	}

	public void getNews() {
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", newsId);
		params.put("userid", getUserID());
		client.post("http://api.example/APP/api1_0/News/Item", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// Any code other than "0" leaves the header empty after the toast, and no visit
				// broadcast is sent.
				if (!"0".equals(JsonTools.convert2Message("code", str))) {
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				NewsContent news = JsonTools.convert2mynews("target", str);
				((TextView) header.findViewById(R.id.news_content_title)).setText(news.getNewsTitle());
				((TextView) header.findViewById(R.id.news_content_time)).setText(news.getCreatedtime());
				((TextView) header.findViewById(R.id.news_content_author)).setText(news.getAuthor());
				((TextView) header.findViewById(R.id.news_content_visit)).setText("浏览 " + news.getVisitNum());
				// 正文后面接上全部图片：BasePath + ImageName
				String html = news.getContent();
				// Images follow in list order, each at full width; for example, base "/up/" and
				// name "a.jpg" give src "/up/a.jpg".
				for (Image image : news.getImagelist()) {
					html += "<p><img width=\"100%\" src=\"" + news.getBasePath() + image.getImageName() + "\"/></p>";
				}
				((WebView) header.findViewById(R.id.news_content_web)).loadDataWithBaseURL(null, html,
						"text/html", "UTF-8", null);
				sendBroadcast(new Intent("visit.broadcast.action"));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void getComments() {
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", newsId);
		params.put("userid", getUserID());
		// Only the first 20 comments are shown; no later page is requested.
		params.put("page", 1);
		params.put("pageSize", 20);
		client.post("http://api.example/APP/api1_0/Comment/list", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Clearing first makes this a replace rather than an append, so reloading after a
				// post or a resume doesn't duplicate rows.
				comments.clear();
				comments.addAll(JsonTools.convert2ListComment("Rows", new String(responseBody)));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void sendComment() {
		// The text is trimmed, so a comment of only spaces counts as empty.
		String content = commentText.getText().toString().trim();
		// Login is checked before the text, so a logged-out user goes to LoginActivity even with
		// an empty box; on return, onResume reloads the comments with the new userID.
		if (TextUtils.isEmpty(getUserID())) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", newsId);
		params.put("userid", getUserID());
		params.put("content", content);
		client.post("http://api.example/APP/api1_0/Comment/Add", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if ("0".equals(JsonTools.convert2Message("code", new String(responseBody)))) {
					Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
					// Clears the box, reloads the list so the new comment shows, then tells other
					// screens that a comment was added.
					commentText.setText("");
					getComments();
					sendBroadcast(new Intent("comment.broadcast.action"));
				} else {
					Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
