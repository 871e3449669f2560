/*
 * Sets up the process-wide ImageLoader once, when the application starts, with memory and disk
 * caching on for every displayImage call that passes no options of its own.
 */
package com.belberix.shnews.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 初始化ImageLoader，首页等界面调用displayImage之前必须完成。
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// init must run before any SmartImageView.setImageUrl call, because displayImage needs a
		// configured ImageLoader.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}
}
