/*
 * Turns a list of MyTalk entries into my_talk_item rows that show the news title, comment text and
 * comment time. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged to refresh the rows.
 */
package com.belberix.shnews.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.shnews.R;
import com.belberix.shnews.self.bean.MyTalk;

import java.util.List;

/**
 * 我的评论、我的赞：新闻标题、评论内容、评论时间
 */
public class MyTalkAdapter extends BaseAdapter {
	List<MyTalk> list;
	private LayoutInflater inflater;

	public MyTalkAdapter(Context context, List<MyTalk> list) {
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
		// The position doubles as the id, so ids change when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// reused.
		View view = inflater.inflate(R.layout.my_talk_item, parent, false);
		MyTalk talk = list.get(position);
		((TextView) view.findViewById(R.id.my_talk_title)).setText(talk.getNewsTitle());
		((TextView) view.findViewById(R.id.my_talk_content)).setText(talk.getCommentContent());
		((TextView) view.findViewById(R.id.my_talk_time)).setText(talk.getCommentTime());
		return view;
	}
}
