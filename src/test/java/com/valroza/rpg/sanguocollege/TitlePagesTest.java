/*
 * Drives the title menu through GameDriver by tapping fixed screen points and stepping frames,
 * then checks the page's fState and the game's static fields. Each test calls open to reach one
 * menu entry, and end finishes the driver after it.
 */
package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The title menu's entries: settings, help, about and exit. */
@RunWith(GameTestRunner.class)
public class TitlePagesTest {

	/**
	 * Set only by open, so every test must call open before end runs.
	 */
	GameDriver game;

	@After
	public void end() {
		game.finish();
	}

	/** Starts the game with the music off and opens title entry n with the centre button. */
	void open(int entry, int state) throws Exception {
		game = new GameDriver();
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MUSIC_OPEN, 150));
		game.frames(2);
		game.tap(483, 283);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));
		game.frames(30);
		// entry counts the taps at this point before the centre tap at (266, 276) opens the entry.
		for (int i = 0; i < entry; i++) {
			game.tap(425, 277);
		}
		game.tap(266, 276);
		assertEquals(state, GameDriver.page().fState);
	}

	void back() throws Exception {
		game.tap(477, 25);
		assertEquals(GamePage.PAGES_MAIN_MENU, GameDriver.page().fState);
	}

	@Test
	public void settingsSwitchTheMusicAndMoveTheMark() throws Exception {
		open(GamePage.MENU_SETTING, GamePage.PAGES_SETTING);
		boolean[][] radio = GameFrameBase.button[1][GamePage.PAGES_SETTING][0];
		assertTrue(radio[2][1]);
		game.tap(217, 189);
		assertTrue(GameFrameBase.music);
		// Switching the music on starts player 0, and the radio mark moves from row 2 to row 1.
		assertEquals(0, GameFrameBase.currentPlayingPlayerID);
		assertEquals(Player.STARTED, GameFrameBase.s_player.getState());
		assertTrue(radio[1][1]);
		assertFalse(radio[2][1]);
		game.tap(343, 189);
		assertFalse(GameFrameBase.music);
		// Switching it off leaves no player at all, not a stopped one.
		assertNull(GameFrameBase.s_player);
		assertTrue(radio[2][1]);
		assertFalse(radio[1][1]);
		back();
	}

	@Test
	public void helpPagesTurnBothWaysWithWrapAround() throws Exception {
		open(GamePage.MENU_HELP, GamePage.PAGES_HELP);
		java.lang.reflect.Field page = GamePage.class.getDeclaredField("helpPageIdx");
		page.setAccessible(true);
		Object title = GameDriver.page();
		assertEquals(0, page.getInt(title));
		game.tap(342, 67);
		assertEquals(1, page.getInt(title));
		// With ZX[16] = 3 help pages, three forward taps go 0, 1, 2 and back to 0.
		game.tap(342, 67);
		game.tap(342, 67);
		assertEquals(0, page.getInt(title));
		// A backward tap from page 0 wraps to the last page, ZX[16] - 1 = 2.
		game.tap(187, 67);
		assertEquals(GC.ZX[16] - 1, page.getInt(title));
		// The last page is longer than its box, so it scrolls up after a pause
		game.frames(40);
		assertTrue(Tool.roller[GC.ZX[16] - 1][0] < 0);
		back();
	}

	@Test
	public void aboutReturnsToTheMenu() throws Exception {
		open(GamePage.MENU_ABOUT, GamePage.PAGES_ABOUT);
		back();
	}

	@Test
	public void exitAsksFirstThenEndsTheActivity() throws Exception {
		open(GamePage.MENU_EXIT, GamePage.PAGES_EXIT);
		// This answer returns to the menu without ending the activity; the second exit below takes
		// the other answer.
		game.tap(356, 175);
		assertEquals(GamePage.PAGES_MAIN_MENU, GameDriver.page().fState);
		assertFalse(game.app.isFinishing());
		game.tap(266, 276);
		game.tap(176, 175);
		game.frames(3);
		assertTrue(game.app.isFinishing());
	}
}
