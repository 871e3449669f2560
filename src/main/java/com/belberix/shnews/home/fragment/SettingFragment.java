/*
 * Settings screen inside the main activity. It shows the notification switch state and the app
 * cache size, and handles taps: it opens the about and brightness screens, clears the cache,
 * checks for a new version, or shares the app through the WeChat SDK. onAttach stores the host as
 * a MainActivity and registers the WeChat API before any view exists, so the share dialog built
 * later can send requests through the same api object. The version check posts to a server
 * asynchronously and turns the returned code into a toast or an update dialog.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belberix.shnews.home.utils.DataCleanManager;
import com.belberix.shnews.home.utils.UpdateManager;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.self.view.Screen_LuminanceActivity;
import com.belberix.shnews.self.view.Set_about1Activity;
import com.zf.iosdialog.widget.AlertDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Created and registered in regToWX during onAttach; showShareMenuDialog sends both kinds of
	 * share request through it, so it must be set before the menu is shown.
	 */
	private IWXAPI api;
	TextView about, cachesize;
	RelativeLayout saoyisao, wifi, screenlight, textsize, inform, liuliang,
			clean, fankui, checknew, share, autoshare;
	private SharedPreferences sp;
	private Handler handler;
	ImageView iv_setting_receive_notificate_status;
	private MainActivity ma;
	private String newver = null;

	/**
	 * Builds the API handle for this app id and registers the same id; sharing relies on this
	 * registration having run first.
	 */
	private void regToWX() {
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity or this cast throws ClassCastException; ma is later the
		// context for toasts, dialogs and cache lookups.
		ma = (MainActivity) activity;
		// 注册openapi
		regToWX();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_set, container,
				false);
		sp = getActivity().getSharedPreferences("passwordFile",
				getActivity().MODE_PRIVATE);
		iv_setting_receive_notificate_status = (ImageView) rootView
				.findViewById(R.id.iv_setting_receive_notificate_status);
		// "isNotificate" defaults to true when it has never been stored, so a fresh install shows
		// the switch as on.
		if (sp.getBoolean("isNotificate", true)) {
			iv_setting_receive_notificate_status
					.setImageResource(R.drawable.log_switch_on);
		} else {
			iv_setting_receive_notificate_status
					.setImageResource(R.drawable.log_switch_off);
		}

		about = (TextView) rootView.findViewById(R.id.set_about);
		about.setOnClickListener(this);

		textsize = (RelativeLayout) rootView.findViewById(R.id.set_textsize);
		textsize.setOnClickListener(this);
		screenlight = (RelativeLayout) rootView
				.findViewById(R.id.set_screenlight);
		screenlight.setOnClickListener(this);
		clean = (RelativeLayout) rootView.findViewById(R.id.set_clean);
		clean.setOnClickListener(this);

		cachesize = (TextView) rootView.findViewById(R.id.textView20);
		cachesize.setOnClickListener(this);
		checknew = (RelativeLayout) rootView.findViewById(R.id.set_checknew);
		checknew.setOnClickListener(this);

		share = (RelativeLayout) rootView.findViewById(R.id.set_share);
		share.setOnClickListener(this);

		// A failure while computing the cache size is only printed, and the label keeps its
		// previous text.
		try {
			cachesize.setText(DataCleanManager.getCacheSize(ma.getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;

	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {

		case R.id.set_about:
			intent = new Intent();
			intent.setClass(getActivity(), Set_about1Activity.class);
			startActivity(intent);
			break;

		case R.id.set_screenlight:
			intent = new Intent(getActivity(), Screen_LuminanceActivity.class);
			startActivity(intent);
			break;
		case R.id.set_checknew:
			getVersionSetting();
			break;
		// Clears first and then reads the size back, so the label shows what is left after
		// cleaning.
		case R.id.set_clean:

			DataCleanManager.cleanInternalCache(ma.getApplication());
			try {
				cachesize.setText(DataCleanManager.getCacheSize(ma
						.getApplication()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.set_share:
			showShareMenuDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the access code and version key as form fields. The response handler runs
	 * asynchronously, so this method returns at once and all feedback comes from the callbacks.
	 */
	public void getVersionSetting() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("versionkey", "YOUR_VERSION_KEY");

		client.post("http://dev.newsportal.example/appio/checkversion", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseMsg = new String(responseBody);
						System.out.println("系统设置响应内容" + responseMsg);
						try {
							JSONObject jsonObject = new JSONObject(responseMsg);
							// optInt yields 0 when "code" is missing or not numeric, so such a
							// reply gets the same "parameter error" toast as an explicit 0. Code 1
							// means already up to date, and code 2 carries the download address in
							// "adr". Any other value gives no feedback.
							int backcode = jsonObject.optInt("code");
							if (backcode == 0) {
								Toast.makeText(ma, "参数异常", Toast.LENGTH_SHORT)
										.show();
							} else if (backcode == 1) {
								Toast.makeText(ma, "已是最新版本",
										Toast.LENGTH_SHORT).show();
							} else if (backcode == 2) {
								// getString throws JSONException if "adr" is absent; the catch
								// below then shows the load-failure toast instead of the dialog.
								final String downloadUrl = jsonObject.getString("adr");
								showDailog(downloadUrl);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ma, "加载失败", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Reached when the request does not succeed; the user sees only a generic
						// "failed to connect to server" toast.
						Toast.makeText(ma, "连接服务器失败", Toast.LENGTH_SHORT).show();

					}
				});

	}

	/**
	 * Two-button prompt. The cancel listener does nothing itself, and confirm hands the download
	 * URL to UpdateManager, which shows its own download dialog.
	 */
	protected void showDailog(final String downloadUrl) {

		new AlertDialog(ma).builder().setTitle("更新提示").setMsg("有新的版本，是否立即更新")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UpdateManager updateManager = new UpdateManager(ma, downloadUrl);
						updateManager.showDownloadDialog();
					}
				}).show();
	}

	/**
	 * Item labels come from R.array.shareItem, and the chosen index picks the target: 0 sends to a
	 * chat session, 1 to the timeline, and any other index does nothing. Both targets get the same
	 * web page link with the app name as title and description.
	 */
	public void showShareMenuDialog() {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
		dialog.setTitle("分享到");

		dialog.setItems(getResources().getStringArray(R.array.shareItem),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:

							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = "http://newsportal.example/APP/WebSite/Home/Share/YOUR_ACCESS_CODE";

							// 用WXWebpageObject对象初始化一个WXMediaMessage对象
							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = "分享应用："
									+ getResources().getString(
											R.string.app_name);
							msg.description = "分享应用："
									+ getResources().getString(
											R.string.app_name);

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The current time in milliseconds becomes the transaction id, so each
							// tap produces a distinct request string unless two taps land in the
							// same millisecond.
							req.transaction = String.valueOf(System
									.currentTimeMillis());
							req.message = msg;
							// WXSceneSession targets a single chat; case 1 below differs only in
							// WXSceneTimeline and the ASCII colon in its description.
							req.scene = SendMessageToWX.Req.WXSceneSession;
							api.sendReq(req);

							break;
						case 1:

							WXWebpageObject webpage1 = new WXWebpageObject();
							webpage1.webpageUrl = "http://newsportal.example/APP/WebSite/Home/Share/YOUR_ACCESS_CODE";

							WXMediaMessage msg1 = new WXMediaMessage(webpage1);
							msg1.title = "分享应用："
									+ getResources().getString(
											R.string.app_name);
							msg1.description = "分享应用:"
									+ getResources().getString(
											R.string.app_name);

							SendMessageToWX.Req req1 = new SendMessageToWX.Req();
							req1.transaction = String.valueOf(System
									.currentTimeMillis());
							req1.message = msg1;
							req1.scene = SendMessageToWX.Req.WXSceneTimeline;
							api.sendReq(req1);

							break;
						default:
							break;
						}
					}
				});
		dialog.create().show();
	}

	/**
	 * Recomputes the cache size every time the fragment becomes visible, so the label is current
	 * again after the user returns from another screen.
	 */
	@Override
	public void onResume() {

		try {
			cachesize.setText(DataCleanManager.getCacheSize(ma.getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

}
