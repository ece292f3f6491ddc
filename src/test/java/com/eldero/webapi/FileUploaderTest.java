/*
 * Checks that uploads to a report are accepted or refused by file extension, and that each
 * accepted file ends up in its own field of the report as listed by the server. The report is
 * created first through the submit URL, and its id goes with every upload as an extra form field.
 */
package com.eldero.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.model.dataparser.ParserRevelationList;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.platform.util.HttpUtil;
import com.eldero.testing.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileUploaderTest extends AppTest {

	/** 附件的类型由扩展名定（不分大小写）：图片、录音、视频各进爆料的一个字段；别的扩展名传不上去，一批里有一个传不上去整批就算失败 */
	@Test
	public void fileTypeFollowsTheExtension() throws Exception {
		String id = new JSONObject(HttpUtil.httpGet(ApiUrls.getInstance().getBrokeSubmitUrl(3, "附件的类型"))).getString("id");
		Map<String, String> extras = Collections.singletonMap("id", id);
		String url = ApiUrls.ipBaseUrl + "/plugins/broke/upload.do";
		for (String name : new String[] { "PIC.JPG", "voice.mp3", "clip.3gp" }) {
			assertEquals(name, "success", FileUploader.uploadFiles(new File[] { file(name) }, url, extras));
		}
		assertEquals("fail", FileUploader.uploadFiles(new File[] { file("note.txt") }, url, extras));
		// A .jpeg next to an accepted .mp3 is enough to fail the whole batch.
		assertEquals("fail", FileUploader.uploadFiles(new File[] { file("photo.jpeg"), file("voice.mp3") }, url, extras));

		RevelationListEntity report = null;
		// Searches only the first 50 reports of info type 3; if the new one isn't among them,
		// report stays null and the checks below throw.
		for (RevelationListEntity e : ParserRevelationList.parserRevelationList(
				HttpUtil.httpGet(ApiUrls.ipBaseUrl + "/plugins/broke/list.do?infoType=3&pageno=1&pagesize=50"))) {
			if (String.valueOf(e.getId()).equals(id)) {
				report = e;
			}
		}
		assertTrue(report.getPicpath().endsWith(".jpg"));
		assertTrue(report.getAudiopath().endsWith(".mp3"));
		assertTrue(report.getVideopath().endsWith(".3gp"));
		// The stored video must hold the bytes written by file(), the three characters abc.
		assertEquals("abc", HttpUtil.httpGet(report.getVideopath()).trim());
	}

	/**
	 * Writes abc under the given name in the app cache directory, replacing any earlier file, so
	 * only the extension differs between uploads.
	 */
	private static File file(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), "abc".getBytes("UTF-8"));
		return f;
	}
}
