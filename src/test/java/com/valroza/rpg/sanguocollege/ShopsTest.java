package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Shops, inlay, advance and the map's other buttons, each
 * from the title menu through the game's own thread, with the sample world: the Study Hall
 * (scene and floor 2, GC.ZX[17..20]) holds the shopkeeper (NPC 6, shop 2 after 200 coins), the
 * inlay master (7), the advance master (8, 1 merit after the page), a fenced ink blot (9) and
 * the door out (15 = ZX[21]); the Front Gate has a mini map, the Study Hall none.
 */
@RunWith(GameTestRunner.class)
public class ShopsTest {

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
	public void storeMenuFirstRowOpensTheTakeShop() throws Exception {
		newGame();
		game.tap(24, 28);
		assertState(31);
		assertEquals(2, GameFrameBase.sMStoreMenu.length);
		game.tap(266, 140);
		assertState(10);
		assertArrayEquals(GC.STORESELLITEM[GC.TAKESHOP], ids());
		game.tap(476, 25);
		assertState(31);
	}

	@Test
	public void shopSellsOnlyWhatTheMoneyPays() throws Exception {
		hall();
		game.tap(168, 124);
		assertTrue(game.waitFor(GameScene.class, 10, 150));
		game.frames(3);
		assertEquals(200, LeadingActor.money);
		assertArrayEquals(GC.STORESELLITEM[2], ids());
		// first tap shows the herb tea, the second opens the quantity box
		game.tap(133, 100);
		assertEquals(14, GameFrameBase.curItem.m_s_ID);
		game.tap(133, 100);
		assertState(11);
		// the plus arrow held repeats: 21 teas cost 210
		game.touch(MotionEvent.ACTION_DOWN, 286, 137);
		game.frames(45);
		game.touch(MotionEvent.ACTION_UP, 286, 137);
		game.frames(4);
		assertTrue(GameFrameBase.s_byt_bStotalNum > 20);
		game.tap(225, 205);
		assertState(12);
		assertEquals(200, LeadingActor.money);
		assertEquals(0, GameFrameBase.s_vec_pocket.size());
		game.tap(266, 160);
		game.tap(133, 100);
		game.tap(225, 205);
		assertState(13);
		assertEquals(190, LeadingActor.money);
		assertEquals(14, ((Item) GameFrameBase.s_vec_pocket.elementAt(0)).m_s_ID);
		leave();
	}

	@Test
	public void inlayPaysAndGivesTheResult() throws Exception {
		hall();
		LeadingActor.money = 150;
		GameFrameBase.getItem((short) 5);
		GameFrameBase.getItem((short) 20);
		game.tap(264, 124);
		assertTrue(game.waitFor(GameScene.class, 14, 150));
		game.frames(3);
		game.tap(166, 131);
		game.tap(133, 100);
		game.tap(133, 100);
		game.tap(365, 131);
		game.tap(133, 100);
		game.tap(133, 100);
		assertState(14);
		assertEquals(29, GameFrameBase.inlaidItem.m_s_ID);
		game.tap(266, 156);
		assertState(18);
		game.tap(176, 193);
		assertState(20);
		assertEquals(40, LeadingActor.money);
		game.tap(266, 160);
		assertNull(GameFrameBase.inlayItem[0]);
		assertEquals(1, GameFrameBase.s_vec_pocket.size());
		assertEquals(29, ((Item) GameFrameBase.s_vec_pocket.elementAt(0)).m_s_ID);
		game.tap(476, 25);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
	}

	@Test
	public void advancePaysMeritAndRaisesTheHero() throws Exception {
		hall();
		LeadingActor.advalue = 1;
		LeadingActor kai = GameFrameBase.selfRole[0];
		int hp = kai.maxHp;
		game.tap(360, 124);
		assertTrue(game.waitFor(GameScene.class, 21, 150));
		game.frames(3);
		assertArrayEquals(new short[] { 1, 2 }, scene.canAdvance);
		game.tap(266, 143);
		assertState(23);
		game.tap(198, 233);
		assertState(25);
		assertEquals(1, kai.advLvl);
		assertEquals(0, LeadingActor.advalue);
		assertEquals(hp + GC.ADVINFO[1][1], kai.maxHp);
		leave();
	}

	@Test
	public void dropsListTheMapMonstersItems() throws Exception {
		hall();
		game.tap(70, 28);
		assertState(26);
		assertArrayEquals(new short[] { 14, 16, 19, 20, 24 }, ids());
		game.tap(266, 104);
		assertEquals(16, GameFrameBase.curItem.m_s_ID);
	}

	@Test
	public void miniMapPansOnlyWhereThereIsAMap() throws Exception {
		newGame();
		game.tap(114, 28);
		assertState(27);
		game.touch(MotionEvent.ACTION_DOWN, 30, 160);
		game.frames(40);
		game.touch(MotionEvent.ACTION_UP, 30, 160);
		game.frames(4);
		assertEquals(scene.m_i_pullRight, scene.m_i_pullOffx);
		assertTrue(scene.m_i_pullOffx > 0);
		game.tap(476, 25);
		assertState(0);
		toHall();
		game.tap(114, 28);
		assertState(28);
	}

	@Test
	public void studyHallAndBackByTheDoorAndByTheMenu() throws Exception {
		newGame();
		game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
		game.frames(12);
		game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_6));
		game.frames(10);
		int x = GameFrameBase.selfRole[0].m_s_verIdx;
		toHall();
		assertEquals(5, GameFrameBase.selfRole[0].m_s_verIdx);
		assertEquals(9, GameScene.s_currentScene.m_map.npc.length);
		// the door: the camera still at the top left corner
		game.tap(24, 200);
		backOnTheGate(x);
		toHall();
		game.tap(508, 28);
		game.frames(10);
		game.tap(311, 291);
		backOnTheGate(x);
	}

	void backOnTheGate(int x) throws Exception {
		for (int i = 0; i < 200 && (GameScene.s_currentScene.m_s_npcFloorID != 0
				|| !game.waitFor(GameScene.class, 0, 1)); i++) {
			game.frames(1);
		}
		assertEquals(0, GameScene.s_currentScene.m_s_npcFloorID);
		assertEquals(x, GameFrameBase.selfRole[0].m_s_verIdx);
		// the top bar slides back in
		game.frames(20);
	}

	/** Closes the tip and the page: the event goes on to its end, back on the map */
	void leave() throws Exception {
		game.tap(266, 160);
		game.tap(476, 25);
		assertTrue(game.waitFor(GameScene.class, 0, 100));
	}

	void assertState(int state) {
		assertEquals(state, GameDriver.page().fState);
	}

	/** Ids of the list the page shows */
	short[] ids() {
		short[] ids = new short[GameFrameBase.s_vec_curPocket.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Item) GameFrameBase.s_vec_curPocket.elementAt(i)).m_s_ID;
		}
		return ids;
	}

	void newGame() throws Exception {
		game = GameDriver.newGame();
		scene = game.app.m_GameViewBase.m_pge_gameScene;
	}

	/** The role menu, then bottom-bar column 3: to the Study Hall */
	void toHall() throws Exception {
		game.tap(508, 28);
		game.frames(10);
		game.tap(311, 291);
		// through the loading page to the Study Hall
		assertTrue(game.reached(() -> GameDriver.page() == scene && scene.fState == 0
				&& GameScene.s_currentScene.m_s_npcFloorID == 2, 150));
		game.frames(2);
	}

	void hall() throws Exception {
		newGame();
		toHall();
	}
}
