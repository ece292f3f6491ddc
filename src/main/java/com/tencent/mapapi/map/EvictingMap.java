package com.tencent.mapapi.map;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops the least recently used entry once the owner's size is exceeded
final class EvictingMap extends LinkedHashMap
	{
		final LruCache.LruMap owner;

		EvictingMap(LruCache.LruMap lruMap, int i)
		{
			// true selects access order, so the eldest entry is the least recently used.
			super(i, 0.75F, true);
			owner = lruMap;
		}
	
		@Override
		protected final boolean removeEldestEntry(Map.Entry entry)
		{
			// Removes one entry per put, keeping size at maxSize.
			return size() > owner.maxSize;
		}
	}
