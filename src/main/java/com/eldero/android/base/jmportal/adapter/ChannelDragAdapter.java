/*
 * Binds a list of names to drag_list_item rows. ArrayAdapter writes each string into the row's
 * drag_list_item_text view and leaves the rest of the row, including the drag-handle image, as
 * inflated.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.eldero.jnszf.jmportal.activity.R;

import java.util.List;

/**
 * 拖动排序列表的适配器：每行一个名称，右侧的 drag_list_item_image 是 DragListView 的拖动把手
 */
public class ChannelDragAdapter extends ArrayAdapter<String> {

	public ChannelDragAdapter(Context context, List<String> list) {
		super(context, R.layout.drag_list_item, R.id.drag_list_item_text, list);
	}
}
