/*
 * Drives the report screens through AppDriver, which taps views by id name, picks files, types
 * text and lets the app settle for given milliseconds. The first test runs a whole cycle: it
 * submits a report with a picture, finds it in the user's own list and checks that the cached
 * picture matches the upload byte for byte. It then opens the report's content page and deletes
 * the report with a long press. The other tests cover dropping attachments by long press, refusing
 * empty text, saving a camera bitmap under the cache directory and the 140-character counter. The
 * open and file fixtures come from RevelationInfolistTest.
 */
package com.eldero.android.base.jmportal.activity;

import static com.eldero.android.base.jmportal.activity.RevelationInfolistTest.file;
import static com.eldero.android.base.jmportal.activity.RevelationInfolistTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.eldero.appcore.AppConfig;
import com.eldero.android.base.jmportal.view.MediaSourcePopup;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevelationTest extends AppTest {

	/** 带文字和图片的一条发出去：在"我"里、在它的栏目里都有它和它的图，能在内容页打开，最后删掉 */
	@Test
	public void reportWithPictureIsSubmittedListedOpenedAndDeleted() throws Exception {
		AppDriver d = open("t-done");
		File photo = file("photo.png", true);
		d.tap("revelation_up_img");
		d.tapText("在相册中选择");
		d.pick(photo.getPath());
		d.type("revelation_content", "桥下的河道里漂着很多垃圾");
		d.tap("btn_submit");
		// Submission finishes asynchronously, so the test waits for the success text instead of a
		// fixed delay; confirming the dialog returns to the list activity read next.
		d.settleUntil(() -> d.texts().contains("提交成功"));
		d.tapText("确定");
		d.settle(300);

		// The same list instance is kept across the later back taps, so its revelationList is read
		// again after each reload.
		RevelationInfolist list = (RevelationInfolist) d.current();
		d.tap("my_revelation");
		d.settle(1000);
		// The user's own list must hold only the report just sent, so index 0 is it.
		assertEquals(1, list.revelationList.size());
		RevelationListEntity mine = list.revelationList.get(0);
		assertEquals("桥下的河道里漂着很多垃圾", mine.getContent());
		// 行里的图下载到缓存，与上传的文件一字不差
		File cached = new File(AppConfig.articleDir + "/res" + mine.getId() + "/info" + mine.getId(),
				CacheUtils.md5(mine.getPicpath()) + ".jpg");
		// The download is asynchronous: the loop polls up to 20 times at 100 ms, about two
		// seconds, before comparing bytes.
		for (int i = 0; i < 20 && !cached.exists(); i++) {
			d.settle(100);
		}
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(cached.toPath()));

		d.tap("back");
		d.settle(1000);
		// Back on the full list, the new report must come first.
		assertEquals(mine.getId(), list.revelationList.get(0).getId());
		// Position 1 opens the entry at data index 0, as the picture check on the content page
		// proves.
		d.row("revelation_infolist", 1);
		d.settle(1000);
		WebView page = (WebView) ((RevelationContent) d.current()).pagerAdapter.getCurrentView().findViewById(R.id.content_webview);
		// The content page renders its HTML with loadDataWithBaseURL, and the img src must be the
		// stored picture path.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("src=\"" + mine.getPicpath() + "\""));
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(300);

		d.tap("my_revelation");
		d.settle(1000);
		// A long press on the row asks to delete; 确定 confirms, and the toast reports success.
		d.longRow("revelation_infolist", 1);
		d.tapText("确定");
		d.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		d.tap("back");
		d.settle(1000);
		// After the reload, the first row must be some other report.
		assertFalse(list.revelationList.get(0).getId() == mine.getId());
	}

	@Test
	public void attachmentsAreDroppedAndEmptyTextIsRefused() throws Exception {
		AppDriver d = open("t-drop");
		// Switches to the 建议 category before attaching.
		d.tapText("建议");
		d.settle(1000);
		d.tap("revelation_up_img");
		d.tapText("在相册中选择");
		d.pick(file("photo.png", true).getPath());
		Revelation r = (Revelation) d.current();
		// A long press on the thumbnail drops the attachment, which empties files and hides the
		// attachment strip.
		d.longTap("image");
		assertTrue(r.files.isEmpty());
		assertEquals(View.GONE, r.upfileLayout.getVisibility());
		d.tap("btn_submit");
		// Empty content is refused with a toast before the upload dialog can show.
		assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());
		assertFalse(r.uploadDialog.isShowing());
		d.type("revelation_content", "只有文字");
		d.tap("btn_submit");
		d.settleUntil(() -> d.texts().contains("提交成功"));
		d.tapText("确定");
		d.settle(300);

		// A recorder package is registered with the shadow package manager before the 录音 choice is
		// used, so that choice has an app to resolve to.
		PackageInfo recorder = new PackageInfo();
		recorder.packageName = "com.android.soundrecorder";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(recorder);
		d.tap("revelation_up_audio");
		d.tapText("录音");
		d.pick(file("voice.amr", false).getPath());
		r = (Revelation) d.current();
		assertTrue(d.texts().contains("voice.amr"));
		d.longTap("revelation_file");
		assertTrue(r.files.isEmpty());
	}

	/** 拍的照存成应用自己目录里的一张图，爆料页带着它打开 */
	@Test
	public void cameraPhotoIsSavedInTheAppsOwnFolderAndAttached() throws Exception {
		AppDriver d = open("t-camera");
		d.tap("revelation_up_img");
		d.tapText("拍照");
		d.follow();
		RevelationInfolist list = (RevelationInfolist) d.current();
		// The camera result is delivered by hand to the list activity, with an 8×8 bitmap in the
		// data extra.
		shadowOf(list).callOnActivityResult(MediaSourcePopup.REQUEST_CAPTURE_IMAGE, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		d.follow();
		File photo = ((Revelation) d.current()).files.get(0);
		// The saved file must lie under the list activity's cache directory and must decode as a
		// bitmap.
		assertTrue(photo.getPath().startsWith(list.getCacheDir().getPath()));
		assertTrue(BitmapFactory.decodeFile(photo.getPath()) != null);
	}

	@Test
	public void counterShowsCharactersLeftOf140() {
		AppDriver d = open("t-count");
		d.tap("revelation_up_text");
		d.settle(300);
		// Each pair holds the input and the expected counter text, 140 minus the length: 河道 gives
		// 138, 139 characters give 1, and 150 give 0.
		String[][] cases = { { "河道", "138" }, { "ab", "139" }, { "字".repeat(139), "1" }, { "字".repeat(150), "0" } };
		for (String[] c : cases) {
			d.type("revelation_content", c[0]);
			// The input serves as the assertion message, so a failing case names itself.
			assertEquals(c[0], c[1], ((Revelation) d.current()).textNum.getText().toString());
		}
	}
}
