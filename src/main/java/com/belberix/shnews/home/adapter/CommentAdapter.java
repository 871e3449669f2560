/*
 * Binds a list of Comment objects to list rows and lets a signed-in user toggle a praise on each
 * comment. getView builds a new row for every call: comments whose content ends in ".amr" show
 * only the name and time, while the others also show the visit, praise and comment counts, a
 * praise icon, emoji-rendered text and an avatar. Tapping the praise count sends a praise or
 * cancel request chosen by the comment's ispraise flag. On a zero response code, the HTTP callback
 * posts message 532 or 531 carrying the row position to the handler, which flips the flag, moves
 * the count by one and refreshes the list.
 */
package com.belberix.shnews.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.RoundImageView;
import com.belberix.shnews.home.bean.Comment;
import com.belberix.shnews.home.utils.ExpressionUtil;
import com.belberix.shnews.widget.MTextView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference; addlist and clear change it in place without calling
	 * notifyDataSetChanged.
	 */
	List<Comment> list = null;
	private LayoutInflater inflater;
	MediaPlayer mPlayer;
	Uri uri;
	Context context;
	/**
	 * Leaves list and context null, so the other methods only work after the two-argument
	 * constructor.
	 */
	public CommentAdapter(){}
	public CommentAdapter(Context context, List<Comment> list){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void addlist(List<Comment> list) {
		this.list.addAll(list);
		
	}
	/**
	 * A Handler built with no Looper argument is bound to the Looper of the thread that constructs
	 * the adapter; list changes and refreshes are funnelled through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Cancel succeeded: marks the comment as not praised and lowers the count, so "12"
			// becomes "11"; praiseNum must be a decimal integer string or parseInt throws.
			case 531:
				list.get(msg.arg1).setIspraise("0");
				int number = Integer.parseInt(list.get(msg.arg1).getPraiseNum()) - 1;
				list.get(msg.arg1).setPraiseNum(number+"");
				CommentAdapter.this.notifyDataSetChanged();
				break;
			// Praise succeeded: marks the comment as praised and raises the count, so "12" becomes
			// "13".
			case 532:
				list.get(msg.arg1).setIspraise("1");
				int n = Integer.parseInt(list.get(msg.arg1).getPraiseNum()) + 1;
				list.get(msg.arg1).setPraiseNum(n+"");
				CommentAdapter.this.notifyDataSetChanged();
				break;
			// A non-zero response code arrives here and leaves the list and the view unchanged.
			case 533:
				break;
			}
		}
	};
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * 评论里头的点赞
	 * @param position
	 */
	protected void getIsParise(final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		SharedPreferences userinfo = context.getSharedPreferences(
				"passwordFile", Context.MODE_PRIVATE);
		// The empty-string default is never sent from a tap, because onClick only calls this
		// method when a userID is stored.
		String uid = userinfo.getString("userID", "");
		params.put("userid", uid);
		params.put("newsId", list.get(position).getNewsId());
		params.put("commentid", list.get(position).getCommentID());
		String url = "http://api.example/APP/api1_0/Comment/Praise";
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String reString = new String(responseBody);
				String msgflag = "";// 0是成功
				try {
					JSONObject jsonObject = new JSONObject(reString);
					// A missing "code" becomes "-1", so only an explicit 0 counts as success.
					msgflag = jsonObject.optInt("code", -1) + "";
					if ("0".equals(msgflag)) {
						Message message = new Message();
						message.what = 532;
						// arg1 carries the position captured when the request was sent, and the
						// handler indexes the list with it.
						message.arg1 = position;
						handler.sendMessage(message);
					} else{
						handler.sendEmptyMessage(533); //msg 里头没有value
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network or HTTP failures are ignored, leaving the flag and count unchanged.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

		});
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
		// Every branch below inflates a new row, so the recycled convertView is never reused.
		View view = convertView;
		if(list.size() == 0 ){
			view = inflater.inflate(R.layout.noresult, null);
		}else if(list.get(position).getCommentContent().endsWith(".amr")){
			// 语音评论: the row shows who commented and when
			view = inflater.inflate(R.layout.commentcontent, null);
			((TextView) view.findViewById(R.id.style2_textViewName)).setText(list.get(position).getUserName());
			((TextView) view.findViewById(R.id.style2_textViewTime)).setText(list.get(position).getCommentTime());
		}
		else {
			view = inflater.inflate(R.layout.commentcontent, null);
			RoundImageView imageView = (RoundImageView) view.findViewById(R.id.style2_imageView);
			TextView newsTime = (TextView) view.findViewById(R.id.style2_textViewTime);
			MTextView messageText = (MTextView) view.findViewById(R.id.style2_textViewMessage);
			TextView newsTitle = (TextView) view.findViewById(R.id.style2_textViewName);
			
			TextView visittext = (TextView) view.findViewById(R.id.style2_textView_visit);
			TextView textView_dianzan = (TextView) view.findViewById(R.id.style2_textView_dianzan);
			TextView textView_comment = (TextView) view.findViewById(R.id.style2_textView_comment);
			visittext.setText(list.get(position).getVisitNum());
			textView_dianzan.setText(list.get(position).getPraiseNum());
			textView_comment.setText(list.get(position).getCommentNum());
			// "0" means the user has not praised this comment yet, which selects the outlined
			// icon; a null flag would throw here.
			if (list.get(position).getIspraise().equals("0")) {
				textView_dianzan
						.setCompoundDrawablesWithIntrinsicBounds(
								context.getResources().getDrawable(
										R.drawable.topic_commend_2x), null,
								null, null);
			} else {
				textView_dianzan.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(R.drawable.topic_commended_2x),
						null, null, null);
			}
			// The position is stored on the view so the click listener reads the row index from
			// the clicked view.
			textView_dianzan.setTag(position);
			textView_dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int id = (Integer) v.getTag();
					SharedPreferences useInfo = context.getSharedPreferences(
							"passwordFile", Context.MODE_PRIVATE);
					String userID = useInfo.getString("userID", null);
					// With no stored userID the tap does nothing, and no request is sent.
					if (userID != null) {
						// The current flag decides the direction: "0" sends a praise, and any
						// other value sends a cancel.
						if (list.get(id).getIspraise().equals("0")) {
							getIsParise(id);
						} else {
							DisParise(id);
						}
					}

				}
			});
			newsTime.setText(list.get(position).getCommentTime());
			newsTitle.setText(list.get(position).getUserName());
			//生成表情图片
			String str = list.get(position).getCommentContent();
			// Matches bracketed runs of CJK Unified Ideographs, such as a tag like "[微笑]", which
			// ExpressionUtil turns into images.
			String zhengze = "\\[[\\u4e00-\\u9fa5]+\\]"; 
			SpannableString spannableString = null;
			try {
				spannableString = ExpressionUtil.getExpressionString(
						inflater.getContext(), str, zhengze);
				messageText.setMText(spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//设置头像缩略图
			if(!TextUtils.isEmpty(list.get(position).getHeaderImg())){
				imageView.setImageUrl(list.get(position).getHeaderImg());	
			}
		}
		return view;
		

	}
	class ViewHolder {
	}
	
	//取消点赞
	protected void DisParise(final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		SharedPreferences userinfo = context.getSharedPreferences(
				"passwordFile", Context.MODE_PRIVATE);
		String uid = userinfo.getString("userID", "");
		params.put("userid", uid);
		
		params.put("newsId", list.get(position).getNewsId());
		params.put("commentid", list.get(position).getCommentID());
		String url = "http://api.example/APP/api1_0/Comment/PraiseCancel";
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String reString = new String(responseBody);
				String msgflag = "";// 0是成功
				try {
					JSONObject jsonObject = new JSONObject(reString);
					msgflag = jsonObject.optInt("code", -1) + "";
					if ("0".equals(msgflag)) {
						Message message = new Message();
						message.what = 531;
						message.arg1 = position;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(533);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

		});
	}

	public void clear() {
		list.clear();
		
	}

}
