// Stand-in for multi-image-selector's MultiImageSelectorActivity (not served by any registry): lists
// the pictures on external storage, lets up to "max_select_count" be ticked, answers "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MultiImageSelectorActivity extends Activity {

	private final ArrayList<String> mPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int max = getIntent().getIntExtra("max_select_count", 9);
		walk(Environment.getExternalStorageDirectory(), 0);
		Collections.sort(mPaths);
		final ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, mPaths));
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (list.getCheckedItemCount() > max) {
				list.setItemChecked(position, false);
			}
		});
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(v -> {
			ArrayList<String> result = new ArrayList<String>();
			SparseBooleanArray checked = list.getCheckedItemPositions();
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
					result.add(mPaths.get(checked.keyAt(i)));
				}
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
			finish();
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(done);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void walk(File dir, int depth) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				if (depth < 4) {
					walk(f, depth + 1);
				}
			} else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
				mPaths.add(f.getPath());
			}
		}
	}
}
