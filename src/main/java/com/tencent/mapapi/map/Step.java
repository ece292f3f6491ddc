package com.tencent.mapapi.map;

/**
 * 动画的一帧，由 Handler 执行。
 */
abstract class Step implements Runnable {

	// 与所属动画断开，之后再执行也不起作用
	abstract void detach();
}
