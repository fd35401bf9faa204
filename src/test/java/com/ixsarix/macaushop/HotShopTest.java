/*
 * Tests Hot_Shop: after being left and resumed, its list shows the best-rated shops first, and the
 * footer loads more rows. Picking a big type reorders the list, and a row opens the shop; helpers
 * from FooddetailTest, NearbyTest and SearchResultTest drive the screen.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class HotShopTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	@Test
	public void hotShopsBestRatedFirstByBigTypeAndARowOpensTheShop() throws Exception {
		Ui.freshMsdb();
		Hot_Shop hot = FooddetailTest.leftAndBack(Hot_Shop.class, new Intent()); // left at once, it loads on return
		// Gives the load that starts on return 100 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("1003", NearbyTest.row(hot, 0));
		assertEquals("1106", NearbyTest.row(hot, 1));
		ListView lv = hot.findViewById(R.id.listView);
		SearchResultTest.tapTheFooterWhileItLoads(hot, lv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// 40 shop rows plus the footer row.
		assertEquals(40 + 1, lv.getAdapter().getCount());

		NearbyTest.pick(hot, R.id.hot, 3); // 娛樂
		assertEquals("1203", NearbyTest.row(hot, 0));
		assertEquals("1201", NearbyTest.row(hot, 1));
		assertEquals("閣下已獲得此分類6間(全部)商店資訊", NearbyTest.footer(hot));
		// Row 1 of the big-type list, 1201, is the shop its click opens.
		assertEquals("1201", NearbyTest.open(hot, 1));
	}
}
