/*
 * Shows the page given in the "link" extra in a WebView, with the "categoryName" extra as its
 * title, and keeps link navigation inside the view. The back key steps back through the WebView
 * history before leaving, and the back icon finishes with a slide-out animation.
 */
package com.belberix.shnews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberix.shnews.R;

public class LinkActivity extends Activity implements View.OnClickListener {
	ImageView back;
	TextView title;
	WebView wb;
	private String categroyname;
	private String link;
	private String categroyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_link);
		title = (TextView) findViewById(R.id.activity_link_text);
		wb = (WebView) findViewById(R.id.activity_link_webview);
		back = (ImageView) findViewById(R.id.activity_link_fragment_back);
		back.setOnClickListener(this);
		Intent intent = getIntent();
		categroyname = intent.getStringExtra("categoryName");
		link = intent.getStringExtra("link");
		title.setText(categroyname);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setBlockNetworkImage(false); // 解决图片不显示
		wb.getSettings().setBlockNetworkLoads(false);// 解决图片不加载
		wb.getSettings().setDomStorageEnabled(true);
		wb.getSettings().setUseWideViewPort(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小方法1
		wb.getSettings().setBuiltInZoomControls(true);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the URL in this view and returning true keeps followed links inside the
				// activity.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}
		});
		wb.loadUrl(link);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back in page history when history exists; otherwise default handling
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wb.canGoBack()) { // 表示按返回键
			wb.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_link_fragment_back:
			// Finishes first, then sets the exit animation for the closing transition.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

}
