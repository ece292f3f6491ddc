/*
 * Decodes image bytes into bitmaps and keeps them in an LruCache under string keys. Entries older
 * than a set age can optionally count as missing. When expiry is on, putBitmap stamps each entry
 * with System.nanoTime, and getEntry compares the entry's age with maxAgeNanos and removes stale
 * entries as it reads them.
 */
package com.tencent.mapapi.map;

import android.graphics.BitmapFactory;

final class BitmapCache
{
	LruCache lru = null;
	private boolean expiring = false;
	long maxAgeNanos = 0;
	protected final int capacity;

	public BitmapCache(int cap, boolean expiry, long maxAgeMs)
	{
		capacity = cap;
		expiring = expiry;
		final long MILLIS_IN_NANOS = 1000000;
		// Milliseconds converted to nanoseconds to match System.nanoTime; for example, maxAgeMs
		// 5000 gives 5,000,000,000 ns.
		maxAgeNanos = maxAgeMs * MILLIS_IN_NANOS;

		// With a capacity of 0 or less, lru stays null and no cache is created.
		if (capacity > 0)
		{
			lru = new LruCache(capacity);
		} else
		{
			lru = null;
		}
	}

	// Returns the cached entry, dropping it when expiry is on and it is too old
	protected final LruCache.CacheEntry getEntry(String key)
	{
		// An empty key returns null without touching the cache.
		if (!key.equals(""))
		{
			LruCache.CacheEntry post = lru.get(key);

			if (!expiring) {
				return post;
			}

			if (post != null) {
				long age = System.nanoTime() - post.timestamp;

				if (age > maxAgeNanos) {
					lru.remove(key);
					return null;
				}

				return post;
			}
		}

		return null;
	}

	protected final boolean putBitmap(byte[] bytes, String key)
	{
		if (bytes != null)
		{
			LruCache.CacheEntry entry = new LruCache.CacheEntry();
			entry.bitmap = BitmapFactory
					.decodeByteArray(bytes, 0, bytes.length);
			// A failed decode stores nothing and makes the method return false.
			if (entry.bitmap == null)
			{
				entry.bitmap = null;
			} else {
				if (expiring)
					entry.timestamp = System.nanoTime();

				lru.put(key, entry);
				return true;
			}
		}

		return false;
	}
}
