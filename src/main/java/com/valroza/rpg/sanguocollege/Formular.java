/*
 * Holds the battle arithmetic: hit and dodge rolls from luck and agility, stats scaled by element,
 * damage and cure amounts, money and experience rewards, and the experience needed per level. All
 * methods are static and read GameCharacter and Monster fields. Damage rounds down and is never
 * below 10.
 */
package com.valroza.rpg.sanguocollege;

public class Formular
{

	public Formular()
	{
	}

	/**
	 * Rows pick a stat (0 physical attack, 1 physical defence, 2 magic attack, 3 critical, 4 magic
	 * defence) and columns pick an element; a 1 adds elementLvl tenths to that stat. Column 0 is
	 * all zero, so element 0 gets no bonus.
	 */
	static final byte E_ATT[][] = {
		{ 0, 1, 0, 0, 0, 0 }, { 0, 0, 1, 0, 0, 0 }, { 0, 0, 0, 1, 0, 0 }, { 0, 0, 0, 0, 1, 0 }, {
			0, 0, 0, 0, 0, 1
		}
	};
	/**
	 * Indexed as [defender element][attacker element]; 10 is neutral, while 15 and 6 scale damage
	 * to 1.5 and 0.6 times.
	 */
	static final byte E_WORSE[][] = {
		{ 10, 10, 10, 10, 10, 10 }, { 10, 10, 6, 10, 15, 10 }, { 10, 15, 10, 10, 10, 6 }, { 10, 10, 10, 10, 6, 15 }, {
			10, 6, 10, 15, 10, 10
		}, { 10, 10, 15, 6, 10, 10 }
	};

	public static boolean willPower(GameCharacter actor)
	{
		// Luck 30 succeeds on rolls up to 30, out of 1 to 100.
		return Tool.getIRandom(1, 100) <= actor.luck;
	}

	public static boolean willDodge(GameCharacter defence)
	{
		// True only for rolls above 100 minus agility, so higher agility dodges more often.
		return Tool.getIRandom(1, 100) > 100 - defence.agility;
	}

	public static int totalAttack(GameCharacter attack)
	{
		// phyAttack 50, a matching element at level 2 and upAtt 20 give 50 * 12 * 120 / 1000 = 72.
		return attack.phyAttack * (10 + attack.m_byt_elementLvl * E_ATT[0][attack.m_byt_element]) * (100 + attack.m_s_upAtt) / 1000;
	}

	public static int totalMagicAtt(GameCharacter attack)
	{
		return attack.magAttack * (10 + attack.m_byt_elementLvl * E_ATT[2][attack.m_byt_element]) * (100 + attack.m_s_upAtt) / 1000;
	}

	public static int totalDefence(GameCharacter defence)
	{
		return defence.phyDefend * (10 + defence.m_byt_elementLvl * E_ATT[1][defence.m_byt_element]) * (100 + defence.m_s_upDef) / 1000;
	}

	public static int totalMagicDef(GameCharacter defence)
	{
		return defence.magDefend * (10 + defence.m_byt_elementLvl * E_ATT[4][defence.m_byt_element]) * (100 + defence.m_s_upDef) / 1000;
	}

	public static int phyHurt(GameCharacter attack, GameCharacter defence, boolean crit)
	{
		int totalAttack = totalAttack(attack);
		// A hit that is not critical multiplies by 20, and a critical one by 30 plus any element
		// bonus, which is 1.5 times with no bonus.
		int i = totalAttack * E_WORSE[defence.m_byt_element][attack.m_byt_element] * (crit ? (10 + attack.m_byt_elementLvl * E_ATT[3][attack.m_byt_element]) * 3 : 20);
		// A defender with m_b_isRecovery set takes half. With attack 72, neutral element, no crit
		// and a roll of 100, the result is 72 * 10 * 20 * 2 * 100 / 40000 = 72, minus defence, and
		// never below 10.
		int hurt = i * (defence.m_b_isRecovery ? 1 : 2) * (Tool.getIRandom(0, 20) + 90) / 40000 - totalDefence(defence);
		return Math.max(10, hurt);
	}

	public static int magicHurt(GameCharacter attack, GameCharacter defence, int baseVal, boolean crit)
	{
		int totalMagicAtt = totalMagicAtt(attack);
		int i = totalMagicAtt * E_WORSE[defence.m_byt_element][attack.m_byt_element] * (crit ? (10 + attack.m_byt_elementLvl * E_ATT[3][attack.m_byt_element]) * 3 : 20);
		// Defence is multiplied by 40000 to match the attack scale before the subtraction.
		// Dividing by 4000000 then makes baseVal a percentage, so 100 gives the plain physical
		// formula's result.
		long temp = i * (defence.m_b_isRecovery ? 1 : 2) * (Tool.getIRandom(0, 20) + 90) - totalMagicDef(defence) * 40000;
		int hurt = (int) ((baseVal * temp) / 4000000);
		return Math.max(10, hurt);
	}

	public static int magicPhyHurt(GameCharacter attack, GameCharacter defence, int baseVal, boolean crit)
	{
		int totalAttack = totalAttack(attack);
		int i = totalAttack * E_WORSE[defence.m_byt_element][attack.m_byt_element] * (crit ? (10 + attack.m_byt_elementLvl * E_ATT[3][attack.m_byt_element]) * 3 : 20);
		// Same percentage scaling as magicHurt, but with physical attack and defence.
		long temp = i * (defence.m_b_isRecovery ? 1 : 2) * (Tool.getIRandom(0, 20) + 90) - totalDefence(defence) * 40000;
		int hurt = (int) ((baseVal * temp) / 4000000);
		return Math.max(10, hurt);
	}

	public static int magicCure(GameCharacter defence, int baseVal)
	{
		// baseVal is a percentage of maxHp: 20 on a maxHp of 300 heals 60, and the result is at
		// least 1.
		return Math.max(1, defence.maxHp * baseVal / 100);
	}

	public static short fightMoney(GameCharacter hero[], Monster enemy[])
	{
		short sum = 0;
		int i = 0;
		for (i = 0; i < enemy.length; i++)
			sum = (short) (enemy[i].m_s_dropMoney + sum);

		int maxLvl_h = 0;
		int maxLvl_m = 0;
		for (i = 0; i < hero.length; i++)
			maxLvl_h = Math.max(maxLvl_h, hero[i].m_byt_level);

		for (i = 0; i < enemy.length; i++)
			maxLvl_m = Math.max(maxLvl_m, enemy[i].m_byt_level);

		if (maxLvl_h > maxLvl_m)
		{
			// Each level the strongest hero stands above the strongest enemy takes 5% off, so 3
			// levels leaves 85%.
			int p = 100 - (maxLvl_h - maxLvl_m) * 5;
			sum = (short) (p * sum / 100);
		}
		// The reward is at least 1.
		sum = (short) Math.max(sum, 1);
		return sum;
	}

	public static int fightExp(Monster enemy[], int leftNum)
	{
		int sum = 0;
		for (int i = 0; i < enemy.length; i++)
			sum += enemy[i].m_i_dropExperience;

		sum = Math.max(sum, 0);
		// The total is split over leftNum. A positive total smaller than leftNum gives 1 each, and
		// a total of 0 gives 0.
		if (sum == 0 || sum >= leftNum)
			sum /= leftNum;
		else
			sum = 1;
		return sum;
	}

	public static int nextExp(int level)
	{
		// Level 5 needs 24 and level 6 needs 85. Levels below 1 or above 99 return 0, which
		// upLevel treats as a cap.
		if (level >= 1 && level <= 5)
			return 4 + level * 4;
		if (level >= 6 && level <= 19)
			return 80 + (level - 5) * 5;
		if (level >= 20 && level <= 24)
			return 250 + (level - 20) * 25;
		if (level >= 25 && level <= 29)
			return 350 + (level - 24) * 50;
		if (level >= 30 && level <= 39)
			return 1000 + (level - 29) * 200;
		if (level >= 40 && level <= 49)
			return 3000 + (level - 39) * 300;
		if (level >= 50 && level <= 59)
			return 9000 + (level - 49) * 1000;
		if (level >= 60 && level <= 69)
			return 36000 + (level - 59) * 2000;
		if (level >= 70 && level <= 79)
			return 100000 + (level - 69) * 2000;
		if (level >= 80 && level <= 89)
			return 200000 + (level - 79) * 10000;
		if (level >= 90 && level <= 99)
			return 600000 + (level - 89) * 40000;
		else
			return 0;
	}

	/**
	 * Spends curExp level by level and returns the levels gained, without changing m_byt_level.
	 * Level 1 with 25 exp pays 10, then 12, stops at 16 and returns 2. It stops too at a level
	 * that nextExp prices at 0, past 99.
	 */
	public static int upLevel(GameCharacter attack)
	{
		int level;
		int reqExp;
		for (level = attack.m_byt_level; ; level++)
		{
			// Level 1 costs a fixed 10 instead of nextExp(1), which is 8.
			if (level == 1)
			{
				reqExp = 10;
				attack.m_i_nextExp = reqExp;
			} else
			{
				reqExp = nextExp(level);
				attack.m_i_nextExp = reqExp;
			}
			// m_i_nextExp is left holding the cost of the level where the loop stopped.
			if (reqExp == 0 || attack.m_i_curExp < reqExp)
				break;
			attack.m_i_curExp -= reqExp;
		}

		return level - attack.m_byt_level;
	}

	public static int poisonHurt(int baseValue, GameCharacter man)
	{
		// Poison takes 1% of current hp plus the base: hp 450 and base 5 lose 9.
		return man.hp / 100 + baseValue;
	}
}
