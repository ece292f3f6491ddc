/*
 * Runs authorization off the calling thread: it replaces the shared account in QWeiboAuth with the
 * result of a library call, then starts the OAuth web view activity with that account as the
 * "oauth" extra and request code 1; any exception is printed and nothing is started.
 */
package com.eldero.platform.weibo.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

class AuthorizeThread extends Thread {
	final QWeiboAuth owner;

	AuthorizeThread(QWeiboAuth owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			QWeiboAuth.oAuthAccount = com.tencent.weibo.e.c
					.a(QWeiboAuth.oAuthAccount);
			Intent intent = new Intent(owner.context,
					OAuthV1AuthorizeWebView.class);
			intent.putExtra("oauth", QWeiboAuth.oAuthAccount);
			((Activity) owner.context).startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
