/*
 * Tests CommentList for one weibo item and the Comment screen it opens. It covers stored and
 * fetched comments, paging through the footer, pull-to-refresh, and writing through Sina or
 * Tencent as chosen by the "weibotype" preference. It also covers a refused Tencent token
 * exchange. Activities are opened with ContentCommentTest.open and waited on with its settle.
 */
package com.eldero.android.base.jmportal.activity;

import static com.eldero.android.base.jmportal.activity.ContentCommentTest.open;
import static com.eldero.android.base.jmportal.activity.ContentCommentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.eldero.model.entity.CommentEntity;
import com.eldero.testing.AppTest;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 微博评论：一条微博的评论列表（存下的、取来的、下拉刷新、更多），写评论（新浪或腾讯），腾讯换令牌被拒时的样子。
 */
public class CommentListTest extends AppTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 微博条目的评论按钮给 CommentList 的意图（同 ContentCommentClickListener） */
	private static CommentList commentList(String weiboId) {
		// The "comment_id" extra is the weibo ID whose comments are listed.
		CommentList list = open(CommentList.class, new Intent().putExtra("comment_id", weiboId));
		settle();
		return list;
	}

	private static int rows(CommentList list) {
		// The list has a header and a footer, so counts come from the wrapped adapter, and row(i)
		// reads position i+1 to skip the header.
		return ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount();
	}

	private static CommentEntity row(CommentList list, int i) {
		return (CommentEntity) list.listView.getAdapter().getItem(i + 1);
	}

	/** 点评论按钮，打开它启动的写评论界面，写下 text 提交 */
	private static Comment write(CommentList list, String text) {
		// Clicks pinglun, opens whatever activity that started as Comment, fills in the text and
		// submits it.
		list.findViewById(com.eldero.jnszf.jmportal.activity.R.id.pinglun).performClick();
		Comment comment = open(Comment.class, shadowOf(list).getNextStartedActivity());
		comment.contentEdit.setText(text);
		comment.findViewById(com.eldero.jnszf.jmportal.activity.R.id.comment).performClick();
		settle();
		return comment;
	}

	@Test
	public void weiboCommentsPageRefreshAndShowWrittenComment() {
		CommentList list = commentList("9001");
		// The first load shows 20 rows with the 22nd comment on top; the footer's more view then
		// loads the remaining 2.
		assertEquals(20, rows(list));
		assertEquals("第22条微博评论", row(list, 0).getComment_text());
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.listView.getAdapter();
		View more = adapter.getView(adapter.getCount() - 1, null, list.listView);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		settle();
		assertEquals(22, rows(list));
		// 没授权时评论按钮先经新浪的登录替身授权，令牌存下，再进写评论
		Comment comment = write(list, "支持官方微博");
		assertTrue(list.shareManager.isAuthorized());
		// weiboType is 1 here with the default preference and 2 once "weibotype" is set to 2
		// below.
		assertEquals(1, comment.weiboType);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(comment.isFinishing());
		// 下拉刷新（列表的下拉交给这个监听器）
		new CommentListRefreshListener(list).onRefresh();
		settle();
		assertEquals("支持官方微博", row(list, 0).getComment_text());
		// 再打开时先显示存下的评论
		CommentList again = open(CommentList.class, new Intent().putExtra("comment_id", "9001"));
		assertEquals("支持官方微博", row(again, 0).getComment_text());
	}

	@Test
	public void emptyCommentRefusedAndTencentCommentAccepted() {
		// Stores a Sina token bound now with an expiry of 3600, so the comment button goes
		// straight to Comment.
		app().getSharedPreferences("sina", 0).edit().putString("sina_AccessToken", "token")
				.putString("sina_expires_in", "3600").putLong("sina_bind_time", System.currentTimeMillis()).commit();
		// Empty text is refused with "评论失败", and the Comment screen stays open.
		Comment sina = write(commentList("9002"), "");
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		assertFalse(sina.isFinishing());
		// 站点的微博是腾讯的，已授权
		app().getSharedPreferences("Weimenhui", 0).edit().putInt("weibotype", 2).commit();
		app().getSharedPreferences("qweibo", 0).edit().putString("oauth_token", "token")
				.putString("oauth_token_secret", "secret").commit();
		CommentList list = commentList("9002");
		Comment empty = write(list, "");
		assertEquals(2, empty.weiboType);
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
		Comment tencent = write(list, "腾讯也来评论");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(tencent.isFinishing());
		// Sets weibotype back to 1 before reopening the list, where the Tencent comment is now the
		// top row.
		app().getSharedPreferences("Weimenhui", 0).edit().putInt("weibotype", 1).commit();
		assertEquals("腾讯也来评论", row(commentList("9002"), 0).getComment_text());
	}

	@Test
	public void tencentTokenRefusedOpensNoCommentScreen() {
		// 腾讯：授权页替身交回账号，换访问令牌被拒，没有令牌，不进写评论（先等应用启动时取的站点状态存完）
		settle();
		app().getSharedPreferences("Weimenhui", 0).edit().putInt("weibotype", 2).commit();
		CommentList tencent = commentList("9003");
		tencent.findViewById(com.eldero.jnszf.jmportal.activity.R.id.pinglun).performClick();
		settle();
		ShadowActivity.IntentForResult auth = shadowOf(tencent).getNextStartedActivityForResult();
		assertEquals(OAuthV1AuthorizeWebView.class.getName(), auth.intent.getComponent().getClassName());
		OAuthV1AuthorizeWebView page = open(OAuthV1AuthorizeWebView.class, auth.intent);
		// Hands the authorisation page's result back to CommentList by hand; the token exchange is
		// refused, so the stored oauth_token stays empty.
		tencent.onActivityResult(auth.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("", app().getSharedPreferences("qweibo", 0).getString("oauth_token", ""));
	}
}
