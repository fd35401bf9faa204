/*
 * Drives the five category menus through Robolectric, opening each with a label and reading the
 * selected tab plus the row ids after every tab, drawer, area or sub-type change. The helpers
 * share one pattern: act on a view, then advance the main looper about a second so the menu's
 * delayed load finishes before anything is read. The area choice stays in force across later tab
 * and drawer changes, which is why several expected lists are narrower than the tab alone would
 * give. Each scenario ends in leave, which checks that every exit starts exactly one screen.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

/** The five category menus as Homepage2 opens them: label, tabs, drawer, area, sub-types, paging, rows. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMenuTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	@Before
	public void setUp() throws Exception {
		// Set before every test, together with a fresh msdb, so the row ids expected below hold
		// from the first screen on.
		MS.updatedata = 1;
		Ui.freshMsdb();
	}

	/**
	 * Advances simulated time by 1100 ms rather than just draining the queue, so a load posted
	 * with a delay of up to one second has run before the caller reads the list.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private static Activity open(Class<? extends Activity> menu, String label) {
		// The "name" extra picks the starting tab, which is why each scenario's first rows begin
		// with the label passed here.
		Activity a = Robolectric.buildActivity(menu, new Intent().putExtra("name", label)).setup().get();
		idle();
		return a;
	}

	/** The selected tab's label, then the ids of the rows shown. */
	private static String rows(Activity a) {
		// The tab strip is the first child of the scroll view; only the selected tab contributes
		// its text, so the result reads like "酒樓 1001 1002", or just the label when the list is
		// empty.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sv)).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (strip.getChildAt(i).isSelected()) {
				s.append(((TextView) strip.getChildAt(i)).getText());
			}
		}
		ListView list = (ListView) a.findViewById(R.id.foodlv);
		// Unwraps the header/footer adapter so the "more" footer is not counted as a shop row.
		ListAdapter shops = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < shops.getCount(); i++) {
			// Each row is inflated fresh with a null convertView and read through its hidden id
			// view, so rows outside the visible area are reported too.
			s.append(' ').append(((TextView) shops.getView(i, null, list).findViewById(R.id.hideid)).getText());
		}
		return s.toString();
	}

	private static String footer(Activity a) {
		return ((Button) a.findViewById(R.id.button)).getText().toString();
	}

	private static void tab(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void drawer(Activity a, int position) {
		SlidingDrawer drawer = (SlidingDrawer) a.findViewById(R.id.sliding_drawer);
		drawer.open();
		ListView jump = (ListView) a.findViewById(R.id.Jumplist);
		// After a pick the drawer must close by itself; the assertion below fails if a choice
		// leaves it open.
		jump.performItemClick(jump.getAdapter().getView(position, null, jump), position, position);
		idle();
		assertFalse(drawer.isOpened());
	}

	private static void area(Activity a, String area) {
		Ui.tap(a.findViewById(R.id.area));
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		int i = 0;
		// Scans the dialog's choices for the exact area text; the index found is then clicked like
		// a real tap.
		while (!choices.getAdapter().getItem(i).equals(area)) {
			i++;
		}
		choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
		idle();
		// The area button then shows the chosen name followed by a down-pointing triangle.
		assertEquals(area + "\u25BC", ((Button) a.findViewById(R.id.area)).getText().toString());
	}

	/** The first row opens its shop, the search icon Quicksearch, back Homepage2 (once). */
	private static void leave(Activity a, String firstId) {
		ListView list = (ListView) a.findViewById(R.id.foodlv);
		// Position 0 is the first shop, because the list has no header views, only a footer.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(firstId, detail.getStringExtra("id"));
		Ui.tap(a.findViewById(R.id.easysearch));
		idle();
		assertEquals(Quicksearch.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Ui.tap(a.findViewById(R.id.back_top));
		idle();
		assertEquals(Homepage2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A null next intent proves the back tap started exactly one screen, with no second launch
		// queued behind it.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void foodmenuPagesTwentyAtATimeAndFollowsTabsDrawerAndArea() {
		Activity a = open(Foodmenu.class, "所有飲食");
		assertTrue(rows(a).startsWith("所有飲食 1001 "));
		// The first token is the tab label, so subtracting one counts rows: twenty means the first
		// page is full.
		assertEquals(20, rows(a).split(" ").length - 1);
		assertEquals("更多商店(已顯示第1至20筆資料)", footer(a));
		ListView list = (ListView) a.findViewById(R.id.foodlv);
		// Scrolls to the twentieth row so the footer is laid out, then checks that the list's
		// bottom edge sits at or above the drawer handle.
		list.setSelection(19);
		idle();
		int[] shown = new int[2], handle = new int[2];
		list.getLocationInWindow(shown);
		a.findViewById(R.id.my_image).getLocationInWindow(handle);
		assertTrue(shown[1] + list.getHeight() <= handle[1]); // the list, and its footer, end above the drawer's handle
		assertTrue(a.findViewById(R.id.back).getWidth() > 0 && a.findViewById(R.id.next).getWidth() > 0); // the strip's arrows show
		a.findViewById(R.id.button).performClick();
		// Taps the footer a second time while the next page is still loading; ending with 21 rows,
		// rather than duplicates, shows that the repeated tap loads nothing extra.
		Ui.tapLast(list); // a second tap on the loading footer
		idle();
		assertEquals(21, rows(a).split(" ").length - 1);
		assertEquals("閣下已獲得此分類21間(全部)商店資訊", footer(a));

		tab(a, R.id.restaurant);
		assertEquals("酒樓 1001 1002", rows(a));
		drawer(a, 7);
		assertEquals("面包甜點 1009 1010", rows(a));
		// Narrows 1009 and 1010 to 1010 alone; the area still applies after the later switch back
		// to the all tab, so leave expects 1010 as the first row.
		area(a, "筷子基區");
		assertEquals("面包甜點 1010", rows(a));
		assertEquals("閣下已獲得此分類1間(全部)商店資訊", footer(a));
		tab(a, R.id.buffet);
		assertEquals("自助餐", rows(a));
		assertEquals("沒有資料", footer(a));
		tab(a, R.id.allfood);
		leave(a, "1010");
	}

	@Test
	public void shoppingmenuSubTypesNarrowTheList() {
		Activity a = open(Shoppingmenu.class, "超市/便利店");
		assertTrue(rows(a).startsWith("超市/便利店 1501 "));
		assertEquals(20, rows(a).split(" ").length - 1);
		// Reopening with another label starts a new activity on that tab; the earlier one is left
		// as it is.
		a = open(Shoppingmenu.class, "數碼/電腦");
		assertEquals("數碼/電腦 1101 1102", rows(a));
		tab(a, R.id.type1);
		assertEquals("數碼/電腦 1101", rows(a));
		tab(a, R.id.shoe);
		assertEquals("鞋/包 1103 1104", rows(a));
		tab(a, R.id.type2);
		assertEquals("鞋/包 1103", rows(a));
		drawer(a, 0);
		// Drawer item 0 returns to all shopping, and the area then filters that whole list, giving
		// the four ids in the order the menu shows them.
		area(a, "新馬路中區");
		assertEquals("所有購物 1105 1104 1502 1512", rows(a));
		leave(a, "1105");
	}

	@Test
	public void entertainMenuListsTheEntertainmentPlaces() {
		Activity a = open(EntertainMenu.class, "娛樂場所");
		assertEquals("娛樂場所 1206", rows(a));
		tab(a, R.id.allentertain);
		assertEquals("所有娛樂 1201 1202 1203 1204 1205 1206", rows(a));
		drawer(a, 2);
		assertEquals("酒吧 1202", rows(a));
		area(a, "氹仔區");
		// The area chosen while on the bars item stays in force when the drawer goes back to all,
		// leaving 1202 and 1203.
		drawer(a, 0);
		assertEquals("所有娛樂 1202 1203", rows(a));
		leave(a, "1202");
	}

	@Test
	public void serviceMenuSubTypesNarrowTheList() {
		Activity a = open(ServiceMenu.class, "醫生及醫療");
		assertEquals("醫生及醫療 1302", rows(a));
		tab(a, R.id.type2);
		assertEquals("醫生及醫療 1302", rows(a));
		tab(a, R.id.type1);
		// This sub-type has no shops in the database, so only the tab label remains.
		assertEquals("醫生及醫療", rows(a));
		tab(a, R.id.hotel);
		assertEquals("酒店 1301", rows(a));
		drawer(a, 7);
		area(a, "新橋區");
		assertEquals("美容/剪髮 1303", rows(a));
		leave(a, "1303");
	}

	@Test
	public void otherMenuHasNoAllTab() {
		Activity a = open(OtherMenu.class, "傳媒");
		assertEquals("傳媒 1402", rows(a));
		tab(a, R.id.bank);
		assertEquals("銀行 1401", rows(a));
		area(a, "新口岸區");
		// The area leaves the bank tab empty but remains set, so the drawer's securities item
		// below shows only its shop in that area.
		assertEquals("銀行", rows(a));
		drawer(a, 2);
		assertEquals("證券 1404", rows(a));
		leave(a, "1404");
	}

	/** Only Back leaves a menu, a volume key keeps its own action; a menu left within its loading second takes the dialog along. */
	@Test
	@SuppressWarnings("unchecked")
	public void eachMenuLeavesOnBackOnlyAndClosesItsLoadingDialog() {
		for (Class<? extends Activity> menu : new Class[] {Foodmenu.class, Shoppingmenu.class, EntertainMenu.class,
				ServiceMenu.class, OtherMenu.class}) {
			// Built with no extras; the latest dialog right after setup is the menu's loading
			// dialog, kept so it can be checked after destroy.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(menu).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(menu.getName(), c.get().isFinishing());
			c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(menu.getName(), c.get().isFinishing());
			c.destroy();
			// Destroying the activity within its loading second must also dismiss the dialog it
			// showed.
			assertFalse(menu.getName(), loading.isShowing());
		}
	}
}
