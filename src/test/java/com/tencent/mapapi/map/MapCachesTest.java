/*
 * Saves three tiles to the disk cache, inspects the raw .ind and .dat bundle files, then loads the
 * tiles back into a memory cache keyed x-y-zoom. A second test checks the eviction order of
 * LruCache.
 */
package com.tencent.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

/** 瓦片的磁盘缓存（64x64 一包的 .ind 与 .dat）与内存缓存（LRU） */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapCachesTest extends AppTest {

	@Test
	public void savedTilesReadBackThroughTheBundlesIndexAndDataFiles() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TileOverlay overlay = new TileOverlay();
		overlay.storagePath = new File(context.getCacheDir(), "maps").getPath();
		overlay.subDirectory = "tile";
		TileCache disk = new TileCache(context, overlay);
		BitmapCache memory = new BitmapCache(8, false, 0);
		disk.setLoader(memory);
		byte[] red = png(Color.RED);
		byte[] green = png(Color.GREEN);
		assertTrue(disk.save(red, 700, 130, 12));
		assertTrue(disk.save(green, 701, 130, 12));
		// 再存一次追加一条记录，索引指向新的那条
		assertTrue(disk.save(png(Color.BLUE), 700, 130, 12));

		// Tiles 700 and 701 at y 130 share bundle 12_2_10, since 130/64 = 2 and 700/64 = 10.
		File dir = new File(overlay.storagePath, "sosomapsdk/tile/12/1/0");
		RandomAccessFile ind = new RandomAccessFile(new File(dir, "12_2_10.ind"), "r");
		// 64 × 64 = 4096 slots of four bytes each, so 16384 bytes.
		assertEquals(4096 * 4, ind.length());
		// The slot for x 700, y 130 is (700 mod 64) × 64 + (130 mod 64) = 60 × 64 + 2.
		ind.seek((60 * 64 + 2) * 4);
		int offset = ind.readInt();
		// Each .dat record is a four-byte length followed by the image; the index stores where a
		// record starts, so the repeated save of 700 points past red and green.
		assertEquals(4 + red.length + 4 + green.length, offset);
		ind.seek((61 * 64 + 2) * 4);
		assertEquals(4 + red.length, ind.readInt());
		ind.seek(0);
		// An unused slot reads -1.
		assertEquals(-1, ind.readInt());
		ind.close();
		RandomAccessFile dat = new RandomAccessFile(new File(dir, "12_2_10.dat"), "r");
		dat.seek(4 + red.length);
		// The record length is little-endian, hence reverseBytes, while index entries read as
		// big-endian ints.
		assertEquals(green.length, Integer.reverseBytes(dat.readInt()));
		dat.close();

		assertTrue(disk.load(new Tiles.TileKey(700, 130, 12)));
		// The later save for 700 wins, so the bitmap is blue.
		assertEquals(Color.BLUE, memory.getEntry("700-130-12").bitmap.getPixel(1, 1));
		assertTrue(disk.load(new Tiles.TileKey(701, 130, 12)));
		assertEquals(Color.GREEN, memory.getEntry("701-130-12").bitmap.getPixel(1, 1));
		assertFalse(disk.load(new Tiles.TileKey(702, 130, 12)));
		// The same x and y at zoom 13 fall in other files, so nothing is found.
		assertFalse(disk.load(new Tiles.TileKey(700, 130, 13)));
	}

	@Test
	public void theLeastRecentlyUsedEntryIsEvicted() {
		LruCache lru = new LruCache(2);
		lru.put("a", new LruCache.CacheEntry());
		lru.put("b", new LruCache.CacheEntry());
		lru.get("a");
		// Reading a made b the eldest, so putting c evicts b; a is then the eldest and d evicts
		// it.
		lru.put("c", new LruCache.CacheEntry());
		assertNull(lru.get("b"));
		lru.put("d", new LruCache.CacheEntry());
		assertNull(lru.get("a"));
		assertTrue(lru.get("c") != null && lru.get("d") != null);
	}

	/**
	 * A 4x4 PNG of one colour, so any pixel read back shows that colour.
	 */
	private static byte[] png(int colour) {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
