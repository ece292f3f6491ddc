/*
 * Applies push-list results to MessageCenter on the handler's thread. Message 123 only matches the
 * empty placeholder to the list's size. Other messages carry a list of PushListEntity in obj: it
 * is appended as the next page while loadingMore is set, and otherwise it replaces the whole list
 * after a refresh.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldero.android.base.jmportal.adapter.PushListAdapter;
import com.eldero.model.dataparser.ParserPushList;
import com.eldero.model.entity.PushListEntity;

import java.util.ArrayList;

class MessageCenterHandler extends Handler {
    final MessageCenter center;

    MessageCenterHandler(final MessageCenter messageCenter) {
        center = messageCenter;
    }

    public void handleMessage(Message msg) {
		if (msg.what == 123) {
			if (center.entities.size() > 0) {
				center.backImage.setVisibility(View.GONE);
				center.backText.setVisibility(View.GONE);
			} else {
				center.backImage.setVisibility(View.VISIBLE);
				center.backText.setVisibility(View.VISIBLE);
			}

		} else if (center.loadingMore) {
			center.loadingMore = false;
			center.selectedEntities = (ArrayList<PushListEntity>) msg.obj;
			if (center.selectedEntities.size() > 0) {
				center.entities.addAll(center.selectedEntities);
				center.listAdapter.notifyDataSetChanged();
				if (ParserPushList.havemore == 1) {
					center.footText.setVisibility(View.VISIBLE);
					center.footProgress.setVisibility(View.GONE);
				} else {
					center.infoList.removeFooterView(center.footView);
				}
			} else {
				center.infoList.removeFooterView(center.footView);
			}
		} else {
			center.infoList.onRefreshComplete();
			center.entities = (ArrayList<PushListEntity>) msg.obj;
			center.listAdapter = new PushListAdapter(MessageCenter.activityContext,
					center.entities);
			// The footer is added before setAdapter and removed right after, so it can be added
			// back below; on older Android versions ListView accepts footers only if one was added
			// before the adapter was set.
			center.infoList.addFooterView(center.footView);
			center.infoList.setAdapter(center.listAdapter);
			center.infoList.removeFooterView(center.footView);
			if (ParserPushList.havemore == 1 && center.entities.size() > 0) {
				center.footText.setVisibility(View.VISIBLE);
				center.footProgress.setVisibility(View.GONE);
				center.infoList.addFooterView(center.footView);
				center.backImage.setVisibility(View.GONE);
				center.backText.setVisibility(View.GONE);
			} else {
				// When there are no more pages or the list is empty, message 123 is posted back so
				// the placeholder appears for an empty list.
				Message message = new Message();
				message.what = 123;
				center.handler.sendMessage(message);
			}
		}
        super.handleMessage(msg);
    }
}
