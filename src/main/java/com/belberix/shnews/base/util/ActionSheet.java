/*
 * Builds a title-less dialog, docked full width at the bottom of the screen, holding three stacked
 * buttons. The first two buttons close the sheet and pass their index, 0 or 1, to the caller's
 * callback. The third cancels it, so only the caller's cancel listener hears about it.
 */
package com.belberix.shnews.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** 底部弹出的选择框：拍照 / 从相册选择 / 取消 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static void showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		String[] items = { "拍照", "从相册选择", "取消" };
		for (int i = 0; i < items.length; i++) {
			final int which = i;
			Button button = new Button(context);
			button.setText(items[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 2 is the 取消 item. cancel() fires the OnCancelListener, and the
					// selection callback is not called.
					if (which == 2) {
						dlg.cancel();
					} else {
						// dismiss() does not fire the cancel listener, so the two choices reach
						// only the callback.
						dlg.dismiss();
						actionSheetSelected.onClick(which);
					}
				}
			});
			layout.addView(button);
		}
		dlg.setOnCancelListener(cancelListener);
		dlg.setContentView(layout);
		// The window is placed and sized after setContentView, so the sheet spans the full width
		// and is only as tall as its buttons.
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		dlg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dlg.show();
	}
}
