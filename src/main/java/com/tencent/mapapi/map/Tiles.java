package com.tencent.mapapi.map;

import android.graphics.Bitmap;

/**
 * 瓦片的几种形态：TileKey 只是编号，Tile 多了屏幕位置，ProjectedTile 再带上位图和缩放。
 * 编号 x、y、zoom 相同即相等，不论是哪一种。
 */
final class Tiles {

	private Tiles() {
	}

	static class TileKey {
		int x;
		int y;
		int zoom;
		boolean flag = false;

		TileKey(int x, int y, int zoom) {
			this.x = x;
			this.y = y;
			this.zoom = zoom;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof TileKey))
				return false;
			TileKey other = (TileKey) o;
			return x == other.x && y == other.y && zoom == other.zoom;
		}

		@Override
		public int hashCode() {
			return (x * 31 + y) * 31 + zoom;
		}

		// 缓存键，如 x 3、y 5、zoom 12 为 "3-5-12"
		@Override
		public String toString() {
			return x + "-" + y + "-" + zoom;
		}
	}

	static class Tile extends TileKey {
		// 瓦片左上角在屏幕上的位置
		float screenX = 0.0f;
		float screenY = 0.0f;

		Tile(int x, int y, int zoom) {
			super(x, y, zoom);
		}
	}

	static class ProjectedTile extends Tile {
		Bitmap bitmap = null;
		// 绘制时相对当前级别的放大倍数
		float scale = 1.0f;
		boolean visible = true;

		ProjectedTile(int x, int y, int zoom) {
			super(x, y, zoom);
		}
	}
}
