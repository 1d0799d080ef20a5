package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The story with the sample world, from the title menu through the
 * game's own thread, as story.txt and story-ink.txt play it: Ren (NPC 10) closes mission 3 and
 * runs event 8, the card area closes 4, the gatekeeper closes 0 and offers the branch menu, the
 * teacher closes 5 (level 2) or 6 (three ink tonics), the examiner of the Courtyard's floor 3
 * closes 7, the old well ends the game.
 */
@RunWith(GameTestRunner.class)
public class StoryTest {

	GameDriver game;
	GameScene scene;

	@Before
	public void freshProcess() {
		GameDriver.freshProcess();
	}

	@After
	public void close() {
		game.finish();
	}

	@Test
	public void renStartsTheIntroWhoseGroupsRunTogetherAndSkip() throws Exception {
		newGame();
		assertEquals(3, GameScene.s_arrayList[10].getMissionID());
		game.tap(328, 125);
		// letterbox, fade out, the CG picture with its text, fade in
		assertTrue(game.waitFor(GameScene.class, 8, 150));
		assertTrue(game.waitFor(GameScene.class, 6, 150));
		assertNotNull(GameFrameBase.s_img_cg[0]);
		assertTrue(game.waitFor(GameScene.class, 8, 200));
		// Bo appears and walks while Ren turns: one group of four
		assertTrue(game.reached(() -> GameScene.s_byt_eventUnionSize == 4, 100));
		assertTrue(GameFrameBase.selfRole[2].m_b_isExist);
		float x = GameFrameBase.selfRole[2].m_f_posX;
		game.frames(6);
		assertTrue(GameFrameBase.selfRole[2].m_f_posX < x);
		// Skip ends the skippable camera events (an endless scroll would hang here) up to the tip
		game.tap(479, 19);
		assertTrue(game.waitFor(GameScene.class, 5, 60));
		assertFalse(GameScene.s_b_isSkiping);
		game.frames(5);
		game.tap(266, 200);
		assertEquals(1, scene.m_dialog.m_s_sectIdx);
		game.frames(5);
		game.tap(266, 200);
		talk(2);
		talk(1);
		assertTrue(game.waitFor(GameScene.class, 0, 300));
		// Mira joined, Bo left, the wind rose, the letterbox is gone
		assertEquals(2, GameFrameBase.selfRoleCount);
		assertFalse(GameFrameBase.selfRole[2].m_b_isExist);
		assertEquals(2, GC.SIFS[0][1]);
		assertFalse(scene.m_b_isShowSC);
		// mission 3 opened all of its list: the card (4) and the library (0, the gatekeeper's
		// bubble); Ren now says event 10
		assertFalse(scene.openedMissionList.contains(3));
		assertTrue(scene.openedMissionList.contains(4));
		assertTrue(scene.openedMissionList.contains(0));
		assertEquals(0, GameScene.s_arrayList[2].getMissionID());
		assertEquals(-1, GameScene.s_arrayList[10].getMissionID());
		assertEquals(10, GameScene.s_arrayList[10].getEventID());
	}

	@Test
	public void missionTipShowsTheHintOfTheOpenMainMission() throws Exception {
		newGame();
		game.tap(419, 28);
		assertTrue(game.waitFor(GameScene.class, 29, 30));
		assertTrue(((String) scene.m_dialog.content[0][0].elementAt(1)).startsWith("Ren, a senior"));
		game.frames(30);
		game.tap(266, 200);
		game.tap(266, 200);
		assertTrue(game.waitFor(GameScene.class, 0, 30));
	}

	@Test
	public void studyBranchLeadsToTheExamAndTheWellEndsTheGame() throws Exception {
		toTheBranchMenu();
		game.tap(266, 130);
		talk(3);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
		assertEquals(2, GameFrameBase.selfRole[0].m_byt_level);
		assertTrue(scene.openedMissionList.contains(5));
		assertFalse(scene.openedMissionList.contains(6));
		assertEquals(5, GameScene.s_arrayList[0].getMissionID());
		// to the teacher: the attribute closer is met, type 2 opens both rows whose judge passes
		toTheTeacher();
		assertFalse(scene.openedMissionList.contains(5));
		assertEquals(-1, GameScene.s_arrayList[2].getMissionID());
		assertTrue(scene.openedMissionList.contains(7));
		assertTrue(scene.openedMissionList.contains(8));
		// the exam moves the Courtyard's people: floor 3, the examiner where the gatekeeper stood
		throughTheEastGate();
		assertEquals(3, GameScene.s_currentScene.m_s_npcFloorID);
		game.tap(168, 64);
		talk(2);
		assertTrue(game.waitFor(GameScene.class, 6, 300));
		game.frames(60);
		game.tap(266, 200);
		game.frames(60);
		game.tap(266, 200);
		assertTrue(game.waitFor(GameScene.class, 0, 300));
		assertEquals(0, GameScene.s_currentScene.m_s_npcFloorID);
		assertFalse(scene.openedMissionList.contains(7));
		assertEquals(19, GameScene.s_arrayList[10].getEventID());
		assertEquals(1, GameNPC.NPC_MONID[4][0]);
		assertEquals(2, GameFrameBase.selfRoleCount);
		assertFalse(LeadingActor.s_b_isFly);
		// the old well: the over text, then a tap leads to the title menu
		throughTheEastGate();
		assertEquals(1, GameScene.s_currentScene.m_s_npcFloorID);
		game.tap(488, 210);
		talk(2);
		assertTrue(game.waitFor(GameScene.class, 9, 200));
		game.tap(266, 200);
		assertEquals(9, GameDriver.page().fState);
		game.frames(150);
		game.tap(266, 200);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 200));
	}

	@Test
	public void inkBranchOpensOnlyTheLastRowWhoseJudgePasses() throws Exception {
		toTheBranchMenu();
		game.tap(266, 188);
		talk(1);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
		assertTrue(scene.openedMissionList.contains(6));
		assertFalse(scene.openedMissionList.contains(5));
		// the item closer: three ink tonics; type 3 opens the exam, the last row, and not row 0
		toTheTeacher();
		assertFalse(scene.openedMissionList.contains(6));
		assertTrue(scene.openedMissionList.contains(7));
		assertFalse(scene.openedMissionList.contains(8));
	}

	/** New game, Ren's intro skipped, the card found (mission 4), the gatekeeper (mission 0) */
	void toTheBranchMenu() throws Exception {
		newGame();
		game.tap(328, 125);
		assertTrue(game.reached(() -> GameScene.s_byt_eventUnionSize == 4, 600));
		game.tap(479, 19);
		assertTrue(game.waitFor(GameScene.class, 5, 60));
		game.frames(5);
		game.tap(266, 200);
		game.frames(5);
		game.tap(266, 200);
		talk(2);
		talk(1);
		assertTrue(game.waitFor(GameScene.class, 0, 300));
		throughTheEastGate();
		// walking into the card's area closes mission 4: its tip, the card in the bag
		game.tap(376, 128);
		assertTrue(game.waitFor(GameScene.class, 5, 200));
		game.frames(10);
		game.tap(266, 200);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
		// the exam waits for a second of the missions that open it
		assertEquals(1, scene.missionArray[7].m_byt_preOverNum);
		assertFalse(scene.openedMissionList.contains(7));
		assertTrue(scene.mapItemVector.isEmpty());
		assertTrue(Tool.judgeItem(22, 1, 1));
		game.frames(10);
		game.tap(125, 90);
		talk(2);
		assertTrue(game.waitFor(GameScene.class, 2, 100));
		game.frames(5);
	}

	/** From the gatekeeper back through the west door to the teacher, who closes mission 5 or 6 */
	void toTheTeacher() throws Exception {
		game.hold(KeyEvent.KEYCODE_DPAD_LEFT, 50);
		game.hold(KeyEvent.KEYCODE_DPAD_DOWN, 30);
		assertTrue(game.reached(() -> GameScene.s_currentScene.m_s_npcFloorID == 0 && GameDriver.page().fState == 0, 200));
		game.frames(10);
		game.tap(13, 122);
		talk(1);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
	}

	/** Right to the east wall, down into the Front Gate's door, to the Courtyard */
	void throughTheEastGate() throws Exception {
		game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 150);
		game.hold(KeyEvent.KEYCODE_DPAD_DOWN, 30);
		assertTrue(game.reached(() -> GameScene.s_currentScene.m_s_sceneID == 1 && GameDriver.page().fState == 0, 200));
		game.frames(20);
	}

	/** Waits for a dialog and taps through its sentences, two taps each */
	void talk(int sentences) throws Exception {
		assertTrue(game.waitFor(GameScene.class, 4, 300));
		game.frames(10);
		for (int i = 0; i < 2 * sentences; i++) {
			game.tap(266, 200);
		}
	}

	void newGame() throws Exception {
		game = GameDriver.newGame();
		game.frames(8);
		scene = game.app.m_GameViewBase.m_pge_gameScene;
	}
}
