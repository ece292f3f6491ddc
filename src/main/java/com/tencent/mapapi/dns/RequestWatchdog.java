package com.tencent.mapapi.dns;

/**
 * Watches a request thread and interrupts it if it has not finished within the time limit. Starts when created.
 */
final class RequestWatchdog implements Runnable {
	private static final long TIMEOUT = 30000;
	private final Thread target;

	RequestWatchdog(Thread target) {
		this.target = target;
		Thread thread = new Thread(this, "RequestWatchdog");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try {
			target.join(TIMEOUT);
		} catch (InterruptedException e) {
			return;
		}
		if (target.isAlive()) {
			target.interrupt();
		}
	}
}
