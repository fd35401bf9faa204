/*
 * Exercises the event list and an event's detail screen against a fresh msdb, with extra events
 * inserted first so paging has more than one page. The list screen is paused and resumed at once
 * so its load happens on return; then the footer loads the rest, and a category choice narrows the
 * list to one event. That event's detail screen is opened from the started intent and checked for
 * its text, its photo strip and its linked shop.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	/**
	 * Advances simulated main-looper time by the given milliseconds, running any posts due in that
	 * span.
	 */
	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void eventsTwentyAtATimeByCategoryThenOneWithItsPhotosAndShop() throws Exception {
		Ui.freshMsdb();
		// Writes straight into the app's msdb file, before any screen opens it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.ixsarix.macaushop/databases/msdb", null,
				SQLiteDatabase.OPEN_READWRITE);
		for (int i = 10; i < 30; i++) { // 25 events in all, these 20 the oldest
			// Copies event 2001 twenty times with ids "3010" to "3029" and an old update time,
			// giving 25 events in all with these copies sorting after the five originals.
			db.execSQL("INSERT INTO eventcategory (id, tittlename, bigType, updatetime) SELECT '30' || ?, tittlename,"
					+ " bigType, '2012-01-01' FROM eventcategory WHERE id = '2001'", new Object[] {i});
		}
		db.close();

		Event_Cate events = FooddetailTest.leftAndBack(Event_Cate.class, new Intent()); // left at once, it loads on return
		idleFor(100);
		ListView lv = events.findViewById(R.id.listView);
		// The adapter count includes the footer, so 21 is one full page of 20.
		assertEquals(20 + 1, lv.getAdapter().getCount()); // and the footer
		assertEquals("已顯示第1至20筆資料", NearbyTest.footer(events));
		assertEquals("2005", NearbyTest.row(events, 0));
		// Taps the footer while the next page is loading; 26 afterwards means the remaining five
		// came in once.
		SearchResultTest.tapTheFooterWhileItLoads(events, lv);
		idleFor(1000);
		assertEquals(25 + 1, lv.getAdapter().getCount());

		Ui.tap(events.findViewById(R.id.area));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the category dialog; the list then holds a single event plus its footer, and
		// that row opens event 2002.
		shadowOf(choose).clickOnItem(2); // 購物
		idleFor(10);
		assertEquals("購物▼", ((TextView) events.findViewById(R.id.area)).getText().toString());
		assertEquals(1 + 1, lv.getAdapter().getCount());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = shadowOf(events).getNextStartedActivity();
		assertEquals("2002", open.getStringExtra("id"));

		Event_detail detail = Robolectric.buildActivity(Event_detail.class, open).setup().get();
		idleFor(100);
		assertEquals("新機到貨", ((TextView) detail.findViewById(R.id.itemname)).getText().toString());
		String text = ((TextView) detail.findViewById(R.id.description)).getText().toString();
		assertTrue(text, text.endsWith("多款新手機現已到貨，購機送保護套。"));
		AdapterView<?> strip = detail.findViewById(R.id.listview);
		// The first photo opens the photo viewer with the event's id, not the photo's.
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		Intent photo = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageViewTestActivity3.class.getName(), photo.getComponent().getClassName());
		assertEquals("2002", photo.getStringExtra("id"));
		ListView shop = detail.findViewById(R.id.Shoplv);
		// The event's linked shop row opens the shop detail for 1101.
		shop.performItemClick(shop.getChildAt(0), 0, 0);
		Intent fooddetail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), fooddetail.getComponent().getClassName());
		assertEquals("1101", fooddetail.getStringExtra("id"));
	}

	@Test
	public void anEventLeftAtOnceShowsItsShopOnReturn() throws Exception {
		Ui.freshMsdb();
		Event_detail detail = FooddetailTest.leftAndBack(Event_detail.class, new Intent().putExtra("id", "2002"));
		// Paused at once and resumed, the detail screen still fills its shop list with the one
		// linked shop.
		assertEquals(1, ((ListView) detail.findViewById(R.id.Shoplv)).getChildCount());
	}
}
