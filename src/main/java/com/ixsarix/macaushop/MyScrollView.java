/*
 * A ScrollView subclass that adds only the constructor that layout inflation calls.
 */
package com.ixsarix.macaushop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view of Event_detail's layout; the horizontal list inside it keeps its
 * sideways drags by itself.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
