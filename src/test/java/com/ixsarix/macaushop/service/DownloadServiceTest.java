package com.ixsarix.macaushop.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixsarix.macaushop.MS;
import com.ixsarix.macaushop.TestServer;
import com.ixsarix.macaushop.Ui;
import com.ixsarix.macaushop.util.Helper;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background sync against the replacement server, on a fresh copy of the bundled msdb. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Context context;
	private ShopDBHlp db;

	@Before
	public void copyBundle() throws Exception {
		TestServer.start();
		MS.updatedata = 0; // a static, left over from an earlier test in this JVM
		context = RuntimeEnvironment.getApplication();
		db = new ShopDBHlp(context);
		Ui.freshMsdb();
	}

	/** Creates the service and runs its worker threads' messages until the chain ends (10 s at most). */
	private void sync() throws InterruptedException {
		String saved = Helper.getISUPDATE(context);
		Robolectric.buildService(DownloadService.class).create();
		long end = System.currentTimeMillis() + 10000;
		while (MS.updatedata == 0 && Helper.getISUPDATE(context).equals(saved) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static String column(ArrayList<String[]> rows, int i) {
		StringBuilder values = new StringBuilder();
		for (String[] row : rows) {
			values.append(values.length() == 0 ? "" : ",").append(row[i]);
		}
		return values.toString();
	}

	@Test
	public void syncStoresTheRecordsNewerThanTheStoredOnes() throws Exception {
		assertEquals("1005", column(db.getFoodShop("noodle", "all", "all"), 0));
		sync();
		assertEquals(1, MS.updatedata);
		assertEquals("1012,1005", column(db.getFoodShop("noodle", "all", "all"), 0));
		assertEquals("1", db.getFoodShop("teashop", "all", "all").get(0)[4]);
		assertEquals("2006", db.getevent().get(0)[6]);
		assertEquals("504", column(db.getitem("1012", "1"), 0));
		// only the item newer than the posted time came back and got the time of its storing
		ArrayList<String[]> items = db.getAllItemCateUpdateTime();
		assertEquals("3006", items.get(0)[0]);
		assertEquals("2013-05-29 15:00:00", items.get(1)[1]);
	}

	@Test
	public void unreachableServerStopsTheChainAndSavesTheTimeEightHoursBack() throws Exception {
		TestServer.unreachable(this::sync);
		assertEquals(0, MS.updatedata);
		assertEquals(System.currentTimeMillis() - 8 * 60 * 60 * 1000, Long.parseLong(Helper.getISUPDATE(context)), 60000);
		assertEquals("1005", column(db.getFoodShop("noodle", "all", "all"), 0));
	}
}
