/*
 * Hosts a MapView in a Robolectric Activity, waits until tiles from the stub server fill its
 * memory cache, draws a frame and compares pixels with the cached tiles and the logo asset. It
 * then reads the centre tile back from disk, plays a zoom-in animation by advancing the main
 * looper, and shows that a new MapView with an unreachable tile server still draws from the disk
 * cache.
 */
package com.tencent.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;

import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** 宿主（一个 Activity）里的 MapView：从替身服务器取瓦片进内存与磁盘缓存，画在 Canvas 上，动画缩放 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewTest extends AppTest {

	@Test
	public void tilesLoadIntoBothCachesDrawAndZoomByAnimation() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView map = new MapView(activity, "demo-key");
		activity.setContentView(map);
		TileOverlay overlay = (TileOverlay) map.overlayList.overlays.get(0);
		assertDrawsTiles(map, overlay, 10);
		// key 的校验被替身拒绝，瓦片照样取（代码里没有别的地方看这个状态）
		assertEquals(TileStatus.TileStatusCode.FAIL, TileStatus.status);
		// Reading the centre tile through a fresh disk cache and memory cache and matching a pixel
		// with the overlay's copy shows the download was written to disk.
		Tiles.Tile center = tileAtCenter(map, 10);
		TileCache disk = new TileCache(activity, overlay);
		BitmapCache read = new BitmapCache(4, false, 0);
		disk.setLoader(read);
		assertTrue(disk.load(center));
		assertEquals(overlay.tileCache.getEntry(center.toString()).bitmap.getPixel(9, 9), read.getEntry(center.toString()).bitmap.getPixel(9, 9));

		assertTrue(map.zoomIn());
		// 60 ms in, the level is still 10 and only the scale has moved, to between 1.1 and 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		assertEquals(10, map.projection.zoom);
		assertTrue(map.controller.animating && map.controller.scale > 1.1f && map.controller.scale < 2f);
		// After 500 ms more the animation is over, the scale is back to 1 and level 11 tiles are
		// expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(map.controller.animating);
		assertEquals(1f, map.controller.scale, 0f);
		assertDrawsTiles(map, overlay, 11);
		map.destroy();

		// 瓦片服务器不在时，新的 MapView 从磁盘缓存取到同样的瓦片
		MapView again = new MapView(activity, "demo-key");
		// Nothing answers on port 1 of localhost, so tiles can only come from the disk cache.
		again.tileUrl = "http://127.0.0.1:1/mtiles";
		activity.setContentView(again);
		assertDrawsTiles(again, (TileOverlay) again.overlayList.overlays.get(0), 10);
		again.destroy();
	}

	/** 等视野里这一级的瓦片都进了内存缓存，画一帧：每张瓦片中间的像素是这张瓦片的颜色，左下角是标志 */
	private static void assertDrawsTiles(MapView map, TileOverlay overlay, int zoom) throws Exception {
		// Idling the main looper runs posted work; the loop below waits up to 15 seconds, idling
		// after every pause.
		shadowOf(Looper.getMainLooper()).idle();
		List<Tiles.Tile> inView = map.projection.getTilesInView(zoom, map.getWidth(), map.getHeight(), 1f);
		long end = System.currentTimeMillis() + 15000;
		while (!allCached(overlay, inView) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(allCached(overlay, inView));
		Bitmap frame = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(frame));
		int checked = 0;
		for (Tiles.Tile t : inView) {
			// Tiles are 256 pixels wide, so +128 reaches the tile's centre, compared with pixel
			// 128,128 of its cached bitmap.
			int x = (int) t.screenX + 128;
			int y = (int) t.screenY + 128;
			// Skips centres outside the frame or in its bottom 40 pixels.
			if (x >= 0 && y >= 0 && x < frame.getWidth() && y < frame.getHeight() - 40) {
				assertEquals(t.toString(), overlay.tileCache.getEntry(t.toString()).bitmap.getPixel(128, 128), frame.getPixel(x, y));
				checked++;
			}
		}
		assertTrue(checked > 0);
		Bitmap logo = BitmapFactory.decodeStream(map.getContext().getAssets().open("map_logo.png"));
		// The logo is drawn 2 pixels from the left and 5 above the bottom; its pixel 8,8 is
		// sampled.
		assertEquals(logo.getPixel(8, 8), frame.getPixel(2 + 8, map.getHeight() - logo.getHeight() - 5 + 8));
	}

	private static boolean allCached(TileOverlay overlay, List<Tiles.Tile> inView) {
		for (Tiles.Tile t : inView) {
			if (overlay.tileCache.getEntry(t.toString()) == null) {
				return false;
			}
		}
		return true;
	}

	/** 视野中心所在的瓦片 */
	private static Tiles.Tile tileAtCenter(MapView map, int zoom) {
		for (Tiles.Tile t : map.projection.getTilesInView(zoom, map.getWidth(), map.getHeight(), 1f)) {
			// Ranges are half-open, so a centre on a shared edge belongs to one tile only.
			if (t.screenX <= map.getWidth() / 2 && t.screenX + 256 > map.getWidth() / 2
					&& t.screenY <= map.getHeight() / 2 && t.screenY + 256 > map.getHeight() / 2) {
				return t;
			}
		}
		throw new AssertionError("no tile at the center");
	}
}
