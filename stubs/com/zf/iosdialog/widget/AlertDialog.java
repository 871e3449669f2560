// Stand-in for the iOS-style AlertDialog of com.zf.iosdialog (not served by any registry): a Dialog
// with title, message and two buttons (button2 negative, button1 positive) that act, then dismiss.
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog {

	private final Dialog mDialog;
	private final TextView mTitle, mMsg;
	private final Button mNegative, mPositive;

	public AlertDialog(Context context) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = mDialog.getContext(); // the dialog's theme, so the text reads on its background
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(30, 30, 30, 10);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(18);
		mMsg = new TextView(context);
		mMsg.setGravity(Gravity.CENTER);
		mMsg.setPadding(0, 20, 0, 20);
		LinearLayout buttons = new LinearLayout(context);
		mNegative = new Button(context);
		mNegative.setId(android.R.id.button2);
		mPositive = new Button(context);
		mPositive.setId(android.R.id.button1);
		buttons.addView(mNegative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mPositive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(mTitle);
		root.addView(mMsg);
		root.addView(buttons);
		mDialog.setContentView(root);
	}

	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String title) {
		mTitle.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		mMsg.setText(msg);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(mNegative, text, listener);
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(mPositive, text, listener);
	}

	private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(v -> {
			listener.onClick(v);
			mDialog.dismiss();
		});
		return this;
	}

	public void show() {
		mDialog.show();
	}
}
