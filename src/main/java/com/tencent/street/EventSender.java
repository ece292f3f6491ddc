package com.tencent.street;

/**
 * Notifications to the host (numbers separate from EventBus): 1 transition finished but the new place not ready, 2 scene shown, 17 place switched.
 * The host only has a "shown" callback, so only 2 is forwarded. The host is set by the facade b_2.
 */
final class EventSender {

	static a_2 host;

	static void send(int code) {
		a_2 target = host;
		if (code == 2 && target != null) {
			target.d();
		}
	}
}
