package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Start-up through the logo, the loading page and the music prompt to the title menu. */
@RunWith(GameTestRunner.class)
public class StartTest {

	GameDriver game;

	@After
	public void end() {
		game.finish();
	}

	/** Starts the game and waits for the music prompt. */
	void toMusicPrompt() throws InterruptedException {
		game = new GameDriver();
		// The logo, then the loading page, then the prompt
		assertTrue(game.waitFor(GameSwitch.class, 0, 150));
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MUSIC_OPEN, 100));
		// Touches count from the first drawn frame of a state on
		game.frames(2);
	}

	@Test
	public void startReachesTitleMenuWhoseArrowsCycleTheEntries() throws Exception {
		toMusicPrompt();
		game.tap(50, 283);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));
		game.frames(30);
		GamePage page = (GamePage) GameDriver.page();
		// The bottom plate shows entry menuIdx as sequence menuIdx + 1
		assertEquals(1, page.coverSpx[1][0]);
		game.tap(105, 277);
		game.frames(2);
		assertEquals(6, page.coverSpx[1][0]);
		game.tap(425, 277);
		game.tap(425, 277);
		game.frames(2);
		assertEquals(2, page.coverSpx[1][0]);
	}

	@Test
	public void musicOnPlaysTrackZeroUntilThePause() throws Exception {
		toMusicPrompt();
		game.tap(50, 283);
		assertTrue(GameFrameBase.music);
		assertEquals(0, GameFrameBase.currentPlayingPlayerID);
		assertEquals(Player.STARTED, GameFrameBase.s_player.getState());
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));

		game.pause();
		assertNull(GameFrameBase.s_player);
		int frame = game.app.m_GameViewBase.FPSTimer;
		game.frames(5);
		assertEquals(frame, game.app.m_GameViewBase.FPSTimer);
		game.resume();
		game.frames(5);
		assertTrue(game.app.m_GameViewBase.FPSTimer > frame);
		assertEquals(Player.STARTED, GameFrameBase.s_player.getState());
	}

	@Test
	public void musicOffLeavesTheTitleSilent() throws Exception {
		toMusicPrompt();
		game.tap(483, 283);
		assertFalse(GameFrameBase.music);
		assertNull(GameFrameBase.s_player);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));
		assertNull(GameFrameBase.s_player);
	}

	@Test
	public void theMessageDialogShowsInTheGamesWindow() throws Exception {
		game = new GameDriver();
		game.app.showDialog(99);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.app, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}
}
