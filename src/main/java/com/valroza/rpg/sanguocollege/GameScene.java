package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class GameScene extends GameFrameBase {

	public int m_i_hotkeyTimer;
	public boolean m_b_isHKUp;
	public Vector openedMissionList = new Vector();
	/**
	 * These values are the states stored in fState and used as case labels in show(). They must
	 * stay distinct, because a duplicate label will not compile. All of them, 0 through 78, fit in
	 * a byte.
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

	public static byte s_byt_opType;

	public static byte s_byt_menuIdx1, s_byt_menuIdx2, s_byt_menuIdx;
	public static byte curManIdx1, curManIdx2, curEqIdx;
	// if attach scene request to draw the transparent rect,please set this array
	// properly
	public static int[] drawArray;

	public static int dum_x;
	public static int dum_y;
	public static boolean isDumMove;

	public static byte s_byt_eventUnionSize;

	public static boolean s_b_eventOver;
	/**
	 * Each of 0 to 5 appears exactly once.
	 */
	public static int curEqPos[] = { 1, 2, 3, 0, 4, 5 };

	/**
	 * <p>
	 * s_s_eventIndex: event in mImage index
	 * </p>
	 */
	public static short s_s_eventIndex;
	public boolean m_b_isShowSC;

	public static Scene s_currentScene;
	public static GameNPC s_currentNPC;

	public static final byte MISSION_CLOSED_EVENT = 0, MISSION_SWITCH = 1,
			MISSION_OPEN = 2, MISSION_OPEND_EVENT = 3, MISSION_CLOSE = 4;

	// Branch mission
	public short[] branchMison;
	public boolean m_b_sCFlag;
	public boolean m_b_fadeIO;
	public byte m_byt_fadeTimer;
	public byte m_byt_fadeType;
	public byte m_byt_mIOL;
	public short m_s_sCLength;
	public byte m_byt_sCTimer;
	public static boolean s_b_isCanSkip;
	public static boolean s_b_isEventUnion;
	public static boolean s_b_isSkiping;
	private boolean m_b_isDrawOver;
	boolean m_b_isRepoint;
	public byte[] m_byt_event;
	public byte saveTime;

	public short[] canAdvance;
	public short[][] missionHint;
	/**
	 * s_validAL below has one int for each started group of 31 lists. With 62 lists it gets 2
	 * ints, and with 63 it gets 3.
	 */
	public static ArrayList[] s_arrayList = new ArrayList[GC.ZX[7]];
	// one int per started group of 31 lists
	public static int[] s_validAL = new int[GC.ZX[7] / 31 + (GC.ZX[7] % 31 == 0 ? 0 : 1)];
	public GameEvent[] eventArray;
	public GameMission[] missionArray;
	public float lastScNPCInfo[][];
	/**
	 * -1 means no mission is selected. show() indexes missionArray with this in SCENE_SWITCH, so
	 * it must hold a valid index before that state is entered, or the draw throws.
	 */
	public static short s_s_curMissionID = -1;

	public int m_i_pullOffx;
	public int m_i_pullOffy;
	public int m_i_pullLeft;
	public int m_i_pullRight;
	public int m_i_pullTop;
	public int m_i_pullBottom;
	public int m_i_mapOffx;
	public int m_i_mapOffy;
	public int m_i_manOffx;
	public int m_i_manOffy;
	public Vector mapItemVector = new Vector();
	public int m_i_mapItemVecIdx = -1;
	public byte m_byt_missionState = -1;
	public short m_s_mHIdx = -1;
	public Vector cartoonVector1 = new Vector();
	public Vector cartoonVector2 = new Vector();
	public boolean[] sCManager = new boolean[2];
	public int[] bBS = new int[] { 2, 0 };

	public static int EqOffset[][] = { { 118, 10 }, { 15, 10 }, { 3, 59 },
			{ 15, 108 }, { 130, 59 }, { 118, 108 } };

	public Vector mainMisFlagVec = new Vector();
	public Vector branchMisFlagVec = new Vector();
	public short[] lastScLAInfo = new short[5];

	/**
	 * s_currentScene is static, so every new GameScene replaces the Scene that all instances
	 * share.
	 */
	public GameScene() {
		s_currentScene = new Scene();
		sType = SCENE_NORMAL;
	}

	/**
	 * Key releases are handled only in SCENE_NORMAL. Every other state ignores them here.
	 */
	public void onKeyUp(int k) {
		switch (fState) {
		case SCENE_NORMAL:
			normalKeyRealse(k);
			break;

		default:
			break;
		}
	}

	/**
	 * Key presses are handled only in SCENE_NORMAL. Every other state ignores them here.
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
	 * Characters are drawn first so each state's panels and tips cover them. A popup state redraws
	 * the page beneath it every frame, then the popup on top. A state with no case draws only the
	 * characters.
	 */
	public void show() {
		drawGameCharacter();

		switch (fState) {
		case SCENE_NORMAL:
			drawNormalKey(m_i_hotkeyTimer, button[0][0][0]);
			break;
		case SCENE_MISSION:
			break;
		// The panel height is one row per open entry plus a 28 pixel margin, centred on screen.
		// With 3 entries and GC.FTS[1][2] at 12 it is 3 * (22 + 24) + 28 = 166 high, at y = (SCR_H
		// - 166) / 2.
		case SCENE_SWITCH: {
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
			// m_dialog.m_s_sectIdx must be within m_dialog.content while this state is shown.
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
			// The box is 7 * GC.FTS[1][0] + 82 wide and 4 * GC.FTS[1][2] + 66 high. With both
			// values at 12 that is 166 by 114. The fifth argument is 0 here and 1 for the sell
			// confirm.
			drawBSConfirm((GC.SCR_W - 7 * GC.FTS[1][0] - 82) / 2,
					(GC.SCR_H - 4 * GC.FTS[1][2] - 66) / 2,
					7 * GC.FTS[1][0] + 82, 4 * GC.FTS[1][2] + 66, 0,
					button[0][11][0]);
		}
			break;
		case SCENE_MONEYNOTENOUGH: // same with SCENE_BUYSUC
		case SCENE_BUYSUC: {
			drawBuy((GC.SCR_W - 312) / 2, (GC.SCR_H - 198) / 2, button[0][10],
					false);
			// All tip states read s_i_ui[7][m_i_tipIdx], so m_i_tipIdx must be set before fState
			// switches to one of them.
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
			drawSMStor((GC.SCR_W - 200) / 2, (GC.SCR_H - ((GC.FTS[1][2] + 20)
					* sMStoreMenu.length + 40)) / 2);
			break;
		case SCENE_VIEW_SOMEONESTATE: {
			// The last flag is true only when teacher.contIdx equals Teacher.CONTIDX[0][0]. Under
			// every popup this page is drawn with false.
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
			// The two button flags are copied into a new array every frame, so they reflect the
			// current button state.
			drawAttChange((GC.SCR_W - 164) / 2, (GC.SCR_H - (GC.FTS[1][2] + 170)) / 2, 164,
					GC.FTS[1][2] + 170, attChg, selfRole[parter[curManIdx1]],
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
					GC.FTS[1][2] + 170, attChg, selfRole[parter[curManIdx1]],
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
			// The height grows by 64 per role plus 50. With 3 roles it is 242, at y = (SCR_H -
			// 242) / 2.
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx1, null,
					button[0][47][0]);
			break;
		case SCENE_ECONFIRM_EIT:
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			drawAttChange((GC.SCR_W - 164) / 2, (GC.SCR_H - (GC.FTS[1][2] + 170)) / 2, 164,
					GC.FTS[1][2] + 170, attChg, selfRole[parter[curManIdx1]],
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
					GC.FTS[1][2] + 170, attChg, selfRole[parter[curManIdx1]],
					new boolean[] { button[0][55][0][0][0],
							button[0][55][0][1][0] });
			break;
		case SCENE_UM_COURSE: {
			drawItemMenu(GC.BF_X, GC.BF_Y, false);
			// This passes hpMpChg and no button, where the item-target states pass null and a
			// button.
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx1, hpMpChg, null);
		}
			break;
		case SCENE_VIEW_SKILL:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[parter[curManIdx1]],
					skCanUse);
			break;
		case SCENE_MPNOTENOUGH_SKILL:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[parter[curManIdx1]],
					skCanUse);
			drawTipWith1D(s_i_ui[7][m_i_tipIdx]);
			break;
		case SCENE_CP_SKILL:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[parter[curManIdx1]],
					skCanUse);
			// The skill menu stays on curManIdx1, while the target chooser highlights curManIdx2.
			drawChooseRole((GC.SCR_W - 196) / 2,
					(GC.SCR_H - (50 + 64 * selfRoleCount)) / 2, 196,
					50 + 64 * selfRoleCount, curManIdx2, null,
					button[0][64][0]);
			break;
		case SCENE_USK_COURSE:
			drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[parter[curManIdx1]],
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
				drawSkillMenu(GC.BF_X, GC.BF_Y, selfRole[parter[curManIdx1]],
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
			// The exit prompt is drawn over the save, load, help or settings page recorded in
			// pFS_s1. Any other source page leaves only the characters beneath it.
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

}
