/*
 * Replaces each match of the caller's regex with an emoji image when the matched text is a key in
 * EXPRESSIONS; other matches stay as plain text. The pattern must match whole names such as [赞]
 * for the lookup to succeed.
 */
package com.belberix.shnews.home.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.belberix.shnews.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 把文字里的表情名（如"[赞]"）换成表情图片 */
public class ExpressionUtil {

	private static final Map<String, Integer> EXPRESSIONS = new HashMap<String, Integer>();
	static {
		EXPRESSIONS.put("[赞]", R.drawable.topic_commended_2x);
	}

	public static SpannableString getExpressionString(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(zhengze).matcher(spannableString);
		while (matcher.find()) {
			Integer resId = EXPRESSIONS.get(matcher.group());
			if (resId != null) {
				// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match outside the
				// image span.
				spannableString.setSpan(new ImageSpan(context, resId), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
