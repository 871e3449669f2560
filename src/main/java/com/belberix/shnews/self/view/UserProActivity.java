/*
 * Static screen that shows the activity_user_pro layout and closes when its back icon is tapped.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.belberix.shnews.R;

public class UserProActivity extends Activity implements OnClickListener {
	ImageView userpro_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_pro);
		userpro_back = (ImageView) findViewById(R.id.userpro_back);
		userpro_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break follows finish(), so control falls into default, which only breaks.
		case R.id.userpro_back:
			this.finish();
		default:
			break;
		}
	}

}
