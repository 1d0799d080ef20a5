/*
 * Loading page that carries the game from one frame to another. switchFrame records the previous
 * and next frame, toggles ads, loads the loading image and a random tip, and releases the previous
 * frame. If that frame was a fight and the target is not a page, it also reloads the current
 * scene's floor and cover images. Each later control call runs one step of loadSurfaces while show
 * draws a bar filled in proportion to the steps done. When the steps run out, gotoNextFrame makes
 * the target current and picks its music, and the loading image is released.
 */
package com.valroza.rpg.sanguocollege;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class GameSwitch extends GameFrameBase {

	/** 当前帧下一帧跳转的页面 */
	GameFrameBase nextFrame;
	/**
	 * Released in switchFrame; its sType decides whether the scene's cover images are reloaded.
	 */
	GameFrameBase previousFrame;
	/** 读条 */
	int gaugeTime;
	/** 是否显示读条 */
	boolean isShowLd;
	/** 读条时显示的提示索引 */
	int lHelpIdx;
	
	public GameSwitch() {
			// This page's own type is 3, unlike the 0, 1 and 2 target types that loadSurfaces
			// handles.
			sType = 3;
	}

	public void create(GameViewBase view) {
		s_View = view;
	}

	// 重置
	public boolean switchFrame(GameFrameBase preFrame,GameFrameBase nexFrame, byte nexFS, boolean isShowLoading) {
		// A null target leaves every field untouched and reports failure to the caller.
		if (nexFrame == null) return false;
		previousFrame=preFrame;
		nextFrame = nexFrame;
		// The target's state is set before gotoNextFrame calls its create, so create can read it.
		nextFrame.fState = nexFS;
		isShowLd = isShowLoading;
		// Ads are hidden only on the way into the game scene; any other target shows them again if
		// they were hidden.
		if(nextFrame==s_View.m_pge_gameScene){ 
			if(!GameFrameBase.s_View.m_App.isAdHidden){
				GameFrameBase.s_View.m_App.hideAds();
			}
		}else{
			if(GameFrameBase.s_View.m_App.isAdHidden)	GameFrameBase.s_View.m_App.showAds();
		}
		
		
		//首先要有正确的加载页
		int[] idx0 = new int[1];
		// Index 0 of the loading images must be loaded here, since drawLoading reads s_img_load[0]
		// and control releases it after the switch.
		loadResArray(s_img_load, idx0, "l");
		// From now on the view drives this page, so each tick calls its control and show.
		s_View.s_pge_CurrentPage = this;	
		lHelpIdx =Tool.getIRandom(0, s_i_ui[18].length-1);
	    Tool.initPixCont(1);
		// The tip box is 12 characters wide (6*2) and 6 rows high, the same box drawStrs fills in
		// drawLoading.
		Tool.initPix(s_i_ui[18][lHelpIdx], 1, (GC.FTS[1][0]*6*2),(GC.FTS[1][2]*6),0);
		if(previousFrame!=null){
			previousFrame.release(); 
			// Going from a fight to a page skips this reload, because the page branch of
			// loadSurfaces clears these images at step 1 anyway.
			if(previousFrame.sType==2&&nextFrame.sType!=1){
				Cover.floorImg =Tool.createImage("/mg/"+GameScene.s_currentScene.m_s_sceneID+".png");
				DataInputStream input=new DataInputStream(this.getClass().getResourceAsStream("/man/"+GameScene.s_currentScene.m_s_sceneID+".ff")) ;
				try {
					// 跳过文件头
					input.readByte();
					input.readByte();
					input.readShort();
					
					short coverLen=input.readShort();
					Cover.coverImg=null;
					Cover.coverImg=new Image[coverLen];
					for(int i=0;i<coverLen;i++)
					{
						Cover.coverImg[i]=Tool.createImage("/mg/"+input.readShort()+".png");
					}
					input.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				} 
				
				
			}
		}

		isRepaint = false;
		isCanKP = false;
		return true;
	}

	/**
	 * One step per call, counted by gaugeTime; returns false once the target's steps are done. The
	 * step counts 4, 7 and 3 must match maxGageTime in drawLoading or the bar will not end exactly
	 * full.
	 */
	private boolean loadSurfaces() {
		gaugeTime++;
		// For a scene target, calls 1 to 4 load data and call 5 runs gc and returns false, so the
		// bar shows 4/4 before the switch.
		if (nextFrame.sType == 0) { // 返回场景
			if (gaugeTime == 1) {
				for(int i=0;i<selfRole.length;i++){
					// Sprites are loaded only for roles that exist or are in the team.
					if(selfRole[i].m_b_isExist||selfRole[i].m_b_isInTeam){
						SpriteX.sprite.createSpriteData("/s/"+selfRole[i].m_s_sSpxIndex+".otr", selfRole[i].m_s_sSpxIndex);
					}
				}
			} else if (gaugeTime == 2) {
				GameScene.s_currentScene.initScene();
				// Column 1 of the floor's SIFS row picks one extra resource; values other than 1
				// to 4 load nothing.
				switch(GC.SIFS[GameScene.s_currentScene.m_s_npcFloorID][1]){
				case 1:
					SpriteX.sprite.createSpriteData("/s/397.otr", GC.SUNSHINE);
					break;
				case 2:
				{
					int[] idx = { 7 };
					loadResArray(s_img_com, idx, "n");
				}
				break;
				case 3:{
					int[] idx = { 9 };
					loadResArray(s_img_com, idx, "n");
				}
					break;
				case 4:
				{
					int[] idx = { 29 };
					loadResArray(s_img_com, idx, "n");
				}
				break;
				}
				// Only column 6 mod 7 equal to 4 loads the extra image 28.
				switch(GC.SIFS[GameScene.s_currentScene.m_s_npcFloorID][6]%7){
				case 4:{
					int[] idx = { 28 };
					loadResArray(s_img_com, idx, "n");
					}
					break;
				}
				SpriteX.sprite.createSpriteData("/s/393.otr", GC.NPCRL);
			} else if (gaugeTime == 3) {
				if (GameScene.s_currentScene.m_map != null) {
					for(int i=0;i<GameScene.s_currentScene.m_map.npc.length;i++){
						SpriteX.sprite.createSpriteData("/s/"+GameScene.s_currentScene.m_map.npc[i].m_s_sSpxIndex+".otr", GameScene.s_currentScene.m_map.npc[i].m_s_sSpxIndex);
					}
				}
			} else if (gaugeTime == 4) {
				int[] idx = { 1, 0x27 };
				loadResArray(s_img_com, idx, "n");
				SpriteX.sprite.createSpriteData("/s/395.otr", GC.BASEBOOK);
				SpriteX.sprite.createSpriteData("/s/399.otr", GC.BUBBLEBROW);
			} else {
				System.gc();
				return false;
			}
			
		} else if (nextFrame.sType == 2) { // 战斗-读条
			if (gaugeTime == 1) {
				Cover.floorImg=null;
				for (int i=0;i<Cover.coverImg.length;i++){
					Cover.coverImg[i]=null;
				}
			} else if (gaugeTime == 2) {
				initMonsterInfo(s_View.m_pge_gameFight.enemy);
			} else if (gaugeTime == 3) {
				loadFighterSpx();
			} else if (gaugeTime == 4) {
				int[] idx0 = { 1, 2, 3, 4, 5, 6, 7, 8,0x0b,0x0c,0x0d };
				loadResArray(s_img_fight, idx0, "b");
			} else if (gaugeTime == 5) {
				int[] idx = { 4,5,0x13,0x14,0x1c,0x21 };//战斗系统图片加载
				loadResArray(s_img_com, idx, "n");
			}  else if (gaugeTime == 6) {
				SpriteX.sprite.createSpriteData("/s/300.otr", GC.FIGHTFETTLE);
			} else if (gaugeTime == 7) {
				// The background is loaded only when absent, so one already present is kept.
				if (GameFight.s_img_Bg == null) {
					GameFight.s_img_Bg = Tool.createImage("/bg/" + GC.SIFS[GameScene.s_currentScene.m_s_npcFloorID][0] + ".png");
				}
			} else return false;
			
			
		} else if (nextFrame.sType == 1) { // 返回page
			if (gaugeTime == 1){
				Cover.floorImg=null;
				if(Cover.coverImg!=null){
					for (int i=0;i<Cover.coverImg.length;i++){
						Cover.coverImg[i]=null;
					}	
				}
				
			}else if (gaugeTime == 2) {
				int[] idx1 = { 0, 1, 2, 3, 4, 5, 6, 7 };
				loadResArray(s_img_page, idx1, "sm");
			} else if (gaugeTime == 3) {
				SpriteX.sprite.createSpriteData("/s/392.otr", GC.GAMECOVER1);
				SpriteX.sprite.createSpriteData("/s/394.otr", GC.GAMECOVER2);
				int[] idx1 = { 9};
				loadResArray(s_img_com, idx1, "n");
			} else return false; 
		} else {
			return false;
		}
		return true; // 可以继续往下走
	}

	/**
	 * 初始化怪信息 
	 */
	private void initMonsterInfo(Monster[] enemy) {
		for(int i = 0; i < enemy.length; i++) {
			enemy[i].init(enemy[i].m_s_ID);
		}
	}
	
	public void loadFighterSpx() {
		for (int i=0;i<s_View.m_pge_gameFight.heroes.length;i++){
			SpriteX.sprite.createSpriteData("/s/"+s_View.m_pge_gameFight.heroes[i].m_s_fSpxIndex+".otr", s_View.m_pge_gameFight.heroes[i].m_s_fSpxIndex);
		}
		for (int i=0;i<s_View.m_pge_gameFight.enemy.length;i++){
			SpriteX.sprite.createSpriteData("/s/"+s_View.m_pge_gameFight.enemy[i].m_s_fSpxIndex+".otr", s_View.m_pge_gameFight.enemy[i].m_s_fSpxIndex);
		}
		  System.gc();
	}

	public void show() {
		drawLoading(isShowLd);
	}

	public void control() {
		if (!loadSurfaces()) { // 资源加载完毕,跳转下一个页面并释放读条资源
			// The reset lets the next switchFrame start again from step 1.
			gaugeTime = 0;
			gotoNextFrame();
			int[] idx0 = new int[1];
			releaseResArray(s_img_load, idx0);
		}
	}

	public void release() {
	}

	public void disposeRes(byte curframeState, byte nextframeState) {
	}

	public void releaseRes(byte curframeState ) {
	}

	public void loadRes(byte nextframeState) {
	}
	
	public void onKeyDown(int iScanCode) {

	}

	public void onKeyUp(int iScanCode) {

	}

	private void drawLoading(boolean isShowLd) {
		Tool.drawRect(s_gph, 0, 0, 0, GC.SCR_W, GC.SCR_H, 0);
		if (isShowLd) {
			Tool.drawStrs((GC.SCR_W-GC.FTS[1][0]*12)/2, (GC.SCR_H-GC.FTS[1][2]*6)/2, 
					GC.FTS[1][0]*12, GC.FTS[1][2]*6,
					0, 1, 2, -1, -1, 0xffffff, null, -1 ,true);
			Tool.drawImg(s_gph, s_img_load[0], GC.SCR_W-300, GC.SCR_H-120, 276, 118, 0, 118);
			int maxGageTime = 0;
			switch (nextFrame.sType) {
				case 2:
					maxGageTime = 7;
					break;
				case 0:
					maxGageTime = 4;
					break;
				case 1:
					maxGageTime = 3;
					break;
			}
			// The fill width is 276*gaugeTime/maxGageTime; a fight at step 3 gives 276*3/7 = 118
			// pixels.
			Tool.drawImg(s_gph, s_img_load[0], GC.SCR_W-300, GC.SCR_H-120, 276 * gaugeTime / maxGageTime, 118, 0, 0);
		} else {
			Tool.drawImg(s_gph, s_img_com[0x33], (GC.SCR_W-171)/2, (GC.SCR_H-84)/2, 171, 84, 0, 0);
			// The dot count is (FPSTimer/4)%4, from 0 to 3 and changing every four timer ticks;
			// FPSTimer 13 gives 3 dots.
			for (int i =0;i<((s_View.FPSTimer/4)%4);i++){
				Tool.drawRect(s_gph, 0xe9cc29, (GC.SCR_W-171)/2+102+i*8, (GC.SCR_H-84)/2+81, 3, 3, 0);
			}
		}

	}
	private void gotoNextFrame() {
		if (nextFrame != null) {
			// create runs before the frame becomes current; a scene entered in SCENE_NORMAL then
			// checks missions with -1.
			nextFrame.create(s_View);
			s_View.s_pge_CurrentPage = nextFrame;
			if (s_View.s_pge_CurrentPage.sType == 0
					&& s_View.s_pge_CurrentPage.fState == GameScene.SCENE_NORMAL) {
					s_View.m_pge_gameScene.checkMission(-1);	
				}
			isRepaint = false;
		    isCanKP = false;
		}
		// Track 4 is used for fights, a floor-dependent track for scenes and track 0 for pages. A
		// track is restarted only when its index changes, so a track that is already playing
		// continues.
		if(music){
			if(s_View.s_pge_CurrentPage.sType==2)//如果进入战斗背景音乐
			{
				if(curMusicIndex!=4){
					curMusicIndex=4;
					playGamePlayerArray(curMusicIndex,-1);
				}
			 }
			else if(s_View.s_pge_CurrentPage.sType==0)//如果进入场景背景音乐
			{
				if(curMusicIndex!=getCurMusicIndex(GameScene.s_currentScene.m_s_npcFloorID)){
					curMusicIndex=getCurMusicIndex(GameScene.s_currentScene.m_s_npcFloorID);
					playGamePlayerArray(curMusicIndex,-1);
				}
			 }
			else if(s_View.s_pge_CurrentPage.sType==1)//其它情况下的背景音乐
			{
				if(curMusicIndex!=0){
					curMusicIndex=0;
					playGamePlayerArray(curMusicIndex,-1);
				}
			 }
		}
	}


	public void onPointerPressed(int x, int y) {
		
	}

	public void onPointerReleased(int x, int y) {
		
	}

	public void onPointerDragged(int x, int y) {
		
	}

	public void delayWork() {
		
	}

	public void lastWork(int xIndent, int yIndent) {
		
	}

}
