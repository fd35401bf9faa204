/*
 * Tests Map and Map2: the pins they place, the nearby shops chosen through the type spinner,
 * tapping a pin to open a shop, and asking for location updates only while shown. fixInMacau gives
 * the GPS provider a last known fix before each test. pins finds the shop overlay by its class
 * name, and openPin taps a pin and then its popup. NearbyTest reuses these three helpers.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/** A last known fix in Macau, from the GPS provider. */
	static void fixInMacau() {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(22.19);
		loc.setLongitude(113.54);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Set on the application's LocationManager, so every activity built afterwards reads this
		// fix.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	/** The shop pins (the map's MapOverlay; the user's own pin is a MarkerOverlay). */
	static ItemizedOverlay<?> pins(Activity a) {
		for (Overlay o : ((MapView) a.findViewById(R.id.mView)).getOverlays()) {
			// The overlay is matched by simple class name, so renaming MapOverlay breaks every pin
			// lookup; the first match wins.
			if (o.getClass().getSimpleName().equals("MapOverlay")) {
				return (ItemizedOverlay<?>) o;
			}
		}
		throw new AssertionError("no shop pins");
	}

	/** Taps the pin at i and then its popup; returns the shop id that the popup opens. */
	static String openPin(Activity a, int i) {
		ItemizedOverlay<?> pins = pins(a);
		OverlayItem item = pins.getItem(i);
		// onTap must return true, meaning the tap was handled and a popup shown.
		assertTrue(pins.onTap(item.getPoint(), (MapView) a.findViewById(R.id.mView)));
		TextView name = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.shopname);
		// The popup's shopname text equals the pin's title.
		assertEquals(item.getTitle(), name.getText().toString());
		// Clicking the popup content is what opens Fooddetail.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Fooddetail.class.getName(), open.getComponent().getClassName());
		return open.getStringExtra("id");
	}

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
		fixInMacau();
	}

	@Test
	public void mapPinsTheShopThenNearbyShopsOfTheChosenTypeAndOpensOne() {
		// Started with id 1003, the map pins only that shop.
		Map map = Robolectric.buildActivity(Map.class, new Intent().putExtra("id", "1003")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pins(map).size());
		assertEquals("櫻花日本料理", pins(map).getItem(0).getTitle());
		// A second map with 1051 checks that the pin follows the id extra.
		Map canteen = Robolectric.buildActivity(Map.class, new Intent().putExtra("id", "1051")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("街坊食堂一", pins(canteen).getItem(0).getTitle());

		Spinner type = map.findViewById(R.id.near_type);
		type.setSelection(1); // a small type: shops of that type, nearest first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Two shops of that type, 1001 nearer than 1102.
		assertEquals(2, pins(map).size());
		// The shop id is the second ;-separated field of each pin's snippet.
		assertEquals("1001", pins(map).getItem(0).getSnippet().split(";")[1]);
		assertEquals("1102", pins(map).getItem(1).getSnippet().split(";")[1]);
		type.setSelection(4); // 娛樂: shops of that big type
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// All six shops of that big type are pinned.
		assertEquals(6, pins(map).size());
		assertEquals("星河娛樂場", pins(map).getItem(0).getTitle());
		assertEquals("1201", openPin(map, 0));
		// Opening a shop from a pin finishes the map.
		assertTrue(map.isFinishing());

		map = Robolectric.buildActivity(Map.class, new Intent().putExtra("id", "1003")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(map.isFinishing()); // only Back leaves
		// aroundlv starts Find_Near.
		map.findViewById(R.id.aroundlv).performClick();
		assertEquals(Find_Near.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMapsAskForLocationUpdatesOnlyWhileShown() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ActivityController<Map> map = Robolectric.buildActivity(Map.class, new Intent().putExtra("id", "1003")).setup();
		ActivityController<Map2> map2 = Robolectric.buildActivity(Map2.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		map.pause();
		map2.pause();
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		map2.resume();
		assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}
}
