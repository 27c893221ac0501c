package com.zenvomex.mobileapp.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one refresh header row at position 0. Pulling the list down from its top opens
 * the header; letting go past the header height starts a refresh, which calls
 * OnRefreshListener.onRefresh until onRefreshComplete closes the header again.
 */
public class PullToRefreshListView extends ListView {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private TextView header;
	private int headerHeight;
	private int state = STATE_IDLE;
	private float downY;
	private boolean tracking;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		setHeaderHeight(0);
		// The header is the only header row, so list position p shows adapter item p-1.
		addHeaderView(header, null, false);
	}

	/**
	 * The list itself; the header and the rows live in it.
	 */
	public ListView getRefreshableView() {
		return this;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * What letting go of a long enough pull does: shows the loading header and calls onRefresh.
	 * Does nothing while a refresh is running.
	 */
	public void startRefreshing() {
		if (state == STATE_REFRESHING)
			return;
		state = STATE_REFRESHING;
		header.setText("Loading...");
		setHeaderHeight(headerHeight);
		setSelection(0);
		if (onRefreshListener != null)
			onRefreshListener.onRefresh();
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void onRefreshComplete() {
		state = STATE_IDLE;
		tracking = false;
		header.setText("");
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A press on a clickable row child goes to the child, so the start of a pull is noted here.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			startTracking(event);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(event);
			break;

		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				int pulled = (int) ((event.getY() - downY) / 2);
				if (pulled > 0 && isAtTop()) {
					setHeaderHeight(pulled);
					if (pulled >= headerHeight) {
						state = STATE_RELEASE;
						header.setText("Release to refresh");
					} else {
						state = STATE_PULLING;
						header.setText("Pull to refresh");
					}
					return true;
				} else if (state != STATE_IDLE) {
					state = STATE_IDLE;
					setHeaderHeight(0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (state == STATE_RELEASE) {
				cancelTouch(event);
				startRefreshing();
				return true;
			} else if (state == STATE_PULLING) {
				cancelTouch(event);
				state = STATE_IDLE;
				setHeaderHeight(0);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Ends the list's own handling of a gesture that was a pull, so it does not count as a click.
	 */
	private void cancelTouch(MotionEvent event) {
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void startTracking(MotionEvent event) {
		// A pull can only start when the top of the list is showing.
		tracking = state != STATE_REFRESHING && isAtTop();
		downY = event.getY();
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setHeaderHeight(int height) {
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
	}
}
