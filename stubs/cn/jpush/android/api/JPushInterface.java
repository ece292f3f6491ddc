package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * JPush 推送 SDK 的替身（推送服务不重建，没有网络）。
 * 广播的 action/extra 常量是 JPush 公开接口的字符串；
 * 其余调用只在内存里记下最后设置的标签和推送是否停止，供测试和启动命令读取。
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** 最后设置的标签；null 表示从未设置 */
	public static volatile Set<String> lastTags;
	/** 推送是否已停止 */
	public static volatile boolean stopped;

	/**
	 * Empty here, so no logging changes; in JPush this call switches its debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	/** 初始化：替身里没有要启动的服务 */
	public static void init(Context context) {
	}

	/** 设置别名和标签；别名不记，标签为 null 时不变 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		// Only the tags are kept, in memory, and the alias is dropped, whereas JPush sends both to
		// its push server.
		if (tags != null) {
			lastTags = new LinkedHashSet<String>(tags);
		}
	}

	/** 停止推送 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	/** 恢复推送 */
	public static void resumePush(Context context) {
		stopped = false;
	}
}
