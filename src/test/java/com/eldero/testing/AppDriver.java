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
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
		e.controller = Robolectric.buildActivity(cls, parceled(intent));
		e.activity = e.controller.get();
		stack.add(e);
		e.controller.setup();
	}

	/** 意图在进程间走一趟：额外数据是副本（列表等对象不与发送方共用），和真机一样 */
	static Intent parceled(Intent intent) {
		if (intent == null) {
			return null;
		}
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
		for (int guard = 0; guard < 20; guard++) {
			if (stack.isEmpty()) {
				return;
			}
			Entry top = stack.get(stack.size() - 1);
			ShadowActivity.IntentForResult next = shadowOf(top.activity).getNextStartedActivityForResult();
			if (next != null) {
				// 每次启动在两张表里各记一条：取掉另一张表里的同一条，同一个活动才不会起两次
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
					shadowOf(top.resultTo).callOnActivityResult(top.requestCode, code, parceled(data));
				}
				back.controller.restart().start().resume();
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

	/** 点一个视图；在列表行里的，按点列表的那一行处理 */
	public void click(View v) {
		for (View c = v; c != null; ) {
			// 文字落在可点的父视图里（如列表脚的“加载更多”）时，点的是那个父视图
			if (c != v && !v.isClickable() && c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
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

	/** 手指从最上层窗口的中部按下，拖动 dx、dy 像素后松开（滚动列表、网格，下拉刷新，翻页） */
	public void swipe(float dx, float dy) {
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

	public void longTap(String id) {
		find(id).performLongClick();
	}

	public void type(String id, String text) {
		View v = find(id);
		((EditText) v).setText(text);
	}

	/** 点列表（或网格）的第 n 行，n 从 0 数，含表头 */
	public void row(String id, int n) {
		AdapterView<?> list = (AdapterView<?>) find(id);
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		list.performItemClick(child, n, list.getItemIdAtPosition(n));
	}

	public void longRow(String id, int n) {
		AdapterView<?> list = (AdapterView<?>) find(id);
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		if (l != null) {
			l.onItemLongClick(list, child, n, list.getItemIdAtPosition(n));
		}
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
		boolean handled = target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		handled |= target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		if (!handled && target != current()) {
			current().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
			current().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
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
