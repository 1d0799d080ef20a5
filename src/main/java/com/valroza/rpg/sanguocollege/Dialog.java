/*
 * Holds one conversation's text, option table, cursors and speaker; releaseDialog drops the option
 * and content tables, rewinds both cursors and keeps the head index.
 */
package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class Dialog
{

	public Dialog()
	{
		m_s_dialogHeadIdx = -1;
	}

	public void releaseDialog()
	{
		option = null;
		content = null;
		m_s_sectIdx = 0;
		m_s_sentIdx = 0;
	}

	GameCharacter m_dlgBubbleRole;
	String m_str_dialogContent[][];
	Vector content[][];
	short option[][];
	short m_s_sectIdx;
	short m_s_sentIdx;
	short m_s_dialogHeadIdx;
}
