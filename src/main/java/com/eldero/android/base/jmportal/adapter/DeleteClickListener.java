/*
 * Handles clicks on a row's delete icon in OrderAdapter. It looks up the entity at the captured
 * position in the adapter's list and hands both to confirmDelete, so the list must still match the
 * row indexes when the click arrives.
 */
package com.eldero.android.base.jmportal.adapter;

import android.view.View;

import com.eldero.model.entity.HomeEntity;

class DeleteClickListener implements View.OnClickListener
{
	final OrderAdapter outer;
	private final int position;
  DeleteClickListener(OrderAdapter orderAdapter,int position)
  {
	this.outer  = orderAdapter;
	this.position = position;
  }
  
  public void onClick(View view)
  {
	outer.confirmDelete(outer.entities.get(this.position),this.position);
  }
}
