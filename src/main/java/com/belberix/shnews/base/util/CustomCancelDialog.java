/*
 * A title-less dialog that shows a padded message above a row of two equal-width buttons, 取消 on
 * the left and 确定 on the right. It attaches no click handling of its own. Callers fetch the
 * buttons through the getters, add their own listeners and dismiss calls, and set the text with
 * setCustomMessage.
 */
package com.belberix.shnews.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 提示文字加"取消"、"确定"两个按钮，按钮由调用者设置 */
public class CustomCancelDialog extends Dialog {

	private TextView message;
	private Button nagativeButton;
	private Button postiveButton;

	public CustomCancelDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getContext(); // 用对话框自己的主题，文字在深色背景上才看得清
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(context);
		// Padding is 40 raw pixels on each side, not dp, so its visible size changes with screen
		// density.
		message.setPadding(40, 40, 40, 40);
		layout.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		nagativeButton = addButton(buttons, "取消");
		postiveButton = addButton(buttons, "确定");
		layout.addView(buttons);
		setContentView(layout);
	}

	private static Button addButton(LinearLayout parent, String text) {
		Button button = new Button(parent.getContext());
		button.setText(text);
		// A width of 0 with weight 1 gives each button an equal half of the row.
		parent.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setCustomMessage(String msg) {
		message.setText(msg);
	}

	public Button getNagativeButton() {
		return nagativeButton;
	}

	public Button getPostiveButton() {
		return postiveButton;
	}
}
