// Stand-in for the bitmapfun sample's ImageFetcher (not served by any registry): loading is handed
// on to Universal Image Loader.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFetcher {

	private ImageCache mImageCache;
	private int mLoadingImage;
	private boolean mExitTasksEarly;

	public ImageFetcher(Context context, int imageSize) {
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/** While set, no new loads are started. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void loadImage(String url, ImageView imageView) {
		if (!mExitTasksEarly) {
			ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
					.showImageOnLoading(mLoadingImage).cacheInMemory(true).cacheOnDisk(true).build());
		}
	}
}
