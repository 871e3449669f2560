/*
 * Shows a splash screen while the app settings load, then moves on to MainActivity. onCreate reads
 * the isNotificate flag from the "passwordFile" preferences, which defaults to true. When the flag
 * is set, it schedules a repeating alarm that starts NotificateService, then posts to the settings
 * endpoint. A 200 response, with or without a body, and a failed request all call
 * delayedStartMainActivity. That method opens MainActivity after two seconds and finishes the
 * splash.
 */
package com.belberix.shnews.home.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.AppSetting;
import com.belberix.shnews.home.service.NotificateService;
import com.belberix.shnews.home.utils.JsonTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class SplashActivity extends Activity {
	private ImageView iv_background_image;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private boolean isNotificate;
	private AppSetting appSetting;
	private AlarmManager alarmManager;
	private SharedPreferences sp;
	/**
	 * Base directory for setPicToView; the JPEG file name is appended directly to this string.
	 */
	private static String path="/sdcard/szxxs/appsetting";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		iv_background_image=(ImageView)findViewById(R.id.iv_background_image);
		isNotificate=sp.getBoolean("isNotificate", true);
		if (isNotificate) {
			// A trigger time of 0 is already past, so the alarm fires at once and then every 60000
			// ms (1000*60), waking the device each time.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000*60,
					PendingIntent.getService(this, 0, new Intent(this, NotificateService.class), 0));
		}
		getAppSetting();
	}

	public void getAppSetting()
	{
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("acccode","YOUR_ACCCODE");
		client.post("http://api.example/APP/api1_0/Setting/Item", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(statusCode==200){
					String responseMsg=new String(responseBody);
					System.out.println("系统设置响应内容"+responseMsg);
					if(!TextUtils.isEmpty(responseMsg)){
						// The parsed setting is kept in a field but is only printed below before
						// navigation starts.
						appSetting=JsonTools.convert2AppSetting(responseMsg);
						System.out.println("集合大小"+appSetting.getFirstImage());
						delayedStartMainActivity();
					}else{
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
						delayedStartMainActivity();
					}
			}

		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Navigation still goes ahead on failure, so the splash never stays open because of a
			// network error.
			Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			delayedStartMainActivity();
		}
		});
	   
	}

	 public void delayedStartMainActivity()
	 {
	    // Timer runs its task on its own background thread; the task cancels the timer after its
	    // single run so that thread ends.
	    final Timer localTimer = new Timer();
	    TimerTask task = new TimerTask()
	    {
	      public void run()
	      {
	        SplashActivity.this.startMainActivity();
	        localTimer.cancel();
	      }
	    };
	    // 2000 ms delay, so the splash stays visible for at least two seconds after the response
	    // arrives.
	    localTimer.schedule(task, 2000L);
	  }

	  public void startMainActivity()
	  {
	    Intent localIntent = new Intent(this, MainActivity.class);
	    startActivity(localIntent);
	    // Finishing the splash removes it from the back stack, so Back from MainActivity does not
	    // return here.
	    finish();
	  }
		private void setPicToView(Bitmap mBitmap) {
			// The file is written only when external storage is mounted; otherwise the bitmap is
			// dropped silently.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(path);
				file.mkdirs();
				String photoPath = path + "firstImage.jpg";
				FileOutputStream b = null;
				try {
					b = new FileOutputStream(photoPath);
					// Quality 100 is the highest JPEG quality; a FileNotFoundException leaves b
					// null and nothing is written.
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Flush and close run in finally, so the stream is released even when compress
					// throws.
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
}
