/*
 * Tests the Find_Near and Aroundlist lists, with helpers other tests share. row reads the hidden
 * id of a shown row, open clicks a row and returns the shop id Fooddetail gets, pick chooses a
 * popup category and idles, and footer reads the load-more button. The main test sorts by distance
 * from the Macau fix, filters by category, refreshes from a moved fix, then goes to Map2 and back.
 * Other tests check that updates stop while paused, and that without a fix a toast shows and no
 * adapter is set.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shop id of the list's row i. */
	static String row(Activity a, int i) {
		// getChildAt counts laid-out child views, so i is a position on screen, not in the
		// adapter.
		return ((TextView) ((ListView) a.findViewById(R.id.listView)).getChildAt(i).findViewById(R.id.hideid))
				.getText().toString();
	}

	/** Clicks row i; returns the shop id of the Fooddetail that it opens. */
	static String open(Activity a, int i) {
		ListView lv = a.findViewById(R.id.listView);
		// Passes the row view itself, so listeners that read the clicked view receive it.
		lv.performItemClick(lv.getChildAt(i), i, i);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("id");
	}

	/** Picks entry i of the category popup that the button opens. */
	static void pick(Activity a, int button, int i) {
		a.findViewById(button).performClick();
		ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_dialog);
		// Clicks entry i through the shadow, then idles so the list reloads for that category.
		shadowOf(choices).performItemClick(i);
		idle();
	}

	static String footer(Activity a) {
		return ((Button) a.findViewById(R.id.button)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
	}

	@Test
	public void nearbyListsNearestFirstByCategoryRefreshesAndGoesToTheMapAndBack() throws Exception {
		MapTest.fixInMacau();
		Find_Near near = Robolectric.buildActivity(Find_Near.class, new Intent().putExtra("type", "ALL")).setup().get();
		idle();
		// Nearest first from the Macau fix: 1306, then 1104.
		assertEquals("1306", row(near, 0));
		assertEquals("1104", row(near, 1));
		// The first page holds 20 rows, as the footer says.
		assertEquals("更多商店(已顯示第1至20筆資料)", footer(near));
		SearchResultTest.tapTheFooterWhileItLoads(near, (ListView) near.findViewById(R.id.listView));

		pick(near, R.id.type, 5); // 其他
		assertEquals("其他▼", ((Button) near.findViewById(R.id.type)).getText().toString());
		assertEquals("1401", row(near, 0));
		// The footer reports all 4 shops of that category.
		assertEquals("閣下已獲得此分類4間(全部)商店資訊", footer(near));

		// Moved to Coloane: a refresh puts its petrol station first.
		Location coloane = new Location(LocationManager.GPS_PROVIDER);
		coloane.setLatitude(22.1183);
		coloane.setLongitude(113.5627);
		LocationManager lm = (LocationManager) near.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, coloane);
		// The refresh reads the new last known fix; its result arrives off the main thread, so the
		// loop polls for up to 10 seconds.
		near.findViewById(R.id.update).performClick();
		for (long end = System.currentTimeMillis() + 10000; !row(near, 0).equals("1403")
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("1403", row(near, 0));
		assertEquals("1403", open(near, 0));

		near.findViewById(R.id.findnearmap).performClick();
		Intent map = shadowOf(near).getNextStartedActivity();
		// The Intent from findnearmap is handed straight to Map2.
		Map2 map2 = Robolectric.buildActivity(Map2.class, map).setup().get();
		idle();
		assertEquals("路環油站", MapTest.pins(map2).getItem(0).getTitle());
		// 66 pins, nearest to the new fix first.
		assertEquals(66, MapTest.pins(map2).size());
		map2.findViewById(R.id.aroundlv).performClick();
		Intent back = shadowOf(map2).getNextStartedActivity();
		assertEquals(Find_Near.class.getName(), back.getComponent().getClassName());
		// The map passes back type ALL, not the category picked earlier.
		assertEquals("ALL", back.getStringExtra("type"));
		// A fresh Map2 from the same Intent checks that its first pin opens 1403.
		assertEquals("1403", MapTest.openPin(Robolectric.buildActivity(Map2.class, map).setup().get(), 0));
	}

	@Test
	public void nearbyAsksForLocationUpdatesOnlyWhileShown() {
		MapTest.fixInMacau();
		ActivityController<Find_Near> near = Robolectric.buildActivity(Find_Near.class, new Intent().putExtra("type", "ALL")).setup();
		idle();
		LocationManager lm = (LocationManager) near.get().getSystemService(Context.LOCATION_SERVICE);
		near.pause();
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		near.resume();
		assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void withoutAFixNearbySaysSoAndListsNothing() {
		Find_Near near = Robolectric.buildActivity(Find_Near.class, new Intent().putExtra("type", "ALL")).setup().get();
		idle();
		assertEquals("無法讀取您的位置, 請稍後再試", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) near.findViewById(R.id.listView)).getAdapter());
	}

	@Test
	public void aroundlistListsTheShopsAroundItsPoint() {
		// x and y are the Coloane coordinates used above minus 18.25 and 112.67, which as floats
		// are about 3.8683 and 0.8927.
		Intent start = new Intent().putExtra("x", 22.1183f - 18.25f).putExtra("y", 113.5627f - 112.67f);
		Aroundlist around = Robolectric.buildActivity(Aroundlist.class, start).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// 1403 first, then 1519.
		assertEquals("1403", row(around, 0));
		assertEquals("1519", row(around, 1));
		assertEquals("1403", open(around, 0));
		SearchResultTest.tapTheFooterWhileItLoads(around, (ListView) around.findViewById(R.id.listView));
	}
}
