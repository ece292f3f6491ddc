package com.tencent.mm.a;

import android.util.Base64;

/**
 * 微信 SDK 混淆名 com.tencent.mm.a.a_2 的替身：把服务器数据里的 Base64 文本解成字节，
 * 交给 android.util.Base64。
 */
public class a_2 {

	public static byte[] a(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}
}
