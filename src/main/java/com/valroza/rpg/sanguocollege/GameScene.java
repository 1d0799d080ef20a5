/*
 * Runs the field-map part of the game as a state machine over fState, whose values are the SCENE_
 * constants. control advances the current state each frame, show draws the map and then that
 * state's overlay, and the pointer handlers send touches to per-state methods whose follow-up runs
 * later in delayWork. checkMission and checkCloser move a closing mission into SCENE_MISSION.
 * There disposeMission steps through phases 0 to 4 and calls eventPrepare to read an event group
 * from a /bin/event file. That group then runs in SCENE_EVENTING through disposeEvent, eventRun
 * and doEvent, which can open dialog, fade, shop or menu states that later return there.
 */
package com.valroza.rpg.sanguocollege;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Members used here but not declared in this file, such as fState, sType, button, btId, selfRole,
 * partner, changeState and pressButton, come from GameFrameBase or its ancestors. This class
 * supplies the per-state handlers that its dispatch methods call.
 */
public class GameScene extends GameFrameBase {
	/*快捷键使用计数*/
	public int m_i_hotkeyTimer;
	/*是否向上减少快捷键槽*/
	public boolean m_b_isHKUp;
	// 已打开的任务表
	/** The ids of all the missions you opened or being opened*/
	public Vector openedMissionList = new Vector();//已开启任务列表
	/**
	 * Each constant is one value of fState or pFS_s1, numbered 0 to 78 from SCENE_NORMAL. show,
	 * control, onPointerPressed, onPointerReleased, onPointerDragged, delayWork, lastWork and
	 * disposeRes all switch on them. Every value must stay distinct, and a new state needs a case
	 * in each dispatcher where it should act.
	 */
	public static final byte SCENE_NORMAL = 0, SCENE_MISSION = SCENE_NORMAL
			+ 1, SCENE_SWITCH = SCENE_NORMAL + 2, SCENE_EVENTING = SCENE_NORMAL + 3,
			SCENE_DIALOG = SCENE_NORMAL + 4, SCENE_TIP = SCENE_NORMAL + 5,
			SCENE_BLACKBG = SCENE_NORMAL + 6, SCENE_CROSSING = SCENE_NORMAL + 7,
			SCENE_SCREENCOVER = SCENE_NORMAL + 8, SCENE_GAMEOVER = SCENE_NORMAL + 9,
			SCENE_BUY = SCENE_NORMAL + 10, SCENE_BUYCONFIRM = SCENE_NORMAL + 11,
			SCENE_MONEYNOTENOUGH = SCENE_NORMAL + 12, SCENE_BUYSUC = SCENE_NORMAL + 13,
			SCENE_INLAY = SCENE_NORMAL + 14, SCENE_CHOOSEITEMTOINLAY = SCENE_NORMAL + 15,
			SCENE_CHOOSESTONETOINLAY = SCENE_NORMAL + 16, SCENE_INLAYFAIL = SCENE_NORMAL + 17,
			SCENE_INLAYCONFIRM = SCENE_NORMAL + 18, SCENE_NOMONEY_INSERT = SCENE_NORMAL + 19,
			SCENE_INLAYSUCCESS = SCENE_NORMAL + 20, SCENE_ADVANCE = SCENE_NORMAL + 21,
			SCENE_CANNOTADV = SCENE_NORMAL + 22, SCENE_ADVCONFIRM = SCENE_NORMAL + 23,
			SCENE_AVNOTENOUGH = SCENE_NORMAL + 24, SCENE_ADVSUCCESS = SCENE_NORMAL + 25,
			SCENE_IOMINFO = SCENE_NORMAL + 26, SCENE_MINIMAP = SCENE_NORMAL + 27,
			SCENE_CANNOTMINIMAP = SCENE_NORMAL + 28, SCENE_MISSTIP = SCENE_NORMAL + 29,
			SCENE_CANNOTFLY = SCENE_NORMAL + 30, SCENE_SMSTORE = SCENE_NORMAL + 31,
			SCENE_VIEW_SOMEONESTATE = SCENE_NORMAL + 32,
			SCENE_NOSUIT = SCENE_NORMAL + 33, SCENE_CANNOTUSEEQC = SCENE_NORMAL + 34,
			SCENE_SS_OPTION = SCENE_NORMAL + 35, // Some One State Option
			SCENE_EQRCONFIRM = SCENE_NORMAL + 36,
			SCENE_EQUIPMENT_CHANGE = SCENE_NORMAL + 37,
			SCENE_CANNOTUSEEQCLVL = SCENE_NORMAL + 38,
			SCENE_EQCCONFIRM = SCENE_NORMAL + 39,
			SCENE_VIEW_ITEM = SCENE_NORMAL + 40,
			SCENE_IT_OPTION = SCENE_NORMAL + 41,
			SCENE_CANNOTSELL = SCENE_NORMAL + 42,
			SCENE_SELLCONFIRM = SCENE_NORMAL + 43,
			SCENE_SELLSUC = SCENE_NORMAL + 44, SCENE_CANNOTUSENOW = SCENE_NORMAL + 45,
			SCENE_ONLYFIGHT_ITEM = SCENE_NORMAL + 46,
			SCENE_CP_EIT = SCENE_NORMAL + 47,
			SCENE_EPWRONG_EIT = SCENE_NORMAL + 48,
			SCENE_ELWRONG_EIT = SCENE_NORMAL + 49,
			SCENE_ECONFIRM_EIT = SCENE_NORMAL + 50,
			SCENE_CP_UIT = SCENE_NORMAL + 51,
			SCENE_CANNOTUSELVL = SCENE_NORMAL + 52,
			SCENE_CANNOTUSECON = SCENE_NORMAL + 53,
			SCENE_ANE_ITEM = SCENE_NORMAL + 54,
			SCENE_USM_CONFIRM = SCENE_NORMAL + 55,
			SCENE_AU_ITEM = SCENE_NORMAL + 56,
			SCENE_UM_COURSE = SCENE_NORMAL + 57,
			SCENE_CANNOTUSE_BAM = SCENE_NORMAL + 58,
			// BAM : battle active mission
			SCENE_CANNOTUSE_CL = SCENE_NORMAL + 59,
			// CL : coursed legend
			SCENE_CANNOTUSE_WL = SCENE_NORMAL + 60,
			SCENE_STUDYSUCCESS = SCENE_NORMAL + 61,
			SCENE_VIEW_SKILL = SCENE_NORMAL + 62,
			SCENE_MPNOTENOUGH_SKILL = SCENE_NORMAL + 63,
			SCENE_CP_SKILL = SCENE_NORMAL + 64, SCENE_USK_COURSE = SCENE_NORMAL + 65,
			SCENE_CANNOTTOSS = SCENE_NORMAL + 66,
			SCENE_CANNOTFLYTOSS = SCENE_NORMAL + 67,
			SCENE_CANNOTFLYINSS = SCENE_NORMAL + 68,
			SCENE_TASK = SCENE_NORMAL + 69,
			SCENE_SAVE = SCENE_NORMAL + 70,
			SCENE_SAVEBESTROW = SCENE_NORMAL + 71,
			SCENE_SAVING = SCENE_NORMAL + 72,
			SCENE_SAVESUCCESS = SCENE_NORMAL + 73,
			SCENE_LOAD = SCENE_NORMAL + 74,
			SCENE_LOADCONFIRM = SCENE_NORMAL + 75,
			SCENE_HELP = SCENE_NORMAL + 76,
			SCENE_SET = SCENE_NORMAL + 77, SCENE_TOPAGE = SCENE_NORMAL + 78;

	/**
	 * Set by itemDelayWork when a grid item is tapped a second time: 0 when the equipment tab
	 * (itTpIdx 0) is open, otherwise 1. itOptionDelayWork branches on it when the first option is
	 * chosen, and show passes it to drawItOption.
	 */
	public static byte s_byt_opType;

	// s_byt_menuIdx1: 系统设置选针选项
	// s_byt_menuIdx2: 下一级菜单选项索引
	public static byte s_byt_menuIdx1, s_byt_menuIdx2, s_byt_menuIdx;
	/*==================训练、装备界面相关变量===============*/
	// curManIdx1: S_SE界面下
	/**
	 * curManIdx1 is static, so the value is shared by every GameScene and survives screen
	 * changes. cPSkillPReleased reads it to pick the partner.
	 */
	public static byte curManIdx1, curManIdx2, curEqIdx;
	// if attach scene request to draw the transparent rect,please set this array
	// properly
	public static int[] drawArray;

	// 连续触发事件个数
	//当前执行合并事件的长度
	public static byte s_byt_eventUnionSize;

	/**
	 * Set by eventRun once s_s_eventIndex has passed the last entry of eventArray. In the same
	 * call disposeEvent sees it, calls initData (which clears it again) and leaves SCENE_EVENTING.
	 */
	public static boolean s_b_eventOver;//当前这组事件是否结束
	/**
	 * Maps a slot position on the state screen to the role's slot number: position i uses slot
	 * curEqPos[i], so position 3 uses slot 0 and position 5 uses slot 5. someOneStateDelayWork
	 * treats slot numbers below 5 as equipment and 5 as the item slot, and someOneStatePPressed
	 * looks up EqOffset by these slot numbers.
	 */
	public static int curEqPos[] = { 1, 2, 3, 0, 4, 5 };

	/**
	 * While true, drawGameCharacter paints a bar of height m_s_sCLength at the top and at the
	 * bottom of the screen. Event type 27 can set it at once, engineScreenCover sets it after its
	 * timer, and initDataForOver clears it.
	 */
	public boolean m_b_isShowSC;

	// 当前所在场景
	//地图关键信息保存
	// 场景
	public static Scene s_currentScene;
	// 当前NPC指针
	public static GameNPC s_currentNPC;// 当前触发事件的NPC

	public static final byte MISSION_CLOSED_EVENT = 0, MISSION_SWITCH = 1,
			MISSION_OPEN = 2, MISSION_OPENED_EVENT = 3, MISSION_CLOSE = 4;

	// Branch mission
	public short[] branchMission;
	/**
	 * Direction of the bar animation run by engineScreenCover. True counts m_byt_sCTimer up from 0
	 * and turns the bars on when it reaches 10. False turns them off at once and counts the timer
	 * down from 11.
	 */
	public boolean m_b_sCFlag;
	/**
	 * True fades in by counting m_byt_fadeTimer up from 0; false fades out by counting it down
	 * from its start value to 0. Event type 29 sets it from param[0] == 0.
	 */
	public boolean m_b_fadeIO;
	/**
	 * Frame counter of the fade. Types 1 and 3 run from 0 up to 35 or from 36 down to 0, and types
	 * 2 and 4 from 0 up to 20 or from 21 down to 0; engineScreenCover ends the fade at the end
	 * value.
	 */
	public byte m_byt_fadeTimer;
	/**
	 * Fade style 1 to 4 chosen by event type 29, where a 0 in the event is replaced by
	 * Tool.getIRandom(1, 4). Only these four values have cases in engineScreenCover and in the
	 * timer setup of doEvent.
	 */
	public byte m_byt_fadeType;
	/**
	 * Row of the current mission's open list whose after-event disposeMission runs in phase 3.
	 * disposeOpen writes it for each row it opens, so with several rows it ends on the last one
	 * handled; phase 3 resets it to 0.
	 */
	public byte m_byt_mIOL;// 任务开启列表的当前行
	/**
	 * Height in pixels of each bar drawn while m_b_isShowSC is true, computed by event type 27 as
	 * GC.SCR_H / param[2]. A screen 320 pixels high with param[2] of 8 gives bars 40 pixels high.
	 */
	public short m_s_sCLength;
	/**
	 * Frame counter for the bar animation in engineScreenCover: 0 to 10 while showing, 11 down to
	 * 0 while hiding.
	 */
	public byte m_byt_sCTimer;
	// 是否可以跳
	//当前事件是否可忽略
	public static boolean s_b_isCanSkip;
	// 是否一连串的事件触发
	//当前事件是否是合并事件
	public static boolean s_b_isEventUnion;
	// 是否跳过事件
	//当前事件是否被忽略
	public static boolean s_b_isSkiping;
	/**
	 * Becomes true in engineGameOver once m_i_FrameTimer passes its threshold. Until then
	 * overPPressed ignores touches on the game-over screen, and it sets this back to false when it
	 * leaves that screen.
	 */
	private boolean m_b_isDrawOver;
	/**
	 * Result of disposeOpen in phase 1 or 2 of disposeMission: true when an open-list row names
	 * the mission itself. disposeClose then keeps the mission open and only drops the pickup
	 * index, and phase 4 sets this back to false.
	 */
	boolean m_b_isRepoint;
	/**
	 * Raw bytes of one event group. searchEvent fills it and loadEvent parses it; the finally
	 * block in loadEvent sets it back to null, so the buffer is held only while a group loads.
	 */
	public byte[] m_byt_event;
	/**
	 * Frame counter shared by engineSaving and engineSaveSuccess. Each pre-increments it and acts
	 * once it passes 21, so each screen lasts 22 frames, and each sets it to 0 before moving on.
	 */
	public byte saveTime;

	// 可进阶的选项
	public short[] canAdvance;
	/**
	 * One row per mission id. loadMiniMap reads column 0 as a region index into the minimap sprite
	 * body and skips negative values; gotoMissionDialog uses column 1 as the dialog index and
	 * column 2 as the /bin/dialog file number.
	 */
	public short[][] missionHint;//任务提示数据{地图位置索引,对话索引,对话文件索引}
	/**
	 * Indexed by NPC id (s_currentNPC.m_s_ID). Each entry tells doDoor, doNDoor and checkCloser
	 * whether that NPC carries a mission (getMissionID() >= 0) or an event id and event file.
	 * Mission code rewrites entries through setMissionID and setEvent.
	 */
	public static ArrayList[] s_arrayList = new ArrayList[GC.ZX[7]];
	// one int per started group of 31 lists
	public static int[] s_validAL = new int[GC.ZX[7] / 31 + (GC.ZX[7] % 31 == 0 ? 0 : 1)];
	//事件
	public GameEvent[] eventArray;
	// 任务通用数据
	public GameMission[] missionArray;//任务
	/*-------------------------保存部分场景信息---------------------------*/
	public float lastScNPCInfo[][];//记录离开时上个场景NPC位置
	/**
	 * Mission being handled in SCENE_MISSION, or -1 when none. checkCloser sets it when a mission
	 * closes and phase 4 of disposeMission resets it. show, initMS and switchPPressed index
	 * missionArray with it, so it must be a valid id while SCENE_SWITCH is shown.
	 */
	public static short s_s_curMissionID = -1;

	//拉动坐标
	public int m_i_pullOffx;
	/**
	 * Together with m_i_pullOffx, the pan of the minimap. loadMiniMap sets both to 0, and the
	 * arrow buttons in miniMapPPressed and miniMapLastWork move them 5 pixels per step within the
	 * m_i_pull bounds.
	 */
	public int m_i_pullOffy;
	//拉动允许范围
	public int m_i_pullLeft;
	/**
	 * The four pan bounds come from the minimap sprite's attack box minus the centring offsets
	 * computed in loadMiniMap. Left and top are lower limits and right and bottom are upper limits
	 * for the pan offsets.
	 */
	public int m_i_pullRight;
	public int m_i_pullTop;
	public int m_i_pullBottom;
	//小地图坐标
	public int m_i_mapOffx;
	/**
	 * With m_i_mapOffx, shifts the minimap so the current floor's region is centred: each is the
	 * negative of the region's left or top edge plus half its width or height.
	 */
	public int m_i_mapOffy;
	//人物位置
	public int m_i_manOffx;
	/**
	 * With m_i_manOffx, the controlled role's marker on the minimap relative to the region centre;
	 * loadMiniMap computes both proportionally to the role's position on the map.
	 */
	public int m_i_manOffy;
	/**
	 * Each element is an int[6] of {item, left, top, right, bottom, missionID} in pixels.
	 * addMission adds one for every closer row of type 1, and disposeClose removes the element
	 * chosen by m_i_mapItemVecIdx.
	 */
	public Vector mapItemVector = new Vector();//地图物件向量
	/**
	 * Index into mapItemVector of a pickup that has just happened, or -1. While it is 0 or more,
	 * closer rows of type 1 count as met in checkCloser. checkCloser, checkMission and
	 * disposeClose each set it back to -1 once the check that used it is done.
	 */
	public int m_i_mapItemVecIdx = -1;
	/**
	 * Phase of disposeMission: -1 when idle, 0 to run the before-event, 1 or 2 to open follow-up
	 * missions, 3 to run the after-event, 4 to close. disposeEvent reads it after an event group
	 * to return to SCENE_SWITCH for phase 1 or to SCENE_MISSION for the others.
	 */
	public byte m_byt_missionState = -1;//激活任务状态
	/**
	 * Index into the displayed main missions for the next hint in gotoMissionDialog. It counts
	 * down after each hint and restarts at the last index whenever it is out of range, so hints
	 * cycle from last to first.
	 */
	public short m_s_mHIdx = -1;
	//前卡通向量
	//一些卡通在人物上面 (如感叹号等）
	public Vector cartoonVector1 = new Vector();
	//后卡通向量
	//一些卡通在人物下面 (如召唤兽等)
	public Vector cartoonVector2 = new Vector();
	/**
	 * Two flags for engineScreenCover: [0] marks a running bar animation and [1] a running fade.
	 * When both are false that method returns to SCENE_EVENTING.
	 */
	public boolean[] sCManager = new boolean[2];
	/**
	 * bBS[0] records the page switch direction set by setBBS: 0 or 1 for a transition, 2 for none.
	 * onPointerPressed handles touches only while bBS[0] is 2 or more. setBBS always writes 0 into
	 * bBS[1].
	 */
	public int[] bBS = new int[] { 2, 0 };//上个状体转到显示分页信息

	/**
	 * Pixel offsets {x, y} of each equipment slot on the state screen, indexed by slot number.
	 * someOneStatePPressed adds them to GC.BF_X + 222 and GC.BF_Y + 45 and tests a 33 by 30 box
	 * there.
	 */
	public static int EqOffset[][] = { { 118, 10 }, { 15, 10 }, { 3, 59 },
			{ 15, 108 }, { 130, 59 }, { 118, 108 } };

	/**
	 * Both flag vectors hold Integer pairs, x then y, of minimap region centres for displayed
	 * missions: main missions (type 0) here, the others in branchMisFlagVec. loadMiniMap appends
	 * to them without emptying them and releaseMiniMap empties them, so each load must be preceded
	 * by a release.
	 */
	public Vector mainMisFlagVec = new Vector();//主线任务标志向量
	public Vector branchMisFlagVec = new Vector();//分支任务标志向量
	/**
	 * Saved by ioSpecScene(1) and restored by ioSpecScene(0): [0] scene id, [1] floor id, [2] and
	 * [3] the controlled role's cell indices, [4] its direction.
	 */
	public short[] lastScLAInfo = new short[5];//记录离开时主角位置,传送点

	/**
	 * Creates a new Scene in the static s_currentScene, so building a second GameScene replaces
	 * the scene every instance sees.
	 */
	public GameScene() {
		s_currentScene = new Scene();
		sType = SCENE_NORMAL;
	}

	/**
	 * Only SCENE_NORMAL reacts to key release; every other state ignores keys.
	 */
	public void onKeyUp(int k) {
		switch (fState) {
		case SCENE_NORMAL:
			normalKeyRelease(k);
			break;

		default:
			break;
		}
	}

	/**
	 * As with onKeyUp, keys move the role only in SCENE_NORMAL.
	 */
	public void onKeyDown(int k) {
		switch (fState) {
		case SCENE_NORMAL:
			normalKeyPress(k);
			break;

		default:
			break;
		}
	}

	/**
	 * Draws every frame in a fixed order: drawGameCharacter paints the map, characters and
	 * effects, then the switch paints the state's overlay. Tip states redraw the page under the
	 * tip and then call drawTipWith1D with s_i_ui[7][m_i_tipIdx], so m_i_tipIdx must be set before
	 * changing into a tip state.
	 */
	public void show() {
		drawGameCharacter();

		switch (fState) {
		case SCENE_NORMAL:
			drawNormalKey(m_i_hotkeyTimer, button[0][0][0]);
			break;
		case SCENE_MISSION:
			break;
		case SCENE_SWITCH: {
			// The box height is rows * (22 + 2 * font height) + 28, centred vertically; three rows
			// with a font height of 12 give 3 * 46 + 28 = 166. initMS and switchPPressed use the
			// same row height, so the three must change together.
			drawSwitch((GC.SCR_W - 218) / 2,
					(GC.SCR_H - (missionArray[s_s_curMissionID].m_s_openList.length
							* (22 + 2 * GC.FTS[1][2]) + 28)) / 2,
					218,
					missionArray[s_s_curMissionID].m_s_openList.length
							* (22 + 2 * GC.FTS[1][2]) + 28);
		}
			break;
		case SCENE_EVENTING:
			drawEvent(s_b_isCanSkip, s_b_isSkiping);
			break;
		case SCENE_DIALOG:
			drawDialog(s_b_isCanSkip);
			break;
		case SCENE_TIP:
			// Shows the section at m_dialog.m_s_sectIdx; tipPPressed moves to the next section on
			// each touch.
			drawEveTip(s_b_isCanSkip, m_dialog.content[m_dialog.m_s_sectIdx]);
			break;
		case SCENE_BLACKBG:
			drawBlackBg(s_b_isCanSkip);
			break;
		case SCENE_CROSSING:
			drawCrossing();
			break;
		case SCENE_SCREENCOVER:
			drawScreenCover();
			break;
		case SCENE_GAMEOVER:
			drawGameOver(m_b_isDrawOver);
			break;
		case SCENE_BUY: {
			drawBuy((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, button[0][10],
					true);
		}
			break;
		case SCENE_BUYCONFIRM: {
			drawBuy((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, button[0][10],
					false);
			// The confirm box is 7 character widths plus 82 wide and 4 font heights plus 66 tall;
			// with widths of 12 and heights of 14 that is 166 by 122. buyConfirmPPressed and
			// sellConfirmPPressed place their hit boxes from the same sizes.
			drawBSConfirm((GC.SCR_W - 7 * GC.FTS[1][0] - 82) / 2,
					(GC.SCR_H - 4 * GC.FTS[1][2] - 66) / 2,
					7 * GC.FTS[1][0] + 82, 4 * GC.FTS[1][2] + 66, 0,
					button[0][11][0]);
		}
			break;
		// These states share one drawing and differ only in the tip text picked by m_i_tipIdx.
		case SCENE_MONEYNOTENOUGH: // same with SCENE_BUYSUC
		case SCENE_BUYSUC: {
			drawBuy((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, button[0][10],
					false);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
		}
			break;
		case SCENE_INLAY:
			drawInlay((GC.SCR_W - 312) / 2, (GC.SCR_H - 220) / 2);
			break;
		case SCENE_CHOOSEITEMTOINLAY:
			drawInlaySelIOS((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, true);
			break;
		case SCENE_CHOOSESTONETOINLAY:
			drawInlaySelIOS((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, false);
			break;
		case SCENE_INLAYFAIL: // same with SCENE_NOMONEY_INSERT/SCENE_INLAYSUCCESS
		case SCENE_INLAYCONFIRM:
		case SCENE_NOMONEY_INSERT:
		case SCENE_INLAYSUCCESS:
			drawInlay((GC.SCR_W - 312) / 2, (GC.SCR_H - 220) / 2);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_ADVANCE:
			// The panel is centred on 170 plus 10 plus three font heights; advancePPressed and
			// advanceLastWork offset their hit boxes from the same expression.
			drawAdvance((GC.SCR_W - 218) / 2,
					(GC.SCR_H - (10 + 3 * GC.FTS[1][2]) - 170) / 2);
			break;
		case SCENE_CANNOTADV:
			drawAdvance((GC.SCR_W - 218) / 2,
					(GC.SCR_H - (10 + 3 * GC.FTS[1][2]) - 170) / 2);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_ADVCONFIRM:
			drawAdvConfirm((GC.SCR_W - 218) / 2, (GC.SCR_H - 210) / 2);
			break;
		case SCENE_AVNOTENOUGH:// same with SCENE_ADVSUCCESS
		case SCENE_ADVSUCCESS:
			drawAdvConfirm((GC.SCR_W - 218) / 2, (GC.SCR_H - 210) / 2);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_IOMINFO:
			drawIOMInfo((GC.SCR_W - 218) / 2, (GC.SCR_H - GC.FTS[1][2] - 252) / 2);
			break;
		case SCENE_MINIMAP:
			drawMiniMap(0, 0, GC.SCR_W, GC.SCR_H, m_i_pullOffx, m_i_pullOffy,
					m_i_pullLeft, m_i_pullRight, m_i_pullTop, m_i_pullBottom,
					m_i_mapOffx, m_i_mapOffy, m_i_manOffx, m_i_manOffy,
					mainMisFlagVec, branchMisFlagVec);
			break;
		case SCENE_CANNOTMINIMAP:
		case SCENE_CANNOTFLY:
		case SCENE_CANNOTFLYINSS:
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_MISSTIP:
			drawDialog(false);
			break;
		case SCENE_SMSTORE:
			// The store box is (font height + 20) per menu row plus 40 tall, which sMStorePPressed
			// also uses to find the rows.
			drawSMStore((GC.SCR_W - 200) / 2, (GC.SCR_H - ((GC.FTS[1][2] + 20)
					* sMStoreMenu.length + 40)) / 2);
			break;
		case SCENE_VIEW_SOMEONESTATE: {
			drawSomeOneState(GC.BF_X, GC.BF_Y, curManIdx1, curEqIdx,
					teacher.contIdx == Teacher.CONTIDX[0][0]);
		}
			break;
		case SCENE_NOSUIT:
		case SCENE_CANNOTUSEEQC:
			drawSomeOneState(GC.BF_X, GC.BF_Y, curManIdx1, curEqIdx, false);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_SS_OPTION: {
			drawSomeOneState(GC.BF_X, GC.BF_Y, curManIdx1, curEqIdx, false);
			drawSSOption((GC.SCR_W - 215) / 2, (GC.SCR_H - (3 * (22 + GC.FTS[1][2]) + 12)) / 2, 215, 3*(22+GC.FTS[1][2])+12);
		}
			break;
		case SCENE_EQRCONFIRM:
			drawSomeOneState(GC.BF_X, GC.BF_Y, curManIdx1, curEqIdx, false);
			drawAttChange((GC.SCR_W - 164) / 2, (GC.SCR_H - (GC.FTS[1][2] + 170)) / 2, 164,
					GC.FTS[1][2] + 170, attChg, selfRole[partner[curManIdx1]],
					new boolean[] { button[0][36][0][0][0],
							button[0][36][0][1][0] });
			break;
		case SCENE_EQUIPMENT_CHANGE:
			drawEqChange(GC.BF_X, GC.BF_Y, curManIdx1, teacher.contIdx == Teacher.CONTIDX[0][0]);
			break;
		case SCENE_CANNOTUSEEQCLVL:
			drawEqChange(GC.BF_X, GC.BF_Y, curManIdx1, false);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_EQCCONFIRM:
			drawEqChange(GC.BF_X, GC.BF_Y, curManIdx1, false);
			drawAttChange((GC.SCR_W - 164) / 2, (GC.SCR_H - (GC.FTS[1][2] + 170)) / 2, 164,
					GC.FTS[1][2] + 170, attChg, selfRole[partner[curManIdx1]],
					new boolean[] { button[0][39][0][0][0],
							button[0][39][0][1][0] });
			break;
		case SCENE_VIEW_ITEM:
			drawItemMenu(GC.BF_X, GC.BF_Y, teacher.contIdx == Teacher.CONTIDX[0][0]);
			break;
		case SCENE_IT_OPTION:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawItOption((GC.SCR_W - 215) / 2, (GC.SCR_H - (3 * (22 + GC.FTS[1][2]) + 12)) / 2, 215, 3*(22+GC.FTS[1][2])+12, s_byt_opType);
			break;
		case SCENE_CANNOTSELL:
		case SCENE_SELLSUC:
		case SCENE_CANNOTUSENOW:
		case SCENE_ONLYFIGHT_ITEM:
		case SCENE_EPWRONG_EIT:
		case SCENE_ELWRONG_EIT:
		case SCENE_CANNOTUSELVL:
		case SCENE_CANNOTUSECON:
		case SCENE_ANE_ITEM:
		case SCENE_AU_ITEM:
		case SCENE_CANNOTUSE_BAM:
		case SCENE_CANNOTUSE_CL:
		case SCENE_CANNOTUSE_WL:
		case SCENE_STUDYSUCCESS:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_SELLCONFIRM:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawBSConfirm((GC.SCR_W - 7 * GC.FTS[1][0] - 82) / 2,
					(GC.SCR_H - 4 * GC.FTS[1][2] - 66) / 2,
					7 * GC.FTS[1][0] + 82, 4 * GC.FTS[1][2] + 66, 1,
					button[0][43][0]);
			break;
		case SCENE_CP_EIT:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			// The role chooser is 50 pixels plus 64 per team member tall, so three members give
			// 242. cPEItPPressed, cPUItPPressed and cPSkillPPressed hit-test the same rows.
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx1, null,
					button[0][47][0]);
			break;
		case SCENE_ECONFIRM_EIT:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawAttChange((GC.SCR_W - 164) / 2, (GC.SCR_H - (GC.FTS[1][2] + 170)) / 2, 164,
					GC.FTS[1][2] + 170, attChg, selfRole[partner[curManIdx1]],
					new boolean[] { button[0][50][0][0][0],
							button[0][50][0][1][0] });
			break;
		case SCENE_CP_UIT:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx1, null,
					button[0][51][0]);
			break;
		case SCENE_USM_CONFIRM:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawAttChange((GC.SCR_W - 164) / 2, (GC.SCR_H - (GC.FTS[1][2] + 170)) / 2, 164,
					GC.FTS[1][2] + 170, attChg, selfRole[partner[curManIdx1]],
					new boolean[] { button[0][55][0][0][0],
							button[0][55][0][1][0] });
			break;
		case SCENE_UM_COURSE: {
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx1, hpMpChg, null);
		}
			break;
		case SCENE_VIEW_SKILL:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[partner[curManIdx1]],
					skCanUse);
			break;
		case SCENE_MPNOTENOUGH_SKILL:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[partner[curManIdx1]],
					skCanUse);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_CP_SKILL:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[partner[curManIdx1]],
					skCanUse);
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx2, null,
					button[0][64][0]);
			break;
		case SCENE_USK_COURSE:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[partner[curManIdx1]],
					skCanUse);
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx2, hpMpChg, null);
			break;
		case SCENE_CANNOTTOSS:
		case SCENE_CANNOTFLYTOSS:
			// redraw the page the tip was raised from
			switch (pFS_s1) {
			case SCENE_VIEW_SOMEONESTATE:
				drawSomeOneState(GC.BF_X, GC.BF_Y, curManIdx1, curEqIdx, false);
				break;
			case SCENE_VIEW_ITEM:
				drawItemMenu(GC.BF_X, GC.BF_Y, false);
				break;
			case SCENE_VIEW_SKILL:
				drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[partner[curManIdx1]],
						skCanUse);
				break;
			case SCENE_TASK:
				drawTask(GC.BF_X, GC.BF_Y);
				break;
			case SCENE_SAVE:
				drawSLMenu(GC.BF_X, GC.BF_Y, false);
				break;
			case SCENE_LOAD:
				drawSLMenu(GC.BF_X, GC.BF_Y, true);
				break;
			case SCENE_HELP:
				drawHelp(GC.BF_X, GC.BF_Y, s_byt_menuIdx2);
				break;
			case SCENE_SET:
				drawSet(GC.BF_X, GC.BF_Y);
				break;
			}
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_TASK:
			drawTask(GC.BF_X, GC.BF_Y);
			break;
		case SCENE_SAVE:
			drawSLMenu(GC.BF_X, GC.BF_Y, false);
			break;
		case SCENE_SAVEBESTROW:
		case SCENE_SAVING:
		case SCENE_SAVESUCCESS:
			drawSLMenu(GC.BF_X, GC.BF_Y, false);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_LOAD:
			drawSLMenu(GC.BF_X, GC.BF_Y, true);
			break;
		case SCENE_LOADCONFIRM:
			drawSLMenu(GC.BF_X, GC.BF_Y, true);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_HELP:
			drawHelp(GC.BF_X, GC.BF_Y, s_byt_menuIdx2);
			break;
		case SCENE_SET:
			drawSet(GC.BF_X, GC.BF_Y);
			break;
		case SCENE_TOPAGE:
			// The exit confirmation sits over the save, load, help or settings page that
			// systemConfirm stored in pFS_s1.
			switch (pFS_s1) {
			case SCENE_SAVE:
				drawSLMenu(GC.BF_X, GC.BF_Y, false);
				break;
			case SCENE_LOAD:
				drawSLMenu(GC.BF_X, GC.BF_Y, true);
				break;
			case SCENE_HELP:
				drawHelp(GC.BF_X, GC.BF_Y, s_byt_menuIdx2);
				break;
			case SCENE_SET:
				drawSet(GC.BF_X, GC.BF_Y);
				break;
			}
			drawExit(s_i_ui[24][34], button[0][78][0]);
			break;
		}

	}

	public void control()
	{
		// States without a case here, such as SCENE_SWITCH, SCENE_TIP or the tip states, do no
		// per-frame work and change only when a touch handler changes them.
		switch (fState)
		{
		case SCENE_NORMAL:
			engineNormal();
			break;
		case SCENE_MISSION:
			engineMission();
			break;
		case SCENE_EVENTING:
			engineEvent();
			break;
		case SCENE_DIALOG:
		case SCENE_MISSTIP:
			engineDialog();
			break;
		case SCENE_BLACKBG:
			engineBlackBg();
			break;
		case SCENE_CROSSING:
			engineCrossing();
			break;
		case SCENE_SCREENCOVER:
			engineScreenCover();
			break;
		case SCENE_GAMEOVER:
			engineGameOver();
			break;
		case SCENE_BUY:
			engineRoll(true, 0, 4);
			break;
		case SCENE_INLAY:
			engineRoll(true, 0, 2);
			break;
		case SCENE_CHOOSEITEMTOINLAY:
		case SCENE_CHOOSESTONETOINLAY:
			engineRoll(true, 0, 4);
			break;
		case SCENE_ADVANCE:
		case SCENE_ADVCONFIRM:
			engineRoll(true, 0, 2);
			break;
		case SCENE_IOMINFO:
			engineRoll(true, 0, 4);
			break;
		case SCENE_VIEW_SOMEONESTATE:
			// The state, equipment and item pages pass the same teacher test to engineRoll that
			// show passes to their draw methods.
			engineRoll(teacher.contIdx == teacher.CONTIDX[0][0], 0, 4);
			break;
		case SCENE_EQUIPMENT_CHANGE:
			engineRoll(teacher.contIdx == teacher.CONTIDX[0][0], 0, 4);
			break;
		case SCENE_VIEW_ITEM:
			engineRoll(teacher.contIdx == teacher.CONTIDX[0][0], 0, 4);
			break;
		case SCENE_UM_COURSE:
			engineUMCourse();
			break;
		case SCENE_VIEW_SKILL:
		case SCENE_TASK:
			engineRoll(true, 0, 2);
			break;
		case SCENE_USK_COURSE:
			engineUSkCourse();
			break;
		case SCENE_SAVING:
			engineSaving();
			break;
		case SCENE_SAVESUCCESS:
			engineSaveSuccess();
			break;
		case SCENE_HELP:
			engineRoll(true, s_byt_menuIdx2, 2);
			break;
		}
	}

	/**
	 * Acts on s_currentNPC. The NPC whose id is GC.ZX[21] takes the team back with ioSpecScene(0);
	 * any other NPC runs its mission check when s_arrayList gives a mission id, or its event
	 * otherwise. Returns true when the caller must stop the role: always when isMustStand,
	 * otherwise when a mission closed or an event started.
	 */
	private boolean doDoor(boolean isMustStand)
	{
		boolean isMaybeStand = false;
		if (s_currentNPC.m_s_ID != GC.ZX[21])
		{
			// 检测是否存在任务
			if (s_arrayList[s_currentNPC.m_s_ID].getMissionID() >= 0)
				isMaybeStand = checkMission(s_arrayList[s_currentNPC.m_s_ID].getMissionID());
			// 检测对话触发情况
			else
				isMaybeStand = meetNPC(s_arrayList[s_currentNPC.m_s_ID].getEventID(), s_arrayList[s_currentNPC.m_s_ID].getEventBinID());
		}
		else
		{
			ioSpecScene((byte) 0);
			isMaybeStand = true;
		}
		if (isMustStand || isMaybeStand)
			return true;
		else
			return false;
	}

	/**
	 * Handles NPCs met with meetRoleType 2. With a tap target in LeadingActor.toTouchNPC it acts
	 * only when s_currentNPC is that target, stands the role first and passes true, so it then
	 * returns true. Without a target it acts only when the role is not path-walking (isSMove
	 * false) and an NPC is current.
	 */
	private boolean checkDoor(boolean isSMove)
	{
		boolean isMaybeStand = false;
		if (LeadingActor.toTouchNPC != null)
		{
			if (selfRole[s_s_controlID].meetRoleType == 2
			        && s_currentNPC == LeadingActor.toTouchNPC)
			{
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
				isMaybeStand = doDoor(true);
			}
		}
		else
		{
			if (!isSMove && s_currentNPC != null
			        && selfRole[s_s_controlID].meetRoleType == 2)
				isMaybeStand = doDoor(false);
		}
		return isMaybeStand;
	}

	/**
	 * Same as doDoor without the return case. The NPC's bubble mark is cleared first, so it
	 * disappears when talking starts even if no mission or event follows.
	 */
	private boolean doNDoor(boolean isMustStand)
	{
		boolean isMaybeStand = false;
		s_currentNPC.m_byt_bubbleBrowID = -1;
		s_currentNPC.bbFrameIndex = 0;
		if (s_arrayList[s_currentNPC.m_s_ID].getMissionID() >= 0)
			isMaybeStand = checkMission(s_arrayList[s_currentNPC.m_s_ID].getMissionID());
		else
			isMaybeStand = meetNPC(s_arrayList[s_currentNPC.m_s_ID].getEventID(), s_arrayList[s_currentNPC.m_s_ID].getEventBinID());
		if (isMustStand || isMaybeStand)
			return true;
		else
			return false;
	}
	
	/**
	 * Same gate as checkDoor for meetRoleType 1. Without a tap target it needs isKeypress, which
	 * only the stick's action button in normalPPressed passes as true; engineNormal passes false.
	 */
	private boolean checkNDoor(boolean isKeypress)
	{
		boolean isMaybeStand = false;
		if (LeadingActor.toTouchNPC != null)
		{
			if (selfRole[s_s_controlID].meetRoleType == 1
			        && s_currentNPC == LeadingActor.toTouchNPC)
			{
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
				isMaybeStand = doNDoor(true);
			}
		}
		else
		{
			if (isKeypress && s_currentNPC != null
			        && selfRole[s_s_controlID].meetRoleType == 1)
				isMaybeStand = doNDoor(false);
		}
		return isMaybeStand;
	}
	
	/**
	 * Per-frame field update: NPC AI, the NPC check, one movement step of the controlled role,
	 * then followers and the hotkey bar. The door checks run before the move, so meeting an NPC
	 * stops the step in the same frame.
	 */
	private void engineNormal()
	{
		npcAI();
		selfRole[s_s_controlID].checkNPC(s_currentScene.m_map.npc);
		// Tap-path walking: pSMove runs only while the role is in state 1 and neither door check
		// started something.
		if(LeadingActor.isSMove)
		{
			if(selfRole[s_s_controlID].m_byt_state == 1
	        && !checkDoor(true) && !checkNDoor(false))
				selfRole[s_s_controlID].pSMove();
		}
		else
		{
			// Key or stick walking: the role moves by its speed vector when hitCheck reports no
			// hit, and glides otherwise.
			if (selfRole[s_s_controlID].m_byt_state == 1
		        && !checkDoor(false))
			{
				if (!selfRole[s_s_controlID].hitCheck())
				{
					selfRole[s_s_controlID].changeAction(-1, -1);
					selfRole[s_s_controlID].move(selfRole[s_s_controlID].m_f_speedX,
					        selfRole[s_s_controlID].m_f_speedY);
				}
				else
					selfRole[s_s_controlID].glide();
			}
		}
		// Followers move after the leader, reading the leader's position from this frame.
		lATeamMove();
        hotkeyControl();
	}
	
	private void engineMission()
	{
		disposeMission(s_s_curMissionID);
	}
	
	private void engineEvent()
	{
		disposeEvent();
	}

	/**
	 * Reveals one more character per frame by raising factNum[0][1] toward the total in
	 * factNum[0][0]; dialogPPressed can jump straight to the total.
	 */
	private void engineDialog()
	{
		if (Tool.factNum[0][1] < Tool.factNum[0][0])
			Tool.factNum[0][1]++;
	}

	/**
	 * Drives the black background text screen. m_i_bFC[0] is a level between -(n - 1) and n - 1,
	 * where n is GameStr.sColor.length; m_i_bFC[1] is the direction (0 up, 1 down) and m_i_bFC[2]
	 * marks that a turn happened. With n = 12 the level rises from 0 to 11, holds, turns, falls
	 * through 0 (next section) to -11, holds, turns and rises back to 0 (next section).
	 */
	private void engineBlackBg()
	{
		// 判断灰度变化状态（增加/减少）
		if (m_i_bFC[1] == 0 && m_i_bFC[0] < GameStr.sColor.length - 1)
			m_i_bFC[0]++;
		else if (m_i_bFC[1] == 1 && m_i_bFC[0] > -(GameStr.sColor.length - 1))
			m_i_bFC[0]--;
		else
			engineRoll(true, 0, 2);
		// 动画CG模式，更新CG帧序号
		if (m_byt_bGResType == 2 && m_i_bgFrameIdx >= SpriteX.sprite.getSequenceLength(m_s_bGResIdx, m_i_bgActIdx))
		{
			// In sprite mode, once the frame index reaches the sequence length the next action is
			// chosen, staying on the last one, and the frame index restarts at 0.
			if (m_i_bgActIdx < SpriteX.sprite.actionData[m_s_bGResIdx].length - 1)
				m_i_bgActIdx++;
			m_i_bgFrameIdx = 0;
		}

		// 判断挂起状态
		if (m_s_holdTime > 0)
		{
			// With a timed hold the level waits m_s_holdTime frames at its end before turning;
			// blackbgPPressed turns it by touch when the hold is -1.
			if (m_i_bHTimer < m_s_holdTime)
				m_i_bHTimer++;
			else
			{
				if (m_i_bFC[0] >= GameStr.sColor.length - 1)
				{
					m_i_bFC[1] = 1;
					m_i_bFC[2] = 1;
				}
				else if (m_i_bFC[0] <= -(GameStr.sColor.length - 1))
				{
					m_i_bFC[1] = 0;
					m_i_bFC[2] = 1;
				}
			}
		}
		// 灰度归零时，正常加载
		if (m_i_bFC[0] == 0 && m_i_bFC[2] == 1)
		{
			// A section ends each time the level comes back to 0 after a turn: the last section
			// returns to the event runner and any other advances and restarts the text roll.
			m_i_bHTimer = 0;
			if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1)
			{
				m_dialog.releaseDialog();
				changeState(fState, SCENE_EVENTING);
			}
			else
			{
				m_dialog.m_s_sectIdx++;
				Tool.initRoll(1, null, m_dialog.content[m_dialog.m_s_sectIdx], 1,
				        0, GC.FTS[1][2] * 10);
			}
			// Clearing the turn flag lets the level carry on past 0 instead of ending the next
			// section on the following frame.
			m_i_bFC[2] = 0;
		}
	}

	/**
	 * The timer is pre-incremented, so the switch to the GameFight frame happens on the sixth
	 * call, and the timer is reset to 0 for later use.
	 */
	private void engineCrossing()
	{
		if (++m_i_FrameTimer > 5)
		{
			m_i_FrameTimer = 0;
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameFight, GameFight.FIGHT_START, true);
		}
	}

	/**
	 * Advances the bar animation and the fade in the same frame; either can run alone.
	 * SCENE_EVENTING resumes only once both sCManager flags are false.
	 */
	private void engineScreenCover()
	{
		if (sCManager[0])
		{
			// Showing: the bars appear only when the timer has reached 10, on the eleventh call.
			if (m_b_sCFlag)
			{
				if (m_byt_sCTimer < 10)
					m_byt_sCTimer++;
				else
				{
					m_b_isShowSC = true;
					sCManager[0] = false;
				}
			}
			else
			{
				// Hiding: the bars go off at once while the timer counts down from 11 to 0.
				m_b_isShowSC = false;
				if (m_byt_sCTimer > 0)
					m_byt_sCTimer--;
				else
					sCManager[0] = false;
			}
		}

		if (sCManager[1])
		{
			switch (m_byt_fadeType)
			{
			// Types 1 and 3 count to 35, types 2 and 4 to 20; a fade-out starts one higher (36 or
			// 21) as seeded by event type 29.
			case 1:
				if (m_b_fadeIO)
				{
					if (m_byt_fadeTimer < 35)
						m_byt_fadeTimer++;
					else
						sCManager[1] = false;
				}
				else
				{
					if (m_byt_fadeTimer > 0)
						m_byt_fadeTimer--;
					else
						sCManager[1] = false;
				}
				break;
			case 2:
				if (m_b_fadeIO)
				{
					if (m_byt_fadeTimer < 20)
						m_byt_fadeTimer++;
					else
						sCManager[1] = false;
				}
				else
				{
					if (m_byt_fadeTimer > 0)
						m_byt_fadeTimer--;
					else
						sCManager[1] = false;
				}
				break;
			case 3:
				if (m_b_fadeIO)
				{
					if (m_byt_fadeTimer < 35)
						m_byt_fadeTimer++;
					else
						sCManager[1] = false;
				}
				else
				{
					if (m_byt_fadeTimer > 0)
						m_byt_fadeTimer--;
					else
						sCManager[1] = false;
				}
				break;
			case 4:
				if (m_b_fadeIO)
				{
					if (m_byt_fadeTimer < 20)
						m_byt_fadeTimer++;
					else
						sCManager[1] = false;
				}
				else
				{
					if (m_byt_fadeTimer > 0)
						m_byt_fadeTimer--;
					else
						sCManager[1] = false;
				}
				break;
			}
		}
		// Returning to SCENE_EVENTING lets eventRun continue with the next event.
		if (!sCManager[0] && !sCManager[1])
			changeState(fState, SCENE_EVENTING);
	}

	private void engineGameOver()
	{
		// The threshold is s_i_ui[19].length times GameStr.sColor.length plus 100; with 5 lines
		// and 12 colours the screen accepts touches once the timer is above 160. Event type 20
		// sets the timer to 0.
		if (m_i_FrameTimer > s_i_ui[19].length * GameStr.sColor.length + 100)
			m_b_isDrawOver = true;
	}
	
	// HP/MP变化过程，全部结束时返回true
	private boolean engineHpMpCC()
	{
		// Each hpMpChg entry {delta, steps, progress, tail} moves progress up by one per call
		// until it reaches steps, then tail up to 10. The call after the last entry finishes
		// returns true and sets hpMpChg to null; with 3 steps that is the 14th call. A null
		// hpMpChg returns false.
		if (hpMpChg != null)
		{
			boolean isOver = true;
			for (int i = 0;i < hpMpChg.length;i++)
				for (int j = 0;j < hpMpChg[i].length;j++)
				{
					if (hpMpChg[i][j][2] < hpMpChg[i][j][1])
					{
						hpMpChg[i][j][2]++;
						isOver &= false;
					}else 
						if (hpMpChg[i][j][3] < 10)
						{
							hpMpChg[i][j][3]++;
							isOver &= false;
						}
				}
			// isOver stays true only when no entry moved during this call.
			if (isOver)
			{
				hpMpChg = null;
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 使用物品后的数值变化过程
	 */
	private void engineUMCourse()
	{
		// Waits for the HP and MP animation after using an item, then rebuilds the expendable list
		// if the item is used up, updates the tutorial and returns to the item page.
		if (engineHpMpCC())
		{
			// checkItem false means curItem is gone, so the grid is rebuilt from the expendables
			// and the selection cleared.
			if(!checkItem(curItem))
			{
				mId_y = -1;
				mId_x = -1;
				mSId = 0;
				getExpendable(0);
				Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
				initBtLen(sType, SCENE_VIEW_ITEM, 1, Tool.maxNumY * Tool.oneScreenNumX);
				updateButton(sType, SCENE_VIEW_ITEM, new int[] { 1 }, new int[1][], new int[1][]);
			}
			// In the tutorial the item check decides between the lesson's end text (CONTIDX[4][0])
			// and its repeat text (CONTIDX[4][2]).
			if (teacher.onTeaching)
				if (Tool.judgeItem(teacher.teachInfo[0],teacher.teachInfo[1],0))
				{
					teacher.onTeaching = false;
					teacher.changeCont(teacher.CONTIDX[4][0]);
				}
				else
					teacher.changeCont(teacher.CONTIDX[4][2]);
			changeState(fState,SCENE_VIEW_ITEM);
		}
	}
	
	/*
	 * UsedSkillCourse
	 */
	private void engineUSkCourse()
	{
		// Same wait as engineUMCourse for skill use; the skill list is not rebuilt.
		if (engineHpMpCC())
			changeState(fState,SCENE_VIEW_SKILL);
	}

	/**
	 * Holds the saving tip for 22 frames, then saves into slot s_byt_recordIndex and shows the
	 * success tip, which engineSaveSuccess holds 22 frames more before returning to the save page.
	 */
	private void engineSaving()
	{
		if (++saveTime > 21)
		{
			saveTime = 0;
			saveRecord(s_byt_recordIndex);
			m_i_tipIdx = GC.TIPIDX[7];
			changeState(fState,SCENE_SAVESUCCESS);
		}
	}
	
	private void engineSaveSuccess()
	{
		if (++saveTime > 21)
		{
			saveTime = 0;
			changeState(fState,SCENE_SAVE);
		}
	}
	/**
	 * Puts the stick knob back at rest: 44 and GC.SCR_H - 86 are the stick centre (68, GC.SCR_H -
	 * 62) minus the knob offset of 24 that normalPDragged subtracts.
	 */
	public void cleanDMInfo()
	{
		isStickMove = false;
		stickX = 44;
		stickY = GC.SCR_H - 86;
	}
	
	/**
	 * Stores the view used for frame switches and resets the hotkey bar and the stick; with the
	 * timer at 0 and isHKUp true, hotkeyControl keeps the timer at 0 until isHKUp changes.
	 */
	public void create(GameViewBase view)
	{
		s_View = view;
		m_i_hotkeyTimer = 0;
		m_b_isHKUp = true;
		cleanDMInfo();
	}

	/**
	 * Frees the sprites of every role and of the NPCs in m_lastMap, not m_map, then drops the last
	 * map, the board image, common images and several shared sprites. overPPressed and
	 * toPageDelayWork copy m_map into m_lastMap before switching frames.
	 */
	public void release()
	{
		int i;
		for (i = 0; i < selfRole.length; i++)
			SpriteX.sprite.deleteResource(selfRole[i].m_s_sSpxIndex);
		if (s_currentScene.m_lastMap != null)
		{
			for (i = 0; i < s_currentScene.m_lastMap.npc.length; i++)
				SpriteX.sprite.deleteResource(s_currentScene.m_lastMap.npc[i].m_s_sSpxIndex);
			s_currentScene.m_lastMap = null;
		}
		s_currentScene.mapBoard = null;
		// 释放地图资源
		SpriteX.sprite.deleteResource(GC.BUBBLEBROW);
		// 释放主资源
		releaseResArray(s_img_com, new int[]{1, 5, 7, 9, 19, 22, 27,28,29,30,33,38,39});
		// 清除所有行走图像包资源
		SpriteX.sprite.deleteResource(GC.BASEBOOK);
		SpriteX.sprite.deleteResource(GC.SUNSHINE);
		SpriteX.sprite.deleteResource(GC.NPCRL);
		System.gc();
	}

	/**
	 * Releases the current state's resources only when the next state is one of the listed pages
	 * or play states; overlays such as tips and confirms keep the page below loaded. The next
	 * state's resources are always loaded.
	 */
	public void disposeRes(byte curframeState, byte nextframeState)
	{
		switch (nextframeState)
		{
		case SCENE_NORMAL:
		case SCENE_MISSION:
		case SCENE_EVENTING:
		case SCENE_BUY:
		case SCENE_SMSTORE:
		case SCENE_VIEW_SOMEONESTATE:
		case SCENE_VIEW_ITEM:
		case SCENE_VIEW_SKILL:
		case SCENE_TASK:
		case SCENE_SAVE:
		case SCENE_LOAD:
		case SCENE_HELP:
		case SCENE_SET:
			releaseRes(curframeState);
			break;
		}
		loadRes(nextframeState);
	}

	/**
	 * Each case frees what the matching case of loadRes loads, so the two lists must change
	 * together.
	 */
	public void releaseRes(byte curframeState)
	{
		switch (curframeState)
		{
		// Dialog states drop the pixel buffer, two common images and the speaker head sprite, and
		// mark the head as not loaded with -1.
		case SCENE_DIALOG:
		case SCENE_MISSTIP:
			dlgARGB = null;
			releaseResArray(s_img_com, new int[]{34, 53});
			SpriteX.sprite.deleteResource(m_dialog.m_s_dialogHeadIdx);
			m_dialog.m_s_dialogHeadIdx = -1;
			break;
		case SCENE_BLACKBG:
			switch (m_byt_bGResType)
			{
			case 1:
				releaseResArray(s_img_cg, new int[] { m_s_bGResIdx });
				break;
			case 2:
				SpriteX.sprite.deleteResource(m_s_bGResIdx);
				break;
			}
			break;
		case SCENE_BUY:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 });
			break;
		case SCENE_INLAY:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 23, 31, 32, 33, 36, 46 });
			break;
		case SCENE_ADVANCE:
			releaseResArray(s_img_com, new int[] { 19, 33 });
			break;
		case SCENE_IOMINFO:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 });
			break;
		case SCENE_MINIMAP:
			releaseMiniMap();
			break;
		case SCENE_SMSTORE:
			releaseResArray(s_img_com, new int[] { 46 });
			break;
		case SCENE_VIEW_SOMEONESTATE:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 17, 19, 20, 26, 31, 32, 33, 35, 38, 46 });
			break;
		case SCENE_VIEW_ITEM:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 25, 32, 33, 38 });
			break;
		case SCENE_VIEW_SKILL:
			releaseResArray(s_img_com, new int[] { 4, 5, 8, 11, 19, 26, 33, 35, 38, 47 });
			// Head sprites use index m_s_headImgIdx + 302, as in loadRes.
			for (int i = 0; i < selfRoleCount; i++)
				SpriteX.sprite.deleteResource(selfRole[partner[i]].m_s_headImgIdx
				        + 301 + 1);
			break;
		case SCENE_SAVE:
		case SCENE_LOAD:
			releaseResArray(s_img_com, new int[] { 5, 19, 22, 27, 30, 33, 38 });
			break;
		case SCENE_HELP:
			releaseResArray(s_img_com, new int[] { 27, 46 });
			break;
		case SCENE_SET:
			releaseResArray(s_img_com, new int[] { 27, 48, 49, 50 });
			break;
		}
	}

	/**
	 * Loads what the next state draws. The dialog states also lay out the first sentence, so
	 * m_dialog must already hold the dialog when the state changes.
	 */
	public void loadRes(byte nextframeState)
	{
		switch (nextframeState)
		{
		case SCENE_DIALOG:
		case SCENE_MISSTIP:
			// One band of SCR_W * (2 * font height + 28) pixels, all set to the same ARGB value; a
			// width of 240 and a font height of 12 give 240 * 52 = 12480 ints.
			dlgARGB = new int[GC.SCR_W * ((GC.FTS[1][2] << 1) + 28)];
			for(int i=0; i<dlgARGB.length; i++)
				dlgARGB[i] = 0xcc000000;
			loadResArray(s_img_com, new int[]{34, 53}, "n");
			// The head sprite index is the section's option column 2 plus GC.DLGHEADOFFSET.
			loadDialogHead( (short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + GC.DLGHEADOFFSET));
			Tool.initPixCont(1);
			Tool.initPix(m_dialog.content[m_dialog.m_s_sectIdx][m_dialog.m_s_sentIdx] , 1, GC.SCR_W - 64, GC.FTS[1][2] << 1, 0);
			Tool.initFNCont(1);
			Tool.initFactNum(0);
			break;
		case SCENE_BLACKBG:
			switch (m_byt_bGResType)
			{
			case 1:
				loadResArray(s_img_cg, new int[] { m_s_bGResIdx }, "cg");
				break;
			case 2:
				// Animated backgrounds load the sprite file /s/<index>.otr under that same index,
				// the pattern every createSpriteData call here follows.
				SpriteX.sprite.createSpriteData("/s/" + m_s_bGResIdx + ".otr", m_s_bGResIdx);
				break;
			}
			Tool.initRollCont(1);
			Tool.initRoll(1, null, m_dialog.content[m_dialog.m_s_sectIdx], 1, 0, GC.FTS[1][2] * 10);
			break;
		case SCENE_BUY:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 }, "n");
			break;
		case SCENE_INLAY:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 23, 31, 32, 33, 36, 46 }, "n");
			break;
		case SCENE_ADVANCE:
			loadResArray(s_img_com, new int[] { 19, 33 }, "n");
			break;
		case SCENE_IOMINFO:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 }, "n");
			break;
		case SCENE_MINIMAP:
			loadMiniMap();
			break;
		case SCENE_SMSTORE:
			loadResArray(s_img_com, new int[] { 46 }, "n");
			break;
		case SCENE_VIEW_SOMEONESTATE:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 17, 19, 20, 26, 31, 32, 33, 35, 38, 46 }, "n");
			break;
		case SCENE_VIEW_ITEM:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 25, 32, 33, 38 }, "n");
			break;
		case SCENE_VIEW_SKILL:
			loadResArray(s_img_com, new int[] { 4, 5, 8, 11, 19, 26, 33, 35, 38, 47 }, "n");
			// Each team member's head sprite has index m_s_headImgIdx + 302 and is read from
			// /s/<index>.otr.
			for (int i = 0; i < selfRoleCount; i++)
				SpriteX.sprite.createSpriteData("/s/" + (selfRole[partner[i]].m_s_headImgIdx + 301 + 1) + ".otr",
				        selfRole[partner[i]].m_s_headImgIdx + 301 + 1);
			break;
		case SCENE_SAVE:
		case SCENE_LOAD:
			loadResArray(s_img_com, new int[] { 5, 19, 22, 27, 30, 33, 38 }, "n");
			break;
		case SCENE_HELP:
			loadResArray(s_img_com, new int[] { 27, 46 }, "n");
			break;
		case SCENE_SET:
			loadResArray(s_img_com, new int[] { 27, 48, 49, 50 }, "n");
			break;
		}
	}

	/**
	 * Opens a mission: sets its flag, appends its id to openedMissionList and registers a pickup
	 * area for every closer row of type 1. Row columns 2 to 5 are cell x, y, width and height; x
	 * 3, y 4, width 2, height 1 give left 32, top 48, right 80, bottom 80.
	 */
	public void addMission(int missionID)
	{
		missionArray[missionID].m_byt_flag = 1;
		openedMissionList.addElement(new Integer(missionID));
		for (int i = 0;i < missionArray[missionID].m_s_closer.length;i++)
			if (missionArray[missionID].m_s_closer[i][0] == 1)
			{
				int areaLUX = missionArray[missionID].m_s_closer[i][2] * 16 - 16;
				int areaLUY = missionArray[missionID].m_s_closer[i][3] * 16 - 16;
				int areaRDX = areaLUX + missionArray[missionID].m_s_closer[i][4] * 16 + 16;
				int areaRDY = areaLUY + missionArray[missionID].m_s_closer[i][5] * 16 + 16;
				int[] mapItem = {missionArray[missionID].m_s_closer[i][1],areaLUX,areaLUY,areaRDX,areaRDY,missionID};
				mapItemVector.addElement(mapItem);
			}
	}

	/**
	 * 检查任务是否触发
	 * 
	 * @param missionID
	 *            任务编号，小于0时检查所有已开启的任务
	 */
	public boolean checkMission(int missionID) {
		// missionID is an NPC's mission id, or -1 to test every opened mission. Returns true and
		// stands the controlled role when a mission closed or, for an NPC's mission, when the
		// NPC's own event started instead.
		int idx;
		// The scan passes isFindNPC false, so talk rows never count and no NPC event starts; the
		// first mission that closes wins.
		if (missionID < 0) {
			for (int i = 0; i < openedMissionList.size(); i++) {
				idx = ((Integer) openedMissionList.elementAt(i)).intValue();
				if (checkCloser(idx, false)) {
					selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);// 事件开始
					return true;
				}
			}
			// No mission closed, so the pickup that prompted the scan is used up.
			m_i_mapItemVecIdx = -1;
		} else {
			// For an NPC's mission, talk rows can count, and when the mission is not ready
			// checkCloser falls back to the NPC's event.
			if (checkCloser(missionID, true)) {
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);// 事件开始
				return true;
			}
		}
		return false;
	}

	/**
	 * Only writes the phase; callers make the state change.
	 */
	private void changeMissionState(byte state) {
		this.m_byt_missionState = state;

	}

	/**
	 * Counts closer rows that are met: type 0 talk to an NPC, 1 pickup, 2 role attribute through
	 * Tool.judgeAtt, 3 item through Tool.judgeItem. The mission closes only when every row is met;
	 * an empty closer list gives 0 >= 0 and closes at once. Returns true when closed, or when not
	 * closed but an NPC event started.
	 */
	private boolean checkCloser(int index, boolean isFindNPC) {

		boolean isOver = true;
		int closedNum = 0;

		for (int j = 0; j < missionArray[index].m_s_closer.length; j++) {
			switch (missionArray[index].m_s_closer[j][0]) {
			// A talk row matches only when called for an NPC, with its floor in column 1 and its
			// NPC id in column 2 both matching.
			case 0:
				// 与NPC对话
				if (isFindNPC) {
					if (missionArray[index].m_s_closer[j][1] == s_currentScene.m_s_npcFloorID) {
						if (s_currentNPC != null) {
							if (missionArray[index].m_s_closer[j][2] == s_currentNPC.m_s_ID) {
								closedNum++;
							}
						}
					}
				}
				break;
			// Any pending pickup meets every type 1 row, whichever area it came from.
			case 1:
				// 拾取地图上的数据
				if (m_i_mapItemVecIdx >= 0) {
					closedNum++;
				}
				break;
			case 2:
				// 角色属性判断
				if (Tool.judgeAtt(
						selfRole[missionArray[index].m_s_closer[j][1]],
						missionArray[index].m_s_closer[j][2],
						missionArray[index].m_s_closer[j][3])) {
					closedNum++;
				}
				break;
			case 3:
				// 道具判断
				if (Tool.judgeItem(
						missionArray[index].m_s_closer[j][1],
						missionArray[index].m_s_closer[j][2],
						missionArray[index].m_s_closer[j][3])) {
					closedNum++;
				}
				break;
			default:
				break;
			}
		}

		// Closing hands the mission to disposeMission by setting phase 0 and entering
		// SCENE_MISSION.
		if (closedNum >= missionArray[index].m_s_closer.length) {
			s_s_curMissionID = (short) index;
			changeMissionState((byte) 0);
			changeState(this.fState, SCENE_MISSION);
		} else {
			if(isFindNPC && m_i_mapItemVecIdx >= 0){
				// A pickup counts only for the check made right after it. It is dropped when no
				// mission completes; checkMission(-1) drops it after the last opened mission.
				m_i_mapItemVecIdx = -1;
			}
			// When an NPC is present and meetRoleType is at least 1, the NPC's ordinary event
			// decides the result, so talking still works while its mission is not ready.
			isOver = false;
			if (isFindNPC) {
				if (selfRole[s_s_controlID].meetRoleType >= 1) {
					if (s_currentNPC != null) {
						isOver = meetNPC(s_arrayList[s_currentNPC.m_s_ID]
								.getEventID(),
								s_arrayList[s_currentNPC.m_s_ID].getEventBinID());
					}
				}
			}
		} // end if
		return isOver;
	}

	/**
	 * Opens follow-up missions by open-list type: 0 every row, 1 the row picked in SCENE_SWITCH, 2
	 * every row whose judge row passes, 3 only the last passing row, searched from the end.
	 * Returns true if any opened id is the mission itself.
	 */
	private boolean disposeOpen(int index) {
		boolean isRepoint = false;
		int line;

		switch (missionArray[index].m_byt_openListType) {
		case 0:
			// 全部开启
			for (int j = 0; j < missionArray[index].m_s_openList.length; j++) {
				// Each processed row becomes the after-event row, so type 0 ends on the last row.
				m_byt_mIOL = (byte) j;
				if (openMission(index,
						missionArray[index].m_s_openList[j][0])) {
					isRepoint = true;
				}
			}
			break;
		case 1:
			// 界面选择后的
			line = mId_y;
			// mId_y holds the row tapped in SCENE_SWITCH, copied there by switchDelayWork; it is
			// set to 0 afterwards.
			m_byt_mIOL = (byte) mId_y;
			if (openMission(index,
					missionArray[index].m_s_openList[line][0])) {
				isRepoint = true;
			}
			mId_y = 0;
			break;
		case 2:
			// 开启所有满足条件的
			for (int j = 0; j < missionArray[index].m_s_openJudge.length; j++) {
				// Judge column 0 values 0 and 1 test an item, passing that value as
				// Tool.judgeItem's third argument; larger values test an attribute of
				// selfRole[column 0 - 2], so 3 tests selfRole[1].
				switch (missionArray[index].m_s_openJudge[j][0]) {
				case 0:
				case 1:
					if (Tool.judgeItem(
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2],
							missionArray[index].m_s_openJudge[j][0])) {
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				default:
					if (Tool.judgeAtt(
							selfRole[missionArray[index].m_s_openJudge[j][0] - 2],
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2])) {
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				}
			}
			break;
		case 3:
			// 从后往前只开启第一个满足条件的
			for (int j = missionArray[index].m_s_openJudge.length - 1; j >= 0; j--) {
				// Type 3 stops at the first passing row from the end, so later rows take priority
				// over earlier ones.
				boolean isOk = false;
				switch (missionArray[index].m_s_openJudge[j][0]) {
				case 0:
				case 1:
					if (Tool.judgeItem(
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2],
							missionArray[index].m_s_openJudge[j][0])) {
						isOk = true;
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				default:
					if (Tool.judgeAtt(
							selfRole[missionArray[index].m_s_openJudge[j][0] - 2],
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2])) {
						isOk = true;
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				}

				if (isOk) {
					break;
				}
			}
			break;
		default:
			break;
		}
		return isRepoint;
	}

	/**
	 * Closes a finished mission unless disposeOpen pointed it back at itself. Closing clears its
	 * flag and its NPC bubble, removes it from openedMissionList with the pending pickup area,
	 * gives the bubble to another opened mission on the same NPC, and rewrites the events of the
	 * affected NPCs.
	 */
	private void disposeClose(int index) {
		if (!m_b_isRepoint) {
			missionArray[index].m_byt_flag = 0;
			int key;

			if (missionArray[index].m_s_bubbleNPCID >= 0) {
				s_arrayList[missionArray[index].m_s_bubbleNPCID].setMissionID(
						missionArray[index].m_s_bubbleNPCID,
						missionArray[index].m_s_bubbleNPCFloorID,
						(short) -1, (byte) -1);
				// The live NPC object changes only when its floor is the one on screen; other
				// floors change only through s_arrayList.
				if (s_currentScene.m_s_npcFloorID == missionArray[index].m_s_bubbleNPCFloorID) {
					for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
						if (s_currentScene.m_map.npc[i].m_s_ID == missionArray[index].m_s_bubbleNPCID) {
							s_currentScene.m_map.npc[i].m_byt_bubbleBrowID = -1;
							s_currentScene.m_map.npc[i].bbFrameIndex = 0;
							break;
						}
					}
				}

			}
			
			
			// 删除任务
			for (int i = 0; i < openedMissionList.size(); i++) {
				key = ((Integer) openedMissionList.elementAt(i)).intValue();
				if (key == index) {

					openedMissionList.removeElementAt(i);

					// The pending pickup belongs to the closing mission, so its area is removed
					// from mapItemVector.
					if (m_i_mapItemVecIdx >= 0) {
						mapItemVector.removeElementAt(m_i_mapItemVecIdx);
						m_i_mapItemVecIdx = -1;
					}
					break;
				}
			}
			
			// Scans newest first, so the most recently opened mission on the same NPC and floor
			// gets the bubble. Bubble ids are stored one higher than shown, so a stored 3 shows
			// bubble 2 and a stored 0 gives -1, the value used to clear a bubble.
			for (int i = openedMissionList.size() - 1; i >= 0; i--) {
				int id = ((Integer) openedMissionList.elementAt(i)).intValue();
				if (missionArray[id].m_s_bubbleNPCID >= 0) {
					if (missionArray[id].m_s_bubbleNPCFloorID == missionArray[index].m_s_bubbleNPCFloorID
							&& missionArray[id].m_s_bubbleNPCID == missionArray[index].m_s_bubbleNPCID) {
						s_arrayList[missionArray[id].m_s_bubbleNPCID].setMissionID(
								missionArray[id].m_s_bubbleNPCID,
								missionArray[id].m_s_bubbleNPCFloorID,
								(short) id,
								(byte) (missionArray[id].m_byt_bubbleBrowID - 1));
						if (s_currentScene.m_s_npcFloorID == missionArray[id].m_s_bubbleNPCFloorID) {
							for (int j = 0; j < s_currentScene.m_map.npc.length; j++) {
								if (s_currentScene.m_map.npc[j].m_s_ID == missionArray[id].m_s_bubbleNPCID) {
									s_currentScene.m_map.npc[j].m_byt_bubbleBrowID = (byte) (missionArray[id].m_byt_bubbleBrowID - 1);
									s_currentScene.m_map.npc[j].bbFrameIndex = 0;
									break;
								}
							}
						}

						break;
					}
				}
			}
			
			// 关联NPC事件
			for (int i = 0; i < missionArray[index].m_s_affectNpc.length; i++) {
				// Column 1 is the NPC id, and -1 skips the row; columns 0 and 2 go to setEvent,
				// and column 3 is passed as a byte.
				if (missionArray[index].m_s_affectNpc[i][1] != -1) {
					s_arrayList[missionArray[index].m_s_affectNpc[i][1]].setEvent(
							missionArray[index].m_s_affectNpc[i][1],
							missionArray[index].m_s_affectNpc[i][0],
							missionArray[index].m_s_affectNpc[i][2],
							(byte) missionArray[index].m_s_affectNpc[i][3]);
				}
			}
		}
		else
		{
			// A repointed mission stays open; only the pickup index is dropped, leaving its area
			// in mapItemVector.
			m_i_mapItemVecIdx  = -1;
		}
	}

	/**
	 * Called each frame in SCENE_MISSION with s_s_curMissionID. Phase 0 runs the before-event;
	 * when one loads, eventPrepare switches to SCENE_EVENTING and disposeEvent comes back here
	 * afterwards. Phases 1 and 2 open follow-ups, 3 runs the after-event of row m_byt_mIOL, and 4
	 * closes the mission and returns to SCENE_NORMAL.
	 */
	public void disposeMission(int index) {

		// 开始任务取事件
		switch (m_byt_missionState) {
		case 0:
			eventPrepare(missionArray[index].m_s_eventID,
					missionArray[index].m_byt_eventBinID);// 前置事件
			// Open-list type 1 needs the player's choice: phase 1 is set and the chooser opens now
			// if no event took over; otherwise disposeEvent opens it when the event group ends.
			if (missionArray[index].m_byt_openListType != 1) {
				changeMissionState((byte) 2);
			} else {
				changeMissionState((byte) 1);
				if (fState == SCENE_MISSION) {
					initMS();
					
					changeState(this.fState, SCENE_SWITCH);
				}
			}

			break;
		case 1:
		case 2:
			m_b_isRepoint = disposeOpen(index);
			changeMissionState((byte) 3);
			break;
		case 3:
			// A mission with an empty open list has no after-event.
			if (missionArray[index].m_s_openList.length > 0) {
				eventPrepare(
						missionArray[index].m_s_openList[m_byt_mIOL][1],
						(byte) missionArray[index].m_s_openList[m_byt_mIOL][2]);// 后置事件
				m_byt_mIOL = 0;
			}
			changeMissionState((byte) 4);
			break;
		case 4:
			// 删除任务
			disposeClose(index);
			// Reset only after disposeClose has read it.
			m_b_isRepoint = false;

			s_s_curMissionID = -1;
			m_byt_missionState = -1;
			changeState(this.fState, SCENE_NORMAL);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts one completed prerequisite for misID and opens it once the count reaches
	 * m_byt_preNum, resetting the count. A negative id does nothing, an id equal to index only
	 * reports a repoint, and a mission whose flag is not 0 is left alone. With m_byt_preNum 2 the
	 * first call only counts and the second opens it.
	 */
	private boolean openMission(int index, int misID) {
		boolean isOpen = false;
		if (misID >= 0) {
			if (misID == index) {
				isOpen = true;
			}else if (missionArray[misID].m_byt_flag == 0) {
				missionArray[misID].m_byt_preOverNum += 1;
				if (missionArray[misID].m_byt_preOverNum >= missionArray[misID].m_byt_preNum) {
					missionArray[misID].m_byt_preOverNum = 0;
					addMission(misID);
					// 追加NPC 冒泡
					if (missionArray[misID].m_s_bubbleNPCID >= 0) {
						// The newly opened mission's NPC gets its bubble in s_arrayList, and in
						// the live NPC when that floor is on screen; stored ids are one higher
						// than the bubble shown.
						s_arrayList[missionArray[misID].m_s_bubbleNPCID].setMissionID(
								missionArray[misID].m_s_bubbleNPCID,
								missionArray[misID].m_s_bubbleNPCFloorID,
								(short) misID,
								(byte) (missionArray[misID].m_byt_bubbleBrowID - 1));
						if (s_currentScene.m_s_npcFloorID == missionArray[misID].m_s_bubbleNPCFloorID) {
							for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
								if (s_currentScene.m_map.npc[i].m_s_ID == missionArray[misID].m_s_bubbleNPCID) {
									s_currentScene.m_map.npc[i].m_byt_bubbleBrowID = (byte) (missionArray[misID].m_byt_bubbleBrowID - 1);
									s_currentScene.m_map.npc[i].bbFrameIndex = 0;
									break;
								}
							}
						}
					}
				}
			}
		}

		return isOpen;
	}

	/**
	 * Builds branchMission from opened missions with type 1 and display 1: it counts them, fills
	 * the array, then sorts by id ascending, so {7, 3, 5} becomes {3, 5, 7}.
	 */
	private void getMissionDisplay() {
		int line, num = 0, key;
		for (int i = 0; i < openedMissionList.size(); i++) {
			key = ((Integer) openedMissionList.elementAt(i)).intValue();
			if (missionArray[key].m_byt_type == 1
					&& missionArray[key].m_byt_display == 1) {
				num++;
			}
		}
		branchMission = new short[num];
		line = 0;
		for (int i = 0; i < openedMissionList.size(); i++) {
			key = ((Integer) openedMissionList.elementAt(i)).intValue();
			if (missionArray[key].m_byt_type == 1
					&& missionArray[key].m_byt_display == 1
					&& branchMission.length > 0) {
				branchMission[line] = (short) key;
				line++;
			}

		}

		// 按任务编号升序插入排序
		short wz;
		// Same algorithm as insertSort: each value is shifted left past larger ones, and reaching
		// index 0 stores it there.
		for (int i = 1; i < branchMission.length; i++) {
			wz = branchMission[i];
			for (int j = i - 1; j >= 0; j--) {
				if (wz >= branchMission[j]) {
					branchMission[j + 1] = wz;
					break;
				}
				branchMission[j + 1] = branchMission[j];
				if (j == 0) {
					branchMission[0] = wz;
				}
			}
		}
	}

	/**
	 * Loads event group id from /bin/event<binID>.bin and enters SCENE_EVENTING. Either argument
	 * at -1 means no event: it returns false and changes nothing. s_s_eventIndex is not reset
	 * here; initData sets it to 0 when the previous group ends.
	 */
	public boolean eventPrepare(short id, byte binID) {
		boolean isOK = true;
		if (id == -1 || binID == -1) {
			isOK = false;
		} else {
			loadEvent(id, binID);
			// A new group starts as a union of one event, and skipping stays off until eventRun
			// reads the first event's flag.
			s_byt_eventUnionSize = 1;
			s_b_isEventUnion = false;
			s_b_isCanSkip = false;
			changeState(this.fState, SCENE_EVENTING);
		}
		return isOK;
	}

	/**
	 * 从文件中加载事件
	 */
	private void loadEvent(short eventID,byte eventBinID) {

		// Each record is a short type, a short start delay (m_s_synTime), a boolean skippable
		// flag, then the parameters listed for its type; types without a case, such as 20, read no
		// parameters.
		this.searchEvent(eventID, eventBinID);// 获取事件字节码
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(m_byt_event));

		GameEvent event = null;
		Vector eventVector = new Vector();

		try {
			int offset = 0;
			// offset advances by GC.EVENTTYPELEN[type], not by the bytes read, so that table must
			// match each record's real size; type 5 reads 2 + 2 + 1 + 2 = 7 bytes.
			while (offset < m_byt_event.length) {
				event = new GameEvent();
				event.m_s_eventType = in.readShort();
				event.m_s_synTime = in.readShort();
				event.isCanSkip = in.readBoolean();
				// param is allocated only for types with a positive count in GC.EVEPARAMNUM.
				int paramLen = GC.EVEPARAMNUM[event.m_s_eventType];
				if (paramLen > 0)
					event.param = new int[paramLen];

				// 按事件类型读取参数
				switch (event.m_s_eventType) {
				case 0:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					event.param[3] = in.readByte();
					event.param[4] = in.readByte();
					event.param[5] = in.readShort();
					event.param[6] = in.readByte();
					event.param[7] = in.readByte();
					event.param[8] = in.readByte();
					break;
				case 1:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					event.param[5] = in.readByte();
					break;
				case 2:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					event.param[5] = in.readShort();
					event.param[6] = in.readByte();
					event.param[7] = in.readByte();
					event.param[8] = in.readByte();
					break;
				case 3:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					break;
				case 4:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					break;
				case 5:
					event.param[0] = in.readShort();
					break;
				case 6:
					event.param[0] = in.readShort();
					break;
				case 7:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					break;
				case 8:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					break;
				case 9:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					event.param[2] = in.readByte();
					event.param[3] = in.readShort();
					event.param[4] = in.readShort();
					break;
				case 10:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					break;
				case 11:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readShort();
					break;
				case 12:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readShort();
					event.param[5] = in.readShort();
					event.param[6] = in.readByte();
					break;
				case 13:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					break;
				case 14:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readByte();
					event.param[3] = in.readShort();
					event.param[4] = in.readShort();
					break;
				case 15:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readByte();
					event.param[4] = in.readShort();
					event.param[5] = in.readByte();
					break;
				case 16:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 17:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readInt();
					event.param[3] = in.readShort();
					break;
				case 18:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readShort();
					break;
				case 19:
					event.param[0] = in.readShort();
					event.param[1] = in.readInt();
					break;
				case 21:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					event.param[3] = in.readShort();
					break;
				case 22:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readInt();
					break;
				case 23:
					event.param[0] = in.readByte();
					break;
				case 24:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readByte();
					event.param[4] = in.readShort();
					event.param[5] = in.readByte();
					break;
				case 25:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					break;
				case 26:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					break;
				case 27:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readByte();
					break;
				case 28:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 29:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 30:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 31:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					break;
				default:
					break;
				}
				
				offset += GC.EVENTTYPELEN[event.m_s_eventType];
				eventVector.addElement(event);
			}
			in.close();

			// Only a fully read group replaces eventArray; if reading throws, the exception is
			// swallowed and eventArray keeps its earlier value.
			this.eventArray = new GameEvent[eventVector.size()];
			for (int i = 0; i < eventArray.length; i++) {
				eventArray[i] = (GameEvent) eventVector.elementAt(i);
			}
			eventVector.removeAllElements();
			
		} catch (Exception e) {
		}
		finally
		{
			// The raw buffer is dropped whether or not parsing succeeded.
			m_byt_event = null;
		}
		
	}
	
	/**
	 * Finds event id in /bin/event<eventBinID>.bin. The file starts with a short entry count, and
	 * each table entry is a short id followed by two ints. On a match the first int sizes
	 * m_byt_event and the second is a byte count skipped before the data is read; other entries
	 * skip their 8 bytes.
	 */
	private void searchEvent(short eventID,byte eventBinID)
	{		
		DataInputStream dis = new DataInputStream(getClass()
				.getResourceAsStream("/bin/event"+eventBinID+".bin"));
		
		try {
			int eventAmount = dis.readShort();

			for (int j = 0; j < eventAmount; j++) {
				if (eventID == dis.readShort()) {

					m_byt_event = new byte[dis.readInt()];
					dis.skip(dis.readInt());
					break;
				}
				// If no entry matches, this method does not assign m_byt_event, and any read error
				// is swallowed.
				dis.skip(8);
			}
			dis.readFully(m_byt_event);
			dis.close();
		} catch (Exception e) {
		}
	}
	

	/**
	 * Only stores the flag. While skipping, eventRun calls it with each run event's skippable
	 * flag, so a non-skippable event ends the skip; initData turns it off.
	 */
	private void skipEvent(boolean isSkip) {
		s_b_isSkiping = isSkip;
	}

    /**
     * Runs one step of event; it is called once per frame until the event sets m_b_over. In actor
     * events param[0] picks the actor: 0 means selfRole[param[1]], any other value the NPC with id
     * param[1] on the current map. Many cases jump to their end state while s_b_isSkiping.
     */
    private void doEvent(GameEvent event) {
        GameCharacter r = null;
        switch (event.m_s_eventType) {
            // Type 0 animates an actor: param[2] direction, param[3] nonzero to walk, param[4] and
            // param[6] the action, param[5] loop count, param[7] whether to keep the last frame,
            // param[8] speed. An actor that cannot be found ends the event.
            case 0:
                if (event.param[0] != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    r = selfRole[event.param[1]];
                }
                if (r != null) {
                    // actionLoop -1 means no count is running, so the loop count is loaded only on
                    // the first call.
                    if (r.actionLoop == -1) {
                        r.actionLoop = (short) event.param[5];
                    }
                    r.actionContinuance = (byte) event.param[7];
                    r.setSpeed((byte) event.param[8], false);
                    r.turn((byte) event.param[2], GC.DIR4_X[event.param[2]], GC.DIR4_Y[event.param[2]]);
                    if (event.param[3] != 0) {
                        if (r.m_byt_state != 1) {
                            r.changeRoleState(GameCharacter.STATE_MOVING, false);
                        } else {
                            r.move(r.m_f_speedX, r.m_f_speedY);
                        }
                    } else {
                        r.changeRoleState(GameCharacter.STATE_STAND, false);
                        // A standing action ends when its loop count has run down to 0 at frame 0,
                        // or at once when no count was given.
                        if (r.actionLoop == 0 && r.frameIndex == 0) {
                            event.m_b_over = true;
                        } else if (r.actionLoop == -1) {
                            event.m_b_over = true;
                        }
                    }
                    if (s_b_isSkiping || event.m_b_over) {
                        if (s_b_isSkiping) {
                            // Skipping moves the actor param[3] cells at once, each cell taking 16
                            // / speed baseMove steps; speed 4 gives 4 steps, and any speed above
                            // 16 gives 0, so one step per cell is made instead.
                            for (int i = 0; i < event.param[3]; i++) {
                                if (16 / r.m_byt_speedValue <= 0) {
                                    r.baseMove(r.m_f_speedX, r.m_f_speedY);
                                } else {
                                    for (int j = 1; j <= 16 / r.m_byt_speedValue; j++) {
                                        r.baseMove(r.m_f_speedX, r.m_f_speedY);
                                    }
                                }
                            }
                            r.changeRoleState(GameCharacter.STATE_STAND, false);
                            event.m_b_over = true;
                        }
                        r.setSpeed(r.m_byt_lastSpeed, false);
                        r.actionLoop = -1;
                        // At the end the actor returns to its default action when
                        // actionContinuance is 0, or else keeps the last frame of the event's
                        // action.
                        if (r.actionContinuance == 0) {
                            r.changeAction(-1, -1);
                            return;
                        }
                        r.changeAction(event.param[4], event.param[6]);
                        r.frameIndex = SpriteX.sprite.getSequenceLength(r.m_s_sSpxIndex, r.actionIndex) - 1;
                        return;
                    }
                    r.changeAction(event.param[4], event.param[6]);
                    return;
                }
                event.m_b_over = true;
                return;
            // Type 1 path-walks an actor to cell (param[2], param[3]) at speed param[5] and faces
            // param[4] on arrival; skipping places it there at once.
            case 1:
                if (event.param[0] != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    r = selfRole[event.param[1]];
                }
                if (r != null) {
                    if (s_b_isSkiping) {
                        r.setMapItem((short) event.param[2], (short) event.param[3]);
                        if (r.characterType == GameCharacter.CHARACTER_ID_LA && r.m_s_ID == s_s_controlID) {
                            // When the controlled leader jumps, the camera is centred on it,
                            // offset by 8, and clamped to the map; x 40 on a screen 240 wide gives
                            // -72, which becomes 0.
                            LeadingActor.screenX = r.m_f_posX - GC.SCR_W / 2 + 8.0f;
                            if (LeadingActor.screenX < 0.0f) {
                                LeadingActor.screenX = 0.0f;
                            } else if (LeadingActor.screenX + GC.SCR_W > s_currentScene.m_map.m_sMapWidth) {
                                LeadingActor.screenX = s_currentScene.m_map.m_sMapWidth - GC.SCR_W;
                            }
                            LeadingActor.screenY = r.m_f_posY - GC.SCR_H / 2 + 8.0f;
                            if (LeadingActor.screenY < 0.0f) {
                                LeadingActor.screenY = 0.0f;
                            } else if (LeadingActor.screenY + GC.SCR_H > s_currentScene.m_map.m_sMapHeight) {
                                LeadingActor.screenY = s_currentScene.m_map.m_sMapHeight - GC.SCR_H;
                            }
                        }
                        r.setSpeed(r.m_byt_lastSpeed, false);
                        r.turn((byte) event.param[4], GC.DIR4_X[event.param[4]], GC.DIR4_Y[event.param[4]]);
                        r.changeRoleState(GameCharacter.STATE_STAND, true);
                        event.m_b_over = true;
                        return;
                    } else if (r.mPath == null) {
                        // First call: start the path. If no path can be made the actor just turns
                        // and the event ends.
                        r.setSpeed((byte) event.param[5], false);
                        if (!r.initSMove(event.param[2] * 16, event.param[3] * 16)) {
                            r.setSpeed(r.m_byt_lastSpeed, false);
                            r.turn((byte) event.param[4], GC.DIR4_X[event.param[4]], GC.DIR4_Y[event.param[4]]);
                            r.changeRoleState(GameCharacter.STATE_STAND, true);
                            event.m_b_over = true;
                            return;
                        }
                        return;
                    } else {
                        // Later calls advance along mPath; each waypoint row supplies the
                        // direction and the two step values that turn takes.
                        r.mPIdx = r.sMove(r.mPath, r.mPIdx);
                        if (r.mPIdx < r.mPath.length) {
                            r.turn((byte) r.mPath[r.mPIdx][2], r.mPath[r.mPIdx][3], r.mPath[r.mPIdx][4]);
                            r.changeAction(-1, -1);
                            return;
                        }
                        r.setSpeed(r.m_byt_lastSpeed, false);
                        r.turn((byte) event.param[4], GC.DIR4_X[event.param[4]], GC.DIR4_Y[event.param[4]]);
                        r.changeRoleState(GameCharacter.STATE_STAND, true);
                        event.m_b_over = true;
                        return;
                    }
                } else {
                    event.m_b_over = true;
                    return;
                }
            // Type 2 shows an actor at cell (param[2], param[3]) and plays an action as type 0
            // does. NPCs get NPC_EXIST set and NPC_TOUCH from param[8] == 1; roles load their
            // sprite unless they are in the team.
            case 2:
                if (event.param[0] != 0) {
                    GameNPC.NPC_EXIST[event.param[1]] = true;
                    if (event.param[8] == 1) {
                        GameNPC.NPC_TOUCH[event.param[1]] = true;
                    } else {
                        GameNPC.NPC_TOUCH[event.param[1]] = false;
                    }
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    if (selfRole[event.param[1]].m_b_isExist) {
                        r = selfRole[event.param[1]];
                    } else {
                        if (!selfRole[event.param[1]].m_b_isInTeam) {
                            SpriteX.sprite.createSpriteData("/s/" + selfRole[event.param[1]].m_s_sSpxIndex + ".otr", selfRole[event.param[1]].m_s_sSpxIndex);
                        }
                        selfRole[event.param[1]].m_b_isExist = true;
                        r = selfRole[event.param[1]];
                    }
                    // A role shown with -1 as a coordinate stays where it is and the event ends.
                    if (event.param[2] == -1 || event.param[3] == -1) {
                        event.m_b_over = true;
                        return;
                    }
                }
                if (r != null) {
                    r.setMapItem((short) event.param[2], (short) event.param[3]);
                    if (r.actionLoop == -1) {
                        r.actionLoop = (short) event.param[5];
                    }
                    r.actionContinuance = (byte) event.param[7];
                    if (r.actionLoop == 0 && r.frameIndex == 0) {
                        event.m_b_over = true;
                    } else if (r.actionLoop == -1) {
                        event.m_b_over = true;
                    }
                    if (s_b_isSkiping || event.m_b_over) {
                        if (s_b_isSkiping) {
                            event.m_b_over = true;
                        }
                        r.actionLoop = -1;
                        if (r.actionContinuance == 0) {
                            r.changeAction(-1, -1);
                            return;
                        }
                        r.changeAction(event.param[4], event.param[6]);
                        r.frameIndex = SpriteX.sprite.getSequenceLength(r.m_s_sSpxIndex, r.actionIndex) - 1;
                        return;
                    }
                    r.changeAction(event.param[4], event.param[6]);
                    return;
                }
                event.m_b_over = true;
                return;
            // Type 3 hides an actor: roles outside the team lose their sprite; NPCs lose NPC_EXIST
            // and take NPC_TOUCH from param[2] == 1.
            case 3:
                if (event.param[0] == 0) {
                    if (selfRole[event.param[1]].m_b_isExist) {
                        if (!selfRole[event.param[1]].m_b_isInTeam) {
                            SpriteX.sprite.deleteResource(selfRole[event.param[1]].m_s_sSpxIndex);
                        }
                        selfRole[event.param[1]].m_b_isExist = false;
                    }
                } else {
                    GameNPC.NPC_EXIST[event.param[1]] = false;
                    if (event.param[2] == 1) {
                        GameNPC.NPC_TOUCH[event.param[1]] = true;
                    } else {
                        GameNPC.NPC_TOUCH[event.param[1]] = false;
                    }
                }
                event.m_b_over = true;
                return;
            // Type 4 rebuilds the team from the non-negative ids in param, at most selfRoleCount
            // of them, without changing the count; ids {2, -1, 0} with two members give partner
            // {2, 0}. Every member is put on the old leader's cell, position and facing, and
            // partner[0] takes control.
            case 4:
                float[] temp = new float[5];
                temp[0] = selfRole[s_s_controlID].m_s_verIdx;
                temp[1] = selfRole[s_s_controlID].m_s_horIdx;
                temp[2] = selfRole[s_s_controlID].m_f_posX;
                temp[3] = selfRole[s_s_controlID].m_f_posY;
                temp[4] = selfRole[s_s_controlID].m_byt_direct;
                int idx = 0;
                for (int i = 0; i < event.param.length; i++) {
                    if (event.param[i] >= 0) {
                        partner[idx] = (short) event.param[i];
                        idx++;
                        if (idx >= selfRoleCount) {
                            break;
                        }
                    }
                }
                // The new leader's meetRoleType is reset to -1, as initData does for the leader.
                s_s_controlID = partner[0];
                selfRole[s_s_controlID].meetRoleType = -1;
                if (!selfRole[s_s_controlID].m_b_isExist) {
                    selfRole[s_s_controlID].m_b_isExist = true;
                }
                for (int i = 0; i < selfRoleCount; i++) {
                    selfRole[partner[i]].m_s_verIdx = (short) temp[0];
                    selfRole[partner[i]].m_s_horIdx = (short) temp[1];
                    selfRole[partner[i]].m_f_posX = temp[2];
                    selfRole[partner[i]].m_f_posY = temp[3];
                    selfRole[partner[i]].turn((byte) temp[4], GC.DIR4_X[(int) temp[4]], GC.DIR4_Y[(int) temp[4]]);
                    selfRole[partner[i]].changeRoleState(GameCharacter.STATE_STAND, true);
                    selfRole[partner[i]].cleanFollowInfo();
                }
                event.m_b_over = true;
                return;
            // Type 5 appends role param[0] to the team unless it is already in it, marks it as a
            // fighter and loads its sprite when it is not shown.
            case 5:
                if (!selfRole[event.param[0]].m_b_isInTeam) {
                    // The new member goes at the end of the team, so partner[selfRoleCount - 1] is
                    // the current last member.
                    partner[selfRoleCount] = (short) event.param[0];
                    LeadingActor actor = selfRole[partner[selfRoleCount]];
                    selfRole[partner[selfRoleCount]].m_b_isToFight = true;
                    actor.m_b_isInTeam = true;
                    if (!selfRole[partner[selfRoleCount]].m_b_isExist) {
                        SpriteX.sprite.createSpriteData("/s/" + selfRole[partner[selfRoleCount]].m_s_sSpxIndex + ".otr", selfRole[partner[selfRoleCount]].m_s_sSpxIndex);
                    }
                    // The newcomer starts at the last member's recorded follow point when one is
                    // set (not -1), or else on that member's exact spot and facing.
                    if (selfRole[partner[selfRoleCount - 1]].followInfo[selfRole[partner[selfRoleCount - 1]].tIdx][1] != -1.0f) {
                        selfRole[partner[selfRoleCount]].m_f_posX = selfRole[partner[selfRoleCount - 1]].followInfo[selfRole[partner[selfRoleCount - 1]].tIdx][1];
                        selfRole[partner[selfRoleCount]].m_f_posY = selfRole[partner[selfRoleCount - 1]].followInfo[selfRole[partner[selfRoleCount - 1]].tIdx][2];
                        selfRole[partner[selfRoleCount]].turn((byte) selfRole[partner[selfRoleCount - 1]].followInfo[selfRole[partner[selfRoleCount - 1]].tIdx][0], GC.DIR4_X[(int) selfRole[partner[selfRoleCount - 1]].followInfo[selfRole[partner[selfRoleCount - 1]].tIdx][0]], GC.DIR4_Y[(int) selfRole[partner[selfRoleCount - 1]].followInfo[selfRole[partner[selfRoleCount - 1]].tIdx][0]]);
                        selfRole[partner[selfRoleCount]].m_s_verIdx = (short) (selfRole[partner[selfRoleCount]].m_f_posX / 16.0f);
                        selfRole[partner[selfRoleCount]].m_s_horIdx = (short) (selfRole[partner[selfRoleCount]].m_f_posY / 16.0f);
                    } else {
                        selfRole[partner[selfRoleCount]].m_s_verIdx = selfRole[partner[selfRoleCount - 1]].m_s_verIdx;
                        selfRole[partner[selfRoleCount]].m_s_horIdx = selfRole[partner[selfRoleCount - 1]].m_s_horIdx;
                        selfRole[partner[selfRoleCount]].m_f_posX = selfRole[partner[selfRoleCount - 1]].m_f_posX;
                        selfRole[partner[selfRoleCount]].m_f_posY = selfRole[partner[selfRoleCount - 1]].m_f_posY;
                        selfRole[partner[selfRoleCount]].turn(selfRole[partner[selfRoleCount - 1]].m_byt_direct, GC.DIR4_X[selfRole[partner[selfRoleCount - 1]].m_byt_direct], GC.DIR4_Y[selfRole[partner[selfRoleCount - 1]].m_byt_direct]);
                    }
                    selfRole[partner[selfRoleCount]].changeRoleState(GameCharacter.STATE_STAND, true);
                    // Both counts grow, matching the fighter flag set above.
                    selfRoleCount++;
                    fightRoleCount++;
                }
                event.m_b_over = true;
                return;
            // Type 6 removes role param[0] from the team, clears its follow data and fighter flag,
            // and frees its sprite when it is hidden; an id not in the team changes only the
            // controller.
            case 6: {
                int i = 0;
                while (true) {
                    if (i >= selfRoleCount) {
                        break;
                    } else if (partner[i] == event.param[0]) {
                        selfRole[partner[i]].cleanFollowInfo();
                        LeadingActor actor = selfRole[partner[i]];
                        selfRole[partner[i]].m_b_isToFight = false;
                        actor.m_b_isInTeam = false;
                        if (!selfRole[partner[i]].m_b_isExist) {
                            SpriteX.sprite.deleteResource(selfRole[partner[i]].m_s_sSpxIndex);
                        }
                        // fightRoleCount drops together with the cleared fighter flag, since
                        // gotoFight sizes its hero array by this count.
                        fightRoleCount--;
                        if (i < selfRoleCount - 1) {
                            // Later members shift left to close the gap, keeping partner packed in
                            // the first selfRoleCount entries.
                            for (int j = i; j < selfRoleCount - 1; j++) {
                                partner[j] = partner[j + 1];
                            }
                        }
                        selfRoleCount--;
                        break;
                    } else {
                        i++;
                    }
                }
                // Control passes to partner[0] whether or not the role was found.
                s_s_controlID = partner[0];
                event.m_b_over = true;
                return;
            }
            // Type 7 applies fight effect param[1] for 5 to role param[0]; kinds 1 to 3 also set
            // the matching value to 100 and kind 5 sets m_b_isCanPlay false.
            case 7:
                selfRole[event.param[0]].setFightFet((byte) event.param[1], 5);
                switch (event.param[1]) {
                    case 1:
                        selfRole[event.param[0]].m_s_upAtt = 100;
                        break;
                    case 2:
                        selfRole[event.param[0]].m_s_upDef = 100;
                        break;
                    case 3:
                        selfRole[event.param[0]].m_i_fetHurt = 100;
                        break;
                    case 5:
                        selfRole[event.param[0]].m_b_isCanPlay = false;
                        break;
                }
                event.m_b_over = true;
                return;
            // Types 8, 9 and 10 load dialog param[0] from /bin/dialog<param[1]>.bin and open the
            // dialog, black background or tip state; while skipping they end without showing
            // anything.
            case 8:
                if (!s_b_isSkiping) {
                    getDialog(m_dialog, (short) event.param[0], "/bin/dialog" + event.param[1] + ".bin");
                    loadDlgBubbleInfo();
                    changeState(fState, SCENE_DIALOG);
                }
                event.m_b_over = true;
                return;
            case 9:
                if (!s_b_isSkiping) {
                    getDialog(m_dialog, (short) event.param[0], "/bin/dialog" + event.param[1] + ".bin");
                    // For the black background, param[2] is the resource type (1 image, 2 sprite,
                    // as loadRes reads it), param[3] the resource index and param[4] the hold in
                    // frames (-1 waits for a touch); all three m_i_bFC values restart at 0.
                    m_byt_bGResType = (byte) event.param[2];
                    m_s_bGResIdx = (short) event.param[3];
                    m_s_holdTime = (short) event.param[4];
                    m_i_bHTimer = 0;
                    m_i_bgFrameIdx = 0;
                    m_i_bgActIdx = 0;
                    this.m_i_bFC[2] = 0;
                    this.m_i_bFC[1] = 0;
                    this.m_i_bFC[0] = 0;
                    // The same colour array is set by type 20 before the game-over screen.
                    Tool.s_sFont.setColor(new int[]{0, 2039583, 3355443, 4671303, 6052956, 7368816, 8750469, 10066329, 11382189, 12763842, 14079702, 16777215});
                    changeState(fState, SCENE_BLACKBG);
                }
                event.m_b_over = true;
                return;
            // Type 11 scrolls the camera in direction param[0] by param[1] pixels per frame for
            // param[2] steps; when param[1] is not above 0 it only waits param[2] frames.
            case 10:
                if (!s_b_isSkiping) {
                    getDialog(m_dialog, (short) event.param[0], "/bin/dialog" + event.param[1] + ".bin");
                    changeState(fState, SCENE_TIP);
                }
                event.m_b_over = true;
                return;
            case 11:
                if (event.param[2] <= 0) {
                    event.m_b_over = true;
                    return;
                } else if (event.param[1] <= 0) {
                    if (s_b_isSkiping) {
                        event.m_b_over = true;
                        return;
                    }
                    event.param[2]--;
                    if (event.param[2] <= 0) {
                        event.m_b_over = true;
                        return;
                    }
                    return;
                } else {
                    if (event.m_b_new) {
                        event.var[0] = LeadingActor.screenX;
                        event.var[1] = LeadingActor.screenY;
                        event.var[2] = event.param[1];
                        // var holds camera x, camera y, current speed and remaining distance;
                        // speed 4 for 10 steps gives 40 pixels.
                        event.var[3] = event.var[2] * event.param[2];
                        event.m_b_new = false;
                    }
                    // For 40 pixels at 4 per frame: steps of 4 until 8 remain, then one step of 2,
                    // then 1 per call until nothing remains.
                    if (s_b_isSkiping || event.var[3] > 0.0f) {
                        // while skipping, scroll to the end at once; otherwise one step per call
                        while (event.var[3] > 0.0f) {
                            // Once the remaining distance is at most twice the speed, each call
                            // halves the step, down to one pixel, so the scroll slows into its end.
                            if (event.var[3] <= event.param[1] * 2) {
                                event.var[2] = Math.max(1.0f, event.var[2] - (event.var[2] / 2.0f));
                            }
                            switch (event.param[0]) {
                                case 0:
                                case 2:
                                    event.var[1] = event.var[1] + (event.var[2] * GC.DIR4_Y[event.param[0]]);
                                    // The camera moves only while the new value stays inside the
                                    // map, but the distance is counted either way, so a scroll
                                    // past the edge leaves the camera at its last value inside the
                                    // map.
                                    if (event.var[1] >= 0.0f && event.var[1] <= s_currentScene.m_map.m_sMapHeight - GC.SCR_H) {
                                        LeadingActor.screenY = event.var[1];
                                    }
                                    event.var[3] = event.var[3] - Math.abs(event.var[2] * GC.DIR4_Y[event.param[0]]);
                                    break;
                                case 1:
                                case 3:
                                    event.var[0] = event.var[0] + (event.var[2] * GC.DIR4_X[event.param[0]]);
                                    if (event.var[0] >= 0.0f && event.var[0] <= s_currentScene.m_map.m_sMapWidth - GC.SCR_W) {
                                        LeadingActor.screenX = event.var[0];
                                    }
                                    event.var[3] = event.var[3] - Math.abs(event.var[2] * GC.DIR4_X[event.param[0]]);
                                    break;
                            }
                            if (!s_b_isSkiping) {
                                return;
                            }
                        }
                        event.m_b_over = true;
                        return;
                    }
                    event.m_b_over = true;
                    return;
                }
            // Type 12 starts an event fight against ids param[1] to param[3] with param[0]
            // enemies; param[4] is the lost type and param[5], param[6] the fight dialog and its
            // file. Skipping goes straight to the fight without SCENE_CROSSING.
            case 12:
                short[] mon = new short[3];
                for (int i = 0; i < mon.length; i++) {
                    mon[i] = (short) event.param[i + 1];
                }
                gotoFight(true, !s_b_isSkiping, event.param[4], event.param[5], event.param[6], event.param[0], mon);
                event.m_b_over = true;
                return;
            // Type 13 moves the team to scene param[0], floor param[1], cell (param[2], param[3])
            // facing param[4], then switches to this frame again in SCENE_EVENTING so the group
            // continues on the new map, passing !s_b_isSkiping to switchFrame.
            case 13:
                changeScene((short) event.param[0], (short) event.param[1]);
                for (int i = 0; i < selfRoleCount; i++) {
                    selfRole[partner[i]].setPos((short) event.param[2], (short) event.param[3], -1.0f, -1.0f, (byte) event.param[4]);
                }
                selfRole[s_s_controlID].meetRoleType = -1;
                s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameScene, SCENE_EVENTING, !s_b_isSkiping);
                event.m_b_over = true;
                return;
            case 14: {
                // Type 14 sets a screen effect on floor param[4], or the current floor for -1. The
                // code is param[1], plus 7 when param[0] is 1; codes of 7 and up shake the screen
                // and code % 7 picks the overlay in drawGameCharacter, so 1 and 2 give 9. param[3]
                // is its duration in drawn frames, and -1 leaves the effect on and ends the event.
                int floorID = event.param[4] == -1 ? s_currentScene.m_s_npcFloorID : event.param[4];
                if (m_i_SECount == -1) {
                    GC.SIFS[floorID][6] = (byte) (event.param[1] + (event.param[0] == 1 ? 7 : 0));
                    // Overlays 5 and 6 also take a colour index from param[2]; overlay 4 needs
                    // common image 28, loaded only for the floor on screen.
                    if (GC.SIFS[floorID][6] % 7 >= 5) {
                        GC.SIFS[floorID][7] = (byte) event.param[2];
                    } else if (GC.SIFS[floorID][6] % 7 >= 4 && floorID == s_currentScene.m_s_npcFloorID) {
                        loadResArray(s_img_com, new int[]{28}, "n");
                    }
                    m_i_SECount = event.param[3];
                    if (m_i_SECount == -1) {
                        event.m_b_over = true;
                        return;
                    }
                }
                if (s_b_isSkiping) {
                    event.m_b_over = true;
                    GC.SIFS[floorID][6] = 0;
                    m_i_SECount = -1;
                    return;
                }
                // m_i_SECount reaching 0 ends the effect: the code is cleared and the counter set
                // back to -1 for the next effect.
                if (m_i_SECount == 0) {
                    event.m_b_over = true;
                }
                if (event.m_b_over) {
                    GC.SIFS[floorID][6] = 0;
                    m_i_SECount = -1;
                    return;
                }
                return;
            }
            // Types 15 and 24 play a cartoon sprite at a cell and end when its loop count reaches
            // 0. The cartoon is tagged with this event's place in the running group,
            // s_s_eventIndex + s_byt_eventUnionSize - 1, which finds it again on later calls.
            // Skipping ends them without playing.
            case 15:
                if (s_b_isSkiping) {
                    event.m_b_over = true;
                    return;
                }
                if (event.m_b_new) {
                    Cartoon cartoon = new Cartoon();
                    cartoon.m_s_eventIdx = (short) ((s_byt_eventUnionSize + s_s_eventIndex) - 1);
                    cartoonVector1.addElement(cartoon);
                    cartoon.m_s_posX = (short) (event.param[0] * 16);
                    cartoon.m_s_posY = (short) (event.param[1] * 16);
                    cartoon.m_s_spxIdx = (short) event.param[2];
                    cartoon.actionIndex = (byte) event.param[3];
                    cartoon.actionLoop = (short) event.param[4];
                    cartoon.actionTurn = (byte) event.param[5];
                    SpriteX.sprite.createSpriteData("/s/" + cartoon.m_s_spxIdx + ".otr", cartoon.m_s_spxIdx);
                    cartoon.m_b_isExist = true;
                    event.m_b_new = false;
                }
                // eventRun frees every cartoon when the group moves on, so a cartoon only lives
                // while its event is running.
                for (int i = 0; i < cartoonVector1.size(); i++) {
                    Cartoon c = (Cartoon) cartoonVector1.elementAt(i);
                    if ((s_s_eventIndex + s_byt_eventUnionSize) - 1 == c.m_s_eventIdx) {
                        if (c.actionLoop == 0) {
                            event.m_b_over = true;
                        }
                        if (event.m_b_over) {
                            c.m_b_isExist = false;
                            return;
                        }
                        return;
                    }
                }
                return;
            // Type 16 opens a shop with store param[1] (0), the inlay screen (1) or the advance
            // screen (2); their exit buttons come back to SCENE_EVENTING.
            case 16:
                if (!s_b_isSkiping) {
                    switch (event.param[0]) {
                        case 0:
                            pFS_s1 = fState;
                            initBuy(event.param[1]);
                            changeState(fState, SCENE_BUY);
                            break;
                        case 1:
                            initInlay();
                            changeState(fState, SCENE_INLAY);
                            break;
                        case 2:
                            initAdv();
                            changeState(fState, SCENE_ADVANCE);
                            break;
                    }
                }
                event.m_b_over = true;
                return;
            // Type 17 gives (param[0] nonzero) or takes (0) param[2] money (param[1] 0), units of
            // item param[3] one at a time (1), or advalue (2); money and advalue never fall below
            // 0.
            case 17:
                switch (event.param[1]) {
                    case 0:
                        if (event.param[0] != 0) {
                            LeadingActor.money += event.param[2];
                            break;
                        } else {
                            LeadingActor.money = LeadingActor.money - event.param[2] < 0 ? 0
                                    : LeadingActor.money - event.param[2];
                            break;
                        }
                    case 1:
                        if (event.param[0] != 0) {
                            for (int i = 0; i < event.param[2]; i++) {
                                getItem((short) event.param[3]);
                            }
                            break;
                        } else {
                            for (int i = 0; i < event.param[2]; i++) {
                                removeItem((short) event.param[3]);
                            }
                            break;
                        }
                    case 2:
                        if (event.param[0] != 0) {
                            LeadingActor.advalue += event.param[2];
                            break;
                        } else {
                            LeadingActor.advalue = (short) (LeadingActor.advalue - event.param[2] < 0 ? 0
                                    : LeadingActor.advalue - event.param[2]);
                            break;
                        }
                }
                event.m_b_over = true;
                return;
            // Type 18 changes the weather (param[0] nonzero) or music (0) of floor param[2], -1
            // meaning the current floor. A weather change frees all weather resources and loads
            // the one set for the floor on screen; music restarts only when enabled and the floor
            // is on screen.
            case 18: {
                int floorID = event.param[2] == -1 ? s_currentScene.m_s_npcFloorID : event.param[2];
                if (event.param[0] != 0) {
                    if (GC.SIFS[floorID][1] != event.param[1]) {
                        SpriteX.sprite.deleteResource(GC.SUNSHINE);
                        releaseResArray(s_img_com, new int[]{7, 9, 29});
                        GC.SIFS[floorID][1] = (byte) event.param[1];
                        switch (GC.SIFS[s_currentScene.m_s_npcFloorID][1]) {
                            case 1:
                                SpriteX.sprite.createSpriteData("/s/397.otr", GC.SUNSHINE);
                                break;
                            case 2:
                                loadResArray(s_img_com, new int[]{7}, "n");
                                break;
                            case 3:
                                loadResArray(s_img_com, new int[]{9}, "n");
                                break;
                            case 4:
                                loadResArray(s_img_com, new int[]{29}, "n");
                                break;
                        }
                    }
                } else if (GC.SIFS[floorID][2] != event.param[1]) {
                    GC.SIFS[floorID][2] = (byte) event.param[1];
                    if (music && floorID == s_currentScene.m_s_npcFloorID) {
                        curMusicIndex = GC.SIFS[floorID][2];
                        playGamePlayerArray(curMusicIndex, -1);
                    }
                }
                event.m_b_over = true;
                return;
            }
            // Type 19 levels up role param[0], or every role when it is negative, param[1] times,
            // stopping at level GC.ZX[22].
            case 19:
                if (event.param[0] < 0) {
                    for (int i = 0; i < selfRole.length; i++) {
                        for (int j = 0; j < event.param[1]; j++) {
                            if (selfRole[i].m_byt_level < GC.ZX[22]) {
                                selfRole[i].levelUp();
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < event.param[1]; i++) {
                        if (selfRole[event.param[0]].m_byt_level < GC.ZX[22]) {
                            selfRole[event.param[0]].levelUp();
                        }
                    }
                }
                event.m_b_over = true;
                return;
            // Type 20 enters game over: plays music 1, restarts the frame timer that
            // engineGameOver compares, and sets the font colours.
            case 20:
                playGamePlayerArray(1, -1);
                m_i_FrameTimer = 0;
                Tool.s_sFont.setColor(new int[]{0, 2039583, 3355443, 4671303, 6052956, 7368816, 8750469, 10066329, 11382189, 12763842, 14079702, 16777215});
                changeState(fState, SCENE_GAMEOVER);
                event.m_b_over = true;
                return;
            // Type 21 shows bubble param[2] - 1 over an actor for param[3] loops;
            // m_s_bubbleBrowLoop -1 marks no loop running. With param[3] of -1 the bubble stays on
            // and the event ends at once.
            case 21:
                if (event.param[0] != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    r = selfRole[event.param[1]];
                }
                if (r != null) {
                    r.m_byt_bubbleBrowID = (byte) (event.param[2] - 1);
                    if (r.m_s_bubbleBrowLoop == -1) {
                        r.bbFrameIndex = 0;
                        r.m_s_bubbleBrowLoop = (short) event.param[3];
                        if (r.m_s_bubbleBrowLoop == -1) {
                            event.m_b_over = true;
                            return;
                        }
                    }
                    // The bubble ends when its loop count reaches 0 at frame 0, or at once while
                    // skipping, and is then cleared.
                    if (r.m_s_bubbleBrowLoop == 0 && r.bbFrameIndex == 0) {
                        event.m_b_over = true;
                    }
                    if (s_b_isSkiping || event.m_b_over) {
                        if (s_b_isSkiping) {
                            event.m_b_over = true;
                        }
                        r.m_byt_bubbleBrowID = -1;
                        r.bbFrameIndex = 0;
                        r.m_s_bubbleBrowLoop = -1;
                        return;
                    }
                    return;
                }
                event.m_b_over = true;
                return;
            // Type 22 adds (param[0] nonzero) or subtracts param[3] from stat param[2] of role
            // param[1]: 0 element, 1 level, 2 HP, 3 MP, 4 to 9 nudeAtt[2] to [7], 10 experience,
            // 11 the shared love value. Element, experience and love stay at 0 or more, level in 0
            // to GC.ZX[22], HP and MP in 0 to their maximum, and updateAtt recomputes the role.
            case 22:
                int sign;
                if (event.param[0] == 0) {
                    sign = -1;
                } else {
                    sign = 1;
                }
                LeadingActor man = selfRole[event.param[1]];
                switch (event.param[2]) {
                    case 0:
                        // Element is replaced by the signed value, not added to, and a negative
                        // result becomes 0.
                        man.m_byt_element = (byte) (event.param[3] * sign);
                        if (man.m_byt_element < 0) {
                            man.m_byt_element = 0;
                            break;
                        }
                        break;
                    case 1:
                        man.m_byt_level += event.param[3] * sign;
                        man.m_byt_level = (byte) Math.max(0, Math.min(man.m_byt_level, GC.ZX[22]));
                        break;
                    case 2:
                        man.hp += event.param[3] * sign;
                        man.hp = Math.max(0, Math.min(man.hp, man.maxHp));
                        break;
                    case 3:
                        man.mp += event.param[3] * sign;
                        man.mp = Math.max(0, Math.min(man.mp, man.maxMp));
                        break;
                    case 4:
                        man.nudeAtt[2] += event.param[3] * sign;
                        break;
                    case 5:
                        man.nudeAtt[3] += event.param[3] * sign;
                        break;
                    case 6:
                        man.nudeAtt[4] += event.param[3] * sign;
                        break;
                    case 7:
                        man.nudeAtt[5] += event.param[3] * sign;
                        break;
                    case 8:
                        man.nudeAtt[6] += event.param[3] * sign;
                        break;
                    case 9:
                        man.nudeAtt[7] += event.param[3] * sign;
                        break;
                    case 10:
                        man.m_i_curExp += event.param[3] * sign;
                        if (man.m_i_curExp < 0) {
                            man.m_i_curExp = 0;
                            break;
                        }
                        break;
                    case 11:
                        LeadingActor.love += event.param[3] * sign;
                        if (LeadingActor.love < 0) {
                            LeadingActor.love = 0;
                            break;
                        }
                        break;
                }
                man.updateAtt();
                event.m_b_over = true;
                return;
            // Type 23 shows (param[0] 1) or hides every NPC on the map with m_byt_canAssault 1 by
            // setting NPC_EXIST and NPC_TOUCH together.
            case 23:
                if (event.param[0] == 1) {
                    for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
                        if (s_currentScene.m_map.npc[i].m_byt_canAssault == 1) {
                            GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID] = true;
                            GameNPC.NPC_TOUCH[s_currentScene.m_map.npc[i].m_s_ID] = true;
                        }
                    }
                } else {
                    for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
                        if (s_currentScene.m_map.npc[i].m_byt_canAssault == 1) {
                            GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID] = false;
                            GameNPC.NPC_TOUCH[s_currentScene.m_map.npc[i].m_s_ID] = false;
                        }
                    }
                }
                event.m_b_over = true;
                return;
            case 24:
                if (s_b_isSkiping) {
                    event.m_b_over = true;
                    return;
                }
                if (event.m_b_new) {
                    Cartoon cartoon = new Cartoon();
                    cartoon.m_s_eventIdx = (short) ((s_byt_eventUnionSize + s_s_eventIndex) - 1);
                    cartoonVector2.addElement(cartoon);
                    // Type 24 cartoons are centred in their cell by the + 8 and go in
                    // cartoonVector2, which drawGameCharacter paints after all characters and
                    // weather.
                    cartoon.m_s_posX = (short) ((event.param[0] * 16) + 8);
                    cartoon.m_s_posY = (short) ((event.param[1] * 16) + 8);
                    cartoon.m_s_spxIdx = (short) event.param[2];
                    cartoon.actionIndex = (byte) event.param[3];
                    cartoon.actionLoop = (short) event.param[4];
                    cartoon.actionTurn = (byte) event.param[5];
                    SpriteX.sprite.createSpriteData("/s/" + cartoon.m_s_spxIdx + ".otr", cartoon.m_s_spxIdx);
                    cartoon.m_b_isExist = true;
                    event.m_b_new = false;
                }
                for (int i = 0; i < cartoonVector2.size(); i++) {
                    Cartoon c = (Cartoon) cartoonVector2.elementAt(i);
                    if ((s_s_eventIndex + s_byt_eventUnionSize) - 1 == c.m_s_eventIdx) {
                        if (c.actionLoop == 0) {
                            event.m_b_over = true;
                        }
                        if (event.m_b_over) {
                            c.m_b_isExist = false;
                            return;
                        }
                        return;
                    }
                }
                return;
            // Type 25 rewrites the three monster ids and the monster count of NPC param[0], the
            // tables gotoIOMInfo reads.
            case 25:
                for (int i = 0; i < 3; i++) {
                    GameNPC.NPC_MONID[event.param[0]][i] = (short) event.param[i + 1];
                }
                GameNPC.NPC_MONNUM[event.param[0]] = (byte) event.param[4];
                event.m_b_over = true;
                return;
            // Type 26 pans the camera to centre cell (param[0], param[1]) at speed param[2]. The
            // target is clamped to the map, or to 0 when the map is smaller than the screen; var
            // holds camera x and y, speed, and target x and y.
            case 26:
                if (event.m_b_new) {
                    event.var[0] = LeadingActor.screenX;
                    event.var[1] = LeadingActor.screenY;
                    event.var[2] = event.param[2];
                    int x = event.param[0] * 16 + 8;
                    int y = event.param[1] * 16 + 8;
                    event.var[3] = x - GC.SCR_W / 2 < 0 ? 0 : x - GC.SCR_W / 2;
                    event.var[4] = y - GC.SCR_H / 2 < 0 ? 0 : y - GC.SCR_H / 2;
                    if (s_currentScene.m_map.m_sMapWidth >= GC.SCR_W) {
                        event.var[3] = event.var[3] + GC.SCR_W > s_currentScene.m_map.m_sMapWidth ? s_currentScene.m_map.m_sMapWidth - GC.SCR_W : event.var[3];
                    } else {
                        event.var[3] = event.var[3] + GC.SCR_W > s_currentScene.m_map.m_sMapWidth ? 0.0f : event.var[3];
                    }
                    if (s_currentScene.m_map.m_sMapHeight >= GC.SCR_H) {
                        event.var[4] = event.var[4] + GC.SCR_H > s_currentScene.m_map.m_sMapHeight ? s_currentScene.m_map.m_sMapHeight - GC.SCR_H : event.var[4];
                    } else {
                        event.var[4] = event.var[4] + GC.SCR_H > s_currentScene.m_map.m_sMapHeight ? 0.0f : event.var[4];
                    }
                    event.m_b_new = false;
                }
                if (s_b_isSkiping) {
                    LeadingActor.screenX = event.var[3];
                    LeadingActor.screenY = event.var[4];
                    event.m_b_over = true;
                    return;
                }
                // dx and dy run from target to camera, so a positive dx means the camera must move
                // left; drx and dry turn that into the step sign.
                int dx = (int) (event.var[0] - event.var[3]);
                int dy = (int) (event.var[1] - event.var[4]);
                if (dx == 0 && dy == 0) {
                    LeadingActor.screenX = event.var[3];
                    LeadingActor.screenY = event.var[4];
                    event.m_b_over = true;
                    return;
                }
                int drx = dx < 0 ? 1 : -1;
                int dry = dy < 0 ? 1 : -1;
                // Each axis gets a share of the speed proportional to its distance over
                // Tool.sqrt(dx * dx + dy * dy), at least 1 pixel on a moving axis and never more
                // than the distance left, so the pan stops exactly on the target.
                int speedX = (int) event.var[2] * drx * Math.abs(dx) / Tool.sqrt(dx * dx + dy * dy);
                int speedY = (int) event.var[2] * dry * Math.abs(dy) / Tool.sqrt(dx * dx + dy * dy);
                if (dx != 0) {
                    speedX = drx * Math.max(1, Math.abs(speedX));
                }
                if (dy != 0) {
                    speedY = dry * Math.max(1, Math.abs(speedY));
                }
                speedX = (byte) drx * Math.min(Math.abs(speedX), Math.abs(dx));
                speedY = (byte) dry * Math.min(Math.abs(speedY), Math.abs(dy));
                if (dx != 0) {
                    event.var[0] = event.var[0] + speedX;
                    if (event.var[0] < 0.0f) {
                        event.var[0] = 0.0f;
                    }
                    // The stored value can pass the right or bottom edge, but the camera itself is
                    // clamped to the map.
                    LeadingActor.screenX = event.var[0] + GC.SCR_W > s_currentScene.m_map.m_sMapWidth ? s_currentScene.m_map.m_sMapWidth - GC.SCR_W : event.var[0];
                }
                if (dy != 0) {
                    event.var[1] = event.var[1] + speedY;
                    if (event.var[1] < 0.0f) {
                        event.var[1] = 0.0f;
                    }
                    LeadingActor.screenY = event.var[1] + GC.SCR_H > s_currentScene.m_map.m_sMapHeight ? s_currentScene.m_map.m_sMapHeight - GC.SCR_H : event.var[1];
                    return;
                }
                return;
            case 27:
                if (event.param[1] == 0) {
                    this.m_b_isShowSC = event.param[0] == 0;
                    if (this.m_b_isShowSC) {
                        this.m_s_sCLength = (short) (GC.SCR_H / event.param[2]);
                    }
                } else if (s_b_isSkiping) {
                    this.m_b_isShowSC = event.param[0] == 0;
                    if (this.m_b_isShowSC) {
                        this.m_s_sCLength = (short) (GC.SCR_H / event.param[2]);
                    }
                } else {
                    this.sCManager[0] = true;
                    this.m_b_sCFlag = event.param[0] == 0;
                    this.m_byt_sCTimer = this.m_b_sCFlag ? (byte) 0 : 11;
                    this.m_s_sCLength = (short) (GC.SCR_H / event.param[2]);
                    changeState(fState, SCENE_SCREENCOVER);
                }
                event.m_b_over = true;
                return;
            case 28:
                GC.UIONOFF[event.param[0]] = event.param[1] == 1;
                event.m_b_over = true;
                return;
            case 29:
                if (!s_b_isSkiping) {
                    this.sCManager[1] = true;
                    this.m_b_fadeIO = event.param[0] == 0;
                    this.m_byt_fadeType = (byte) event.param[1];
                    if (this.m_byt_fadeType == 0) {
                        this.m_byt_fadeType = (byte) Tool.getIRandom(1, 4);
                    }
                    switch (this.m_byt_fadeType) {
                        case 1:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 36;
                            break;
                        case 2:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 21;
                            break;
                        case 3:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 36;
                            break;
                        case 4:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 21;
                            break;
                    }
                    changeState(fState, SCENE_SCREENCOVER);
                }
                event.m_b_over = true;
                return;
            case 30:
                if (event.param[0] == 0) {
                    LeadingActor.s_b_isFly = false;
                    selfRole[s_s_controlID].setSpeed(GC.SPEED_HIGH, true);
                    selfRole[s_s_controlID].turn(selfRole[s_s_controlID].m_byt_direct, GC.DIR4_X[selfRole[s_s_controlID].m_byt_direct], GC.DIR4_Y[selfRole[s_s_controlID].m_byt_direct]);
                    if (event.param[1] == 0) {
                        for (int i = 0; i < selfRoleCount; i++) {
                            if (partner[i] != s_s_controlID) {
                                selfRole[partner[i]].m_b_isExist = true;
                                selfRole[partner[i]].turn(selfRole[s_s_controlID].m_byt_direct, GC.DIR4_X[selfRole[s_s_controlID].m_byt_direct], GC.DIR4_Y[selfRole[s_s_controlID].m_byt_direct]);
                                selfRole[partner[i]].m_s_verIdx = selfRole[s_s_controlID].m_s_verIdx;
                                selfRole[partner[i]].m_s_horIdx = selfRole[s_s_controlID].m_s_horIdx;
                                selfRole[partner[i]].m_f_posX = selfRole[s_s_controlID].m_f_posX;
                                selfRole[partner[i]].m_f_posY = selfRole[s_s_controlID].m_f_posY;
                                selfRole[partner[i]].changeRoleState(GameCharacter.STATE_STAND, true);
                            }
                            selfRole[partner[i]].cleanFollowInfo();
                        }
                    } else {
                        for (int i = 0; i < selfRoleCount; i++) {
                            selfRole[partner[i]].cleanFollowInfo();
                        }
                    }
                } else {
                    LeadingActor.s_b_isFly = true;
                    selfRole[s_s_controlID].setSpeed(GC.SPEED_FLY, true);
                    selfRole[s_s_controlID].turn(selfRole[s_s_controlID].m_byt_direct, GC.DIR4_X[selfRole[s_s_controlID].m_byt_direct], GC.DIR4_Y[selfRole[s_s_controlID].m_byt_direct]);
                    if (event.param[1] == 0) {
                        for (int i = 0; i < selfRoleCount; i++) {
                            if (partner[i] != s_s_controlID) {
                                selfRole[partner[i]].m_b_isExist = false;
                            }
                        }
                    }
                }
                selfRole[s_s_controlID].changeAction(-1, -1);
                event.m_b_over = true;
                return;
            case 31:
                if (!s_b_isSkiping) {
                    teacher.releaseTeach();
                    teacher.teachType = (byte) event.param[0];
                    teacher.teachInfo = new short[2];
                    teacher.teachInfo[0] = (short) event.param[1];
                    teacher.teachInfo[1] = (short) event.param[2];
                    getDialog(teacher, (short) event.param[3], "/bin/dialog" + event.param[4] + ".bin");
                    teacher.onTeaching = true;
                    switch (teacher.teachType) {
                        case 0:
                            teacher.changeCont(Teacher.CONTIDX[1][2]);
                            initSS();
                            changeState(fState, SCENE_VIEW_SOMEONESTATE);
                            break;
                        case 1:
                            teacher.changeCont(Teacher.CONTIDX[2][2]);
                            initAdv();
                            changeState(fState, SCENE_ADVANCE);
                            break;
                        case 2:
                            teacher.changeCont(Teacher.CONTIDX[3][2]);
                            initInlay();
                            changeState(fState, SCENE_INLAY);
                            break;
                        case 3:
                            teacher.changeCont(Teacher.CONTIDX[4][2]);
                            initVIt();
                            changeState(fState, SCENE_VIEW_ITEM);
                            break;
                    }
                }
                event.m_b_over = true;
                return;
            default:
                return;
        }
    }

	/*-----------------------------地图模块------------------------------*/
	public static short s_s_eventIndex = 0;//当前执行事件索引
	
	//事件是否结束,将破坏效果进行清除
	public void disposeEvent(){
		eventRun();		
		if(fState == SCENE_GAMEOVER){
			//clear animation
			for (int i = 0; i < cartoonVector1.size();i++) {
				Cartoon c = (Cartoon)cartoonVector1.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			for (int i = 0; i < cartoonVector2.size();i++) {
				Cartoon c = (Cartoon)cartoonVector2.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			cartoonVector1.removeAllElements();
			cartoonVector2.removeAllElements();
			
		}
		else if(s_b_eventOver){
			initData();
			//例:任务享受中跳转到大地图中,要去加载任务显示模式而不是通常模式
			if(m_byt_missionState != -1 ){
				switch(m_byt_missionState){
				case 0x01:
					initMS();
					changeState(fState, SCENE_SWITCH);
					break;
				default:
					changeState(fState,SCENE_MISSION);
					break;
				}
				
			}else{
				changeState(fState,SCENE_NORMAL);
			}
		}
	}

	//事件是否结束,将破坏效果进行清除
		private void eventRun(){
		if(eventArray == null)
		{
			return;
		}
		if(s_b_isEventUnion)//上次事件是合并事件而且本次事件已经完成
		{
			boolean flag = true;
			int j;
			for(j=0;j<s_byt_eventUnionSize;j++)
			{
				flag &= eventArray[s_s_eventIndex+j].m_b_over;
			}
			
			if(flag)//合并事件结束
			{
				//卡通资源清除,防止与下一组事件资源链接混乱
				for (int i = 0; i < cartoonVector1.size();i++) {
					Cartoon c = (Cartoon)cartoonVector1.elementAt(i);
					SpriteX.sprite.deleteResource(c.m_s_spxIdx);
				}
				for (int i = 0; i < cartoonVector2.size();i++) {
					Cartoon c = (Cartoon)cartoonVector2.elementAt(i);
					SpriteX.sprite.deleteResource(c.m_s_spxIdx);
				}
				cartoonVector1.removeAllElements();
				cartoonVector2.removeAllElements();
				
				s_s_eventIndex += s_byt_eventUnionSize;
			}
			s_byt_eventUnionSize = 1;
			s_b_isEventUnion = false;
		}
		else if(eventArray[s_s_eventIndex].m_b_over)//上次事件不是合并事件
		{
			//卡通资源清除,防止与下一组事件资源链接混乱
			for (int i = 0; i < cartoonVector1.size();i++) {
				Cartoon c = (Cartoon)cartoonVector1.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			for (int i = 0; i < cartoonVector2.size();i++) {
				Cartoon c = (Cartoon)cartoonVector2.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			cartoonVector1.removeAllElements();
			cartoonVector2.removeAllElements();
			s_s_eventIndex++;
		}
						
		if(s_s_eventIndex < eventArray.length)//事件组继续执行
		{
			
			//事件忽略检查
			while(s_s_eventIndex < eventArray.length)
			{
				if(!eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].m_b_over)
				{
					if(eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].timer >= eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].m_s_synTime)
					{
						s_b_isCanSkip = eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].isCanSkip;
						if(s_b_isSkiping)
								skipEvent(s_b_isCanSkip);
						
						doEvent(eventArray[s_s_eventIndex+s_byt_eventUnionSize-1]);
					}
					else
					{
						eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].timer++;
					}
				}
				
				if(s_s_eventIndex + s_byt_eventUnionSize == eventArray.length || eventArray[s_s_eventIndex+s_byt_eventUnionSize].m_s_synTime < 0)
					break;
				else
				{
					s_byt_eventUnionSize++;
					s_b_isEventUnion = true;
				}
			}
		}
		else//事件组都已执行,通知游戏过程继续
		{
			s_b_eventOver = true;
		}
	}

	/*--------------------------状体转到处理---------------------------*/
	public void setBBS (int st,int end){
		if(st == -1 || end == -1)
			bBS[0] = 2;
		else if(end == 3)
		{
			//保持原值
		}
		else
			bBS[0] = (end>st)?0:1;//中间以右0为出1为进
		bBS[1] = 0;//保留
	}
	
	/////////////////////////////////////答复
	private void menuConfirm(int mIdx){
		switch(mIdx){
		case 0://人物装备
			initSS();
			changeState(fState,SCENE_VIEW_SOMEONESTATE);
			break;
		case 1://查看技能
			curManIdx1 = 0;
			mId_y = -1;
			mSId = 0;
			setCanUseSk(selfRole[partner[curManIdx1]]);
			Tool.initOptionUI(0,204,126,204,Math.max(29, GC.FTS[1][2]+4),skCanUse != null?skCanUse.length:0);
			initBtLen(sType,SCENE_VIEW_SKILL,1,Tool.maxNumY);
			updateButton(sType,SCENE_VIEW_SKILL,new int[]{0,1},new int[2][],new int[][]{{curManIdx1+1,7},null});
			Tool.initPixCont(1);
			changeState(fState,SCENE_VIEW_SKILL);
			break;
		case 2://查看道具
			initVIt();
			changeState(fState,SCENE_VIEW_ITEM);
			break;
		case 3://进入其他场景
			if(!GC.UIONOFF[2])//能否飞行判断
				{
				pFS_s1 = fState;
				m_i_tipIdx = GC.TIPIDX[39];
				changeState(fState,SCENE_CANNOTTOSS);
				return;
				}
			//已在特殊场景则返回原场景
			if(s_currentScene.m_s_sceneID == GC.ZX[17] && s_currentScene.m_s_npcFloorID == GC.ZX[18]){
				if(s_currentScene.m_s_sceneID == GC.ZX[17] && s_currentScene.m_s_npcFloorID == GC.ZX[18])ioSpecScene(0);
				return;
			}
			ioSpecScene(1);
			break;
		case 4://任务显示
				mId_y = -1;
				mSId = 0;
				getMissionDisplay();
				Tool.initOptionUI(0,286,140,256,GC.FTS[1][2]+12,branchMission.length > 0?branchMission.length:0);
				initBtLen(sType,SCENE_TASK,1,Tool.maxNumY);
				updateButton(sType,SCENE_TASK,new int[]{0,1},new int[2][],new int[][]{{7},null});
				Tool.initPixCont(1);
				changeState(fState,SCENE_TASK);
			break;
		case 5://系统设置
			systemConfirm(1);
			
			break;
		}
	}

	private void systemConfirm(int mIdx){
		s_byt_menuIdx1 = (byte)mIdx;
		switch(s_byt_menuIdx1){
		case 0:
			changeState(fState,SCENE_NORMAL);
			break;
		case 1:
			loadRecordList();
			s_byt_recordIndex = -1;
			updateButton(sType,SCENE_SAVE,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,15}});
			changeState(fState,SCENE_SAVE);
			break;
		case 2:
			loadRecordList();
			s_byt_recordIndex = -1;
			updateButton(sType,SCENE_LOAD,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,15}});
			changeState(fState,SCENE_LOAD);
			break;
		case 3:
			s_byt_menuIdx2 = 0;
			Tool.initPixCont(GC.ZX[16]);
		    for (int i = 0;i < s_i_ui[17].length ;i++ ) {
		    if(i%2 != 0)Tool.initPix((s_i_ui[17][i]),1,172,161,i/2);
		    }
			updateButton(sType,SCENE_HELP,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,14}});
			changeState(fState,SCENE_HELP);
			break;
		case 4:
			// The labels depend on the current music and virtualStick flags.
			updateButton(sType,SCENE_SET,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,(music == true?7:8),(virtualStick == true?9:10),16}});
			changeState(fState,SCENE_SET);
			break;
		case 5://返回主界面ModifyMode
			pFS_s1 = fState;
			changeState(fState,SCENE_TOPAGE);
			break;
		}
	}
	
	private void ioSpecScene(int state){
		if(state != 1)
		{
			s_View.m_pge_gameScene.changeScene(lastScLAInfo[0],lastScLAInfo[1]);//进入到要场的场景
			for (int i = 0; i < selfRoleCount; i++) {
				selfRole[partner[i]].setPos(lastScLAInfo[2],lastScLAInfo[3],-1,-1,(byte)lastScLAInfo[4]);
			}
			for(int i = 0;i < lastScNPCInfo.length;i++){
				s_currentScene.m_map.npc[i].m_f_posX = (lastScNPCInfo[i][0]);
				s_currentScene.m_map.npc[i].m_f_posY = (lastScNPCInfo[i][1]);
				s_currentScene.m_map.npc[i].m_s_verIdx = (short)(s_currentScene.m_map.npc[i].m_f_posX / 16);
				s_currentScene.m_map.npc[i].m_s_horIdx = (short)(s_currentScene.m_map.npc[i].m_f_posY / 16);
			}
			s_View.m_pge_gameSwitch.switchFrame(this,s_View.m_pge_gameScene, SCENE_NORMAL, true);
			return;
		}
		if (!LeadingActor.s_b_isFly) {
			lastScLAInfo[0] = s_currentScene.m_s_sceneID;
			lastScLAInfo[1] = s_currentScene.m_s_npcFloorID;
			lastScLAInfo[2] = selfRole[s_s_controlID].m_s_verIdx;//设置位置
			lastScLAInfo[3] = selfRole[s_s_controlID].m_s_horIdx;
			lastScLAInfo[4] = selfRole[s_s_controlID].m_byt_direct;
			lastScNPCInfo = new float[s_currentScene.m_map.npc.length][2];
			for(int i = 0;i < lastScNPCInfo.length;i++){
				lastScNPCInfo[i][0] = s_currentScene.m_map.npc[i].m_f_posX;
				lastScNPCInfo[i][1] = s_currentScene.m_map.npc[i].m_f_posY;
			}
			
			s_View.m_pge_gameScene.changeScene(GC.ZX[17],GC.ZX[18]);//进入到要场的场景
			for (int i = 0; i < selfRoleCount; i++) {
				selfRole[partner[i]].setPos(GC.ZX[19],GC.ZX[20],-1,-1,(byte)2);//设置位置
			}
			s_View.m_pge_gameSwitch.switchFrame(this,s_View.m_pge_gameScene, SCENE_NORMAL, true);
		}else{
			pFS_s1 = fState;
			m_i_tipIdx = GC.TIPIDX[31];
			changeState(fState,SCENE_CANNOTFLYTOSS);
		}
	}
	
	private void initMS(){
		mId_y = -1;
		mSId = 0;
		Tool.initOptionUI(0,218,28+missionArray[s_s_curMissionID].m_s_openList.length*(22+2*GC.FTS[1][2]),154,22+2*GC.FTS[1][2]
		,missionArray[s_s_curMissionID].m_s_openList.length);
		initBtLen(sType,SCENE_SWITCH,0,Tool.maxNumY);
		Tool.initPixCont(missionArray[s_s_curMissionID].m_s_openList.length);
		for(int i = 0;i < missionArray[s_s_curMissionID].m_s_openList.length;i++){
			int index = missionArray[s_s_curMissionID].m_s_openList[i][0];//获得该主要事件列表中对呀开启剧情的索引
			if(index < 0 || index == s_s_curMissionID)
			Tool.initPix((s_i_ui[11][index == s_s_curMissionID?0:Math.abs(index)-1]),1,132,2*GC.FTS[1][2],i);
			else 
			Tool.initPix((s_i_ui[12][index]),1,132,2*GC.FTS[1][2],i);
		}
	}
	
	private void initSS(){
		curManIdx1 = 0;
		curEqIdx = -1;//初始装备
		updateButton(sType,SCENE_VIEW_SOMEONESTATE,new int[1],new int[1][],new int[][]{{curManIdx1+1,10}});
		Tool.initRollCont(1);
	}
	
	private void initVIt(){
		mId_y = -1;
		mId_x = -1;
		mSId = 0;
		itTpIdx = 0;
		getEquip(-1,null);
		Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
		initBtLen(sType,SCENE_VIEW_ITEM,1,Tool.maxNumY * Tool.oneScreenNumX);
		updateButton(sType,SCENE_VIEW_ITEM,new int[]{0,1},new int[2][],new int[][]{{itTpIdx+1,10},null});
		Tool.initRollCont(1);
	}
	
	private void initBuy(int sIdx){
		mId_y = -1;
		mId_x = -1;
		mSId = 0;
		initStore(sIdx);
		Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
		initBtLen(sType,SCENE_BUY,1,Tool.maxNumY * Tool.oneScreenNumX);
		updateButton(sType,SCENE_BUY,new int[]{1},new int[1][],new int[1][]);
		Tool.initRollCont(1);
	}
	
	private void initInlay(){
		for (int i = 0; i < inlayItem.length; i++) {
			inlayItem[i] = null;
		}
		inlaidItem = null;
		Tool.initPixCont(1);
	}
	
	private void initAdv(){
		mId_y = -1;
		mSId = 0;
		setCanAdv(true);
	}
	

	
	//迷你地图加载
	private void loadMiniMap(){
		SpriteX.sprite.createSpriteData("/s/396.otr", GC.MINIMAP);
		int[] idx = {6,21};
		loadResArray(s_img_com, idx, "n");
		m_i_pullOffy = 0;
		m_i_pullOffx = 0;
		short body[] = SpriteX.sprite.getBody(GC.MINIMAP, 0, 0);
		
		m_i_mapOffx = (-(body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4] + body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4+2] / 2));
		m_i_mapOffy = (-(body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4+1] + body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4+3] / 2));
		m_i_manOffx = (int) (body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 2] * selfRole[s_s_controlID].m_f_posX / s_currentScene.m_map.m_sMapWidth -  
			body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 2] / 2);
		m_i_manOffy = (int) (body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 3] * selfRole[s_s_controlID].m_f_posY / s_currentScene.m_map.m_sMapHeight - 
			body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 3] / 2);
		
		
		
		
		short []pullBox = SpriteX.sprite.getAttack(GC.MINIMAP,0,0);
		m_i_pullLeft = pullBox[0]-m_i_mapOffx;
		m_i_pullRight = pullBox[0]+pullBox[2]-m_i_mapOffx;
		m_i_pullTop =  pullBox[1]-m_i_mapOffy;
		m_i_pullBottom = pullBox[1]+pullBox[3]-m_i_mapOffy;
		for(int i = 0;i < openedMissionList.size();i++){
			int misID = ((Integer)openedMissionList.elementAt(i)).intValue();
			if(missionArray[misID].m_byt_display == 1)
				if(missionArray[misID].m_byt_type == 0)
				{
					int misPosID = missionHint[misID][0];//防止出现负数
					if(misPosID >= 0)
					{
						mainMisFlagVec.addElement(new Integer(body[misPosID*4] + body[misPosID*4+2]/2));
						mainMisFlagVec.addElement(new Integer(body[misPosID*4+1] + body[misPosID*4+3]/2));
					}
				}
				else
				{
					int misPosID = missionHint[misID][0];//防止出现负数
					if(misPosID >= 0){
						branchMisFlagVec.addElement(new Integer(body[misPosID*4] + body[misPosID*4+2]/2));
						branchMisFlagVec.addElement(new Integer(body[misPosID*4+1] + body[misPosID*4+3]/2));
					}
				}
		}

	}
	
	//迷你小地图释放
	private void releaseMiniMap(){
		SpriteX.sprite.deleteResource(GC.MINIMAP);
		releaseResArray(s_img_com, new int[]{6,21});

		mainMisFlagVec.removeAllElements();
		branchMisFlagVec.removeAllElements();
	}
	
	//获得敌人信息列表
	private void gotoIOMInfo(){
		s_vec_curPocket.removeAllElements();
		for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
			if(s_currentScene.m_map.npc[i].m_byt_canAssault != 1 ||!GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID])continue;//排除没有的npc或npc不可挑战
			for (int j = 0; j < GameNPC.NPC_MONID[s_currentScene.m_map.npc[i].m_s_ID].length; j++) {
				int monID = GameNPC.NPC_MONID[s_currentScene.m_map.npc[i].m_s_ID][j];
				if(monID < 0)continue;//排除不存在的怪物
				for(int m =0;m < 3;m++){
					int rate = Tool.readShort(Monster.s_byt_monster, Monster.s_s_byteForOne*monID+36+GC.ZX[9]*2*2+(m*2+1)*2);//掉落率
					if(rate <= 0 )continue;
					int itemID = Tool.readShort(Monster.s_byt_monster, Monster.s_s_byteForOne*monID+36+GC.ZX[9]*2*2+m*2*2);//掉落道具索引号
					//查重
					boolean newItem = true;
					for (int n = 0; n < s_vec_curPocket.size(); n++) {
						Item oldIt = (Item)s_vec_curPocket.elementAt(n);
						if(itemID == oldIt.m_s_ID){
							newItem = false;
							break;
						}
					}
					if(newItem){
						Item it = new Item();
						it.init((short)itemID);
						s_vec_curPocket.addElement(it);
					}
				}
			}
		}
		mId_y = -1;
		mSId = 0;
		Tool.initOptionUI(0,146,224,146,Math.max(32, GC.FTS[1][2]+12),s_vec_curPocket.size());
		initBtLen(sType,SCENE_IOMINFO,1,Tool.maxNumY);
		updateButton(sType,SCENE_IOMINFO,new int[]{1},new int[1][],new int[1][]);
		Tool.initRollCont(1);
		changeState(fState,SCENE_IOMINFO);
	}
	
	private void gotoMissionDialog(){
		Vector vec = new Vector();
		for (int i = 0; i < openedMissionList.size(); i++) {
			int misID = ((Integer)openedMissionList.elementAt(i)).intValue();
			if(missionArray[misID].m_byt_display == 1 && missionArray[misID].m_byt_type == 0)
				vec.addElement(new Integer(misID));
		}
	
		if(!vec.isEmpty())
		{
			int missionID[] = new int[vec.size()];
			for (int i = 0; i < missionID.length; i++) {
				missionID[i] = ((Integer)vec.elementAt(i)).intValue();
			}
	
			vec.removeAllElements();
			m_s_mHIdx = (m_s_mHIdx >= 0 && m_s_mHIdx < missionID.length)?m_s_mHIdx:(short)(missionID.length-1);
			
			getDialog(m_dialog,missionHint[missionID[m_s_mHIdx]][1],"/bin/dialog"+missionHint[missionID[m_s_mHIdx]][2]+".bin");
			loadDlgBubbleInfo();
			changeState(fState,SCENE_MISSTIP);
			m_s_mHIdx--;
		}
		return ;
	}
	private void checkAttChange(int mode,Item it,Item it1){
		attChg = new int[6];
		switch (mode) {
		case 0://增加
			attChg[0] = it1.m_i_hp-it.m_i_hp;
			attChg[1] = it1.m_i_mp-it.m_i_mp;
			attChg[2] = it1.m_s_phyAttack-it.m_s_phyAttack;
			attChg[3] = it1.m_s_phyDefend-it.m_s_phyDefend;
			attChg[4] = it1.m_s_agility-it.m_s_agility;
			attChg[5] = it1.m_s_luck-it.m_s_luck;
			break;
		case 1://卸下
			attChg[0] = it.m_i_hp;
			attChg[1] = it.m_i_mp;
			attChg[2] = it.m_s_phyAttack;
			attChg[3] = it.m_s_phyDefend;
			attChg[4] = it.m_s_agility;
			attChg[5] = it.m_s_luck;
			break;
		}
	}

	/**
	 * 检测hp，mp改变时调用
	 */
	private boolean checkHpMpChange(int pre[][] , int cur[][] , int max[][]) {
		hpMpChg = null;
		boolean noChange = true;
		int i , j;
		
		for (i = 0; i < cur.length; i++) {  //只要有一个不等就继续
			for (j = 0; j < cur[i].length; j++)
				noChange &= (cur[i][j] - pre[i][j]) == 0;
		}
		if (noChange == false) {
			hpMpChg = new int[pre.length][2][4];
			for(i=0;i<hpMpChg.length;i++)
			{
				for(j=0;j<hpMpChg[i].length;j++)
				{
					hpMpChg[i][j][0] = cur[i][j] - pre[i][j];//加减数值
					int steps = cur[i][j]*15/max[i][j]-pre[i][j]*15/max[i][j];
					hpMpChg[i][j][1] = (steps!=0?Math.abs(steps):1);//持续时间
					hpMpChg[i][j][2] = 0;					//该角色总变化时间
					hpMpChg[i][j][3] = 0;
				}
			}
		}
		if (noChange == false)
			return true;
		else
			return false;
	}
	
	/**
	 * 组成宝石时，自动查表，配出此宝石所应变成 的物品
	 */
	private void checkInlay() {
		if (inlayItem[0] == null || inlayItem[1] == null)
			return;
		if (inlayItem[0].m_s_inlayXID < 0 || inlayItem[1].m_s_inlayYID < 0
				|| GC.INLAYINFO[inlayItem[0].m_s_inlayXID][inlayItem[1].m_s_inlayYID] < 0) {
			inlaidItem = null;
			Tool.initPix(s_i_ui[7][GC.TIPIDX[12]], 1, 270, 66, 0);
			return;
		}
		inlaidItem = new Item();
		inlaidItem.init(GC.INLAYINFO[inlayItem[0].m_s_inlayXID][inlayItem[1].m_s_inlayYID]);
		Tool.initPix(s_i_ui[6][inlaidItem.m_s_ID], 1, 270, 66, 0);
	}
	
	/**
	 * 宝石进阶时，配出可进阶的名称
	 */
	private void setCanAdv(boolean isInit) {
		if (isInit)
			Tool.initPixCont(1); // 清担特效
		if (selfRole[0].advLvl < GC.ADVINFO.length - 1) {
			canAdvance = new short[GC.ADVINFO.length - 1 - selfRole[0].advLvl];
			for (int i = 0; i < canAdvance.length; i++) {
				canAdvance[i] = (short) (selfRole[0].advLvl + 1 + i);
			}
		} else {
			canAdvance = null;
			Tool.initPix(s_i_ui[23][0], 1, 188, 122, 0);
		}
		Tool.initOptionUI(0, 152, 122, 152, GC.FTS[1][2] + 8, canAdvance != null ? canAdvance.length
				: 0);
		initBtLen(sType, SCENE_ADVANCE, 1, Tool.maxNumY);
	}
	
	/**
	 * 更换场景地图
	 * 
	 * @param sceneID
	 *            目标场景id
	 * @param npcFloorID
	 *            目标场景地图id
	 * 
	 */
	public void changeScene(short sceneID, short npcFloorID) {
		if (s_currentScene.m_map != null)
			s_currentScene.m_lastMap = s_currentScene.m_map;

		s_currentScene.m_map = null;
		s_currentScene.loadMap(sceneID, npcFloorID); // 加载指定下标地图

		selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
	}

	/**
	 * NPC调用的事件解析
	 * @param eventID 事件索引
	 * @param eventBinID 事件条索引
	 */
	public boolean meetNPC(short eventID, byte eventBinID){
		boolean isTalking = true;
		if(eventPrepare(eventID, eventBinID)) //初始化NPC进入对话的准备
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		else
			isTalking = false;
		return isTalking;				
	}
	
	/**
	 * 普通与NPC发生闯关战斗时，计算怪物的位置，并保存我方的战斗序号
	 * 
	 */
	public void gotoFight(boolean eventFight, boolean toCrossing, int lostType, int diaIdx, int diaBinIdx, int monsterNum, short enemyID[]) {
		int len = enemyID.length;
		
		if (!eventFight) {
			if (monsterNum == -1)
				s_View.m_pge_gameFight.enemy = new Monster[Tool.getIRandom(1, 3)];
			else
				s_View.m_pge_gameFight.enemy = new Monster[monsterNum];
			
			int slotPerm[] = Tool.getRandArray(s_View.m_pge_gameFight.enemy.length);
			
			for (int i = 0; i < enemyID.length - 1; i++) {
				for (int j = 0; j < enemyID.length - 1 - i; j++) {
					if (enemyID[j] < enemyID[j + 1]) {
						short temp = enemyID[j];
						enemyID[j] = enemyID[j + 1];
						enemyID[j + 1] = temp;
					}
				}
			}
			for (int i = 0; i < enemyID.length; i++) {
				if (enemyID[i] < 0)
					len--;
			}			
			
			for (int i = 0; i < s_View.m_pge_gameFight.enemy.length; i++) {
				s_View.m_pge_gameFight.enemy[i] = new Monster();
				s_View.m_pge_gameFight.enemy[i].m_byt_posIndex = (byte) (slotPerm[i] - 1);
				s_View.m_pge_gameFight.enemy[i].setFightPos(GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][s_View.m_pge_gameFight.enemy[i].m_byt_posIndex][0], 
						GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][s_View.m_pge_gameFight.enemy[i].m_byt_posIndex][1]); // 战斗位置	
				s_View.m_pge_gameFight.enemy[i].m_s_fOriginPosX = s_View.m_pge_gameFight.enemy[i].m_s_fightPosX; 
				s_View.m_pge_gameFight.enemy[i].m_s_fOriginPosY = s_View.m_pge_gameFight.enemy[i].m_s_fightPosY; 
				s_View.m_pge_gameFight.enemy[i].m_s_ID = enemyID[Tool.getIRandom(0, len - 1)];
			}
	
			for (int i = 0; i < s_View.m_pge_gameFight.enemy.length - 1; i++) {
				for (int j = 0; j < s_View.m_pge_gameFight.enemy.length - 1 - i; j++) {
					if (s_View.m_pge_gameFight.enemy[j].m_byt_posIndex > s_View.m_pge_gameFight.enemy[j + 1].m_byt_posIndex) {
						Monster t = s_View.m_pge_gameFight.enemy[j];
						s_View.m_pge_gameFight.enemy[j] = s_View.m_pge_gameFight.enemy[j + 1];
						s_View.m_pge_gameFight.enemy[j + 1] = t;
					}
				}
			}
			GameFight.s_b_isCanFlee = true;
		} else {//eventFight 强制战斗
			
			int originIndex = 0;
			s_View.m_pge_gameFight.enemy = new Monster[monsterNum];
			for (int i = 0,n=0; i < enemyID.length; i++) {
				if(enemyID[i]!=-1)
				{
					originIndex=n;
					s_View.m_pge_gameFight.enemy[originIndex] = new Monster();
					s_View.m_pge_gameFight.enemy[originIndex].m_byt_posIndex = (byte)originIndex;
					s_View.m_pge_gameFight.enemy[originIndex].setFightPos(GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][originIndex][0], 
							GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][originIndex][1]); // 战斗位置	
					s_View.m_pge_gameFight.enemy[originIndex].m_s_fOriginPosX = s_View.m_pge_gameFight.enemy[originIndex].m_s_fightPosX; 
					s_View.m_pge_gameFight.enemy[originIndex].m_s_fOriginPosY = s_View.m_pge_gameFight.enemy[originIndex].m_s_fightPosY; 
					s_View.m_pge_gameFight.enemy[originIndex].m_s_ID = enemyID[i];
					n++;
				}

			}		
			GameFight.s_b_isCanFlee = false;
		}
		s_View.m_pge_gameFight.m_s_lostType = (short)lostType;
		s_View.m_pge_gameFight.m_s_dialogIdx = (short)diaIdx;
		s_View.m_pge_gameFight.m_byt_diaBinIdx = (byte)diaBinIdx;

		s_View.m_pge_gameFight.heroes = new LeadingActor[fightRoleCount];
		int originIndex = 0;
		for (int i = 0; i < selfRoleCount; i++) {
			if (selfRole[partner[i]].m_b_isToFight) {
				if (s_View.m_pge_gameFight.heroes.length == 3)
					s_View.m_pge_gameFight.heroes[originIndex] = selfRole[partner[(i + 2) % 3]];
				else
					s_View.m_pge_gameFight.heroes[originIndex] = selfRole[partner[i]];
				s_View.m_pge_gameFight.heroes[originIndex].m_byt_posIndex = (byte)originIndex;
				s_View.m_pge_gameFight.heroes[originIndex].setFightPos(GameFight.POS_P[fightRoleCount - 1][originIndex][0], 
						GameFight.POS_P[fightRoleCount - 1][originIndex][1]);
				s_View.m_pge_gameFight.heroes[originIndex].m_s_fOriginPosX = s_View.m_pge_gameFight.heroes[originIndex].m_s_fightPosX; 
				s_View.m_pge_gameFight.heroes[originIndex].m_s_fOriginPosY = s_View.m_pge_gameFight.heroes[originIndex].m_s_fightPosY; 
				originIndex++;
			}
		}
		s_currentScene.m_lastMap = s_currentScene.m_map; // 保存战斗前地图
		if(toCrossing)
		{
			changeState(fState, SCENE_CROSSING);
		} else{
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameFight,GameFight.FIGHT_START,true); //进入战斗	
		}
	}

	private void npcAI(){
		//npc状态处理
		for(int i=0; i<s_currentScene.m_map.npc.length; i++){
			if((s_currentScene.m_map.npc[i].m_byt_canAssault==0 && 
					GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID]) || 
					(s_currentScene.m_map.npc[i].m_byt_canAssault==1 && 
					GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID]
					&& s_currentScene.m_map.npc[i].m_b_isAliveInScene)){ 
				//是主动攻击或者能被攻击但未被击败的敌人
				if(s_currentScene.m_map.npc[i].m_byt_patrolWidth > 0
						&& s_currentScene.m_map.npc[i].m_byt_patrolHeight > 0) { //该NPC能活动				
					s_currentScene.m_map.npc[i].act();
				}
			} else if(s_currentScene.m_map.npc[i].m_byt_canAssault==1 && 
					GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID]
					&& !s_currentScene.m_map.npc[i].m_b_isAliveInScene){ //被攻击，但已被击败的敌人
				s_currentScene.m_map.npc[i].relive(); // 一段时间后复活
			}
		}
	}
	
	/**
	 *	检测跟难角色移动
	 */
	private void lATeamMove()
	{
		if(LeadingActor.s_b_isFly==false)
		{
			if(selfRole[s_s_controlID].m_byt_state ==1) //控制角色处于状态1时队友跟随移动
			{
				float oldP[] = {-1.0F,-1.0F,-1.0F,-1.0F,-1.0F};
				for(int i=0; i<selfRoleCount; i++)
				{
					oldP = selfRole[partner[i]].followMove(oldP);
				}
			}else{//其余状态下队友恢复状态0
				for(int i=1; i<selfRoleCount; i++)
				{
					selfRole[partner[i]].changeRoleState(GameCharacter.STATE_STAND, true);	
				}
			}			
		}
	}

	/**
	 * 快捷键槽位置逻辑
	 * 长时间没有按快捷键后消失
	 */
	private void hotkeyControl(){
		if(m_b_isHKUp){
			m_i_hotkeyTimer -= 6;
			m_i_hotkeyTimer = m_i_hotkeyTimer<0 ? 0 : m_i_hotkeyTimer;
		}else{
			m_i_hotkeyTimer+=6;			
			m_i_hotkeyTimer = m_i_hotkeyTimer>100 ? 100 : m_i_hotkeyTimer;
		}	
	}
	
	private void drawGameCharacter(){
		Vector drawNpcVec = new Vector(); //需要显示的npc Vector
		Vector noDrawNpcVec = new Vector(); //不需要显示的npc
		int i,j;
		for(i=0; i<s_currentScene.m_map.npc.length; i++) 
		{ 
			if(!(s_currentScene.m_map.npc[i].m_f_posX<LeadingActor.screenX-32
					|| s_currentScene.m_map.npc[i].m_f_posX>=LeadingActor.screenX+GC.SCR_W+32)) 
			{ 
				if(!(s_currentScene.m_map.npc[i].m_f_posY<LeadingActor.screenY-32 
						|| s_currentScene.m_map.npc[i].m_f_posY>=LeadingActor.screenY+GC.SCR_H+32))
				{
					drawNpcVec.addElement(s_currentScene.m_map.npc[i]);
				}else{
					noDrawNpcVec.addElement(s_currentScene.m_map.npc[i]);
				}
			}else{
				noDrawNpcVec.addElement(s_currentScene.m_map.npc[i]);
			}
		}
		 
		GameNPC drawNpc[] = new GameNPC[drawNpcVec.size()];
		drawNpcVec.copyInto(drawNpc);
		drawNpcVec.removeAllElements();
		
		Vector drawCoverVec = new Vector(); //需要显示的cover Vector
		Vector drawGCoverVec = new Vector();
		for(i=0; i<s_currentScene.m_map.coversArray.length;i++)
		{
			if(s_currentScene.m_map.coversArray[i] != null)
			{
				for(j=0;j<s_currentScene.m_map.coversArray[i].length;j++){
					if(isCoverIn(s_currentScene.m_map.coversArray[i][j])){ 
						if(i == 0){ 
							drawGCoverVec.addElement(s_currentScene.m_map.coversArray[i][j]);
						}else{
							drawCoverVec.addElement(s_currentScene.m_map.coversArray[i][j]);
						}
					}
				}
			}
		}
		Cover drawCover[] = new Cover[drawCoverVec.size()];
		drawCoverVec.copyInto(drawCover);
		drawCoverVec.removeAllElements();
		drawCoverVec = null;	
		
		drawArray = new int[drawNpc.length+drawCover.length+selfRole.length+cartoonVector1.size()]; //drawArray记录遮罩图、NPC和玩家
		int idx = 0;
		for(i=0;i<drawNpc.length;i++){ 
			drawArray[idx] = i + (int)drawNpc[i].m_f_posX*10000 +(int)drawNpc[i].m_f_posY*1000000;
			idx++;
		}		
		for(i=0;i<selfRole.length;i++){			
			drawArray[idx] = (1000+i) + (int)selfRole[i].m_f_posX*10000 + (int)selfRole[i].m_f_posY*1000000;
			if(i == s_s_controlID &&  !LeadingActor.s_b_isFly){
				drawArray[idx] = drawArray[idx] + 100; // 在百位上标记控制角色
			}
			idx++;
		}
		for(i=0;i<cartoonVector1.size();i++){			
			drawArray[idx] = (2000+i) + ((Cartoon)cartoonVector1.elementAt(i)).m_s_posX*10000 + ((Cartoon)cartoonVector1.elementAt(i)).m_s_posY*1000000;
			idx++;
		}		
		for(i=0;i<drawCover.length;i++){
			drawArray[idx] = (3000+i) + drawCover[i].x*16*10000 + drawCover[i].y*16*1000000;
			idx++;
		} 
		insertSort(drawArray); 
		if(GC.SIFS[s_currentScene.m_s_npcFloorID][6]>=7){ 
			if(s_View.FPSTimer%4==0)
				s_gph.translate(-2,-2); //震
			else if(s_View.FPSTimer%4==1)
				s_gph.translate(2,2); 
			else if(s_View.FPSTimer%4==2)
				s_gph.translate(2,-2); 
			else
				s_gph.translate(-2,2); 
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){
		case 5:
			Tool.drawRect(s_gph, GC.bgColor[GC.SIFS[s_currentScene.m_s_npcFloorID][7]], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			break;
		case 6:
			if(s_View.FPSTimer%2==0)
				Tool.drawRect(s_gph, GC.bgColor[GC.SIFS[s_currentScene.m_s_npcFloorID][7]], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			else
				s_currentScene.drawMap((int) LeadingActor.screenX, (int) LeadingActor.screenY);
			break;
		default:
			s_currentScene.drawMap((int) LeadingActor.screenX, (int) LeadingActor.screenY);
			break;
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){
		case 5:
			break;
		case 6:
			if(s_View.FPSTimer%2==1){
				for(i=0; i<drawGCoverVec.size(); i++){
					Cover cover = (Cover)drawGCoverVec.elementAt(i);
					cover.drawCoverImage();
				}
			}
			break;
		default:
			for(i=0; i<drawGCoverVec.size(); i++){
				Cover cover = (Cover)drawGCoverVec.elementAt(i);
				cover.drawCoverImage();
			}
			break;
		} 
		
		drawGCoverVec.removeAllElements();
		for(i=0;i<drawArray.length;i++){ 
			if(drawArray[i]/1000%10 == 3){ 
				switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){ 
				case 5:
					break;
				case 6:
					if(s_View.FPSTimer%2==1){
						drawCover[drawArray[i]%1000].drawCoverImage();
					}						
					break;
				default:
					drawCover[drawArray[i]%1000].drawCoverImage();
					break;
				}
			}else if(drawArray[i]/1000%10 == 2){
				((Cartoon)cartoonVector1.elementAt(drawArray[i]%1000)).draw(false);
			}else if(drawArray[i]/1000%10 == 1){
				if(drawArray[i]%1000 >=100)
					drawArray[i] -= 100;
				if(!(drawArray[i]%1000==s_s_controlID && LeadingActor.s_b_isFly))
					selfRole[drawArray[i]%1000].draw();
			}else if(drawArray[i]/1000%10 == 0){
				drawNpc[drawArray[i]%1000].draw();
			}
		}
		if(LeadingActor.s_b_isFly) 
			selfRole[s_s_controlID].draw();
		drawNpc = null;
		drawCover = null;
		for(i=0; i<noDrawNpcVec.size(); i++){
			GameNPC npc = (GameNPC)noDrawNpcVec.elementAt(i);
			npc.noDraw();
		}
		if(GC.SIFS[s_currentScene.m_s_npcFloorID][6]>=7){ 
			if(s_View.FPSTimer%4==0)
				s_gph.translate(2, 2);
			else if(s_View.FPSTimer%4==1)
				s_gph.translate(-2, -2);
			else if(s_View.FPSTimer%4==2)
				s_gph.translate(-2, 2);
			else 
				s_gph.translate(2, -2);
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][1]){
		case 1:
			drawSunshine();
			break;
		case 2:
			drawWind();
			break;
		case 3:
			drawFirebug();
			break;
		case 4:
			drawLeaf();
			break;
		}
		
		for(i=0;i<cartoonVector2.size();i++)
		{
			((Cartoon)cartoonVector2.elementAt(i)).draw(true);
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){ 
		case 1:	case 2:	case 3:
			if(s_View.FPSTimer%5==0 || s_View.FPSTimer%5==2)
				Tool.drawRect(s_gph, GC.bgColor[GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7-1], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			break;
		case 4:
			if(s_View.FPSTimer%2==1){
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 0, 0, 0, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 2, GC.SCR_W-267, 0, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 1, 0, GC.SCR_H-160, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 3, GC.SCR_W-267, GC.SCR_H-160, 0);
			}
			break;
		}

		//----镜头切换效果
		if(m_b_isShowSC){
			Tool.drawRect(s_gph, 0, 0, -15, GC.SCR_W, m_s_sCLength, 0);
			Tool.drawRect(s_gph, 0, 0, GC.SCR_H-m_s_sCLength+15, GC.SCR_W, m_s_sCLength, 0);
			int col = GC.SCR_W / 120 + 1;
			for (int Wi = 0; Wi < col; Wi++) {
				Tool.drawImg(s_gph, s_img_com[24], Wi * 120, m_s_sCLength - 15, 120, 45, 0, 0);
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				s_gph.drawRegion(s_img_com[24], 0, 0, 120, 45, 3, Wi * 120, GC.SCR_H    //镜像
						- 45 - m_s_sCLength + 15, 0);
			}
		}
		if(m_i_SECount>0)
			m_i_SECount--;
		
		drawArray = null;
	}

	public void initData()
	{
		selfRole[s_s_controlID].meetRoleType = -1;
		s_s_eventIndex = 0;
		s_b_eventOver = false;
		skipEvent(false);
		eventArray = null;
		s_currentNPC = null;
	}
	public void initDataForOver()
	{
		m_byt_missionState = -1;
		selfRoleCount = 0;
		fightRoleCount = 0;
		LeadingActor.money = 0;
		LeadingActor.advalue = 0;
		LeadingActor.love = 0;
		LeadingActor.s_b_isFly = false;
		s_vec_pocket.removeAllElements();
		s_vec_curPocket.removeAllElements();		
		if (Monster.s_dropItem != null)
		{
			for (int i = 0; i < Monster.s_dropItem.length; i++)
			{
				Monster.s_dropItem[i] = null;
			}
			Monster.s_dropItem = null;
		}
		Monster.s_dropExpTotal = 0;
		Monster.s_dropMoneyTotal = 0;
		m_b_isShowSC = false;
		m_s_sCLength = 0;
	}
	
	/**
	 * 松开与当前朝向一致的方向键时停止移动
	 */
	private void normalKeyRelease(int iScanCode)
	{
		switch (iScanCode)
		{
			case GameViewBase.KEY_RIGHT:
			case GameViewBase.KEY_LEFT:
			case GameViewBase.KEY_DOWN:
			case GameViewBase.KEY_UP:
			{
				boolean isRelease = false;
				switch (selfRole[s_s_controlID].m_byt_direct)
				{
					case 0:
						isRelease = iScanCode == -1;
						break;
					case 1:
						isRelease = iScanCode == -4;
						break;
					case 2:
						isRelease = iScanCode == -2;
						break;
					case 3:
						isRelease = iScanCode == -3;
						break;
					default:
						break;
				}
				if (isRelease)
				{
					selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
				}
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Each direction key turns the role, puts it in state 1 and calls cleanSMove(false). The
	 * key-to-direction pairs must match normalKeyRelease.
	 */
	private void normalKeyPress(int iScanCode)
	{
		switch (iScanCode)
		{
			case GameViewBase.KEY_RIGHT:
				selfRole[s_s_controlID].turn(GC.DIR_RIGHT, GC.DIR4_X[GC.DIR_RIGHT], GC.DIR4_Y[GC.DIR_RIGHT]);
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_MOVING, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			case GameViewBase.KEY_LEFT:
				selfRole[s_s_controlID].turn(GC.DIR_LEFT, GC.DIR4_X[GC.DIR_LEFT], GC.DIR4_Y[GC.DIR_LEFT]);
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_MOVING, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			case GameViewBase.KEY_DOWN:
				selfRole[s_s_controlID].turn(GC.DIR_DOWN, GC.DIR4_X[GC.DIR_DOWN], GC.DIR4_Y[GC.DIR_DOWN]);
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_MOVING, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			case GameViewBase.KEY_UP:
				selfRole[s_s_controlID].turn(GC.DIR_UP, GC.DIR4_X[GC.DIR_UP], GC.DIR4_Y[GC.DIR_UP]);
				selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_MOVING, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onPointerPressed(int x, int y)
	{
		if(bBS[0] >= 2)//可操作
		{
			switch (fState)
			{
				case SCENE_NORMAL:
					normalPPressed(x,y);
					break;
				case SCENE_SWITCH:
					switchPPressed(x,y);
					break;
				case SCENE_EVENTING:
					eventPPressed(x,y);
					break;	
				case SCENE_DIALOG:
					dialogPPressed(x,y);
					break;
				case SCENE_TIP:
					tipPPressed(x,y);
					break;
				case SCENE_BLACKBG:
					blackbgPPressed(x,y);
					break;
				case SCENE_GAMEOVER:
					overPPressed(x,y);
					break;
				case SCENE_BUY:
					buyPPressed(x,y);
					break;
				case SCENE_BUYCONFIRM:
					buyConfirmPPressed(x,y);
					break;		
				case SCENE_MONEYNOTENOUGH:
					moneyNotEnoughPPressed(x,y);
					break;	
				case SCENE_BUYSUC:
					buySucceedPPressed(x,y);
					break;	
				case SCENE_INLAY:
					inlayPPressed(x,y);
					break;	
				case SCENE_CHOOSEITEMTOINLAY:
					chooseItemToInlayPPressed(x,y);
					break;	
				case SCENE_CHOOSESTONETOINLAY:
					chooseStoneToInlayPPressed(x,y);
					break;	
				case SCENE_INLAYFAIL:
					inlayFailPPressed(x,y);
					break;	
				case SCENE_INLAYCONFIRM:
					inlayConfirmPPressed(x,y);
					break;	
				case SCENE_NOMONEY_INSERT:
					noMoneyInsertPPressed(x,y);
					break;	
				case SCENE_INLAYSUCCESS:
					inlaySuccessPPressed(x,y);
					break;	
				case SCENE_ADVANCE:
					advancePPressed(x,y);
					break;	
				case SCENE_CANNOTADV:
					cannotAdvPPressed(x,y);
					break;	
				case SCENE_ADVCONFIRM:
					advConfirmPPressed(x,y);
					break;	
				case SCENE_AVNOTENOUGH:
					aVNotEnoughPPressed(x,y);
					break;	
				case SCENE_ADVSUCCESS:
					advSuccessPPressed(x,y);
					break;
				case SCENE_IOMINFO:
					iOMInfoPPressed(x,y);
					break;
				case SCENE_MINIMAP:
					miniMapPPressed(x,y);
					break;
				case SCENE_CANNOTMINIMAP:
					cannotMiniMapPPressed(x,y);
					break;
				case SCENE_MISSTIP:
					missTipPPressed(x,y);
					break;
				case SCENE_CANNOTFLY:
					cannotFlyPPressed(x,y);
					break;
				case SCENE_SMSTORE:
					sMStorePPressed(x,y);
					break;
				case SCENE_VIEW_SOMEONESTATE:
					someOneStatePPressed(x,y);
					break;
				case SCENE_NOSUIT:
					noSuitPPressed(x,y);
					break;
				case SCENE_CANNOTUSEEQC:
					cannotUseEQCPPressed(x,y);
					break;
				case SCENE_SS_OPTION:
					sSOptionPPressed(x,y);
					break;
				case SCENE_EQRCONFIRM:
					eqRConfirmPPressed(x,y);
					break;
				case SCENE_EQUIPMENT_CHANGE:
					equipmentChangePPressed(x,y);
					break;
				case SCENE_CANNOTUSEEQCLVL:
					cannotUseEQCLvlPPressed(x,y);
					break;
				case SCENE_EQCCONFIRM:
					eqCConfirmPPressed(x,y);
					break;
				case SCENE_VIEW_ITEM:
					itemPPressed(x,y);
					break;
				case SCENE_IT_OPTION:
					itOptionPPressed(x,y);
					break;
				case SCENE_CANNOTSELL:
					cannotSellPPressed(x,y);
					break;
				case SCENE_SELLCONFIRM:
					sellConfirmPPressed(x,y);
					break;
				case SCENE_SELLSUC:
					sellSucceedPPressed(x,y);
					break;
				case SCENE_CANNOTUSENOW:
					cannotUseNowPPressed(x,y);
					break;
				case SCENE_ONLYFIGHT_ITEM:
					onlyFightItemPPressed(x,y);
					break;
				case SCENE_CP_EIT:
					cPEItPPressed(x,y);
					break;
				case SCENE_EPWRONG_EIT:
					ePWrongEItPPressed(x,y);
					break;
				case SCENE_ELWRONG_EIT:
					eLWrongEItPPressed(x,y);
					break;
				case SCENE_ECONFIRM_EIT:
					eConfirmEItPPressed(x,y);
					break;
				case SCENE_CP_UIT:
					cPUItPPressed(x,y);
					break;
				case SCENE_CANNOTUSELVL:
					cannotUseLvlPPressed(x,y);
					break;
				case SCENE_CANNOTUSECON:
					cannotUseConPPressed(x,y);
					break;
				case SCENE_ANE_ITEM:
					aNEItemPPressed(x,y);
					break;
				case SCENE_USM_CONFIRM:
					uSMConfirmPPressed(x,y);
					break;
				case SCENE_AU_ITEM:
					aUItemPPressed(x,y);
					break;
				case SCENE_CANNOTUSE_BAM:
					cannotUseBAMPPressed(x,y);
					break;
				case SCENE_CANNOTUSE_CL:
					cannotUseCLPPressed(x,y);
					break;
				case SCENE_CANNOTUSE_WL:
					cannotUseWLPPressed(x,y);
					break;
				case SCENE_STUDYSUCCESS:
					studySuccessPPressed(x,y);
					break;
				case SCENE_VIEW_SKILL:
					skillPPressed(x,y);
					break;
				case SCENE_MPNOTENOUGH_SKILL:
					mpNotEnoughSkillPPressed(x,y);
					break;
				case SCENE_CP_SKILL:
					cPSkillPPressed(x,y);
					break;
				case SCENE_CANNOTTOSS:
					cannotToSSPPressed(x,y);
					break;
				case SCENE_CANNOTFLYTOSS:
					cannotFlyToSSPPressed(x,y);
					break;
				case SCENE_CANNOTFLYINSS:
					cannotFlyInSSPPressed(x,y);
					break;
				case SCENE_TASK:
					taskPPressed(x,y);
					break;
				case SCENE_SAVE:
					savePPressed(x,y);
					break;
				case SCENE_SAVEBESTROW:
					saveBestrowPPressed(x,y);
					break;
				case SCENE_LOAD:
					loadPPressed(x,y);
					break;
				case SCENE_LOADCONFIRM:
					loadConfirmPPressed(x,y);
					break;
				case SCENE_HELP:
					helpPPressed(x,y);
					break;
				case SCENE_SET:
					setPPressed(x,y);
					break;
				case SCENE_TOPAGE:
					toPagePPressed(x,y);
					break;
			}
		}
	}
	private void normalPPressed(int x, int y)
	{
		if (pointerPressedItem(x, y, GC.SCR_W - 45, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 5;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		}
		else if (pointerPressedItem(x, y, 3, 3, 42, 51))
		{
			this.pressButton(new int[2], null, null);
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		}
		else if (pointerPressedItem(x, y, 48, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 1;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		}
		else if (pointerPressedItem(x, y, 93, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 2;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		}
		else if (pointerPressedItem(x, y, GC.SCR_W - 135, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 3;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		}
		else if (pointerPressedItem(x, y, GC.SCR_W - 90, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 4;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
		}
		else
		{
			if (!virtualStick)
			{
				selfRole[s_s_controlID].cleanSMove(true);
				short destX = (short) (x + LeadingActor.screenX) ;
				short destY = (short) ( y + LeadingActor.screenY) ;
				boolean isPointNPC = false;
				for (int i = 0; i < s_currentScene.m_map.npc.length; i++)
				{
					if (s_currentScene.m_map.npc[i].m_byt_canAssault == 0 && 
							GameNPC.NPC_TOUCH[s_currentScene.m_map.npc[i].m_s_ID])
					{
						
						int bodyX;
						int bodyY;
						int bodyH;
						if(s_currentScene.m_map.npc[i].npcType == 1)
						{
							bodyX = (int)(s_currentScene.m_map.npc[i].m_f_posX + 0.0F);
							bodyY = (int)(s_currentScene.m_map.npc[i].m_f_posY + 0.0F - 24.0F);
							bodyH = 40;
						}
						else
						{
							bodyX = (int)(s_currentScene.m_map.npc[i].m_f_posX + 0.0F);
							bodyY = (int)(s_currentScene.m_map.npc[i].m_f_posY + 0.0F);
							bodyH = 16;
						}
						
						if (destX >= bodyX && destX <= bodyX + 16
								&& destY >= bodyY && destY <= bodyY + bodyH)
						{
							isPointNPC = true;
							LeadingActor.toTouchNPC = s_currentScene.m_map.npc[i];
							LeadingActor.dest[0] = (short) (s_currentScene.m_map.npc[i].m_s_verIdx * 16);
							LeadingActor.dest[1] = (short) (s_currentScene.m_map.npc[i].m_s_horIdx * 16);
							break;
						}
					}
				}
				if (!isPointNPC)
				{
					LeadingActor.dest[0] = (short) (destX / 16 * 16);
					LeadingActor.dest[1] = (short) (destY / 16 * 16);
				}
				selfRole[s_s_controlID].initSMove(LeadingActor.dest[0], LeadingActor.dest[1]);			
			}
			else
			{
				if (selfRole[s_s_controlID].meetRoleType == 1 && s_currentNPC != null
						&& pointerPressedItem(x, y, GC.SCR_W - 70, GC.SCR_H - 100, 64, 65))
				{
					checkNDoor(true);
				}

				else
				{					
					double len = Tool.getLen(x, y, 68.0F, GC.SCR_H - 62);
					if(len != 0 && len < 48)
					{
						isStickMove = true;	
						
						// Within 12 pixels the role is neither turned nor set moving, but
						// isStickMove is still set and cleanSMove still runs.
						if(len > 12)
						{
							stickX = x - 24;
							stickY = y - 24;
							selfRole[s_s_controlID].turn(Tool.getDirect(68.0F, GC.SCR_H - 62, x, y), Tool
									.getSlope(68.0F, GC.SCR_H - 62, x, y, 1), Tool.getSlope(68.0F, GC.SCR_H - 62, x, y, 0));
							selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_MOVING, false);
						}
						selfRole[s_s_controlID].cleanSMove(false);
					}
				}
			}
		}
	}
	private void switchPPressed(int x, int y)
	{
		int result = pointerPressedMenu(x, y, (GC.SCR_W - 218) / 2
				+ Tool.opOffsetX, (GC.SCR_H - (missionArray[s_s_curMissionID].m_s_openList.length
				* (GC.FTS[1][2] * 2 + 22) + 28)) / 2
				+ Tool.opOffsetY, 154, (GC.FTS[1][2] * 2 + 22)
				* Tool.oneScreenNumY, Tool.oneScreenNumY, true);
		if (result >= 0)
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = mSId + result;
			this.pressButton(btnInfo, null, null);
			this.delayIY = mSId + result;
		}
	}
	private void eventPPressed(int x, int y)
	{
		if (!s_b_isSkiping && s_b_isCanSkip && pointerPressedItem(x, y, GC.SCR_W - 100, 8, 92, 22))
		{
			skipEvent(true);
		}
	}
	private void dialogPPressed(int x, int y)
	{
		if (eventArray != null && !s_b_isSkiping && s_b_isCanSkip
				&& pointerPressedItem(x, y, GC.SCR_W - 100, 8, 92, 22))
		{
			skipEvent(true);
			if(m_dialog.m_dlgBubbleRole != null)
			{
				m_dialog.m_dlgBubbleRole.m_byt_bubbleBrowID = -1;
				m_dialog.m_dlgBubbleRole.bbFrameIndex = 0;
			}			
			m_dialog.releaseDialog();
			Tool.result = null;
			changeState(fState, SCENE_EVENTING);
		}
		else if (Tool.factNum[0][1] != Tool.factNum[0][0])
		{
			Tool.factNum[0][1] = Tool.factNum[0][0];
		}
		else
		{
			Tool.rowIdx[0] += Tool.drawRowNum[0];
			Tool.factNum[0][1] = 0;
			if (Tool.rowIdx[0] >= Tool.result[0].length)
			{
				if (m_dialog.m_s_sentIdx >= m_dialog.content[m_dialog.m_s_sectIdx].length - 1)
				{
					if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1)
					{
						if(m_dialog.m_dlgBubbleRole != null)
						{
							m_dialog.m_dlgBubbleRole.m_byt_bubbleBrowID = -1;
							m_dialog.m_dlgBubbleRole.bbFrameIndex = 0;
						}
						m_dialog.releaseDialog();
						Tool.result = null;
						if (eventArray != null)
						{
							changeState(fState, SCENE_EVENTING);
							return;
						}
						changeState(fState, SCENE_NORMAL);
						return;
					}
					m_dialog.m_s_sectIdx++;
					m_dialog.m_s_sentIdx = 0;
					
					loadDlgBubbleInfo();
					
					loadDialogHead((short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + GC.DLGHEADOFFSET));
				}
				else
				{
					m_dialog.m_s_sentIdx++;
				}
				
				Tool.initPix(m_dialog.content[m_dialog.m_s_sectIdx][m_dialog.m_s_sentIdx], 1, GC.SCR_W
						- 64, GC.FTS[1][2] * 2, 0);
			}
			Tool.initFactNum(0);
		}
	}
	private void tipPPressed(int x, int y)
	{
		if (!s_b_isSkiping && s_b_isCanSkip
				&& pointerPressedItem(x, y, GC.SCR_W - 100, 8, 92, 22))
		{
			skipEvent(true);
			m_dialog.releaseDialog();
			changeState(fState, SCENE_EVENTING);
		}
		else
		{
			if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1)
			{
				m_dialog.releaseDialog();
				changeState(fState, SCENE_EVENTING);
			}
			else
			{
				m_dialog.m_s_sectIdx++;
			}
		}
	}
	private void blackbgPPressed(int x, int y)
	{
		if (!s_b_isSkiping && s_b_isCanSkip
				&& pointerPressedItem(x, y, GC.SCR_W - 100, 8, 92, 22))
		{
			skipEvent(true);
			m_dialog.releaseDialog();
			changeState(fState, SCENE_EVENTING);
		}
		else
		{
			if (m_s_holdTime == -1)
			{
				if (m_i_bFC[0] >= GameStr.sColor.length - 1)
				{
					m_i_bFC[1] = 1;
					m_i_bFC[2] = 1;
				}
				else if (m_i_bFC[0] <= -(GameStr.sColor.length - 1))
				{
					m_i_bFC[1] = 0;
					m_i_bFC[2] = 1;
				}
			}
		}
	}
	private void overPPressed(int x, int y)
	{
		if (m_b_isDrawOver)
		{
			m_b_isDrawOver = false;
			m_i_FrameTimer = 0;
			s_currentScene.m_lastMap = s_currentScene.m_map;
			initData();
			initDataForOver();
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gamePage, GamePage.PAGES_MAIN_MENU, true);
		}
	}

	private void buyPPressed(int x, int y)
	{
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{
			this.pressButton(new int[2], null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26))
		{
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			
			int[] btnInfo = new int[2];
			btnInfo[1] = 1;
			this.pressButton(btnInfo, null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26))
		{
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			
			int[] btnInfo = new int[2];
			btnInfo[1] = 2;
			this.pressButton(btnInfo, null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 44, 27, 113))
		{
			isDragged[0] = true;
			draggedY = y;
		}
		int[] result = pointerPressedGrid(x, y, (GC.SCR_W - 312) / 2 + 4, (GC.SCR_H - 198) / 2 + 21, 273, 144,
				Tool.oneScreenNumY, Tool.oneScreenNumX);
		if (result != null)
		{
			this.pressButton(new int[]
			{ 1, (mSId + result[1]) * Tool.oneScreenNumX + result[0] }, new int[]
			{ 1 }, new int[][]
			{ Tool.getIntAry(0, button[sType][fState][1].length - 1) });
			delayIY = mSId + result[1];
			delayIX = result[0];
		}
	}
	
	
	/**
	 * 返回Cover当前帧是否有部分位于屏幕内
	 * @param cover
	 * @return
	 */
	private boolean isCoverIn(Cover cover)
	{
		boolean result = true;
		for (int i = 0; i < Cover.frame[cover.index][cover.frameIndex].length / 3; i++)
		{
			cover.cellIndex = Cover.frame[cover.index][cover.frameIndex][i * 3];
			cover.frameOffsetX = Cover.frame[cover.index][cover.frameIndex][i * 3 + 1];
			cover.frameOffsetY = Cover.frame[cover.index][cover.frameIndex][i * 3 + 2];

			cover.picIndex = Cover.pic[cover.cellIndex][0];
			cover.picOffsetX = Cover.pic[cover.cellIndex][1];
			cover.picOffsetY = Cover.pic[cover.cellIndex][2];
			cover.picWidth = Cover.pic[cover.cellIndex][3];
			cover.picHeight = Cover.pic[cover.cellIndex][4];
			
			cover.drawX = cover.x * 16 - cover.picWidth / 2
					+ cover.frameOffsetX + 8;
			cover.drawY = cover.y * 16 - cover.picHeight / 2
					+ cover.frameOffsetY + 8;
			if (cover.drawX > (int) LeadingActor.screenX - cover.picWidth
					&& cover.drawX < (int) LeadingActor.screenX + GC.SCR_W 
					&& cover.drawY > (int) LeadingActor.screenY - cover.picHeight
					&& cover.drawY < (int) LeadingActor.screenY + GC.SCR_H)
			{
				return result;
			}
		}
		result = false;
		return result;
	}
	
	
	
	public void insertSort(final int[] arr)
	{
		for (int i = 1; i < arr.length; i++)
		{
			int temp = arr[i];
			for (int j = i - 1; j >= 0; j--)
			{
				if (temp >= arr[j])
				{
					arr[j + 1] = temp;
					break;
				}
				else
				{
					arr[j + 1] = arr[j];
					if (j == 0)
					{
						arr[0] = temp;
					}
				}
			}
		}
	}

	/*
	 * Press handlers for several game screens, such as buying, inlaying, advancing,
	 * the minimap and the store.
	 */
	private void someOneStatePPressed(int x, int y)
	{ // 状态信息界面（包括装备状态）
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);

		} else
		{
			int res = pointerPressedMenu(x, y, GC.BF_X + 408 - 10, GC.BF_Y + 53, 50, selfRoleCount * 61, selfRoleCount, true);

			if (res < 0 || button[sType][fState][0][res + 1][1])
			{ // 没有点到可用的人物选项
				// 用以下循环判断卸装备
				for (int i = 0; i < 5; i++)
				{
					if (pointerPressedItem(x, y, GC.BF_X + 222 + EqOffset[curEqPos[i]][0], GC.BF_Y + 45 + EqOffset[curEqPos[i]][1], 33, 30))
					{

						pressButton(new int[] { 0, curEqPos[i] + 4 }, new int[1], new int[][] { Tool.getIntAry(4, 9) });
						delayIY = i;
						return;
					}
				}

				res = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false);
				if (res >= 0 && !button[sType][fState][0][res + 10][1])
				{ // 点到了选项
					pressButton(new int[] { 0, res + 10 }, new int[1], new int[][] { Tool.getIntAry(10, 15) });
					delayIY = res;

					return;
				}

				// 选中了UI界面
				if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H))
				{
					isDragged[1] = true;
					draggedX = x;
					return;
				}

			} else
			{
				pressButton(new int[] { 0, res + 1 }, new int[1], new int[][] { Tool.getIntAry(1, 3) });
				delayIY = res;
			}
		}
	}

	private void noSuitPPressed(int x, int y)
	{ // 人物属性不符的提示框
		changeState(fState, SCENE_VIEW_SOMEONESTATE);
	}

	private void cannotUseEQCPPressed(int x, int y)
	{ // 不能使用装备的提示界面
		changeState(fState, SCENE_VIEW_SOMEONESTATE);
	}

	private void sSOptionPPressed(int x, int y)
	{ // 状态信息界面菜单
		int res = pointerPressedMenu(x, y, (GC.SCR_W - 113) / 2, (GC.SCR_H - (GC.FTS[1][2] + 22) * 3) / 2, 113, (GC.FTS[1][2] + 22) * 3, 3, true);
		if (res >= 0 && !button[sType][fState][0][res][0])
		{ // 点到了选项
			pressButton(new int[] { 0, res }, null, null);
		}
	}

	private void sMStorePPressed(int x, int y)
	{ // 商店界面
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}

		int res = pointerPressedMenu(x, y, (GC.SCR_W - 200) / 2 + 25, (GC.SCR_H - ((GC.FTS[1][2] + 20) * sMStoreMenu.length + 40)) / 2 + 20, 150, (GC.FTS[1][2] + 20) * sMStoreMenu.length, sMStoreMenu.length, true);
		if (res >= 0)
		{ // 点到了选项
			pressButton(new int[] { 0, res + 1 }, null, null);

			delayIY = res;
		}
	}

	private void miniMapPPressed(int x, int y)
	{
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}
		if (pointerPressedItem(x, y, 18, (GC.SCR_H - 27) / 2, 27, 28))
		{ // 左移
			m_i_pullOffx += 5;
			m_i_pullOffx = Math.min(m_i_pullRight, m_i_pullOffx);
			lWInfo[0] = 1;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[] { 0, 4 }, null, null);
		}
		if (pointerPressedItem(x, y, GC.SCR_W - 45, (GC.SCR_H - 27) / 2, 27, 28))
		{ // 右移
			m_i_pullOffx -= 5;
			m_i_pullOffx = Math.max(m_i_pullLeft, m_i_pullOffx);
			lWInfo[0] = 1;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[] { 0, 2 }, null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 28) / 2, 11, 28, 27))
		{ // 上移
			m_i_pullOffy += 5;
			m_i_pullOffy = Math.min(m_i_pullBottom, m_i_pullOffy);
			lWInfo[0] = 1;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[] { 0, 1 }, null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 28) / 2, GC.SCR_H - 38, 28, 27))
		{ // 下移
			m_i_pullOffy -= 5;
			m_i_pullOffy = Math.max(m_i_pullTop, m_i_pullOffy);
			lWInfo[0] = 1;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[] { 0, 3 }, null, null);
		}
	}

	private void cannotMiniMapPPressed(int x, int y)
	{ // 无法查看小地图提示界面
		changeState(fState, SCENE_NORMAL);
	}

	private void missTipPPressed(int x, int y)
	{ // 指引界面
		if (Tool.factNum[0][1] != Tool.factNum[0][0])
		{// 字数未显示完，全部显示
			Tool.factNum[0][1] = Tool.factNum[0][0];

		} else
		{ // 字数已全部显示，取下一界面的内容
			Tool.rowIdx[0] += Tool.drawRowNum[0];
			Tool.factNum[0][1] = 0;

			if (Tool.rowIdx[0] >= Tool.result[0].length)
			{// 显示下一句或下一段
				if (m_dialog.m_s_sentIdx >= m_dialog.content[m_dialog.m_s_sectIdx].length - 1)
				{// 下一段
					if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1)
					{// 已经是最后一段
						if (m_dialog.m_dlgBubbleRole != null)
						{// 结束气泡显示
							m_dialog.m_dlgBubbleRole.m_byt_bubbleBrowID = -1;
							m_dialog.m_dlgBubbleRole.bbFrameIndex = 0;
						}
						m_dialog.releaseDialog();
						Tool.result = null;

						if (eventArray != null)
						{
							changeState(fState, SCENE_EVENTING);
						} else
						{
							changeState(fState, SCENE_NORMAL);
						}
						return;

					} else
					{
						m_dialog.m_s_sectIdx++;
						m_dialog.m_s_sentIdx = 0;
						loadDlgBubbleInfo();
						loadDialogHead((short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + GC.DLGHEADOFFSET));
					}

				} else
				{// 下一句
					m_dialog.m_s_sentIdx++;
				}

				Tool.initPix(m_dialog.content[m_dialog.m_s_sectIdx][m_dialog.m_s_sentIdx], 1, GC.SCR_W - 64, GC.FTS[1][2] * 2, 0);
			}

			Tool.initFactNum(0);
		}
	}

	private void cannotFlyPPressed(int x, int y)
	{
		changeState(fState, SCENE_NORMAL);
	}

	private void advSuccessPPressed(int x, int y)
	{
		mId_y = -1;
		mSId = 0;

		setCanAdv(false);

		if (teacher.onTeaching)
		{
			if (Tool.judgeAtt(selfRole[teacher.teachInfo[0]], 14, teacher.teachInfo[1]))
			{// 这个装备符合要求
				teacher.onTeaching = false;
				teacher.changeCont(Teacher.CONTIDX[2][0]);
			} else
			{// 这个装备不符合要求
				teacher.changeCont(Teacher.CONTIDX[2][2]);
			}
		}

		changeState(fState, SCENE_ADVANCE);

	}

	private void aVNotEnoughPPressed(int x, int y)
	{
		changeState(fState, SCENE_ADVCONFIRM);
	}

	private void advConfirmPPressed(int x, int y)
	{
		// 确认（进阶）
		if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 14, (GC.SCR_H - 210) / 2 + 160, 54, 37))
		{
			// 取消
			pressButton(new int[] { 0, 0 }, null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W + 218) / 2 - 68, (GC.SCR_H - 210) / 2 + 160, 54, 37))
		{
			// 进阶
			pressButton(new int[] { 0, 1 }, null, null);
		}
	}

	private void advancePPressed(int x, int y)
	{// 进阶界面
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}
		if (canAdvance != null)
		{// 有可进阶道具

			if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 187, (GC.SCR_H + GC.FTS[1][2] * 3 - 122) / 2, 27, 26))
			{// 上滚
				menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

				lWInfo[0] = 8;
				lWInfo[1] = 4;
				lWInfo[2] = 0;
				lWInfo[3] = 0;
				isLastWork = true;

				pressButton(new int[] { 0, 1 }, null, null);
			}

			if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 187, (GC.SCR_H + GC.FTS[1][2] * 3 + 96) / 2, 27, 26))
			{// 下滚
				menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

				lWInfo[0] = 8;
				lWInfo[1] = 4;
				lWInfo[2] = 0;
				lWInfo[3] = 0;
				isLastWork = true;

				pressButton(new int[] { 0, 2 }, null, null);
			}

			if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 187, (GC.SCR_H + GC.FTS[1][2] * 3 - 122) / 2 + 26, 27, 83))
			{// 选中滚动条
				isDragged[0] = true;
				draggedY = y;
			}

			int res = pointerPressedMenu(x, y, (GC.SCR_W - 218) / 2 + 33, (GC.SCR_H + GC.FTS[1][2] * 3 - 130) / 2 + Tool.opOffsetY, 152, (GC.FTS[1][2] + 8) * Tool.oneScreenNumY, Tool.oneScreenNumY, true);

			if (res >= 0 && res < canAdvance.length)
			{ // 点到了道具信息
				pressButton(new int[] { 1, mSId + res }, null, null);
				delayIY = mSId + res;

				return;
			}
		}

	}

	private void cannotAdvPPressed(int x, int y)
	{ // 提示不能进阶
		changeState(fState, SCENE_ADVANCE);
	}

	private void iOMInfoPPressed(int x, int y)
	{// 物品详细界面
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 185, (GC.SCR_H + GC.FTS[1][2] - 252) / 2 + 18, 27, 26))
		{// 上滚
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;

			pressButton(new int[] { 0, 1 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 185, (GC.SCR_H + GC.FTS[1][2] - 252) / 2 + 211, 27, 26))
		{// 下滚
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;

			pressButton(new int[] { 0, 2 }, null, null);
		}

		if (!s_vec_curPocket.isEmpty() && pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 185, (GC.SCR_H + GC.FTS[1][2] - 252) / 2 + 44, 27, 167))
		{// 选中滚动条
			isDragged[0] = true;
			draggedY = y;
		}

		if (!s_vec_curPocket.isEmpty())
		{// 物品栏非空
			int res = pointerPressedMenu(x, y, (GC.SCR_W - 146) / 2, (GC.SCR_H + GC.FTS[1][2] - 224) / 2 + Tool.opOffsetY, 146, Math.max(32, GC.FTS[1][2] + 12) * Tool.oneScreenNumY, Tool.oneScreenNumY, true);

			if (res >= 0 && res < s_vec_curPocket.size())
			{ // 点到了道具信息
				pressButton(new int[] { 1, mSId + res }, new int[] { 1 }, new int[][] { Tool.getIntAry(0, button[sType][fState][1].length - 1) });
				delayIY = mSId + res;

				return;
			}
		}
	}

	private void inlaySuccessPPressed(int x, int y)
	{ // 镶嵌成功提示框
		// The inlaid item's id is read before inlaidItem is set to null below.
		getItem(inlaidItem.m_s_ID);
		for (int i = 0; i < inlayItem.length; i++)
		{
			inlayItem[i] = null;
		}
		inlaidItem = null;

		if (teacher.onTeaching)
		{
			if (Tool.judgeItem(teacher.teachInfo[0], teacher.teachInfo[1], 1))
			{// 这个装备符合要求
				teacher.onTeaching = false;
				teacher.changeCont(Teacher.CONTIDX[3][0]);
			} else
			{// 这个装备不符合要求
				teacher.changeCont(Teacher.CONTIDX[3][2]);
			}
		}

		changeState(fState, SCENE_INLAY);
	}

	private void noMoneyInsertPPressed(int x, int y)
	{// 金钱不足
		changeState(fState, SCENE_INLAY);
	}

	private void inlayConfirmPPressed(int x, int y)
	{ // 确定镶嵌
		if (pointerPressedItem(x, y, (GC.SCR_W - 262) / 2 + 14, (GC.SCR_H + GC.FTS[1][2] * 2 + 80) / 2 - 42, 54, 37))
		{ // 取消
			pressButton(new int[] { 0, 0 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W + 262) / 2 - 68, (GC.SCR_H + GC.FTS[1][2] * 2 + 80) / 2 - 42, 54, 37))
		{ // 确定
			pressButton(new int[] { 0, 1 }, null, null);
		}

	}

	private void inlayFailPPressed(int x, int y)
	{
		changeState(fState, SCENE_INLAY);
	}

	private void chooseStoneToInlayPPressed(int x, int y)
	{// 物品界面
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26))
		{// 上滚
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;

			pressButton(new int[] { 0, 1 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26))
		{// 下滚
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;

			pressButton(new int[] { 0, 2 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 44, 27, 113))
		{// 选中滚动条
			isDragged[0] = true;
			draggedY = y;
		}

		// 物品格子
		int res[] = pointerPressedGrid(x, y, (GC.SCR_W - 312) / 2 + 4, (GC.SCR_H - 198) / 2 + 21, 273, 144, Tool.oneScreenNumY, Tool.oneScreenNumX);

		if (res != null)
		{ // 点到了道具信息
			pressButton(new int[] { 1, (mSId + res[1]) * Tool.oneScreenNumX + res[0] }, new int[] { 1 }, new int[][] { Tool.getIntAry(0, button[sType][fState][1].length - 1) });
			delayIY = mSId + res[1];
			delayIX = res[0];

			return;
		}

	}

	private void chooseItemToInlayPPressed(int x, int y)
	{// 物品界面
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 18, 27, 26))
		{// 上滚
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;

			pressButton(new int[] { 0, 1 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 157, 27, 26))
		{// 下滚
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY); // 移动光标

			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;

			pressButton(new int[] { 0, 2 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 283, (GC.SCR_H - 198) / 2 + 44, 27, 113))
		{// 选中滚动条
			isDragged[0] = true;
			draggedY = y;
		}

		// 物品格子
		int res[] = pointerPressedGrid(x, y, (GC.SCR_W - 312) / 2 + 4, (GC.SCR_H - 198) / 2 + 21, 273, 144, Tool.oneScreenNumY, Tool.oneScreenNumX);

		if (res != null)
		{ // 点到了道具信息
			pressButton(new int[] { 1, (mSId + res[1]) * Tool.oneScreenNumX + res[0] }, new int[] { 1 }, new int[][] { Tool.getIntAry(0, button[sType][fState][1].length - 1) });
			delayIY = mSId + res[1];
			delayIX = res[0];

			return;
		}

	}

	private void inlayPPressed(int x, int y)
	{// 镶嵌界面
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 40, (GC.SCR_H - 220) / 2 + 66, 33, 30))
		{// 左侧格子
			pressButton(new int[] { 0, 1 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 239, (GC.SCR_H - 220) / 2 + 66, 33, 30))
		{// 右侧格子
			pressButton(new int[] { 0, 2 }, null, null);
		}

		if (inlayItem[0] != null && inlayItem[1] != null && pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 114, (GC.SCR_H - 220) / 2 + 92, 84, 29))
		{// 镶嵌
			pressButton(new int[] { 0, 3 }, null, null);
		}

	}

	private void buySucceedPPressed(int x, int y)
	{ // 购买成功提示
		changeState(fState, SCENE_BUY);

	}

	private void moneyNotEnoughPPressed(int x, int y)
	{ // 购买时金币不足提示
		changeState(fState, SCENE_BUY);

	}

	private void buyConfirmPPressed(int x, int y)
	{ // 购买提示框
		if (pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2 + 36, (GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14))
		{// 减少数量
			if (s_byt_bStotalNum > 1)
				s_byt_bStotalNum--;
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
			lWInfo[0] = 4;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[] { 0, 1 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2 + 98, (GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14))
		{// 增加数量
			if (s_byt_bStotalNum < 99)
				s_byt_bStotalNum++;
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
			lWInfo[0] = 4;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[] { 0, 0 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2 + 14, (GC.SCR_H + GC.FTS[1][2] * 4 + 66) / 2 - 42, 54, 37))
		{// 取消
			pressButton(new int[] { 0, 2 }, null, null);
		}

		if (pointerPressedItem(x, y, (GC.SCR_W + GC.FTS[1][0] * 7 + 82) / 2 - 68, (GC.SCR_H + GC.FTS[1][2] * 4 + 66) / 2 - 42, 54, 37))
		{// 购买
			pressButton(new int[] { 0, 3 }, null, null);
		}
	}

	private void eqRConfirmPPressed(int x, int y) {
		//点击左侧按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 164) / 2 + 14, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		//点击“否”按钮
		if(pointerPressedItem(x, y, (GC.SCR_W + 164) / 2 - 68, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[]{0, 1}, null, null);
		}
	}

	private void equipmentChangePPressed(int x, int y) {
		//点击退出按钮
		if(pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		//点击向上滚动按钮
		if(pointerPressedItem(x, y, GC.BF_X + 339, GC.BF_Y + 56, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		//点击向下滚动按钮
		if(pointerPressedItem(x, y, GC.BF_X + 339, GC.BF_Y + 183, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 2}, null, null);
		}
		//点击垂直滚动条
		if(pointerPressedItem(x, y, GC.BF_X + 339, GC.BF_Y + 82, 27, 101)) {
			isDragged[0] = true;
			draggedY = y;
		}
		//点击装备按钮
		int[] temp = pointerPressedGrid(x, y, GC.BF_X + 60, GC.BF_Y + 59, 273, 144, Tool.oneScreenNumY, Tool.oneScreenNumX);
		if(temp != null) {
			pressButton(new int[]{1, (mSId + temp[1]) * Tool.oneScreenNumX + temp[0]}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][fState][1].length - 1)});
			delayIY = mSId + temp[1];
			delayIX = temp[0];
		}
	}

	private void cannotUseEQCLvlPPressed(int x, int y) {
		changeState(fState, SCENE_EQUIPMENT_CHANGE);
	}
	
	private void eqCConfirmPPressed(int x, int y) {
		//点击左侧按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 164) / 2 + 14, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		//点击“否”按钮
		if(pointerPressedItem(x, y, (GC.SCR_W + 164) / 2 - 68, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[]{0, 1}, null, null);
		}
	}
	
	private void itemPPressed(int x, int y) {
		int index;
		int[] temp;
		//点击退出按钮
		if(pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		//物品类型选择
		else if((index = pointerPressedMenu(x, y, GC.BF_X + 113,
			GC.BF_Y + 12, 195, 30, 5, false)) >= 0 && !button[sType][fState][0][index + 1][1]) {
			pressButton(new int[]{0, index + 1}, new int[1], new int[][]{Tool.getIntAry(1, 5)});
			delayIY = index;
		}
		//点击向上滚动按钮
		else if(pointerPressedItem(x, y, GC.BF_X + 338, GC.BF_Y + 65, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0,6}, null, null);
		}
		//点击向下滚动按钮
	  else if(pointerPressedItem(x, y, GC.BF_X + 338, GC.BF_Y + 204, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0,7}, null, null);
		}
	  //点击垂直滚动条
	  else if(pointerPressedItem(x, y, GC.BF_X + 338, GC.BF_Y + 91, 27, 113)) {
			isDragged[0] = true;
			draggedY = y;
		}
		//底部菜单栏选择
		else if((index = pointerPressedMenu(x, y, 0, GC.SCR_H- 58,
			GC.SCR_W, 58, 6, false)) >= 0 && !button[sType][fState][0][index + 8][1]) {
			pressButton(new int[]{0, index + 8}, new int[1], new int[][]{Tool.getIntAry(8, 13)});
			delayIY = index;
		}
		//点物品栏
		else if((temp = pointerPressedGrid(x, y, GC.BF_X + 59, GC.BF_Y + 68, 273, 144, Tool.oneScreenNumY, Tool.oneScreenNumX)) != null) {
			pressButton(new int[]{1, (mSId + temp[1]) * Tool.oneScreenNumX + temp[0]}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][fState][1].length - 1)});
			delayIY = mSId + temp[1];
			delayIX = temp[0];
		}
		else if(pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
			isDragged[1] = true;
			draggedX = x;
		}
	}

	private void itOptionPPressed(int x, int y) {
		int index = pointerPressedMenu(x, y, (GC.SCR_W - 113) / 2,
			(GC.SCR_H - (GC.FTS[1][2] + 22) * 3) / 2, 113,
			(GC.FTS[1][2] + 22) * 3, 3, true);
		if(index >= 0 && !button[sType][fState][0][index][0]) {
			pressButton(new int[]{0, index}, null, null);
		}
	}

	private void cannotSellPPressed(int x, int y) {
		changeState(fState, SCENE_IT_OPTION);
	}
	
	private void sellConfirmPPressed(int x, int y) {
		if(pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0]* 7 - 82) / 2 + 36,
			(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2,  8, 14)) {
			if(s_byt_bStotalNum > 1) {
				--s_byt_bStotalNum;
			}
			s_i_bStotalCost = curItem.m_s_sellCost
				* s_byt_bStotalNum;
			lWInfo[0] = 4;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		if(pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0]* 7 - 82) / 2 + 98,
			(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2,  8, 14)) {
			if(s_byt_bStotalNum < curItem.m_byt_itemNum) {
				++s_byt_bStotalNum;
			}
			s_i_bStotalCost = curItem.m_s_sellCost
				* s_byt_bStotalNum;
			lWInfo[0] = 4;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[2], null, null);
		}
		if(pointerPressedItem(x, y, (GC.SCR_W
			- GC.FTS[1][0]* 7 - 82) / 2 + 14, (GC.SCR_H + GC.FTS[1][2] * 4 + 66) / 2
			- 42, 54, 37)) {
			pressButton(new int[]{0, 2}, null, null);
		}
		if(pointerPressedItem(x, y, (GC.SCR_W
			+ GC.FTS[1][0] * 7 + 82) / 2 - 68, (GC.SCR_H + GC.FTS[1][2] * 4 + 66) / 2
			- 42, 54, 37)) {
			pressButton(new int[]{0, 3}, null, null);
		}
	}

	private void sellSucceedPPressed(int x, int y) {
		if(!checkItem(curItem)) {
			mId_y = -1;
			mId_x = -1;
			mSId = 0;
			switch(itTpIdx) {
			case 0:
				getEquip(-1, null);
				break;
			case 1:
				getExpendable(0);
				break;
			case 2:
				getSkBook();
				break;
			case 3:
				getMaterial();
				break;
			case 4:
				getMissionItem();
				break;
			default:
			}
			Tool.initOptionUI(1, 276, 158,
				GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
			initBtLen(sType, SCENE_VIEW_ITEM, 1, Tool.maxNumY * Tool.oneScreenNumX);
			updateButton(sType, SCENE_VIEW_ITEM, new int[]{1}, new int[1][], new int[1][]);
		}
		if(teacher.onTeaching) {
			teacher.changeCont(Teacher.CONTIDX[4][2]);
		}
		changeState(fState, SCENE_VIEW_ITEM);
	}
	
	private void cannotUseNowPPressed(int x, int y) {
		changeState(fState, SCENE_IT_OPTION);
	}
	
	private void onlyFightItemPPressed(int x, int y) {
		changeState(fState, SCENE_IT_OPTION);
	}
	
	private void cPEItPPressed(int x, int y) {
		//点击“否”按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 54) / 2, (GC.SCR_H
			+ 64 * selfRoleCount + 50) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		int index = pointerPressedMenu(x, y, (GC.SCR_W - 196) / 2,
			(GC.SCR_H - (selfRoleCount * 64 + 50)) / 2 + 3, 196,
			selfRoleCount * 64, selfRoleCount, true);
		if(index >= 0 && !button[sType][fState][0][index + 1][0]) {
			delayIY = index;
			pressButton(new int[]{0, index + 1}, null, null);
		}
	}
	
	private void ePWrongEItPPressed(int x, int y) {
		changeState(fState, SCENE_CP_EIT);
	}
	
	private void eLWrongEItPPressed(int x, int y) {
		changeState(fState, SCENE_CP_EIT);
	}

	private void eConfirmEItPPressed(int x, int y) {
		//点击左侧按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 164) / 2 + 14, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		//点击“否”按钮
		if(pointerPressedItem(x, y, (GC.SCR_W + 164) / 2 - 68, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[]{0, 1}, null, null);
		}
	}
	
	private void cPUItPPressed(int x, int y) {
		//点击底部按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 54) / 2,
			(GC.SCR_H + 64 * selfRoleCount + 50) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		int index = pointerPressedMenu(x, y, (GC.SCR_W - 196) / 2,
			(GC.SCR_H - (selfRoleCount * 64 + 50)) / 2 + 3, 196,
			selfRoleCount * 64, selfRoleCount, true);
		if(index >= 0 && !button[sType][fState][0][index + 1][0]) {
			delayIY = index;
			if(curItem.m_byt_type == 11) {
				for(int i = 0; i < selfRoleCount; i++) {
					button[sType][fState][0][i + 1][0] = true;
				}
				btId[0] = 0;
				btId[1] = selfRoleCount;
			}
			else {
				pressButton(new int[]{0, index + 1}, null, null);
			}
		}
	}
	
	private void cannotUseLvlPPressed(int x, int y) {
		changeState(fState, SCENE_CP_UIT);
	}
	
	private void cannotUseConPPressed(int x, int y) {
		changeState(fState, SCENE_CP_UIT);
	}
	
	private void aNEItemPPressed(int x, int y) {
		changeState(fState, SCENE_CP_UIT);
	}
	
	private void uSMConfirmPPressed(int x, int y) {
		//点击左侧按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 164) / 2 + 14, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		//点击“否”按钮
		if(pointerPressedItem(x, y, (GC.SCR_W + 164) / 2 - 68, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			pressButton(new int[]{0, 1}, null, null);
		}
	}
	
	private void aUItemPPressed(int x, int y) {
		if(teacher.onTeaching) {
			if(Tool.judgeItem(teacher.teachInfo[0], teacher.teachInfo[1], 0)) {
				teacher.onTeaching = false;
				teacher.changeCont(Teacher.CONTIDX[4][0]);
			}
			else {
				teacher.changeCont(Teacher.CONTIDX[4][2]);
			}
		}
		changeState(fState, SCENE_VIEW_ITEM);
	}
	
	private void cannotUseBAMPPressed(int x, int y) {
		changeState(fState, SCENE_CP_UIT);
	}
	
	private void cannotUseCLPPressed(int x, int y) {
		changeState(fState, SCENE_CP_UIT);
	}
	
	private void cannotUseWLPPressed(int x, int y) {
		changeState(fState, SCENE_CP_UIT);
	}
	
	private void studySuccessPPressed(int x, int y) {
		if(!checkItem(curItem)) {
			mId_y = -1;
			mId_x = -1;
			mSId = 0;
			getSkBook();
			Tool.initOptionUI(1, 276, 158,
					GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
			initBtLen(sType, SCENE_VIEW_ITEM, 1, Tool.maxNumY * Tool.oneScreenNumX);
			updateButton(sType, SCENE_VIEW_ITEM, new int[]{1}, new int[1][], new int[1][]);
		}
		if(teacher.onTeaching) {
			if(Tool.judgeItem(teacher.teachInfo[0], teacher.teachInfo[1], 0)) {
				teacher.onTeaching = false;
				teacher.changeCont(Teacher.CONTIDX[4][0]);
			}
			else {
				teacher.changeCont(Teacher.CONTIDX[4][2]);
			}
		}
		changeState(fState, SCENE_VIEW_ITEM);
	}
	
	private void skillPPressed(int x, int y) {
		int index;
		//点击退出按钮
		if(pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		//点击人物
		else if((index = pointerPressedMenu(x, y, GC.BF_X + 408 - 10,
			GC.BF_Y + 53, 50, 61 * selfRoleCount, selfRoleCount, true)) >= 0 && !button[sType][fState][0][index + 1][1]) {
			pressButton(new int[]{0, index + 1}, new int[1], new int[][]{Tool.getIntAry(1, 3)});
			delayIY = index;
		}
		//点击向上滚动按钮
		else if(pointerPressedItem(x, y, GC.BF_X + 362, GC.BF_Y + 43, 27, 26)) {
			menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0,4}, null, null);
		}
		//点击向下滚动按钮
	  else if(pointerPressedItem(x, y, GC.BF_X + 362, GC.BF_Y + 132, 27, 26)) {
			menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
			lWInfo[0] = 8;
			lWInfo[1] = 4;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0,5}, null, null);
	  }
	  //点击垂直滚动条
	  else if(skCanUse != null && pointerPressedItem(x, y, GC.BF_X + 362, GC.BF_Y + 69, 27, 63)) {
			isDragged[0] = true;
			draggedY = y;
		}
		//底部菜单栏选择
		else if((index = pointerPressedMenu(x, y, 0, GC.SCR_H
			- 58, GC.SCR_W, 58, 6, false)) >= 0 && !button[sType][fState][0][index + 6][1]) {
			pressButton(new int[]{0, index + 6}, new int[1], new int[][]{Tool.getIntAry(6, 11)});
			delayIY = index;
		}
		else {
			//选择技能列表
			if(skCanUse != null && (index = pointerPressedMenu(x, y, GC.BF_X + 156,
				GC.BF_Y + 35 + Tool.opOffsetY, 204, Math.max(29, GC.FTS[1][2] + 4) * Tool.oneScreenNumY,
					Tool.oneScreenNumY, true)) >= 0 && index < skCanUse.length) {
				pressButton(new int[]{1, mSId + index}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][fState][1].length - 1)});
				delayIY = mSId + index;
				return;
			}
			//点击面板区域开始拖动
			if(pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
				isDragged[1] = true;
				draggedX = x;
			}
		}
	}
	
	private void mpNotEnoughSkillPPressed(int x, int y) {
		changeState(fState, SCENE_VIEW_SKILL);
	}
	
	private void cPSkillPPressed(int x, int y) {
		//点击底部按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 54) / 2,
			(GC.SCR_H + 64 * selfRoleCount + 50) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		int index = pointerPressedMenu(x, y, (GC.SCR_W - 196) / 2,
			(GC.SCR_H - (selfRoleCount * 64 + 50)) / 2 + 3, 196,
			selfRoleCount * 64, selfRoleCount, true);
		if(index >= 0 && !button[sType][fState][0][index + 1][0]) {
			delayIY = index;
			if(GC.SKILL_GROUP[selfRole[partner[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_byt_target == 1) {
				for(int i = 0; i < selfRoleCount; i++) {
					button[sType][fState][0][i + 1][0] = true;
				}
				btId[0] = 0;
				btId[1] = selfRoleCount;
			}
			else {
				pressButton(new int[]{0, index + 1}, null, null);
			}
		}
	}
	
	private void cannotToSSPPressed(int x, int y) {
		switch(pFS_s1) {
		case SCENE_VIEW_SOMEONESTATE:
			updateButton(sType, SCENE_VIEW_SOMEONESTATE, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{10}});
			break;
		case SCENE_VIEW_ITEM:
			updateButton(sType, SCENE_VIEW_ITEM, new int[1], new int[][]{Tool.getIntAry(8, 13)}, new int[][]{{10}});
			break;
		case SCENE_VIEW_SKILL:
			updateButton(sType, SCENE_VIEW_SKILL, new int[1], new int[][]{Tool.getIntAry(6, 11)}, new int[][]{{7}});
			break;
		case SCENE_TASK:
			updateButton(sType, SCENE_TASK, new int[1], new int[][]{Tool.getIntAry(3, 8)}, new int[][]{{7}});
			break;
		case SCENE_SAVE:
			updateButton(sType, SCENE_SAVE, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case SCENE_LOAD:
			updateButton(sType, SCENE_LOAD, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case SCENE_HELP:
			updateButton(sType, SCENE_HELP, new int[1], new int[][]{Tool.getIntAry(9, 14)}, new int[][]{{14}});
			break;
		case SCENE_SET:
			updateButton(sType, SCENE_SET, new int[1], new int[][]{Tool.getIntAry(11, 16)}, new int[][]{{16}});
			break;
		}
		changeState(fState, pFS_s1);
	}
	
	private void cannotFlyToSSPPressed(int x, int y) {
		switch(pFS_s1) {
		case SCENE_VIEW_SOMEONESTATE:
			updateButton(sType, SCENE_VIEW_SOMEONESTATE, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{10}});
			break;
		case SCENE_VIEW_ITEM:
			updateButton(sType, SCENE_VIEW_ITEM, new int[1], new int[][]{Tool.getIntAry(8, 13)}, new int[][]{{10}});
			break;
		case SCENE_VIEW_SKILL:
			updateButton(sType, SCENE_VIEW_SKILL, new int[1], new int[][]{Tool.getIntAry(6, 11)}, new int[][]{{7}});
			break;
		case SCENE_TASK:
			updateButton(sType, SCENE_TASK, new int[1], new int[][]{Tool.getIntAry(3, 8)}, new int[][]{{7}});
			break;
		case SCENE_SAVE:
			updateButton(sType, SCENE_SAVE, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case SCENE_LOAD:
			updateButton(sType, SCENE_LOAD, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case SCENE_HELP:
			updateButton(sType, SCENE_HELP, new int[1], new int[][]{Tool.getIntAry(9, 14)}, new int[][]{{14}});
			break;
		case SCENE_SET:
			updateButton(sType, SCENE_SET, new int[1], new int[][]{Tool.getIntAry(11, 16)}, new int[][]{{16}});
			break;
		}
		changeState(fState, pFS_s1);
	}
	
	private void cannotFlyInSSPPressed(int x, int y) {
		changeState(fState, SCENE_NORMAL);
	}

	/*
	 * Pointer press and release handling for the game's menu screens: tasks, saving and loading,
	 * help, settings, items, skills and dragging between pages.
	 */
    private void taskPPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else if (pointerPressedItem(x, y, GC.BF_X + 340, GC.BF_Y + 25, 27, 26)) {
            menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
            lWInfo[0] = 8;
            lWInfo[1] = 4;
            lWInfo[2] = 0;
            lWInfo[3] = 0;
            this.isLastWork = true;
            pressButton(new int[]{0, 1}, null, null);
        } else if (pointerPressedItem(x, y, GC.BF_X + 340, GC.BF_Y + 212, 27, 26)) {
            menuScroll(-2, Tool.maxNumY, Tool.oneScreenNumY);
            lWInfo[0] = 8;
            lWInfo[1] = 4;
            lWInfo[2] = 0;
            lWInfo[3] = 0;
            this.isLastWork = true;
            pressButton(new int[]{0, 2}, null, null);
        } else if (this.branchMission.length > 0 && pointerPressedItem(x, y, GC.BF_X + 340, GC.BF_Y + 51, 27, 161)) {
            this.isDragged[0] = true;
            this.draggedY = y;
        } else {
            int index = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false);
            if (index >= 0 && !this.button[this.sType][this.fState][0][index + 3][1]) {
                pressButton(new int[]{0, index + 3}, new int[1], new int[][]{Tool.getIntAry(3, 8)});
                this.delayIY = index;
            } else if (this.branchMission.length > 0
                    && (index = pointerPressedMenu(x, y, GC.BF_X + 50, GC.BF_Y + 21 + Tool.opOffsetY, 286,
                            (GC.FTS[1][2] + 12) * Tool.oneScreenNumY, Tool.oneScreenNumY, true)) >= 0
                    && index < this.branchMission.length) {
                pressButton(new int[]{1, this.mSId + index}, new int[]{1},
                        new int[][]{Tool.getIntAry(0, this.button[this.sType][this.fState][1].length - 1)});
                this.delayIY = this.mSId + index;
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
                this.isDragged[1] = true;
                this.draggedX = x;
            }
        }
    }

    private void savePPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else {
            int index = pointerPressedMenu(x, y, GC.BF_X + 33, GC.BF_Y + 31, 106, 192, 6, true);
            if (index >= 0 && !this.button[this.sType][this.fState][0][index + 1][1]) {
                pressButton(new int[]{0, index + 1}, new int[1], new int[][]{Tool.getIntAry(1, 6)});
                this.delayIY = index;
            } else if ((index = pointerPressedMenu(x, y, GC.BF_X + 161, GC.BF_Y + 47, 87, 159, 3, true)) >= 0) {
                pressButton(new int[]{0, index + 7}, new int[1], new int[][]{Tool.getIntAry(7, 9)});
                this.delayIY = index;
            } else if ((index = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false)) >= 0
                    && !this.button[this.sType][this.fState][0][index + 10][1]) {
                pressButton(new int[]{0, index + 10}, new int[1], new int[][]{Tool.getIntAry(10, 15)});
                this.delayIY = index;
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
                this.isDragged[1] = true;
                this.draggedX = x;
            }
        }
    }

    private void saveBestrowPPressed(int x, int y) {
        if (pointerPressedItem(x, y, (GC.SCR_W - 262) / 2 + 14,
                (GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
            pressButton(new int[2], null, null);
        }
        if (pointerPressedItem(x, y, (GC.SCR_W + 262) / 2 - 68,
                (GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
            pressButton(new int[]{0, 1}, null, null);
        }
    }

    private void loadPPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else {
            int index = pointerPressedMenu(x, y, GC.BF_X + 33, GC.BF_Y + 31, 106, 192, 6, true);
            if (index >= 0 && !this.button[this.sType][this.fState][0][index + 1][1]) {
                pressButton(new int[]{0, index + 1}, new int[1], new int[][]{Tool.getIntAry(1, 6)});
                this.delayIY = index;
            } else if ((index = pointerPressedMenu(x, y, GC.BF_X + 161, GC.BF_Y + 47, 87, 159, 3, true)) >= 0) {
                pressButton(new int[]{0, index + 7}, new int[1], new int[][]{Tool.getIntAry(7, 9)});
                this.delayIY = index;
            } else if ((index = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false)) >= 0
                    && !this.button[this.sType][this.fState][0][index + 10][1]) {
                pressButton(new int[]{0, index + 10}, new int[1], new int[][]{Tool.getIntAry(10, 15)});
                this.delayIY = index;
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
                this.isDragged[1] = true;
                this.draggedX = x;
            }
        }
    }

    private void loadConfirmPPressed(int x, int y) {
        if (pointerPressedItem(x, y, (GC.SCR_W - 262) / 2 + 14,
                (GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
            pressButton(new int[2], null, null);
        }
        if (pointerPressedItem(x, y, (GC.SCR_W + 262) / 2 - 68,
                (GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
            pressButton(new int[]{0, 1}, null, null);
        }
    }

    private void helpPPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else {
            int index = pointerPressedMenu(x, y, GC.BF_X + 33, GC.BF_Y + 31, 106, 192, 6, true);
            if (index >= 0 && !this.button[this.sType][this.fState][0][index + 1][1]) {
                pressButton(new int[]{0, index + 1}, new int[1], new int[][]{Tool.getIntAry(1, 6)});
                this.delayIY = index;
            } else if (!pointerPressedItem(x, y, GC.BF_X + 181, GC.BF_Y + 18, 27, 28)) {
                if (pointerPressedItem(x, y, GC.BF_X + 336, GC.BF_Y + 18, 27, 28)) {
                    pressButton(new int[]{0, 8}, null, null);
                } else if ((index = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false)) >= 0
                        && !this.button[this.sType][this.fState][0][index + 9][1]) {
                    pressButton(new int[]{0, index + 9}, new int[1], new int[][]{Tool.getIntAry(9, 14)});
                    this.delayIY = index;
                } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
                    this.isDragged[1] = true;
                    this.draggedX = x;
                }
            } else {
                pressButton(new int[]{0, 7}, null, null);
            }
        }
    }

    private void setPPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else {
            int index = pointerPressedMenu(x, y, GC.BF_X + 33, GC.BF_Y + 31, 106, 192, 6, true);
            if (index >= 0 && !this.button[this.sType][this.fState][0][index + 1][1]) {
                pressButton(new int[]{0, index + 1}, new int[1], new int[][]{Tool.getIntAry(1, 6)});
                this.delayIY = index;
            } else if (pointerPressedItem(x, y, GC.BF_X + 209, GC.BF_Y + 91, 31, 29)) {
                pressButton(new int[]{0, 7}, new int[1], new int[][]{Tool.getIntAry(7, 8)});
            } else if (pointerPressedItem(x, y, GC.BF_X + 335, GC.BF_Y + 91, 31, 29)) {
                pressButton(new int[]{0, 8}, new int[1], new int[][]{Tool.getIntAry(7, 8)});
            } else if (pointerPressedItem(x, y, GC.BF_X + 209, GC.BF_Y + 171, 31, 29)) {
                pressButton(new int[]{0, 9}, new int[1], new int[][]{Tool.getIntAry(9, 10)});
            } else if (pointerPressedItem(x, y, GC.BF_X + 335, GC.BF_Y + 171, 31, 29)) {
                pressButton(new int[]{0, 10}, new int[1], new int[][]{Tool.getIntAry(9, 10)});
            } else if ((index = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false)) >= 0
                    && !this.button[this.sType][this.fState][0][index + 11][1]) {
                pressButton(new int[]{0, index + 11}, new int[1], new int[][]{Tool.getIntAry(11, 16)});
                this.delayIY = index;
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, GC.BF_W, GC.BF_H)) {
                this.isDragged[1] = true;
                this.draggedX = x;
            }
        }
    }

    private void toPagePPressed(int x, int y) {
        if (pointerPressedItem(x, y, (GC.SCR_W - 262) / 2 + 14,
                (GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
            pressButton(new int[2], null, null);
        }
        if (pointerPressedItem(x, y, (GC.SCR_W + 262) / 2 - 68,
                (GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
            pressButton(new int[]{0, 1}, null, null);
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {
        switch (this.fState) {
            case SCENE_NORMAL:
                normalPReleased();
                return;
            case SCENE_SWITCH:
                switchPReleased();
                return;
            case SCENE_BUY:
                buyPReleased();
                return;
            case SCENE_BUYCONFIRM:
                buyConfirmPReleased();
                return;
            case SCENE_INLAY:
                inlayPReleased();
                return;
            case SCENE_CHOOSEITEMTOINLAY:
                chooseItemToInlayPReleased();
                return;
            case SCENE_CHOOSESTONETOINLAY:
                chooseStoneToInlayPReleased();
                return;
            case SCENE_INLAYCONFIRM:
                inlayConfirmPReleased();
                return;
            case SCENE_ADVANCE:
                advancePReleased();
                return;
            case SCENE_ADVCONFIRM:
                advConfirmPReleased();
                return;
            case SCENE_IOMINFO:
                iOMInfoPReleased();
                return;
            case SCENE_MINIMAP:
                miniMapPReleased();
                return;
            case SCENE_SMSTORE:
                sMStorePReleased();
                return;
            case SCENE_VIEW_SOMEONESTATE:
                someOneStatePReleased(x, y);
                return;
            case SCENE_SS_OPTION:
                sSOptionPReleased();
                return;
            case SCENE_EQRCONFIRM:
                eqRConfirmPReleased();
                return;
            case SCENE_EQUIPMENT_CHANGE:
                equipmentChangePReleased();
                return;
            case SCENE_EQCCONFIRM:
                eqCConfirmPReleased();
                return;
            case SCENE_VIEW_ITEM:
                itemPReleased(x, y);
                return;
            case SCENE_IT_OPTION:
                itOptionPReleased();
                return;
            case SCENE_SELLCONFIRM:
                sellConfirmPReleased();
                return;
            case SCENE_CP_EIT:
                cPEItPReleased();
                return;
            case SCENE_ECONFIRM_EIT:
                eConfirmEItPReleased();
                return;
            case SCENE_CP_UIT:
                cPUItPReleased();
                return;
            case SCENE_USM_CONFIRM:
                uSMConfirmPReleased();
                return;
            case SCENE_VIEW_SKILL:
                skillPReleased(x, y);
                return;
            case SCENE_CP_SKILL:
                cPSkillPReleased();
                return;
            case SCENE_TASK:
                taskPReleased(x, y);
                return;
            case SCENE_SAVE:
                savePReleased(x, y);
                return;
            case SCENE_SAVEBESTROW:
                saveBestrowPReleased();
                return;
            case SCENE_LOAD:
                loadPReleased(x, y);
                return;
            case SCENE_LOADCONFIRM:
                loadConfirmPReleased();
                return;
            case SCENE_HELP:
                helpPReleased(x, y);
                return;
            case SCENE_SET:
                setPReleased(x, y);
                return;
            case SCENE_TOPAGE:
                toPagePReleased();
                return;
            default:
                return;
        }
    }

    /**
     * After any release, a role under isStickMove control is put back to state 0.
     */
    private void normalPReleased() {
        releaseButton(false);
        if (isStickMove) {
            this.selfRole[this.s_s_controlID].changeRoleState(GameCharacter.STATE_STAND, true);
        }
    }

    private void switchPReleased() {
        releaseButton(false);
    }

    private void buyPReleased() {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 2) {
                releaseButton(false);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
    }

    private void buyConfirmPReleased() {
        releaseButton(false);
    }

    private void inlayPReleased() {
        releaseButton(false);
    }

    private void chooseItemToInlayPReleased() {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 2) {
                releaseButton(false);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
    }

    private void chooseStoneToInlayPReleased() {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 2) {
                releaseButton(false);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
    }

    private void inlayConfirmPReleased() {
        releaseButton(false);
    }

    private void advancePReleased() {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 2) {
                releaseButton(false);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(false);
        }
    }

    private void advConfirmPReleased() {
        releaseButton(false);
    }

    private void iOMInfoPReleased() {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 2) {
                releaseButton(false);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
    }

    private void miniMapPReleased() {
        releaseButton(false);
    }

    private void sMStorePReleased() {
        releaseButton(false);
    }

    private void someOneStatePReleased(int x, int y) {
        if (this.btId[1] == 0) {
            releaseButton(false);
        } else if (this.btId[1] >= 1 && this.btId[1] <= 3) {
            releaseButton(true);
        } else if (this.btId[1] >= 4 && this.btId[1] <= 9) {
            releaseButton(true);
        } else if (this.btId[1] >= 10 && this.btId[1] <= 15) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x < this.draggedX) {
                    setBBS(0, 1);
                    menuConfirm(1);
                }
            }
            this.isDragged[1] = false;
        }
    }

    private void sSOptionPReleased() {
        releaseButton(false);
    }

    private void eqRConfirmPReleased() {
        releaseButton(false);
    }

    private void equipmentChangePReleased() {
        if (this.btId[0] == 0) {
            releaseButton(false);
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
    }

    private void eqCConfirmPReleased() {
        releaseButton(false);
    }

    private void itemPReleased(int x, int y) {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 5) {
                releaseButton(true);
            } else if (this.btId[1] >= 6 && this.btId[1] <= 7) {
                releaseButton(false);
            } else if (this.btId[1] >= 8 && this.btId[1] <= 13) {
                releaseButton(true);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x < this.draggedX) {
                    setBBS(2, 4);
                    menuConfirm(4);
                } else {
                    setBBS(2, 1);
                    menuConfirm(1);
                }
            }
            this.isDragged[1] = false;
        }
    }

    private void itOptionPReleased() {
        releaseButton(false);
    }

    private void sellConfirmPReleased() {
        releaseButton(false);
    }

    private void cPEItPReleased() {
        releaseButton(false);
    }

    private void eConfirmEItPReleased() {
        releaseButton(false);
    }

    private void cPUItPReleased() {
        if (this.btId[1] == 0) {
            releaseButton(false);
        } else if (this.btId[1] >= 1 && this.btId[1] <= 3) {
            if (this.curItem.m_byt_type == 11) {
                for (int i = 0; i < this.selfRoleCount; i++) {
                    this.button[this.sType][this.fState][0][i + 1][0] = false;
                    this.button[this.sType][this.fState][0][i + 1][1] = false;
                    this.isDelayWork = true;
                }
                return;
            }
            releaseButton(false);
        }
    }

    private void uSMConfirmPReleased() {
        releaseButton(false);
    }

    private void skillPReleased(int x, int y) {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 3) {
                releaseButton(true);
            } else if (this.btId[1] >= 4 && this.btId[1] <= 5) {
                releaseButton(false);
            } else if (this.btId[1] >= 6 && this.btId[1] <= 11) {
                releaseButton(true);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x < this.draggedX) {
                    setBBS(1, 2);
                    menuConfirm(2);
                } else {
                    setBBS(1, 0);
                    menuConfirm(0);
                }
            }
            this.isDragged[1] = false;
        }
    }

    private void cPSkillPReleased() {
        if (this.btId[1] == 0) {
            releaseButton(false);
        } else if (this.btId[1] >= 1 && this.btId[1] <= 3) {
            if (GC.SKILL_GROUP[this.selfRole[this.partner[curManIdx1]].sGInfo[this.skCanUse[mId_y]][0]].m_byt_target == 1) {
                for (int i = 0; i < this.selfRoleCount; i++) {
                    this.button[this.sType][this.fState][0][i + 1][0] = false;
                    this.button[this.sType][this.fState][0][i + 1][1] = false;
                    this.isDelayWork = true;
                }
                return;
            }
            releaseButton(false);
        }
    }

    private void taskPReleased(int x, int y) {
        if (this.btId[0] == 0) {
            if (this.btId[1] == 0) {
                releaseButton(false);
            } else if (this.btId[1] >= 1 && this.btId[1] <= 2) {
                releaseButton(false);
            } else if (this.btId[1] >= 3 && this.btId[1] <= 8) {
                releaseButton(true);
            }
        } else if (this.btId[0] == 1) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x < this.draggedX) {
                    setBBS(4, 5);
                    menuConfirm(5);
                } else {
                    setBBS(4, 2);
                    menuConfirm(2);
                }
            }
            this.isDragged[1] = false;
        }
    }

    private void savePReleased(int x, int y) {
        if (this.btId[1] == 0) {
            releaseButton(false);
        } else if (this.btId[1] >= 1 && this.btId[1] <= 6) {
            releaseButton(true);
        } else if (this.btId[1] >= 7 && this.btId[1] <= 9) {
            releaseButton(true);
        } else if (this.btId[1] >= 10 && this.btId[1] <= 15) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x > this.draggedX) {
                    setBBS(5, 4);
                    menuConfirm(4);
                }
            }
            this.isDragged[1] = false;
        }
    }

    private void saveBestrowPReleased() {
        releaseButton(false);
    }

    private void loadPReleased(int x, int y) {
        if (this.btId[1] == 0) {
            releaseButton(false);
        } else if (this.btId[1] >= 1 && this.btId[1] <= 6) {
            releaseButton(true);
        } else if (this.btId[1] >= 7 && this.btId[1] <= 9) {
            releaseButton(true);
        } else if (this.btId[1] >= 10 && this.btId[1] <= 15) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x > this.draggedX) {
                    setBBS(5, 4);
                    menuConfirm(4);
                }
            }
            this.isDragged[1] = false;
        }
    }

    private void loadConfirmPReleased() {
        releaseButton(false);
    }

    private void helpPReleased(int x, int y) {
        if (this.btId[1] == 0) {
            releaseButton(false);
        } else if (this.btId[1] >= 1 && this.btId[1] <= 6) {
            releaseButton(true);
        } else if (this.btId[1] >= 7 && this.btId[1] <= 8) {
            releaseButton(false);
        } else if (this.btId[1] >= 9 && this.btId[1] <= 14) {
            releaseButton(true);
        }
        if (this.isDragged[1]) {
            if (Math.abs(x - this.draggedX) >= 204) {
                if (x > this.draggedX) {
                    setBBS(5, 4);
                    menuConfirm(4);
                }
            }
            this.isDragged[1] = false;
        }
    }

	///////////////////////////////////////////////////////////////////////////
	//                          GamePlay                                     //
	///////////////////////////////////////////////////////////////////////////
  // 虚拟摇杆
  public static boolean isStickMove = false;
  public static int     stickX = 0, stickY = 0;

	private void setPReleased(int x, int y) {
    if (btId[1] == 0){
			releaseButton(false);
    } else if (btId[1] >= 1 && btId[1] <= 6) {
			releaseButton(true);
    } else if (btId[1] >= 7 && btId[1] <= 10) {
			releaseButton(true);
    } else if (btId[1] >= 11 && btId[1] <= 16) {
			releaseButton(true);
    }
    // 向右滑动足够距离时切换菜单
      if (isDragged[1]) {
          if (Math.abs(x - draggedX) >= 204) {
              if (x > draggedX) {
                setBBS(5, 4);
                menuConfirm(4);
              }
          }
          isDragged[1] = false;
      }
	}

	private void toPagePReleased() {
    releaseButton(false);
	}

	@Override
	public void onPointerDragged(int x, int y) {
    switch(fState) {
    case SCENE_NORMAL:
      normalPDragged(x, y);
      break;
    case SCENE_BUY:
      buyPDragged(x, y);
      break;
    case SCENE_IOMINFO:
      iOMInfoPDragged(x, y);
      break;
    case SCENE_CHOOSEITEMTOINLAY:
      chooseItemToInlayPDragged(x, y);
      break;
    case SCENE_CHOOSESTONETOINLAY:
      chooseStoneToInlayPDragged(x, y);
      break;
    case SCENE_EQUIPMENT_CHANGE:
      equipmentChangePDragged(x, y);
      break;
    case SCENE_VIEW_ITEM:
      itemPDragged(x, y);
      break;
    case SCENE_ADVANCE:
      advancePDragged(x, y);
      break;
    case SCENE_TASK:
      taskPDragged(x, y);
      break;
    case SCENE_VIEW_SKILL:
      skillPDragged(x, y);
      break;
    }
	}

	private void normalPDragged(int x, int y) {
    // 虚拟摇杆拖动：超出半径48时把摇杆头限制在圆周上
    if (isStickMove) {
        int knobX;
        int knobY;
        double len = Tool.getLen(x, y, 68.0F, GC.SCR_H-62);
        if (len < 48.0)
            knobX = x;
        else
            knobX = (int)(68.0 - 48.0 / len * (68 - x));
        knobX -= 24;
        stickX = knobX;
        if (len < 48.0)
            knobY = y;
        else
            knobY = (int)(GC.SCR_H-62 - 48.0 / len * (GC.SCR_H-62 - y));
        knobY -= 24;
        stickY = knobY;
        if (len!=0) {
            selfRole[s_s_controlID].turn(Tool.getDirect(68.0F, GC.SCR_H-62, x, y), (Tool.getSlope(68.0F, GC.SCR_H - 62, x, y, 1)), (Tool.getSlope(68.0F, GC.SCR_H - 62, x, y, 0)));
            selfRole[s_s_controlID].changeRoleState(GameCharacter.STATE_MOVING, false);
        }
   }

	}

	private void buyPDragged(int x, int y) {
    // 滑动菜单
		if (isDragged[0]) {
    if (pointerPressedItem(x, y, (GC.SCR_W-312)/2+256, (GC.SCR_H-198)/2+44, 81, 113)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >=  113/Tool.maxNumY) {
        menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(113/Tool.maxNumY));
          draggedY = y;
        }
      }
    }
  }
}

	private void chooseItemToInlayPDragged(int x, int y) {
		if (isDragged[0]) {
    if (pointerPressedItem(x, y, (GC.SCR_W-312)/2+256, (GC.SCR_H-198)/2+44, 81, 113)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >= 113/Tool.maxNumY) {menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(113/Tool.maxNumY));
          draggedY = y;
        }
      }
    }
  }
  }

	private void chooseStoneToInlayPDragged(int x, int y) {
		if (isDragged[0]) {
    if (pointerPressedItem(x, y, (GC.SCR_W-312)/2+256, (GC.SCR_H-198)/2+44, 81, 113)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >= 113/Tool.maxNumY) {
        menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(113/Tool.maxNumY));
          draggedY = y;
        }
      }
    }
  }
  }

	private void advancePDragged(int x, int y) {
		if (isDragged[0]) {
    if (pointerPressedItem(x, y, (GC.SCR_W-218)/2+160, (GC.SCR_H+GC.FTS[1][2]*3-122)/2+26, 81, 83)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >= 83/Tool.maxNumY) {
        menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(83/Tool.maxNumY));
          draggedY = y;
        }
      }
    }
  }
	}

	private void iOMInfoPDragged(int x, int y) {
		if (isDragged[0]) {
    if (pointerPressedItem(x, y, (GC.SCR_W-218)/2+158, (GC.SCR_H+GC.FTS[1][2]-252)/2+44, 81, 167)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >= 167/Tool.maxNumY) {
        menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(167/Tool.maxNumY));
          draggedY = y;
        }
      }
    }
  }
  }

	private void equipmentChangePDragged(int x, int y) {
		if (isDragged[0]) {
      if (pointerPressedItem(x, y, GC.BF_X+312, GC.BF_Y+82, 81, 101)) {
        if (Math.abs(y - draggedY) != 0) {
            if (Math.abs(y - draggedY) >= 101/Tool.maxNumY) {
              menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(101/Tool.maxNumY));
              draggedY = y;
            }
        }
      }
    }
	}

	private void itemPDragged(int x, int y) {
		if (isDragged[0]) {
      if (pointerPressedItem(x, y, GC.BF_X+311, GC.BF_Y+91, 81, 113)) {
          if (Math.abs(y - draggedY) != 0) {
              if (Math.abs(y - draggedY) >= 113/Tool.maxNumY) {
                  menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(113/Tool.maxNumY));
                  draggedY = y;
              }
          }
      }
    }
	}

	private void skillPDragged(int x, int y) {
		if (isDragged[0]) {
      if (pointerPressedItem(x, y, GC.BF_X+335, GC.BF_Y+69, 81, 63)) {
        if (Math.abs(y - draggedY) != 0) {
            if (Math.abs(y - draggedY) >= 63/Tool.maxNumY) {
              menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(63/Tool.maxNumY));
              draggedY = y;
            }
        }
      }
    }
	}

	private void taskPDragged(int x, int y) {
		if (isDragged[0]) {
  if (pointerPressedItem(x, y, GC.BF_X+313, GC.BF_Y+51, 81, 161)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >= 161/Tool.maxNumY) {
        menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(161/Tool.maxNumY));
          draggedY = y;
        }
      }
    }
  }
	}

	@Override
	public void delayWork() {
    switch(fState) {
    case SCENE_NORMAL:
      normalDelayWork();
      break;

    case SCENE_SWITCH:
      switchDelayWork();
      break;
    case SCENE_BUY:
      buyDelayWork();
      break;
    case SCENE_BUYCONFIRM:
      buyConfirmDelayWork();
      break;
    case SCENE_INLAY:
      inlayDelayWork();
      break;
    case SCENE_INLAYCONFIRM:
      inlayConfirmDelayWork();
      break;
    case SCENE_CHOOSEITEMTOINLAY:
      chooseItemToInlayDelayWork();
      break;
    case SCENE_CHOOSESTONETOINLAY:
      chooseStoneToInlayDelayWork();
      break;
    case SCENE_ADVANCE:
      advanceDelayWork();
      break;
    case SCENE_ADVCONFIRM:
      advConfirmDelayWork();
      break;

    case SCENE_IOMINFO:
       iOMInfoDelayWork();
       break;

    case SCENE_MINIMAP:
      miniMapDelayWork();
      break;

    case SCENE_SMSTORE:
      sMStoreDelayWork();
      break;

    case SCENE_VIEW_SOMEONESTATE:
      someOneStateDelayWork();
      break;

    case SCENE_SS_OPTION:
      sSOptionDelayWork();
      break;

    case SCENE_EQRCONFIRM:
      eqRConfirmDelayWork();
      break;

    case SCENE_EQUIPMENT_CHANGE:
      equipmentChangeDelayWork();
      break;

    case SCENE_EQCCONFIRM:
      eqCConfirmDelayWork();
      break;

    case SCENE_VIEW_ITEM:
      itemDelayWork();
      break;

    case SCENE_IT_OPTION:
      itOptionDelayWork();
      break;

    case SCENE_SELLCONFIRM:
      sellConfirmDelayWork();
      break;

    case SCENE_CP_EIT:
      cPEItDelayWork();
      break;

    case SCENE_ECONFIRM_EIT:
      eConfirmEItDelayWork();
      break;

    case SCENE_CP_UIT:
      cPUItDelayWork();
      break;

    case SCENE_USM_CONFIRM:
      uSMConfirmDelayWork();
      break;

    case SCENE_VIEW_SKILL:
      skillDelayWork();
      break;

    case SCENE_CP_SKILL:
      cPSkillDelayWork();
      break;

    case SCENE_TASK:
      taskDelayWork();
      break;

    case SCENE_SAVE:
      saveDelayWork();
      break;

    case SCENE_SAVEBESTROW:
      saveBestrowDelayWork();
      break;

    case SCENE_LOAD:
      loadDelayWork();
      break;

    case SCENE_LOADCONFIRM:
      loadConfirmDelayWork();
      break;

    case SCENE_HELP:
      helpDelayWork();
      break;

    case SCENE_SET:
      setDelayWork();
      break;

    case SCENE_TOPAGE:
      toPageDelayWork();
      break;
    }
	}

  private void normalDelayWork() {
    switch(btId[1]) {
    case 0:
        initSMStoreMenu();
        changeState(fState, SCENE_SMSTORE);
      break;
    case 1:
      gotoIOMInfo();
      break;
    case 2:
      if (GC.SIFS[s_currentScene.m_s_npcFloorID][3]<0) {
        m_i_tipIdx = GC.TIPIDX[37];
        changeState(fState, SCENE_CANNOTMINIMAP);
      } else {
          changeState(fState, SCENE_MINIMAP);
      }
      break;
    case 3:
      gotoMissionDialog();
      break;
    case 4:
      if (!GC.UIONOFF[1]) {
        m_i_tipIdx = GC.TIPIDX[38];
        changeState(fState, SCENE_CANNOTFLY);
      } else {
          if ((s_currentScene.m_s_sceneID == GC.ZX[17])&&(s_currentScene.m_s_npcFloorID == GC.ZX[18])) {
          m_i_tipIdx = GC.TIPIDX[32];
          changeState(fState, SCENE_CANNOTFLYINSS);
          } else {
            selfRole[s_s_controlID].setFlyOrNot();
          }
      }
      break;
    case 5:
      menuConfirm(0);
      break;
    }
  }

	private void switchDelayWork() {
    mId_y = (short)delayIY;
    changeState(fState, SCENE_MISSION);
	}

	private void buyDelayWork() {
  if (btId[0] == 0) {
    if (btId[1] == 0) {
        changeState(fState, pFS_s1);
    }
  } else if (btId[0] == 1) {
    if ((delayIY == mId_y)&&(delayIX == mId_x)) {
      if (curItem != null) {
      s_byt_bStotalNum = 1;
      s_i_bStotalCost = curItem.m_s_buyCost;
      changeState(fState, SCENE_BUYCONFIRM);
        }
    } else {
      mId_y = (short)delayIY;
      mId_x = (short)delayIX;
      if ((mId_y*Tool.oneScreenNumX + mId_x) < s_vec_curPocket.size()) {
        curItem = (Item)s_vec_curPocket.elementAt(mId_y*Tool.oneScreenNumX + mId_x);
        Tool.initRoll(0, s_i_ui[6][(int)curItem.m_s_ID], null, 1, 0, GC.FTS[1][0]*7);
      } else {
          curItem = null;
      }
    }
  }
	}

	private void buyConfirmDelayWork() {
		switch (btId[1]) {
		case 2:
					if (LeadingActor.money>=s_i_bStotalCost) {
						LeadingActor.money -= s_i_bStotalCost;
            for (int i=0;i<s_byt_bStotalNum;i++) {
						  getItem(curItem.m_s_ID);
            }
						m_i_tipIdx = GC.TIPIDX[11];
            changeState(fState, SCENE_BUYSUC);
					} else {
						m_i_tipIdx = GC.TIPIDX[10];
            changeState(fState, SCENE_MONEYNOTENOUGH);
					}
			break;
		case 3:
			changeState(fState, SCENE_BUY);
			break;
		}
	}

	private void inlayDelayWork() {
    switch(btId[1]) {
     case 0:
        if (teacher.onTeaching) {
          teacher.changeCont(Teacher.CONTIDX[3][1]);
        } else {
          for (int i = 0; i<inlayItem.length; i++) {
            if (inlayItem[i] != null) {
              getItem(inlayItem[i].m_s_ID);
            }
          }
          changeState(fState, SCENE_EVENTING);
        }
      break;
    case 1:
      mId_y = -1;
      mId_x = -1;
      mSId = 0;
      getEquip(-1, null);
      Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
      initBtLen(sType, SCENE_CHOOSEITEMTOINLAY, 1, Tool.maxNumY*Tool.oneScreenNumX);
      updateButton(sType, SCENE_CHOOSEITEMTOINLAY, new int[]{1}, new int[1][], new int[1][]);
      if (teacher.onTeaching) {
        teacher.changeCont(Teacher.CONTIDX[3][4]);
      }
      changeState(fState, SCENE_CHOOSEITEMTOINLAY);
      break;
    case 2:
      mId_y = -1;
      mId_x = -1;
      mSId = 0;
      getMaterial();
      Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
      initBtLen(sType, SCENE_CHOOSESTONETOINLAY, 1, Tool.maxNumY*Tool.oneScreenNumX);
      updateButton(sType, SCENE_CHOOSESTONETOINLAY, new int[]{1}, new int[1][], new int[1][]);
      if (teacher.onTeaching) {
        teacher.changeCont(Teacher.CONTIDX[3][5]);
      }
      changeState(fState, SCENE_CHOOSESTONETOINLAY);
      break;
    case 3:
      if (inlaidItem == null) {
        m_i_tipIdx = GC.TIPIDX[24];
        changeState(fState, SCENE_INLAYFAIL);
      } else {
          m_i_tipIdx = GC.TIPIDX[14];
          changeState(fState, SCENE_INLAYCONFIRM);
      }
      break;
    }
  }

	private void chooseItemToInlayDelayWork() {
    if (btId[0] == 0) {
      if (btId[1] == 0) {
        checkInlay();
        if (teacher.onTeaching) {
          if ((inlayItem[0] != null)&&(inlayItem[1] != null)) {
            teacher.changeCont(Teacher.CONTIDX[3][3]);
          } else {
              teacher.changeCont(Teacher.CONTIDX[3][2]);
          }
        }
        changeState(fState, SCENE_INLAY);
      }
    } else if (btId[0] == 1) {
      if ((delayIY == mId_y)&&(delayIX == mId_x)) {
        if (curItem != null) {
          if (inlayItem[0] != null) {
            getItem(inlayItem[0].m_s_ID);
          }
          removeItem(curItem.m_s_ID);
          inlayItem[0] = curItem;
          checkInlay();
          if (teacher.onTeaching) {
            if ((inlayItem[0] != null)&&(inlayItem[1] != null)) {
              teacher.changeCont(Teacher.CONTIDX[3][3]);
            } else {
                teacher.changeCont(Teacher.CONTIDX[3][2]);
            }
          }
          changeState(fState, SCENE_INLAY);
        }
      } else {
        mId_y = (short)delayIY;
        mId_x = (short)delayIX;
        if ((mId_y*Tool.oneScreenNumX + mId_x) < s_vec_curPocket.size()) {
          curItem = (Item)s_vec_curPocket.elementAt(mId_y*Tool.oneScreenNumX + mId_x);
          Tool.initRoll(0, s_i_ui[6][(int)curItem.m_s_ID], null, 1, 0, GC.FTS[1][0]*7);
        } else {
            curItem = null;
        }
      }
    }
  }

	private void chooseStoneToInlayDelayWork() {
    if (btId[0] == 0) {
      if (btId[1] == 0) {
        checkInlay();
        if (teacher.onTeaching) {
          if ((inlayItem[0] != null)&&(inlayItem[1] != null)) {
            teacher.changeCont(Teacher.CONTIDX[3][3]);
          } else {
              teacher.changeCont(Teacher.CONTIDX[3][2]);
          }
        }
        changeState(fState, SCENE_INLAY);
      }
    } else if (btId[0] == 1) {
      if ((delayIY == mId_y)&&(delayIX == mId_x)) {
        if (curItem != null) {
          if (inlayItem[1] != null) {
            getItem(inlayItem[1].m_s_ID);
          }
          removeItem(curItem.m_s_ID);
          inlayItem[1] = curItem;
          checkInlay();
          if (teacher.onTeaching) {
            if ((inlayItem[0] != null)&&(inlayItem[1] != null)) {
              teacher.changeCont(Teacher.CONTIDX[3][3]);
            } else {
                teacher.changeCont(Teacher.CONTIDX[3][2]);
            }
          }
          changeState(fState, SCENE_INLAY);
        }
      } else {
        mId_y = (short)delayIY;
        mId_x = (short)delayIX;
        if ((mId_y*Tool.oneScreenNumX + mId_x) < s_vec_curPocket.size()) {
          curItem = (Item)s_vec_curPocket.elementAt(mId_y*Tool.oneScreenNumX + mId_x);
          Tool.initRoll(0, s_i_ui[6][(int)curItem.m_s_ID], null, 1, 0, GC.FTS[1][0]*7);
        } else {
            curItem = null;
        }
      }
    }
  }

	private void inlayConfirmDelayWork() {
    switch(btId[1]) {
     case 0:
      if (LeadingActor.money>=(inlayItem[0].m_s_inlayCost+inlayItem[1].m_s_inlayCost)) {
        LeadingActor.money -= (inlayItem[0].m_s_inlayCost+inlayItem[1].m_s_inlayCost);
        m_i_tipIdx = GC.TIPIDX[15];
        changeState(fState, SCENE_INLAYSUCCESS);
      } else {
        m_i_tipIdx = GC.TIPIDX[10];
        changeState(fState, SCENE_NOMONEY_INSERT);
      }
      break;
    case 1:
      changeState(fState, SCENE_INLAY);
      break;
    }
  }

	private void advanceDelayWork() {
  if (btId[0] == 0) {
    if (btId[1] == 0) {
        if (teacher.onTeaching) {
          teacher.changeCont(Teacher.CONTIDX[2][1]);
        } else {
            changeState(fState, SCENE_EVENTING);
        }
    }
  } else if (btId[0] == 1) {
    if (canAdvance != null) {
      mId_y = (short)delayIY;
      if ((mId_y == 0)) {
        Tool.initPix(s_i_ui[23][(int)canAdvance[mId_y]], 1, 188, 122, 0);
        if (teacher.onTeaching) {
          teacher.changeCont(Teacher.CONTIDX[2][3]);
        }
        changeState(fState, SCENE_ADVCONFIRM);
      } else {
        m_i_tipIdx = GC.TIPIDX[13];
        changeState(fState, SCENE_CANNOTADV);
      }
    }
  }
	}

    private void advConfirmDelayWork() {
        switch (btId[1]) {
            case 0:
                if (LeadingActor.advalue>=GC.ADVINFO[(int) canAdvance[mId_y]][0]) {
                    LeadingActor.advalue -= GC.ADVINFO[(int) canAdvance[mId_y]][0];
                    selfRole[0].advanceLvlUp();
                    m_i_tipIdx = GC.TIPIDX[18];
                    changeState(fState, SCENE_ADVSUCCESS);
                } else {
                    m_i_tipIdx = GC.TIPIDX[16];
                    changeState(fState, SCENE_AVNOTENOUGH);
                }
                break;
            case 1:
                if (teacher.onTeaching) {
                    teacher.changeCont(Teacher.CONTIDX[2][2]);
                }
                changeState(fState, SCENE_ADVANCE);
                break;
        }
    }

	private void iOMInfoDelayWork() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
    changeState(fState, SCENE_NORMAL);
			}
		} else if (btId[0] == 1) {
      if (delayIY != mId_y) {
      mId_y = (short)delayIY;
      curItem = (Item)s_vec_curPocket.elementAt(mId_y);
      Tool.initRoll(0, s_i_ui[6][(int)curItem.m_s_ID], null, 1, 0, GC.FTS[1][0]*7);
      }
    }
	}

	private void miniMapDelayWork() {
		if (btId[1] == 0) {
    changeState(fState, SCENE_NORMAL);
		}
	}

	private void sMStoreDelayWork() {
  if (btId[1] == 0) {
    changeState(fState, SCENE_NORMAL);
  } else if ((btId[1] >= 1)&&(btId[1] <= 5)){
    switch (delayIY) {
    case 0:
      pFS_s1 = fState;
      initBuy(GC.TAKESHOP);
      changeState(fState, SCENE_BUY);
      break;
    }
  }
	}

	private void someOneStateDelayWork()
	{
		if(btId[1] == 0)
		{
			if(teacher.onTeaching)
				teacher.changeCont(Teacher.CONTIDX[1][1]);
			else
				changeState(fState,SCENE_NORMAL);
		}
		else if(btId[1] >= 1 && btId[1] <= 3)
		{
			//显示对应下标人物装备栏
			curManIdx1 = (byte)delayIY;
			curEqIdx = -1;
			
			int[] t = new int[1];
			int[][] x = {Tool.getIntAry(4,9)};
			updateButton(sType,SCENE_VIEW_SOMEONESTATE,t,x,new int[1][]);
			if(teacher.onTeaching)
				teacher.changeCont(Teacher.CONTIDX[1][2]);
		}
		else if(btId[1] >= 4 && btId[1] <= 9)
		{
			if(curEqIdx != delayIY)
			{
				curEqIdx = (byte)delayIY;
				if(selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]] != -1)
					Tool.initRoll(0,s_i_ui[6][selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
			}
			else
			{
				if(curEqPos[curEqIdx] < 5)
				{
					//当前装备栏
					if(!GC.UIONOFF[0])
					{
						//若对应UI未开启，则不能更换装备
						m_i_tipIdx = GC.TIPIDX[25];
						changeState(fState,SCENE_CANNOTUSEEQC);
					}
					else
					{
						if(selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]] == selfRole[partner[curManIdx1]].noneEqID[curEqPos[curEqIdx]])
						{
							//拔出或无装备，进入背包选择界面
							mId_y = -1;
							mId_x = -1;

							mSId = 0;
							getEquip(curEqPos[curEqIdx],selfRole[partner[curManIdx1]]);
							Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());

							initBtLen(sType,SCENE_EQUIPMENT_CHANGE,1,Tool.maxNumY*Tool.oneScreenNumX);
							updateButton(sType,SCENE_EQUIPMENT_CHANGE,new int[]{0,1},new int[2][],new int[2][]);
							if(teacher.onTeaching)
								teacher.changeCont(Teacher.CONTIDX[1][3]);
							changeState(fState,SCENE_EQUIPMENT_CHANGE);
						}
						else
						{
							//进入装备处理界面
							changeState(fState,SCENE_SS_OPTION);
						}
					}
				}
				else
				{
					//道具栏
					if(selfRole[partner[curManIdx1]].curEqp[5] == null)
					{
						//装备槽为空,提示:道具栏为空
						m_i_tipIdx = GC.TIPIDX[34];
						changeState(fState,SCENE_NOSUIT);
					}
				}
			}
		}
		else if(btId[1] >= 10 && btId[1] <= 15)
		{
			if(teacher.onTeaching)
			{
				teacher.changeCont(Teacher.CONTIDX[1][1]);
				updateButton(sType,SCENE_VIEW_SOMEONESTATE,new int[1],new int[][]{Tool.getIntAry(10,15)},new int[][]{{10}});
			}
			else
			{
				setBBS(0, delayIY);
				menuConfirm(delayIY);
			}
		}
	}
	
	private void sSOptionDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				//更换
				mId_y = -1;
				mId_x = -1;

				mSId = 0;
				getEquip(curEqPos[curEqIdx],selfRole[partner[curManIdx1]]);
				Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());

				initBtLen(sType,SCENE_EQUIPMENT_CHANGE,1,Tool.maxNumY*Tool.oneScreenNumX);
				updateButton(sType,SCENE_EQUIPMENT_CHANGE,new int[]{0,1},new int[2][],new int[2][]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][3]);
				changeState(fState,SCENE_EQUIPMENT_CHANGE);
				break;
			case 1:
				//装备属性与原装备间变化处理
				Item it = new Item();
				it.init(selfRole[partner[curManIdx1]].noneEqID[curEqPos[curEqIdx]]);
				checkAttChange(0,selfRole[partner[curManIdx1]].curEqp[curEqPos[curEqIdx]],it);
				changeState(fState,SCENE_EQRCONFIRM);
				break;
			case 2:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][2]);
				changeState(fState,SCENE_VIEW_SOMEONESTATE);
				break;
			default:
				break;
		}
	}
	
	private void eqRConfirmDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				//卸下
				Item it = new Item();
				it.init(selfRole[partner[curManIdx1]].noneEqID[curEqPos[curEqIdx]]);
				selfRole[partner[curManIdx1]].dressEquip(it);
				Tool.initRoll(0,s_i_ui[6][selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][2]);
				changeState(fState,SCENE_VIEW_SOMEONESTATE);
				break;
			case 1:
				//取消
				changeState(fState,SCENE_SS_OPTION);
				break;
			default:
				break;
		}
	}
	
	private void equipmentChangeDelayWork()
	{
		if(btId[0] == 0)
		{
			if(btId[1] == 0)
			{
				//返回装备栏
				if(selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]] != -1)
					Tool.initRoll(0,s_i_ui[6][selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][2]);
				changeState(fState,SCENE_VIEW_SOMEONESTATE);
			}
		}
		else if(btId[0] == 1)
		{

			if(delayIY == mId_y && delayIX == mId_x)
			{
				if(curItem != null)
				{
					//检测等级是否足够
					if(selfRole[partner[curManIdx1]].m_byt_level >= curItem.m_byt_level)
					{
						//确定装备
						checkAttChange(0,selfRole[partner[curManIdx1]].curEqp[curEqPos[curEqIdx]],curItem);
						changeState(fState,SCENE_EQCCONFIRM);
					}
					else
					{
						//人物等级不够
						m_i_tipIdx = GC.TIPIDX[26];
						changeState(fState,SCENE_CANNOTUSEEQCLVL);
					}
				}
			}
			else
			{
				mId_y = (short)delayIY;
				mId_x = (short)delayIX;
				
				if(mId_y * Tool.oneScreenNumX + mId_x < s_vec_curPocket.size())
				{
					curItem = (Item)s_vec_curPocket.elementAt(mId_y * Tool.oneScreenNumX + mId_x);
					Tool.initRoll(0,s_i_ui[6][curItem.m_s_ID],null,1,0,7*GC.FTS[1][0]);
				}
				else
					curItem = null;
			}
		}

	}
	
	private void eqCConfirmDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				//确定
				selfRole[partner[curManIdx1]].dressEquip(curItem);
				Tool.initRoll(0,s_i_ui[6][selfRole[partner[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
				if(teacher.onTeaching)
				{
					if(Tool.judgeAtt(selfRole[teacher.teachInfo[0]],15,teacher.teachInfo[1]))
					{
						teacher.onTeaching = false;
						teacher.changeCont(Teacher.CONTIDX[1][0]);
					}
					else
					{
						teacher.changeCont(Teacher.CONTIDX[1][2]);
					}
				}
				changeState(fState,SCENE_VIEW_SOMEONESTATE);
				break;
			case 1:
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][3]);
				changeState(fState,SCENE_EQUIPMENT_CHANGE);
				break;
			default:
				break;
		}
	}
	
	private void itemDelayWork()
	{
		if(btId[0] == 0)
		{
			if(btId[1] == 0)
			{
				//返回
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][1]);
				else
					changeState(fState,SCENE_NORMAL);
			}
			else if(btId[1] >= 1 && btId[1] <= 5)
			{
				//tab栏转换
				mId_y = -1;
				mId_x = -1;
				
				
				
				mSId = 0;
				itTpIdx = (byte)delayIY;
				switch(itTpIdx)
				{
					case 0:
						//装备
						getEquip(-1,null);
						break;
					case 1:
						//消耗品
						getExpendable(0);
						break;
					case 2:
						//秘籍
						getSkBook();
						break;
					case 3:
						//材料
						getMaterial();
						break;
					case 4:
						//任务道具
						getMissionItem();
						break;
					default:
						break;
				}
				Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
				
				initBtLen(sType,SCENE_VIEW_ITEM,1,Tool.maxNumY*Tool.oneScreenNumX);
				updateButton(sType,SCENE_VIEW_ITEM,new int[]{1},new int[1][],new int[1][]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
			}
			else if(btId[1] >= 8 && btId[1] <= 13)
			{
				if(teacher.onTeaching)
				{
					teacher.changeCont(Teacher.CONTIDX[4][1]);
					updateButton(sType,SCENE_VIEW_ITEM,new int[1],new int[][]{Tool.getIntAry(8,13)},new int[][]{{10}});
				}
				else
				{
					setBBS(2, delayIY);
					menuConfirm(delayIY);
				}
			}
		}
		else if(btId[0] == 1)
		{
			if(delayIY == mId_y && delayIX == mId_x)
			{
				if(curItem != null)
				{
					s_byt_opType = (byte)((itTpIdx == 0) ? 0 : 1);
					changeState(fState,SCENE_IT_OPTION);
				}
			}
			else
			{
				mId_y = (short)delayIY;
				mId_x = (short)delayIX;
				
				if(mId_y * Tool.oneScreenNumX + mId_x < s_vec_curPocket.size())
				{
					curItem = (Item)s_vec_curPocket.elementAt(mId_y * Tool.oneScreenNumX + mId_x);
					Tool.initRoll(0,s_i_ui[6][curItem.m_s_ID],null,1,0,7*GC.FTS[1][0]);
				}
				else
					curItem = null;
			}
		}
	}
	
	private void itOptionDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				//使用
				
				switch(s_byt_opType)
				{
					case 0:
						//装备
						curManIdx1 = 0;
						changeState(fState,SCENE_CP_EIT);
						break;
					case 1:
						switch(itTpIdx)
						{
							case 1:
							case 2:
								switch(curItem.m_byt_type)
								{
									case 14:
									case 19:
										m_i_tipIdx = GC.TIPIDX[41];
										changeState(fState,SCENE_ONLYFIGHT_ITEM);
										break;
									default:
										//无使用限制,进入处理界面
										curManIdx1 = 0;
										if(teacher.onTeaching && curItem.m_s_ID == teacher.teachInfo[0])
											teacher.changeCont(Teacher.CONTIDX[4][3]);
										changeState(fState,SCENE_CP_UIT);
										break;
								}
								break;
							case 3:
							case 4:
								//该物品不可使用
								m_i_tipIdx = GC.TIPIDX[2];
								changeState(fState,SCENE_CANNOTUSENOW);
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
				break;
			case 1:

				if(curItem.m_b_isCanSell)
				{
					//可出售
					s_byt_bStotalNum = 1;
					s_i_bStotalCost = curItem.m_s_sellCost;
					changeState(fState,SCENE_SELLCONFIRM);
				}
				else
				{
					//不可出售
					m_i_tipIdx = GC.TIPIDX[29];
					changeState(fState,SCENE_CANNOTSELL);
				}
				break;
			case 2:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,SCENE_VIEW_ITEM);
				break;
			default:
				break;
		}
	}
	
	private void sellConfirmDelayWork()
	{
		switch(btId[1])
		{
			case 2:
				//确定
				m_i_tipIdx = GC.TIPIDX[11];
				LeadingActor.money += s_i_bStotalCost;
				for(int i = 0; i < s_byt_bStotalNum; i++)
				{
					removeItem(curItem.m_s_ID);
				}
				changeState(fState,SCENE_SELLSUC);
				break;
			case 3:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,SCENE_VIEW_ITEM);
				break;
			default:
				break;
		}
	}
	
	private void cPEItDelayWork()
	{
		if(btId[1] == 0)
		{
			if(teacher.onTeaching)
				teacher.changeCont(Teacher.CONTIDX[4][2]);
			changeState(fState,SCENE_VIEW_ITEM);
		}
		else if(btId[1] >= 1 && btId[1] <= 3)
		{
			curManIdx1 = (byte)delayIY;
			int eqSide = -1;
			for(int i = 0; i < selfRole[partner[curManIdx1]].usableEqp.length; i++)
			{
				if(curItem.m_byt_type == selfRole[partner[curManIdx1]].usableEqp[i])
				{
					eqSide = i;
					break;
				}
			}
			if(eqSide != -1)
			{
				if(selfRole[partner[curManIdx1]].m_byt_level >= curItem.m_byt_level)
				{
					//确定装备
					checkAttChange(0,selfRole[partner[curManIdx1]].curEqp[eqSide],curItem);
					changeState(fState,SCENE_ECONFIRM_EIT);
				}
				else
				{
					//人物等级不够
					m_i_tipIdx = GC.TIPIDX[26];
					changeState(fState,SCENE_ELWRONG_EIT);
				}
			}
			else
			{
				//不可装备
				m_i_tipIdx = GC.TIPIDX[8];
				changeState(fState,SCENE_EPWRONG_EIT);
			}
		}
	}
	
	private void eConfirmEItDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				//确认
				selfRole[partner[curManIdx1]].dressEquip(curItem);
				if(checkItem(curItem) == false)
				{
					mId_y = -1;
					mId_x = -1;
					
					mSId = 0;
					getEquip(-1,null);
					Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
					
					initBtLen(sType,SCENE_VIEW_ITEM,1,Tool.maxNumY*Tool.oneScreenNumX);
					updateButton(sType,SCENE_VIEW_ITEM,new int[]{1},new int[1][],new int[1][]);
				}
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,SCENE_VIEW_ITEM);
				break;
			case 1:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,SCENE_VIEW_ITEM);
				break;
			default:
				break;
		}
	}
	
	private void cPUItDelayWork()
	{
		if(btId[1] == 0)
		{
			if(teacher.onTeaching)
				teacher.changeCont(Teacher.CONTIDX[4][2]);
			changeState(fState,SCENE_VIEW_ITEM);
		}
		else if(btId[1] >= 1 && btId[1] <= 3)
		{
			curManIdx1 = (byte)delayIY;

			switch(curItem.m_byt_type)
			{
				case 10:
				case 11:
				case 12:
				case 13:
					boolean isLvlOK = true;
					if(curItem.m_byt_type == 11)
					{
						for(int i = 0; i < selfRoleCount; i++)
						{
							if(selfRole[partner[i]].m_byt_level < curItem.m_byt_level)
							{
								isLvlOK = false;
								break;
							}
						}
					}
					else
					{
						if(selfRole[partner[curManIdx1]].m_byt_level < curItem.m_byt_level)
							isLvlOK = false;
					}
					if(!isLvlOK)
					{
						m_i_tipIdx = GC.TIPIDX[27];
						changeState(fState,SCENE_CANNOTUSELVL);
					}
					else
					{
						if(curItem.m_byt_type == 12)
						{
							if(!selfRole[partner[curManIdx1]].m_b_isCanEat)
							{
								//不能食用
								m_i_tipIdx = GC.TIPIDX[17];
								changeState(fState,SCENE_CANNOTUSECON);
								break;
							}
							else if(LeadingActor.advalue < 1)
							{
								//advalue不足
								m_i_tipIdx = GC.TIPIDX[16];
								changeState(fState,SCENE_ANE_ITEM);
								break;
							}
						}

						if(curItem.m_byt_type == 12)
						{
							checkAttChange(1,curItem,null);
							changeState(fState,SCENE_USM_CONFIRM);
						}
						else
						{
							Vector tempVec = new Vector();
							if(curItem.m_byt_type == 11)
							{
								for(int i = 0; i < selfRoleCount; i++)
								{
									tempVec.addElement(selfRole[partner[i]]);
								}
							}
							else
								tempVec.addElement(selfRole[partner[curManIdx1]]);

							int[][] pre = new int[tempVec.size()][2];
							int[][] cur = new int[tempVec.size()][2];
							int[][] max = new int[tempVec.size()][2];

							for(int i = 0; i < pre.length; i++)
							{
								LeadingActor role = (LeadingActor)tempVec.elementAt(i);
								pre[i][0] = role.hp;
								pre[i][1] = role.mp;
							}

							useMedicine(tempVec,curItem);

							for(int i = 0; i < cur.length; i++)
							{
								LeadingActor role = (LeadingActor)tempVec.elementAt(i);
								cur[i][0] = role.hp;
								cur[i][1] = role.mp;
								max[i][0] = role.maxHp;
								max[i][1] = role.maxMp;
							}

							if(checkHpMpChange(pre,cur,max))
							{
								changeState(fState,SCENE_UM_COURSE);
							}
							else
							{
								if(checkItem(curItem) == false)
								{
									mId_y = -1;
									mId_x = -1;
									
									mSId = 0;
									getExpendable(0);
									Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
									
									initBtLen(sType,SCENE_VIEW_ITEM,1,Tool.maxNumY*Tool.oneScreenNumX);
									updateButton(sType,SCENE_VIEW_ITEM,new int[]{1},new int[1][],new int[1][]);
								}
								if(teacher.onTeaching)
								{
									if(Tool.judgeItem(teacher.teachInfo[0],teacher.teachInfo[1],0))
									{
										teacher.onTeaching = false;
										teacher.changeCont(Teacher.CONTIDX[4][0]);
									}
									else
									{
										teacher.changeCont(Teacher.CONTIDX[4][2]);
									}
								}
								changeState(fState,SCENE_VIEW_ITEM);
							}
						}
					}
					break;
				case 16:
					int manIdx = -1;
					boolean canUse = false;
					for(int i = 0; i < GC.SBUSEINFO[curItem.m_s_singleID].length; i++)
					{
						if(GC.SBUSEINFO[curItem.m_s_singleID][i][0] == selfRole[partner[curManIdx1]].m_s_ID)
						{
							manIdx = i;
							canUse = true;
							break;
						}
					}
					
					if(!canUse)
					{
						//不可用
						m_i_tipIdx = GC.TIPIDX[GC.SBOINFO[curItem.m_s_singleID][0]];
						changeState(fState,SCENE_CANNOTUSE_BAM);
					}
					else
					{
						if(selfRole[partner[curManIdx1]].m_byt_level < curItem.m_byt_level)
						{
							m_i_tipIdx = GC.TIPIDX[27];
							changeState(fState,SCENE_CANNOTUSELVL);
							break;
						}
						
						if(GC.SBUSEINFO[curItem.m_s_singleID][manIdx][3] == selfRole[partner[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][0])
						{
							//已经学会
							m_i_tipIdx = GC.TIPIDX[28];
							changeState(fState,SCENE_CANNOTUSE_CL);
							break;
						}
						
						
						//检测可用性
						canUse = false;
						
						if(GC.SBUSEINFO[curItem.m_s_singleID][manIdx][2] < 0)
						{
							//前置小于0，即无需前置
							canUse = true;
						}
						else if(GC.SBUSEINFO[curItem.m_s_singleID][manIdx][2] == selfRole[partner[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][0])
						{
							//满足前置
							if(selfRole[partner[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][1] <= selfRole[partner[curManIdx1]].m_byt_level)
							{
								//满足等级
								canUse = true;
							}
						}
						
						
						if(canUse)
						{
							selfRole[partner[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][0] = GC.SBUSEINFO[curItem.m_s_singleID][manIdx][3];
							removeItem(curItem.m_s_ID);
							m_i_tipIdx = GC.TIPIDX[23];
							changeState(fState,SCENE_STUDYSUCCESS);
						}
						else
						{
							//不满足需求
							m_i_tipIdx = GC.TIPIDX[33];
							changeState(fState,SCENE_CANNOTUSE_WL);
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	private void uSMConfirmDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				Vector tempVec = new Vector();
				tempVec.addElement(selfRole[partner[curManIdx1]]);
				
				useMedicine(tempVec,curItem);
				if(checkItem(curItem) == false)
				{
					mId_y = -1;
					mId_x = -1;
					
					mSId = 0;
					getExpendable(0);
					Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
					
					initBtLen(sType,SCENE_VIEW_ITEM,1,Tool.maxNumY*Tool.oneScreenNumX);
					updateButton(sType,SCENE_VIEW_ITEM,new int[]{1},new int[1][],new int[1][]);
				}

				m_i_tipIdx = GC.TIPIDX[42];
				changeState(fState,SCENE_AU_ITEM);
				break;
			case 1:
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,SCENE_VIEW_ITEM);
				break;
			default:
				break;
		}
	}

    public class Scene
    {
        public GameMapManager m_map,m_lastMap;

        public Image mapBoard;
        /** The scene id, which names the map image and the .ff file*/
        public short m_s_sceneID;
        
        /** The id of the .npc file, which specified the particularly npc layout*/
        public short m_s_npcFloorID;

        public void loadMap(short sceneID,short npcFloorID) {
            m_s_sceneID = sceneID;
            
            // an opened mission may replace the npc layout of this scene
            boolean isAffected=false;
            for(int i=s_View.m_pge_gameScene.openedMissionList.size()-1;i>=0;i--) {
                int idx=((Integer)s_View.m_pge_gameScene.openedMissionList.elementAt(i)).intValue();
                for(int j=0;j<s_View.m_pge_gameScene.missionArray[idx].m_s_affectMap.length;j++) {
                    if(s_View.m_pge_gameScene.missionArray[idx].m_s_affectMap[j][0]==m_s_sceneID) {
                        m_s_npcFloorID=s_View.m_pge_gameScene.missionArray[idx].m_s_affectMap[j][1];
                        isAffected=true;
                        break;
                    }
                }
                if(isAffected) break;
            }
            
            if(!isAffected) m_s_npcFloorID = npcFloorID;
            
            if (m_map==null) { 
                Cover.floorImg=null;
                Cover.floorImg = Tool.createImage("/mg/" + (int) m_s_sceneID + ".png");
                m_map = new GameMapManager("/man/" + (int) m_s_sceneID + ".ff", 
                                           "/man/" + (int) m_s_npcFloorID + ".npc");
            }
        }

        public void initScene() {
            if(GC.SIFS[m_s_npcFloorID][5]>=0) mapBoard=Tool.createImage("/d/"+(int)GC.SIFS[m_s_npcFloorID][5]+".png");
            if (selfRole[s_s_controlID].m_s_verIdx == 0 &&
                selfRole[s_s_controlID].m_s_horIdx == 0) {
                //初始化人的位置
                for (int i = 0; i < selfRoleCount; i++) {
                    selfRole[partner[i]].setPos(GC.ZX[2], GC.ZX[3], -1.0F, -1.0F, (byte)GC.ZX[4]);
                }
            }
          //每次读入地图后执行垃圾回收
            System.gc();
        }

        public void drawMap(int offX, int offY) {
            if(mapBoard!=null)
                Tool.drawImg(s_gph, mapBoard, 0,0, GC.SCR_W,GC.SCR_H, 0, 0);
            Tool.drawImg(s_gph, Cover.floorImg, -offX, -offY, Cover.floorImg.getWidth(), Cover.floorImg.getHeight(), 0, 0);
        }
    }
    
    private void skillDelayWork()
    {
     if(btId[0]==0)
     {
      if(btId[1]==0)
       changeState(fState,SCENE_NORMAL);
      else if(btId[1]>=1&&btId[1]<=3)//查看具体人技能
      {
       curManIdx1=(byte)delayIY;
       mId_y=-1;
       mSId=0;
       setCanUseSk(selfRole[partner[curManIdx1]]);
       
       Tool.initOptionUI(0, 204, 126, 204, Math.max(29,GC.FTS[1][2]+4), skCanUse!=null?skCanUse.length:0);
       initBtLen(sType,SCENE_VIEW_SKILL,1,Tool.maxNumY);
       updateButton(sType,SCENE_VIEW_SKILL, new int[]{1},new int[1][],new int[1][]);
      }
      else if(btId[1]>=6&&btId[1]<=11)
      {
       setBBS(1, delayIY);
       menuConfirm(delayIY);
      }
     }
     else if(btId[0]==1)
     {
      if(delayIY!=mId_y)
      {
       mId_y=(short)delayIY;
       Tool.initPix(s_i_ui[3][selfRole[partner[curManIdx1]].sGInfo[skCanUse[mId_y]][0]],1,
         192,66,0);
      }
      else if(GC.SKILL_GROUP[selfRole[partner[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_byt_type==1)
      {
       if(selfRole[partner[curManIdx1]].mp<GC.SKILL_GROUP[selfRole[partner[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_s_costMp)
       {
        m_i_tipIdx = GC.TIPIDX[1];
        changeState(fState,SCENE_MPNOTENOUGH_SKILL);
       }
       else {
        curManIdx2=0;
        changeState(fState,SCENE_CP_SKILL);
       }
      }
     }
    }

    private void cPSkillDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,SCENE_VIEW_SKILL);
     else if(btId[1]>=1&&btId[1]<=3)
     {
      curManIdx2=(byte)delayIY;
      
      Vector tempVec=new Vector();
      int i;
      if(GC.SKILL_GROUP[selfRole[partner[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_byt_target==1)
      {
       for(i=0;i<selfRoleCount;i++)
        tempVec.addElement(selfRole[partner[i]]);
      }
      else tempVec.addElement(selfRole[partner[curManIdx2]]);
      
      int pre[][]=new int[tempVec.size()][2];
      int cur[][]=new int[tempVec.size()][2];
      int max[][]=new int[tempVec.size()][2];
      
      for(i=0;i<pre.length;i++)
      {
       LeadingActor temp=(LeadingActor)tempVec.elementAt(i);
       pre[i][0]=temp.hp;
       pre[i][1]=temp.mp;
      }
      
      useSkillInNormal(selfRole[partner[curManIdx1]],tempVec,selfRole[partner[curManIdx1]].sGInfo[skCanUse[mId_y]][0]);
      
      for(i=0;i<cur.length;i++)
      {
       LeadingActor temp=(LeadingActor)tempVec.elementAt(i);
       cur[i][0]=temp.hp;
       cur[i][1]=temp.mp;
       
       max[i][0]=temp.maxHp;
       max[i][1]=temp.maxMp;
      }
      if(checkHpMpChange(pre,cur,max))
       changeState(fState,SCENE_USK_COURSE);
      else changeState(fState,SCENE_VIEW_SKILL);
     }
    }


    private void taskDelayWork()
    {
     if(btId[0]==0)
     {
      if(btId[1]==0)
       changeState(fState,SCENE_NORMAL);
      else if(btId[1]>=3&&btId[1]<=8)
      {
       setBBS(4, delayIY);
       menuConfirm(delayIY);
      }
     }
     else if(btId[0]==1)
     {
      if(delayIY!=mId_y)
      {
       mId_y=(short)delayIY;
       Tool.initPix(s_i_ui[20][branchMission[mId_y]],1,240,66,0);
      }
     }
    }
    
    private void saveDelayWork()
       {
        if(btId[1]==0)
         changeState(fState,SCENE_NORMAL);
        else if(btId[1]>=1&&btId[1]<=6)
         systemConfirm(delayIY);
        else if(btId[1]>=7&&btId[1]<=9)
        {
          if(delayIY!=s_byt_recordIndex)
           s_byt_recordIndex=(byte)delayIY;
          else {
           if(GamePage.RECORD_LEVEL[s_byt_recordIndex]>-1)
           {
            m_i_tipIdx = GC.TIPIDX[36];
            changeState(fState,SCENE_SAVEBESTROW);
           }
           else {
            m_i_tipIdx = GC.TIPIDX[6];
            changeState(fState,SCENE_SAVING);
           }
          }
        }
        else if(btId[1]>=10&&btId[1]<=15)
        {
         setBBS(5, delayIY);
         menuConfirm(delayIY);
        }
       }

    private void saveBestrowDelayWork()
    {

     switch(btId[1])
     {
      case 0:
       m_i_tipIdx = GC.TIPIDX[6];
       changeState(fState,SCENE_SAVING);
       break;
      case 1:
       changeState(fState,SCENE_SAVE);
       break;
      default:
       break;
     }
    }

    private void loadDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,SCENE_NORMAL);
     else if(btId[1]>=1&&btId[1]<=6)
      systemConfirm(delayIY);
     else if(btId[1]>=7&&btId[1]<=9)
     {
       if(delayIY!=s_byt_recordIndex)
        s_byt_recordIndex=(byte)delayIY;
       else {
        if(GamePage.RECORD_LEVEL[s_byt_recordIndex]>-1)
        {
         m_i_tipIdx = GC.TIPIDX[35];
         changeState(fState,SCENE_LOADCONFIRM);
        }
       }
     }
     else if(btId[1]>=10&&btId[1]<=15)
     {
      setBBS(5, delayIY);
      menuConfirm(delayIY);
     }
    }

    private void loadConfirmDelayWork()
    {
     switch(btId[1])
     {
      case 0:
       loadRecord(s_byt_recordIndex);
       s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameScene,SCENE_NORMAL,true);
       break;
      case 1:
       changeState(fState,SCENE_LOAD);
       break;
      default:
       break;
     }
    }

    private void helpDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,SCENE_NORMAL);
     else if(btId[1]>=1&&btId[1]<=6)
      systemConfirm(delayIY);
     else if(btId[1]==7)
     {
      s_byt_menuIdx2=(byte)((s_byt_menuIdx2+GC.ZX[16]-1)%GC.ZX[16]);
      Tool.initPix(s_i_ui[17][s_byt_menuIdx2*2+1],1,12+160,161,
        s_byt_menuIdx2);
     }
     else if(btId[1]==8)
     {
      s_byt_menuIdx2=(byte)((++s_byt_menuIdx2)%GC.ZX[16]);
      Tool.initPix(s_i_ui[17][s_byt_menuIdx2*2+1],1,12+160,161,
        s_byt_menuIdx2);
     }
     else if(btId[1]>=9&&btId[1]<=14)
     {
      setBBS(5, delayIY);
      menuConfirm(delayIY);
     }
    }

    private void setDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,SCENE_NORMAL);
     else if(btId[1]>=1&&btId[1]<=6)
      systemConfirm(delayIY);
     else if(btId[1]==7)
     {
      if(!music) {
       music=true;
       curMusicIndex = getCurMusicIndex(s_currentScene.m_s_npcFloorID);
       playGamePlayerArray(GameScene.curMusicIndex, -1);
      }
     }
     else if(btId[1]==8)
     {
      music=false;
      stopGamePlayerArray();
     }
     else if(btId[1]==9)
      virtualStick=true;
     else if(btId[1]==10)
      virtualStick=false;
     else if(btId[1]>=11&&btId[1]<=16)
     {
      setBBS(5, delayIY);
      menuConfirm(delayIY);
     }
    }

    private void toPageDelayWork()
    {
     switch(btId[1])
     {
      case 0:
       s_currentScene.m_lastMap=s_currentScene.m_map;
       s_View.m_pge_gameScene.initData();
       s_View.m_pge_gameScene.initDataForOver();
       s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gamePage,GamePage.PAGES_MAIN_MENU,true);
       break;
      case 1:
       switch(pFS_s1)
       {
        case SCENE_SAVE:
         updateButton(sType,SCENE_SAVE,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{2}});
         break;
        case SCENE_LOAD:
         updateButton(sType,SCENE_LOAD,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{3}});
         break;
        case SCENE_HELP:
         updateButton(sType,SCENE_HELP,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{4}});
         break;
        case SCENE_SET:
         updateButton(sType,SCENE_SET,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{5}});
         break;
        default:
         break;
       }
       changeState(fState,pFS_s1);
       break;
      default:
       break;
     }
    }
    
    
    @Override
    public void lastWork(int mX,int mY)
    {
     switch(fState)
     {
      case SCENE_CHOOSESTONETOINLAY:
       chooseStoneToInlayLastWork(mX,mY);
       break;
      case SCENE_BUY:
       buyLastWork(mX, mY);
       break;
      case SCENE_VIEW_SKILL:
       skillLastWork(mX, mY);
       break;
      case SCENE_MINIMAP:
       miniMapLastWork(mX, mY);
       break;
      case SCENE_IOMINFO:
       iOMInfoLastWork(mX, mY);
       break;
      case SCENE_TASK:
       taskLastWork(mX, mY);
       break;
      case SCENE_SELLCONFIRM:
       sellConfirmLastWork(mX, mY);
       break;
      case SCENE_BUYCONFIRM:
       buyConfirmLastWork(mX, mY);
       break;
      case SCENE_ADVANCE:
       advanceLastWork(mX, mY);
       break;
      case SCENE_CHOOSEITEMTOINLAY:
       chooseItemToInlayLastWork(mX, mY);
       break;
      case SCENE_VIEW_ITEM:
       itemLastWork(mX, mY);
       break;
      case SCENE_EQUIPMENT_CHANGE:
       equipmentChangeLastWork(mX, mY);
       break;
      default:
       break;
     }
    }
    
    private void buyLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+18, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+157, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void skillLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+337+25, GC.BF_Y+43, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+337+25, GC.BF_Y+132, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void miniMapLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, 18, (GC.SCR_H-27)/2, 27, 28))
     {
      m_i_pullOffx+=5;
      m_i_pullOffx=Math.min(m_i_pullRight,m_i_pullOffx);
     }
     else if(pointerPressedItem(mX, mY,GC.SCR_W-45, (GC.SCR_H-27)/2, 27, 28))
     {
      m_i_pullOffx-=5;
      m_i_pullOffx=Math.max(m_i_pullLeft,m_i_pullOffx);
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-28)/2, 11, 28, 27))
     {
      m_i_pullOffy+=5;
      m_i_pullOffy=Math.min(m_i_pullBottom,m_i_pullOffy);
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-28)/2, GC.SCR_H-38, 28, 27))
     {
      m_i_pullOffy-=5;
      m_i_pullOffy=Math.max(m_i_pullTop,m_i_pullOffy);
     }
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void iOMInfoLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-218)/2+168+17, (GC.SCR_H+GC.FTS[1][2]-252)/2+17+1, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-218)/2+168+17, (GC.SCR_H+GC.FTS[1][2]-252)/2+210+1, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void taskLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+340, GC.BF_Y+25, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+340, GC.BF_Y+212, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void sellConfirmLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-GC.FTS[1][0]*7-82)/2+36, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      if(s_byt_bStotalNum>1)
       s_byt_bStotalNum--;
      s_i_bStotalCost=curItem.m_s_sellCost*s_byt_bStotalNum;
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-GC.FTS[1][0]*7-82)/2+98, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      if(s_byt_bStotalNum<curItem.m_byt_itemNum)
       s_byt_bStotalNum++;
      s_i_bStotalCost=curItem.m_s_sellCost*s_byt_bStotalNum;
     }
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void buyConfirmLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-GC.FTS[1][0]*7-82)/2+36, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      if(s_byt_bStotalNum>1)
       s_byt_bStotalNum--;
      s_i_bStotalCost=curItem.m_s_buyCost*s_byt_bStotalNum;
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-GC.FTS[1][0]*7-82)/2+98, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      if(s_byt_bStotalNum<99)
       s_byt_bStotalNum++;
      s_i_bStotalCost=curItem.m_s_buyCost*s_byt_bStotalNum;
     }
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void advanceLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-218)/2+169+18, (GC.SCR_H+GC.FTS[1][2]*3-122)/2, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-218)/2+169+18, (GC.SCR_H+GC.FTS[1][2]*3+96)/2, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void equipmentChangeLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+339, GC.BF_Y+56, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+339, GC.BF_Y+183, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void itemLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+338, GC.BF_Y+65, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+338, GC.BF_Y+204, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void chooseItemToInlayLastWork(int mX,int mY) {
        if(pointerPressedItem(mX, mY, (GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+18, 27, 26))
         menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
        else if(pointerPressedItem(mX, mY,(GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+157, 27, 26))
         menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
        else {
         isLastWork=false;
         releaseButton(false);
        }
       }
    private void chooseStoneToInlayLastWork(int mX,int mY) {
        if(pointerPressedItem(mX, mY, (GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+18, 27, 26))
         menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
        else if(pointerPressedItem(mX, mY,(GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+157, 27, 26))
         menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
        else {
         isLastWork=false;
         releaseButton(false);
        }
       }
}
