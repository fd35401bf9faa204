/*
 * Places every adapter row as a child in one horizontal strip and moves the strip by changing the
 * view's own scroll offset. A data change only sets mDataChanged. The next onMeasure rebuilds the
 * children, onLayout lines them up and derives mMaxX, and every drag, fling and relayout keeps the
 * offset within 0..mMaxX. All rows are created at once.
 */
package com.ixsarix.macaushop;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Shows an adapter's rows side by side, scrolls them sideways by drag or fling, and reports a tap
 * on a row to the OnItemClickListener with that row's view.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	/**
	 * The largest scroll offset: content width minus view width, never below 0.
	 */
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// keeps a surrounding ScrollView from taking over a sideways drag
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, so adding it makes the content
				// follow the finger. For example, offset 290, distance 30 and mMaxX 300 clamp to
				// 300.
				scrollTo(Math.max(0, Math.min(mMaxX, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because content moves opposite to the finger. The
				// scroller's bounds 0..mMaxX keep the fling inside the strip.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			public boolean onSingleTapUp(MotionEvent e) {
				// Adds the scroll offset because children are laid out from the unscrolled origin.
				// Child index i is used as adapter position i, which holds because onMeasure adds
				// one child per row in order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// The old children are dropped here, so a new adapter never gets them as convert views.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Takes one child per row, reusing the old children as convert views, and is as high as the
	 * highest row unless the layout fixes the height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			// Saves the children before removal so that row i can get old child i back as its
			// convert view.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				LayoutParams params = child.getLayoutParams();
				// addViewInLayout adds the child without requesting another layout pass during
				// this one.
				addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
			}
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each row take its own width.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: no padding, three rows 120 wide and a view 300 wide give x = 360 and mMaxX =
		// 60. Rows that fit give mMaxX 0.
		mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
		// Pulls the offset back when the content shrank, so no blank space shows past the last
		// row.
		if (getScrollX() > mMaxX) {
			scrollTo(mMaxX, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Stays true while a fling runs; each frame moves to the current position and asks for the
		// next frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/**
	 * All touches go to the gesture detector; the rows themselves take none.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		return true;
	}
}
