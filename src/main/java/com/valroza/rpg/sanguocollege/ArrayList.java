/*
 * Keeps one row of five shorts per NPC in a table filled with -1 that grows by one row whenever it
 * is full. Lookups scan column 0 and stop at the first unused row. setMissionID and setEvent
 * update a row, or append one if none matches, and then set that NPC's bit in GameScene.s_validAL.
 * add with isLoadMap moves curIdx to the matching row so the getters read it.
 */
package com.valroza.rpg.sanguocollege;

public class ArrayList
{

	public ArrayList()
	{
		createRes(0);
	}

	public void add(short npcID, short npcPlayer, short missionID,
			byte bubbleBrowID, short eventID, byte binIdx, boolean isLoadMap)
	{
		// Row layout: 0 player key, 1 mission, 2 bubble, 3 event, 4 bin index; npcID itself is not
		// stored.
		short r[] = new short[5];
		r[0] = npcPlayer;
		r[1] = missionID;
		r[2] = bubbleBrowID;
		r[3] = eventID;
		r[4] = binIdx;

		add(r, isLoadMap);
	}

	public void add(short r[], boolean isLoadMap)
	{
		if (isLoadMap)
		{
			int result = getIndex(r[0]);
			if (result >= 0)
			{
				// An event of -2 marks a row that setMissionID created without an event, so only
				// such a row takes the loaded event.
				if (res[result][3] == -2)
				{
					res[result][3] = r[3];
					res[result][4] = r[4];
				}
				curIdx = result;
				return;
			}
			// When no row matches, curIdx points at the slot the appended row is about to fill.
			curIdx = index;
		}
		if (isFull())
			growArrayList();
		System.arraycopy(r, 0, res[index++], 0, 5);
	}

	public void setMissionID(short npcID, short npcPlayer, short missionID,
			byte bubbleBrowID)
	{
		int i = getIndex(npcPlayer);
		if (i >= 0)
		{
			res[i][1] = missionID;
			res[i][2] = bubbleBrowID;
		}
		else
			add(npcID, npcPlayer, missionID, bubbleBrowID, (short) -2, (byte) -1, false);
		// One bit per NPC in 31-bit words: npcID 40 gives word 1, offset 9, bit 0x40000000 >>> 9 =
		// 0x200000.
		int tidx = npcID / 31;
		int off = npcID % 31;
		GameScene.s_validAL[tidx] |= 0x40000000 >>> off;
	}

	public void setEvent(short npcID, short npcPlayer, short eventID,
			byte binIdx)
	{
		int i = getIndex(npcPlayer);
		if (i >= 0)
		{
			res[i][3] = eventID;
			res[i][4] = binIdx;
		}
		else
			add(npcID, npcPlayer, (short) -1, (byte) -1, eventID, binIdx, false);
		int tidx = npcID / 31;
		int off = npcID % 31;
		GameScene.s_validAL[tidx] |= 0x40000000 >>> off;
	}

	public int getIndex(short npcPlayer)
	{
		int i = 0;
		for (i = 0; i < res.length; ++i)
		{
			if (res[i][0] == npcPlayer)
				return i;
			// Rows are filled in order, so the first row still at -1 ends the search.
			if (res[i][0] == -1)
				return -1;
		}
		return -1;
	}

	private boolean isFull()
	{
		return res.length == index;
	}

	private void growArrayList()
	{
		// The existing rows are copied over, and the one new last row stays all -1.
		short tmpRes[][] = new short[res.length][5];
		System.arraycopy(res, 0, tmpRes, 0, res.length);
		createRes(res.length + 1);
		System.arraycopy(tmpRes, 0, res, 0, tmpRes.length);
	}

	private void createRes(int l)
	{
		res = new short[l][5];
		for (int i = 0; i < l; ++i)
			for (int j = 0; j < 5; ++j)
				res[i][j] = -1;
	}

	public short getMissionID()
	{
		// With no rows this returns -1; otherwise it reads the row curIdx was last set to.
		return res.length == 0 ? -1 : res[curIdx][1];
	}

	public byte getBubbleBrowID()
	{
		return res.length == 0 ? -1 : (byte) res[curIdx][2];
	}

	public short getEventID()
	{
		return res.length == 0 ? -1 : res[curIdx][3];
	}

	public byte getEventBinID()
	{
		return res.length == 0 ? -1 : (byte) res[curIdx][4];
	}

	short res[][];
	int index;
	int curIdx;
}
