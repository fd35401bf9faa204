/*
 * Robolectric tests of the home activity TestUIActivity. They cover its slideshow, which on an
 * online start fills from the test server and stores the shops in IndexDBHlp, along with its
 * buttons, voice search, title popup and menu. They also cover the prompts shown when network or
 * GPS is off, and its lifecycle. Each test starts after Ui.freshMsdb, with MS.updatedata at zero
 * and TestServer started. The helpers until and fling drive the main looper and touch input, while
 * open and click pop the next started Intent and check its target class.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.shopdb.IndexDBHlp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen: its featured-shop slideshow, refreshed from the replacement server, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
		// At zero, a plain setup of TestUIActivity takes the path that refreshes the slideshow
		// from the server; storedHome and the lifecycle test set it to 1 instead.
		MS.updatedata = 0;
		// the photos' server is fixed when Constants loads: load it before a test points the setting elsewhere
		assertEquals(TestServer.start(), Constants.httpUrl);
	}

	/**
	 * Polls done until it holds or millis pass. Each round advances the paused main looper by 20
	 * ms of fake time and sleeps 20 ms of real time so background threads can finish, so 5000
	 * allows at most about 250 rounds.
	 */
	private static void until(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a condition met on the last round passes and one
		// never met fails the test.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Sends a down, move and up gesture along x at y 10 over 40 ms of event time, with the move at
	 * the midpoint; 280 to 40 is a leftward swipe of 240 pixels.
	 */
	private static void fling(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 10, 0));
	}

	/**
	 * Online start: waits for five slides, checks the stored shops and photo links, waits for the
	 * timer to turn to slide 1, flings to slide 2 and taps it, expecting Fooddetail for shop 1003.
	 */
	@Test
	public void onlineHomeShowsTheServersShopsTurnsOnTimeAndFlingAndOpensTheTappedOne() throws Exception {
		TestUIActivity a = Robolectric.buildActivity(TestUIActivity.class).setup().get();
		ViewFlipper slides = a.findViewById(R.id.mViewFliper_vf);
		// The refresh finishes off the main thread, so the slide count is polled rather than read
		// once.
		until(() -> slides.getChildCount() == 5, 5000);
		ArrayList<String[]> stored = new IndexDBHlp(RuntimeEnvironment.getApplication()).getShop();
		assertEquals("1005", stored.get(0)[0]);
		assertEquals("1201", stored.get(4)[0]);
		// The stored photo link is the server base followed by index/ and the shop id.
		assertEquals(TestServer.start() + "index/1005.jpg", stored.get(0)[1]);

		// Only the slideshow's timer moves the flipper to slide 1, so this waits up to 6 seconds.
		until(() -> slides.getDisplayedChild() == 1, 6000);
		View scroll = a.findViewById(R.id.viewflipper_scrollview);
		// A right-to-left swipe advances one slide, from 1 to 2.
		fling(scroll, 280, 40);
		assertEquals(2, slides.getDisplayedChild());
		Ui.tap(scroll);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), shop.getComponent().getClassName());
		// Slide 2 holds shop 1003, while slide 0 is 1005 and slide 4 is 1201, so slides follow the
		// stored order rather than id order.
		assertEquals("1003", shop.getStringExtra("id"));

		// leaving for another tab resets the slideshow's timer, not the main thread
		a.findViewById(R.id.classes).performClick();
		// Thread.interrupted also clears the flag, so an interrupt of the test thread is both
		// caught here and not carried into later tests.
		assertFalse(Thread.interrupted());
	}

	/**
	 * Pops the next Intent started by the activity and asserts it targets screen; if nothing was
	 * started, the null Intent fails with a NullPointerException rather than an assertion.
	 */
	private static Intent open(Activity a, Class<?> screen) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Clicks a button, then checks through open that it started screen, and returns the Intent so
	 * callers can read its extras.
	 */
	private static Intent click(Activity a, int button, Class<?> screen) {
		a.findViewById(button).performClick();
		return open(a, screen);
	}

	/**
	 * Clicking the title shows a popup window; its lv_dialog list is taken from the newest popup
	 * so callers can click its entries.
	 */
	private static ListView titlePopup(Activity a) {
		a.findViewById(R.id.tv_title).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
	}

	/** Offline start (no refresh); the slideshow reads the stored shops before its timer's first tick. */
	private static TestUIActivity storedHome() throws InterruptedException {
		// Set before Ui.home builds the activity, so the value is in place when it starts.
		MS.updatedata = 1;
		return Ui.home();
	}

	/**
	 * Checks each home button's target and keyword, then voice search, title popup entry 1, and
	 * the About and Update menu items.
	 */
	@Test
	public void homeButtonsVoiceTitlePopupAndMenuOpenTheirScreens() throws Exception {
		TestUIActivity a = storedHome();
		Intent hot = click(a, R.id.button3, SearchResult.class);
		assertEquals("醫療", hot.getStringExtra("keyword"));
		// mode is read with default -1, so a missing extra fails as -1 rather than passing as 0.
		assertEquals(0, hot.getIntExtra("mode", -1));
		assertEquals("日本料理", click(a, R.id.button1, SearchResult.class).getStringExtra("keyword"));
		assertEquals("酒店", click(a, R.id.button2, SearchResult.class).getStringExtra("keyword"));
		click(a, R.id.hot_shop, Hot_Shop.class);
		click(a, R.id.event, Event_Cate.class);
		click(a, R.id.add_shop, NewShopActivity2.class);
		assertEquals("ALL", click(a, R.id.find_near, Find_Near.class).getStringExtra("type"));

		// Registers an activity that resolves the speech intent, so the voice button finds a
		// recognizer and starts its request.
		Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "org.example.speech";
		recognizer.activityInfo.name = "org.example.speech.Recognizer";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(speech, recognizer);
		a.findViewById(R.id.voicebtn).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// Returns two candidates; only the first, 茶餐廳, becomes the search keyword.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("茶餐廳", "茶"))));
		assertEquals("茶餐廳", open(a, SearchResult.class).getStringExtra("keyword"));

		// Entry 1 opens Find_Near with type Shopping; entry 0 depends on network and GPS and is
		// checked in the next test.
		titlePopup(a).performItemClick(null, 1, 1);
		assertEquals("Shopping", open(a, Find_Near.class).getStringExtra("type"));

		shadowOf(a).clickMenuItem(TestUIActivity.About_ID);
		open(a, AboutUs.class);
		shadowOf(a).clickMenuItem(TestUIActivity.Update_ID);
		open(a, Downloadpage.class);
	}

	@Test
	public void withoutNetworkOrLocationTheHomeAsksToTurnThemOn() throws Exception {
		TestUIActivity a = storedHome();
		// A null active network is how the shadow models having no connection.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		titlePopup(a).performItemClick(null, 0, 0);
		// Entry 0 shows this prompt and starts nothing while network and GPS are off.
		assertEquals("網路或GPS並未開啟,你要啟動嗎?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(a).clickMenuItem(TestUIActivity.Update_ID);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("請先開啟網路功能?", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the positive button posted to the main looper before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	/**
	 * Pausing removes the GPS requests and resuming restores them; after full teardown the
	 * activity's slide timer thread must stop within 2 seconds.
	 */
	@Test
	public void leavingTheHomeStopsItsLocationUpdatesAndClosingItEndsItsSlideTimer() throws Exception {
		MS.updatedata = 1;
		ActivityController<TestUIActivity> home = Robolectric.buildActivity(TestUIActivity.class).setup();
		LocationManager lm = (LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE);
		home.pause();
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		home.resume();
		assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		home.pause().stop().destroy();
		// Reads the private field thread by reflection, so renaming that field breaks this test.
		Thread timer = ReflectionHelpers.getField(home.get(), "thread");
		// join returns quietly after 2000 ms even if the thread still runs, so liveness is
		// asserted on the next line.
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void aRefreshThatEndsWhileTheHomeIsPausedIsStoredAndShown() throws Exception {
		// a server that answers the start-up refresh only once the screen is paused
		String server = TestServer.start();
		ActivityController<TestUIActivity> home;
		// A bare ServerSocket on a free port receives the start-up refresh, so the test decides
		// when the answer arrives.
		try (ServerSocket held = new ServerSocket(0)) {
			// accept fails with a timeout after 10 seconds if the activity never connects, instead
			// of hanging.
			held.setSoTimeout(10000);
			// The server setting points at the held socket only while the activity is built.
			System.setProperty("macaushop.server", "http://127.0.0.1:" + held.getLocalPort() + "/");
			home = Robolectric.buildActivity(TestUIActivity.class).setup();
			try (Socket refresh = held.accept()) {
				// Restored before replying, so later requests, such as the photo for 1002, go to
				// TestServer.
				System.setProperty("macaushop.server", server);
				home.pause();
				BufferedReader request = new BufferedReader(new InputStreamReader(refresh.getInputStream()));
				// Reads and discards request lines up to the blank line that ends the headers.
				while (!request.readLine().isEmpty()) {
				}
				// A minimal HTTP/1.0 reply whose JSON carries success 1 and a one-shop table;
				// closing the socket at the end of the try marks the end of the body.
				refresh.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n{\"success\":1,\"table\":[{\"id\":\"1002\",\"photolink\":\""
						+ server + "index/1002.jpg\"}]}").getBytes("UTF-8"));
			}
		} finally {
			// Restores the setting even when accept times out, so later tests are not pointed at
			// the closed port.
			System.setProperty("macaushop.server", server);
		}
		ViewFlipper slides = home.get().findViewById(R.id.mViewFliper_vf);
		// One slide for the one shop shows that the answer arriving during the pause was still
		// applied.
		until(() -> slides.getChildCount() == 1, 5000);
		assertEquals("1002", new IndexDBHlp(RuntimeEnvironment.getApplication()).getShop().get(0)[0]);
	}
}
