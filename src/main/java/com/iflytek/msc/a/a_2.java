/*
 * Base for a session object that carries a copied parameter set, a status from the a_3 enum and
 * the time of its last status change. f() moves the status to init and runs the k_2 worker either
 * on a new thread or inline. a() sets the cancel flag and, unless the status is still idle, moves
 * it to exiting, and h() ends at exited. i() reads "timeout" and "plr" from the parameters.
 */
package com.iflytek.msc.a;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.msc.f.e;
import com.iflytek.speech.SpeechError;

import java.io.UnsupportedEncodingException;

public class a_2 {
	public static enum a_3 {
		idle, 
		init, 
		start, 
		recording, 
		stoprecord, 
		waitresult, 
		exiting, 
		exited;
	}

	protected int a = 30000;
	protected boolean b = true;
	protected String c_3 = null;
	protected Context d_3 = null;
	private com.iflytek.b.a_2 j_2 = new com.iflytek.b.a_2();
	protected volatile boolean e_3 = false;

	protected volatile a_3 f = a_3.idle;
	protected long g_2 = 0L;
	protected int h = 20000;

	protected SpeechError i_2 = null;

	private Runnable k_2 = new b_2(this);

	public a_2(Context context) {
		this.d_3 = context;
		e_3 = false;
	}

	public static void a(long startTime, int TIMEOUT)
			throws SpeechError {
		// Fails once more than TIMEOUT milliseconds of elapsed realtime have passed since
		// startTime; with TIMEOUT 20000, a start 20001 ms ago throws.
		if (SystemClock.elapsedRealtime() - startTime > TIMEOUT) {
			throw new SpeechError(2, 30000);
		}
	}

	public void a() {
		e_3 = true;
		b();
	}

	protected void a(com.iflytek.b.a_2 params) {
		// Keeps a copy made by b(), so later edits to params do not reach this object.
		this.j_2 = params.b();
	}

	// once exiting, only the move to exited is accepted; exited is final
	protected synchronized void a(a_3 newStatus) {
		if ((this.f == a_3.exited)
				|| ((this.f == a_3.exiting) && (newStatus != a_3.exited))) {
			return;
		}
		e.a("setStatus success=" + newStatus);
		this.f = newStatus;
		// g_2 changes only on an accepted status change; a rejected change leaves the old time.
		this.g_2 = SystemClock.elapsedRealtime();
	}

	protected void a(String key) {
		this.j_2.a(key, com.iflytek.b.b_2.a);
	}

	protected synchronized void b() {
		if (this.f != a_3.idle) {
			a(a_3.exiting);
		}
	}

	protected synchronized a_3 c() {
		return this.f;
	}

	public String d() {
		return this.c_3;
	}

	public com.iflytek.b.a_2 e() {
		return this.j_2;
	}

	// runs the worker on a new thread unless "crt" is switched off
	protected void f() {
		a(a_3.init);

		if (this.j_2.a("crt", true)) {
			new Thread(this.k_2).start();
		} else
			this.k_2.run();
	}

	protected void g() throws SpeechError,
			UnsupportedEncodingException, InterruptedException {
	}

	protected void h() {
		a(a_3.exited);
	}

	protected void i() {
		// A missing or non-numeric "timeout" keeps the current h, initially 20000.
		this.h = this.j_2.a("timeout", this.h);

		this.b = this.j_2.a("plr", false);
	}

	protected String j() {
		return getClass().toString();
	}
}
