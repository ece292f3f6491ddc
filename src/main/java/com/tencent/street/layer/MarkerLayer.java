/*
 * Builds one ArrowOverlay per clickable marker. For each road, it adds a forward marker where the
 * road starts at the current pid and a backward marker where it ends. It also adds one marker per
 * site of the area whose areaId equals pid. Each marker's heading is the bearing from the current
 * info's center to the point, and its callback is a NextClickListener, PrevClickListener or
 * PlaceClickListener. The constructor argument s is passed unchanged to every ArrowOverlay.
 */
package com.tencent.street.layer;

import com.tencent.street.GeoUtils;
import com.tencent.street.StreetManager;
import com.tencent.street.overlay.ArrowOverlay;
import com.tencent.street.model.Area;
import com.tencent.street.model.GeoPoint2;
import com.tencent.street.model.Road;
import com.tencent.street.model.Site;

import java.util.ArrayList;

/**
 * 层中有多个标记，可接收点击事件
 * 
 */
public final class MarkerLayer extends Layer {

	public interface Callback {

		/**
		 * NextClickListener and PrevClickListener pass index on to Road.nextOf or prevOf;
		 * PlaceClickListener ignores it.
		 */
		void onSelect(int index);
	}

	public MarkerLayer(String pid, int s, ArrayList<Road> roads,
			ArrayList<Area> areas) {

		for (Road road : roads) {
			// 1.添加道路点击标记
			GeoPoint2 p = road.findStart(pid);
			if (null != p) {
				float rad = distanceBetween(p.x, p.y);
				addMarker(new NextClickListener(this, road, pid), rad, s);
			}

			// 2.添加反方向标记
			p = road.findEnd(pid);
			if (null != p) {
				float rad = distanceBetween(p.x, p.y);
				addMarker(new PrevClickListener(this, road, pid), rad, s);
			}
		}

		// 3.添加地点点击标记
		for (Area area : areas) {
			// 3.1仅加入当前位置的标记；
			if (area.areaId.equals(pid)) {
				for (Site s1 : area.points) {
					float rad = distanceBetween(s1.x, s1.y);
					addMarker(new PlaceClickListener(this, s1), rad, s);
				}
			}
		}
	}

	private ArrowOverlay addMarker(Callback callback, float rad, int s) {

		ArrowOverlay marker = new ArrowOverlay(callback, rad, s);
		add(marker);
		return marker;
	}

	// bearing from the sensor to pt on ground, used as the marker heading
	private static float distanceBetween(double x, double y) {

		// Reads StreetManager's current info on every call, so it must already be set when this
		// layer is constructed.
		return (float) GeoUtils.bearing(StreetManager.getInstance()
				.getCurrentInfo().centerX, StreetManager.getInstance()
				.getCurrentInfo().centerY, x, y);
	}
}
