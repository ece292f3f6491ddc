package com.iflytek.b;

import android.text.TextUtils;

/**
 * 参数名的检查和常用的参数值。
 */
public class b_2 {
	// 打开一个开关参数时写入的值，a_2 的布尔读取认它为 true
	public static String a = "true";

	// 参数名不能为空
	public static boolean a(String key) {
		return !TextUtils.isEmpty(key);
	}
}
