/*
 * Each start posts one request for page 1 of the news list and parses its Rows array. Each item
 * whose notice NoticeDao does not yet hold is stored and then shown as a notification keyed by the
 * hash of its news ID. The service stops itself in onFinish, whether the request succeeded or
 * failed, so each start lasts only as long as one request.
 */
package com.belberix.shnews.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.bean.Notice;
import com.belberix.shnews.home.db.NoticeDao;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.view.MainActivity;

import org.apache.http.Header;

/**
 * 由AlarmManager每分钟启动：取第一页新闻，没存过的存进tb_notice并发通知，点通知打开MainActivity进入该新闻
 */
public class NotificateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding returns no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("page", 1);
		client.post("http://api.example/APP/api1_0/News/list", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				NoticeDao dao = new NoticeDao(NotificateService.this);
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				for (NewsTitle news : JsonTools.convert2ListNewsTitle("Rows", new String(responseBody))) {
					Notice notice = new Notice();
					notice.setId(news.getNewsID());
					notice.setNewsId(news.getNewsID());
					notice.setTitle(news.getNewsTitle());
					notice.setContent(news.getResume());
					notice.setPushTime(news.getCreatedtime());
					// Checking before add keeps a news item that was already stored from being
					// notified again on a later run.
					if (!dao.isExist(notice)) {
						dao.add(notice);
						Intent main = new Intent(NotificateService.this, MainActivity.class);
						// Extras carried to MainActivity: flag set to true and the news ID under
						// mainid.
						main.putExtra("flag", true);
						main.putExtra("mainid", news.getNewsID());
						// The same hash is the PendingIntent request code and the notification id,
						// so each news ID gets its own intent and its own slot. If two IDs share a
						// hash, FLAG_UPDATE_CURRENT swaps in the newer extras and the newer
						// notification replaces the older one.
						int code = news.getNewsID().hashCode();
						Notification notification = new Notification.Builder(NotificateService.this)
								.setSmallIcon(android.R.drawable.stat_notify_chat)
								.setContentTitle(news.getNewsTitle())
								.setContentText(news.getResume())
								.setAutoCancel(true)
								.setContentIntent(PendingIntent.getActivity(NotificateService.this, code,
										main, PendingIntent.FLAG_UPDATE_CURRENT))
								.build();
						nm.notify(code, notification);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				// The library calls onFinish after either onSuccess or onFailure, so a failed
				// request also ends the service.
				stopSelf();
			}
		});
		// post is asynchronous, so this returns at once and the callbacks run later.
		return super.onStartCommand(intent, flags, startId);
	}
}
