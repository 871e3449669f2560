/*
 * Supplies the grid cells for a list of Navigator items, each showing the item's picture, loaded
 * from a URL, and its name. New cells are inflated once, and their image and text views are cached
 * in a ViewHolder stored as the view's tag. Recycled cells reuse that holder and are rebound.
 */
package com.belberix.shnews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SuzhouNews.image.SmartImageView;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.Navigator;

import java.util.List;

/**
 * Main页面上的GridView的适配器
 */
public class MainGridAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes the caller makes to this list appear after the next refresh.
	 */
	private List<Navigator> navigators;
	private LayoutInflater mLayoutInflater;

	public MainGridAdapter(Context context, List<Navigator> n) {
		navigators = n;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return navigators.size();

	}

	@Override
	public Object getItem(int position) {
		return navigators.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a new cell pays for inflation and view lookups; a recycled cell keeps its holder in
		// the tag.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.fragment_dummy_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (SmartImageView) convertView
					.findViewById(R.id.iv_dummy_item_image);
			holder.textView = (TextView) convertView
					.findViewById(R.id.iv_dummy_item_title);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Both fields are overwritten on every bind, so a recycled cell never shows the previous
		// item's picture or name.
		holder.imageView.setImageUrl(navigators.get(position)
				.getPicture());
		holder.textView.setText(navigators.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		SmartImageView imageView;
		TextView textView;
	}

}
