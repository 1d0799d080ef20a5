/*
 * Holds the game's shared constants and static tables in one class with no methods: preset fonts
 * with measured glyph metrics, cell and screen sizes, direction offsets, and codes for actions,
 * screen effects, battle and events. Final values are computed once at class load in declaration
 * order, so later fields such as GAREA, GSPACE and POPWTH can read earlier ones. The non-final
 * sizes and arrays start as zero or null and hold whatever is assigned to them later.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class GC {

	/**
	 * Eight plain system fonts; F09 to F30 are their positions in this array, not sizes to pass to
	 * Font.
	 */
	static final Font[]FONT={
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,9),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,12),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,16),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,18),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,21),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,24),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,28),
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,30)
	};
	/**
	 * These indices pick both a FONT entry and the FTS row that measures it: the width of the
	 * glyph 正, the font height, a line height of height plus 4, and a fixed 2-pixel gap. Each
	 * value is cast to byte, so it must stay below 128.
	 */
	static final int F09=0;
	static final int F12=1;
	static final int F16=2;
	static final int F18=3;
	static final int F21=4;
	static final int F24=5;
	static final int F28=6;
	static final int F30=7;
	//字体相关信息:0->正字宽度;1->正字高度;2->行高;3->行间像素
	static final byte[][]FTS={
		{(byte)FONT[0].charWidth('正'),(byte)FONT[0].getHeight(),(byte)(FONT[0].getHeight()+4),2},
		{(byte)FONT[1].charWidth('正'),(byte)FONT[1].getHeight(),(byte)(FONT[1].getHeight()+4),2},
		{(byte)FONT[2].charWidth('正'),(byte)FONT[2].getHeight(),(byte)(FONT[2].getHeight()+4),2},
		{(byte)FONT[3].charWidth('正'),(byte)FONT[3].getHeight(),(byte)(FONT[3].getHeight()+4),2},
		{(byte)FONT[4].charWidth('正'),(byte)FONT[4].getHeight(),(byte)(FONT[4].getHeight()+4),2},
		{(byte)FONT[5].charWidth('正'),(byte)FONT[5].getHeight(),(byte)(FONT[5].getHeight()+4),2},
		{(byte)FONT[6].charWidth('正'),(byte)FONT[6].getHeight(),(byte)(FONT[6].getHeight()+4),2},
		{(byte)FONT[7].charWidth('正'),(byte)FONT[7].getHeight(),(byte)(FONT[7].getHeight()+4),2}
	};
	
	//每格格子的显示大小
	static final byte[]GSIZE={33,30};
	/**
	 * Each cell area is its display size plus 6 pixels, giving 39 by 36.
	 */
	static final byte[]GAREA={(byte)(GSIZE[0]+6),(byte)(GSIZE[1]+6)};
	/**
	 * Margin on each side of a cell inside its area: (39-33)/2 = 3 and (36-30)/2 = 3.
	 */
	static final byte[]GSPACE={(byte)((GAREA[0]-GSIZE[0])/2),(byte)((GAREA[1]-GSIZE[1])/2)};
	/**
	 * Evaluates to 35 across (cell width plus 2) and 15 down (half the cell height).
	 */
	static final byte[]GPOFFSET={(byte)(GSIZE[0]+2),(byte)(GSIZE[1]/2)};
	/**
	 * Seven F12 glyph widths plus 14 pixels; with a 12-pixel glyph this is 12*7+14 = 98.
	 */
	static final short POPWTH= (short)(FTS[1][0]*7+14);

	/**
	 * Not final and not set here, so these stay 0 until assigned, and ZX likewise stays null.
	 */
	static short SCR_W,SCR_H;
	static final byte POPPLY = 3;
	static short [] ZX;
	
	static final String RMSNAME = "RMS";
	
	//方向
	static final byte DIR_UP = 0;
	static final byte DIR_RIGHT = 1;
	static final byte DIR_DOWN = 2;
	static final byte DIR_LEFT = 3;
	//四个方向与八个方向
	static final byte[]DIR4_X={0,1,0,-1};
	/**
	 * DIR4_X and DIR4_Y are indexed by the DIR_ codes: DIR_RIGHT (1) gives (1,0) and DIR_UP (0)
	 * gives (0,-1), so y grows downward.
	 */
	static final byte[]DIR4_Y={-1,0,1,0};
	/**
	 * The eight neighbours run clockwise from the upper-left (-1,-1) to the left (-1,0).
	 */
	static final byte[]DIR8_X={-1,0,1,1,1,0,-1,-1};
	static final byte[]DIR8_Y={-1,-1,-1,0,1,1,1,0};	

	//颜色
	static final int[]bgColor={0x00FF0000,0x00000000,0x00FFFFFF};
	
	//动画播放类型
	static final byte ACTION_WAIT = 0;
	static final byte ACTION_MOVE = 1;
	static final byte ACTION_BEATTACK = 2;
	static final byte ACTION_DEAD = 3;
	static final byte ACTION_PHYATTACK = 4;
	static final byte ACTION_RECOVERY = 5;
	static final byte ACTION_CAST = 6;
	
	//屏幕特效
	static final byte SCREEN_NONE = 0;
	static final byte SCREEN_RED = 1;
	static final byte SCREEN_BLACK = 2;
	static final byte SCREEN_WHITE = 3;
	static final byte SCREEN_FOCUS = 4;
	static final byte SCREEN_NOFLOOR = 5;
	static final byte SCREEN_FLASHFLOOR = 6;
	static final byte SCREEN_SHAKE=7;
	//地图格子图片格式
	static final byte MAPIT_W = 16;
	/**
	 * GameMapManager multiplies its tile counts by MAPIT_W and MAPIT_H to get the map size in
	 * pixels.
	 */
	static final byte MAPIT_H = 16;

	//头像图片尺寸
	static final short HEAD_W = 150;
	static final short HEAD_H = 180;
	
	//地图碰撞点信息
	static final byte COLIT_W = 16;
	static final byte COLIT_H = 16;
	static final byte COLIT_X = 0;
	static final byte COLIT_Y = 0;
	
	//屏幕大块
	static final short BF_W = 408;
	static final short BF_H = 250;
	/**
	 * Unlike BF_W and BF_H, the position is not final and starts at 0.
	 */
	static short BF_Y ; 
	static short BF_X ;	
	
	/**
	 * -128 is the smallest value a byte can hold.
	 */
	static final byte FRAME_STATE_NULL = -128;

	/**
	 * Not final and not initialised here; these tables stay null until filled.
	 */
	static short[][]ADVINFO;
	static byte[][]SIFS;
	static byte[][] SIFS_INI;
	static short[][]INLAYINFO;
	static short[][]SUITINFO;
	static short[][]ATTUP;
	static short[][][]SBUSEINFO;
	static byte[][]SBOINFO;
	static short[][]STORESELLITEM;
	static Skill[] SKILL;
	static SkillGroup[] SKILL_GROUP;
	//战斗相关
	
	static final byte SPEED_LOW = 1;
	static final byte SPEED_MID = 2;
	static final byte SPEED_HIGH = 4;
	/**
	 * Each speed doubles the one before it: 1, 2, 4, 8.
	 */
	static final byte SPEED_FLY  = 8;
	
	public static final byte USE_TARGET_SINGLE = 0;
	public static final byte USE_TARGET_EVERY = 1;
	public static final byte USE_TARGET_ALL = 2;
	public static final byte USE_TARGET_NONE = 3;

	static final byte USE_TYPE_ATTACK = 0;
	static final byte USE_TYPE_CURE = 1;
	static final byte USE_TYPE_NONE = 2;	
	static final byte FIGHT_SE_NORMAL = 0;
	static final byte FIGHT_SE_UPATT = 1;
	static final byte FIGHT_SE_UPDEF = 2;
	static final byte FIGHT_SE_POISON = 3;
	static final byte FIGHT_SE_BLUR = 4;
	static final byte FIGHT_SE_PARALYSIS = 5;
	static final byte FIGHT_SE_NOEFFECT = 6;
	
	static final byte BACKIDX=0;
	static final byte FRONTIDX=1;
	static final short FIGHTFETTLE=300;

	static final short NPCRL=393;
	static final short GAMECOVER1=392;
	static final short GAMECOVER2=394;
	static final short MINIMAP=396;
	
	static final short BUBBLEBROW=399;
	static final short SUNSHINE=397;
	static final short BASEBOOK=395;
	
	static final short DEATH=301;
	
	static final short MAXHOLDNUM=40;
	static final short MINHOLDNUM=10;
	static final short DLGHEADOFFSET=301;
	//事件
	static final byte[]EVENTTYPELEN={16,14,18,9,11,7,7,8,8,13,8,9,17,14,12,15,7,13,9,11,5,11,14,6,15,14,10,8,7,7,7,13};
	/**
	 * EVENTTYPELEN and EVEPARAMNUM both have 32 entries, as many as the EVENT_TYPE codes 0 to 31
	 * in GameEvent.
	 */
	static final byte[]EVEPARAMNUM={9,6,9,3,3,1,1,2,2,5,2,3,7,5,5,6,2,4,3,2,0,4,4,1,6,5,3,3,2,2,2,5};
	
	/**
	 * Created once at class load and shared through the class; UIONOFF likewise starts with all
	 * three flags true.
	 */
	static Vector INITMISSION=new Vector();
	static boolean[] UIONOFF =new boolean[]{true,true,true};
	
	/**
	 * TAKESHOP and FIGHTSHOP are not final, unlike the constants around them.
	 */
	static byte TAKESHOP=0;
	static byte FIGHTSHOP=1;
	/**
	 * Holds 43 entries, each equal to its own index, 0 to 42.
	 */
	final static int[] TIPIDX=new int[]{0,1,2,3,4,5,6,7,8,9,
		10,11,12,13,14,15,16,17,18,19,
		20,21,22,23,24,25,26,27,28,29,
		30,31,32,33,34,35,36,37,38,39,
		40,41,42
	};
 }
