package com.valroza.rpg.sanguocollege;

import java.util.Vector;

public class GameScene extends GameFrameBase{

	/**
	 * 检测hp，mp改变时调用
	 */
	private boolean checkHpMpChange(int array1[][] , int array2[][] , int max[][]) {
		hpMpChg = null;
		boolean noChange = true;
		int i , j;
		
		for (i = 0; i < array2.length; i++) {  //只要有一个不等就继续
			for (j = 0; j < array2[i].length; j++)
				noChange &= (array2[i][j] - array1[i][j]) == 0;
		}
		if (noChange == false) {
			// Only two stats per row are filled, so every row needs at least two entries.
			hpMpChg = new int[array1.length][2][4];
			for(i=0;i<hpMpChg.length;i++)
			{
				for(j=0;j<hpMpChg[i].length;j++)
				{
					hpMpChg[i][j][0] = array2[i][j] - array1[i][j];//加减数值
					// Scales both values to 15 steps of max to get the animation length. Example:
					// max 100, old 50, new 20 gives 7 - 3, a duration of 4. A zero result becomes
					// 1. Max entries must not be zero.
					int temp = array2[i][j]*15/max[i][j]-array1[i][j]*15/max[i][j];
					hpMpChg[i][j][1] = (temp!=0?Math.abs(temp):1);//持续时间
					hpMpChg[i][j][2] = 0;					//该角色总变化时间
					hpMpChg[i][j][3] = 0;
				}
			}
		}
		if (noChange == false)
			return true;
		else
			return false;
	}
	
	/**
	 * 组成宝石时，自动查表，配出此宝石所应变成 的物品
	 */
	private void checkInlay() {
		// The X index comes from the first slot and the Y index from the second. Both slots must
		// be filled before a lookup.
		if (inlayItem[0] == null || inlayItem[1] == null)
			return;
		if (inlayItem[0].m_s_inlayXID < 0 || inlayItem[1].m_s_inlayYID < 0
				|| GC.INLAYINFO[inlayItem[0].m_s_inlayXID][inlayItem[1].m_s_inlayYID] < 0) {
			inlaedItem = null;
			Tool.initPix(s_i_ui[7][GC.TIPIDX[12]], 1, 270, 66, 0);
			return;
		}
		inlaedItem = new Item();
		inlaedItem.init(GC.INLAYINFO[inlayItem[0].m_s_inlayXID][inlayItem[1].m_s_inlayYID]);
		Tool.initPix(s_i_ui[6][inlaedItem.m_s_ID], 1, 270, 66, 0);
	}
	
	/**
	 * 宝石进阶时，配出可进阶的名称
	 */
	private void setCanAdv(boolean isInit) {
		if (isInit)
			Tool.initPixCont(1); // 清担特效
		if (selfRole[0].advLvl < GC.ADVINFO.length - 1) {
			// Lists every level above the current one. Example: ADVINFO length 5 and advLvl 1 give
			// {2,3,4}.
			canAdvance = new short[GC.ADVINFO.length - 1 - selfRole[0].advLvl];
			for (int i = 0; i < canAdvance.length; i++) {
				canAdvance[i] = (short) (selfRole[0].advLvl + 1 + i);
			}
		} else {
			canAdvance = null;
			Tool.initPix(s_i_ui[23][0], 1, 188, 122, 0);
		}
		Tool.initOptionUI(0, 152, 122, 152, GC.FTS[1][2] + 8, canAdvance != null ? canAdvance.length
				: 0);
		initBtLen(sType, 21, 1, Tool.maxNumY);
	}
	
	/**
	 * 更换场景地图
	 * 
	 * @param sceneID
	 *            目标场景id
	 * @param npcFloorID
	 *            目标场景地图id
	 * 
	 */
	public void changeScene(short sceneID, short npcFloorID) {
		// A null current map leaves the earlier m_lastMap in place.
		if (s_currentScene.m_map != null)
			s_currentScene.m_lastMap = s_currentScene.m_map;

		s_currentScene.m_map = null;
		s_currentScene.loadMap(sceneID, npcFloorID); // 加载指定下标地图

		selfRole[s_s_controlID].changeRoleState((byte) 0, true);
	}

	/**
	 * NPC调用的事件解析
	 * @param eventID 事件索引
	 * @param eventBinID 事件条索引
	 */
	public boolean meetNPC(short eventID, byte eventBinID){
		boolean isTalking = true;
		if(eventPrepare(eventID, eventBinID)) //初始化NPC进入对话的准备
			selfRole[s_s_controlID].changeRoleState((byte) 0, true);
		else
			isTalking = false;
		return isTalking;				
	}
	
	/**
	 * 普通与NPC发生闯关战斗时，计算怪物的位置，并保存我方的战斗序号
	 * 
	 */
	public void gotoFight(boolean eventFight, boolean toCrossing, int lostType, int diaIdx, int diaBinIdx, int monsterNum, short enemyID[]) {
		int len = enemyID.length;
		
		if (!eventFight) {
			if (monsterNum == -1)
				s_View.m_pge_gameFight.enemy = new Monster[Tool.getIRandom(1, 3)];
			else
				s_View.m_pge_gameFight.enemy = new Monster[monsterNum];
			
			int tA[] = Tool.getRandArray(s_View.m_pge_gameFight.enemy.length);
			
			// Sorting IDs in descending order moves the -1 padding to the end. This reorders the
			// caller's array.
			for (int i = 0; i < enemyID.length - 1; i++) {
				for (int j = 0; j < enemyID.length - 1 - i; j++) {
					if (enemyID[j] < enemyID[j + 1]) {
						short temp = enemyID[j];
						enemyID[j] = enemyID[j + 1];
						enemyID[j + 1] = temp;
					}
				}
			}
			// len counts the non-negative IDs, so random picks below come only from real IDs. At
			// least one is needed.
			for (int i = 0; i < enemyID.length; i++) {
				if (enemyID[i] < 0)
					len--;
			}			
			
			for (int i = 0; i < s_View.m_pge_gameFight.enemy.length; i++) {
				s_View.m_pge_gameFight.enemy[i] = new Monster();
				// The permutation values are used as 1-based slot numbers.
				s_View.m_pge_gameFight.enemy[i].m_byt_posIndex = (byte) (tA[i] - 1);
				s_View.m_pge_gameFight.enemy[i].setFightPos(GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][s_View.m_pge_gameFight.enemy[i].m_byt_posIndex][0], 
						GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][s_View.m_pge_gameFight.enemy[i].m_byt_posIndex][1]); // 战斗位置	
				s_View.m_pge_gameFight.enemy[i].m_s_fOriginPosX = s_View.m_pge_gameFight.enemy[i].m_s_fightPosX; 
				s_View.m_pge_gameFight.enemy[i].m_s_fOriginPosY = s_View.m_pge_gameFight.enemy[i].m_s_fightPosY; 
				s_View.m_pge_gameFight.enemy[i].m_s_ID = enemyID[Tool.getIRandom(0, len - 1)];
			}
	
			// Reorders enemies by slot so array order matches position order.
			for (int i = 0; i < s_View.m_pge_gameFight.enemy.length - 1; i++) {
				for (int j = 0; j < s_View.m_pge_gameFight.enemy.length - 1 - i; j++) {
					if (s_View.m_pge_gameFight.enemy[j].m_byt_posIndex > s_View.m_pge_gameFight.enemy[j + 1].m_byt_posIndex) {
						Monster t = s_View.m_pge_gameFight.enemy[j];
						s_View.m_pge_gameFight.enemy[j] = s_View.m_pge_gameFight.enemy[j + 1];
						s_View.m_pge_gameFight.enemy[j + 1] = t;
					}
				}
			}
			GameFight.s_b_isCanFlee = true;
		} else {//eventFight 强制战斗
			
			int originIndex = 0;
			// monsterNum must equal the number of IDs that are not -1. Otherwise slots stay null
			// or the index runs past the array.
			s_View.m_pge_gameFight.enemy = new Monster[monsterNum];
			for (int i = 0,n=0; i < enemyID.length; i++) {
				if(enemyID[i]!=-1)
				{
					originIndex=n;
					s_View.m_pge_gameFight.enemy[originIndex] = new Monster();
					s_View.m_pge_gameFight.enemy[originIndex].m_byt_posIndex = (byte)originIndex;
					s_View.m_pge_gameFight.enemy[originIndex].setFightPos(GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][originIndex][0], 
							GameFight.POS_M[s_View.m_pge_gameFight.enemy.length - 1][originIndex][1]); // 战斗位置	
					s_View.m_pge_gameFight.enemy[originIndex].m_s_fOriginPosX = s_View.m_pge_gameFight.enemy[originIndex].m_s_fightPosX; 
					s_View.m_pge_gameFight.enemy[originIndex].m_s_fOriginPosY = s_View.m_pge_gameFight.enemy[originIndex].m_s_fightPosY; 
					s_View.m_pge_gameFight.enemy[originIndex].m_s_ID = enemyID[i];
					n++;
				}

			}		
			GameFight.s_b_isCanFlee = false;
		}
		s_View.m_pge_gameFight.m_s_lostType = (short)lostType;
		s_View.m_pge_gameFight.m_s_dialogIdx = (short)diaIdx;
		s_View.m_pge_gameFight.m_byt_diaBinIdx = (byte)diaBinIdx;

		// fightRoleCount must match the number of roles with m_b_isToFight set.
		s_View.m_pge_gameFight.heros = new LeadingActor[fightRoleCount];
		int originIndex = 0;
		for (int i = 0; i < selfRoleCount; i++) {
			if (selfRole[parter[i]].m_b_isToFight) {
				if (s_View.m_pge_gameFight.heros.length == 3)
					s_View.m_pge_gameFight.heros[originIndex] = selfRole[parter[(i + 2) % 3]];
				else
					s_View.m_pge_gameFight.heros[originIndex] = selfRole[parter[i]];
				s_View.m_pge_gameFight.heros[originIndex].m_byt_posIndex = (byte)originIndex;
				s_View.m_pge_gameFight.heros[originIndex].setFightPos(GameFight.POS_P[fightRoleCount - 1][originIndex][0], 
						GameFight.POS_P[fightRoleCount - 1][originIndex][1]);
				s_View.m_pge_gameFight.heros[originIndex].m_s_fOriginPosX = s_View.m_pge_gameFight.heros[originIndex].m_s_fightPosX; 
				s_View.m_pge_gameFight.heros[originIndex].m_s_fOriginPosY = s_View.m_pge_gameFight.heros[originIndex].m_s_fightPosY; 
				originIndex++;
			}
		}
		// The current map is kept so it can be restored after the fight.
		s_currentScene.m_lastMap = s_currentScene.m_map; // 保存战斗前地图
		if(toCrossing)
		{
			changeState(fState, (byte)7);
		} else{
			s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameFight,(byte)0,true); //进入战斗	
		}
	}

	private void npcAI(){
		//npc状态处理
		for(int i=0; i<s_currentScene.m_map.npc.length; i++){
			if((s_currentScene.m_map.npc[i].m_byt_canAssault==0 && 
					GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID]) || 
					(s_currentScene.m_map.npc[i].m_byt_canAssault==1 && 
					GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID]
					&& s_currentScene.m_map.npc[i].m_b_isAliveInScene)){ 
				//是主动攻击或者能被攻击但未被击败的敌人
				if(s_currentScene.m_map.npc[i].m_byt_patrolWidth > 0
						&& s_currentScene.m_map.npc[i].m_byt_patrolHeight > 0) { //该NPC能活动				
					s_currentScene.m_map.npc[i].act();
				}
			} else if(s_currentScene.m_map.npc[i].m_byt_canAssault==1 && 
					GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID]
					&& !s_currentScene.m_map.npc[i].m_b_isAliveInScene){ //被攻击，但已被击败的敌人
				s_currentScene.m_map.npc[i].relive(); // 一段时间后复活
			}
		}
	}
	
	/**
	 *	检测跟难角色移动
	 */
	private void lATeamMove()
	{
		if(LeadingActor.s_b_isFly==false)
		{
			if(selfRole[s_s_controlID].m_byt_state ==1) //控制角色处于状态1时队友跟随移动
			{
				// Each member gets the trail returned by the previous one, so the party follows in
				// a chain.
				float oldP[] = {-1.0F,-1.0F,-1.0F,-1.0F,-1.0F};
				for(int i=0; i<selfRoleCount; i++)
				{
					oldP = selfRole[parter[i]].FollowMove(oldP);
				}
			}else{//其余状态下队友恢复状态0
				// Starts at 1 so the leader's own state is not reset.
				for(int i=1; i<selfRoleCount; i++)
				{
					selfRole[parter[i]].changeRoleState((byte) 0, true);	
				}
			}			
		}
	}
	
	/*是否向上减少快捷键槽*/
	public boolean m_b_isHKUp;
	/*快捷键使用计数*/
	public int m_i_hotkeyTimer;
	/**
	 * 快捷键槽位置逻辑
	 * 长时间没有按快捷键后消失
	 */
	private void hotkeyControl(){
		if(m_b_isHKUp){
			// Moves 6 per call within 0 to 100, so a full sweep takes about 17 calls.
			m_i_hotkeyTimer -= 6;
			m_i_hotkeyTimer = m_i_hotkeyTimer<0 ? 0 : m_i_hotkeyTimer;
		}else{
			m_i_hotkeyTimer+=6;			
			m_i_hotkeyTimer = m_i_hotkeyTimer>100 ? 100 : m_i_hotkeyTimer;
		}	
	}
	
	private void drawGameCharacter(){
		Vector drawNpcVec = new Vector(); //需要显示的npc Vector
		Vector noDrawNpcVec = new Vector(); //不需要显示的npc
		int i,j;
		for(i=0; i<s_currentScene.m_map.npc.length; i++) 
		{ 
			// NPCs within 32 pixels of the screen are drawn. All others get noDraw() below
			// instead.
			if(!(s_currentScene.m_map.npc[i].m_f_posX<LeadingActor.screenX-32
					|| s_currentScene.m_map.npc[i].m_f_posX>=LeadingActor.screenX+GC.SCR_W+32)) 
			{ 
				if(!(s_currentScene.m_map.npc[i].m_f_posY<LeadingActor.screenY-32 
						|| s_currentScene.m_map.npc[i].m_f_posY>=LeadingActor.screenY+GC.SCR_H+32))
				{
					drawNpcVec.addElement(s_currentScene.m_map.npc[i]);
				}else{
					noDrawNpcVec.addElement(s_currentScene.m_map.npc[i]);
				}
			}else{
				noDrawNpcVec.addElement(s_currentScene.m_map.npc[i]);
			}
		}
		 
		GameNPC drawNpc[] = new GameNPC[drawNpcVec.size()];
		drawNpcVec.copyInto(drawNpc);
		drawNpcVec.removeAllElements();
		
		Vector drawCoverVec = new Vector(); //需要显示的cover Vector
		Vector drawGCoverVec = new Vector();
		for(i=0; i<s_currentScene.m_map.coversArray.length;i++)
		{
			if(s_currentScene.m_map.coversArray[i] != null)
			{
				for(j=0;j<s_currentScene.m_map.coversArray[i].length;j++){
					if(isCoverIn(s_currentScene.m_map.coversArray[i][j])){ 
						// Layer 0 covers are ground covers. They are drawn right after the map and
						// below all sprites; other layers are depth-sorted with sprites.
						if(i == 0){ 
							drawGCoverVec.addElement(s_currentScene.m_map.coversArray[i][j]);
						}else{
							drawCoverVec.addElement(s_currentScene.m_map.coversArray[i][j]);
						}
					}
				}
			}
		}
		Cover drawCover[] = new Cover[drawCoverVec.size()];
		drawCoverVec.copyInto(drawCover);
		drawCoverVec.removeAllElements();
		drawCoverVec = null;	
		
		drawArray = new int[drawNpc.length+drawCover.length+selfRole.length+cartoonVector1.size()]; //drawArray记录遮罩图、NPC和玩家
		int idx = 0;
		for(i=0;i<drawNpc.length;i++){ 
			// Each sort key packs one sprite as index + x*10000 + y*1000000. The lowest three
			// digits hold the index, so each group must stay under 1000 entries. The thousands
			// digit holds the kind: 0 NPC, 1 role, 2 cartoon, 3 cover. Example: NPC 5 at (40,70)
			// gives 70400005. Positions must be non-negative, and y must stay below 2147 or the
			// int overflows.
			drawArray[idx] = i + (int)drawNpc[i].m_f_posX*10000 +(int)drawNpc[i].m_f_posY*1000000;
			idx++;
		}		
		for(i=0;i<selfRole.length;i++){			
			drawArray[idx] = (1000+i) + (int)selfRole[i].m_f_posX*10000 + (int)selfRole[i].m_f_posY*1000000;
			if(i == s_s_controlID &&  !LeadingActor.s_b_isFly){
				// The +100 makes the controlled role sort after a partner at the same spot, so it
				// is drawn on top. Role indexes must stay below 100 so the mark cannot be confused
				// with an index.
				drawArray[idx] = drawArray[idx] + 100; // 在百位上标记控制角色
			}
			idx++;
		}
		for(i=0;i<cartoonVector1.size();i++){			
			drawArray[idx] = (2000+i) + ((Cartoon)cartoonVector1.elementAt(i)).m_s_posX*10000 + ((Cartoon)cartoonVector1.elementAt(i)).m_s_posY*1000000;
			idx++;
		}		
		for(i=0;i<drawCover.length;i++){
			// Cover x and y are multiplied by 16 so they sort in the same units as sprite
			// positions.
			drawArray[idx] = (3000+i) + drawCover[i].x*16*10000 + drawCover[i].y*16*1000000;
			idx++;
		} 
		// Keys grow with y far faster than with x, so sprites lower on screen draw later and
		// overlap the ones above.
		insertSort(drawArray); 
		// Index 6 values of 7 and up add a shake. The %7 remainder separately picks the fill,
		// flash or vignette effect.
		if(GC.SIFS[s_currentScene.m_s_npcFloorID][6]>=7){ 
			if(s_View.FPSTimer%4==0)
				s_gph.translate(-2,-2); //震
			else if(s_View.FPSTimer%4==1)
				s_gph.translate(2,2); 
			else if(s_View.FPSTimer%4==2)
				s_gph.translate(2,-2); 
			else
				s_gph.translate(-2,2); 
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){
		case 5:
			Tool.drawRect(s_gph, GC.bgColor[GC.SIFS[s_currentScene.m_s_npcFloorID][7]], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			break;
		case 6:
			if(s_View.FPSTimer%2==0)
				Tool.drawRect(s_gph, GC.bgColor[GC.SIFS[s_currentScene.m_s_npcFloorID][7]], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			else
				s_currentScene.drawMap((int) LeadingActor.screenX, (int) LeadingActor.screenY);
			break;
		default:
			s_currentScene.drawMap((int) LeadingActor.screenX, (int) LeadingActor.screenY);
			break;
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){
		case 5:
			break;
		case 6:
			if(s_View.FPSTimer%2==1){
				for(i=0; i<drawGCoverVec.size(); i++){
					Cover cover = (Cover)drawGCoverVec.elementAt(i);
					cover.drawCoverImage();
				}
			}
			break;
		default:
			for(i=0; i<drawGCoverVec.size(); i++){
				Cover cover = (Cover)drawGCoverVec.elementAt(i);
				cover.drawCoverImage();
			}
			break;
		} 
		
		drawGCoverVec.removeAllElements();
		for(i=0;i<drawArray.length;i++){ 
			if(drawArray[i]/1000%10 == 3){ 
				switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){ 
				case 5:
					break;
				case 6:
					if(s_View.FPSTimer%2==1){
						drawCover[drawArray[i]%1000].drawCoverImage();
					}						
					break;
				default:
					drawCover[drawArray[i]%1000].drawCoverImage();
					break;
				}
			}else if(drawArray[i]/1000%10 == 2){
				((Cartoon)cartoonVector1.elementAt(drawArray[i]%1000)).draw(false);
			}else if(drawArray[i]/1000%10 == 1){
				// Strips the control mark so %1000 indexes selfRole again.
				if(drawArray[i]%1000 >=100)
					drawArray[i] -= 100;
				// A flying controlled role is skipped here and drawn last so it stays above
				// everything.
				if(!(drawArray[i]%1000==s_s_controlID && LeadingActor.s_b_isFly))
					selfRole[drawArray[i]%1000].draw();
			}else if(drawArray[i]/1000%10 == 0){
				drawNpc[drawArray[i]%1000].draw();
			}
		}
		if(LeadingActor.s_b_isFly) 
			selfRole[s_s_controlID].draw();
		drawNpc = null;
		drawCover = null;
		for(i=0; i<noDrawNpcVec.size(); i++){
			GameNPC npc = (GameNPC)noDrawNpcVec.elementAt(i);
			npc.noDraw();
		}
		// Reverses the translate made before drawing, using the same FPSTimer%4 phase. Both blocks
		// must change together or the view drifts.
		if(GC.SIFS[s_currentScene.m_s_npcFloorID][6]>=7){ 
			if(s_View.FPSTimer%4==0)
				s_gph.translate(2, 2);
			else if(s_View.FPSTimer%4==1)
				s_gph.translate(-2, -2);
			else if(s_View.FPSTimer%4==2)
				s_gph.translate(-2, 2);
			else 
				s_gph.translate(2, -2);
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][1]){
		case 1:
			drawSunshine();
			break;
		case 2:
			drawWind();
			break;
		case 3:
			drawFirebug();
			break;
		case 4:
			drawLeaf();
			break;
		}
		
		for(i=0;i<cartoonVector2.size();i++)
		{
			((Cartoon)cartoonVector2.elementAt(i)).draw(true);
		}
		
		switch(GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7){ 
		case 1:	case 2:	case 3:
			// Flashes on frames 0 and 2 of every 5. Effect 1 to 3 uses bgColor 0 to 2.
			if(s_View.FPSTimer%5==0 || s_View.FPSTimer%5==2)
				Tool.drawRect(s_gph, GC.bgColor[GC.SIFS[s_currentScene.m_s_npcFloorID][6]%7-1], 0, 0, GC.SCR_W, GC.SCR_H, 0);
			break;
		case 4:
			if(s_View.FPSTimer%2==1){
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 0, 0, 0, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 2, GC.SCR_W-267, 0, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 1, 0, GC.SCR_H-160, 0);
				s_gph.drawRegion(s_img_com[28], 0, 0, 267, 160, 3, GC.SCR_W-267, GC.SCR_H-160, 0);
			}
			break;
		}

		//----镜头切换效果
		if(m_b_isShowSC){
			Tool.drawRect(s_gph, 0, 0, -15, GC.SCR_W, m_s_sCLength, 0);
			Tool.drawRect(s_gph, 0, 0, GC.SCR_H-m_s_sCLength+15, GC.SCR_W, m_s_sCLength, 0);
			// The +1 tile covers the part left over when SCR_W is not a multiple of 120.
			int col = GC.SCR_W / 120 + 1;
			for (int Wi = 0; Wi < col; Wi++) {
				Tool.drawImg(s_gph, s_img_com[24], Wi * 120, m_s_sCLength - 15, 120, 45, 0, 0);
				s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
				s_gph.drawRegion(s_img_com[24], 0, 0, 120, 45, 3, Wi * 120, GC.SCR_H    //镜像
						- 45 - m_s_sCLength + 15, 0);
			}
		}
		if(m_i_SECount>0)
			m_i_SECount--;
		
		drawArray = null;
	}
	
	public Vector cartoonVector1= new Vector(); //一些卡通在人物上面 (如感叹号等）
	public Vector cartoonVector2= new Vector(); //一些卡通在人物下面 (如召唤兽等)
	public static int drawArray[];
	public static Scene s_currentScene;
	
	public short[] canAdvance;
	
	public boolean m_b_isShowSC;
	public short m_s_sCLength;
}
