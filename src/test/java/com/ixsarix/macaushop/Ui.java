package com.ixsarix.macaushop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test helper: a finger's press and release on a view, for the buttons that react to touch only. */
public final class Ui {
	private Ui() {
	}

	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
