/*
 * Adds to ListView a pull-down header whose top padding follows the finger. onTouchEvent measures
 * the drag from a start point taken while row 0 is visible, and setState updates the padding,
 * arrow and tip text for each state. Releasing in the ready state moves to REFRESHING and calls
 * the listener, and the header stays open until onRefreshComplete returns it to DONE and writes
 * the update time. Loads started from code use prepareForRefresh or its two aliases, which show
 * REFRESHING without calling the listener.
 */
package com.eldero.platform.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.platform.android.R;
import com.eldero.platform.util.DateUtils;

/**
 * 下拉刷新列表：第一行（位置 0）是刷新头，数据行从位置 1 开始。
 * 在顶部下拉超过刷新头的高度后松开，进入刷新状态并通知 OnRefreshListener（可以不设）；
 * 数据取完后调用 onRefreshComplete 收起刷新头。
 */
public class PushRefreshListView extends ListView {
	private static final int DONE = 0;// 刷新头收起
	private static final int PULL_TO_REFRESH = 1;// 下拉中，未到松开刷新的距离
	private static final int RELEASE_TO_REFRESH = 2;// 下拉已够，松开即刷新
	private static final int REFRESHING = 3;// 正在刷新
	private static final int RATIO = 2;// 手指移动距离与刷新头露出距离之比

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headHeight;
	private int state = DONE;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PushRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		arrowImageView.setImageResource(R.drawable.pull_refresh_down);
		// The header has not been laid out yet, so it is measured without constraints to learn its
		// height. setState(DONE) then uses that height to hide the header with a negative top
		// padding.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(unspecified, unspecified);
		headHeight = headView.getMeasuredHeight();
		// The false makes the header unselectable, so tapping it gives no item click. The header
		// still occupies adapter position 0.
		addHeaderView(headView, null, false);
		setState(DONE);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 显示正在刷新（由代码发起的加载，不通知监听器）。
	 */
	public void prepareForRefresh() {
		setState(REFRESHING);
	}

	public void onRefreshBegin() {
		prepareForRefresh();
	}

	public void showRefreshing() {
		prepareForRefresh();
	}

	/**
	 * 刷新完成，收起刷新头并记下更新时间。
	 */
	public void onRefreshComplete() {
		setState(DONE);
		lastUpdatedTextView.setText("最近更新：" + DateUtils.formatTime(System.currentTimeMillis()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A gesture that starts while the list is scrolled down gets -1, so it becomes a pull
			// only if the list reaches the top during the move.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			// While REFRESHING the header is not moved, so a second pull cannot start another
			// refresh.
			if (startY >= 0 && state != REFRESHING) {
				// The drag is halved with integer division. For example, a 120 px move with
				// headHeight 50 gives offset 60, which reaches RELEASE_TO_REFRESH, and the padding
				// becomes 10, showing the whole header plus 10 px.
				int offset = (int) (ev.getY() - startY) / RATIO;
				if (offset > 0) {
					setState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, offset - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the full height cancels the pull. A release in DONE or REFRESHING
			// leaves the state unchanged.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			startY = -1;
			break;
		}
		// The event is always passed on, so ordinary scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		// PULL_TO_REFRESH and RELEASE_TO_REFRESH change only the arrow and the text; onTouchEvent
		// sets the padding for them.
		state = newState;
		switch (newState) {
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setRotation(0);
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setRotation(180);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows the header at exactly its measured height while loading.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			break;
		}
	}
}
