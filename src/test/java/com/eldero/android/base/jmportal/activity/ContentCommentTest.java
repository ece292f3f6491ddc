/*
 * Robolectric tests for article comments. Content is built from one InfoEntity extra.
 * ContentCommentOpenListener either starts ContentCommentary, which sends a comment, or opens
 * ContentCommentList, which shows comments in pages. The article re-reads its comment count only
 * when backToArticle passes a result to onActivityResult, so any step that changes comments must
 * be followed by that call before the count is checked. Every background load is awaited with
 * settle.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.CommentaryEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 站点评论：文章的评论按钮打开评论列表或写评论，写下的评论进列表和文章的评论数；列表分页；写评论的规则。
 */
public class ContentCommentTest extends AppTest {

	static void settle() {
		// A new AppDriver that writes to standard output is built on each call, and settle(1500)
		// gives pending background work that long to finish.
		new AppDriver(System.out).settle(1500);
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setClass points the caller's intent at cls in the test application, so an intent the app
		// itself sent can be replayed; setup takes the activity through create, start and resume
		// before it is returned.
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** 新闻列表点一条时给 Content 的意图（同 InfoItemClickListener） */
	private static Intent article(String title) {
		InfoEntity info = new InfoEntity();
		info.setI_id("1001");
		info.setI_inforesourceid(101);
		info.setVc_infotitle(title);
		info.setVc_infotime("1765018000000");
		ArrayList<InfoEntity> list = new ArrayList<InfoEntity>();
		list.add(info);
		// The extras are those of a news-list tap: a one-element list, position 0 under the key
		// "positon" exactly as spelled, origin "other" and resource ids "101".
		return new Intent().putExtra("infolist", list).putExtra("positon", 0).putExtra("from", "other")
				.putExtra("resids", "101");
	}

	/** 评论界面回到文章时，文章取回评论数 */
	private static void backToArticle(Content content, Intent result) {
		// Request code 0 and result code 1 are passed as the comment screen's return; settle lets
		// the count request that follows finish.
		content.onActivityResult(0, 1, result);
		settle();
	}

	@Test
	public void commentWrittenOnArticleShowsInListAndCount() {
		String title = "评论测试" + System.nanoTime();
		Content content = open(Content.class, article(title));
		// The title is made unique with nanoTime, so this first return finds no comments and the
		// listener below takes the write-comment branch.
		backToArticle(content, new Intent().putExtra("infotitle", title));
		// 没有评论：评论按钮直接打开写评论
		new ContentCommentOpenListener(content).onClick(null);
		// The commentary is started for a result, so its intent is taken from the for-result queue
		// and replayed to build the activity.
		ContentCommentary commentary = open(ContentCommentary.class,
				shadowOf(content).getNextStartedActivityForResult().intent);
		commentary.contentEdit.setText("建议多开几条公交线");
		commentary.userNameEdit.setText("老张");
		commentary.sendButton.performClick();
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(commentary.isFinishing());
		// The commentary's result intent is what lets the article count again, which is why the
		// label reads "1" only after this call.
		backToArticle(content, shadowOf(commentary).getResultIntent());
		assertEquals("1", ((TextView) content.findViewById(R.id.comment_num)).getText().toString());
		// 有评论：评论按钮打开评论列表，新评论在里面
		new ContentCommentOpenListener(content).onClick(null);
		// With one comment the listener starts the list with a plain start, so it is read with
		// getNextStartedActivity rather than the for-result variant.
		ContentCommentList list = open(ContentCommentList.class, shadowOf(content).getNextStartedActivity());
		settle();
		assertEquals("(1)", list.commentNumView.getText().toString());
		// Position 1 rather than 0, because the adapter has one row ahead of the first comment.
		CommentaryEntity first = (CommentaryEntity) list.listView.getAdapter().getItem(1);
		assertEquals("老张", first.getUserName());
		assertEquals("建议多开几条公交线", first.getContent());
	}

	@Test
	public void commentListPagesWithMoreFooter() {
		// This title has 11 comments on the test server: the first page shows 10, and one footer
		// offers more.
		ContentCommentList list = open(ContentCommentList.class, new Intent().putExtra("infotitle", "新闻门户官方微博"));
		settle();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.listView.getAdapter();
		assertEquals(10, adapter.getWrappedAdapter().getCount());
		assertEquals(1, adapter.getFootersCount());
		list.footView.performClick();
		settle();
		adapter = (HeaderViewListAdapter) list.listView.getAdapter();
		assertEquals(11, adapter.getWrappedAdapter().getCount());
		// Once the second page brings the total to 11, the footer is removed, so the footer count
		// drops from 1 to 0.
		assertEquals(0, adapter.getFootersCount());
		assertEquals("(11)", list.commentNumView.getText().toString());
	}

	@Test
	public void commentaryChecksLengthNameAndRefusesEmpty() {
		ContentCommentary commentary = open(ContentCommentary.class, new Intent().putExtra("infotitle", "空评论测试"));
		StringBuilder text = new StringBuilder();
		// 141 characters is one over the limit, which gives "exceeds by 1" and makes send
		// unclickable; dropping one leaves exactly 140, which gives "0 left" and makes send
		// clickable again.
		for (int i = 0; i < 141; i++) {
			text.append('字');
		}
		commentary.contentEdit.setText(text);
		assertEquals("输入超出1字", commentary.changeTextNum.getText().toString());
		assertFalse(commentary.sendButton.isClickable());
		commentary.contentEdit.setText(text.substring(1));
		assertEquals("还可输入0字", commentary.changeTextNum.getText().toString());
		assertTrue(commentary.sendButton.isClickable());
		// 署名逐字输入，最多 5 个字；匿名时署名框不可用
		for (char c : "一二三四五六".toCharArray()) {
			// Characters are appended one at a time so the name box's limit applies to each edit;
			// the sixth is dropped, which leaves five.
			commentary.userNameEdit.getText().append(c);
		}
		assertEquals("一二三四五", commentary.userNameEdit.getText().toString());
		((android.widget.CheckBox) commentary.findViewById(R.id.check)).setChecked(true);
		assertFalse(commentary.userNameEdit.isEnabled());
		// 空评论：提示，不提交
		commentary.contentEdit.setText("");
		commentary.sendButton.performClick();
		settle();
		assertEquals("请填写评论内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No toast at all shows that the refusal goes only through the dialog, and the screen
		// stays open.
		assertNull(ShadowToast.getLatestToast());
		assertFalse(commentary.isFinishing());
	}
}
