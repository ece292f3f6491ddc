package com.tencent.mapapi.dns;

/**
 * 看着一个请求线程，超过时限还没结束就打断它。创建后即开始。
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
