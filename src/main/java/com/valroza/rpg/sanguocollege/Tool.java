/*
 * Static helpers for a MIDP game: big-endian decoding, random values, integer square root and
 * direction math, layout and scroll state for option lists and wrapped text, a row-wave pixel
 * effect, drawing of sprite-sheet windows, digit strips, bars and frames, and checks on pocket
 * items and actor stats. Text slots share static arrays: initPixCont sizes them, initPix fills one
 * slot and calls initRoll, initFNCont must run before initFactNum, and drawStrs reads a filled
 * slot. Many drawers reset the clip to the full screen, but drawImg leaves its own window as the
 * clip.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tool {
	static Random random = new Random();
	static int picRGBW, picRGBH;
	static int[] rgbOrigin, mirrorrgb;
	static GameStr s_sFont;
	/**
	 * Per slot, set by initRoll: 0, maxSize, minus the content length and 15 when the content
	 * overflows, otherwise all zeros; drawStrs reads a 0 at index 1 as content that fits.
	 */
	static int[][] roller;
	/**
	 * Per slot, the rows returned by s_sFont.format; element 1 of each row Vector is its String.
	 */
	static Vector[][] result;
	static int[][] factNum;
	/**
	 * Per slot: how many rows fit the height given to initPix, and the first row shown.
	 */
	static int[] drawRowNum;
	static int[] rowIdx;
	

	/**
	 * Set by initOptionUI: options per screen across (0 for a list) and down, total rows, and the
	 * margins that centre the options.
	 */
	static int oneScreenNumX;
	static int oneScreenNumY;
	static int maxNumY;
	static int opOffsetX;
	static int opOffsetY;

	/**
	 * Big-endian; masking stops sign extension, so {0x01, 0xFF} gives 511 rather than -1, and
	 * {0xFF, 0xFE} gives -2.
	 */
	public static short readShort(byte[] bytes, int offSet) {

		short b = bytes[offSet];
		b = (short) ((b & 0xff) << 8);
		return (short) (b | (bytes[offSet + 1] & 0xff));
	}

	/**
	 * Big-endian over offSet..offSet+3: each step shifts left 8 bits and ORs in the next masked
	 * byte, so {0, 0, 1, 2} gives 258.
	 */
	public static int readInt(byte[] bytes, int offSet) {
		int b = bytes[offSet];
		b &= 0xff;
		for (int i = 1; i < 4; i++) {
			b <<= 8;
			b |= bytes[offSet + i] & 0xff;
		}
		return b;
	}


	/**
	 * A load failure is swallowed and gives null, so callers must check the result.
	 */
	public static Image createImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Inclusive on both ends: the absolute value modulo the span nMax+1-nMin is added to nMin, so
	 * 3..5 adds 0..2 to 3. nMax must be at least nMin, since a span of 0 throws
	 * ArithmeticException.
	 */
	public static int getIRandom(int nMin, int nMax) {
		int iRet = random.nextInt();
		if (iRet < 0)
			iRet = -iRet;
		iRet %= (nMax + 1 - nMin);
		return nMin + iRet;
	}

	/**
	 * nextDouble lies in [0, 1), so the result lies in [nMin, nMax); a zero draw yields nMin
	 * either way.
	 */
	public static double getDRandom(double nMin, double nMax) {
		double iRet = random.nextDouble();
		return iRet > 0 ? nMin + (nMax - nMin) * iRet : nMin;
	}

	/**
	 * Fills 1..arrayLen, then swaps each first-half position with a random position, so
	 * second-half values move only when picked as a swap target.
	 */
	public static int[] getRandArray(int arrayLen) {
		int a[] = new int[arrayLen];
		for (int i = 0; i < a.length; i++)
			a[i] = i + 1;
		for (int i = 0; i < a.length / 2; i++) {
			int saved = a[i];
			int swapIdx = Tool.getIRandom(0, a.length - 1);
			a[i] = a[swapIdx];
			a[swapIdx] = saved;
		}
		return a;
	}

	/**
	 * Floor square root by subtracting odd numbers: rem starts at x-1 with the first 1 taken, then
	 * 3, 5, ... are subtracted until it goes negative. For x=10 rem runs 9, 6, 1, -6, giving 3; x
	 * of 0 or below gives 0.
	 */
	public static int sqrt(int x) {
		int res = 0;
		int odd = 3;
		int rem = x - 1;
		while (rem >= 0) {
			rem -= odd;
			odd += 2;
			res++;
		}
		return res;
	}

	/**
	 * s to e inclusive, e.g. (3, 5) gives {3, 4, 5}; null when e is below s.
	 */
	public static int[] getIntAry(int s, int e) {
		if (e - s + 1 > 0) {
			int[] is = new int[e - s + 1];
			for (int i = 0; i < is.length; i++)
				is[i] = s + i;
			return is;
		}
		return null;
	}

	/**
	 * The larger axis distance wins and ties go horizontal; equal points give GC.DIR_LEFT.
	 */
	public static byte getDirect(float sx, float sy, float dx, float dy) {
		if (Math.abs(dx - sx) >= Math.abs(dy - sy)) {
			return dx > sx ? GC.DIR_RIGHT : GC.DIR_LEFT;
		} else {
			return dy > sy ? GC.DIR_DOWN : GC.DIR_UP;
		}
	}

	public static double getLen(float sx, float sy, float dx, float dy) {
		return Math.sqrt((dy - sy) * (dy - sy) + (dx - sx) * (dx - sx));
	}

	/**
	 * Types 0 and 1 give the y and x parts of the unit vector, 0.8 and 0.6 from (0,0) to (3,4); a
	 * zero difference on the other axis gives +1 or -1 by sign, and -1 when both are zero. Type 2
	 * gives dy/dx and other types dx/dy as float division, so a zero divisor yields infinity or
	 * NaN.
	 */
	public static float getSlope(float sx, float sy, float dx, float dy, int type) {
		float rate = 1;
		switch (type) {
		case 0:
			if ((dx - sx) == 0) {
				rate=(dy-sy)>0?1:-1;
			} else {
				rate = (float) ((dy - sy) / getLen(sx, sy, dx, dy));
			}
			break;
		case 1:
			if ((dy - sy) == 0) {
				rate=(dx-sx)>0?1:-1;
			} else {
				rate = (float) ((dx - sx) / getLen(sx, sy, dx, dy));
			}
			break;
		case 2:
			rate = (dy - sy) / (dx - sx);
			break;
		default:
			rate = (dx - sx) / (dy - sy);
			break;
		}
		return rate;
	}

	/**
	 * Type 0 is one centred column with its margin clamped at 0, counting every option as a row.
	 * Type 1 is a grid using half the leftover space as margins: a 100x50 area, 30x20 options and
	 * 7 options give 3 columns, 2 visible rows, margins 5 and 5, and 3 rows. Type 1 throws when
	 * areaWidth is below optionWidth and wholeSize is positive; other types change nothing.
	 */
	public static void initOptionUI(int type, int areaWidth, int areaHeight,
			int optionWidth, int optionHeight, int wholeSize) {
		switch (type) {
		case 0:
			oneScreenNumY = areaHeight / optionHeight;
			oneScreenNumX = 0;
			opOffsetX = (areaWidth - optionWidth) / 2 >= 0 ? (areaWidth - optionWidth) / 2 : 0;
			opOffsetY = areaHeight % optionHeight / 2;
			maxNumY = wholeSize;
			break;
		case 1: {
			oneScreenNumY = areaHeight / optionHeight;
			oneScreenNumX = areaWidth / optionWidth;
			opOffsetX = areaWidth % optionWidth / 2;
			opOffsetY = areaHeight % optionHeight / 2;
			// rows needed to show every option, at least one screen
			int rowNum;
			if (wholeSize <= oneScreenNumX)
				rowNum = oneScreenNumY;
			else if (wholeSize % oneScreenNumX > 0)
				rowNum = wholeSize / oneScreenNumX + 1;
			else
				rowNum = wholeSize / oneScreenNumX;
			maxNumY = rowNum <= oneScreenNumY ? oneScreenNumY : rowNum;
		}
			break;
		}
	}


	/**
	 * Type 0 measures the pixel width of sindex0, type 1 the row count of sindex1 times
	 * GC.FTS[fId][2], the same per-row factor drawStrs uses; other types measure 0. roller must
	 * already be sized by initRollCont.
	 */
	public static void initRoll(int type, Vector sindex0, Vector[] sindex1, int fId, int idx, int maxSize) {
		int len = 0;
		switch (type) {
		case 0: {
			len = s_sFont.getPixlength(sindex0, fId);
		}
			break;
		case 1: {
			len = sindex1.length * GC.FTS[fId][2];
		}
			break;
		}
		// Content that fits clears all four values, so drawStrs limits it to drawRowNum rows.
		if (len > maxSize) {
			roller[idx][0] = 0;
			roller[idx][1] = maxSize;
			roller[idx][2] = -len;
			roller[idx][3] = 15;
		} else {
			for (int i = 0; i < roller[idx].length; i++)
				roller[idx][i] = 0;
		}
	}

	public static void initRollCont(int len) {
		roller = new int[len][4];
	}

	/**
	 * Wraps to maxWidth, counts the rows that fit maxHeight, starts at row 0, then sets roller
	 * from the wrapped height; initPixCont must have run first.
	 */
	public static void initPix(Vector sindex, int fId, int maxWidth, int maxHeight, int idx) {
		result[idx] = s_sFont.format(sindex, fId, maxWidth);
		drawRowNum[idx] = s_sFont.getRowNum(fId, maxHeight);
		rowIdx[idx] = 0;
		initRoll(1, null, result[idx], fId, idx, maxHeight);
	}

	public static void initPixCont(int len) {
		result = new Vector[len][];
		drawRowNum = new int[len];
		rowIdx = new int[len];
		initRollCont(len);
	}

	/**
	 * Sums the string lengths of the rows on screen, rowIdx to rowIdx+drawRowNum-1 capped at the
	 * last row: with rowIdx 2, drawRowNum 3 and 4 rows it adds rows 2 and 3. Index 1 is left
	 * untouched.
	 */
	public static void initFactNum(int idx) {
		factNum[idx][0] = 0;
		for (int i = rowIdx[idx]; i < Math.min(rowIdx[idx] + drawRowNum[idx], result[idx].length); i++) {
			String text = (String) result[idx][i].elementAt(1);
			factNum[idx][0] += text.length();
		}
	}

	public static void initFNCont(int len) {
		factNum = new int[len][2];
	}

	public static void wave(int counter, float wavelength, int waveSpeed,
			boolean isPositive) {
		// The phase grows by pi/waveSpeed per counter step, repeating every 2*waveSpeed steps; row
		// i shifts by up to i/wavelength+1 rows, so with wavelength 10 row 20 moves at most 3.
		double angle = counter * Math.PI / waveSpeed;
		for (int i = 0; i < picRGBH; i++) {
			int wave = (int) ((i / wavelength + 1) * Math.sin((picRGBH
					/ wavelength * (picRGBH - i) / (i + 1)) + angle));
			// The row offset is clamped to 0..picRGBH-1 so the copy stays inside rgbOrigin.
			// isPositive false reads the rows bottom-up, flipping the picture vertically. Both
			// arrays must hold picRGBW*picRGBH pixels.
			System.arraycopy(rgbOrigin, Math.max(
					Math.min(((isPositive ? i : picRGBH - i - 1) + wave),
							picRGBH - 1), 0)
					* picRGBW, mirrorrgb, i * picRGBW, picRGBW);
		}
	}

	/**
	 * Shows the vw by vh window of img that starts at source pixel (rx, ry) at screen point (vx,
	 * vy), by shifting the image and clipping; the clip stays set afterwards.
	 */
	public static void drawImg(Graphics g, Image img, int vx, int vy, int vw,
			int vh, int rx, int ry) {
		g.setClip(vx, vy, vw, vh);
		g.drawImage(img, vx - rx, vy - ry, 0);
	}

	public static void drawImgWithDir(Graphics g, Image img, int dir, int x,
			int y, int wh, int lor, boolean isAct) {
		int iw = img.getWidth();
		int ih = img.getHeight();
		// FPSTimer/3 % 5 runs 0..4 and the two absolute values map it to 0, 1, 2, 1, 0; with isAct
		// false it is 0.
		int fxy = Math.abs(Math.abs(2 - (isAct ? (GameFrameBase.s_View.FPSTimer / 3) % 5
				: 0)) - 2);
		// Sprite transform codes: entry dir*2 serves the first copy and dir*2+1 the second, so dir
		// must be 0 to 3; dir 0 and 1 lay the copies along x, 2 and 3 along y.
		int transform[] = new int[8];
		transform[1] = 2;
		transform[2] = 2;
		transform[4] = 5;
		transform[5] = 6;
		transform[6] = 7;
		transform[7] = 4;
		g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		// lor bit 4 or 16 draws the first copy, pulled back by the bounce; bit 8 or 32 draws the
		// second, whose far edge sits wh from x or y and which is pushed out by the bounce: x=10,
		// wh=40, iw=16 puts it at 34.
		if ((lor & 4) != 0 || (lor & 16) != 0) {
			g.drawRegion(img, 0, 0, iw, ih, transform[dir * 2], x
					- (1 - dir / 2) * fxy, y - (dir / 2) * fxy, 0);
		}
		if ((lor & 8) != 0 || (lor & 32) != 0) {
			g.drawRegion(img, 0, 0, iw, ih, transform[dir * 2 + 1], x + (wh - iw + fxy)
					* (1 - dir / 2), y + (wh - ih + fxy) * (dir / 2), 0);
		}
	}


	public static void drawStr(Graphics g, String draws, int color, int fId,
			int x, int y, int anchor) {
		g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		g.setColor(color);
		g.setFont(GC.FONT[fId]);
		// Any non-zero anchor uses 17, HCENTER|TOP, so the text is centred on x.
		if (anchor == 0)
			g.drawString(draws, x, y, 0);
		else
			g.drawString(draws, x, y, 17);
	}

	public static void drawStrs(int x, int y,
			int areaWidth, int areaHeight, int idx, int fId, int anchor,
			int type, int colorBg, int colorMid,int[] showSize,int showCont,boolean isSeldefault) {
		// Fitting text (roller[idx][1] of 0) passes drawRowNum rows, otherwise all rows. The block
		// is centred on min(rows, drawRowNum) rows, or 1 row when there is at most one, times
		// GC.FTS[fId][2], then GC.FTS[fId][3] is added: areaHeight 60 with 2 rows of 16 gives y+14
		// before that addition.
		s_sFont.drawGStrs(
				result[idx],
				roller[idx][1] == 0 ? drawRowNum[idx] : result[idx].length,
				rowIdx[idx], (anchor == 0 ? x : (areaWidth / 2 + x)),
				y + (areaHeight - (result[idx].length > 1 ? (result[idx].length < drawRowNum[idx] ? result[idx].length
						: drawRowNum[idx]) : 1)
						* GC.FTS[fId][2])
						/ 2 + GC.FTS[fId][3], fId, anchor, type, colorBg,
				colorMid, showSize,showCont, isSeldefault);


	}

	public static void drawRoundRect(Graphics g, int color, int x, int y,
			int width, int height, int arcWidth, int arcHeight) {
		g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		g.setColor(color);
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}


	public static void drawRect(Graphics g, int color, int x, int y, int width,
			int height, int anchor) {
		g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		g.setColor(color);
		if (anchor == 0)
			g.fillRect(x, y, width, height);
		else
			g.fillRect(x - (width / 2), y, width, height);
	}

	/**
	 * Digits of the absolute value, at least 1: 305 gives 3 and 0 gives 1.
	 */
	public static int getDigitCount(int num) {
		if (num < 0)
			num = num * -1;
		int k = 0;
		while (num > 0) {
			num = num / 10;
			k += 1;
		}
		if (k == 0) {
			k += 1;
		}
		return k;
	}

	/**
	 * numImg has ten cells: digit d from 1 to 9 uses cell d-1, and 0 uses cell 9. Digits are drawn
	 * right to left, each cellW+dir left of the last, so the number ends at x.
	 */
	public static void drawNumStringTime(Graphics g, int num, int x, int y,
			int dir, Image numImg) {
		if (num < 0)
			num = num * -1;
		int cellW = numImg.getWidth() / 10;
		int cellH = numImg.getHeight();
		// Values below 10 get a leading zero two cells left of x, so 0 shows as 00.
		if (num / 10 == 0)
			drawImg(g, numImg, x - cellW - cellW, y, cellW, cellH, cellW * 9, 0);
		if (num == 0) {
			drawImg(g, numImg, x - cellW, y, cellW, cellH, cellW * 9, 0);
		} else {
			int count = 0;
			while (num > 0) {
				int digit = num % 10;
				num = num / 10;
				x = x - cellW - dir;
				if (digit != 0) {
					drawImg(g, numImg, x, y, cellW, cellH, (digit - 1) * cellW,
							0);
				} else {
					drawImg(g, numImg, x, y, cellW, cellH, cellW * 9, 0);
				}
				count++;
			}
		}
	}

	public static void drawNumStringL2R(Graphics g, int num, int x, int y,
			int dir, Image numImg) {
		if (num < 0)
			num = num * -1;
		int cellW = numImg.getWidth() / 10;
		int cellH = numImg.getHeight();
		if (num == 0) {
			drawImg(g, numImg, x - cellW, y, cellW, cellH, cellW * 9, 0);
		} else {
			int count = 0;
			while (num > 0) {
				int digit = num % 10;
				num = num / 10;
				x = x - cellW - dir;
				if (digit != 0) {
					drawImg(g, numImg, x, y, cellW, cellH, (digit - 1) * cellW,
							0);
				} else {
					drawImg(g, numImg, x, y, cellW, cellH, cellW * 9, 0);
				}
				count++;
			}
		}
	}

	/**
	 * Here x is the left edge: x first moves (digitCount+dir)*cellW to the right, then cellW+dir
	 * to the left per digit. For 42 at x=0 with cellW 8 and dir 0, 2 lands at 8 and 4 at 0.
	 */
	public static void drawNumStringR2L(Graphics g, int num, int x, int y,
			int dir, Image numImg) {
		if (num < 0)
			num = num * -1;
		int cellW = numImg.getWidth() / 10;
		int cellH = numImg.getHeight();
		int digitCount = Tool.getDigitCount(num);
		if (num == 0) {
			drawImg(g, numImg, x, y, cellW, cellH, cellW * 9, 0);
		} else {
			x = x + (digitCount + dir) * cellW;
			while (num > 0) {
				int digit = num % 10;
				num = num / 10;
				x = x - cellW - dir;
				if (digit != 0)
					drawImg(g, numImg, x, y, cellW, cellH, (digit - 1) * cellW,
							0);
				else
					drawImg(g, numImg, x, y, cellW, cellH, cellW * 9, 0);
			}
		}
	}

	/**
	 * symbol has four cells, picked by st. Anchor 0 lays parts left to right from x: type 1 with
	 * dir 0 puts num1 before the symbol and any other dir after it; other types draw num1, the
	 * symbol, then num2, so num1 12 with 8- and 6-pixel cells puts the symbol at x+16 and num2 at
	 * x+22. Anchors other than 0 and 2 draw nothing.
	 */
	public static void drawNumWithSymbol(Graphics g, int x, int y, int anchor,
			Image numImg, Image symbol, int type, int dir, int st, int num1,
			int num2) {
		if (num1 < 0)
			num1 = num1 * -1;
		if (num2 < 0)
			num2 = num2 * -1;
		int w1 = numImg.getWidth() / 10;
		int w2 = symbol.getWidth() / 4;
		int h = symbol.getHeight();
		switch (anchor) {
		case 0:
			int n = Tool.getDigitCount(num1);
			if (type == 1) {
				if (dir == 0) {
					drawNumStringR2L(g, num1, x, y, 0, numImg);
					drawImg(g, symbol, x + n * w1, y, w2, h, st * w2, 0);
				} else {
					drawImg(g, symbol, x, y, w2, h, st * w2, 0);
					drawNumStringR2L(g, num1, x + w2, y, 0, numImg);
				}
			} else {
				drawNumStringR2L(g, num1, x, y, 0, numImg);
				drawImg(g, symbol, x + n * w1, y, w2, h, st * w2, 0);
				drawNumStringR2L(g, num2, n * w1 + x + w2, y, 0, numImg);
			}
			break;
		// The symbol goes at x; drawNumStringL2R ends its number at x, left of the symbol, while
		// drawNumStringR2L starts after it.
		case 2:
			drawImg(g, symbol, x, y, w2, h, st * w2, 0);
			if (type == 1) {
				if (dir == 0)
					drawNumStringL2R(g, num1, x, y, 0, numImg);
				else
					drawNumStringR2L(g, num1, x + w2, y, 0, numImg);
			} else {
				drawNumStringL2R(g, num1, x, y, 0, numImg);
				drawNumStringR2L(g, num2, x + w2, y, 0, numImg);
			}
		}
	}

	/**
	 * Width is srcWidth*curVal/maxVal with the multiply done first, so 30 of 120 over 80 pixels
	 * gives 20; maxVal must not be 0. An image bar is cut from strip number offset of
	 * srcHeight-tall strips; without an image, color1 fills the top half and color2 the bottom.
	 */
	public static void drawBar(Graphics g, int x, int y, int curVal,
			int maxVal, Image img, int color1, int color2, int srcWidth,
			int srcHeight, int offset) {
		if (img != null) {
			Tool.drawImg(g, img, x, y, srcWidth * curVal / maxVal, srcHeight,
					0, offset * srcHeight);
		} else {
			Tool.drawRect(g, color1, x, y, srcWidth * curVal / maxVal, srcHeight / 2, 0);
			Tool.drawRect(g, color2, x, y + srcHeight / 2, srcWidth
					* curVal / maxVal, srcHeight / 2, 0);
		}
	}

	public static void drawNormalFrame(Graphics g, int type, Image img1,
			Image img2, int x, int y, int width, int height, int c1, int c2,int c3, int c4, int c5) {
		// Type 0 draws five rounded rectangles, each one pixel further in, with c1 outermost.
		switch (type) {
		case 0: {
			drawRoundRect(g, c1, x, y, width, height, 8, 8);
			drawRoundRect(g, c2, x + 1, y + 1, width - 2, height - 2, 8, 8);
			drawRoundRect(g, c3, x + 2, y + 2, width - 4, height - 4, 8, 8);
			drawRoundRect(g, c4, x + 3, y + 3, width - 6, height - 6, 8, 8);
			drawRoundRect(g, c5, x + 4, y + 4, width - 8, height - 8, 8, 8);
			// The corner piece goes unchanged top-left, mirrored top-right, flipped bottom-left
			// and rotated 180 degrees bottom-right.
			if (img1 != null) {
				g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				g.drawRegion(img1, 0, 0, img1.getWidth(), img1.getHeight(), 0, x, y, 0);
				g.drawRegion(img1, 0, 0, img1.getWidth(), img1.getHeight(), 2, x
						+ width - img1.getWidth(), y, 0);
				g.drawRegion(img1, 0, 0, img1.getWidth(), img1.getHeight(), 1, x, y + height
						- img1.getHeight(), 0);
				g.drawRegion(img1, 0, 0, img1.getWidth(), img1.getHeight(), 3, x
						+ width - img1.getWidth(), y + height - img1.getHeight(), 0);
			}
			if (img2 != null) {
				int imgW = img2.getWidth();
				int imgH = img2.getHeight();
				int len1 = 0;
				// Tiles per axis are the interior size over the tile size rounded up, at least 1:
				// 50 over 16 gives 4, and the clip trims the overhang.
				if (height - 8 <= imgH)
					len1 = 1;
				else if ((height - 8) % imgH != 0)
					len1 = (height - 8) / imgH + 1;
				else
					len1 = (height - 8) / imgH;
				int len2 = 0;
				if (width - 8 <= imgW)
					len2 = 1;
				else if ((width - 8) % imgW != 0)
					len2 = (width - 8) / imgW + 1;
				else
					len2 = (width - 8) / imgW;
				g.setClip(x + 4, y + 4, width - 8, height - 8);
				for (int i = 0; i < len1; i++)
					for (int j = 0; j < len2; j++)
						g.drawImage(img2, x + 4+ j * imgW, y + 4 + i * imgH, 0);
			}
		}
			break;
		case 1: {
			drawRect(g, 5848876, x, y + 8, width, height - 16, 0);
			drawRect(g, 11373675, x + 1, y + 8, width - 2, height - 16, 0);
			if (img1 != null) {
				g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				g.drawRegion(img1, 0, 0, 12, 8, 0, x, y, 0);
				g.drawRegion(img1, 0, 0, 12, 8, 2, x + width - 12, y, 0);
				g.drawRegion(img1, 0, 0, 12, 8, 1, x, y + height - 8, 0);
				g.drawRegion(img1, 0, 0, 12, 8, 3, x + width - 12, y + height
						- 8, 0);
				g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				// The edge strips come from img1 between its 12-pixel corners, so img1 must be at
				// least width-12 wide, because drawRegion rejects a source area outside the image.
				g.drawRegion(img1, 12, 0, width - 24, 8, 0, x + 12, y, 0);
				g.drawRegion(img1, 12, 0, width - 24, 8, 1, x + 12, y + height
						- 8, 0);
			}
			if (img2 != null) {
				g.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				g.drawRegion(img2, 0, 0, 33, 12, 0, x + 12, y - 6, 0);
				g.drawRegion(img2, 0, 0, 33, 12, 2, x + width - 45, y - 6, 0);
			}
		}
			break;
		}
	}

	/**
	 * img1 must not be null. Without img2, img1 tiles the whole rectangle and the colours go
	 * unused; with img2, img1 tiles from 3 pixels in, img2 supplies 7x7 corners, and up to three
	 * 1-pixel rings are drawn.
	 */
	public static void drawARGBFrame(Graphics g, int x, int y, int width,
			int height, int c1, int c2,
			int c3, Image img1, Image img2) {
		int img1W = img1.getWidth();
		int img1H = img1.getHeight();
		if (img2 == null) {
			int len1 = 0;
			if (height <= img1H)
				len1 = 1;
			else if (height % img1H != 0)
				len1 = height / img1H + 1;
			else
				len1 = height / img1H;
			int len2 = 0;
			if (width <= img1W)
				len2 = 1;
			else if (width % img1W != 0)
				len2 = width / img1W + 1;
			else
				len2 = width / img1W;
			g.setClip(x, y, width, height);
			for (int i = 0; i < len1; i++)
				for (int j = 0; j < len2; j++)
					g.drawImage(img1, j * img1W + x, i * img1H + y, 0);
		} else {
			int len1 = 0;
			if (height - 6 <= img1H)
				len1 = 1;
			else if ((height - 6) % img1H != 0)
				len1 = (height - 6) / img1H + 1;
			else
				len1 = (height - 6) / img1H;
			int len2 = 0;
			if (width - 6 <= img1W)
				len2 = 1;
			else if ((width - 6) % img1W != 0)
				len2 = (width - 6) / img1W + 1;
			else
				len2 = (width - 6) / img1W;
			g.setClip(x + 3, y + 3, width - 6, height - 6);
			for (int i = 0; i < len1; i++)
				for (int j = 0; j < len2; j++)
					g.drawImage(img1, x + 3 + j * img1W, y + 3 + i * img1H, 0);
			g.setClip(x, y, width, height);
			g.drawRegion(img2, 0, 0, 7, 7, 0, x, y, 0);
			g.drawRegion(img2, 0, 0, 7, 7, 2, x + width - 7, y, 0);
			g.drawRegion(img2, 0, 0, 7, 7, 1, x, y + height - 7, 0);
			g.drawRegion(img2, 0, 0, 7, 7, 3, x + width - 7, y + height - 7, 0);
			// c1 is the outer ring and c3 the inner, with -1 skipping a ring; the lines start 7
			// pixels in so they meet the corners.
			if (c1 != -1) {
				g.setColor(c1);
				g.fillRect(x + 7, y, width - 14, 1);
				g.fillRect(x + width - 1, y + 7, 1, height - 14);
				g.fillRect(x + 7, y + height - 1, width - 14, 1);
				g.fillRect(x, y + 7, 1, height - 14);
			}
			if (c2 != -1) {
				g.setColor(c2);
				g.fillRect(x + 7, y + 1, width - 14, 1);
				g.fillRect(x + width - 2, y + 7, 1, height - 14);
				g.fillRect(x + 7, y + height - 2, width - 14, 1);
				g.fillRect(x + 1, y + 7, 1, height - 14);
			}
			if (c3 != -1) {
				g.setColor(c3);
				g.fillRect(x + 7, y + 2, width - 14, 1);
				g.fillRect(x + width - 3, y + 7, 1, height - 14);
				g.fillRect(x + 7, y + height - 3, width - 14, 1);
				g.fillRect(x + 2, y + 7, 1, height - 14);
			}
		}
	}

	public static void drawIconWithStr(Graphics g, int x, int y, int fId,
			Image icon1, int icon1Width, int icon1Height, int icon1OffsetX,
			int icon1OffsetY, Image icon2, int icon2Width, int icon2Height,
			int icon2OffsetX, int icon2OffsetY,
			Vector vec, byte strHeight, int dis, int anchor, int color) {

		// Both icons are sheet windows cut by drawImg; a null icon2 leaves just icon1 and the
		// text.
		drawImg(g, icon1, x, y, icon1Width, icon1Height, icon1OffsetX,
				icon1OffsetY);
		if (icon2 != null) {
			// icon2 is centred over icon1. The text starts dis pixels right of icon1 and is
			// centred using strHeight.
			drawImg(g, icon2, x + ((icon1Width - icon2Width) / 2), y
					+ ((icon1Height - icon2Height) / 2), icon2Width, icon2Height,
					icon2OffsetX, icon2OffsetY);
		}

		s_sFont.drawGStr(vec, x + icon1Width + dis, y + (icon1Height - strHeight)
				/ 2, fId, anchor, -1, (byte) 0, color, null, -1, true);
	}

	/**
	 * Totals m_byt_itemNum over every entry with this ID, so split stacks count together. It
	 * overwrites GameFrameBase.s_enu_pocket and tempItem and leaves tempItem null, so no caller
	 * may be iterating with them.
	 */
	public static boolean judgeItem(int itemID, int itemNum, int type) {
		if (GameFrameBase.s_vec_pocket.size() != 0) {
			int totalNum = 0;
			GameFrameBase.s_enu_pocket = GameFrameBase.s_vec_pocket.elements();
			while (GameFrameBase.s_enu_pocket.hasMoreElements()) {
				GameFrameBase.tempItem = (Item) GameFrameBase.s_enu_pocket.nextElement();
				if (itemID == GameFrameBase.tempItem.m_s_ID) {
					totalNum += GameFrameBase.tempItem.m_byt_itemNum;
				}
			}
			GameFrameBase.tempItem = null;
			// Type 0 holds when the total is at most itemNum and type 1 when it is at least
			// itemNum; other types give false.
			switch (type) {
			case 0:

				if (totalNum <= itemNum) {
					return true;
				}

				break;
			case 1:
				if (totalNum >= itemNum) {
					return true;
				}
				break;
			}
		} else {
			// An empty pocket holds none: true when itemNum is 0, whatever the type, and for type 0.
			if (itemNum == 0 || type == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Type 0 needs an exact element match and type 15 an equipped ID, while types 1 to 14 need the
	 * stat to be at least attValue; unknown types give false.
	 */
	public static boolean judgeAtt(LeadingActor role, int attType, int attValue) {
		switch (attType) {

		case 0:
			if (role.m_byt_element == attValue) {
				return true;
			}
			break;
		case 1:
			if (role.m_byt_level >= attValue) {
				return true;
			}
			break;
		case 2:
			if (role.maxHp >= attValue) {
				return true;
			}
			break;
		case 3:
			if (role.maxMp >= attValue) {
				return true;
			}
			break;
		case 4:
			if (role.phyAttack >= attValue) {
				return true;
			}
			break;
		case 5:
			if (role.phyDefend >= attValue) {
				return true;
			}
			break;
		case 6:
			if (role.magAttack >= attValue) {
				return true;
			}
			break;
		case 7:
			if (role.magDefend >= attValue) {
				return true;
			}
			break;
		case 8:
			if (role.agility >= attValue) {
				return true;
			}
			break;
		case 9:
			if (role.luck >= attValue) {
				return true;
			}
			break;
		case 10:
			if (role.m_i_curExp >= attValue) {
				return true;
			}
			break;
		case 11:
			// Types 11 to 13 read static LeadingActor fields, so role has no effect on them.
			if (LeadingActor.love >= attValue) {
				return true;
			}
			break;
		case 12:
			if (LeadingActor.money >= attValue) {
				return true;
			}
			break;
		case 13:
			if (LeadingActor.advalue >= attValue) {
				return true;
			}
			break;
		case 14:
			if (role.advLvl >= attValue) {
				return true;
			}
			break;
		case 15:
			for (int i = 0; i < role.curEqID.length; i++) {
				if (role.curEqID[i] == attValue) {
					return true;
				}
			}
			break;
		}
		return false;
	}

}
