package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The role pages, opened from the map after the teacher's gifts: Mira in
 * the party at 0 HP and 5 MP, Kai at 30 HP, 500 coins, 2 merit and items of every kind.
 */
@RunWith(GameTestRunner.class)
public class MenusTest {

	GameDriver game;
	GameScene scene;

	@Before
	public void start() {
		GameDriver.freshProcess();
		game = new GameDriver();
	}

	@After
	public void end() {
		game.finish();
	}

	/** New game, talk to the teacher through the dialog, wait for the gifts, open the pages */
	void toRolePages() throws Exception {
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MUSIC_OPEN, 250));
		game.frames(2);
		game.tap(50, 283);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));
		game.frames(40);
		game.tap(266, 283);
		assertTrue(game.waitFor(GameScene.class, 0, 300));
		scene = (GameScene) GameDriver.page();
		game.frames(10);
		game.tap(120, 175);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_DIALOG, 150));
		for (int i = 0; i < 200 && (scene.fState != 0 || GameFrameBase.selfRole[1].hp > 0); i++) {
			if (scene.fState == GameScene.SCENE_DIALOG) {
				game.tap(266, 200);
			} else {
				game.frames(2);
			}
		}
		game.frames(5);
		// the top bar's last button
		game.tap(509, 28);
		assertEquals(GameScene.SCENE_VIEW_SOMEONESTATE, scene.fState);
	}

	LeadingActor hero(int i) {
		return GameFrameBase.selfRole[GameFrameBase.partner[i]];
	}

	/** Opens a bag tab, picks a cell twice, the first option row, then a member row */
	void useOn(int tab, int cell, int member) throws Exception {
		game.tap(179 + 39 * tab, 27);
		game.tap(125 + 39 * cell, 96);
		game.tap(125 + 39 * cell, 96);
		game.tap(266, 120);
		game.tap(266, 106 + 64 * member);
	}

	@Test
	public void bottomBarTurnsThePageAndTapsWorkAgainAfterIt() throws Exception {
		toRolePages();
		game.tap(222, 290);
		assertEquals(GameScene.SCENE_VIEW_ITEM, scene.fState);
		// still sliding: a tab tap is not taken
		assertTrue(scene.bBS[0] < 2);
		game.tap(218, 27);
		assertEquals(0, GameFrameBase.itTpIdx);
		game.frames(6);
		assertEquals(2, scene.bBS[0]);
		game.tap(218, 27);
		assertEquals(1, GameFrameBase.itTpIdx);
		// a swipe to the right goes back to the skills
		game.drag(100, 150, 340, 150);
		game.frames(8);
		assertEquals(GameScene.SCENE_VIEW_SKILL, scene.fState);
		game.tap(470, 154);
		assertEquals(1, GameScene.curManIdx1);
	}

	@Test
	public void firstTapOnASlotDescribesItTheSecondOpensItsOptions() throws Exception {
		toRolePages();
		game.tap(300, 80);
		assertEquals(GameScene.SCENE_VIEW_SOMEONESTATE, scene.fState);
		assertEquals(0, GameScene.curEqIdx);
		game.tap(300, 80);
		assertEquals(GameScene.SCENE_SS_OPTION, scene.fState);
	}

	@Test
	public void removingAPieceOfTheSuitTakesTheBonusOffAndBagsThePiece() throws Exception {
		toRolePages();
		LeadingActor kai = hero(0);
		int defence = kai.phyDefend;
		game.tap(300, 80);
		game.tap(300, 80);
		game.tap(266, 160);
		assertEquals(GameScene.SCENE_EQRCONFIRM, scene.fState);
		game.tap(225, 228);
		assertEquals(GameScene.SCENE_VIEW_SOMEONESTATE, scene.fState);
		assertNull(kai.curEqp[5]);
		// the cap's 2 and the set's 5
		assertEquals(defence - 7, kai.phyDefend);
		assertTrue(Tool.judgeItem(7, 1, 1));
	}

	@Test
	public void wearingThePieceAgainCompletesTheSuit() throws Exception {
		toRolePages();
		LeadingActor kai = hero(0);
		int defence = kai.phyDefend;
		game.tap(300, 80);
		game.tap(300, 80);
		game.tap(266, 160);
		game.tap(225, 228);
		// the slot is empty now: the next tap opens the hats in the bag
		game.tap(300, 80);
		assertEquals(GameScene.SCENE_EQUIPMENT_CHANGE, scene.fState);
		assertEquals(1, GameFrameBase.s_vec_curPocket.size());
		game.tap(126, 87);
		game.tap(126, 87);
		assertEquals(GameScene.SCENE_EQCCONFIRM, scene.fState);
		game.tap(225, 228);
		assertEquals(23, kai.curEqID[5]);
		assertEquals(defence, kai.phyDefend);
		assertTrue(Tool.judgeItem(7, 0, 0));
	}

	@Test
	public void bagTabsShowTheirKindOfItem() throws Exception {
		toRolePages();
		game.tap(222, 290);
		game.frames(6);
		int[][] kinds = { { 0, 9 }, { 10, 19 }, { 16, 16 }, { 15, 15 }, { 17, 17 } };
		for (int tab = 0; tab < 5; tab++) {
			game.tap(179 + 39 * tab, 27);
			assertEquals(tab, GameFrameBase.itTpIdx);
			assertTrue(GameFrameBase.s_vec_curPocket.size() > 0);
			for (int i = 0; i < GameFrameBase.s_vec_curPocket.size(); i++) {
				int type = ((Item) GameFrameBase.s_vec_curPocket.elementAt(i)).m_byt_type;
				assertTrue(type >= kinds[tab][0] && type <= kinds[tab][1]);
			}
		}
	}

	@Test
	public void medicineRevivesHealsAndTheWholePartyItemReachesEveryone() throws Exception {
		toRolePages();
		game.tap(222, 290);
		game.frames(6);
		// the phoenix feather on Mira, who is down
		useOn(1, 4, 1);
		assertEquals(GameScene.SCENE_UM_COURSE, scene.fState);
		assertEquals(22, hero(1).hp);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_VIEW_ITEM, 60));
		game.frames(3);
		// the picnic box: 20 % to both
		useOn(1, 2, 0);
		assertEquals(30 + 24, hero(0).hp);
		assertEquals(22 + 18, hero(1).hp);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_VIEW_ITEM, 60));
		game.frames(3);
		assertTrue(Tool.judgeItem(17, 0, 0));
		assertTrue(Tool.judgeItem(15, 1, 1));
	}

	@Test
	public void onlyAHeroThatMayEatGainsFromFoodForOneMerit() throws Exception {
		toRolePages();
		game.tap(222, 290);
		game.frames(6);
		useOn(1, 3, 1);
		assertEquals(GameScene.SCENE_CANNOTUSECON, scene.fState);
		game.tap(266, 160);
		game.tap(266, 106);
		assertEquals(GameScene.SCENE_USM_CONFIRM, scene.fState);
		game.tap(225, 228);
		assertEquals(GameScene.SCENE_AU_ITEM, scene.fState);
		assertEquals(130, hero(0).maxHp);
		assertEquals(1, LeadingActor.advalue);
	}

	@Test
	public void aSkillBookTeachesOnlyWhoItIsFor() throws Exception {
		toRolePages();
		game.tap(222, 290);
		game.frames(6);
		// the Book of Healing: Mira knows Heal already, Kai learns it
		useOn(2, 0, 1);
		assertEquals(GameScene.SCENE_CANNOTUSE_CL, scene.fState);
		game.tap(266, 160);
		game.tap(266, 106);
		assertEquals(GameScene.SCENE_STUDYSUCCESS, scene.fState);
		assertEquals(3, hero(0).sGInfo[1][0]);
		game.tap(266, 160);
		// the Book of Fire is for level 3; the Book of Ink wants Fire Ball in Kai's row first
		useOn(2, 0, 0);
		assertEquals(GameScene.SCENE_CANNOTUSELVL, scene.fState);
		game.tap(266, 160);
		game.tap(266, 225);
		useOn(2, 1, 0);
		assertEquals(GameScene.SCENE_CANNOTUSE_WL, scene.fState);
		assertEquals(10, hero(0).sGInfo[3][0]);
		// but Mira may learn Ink Splash from it
		game.tap(266, 160);
		game.tap(266, 170);
		assertEquals(GameScene.SCENE_STUDYSUCCESS, scene.fState);
		assertEquals(9, hero(1).sGInfo[3][0]);
	}

	@Test
	public void equippingFromTheBagChecksSlotAndLevel() throws Exception {
		toRolePages();
		game.tap(222, 290);
		game.frames(6);
		// the jade charm on Mira
		useOn(0, 1, 1);
		assertEquals(GameScene.SCENE_ECONFIRM_EIT, scene.fState);
		game.tap(225, 228);
		assertEquals(110, hero(1).maxHp);
		// the iron helmet wants level 3
		useOn(0, 1, 1);
		assertEquals(GameScene.SCENE_ELWRONG_EIT, scene.fState);
	}

	@Test
	public void sellingTwoTeasPaysForTwo() throws Exception {
		toRolePages();
		game.tap(222, 290);
		game.frames(6);
		game.tap(218, 27);
		game.tap(125, 96);
		game.tap(125, 96);
		game.tap(266, 160);
		assertEquals(GameScene.SCENE_SELLCONFIRM, scene.fState);
		game.tap(285, 137);
		game.tap(285, 137);
		assertEquals(3, GameFrameBase.s_byt_bStotalNum);
		game.tap(228, 205);
		assertEquals(500 + 3 * 5, LeadingActor.money);
		assertTrue(Tool.judgeItem(14, 0, 0));
	}

	@Test
	public void aSupportSkillHealsAMemberUntilTheMpRunsOut() throws Exception {
		toRolePages();
		game.tap(133, 290);
		game.frames(6);
		game.tap(470, 154);
		game.tap(305, 64);
		game.tap(305, 64);
		assertEquals(GameScene.SCENE_CP_SKILL, scene.fState);
		game.tap(266, 106);
		assertEquals(GameScene.SCENE_USK_COURSE, scene.fState);
		assertEquals(30 + 48, hero(0).hp);
		assertEquals(0, hero(1).mp);
		assertTrue(game.waitFor(GameScene.class, GameScene.SCENE_VIEW_SKILL, 60));
		game.frames(3);
		game.tap(305, 64);
		assertEquals(GameScene.SCENE_MPNOTENOUGH_SKILL, scene.fState);
	}

	@Test
	public void taskListShowsTheOpenSideMissionsAndTheirText() throws Exception {
		toRolePages();
		game.tap(400, 290);
		game.frames(6);
		assertEquals(GameScene.SCENE_TASK, scene.fState);
		assertEquals(2, scene.branchMission.length);
		game.tap(240, 56);
		assertEquals(0, GameFrameBase.mId_y);
		assertTrue(Tool.result[0].length > 1);
	}
}
