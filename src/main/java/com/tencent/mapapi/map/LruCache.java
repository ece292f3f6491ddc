/*
 * Least-recently-used map from string keys to bitmap entries with timestamps. LruCache forwards
 * each call to LruMap, which runs every access under one private lock. LruMap is backed by an
 * access-ordered EvictingMap that drops the eldest entry once its size passes maxSize.
 */
package com.tencent.mapapi.map;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

@SuppressWarnings({ "unchecked", "rawtypes" })
final class LruCache
{
	private LruMap<String, CacheEntry> map;

	public LruCache(int capacity)
	{
		map = new LruMap<String, CacheEntry>(capacity);
	}

	public final void clear()
	{
		map.clear();
	}

	public final void put(String key, CacheEntry value)
	{
		map.put(key, value);
	}

	public final CacheEntry get(String key)
	{
		return map.get(key);
	}

	public final CacheEntry remove(String key)
	{
		return map.remove(key);
	}

	static final class LruMap<K, V>
	{
		int maxSize;
		private LinkedHashMap<K, V> map;
		byte[] lock = new byte[0];

		public LruMap(int capacity)
		{
			maxSize = capacity;
			// Initial table size lets maxSize entries fit under the 0.75 load factor without
			// rehashing; for example, capacity 10 gives ceil(13.33) + 1 = 15.
			int mag = (int)Math.ceil(capacity / 0.75F) + 1;
			map = new EvictingMap(this, mag);
		}

		public final V get(K key)
		{
			V retVal = null;
			// Reads are locked too, because a get on an access-ordered LinkedHashMap reorders its
			// entries.
			synchronized (lock) {
				retVal = map.get(key);
			}
			return retVal;
		}
	
		public final void put(K key, V value)
		{
			synchronized (lock) {
				map.put(key, value);
			}
		}

		public final V remove(K key)
		{
			V retVal = null;
			synchronized (lock) {
				retVal = map.remove(key);
			}
			return retVal;
		}

		public final void clear()
		{
			synchronized (lock) {
				map.clear();
			}
		}
	}

	static final class CacheEntry
	{
		Bitmap bitmap = null;
		/**
		 * Set from System.nanoTime by BitmapCache only when expiry is on; otherwise it stays 0.
		 */
		long timestamp = 0;
	}
}
