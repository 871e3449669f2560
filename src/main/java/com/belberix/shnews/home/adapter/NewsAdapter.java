/*
 * Passes the list to NewSearchAdapter's constructor and overrides only getView. Each row inflates
 * news_item with the title, the time and a "评论 N" comment count. The picture comes from the first
 * image name under the base path, or from MainPic when ImageNum is 0. With type 1 the picture is
 * moved to the row's end.
 */
package com.belberix.shnews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuzhouNews.image.SmartImageView;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.NewsTitle;

import java.util.List;

/**
 * 新闻列表行（分页与NewSearchAdapter相同）：标题、时间、评论数和第一张图片，type为0时图片在左，为1时在右
 */
public class NewsAdapter extends NewSearchAdapter {
	private Context context;
	private int type;

	public NewsAdapter(Context context, List<NewsTitle> list, int type) {
		super(context, list);
		this.context = context;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so a moved image never carries over into another
		// position.
		View view = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
		NewsTitle news = list.get(position);
		((TextView) view.findViewById(R.id.news_item_title)).setText(news.getNewsTitle());
		((TextView) view.findViewById(R.id.news_item_time)).setText(news.getCreatedtime());
		((TextView) view.findViewById(R.id.news_item_comment)).setText("评论 " + news.getCommentNum());
		SmartImageView image = (SmartImageView) view.findViewById(R.id.news_item_image);
		if (news.getImageNum() > 0) {
			image.setImageUrl(news.getBasePath() + news.getImagelist().get(0).getImageName());
		} else {
			// An empty MainPic makes setImageUrl do nothing, which leaves the layout's own image
			// in place.
			image.setImageUrl(news.getMainPic());
		}
		// 图片在右：移到行尾
		if (type == 1) {
			((LinearLayout) view).removeView(image);
			((LinearLayout) view).addView(image);
		}
		return view;
	}
}
