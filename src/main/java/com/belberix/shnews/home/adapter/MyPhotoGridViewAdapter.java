/*
 * Adapter that builds a new square ImageView for each MyPhotoModel and shows its bitmap,
 * center-cropped. Each call makes a new view, so convertView is never reused.
 */
package com.belberix.shnews.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belberix.shnews.home.bean.MyPhotoModel;

import java.util.List;

/**
 * 投稿照片网格：每项显示照片的缩略图，最后一项是调用者放入的添加图片
 */
public class MyPhotoGridViewAdapter extends BaseAdapter {
	List<MyPhotoModel> list;
	private Context context;

	public MyPhotoGridViewAdapter(Context context, List<MyPhotoModel> list, boolean editable) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 80 dp converted to pixels: on a density 2.0 screen that is 160 px a side, and the cast
		// drops any fraction.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		ImageView imageView = new ImageView(context);
		// AbsListView.LayoutParams is the parameter type a GridView expects from its children.
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(list.get(position).getBitmap());
		return imageView;
	}
}
