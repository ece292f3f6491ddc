/*
 * Shared mutable flags that screens set and read. They coordinate home reloads, which screen the
 * third tab shows, site message state, login state and navigation events. All are plain static
 * fields with no synchronization, so a reader sees whatever value was last written.
 */
package com.eldero.appcore;

/**
 * 全局状态标志，各界面之间共享。
 */
public class AppState {
	// 首页
	public static boolean homeLoaded;// 首页已加载过；排序、订阅之后置回 false，首页回来时从本地重新加载
	public static boolean needRefresh;// 首页清空本地栏目后从服务器重取（恢复首页）
	public static boolean resetColumns;// 首页重新加载前清空栏目（恢复桌面）

	// 第三个标签显示哪个界面及其图标（按顺序取第一个为真的：用户指南、消息中心、应用广场）；默认是应用广场
	public static boolean messageTabMode;
	public static boolean secondMessageTabMode;
	public static boolean squareTabMode = true;

	// 站点状态
	public static boolean siteStateReady;// 站点状态已取到
	public static boolean newMessage;// 站点开启了消息
	public static boolean noNewMessage;// 站点未开启消息

	// 用户
	public static boolean loginRequired;
	public static boolean loggedIn;
	public static boolean loggedOut;
	public static boolean dialogEnabled;

	// 界面进出
	public static boolean backFinished;
	public static boolean backPressed;
	public static boolean infolistOpened;
	public static boolean searchOpened;
	public static boolean listClosed;
	public static boolean exiting;
}
