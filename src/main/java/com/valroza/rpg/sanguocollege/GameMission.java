/*
 * Plain data for one mission with no logic: public fields cover its opening and closing rules,
 * event binding, affected NPCs and maps, and the NPC bubble, while the constructor leaves arrays
 * null and numbers zero.
 */
package com.valroza.rpg.sanguocollege;

public class GameMission {
	// Mission ID
	public short m_s_ID;
	public byte m_byt_type;
	
	public byte m_byt_openListType;
	public byte m_byt_openNum;
	public short[][] m_s_openJudge;
	
	public short[][] m_s_openList;

	public byte m_byt_preNum;
	public short[][] m_s_closer;

	public byte m_byt_closerNum;
	public byte m_byt_preOverNum;
	
	public byte m_byt_display;

	// Mission title
	public short m_s_title;
	
	// Event binding
	public short m_s_eventID;
	public byte m_byt_eventBinID;
	
	public byte m_byt_flag;
	public byte m_byt_affectNpcNum;
	public short[][] m_s_affectNpc;
	public byte m_byt_affectMapNum;
	public short[][] m_s_affectMap;
	
	public short m_s_des;
	
	public byte m_byt_bubbleBrowID;
	public short m_s_bubbleNPCFloorID;
	public short m_s_bubbleNPCID;
	
	public GameMission() {

	}


}
