package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class GameScene extends GameFrameBase{
    //小地图坐标
    public int m_i_mapOffx;
    public int m_i_mapOffy;
    //拉动坐标
    public int m_i_pullOffx;
    public int m_i_pullOffy;
    //人物位置
    public int m_i_manOffx;
    public int m_i_manOffy;
    //拉动允许范围
    public int m_i_pullLeft;
    public int m_i_pullRight;
    public int m_i_pullTop;
    public int m_i_pullBottom;
    
    public Vector mainMisFlagVec;//主线任务标志向量
    public Vector branchMisFlagVec;//分支任务标志向量
	/*-----------------------------地图模块------------------------------*/
	//事件
	public GameEvent[] eventArray;
	public static short s_s_eventIndex = 0;//当前执行事件索引
	public static byte s_byt_eventUnionSize;//当前执行合并事件的长度
	public static boolean s_b_isEventUnion;//当前事件是否是合并事件
	public static boolean s_b_eventOver;//当前这组事件是否结束
	public static boolean s_b_isCanSkip;//当前事件是否可忽略
	public static boolean s_b_isSkiping = false;//当前事件是否被忽略
	
	//事件是否结束,将破坏效果进行清除
	public void disposeEvent(){
		// Advance the events first, so the state chosen below sees this frame's s_b_eventOver.
		eventRun();		
		// In state 9 only the animations are freed, and the end of the event group is not acted on
		// in this call.
		if(fState == 9){
			//clear animation
			for (int i = 0; i < cartoonVector1.size();i++) {
				Cartoon c = (Cartoon)cartoonVector1.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			for (int i = 0; i < cartoonVector2.size();i++) {
				Cartoon c = (Cartoon)cartoonVector2.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			cartoonVector1.removeAllElements();
			cartoonVector2.removeAllElements();
			
		}
		else if(s_b_eventOver){
			initDate();
			//例:任务享受中跳转到大地图中,要去加载任务显示模式而不是通常模式
			if(m_byt_missionState != -1 ){
				switch(m_byt_missionState){
				case 0x01:
					initMS();
					changeState(fState, (byte)2);
					break;
				default:
					changeState(fState,(byte)1);
					break;
				}
				
			}else{
				changeState(fState,(byte)0);
			}
		}
	}
	
	public Vector cartoonVector1 = new Vector();//前卡通向量
	public Vector cartoonVector2 = new Vector();//后卡通向量
	
	//事件是否结束,将破坏效果进行清除
		private void eventRun(){
		if(eventArray == null)
		{
			return;
		}
		if(s_b_isEventUnion)//上次事件是合并事件而且本次事件已经完成
		{
			boolean flag = true;
			int j;
			for(j=0;j<s_byt_eventUnionSize;j++)
			{
				// The index moves past the group only when every member reports m_b_over. If any
				// member is unfinished, the group is rebuilt from size 1 on the next call.
				flag &= eventArray[s_s_eventIndex+j].m_b_over;
			}
			
			if(flag)//合并事件结束
			{
				//卡通资源清除,防止与下一组事件资源链接混乱
				for (int i = 0; i < cartoonVector1.size();i++) {
					Cartoon c = (Cartoon)cartoonVector1.elementAt(i);
					SpriteX.sprite.deleteResource(c.m_s_spxIdx);
				}
				for (int i = 0; i < cartoonVector2.size();i++) {
					Cartoon c = (Cartoon)cartoonVector2.elementAt(i);
					SpriteX.sprite.deleteResource(c.m_s_spxIdx);
				}
				cartoonVector1.removeAllElements();
				cartoonVector2.removeAllElements();
				
				s_s_eventIndex += s_byt_eventUnionSize;
			}
			// Reset to a single event even when the group is unfinished. The loop below widens it
			// again in the same call.
			s_byt_eventUnionSize = 1;
			s_b_isEventUnion = false;
		}
		else if(eventArray[s_s_eventIndex].m_b_over)//上次事件不是合并事件
		{
			//卡通资源清除,防止与下一组事件资源链接混乱
			for (int i = 0; i < cartoonVector1.size();i++) {
				Cartoon c = (Cartoon)cartoonVector1.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			for (int i = 0; i < cartoonVector2.size();i++) {
				Cartoon c = (Cartoon)cartoonVector2.elementAt(i);
				SpriteX.sprite.deleteResource(c.m_s_spxIdx);
			}
			cartoonVector1.removeAllElements();
			cartoonVector2.removeAllElements();
			s_s_eventIndex++;
		}
						
		if(s_s_eventIndex < eventArray.length)//事件组继续执行
		{
			
			//事件忽略检查
			while(s_s_eventIndex < eventArray.length)
			{
				// The event being worked is always the last member of the current group. Because
				// the group grows by one per pass of this loop, each unfinished member gets
				// exactly one tick or one doEvent call per eventRun.
				if(!eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].m_b_over)
				{
					// An event waits until its timer, which counts the eventRun calls it has been
					// reached, reaches m_s_synTime. Only then is it run.
					if(eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].timer >= eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].m_s_synTime)
					{
						s_b_isCanSkip = eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].isCanSkip;
						if(s_b_isSkiping)
								skipEvent(s_b_isCanSkip);
						
						doEvent(eventArray[s_s_eventIndex+s_byt_eventUnionSize-1]);
					}
					else
					{
						eventArray[s_s_eventIndex+s_byt_eventUnionSize-1].timer++;
					}
				}
				
				// A following event joins the current group only while its m_s_synTime is zero or
				// more. An event with a negative m_s_synTime starts the next group. The group size
				// is a byte, so a group holds at most 127 events.
				if(s_s_eventIndex + s_byt_eventUnionSize == eventArray.length || eventArray[s_s_eventIndex+s_byt_eventUnionSize].m_s_synTime < 0)
					break;
				else
				{
					s_byt_eventUnionSize++;
					s_b_isEventUnion = true;
				}
			}
		}
		else//事件组都已执行,通知游戏过程继续
		{
			// Past the last event: disposeEvent reacts to this flag on its next call.
			s_b_eventOver = true;
		}
	}

	public short[][] missionHint;//任务提示数据{地图位置索引,对话索引,对话文件索引}
	public short[] branchMison;//当前支线任务索引表
	public Vector openedMissionList = new Vector();//已开启任务列表
	public GameMission[] missionArray;//任务
	public byte m_byt_missionState = -1;//激活任务状态
	public short m_s_mHIdx = -1;
	public static short s_s_curMissionID;//当前在在激活的任务
	
	//地图关键信息保存
	public static Scene s_currentScene;
	
	/*-------------------------保存部分场景信息---------------------------*/
	public float lastScNPCInfo[][];//记录离开时上个场景NPC位置
	public short lastScLAInfo[];//记录离开时主角位置,传送点

	public int bBS[];//上个状体转到显示分页信息
	
	/*--------------------------状体转到处理---------------------------*/
	public void setBBS (int st,int end){
		// Either side being -1 gives 2. An end of 3 keeps the previous value. Otherwise 0 when
		// end>st, else 1. bBS needs at least 2 slots.
		if(st == -1 || end == -1)
			bBS[0] = 2;
		else if(end == 3)
		{
			//保持原值
		}
		else
			bBS[0] = (end>st)?0:1;//中间以右0为出1为进
		bBS[1] = 0;//保留
	}
	
	/////////////////////////////////////答复
	private void menuConfirm(int mIdx){
		switch(mIdx){
		case 0://人物装备
			initSS();
			changeState(fState,(byte)0x20);
			break;
		case 1://查看技能
			curManIdx1 = 0;
			mId_y = -1;
			mSId = 0;
			setCanUseSk(selfRole[parter[curManIdx1]]);
			Tool.initOptionUI(0,204,126,204,Math.max(29, GC.FTS[1][2]+4),skCanUse != null?skCanUse.length:0);
			initBtLen((byte)sType,62,1,Tool.maxNumY);
			updateButton((byte)sType,62,new int[]{0,1},new int[2][],new int[][]{{curManIdx1+1,7},null});
			Tool.initPixCont(1);
			changeState(fState,(byte)62);
			break;
		case 2://查看道具
			initVIt();
			changeState(fState,(byte)0x28);
			break;
		case 3://进入其他场景
			if(!GC.UIONOFF[2])//能否飞行判断
				{
				pFS_s1 = fState;
				m_i_tipIdx = GC.TIPIDX[39];
				changeState(fState,(byte)0x42);
				return;
				}
			//已在特殊场景则返回原场景
			if(s_currentScene.m_s_sceneID == GC.ZX[17] && s_currentScene.m_s_npcFloorID == GC.ZX[18]){
				if(s_currentScene.m_s_sceneID == GC.ZX[17] && s_currentScene.m_s_npcFloorID == GC.ZX[18])ioSpecScene(0);
				return;
			}
			ioSpecScene(1);
			break;
		case 4://任务显示
				mId_y = -1;
				mSId = 0;
				getMissionDisplay();
				Tool.initOptionUI(0,286,140,256,GC.FTS[1][2]+12,branchMison.length > 0?branchMison.length:0);
				initBtLen((byte)sType,69,1,Tool.maxNumY);
				updateButton((byte)sType,69,new int[]{0,1},new int[2][],new int[][]{{7},null});
				Tool.initPixCont(1);
				changeState(fState,(byte)69);
			break;
		case 5://系统设置
			systemConfirm(1);
			
			break;
		}
	}
	
	public static byte s_byt_menuIdx1;//系统设置选针选项
	public static byte s_byt_menuIdx2;//下一级菜单选项索引
	private void systemConfirm(int mIdx){
		s_byt_menuIdx1 = (byte)mIdx;
		switch(s_byt_menuIdx1){
		case 0:
			changeState(fState,(byte)0);
			break;
		case 1:
			loadRecordList();
			s_byt_recordIndex = -1;
			updateButton((byte)sType,70,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,15}});
			changeState(fState,(byte)70);
			break;
		case 2:
			loadRecordList();
			s_byt_recordIndex = -1;
			updateButton((byte)sType,74,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,15}});
			changeState(fState,(byte)74);
			break;
		case 3:
			s_byt_menuIdx2 = 0;
			Tool.initPixCont(GC.ZX[16]);
		    for (int i = 0;i < s_i_ui[17].length ;i++ ) {
		    // Only odd entries get an image, placed in slot i/2, so entries 1 and 3 fill slots 0
		    // and 1.
		    if(i%2 != 0)Tool.initPix((s_i_ui[17][i]),1,172,161,i/2);
		    }
			updateButton((byte)sType,76,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,14}});
			changeState(fState,(byte)76);
			break;
		case 4:
			// The labels depend on the current music and dummy flags.
			updateButton((byte)sType,77,new int[1],new int[1][],new int[][]{{s_byt_menuIdx1+1,(music == true?7:8),(dummy == true?9:10),16}});
			changeState(fState,(byte)77);
			break;
		case 5://返回主界面ModifyMode
			pFS_s1 = fState;
			changeState(fState,(byte)78);
			break;
		}
	}
	
	private void ioSpecScene(int state){
		if(state != 1)
		{
			// Change scene before restoring the NPCs, since the npc array read below belongs to
			// the new current scene. lastScNPCInfo must have no more rows than that scene has
			// NPCs.
			s_View.m_pge_gameScene.changeScene(lastScLAInfo[0],lastScLAInfo[1]);//进入到要场的场景
			for (int i = 0; i < selfRoleCount; i++) {
				selfRole[parter[i]].setPos(lastScLAInfo[2],lastScLAInfo[3],-1,-1,(byte)lastScLAInfo[4]);
			}
			for(int i = 0;i < lastScNPCInfo.length;i++){
				s_currentScene.m_map.npc[i].m_f_posX = (lastScNPCInfo[i][0]);
				s_currentScene.m_map.npc[i].m_f_posY = (lastScNPCInfo[i][1]);
				// Tiles are 16 pixels, so a position of 40 gives tile index 2.
				s_currentScene.m_map.npc[i].m_s_verIdx = (short)(s_currentScene.m_map.npc[i].m_f_posX / 16);
				s_currentScene.m_map.npc[i].m_s_horIdx = (short)(s_currentScene.m_map.npc[i].m_f_posY / 16);
			}
			s_View.m_pge_gameSwitch.switchFrame(this,s_View.m_pge_gameScene, (byte)0, true);
			return;
		}
		// The return point is saved only when not flying. lastScLAInfo needs at least 5 slots:
		// scene, floor, two tile indices and direction.
		if (!LeadingActor.s_b_isFly) {
			lastScLAInfo[0] = s_currentScene.m_s_sceneID;
			lastScLAInfo[1] = s_currentScene.m_s_npcFloorID;
			lastScLAInfo[2] = selfRole[s_s_controlID].m_s_verIdx;//设置位置
			lastScLAInfo[3] = selfRole[s_s_controlID].m_s_horIdx;
			lastScLAInfo[4] = selfRole[s_s_controlID].m_byt_direct;
			lastScNPCInfo = new float[s_currentScene.m_map.npc.length][2];
			for(int i = 0;i < lastScNPCInfo.length;i++){
				lastScNPCInfo[i][0] = s_currentScene.m_map.npc[i].m_f_posX;
				lastScNPCInfo[i][1] = s_currentScene.m_map.npc[i].m_f_posY;
			}
			
			s_View.m_pge_gameScene.changeScene(GC.ZX[17],GC.ZX[18]);//进入到要场的场景
			for (int i = 0; i < selfRoleCount; i++) {
				selfRole[parter[i]].setPos(GC.ZX[19],GC.ZX[20],-1,-1,(byte)2);//设置位置
			}
			s_View.m_pge_gameSwitch.switchFrame(this,s_View.m_pge_gameScene, (byte)0, true);
		}else{
			pFS_s1 = fState;
			m_i_tipIdx = GC.TIPIDX[31];
			changeState(fState,(byte)67);
		}
	}
	
	private void initMS(){
		mId_y = -1;
		mSId = 0;
		// Row height is 22+2*FTS[1][2]. With FTS[1][2]=12 and 3 entries, rows are 46 high and the
		// list is 28+138=166.
		Tool.initOptionUI(0,218,28+missionArray[s_s_curMissionID].m_s_openList.length*(22+2*GC.FTS[1][2]),154,22+2*GC.FTS[1][2]
		,missionArray[s_s_curMissionID].m_s_openList.length);
		initBtLen((byte)sType,2,0,Tool.maxNumY);
		Tool.initPixCont(missionArray[s_s_curMissionID].m_s_openList.length);
		for(int i = 0;i < missionArray[s_s_curMissionID].m_s_openList.length;i++){
			int index = missionArray[s_s_curMissionID].m_s_openList[i][0];//获得该主要事件列表中对呀开启剧情的索引
			// Negative entries and the current mission use s_i_ui[11]. Entry 0 is for the current
			// mission and |index|-1 for the rest, so -3 uses entry 2.
			if(index < 0 || index == s_s_curMissionID)
			Tool.initPix((s_i_ui[11][index == s_s_curMissionID?0:Math.abs(index)-1]),1,132,2*GC.FTS[1][2],i);
			else 
			Tool.initPix((s_i_ui[12][index]),1,132,2*GC.FTS[1][2],i);
		}
	}
	
	private void initSS(){
		curManIdx1 = 0;
		curEqIdx = -1;//初始装备
		updateButton((byte)sType,32,new int[1],new int[1][],new int[][]{{curManIdx1+1,10}});
		Tool.initRollCont(1);
	}
	public static byte curEqIdx;
	public static byte curManIdx1;//S_SE界面下
	
	private void initVIt(){
		mId_y = -1;
		mId_x = -1;
		mSId = 0;
		itTpIdx = 0;
		getEquip(-1,null);
		Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
		initBtLen((byte)sType,40,1,Tool.maxNumY * Tool.oneScreenNumX);
		updateButton((byte)sType,40,new int[]{0,1},new int[2][],new int[][]{{itTpIdx+1,10},null});
		Tool.initRollCont(1);
	}
	
	private void initBuy(int sIdx){
		mId_y = -1;
		mId_x = -1;
		mSId = 0;
		initStore(sIdx);
		Tool.initOptionUI(1,276,158,GC.GAREA[0],GC.GAREA[1],s_vec_curPocket.size());
		initBtLen((byte)sType,10,1,Tool.maxNumY * Tool.oneScreenNumX);
		updateButton((byte)sType,10,new int[]{1},new int[1][],new int[1][]);
		Tool.initRollCont(1);
	}
	
	private void initInlay(){
		for (int i = 0; i < inlayItem.length; i++) {
			inlayItem[i] = null;
		}
		inlaedItem = null;
		Tool.initPixCont(1);
	}
	
	private void initAdv(){
		mId_y = -1;
		mSId = 0;
		setCanAdv(true);
	}
	

	
	//迷你地图加载
	private void loadMiniMap(){
		SpriteX.sprite.createSpriteData("/s/396.otr", 396);
		int[] idx = {6,21};
		loadResArray(s_img_com, idx, "n");
		m_i_pullOffy = 0;
		m_i_pullOffx = 0;
		short body[] = SpriteX.sprite.getBody(396, 0, 0);
		
		// body holds 4 shorts per rectangle: x, y, width, height. The offset is the negated
		// centre. With x=40 and w=60 it is -70.
		m_i_mapOffx = (-(body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4] + body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4+2] / 2));
		m_i_mapOffy = (-(body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4+1] + body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4+3] / 2));
		// The player position is scaled to the rectangle size and measured from its centre. With
		// w=60, posX=200 and map width 400, this gives 30-30=0.
		m_i_manOffx = (int) (body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 2] * selfRole[s_s_controlID].m_f_posX / s_currentScene.m_map.m_sMapWidth -  
			body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 2] / 2);
		m_i_manOffy = (int) (body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 3] * selfRole[s_s_controlID].m_f_posY / s_currentScene.m_map.m_sMapHeight - 
			body[GC.SIFS[s_currentScene.m_s_npcFloorID][3]*4 + 3] / 2);
		
		
		
		
		short []attAcK = SpriteX.sprite.getAttack(396,0,0);
		m_i_pullLeft = attAcK[0]-m_i_mapOffx;
		m_i_pullRight = attAcK[0]+attAcK[2]-m_i_mapOffx;
		m_i_pullTop =  attAcK[1]-m_i_mapOffy;
		m_i_pullBottom = attAcK[1]+attAcK[3]-m_i_mapOffy;
		for(int i = 0;i < openedMissionList.size();i++){
			int misID = ((Integer)openedMissionList.elementAt(i)).intValue();
			if(missionArray[misID].m_byt_display == 1)
				if(missionArray[misID].m_byt_type == 0)
				{
					int misPosID = missionHint[misID][0];//防止出现负数
					if(misPosID >= 0)
					{
						// Flags are stored as alternating x, y centre values, two entries per
						// mission. These vectors are not cleared here, so every load must be
						// matched by releaseMiniMap or the flags repeat.
						mainMisFlagVec.addElement(new Integer(body[misPosID*4] + body[misPosID*4+2]/2));
						mainMisFlagVec.addElement(new Integer(body[misPosID*4+1] + body[misPosID*4+3]/2));
					}
				}
				else
				{
					int misPosID = missionHint[misID][0];//防止出现负数
					if(misPosID >= 0){
						branchMisFlagVec.addElement(new Integer(body[misPosID*4] + body[misPosID*4+2]/2));
						branchMisFlagVec.addElement(new Integer(body[misPosID*4+1] + body[misPosID*4+3]/2));
					}
				}
		}

	}
	
	//迷你小地图释放
	private void releaseMiniMap(){
		SpriteX.sprite.deleteResource(396);
		// Frees the same sprite 396 and image slots 6 and 21 that loadMiniMap loads.
		releaseResArray(s_img_com, new int[]{6,21});

		mainMisFlagVec.removeAllElements();
		branchMisFlagVec.removeAllElements();
	}
	
	//获得敌人信息列表
	private void gotoIOMInfo(){
		// The shared pocket vector is emptied and refilled with the distinct drop items. Slots
		// with a rate of zero or below are left out.
		s_vec_curPocket.removeAllElements();
		for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
			if(s_currentScene.m_map.npc[i].m_byt_canAssault != 1 ||!GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID])continue;//排除没有的npc或npc不可挑战
			for (int j = 0; j < GameNPC.NPC_MONID[s_currentScene.m_map.npc[i].m_s_ID].length; j++) {
				int monID = GameNPC.NPC_MONID[s_currentScene.m_map.npc[i].m_s_ID][j];
				if(monID < 0)continue;//排除不存在的怪物
				for(int m =0;m < 3;m++){
					// Each monster has 3 drop slots made of an item short and a rate short. From
					// base s_s_byteForOne*monID+36+ZX[9]*4, slot m has its item at +4m and its
					// rate at +4m+2. For m=1 these are +4 and +6.
					int rate = Tool.readShort(Monster.s_byt_monster, Monster.s_s_byteForOne*monID+36+GC.ZX[9]*2*2+(m*2+1)*2);//掉落率
					if(rate <= 0 )continue;
					int itemID = Tool.readShort(Monster.s_byt_monster, Monster.s_s_byteForOne*monID+36+GC.ZX[9]*2*2+m*2*2);//掉落道具索引号
					//查重
					boolean newItem = true;
					for (int n = 0; n < s_vec_curPocket.size(); n++) {
						Item oldIt = (Item)s_vec_curPocket.elementAt(n);
						if(itemID == oldIt.m_s_ID){
							newItem = false;
							break;
						}
					}
					if(newItem){
						Item it = new Item();
						it.init((short)itemID);
						s_vec_curPocket.addElement(it);
					}
				}
			}
		}
		mId_y = -1;
		mSId = 0;
		Tool.initOptionUI(0,146,224,146,Math.max(32, GC.FTS[1][2]+12),s_vec_curPocket.size());
		initBtLen((byte)sType,26,1,Tool.maxNumY);
		updateButton((byte)sType,26,new int[]{1},new int[1][],new int[1][]);
		Tool.initRollCont(1);
		changeState(fState,(byte)26);
	}
	
	private void gotoMissionDialog(){
		Vector vec = new Vector();
		for (int i = 0; i < openedMissionList.size(); i++) {
			int misID = ((Integer)openedMissionList.elementAt(i)).intValue();
			if(missionArray[misID].m_byt_display == 1 && missionArray[misID].m_byt_type == 0)
				vec.addElement(new Integer(misID));
		}
	
		if(!vec.isEmpty())
		{
			int missionID[] = new int[vec.size()];
			for (int i = 0; i < missionID.length; i++) {
				missionID[i] = ((Integer)vec.elementAt(i)).intValue();
			}
	
			vec.removeAllElements();
			// Shows visible main missions backwards on each call and wraps. With 3 missions the
			// order is index 2, 1, 0, 2. An index left out of range by a shorter list restarts at
			// the last mission.
			m_s_mHIdx = (m_s_mHIdx >= 0 && m_s_mHIdx < missionID.length)?m_s_mHIdx:(short)(missionID.length-1);
			
			getDialog(m_dialog,missionHint[missionID[m_s_mHIdx]][1],"/bin/dialog"+missionHint[missionID[m_s_mHIdx]][2]+".bin");
			loadDlgBubbleInfo();
			changeState(fState,(byte)29);
			m_s_mHIdx--;
		}
		return ;
	}
	private void checkAttChange(int plus1_min0,Item it,Item it1){
		attChg = new int[6];
		// Mode 0 gives it1 minus it for each stat. Mode 1 gives it's own stats. Any other value
		// leaves all six at zero.
		switch (plus1_min0) {
		case 0://增加
			attChg[0] = it1.m_i_hp-it.m_i_hp;
			attChg[1] = it1.m_i_mp-it.m_i_mp;
			attChg[2] = it1.m_s_phyAttack-it.m_s_phyAttack;
			attChg[3] = it1.m_s_phyDefend-it.m_s_phyDefend;
			attChg[4] = it1.m_s_agility-it.m_s_agility;
			attChg[5] = it1.m_s_luck-it.m_s_luck;
			break;
		case 1://卸下
			attChg[0] = it.m_i_hp;
			attChg[1] = it.m_i_mp;
			attChg[2] = it.m_s_phyAttack;
			attChg[3] = it.m_s_phyDefend;
			attChg[4] = it.m_s_agility;
			attChg[5] = it.m_s_luck;
			break;
		}
	}
}
