/*
 * Runs the front-end pages of the game as a state machine keyed by fState: the splash logo, the
 * music prompt, a fade into the main menu, then the main menu, records, settings, help, about and
 * the exit prompt. show draws the current page, and control advances the pages that change by
 * timer. Pointer presses register a button with pressButton, releases call releaseButton, and
 * delayWork acts on the id in btId[1] for the current state. Page changes go through changeState
 * or the view's switchFrame, while disposeRes, loadRes and releaseRes load and free each page's
 * images. Starting a new game reads role data from /bin/general.bin and resets mission, NPC and
 * SIFS state before switching to the scene.
 */
package com.valroza.rpg.sanguocollege;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class GamePage extends GameFrameBase {
	/**
	 * These values 0..8 are the fState codes that every switch in this class tests. A new page
	 * needs a case in show, in the pointer and delayWork dispatchers and, if it has images, in
	 * loadRes and releaseRes.
	 */
	public static final byte PAGES_SPLASH_MONTERNET = 0;
	public static final byte PAGES_MAIN_MENU = 1;
	public static final byte PAGES_HELP = 2;
	public static final byte PAGES_RECORD = 3;
	public static final byte PAGES_ABOUT = 4;
	public static final byte PAGES_SETTING = 5;
	public static final byte PAGES_MUSIC_OPEN = 6;
	public static final byte PAGES_EXIT = 7;
	public static final byte PAGES_TO_MENU = 8;

	/**
	 * These are the six values of menuIdx, matching the modulo 6 in mainMenuDelayWork. Entry k is
	 * shown by bottom cover sprite sequence k + 1.
	 */
	public static final byte MENU_PLAY = 0;
	public static final byte MENU_RECORD = 1;
	public static final byte MENU_SETTING = 2;
	public static final byte MENU_HELP = 3;
	public static final byte MENU_ABOUT = 4;
	public static final byte MENU_EXIT = 5;
	/**
	 * ARGB overlay buffer of GC.SCR_W * GC.SCR_H ints. It exists only while PAGES_TO_MENU is
	 * loaded: loadRes allocates it, enginePTM fills it and releaseRes sets it to null.
	 */
	public static int backImg[];
	/**
	 * Ten black ARGB colours whose alpha falls from 0xff to 0, indexed by m_i_FrameTimer 0..9
	 * during the fade, so the overlay goes from opaque to fully transparent.
	 */
	public int offsetColor[];
	/**
	 * Selected main menu entry, always kept in 0..5 by the wrap-around steps in mainMenuDelayWork.
	 */
	private int menuIdx;
	/**
	 * Current help page in 0..GC.ZX[16]-1. It also selects the title strip row, the Tool.roller
	 * offset and the text block passed to Tool.drawStrs.
	 */
	private int helpPageIdx;
	/**
	 * Two {sequence, frame} pairs: row 0 for the top GAMECOVER2 sprite and row 1 for the bottom
	 * GAMECOVER1 sprite. Sequence 0 plays once as an intro, and main menu taps are ignored until
	 * row 1 leaves it.
	 */
	public int coverSpx[][];

	public GamePage() {
		offsetColor = (new int[] { 0xff000000, 0xef000000, 0xcc000000,
				0xb2000000, 0x99000000, 0x7F000000, 0x66000000, 0x4C000000,
				0x33000000, 0 });
		coverSpx = new int[2][2];
		// Passed to updateButton as the button set that these pages use.
		sType = 1;
	}

	public void onKeyDown(int keyCode) {
	}

	public void onKeyUp(int keyCode) {
	}

	/**
	 * Only draws; menu and pointer state changes happen in the handlers. The exit prompt is drawn
	 * over the animated cover.
	 */
	public void show() {
		switch (fState) {
		case PAGES_SPLASH_MONTERNET:
			drawLogo((GC.SCR_W - s_img_logo[0].getWidth()) / 2,
					(GC.SCR_H - s_img_logo[0].getHeight()) / 2);
			break;
		case PAGES_MAIN_MENU:
			drawCover();
			break;
		case PAGES_HELP:
			drawPageHelp();
			break;
		case PAGES_RECORD:
			drawRecord();
			break;
		case PAGES_ABOUT:
			drawAbout();
			break;
		case PAGES_SETTING:
			drawSetting();
			break;
		case PAGES_MUSIC_OPEN:
			drawMusicOpen();
			break;
		case PAGES_EXIT:
			drawCover();
			drawExit(s_i_ui[24][35], button[1][7][0]);
			break;
		case PAGES_TO_MENU:
			drawFadeCover();
			break;
		}
	}

	/**
	 * Only the splash, help and fade pages have per-frame logic. The other pages change only
	 * through pointer input and delayWork.
	 */
	public void control() {
		switch (fState) {
		case PAGES_SPLASH_MONTERNET:
			engineSplash();
			break;
		case PAGES_HELP:
			engineRoll(true, helpPageIdx, 2);
			break;
		case PAGES_TO_MENU:
			enginePTM();
			break;
		}
	}

	/**
	 * Counts frames up to the music prompt. The true argument to switchFrame is passed through
	 * unchanged.
	 */
	private void engineSplash() {
		m_i_FrameTimer++;
		// The logo stays up for 51 frames before the music prompt. menuIdx is reset so the menu
		// opens on the first entry.
		if (m_i_FrameTimer > 50) {
			m_i_FrameTimer = 0;
			menuIdx = 0;
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gamePage,
					GamePage.PAGES_MUSIC_OPEN, true);
		}
	}

	/**
	 * Each call for timer 0..9 fills the whole overlay with offsetColor[timer]; at 10 the timer
	 * resets and the state becomes the main menu. For example, at timer 4 every pixel becomes
	 * 0x99000000, about 60% opaque black. backImg must have been allocated by
	 * loadRes(PAGES_TO_MENU) and the timer must start at 0, which musicOpenDelayWork ensures.
	 */
	private void enginePTM() {
		if (m_i_FrameTimer < 10) {
			for (int i = 0; i < backImg.length; i++) {
				backImg[i] = offsetColor[m_i_FrameTimer];
			}
			m_i_FrameTimer++;
		} else {
			m_i_FrameTimer = 0;
			changeState(fState, PAGES_MAIN_MENU);
		}
	}

	public void create(GameViewBase view) {
		s_View = view;
	}

	/**
	 * Frees every page image, the common images used by the record page and both cover sprites.
	 */
	public void release() {
		releaseResArray(s_img_page, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
		releaseResArray(s_img_com, new int[] { 5, 9, 19, 22, 30, 33, 38 });
		SpriteX.sprite.deleteResource(GC.GAMECOVER1);
		SpriteX.sprite.deleteResource(GC.GAMECOVER2);
	}

	/**
	 * Current-page resources are released only when the next state is the main menu or the fade,
	 * so going from the menu into a subpage frees nothing. For example, record to main menu frees
	 * the record images, while main menu to record only loads them. The next state's resources
	 * always load afterwards.
	 */
	public void disposeRes(byte curframeState, byte nextframeState) {
		switch (nextframeState) {
		case PAGES_MAIN_MENU:
		case PAGES_TO_MENU:
			releaseRes(curframeState);
			break;
		}
		loadRes(nextframeState);
	}

	/**
	 * Music open to fade is where the logo image is dropped. Leaving the fade drops the overlay
	 * buffer.
	 */
	public void releaseRes(byte curframeState) {
		switch (curframeState) {
		case PAGES_MUSIC_OPEN:
			releaseResArray(s_img_logo, new int[] { 0 });
			break;
		case PAGES_RECORD:
			releaseResArray(s_img_com, new int[] { 5, 19, 22, 30, 33, 38 });
			break;
		case PAGES_ABOUT:
			releaseResArray(s_img_com, new int[] { 46 });
			break;
		case PAGES_SETTING:
			releaseResArray(s_img_com, new int[] { 27, 48, 49, 50 });
			break;
		case PAGES_HELP:
			releaseResArray(s_img_com, new int[] { 46 });
			break;
		case PAGES_TO_MENU:
			backImg = null;
			break;
		}
	}

	/**
	 * The splash loads the logo plus the common frame and glyph images that the later pages draw
	 * with. The main menu, music prompt and exit prompt load nothing here.
	 */
	public void loadRes(byte nextframeState) {
		switch (nextframeState) {
		case PAGES_SPLASH_MONTERNET:
			loadResArray(s_img_logo, new int[] { 0 }, "logo");
			loadResArray(s_img_com, new int[] { 0, 2, 3, 12, 13, 14, 15, 16,
					18, 24, 40, 41, 42, 43, 44, 45, 51, 52 }, "n");
			break;
		case PAGES_RECORD:
			loadResArray(s_img_com, new int[] { 5, 19, 22, 30, 33, 38 }, "n");
			break;
		case PAGES_ABOUT:
			loadResArray(s_img_com, new int[] { 46 }, "n");
			break;
		case PAGES_SETTING:
			loadResArray(s_img_com, new int[] { 27, 48, 49, 50 }, "n");
			break;
		case PAGES_HELP:
			loadResArray(s_img_com, new int[] { 46 }, "n");
			break;
		case PAGES_TO_MENU:
			backImg = new int[GC.SCR_W * GC.SCR_H];
			break;
		}
	}

	private void drawLogo(int x, int y) {
		// Clears the full screen to white before the centred logo is drawn.
		Tool.drawRect(GamePage.s_gph, 0x00ffffff, 0, 0, GC.SCR_W, GC.SCR_H, 0);
		Tool.drawImg(GamePage.s_gph, s_img_logo[0], x, y, s_img_logo[0]
				.getWidth(), s_img_logo[0].getHeight(), 0, 0);
	}

	/**
	 * Draws the static layers and, when isDrawSpx is true, also advances both cover sprites, so
	 * the animation rate follows how often show is called. The fade passes false, which keeps the
	 * sprites still.
	 */
	private void drawBackground(boolean isDrawSpx) {
		Tool.drawImg(GamePage.s_gph, s_img_page[0], 0, 0, 533, 320, 0, 0);
		drawPaperStreamer();
		Tool.drawImg(GamePage.s_gph, s_img_page[1], GC.SCR_W / 10, GC.SCR_H
				- 282, 302, 282, 0, 0);
		// Resets the clip to the full screen so the four corner pieces draw whatever clip was set
		// before.
		GamePage.s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		GamePage.s_gph.drawRegion(s_img_page[2], 0, 0, 117, 79,
				0, 0, 0, 0);
		// Transform 2 is Sprite.TRANS_MIRROR in MIDP, so the right corner is the left piece
		// mirrored and placed flush at GC.SCR_W - 117.
		GamePage.s_gph.drawRegion(s_img_page[2], 0, 0, 117, 79,
				2, GC.SCR_W - 117, 0, 0);
		GamePage.s_gph.drawRegion(s_img_page[3], 0, 0, 112, 90,
				0, 0, GC.SCR_H - 90, 0);
		GamePage.s_gph.drawRegion(s_img_page[3], 0, 0, 112, 90,
				2, GC.SCR_W - 112, GC.SCR_H - 90, 0);
		if (isDrawSpx) {
			SpriteX.sprite.drawSpriteX((GC.SCR_W - 273) / 2, 0, GC.GAMECOVER2,
					coverSpx[0][0], coverSpx[0][1], false);
			// Sequence 0 steps one frame per call up to its last frame, then switches to sequence
			// 1 frame 0. Any other sequence advances through nextFrame.
			if (coverSpx[0][0] == 0) {
				if (coverSpx[0][1] < SpriteX.sprite.getSequenceLength(GC.GAMECOVER2,
						coverSpx[0][0]) - 1) {
					coverSpx[0][1]++;
				} else {
					coverSpx[0][0] = 1;
					coverSpx[0][1] = 0;
				}
			} else {
				coverSpx[0][1] = SpriteX.sprite.nextFrame(GC.GAMECOVER2, coverSpx[0][0],
						coverSpx[0][1]);
			}
			SpriteX.sprite.drawSpriteX((GC.SCR_W - 376) / 2, GC.SCR_H - 76,
					GC.GAMECOVER1, coverSpx[1][0], coverSpx[1][1], false);
			// Same rule for the bottom sprite. Sequence 1 here corresponds to menuIdx 0, which
			// engineSplash set, so the menu starts consistent with the sprite.
			if (coverSpx[1][0] == 0) {
				if (coverSpx[1][1] < SpriteX.sprite.getSequenceLength(GC.GAMECOVER1,
						coverSpx[1][0]) - 1) {
					coverSpx[1][1]++;
				} else {
					coverSpx[1][0] = 1;
					coverSpx[1][1] = 0;
				}
			} else {
				coverSpx[1][1] = SpriteX.sprite.nextFrame(GC.GAMECOVER1, coverSpx[1][0],
						coverSpx[1][1]);
			}
		}
	}

	private void drawCover() {
		drawBackground(true);
	}

	/**
	 * Draws the still background and then blends the overlay with drawRGB, with alpha processing
	 * on, over the whole screen.
	 */
	private void drawFadeCover() {
		drawBackground(false);
		if (backImg != null) {
			GamePage.s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
			GamePage.s_gph.drawRGB(backImg, 0, GC.SCR_W, 0, 0, GC.SCR_W,
					GC.SCR_H, true);
		}
	}

	/**
	 * Centres a 241x171 panel. It has three save slots on the left, spaced 53 px apart, and a
	 * detail box on the right for the selected slot.
	 */
	private void drawRecord() {
		drawBackground(true);
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[2],
				s_img_com[13], (GC.SCR_W - 241) / 2, (GC.SCR_H - 171) / 2, 241,
				171, 0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
		for (int i = 0; i < 3; i++) {
			// Slot i uses button entry i + 1, because entry 0 is the back button. Either flag set
			// draws the two-colour highlight outline.
			if (button[1][3][0][i + 1][0] || button[1][3][0][i + 1][1]) {
				Tool.drawRoundRect(GamePage.s_gph, 0x0000f6ff, (GC.SCR_W - 241)
						/ 2 + 6, (GC.SCR_H - 171) / 2 + 7 + i * 53, 91, 51, 8,
						8);
				Tool.drawRoundRect(GamePage.s_gph, 0x00ffffff, (GC.SCR_W - 241)
						/ 2 + 7, (GC.SCR_H - 171) / 2 + 8 + i * 53, 89, 49, 8,
						8);
			}
			Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[2], null,
					(GC.SCR_W - 241) / 2 + 8, (GC.SCR_H - 171) / 2 + 9 + i * 53,
					87, 47, 0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
			Tool.drawImg(GamePage.s_gph, s_img_com[30], (GC.SCR_W - 241) / 2
					+ 36, (GC.SCR_H - 171) / 2 + 19 + i * 53, 31, 13, 0,
					i * 13);
			Tool.drawImg(GamePage.s_gph, s_img_com[22], (GC.SCR_W - 241) / 2
					+ 39, (GC.SCR_H - 171) / 2 + 38 + i * 53, 4, 9, 0, 0);
			Tool.drawImg(GamePage.s_gph, s_img_com[22], (GC.SCR_W - 241) / 2
					+ 61, (GC.SCR_H - 171) / 2 + 38 + i * 53, 4, 9, 0, 0);
			// A stored time of 0 marks an empty slot and shows three placeholder glyphs instead of
			// a time.
			if (RECORD_TIME[i] == 0) {
				for (int j = 0; j < 3; j++) {
					Tool.drawImg(GamePage.s_gph, s_img_com[5], (GC.SCR_W - 241)
							/ 2 + 25 + j * 22,
							(GC.SCR_H - 171) / 2 + 37 + i * 53, 12, 10, 12, 0);
				}
			} else {
				// Stored time is in frames: 25 per second
				Tool.drawNumStringTime(GamePage.s_gph, (int) (RECORD_TIME[i]
						/ 25L % 60L), (GC.SCR_W - 241) / 2 + 82,
						(GC.SCR_H - 171) / 2 + 37 + i * 53, 0, s_img_com[19]);
				// 1500 = 25 * 60 frames per minute, and 90000 = 25 * 3600 frames per hour, with
				// hours not wrapped. For example, 93775 frames gives 1 hour, 93775 / 1500 = 62 %
				// 60 = 2 minutes, and 3751 % 60 = 31 seconds.
				Tool.drawNumStringTime(GamePage.s_gph, (int) (RECORD_TIME[i]
						/ 1500L % 60L), (GC.SCR_W - 241) / 2 + 60,
						(GC.SCR_H - 171) / 2 + 37 + i * 53, 0, s_img_com[19]);
				Tool.drawNumStringTime(GamePage.s_gph,
						(int) (RECORD_TIME[i] / 90000L),
						(GC.SCR_W - 241) / 2 + 38,
						(GC.SCR_H - 171) / 2 + 37 + i * 53, 0, s_img_com[19]);
			}
		}
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[0],
				null, (GC.SCR_W - 241) / 2 + 99, (GC.SCR_H - 171) / 2 + 9, 135,
				153, 0x593f2c, 0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		Tool.drawRoundRect(GamePage.s_gph, 0x593f2c,
				(GC.SCR_W - 241) / 2 + 115, (GC.SCR_H - 171) / 2 + 19, 103, 48,
				8, 8);
		Tool.drawRoundRect(GamePage.s_gph, 0xe9c898,
				(GC.SCR_W - 241) / 2 + 116, (GC.SCR_H - 171) / 2 + 20, 101, 46,
				8, 8);
		// An index of -1 means no slot is selected, as set when the page opens. Details appear
		// only for a selected slot whose level is above 0.
		if (s_byt_recordIndex >= 0) {
			if (RECORD_LEVEL[s_byt_recordIndex] > 0) {
				// Portraits are drawn from last to first, 30 px apart but 55 px wide, so earlier
				// ones overlap later ones. Negative ids are skipped, and the id picks the 55 px
				// column in the strip.
				for (int i = RECORD_SPX[s_byt_recordIndex].length - 1; i >= 0; i--) {
					if (RECORD_SPX[s_byt_recordIndex][i] >= 0) {
						Tool.drawImg(GamePage.s_gph, s_img_com[38],
								(GC.SCR_W - 241) / 2 + 111 + i * 30,
								(GC.SCR_H - 171) / 2 + 12, 55, 54,
								RECORD_SPX[s_byt_recordIndex][i] * 55, 54);
					}
				}
				Tool.s_sFont.drawGStr(
						s_i_ui[21][RECORD_NPCFLOORID[s_byt_recordIndex]],
						(GC.SCR_W - 241) / 2 + 117,
						(GC.SCR_H - 171) / 2 + 68
								+ (50 - GC.FTS[1][1])
								/ 2, Graphics.HCENTER, 0, 1,
						0x71381c, 0xffffff, null, -1, true);
				Tool.drawImg(GamePage.s_gph, s_img_com[33], (GC.SCR_W - 241) / 2
						+ 117, (GC.SCR_H - 171) / 2 + 117, 25, 13, 0, 0);
				Tool.drawNumStringR2L(GamePage.s_gph,
						RECORD_LEVEL[s_byt_recordIndex],
						(GC.SCR_W - 241) / 2 + 149,
						(GC.SCR_H - 171) / 2 + 119, 0, s_img_com[19]);
				drawMOA((GC.SCR_W - 241) / 2 + 117,
						(GC.SCR_H - 171) / 2 + 137, 0,
						RECORD_MONEY[s_byt_recordIndex]);
			}
		}
		// Back button at top right; its 58x50 hit box is tested in each subpage's press handler.
		drawYON(GC.SCR_W - 85, 0, 1, button[1][3][0][0][0], true);
	}

	private void drawSetting() {
		drawBackground(true);
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[2],
				s_img_com[13], (GC.SCR_W - 241) / 2, (GC.SCR_H - 171) / 2, 241,
				171, 0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
		Tool.drawRoundRect(GamePage.s_gph, 0x593f2c, (GC.SCR_W - 241) / 2 + 9,
				(GC.SCR_H - 171) / 2 + 45, 223, 31, 8, 8);
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[2],
				null, (GC.SCR_W - 241) / 2 + 34, (GC.SCR_H - 171) / 2 + 48,
				173, 25, 0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
		Tool.drawImg(GamePage.s_gph, s_img_com[27], (GC.SCR_W - 241) / 2 + 83,
				(GC.SCR_H - 171) / 2 + 50, 76, 21, 0, 0);
		// Toggle i = 0 is on and i = 1 is off, offset by 126 px. The button image uses row 29 when
		// neither press flag is set and row 0 otherwise.
		for (int i = 0; i < 2; i++) {
			Tool.drawImg(GamePage.s_gph, s_img_com[48], (GC.SCR_W - 241) / 2
					+ 34 + i * 126, (GC.SCR_H - 171) / 2 + 103, 22, 25, 0,
					i * 25);
			Tool.drawImg(GamePage.s_gph, s_img_com[49], (GC.SCR_W - 241) / 2
					+ 56 + i * 126, (GC.SCR_H - 171) / 2 + 101, 31, 29, 0,
					((!button[1][5][0][i + 1][0])
							&& (!button[1][5][0][i + 1][1]) ? 29 : 0));
		}
		// The marker sits on the on toggle when music is true and on the off toggle otherwise.
		Tool.drawImg(GamePage.s_gph, s_img_com[50], (GC.SCR_W - 241) / 2 + 61
				+ (music ? 0 : 126), (GC.SCR_H - 171) / 2 + 106, 21, 19, 0, 0);
		drawYON(GC.SCR_W - 85, 0, 1, button[1][5][0][0][0], true);
	}

	/**
	 * Black screen with the prompt centred, a left button that turns music on and a right button
	 * that turns it off. Each frame uses row 0 when pressed and row 48 otherwise.
	 */
	private void drawMusicOpen() {
		Tool.drawRect(GamePage.s_gph, 0, 0, 0, GC.SCR_W, GC.SCR_H, 0);
		Tool.drawImg(GamePage.s_gph, s_img_page[7], (GC.SCR_W - 177) / 2,
				(GC.SCR_H - 45) / 2, 177, 45, 0, 0);
		drawFirebug();
		Tool.drawImg(GamePage.s_gph, s_img_page[5], 24, GC.SCR_H - 60, 52, 48,
				0, (button[1][6][0][0][0] ? 0 : 48));
		Tool.drawImg(GamePage.s_gph, s_img_page[5], GC.SCR_W - 76,
				GC.SCR_H - 60, 52, 48, 0, (button[1][6][0][1][0] ? 0 : 48));
		Tool.drawImg(GamePage.s_gph, s_img_page[6], 28, GC.SCR_H - 56, 44, 40,
				0, 40);
		Tool.drawImg(GamePage.s_gph, s_img_page[6], GC.SCR_W - 72,
				GC.SCR_H - 56, 44, 40, 0, 0);
	}

	/**
	 * Title strip row (helpPageIdx + 5) * 20 names the page. The text is clipped to a 172x161 box
	 * and shifted by Tool.roller[helpPageIdx][0] for scrolling.
	 */
	private void drawPageHelp() {
		drawBackground(true);
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[2],
				s_img_com[13], (GC.SCR_W - 240) / 2, (GC.SCR_H - 223) / 2, 240,
				223, 0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
		Tool.drawNormalFrame(GamePage.s_gph, 0, null, null,
				(GC.SCR_W - 240) / 2 + 59, (GC.SCR_H - 223) / 2 + 6, 120, 26,
				0x145d64, 0x593f2c, 0x593f2c, 0x593f2c, 0xa58252);
		Tool.drawImg(GamePage.s_gph, s_img_com[46], (GC.SCR_W - 240) / 2 + 83,
				(GC.SCR_H - 223) / 2 + 9, 72, 20, 0, (helpPageIdx + 5) * 20);
		Tool.drawImgWithDir(GamePage.s_gph, s_img_com[12], 1,
				(GC.SCR_W - 240) / 2 + 28, (GC.SCR_H - 223) / 2 + 5, 182, 4,
				(!button[1][2][0][1][0]));
		Tool.drawImgWithDir(GamePage.s_gph, s_img_com[12], 1,
				(GC.SCR_W - 240) / 2 + 28, (GC.SCR_H - 223) / 2 + 5, 182, 8,
				(!button[1][2][0][2][0]));
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[0],
				null, (GC.SCR_W - 240) / 2 + 17, (GC.SCR_H - 223) / 2 + 40,
				206, 169, 0x593f2c, 0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		Tool.drawStrs((GC.SCR_W - 240) / 2 + 34, (GC.SCR_H - 223) / 2 + 44
				+ Tool.roller[helpPageIdx][0], 172, 161, helpPageIdx, 1, 0, -1, 0,
				0xfffed2, new int[] { (GC.SCR_W - 240) / 2 + 34,
						(GC.SCR_H - 223) / 2 + 44,
						172, 161 }, -1, true);
		drawYON(GC.SCR_W - 85, 0, 1, button[1][2][0][0][0], true);
	}

	/**
	 * Uses the same title strip as help at row 400, which is 20 * 20.
	 */
	private void drawAbout() {
		drawBackground(true);
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[2],
				s_img_com[13], (GC.SCR_W - 241) / 2, (GC.SCR_H - 222) / 2, 241,
				222, 0x633e21, 0x855d43, 0xbf9c76, 0x7a582b, 0xd4b386);
		Tool.drawNormalFrame(GamePage.s_gph, 0, null, null,
				(GC.SCR_W - 120) / 2, (GC.SCR_H - 222) / 2 + 6, 120, 26,
				0x145d64, 0x593f2c, 0x593f2c, 0x593f2c, 0xa58252);
		Tool.drawImg(GamePage.s_gph, s_img_com[46], (GC.SCR_W - 72) / 2,
				(GC.SCR_H - 222) / 2 + 9, 72, 20, 0, 400);
		Tool.drawNormalFrame(GamePage.s_gph, 0, s_img_com[0],
				null, (GC.SCR_W - 207) / 2, (GC.SCR_H - 222) / 2 + 40, 207,
				169, 0x593f2c, 0x79582b, 0x8d6a3e, 0xad8463, 0xad8463);
		// Centres the block of s_i_ui[16] lines in the 169 px box. For example, with five lines of
		// height 20, the first line sits (169 - 100) / 2 = 34 px below the box top, plus
		// GC.FTS[1][3].
		for (int i = 0; i < s_i_ui[16].length; i++) {
			Tool.s_sFont
					.drawGStr(
							s_i_ui[16][i],
							GC.SCR_W / 2,
							(GC.SCR_H - 222)
									/ 2
									+ 40
									+ (169 - s_i_ui[16].length
											* GC.FTS[1][2]) / 2
									+ GC.FTS[1][3]
									+ GC.FTS[1][2] * i, Graphics.HCENTER,
							Graphics.VCENTER, -1, 0, 0xfffed2, null, -1, true);
		}
		drawYON(GC.SCR_W - 85, 0, 1, button[1][4][0][0][0], true);
	}

	/**
	 * Builds a fresh LeadingActor for every slot, then reads general.bin in fixed order: a count,
	 * a skipped short, and per role a skipped short followed by its fields. A change to the file
	 * layout must be mirrored field by field here.
	 */
	private void initInNew() {
		int i, j;
		for (i = 0; i < selfRole.length; i++) {
			selfRole[i] = new LeadingActor();
		}
		DataInputStream dis = new DataInputStream(getClass()
				.getResourceAsStream("/bin/general.bin"));
		try {
			short playerNum = dis.readShort();
			dis.readShort();
			for (i = 0; i < playerNum; i++) {
				dis.readShort();
				// The id and name image index come from the loop position, not from the skipped
				// short.
				selfRole[i].m_s_ID = selfRole[i].m_s_nameImgIndex = (byte) i;
				selfRole[i].m_s_headImgIdx = dis.readShort();
				selfRole[i].m_s_sSpxIndex = dis.readShort();
				selfRole[i].m_s_fSpxIndex = dis.readShort();
				selfRole[i].m_s_phySGID = dis.readShort();
				// A byte of 1 means true; any other value means false.
				selfRole[i].m_b_isCanEat = dis.readByte() == 1 ? true : false;
				selfRole[i].m_byt_level = dis.readByte();
				selfRole[i].nudeAtt[0] = dis.readInt();
				selfRole[i].nudeAtt[1] = dis.readInt();
				selfRole[i].nudeAtt[2] = dis.readShort();
				selfRole[i].nudeAtt[3] = dis.readShort();
				selfRole[i].nudeAtt[4] = dis.readShort();
				selfRole[i].nudeAtt[5] = dis.readShort();
				selfRole[i].nudeAtt[6] = dis.readShort();
				selfRole[i].nudeAtt[7] = dis.readShort();
				for (j = 0; j < 5; j++) {
					selfRole[i].usableEqp[j] = dis.readByte();
				}
				for (j = 0; j < 5; j++) {
					selfRole[i].noneEqID[j] = dis.readShort();
				}
				// A negative current equipment id falls back to that slot's none id, so each of
				// the five slots holds an initialised Item.
				for (j = 0; j < 5; j++) {
					selfRole[i].curEqID[j] = dis.readShort();
					if (selfRole[i].curEqID[j] < 0) {
						selfRole[i].curEqID[j] = selfRole[i].noneEqID[j];
					}
					selfRole[i].curEqp[j] = new Item();
					selfRole[i].curEqp[j].init(selfRole[i].curEqID[j]);
				}
				selfRole[i].sGInfo = new short[GC.ZX[8]][2];
				for (j = 0; j < selfRole[i].sGInfo.length; j++) {
					for (int k = 0; k < selfRole[i].sGInfo[j].length; k++) {
						selfRole[i].sGInfo[j][k] = dis.readShort();
					}
				}
			}
			dis.close();
		} catch (Exception e) {
		}
		// Order matters: initLAInfo sets s_s_controlID, which initVTInfo then indexes.
		initLAInfo();
		initItemInfo();
		initVTInfo();
		initMissionInfo();
		initSIFS();
		totalTime = 0;
	}

	/**
	 * Level 1 or below starts needing 10 experience; higher levels use Formular.nextExp. Role 0
	 * becomes the controlled role and the first partner, and it is marked both in the team and
	 * fighting.
	 */
	private void initLAInfo() {
		for (int i = 0; i < selfRole.length; i++) {
			selfRole[i].init();
			selfRole[i].m_i_curExp = 0;
			selfRole[i].m_i_nextExp = selfRole[i].m_byt_level > 1 ? Formular
					.nextExp(selfRole[i].m_byt_level) : 10;
			// 初始化进阶等级
			selfRole[i].advLvl = 0;

		}
		partner[0] = s_s_controlID = selfRole[0].m_s_ID;
		LeadingActor la = selfRole[partner[0]];
		selfRole[partner[0]].m_b_isToFight = la.m_b_isInTeam = true;
		selfRoleCount++;
		fightRoleCount++;
	}

	private void initItemInfo() {
	}

	/**
	 * Clears every mission flag, the opened and map item lists and the per-NPC lists. It then adds
	 * each mission in GC.INITMISSION and, when the mission has a bubble NPC id of 0 or more,
	 * registers it on that NPC's list with the brow id minus 1.
	 */
	private void initMissionInfo() {
		for (int i = 0; i < s_View.m_pge_gameScene.missionArray.length; i++) {
			s_View.m_pge_gameScene.missionArray[i].m_byt_flag = 0;
		}
		s_View.m_pge_gameScene.openedMissionList.removeAllElements();
		s_View.m_pge_gameScene.mapItemVector.removeAllElements();
		s_View.m_pge_gameScene.m_i_mapItemVecIdx = -1;
		for (int i = 0; i < GameScene.s_arrayList.length; i++) {
			GameScene.s_arrayList[i] = new ArrayList();
		}
		for (int i = 0; i < GC.INITMISSION.size(); i++) {
			int missionID = ((Integer) GC.INITMISSION.elementAt(i)).intValue();
			s_View.m_pge_gameScene.addMission(missionID);
			if (s_View.m_pge_gameScene.missionArray[missionID].m_s_bubbleNPCID >= 0) {
				GameScene.s_arrayList[s_View.m_pge_gameScene.missionArray[missionID].m_s_bubbleNPCID]
						.setMissionID(
								s_View.m_pge_gameScene.missionArray[missionID].m_s_bubbleNPCID,
								s_View.m_pge_gameScene.missionArray[missionID].m_s_bubbleNPCFloorID,
								(short) missionID,
								(byte) (s_View.m_pge_gameScene.missionArray[missionID].m_byt_bubbleBrowID - 1));
			}
		}
		s_View.m_pge_gameScene.m_s_mHIdx = -1;
	}

	/**
	 * Marks the controlled role as existing, every NPC as existing and touchable, and sets every
	 * monster id and count to -2.
	 */
	private void initVTInfo() {
		selfRole[s_s_controlID].m_b_isExist = true;
		int i, j;
		for (i = 0; i < GameNPC.NPC_EXIST.length; i++) {
			GameNPC.NPC_EXIST[i] = true;
		}
		for (i = 0; i < GameNPC.NPC_TOUCH.length; i++) {
			GameNPC.NPC_TOUCH[i] = true;
		}
		for (i = 0; i < GameNPC.NPC_MONID.length; i++) {
			for (j = 0; j < GameNPC.NPC_MONID[i].length; j++) {
				GameNPC.NPC_MONID[i][j] = -2;
			}
			GameNPC.NPC_MONNUM[i] = -2;
		}
	}

	/**
	 * Copies the initial table into GC.SIFS and then forces columns 6 and 7 to 0, so each SIFS row
	 * needs at least eight columns.
	 */
	private void initSIFS() {
		for (int i = 0; i < GC.SIFS_INI.length; i++) {
			for (int j = 0; j < GC.SIFS_INI[i].length; j++) {
				GC.SIFS[i][j] = GC.SIFS_INI[i][j];
			}
			GC.SIFS[i][7] = GC.SIFS[i][6] = 0;
		}
	}

	/**
	 * The splash and fade pages take no touch input.
	 */
	public void onPointerPressed(int x, int y) {
		switch (fState) {
		case PAGES_MAIN_MENU:
			this.mainMenuPPressed(x, y);
			break;
		case PAGES_HELP:
			this.helpPPressed(x, y);
			break;
		case PAGES_RECORD:
			this.recordPPressed(x, y);
			break;
		case PAGES_ABOUT:
			this.aboutPPressed(x, y);
			break;
		case PAGES_SETTING:
			this.settingPPressed(x, y);
			break;
		case PAGES_MUSIC_OPEN:
			this.musicOpenPPressed(x, y);
			break;
		case PAGES_EXIT:
			this.exitPPressed(x, y);
			break;
		}
	}

	/**
	 * While the bottom sprite is still on its intro sequence 0, taps do nothing. After that, the
	 * centre 140x64 area maps to id 0 (choose), the left 57x52 area to 1 (previous) and the right
	 * one to 2 (next).
	 */
	private void mainMenuPPressed(int x, int y) {
		if (coverSpx[1][0] != 0) {
			if (pointerPressedItem(x, y, (GC.SCR_W - 140) / 2, GC.SCR_H - 76,
					140, 64)) {
				pressButton(new int[2], null, null);
			}
			if (pointerPressedItem(x, y, (GC.SCR_W - 376) / 2, GC.SCR_H - 69,
					57, 52)) {
				pressButton(new int[] { 0, 1 }, null, null);
			}
			if (pointerPressedItem(x, y, (GC.SCR_W + 376) / 2 - 57,
					GC.SCR_H - 69, 57, 52)) {
				pressButton(new int[] { 0, 2 }, null, null);
			}
		}
	}

	private void recordPPressed(int x, int y) {

		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		// Tests the three-slot column, 159 px tall, which is 3 * 53. A hit on slot 0..2 becomes
		// button id 1..3, and delayIY keeps the slot for recordDelayWork.
		int result = pointerPressedMenu(x, y, (GC.SCR_W - 241) / 2 + 8,
				(GC.SCR_H - 171) / 2 + 7, 87, 159, 3, true);
		if (result >= 0) {
			pressButton(new int[] { 0, result + 1 }, new int[1],
					new int[][] { Tool.getIntAry(1, 3) });
			delayIY = result;
		}
	}

	private void settingPPressed(int x, int y) {
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		// Hit boxes match the drawn toggles: 34 + 22 = 56 for on and 160 + 22 = 182 for off.
		if (pointerPressedItem(x, y, (GC.SCR_W - 241) / 2 + 56,
				(GC.SCR_H - 171) / 2 + 101, 31, 29)) {
			pressButton(new int[] { 0, 1 }, new int[1],
					new int[][] { Tool.getIntAry(1, 2) });
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 241) / 2 + 182,
				(GC.SCR_H - 171) / 2 + 101, 31, 29)) {
			pressButton(new int[] { 0, 2 }, new int[1],
					new int[][] { Tool.getIntAry(1, 2) });
		}
	}

	private void helpPPressed(int x, int y) {
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W - 240) / 2 + 28,
				(GC.SCR_H - 223) / 2 + 5, 27, 28)) {
			pressButton(new int[] { 0, 1 }, null, null);
		}
		// 183 = 28 + 182 - 27, the right end of the 182 px arrow bar whose left end is tested
		// above.
		if (pointerPressedItem(x, y, (GC.SCR_W - 240) / 2 + 183,
				(GC.SCR_H - 223) / 2 + 5, 27, 28)) {
			pressButton(new int[] { 0, 2 }, null, null);
		}
	}

	private void aboutPPressed(int x, int y) {
		if (pointerPressedItem(x, y, GC.SCR_W - 85, 0, 58, 50)) {
			pressButton(new int[2], null, null);
		}
	}

	private void musicOpenPPressed(int x, int y) {
		if (pointerPressedItem(x, y, 24, GC.SCR_H - 60, 52, 48)) {
			pressButton(new int[2], null, null);
		}

		if (pointerPressedItem(x, y, GC.SCR_W - 76, GC.SCR_H - 60, 52, 48)) {
			pressButton(new int[] { 0, 1 }, null, null);
		}
	}

	/**
	 * Left button id 0 exits the app; right button id 1 returns to the main menu.
	 */
	private void exitPPressed(int x, int y) {
		if (pointerPressedItem(x, y, (GC.SCR_W - 262) / 2 + 14,
				(GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
			pressButton(new int[2], null, null);
		}
		if (pointerPressedItem(x, y, (GC.SCR_W + 262) / 2 - 68,
				(GC.SCR_H + GC.FTS[1][2] + 60) / 2 - 42, 54, 37)) {
			pressButton(new int[] { 0, 1 }, null, null);
		}
	}

	public void onPointerReleased(int x, int y) {
		switch (fState) {
		case PAGES_MAIN_MENU:
			this.mainMenuPReleased();
			break;
		case PAGES_HELP:
			this.helpPReleased();
			break;
		case PAGES_RECORD:
			this.recordPReleased();
			break;
		case PAGES_ABOUT:
			this.aboutPReleased();
			break;
		case PAGES_SETTING:
			this.settingPReleased();
			break;
		case PAGES_MUSIC_OPEN:
			this.musicOpenPReleased();
			break;
		case PAGES_EXIT:
			this.exitPReleased();
			break;
		}
	}

	private void mainMenuPReleased() {
		releaseButton(false);
	}

	/**
	 * Slot buttons 1..3 are released with true and the back button with false. Settings does the
	 * same for its toggles.
	 */
	private void recordPReleased() {
		if (btId[1] == 0) {
			releaseButton(false);
		} else if (btId[1] >= 1 && btId[1] <= 3) {
			releaseButton(true);
		}
	}

	private void helpPReleased() {
		if (btId[1] == 0) {
			releaseButton(false);
		} else if (btId[1] >= 1 && btId[1] <= 2) {
			releaseButton(false);
		}
	}

	private void aboutPReleased() {
		releaseButton(false);
	}

	private void settingPReleased() {
		if (btId[1] == 0) {
			releaseButton(false);
		} else if (btId[1] >= 1 && btId[1] <= 2) {
			releaseButton(true);
		}
	}

	private void musicOpenPReleased() {
		releaseButton(false);
	}

	private void exitPReleased() {
		releaseButton(false);
	}

	public void onPointerDragged(int x, int y) {
	}

	public void delayWork() {
		switch (fState) {
		case PAGES_MAIN_MENU:
			this.mainMenuDelayWork();
			break;
		case PAGES_HELP:
			this.helpDelayWork();
			break;
		case PAGES_RECORD:
			this.recordDelayWork();
			break;
		case PAGES_ABOUT:
			this.aboutDelayWork();
			break;
		case PAGES_SETTING:
			this.settingDelayWork();
			break;
		case PAGES_MUSIC_OPEN:
			this.musicOpenDelayWork();
			break;
		case PAGES_EXIT:
			this.exitDelayWork();
			break;
		}
	}

	/**
	 * Id 0 acts on menuIdx, while ids 1 and 2 move the selection and restart the bottom sprite at
	 * frame 0 of the new entry's sequence.
	 */
	private void mainMenuDelayWork() {
		switch (btId[1]) {
		case 0:
			switch (menuIdx) {
			case MENU_PLAY:
				// Game state must be rebuilt before the scene changes, because the scene switch
				// follows immediately.
				initInNew();
				s_View.m_pge_gameScene
						.changeScene(GC.ZX[0], GC.ZX[1]);
				s_View.m_pge_gameSwitch.switchFrame(this,
						s_View.m_pge_gameScene, GameScene.SCENE_NORMAL, true);
				break;
			case MENU_RECORD:
				loadRecordList();
				s_byt_recordIndex = -1;
				updateButton(sType, GamePage.PAGES_RECORD, new int[1],
						new int[1][], new int[1][]);
				changeState(fState, PAGES_RECORD);
				break;
			case MENU_SETTING:
				// Preselects button 1 when music is on and 2 when it is off, the same ids that
				// settingDelayWork acts on.
				updateButton(sType, GamePage.PAGES_SETTING, new int[1],
						new int[1][], new int[][] { { music ? 1 : 2 } });
				changeState(fState, PAGES_SETTING);
				break;
			case MENU_HELP:
				helpPageIdx = 0;
				Tool.initPixCont(GC.ZX[16]);
				// Odd entries of s_i_ui[17] hold page texts, with entry i giving page i / 2. For
				// example, entry 3 is page 1, matching the helpPageIdx * 2 + 1 lookups in
				// helpDelayWork.
				for (int i = 0; i < s_i_ui[17].length; i++) {
					if (i % 2 != 0) {
						Tool.initPix(s_i_ui[17][i], 1, 172, 161, i / 2);
					}
				}
				changeState(fState, PAGES_HELP);
				break;
			case MENU_ABOUT:
				changeState(fState, PAGES_ABOUT);
				break;
			case MENU_EXIT:
				changeState(fState, PAGES_EXIT);
				break;
			}
			break;
		case 1:
			// Adding 5 mod 6 steps back one entry with wrap-around, so 0 goes to 5. Sprite
			// sequence menuIdx + 1 shows the selected entry, with sequence 0 reserved for the intro.
			menuIdx = (menuIdx + 5) % 6;
			coverSpx[1][0] = menuIdx + 1;
			coverSpx[1][1] = 0;
			break;
		case 2:
			// Steps forward with wrap-around, so entry 5 goes to 0.
			menuIdx = (menuIdx + 1) % 6;
			coverSpx[1][0] = menuIdx + 1;
			coverSpx[1][1] = 0;
			break;
		}
	}

	/**
	 * The first tap on a slot only selects it; a second tap on the same slot loads it when its
	 * level is above -1. For example, from -1, tapping slot 2 selects it and tapping 2 again loads
	 * it.
	 */
	private void recordDelayWork() {
		if (btId[1] == 0) {
			changeState(fState, PAGES_MAIN_MENU);
		} else if (btId[1] >= 1 && btId[1] <= 3) {
			if (delayIY != s_byt_recordIndex) {
				s_byt_recordIndex = (byte) delayIY;
			} else {
				if (RECORD_LEVEL[s_byt_recordIndex] > -1) {
					loadRecord(s_byt_recordIndex);
					s_View.m_pge_gameSwitch.switchFrame(this,
							s_View.m_pge_gameScene, GameScene.SCENE_NORMAL,
							true);
				}
			}
		}
	}

	private void helpDelayWork() {
		if (btId[1] == 0) {
			changeState(fState, PAGES_MAIN_MENU);
		} else if (btId[1] == 1) {
			// Adding GC.ZX[16] - 1 steps back with wrap-around; with 4 pages, page 0 goes to 3.
			// Each page change rebuilds the text layout for the new page.
			helpPageIdx = (helpPageIdx + (GC.ZX[16] - 1)) % GC.ZX[16];
			Tool.initPix(s_i_ui[17][helpPageIdx * 2 + 1], 1, 172, 161, helpPageIdx);
		} else if (btId[1] == 2) {
			helpPageIdx = (++helpPageIdx) % GC.ZX[16];
			Tool.initPix(s_i_ui[17][helpPageIdx * 2 + 1], 1, 172, 161, helpPageIdx);
		}
	}

	private void aboutDelayWork() {
		if (btId[1] == 0) {
			changeState(fState, PAGES_MAIN_MENU);
		}
	}

	/**
	 * Turning music on starts playback only when it was off, so repeated taps do not restart the
	 * track. Turning it off always stops playback.
	 */
	private void settingDelayWork() {
		if (btId[1] == 0) {
			changeState(fState, PAGES_MAIN_MENU);
		} else if (btId[1] == 1) {
			if (!music) {
				music = true;
				playGamePlayerArray(0, -1);
			}
		} else if (btId[1] == 2) {
			music = false;
			stopGamePlayerArray();
		}
	}

	/**
	 * Both choices reset the frame timer so the fade starts at the opaque offsetColor[0].
	 */
	private void musicOpenDelayWork() {
		if (btId[1] == 0) {
			if (!music) {
				music = true;
				playGamePlayerArray(0, -1);
			}
			m_i_FrameTimer = 0;
			changeState(fState, PAGES_TO_MENU);
		} else if (btId[1] == 1) {
			music = false;
			stopGamePlayerArray();
			m_i_FrameTimer = 0;
			changeState(fState, PAGES_TO_MENU);
		}
	}

	/**
	 * Id 0 closes the application through the view; id 1 returns to the main menu.
	 */
	private void exitDelayWork() {
		switch (btId[1]) {
		case 0:
			s_View.exitApp();
			break;
		case 1:
			changeState(fState, PAGES_MAIN_MENU);
			break;
		}
	}

	public void lastWork(int x, int y) {
	}

}
