package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * JPush 混淆名 cn.jpush.android.api.d 的替身，和 JPushInterface 是同一个类：全部交给 JPushInterface。
 */
public class d {

	/** setDebugMode(boolean) */
	public static void a(boolean debug) {
		JPushInterface.setDebugMode(debug);
	}

	/** init(Context)：替身里没有要启动的服务 */
	public static void a(Context context) {
	}

	/** setAliasAndTags(Context, String, Set) */
	public static void a(Context context, String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, alias, tags);
	}
}
