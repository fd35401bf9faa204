package com.ixsarix.macaushop;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

/**
 * Test helpers: a finger's tap, and fresh copies of the bundled msdb and indexshop where ShopDBHlp and
 * IndexDBHlp read them, as MainActivity's copies give on a phone.
 */
public final class Ui {
	private Ui() {
	}

	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A tap at the left of the list's last shown row: the footer, outside its button, when it shows. */
	public static void tapLast(ListView list) {
		int y = list.getChildAt(list.getChildCount() - 1).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
	}

	public static void freshMsdb() throws Exception {
		File msdb = new File("data/data/com.ixsarix.macaushop/databases/msdb");
		msdb.getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.msdb)) {
			Files.copy(in, msdb.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// IndexDBHlp opens getDatabasePath("indexshop"), a temporary folder here, not the relative path
		File index = RuntimeEnvironment.getApplication().getDatabasePath("indexshop");
		index.getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.indexshop)) {
			Files.copy(in, index.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Waits for GetWebImg's loads that are still running, then runs their messages: one that came after
	 * the test would reach the next test's setting up, before it has an application.
	 */
	public static void awaitImages() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getEnclosingClass() == GetWebImg.class) {
				t.join(20000);
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The home screen once its slides are built: its 4-second slide timer outlives the test, and the
	 * host's ViewFlipper cannot turn an empty flipper.
	 */
	public static TestUIActivity home() throws InterruptedException {
		TestUIActivity a = Robolectric.buildActivity(TestUIActivity.class).setup().get();
		ViewFlipper slides = a.findViewById(R.id.mViewFliper_vf);
		for (int i = 0; i < 250 && slides.getChildCount() == 0; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return a;
	}
}
