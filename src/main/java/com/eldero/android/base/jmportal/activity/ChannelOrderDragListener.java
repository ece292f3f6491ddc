/*
 * Forwards each drag-and-drop move from DragListView to ChannelOrder. The channel is reordered
 * first, then the drag adapter is refreshed so the rows redraw in the new order.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.android.base.jmportal.view.DragListView;

class ChannelOrderDragListener implements DragListView.DropListener {
    final ChannelOrder order;

    ChannelOrderDragListener(ChannelOrder order) {
        this.order = order;
    }

    @Override
    public void onItemMoved(int from, int to) {
        order.moveChannel(from, to);
        order.dragAdapter.notifyDataSetChanged();
    }
}
