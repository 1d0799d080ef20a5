package com.valroza.rpg.sanguocollege;

public class GameScene extends GameFrameBase
{
	public static int dum_x;
	public static int dum_y;
	public static boolean isDumMove;
	public static Scene s_currentScene;
	public static short s_s_curMissionID;
	public byte m_byt_missionState = -1;
	public static GameNPC s_currentNPC;	
	public static boolean s_b_isCanSkip , s_b_isSkiping ,  s_b_eventOver;
	public static short s_s_eventIndex;
	public GameEvent[] eventArray;	
	private boolean m_b_isDrawOver;
	public boolean m_b_isShowSC;	
	public short m_s_sCLength;
	public int[] bBS;
	public GameMission[] missionArray;
	public void initDate()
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
	private void normalKeyRealse(int iScanCode)
	{
		switch (iScanCode)
		{
			case -4:
			case -3:
			case -2:
			case -1:
			{
				boolean isRealse = false;
				// The direction-to-key mapping must stay the same as in normalKeyPress. Releasing
				// a key for any other direction keeps the role moving.
				switch (selfRole[s_s_controlID].m_byt_direct)
				{
					case 0:
						isRealse = iScanCode == -1;
						break;
					case 1:
						isRealse = iScanCode == -4;
						break;
					case 2:
						isRealse = iScanCode == -2;
						break;
					case 3:
						isRealse = iScanCode == -3;
						break;
					default:
						break;
				}
				if (isRealse)
				{
					selfRole[s_s_controlID].changeRoleState((byte) 0, true);
				}
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Each direction key turns the role, puts it in state 1 and calls cleanSMove(false). The
	 * key-to-direction pairs must match normalKeyRealse.
	 */
	private void normalKeyPress(int iScanCode)
	{
		switch (iScanCode)
		{
			case -4:
				selfRole[s_s_controlID].turn((byte) 1, GC.DIR4_X[1], GC.DIR4_Y[1]);
				selfRole[s_s_controlID].changeRoleState((byte) 1, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			case -3:
				selfRole[s_s_controlID].turn((byte) 3, GC.DIR4_X[3], GC.DIR4_Y[3]);
				selfRole[s_s_controlID].changeRoleState((byte) 1, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			case -2:
				selfRole[s_s_controlID].turn((byte) 2, GC.DIR4_X[2], GC.DIR4_Y[2]);
				selfRole[s_s_controlID].changeRoleState((byte) 1, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			case -1:
				selfRole[s_s_controlID].turn((byte) 0, GC.DIR4_X[0], GC.DIR4_Y[0]);
				selfRole[s_s_controlID].changeRoleState((byte) 1, false);
				selfRole[s_s_controlID].cleanSMove(false);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onPointerPressed(int x, int y)
	{
		// Touches are ignored until bBS[0] reaches 2. States with no case here also ignore
		// touches.
		if(bBS[0] >= 2)//可操作
		{
			switch (fState)
			{
				case 0:
					normalPPressed(x,y);
					break;
				case 2:
					switchPPressed(x,y);
					break;
				case 3:
					eventPPressed(x,y);
					break;	
				case 4:
					dialogPPressed(x,y);
					break;
				case 5:
					tipPPressed(x,y);
					break;
				case 6:
					blackbgPPressed(x,y);
					break;
				case 9:
					overPPressed(x,y);
					break;
				case 10:
					buyPPressed(x,y);
					break;
				case 11:
					buyConfirmPPressed(x,y);
					break;		
				case 12:
					moneyNotEnoughPPressed(x,y);
					break;	
				case 13:
					buySucceedPPressed(x,y);
					break;	
				case 14:
					inlayPPressed(x,y);
					break;	
				case 15:
					chooseItemToInlayPPressed(x,y);
					break;	
				case 16:
					chooseStoneToInlayPPressed(x,y);
					break;	
				case 17:
					inlayFailPPressed(x,y);
					break;	
				case 18:
					inlayConfirmPPressed(x,y);
					break;	
				case 19:
					noMoneyInsertPPressed(x,y);
					break;	
				case 20:
					inlaySuccessPPressed(x,y);
					break;	
				case 21:
					advancePPressed(x,y);
					break;	
				case 22:
					cannotAdvPPressed(x,y);
					break;	
				case 23:
					advConfirmPPressed(x,y);
					break;	
				case 24:
					aVNotEnoughPPressed(x,y);
					break;	
				case 25:
					advSuccessPPressed(x,y);
					break;
				case 26:
					iOMInfoPPressed(x,y);
					break;
				case 27:
					miniMapPPressed(x,y);
					break;
				case 28:
					cannotMiniMapPPressed(x,y);
					break;
				case 29:
					missTipPPressed(x,y);
					break;
				case 30:
					cannotFlyPPressed(x,y);
					break;
				case 31:
					sMStorePPressed(x,y);
					break;
				case 32:
					someOneStatePPressed(x,y);
					break;
				case 33:
					noSuitPPressed(x,y);
					break;
				case 34:
					cannotUseEQCPPressed(x,y);
					break;
				case 35:
					sSOptionPPressed(x,y);
					break;
				case 36:
					eqRConfirmPPressed(x,y);
					break;
				case 37:
					equipmentChangePPressed(x,y);
					break;
				case 38:
					cannotUseEQCLvlPPressed(x,y);
					break;
				case 39:
					eqCConfirmPPressed(x,y);
					break;
				case 40:
					itemPPressed(x,y);
					break;
				case 41:
					itOptionPPressed(x,y);
					break;
				case 42:
					cannotSellPPressed(x,y);
					break;
				case 43:
					sellConfirmPPressed(x,y);
					break;
				case 44:
					sellSucceedPPressed(x,y);
					break;
				case 45:
					cannotUseNowPPressed(x,y);
					break;
				case 46:
					onlyFightItemPPressed(x,y);
					break;
				case 47:
					cPEItPPressed(x,y);
					break;
				case 48:
					ePWrongEItPPressed(x,y);
					break;
				case 49:
					eLWrongEItPPressed(x,y);
					break;
				case 50:
					eConfirmEItPPressed(x,y);
					break;
				case 51:
					cPUItPPressed(x,y);
					break;
				case 52:
					cannotUseLvlPPressed(x,y);
					break;
				case 53:
					cannotUseConPPressed(x,y);
					break;
				case 54:
					aNEItemPPressed(x,y);
					break;
				case 55:
					uSMConfirmPPressed(x,y);
					break;
				case 56:
					aUItemPPressed(x,y);
					break;
				case 58:
					cannotUseBAMPPressed(x,y);
					break;
				case 59:
					cannotUseCLPPressed(x,y);
					break;
				case 60:
					cannotUseWLPPressed(x,y);
					break;
				case 61:
					studySuccessPPressed(x,y);
					break;
				case 62:
					skillPPressed(x,y);
					break;
				case 63:
					mpNotEnoughSkillPPressed(x,y);
					break;
				case 64:
					cPSkillPPressed(x,y);
					break;
				case 66:
					cannotToSSPPressed(x,y);
					break;
				case 67:
					cannotFlyToSSPPressed(x,y);
					break;
				case 68:
					cannotFlyInSSPPressed(x,y);
					break;
				case 69:
					taskPPressed(x,y);
					break;
				case 70:
					savePPressed(x,y);
					break;
				case 71:
					saveBestrowPPressed(x,y);
					break;
				case 74:
					loadPPressed(x,y);
					break;
				case 75:
					loadConfirmPPressed(x,y);
					break;
				case 76:
					helpPPressed(x,y);
					break;
				case 77:
					setPPressed(x,y);
					break;
				case 78:
					toPagePPressed(x,y);
					break;
			}
		}
	}
	private void normalPPressed(int x, int y)
	{
		// The top-bar buttons are 42 by 51. Each sends its index in btnInfo[1] and puts the role
		// back in state 0.
		if (pointerPressedItem(x, y, GC.SCR_W - 45, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 5;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState((byte) 0, true);
		}
		else if (pointerPressedItem(x, y, 3, 3, 42, 51))
		{
			this.pressButton(new int[2], null, null);
			selfRole[s_s_controlID].changeRoleState((byte) 0, true);
		}
		else if (pointerPressedItem(x, y, 48, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 1;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState((byte) 0, true);
		}
		else if (pointerPressedItem(x, y, GC.SCR_W - 135, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 3;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState((byte) 0, true);
		}
		else if (pointerPressedItem(x, y, GC.SCR_W - 90, 3, 42, 51))
		{
			int[] btnInfo = new int[2];
			btnInfo[1] = 4;
			this.pressButton(btnInfo, null, null);
			selfRole[s_s_controlID].changeRoleState((byte) 0, true);
		}
		else
		{
			if (!dummy)
			{
				selfRole[s_s_controlID].cleanSMove(true);
				// Map coordinates are narrowed to short, so values beyond 32767 wrap.
				short destX = (short) (int) (x + LeadingActor.screenX) ;
				short destY = (short) (int) ( y + LeadingActor.screenY) ;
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
						
						// The NPC hit box is 16 wide. Type 1 uses a box 40 high that starts 24
						// above its position; other types use a 16 by 16 box. The first matching
						// NPC wins.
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
					// Snaps the tap to the 16-pixel grid, so 37 becomes 32.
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
					// This is a virtual stick centred at (68, SCR_H - 62). Taps exactly at the
					// centre, or 48 or more away, are ignored.
					double len = Tool.getLen(x, y, 68.0F, GC.SCR_H - 62);
					if(len != 0 && len < 48)
					{
						isDumMove = true;	
						
						// Within 12 pixels the role is neither turned nor set moving, but
						// isDumMove is still set and cleanSMove still runs.
						if(len > 12)
						{
							dum_x = x - 24;
							dum_y = y - 24;
							selfRole[s_s_controlID].turn(Tool.getDirect(68.0F, GC.SCR_H - 62, x, y), Tool
									.getSlope(68.0F, GC.SCR_H - 62, x, y, 1), Tool.getSlope(68.0F, GC.SCR_H - 62, x, y, 0));
							selfRole[s_s_controlID].changeRoleState((byte) 1, false);
						}
						selfRole[s_s_controlID].cleanSMove(false);
					}
				}
			}
		}
	}
	private void switchPPressed(int x, int y)
	{
		// The menu is centred vertically for the number of open missions, with each row FTS[1][2]
		// * 2 + 22 high.
		int result = pointerPressedMenu(x, y, (GC.SCR_W - 218) / 2
				+ Tool.opOffsetX, (GC.SCR_H - (missionArray[s_s_curMissionID].m_s_openList.length
				* (GC.FTS[1][2] * 2 + 22) + 28)) / 2
				+ Tool.opOffsetY, 154, (GC.FTS[1][2] * 2 + 22)
				* Tool.oneScreenNumY, Tool.oneScreenNumY, true);
		if (result >= 0)
		{
			int[] btnInfo = new int[2];
			// result is relative to the first scrolled row, mSId. delayIY keeps the absolute row.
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
		// The skip button only works while eventArray is set.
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
			changeState(fState, (byte) 3);
		}
		else if (Tool.factNum[0][1] != Tool.factNum[0][0])
		{
			// The first tap after a sentence starts only completes its typed-out text. The next
			// tap pages on.
			Tool.factNum[0][1] = Tool.factNum[0][0];
		}
		else
		{
			// Pages by drawRowNum rows. When the rows run out, it moves to the next sentence and
			// then to the next section.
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
						// After the last section, the dialog returns to state 3 while an event is
						// running, and otherwise to state 0.
						if (eventArray != null)
						{
							changeState(fState, (byte) 3);
							return;
						}
						changeState(fState, (byte) 0);
						return;
					}
					m_dialog.m_s_sectIdx++;
					m_dialog.m_s_sentIdx = 0;
					
					loadDlgBubbleInfo();
					
					loadDialogHead((short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + 301));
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
			changeState(fState, (byte) 3);
		}
		else
		{
			// Each tap shows the next section. After the last one, the tip closes and the state
			// returns to 3.
			if (m_dialog.m_s_sectIdx >= m_dialog.content.length - 1)
			{
				m_dialog.releaseDialog();
				changeState(fState, (byte) 3);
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
			changeState(fState, (byte) 3);
		}
		else
		{
			if (m_s_holdTime == -1)
			{
				// Acts only when m_s_holdTime is -1 and m_i_bFC[0] has reached either end of the
				// range ±(sColor.length - 1).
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
			// Cleared first so that a second tap cannot switch frames again.
			m_b_isDrawOver = false;
			m_i_FrameTimer = 0;
			// The current map is kept as m_lastMap before the data resets.
			s_currentScene.m_lastMap = s_currentScene.m_map;
			initDate();
			initDataForOver();
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gamePage, (byte) 1, true);
		}
	}

	private void buyPPressed(int x, int y)
	{
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{
			this.pressButton(new int[2], null, null);
		}
		// These are separate ifs rather than else-if, so one tap may trigger more than one region.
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
			// The grid index is the absolute row times the column count, plus the column. For
			// example, mSId 2, row 1, 4 columns and column 3 give 3 * 4 + 3 = 15.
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
		// Leaves the cell and picture fields of cover set to the last cell checked. When the
		// result is true, that is the first visible cell. A frame with no cells gives false.
		boolean result = true;
		// Frame data is stored as triples of cell index, x offset and y offset, so the cell count
		// is length / 3.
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
			
			// Centres the picture on its 16-pixel tile. For example, tile x 2, width 20 and offset
			// 0 give 32 - 10 + 0 + 8 = 30.
			cover.drawX = cover.x * 16 - cover.picWidth / 2
					+ cover.frameOffsetX + 8;
			cover.drawY = cover.y * 16 - cover.picHeight / 2
					+ cover.frameOffsetY + 8;
			// The comparisons are strict, so a piece whose edge lies exactly on the screen edge
			// counts as outside.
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
	
	
	
	/**
	 * Sorts ascending in place by insertion. ">=" stops the shift at an equal value, so equal
	 * entries keep their order. Arrays of length 0 or 1 are left as they are. Example: {3,1,2}
	 * becomes {1,3,2} after i=1 and {1,2,3} after i=2.
	 */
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
					// When temp is smaller than every earlier entry, the inner loop ends without
					// the break, so temp is written to slot 0 here.
					if (j == 0)
					{
						arr[0] = temp;
					}
				}
			}
		}
	}
}
