/*
 * Checks that the MapView projection turns geo points into pixels and back within 50 millionths of
 * a degree at several zooms, and that screen positions are measured from the centre with north up
 * and east to the right.
 */
package com.tencent.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.eldero.testing.AppTest;
import com.tencent.street.map.basemap.GeoPoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 墨卡托投影：经纬度与世界像素、屏幕像素互换 */
public class MapProjectionTest extends AppTest {

	@Test
	public void geoPointsSurviveTheRoundTripThroughWorldAndScreenPixels() {
		MapView map = new MapView(RuntimeEnvironment.getApplication(), "demo-key");
		MapProjection p = map.projection;
		p.initScales();
		// Latitude and longitude 0 lie at the centre of the world square, which is therefore 4096
		// pixels across at zoom 3.
		PointF origin = p.geoToPixel(new GeoPoint(0, 0), 3);
		assertEquals(2048f, origin.x, 0f);
		assertEquals(2048f, origin.y, 0f);
		// Millionths of a degree: a northern, a southern, a far-north near-antimeridian and a
		// near-zero point.
		int[][] points = { { 39908716, 116397529 }, { -33868820, 151209290 }, { 80000000, -179000000 }, { -1, 1 } };
		for (int zoom : new int[] { 2, 10, 18 }) {
			for (int[] pt : points) {
				// screenToGeo undoes geoToPixel here, and below pixelToGeo undoes geoToScreen.
				GeoPoint back = p.screenToGeo(p.geoToPixel(new GeoPoint(pt[0], pt[1]), zoom), zoom);
				assertEquals(pt[0], back.getLatitudeE6(), 50);
				assertEquals(pt[1], back.getLongitudeE6(), 50);
			}
		}

		p.zoom = 12;
		p.centerGeo = new GeoPoint(39908716, 116397529);
		// reset() follows the new zoom and centre and comes before geoToScreen.
		p.reset();
		GeoPoint northEast = new GeoPoint(39918716, 116407529);
		PointF onScreen = p.geoToScreen(northEast, 12);
		// 北在上、东在右
		assertTrue(onScreen.x > 0 && onScreen.y < 0);
		GeoPoint back = p.pixelToGeo(onScreen, 12);
		assertEquals(northEast.getLatitudeE6(), back.getLatitudeE6(), 50);
		assertEquals(northEast.getLongitudeE6(), back.getLongitudeE6(), 50);
		map.destroy();
	}
}
