package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The fight through GameFight's own states and pointer handlers. Most
 * tests start the game, give it the party of a new game (GamePage.initInNew) and enter a fight
 * the way the scene does (GameScene.gotoFight), then play it with taps; the map monster and the
 * Courtyard's rival are met in a new game from the title menu. Screens go to
 * target/shots/fight-*.png.
 */
@RunWith(GameTestRunner.class)
public class FightTest {

	static final int W = 533, H = 320;
	/** The one hero of a new game stands at POS_P[0][0], a lone enemy at POS_M[0][0] */
	static final int HERO_X = 456, HERO_Y = 130, FOE_X = 80, FOE_Y = 130;
	/** Centres of the fight menu buttons: attack, skill, guard, item, buy (fMOffset + 21, 22) */
	static final int[][] MENU = { { 236, 93 }, { 296, 93 }, { 320, 133 }, { 296, 173 }, { 236, 173 } };

	GameDriver game;
	GameAppBase app;
	GameViewBase view;
	GameFight fight;
	LeadingActor kai;

	@Before
	public void boot() throws Exception {
		GameDriver.freshProcess();
		game = new GameDriver();
		app = game.app;
		view = app.m_GameViewBase;
		// the logo page loads the shared pictures
		game.frames(60);
	}

	@After
	public void end() {
		game.finish();
	}

	/**
	 * With the frame thread stopped: a new game's party and bag (Herb tea x2, Firecracker, Smoke
	 * ball, 100 coins), then GameScene.gotoFight without the crossing; waits for the fight's
	 * first choice.
	 */
	void startFight(boolean eventFight, int lostType, short... monsters) throws Exception {
		game.pause();
		Thread.sleep(100);
		view.m_pge_gameScene.initDataForOver();
		Method newGame = GamePage.class.getDeclaredMethod("initInNew");
		newGame.setAccessible(true);
		newGame.invoke(view.m_pge_gamePage);
		// a new game's map would have set these
		Cover.coverImg = new Image[0];
		LeadingActor.money = 100;
		GameFrameBase.getItem((short) 14);
		GameFrameBase.getItem((short) 14);
		GameFrameBase.getItem((short) 18);
		GameFrameBase.getItem((short) 24);
		view.m_pge_gameScene.gotoFight(eventFight, false, lostType, -1, -1, monsters.length, monsters);
		game.resume();
		fight = view.m_pge_gameFight;
		kai = GameFrameBase.selfRole[0];
		until(() -> GameViewBase.s_pge_CurrentPage == fight && fight.fState == GameFight.FIGHT_SELROLE, 200);
		game.frames(2);
	}

	/** A new game from the title menu */
	GameScene newGame() throws Exception {
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MUSIC_OPEN, 250));
		game.frames(2);
		game.tap(50, 283);
		assertTrue(game.waitFor(GamePage.class, GamePage.PAGES_MAIN_MENU, 30));
		game.frames(40);
		game.tap(266, 283);
		assertTrue(game.waitFor(GameScene.class, 0, 300));
		fight = view.m_pge_gameFight;
		kai = GameFrameBase.selfRole[0];
		return view.m_pge_gameScene;
	}

	/** Runs event id of event0.bin on the map, as an NPC does when it is talked to */
	void event(GameScene scene, int id) throws Exception {
		game.pause();
		Thread.sleep(100);
		scene.eventPrepare((short) id, (byte) 0);
		game.resume();
	}

	/** Picks the hero and a menu entry */
	void choose(int entry) throws Exception {
		tap(HERO_X, HERO_Y);
		assertEquals(GameFight.FIGHT_CHOOSETACTICS, fight.fState);
		tap(MENU[entry][0], MENU[entry][1]);
		game.frames(2);
	}

	/** Waits until it is our turn to choose again */
	void ourTurnAgain() throws Exception {
		until(() -> fight.m_b_isOurTurn && fight.fState == GameFight.FIGHT_SELROLE, 600);
	}

	boolean numberFlying() {
		for (int i = 0; fight.numVec != null && i < fight.numVec.length; i++) {
			if (fight.numVec[i].size() > 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aMapMonsterCatchesTheLeaderAndTheCrossingLeadsIntoTheFight() throws Exception {
		GameScene scene = newGame();
		GameNPC monster = null;
		for (GameNPC n : GameScene.s_currentScene.m_map.npc) {
			if (n.m_s_ID == 4) {
				monster = n;
			}
		}
		// the leader steps into the middle of the monster's patrol box
		game.pause();
		Thread.sleep(100);
		kai.m_f_posX = monster.m_s_patrol_LUX + monster.m_byt_patrolWidth * 8 - 8;
		kai.m_f_posY = monster.m_s_patrol_LUY + monster.m_byt_patrolHeight * 8 - 8;
		game.resume();
		until(() -> scene.fState == GameScene.SCENE_CROSSING, 100);
		assertFalse(monster.m_b_isAliveInScene);
		shot("fight-crossing");
		until(() -> GameViewBase.s_pge_CurrentPage == fight && fight.fState == GameFight.FIGHT_SELROLE, 200);
		assertEquals(GameNPC.NPC_MONNUM[4], fight.enemy.length);
		assertTrue(GameFight.s_b_isCanFlee);
	}

	@Test
	public void theRivalsForcedFightIsLostAndTheStoryGoesOn() throws Exception {
		GameScene scene = newGame();
		// through the door to the Courtyard, then the rival's event: dialog 3, the fight, dialog 24
		event(scene, 1);
		game.frames(10);
		assertTrue(game.waitFor(GameScene.class, 0, 200));
		event(scene, 4);
		until(() -> GameViewBase.s_pge_CurrentPage == fight && fight.fState == GameFight.FIGHT_DIALOG, 200);
		assertFalse(GameFight.s_b_isCanFlee);
		assertEquals(2, fight.enemy.length);
		for (int i = 0; i < 10 && fight.fState == GameFight.FIGHT_DIALOG; i++) {
			tap(W / 2, H / 2);
		}
		until(() -> fight.fState == GameFight.FIGHT_SELROLE, 40);
		kai.hp = 1;
		kai.agility = 0;
		choose(2);
		until(() -> fight.fState == GameFight.FIGHT_LOST, 400);
		until(() -> GameViewBase.s_pge_CurrentPage == scene && scene.fState == GameScene.SCENE_DIALOG, 100);
		assertEquals(5, scene.m_dialog.option[0][1]);
		assertEquals(1, kai.hp);
	}

	@Test
	public void entersTheFightWithTheEnemiesOfMonsterBin() throws Exception {
		startFight(true, 2, (short) 0, (short) 1);
		Monster ghost = fight.enemy[1];
		assertEquals(70, ghost.maxHp);
		assertEquals(201, ghost.m_s_fSpxIndex);
		assertEquals(226, ghost.m_s_fightPosY);
		assertSame(kai, fight.heroes[0]);
		assertEquals(456, kai.m_s_fightPosX);
		assertFalse(GameFight.s_b_isCanFlee);
		shot("fight-start");
	}

	@Test
	public void tappingTheHeroOpensTheMenu() throws Exception {
		startFight(false, 0, (short) 0);
		tap(HERO_X, HERO_Y);
		assertEquals(GameFight.FIGHT_CHOOSETACTICS, fight.fState);
		assertTrue(kai.m_b_isHadPlayed);
		shot("fight-menu");
	}

	@Test
	public void menuBackUnplaysTheHero() throws Exception {
		startFight(false, 0, (short) 0);
		tap(HERO_X, HERO_Y);
		tap(W - 60, 20);
		game.frames(2);
		assertEquals(GameFight.FIGHT_SELROLE, fight.fState);
		assertFalse(kai.m_b_isHadPlayed);
	}

	@Test
	public void attackHitsTheEnemyWithAFlyingNumber() throws Exception {
		startFight(false, 0, (short) 0);
		Monster blot = fight.enemy[0];
		blot.agility = 0;	// no dodge
		choose(0);
		assertEquals(GameFight.FIGHT_SELTARGET, fight.fState);
		tap(FOE_X, FOE_Y);
		until(this::numberFlying, 200);
		game.frames(2);
		shot("fight-attack");
		assertTrue(blot.hp <= blot.maxHp - 10);
	}

	@Test
	public void skillPaysMpAndPlaysItsEffect() throws Exception {
		startFight(false, 0, (short) 1);
		Monster ghost = fight.enemy[0];
		choose(1);
		assertEquals(GameFight.FIGHT_SEL_SKILL, fight.fState);
		tap(250, 77);
		shot("fight-skills");
		tap(250, 77);
		assertEquals(GameFight.FIGHT_SELTARGET, fight.fState);
		assertEquals(2, fight.m_s_useSG);
		tap(FOE_X, FOE_Y);
		assertEquals(kai.maxMp - 6, kai.mp);
		until(() -> fight.fState == GameFight.FIGHT_ACTION && fight.m_i_frame2f >= 3, 200);
		shot("fight-skill");
		// both hits in: at least the 10 of Formular.magicHurt
		until(() -> ghost.hp <= ghost.maxHp - 10, 200);
	}

	@Test
	public void aFoeFallenToTheFirstOfTwoHitsCountsOnce() throws Exception {
		startFight(true, 1, (short) 0, (short) 1);
		fight.enemy[0].hp = 1;
		choose(1);
		tap(250, 77);
		tap(250, 77);
		// the ink blot stands top left, POS_M[1][0]
		tap(129, 80);
		tap(129, 80);
		until(() -> !fight.enemy[0].m_b_isAlive, 200);
		assertEquals(1, fight.leftEnemy);
		ourTurnAgain();
	}

	@Test
	public void cheerRaisesAttackForItsRounds() throws Exception {
		startFight(false, 0, (short) 0);
		fight.enemy[0].mp = 0;
		choose(1);
		tap(250, 106);
		tap(250, 106);
		assertEquals(10, fight.m_s_useSG);
		tap(HERO_X, HERO_Y);
		ourTurnAgain();
		// rounds tick down at the start of the owner's turn
		assertEquals(1, kai.fFet[0][0]);
		assertEquals(2, kai.fFet[0][1]);
		assertEquals(5, kai.m_s_upAtt);
		game.frames(2);
		shot("fight-cheer");
	}

	@Test
	public void blurLocksAttackAndSkill() throws Exception {
		startFight(false, 0, (short) 0);
		kai.fFet[3][0] = 1;
		choose(0);
		assertEquals(GameFight.FIGHT_CHOOSETACTICS, fight.fState);
		tap(MENU[2][0], MENU[2][1]);
		game.frames(2);
		assertFalse(fight.m_b_isOurTurn);
	}

	@Test
	public void herbTeaHealsTheHeroAndLeavesTheBag() throws Exception {
		startFight(false, 0, (short) 0);
		kai.hp = 50;
		choose(3);
		assertEquals(GameFight.FIGHT_SEL_ITEM, fight.fState);
		tap(133, 100);
		shot("fight-items");
		tap(133, 100);
		assertEquals(GameFight.FIGHT_SELTARGET, fight.fState);
		assertEquals(GC.ZX[11], fight.m_s_useSG);
		tap(HERO_X, HERO_Y);
		until(() -> kai.hp > 50, 200);
		game.frames(2);
		shot("fight-item");
		assertEquals(50 + kai.maxHp * 30 / 100, kai.hp);
		assertEquals(1, ((Item) GameFrameBase.s_vec_pocket.elementAt(0)).m_byt_itemNum);
	}

	@Test
	public void smokeBallFleesAMapFight() throws Exception {
		startFight(false, 0, (short) 0);
		choose(3);
		tap(211, 100);
		tap(211, 100);
		assertEquals(GameFight.FIGHT_ACTIONTIP, fight.fState);
		assertEquals(GC.TIPIDX[0], fight.m_i_tipIdx);
		assertEquals(2, GameFrameBase.s_vec_pocket.size());
		game.frames(2);
		shot("fight-flee");
		tap(W / 2, H / 2);
		assertSame(view.m_pge_gameScene, view.m_pge_gameSwitch.nextFrame);
	}

	@Test
	public void smokeBallCannotLeaveAForcedFight() throws Exception {
		startFight(true, 1, (short) 0);
		choose(3);
		tap(211, 100);
		tap(211, 100);
		assertEquals(GC.TIPIDX[40], fight.m_i_tipIdx);
		assertEquals(3, GameFrameBase.s_vec_pocket.size());
		tap(W / 2, H / 2);
		assertEquals(GameFight.FIGHT_SEL_ITEM, fight.fState);
	}

	@Test
	public void buyingInTheFightTakesMoneyAndGivesTheItem() throws Exception {
		startFight(false, 0, (short) 0);
		choose(4);
		assertEquals(GameFight.FIGHT_BUY, fight.fState);
		tap(211, 100);
		tap(211, 100);
		assertEquals(GameFight.FIGHT_BUYCONFIRM, fight.fState);
		game.frames(2);
		shot("fight-buy");
		int bw = GC.FTS[1][0] * 7 + 82, bh = GC.FTS[1][2] * 4 + 66;
		tap((W - bw) / 2 + 14 + 27, (H + bh) / 2 - 42 + 18);
		game.frames(2);
		assertEquals(GameFight.FIGHT_ACTIONTIP, fight.fState);
		assertEquals(GC.TIPIDX[11], fight.m_i_tipIdx);
		assertEquals(20, LeadingActor.money);
		assertEquals(17, ((Item) GameFrameBase.s_vec_pocket.lastElement()).m_s_ID);
		shot("fight-bought");
	}

	@Test
	public void enemyTurnHurtsTheHeroAndPoisonTicks() throws Exception {
		startFight(false, 0, (short) 0);
		fight.enemy[0].mp = 0;	// no skill: the plain bite
		kai.agility = 0;	// no dodge
		kai.fFet[2][0] = 1;	// poisoned for 2 rounds
		kai.fFet[2][1] = 2;
		kai.m_i_fetHurt = 3;
		choose(2);
		until(() -> !fight.m_b_isOurTurn && fight.fState == GameFight.FIGHT_ACTION && numberFlying(), 300);
		shot("fight-enemy");
		ourTurnAgain();
		assertTrue(kai.hp <= kai.maxHp - 10 - 3);
		assertEquals(1, kai.fFet[2][1]);
	}

	@Test
	public void victoryGivesSpoilsAndALevelUp() throws Exception {
		startFight(false, 0, (short) 0);
		Monster blot = fight.enemy[0];
		blot.hp = 1;
		blot.agility = 0;
		blot.dropItem[0][1] = 100;	// always drops Herb tea
		choose(0);
		tap(FOE_X, FOE_Y);
		until(() -> fight.fState == GameFight.FIGHT_VICTORY, 300);
		game.frames(2);
		shot("fight-victory");
		tap(W / 2, H / 2);
		assertEquals(GameFight.FIGHT_RESULT, fight.fState);
		assertEquals(108, LeadingActor.money);
		assertEquals(3, ((Item) GameFrameBase.s_vec_pocket.elementAt(0)).m_byt_itemNum);
		game.frames(2);
		shot("fight-result");
		tap(W / 2, H / 2);
		until(() -> fight.fState == GameFight.FIGHT_LEVELUP, 20);
		assertEquals(2, kai.m_byt_level);
		assertEquals(3, fight.lvlUpSkID);
		until(() -> fight.m_i_fLUMCount >= fight.fLUMMaxNum, 60);
		game.frames(2);
		shot("fight-levelup");
		tap(W / 2, H / 2);
		assertSame(view.m_pge_gameScene, view.m_pge_gameSwitch.nextFrame);
	}

	@Test
	public void paperCutHurtsThroughItsAttack() throws Exception {
		startFight(false, 0, (short) 1);
		// the paper ghost always picks Paper Cut, a skill on its physical attack
		fight.enemy[0].sGInfo[0][1] = 100;
		kai.agility = 0;
		choose(2);
		until(() -> fight.m_s_useSG == 13 && numberFlying(), 300);
		ourTurnAgain();
		assertTrue(kai.hp <= kai.maxHp - 10);
	}

	/** The hero at 1 HP guards and the enemy's blow fells him */
	void lose(boolean eventFight, int lostType) throws Exception {
		startFight(eventFight, lostType, (short) 0);
		kai.hp = 1;
		kai.agility = 0;
		choose(2);
		until(() -> fight.fState == GameFight.FIGHT_LOST, 400);
		assertFalse(kai.m_b_isAlive);
	}

	@Test
	public void lostType0EndsTheGame() throws Exception {
		lose(false, 0);
		game.frames(2);
		shot("fight-lost0");
		assertEquals(GC.TIPIDX[4], fight.m_i_tipIdx);
		tap(W / 2, H / 2);
		until(() -> GameViewBase.s_pge_CurrentPage == view.m_pge_gamePage, 40);
		assertEquals(0, GameFrameBase.selfRoleCount);
	}

	@Test
	public void lostType1GoesBackToTheStoryAt1Hp() throws Exception {
		lose(true, 1);
		shot("fight-lost1");
		until(() -> GameViewBase.s_pge_CurrentPage != fight, 30);
		assertSame(view.m_pge_gameScene, view.m_pge_gameSwitch.nextFrame);
		assertTrue(kai.m_b_isAlive);
		assertEquals(1, kai.hp);
	}

	@Test
	public void lostType2RevivesTheParty() throws Exception {
		lose(true, 2);
		until(() -> fight.m_i_FrameTimer > 18, 30);
		shot("fight-lost2");
		assertEquals(GC.TIPIDX[30], fight.m_i_tipIdx);
		tap(W / 2, H / 2);
		assertTrue(kai.m_b_isAlive);
		ourTurnAgain();
		assertSame(fight, GameViewBase.s_pge_CurrentPage);
		assertTrue(kai.hp > kai.maxHp / 10);
	}

	// ---- driving the activity through GameDriver ----

	/** Touches down once the game takes touches again (a drawn frame, no work pending), then up */
	void tap(int x, int y) throws Exception {
		until(() -> GameFrameBase.isCanKP && !GameFrameBase.isDelayWork, 20);
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		game.frames(2);
		game.touch(MotionEvent.ACTION_UP, x, y);
		game.frames(2);
	}

	void until(BooleanSupplier done, int maxFrames) throws Exception {
		assertTrue("waited " + maxFrames + " frames", game.reached(done, maxFrames));
	}

	void shot(String name) throws Exception {
		game.shot(name);
	}
}
