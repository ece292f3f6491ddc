package com.tencent.street;

/**
 * 发给宿主的通知(编号与 EventBus 分开):1 过渡动画已完而新地点未就绪,2 场景已显示,17 地点已切换。
 * 宿主只有“已显示”的回调,所以只转 2。宿主由门面 b_2 设置。
 */
final class EventSender {

	static a_2 host;

	static void send(int code) {
		a_2 target = host;
		if (code == 2 && target != null) {
			target.d();
		}
	}
}
