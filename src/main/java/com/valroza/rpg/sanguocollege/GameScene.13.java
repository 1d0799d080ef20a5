package com.valroza.rpg.sanguocollege;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameScene extends GameFrameBase {
    public static Scene s_currentScene;
    /** The ids of all the missions you opened or being opened*/
    public Vector openedMissionList = new Vector();
    public GameMission[] missionArray;
    
    public static byte curManIdx1,curManIdx2,s_byt_menuIdx2;
    
    public int  m_i_pullTop,m_i_pullLeft,m_i_pullRight,m_i_pullBottom,
    m_i_pullOffx,m_i_pullOffy;
    
    public short[] branchMison;

    public class Scene
    {
        public GameMapManager m_map,m_lastMap;

        public Image mapBoard;
        /** The scene id, which names the map image and the .ff file*/
        public short m_s_sceneID;
        
        /** The id of the .npc file, which specified the particularly npc layout*/
        public short m_s_npcFloorID;

        public void loadMap(short sceneID,short npcFloorID) {
            m_s_sceneID = sceneID;
            
            // an opened mission may replace the npc layout of this scene
            boolean isEffected=false;
            // Newest missions sit at the end of the list, so scanning backwards lets the most
            // recently opened mission's layout win when several missions affect this scene.
            for(int i=s_View.m_pge_gameScene.openedMissionList.size()-1;i>=0;i--) {
                int idx=((Integer)s_View.m_pge_gameScene.openedMissionList.elementAt(i)).intValue();
                for(int j=0;j<s_View.m_pge_gameScene.missionArray[idx].m_s_affectMap.length;j++) {
                    // Each affectMap row pairs a scene id in [0] with the npc layout id in [1];
                    // the first matching row of a mission is used.
                    if(s_View.m_pge_gameScene.missionArray[idx].m_s_affectMap[j][0]==m_s_sceneID) {
                        m_s_npcFloorID=s_View.m_pge_gameScene.missionArray[idx].m_s_affectMap[j][1];
                        isEffected=true;
                        break;
                    }
                }
                if(isEffected) break;
            }
            
            // The caller's layout applies only when no opened mission names this scene.
            if(!isEffected) m_s_npcFloorID = npcFloorID;
            
            // The map and floor image are built only while m_map is null; a later call on the same
            // Scene updates the ids but keeps the map already loaded.
            if (m_map==null) { 
                // Dropping the old floor image before creating the new one lets it be reclaimed
                // during the load rather than after it.
                Cover.floorImg=null;
                Cover.floorImg = Tool.createImage("/mg/" + (int) m_s_sceneID + ".png");
                m_map = new GameMapManager("/man/" + (int) m_s_sceneID + ".ff", 
                                           "/man/" + (int) m_s_npcFloorID + ".npc");
            }
        }

        public void initScene() {
            // A negative entry means the layout has no board image; mapBoard is then left as it
            // was.
            if(GC.SIFS[m_s_npcFloorID][5]>=0) mapBoard=Tool.createImage("/d/"+(int)GC.SIFS[m_s_npcFloorID][5]+".png");
            // Party positions are reset only when the controlled role is still at (0,0), so
            // positions set elsewhere survive a reload.
            if (selfRole[s_s_controlID].m_s_verIdx == 0 &&
                selfRole[s_s_controlID].m_s_horIdx == 0) {
                //初始化人的位置
                for (int i = 0; i < selfRoleCount; i++) {
                    selfRole[parter[i]].setPos(GC.ZX[2], GC.ZX[3], -1.0F, -1.0F, (byte)GC.ZX[4]);
                }
            }
          //每次读入地图后执行垃圾回收
            System.gc();
        }

        public void drawMap(int offX, int offY) {
            if(mapBoard!=null)
                Tool.drawImg(s_gph, mapBoard, 0,0, GC.SCR_W,GC.SCR_H, 0, 0);
            // Drawing at the negated offset puts map point (offX, offY) at the screen's top-left
            // corner; this needs loadMap to have set Cover.floorImg.
            Tool.drawImg(s_gph, Cover.floorImg, -offX, -offY, Cover.floorImg.getWidth(), Cover.floorImg.getHeight(), 0, 0);
        }
    }
    
    private void skillDelayWork()
    {
     if(btId[0]==0)
     {
      if(btId[1]==0)
       changeState(fState,(byte)0);
      else if(btId[1]>=1&&btId[1]<=3)//查看具体人技能
      {
       curManIdx1=(byte)delayIY;
       // Setting -1 makes the first tap on any skill row a selection rather than a use.
       mId_y=-1;
       mSId=0;
       setCanUseSk(selfRole[parter[curManIdx1]]);
       
       Tool.initOptionUI(0, 204, 126, 204, Math.max(29,GC.FTS[1][2]+4), skCanUse!=null?skCanUse.length:0);
       initBtLen(sType,62,1,Tool.maxNumY);
       updateButton(sType,62, new int[]{1},new int[1][],new int[1][]);
      }
      else if(btId[1]>=6&&btId[1]<=11)
      {
       setBBS(1, delayIY);
       menuConfirm(delayIY);
      }
     }
     else if(btId[0]==1)
     {
      // A first tap on a row only selects it and shows its description; a second tap on the same
      // row uses the skill.
      if(delayIY!=mId_y)
      {
       mId_y=(short)delayIY;
       Tool.initPix(s_i_ui[3][selfRole[parter[curManIdx1]].sGInfo[skCanUse[mId_y]][0]],1,
         192,66,0);
      }
      else if(GC.SKILL_GROUP[selfRole[parter[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_byt_type==1)
      {
       // Too little mp shows a tip in state 63; otherwise state 64 opens target choice, starting
       // from the first party member.
       if(selfRole[parter[curManIdx1]].mp<GC.SKILL_GROUP[selfRole[parter[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_s_costMp)
       {
        m_i_tipIdx = GC.TIPIDX[1];
        changeState(fState,(byte)63);
       }
       else {
        curManIdx2=0;
        changeState(fState,(byte)64);
       }
      }
     }
    }

    private void cPSkillDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,(byte)62);
     else if(btId[1]>=1&&btId[1]<=3)
     {
      curManIdx2=(byte)delayIY;
      
      Vector tempVec=new Vector();
      int i;
      // Target type 1 hits every party member; any other type hits only the chosen member.
      if(GC.SKILL_GROUP[selfRole[parter[curManIdx1]].sGInfo[skCanUse[mId_y]][0]].m_byt_target==1)
      {
       for(i=0;i<selfRoleCount;i++)
        tempVec.addElement(selfRole[parter[i]]);
      }
      else tempVec.addElement(selfRole[parter[curManIdx2]]);
      
      // Rows of pre, cur and max follow the order of tempVec, so the before and after values line
      // up per actor.
      int pre[][]=new int[tempVec.size()][2];
      int cur[][]=new int[tempVec.size()][2];
      int max[][]=new int[tempVec.size()][2];
      
      for(i=0;i<pre.length;i++)
      {
       LeadingActor temp=(LeadingActor)tempVec.elementAt(i);
       pre[i][0]=temp.hp;
       pre[i][1]=temp.mp;
      }
      
      useSkillInNormal(selfRole[parter[curManIdx1]],tempVec,selfRole[parter[curManIdx1]].sGInfo[skCanUse[mId_y]][0]);
      
      for(i=0;i<cur.length;i++)
      {
       LeadingActor temp=(LeadingActor)tempVec.elementAt(i);
       cur[i][0]=temp.hp;
       cur[i][1]=temp.mp;
       
       max[i][0]=temp.maxHp;
       max[i][1]=temp.maxMp;
      }
      // State 65 is entered only when the skill changed some hp or mp; otherwise the skill list
      // returns.
      if(checkHpMpChange(pre,cur,max))
       changeState(fState,(byte)65);
      else changeState(fState,(byte)62);
     }
    }


    private void taskDelayWork()
    {
     if(btId[0]==0)
     {
      if(btId[1]==0)
       changeState(fState,(byte)0);
      else if(btId[1]>=3&&btId[1]<=8)
      {
       setBBS(4, delayIY);
       menuConfirm(delayIY);
      }
     }
     else if(btId[0]==1)
     {
      if(delayIY!=mId_y)
      {
       mId_y=(short)delayIY;
       Tool.initPix(s_i_ui[20][branchMison[mId_y]],1,240,66,0);
      }
     }
    }
    
    private void saveDelayWork()
       {
        if(btId[1]==0)
         changeState(fState,(byte)0);
        else if(btId[1]>=1&&btId[1]<=6)
         systemConfirm(delayIY);
        else if(btId[1]>=7&&btId[1]<=9)
        {
          // As in the skill list, the first tap selects a slot and a second tap on it acts.
          if(delayIY!=s_byt_recordIndex)
           s_byt_recordIndex=(byte)delayIY;
          else {
           // A level above -1 marks an occupied slot, which asks before overwriting (71); an empty
           // slot saves directly (72).
           if(GamePage.RECORD_LEVEL[s_byt_recordIndex]>-1)
           {
            m_i_tipIdx = GC.TIPIDX[36];
            changeState(fState,(byte)71);
           }
           else {
            m_i_tipIdx = GC.TIPIDX[6];
            changeState(fState,(byte)72);
           }
          }
        }
        else if(btId[1]>=10&&btId[1]<=15)
        {
         setBBS(5, delayIY);
         menuConfirm(delayIY);
        }
       }

    private void saveBestrowDelayWork()
    {

     switch(btId[1])
     {
      // Confirming the overwrite goes to the same state an empty slot reaches directly.
      case 0:
       m_i_tipIdx = GC.TIPIDX[6];
       changeState(fState,(byte)72);
       break;
      case 1:
       changeState(fState,(byte)70);
       break;
      default:
       break;
     }
    }

    private void loadDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,(byte)0);
     else if(btId[1]>=1&&btId[1]<=6)
      systemConfirm(delayIY);
     else if(btId[1]>=7&&btId[1]<=9)
     {
       if(delayIY!=s_byt_recordIndex)
        s_byt_recordIndex=(byte)delayIY;
       else {
        // A second tap on an empty slot does nothing here.
        if(GamePage.RECORD_LEVEL[s_byt_recordIndex]>-1)
        {
         m_i_tipIdx = GC.TIPIDX[35];
         changeState(fState,(byte)75);
        }
       }
     }
     else if(btId[1]>=10&&btId[1]<=15)
     {
      setBBS(5, delayIY);
      menuConfirm(delayIY);
     }
    }

    private void loadConfirmDelayWork()
    {
     switch(btId[1])
     {
      case 0:
       // The record is loaded before the switch so the scene frame starts on the loaded data.
       loadRecord(s_byt_recordIndex);
       s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameScene,(byte)0,true);
       break;
      case 1:
       changeState(fState,(byte)74);
       break;
      default:
       break;
     }
    }

    private void helpDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,(byte)0);
     else if(btId[1]>=1&&btId[1]<=6)
      systemConfirm(delayIY);
     else if(btId[1]==7)
     {
      // Adding the page count before subtracting keeps the remainder non-negative, because Java's
      // % keeps the sign: with 5 pages, page 0 goes back to 4.
      s_byt_menuIdx2=(byte)((s_byt_menuIdx2+GC.ZX[16]-1)%GC.ZX[16]);
      // Page images sit at the odd indices of this table, so page 2 uses entry 5.
      Tool.initPix(s_i_ui[17][s_byt_menuIdx2*2+1],1,12+160,161,
        s_byt_menuIdx2);
     }
     else if(btId[1]==8)
     {
      // Wraps forward, so with 5 pages, page 4 moves to 0.
      s_byt_menuIdx2=(byte)((++s_byt_menuIdx2)%GC.ZX[16]);
      Tool.initPix(s_i_ui[17][s_byt_menuIdx2*2+1],1,12+160,161,
        s_byt_menuIdx2);
     }
     else if(btId[1]>=9&&btId[1]<=14)
     {
      setBBS(5, delayIY);
      menuConfirm(delayIY);
     }
    }

    private void setDelayWork()
    {
     if(btId[1]==0)
      changeState(fState,(byte)0);
     else if(btId[1]>=1&&btId[1]<=6)
      systemConfirm(delayIY);
     else if(btId[1]==7)
     {
      // Checking the flag first keeps a repeated tap from restarting playback.
      if(!music) {
       music=true;
       // The track follows the current scene's npc layout.
       curMusicIndex = getCurMusicIndex(s_currentScene.m_s_npcFloorID);
       playGamePlayerArray(GameScene.curMusicIndex, -1);
      }
     }
     else if(btId[1]==8)
     {
      music=false;
      stopGamePlayerArray();
     }
     else if(btId[1]==9)
      dummy=true;
     else if(btId[1]==10)
      dummy=false;
     else if(btId[1]>=11&&btId[1]<=16)
     {
      setBBS(5, delayIY);
      menuConfirm(delayIY);
     }
    }

    private void toPageDelayWork()
    {
     switch(btId[1])
     {
      case 0:
       // The current map is kept as the last map before the scene data is reset.
       s_currentScene.m_lastMap=s_currentScene.m_map;
       s_View.m_pge_gameScene.initDate();
       s_View.m_pge_gameScene.initDataForOver();
       s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gamePage,(byte)1,true);
       break;
      case 1:
       // Each menu state rebuilds its own six-button set before control returns to it.
       switch(pFS_s1)
       {
        case 70:
         updateButton(sType,70,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{2}});
         break;
        case 74:
         updateButton(sType,74,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{3}});
         break;
        case 76:
         updateButton(sType,76,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{4}});
         break;
        case 77:
         updateButton(sType,77,new int[1],new int[][]{Tool.getIntAry(1, 6)},new int[][]{{5}});
         break;
        default:
         break;
       }
       changeState(fState,pFS_s1);
       break;
      default:
       break;
     }
    }
    
    
    /**
     * Handles a held press for the menu states listed; any other state ignores it.
     */
    @Override
    public void lastWork(int mX,int mY)
    {
     switch(fState)
     {
      case 16:
       chooseStoneToInlayLastWork(mX,mY);
       break;
      case 10:
       buyLastWork(mX, mY);
       break;
      case 62:
       skillLastWork(mX, mY);
       break;
      case 27:
       miniMapLastWork(mX, mY);
       break;
      case 26:
       iOMInfoLastWork(mX, mY);
       break;
      case 69:
       taskLastWork(mX, mY);
       break;
      case 43:
       sellConfirmLastWork(mX, mY);
       break;
      case 11:
       buyConfirmLastWork(mX, mY);
       break;
      case 21:
       advanceLastWork(mX, mY);
       break;
      case 15:
       chooseItemToInlayLastWork(mX, mY);
       break;
      case 40:
       itemLastWork(mX, mY);
       break;
      case 37:
       equipmentChangeLastWork(mX, mY);
       break;
      default:
       break;
     }
    }
    
    private void buyLastWork(int mX,int mY)
    {
     // The panel is 312 wide and centred, so its left edge is (SCR_W-312)/2; if SCR_W were 480,
     // the up arrow would start at x 367.
     if(pointerPressedItem(mX, mY, (GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+18, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+157, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      // A press outside the arrows ends the repeat and releases the button.
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void skillLastWork(int mX,int mY)
    {
     // -1 scrolls up and -2 scrolls down, as in the other list handlers.
     if(pointerPressedItem(mX, mY, GC.BF_X+337+25, GC.BF_Y+43, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+337+25, GC.BF_Y+132, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void miniMapLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, 18, (GC.SCR_H-27)/2, 27, 28))
     {
      // The left arrow raises the offset and the right arrow lowers it, so each step of 5 is
      // clamped against the opposite bound.
      m_i_pullOffx+=5;
      m_i_pullOffx=Math.min(m_i_pullRight,m_i_pullOffx);
     }
     else if(pointerPressedItem(mX, mY,GC.SCR_W-45, (GC.SCR_H-27)/2, 27, 28))
     {
      m_i_pullOffx-=5;
      m_i_pullOffx=Math.max(m_i_pullLeft,m_i_pullOffx);
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-28)/2, 11, 28, 27))
     {
      // Vertical moves mirror horizontal ones: the top arrow raises the offset up to
      // m_i_pullBottom.
      m_i_pullOffy+=5;
      m_i_pullOffy=Math.min(m_i_pullBottom,m_i_pullOffy);
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-28)/2, GC.SCR_H-38, 28, 27))
     {
      m_i_pullOffy-=5;
      m_i_pullOffy=Math.max(m_i_pullTop,m_i_pullOffy);
     }
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void iOMInfoLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-218)/2+168+17, (GC.SCR_H+GC.FTS[1][2]-252)/2+17+1, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-218)/2+168+17, (GC.SCR_H+GC.FTS[1][2]-252)/2+210+1, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void taskLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+340, GC.BF_Y+25, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+340, GC.BF_Y+212, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void sellConfirmLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-GC.FTS[1][0]*7-82)/2+36, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      // The quantity stays between 1 and the number held, and the total is recomputed after each
      // press: 4 items at 30 cost 120.
      if(s_byt_bStotalNum>1)
       s_byt_bStotalNum--;
      s_i_bStotalCost=curItem.m_s_sellCost*s_byt_bStotalNum;
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-GC.FTS[1][0]*7-82)/2+98, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      if(s_byt_bStotalNum<curItem.m_byt_itemNum)
       s_byt_bStotalNum++;
      s_i_bStotalCost=curItem.m_s_sellCost*s_byt_bStotalNum;
     }
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void buyConfirmLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, (GC.SCR_W-GC.FTS[1][0]*7-82)/2+36, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      if(s_byt_bStotalNum>1)
       s_byt_bStotalNum--;
      s_i_bStotalCost=curItem.m_s_buyCost*s_byt_bStotalNum;
     }
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-GC.FTS[1][0]*7-82)/2+98, (GC.SCR_H-GC.FTS[1][2]*4-66)/2+20+GC.FTS[1][2]+(GC.FTS[1][2]-14)/2, 8, 14))
     {
      // Buying is capped at 99, which fits the byte counter.
      if(s_byt_bStotalNum<99)
       s_byt_bStotalNum++;
      s_i_bStotalCost=curItem.m_s_buyCost*s_byt_bStotalNum;
     }
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void advanceLastWork(int mX,int mY)
    {
     // The arrows are placed relative to the centred panel and grow with font height: FTS[1][2] of
     // 16 moves both down by 24.
     if(pointerPressedItem(mX, mY, (GC.SCR_W-218)/2+169+18, (GC.SCR_H+GC.FTS[1][2]*3-122)/2, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,(GC.SCR_W-218)/2+169+18, (GC.SCR_H+GC.FTS[1][2]*3+96)/2, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void equipmentChangeLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+339, GC.BF_Y+56, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+339, GC.BF_Y+183, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void itemLastWork(int mX,int mY)
    {
     if(pointerPressedItem(mX, mY, GC.BF_X+338, GC.BF_Y+65, 27, 26))
      menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
     else if(pointerPressedItem(mX, mY,GC.BF_X+338, GC.BF_Y+204, 27, 26))
      menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
     else {
      isLastWork=false;
      releaseButton(false);
     }
    }
    
    private void chooseItemToInlayLastWork(int mX,int mY) {
        if(pointerPressedItem(mX, mY, (GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+18, 27, 26))
         menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
        else if(pointerPressedItem(mX, mY,(GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+157, 27, 26))
         menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
        else {
         isLastWork=false;
         releaseButton(false);
        }
       }
    private void chooseStoneToInlayLastWork(int mX,int mY) {
        if(pointerPressedItem(mX, mY, (GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+18, 27, 26))
         menuScroll(-1,Tool.maxNumY,Tool.oneScreenNumY);
        else if(pointerPressedItem(mX, mY,(GC.SCR_W-312)/2+283, (GC.SCR_H-198)/2+157, 27, 26))
         menuScroll(-2,Tool.maxNumY,Tool.oneScreenNumY);
        else {
         isLastWork=false;
         releaseButton(false);
        }
       }
}
