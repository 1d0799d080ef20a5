/*
 * Tracks a step index, contIdx, through a short scripted sequence chosen by teachType, and
 * advances it each time teachSwitch is called. From step 1 it moves to step 2; for TEACH_INY it
 * moves to step 3 instead when both GameFrameBase.inlayItem slots are filled. From step 0 it
 * resets to the idle value -1 and switches the current page to GameScene.SCENE_EVENTING, keeping
 * its fState. From any other step it only resets to -1, and releaseTeach drops the teachInfo,
 * option and content references.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class Teacher {
	final static byte TEACH_EQ = 0;
	final static byte TEACH_ADV = 1;
	final static byte TEACH_INY = 2;
	final static byte TEACH_ITM = 3;

	byte teachType;
	short[] teachInfo;
	boolean onTeaching;
	Vector[][] content;
	short[][] option;

	// row 0 is the idle entry; row teachType + 1 holds that teaching's steps
	final static short[][] CONTIDX = { { -1 }, { 0, 1, 2, 3 },
			{ 0, 1, 2, 3 }, { 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3 } };

	/**
	 * Starts idle at -1.
	 */
	short contIdx = CONTIDX[0][0];

	public void changeCont(short num) {
		contIdx = num;
	}

	public void releaseTeach() {
		teachInfo = null;
		option = null;
		content = null;
	}

	/**
	 * Example: TEACH_INY at step 1 with both inlay items set goes to 3, and the next call, finding
	 * 3, returns to -1 without changing the scene. A teachType outside the four cases leaves
	 * contIdx unchanged.
	 */
	public void teachSwitch() {
		switch (teachType) {
		case TEACH_EQ:
			if (contIdx == CONTIDX[1][1]) {
				changeCont(CONTIDX[1][2]);
				break;
			}
			if (contIdx == CONTIDX[1][0]) {
				changeCont(CONTIDX[0][0]);
				GameViewBase.s_pge_CurrentPage.changeState(
						GameViewBase.s_pge_CurrentPage.fState, GameScene.SCENE_EVENTING);
			} else {
				changeCont(CONTIDX[0][0]);
			}

			break;
		case TEACH_ADV:
			if (contIdx == CONTIDX[2][1]) {
				changeCont(CONTIDX[2][2]);
				break;
			}
			if (contIdx == CONTIDX[2][0]) {
				changeCont(CONTIDX[0][0]);
				GameViewBase.s_pge_CurrentPage.changeState(
						GameViewBase.s_pge_CurrentPage.fState, GameScene.SCENE_EVENTING);
			} else {
				changeCont(CONTIDX[0][0]);
			}
			break;
		case TEACH_INY:
			if (contIdx == CONTIDX[3][1]) {
				if (GameFrameBase.inlayItem[0] != null
						&& GameFrameBase.inlayItem[1] != null)
					changeCont(CONTIDX[3][3]);
				else
					changeCont(CONTIDX[3][2]);
				break;
			}
			if (contIdx == CONTIDX[3][0]) {
				changeCont(CONTIDX[0][0]);
				GameViewBase.s_pge_CurrentPage.changeState(
						GameViewBase.s_pge_CurrentPage.fState, GameScene.SCENE_EVENTING);
			} else {
				changeCont(CONTIDX[0][0]);
			}
			break;
		case TEACH_ITM:
			if (contIdx == CONTIDX[4][1]) {
				changeCont(CONTIDX[4][2]);
				break;
			}
			if (contIdx == CONTIDX[4][0]) {
				changeCont(CONTIDX[0][0]);
				GameViewBase.s_pge_CurrentPage.changeState(
						GameViewBase.s_pge_CurrentPage.fState, GameScene.SCENE_EVENTING);
			} else {
				changeCont(CONTIDX[0][0]);
			}

			break;
		}
	}
}
