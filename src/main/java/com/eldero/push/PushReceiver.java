/*
 * Receives JPush broadcasts and routes them by action. A custom message is parsed for its infoid
 * and infotitle, and the id is sent to PushDetailRequester with a PushInfoCallback that later
 * calls showNotification. showNotification builds a custom-layout notification whose tap sends an
 * ACTION_NOTIFICATION_OPENED broadcast carrying the detail entity, which onReceive then hands to
 * PushService.tiaoZhuan. Registration and plain notification actions are only logged.
 */
package com.eldero.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.eldero.webapi.PushDetailRequester;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.PushService;
import com.eldero.model.entity.PushDetailsEntity;
import com.eldero.model.entity.PushEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Reassigned on every onReceive call, so showNotification uses whatever manager the latest
	 * onReceive on this instance fetched.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Bundle bundle = intent.getExtras();
		notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Actions other than the four compared here fall through to the final log line.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("MyReceiver", "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver",
					"接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			// Absent or null JSON fields are skipped, and a parse error is only printed, so the
			// detail request still goes out with whatever id the entity holds.
			PushEntity entity = new PushEntity();
			try {
				JSONObject jo = new JSONObject(bundle.getString(JPushInterface.EXTRA_MESSAGE));
				if (!jo.isNull("infoid")) {
					entity.setInfoId(jo.getString("infoid"));
				}
				if (!jo.isNull("infotitle")) {
					entity.setInfoTitle(jo.getString("infotitle"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PushDetailRequester idr = new PushDetailRequester();
			idr.requestPushDetail(ctx, entity.getInfoId(), new PushInfoCallback (this, ctx));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户点击打开了通知");
			// The entity comes from the "resEntity" extra put in by showNotification's
			// PendingIntent; an intent without it does nothing.
			PushDetailsEntity item = (PushDetailsEntity) intent
					.getSerializableExtra("resEntity");
			if (item != null) {
				PushService ps = new PushService();
				ps.tiaoZhuan(ctx, item);
			}
		} else {
			Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 显示通知
	 */
	final void showNotification(Context context, PushDetailsEntity item) {

		Notification n = new Notification(R.drawable.logo, item.getInfoTitle(),
				System.currentTimeMillis());
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notice2_notification);
		contentView.setTextViewText(R.id.title, item.getInfoTitle());
		contentView.setTextViewText(R.id.time, getCurrentTimeText());
		n.contentView = contentView;

		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		intent.addCategory(context.getPackageName());
		intent.putExtra("from", "infoPushContent");
		intent.putExtra("resEntity", item);

		// The info id's hashCode is both the request code and the notification id, so a second
		// push with the same id updates the earlier notification, and FLAG_CANCEL_CURRENT replaces
		// the old PendingIntent so a tap carries the newer entity.
		PendingIntent pi = PendingIntent.getBroadcast(context, item
				.getInfoId().hashCode(), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		n.contentIntent = pi;

		notificationManager.notify(item.getInfoId().hashCode(),
				n);
	}

	/**
	 * 获取当时的时间文本
	 */
	private String getCurrentTimeText() {
		Time time = new Time();
		time.setToNow();

		int hour = time.hour;
		int minute = time.minute;

		String currentTime;
		// Only the minute is padded and the hour runs 0 to 23, so 9:05 gives "9:05" and 14:30
		// gives "14:30".
		if (minute < 10) {
			currentTime = hour + ":0" + minute;
		} else {
			currentTime = hour + ":" + minute;
		}

		return currentTime;
	}

}
