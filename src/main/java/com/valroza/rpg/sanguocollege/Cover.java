/*
 * Draws one animated map cover from static tables that must be loaded first. Each
 * frame[index][frameIndex] entry is a triple of cell, offset x and offset y. The cell picks a pic
 * row of image, source x, source y, width, height and an optional transform into coverImg. Cells
 * are placed from tile coordinates, cells off screen are skipped, and each call advances to the
 * next frame.
 */
package com.valroza.rpg.sanguocollege;

import javax.microedition.lcdui.Image;

class Cover
{

	/**
	 * The constructor takes y before x.
	 */
	Cover(short idx, int y, int x)
	{
		index = idx;
		cellIndex = 0;
		frameIndex = 0;
		frameOffsetX = 0;
		frameOffsetY = 0;
		this.y = y;
		this.x = x;
		turnType = 0;
	}

	public void drawCoverImage()
	{
		((GameFrameBase.s_gph)).setClip(0, 0, GC.SCR_W, GC.SCR_H);
		for (int i = 0; i < frame[index][frameIndex].length / 3; i++)
		{
			cellIndex = frame[index][frameIndex][i * 3];
			frameOffsetX = frame[index][frameIndex][i * 3 + 1];
			frameOffsetY = frame[index][frameIndex][i * 3 + 2];
			picIndex = pic[cellIndex][0];
			picOffsetX = pic[cellIndex][1];
			picOffsetY = pic[cellIndex][2];
			picWidth = pic[cellIndex][3];
			picHeight = pic[cellIndex][4];
			// Tile x 3, width 20, offset 0 gives 48 - 10 + 0 + 8 = 46, the cell centred on the
			// tile.
			drawX = ((x * 16 - picWidth / 2) + frameOffsetX) + 8;
			drawY = ((y * 16 - picHeight / 2) + frameOffsetY) + 8;
			// only draw cells that overlap the visible screen area
			if ((drawX > (int)LeadingActor.screenX - picWidth) && (drawX < (int)LeadingActor.screenX + GC.SCR_W) && (drawY > (int)LeadingActor.screenY - picHeight) && (drawY < (int)LeadingActor.screenY + GC.SCR_H))
			{
				// A pic row shorter than six entries is drawn with transform 0.
				try
				{
					((GameFrameBase.s_gph)).drawRegion(coverImg[picIndex], picOffsetX, picOffsetY, picWidth, picHeight, (pic[cellIndex].length < 6) ? 0 : pic[cellIndex][5], drawX - (int)LeadingActor.screenX, drawY - (int)LeadingActor.screenY, 0);
				}
				catch(Exception e)
				{
					// A failed draw is only logged, and the loop goes on to the next cell.
					System.out.println(( (( ((("The " + coverImgNum[picIndex]) + " imageSize is") + " outof range!!!")))));
				}
			}
		}

		// With 4 frames, frame 3 wraps to 0.
		frameIndex = ++frameIndex % frame[index].length;
	}

	public static short coverImgNum[];
	public static Image coverImg[];
	public static Image floorImg;
	public static short pic[][];
	public static short frame[][][];
	int x;
	int y;
	int index;
	int cellIndex;
	int frameIndex;
	int frameOffsetX;
	int frameOffsetY;
	int picIndex;
	int picOffsetX;
	int picOffsetY;
	int picWidth;
	int picHeight;
	int drawX;
	int drawY;
	int realX;
	int realY;
	int realWidth;
	int realHeight;
	int turnType;
}
