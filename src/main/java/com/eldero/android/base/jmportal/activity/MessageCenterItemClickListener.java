package com.eldero.android.base.jmportal.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.model.entity.PushListEntity;
import com.eldero.platform.component.activity.PicBrowseActivity;

/**
 * Opens a tapped push message from the message center and cancels its system notification. The
 * entry's info type chooses the target. Type 1 opens Content with the whole push list and index,
 * types 2 and 3 hand the first media URL to a video or audio player, and type 4 opens
 * PicBrowseActivity at the first image. Any other type only cancels the notification.
 */
class MessageCenterItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenter center;

    MessageCenterItemClickListener(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // The flag is set on every tap, before the notification is cancelled or any screen is
        // started.
        center.skipNextResume = true;

        // position is offset by the list header
        PushListEntity pushItem = center.entities.get(position - 1);
        NotificationManager notificationManager = (NotificationManager) MessageCenter.activityContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id is the info id's hashCode. A notification posted under
        // any other id is left in place.
        notificationManager.cancel(pushItem.getInfoId().hashCode());

        if (pushItem.getInfoType().equals("1")) {
            Intent intent = new Intent(center, Content.class);
            intent.putExtra("from", "infoPushContent");
            intent.putExtra("from_flag", "newsList");
            intent.putExtra("pushInfolist", center.entities);
            intent.putExtra("positon", position - 1);
            intent.putExtra("sorts", center.sortId);
            center.startActivity(intent);
        } else if (pushItem.getInfoType().equals("2")) {
            // 视频
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(pushItem.getImgUrls().get(0)),
                    "video/*");
            center.startActivity(intent);
        } else if (pushItem.getInfoType().equals("3")) {
            // 音乐
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(pushItem.getImgUrls().get(0)),
                    "audio/*");
            center.startActivity(intent);
        } else if (pushItem.getInfoType().equals("4")) {
            // 图集
            Intent intent = new Intent(center, PicBrowseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putStringArrayListExtra("pics", pushItem.getImgUrls());
            intent.putExtra("curPos", 0);
            center.startActivity(intent);
        }
    }
}
