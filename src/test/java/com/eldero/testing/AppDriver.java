package com.eldero.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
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
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		Activity resultTo;
		int requestCode = -1;
	}

	final List<Entry> stack = new ArrayList<Entry>();
	final PrintStream out;
	private int toastsSeen;

	public AppDriver(PrintStream out) {
		this.out = out;
	}

	/** 起替身服务器，再按清单的 MAIN/LAUNCHER 起应用 */
	public static AppDriver launch(PrintStream out) {
		TestServer.ensure();
		// 屏幕按时钟刷新：只有时间往前走（settle）才出新的一帧，动画不会自己把时钟推着跑
		ShadowChoreographer.setPaused(true);
		AppDriver d = new AppDriver(out);
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, ri.activityInfo.name);
		d.open(main, null, -1);
		d.settle(300);
		return d;
	}

	public Activity current() {
		return stack.get(stack.size() - 1).activity;
	}

	/** 当前获得焦点的活动：标签页宿主里是当前标签的子活动 */
	public Activity focused() {
		Activity a = current();
		if (a instanceof ActivityGroup) {
			Activity child = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
			if (child != null) {
				return child;
			}
		}
		return a;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, Activity resultTo, int requestCode) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			top.controller.pause().stop();
		}
		Entry e = new Entry();
		e.resultTo = resultTo;
		e.requestCode = requestCode;
		e.controller = Robolectric.buildActivity(cls, intent);
		e.activity = e.controller.get();
		stack.add(e);
		// 显示出来的窗口获得焦点（onWindowFocusChanged），与真机一样
		e.controller.setup();
		e.activity.onWindowFocusChanged(true);
	}

	/** 跟随应用的跳转：新启动的活动入栈，结束的活动出栈并回传结果 */
	public void follow() {
		for (int guard = 0; guard < 20; guard++) {
			if (stack.isEmpty()) {
				return;
			}
			Entry top = stack.get(stack.size() - 1);
			ShadowActivity.IntentForResult next = shadowOf(top.activity).getNextStartedActivityForResult();
			if (next != null) {
				// 同一次启动也记在应用的启动列表里：一并取走，免得下面再开一次
				if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == next.intent) {
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				Intent intent = next.intent;
				if (intent.getComponent() == null) {
					Intent resolved = new Intent(intent);
					ResolveInfo ri = top.activity.getPackageManager().resolveActivity(intent, 0);
					if (ri == null || ri.activityInfo == null || !ri.activityInfo.packageName.equals(top.activity.getPackageName())) {
						out.println("  外部意图：" + intent);
						continue;
					}
					resolved.setClassName(top.activity, ri.activityInfo.name);
					intent = resolved;
				}
				if (!intent.getComponent().getPackageName().equals(top.activity.getPackageName())) {
					out.println("  外部意图：" + intent);
					continue;
				}
				open(intent, focused(), next.requestCode);
				continue;
			}
			Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (plain != null && plain.getComponent() != null) {
				open(plain, focused(), -1);
				continue;
			}
			// 标签页的子活动结束时，真机上经 finishFromChild 结束宿主
			if (focused() != top.activity && focused().isFinishing() && !top.activity.isFinishing()) {
				top.activity.finishFromChild(focused());
			}
			// 不在栈顶而已结束的活动（如跳转后结束的启动页）出栈销毁
			for (int i = stack.size() - 2; i >= 0; i--) {
				if (stack.get(i).activity.isFinishing()) {
					stack.remove(i).controller.destroy();
				}
			}
			if (top.activity.isFinishing()) {
				int code = shadowOf(top.activity).getResultCode();
				Intent data = shadowOf(top.activity).getResultIntent();
				top.controller.pause().stop().destroy();
				stack.remove(stack.size() - 1);
				if (stack.isEmpty()) {
					out.println("  应用已退出");
					return;
				}
				Entry back = stack.get(stack.size() - 1);
				if (top.requestCode >= 0 && top.resultTo != null) {
					shadowOf(top.resultTo).callOnActivityResult(top.requestCode, code, data);
				}
				back.controller.restart().start().resume();
				back.activity.onWindowFocusChanged(true);
				continue;
			}
			return;
		}
	}

	/** 让时间走 ms 毫秒：后台线程真跑，主线程的消息与延时按假钟推进 */
	public void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** 当前能看到的各个窗口的根：活动、显示着的对话框、弹出窗 */
	List<View> windows() {
		List<View> roots = new ArrayList<View>();
		if (!stack.isEmpty()) {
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
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		if (id == 0) {
			throw new IllegalArgumentException("没有这个 id：" + idName);
		}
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
		syncFocus(current());
		syncFocus(focused());
		for (View c = v; c != null; ) {
			ViewParent p = c.getParent();
			if (p instanceof AdapterView && !(c.isClickable() && c != v)) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(c);
				if (pos != AdapterView.INVALID_POSITION && !v.isClickable()) {
					list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
					return;
				}
			}
			c = p instanceof View ? (View) p : null;
		}
		v.performClick();
	}

	public void tap(String id) {
		click(find(id));
	}

	public void tapText(String text) {
		click(findText(text));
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
		current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
		current().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** 手指在视图 ID 上横着划过（left 从右往左），经当前活动分发 */
	public void swipe(String id, boolean left) {
		View v = find(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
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

	public void type(String id, String text) {
		View v = find(id);
		((EditText) v).setText(text);
	}

	/** 点列表（或网格）的第 n 行，n 从 0 数，含表头；不在屏上的先滚进来，自带点击的行（如表尾）点它自己 */
	public void row(String id, int n) {
		AdapterView<?> list = (AdapterView<?>) find(id);
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		if (child == null) {
			list.setSelection(n);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			child = list.getChildAt(n - list.getFirstVisiblePosition());
		}
		if (child != null && child.hasOnClickListeners()) {
			child.performClick();
		} else {
			list.performItemClick(child, n, list.getItemIdAtPosition(n));
		}
	}

	public void longRow(String id, int n) {
		AdapterView<?> list = (AdapterView<?>) find(id);
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		if (l != null) {
			l.onItemLongClick(list, child, n, list.getItemIdAtPosition(n));
		}
	}

	/** 在列表 ID 上按住第 from 行的右端（拖动把手一侧），移到第 to 行处松开 */
	public void drag(String id, int from, int to) {
		AbsListView list = (AbsListView) find(id);
		View a = list.getChildAt(from - list.getFirstVisiblePosition());
		View b = list.getChildAt(to - list.getFirstVisiblePosition());
		float x = list.getWidth() - 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, a.getTop() + a.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, b.getTop() + b.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, b.getTop() + b.getHeight() / 2f, 0));
	}

	/** 按一个键：送到有焦点的窗口（标签页里是当前子活动），它不处理的再交给宿主活动 */
	public void key(int keyCode) {
		Activity target = focused();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
				d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
				return;
			}
		}
		long now = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
		KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
		// 标签页的子窗口有焦点时，宿主窗口经焦点把按键交给子活动，子活动不要的再回到宿主：只送宿主
		if (target != current() && target.getWindow().getDecorView().hasFocus()) {
			target = current();
		}
		if (!target.dispatchKeyEvent(down) && target != current()) {
			current().dispatchKeyEvent(down);
		}
		// 按下时新开的对话框取得了焦点，松开落到它那里（它没见过按下，不算一次返回）
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dispatchKeyEvent(up);
				return;
			}
		}
		if (!target.dispatchKeyEvent(up) && target != current()) {
			current().dispatchKeyEvent(up);
		}
	}

	/** 切到标签页宿主的第 n 个标签 */
	public void tab(int n) {
		TabHost host = (TabHost) current().findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(n).performClick();
	}

	/** 当前窗口显示的文字 */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			collect(roots.get(i), texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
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
		int w = root.getWidth() > 0 ? root.getWidth() : 320;
		int h = root.getHeight() > 0 ? root.getHeight() : 470;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		root.draw(canvas);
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
		if (toasts.size() > toastsSeen) {
			out.println("  提示：" + ShadowToast.getTextOfLatestToast() + (toasts.size() - toastsSeen > 1 ? "（共 " + (toasts.size() - toastsSeen) + " 条）" : ""));
		}
		toastsSeen = toasts.size();
	}
}
