package com.eldero.android.base.jmportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * ListView whose rows are dragged by their R.id.drag_list_item_image handle. The adapter must be
 * an ArrayAdapter<String>, because a drop reorders the rows through it.
 */
public class DragListView extends ListView {
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private int dragFrom;
    private int touchSlop;
    private int touchOffsetY;
    private int rawYOffset;
    private int dropPosition;
    private int upperBound;
    private int lowerBound;
    private DropListener dropListener;

    public interface DropListener {
        public void onItemMoved(int from, int to);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Minimum distance the system treats as a scroll gesture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Check if we're dealing with the draggable portion of the
            // current ListView item. If so, create a view that will
            // move with the user's finger.
            int x = (int) event.getX();
            int y = (int) event.getY();
            dragFrom = dropPosition = pointToPosition(x, y);

            // Children are indexed from the first visible row. For example, position 12 with first
            // visible position 10 is child 2. INVALID_POSITION gives a negative index, getChildAt
            // returns null, and the check below skips the drag.
            ViewGroup item = (ViewGroup) getChildAt(dropPosition - getFirstVisiblePosition());

            if (null != item) {
                // touchOffsetY keeps the finger at the same point within the floating image.
                // rawYOffset turns list coordinates into the screen coordinates the overlay window
                // uses.
                touchOffsetY = y - item.getTop();
                rawYOffset = (int) (event.getRawY() - y);

                View dragHandle = item.findViewById(R.id.drag_list_item_image);

                // A drag starts only when the touch is within 20 px left of the handle, or
                // anywhere right of it.
                if (dragHandle != null && x > dragHandle.getLeft() - 20) {
                    // Determine the bounds for scrolling, pinned to the top
                    // and bottom third of the ListView.
                    upperBound = Math.min(y - touchSlop, getHeight() / 3);
                    lowerBound = Math.max(y + touchSlop, getHeight() * 2 / 3);

                    item.setDrawingCacheEnabled(true);
                    // Create a copy of the drawing cache.
                    Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

                    startDrag(bitmap, y);
                }
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the overlay is showing, every event is consumed, so the list does not scroll or
        // click underneath the drag.
        if (dragView != null && dropPosition != INVALID_POSITION) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int y = (int) event.getY();
                    // The overlay is removed before the adapter changes.
                    stopDrag();
                    dropItem(y);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;

                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveDragView((int) event.getY());
                    break;

                default:
                    break;
            }

            return true;
        }
        return super.onTouchEvent(event);
    }

    public void moveDragView(int y) {
        if (dragView != null) {
            dragParams.alpha = 0.8f;
            // This uses the same formula as startDrag, so the image tracks the finger.
            dragParams.y = y - touchOffsetY + rawYOffset;

            windowManager.updateViewLayout(dragView, dragParams);
        }

        // Continuously set the item that this dragged item is hovering
        // over. This index is set to be preferred for the eventual drop.
        int tmpPosition = pointToPosition(0, y);
        // Over gaps between rows pointToPosition returns INVALID_POSITION, so the last row hovered
        // stays the drop target.
        if (tmpPosition != INVALID_POSITION) {
            dropPosition = tmpPosition;
        }

        int scrollOffset = 0;
        if (y < upperBound) {
            // Scroll up.
            scrollOffset = 8;
        } else if (y > lowerBound) {
            // Scroll down.
            scrollOffset = -8;
        }

        if (scrollOffset != 0) {
            // The row at dropPosition must be visible, since its child view is dereferenced. The
            // list moves 8 px per move event.
            setSelectionFromTop(dropPosition, getChildAt(dropPosition - getFirstVisiblePosition()).getTop() + scrollOffset);
        }
    }

    public void dropItem(int y) {
        int tmpPosition = pointToPosition(0, y);
        if (tmpPosition != INVALID_POSITION) {
            dropPosition = tmpPosition;
        }

        // Check if the item is below or above the ListView.
        if (y < getChildAt(0).getTop()) {
            // Drag over the top of the first item
            // means we want to the drop the dragged
            // item at position 0 (top of list).
            dropPosition = 0;
        } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
            // Drop the item at the end of the list.
            dropPosition = getAdapter().getCount() - 1;
        }

        if (dropPosition >= 0 && dropPosition <= getAdapter().getCount()) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) getAdapter();

            // The item is read by its original index before removal, and insert then uses an index
            // into the shortened list. remove takes the first equal string, so with duplicate
            // labels the earliest copy is the one moved.
            String item = adapter.getItem(dragFrom);

            // Remove from original position.
            adapter.remove(item);
            // Add at intended drop position.
            adapter.insert(item, dropPosition);
        }

        if (dropListener != null) {
            // The listener is called after the adapter update with the original and final
            // positions.
            dropListener.onItemMoved(dragFrom, dropPosition);
        }
    }

    public void startDrag(Bitmap bitmap, int y) {
        // Make sure we're not already dragging.
        stopDrag();

        dragParams = new WindowManager.LayoutParams();

        dragParams.gravity = Gravity.TOP;

        dragParams.x = 0;
        dragParams.y = y - touchOffsetY + rawYOffset;

        dragParams.height = LayoutParams.WRAP_CONTENT;
        dragParams.width = LayoutParams.WRAP_CONTENT;
        // The overlay never takes focus or touches, so events keep reaching the list.
        // FLAG_LAYOUT_IN_SCREEN makes y a screen coordinate, which matches rawYOffset.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        ImageView view = new ImageView(getContext());
        view.setImageBitmap(bitmap);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, dragParams);

        dragView = view;
    }

    public void stopDrag() {
        if (dragView != null) {
            // Clearing the reference makes repeated calls harmless.
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }
}
