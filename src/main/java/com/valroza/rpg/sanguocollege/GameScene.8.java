package com.valroza.rpg.sanguocollege;

/**
 * Press handlers for several game screens, such as buying, inlaying, advancing,
 * the minimap and the store.
 */
public class GameScene extends GameFrameBase
{
	/**
	 * curEqPos picks, for each of the 5 equipment slots, a row of EqOffset. That row holds the
	 * slot's x and y offset from the panel.
	 */
	public static int[] curEqPos;
	public static int[][] EqOffset;
	public short[] canAdvance;
	public GameEvent[] eventArray;
	public int m_i_pullBottom;
	public int m_i_pullLeft;
	public int m_i_pullOffx;
	public int m_i_pullOffy;
	public int m_i_pullRight;
	public int m_i_pullTop;

	private void someOneStatePPressed(int x, int y)
	{ // 状态信息界面（包括装备状态）
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50))
		{ // 返回
			pressButton(new int[] { 0, 0 }, null, null);

		} else
		{
			int res = pointerPressedMenu(x, y, GC.BF_X + 408 - 10, GC.BF_Y + 53, 50, selfRoleCount * 61, selfRoleCount, true);

			// A miss, or a role row whose flag [1] is set, falls through to the unequip slots, the
			// bottom bar and dragging, in that order. The first hit returns.
			if (res < 0 || button[sType][fState][0][res + 1][1])
			{ // 没有点到可用的人物选项
				// 用以下循环判断卸装备
				for (int i = 0; i < 5; i++)
				{
					// Slot positions come from EqOffset through curEqPos. Button indices are
					// curEqPos[i] + 4, after the back button and the role rows from 1.
					if (pointerPressedItem(x, y, GC.BF_X + 222 + EqOffset[curEqPos[i]][0], GC.BF_Y + 45 + EqOffset[curEqPos[i]][1], 33, 30))
					{

						pressButton(new int[] { 0, curEqPos[i] + 4 }, new int[1], new int[][] { Tool.getIntAry(4, 9) });
						delayIY = i;
						return;
					}
				}

				// The six bottom-bar options map to button indices 10 to 15.
				res = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false);
				if (res >= 0 && !button[sType][fState][0][res + 10][1])
				{ // 点到了选项
					pressButton(new int[] { 0, res + 10 }, new int[1], new int[][] { Tool.getIntAry(10, 15) });
					delayIY = res;

					return;
				}

				// 选中了UI界面
				if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250))
				{
					// Dragging starts only when no button matched. draggedX keeps the start point
					// for later moves.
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
		changeState(fState, (byte) 32);
	}

	private void cannotUseEQCPPressed(int x, int y)
	{ // 不能使用装备的提示界面
		changeState(fState, (byte) 32);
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
			// The left arrow raises the offset and the right arrow lowers it, so pullRight is the
			// upper bound and pullLeft the lower. From 98 with pullRight 100, one press gives 103,
			// clamped to 100.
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
			// Up raises pullOffy up to pullBottom. Down lowers it to no less than pullTop.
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
		changeState(fState, (byte) 0);
	}

	private void missTipPPressed(int x, int y)
	{ // 指引界面
		// The first press finishes the typing effect on the current page. Only a press with all
		// text shown turns the page.
		if (Tool.factNum[0][1] != Tool.factNum[0][0])
		{// 字数未显示完，全部显示
			Tool.factNum[0][1] = Tool.factNum[0][0];

		} else
		{ // 字数已全部显示，取下一界面的内容
			Tool.rowIdx[0] += Tool.drawRowNum[0];
			Tool.factNum[0][1] = 0;

			// rowIdx has already moved forward a page, so this tests whether the new page starts
			// past the last wrapped row.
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

						// Once the last section is done, pending events go to state 3, otherwise
						// to state 0.
						if (eventArray != null)
						{
							changeState(fState, (byte) 3);
						} else
						{
							changeState(fState, (byte) 0);
						}
						return;

					} else
					{
						m_dialog.m_s_sectIdx++;
						m_dialog.m_s_sentIdx = 0;
						loadDlgBubbleInfo();
						// Head ids are offset by 301, so an option value of 2 loads head 303.
						loadDialogHead((short) (m_dialog.option[m_dialog.m_s_sectIdx][2] + 301));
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
		changeState(fState, (byte) 0);
	}

	private void advSuccessPPressed(int x, int y)
	{
		// The list selection and scroll are reset before leaving for state 21.
		mId_y = -1;
		mSId = 0;

		setCanAdv(false);

		// Teaching ends only when the role meets the taught requirement. Otherwise the teacher
		// shows the retry text and stays active.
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

		changeState(fState, (byte) 21);

	}

	private void aVNotEnoughPPressed(int x, int y)
	{
		changeState(fState, (byte) 23);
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
		// A null canAdvance means no advanceable items, so only the back button responds.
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

			// The track fills the gap between the arrows. The top arrow is 26 high at Y, so the
			// track starts at Y+26, and 83 of height reaches the bottom arrow at Y+109.
			if (pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 187, (GC.SCR_H + GC.FTS[1][2] * 3 - 122) / 2 + 26, 27, 83))
			{// 选中滚动条
				isDragged[0] = true;
				draggedY = y;
			}

			int res = pointerPressedMenu(x, y, (GC.SCR_W - 218) / 2 + 33, (GC.SCR_H + GC.FTS[1][2] * 3 - 130) / 2 + Tool.opOffsetY, 152, (GC.FTS[1][2] + 8) * Tool.oneScreenNumY, Tool.oneScreenNumY, true);

			if (res >= 0 && res < canAdvance.length)
			{ // 点到了道具信息
				// The item index is the scroll offset plus the visible row, so mSId 3 and row 2
				// pick item 5. The bound check above compares only the visible row.
				pressButton(new int[] { 1, mSId + res }, null, null);
				delayIY = mSId + res;

				return;
			}
		}

	}

	private void cannotAdvPPressed(int x, int y)
	{ // 提示不能进阶
		changeState(fState, (byte) 21);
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

		// The track runs from +44 to +211, where the down arrow starts. Dragging and row hits need
		// a non-empty pocket.
		if (!s_vec_curPocket.isEmpty() && pointerPressedItem(x, y, (GC.SCR_W - 218) / 2 + 185, (GC.SCR_H + GC.FTS[1][2] - 252) / 2 + 44, 27, 167))
		{// 选中滚动条
			isDragged[0] = true;
			draggedY = y;
		}

		if (!s_vec_curPocket.isEmpty())
		{// 物品栏非空
			// Rows are at least 32 high even with small fonts.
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
		// The inlaid item's id is read before inlaedItem is set to null below.
		getItem(inlaedItem.m_s_ID);
		for (int i = 0; i < inlayItem.length; i++)
		{
			inlayItem[i] = null;
		}
		inlaedItem = null;

		if (teacher.onTeaching)
		{
			// As with advancing, a failed check leaves teaching on.
			if (Tool.judgeItem(teacher.teachInfo[0], teacher.teachInfo[1], 1))
			{// 这个装备符合要求
				teacher.onTeaching = false;
				teacher.changeCont(Teacher.CONTIDX[3][0]);
			} else
			{// 这个装备不符合要求
				teacher.changeCont(Teacher.CONTIDX[3][2]);
			}
		}

		changeState(fState, (byte) 14);
	}

	private void noMoneyInsertPPressed(int x, int y)
	{// 金钱不足
		changeState(fState, (byte) 14);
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
		changeState(fState, (byte) 14);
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

		// Here the track is 44+113 = 157, the down arrow's top.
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

		// The inlay button only works once both slots hold an item.
		if (inlayItem[0] != null && inlayItem[1] != null && pointerPressedItem(x, y, (GC.SCR_W - 312) / 2 + 114, (GC.SCR_H - 220) / 2 + 92, 84, 29))
		{// 镶嵌
			pressButton(new int[] { 0, 3 }, null, null);
		}

	}

	private void buySucceedPPressed(int x, int y)
	{ // 购买成功提示
		changeState(fState, (byte) 10);

	}

	private void moneyNotEnoughPPressed(int x, int y)
	{ // 购买时金币不足提示
		changeState(fState, (byte) 10);

	}

	private void buyConfirmPPressed(int x, int y)
	{ // 购买提示框
		// The dialog is 7 characters plus 82 wide. The 8x14 arrows are centred vertically on the
		// second text row.
		if (pointerPressedItem(x, y, (GC.SCR_W - GC.FTS[1][0] * 7 - 82) / 2 + 36, (GC.SCR_H - GC.FTS[1][2] * 4 - 66) / 2 + 20 + GC.FTS[1][2] + (GC.FTS[1][2] - 14) / 2, 8, 14))
		{// 减少数量
			// The count stays within 1 to 99, which fits the byte field. Cost is recomputed on
			// every press, e.g. price 25 times 3 gives 75.
			if (s_byt_bStotalNum > 1)
				s_byt_bStotalNum--;
			s_i_bStotalCost = curItem.m_s_buyCost * s_byt_bStotalNum;
			lWInfo[0] = 4;
			lWInfo[1] = 1;
			lWInfo[2] = 0;
			lWInfo[3] = 0;
			isLastWork = true;
			// The minus arrow maps to button 1 and the plus arrow to button 0.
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

}
