/*
 * Builds the road lines and name labels for one PlaceInfo. Each road with points gets a
 * RoadOverlay along all of them. It also gets straight two-point connectors from its first and
 * last point to each site of any area whose areaId matches that endpoint's panorama ID.
 * addSegments then adds TextOverlay labels placed by their bearing from the center. draw switches
 * to premultiplied-alpha blending for its children and then sets standard alpha blending.
 */
package com.tencent.street.layer;

import com.tencent.street.GeoUtils;
import com.tencent.street.StringUtils;
import com.tencent.street.TextureCache;
import com.tencent.street.overlay.RoadOverlay;
import com.tencent.street.overlay.TextOverlay;
import com.tencent.street.model.Area;
import com.tencent.street.model.GeoPoint2;
import com.tencent.street.model.PlaceInfo;
import com.tencent.street.model.Road;
import com.tencent.street.model.Site;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 显示道路线及道路名称的层
 * 
 */
public final class PathLayer extends Layer {

	public PathLayer(PlaceInfo pla) {

		ArrayList<Road> roads = pla.roads;
		ArrayList<Area> areas = pla.areas;
		for (Road road : roads) {

			// Skipped because get(0) below would throw on an empty list.
			if (road.points.size() == 0) {
				continue;
			}

			ArrayList<RoadOverlay> paths = new ArrayList<RoadOverlay>();
			String pid = pla.panoramaId;

			RoadOverlay tmg = new RoadOverlay(road.points, pla.centerX,
					pla.centerY);
			paths.add(tmg);

			// Only the two ends get connectors; points in the middle of the road never do.
			GeoPoint2 sp = road.points.get(0);
			GeoPoint2 ep = road.points.get(road.points.size() - 1);

			ArrayList<RoadOverlay> el1 = buildConnectors(pla, sp, areas);
			ArrayList<RoadOverlay> el2 = buildConnectors(pla, ep, areas);

			paths.addAll(el1);
			paths.addAll(el2);

			for (RoadOverlay imgLayer : paths) {
				add(imgLayer);
			}
		}

		addSegments(pla, roads, areas);
	}

	@Override
	public final void draw(GL10 gl, TextureCache cache) {

		// GL_ONE as the source factor treats texture colors as already multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		super.draw(gl, cache);
		// Sets ordinary alpha blending for whatever draws after this layer.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	private static ArrayList<RoadOverlay> buildConnectors(PlaceInfo pla,
			GeoPoint2 sp, ArrayList<Area> areas) {

		ArrayList<RoadOverlay> result = new ArrayList<RoadOverlay>();

		for (Area a : areas) {

			// Each matching area contributes one connector per site, so duplicate area IDs give
			// duplicate lines.
			if (a.areaId.equals(sp.panoramaId)) {
				for (Site site : a.points) {
					// 生成线1
					ArrayList<GeoPoint2> points = new ArrayList<GeoPoint2>();
					points.add(sp);
					points.add(site);
					RoadOverlay map = new RoadOverlay(points, pla.centerX,
							pla.centerY);
					result.add(map);
				}
			}
		}
		return result;
	}

	/**
	 * 添加道路与地点的名称标记;
	 * 
	 * @param pla
	 * @param roads
	 * @param areas
	 */
	private void addSegments(PlaceInfo pla, ArrayList<Road> roads,
			ArrayList<Area> areas) {

		String pid = pla.panoramaId;
		double cx = pla.centerX;
		double cy = pla.centerY;
		for (Road road : roads) {

			// 1.添加道路名称: 当前位置开始的方向
			GeoPoint2 p = road.findStart(pid);
			if (null != p) {
				// 这里注意与marker区别; 这里的方向指沿着road开始的方向;
				addSegment(road.name, cx, cy, p.x, p.y);
			}

			// 2.添加道路名称: 当前位置向回的方向行走;
			p = road.findEnd(pid);
			if (null != p) {
				addSegment(road.name, cx, cy, p.x, p.y);
			}
		}

		// 3.添加地点指引信息
		for (Area area : areas) {
			// 3.1仅加入当前位置的标记;
			if (area.areaId.equals(pid)) {
				for (Site s : area.points) {
					String roadid = s.roadId;
					// Stays empty when no road has this roadId, and addSegment then adds no label.
					String roadName = "";
					for (Road road : roads) {
						if (road.roadId.equals(roadid)) {
							roadName = road.name;
							break;
						}
					}
					addSegment(roadName, cx, cy, s.x, s.y);
				}
			}
		}
	}

	private void addSegment(String name, double cx, double cy, double x,
			double y) {

		// Blank names produce no overlay.
		if (StringUtils.isBlank(name) || name.equalsIgnoreCase("")) {
			return;
		}
		float rad = (float) GeoUtils.bearing(cx, cy, x, y);
		TextOverlay overlay = new TextOverlay(name, rad);
		add(overlay);
	}
}
