package com.valroza.rpg.sanguocollege;

///////////////////////////////////////////////////////////////////////////
//                          GamePlay                                     //
///////////////////////////////////////////////////////////////////////////
public class GameScene extends GameFrameBase {

  // 虚拟摇杆
  public static boolean isDumMove = false;
  public static int     dum_x = 0, dum_y = 0;

  public static Scene s_currentScene;    // 场景

  // 可进阶的选项
  public short[] canAdvance;

	private void setPReleased(int x, int y) {
    // Button 0 is released with false and buttons 1 to 16 with true. Any other id is left as it
    // is.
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
          // Only a rightward swipe of 204 pixels or more switches menus. A leftward one is
          // ignored, but the drag flag is still cleared below.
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
    // States not listed here ignore drags.
    switch(fState) {
    case 0:
      normalPDragged(x, y);
      break;
    case 10:
      buyPDragged(x, y);
      break;
    case 26:
      iOMInfoPDragged(x, y);
      break;
    case 15:
      chooseItemToInlayPDragged(x, y);
      break;
    case 16:
      chooseStoneToInlayPDragged(x, y);
      break;
    case 37:
      equipmentChangePDragged(x, y);
      break;
    case 40:
      itemPDragged(x, y);
      break;
    case 21:
      advancePDragged(x, y);
      break;
    case 69:
      taskPDragged(x, y);
      break;
    case 62:
      skillPDragged(x, y);
      break;
    }
	}

	private void normalPDragged(int x, int y) {
    // 虚拟摇杆拖动：超出半径48时把摇杆头限制在圆周上
    if (isDumMove) {
        int i;
        int i1;
        double l = Tool.getLen(x, y, 68.0F, GC.SCR_H-62);
        if (l < 48.0)
            i = x;
        else
            i = (int)(68.0 - 48.0 / l * (68 - x));
        i -= 24;
        dum_x = i;
        if (l < 48.0)
            i1 = y;
        else
            i1 = (int)(GC.SCR_H-62 - 48.0 / l * (GC.SCR_H-62 - y));
        i1 -= 24;
        dum_y = i1;
        // At distance zero the pointer sits on the centre, where no direction exists, so the role
        // is neither turned nor switched to state 1.
        if (l!=0) {
            selfRole[s_s_controlID].turn(Tool.getDirect(68.0F, GC.SCR_H-62, x, y), (Tool.getSlope(68.0F, GC.SCR_H - 62, x, y, 1)), (Tool.getSlope(68.0F, GC.SCR_H - 62, x, y, 0)));
            selfRole[s_s_controlID].changeRoleState((byte) 1, false);
        }
   }

	}

	private void buyPDragged(int x, int y) {
    // 滑动菜单
		if (isDragged[0]) {
    if (pointerPressedItem(x, y, (GC.SCR_W-312)/2+256, (GC.SCR_H-198)/2+44, 81, 113)) {
      if (Math.abs(y - draggedY) != 0) {
        if (Math.abs(y - draggedY) >=  113/Tool.maxNumY) {
        // Row height is the list height divided by Tool.maxNumY, and the step count is the drag
        // distance divided by that. For example, 113/4 gives 28, so a 60-pixel drag moves 2 rows.
        // An upward drag passes -1 and a downward drag passes -2. Tool.maxNumY must be between 1
        // and the list height, or the row height is zero and the division throws.
        menuDragged(y - draggedY < 0 ? -1 : -2, Tool.maxNumY, Tool.oneScreenNumY, Math.abs(y - draggedY)/(113/Tool.maxNumY));
          // draggedY is only reset after at least one row has moved, so small moves add up. The
          // remainder beyond whole rows is dropped.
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
    // Each state's delayed action runs here. States without a case do nothing.
    switch(fState) {
    case 0:
      normalDelayWork();
      break;

    case 2:
      switchDelayWork();
      break;
    case 10:
      buyDelayWork();
      break;
    case 11:
      buyConfirmDelayWork();
      break;
    case 14:
      inlayDelayWork();
      break;
    case 18:
      inlayConfirmDelayWork();
      break;
    case 15:
      chooseItemToInlayDelayWork();
      break;
    case 16:
      chooseStoneToInlayDelayWork();
      break;
    case 21:
      advanceDelayWork();
      break;
    case 23:
      advConfirmDelayWork();
      break;

    case 26:
       iOMInfoDelayWork();
       break;

    case 27:
      miniMapDelayWork();
      break;

    case 31:
      sMStoreDelayWork();
      break;

    case 32:
      someOneStateDelayWork();
      break;

    case 35:
      sSOptionDelayWork();
      break;

    case 36:
      eqRConfirmDelayWork();
      break;

    case 37:
      equipmentChangeDelayWork();
      break;

    case 39:
      eqCConfirmDelayWork();
      break;

    case 40:
      itemDelayWork();
      break;

    case 41:
      itOptionDelayWork();
      break;

    case 43:
      sellConfirmDelayWork();
      break;

    case 47:
      cPEItDelayWork();
      break;

    case 50:
      eConfirmEItDelayWork();
      break;

    case 51:
      cPUItDelayWork();
      break;

    case 55:
      uSMConfirmDelayWork();
      break;

    case 62:
      skillDelayWork();
      break;

    case 64:
      cPSkillDelayWork();
      break;

    case 69:
      taskDelayWork();
      break;

    case 70:
      saveDelayWork();
      break;

    case 71:
      saveBestrowDelayWork();
      break;

    case 74:
      loadDelayWork();
      break;

    case 75:
      loadConfirmDelayWork();
      break;

    case 76:
      helpDelayWork();
      break;

    case 77:
      setDelayWork();
      break;

    case 78:
      toPageDelayWork();
      break;
    }
	}

  private void normalDelayWork() {
    switch(btId[1]) {
    case 0:
        initSMStoreMenu();
        changeState(fState, (byte) 31);
      break;
    case 1:
      gotoIOMInfo();
      break;
    case 2:
      // A negative value in column 3 for the current floor means there is no map to show, so a tip
      // is shown instead.
      if (GC.SIFS[s_currentScene.m_s_npcFloorID][3]<0) {
        m_i_tipIdx = GC.TIPIDX[37];
        changeState(fState, (byte) 28);
      } else {
          changeState(fState, (byte) 27);
      }
      break;
    case 3:
      gotoMissionDialog();
      break;
    case 4:
      // UIONOFF[1] must be on before flying is offered at all.
      if (!GC.UIONOFF[1]) {
        m_i_tipIdx = GC.TIPIDX[38];
        changeState(fState, (byte) 30);
      } else {
          // Flying is refused on one scene and floor pair, both taken from GC.ZX.
          if ((s_currentScene.m_s_sceneID == GC.ZX[17])&&(s_currentScene.m_s_npcFloorID == GC.ZX[18])) {
          m_i_tipIdx = GC.TIPIDX[32];
          changeState(fState, (byte) 68);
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
    // The pending row becomes the current selection before entering state 1.
    mId_y = (short)delayIY;
    changeState(fState, (byte) 1);
	}

	private void buyDelayWork() {
  if (btId[0] == 0) {
    if (btId[1] == 0) {
        changeState(fState, pFS_s1);
    }
  } else if (btId[0] == 1) {
    // A second tap on the cell already selected opens the purchase confirmation. A first tap only
    // selects the cell and starts its description roll.
    if ((delayIY == mId_y)&&(delayIX == mId_x)) {
      if (curItem != null) {
      s_byt_bStotalNum = 1;
      s_i_bStotalCost = curItem.m_s_buyCost;
      changeState(fState, (byte) 11);
        }
    } else {
      mId_y = (short)delayIY;
      mId_x = (short)delayIX;
      // Cells map to pocket index row*oneScreenNumX + col; with 4 columns, row 2 col 1 is index 9.
      // A cell past the end clears curItem, so an empty cell can never be confirmed.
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
					// Money equal to the total is enough. The total is charged once, then the item
					// is added s_byt_bStotalNum times. On a shortfall nothing is charged or added.
					if (LeadingActor.money>=s_i_bStotalCost) {
						LeadingActor.money -= s_i_bStotalCost;
            for (int i=0;i<s_byt_bStotalNum;i++) {
						  getItem(curItem.m_s_ID);
            }
						m_i_tipIdx = GC.TIPIDX[11];
            changeState(fState, (byte) 13);
					} else {
						m_i_tipIdx = GC.TIPIDX[10];
            changeState(fState, (byte) 12);
					}
			break;
		case 3:
			changeState(fState, (byte) 10);
			break;
		}
	}

	private void inlayDelayWork() {
    switch(btId[1]) {
     case 0:
        if (teacher.onTeaching) {
          teacher.changeCont(Teacher.CONTIDX[3][1]);
        } else {
          // Leaving the inlay screen hands both slotted items back to the pocket. While the
          // tutorial runs, leaving is replaced by the next tutorial text.
          for (int i = 0; i<inlayItem.length; i++) {
            if (inlayItem[i] != null) {
              getItem(inlayItem[i].m_s_ID);
            }
          }
          changeState(fState, (byte) 3);
        }
      break;
    case 1:
      // Setting the selection to -1 means the first tap can never match it and be taken as a
      // confirming second tap.
      mId_y = -1;
      mId_x = -1;
      mSId = 0;
      getEquip(-1, null);
      Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
      initBtLen(sType, 15, 1, Tool.maxNumY*Tool.oneScreenNumX);
      updateButton(sType, 15, new int[]{1}, new int[1][], new int[1][]);
      if (teacher.onTeaching) {
        teacher.changeCont(Teacher.CONTIDX[3][4]);
      }
      changeState(fState, (byte) 15);
      break;
    case 2:
      mId_y = -1;
      mId_x = -1;
      mSId = 0;
      getMaterial();
      Tool.initOptionUI(1, 276, 158, GC.GAREA[0], GC.GAREA[1], s_vec_curPocket.size());
      initBtLen(sType, 16, 1, Tool.maxNumY*Tool.oneScreenNumX);
      updateButton(sType, 16, new int[]{1}, new int[1][], new int[1][]);
      if (teacher.onTeaching) {
        teacher.changeCont(Teacher.CONTIDX[3][5]);
      }
      changeState(fState, (byte) 16);
      break;
    case 3:
      if (inlaedItem == null) {
        m_i_tipIdx = GC.TIPIDX[24];
        changeState(fState, (byte) 17);
      } else {
          m_i_tipIdx = GC.TIPIDX[14];
          changeState(fState, (byte) 18);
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
        changeState(fState, (byte) 14);
      }
    } else if (btId[0] == 1) {
      if ((delayIY == mId_y)&&(delayIX == mId_x)) {
        if (curItem != null) {
          // The item already in slot 0 goes back to the pocket before the new one is taken out of
          // it. This keeps each item either slotted or pocketed, never both.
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
          changeState(fState, (byte) 14);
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
        changeState(fState, (byte) 14);
      }
    } else if (btId[0] == 1) {
      if ((delayIY == mId_y)&&(delayIX == mId_x)) {
        if (curItem != null) {
          // Slot 1 holds the stone. It is swapped the same way as slot 0, returning the old stone
          // first.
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
          changeState(fState, (byte) 14);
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
      // Both slots are read for their inlay cost, so both must be filled before this state is
      // reached.
      if (LeadingActor.money>=(inlayItem[0].m_s_inlayCost+inlayItem[1].m_s_inlayCost)) {
        LeadingActor.money -= (inlayItem[0].m_s_inlayCost+inlayItem[1].m_s_inlayCost);
        m_i_tipIdx = GC.TIPIDX[15];
        changeState(fState, (byte) 20);
      } else {
        m_i_tipIdx = GC.TIPIDX[10];
        changeState(fState, (byte) 19);
      }
      break;
    case 1:
      changeState(fState, (byte) 14);
      break;
    }
  }

	private void advanceDelayWork() {
  if (btId[0] == 0) {
    if (btId[1] == 0) {
        if (teacher.onTeaching) {
          teacher.changeCont(Teacher.CONTIDX[2][1]);
        } else {
            changeState(fState, (byte) 3);
        }
    }
  } else if (btId[0] == 1) {
    if (canAdvance != null) {
      mId_y = (short)delayIY;
      // Only the first listed option can be advanced. Tapping any other row shows tip 13 instead.
      if ((mId_y == 0)) {
        Tool.initPix(s_i_ui[23][(int)canAdvance[mId_y]], 1, 188, 122, 0);
        if (teacher.onTeaching) {
          teacher.changeCont(Teacher.CONTIDX[2][3]);
        }
        changeState(fState, (byte) 23);
      } else {
        m_i_tipIdx = GC.TIPIDX[13];
        changeState(fState, (byte) 22);
      }
    }
  }
	}

    private void advConfirmDelayWork() {
        switch (btId[1]) {
            case 0:
                // The price is column 0 of the ADVINFO row for the chosen option. Here mId_y is
                // always 0, since only that row reaches this state.
                if (LeadingActor.advalue>=GC.ADVINFO[(int) canAdvance[mId_y]][0]) {
                    LeadingActor.advalue -= GC.ADVINFO[(int) canAdvance[mId_y]][0];
                    // The advance always applies to selfRole[0], whatever s_s_controlID is.
                    selfRole[0].advanceLvlUp();
                    m_i_tipIdx = GC.TIPIDX[18];
                    changeState(fState, (byte) 25);
                } else {
                    m_i_tipIdx = GC.TIPIDX[16];
                    changeState(fState, (byte) 24);
                }
                break;
            case 1:
                if (teacher.onTeaching) {
                    teacher.changeCont(Teacher.CONTIDX[2][2]);
                }
                changeState(fState, (byte) 21);
                break;
        }
    }

	private void iOMInfoDelayWork() {
		if (btId[0] == 0) {
			if (btId[1] == 0) {
    changeState(fState, (byte) 0);
			}
		} else if (btId[0] == 1) {
      // Here a single tap selects, with no confirm step. The index is the row alone and is not
      // checked, so delayIY must be below the pocket size or elementAt throws.
      if (delayIY != mId_y) {
      mId_y = (short)delayIY;
      curItem = (Item)s_vec_curPocket.elementAt(mId_y);
      Tool.initRoll(0, s_i_ui[6][(int)curItem.m_s_ID], null, 1, 0, GC.FTS[1][0]*7);
      }
    }
	}

	private void miniMapDelayWork() {
		if (btId[1] == 0) {
    changeState(fState, (byte) 0);
		}
	}

	private void sMStoreDelayWork() {
  if (btId[1] == 0) {
    changeState(fState, (byte) 0);
  } else if ((btId[1] >= 1)&&(btId[1] <= 5)){
    switch (delayIY) {
    case 0:
      // The current state is saved so that the back button in the buy screen returns here through
      // pFS_s1. Only the first row of this menu does anything.
      pFS_s1 = fState;
      initBuy(GC.TAKESHOP);
      changeState(fState, (byte) 10);
      break;
    }
  }
	}
}
