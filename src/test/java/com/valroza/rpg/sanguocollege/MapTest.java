package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * New game and the map, each from the title menu through
 * the game's own thread, with the sample world: the Front Gate (scene and floor 0, start 5,5
 * facing down, a pond at columns 8..10 rows 3..7, the teacher NPC 0 at 7,11, the door NPC 1 at
 * 38,12, a monster and Ren) and the Courtyard (scene and floor 1).
 */
@RunWith(GameTestRunner.class)
public class MapTest {

	GameDriver game;
	GameAppBase app;

	@Before
	public void freshProcess() {
		GameDriver.freshProcess();
	}

	@After
	public void close() {
		game.finish();
	}

	@Test
	public void newGameStartsOnTheFirstMapWithTheParty() throws Exception {
		newGame();
		GameScene scene = app.m_GameViewBase.m_pge_gameScene;
		assertEquals(0, GameScene.s_currentScene.m_s_sceneID);
		assertEquals(0, GameScene.s_currentScene.m_s_npcFloorID);
		assertEquals(3, GameFrameBase.selfRole.length);
		assertEquals(1, GameFrameBase.selfRoleCount);
		LeadingActor kai = hero();
		assertEquals(5, kai.m_s_verIdx);
		assertEquals(5, kai.m_s_horIdx);
		assertEquals(2, kai.m_byt_direct);
		assertFalse(GameFrameBase.selfRole[1].m_b_isExist);
		assertEquals(4, GameScene.s_currentScene.m_map.npc.length);
		assertEquals(0, scene.m_i_hotkeyTimer);
	}

	@Test
	public void loadingPageFillsItsBarInFourSteps() throws Exception {
		title();
		int[] most = { 0 };
		boolean[] shown = { false };
		tap(266, 283);
		until(() -> {
			if (GameViewBase.s_pge_CurrentPage instanceof GameSwitch) {
				shown[0] = true;
				most[0] = Math.max(most[0], app.m_GameViewBase.m_pge_gameSwitch.gaugeTime);
			}
			return GameViewBase.s_pge_CurrentPage == app.m_GameViewBase.m_pge_gameScene;
		}, 100);
		assertTrue(shown[0]);
		assertTrue(app.m_GameViewBase.m_pge_gameSwitch.isShowLd);
		assertEquals(4, most[0]);
	}

	@Test
	public void keysWalkUntilAWallStops() throws Exception {
		newGame();
		LeadingActor kai = hero();
		game.hold(KeyEvent.KEYCODE_6, 20);
		// the pond starts at column 8
		assertEquals(112, (int) kai.m_f_posX);
		assertEquals(80, (int) kai.m_f_posY);
		assertEquals(1, kai.m_byt_direct);
		assertEquals(0, kai.m_byt_state);
		game.hold(KeyEvent.KEYCODE_DPAD_UP, 25);
		// the wall is row 0
		assertEquals(16, (int) kai.m_f_posY);
		assertEquals(0, kai.m_byt_direct);
	}

	@Test
	public void aTapWalksAroundThePond() throws Exception {
		newGame();
		LeadingActor kai = hero();
		float[] off = { 0 };
		tap(200, 88);
		until(() -> {
			off[0] = Math.max(off[0], Math.abs(kai.m_f_posY - 80));
			return kai.m_f_posX == 192 && kai.m_f_posY == 80;
		}, 120);
		assertTrue(off[0] >= 16);
	}

	@Test
	public void aTapInThePondStopsOnItsNearShore() throws Exception {
		newGame();
		LeadingActor kai = hero();
		// column 9 is the pond's middle: the nearest free cells are column 7, two steps from the
		// hero, and column 11, round the pond
		tap(152, 88);
		until(() -> kai.m_f_posX == 112 && kai.m_f_posY == 80, 60);
		game.frames(30);
		assertEquals(112, kai.m_f_posX, 0);
		assertEquals(80, kai.m_f_posY, 0);
	}

	@Test
	public void aTappedNpcIsWalkedToAndTalks() throws Exception {
		newGame();
		tap(120, 170);
		until(() -> GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_DIALOG, 150);
		GameScene scene = app.m_GameViewBase.m_pge_gameScene;
		assertEquals(0, GameScene.s_currentNPC.m_s_ID);
		// the teacher speaks first, with the speech bubble
		assertEquals(GameScene.s_currentNPC, scene.m_dialog.m_dlgBubbleRole);
		assertEquals(1, GameScene.s_currentNPC.m_byt_bubbleBrowID);
		// the rest of the event: Mira joins and shows
		until(() -> {
			if (GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_DIALOG) {
				tapNow(266, 200);
			}
			return GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_NORMAL;
		}, 200);
		assertEquals(2, GameFrameBase.selfRoleCount);
		assertTrue(GameFrameBase.selfRole[1].m_b_isExist);
	}

	@Test
	public void walkingPastAnNpcShowsItsBubbleButKeysNeverTalk() throws Exception {
		newGame();
		LeadingActor kai = hero();
		// to the tile above the teacher (7,11), then down onto it
		tap(120, 136);
		until(() -> kai.m_f_posX == 112 && kai.m_f_posY == 128, 80);
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_DOWN);
		until(() -> GameScene.s_currentNPC != null, 20);
		game.frames(3);
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP);
		assertEquals(0, GameScene.s_currentNPC.m_s_ID);
		assertEquals(0, GameScene.s_currentNPC.m_byt_bubbleBrowID);
		assertEquals(GameScene.SCENE_NORMAL, GameViewBase.s_pge_CurrentPage.fState);
	}

	@Test
	public void aDialogTypesPagesAndSkips() throws Exception {
		newGame();
		tap(120, 170);
		until(() -> GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_DIALOG, 150);
		game.frames(3);
		GameScene scene = app.m_GameViewBase.m_pge_gameScene;
		assertEquals(305, scene.m_dialog.m_s_dialogHeadIdx);
		assertTrue(Tool.factNum[0][1] < Tool.factNum[0][0]);
		tap(266, 200);
		assertEquals(Tool.factNum[0][0], Tool.factNum[0][1]);
		// the long first sentence takes two pages of two rows
		tap(266, 200);
		assertEquals(2, Tool.rowIdx[0]);
		assertEquals(0, scene.m_dialog.m_s_sentIdx);
		until(() -> {
			tapNow(266, 200);
			return scene.m_dialog.m_s_sectIdx == 1;
		}, 100);
		// Kai's section: his head and his bubble
		assertEquals(302, scene.m_dialog.m_s_dialogHeadIdx);
		assertEquals(GameFrameBase.selfRole[0], scene.m_dialog.m_dlgBubbleRole);
		tap(GC.SCR_W - 60, 15);
		until(() -> GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_NORMAL, 50);
		assertEquals(-1, scene.m_dialog.m_s_dialogHeadIdx);
		assertEquals(-1, GameFrameBase.selfRole[0].m_byt_bubbleBrowID);
	}

	@Test
	public void walkingIntoTheDoorLoadsTheCourtyard() throws Exception {
		newGame();
		game.hold(KeyEvent.KEYCODE_DPAD_UP, 20);
		game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 140);
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_DOWN);
		until(() -> GameScene.s_currentScene.m_s_sceneID == 1
				&& GameViewBase.s_pge_CurrentPage == app.m_GameViewBase.m_pge_gameScene, 120);
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP);
		game.frames(5);
		assertEquals(1, GameScene.s_currentScene.m_s_npcFloorID);
		LeadingActor kai = hero();
		assertEquals(3, kai.m_s_verIdx);
		assertEquals(10, kai.m_s_horIdx);
		assertEquals(1, kai.m_byt_direct);
		assertEquals(GameScene.SCENE_NORMAL, GameViewBase.s_pge_CurrentPage.fState);
	}

	@Test
	public void flyingCrossesThePondAndLandsOnlyOnFreeGround() throws Exception {
		newGame();
		LeadingActor kai = hero();
		tap(GC.SCR_W - 69, 28);
		assertTrue(LeadingActor.s_b_isFly);
		// over the pond (columns 8..10)
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN);
		until(() -> kai.m_f_posX >= 136, 30);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP);
		game.frames(2);
		assertTrue(kai.m_f_posX < 168);
		tap(GC.SCR_W - 69, 28);
		assertTrue(LeadingActor.s_b_isFly);
		game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 6);
		tap(GC.SCR_W - 69, 28);
		assertFalse(LeadingActor.s_b_isFly);
		assertTrue(kai.m_f_posX >= 176);
	}

	// ---- driving the game ----

	LeadingActor hero() {
		return GameFrameBase.selfRole[GameFrameBase.s_s_controlID];
	}

	/** Starts the game and waits on the title menu, music on */
	void title() throws Exception {
		game = new GameDriver();
		app = game.app;
		until(() -> GameViewBase.s_pge_CurrentPage instanceof GamePage
				&& GameViewBase.s_pge_CurrentPage.fState == GamePage.PAGES_MUSIC_OPEN, 200);
		// a page takes touches from its second drawn frame
		game.frames(3);
		tap(50, 283);
		game.frames(45);
	}

	void newGame() throws Exception {
		title();
		tap(266, 283);
		until(() -> GameViewBase.s_pge_CurrentPage == app.m_GameViewBase.m_pge_gameScene, 100);
		game.frames(2);
	}

	void tap(int x, int y) throws Exception {
		tapNow(x, y);
		game.frames(2);
	}

	void tapNow(int x, int y) {
		try {
			game.tap(x, y);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void press(int code, int action) throws Exception {
		game.keyEvent(action, code);
	}

	/** Checks once a frame until done holds, at most max frames */
	void until(BooleanSupplier done, int max) throws InterruptedException {
		boolean reached = game.reached(done, max);
		GameFrameBase p = GameViewBase.s_pge_CurrentPage;
		assertTrue("waited " + max + " frames, on " + p.getClass().getSimpleName() + " " + p.fState, reached);
	}
}
