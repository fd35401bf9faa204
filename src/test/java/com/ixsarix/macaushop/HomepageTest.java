/*
 * Tests Homepage2's category tabs and its filterable list, and that index_adv shows a vertical
 * layout. TABS, ARRAYS and MENUS are parallel: the tab at position k lists the string array at k,
 * and each row opens the menu activity at k with the row label as the extra name.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
	/**
	 * Must stay in the same order as ARRAYS and MENUS.
	 */
	private static final int[] TABS = {R.id.food, R.id.service, R.id.shopping, R.id.entertain2, R.id.more};
	private static final int[] ARRAYS = {R.array.food, R.array.service, R.array.shopping, R.array.entertain,
			R.array.other};
	private static final Class<?>[] MENUS = {Foodmenu.class, ServiceMenu.class, Shoppingmenu.class,
			EntertainMenu.class, OtherMenu.class};

	/** Tab -1 is the food list shown at the start, with its own row listener. */
	@Test
	public void eachCategoryTabListsItsLabelsAndARowOpensItsMenuWithThatLabel() {
		Homepage2 a = Robolectric.buildActivity(Homepage2.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.smalltype);
		// t starts at -1 so the first round checks the start state without a click; k maps it to
		// tab 0, so the food tab is checked both before and after clicking it.
		for (int t = -1; t < TABS.length; t++) {
			int k = Math.max(t, 0);
			if (t >= 0) {
				a.findViewById(TABS[t]).performClick();
			}
			for (int id : TABS) {
				// Exactly one tab is selected, the one at k.
				assertEquals(id == TABS[k], a.findViewById(id).isSelected());
			}
			String[] labels = a.getResources().getStringArray(ARRAYS[k]);
			assertEquals(labels.length, list.getAdapter().getCount());
			for (int p = 0; p < labels.length; p++) {
				assertEquals(labels[p], list.getAdapter().getItem(p));
				list.performItemClick(null, p, p);
				Intent next = shadowOf(a).getNextStartedActivity();
				// The label is the assertion message, naming the row that failed.
				assertEquals(labels[p], MENUS[k].getName(), next.getComponent().getClassName());
				assertEquals(labels[p], next.getStringExtra("name"));
			}
		}
	}

	/** Typing filters the list; a row of the filtered list opens its menu with its own label, on each tab. */
	@Test
	public void aRowOfAFilteredListOpensItsMenuWithItsOwnLabel() throws InterruptedException {
		Homepage2 a = Robolectric.buildActivity(Homepage2.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.smalltype);
		for (int t = -1; t < TABS.length; t++) {
			if (t >= 0) {
				a.findViewById(TABS[t]).performClick();
			}
			String[] labels = a.getResources().getStringArray(ARRAYS[Math.max(t, 0)]);
			String last = labels[labels.length - 1];
			// Filters on the last label of the current tab's array.
			list.setFilterText(last);
			// Filtering runs on a worker thread, so the looper is idled and real time passes until
			// one row remains, for at most 200 rounds of 10 ms.
			for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// Position 0 of the filtered list must open the last label, not the first label of the
			// whole array.
			list.performItemClick(null, 0, 0);
			assertEquals(last, shadowOf(a).getNextStartedActivity().getStringExtra("name"));
			// Clears the filter so the next tab's list starts unfiltered.
			list.clearTextFilter();
		}
	}

	@Test
	public void indexAdvShowsIndexItem() {
		index_adv a = Robolectric.buildActivity(index_adv.class).setup().get();
		// The content view's first child is the inflated layout, expected to be a vertical
		// LinearLayout.
		View item = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) item).getOrientation());
	}
}
