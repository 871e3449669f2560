// Stand-in for the bitmapfun sample's ImageCache (not served by any registry): the caching itself
// is Universal Image Loader's; clearCaches empties its memory cache.
package com.example.android.bitmapfun.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageCache {

	public ImageCache(Context context, String uniqueName) {
	}

	public void clearCaches() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
