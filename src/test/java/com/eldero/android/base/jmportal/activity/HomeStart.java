/*
 * Shared launch helpers: launch resets the static DatabaseOpenHelper field dbHelper2 by reflection
 * before starting the app, and atHome skips the splash and waits for the server's home tiles.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.model.dao.DatabaseOpenHelper;
import com.eldero.testing.AppDriver;

import org.robolectric.util.ReflectionHelpers;

/** 测试共用：从启动页起应用（点“跳过”，等首页宫格从服务器取完） */
public final class HomeStart {

	private HomeStart() {
	}

	/** 上一个测试没走完的后台任务可能在它收尾之后又用旧应用建了数据库单例：丢掉它再起 */
	public static AppDriver launch() {
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbHelper2", null);
		return AppDriver.launch(System.out);
	}

	public static AppDriver atHome() {
		AppDriver d = launch();
		d.tap("splash_filpin");
		// 微博频道 is the last of the home texts, so seeing it means the full tile list has arrived.
		d.settleUntil(() -> d.texts().contains("微博频道"));
		// 首页可能还有一轮取数没完，完了会再换一次宫格
		d.settle(1000);
		return d;
	}
}
