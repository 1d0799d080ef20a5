package com.valroza.rpg.sanguocollege;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public class GameScene extends GameFrameBase {

	public static ArrayList[] s_arrayList = new ArrayList[GC.ZX[7]];
	public static Scene s_currentScene;// 当前所在场景
	public GameMission[] missionArray;
	public byte m_byt_mIOL; // 任务开启列表的当前行
	public Vector openedMissionList = new Vector();
	public GameEvent[] eventArray;
	public Vector mapItemVector = new Vector();
	public int m_i_mapItemVecIdx = -1;
	boolean m_b_isRepoint;
	public short[] branchMison;// 支线任务数组

	public static byte s_byt_eventUnionSize;// 连续触发事件个数
	public static GameNPC s_currentNPC;// 当前触发事件的NPC

	public static boolean s_b_isEventUnion;// 是否一连串的事件触发
	public static boolean s_b_isSkiping;// 是否跳过事件
	public static boolean s_b_isCanSkip;// 是否可以跳

	public byte m_byt_missionState = -1;

	public static short s_s_curMissionID;
	public byte[] m_byt_event;

	/**
	 * 检查任务是否触发
	 * 
	 * @param missionID
	 *            任务编号，小于0时检查所有已开启的任务
	 */
	public boolean checkMission(int missionID) {
		int idx;
		// A negative ID checks the opened missions in list order and stops at the first one that
		// completes.
		if (missionID < 0) {
			for (int i = 0; i < openedMissionList.size(); i++) {
				idx = ((Integer) openedMissionList.elementAt(i)).intValue();
				if (checkCloser(idx, false)) {
					selfRole[s_s_controlID].changeRoleState((byte) 0, true);// 事件开始
					return true;
				}
			}
		} else {
			if (checkCloser(missionID, true)) {
				selfRole[s_s_controlID].changeRoleState((byte) 0, true);// 事件开始
				return true;
			}
		}
		return false;
	}

	private void changeMissionState(byte state) {
		this.m_byt_missionState = state;

	}

	private boolean checkCloser(int index, boolean isFindNPC) {

		boolean isOver = true;
		int closedNum = 0;

		for (int j = 0; j < missionArray[index].m_s_closer.length; j++) {
			switch (missionArray[index].m_s_closer[j][0]) {
			case 0:
				// 与NPC对话
				if (isFindNPC) {
					if (missionArray[index].m_s_closer[j][1] == s_currentScene.m_s_npcFloorID) {
						if (s_currentNPC != null) {
							if (missionArray[index].m_s_closer[j][2] == s_currentNPC.m_s_ID) {
								closedNum++;
							}
						}
					}
				}
				break;
			case 1:
				// 拾取地图上的数据
				if (m_i_mapItemVecIdx >= 0) {
					closedNum++;
				}
				break;
			case 2:
				// 角色属性判断
				if (Tool.judgeAtt(
						selfRole[missionArray[index].m_s_closer[j][1]],
						missionArray[index].m_s_closer[j][2],
						missionArray[index].m_s_closer[j][3])) {
					closedNum++;
				}
				break;
			case 3:
				// 道具判断
				if (Tool.judgeItem(
						missionArray[index].m_s_closer[j][1],
						missionArray[index].m_s_closer[j][2],
						missionArray[index].m_s_closer[j][3])) {
					closedNum++;
				}
				break;
			default:
				break;
			}
		}

		// Every closer condition must hold. A mission with no closers completes as soon as it is
		// checked.
		if (closedNum >= missionArray[index].m_s_closer.length) {
			s_s_curMissionID = (short) index;
			changeMissionState((byte) 0);
			changeState(this.fState, (byte) 1);
		} else {
			if(m_i_mapItemVecIdx >= 0){
				// A pickup counts only for the check made right after it. It is dropped when no
				// mission completes.
				m_i_mapItemVecIdx = -1;
			}
			isOver = false;
			if (isFindNPC) {
				// When no mission completes while talking to an NPC, the NPC's own event runs
				// instead, and its result is returned.
				if (selfRole[s_s_controlID].meetRoleType >= 1) {
					if (s_currentNPC != null) {
						isOver = meetNPC(s_arrayList[s_currentNPC.m_s_ID]
								.getEventID(),
								s_arrayList[s_currentNPC.m_s_ID].getEventBinID());
					}
				}
			}
		} // end if
		return isOver;
	}

	private boolean disposeOpen(int index) {
		boolean isRepoint = false;
		int line;

		switch (missionArray[index].m_byt_openListType) {
		case 0:
			// 全部开启
			for (int j = 0; j < missionArray[index].m_s_openList.length; j++) {
				// After this loop, m_byt_mIOL is the last row, so only the last row's follow-up
				// event runs.
				m_byt_mIOL = (byte) j;
				if (openMission(index,
						missionArray[index].m_s_openList[j][0])) {
					isRepoint = true;
				}
			}
			break;
		case 1:
			// 界面选择后的
			line = mId_y;
			// Keeps the row picked in the menu so state 3 can run that row's follow-up event.
			m_byt_mIOL = (byte) mId_y;
			if (openMission(index,
					missionArray[index].m_s_openList[line][0])) {
				isRepoint = true;
			}
			mId_y = 0;
			break;
		case 2:
			// 开启所有满足条件的
			for (int j = 0; j < missionArray[index].m_s_openJudge.length; j++) {
				switch (missionArray[index].m_s_openJudge[j][0]) {
				case 0:
				case 1:
					if (Tool.judgeItem(
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2],
							missionArray[index].m_s_openJudge[j][0])) {
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				default:
					if (Tool.judgeAtt(
							selfRole[missionArray[index].m_s_openJudge[j][0] - 2],
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2])) {
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				}
			}
			break;
		case 3:
			// 从后往前只开启第一个满足条件的
			for (int j = missionArray[index].m_s_openJudge.length - 1; j >= 0; j--) {
				boolean isOk = false;
				switch (missionArray[index].m_s_openJudge[j][0]) {
				case 0:
				case 1:
					if (Tool.judgeItem(
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2],
							missionArray[index].m_s_openJudge[j][0])) {
						isOk = true;
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				default:
					if (Tool.judgeAtt(
							selfRole[missionArray[index].m_s_openJudge[j][0] - 2],
							missionArray[index].m_s_openJudge[j][1],
							missionArray[index].m_s_openJudge[j][2])) {
						isOk = true;
						m_byt_mIOL = (byte) j;
						if (openMission(
								index,
								missionArray[index].m_s_openList[j][0])) {
							isRepoint = true;
						}
					}
					break;
				}

				if (isOk) {
					break;
				}
			}
			break;
		default:
			break;
		}
		return isRepoint;
	}

	private void disposeClose(int index) {
		if (!m_b_isRepoint) {
			missionArray[index].m_byt_flag = 0;
			int key;

			if (missionArray[index].m_s_bubbleNPCID >= 0) {
				// s_arrayList is indexed by NPC ID. Passing -1 clears the mission bubble on this
				// NPC.
				s_arrayList[missionArray[index].m_s_bubbleNPCID].setMissionID(
						missionArray[index].m_s_bubbleNPCID,
						missionArray[index].m_s_bubbleNPCFloorID,
						(short) -1, (byte) -1);
				if (s_currentScene.m_s_npcFloorID == missionArray[index].m_s_bubbleNPCFloorID) {
					for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
						if (s_currentScene.m_map.npc[i].m_s_ID == missionArray[index].m_s_bubbleNPCID) {
							s_currentScene.m_map.npc[i].m_byt_bubbleBrowID = -1;
							s_currentScene.m_map.npc[i].bbFrameIndex = 0;
							break;
						}
					}
				}

			}
			
			
			// 删除任务
			for (int i = 0; i < openedMissionList.size(); i++) {
				key = ((Integer) openedMissionList.elementAt(i)).intValue();
				if (key == index) {

					openedMissionList.removeElementAt(i);

					if (m_i_mapItemVecIdx >= 0) {
						// The picked-up map item is consumed only when the mission that used it
						// closes.
						mapItemVector.removeElementAt(m_i_mapItemVecIdx);
						m_i_mapItemVecIdx = -1;
					}
					break;
				}
			}
			
			// Scans from the newest opened mission. Only the latest one still bubbling at the same
			// NPC and floor gets its bubble back.
			for (int i = openedMissionList.size() - 1; i >= 0; i--) {
				int id = ((Integer) openedMissionList.elementAt(i)).intValue();
				if (missionArray[id].m_s_bubbleNPCID >= 0) {
					if (missionArray[id].m_s_bubbleNPCFloorID == missionArray[index].m_s_bubbleNPCFloorID
							&& missionArray[id].m_s_bubbleNPCID == missionArray[index].m_s_bubbleNPCID) {
						s_arrayList[missionArray[id].m_s_bubbleNPCID].setMissionID(
								missionArray[id].m_s_bubbleNPCID,
								missionArray[id].m_s_bubbleNPCFloorID,
								(short) id,
								(byte) (missionArray[id].m_byt_bubbleBrowID - 1));
						if (s_currentScene.m_s_npcFloorID == missionArray[id].m_s_bubbleNPCFloorID) {
							for (int j = 0; j < s_currentScene.m_map.npc.length; j++) {
								if (s_currentScene.m_map.npc[j].m_s_ID == missionArray[id].m_s_bubbleNPCID) {
									// The NPC keeps the mission's bubble value minus one, matching
									// openMission.
									s_currentScene.m_map.npc[j].m_byt_bubbleBrowID = (byte) (missionArray[id].m_byt_bubbleBrowID - 1);
									s_currentScene.m_map.npc[j].bbFrameIndex = 0;
									break;
								}
							}
						}

						break;
					}
				}
			}
			
			// 关联NPC事件
			for (int i = 0; i < missionArray[index].m_s_affectNpc.length; i++) {
				if (missionArray[index].m_s_affectNpc[i][1] != -1) {
					s_arrayList[missionArray[index].m_s_affectNpc[i][1]].setEvent(
							missionArray[index].m_s_affectNpc[i][1],
							missionArray[index].m_s_affectNpc[i][0],
							missionArray[index].m_s_affectNpc[i][2],
							(byte) missionArray[index].m_s_affectNpc[i][3]);
				}
			}
		}
		else
		{
			// A reopened mission stays in the list, but the picked-up item stops counting for it.
			m_i_mapItemVecIdx  = -1;
		}
	}

	public void disposeMission(int index) {

		// 开始任务取事件
		switch (m_byt_missionState) {
		case 0:
			eventPrepare(missionArray[index].m_s_eventID,
					missionArray[index].m_byt_eventBinID);// 前置事件
			if (missionArray[index].m_byt_openListType != 1) {
				changeMissionState((byte) 2);
			} else {
				changeMissionState((byte) 1);
				// For a menu-driven open list, the choice menu is shown first, and state 1 then
				// reads the chosen row from mId_y.
				if (fState == 1) {
					initMS();
					
					changeState(this.fState, (byte) 2);
				}
			}

			break;
		case 1:
		case 2:
			// openMission returns true only when a mission lists itself in its open list. In that
			// case disposeClose keeps it open instead of removing it.
			m_b_isRepoint = disposeOpen(index);
			changeMissionState((byte) 3);
			break;
		case 3:
			if (missionArray[index].m_s_openList.length > 0) {
				eventPrepare(
						missionArray[index].m_s_openList[m_byt_mIOL][1],
						(byte) missionArray[index].m_s_openList[m_byt_mIOL][2]);// 后置事件
				m_byt_mIOL = 0;
			}
			changeMissionState((byte) 4);
			break;
		case 4:
			// 删除任务
			disposeClose(index);
			m_b_isRepoint = false;

			s_s_curMissionID = -1;
			m_byt_missionState = -1;
			changeState(this.fState, (byte) 0);
			break;
		default:
			break;
		}
	}

	private boolean openMission(int index, int misID) {
		boolean isOpen = false;
		if (misID >= 0) {
			if (misID == index) {
				isOpen = true;
			}else if (missionArray[misID].m_byt_flag == 0) {
				// Counts finished prerequisites. The mission opens once the count reaches
				// m_byt_preNum, and the count is reset to 0 so it can build up again. Only
				// missions with flag 0 take part.
				missionArray[misID].m_byt_preOverNum += 1;
				if (missionArray[misID].m_byt_preOverNum >= missionArray[misID].m_byt_preNum) {
					missionArray[misID].m_byt_preOverNum = 0;
					addMission(misID);
					// 追加NPC 冒泡
					if (missionArray[misID].m_s_bubbleNPCID >= 0) {
						s_arrayList[missionArray[misID].m_s_bubbleNPCID].setMissionID(
								missionArray[misID].m_s_bubbleNPCID,
								missionArray[misID].m_s_bubbleNPCFloorID,
								(short) misID,
								(byte) (missionArray[misID].m_byt_bubbleBrowID - 1));
						if (s_currentScene.m_s_npcFloorID == missionArray[misID].m_s_bubbleNPCFloorID) {
							for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
								if (s_currentScene.m_map.npc[i].m_s_ID == missionArray[misID].m_s_bubbleNPCID) {
									s_currentScene.m_map.npc[i].m_byt_bubbleBrowID = (byte) (missionArray[misID].m_byt_bubbleBrowID - 1);
									s_currentScene.m_map.npc[i].bbFrameIndex = 0;
									break;
								}
							}
						}
					}
				}
			}
		}

		return isOpen;
	}

	private void getMissionDisplay() {
		int line, num = 0, key;
		for (int i = 0; i < openedMissionList.size(); i++) {
			key = ((Integer) openedMissionList.elementAt(i)).intValue();
			if (missionArray[key].m_byt_type == 1
					&& missionArray[key].m_byt_display == 1) {
				num++;
			}
		}
		// Collects opened missions of type 1 that are marked for display, then sorts them by ID.
		// For example, [7, 3, 5] becomes [3, 5, 7].
		branchMison = new short[num];
		line = 0;
		for (int i = 0; i < openedMissionList.size(); i++) {
			key = ((Integer) openedMissionList.elementAt(i)).intValue();
			if (missionArray[key].m_byt_type == 1
					&& missionArray[key].m_byt_display == 1
					&& branchMison.length > 0) {
				branchMison[line] = (short) key;
				line++;
			}

		}

		// 按任务编号升序插入排序
		short wz;
		for (int i = 1; i < branchMison.length; i++) {
			wz = branchMison[i];
			for (int j = i - 1; j >= 0; j--) {
				if (wz >= branchMison[j]) {
					branchMison[j + 1] = wz;
					break;
				}
				branchMison[j + 1] = branchMison[j];
				// When wz is smaller than every earlier entry, the inner loop ends without the
				// break, so wz is placed at the front here.
				if (j == 0) {
					branchMison[0] = wz;
				}
			}
		}
	}

	public boolean eventPrepare(short id, byte binID) {
		boolean isOK = true;
		// -1 for either the ID or the bin means no event. Nothing is loaded and the state stays as
		// it is.
		if (id == -1 || binID == -1) {
			isOK = false;
		} else {
			loadEvent(id, binID);
			s_byt_eventUnionSize = 1;
			s_b_isEventUnion = false;
			s_b_isCanSkip = false;
			changeState(this.fState, (byte) 3);
		}
		return isOK;
	}

	/**
	 * 从文件中加载事件
	 */
	private void loadEvent(short eventID,byte eventBinID) {

		this.searchEvent(eventID, eventBinID);// 获取事件字节码
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(m_byt_event));

		GameEvent event = null;
		Vector eventVector = new Vector();

		try {
			int offset = 0;
			while (offset < m_byt_event.length) {
				event = new GameEvent();
				event.m_s_eventType = in.readShort();
				event.m_s_synTime = in.readShort();
				event.isCanSkip = in.readBoolean();
				int paramLen = GC.EVEPARAMNUM[event.m_s_eventType];
				// Types with no parameters keep param null, so their handlers must not index it.
				if (paramLen > 0)
					event.param = new int[paramLen];

				// 按事件类型读取参数
				switch (event.m_s_eventType) {
				case 0:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					event.param[3] = in.readByte();
					event.param[4] = in.readByte();
					event.param[5] = in.readShort();
					event.param[6] = in.readByte();
					event.param[7] = in.readByte();
					event.param[8] = in.readByte();
					break;
				case 1:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					event.param[5] = in.readByte();
					break;
				case 2:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					event.param[5] = in.readShort();
					event.param[6] = in.readByte();
					event.param[7] = in.readByte();
					event.param[8] = in.readByte();
					break;
				case 3:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					break;
				case 4:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					break;
				case 5:
					event.param[0] = in.readShort();
					break;
				case 6:
					event.param[0] = in.readShort();
					break;
				case 7:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					break;
				case 8:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					break;
				case 9:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					event.param[2] = in.readByte();
					event.param[3] = in.readShort();
					event.param[4] = in.readShort();
					break;
				case 10:
					event.param[0] = in.readShort();
					event.param[1] = in.readByte();
					break;
				case 11:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readShort();
					break;
				case 12:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readShort();
					event.param[5] = in.readShort();
					event.param[6] = in.readByte();
					break;
				case 13:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					break;
				case 14:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readByte();
					event.param[3] = in.readShort();
					event.param[4] = in.readShort();
					break;
				case 15:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readByte();
					event.param[4] = in.readShort();
					event.param[5] = in.readByte();
					break;
				case 16:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 17:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readInt();
					event.param[3] = in.readShort();
					break;
				case 18:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readShort();
					break;
				case 19:
					event.param[0] = in.readShort();
					event.param[1] = in.readInt();
					break;
				case 21:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					event.param[3] = in.readShort();
					break;
				case 22:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readInt();
					break;
				case 23:
					event.param[0] = in.readByte();
					break;
				case 24:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readByte();
					event.param[4] = in.readShort();
					event.param[5] = in.readByte();
					break;
				case 25:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					break;
				case 26:
					event.param[0] = in.readShort();
					event.param[1] = in.readShort();
					event.param[2] = in.readByte();
					break;
				case 27:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					event.param[2] = in.readByte();
					break;
				case 28:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 29:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 30:
					event.param[0] = in.readByte();
					event.param[1] = in.readByte();
					break;
				case 31:
					event.param[0] = in.readByte();
					event.param[1] = in.readShort();
					event.param[2] = in.readShort();
					event.param[3] = in.readShort();
					event.param[4] = in.readByte();
					break;
				default:
					break;
				}
				
				// The loop advances by the type's table length, not by the bytes actually read.
				// Each EVENTTYPELEN entry must equal the 5-byte header (short type, short time,
				// boolean) plus the parameter bytes read below, or later records are read out of
				// line.
				offset += GC.EVENTTYPELEN[event.m_s_eventType];
				eventVector.addElement(event);
			}
			in.close();

			this.eventArray = new GameEvent[eventVector.size()];
			for (int i = 0; i < eventArray.length; i++) {
				eventArray[i] = (GameEvent) eventVector.elementAt(i);
			}
			eventVector.removeAllElements();
			
		} catch (Exception e) {
		}
		finally
		{
			// Cleared even on failure, so a later search that finds no entry cannot reuse the
			// previous event's bytes.
			m_byt_event = null;
		}
		
	}
	
	private void searchEvent(short eventID,byte eventBinID)
	{		
		// Each bin file starts with a short entry count, followed by the index entries and then
		// the event data.
		DataInputStream dis = new DataInputStream(getClass()
				.getResourceAsStream("/bin/event"+eventBinID+".bin"));
		
		try {
			int eventAmount = dis.readShort();

			for (int j = 0; j < eventAmount; j++) {
				int missionID = dis.readShort();
				if (eventID == missionID) {

					int len = dis.readInt();
					m_byt_event = new byte[len];
					// The stored offset is skipped from the current position, so the data block
					// for a found entry starts that many bytes after the entry's own offset field,
					// not at the start of the file.
					dis.skip(dis.readInt());
					break;
				}
				// Every index entry is a short ID followed by two ints (length and offset), so a
				// non-matching entry is passed over by skipping those 8 bytes.
				dis.skip(8);
			}
			dis.readFully(m_byt_event);
			dis.close();
		} catch (Exception e) {
		}
	}
	

	private void skipEvent(boolean isSkip) {
		s_b_isSkiping = isSkip;
	}
}
