package com.tencent.street;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 引擎内部的编号消息:post 在调用线程上依次通知登记了该编号的监听者。
 */
public final class EventBus {

	/** 消息监听者 */
	public interface EventListener {
		void onEvent(int event, Object data);
	}

	private static EventBus instance;

	private final HashMap<Integer, ArrayList<EventListener>> listeners = new HashMap<Integer, ArrayList<EventListener>>();

	private EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public void register(int event, EventListener listener) {
		synchronized (listeners) {
			ArrayList<EventListener> list = listeners.get(event);
			if (list == null) {
				list = new ArrayList<EventListener>();
				listeners.put(event, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void unregister(int event, EventListener listener) {
		synchronized (listeners) {
			ArrayList<EventListener> list = listeners.get(event);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	public void post(int event) {
		post(event, null);
	}

	public void post(int event, Object data) {
		// 先复制一份,监听者在回调中注册或注销不影响本次通知
		ArrayList<EventListener> targets;
		synchronized (listeners) {
			ArrayList<EventListener> list = listeners.get(event);
			if (list == null) {
				return;
			}
			targets = new ArrayList<EventListener>(list);
		}
		for (EventListener listener : targets) {
			listener.onEvent(event, data);
		}
	}
}
