/*
 * Html.fromHtml returns a styled Spanned, so tags become formatting and entities become
 * characters.
 */
package com.eldero.platform.util;

import android.text.Html;

/**
 * 文字显示工具。
 */
public class TextUtil {

	/**
	 * 把带 HTML 标记或实体的文字转成可显示的文字。
	 */
	public static CharSequence formatText(String text) {
		return Html.fromHtml(text);
	}
}
