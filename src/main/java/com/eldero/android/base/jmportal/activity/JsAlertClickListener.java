/*
 * Dialog button handler for a JavaScript alert from WebViewHuDong.JsDialogClient. It prints the
 * message to standard output and confirms the JsResult so that the waiting script resumes.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JS弹出框
 */
class JsAlertClickListener implements DialogInterface.OnClickListener{
	final WebViewHuDong.JsDialogClient adapter;
	private final String message;
	private final JsResult result;
	JsAlertClickListener(WebViewHuDong.JsDialogClient adapter, String message, JsResult result){
		this.adapter=adapter;
		this.message=message;
		this.result=result;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println("走了确定方法2" + message);
		result.confirm();
	}

}
