package com.tencent.mapapi.map;

/**
 * 加载线程：每次 scheduleLoad 后调用一次回调的 processTasks，没有请求时等待。
 */
final class TileLoader implements Runnable {

	interface TileLoadCallback {
		void processTasks();
	}

	// 两次处理之间至少间隔的毫秒数
	private static final int INTERVAL = 10;

	private final int id;
	private TileLoadCallback callback;
	private Thread thread = null;
	private volatile boolean running = false;
	private boolean scheduled = false;
	private final Object lock = new Object();

	TileLoader(int id, TileLoadCallback callback) {
		this.id = id;
		this.callback = callback;
	}

	void start() {
		running = true;
		thread = new Thread(this, "TileLoader-" + id);
		thread.setDaemon(true);
		thread.start();
	}

	void stop() {
		synchronized (lock) {
			running = false;
			lock.notifyAll();
		}
	}

	// 停下线程并丢开回调
	void destroy() {
		stop();
		callback = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	void scheduleLoad() {
		synchronized (lock) {
			scheduled = true;
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		while (running) {
			synchronized (lock) {
				while (running && !scheduled) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				scheduled = false;
			}
			TileLoadCallback cb = callback;
			if (running && cb != null) {
				cb.processTasks();
			}
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
