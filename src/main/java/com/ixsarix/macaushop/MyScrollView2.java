/*
 * A ScrollView that hands each touch it sees for interception to an optional GestureDetector
 * before it makes its usual decision.
 */
package com.ixsarix.macaushop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view around the home screen's slideshow. Its gesture detector sees each touch before
 * the slideshow does, so a tap on a slide and a fling across it reach the detector even though the
 * slideshow consumes them. Touches that the scroll view handles itself reach the detector through
 * the OnTouchListener that TestUIActivity sets.
 */
public class MyScrollView2 extends ScrollView {
	private GestureDetector gestureDetector;

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no detector set, the view behaves as a plain ScrollView.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		// The detector's result is ignored, so watching a touch never changes whether the scroll
		// view takes it.
		return super.onInterceptTouchEvent(ev);
	}
}
