package com.iflytek.msc.a;

import com.iflytek.msc.f.e;
import com.iflytek.speech.SpeechError;

/**
 * 会话的工作线程：执行会话的 g()，出错时记在会话的 i_2 里，最后让会话进入 exited。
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
