package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.model.entity.PushListEntity;

/**
 * Long press opens the delete dialog for the pressed entry and its position.
 */
class MessageCenterLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageCenter center;

    MessageCenterLongClickListener(final MessageCenter messageCenter) {
        center = messageCenter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
									   final int arg2, long arg3) {
        // 删除dialog; position is offset by the list header
        center.showDeleteDialog(center.entities.get(arg2 - 1), arg2 - 1);
        // True consumes the long press.
        return true;
    }
}
