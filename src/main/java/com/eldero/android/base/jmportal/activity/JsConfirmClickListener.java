/*
 * Button handler for a JavaScript confirm dialog. It confirms the JsResult, so the page's
 * confirm() call returns true, and then prints the message to standard output.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JS确认框
 */
class JsConfirmClickListener implements DialogInterface.OnClickListener{
	final WebViewHuDong.JsDialogClient adapter;
	JsConfirmClickListener(WebViewHuDong.JsDialogClient adapter, JsResult result, String message){
		this.adapter=adapter;
		this.result=result;
		this.message=message;
	}
	private final JsResult result;
	private final String message;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
		System.out.println("走了确定方法1" + message);
	}
	
}
