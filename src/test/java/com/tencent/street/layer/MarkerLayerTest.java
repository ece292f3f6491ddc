/*
 * Places the viewer at panoramas of a four-point road by posting event 14 with a Foothold, builds
 * a MarkerLayer for that panorama and fires its arrow callbacks with the camera turned to chosen
 * headings. A move shows up as a new saved svid in StreetManager and as event 1, a refused move as
 * event 8. The recorder is registered inside the test and removed after it, along with releasing
 * the manager and nulling the Camera instance.
 */
package com.tencent.street.layer;

import static org.junit.Assert.assertEquals;

import com.eldero.testing.AppTest;
import com.tencent.street.Camera;
import com.tencent.street.EventBus;
import com.tencent.street.Foothold;
import com.tencent.street.ModelFactory;
import com.tencent.street.ModelType;
import com.tencent.street.StreetDataSource;
import com.tencent.street.StreetManager;
import com.tencent.street.model.GeoPoint2;
import com.tencent.street.model.PlaceInfo;
import com.tencent.street.model.Road;
import com.tencent.street.overlay.ArrowOverlay;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** 沿道路的箭头：前一个、后一个全景各一个，指向它们的方位；点了走向该点，背对着的只放大 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkerLayerTest extends AppTest {

	private final ArrayList<Integer> events = new ArrayList<Integer>();
	/**
	 * Records only the event code, in order.
	 */
	private final EventBus.EventListener recorder = (event, data) -> events.add(event);

	@After
	public void reset() {
		EventBus.getInstance().unregister(1, recorder);
		EventBus.getInstance().unregister(8, recorder);
		StreetManager.getInstance().release();
		ReflectionHelpers.setStaticField(Camera.class, "instance", null);
	}

	/** 贡院街由北向南（方位约 191°）的四个全景 */
	static Road road() {
		Road road = new Road();
		road.roadId = "r1";
		road.name = "贡院街";
		// Each point lies 0.00022 degrees of latitude south of the one before.
		double[][] at = { { 32.02060, 118.78860 }, { 32.02038, 118.78855 }, { 32.02016, 118.78850 }, { 32.01994, 118.78845 } };
		for (int i = 0; i < at.length; i++) {
			GeoPoint2 p = new GeoPoint2();
			p.panoramaId = "sv0" + (i + 1);
			// x and y carry the same values as latitude and longitude.
			p.x = p.latitude = at[i][0];
			p.y = p.longitude = at[i][1];
			road.points.add(p);
		}
		return road;
	}

	/** 站到 svid 上：它成为当前全景 */
	static PlaceInfo standAt(String svid, Road road) {
		PlaceInfo info = new PlaceInfo();
		info.panoramaId = svid;
		for (GeoPoint2 p : road.points) {
			if (p.panoramaId.equals(svid)) {
				info.centerX = p.x;
				info.centerY = p.y;
			}
		}
		info.roads.add(road);
		ArrayList<StreetDataSource> models = new ArrayList<StreetDataSource>();
		// A cube model with one cell per tile, enough for a Foothold.
		models.add(ModelFactory.createModel(ModelType.CUBE, 1000, 12, 2, 1, 1));
		EventBus.getInstance().post(14, new Foothold(info, models));
		return info;
	}

	static MarkerLayer.Callback listener(MarkerLayer layer, int i) {
		// Reads the child's private listener field by reflection: the callback the arrow fires
		// when selected.
		return ReflectionHelpers.getField(layer.children.get(i), "listener");
	}

	static void face(float heading) {
		// Adds the difference from the current yaw, so the camera ends at heading.
		Camera.getInstance().addYaw(heading - Camera.getInstance().getYaw());
	}

	@Test
	public void nextAndPreviousAlongTheRoad() {
		StreetManager manager = StreetManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		EventBus.getInstance().register(1, recorder);
		EventBus.getInstance().register(8, recorder);
		Road road = road();

		// 路的起点只有向前的箭头
		PlaceInfo start = standAt("sv01", road);
		// sv01 is the first point, so there is nothing behind it.
		assertEquals(1, new MarkerLayer("sv01", 1, start.roads, start.areas).children.size());

		PlaceInfo here = standAt("sv02", road);
		MarkerLayer layer = new MarkerLayer("sv02", 1, here.roads, here.areas);
		assertEquals(2, layer.children.size());
		// 向前的箭头朝南，向回的朝北
		assertEquals("南", ((ArrowOverlay) layer.children.get(0)).label);
		assertEquals("北", ((ArrowOverlay) layer.children.get(1)).label);

		face(190);
		// Facing 190, along the road, one step forward goes from sv02 to sv03.
		listener(layer, 0).onSelect(1);
		assertEquals("sv03", manager.getSavedSvid());
		// 背对着的箭头：只放大，不走
		listener(layer, 1).onSelect(1);
		assertEquals("sv03", manager.getSavedSvid());
		face(10);
		listener(layer, 1).onSelect(1);
		assertEquals("sv01", manager.getSavedSvid());
		// 一次走几步，走到路的尽头为止
		face(190);
		listener(layer, 0).onSelect(5);
		// Five steps forward from sv02 run out at sv04, the road's last point.
		assertEquals("sv04", manager.getSavedSvid());
		// Three moves post 1 and the refused one posts 8, in call order.
		assertEquals(Arrays.asList(1, 8, 1, 1), events);
	}
}
