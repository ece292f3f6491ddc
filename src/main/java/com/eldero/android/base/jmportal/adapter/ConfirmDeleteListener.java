/*
 * Handles the positive button of the unsubscribe dialog built by OrderAdapter.confirmDelete. It
 * dismisses the dialog, then passes the entity and position captured at creation, along with the
 * adapter's entity list, to OrderAdapter.deleteOrder.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.DialogInterface;

import com.eldero.model.entity.HomeEntity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	final OrderAdapter outer;
	private final HomeEntity entity;
	private final int position;
  ConfirmDeleteListener(OrderAdapter adapter,HomeEntity entity,int position)
  {
	outer = adapter;
	this.entity = entity;
	this.position = position;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
	dialog.dismiss();
	outer.deleteOrder(entity, position, outer.entities);
  }
}
