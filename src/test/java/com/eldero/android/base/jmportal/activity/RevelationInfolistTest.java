/*
 * Covers the revelation list screen: switching categories, row view types, the more footer,
 * pull-to-refresh, the personal list and how it backs out, long-press delete prompts, and the
 * upload icons with their pickers. open sets ANDROID_ID before launching because the personal list
 * is fetched by device id, so each test picks its own id. ids reduces a list to entity ids for
 * exact comparison, and file writes a small PNG or a four-byte file into the cache dir for the
 * pickers to return.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eldero.model.entity.RevelationListEntity;
import com.eldero.platform.util.HttpUtil;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;
import com.eldero.webapi.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevelationInfolistTest extends AppTest {

	/** 这台机器的设备号（"我的微媒"按它取），从启动页进首页，点"微媒"宫格 */
	static AppDriver open(String device) {
		// Set before launch so the id is already in place for the app's requests.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		AppDriver d = AppDriver.launch(System.out);
		d.settle(1000);
		d.tap("splash_filpin");
		d.settleUntil(() -> d.texts().contains("微媒"));
		d.tapText("微媒");
		// Waits for the 微媒 tile and then for the 随手拍 category text; the extra settle lets the
		// first page arrive.
		d.settleUntil(() -> d.texts().contains("随手拍"));
		d.settle(1000);
		return d;
	}

	/** 列表里各条的 id */
	static List<Integer> ids(ArrayList<RevelationListEntity> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (RevelationListEntity e : list) {
			ids.add(e.getId());
		}
		return ids;
	}

	/** 为这次运行做一个文件 */
	public static File file(String name, boolean picture) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		if (picture) {
			// An 8x8 bitmap compressed to PNG gives the picture picker an image that decodes;
			// other files get four arbitrary bytes.
			Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(0xff2e8b57);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		out.close();
		return f;
	}

	@Test
	public void categoriesPagesRowTypesMoreAndPullRefresh() throws Exception {
		AppDriver d = open("t-list");
		RevelationInfolist list = (RevelationInfolist) d.current();
		assertTrue(d.texts().containsAll(Arrays.asList("随手拍", "求助", "建议")));
		// Newest first, ten to a page. Ids 16, 13 and 6 show up under 求助 below, so the gaps belong
		// to other categories.
		assertEquals(Arrays.asList(15, 14, 12, 11, 10, 8, 7, 5, 4, 3), ids(list.revelationList));
		HashSet<Integer> types = new HashSet<Integer>();
		for (int i = 0; i < list.revelationList.size(); i++) {
			// Across the first page the adapter produces four distinct view types, 0 to 3.
			types.add(list.listAdapter.getItemViewType(i));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3)), types);

		// Row 11 is the footer after the header and ten rows; the next page adds 2 and 1.
		d.row("revelation_infolist", 11);// 表尾"更多"
		d.settle(1000);
		assertEquals(Arrays.asList(15, 14, 12, 11, 10, 8, 7, 5, 4, 3, 2, 1), ids(list.revelationList));

		d.tapText("求助");
		d.settle(1000);
		assertEquals(Arrays.asList(16, 13, 6), ids(list.revelationList));

		// 别人刚发了一条，下拉列表再松开就取到
		String reply = HttpUtil.httpGet(ApiUrls.getInstance().getBrokeSubmitUrl(2, "下拉刷新看到的新爆料"));
		long t = SystemClock.uptimeMillis();
		// A down at y=10, a move to y=400 and an up drag the list down from its top, which
		// triggers the pull refresh.
		list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		d.settle(1000);
		assertEquals("下拉刷新看到的新爆料", list.revelationList.get(0).getContent());
		// The server's reply must name the id now at the top of the list.
		assertTrue(reply.contains("\"id\":\"" + list.revelationList.get(0).getId() + "\""));

		d.tapText("随手拍");// 回到第一个栏目
		d.settle(1000);
		// Switching back to 随手拍 reloads that category, whose newest item is 15.
		assertEquals(15, list.revelationList.get(0).getId());
	}

	@Test
	public void mineAndBackOut() {
		AppDriver d = open("d-2016");
		RevelationInfolist list = (RevelationInfolist) d.current();
		// my_revelation switches the same activity to this device's own items, showing their
		// approval states.
		d.tap("my_revelation");
		d.settle(1000);
		assertTrue(d.texts().contains("我的微媒"));
		assertEquals(Arrays.asList(16, 13), ids(list.revelationList));
		assertTrue(d.texts().containsAll(Arrays.asList("未审核", "已审核")));

		d.tap("back");// 返回按钮回到原来的栏目
		d.settle(1000);
		assertTrue(d.texts().containsAll(Arrays.asList("微媒", "我")));
		assertEquals(15, list.revelationList.get(0).getId());

		d.tap("my_revelation");
		d.settle(1000);
		// From the personal list the back key leaves the screen, while the back button only
		// returns to the categories.
		d.key(KeyEvent.KEYCODE_BACK);// 返回键离开这一屏
		d.settle(300);
		assertFalse(d.current() instanceof RevelationInfolist);
		d.tapText("微媒");// 再进来是栏目列表
		d.settle(1500);
		assertEquals(15, ((RevelationInfolist) d.current()).revelationList.get(0).getId());
		assertFalse(d.texts().contains("已审核"));
		// From the category list the back button also leaves the screen.
		d.tap("back");
		d.settle(300);
		assertFalse(d.current() instanceof RevelationInfolist);
	}

	@Test
	public void onlyUnreviewedOwnReportsOfferDelete() {
		AppDriver d = open("d-2016");
		d.tapText("求助");
		d.settle(1000);
		// Rows count the header, so row 1 is the first item.
		d.longRow("revelation_infolist", 1);// 栏目列表里长按什么也不问
		assertFalse(d.texts().contains("提示"));

		d.tap("my_revelation");
		d.settle(1000);
		// Row 2 is an approved item and only gets a notice. Row 1 is unapproved and is asked about
		// deletion.
		d.longRow("revelation_infolist", 2);// 已审核
		assertTrue(d.texts().contains("已审核信息不能被删除"));
		d.tapText("确定");
		d.longRow("revelation_infolist", 1);// 未审核
		assertTrue(d.texts().contains("删除此条信息？"));
		// Cancelling keeps both items.
		d.tapText("取消");
		d.settle(500);
		assertEquals(Arrays.asList(16, 13), ids(((RevelationInfolist) d.current()).revelationList));
	}

	@Test
	public void uploadIconsOpenTheirPickers() throws Exception {
		AppDriver d = open("t-icons");
		PackageInfo recorder = new PackageInfo();
		recorder.packageName = "com.android.soundrecorder";
		// Registers a sound-recorder package with the shadow package manager before the 录音 choice
		// is used.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(recorder);

		d.tap("revelation_up_text");
		d.settle(300);
		// The text icon opens Revelation with no attached files.
		assertTrue(((Revelation) d.current()).files.isEmpty());
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(300);

		String[][] picks = { { "revelation_up_img", "在相册中选择", "photo.png" }, { "revelation_up_audio", "录音", "voice.amr" },
				{ "revelation_up_video", "在视频库中选择", "clip.mp4" } };
		// For each icon the test taps it, picks the menu entry, returns the file it made from the
		// picker, checks that file is the only attachment, then backs out so the next pass starts
		// empty.
		for (String[] p : picks) {
			File f = file(p[2], p[2].endsWith(".png"));
			d.tap(p[0]);
			d.tapText(p[1]);
			d.pick(f.getPath());
			d.settle(300);
			assertEquals(Arrays.asList(f), ((Revelation) d.current()).files);
			d.key(KeyEvent.KEYCODE_BACK);
			d.settle(300);
		}
	}
}
