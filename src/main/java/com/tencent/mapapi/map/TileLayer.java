/*
 * Overlay that draws map tiles and drives their loading. updateItems rebuilds the tile list for
 * the current view, takes bitmaps from tileCache, and queues the keys of tiles that have none.
 * onLoad takes a batch from the queue, fetches it with a TileRequest, and puts the batch back on
 * the queue if the fetch reports failure. enqueue marks a key as ready and asks for a redraw, and
 * drawTiles then fills empty tiles through fillFromCache. onAttach resets the layer and nulls
 * queue and requested, so the queueing methods do nothing until initLists runs again.
 */
package com.tencent.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mapapi.map.Tiles.ProjectedTile;
import com.tencent.mapapi.map.Tiles.Tile;
import com.tencent.mapapi.map.Tiles.TileKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tiles on screen plus three key lists: queue holds keys still to fetch, requested holds
 * keys in flight, and waiting holds loaded keys whose bitmaps draw has not yet picked up. queue,
 * requested and waiting are only changed while holding lock.
 */
class TileLayer extends Overlay {
	protected BitmapCache tileCache = null;
	protected TileCache source = null;
	protected List<ProjectedTile> tiles = null;
	protected List<TileKey> requested = null;
	protected List<TileKey> queue = null;
	protected List<TileKey> waiting = null;
	byte[] lock = new byte[0];

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof TileLayer))
			return false;

		TileLayer layer = (TileLayer) o;
		// Equality uses the id from Overlay, so two layers with the same id count as the same
		// layer.
		return id.equals(layer.id);
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public String toString() {
		return id;
	}

	@Override
	protected final void draw(Canvas canvas)
	{
		if (tiles != null)
		{
			// Overlay content is drawn first, so the tiles paint over it.
			drawOverlay(canvas);
			drawTiles(canvas);
		}
	}

	protected void drawOverlay(Canvas canvas)
	{
	}

	protected void drawTiles(Canvas canvas)
	{
		int l = tiles.size();
		if (l > 0)
			for (int i = 0; i < l; i++)
			{
				ProjectedTile tile = tiles.get(i);
				if (tile == null)
					continue;

				Bitmap b = tile.bitmap;
				if (b == null) {
					// A tile without a bitmap may have finished loading since updateItems ran, so
					// the waiting list is checked.
					fillFromCache(tile);
					b = tile.bitmap;
				}

				if (b != null)
					canvas.drawBitmap(b, tile.screenX, tile.screenY, null);
			}
	}

	// Takes the bitmap of a tile that has finished loading out of the cache
	protected final void fillFromCache(ProjectedTile tile)
	{
		if (tile == null || waiting == null)
			return;

		synchronized (lock)
		{
			int l = waiting.size();
			if (l > 0)
				for (int i = 0; i < l; i++)
				{
					TileKey key = waiting.get(i);
					// A null key ends the scan instead of being skipped.
					if (key == null)
						break;

					if (!key.equals(tile))
						continue;

					// Looked up by tile.toString(), while updateItems looks up the same cache with
					// x-y-zoom strings.
					LruCache.CacheEntry entry = tileCache.getEntry(tile.toString());
					tile.bitmap = entry != null ? entry.bitmap : null;
					if (waiting.remove(key))
					{
						// After a removal, the next element has shifted into slot i, so i and the
						// bound both step back.
						i--;
						l--;
					}
				}
		}
	}

	@Override
	protected void onUpdate()
	{
	}

	@Override
	protected void onAttach()
	{
		needsRefresh = true;
		tileCache.lru.clear();

		synchronized (lock)
		{
			waiting.clear();
			queue.clear();
			// Nulling queue and requested makes updateQueue, appendQueue, takePending and
			// removeLoaded return without effect.
			queue = null;
			requested.clear();
			requested = null;
		}

		if (tiles != null)
		{
			int l = tiles.size();

			for (int i = 0; i < l; i++)
			{
				// Taking index 0 l times empties the list and drops each tile's bitmap reference.
				ProjectedTile tile = tiles.remove(0);

				if (tile != null)
					tile.bitmap = null;
			}

			tiles = null;
		}
	}

	@Override
	protected void onRecycle()
	{
	}

	@Override
	protected final void onLoad()
	{
		// Nothing is fetched while needsRefresh is set; onAttach sets it.
		if (needsRefresh)
			return;

		ArrayList<TileKey> keys = takePending();
		if (keys == null)
			return;

		int l = keys.size();
		if (l <= 0)
			return;

		// takePending gave every key the same flagged value, so the first key stands for the whole
		// batch.
		boolean pause = keys.get(0).flag;

		Boolean success = null;
		// Without a listener no request is made and success stays null, so the batch leaves
		// requested without going back on the queue.
		if (listener != null)
		{
			TileRequest task = new TileRequest(keys, mapView.tileUrl);
			task.flag = pause;
			task.setOwner(this);
			success = task.execute();
			// A null result from execute counts as a failure.
			if (success == null)
				success = false;

			task.setOwner(null);
		}

		for (int i = 0; i < l; i++)
		{
			TileKey key = keys.get(i);
			if (key == null)
				continue;

			// Each key leaves requested whatever the outcome, so appendQueue will not filter out a
			// key that is put back on the queue.
			removeLoaded(key);
		}

		if (Boolean.FALSE.equals(success))
			appendQueue(null, keys);
	}

	final void enqueue(TileKey key) {
		if (key != null && waiting != null) {
			synchronized (lock) {
				waiting.add(key);
			}

			if (mapView != null)
				mapView.postInvalidate();

			Thread.yield();
		}
	}

	protected static boolean containsTile(List<TileKey> list, TileKey tile)
	{
		if (list == null || tile == null)
			return false;

		int l = list.size();
		if (l > 0)
			for (int i = 0; i < l; i++)
			{
				TileKey key = list.get(i);
				if (key != null && key.equals(tile))
					return true;
			}

		return false;
	}

	protected final void updateQueue(List<TileKey> list)
	{
		synchronized (lock)
		{
			if (queue == null)
				return;

			// The queue is replaced, not merged, so keys that are no longer in view are dropped.
			queue.clear();
			if (list == null)
				return;

			int l = list.size();
			for (int i = 0; i < l; i++)
			{
				TileKey key = list.get(i);
				// Keys already in flight are skipped, so a tile is not fetched twice.
				if (key != null && !containsTile(requested, key))
					queue.add(key);
			}
		}

		notifyChanged();
	}

	protected final void appendQueue(TileKey key, ArrayList<TileKey> list)
	{
		synchronized (lock)
		{
			if (queue == null)
				return;

			if (list != null)
			{
				int l = list.size();
				for (int i = 0; i < l; i++)
				{
					TileKey tile = list.get(i);
					if (tile != null && !containsTile(requested, tile))
						queue.add(tile);
				}
			}

			if (key != null && !containsTile(requested, key))
				queue.add(key);
		}

		notifyChanged();
	}

	// Moves up to maxTiles keys from the queue into the requested list
	private ArrayList<TileKey> takePending()
	{
		ArrayList<TileKey> list = null;

		synchronized (lock) {
			if (queue != null) {
				int size = queue.size();
				if (size > 0) {
					list = new ArrayList<TileKey>();
					// maxTiles caps the batch; for example, 25 queued keys with maxTiles 10 take
					// 10 keys and leave 15.
					int limit = maxTiles;

					if (size > limit) {
						size = limit;
					}

					for (int i = 0; i < size; i++) {
						TileKey key = queue.remove(0);
						if (key != null) {
							key.flag = flagged;
							list.add(key);

							if (requested != null && (!requested.contains(key))) {
								requested.add(key);
							}
						}
					}

					// Keys left over trigger another refresh so the next batch gets fetched.
					if (queue.size() > 0) {
						notifyChanged();
					}
				}
			}
		}

		return list;
	}

	private void notifyChanged()
	{
		if (mapView != null)
			if (mapView.tileRefresher != null)
				mapView.tileRefresher.refresh();
	}

	private boolean removeLoaded(TileKey key)
	{
		boolean success = false;
		synchronized (lock)
		{
			if (requested != null && requested.contains(key))
				success = requested.remove(key);
		}

		return success;
	}

	@Override
	protected void updateItems(ArrayList<Tile> visible, boolean forced) {
		if (visible == null)
			return;

		// The previous tiles and waiting keys are dropped before the list is rebuilt.
		clearTiles(tiles);
		synchronized (lock) {
			waiting.clear();
		}

		int z = mapView.controller.getZoomLevel();
		// Outside the layer's zoom range, the tile list stays empty and nothing is queued.
		if (z > maxZoom || z < minZoom) {
			return;
		}

		int size = visible.size();
		// An empty list from the caller is replaced with the tiles the projection reports for the
		// current view.
		if (size <= 0) {
			visible = mapView.projection.getTilesInView(z, mapView.controller.getViewWidth(),
					mapView.controller.getViewHeight(), mapView.controller.getScale());
		}

		List<TileKey> pending = null;
		int i = mapView.controller.getZoomLevel();
		if (visible != null && enabled
				&& (i <= maxZoom && i >= minZoom)) {
			int l = visible.size();
			if (l > 0) {
				pending = new ArrayList<TileKey>();
				for (i = 0; i < l; i++) {
					Tile tile = visible.get(i);
					if (tile != null) {
						// The cache key has the form x-y-zoom; for example, tile (3, 5) at zoom 4
						// gives "3-5-4".
						String s = tile.x + "-" + tile.y + "-" + tile.zoom;
						LruCache.CacheEntry entry = tileCache.getEntry(s);
						ProjectedTile projTile = new ProjectedTile(tile.x,
								tile.y, tile.zoom);
						projTile.screenX = tile.screenX;
						projTile.screenY = tile.screenY;
						if (entry != null) {
							projTile.bitmap = entry.bitmap;
						}

						tiles.add(projTile);

						// A forced update shows tiles from the cache only and queues nothing.
						if (!forced && projTile.bitmap == null)
							pending.add(new TileKey(tile.x, tile.y, tile.zoom));
					}
				}
			} else {
				pending = null;
			}

		} else {
			pending = null;
		}

		if (pending != null && pending.size() > 0) {
			// With clearFirst set, the queue is emptied instead of refilled.
			if (clearFirst)
				updateQueue(null);
			else
				updateQueue(pending);
		}

		if (pending != null) {
			pending.clear();
		}
	}

	protected static void clearTiles(List<ProjectedTile> list)
	{
		if (list != null)
		{
			int l = list.size();
			for (int i = 0; i < l; i++)
			{
				ProjectedTile tile = list.remove(0);
				if (tile != null)
					tile.bitmap = null;
			}
		}
	}

	protected void initLists()
	{
		tiles = new ArrayList<ProjectedTile>();
		requested = new ArrayList<TileKey>();
		queue = new ArrayList<TileKey>();
		waiting = new ArrayList<TileKey>();
	}

	protected int getTileLimit()
	{
		return 10;
	}
}
