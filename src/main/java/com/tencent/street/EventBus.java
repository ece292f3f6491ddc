package com.tencent.street;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Numbered messages inside the engine: post notifies the listeners registered for that number in turn, on the calling thread.
 */
public final class EventBus {

	/** Message listener */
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
		// Copy first, so listeners registering or unregistering in the callback do not affect this notification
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
