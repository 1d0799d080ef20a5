/*
 * Loads one map from two binary resources when constructed. loadMap reads the map file in a fixed
 * order and fills the static Cover image, pic and frame tables before it builds the cover layers.
 * It then reads the barrier file for the cells to mark false and for the NPC placements. searchNpc
 * copies each NPC's fixed-size record out of a cached table, and loadMap parses that record into
 * the GameNPC, the shared GameNPC monster tables and GameScene.s_arrayList.
 */
package com.valroza.rpg.sanguocollege;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class GameMapManager {


	public Cover[][] coversArray;
	
	public short m_sMapHeight;
	public short m_sMapWidth;

	byte[] npcRecord=null;
	byte[] npcData=null;
	short oneNPCBytes;



	public GameNPC[] npc;

	
	public boolean[] m_mapBarrier;

	public byte m_byt_horNum;
	public byte m_byt_verNum;
	public byte[] m_byt_monsterID;
	
	public GameMapManager(String mapInfo,String barrierFile)
	{
		loadMap(mapInfo,barrierFile);
	}
	public  void loadMap(String mapFile,String barrierFile) {
		
		// Any read failure, including a missing resource, jumps to the outer catch and leaves the
		// map partly loaded.
		DataInputStream data1 = new DataInputStream(getClass().getResourceAsStream(mapFile));
		DataInputStream data2 = new DataInputStream(getClass().getResourceAsStream(barrierFile));
		try {
			data1.readByte();
			data1.readByte();
			
			//全图镶嵌图片
			data1.readShort();
			short len = data1.readShort();
			Cover.coverImg = new Image[len];
			Cover.coverImgNum = new short[len];
			for ( int i = 0; i < len; i++) {
				Cover.coverImgNum[i] = -1;
				Cover.coverImgNum[i] = data1.readShort();
				
				Cover.coverImg[i]=Tool.createImage("/mg/"+Cover.coverImgNum[i]+".png");
			}
			len = data1.readShort();
			Cover.pic = new short[len][];
			
			for (short i = 0; i < len; i++) {
				// Each entry's length is a signed byte, so an entry holds at most 127 shorts.
				byte len1 = data1.readByte();
			
			
				Cover.pic[i] = new short[len1];
				for ( int j = 0; j < len1; j++) {
					Cover.pic[i][j] = data1.readShort();
					
				}
			
				
			}
			len = data1.readShort();
			
			Cover.frame = new short[len][][];
			
			for (short i = 0; i < len; i++) {
				short len1 = data1.readShort();
				
				Cover.frame[i] = new short[len1][];
				for ( int j = 0; j < len1; j++) {
					short len2 = data1.readShort();
					Cover.frame[i][j] = new short[len2];
				
					for ( int k = 0; k < len2; k++) {
						Cover.frame[i][j][k] = data1.readShort();
						
					}
				}
			}
			// Rows are read first, then columns. Width uses the columns and height the rows, so 20
			// rows and 25 columns give 400 by 320 pixels.
			m_byt_horNum = data1.readByte();
			m_byt_verNum = data1.readByte();
			m_sMapWidth = (short) (m_byt_verNum * GC.MAPIT_W);
			m_sMapHeight = (short) (m_byt_horNum * GC.MAPIT_H);
			// One unsigned byte per cell is read and discarded, only to move past the tile grid.
			for (int i = 0; i < m_byt_horNum; i++)
			{

				for (int j = 0; j < m_byt_verNum; j++) {
					data1.readUnsignedByte();
					
				}
			
				
			}
			coversArray = null;
			System.gc();
			
			// Layer numbers in the file are 1-based and fill slot 0 or 1. A slot with no layer in
			// the file stays null, and any other number aborts the load.
			coversArray = new Cover[2][];
			byte layerNum= data1.readByte();

			for (int i = 0; i < layerNum; i++) {
				//镶嵌图片层
				byte layer=data1.readByte();
				len = data1.readShort();
				coversArray[layer-1] = new Cover[len];
				
				for (int j = 0; j < coversArray[layer-1].length; j++) {
					// Arguments are evaluated left to right, so the short and the two bytes are
					// read in file order.
					coversArray[layer-1][j] = new Cover(data1.readShort(), data1.readByte(), data1.readByte());
					
				}

				
			
				
			}
			
			data1.close();
			
			//生成地图碰撞点
			m_mapBarrier = new boolean[m_byt_horNum * m_byt_verNum];
			int i=0;
			for (i = 0; i < m_mapBarrier.length; i++) {
				m_mapBarrier[i] =true;
			}
			
			len = data2.readShort();
			short col;
			byte row;
			for (int k = 0; k < len; k++) {
				row=data2.readByte();
				col=data2.readByte();
			 
				m_mapBarrier[m_byt_verNum*row+col]=false;
			}
			 len = data2.readShort();
				npc = new GameNPC[len];
				
				for (int j = 0; j < npc.length; j++) {
					npc[j] = new GameNPC();
					npc[j].m_s_ID = data2.readShort();
					// horIdx is the row and verIdx the column, and both are also kept as the birth
					// position. The pixel position is column*16 across and row*16 down.
					npc[j].m_s_horIdx = npc[j].m_s_bornHorIdx =data2.readByte();
					npc[j].m_s_verIdx= npc[j].m_s_bornVerIdx =data2.readByte();
					npc[j].m_f_posX = npc[j].m_s_verIdx * 16;
					npc[j].m_f_posY = npc[j].m_s_horIdx * 16;
					
					searchNpc(npc[j].m_s_ID);
					
					DataInputStream data = new DataInputStream(new ByteArrayInputStream(npcRecord));

					try {
						
						data.readShort();
						npc[j].m_byt_direct =data.readByte();
					
						npc[j].npcType=data.readByte(); 
						
						npc[j].m_s_sSpxIndex = data.readShort();
						npc[j].actionIndex=data.readByte();
						npc[j].actionTurn=data.readByte();
						
						
						npc[j].m_byt_dlgBb=data.readByte();
					
						npc[j].m_byt_patrolWidth = data.readByte();
						npc[j].m_byt_patrolHeight = data.readByte();
						
						npc[j].m_byt_canAssault=data.readByte();

						 // A -2 slot in the shared monster tables is filled from this record. A
						 // filled slot keeps its value, but the record value is still read to keep
						 // the stream aligned, so the first NPC loaded with a given ID sets these.
						 for (int i2 = 0; i2 < GameNPC.NPC_MONID[npc[j].m_s_ID].length; i2++) {
								
								if(GameNPC.NPC_MONID[npc[j].m_s_ID][i2] == -2){
									
									GameNPC.NPC_MONID[npc[j].m_s_ID][i2] = data.readShort();
								}else{
									data.readShort();					
								}
							}
							if (GameNPC.NPC_MONNUM[npc[j].m_s_ID] == -2) {
								 GameNPC.NPC_MONNUM[npc[j].m_s_ID]= data.readByte();
							}
							else{
								 data.readByte();					
							}
					 
						if (npc[j].m_byt_patrolWidth > 0 && npc[j].m_byt_patrolHeight > 0) {
							npc[j].initPatrol();
						}
						// Registers the NPC at its ID with the current scene's NPC floor, reading
						// the record's final short and byte.
						GameScene.s_arrayList[npc[j].m_s_ID].add(npc[j].m_s_ID, GameScene.s_currentScene.m_s_npcFloorID,
								(short) -1, (byte) -1, data.readShort(), data.readByte(), true);
					
						if (GameScene.s_arrayList[npc[j].m_s_ID].getMissionID() >= 0) {
							npc[j].m_byt_bubbleBrowID = GameScene.s_arrayList[npc[j].m_s_ID].getBubbleBrowID();
							npc[j].bbFrameIndex = 0;
						}
					 
						
					
						initNpc(npc[j],npc[j].actionIndex,npc[j].actionTurn);
						data.close();
					}catch ( Exception e) {
						e.printStackTrace();
					}
					
				
				}
			
				

			// Dropping the cache makes the next searchNpc call reload eventNPC.bin.
			npcRecord=null;
			npcData=null;
			data2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void searchNpc(short npcIndex) {
		// 首次调用时读入全部NPC数据，之后直接从缓存中取出该NPC的记录
		if(npcData==null)
		{
			DataInputStream data = new DataInputStream(getClass().getResourceAsStream("/bin/eventNPC.bin"));
			try {
				int len=data.readShort();
				oneNPCBytes=data.readShort();
				// The table holds a record count and a record size, then count*size bytes. The
				// record for index n starts at size*n, so record size 40 and index 3 give bytes
				// 120 to 159. npcRecord is overwritten on every call.
				int npcBytes=len*oneNPCBytes;
				npcRecord=new byte[oneNPCBytes];
				npcData=new byte[npcBytes];
				data.readFully(npcData);
				System.arraycopy(npcData, oneNPCBytes*npcIndex, npcRecord, 0, oneNPCBytes);
				data.close();
			} catch (Exception e) {
				
			}
		}
		else
		{
			System.arraycopy(npcData, oneNPCBytes*npcIndex, npcRecord, 0, oneNPCBytes);
		}

		}
	private void initNpc(GameNPC npc, byte index, byte turn) {
		// The direction indexes DIR4, so it must be 0 to 3; the turn and the stand state are set
		// before the stored action.
		npc.turn(npc.m_byt_direct, GC.DIR4_X[npc.m_byt_direct], GC.DIR4_Y[npc.m_byt_direct]);	
		npc.changeRoleState(GameCharacter.STATE_STAND, false);
		npc.changeAction(index, turn);
		}


}
