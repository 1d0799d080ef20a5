/*
 * Drives a new game through GameDriver by tapping points on the logical screen and stepping
 * frames, then checks the statics of GameFrameBase, GameScene and LeadingActor. The helpers build
 * the path: title passes the music prompt with music off, newGame starts from the title menu,
 * system opens the save page and saveSlot1 writes the first slot. A later run is simulated by
 * finishing the driver, calling freshProcess by hand and making a new driver, so the statics are
 * reset while the saved store is expected to remain. Each test assigns game itself and end
 * finishes whichever driver is current.
 */
package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.util.Arrays;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Saving, loading and the system pages, from a new game on the Front Gate
 * (the hero Kai at 5,5, level 1) through the game's own thread: the top bar's menu, then the
 * bottom bar's last cell opens the save page.
 */
@RunWith(GameTestRunner.class)
public class SaveTest {

	/**
	 * Set by newGame or directly by the later-run tests; end finishes only the last driver
	 * assigned.
	 */
	GameDriver game;

	// The game's statics outlive an activity in one process; a new process starts them so
	@Before
	public void freshProcess() {
		GameFrameBase.selfRoleCount = 0;
		GameFrameBase.fightRoleCount = 0;
		// -1 is what an unused slot reads as, which the tests below rely on to tell empty slots
		// from saved ones.
		Arrays.fill(GameFrameBase.RECORD_LEVEL, (byte) -1);
		GameFrameBase.virtualStick = false;
		LeadingActor.money = 0;
		LeadingActor.s_b_isFly = false;
		LeadingActor.toTouchNPC = null;
		LeadingActor.isSMove = false;
	}

	@After
	public void end() {
		game.finish();
	}

	@Test
	public void anEmptySlotSavesAtOnceAndAUsedOneAsksFirst() throws Exception {
		newGame();
		LeadingActor.money = 120;
		system();
		// The first tap on the top slot row only chooses slot 0; because that slot is empty, the
		// second tap saves without asking.
		game.tap(251, 83);
		assertEquals(0, GameFrameBase.s_byt_recordIndex);
		assertEquals(GameScene.SCENE_SAVE, GameDriver.page().fState);
		game.tap(251, 83);
		assertEquals(GameScene.SCENE_SAVING, GameDriver.page().fState);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_SAVE, 80));
		// The extra frames let the saving step finish before the record arrays are read.
		game.frames(3);
		assertEquals(1, GameFrameBase.RECORD_LEVEL[0]);
		assertEquals(120, GameFrameBase.RECORD_MONEY[0]);
		assertEquals(0, GameFrameBase.RECORD_NPCFLOORID[0]);
		assertArrayEquals(new byte[] { 0, -1, -1 }, GameFrameBase.RECORD_SPX[0]);
		// the store holds it
		GameFrameBase.RECORD_LEVEL[0] = -1;
		GameFrameBase.loadRecordList();
		assertEquals(1, GameFrameBase.RECORD_LEVEL[0]);
		assertEquals(-1, GameFrameBase.RECORD_LEVEL[1]);
		// the slot is still chosen, so one tap acts: it asks, and No leaves it
		game.tap(251, 83);
		assertEquals(GameScene.SCENE_SAVEBESTROW, GameDriver.page().fState);
		game.tap(356, 175);
		assertEquals(GameScene.SCENE_SAVE, GameDriver.page().fState);
	}

	@Test
	public void loadingInTheGameBringsBackTheSavedGame() throws Exception {
		newGame();
		LeadingActor.money = 120;
		// Two teas (item 14) stack into one pocket entry, so the load can be checked by its count
		// of 2.
		GameFrameBase.getItem((short) 14);
		GameFrameBase.getItem((short) 14);
		system();
		saveSlot1();
		// The top right corner closes the page and returns to the map.
		game.tap(477, 25);
		// Changing money and dropping a tea after saving makes the load's restore visible.
		LeadingActor.money = 999;
		GameFrameBase.removeItem((short) 14);
		// through the door (38,12) into the Courtyard
		game.hold(KeyEvent.KEYCODE_DPAD_UP, 20);
		game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 140);
		// Down is held by hand, not with hold, so it can be released as soon as scene 1 is
		// reached, with 120 frames at most.
		game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		for (int i = 0; i < 120 && GameScene.s_currentScene.m_s_sceneID != 1; i++) {
			game.frames(1);
		}
		game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_NORMAL, 100));
		game.frames(5);
		assertEquals(1, GameScene.s_currentScene.m_s_sceneID);
		system();
		game.tap(133, 121);
		assertEquals(GameScene.SCENE_LOAD, GameDriver.page().fState);
		// Two taps on the first slot: choose, then ask; 176,175 is the Yes of the confirm box.
		game.tap(251, 83);
		game.tap(251, 83);
		assertEquals(GameScene.SCENE_LOADCONFIRM, GameDriver.page().fState);
		game.tap(176, 175);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_NORMAL, 200));
		assertEquals(120, LeadingActor.money);
		assertEquals(80, hero().m_f_posX, 0);
		assertEquals(80, hero().m_f_posY, 0);
		assertEquals(0, GameScene.s_currentScene.m_s_sceneID);
		assertEquals(0, GameScene.s_currentScene.m_s_npcFloorID);
		// Still 2 teas, so the removeItem above was undone by the load.
		Item tea = (Item) GameFrameBase.s_vec_pocket.elementAt(0);
		assertEquals(14, tea.m_s_ID);
		assertEquals(2, tea.m_byt_itemNum);
	}

	@Test
	public void continueOnTheTitleLoadsTheSaveOfAnEarlierRun() throws Exception {
		newGame();
		LeadingActor.money = 120;
		system();
		saveSlot1();
		game.finish();
		freshProcess();
		game = new GameDriver();
		title();
		// The right arrow moves the title entry on; the middle button then opens the record page.
		game.tap(425, 277);
		game.tap(266, 276);
		assertEquals(GamePage.PAGES_RECORD, GameDriver.page().fState);
		assertEquals(1, GameFrameBase.RECORD_LEVEL[0]);
		// an empty slot does nothing
		game.tap(197, 160);
		game.tap(197, 160);
		assertEquals(GamePage.PAGES_RECORD, GameDriver.page().fState);
		// The first tap on the saved row chooses it, the second loads it.
		game.tap(197, 107);
		assertEquals(GamePage.PAGES_RECORD, GameDriver.page().fState);
		game.tap(197, 107);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_NORMAL, 200));
		assertEquals(120, LeadingActor.money);
		assertEquals(1, GameFrameBase.selfRoleCount);
		assertEquals(5, hero().m_s_verIdx);
	}

	@Test
	public void aSaveMadeInTheStudyHallLeadsBackFromItInALaterRun() throws Exception {
		newGame();
		system();
		hall();
		// The Study Hall's scene id comes from GC.ZX, not a fixed number.
		assertEquals(GC.ZX[17], GameScene.s_currentScene.m_s_sceneID);
		system();
		saveSlot1();
		game.finish();
		freshProcess();
		game = new GameDriver();
		title();
		game.tap(425, 277);
		game.tap(266, 276);
		game.tap(197, 107);
		game.tap(197, 107);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_NORMAL, 200));
		game.frames(30);
		assertEquals(GC.ZX[17], GameScene.s_currentScene.m_s_sceneID);
		// the bottom bar's Study Hall cell now leads back to the Front Gate (ioSpecScene(0))
		system();
		hall();
		assertEquals(0, GameScene.s_currentScene.m_s_sceneID);
		assertEquals(5, hero().m_s_verIdx);
		assertEquals(5, hero().m_s_horIdx);
	}

	@Test
	public void helpPagesTurnWithWrapAround() throws Exception {
		newGame();
		system();
		game.tap(133, 153);
		assertEquals(GameScene.SCENE_HELP, GameDriver.page().fState);
		// The right arrow turns to page 1; two taps on the left arrow go 1, 0, then wrap to the
		// last page, ZX[16] - 1.
		game.tap(396, 42);
		assertEquals(1, GameScene.s_byt_menuIdx2);
		game.tap(241, 42);
		game.tap(241, 42);
		assertEquals(GC.ZX[16] - 1, GameScene.s_byt_menuIdx2);
	}

	@Test
	public void settingsSwitchTheMusicAndTheStickThatSteersTheHero() throws Exception {
		newGame();
		system();
		game.tap(133, 185);
		assertEquals(GameScene.SCENE_SET, GameDriver.page().fState);
		// Switching music on starts the track named in GC.SIFS[0][2]; switching it off drops the
		// player.
		game.tap(271, 115);
		assertTrue(GameFrameBase.music);
		assertEquals(GC.SIFS[0][2], GameFrameBase.currentPlayingPlayerID);
		assertEquals(Player.STARTED, GameFrameBase.s_player.getState());
		game.tap(397, 115);
		assertFalse(GameFrameBase.music);
		assertNull(GameFrameBase.s_player);
		game.tap(271, 195);
		assertTrue(GameFrameBase.virtualStick);
		game.tap(477, 25);
		// the stick: press near its centre (68, SCR_H - 62), drag right
		float x = hero().m_f_posX;
		game.drag(72, GC.SCR_H - 62, 110, GC.SCR_H - 62);
		assertEquals(1, hero().m_byt_direct);
		assertTrue(hero().m_f_posX > x);
	}

	@Test
	public void backToTheTitleAsksThenClearsTheGame() throws Exception {
		newGame();
		LeadingActor.money = 50;
		system();
		game.tap(133, 217);
		assertEquals(GameScene.SCENE_TOPAGE, GameDriver.page().fState);
		// 356,175 is the No of the confirm box, which returns to the save page; the second try
		// answers Yes.
		game.tap(356, 175);
		assertEquals(GameScene.SCENE_SAVE, GameDriver.page().fState);
		game.tap(133, 217);
		game.tap(176, 175);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 200));
		// Going back to the title clears money and the party.
		assertEquals(0, LeadingActor.money);
		assertEquals(0, GameFrameBase.selfRoleCount);
	}

	// ---- driving the game ----

	/** Starts the game with the music off and waits for the title menu */
	void title() throws Exception {
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MUSIC_OPEN, 150));
		// Two frames pass before tapping, so the prompt state has been drawn and takes touches.
		game.frames(2);
		// The right button of the music prompt turns music off.
		game.tap(483, 283);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));
		game.frames(30);
	}

	void newGame() throws Exception {
		game = new GameDriver();
		title();
		// The middle title button, on the first entry, starts a new game.
		game.tap(266, 276);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_NORMAL, 200));
		game.frames(5);
	}

	/** The save page, after its page has turned in */
	void system() throws Exception {
		// The top bar's menu button, then the bottom bar's last cell.
		game.tap(GC.SCR_W - 45, 28);
		game.tap(GC.SCR_W - 44, GC.SCR_H - 30);
		int[] turn = game.app.m_GameViewBase.m_pge_gameScene.bBS;
		// bBS[0] counts the page's turn; at 2 it has turned in, and at most 20 frames are waited.
		for (int i = 0; i < 20 && turn[0] < 2; i++) {
			game.frames(1);
		}
		game.frames(1);
		assertEquals(GameScene.SCENE_SAVE, GameDriver.page().fState);
	}

	/** The bottom bar's Study Hall cell, then the trip */
	void hall() throws Exception {
		// The cell that starts at half the screen width, 44 pixels in.
		game.tap(GC.SCR_W * 3 / 6 + 44, GC.SCR_H - 30);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_NORMAL, 200));
		game.frames(30);
	}

	void saveSlot1() throws Exception {
		// Choose slot 0, then save; the wait lasts until the page is back on SCENE_SAVE.
		game.tap(251, 83);
		game.tap(251, 83);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_SAVE, 80));
		game.frames(3);
	}

	LeadingActor hero() {
		// The role the player steers, picked by s_s_controlID.
		return GameFrameBase.selfRole[GameFrameBase.s_s_controlID];
	}
}
