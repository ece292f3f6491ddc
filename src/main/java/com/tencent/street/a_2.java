package com.tencent.street;

import android.view.View;

/**
 * 宿主的街景回调(由 b_2 调用)。
 */
public interface a_2 {

	/** 宿主要叠加在街景上的可点击标记层,没有时为 null */
	com.tencent.street.c.a_2 a();

	/** 网络或加载失败 */
	void b();

	/** 地点数据有误 */
	void c();

	/** 街景已显示 */
	void d();

	/** 该位置附近没有街景 */
	void e();

	/** 街景画面已建好,由宿主加到界面上 */
	void onViewReturn(View view);
}
