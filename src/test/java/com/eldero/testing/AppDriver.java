/*
 * Runs the app under Robolectric the way a device would. launch resolves the manifest launcher and
 * opens it. open and follow keep the stack of Entry records in step with the activities the app
 * starts and finishes, passing results back. The input methods find shown views across the
 * activity, dialogs and popup and send them clicks, touches and keys. settle is the clock: it
 * advances the main looper while background threads run in real time and calls follow each step,
 * so input shows its effect only after settle or settleUntil.
 */
package com.eldero.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * 宿主的那一份（Robolectric 之上）：从清单的启动页起应用，维持活动栈（启动、结束、回传结果），
 * 把点击、长按、输入、返回键等送到当前窗口，并让后台线程与主线程的消息走下去。
 * 它不替应用做任何事：界面、逻辑、资源全是应用自己的。
 */
public class AppDriver {

	/** 栈里的一个活动 */
	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		/**
		 * resultTo and requestCode say who gets onActivityResult when this activity finishes;
		 * requestCode stays -1 for plain launches, which report nothing.
		 */
		Activity resultTo;
		int requestCode = -1;
	}

	/**
	 * Bottom first: the last entry is the foreground activity that current() returns.
	 */
	final List<Entry> stack = new ArrayList<Entry>();
	final PrintStream out;
	/**
	 * toastsSeen and notifiedSeen record what report() already printed, so it prints only new
	 * toasts and newer notifications.
	 */
	private int toastsSeen;
	private long notifiedSeen;
	/** 设备的 GPU：显示着的 GL 画面由它画帧 */
	public final GlHost gpu = new GlHost();
	/** 最近一个交给外部应用（相册、相机、录音机……）的意图：发它的活动与请求码 */
	private Entry externalFrom;
	/**
	 * -1 until follow records an external for-result launch; pick hands its result back with this
	 * code.
	 */
	private int externalCode = -1;

	public AppDriver(PrintStream out) {
		this.out = out;
	}

	/** 起替身服务器，再按清单的 MAIN/LAUNCHER 起应用 */
	public static AppDriver launch(PrintStream out) {
		TestServer.ensure();
		// 屏幕按时钟刷新：只有时间往前走（settle）才出新的一帧，动画不会自己把时钟推着跑
		ShadowChoreographer.setPaused(true);
		// 媒体播放器是设备的替身：不解码，测试没说长短的声音与视频一律当作一秒长
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AppDriver d = new AppDriver(out);
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity within this package only; setClassName gives open an
		// explicit component to load by name.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, ri.activityInfo.name);
		// null and -1: the root activity reports no result to anyone.
		d.open(main, null, -1);
		d.settle(300);
		return d;
	}

	public Activity current() {
		// Throws on an empty stack; check exited() first when the app may have quit.
		return stack.get(stack.size() - 1).activity;
	}

	/** 栈里没有活动了：应用已退出 */
	public boolean exited() {
		return stack.isEmpty();
	}

	/** 当前获得焦点的活动：标签页宿主里是当前标签的子活动 */
	public Activity focused() {
		Activity a = current();
		if (a instanceof ActivityGroup) {
			// A tab host with no current child falls back to the host itself.
			Activity child = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
			if (child != null) {
				return child;
			}
		}
		return a;
	}

	/**
	 * Creates and shows one activity on top of the stack, unless reuseSingleTask hands the intent
	 * to a stacked instance instead. The intent must be explicit; follow resolves implicit ones
	 * before calling this.
	 */
	@SuppressWarnings("unchecked")
	private void open(Intent intent, Activity resultTo, int requestCode) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if (reuseSingleTask(intent, cls)) {
			return;
		}
		if (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			// The covered activity is paused and stopped before the new one is created, the order
			// a device uses.
			top.controller.pause().stop();
		}
		Entry e = new Entry();
		e.resultTo = resultTo;
		e.requestCode = requestCode;
		// The activity receives a parcel copy of the intent, not the sender's object.
		e.controller = Robolectric.buildActivity(cls, delivered(intent));
		e.activity = e.controller.get();
		stack.add(e);
		// 显示出来的窗口获得焦点（onWindowFocusChanged），与真机一样
		e.controller.setup();
		e.activity.onWindowFocusChanged(true);
		// 新窗口先走一帧，挂到窗口上：此后的按键才有去处（未挂上的窗口不跟踪按下，返回键的抬起没人接）
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * 清单里 singleTask 的活动已在栈里时像系统那样做：结束它上面的活动（随后由 follow 出栈，它回到前台），
	 * 意图交给它（onNewIntent），不另开一个
	 */
	private boolean reuseSingleTask(Intent intent, Class<? extends Activity> cls) {
		int at = stack.size() - 1;
		// Walks down from the top for a live instance of the same class; a finishing one does not
		// count.
		while (at >= 0 && (stack.get(at).activity.getClass() != cls || stack.get(at).activity.isFinishing())) {
			at--;
		}
		try {
			// Only a singleTask activity is reused; with any other launch mode a new instance
			// opens even if one is already stacked.
			if (at < 0 || RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		// Activities above it are only finished here; the next follow pops them, which brings the
		// reused one back to the front.
		for (int i = at + 1; i < stack.size(); i++) {
			stack.get(i).activity.finish();
		}
		stack.get(at).controller.newIntent(delivered(intent));
		return true;
	}

	/** 跨活动的意图像系统那样经 Parcel 复制一份：收方改它的附加不影响发方 */
	static Intent delivered(Intent intent) {
		if (intent == null) {
			return null;
		}
		// Write, rewind, read: createFromParcel reads from the current position, so without
		// setDataPosition(0) it would start past the written data.
		Parcel p = Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			p.recycle();
		}
	}

	/** 跟随应用的跳转：新启动的活动入栈，结束的活动出栈并回传结果 */
	public void follow() {
		// Handles one step per round (a launch, an external intent or a sweep of finished
		// activities) and loops until nothing changes; the guard caps a call at 20 rounds so an
		// app that keeps launching cannot spin here forever.
		for (int guard = 0; guard < 20; guard++) {
			if (stack.isEmpty()) {
				return;
			}
			Entry top = stack.get(stack.size() - 1);
			// For-result launches are taken first, then plain ones, then finishes.
			ShadowActivity.IntentForResult next = shadowOf(top.activity).getNextStartedActivityForResult();
			if (next != null) {
				// 同一次启动也记在不带结果的清单里：一并取走，免得同一个活动开两次
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				Intent intent = next.intent;
				// An implicit intent is resolved; if nothing matches or the match is in another
				// package it counts as external, is recorded for pick and is not opened.
				if (intent.getComponent() == null) {
					Intent resolved = new Intent(intent);
					ResolveInfo ri = top.activity.getPackageManager().resolveActivity(intent, 0);
					if (ri == null || ri.activityInfo == null || !ri.activityInfo.packageName.equals(top.activity.getPackageName())) {
						out.println("  外部意图：" + intent);
						externalFrom = top;
						externalCode = next.requestCode;
						continue;
					}
					resolved.setClassName(top.activity, ri.activityInfo.name);
					intent = resolved;
				}
				// An explicit intent for another package is treated the same way.
				if (!intent.getComponent().getPackageName().equals(top.activity.getPackageName())) {
					out.println("  外部意图：" + intent);
					externalFrom = top;
					externalCode = next.requestCode;
					continue;
				}
				// Results go to focused(), so a tab child that asked gets its own
				// onActivityResult.
				open(intent, focused(), next.requestCode);
				continue;
			}
			Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A plain launch without a component is taken from the record and dropped.
			if (plain != null && plain.getComponent() != null) {
				open(plain, focused(), -1);
				continue;
			}
			// 标签页里的子活动结束，照框架的做法交给宿主（ActivityGroup 默认随之结束）
			Activity child = focused();
			// Only when the host is not already finishing, so finishFromChild runs once.
			if (child != top.activity && child.isFinishing() && !top.activity.isFinishing()) {
				top.activity.finishFromChild(child);
			}
			boolean removed = false;
			// Top down, so removing an entry never shifts an index still to be visited.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry gone = stack.get(i);
				if (!gone.activity.isFinishing()) {
					continue;
				}
				// Result code and data are read before destroy; the data goes back as a parcel
				// copy.
				int code = shadowOf(gone.activity).getResultCode();
				Intent data = delivered(shadowOf(gone.activity).getResultIntent());
				// Only the foreground activity is still resumed; the others were paused when
				// covered.
				if (i == stack.size() - 1) {
					gone.controller.pause();
				}
				stack.remove(i);
				removed = true;
				// Only launches with a request code of 0 or more and a recorded sender get a
				// result; a plain launch, -1, reports nothing.
				if (gone.requestCode >= 0 && gone.resultTo != null) {
					shadowOf(gone.resultTo).callOnActivityResult(gone.requestCode, code, data);
				}
				// After the remove, i == stack.size() means the removed entry was the top, so the
				// one now on top comes back to the front and gets window focus.
				if (i == stack.size() && !stack.isEmpty()) {
					Entry back = stack.get(stack.size() - 1);
					back.controller.restart().start().resume();
					back.activity.onWindowFocusChanged(true);
				}
				// 像系统那样，下面的活动回到前台之后才停下并销毁结束的活动
				gone.controller.stop().destroy();
				// 像系统那样关掉销毁的活动留下的弹出窗
				PopupWindow leaked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				if (leaked != null && leaked.isShowing() && leaked.getContentView().getContext() == gone.activity) {
					leaked.dismiss();
				}
			}
			if (stack.isEmpty()) {
				out.println("  应用已退出");
				return;
			}
			// A removal can expose more launches or finishes, so loop again; otherwise the stack
			// is settled.
			if (removed) {
				continue;
			}
			return;
		}
	}

	/** 外部应用选好了文件：把它（file: 地址）作为最近那个外部意图的结果交回发出意图的活动 */
	public void pick(String path) {
		// follow first, so a launch made just before is recorded as external.
		follow();
		Entry e = externalFrom;
		// Only the latest external request is kept, and it is cleared once answered; a second pick
		// without a new request throws.
		if (e == null || !stack.contains(e)) {
			throw new IllegalStateException("没有等着结果的外部意图");
		}
		externalFrom = null;
		// The sender comes back as if from another app: stopped, restarted and started, given the
		// result with RESULT_OK and a file URI of the absolute path, then resumed.
		e.controller.pause().stop().restart().start();
		shadowOf(e.activity).callOnActivityResult(externalCode, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(path).getAbsoluteFile())));
		e.controller.resume();
		follow();
	}

	/** 让时间走 ms 毫秒：后台线程真跑，主线程的消息与延时按假钟推进 */
	public void settle(long ms) {
		// Ends by wall clock. Each round advances the main looper 50 ms, follows launches, draws a
		// GL frame and sleeps 25 ms for background threads. settle(300) thus runs at most about 12
		// rounds, moving the main clock by up to 600 ms; the do-while always runs at least one
		// round.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			if (!stack.isEmpty()) {
				gpu.frame(windows());
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		// A final idle runs whatever is due at the current fake time, then follows once more.
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** 让时间走，直到 ok 成立（至多约 15 秒）；等不到就报错，带上画面上的文字 */
	public void settleUntil(BooleanSupplier ok) {
		// 75 rounds of settle(200) make the roughly 15 s limit; ok is tested before each round, so
		// a condition already true costs nothing.
		for (int i = 0; i < 75 && !ok.getAsBoolean(); i++) {
			settle(200);
		}
		if (!ok.getAsBoolean()) {
			throw new AssertionError("等不到：" + texts());
		}
	}

	/** 当前能看到的各个窗口的根：活动、显示着的对话框、弹出窗 */
	List<View> windows() {
		List<View> roots = new ArrayList<View>();
		if (!stack.isEmpty()) {
			// Index 0 is the topmost window: the popup, then the dialogs in reverse of their
			// listed order, then the activity. swipe and tapAt use index 0, and texts reads the
			// list in reverse.
			roots.add(current().getWindow().getDecorView());
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				roots.add(0, d.getWindow().getDecorView());
			}
		}
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p != null && p.isShowing() && p.getContentView() != null) {
			roots.add(0, p.getContentView().getRootView());
		}
		return roots;
	}

	/** 按 id 名（应用的 R 或 android 的）找一个显示着的视图 */
	public View find(String idName) {
		Application app = RuntimeEnvironment.getApplication();
		// The app's ids are tried before android's; 0 means the name is unknown in both.
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		if (id == 0) {
			throw new IllegalArgumentException("没有这个 id：" + idName);
		}
		// Searches the topmost window first, so a dialog's view wins over one with the same id in
		// the activity.
		for (View root : windows()) {
			View v = findShown(root, id);
			if (v != null) {
				return v;
			}
		}
		throw new IllegalStateException("当前窗口里没有显示着的 " + idName);
	}

	private static View findShown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = findShown(g.getChildAt(i), id);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** 找显示着、文字恰为 text 的视图 */
	public View findText(String text) {
		for (View root : windows()) {
			View v = findText(root, text);
			if (v != null) {
				return v;
			}
		}
		throw new IllegalStateException("当前窗口里没有文字 " + text);
	}

	private static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Text is trimmed before the exact comparison, so padded labels still match; partial
		// matches do not.
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = findText(g.getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Robolectric 的 getCurrentFocus 只报测试设进去的视图：按窗口里真的焦点设好。目标 SDK 低于 28 时
	 * 窗口布局时就把焦点给第一个能取焦点的视图（ViewRootImpl.sAlwaysAssignFocus），这里补上
	 */
	private static void syncFocus(Activity a) {
		View decor = a.getWindow().getDecorView();
		if (decor.findFocus() == null && a.getApplicationInfo().targetSdkVersion < 28) {
			decor.restoreDefaultFocus();
		}
		shadowOf(a).setCurrentFocus(decor.findFocus());
	}

	/** 点一个视图；在列表行里的，按点列表的那一行处理 */
	public void click(View v) {
		// Focus is synced in both the host and the focused child, so code reading getCurrentFocus
		// sees the view the window really focuses.
		syncFocus(current());
		syncFocus(focused());
		// 手指落在 v 上：由它或最近的可点的上级接住；列表行里没有可点的，就是点了列表的那一行
		for (View c = v; c != null; ) {
			if (c.isClickable()) {
				c.performClick();
				return;
			}
			ViewParent p = c.getParent();
			// Inside a list row with nothing clickable on the way up, the row's adapter position
			// decides the item click; an invalid position carries on up the tree.
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(c);
				if (pos != AdapterView.INVALID_POSITION) {
					list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
					return;
				}
			}
			c = p instanceof View ? (View) p : null;
		}
		// With no clickable ancestor and no list row, the view is clicked anyway.
		v.performClick();
	}

	public void tap(String id) {
		click(find(id));
	}

	public void tapText(String text) {
		click(findText(text));
	}

	/** 手指从最上层窗口的中部按下，拖动 dx、dy 像素后松开（滚动列表、网格，下拉刷新，翻页） */
	public void swipe(float dx, float dy) {
		// Down at the centre of the topmost window, ten moves 30 ms apart each covering a tenth of
		// the drag, then up at 330 ms; e.g. dy = -400 moves 40 px a step.
		View root = windows().get(0);
		float x = root.getWidth() / 2f;
		float y = root.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** 手指在最上层窗口的 (x,y) 像素处点一下（画在 GL 画面里、不是视图的东西） */
	public void tapAt(float x, float y) {
		View root = windows().get(0);
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 80 ms between down and up keeps this a tap, not a long press.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * 点网页里的链接：在显示着的网页（翻页的邻页也在内）里找第一个以 prefix 开头的 href，像 WebView 那样
	 * 交给它的 WebViewClient.shouldOverrideUrlLoading（Robolectric 不排版网页，点不到网页里面）
	 */
	public void link(String prefix) {
		Pattern href = Pattern.compile("href\\s*=\\s*[\"']([^\"']*)[\"']");
		for (View root : windows()) {
			for (WebView w : webViews(root, new ArrayList<WebView>())) {
				// A WebView loaded by address has no HTML here and is skipped.
				if (shadowOf(w).getLastLoadDataWithBaseURL() == null) {
					continue;
				}
				Matcher m = href.matcher(shadowOf(w).getLastLoadDataWithBaseURL().data);
				while (m.find()) {
					if (m.group(1).startsWith(prefix)) {
						out.println("  链接：" + m.group(1));
						// If the client declines the link, the view loads it itself, as WebView
						// does when shouldOverrideUrlLoading returns false.
						if (!shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, m.group(1))) {
							w.loadUrl(m.group(1));
						}
						return;
					}
				}
			}
		}
		throw new IllegalStateException("显示着的网页里没有以 " + prefix + " 开头的链接");
	}

	private static List<WebView> webViews(View v, List<WebView> found) {
		// Collects visible WebViews depth first into found; a WebView's own children are not
		// searched.
		if (v.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (v instanceof WebView) {
			found.add((WebView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				webViews(((ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}

	public void longTap(String id) {
		find(id).performLongClick();
	}

	/** 在显示着这段文字的视图上按下，过了长按时限再松开：与真机上的长按一样走触摸事件 */
	public void longTapText(String text) {
		View v = findText(text);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Coordinates are relative to the window and sent through current(), so the text must be
		// on the activity's own window.
		current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Runs the main looper past the long-press and tap timeouts plus 100 ms while the finger
		// is down, so the long-press callback fires before the up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
		current().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** 手指在视图 ID 上横着划过（left 从右往左），经当前活动分发 */
	public void swipe(String id, boolean left) {
		View v = find(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
		// Starts at 80% of the width going left (20% going right) and moves 12% per step for five
		// steps; on a 480 px pager going left that is 384 to 96 px.
		float from = at[0] + v.getWidth() * (left ? 0.8f : 0.2f);
		float step = v.getWidth() * (left ? -0.12f : 0.12f);
		long t = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			current().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + i * step, y, 0));
		}
		current().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from + 5 * step, y, 0));
		// 松手后的滚动靠每帧重画时的 computeScroll 推进；这里没有屏幕重画，按帧代为调用
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			v.computeScroll();
		}
	}

	/** 在列表 ID 上按住第 from 行的右端（拖动把手一侧），移到第 to 行处松开 */
	public void drag(String id, int from, int to) {
		AbsListView list = (AbsListView) find(id);
		// from and to are adapter positions whose rows must be on screen, since children are
		// indexed from the first visible one.
		View a = list.getChildAt(from - list.getFirstVisiblePosition());
		View b = list.getChildAt(to - list.getFirstVisiblePosition());
		// 2 px from the right edge, on the drag-handle side.
		float x = list.getWidth() - 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, a.getTop() + a.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, b.getTop() + b.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, b.getTop() + b.getHeight() / 2f, 0));
	}

	public void type(String id, String text) {
		View v = find(id);
		v.requestFocus();
		// The field's focus is recorded on the activity that owns it, or on current() when its
		// context is not an activity, so getCurrentFocus returns it.
		shadowOf(v.getContext() instanceof Activity ? (Activity) v.getContext() : current()).setCurrentFocus(v);
		((EditText) v).setText(text);
	}

	/** 点列表（或网格）的第 n 行，n 从 0 数，含表头 */
	public void row(String id, int n) {
		AdapterView<?> list = (AdapterView<?>) find(id);
		View child = rowView(list, n);
		// 行自己可点（如带点击监听的"更多"表尾）时，点击由它接住，列表不收到这一行的点击
		if (child != null && child.isClickable()) {
			child.performClick();
			return;
		}
		// Otherwise the list handles the click at position n, even when the row view is null.
		list.performItemClick(child, n, list.getItemIdAtPosition(n));
	}

	/** 第 n 行的视图；不在屏上时先把列表滚到它 */
	private View rowView(AdapterView<?> list, int n) {
		// An off-screen row is brought in with setSelection and a settle(100) for the layout.
		if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
			list.setSelection(n);
			settle(100);
		}
		return list.getChildAt(n - list.getFirstVisiblePosition());
	}

	public void longRow(String id, int n) {
		AdapterView<?> list = (AdapterView<?>) find(id);
		View child = rowView(list, n);
		// The long-click listener is called directly; with none set, nothing happens.
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		if (l != null) {
			l.onItemLongClick(list, child, n, list.getItemIdAtPosition(n));
		}
	}

	/** 在列表 ID 的顶上用手指往下拉到底再松开（分十步移动），触发下拉刷新 */
	public void pull(String id) {
		View list = find(id);
		long t = SystemClock.uptimeMillis();
		// Down 5 px below the top edge, ten moves of a tenth of the height each at 20 ms steps,
		// then up 5 px above the bottom at 250 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, 5 + (list.getHeight() - 10) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 10, list.getHeight() - 5, 0));
	}

	/** 把 ViewPager ID 翻到第 n 页（与滑动结束时一样） */
	public void page(String id, int n) {
		((ViewPager) find(id)).setCurrentItem(n);
	}

	/**
	 * 点 ViewPager ID 当前页网页里的第 n 张图（从 0 数）。宿主的 WebView 不排版、不执行脚本，所以触摸直接交给页里的 WebView，
	 * 并替它执行页面自己的函数：应用调 fun(x,y) 时，把第 n 张图交给 methods.isImg；应用再调 geturls() 时，
	 * 把页面全部图址（各带分号）交给 methods.getUrl。
	 */
	public void tapImage(String id, int n) throws Exception {
		ViewGroup pager = (ViewGroup) find(id);
		// Records each WebView's last address before the touch, so a new javascript: call can be
		// spotted after it.
		Map<WebView, String> before = new HashMap<WebView, String>();
		for (WebView w : webViews(pager, new ArrayList<WebView>())) {// 页是网页本身，或含网页的布局
			before.put(w, shadowOf(w).getLastLoadedUrl());
		}
		long t = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		// The touch goes to the first WebView the map yields, at the pager's centre.
		WebView touched = before.keySet().iterator().next();
		touched.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		touched.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		for (WebView w : before.keySet()) {
			ShadowWebView web = shadowOf(w);
			String url = web.getLastLoadedUrl();
			// 应用每次都新拼一个地址，所以按对象比较才认得出这一次调用
			if (url == before.get(w) || !url.startsWith("javascript: fun(")) {
				continue;
			}
			List<String> srcs = new ArrayList<String>();
			// img src values in page order; n indexes this list.
			Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]*)\"").matcher(web.getLastLoadDataWithBaseURL().data);
			while (m.find()) {
				srcs.add(m.group(1));
			}
			Object methods = web.getJavascriptInterface("methods");
			methods.getClass().getMethod("isImg", String.class, String.class).invoke(methods, "IMG", srcs.get(n));
			// geturls is answered only if the app asked for it after isImg; every address is
			// followed by ';', e.g. three pictures give "a;b;c;".
			if ("javascript: geturls()".equals(web.getLastLoadedUrl())) {
				methods.getClass().getMethod("getUrl", String.class).invoke(methods, String.join(";", srcs) + ";");
			}
			return;
		}
		// No page called fun(x,y): nothing is invoked and only a note is printed.
		out.println("  网页没有收到 fun(x,y)");
	}

	/** 按一个键：按下与抬起各送到当时有焦点的窗口 */
	public void key(int keyCode) {
		long now = SystemClock.uptimeMillis();
		deliver(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		deliver(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
	}

	/**
	 * 有焦点的窗口：显示着的对话框，否则是活动（标签页里先给当前子活动，它不处理的由宿主活动自己处理）。
	 * 按下时弹出的对话框接着收到抬起，和真机一样。
	 */
	private void deliver(KeyEvent e) {
		// A showing dialog takes the key ahead of the activity; only the first showing one is
		// given it.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dispatchKeyEvent(e);
				return;
			}
		}
		Activity target = focused();
		// If a tab child does not handle the key, KeyEvent.dispatch with the host's dispatcher
		// state runs the host's own onKeyDown or onKeyUp.
		if (!target.dispatchKeyEvent(e) && target != current()) {
			Activity host = current();
			e.dispatch(host, host.getWindow().getDecorView().getKeyDispatcherState(), host);
		}
	}

	/** 切到标签页宿主的第 n 个标签 */
	public void tab(int n) {
		TabHost host = (TabHost) current().findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(n).performClick();
	}

	/** 像推送服务那样把一条自定义消息交给应用：带 MESSAGE_RECEIVED 动作与 EXTRA_MESSAGE 的广播，由清单里登记的接收器收；应用停了推送（stopPush，到 resumePush 为止）时什么也不送 */
	public void push(String json) {
		if (JPushInterface.stopped) {
			out.println("  推送已停止：这条消息没有送出");
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		// Category and package are the app's own, so only this package's receivers get it; the
		// JSON rides in the message extra.
		intent.addCategory(app.getPackageName());
		intent.setPackage(app.getPackageName());
		intent.putExtra("cn.jpush.android.MESSAGE", json);
		app.sendBroadcast(intent);
	}

	/** 通知栏里最新的一条（没有时为 null） */
	StatusBarNotification latestNotification() {
		StatusBarNotification latest = null;
		for (StatusBarNotification n : notificationManager().getActiveNotifications()) {
			// >= lets the later of two notifications with equal when values win.
			if (latest == null || n.getNotification().when >= latest.getNotification().when) {
				latest = n;
			}
		}
		return latest;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	/** 像系统那样点开最新的通知：发出它的 contentIntent，自动取消的通知随之消失 */
	public void openNotification() throws Exception {
		StatusBarNotification n = latestNotification();
		if (n == null) {
			throw new IllegalStateException("通知栏里没有通知");
		}
		// The content intent starts its target through the application; the driver opens that
		// launch at a later follow, within settle.
		n.getNotification().contentIntent.send();
		// Auto-cancel is applied by hand after sending, as the system would.
		if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			notificationManager().cancel(n.getTag(), n.getId());
		}
	}

	/** 当前窗口显示的文字 */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		List<View> roots = windows();
		// Bottom window first, so the activity's texts come before those of dialogs and the popup.
		for (int i = roots.size() - 1; i >= 0; i--) {
			collect(roots.get(i), texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
			// 网页里的字：Robolectric 不排版网页，取它最后载入的 HTML 去掉标签
			String html = shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
			// Style and script blocks go with their content, every other tag becomes a space, and
			// whitespace runs collapse to one.
			texts.add("网页：" + html.replaceAll("(?s)<style.*?</style>|<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
		} else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
			// 按地址载入的网页：宿主不取网页，只报地址
			texts.add("网页地址：" + shadowOf((WebView) v).getLastLoadedUrl());
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				// Blank texts are skipped; newlines become spaces so each view gives one entry.
				texts.add(t.toString().trim().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}

	/** 把当前画面（活动与其上的对话框）画成 PNG */
	public void shot(File file) throws Exception {
		View root = current().getWindow().getDecorView();
		// A window not yet laid out is drawn at 320 by 470.
		int w = root.getWidth() > 0 ? root.getWidth() : 320;
		int h = root.getHeight() > 0 ? root.getHeight() : 470;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		root.draw(canvas);
		// Showing dialogs are drawn over the activity at the canvas origin; popups are not drawn.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.getWindow().getDecorView().draw(canvas);
			}
		}
		File dir = file.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		FileOutputStream o = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}

	/** 打印当前活动与画面上的文字，和新弹出的提示 */
	public void report() {
		if (stack.isEmpty()) {
			out.println("  （没有活动）");
			return;
		}
		Activity f = focused();
		out.println("  活动：" + current().getClass().getSimpleName() + (f != current() ? " / " + f.getClass().getSimpleName() : ""));
		out.println("  文字：" + texts());
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Prints only toasts shown since the last report, with a count when more than one is new.
		if (toasts.size() > toastsSeen) {
			out.println("  提示：" + ShadowToast.getTextOfLatestToast() + (toasts.size() - toastsSeen > 1 ? "（共 " + (toasts.size() - toastsSeen) + " 条）" : ""));
		}
		toastsSeen = toasts.size();
		// GL details are printed only as decided by gpu.showing over the current windows.
		if (gpu.showing(windows())) {
			out.println(String.format("  GL 画面：视图绕 x 轴 %.1f°、绕 y 轴 %.1f°；纹理 %d 张；一帧绘制 %d 次，贴图的 %d 次",
					gpu.pitch, gpu.yaw, gpu.textures.size(), gpu.draws, gpu.texturedDraws));
		}
		StatusBarNotification n = latestNotification();
		// A notification is printed once: only when its when is later than the last one printed.
		if (n != null && n.getNotification().when > notifiedSeen) {
			notifiedSeen = n.getNotification().when;
			out.println("  通知：" + n.getNotification().tickerText);
		}
	}
}
