/*
 * Checks the download page that replaces the stored msdb with the server's, using shop 1012 as the
 * marker because setUp proves it is absent from the stored copy. One case lets the download run on
 * its worker and polls the progress bar in real time; another captures the task, runs it directly,
 * then cancels with Back to show the stored copy returns. A third runs with the server unreachable
 * and expects an error toast with the stored rows intact.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The full download ("資料更新") of the server's msdb over the stored one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadpageTest {
	/**
	 * Opened on the same database the page rewrites, so each lookup sees what the download or the
	 * restore left.
	 */
	private ShopDBHlp db;

	@Before
	public void setUp() throws Exception {
		Ui.freshMsdb();
		db = new ShopDBHlp(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getShopByID("1012").size());
	}

	private static void back(Downloadpage page) {
		// Calls onKeyDown directly, the handler that decides between asking to cancel and going
		// home.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void downloadBringsTheServersDatabaseAndBackThenReturnsHome() throws Exception {
		Downloadpage page = Robolectric.buildActivity(Downloadpage.class).setup().get();
		ProgressBar bar = page.findViewById(R.id.processbar2);
		// The download runs off the main thread, so the loop waits up to ten real seconds,
		// draining the main looper each pass so progress updates reach the bar.
		long end = System.currentTimeMillis() + 10000;
		while (bar.getProgress() < 100 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(100, bar.getProgress());
		assertEquals("更新完成\n按一下返回鍵返回上一頁.", ((TextView) page.findViewById(R.id.downloading)).getText().toString());
		assertEquals("海皇粥麵", db.getShopByID("1012").get(0)[1]);
		back(page);
		assertEquals(TestUIActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void backDuringTheDownloadAsksAndConfirmingRestoresTheBundle() throws Exception {
		// the download runs to its end here; its progress waits in the main looper, the bar still at 0
		List<Runnable> download = new ArrayList<>();
		// Captures the download task instead of running it; run() below executes it on this
		// thread, so the data changes while its progress posts stay queued and the bar remains at
		// 0.
		ShadowPausedAsyncTask.overrideExecutor(download::add);
		Downloadpage page = Robolectric.buildActivity(Downloadpage.class).setup().get();
		download.get(0).run();
		assertEquals(1, db.getShopByID("1012").size());
		// another key, such as the volume, leaves the page as it is
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		back(page);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要取消更新嗎?", shadowOf(ask).getMessage());
		// Confirming the cancel finishes the page and puts back the database from before the
		// download, so 1012 is gone again.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		assertEquals(0, db.getShopByID("1012").size());
	}

	@Test
	public void withNoServerTheDownloadSaysWhy() throws Exception {
		// Waits until a toast appears or ten seconds pass, idling the main looper so the failure
		// report can post.
		TestServer.unreachable(() -> {
			Robolectric.buildActivity(Downloadpage.class).setup();
			for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0
					&& System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		});
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().startsWith("Error: "));
		// Column 2 of the stored row is unchanged, showing a failed download leaves the existing
		// database as it was.
		assertEquals("Golden Dragon Restaurant", db.getShopByID("1001").get(0)[2]);
	}
}
