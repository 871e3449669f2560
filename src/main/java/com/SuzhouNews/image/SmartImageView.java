/*
 * An ImageView that hands its URL to the shared ImageLoader, which fetches and displays it; a null
 * or empty URL starts no load and leaves whatever image the view already shows.
 */
package com.SuzhouNews.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 通过ImageLoader加载网络图片的ImageView */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}
}
