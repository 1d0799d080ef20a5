/*
 * Models the player-controlled party character: its view origin, contact with NPCs, grid-aware
 * movement, party follow trail, flight toggle, drawing and equipment-driven stats. Movement runs
 * through glide, which orders the two speed axes and then either snaps diagonally past a corner or
 * calls approach once per axis, each call stopping flush against barrier cells on a 16-unit grid.
 * followMove keeps a nine-slot ring of past poses, so each call hands back the pose recorded eight
 * calls earlier and party members can trail the leader. Stats are rebuilt from base values plus
 * items: checkSuit must fill the suit slot before updateAtt sums all six slots, and attManage
 * clamps the totals. Static fields such as screenX, screenY and s_b_isFly are shared by every
 * instance.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class LeadingActor extends GameCharacter {

	/**
	 * When non-null, checkNPC tests contact with this NPC alone and ignores the array it is given.
	 */
	public static GameNPC toTouchNPC;

	/**
	 * Set by setPos and subtracted in draw; because these are static, all instances share one view
	 * origin.
	 */
	public static float screenX, screenY; // 屏幕左上角坐标

	/**
	 * checkNPC sets 1 when the touched NPC's npcType is 1 and 2 otherwise; it is not reset when
	 * nothing is touched.
	 */
	public byte meetRoleType = -1; // 遇到的NPC角色的类型（1 或 2）
	public static short[] dest = new short[2]; // 要行走的最终距离目标
	public static boolean isSMove = false;
	public static short advalue; // 奇遇率
	public static int money; // 游戏基点金钱
	public static byte love; // 亲密度
	public static boolean s_b_isFly; // 是否进入飞行状态

	/**
	 * Slots 0 to 4 hold worn items, matched by index to usableEqp; slot 5 is the suit bonus item
	 * that checkSuit creates or clears. curEqp holds the Item objects that match these IDs.
	 */
	public short[] curEqID = new short[6]; // 当前装备ID
	public Item[] curEqp = new Item[6];
	public byte[] usableEqp = new byte[5]; // 可使用装备类型号
	public short[] noneEqID = new short[5]; // 空位装备ID
	/**
	 * Base stats in the order hp, mp, physical attack, physical defence, magic attack, magic
	 * defence, agility, luck; updateAtt adds equipment to these.
	 */
	public int[] nudeAtt = new int[8]; // 裸装属性
	public byte advLvl; // 进阶等级

	public boolean m_b_isInTeam; // 是否在队伍中
	public boolean m_b_isCanEat; // 是否可以吃(相应部分满血就不能吃)
	public boolean m_b_isToFight; // 是否要进入战斗

	/**
	 * draw does nothing while this is false; setFlyOrNot clears it for partners during flight and
	 * sets it again on landing.
	 */
	public boolean m_b_isExist;
	/**
	 * Each row holds direction, x, y, actionIndex and actionTurn, with -1 meaning empty. The nine
	 * rows hold at most eight records, because one slot stays free to tell a full ring from an
	 * empty one.
	 */
	public float[][] followInfo = new float[9][5]; // 跟随移动记录（环形队列）
	/**
	 * hIdx is the next slot to write and tIdx the oldest record; the ring is empty when they are
	 * equal.
	 */
	public short hIdx, tIdx;

	public LeadingActor() {
		characterType = CHARACTER_ID_LA;
		// Resetting the static view origin here moves the shared view to 0, 0 whenever an instance
		// is created.
		screenX = 0;
		screenY = 0;
		setSpeed(GC.SPEED_HIGH, true);
		turn(GC.DIR_DOWN, GC.DIR4_X[GC.DIR_DOWN], GC.DIR4_Y[GC.DIR_DOWN]);
		changeRoleState(STATE_STAND, true);
		// Starting with an empty trail makes followMove return all -1 until eight poses have been
		// recorded.
		cleanFollowInfo();
	}

	/** 初始化 */
	public void init() {
		// checkSuit runs first so that suit slot 5 is counted when updateAtt sums equipment; hp
		// and mp then start full.
		checkSuit();
		updateAtt();
		hp = maxHp;
		mp = maxMp;
	}

	/**
	 * 检测与NPC的接触
	 * */
	public void checkNPC(GameNPC[] role)
	{
		// The previous contact is kept so that leaving an NPC can restore its bubble further down.
		GameNPC prevNPC = GameScene.s_currentNPC;
		GameScene.s_currentNPC = null;

		if (toTouchNPC != null) {
			// Contact counts either one step ahead at the current speed or at the current
			// position, so an NPC is found both while walking into it and while standing against
			// it.
			if (collisionItemCheck(toTouchNPC, m_f_speedX, m_f_speedY)
					|| collisionItemCheck(toTouchNPC, 0, 0)) {
				GameScene.s_currentNPC = toTouchNPC;
				if (toTouchNPC.npcType == 1)
					meetRoleType = 1;
				else
					meetRoleType = 2;
			}
		} else if (role != null) {
			// Only NPCs with m_byt_canAssault 0 and a true NPC_TOUCH entry qualify. The loop stops
			// at the first hit, so array order decides between overlapping NPCs.
			for (int i = 0, l = role.length; i < l; i++) {
				if (role[i].m_byt_canAssault == 0)
					if (GameNPC.NPC_TOUCH[role[i].m_s_ID]
							&& (collisionItemCheck(role[i], m_f_speedX,
									m_f_speedY) || collisionItemCheck(role[i],
									0, 0))) {
						GameScene.s_currentNPC = role[i];
						if (role[i].npcType == 1) {
							meetRoleType = 1;
							break;
						} else {
							meetRoleType = 2;
							break;
						}
					}
			}
		}

		// When the previous NPC is no longer the current one, its bubble becomes the one its
		// GameScene.s_arrayList entry gives if that entry's mission ID is 0 or more, and -1
		// otherwise. Its bubble animation also restarts.
		if (prevNPC != null && prevNPC != GameScene.s_currentNPC) // exit
		{
			if (prevNPC.npcType != 0) {
				if (GameScene.s_arrayList[prevNPC.m_s_ID].getMissionID() >= 0) {
					prevNPC.m_byt_bubbleBrowID = GameScene.s_arrayList[prevNPC.m_s_ID]
							.getBubbleBrowID();
				} else
					prevNPC.m_byt_bubbleBrowID = -1;
				prevNPC.bbFrameIndex = 0;
			}
		}

		// This runs on every call while contact lasts, so bubble 0 is reapplied each time, not
		// only on entering.
		if (GameScene.s_currentNPC != null && GameScene.s_currentNPC.npcType != 0
				&& GameScene.s_currentNPC.m_byt_dlgBb == 1) {
			GameScene.s_currentNPC.m_byt_bubbleBrowID = 0; // enter
		}
	}

	/** 沿单一方向移动，遇到障碍时贴到障碍边沿 */
	private void approach(float x, float y, float xSpeed, float ySpeed,
			float temp[][])
	{
		// CheckBarrier fills vec with int pairs for the blocked cells this step would hit; each
		// pair is read here as a cell's top-left corner, and a cell spans 16 units.
		Vector vec = new Vector();
		CheckBarrier(x, y, xSpeed, ySpeed, vec);
		if (!vec.isEmpty())
		{
			// left, right, up, down
			int targetPos[] = new int[4];
			for (int i = 0; i < targetPos.length; i++) {
				targetPos[0] = GameScene.s_currentScene.m_map.m_sMapWidth;
				targetPos[1] = 0;
				targetPos[2] = GameScene.s_currentScene.m_map.m_sMapHeight;
				targetPos[3] = 0;
			}

			// Reduces the blocked cells to a bounding box: [0] the leftmost left edge, [1] the
			// rightmost right edge, [2] the topmost top edge and [3] the lowest bottom edge.
			int state[][] = new int[vec.size()][2];
			for (int i = 0; i < state.length; i++) {
				state[i] = (int[]) vec.elementAt(i);
				if (targetPos[0] > state[i][0])
					targetPos[0] = state[i][0];
				if (targetPos[1] < state[i][0] + 16)
					targetPos[1] = state[i][0] + 16;
				// ------------------------------------------------- x
				if (targetPos[2] > state[i][1])
					targetPos[2] = state[i][1];
				if (targetPos[3] < state[i][1] + 16)
					targetPos[3] = state[i][1] + 16;
			} // ---------------------------------------------------- y

			// A nonzero xSpeed means a horizontal step; otherwise the vertical branch handles it.
			// Example moving right: at x 40 the right edge temp[2][0] is 56, and a blocked cell at
			// x 64 gives 64 - 56 = 8 >= 0, so the actor is placed at 48 with its right edge
			// touching the cell. If the test fails, the actor does not move this step.
			if (xSpeed != 0) // left, right
				if (xSpeed > 0) { // right
					if (targetPos[0] - temp[2][0] >= 0) {
						setLocus((targetPos[0] - 16 + 0),
								y);
					}

				} else { // left
					// Moving left, the actor's left edge snaps to the box's right edge when that
					// edge lies at or left of it.
					if (targetPos[1] - temp[0][0] <= 0)
					{
						setLocus((targetPos[1]), y);
					}

				}
			else { // up down
				if (ySpeed > 0) { // down
					if (targetPos[2] - temp[2][1] >= 0) {
						setLocus(x, (targetPos[2] - 16 + 0));
					}

				} else { // up
					if (targetPos[3] - temp[0][1] <= 0) {
						setLocus(x, (targetPos[3]));
					}

				}
			}

		} else {
			// No blocked cell lies in the way, so the full step is taken.
			move(xSpeed, ySpeed);
		}
	}

	public void glide()// 平滑滑行
	{ // 四角与中心：0 左上 1 右上 2 右下 3 左下 4 中心
		// The corners are those of a 16 by 16 box whose top-left is the current position; temp is
		// built once, before either approach call moves the actor.
		float temp[][] = {
				{ m_f_posX + 0.0F, m_f_posY + 0.0F },
				{ m_f_posX + 0.0F + 16.0F,
						m_f_posY + 0.0F },
				{ m_f_posX + 0.0F + 16.0F,
						m_f_posY + 0.0F + 16.0F },
				{ m_f_posX + 0.0F,
						m_f_posY + 0.0F + 16.0F },
				{ m_f_posX + 0.0F + 8.0F,
						m_f_posY + 0.0F + 8.0F } };
		float hSpeed[], vSpeed[]; // 先行方向、后行方向速度
		hSpeed = new float[2];
		vSpeed = new float[2];
		boolean isXBlocked;
		// Decides which axis moves first. If exactly one axis is blocked on its own, that axis
		// goes first; otherwise the larger speed goes first, with X winning a tie. hSpeed then
		// holds the first step as an (x, y) pair with one zero component, and vSpeed holds the
		// second.
		isXBlocked = CheckBarrier(m_f_posX, m_f_posY, m_f_speedX, 0, null);
		if (isXBlocked ^ CheckBarrier(m_f_posX, m_f_posY, 0, m_f_speedY, null)) {
			if (CheckBarrier(m_f_posX, m_f_posY, m_f_speedX, 0, null)) {
				hSpeed[0] = m_f_speedX;
				hSpeed[1] = 0;
				vSpeed[0] = 0;
				vSpeed[1] = m_f_speedY;

			} else {
				hSpeed[0] = 0;
				hSpeed[1] = m_f_speedY;
				vSpeed[0] = m_f_speedX;
				vSpeed[1] = 0;
			}
		} else {
			if (Math.abs(m_f_speedX) >= Math.abs(m_f_speedY)) {
				hSpeed[0] = m_f_speedX;
				hSpeed[1] = 0;
				vSpeed[0] = 0;
				vSpeed[1] = m_f_speedY;
			} else {
				hSpeed[0] = 0;
				hSpeed[1] = m_f_speedY;
				vSpeed[0] = m_f_speedX;
				vSpeed[1] = 0;
			}
		}

		// A corner slide is tried only for diagonal input where the first axis is blocked and the
		// second is free. When it succeeds, the actor is placed directly and both approach calls
		// are skipped.
		if (m_f_speedX != 0 && m_f_speedY != 0) // 斜走
		{
			if (CheckBarrier(m_f_posX, m_f_posY, hSpeed[0], hSpeed[1], null)
					&& !CheckBarrier(m_f_posX, m_f_posY, vSpeed[0], vSpeed[1],
							null)) {
				float dest[] = null; // 目的坐标
				int vertexIdx = 0;
				// A nonzero vSpeed[0] means the forward step is vertical and the slide is
				// horizontal.
				if (vSpeed[0] != 0) // up down 走
				{
					float p // 前进方向上的测点坐标
					, m1, m2, m3, m4; // 测点
					if (hSpeed[1] > 0)
						if (vSpeed[0] > 0)
							vertexIdx = 2;
						else
							vertexIdx = 3;
					else if (vSpeed[0] > 0)
					// 右
					vertexIdx = 1;
					else
					// 左
					vertexIdx = 0;
					// p is the probe coordinate one step ahead of the leading corner chosen above.
					// m1 and m2 are that corner's sideways coordinate before and after the
					// sideways step, and m3 and m4 are the same for the opposite side of the box,
					// 16 units away.
					p = temp[vertexIdx][1] + hSpeed[1];
					m1 = temp[vertexIdx][0];
					m2 = temp[vertexIdx][0] + vSpeed[0];
					m3 = temp[vertexIdx][0]
							+ (vSpeed[0] > 0 ? -16
									: 16);
					m4 = temp[vertexIdx][0]
							+ (vSpeed[0] > 0 ? -16
									: 16) + vSpeed[0];

					// Each entry is a barrier index, row * m_byt_verNum + column, with row and
					// column taken as coordinate / 16. A coordinate lying exactly on a multiple of
					// 16 is first shifted by 1 to pick a side; for example, p = 48 moving down
					// becomes 47, giving row 2 rather than row 3.
					int temp1[] = {
							(int) (p % 16 == 0 ? (p + (hSpeed[1] > 0 ? -1
									: 1))
									/ 16
									: p / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (m1 % 16 == 0 ? (m1 + (vSpeed[0] > 0 ? -1
											: 1))
											/ 16
											: m1 / 16),
							(int) (p % 16 == 0 ? (p + (hSpeed[1] > 0 ? -1
									: 1))
									/ 16
									: p / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (m2 % 16 == 0 ? (m2 + (vSpeed[0] > 0 ? -1
											: 1))
											/ 16
											: m2 / 16),
							(int) (p % 16 == 0 ? (p + (hSpeed[1] > 0 ? -1
									: 1))
									/ 16
									: p / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (m3 % 16 == 0 ? (m3 + (vSpeed[0] > 0 ? 1
											: -1))
											/ 16
											: m3 / 16),
							(int) (p % 16 == 0 ? (p + (hSpeed[1] > 0 ? -1
									: 1))
									/ 16
									: p / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (m4 % 16 == 0 ? (m4 + (vSpeed[0] > 0 ? 1
											: -1))
											/ 16
											: m4 / 16) };
					// The slide happens only when every index lies inside m_mapBarrier and the
					// pattern matches exactly: entries 0 and 3 blocked, entries 1 and 2 open. A
					// non-null dest only flags the match here; its values are set below.
					if (temp1[0] >= 0
							&& temp1[0] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& GameScene.s_currentScene.m_map.m_mapBarrier[temp1[0]]
							&& temp1[1] >= 0
							&& temp1[1] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& !GameScene.s_currentScene.m_map.m_mapBarrier[temp1[1]]
							&& temp1[2] >= 0
							&& temp1[2] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& !GameScene.s_currentScene.m_map.m_mapBarrier[temp1[2]]
							&& temp1[3] >= 0
							&& temp1[3] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& GameScene.s_currentScene.m_map.m_mapBarrier[temp1[3]]) {
						dest = new float[2];
					}
				} else // left right 走
				{
					float p // 前进方向上的测点坐标
					, m1, m2, m3, m4; // 测点
					// Mirrors the branch above with the axes swapped: the forward step is
					// horizontal and the slide vertical, so p is an x value and m1 to m4 are y
					// values.
					if (hSpeed[0] > 0)
						if (vSpeed[1] > 0)
							vertexIdx = 2;
						else
							vertexIdx = 1;
					else if (vSpeed[1] > 0)
					vertexIdx = 3;
					else
					vertexIdx = 0;
					p = temp[vertexIdx][0] + hSpeed[0];
					m1 = temp[vertexIdx][1];
					m2 = temp[vertexIdx][1] + vSpeed[1];
					m3 = temp[vertexIdx][1]
							+ (vSpeed[1] > 0 ? -16
									: 16);
					m4 = temp[vertexIdx][1]
							+ (vSpeed[1] > 0 ? -16
									: 16) + vSpeed[1];

					int temp1[] = {
							(int) (m1 % 16 == 0 ? (m1 + (vSpeed[1] > 0 ? -1
									: 1))
									/ 16
									: m1 / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (p % 16 == 0 ? (p + (hSpeed[0] > 0 ? -1
											: 1))
											/ 16
											: p / 16),
							(int) (m2 % 16 == 0 ? (m2 + (vSpeed[1] > 0 ? -1
									: 1))
									/ 16
									: m2 / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (p % 16 == 0 ? (p + (hSpeed[0] > 0 ? -1
											: 1))
											/ 16
											: p / 16),
							(int) (m3 % 16 == 0 ? (m3 + (vSpeed[1] > 0 ? 1
									: -1))
									/ 16
									: m3 / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (p % 16 == 0 ? (p + (hSpeed[0] > 0 ? -1
											: 1))
											/ 16
											: p / 16),
							(int) (m4 % 16 == 0 ? (m4 + (vSpeed[1] > 0 ? 1
									: -1))
									/ 16
									: m4 / 16)
									* GameScene.s_currentScene.m_map.m_byt_verNum
									+ (int) (p % 16 == 0 ? (p + (hSpeed[0] > 0 ? -1
											: 1))
											/ 16
											: p / 16) };
					if (temp1[0] >= 0
							&& temp1[0] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& GameScene.s_currentScene.m_map.m_mapBarrier[temp1[0]]
							&& temp1[1] >= 0
							&& temp1[1] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& !GameScene.s_currentScene.m_map.m_mapBarrier[temp1[1]]
							&& temp1[2] >= 0
							&& temp1[2] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& !GameScene.s_currentScene.m_map.m_mapBarrier[temp1[2]]
							&& temp1[3] >= 0
							&& temp1[3] < GameScene.s_currentScene.m_map.m_mapBarrier.length
							&& GameScene.s_currentScene.m_map.m_mapBarrier[temp1[3]]) {
						dest = new float[2];
					}
				}

				// The sliding coordinate snaps to the next 16-unit grid line in the slide
				// direction, and the forward coordinate takes its full step. Example: posX 37
				// sliding right gives (2 + 1) * 16 = 48, and sliding left gives 2 * 16 = 32.
				if (dest != null) {
					if (vSpeed[0] != 0) {
						if (vSpeed[0] > 0)
							dest[0] = (((int) (m_f_posX / 16)) + 1)
									* 16;
						else
							dest[0] = ((int) (m_f_posX / 16))
									* 16;
						dest[1] = m_f_posY + hSpeed[1];
					} else {
						if (vSpeed[1] > 0)
							dest[1] = (((int) (m_f_posY / 16)) + 1)
									* 16;
						else
							dest[1] = ((int) (m_f_posY / 16))
									* 16;
						dest[0] = m_f_posX + hSpeed[0];
					}
					changeAction(-1, -1);
					setLocus(dest[0], dest[1]);
					return;
				}
			}
		}

		// Reached when no corner slide applies: each axis is resolved separately, the first axis
		// first, and each step stops at barriers.
		changeAction(-1, -1); // 先主方向后次方向

		approach(m_f_posX, m_f_posY, hSpeed[0], hSpeed[1], temp);

		// approach is given the current m_f_posX and m_f_posY, so the second step starts where the
		// first one ended.
		approach(m_f_posX, m_f_posY, vSpeed[0], vSpeed[1], temp);
	}

	/**
	 * Pushes a pose into the ring; once eight are held, it first pops the oldest and returns it,
	 * otherwise it returns five -1 values. If p[0] is not -1, the given pose is applied to this
	 * character and recorded; if p[0] is -1, the character's own current pose is recorded. Trace
	 * from empty: calls 1 to 8 only push, and call 9 returns the record from call 1.
	 */
	public float[] followMove(float p[]) {

		float info[] = { -1, -1, -1, -1, -1 };

		// One slot always stays free, so the ring is full when advancing the head would reach the
		// tail.
		if (((hIdx + 1) % followInfo.length) == tIdx) {
			for (int i = 0; i < info.length; i++)
				info[i] = followInfo[tIdx][i];
			tIdx++;
			if (tIdx % followInfo.length == 0)
				tIdx = 0;
		}

		if (p[0] != -1) {
			// Direction, grid cell and animation all come from the recorded pose, and the grid
			// indices are derived from the position at 16 units per cell.
			m_byt_state = 1;
			turn((byte) p[0], GC.DIR4_X[(int) p[0]], GC.DIR4_Y[(int) p[0]]);
			m_f_posX = p[1];
			m_f_posY = p[2];
			m_s_verIdx = (short) (m_f_posX / 16);
			m_s_horIdx = (short) (m_f_posY / 16);

			actionIndex = (byte) p[3];
			actionTurn = (byte) p[4];
		}

		followInfo[hIdx][0] = (p[0] != -1 ? p[0] : m_byt_direct);
		followInfo[hIdx][1] = (p[0] != -1 ? p[1] : m_f_posX);
		followInfo[hIdx][2] = (p[0] != -1 ? p[2] : m_f_posY);
		followInfo[hIdx][3] = (p[0] != -1 ? p[3] : actionIndex);
		followInfo[hIdx][4] = (p[0] != -1 ? p[4] : actionTurn);

		hIdx++;
		if (hIdx % followInfo.length == 0)
			hIdx = 0;
		return info;
	}

	public void cleanFollowInfo() {
		for (int i = 0; i < followInfo.length; i++)
			for (int j = 0; j < followInfo[i].length; j++)
				followInfo[i][j] = -1;

		tIdx = hIdx = 0;
	}

	/**
	 * Toggles flight, but landing is refused while the current spot is a barrier; the actor then
	 * stays airborne and the flying branch runs again.
	 */
	public void setFlyOrNot() {
		boolean cannotDown = false;
		if (s_b_isFly) {
			cannotDown = CheckBarrier(m_f_posX, m_f_posY, 0, 0, null);
		}
		if (!cannotDown) {
			s_b_isFly = !s_b_isFly;
		}
		if (s_b_isFly) {
			setSpeed(GC.SPEED_FLY, true);
			turn(m_byt_direct, GC.DIR4_X[m_byt_direct],
					GC.DIR4_Y[m_byt_direct]);
			// In flight, every partner except the controlled role is hidden.
			for (int i = 0; i < GameFrameBase.selfRoleCount; i++) {
				if (GameFrameBase.partner[i] != GameFrameBase.s_s_controlID) {
					GameFrameBase.selfRole[GameFrameBase.partner[i]].m_b_isExist = false;
				}
			}
		} else {
			setSpeed(GC.SPEED_HIGH, true);
			turn(m_byt_direct, GC.DIR4_X[m_byt_direct],
					GC.DIR4_Y[m_byt_direct]);
			// On landing, each other partner reappears stacked on the controlled role, with its
			// facing, position and grid cell, in state 0. Every listed partner's trail is then
			// cleared, the controlled one included, so followers restart their delay from the
			// shared spot.
			for (int i = 0; i < GameFrameBase.selfRoleCount; i++) {
				if (GameFrameBase.partner[i] != GameFrameBase.s_s_controlID) {
					GameFrameBase.selfRole[GameFrameBase.partner[i]].m_b_isExist = true;
					GameFrameBase.selfRole[GameFrameBase.partner[i]].turn(
							GameFrameBase.selfRole[GameFrameBase.s_s_controlID]
									.m_byt_direct,
							GC.DIR4_X[GameFrameBase.selfRole[GameFrameBase.s_s_controlID]
									.m_byt_direct],
							GC.DIR4_Y[GameFrameBase.selfRole[GameFrameBase.s_s_controlID]
									.m_byt_direct]);
					GameFrameBase.selfRole[GameFrameBase.partner[i]].m_s_verIdx = GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_s_verIdx;
					GameFrameBase.selfRole[GameFrameBase.partner[i]].m_s_horIdx = GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_s_horIdx;
					GameFrameBase.selfRole[GameFrameBase.partner[i]].m_f_posX = GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_f_posX;
					GameFrameBase.selfRole[GameFrameBase.partner[i]].m_f_posY = GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_f_posY;
					GameFrameBase.selfRole[GameFrameBase.partner[i]].changeRoleState(
							(byte) 0, true);
				}
				GameFrameBase.selfRole[GameFrameBase.partner[i]].cleanFollowInfo();
			}
		}
		changeAction(-1, -1);
	}

	@Override
	public void draw() {
		if (m_b_isExist) {
			// Changing the action restarts its animation at frame 0.
			if (lastActionIndex != actionIndex) {
				lastActionIndex = actionIndex;
				frameIndex = 0;
			}
			if (actionTurn == 1) {
				// The sprite is drawn at world position minus view origin plus 8, the centre of
				// the 16-unit box; an actionTurn of 1 passes true as the last drawSpriteX
				// argument.
				frameIndex = SpriteX.sprite.drawSpriteX((int) m_f_posX
						- (int) screenX + 8,
						(int) m_f_posY - (int) screenY
								+ 8, m_s_sSpxIndex,
						actionIndex, frameIndex, true);
			} else {
				frameIndex = SpriteX.sprite.drawSpriteX((int) m_f_posX
						- (int) screenX + 8,
						(int) m_f_posY - (int) screenY
								+ 8, m_s_sSpxIndex,
						actionIndex, frameIndex, false);
			}
			// drawSpriteX returns the next frame index; a return of 0 marks a completed cycle,
			// which uses up one of actionLoop's remaining repetitions.
			if (actionLoop > 0) {
				if (frameIndex == 0)
					actionLoop--;
			}

			drawBubble(m_byt_bubbleBrowID); // 对话
		}
	}

	/** 设置角色位置并调整屏幕坐标 */
	public void setPos(short tx, short ty, float px, float py, byte direct) {
		turn(direct, GC.DIR4_X[direct], GC.DIR4_Y[direct]);
		changeRoleState(STATE_STAND, true);
		m_s_verIdx = tx;
		m_s_horIdx = ty;

		// Explicit coordinates are used only when neither is -1; otherwise the actor is placed at
		// the top-left of its grid cell.
		if (px != -1 && py != -1) {
			m_f_posX = px;
			m_f_posY = py;
		} else {
			m_f_posX = m_s_verIdx * 16;
			m_f_posY = m_s_horIdx * 16;
		}

		// The view is centred on the actor's centre and clamped to the map. Example with a
		// 240-wide screen and a 640-wide map: posX 40 gives 40 - 120 + 8 = -72, clamped to 0; posX
		// 600 gives 488, and since 488 + 240 > 640 it is clamped to 400.
		screenX = m_f_posX - GC.SCR_W / 2 + 8.0F;
		if (screenX < 0)
			screenX = 0;
		else if (screenX + GC.SCR_W > GameScene.s_currentScene.m_map.m_sMapWidth)
			screenX = GameScene.s_currentScene.m_map.m_sMapWidth - GC.SCR_W;

		screenY = m_f_posY - GC.SCR_H / 2 + 8.0F;
		if (screenY < 0)
			screenY = 0;
		else if (screenY + GC.SCR_H > GameScene.s_currentScene.m_map.m_sMapHeight)
			screenY = GameScene.s_currentScene.m_map.m_sMapHeight - GC.SCR_H;
		// The trail is emptied so that followers do not replay poses from before the jump.
		cleanFollowInfo();

	}

	/** 复活并修正血量、法力 */
	public void backToSceneRelive() {
		// A dead character comes back with 1 hp; hp and mp are then clamped to [0, max] whether or
		// not it was dead.
		if (!m_b_isAlive) {
			m_b_isAlive = !m_b_isAlive;
			hp = 1;
		}
		hp = Math.max(0, Math.min(hp, maxHp));
		mp = Math.max(0, Math.min(mp, maxMp));
	}

	/** 升级 */
	public void levelUp() {
		m_byt_level++;
		for (int i = 0; i < nudeAtt.length; i++) {
			// The growth row is chosen by m_s_ID, with one value per base stat. The full heal
			// comes after updateAtt, so it uses the new maxima.
			nudeAtt[i] += GC.ATTUP[m_s_ID][i];
		}
		updateAtt();
		hp = maxHp;
		mp = maxMp;
	}

	/** 进阶 */
	public void advanceLvlUp() {
		// advLvl rises before the lookup, so the row of the new level is used. Column 0 of that
		// row is skipped, and columns 1 to 8 feed the eight base stats.
		advLvl++;
		for (int i = 0; i < nudeAtt.length; i++) {
			nudeAtt[i] += GC.ADVINFO[advLvl][i + 1];
		}
		updateAtt();
		hp = maxHp;
		mp = maxMp;
	}

	public void updateAtt() {
		// Uses the same stat order as nudeAtt. All six slots are summed, so the suit item in slot
		// 5 counts like worn equipment.
		int[] eqAtt = new int[8]; // 在装备区的装备属性
		for (int i = 0; i < curEqp.length; i++) {
			if (curEqp[i] != null) { // 装备区
				eqAtt[0] += curEqp[i].m_i_hp;
				eqAtt[1] += curEqp[i].m_i_mp;
				eqAtt[2] += curEqp[i].m_s_phyAttack;
				eqAtt[3] += curEqp[i].m_s_phyDefend;
				eqAtt[4] += curEqp[i].m_s_magAttack;
				eqAtt[5] += curEqp[i].m_s_magDefend;
				eqAtt[6] += curEqp[i].m_s_agility;
				eqAtt[7] += curEqp[i].m_s_luck;
			}
			// The element and element level always come from slot 4.
			if (i == 4)
			{
				m_byt_element = curEqp[i].m_byt_element; // 元素属性取自该位置的装备
				m_byt_elementLvl = curEqp[i].m_byt_elementLvl;
			}
		}

		maxHp = nudeAtt[0] + eqAtt[0];
		maxMp = nudeAtt[1] + eqAtt[1];
		phyAttack = (short) (nudeAtt[2] + eqAtt[2]);
		phyDefend = (short) (nudeAtt[3] + eqAtt[3]);
		magAttack = (short) (nudeAtt[4] + eqAtt[4]);
		magDefend = (short) (nudeAtt[5] + eqAtt[5]);
		agility = (short) (nudeAtt[6] + eqAtt[6]);
		luck = (short) (nudeAtt[7] + eqAtt[7]);

		attManage();
	}

	/** 穿戴装备，替换同类型的当前装备 */
	public void dressEquip(Item it) {
		// The item goes into the first slot whose usableEqp type matches its m_byt_type; the
		// displaced item, if any, is kept in curEq.
		Item curEq = null;
		for (int i = 0; i < usableEqp.length; i++) {
			if (it.m_byt_type == usableEqp[i]) { // 检测是否同类型的装备
				curEq = curEqp[i]; // 先保存当前装备
				curEqp[i] = it;
				curEqID[i] = it.m_s_ID;
				break;
			}
		}
		// 卸下的装备若不是空位装备则放回物品栏
		if (curEq != null) {
			// An item whose ID appears in any character's noneEqID list is a placeholder and is
			// not returned to the inventory; both loops stop at the first match.
			boolean isNone = false;
			boolean isBreak = false;
			for (int i = 0; i < GameFrameBase.selfRole.length; i++) {
				for (int j = 0; j < GameFrameBase.selfRole[i].noneEqID.length; j++) {
					if (curEq.m_s_ID == GameFrameBase.selfRole[i].noneEqID[j]) {
						isNone = true;
						isBreak = true;
						break;
					}
				}
				if (isBreak)
					break;
			}
			if (!isNone) {
				GameFrameBase.getItem(curEq.m_s_ID);
			}
		}

		// The suit slot is recomputed before updateAtt, so stats include the current suit bonus.
		// hp and mp are clamped afterwards because the maxima may have dropped.
		checkSuit();
		GameFrameBase.removeItem(it.m_s_ID);
		updateAtt();

		hp = Math.max(0, Math.min(hp, maxHp));
		mp = Math.max(0, Math.min(mp, maxMp));
	}

	// 检查套装，凑齐3件及以上同套装单品时生成套装附加装备
	public void checkSuit() {
		Vector vec1 = new Vector();

		// Reads curEqp[0] to curEqp[4] directly, so all five slots must hold an item; a negative
		// m_s_singleID marks an item that belongs to no suit.
		for (int i = 0; i < 5; i++) {
			if (curEqp[i].m_s_singleID >= 0) {
				vec1.addElement(new Integer(curEqp[i].m_s_singleID));
			}
		}

		if (vec1.size() >= 3) {
			int temp1[] = new int[vec1.size()]; // 单品装备
			int temp2[][] = new int[vec1.size()][2]; // 套装及数量

			for (int i = 0; i < temp1.length; i++) {
				temp1[i] = ((Integer) vec1.elementAt(i)).intValue();
				temp2[i][0] = -1;
				temp2[i][1] = 0;
			}

			// Builds (suit ID, count) pairs in first-seen order, with free rows marked by -1.
			for (int i = 0; i < temp1.length; i++) {
				// 添加
				for (int j = 0; j < temp2.length; j++) {
					if (temp2[j][0] == -1) {
						temp2[j][0] = temp1[i];
						temp2[j][1] = 1;
						break;
					} else if (temp2[j][0] == temp1[i]) {
						temp2[j][1]++;
						break;
					}
				}
			}

			boolean isComplete = false;
			// With only five slots, at most one suit can reach three pieces. The bonus column is
			// count - 3, so 3, 4 or 5 pieces pick columns 0, 1 or 2. Example: IDs 7, 7, 2, 7 give
			// pairs (7, 3) and (2, 1), so slot 5 becomes GC.SUITINFO[7][0].
			for (int i = 0; i < temp2.length; i++) {
				if (temp2[i][1] >= 3) {
					curEqID[5] = GC.SUITINFO[temp2[i][0]][temp2[i][1] - 3];
					curEqp[5] = new Item();
					curEqp[5].init(curEqID[5]);
					isComplete = true;
					break;
				}
			}

			if (!isComplete) {
				curEqID[5] = -1;
				curEqp[5] = null;
			}
		} else {
			curEqID[5] = -1;
			curEqp[5] = null;
		}
	}

	/**
	 * Called last by updateAtt, so every recompute ends with hp and mp in 0..99999, attack and
	 * defence in 0..9999, and agility and luck in 0..100.
	 */
	public void attManage() {
		maxHp = Math.max(0, Math.min(maxHp, 99999));
		maxMp = Math.max(0, Math.min(maxMp, 99999));
		phyAttack = (short) Math.max(0, Math.min(phyAttack, 9999));
		phyDefend = (short) Math.max(0, Math.min(phyDefend, 9999));
		magAttack = (short) Math.max(0, Math.min(magAttack, 9999));
		magDefend = (short) Math.max(0, Math.min(magDefend, 9999));
		agility = (short) Math.max(0, Math.min(agility, 100));
		luck = (short) Math.max(0, Math.min(luck, 100));
	}

}
