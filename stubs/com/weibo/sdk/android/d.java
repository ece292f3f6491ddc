package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * 新浪微博 SDK 混淆名 d 的替身：授权回调接口，方法取自调用处（SinaAuthListener）。
 */
public interface d {

	/** 取消授权 */
	void a();

	/** 授权完成，values 带 access_token、expires_in、uid */
	void a(Bundle values);

	/** 授权页出错 */
	void a(g error);

	/** 授权出错 */
	void a(h exception);
}
