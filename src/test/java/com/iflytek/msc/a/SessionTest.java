/*
 * Drives a subclass of the session base a_2 whose g() requests the lifecycle states one after
 * another and can stop itself or throw midway. Every state request is logged together with the
 * state held afterwards, so the lists show both the order reached and the requests that were
 * refused.
 */
package com.iflytek.msc.a;

import static org.junit.Assert.assertEquals;

import com.eldero.testing.AppTest;
import com.iflytek.speech.SpeechError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 语音会话的状态：按生命周期的顺序走到 exited；停下后只认 exited */
public class SessionTest extends AppTest {

	/** 会话的工作：依次进 start、recording、stoprecord、waitresult，或在中途被停下、出错 */
	static class Session extends a_2 {
		/**
		 * One entry per state call, taken from c() after super.a, so it holds the state reached
		 * rather than the one requested.
		 */
		final List<a_3> states = new ArrayList<a_3>();
		boolean stopWhileRecording;
		SpeechError error;

		Session(String params) {
			super(RuntimeEnvironment.getApplication());
			a(new com.iflytek.b.a_2(params, null));
		}

		@Override
		protected void g() throws SpeechError {
			a(a_3.start);
			a(a_3.recording);
			if (stopWhileRecording) {
				a();
			}
			a(a_3.stoprecord);
			if (error != null) {
				throw error;
			}
			a(a_3.waitresult);
		}

		@Override
		protected synchronized void a(a_3 state) {
			super.a(state);
			// The append comes after super.a, inside the synchronized override, so each entry
			// matches the state the request left behind.
			states.add(c());
		}
	}

	@Test
	public void runsItsStatesInOrderOnTheWorkerThreadAndEndsExited() throws Exception {
		Session s = new Session("");
		s.b();
		assertEquals(a_2.a_3.idle, s.c());
		s.f();
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds because the run ends on another thread.
		while (s.c() != a_2.a_3.exited && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("[init, start, recording, stoprecord, waitresult, exited]", s.states.toString());
		// A request after exited is expected to change nothing.
		s.a(a_2.a_3.start);
		assertEquals(a_2.a_3.exited, s.c());
	}

	@Test
	public void aStoppedOrFailedSessionOnlyMovesOnToExited() {
		Session stopped = new Session("crt=0");
		stopped.stopWhileRecording = true;
		// These checks run right after f() returns, without polling.
		stopped.f();
		// The stop at recording and the two requests after it all log exiting, and the run still
		// ends at exited.
		assertEquals("[init, start, recording, exiting, exiting, exiting, exited]", stopped.states.toString());

		Session failed = new Session("crt=false");
		failed.error = new SpeechError(1, 10118);
		failed.f();
		assertEquals("[init, start, recording, stoprecord, exited]", failed.states.toString());
		assertEquals(failed.error, failed.i_2);
	}
}
