/*
 * Lazily created process-wide singleton. getInstance is synchronized, so concurrent first calls
 * create only one instance.
 */
package com.eldero.appcore;

/**
 * 图片缓存的全局实例（各适配器只取实例）。
 */
public class ImageCache {
	private static ImageCache instance;

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
}
