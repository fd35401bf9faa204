/*
 * Robolectric tests for the photo screens: Photo_Shop shows a shop's photo folders as titled
 * horizontal strips, Photo_Shop_detail shows one item's photos and its shop, and three zoom
 * viewers load a single picture. Each test builds a screen from intent extras, lets the main
 * looper run, taps a strip or row, and then builds the next screen from the intent that the tap
 * started. Looper idling comes after every build because lists are checked only after posted work
 * has run.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
	}

	/**
	 * Builds Photo_Shop for shop 1001, where fno is the folder count and whs holds the same number
	 * of comma-separated folder titles (for example "2" with two titles).
	 */
	private static Photo_Shop folders(String fno, String whs) {
		Intent start = new Intent().putExtra("id", "1001").putExtra("fno", fno).putExtra("whs", whs).putExtra("shopname", "金龍酒樓");
		Photo_Shop a = Robolectric.buildActivity(Photo_Shop.class, start).setup().get();
		// Moves the paused looper clock on by 100 ms so that messages posted with a delay up to
		// that long run before the caller reads the strips.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return a;
	}

	@Test
	public void aFolderItemShowsItsPhotosWhichZoomAndItsShop() {
		Photo_Shop a = folders("2", "招牌菜,環境");
		assertEquals("招牌菜", FooddetailTest.text(a, R.id.Title1));
		assertEquals("環境", FooddetailTest.text(a, R.id.Title2));
		// With fno "2" only two folder rows are used, so the third row R3 must be hidden; folder
		// one holds two items and folder two holds one.
		assertEquals(View.GONE, a.findViewById(R.id.R3).getVisibility());
		assertEquals(2, ((HorizontialListView) a.findViewById(R.id.listview)).getChildCount());
		assertEquals(1, ((HorizontialListView) a.findViewById(R.id.listview2)).getChildCount());

		// A tap on folder one's strip must start Photo_Shop_detail carrying shopId 1001; that
		// intent is then used to build the item screen.
		Ui.tap(a.findViewById(R.id.listview));
		Intent open = FooddetailTest.next(a, Photo_Shop_detail.class, "shopId", "1001");
		Photo_Shop_detail item = Robolectric.buildActivity(Photo_Shop_detail.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("燒鵝", FooddetailTest.text(item, R.id.itemname));
		assertEquals("皮脆肉嫩的招牌燒鵝。", FooddetailTest.text(item, R.id.description));
		HorizontialListView strip = item.findViewById(R.id.listview);
		assertEquals(2, strip.getChildCount());
		Ui.tap(strip);
		// A tap on a photo in the item's strip opens the first zoom viewer, with the full photo
		// address as its id extra.
		FooddetailTest.next(item, ImageViewTestActivity.class, "id", "http://203.0.113.10/MacauShop/shopphoto/1001/1/501_1.jpg");
		ListView shop = item.findViewById(R.id.Shoplv);
		assertEquals("金龍酒樓", ((TextView) shop.getChildAt(0).findViewById(R.id.main_content_text)).getText().toString());
		// The single row in Shoplv names the shop, and clicking it leads back to that shop's
		// Fooddetail page with id 1001.
		shop.performItemClick(shop.getChildAt(0), 0, 0);
		FooddetailTest.next(item, Fooddetail.class, "id", "1001");
	}

	@Test
	public void anItemOutsideFolderOneShowsItsOwnPhotosAndHidesAMissingDescription() {
		Photo_Shop a = folders("2", "招牌菜,環境");
		Ui.tap(a.findViewById(R.id.listview2));
		// Items in folders other than the first are expected to carry foldernumber instead of
		// shopId in the intent.
		Intent open = FooddetailTest.next(a, Photo_Shop_detail.class, "foldernumber", "2");
		Photo_Shop_detail item = Robolectric.buildActivity(Photo_Shop_detail.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("大廳", FooddetailTest.text(item, R.id.itemname));
		// This item has no description, so both the text and its L1 container must be gone rather
		// than shown empty.
		assertEquals(View.GONE, item.findViewById(R.id.description).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.L1).getVisibility());
		HorizontialListView strip = item.findViewById(R.id.listview);
		assertEquals(2, strip.getChildCount());
		// With no active network, a tap on a photo must show the offline toast and start nothing.
		shadowOf(item.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Ui.tap(strip);
		assertNull(shadowOf(item).getNextStartedActivity());
		assertEquals("請連線上網以使用此功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void foldersAndAnItemLeftAtOnceShowOnReturn() {
		// The intent has no shopname extra, so the folder screen must still fill its strips
		// without it.
		Intent start = new Intent().putExtra("id", "1001").putExtra("fno", "2").putExtra("whs", "招牌菜,環境");
		Photo_Shop a = FooddetailTest.leftAndBack(Photo_Shop.class, start);
		assertEquals(2, ((HorizontialListView) a.findViewById(R.id.listview)).getChildCount());
		Ui.tap(a.findViewById(R.id.listview));
		// The detail screen is built from the intent the folder tap left behind, and it too must
		// show its photos and its single shop row.
		Photo_Shop_detail item = FooddetailTest.leftAndBack(Photo_Shop_detail.class, shadowOf(a).getNextStartedActivity());
		assertEquals(2, ((HorizontialListView) item.findViewById(R.id.listview)).getChildCount());
		assertEquals(1, ((ListView) item.findViewById(R.id.Shoplv)).getChildCount());
	}

	@Test
	public void anItemOfTheSixthFolderKnowsItsShop() {
		// Relative path, resolved against the working directory, to the database file the app
		// opens under Robolectric; StartTest uses the same directory.
		String msdb = "data/data/com.ixsarix.macaushop/databases/msdb";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(msdb, null, SQLiteDatabase.OPEN_READWRITE);
		// Adds one item in folder 6, so the sixth strip has something to tap; the handle is closed
		// before the activity opens the same file.
		db.execSQL("INSERT INTO itemcategory (id, shopid, ItemID, Name, PhotoNumber, folder) VALUES ('3999', '1001', '599', '包房', '1', '6')");
		db.close();
		Photo_Shop a = folders("6", "一,二,三,四,五,六");
		Ui.tap(a.findViewById(R.id.listview6));
		FooddetailTest.next(a, Photo_Shop_detail.class, "shopId", "1001");
	}

	/**
	 * Builds a viewer with the given id extra and waits up to 10 s of real time for its progress
	 * bar to be hidden. Between idles the thread sleeps, so work running outside the looper can
	 * advance.
	 */
	private static void loads(Class<? extends Activity> viewer, String id) throws Exception {
		Activity a = Robolectric.buildActivity(viewer, new Intent().putExtra("id", id)).setup().get();
		View progress = a.findViewById(R.id.progress_bar);
		for (long end = System.currentTimeMillis() + 10000; progress.getVisibility() != View.GONE
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The viewer's class name is the assertion message, so a failure names the viewer that
		// never finished loading.
		assertEquals(viewer.getName(), View.GONE, progress.getVisibility());
		assertNotNull(((ImageView) a.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void zoomViewersLoadTheirPicture() throws Exception {
		String photo = "http://203.0.113.10/MacauShop/shopphoto/1001/1/501_1.jpg";
		loads(ImageViewTestActivity.class, photo);
		loads(ImageViewTestActivity2.class, photo);
		// The third viewer is given a plain id instead of a photo address.
		loads(ImageViewTestActivity3.class, "2001");
	}
}
