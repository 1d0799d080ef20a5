/*
 * Plain data holder for a skill group; sKInfo stays null until a caller allocates it.
 */
package com.valroza.rpg.sanguocollege;

public class SkillGroup{

	public short m_s_ID;
	public byte m_byt_round;
	public byte m_byt_type;
	public byte m_byt_skillImgIdx;
	public short m_s_costMp;
	public short m_s_stateBase;
	public byte m_byt_skillNum;
	public byte m_byt_target;
	public byte m_byt_state;
	public byte m_byt_stateRate;
	
	// [1 可能获得技能等级][1 技能ID，获得技能的概率]
	public short[][] sKInfo;

}
