/*
 * Adds shop 1001 to the favourites from its detail screen, then checks the favourites list: its
 * row, its icon fetched from the server, a tap opening the shop, and a long press deleting it. A
 * second add only reports the shop as already present. Deletion is checked both in the list and
 * through MyfavDBHlp, so the stored favourites must empty too.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsarix.shopdb.MyfavDBHlp;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
	}

	@Test
	public void addedShopIsListedWithItsIconOpensAndIsDeletedOnALongPress() throws Exception {
		Fooddetail detail = FooddetailTest.open("1001");
		detail.findViewById(R.id.favorite).performClick();
		assertEquals("已加到我的收藏", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.favorite).performClick();
		// The second press only reports that the shop is already a favourite, which is why the
		// list below holds exactly one row.
		assertEquals("已在我的收藏", ShadowToast.getTextOfLatestToast());

		MyFavorite fav = Robolectric.buildActivity(MyFavorite.class).setup().get();
		ListView list = fav.findViewById(R.id.favlv);
		ImageView icon = null;
		// The icon loads off the main thread, so this polls for up to ten real seconds until the
		// first row's picture is visible.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			icon = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.main_content_pic);
			if (icon != null && icon.getVisibility() == View.VISIBLE) {
				break;
			}
		}
		// Subtracts the footer views so only favourite rows are counted.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("金龍酒樓", FooddetailTest.text(fav, R.id.main_content_text));
		// A width of 120 shows the bitmap came from the server's image rather than a placeholder.
		assertEquals(120, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth()); // the server's image

		View row = list.getChildAt(0);
		list.performItemClick(row, 0, 0);
		FooddetailTest.next(fav, Fooddetail.class, "id", "1001");

		long t = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// A real long press: DOWN, simulated time past the long-press timeout plus 200 ms, then UP
		// at the same point, so the long-click path runs instead of a click.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("a long press opens no shop", shadowOf(fav).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(ask);
		assertEquals("從我的最愛裹刪除店鋪?", shadowOf(ask).getMessage().toString());
		// Confirming removes the row from the list and from the favourites database alike.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(0, new MyfavDBHlp(fav).findfav().size());
	}
}
