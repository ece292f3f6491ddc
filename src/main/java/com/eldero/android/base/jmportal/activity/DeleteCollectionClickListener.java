/*
 * Confirm button of the delete dialog. It removes the entry at the stored position, refreshes the
 * adapter, posts 123 so the empty-state views update, deletes the entry by id through
 * collectionService, and dismisses the dialog.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.eldero.model.entity.CollectionEntity;

/**
 * 删除收藏Item点击
 */
class DeleteCollectionClickListener implements DialogInterface.OnClickListener{
	private final Collection activity;
	private final int position;
	private final CollectionEntity entity;
	DeleteCollectionClickListener(Collection activity,int position,CollectionEntity entity){
		this.activity=activity;
		this.position=position;
		this.entity=entity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position was captured when the dialog was built, so the list must not change before
		// the click.
		activity.collections.remove(position);
		activity.collectionAdapter.notifyDataSetChanged();
		Message msg = new Message();
		msg.what = 123;
		activity.handler.sendMessage(msg);
		System.out.println("打印收藏信息ID=========>" + entity.getI_id());
		activity.collectionService.delCollection(entity.getI_id()+"");
		dialog.dismiss();
	}

}
