/*
 * Lists the user's praised comments by reusing Self_mytalkActivity with a different listUrl and
 * its own title. The instance initializer runs during construction, so listUrl is already set when
 * onCreate runs.
 */
package com.belberix.shnews.self.view;

import android.os.Bundle;
import android.widget.TextView;

import com.belberix.shnews.R;

/**
 * 我的赞：用户点过赞的评论，和我的评论一样显示
 */
public class Self_mylikeActivity extends Self_mytalkActivity {
	{
		listUrl = "http://api.example/APP/api1_0/Comment/PersonPraiseList";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.mytalk_title)).setText("我的赞");
	}
}
