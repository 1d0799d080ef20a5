/*
 * Animates one sprite actor through SpriteX.sprite. draw restarts at frame 0 whenever the action
 * changes, stores the next frame that drawSpriteX returns, and counts actionLoop down each time
 * that frame wraps to 0.
 */
package com.valroza.rpg.sanguocollege;

public class Cartoon
{

	public Cartoon()
	{
	}

	public void draw(boolean isOnScreen)
	{
		if (m_b_isExist)
		{
			if (lastActionIndex != actionIndex)
			{
				lastActionIndex = actionIndex;
				frameIndex = 0;
			}
			// When false, the position is shifted by LeadingActor's screen offset plus 8; when
			// true, posX and posY are drawn as given.
			if (!isOnScreen)
			{
				// actionTurn 1 is the only value that passes true as the last drawSpriteX
				// argument.
				if (actionTurn == 1)
					frameIndex = ((SpriteX.sprite)).drawSpriteX((m_s_posX - (int) LeadingActor.screenX) + 8, (m_s_posY - (int) LeadingActor.screenY) + 8, m_s_spxIdx, actionIndex, frameIndex, true);
				else
					frameIndex = ((SpriteX.sprite)).drawSpriteX((m_s_posX - (int) LeadingActor.screenX) + 8, (m_s_posY - (int) LeadingActor.screenY) + 8, m_s_spxIdx, actionIndex, frameIndex, false);
			} else
			if (actionTurn == 1)
				frameIndex = ((SpriteX.sprite)).drawSpriteX(m_s_posX, m_s_posY, m_s_spxIdx, actionIndex, frameIndex, true);
			else
				frameIndex = ((SpriteX.sprite)).drawSpriteX(m_s_posX, m_s_posY, m_s_spxIdx, actionIndex, frameIndex, false);
			// A frame of 0 is taken as one finished loop; a negative actionLoop never counts down.
			if (actionLoop > 0 && frameIndex == 0)
				actionLoop--;
		}
	}

	public boolean m_b_isExist;
	public byte actionTurn;
	/**
	 * Starting at -1 forces a frame reset on the first draw.
	 */
	public short lastActionIndex = -1;
	public byte actionIndex;
	public short actionLoop = -1;
	public short m_s_eventIdx;
	public short m_s_posX;
	public short m_s_posY;
	public short m_s_spxIdx;
	public int frameIndex;
}
