/*
 * Covers the shop detail screen, the branch list and the bottom tabs against a fresh msdb, using
 * shared helpers that other test classes also call. open builds the screen with a shop id and runs
 * 100 ms of its posts; leftAndBack pauses it first so its loading happens on resume; next pops and
 * checks one started intent. The main case reads every field of shop 1001 and taps each control in
 * turn, each expecting one started screen with the right extras. Offline, shop 1004 hides its
 * picture, branches, photos and certificate.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarix.macaushop.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class FooddetailTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
	}

	static Fooddetail open(String id) {
		Fooddetail a = Robolectric.buildActivity(Fooddetail.class, new Intent().putExtra("id", id)).setup().get();
		// 100 ms of simulated time lets the screen's posted loading run before fields are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return a;
	}

	/** The screen left (paused) within its first 100 ms, then come back to. */
	static <T extends Activity> T leftAndBack(Class<T> screen, Intent start) {
		// Pausing straight after setup means any load posted at start runs while paused; the
		// second 100 ms after resume lets what the screen does on return complete.
		ActivityController<T> c = Robolectric.buildActivity(screen, start).setup().pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return c.get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next screen started, with its one extra checked. */
	static Intent next(Activity a, Class<?> screen, String key, String value) {
		// Pops the started intent, so each call consumes one launch; a null value asserts the
		// extra is absent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
		return intent;
	}

	/** A finger's tap at the middle of the view. */
	static void tapMiddle(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// Dispatching DOWN then UP 10 ms apart goes through the view's touch handling, reaching
		// touch listeners that performClick would bypass.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void showsTheShopAndOpensEachOfItsScreens() {
		Fooddetail a = open("1001");
		assertEquals("金龍酒樓", text(a, R.id.fsnametv));
		assertEquals("店名: 金龍酒樓", text(a, R.id.nametv));
		assertEquals("電話: 28331001", text(a, R.id.teltv));
		assertEquals("地址: 新馬路12號地下", text(a, R.id.addresstv));
		assertEquals("網址: http://shop.example/goldendragon", text(a, R.id.websitetv));
		assertEquals("早茶點心\n晚市小菜", text(a, R.id.shopmessagetv));
		assertEquals("營業時間: 07:00-23:00", text(a, R.id.timetv));
		assertEquals("分類:   酒樓", text(a, R.id.classitem));
		assertEquals("關鍵字:   酒樓,點心,粵菜", text(a, R.id.keyword));
		assertEquals("認証商戶", text(a, R.id.about_information));
		assertEquals(View.VISIBLE, a.findViewById(R.id.recommend).getVisibility());
		WebView picture = a.findViewById(R.id.pic_view);
		String icon = "http://203.0.113.10/MacauShop/shopphoto/1001/1001_icon.jpg";
		// The picture view loads the icon address after it passes through Constants.url.
		assertEquals(Constants.url(icon), shadowOf(picture).getLastLoadedUrl());
		HorizontialListView strip = a.findViewById(R.id.listview);
		assertEquals(2, strip.getChildCount());

		// the host's WebView takes no frame from its layout (a device's does): give it one
		picture.setRight(200);
		picture.setBottom(200);
		// Tapping the picture opens the full image viewer with the icon address as its id.
		Ui.tap(picture);
		next(a, ImageViewTestActivity.class, "id", icon);
		Ui.tap(strip);
		// The first strip item carries the shop id under "shopId" plus its own ids and folder
		// number under other keys.
		Intent item = next(a, Photo_Shop_detail.class, "shopId", "1001");
		assertEquals("501", item.getStringExtra("shopid"));
		assertEquals("3001", item.getStringExtra("id"));
		assertEquals("1", item.getStringExtra("foldernumber"));
		a.findViewById(R.id.map).performClick();
		next(a, Map.class, "id", "1001");
		a.findViewById(R.id.addresstv).performClick();
		// Both the map button and the address line open the map for the same shop.
		next(a, Map.class, "id", "1001");
		a.findViewById(R.id.branch).performClick();
		next(a, Branch_Shop.class, "bid", "1001");
		a.findViewById(R.id.photobutton).performClick();
		Intent photos = next(a, Photo_Shop.class, "id", "1001");
		assertEquals("金龍酒樓", photos.getStringExtra("shopname"));
		assertEquals("2", photos.getStringExtra("fno"));
		assertEquals("招牌菜,環境", photos.getStringExtra("whs"));
		a.findViewById(R.id.disable).performClick();
		next(a, SendMail.class, "shopname", "金龍酒樓");
		a.findViewById(R.id.button2).performClick();
		next(a, NewShopActivity.class, "id", "1001");
		a.findViewById(R.id.share).performClick();
		// Share starts a chooser whose wrapped intent is the ACTION_SEND carrying the name, phone
		// and address lines.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("店名: 金龍酒樓\n電話: 28331001\n地址: 新馬路12號地下"));
	}

	@Test
	public void leftAtOnceItsItemsShowOnReturn() {
		Fooddetail a = leftAndBack(Fooddetail.class, new Intent().putExtra("id", "1001"));
		// Left at once and resumed, the photo strip still ends up with both items.
		assertEquals(2, ((HorizontialListView) a.findViewById(R.id.listview)).getChildCount());
	}

	@Test
	public void aShopWithoutBranchesFoldersOrCertificateHidesThemAndOfflineItsPicture() {
		// With no active network the screen shows the offline notice and collapses the picture
		// frame to height 0 without loading any address.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Fooddetail a = open("1004");
		assertEquals("請連線上網以取得商店圖片", text(a, R.id.nametv3));
		assertEquals(0, a.findViewById(R.id.framely).getLayoutParams().height);
		assertNull(shadowOf((WebView) a.findViewById(R.id.pic_view)).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.branch).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.photobutton).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.recommend).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.l1).getVisibility());
	}

	@Test
	public void branchesListTheGroupsShopsAndARowOpensIt() {
		Branch_Shop a = Robolectric.buildActivity(Branch_Shop.class, new Intent().putExtra("bid", "1001")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = list.getChildAt(1);
		assertEquals("金龍酒樓(氹仔分店)", ((TextView) row.findViewById(R.id.main_content_text)).getText().toString());
		// Row 1 is the second shop, the branch whose id is 1002.
		list.performItemClick(row, 1, 0);
		next(a, Fooddetail.class, "id", "1002");
	}

	@Test
	public void eachTabOpensItsScreen() {
		Object[][] tabs = { { R.id.index, TestUIActivity.class }, { R.id.classes, Homepage2.class },
				{ R.id.love, MyFavorite.class }, { R.id.search, Search.class }, { R.id.setting, Setting.class } };
		for (Object[] tab : tabs) {
			// A fresh screen for each tab, because every tab tap finishes the detail screen.
			Fooddetail a = open("1001");
			tapMiddle(a.findViewById((Integer) tab[0]));
			// No id extra: the tabs open their screens without passing the shop along.
			next(a, (Class<?>) tab[1], "id", null);
			assertTrue(a.isFinishing());
		}
	}
}
