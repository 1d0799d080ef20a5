package com.valroza.rpg.sanguocollege;

import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Start harness: starts GameAppBase as Android does and plays the input script named by
 * -Dscript (lines tap X Y, drag X1 Y1 X2 Y2, key CODE, press CODE, release CODE, press X Y,
 * release X Y, wait FRAMES,
 * wait PAGE STATE, shot NAME, pause, resume, seed N;
 * X and Y in the logical 533 x 320 screen). Skipped without -Dscript.
 */
@RunWith(GameTestRunner.class)
public class PlayScript {

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		Assume.assumeTrue("no -Dscript given", script != null);
		GameDriver game = new GameDriver();
		// The app's files folder (the saves) is kept in target/files from run to run, as a phone
		// keeps it
		File kept = new File("target/files");
		copy(kept, game.app.getFilesDir());
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
				case "tap":
					game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "drag":
					game.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
					break;
				case "key":
					// An Android key code, as a number or a KeyEvent constant name such as KEYCODE_BACK
					game.key(Character.isDigit(w[1].charAt(0)) ? Integer.parseInt(w[1]) : KeyEvent.class.getField(w[1]).getInt(null));
					break;
				case "press":
				case "release":
					// press X Y, release X Y: only the touch's down or up (a held button repeats)
					if (w.length > 2) {
						game.touch(w[0].equals("press") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
						game.frames(1);
						break;
					}
					// Only the key's down or up: the leader walks on between the two
					int one = Character.isDigit(w[1].charAt(0)) ? Integer.parseInt(w[1]) : KeyEvent.class.getField(w[1]).getInt(null);
					game.keyEvent(w[0].equals("press") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, one);
					break;
				case "wait":
					// wait FRAMES, or wait PAGE STATE: until that page class shows that state on two
					// frames running (the enemies' turn in a fight passes states within one frame)
					if (w.length > 2) {
						Class<?> page = Class.forName(GameFrameBase.class.getPackage().getName() + "." + w[1]);
						int state = Integer.parseInt(w[2]);
						int[] seen = {0};
						game.reached(() -> (seen[0] = GameDriver.page() != null && GameDriver.page().getClass() == page && GameDriver.page().fState == state ? seen[0] + 1 : 0) >= 2, 500);
					} else {
						game.frames(Integer.parseInt(w[1]));
					}
					break;
				case "shot":
					game.shot(w[1]);
					break;
				case "pause":
					game.pause();
					break;
				case "resume":
					game.resume();
					break;
				case "seed":
					// Fixes the game's dice from here on, so that a fight plays out the same each run
					Tool.random = new java.util.Random(Long.parseLong(w[1]));
					break;
				default:
					break;
			}
		}
		game.finish();
		copy(game.app.getFilesDir(), kept);
	}

	static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles()) {
				copy(f, new File(to, f.getName()));
			}
		} else if (from.isFile()) {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
