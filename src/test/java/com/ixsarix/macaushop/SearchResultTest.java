/*
 * Tests SearchResult in keyword mode. Results come in pages of twenty rows followed by a footer
 * row whose button reports progress. Rows open shops, and the field, voice button and back button
 * lead to other screens. An empty or unmatched keyword leaves only the footer, showing the no-data
 * text. The static helpers are shared with other tests in the package.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
		MS.updatedata = 1;
	}

	/**
	 * Mode 0 is the keyword search; SearchTest shows the area and category search arriving with
	 * mode 1.
	 */
	static SearchResult open(String keyword) {
		return Robolectric.buildActivity(SearchResult.class,
				new Intent().putExtra("keyword", keyword).putExtra("mode", 0)).setup().get();
	}

	/**
	 * The footer button's text carries either the page status or the no-data message.
	 */
	static String footer(SearchResult r) {
		return ((Button) r.findViewById(R.id.button)).getText().toString();
	}

	static ListView list(SearchResult r) {
		ListView lv = (ListView) r.findViewById(R.id.listView1);
		// Idles before returning, so that adapter updates already posted are reflected in the
		// count the caller reads.
		shadowOf(Looper.getMainLooper()).idle();
		return lv;
	}

	/** Scrolls to the footer, taps its button, then taps the footer while it loads: no shop opens. */
	static void tapTheFooterWhileItLoads(Activity a, ListView lv) {
		lv.setSelection(19); // the last row, then the footer
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.button).performClick();
		Ui.tapLast(lv); // the footer, its button hidden while it loads
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Two idle steps, 200 ms and then the caller's 1 s, let the second page arrive only after
		// the tap on the footer has been checked.
		assertNull("a tap on the footer opens no shop", shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void matchesComeTwentyAtATimeAndARowOpensItsShop() {
		SearchResult r = open("超市");
		ListView lv = list(r);
		// "超市" matches 21 shops, so the first page holds 20 of them plus the footer.
		assertEquals(21, lv.getCount()); // 20 shops and the footer
		assertEquals("更多商店(已顯示第1至20筆資料)", footer(r));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent shop = shadowOf(r).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), shop.getComponent().getClassName());
		assertEquals("1501", shop.getStringExtra("id"));

		tapTheFooterWhileItLoads(r, lv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list(r);
		// After the second page, 21 shops plus the footer give 22 rows, and the footer text
		// switches to the "all shown" message.
		assertEquals(22, lv.getCount());
		assertEquals("閣下已獲得此分類21間(全部)商店資訊", footer(r));
		// Each row is a String[] with the shop id at index 0; position 20 is the 21st shop, 1521.
		assertEquals("1521", ((String[]) lv.getItemAtPosition(20))[0]);
	}

	@Test
	public void aNewKeywordVoiceAndBackLeaveForTheirScreens() {
		SearchResult r = open("超市");
		EditText keyword = (EditText) r.findViewById(R.id.keyword);
		keyword.setText("金");
		// Passing the field's own IME options imitates the action key, which must start a new
		// search for "金" without waiting for the magnifier button.
		keyword.onEditorAction(keyword.getImeOptions()); // the keyboard's action key
		assertEquals("金", shadowOf(r).getNextStartedActivity().getStringExtra("keyword"));
		r.findViewById(R.id.quick_search).performClick();
		Intent again = shadowOf(r).getNextStartedActivity();
		assertEquals("金", again.getStringExtra("keyword"));
		// Building a SearchResult from the forwarded intent shows "金" matching four shops plus the
		// footer.
		assertEquals(5, list(Robolectric.buildActivity(SearchResult.class, again).setup().get()).getCount());
		Intent voice = SearchTest.speak(r, R.id.voicebtn, "酒店");
		assertEquals(SearchResult.class.getName(), voice.getComponent().getClassName());
		assertEquals("酒店", voice.getStringExtra("keyword"));
		Ui.tap(r.findViewById(R.id.back_search));
		assertEquals(Search.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// Going back to Search must also finish this result screen.
		assertTrue(r.isFinishing());
	}

	@Test
	public void anEmptyOrUnmatchedKeywordShowsNoData() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		// Even with an empty field the button starts SearchResult, with "" as the keyword.
		search.findViewById(R.id.quick_search).performClick(); // the field is empty
		Intent empty = shadowOf(search).getNextStartedActivity();
		assertEquals("", empty.getStringExtra("keyword"));
		// The empty keyword and an unmatched one must end the same way: one row, the footer, with
		// the no-data text.
		for (SearchResult r : new SearchResult[] { Robolectric.buildActivity(SearchResult.class, empty).setup().get(),
				open("沒有這間店") }) {
			assertEquals(1, list(r).getCount());
			assertEquals("沒有資料", footer(r));
		}
	}
}
