package com.tencent.mapapi.map;

/**
 * Loading thread: calls the callback's processTasks once after each scheduleLoad, and waits while there are no requests.
 */
final class TileLoader implements Runnable {

	interface TileLoadCallback {
		void processTasks();
	}

	// Least milliseconds between two processing runs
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

	// Stops the thread and drops the callback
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
