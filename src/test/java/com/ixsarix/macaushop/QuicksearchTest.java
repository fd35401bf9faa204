/*
 * Tests Quicksearch. Text typed into its field narrows a list of matching shops, a row opens that
 * shop, and the search button hands the typed keyword to SearchResult. The list count is read only
 * after the main looper has been idled, because filtering results arrive as posted messages.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class QuicksearchTest {

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
		MS.updatedata = 1;
	}

	@Test
	public void typedLettersListShopsThatOpenAndSearchOpensResults() {
		Quicksearch q = Robolectric.buildActivity(Quicksearch.class).setup().get();
		EditText keyword = (EditText) q.findViewById(R.id.keyword);
		ListView lv = (ListView) q.findViewById(R.id.listView1);
		keyword.setText("金");
		shadowOf(Looper.getMainLooper()).idle();
		// "金" alone matches four shops; appending "龍" narrows the list to two.
		assertEquals(4, lv.getCount());
		keyword.append("龍");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, lv.getCount());
		// getView builds a fresh row view for position 1, and the second of the two matches is
		// expected to be shop 1002.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent shop = shadowOf(q).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), shop.getComponent().getClassName());
		assertEquals("1002", shop.getStringExtra("id"));

		q.findViewById(R.id.quick_search).performClick();
		Intent result = shadowOf(q).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), result.getComponent().getClassName());
		assertEquals("金龍", result.getStringExtra("keyword"));
		// The default passed here is 1, so the assertion only passes if the intent sets mode to 0
		// explicitly.
		assertEquals(0, result.getIntExtra("mode", 1));
	}
}
