/*
 * Downloads the APK at apkUrl on a new thread while a dialog with a horizontal progress bar is
 * showing, then hands the file to the package installer. showDownloadDialog must run first,
 * because it builds the dialog and progress bar that downloadApk later updates. Progress, the
 * final dismiss and the install intent are posted to a main-looper handler, since views may only
 * be touched on the UI thread. The dialog's cancel button only sets interceptFlag, and the read
 * loop checks that flag before each 1 KB read.
 */
package com.belberix.shnews.home.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载新版本APK（带进度、可取消），下完交给安装程序 */
public class UpdateManager {

	private Context mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Written on the UI thread by the cancel button and read by the download thread; volatile
	 * makes that write visible there.
	 */
	private volatile boolean interceptFlag;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
					}
				}).create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		File apkFile = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File dir = mContext.getExternalFilesDir(null);
			// getExternalFilesDir returns null when shared storage isn't available, so the cache
			// dir is used instead; each download rewrites the same file name.
			File file = new File(dir != null ? dir : mContext.getCacheDir(), "shnews.apk");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			while (!interceptFlag && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				// Computed in long so count*100 can't overflow int on files past about 21 MB; for
				// example, 512000 of 1024000 bytes gives 50. An unknown length (-1) shows 0.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			// A cancel, like an IOException, leaves apkFile null, so the task posted below only
			// dismisses the dialog.
			if (!interceptFlag) {
				apkFile = file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		final File done = apkFile;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				downloadDialog.dismiss();
				if (done != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(done),
							"application/vnd.android.package-archive");
					mContext.startActivity(intent);
				}
			}
		});
	}
}
