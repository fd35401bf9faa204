/*
 * Runs as a program rather than as part of the suite. main starts the local server first and then
 * hands this class to JUnitCore, so its one test method gets the Robolectric runner and native
 * graphics. start() pumps the looper until MainActivity finishes, builds the home screen from the
 * intent it left, and pumps for three more seconds before dumping texts and a PNG. The exit status
 * reports whether that method passed.
 */
package com.ixsarix.macaushop;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README, "Start"), not a test: the replacement server on a free local port with the
 * setting pointing at it, then MainActivity under Robolectric (MS as the application), followed to
 * the home screen, whose texts it prints and whose picture it writes to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) throws Exception {
		// Makes Robolectric instrument the Android framework jars when it loads them instead of
		// using pre-instrumented copies.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.out.println("Server: " + TestServer.start());
		// Activities can only be built inside the Robolectric runner, so main runs this class
		// through JUnitCore instead of calling start() directly.
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Advances the looper in 20 ms steps while the same amount of real time passes, so both
	 * delayed messages and work on other threads move forward.
	 */
	private static void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static void print(View v) {
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text falls back to the hint; when both are empty or missing, the value
			// printed is whatever getHint returns.
			System.out.println(t.getText().length() > 0 ? t.getText() : t.getHint());
		}
		// Walks the tree depth first; the instanceof test in the condition ends the loop at once
		// for views that are not groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At most 250 rounds of 20 ms, about 5 s, waiting for MainActivity to finish after
		// starting the next screen.
		for (int i = 0; i < 250 && !main.isFinishing(); i++) {
			run(20);
		}
		TestUIActivity home = Robolectric.buildActivity(TestUIActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		run(3000); // the featured shops from the server, and their photos
		View screen = home.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size; with native graphics mode, draw writes
		// real pixels into it.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Relative to the working directory, so the target directory must already exist for the
		// stream to open.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen: " + png.getAbsolutePath());
	}
}
