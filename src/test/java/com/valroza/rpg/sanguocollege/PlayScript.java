package com.valroza.rpg.sanguocollege;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Start harness: starts GameAppBase as Android does and plays the input script named by
 * -Dscript (lines tap X Y, drag X1 Y1 X2 Y2, key CODE, press CODE, release CODE, wait FRAMES,
 * shot NAME, pause, resume; X and Y in the logical 533 x 320 screen). Skipped without -Dscript.
 */
@RunWith(GameTestRunner.class)
public class PlayScript {

	ActivityController<GameAppBase> controller;
	GameAppBase app;
	boolean paused;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		Assume.assumeTrue("no -Dscript given", script != null);
		controller = Robolectric.buildActivity(GameAppBase.class).setup();
		app = controller.get();
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
				case "tap":
					touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
					frames(2);
					touch(MotionEvent.ACTION_UP, w[1], w[2]);
					frames(2);
					break;
				case "drag":
					touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
					frames(2);
					for (int i = 1; i <= 4; i++) {
						float x = Float.parseFloat(w[1]) + (Float.parseFloat(w[3]) - Float.parseFloat(w[1])) * i / 4;
						float y = Float.parseFloat(w[2]) + (Float.parseFloat(w[4]) - Float.parseFloat(w[2])) * i / 4;
						touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
						frames(1);
					}
					touch(MotionEvent.ACTION_UP, w[3], w[4]);
					frames(2);
					break;
				case "key":
					// An Android key code, as a number or a KeyEvent constant name such as KEYCODE_BACK
					int code = Character.isDigit(w[1].charAt(0)) ? Integer.parseInt(w[1]) : KeyEvent.class.getField(w[1]).getInt(null);
					app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
					frames(2);
					app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
					frames(2);
					break;
				case "press":
				case "release":
					// Only the key's down or up: the leader walks on between the two
					int one = Character.isDigit(w[1].charAt(0)) ? Integer.parseInt(w[1]) : KeyEvent.class.getField(w[1]).getInt(null);
					app.dispatchKeyEvent(new KeyEvent(w[0].equals("press") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, one));
					frames(1);
					break;
				case "wait":
					frames(Integer.parseInt(w[1]));
					break;
				case "shot":
					shot(w[1]);
					break;
				case "pause":
					controller.pause();
					paused = true;
					break;
				case "resume":
					controller.resume();
					paused = false;
					break;
				default:
					break;
			}
		}
		if (!paused) {
			controller.pause();
		}
		controller.stop().destroy();
	}

	/** The View that shows the game: the activity's content view. */
	View screen() {
		return ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends a touch at logical (x, y) through the activity, in window coordinates. */
	void touch(int action, String x, String y) {
		View v = screen();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + Float.parseFloat(x) * v.getWidth() / GC.SCR_W, at[1] + Float.parseFloat(y) * v.getHeight() / GC.SCR_H, 0);
		app.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Waits until the game's frame thread has run n more frames (n frame times while paused). */
	void frames(int n) throws InterruptedException {
		int end = app.m_GameViewBase.FPSTimer + n;
		long until = System.currentTimeMillis() + n * (paused ? GameViewBase.FLIP_MSEL : 1000L);
		while (System.currentTimeMillis() < until && (paused || app.m_GameViewBase.FPSTimer < end)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves the screen as target/shots/NAME.png and prints the page and its state. */
	void shot(String name) throws Exception {
		View v = screen();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		File f = new File("target/shots/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GameFrameBase p = GameViewBase.s_pge_CurrentPage;
		System.out.println("shot " + name + ": page " + (p == null ? "none" : p.getClass().getSimpleName() + " state " + p.fState) + ", frame " + app.m_GameViewBase.FPSTimer + (paused ? ", paused" : ""));
	}
}
