package com.valroza.rpg.sanguocollege;

/**
 * Pointer press and release handling for the game's menu screens: tasks, saving and loading,
 * help, settings, items, skills and dragging between pages.
 */
public class GameScene extends GameFrameBase {
    /**
     * Static, so the value is shared by every GameScene and survives screen changes.
     * cPSkillPReleased reads it to pick the partner.
     */
    public static byte curManIdx1;
    public static boolean isDumMove;
    /**
     * An empty array disables the task scroll strip and the task list hits.
     */
    public short[] branchMison;

    private void taskPPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else if (pointerPressedItem(x, y, GC.BF_X + 340, GC.BF_Y + 25, 27, 26)) {
            menuScroll(-1, Tool.maxNumY, Tool.oneScreenNumY);
            // Both scroll arrows set the same lWInfo values and isLastWork. They differ only in
            // the scroll direction passed to menuScroll and in the button pressed.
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
        } else if (this.branchMison.length > 0 && pointerPressedItem(x, y, GC.BF_X + 340, GC.BF_Y + 51, 27, 161)) {
            this.isDragged[0] = true;
            this.draggedY = y;
        } else {
            int index = pointerPressedMenu(x, y, 0, GC.SCR_H - 58, GC.SCR_W, 58, 6, false);
            // The bottom bar holds six slots across the full width and the bottom 58 px. They map
            // to buttons 3 to 8, after the back button and the two arrows. A slot whose flag [1]
            // is set falls through to the next check.
            if (index >= 0 && !this.button[this.sType][this.fState][0][index + 3][1]) {
                pressButton(new int[]{0, index + 3}, new int[1], new int[][]{Tool.getIntAry(3, 8)});
                this.delayIY = index;
            } else if (this.branchMison.length > 0
                    && (index = pointerPressedMenu(x, y, GC.BF_X + 50, GC.BF_Y + 21 + Tool.opOffsetY, 286,
                            (GC.FTS[1][2] + 12) * Tool.oneScreenNumY, Tool.oneScreenNumY, true)) >= 0
                    && index < this.branchMison.length) {
                // mSId is added to turn the visible row into an entry index. The whole list, 0 to
                // length - 1, is passed as the group range.
                pressButton(new int[]{1, this.mSId + index}, new int[]{1},
                        new int[][]{Tool.getIntAry(0, this.button[this.sType][this.fState][1].length - 1)});
                this.delayIY = this.mSId + index;
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
                this.isDragged[1] = true;
                this.draggedX = x;
            }
        }
    }

    private void savePPressed(int x, int y) {
        if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
            pressButton(new int[2], null, null);
        } else {
            // The layout is a left column of six 106x192 tabs (buttons 1 to 6), three 87x159 slots
            // beside it (7 to 9), and the bottom bar (10 to 15). Each press passes the range of
            // its own column. Slot presses skip the flag [1] check.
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
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
                this.isDragged[1] = true;
                this.draggedX = x;
            }
        }
    }

    private void saveBestrowPPressed(int x, int y) {
        // The dialog is 262 px wide and FTS[1][2] + 60 px tall, centred on the screen. Both 54x37
        // buttons sit 14 px in from its sides and 5 px above its bottom. For example, with SCR_W
        // 800 the left button starts at x 283 and the right one at x 463. The boxes do not
        // overlap, so two separate ifs cannot both fire.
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
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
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
                } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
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
            } else if (pointerPressedItem(x, y, GC.BF_X, GC.BF_Y, 408, 250)) {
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
        // Release is dispatched on fState alone. States without a case here ignore the release.
        switch (this.fState) {
            case 0:
                normalPReleased();
                return;
            case 2:
                switchPReleased();
                return;
            case 10:
                buyPReleased();
                return;
            case 11:
                buyConfirmPReleased();
                return;
            case 14:
                inlayPReleased();
                return;
            case 15:
                chooseItemToInlayPReleased();
                return;
            case 16:
                chooseStoneToInlayPReleased();
                return;
            case 18:
                inlayConfirmPReleased();
                return;
            case 21:
                advancePReleased();
                return;
            case 23:
                advConfirmPReleased();
                return;
            case 26:
                iOMInfoPReleased();
                return;
            case 27:
                miniMapPReleased();
                return;
            case 31:
                sMStorePReleased();
                return;
            case 32:
                someOneStatePReleased(x, y);
                return;
            case 35:
                sSOptionPReleased();
                return;
            case 36:
                eqRConfirmPReleased();
                return;
            case 37:
                equipmentChangePReleased();
                return;
            case 39:
                eqCConfirmPReleased();
                return;
            case 40:
                itemPReleased(x, y);
                return;
            case 41:
                itOptionPReleased();
                return;
            case 43:
                sellConfirmPReleased();
                return;
            case 47:
                cPEItPReleased();
                return;
            case 50:
                eConfirmEItPReleased();
                return;
            case 51:
                cPUItPReleased();
                return;
            case 55:
                uSMConfirmPReleased();
                return;
            case 62:
                skillPReleased(x, y);
                return;
            case 64:
                cPSkillPReleased();
                return;
            case 69:
                taskPReleased(x, y);
                return;
            case 70:
                savePReleased(x, y);
                return;
            case 71:
                saveBestrowPReleased();
                return;
            case 74:
                loadPReleased(x, y);
                return;
            case 75:
                loadConfirmPReleased();
                return;
            case 76:
                helpPReleased(x, y);
                return;
            case 77:
                setPReleased(x, y);
                return;
            case 78:
                toPagePReleased();
                return;
            default:
                return;
        }
    }

    /**
     * After any release, a role under isDumMove control is put back to state 0.
     */
    private void normalPReleased() {
        releaseButton(false);
        if (isDumMove) {
            this.selfRole[this.s_s_controlID].changeRoleState((byte) 0, true);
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
        // This page only has a next page. Only a leftward swipe of 204 px or more moves on.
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
        // The first argument of setBBS is the same in every branch of this handler. The second is
        // the target that is also passed to menuConfirm. Left goes to 4, right to 1.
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
            // For items of type 11 no button is released. The first selfRoleCount buttons of group
            // 0 (indices 1 onward) have both flags cleared, and the method returns before
            // releaseButton. With selfRoleCount 0 the loop body never runs, so isDelayWork stays
            // unchanged.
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
        // Left swipe goes to page 2, right swipe to page 0.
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
            // Same as cPUItPReleased, but keyed on the target of the chosen skill (m_byt_target 1)
            // instead of the item type. Any index in the lookup chain that is out of range throws
            // here.
            if (GC.SKILL_GROUP[this.selfRole[this.parter[curManIdx1]].sGInfo[this.skCanUse[mId_y]][0]].m_byt_target == 1) {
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

    /**
     * The flag passed to releaseButton is true exactly for the buttons pressed with a group range
     * in taskPPressed (bottom bar 3 to 8 and the list). The back button and the two scroll arrows
     * get false. A btId outside these ranges releases nothing.
     */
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
        // A release only counts as a page swipe when it lands at least 204 px, half the 408 px
        // panel, to the side of the press. A leftward swipe goes to page 5 and a rightward one to
        // page 2. The flag is cleared whether or not the distance was reached.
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
        // Save, load and help only accept a rightward swipe, back to page 4.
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

    /**
     * Buttons 7 and 8 were pressed without a group range, so they release with false, unlike the
     * ranged tabs and the bottom bar.
     */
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
}
