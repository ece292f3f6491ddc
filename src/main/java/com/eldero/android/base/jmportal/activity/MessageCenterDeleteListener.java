/*
 * Confirms deleting one pushed message in MessageCenter. The local row is removed first, message
 * 123 lets MessageCenterHandler show the empty placeholder if needed, and then the service deletes
 * the record by its info id.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.eldero.model.entity.PushListEntity;

class MessageCenterDeleteListener implements DialogInterface.OnClickListener {
    final MessageCenter center;

    private final int position;
    private final PushListEntity entity;

    MessageCenterDeleteListener(final MessageCenter messageCenter, final int position, final PushListEntity entity) {
        center = messageCenter;

        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Removal is by index, so position must still point at entity; the info id used below is
        // read from entity, not from the list.
        center.entities.remove(position);

        center.listAdapter.notifyDataSetChanged();
        // 发消息刷新
        Message message = new Message();
        message.what = 123;
        center.handler.sendMessage(message);

        center.service.deletePushDetails(MessageCenter.activityContext, entity.getInfoId());
        arg0.dismiss();
    }
}
