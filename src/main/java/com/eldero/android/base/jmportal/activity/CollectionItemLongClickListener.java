/*
 * On a long press, takes the collection entry at the pressed position and passes it, with that
 * position, to Collection.deleteCollection.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.model.entity.CollectionEntity;

class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener{
	private final Collection activity;
	CollectionItemLongClickListener(Collection activity){
		this.activity=activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as an index into collections, so the list must stay in step with
		// the rows shown.
		CollectionEntity entity = activity.collections.get(position);
		activity.deleteCollection(entity, position);
		// Returning true consumes the long press.
		return true;
	}

}
