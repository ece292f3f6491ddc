/*
 * Holds no state and offers only a no-argument constructor.
 */
package com.eldero.platform.util;

/**
 * 平台帮助类（HomeGridAdapter 持有一个实例，没有用到其它成员）。
 */
public class PlatformHelper {
	public PlatformHelper() {
	}
}
