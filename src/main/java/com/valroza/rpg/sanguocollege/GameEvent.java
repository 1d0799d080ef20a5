/*
 * Holds the state of one scripted event: its type code, new and over flags, a skip flag, a sync
 * time and timer, integer parameters and five float working values in var. Only m_b_new starts
 * true and only var is allocated; every other field starts as false, zero or null, and the class
 * has no logic of its own.
 */
package com.valroza.rpg.sanguocollege;

public class GameEvent {
	public boolean m_b_new = true;
	public boolean m_b_over;
	public boolean isCanSkip;
	public short m_s_eventType;
	public short m_s_synTime;
	public short timer;
	/**
	 * Null until assigned; nothing here sets its length.
	 */
	public int[] param;
	/**
	 * The type codes run without gaps from 0 to 31, 32 in all.
	 */
	public static final short EVENT_TYPE_MOVE_CTRL = 0;
	public static final short EVENT_TYPE_MOVE_FREE = 1;
	public static final short EVENT_TYPE_APPEAR = 2;
	public static final short EVENT_TYPE_CLEAR = 3;		
	public static final short EVENT_TYPE_SORTTEAM = 4;	
	public static final short EVENT_TYPE_PARTNER_JOIN = 5;
	public static final short EVENT_TYPE_PARTNER_LEAVE = 6;
	public static final short EVENT_TYPE_CHANGEFIGHTSTATE = 7;
	public static final short EVENT_TYPE_DIALOG = 8;
	public static final short EVENT_TYPE_BLACKBG = 9;
	public static final short EVENT_TYPE_TIP = 10;	
	public static final short EVENT_TYPE_SCREENMOVE_DIR = 11;
	
	public static final short EVENT_TYPE_FIGHT = 12;
	
	public static final short EVENT_TYPE_CHANGESCENE = 13;
	public static final short EVENT_TYPE_SCENE_EFFECT = 14;
	public static final short EVENT_TYPE_SHOWSPX_ONMAPITEM = 15;
	public static final short EVENT_TYPE_BUSINESS = 16;
	public static final short EVENT_TYPE_MIAVALUE=17;
	public static final short EVENT_TYPE_SOW=18;
	public static final short EVENT_TYPE_LEVELUP=19;
	public static final short EVENT_TYPE_GAMEOVER=20;
	public static final short EVENT_TYPE_BROW=21;
	public static final short EVENT_TYPE_CHANGEATT=22;
	public static final short EVENT_TYPE_SETFIGHTNPC=23;
	public static final short EVENT_TYPE_SHOWSPX_ONSCREEN=24;
	public static final short EVENT_TYPE_CHANGEMONSTER=25;
	public static final short EVENT_TYPE_SCREENMOVE_MAPIT = 26;
	
	public static final short EVENT_TYPE_SCREENCOVER=27;
	public static final short EVENT_TYPE_ONOFFUI=28;
	public static final short EVENT_TYPE_FADEIO=29;
	//当撑船和飞机时，可以选择是否要焚机时
	public static final short EVENT_TYPE_FLYORNOT=30;
	public static final short EVENT_TYPE_TEACH=31;
	//事件参数
	public float []var=new float [5];
	/**
	 * Empty constructor; the field initialisers give the starting values.
	 */
	public GameEvent() {
	}

}
