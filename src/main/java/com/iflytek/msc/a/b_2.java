package com.iflytek.msc.a;

import com.iflytek.msc.f.e;
import com.iflytek.speech.SpeechError;

/**
 * Worker thread of a session: runs the session's g(), records an error in the session's i_2, and finally moves the session to exited.
 */
class b_2 implements Runnable {
	private final a_2 session;

	b_2(a_2 session) {
		this.session = session;
	}

	@Override
	public void run() {
		try {
			session.g();
		} catch (SpeechError error) {
			session.i_2 = error;
		} catch (Exception ex) {
			e.a(session.j() + " " + ex);
		} finally {
			session.h();
		}
	}
}
