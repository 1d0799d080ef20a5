/*
 * Plain data holder for one skill's animations, targeting and effect, with no behaviour of its
 * own.
 */
package com.valroza.rpg.sanguocollege;

public class Skill{
	
	/**
	 * Codes stored in m_byt_standby.
	 */
	public static final byte STANDBY_ORIGIN=0;
	public static final byte STANDBY_NEAR=1;
	public static final byte STANDBY_CENTRE=2;
	public static final byte STANDBY_PLANE=3;
	
	public short m_s_ID;
	public short m_s_spxID1;//技能开始动画
	public short m_s_spxID2;//技能结束动画
	public byte m_byt_target1;//可选择目标，0一圈
	public byte m_byt_target2;//实际作用目标，0一圈
	public byte m_byt_type;
	public byte m_byt_effect;
	public boolean m_b_isStartFirst;//true-动画在前，false-动画在后
	public byte m_byt_standby;			//0：原点、1附近、2中央...
	
}
