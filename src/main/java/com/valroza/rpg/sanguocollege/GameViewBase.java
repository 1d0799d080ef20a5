/*
 * Full-screen MIDP canvas that loads the game's binary data tables from /bin resources into static
 * arrays on GC, Monster, Item and the scene, builds the four page objects, and then runs the frame
 * loop on its own thread. Key and pointer callbacks only record the latest event in fields. On
 * each frame, show() hands those events to the static current page s_pge_CurrentPage, calls its
 * control(), and repaints synchronously. paint() forwards drawing to the same page, with
 * GameFrameBase.s_gph set only for that call. showNotify and hideNotify start and stop the loop
 * thread, and gameDuration carries elapsed play time across pauses.
 */
package com.valroza.rpg.sanguocollege;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Extend the Canvas class that is part of the J2ME LCDUI package
public class GameViewBase extends Canvas implements Runnable {

    /**
     * Zero means "no pending key": keyHod delivers a code only when it differs from this, and
     * resets the field to it after delivery.
     */
    static final int KEY_NULL = 0;
    /**
     * Digit constants hold the character code of the digit, so getKeyAction returns these keys
     * with their value unchanged.
     */
    static final int KEY_1 = '1';
    static final int KEY_3 = '3';
    static final int KEY_7 = '7';
    static final int KEY_9 = '9';
    static final int KEY_0 = '0';
    
    /**
     * getKeyAction also folds the number-pad '2', '8', '4' and '6' onto these four directions. It
     * maps -5 to KEY_SOFTKEY1, so KEY_FIRE is not a value it returns.
     */
    static final int KEY_UP = -1;
    static final int KEY_DOWN = -2;
    static final int KEY_LEFT = -3;
    static final int KEY_RIGHT = -4;
    static final int KEY_FIRE = -5;
    static final int KEY_SOFTKEY1 = -6;
    static final int KEY_SOFTKEY2 = -7;

    // The delay between frames for flip
    static final int FLIP_MSEL = 40;

    /**
     * Last pointer position, written by all three pointer callbacks and passed to the page by
     * pointerHod and lastWork.
     */
    int pointx, pointy; //当前鼠标点击坐标
    /**
     * Written on the event thread by keyPressed and reset by keyHod on the frame thread; only the
     * last press between two frames is kept.
     */
    int curKeyPressedCode;	//[NUM] 若上次调用,键按下时代码；若是游戏没有调用时，键等待时代码；
    int curKeyReleaseCode;	//[NUM] 若上次调用,键弹起时代码；若是游戏没有调用时，键等待时代码；
    boolean isPointerPressed;	//当前指键是否按下状态：true按下、false抬起
    /**
     * Set on each drag event and cleared by pointerHod once the drag has been delivered to the
     * page.
     */
    boolean isPointerDragged;
    boolean isPointerReleased;
    /**
     * Frame counter incremented at the end of every show() with a current page; it wraps to 0 once
     * it passes 10000.
     */
    public int FPSTimer;
    /**
     * Reference time such that now minus startTime is the accumulated play time; startFlip
     * back-dates it by gameDuration.
     */
    private long startTime;
    /**
     * Play time accumulated up to the last stopFlip.
     */
    private long gameDuration;
    private long thisFrameTake;
    private int FPS = 0;	//若要打印实时frame per second
    final boolean showFPS = false;
    /**
     * Static, so every page and callback shares one receiver for input, logic and drawing; the
     * constructor points it at the game page.
     */
    static GameFrameBase s_pge_CurrentPage = null;	//[OK][KO][AO]当前画面显示的画面对象
    /**
     * Set by exitApp and checked only after a frame's logic and repaint, so shutdown happens at a
     * frame boundary.
     */
    boolean exit = false;
    /**
     * run keeps looping only while its own thread equals this field; replacing or clearing the
     * field ends the old loop after its current frame.
     */
    Thread animationThread = null;
    private long lastFrameEnd = -1;

    //实例化的l个游戏画面
    GameScene m_pge_gameScene = null;
    /**
     * Page objects built by the constructor; only the game page is created and made current here.
     */
    GameFight m_pge_gameFight = null;
    GamePage m_pge_gamePage = null;
    GameSwitch m_pge_gameSwitch = null;
    /**
     * Kept so show() can call notifyDestroyed when exit is set.
     */
    GameAppBase m_App = null;

    // Gets the display and creates the ImageCanvas
    protected GameViewBase(GameAppBase App) {
        // Set the full screen mode here
        setFullScreenMode(true);
        // Stored before any loading so the application reference is available from the start.
        m_App = App;
        //初始化全局参数信息
        initScrInfo();
        // Each loader below opens its own /bin resource and catches and prints exceptions raised
        // while reading, so a short file leaves that table partly filled and the constructor
        // carries on.
        loadNFInfo();
        loadGAInfo();
        loadStoreInfo();
        loadLvlUpInfo();
        loadInlayInfo();

        // The page objects are built after the GC tables, and the scene must exist before the
        // mission loaders below write into it.
        m_pge_gamePage = new GamePage();
        m_pge_gameSwitch = new GameSwitch();
        // The scene object must exist before loadMission and loadMissionHint, which store their
        // tables on it.
        m_pge_gameScene = new GameScene();
        m_pge_gameFight = new GameFight();
        loadMission();		//加载任务信息数据
        loadMissionHint();		//加载任务提示信息
        loadMonster();		//加载怪物信息
        loadEquipment();		//加载装备信息
        loadSkBook();
        loadSuit();
        loadSkillGroup();
        loadSkill();
        loadAdvance();

        // Only allocates the image slot arrays; no image is loaded here.
        GameFrameBase.s_img_com = new Image[54];
        GameFrameBase.s_img_load = new Image[1];
        GameFrameBase.s_img_page = new Image[8];
        GameFrameBase.s_img_fight = new Image[14];
        GameFrameBase.s_img_cg = new Image[7];
        GameFrameBase.s_img_logo = new Image[1];
        //创建字信息
        Tool.s_sFont = new GameStr();
        // One slot per string table; loadStr fills indices 0 to 25, which matches this length of
        // 26.
        GameFrameBase.s_i_ui = new Vector[26][];
        loadStr();		//加载本地化字库

        GameFrameBase.initButton();

        // The page is created and put into its first state before it becomes current. The frame
        // thread only starts in showNotify, so nothing reads s_pge_CurrentPage before this
        // assignment.
        m_pge_gamePage.create(this);		//页面
        m_pge_gamePage.changeState(GC.FRAME_STATE_NULL, GamePage.PAGES_SPLASH_MONTERNET);		//改变页面状态为主页画面
        s_pge_CurrentPage = m_pge_gamePage;
    }

    /**
     * Takes the screen size after full-screen mode is set and centres a BF_W by BF_H box, shifted
     * left by 15 and up by 25. For example, with SCR_W 240 and BF_W 200, BF_X is (40 / 2) - 15 =
     * 5.
     */
    public void initScrInfo() {
        GC.SCR_W = (short) getWidth();
        GC.SCR_H = (short) getHeight();
        GC.BF_X = (short) ((GC.SCR_W - GC.BF_W) / 2 - 15);
        GC.BF_Y = (short) ((GC.SCR_H - GC.BF_H) / 2 - 25);
    }

    /**
     * Layout is a row-count short, one ignored short, then six shorts per row. Each short is
     * narrowed to a byte and written to both SIFS_INI and SIFS. SIFS rows have 8 columns, so
     * columns 6 and 7 start at 0.
     */
    public void loadNFInfo() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/nF.bin"));
        try {
            GC.SIFS_INI = new byte[dis.readShort()][6];
            GC.SIFS = new byte[GC.SIFS_INI.length][8];	//初始化、加载，操作数据
            dis.readShort();
            for (int i = 0; i < GC.SIFS_INI.length; i++) {
                for (int j = 0; j < GC.SIFS_INI[i].length; j++) {
                    // The cast keeps only the low 8 bits; a stored 300 becomes 44.
                    GC.SIFS[i][j] = GC.SIFS_INI[i][j] = (byte) dis.readShort();
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 加载gA.bin参数表 */
    public void loadGAInfo() {
        // Two header shorts are discarded, then exactly 24 shorts are read, whatever count the
        // file declares.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/gA.bin"));
        try {
            dis.readShort();
            dis.readShort();
            // ZX[10] later sets the row count of every skill group, so this loader must run before
            // loadSkillGroup.
            GC.ZX = new short[24];
            for (int i = 0; i < GC.ZX.length; i++) {	//数据总长度24+2
                GC.ZX[i] = dis.readShort();
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 加载商店信息 */
    public void loadStoreInfo() {
        // Store records have a fixed size of oneSize bytes. Each starts with an item-count short,
        // followed by that many item shorts, then padding up to the record size.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/shop.bin"));
        try {
            GC.STORESELLITEM = new short[dis.readShort()][];
            short oneSize = dis.readShort();
            for (int i = 0; i < GC.STORESELLITEM.length; i++) {
                GC.STORESELLITEM[i] = new short[dis.readShort()];
                for (int j = 0; j < GC.STORESELLITEM[i].length; j++) {
                    GC.STORESELLITEM[i][j] = dis.readShort();
                }
                // Skips the padding. With oneSize 22 and 4 items, 2 + 8 = 10 bytes are used and 12
                // are skipped.
                dis.skipBytes(oneSize - 2 - GC.STORESELLITEM[i].length * 2);
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 加载人物升级所需的经验信息 */
    public void loadLvlUpInfo() {
        // Level rows of 8 shorts each; the second header short is read and ignored.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/LvlUp.bin"));
        try {
            GC.ATTUP = new short[dis.readShort()][8];
            dis.readShort();
            for (int i = 0; i < GC.ATTUP.length; i++) {
                for (int j = 0; j < GC.ATTUP[i].length; j++) {
                    GC.ATTUP[i][j] = dis.readShort();
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载插孔，可镶嵌的信息表
	 *
	 */
    public void loadInlayInfo() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/insert.bin"));
        try {
            // Java evaluates the dimension expressions left to right, so the first short is the
            // row count and the second is a row's width in bytes, halved to get shorts. For
            // example, 3 and 10 give short[3][5].
            GC.INLAYINFO = new short[dis.readShort()][dis.readShort() / 2];
            for (int i = 0; i < GC.INLAYINFO.length; i++) {
                for (int j = 0; j < GC.INLAYINFO[i].length; j++) {
                    GC.INLAYINFO[i][j] = dis.readShort();
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载任务数据数组
    private void loadMission() {
        // Mission records have fixed-size slot blocks: three close conditions, three open entries,
        // three open checks, three map changes and three NPC changes. Slots beyond each declared
        // count are skipped, so every record keeps the same length.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/mission.bin"));
        try {
            //读取BIN文件任务总数TotalNum
            short missionNum = dis.readShort();
            // Sized from the first header short; the second header short is discarded below.
            m_pge_gameScene.missionArray = new GameMission[missionNum];
            dis.readShort();
            for (int i = 0; i < m_pge_gameScene.missionArray.length; i++) {
                //任务中部数据加载
                m_pge_gameScene.missionArray[i] = new GameMission();
                // ID, title index and description index all take the mission's position in the
                // file; none of them is read from the data.
                m_pge_gameScene.missionArray[i].m_s_ID = m_pge_gameScene.missionArray[i].m_s_title = m_pge_gameScene.missionArray[i].m_s_des = (short) i;
                //任务类型
                m_pge_gameScene.missionArray[i].m_byt_type = dis.readByte();
                //是否显示
                m_pge_gameScene.missionArray[i].m_byt_display = dis.readByte();
                // A two-byte field between the display flag and the flag byte is read and
                // discarded.
                dis.readShort();
                m_pge_gameScene.missionArray[i].m_byt_flag = dis.readByte();
                // Missions flagged 1 have their index added to GC.INITMISSION as they are loaded.
                if (m_pge_gameScene.missionArray[i].m_byt_flag == 1) {
                    // The static list gets the indices of flag-1 missions in file order and is
                    // appended to on every load.
                    GC.INITMISSION.addElement(new Integer(i));
                }
                //结束条件个数
                m_pge_gameScene.missionArray[i].m_byt_closerNum = dis.readByte();
                // A negative count is clamped to 0 so the array allocation below cannot fail; all
                // three slots are then skipped.
                if (m_pge_gameScene.missionArray[i].m_byt_closerNum < 0) {
                    m_pge_gameScene.missionArray[i].m_byt_closerNum = 0;
                }
                m_pge_gameScene.missionArray[i].m_s_closer = new short[m_pge_gameScene.missionArray[i].m_byt_closerNum][6];
                int j = 0;
                for (j = 0; j < m_pge_gameScene.missionArray[i].m_s_closer.length; j++) {
                    // Each close condition is one byte followed by five shorts, 11 bytes in all,
                    // stored as six shorts.
                    m_pge_gameScene.missionArray[i].m_s_closer[j][0] = dis.readByte();
                    for (int k = 1; k < 6; k++) {
                        m_pge_gameScene.missionArray[i].m_s_closer[j][k] = dis.readShort();
                    }
                }
                // Skips unused close slots; with one condition, (3 - 1) * 11 = 22 bytes are
                // skipped.
                dis.skipBytes((3 - m_pge_gameScene.missionArray[i].m_byt_closerNum) * 11);
                //气泡所在地图编号
                m_pge_gameScene.missionArray[i].m_s_bubbleNPCFloorID = dis.readShort();
                //气泡所在NPC编号
                m_pge_gameScene.missionArray[i].m_s_bubbleNPCID = dis.readShort();
                //气泡对象
                m_pge_gameScene.missionArray[i].m_byt_bubbleBrowID = dis.readByte();
                //激活事件编号
                m_pge_gameScene.missionArray[i].m_s_eventID = dis.readShort();
                //激活事件类型
                m_pge_gameScene.missionArray[i].m_byt_eventBinID = dis.readByte();
                //前提任务个数
                m_pge_gameScene.missionArray[i].m_byt_preNum = dis.readByte();
                //开启前提
                m_pge_gameScene.missionArray[i].m_byt_openListType = dis.readByte();
                //开启列表个数
                m_pge_gameScene.missionArray[i].m_byt_openNum = dis.readByte();
                if (m_pge_gameScene.missionArray[i].m_byt_openNum < 0) {
                    m_pge_gameScene.missionArray[i].m_byt_openNum = 0;
                }
                // Each open entry is two shorts and a byte, 5 bytes stored in three shorts, with
                // three slots per record.
                m_pge_gameScene.missionArray[i].m_s_openList = new short[m_pge_gameScene.missionArray[i].m_byt_openNum][3];
                for (j = 0; j < m_pge_gameScene.missionArray[i].m_s_openList.length; j++) {
                    for (int k = 0; k < 2; k++) {
                        m_pge_gameScene.missionArray[i].m_s_openList[j][k] = dis.readShort();
                    }
                    m_pge_gameScene.missionArray[i].m_s_openList[j][2] = dis.readByte();
                }
                // With 2 open entries, (3 - 2) * 5 = 5 bytes are skipped.
                dis.skipBytes((3 - m_pge_gameScene.missionArray[i].m_byt_openNum) * 5);
                //任务前提
                if (m_pge_gameScene.missionArray[i].m_byt_openListType > 1) {
                    m_pge_gameScene.missionArray[i].m_s_openJudge = new short[m_pge_gameScene.missionArray[i].m_byt_openNum][3];
                    for (j = 0; j < m_pge_gameScene.missionArray[i].m_s_openJudge.length; j++) {
                        m_pge_gameScene.missionArray[i].m_s_openJudge[j][0] = dis.readByte();
                        for (int k = 1; k < 3; k++) {
                            m_pge_gameScene.missionArray[i].m_s_openJudge[j][k] = dis.readShort();
                        }
                    }
                    dis.skipBytes((3 - m_pge_gameScene.missionArray[i].m_byt_openNum) * 5);
                } else {
                    dis.skipBytes(15);
                }
                //改变地图地形信息个数
                m_pge_gameScene.missionArray[i].m_byt_affectMapNum = dis.readByte();
                if (m_pge_gameScene.missionArray[i].m_byt_affectMapNum < 0) {
                    m_pge_gameScene.missionArray[i].m_byt_affectMapNum = 0;
                }
                // Each map change is two shorts, 4 bytes per slot.
                m_pge_gameScene.missionArray[i].m_s_affectMap = new short[m_pge_gameScene.missionArray[i].m_byt_affectMapNum][2];
                for (j = 0; j < m_pge_gameScene.missionArray[i].m_s_affectMap.length; j++) {
                    for (int k = 0; k < 2; k++) {
                        m_pge_gameScene.missionArray[i].m_s_affectMap[j][k] = dis.readShort();
                    }
                }
                dis.skipBytes((3 - m_pge_gameScene.missionArray[i].m_byt_affectMapNum) * 4);
                //改变NPC信息个数
                m_pge_gameScene.missionArray[i].m_byt_affectNpcNum = dis.readByte();
                if (m_pge_gameScene.missionArray[i].m_byt_affectNpcNum < 0) {
                    m_pge_gameScene.missionArray[i].m_byt_affectNpcNum = 0;
                }
                // Each NPC change is three shorts and a byte, 7 bytes per slot, stored as four
                // shorts.
                m_pge_gameScene.missionArray[i].m_s_affectNpc = new short[m_pge_gameScene.missionArray[i].m_byt_affectNpcNum][4];
                for (j = 0; j < m_pge_gameScene.missionArray[i].m_s_affectNpc.length; j++) {
                    for (int k = 0; k < 3; k++) {
                        m_pge_gameScene.missionArray[i].m_s_affectNpc[j][k] = dis.readShort();
                    }
                    m_pge_gameScene.missionArray[i].m_s_affectNpc[j][3] = dis.readByte();
                }
                dis.skipBytes((3 - m_pge_gameScene.missionArray[i].m_byt_affectNpcNum) * 7);
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载任务提示信息
    private void loadMissionHint() {
        // Hint rows of three shorts each, stored on the scene; the second header short is ignored.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/missionHint.bin"));
        try {
            m_pge_gameScene.missionHint = new short[dis.readShort()][3];
            dis.readShort();
            for (int i = 0; i < m_pge_gameScene.missionHint.length; i++) {
                for (int j = 0; j < m_pge_gameScene.missionHint[i].length; j++) {
                    m_pge_gameScene.missionHint[i][j] = dis.readShort();	//从任务提示.bin中读取数据
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps monster data as one raw byte block of count times record size; decoding is left to
     * Monster. Only IOException is caught here.
     */
    private void loadMonster() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/monster.bin"));
        try {
            int monsterCount = dis.readShort();		//怪物数量
            Monster.s_s_byteForOne = dis.readShort();	//一个Monster字节数
            Monster.s_byt_monster = new byte[Monster.s_s_byteForOne * monsterCount];	//怪物数据总字节数
            // readFully blocks until the whole block is read and throws EOFException if the file
            // is shorter.
            dis.readFully(Monster.s_byt_monster, 0, Monster.s_byt_monster.length);
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same raw-block scheme as loadMonster, stored on Item.
     */
    private void loadEquipment() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/equipment.bin"));
        try {
            int itemCount = dis.readShort();	//装备数量
            Item.s_s_byteForOne = dis.readShort();	//一装备字节数
            Item.s_byt_equipment = new byte[Item.s_s_byteForOne * itemCount];	//装备数据总字节数
            dis.readFully(Item.s_byt_equipment, 0, Item.s_byt_equipment.length);
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skill-book records are fixed size: one byte into SBOINFO, one count byte, that many groups
     * of four shorts, then padding.
     */
    private void loadSkBook() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/skBook.bin"));
        try {
            GC.SBUSEINFO = new short[dis.readShort()][][];
            GC.SBOINFO = new byte[GC.SBUSEINFO.length][1];
            short oneSize = dis.readShort();
            for (int i = 0; i < GC.SBUSEINFO.length; i++) {
                for (int j = 0; j < GC.SBOINFO[i].length; j++) {
                    GC.SBOINFO[i][j] = dis.readByte();
                }
                GC.SBUSEINFO[i] = new short[dis.readByte()][4];
                for (int j = 0; j < GC.SBUSEINFO[i].length; j++) {
                    GC.SBUSEINFO[i][j][0] = dis.readShort();
                    GC.SBUSEINFO[i][j][1] = dis.readShort();
                    GC.SBUSEINFO[i][j][2] = dis.readShort();
                    GC.SBUSEINFO[i][j][3] = dis.readShort();
                }
                // The 2 covers the two single bytes. With oneSize 34 and 2 entries, 34 - 2 - 16 =
                // 16 bytes are skipped.
                dis.skipBytes(oneSize - 2 - GC.SBUSEINFO[i].length * 8);
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSuit() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/suit.bin"));
        try {
            // Suit rows of three shorts; the second header short is ignored.
            GC.SUITINFO = new short[dis.readShort()][3];
            dis.readShort();
            for (int i = 0; i < GC.SUITINFO.length; i++) {
                for (int j = 0; j < GC.SUITINFO[i].length; j++) {
                    GC.SUITINFO[i][j] = dis.readShort();
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fixed-size records into one reused buffer. initSkillGroup copies values out of it into
     * fields, so reusing the buffer for the next record is harmless.
     */
    private void loadSkillGroup() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/skillGroup.bin"));
        try {
            int total = dis.readShort();	//技能总数
            GC.SKILL_GROUP = new SkillGroup[total];
            int size = dis.readShort();	//序列化后每个技能的字节数
            byte[] data = new byte[size];
            for (int i = 0; i < total; i++) {
                dis.readFully(data);
                GC.SKILL_GROUP[i] = new SkillGroup();
                initSkillGroup(data, GC.SKILL_GROUP[i]);
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载技能组信息
    private void initSkillGroup(byte[] data, SkillGroup skillgroup) throws IOException {
        // Decodes 6 header bytes, then GC.ZX[10] rows of four shorts, then 7 trailing bytes. With
        // ZX[10] equal to 3, that is 6 + 24 + 7 = 37 bytes; any further bytes in the record are
        // ignored. The row count comes from ZX[10], not from m_byt_skillNum.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        //2byte；ID;
        skillgroup.m_s_ID = dis.readShort();
        //1byte；图像索引
        skillgroup.m_byt_skillImgIdx = dis.readByte();
        //1byte；目标，范围
        skillgroup.m_byt_target = dis.readByte();
        //1byte；类型
        skillgroup.m_byt_type = dis.readByte();
        //1byte；技能个数
        skillgroup.m_byt_skillNum = dis.readByte();
        //4N；技能信息
        skillgroup.sKInfo = new short[GC.ZX[10]][4];
        for (int i = 0; i < skillgroup.sKInfo.length; i++) {
            for (int j = 0; j < skillgroup.sKInfo[i].length; j++) {
                skillgroup.sKInfo[i][j] = dis.readShort();
            }
        }
        //2byte；消耗MP
        skillgroup.m_s_costMp = dis.readShort();
        //1byte；特殊状态
        skillgroup.m_byt_state = dis.readByte();
        //1byte；状态起作用回合
        skillgroup.m_byt_round = dis.readByte();
        //2byte；特殊状态基数
        skillgroup.m_s_stateBase = dis.readShort();
        //1byte；特殊状态比率
        skillgroup.m_byt_stateRate = dis.readByte();
        dis.close();
        bais.close();
    }

    /**
     * Same buffered record scheme as loadSkillGroup; each skill's ID is its index in the file
     * rather than a stored value.
     */
    private void loadSkill() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/skill.bin"));
        try {
            int total = dis.readShort();	//技能总数
            GC.SKILL = new Skill[total];
            int size = dis.readShort();	//序列化后每个技能的字节数
            byte[] data = new byte[size];
            for (int i = 0; i < total; i++) {
                dis.readFully(data);
                GC.SKILL[i] = new Skill();
                GC.SKILL[i].m_s_ID = (short) i;
                initSkill(data, GC.SKILL[i]);
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the first 10 bytes of the record: 1 + 1 + 2 + 1 + 2 + 1 + 1 + 1.
     */
    private void initSkill(byte[] data, Skill skill) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        //1byte；类型
        skill.m_byt_type = dis.readByte();
        //1pbyte；是否先发动
        skill.m_b_isStartFirst = dis.readByte()==1?true:false;
        //2byte；攻击特效ID
        skill.m_s_spxID1 = dis.readShort();
        //1byte；攻击特效目标
        skill.m_byt_target1 = dis.readByte();
        //2byte；结束特效ID
        skill.m_s_spxID2 = dis.readShort();
        //1byte；结束特效目标
        skill.m_byt_target2 = dis.readByte();
        //1byte；是否对敌方使用
        skill.m_byt_standby = dis.readByte();
        //1byte；结算公式ID
        skill.m_byt_effect = dis.readByte();
        dis.close();
        bais.close();
    }

    /**
     * Each advance row begins with a short that is discarded, followed by nine shorts stored into
     * GC.ADVINFO.
     */
    private void loadAdvance() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/bin/advance.bin"));
        try {
            GC.ADVINFO = new short[dis.readShort()][9];
            dis.readShort();
            for (int i = 0; i < GC.ADVINFO.length; i++) {
                dis.readShort();
                for (int j = 0; j < GC.ADVINFO[i].length; j++) {
                    GC.ADVINFO[i][j] = dis.readShort();
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载语言bin文件
    private void loadStr() {
        // Tool.s_sFont must already exist; the constructor creates it just before calling this
        // method.
        GameFrameBase.s_i_ui[0] = Tool.s_sFont.loadSpecBin("/bin/generalName");
        GameFrameBase.s_i_ui[1] = Tool.s_sFont.loadSpecBin("/bin/monsterName");
        GameFrameBase.s_i_ui[2] = Tool.s_sFont.loadSpecBin("/bin/skillGroupName");
        GameFrameBase.s_i_ui[3] = Tool.s_sFont.loadSpecBin("/bin/skillGroupDiscription");
        GameFrameBase.s_i_ui[4] = Tool.s_sFont.loadSpecBin("/bin/eqType");
        GameFrameBase.s_i_ui[5] = Tool.s_sFont.loadSpecBin("/bin/equipmentName");
        GameFrameBase.s_i_ui[6] = Tool.s_sFont.loadSpecBin("/bin/equipmentDiscription");
        GameFrameBase.s_i_ui[7] = Tool.s_sFont.loadSpecBin("/bin/tip");
        GameFrameBase.s_i_ui[8] = Tool.s_sFont.loadSpecBin("/bin/dialogName");
        GameFrameBase.s_i_ui[9] = Tool.s_sFont.loadSpecBin("/bin/properties");
        GameFrameBase.s_i_ui[10] = Tool.s_sFont.loadSpecBin("/bin/state");
        GameFrameBase.s_i_ui[11] = Tool.s_sFont.loadSpecBin("/bin/switch");
        GameFrameBase.s_i_ui[12] = Tool.s_sFont.loadSpecBin("/bin/missionTitle");
        GameFrameBase.s_i_ui[13] = Tool.s_sFont.loadSpecBin("/bin/pageMenu");
        GameFrameBase.s_i_ui[14] = Tool.s_sFont.loadSpecBin("/bin/systemMenu");
        GameFrameBase.s_i_ui[15] = Tool.s_sFont.loadSpecBin("/bin/mao");
        GameFrameBase.s_i_ui[16] = Tool.s_sFont.loadSpecBin("/bin/about");
        GameFrameBase.s_i_ui[17] = Tool.s_sFont.loadSpecBin("/bin/help");
        GameFrameBase.s_i_ui[18] = Tool.s_sFont.loadSpecBin("/bin/lHelp");
        GameFrameBase.s_i_ui[19] = Tool.s_sFont.loadSpecBin("/bin/over");
        GameFrameBase.s_i_ui[20] = Tool.s_sFont.loadSpecBin("/bin/missionDiscription");
        GameFrameBase.s_i_ui[21] = Tool.s_sFont.loadSpecBin("/bin/mapName");
        GameFrameBase.s_i_ui[22] = Tool.s_sFont.loadSpecBin("/bin/advanceName");
        GameFrameBase.s_i_ui[23] = Tool.s_sFont.loadSpecBin("/bin/advanceDiscription");
        GameFrameBase.s_i_ui[24] = Tool.s_sFont.loadSpecBin("/bin/sundry");
        GameFrameBase.s_i_ui[25] = Tool.s_sFont.loadSpecBin("/bin/sMStore");
        // Requests a collection once all tables are loaded, while the startup data is no longer
        // needed in temporary buffers.
        System.gc();
    }

    //When the game is resumed this method is called
    @Override
    protected void showNotify() {
        // Restarts the frame thread. Music resumes only when it is on, a track id is recorded and
        // that track was looping (-1).
        startFlip();
        if (GameFrameBase.music && GameFrameBase.currentPlayingPlayerID >= 0 && GameFrameBase.currentPlayingLoop == -1) {
            s_pge_CurrentPage.playGamePlayerArray(GameFrameBase.currentPlayingPlayerID, -1);
        }
    }

    // When the game is paused this method is called
    @Override
    protected void hideNotify() {
        // stopFlip only clears the thread field, so the loop ends after the frame it is running.
        stopFlip();
        s_pge_CurrentPage.stopGamePlayerArray();
    }

    // Starts the flip animation
    public void startFlip() {
        // Back-dates the start so elapsed time continues. After 5000 ms played, resuming at time T
        // gives startTime T - 5000.
        startTime = System.currentTimeMillis() - gameDuration;
        // A new thread is made on each resume; any older loop exits at its next check because it
        // no longer matches animationThread.
        animationThread = new Thread(this);
        animationThread.start();
    }

    // Stops the flip animation
    public void stopFlip() {
        gameDuration = System.currentTimeMillis() - startTime;
        animationThread = null;
    }

    // Stop flipping and exit the application
    public void exitApp() {
        // Only raises the flag; show() stops the loop and destroys the app after the current
        // frame.
        exit = true;
    }

    //每一帧的执行路径
    public void show() {
        if (s_pge_CurrentPage != null) {
            // Set to true before control() so the page can clear it to skip drawing this frame.
            GameFrameBase.isRepaint = true;
            // On a reload frame or a long-press frame no key or pointer input is dispatched.
            // Pending fields stay set until a normal frame.
            if (GameFrameBase.isDelayWork) {
                delayWork();	//重新加载图片资源、激活声音
                GameFrameBase.isDelayWork = false;
            } else if (GameFrameBase.isLastWork) {
                lastWork();
            } else {
                keyHod();
                pointerHod();
            }
            //GameFrameBase对象逻辑更新
            s_pge_CurrentPage.control();
            //更新完逻辑判断是否立即绘图
            if (GameFrameBase.isRepaint) {
                // serviceRepaints blocks until paint has run, so drawing falls inside the frame
                // time measured by run. Pointer input is then re-enabled through isCanKP.
                repaint();
                serviceRepaints();
                GameFrameBase.isCanKP = true;
            }
            if (exit == true) {
                // Stop flipping and exit
                stopFlip();
                // notifyDestroyed is called from the frame thread right after stopFlip clears the
                // loop field.
                m_App.notifyDestroyed();
            }
            FPSTimer++;
            if (FPSTimer > 10000) {
                FPSTimer = 0;
            }
        }
    }

    //2D游戏实验中系统按键事件将先执行
    //When the key is pressed
    @Override
    protected void keyPressed(int keyCode) {
        // Called on the event thread; a second press before the next frame overwrites the first.
        curKeyPressedCode = keyCode;
    }

    // When the key is released
    @Override
    protected void keyReleased(int keyCode) {
        curKeyReleaseCode = keyCode;
    }

    /**
     * Handles at most one key event per frame, and a press takes priority, so a pending release
     * waits a frame. While the tutorial index differs from CONTIDX[0][0], a press advances the
     * tutorial instead of reaching the page.
     */
    private void keyHod() {
        if (curKeyPressedCode != KEY_NULL && s_pge_CurrentPage.teacher.contIdx != Teacher.CONTIDX[0][0]) {
            s_pge_CurrentPage.teacher.teachSwitch();
            curKeyPressedCode = KEY_NULL;
        } else if (curKeyPressedCode != KEY_NULL) {
            s_pge_CurrentPage.onKeyDown(getKeyAction(curKeyPressedCode));
            curKeyPressedCode = KEY_NULL;
        } else if (curKeyReleaseCode != KEY_NULL) {
            s_pge_CurrentPage.onKeyUp(getKeyAction(curKeyReleaseCode));
            curKeyReleaseCode = KEY_NULL;
        }
    }

    //2D游戏实验中TouchPanel按键事件将后执行
    //When the pointer is pressed
    @Override
    protected void pointerPressed(int x, int y) {
        pointx = x;
        pointy = y;
        // A press is recorded only while input is allowed, no reload is pending and no release is
        // still waiting to be delivered.
        isPointerPressed = GameFrameBase.isCanKP && !GameFrameBase.isDelayWork && !isPointerReleased;
    }

    // When the pointer is dragged
    @Override
    protected void pointerDragged(int x, int y) {
        pointx = x;
        pointy = y;
        isPointerDragged = GameFrameBase.isCanKP && !GameFrameBase.isDelayWork;
    }

    // When the pointer is released
    @Override
    protected void pointerReleased(int x, int y) {
        pointx = x;
        pointy = y;
        // A release is recorded only if no press is still undelivered. The press flag is cleared
        // either way.
        isPointerReleased = GameFrameBase.isCanKP && !GameFrameBase.isDelayWork && !isPointerPressed;
        isPointerPressed = false;
        // Releasing ends long-press repetition and clears the first drag flag.
        GameFrameBase.isLastWork = false;
        GameFrameBase.isDragged[0] = false;
    }

    /**
     * Delivers at most one pointer event per frame, in the order press, drag, release; tutorial
     * mode takes a press the same way keyHod does.
     */
    private void pointerHod() {
        if (isPointerPressed && s_pge_CurrentPage.teacher.contIdx != Teacher.CONTIDX[0][0]) {
            s_pge_CurrentPage.teacher.teachSwitch();
            isPointerPressed = false;
        } else if (isPointerPressed) {
            s_pge_CurrentPage.onPointerPressed(pointx, pointy);
            isPointerPressed = false;
        } else if (isPointerDragged) {
            s_pge_CurrentPage.onPointerDragged(pointx, pointy);
            isPointerDragged = false;
        } else if (isPointerReleased) {
            s_pge_CurrentPage.onPointerReleased(pointx, pointy);
            isPointerReleased = false;
        }
    }

    //重新加载图片资源、激活声音
    private void delayWork() {
        // After the page reloads, every button id is reset to -1.
        s_pge_CurrentPage.delayWork();
        for (int i = 0; i < GameFrameBase.btId.length; i++) {
            GameFrameBase.btId[i] = -1;
        }
    }

    // 长按处理：计数达到间隔后触发，连续触发4次后改用默认间隔
    private void lastWork() {
        // lWInfo[2] counts frames against the interval lWInfo[0]. For example, with lWInfo[0] = 8
        // and lWInfo[1] = 3, it fires every 8 frames. After four firings, lWInfo[0] is set to 3,
        // and from then on it fires every 3 frames.
        GameFrameBase.lWInfo[2]++;
        if (GameFrameBase.lWInfo[2] >= GameFrameBase.lWInfo[0]) {
            s_pge_CurrentPage.lastWork(pointx, pointy);
            GameFrameBase.lWInfo[2] = 0;
            if (GameFrameBase.lWInfo[0] != GameFrameBase.lWInfo[1]) {
                GameFrameBase.lWInfo[3]++;
                if (GameFrameBase.lWInfo[3] >= 4) {
                    GameFrameBase.lWInfo[0] = GameFrameBase.lWInfo[1];
                }
            }
        }
    }

    //私有帮助函数，负责判断当前输入键对应游戏逻辑键
    private int getKeyAction(int keyCode) {
        // Codes with no case here are returned unchanged.
        switch (keyCode) {
            case -1:
            case '2':
                keyCode = KEY_UP;
                break;
            case -2:
            case '8':
                keyCode = KEY_DOWN;
                break;
            case -3:
            case '4':
                keyCode = KEY_LEFT;
                break;
            case -4:
            case '6':
                keyCode = KEY_RIGHT;
                break;
            // Fire, the left soft key and '5' all become KEY_SOFTKEY1.
            case -5:
            case -6:
            case '5':
                keyCode = KEY_SOFTKEY1;
                break;
            case -7:
                keyCode = KEY_SOFTKEY2;	//軟鍵2
                break;
            case '3':
                keyCode = KEY_3;
                break;
            case '1':
                keyCode = KEY_1;
                break;
            case '0':
                keyCode = KEY_0;
                break;
            case '7':
                keyCode = KEY_7;
                break;
            case '9':
                keyCode = KEY_9;
                break;
            default:
                break;
        }
        return keyCode;
    }

    /** 2D图形绘制 */
    @Override
    protected void paint(Graphics g) {
        // The graphics context is shared through a static only during paint and is set back to
        // null afterwards.
        GameFrameBase.s_gph = g;
        s_pge_CurrentPage.show();	//每次调用事件，皆通过主线程上下文逻辑修改并中转更新到GameFrameBase画面对象
        // The tutorial tip is drawn after the page so it appears on top.
        if (s_pge_CurrentPage.teacher.contIdx != Teacher.CONTIDX[0][0]) {
            s_pge_CurrentPage.drawTipWith2D(s_pge_CurrentPage.teacher.content[s_pge_CurrentPage.teacher.contIdx]);
        }
        GameFrameBase.s_gph = null;
    }

    /**
     * Frame loop: while this thread is the animation thread, runs one frame
     * and sleeps for the rest of FLIP_MSEL milliseconds (at least 10 ms).
     */
    @Override
    public void run() {
        // Stays in the loop while it is the current animation thread. The local startTime shadows
        // the field and only times one frame.
        Thread currentThread = Thread.currentThread();
        try {
            while (currentThread == animationThread) {
                // Counts frames run, including those that take longer than FLIP_MSEL.
                GameFrameBase.totalTime++;
                long startTime = System.currentTimeMillis();
                show();	//paint在repaint后由java虚拟机rePaint自动执行
                long timeTaken = System.currentTimeMillis() - startTime;
                // A 15 ms frame sleeps 25 ms to keep a 40 ms period; a 55 ms frame still sleeps 10
                // ms.
                if (timeTaken < FLIP_MSEL) {
                    Thread.sleep(FLIP_MSEL - timeTaken);
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (InterruptedException ex) {
            // Interrupted
        }
    }
}
