/*
 * Tests the five tab screens. Each screen must show its own tab with the selected background,
 * start nothing when that tab is tapped, and start the matching screen for every other tab. The
 * back key on any tab screen asks before leaving, and cancel keeps the screen open. The three
 * static arrays are parallel, indexed by the same tab position.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
	/**
	 * TABS, SCREENS and SELECTED must stay in the same order: index i of each describes one tab.
	 */
	private static final int[] TABS = {R.id.index, R.id.classes, R.id.love, R.id.search, R.id.setting};
	private static final Class<?>[] SCREENS = {TestUIActivity.class, Homepage2.class, MyFavorite.class, Search.class,
			Setting.class};
	private static final int[] SELECTED = {R.drawable.tab_home_select, R.drawable.tab_channel_select,
			R.drawable.tab_fav_select, R.drawable.tab_search_select, R.drawable.tab_set_select};

	@Before
	public void setUp() throws Exception {
		MS.updatedata = 1;
		Ui.freshMsdb();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void eachTabScreenShowsItsTabSelectedAndOpensTheOthers() throws Exception {
		for (int s = 0; s < SCREENS.length; s++) {
			Activity a = s == 0 ? Ui.home() : Robolectric.buildActivity((Class<Activity>) SCREENS[s]).setup().get();
			assertEquals(SCREENS[s].getSimpleName(), SELECTED[s],
					shadowOf(a.findViewById(TABS[s]).getBackground()).getCreatedFromResId());
			for (int t = 0; t < TABS.length; t++) {
				Ui.tap(a.findViewById(TABS[t]));
				// Idles after each tap so that a start posted to the looper is recorded before the
				// queue is read.
				shadowOf(Looper.getMainLooper()).idle();
				android.content.Intent next = shadowOf(a).getNextStartedActivity();
				if (t == s) {
					assertNull(next);
				} else {
					assertEquals(SCREENS[s].getSimpleName() + " tab " + t, SCREENS[t].getName(),
							next.getComponent().getClassName());
				}
			}
			// Thread.interrupted() reports and clears the interrupt flag, so the check fails if a
			// screen interrupted the test thread and leaves the flag clear for the next screen.
			assertFalse(Thread.interrupted());
		}
	}

	@Test
	public void settingsRowsOpenContactUsAndFeedback() {
		Setting a = Robolectric.buildActivity(Setting.class).setup().get();
		a.findViewById(R.id.aboutmacaushop).performClick();
		assertEquals(ContactUs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.feedback).performClick();
		assertEquals(SendMail2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void backOnATabScreenAsksAndCancelKeepsTheApp() throws Exception {
		for (int s = 0; s < SCREENS.length; s++) {
			Activity a = s == 0 ? Ui.home() : Robolectric.buildActivity((Class<Activity>) SCREENS[s]).setup().get();
			// Only the down event is sent, and it must already raise the exit dialog.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(d).getMessage().toString().contains("退出"));
			assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(d.isShowing());
			assertFalse(a.isFinishing());
			// Clears the recorded dialogs so the next screen's check cannot pick up this one.
			ShadowAlertDialog.reset();
		}
	}
}
