/*
 * Shows search results as rows that display each NewsTitle's title, with its resume text placed in
 * the date field and the row image hidden. Every getView call inflates a new row and attaches a
 * new ViewHolder to it as a tag. The size counter starts at 20 and grows through setList, but
 * getCount takes its value from the list's own size.
 */
package com.belberix.shnews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SuzhouNews.image.SmartImageView;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.widget.MTextView;

import java.util.List;

public class NewSearchAdapter extends BaseAdapter {
	public List<NewsTitle> list = null;
	private Context context;
	/**
	 * Leaves list and context null, so getCount and getView need the two-argument constructor.
	 */
	public NewSearchAdapter() {
	}

	public NewSearchAdapter(Context context, List<NewsTitle> list) {
		this.list = list;
		this.context = context;
		this.size = 20;
	}

	public void setList(int size) {
		// Accumulates page sizes: after construction size is 20, and setList(20) makes it 40.
		this.size += size;
	}
    int size ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the context's system service on each call.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		ViewHolder holder = null;

		if (list.size() == 0) {
			// An empty holder is attached to the no-result view, so none of its fields are set.
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.noresult, null);
		} else {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.citynews_item1, null);
			holder.newsTime = (TextView) view.findViewById(R.id.my_item_date);
			holder.newsTitle = (MTextView) view
					.findViewById(R.id.my_item_title);
			holder.showImageView = (ImageView) view
					.findViewById(R.id.my_item_image);
			// INVISIBLE hides the image but keeps its space in the layout, so the text keeps the
			// position it would have beside an image.
			holder.showImageView.setVisibility(View.INVISIBLE);
			// The resume text is shown in the view that the layout names as a date.
			holder.newsTime.setText(list.get(position).getResume());
			holder.newsTitle.setMText(list.get(position).getNewsTitle());
		}
		view.setTag(holder);

		return view;
	}

	/**
	 * getView fills only newsTime, newsTitle and showImageView.
	 */
	public static class ViewHolder {
		public SmartImageView image1;
		public TextView newsTime;
		public MTextView newsTitle;

		public SmartImageView image2;
		public SmartImageView image3;
		public TextView numTextView;
		public ImageView showImageView;
	}
}
