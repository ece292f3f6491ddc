/*
 * Handles the reply to a push-detail request: onSuccess reads the "json_data" string from the
 * result bundle and parses it into a PushDetailsEntity. When parsing yields an entity, it
 * broadcasts the show-pop action and asks the owning PushReceiver to post a notification; failures
 * are ignored.
 */
package com.eldero.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eldero.appcore.StringUtils;
import com.eldero.model.dataparser.ParserPush;
import com.eldero.model.entity.PushDetailsEntity;
import com.eldero.platform.util.HttpCallback;

class PushInfoCallback implements HttpCallback {
	
	private final Context context;
	final PushReceiver receiver;

	PushInfoCallback(PushReceiver receiver, Context ctx) {
		this.receiver = receiver;
		this.context = ctx;
	}

	@Override
	public void onSuccess(Bundle bundle, int id) {
		String json = StringUtils.trimOrDefault(bundle
				.getString("json_data"));

		Log.i("push", "json:" + json);

		PushDetailsEntity item = ParserPush.parserInfo(json, this.context);
		if (item != null) {
			Intent newIntent = new Intent(
					"com.eldero.intent.action.show.pop");
			context
					.sendBroadcast(newIntent);

			// showNotification uses the receiver's notificationManager, which is set only in its
			// onReceive, so that must have run on this receiver first.
			receiver.showNotification(context, item);
		}
	}

	@Override
	public void onFail(Bundle bundle, int msgFlag) {
	}

}
