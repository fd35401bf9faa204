/*
 * Tests the new-shop forms against a stub server whose submissions are read back from the last
 * line of target/create_shop.txt under ShopServer.projectRoot. submit fills six fields, clicks
 * create, and polls until a toast shows or the form finishes. From a shop page the form sends that
 * shop's id and returns to it with send 1. From the home screen it sends no id and closes. A blank
 * name is refused with the server's message.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NewShopTest {

	/** Lets the shop pictures still loading reach their screens within this test. */
	@After
	public void tearDown() throws InterruptedException {
		Ui.awaitImages();
	}

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
	}

	/** Fills the form with name (the other fields fixed), submits it and waits for the answer. */
	private static void submit(NewShopActivity a, String name) throws Exception {
		// fields and values are parallel; only the name varies between calls.
		int[] fields = { R.id.inputName, R.id.inputPhone, R.id.inputEmail, R.id.inputAddress, R.id.inputWorktime, R.id.inputDesc };
		String[] values = { name, "28330000", "shop@mail.example", "新馬路1號", "10:00-20:00", "新開張" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) a.findViewById(fields[i])).setText(values[i]);
		}
		a.findViewById(R.id.btnCreateProduct).performClick();
		// Stops at the first toast, when the form finishes, or after 10 seconds, idling the looper
		// every 20 ms so the reply can be handled.
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0 && !a.isFinishing()
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String lastSubmission() throws Exception {
		List<String> lines = Files.readAllLines(new File(ShopServer.projectRoot(), "target/create_shop.txt").toPath());
		// Only the last line is read; an empty file makes the index -1 and get throws.
		return lines.get(lines.size() - 1);
	}

	@Test
	public void dataSentFromAShopReachesTheServerAndTheShopSaysSo() throws Exception {
		Fooddetail detail = FooddetailTest.open("1001");
		detail.findViewById(R.id.button2).performClick();
		Intent form = shadowOf(detail).getNextStartedActivity();
		NewShopActivity a = Robolectric.buildActivity(NewShopActivity.class, form).setup().get();
		// nanoTime makes the name unique, so this run's line can be told apart from earlier ones.
		String name = "金龍酒樓新分店" + System.nanoTime();
		submit(a, name);
		assertTrue(lastSubmission(), lastSubmission().contains(name));
		assertTrue(lastSubmission().contains("新馬路1號"));
		// The body is JSON that starts with the shop id from the form's starting Intent.
		assertTrue(lastSubmission().startsWith("{\"id\":\"1001\","));
		Intent back = FooddetailTest.next(a, Fooddetail.class, "id", "1001");
		// send 1 makes the reopened Fooddetail show the thank-you toast checked next.
		assertEquals("1", back.getStringExtra("send"));
		Robolectric.buildActivity(Fooddetail.class, back).setup();
		assertEquals("店舖資料己新增,請等待更新,謝謝!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataSentFromTheHomeScreenReachesTheServerAndTheFormCloses() throws Exception {
		NewShopActivity2 a = Robolectric.buildActivity(NewShopActivity2.class).setup().get();
		String name = "新店" + System.nanoTime();
		submit(a, name);
		assertTrue(lastSubmission().contains(name));
		// Without a starting shop, no id key is sent.
		assertFalse(lastSubmission().contains("\"id\""));
		assertEquals("店舖資料己新增,請等待更新,謝謝!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyNameIsRefusedWithTheServersMessage() throws Exception {
		NewShopActivity2 a = Robolectric.buildActivity(NewShopActivity2.class).setup().get();
		// A single space is refused: the server's answer comes back as a toast, the form stays
		// open, and nothing is started.
		submit(a, " ");
		assertEquals("商店名稱不能為空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
