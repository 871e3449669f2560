/*
 * About screen that titles itself with the app name and shows the installed version name prefixed
 * with "V", for example "V1.2" when versionName is "1.2"; the back control simply finishes it.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.belberix.shnews.R;

public class Set_about1Activity extends Activity {
	TextView tvaboutty,title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_set_about);
		
		 tvaboutty = (TextView) findViewById(R.id.set_about_type);
		 title=(TextView) findViewById(R.id.textView1_about);
		String name=getResources().getString(R.string.app_name);
		title.setText("关于"+name);
		try{
			PackageManager packageManager=getApplicationContext().getPackageManager();
			// Looks up this app's own package with flags 0, since only versionName is read; if the
			// lookup fails the version field keeps its layout text.
			PackageInfo packaInfo=packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			String versionname=packaInfo.versionName; 
			tvaboutty.setText("V" + versionname);
			}
			catch(NameNotFoundException e){ 
				e.printStackTrace();
			}
		
		findViewById(R.id.set_about_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();
					}
				});
	}
}
