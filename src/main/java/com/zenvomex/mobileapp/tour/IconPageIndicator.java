/*
 * Draws the tour's page dots straight onto a canvas, one per page of the pager adapter, and relays
 * pager events. setViewPager registers this view as the pager's listener, which replaces any
 * listener set on the pager itself, and copies the current item into selectedIndex. onPageSelected
 * updates that index and redraws before it forwards the event. Without a pager or adapter the
 * count is 0, so only padding is measured and nothing is drawn.
 */
package com.zenvomex.mobileapp.tour;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page icons under the tour pager, one dot per adapter page; the current page's dot is drawn
 * dark. It takes the pager's page-change events itself and passes them on to the listener given
 * with setOnPageChangeListener, so that listener may be set before setViewPager.
 */
public final class IconPageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int ACTIVE_COLOR = 0xFF555555;
	private static final int INACTIVE_COLOR = 0xFFBBBBBB;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int selectedIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	/**
	 * Both sizes are in pixels scaled by density: at density 2, radius is 8 and spacing is 20.
	 */
	private final float spacing;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 10 * density;
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		selectedIndex = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setCurrentItem(int item) {
		// setViewPager must have been called first, because viewPager is used here without a null
		// check.
		viewPager.setCurrentItem(item);
		selectedIndex = item;
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null)
			return 0;
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The width fits count dots and count-1 gaps. For example, 3 dots at density 2 give 3*16 +
		// 2*20 = 88 px plus padding; with zero pages the max() keeps the gap term at 0.
		int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * spacing);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0)
			return;
		// The dots are centred in the view.
		float rowWidth = count * 2 * radius + (count - 1) * spacing;
		// x starts at the centre of the first dot: the free space beside the row is split evenly,
		// and then one radius is added.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectedIndex ? ACTIVE_COLOR : INACTIVE_COLOR);
			canvas.drawCircle(x, y, radius, paint);
			// Each step moves one dot diameter plus one gap to the right.
			x += 2 * radius + spacing;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		selectedIndex = position;
		invalidate();
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}
}
