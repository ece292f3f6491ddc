package com.eldero.testing;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * 宿主的一份：Robolectric 自带的 TabHost/TabSpec/TabActivity/ActivityGroup 影子只记下标签，不建指示器也不起子活动。
 * 这里的空影子把它们换下来，让安卓框架自己的实现照常运行；只有框架里靠系统进程起子活动的
 * LocalActivityManager 由 Robolectric 的活动控制器代劳（在 robolectric.properties 里登记）。
 */
public final class RealTabHost {

	private RealTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/** 子活动嵌在宿主活动里：建、恢复、暂停都跟着宿主走，窗口交给标签页去显示 */
	@Implements(LocalActivityManager.class)
	public static class Children {
		@RealObject
		LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> children = new HashMap<String, ActivityController<? extends Activity>>();
		private final Map<String, Intent> intents = new HashMap<String, Intent>();
		private String currentId;
		private boolean resumed = true;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> current = currentId == null ? null : children.get(currentId);
			if (current != null && !id.equals(currentId)) {
				current.pause();
			}
			ActivityController<? extends Activity> c = children.get(id);
			if (c != null && !intent.filterEquals(intents.get(id))) {
				c.pause().stop().destroy();
				c = null;
			}
			if (c == null) {
				Class<? extends Activity> cls;
				try {
					cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				c = Robolectric.buildActivity(cls, intent);
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ReflectionHelpers.setField(c.get(), "mParent", parent);
				// Robolectric 的 getParent 读它影子里的字段
				((ShadowActivity) Shadow.extract(c.get())).setParent(parent);
				ReflectionHelpers.setField(c.get(), "mEmbeddedID", id);
				children.put(id, c);
				intents.put(id, intent);
				currentId = id;
				c.create().start().postCreate(null);
				if (resumed) {
					c.resume();
				}
			} else if (!id.equals(currentId)) {
				currentId = id;
				if (resumed) {
					c.resume();
				}
			}
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : children.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = children.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (currentId != null) {
				children.get(currentId).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (currentId != null) {
				children.get(currentId).pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> c : children.values()) {
				c.stop();
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : children.values()) {
				c.destroy();
			}
			children.clear();
			currentId = null;
		}
	}
}
