/*
 * Opens the 老照片 album under 图说 and waits until the pager adapter holds the three pictures fetched
 * from the server. It checks that the caption follows the page, taps the pager to hide the top
 * bar, and backs out to SceneModel.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.testing.AppDriver;

import org.junit.Test;

/** 图说里的图片专辑（老照片）：本地没有时 PictureModel 从服务器取这组图片，翻看、点图收起标题栏、返回 */
public class PictureModelTest extends NewsTest {

	@Test
	public void albumLeafInSceneFetchesItsPictures() {
		AppDriver d = HomeTile.open("图说", "老照片");
		PictureModel model = (PictureModel) d.current();
		ViewPager pager = (ViewPager) model.findViewById(R.id.picviewpager);
		TextView title = (TextView) model.findViewById(R.id.title);
		// The pictures arrive asynchronously, so the test polls the adapter count instead of
		// sleeping.
		d.settleUntil(() -> pager.getAdapter().getCount() == 3);
		assertEquals("老城门", title.getText().toString());
		d.page("picviewpager", 1);
		assertEquals("老街巷", title.getText().toString());

		long t = SystemClock.uptimeMillis();
		// A down and up at the same point 50 ms apart count as a tap, not a swipe; the tap hides
		// the top bar.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, model.findViewById(R.id.top).getVisibility());
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(300);
		assertTrue(d.current() instanceof SceneModel);
	}
}
