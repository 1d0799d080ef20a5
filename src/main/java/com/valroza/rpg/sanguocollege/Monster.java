/*
 * Decodes one monster record from the shared static table s_byt_monster into the inherited
 * character stats plus drop rewards. s_byt_monster and s_s_byteForOne must be set before init is
 * called. The constructor sizes the drop table at three rows of two, and init fills it after a
 * skill block whose length can vary.
 */
package com.valroza.rpg.sanguocollege;

//怪物实体类
public class Monster extends GameCharacter{
	
	public short[][] dropItem;//[1 可能掉宝等级][2 物品ID，掉宝概率]
	public int m_i_dropExperience;
	public short m_s_dropMoney;
	
	public static short s_dropMoneyTotal;
	public static int s_dropExpTotal;
	public static Item[] s_dropItem;
	
	public static short s_s_byteForOne;
	public static byte[] s_byt_monster;
	
	public Monster(){
	    dropItem=new short[3][2];
	    characterType=CHARACTER_ID_MONSTER;//角色类型为怪物
	}
	
	/**
	 * The monster ID doubles as the name image index. hp and mp are copied into their maximums, so
	 * a freshly loaded monster starts at full strength.
	 */
	public void init(short monID){
		Tool.readShort(s_byt_monster, monID*s_s_byteForOne);
		
		super.m_s_nameImgIndex=monID;
		super.m_s_fSpxIndex=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+2);
		super.m_s_phySGID=Tool.readShort(s_byt_monster,  monID*s_s_byteForOne+4);
		super.m_byt_element=s_byt_monster[monID*s_s_byteForOne+6];
		super.m_byt_elementLvl=s_byt_monster[monID*s_s_byteForOne+7];
		super.m_byt_level=s_byt_monster[monID*s_s_byteForOne+8];
		super.m_b_immunity=(s_byt_monster[monID*s_s_byteForOne+9]==1?true:false);
		super.hp=super.maxHp=Tool.readInt(s_byt_monster, monID*s_s_byteForOne+10);
		super.mp=super.maxMp=Tool.readInt(s_byt_monster, monID*s_s_byteForOne+14);
		super.phyAttack=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+18);
		super.phyDefend=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+20);
		super.magAttack=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+22);
		super.magDefend=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+24);
		super.agility=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+26);
		super.luck=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+28);
		m_i_dropExperience=Tool.readInt(s_byt_monster, monID*s_s_byteForOne+30);
		m_s_dropMoney=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+34);
		// Each skill row is two shorts (4 bytes) starting at offset 36, and the drop table follows
		// directly. For example, with 2 skill rows the drop table starts at offset 44, and
		// dropItem[1][0] is read at 44+(2*1+0)*2=48.
		super.sGInfo=new short[GC.ZX[9]][2];
		for(int i=0;i<super.sGInfo.length;i++){
			for(int j=0;j<super.sGInfo[i].length;j++){
				super.sGInfo[i][j]=Tool.readShort(s_byt_monster, monID*s_s_byteForOne+36+(i*2+j)*2);
			}
		}
		for(int i=0;i<dropItem.length;i++){
			for(int j=0;j<dropItem[i].length;j++){
				dropItem[i][j]=Tool.readShort(s_byt_monster,monID*s_s_byteForOne+36+super.sGInfo.length*2*2+(dropItem[i].length*i+j)*2);
			}
		}
	}
	
	public void draw(){
		
	}

}
