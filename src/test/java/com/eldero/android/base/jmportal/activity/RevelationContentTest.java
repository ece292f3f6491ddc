/*
 * Opens an item from the revelation list in the detail pager and checks its text, audio length,
 * playback and picture view. It then pages past the list's first page and carries the current
 * position back to the list with both the back button and the back key. The test collects
 * MediaPlayer instances through a ShadowMediaPlayer create listener because the app creates the
 * player itself.
 */
package com.eldero.android.base.jmportal.activity;

import static com.eldero.android.base.jmportal.activity.RevelationInfolistTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.eldero.model.entity.RevelationListEntity;
import com.eldero.platform.component.activity.PicBrowseActivity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevelationContentTest extends AppTest {

	@Test
	public void pagesShowPictureSoundAndReplyLoadMoreAndReturn() {
		AppDriver d = open("t-pager");
		RevelationInfolist list = (RevelationInfolist) d.current();
		RevelationListEntity withAll = list.revelationList.get(3);// 图、声、文字、地址与回复
		// 宿主的媒体播放器认得这段声音：3 秒
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(withAll.getAudiopath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		// Row 4 is the item at index 3, since row 0 is the list header.
		d.row("revelation_infolist", 4);
		d.settle(1000);
		RevelationContent content = (RevelationContent) d.current();
		assertTrue(d.texts().containsAll(Arrays.asList("广场上的志愿者在义诊", "市民广场", "感谢志愿者。", "3″")));
		d.tap("audio");
		d.settle(300);
		// Any playing player passes, since more than one may have been created.
		boolean playing = false;
		for (MediaPlayer p : players) {
			playing |= p.isPlaying();
		}
		assertTrue(playing);
		d.tap("image");
		d.settle(300);
		assertTrue(d.current() instanceof PicBrowseActivity);
		assertEquals(Arrays.asList(withAll.getPicpath()), d.current().getIntent().getStringArrayListExtra("pics"));
		d.current().finish();// 看完图回来（图片浏览页不在这一块）
		d.settle(300);

		content.pager.setCurrentItem(9);// 这一页的最后一条：接着取下一页
		d.settle(1000);
		// Reaching index 9 of ten loads two more into the pager's own entities.
		assertEquals(12, content.entities.size());
		content.pager.setCurrentItem(11);
		d.tap("content_back");
		d.settle(300);
		// Returning hands the longer list and the last position, 11, back to RevelationInfolist.
		assertEquals(12, list.revelationList.size());
		assertEquals(11, list.listPosition);

		// Row 1 is index 0. Moving its pager to 2 and pressing the back key sets listPosition to
		// 2.
		d.row("revelation_infolist", 1);
		d.settle(1000);
		((RevelationContent) d.current()).pager.setCurrentItem(2);
		d.key(KeyEvent.KEYCODE_BACK);// 返回键也带回位置
		d.settle(300);
		assertEquals(2, list.listPosition);
	}
}
