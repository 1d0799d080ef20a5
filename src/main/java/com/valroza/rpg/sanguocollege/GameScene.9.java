package com.valroza.rpg.sanguocollege;

/**
 * Pointer handlers for the game's menu screens. Each handler maps a press to button indices
 * through pressButton or changeState, so these hit boxes must match where the screens draw their
 * buttons.
 */
public class GameScene extends GameFrameBase {
	public static byte curManIdx1;

	/**
	 * Dialog box is 164 wide and FTS[1][2] + 170 tall, centred on screen. Its two 54x37 buttons
	 * sit 42 above the bottom edge, 14 in from the left and right sides.
	 */
	private void eqRConfirmPPressed(int x, int y) {
		//点击左侧按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 164) / 2 + 14, (GC.SCR_H
			+ GC.FTS[1][2] + 170) / 2 - 42, 54, 37)) {
			// new int[2] is {0, 0}, the first button of group 0.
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
			// The argument -1 scrolls up and -2 scrolls down. The lWInfo values and isLastWork are
			// set together before the press is recorded.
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
			// delayIY keeps the absolute row, with the scroll offset already added, not the
			// on-screen row.
			delayIY = mSId + temp[1];
			delayIX = temp[0];
		}
	}

	private void cannotUseEQCLvlPPressed(int x, int y) {
		changeState(fState, (byte)37);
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
		int i1;
		int[] temp;
		//点击退出按钮
		if(pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		//物品类型选择
		else if((i1 = pointerPressedMenu(x, y, GC.BF_X + 113,
			GC.BF_Y + 12, 195, 30, 5, false)) >= 0 && !button[sType][fState][0][i1 + 1][1]) {
			pressButton(new int[]{0, i1 + 1}, new int[1], new int[][]{Tool.getIntAry(1, 5)});
			delayIY = i1;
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
		else if((i1 = pointerPressedMenu(x, y, 0, GC.SCR_H- 58,
			GC.SCR_W, 58, 6, false)) >= 0 && !button[sType][fState][0][i1 + 8][1]) {
			pressButton(new int[]{0, i1 + 8}, new int[1], new int[][]{Tool.getIntAry(8, 13)});
			delayIY = i1;
		}
		//点物品栏
		else if((temp = pointerPressedGrid(x, y, GC.BF_X + 59, GC.BF_Y + 68, 273, 144, Tool.oneScreenNumY, Tool.oneScreenNumX)) != null) {
			pressButton(new int[]{1, (mSId + temp[1]) * Tool.oneScreenNumX + temp[0]}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][fState][1].length - 1)});
			delayIY = mSId + temp[1];
			delayIX = temp[0];
		}
		else if(pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
			isDragged[1] = true;
			draggedX = x;
		}
	}

	private void itOptionPPressed(int x, int y) {
		int i1 = pointerPressedMenu(x, y, (GC.SCR_W - 113) / 2,
			(GC.SCR_H - (GC.FTS[1][2] + 22) * 3) / 2, 113,
			(GC.FTS[1][2] + 22) * 3, 3, true);
		if(i1 >= 0 && !button[sType][fState][0][i1][0]) {
			pressButton(new int[]{0, i1}, null, null);
		}
	}

	private void cannotSellPPressed(int x, int y) {
		changeState(fState, (byte)41);
	}
	
	private void sellConfirmPPressed(int x, int y) {
		// Minus button, clamped so the count never drops below 1.
		if(pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0]* 7 - 82) / 2 + 36,
			(GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2,  8, 14)) {
			if(s_byt_bStotalNum > 1) {
				--s_byt_bStotalNum;
			}
			// Total is unit price times count, for example 30 * 3 = 90. It is recomputed even when
			// the clamp left the count unchanged.
			s_i_bStotalCost = curItem.m_s_sellCost
				* s_byt_bStotalNum;
			lWInfo[0] = 4;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			pressButton(new int[]{0, 1}, null, null);
		}
		// Plus button, clamped to the number of this item held.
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
		// When checkItem fails, the selection and scroll are reset and the list for the current
		// type tab is rebuilt.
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
			// Tool.maxNumY comes from this setup, which is why it runs before initBtLen sizes the
			// grid buttons to maxNumY * oneScreenNumX.
			Tool.initOptionUI(1, 276, 158,
				GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
			initBtLen(sType, 40, 1, Tool.maxNumY * Tool.oneScreenNumX);
			updateButton(sType, 40, new int[]{1}, new int[1][], new int[1][]);
		}
		if(teacher.onTeaching) {
			teacher.changeCont(Teacher.CONTIDX[4][2]);
		}
		changeState(fState, (byte)40);
	}
	
	private void cannotUseNowPPressed(int x, int y) {
		changeState(fState, (byte)41);
	}
	
	private void onlyFightItemPPressed(int x, int y) {
		changeState(fState, (byte)41);
	}
	
	private void cPEItPPressed(int x, int y) {
		//点击“否”按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 54) / 2, (GC.SCR_H
			+ 64 * selfRoleCount + 50) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		int i1 = pointerPressedMenu(x, y, (GC.SCR_W - 196) / 2,
			(GC.SCR_H - (selfRoleCount * 64 + 50)) / 2 + 3, 196,
			selfRoleCount * 64, selfRoleCount, true);
		if(i1 >= 0 && !button[sType][fState][0][i1 + 1][0]) {
			delayIY = i1;
			pressButton(new int[]{0, i1 + 1}, null, null);
		}
	}
	
	private void ePWrongEItPPressed(int x, int y) {
		changeState(fState, (byte)47);
	}
	
	private void eLWrongEItPPressed(int x, int y) {
		changeState(fState, (byte)47);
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
		int i1 = pointerPressedMenu(x, y, (GC.SCR_W - 196) / 2,
			(GC.SCR_H - (selfRoleCount * 64 + 50)) / 2 + 3, 196,
			selfRoleCount * 64, selfRoleCount, true);
		if(i1 >= 0 && !button[sType][fState][0][i1 + 1][0]) {
			delayIY = i1;
			// Item type 11 is not pressed on one row. Instead, flag [0] is set on every role row
			// and btId covers rows 0 to selfRoleCount.
			if(curItem.m_byt_type == 11) {
				for(int i = 0; i < selfRoleCount; i++) {
					button[sType][fState][0][i + 1][0] = true;
				}
				btId[0] = 0;
				btId[1] = selfRoleCount;
			}
			else {
				pressButton(new int[]{0, i1 + 1}, null, null);
			}
		}
	}
	
	private void cannotUseLvlPPressed(int x, int y) {
		changeState(fState, (byte)51);
	}
	
	private void cannotUseConPPressed(int x, int y) {
		changeState(fState, (byte)51);
	}
	
	private void aNEItemPPressed(int x, int y) {
		changeState(fState, (byte)51);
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
		// During the tutorial, passing judgeItem ends teaching and advances the text. Otherwise
		// the tutorial text is reset.
		if(teacher.onTeaching) {
			if(Tool.judgeItem(teacher.teachInfo[0], teacher.teachInfo[1], 0)) {
				teacher.onTeaching = false;
				teacher.changeCont(Teacher.CONTIDX[4][0]);
			}
			else {
				teacher.changeCont(Teacher.CONTIDX[4][2]);
			}
		}
		changeState(fState, (byte)40);
	}
	
	private void cannotUseBAMPPressed(int x, int y) {
		changeState(fState, (byte)51);
	}
	
	private void cannotUseCLPPressed(int x, int y) {
		changeState(fState, (byte)51);
	}
	
	private void cannotUseWLPPressed(int x, int y) {
		changeState(fState, (byte)51);
	}
	
	private void studySuccessPPressed(int x, int y) {
		if(!checkItem(curItem)) {
			mId_y = -1;
			mId_x = -1;
			mSId = 0;
			getSkBook();
			Tool.initOptionUI(1, 276, 158,
					GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
			initBtLen(sType, 40, 1, Tool.maxNumY * Tool.oneScreenNumX);
			updateButton(sType, 40, new int[]{1}, new int[1][], new int[1][]);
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
		changeState(fState, (byte)40);
	}
	
	private void skillPPressed(int x, int y) {
		int i1;
		//点击退出按钮
		if(pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		//点击人物
		else if((i1 = pointerPressedMenu(x, y, GC.BF_X + 408 - 10,
			GC.BF_Y + 53, 50, 61 * selfRoleCount, selfRoleCount, true)) >= 0 && !button[sType][fState][0][i1 + 1][1]) {
			pressButton(new int[]{0, i1 + 1}, new int[1], new int[][]{Tool.getIntAry(1, 3)});
			delayIY = i1;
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
		else if((i1 = pointerPressedMenu(x, y, 0, GC.SCR_H
			- 58, GC.SCR_W, 58, 6, false)) >= 0 && !button[sType][fState][0][i1 + 6][1]) {
			pressButton(new int[]{0, i1 + 6}, new int[1], new int[][]{Tool.getIntAry(6, 11)});
			delayIY = i1;
		}
		else {
			//选择技能列表
			if(skCanUse != null && (i1 = pointerPressedMenu(x, y, GC.BF_X + 156,
				GC.BF_Y + 35 + Tool.opOffsetY, 204, Math.max(29, GC.FTS[1][2] + 4) * Tool.oneScreenNumY,
					Tool.oneScreenNumY, true)) >= 0 && i1 < skCanUse.length) {
				pressButton(new int[]{1, mSId + i1}, new int[]{1}, new int[][]{Tool.getIntAry(0, button[sType][fState][1].length - 1)});
				delayIY = mSId + i1;
				// Returning here keeps a press on a skill from also starting a panel drag.
				return;
			}
			//点击面板区域开始拖动
			if(pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
				isDragged[1] = true;
				draggedX = x;
			}
		}
	}
	
	private void mpNotEnoughSkillPPressed(int x, int y) {
		changeState(fState, (byte)62);
	}
	
	private void cPSkillPPressed(int x, int y) {
		//点击底部按钮
		if(pointerPressedItem(x, y, (GC.SCR_W - 54) / 2,
			(GC.SCR_H + 64 * selfRoleCount + 50) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		int i1 = pointerPressedMenu(x, y, (GC.SCR_W - 196) / 2,
			(GC.SCR_H - (selfRoleCount * 64 + 50)) / 2 + 3, 196,
			selfRoleCount * 64, selfRoleCount, true);
		if(i1 >= 0 && !button[sType][fState][0][i1 + 1][0]) {
			delayIY = i1;
			// This reads the skill at mId_y for the role at curManIdx1. A target value of 1
			// selects every role row rather than pressing one.
			if(GC.SKILL_GROUP[selfRole[parter[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_byt_target == 1) {
				for(int i = 0; i < selfRoleCount; i++) {
					button[sType][fState][0][i + 1][0] = true;
				}
				btId[0] = 0;
				btId[1] = selfRoleCount;
			}
			else {
				pressButton(new int[]{0, i1 + 1}, null, null);
			}
		}
	}
	
	private void cannotToSSPPressed(int x, int y) {
		// Before returning to the previous screen pFS_s1, its bottom menu range and selected
		// button are restored. For any state not listed, the buttons are left as they are and only
		// the state changes.
		switch(pFS_s1) {
		case 32:
			updateButton(sType, 32, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{10}});
			break;
		case 40:
			updateButton(sType, 40, new int[1], new int[][]{Tool.getIntAry(8, 13)}, new int[][]{{10}});
			break;
		case 62:
			updateButton(sType, 62, new int[1], new int[][]{Tool.getIntAry(6, 11)}, new int[][]{{7}});
			break;
		case 69:
			updateButton(sType, 69, new int[1], new int[][]{Tool.getIntAry(3, 8)}, new int[][]{{7}});
			break;
		case 70:
			updateButton(sType, 70, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case 74:
			updateButton(sType, 74, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case 76:
			updateButton(sType, 76, new int[1], new int[][]{Tool.getIntAry(9, 14)}, new int[][]{{14}});
			break;
		case 77:
			updateButton(sType, 77, new int[1], new int[][]{Tool.getIntAry(11, 16)}, new int[][]{{16}});
			break;
		}
		changeState(fState, pFS_s1);
	}
	
	private void cannotFlyToSSPPressed(int x, int y) {
		// Same restore table as cannotToSSPPressed, so the two switches must be edited together.
		switch(pFS_s1) {
		case 32:
			updateButton(sType, 32, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{10}});
			break;
		case 40:
			updateButton(sType, 40, new int[1], new int[][]{Tool.getIntAry(8, 13)}, new int[][]{{10}});
			break;
		case 62:
			updateButton(sType, 62, new int[1], new int[][]{Tool.getIntAry(6, 11)}, new int[][]{{7}});
			break;
		case 69:
			updateButton(sType, 69, new int[1], new int[][]{Tool.getIntAry(3, 8)}, new int[][]{{7}});
			break;
		case 70:
			updateButton(sType, 70, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case 74:
			updateButton(sType, 74, new int[1], new int[][]{Tool.getIntAry(10, 15)}, new int[][]{{15}});
			break;
		case 76:
			updateButton(sType, 76, new int[1], new int[][]{Tool.getIntAry(9, 14)}, new int[][]{{14}});
			break;
		case 77:
			updateButton(sType, 77, new int[1], new int[][]{Tool.getIntAry(11, 16)}, new int[][]{{16}});
			break;
		}
		changeState(fState, pFS_s1);
	}
	
	private void cannotFlyInSSPPressed(int x, int y) {
		changeState(fState, (byte)0);
	}

}
