package com.tencent.mapapi.map;

/**
 * 排队等加载线程执行的请求。
 */
interface TileTask {

	// 发出请求，应答格式正确时为 true，请求失败时为 null
	Boolean isSuccess();

	Boolean execute();

	// 去掉监听，之后的应答不再改动状态
	void clearListener();
}
