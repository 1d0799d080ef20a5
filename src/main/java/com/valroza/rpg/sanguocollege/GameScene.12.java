package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class GameScene extends GameFrameBase
{
	/*==================训练、装备界面相关变量===============*/
	public static byte curEqIdx;
	public static byte curManIdx1;
	public static byte s_byt_opType;
	public static int[] curEqPos;

	/**
	 * btId[1] 0 goes back, 1–3 pick a character, 4–9 pick a slot, and 10–15 are menu buttons.
	 * delayIY carries the index within each group.
	 */
	private void someOneStateDelayWork()
	{
		if(btId[1] == 0)
		{
			if(teacher.onTeaching)
				teacher.changeCont(Teacher.CONTIDX[1][1]);
			else
				changeState(fState,(byte)0);
		}
		else if(btId[1] >= 1 && btId[1] <= 3)
		{
			//显示对应下标人物装备栏
			curManIdx1 = (byte)delayIY;
			// With -1 here, the next slot tap always counts as a first tap, because no slot index
			// compares equal.
			curEqIdx = -1;
			
			int[] t = new int[1];
			int[][] x = {Tool.getIntAry(4,9)};
			updateButton(sType,32,t,x,new int[1][]);
			if(teacher.onTeaching)
				teacher.changeCont(Teacher.CONTIDX[1][2]);
		}
		else if(btId[1] >= 4 && btId[1] <= 9)
		{
			// The first tap on a slot selects it and shows the equipped item's info. A second tap
			// on the same slot opens it. The -1 check keeps s_i_ui[6] from being indexed with -1.
			if(curEqIdx != delayIY)
			{
				curEqIdx = (byte)delayIY;
				if(selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]] != -1)
					Tool.initRoll(0,s_i_ui[6][selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
			}
			else
			{
				// Slot positions below 5 are equipment slots. Positions 5 and up are the item
				// slot, and only curEqp[5] is examined for them.
				if(curEqPos[curEqIdx] < 5)
				{
					//当前装备栏
					if(!GC.UIONOFF[0])
					{
						//若对应UI未开启，则不能更换装备
						m_i_tipIdx = GC.TIPIDX[25];
						changeState(fState,(byte)34);
					}
					else
					{
						// The slot holds its own "none" item, so it counts as empty. This skips
						// the change/remove menu and goes straight to the pocket picker.
						if(selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]] == selfRole[parter[curManIdx1]].noneEqID[curEqPos[curEqIdx]])
						{
							//拔出或无装备，进入背包选择界面
							mId_y = -1;
							mId_x = -1;

							mSId = 0;
							getEquip(curEqPos[curEqIdx],selfRole[parter[curManIdx1]]);
							Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());

							initBtLen(sType,37,1,Tool.maxNumY*Tool.oneScreenNumX);
							updateButton(sType,37,new int[]{0,1},new int[2][],new int[2][]);
							if(teacher.onTeaching)
								teacher.changeCont(Teacher.CONTIDX[1][3]);
							changeState(fState,(byte)37);
						}
						else
						{
							//进入装备处理界面
							changeState(fState,(byte)35);
						}
					}
				}
				else
				{
					//道具栏
					if(selfRole[parter[curManIdx1]].curEqp[5] == null)
					{
						//装备槽为空,提示:道具栏为空
						m_i_tipIdx = GC.TIPIDX[34];
						changeState(fState,(byte)33);
					}
				}
			}
		}
		else if(btId[1] >= 10 && btId[1] <= 15)
		{
			if(teacher.onTeaching)
			{
				teacher.changeCont(Teacher.CONTIDX[1][1]);
				// While teaching, the menu buttons do nothing. The tutorial text is reset and the
				// button set rebuilt instead.
				updateButton(sType,32,new int[1],new int[][]{Tool.getIntAry(10,15)},new int[][]{{10}});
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
				getEquip(curEqPos[curEqIdx],selfRole[parter[curManIdx1]]);
				Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());

				initBtLen(sType,37,1,Tool.maxNumY*Tool.oneScreenNumX);
				updateButton(sType,37,new int[]{0,1},new int[2][],new int[2][]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][3]);
				changeState(fState,(byte)37);
				break;
			case 1:
				//装备属性与原装备间变化处理
				Item it = new Item();
				// Previews the attribute change against the slot's "none" item, which is what
				// removing the equipment would leave.
				it.init(selfRole[parter[curManIdx1]].noneEqID[curEqPos[curEqIdx]]);
				checkAttChange(0,selfRole[parter[curManIdx1]].curEqp[curEqPos[curEqIdx]],it);
				changeState(fState,(byte)36);
				break;
			case 2:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][2]);
				changeState(fState,(byte)32);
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
				// Unequipping means dressing the slot's "none" item in place of the current one.
				it.init(selfRole[parter[curManIdx1]].noneEqID[curEqPos[curEqIdx]]);
				selfRole[parter[curManIdx1]].dressEquip(it);
				Tool.initRoll(0,s_i_ui[6][selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][2]);
				changeState(fState,(byte)32);
				break;
			case 1:
				//取消
				changeState(fState,(byte)35);
				break;
			default:
				break;
		}
	}
	
	/**
	 * btId[0] 0 is the back button and btId[0] 1 is the pocket grid of items fitting the current
	 * slot.
	 */
	private void equipmentChangeDelayWork()
	{
		if(btId[0] == 0)
		{
			if(btId[1] == 0)
			{
				//返回装备栏
				if(selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]] != -1)
					Tool.initRoll(0,s_i_ui[6][selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][2]);
				changeState(fState,(byte)32);
			}
		}
		else if(btId[0] == 1)
		{

			// The first tap on a cell only selects it and shows its info. A second tap on the same
			// cell confirms, and only if that cell held an item.
			if(delayIY == mId_y && delayIX == mId_x)
			{
				if(curItem != null)
				{
					//检测等级是否足够
					if(selfRole[parter[curManIdx1]].m_byt_level >= curItem.m_byt_level)
					{
						//确定装备
						checkAttChange(0,selfRole[parter[curManIdx1]].curEqp[curEqPos[curEqIdx]],curItem);
						changeState(fState,(byte)39);
					}
					else
					{
						//人物等级不够
						m_i_tipIdx = GC.TIPIDX[26];
						changeState(fState,(byte)38);
					}
				}
			}
			else
			{
				mId_y = (short)delayIY;
				mId_x = (short)delayIX;
				
				// Flat pocket index is row * oneScreenNumX + column. For example, with 4 cells per
				// row, row 2 column 1 gives 9. Cells past the end of s_vec_curPocket leave curItem
				// null, so a later second tap there does nothing.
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
				selfRole[parter[curManIdx1]].dressEquip(curItem);
				Tool.initRoll(0,s_i_ui[6][selfRole[parter[curManIdx1]].curEqID[curEqPos[curEqIdx]]],null,1,0,7*GC.FTS[1][0]);
				if(teacher.onTeaching)
				{
					// A passing judgeAtt ends the tutorial. Otherwise the tutorial text returns to
					// the equipment-slot step.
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
				changeState(fState,(byte)32);
				break;
			case 1:
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[1][3]);
				changeState(fState,(byte)37);
				break;
			default:
				break;
		}
	}
	
	/**
	 * btId[0] 0 covers the back, tab and menu buttons. btId[0] 1 is the pocket grid, where
	 * delayIY/delayIX give the row and column.
	 */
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
					changeState(fState,(byte)0);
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
				
				initBtLen(sType,40,1,Tool.maxNumY*Tool.oneScreenNumX);
				updateButton(sType,40,new int[]{1},new int[1][],new int[1][]);
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
			}
			else if(btId[1] >= 8 && btId[1] <= 13)
			{
				if(teacher.onTeaching)
				{
					teacher.changeCont(Teacher.CONTIDX[4][1]);
					updateButton(sType,40,new int[1],new int[][]{Tool.getIntAry(8,13)},new int[][]{{10}});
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
			// A second tap on the selected cell opens the option menu. s_byt_opType is 0 for the
			// equipment tab and 1 for every other tab.
			if(delayIY == mId_y && delayIX == mId_x)
			{
				if(curItem != null)
				{
					s_byt_opType = (byte)((itTpIdx == 0) ? 0 : 1);
					changeState(fState,(byte)41);
				}
			}
			else
			{
				mId_y = (short)delayIY;
				mId_x = (short)delayIX;
				
				// Same row-major index as the equipment picker. An empty cell clears curItem
				// instead of keeping the previous selection.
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
						changeState(fState,(byte)47);
						break;
					case 1:
						switch(itTpIdx)
						{
							case 1:
							case 2:
								switch(curItem.m_byt_type)
								{
									// Types 14 and 19 cannot be used from the bag. They only show
									// a tip.
									case 14:
									case 19:
										m_i_tipIdx = GC.TIPIDX[41];
										changeState(fState,(byte)46);
										break;
									default:
										//无使用限制,进入处理界面
										curManIdx1 = 0;
										if(teacher.onTeaching && curItem.m_s_ID == teacher.teachInfo[0])
											teacher.changeCont(Teacher.CONTIDX[4][3]);
										changeState(fState,(byte)51);
										break;
								}
								break;
							case 3:
							case 4:
								//该物品不可使用
								m_i_tipIdx = GC.TIPIDX[2];
								changeState(fState,(byte)45);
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
					changeState(fState,(byte)43);
				}
				else
				{
					//不可出售
					m_i_tipIdx = GC.TIPIDX[29];
					changeState(fState,(byte)42);
				}
				break;
			case 2:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,(byte)40);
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
				// Money is added once, as s_i_bStotalCost. removeItem then runs once per unit
				// counted in s_byt_bStotalNum.
				LeadingActor.money += s_i_bStotalCost;
				for(int i = 0; i < s_byt_bStotalNum; i++)
				{
					removeItem(curItem.m_s_ID);
				}
				changeState(fState,(byte)44);
				break;
			case 3:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,(byte)40);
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
			changeState(fState,(byte)40);
		}
		else if(btId[1] >= 1 && btId[1] <= 3)
		{
			curManIdx1 = (byte)delayIY;
			int eqSide = -1;
			// eqSide is the first usableEqp index whose type matches the item, and it is also used
			// as the curEqp slot. It stays -1 when this role cannot wear the item type.
			for(int i = 0; i < selfRole[parter[curManIdx1]].usableEqp.length; i++)
			{
				if(curItem.m_byt_type == selfRole[parter[curManIdx1]].usableEqp[i])
				{
					eqSide = i;
					break;
				}
			}
			if(eqSide != -1)
			{
				if(selfRole[parter[curManIdx1]].m_byt_level >= curItem.m_byt_level)
				{
					//确定装备
					checkAttChange(0,selfRole[parter[curManIdx1]].curEqp[eqSide],curItem);
					changeState(fState,(byte)50);
				}
				else
				{
					//人物等级不够
					m_i_tipIdx = GC.TIPIDX[26];
					changeState(fState,(byte)49);
				}
			}
			else
			{
				//不可装备
				m_i_tipIdx = GC.TIPIDX[8];
				changeState(fState,(byte)48);
			}
		}
	}
	
	private void eConfirmEItDelayWork()
	{
		switch(btId[1])
		{
			case 0:
				//确认
				selfRole[parter[curManIdx1]].dressEquip(curItem);
				// When checkItem fails, the pocket list is rebuilt and the selection reset. This
				// keeps the grid from showing a stale cell.
				if(checkItem(curItem) == false)
				{
					mId_y = -1;
					mId_x = -1;
					
					mSId = 0;
					getEquip(-1,null);
					Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
					
					initBtLen(sType,40,1,Tool.maxNumY*Tool.oneScreenNumX);
					updateButton(sType,40,new int[]{1},new int[1][],new int[1][]);
				}
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,(byte)40);
				break;
			case 1:
				//取消
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,(byte)40);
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
			changeState(fState,(byte)40);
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
					boolean islvlOK = true;
					// Type 11 applies to the whole party, so every member must meet the level.
					// Other types check only the chosen member.
					if(curItem.m_byt_type == 11)
					{
						for(int i = 0; i < selfRoleCount; i++)
						{
							if(selfRole[parter[i]].m_byt_level < curItem.m_byt_level)
							{
								islvlOK = false;
								break;
							}
						}
					}
					else
					{
						if(selfRole[parter[curManIdx1]].m_byt_level < curItem.m_byt_level)
							islvlOK = false;
					}
					if(!islvlOK)
					{
						m_i_tipIdx = GC.TIPIDX[27];
						changeState(fState,(byte)52);
					}
					else
					{
						// Type 12 also needs m_b_isCanEat and at least 1 advalue. The break leaves
						// the item switch with only the tip state set.
						if(curItem.m_byt_type == 12)
						{
							if(!selfRole[parter[curManIdx1]].m_b_isCanEat)
							{
								//不能食用
								m_i_tipIdx = GC.TIPIDX[17];
								changeState(fState,(byte)53);
								break;
							}
							else if(LeadingActor.advalue < 1)
							{
								//advalue不足
								m_i_tipIdx = GC.TIPIDX[16];
								changeState(fState,(byte)54);
								break;
							}
						}

						// Type 12 is not applied here. It goes to a confirm state first, and
						// uSMConfirmDelayWork then applies it to the chosen member.
						if(curItem.m_byt_type == 12)
						{
							checkAttChange(1,curItem,null);
							changeState(fState,(byte)55);
						}
						else
						{
							Vector tempVec = new Vector();
							if(curItem.m_byt_type == 11)
							{
								for(int i = 0; i < selfRoleCount; i++)
								{
									tempVec.addElement(selfRole[parter[i]]);
								}
							}
							else
								tempVec.addElement(selfRole[parter[curManIdx1]]);

							// HP/MP are taken before and after useMedicine, together with the
							// maxima, so checkHpMpChange can judge the effect of this single use.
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
								changeState(fState,(byte)57);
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
									
									initBtLen(sType,40,1,Tool.maxNumY*Tool.oneScreenNumX);
									updateButton(sType,40,new int[]{1},new int[1][],new int[1][]);
								}
								if(teacher.onTeaching)
								{
									// A passing judgeItem ends the item tutorial. Otherwise the
									// tutorial goes back to the pocket step.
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
								changeState(fState,(byte)40);
							}
						}
					}
					break;
				case 16:
					int manIdx = -1;
					boolean canUse = false;
					// An SBUSEINFO row is found by the book's m_s_singleID. In each entry, [0] is
					// the role ID, [1] the sGInfo group, [2] the required current value (below 0
					// means none), and [3] the value after learning.
					for(int i = 0; i < GC.SBUSEINFO[curItem.m_s_singleID].length; i++)
					{
						if(GC.SBUSEINFO[curItem.m_s_singleID][i][0] == selfRole[parter[curManIdx1]].m_s_ID)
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
						changeState(fState,(byte)58);
					}
					else
					{
						if(selfRole[parter[curManIdx1]].m_byt_level < curItem.m_byt_level)
						{
							m_i_tipIdx = GC.TIPIDX[27];
							changeState(fState,(byte)52);
							break;
						}
						
						// The group already holds the value this book would set, so using it is
						// refused.
						if(GC.SBUSEINFO[curItem.m_s_singleID][manIdx][3] == selfRole[parter[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][0])
						{
							//已经学会
							m_i_tipIdx = GC.TIPIDX[28];
							changeState(fState,(byte)59);
							break;
						}
						
						
						//检测可用性
						canUse = false;
						
						if(GC.SBUSEINFO[curItem.m_s_singleID][manIdx][2] < 0)
						{
							//前置小于0，即无需前置
							canUse = true;
						}
						else if(GC.SBUSEINFO[curItem.m_s_singleID][manIdx][2] == selfRole[parter[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][0])
						{
							//满足前置
							if(selfRole[parter[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][1] <= selfRole[parter[curManIdx1]].m_byt_level)
							{
								//满足等级
								canUse = true;
							}
						}
						
						
						if(canUse)
						{
							// The book is consumed only after the group value is written. A failed
							// check keeps it.
							selfRole[parter[curManIdx1]].sGInfo[GC.SBUSEINFO[curItem.m_s_singleID][manIdx][1]][0] = GC.SBUSEINFO[curItem.m_s_singleID][manIdx][3];
							removeItem(curItem.m_s_ID);
							m_i_tipIdx = GC.TIPIDX[23];
							changeState(fState,(byte)61);
						}
						else
						{
							//不满足需求
							m_i_tipIdx = GC.TIPIDX[33];
							changeState(fState,(byte)60);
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
				tempVec.addElement(selfRole[parter[curManIdx1]]);
				
				useMedicine(tempVec,curItem);
				if(checkItem(curItem) == false)
				{
					mId_y = -1;
					mId_x = -1;
					
					mSId = 0;
					getExpendable(0);
					Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
					
					initBtLen(sType,40,1,Tool.maxNumY*Tool.oneScreenNumX);
					updateButton(sType,40,new int[]{1},new int[1][],new int[1][]);
				}

				m_i_tipIdx = GC.TIPIDX[42];
				changeState(fState,(byte)56);
				break;
			case 1:
				if(teacher.onTeaching)
					teacher.changeCont(Teacher.CONTIDX[4][2]);
				changeState(fState,(byte)40);
				break;
			default:
				break;
		}
	}



}
