package com.baidu.mapapi;

/**
 * 百度地图 SDK 管理器的替身：应用只声明了一个从不初始化的字段，所以没有成员。
 */
public class BMapManager {
}
