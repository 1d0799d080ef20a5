/*
 * Loads sprite animation data from binary resources into per-sprite slots and draws its frames
 * with MIDP Graphics.drawRegion. createSpriteData parses one file into three tables for a sprite
 * index: tiles cut from shared PNG images, frames made of placed tiles plus attack and body boxes,
 * and actions made of frame sequences. It counts uses of both the sprite slot and each image, and
 * deleteResource undoes those counts. Drawing is stateful: drawSpriteX stores the action and
 * sequence step in fields that paint then reads, so the shared instance in sprite draws one thing
 * at a time.
 */
package com.valroza.rpg.sanguocollege;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteX
{
	/**
	 * The eight values match the transform constants of javax.microedition.lcdui.game.Sprite, so
	 * they can be passed straight to drawRegion.
	 */
	public static final byte TRANS_NONE = 0;
	public static final byte TRANS_ROT90 = 5;
	public static final byte TRANS_ROT180 = 3;
	public static final byte TRANS_ROT270 = 6;
	public static final byte TRANS_MIRROR = 2;
	public static final byte TRANS_MIRROR_ROT180 = 1;
	public static final byte TRANS_MIRROR_ROT270 = 4;
	public static final byte TRANS_MIRROR_ROT90 = 7;
	
	/**
	 * Column selectors for ROTATE_TABLE's four columns; a row is picked by the current transform
	 * value, and the chosen column gives the resulting transform.
	 */
	public static final byte HORIZONTAL = 0x02;
	public static final byte VERTICAL = 0x03;
	public static final byte DEASIL_90      = 1;
	public static final byte ANTICLOCKWISE_90   = 0;
	
	/**
	 * Indexed as TRANSFORM_TABLE[tileTransform][actionTransform] in paint to get one transform
	 * that applies both; row 0 and column 0 return the other index unchanged.
	 */
	public static byte[][] TRANSFORM_TABLE = {
		{ 0, 1, 2, 3, 4, 5, 6, 7 }, 
		{ 1, 0, 3, 2, 5, 4, 7, 6 }, 
		{ 2, 3, 0, 1, 6, 7, 4, 5 }, 
		{ 3, 2, 1, 0, 7, 6, 5, 4 }, 
		{ 4, 6, 5, 7, 0, 2, 1, 3 }, 
		{ 5, 7, 4, 6, 1, 3, 0, 2 }, 
		{ 6, 4, 7, 5, 2, 0, 3, 1 }, 
		{ 7, 5, 6, 4, 3, 1, 2, 0 } 
	};
	public static byte[][] ROTATE_TABLE = {
		{ 6, 5, 2, 1 }, 
		{ 7, 4, 3, 0 }, 
		{ 4, 7, 0, 3 }, 
		{ 5, 6, 1, 2 }, 
		{ 1, 2, 5, 6 }, 
		{ 0, 3, 4, 7 }, 
		{ 3, 0, 7, 4 }, 
		{ 2, 1, 6, 5 }
	};
	
	/**
	 * Per-sprite tables with one slot per spriteIndex (0 to 399); a slot stays null until
	 * createSpriteData fills it, and is nulled again when its count in spxUsed drops to zero.
	 */
	short[][][] actionData = new short[400][][];
	short[][][] frameData = new short[400][][];
	short[][][] tileData = new short[400][][];
	int[][] collideCount = new int[400][];

	/**
	 * Images are shared across sprites and indexed by the number in their /s/<n>.png name;
	 * imageUsed counts how many loaded tiles point at each one.
	 */
	Image[] image = new Image[400];
	short[] imageUsed = new short[400];
	
	short[] spxUsed = new short[400];

	/**
	 * Current action and step in its frame sequence, read by paint; set both before painting, as
	 * drawSpriteX does.
	 */
	int actionIndex;
	int sequenceIndex;

	/**
	 * Added to every tile offset in paint and used as the pivot for action transforms.
	 */
	int x;
	int y;

	static public SpriteX sprite = new SpriteX();
	
	/**
	 * Each call adds one user of spriteIndex, but the file is parsed only while tileData for that
	 * slot is null, so later calls share the loaded tables; each call needs a matching
	 * deleteResource.
	 */
	public void createSpriteData(String sFileName, int spriteIndex)
	{
		spxUsed[spriteIndex] += 1;
		if (tileData[spriteIndex] == null)
		{
			InputStream isStream;
			DataInputStream disReader;
			try
			{
				isStream = this.getClass().getResourceAsStream(sFileName);
				disReader = new DataInputStream(isStream);

				// A header int and two bytes are skipped.
				disReader.readInt();
				disReader.readByte();
				disReader.readByte();

				int i, j;

				// read tile index
				short nTileCount = disReader.readShort();

				// Each image record is five shorts, and only the first one, the image number, is
				// used; it loads /s/<n>.png once into image.
				short nImageCount = disReader.readShort();
				short[][] nResIndex = new short[nImageCount][5];
				for (i = 0; i < nImageCount; i++)
				{
					for (j = 0; j < 5; j++)
						nResIndex[i][j] = disReader.readShort();
					if (image[nResIndex[i][0]] == null)
					{
						setImage(Tool.createImage("/s/"
								+ nResIndex[i][0] + ".png"), nResIndex[i][0]);
					}
				}

				// Each tile is five shorts: image number, then source x, y, width and height as
				// paint passes them to drawRegion; every tile adds one to its image's use count.
				tileData[spriteIndex] = new short[nTileCount][5];
				for (i = 0; i < nTileCount; i++)
				{
					for (j = 0; j < 5; j++)
					{
						tileData[spriteIndex][i][j] = disReader.readShort();
					}
					imageUsed[tileData[spriteIndex][i][0]] += 1;
				}

				// read frames
				short nFrameCount = disReader.readShort();

				frameData[spriteIndex] = new short[nFrameCount][];
				for (i = 0; i < nFrameCount; i++)
				{
					short fTileCount = disReader.readShort();
					short fCollisionCount = disReader.readShort();
					short fReferencePointCount = disReader.readShort();

					short frameTop = disReader.readShort();
					short frameBottom = disReader.readShort();
					short frameLeft = disReader.readShort();
					short frameRight = disReader.readShort();

					short[][] fTileData = new short[fTileCount][4];
					for (j = 0; j < fTileCount; j++)
					{
						fTileData[j][0] = disReader.readShort();
						fTileData[j][1] = disReader.readShort();
						fTileData[j][2] = disReader.readShort();
						fTileData[j][3] = disReader.readByte();
					}

					short[][] collision = new short[fCollisionCount][4];
					for (j = 0; j < fCollisionCount; j++)
						for (int k = 0; k < 4; k++)
						{
							collision[j][k] = disReader.readShort();
						}

					short[][] reference = new short[fReferencePointCount][2];
					for (j = 0; j < fReferencePointCount; j++)
						for (int k = 0; k < 2; k++)
							reference[j][k] = disReader.readShort();

					// Reference points and the sports, collision and activate boxes are read only
					// to move the stream past them; they are not kept.
					short nSportsCount = disReader.readShort();
					short[][] sports = new short[nSportsCount][4];
					for (j = 0; j < nSportsCount; j++)
						for (int k = 0; k < 4; k++)
						{
							sports[j][k] = disReader.readShort();
						}

					short nAttackCount = disReader.readShort();
					short[][] attack = new short[nAttackCount][4];
					for (j = 0; j < nAttackCount; j++)
						for (int k = 0; k < 4; k++)
						{
							attack[j][k] = disReader.readShort();
						}

					short nBodyCount = disReader.readShort();
					short[][] body = new short[nBodyCount][4];
					for (j = 0; j < nBodyCount; j++)
						for (int k = 0; k < 4; k++)
						{
							body[j][k] = disReader.readShort();
						}

					short nActivateCount = disReader.readShort();
					short[][] activate = new short[nActivateCount][4];
					for (j = 0; j < nActivateCount; j++)
						for (int k = 0; k < 4; k++)
						{
							activate[j][k] = disReader.readShort();
						}

					// Frame layout: [0] tile count, [1] attack count, [2] body count, [3..6] top,
					// bottom, left, right, then four shorts per tile (tile index, x, y,
					// transform), then four per attack box and four per body box. With 2 tiles, 1
					// attack box and 1 body box the array has 2*4+7+4+4 = 23 shorts.
					frameData[spriteIndex][i] = new short[fTileCount * 4 + 7
							+ nAttackCount * 4 + nBodyCount * 4];
					frameData[spriteIndex][i][0] = fTileCount;
					frameData[spriteIndex][i][1] = nAttackCount;
					frameData[spriteIndex][i][2] = nBodyCount;
					frameData[spriteIndex][i][3] = frameTop;
					frameData[spriteIndex][i][4] = frameBottom;
					frameData[spriteIndex][i][5] = frameLeft;
					frameData[spriteIndex][i][6] = frameRight;

					int offset = 7;

					for (j = 0; j < fTileCount; j++)
					{
						for (int k = 0; k < fTileData[0].length; k++)
						{
							frameData[spriteIndex][i][offset + k] = fTileData[j][k];
						}
						offset += 4;
					}

					for (j = 0; j < nAttackCount; j++)
					{
						for (int k = 0; k < attack[0].length; k++)
						{
							frameData[spriteIndex][i][offset + k] = attack[j][k];
						}
						offset += 4;
					}

					for (j = 0; j < nBodyCount; j++)
					{
						for (int k = 0; k < body[0].length; k++)
						{
							frameData[spriteIndex][i][offset + k] = body[j][k];
						}
						offset += 4;
					}
				}

				// actions
				short nActionCount = disReader.readShort();

				actionData[spriteIndex] = new short[nActionCount][];
				collideCount[spriteIndex] = new int[nActionCount];
				for (j = 0; j < nActionCount; j++)
				{
					short offsetx = disReader.readShort();
					short offsety = disReader.readShort();
					short aFrameCount = disReader.readShort();

					byte flag = disReader.readByte();
					byte aTransform = disReader.readByte();

					// Action layout: [0] x offset, [1] y offset, [2] step count, [3] transform,
					// [4] flag, then for each step a frame index, followed by a delay when flag is
					// 1. Flag 1 with 3 steps gives (1+1)*3+5 = 11 shorts, and step 2's frame sits
					// at 2*2+5 = 9.
					actionData[spriteIndex][j] = new short[(flag + 1)
							* aFrameCount + 5];

					actionData[spriteIndex][j][0] = offsetx;
					actionData[spriteIndex][j][1] = offsety;
					actionData[spriteIndex][j][2] = aFrameCount;
					actionData[spriteIndex][j][3] = aTransform;
					actionData[spriteIndex][j][4] = flag;

					
					short[] frameIndex = new short[aFrameCount];
					int offset = 5;
					for (int k = 0; k < aFrameCount; k++)
					{
						frameIndex[k] = disReader.readShort();
						// Frames are parsed before actions, so each step's frame index must be
						// below the frame count; collideCount tallies the steps whose frame has
						// attack boxes, counting a repeated frame once per step.
						if (frameData[spriteIndex][frameIndex[k]][1] > 0) {
							// this frame has attack collision
							collideCount[spriteIndex][j]++;
						}
						actionData[spriteIndex][j][offset] = frameIndex[k];
						if (flag == 1)
						{
							actionData[spriteIndex][j][offset + 1] = disReader.readByte();
						}
						offset += flag + 1; // "1" for frame index, next one is
											// for frame delay
					}

				}

				disReader.close();
				isStream.close();

			}

			catch (IOException ioe)
			{
				// On a read error the trace is printed and any tables already assigned stay in
				// place; since tileData is then non-null, later calls for that slot do not parse
				// the file again.
				ioe.printStackTrace();
			}
		}
	}

	public void deleteResource(int spriteIndex)
	{
		// Out-of-range or unloaded slots are ignored, so extra calls cannot drive the count below
		// zero.
		if (spriteIndex < 0 || spriteIndex >= actionData.length
				|| spxUsed[spriteIndex] <= 0)
			return;
		spxUsed[spriteIndex] -= 1;
		if (spxUsed[spriteIndex] == 0)
		{
			actionData[spriteIndex] = null;
			frameData[spriteIndex] = null;
			// Releases one image use per tile, matching the increments in createSpriteData; an
			// image is dropped only when no loaded tile of any sprite still uses it.
			for (int i = 0; i < tileData[spriteIndex].length; i++)
			{
				int imageIndex = tileData[spriteIndex][i][0];
				imageUsed[imageIndex] -= 1;
				if (imageUsed[imageIndex] == 0)
					image[imageIndex] = null;
			}
			tileData[spriteIndex] = null;
		}
	}

	/**
	 * Keeps the first image stored at index; a later image for an occupied slot is ignored.
	 */
	public void setImage(Image img, int index)
	{
		if (image[index] == null)
		{
			image[index] = img;
		}
	}

	/**
	 * @param index
	 *            action index
	 */
	public void setActionWithoutChangeFrame(int index)
	{
		actionIndex = index;
	}

	/**
	 * Sets the current position in the action's frame sequence; throws
	 * IndexOutOfBoundsException if it lies outside the sequence.
	 */
	public void setFrame(int spriteIndex, int action, int sequence)
	{
		if (sequence < 0 || sequence >= getSequenceLength(spriteIndex, action))
		{
			System.out.println(spriteIndex);
			System.out.println(action);
			System.out.println(sequence);
			throw new IndexOutOfBoundsException();
		}
		sequenceIndex = sequence;
	}

	void horizontalMirror(int spriteIndex)
	{
		// Rewrites the action's transform in the shared table, so every draw of this sprite index
		// sees the change until it is reverted.
		int nTrans = actionData[spriteIndex][actionIndex][3];
		actionData[spriteIndex][actionIndex][3] = ROTATE_TABLE[nTrans][HORIZONTAL];
	}

	public int nextFrame(int spriteIndex, int action, int frameIndex)
	{
		// Wraps to 0, so with 4 steps, step 3 returns 0.
		return (frameIndex + 1) % getSequenceLength(spriteIndex, action);
	}

	public int getSequenceLength(int spriteIndex, int action)
	{
		return (actionData[spriteIndex][action][2]);
	}

	public int drawSpriteX(int drawX, int drawY, int spriteIndex, int action, int frameIndex, boolean isMirror)
	{
		setActionWithoutChangeFrame(action);
		setFrame(spriteIndex, action, frameIndex);
		GameFrameBase.s_gph.translate(drawX, drawY);
		// In translated coordinates this clip reaches one screen width and height past the draw
		// point in each direction, so tiles with negative offsets are not cut off.
		GameFrameBase.s_gph.setClip(-GC.SCR_W, -GC.SCR_H, GC.SCR_W * 2, GC.SCR_H * 2);
		if (isMirror)
		{
			// mirror temporarily, then restore the action's transform
			horizontalMirror(spriteIndex);
			paint(GameFrameBase.s_gph, spriteIndex);
			horizontalMirror(spriteIndex);
		}
		else
		{
			paint(GameFrameBase.s_gph, spriteIndex);
		}
		GameFrameBase.s_gph.translate(-drawX, -drawY);
		// Returns the step to pass on the next call, so callers can animate by feeding the result
		// back in.
		return nextFrame(spriteIndex, action, frameIndex);
	}

	public void paint(Graphics g, int spriteIndex)
	{
		if (g == null)
			throw new NullPointerException();

		
		// Transform 0 takes a shorter path that draws each tile at its stored offset; any other
		// action transform also moves and re-transforms each tile about (x, y).
		int actionTransform = actionData[spriteIndex][actionIndex][3];
		if (actionTransform == 0) {
			int actionflag = actionData[spriteIndex][actionIndex][4];
			// Step n of the sequence sits at n*(flag+1)+5, which skips the header and any delays.
			int frameIndex = actionData[spriteIndex][actionIndex][(sequenceIndex
					* (actionflag + 1)) + 5];
			int tileCount = frameData[spriteIndex][frameIndex][0];
	
			int offset = 7;
			// tile
			for (int i = 0; i < tileCount; i++)
			{
				int tileIndex = frameData[spriteIndex][frameIndex][offset + 0];
				int dx = frameData[spriteIndex][frameIndex][offset + 1] + x;
				int dy = frameData[spriteIndex][frameIndex][offset + 2] + y;
				int transform = frameData[spriteIndex][frameIndex][offset + 3];
				int imageIndex = tileData[spriteIndex][tileIndex][0];
				int tx = tileData[spriteIndex][tileIndex][1];
				int ty = tileData[spriteIndex][tileIndex][2];
				int tw = tileData[spriteIndex][tileIndex][3];
				int th = tileData[spriteIndex][tileIndex][4];
	
				// Anchor 0 places the region's top-left corner at (dx, dy).
				g.drawRegion(image[imageIndex], tx, ty, tw, th, transform, dx, dy, 0);
	
				offset += 4;
			}
			return;
		}
		
		int actionflag = actionData[spriteIndex][actionIndex][4];
		int frameIndex = actionData[spriteIndex][actionIndex][(sequenceIndex
				* (actionflag + 1)) + 5];
		int tileCount = frameData[spriteIndex][frameIndex][0];

		int offset = 7;
		// tile
		for (int i = 0; i < tileCount; i++)
		{
			int tileIndex = frameData[spriteIndex][frameIndex][offset + 0];
			int dx = frameData[spriteIndex][frameIndex][offset + 1] + x;
			int dy = frameData[spriteIndex][frameIndex][offset + 2] + y;
			int transform = frameData[spriteIndex][frameIndex][offset + 3];
			int imageIndex = tileData[spriteIndex][tileIndex][0];
			int tx = tileData[spriteIndex][tileIndex][1];
			int ty = tileData[spriteIndex][tileIndex][2];
			int tw = tileData[spriteIndex][tileIndex][3];
			int th = tileData[spriteIndex][tileIndex][4];
			// cx and cy are the tile's offset from (x, y), negated.
			int cx = x - dx;
			int cy = y - dy;

			// combine the tile transform with the action transform
			transform = TRANSFORM_TABLE[transform][actionTransform];
			// Moves the tile's top-left to where the transformed tile lands. For TRANS_ROT180 with
			// x = y = 0, an 8x6 tile at (10, 4) has cx = -10 and cy = -4 and is drawn at (-18,
			// -10), so its span of 10..18 across becomes -18..-10.
			switch (actionTransform)
			{
			case TRANS_NONE:
				break;
			case TRANS_ROT90:
				dx = x - (th - cy);
				dy = y - cx;
				break;
			case TRANS_ROT180:
				dx = x - (tw - cx);
				dy = y - (th - cy);
				break;
			case TRANS_ROT270:
				dx = x - cy;
				dy = y - (tw - cx);
				break;
			case TRANS_MIRROR:
				// drawRegion swaps width and height for combined transforms 4 to 7, so th is then
				// the drawn width.
				dx = x - (transform >= TRANS_MIRROR_ROT270 ? th - cx : tw - cx);
				break;
			case TRANS_MIRROR_ROT180:
				dy = y - (th - cy);
				break;
			case TRANS_MIRROR_ROT270:
				dx = x - cy;
				dy = y - cx;
				break;
			case TRANS_MIRROR_ROT90:
				dx = x - (th - cy);
				dy = y - (tw - cx);
				break;
			}
			g.drawRegion(image[imageIndex], tx, ty, tw, th, transform, dx, dy, 0);
			offset += 4;
		}
	}
	

	
	/**
	 * Returns a copy of the body boxes (four shorts each) for the frame at this step, or null when
	 * it has none; they follow the tile and attack entries, at (tiles+attacks)*4+7.
	 */
	public short[] getBody(int spriteIndex, int action, int frame) {
		short[] result = null;
		int realFrame = actionData[spriteIndex][action][(actionData[spriteIndex][action][4] + 1) * frame + 5];
		if (frameData[spriteIndex][realFrame][2] != 0) {
			result = new short[frameData[spriteIndex][realFrame][2] * 4];
			System.arraycopy(frameData[spriteIndex][realFrame], (frameData[spriteIndex][realFrame][0] + frameData[spriteIndex][realFrame][1]) * 4 + 7,
					result, 0, result.length);
		}
		
		return result;
	}
	
	/**
	 * Works like getBody but for the attack boxes, which start right after the tiles at tiles*4+7.
	 */
	public short[] getAttack(int spriteIndex, int action, int frame) {
		short[] result = null;
		int realFrame = actionData[spriteIndex][action][(actionData[spriteIndex][action][4] + 1) * frame + 5];
		if (frameData[spriteIndex][realFrame][1] != 0) {
			result = new short[frameData[spriteIndex][realFrame][1] * 4];
			System.arraycopy(frameData[spriteIndex][realFrame], frameData[spriteIndex][realFrame][0] * 4 + 7,
					result, 0, result.length);
		}
		
		return result;
	}
}
