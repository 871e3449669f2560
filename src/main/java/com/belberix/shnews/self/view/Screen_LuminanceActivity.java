/*
 * Shows a brightness slider that writes the chosen value to the system SCREEN_BRIGHTNESS setting
 * and applies it to this window when the user lets go. The slider starts at the current system
 * value, or 255 if none is stored, and ranges from 0 to 255 to match that setting. Touches that
 * reach the activity itself close it.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.belberix.shnews.R;

/*
 * 调节亮度
 */
public class Screen_LuminanceActivity extends Activity {

	private int normal;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen__luminance);
		LinearLayout layout = (LinearLayout) findViewById(R.id.popopo_layout);
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setMax(255);
		normal = android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
		seekBar.setProgress(normal);

		seekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the release of the thumb is handled, so dragging does not change brightness
				// until the touch ends.
				int tmpInt = seekBar.getProgress();
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS,
						tmpInt);

				// Reads the value back from settings so the window uses what was stored. If
				// nothing can be read, the -1 default gives a negative ratio, which the range
				// check skips.
				tmpInt = android.provider.Settings.System.getInt(
						getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
				WindowManager.LayoutParams wl = getWindow().getAttributes();
				// Converts to the window's 0..1 scale, so progress 128 gives about 0.502. A
				// progress of 0 gives 0, which the check skips, leaving the window's previous
				// brightness in place.
				float tmpFloat = (float) tmpInt / 255;
				if (tmpFloat > 0 && tmpFloat <= 1) {
					wl.screenBrightness = tmpFloat;
				}
				getWindow().setAttributes(wl);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		}));

		// The empty click listener makes the layout consume taps, so taps inside the panel do not
		// fall through to onTouchEvent and close the screen.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	// 未被界面控件消费的触摸事件（点击弹窗外部）关闭此界面
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		finish();

		return true;
	}
}
