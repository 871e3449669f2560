/*
 * Renders NewsTitle items as video rows that show the title, creation time, comment and visit
 * counts, and a thumbnail. The thumbnail comes from the first entry of the image list when one
 * exists, and from the main picture otherwise. A new row is inflated on every getView call,
 * without reusing convertView.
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

public class MakingAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference and read directly by every adapter method.
	 */
	List<NewsTitle> list = null;
	private LayoutInflater inflater;

	public MakingAdapter(Context context, List<NewsTitle> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if(list.size() == 0 ){
			view = inflater.inflate(R.layout.noresult, null);
		}else{
		view = inflater.inflate(R.layout.video, null);
		TextView tv = (TextView) view.findViewById(R.id.vedio_title);
		SmartImageView smartImageView = (SmartImageView) view.findViewById(R.id.vedio_newsimage);
		TextView textView = (TextView) view.findViewById(R.id.vedio_time);
		// Despite its name, this view receives the comment count.
		TextView make_citynews_item2_lovenum = (TextView) view.findViewById(R.id.make_citynews_item2_lovenum);
		// This view receives the visit count.
		TextView make_citynews_item2_image = (TextView) view.findViewById(R.id.make_citynews_item2_image);
		textView.setText(list.get(position).getCreatedtime());
		tv.setText(list.get(position).getNewsTitle());
		// Counts above 999 are capped: 1500 shows "999+", while 999 shows "999".
		if(list.get(position).getCommentNum()>999){
		make_citynews_item2_lovenum.setText("999+");
		}
		else{
		make_citynews_item2_lovenum.setText(list.get(position).getCommentNum()+"");
		}
		// The visit count uses the same 999 cap as the comment count.
		if(list.get(position).getVisitNum()>999){
		make_citynews_item2_image.setText("999+");
		}else{
		make_citynews_item2_image.setText(list.get(position).getVisitNum()+"");
		}
		// When imageNum is positive, the URL is basePath joined to the first image's name, so
		// imagelist must then hold at least one entry; otherwise mainPic is used.
		if (list.get(position).getImageNum()>0) {
			smartImageView.setImageUrl(list.get(position).getBasePath()+ list.get(position).getImagelist().get(0)
					.getImageName());
		} else {
			smartImageView.setImageUrl(list.get(position).getMainPic());
		}
		}
		return view;
	}
}
