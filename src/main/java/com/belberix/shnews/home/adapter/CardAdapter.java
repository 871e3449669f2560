/*
 * Adapter that inflates card_layout for each NewsTitle and fills in the title and creation time.
 * When the item has pictures, it also loads the first picture from the base path plus that
 * picture's file name.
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
import com.belberix.shnews.home.bean.NewsTitle;

import java.util.List;

/**
 * 卡片新闻：card_layout的标题、时间和第一张图片
 */
public class CardAdapter extends BaseAdapter {
	/**
	 * Package-visible and held by reference, so items the caller adds to this list appear after
	 * notifyDataSetChanged.
	 */
	List<NewsTitle> list;
	private LayoutInflater inflater;

	public CardAdapter(Context context, List<NewsTitle> list) {
		inflater = LayoutInflater.from(context);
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
		// A new row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.card_layout, parent, false);
		NewsTitle news = list.get(position);
		((TextView) view.findViewById(R.id.complex_title)).setText(news.getNewsTitle());
		((TextView) view.findViewById(R.id.complex_time)).setText(news.getCreatedtime());
		// ImageNum, not the list size, decides whether to load. With ImageNum 0 the image view
		// keeps whatever the layout gives it.
		if (news.getImageNum() > 0) {
			((SmartImageView) view.findViewById(R.id.complex_newsimage)).setImageUrl(
					news.getBasePath() + news.getImagelist().get(0).getImageName());
		}
		return view;
	}
}
