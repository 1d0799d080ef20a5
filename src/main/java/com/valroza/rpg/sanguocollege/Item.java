/*
 * Decodes one fixed-size record from the static byte table s_byt_equipment into per-item fields.
 * The table and its record size s_s_byteForOne are static and shared by every instance. Both must
 * be assigned before any init call: the array starts null, so an earlier call throws
 * NullPointerException. init derives how an item is used from its type code alone, and reads every
 * other field at a fixed byte offset inside the record.
 */
package com.valroza.rpg.sanguocollege;

/**
 * One item record decoded from the shared table s_byt_equipment; m_byt_dropNum is never set by
 * init.
 */
public class Item {
 
	short m_s_ID;
	byte m_byt_type;			//物品类型（GLAIVE，NAIL，...）
	byte m_byt_useType;
	byte m_byt_usetarget;//对装备、人物起作用。
	byte m_byt_itemImgIndex;		//物品图片索引
	byte m_byt_element;
	byte m_byt_elementLvl;
	byte m_byt_level;
	int m_i_hp;				//可提升hp值	
	int m_i_mp;				//可提升mp值	
	short m_s_phyAttack;			//物理攻击力
	short m_s_phyDefend;			//物理防御力
	short m_s_magAttack;			//魔法攻击力
	short m_s_magDefend;			//魔法防御力
	short m_s_agility;			//敏捷
	short m_s_luck;			//幸运
	byte m_byt_state;			//状态（毒、麻痹...）
	byte m_byt_round;			//状态回合数。
	short m_s_stateBase;			//状态基数
	byte m_byt_stateRate;		//状态概率
	short m_s_singleID;			//批量物品对应的单体物品ID
	short m_s_buyCost;			//购买费用
	short m_s_sellCost;			//出售价格
	short m_s_inlayCost;		//弟子镶嵌该装备时的费用
	byte m_byt_itemNum;		//一个物品中装载的物品数
	boolean m_b_isCanSell;		//是否可以出售
	short m_s_inlayXID;			//X轴方向的可镶嵌属性ID
	short m_s_inlayYID;			//Y轴方向的可镶嵌属性ID
	byte m_byt_dropNum;//当前圈号

	/**
	 * Holds all item records back to back; record n starts at byte n*s_s_byteForOne.
	 */
	static byte[] s_byt_equipment=null;				//装备数据
	/**
	 * init reads fields at offsets up to 43 within a record, so this value must leave room for
	 * them.
	 */
	static short s_s_byteForOne;		//装备数据单个数据占字节数
	
	final static byte GLAIVE=0;				//刀
	final static byte NAIL=1;				//指甲(攻击)
	final static byte FAN=2;				//扇(攻击)
	final static byte FARMET=3;				//头盔
	final static byte WARMET=4;				//徒盔
	final static byte LORICAE=5;			//盔甲
	final static byte CLOTHING=6;		//长袍
	final static byte FSHOE=7;				//男鞋
	final static byte WSHOE=8;				//女鞋
	final static byte TREASURE=9;		//宝物
	final static byte MEDICATION=10;	//单体恢复
	final static byte EVERYMED=11;		//全体恢复
	final static byte SPEMEDICATION=12;	//状态恢复
	final static byte RLMEDICATION=13;	//圈数恢复
	final static byte HURT=14;		//杀伤
	final static byte PEARL=15;		//珠子类
	final static byte SKBOOK=16;			//技能之书
	final static byte MISSIONITEM=17;		//任务道具
	final static byte SUIT=18;					//民族衣着
	final static byte RETREAT=19;			//逃跑类
	
	/**
	 * Loads the record for itemID. For example, with a record size of 45, itemID 3 starts at byte
	 * 135 and its type code is byte 137. The short operands are promoted to int, so the offset
	 * product does not wrap at short range.
	 */
	public void init(short itemID){
		m_s_ID=itemID;
		Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne);
		m_byt_type=s_byt_equipment[itemID*s_s_byteForOne+2];
		// The three medication kinds give use type 1 and target 0, EVERYMED gives 1/1, HURT gives
		// 0/0, and every other code gives 2/3.
		switch(m_byt_type){
		case MEDICATION:
		case SPEMEDICATION:
		case RLMEDICATION:
			m_byt_useType=1;
			m_byt_usetarget=0;//对弟子
			break;
		case EVERYMED:
			m_byt_useType=1;
			m_byt_usetarget=1;
			break;
		case HURT:
			m_byt_useType=0;
			m_byt_usetarget=0;
			break;
		default:
			m_byt_useType=2;//装载、适用的道具不能直接使用  
			m_byt_usetarget=3;
			break;
		}
		m_byt_itemImgIndex=s_byt_equipment[itemID*s_s_byteForOne+3];
		m_byt_element=s_byt_equipment[itemID*s_s_byteForOne+4];
		m_byt_elementLvl=s_byt_equipment[itemID*s_s_byteForOne+5];
		m_byt_level=s_byt_equipment[itemID*s_s_byteForOne+6];
		// hp and mp are four-byte ints at offsets 7 and 11, which is why the stat shorts begin at
		// offset 15.
		m_i_hp=Tool.readInt(s_byt_equipment,itemID*s_s_byteForOne+7);	
		m_i_mp=Tool.readInt(s_byt_equipment,itemID*s_s_byteForOne+11);	
		m_s_phyAttack=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+15);
		m_s_phyDefend=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+17);
		m_s_magAttack=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+19);
		m_s_magDefend=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+21);
		m_s_agility=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+23);
		m_s_luck=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+25);
		m_byt_state=s_byt_equipment[itemID*s_s_byteForOne+27];
		m_byt_round=s_byt_equipment[itemID*s_s_byteForOne+28];
		m_s_stateBase=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+29);
		m_byt_stateRate=s_byt_equipment[itemID*s_s_byteForOne+31];
		m_s_singleID=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+32);
		m_s_buyCost=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+34);
		m_s_sellCost=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+36);
		m_s_inlayCost=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+38);
		// Only a byte of exactly 1 marks the item sellable; any other value reads as not sellable.
		m_b_isCanSell=((s_byt_equipment[itemID*s_s_byteForOne+40]==1)?true:false);
		m_s_inlayXID=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+41);
		m_s_inlayYID=Tool.readShort(s_byt_equipment,itemID*s_s_byteForOne+43);
		// Reset to 1 on every init whatever the record holds, so reusing an Item discards an
		// earlier count.
		m_byt_itemNum=1;
	}
  
}
