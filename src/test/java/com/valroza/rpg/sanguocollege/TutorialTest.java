package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The four lessons, each from a new game through the game's own thread: the tutors (NPCs
 * 16..19) stand in the Study Hall, and each one's event (/bin/event1.bin) gives what the lesson
 * needs, starts it with event 31 (tips of /bin/dialog1.bin) and has a last word once it is done.
 */
@RunWith(GameTestRunner.class)
public class TutorialTest {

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
	public void equipmentLessonEndsWhenKaiWearsTheCharm() throws Exception {
		lesson(152, 32);
		// the bottom bar, too, only shows step 1
		game.tap(133, 290);
		assertStep(32, 1);
		game.tap(266, 160);
		game.tap(266, 160);
		game.tap(431, 129);
		game.tap(431, 129);
		assertStep(37, 3);
		game.tap(266, 160);
		game.tap(126, 87);
		game.tap(126, 87);
		game.tap(225, 228);
		assertStep(32, 0);
		assertEquals(13, GameFrameBase.selfRole[0].curEqID[4]);
		storyGoesOn();
	}

	@Test
	public void advanceLessonEndsWhenKaiAdvances() throws Exception {
		lesson(200, 21);
		game.tap(266, 143);
		assertStep(23, 3);
		game.tap(266, 160);
		game.tap(198, 233);
		assertStep(25, -1);
		game.tap(266, 160);
		assertStep(21, 0);
		assertEquals(1, GameFrameBase.selfRole[0].advLvl);
		storyGoesOn();
	}

	@Test
	public void inlayLessonEndsWithTheBlueSwordInTheBag() throws Exception {
		lesson(248, 14);
		game.tap(166, 131);
		assertStep(15, 4);
		game.tap(266, 160);
		game.tap(133, 100);
		game.tap(133, 100);
		assertStep(14, 2);
		game.tap(266, 160);
		game.tap(365, 131);
		assertStep(16, 5);
		game.tap(266, 160);
		game.tap(133, 100);
		game.tap(133, 100);
		assertStep(14, 3);
		game.tap(266, 160);
		game.tap(266, 156);
		game.tap(176, 193);
		game.tap(266, 160);
		assertStep(14, 0);
		assertTrue(Tool.judgeItem(29, 1, 1));
		storyGoesOn();
	}

	@Test
	public void itemsLessonEndsWhenTheTeaIsUsed() throws Exception {
		lesson(296, 40);
		game.tap(218, 27);
		game.tap(266, 160);
		game.tap(126, 96);
		game.tap(126, 96);
		game.tap(266, 120);
		assertStep(51, 3);
		game.tap(266, 160);
		game.tap(266, 135);
		assertStep(40, 0);
		assertTrue(Tool.judgeItem(30, 0, 0));
		storyGoesOn();
	}

	/**
	 * A new game, the Study Hall, the tutor at (x, 72): his lesson opens on its page with the
	 * first tip; Back shows step 1 and stays, and the next tap shows the first tip again.
	 */
	void lesson(int x, int state) throws Exception {
		game = GameDriver.newGame();
		scene = game.app.m_GameViewBase.m_pge_gameScene;
		game.tap(508, 28);
		game.frames(10);
		game.tap(311, 291);
		assertTrue(game.reached(() -> GameDriver.page() == scene && scene.fState == 0
				&& GameScene.s_currentScene.m_s_npcFloorID == 2, 150));
		game.frames(2);
		game.tap(x, 72);
		assertTrue(game.waitFor(GameScene.class, state, 100));
		game.frames(3);
		assertTrue(scene.teacher.onTeaching);
		assertStep(state, 2);
		game.tap(266, 160);
		assertStep(state, -1);
		game.tap(476, 25);
		assertStep(state, 1);
		game.tap(266, 160);
		assertStep(state, 2);
		game.tap(266, 160);
	}

	/** The last tip's tap hands back to the event: the tutor's last word, then the map */
	void storyGoesOn() throws Exception {
		assertFalse(scene.teacher.onTeaching);
		game.tap(266, 160);
		assertTrue(game.waitFor(GameScene.class, 4, 20));
		assertEquals(-1, scene.teacher.contIdx);
		game.tap(266, 160);
		game.frames(30);
		game.tap(266, 160);
		assertTrue(game.waitFor(GameScene.class, 0, 50));
	}

	void assertStep(int state, int step) {
		assertEquals(state, scene.fState);
		assertEquals(step, scene.teacher.contIdx);
	}
}
