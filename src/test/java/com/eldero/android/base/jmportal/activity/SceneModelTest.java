/*
 * Walks the scene-mode category tree. Under 图说 the top level lists three children, tapping one
 * lists its two children and retitles the screen, back restores the parent level and title, and a
 * leaf opens SceneModelInfolist with its ResourceEntity. The second test builds SceneModel
 * directly for a category that has no children and checks that it stays open and empty and starts
 * nothing. names reads the resource names the list currently shows.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.ResourceEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 场景模式：子栏目一层层往下、再往回，叶子打开文章列表（图片专辑的叶子见 PictureModelTest），没有子栏目的栏目 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneModelTest extends AppTest {

	/**
	 * Collects vc_resname of every adapter item, and yields an empty list when no adapter is set
	 * yet instead of failing.
	 */
	private static List<String> names(SceneModel scene) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = scene.listView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((ResourceEntity) adapter.getItem(i)).getVc_resname());
		}
		return names;
	}

	@Test
	public void drillsDownTwoLevelsAndBackUpToALeafList() {
		AppDriver d = HomeTile.open("图说");
		SceneModel scene = (SceneModel) d.current();
		assertEquals(List.of("城市风光", "节庆活动", "老照片"), names(scene));

		d.tapText("城市风光");
		d.settle(1000);
		assertEquals(List.of("山水", "建筑"), names(scene));
		assertEquals("城市风光", scene.titleView.getText().toString());
		d.tap("back");
		d.settle(300);
		assertEquals(List.of("城市风光", "节庆活动", "老照片"), names(scene));
		assertEquals("图说", scene.titleView.getText().toString());

		d.tapText("城市风光");
		d.settle(1000);
		d.tapText("山水");
		d.settle(1500);
		assertTrue(d.current() instanceof SceneModelInfolist);
		// The leaf passes its entity as the resEntity extra, and its id must be the one expected
		// for 山水.
		assertEquals(10211, ((ResourceEntity) d.current().getIntent().getSerializableExtra("resEntity")).getI_id());
	}

	@Test
	public void categoryWithoutChildrenKeepsItsEmptyList() throws Exception {
		// A category with flag r and no children, passed in the homeEntity extra.
		HomeEntity weather = new HomeEntity();
		weather.setI_id(103);
		weather.setVc_name("天气");
		weather.setVc_flag("r");
		SceneModel scene = Robolectric.buildActivity(SceneModel.class,
				new Intent(RuntimeEnvironment.getApplication(), SceneModel.class).putExtra("homeEntity", weather)).setup().get();
		// Each round advances the looper clock 100 ms and also sleeps 50 ms of real time, so work
		// on other threads can finish and post back. That gives about two seconds of looper time
		// in total.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertFalse(scene.isFinishing());
		assertEquals("天气", scene.titleView.getText().toString());
		assertTrue(names(scene).isEmpty());
		// No child screen was started.
		assertEquals(null, shadowOf(scene).getNextStartedActivity());
	}
}
