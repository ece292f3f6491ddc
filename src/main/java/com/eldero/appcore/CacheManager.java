/*
 * Lazily created process-wide singleton. getInstance is synchronized, so concurrent first calls
 * create only one instance.
 */
package com.eldero.appcore;

/**
 * 缓存管理的全局实例（各适配器只取实例）。
 */
public class CacheManager {
	private static CacheManager instance;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
}
