package com.valroza.rpg.sanguocollege;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Base of the four pages (GameScene 0, GamePage 1, GameFight 2, GameSwitch 3, by sType).
 * GameViewBase drives the current page through it; the statics here are shared by all pages.
 */
public abstract class GameFrameBase {

	// ---- page state machine ----
	/** Current state of the page: a SCENE_, PAGES_ or FIGHT_ value */
	public byte fState;
	/** Page kind: 0 scene, 1 page, 2 fight, 3 switch; first index of button */
	public byte sType;

	public abstract void create(GameViewBase view);

	public abstract void release();

	public abstract void show();

	public abstract void control();

	public abstract void disposeRes(byte curframeState, byte nextframeState);

	public abstract void releaseRes(byte curframeState);

	public abstract void loadRes(byte nextframeState);

	public abstract void onKeyDown(int keyCode);

	public abstract void onKeyUp(int keyCode);

	public abstract void onPointerPressed(int x, int y);

	public abstract void onPointerReleased(int x, int y);

	public abstract void onPointerDragged(int x, int y);

	public abstract void delayWork();

	public abstract void lastWork(int x, int y);

	/**
	 * Swaps the per-state images through disposeRes, then switches fState. The frame of the
	 * change is not drawn and takes no touch, as in GameFight.assignState.
	 */
	public void changeState(byte curState, byte nextState) {
		disposeRes(curState, nextState);
		fState = nextState;
		isRepaint = false;
		isCanKP = false;
	}

	// ---- shared statics ----
	public static GameViewBase s_View;
	/** Set by GameViewBase.paint for the length of one paint call */
	public static Graphics s_gph;
	public static Image[] s_img_com;
	public static Image[] s_img_load;
	public static Image[] s_img_page;
	public static Image[] s_img_fight;
	public static Image[] s_img_cg;
	public static Image[] s_img_logo;
	public static Vector[][] s_i_ui;
	public static boolean isRepaint;
	public static boolean isDelayWork;
	public static boolean isLastWork;
	public static boolean isCanKP;
	/** Play time in frames, 25 per second */
	public static long totalTime;
	public Teacher teacher = new Teacher();

	// ---- buttons and touch ----
	/** button[sType][fState][group][index] = {pressed, selected} */
	public static boolean[][][][][] button;
	/** {group, index} of the button last pressed, -1 when none */
	public static int[] btId = { -1, -1 };
	/** Long-press repeat: current interval, default interval, frames counted, times fired */
	public static int[] lWInfo = new int[4];
	/** [0] a drag on a scroll strip, [1] a swipe on the menu panel */
	public static boolean[] isDragged = new boolean[2];
	public static int draggedX;
	public static int draggedY;
	public static int delayIX;
	public static int delayIY;
	/** Selected cell, -1 = none */
	public static short mId_x;
	public static short mId_y;
	/** First visible row of the current list */
	public static int mSId;
	// radio set of the last press, made the selected one by releaseButton(true)
	private static int[] pBGroups;
	private static int[][] pBRanges;

	/**
	 * Group 0 size of each state, per sType (scene 0..78, page 0..8, fight 0..22, switch). Group 1
	 * starts empty and is sized by initBtLen.
	 */
	private static final byte[][] BTNUM = {
			{ 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4, 0, 0, 4, 3, 3, 0, 2, 0, 0, 3, 0, 2, 0, 0, 3,
					5, 0, 0, 0, 6, 16, 0, 0, 3, 2, 3, 0, 2, 14, 3, 0, 4, 0, 0, 0, 4, 0, 0, 2, 4,
					0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 12, 0, 4, 0, 0, 0, 0, 9, 16, 2, 0, 0, 16, 2, 15,
					17, 2 },
			{ 0, 3, 3, 4, 1, 3, 2, 2, 0 },
			{ 0, 0, 0, 0, 7, 3, 3, 3, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0 } };

	public static void initButton() {
		button = new boolean[BTNUM.length][][][][];
		for (int t = 0; t < BTNUM.length; t++) {
			button[t] = new boolean[BTNUM[t].length][][][];
			for (int s = 0; s < BTNUM[t].length; s++) {
				button[t][s] = new boolean[][][] { new boolean[BTNUM[t][s]][2],
						new boolean[0][2] };
			}
		}
	}

	/** Replaces one group by len fresh buttons */
	public static void initBtLen(byte sType, int fState, int group, int len) {
		button[sType][fState][group] = new boolean[len][2];
	}

	/**
	 * For each group, clears the listed buttons (null = the whole group), then marks the
	 * buttons in select as selected.
	 */
	public static void updateButton(byte sType, int fState, int[] groups, int[][] clear,
			int[][] select) {
		for (int k = 0; k < groups.length; k++) {
			boolean[][] g = button[sType][fState][groups[k]];
			int[] c = clear[k] != null ? clear[k] : Tool.getIntAry(0, g.length - 1);
			for (int i = 0; c != null && i < c.length; i++) {
				g[c[i]][0] = g[c[i]][1] = false;
			}
			for (int i = 0; select != null && select[k] != null && i < select[k].length; i++) {
				g[select[k][i]][1] = true;
			}
		}
	}

	/** Lights button btn = {group, index}; the ranges name the radio set it belongs to */
	public void pressButton(int[] btn, int[] rangeGroups, int[][] ranges) {
		btId[0] = btn[0];
		btId[1] = btn[1];
		button[sType][fState][btn[0]][btn[1]][0] = true;
		pBGroups = rangeGroups;
		pBRanges = ranges;
	}

	/**
	 * Unlights the pressed button; keepSelected makes it the selected one of its set. The page's
	 * delayWork then runs on the next frame. Nothing happens when no button was pressed.
	 */
	public void releaseButton(boolean keepSelected) {
		if (btId[0] < 0) {
			return;
		}
		boolean[] b = button[sType][fState][btId[0]][btId[1]];
		b[0] = false;
		if (keepSelected) {
			if (pBGroups != null) {
				updateButton(sType, fState, pBGroups, pBRanges, null);
			}
			b[1] = true;
		}
		isDelayWork = true;
	}

	public static boolean pointerPressedItem(int x, int y, int bx, int by, int bw, int bh) {
		return x >= bx && x < bx + bw && y >= by && y < by + bh;
	}

	/**
	 * Index of the slot hit among count equal slots of the area, stacked when vertical and side
	 * by side otherwise; -1 outside.
	 */
	public static int pointerPressedMenu(int x, int y, int bx, int by, int bw, int bh,
			int count, boolean vertical) {
		if (count <= 0 || !pointerPressedItem(x, y, bx, by, bw, bh)) {
			return -1;
		}
		return vertical ? (y - by) * count / bh : (x - bx) * count / bw;
	}

	/** {column, row} of the cell hit in a grid of rows x cols cells, or null */
	public static int[] pointerPressedGrid(int x, int y, int bx, int by, int bw, int bh,
			int rows, int cols) {
		if (rows <= 0 || cols <= 0 || !pointerPressedItem(x, y, bx, by, bw, bh)) {
			return null;
		}
		return new int[] { (x - bx) * cols / bw, (y - by) * rows / bh };
	}

	/** Scrolls the list one row: dir -1 up, -2 down, within 0..maxNumY-oneScreenNumY */
	public void menuScroll(int dir, int maxNumY, int oneScreenNumY) {
		if (dir == -1) {
			mSId = Math.max(0, mSId - 1);
		} else if (dir == -2) {
			mSId = Math.max(0, Math.min(maxNumY - oneScreenNumY, mSId + 1));
		}
	}

	/** Scrolls the list by steps rows, with menuScroll's directions */
	public void menuDragged(int dir, int maxNumY, int oneScreenNumY, int steps) {
		for (int i = 0; i < steps; i++) {
			menuScroll(dir, maxNumY, oneScreenNumY);
		}
	}

	/**
	 * Moves the text of Tool.roller[rollerIdx] one pixel every step frames. The roller is {offset,
	 * area size, -text length, hold}: it holds at 0, moves out to -length, and comes in again
	 * from the far side of the area. Text that fits (slot 1 at 0) never moves.
	 */
	public void engineRoll(boolean isRoll, int rollerIdx, int step) {
		int[] r = Tool.roller[rollerIdx];
		if (!isRoll || r[1] == 0) {
			return;
		}
		if (r[3] > 0) {
			r[3]--;
			return;
		}
		if (s_View.FPSTimer % step == 0) {
			r[0]--;
			if (r[0] < r[2]) {
				r[0] = r[1];
			} else if (r[0] == 0) {
				r[3] = 15;
			}
		}
	}

	// ---- party and inventory ----
	/** One per hero of /bin/general.bin, in its order */
	public static LeadingActor[] selfRole = new LeadingActor[generalNum()];
	/** Party order: selfRole indices, partner[0] is the controlled role */
	public static short[] partner = new short[3];
	public static short s_s_controlID;
	public static byte selfRoleCount;
	public static byte fightRoleCount;
	public static Vector s_vec_pocket = new Vector();
	public static Vector s_vec_curPocket = new Vector();
	public static Enumeration s_enu_pocket;
	public static Item tempItem;
	public static Item curItem;
	public static Item[] inlayItem = new Item[2];
	public static Item inlaidItem;
	public static short[] skCanUse;
	public static byte s_byt_bStotalNum;
	public static int s_i_bStotalCost;
	public static int[] attChg;
	public static int[][][] hpMpChg;
	public static byte itTpIdx;
	public static int expMtp = 1;
	public static Object[] sMStoreMenu;

	/** Number of heroes: the first short of /bin/general.bin */
	private static int generalNum() {
		try {
			DataInputStream dis = new DataInputStream(GameFrameBase.class
					.getResourceAsStream("/bin/general.bin"));
			int n = dis.readShort();
			dis.close();
			return n;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Adds one unit of itemId: to a stack of it that is not full, else as a new stack */
	public static void getItem(short itemId) {
		for (int i = 0; i < s_vec_pocket.size(); i++) {
			Item it = (Item) s_vec_pocket.elementAt(i);
			if (it.m_s_ID == itemId && it.m_byt_itemNum < GC.MAXHOLDNUM) {
				it.m_byt_itemNum++;
				return;
			}
		}
		Item it = new Item();
		it.init(itemId);
		s_vec_pocket.addElement(it);
	}

	/** Takes one unit of itemId from the bag; a stack that runs out leaves it. An id not held is ignored. */
	public static void removeItem(short itemId) {
		for (int i = 0; i < s_vec_pocket.size(); i++) {
			Item it = (Item) s_vec_pocket.elementAt(i);
			if (it.m_s_ID == itemId) {
				if (--it.m_byt_itemNum <= 0) {
					s_vec_pocket.removeElementAt(i);
				}
				return;
			}
		}
	}

	public static boolean checkItem(Item it) {
		return s_vec_pocket.contains(it);
	}

	/** Puts the bag's stacks of types from..to into s_vec_curPocket */
	private static void pickItems(int from, int to) {
		s_vec_curPocket.removeAllElements();
		for (int i = 0; i < s_vec_pocket.size(); i++) {
			Item it = (Item) s_vec_pocket.elementAt(i);
			if (it.m_byt_type >= from && it.m_byt_type <= to) {
				s_vec_curPocket.addElement(it);
			}
		}
	}

	/** All equipment (slotPos -1), or the pieces that fit slot slotPos of role */
	public static void getEquip(int slotPos, LeadingActor role) {
		if (slotPos < 0) {
			pickItems(Item.GLAIVE, Item.TREASURE);
		} else {
			pickItems(role.usableEqp[slotPos], role.usableEqp[slotPos]);
		}
	}

	/** Consumables, types 10 to 14 and 19, the same on the map (0) and in a fight (1) */
	public static void getExpendable(int where) {
		pickItems(Item.MEDICATION, Item.HURT);
		for (int i = 0; i < s_vec_pocket.size(); i++) {
			Item it = (Item) s_vec_pocket.elementAt(i);
			if (it.m_byt_type == Item.RETREAT) {
				s_vec_curPocket.addElement(it);
			}
		}
	}

	public static void getMaterial() {
		pickItems(Item.PEARL, Item.PEARL);
	}

	public static void getMissionItem() {
		pickItems(Item.MISSIONITEM, Item.MISSIONITEM);
	}

	public static void getSkBook() {
		pickItems(Item.SKBOOK, Item.SKBOOK);
	}

	/** One fresh Item per id that shop sells, into s_vec_curPocket */
	public static void initStore(int shopIdx) {
		s_vec_curPocket = new Vector();
		for (int i = 0; i < GC.STORESELLITEM[shopIdx].length; i++) {
			Item it = new Item();
			it.init(GC.STORESELLITEM[shopIdx][i]);
			s_vec_curPocket.addElement(it);
		}
	}

	/** The rows of s_i_ui[25] (sMStore), at most five */
	public static void initSMStoreMenu() {
		sMStoreMenu = new Object[Math.min(5, s_i_ui[25].length)];
		for (int i = 0; i < sMStoreMenu.length; i++) {
			sMStoreMenu[i] = s_i_ui[25][i];
		}
	}

	/** Rows of role.sGInfo whose group is learnt by the role's level, or null when none */
	public static void setCanUseSk(LeadingActor role) {
		int n = 0;
		short[] rows = new short[role.sGInfo.length];
		for (int i = 0; i < role.sGInfo.length; i++) {
			if (role.sGInfo[i][0] >= 0 && role.sGInfo[i][1] <= role.m_byt_level) {
				rows[n++] = (short) i;
			}
		}
		skCanUse = null;
		if (n > 0) {
			skCanUse = new short[n];
			System.arraycopy(rows, 0, skCanUse, 0, n);
		}
	}

	/**
	 * Uses one unit of item on the targets (null: only spends it). Medicine (10, 11) gives back its
	 * hp and mp values in percent of the maximum to the living, a revive (13) raises the fallen
	 * with that much, an attack item (14) takes its hp value from each target (the fight counts the
	 * fallen), food (12) adds its stats to the bare attributes for one merit (advalue).
	 */
	public void useMedicine(Vector targets, Item item) {
		for (int i = 0; targets != null && i < targets.size(); i++) {
			GameCharacter c = (GameCharacter) targets.elementAt(i);
			switch (item.m_byt_type) {
			case Item.MEDICATION:
			case Item.EVERYMED:
				if (c.m_b_isAlive && c.hp > 0) {
					c.hp = Math.min(c.maxHp, c.hp + c.maxHp * item.m_i_hp / 100);
					c.mp = Math.min(c.maxMp, c.mp + c.maxMp * item.m_i_mp / 100);
				}
				break;
			case Item.RLMEDICATION:
				if (!c.m_b_isAlive || c.hp <= 0) {
					c.m_b_isAlive = true;
					c.hp = Math.max(1, c.maxHp * item.m_i_hp / 100);
				}
				break;
			case Item.HURT:
				c.hp = Math.max(0, c.hp - item.m_i_hp);
				break;
			case Item.SPEMEDICATION: {
				LeadingActor a = (LeadingActor) c;
				int[] add = { item.m_i_hp, item.m_i_mp, item.m_s_phyAttack, item.m_s_phyDefend,
						item.m_s_magAttack, item.m_s_magDefend, item.m_s_agility, item.m_s_luck };
				for (int k = 0; k < add.length; k++) {
					a.nudeAtt[k] += add[k];
				}
				LeadingActor.advalue--;
				a.updateAtt();
			}
				break;
			}
		}
		removeItem(item.m_s_ID);
	}

	/**
	 * A support skill on the map: the caster pays the group's MP, and each cure part of the group
	 * (formula 2) heals every living target as in a fight.
	 */
	public void useSkillInNormal(LeadingActor caster, Vector targets, short skillGroupId) {
		SkillGroup g = GC.SKILL_GROUP[skillGroupId];
		caster.mp -= g.m_s_costMp;
		for (int k = 0; k < g.m_byt_skillNum; k++) {
			if (g.sKInfo[k][2] != 2) {
				continue;
			}
			for (int i = 0; i < targets.size(); i++) {
				GameCharacter c = (GameCharacter) targets.elementAt(i);
				if (c.m_b_isAlive && c.hp > 0) {
					c.hp = Math.min(c.maxHp, c.hp + Formular.magicCure(c, g.sKInfo[k][1]));
				}
			}
		}
	}

	// ---- records: three slots, level -1 = empty ----
	public static byte s_byt_recordIndex = -1;
	public static long[] RECORD_TIME = new long[3];
	public static byte[] RECORD_LEVEL = { -1, -1, -1 };
	public static byte[][] RECORD_SPX = new byte[3][3];
	public static short[] RECORD_NPCFLOORID = new short[3];
	public static int[] RECORD_MONEY = new int[3];

	/** Opens the store GC.RMSNAME with its three slot records (ids 1 to 3), empty at first */
	private static RecordStore openRecords() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(GC.RMSNAME, true);
		while (rs.getNumRecords() < 3) {
			rs.addRecord(null, 0, 0);
		}
		return rs;
	}

	/**
	 * Reads the summary at the head of each slot: level, money, play time, the party's heads and
	 * the floor; level -1 for an empty slot.
	 */
	public static void loadRecordList() {
		try {
			RecordStore rs = openRecords();
			for (int i = 0; i < 3; i++) {
				byte[] data = rs.getRecord(i + 1);
				RECORD_LEVEL[i] = -1;
				RECORD_TIME[i] = 0;
				if (data == null) {
					continue;
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				RECORD_LEVEL[i] = in.readByte();
				RECORD_MONEY[i] = in.readInt();
				RECORD_TIME[i] = in.readLong();
				in.readFully(RECORD_SPX[i]);
				RECORD_NPCFLOORID[i] = in.readShort();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the game into slot: the summary that loadRecordList reads, then the place, the
	 * party, the bag and money, the missions, the NPC and floor tables, and the way back from the
	 * special scene (lastScLAInfo, lastScNPCInfo) that ioSpecScene(0) uses.
	 */
	public static void saveRecord(byte slot) {
		GameScene gs = s_View.m_pge_gameScene;
		GameScene.Scene sc = GameScene.s_currentScene;
		LeadingActor la = selfRole[s_s_controlID];
		int i, j;
		RECORD_LEVEL[slot] = la.m_byt_level;
		RECORD_MONEY[slot] = LeadingActor.money;
		RECORD_TIME[slot] = totalTime;
		for (i = 0; i < RECORD_SPX[slot].length; i++) {
			RECORD_SPX[slot][i] = (byte) (i < selfRoleCount ? selfRole[partner[i]].m_s_ID : -1);
		}
		RECORD_NPCFLOORID[slot] = sc.m_s_npcFloorID;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeByte(RECORD_LEVEL[slot]);
			out.writeInt(RECORD_MONEY[slot]);
			out.writeLong(RECORD_TIME[slot]);
			out.write(RECORD_SPX[slot]);
			out.writeShort(RECORD_NPCFLOORID[slot]);
			// place
			out.writeShort(sc.m_s_sceneID);
			out.writeShort(la.m_s_verIdx);
			out.writeShort(la.m_s_horIdx);
			out.writeFloat(la.m_f_posX);
			out.writeFloat(la.m_f_posY);
			out.writeByte(la.m_byt_direct);
			// party
			out.writeShort(s_s_controlID);
			out.writeByte(selfRoleCount);
			out.writeByte(fightRoleCount);
			for (i = 0; i < partner.length; i++) {
				out.writeShort(partner[i]);
			}
			out.writeByte(selfRole.length);
			for (i = 0; i < selfRole.length; i++) {
				LeadingActor r = selfRole[i];
				out.writeShort(r.m_s_ID);
				out.writeShort(r.m_s_nameImgIndex);
				out.writeShort(r.m_s_headImgIdx);
				out.writeShort(r.m_s_sSpxIndex);
				out.writeShort(r.m_s_fSpxIndex);
				out.writeShort(r.m_s_phySGID);
				out.writeBoolean(r.m_b_isCanEat);
				out.writeByte(r.m_byt_level);
				out.writeByte(r.advLvl);
				out.writeInt(r.m_i_curExp);
				out.writeInt(r.m_i_nextExp);
				out.writeInt(r.hp);
				out.writeInt(r.mp);
				out.writeBoolean(r.m_b_isAlive);
				out.writeBoolean(r.m_b_isInTeam);
				out.writeBoolean(r.m_b_isToFight);
				out.writeBoolean(r.m_b_isExist);
				for (j = 0; j < r.nudeAtt.length; j++) {
					out.writeInt(r.nudeAtt[j]);
				}
				out.write(r.usableEqp);
				for (j = 0; j < r.noneEqID.length; j++) {
					out.writeShort(r.noneEqID[j]);
				}
				// the suit piece (slot 5) follows from the other five
				for (j = 0; j < 5; j++) {
					out.writeShort(r.curEqID[j]);
				}
				out.writeByte(r.sGInfo.length);
				for (j = 0; j < r.sGInfo.length; j++) {
					out.writeShort(r.sGInfo[j][0]);
					out.writeShort(r.sGInfo[j][1]);
				}
			}
			// bag and purse
			out.writeShort(s_vec_pocket.size());
			for (i = 0; i < s_vec_pocket.size(); i++) {
				Item it = (Item) s_vec_pocket.elementAt(i);
				out.writeShort(it.m_s_ID);
				out.writeByte(it.m_byt_itemNum);
			}
			out.writeInt(LeadingActor.money);
			out.writeShort(LeadingActor.advalue);
			out.writeByte(LeadingActor.love);
			out.writeBoolean(LeadingActor.s_b_isFly);
			// missions
			out.writeShort(gs.missionArray.length);
			for (i = 0; i < gs.missionArray.length; i++) {
				out.writeByte(gs.missionArray[i].m_byt_flag);
			}
			out.writeShort(gs.openedMissionList.size());
			for (i = 0; i < gs.openedMissionList.size(); i++) {
				out.writeShort(((Integer) gs.openedMissionList.elementAt(i)).intValue());
			}
			out.writeShort(gs.mapItemVector.size());
			for (i = 0; i < gs.mapItemVector.size(); i++) {
				int[] gm = (int[]) gs.mapItemVector.elementAt(i);
				for (j = 0; j < gm.length; j++) {
					out.writeInt(gm[j]);
				}
			}
			out.writeInt(gs.m_i_mapItemVecIdx);
			out.writeByte(gs.m_byt_missionState);
			out.writeShort(gs.m_s_mHIdx);
			out.writeShort(GameScene.s_s_curMissionID);
			// NPC lists, flags and monsters
			out.writeShort(GameScene.s_arrayList.length);
			for (i = 0; i < GameScene.s_arrayList.length; i++) {
				ArrayList al = GameScene.s_arrayList[i];
				out.writeShort(al.index);
				out.writeShort(al.curIdx);
				out.writeShort(al.res.length);
				for (j = 0; j < al.res.length; j++) {
					for (int k = 0; k < 5; k++) {
						out.writeShort(al.res[j][k]);
					}
				}
			}
			for (i = 0; i < GameScene.s_validAL.length; i++) {
				out.writeInt(GameScene.s_validAL[i]);
			}
			for (i = 0; i < GameNPC.NPC_EXIST.length; i++) {
				out.writeBoolean(GameNPC.NPC_EXIST[i]);
				out.writeBoolean(GameNPC.NPC_TOUCH[i]);
				out.writeByte(GameNPC.NPC_MONNUM[i]);
				for (j = 0; j < GameNPC.NPC_MONID[i].length; j++) {
					out.writeShort(GameNPC.NPC_MONID[i][j]);
				}
			}
			// floors and switches
			for (i = 0; i < GC.SIFS.length; i++) {
				out.write(GC.SIFS[i]);
			}
			for (i = 0; i < GC.UIONOFF.length; i++) {
				out.writeBoolean(GC.UIONOFF[i]);
			}
			// the way back from the special scene
			for (i = 0; i < gs.lastScLAInfo.length; i++) {
				out.writeShort(gs.lastScLAInfo[i]);
			}
			out.writeShort(gs.lastScNPCInfo == null ? -1 : gs.lastScNPCInfo.length);
			for (i = 0; gs.lastScNPCInfo != null && i < gs.lastScNPCInfo.length; i++) {
				out.writeFloat(gs.lastScNPCInfo[i][0]);
				out.writeFloat(gs.lastScNPCInfo[i][1]);
			}
			out.close();
			byte[] data = bos.toByteArray();
			RecordStore rs = openRecords();
			rs.setRecord(slot + 1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts back the game saveRecord wrote into slot, as GamePage.initInNew and changeScene set up
	 * a new one; the caller then switches to the scene.
	 */
	public static void loadRecord(byte slot) {
		GameScene gs = s_View.m_pge_gameScene;
		int i, j;
		try {
			RecordStore rs = openRecords();
			byte[] data = rs.getRecord(slot + 1);
			rs.closeRecordStore();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			in.readByte();
			in.readInt();
			totalTime = in.readLong();
			in.skipBytes(RECORD_SPX[slot].length);
			short floorID = in.readShort();
			short sceneID = in.readShort();
			short verIdx = in.readShort();
			short horIdx = in.readShort();
			float posX = in.readFloat();
			float posY = in.readFloat();
			byte direct = in.readByte();
			s_s_controlID = in.readShort();
			selfRoleCount = in.readByte();
			fightRoleCount = in.readByte();
			for (i = 0; i < partner.length; i++) {
				partner[i] = in.readShort();
			}
			int n = in.readByte();
			for (i = 0; i < n; i++) {
				LeadingActor r = selfRole[i] = new LeadingActor();
				r.m_s_ID = in.readShort();
				r.m_s_nameImgIndex = in.readShort();
				r.m_s_headImgIdx = in.readShort();
				r.m_s_sSpxIndex = in.readShort();
				r.m_s_fSpxIndex = in.readShort();
				r.m_s_phySGID = in.readShort();
				r.m_b_isCanEat = in.readBoolean();
				r.m_byt_level = in.readByte();
				r.advLvl = in.readByte();
				r.m_i_curExp = in.readInt();
				r.m_i_nextExp = in.readInt();
				int hp = in.readInt();
				int mp = in.readInt();
				r.m_b_isAlive = in.readBoolean();
				r.m_b_isInTeam = in.readBoolean();
				r.m_b_isToFight = in.readBoolean();
				r.m_b_isExist = in.readBoolean();
				for (j = 0; j < r.nudeAtt.length; j++) {
					r.nudeAtt[j] = in.readInt();
				}
				in.readFully(r.usableEqp);
				for (j = 0; j < r.noneEqID.length; j++) {
					r.noneEqID[j] = in.readShort();
				}
				for (j = 0; j < 5; j++) {
					r.curEqID[j] = in.readShort();
					r.curEqp[j] = new Item();
					r.curEqp[j].init(r.curEqID[j]);
				}
				r.sGInfo = new short[in.readByte()][2];
				for (j = 0; j < r.sGInfo.length; j++) {
					r.sGInfo[j][0] = in.readShort();
					r.sGInfo[j][1] = in.readShort();
				}
				r.checkSuit();
				r.updateAtt();
				r.hp = hp;
				r.mp = mp;
			}
			s_vec_pocket.removeAllElements();
			s_vec_curPocket.removeAllElements();
			n = in.readShort();
			for (i = 0; i < n; i++) {
				Item it = new Item();
				it.init(in.readShort());
				it.m_byt_itemNum = in.readByte();
				s_vec_pocket.addElement(it);
			}
			LeadingActor.money = in.readInt();
			LeadingActor.advalue = in.readShort();
			LeadingActor.love = in.readByte();
			LeadingActor.s_b_isFly = in.readBoolean();
			n = in.readShort();
			for (i = 0; i < n; i++) {
				gs.missionArray[i].m_byt_flag = in.readByte();
			}
			gs.openedMissionList.removeAllElements();
			n = in.readShort();
			for (i = 0; i < n; i++) {
				gs.openedMissionList.addElement(new Integer(in.readShort()));
			}
			gs.mapItemVector.removeAllElements();
			n = in.readShort();
			for (i = 0; i < n; i++) {
				int[] gm = new int[6];
				for (j = 0; j < gm.length; j++) {
					gm[j] = in.readInt();
				}
				gs.mapItemVector.addElement(gm);
			}
			gs.m_i_mapItemVecIdx = in.readInt();
			gs.m_byt_missionState = in.readByte();
			gs.m_s_mHIdx = in.readShort();
			GameScene.s_s_curMissionID = in.readShort();
			n = in.readShort();
			for (i = 0; i < n; i++) {
				ArrayList al = GameScene.s_arrayList[i] = new ArrayList();
				al.index = in.readShort();
				al.curIdx = in.readShort();
				al.res = new short[in.readShort()][5];
				for (j = 0; j < al.res.length; j++) {
					for (int k = 0; k < 5; k++) {
						al.res[j][k] = in.readShort();
					}
				}
			}
			for (i = 0; i < GameScene.s_validAL.length; i++) {
				GameScene.s_validAL[i] = in.readInt();
			}
			for (i = 0; i < GameNPC.NPC_EXIST.length; i++) {
				GameNPC.NPC_EXIST[i] = in.readBoolean();
				GameNPC.NPC_TOUCH[i] = in.readBoolean();
				GameNPC.NPC_MONNUM[i] = in.readByte();
				for (j = 0; j < GameNPC.NPC_MONID[i].length; j++) {
					GameNPC.NPC_MONID[i][j] = in.readShort();
				}
			}
			for (i = 0; i < GC.SIFS.length; i++) {
				in.readFully(GC.SIFS[i]);
			}
			for (i = 0; i < GC.UIONOFF.length; i++) {
				GC.UIONOFF[i] = in.readBoolean();
			}
			for (i = 0; i < gs.lastScLAInfo.length; i++) {
				gs.lastScLAInfo[i] = in.readShort();
			}
			n = in.readShort();
			gs.lastScNPCInfo = n < 0 ? null : new float[n][2];
			for (i = 0; i < n; i++) {
				gs.lastScNPCInfo[i][0] = in.readFloat();
				gs.lastScNPCInfo[i][1] = in.readFloat();
			}
			// the saved map, then the party on it
			gs.initData();
			gs.changeScene(sceneID, floorID);
			for (i = 0; i < selfRoleCount; i++) {
				selfRole[partner[i]].setPos(verIdx, horIdx, posX, posY, direct);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- sound ----
	public static boolean music;
	/** Track and loop count last started, kept when stopped so showNotify can resume */
	public static int currentPlayingPlayerID = -1;
	public static int currentPlayingLoop;
	/** Track the game last chose; -1 matches none */
	public static int curMusicIndex = -1;
	/** Player of the current track, null when stopped */
	static Player s_player;

	/** Plays /m/<trackId>.mid, loop -1 forever; nothing while music is off */
	public void playGamePlayerArray(int trackId, int loop) {
		if (!music) {
			return;
		}
		stopGamePlayerArray();
		currentPlayingPlayerID = trackId;
		currentPlayingLoop = loop;
		try {
			InputStream is = getClass().getResourceAsStream("/m/" + trackId + ".mid");
			s_player = Manager.createPlayer(is, "audio/midi");
			s_player.realize();
			s_player.prefetch();
			s_player.setLoopCount(loop);
			s_player.start();
		} catch (Exception e) {
			s_player = null;
		}
	}

	public void stopGamePlayerArray() {
		if (s_player != null) {
			try {
				s_player.stop();
				s_player.close();
			} catch (Exception e) {
			}
			s_player = null;
		}
	}

	/** Track of a floor: column 2 of its nF row */
	public int getCurMusicIndex(short npcFloorId) {
		return GC.SIFS[npcFloorId][2];
	}

	// ---- dialogs and tips ----
	public Dialog m_dialog = new Dialog();
	public int[] dlgARGB;
	/** Index into the tip strings s_i_ui[7] */
	public int m_i_tipIdx;

	/** Dialog dialogIdx of binFile into d, at its first section and sentence */
	public void getDialog(Dialog d, short dialogIdx, String binFile) {
		Object[] dlg = readDialog(dialogIdx, binFile);
		d.option = (short[][]) dlg[0];
		d.content = (Vector[][]) dlg[1];
		d.m_s_sectIdx = 0;
		d.m_s_sentIdx = 0;
	}

	/** A tutorial's steps: one section of dialogIdx per step */
	public void getDialog(Teacher t, short dialogIdx, String binFile) {
		Object[] dlg = readDialog(dialogIdx, binFile);
		t.option = (short[][]) dlg[0];
		t.content = (Vector[][]) dlg[1];
	}

	/**
	 * /bin/dialog<N>.bin: short dialog count, then each dialog in turn: short section count, and
	 * per section 4 option shorts {speaker kind (0 hero, 1 NPC of the map, -1 none), speaker id,
	 * head (sprite 301 + head, 0 none), name row of s_i_ui[8]}, a short sentence count and the
	 * sentences as string-table rows (short n, n colour ints, UTF). Returns {option, content}.
	 */
	private Object[] readDialog(short dialogIdx, String binFile) {
		short[][] option = null;
		Vector[][] content = null;
		try {
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(binFile));
			dis.readShort();
			// earlier dialogs are read and dropped
			for (int d = 0; d <= dialogIdx; d++) {
				option = new short[dis.readShort()][4];
				content = new Vector[option.length][];
				for (int i = 0; i < option.length; i++) {
					for (int j = 0; j < option[i].length; j++) {
						option[i][j] = dis.readShort();
					}
					content[i] = new Vector[dis.readShort()];
					for (int j = 0; j < content[i].length; j++) {
						int[] c = new int[dis.readShort()];
						for (int k = 0; k < c.length; k++) {
							c[k] = dis.readInt();
						}
						content[i][j] = new Vector();
						content[i][j].addElement(c);
						content[i][j].addElement(dis.readUTF());
					}
				}
			}
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Object[] { option, content };
	}

	/** Swaps the speaker's head sprite; ids up to GC.DLGHEADOFFSET (head 0) mean no head */
	public void loadDialogHead(short spriteId) {
		SpriteX.sprite.deleteResource(m_dialog.m_s_dialogHeadIdx);
		m_dialog.m_s_dialogHeadIdx = -1;
		if (spriteId > GC.DLGHEADOFFSET) {
			SpriteX.sprite.createSpriteData("/s/" + spriteId + ".otr", spriteId);
			m_dialog.m_s_dialogHeadIdx = spriteId;
		}
	}

	/**
	 * Moves the speech bubble (sprite 399 action 1) to the speaker of the current section: a hero
	 * by index or an NPC of the current map by id.
	 */
	public void loadDlgBubbleInfo() {
		if (m_dialog.m_dlgBubbleRole != null) {
			m_dialog.m_dlgBubbleRole.m_byt_bubbleBrowID = -1;
			m_dialog.m_dlgBubbleRole.bbFrameIndex = 0;
		}
		m_dialog.m_dlgBubbleRole = null;
		short[] op = m_dialog.option[m_dialog.m_s_sectIdx];
		if (op[0] == 0) {
			m_dialog.m_dlgBubbleRole = selfRole[op[1]];
		} else if (op[0] == 1) {
			GameNPC[] npc = GameScene.s_currentScene.m_map.npc;
			for (int i = 0; i < npc.length; i++) {
				if (npc[i].m_s_ID == op[1]) {
					m_dialog.m_dlgBubbleRole = npc[i];
				}
			}
		}
		if (m_dialog.m_dlgBubbleRole != null) {
			m_dialog.m_dlgBubbleRole.m_byt_bubbleBrowID = 1;
			m_dialog.m_dlgBubbleRole.bbFrameIndex = 0;
		}
	}

	// ---- resources ----
	/** Loads /<prefix>/<index>.png into images[index]; a loaded slot is kept */
	public static void loadResArray(Image[] images, int[] idx, String prefix) {
		for (int i = 0; i < idx.length; i++) {
			if (images[idx[i]] == null) {
				images[idx[i]] = Tool.createImage("/" + prefix + "/" + idx[i] + ".png");
			}
		}
	}

	public static void releaseResArray(Image[] images, int[] idx) {
		for (int i = 0; i < idx.length; i++) {
			images[idx[i]] = null;
		}
	}

	// ---- timers and background animation ----
	public int m_i_FrameTimer;
	/** Screen effect countdown; -1 = not started */
	public int m_i_SECount = -1;
	public byte pFS_f;
	public byte pFS_s1;
	public int[] m_i_bFC = new int[3];
	public int m_i_bHTimer;
	public byte m_byt_bGResType;
	public short m_s_bGResIdx;
	public int m_i_bgActIdx;
	public int m_i_bgFrameIdx;
	public short m_s_holdTime;
	/** Virtual stick on */
	public static boolean virtualStick;
	/** x offsets of the bobbing arrow */
	public static int[] moveOffset = { 0, 1, 2, 1 };
	// falling paper strips and fireflies: {x, y, speed or dx, dy}
	private int[][] streamer;
	private int[][] firebug;
	// wind streaks and leaves: {x, y, speed}; frame of the sunshine sprite
	private int[][] wind;
	private int[][] leaf;
	private int sunFrame;

	// ---- drawing ----
	/** Box 262 wide, centred, with rows of GameStr lines in font 1, each centred */
	private void drawTipBox(Vector[] rows, int h) {
		int x = (GC.SCR_W - 262) / 2;
		int y = (GC.SCR_H - h) / 2;
		Tool.drawNormalFrame(s_gph, 0, s_img_com[2], s_img_com[13], x, y, 262, h, 0x633e21,
				0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
		for (int i = 0; i < rows.length; i++) {
			Tool.s_sFont.drawGStr(rows[i], GC.SCR_W / 2, y + 12 + GC.FTS[1][3] + i
					* GC.FTS[1][2], 1, 2, 1, 0x71381c, 0xffffff, null, -1, true);
		}
	}

	/**
	 * One tip sentence, wrapped to the box; in the scene's overwrite and load questions (71, 75)
	 * the box of drawExit with its yes (0) and no (1) buttons, where their handlers look.
	 */
	public void drawTipWith1D(Vector text) {
		if (sType == 0 && (fState == GameScene.SCENE_SAVEBESTROW || fState == GameScene.SCENE_LOADCONFIRM)) {
			drawExit(text, button[0][fState][0]);
			return;
		}
		if (sType == 0 && fState == GameScene.SCENE_INLAYCONFIRM) {
			// the inlay question: inlay (0) at the left, cancel (1) at the right
			int h = 2 * GC.FTS[1][2] + 80;
			drawTipBox(new Vector[] { text }, h);
			drawYON((GC.SCR_W - 262) / 2 + 14, (GC.SCR_H + h) / 2 - 42, 0, button[0][18][0][0][0],
					true);
			drawYON((GC.SCR_W + 262) / 2 - 68, (GC.SCR_H + h) / 2 - 42, 2, button[0][18][0][1][0],
					true);
			return;
		}
		Vector[] rows = Tool.s_sFont.format(text, 1, 262 - 28);
		drawTipBox(rows, rows.length * GC.FTS[1][2] + 24);
	}

	/** Brown panel of the tips */
	private void drawPanel(int x, int y, int w, int h) {
		Tool.drawNormalFrame(s_gph, 0, s_img_com[2], s_img_com[13], x, y, w, h, 0x633e21,
				0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
	}

	/** A plain line in the form of the string tables: {colour tags, text} */
	private static Vector line(String text) {
		Vector v = new Vector();
		v.addElement(new int[0]);
		v.addElement(text);
		return v;
	}

	private static String text(Vector line) {
		return (String) line.elementAt(1);
	}

	/** Outlined line of font 1, white on brown; anchor 2 centres it on x */
	private void drawLine(String text, int x, int y, int anchor) {
		Tool.s_sFont.drawGStr(line(text), x, y, 1, anchor, 1, 0x71381c, 0xffffff, null, -1, true);
	}

	/** All sentences of a tutorial step, wrapped to the box, over any page */
	public void drawTipWith2D(Vector[] texts) {
		Vector all = new Vector();
		for (int i = 0; i < texts.length; i++) {
			Vector[] r = Tool.s_sFont.format(texts[i], 1, 262 - 28);
			for (int j = 0; j < r.length; j++) {
				all.addElement(r[j]);
			}
		}
		Vector[] rows = new Vector[all.size()];
		all.copyInto(rows);
		drawTipBox(rows, rows.length * GC.FTS[1][2] + 24);
	}

	/**
	 * Button of s_img_com[40], one 54x37 cell per type (0 yes, 1 back, 2 no), lower row when
	 * pressed.
	 */
	public void drawYON(int x, int y, int type, boolean pressed, boolean flag) {
		Image img = s_img_com[40];
		int w = img.getWidth() / 3;
		int h = img.getHeight() / 2;
		Tool.drawImg(s_gph, img, x, y, w, h, type * w, pressed ? h : 0);
	}

	/**
	 * Yes/no box: text, then button 0 (yes) at the left and 1 (no) at the right, where
	 * GamePage.exitPPressed and GameScene's toPage handler look for them.
	 */
	public void drawExit(Vector text, boolean[][] buttons) {
		int h = GC.FTS[1][2] + 60;
		drawTipBox(new Vector[] { text }, h);
		drawYON((GC.SCR_W - 262) / 2 + 14, (GC.SCR_H + h) / 2 - 42, 0, buttons[0][0], true);
		drawYON((GC.SCR_W + 262) / 2 - 68, (GC.SCR_H + h) / 2 - 42, 2, buttons[1][0], true);
	}

	/** Money of kind type (s_i_ui[15]) and its value */
	public void drawMOA(int x, int y, int type, int value) {
		drawLine(text(s_i_ui[15][type]) + " " + value, x, y, 0);
	}

	/**
	 * Shop panel 312x198 like GameFight.drawFightItem: the grid of s_vec_curPocket, the price of
	 * the chosen item, money, and the back button while active.
	 */
	public void drawBuy(int x, int y, boolean[][][] buttons, boolean isActive) {
		Tool.drawNormalFrame(s_gph, 1, s_img_com[43], s_img_com[44], x, y, 312, 198, -1, -1, -1,
				-1, -1);
		Tool.drawRoundRect(s_gph, 0x593f2c, x + 3, y + 14, 276, 170, 8, 8);
		Tool.drawNormalFrame(s_gph, 0, null, null, x + 96, y - 14, 120, 26, 0x145d64, 0x593f2c,
				0x593f2c, 0x593f2c, 0xa58252);
		Tool.drawImg(s_gph, s_img_com[46], x + 120, y - 11, 72, 20, 0, 240);
		drawShaft(x + 283, y + 14, 26, 170, Tool.maxNumY, Tool.oneScreenNumY, mSId,
				s_img_com[12], new boolean[] { buttons[0][1][0], buttons[0][2][0] });
		drawGGForIt(x + 3, y + 14, mId_y, mId_x, mSId, buttons[1], s_vec_curPocket, 1, true, false);
		drawMOA(x + 18, y + 166, 0, LeadingActor.money);
		if (curItem != null && mId_y >= 0) {
			drawLine(text(s_i_ui[24][22]) + " " + curItem.m_s_buyCost, x + 195, y + 166, 0);
		}
		if (isActive) {
			drawYON(GC.SCR_W - 85, 0, 1, buttons[0][0][0], true);
		}
	}

	/**
	 * Quantity box of a purchase (0) or sale (1) of curItem: minus (button 1) and plus (0) arrows
	 * round the count, the total and the money, then confirm (2) at the left and cancel (3) at the
	 * right.
	 */
	public void drawBSConfirm(int x, int y, int w, int h, int buyOrSell, boolean[][] buttons) {
		int lh = GC.FTS[1][2];
		popup(x, y, w, h);
		text(s_i_ui[24][buyOrSell == 0 ? 4 : 5], x + 14, y + 10, 0xfffed2);
		text(s_i_ui[5][curItem.m_s_ID], x + w - 14, y + 10, 0xffc501, 1);
		Image arrow = s_img_com[52];
		int ay = y + 20 + lh + (lh - 14) / 2;
		s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		s_gph.drawRegion(arrow, 0, buttons[1][0] ? 14 : 0, 8, 14, 2, x + 36, ay, 0);
		s_gph.drawRegion(arrow, 0, buttons[0][0] ? 14 : 0, 8, 14, 0, x + 98, ay, 0);
		Tool.drawStr(s_gph, String.valueOf(s_byt_bStotalNum), 0xffffff, 1, x + 71, y + 20 + lh, 1);
		text(s_i_ui[24][24], x + 14, y + 22 + 2 * lh, 0xfffed2);
		Tool.drawStr(s_gph, String.valueOf(s_i_bStotalCost), 0xffffff, 1, x + w - 50, y + 22 + 2 * lh, 0);
		drawMOA(x + 14, y + 24 + 3 * lh, 0, LeadingActor.money);
		drawYON(x + 14, y + h - 42, 0, buttons[2][0], true);
		drawYON(x + w - 68, y + h - 42, 2, buttons[3][0], true);
	}

	/**
	 * The dialog strip at the bottom (dlgARGB), the speaker's head standing on it (heroes at the
	 * left, others at the right) with the name plate s_img_com[34], the typed part of the
	 * sentence Tool.result[0], the blinking arrow s_img_com[53] once it is all shown, and the skip
	 * button s_img_com[18] when canSkip.
	 */
	public void drawDialog(boolean canSkip) {
		int h = (GC.FTS[1][2] << 1) + 28;
		int y = GC.SCR_H - h;
		s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		s_gph.drawRGB(dlgARGB, 0, GC.SCR_W, 0, y, GC.SCR_W, h, true);
		short[] op = m_dialog.option[m_dialog.m_s_sectIdx];
		boolean left = op[0] == 0;
		if (m_dialog.m_s_dialogHeadIdx >= 0) {
			SpriteX.sprite.drawSpriteX(left ? 8 : GC.SCR_W - 80, y, m_dialog.m_s_dialogHeadIdx,
					0, 0, false);
		}
		if (op[3] >= 0) {
			int nx = left ? 84 : GC.SCR_W - 180;
			Tool.drawImg(s_gph, s_img_com[34], nx, y - 22, 96, 22, 0, 0);
			Tool.s_sFont.drawGStr(s_i_ui[8][op[3]], nx + 48, y - 22 + (22 - GC.FTS[1][1]) / 2,
					1, 2, 0, 0x000000, 0xffffff, null, -1, true);
		}
		Tool.drawStrs(32, y + 14, GC.SCR_W - 64, GC.FTS[1][2] << 1, 0, 1, 0, 0, 0x000000,
				0xffffff, null, Tool.factNum[0][1], true);
		if (Tool.factNum[0][1] == Tool.factNum[0][0] && s_View.FPSTimer % 10 < 6) {
			Tool.drawImg(s_gph, s_img_com[53], GC.SCR_W - 24, GC.SCR_H - 14, 12, 8, 0, 0);
		}
		if (canSkip) {
			Tool.drawImg(s_gph, s_img_com[18], GC.SCR_W - 100, 8, 92, 22, 0, 0);
		}
	}

	/** Eight fireflies of s_img_com[9] wander over the screen and blink */
	public void drawFirebug() {
		Image img = s_img_com[9];
		if (firebug == null) {
			firebug = new int[8][4];
			for (int i = 0; i < firebug.length; i++) {
				firebug[i][0] = Tool.getIRandom(0, GC.SCR_W);
				firebug[i][1] = Tool.getIRandom(0, GC.SCR_H);
			}
		}
		s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		for (int i = 0; i < firebug.length; i++) {
			int[] f = firebug[i];
			// a new heading every 16 frames, each firefly at its own time
			if ((s_View.FPSTimer + i * 2) % 16 == 0) {
				f[2] = Tool.getIRandom(-1, 1);
				f[3] = Tool.getIRandom(-1, 1);
			}
			f[0] = (f[0] + f[2] + GC.SCR_W) % GC.SCR_W;
			f[1] = (f[1] + f[3] + GC.SCR_H) % GC.SCR_H;
			// lit 14 frames of every 20
			if ((s_View.FPSTimer + i * 5) % 20 < 14) {
				s_gph.drawImage(img, f[0], f[1], 0);
			}
		}
	}

	/** Portrait over the info panel: the role's fight sprite standing, facing the middle */
	public void drawHeadImg(int x, int y, GameCharacter who, int type) {
		SpriteX.sprite.drawSpriteX(x + 36, y + 96, who.m_s_fSpxIndex, 0, 0, who.characterType == GameCharacter.CHARACTER_ID_LA);
	}

	/** Name of a hero (s_i_ui[0]) or a monster (s_i_ui[1]) */
	public void drawName(int x, int y, int fId, int anchor, int type, int colorBg, int color,
			GameCharacter who) {
		Tool.s_sFont.drawGStr(s_i_ui[who.characterType == GameCharacter.CHARACTER_ID_LA ? 0 : 1][who.m_s_nameImgIndex], x, y,
				fId, anchor, type, colorBg, color, null, -1, true);
	}

	/**
	 * Scroll bar: the arrow picture turned up at the top and down at the bottom (27x26 each, lit
	 * while pressed), between them a thumb for firstRow of maxNumY rows.
	 */
	public void drawShaft(int x, int y, int w, int h, int maxNumY, int oneScreenNumY,
			int firstRow, Image arrows, boolean[] arrowPressed) {
		int len = h - 60;
		Tool.drawRect(s_gph, 0x2e1f14, x + w / 2 - 3, y + 30, 6, len, 0);
		if (maxNumY > oneScreenNumY) {
			int t = Math.max(8, len * oneScreenNumY / maxNumY);
			Tool.drawRect(s_gph, 0xd4b386, x + w / 2 - 3, y + 30 + (len - t) * firstRow
					/ (maxNumY - oneScreenNumY), 6, t, 0);
		}
		for (int i = 0; i < 2; i++) {
			int ay = i == 0 ? y + 4 : y + h - 27;
			if (arrowPressed[i]) {
				Tool.drawRoundRect(s_gph, 0xf2a541, x, ay, 27, 26, 8, 8);
			}
			s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
			s_gph.drawRegion(arrows, 0, 0, arrows.getWidth(), arrows.getHeight(), i == 0 ? 6 : 5,
					x, ay, 0);
		}
	}

	/**
	 * Learnt skill groups from row firstRow: icon (s_img_com[11], 24 px per group), name and MP
	 * cost; a row lit while pressed or chosen.
	 */
	public void drawOGForSk(int x, int y, int firstRow, boolean[][] rows, short[][] sGInfo,
			short[] skCanUse, int fId) {
		int rh = Math.max(29, GC.FTS[1][2] + 4);
		for (int i = firstRow; i < Math.min(skCanUse.length, firstRow + Tool.oneScreenNumY); i++) {
			int ry = y + Tool.opOffsetY + (i - firstRow) * rh;
			SkillGroup sg = GC.SKILL_GROUP[sGInfo[skCanUse[i]][0]];
			if (rows[i][0] || rows[i][1]) {
				Tool.drawRoundRect(s_gph, 0x8d6a3e, x + 2, ry + 1, 200, rh - 2, 8, 8);
			}
			Tool.drawImg(s_gph, s_img_com[11], x + 6, ry + (rh - 24) / 2, 24, 24,
					sg.m_byt_skillImgIdx * 24 % s_img_com[11].getWidth(), 0);
			int ty = ry + (rh - GC.FTS[fId][1]) / 2;
			Tool.s_sFont.drawGStr(s_i_ui[2][sGInfo[skCanUse[i]][0]], x + 36, ty, fId, 0, 1,
					0x2e1f14, 0xfffed2, null, -1, true);
			Tool.s_sFont.drawGStr(line(text(s_i_ui[24][14]) + " " + sg.m_s_costMp), x + 150, ty,
					fId, 0, 1, 0x2e1f14, 0x9fd3ff, null, -1, true);
		}
	}

	/**
	 * Grid of items from row firstRow, cells of GC.GAREA (s_img_com[10], lower half lit), icons
	 * of s_img_com[32] (28 px per icon index); counts when showNum; the chosen item's text
	 * (Tool.roller[0]) at the foot when showText.
	 */
	public void drawGGForIt(int x, int y, int selRow, int selCol, int firstRow,
			boolean[][] cells, Vector items, int fId, boolean showText, boolean showNum) {
		for (int r = 0; r < Tool.oneScreenNumY; r++) {
			for (int c = 0; c < Tool.oneScreenNumX; c++) {
				int k = (firstRow + r) * Tool.oneScreenNumX + c;
				int cx = x + Tool.opOffsetX + c * GC.GAREA[0];
				int cy = y + Tool.opOffsetY + r * GC.GAREA[1];
				boolean lit = k < cells.length && (cells[k][0] || cells[k][1]);
				Tool.drawImg(s_gph, s_img_com[10], cx, cy, GC.GAREA[0], GC.GAREA[1], 0,
						lit ? GC.GAREA[1] : 0);
				if (k < items.size()) {
					Item it = (Item) items.elementAt(k);
					Tool.drawImg(s_gph, s_img_com[32], cx + 5, cy + 4, 28, 28,
							it.m_byt_itemImgIndex * 28 % s_img_com[32].getWidth(), 0);
					if (showNum) {
						Tool.drawNumStringR2L(s_gph, it.m_byt_itemNum, cx + GC.GAREA[0] - 3
								- Tool.getDigitCount(it.m_byt_itemNum) * 8, cy + GC.GAREA[1] - 12, 0,
								s_img_com[19]);
					}
				}
			}
		}
		if (showText && curItem != null && selRow >= 0
				&& selRow * Tool.oneScreenNumX + selCol < items.size()) {
			int w = GC.FTS[1][0] * 7;
			int[] clip = { x + 96, y + 150, w, GC.FTS[1][2] + 4 };
			Tool.s_sFont.drawGStr(s_i_ui[6][curItem.m_s_ID], x + 96 + Tool.roller[0][0], y + 152,
					fId, 0, 1, 0x2e1f14, 0xfffed2, clip, -1, true);
		}
	}

	/**
	 * Level-up panel of who, just levelled: the new level, then the growth of each attribute
	 * (GC.ATTUP), one more every 3 frames of the fight's m_i_fLUMCount; below, in a second box
	 * of height h2, the skill group learnt (lvlUpSkID) once the rows are all in.
	 */
	public void drawLevelUpMenu(int x, int y, int w, int h, int h2, LeadingActor who) {
		GameFight f = s_View.m_pge_gameFight;
		int lh = GC.FTS[1][2];
		drawPanel(x, y, w, h);
		drawLine(text(s_i_ui[24][36]) + "  " + text(s_i_ui[24][12]) + " " + who.m_byt_level,
				x + w / 2, y + 8, 2);
		for (int i = 0; i < 8 && i * 3 < f.m_i_fLUMCount; i++) {
			Tool.s_sFont.drawGStr(line(text(s_i_ui[9][i]) + " +" + GC.ATTUP[who.m_s_ID][i]), x + 10
					+ (i % 2) * (w - 20) / 2, y + 14 + lh + (i / 2) * ((h - lh - 22) / 4), 1, 0, 1,
					0x2e1f14, 0xfffed2, null, -1, true);
		}
		if (f.lvlUpSkID >= 0 && f.m_i_fLUMCount >= 24) {
			drawPanel(x, y + h + 3, w, h2);
			drawLine(text(s_i_ui[24][37]) + " " + text(s_i_ui[2][f.lvlUpSkID]), x + w / 2, y + h
					+ 9, 2);
		}
	}

	/**
	 * Spoils: money and experience won, the fighting heroes with their levels, the money now
	 * held; below, in a box listH high, the drops (GameFight.dropItems), two a row.
	 */
	public void drawResultMenu(int x, int y, int w, int h, int listH, LeadingActor[] roles) {
		int lh = GC.FTS[1][2];
		drawPanel(x, y, w, h);
		drawLine(text(s_i_ui[15][0]) + " +" + Monster.s_dropMoneyTotal, x + 14, y + 14, 0);
		drawLine(text(s_i_ui[24][15]) + " +" + Monster.s_dropExpTotal, x + w / 2, y + 14, 0);
		int k = 0;
		for (int i = 0; i < roles.length; i++) {
			if (roles[i] != null && roles[i].m_b_isToFight) {
				drawLine(text(s_i_ui[0][roles[i].m_s_nameImgIndex]) + " " + text(s_i_ui[24][12])
						+ " " + roles[i].m_byt_level, x + 14 + (k % 2) * (w / 2 - 7), y + 14 + lh
						* (1 + k / 2), 0);
				k++;
			}
		}
		drawMOA(x + 14, y + 14 + lh * 3, 0, LeadingActor.money);
		Item[] drops = GameFight.dropItems;
		if (listH > 0 && drops != null) {
			drawPanel(x, y + h + 3, w, listH);
			drawLine(text(s_i_ui[24][38]), x + w / 2, y + h + 11, 2);
			for (int i = 0; i < drops.length; i++) {
				drawLine(text(s_i_ui[5][drops[i].m_s_ID]) + " x" + drops[i].m_byt_dropNum, x + 14
						+ (i % 2) * (w / 2 - 7), y + h + 11 + lh * (1 + i / 2), 0);
			}
		}
	}

	/**
	 * Six strips of s_img_page[4] fall over the title backdrop, swaying and turning over every
	 * 16 px, and start again above the screen.
	 */
	public void drawPaperStreamer() {
		Image img = s_img_page[4];
		if (streamer == null) {
			streamer = new int[6][3];
			for (int i = 0; i < streamer.length; i++) {
				streamer[i][0] = Tool.getIRandom(0, GC.SCR_W - img.getWidth());
				streamer[i][1] = Tool.getIRandom(-GC.SCR_H, GC.SCR_H);
				streamer[i][2] = Tool.getIRandom(1, 2);
			}
		}
		s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		for (int i = 0; i < streamer.length; i++) {
			int[] s = streamer[i];
			s[1] += s[2];
			if (s[1] > GC.SCR_H) {
				s[0] = Tool.getIRandom(0, GC.SCR_W - img.getWidth());
				s[1] = -img.getHeight();
			}
			// sways 8 px to and fro once every 32 frames
			int sway = Math.abs((s_View.FPSTimer + i * 8) % 32 - 16) / 2;
			s_gph.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
					(s[1] >> 4) % 2 == 0 ? 0 : 2, s[0] + sway, s[1], 0);
		}
	}

	/**
	 * Top bar of the map: the buttons of s_img_com[1] (one 42x51 cell each, pressed row below)
	 * where GameScene.normalPPressed looks for them (0, 1, 2 at the left, 3, 4, 5 at the right),
	 * the map name on s_img_com[39] between them; all slide up out of sight as
	 * hotkeyTimer goes from 0 to 100. Fly stays lit while flying. With the stick on: its ring
	 * s_img_com[3], its knob s_img_com[15], and the talk button s_img_com[16] next to an NPC.
	 */
	public void drawNormalKey(int hotkeyTimer, boolean[][] buttons) {
		int y = 3 - hotkeyTimer * 60 / 100;
		int[] x = { 3, 48, 93, GC.SCR_W - 135, GC.SCR_W - 90, GC.SCR_W - 45 };
		for (int i = 0; i < x.length; i++) {
			if (x[i] >= 0) {
				boolean lit = buttons[i][0] || (i == 4 && LeadingActor.s_b_isFly);
				Tool.drawImg(s_gph, s_img_com[1], x[i], y, 42, 51, i * 42, lit ? 51 : 0);
			}
		}
		Tool.drawImg(s_gph, s_img_com[39], (GC.SCR_W - 233) / 2, y + 5, 233, 40, 0, 0);
		Tool.s_sFont.drawGStr(s_i_ui[21][GameScene.s_currentScene.m_s_npcFloorID], GC.SCR_W / 2,
				y + 5 + (40 - GC.FTS[1][1]) / 2, 1, 2, 0, 0x000000, 0xffffff, null, -1, true);
		if (virtualStick) {
			Tool.drawImg(s_gph, s_img_com[3], 68 - 48, GC.SCR_H - 62 - 48, 96, 96, 0, 0);
			Tool.drawImg(s_gph, s_img_com[15], GameScene.stickX, GameScene.stickY, 48, 48, 0, 0);
			if (selfRole[s_s_controlID].meetRoleType == 1 && GameScene.s_currentNPC != null) {
				Tool.drawImg(s_gph, s_img_com[16], GC.SCR_W - 70, GC.SCR_H - 100, 64, 65, 0, 0);
			}
		}
	}

	/**
	 * Branch menu of the current mission: rows 154 wide from (x + opOffsetX, y + opOffsetY), one
	 * per entry of its open list, where switchPPressed looks for them; each row's text is Tool
	 * slot i (set by initMS), as the option pop-ups, the row lit while pressed (button[0][2][0]).
	 */
	public void drawSwitch(int x, int y, int w, int h) {
		boolean[][] bt = button[0][2][0];
		int rh = 2 * GC.FTS[1][2] + 22;
		popup(x, y, w, h);
		for (int r = 0; r < Tool.oneScreenNumY && mSId + r < Tool.result.length; r++) {
			int i = mSId + r;
			int rx = x + Tool.opOffsetX;
			int ry = y + Tool.opOffsetY + r * rh;
			Tool.drawRoundRect(s_gph, bt[i][0] ? 0xf2a541 : 0x3a7ca5, rx, ry + 2, 154, rh - 4, 10,
					10);
			Tool.drawStrs(rx + 11, ry + 11, 132, 2 * GC.FTS[1][2], i, 1, 2, 1, 0x71381c, 0xffffff,
					new int[] { rx, ry, 154, rh }, -1, true);
		}
	}

	/** Skip button s_img_com[18] at (SCR_W-100, 8), where the handlers look; lit while skipping */
	private void drawSkip(boolean canSkip, boolean isSkipping) {
		if (canSkip) {
			Tool.drawImg(s_gph, s_img_com[18], GC.SCR_W - 100, 8, 92, 22, 0, isSkipping ? 22 : 0);
		}
	}

	/** An event group runs over the map: only its skip button */
	public void drawEvent(boolean canSkip, boolean isSkipping) {
		drawSkip(canSkip, isSkipping);
	}

	/** All sentences of the tip's current section in the tip box, and the skip button */
	public void drawEveTip(boolean canSkip, Vector[] sentences) {
		drawTipWith2D(sentences);
		drawSkip(canSkip, false);
	}

	/**
	 * The CG screen: black, the still picture s_img_cg[m_s_bGResIdx] centred (kind 1) or the
	 * sprite m_s_bGResIdx at its action and frame, the frame one further each call (kind 2); over
	 * it the sentences of the current section, one a line, in an area ten lines high, grey level
	 * |m_i_bFC[0]| of GameStr.sColor, rolling by Tool.roller[0] when they do not fit.
	 */
	public void drawBlackBg(boolean canSkip) {
		Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, GC.SCR_H, 0);
		if (m_byt_bGResType == 1) {
			Image cg = s_img_cg[m_s_bGResIdx];
			s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
			s_gph.drawImage(cg, (GC.SCR_W - cg.getWidth()) / 2, (GC.SCR_H - cg.getHeight()) / 2, 0);
		} else if (m_byt_bGResType == 2) {
			SpriteX.sprite.drawSpriteX(0, 0, m_s_bGResIdx, m_i_bgActIdx, m_i_bgFrameIdx, false);
			m_i_bgFrameIdx++;
		}
		Vector[] rows = m_dialog.content[m_dialog.m_s_sectIdx];
		int lh = GC.FTS[1][2];
		int[] area = { 0, (GC.SCR_H - 10 * lh) / 2, GC.SCR_W, 10 * lh };
		int y = area[1] + (Tool.roller[0][1] == 0 ? (area[3] - rows.length * lh) / 2
				: Tool.roller[0][0]);
		int color = GameStr.sColor[Math.abs(m_i_bFC[0])];
		for (int i = 0; i < rows.length; i++) {
			Tool.s_sFont.drawGStr(rows[i], GC.SCR_W / 2, y + i * lh, 1, 2, 1, 0x000000, color, area,
					-1, false);
		}
		drawSkip(canSkip, false);
	}

	/** Before a fight: black bands close in from the top and bottom over m_i_FrameTimer 0..5 */
	public void drawCrossing() {
		int h = GC.SCR_H / 2 * (m_i_FrameTimer + 1) / 6;
		Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, h, 0);
		Tool.drawRect(s_gph, 0, 0, GC.SCR_H - h, GC.SCR_W, h, 0);
	}

	/**
	 * State 8 over the map: while sCManager[0] the letterbox bars (as drawGameCharacter draws
	 * them once shown, m_s_sCLength high with the edge s_img_com[24]) slide in or out with
	 * m_byt_sCTimer 0..10; while sCManager[1] the fade of m_byt_fadeType, the picture shown in
	 * proportion to m_byt_fadeTimer (0 black, 35 or 20 clear): 1 through black, 2 black bands
	 * from the top and bottom, 3 through white, 4 black curtains from the left and right.
	 */
	public void drawScreenCover() {
		GameScene gs = s_View.m_pge_gameScene;
		if (gs.sCManager[0]) {
			int len = gs.m_s_sCLength;
			// the bars and their edge reach len + 30 into the screen when shown
			int off = (len + 30) * (10 - Math.min(gs.m_byt_sCTimer, 10)) / 10;
			Tool.drawRect(s_gph, 0, 0, -15 - off, GC.SCR_W, len, 0);
			Tool.drawRect(s_gph, 0, 0, GC.SCR_H - len + 15 + off, GC.SCR_W, len, 0);
			for (int i = 0; i <= GC.SCR_W / 120; i++) {
				Tool.drawImg(s_gph, s_img_com[24], i * 120, len - 15 - off, 120, 45, 0, 0);
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				s_gph.drawRegion(s_img_com[24], 0, 0, 120, 45, 3, i * 120, GC.SCR_H - 45 - len
						+ 15 + off, 0);
			}
		}
		if (gs.sCManager[1]) {
			int max = gs.m_byt_fadeType % 2 == 1 ? 35 : 20;
			int t = Math.min(gs.m_byt_fadeTimer, max);
			switch (gs.m_byt_fadeType) {
			case 1:
			case 3: {
				int[] row = new int[GC.SCR_W];
				int argb = (255 * (max - t) / max << 24) | (gs.m_byt_fadeType == 1 ? 0 : 0xffffff);
				for (int i = 0; i < row.length; i++) {
					row[i] = argb;
				}
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				for (int y = 0; y < GC.SCR_H; y++) {
					s_gph.drawRGB(row, 0, GC.SCR_W, 0, y, GC.SCR_W, 1, true);
				}
			}
				break;
			case 2: {
				int h = (GC.SCR_H / 2 + 1) * (max - t) / max;
				Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, h, 0);
				Tool.drawRect(s_gph, 0, 0, GC.SCR_H - h, GC.SCR_W, h, 0);
			}
				break;
			case 4: {
				int w = (GC.SCR_W / 2 + 1) * (max - t) / max;
				Tool.drawRect(s_gph, 0, 0, 0, w, GC.SCR_H, 0);
				Tool.drawRect(s_gph, 0, GC.SCR_W - w, 0, w, GC.SCR_H, 0);
			}
				break;
			}
		}
	}

	/**
	 * Game over: black, the lines of s_i_ui[19] centred, each brought up from black to white
	 * through GameStr.sColor after the one before; once isDrawOver, "tap to go on" blinks at the
	 * foot. Advances m_i_FrameTimer, which engineGameOver waits on.
	 */
	public void drawGameOver(boolean isDrawOver) {
		Vector[] lines = s_i_ui[19];
		int n = GameStr.sColor.length;
		int lh = GC.FTS[1][2];
		int y = (GC.SCR_H - lines.length * lh) / 2;
		Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, GC.SCR_H, 0);
		for (int i = 0; i < lines.length; i++) {
			int level = Math.max(0, Math.min(n - 1, m_i_FrameTimer - i * n));
			Tool.s_sFont.drawGStr(lines[i], GC.SCR_W / 2, y + i * lh, 1, 2, -1, 0,
					GameStr.sColor[level], null, -1, false);
		}
		if (isDrawOver && s_View.FPSTimer % 10 < 6) {
			Tool.s_sFont.drawGStr(s_i_ui[24][31], GC.SCR_W / 2, GC.SCR_H - 20 - lh, 1, 2, -1, 0,
					0xffffff, null, -1, false);
		}
		m_i_FrameTimer++;
	}

	/**
	 * Gold-edged page of the shop pages, w x h, with the title row title of s_img_com[46] on its
	 * plate (-1: a bare plate)
	 */
	private void drawShopPanel(int x, int y, int w, int h, int title) {
		Tool.drawNormalFrame(s_gph, 1, s_img_com[43], s_img_com[44], x, y, w, h, -1, -1, -1, -1,
				-1);
		Tool.drawRoundRect(s_gph, 0x593f2c, x + 3, y + 14, w - 6, h - 20, 8, 8);
		Tool.drawNormalFrame(s_gph, 0, null, null, x + (w - 120) / 2, y - 14, 120, 26, 0x145d64,
				0x593f2c, 0x593f2c, 0x593f2c, 0xa58252);
		if (title >= 0) {
			Tool.drawImg(s_gph, s_img_com[46], x + (w - 72) / 2, y - 11, 72, 20, 0, title * 20);
		}
	}

	/** A slot or row box: orange while pressed, lighter when chosen */
	private void drawSlot(int x, int y, int w, int h, boolean[] bt) {
		Tool.drawRoundRect(s_gph, bt[0] ? 0xf2a541 : bt[1] ? 0xad8463 : 0x79582b, x, y, w, h, 8,
				8);
	}

	/** Icon of an item: cell m_byt_itemImgIndex of s_img_com[32], 28 px each */
	private void drawItemIcon(Item it, int x, int y) {
		Tool.drawImg(s_gph, s_img_com[32], x, y, 28, 28, it.m_byt_itemImgIndex * 28
				% s_img_com[32].getWidth(), 0);
	}

	/** Text slot 0 of Tool (set by initPix) in the area, white on brown, centred rows */
	private void drawText0(int x, int y, int w, int h) {
		if (Tool.result != null && Tool.result[0] != null) {
			Tool.drawStrs(x, y, w, h, 0, 1, 0, 1, 0x2e1f14, 0xfffed2, new int[] { x, y, w, h },
					-1, true);
		}
	}

	/**
	 * Inlay page 312x220: money and the cost of the two slots, the item slot (button 1) and the
	 * stone slot (2) with their names, the inlay button (3) lit once both are filled, and below
	 * the result with its description or the no-result tip (Tool slot 0, set by checkInlay).
	 */
	public void drawInlay(int x, int y) {
		boolean[][] bt = button[0][14][0];
		drawShopPanel(x, y, 312, 220, 1);
		drawMOA(x + 18, y + 24, 0, LeadingActor.money);
		if (inlayItem[0] != null && inlayItem[1] != null) {
			drawLine(text(s_i_ui[24][22]) + " " + (inlayItem[0].m_s_inlayCost
					+ inlayItem[1].m_s_inlayCost), x + 200, y + 24, 0);
		}
		for (int i = 0; i < 2; i++) {
			int sx = x + (i == 0 ? 40 : 239);
			drawSlot(sx, y + 66, 33, 30, bt[i + 1]);
			if (inlayItem[i] != null) {
				drawItemIcon(inlayItem[i], sx + 2, y + 67);
				drawLine(text(s_i_ui[5][inlayItem[i].m_s_ID]), sx + 16, y + 100, 2);
			}
		}
		boolean ready = inlayItem[0] != null && inlayItem[1] != null;
		Tool.drawRoundRect(s_gph, bt[3][0] ? 0xf2a541 : ready ? 0x3d8b37 : 0x5a4a3a, x + 114,
				y + 92, 84, 29, 10, 10);
		Tool.drawImg(s_gph, s_img_com[46], x + 120, y + 96, 72, 20, 0, 20);
		if (inlaidItem != null) {
			drawItemIcon(inlaidItem, x + 20, y + 140);
			drawLine(text(s_i_ui[5][inlaidItem.m_s_ID]), x + 52, y + 146, 0);
		}
		if (ready) {
			drawText0(x + 21, y + 168, 270, 44);
		}
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0], true);
	}

	/**
	 * Item (isItem) or stone chooser of the inlay page: the grid of s_vec_curPocket with counts,
	 * the chosen item's text, as drawBuy places them.
	 */
	public void drawInlaySelIOS(int x, int y, boolean isItem) {
		boolean[][][] bt = button[0][isItem ? 15 : 16];
		drawShopPanel(x, y, 312, 198, 1);
		Tool.drawRoundRect(s_gph, 0x3b2a1d, x + 3, y + 14, 276, 170, 8, 8);
		drawShaft(x + 283, y + 14, 26, 170, Tool.maxNumY, Tool.oneScreenNumY, mSId,
				s_img_com[12], new boolean[] { bt[0][1][0], bt[0][2][0] });
		drawGGForIt(x + 3, y + 14, mId_y, mId_x, mSId, bt[1], s_vec_curPocket, 1, true, true);
		if (curItem != null && mId_y >= 0) {
			drawLine(text(s_i_ui[5][curItem.m_s_ID]), x + 18, y + 166, 0);
		}
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0][0], true);
	}

	/**
	 * Advance page 218 wide: the hero on the plate, his rank (s_i_ui[22]), HP, MP and attack, and merit; below, the ranks above
	 * his (GameScene.canAdvance) with their cost, rows of Tool's list from (x+33), the scroll
	 * bar at x+187; or Tool slot 0 when there is none.
	 */
	public void drawAdvance(int x, int y) {
		short[] ranks = s_View.m_pge_gameScene.canAdvance;
		boolean[][][] bt = button[0][21];
		int lh = GC.FTS[1][2];
		int ly = y + 3 * lh + 25;
		drawShopPanel(x, y, 218, 3 * lh + 180, -1);
		LeadingActor hero = selfRole[0];
		drawLine(text(s_i_ui[0][hero.m_s_nameImgIndex]), x + 109, y - 10, 2);
		drawLine(text(s_i_ui[22][hero.advLvl]), x + 18, y + 18, 0);
		drawLine(text(s_i_ui[9][0]) + " " + hero.maxHp + "  " + text(s_i_ui[9][1]) + " "
				+ hero.maxMp + "  " + text(s_i_ui[9][2]) + " " + hero.nudeAtt[2], x + 18, y + 18
				+ lh, 0);
		drawMOA(x + 18, y + 18 + 2 * lh, 1, LeadingActor.advalue);
		if (ranks == null) {
			drawText0(x + 15, ly, 188, 122);
		} else {
			int rh = lh + 8;
			for (int r = 0; r < Tool.oneScreenNumY && mSId + r < ranks.length; r++) {
				int i = mSId + r;
				int ry = ly + Tool.opOffsetY + r * rh;
				drawSlot(x + 33, ry + 1, 152, rh - 2, bt[1][i]);
				drawLine(text(s_i_ui[22][ranks[i]]), x + 38, ry + 4, 0);
				drawLine("" + GC.ADVINFO[ranks[i]][0], x + 160, ry + 4, 0);
			}
			drawShaft(x + 187, ly, 27, 140, Tool.maxNumY, Tool.oneScreenNumY, mSId,
					s_img_com[12], new boolean[] { bt[0][1][0], bt[0][2][0] });
		}
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0][0], true);
	}

	/**
	 * Box 218x210 of the chosen rank: its name, its cost in merit against the merit held, its
	 * description (Tool slot 0), then advance (button 0) at the left and cancel (1) at the right.
	 */
	public void drawAdvConfirm(int x, int y) {
		short rank = s_View.m_pge_gameScene.canAdvance[mId_y];
		boolean[][] bt = button[0][23][0];
		int lh = GC.FTS[1][2];
		drawPanel(x, y, 218, 210);
		drawLine(text(s_i_ui[22][rank]), x + 109, y + 10, 2);
		drawLine(text(s_i_ui[15][1]) + " " + GC.ADVINFO[rank][0] + " / " + LeadingActor.advalue,
				x + 109, y + 10 + lh, 2);
		drawText0(x + 15, y + 14 + 2 * lh, 188, 142 - 2 * lh);
		drawYON(x + 14, y + 160, 0, bt[0][0], true);
		drawYON(x + 218 - 68, y + 160, 2, bt[1][0], true);
	}

	/**
	 * Drops of the map's monsters: rows of s_vec_curPocket (icon and name) in the list of Tool
	 * at (x+36, y+LH+14), the scroll bar at x+185, the chosen item's text rolling at the top.
	 */
	public void drawIOMInfo(int x, int y) {
		boolean[][][] bt = button[0][26];
		int lh = GC.FTS[1][2];
		int rh = Math.max(32, lh + 12);
		drawShopPanel(x, y, 218, lh + 252, 18);
		for (int r = 0; r < Tool.oneScreenNumY && mSId + r < s_vec_curPocket.size(); r++) {
			int i = mSId + r;
			Item it = (Item) s_vec_curPocket.elementAt(i);
			int ry = y + lh + 14 + Tool.opOffsetY + r * rh;
			drawSlot(x + 36, ry + 1, 146, rh - 2, bt[1][i]);
			drawItemIcon(it, x + 40, ry + (rh - 28) / 2);
			drawLine(text(s_i_ui[5][it.m_s_ID]), x + 72, ry + (rh - GC.FTS[1][1]) / 2, 0);
		}
		if (curItem != null && mId_y >= 0) {
			int w = GC.FTS[1][0] * 7;
			int[] clip = { x + (218 - w) / 2, y + 14, w, lh };
			Tool.s_sFont.drawGStr(s_i_ui[6][curItem.m_s_ID], clip[0] + Tool.roller[0][0], y + 16,
					1, 0, 1, 0x2e1f14, 0xfffed2, clip, -1, true);
		}
		drawShaft(x + 185, y + 14, 27, 224, Tool.maxNumY, Tool.oneScreenNumY, mSId,
				s_img_com[12], new boolean[] { bt[0][1][0], bt[0][2][0] });
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0][0], true);
	}

	/**
	 * The world map, frame 0 of sprite GC.MINIMAP, with the floor's box (mapOff) at the middle of
	 * the screen, panned by pullOff; the hero a red dot at manOff from that middle, the main
	 * (gold) and side (green) task flags at their boxes; the pan arrows (left 4, up 1, right 2,
	 * down 3) and back.
	 */
	public void drawMiniMap(int x, int y, int w, int h, int pullOffx, int pullOffy,
			int pullLeft, int pullRight, int pullTop, int pullBottom, int mapOffx, int mapOffy,
			int manOffx, int manOffy, Vector mainMisFlags, Vector branchMisFlags) {
		boolean[][] bt = button[0][27][0];
		int cx = x + w / 2 + pullOffx;
		int cy = y + h / 2 + pullOffy;
		Tool.drawRect(s_gph, 0x1d3f5a, x, y, w, h, 0);
		SpriteX.sprite.drawSpriteX(cx + mapOffx, cy + mapOffy, GC.MINIMAP, 0, 0, false);
		for (int k = 0; k < 2; k++) {
			Vector f = k == 0 ? mainMisFlags : branchMisFlags;
			for (int i = 0; i + 1 < f.size(); i += 2) {
				int fx = cx + mapOffx + ((Integer) f.elementAt(i)).intValue();
				int fy = cy + mapOffy + ((Integer) f.elementAt(i + 1)).intValue();
				Tool.drawRect(s_gph, 0x3b2410, fx, fy - 14, 2, 14, 0);
				Tool.drawRect(s_gph, k == 0 ? 0xffc501 : 0x3d8b37, fx + 2, fy - 14, 9, 7, 0);
			}
		}
		Tool.drawRoundRect(s_gph, 0xffffff, cx + manOffx - 6, cy + manOffy - 6, 12, 12, 12, 12);
		Tool.drawRoundRect(s_gph, 0xe04040, cx + manOffx - 4, cy + manOffy - 4, 8, 8, 8, 8);
		// arrows: the picture of s_img_com[12] points right; turned for the others
		int[][] ar = { { 18, (h - 27) / 2, 2, 4 }, { (w - 28) / 2, 11, 6, 1 },
				{ w - 45, (h - 27) / 2, 0, 2 }, { (w - 28) / 2, h - 38, 5, 3 } };
		for (int i = 0; i < ar.length; i++) {
			if (bt[ar[i][3]][0]) {
				Tool.drawRoundRect(s_gph, 0xf2a541, x + ar[i][0] - 2, y + ar[i][1] - 2, 32, 32, 8,
						8);
			}
			s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
			s_gph.drawRegion(s_img_com[12], 0, 0, 27, 28, ar[i][2], x + ar[i][0], y + ar[i][1], 0);
		}
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0], true);
	}

	/** Store menu: a page 200 wide, the rows of sMStoreMenu (buttons 1..) from (x+25, y+20) */
	public void drawSMStore(int x, int y) {
		boolean[][] bt = button[0][31][0];
		int rh = GC.FTS[1][2] + 20;
		drawShopPanel(x, y, 200, rh * sMStoreMenu.length + 40, 2);
		for (int i = 0; i < sMStoreMenu.length; i++) {
			drawSlot(x + 25, y + 20 + i * rh + 2, 150, rh - 4, bt[i + 1]);
			Tool.s_sFont.drawGStr((Vector) sMStoreMenu[i], x + 100, y + 20 + i * rh
					+ (rh - GC.FTS[1][1]) / 2, 1, 2, 1, 0x71381c, 0xffffff, null, -1, true);
		}
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0], true);
	}

	// ---- role pages (GameScene states 32 to 69) ----
	/** Frames a page turn lasts */
	private static final int TURN_FRAMES = 6;

	/**
	 * Page turn of the role pages: after setBBS the page slides in from the right (bBS[0] 0) or
	 * the left (1), one step a frame counted in bBS[1]; at the end bBS[0] is 2 again, and
	 * GameScene.onPointerPressed takes touches. Returns the page's x offset for this frame.
	 */
	int pageTurn() {
		int[] b = s_View.m_pge_gameScene.bBS;
		if (b[0] >= 2) {
			return 0;
		}
		int dx = (b[0] == 0 ? 408 : -408) * (TURN_FRAMES - b[1]) / TURN_FRAMES;
		if (++b[1] >= TURN_FRAMES) {
			b[0] = 2;
			b[1] = 0;
		}
		return dx;
	}

	/** One line of a string table entry in font 1; anchor 0 left, 1 right, 2 centre */
	private void text(Vector v, int x, int y, int color, int anchor) {
		if (anchor == 1) {
			x -= Tool.s_sFont.getPixlength(v, 1);
		}
		Tool.s_sFont.drawGStr(v, x, y, 1, anchor == 2 ? 2 : 0, -1, 0, color, null, -1, false);
	}

	/** Width of s in font fId */
	private static int strW(int fId, String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += GC.FONT[fId].charWidth(s.charAt(i));
		}
		return w;
	}

	private void text(Vector v, int x, int y, int color) {
		text(v, x, y, color, 0);
	}

	/** Brown box of the pop-ups */
	private void popup(int x, int y, int w, int h) {
		Tool.drawNormalFrame(s_gph, 0, s_img_com[0], null, x, y, w, h, 0x593f2c, 0x79582b,
				0x8d6a3e, 0xad8463, 0x79582b);
	}

	/** The icon of an item, centred in a 33x30 slot: as drawGGForIt, from s_img_com[32] */
	private void drawIcon(Item it, int x, int y) {
		Tool.drawImg(s_gph, s_img_com[32], x + 2, y + 1, 28, 28,
				it.m_byt_itemImgIndex * 28 % s_img_com[32].getWidth(), 0);
	}

	/** Head of a hero: its 55x54 cell of s_img_com[38], the lighter row when lit */
	private void drawHead(GameCharacter who, int x, int y, int w, boolean lit) {
		Tool.drawImg(s_gph, s_img_com[38], x, y, w, 54, who.m_s_headImgIdx * 55 + (55 - w) / 2,
				lit ? 0 : 54);
	}

	/**
	 * The book page 408x250 at x, y, with the back button and the bottom bar of six columns
	 * (buttons first..first+5 of bt, this page's column marked); first < 0 draws no bar.
	 */
	private void drawBook(int x, int y, int title, boolean[][] bt, int first) {
		Tool.drawNormalFrame(s_gph, 1, s_img_com[43], s_img_com[44], x, y, 408, 250, -1, -1, -1,
				-1, -1);
		Tool.drawRoundRect(s_gph, 0x593f2c, x + 3, y + 10, 402, 230, 8, 8);
		text(s_i_ui[24][title], x + 14, y + 18, 0xffc501);
		drawYON(GC.SCR_W - 85, 0, 1, bt[0][0], true);
		if (first < 0) {
			return;
		}
		Tool.drawRect(s_gph, 0x1d3f5a, 0, GC.SCR_H - 58, GC.SCR_W, 58, 0);
		for (int c = 0; c < 6; c++) {
			int cx = GC.SCR_W * c / 6;
			int cw = GC.SCR_W * (c + 1) / 6 - cx;
			Tool.drawRoundRect(s_gph, bt[first + c][0] ? 0xf2a541 : bt[first + c][1] ? 0xf2c14e
					: 0x3a7ca5, cx + 3, GC.SCR_H - 54, cw - 6, 50, 10, 10);
			text(s_i_ui[24][39 + c], cx + cw / 2, GC.SCR_H - 29 - GC.FTS[1][1] / 2,
					bt[first + c][1] ? 0x3b2410 : 0xffffff, 2);
		}
	}

	/** Role tabs 50x61 at x, y, buttons 1..selfRoleCount; the role shown is manIdx */
	private void drawRoleTabs(int x, int y, byte manIdx, boolean[][] bt) {
		for (int i = 0; i < selfRoleCount; i++) {
			Tool.drawRoundRect(s_gph, bt[i + 1][0] ? 0xf2a541 : i == manIdx ? 0xad8463 : 0x3b2a1d,
					x, y + 61 * i, 50, 59, 10, 10);
			drawHead(selfRole[partner[i]], x, y + 61 * i + 3, 50, i == manIdx);
		}
	}

	/** HP or MP bar 100 wide with its numbers */
	private void drawHpMpBar(int x, int y, int label, int cur, int max, int color) {
		Tool.drawImg(s_gph, s_img_com[33], x, y, 25, 13, 0, label * 13);
		Tool.drawRect(s_gph, 0x1f150e, x + 28, y + 2, 100, 9, 0);
		Tool.drawRect(s_gph, color, x + 28, y + 2, 100 * Math.max(0, cur) / Math.max(1, max), 9, 0);
		Tool.drawNumWithSymbol(s_gph, x + 28, y + 14, 0, s_img_com[19], s_img_com[5], 2, -1, 3, cur, max);
	}

	/** The marquee line of Tool.roller[0] with text v, in a window w wide at x, y */
	private void drawRollLine(Vector v, int x, int y, int w, int color) {
		Tool.s_sFont.drawGStr(v, x + Tool.roller[0][0], y, 1, 0, -1, 0, color,
				new int[] { x, y, w, GC.FTS[1][2] }, -1, false);
	}

	/**
	 * State page: the role's head, level, HP, MP and attributes at the left, the six worn items
	 * at EqOffset round the head at the right (slot eqIdx of curEqPos chosen, with its name and
	 * description), the role tabs, the bottom bar.
	 */
	public void drawSomeOneState(short x, short y, byte manIdx, byte eqIdx, boolean isActive) {
		int bx = x + pageTurn();
		boolean[][] bt = button[0][32][0];
		LeadingActor who = selfRole[partner[manIdx]];
		int lh = GC.FTS[1][2];
		drawBook(bx, y, 39, bt, 10);
		drawRoleTabs(bx + 398, y + 53, manIdx, bt);
		drawHead(who, bx + 14, y + 40, 55, true);
		text(s_i_ui[0][who.m_s_nameImgIndex], bx + 76, y + 42, 0xffc501);
		Tool.drawImg(s_gph, s_img_com[33], bx + 76, y + 44 + lh, 25, 13, 0, 0);
		Tool.drawNumStringR2L(s_gph, who.m_byt_level, bx + 104, y + 46 + lh, 0, s_img_com[19]);
		drawHpMpBar(bx + 14, y + 100, 1, who.hp, who.maxHp, 0xb23a48);
		drawHpMpBar(bx + 14, y + 126, 3, who.mp, who.maxMp, 0x3a7ca5);
		int[] att = { who.phyAttack, who.phyDefend, who.magAttack, who.magDefend, who.agility, who.luck };
		for (int i = 0; i < att.length; i++) {
			int ax = bx + 14 + (i % 2) * 100;
			int ay = y + 156 + (i / 2) * lh;
			text(s_i_ui[9][i + 2], ax, ay, 0xfffed2);
			Tool.drawStr(s_gph, String.valueOf(att[i]), 0xffffff, 1, ax + 92
					- strW(1, String.valueOf(att[i])), ay, 0);
		}
		if (who.curEqp[5] != null) {
			text(s_i_ui[5][who.curEqID[5]], bx + 14, y + 160 + 3 * lh, 0xffc501);
		}
		int ex = bx + 222;
		int ey = y + 45;
		drawHead(who, ex + 58, ey + 47, 55, false);
		for (int p = 0; p < 6; p++) {
			int sx = ex + GameScene.EqOffset[p][0];
			int sy = ey + GameScene.EqOffset[p][1];
			boolean sel = eqIdx >= 0 && GameScene.curEqPos[eqIdx] == p;
			if (sel) {
				Tool.drawRoundRect(s_gph, 0xffc501, sx - 3, sy - 3, 39, 36, 8, 8);
			}
			Tool.drawRoundRect(s_gph, p < 5 && bt[p + 4][0] ? 0xf2a541 : 0x79582b, sx, sy, 33, 30, 6, 6);
			Item it = who.curEqp[p];
			if (it != null && (p == 5 || it.m_s_ID != who.noneEqID[p])) {
				drawIcon(it, sx, sy);
			}
		}
		if (eqIdx >= 0 && who.curEqp[GameScene.curEqPos[eqIdx]] != null) {
			short id = who.curEqID[GameScene.curEqPos[eqIdx]];
			text(s_i_ui[5][id], ex + 82, ey + 148, 0xffc501, 2);
			drawRollLine(s_i_ui[6][id], ex + 82 - 7 * GC.FTS[1][0] / 2, ey + 150 + lh,
					7 * GC.FTS[1][0], 0xfffed2);
		}
	}

	/** Three rows 113 wide, centred: 0 change, 1 remove, 2 cancel (button 35) */
	public void drawSSOption(int x, int y, int w, int h) {
		drawOptions(x, y, w, h, button[0][35][0], new int[] { 7, 8, 2 });
	}

	/** Rows of the option pop-ups at ((SCR_W-113)/2, (SCR_H-(line+22)*3)/2), line+22 high */
	private void drawOptions(int x, int y, int w, int h, boolean[][] bt, int[] words) {
		popup(x, y, w, h);
		int rh = GC.FTS[1][2] + 22;
		int ry = (GC.SCR_H - rh * 3) / 2;
		for (int i = 0; i < 3; i++) {
			Tool.drawRoundRect(s_gph, bt[i][0] ? 0xf2a541 : 0x3a7ca5, (GC.SCR_W - 113) / 2, ry + rh * i + 2,
					113, rh - 4, 10, 10);
			text(s_i_ui[24][words[i]], GC.SCR_W / 2, ry + rh * i + 11, 0xffffff, 2);
		}
	}

	/**
	 * Box of the six changes chg (hp, mp, attack, defence, speed, luck) for who: each stat now and
	 * after; yes (button 0) at the left, no (1) at the right.
	 */
	public void drawAttChange(int x, int y, int w, int h, int[] chg, LeadingActor who,
			boolean[] buttons) {
		popup(x, y, w, h);
		text(s_i_ui[0][who.m_s_nameImgIndex], x + w / 2, y + 8, 0xffc501, 2);
		int[] now = { who.maxHp, who.maxMp, who.phyAttack, who.phyDefend, who.agility, who.luck };
		int[] name = { 0, 1, 2, 3, 6, 7 };
		for (int i = 0; i < 6; i++) {
			int ry = y + 12 + GC.FTS[1][2] + i * 20;
			text(s_i_ui[9][name[i]], x + 12, ry, 0xfffed2);
			Tool.drawStr(s_gph, now[i] + " > " + (now[i] + chg[i]),
					chg[i] > 0 ? 0x7cfc7c : chg[i] < 0 ? 0xff7070 : 0xffffff, 1, x + w - 12
							- strW(1, now[i] + " > " + (now[i] + chg[i])), ry, 0);
		}
		drawYON(x + 14, y + h - 42, 0, buttons[0], true);
		drawYON(x + w - 68, y + h - 42, 2, buttons[1], true);
	}

	/**
	 * Picking a piece for slot curEqPos[curEqIdx] of the role: the slot's kind and the piece worn,
	 * the grid of fitting pieces (s_vec_curPocket) with its strip, the chosen piece's name, level
	 * and description.
	 */
	public void drawEqChange(short x, short y, byte manIdx, boolean isActive) {
		boolean[][][] bt = button[0][37];
		LeadingActor who = selfRole[partner[manIdx]];
		int slot = GameScene.curEqPos[GameScene.curEqIdx];
		drawBook(x, y, 7, bt[0], -1);
		text(s_i_ui[0][who.m_s_nameImgIndex], x + 120, y + 18, 0xfffed2);
		text(s_i_ui[4][who.usableEqp[slot]], x + 200, y + 18, 0xfffed2);
		text(s_i_ui[5][who.curEqID[slot]], x + 60, y + 22 + GC.FTS[1][2], 0xffc501);
		Tool.drawRoundRect(s_gph, 0x3b2a1d, x + 59, y + 52, 276, 158, 8, 8);
		drawShaft(x + 339, y + 52, 26, 158, Tool.maxNumY, Tool.oneScreenNumY, mSId, s_img_com[12],
				new boolean[] { bt[0][1][0], bt[0][2][0] });
		drawGGForIt(x + 59, y + 52, mId_y, mId_x, mSId, bt[1], s_vec_curPocket, 1, false, true);
		drawItemLine(x + 60, y + 214);
	}

	/** curItem's name and level, then its description rolling in Tool.roller[0] */
	private void drawItemLine(int x, int y) {
		if (curItem == null || mId_y < 0) {
			return;
		}
		text(s_i_ui[5][curItem.m_s_ID], x, y, 0xffc501);
		Tool.drawImg(s_gph, s_img_com[33], x + 130, y + 2, 25, 13, 0, 0);
		Tool.drawNumStringR2L(s_gph, curItem.m_byt_level, x + 158, y + 3, 0, s_img_com[19]);
		drawRollLine(s_i_ui[6][curItem.m_s_ID], x + 190, y, 7 * GC.FTS[1][0], 0xfffed2);
	}

	/**
	 * The bag: five tabs (buttons 1..5, itTpIdx), the grid of s_vec_curPocket (group 1) with its
	 * strip (arrows 6 and 7), the chosen item, the money, the bottom bar (8..13).
	 */
	public void drawItemMenu(short x, short y, boolean isActive) {
		int bx = x + pageTurn();
		boolean[][][] bt = button[0][40];
		drawBook(bx, y, 41, bt[0], 8);
		for (int i = 0; i < 5; i++) {
			Tool.drawRoundRect(s_gph, bt[0][i + 1][0] ? 0xf2a541 : i == itTpIdx ? 0xf2c14e : 0x3a7ca5,
					bx + 113 + 39 * i + 1, y + 12, 37, 30, 8, 8);
			text(s_i_ui[24][45 + i], bx + 113 + 39 * i + 20, y + 27 - GC.FTS[1][1] / 2,
					i == itTpIdx ? 0x3b2410 : 0xffffff, 2);
		}
		Tool.drawRoundRect(s_gph, 0x3b2a1d, bx + 58, y + 61, 276, 158, 8, 8);
		drawShaft(bx + 338, y + 61, 26, 170, Tool.maxNumY, Tool.oneScreenNumY, mSId, s_img_com[12],
				new boolean[] { bt[0][6][0], bt[0][7][0] });
		drawGGForIt(bx + 58, y + 61, mId_y, mId_x, mSId, bt[1], s_vec_curPocket, 1, false, true);
		drawItemLine(bx + 60, y + 222);
		drawMOA(bx + 14, y + 46, 0, LeadingActor.money);
	}

	/** Rows 0 equip (opType 0) or use, 1 sell, 2 cancel (button 41) */
	public void drawItOption(int x, int y, int w, int h, byte opType) {
		drawOptions(x, y, w, h, button[0][41][0], new int[] { opType == 0 ? 7 : 6, 5, 2 });
	}

	/**
	 * Picking party members: a row 64 high from y+3 for each, with head, name, HP and MP; the row
	 * manIdx marked, pressed rows lit; the back button (0) at the bottom when buttons are given.
	 * With hpMpChg the bars run from the old values to the new ones ([target][hp|mp] = {change,
	 * frames, frame, hold}), one row per member or a single row for manIdx.
	 */
	public void drawChooseRole(int x, int y, int w, int h, byte manIdx, int[][][] hpMpChg,
			boolean[][] buttons) {
		popup(x, y, w, h);
		for (int i = 0; i < selfRoleCount; i++) {
			LeadingActor who = selfRole[partner[i]];
			int ry = y + 3 + 64 * i;
			Tool.drawRoundRect(s_gph, buttons != null && buttons[i + 1][0] ? 0xf2a541
					: i == manIdx ? 0xad8463 : 0x593f2c, x + 4, ry + 2, w - 8, 60, 8, 8);
			drawHead(who, x + 6, ry + 5, 55, i == manIdx);
			text(s_i_ui[0][who.m_s_nameImgIndex], x + 64, ry + 4, 0xffc501);
			int[] cur = { who.hp, who.mp };
			int[][] chg = null;
			if (hpMpChg != null) {
				chg = hpMpChg.length == selfRoleCount ? hpMpChg[i] : i == manIdx ? hpMpChg[0] : null;
			}
			for (int j = 0; j < 2; j++) {
				if (chg != null) {
					// the part of the change not yet shown
					cur[j] -= chg[j][0] - chg[j][0] * Math.min(chg[j][2], chg[j][1]) / chg[j][1];
					if (chg[j][0] != 0) {
						Tool.drawStr(s_gph, (chg[j][0] > 0 ? "+" : "") + chg[j][0], chg[j][0] > 0 ? 0x7cfc7c
								: 0xff7070, 1, x + w - 8 - strW(1, "+" + chg[j][0]), ry + 4, 0);
					}
				}
			}
			Tool.drawRect(s_gph, 0x1f150e, x + 64, ry + 8 + GC.FTS[1][1], 100, 7, 0);
			Tool.drawRect(s_gph, 0xb23a48, x + 64, ry + 8 + GC.FTS[1][1], 100 * Math.max(0, cur[0]) / Math.max(1, who.maxHp), 7, 0);
			Tool.drawNumWithSymbol(s_gph, x + 64, ry + 17 + GC.FTS[1][1], 0, s_img_com[19], s_img_com[5], 2, -1, 3, Math.max(0, cur[0]), who.maxHp);
			Tool.drawRect(s_gph, 0x1f150e, x + 64, ry + 30 + GC.FTS[1][1], 100, 7, 0);
			Tool.drawRect(s_gph, 0x3a7ca5, x + 64, ry + 30 + GC.FTS[1][1], 100 * Math.max(0, cur[1]) / Math.max(1, who.maxMp), 7, 0);
		}
		if (buttons != null) {
			drawYON((GC.SCR_W - 54) / 2, y + h - 42, 1, buttons[0][0], true);
		}
	}

	/**
	 * Skills of the role: head, name, level and MP at the left; the groups it can use (skCanUse)
	 * with their MP cost, a strip (arrows 4 and 5), the chosen group's description; role tabs
	 * (1..3) and the bottom bar (6..11).
	 */
	public void drawSkillMenu(short x, short y, LeadingActor who, short[] skCanUse) {
		int bx = x + pageTurn();
		boolean[][][] bt = button[0][62];
		drawBook(bx, y, 40, bt[0], 6);
		drawRoleTabs(bx + 398, y + 53, GameScene.curManIdx1, bt[0]);
		drawHead(who, bx + 14, y + 40, 55, true);
		text(s_i_ui[0][who.m_s_nameImgIndex], bx + 76, y + 42, 0xffc501);
		Tool.drawImg(s_gph, s_img_com[33], bx + 76, y + 46 + GC.FTS[1][2], 25, 13, 0, 0);
		Tool.drawNumStringR2L(s_gph, who.m_byt_level, bx + 104, y + 48 + GC.FTS[1][2], 0, s_img_com[19]);
		drawHpMpBar(bx + 14, y + 100, 1, who.hp, who.maxHp, 0xb23a48);
		drawHpMpBar(bx + 14, y + 126, 3, who.mp, who.maxMp, 0x3a7ca5);
		Tool.drawRoundRect(s_gph, 0x3b2a1d, bx + 156, y + 35, 204, 126, 8, 8);
		drawShaft(bx + 362, y + 39, 26, 120, Tool.maxNumY, Tool.oneScreenNumY, mSId, s_img_com[12],
				new boolean[] { bt[0][4][0], bt[0][5][0] });
		if (skCanUse != null) {
			drawOGForSk(bx + 156, y + 35, mSId, bt[1], who.sGInfo, skCanUse, 1);
			if (mId_y != -1) {
				Tool.drawStrs(bx + 160, y + 168 + Tool.roller[0][0], 192, 66, 0, 1, 0, -1, 0, 0xfffed2,
						new int[] { bx + 160, y + 168, 192, 66 }, -1, true);
			}
		}
	}

	/**
	 * Side missions open now (GameScene.branchMission): their titles in rows line+12 high, the
	 * strip (arrows 1 and 2), the chosen one's description; the bottom bar (3..8).
	 */
	public void drawTask(short x, short y) {
		int bx = x + pageTurn();
		boolean[][][] bt = button[0][69];
		short[] list = s_View.m_pge_gameScene.branchMission;
		int rh = GC.FTS[1][2] + 12;
		drawBook(bx, y, 43, bt[0], 3);
		Tool.drawRoundRect(s_gph, 0x3b2a1d, bx + 50, y + 21, 286, 140, 8, 8);
		drawShaft(bx + 340, y + 21, 26, 218, Tool.maxNumY, Tool.oneScreenNumY, mSId, s_img_com[12],
				new boolean[] { bt[0][1][0], bt[0][2][0] });
		if (list.length == 0) {
			text(s_i_ui[24][50], bx + 193, y + 80, 0xfffed2, 2);
		}
		for (int r = 0; r < Tool.oneScreenNumY && mSId + r < list.length; r++) {
			int i = mSId + r;
			int ry = y + 21 + Tool.opOffsetY + r * rh;
			Tool.drawRoundRect(s_gph, bt[1][i][0] ? 0xf2a541 : bt[1][i][1] ? 0xad8463 : 0x79582b,
					bx + 50 + Tool.opOffsetX, ry + 2, 256, rh - 4, 8, 8);
			text(s_i_ui[12][list[i]], bx + 193, ry + 6, bt[1][i][1] ? 0xffc501 : 0xfffed2, 2);
		}
		if (mId_y != -1) {
			Tool.drawStrs(bx + 73, y + 170 + Tool.roller[0][0], 240, 66, 0, 1, 0, -1, 0, 0xfffed2,
					new int[] { bx + 73, y + 170, 240, 66 }, -1, true);
		}
	}

	/**
	 * Save (isLoad false) or load page: the three slots of the record list (buttons 7 to 9), the
	 * chosen one lit, and its heads, map name, level and money beside them.
	 */
	public void drawSLMenu(short x, short y, boolean isLoad) {
		x += pageTurn();
		int state = isLoad ? 74 : 70;
		boolean[][] bt = button[0][state][0];
		drawSysPage(x, y, state, 10);
		for (int i = 0; i < 3; i++) {
			int sy = y + 49 + i * 53;
			if (bt[i + 7][0] || i == s_byt_recordIndex) {
				Tool.drawRoundRect(s_gph, 0x0000f6ff, x + 159, sy - 2, 91, 51, 8, 8);
				Tool.drawRoundRect(s_gph, 0x00ffffff, x + 160, sy - 1, 89, 49, 8, 8);
			}
			Tool.drawNormalFrame(s_gph, 0, s_img_com[2], null, x + 161, sy, 87, 47, 0x633e21,
					0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
			Tool.drawImg(s_gph, s_img_com[30], x + 189, sy + 10, 31, 13, 0, i * 13);
			Tool.drawImg(s_gph, s_img_com[22], x + 192, sy + 29, 4, 9, 0, 0);
			Tool.drawImg(s_gph, s_img_com[22], x + 214, sy + 29, 4, 9, 0, 0);
			if (RECORD_TIME[i] == 0) {
				for (int j = 0; j < 3; j++) {
					Tool.drawImg(s_gph, s_img_com[5], x + 178 + j * 22, sy + 28, 12, 10, 12, 0);
				}
			} else {
				// hours:minutes:seconds of the play time, 25 frames a second
				Tool.drawNumStringTime(s_gph, (int) (RECORD_TIME[i] / 25L % 60L), x + 235,
						sy + 28, 0, s_img_com[19]);
				Tool.drawNumStringTime(s_gph, (int) (RECORD_TIME[i] / 1500L % 60L), x + 213,
						sy + 28, 0, s_img_com[19]);
				Tool.drawNumStringTime(s_gph, (int) (RECORD_TIME[i] / 90000L), x + 191,
						sy + 28, 0, s_img_com[19]);
			}
		}
		Tool.drawNormalFrame(s_gph, 0, s_img_com[0], null, x + 252, y + 49, 135, 153, 0x593f2c,
				0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		Tool.drawRoundRect(s_gph, 0xe9c898, x + 268, y + 59, 103, 48, 8, 8);
		if (s_byt_recordIndex >= 0 && RECORD_LEVEL[s_byt_recordIndex] > -1) {
			byte[] spx = RECORD_SPX[s_byt_recordIndex];
			for (int i = spx.length - 1; i >= 0; i--) {
				if (spx[i] >= 0) {
					Tool.drawImg(s_gph, s_img_com[38], x + 264 + i * 30, y + 53, 55, 54,
							spx[i] * 55, 54);
				}
			}
			Tool.s_sFont.drawGStr(s_i_ui[21][RECORD_NPCFLOORID[s_byt_recordIndex]], x + 319,
					y + 116, 1, 2, 1, 0x71381c, 0xffffff, null, -1, true);
			Tool.drawImg(s_gph, s_img_com[33], x + 270, y + 150, 25, 13, 0, 0);
			Tool.drawNumStringR2L(s_gph, RECORD_LEVEL[s_byt_recordIndex], x + 302, y + 152, 0,
					s_img_com[19]);
			drawMOA(x + 270, y + 172, 0, RECORD_MONEY[s_byt_recordIndex]);
		}
	}

	/** Help page: page title and arrows (buttons 7, 8) over its text, which scrolls when long */
	public void drawHelp(short x, short y, byte page) {
		x += pageTurn();
		boolean[][] bt = button[0][76][0];
		drawSysPage(x, y, 76, 9);
		Tool.drawNormalFrame(s_gph, 0, null, null, x + 212, y + 19, 120, 26, 0x145d64, 0x593f2c,
				0x593f2c, 0x593f2c, 0xa58252);
		Tool.drawImg(s_gph, s_img_com[46], x + 236, y + 22, 72, 20, 0, (page + 5) * 20);
		Tool.drawImgWithDir(s_gph, s_img_com[12], 1, x + 181, y + 18, 182, 4, !bt[7][0]);
		Tool.drawImgWithDir(s_gph, s_img_com[12], 1, x + 181, y + 18, 182, 8, !bt[8][0]);
		Tool.drawNormalFrame(s_gph, 0, s_img_com[0], null, x + 163, y + 52, 220, 175, 0x593f2c,
				0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		Tool.drawStrs(x + 187, y + 59 + Tool.roller[page][0], 172, 161, page, 1, 0, -1, 0,
				0xfffed2, new int[] { x + 187, y + 59, 172, 161 }, -1, true);
	}

	/**
	 * Settings: music on and off (buttons 7, 8) and the stick on and off (9, 10), radios as on
	 * the title's settings page, the mark on the current choice.
	 */
	public void drawSet(short x, short y) {
		x += pageTurn();
		boolean[][] bt = button[0][77][0];
		drawSysPage(x, y, 77, 11);
		Tool.drawNormalFrame(s_gph, 0, s_img_com[0], null, x + 172, y + 39, 222, 170, 0x593f2c,
				0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		for (int r = 0; r < 2; r++) {
			int ry = y + 91 + r * 80;
			Tool.drawRoundRect(s_gph, 0x593f2c, x + 180, ry - 46, 206, 31, 8, 8);
			Tool.drawNormalFrame(s_gph, 0, s_img_com[2], null, x + 197, ry - 43, 173, 25,
					0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
			if (r == 0) {
				Tool.drawImg(s_gph, s_img_com[27], x + 246, ry - 41, 76, 21, 0, 0);
			} else {
				Tool.s_sFont.drawGStr(s_i_ui[24][30], x + 284, ry - 31 - GC.FTS[1][1] / 2, 1, 2,
						1, 0x71381c, 0xffffff, null, -1, true);
			}
			for (int i = 0; i < 2; i++) {
				int b = 7 + r * 2 + i;
				Tool.drawImg(s_gph, s_img_com[48], x + 187 + i * 126, ry + 2, 22, 25, 0, i * 25);
				Tool.drawImg(s_gph, s_img_com[49], x + 209 + i * 126, ry, 31, 29, 0,
						!bt[b][0] && !bt[b][1] ? 29 : 0);
			}
			boolean on = r == 0 ? music : virtualStick;
			Tool.drawImg(s_gph, s_img_com[50], x + 214 + (on ? 0 : 126), ry + 5, 21, 19, 0, 0);
		}
	}

	/**
	 * The book page of a system page in state, with the bottom bar from button barFirst, and the
	 * six tabs of s_i_ui[14] (buttons 1 to 6, one per systemConfirm row).
	 */
	private void drawSysPage(int x, int y, int state, int barFirst) {
		boolean[][] bt = button[0][state][0];
		drawBook(x, y, 44, bt, barFirst);
		for (int i = 0; i < 6; i++) {
			int ty = y + 31 + i * 32;
			boolean lit = bt[i + 1][0] || bt[i + 1][1];
			Tool.drawNormalFrame(s_gph, 0, s_img_com[2], null, x + 33, ty + 1, 106, 30,
					lit ? 0xf2a541 : 0x633e21, 0x855d43, lit ? 0xf2a541 : 0xbf9c76, 0x7a582b,
					lit ? 0xe9c898 : 0x8d6a3e);
			Tool.s_sFont.drawGStr(s_i_ui[14][i], x + 86, ty + (32 - GC.FTS[1][1]) / 2, 1, 2, 1,
					0x71381c, 0xffffff, null, -1, true);
		}
	}

	/** Sprite 397 (rays from the top-left corner), one frame further each call */
	public void drawSunshine() {
		sunFrame = SpriteX.sprite.drawSpriteX(0, 0, GC.SUNSHINE, 0, sunFrame, false);
	}

	/** Ten streaks of s_img_com[7] blow across the screen from the left, each at its own speed */
	public void drawWind() {
		Image img = s_img_com[7];
		if (wind == null) {
			wind = new int[10][3];
			for (int i = 0; i < wind.length; i++) {
				wind[i][0] = Tool.getIRandom(0, GC.SCR_W);
				wind[i][1] = Tool.getIRandom(0, GC.SCR_H);
				wind[i][2] = Tool.getIRandom(6, 12);
			}
		}
		s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		for (int i = 0; i < wind.length; i++) {
			int[] w = wind[i];
			w[0] += w[2];
			if (w[0] > GC.SCR_W) {
				w[0] = -img.getWidth();
				w[1] = Tool.getIRandom(0, GC.SCR_H);
			}
			s_gph.drawImage(img, w[0], w[1], 0);
		}
	}

	/** Twelve leaves of s_img_com[29] drift down and to the right, swaying, and start again above */
	public void drawLeaf() {
		Image img = s_img_com[29];
		if (leaf == null) {
			leaf = new int[12][3];
			for (int i = 0; i < leaf.length; i++) {
				leaf[i][0] = Tool.getIRandom(0, GC.SCR_W);
				leaf[i][1] = Tool.getIRandom(-GC.SCR_H, GC.SCR_H);
				leaf[i][2] = Tool.getIRandom(1, 2);
			}
		}
		s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		for (int i = 0; i < leaf.length; i++) {
			int[] l = leaf[i];
			l[1] += l[2];
			// drifts right, one px a frame for 10 frames, then every other frame for 10
			l[0] += (s_View.FPSTimer + i * 4) % 20 < 10 ? 1 : (s_View.FPSTimer % 2);
			if (l[1] > GC.SCR_H || l[0] > GC.SCR_W) {
				l[0] = Tool.getIRandom(-GC.SCR_W / 2, GC.SCR_W);
				l[1] = -img.getHeight();
			}
			s_gph.drawImage(img, l[0], l[1], 0);
		}
	}
}
