/*
 * Tests the Search screen and its category pickers. A category label flows from search_detail
 * through one of the search_detail_* lists and back to Search as the "name" extra. Search then
 * combines area, category and keyword into a mode 1 SearchResult, while hot words, voice and the
 * keyword field start mode 0 searches or Quicksearch. ShopDBHlp is also queried directly to check
 * that every label the pickers can hand back narrows the results. Helpers next, pick and speak are
 * reused by SearchResultTest.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsarix.shopdb.ShopDBHlp;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
		MS.updatedata = 1;
	}

	/**
	 * Each call removes one intent from the shadow's queue of started activities and returns null
	 * when none is left, so calls must match the starts one for one.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent pick(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// Clicks a row through a freshly built view at that position and returns whatever the
		// click started.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return next(a);
	}

	/** Gives the activity a speech recognizer, taps the button and answers with words. */
	static Intent speak(Activity a, int button, String words) {
		// Registering a ResolveInfo for the recognizer action makes the package manager report a
		// speech recognizer, so the button has an activity to start.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "speech.Recognizer";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		a.findViewById(button).performClick();
		Intent ask = next(a);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
		// Returns two candidates with the spoken words first; callers compare the keyword against
		// those words, so the first candidate is the one expected to be used.
		shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words, "x"))));
		// The intent returned is the one the activity started in response to the recognizer's
		// result, not the recognizer request itself.
		return next(a);
	}

	@Test
	public void aFoodLabelChosenThroughSearchDetailBecomesTheCategory() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		// "請選擇分類" is the label that stands for no category chosen.
		assertEquals("請選擇分類", ((TextView) search.findViewById(R.id.searchdetail)).getText().toString());
		search.findViewById(R.id.searchdetail).performClick();
		Intent chooser = next(search);
		assertEquals(search_detail.class.getName(), chooser.getComponent().getClassName());
		search_detail detail = Robolectric.buildActivity(search_detail.class, chooser).setup().get();
		// Row 0 of search_detail opens the food list, and row 3 of that list hands "茶餐廳" back to
		// Search while the list finishes.
		Intent food = pick(detail, R.id.listView1, 0);
		assertEquals(search_detail_first.class.getName(), food.getComponent().getClassName());
		search_detail_first first = Robolectric.buildActivity(search_detail_first.class, food).setup().get();
		Intent back = pick(first, R.id.list1, 3);
		assertTrue(first.isFinishing());
		assertEquals(Search.class.getName(), back.getComponent().getClassName());
		Search again = Robolectric.buildActivity(Search.class, back).setup().get();
		assertEquals("茶餐廳", ((TextView) again.findViewById(R.id.searchdetail)).getText().toString());
		detail.findViewById(R.id.back_search2).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRowLeftByTypingHandsBackItsOwnLabel() throws Exception {
		// Each row holds the picker class, its list id, the filter text that leaves exactly one
		// row, and the label that row must hand back.
		Object[][] lists = { { search_detail_first.class, R.id.list1, "茶", "茶餐廳" },
				{ search_detail_second.class, R.id.list2, "超", "超市/便利店" }, { search_detail_third.class, R.id.list3, "酒", "酒吧" },
				{ search_detail_four.class, R.id.list4, "酒", "酒店" }, { search_detail_five.class, R.id.list5, "油", "油站" } };
		for (Object[] list : lists) {
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) list[0]).setup().get();
			ListView lv = (ListView) a.findViewById((Integer) list[1]);
			lv.setFilterText((String) list[2]);
			// ListView filtering runs through an Android Filter, which works off the main thread
			// and publishes on it, so this loop alternates idling and real sleeps for up to 5 s
			// until one row remains.
			for (long end = System.currentTimeMillis() + 5000; lv.getCount() != 1 && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			// After filtering, position 0 is the single remaining row; the label must be that
			// row's own label, for example "茶餐廳" for "茶", not the label at position 0 of the
			// unfiltered list.
			assertEquals(list[3], pick(a, (Integer) list[1], 0).getStringExtra("name"));
		}
	}

	@Test
	public void everyLabelTheCategoryListsHandBackNarrowsTheDetailSearch() {
		ShopDBHlp db = new ShopDBHlp(RuntimeEnvironment.getApplication());
		// An empty keyword with "全部商區" and the no-category label gives the unfiltered count used
		// as the baseline.
		int all = db.DetailSearch("", "全部商區", "請選擇分類").size();
		for (int array : new int[] { R.array.food2, R.array.shopping2, R.array.entertain2, R.array.service2, R.array.other }) {
			for (String label : RuntimeEnvironment.getApplication().getResources().getStringArray(array)) {
				// Every label in the five category arrays must give strictly fewer shops than the
				// baseline; the label is the failure message.
				assertTrue(label, db.DetailSearch("", "全部商區", label).size() < all);
			}
		}
	}

	@Test
	public void searchNowFindsTheShopsOfAreaCategoryAndKeyword() {
		// The "name" extra presets the category to "酒樓", as if it had come back from a picker.
		Search search = Robolectric.buildActivity(Search.class, new Intent().putExtra("name", "酒樓")).setup().get();
		((Spinner) search.findViewById(R.id.place_title)).setSelection(9); // 氹仔區
		((EditText) search.findViewById(R.id.keyword2)).setText("金");
		search.findViewById(R.id.searchnow).performClick();
		Intent found = next(search);
		assertEquals("氹仔區", found.getStringExtra("area"));
		assertEquals("酒樓", found.getStringExtra("type"));
		// Default 0 here, so mode 1 must be set explicitly for the area and category search.
		assertEquals(1, found.getIntExtra("mode", 0));
		SearchResult result = Robolectric.buildActivity(SearchResult.class, found).setup().get();
		ListView lv = (ListView) result.findViewById(R.id.listView1);
		assertEquals(2, lv.getCount()); // the shop and the footer
		// Index 1 of a row's String[] holds the shop name.
		assertEquals("金龍酒樓(氹仔分店)", ((String[]) lv.getItemAtPosition(0))[1]);
	}

	@Test
	public void withoutACategorySearchNowOnlyAsksForOne() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		// Without a category, searchnow shows the prompt as a toast and starts nothing.
		search.findViewById(R.id.searchnow).performClick();
		assertEquals("請選擇分類", ShadowToast.getTextOfLatestToast());
		assertNull(next(search));
	}

	@Test
	public void hotWordsVoiceAndTheKeywordFieldOpenTheirSearches() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		// button1 is a hot-word button that searches for "日本料理".
		search.findViewById(R.id.button1).performClick();
		assertEquals("日本料理", next(search).getStringExtra("keyword"));
		Intent voice = speak(search, R.id.voicebtn, "茶餐廳");
		assertEquals(SearchResult.class.getName(), voice.getComponent().getClassName());
		assertEquals("茶餐廳", voice.getStringExtra("keyword"));
		assertEquals(0, voice.getIntExtra("mode", 1));
		Ui.tap(search.findViewById(R.id.editText2)); // the first tap takes the focus for typing
		assertNull(next(search));
		// The second tap, once focus is held, opens Quicksearch after the looper runs.
		Ui.tap(search.findViewById(R.id.editText2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Quicksearch.class.getName(), next(search).getComponent().getClassName());
		shadowOf(search).clickMenuItem(Search.About_ID);
		assertEquals(AboutUs.class.getName(), next(search).getComponent().getClassName());
		// The update menu item opens Downloadpage and also finishes Search.
		shadowOf(search).clickMenuItem(Search.Update_ID);
		assertEquals(Downloadpage.class.getName(), next(search).getComponent().getClassName());
		assertTrue(search.isFinishing());
	}

	@Test
	public void aTypedWordAndTheMagnifierListTheShopsItMatches() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.editText2);
		Ui.tap(keyword);
		assertTrue(keyword.hasFocus());
		keyword.setText("金");
		search.findViewById(R.id.quick_search).performClick();
		Intent found = next(search);
		assertEquals("金", found.getStringExtra("keyword"));
		ListView lv = (ListView) Robolectric.buildActivity(SearchResult.class, found).setup().get().findViewById(R.id.listView1);
		shadowOf(Looper.getMainLooper()).idle();
		// "金" matches four shops in keyword mode, the same count SearchResultTest sees.
		assertEquals(5, lv.getCount()); // four shops and the footer
		assertEquals("金龍酒樓", ((String[]) lv.getItemAtPosition(0))[1]);
	}

	@Test
	public void areaAndKeywordsAreKeptWhenTheScreenComesBack() {
		// The area and keyword must survive destroying this instance and building a new one, so
		// they are stored beyond the activity; spinner position 3 is "新馬路中區".
		ActivityController<Search> first = Robolectric.buildActivity(Search.class).setup();
		((Spinner) first.get().findViewById(R.id.place_title)).setSelection(3);
		((EditText) first.get().findViewById(R.id.keyword2)).setText("點心");
		first.pause().stop().destroy();
		Search again = Robolectric.buildActivity(Search.class).setup().get();
		assertEquals("新馬路中區", ((Spinner) again.findViewById(R.id.place_title)).getSelectedItem());
		assertEquals("點心", ((EditText) again.findViewById(R.id.keyword2)).getText().toString());
	}
}
