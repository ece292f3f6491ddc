/*
 * Converts between latitude/longitude, a Mercator world-pixel plane and screen pixels, and lists
 * the 256-pixel tiles covering the view. initScales builds per-zoom lookup tables and must run
 * before any conversion. pixelOrigin holds the world pixel shown at screenCenter, and reset and
 * syncCenterGeo keep it and centerGeo in step, one in each direction. World y grows northward
 * while screen y grows downward, which is why the conversions flip the y difference.
 */
package com.tencent.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.tencent.street.map.basemap.GeoPoint;

import java.util.ArrayList;

final class MapProjection {
	
	private Point screenCenter = null;
	MapView.OverlayList overlayHost = null;
	GeoPoint centerGeo = new GeoPoint(39908716, 116397529);
	public int minZoom = 2;
	public int maxZoom = 18;
	public int zoom = 10;
	public PointF pixelOrigin;
	float[] scales = null; // 赤道上每米对应的像素数
	double[] originX = null;
	double[] degreeScale = null;
	double[] radianScale = null;
	
	public MapProjection(MapView.OverlayList overlayHost) {
		this.overlayHost = overlayHost;
	}
	
	/**
	 * Every array is indexed by zoom - minZoom, so zoom must stay within minZoom..maxZoom. The
	 * world is 2^(zoom+1)*256 pixels wide: at zoom 10 that is 524288, so originX is 262144,
	 * degreeScale about 1456.4 and radianScale about 83443.
	 */
	public final void initScales() {
		screenCenter = new Point(overlayHost.getWidth() / 2, overlayHost.getHeight() / 2);
		scales = new float[maxZoom - minZoom + 1];
		originX = new double[maxZoom - minZoom + 1];
		degreeScale = new double[maxZoom - minZoom + 1];
		radianScale = new double[maxZoom - minZoom + 1];
		for (int i = minZoom; i <= maxZoom; i++) {
			double d = Math.pow(2.0, i + 1) * 256.0;
			scales[(i - minZoom)] = ((float)(d / 4.00757E7D));
			originX[(i - minZoom)] = (d / 2.0);
			degreeScale[(i - minZoom)] = (d / 360.0);
			radianScale[(i - minZoom)] = (d / 6.283185307179586D);
		}
		updatePixelOrigin();
	}
	
	/**
	 * Recomputes pixelOrigin from centerGeo and zoom after either changes.
	 */
	public final void reset() {
		updatePixelOrigin();
	}
	
	private void updatePixelOrigin() {
		pixelOrigin = geoToPixel(centerGeo, zoom);
	}
	
	public final void setScreenCenter(Point center) {
		if (screenCenter == null) {
			screenCenter = new Point();
		}
		this.screenCenter.x = center.x;
		this.screenCenter.y = center.y;
	}
	
	public final Point getScreenCenter() {
		return new Point(screenCenter.x, screenCenter.y);
	}
	
	final PointF geoToPixel(GeoPoint center, int zoom) {
		// Clamping sin(latitude) to ±0.9999 keeps the logarithm finite near the poles. The equator
		// at longitude 0 maps to (originX, originX), the middle of the world.
		double sinLat = Math.min(Math.max(Math.sin(center.getLatitudeE6() / 1E6 * 0.017453292519943295D), -0.9999D), 0.9999D);
		double x = originX[(zoom - minZoom)] + center.getLongitudeE6() / 1E6 * degreeScale[(zoom - minZoom)];
		double y = Math.log((1.0D + sinLat) / (1.0D - sinLat)) * radianScale[(zoom - minZoom)] * 0.5D + originX[(zoom - minZoom)];
		return new PointF((float)x, (float)y);
	}
	
	public final GeoPoint pixelToGeo(PointF pixel, int zoom) {
		// pixelOrigin is the world pixel under screenCenter, so the screen offset is added to it,
		// with y subtracted because world y points north.
		PointF pointF = new PointF(pixelOrigin.x + (pixel.x - screenCenter.x), pixelOrigin.y - (pixel.y - screenCenter.y));
		return screenToGeo(pointF, zoom);
	}
	
	public final PointF geoToScreen(GeoPoint center, int zoom) {
		PointF pixel = geoToPixel(center, zoom);
		return new PointF(screenCenter.x + (pixel.x - pixelOrigin.x), screenCenter.y - (pixel.y - pixelOrigin.y));
	}
	
	final GeoPoint screenToGeo(PointF pixel, int zoom) {
		double lng = (pixel.x - originX[(zoom - minZoom)]) / degreeScale[(zoom - minZoom)];
		// Inverts the Mercator formula: the exponential recovers L = (1+sin)/(1-sin), and 1 -
		// 2/(L+1) gives sin(latitude) back.
		double lat = Math.pow(Math.E, (pixel.y - originX[(zoom - minZoom)]) / 0.5D / radianScale[(zoom - minZoom)]);
		lat = Math.asin(1.0D - 2.0D / (lat + 1.0D));
		lat = lat * 180.0D / Math.PI;
		return new GeoPoint((int)(lat * 1E6D), (int)(lng * 1E6D));
	}
	
	final GeoPoint getCenterGeo() {
		return centerGeo;
	}
	
    public final void wrapPixelOrigin() {
        // i is the full world width; each axis is moved back by one width when it leaves 0..i.
        int i = (int) originX[zoom - minZoom] * 2;
        if (pixelOrigin.x < 0.0f) {
            pixelOrigin.x += i;
        } else if (pixelOrigin.x > i) {
            pixelOrigin.x -= i;
        }
        if (pixelOrigin.y < 0.0f) {
            pixelOrigin.y += i;
        } else if (pixelOrigin.y > i) {
            pixelOrigin.y -= i;
        }
    }
    
    /**
     * Reverse of reset: after pixelOrigin has moved, this recomputes centerGeo from it.
     */
    public final void syncCenterGeo() {
        centerGeo = screenToGeo(pixelOrigin, zoom);
    }
    
    /**
     * Wraps by one range only, for example -1 becomes 2047 when range is 2048 at zoom 10.
     */
    private static int wrapIndex(int range, int idx) {
        if (idx < 0) {
            return idx + range;
        } else if (idx >= range) {
            return idx - range;
        }
        return idx;
    }
    
    public final ArrayList<Tiles.Tile> getTilesInView(int zoom, int width, int height, float loadingZoom) {
        // tileOffsetX is the screen x of the origin tile's left edge and tileOffsetY the screen y
        // of its top edge. With screenCenter.x 240, pixelOrigin.x 1000 and width 480: column 3,
        // 1000 % 256 = 232, tileOffsetX 8, so one column on the left and ceil(216/256) = 1 on the
        // right.
        int tileOriginX = (int) Math.floor(pixelOrigin.x / 256.0f);
        int tileOriginY = (int) Math.floor(pixelOrigin.y / 256.0f);
        float tileOffsetX = screenCenter.x - pixelOrigin.x % 256.0f;
        float tileOffsetY = screenCenter.y - (256.0f - pixelOrigin.y % 256.0f);
        // A loadingZoom below 1 widens the area loaded on each side, for example 0.5 on a
        // 480-pixel width adds 240 pixels per side; at 1 nothing is added.
        double extraX = (width * (1.0d / loadingZoom - 1.0d)) / 2.0d;
        double leftExcess = tileOffsetX + extraX;
        double leftBound = leftExcess < 0.0d ? 0.0d : leftExcess;
        double rightExcess = 1.0f * width - tileOffsetX - 256.0f + extraX;
        double rightBound = rightExcess < 0.0d ? 0.0d : rightExcess;
        double extraY = (height * (1.0d / loadingZoom - 1.0d)) / 2.0d;
        double topExcess = tileOffsetY + extraY;
        double topBound = topExcess < 0.0d ? 0.0d : topExcess;
        double bottomExcess = 1.0f * height - tileOffsetY - 256.0f + extraY;
        double bottomBound = bottomExcess < 0.0d ? 0.0d : bottomExcess;
        int tileLeftCount = (int) Math.ceil(leftBound / 256.0d);
        int tileRightCount = (int) Math.ceil(rightBound / 256.0d);
        int tileTopCount = (int) Math.ceil(topBound / 256.0d);
        int tileBottomCount = (int) Math.ceil(bottomBound / 256.0d);
        ArrayList<Tiles.Tile> tilesInView = new ArrayList<Tiles.Tile>();
        int range = (int) Math.pow(2.0d, zoom + 1);
        for (int col = -tileLeftCount; col <= tileRightCount; col++) {
            // Positive rows lie above the origin tile, so their screen y decreases by 256 per row.
            for (int row = -tileBottomCount; row <= tileTopCount; row++) {
                int tileX = wrapIndex(range, tileOriginX + col);
                int tileY = wrapIndex(range, tileOriginY + row);
                Tiles.Tile tile = new Tiles.Tile(tileX, tileY, zoom);
                tile.screenX = (col * 256) + tileOffsetX;
                tile.screenY = tileOffsetY - (row * 256);
                tilesInView.add(tile);
            }
        }
        return tilesInView;
    }

	/**
	 * Same tiling as getTilesInView, but centred on centerGeo at the given zoom instead of
	 * pixelOrigin, with no loading margin and producing ProjectedTile objects; its counts are not
	 * clamped at zero.
	 */
	public final ArrayList<Tiles.Tile> getTilesAround(int zoom, int width, int height) {
        PointF origin = geoToPixel(centerGeo, zoom);
        int tileOriginX = (int) Math.floor(origin.x / 256.0f);
        int tileOriginY = (int) Math.floor(origin.y / 256.0f);
        float offsetX = screenCenter.x - origin.x % 256.0f;
        float offsetY = screenCenter.y - (256.0f - origin.y % 256.0f);
        int leftCount = (int) Math.ceil(offsetX / 256.0f);
        int rightCount = (int) Math.ceil((1.0f * width - offsetX - 256.0f) / 256.0f);
        int topCount = (int) Math.ceil(offsetY / 256.0f);
        int bottomCount = (int) Math.ceil((1.0f * height - offsetY - 256.0f) / 256.0f);
        ArrayList<Tiles.Tile> tiles = new ArrayList<Tiles.Tile>();
        int range = (int) Math.pow(2.0d, zoom + 1);
        for (int col = -leftCount; col <= rightCount; col++) {
            for (int row = -bottomCount; row <= topCount; row++) {
                int realX = wrapIndex(range, tileOriginX + col);
                int realY = wrapIndex(range, tileOriginY + row);
                Tiles.Tile tile = new Tiles.ProjectedTile(realX, realY, zoom);
                tile.screenX = (col * 256) + offsetX;
                tile.screenY = offsetY - (row * 256);
                tiles.add(tile);
            }
        }
        return tiles;
    }
}
