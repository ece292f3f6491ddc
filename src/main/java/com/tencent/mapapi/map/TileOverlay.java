/*
 * Draws raster map tiles in three groups, each scaled about the screen centre by 2^(current zoom −
 * tile zoom): tiles at the current zoom, preload tiles two levels coarser (pendingTiles), and
 * bitmaps kept from earlier passes (loadedTiles). updateItems rebuilds tiles and pendingTiles from
 * tileCache for the view, reprojects and culls loadedTiles, and collects keys of missing tiles.
 * With clearFirst the keys go to keyQueue; otherwise they go to the base queue. Each onRecycle
 * takes one key from keyQueue, parks it in requestedKeys while source.load runs, then passes it to
 * enqueue or appendQueue. onUpdate moves tiles that gained bitmaps into loadedTiles and empties
 * tiles and pendingTiles; keyQueue and requestedKeys are guarded by lock2, waiting by the
 * inherited lock.
 */
package com.tencent.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示地图瓦片的层
 */
final class TileOverlay extends TileLayer
{
    /**
     * Tiles from earlier passes that had a bitmap; each keeps its own zoom and scale and is drawn
     * by drawOverlay unless paused, so coarser or finer imagery can stay on screen during a zoom
     * change.
     */
    private List<Tiles.ProjectedTile> loadedTiles = null;
    /**
     * Preload tiles built by addCachedTiles, all at one zoom; drawOverlay scales the whole group
     * with a single matrix taken from the first entry's zoom.
     */
    private List<Tiles.ProjectedTile> pendingTiles = null;
    /**
     * Keys handed out by takePending whose load is in progress; addPendingTiles skips these so the
     * same tile is not queued twice while loading.
     */
    private List<Tiles.TileKey> requestedKeys = null;
    /**
     * Keys waiting for onRecycle, replaced wholesale by each addPendingTiles call; once onAttach
     * sets it to null, addPendingTiles and takePending both return without doing anything.
     */
    private List<Tiles.TileKey> keyQueue = null;

    /**
     * Monitor for requestedKeys and keyQueue; initLists assigns a new array here as well.
     */
    byte[] lock2 = new byte[0];

    /**
     * Set by updateItems when any current-zoom tile had no cached bitmap; only then does
     * drawOverlay draw pendingTiles as a fill-in.
     */
    boolean hasMissingTiles = false;
    PaintFlagsDrawFilter drawFilter = null;
    /**
     * Number of loadedTiles that updateItems marked visible in its last pass.
     */
    int loadedCount = 0;
    /**
     * updateItems sets this true and clears it as soon as one current-zoom tile misses the cache,
     * so old loadedTiles are drawn only while some current imagery is absent; if the view yields
     * no tiles it stays true.
     */
    boolean paused = false;

    @Override  
    public final boolean equals(Object obj)
    { 
        if(this == obj) 
            return true;
        
        if (!(obj instanceof TileOverlay)) 
            return false;
        
        TileOverlay other = (TileOverlay)obj;
        // Identity is the inherited id string alone; hashCode returns the inherited hash field, so
        // the two stay consistent only while hash is derived from id.
        return this.id.equals(other.id);
    }
    
    @Override
    public final int hashCode()
    {
        return this.hash;
    }
    
    @Override 
    public final String toString()
    {
        return this.id;
    }

    @Override
    protected final void onAttach()
    {
        super.onAttach();
        // Unhooks the source's loader and drops both key lists; after this removeLoaded returns
        // false.
        this.source.setLoader(null);
        synchronized(this.lock2)
        {
            this.requestedKeys.clear();
            this.requestedKeys = null;
            this.keyQueue.clear();
            this.keyQueue = null;
        }
    }

	@Override
    protected final void drawTiles(Canvas canvas)
    {
        // The filter is built once and reused; it turns on bitmap filtering for the base drawing,
        // and resetting it to null afterwards keeps later drawing on the same canvas unaffected.
        if(this.drawFilter == null)
            this.drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(this.drawFilter);
        super.drawTiles(canvas);
        canvas.setDrawFilter(null);
    }
    
	@Override
    protected final void drawOverlay(Canvas canvas)
    {
    	if(this.paused)
    		return;
    	
    	if(this.loadedTiles != null)
    	{
    		int count = this.loadedTiles.size();
    		if(count > 0)
    		{
    			// Each tile gets its own matrix scaled about the screen centre by the factor
    			// updateItems stored; save/restore keeps one tile's transform from leaking into
    			// the next.
    			Point center = this.mapView.projection.getScreenCenter();
	    		for(int i = 0; i < count; i++)
	            {
	                Tiles.ProjectedTile projectedTile = this.loadedTiles.get(i);
	                // Tiles culled by updateItems already had their bitmap cleared, so they are
	                // skipped twice over.
	                if(projectedTile != null && projectedTile.visible)
	                {
			            Bitmap bitmap = projectedTile.bitmap;
			            if(bitmap != null)
			            {
			                float scale = projectedTile.scale;
			                
			                Matrix matrix = new Matrix();
			                matrix.setScale(scale, scale, center.x, center.y);
			                canvas.save();
			                canvas.concat(matrix);
			                canvas.drawBitmap(bitmap, projectedTile.screenX, projectedTile.screenY, null);
			                canvas.restore();
			            }
	                }
	            }
    		}
    	}
    	
    	if(this.hasMissingTiles)
        { 
    		int count = this.pendingTiles.size();
    		if(count > 0)
            {
    			Matrix matrix = new Matrix();
    	        int zoom = this.pendingTiles.get(0).zoom;
    	        // For example, current zoom 12 and pending zoom 10 give scale 4, so each 256 px
    	        // preload tile covers 1024 px on screen.
    	        float scale = (float)Math.pow(2.0F, (this.mapView.projection.zoom - zoom));
    	        Point center_ = this.mapView.projection.getScreenCenter();
                matrix.setScale(scale, scale, center_.x, center_.y);
                canvas.save();
                canvas.concat(matrix);
                
	    		for(int i = 0; i < count; i++)
	            {
	                Tiles.ProjectedTile projectedTile = this.pendingTiles.get(i);
	                if(projectedTile == null)
	                    continue;
	                Bitmap bitmap = projectedTile.bitmap;
		            if(bitmap == null)
		            {
		                // A preload tile with no bitmap gets one more chance from fillFromCache;
		                // whatever bitmap it leaves on the tile is drawn.
		                fillFromCache(projectedTile);
		                bitmap = projectedTile.bitmap;
		            }
	                if(bitmap != null)
	                {
                        canvas.drawBitmap(bitmap, projectedTile.screenX, projectedTile.screenY, null);
	                }
	            }
	    		canvas.restore();
            }
        }
    }

	@Override
	protected final void onRecycle()
	{
		// No key is taken while a refresh is pending.
		if(this.needsRefresh)
			return;
		
		// One key per call, so each recycle cycle issues at most one source load.
		Tiles.TileKey key = takePending();
        if(key == null)
            return;
        // A true result sends the key through enqueue; otherwise it goes to appendQueue with a
        // null payload.
        boolean loaded = this.source.load(key);
        // The key leaves requestedKeys whatever load returned, so a later addPendingTiles may
        // queue it again.
        removeLoaded(key);
        
        if(loaded)
            enqueue(key);
        else
            appendQueue(key, null);
	}

    /**
     * Rebuilds keyQueue from the list, dropping null keys and keys already in requestedKeys;
     * duplicates inside the list are kept. The refresher is notified so onRecycle starts draining
     * the new queue.
     */
    private void addPendingTiles(List<Tiles.TileKey> list)
    {
        if (list != null)
        {
            synchronized (this.lock2)
            {
                if (this.keyQueue == null)
                    return;
                this.keyQueue.clear();
                int i = 0;
                for (int j = list.size(); i < j; ++i)
                {
                    Tiles.TileKey key = list.get(i);
                    if ((key == null) || (containsTile(this.requestedKeys, key)))
                        continue;
                    this.keyQueue.add(key);
                }
                notifyChanged();
            }
        }
    }

    /**
     * Pops the head of keyQueue and records it in requestedKeys unless already present. It
     * notifies the refresher only when keys remain, and does so outside the lock, so the onRecycle
     * calls keep coming until the queue is empty.
     */
    private Tiles.TileKey takePending() {
        Tiles.TileKey key;
        int remaining;
        synchronized (this.lock2) {
            if (this.keyQueue == null)
                return null;
            if (this.keyQueue.size() <= 0)
                return null;
            key = this.keyQueue.remove(0);
            if ((this.requestedKeys != null) && (!this.requestedKeys.contains(key)))
                this.requestedKeys.add(key);
            remaining = this.keyQueue.size();
        }
        if (remaining > 0)
            notifyChanged();
        return key;
    }

    private void notifyChanged()
    {
        // Does nothing when the overlay has no map view or the view has no refresher.
        if ((this.mapView != null) && (this.mapView.tileRefresher != null))
            this.mapView.tileRefresher.refresh();
    }

    /**
     * Returns whether the key was in requestedKeys; false once the lists have been dropped.
     */
    private boolean removeLoaded(Tiles.TileKey key) {
        synchronized (this.lock2) {
            boolean ok;
            if (this.requestedKeys == null)
                ok = false;
            else
                ok = this.requestedKeys.remove(key);
            return ok;
        }
    }

	@Override
    protected final void updateItems(ArrayList<Tiles.Tile> tileList, boolean isRefresh)
    {
        // A null list aborts the update; an empty list means the tiles are computed from the
        // controller's zoom level, view size and scale.
        if (tileList == null)
            return;
        if (tileList.size() == 0)
            tileList = this.mapView.projection.getTilesInView(this.mapView.controller.getZoomLevel(), this.mapView.controller.getViewWidth(), this.mapView.controller.getViewHeight(), this.mapView.controller.getScale());
        // Starts from a clean state: current and preload tiles cleared, the waiting list emptied
        // under the base lock, visible count reset.
        clearTiles(this.tiles);
        clearTiles(this.pendingTiles);
        synchronized (this.lock)
        {
            this.waiting.clear();
        }
        this.loadedCount = 0;
        // Tiles are treated as 256 x 256 pixels in all position and visibility maths below.
        int tileWidth = 256;
        int tileHeight = 256;
        if (this.loadedTiles != null)
        {
            int size = this.loadedTiles.size();
            if (size > 0)
            {
                float fScale = this.mapView.controller.getScale();
                Point center = this.mapView.projection.getScreenCenter();
                int refZoom = -1;
                PointF pt = null;
                int gWleft = -1;
                int gHtop = -1;
                float x = 0.0F;
                float y = 0.0F;
                int firstTileLeft = 0;
                for (int i = 0; i < size; ++i)
                {
                    Tiles.ProjectedTile projectedTile = this.loadedTiles.get(i);
                    if (projectedTile == null)
                        continue;
                    // Old tiles at the current zoom are discarded, because the tiles list rebuilt
                    // below covers that zoom.
                    if (projectedTile.zoom == this.mapView.projection.zoom)
                    {
                        projectedTile.bitmap = null;
                        this.loadedTiles.remove(i);
                        i--;
                        size--;
                        continue;
                    }
                    // Tiles evicted from the cache are dropped too; remove(i) with i-- and size--
                    // makes the loop look at the element that slid into slot i.
                    LruCache.CacheEntry entry = this.tileCache.getEntry(projectedTile.toString());
                    if (entry == null)
                    {
                        projectedTile.bitmap = null;
                        this.loadedTiles.remove(i);
                        i--;
                        size--;
                        continue;
                    }
                    projectedTile.bitmap = entry.bitmap;
                    // The reference point, the map centre's pixel position at the tile's zoom, is
                    // recomputed only when the zoom differs from the previous entry, so runs of
                    // same-zoom tiles reuse it.
                    if (refZoom != projectedTile.zoom)
                    {
                        pt = this.mapView.projection.geoToPixel(this.mapView.projection.getCenterGeo(), projectedTile.zoom);
                        gWleft = (int)Math.floor(pt.x / tileWidth);
                        gHtop = (int)Math.floor(pt.y / tileHeight);
                        // For example, pt.x = 1000 gives gWleft = 3 and x = center.x - 232, and
                        // pt.y = 1000 gives y = center.y - 24. Since screenY = y - row * 256, rows
                        // grow upward on screen.
                        x = center.x - pt.x % tileWidth;
                        y = center.y - (tileHeight - pt.y % tileHeight);
                        refZoom = projectedTile.zoom;
                        // Wrap span for column and row differences; for example, zoom 3 gives 2^4
                        // = 16.
                        firstTileLeft = (int)Math.pow(2, (projectedTile.zoom + 1));
                    }
                    if (pt != null)
                    {
                        // 计算瓦片相对屏幕中心瓦片的行列,越过世界边界时回绕
                        int left = gWleft == 0 ? firstTileLeft : gWleft;
                        int top = gHtop == 0 ? firstTileLeft : gHtop;
                        int col = projectedTile.x - left;
                        // With span 16, col -14 becomes 2 because 2 is closer than 14, while col
                        // -3 stays -3 because 13 is not closer.
                        if (col < 0 && col + firstTileLeft < Math.abs(col))
                            col += firstTileLeft;
                        int row = projectedTile.y - top;
                        if (row < 0 && row + firstTileLeft < Math.abs(row))
                            row += firstTileLeft;
                        projectedTile.screenX = col * tileWidth + x;
                        projectedTile.screenY = y - row * tileHeight;
                    }
                    int pz = projectedTile.zoom;
                    // Example: current zoom 14, tile zoom 12, fScale 1 give scaleSize 4, so the
                    // tile's offset from the centre is multiplied by 4 and its drawn width dw is
                    // 1024.
                    float scaleSize = (float)Math.pow(2, this.mapView.projection.zoom - pz);
                    float dx = projectedTile.screenX - center.x;
                    dx = dx * (fScale * scaleSize) + center.x;
                    float dy = projectedTile.screenY - center.y;
                    dy = dy * (fScale * scaleSize) + center.y;
                    float dw = tileWidth * fScale * scaleSize;
                    boolean visible = true;
                    // A tile counts as visible unless it lies wholly beyond the right or bottom
                    // edge or more than one scaled tile width past the left or top edge; dw serves
                    // for height too since tiles are square.
                    if ((dx > this.mapView.controller.getViewWidth()) || (dx < -dw))
                        visible = false;
                    else if ((dy > this.mapView.controller.getViewHeight()) || (dy < -dw))
                        visible = false;
                    projectedTile.scale = scaleSize;
                    projectedTile.visible = visible;
                    // Culled tiles stay in loadedTiles but release their bitmap; only visible ones
                    // are counted.
                    if (!projectedTile.visible)
                        projectedTile.bitmap = null;
                    else
                    {
                        ++this.loadedCount;
                    }
                }
            }
        }

        boolean inline = this.mapView.controller.preload;
        int curZoom = this.mapView.controller.getZoomLevel();
        this.hasMissingTiles = false;
        // paused starts true and is cleared below on the first cache miss.
        this.paused = true;
        ArrayList<Tiles.TileKey> keyList = null;
        // When disabled or outside [minZoom, maxZoom], tiles stays empty and keyList stays null.
        // A null keyList also turns the preload step into a no-op.
        if ((tileList != null) && (this.enabled) && (curZoom <= this.maxZoom) && (curZoom >= this.minZoom))
        {
            int j = tileList.size();
            if (j > 0)
            {
                keyList = new ArrayList<Tiles.TileKey>();
                for (int i = 0; i < j; ++i)
                {
                    Tiles.Tile tile = tileList.get(i);
                    if (tile == null)
                        continue;
                    boolean bMissing = false;
                    int x = tile.x;
                    int y = tile.y;
                    int zoom = tile.zoom;
                    // For example, tile 5, 9 at zoom 12 is looked up as "5-9-12".
                    LruCache.CacheEntry entry = this.tileCache.getEntry(x + "-" + y + "-" + zoom);
                    Tiles.ProjectedTile projectedTile = new Tiles.ProjectedTile(tile.x, tile.y, tile.zoom);
                    projectedTile.screenX = tile.screenX;
            	    projectedTile.screenY = tile.screenY;
                    if (entry != null)
                    {
                        projectedTile.bitmap = entry.bitmap;
                    }
                    else if (this.paused)
                        this.paused = false;
                    this.tiles.add(projectedTile);
                    if (projectedTile.bitmap == null)
                        bMissing = true;
                    if (bMissing)
                        this.hasMissingTiles = true;
                    // Refresh passes never request downloads; otherwise only tiles still without a
                    // bitmap add a key.
                    if ((isRefresh) || (!bMissing))
                        continue;
                    keyList.add(new Tiles.TileKey(tile.x, tile.y, tile.zoom));
                }
            }
        }
        if (inline)
        {
            // Preload zoom is two levels below current, clamped to the controller minimum. For
            // example, with minimum 4, zoom 5 preloads at 4, but zoom 4 gives 4 equal to the
            // current zoom and skips preloading.
            int z = this.mapView.controller.getZoomLevel() - 2;
            if (z < this.mapView.controller.getMinZoom())
                z = this.mapView.controller.getMinZoom();
            if (z != this.mapView.controller.getZoomLevel())
            {
                MapProjection projection = this.mapView.projection;
                int w = this.mapView.controller.getViewWidth();
                int h = this.mapView.controller.getViewHeight();
                this.mapView.controller.getScale();
                List<Tiles.Tile> aroundTiles = projection.getTilesAround(z, w, h);
                addCachedTiles(aroundTiles, keyList, z, isRefresh);
            }
        }
        if ((keyList != null) && (keyList.size() > 0))
        {
            // With clearFirst, the base queue gets null and the keys go to keyQueue, where each
            // onRecycle takes one. Otherwise the base queue gets the keys.
            if (this.clearFirst)
            {
                updateQueue((List<Tiles.TileKey>)null);
                addPendingTiles(keyList);
            }
            else
                updateQueue(keyList);
        }
        if (keyList != null)
            keyList.clear();
    }

    /**
     * Builds pendingTiles for the preload zoom under the same enabled and zoom-range rule, checked
     * against the given zoom. Missing keys are inserted at index 0, so preload tiles are requested
     * before current-zoom ones and in reverse list order.
     */
    private void addCachedTiles(List<Tiles.Tile> list, List<Tiles.TileKey> keyList, int zoom, boolean isRefresh)
    {
    	if((list != null) && (keyList != null) && (this.enabled) && (zoom <= this.maxZoom) && (zoom >= this.minZoom))
        {
            int count = list.size();
            if(count > 0)
            {
                for(int i = 0; i < count; i++)
                {
                    Tiles.Tile tile = list.get(i);
                    if(tile == null)
                        continue;
                    boolean flag = false;
                    int x = tile.x;
                    int y = tile.y;
                    int z = tile.zoom;
                    LruCache.CacheEntry entry = this.tileCache.getEntry(x + "-" + y + "-" + z);
                    Tiles.ProjectedTile projection = new Tiles.ProjectedTile(tile.x, tile.y, tile.zoom);
                    if(entry != null)
                        projection.bitmap = entry.bitmap;
                    projection.screenX = tile.screenX;
                    projection.screenY = tile.screenY;
                    this.pendingTiles.add(projection);
                    if((!isRefresh) && (projection.bitmap == null))
                        flag = true;
                    if(flag)
                        keyList.add(0, new Tiles.TileKey(tile.x, tile.y, tile.zoom));
                }
            }
        }

    }

	@Override
    protected final void initLists()
    {
        // All lists, including the inherited tiles, requested, queue and waiting, are created
        // here, so this must run before any update, draw or recycle call.
        this.tiles = new ArrayList<Tiles.ProjectedTile>();
        this.pendingTiles = new ArrayList<Tiles.ProjectedTile>();
        this.loadedTiles = new ArrayList<Tiles.ProjectedTile>();
        this.requestedKeys = new ArrayList<Tiles.TileKey>();
        this.requested = new ArrayList<Tiles.TileKey>();
        this.keyQueue = new ArrayList<Tiles.TileKey>();
        this.queue = new ArrayList<Tiles.TileKey>();
        this.waiting = new ArrayList<Tiles.TileKey>();
        this.lock2 = new byte[0];
    }
	
	@Override
	protected final int getTileLimit()
	{
		return 16;
	}

    @Override
    protected final void onUpdate()
    {
        // Moves pending tiles first, then current tiles, into loadedTiles when they have a bitmap
        // and are not already present, then clears both source lists. From then on these tiles
        // survive only in loadedTiles until the next updateItems.
        if(this.loadedTiles != null)
        {
        	int count = this.pendingTiles.size();
            if(count > 0)
            {
                for(int i = 0; i < count; i++)
                {
                    Tiles.ProjectedTile projectedTile = this.pendingTiles.get(i);
                    if((projectedTile != null) && (projectedTile.bitmap != null) && (!this.loadedTiles.contains(projectedTile)))
                        this.loadedTiles.add(projectedTile);
                }
            }
            
            count = this.tiles.size();
            if(count > 0)
            {
                for(int i = 0; i < count; i++)
                {
                    Tiles.ProjectedTile projectedTile = this.tiles.get(i);
                    if((projectedTile != null) && (projectedTile.bitmap != null) && (!this.loadedTiles.contains(projectedTile)))
                        this.loadedTiles.add(projectedTile);
                }
            }

            clearTiles(this.tiles);
            clearTiles(this.pendingTiles);
        }
    }

}
