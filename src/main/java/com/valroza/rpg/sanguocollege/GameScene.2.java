package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class GameScene extends GameFrameBase
{
	public static Scene s_currentScene;
	// 当前NPC指针
	public static GameNPC s_currentNPC;
	// 当前任务ID
	public static short s_s_curMissionID;
	// 已打开的任务表
	public Vector openedMissionList = new Vector();
	public Vector mapItemVector = new Vector();	//地图物件向量
	// 任务通用数据
	public GameMission[] missionArray;
	
	public boolean m_b_sCFlag;
	public byte m_byt_fadeType;
	public byte m_byt_fadeTimer;
	public byte m_byt_sCTimer;
	public boolean m_b_isShowSC;
	private boolean m_b_isDrawOver;
	public boolean m_b_fadeIO;
	public boolean[] sCManager = new boolean[2];
	
	public static byte s_byt_menuIdx2;

	public static ArrayList[] s_arrayList = new ArrayList[GC.ZX[7]];
	
	public boolean m_b_isHKUp;
	public int m_i_hotkeyTimer;
	public static int dum_x, dum_y;
	public static boolean isDumMove;

	public void control()
	{
		switch (fState)
		{
		case 0:
			engineNormal();
			break;
		case 1:
			engineMission();
			break;
		case 3:
			engineEvent();
			break;
		case 4:
		case 29:
			engineDialog();
			break;
		case 6:
			engineBlackBg();
			break;
		case 7:
			engineCrossing();
			break;
		case 8:
			engineScreenCover();
			break;
		case 9:
			engineGameOver();
			break;
		case 10:
			engineRoll(true, 0, 4);
			break;
		case 14:
			engineRoll(true, 0, 2);
			break;
		case 15:
		case 16:
			engineRoll(true, 0, 4);
			break;
		case 21:
		case 23:
			engineRoll(true, 0, 2);
			break;
		case 26:
			engineRoll(true, 0, 4);
			break;
		case 32:
			// These states roll only while the teacher content is at CONTIDX[0][0].
			engineRoll(teacher.contIdx == teacher.CONTIDX[0][0], 0, 4);
			break;
		case 37:
			engineRoll(teacher.contIdx == teacher.CONTIDX[0][0], 0, 4);
			break;
		case 40:
			engineRoll(teacher.contIdx == teacher.CONTIDX[0][0], 0, 4);
			break;
		case 57:
			engineUMCourse();
			break;
		case 62:
		case 69:
			engineRoll(true, 0, 2);
			break;
		case 65:
			engineUSkCourse();
			break;
		case 72:
			engineSaving();
			break;
		case 73:
			engineSaveSuccess();
			break;
		case 76:
			engineRoll(true, s_byt_menuIdx2, 2);
			break;
		}
	}

	private boolean doDoor(boolean isMustStand)
	{
		boolean isMaybeStand = false;
		// The NPC with id GC.ZX[21] opens the special scene and always makes the role stand. Other
		// NPCs run their mission if one exists, otherwise their event.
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

	private boolean checkDoor(boolean isSMove)
	{
		boolean isMaybeStand = false;
		if (LeadingActor.toTouchNPC != null)
		{
			// When a touched NPC is set, only the current NPC as type 2 triggers. The role is
			// stopped first and is made to stand.
			if (selfRole[s_s_controlID].meetRoleType == 2
			        && s_currentNPC == LeadingActor.toTouchNPC)
			{
				selfRole[s_s_controlID].changeRoleState((byte) 0, true);
				isMaybeStand = doDoor(true);
			}
		}
		else
		{
			// Without a touch, doors fire only outside SMove.
			if (!isSMove && s_currentNPC != null
			        && selfRole[s_s_controlID].meetRoleType == 2)
				isMaybeStand = doDoor(false);
		}
		return isMaybeStand;
	}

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
	
	private boolean checkNDoor(boolean isKeypress)
	{
		boolean isMaybeStand = false;
		if (LeadingActor.toTouchNPC != null)
		{
			// Same as checkDoor, but for type 1, and without a touch it needs a key press.
			if (selfRole[s_s_controlID].meetRoleType == 1
			        && s_currentNPC == LeadingActor.toTouchNPC)
			{
				selfRole[s_s_controlID].changeRoleState((byte) 0, true);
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
	
	private void engineNormal()
	{
		npcAI();
		selfRole[s_s_controlID].checkNPC(s_currentScene.m_map.npc);
		if(LeadingActor.isSMove)
		{
			// pSMove runs only if neither door check asks the role to stand. checkNDoor is skipped
			// when checkDoor returns true.
			if(selfRole[s_s_controlID].m_byt_state == 1
	        && !checkDoor(true) && !checkNDoor(false))
				selfRole[s_s_controlID].pSMove();
		}
		else
		{
			if (selfRole[s_s_controlID].m_byt_state == 1
		        && !checkDoor(false))
			{
				// Moves freely when nothing is hit, otherwise glides.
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

	private void engineDialog()
	{
		// Reveals one more character per frame until the full count.
		if (Tool.factNum[0][1] < Tool.factNum[0][0])
			Tool.factNum[0][1]++;
	}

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
			// The CG moves to the next action when its sequence ends. On the last action it loops
			// from frame 0.
			if (m_i_bgActIdx < SpriteX.sprite.actionData[m_s_bGResIdx].length - 1)
				m_i_bgActIdx++;
			m_i_bgFrameIdx = 0;
		}

		// 判断挂起状态
		if (m_s_holdTime > 0)
		{
			if (m_i_bHTimer < m_s_holdTime)
				m_i_bHTimer++;
			else
			{
				// After the hold, the direction flips at either limit. m_i_bFC[2] marks that a
				// turn has happened, and it is used up when the level passes 0.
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
			m_i_bHTimer = 0;
			// On the last section the dialog is released and the state moves to 3. Otherwise the
			// next section's text starts rolling.
			if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1)
			{
				m_dialog.releaseDialog();
				changeState(fState, (byte) 3);
			}
			else
			{
				m_dialog.m_s_sectIdx++;
				Tool.initRoll(1, null, m_dialog.content[m_dialog.m_s_sectIdx], 1,
				        0, GC.FTS[1][2] * 10);
			}
			m_i_bFC[2] = 0;
		}
	}

	private void engineCrossing()
	{
		// Switches to the fight frame on the 6th frame.
		if (++m_i_FrameTimer > 5)
		{
			m_i_FrameTimer = 0;
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameFight, (byte) 0, true);
		}
	}

	private void engineScreenCover()
	{
		if (sCManager[0])
		{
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
			// Fade types 1 and 3 run the timer to 35. Types 2 and 4 run it to 20. Fading out
			// counts back down to 0.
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
		// Leaves to state 3 only after both the cover and the fade have finished.
		if (!sCManager[0] && !sCManager[1])
			changeState(fState, (byte) 3);
	}

	private void engineGameOver()
	{
		// m_i_FrameTimer is not advanced here. Drawing is over once it passes the ui[19] length ×
		// sColor length + 100.
		if (m_i_FrameTimer > s_i_ui[19].length * GameStr.sColor.length + 100)
			m_b_isDrawOver = true;
	}
	
	// HP/MP变化过程，全部结束时返回true
	private boolean engineHpMpCC()
	{
		// For each entry, [2] counts up to [1] and then [3] counts up to 10 as a hold. Once every
		// entry has finished, the array is set to null, so later calls return false until a new
		// change is set.
		if (hpMpChg != null)
		{
			boolean ifOver = true;
			for (int i = 0;i < hpMpChg.length;i++)
				for (int j = 0;j < hpMpChg[i].length;j++)
				{
					if (hpMpChg[i][j][2] < hpMpChg[i][j][1])
					{
						hpMpChg[i][j][2]++;
						ifOver &= false;
					}else 
						if (hpMpChg[i][j][3] < 10)
						{
							hpMpChg[i][j][3]++;
							ifOver &= false;
						}
				}
			if (ifOver)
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
		// While hpMpChg is null this never returns true, so the state stays put.
		if (engineHpMpCC())
		{
			// When the used item is gone from the pocket, the selection is cleared and the pocket
			// list and buttons are rebuilt.
			if(!checkItem(curItem))
			{
				mId_y = -1;
				mId_x = -1;
				mSId = 0;
				getExpendable(0);
				Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
				initBtLen(sType, 40, 1, Tool.maxNumY * Tool.oneScreenNumX);
				updateButton(sType, 40, new int[] { 1 }, new int[1][], new int[1][]);
			}
			if (teacher.onTeaching)
				if (Tool.judgeItem(teacher.teachInfo[0],teacher.teachInfo[1],0))
				{
					teacher.onTeaching = false;
					teacher.changeCont(teacher.CONTIDX[4][0]);
				}
				else
					teacher.changeCont(teacher.CONTIDX[4][2]);
			changeState(fState,(byte) 40);
		}
	}
	
	/*
	 * UsedSkillCourse
	 */
	private void engineUSkCourse()
	{
		if (engineHpMpCC())
			changeState(fState,(byte) 62);
	}
	
	public byte saveTime;
	
	private void engineSaving()
	{
		// saveTime is shared with engineSaveSuccess and reset after each phase. Saving and the
		// success tip each last 22 frames, then 73 leads to 70.
		if (++saveTime > 21)
		{
			saveTime = 0;
			saveRecord(s_byt_recordIndex);
			m_i_tipIdx = GC.TIPIDX[7];
			changeState(fState,(byte) 73);
		}
	}
	
	private void engineSaveSuccess()
	{
		if (++saveTime > 21)
		{
			saveTime = 0;
			changeState(fState,(byte) 70);
		}
	}
	public void cleanDMInfo()
	{
		isDumMove = false;
		dum_x = 44;
		dum_y = GC.SCR_H - 86;
	}
	
	public void create(GameViewBase view)
	{
		s_View = view;
		m_i_hotkeyTimer = 0;
		m_b_isHKUp = true;
		cleanDMInfo();
	}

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
		SpriteX.sprite.deleteResource(399);
		// 释放主资源
		releaseResArray(s_img_com, new int[]{1, 5, 7, 9, 19, 22, 27,28,29,30,33,38,39});
		// 清除所有行走图像包资源
		SpriteX.sprite.deleteResource(395);
		SpriteX.sprite.deleteResource(397);
		SpriteX.sprite.deleteResource(393);
		System.gc();
	}

	public void disposeRes(byte curframeState, byte nextframeState)
	{
		// The current state's resources are freed only for these next states. For any other target
		// they stay loaded alongside the next state's. Release always runs before load, so each
		// state's lists in releaseRes and loadRes must match.
		switch (nextframeState)
		{
		case 0:
		case 1:
		case 3:
		case 10:
		case 31:
		case 32:
		case 40:
		case 62:
		case 69:
		case 70:
		case 74:
		case 76:
		case 77:
			releaseRes(curframeState);
			break;
		}
		loadRes(nextframeState);
	}

	public void releaseRes(byte curframeState)
	{
		switch (curframeState)
		{
		case 4:
		case 29:
			dlgARGB = null;
			releaseResArray(s_img_com, new int[]{34, 53});
			SpriteX.sprite.deleteResource(m_dialog.m_s_dialogHeadIdx);
			m_dialog.m_s_dialogHeadIdx = -1;
			break;
		case 6:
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
		case 10:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 });
			break;
		case 14:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 23, 31, 32, 33, 36, 46 });
			break;
		case 21:
			releaseResArray(s_img_com, new int[] { 19, 33 });
			break;
		case 26:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 });
			break;
		case 27:
			releaseMiniMap();
			break;
		case 31:
			releaseResArray(s_img_com, new int[] { 46 });
			break;
		case 32:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 17, 19, 20, 26, 31, 32, 33, 35, 38, 46 });
			break;
		case 40:
			releaseResArray(s_img_com, new int[] { 4, 5, 10, 19, 25, 32, 33, 38 });
			break;
		case 62:
			releaseResArray(s_img_com, new int[] { 4, 5, 8, 11, 19, 26, 33, 35, 38, 47 });
			for (int i = 0; i < selfRoleCount; i++)
				SpriteX.sprite.deleteResource(selfRole[parter[i]].m_s_headImgIdx
				        + 301 + 1);
			break;
		case 70:
		case 74:
			releaseResArray(s_img_com, new int[] { 5, 19, 22, 27, 30, 33, 38 });
			break;
		case 76:
			releaseResArray(s_img_com, new int[] { 27, 46 });
			break;
		case 77:
			releaseResArray(s_img_com, new int[] { 27, 48, 49, 50 });
			break;
		}
	}

	public void loadRes(byte nextframeState)
	{
		switch (nextframeState)
		{
		case 4:
		case 29:
			// A buffer one screen wide and (2 × line height + 28) rows tall. With width 240 and
			// line height 12 that is 240 × 52 = 12480 pixels. Each pixel is black with alpha 0xcc.
			dlgARGB = new int[GC.SCR_W * ((GC.FTS[1][2] << 1) + 28)];
			for(int i=0; i<dlgARGB.length; i++)
				dlgARGB[i] = 0xcc000000;
			loadResArray(s_img_com, new int[]{34, 53}, "n");
			loadDialogHead( (short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + 301));
			Tool.initPixCont(1);
			Tool.initPix(m_dialog.content[m_dialog.m_s_sectIdx][m_dialog.m_s_sentIdx] , 1, GC.SCR_W - 64, GC.FTS[1][2] << 1, 0);
			Tool.initFNCont(1);
			Tool.initFactNum(0);
			break;
		case 6:
			switch (m_byt_bGResType)
			{
			case 1:
				loadResArray(s_img_cg, new int[] { m_s_bGResIdx }, "cg");
				break;
			case 2:
				SpriteX.sprite.createSpriteData("/s/" + m_s_bGResIdx + ".otr", m_s_bGResIdx);
				break;
			}
			Tool.initRollCont(1);
			Tool.initRoll(1, null, m_dialog.content[m_dialog.m_s_sectIdx], 1, 0, GC.FTS[1][2] * 10);
			break;
		case 10:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 }, "n");
			break;
		case 14:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 23, 31, 32, 33, 36, 46 }, "n");
			break;
		case 21:
			loadResArray(s_img_com, new int[] { 19, 33 }, "n");
			break;
		case 26:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 32, 33, 46 }, "n");
			break;
		case 27:
			loadMiniMap();
			break;
		case 31:
			loadResArray(s_img_com, new int[] { 46 }, "n");
			break;
		case 32:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 17, 19, 20, 26, 31, 32, 33, 35, 38, 46 }, "n");
			break;
		case 40:
			loadResArray(s_img_com, new int[] { 4, 5, 10, 19, 25, 32, 33, 38 }, "n");
			break;
		case 62:
			loadResArray(s_img_com, new int[] { 4, 5, 8, 11, 19, 26, 33, 35, 38, 47 }, "n");
			// Head sprites use headImgIdx + 302 here, which must match releaseRes. The dialog head
			// in case 4 uses +301.
			for (int i = 0; i < selfRoleCount; i++)
				SpriteX.sprite.createSpriteData("/s/" + (selfRole[parter[i]].m_s_headImgIdx + 301 + 1) + ".otr",
				        selfRole[parter[i]].m_s_headImgIdx + 301 + 1);
			break;
		case 70:
		case 74:
			loadResArray(s_img_com, new int[] { 5, 19, 22, 27, 30, 33, 38 }, "n");
			break;
		case 76:
			loadResArray(s_img_com, new int[] { 27, 46 }, "n");
			break;
		case 77:
			loadResArray(s_img_com, new int[] { 27, 48, 49, 50 }, "n");
			break;
		}
	}

	public void addMission(int missionID)
	{
		missionArray[missionID].m_byt_flag = 1;
		openedMissionList.addElement(new Integer(missionID));
		// Only closer entries whose first value is 1 add a map item. Each item is {closer[1],
		// left, top, right, bottom, missionID}.
		for (int i = 0;i < missionArray[missionID].m_s_closer.length;i++)
			if (missionArray[missionID].m_s_closer[i][0] == 1)
			{
				// Tile coordinates become pixels at 16 per tile, and the box grows by one tile on
				// the left, top, right and bottom. For example, x=3, y=2, w=2, h=1 gives a box
				// from (32,16) to (80,48).
				int areaLUX = missionArray[missionID].m_s_closer[i][2] * 16 - 16;
				int areaLUY = missionArray[missionID].m_s_closer[i][3] * 16 - 16;
				int areaRDX = areaLUX + missionArray[missionID].m_s_closer[i][4] * 16 + 16;
				int areaRDY = areaLUY + missionArray[missionID].m_s_closer[i][5] * 16 + 16;
				int[] mapItem = {missionArray[missionID].m_s_closer[i][1],areaLUX,areaLUY,areaRDX,areaRDY,missionID};
				mapItemVector.addElement(mapItem);
			}
	}
}
