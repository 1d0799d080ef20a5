package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertTrue;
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
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameAppBase as Android does and gives it user input through its content view, in the
 * game's logical 533 x 320 coordinates; used by the start harness and the tests.
 */
class GameDriver {

	ActivityController<GameAppBase> controller;
	GameAppBase app;
	boolean paused;

	GameDriver() {
		controller = Robolectric.buildActivity(GameAppBase.class).setup();
		app = controller.get();
	}

	/** The party's, bag's and missions' statics outlive an activity in one process: starts them as a new process has them. */
	static void freshProcess() {
		GameFrameBase.selfRoleCount = 0;
		GameFrameBase.fightRoleCount = 0;
		LeadingActor.s_b_isFly = false;
		LeadingActor.toTouchNPC = null;
		LeadingActor.isSMove = false;
		LeadingActor.money = 0;
		LeadingActor.advalue = 0;
		GameFrameBase.s_vec_pocket.removeAllElements();
		// each activity's loading of mission.bin adds the missions open at the start again
		GC.INITMISSION.removeAllElements();
	}

	/** Starts the activity, music on, New game: waits for the first map. */
	static GameDriver newGame() throws InterruptedException {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MUSIC_OPEN, 200));
		game.frames(3);
		game.tap(50, 283);
		game.frames(45);
		game.tap(266, 283);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
		game.frames(2);
		return game;
	}

	/** The page the frame thread shows now. */
	static GameFrameBase page() {
		return GameViewBase.s_pge_CurrentPage;
	}

	/** The View that shows the game: the activity's content view. */
	View screen() {
		return ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends a touch at logical (x, y) through the activity, in window coordinates. */
	void touch(int action, float x, float y) {
		View v = screen();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + x * v.getWidth() / GC.SCR_W, at[1] + y * v.getHeight() / GC.SCR_H, 0);
		app.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps, then waits until a state that the tap opened has been drawn and takes touches. */
	void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** Presses and releases an Android key. */
	void key(int code) throws InterruptedException {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(2);
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	/** Only presses or only releases a key, then waits a frame: the leader walks on in between. */
	void keyEvent(int action, int code) throws InterruptedException {
		app.dispatchKeyEvent(new KeyEvent(action, code));
		frames(1);
	}

	/** Holds a key down for n frames: the leader walks on meanwhile. */
	void hold(int code, int n) throws InterruptedException {
		keyEvent(KeyEvent.ACTION_DOWN, code);
		frames(n);
		keyEvent(KeyEvent.ACTION_UP, code);
		frames(2);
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

	/** Waits, at most max frames, until the current page is of the given class and in the given state. */
	boolean waitFor(Class<?> pageClass, int state, int max) throws InterruptedException {
		return reached(() -> page() != null && page().getClass() == pageClass && page().fState == state, max);
	}

	/** Checks once a frame, at most max frames, until done holds; tells whether it did. */
	boolean reached(BooleanSupplier done, int max) throws InterruptedException {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			frames(1);
		}
		return done.getAsBoolean();
	}

	void pause() {
		controller.pause();
		paused = true;
	}

	void resume() {
		controller.resume();
		paused = false;
	}

	/** Ends the activity and its frame thread. */
	void finish() {
		if (!paused) {
			controller.pause();
		}
		controller.stop().destroy();
		// nor does an event group that a test leaves running (GameScene is loaded by now): as initData ends one
		GameScene.s_b_isEventUnion = false;
		GameScene.s_byt_eventUnionSize = 0;
		GameScene.s_s_eventIndex = 0;
		GameScene.s_b_eventOver = false;
		GameScene.s_b_isSkiping = false;
		GameScene.s_currentNPC = null;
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
		GameFrameBase p = page();
		System.out.println("shot " + name + ": page " + (p == null ? "none" : p.getClass().getSimpleName() + " state " + p.fState) + ", frame " + app.m_GameViewBase.FPSTimer + (paused ? ", paused" : "") + (app.isFinishing() ? ", activity finished" : ""));
	}
}
