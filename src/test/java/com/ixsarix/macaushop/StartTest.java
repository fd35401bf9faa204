/*
 * Tests how MainActivity prepares the database files on start. With no files present it copies the
 * bundled ones and opens the home screen. A stored msdb holding more shops than the bundle is
 * kept, while one holding fewer is replaced by the bundle. Each step restarts MainActivity through
 * start() and counts shops through one ShopDBHlp.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.ixsarix.shopdb.ShopDBHlp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** The start: MainActivity puts the bundled databases in place and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Relative path to the app's database directory as Robolectric places it under the working
	 * directory; PhotoTest opens msdb at the same place.
	 */
	private static final File DIR = new File("data/data/com.ixsarix.macaushop/databases");

	/** Starts MainActivity and runs its thread's message; returns the screen it opens. */
	private static Intent start() throws Exception {
		// Polls for up to 5 s of real time, sleeping between idles so work off the main thread can
		// finish; returns null if MainActivity started nothing in that time.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		long end = System.currentTimeMillis() + 5000;
		while (!main.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void startCopiesTheBundleOpensHomeAndKeepsAStoredMsdbWithAtLeastAsManyShops() throws Exception {
		// Deleting both files sets up a first start, so everything must come from the bundle.
		new File(DIR, "msdb").delete();
		new File(DIR, "indexshop").delete();
		assertEquals(TestUIActivity.class.getName(), start().getComponent().getClassName());
		assertTrue(new File(DIR, "indexshop").exists());
		ShopDBHlp db = new ShopDBHlp(RuntimeEnvironment.getApplication());
		int bundled = db.getAllShopUpdateTime().size();
		// Shop 1012 is absent from the bundle, which is what lets the server's copy count as one
		// shop more.
		assertEquals(0, db.getShopByID("1012").size());

		// the server's msdb: one shop more than the bundle, kept
		Files.copy(new File(ShopServer.projectRoot(), "stubs/server/data/msdb").toPath(), new File(DIR, "msdb").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		start();
		// The stored file has bundled + 1 shops, more than the bundle, so it must survive the
		// restart.
		assertEquals(bundled + 1, db.getAllShopUpdateTime().size());

		// one shop fewer than the bundle: the bundle replaces it
		SQLiteDatabase stored = SQLiteDatabase.openDatabase(new File(DIR, "msdb").getAbsolutePath(), null, 0);
		// Removing two shops leaves bundled + 1 − 2 = bundled − 1, fewer than the bundle, so the
		// next start must put the bundle back, including shop 1001.
		stored.execSQL("DELETE FROM datamain WHERE id IN ('1012', '1001')");
		stored.close();
		assertEquals(TestUIActivity.class.getName(), start().getComponent().getClassName());
		assertEquals(bundled, db.getAllShopUpdateTime().size());
		assertEquals(1, db.getShopByID("1001").size());
	}
}
