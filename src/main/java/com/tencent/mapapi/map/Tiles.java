package com.tencent.mapapi.map;

import android.graphics.Bitmap;

/**
 * The forms of a tile: TileKey is only the number, Tile adds the screen position, ProjectedTile adds the bitmap and scale.
 * Equal when x, y and zoom are equal, whichever the form.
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

		// Cache key, e.g. "3-5-12" for x 3, y 5, zoom 12
		@Override
		public String toString() {
			return x + "-" + y + "-" + zoom;
		}
	}

	static class Tile extends TileKey {
		// Position of the tile's top-left corner on the screen
		float screenX = 0.0f;
		float screenY = 0.0f;

		Tile(int x, int y, int zoom) {
			super(x, y, zoom);
		}
	}

	static class ProjectedTile extends Tile {
		Bitmap bitmap = null;
		// Magnification relative to the current level when drawn
		float scale = 1.0f;
		boolean visible = true;

		ProjectedTile(int x, int y, int zoom) {
			super(x, y, zoom);
		}
	}
}
