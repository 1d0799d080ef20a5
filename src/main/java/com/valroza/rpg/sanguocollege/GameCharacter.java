/*
 * Abstract base for characters that walk a map made of 16-pixel tiles and also act on a battle
 * screen. It keeps each character's pixel position and its tile indices in step, clamps both to
 * the map, scrolls the shared camera and fires map items for the controlled leading actor.
 * Click-to-move runs initSMove, then checkSMovable, which floods tile costs with
 * initMovableRecord, moves the target with amendDest and builds mPath with getPath; after that,
 * pSMove steps through mPath once per frame until changeRoleState stands the character and drops
 * the path. checkBeeline tests straight slides of the 16x16 block for getPath, CheckBarrier and
 * collisionItemCheck test block overlap, and the fight helpers move a separate battle position and
 * keep a small per-round effect table.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public abstract class GameCharacter
{
	/**
	 * Values for characterType. CHARACTER_ID_LA together with m_s_ID equal to
	 * GameFrameBase.s_s_controlID marks the controlled character, and throughout this class only
	 * that character gets camera scrolling, map-item triggers and the flying rules.
	 */
	public static final byte CHARACTER_ID_LA = 0;
	public static final byte CHARACTER_ID_NPC = 1;
	public static final byte CHARACTER_ID_MONSTER = 2;
	 
	/**
	 * Values for m_byt_state; move, sMove and changeAction behave differently under STATE_MOVING,
	 * and entering STATE_STAND clears any planned path.
	 */
	public static final byte STATE_STAND = 0;
	public static final byte STATE_MOVING = 1;
	
	public static final byte BUBBLE_NONE = -1;
	public static final byte BUBBLE_TALK = 0;
	
	public static final byte TACTICS_PHYATT = 0;
	public static final byte TACTICS_SKILL = 1;
	public static final byte TACTICS_RECOVERY = 2;
	public static final byte TACTICS_ITEM = 3;
	public static final byte TACTICS_SHOP = 4;
	public static final byte TACTICS_KILL = 5;
	
	/**
	 * Top-left pixel of the character's 16x16 block; the +8 used elsewhere gives its centre.
	 * baseMove and setLocus keep it between 0 and the map size minus 16.
	 */
	public float m_f_posX, m_f_posY;
	
	/**
	 * Tile column (x / 16), with m_s_horIdx as the tile row (y / 16). baseMove and setLocus keep
	 * both in step with the pixel position, and checkSMovable reads them as the start of a path
	 * search.
	 */
	public short m_s_verIdx;
	public short m_s_horIdx;
	
	public byte m_byt_direct;
	public byte m_byt_state;
	
	/**
	 * Pixel step per frame. turn sets it from m_byt_speedValue, and sMove may shorten it for a
	 * single step.
	 */
	public float m_f_speedX, m_f_speedY;
	
	public boolean m_b_isCanPlay = true;
	public boolean m_b_isAlive = true;
	
	public short m_s_ID;
	public byte characterType;
	public byte m_byt_level;
    public int m_i_curExp;
    public int m_i_nextExp;
    public int uiFIdx;
    
    public boolean m_b_isInBattle = true; 
    
    public int hp;
    public int mp;
    public int maxHp;
    public int maxMp;
    
    public short phyAttack;
    public short phyDefend;
	public short magAttack;
	public short magDefend;
	public short m_s_upAtt;
	public short m_s_upDef;
	public byte m_byt_element;
	public byte m_byt_elementLvl;
	public short agility;
	public short luck;
	
	public short[][] sGInfo;
	public short m_s_phySGID;
		
	 public int m_i_fetHurt;
	 /**
	  * Five rows of three bytes. initFightFet resets every row to {0, -1, 0} and setFightFet
	  * writes them.
	  */
	 public byte[][] fFet = {{0,-1,0},{0,-1,0},{0,-1,0},{0,-1,0},{0,-1,0}};
	
	public short m_s_sSpxIndex;
	
    public short m_s_fSpxIndex;
		
	/**
	 * Battle-screen position, separate from the map position, moved by fightMove toward a goal.
	 */
	public short m_s_fightPosX;
	public short m_s_fightPosY;
	public short m_s_fightSpeedX;
	public short m_s_fightSpeedY;
	public short m_s_fOriginPosX;
	public short m_s_fOriginPosY;
	
	/**
	 * Planned route. Each row holds x, y, direction, and the two Tool.getSlope values that turn
	 * uses as cos and sin factors. Row 0 is the starting point and leaves the slope slots at 0.
	 * mPIdx is the row being walked toward and starts at 1.
	 */
	public float[][] mPath;
	public int mPIdx;
	
	public byte m_byt_tactics;
	
	public byte actionIndex;
	public byte actionTurn;
	public byte actionContinuance;
	public int frameIndex;
	/**
	 * m_byt_lastSpeed keeps a copy of m_byt_speedValue whenever setSpeed is asked to back it up.
	 */
	public byte m_byt_lastSpeed;
	public byte m_byt_speedValue;
	public byte m_byt_stepCount;
	
	public short m_s_nameImgIndex;
	
	public boolean m_b_immunity;
	public boolean m_b_isRecovery;
    
	public boolean m_b_isActionOver;
	public boolean m_b_isHadPlayed;
	
	public short m_s_headImgIdx;
	
	public byte m_byt_posIndex;
	
	public short lastActionIndex = -1;
	public short actionLoop = -1;
	
	/**
	 * Bubble animation index and its remaining loop count; drawBubble lowers the count each time
	 * the animation wraps back to frame 0.
	 */
	public byte m_byt_bubbleBrowID = -1;
	public short m_s_bubbleBrowLoop = -1;
	public int bbFrameIndex;
	
	public GameCharacter()
	{
		lastActionIndex = -1;
		actionLoop = -1;
		
		m_byt_bubbleBrowID = -1;
		m_s_bubbleBrowLoop = -1;
		
	}
	
	/**
	 * The new speed only takes effect at the next turn call, which multiplies it into m_f_speedX
	 * and m_f_speedY.
	 */
	public void setSpeed(byte speed, boolean isBackupSpeed)
	{
		m_byt_speedValue = speed;
		if(isBackupSpeed)
		{
			m_byt_lastSpeed = m_byt_speedValue;
		}
	}

	/**
	 * With speed 4, a cos factor of 0.6 and a sin factor of 0.8 give steps of 2.4 and 3.2 pixels.
	 * sMove's shortened speeds are replaced here.
	 */
	public void turn(byte direction, float cosValue, float sinValue)
	{
		m_byt_direct = direction;
		m_f_speedX = m_byt_speedValue * cosValue;
		m_f_speedY = m_byt_speedValue * sinValue;
	}
	
	/**
	 * Scrolls the shared camera by the step the character is about to take. It does this only on
	 * an axis where the character is at or past the screen-centre line in its direction of travel,
	 * and only while the camera still has room. The centre line is half the screen minus 8, half
	 * the block width, so a 240-pixel-wide screen gives 112.
	 */
	public void screenMove(float s_x, float s_y)
	{
		// Largest camera offsets that still keep the whole screen inside the map; every change
		// below is clamped to 0 and these values.
		int mapRight = GameScene.s_currentScene.m_map.m_sMapWidth - GC.SCR_W;
		int mapDown = GameScene.s_currentScene.m_map.m_sMapHeight - GC.SCR_H;
		// The tests use the position before the step, because baseMove calls this method before it
		// changes m_f_posX and m_f_posY.
		if(s_y < 0 && m_f_posY - LeadingActor.screenY <= GC.SCR_H / 2 - 8 && LeadingActor.screenY > 0)
		{
			LeadingActor.screenY += s_y;
			LeadingActor.screenY = LeadingActor.screenY < 0? 0:LeadingActor.screenY;
		}
		if(s_x > 0 && m_f_posX - LeadingActor.screenX >=  GC.SCR_W / 2 - 8 && LeadingActor.screenX < mapRight)
		{
			LeadingActor.screenX += s_x;
			LeadingActor.screenX = LeadingActor.screenX > mapRight? mapRight:LeadingActor.screenX;
		}
		if(s_y > 0 && m_f_posY - LeadingActor.screenY >= GC.SCR_H / 2 - 8 && LeadingActor.screenY < mapDown)
		{
			LeadingActor.screenY += s_y;
			LeadingActor.screenY = LeadingActor.screenY > mapDown? mapDown:LeadingActor.screenY;
		}
		if(s_x < 0 && m_f_posX - LeadingActor.screenX <= GC.SCR_W / 2 - 8 && LeadingActor.screenX > 0)
		{
			LeadingActor.screenX += s_x;
			LeadingActor.screenX = LeadingActor.screenX < 0? 0:LeadingActor.screenX;
		}
    }
	
	/**
	 * Shared by move and sMove. It scrolls the camera for the controlled actor, applies the step,
	 * clamps it so the block stays inside the map, and recomputes the tile indices. It does no
	 * barrier test of its own.
	 */
	public void baseMove(float s_x, float s_y)
	{
		if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID)
		{
			screenMove(s_x, s_y);
		}
		m_f_posX += s_x;
		m_f_posY += s_y;
		int mapRight = GameScene.s_currentScene.m_map.m_sMapWidth - 16;
		int mapDown = GameScene.s_currentScene.m_map.m_sMapHeight - 16;
		// Clamp example: a map 320 pixels wide gives mapRight 304, so x 310 becomes 304 and
		// m_s_verIdx becomes 19.
		m_f_posX = m_f_posX < 0? 0:(m_f_posX > mapRight? mapRight:m_f_posX);
		m_f_posY = m_f_posY < 0? 0:(m_f_posY > mapDown? mapDown:m_f_posY);
		m_s_verIdx = (short) (m_f_posX / 16);
		m_s_horIdx = (short) (m_f_posY / 16);
	}
	
	/**
	 * Only for the controlled actor, and only outside an eventing scene. Each entry of
	 * mapItemVector is an int[]: [0] is matched against the scene's NPC floor ID, [1] to [4] form
	 * an inclusive pixel box of min x, min y, max x and max y, and [5] is passed to checkMission.
	 * The loop goes on after a hit, so overlapping entries all fire and the last one's index is
	 * kept. The check runs on every step spent inside a box, not just on entry.
	 */
	private void checkGMInMoving()
	{
		if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID
				&& GameFrameBase.s_View.m_pge_gameScene.fState != GameScene.SCENE_EVENTING)
		{
			int[] gm = null;
			for(int i = 0; i < GameFrameBase.s_View.m_pge_gameScene.mapItemVector.size(); i++)
			{
				gm = (int[]) GameFrameBase.s_View.m_pge_gameScene.mapItemVector.elementAt(i);
				if(gm[0] == GameScene.s_currentScene.m_s_npcFloorID)
				{
					// The point tested is the block's top-left corner, not its centre.
					if(m_f_posX + 0 >= gm[1]
		                   && m_f_posX + 0 <= gm[3] 
		                   && m_f_posY + 0 >= gm[2]
		                   && m_f_posY + 0 <= gm[4])
					{
		                GameFrameBase.s_View.m_pge_gameScene.m_i_mapItemVecIdx = i;
		                GameFrameBase.s_View.m_pge_gameScene.checkMission(gm[5]);
					}
				}
			}
		}
	}
	
	/**
	 * Acts only in STATE_MOVING. During an eventing scene it counts steps per tile as 16 / speed,
	 * using integer division. Speed 4 decrements param[3] every 4 steps, and speed 3 every 5. The
	 * parameter belongs to the last event of the current event union.
	 */
	public void move(float s_x, float s_y)
	{
		if(m_byt_state == STATE_MOVING)
		{
			baseMove(s_x, s_y);
			if(GameFrameBase.s_View.m_pge_gameScene.fState == GameScene.SCENE_EVENTING)
			{
				m_byt_stepCount++;
				if(m_byt_stepCount >= 16 / m_byt_speedValue)
				{
					m_byt_stepCount = 0;
					GameFrameBase.s_View.m_pge_gameScene.eventArray[GameScene.s_s_eventIndex + GameScene.s_byt_eventUnionSize - 1].param[3]--; 
				}
			}
			// Runs after the event counting, so map items are checked on every moving step,
			// including during events; checkGMInMoving itself skips eventing scenes.
			checkGMInMoving();
		}
	}

	/**
	 * Teleports the character and clamps it the same way baseMove does. For the controlled actor
	 * it recentres the camera instead of scrolling it, then checks map items at the new spot.
	 */
	public void setLocus(float x_pos, float y_pos)
	{
		m_f_posX = x_pos;
		m_f_posY = y_pos;
		
		int mapRight = GameScene.s_currentScene.m_map.m_sMapWidth - 16;
		int mapDown = GameScene.s_currentScene.m_map.m_sMapHeight - 16;
		m_f_posX = m_f_posX < 0? 0:(m_f_posX > mapRight? mapRight:m_f_posX);
		m_f_posY = m_f_posY < 0? 0:(m_f_posY > mapDown? mapDown:m_f_posY);
		m_s_verIdx = (short) (m_f_posX / 16);
		m_s_horIdx = (short) (m_f_posY / 16);
		
		if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID)
		{
			// Centres the block on screen: with x 200 and SCR_W 240 this gives 200 - 120 + 8 = 88,
			// which is then held within 0 and the map width minus SCR_W.
			LeadingActor.screenX = m_f_posX - GC.SCR_W / 2 + 8;
			if(LeadingActor.screenX < 0)
			{
				LeadingActor.screenX = 0;
			}
			else if(LeadingActor.screenX + GC.SCR_W > GameScene.s_currentScene.m_map.m_sMapWidth)
			{
				LeadingActor.screenX = GameScene.s_currentScene.m_map.m_sMapWidth - GC.SCR_W;
			}
			
			LeadingActor.screenY = m_f_posY - GC.SCR_H / 2 + 8;
			if(LeadingActor.screenY < 0)
			{
				LeadingActor.screenY = 0;
			}
			else if(LeadingActor.screenY + GC.SCR_H > GameScene.s_currentScene.m_map.m_sMapHeight)
			{
				LeadingActor.screenY = GameScene.s_currentScene.m_map.m_sMapHeight - GC.SCR_H;
			}
		}
		
		checkGMInMoving();
	}
	
	/**
	 * Returns the bounding box of the four endpoints of two segments as [[minX, minY], [maxX,
	 * maxY]], in pixels.
	 */
	private float[][] getExtremum(float sxA, float syA, float dxA, float dyA, float sxB, float syB, float dxB, float dyB)
	{
		float[][] extremum = new float[2][2];
		extremum[0][0] = Math.min(dxB, Math.min(sxB, Math.min(sxA, dxA)));
		extremum[0][1] = Math.min(dyB, Math.min(syB, Math.min(syA, dyA)));
		extremum[1][0] = Math.max(dxB, Math.max(sxB, Math.max(sxA, dxA)));
		extremum[1][1] = Math.max(dyB, Math.max(syB, Math.max(syA, dyA)));
		return extremum;
	}
	
	/**
	 * Turns the pixel box into inclusive tile indices. A max edge lying exactly on a tile boundary
	 * belongs to the previous tile: a max x of 48 gives 3, reduced to 2, while 50 stays 3.
	 */
	private int[][] getCorner(float[][] ext)
	{
		int[][] corner = new int[2][2];
        corner[0][0] = (int) (ext[0][0] / 16);
        corner[0][1] = (int) (ext[0][1] / 16);

        corner[1][0] = (int) (ext[1][0] / 16);
        if (ext[1][0] % 16 == 0)
        {
            corner[1][0] -= 1;
        }

        corner[1][1] = (int) (ext[1][1] / 16);
        if (ext[1][1] % 16 == 0)
        {
            corner[1][1] -= 1;
        }
        return corner;
	}
	
	/**
	 * Walks the vertical grid lines x = 16n that lie between the segment's ends, from right to
	 * left. At each line it finds where the segment crosses it, with y changing by tan per pixel
	 * of x from (sx, sy), and adds 1 to the cells on both sides. graArray is indexed as [row - top
	 * tile][column - left tile], taken from cornerPos. Counts stop at 2, and cells outside the box
	 * are skipped.
	 */
	private void fillVelGrid(float sx, float sy, float dx, float dy, int[][] cornerPos, int[][] graArray, float tan, float max_vel, int velGridNum, boolean isFull)
	{
		float[][] velP = new float[velGridNum][2];
        // Largest multiple of 16 not above max_vel; each pass moves 16 pixels left.
        float lastVelx = max_vel - (max_vel % 16);
        for (int i = velGridNum - 1; i >= 0; i--)
        {
            velP[i][0] = lastVelx;
            // Where the line passes through an endpoint, that endpoint's exact y is reused instead
            // of being recomputed from the slope.
            if (velP[i][0] == sx)
            {
                velP[i][1] = sy;
            }
            else if (velP[i][0] == dx)
            {
                velP[i][1] = dy;
            }
            else
            {
                velP[i][1] = (velP[i][0] - sx) * tan + sy;
            }
            int intervelx = (int) (velP[i][0] / 16);
            int intervely = (int) (velP[i][1] / 16);
            // A crossing strictly inside a tile row touches only that row: the cell left of the
            // line (column - 1) and the cell right of it are marked. A crossing exactly on a tile
            // corner marks all four cells around it, but only when isFull is set.
            if (velP[i][1] % 16 != 0)
            {
                for (int w = -1; w <= 0; w++)
                {
                    if (intervely - cornerPos[0][1] >= 0 && intervely - cornerPos[0][1] < graArray.length)
                    {
                        if (intervelx + w - cornerPos[0][0] >= 0 && intervelx + w - cornerPos[0][0] < graArray[0].length)
                        {
                            if (graArray[intervely - cornerPos[0][1]][intervelx + w - cornerPos[0][0]] < 2)
                            {
                                graArray[intervely - cornerPos[0][1]][intervelx + w - cornerPos[0][0]] += 1;
                            }
                        }
                    }
                }
            }
            else if (isFull)
            {
                for (int w = -1; w <= 0; w++)
                {
                    for (int h = -1; h <= 0; h++)
                    {
                        if (intervely + w - cornerPos[0][1] >= 0 && intervely + w - cornerPos[0][1] < graArray.length)
                        {
                            if (intervelx + h - cornerPos[0][0] >= 0
                                    && intervelx + h - cornerPos[0][0] < graArray[0].length)
                            {
                                if (graArray[intervely + w - cornerPos[0][1]][intervelx + h - cornerPos[0][0]] < 2)
                                {
                                    graArray[intervely + w - cornerPos[0][1]][intervelx + h - cornerPos[0][0]] += 1;
                                }
                            }
                        }
                    }
                }
            }
            lastVelx -= 16;
        }
	}
	
	/**
	 * Counterpart of fillVelGrid for the horizontal lines y = 16n. It computes x from (dx, dy)
	 * with cot and marks the cells above (row - 1) and below each crossing. fillBiasGrid passes
	 * isFull false, so corner crossings already marked by the vertical pass are not counted again.
	 */
	private void fillHorGrid(float sx, float sy, float dx, float dy, int[][] cornerPos, int[][] graArray, float cot, float max_hor, int horGridNum, boolean isFull)
	{
		float[][] horP = new float[horGridNum][2];
        float lastHorx = max_hor - (max_hor % 16);
        for (int i = horGridNum - 1; i >= 0; i--)
        {
            horP[i][1] = lastHorx;
            if (horP[i][1] == sy)
            {
                horP[i][0] = sx;
            }
            else if (horP[i][1] == dy)
            {
                horP[i][0] = dx;
            }
            else
            {
                horP[i][0] = (horP[i][1] - dy) * cot + dx;
            }
            int intervelx = (int) (horP[i][0] / 16);
            int intervely = (int) (horP[i][1] / 16);
            if (horP[i][0] % 16 != 0)
            {
                for (int w = -1; w <= 0; w++)
                {
                    if (intervely + w - cornerPos[0][1] >= 0 && intervely + w - cornerPos[0][1] < graArray.length)
                    {
                        if (intervelx - cornerPos[0][0] >= 0 && intervelx - cornerPos[0][0] < graArray[0].length)
                        {
                            if (graArray[intervely + w - cornerPos[0][1]][intervelx - cornerPos[0][0]] < 2)
                            {
                                graArray[intervely + w - cornerPos[0][1]][intervelx - cornerPos[0][0]] += 1;
                            }
                        }
                    }
                }
            }
            else if (isFull)
            {
                for (int w = -1; w <= 0; w++)
                {
                    for (int h = -1; h <= 0; h++)
                    {
                        if (intervely + w - cornerPos[0][1] >= 0 && intervely + w - cornerPos[0][1] < graArray.length)
                        {
                            if (intervelx + h - cornerPos[0][0] >= 0
                                    && intervelx + h - cornerPos[0][0] < graArray[0].length)
                            {
                                if (graArray[intervely + w - cornerPos[0][1]][intervelx + h - cornerPos[0][0]] < 2)
                                {
                                    graArray[intervely + w - cornerPos[0][1]][intervelx + h - cornerPos[0][0]] += 1;
                                }
                            }
                        }
                    }
                }
            }
            lastHorx -= 16;
        }
	}
	
	/**
	 * Marks on graArray the tiles crossed by one sloped segment by combining its vertical and
	 * horizontal line crossings. The start and end tiles are also marked when the point lies
	 * strictly inside a tile on both axes.
	 */
	private void fillBiasGrid(float sx, float sy, float dx, float dy, int[][] cornerPos, int[][] graArray)
	{
		float tan = Tool.getSlope(sx, sy, dx, dy, 2);
        float cot = Tool.getSlope(sx, sy, dx, dy, 3);

        float max_vel = (Math.max(sx, dx));
        float min_vel = (Math.min(sx, dx));
        float max_hor = (Math.max(sy, dy));
        float min_hor = (Math.min(sy, dy));

        // Number of vertical lines crossed: with sx 20 and dx 70 this gives (70 - 20 - 6) / 16 + 1
        // = 3.75, truncated to 3, so fillVelGrid visits the lines at 64, 48 and 32.
        int velGridNum = (int) ((max_vel - min_vel - (max_vel % 16)) / 16 + 1);
        int horGridNum = (int) ((max_hor - min_hor - (max_hor % 16)) / 16 + 1);
		
		fillVelGrid(sx, sy, dx, dy, cornerPos, graArray, tan, max_vel, velGridNum, true);
		fillHorGrid(sx, sy, dx, dy, cornerPos, graArray, cot, max_hor, horGridNum, false);
		
		if((sx % 16 != 0) && (sy % 16 != 0))
		{
			int intervelx = (int) (sx / 16);
            int intervely = (int) (sy / 16);
            if (intervely - cornerPos[0][1] >= 0 && intervely - cornerPos[0][1] < graArray.length)
            {
                if (intervelx - cornerPos[0][0] >= 0 && intervelx - cornerPos[0][0] < graArray[0].length)
                {
                    if (graArray[intervely - cornerPos[0][1]][intervelx - cornerPos[0][0]] < 2)
                    {
                        graArray[intervely - cornerPos[0][1]][intervelx - cornerPos[0][0]] += 1;
                    }
                }
            }
		}
		
		if (dx % 16 != 0 && dy % 16 != 0)
        {
            int intervelx = (int) (dx / 16);
            int intervely = (int) (dy / 16);
            if (intervely - cornerPos[0][1] >= 0 && intervely - cornerPos[0][1] < graArray.length)
            {
                if (intervelx - cornerPos[0][0] >= 0 && intervelx - cornerPos[0][0] < graArray[0].length)
                {
                    if (graArray[intervely - cornerPos[0][1]][intervelx - cornerPos[0][0]] < 2)
                    {
                        graArray[intervely - cornerPos[0][1]][intervelx - cornerPos[0][0]] += 1;
                    }
                }
            }
        }
	}
	
	// Tests whether a block can slide in a straight line from (sx, sy) to (dx, dy) without touching a barrier.
	private boolean checkBeeline(float sx, float sy, float dx, float dy)
	{
		// Identical points are free. Axis-aligned moves scan a rectangle of tiles. Diagonal moves
		// rasterise the paths of two opposite corners of the block and scan between them. Any
		// scanned tile whose m_mapBarrier entry is false blocks the move, and so does a range that
		// leaves the map.
		boolean movable = false;
		if(sx == dx && sy == dy)
        {
            movable = true;
        }
		else if(sx == dx || sy == dy)
		{
			float min_1;
			float max_1;
			int min;
			int max;
			int min_0;
			int max_0;
			
			// Vertical move: the columns are those under x to x + 16, with an end exactly on a
			// boundary dropped. So sx 32 covers column 2 only, while sx 40 covers columns 2 and 3.
			// The rows run from sy / 16 to dy / 16.
			if(sx == dx)
			{
				min_1 = sx;
				max_1 = sx + 16;
				min = (int) Math.min(sy / 16, dy / 16);
                max = (int) Math.max(sy / 16, dy / 16);
                min_0 = (int) (min_1 / 16);
                max_0 = (int) (max_1 / 16);
                if (max_1 % 16 == 0)
                {
                    max_0 = Math.max(max_0 - 1, min_0);
                }
			}
			else
			{
				// Horizontal move: the same rule with the axes swapped, so the rows come from the
				// block's height and the columns from sx / 16 to dx / 16.
				min_1 = sy;
				max_1 = min_1 + 16;
				min = (int) (min_1 / 16);
                max = (int) (max_1 / 16);
				min_0 = (int) Math.min(sx / 16, dx / 16);
                max_0 = (int) Math.max(sx / 16, dx / 16);
                if (max_1 % 16 == 0)
                {
                    max = Math.max(max - 1, min);
                }
			}
			// An out-of-map range skips the scan and leaves movable false.
			if (!(min < 0 || max >= GameScene.s_currentScene.m_map.m_byt_horNum || min_0 < 0 || max_0 >= GameScene.s_currentScene.m_map.m_byt_verNum))
            {
                movable = true;
                for (int i = min; i <= max; i++)
                {
                    for (int j = min_0; j <= max_0; j++)
                    {
                        // m_mapBarrier is row-major with m_byt_verNum columns, and true means
                        // walkable.
                        if (!GameScene.s_currentScene.m_map.m_mapBarrier[(i * GameScene.s_currentScene.m_map.m_byt_verNum) + j])
                        {
                            movable = false;
                            return movable;
                        }
                    }
                }
            }
		}
		else
		{
			float sxB;
			float syB;
			float dxB;
			float dyB;
			float sxA;
			float syA;
			float dxA;
			float dyA;
			// When x and y change in the same direction (right-down or left-up), the top-right and
			// bottom-left corners trace the outer sides of the band the block sweeps. When they
			// change in opposite directions, the top-left and bottom-right corners do. The row
			// scan below then fills the cells between them.
			if(!(((sx < dx) && (sy > dy)) || ((sx > dx) && (sy < dy))))
			{
				sxA = sx + 16;
				syA = sy;
				dxA = dx + 16;
				dyA = dy;
				sxB = sx;
				syB = sy + 16;
				dxB = dx;
				dyB = dy + 16;
			}
			else
			{
				sxA = sx;
				syA = sy;
				dxA = dx;
				dyA = dy;
				sxB = sx + 16;
				syB = sy + 16;
				dxB = dx + 16;
				dyB = dy + 16;
			}
			float[][] extremum = getExtremum(sxA, syA, dxA, dyA, sxB, syB, dxB, dyB);
			// Compared in pixels with the map size; a box past any edge is not movable.
			if(extremum[0][1] < 0 || extremum[1][1] > GameScene.s_currentScene.m_map.m_sMapHeight || extremum[0][0] < 0 || extremum[1][0] > GameScene.s_currentScene.m_map.m_sMapWidth)
			{
				movable = false;
			}
			else
			{
				int[][] cornerPos = getCorner(extremum);
				// Local grid that just covers the box, one row per tile row.
				int[][] graArray = new int[cornerPos[1][1] - cornerPos[0][1] + 1][cornerPos[1][0] - cornerPos[0][0] + 1];
				fillBiasGrid(sxA, syA, dxA, dyA, cornerPos, graArray);
				fillBiasGrid(sxB, syB, dxB, dyB, cornerPos, graArray);
				
				// Cells hit by both edges of the swept block: first and last column per row
				int[][] overlapScan = new int[graArray.length][2];
				// -1 marks a row in which no cell reached a count of 2.
				for (int i = 0; i < overlapScan.length; i++)
				{
					for (int j = 0; j < overlapScan[i].length; j++)
					{
						overlapScan[i][j] = -1;
					}
				}
				// For each row, records the leftmost and rightmost cells whose count reached 2,
				// converted to map column numbers by adding cornerPos[0][0].
				for (int i = 0; i < graArray.length; i++)
				{
					boolean isfindMin = false;
					for (int j = 0; j < graArray[i].length; j++)
					{
						if (!isfindMin)
						{
							if (graArray[i][j] == 2)
							{
								overlapScan[i][0] = overlapScan[i][1] = cornerPos[0][0] + j;
								isfindMin = true;
							}
						}
						else
						{
							if (graArray[i][j] == 2)
							{
								overlapScan[i][1] = cornerPos[0][0] + j;
							}
						}
					}
				}
				// Every map cell between those two columns in a row is tested, including any
				// unmarked cells in between.
				for (int i = 0; i < overlapScan.length; i++)
				{
					if (overlapScan[i][0] != -1)
					{
						for (int j = overlapScan[i][0]; j <= overlapScan[i][1]; j++)
						{
							if (!GameScene.s_currentScene.m_map.m_mapBarrier[((cornerPos[0][1] + i) * GameScene.s_currentScene.m_map.m_byt_verNum)
									+ j])
							{
								movable = false;
								return movable;
							}
						}
					}
				}
				// Reached only when every scanned cell is walkable.
				movable = true;
			}
		}
		return movable;
	}

    // Spreads from the start cell over walkable cells in 8 directions, storing cost and previous cell per grid cell.
    private float[][][] initMovableRecord(short startGridX, short startGridY, int k_rows, int k_cols, Vector mAVec)
    {
        // Each cell holds [cost, previous column, previous row]. A cost of Float.MAX_VALUE means
        // the cell was never reached, and -1 means it has no previous cell. The start cell costs 0
        // and points at itself.
        float[][][] mARecArray = new float[k_rows][k_cols][3];
        for (int i = 0; i < mARecArray.length; i++)
        {
            for (int j = 0; j < mARecArray[i].length; j++)
            {
                mARecArray[i][j][0] = Float.MAX_VALUE;
                mARecArray[i][j][1] = -1;
                mARecArray[i][j][2] = -1;
            }
        }
        short[] temp = { startGridX, startGridY };
        // mAVec works as a FIFO queue of {column, row} pairs. A cell is queued again whenever its
        // cost drops, so cells may be processed more than once, and each ends with the lowest cost
        // found. The vector is empty on return, and getPath reuses it.
        mAVec.addElement(temp);
        mARecArray[startGridY][startGridX][0] = 0;
        mARecArray[startGridY][startGridX][1] = startGridX;
        mARecArray[startGridY][startGridX][2] = startGridY;
        
        while (!mAVec.isEmpty())
        {
            short[] temp1 = (short[]) mAVec.elementAt(0);
            for (int i = 0; i < 8; i++)
            {
                if (mARecArray[temp1[1]][temp1[0]][0] < Float.MAX_VALUE)
                {
                    short cx = (short) (temp1[0] + GC.DIR8_X[i]);
                    short cy = (short) (temp1[1] + GC.DIR8_Y[i]);
                    // x is bounded by k_cols and y by k_rows; the barrier index cy * k_cols + cx
                    // uses the same row-major layout as checkBeeline.
                    if(((cx >= 0)&&(cx < k_cols))&&((cy >= 0)&&(cy < k_rows)))
                    {
                    	// The controlled actor may enter any cell while LeadingActor.s_b_isFly is
                    	// set; every other character may enter only walkable cells.
                    	if((this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID && LeadingActor.s_b_isFly) ||
                    			(GameScene.s_currentScene.m_map.m_mapBarrier[(cy * k_cols) + cx]))
                        {
                            // A diagonal step is allowed only if both orthogonal cells it passes
                            // are walkable, even when flying, so paths never cut between two
                            // barriers touching at a corner. It costs 1.4, against 1 for a
                            // straight step.
                            if (cx != temp1[0] && cy != temp1[1])
                            {
                                boolean isOk = false;
                                // Up-left from (5,5) to (4,4) needs (5,4) and (4,5) to be
                                // walkable, which are (cx + 1, cy) and (cx, cy + 1).
                                if (cx < temp1[0] && cy < temp1[1] && GameScene.s_currentScene.m_map.m_mapBarrier[(cy * k_cols) + (cx + 1)]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[((cy + 1) * k_cols) + cx])
                                {
                                    isOk = true;
                                }
                                else if (cx > temp1[0] && cy < temp1[1]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[(cy * k_cols) + (cx - 1)]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[((cy + 1) * k_cols) + cx])
                                {
                                    isOk = true;
                                }
                                else if (cx > temp1[0] && cy > temp1[1]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[(cy * k_cols) + (cx - 1)]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[((cy - 1) * k_cols) + cx])
                                {
                                    isOk = true;
                                }
                                else if (cx < temp1[0] && cy > temp1[1]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[(cy * k_cols) + (cx + 1)]
                                    && GameScene.s_currentScene.m_map.m_mapBarrier[((cy - 1) * k_cols) + cx])
                                {
                                    isOk = true;
                                }
                                if (isOk
                                    && (mARecArray[temp1[1]][temp1[0]][0] + 1.4f < mARecArray[cy][cx][0]))
                                {
                                    mARecArray[cy][cx][0] = mARecArray[temp1[1]][temp1[0]][0]
                                        + 1.4f;
                                    mARecArray[cy][cx][1] = temp1[0];
                                    mARecArray[cy][cx][2] = temp1[1];
                                    short[] temp2 = { cx, cy };
                                    mAVec.addElement(temp2);
                                }
                            }
                            else
                            {
                                if (mARecArray[temp1[1]][temp1[0]][0] + 1 < mARecArray[cy][cx][0])
                                {
                                    mARecArray[cy][cx][0] = mARecArray[temp1[1]][temp1[0]][0] + 1;
                                    mARecArray[cy][cx][1] = temp1[0];
                                    mARecArray[cy][cx][2] = temp1[1];
                                    short[] temp2 = { cx, cy };
                                    mAVec.addElement(temp2);
                                }
                            }
                        }
                    }
                }
            }
            // Dequeued only after all eight neighbours have been relaxed.
            mAVec.removeElementAt(0);
            }
        return mARecArray;
    }
    
    // Clamps the target cell to the map and, if it is unreachable, moves it to a nearby reachable cell.
    private short[] amendDest(short destineGridX, short destineGridY, int k_rows, int k_cols, float[][][] mARecArray)
    {
        // Clamped with the map's column and row counts, which checkSMovable also passes in as
        // k_cols and k_rows.
        if (destineGridX < 0)
        {
            destineGridX = 0;
        }
        else if (destineGridX >= GameScene.s_currentScene.m_map.m_byt_verNum)
        {
        	destineGridX = (short) (GameScene.s_currentScene.m_map.m_byt_verNum - 1);
        }
        if (destineGridY < 0)
        {
            destineGridY = 0;
        }
        else if (destineGridY >= GameScene.s_currentScene.m_map.m_byt_horNum)
        {
        	destineGridY = (short) (GameScene.s_currentScene.m_map.m_byt_horNum - 1);
        }
        // An unreached target is moved by searching outward in diamond rings of Manhattan distance
        // level. Each ring takes k rows and level - k columns away in all four sign combinations.
        // For target (5,5), level 1 checks (4,5), (6,5), (5,4) and (5,6). The search ends because
        // the start cell, at cost 0, is reached sooner or later.
        if (mARecArray[destineGridY][destineGridX][0] == Float.MAX_VALUE)
        {
            Vector vec = new Vector();
            boolean run = true;
            int[] lcOffset = {-1, 1};
            int level = 1;
            while (run)
            {
                for (int k = 0; k <= level; k++)
                {
                    int j = level - k;
                    for (int i = 0; i < lcOffset.length; i++)
                    {
                        for (int w = 0; w < lcOffset.length; w++)
                        {
                            // When k or j is 0, both signs give the same cell, so that cell can be
                            // looked at twice; the only effect is a repeated entry in vec.
                            if (((lcOffset[w] * j + destineGridX) >= 0)&&((lcOffset[w] * j + destineGridX) < k_cols)&&
                            		(((lcOffset[i] * k + destineGridY) >= 0)&&((lcOffset[i] * k + destineGridY) < k_rows)))
                            {
                                float val = mARecArray[lcOffset[i] * k + destineGridY][lcOffset[w] * j + destineGridX][0];
                                if (val < Float.MAX_VALUE)
                                {
                                    int[] t = { lcOffset[w] * j + destineGridX,
                                        lcOffset[i] * k + destineGridY };
                                    if (!vec.isEmpty())
                                    {
                                        int[] oldA = (int[]) vec.elementAt(0);
                                        float oldV = mARecArray[oldA[1]][oldA[0]][0];
                                        // Within a ring the lowest-cost reached cell wins, and on
                                        // a tie the first one found stays at vec[0].
                                        if (oldV > val)
                                        {
                                            vec.removeAllElements();
                                            vec.addElement(t);
                                        }
                                        else if (oldV == val)
                                        {
                                            vec.addElement(t);
                                        }
                                    }
                                    else
                                    {
                                        vec.addElement(t);
                                    }
                                    // run is cleared inside the ring, so the rest of that ring is
                                    // still scanned before the loop stops.
                                    run = false;
                                }
                            }
                        }
                    }
                }
                level++;
            }
            
            int[] d = (int[]) vec.elementAt(0);
            destineGridX = (short) d[0];
            destineGridY = (short) d[1];
            vec.removeAllElements();
        }
        return new short[]{destineGridX, destineGridY};
    }

    /**
     * Builds mPath from the current pixel position to a tile-aligned destination and returns true.
     * A flying controlled actor, or one with a clear straight slide, gets a two-row path.
     * Otherwise the tile route recorded by initMovableRecord is traced back into mAVec,
     * straightened from both ends, and the shorter result is kept.
     */
    private boolean getPath(float destineX, float destineY, short startGridX, short startGridY,Vector mAVec, float[][][] mARecArray)
    {
    	if((this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID && LeadingActor.s_b_isFly) ||
    			checkBeeline(this.m_f_posX, this.m_f_posY, destineX, destineY))
		{
			// Row 0 is the current position and facing; row 1 holds the target with its direction
			// and the slope pair that turn needs.
			mPath = new float[2][5];
			mPath[0][0] = this.m_f_posX;
			mPath[0][1] = this.m_f_posY;
			mPath[0][2] = this.m_byt_direct;
			mPath[1][0] = destineX;
			mPath[1][1] = destineY;
			mPath[1][2] = Tool.getDirect(this.m_f_posX, this.m_f_posY, destineX, destineY);
			mPath[1][3] = Tool.getSlope(this.m_f_posX, this.m_f_posY, destineX, destineY, 1);
	    	mPath[1][4] = Tool.getSlope(this.m_f_posX, this.m_f_posY, destineX, destineY, 0);
			mPIdx = 1;
			return true;
		}
        // The destination goes in first and each previous cell is inserted at the front, so mAVec
        // ends up ordered from start to destination in tile-corner pixels.
        float[] temp1 = new float[2];
        temp1[0] = destineX;
        temp1[1] = destineY;
        mAVec.insertElementAt(temp1, 0);
        
        // Walk back from the destination to the start through the recorded previous cells
        while ((this.m_f_posX != destineX) || (this.m_f_posY != destineY))
        {
            temp1 = new float[2];
            temp1[0] = mARecArray[(int) (destineY / 16)][(int) (destineX / 16)][1] * 16;
            temp1[1] = mARecArray[(int) (destineY / 16)][(int) (destineX / 16)][2] * 16;
            mAVec.insertElementAt(temp1, 0);
            destineX = temp1[0];
            destineY = temp1[1];
            // At the start tile the actor may stand off the tile corner; its exact position is
            // then added as the first node, which also ends the loop.
            if(startGridX == (destineX / 16) && startGridY == (destineY / 16))
            {
                if(this.m_f_posX != destineX || this.m_f_posY != destineY)
                {
                    temp1 = new float[2];
                    temp1[0] = this.m_f_posX;
                    temp1[1] = this.m_f_posY;
                    mAVec.insertElementAt(temp1, 0);
                    destineX = temp1[0];
                    destineY = temp1[1];
                }
            }
        }
        // Shorten the path from the start side
        double len1 = 0;
        // Forward pass: from each kept node it skips ahead to the farthest later node still
        // reachable in a straight line by checkBeeline, keeps the node just before the first
        // blocked one, and repeats until the destination is in a straight line. The Tool.getLen
        // distances between kept nodes add up to len1. Nodes are compared by reference, so indexOf
        // finds the exact arrays held in mAVec.
        Vector v1 = new Vector();
        {
            float[] start = (float[]) mAVec.elementAt(0);
            float[] dest = (float[]) mAVec.elementAt(mAVec.size() - 1);
            float[] node;
            v1.addElement(start);
            while(!checkBeeline(start[0], start[1], dest[0], dest[1]))
            {
                node = (float[]) mAVec.elementAt(mAVec.indexOf(start) + 1);
                if(node == dest)
                {
                    break;
                }
                while(mAVec.indexOf(node) != (mAVec.size() - 1) && checkBeeline(start[0], start[1], node[0], node[1]))
                {
                    node = (float[]) mAVec.elementAt(mAVec.indexOf(node) + 1);
                }
                if((float[]) mAVec.elementAt(mAVec.indexOf(node) - 1) != start)
                {
                    start = (float[]) mAVec.elementAt(mAVec.indexOf(node) - 1);
                    float[] last = (float[]) v1.elementAt(v1.size() - 1);
                    len1 += Tool.getLen(last[0], last[1], start[0], start[1]);
                    v1.addElement(start);
                }
                else
                {
                    // When even the node right after start is not reachable in a straight line,
                    // that node itself is kept and the walk continues from it.
                    if(node != dest)
                    {
                    	start = node;
                    	float[] last = (float[]) v1.elementAt(v1.size() - 1);
                        len1 += Tool.getLen(last[0], last[1], start[0], start[1]);
                    	v1.addElement(start);
                    }
                }
            }
            // Closing segment from the last kept node to the destination.
            len1 += Tool.getLen(start[0], start[1], dest[0], dest[1]);
            v1.addElement(dest);
        }
        
        // Shorten the path from the destination side
        double len2 = 0;
        // Backward pass: the same greedy straightening, starting from the destination and walking
        // toward the start, with nodes inserted at the front of v2. The two passes can keep
        // different corners, so both are measured.
        Vector v2 = new Vector();
        {
	        float[] start = (float[]) mAVec.elementAt(0);
	        float[] dest = (float[]) mAVec.elementAt(mAVec.size() - 1);
	        float[] node;
	        v2.insertElementAt(dest, 0);
	        while(!checkBeeline(start[0], start[1], dest[0], dest[1]))
	        {
	            node = (float[]) mAVec.elementAt(mAVec.indexOf(dest) - 1);
	            if(node == start)
	            {
	                break;
	            }
	            while(mAVec.indexOf(node) != 0 && checkBeeline(node[0], node[1], dest[0], dest[1]))
	            {
	                node = (float[]) mAVec.elementAt(mAVec.indexOf(node) - 1);
	            }
	            if((float[]) mAVec.elementAt(mAVec.indexOf(node) + 1) != dest)
	            {
	                dest = (float[]) mAVec.elementAt(mAVec.indexOf(node) + 1);
	                float[] last = (float[]) v2.elementAt(0);
	                len2 += Tool.getLen(last[0], last[1], dest[0], dest[1]);
	                v2.insertElementAt(dest, 0);
	            }
	            else
	            {
	                if(node != start)
	                {
	                	dest = node;
	                	float[] last = (float[]) v2.elementAt(0);
	                    len2 += Tool.getLen(last[0], last[1], dest[0], dest[1]);
	                	v2.insertElementAt(dest, 0);
	                }
	            }
	        }
	        len2 += Tool.getLen(dest[0], dest[1], start[0], start[1]);
	        v2.insertElementAt(start, 0);
        }
        
        Vector realPath = null;
        // The shorter route wins; a tie keeps the forward one.
        if(len1 <= len2)
        {
            realPath = v1;
        }
        else
        {
            realPath = v2;
        }
        
        mAVec.removeAllElements();
        // Rows from 1 onward get the direction and slope pair of the segment that ends at them;
        // row 0 is never walked toward, because mPIdx starts at 1.
        mPath = new float[realPath.size()][5];
        int len = realPath.size();
        for(int i = 0; i < len; i++)
        {
        	float[] pos = (float[]) realPath.elementAt(i);
        	mPath[i][0] = pos[0];
        	mPath[i][1] = pos[1];
        	if(i == 0)
        	{
        		mPath[i][2] = this.m_byt_direct;
        	}
        	else
        	{
        		mPath[i][2] = Tool.getDirect(mPath[i - 1][0], mPath[i - 1][1], mPath[i][0], mPath[i][1]);
        		mPath[i][3] = Tool.getSlope(mPath[i - 1][0], mPath[i - 1][1], mPath[i][0], mPath[i][1], 1);
            	mPath[i][4] = Tool.getSlope(mPath[i - 1][0], mPath[i - 1][1], mPath[i][0], mPath[i][1], 0);
        	}
        }
        
        mPIdx = 1;
        realPath.removeAllElements();
        v1.removeAllElements();
        v2.removeAllElements();
        return true;
    }
    
    /**
     * Plans toward a pixel target. It returns false when the actor already stands on the target or
     * on the corner of the moved target tile, and otherwise builds mPath and returns true. The
     * target is truncated to a tile and then snapped to that tile's top-left pixel: (70, 35)
     * becomes tile (4, 2) and pixel (64, 32).
     */
    private boolean checkSMovable(float destineX, float destineY)
    {
    	boolean hasPath;
		if(this.m_f_posX == destineX && this.m_f_posY == destineY)
		{
			hasPath = false;
		}
		else
		{
			// destineX and destineY hold tile coordinates from here on, then pixel coordinates
			// again after the multiplication below.
			destineX = (short) (destineX / 16);
			destineY = (short) (destineY / 16);
			
			short startGridX = this.m_s_verIdx;
	        short startGridY = this.m_s_horIdx;
	        int k_rows = GameScene.s_currentScene.m_map.m_byt_horNum;
	        int k_cols = GameScene.s_currentScene.m_map.m_byt_verNum;
	        Vector mAVec = new Vector();
	        
	        float[][][] mARecArray = initMovableRecord(startGridX, startGridY, k_rows, k_cols, mAVec); 
	        short[] adjust_pos = amendDest((short)destineX, (short)destineY, k_rows, k_cols, mARecArray);
	        destineX = adjust_pos[0];
	        destineY = adjust_pos[1];
	        if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID)
	        {
	            // For the controlled actor, a pending NPC to touch is dropped once the moved
	            // target is not that NPC's tile.
	            if(LeadingActor.toTouchNPC != null && (destineX != LeadingActor.toTouchNPC.m_s_verIdx || destineY != LeadingActor.toTouchNPC.m_s_horIdx))
	            {
	            	LeadingActor.toTouchNPC = null;
	            }
	        }
	        destineX *= 16;
	        destineY *= 16;
	       
	        if (this.m_f_posX == destineX && this.m_f_posY == destineY)
	        {
	            mARecArray = null;
	            hasPath = false;
	        }
	        else
	        {
		        hasPath = getPath(destineX, destineY, startGridX, startGridY, mAVec, mARecArray);
		        if (hasPath)
		        {
		            mARecArray = null;
		        }
		        // getPath's result only decides whether the record array reference is cleared;
		        // hasPath ends true either way.
		        hasPath = true;
	        }
		}
		return hasPath;
    }
    
    /**
     * Takes one step toward node aim_pos. It returns aim_pos + 1 when the node is reached exactly
     * and aim_pos otherwise, and does nothing outside STATE_MOVING.
     */
    public int sMove(float[][] mPath, int aim_pos)
    {
    	if(m_byt_state == STATE_MOVING)
    	{
			// A speed component that would overshoot is cut to the remaining distance, keeping its
			// sign. x 62 heading for 64 at speed 3 moves by 2, so the exact equality test below
			// can succeed.
			if(m_f_speedX != 0 && (Math.abs((mPath[aim_pos][0] - this.m_f_posX)) < Math.abs((m_f_speedX))))
			{
				float disParameter = Math.abs((mPath[aim_pos][0] - this.m_f_posX));
				m_f_speedX = ((m_f_speedX > 0)?1:-1) * disParameter;
			}
			if(m_f_speedY != 0 && (Math.abs((mPath[aim_pos][1] - this.m_f_posY)) < Math.abs((m_f_speedY))))
			{
			    m_f_speedY = Math.abs((mPath[aim_pos][1] - this.m_f_posY)) * ((m_f_speedY > 0)?1:-1);
			}
			baseMove(m_f_speedX, m_f_speedY);
			if(this.m_f_posX == mPath[aim_pos][0] && this.m_f_posY == mPath[aim_pos][1])
			{
				aim_pos++;
			}
			// baseMove does not look at map items, so they are checked here after the step.
			checkGMInMoving();
    	}
    	return aim_pos;
    }
    
    /**
     * Drops the path. isLapSMove reaches LeadingActor.isSMove only for the controlled actor, which
     * also loses its pending NPC to touch.
     */
    public void cleanSMove(boolean isLapSMove)
	{
		mPath = null;
		if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID)
		{
			LeadingActor.toTouchNPC = null;
			LeadingActor.isSMove = isLapSMove;
		}
	}
    
    /**
     * Plans toward a pixel target. On success the character faces mPath[1] and enters
     * STATE_MOVING; otherwise it stands, which also clears mPath through changeRoleState. Returns
     * whether a path was set up.
     */
    public boolean initSMove(float _mDestineX, float _mDestineY)
	{
		boolean hasPath = true;
		if(checkSMovable(_mDestineX, _mDestineY))
		{
			turn((byte)mPath[mPIdx][2], mPath[mPIdx][3], mPath[mPIdx][4]);
		    changeRoleState(STATE_MOVING, true);
		}
		else
		{
			changeRoleState(STATE_STAND, true);
			hasPath = false;
		}
		return hasPath;
	}
    
    /**
     * Per-frame driver for planned movement; does nothing while mPath is null.
     */
    public void pSMove()
	{
		if(mPath != null)
		{
			mPIdx = this.sMove(mPath, mPIdx);
			// mPath is tested again because the step ran checkMission through checkGMInMoving, so
			// a path cleared during that step is never indexed.
			if(mPath != null)
			{
				if(mPIdx < mPath.length)
				{
					// Turning again each frame restores the full speed after sMove's shortening
					// and picks up the next segment's direction and animation.
					turn((byte)mPath[mPIdx][2], mPath[mPIdx][3], mPath[mPIdx][4]);
					changeAction(-1, -1);
				}
				else
				{
					// Past the last node the character stands, which sets mPath to null through
					// cleanSMove.
					changeRoleState(STATE_STAND, true);
				}
			}
		}
	}
    
    /**
     * Snaps the character to the tile's top-left pixel. Unlike setLocus, it does no clamping,
     * camera update or map-item check.
     */
    public void setMapItem(short X_POS, short Y_POS)
    {
    	this.m_s_verIdx = X_POS;
    	this.m_s_horIdx = Y_POS;
    	
    	this.m_f_posX = this.m_s_verIdx * 16;
		this.m_f_posY = this.m_s_horIdx * 16;
    }
    
    /**
     * For the controlled actor, moving clears m_b_isHKUp, while standing sets it and calls
     * cleanDMInfo. Any character entering STATE_STAND loses its planned path. The state is stored
     * after these side effects, and isImmediatelyExecute refreshes the animation from the new
     * state.
     */
    public void changeRoleState(byte state, boolean isImmediatelyExecute)
	{
    	if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID && state == STATE_MOVING)
		{
			GameFrameBase.s_View.m_pge_gameScene.m_b_isHKUp = false;
		}
		else if(state == STATE_STAND)
		{
			if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID)
			{
				GameFrameBase.s_View.m_pge_gameScene.m_b_isHKUp = true;
		        GameFrameBase.s_View.m_pge_gameScene.cleanDMInfo();
			}
			cleanSMove(false);
		}
		m_byt_state = state;
		if(isImmediatelyExecute)
		{
			changeAction(-1, -1);
		}
	}
    
 	/**
 	 * Uses the explicit pair only when both index and turn are not -1. Otherwise standing picks
 	 * actions 0 to 2 and moving picks 3 to 5. Directions 1 and 3 share one action and differ only
 	 * in actionTurn (0 or 1), while directions 0 and 2 leave actionTurn as it was. Moving with
 	 * direction 3 gives action 3, turn 1. The flying controlled actor adds 6, giving 9, even when
 	 * an unknown direction left actionIndex unchanged.
 	 */
 	public void changeAction(int index, int turn)
	{
		if(index != -1 && turn != -1)
		{
			actionIndex = (byte) index;
			actionTurn = (byte) turn;
		}
		else
		{
			if(m_byt_state == STATE_MOVING)
			{
				switch(m_byt_direct)
				{
					case 0:
						actionIndex = 4;
						break;
					case 1:
						actionIndex = 3;
						actionTurn = 0;
						break;
					case 2:
						actionIndex = 5;
						break;
					case 3:
						actionIndex = 3;
						actionTurn = 1;
						break;
					default:
						break;
				}
			}
			else
			{
				switch(m_byt_direct)
				{
					case 0:
						actionIndex = 1;
						break;
					case 1:
						actionIndex = 0;
						actionTurn = 0;
						break;
					case 2:
						actionIndex = 2;
						break;
					case 3:
						actionIndex = 0;
						actionTurn = 1;
						break;
					default:
						break;
				}
			}
			if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID)
            {
                if(LeadingActor.s_b_isFly)
                {
                    actionIndex += 6;
                }
            }
		}
	}
	
	/**
	 * Checks whether the next step at the current speeds would overlap a barrier tile; the flying
	 * controlled actor is never blocked.
	 */
	public boolean hitCheck()
	{
		if(this.characterType == CHARACTER_ID_LA && this.m_s_ID == GameFrameBase.s_s_controlID && LeadingActor.s_b_isFly)
        {
			return false;
        }
		else
		{
			return CheckBarrier(this.m_f_posX, this.m_f_posY, this.m_f_speedX, this.m_f_speedY, null);
		}
	}
		
	/**
	 * Moves the 16x16 block by (speedX, speedY) and tests the 3x3 tiles around its new tile. A
	 * barrier tile overlaps when the centres differ by less than 16 on both axes, so edges that
	 * only touch do not count. With no hitVec it returns true at the first overlap. Otherwise it
	 * appends the top-left pixel of every overlapping barrier and returns whether the vector is
	 * non-empty afterwards.
	 */
	public boolean CheckBarrier(float pX, float pY, float speedX, float speedY, Vector hitVec)
    {
		float[] centre = {(pX + 0 + 8) + speedX, (pY + 0 + 8) + speedY};
		int verIdx = (int) ((pX + speedX) / 16);
		int horIdx = (int) ((pY + speedY) / 16);
		for(int i = -1; i < 2; i++)
		{
			for(int j = -1; j < 2; j++)
			{
				// The neighbour index is taken in the flat row-major array, and its bounds are
				// checked only against the whole array's length.
				if((((GameScene.s_currentScene.m_map.m_byt_verNum * horIdx + verIdx) + i * GameScene.s_currentScene.m_map.m_byt_verNum + j >= 0) && 
						((GameScene.s_currentScene.m_map.m_byt_verNum * horIdx + verIdx) + i * GameScene.s_currentScene.m_map.m_byt_verNum + j < GameScene.s_currentScene.m_map.m_mapBarrier.length)) &&
						GameScene.s_currentScene.m_map.m_mapBarrier[(GameScene.s_currentScene.m_map.m_byt_verNum * horIdx + verIdx) + i * GameScene.s_currentScene.m_map.m_byt_verNum + j] == false)
				{
					int mapIdx = (GameScene.s_currentScene.m_map.m_byt_verNum * horIdx + verIdx) + i * GameScene.s_currentScene.m_map.m_byt_verNum + j;
					int[] blockCentre = {mapIdx % GameScene.s_currentScene.m_map.m_byt_verNum * 16 + 8,
							mapIdx / GameScene.s_currentScene.m_map.m_byt_verNum * 16 + 8};
					// Example: with pX 30 and speedX 2 the centre x is 40, and a barrier in column
					// 3 has centre x 56; the gap of 16 is not below 16, so there is no hit.
					if(Math.abs(centre[0] - blockCentre[0]) < 16 && Math.abs(centre[1] - blockCentre[1]) < 16)
					{
						if(hitVec == null)
						{
							return true;
						}
						else
						{
							int[] wallRect = {blockCentre[0] - 8, blockCentre[1] - 8};
							hitVec.addElement(wallRect);
						}
					}
				}
			}
		}
		return hitVec == null ? false : !hitVec.isEmpty();
    }
	
	/**
	 * Applies the same overlap rule as CheckBarrier to another character, after shifting this one
	 * by tempX and tempY.
	 */
	public boolean collisionItemCheck(GameCharacter collisionRole, float tempX, float tempY)
	{
		boolean hitCheck = false;
        if (Math.abs((collisionRole.m_f_posX + 0 + 8)
            - ((m_f_posX + 0 + 8) + tempX)) < 16
            && Math.abs((collisionRole.m_f_posY + 0 + 8)
            - ((m_f_posY + 0 + 8) + tempY)) < 16)
        {
            hitCheck = true;
        }
        return hitCheck;
	}
	
	public void setFightPos(short x, short y)
	{
		this.m_s_fightPosX = x;
		this.m_s_fightPosY = y;
	}
	
	/**
	 * Restarts the new action from its first frame.
	 */
	public void setFightAction(byte index)
	{
		actionIndex = index;
		frameIndex = 0;
	}
	
	public abstract void draw();
	
	/**
	 * Moves the fight position one step toward the goal, up to about 20 pixels along the straight
	 * line. Each moving axis moves at least 1 and never passes the goal. It returns true only when
	 * the position is already at the goal on entry, so the call that lands returns false and the
	 * next one returns true.
	 */
	public boolean fightMove(int goalX, int goalY)
	{
		boolean isArrived = true;
		int disX = m_s_fightPosX - goalX;
		int disY = m_s_fightPosY - goalY;
		
		if (disX == 0 && disY == 0)
        {
            m_s_fightPosX = (short) goalX;
            m_s_fightPosY = (short) goalY;
        }
        else
        {
            int d_x;
            
            // When disX is 0, d_x is -1, but the x step then works out to 0 and the position is
            // not changed.
            if(disX < 0)
            {
                d_x = 1;
            }
            else
            {
                d_x = -1;
            }
            int d_y;
            if(disY < 0)
            {
                d_y = 1;
            }
            else
            {
                d_y = -1;
            }
            
            // Splits the 20-pixel step along the line: with distances (-30, -40) and Tool.sqrt
            // giving 50, the steps are 12 and 16.
            m_s_fightSpeedX = (short) (d_x * 20 * Math.abs(disX) / Tool.sqrt(disX * disX + disY * disY));
            m_s_fightSpeedY = (short) (d_y * 20 * Math.abs(disY) / Tool.sqrt(disX * disX + disY * disY));
            if (disX != 0)
            {
            	// A small component truncated to 0 is raised to 1, so that axis still makes
            	// progress: distances (-100, -3) give a y step of 0 before this, and 1 after it.
            	m_s_fightSpeedX = (short) (Math.max(1, Math.abs(m_s_fightSpeedX)) * d_x);
            }
            if (disY != 0)
            {
            	m_s_fightSpeedY = (short) (Math.max(1, Math.abs(m_s_fightSpeedY)) * d_y);
            }
            
            // Capped at the remaining distance so neither axis passes its goal.
            m_s_fightSpeedX = (short) (Math.min(Math.abs(m_s_fightSpeedX), Math.abs(disX)) * d_x);
            m_s_fightSpeedY = (short) (Math.min(Math.abs(m_s_fightSpeedY), Math.abs(disY)) * d_y);
            if (disX != 0)
            {
            	m_s_fightPosX += m_s_fightSpeedX;
            }
            if (disY != 0)
            {
            	m_s_fightPosY += m_s_fightSpeedY;
            }
            isArrived = false;
        }
		return isArrived;
	}
	
	/**
	 * Tag 0 clears the flag of rows 2 to 4 and sets their counters to round. Tags 1 to 5 set row
	 * tag - 1 to flag 1 with counter round and third byte 0. Other tags change nothing. round is
	 * cast to a byte, so values above 127 wrap.
	 */
	public void setFightFet(byte tag,int round)
	{
		switch(tag)
		{
		case 0:
			fFet[2][0] = fFet[3][0] = fFet[4][0] = 0;
			fFet[2][1] = fFet[3][1] = fFet[4][1] = (byte) round;
			fFet[2][2] = fFet[3][2] = fFet[4][2] = 0;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			fFet[tag - 1][0] = 1;
			fFet[tag - 1][1] = (byte) round;
			fFet[tag - 1][2] = 0;
			break;
		}
	}
	
	/**
	 * Returns every row to {0, -1, 0}, the same as the field initializer, and zeroes m_s_upAtt,
	 * m_s_upDef and m_i_fetHurt.
	 */
	public void initFightFet()
	{
		for(int i = 0; i < fFet.length; i++)
		{
			fFet[i][0] = 0;
			fFet[i][1] = -1;
			fFet[i][2] = 0;
		}
		m_s_upAtt = 0;
		m_s_upDef = 0;
		m_i_fetHurt = 0;
	}
	
	/**
	 * Draws bubble animation browIdx at the character's screen position (world minus camera, plus
	 * 8 for the block centre) and keeps the frame index drawSpriteX returns for the next call. A
	 * negative index draws nothing. The loop count drops by one each time the frame comes back as
	 * 0, and only while it is positive, so -1 is left unchanged.
	 */
	public void drawBubble(byte browIdx)
	{
		if(browIdx >= 0)
		{
			bbFrameIndex = SpriteX.sprite.drawSpriteX((int)m_f_posX - (int)LeadingActor.screenX + 8,
					(int)m_f_posY - (int)LeadingActor.screenY + 8,
					GC.BUBBLEBROW,
					browIdx,
					bbFrameIndex,false);
			
			if(this.m_s_bubbleBrowLoop > 0)
			{
				if(this.bbFrameIndex == 0)
				{
					this.m_s_bubbleBrowLoop--;
				}
			}
		}
	}
	
}
