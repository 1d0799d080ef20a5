/*
 * Runs one turn-based battle as a state machine. assignState does the entry work for each new
 * fState value, control() advances the current state once per tick, and show() draws it. Pointer,
 * delayWork and lastWork handlers turn taps into transitions, but only during our turn. Heroes and
 * enemies are merged into forcesVec, with enemies sorted by agility, and into showVec, sorted by
 * screen y for draw order. The acting role, its skill group and its defender list then pass
 * through target choice, preparation, movement and a two-part skill animation that applies damage
 * on collision frames, and end in death handling, victory with drops and experience, or defeat.
 * The needActNum and overActNum counters decide when a side's turn ends, and leftTeammate and
 * leftEnemy decide the outcome.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameFight extends GameFrameBase {
	//fState 值列表
	public static final byte FIGHT_START = 0;
	/**
	 * Values for fState. States with no case in control(), such as FIGHT_ACTIONTIP,
	 * FIGHT_BUYCONFIRM, FIGHT_VICTORY and FIGHT_RESULT, only move on when the pointer handlers
	 * call assignState.
	 */
	public static final byte FIGHT_SELROLE = 1;
	public static final byte FIGHT_CHANGETURN = 2;
	public static final byte FIGHT_STATUSEFFECT = 3;
	public static final byte FIGHT_CHOOSETACTICS = 4;
	public static final byte FIGHT_SEL_SKILL = 5;
	public static final byte FIGHT_SEL_ITEM = 6;
	public static final byte FIGHT_BUY = 7;
	public static final byte FIGHT_BUYCONFIRM = 8;
	/**
	 * On leaving this tip, actionTipPPressed returns to the state stored in pFS_f. A pFS_f of -128
	 * instead sends the battle back to the scene.
	 */
	public static final byte FIGHT_ACTIONTIP = 9;
	public static final byte FIGHT_SELTARGET = 10;
	/**
	 * No entry work happens in assignState for this state. enginePrepare builds defender on the
	 * next tick and calls dispatchByStand, which always leaves for FIGHT_MOVE.
	 */
	public static final byte FIGHT_ACTIONPREPARE = 11;
	public static final byte FIGHT_MOVE = 12;
	public static final byte FIGHT_ACTION = 13;
	public static final byte FIGHT_ACTIONEFFECT = 14;
	public static final byte FIGHT_DEATH = 15;
	public static final byte FIGHT_FSDEATH = 16;
	public static final byte FIGHT_VICTORY = 17;
	public static final byte FIGHT_GETEXP = 18;
	public static final byte FIGHT_LEVELUP = 19;
	public static final byte FIGHT_RESULT = 20;
	public static final byte FIGHT_LOST = 21;
	public static final byte FIGHT_DIALOG = 22;

	//玩家方和敌方的初始位置，上、中、下，单体/一对一，区别
	public static short[][][] POS_M = {{{80, 166}}, {{129, 115}, {129, 226}}, {{129, 115}, {80, 166}, {129, 226}}};
	/**
	 * Both tables are indexed [team size - 1][slot][x or y]: a team of two uses row 1, with slots
	 * at y 115 and 226. POS_P holds the hero side on the right and POS_M the monster side on the
	 * left. The tap handlers build 30x90 hit boxes standing on these points.
	 */
	public static short[][][] POS_P = {{{456, 166}}, {{421, 115}, {421, 226}}, {{421, 115}, {456, 166}, {421, 226}}};
	//行动结束后是否选择下一个行动角色
	public boolean m_b_isSelRole = true;
	//使用菜单时菜单图片的偏移量
	public int[][] fMOffset = {{31, 21}, {91, 21}, {115, 61}, {91, 101}, {31, 101}, {7, 61}};
	public int fMIdx;

	//战前
	public boolean m_b_isOurTurn;//true我方，false敌方
	/**
	 * After swSelTarget runs, attacker is the same object as curRole. Menus and turn logic read
	 * curRole, while animation and damage code reads attacker.
	 */
	public GameCharacter curRole;//当前行动
	public GameCharacter attacker;//攻击者
	/**
	 * Holds the slot index within heroes or enemy while roles are picked. After victory it is
	 * reused as the index of the hero currently receiving experience or a level-up.
	 */
	public int curIndex;//当前角色在数组中的位置下标，用以换人等....
	/**
	 * Heroes come first in their own order, then enemies in descending agility. Roles are removed
	 * once the death animation has played and m_b_isInBattle is false; in this class only monsters
	 * get that flag cleared.
	 */
	public Vector forcesVec;//全部人马
	/**
	 * Kept sorted by m_s_fightPosY so that lower rows are drawn over higher ones. arrangedShow
	 * sorts it again on every movement tick.
	 */
	public Vector showVec;//根据位置关系排序好的战斗对象
	public LeadingActor[] heroes;//我方人马
	/**
	 * Index i matches curRole.sGInfo[i]. The array is filled when an enemy enters
	 * FIGHT_CHOOSETACTICS: an entry is true when the enemy's MP covers that group's cost.
	 */
	public boolean[] mSGUsable;//敌所有战术是否可用
	public Monster[] enemy;//敌方人马
	/**
	 * Both counts drop on the hit or status tick that takes a standing role to zero HP.
	 * FIGHT_DEATH, FIGHT_FSDEATH and engineMove compare them with 0 to choose victory or defeat.
	 */
	public int leftTeammate;//存活我方人数
	public int leftEnemy;//存活敌方人数

	//轮到我方，行动时
	public int overActNum;//已经参战并且行动完人数
	/**
	 * needActNum counts the acting side's roles that are alive, able to play and not yet played.
	 * selRole ends the turn once overActNum reaches needActNum, and reBrushNeedActNum keeps the
	 * count correct as roles die, are stunned or revive mid-turn.
	 */
	public int needActNum;//可以行动人数

	//集群（增益、减益和恢复只有它）
	public Vector groupDefender;

	//行动时
	public boolean isPower;//攻击者是否暴击
	/**
	 * Filled only for physical attacks, and left all false when the attack is a critical hit. It
	 * is null for skills and items, and swAction reads it only for formula 0.
	 */
	public boolean[] isJook;//对方是否躲避，与defender数量一致
	/**
	 * These flags start true when the matching sequence has length 0, so engineAction never waits
	 * for an animation that has no frames.
	 */
	public boolean m_b_isFOver1;//是否播放完了"fState==13"状态中特效的动画正面
	public boolean m_b_isFOver2;
	public boolean m_b_isBOver1;//是否播放完了"fState==13"状态中特效的动画背面
	public boolean m_b_isBOver2;
	/**
	 * These counters are advanced at the end of draw() during FIGHT_ACTION, and only while their
	 * part is unfinished. controlFirst and controlSecond then compare them with the sequence
	 * lengths.
	 */
	public int m_i_frame2f;//在drawAllfEff()中的遍历帧正面
	public int m_i_frame2b;//在drawAllbEff()中的遍历帧背面
	public int m_i_frame1b;//单体第一段动作
	public int m_i_frame1f;
	/**
	 * Stays false until controlFirst finds a collision frame in the first animation. swAction sets
	 * it true at once when the skill has no first part.
	 */
	public boolean m_b_isStartSec;//第二段动作在第一段碰撞时开始
	public boolean m_b_isHasSingle;//单体攻击后记下站位，供后续群体动作使用
	public int singleX;//缓存的单体攻击站位坐标
	public int singleY;
	/**
	 * The walk target is set by dispatchByStand, engineActEff and engineDeath. engineMove steps
	 * curRole toward it until fightMove reports arrival.
	 */
	public int moveGoalX;//行动者走到目标地点的坐标x
	public int moveGoalY;//行动者走到目标地点的坐标y
	/**
	 * found1Role and found2Role fill these lists. For each row, back is the first role in showVec
	 * at that y and front is the last one. Single effects are drawn just before back, which puts
	 * them behind the row, and just after front, which puts them over it.
	 */
	public Vector backRole1;//所有攻击者背排
	public Vector frontRole1;//所有攻击者前排
	public Vector backRole2;//所有防御者背排
	public Vector frontRole2;//所有防御者前排
	/**
	 * Bucket i holds the flying numbers for roles whose m_byt_posIndex is i. controlNum drops
	 * entries after 8 drawn frames, and the action and status phases wait until all three buckets
	 * are empty.
	 */
	public Vector[] numVec;//数字效果容器（按角色位置下标存放），共3个
	public Skill curSkill;//当前技能
	public byte m_byt_skillIdx;    //当前技能为该集群中第几个
	public short m_s_useSG;    //战术技能的集群ID在集群表中的位置
	/**
	 * Value 7 shakes the screen, values 1 to 3 flash a solid colour, and value 4 adds corner
	 * images. engineAction resets it to 0 once m_i_SECount, which draw() lowers each frame,
	 * reaches 0.
	 */
	public byte m_byt_ScreenEffect = 0;//屏幕效果的状态值（动态的）
	public Vector defender;//防御人物，会和groupDefender相关，使程序更容易理解
	/**
	 * Holds one collision's share for each defender. A value of -1 changes no HP and shows the
	 * image for negative values; an item's effect comes from useMedicine rather than from this
	 * array.
	 */
	public int[] frameHurt;//防御者被攻击产生的数字效果，与defender一一对应，表示扣血或补血
	/**
	 * Rebuilt on each entry to FIGHT_STATUSEFFECT. draw() marks each member done when its hit
	 * animation wraps, and engineStatus waits for that.
	 */
	public Vector fettleDefender;  //受中毒伤害的对象
	/**
	 * Set to 0 on entering either death state and increased once per draw(). Dead roles are
	 * removed from the vectors only after it reaches the death sequence's length.
	 */
	public int m_i_frameDeath;//死亡动画帧

	//战后
	public int lvlUpSkID;//升级时新习得的技能组ID，-1为无
	/**
	 * Counts up by one per tick in engineLevelUp until it reaches fLUMMaxNum. A tap before that
	 * jumps straight to the end.
	 */
	public int m_i_fLUMCount;//升级循环计数
	/**
	 * Set to 36 when the new level teaches a skill group and to 30 otherwise.
	 */
	public int fLUMMaxNum;//升级循环最大值
	/**
	 * Formular.upLevel gives the number of levels gained. levelUpPPressed lowers it after each
	 * level-up screen and shows another screen while it stays positive.
	 */
	public int m_i_addLevel;
    /**
     * transferItem rebuilds this array from s_vec_drop. show() uses its length to size the drop
     * list on the result screen.
     */
    public static Item[] dropItems;
    /**
     * When true, using an item shows a tip and the next tap leaves the battle through backToScene
     * instead of taking a turn.
     */
    public static boolean s_b_isCanFlee;
    public static Item s_Item_tempItem; //暂存一个Item实例
    public static Enumeration s_enu_drop; //临时变量，遍历掉落物品用
    public static Vector s_vec_drop; //掉落物品汇总
    /**
     * drawBackGround draws this image on every frame, except the solid-colour frames of screen
     * effects 1 to 3.
     */
    public static Image s_img_Bg;
	//对话+削屏
	public byte m_byt_diaBinIdx;
	/**
	 * engineStart opens the dialog only when both this index and m_byt_diaBinIdx differ from -1.
	 * Entering FIGHT_DIALOG sets both back to -1, so a dialog plays once per battle.
	 */
	public short m_s_dialogIdx;
	//战斗失败时
	public short m_s_lostType;//0点击后返回主菜单，1稍后返回场景，2稍后全体复活

	/**
	 * sType 2 selects this frame's row in the shared button table. That is why the UI code reads
	 * button[2][...] and passes sType to initBtLen and updateButton.
	 */
	public GameFight() {
		sType = 2;
	}

	/**
	 * Every transition passes through here. The switch does the entry work for nextState and may
	 * read curState to learn where control came from. disposeRes then frees and loads images, and
	 * only at the end does fState change. The dialog resources that loadRes reads are prepared by
	 * getDialog in the switch, so the switch must run before disposeRes.
	 */
	public void assignState(byte curState, byte nextState) {
		switch (nextState) {
		case FIGHT_CHANGETURN:
			changeTurn();
			break;
		case FIGHT_STATUSEFFECT: {
			// Lists the acting side's roles whose status slot 2 is on. Each one plays a hit
			// reaction and loses m_i_fetHurt HP at once.
			fettleDefender = null;
			fettleDefender = new Vector();
			// Counts the roles found so far and picks the numVec bucket for each number in
			// discovery order, not by m_byt_posIndex.
			int index = 0;
			for (int i = 0; i < forcesVec.size(); i++) {
				GameCharacter role = (GameCharacter) forcesVec.elementAt(i);
				//当前行动方中毒的角色受到伤害
				if ((m_b_isOurTurn ? role.characterType == GameCharacter.CHARACTER_ID_LA : role.characterType == GameCharacter.CHARACTER_ID_MONSTER) && role.fFet[2][0] == 1) {
					role.setFightAction(GC.ACTION_BEATTACK);
					role.m_b_isActionOver = false;
					DigNum dn = new DigNum();
					dn.x = role.m_s_fightPosX;
					dn.y = role.m_s_fightPosY;
					// The launch angle is random: half the time between 7π/12 and π, which is up
					// and to the left, otherwise between 0 and 5π/12, up and to the right. This
					// leaves a gap around straight up.
					dn.arc = Tool.getIRandom(0, 1) < 1 ? Tool.getDRandom(7.0 * Math.PI / 12, Math.PI) : Tool.getDRandom(0, 5.0 * Math.PI / 12);
					dn.speed = Tool.getIRandom(1, 6);
					dn.big = false;
					dn.color = 0;
					dn.value = role.m_i_fetHurt;
					dn.frame = 0;
					numVec[index].addElement(dn);
					index++;
					// HP is clamped at 0 here. Falls are counted later in engineStatus, once the
					// animations and numbers have finished.
					role.hp = Math.max(0, role.hp - role.m_i_fetHurt);
					fettleDefender.addElement(role);
				}
			}
			break;
		}
		case FIGHT_CHOOSETACTICS:
			if (!m_b_isOurTurn) {
				// Only enemies get this table; it is built once per enemy pick. engineTactics
				// reads it on the next tick to roll among the affordable skill groups.
				mSGUsable = new boolean[curRole.sGInfo.length];
				for (int i = 0; i < curRole.sGInfo.length; i++) {
					if (GC.SKILL_GROUP[curRole.sGInfo[i][0]].m_s_costMp <= curRole.mp) {
						mSGUsable[i] = true;
					}
				}
			}
			break;
		case FIGHT_SEL_SKILL:
			// The list is set up only when arriving from the tactics menu. Coming back from a tip
			// or from target selection keeps the scroll position and highlighted row.
			if (curState == FIGHT_CHOOSETACTICS) {
				// A value of -1 means no row is highlighted. skillDelayWork treats the first tap
				// on a row as a highlight and a second tap on the same row as confirmation.
				mId_y = -1;
				mSId = 0;
				setCanUseSk((LeadingActor) curRole);
				Tool.initOptionUI(0, 204, 126, 204, Math.max(29, GC.FTS[1][2] + 4),
						skCanUse != null ? skCanUse.length : 0);
				initBtLen(sType, FIGHT_SEL_SKILL, 1, Tool.maxNumY);
				updateButton(sType, FIGHT_SEL_SKILL, new int[]{1}, new int[1][], new int[1][]);
				Tool.initPixCont(1);
			}
			break;
		case FIGHT_SEL_ITEM:
			if (curState == FIGHT_CHOOSETACTICS) {
				mId_y = -1;
				mId_x = -1;
				mSId = 0;
				getExpendable(1);
				Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
				initBtLen(sType, FIGHT_SEL_ITEM, 1, Tool.maxNumY * Tool.oneScreenNumX);
				updateButton(sType, FIGHT_SEL_ITEM, new int[]{1}, new int[1][], new int[1][]);
				Tool.initRollCont(1);
			}
			break;
		case FIGHT_BUY:
			if (curState == FIGHT_CHOOSETACTICS) {
				mId_y = -1;
				mId_x = -1;
				mSId = 0;
				initStore(GC.FIGHTSHOP);
				Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
				initBtLen(sType, FIGHT_BUY, 1, Tool.maxNumY * Tool.oneScreenNumX);
				updateButton(sType, FIGHT_BUY, new int[]{1}, new int[1][], new int[1][]);
				Tool.initRollCont(1);
			}
			break;
		case FIGHT_BUYCONFIRM:
			// Each entry resets the quantity to 1 and the total to one unit's price. The plus and
			// minus buttons keep the total equal to price times count, with the count held between
			// 1 and 99.
			s_byt_bStotalNum = 1;
			s_i_bStotalCost = curItem.m_s_buyCost;
			break;
		case FIGHT_ACTIONTIP:
			switch (curState) {
			// Reached from skillDelayWork when MP is short. Storing curState makes the tap on the
			// tip return to the skill list.
			case FIGHT_SEL_SKILL:
				pFS_f = curState;
				m_i_tipIdx = GC.TIPIDX[1];
				break;
			case FIGHT_SEL_ITEM:
				// Reached from itemDelayWork when the role's level is below the item's, or for an
				// item of type 19. With s_b_isCanFlee set, the item is used at once with no
				// defender list, and pFS_f = -128 makes the next tap leave the battle. Otherwise
				// the tip returns to the item list.
				if (curRole.m_byt_level < curItem.m_byt_level) {
					pFS_f = curState;
					m_i_tipIdx = GC.TIPIDX[27];
				} else if (s_b_isCanFlee) {
					//使用后点击提示返回场景
					pFS_f = -128;
					useMedicine(null, curItem);
					m_i_tipIdx = GC.TIPIDX[0];
				} else {
					pFS_f = curState;
					m_i_tipIdx = GC.TIPIDX[40];
				}
				break;
			case FIGHT_BUYCONFIRM:
				pFS_f = FIGHT_BUY;
				// Money is checked against the cost of the whole quantity, and getItem runs once
				// per unit. For example, 3 units at 50 need 150 and call getItem three times. The
				// tip returns to FIGHT_BUY either way.
				if (LeadingActor.money >= s_i_bStotalCost) {
					LeadingActor.money -= s_i_bStotalCost;
					for (int i = 0; i < s_byt_bStotalNum; i++) {
						getItem(curItem.m_s_ID);
					}
					m_i_tipIdx = GC.TIPIDX[11];
				} else {
					m_i_tipIdx = GC.TIPIDX[10];
				}
				break;
			default:
				break;
			}
			break;
		case FIGHT_SELTARGET:
			swSelTarget();
			break;
		case FIGHT_MOVE:
			// pFS_f records the state the walk started from: FIGHT_ACTIONPREPARE,
			// FIGHT_ACTIONEFFECT or FIGHT_DEATH. engineMove reads it on arrival to decide what
			// follows.
			pFS_f = curState;
			curRole.setFightAction(GC.ACTION_MOVE);
			break;
		case FIGHT_ACTION:
			swAction();
			break;
		case FIGHT_ACTIONEFFECT:
			attacker.m_b_isActionOver = false;
			// Clears the screen effect and its counter so the next sub-skill or role starts with
			// no leftover flash or shake.
			m_byt_ScreenEffect = 0;
			m_i_SECount = 0;
			break;
		case FIGHT_DEATH:
		case FIGHT_FSDEATH:
			// The death sprite is loaded under GC.DEATH for this phase. engineDeath or
			// engineFSDeath deletes it once every remaining role is in battle again.
			m_i_frameDeath = 0;
			SpriteX.sprite.createSpriteData("/s/301.otr", GC.DEATH);
			for (int i = 0; i < showVec.size(); i++) {
				GameCharacter r = (GameCharacter) showVec.elementAt(i);
				// Only roles at zero HP that are still flagged alive are handled, so each death is
				// processed once.
				if (r.hp <= 0 && r.m_b_isAlive) {
					r.m_b_isAlive = false;
					r.initFightFet();
					// setPlayable(true) first undoes any earlier stun decrement, so the following
					// reBrushNeedActNum(false) removes the dead role from the acting side's count
					// exactly once. A stunned role nets 0 here because it was already removed; a
					// playable role nets -1.
					setPlayable(true, r);
					reBrushNeedActNum(false, r);
					r.setFightAction(GC.ACTION_DEAD);
					// Monsters leave the battle, so the death animation replaces them and
					// engineDeath removes them from both vectors. Heroes stay in battle and are
					// drawn in their dead pose.
					if (r.characterType == GameCharacter.CHARACTER_ID_MONSTER) {
						r.m_b_isInBattle = false;
					}
				}
			}
			break;
		case FIGHT_VICTORY:
			m_i_tipIdx = GC.TIPIDX[3];
			curMusicIndex = 2;
			playGamePlayerArray(curMusicIndex, 1);
			//按掉落几率计算掉落物品
			for (int i = 0; i < enemy.length; i++) {
				for (int j = 0; j < enemy[i].dropItem.length; j++) {
					short dropId = -1;
					// Each drop entry is rolled on its own with a value from 1 to 100, and
					// succeeds when the roll is at most the chance. A chance of 30 succeeds on 30
					// of 100 rolls, and a chance of 0 never succeeds.
					int rand = Tool.getIRandom(1, 100);
					if (rand <= enemy[i].dropItem[j][1] && enemy[i].dropItem[j][1] > 0) {
						dropId = enemy[i].dropItem[j][0];
					}
					if (dropId >= 0) {
						// The array grows by one element per drop and is copied each time.
						// releaseFightInfo clears it after the battle.
						if (Monster.s_dropItem == null) {
							Monster.s_dropItem = new Item[1];
							Monster.s_dropItem[0] = new Item();
							Monster.s_dropItem[0].init(dropId);
						} else {
							Item[] tempArray = new Item[Monster.s_dropItem.length + 1];
							System.arraycopy(Monster.s_dropItem, 0, tempArray, 0, Monster.s_dropItem.length);
							tempArray[tempArray.length - 1] = new Item();
							tempArray[tempArray.length - 1].init(dropId);
							Monster.s_dropItem = tempArray;
						}
					}
				}
			}
			// The money and experience totals are fixed here. Money is added at FIGHT_RESULT, and
			// the whole experience total goes to each eligible hero in engineGetEXP.
			Monster.s_dropMoneyTotal = Formular.fightMoney(heroes, enemy);
			Monster.s_dropExpTotal = expMtp * Formular.fightExp(enemy, leftTeammate);
			// Forcing our turn matters because the pointer handlers ignore taps during the enemy
			// turn. Without it, the victory and result screens could not be dismissed.
			forcibleChangeOurTurn();
			break;
		// curIndex may end at heroes.length. engineGetEXP treats that as all heroes done.
		case FIGHT_GETEXP:
			//跳过阵亡或已达等级上限的角色
			while (curIndex < heroes.length
					&& (!heroes[curIndex].m_b_isAlive || heroes[curIndex].m_byt_level >= GC.ZX[22])) {
				curIndex++;
			}
			break;
		case FIGHT_LEVELUP:
			// Each entry to this state runs levelUp once. levelUpPPressed enters it again for each
			// further level in m_i_addLevel.
			heroes[curIndex].levelUp();
			m_i_fLUMCount = 0;
			lvlUpSkID = -1;
			for (int i = 0; i < heroes[curIndex].sGInfo.length; i++) {
				// Looks for the first skill group whose sGInfo[i][1] equals the new level; the
				// longer 36-tick animation is used only when one is found.
				if (heroes[curIndex].sGInfo[i][0] >= 0 && heroes[curIndex].sGInfo[i][1] == heroes[curIndex].m_byt_level) {
					lvlUpSkID = heroes[curIndex].sGInfo[i][0];
					break;
				}
			}
			if (lvlUpSkID >= 0) {
				fLUMMaxNum = 36;
			} else {
				fLUMMaxNum = 30;
			}
			break;
		case FIGHT_RESULT:
			// Every drop goes into the pack and into the merged display list. transferItem
			// rebuilds dropItems each time, so it ends holding every merged drop.
			if (Monster.s_dropItem != null) {
				for (int i = 0; i < Monster.s_dropItem.length; i++) {
					getItem(Monster.s_dropItem[i].m_s_ID);
					checkDropItem(Monster.s_dropItem[i]);
					transferItem();
				}
			}
			// Money is added only once, when the result screen opens.
			LeadingActor.money += Monster.s_dropMoneyTotal;
			break;
		case FIGHT_LOST:
			switch (m_s_lostType) {
			case 0:
				m_i_tipIdx = GC.TIPIDX[4];
				curMusicIndex = 3;
				playGamePlayerArray(curMusicIndex, 1);
				break;
			case 1:
				// m_i_FrameTimer counts ticks in engineLost. For type 1, the battle returns to the
				// scene after 17 ticks. For type 2, the tip appears after 16 ticks, and
				// lostPPressed accepts a tap only after 17.
				m_i_FrameTimer = 0;
				break;
			case 2:
				m_i_FrameTimer = 0;
				m_i_tipIdx = GC.TIPIDX[30];
				break;
			default:
				break;
			}
			// As after victory, forcing our turn lets the defeat screen receive taps.
			forcibleChangeOurTurn();
			break;
		case FIGHT_DIALOG:
			// The dialog file is picked by index, so an index of 3 reads "/bin/dialog3.bin". Both
			// indexes are reset so that engineStart will not reopen the dialog when it ends at
			// FIGHT_START.
			getDialog(m_dialog, m_s_dialogIdx, "/bin/dialog" + m_byt_diaBinIdx + ".bin");
			m_byt_diaBinIdx = -1;
			m_s_dialogIdx = -1;
			// engineDialog counts this down first, and show() draws the dialog only once it
			// reaches 0. The box therefore appears after 16 ticks.
			m_i_FrameTimer = 16;
			break;
		default:
			break;
		}
		// Images for curState are freed only on some transitions, and images for nextState are
		// always loaded, before fState changes.
		disposeRes(curState, nextState);
		fState = nextState;
		isRepaint = false;
		isCanKP = false;
	}

	public void onKeyUp(int iScanCode) {
	}

	public void onKeyDown(int iScanCode) {
	}

	/**
	 * Runs one tick of logic for the current state. The three list states share engineRoll, and
	 * states missing from the switch wait for pointer input.
	 */
	public void control() {
		switch (fState) {
		case FIGHT_START:
			engineStart();
			break;
		case FIGHT_SELROLE:
			engineSelRole();
			break;
		case FIGHT_CHANGETURN:
			engineChangeTurn();
			break;
		case FIGHT_STATUSEFFECT:
			engineStatus();
			break;
		case FIGHT_CHOOSETACTICS:
			engineTactics();
			break;
		case FIGHT_SEL_SKILL:
			engineRoll(true, 0, 2);
			break;
		case FIGHT_SEL_ITEM:
		case FIGHT_BUY:
			engineRoll(true, 0, 4);
			break;
		case FIGHT_SELTARGET:
			engineSelTarget();
			break;
		case FIGHT_ACTIONPREPARE:
			enginePrepare();
			break;
		case FIGHT_MOVE:
			engineMove();
			break;
		case FIGHT_ACTION:
			engineAction();
			break;
		case FIGHT_ACTIONEFFECT:
			engineActEff();
			break;
		case FIGHT_DEATH:
			engineDeath();
			break;
		case FIGHT_FSDEATH:
			engineFSDeath();
			break;
		case FIGHT_GETEXP:
			engineGetEXP();
			break;
		case FIGHT_LEVELUP:
			engineLevelUp();
			break;
		case FIGHT_LOST:
			engineLost();
			break;
		case FIGHT_DIALOG:
			engineDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * draw() also advances animation frames, death frames and flying numbers, and it marks
	 * animations finished. The engine states wait on those flags, so show() must run each tick for
	 * a battle to progress.
	 */
	public void show() {
		switch (fState) {
		case FIGHT_START:
		case FIGHT_SELROLE:
			draw();
			drawFightInfoUp(curRole);
			if (curRole.characterType == GameCharacter.CHARACTER_ID_LA) {
				drawFightInfoDown(curRole);
			}
			break;
		case FIGHT_CHANGETURN:
		case FIGHT_STATUSEFFECT:
		case FIGHT_MOVE:
		case FIGHT_ACTION:
		case FIGHT_DEATH:
		case FIGHT_FSDEATH:
			draw();
			drawFightInfoUp(curRole);
			break;
		case FIGHT_CHOOSETACTICS:
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			if (m_b_isOurTurn) {
				drawFightMenu();
			}
			// Draws the top-right button whose pressed state is button[2][4][0][0][0].
			// menuPPressed hit-tests it at (SCR_W - 85, 0), 58x50.
			drawYON(GC.SCR_W - 85, 0, 1, button[2][4][0][0][0], true);
			break;
		case FIGHT_SEL_SKILL:
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			drawFSkillMenu((GC.SCR_W - 242) / 2, (GC.SCR_H - 264) / 2, curRole, skCanUse);
			break;
		case FIGHT_SEL_ITEM:
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			drawFightItem((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2);
			break;
		case FIGHT_BUY:
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			drawBuy((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, button[2][7], true);
			break;
		case FIGHT_BUYCONFIRM:
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			drawBuy((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, button[2][7], false);
			drawBSConfirm((GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2, (GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2,
					GC.FTS[1][0] * 7 + 82, GC.FTS[1][2] * 4 + 66, 0, button[2][8][0]);
			break;
		case FIGHT_ACTIONTIP:
		case FIGHT_VICTORY:
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case FIGHT_SELTARGET:
			draw();
			// Shows the first current target's name and panel, which updates as selTargetPPressed
			// swaps the single target.
			drawFightInfoUp((GameCharacter) groupDefender.elementAt(0));
			drawFightInfoDown((GameCharacter) groupDefender.elementAt(0));
			drawYON(GC.SCR_W - 85, 0, 1, button[2][10][0][0][0], true);
			break;
		case FIGHT_LEVELUP:
			draw();
			drawFightInfoUp(heroes[curIndex]);
			drawFightInfoDown(heroes[curIndex]);
			drawLevelUpMenu((GC.SCR_W - 166) / 2, (GC.SCR_H - 135 - GC.FTS[1][2] * 2) / 2, 166, GC.FTS[1][2] + 120,
					GC.FTS[1][2] + 12, heroes[curIndex]);
			break;
		case FIGHT_RESULT: {
			draw();
			drawFightInfoUp(curRole);
			drawFightInfoDown(curRole);
			//掉落物品列表的高度
			int listH = dropItems != null ? GC.FTS[1][2] * (dropItems.length / 2 + 1 + dropItems.length % 2) : 0;
			// The drop list needs one font row per two drops, one extra row, and one more row for
			// an odd count. So 3 drops give 3/2 + 1 + 1 = 3 rows, and 4 drops give 2 + 1 + 0 = 3
			// rows. With no drops the list height is 0.
			drawResultMenu((GC.SCR_W - 40 - GC.FTS[1][0] * 16) / 2,
					(GC.SCR_H - ((dropItems != null ? listH + 31 : 0) + GC.FTS[1][2] * 4 + 28)) / 2,
					GC.FTS[1][0] * 16 + 40, GC.FTS[1][2] * 4 + 28,
					dropItems != null ? listH + 28 : 0, selfRole);
			break;
		}
		case FIGHT_LOST:
			switch (m_s_lostType) {
			case 0:
				draw();
				drawFightInfoUp(curRole);
				drawFightInfoDown(curRole);
				drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
				break;
			case 1:
				draw();
				drawFightInfoUp(curRole);
				drawFightInfoDown(curRole);
				break;
			case 2:
				draw();
				drawFightInfoUp(curRole);
				drawFightInfoDown(curRole);
				// The tip appears on the same 16-tick schedule that engineLost advances, and
				// lostPPressed accepts a revive tap only once the timer passes 17.
				if (m_i_FrameTimer > 16) {
					drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
				}
				break;
			default:
				break;
			}
			break;
		case FIGHT_DIALOG:
			draw();
			// The dialog is hidden until the delay set on entering FIGHT_DIALOG has counted down.
			if (m_i_FrameTimer <= 0) {
				drawDialog(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs heroes and enemy to be set before the call, because initForcesVec reads both. It opens
	 * on our turn with the middle hero current in a team of three, or the first hero otherwise.
	 */
	public void create(GameViewBase view) {
		s_View = view;
		//消息视图容器
		numVec = new Vector[3];
		for (int i = 0; i < numVec.length; i++) {
			numVec[i] = new Vector();
		}
		// Allocating the three numVec buckets first matters because later phases add numbers to
		// them by position index.
		initForcesVec();
		forcibleChangeOurTurn();
		if (heroes.length == 3) {
			curRole = heroes[1];
		} else {
			curRole = heroes[0];
		}
	}

	/**
	 * Resets each role's played flag and sets it to the wait pose. leftTeammate starts at the full
	 * team size and leftEnemy at the enemy count.
	 */
	private void initForcesVec() {
		GameCharacter[] forces = new GameCharacter[enemy.length + heroes.length];
		leftTeammate = (byte) heroes.length;
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].m_b_isHadPlayed = false;
			heroes[i].m_b_isRecovery = false;
			heroes[i].setFightAction(GC.ACTION_WAIT);
			forces[i] = heroes[i];
		}
		leftEnemy = enemy.length;
		for (int i = 0; i < enemy.length; i++) {
			enemy[i].m_b_isHadPlayed = false;
			enemy[i].setFightAction(GC.ACTION_WAIT);
			forces[heroes.length + i] = enemy[i];
		}
		//冒泡法（按速度排序）
		boolean bChange = false;
		// Bubble-sorts only the enemy slice, starting at index heroes.length, by descending
		// agility. For example, agilities 5, 9, 7 become 9, 7, 5, while the heroes keep their
		// order.
		for (int i = heroes.length; i < forces.length - 1; i++) {
			for (int j = 0; j < forces.length - i - 1; j++) {
				if (forces[heroes.length + j].agility < forces[heroes.length + j + 1].agility) {
					bChange = true;
				}
				if (bChange) {
					GameCharacter tm = forces[heroes.length + j];
					forces[heroes.length + j] = forces[heroes.length + j + 1];
					forces[heroes.length + j + 1] = tm;
					bChange = false;
				}
			}
		}
		forcesVec = new Vector();
		for (int i = 0; i < forces.length; i++) {
			forcesVec.addElement(forces[i]);
		}

		// forcesVec was copied before this call, so it keeps the agility order while arrangeRule
		// sorts the same array by y for showVec.
		arrangeRule(forces);

		showVec = new Vector();
		for (int i = 0; i < forces.length; i++) {
			showVec.addElement(forces[i]);
		}
	}

	/**
	 * Copies showVec into an array, sorts it with arrangeRule and writes it back in place.
	 * engineMove calls this every tick because the moving role's y changes.
	 */
	private void arrangedShow() {
		GameCharacter[] tr = new GameCharacter[showVec.size()];
		for (int i = 0; i < showVec.size(); i++) {
			tr[i] = (GameCharacter) showVec.elementAt(i);
		}
		arrangeRule(tr);
		for (int i = 0; i < tr.length; i++) {
			showVec.setElementAt(tr[i], i);
		}
	}

	/**
	 * Bubble sort by ascending m_s_fightPosY, with ties left in place except when the attacker is
	 * on the left of a tie. Because the attacker swaps with every tied neighbour in a pass, it
	 * ends last among roles at its y and is drawn over them.
	 */
	private void arrangeRule(GameCharacter[] tr) {
		//将GameCharacter[] 按照规则排上位置
		//规则1.校正战斗Vector的位置关系
		//规则2.使attacker永远在排忙动作的后面
		boolean bChange = false;
		for (int i = 0; i < tr.length - 1; i++) {
			for (int j = 0; j < tr.length - i - 1; j++) {
				if (tr[j].m_s_fightPosY > tr[j + 1].m_s_fightPosY) {
					bChange = true;
				} else if (tr[j] == attacker && tr[j].m_s_fightPosY == tr[j + 1].m_s_fightPosY) {
					bChange = true;
				}
				if (bChange) {
					GameCharacter tm = tr[j];
					tr[j] = tr[j + 1];
					tr[j + 1] = tm;
					bChange = false;
				}
			}
		}
	}

	/**
	 * Runs after an action finishes: it counts the role as done and picks the next one. If
	 * m_b_isSelRole is false, as set by allRelive, both steps are skipped once and the flag is
	 * restored.
	 */
	private boolean toSelRole() {
		boolean isTurnOver = false;
		if (m_b_isSelRole) {
			overActNum++;
			isTurnOver = selRole(false);
		} else {
			m_b_isSelRole = true;
		}
		return isTurnOver;
	}

	/**
	 * Returns true once overActNum has reached needActNum. Otherwise it picks the next role of the
	 * acting side: on a new turn it starts at the middle hero, the first hero or the first enemy;
	 * after an action it starts just after curRole. It then wraps with modulo past roles that are
	 * dead, unable to play or already played. The scan relies on at least one eligible role
	 * remaining whenever overActNum < needActNum.
	 */
	private boolean selRole(boolean initTurn) {
		boolean isTurnOver = false;
		if (overActNum >= needActNum) {
			isTurnOver = true;
		} else {
			if (m_b_isOurTurn) {
				if (initTurn) {
					if (heroes.length == 3) {
						curIndex = 1;
					} else {
						curIndex = 0;
					}
				} else {
					// With three heroes and curRole at index 2, the scan starts at (2 + 1) % 3 =
					// 0.
					curIndex = getRoleIdx(heroes, curRole) + 1;
				}
				curIndex %= heroes.length;
				while (!heroes[curIndex].m_b_isAlive || !heroes[curIndex].m_b_isCanPlay || heroes[curIndex].m_b_isHadPlayed) {
					curIndex++;
					curIndex %= heroes.length;
				}
				curRole = heroes[curIndex];
			} else {
				if (initTurn) {
					curIndex = 0;
				} else {
					curIndex = getRoleIdx(enemy, curRole) + 1;
				}
				curIndex %= enemy.length;
				while (!enemy[curIndex].m_b_isAlive || !enemy[curIndex].m_b_isCanPlay || enemy[curIndex].m_b_isHadPlayed) {
					curIndex++;
					curIndex %= enemy.length;
				}
				curRole = enemy[curIndex];
			}
		}
		return isTurnOver;
	}

    /**
     * Called when FIGHT_CHANGETURN is entered. It clears the played flags of the side whose turn
     * is ending, switches sides and zeroes both counters. engineChangeTurn then recounts
     * needActNum for the new side.
     */
    private void changeTurn() {
		if (m_b_isOurTurn) {
			for (int i = 0; i < heroes.length; i++) {
				heroes[i].m_b_isHadPlayed = false;
			}
		} else {
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].m_b_isHadPlayed = false;
			}
		}
		m_b_isOurTurn = !m_b_isOurTurn;
		needActNum = 0;
		overActNum = 0;
    }

	/**
	 * Unlike changeTurn, this counts needActNum straight away, as heroes that are alive and able
	 * to play, and it clears the played flags on both sides.
	 */
	private void forcibleChangeOurTurn() {
		m_b_isOurTurn = true;
		needActNum = 0;
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].m_b_isHadPlayed = false;
			if (heroes[i].m_b_isAlive && heroes[i].m_b_isCanPlay) {
				needActNum++;
			}
		}
		for (int i = 0; i < enemy.length; i++) {
			enemy[i].m_b_isHadPlayed = false;
		}
		overActNum = 0;
	}

	/**
	 * The count changes only when the flag actually flips, so setting the same state twice does
	 * not change needActNum twice.
	 */
	private void setPlayable(boolean isCanPlay, GameCharacter r) {
		if (isCanPlay) {
			if (!r.m_b_isCanPlay) {
				r.m_b_isCanPlay = true;
				reBrushNeedActNum(true, r);
			}
		} else {
			if (r.m_b_isCanPlay) {
				r.m_b_isCanPlay = false;
				reBrushNeedActNum(false, r);
			}
		}
	}

	/**
	 * Only a role on the acting side that has not played yet changes the count. Stunning an enemy
	 * during our turn, for example, leaves needActNum unchanged. Here && binds tighter than ||.
	 */
	private void reBrushNeedActNum(boolean isAdd, GameCharacter r) {
		if (m_b_isOurTurn && r.characterType == GameCharacter.CHARACTER_ID_LA || !m_b_isOurTurn && r.characterType == GameCharacter.CHARACTER_ID_MONSTER) {
			if (!r.m_b_isHadPlayed) {
				if (isAdd) {
					needActNum++;
				} else {
					needActNum--;
				}
			}
		}
	}

	private void controlNum() {
		for (int i = 0; i < numVec.length; i++) {
			for (int j = 0; j < numVec[i].size(); j++) {
				// Because draw() increases frame after each drawing, a number is removed after it
				// has been drawn 8 times.
				DigNum dns = (DigNum) numVec[i].elementAt(j);
				//技能消息动画一个状态1帧
				if (dns.frame >= 8) {
					numVec[i].removeElement(dns);
				}
			}
		}
	}

	/**
	 * Marks each side of the first animation finished when its counter reaches the sequence
	 * length, with sequence 1 for the front and sequence 0 for the back.
	 */
	private void controlFirst() {
		if (m_i_frame1f >= SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID1, 1)) {
			m_b_isFOver1 = true;
		}
		if (m_i_frame1b >= SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID1, 0)) {
			m_b_isBOver1 = true;
		}
		// Until the second part starts, the current frame id is read from actionData: the value at
		// [4] picks a stride of 1 or 2 from offset 5. With a stride of 2, frame 3 reads index 3 *
		// 2 + 5 = 11. When frameData[..][frame][1] is positive, that frame counts as a collision
		// and the second part begins.
		if (!m_b_isStartSec) {
			if (!m_b_isFOver1 || !m_b_isBOver1) {
				boolean hasCollides = false;
				if (!m_b_isFOver1) {
					short framefront;
					short flag = SpriteX.sprite.actionData[curSkill.m_s_spxID1][1][4];
					if (flag == 0) {
						framefront = SpriteX.sprite.actionData[curSkill.m_s_spxID1][1]
							[m_i_frame1f * 1 + 5];
					} else {
						framefront = SpriteX.sprite.actionData[curSkill.m_s_spxID1][1]
							[m_i_frame1f * 2 + 5];
					}
					if (SpriteX.sprite.frameData[curSkill.m_s_spxID1][framefront][1] > 0) {
						hasCollides = true;
					}
				}
				if (!m_b_isBOver1) {
					short frameback;
					short flag = SpriteX.sprite.actionData[curSkill.m_s_spxID1][0][4];
					if (flag == 0) {
						frameback = SpriteX.sprite.actionData[curSkill.m_s_spxID1][0]
							[m_i_frame1b * 1 + 5];
					} else {
						frameback = SpriteX.sprite.actionData[curSkill.m_s_spxID1][0]
							[m_i_frame1b * 2 + 5];
					}
					if (SpriteX.sprite.frameData[curSkill.m_s_spxID1][frameback][1] > 0) {
						hasCollides = true;
					}
				}
				if (hasCollides) {
					m_b_isStartSec = true;
				}
			}
		}
	}

	/**
	 * Uses the same frame lookup as controlFirst, but every collision frame of the second
	 * animation applies one share of frameHurt to each defender and launches its flying number.
	 */
	private void controlSecond() {
		if (m_i_frame2f >= SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID2, 1)) {
			m_b_isFOver2 = true;
		}
		if (m_i_frame2b >= SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID2, 0)) {
			m_b_isBOver2 = true;
		}
		if (!m_b_isFOver2 || !m_b_isBOver2) {
			boolean hasCollides = false;
			if (!m_b_isFOver2) {
				short framefront;
				short flag = SpriteX.sprite.actionData[curSkill.m_s_spxID2][1][4];
				if (flag == 0) {
					framefront = SpriteX.sprite.actionData[curSkill.m_s_spxID2][1]
						[m_i_frame2f * 1 + 5];
				} else {
					framefront = SpriteX.sprite.actionData[curSkill.m_s_spxID2][1]
						[m_i_frame2f * 2 + 5];
				}
				if (SpriteX.sprite.frameData[curSkill.m_s_spxID2][framefront][1] > 0) {
					hasCollides = true;
				}
			}
			if (!m_b_isBOver2) {
				short frameback;
				short flag = SpriteX.sprite.actionData[curSkill.m_s_spxID2][0][4];
				if (flag == 0) {
					frameback = SpriteX.sprite.actionData[curSkill.m_s_spxID2][0]
						[m_i_frame2b * 1 + 5];
				} else {
					frameback = SpriteX.sprite.actionData[curSkill.m_s_spxID2][0]
						[m_i_frame2b * 2 + 5];
				}
				if (SpriteX.sprite.frameData[curSkill.m_s_spxID2][frameback][1] > 0) {
					hasCollides = true;
				}
			}
			// Each collision frame applies one hit. Because swAction splits the total amount
			// across the collision count, all hits together add up to about the full amount.
			if (hasCollides) {
				// Who still stands before this hit: a role counts as fallen once, on the hit that
				// fells it, though a skill goes on hitting it
				boolean[] up = new boolean[defender.size()];
				for (int i = 0; i < up.length; i++) {
					up[i] = ((GameCharacter) defender.elementAt(i)).hp > 0;
				}
                // For an item of type 13, defenders that are not alive are counted back into
                // leftTeammate and needActNum before useMedicine runs with the defender list.
                // Items skip the frameHurt HP change below.
                if (attacker.m_byt_tactics == GameCharacter.TACTICS_ITEM) {
                    if (curItem.m_byt_type == 13) {
                        for (int i = 0; i < defender.size(); i++) {
                            GameCharacter c = (GameCharacter) defender.elementAt(i);
                            if (!c.m_b_isAlive) {
                                leftTeammate++;
                                reBrushNeedActNum(true, c);
                            }
                        }
                    }
                    useMedicine(defender, curItem);
                }
				for (int i = 0; i < defender.size(); i++) {
					DigNum dn = new DigNum();
					dn.x = ((GameCharacter) defender.elementAt(i)).m_s_fightPosX;
					dn.y = ((GameCharacter) defender.elementAt(i)).m_s_fightPosY;
					dn.arc = Tool.getIRandom(0, 1) < 1 ? Tool.getDRandom(7.0 * Math.PI / 12, Math.PI) : Tool.getDRandom(0, 5.0 * Math.PI / 12);
					dn.speed = Tool.getIRandom(1, 6);
					// A critical hit enlarges the number. The colour is the skill type, which
					// drawFlyNum turns into image index type * 2 + 4, so type 0 uses
					// s_img_fight[4] and type 1 uses s_img_fight[6].
					dn.big = isPower;
					dn.color = curSkill.m_byt_type;
					dn.value = frameHurt[i];
					dn.frame = 0;
					numVec[((GameCharacter) defender.elementAt(i)).m_byt_posIndex].addElement(dn);
					// Type 0 defenders play a hit reaction, and type 1 defenders other than the
					// attacker return to waiting. In both cases draw() marks them done when their
					// animation wraps.
					if (curSkill.m_byt_type == 0) {
						((GameCharacter) defender.elementAt(i)).m_b_isActionOver = false;
						((GameCharacter) defender.elementAt(i)).setFightAction(GC.ACTION_BEATTACK);
					} else if (curSkill.m_byt_type == 1) {
						if ((GameCharacter) defender.elementAt(i) != attacker) {
							((GameCharacter) defender.elementAt(i)).m_b_isActionOver = false;
							((GameCharacter) defender.elementAt(i)).setFightAction(GC.ACTION_WAIT);
						}
					}
					if (attacker.m_byt_tactics != GameCharacter.TACTICS_ITEM) {
						// A value of -1 changes nothing. Healing is capped at maxHp: with hp 90,
						// maxHp 100 and a heal of 25, the result is 100.
						if (((GameCharacter) defender.elementAt(i)).hp > 0 && frameHurt[i] != -1) {
							if (curSkill.m_byt_type == 0) {
								((GameCharacter) defender.elementAt(i)).hp -= frameHurt[i];
							} else {
								((GameCharacter) defender.elementAt(i)).hp += frameHurt[i];
								((GameCharacter) defender.elementAt(i)).hp = Math.min(((GameCharacter) defender.elementAt(i)).hp, ((GameCharacter) defender.elementAt(i)).maxHp);
							}
						}
					}
					// A fall is counted only if the role was standing before this hit, as recorded
					// in up[i]. Later hits on a role already at zero do not lower the counts
					// again.
					if (((GameCharacter) defender.elementAt(i)).hp <= 0 && up[i]) {
						((GameCharacter) defender.elementAt(i)).hp = 0;
						if (((GameCharacter) defender.elementAt(i)).characterType == GameCharacter.CHARACTER_ID_MONSTER) {
							leftEnemy--;
						} else {
							leftTeammate--;
						}
					}
				}
				// Effect 4 lasts 9 frames and every other effect lasts 6. A critical physical
				// attack replaces the skill's effect with effect 1 for 6 frames.
				m_byt_ScreenEffect = curSkill.m_byt_effect;
				switch (m_byt_ScreenEffect) {
				case 4:
					m_i_SECount = 9;
					break;
				default:
					m_i_SECount = 6;
					break;
				}
				// The override applies only when the critical flag and physical tactics are both
				// set, because skill criticals keep the skill's own effect.
				if (isPower && attacker.m_byt_tactics == GameCharacter.TACTICS_PHYATT) {
					m_byt_ScreenEffect = 1;
					m_i_SECount = 6;
				}
			}
		}
	}

	/**
	 * Chooses the starting target list, groupDefender, for the whole skill group or item. Its type
	 * and scope come from the item when one is used and from the skill group otherwise.
	 */
	private void swSelTarget() {
		attacker = curRole;
		attacker.m_b_isActionOver = false;
		int target;
		int type;
		groupDefender = null;
		groupDefender = new Vector();
		if (attacker.m_byt_tactics == GameCharacter.TACTICS_ITEM) {
			type = curItem.m_byt_useType;
			target = curItem.m_byt_usetarget;
		} else {
			type = GC.SKILL_GROUP[m_s_useSG].m_byt_type;
			target = GC.SKILL_GROUP[m_s_useSG].m_byt_target;
		}
		// defineDef(type == 0) picks the side: attacks go to the other side, and support goes to
		// the attacker's own side.
		GameCharacter[] tr = defineDef(type == 0);
		// With scope 1, every living role on that side is a target; for an item of type 13, dead
		// roles are included too.
		if (target == 1) {
			for (int i = 0; i < tr.length; i++) {
                if (tr[i].m_b_isAlive || (attacker.m_byt_tactics == GameCharacter.TACTICS_ITEM && curItem.m_byt_type == 13)) {
                    groupDefender.addElement(tr[i]);
                }
			}
		} else {
			// A single target is the first eligible role found from a start index. We start at 0,
			// and the enemy starts at a random index and wraps. For example, with three heroes, a
			// start of 2 and heroes[2] dead, the target is heroes[0].
			int skRand = 0;
			if (!m_b_isOurTurn) {
				skRand = Tool.getIRandom(0, tr.length - 1);
			}
			for (int i = 0; i < tr.length; i++) {
                if (tr[(i + skRand) % tr.length].m_b_isAlive || (attacker.m_byt_tactics == GameCharacter.TACTICS_ITEM && curItem.m_byt_type == 13)) {
                    groupDefender.addElement(tr[(i + skRand) % tr.length]);
					break;
				}
			}
		}
	}

	private GameCharacter[] defineDef(boolean attack) {
		// Our attack or an enemy support skill targets enemy. Our support skill or an enemy attack
		// targets heroes.
		return m_b_isOurTurn ^ attack ? heroes : enemy;
	}

	/**
	 * Compares by identity and returns -1 when the role is not in the array.
	 */
	private int getRoleIdx(GameCharacter[] r, GameCharacter m) {
		int index = -1;
		for (int i = 0; i < r.length; i++) {
			if (r[i] == m) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * stand picks the walk goal, and every known case then enters FIGHT_MOVE. Case 0 uses the
	 * attacker's own origin, case 1 a spot beside the target, case 2 the screen centre at y 166,
	 * and case 3 the screen centre at the first defender's y.
	 */
	private void dispatchByStand(int stand) {
		switch (stand) {
		case 0:
			moveGoalX = attacker.m_s_fOriginPosX;
			moveGoalY = attacker.m_s_fOriginPosY;
			assignState(fState, FIGHT_MOVE);
			break;
		case 1:
			if (curSkill.m_byt_target2 == 0) {
				// == binds tighter than ^, so the test is (type == 0) ^ our turn, which is true
				// when the target is on the hero side on the right. The walker then stops 48 px
				// left of it. Our attack on a monster at x 80 instead stops at x 128.
				if (curSkill.m_byt_type == 0 ^ m_b_isOurTurn) {
					moveGoalX = ((GameCharacter) defender.elementAt(0)).m_s_fightPosX - 48;
				} else {
					moveGoalX = ((GameCharacter) defender.elementAt(0)).m_s_fightPosX + 48;
				}
				moveGoalY = ((GameCharacter) defender.elementAt(0)).m_s_fightPosY;
				// The spot is cached only for attack skills, so later area sub-skills of the same
				// action reuse it. Every path into FIGHT_ACTIONPREPARE from a selection clears
				// m_b_isHasSingle first.
				if (curSkill.m_byt_type == 0) {
					m_b_isHasSingle = true;
					singleX = moveGoalX;
					singleY = moveGoalY;
				}
			} else {
				if (m_b_isHasSingle) {
					moveGoalX = singleX;
					moveGoalY = singleY;
				} else {
					// With no cached spot, the walker stops 48 px in front of the middle slot of a
					// three-role side: x 456 - 48 = 408 for the hero side, or x 80 + 48 = 128 for
					// the monster side, at y 166.
					if (curSkill.m_byt_type == 0 ^ m_b_isOurTurn) {
						moveGoalX = POS_P[2][1][0] - 48;
					} else {
						moveGoalX = POS_M[2][1][0] + 48;
					}
					moveGoalY = POS_M[0][0][1];
				}
			}
			assignState(fState, FIGHT_MOVE);
			break;
		case 2:
			moveGoalX = GC.SCR_W / 2;
			moveGoalY = POS_M[0][0][1];
			assignState(fState, FIGHT_MOVE);
			break;
		case 3:
			moveGoalX = GC.SCR_W / 2;
			moveGoalY = ((GameCharacter) defender.elementAt(0)).m_s_fightPosY;
			assignState(fState, FIGHT_MOVE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the attacker's pose, loads sprite data for both animation parts, computes each
	 * defender's per-collision amount into frameHurt, resets the done flags and frame counters,
	 * and finds the row anchors used for drawing.
	 */
	private void swAction() {
		switch (curRole.m_byt_tactics) {
		case GameCharacter.TACTICS_PHYATT:
			curRole.setFightAction(GC.ACTION_PHYATTACK);
			break;
		case GameCharacter.TACTICS_SKILL:
		case GameCharacter.TACTICS_ITEM:
			curRole.setFightAction((byte) GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][3]);
			break;
		default:
			break;
		}
		// The first-part sprite is loaded only when the skill has a first part, matching the flags
		// set below.
		if (curSkill.m_b_isStartFirst) {
            SpriteX.sprite.createSpriteData("/s/" + curSkill.m_s_spxID1 + ".otr", curSkill.m_s_spxID1);
		}
        SpriteX.sprite.createSpriteData("/s/" + curSkill.m_s_spxID2 + ".otr", curSkill.m_s_spxID2);
		// frameHurt lines up with defender index by index.
		frameHurt = new int[defender.size()];
		for (int i = 0; i < frameHurt.length; i++) {
			int hurt = 0;
			if (attacker.m_byt_tactics != GameCharacter.TACTICS_ITEM) {
				// sKInfo[..][2] chooses the formula. 0 is physical damage, giving -1 when the
				// target dodged; 1 and 3 call the magic formulas; 2 is a cure; 99 and 100 use the
				// target's full max HP.
				switch (GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][2]) {
				case 0:
					if (!isJook[i]) {
						hurt = Formular.phyHurt(attacker, (GameCharacter) defender.elementAt(i), isPower);
					} else {
						hurt = -1;
					}
					break;
				case 1:
					hurt = Formular.magicHurt(attacker, (GameCharacter) defender.elementAt(i), GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][1], isPower);
					break;
				case 2:
					hurt = Formular.magicCure((GameCharacter) defender.elementAt(i), GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][1]);
					break;
				case 3:
					hurt = Formular.magicPhyHurt(attacker, (GameCharacter) defender.elementAt(i), GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][1], isPower);
					break;
				case 99:
				case 100:
					hurt = ((GameCharacter) defender.elementAt(i)).maxHp;
					break;
				default:
					break;
				}
			} else {
                //道具使用
                if (curItem.m_i_hp > 0) {
                    // An item's amount comes from the first positive stat, checked in this order:
                    // hp, mp, then the four combat stats, agility and luck. For types 10, 11 and
                    // 13, hp and mp are percentages of the maximum, so m_i_hp 30 against maxHp 500
                    // gives 150.
                    switch (curItem.m_byt_type) {
                    case 10: case 11: case 13:
                        hurt = ((GameCharacter) defender.elementAt(i)).maxHp * curItem.m_i_hp / 100;
                        break;
                    default:
                        hurt = curItem.m_i_hp;
                        break;
                    }
                } else if (curItem.m_i_mp > 0) {
                    switch (curItem.m_byt_type) {
                    case 10: case 11: case 13:
                        hurt = ((GameCharacter) defender.elementAt(i)).maxMp * curItem.m_i_mp / 100;
                        break;
                    default:
                        hurt = curItem.m_i_mp;
                        break;
                    }
                } else if (curItem.m_s_phyAttack > 0) {
                    hurt = curItem.m_s_phyAttack;
                } else if (curItem.m_s_phyDefend > 0) {
                    hurt = curItem.m_s_phyDefend;
                } else if (curItem.m_s_magAttack > 0) {
                    hurt = curItem.m_s_magAttack;
                } else if (curItem.m_s_magDefend > 0) {
                    hurt = curItem.m_s_magDefend;
                } else if (curItem.m_s_agility > 0) {
                    hurt = curItem.m_s_agility;
                } else if (curItem.m_s_luck > 0) {
                    hurt = curItem.m_s_luck;
                }
			}
            //伤害按碰撞次数平分
            int frameCount = SpriteX.sprite.collideCount[curSkill.m_s_spxID2][1] + SpriteX.sprite.collideCount[curSkill.m_s_spxID2][0];
            // The total is split evenly across the collision frames of both sequences and rounded
            // down with a floor of 1. So 100 over 3 collisions gives 33 per hit, and 2 over 3
            // gives 1. A total of 0 or less becomes -1. With no collision frames the entry stays
            // 0.
            if (frameCount > 0) {
                if (hurt > 0) {
                    frameHurt[i] = hurt / frameCount;
                    frameHurt[i] = Math.max(frameHurt[i], 1);
                } else {
                    frameHurt[i] = -1;
                }
            }
		}
        // Without a first part, the second part starts at once. A sequence of length 0 counts as
        // already finished.
        if (curSkill.m_b_isStartFirst) {
            m_b_isFOver1 = SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID1, 1) == 0;
            m_b_isBOver1 = SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID1, 0) == 0;
            m_b_isStartSec = false;
        } else {
            m_b_isBOver1 = true;
            m_b_isFOver1 = true;
            m_b_isStartSec = true;
        }
        m_b_isFOver2 = SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID2, 1) == 0;
        m_b_isBOver2 = SpriteX.sprite.getSequenceLength(curSkill.m_s_spxID2, 0) == 0;
		// All four frame counters restart at 0, so each sub-skill plays its animations from the
		// first frame.
		m_i_frame2b = m_i_frame1b = m_i_frame2f = m_i_frame1f = 0;
		backRole1 = new Vector();
		frontRole1 = new Vector();
		backRole2 = new Vector();
		frontRole2 = new Vector();
		if (curSkill.m_b_isStartFirst) {
			found1Role();
		}
		found2Role();
	}

	/**
	 * Scans showVec, which is sorted by y, for the attacker's row. back is the first role with the
	 * attacker's y and front the last one before the y changes. The first part's single effect is
	 * drawn around those two.
	 */
	private void found1Role() {
		GameCharacter back = null;
		GameCharacter front = null;
		backRole1.removeAllElements();
		frontRole1.removeAllElements();
		boolean found = false;
		GameCharacter r;
		for (int i = 0; i < showVec.size(); i++) {
			r = (GameCharacter) showVec.elementAt(i);
			// found becomes true at the first role of the row and false once the row ends. The
			// check after the loop handles a row that runs to the end of showVec.
			if (!found) {
				if (r.m_s_fightPosY == attacker.m_s_fightPosY) {
					back = front = r;
					found = true;
				}
			} else {
				if (r.m_s_fightPosY != attacker.m_s_fightPosY) {
					found = false;
					backRole1.addElement(back);
					frontRole1.addElement(front);
					break;
				} else {
					front = r;
				}
			}
		}
		if (found) {
			backRole1.addElement(back);
			frontRole1.addElement(front);
		}
	}

	/**
	 * Repeats the row scan once for each defender, adding that row's back and front roles. draw()
	 * relies on these lists together with its row counter k.
	 */
	private void found2Role() {
		GameCharacter back = null;
		GameCharacter front = null;
		backRole2.removeAllElements();
		frontRole2.removeAllElements();
		boolean found = false;
		GameCharacter r;
		// found is reset for each defender, so the check after the loop sees only the last
		// defender's scan.
		for (int i = 0; i < defender.size(); i++) {
			found = false;
			for (int j = 0; j < showVec.size(); j++) {
				r = (GameCharacter) showVec.elementAt(j);
				if (!found) {
					if (r.m_s_fightPosY == ((GameCharacter) defender.elementAt(i)).m_s_fightPosY) {
						back = front = r;
						found = true;
					}
				} else {
					if (r.m_s_fightPosY != ((GameCharacter) defender.elementAt(i)).m_s_fightPosY) {
						found = false;
						backRole2.addElement(back);
						frontRole2.addElement(front);
					} else {
						front = r;
					}
				}
			}
		}
		if (found) {
			backRole2.addElement(back);
			frontRole2.addElement(front);
		}
	}

	/**
	 * Frees every role's fight sprite. It must run while heroes and enemy are still set.
	 */
	private void releaseCharacterSpx() {
		for (int i = 0; i < heroes.length; i++) {
			SpriteX.sprite.deleteResource(heroes[i].m_s_fSpxIndex);
		}
		for (int i = 0; i < enemy.length; i++) {
			SpriteX.sprite.deleteResource(enemy[i].m_s_fSpxIndex);
		}
	}

	/**
	 * Clears the per-battle state and the static drop data, so the next battle starts with no
	 * leftover drops, experience or money totals.
	 */
	private void releaseFightInfo() {
		curIndex = 0;
		curRole = null;
		curSkill = null;
		forcesVec.removeAllElements();
		showVec.removeAllElements();
		heroes = null;
		enemy = null;
		for (int i = 0; i < numVec.length; i++) {
			numVec[i] = null;
		}
		numVec = null;
		if (Monster.s_dropItem != null) {
			for (int i = 0; i < Monster.s_dropItem.length; i++) {
				Monster.s_dropItem[i] = null;
			}
			Monster.s_dropItem = null;
		}
		if (dropItems != null) {
			for (int i = 0; i < dropItems.length; i++) {
				dropItems[i] = null;
			}
			dropItems = null;
		}
        // Clearing s_vec_drop makes the next checkDropItem call start a new list.
        s_vec_drop = null;
		Monster.s_dropExpTotal = 0;
		Monster.s_dropMoneyTotal = 0;
	}

	/**
	 * Frees the battle's images, status sprites and per-battle data.
	 */
	public void release() {
		s_img_Bg = null;
		// The index lists name the entries of the shared image arrays that belong to the battle
		// screen.
		releaseResArray(s_img_fight, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 13});
		releaseResArray(s_img_com, new int[]{4, 5, 19, 20, 28, 33});
		// Character sprites are freed before releaseFightInfo, because that method sets heroes and
		// enemy to null.
		releaseCharacterSpx();
		SpriteX.sprite.deleteResource(GC.FIGHTFETTLE);
		releaseFightInfo();
	}

	/**
	 * curframeState's images are freed only when entering FIGHT_START, FIGHT_CHOOSETACTICS or
	 * FIGHT_SELTARGET. A trip from the skill list to a tip and back therefore keeps the list's
	 * images loaded, while leaving the dialog for FIGHT_START frees its portrait.
	 */
	public void disposeRes(byte curframeState, byte nextframeState) {
		switch (nextframeState) {
		case FIGHT_START:
		case FIGHT_CHOOSETACTICS:
		case FIGHT_SELTARGET:
			releaseRes(curframeState);
			break;
		default:
			break;
		}
		loadRes(nextframeState);
	}

	/**
	 * Frees what loadRes loaded for the same state. Leaving the dialog also deletes the portrait
	 * sprite and sets its index to -1.
	 */
	public void releaseRes(byte curframeState) {
		switch (curframeState) {
		case FIGHT_SEL_SKILL:
			releaseResArray(s_img_com, new int[]{11, 46, 47});
			break;
		case FIGHT_SEL_ITEM:
		case FIGHT_BUY:
			releaseResArray(s_img_com, new int[]{10, 32, 46});
			break;
		case FIGHT_DIALOG:
			dlgARGB = null;
			releaseResArray(s_img_com, new int[]{34, 53});
			SpriteX.sprite.deleteResource(m_dialog.m_s_dialogHeadIdx);
			m_dialog.m_s_dialogHeadIdx = -1;
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the images each menu or dialog state draws.
	 */
	public void loadRes(byte nextframeState) {
		switch (nextframeState) {
		case FIGHT_SEL_SKILL: {
			int[] idx = {11, 46, 47};
			loadResArray(s_img_com, idx, "n");
			break;
		}
		case FIGHT_SEL_ITEM:
		case FIGHT_BUY: {
			int[] idx = {10, 32, 46};
			loadResArray(s_img_com, idx, "n");
			break;
		}
		case FIGHT_DIALOG:
			// Builds a strip for the dialog background that is one screen wide and two font rows
			// plus 28 px tall. Every pixel is 0xcc000000, black with alpha 0xcc.
			dlgARGB = new int[GC.SCR_W * (GC.FTS[1][2] * 2 + 28)];
			for (int i = 0; i < dlgARGB.length; i++) {
				dlgARGB[i] = 0xcc000000;
			}
			int[] idx = {34, 53};
			loadResArray(s_img_com, idx, "n");
			// The portrait index is option[section][2] + GC.DLGHEADOFFSET. The text is then laid
			// out for the current sentence, and the reveal counter that engineDialog advances
			// starts at 0.
			loadDialogHead((short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + GC.DLGHEADOFFSET));
			//init result
			Tool.initPixCont(1);
			Tool.initPix(m_dialog.content[m_dialog.m_s_sectIdx][m_dialog.m_s_sentIdx], 1, GC.SCR_W - 64, GC.FTS[1][2] * 2, 0);
			//计数器
			Tool.initFNCont(1);
			Tool.initFactNum(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets every hero through backToSceneRelive, the stand state, frame 0, cleared fight
	 * statuses and the playable flag. It then lines the partners up on the controlled role and
	 * switches to the scene, in event mode when the scene has events waiting.
	 */
	private void backToScene() {
		for (int i = 0; i < heroes.length; i++) {
			if (!heroes[i].m_b_isAlive) {
				reBrushNeedActNum(true, heroes[i]);
			}
			heroes[i].backToSceneRelive();
			heroes[i].changeRoleState(GameCharacter.STATE_STAND, true);
			heroes[i].frameIndex = 0;
			heroes[i].initFightFet();
			setPlayable(true, heroes[i]);
		}
		//同伴位置与操控角色对齐
		for (int i = 0; i < selfRoleCount; i++) {
			// Each partner takes the controlled role's grid cell, pixel position and facing, so
			// the party reappears stacked on one spot.
			selfRole[partner[i]].setPos(selfRole[s_s_controlID].m_s_verIdx, selfRole[s_s_controlID].m_s_horIdx,
				selfRole[s_s_controlID].m_f_posX, selfRole[s_s_controlID].m_f_posY, selfRole[s_s_controlID].m_byt_direct);
		}
		if (s_View.m_pge_gameScene.eventArray != null) {
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameScene, GameScene.SCENE_EVENTING, true);
		} else {
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameScene, GameScene.SCENE_NORMAL, true);
		}
	}

	/**
	 * Sets each hero alive at 10% of max HP using integer division, so maxHp 95 gives 9, and
	 * restores full MP. It then has curRole play skill group GC.ZX[13] through the normal prepare,
	 * move and action path, with no MP cost taken here.
	 */
	public void allRelive() {
		m_s_useSG = GC.ZX[13];
		m_byt_skillIdx = 0;
		curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].m_b_isAlive = true;
			reBrushNeedActNum(true, heroes[i]);
			// Both dead and living heroes are restored the same way, and leftTeammate is set back
			// to the team size below.
			heroes[i].hp = heroes[i].maxHp * 10 / 100;
			heroes[i].mp = heroes[i].maxMp;
			heroes[i].setFightAction(GC.ACTION_WAIT);
		}
		// With this flag false, toSelRole does not count the revival action as a role's turn.
		m_b_isSelRole = false;
		if (heroes.length == 3) {
			curRole = heroes[1];
		} else {
			curRole = heroes[0];
		}
		leftTeammate = heroes.length;
		curRole.m_byt_tactics = GameCharacter.TACTICS_SKILL;
		swSelTarget();
		m_b_isHasSingle = false;
		assignState(fState, FIGHT_ACTIONPREPARE);
	}

	/**
	 * Has curRole play skill group GC.ZX[14] through the normal action path, with targets from
	 * swSelTarget and no MP cost taken here.
	 */
	public void allkill() {
		m_s_useSG = GC.ZX[14];
		m_byt_skillIdx = 0;
		curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
		curRole.m_byt_tactics = GameCharacter.TACTICS_SKILL;
		swSelTarget();
		m_b_isHasSingle = false;
		assignState(fState, FIGHT_ACTIONPREPARE);
	}

	//=====================================================
	private void engineStart() {
		// A pending dialog plays first and returns here. Otherwise, a living hero with status slot
		// 2 on sends the battle to FIGHT_STATUSEFFECT before anyone acts, and if none has it a
		// hero is picked.
		if (m_s_dialogIdx != -1 && m_byt_diaBinIdx != -1) {
			assignState(fState, FIGHT_DIALOG);
		} else {
			//我方是否有中毒状态
			boolean hasPoisoned = false;
			for (int i = 0; i < heroes.length; i++) {
				if (heroes[i].m_b_isAlive) {
					// Only slot 2 changes the result; the other slots are read but do not affect
					// it.
					for (int j = 0; j < heroes[i].fFet.length; j++) {
						if (heroes[i].fFet[j][0] != 0) {
							if (j == 2) {
								hasPoisoned = true;
							}
						}
					}
				}
			}
			if (hasPoisoned) {
				assignState(fState, FIGHT_STATUSEFFECT);
			} else {
				if (selRole(true)) {
					assignState(fState, FIGHT_CHANGETURN);
				} else {
					assignState(fState, FIGHT_SELROLE);
				}
			}
		}
	}

	/**
	 * On the enemy turn, the role chosen by selRole is marked played and goes straight to tactics.
	 * On our turn this state waits for selRolePPressed.
	 */
	private void engineSelRole() {
		if (!m_b_isOurTurn) {
			//选择功能
			curRole.m_b_isHadPlayed = true;
			assignState(fState, FIGHT_CHOOSETACTICS);
		}
	}

	/**
	 * Runs after changeTurn has switched sides. The new acting side is recounted into needActNum,
	 * leaves recovery and returns to the wait pose. Durations in slots 0 and 1 tick down, and
	 * m_s_upAtt or m_s_upDef resets when one runs out. Slot 2 only sets the flag here, because its
	 * count ticks in engineStatus.
	 */
	private void engineChangeTurn() {
		boolean hasPoisoned = false;
		GameCharacter[] junta;
		GameCharacter[] opJunta;
		//self
		if (m_b_isOurTurn) {
			junta = heroes;
			opJunta = enemy;
		} else {
			junta = enemy;
			opJunta = heroes;
		}
		for (int i = 0; i < junta.length; i++) {
			if (junta[i].m_b_isAlive) {
				if (junta[i].m_b_isCanPlay) {
					needActNum++;
				}
				junta[i].m_b_isRecovery = false;
				junta[i].setFightAction(GC.ACTION_WAIT);
				// Slot j of fFet holds an on flag at [0] and remaining turns at [1]. A slot with 2
				// turns left turns off after two turn starts of its own side.
				for (int j = 0; j < junta[i].fFet.length; j++) {
					if (junta[i].fFet[j][0] != 0) {
						switch (j) {
						case 2:
							hasPoisoned = true;
							break;
						case 0:
							junta[i].fFet[j][1]--;
							if (junta[i].fFet[j][1] == 0) {
								junta[i].fFet[j][0] = 0;
								junta[i].m_s_upAtt = 0;
							}
							break;
						case 1:
							junta[i].fFet[j][1]--;
							if (junta[i].fFet[j][1] == 0) {
								junta[i].fFet[j][0] = 0;
								junta[i].m_s_upDef = 0;
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}
		//opponent
		for (int i = 0; i < opJunta.length; i++) {
			// For the side whose turn just ended, slots 3 and 4 tick down here. When slot 4 runs
			// out, setPlayable makes the role able to act again.
			if (opJunta[i].m_b_isAlive) {
				for (int j = 0; j < opJunta[i].fFet.length; j++) {
					if (opJunta[i].fFet[j][0] != 0) {
						switch (j) {
						case 2:
							break;
						case 3:
							opJunta[i].fFet[j][1]--;
							if (opJunta[i].fFet[j][1] == 0) {
								opJunta[i].fFet[j][0] = 0;
							}
							break;
						case 4:
							opJunta[i].fFet[j][1]--;
							if (opJunta[i].fFet[j][1] == 0) {
								opJunta[i].fFet[j][0] = 0;
								setPlayable(true, opJunta[i]);
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}
		// If no role on the new side can act, selRole returns true and the turn passes straight
		// back to the other side.
		if (hasPoisoned) {
			assignState(fState, FIGHT_STATUSEFFECT);
		} else {
			if (selRole(true)) {
				assignState(fState, FIGHT_CHANGETURN);
			} else {
				assignState(fState, FIGHT_SELROLE);
			}
		}
	}

	/**
	 * Waits until every role hit by status damage has finished its hit animation and every numVec
	 * bucket is empty. It then ticks down slot 2's turns and counts new falls.
	 */
	private void engineStatus() {
		controlNum();
		boolean allOver = true;
		for (int i = 0; i < fettleDefender.size(); i++) {
			GameCharacter r = (GameCharacter) fettleDefender.elementAt(i);
			if (allOver && r.m_b_isActionOver) {
				allOver = true;
			} else {
				allOver = false;
			}
		}
		if (allOver) {
			for (int i = 0; i < numVec.length; i++) {
				if (allOver && numVec[i].size() == 0) {
					allOver = true;
				} else {
					allOver = false;
				}
			}
			if (allOver) {
				// m_b_isAlive is still true here for new falls, because FIGHT_FSDEATH clears it.
				// Each fall is therefore counted only once.
				boolean somedead = false;
				for (int i = 0; i < fettleDefender.size(); i++) {
					GameCharacter r = (GameCharacter) fettleDefender.elementAt(i);
					r.fFet[2][1]--;
					if (r.fFet[2][1] == 0) {
						r.fFet[2][0] = 0;
						r.m_i_fetHurt = 0;
					}
					if (r.hp <= 0 && r.m_b_isAlive) {
						somedead = true;
						if (r.characterType == GameCharacter.CHARACTER_ID_MONSTER) {
							leftEnemy--;
						} else {
							leftTeammate--;
						}
					}
				}
				if (somedead) {
					assignState(fState, FIGHT_FSDEATH);
				} else {
					if (selRole(true)) {
						assignState(fState, FIGHT_CHANGETURN);
					} else {
						assignState(fState, FIGHT_SELROLE);
					}
				}
			}
		}
	}

	/**
	 * Runs only on the enemy turn and picks the enemy's tactics with a weighted roll. sGInfo[i][1]
	 * are percentage weights, and the last entry joins the roll only at low HP.
	 */
	private void engineTactics() {
		if (!m_b_isOurTurn) {
			short skillIndex = -1;
			int len;
			int rand = Tool.getIRandom(1, 100);
			// Low HP means at most 10% of maxHp, or at most 1 when maxHp is 10 or less. So maxHp
			// 200 gives a limit of 20.
			if (curRole.hp <= (curRole.maxHp <= 10 ? 1 : curRole.maxHp / 10)) {
				len = curRole.sGInfo.length;
			} else {
				len = curRole.sGInfo.length - 1;
			}
			// The roll subtracts the weights of affordable groups in turn. With weights 40 and 30
			// and a roll of 55, 55 > 40 leaves 15, and 15 <= 30 picks the second group.
			for (int i = 0; i < len; i++) {
				// Groups the enemy cannot afford are skipped without subtracting their weight, and
				// chances left over fall through to the physical attack below.
				if (mSGUsable[i]) {
					if (rand <= curRole.sGInfo[i][1]) {
						curRole.m_byt_tactics = GameCharacter.TACTICS_SKILL;
						skillIndex = curRole.sGInfo[i][0];
						break;
					} else {
						rand -= curRole.sGInfo[i][1];
					}
				}
			}
			if (skillIndex == -1) {
				skillIndex = curRole.m_s_phySGID;
				curRole.m_byt_tactics = GameCharacter.TACTICS_PHYATT;
			}
			m_s_useSG = skillIndex;
			m_byt_skillIdx = 0;
			curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
			// Enemies pay MP here; heroes pay on target confirmation in selTargetPPressed.
			if (curRole.m_byt_tactics == GameCharacter.TACTICS_SKILL) {
				curRole.mp -= GC.SKILL_GROUP[m_s_useSG].m_s_costMp;
			}
			assignState(fState, FIGHT_SELTARGET);
		}
	}

	/**
	 * The enemy turn skips selection, because entering FIGHT_SELTARGET already ran swSelTarget.
	 */
	private void engineSelTarget() {
		if (!m_b_isOurTurn) {
			m_b_isHasSingle = false;
			assignState(fState, FIGHT_ACTIONPREPARE);
		}
	}

	/**
	 * Runs once per sub-skill to rebuild defender, roll critical and dodge, and start the walk.
	 */
	private void enginePrepare() {
		defender = null;
		defender = new Vector();
		// Items always act on the list chosen in FIGHT_SELTARGET, without critical or dodge rolls.
		if (attacker.m_byt_tactics == GameCharacter.TACTICS_ITEM) {
			isPower = false;
			isJook = null;
			defender = groupDefender;
			dispatchByStand(curSkill.m_byt_standby);
		} else {//战术
			// A sub-skill keeps the targets chosen for its group only when its type matches and
			// its scope matches. (target + 1) / 2 maps 0 to 0 and maps both 1 and 2 to 1, so the
			// two multi-target values count as one scope. Example: target2 2 with group target 1
			// gives 1 == 1, so groupDefender is reused.
			if (curSkill.m_byt_type == GC.SKILL_GROUP[m_s_useSG].m_byt_type && (curSkill.m_byt_target2 + 1) / 2 == (GC.SKILL_GROUP[m_s_useSG].m_byt_target + 1) / 2) {
				defender = groupDefender;
			} else {
				GameCharacter[] defTargets = defineDef(curSkill.m_byt_type == 0);
				// A sub-skill whose scope is not 0 hits every living role on its side. With scope
				// 0, a non-support skill hits one random living role, and a support skill (type 1)
				// targets the attacker.
				if (curSkill.m_byt_target2 != 0) {
					for (int idx = 0; idx < defTargets.length; idx++) {
						if (defTargets[idx].m_b_isAlive) {
							defender.addElement(defTargets[idx]);
						}
					}
				} else if (curSkill.m_byt_type != 1) {
					// The scan starts at a random slot and wraps, so the first living role from
					// there is hit.
					int skRand = Tool.getIRandom(0, defTargets.length - 1);
					for (int i = 0; i < defTargets.length; i++) {
						if (defTargets[(skRand + i) % defTargets.length].m_b_isAlive) {
							defender.addElement(defTargets[(skRand + i) % defTargets.length]);
							break;
						}
					}
				} else {
					defender.addElement(attacker);
				}
			}
			// Physical attacks roll a critical and skip the dodge rolls when it succeeds. Attack
			// skills roll only a critical, and support skills roll neither.
			if (attacker.m_byt_tactics == GameCharacter.TACTICS_PHYATT) {
				//普通攻击
				isPower = Formular.willPower(attacker);
				isJook = new boolean[defender.size()];
				if (!isPower) {
					for (int i = 0; i < isJook.length; i++) {
						isJook[i] = Formular.willDodge((GameCharacter) defender.elementAt(i));
					}
				}
			} else if (attacker.m_byt_tactics == GameCharacter.TACTICS_SKILL) {
				if (curSkill.m_byt_type == 0) {
					//战术攻击
					isPower = Formular.willPower(attacker);
					isJook = null;
				} else {
					//战术辅助
					isPower = false;
					isJook = null;
				}
			} else {
				isPower = false;
				isJook = null;
			}
			dispatchByStand(curSkill.m_byt_standby);
		}
	}

	/**
	 * Steps curRole toward the goal and sorts the draw order again. On arrival, pFS_f decides what
	 * follows: the action, the next role, or a check for the outcome after deaths. isRepaint is
	 * set on every tick.
	 */
	private void engineMove() {
		controlNum();
		boolean atGoal = false;
		if (curRole.fightMove(moveGoalX, moveGoalY)) {
			atGoal = true;
		}
		// Re-sorting every tick keeps a walking role drawn in the correct layer as its y changes.
		arrangedShow();
		if (atGoal) {
			switch (pFS_f) {
			case FIGHT_ACTIONPREPARE:
				assignState(fState, FIGHT_ACTION);
				break;
			case FIGHT_ACTIONEFFECT:
				curRole.setFightAction(GC.ACTION_WAIT);
				if(toSelRole()) {
					assignState(fState, FIGHT_CHANGETURN);
				} else {
					assignState(fState, FIGHT_SELROLE);
				}
				break;
			case FIGHT_DEATH:
				// Victory is checked before defeat, so a step that empties both sides counts as a
				// win.
				if (leftEnemy <= 0) {
					curRole.setFightAction(GC.ACTION_WAIT);
					assignState(fState, FIGHT_VICTORY);
				} else if (leftTeammate <= 0) {
					curRole.setFightAction(GC.ACTION_WAIT);
					assignState(fState, FIGHT_LOST);
				} else {
					curRole.setFightAction(GC.ACTION_WAIT);
					if (toSelRole()) {
						assignState(fState, FIGHT_CHANGETURN);
					} else {
						assignState(fState, FIGHT_SELROLE);
					}
				}
				break;
			default:
				break;
			}
		}
		isRepaint = true;
	}

	/**
	 * Moves to FIGHT_ACTIONEFFECT only when both parts of the animation, on both sides, have
	 * finished and the attacker's pose has wrapped.
	 */
	private void engineAction() {
		if (m_i_SECount == 0) {
			m_byt_ScreenEffect = 0;
		}
		controlNum();
		if (curSkill.m_b_isStartFirst) {
			controlFirst();
		}
		if (m_b_isStartSec) {
			controlSecond();
		}
		boolean allOver = true;
		if (m_b_isFOver1 && m_b_isFOver2 && m_b_isBOver1 && m_b_isBOver2 && attacker.m_b_isActionOver) {
			// Support skills do not wait for their targets, because controlSecond does not give
			// them a hit reaction.
			if (curSkill.m_byt_type != 1) {
				for (int i = 0; i < defender.size(); i++) {
					if (allOver && ((GameCharacter) defender.elementAt(i)).m_b_isActionOver) {
						allOver = true;
					} else {
						allOver = false;
					}
				}
			}
			// Only an item or the group's last sub-skill also waits for the flying numbers to
			// clear. Earlier sub-skills hand over while their numbers are still in flight.
			if (curRole.m_byt_tactics == GameCharacter.TACTICS_ITEM || m_byt_skillIdx == GC.SKILL_GROUP[m_s_useSG].m_byt_skillNum - 1) {
				for (int i = 0; i < numVec.length; i++) {
					if (allOver && numVec[i].size() == 0) {
						allOver = true;
					} else {
						allOver = false;
					}
				}
				if (!allOver) {
					return;
				}
			}
			if (allOver) {
				assignState(fState, FIGHT_ACTIONEFFECT);
			}
		}
	}

	/**
	 * fet 6 does nothing. One roll covers the whole vector: the roll is 0 to 99, so rate 30
	 * affects every target 30% of the time and none otherwise. Roles with m_b_immunity skip fet 4
	 * and 5.
	 */
	private void disposeFet(Vector vec, byte fet, byte rate, byte round, short baseValue) {
		if (fet != 6) {
			// Beyond setFightFet, fet 0 and 5 change whether the role can act, 1 and 2 set the
			// attack and defence bonus to baseValue, and 3 stores the per-turn damage that
			// FIGHT_STATUSEFFECT deals.
			if (rate > Tool.getIRandom(0, 99)) {
				for (int i = 0; i < vec.size(); i++) {
					GameCharacter man = (GameCharacter) vec.elementAt(i);
					if (!((fet == 5 || fet == 4) && man.m_b_immunity)) {
						man.setFightFet(fet, round);
						switch (fet) {
						case 0:
							setPlayable(true, man);
							break;
						case 1:
							man.m_s_upAtt = baseValue;
							break;
						case 2:
							man.m_s_upDef = baseValue;
							break;
						case 3:
							man.m_i_fetHurt = Formular.poisonHurt(baseValue, man);
							break;
						case 5:
							setPlayable(false, man);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Frees both animation sprites once each sub-skill ends.
	 */
	private void engineActEff() {
		SpriteX.sprite.deleteResource(curSkill.m_s_spxID1);
		SpriteX.sprite.deleteResource(curSkill.m_s_spxID2);
		curSkill = null;
		if (curRole.m_byt_tactics == GameCharacter.TACTICS_ITEM) {
			disposeFet(groupDefender, curItem.m_byt_state, curItem.m_byt_stateRate, curItem.m_byt_round, curItem.m_s_stateBase);
		} else {
			// A skill moves on to its group's next sub-skill and returns to FIGHT_ACTIONPREPARE.
			// The group's status effect is rolled only after the last sub-skill.
			m_byt_skillIdx += 1;
			if (m_byt_skillIdx < GC.SKILL_GROUP[m_s_useSG].m_byt_skillNum) {
				curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
				assignState(fState, FIGHT_ACTIONPREPARE);
				return;
			} else {
				disposeFet(groupDefender, GC.SKILL_GROUP[m_s_useSG].m_byt_state, GC.SKILL_GROUP[m_s_useSG].m_byt_stateRate, 
						GC.SKILL_GROUP[m_s_useSG].m_byt_round, GC.SKILL_GROUP[m_s_useSG].m_s_stateBase);
			}
		}
		// Any role at zero HP that is still flagged alive leads to FIGHT_DEATH. Otherwise the
		// attacker walks back to its origin, and engineMove then picks the next role.
		boolean somedead = false;
		for (int i = 0; i < showVec.size(); i++) {
			if (((GameCharacter) showVec.elementAt(i)).hp <= 0) {
				if (((GameCharacter) showVec.elementAt(i)).m_b_isAlive) {
					somedead = true;
				}
			}
		}
		if (somedead) {
			assignState(fState, FIGHT_DEATH);
		} else {
			moveGoalX = attacker.m_s_fOriginPosX;
			moveGoalY = attacker.m_s_fOriginPosY;
			assignState(fState, FIGHT_MOVE);
		}
	}

	private void engineDeath() {
		int i = 0;
		// The index advances only when no role is removed, so no element is skipped after a
		// removal.
		while (i < showVec.size()) {
			GameCharacter r = (GameCharacter) showVec.elementAt(i);
			if (m_i_frameDeath >= SpriteX.sprite.getSequenceLength(GC.DEATH, 0) && !r.m_b_isInBattle) {
				showVec.removeElement(r);
				forcesVec.removeElement(r);
			} else {
				i++;
			}
		}
		// The phase ends once every remaining role is in battle, which means every out-of-battle
		// role has already been removed.
		boolean allOver = true;
		for (i = 0; i < showVec.size(); i++) {
			GameCharacter r = (GameCharacter) showVec.elementAt(i);
			if (allOver && r.m_b_isInBattle) {
				allOver = true;
			} else {
				allOver = false;
			}
		}
		// curRole walks back to its origin with pFS_f set to FIGHT_DEATH, so engineMove decides
		// victory, defeat or the next role on arrival.
		if (allOver) {
			SpriteX.sprite.deleteResource(GC.DEATH);
			moveGoalX = curRole.m_s_fOriginPosX;
			moveGoalY = curRole.m_s_fOriginPosY;
			assignState(fState, FIGHT_MOVE);
		}
	}

	/**
	 * Performs the same removal as engineDeath, but deaths from status damage involve no walker,
	 * so the outcome is decided here directly.
	 */
	private void engineFSDeath() {
		int i = 0;
		while (i < showVec.size()) {
			GameCharacter r = (GameCharacter) showVec.elementAt(i);
			if (m_i_frameDeath >= SpriteX.sprite.getSequenceLength(GC.DEATH, 0) && !r.m_b_isInBattle) {
				showVec.removeElement(r);
				forcesVec.removeElement(r);
			} else {
				i++;
			}
		}
		boolean allOver = true;
		for (i = 0; i < showVec.size(); i++) {
			GameCharacter r = (GameCharacter) showVec.elementAt(i);
			if (allOver && r.m_b_isInBattle) {
				allOver = true;
			} else {
				allOver = false;
			}
		}
		if (allOver) {
			SpriteX.sprite.deleteResource(GC.DEATH);
			if (leftEnemy <= 0) {
				assignState(fState, FIGHT_VICTORY);
			} else {
				if (leftTeammate <= 0) {
					assignState(fState, FIGHT_LOST);
				} else {
					if (selRole(true)) {
						assignState(fState, FIGHT_CHANGETURN);
					} else {
						assignState(fState, FIGHT_SELROLE);
					}
				}
			}
		}
	}

	/**
	 * curIndex is the hero being rewarded. Each eligible hero receives the whole experience total,
	 * and on entry to FIGHT_GETEXP dead or capped heroes are skipped.
	 */
	private void engineGetEXP() {
		if (curIndex >= heroes.length) {
			backToScene();
		} else {
            // A positive Formular.upLevel result opens the level-up screens, and zero moves on to
            // the next hero. Past the last hero the battle returns to the scene.
            heroes[curIndex].m_i_curExp += Monster.s_dropExpTotal;
			m_i_addLevel = Formular.upLevel(heroes[curIndex]);
			if (m_i_addLevel > 0) {
				assignState(fState, FIGHT_LEVELUP);
			} else {
				curIndex++;
				if (curIndex >= heroes.length) {
					backToScene();
				} else {
					assignState(fState, FIGHT_GETEXP);
				}
			}
		}
	}

	/**
	 * Counts the level-up animation up to its length, and levelUpPPressed acts once it is full.
	 */
	private void engineLevelUp() {
		if (m_i_fLUMCount < fLUMMaxNum) {
			m_i_fLUMCount++;
		}
	}

	/**
	 * Only the timed defeat types count ticks here; type 0 waits for a tap.
	 */
	private void engineLost() {
		switch (m_s_lostType) {
		case 0:
			break;
		case 1:
			m_i_FrameTimer++;
			if (m_i_FrameTimer > 16) {
				m_i_FrameTimer = 0;
				backToScene();
			}
			break;
		case 2:
			m_i_FrameTimer++;
			break;
		default:
			break;
		}
	}

	/**
	 * Waits out the entry delay, then raises the revealed count by one per tick until it matches
	 * the total. dialogPPressed finishes the reveal or moves to the next page.
	 */
	private void engineDialog() {
		if (m_i_FrameTimer > 0) {
			m_i_FrameTimer--;
		} else {
			if (Tool.factNum[0][1] < Tool.factNum[0][0]) {
				Tool.factNum[0][1]++;
			}
		}
	}
	//=====================================================

	private void draw() {
		// Effect 7 shifts the whole frame by 4 px in a direction set by FPSTimer % 4. The end of
		// draw() applies the opposite shift, so the net offset is zero.
		if (m_byt_ScreenEffect == 7) {
			Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, GC.SCR_H, 0);
			if (s_View.FPSTimer % 4 == 0) {
				s_gph.translate(-4, -4);
			} else if (s_View.FPSTimer % 4 == 1) {
				s_gph.translate(4, 4);
			} else if (s_View.FPSTimer % 4 == 2) {
				s_gph.translate(4, -4);
			} else {
				s_gph.translate(-4, 4);
			}
		}
		// Drawing order is the background, then area back effects, then for each role in showVec
		// its back single effects, the role and its front single effects, and finally area front
		// effects and flying numbers.
		drawBackGround();
		if (fState == FIGHT_ACTION) {
			//add back efect (skill)
			drawAllbEff();
		}
		GameCharacter r;
		int k = 0;
		for (int i = 0; i < showVec.size(); i++) {
			r = (GameCharacter) showVec.elementAt(i);
			if (fState == FIGHT_ACTION) {
				//add back efect (role)
				drawSinglebEff(r, k);
			}
			//draw character and hp
			if (fState == FIGHT_DEATH || fState == FIGHT_FSDEATH) {
				// During the death states, roles out of battle are drawn as the death animation at
				// frame m_i_frameDeath instead of their own sprite.
				if (r.m_b_isInBattle) {
					r.frameIndex = SpriteX.sprite.drawSpriteX(r.m_s_fightPosX, r.m_s_fightPosY,
						r.m_s_fSpxIndex, r.actionIndex, r.frameIndex, r.characterType == GameCharacter.CHARACTER_ID_LA);
					drawSimpleHp(r);
				} else {
					SpriteX.sprite.drawSpriteX(r.m_s_fightPosX, r.m_s_fightPosY, GC.DEATH, 0, m_i_frameDeath, false);
				}
			} else {
				r.frameIndex = SpriteX.sprite.drawSpriteX(r.m_s_fightPosX, r.m_s_fightPosY,
					r.m_s_fSpxIndex, r.actionIndex, r.frameIndex, r.characterType == GameCharacter.CHARACTER_ID_LA);
			}
			//control action 1/2
			if (fState == FIGHT_STATUSEFFECT) {
				// A sprite's frameIndex returning to 0 marks the end of its animation. The role is
				// then marked done and put back to waiting, which is the signal engineStatus waits
				// for.
				if (fettleDefender.contains(r) && r.frameIndex == 0 && !r.m_b_isActionOver) {
					r.m_b_isActionOver = true;
					r.setFightAction(GC.ACTION_WAIT);
				}
			} else if (fState == FIGHT_ACTION) {
				if (defender.contains(r) && r.frameIndex == 0 && !r.m_b_isActionOver) {
					r.m_b_isActionOver = true;
					// Roles that chose recovery go back to the recovery pose instead of waiting.
					if (r.m_b_isRecovery) {
						r.setFightAction(GC.ACTION_RECOVERY);
					} else {
						r.setFightAction(GC.ACTION_WAIT);
					}
				}
				//draw front efect (role)
				drawSinglefEff(r, k);
				// k counts the defender rows passed. Once the front role of a row is drawn, the
				// next row's single effects use defender.elementAt(k). This needs defender in the
				// same top-to-bottom order as its rows in showVec.
				if (m_b_isStartSec) {
					if (!m_b_isBOver2 || !m_b_isFOver2) {
						if (curSkill.m_byt_target2 != 2) {
							if (frontRole2.contains(r)) {
								k++;
							}
						}
					}
				}
			}
			//fettleState
			if (fState != FIGHT_ACTION) {
				if (fState != FIGHT_DEATH && fState != FIGHT_FSDEATH) {
					drawSimpleHp(r);
				}
				for (int j = 0; j < r.fFet.length; j++) {
					if (r.fFet[j][0] == 1) {
						r.fFet[j][2] = (byte) SpriteX.sprite.drawSpriteX(r.m_s_fightPosX, r.m_s_fightPosY,
							GC.FIGHTFETTLE, j, r.fFet[j][2], r.characterType == GameCharacter.CHARACTER_ID_LA);
					}
				}
			}
			//arrow
			if (fState == FIGHT_SELROLE) {
				if (curRole == r && r.characterType == GameCharacter.CHARACTER_ID_LA) {
					drawArrow(r.m_s_fightPosX + (r.characterType == GameCharacter.CHARACTER_ID_MONSTER ? 35 : -60),
						r.m_s_fightPosY - 100, r.characterType == GameCharacter.CHARACTER_ID_MONSTER ? false : true);
				}
			} else if (fState == FIGHT_SELTARGET) {
				if (groupDefender.contains(r)) {
					drawArrow(r.m_s_fightPosX + (r.characterType == GameCharacter.CHARACTER_ID_MONSTER ? 35 : -60),
						r.m_s_fightPosY - 100, r.characterType == GameCharacter.CHARACTER_ID_MONSTER ? false : true);
				}
			}
		}
		//show target effect（效果）
		if (fState == FIGHT_ACTION) {
			// The attacker's pose wrap is detected here because the attacker may not be in
			// defender.
			if (attacker.frameIndex == 0 && !attacker.m_b_isActionOver) {
				attacker.m_b_isActionOver = true;
				attacker.setFightAction(GC.ACTION_WAIT);
			}
			//draw front efect (skill)
			drawAllfEff();
			//control action 2/2
			DigNum num;
			for (int j = 0; j < numVec.length; j++) {
				for (k = 0; k < numVec[j].size(); k++) {
					num = (DigNum) numVec[j].elementAt(k);
					drawFlyNum(num);
					num.frame++;
				}
			}
            // Counters advance after drawing and only while their part is unfinished. The control
            // methods compare them with the sequence lengths on the next tick.
            if (curSkill.m_b_isStartFirst) {
                if (!m_b_isFOver1) {
                    m_i_frame1f++;
                }
                if (!m_b_isBOver1) {
                    m_i_frame1b++;
                }
            }
			if (m_b_isStartSec) {
				if (!m_b_isFOver2) {
					m_i_frame2f++;
				}
				if (!m_b_isBOver2) {
					m_i_frame2b++;
				}
			}
		} else if (fState == FIGHT_MOVE || fState == FIGHT_STATUSEFFECT) {
			DigNum num;
			for (int j = 0; j < numVec.length; j++) {
				for (k = 0; k < numVec[j].size(); k++) {
					num = (DigNum) numVec[j].elementAt(k);
					drawFlyNum(num);
					num.frame++;
				}
			}
		} else if (fState == FIGHT_DEATH || fState == FIGHT_FSDEATH) {
			m_i_frameDeath++;
		}
		if (m_byt_ScreenEffect == 7) {
			if (s_View.FPSTimer % 4 == 0) {
				s_gph.translate(4, 4);
			} else if (s_View.FPSTimer % 4 == 1) {
				s_gph.translate(-4, -4);
			} else if (s_View.FPSTimer % 4 == 2) {
				s_gph.translate(-4, 4);
			} else {
				s_gph.translate(4, -4);
			}
		}
		// Lowered once per drawn frame and never below 0; engineAction clears the effect when it
		// reaches 0.
		m_i_SECount--;
		m_i_SECount = Math.max(0, m_i_SECount);
	}

	/**
	 * Draws an 18x3 black frame with a red fill 16 * hp / maxHp pixels wide, so hp 50 of 200 gives
	 * 4 px. The bar sits 15 px left for heroes and 3 px left for monsters.
	 */
	private void drawSimpleHp(GameCharacter r) {
		Tool.drawRect(s_gph, 0x000000, r.m_s_fightPosX + (r.characterType == GameCharacter.CHARACTER_ID_LA ? -15 : -3), r.m_s_fightPosY + 5, 18, 3, 0);
		Tool.drawRect(s_gph, 0xff0000, r.m_s_fightPosX + (r.characterType == GameCharacter.CHARACTER_ID_LA ? -14 : -2), r.m_s_fightPosY + 6, 16 * r.hp / r.maxHp, 1, 0);
	}

	/**
	 * Only area parts (target value 2) are drawn here, at the middle slot of a three-role side.
	 * The first part is on the attacker's side, and the second uses the same side test as
	 * dispatchByStand. Sprites are flipped on the enemy turn.
	 */
	private void drawAllbEff() {
		if (curSkill.m_b_isStartFirst) {
			if (!m_b_isBOver1 && curSkill.m_byt_target1 == 2) {
				SpriteX.sprite.drawSpriteX(
						m_b_isOurTurn ? POS_P[2][1][0] : POS_M[2][1][0],
						m_b_isOurTurn ? POS_P[2][1][1] : POS_M[2][1][1],
					curSkill.m_s_spxID1, 0, m_i_frame1b, !m_b_isOurTurn);
			}
		}
		if (m_b_isStartSec) {
			if (!m_b_isBOver2 && curSkill.m_byt_target2 == 2) {
				SpriteX.sprite.drawSpriteX((curSkill.m_byt_type == 0 ^ m_b_isOurTurn) ? POS_P[2][1][0] : POS_M[2][1][0],
						(curSkill.m_byt_type == 0 ^ m_b_isOurTurn) ? POS_P[2][1][1] : POS_M[2][1][1],
					curSkill.m_s_spxID2, 0, m_i_frame2b, !m_b_isOurTurn);
			}
		}
	}

	/**
	 * Draws the front sequences of the area parts at the same spots drawAllbEff uses.
	 */
	private void drawAllfEff() {
		if (curSkill.m_b_isStartFirst) {
			if (!m_b_isFOver1 && curSkill.m_byt_target1 == 2) {
				SpriteX.sprite.drawSpriteX(
						m_b_isOurTurn ? POS_P[2][1][0] : POS_M[2][1][0],
						m_b_isOurTurn ? POS_P[2][1][1] : POS_M[2][1][1],
					curSkill.m_s_spxID1, 1, m_i_frame1f, !m_b_isOurTurn);
			}
		}
		if (m_b_isStartSec) {
			if (!m_b_isFOver2 && curSkill.m_byt_target2 == 2) {
				SpriteX.sprite.drawSpriteX((curSkill.m_byt_type == 0 ^ m_b_isOurTurn) ? POS_P[2][1][0] : POS_M[2][1][0],
						(curSkill.m_byt_type == 0 ^ m_b_isOurTurn) ? POS_P[2][1][1] : POS_M[2][1][1],
					curSkill.m_s_spxID2, 1, m_i_frame2f, !m_b_isOurTurn);
			}
		}
	}

	/**
	 * Draws single or row effects behind a row. The first part is drawn at the attacker when r is
	 * its row's back role, and the second part at defender j when r is that defender row's back
	 * role.
	 */
	private void drawSinglebEff(GameCharacter r, int j) {
		if (backRole1.contains(r)) {
			if (curSkill.m_byt_target1 != 2) {
				if (curSkill.m_b_isStartFirst) {
					if (!m_b_isBOver1) {
						SpriteX.sprite.drawSpriteX(attacker.m_s_fightPosX, attacker.m_s_fightPosY,
							curSkill.m_s_spxID1, 0, m_i_frame1b, !m_b_isOurTurn);
					}
				}
			}
		}
		if (backRole2.contains(r)) {
			if (curSkill.m_byt_target2 != 2) {
				if (m_b_isStartSec) {
					if (!m_b_isBOver2) {
						SpriteX.sprite.drawSpriteX(((GameCharacter) defender.elementAt(j)).m_s_fightPosX,
							((GameCharacter) defender.elementAt(j)).m_s_fightPosY,
							curSkill.m_s_spxID2, 0, m_i_frame2b, !m_b_isOurTurn);
					}
				}
			}
		}
	}

	/**
	 * Draws the front sequences over a row, using the same row anchors and defender index as
	 * drawSinglebEff.
	 */
	private void drawSinglefEff(GameCharacter r, int j) {
		if (frontRole1.contains(r)) {
			if (!m_b_isFOver1) {
				if (curSkill.m_b_isStartFirst) {
					if (curSkill.m_byt_target1 != 2) {
						SpriteX.sprite.drawSpriteX(attacker.m_s_fightPosX, attacker.m_s_fightPosY,
							curSkill.m_s_spxID1, 1, m_i_frame1f, !m_b_isOurTurn);
					}
				}
			}
		}
		if (frontRole2.contains(r)) {
			if (curSkill.m_byt_target2 != 2) {
				if (m_b_isStartSec) {
					if (!m_b_isFOver2) {
						SpriteX.sprite.drawSpriteX(((GameCharacter) defender.elementAt(j)).m_s_fightPosX,
							((GameCharacter) defender.elementAt(j)).m_s_fightPosY,
							curSkill.m_s_spxID2, 1, m_i_frame2f, !m_b_isOurTurn);
					}
				}
			}
		}
	}

	/**
	 * Each flying number follows a path from its launch angle, speed and age t = frame. The image
	 * row switches to the second half from frame 5 on.
	 */
	private void drawFlyNum(DigNum num) {
		//飞出的数字，负值显示为闪避
		int t = num.frame;
		// Horizontal offset is speed * cos(arc) * t, since the *10 and /10 cancel apart from
		// casting. At arc π/2 it is 0.
		int offX = (int) (num.speed * (Math.cos(num.arc) * 10) * t / 10);
		// Vertical offset is -(10 * speed * sin(arc) * t - 5t² + 25t) / 10, a rise that gravity
		// bends back down. With speed 3, arc π/2 and t 4, that is -(120 - 80 + 100) / 10 = -14, or
		// 14 px up.
		int offY = (int) (-1 * (num.speed * (Math.sin(num.arc) * 10) * t - t * 5 * t + t * 25) / 10);
		if (num.value >= 0) {
			// The digit strip holds 11 cells: 0 to 9, plus cell 10, which is drawn to the left.
			// The number takes (n + 1) cells centred on x, pulled back inside the screen before
			// the offset is added.
			int n = Tool.getDigitCount(num.value);
			int imgIdx = num.color * 2 + 4;
			int dig = 1;
			int x, y, w, h, k;
			// A critical hit adds s_img_fight[8] 56 px above the feet, just over the digits.
			if (num.big) {
				x = num.x;
				w = s_img_fight[8].getWidth();
				h = s_img_fight[8].getHeight() / 2;
				if (x - w / 2 < 0) {
					x = w / 2;
				} else if (x + w / 2 > GC.SCR_W) {
					x = GC.SCR_W - w / 2;
				}
				x += offX;
				y = num.y - 56 - h + offY;
				Tool.drawImg(s_gph, s_img_fight[8], x - w / 2, y, w, h, 0, (t < 5 ? 0 : 1) * h);
			}
			x = num.x;
			w = s_img_fight[imgIdx].getWidth() / 11;
			h = s_img_fight[imgIdx].getHeight() / 2;
			// Clamping keeps the whole number inside the screen, using its (n + 1)-cell width.
			if (x - (n + 1) * w / 2 < 0) {
				x = (n + 1) * w / 2;
			} else if (x + (n + 1) * w / 2 > GC.SCR_W) {
				x = GC.SCR_W - (n + 1) * w / 2;
			}
			x += offX;
			y = num.y - 56 + offY;
			// Digits are drawn from least significant at the right end. For 123, the 3 goes in the
			// last cell, the 2 before it and the 1 before that.
			for (int i = 0; i < n; i++) {
				k = num.value / dig % 10;
				dig *= 10;
				Tool.drawImg(s_gph, s_img_fight[imgIdx], x + (n + 1) * w / 2 - (i + 1) * w, y, w, h, k * w, (t < 5 ? 0 : 1) * h);
			}
			Tool.drawImg(s_gph, s_img_fight[imgIdx], x - (n + 1) * w / 2, y, w, h, w * 10, (t < 5 ? 0 : 1) * h);
		} else {
			// Values below 0 draw the single image s_img_fight[3], clamped to the screen the same
			// way.
			int x, y, w, h;
			x = num.x;
			w = s_img_fight[3].getWidth();
			h = s_img_fight[3].getHeight() / 2;
			if (x - w / 2 < 0) {
				x = w / 2;
			} else if (x + w / 2 > GC.SCR_W) {
				 x = GC.SCR_W - w / 2;
			}
			x += offX;
			y = num.y - 56 + offY;
			Tool.drawImg(s_gph, s_img_fight[3], x - w / 2, y, w, h, 0, (t < 5 ? 0 : 1) * h);
		}
	}

	/**
	 * Clears the screen to black, then draws the background according to the screen effect.
	 */
	private void drawBackGround() {
		Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, GC.SCR_H, 0);
		// Effects 1 to 3 alternate each frame between the plain background and the solid colour
		// bgColor[effect - 1], so effect 2 uses bgColor[1].
		if (m_byt_ScreenEffect == 1 ||
				m_byt_ScreenEffect == 2 ||
				m_byt_ScreenEffect == 3) {
			if (s_View.FPSTimer % 2 == 0) {
				Tool.drawRect(s_gph, GC.bgColor[m_byt_ScreenEffect - 1], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			} else {
				Tool.drawImg(s_gph, s_img_Bg, 0, 0, s_img_Bg.getWidth(), s_img_Bg.getHeight(), 0, 0);
			}
		} else if (m_byt_ScreenEffect == 4) {
			// Effect 4 draws the background and, on odd frames, a 267x160 region of s_img_com[28]
			// in all four corners, mirrored or rotated to fit each one.
			Tool.drawImg(s_gph, s_img_Bg, 0, 0, s_img_Bg.getWidth(), s_img_Bg.getHeight(), 0, 0);
			if (s_View.FPSTimer % 2 == 1) {
				// The clip is reset to the full screen first, because drawArrow leaves a narrow
				// clip set.
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267,  160, 0, 0, 0, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267,  160, 2, GC.SCR_W - 267, 0, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267,  160, 1, 0, GC.SCR_H - 160, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267,  160, 3, GC.SCR_W - 267, GC.SCR_H - 160, 0);
			}
		} else {
			Tool.drawImg(s_gph, s_img_Bg, 0, 0, s_img_Bg.getWidth(), s_img_Bg.getHeight(), 0, 0);
		}
	}

	/**
	 * For a hero, one panel is drawn per hero, each in its own third of the screen width. For any
	 * other role, only that role's panel is drawn, in the first slot.
	 */
	private void drawFightInfoDown(GameCharacter someOne) {
		if (someOne.characterType == GameCharacter.CHARACTER_ID_LA) {
			for (int i = 0; i < heroes.length; i++) {
				Tool.drawImg(s_gph, s_img_fight[1], (GC.SCR_W / 3 - 158) / 2 + (GC.SCR_W / 3) * i, GC.SCR_H - 82, 107, 82, 0, 0);
				drawFightInfo((GC.SCR_W / 3 - 158) / 2 + (GC.SCR_W / 3) * i, GC.SCR_H - 82, heroes[i]);
			}
		} else {
			Tool.drawImg(s_gph, s_img_fight[1], (GC.SCR_W / 3 - 158) / 2, GC.SCR_H - 82, 107, 82, 0, 0);
			drawFightInfo((GC.SCR_W / 3 - 158) / 2, GC.SCR_H - 82, someOne);
		}
	}

	/**
	 * Draws the top bar with the role's name and its level number to the right.
	 */
	private void drawFightInfoUp(GameCharacter someone) {
		Tool.drawARGBFrame(s_gph, (GC.SCR_W - GC.FTS[1][0] * 5 - 66) / 2,
			0, GC.FTS[1][0] * 5 + 66, GC.FTS[1][2] + 10, 0x65fff6, 0xf6ff, 0xffffff, s_img_com[14], s_img_com[45]);
		drawName((GC.SCR_W - 54) / 2, GC.FTS[1][3] + 5, 1, 2, -1, 0, 0xffc501, someone);
		Tool.drawImg(s_gph, s_img_com[33], (GC.SCR_W + GC.FTS[1][0] * 5 - 34) / 2, (GC.FTS[1][2] - 3) / 2, 25, 13, 0, 0);
		Tool.drawNumStringR2L(s_gph, someone.m_byt_level, (GC.SCR_W + GC.FTS[1][0] * 5 + 20) / 2, (GC.FTS[1][2]) / 2, 0, s_img_com[19]);
	}

	/**
	 * Row 0 is HP and row 1 is MP, drawn 26 px apart, each with a bar and a value/maximum readout.
	 */
	private void drawHpMp(int x, int y, GameCharacter someone) {
		Tool.drawImg(s_gph, s_img_fight[7], x, y, 20, 45, 0, 0);
		for (int i = 0; i < 2; i++) {
			Tool.drawImg(s_gph, s_img_fight[5], x + 20, y + 4 + i * 26, 78, 14, 0, 28);
			Tool.drawBar(s_gph, x + 20, y + 4 + i * 26, i == 0 ? someone.hp : someone.mp, i == 0 ? someone.maxHp : someone.maxMp, s_img_fight[5], -1, -1, 78, 14, i);
			Tool.drawNumWithSymbol(s_gph, x + 21, y + i * 26, 0, s_img_com[19], s_img_com[5], 2, -1, 3, i == 0 ? someone.hp : someone.mp, i == 0 ? someone.maxHp : someone.maxMp);
		}
	}

	/**
	 * Monsters' HP and MP and their icons sit 30 px further right than heroes'.
	 */
	private void drawFightInfo(int x, int y, GameCharacter someone) {
		//头像、hp和mp、战斗状态图标
		drawHeadImg(x - 5, y - 21, someone, 0);
		drawHpMp((someone.characterType == GameCharacter.CHARACTER_ID_MONSTER ? 90 : 60) + x, y + 36, someone);
		int idx = 0;
		// Icons are packed 16 px apart for active statuses only. Each icon is the 14x13 cell of
		// s_img_fight[11] at the status slot's index.
		for (int i = 0; i < someone.fFet.length; i++) {
			if (someone.fFet[i][0] == 1) {
				Tool.drawImg(s_gph, s_img_fight[11], (someone.characterType == GameCharacter.CHARACTER_ID_MONSTER ? 110 : 80) + x + idx * 16, y + 18, 14, 13, i * 14, 0);
				idx++;
			}
		}
	}

	/**
	 * The highlight sits between the menu's base image and its overlay. Only the first pressed
	 * button is highlighted.
	 */
	private void drawFightMenu() {
		Tool.drawImg(s_gph, s_img_fight[12], (GC.SCR_W - 165) / 2, GC.SCR_H / 2 - 110, 165, 164, 0, 0);
		for (int i = 0; i < 6; i++) {
			// fMOffset gives each button's offset from the menu's top-left corner.
			if (button[2][4][0][i + 1][0]) {
				Tool.drawImg(s_gph, s_img_com[4], 
					((GC.SCR_W - 165) / 2) + fMOffset[i][0], (GC.SCR_H / 2 - 110) + fMOffset[i][1],
					43, 44, 0, 0);
				break;
			}
		}
		Tool.drawImg(s_gph, s_img_fight[13], (GC.SCR_W - 165) / 2, GC.SCR_H / 2 - 110, 165, 164, 0, 0);
	}

	/**
	 * Draws the skill list window with its scroll shaft, MP readout and back button.
	 */
	private void drawFSkillMenu(int x, int y, GameCharacter someone, short[] skCanUse) {
		Tool.drawNormalFrame(s_gph, 1, s_img_com[43], s_img_com[44],
			x, y, 242, 264, -1, -1, -1, -1, -1);
		Tool.drawRoundRect(s_gph, 0x593f2c, x + 3, y + 15, 236, 234, 8, 8);
		Tool.drawImg(s_gph, s_img_com[47], x + 3, y + 15, 236, 15, 0, 0);
		Tool.drawNormalFrame(s_gph, 0, s_img_com[0], null,
			x + 5, y + 157, 232, 76, 0x593f2c, 0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		Tool.drawNormalFrame(s_gph, 0, null, null,
			x + 61, y - 14, 120, 26, 0x145d64, 0x593f2c, 0x593f2c, 0x593f2c, 0xa58252);
		Tool.drawImg(s_gph, s_img_com[46], x + 85, y - 11, 72, 20, 0, 260);
		drawShaft(x + 209, y + 34, 26, 120, Tool.maxNumY,
			Tool.oneScreenNumY, mSId, s_img_com[12], new boolean[]{
			button[2][5][0][1][0], button[2][5][0][2][0]});
		//显示技能队列
		if (skCanUse != null) {
			// The description box appears only after a row has been highlighted; mId_y is -1 until
			// then.
			drawOGForSk(x + 3, y + 30, mSId, button[2][5][1], someone.sGInfo, skCanUse, 1);
			//显示解说
			if (mId_y != -1) {
				Tool.drawStrs(x + 25, y + 162 + Tool.roller[0][0], 192, 66, 0, 1, 0,
						-1, 0, 0xfffed2, new int[]{x + 25, y + 162, 192, 66}, -1, true);
			}
		}
		Tool.drawImg(s_gph, s_img_com[33], x + 8, y + 234, 25, 13, 0, 39);
		Tool.drawNumWithSymbol(s_gph, x + 35, y + 236, 0, s_img_com[19], s_img_com[5], 2, -1, 3, someone.mp, someone.maxMp);
		drawYON(GC.SCR_W - 85, 0, 1, button[2][5][0][0][0], true);
	}

	/**
	 * Draws the item or shop grid, its scroll shaft, the money readout and the back button.
	 */
	private void drawFightItem(int x, int y) {
		Tool.drawNormalFrame(s_gph, 1, s_img_com[43], s_img_com[44],
			x, y, 312, 198, -1, -1, -1, -1, -1);
		Tool.drawRoundRect(s_gph, 0x593f2c, x + 3, y + 14, 276, 170, 8, 8);
		Tool.drawNormalFrame(s_gph, 0, null, null,
			x + 96, y - 14, 120, 26, 0x145d64, 0x593f2c, 0x593f2c, 0x593f2c, 0xa58252);
		Tool.drawImg(s_gph, s_img_com[46], x + 120, y - 11, 72, 20, 0, 220);
		drawShaft(x + 283, y + 14, 26, 170, Tool.maxNumY,
			Tool.oneScreenNumY, mSId, s_img_com[12], new boolean[]{
			button[2][6][0][1][0], button[2][6][0][2][0]});
		drawGGForIt(x + 3, y + 14, mId_y, mId_x, mSId, button[2][6][1], s_vec_curPocket, 1, true, true);
		drawMOA(x + 18, y + 166, 0, LeadingActor.money);
		drawYON(GC.SCR_W - 85, 0, 1, button[2][6][0][0][0], true);
	}

	/**
	 * moveOffset, indexed by FPSTimer / 4 % 4, makes the arrow bob sideways in a four-step cycle
	 * that changes every 4 frames.
	 */
	private void drawArrow(int x, int y, boolean isHor) {
		if (!isHor) {
			s_gph.setClip(moveOffset[(s_View.FPSTimer / 4) % 4] + x, y, s_img_fight[2].getWidth(), s_img_fight[2].getHeight());
			s_gph.drawImage(s_img_fight[2], moveOffset[(s_View.FPSTimer / 4) % 4] + x, y, 0);
		} else {
			s_gph.setClip(moveOffset[(s_View.FPSTimer / 4) % 4] + x, y, s_img_fight[2].getWidth(), s_img_fight[2].getHeight());
			s_gph.drawRegion(s_img_fight[2], 0, 0, s_img_fight[2].getWidth(), s_img_fight[2].getHeight(), 2, x + moveOffset[(s_View.FPSTimer / 4) % 4], y, 0);
		}
	}

    /**
     * Drops with the same ID merge into the first Item object kept, counted in m_byt_dropNum.
     */
    private void checkDropItem(Item dropItem) {
        boolean newItem = true;

        // A drop whose ID is new is stored as-is, with m_byt_dropNum set to 1. A repeat only
        // raises the count on the Item already stored.
        if(s_vec_drop == null) {
            s_vec_drop = new Vector();
            dropItem.m_byt_dropNum = 1;
            s_vec_drop.addElement(dropItem);
        } else {
            s_enu_drop = s_vec_drop.elements();
            while(s_enu_drop.hasMoreElements()) {
                s_Item_tempItem = (Item)s_enu_drop.nextElement();
                if(dropItem.m_s_ID == s_Item_tempItem.m_s_ID) {
                    newItem = false;
                    s_Item_tempItem.m_byt_dropNum ++;
                    break;
                }
            }
            if(newItem) {
                dropItem.m_byt_dropNum = 1;
                s_vec_drop.addElement(dropItem);
            }
        }

        s_Item_tempItem = null;
    }

    /**
     * Copies s_vec_drop into a new array in insertion order. Nothing changes when no drop has been
     * recorded.
     */
    private void transferItem() {
        int i = 0;
        if(s_vec_drop != null) {
            dropItems = new Item[s_vec_drop.size()];
            s_enu_drop = s_vec_drop.elements();
            while(s_enu_drop.hasMoreElements()) {
                dropItems[i] = (Item)s_enu_drop.nextElement();
                i++;
            }
        }
    }

    //=====================================================
	//Action
	public void onPointerPressed(int p_x, int p_y) {
		// All taps are ignored during the enemy turn, as are taps in states not listed here.
		if (m_b_isOurTurn) {
			switch (fState) {
			case FIGHT_SELROLE:
				selRolePPressed(p_x, p_y);
				break;
			case FIGHT_CHOOSETACTICS:
				menuPPressed(p_x, p_y);
				break;
			case FIGHT_SEL_SKILL:
				skillPPressed(p_x, p_y);
				break;
			case FIGHT_SEL_ITEM:
				itemPPressed(p_x, p_y);
				break;
			case FIGHT_BUY:
				buyPPressed(p_x, p_y);
				break;
			case FIGHT_BUYCONFIRM:
				buyConfirmPPressed(p_x, p_y);
				break;
			case FIGHT_ACTIONTIP:
				actionTipPPressed(p_x, p_y);
				break;
			case FIGHT_SELTARGET:
				selTargetPPressed(p_x, p_y);
				break;
			case FIGHT_VICTORY:
				victoryPPressed(p_x, p_y);
				break;
			case FIGHT_LEVELUP:
				levelUpPPressed(p_x, p_y);
				break;
			case FIGHT_RESULT:
				resultPPressed(p_x, p_y);
				break;
			case FIGHT_LOST:
				lostPPressed(p_x, p_y);
				break;
			case FIGHT_DIALOG:
				dialogPPressed(p_x, p_y);
				break;
			}
		}
	}

	/**
	 * Each hero's hit box is 30x90, standing on that hero's POS_P point.
	 */
	private void selRolePPressed(int x, int y) {
		for (byte i = 0; i < heroes.length; i++) {
			// With one hero, any tap on it confirms. With more, a tap on another eligible hero
			// makes it current, and a second tap on the current hero confirms.
			if (pointerPressedItem(x, y, POS_P[heroes.length - 1][i][0] - 15, POS_P[heroes.length - 1][i][1] - 90, 30, 90)) {
				if (heroes.length == 1) {
					curRole.m_b_isHadPlayed = true;
					assignState(fState, FIGHT_CHOOSETACTICS);
				} else {
					if (curRole != heroes[i] && heroes[i].m_b_isAlive && heroes[i].m_b_isCanPlay && !heroes[i].m_b_isHadPlayed) {
						curRole = heroes[i];
					} else if (curRole == heroes[i]) {
						curRole.m_b_isHadPlayed = true;
						assignState(fState, FIGHT_CHOOSETACTICS);
					}
				}
				break;
			}
		}
	}

	/**
	 * Checks the top-right back button, then the first five of the six menu positions.
	 */
	private void menuPPressed(int x, int y) {
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[]{0, 0}, null, null);
		}
		for (int i = 0; i < 5; i++) {
			if (pointerPressedItem(x, y, 
					((GC.SCR_W - 165) / 2) + fMOffset[i][0],
					(GC.SCR_H / 2 - 110) + fMOffset[i][1], 43, 44)) {
				// While status slot 3 is on, buttons 0 and 1 are blocked. delayIY keeps the button
				// index, which menuDelayWork uses as the tactics value.
				if (curRole.fFet[3][0] != 1 || i >= 2) {
					pressButton(new int[]{0, i + 1}, null, null);
					delayIY = i;
				}
				break;
			}
		}
	}

	/**
	 * Returns to the state stored by the tip's entry, or leaves the battle when pFS_f is -128.
	 */
	private void actionTipPPressed(int x, int y) {
		if (pFS_f == -128) {
			backToScene();
		} else {
			assignState(fState, pFS_f);
		}
	}

	/**
	 * The scroll arrows also set isLastWork and lWInfo. skillLastWork keeps scrolling while the
	 * pointer stays on an arrow and clears the flag once it leaves.
	 */
	private void skillPPressed(int x, int y) {
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[]{0, 0}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 242) / 2) + 209, (GC.SCR_H - 264) / 2 + 38, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 0x08;
			lWInfo[1] = 0x04;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 242) / 2) + 209, (GC.SCR_H - 264) / 2 + 127, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 0x08;
			lWInfo[1] = 0x04;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 2}, null, null);
		}
		// A press on the shaft starts a drag, and skillPDragged measures from draggedY.
		if (skCanUse != null) {
			if (pointerPressedItem(x, y, ((GC.SCR_W - 242) / 2) + 209, (GC.SCR_H - 264) / 2 + 64, 27, 63)) {
				isDragged[0] = true;
				draggedY = y;
			}
		}
		if (skCanUse != null) {
			// The tapped row on screen plus the scroll offset mSId gives the skill index. Rows
			// past skCanUse are ignored.
			int result = pointerPressedMenu(x, y, ((GC.SCR_W - 242) / 2) + 3, (GC.SCR_H - 264) / 2 + 30 + Tool.opOffsetY,
					204, Math.max(29, GC.FTS[1][2] + 4) * Tool.oneScreenNumY,
					Tool.oneScreenNumY, true);
			if (result >= 0 && result < skCanUse.length) {
				pressButton(new int[]{1, mSId + result}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][FIGHT_SEL_SKILL][1].length - 1)});
				delayIY = mSId + result;
			}
		}
	}

	/**
	 * Behaves like skillPPressed, but for the item grid.
	 */
	private void itemPPressed(int x, int y) {
		if (pointerPressedItem(x, y,GC.SCR_W - 85,0, 58, 50)) {
			pressButton(new int[]{0, 0}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 0x08;
			lWInfo[1] = 0x04;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 0x08;
			lWInfo[1] = 0x04;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 2}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 44, 27, 113)) {
			isDragged[0] = true;
			draggedY = y;
		}
		// A tapped cell maps to a pocket index of (row + mSId) * columns + column.
		int[] result = pointerPressedGrid(x, y, ((GC.SCR_W - 312) / 2) + 4, (GC.SCR_H - 198) / 2 + 21, 273, 144,
				Tool.oneScreenNumY, Tool.oneScreenNumX);
		if (result != null) {
			pressButton(new int[]{1, (mSId + result[1]) * Tool.oneScreenNumX + result[0]}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][FIGHT_SEL_ITEM][1].length - 1)});
			delayIY = mSId + result[1];
			delayIX = result[0];
		}
	}

	/**
	 * Uses the same grid layout as itemPPressed, with the buttons of the FIGHT_BUY row.
	 */
	private void buyPPressed(int x, int y) {
		if (pointerPressedItem(x, y, GC.SCR_W - 85,0, 58, 50)) {
			pressButton(new int[]{0, 0}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 0x08;
			lWInfo[1] = 0x04;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 0x08;
			lWInfo[1] = 0x04;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 2}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 44, 27, 113)) {
			isDragged[0] = true;
			draggedY = y;
		}
		int[] result = pointerPressedGrid(x, y, ((GC.SCR_W - 312) / 2) + 4, (GC.SCR_H - 198) / 2 + 21, 273, 144,
				Tool.oneScreenNumY, Tool.oneScreenNumX);
		if (result != null) {
			pressButton(new int[]{1, (mSId + result[1]) * Tool.oneScreenNumX + result[0]}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][FIGHT_BUY][1].length - 1)});
			delayIY = mSId + result[1];
			delayIX = result[0];
		}
	}

	/**
	 * The minus button is at x + 36 and the plus button at x + 98. The count stays within 1 to 99,
	 * and the total is recomputed, so price 40 at count 3 gives 120.
	 */
	private void buyConfirmPPressed(int x, int y) {
		if (pointerPressedItem(x, y, ((GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2) + 36, 
				(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14)) {
			if(s_byt_bStotalNum > 1) {
				s_byt_bStotalNum --;
			}
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
			lWInfo[0] = 0x04;
			lWInfo[1] = 0x01;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2) + 98, 
				(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14)) {
			if(s_byt_bStotalNum < 99) {
				s_byt_bStotalNum ++;
			}
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
			lWInfo[0] = 0x04;
			lWInfo[1] = 0x01;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 0}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2) + 14, 
				(GC.SCR_H + GC.FTS[1][2] * 4 + 66) / 2 - 42, 54, 37)) {
			pressButton(new int[]{0, 2}, null, null);
		}
		if (pointerPressedItem(x, y, ((GC.SCR_W + GC.FTS[1][0] * 7 + 82) / 2) - 68, 
				(GC.SCR_H + GC.FTS[1][2] * 4 + 66) / 2 - 42, 54, 37)) {
			pressButton(new int[]{0, 3}, null, null);
		}
	}

	/**
	 * Uses the same side and scope rules as swSelTarget. With scope 1, a tap on any slot confirms
	 * the whole group. With a single target, a tap on another eligible role moves the target
	 * there, and a tap on the current target confirms. A side of one confirms on the first tap.
	 * Skill MP is paid on confirmation.
	 */
	private void selTargetPPressed(int x, int y) {
		int type;
		int target;
		if (curRole.m_byt_tactics == GameCharacter.TACTICS_ITEM) {
			type = curItem.m_byt_useType;
			target = curItem.m_byt_usetarget;
		} else {
			type = GC.SKILL_GROUP[m_s_useSG].m_byt_type;
			target = GC.SKILL_GROUP[m_s_useSG].m_byt_target;
		}
		GameCharacter[] tr = defineDef(type == 0);
		short[][][] pos;
		// Hit boxes come from POS_P when the side is heroes and from POS_M otherwise, indexed by
		// that side's size.
		if (tr[0].characterType == GameCharacter.CHARACTER_ID_LA) {
			pos = GameFight.POS_P;
		} else {
			pos = GameFight.POS_M;
		}
		if (pointerPressedItem(x, y, GC.SCR_W - 85,0, 58, 50)) {
			pressButton(new int[]{0, 0}, null, null);
		} else {
			if (target == 1) {
				for (byte i = 0; i < tr.length; i++) {
					if (pointerPressedItem(x, y, pos[tr.length - 1][i][0] - 15, pos[tr.length - 1][i][1] - 90, 30, 90)) {
						switch (curRole.m_byt_tactics) {
						case GameCharacter.TACTICS_PHYATT:
							m_b_isHasSingle = false;
							assignState(fState, FIGHT_ACTIONPREPARE);
							break;
						case GameCharacter.TACTICS_SKILL:
							attacker.mp -= GC.SKILL_GROUP[m_s_useSG].m_s_costMp;
							m_b_isHasSingle = false;
							assignState(fState, FIGHT_ACTIONPREPARE);
							break;
						case GameCharacter.TACTICS_ITEM:
							m_b_isHasSingle = false;
							assignState(fState, FIGHT_ACTIONPREPARE);
							break;
						}
					}
				}
			} else {
				for (byte i = 0; i < tr.length; i++) {
					if (pointerPressedItem(x, y, pos[tr.length - 1][i][0] - 15, pos[tr.length - 1][i][1] - 90, 30, 90)) {
						if (tr.length == 1) {
							switch (curRole.m_byt_tactics) {
							case GameCharacter.TACTICS_PHYATT:
								m_b_isHasSingle = false;
								assignState(fState, FIGHT_ACTIONPREPARE);
								break;
							case GameCharacter.TACTICS_SKILL:
								attacker.mp -= GC.SKILL_GROUP[m_s_useSG].m_s_costMp;
								m_b_isHasSingle = false;
								assignState(fState, FIGHT_ACTIONPREPARE);
								break;
							case GameCharacter.TACTICS_ITEM:
								m_b_isHasSingle = false;
								assignState(fState, FIGHT_ACTIONPREPARE);
								break;
							}
						} else {
							// groupDefender holds exactly one role for a single target, so element
							// 0 is the current target.
							GameCharacter c = (GameCharacter) groupDefender.elementAt(0);
                            if(c != tr[i] && (tr[i].m_b_isAlive || (attacker.m_byt_tactics == GameCharacter.TACTICS_ITEM && curItem.m_byt_type == 13))) {
                                groupDefender.removeAllElements();
                                groupDefender.addElement(tr[i]);
                            } else if(c == tr[i]) {
                                switch (curRole.m_byt_tactics) {
                                case GameCharacter.TACTICS_PHYATT:
                                    m_b_isHasSingle = false;
                                    assignState(fState, FIGHT_ACTIONPREPARE);
                                    break;
                                case GameCharacter.TACTICS_SKILL:
                                    attacker.mp -= GC.SKILL_GROUP[m_s_useSG].m_s_costMp;
                                    m_b_isHasSingle = false;
                                    assignState(fState, FIGHT_ACTIONPREPARE);
                                    break;
                                case GameCharacter.TACTICS_ITEM:
                                    m_b_isHasSingle = false;
                                    assignState(fState, FIGHT_ACTIONPREPARE);
                                    break;
                                }
                            }
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Type 0 resets the scene data and opens the main menu. Type 2 revives the party once its
	 * timer passes 17, and type 1 ignores taps.
	 */
	private void lostPPressed(int x, int y) {
		switch (m_s_lostType) {
		case 0:
			s_View.m_pge_gameScene.initData();
			s_View.m_pge_gameScene.initDataForOver();
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gamePage, GamePage.PAGES_MAIN_MENU, true);
			break;
		case 1:
			break;
		case 2:
			if (m_i_FrameTimer > 17) {
				m_i_FrameTimer = 0;
				allRelive();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A tap on the victory tip opens the result screen, which grants drops and money on entry.
	 */
	private void victoryPPressed(int x, int y) {
		assignState(fState, FIGHT_RESULT);
	}

	/**
	 * Experience starts at hero 0; entering FIGHT_GETEXP skips ineligible heroes.
	 */
	private void resultPPressed(int x, int y) {
		curIndex = 0;
		assignState(fState, FIGHT_GETEXP);
	}

	/**
	 * A tap before the animation ends jumps to its end. After that, another level is shown while
	 * m_i_addLevel stays positive and the hero is below GC.ZX[22]; otherwise the next hero is
	 * handled.
	 */
	private void levelUpPPressed(int x, int y) {
		if (m_i_fLUMCount >= fLUMMaxNum) {
			m_i_addLevel--;
			if (m_i_addLevel > 0 && heroes[curIndex].m_byt_level < GC.ZX[22]) {
				assignState(fState, FIGHT_LEVELUP);
			} else {
				curIndex++;
				if (curIndex >= heroes.length) {
					backToScene();
				} else {
					assignState(fState, FIGHT_GETEXP);
				}
			}
		} else {
			m_i_fLUMCount = fLUMMaxNum;
		}
	}

	/**
	 * The first tap reveals the whole page. The next one moves on by drawRowNum rows, then to the
	 * next sentence, then to the next section with a new portrait. After the final sentence the
	 * dialog is released and the battle returns to FIGHT_START.
	 */
	private void dialogPPressed(int x, int y) {
		if (m_i_FrameTimer <= 0) {
			if (Tool.factNum[0][1] != Tool.factNum[0][0]) {
				Tool.factNum[0][1] = Tool.factNum[0][0];
			} else {
				Tool.rowIdx[0] += Tool.drawRowNum[0];
				Tool.factNum[0][1] = 0;
				if (Tool.rowIdx[0] >= Tool.result[0].length) {
					if (m_dialog.m_s_sentIdx >= m_dialog.content[m_dialog.m_s_sectIdx].length - 1) {
						if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1) {
							m_dialog.releaseDialog();
							Tool.result = null;
							assignState(fState, FIGHT_START);
							return;
						} else {
							m_dialog.m_s_sectIdx++;
							m_dialog.m_s_sentIdx = 0;
							loadDialogHead((short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + GC.DLGHEADOFFSET));
						}
					} else {
						m_dialog.m_s_sentIdx++;
					}
					Tool.initPix(m_dialog.content[m_dialog.m_s_sectIdx][m_dialog.m_s_sentIdx], 1, GC.SCR_W - 64, GC.FTS[1][2] * 2, 0);
				}
				Tool.initFactNum(0);
			}
		}
	}

	/**
	 * Release handlers act only on our turn, and most of them just release the pressed button.
	 */
	public void onPointerReleased(int x, int y) {
		if (m_b_isOurTurn) {
			switch (fState) {
			case FIGHT_CHOOSETACTICS:
				menuPReleased();
				break;
			case FIGHT_SEL_SKILL:
				skillPReleased();
				break;
			case FIGHT_SEL_ITEM:
				itemPReleased();
				break;
			case FIGHT_BUY:
				buyPReleased();
				break;
			case FIGHT_BUYCONFIRM:
				buyConfirmPReleased();
				break;
			case FIGHT_SELTARGET:
				selTargetPReleased();
				break;
			default:
				break;
			}
		}
	}

	private void menuPReleased() {
		releaseButton(false);
	}

	/**
	 * btId[0] 0 marks the back and scroll buttons, and 1 marks list rows, which are released with
	 * true.
	 */
	private void skillPReleased() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
				releaseButton(false);
			} else if (btId[1] >= 1 && btId[1] <= 2) {
				releaseButton(false);
			}
		} else if (btId[0] == 1) {
			releaseButton(true);
		}
	}

	private void itemPReleased() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
				releaseButton(false);
			} else if (btId[1] >= 1 && btId[1] <= 2) {
				releaseButton(false);
			}
		} else if (btId[0] == 1) {
			releaseButton(true);
		}
	}

	private void buyPReleased() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
				releaseButton(false);
			} else if (btId[1] >= 1 && btId[1] <= 2) {
				releaseButton(false);
			}
		} else if (btId[0] == 1) {
			releaseButton(true);
		}
	}

	private void buyConfirmPReleased() {
		releaseButton(false);
	}

	private void selTargetPReleased() {
		releaseButton(false);
	}

	/**
	 * Dragging scrolls the skill list, the item grid or the shop grid, and only on our turn.
	 */
	public void onPointerDragged(int x, int y) {
		if (m_b_isOurTurn) {
			switch (fState) {
			case FIGHT_SEL_SKILL:
				skillPDragged(x, y);
				break;
			case FIGHT_SEL_ITEM:
				itemPDragged(x, y);
				break;
			case FIGHT_BUY:
				buyPDragged(x, y);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One row of scrolling needs 63 / maxNumY pixels of drag. With maxNumY 7 that is 9 px, so a 20
	 * px drag scrolls 2 rows. Upward drags pass -1 and downward drags -2.
	 */
	private void skillPDragged(int x, int y) {
		if (isDragged[0] && pointerPressedItem(x, y, ((GC.SCR_W - 242) / 2) + 182, (GC.SCR_H - 264) / 2 + 64, 81, 63)) {
			if ((Math.abs(y - draggedY) != 0) && (Math.abs(y - draggedY) >= 63 / Tool.maxNumY)) {
				menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY) / (63 / Tool.maxNumY));
				draggedY = y;
			}
		}
	}

	private void itemPDragged(int x, int y) {
		if (isDragged[0] && pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 256, (GC.SCR_H - 198) / 2 + 44, 81, 113)) {
			if ((Math.abs(y - draggedY) != 0) && (Math.abs(y - draggedY) >= 113 / Tool.maxNumY)) {
				menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY) / (113 / Tool.maxNumY));
				draggedY = y;
			}
		}
	}

	private void buyPDragged(int x, int y) {
		if (isDragged[0] && pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 256, (GC.SCR_H - 198) / 2 + 44, 81, 113)) {
			if ((Math.abs(y - draggedY) != 0) && (Math.abs(y - draggedY) >= 113 / Tool.maxNumY)) {
				menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY) / (113 / Tool.maxNumY));
				draggedY = y;
			}
		}
	}

	/**
	 * Runs the action of the pressed button from btId, delayIY and delayIX, which the press
	 * handlers recorded.
	 */
	public void delayWork() {
		if (m_b_isOurTurn) {
			switch (fState) {
			case FIGHT_CHOOSETACTICS:
				menuDelayWork();
				break;
			case FIGHT_SEL_SKILL:
				skillDelayWork();
				break;
			case FIGHT_SEL_ITEM:
				itemDelayWork();
				break;
			case FIGHT_BUY:
				buyDelayWork();
				break;
			case FIGHT_BUYCONFIRM:
				buyConfirmDelayWork();
				break;
			case FIGHT_SELTARGET:
				selTargetDelayWork();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Button 0 puts curRole back among the unplayed roles and returns to role choice. Buttons 1 to
	 * 6 use delayIY as the tactics value.
	 */
	private void menuDelayWork() {
		if (btId[1] == 0) {
			curRole.m_b_isHadPlayed = false;
			assignState(fState, FIGHT_SELROLE);
		} else if (btId[1] >= 1 && btId[1] <= 6) {
			curRole.m_byt_tactics = (byte) delayIY;
			switch (curRole.m_byt_tactics) {
			case GameCharacter.TACTICS_PHYATT:
				m_s_useSG = curRole.m_s_phySGID;
				m_byt_skillIdx = 0;
				curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
				assignState(fState, FIGHT_SELTARGET);
				break;
			case GameCharacter.TACTICS_SKILL:
				assignState(fState, FIGHT_SEL_SKILL);
				break;
			// Recovery uses up the role's action at once, with no target or animation phase.
			case GameCharacter.TACTICS_RECOVERY:
				curRole.m_b_isRecovery = true;
				curRole.setFightAction(GC.ACTION_RECOVERY);
				if (toSelRole()) {
					assignState(fState, FIGHT_CHANGETURN);
				} else {
					assignState(fState, FIGHT_SELROLE);
				}
				break;
			case GameCharacter.TACTICS_ITEM:
				assignState(fState, FIGHT_SEL_ITEM);
				break;
			case GameCharacter.TACTICS_SHOP:
				assignState(fState, FIGHT_BUY);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The first tap on a row highlights it and loads its description; a second tap confirms.
	 * skCanUse maps the row to an index in sGInfo.
	 */
	private void skillDelayWork() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
				assignState(fState, FIGHT_CHOOSETACTICS);
			}
		} else if (btId[0] == 1) {
			if (delayIY != mId_y) {
				mId_y = (short) delayIY;
				Tool.initPix(s_i_ui[3][curRole.sGInfo[skCanUse[mId_y]][0]], 1, 192, 66, 0);
			} else {
				// When MP is short, the tip returns to this list, because FIGHT_ACTIONTIP stores
				// FIGHT_SEL_SKILL as the state to return to.
				if (curRole.mp < GC.SKILL_GROUP[curRole.sGInfo[skCanUse[mId_y]][0]].m_s_costMp) {//蓝不足，提示
					assignState(fState, FIGHT_ACTIONTIP);
				} else {
					m_s_useSG = curRole.sGInfo[skCanUse[mId_y]][0];
					m_byt_skillIdx = 0;
					curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
					assignState(fState, FIGHT_SELTARGET);
				}
			}
		}
	}

	/**
	 * The first tap selects a cell, which sets curItem to null if the cell lies past the end of
	 * the pocket. A second tap on the same cell uses the item.
	 */
	private void itemDelayWork() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
				assignState(fState, FIGHT_CHOOSETACTICS);
			}
		} else if (btId[0] == 1) {
			if (delayIY == mId_y && delayIX == mId_x) {
                if (curItem != null) {
                    if (curRole.m_byt_level < curItem.m_byt_level) {
                        assignState(fState, FIGHT_ACTIONTIP);
                    } else {
                        // Type 14 plays skill group GC.ZX[12], type 19 goes straight to the tip,
                        // and every other type plays GC.ZX[11].
                        switch (curItem.m_byt_type) {
                        case 14:
                            m_s_useSG = GC.ZX[12];
                            m_byt_skillIdx = 0;
                            curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
                            assignState(fState, FIGHT_SELTARGET);
                            break;
                        case 19:
                            assignState(fState, FIGHT_ACTIONTIP);
                            break;
                        default:
                            m_s_useSG = GC.ZX[11];
                            m_byt_skillIdx = 0;
                            curSkill = GC.SKILL[GC.SKILL_GROUP[m_s_useSG].sKInfo[m_byt_skillIdx][0]];
                            assignState(fState, FIGHT_SELTARGET);
                            break;
                        }
                    }
                }
			} else {
                mId_y = (short) delayIY;
                mId_x = (short) delayIX;
				if (mId_y * Tool.oneScreenNumX + mId_x < s_vec_curPocket.size()) {
                	curItem = (Item) s_vec_curPocket.elementAt(mId_y * Tool.oneScreenNumX + mId_x);
                    Tool.initRoll(0, s_i_ui[6][curItem.m_s_ID], null, 1, 0, GC.FTS[1][0] * 7);
                } else {
                    curItem = null;
                }
			}
		}
	}

	/**
	 * Like itemDelayWork, but a second tap opens the quantity confirmation.
	 */
	private void buyDelayWork() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
				assignState(fState, FIGHT_CHOOSETACTICS);
			}
		} else if (btId[0] == 1) {
			if (delayIY == mId_y && delayIX == mId_x) {
                if (curItem != null) {
                    assignState(fState, FIGHT_BUYCONFIRM);
                }
			} else {
                mId_y = (short) delayIY;
				mId_x = (short) delayIX;
				if (mId_y * Tool.oneScreenNumX + mId_x < s_vec_curPocket.size()) {
                	curItem = (Item) s_vec_curPocket.elementAt(mId_y * Tool.oneScreenNumX + mId_x);
                	Tool.initRoll(0, s_i_ui[6][curItem.m_s_ID], null, 1, 0, GC.FTS[1][0] * 7);
                } else {
                    curItem = null;
                }
			}
		}
	}

	/**
	 * Button 2 goes to the tip, whose entry pays and adds the items. Button 3 cancels back to the
	 * shop.
	 */
	private void buyConfirmDelayWork() {
		switch (btId[1]) {
		case 2:
			assignState(fState, FIGHT_ACTIONTIP);
			break;
		case 3:
			assignState(fState, FIGHT_BUY);
			break;
		default:
			break;
		}
	}

	/**
	 * The back button returns to the menu the chosen tactic came from.
	 */
	private void selTargetDelayWork() {
		if (btId[1] == 0) {
			switch (curRole.m_byt_tactics) {
			case GameCharacter.TACTICS_PHYATT:
				assignState(fState, FIGHT_CHOOSETACTICS);
				break;
			case GameCharacter.TACTICS_SKILL:
				assignState(fState, FIGHT_SEL_SKILL);
				break;
			case GameCharacter.TACTICS_ITEM:
				assignState(fState, FIGHT_SEL_ITEM);
				break;
			}
		}
	}

	/**
	 * Called while isLastWork is set, so that a held scroll or quantity button keeps acting.
	 */
	public void lastWork(int x, int y) {
		if (m_b_isOurTurn) {
			switch (fState) {
			case FIGHT_SEL_SKILL:
				skillLastWork(x, y);
				break;
			case FIGHT_SEL_ITEM:
				itemLastWork(x, y);
				break;
			case FIGHT_BUY:
				buyLastWork(x, y);
				break;
			case FIGHT_BUYCONFIRM:
				buyConfirmLastWork(x, y);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Scrolls again while the pointer stays on an arrow. Otherwise it clears isLastWork and
	 * releases the button.
	 */
	private void skillLastWork(int x, int y) {
		if (pointerPressedItem(x, y, ((GC.SCR_W - 242) / 2) + 209, (GC.SCR_H - 264) / 2 + 38, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
		} else if (pointerPressedItem(x, y, ((GC.SCR_W - 242) / 2) + 209, (GC.SCR_H - 264) / 2 + 127, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
		} else {
			isLastWork = false;
			releaseButton(false);
		}
	}

	private void itemLastWork(int x, int y) {
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
		} else if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
		} else {
			isLastWork = false;
			releaseButton(false);
		}
	}

	private void buyLastWork(int x, int y) {
		if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
		} else if (pointerPressedItem(x, y, ((GC.SCR_W - 312) / 2) + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
		} else {
			isLastWork = false;
			releaseButton(false);
		}
	}

	/**
	 * Keeps changing the quantity while the pointer stays on plus or minus, within 1 to 99, and
	 * recomputes the total each time.
	 */
	private void buyConfirmLastWork(int x, int y) {
		if (pointerPressedItem(x, y, ((GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2) + 36, 
				(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14)) {
			if (s_byt_bStotalNum > 1) {
				s_byt_bStotalNum --;
			}
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
		} else if (pointerPressedItem(x, y, ((GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2) + 98, 
				(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14)) {
			if (s_byt_bStotalNum < 99) {
				s_byt_bStotalNum ++;
			}
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
		} else {
			isLastWork = false;
			releaseButton(false);
		}
	}
}
