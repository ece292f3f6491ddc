package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dao.InfoData;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.ResourceEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 场景里点到一个图片专辑（内容类型 2、类型 1 的末级资源）：PictureModel 翻看本地存着的图片信息 */
public class PictureModelTest extends NewsTest {

	@Test
	public void albumLeafInSceneOpensStoredPictures() {
		InfoData data = new InfoData(RuntimeEnvironment.getApplication());
		String[] titles = { "湖边日出", "古城夜景" };
		for (int i = 0; i < titles.length; i++) {
			InfoEntity e = new InfoEntity();
			e.setI_id(String.valueOf(9201 + i));
			e.setVc_infotitle(titles[i]);
			e.setI_inforesourceid(9102);
			e.setVc_infotime(String.valueOf(1765018000000L - i));
			e.setVc_infopic(System.getProperty("jmportal.server") + "/files/news_gold.png");
			data.insertInfo(e);
		}
		HomeEntity home = new HomeEntity();
		home.setI_id(102);
		home.setVc_name("图说");
		home.setVc_flag("r");
		SceneModel scene = Robolectric.buildActivity(SceneModel.class,
				new Intent().putExtra("homeEntity", home)).setup().get();
		ResourceEntity album = new ResourceEntity();
		album.setI_id(9102);
		album.setVc_resname("风光");
		album.setVc_contenttype("2");
		album.setVc_type("1");
		scene.resource = album;
		scene.cateId = 9102;
		new SceneModelHandler(scene).handleMessage(Message.obtain(null, 111));

		Intent started = shadowOf(scene).getNextStartedActivity();
		assertEquals(PictureModel.class.getName(), started.getComponent().getClassName());
		PictureModel model = Robolectric.buildActivity(PictureModel.class, started).setup().get();
		ViewPager pager = (ViewPager) model.findViewById(R.id.picviewpager);
		TextView title = (TextView) model.findViewById(R.id.title);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("湖边日出", title.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("古城夜景", title.getText().toString());

		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, model.findViewById(R.id.top).getVisibility());
		model.findViewById(R.id.back).performClick();
		assertTrue(model.isFinishing());
	}
}
