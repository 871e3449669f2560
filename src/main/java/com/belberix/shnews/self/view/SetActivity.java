/*
 * Settings screen that registers a WeChat API handle and fetches the server's app version into
 * newver. It also shows the cache size, refreshed in onCreate and again in onResume, and a
 * notification switch drawn from the "isNotificate" preference, which defaults to true. Clicks
 * open the about page, the screen-brightness page or a share dialog that sends the app's web link
 * to a WeChat chat or timeline. The static setIsNotificate flips that preference and either
 * schedules or cancels a repeating alarm that starts NotificateService, so other screens can use
 * the same toggle.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.AppSetting;
import com.belberix.shnews.home.service.NotificateService;
import com.belberix.shnews.home.utils.DataCleanManager;
import com.belberix.shnews.home.utils.JsonTools;

import org.apache.http.Header;

public class SetActivity extends Activity implements OnClickListener {
	TextView about;
	RelativeLayout textsize, checknew, wifi, screenlight, liuliang, autoshare,
			inform, share, saoyisao, fankui, clean;
	TextView cachesize;
	 private AlarmManager alarmManager;
	ImageView iv_setting_receive_notificate_status;
	private SharedPreferences sp;
	private IWXAPI api;

	/**
	 * Version string from the settings endpoint; stays null until getAppSetting gets a non-empty
	 * 200 response.
	 */
	private String newver = null;

	private Handler handler;

	/**
	 * Must run before showShareMenuDialog uses api; onCreate calls it first, before any click can
	 * reach the share item.
	 */
	private void regToWX() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		regToWX();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
        
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		getAppSetting();
		iv_setting_receive_notificate_status = (ImageView) this
				.findViewById(R.id.iv_setting_receive_notificate_status);
		boolean isNotificate = sp.getBoolean("isNotificate", true);
		if (isNotificate) {
			iv_setting_receive_notificate_status
					.setImageResource(R.drawable.log_switch_on);
		} else {
			iv_setting_receive_notificate_status
					.setImageResource(R.drawable.log_switch_off);
		}

		findViewById(R.id.set_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		about = (TextView) this.findViewById(R.id.set_about);
		about.setOnClickListener(this);

		textsize = (RelativeLayout) findViewById(R.id.set_textsize);
		textsize.setOnClickListener(this);
		screenlight = (RelativeLayout) findViewById(R.id.set_screenlight);
		screenlight.setOnClickListener(this);
		checknew = (RelativeLayout) findViewById(R.id.set_checknew);
		checknew.setOnClickListener(this);
		cachesize = (TextView) findViewById(R.id.textView20);
		// getCacheSize may throw; the exception is only printed, so the screen still opens with
		// the layout's default text.
		try {
			cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		share = (RelativeLayout) findViewById(R.id.set_share);
		share.setOnClickListener(this);
	}

	
	/**
	 * Instance entry point for the layout's onClick attribute, delegating to the static toggle
	 * with this activity as context.
	 */
	public void setIsNotificate(View view) {
		setIsNotificate(this, view);
	}

	/**
	 * activity_set的推送开关（android:onClick），SettingFragment所在的MainActivity也调用这里
	 */
	public static void setIsNotificate(Context context, View view) {
		
		ImageView iv_notificate_status = (ImageView) view;
		SharedPreferences sp = context.getSharedPreferences("passwordFile", MODE_PRIVATE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		boolean isNotificate = sp.getBoolean("isNotificate", true);
		SharedPreferences.Editor editor = sp.edit();
		
		
		// The same service intent and request code 0 are used for both branches, so the
		// PendingIntent built when disabling matches the one scheduled when enabling and cancel()
		// can remove it.
		Intent intent=new Intent(context,NotificateService.class);
		
		PendingIntent pi = PendingIntent.getService(context, 0, intent, 0); 

		// Reads the current state and writes its opposite with commit(), which saves before
		// returning, then updates the switch image to match.
		if (isNotificate) {
			
			editor.putBoolean("isNotificate", false).commit();
			
			iv_notificate_status.setImageResource(R.drawable.log_switch_off);
			alarmManager.cancel(pi);
		
		} else {
			editor.putBoolean("isNotificate", true).commit();
			iv_notificate_status.setImageResource(R.drawable.log_switch_on);
			
			// A trigger time of 0 is already past, so the first alarm fires at once, then every
			// 1000*60 = 60000 ms, waking the device.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000*60, pi);

		}
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.set_about:
			Intent intent = new Intent();
			intent.setClass(SetActivity.this, Set_about1Activity.class);
			startActivity(intent);
			break;
		case R.id.set_screenlight:
			startActivity(new Intent(SetActivity.this,
					Screen_LuminanceActivity.class));
			break;


		case R.id.set_share:
			
			showShareMenuDialog();
			break;

		}
	}

	/**
	 * Only a 200 response with a body updates newver; an empty body shows a load-failure toast, a
	 * failed connection shows a server-connection toast, and other status codes pass silently.
	 */
	public void getAppSetting() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");

		String url = "http://api.example/APP/api1_0/Setting/Item";
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {

				if (statusCode == 200) {
					String body_resp = new String(body);
					System.out.println("系统设置响应内容" + body_resp);
					if (!TextUtils.isEmpty(body_resp)) {

						// The freshly built AppSetting is immediately replaced by the parsed
						// result; only its version is kept.
						AppSetting setting = new AppSetting();
						setting = JsonTools.convert2AppSetting(body_resp);

						newver = setting.getVersion();

					} else {

						Toast.makeText(SetActivity.this, "加载失败",
								Toast.LENGTH_SHORT).show();
					}

				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				Toast.makeText(SetActivity.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();

			}
		});

	};

	
	
	/**
	 * Items come from R.array.shareItem; index 0 shares to a WeChat chat, index 1 to the timeline,
	 * and any other index does nothing.
	 */
	public void showShareMenuDialog() {
		Builder builder = new AlertDialog.Builder(this);

		String[] shareItem = this.getResources().getStringArray(
				R.array.shareItem);

		builder.setTitle("分享到");
		builder.setItems(shareItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0: {

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = "http://api.example/APP/WebSite/Home/Share/YOUR_ACCCODE";
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = "分享应用："
							+ getResources().getString(R.string.app_name);
					msg.description = "分享应用："
							+ getResources().getString(R.string.app_name);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction id, giving each
					// share request its own value.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}
					break;
				case 1: {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = "http://api.example/APP/WebSite/Home/Share/YOUR_ACCCODE";
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = "分享应用："
							+ getResources().getString(R.string.app_name);
					msg.description = "分享应用:"
							+ getResources().getString(R.string.app_name);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}
					break;

				}

			}
		});
		builder.create().show();
	}

	/**
	 * Recomputed on every return to this screen, so a cache cleared elsewhere shows its new size.
	 */
	@Override
	protected void onResume() {
		try {
			cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
