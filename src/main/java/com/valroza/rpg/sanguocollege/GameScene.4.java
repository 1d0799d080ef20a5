package com.valroza.rpg.sanguocollege;
import java.util.Vector;

public class GameScene extends GameFrameBase {
    public static boolean s_b_isSkiping;
    public static byte s_byt_eventUnionSize;
    public static Scene s_currentScene;
    public static short s_s_eventIndex;
    public boolean m_b_fadeIO;
    public boolean m_b_isShowSC;
    public boolean m_b_sCFlag;
    public byte m_byt_fadeTimer;
    public byte m_byt_fadeType;
    public byte m_byt_sCTimer;
    public short m_s_sCLength;
    public Vector cartoonVector1 = new Vector();
    public Vector cartoonVector2 = new Vector();
    /**
     * Entry 0 is raised by event type 27 and entry 1 by type 29.
     */
    public boolean[] sCManager = new boolean[2];

    /**
     * Runs one step of a script event. A case sets event.m_b_over when it is finished. A case that
     * returns without it is run again on a later call. While s_b_isSkiping is set, most cases
     * finish in the same call.
     */
    private void doEvent(GameEvent event) {
        GameCharacter r = null;
        switch (event.m_s_eventType) {
            case 0:
                // param[0] nonzero picks an NPC of the current map by ID, and zero picks selfRole
                // by index. If no NPC matches, r stays null and the event just ends.
                if (event.param[0] != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    r = selfRole[event.param[1]];
                }
                if (r != null) {
                    // -1 means no loop count is held yet. param[5] is taken only on the first
                    // call, so later calls keep counting down the same loop.
                    if (r.actionLoop == -1) {
                        r.actionLoop = (short) event.param[5];
                    }
                    r.actionContinuance = (byte) event.param[7];
                    r.setSpeed((byte) event.param[8], false);
                    r.turn((byte) event.param[2], GC.DIR4_X[event.param[2]], GC.DIR4_Y[event.param[2]]);
                    // param[3] nonzero walks. The first call switches the role to state 1, and
                    // later calls move it by its current speed.
                    if (event.param[3] != 0) {
                        if (r.m_byt_state != 1) {
                            r.changeRoleState((byte) 1, false);
                        } else {
                            r.move(r.m_f_speedX, r.m_f_speedY);
                        }
                    } else {
                        r.changeRoleState((byte) 0, false);
                        // The action ends when its loop count has run out back at frame 0, or at
                        // once when param[5] was -1.
                        if (r.actionLoop == 0 && r.frameIndex == 0) {
                            event.m_b_over = true;
                        } else if (r.actionLoop == -1) {
                            event.m_b_over = true;
                        }
                    }
                    if (s_b_isSkiping || event.m_b_over) {
                        if (s_b_isSkiping) {
                            for (int i = 0; i < event.param[3]; i++) {
                                // 16 / speed is the number of baseMove calls that make up one
                                // step. Speed 4 gives 4 calls. Any speed above 16 gives 0, and
                                // then one baseMove is used so each step still moves.
                                if (16 / r.m_byt_speedValue <= 0) {
                                    r.baseMove(r.m_f_speedX, r.m_f_speedY);
                                } else {
                                    for (int j = 1; j <= 16 / r.m_byt_speedValue; j++) {
                                        r.baseMove(r.m_f_speedX, r.m_f_speedY);
                                    }
                                }
                            }
                            r.changeRoleState((byte) 0, false);
                            event.m_b_over = true;
                        }
                        // The speed is restored and actionLoop is set back to -1, so the next
                        // action event on this role starts with a fresh loop count.
                        r.setSpeed(r.m_byt_lastSpeed, false);
                        r.actionLoop = -1;
                        // With actionContinuance 0 the role returns to its default action.
                        // Otherwise it holds the last frame of the new action, as set below.
                        if (r.actionContinuance == 0) {
                            r.changeAction(-1, -1);
                            return;
                        }
                        r.changeAction(event.param[4], event.param[6]);
                        r.frameIndex = SpriteX.sprite.getSequenceLength(r.m_s_sSpxIndex, r.actionIndex) - 1;
                        return;
                    }
                    r.changeAction(event.param[4], event.param[6]);
                    return;
                }
                event.m_b_over = true;
                return;
            case 1:
                if (event.param[0] != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    r = selfRole[event.param[1]];
                }
                if (r != null) {
                    if (s_b_isSkiping) {
                        // Skipping places the role on the target tile directly. The view follows
                        // only when the role is the controlled lead.
                        r.setMapItem((short) event.param[2], (short) event.param[3]);
                        if (r.characterType == 0 && r.m_s_ID == s_s_controlID) {
                            // This centres the view on the role, with +8 for half a 16-pixel tile.
                            // The view is then clamped to the map edges on each axis.
                            LeadingActor.screenX = r.m_f_posX - GC.SCR_W / 2 + 8.0f;
                            if (LeadingActor.screenX < 0.0f) {
                                LeadingActor.screenX = 0.0f;
                            } else if (LeadingActor.screenX + GC.SCR_W > s_currentScene.m_map.m_sMapWidth) {
                                LeadingActor.screenX = s_currentScene.m_map.m_sMapWidth - GC.SCR_W;
                            }
                            LeadingActor.screenY = r.m_f_posY - GC.SCR_H / 2 + 8.0f;
                            if (LeadingActor.screenY < 0.0f) {
                                LeadingActor.screenY = 0.0f;
                            } else if (LeadingActor.screenY + GC.SCR_H > s_currentScene.m_map.m_sMapHeight) {
                                LeadingActor.screenY = s_currentScene.m_map.m_sMapHeight - GC.SCR_H;
                            }
                        }
                        r.setSpeed(r.m_byt_lastSpeed, false);
                        r.turn((byte) event.param[4], GC.DIR4_X[event.param[4]], GC.DIR4_Y[event.param[4]]);
                        r.changeRoleState((byte) 0, true);
                        event.m_b_over = true;
                        return;
                    } else if (r.mPath == null) {
                        r.setSpeed((byte) event.param[5], false);
                        // The target is given in tiles of 16 pixels: tile (3, 5) becomes pixel
                        // (48, 80). If initSMove returns false, the role just turns to param[4]
                        // and the event ends.
                        if (!r.initSMove(event.param[2] * 16, event.param[3] * 16)) {
                            r.setSpeed(r.m_byt_lastSpeed, false);
                            r.turn((byte) event.param[4], GC.DIR4_X[event.param[4]], GC.DIR4_Y[event.param[4]]);
                            r.changeRoleState((byte) 0, true);
                            event.m_b_over = true;
                            return;
                        }
                        return;
                    } else {
                        // sMove returns the next path index. Until the index passes the end, the
                        // role faces the direction stored in that path entry at [2], [3] and [4].
                        r.mPIdx = r.sMove(r.mPath, r.mPIdx);
                        if (r.mPIdx < r.mPath.length) {
                            r.turn((byte) ((int) r.mPath[r.mPIdx][2]), r.mPath[r.mPIdx][3], r.mPath[r.mPIdx][4]);
                            r.changeAction(-1, -1);
                            return;
                        }
                        r.setSpeed(r.m_byt_lastSpeed, false);
                        r.turn((byte) event.param[4], GC.DIR4_X[event.param[4]], GC.DIR4_Y[event.param[4]]);
                        r.changeRoleState((byte) 0, true);
                        event.m_b_over = true;
                        return;
                    }
                } else {
                    event.m_b_over = true;
                    return;
                }
            case 2:
                if (event.param[0] != 0) {
                    // param[8] == 1 also marks the NPC as touchable.
                    GameNPC.NPC_EXIST[event.param[1]] = true;
                    if (event.param[8] == 1) {
                        GameNPC.NPC_TOUCH[event.param[1]] = true;
                    } else {
                        GameNPC.NPC_TOUCH[event.param[1]] = false;
                    }
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    // A role already on the map is reused as is.
                    if (selfRole[event.param[1]].m_b_isExist) {
                        r = selfRole[event.param[1]];
                    } else {
                        // A self role's sprite data stays loaded while the role is either on the
                        // map or in the team. It is loaded only when neither flag already holds
                        // it, and released in case 3 or 6 only when the other flag no longer holds
                        // it.
                        if (!selfRole[event.param[1]].m_b_isInTeam) {
                            SpriteX.sprite.createSpriteData("/s/" + selfRole[event.param[1]].m_s_sSpxIndex + ".otr", selfRole[event.param[1]].m_s_sSpxIndex);
                        }
                        selfRole[event.param[1]].m_b_isExist = true;
                        r = selfRole[event.param[1]];
                    }
                    // For a self role, -1 in either coordinate only makes the role appear, without
                    // placing it.
                    if (event.param[2] == -1 || event.param[3] == -1) {
                        event.m_b_over = true;
                        return;
                    }
                }
                if (r != null) {
                    r.setMapItem((short) event.param[2], (short) event.param[3]);
                    if (r.actionLoop == -1) {
                        r.actionLoop = (short) event.param[5];
                    }
                    r.actionContinuance = (byte) event.param[7];
                    if (r.actionLoop == 0 && r.frameIndex == 0) {
                        event.m_b_over = true;
                    } else if (r.actionLoop == -1) {
                        event.m_b_over = true;
                    }
                    if (s_b_isSkiping || event.m_b_over) {
                        if (s_b_isSkiping) {
                            event.m_b_over = true;
                        }
                        r.actionLoop = -1;
                        if (r.actionContinuance == 0) {
                            r.changeAction(-1, -1);
                            return;
                        }
                        r.changeAction(event.param[4], event.param[6]);
                        r.frameIndex = SpriteX.sprite.getSequenceLength(r.m_s_sSpxIndex, r.actionIndex) - 1;
                        return;
                    }
                    r.changeAction(event.param[4], event.param[6]);
                    return;
                }
                event.m_b_over = true;
                return;
            case 3:
                if (event.param[0] == 0) {
                    if (selfRole[event.param[1]].m_b_isExist) {
                        if (!selfRole[event.param[1]].m_b_isInTeam) {
                            SpriteX.sprite.deleteResource(selfRole[event.param[1]].m_s_sSpxIndex);
                        }
                        selfRole[event.param[1]].m_b_isExist = false;
                    }
                } else {
                    // param[2] == 1 leaves the NPC touchable while it is hidden.
                    GameNPC.NPC_EXIST[event.param[1]] = false;
                    if (event.param[2] == 1) {
                        GameNPC.NPC_TOUCH[event.param[1]] = true;
                    } else {
                        GameNPC.NPC_TOUCH[event.param[1]] = false;
                    }
                }
                event.m_b_over = true;
                return;
            case 4:
                // The controlled role's tile, position and direction are saved first, because
                // s_s_controlID changes below. Every member is then set to that saved spot.
                float[] temp = new float[5];
                temp[0] = selfRole[s_s_controlID].m_s_verIdx;
                temp[1] = selfRole[s_s_controlID].m_s_horIdx;
                temp[2] = selfRole[s_s_controlID].m_f_posX;
                temp[3] = selfRole[s_s_controlID].m_f_posY;
                temp[4] = selfRole[s_s_controlID].m_byt_direct;
                int idx = 0;
                for (int i = 0; i < event.param.length; i++) {
                    // Negative params are skipped. At most selfRoleCount ids are taken, so the
                    // team size does not change.
                    if (event.param[i] >= 0) {
                        parter[idx] = (short) event.param[i];
                        idx++;
                        if (idx >= selfRoleCount) {
                            break;
                        }
                    }
                }
                s_s_controlID = parter[0];
                selfRole[s_s_controlID].meetRoleType = -1;
                if (!selfRole[s_s_controlID].m_b_isExist) {
                    selfRole[s_s_controlID].m_b_isExist = true;
                }
                for (int i = 0; i < selfRoleCount; i++) {
                    selfRole[parter[i]].m_s_verIdx = (short) ((int) temp[0]);
                    selfRole[parter[i]].m_s_horIdx = (short) ((int) temp[1]);
                    selfRole[parter[i]].m_f_posX = temp[2];
                    selfRole[parter[i]].m_f_posY = temp[3];
                    selfRole[parter[i]].turn((byte) ((int) temp[4]), GC.DIR4_X[(int) temp[4]], GC.DIR4_Y[(int) temp[4]]);
                    selfRole[parter[i]].changeRoleState((byte) 0, true);
                    selfRole[parter[i]].cleanFollowInfo();
                }
                event.m_b_over = true;
                return;
            case 5:
                if (!selfRole[event.param[0]].m_b_isInTeam) {
                    // The new member goes at the end of the team, so parter[selfRoleCount - 1] is
                    // the current last member.
                    parter[selfRoleCount] = (short) event.param[0];
                    LeadingActor actor = selfRole[parter[selfRoleCount]];
                    selfRole[parter[selfRoleCount]].m_b_isToFight = true;
                    actor.m_b_isInTeam = true;
                    if (!selfRole[parter[selfRoleCount]].m_b_isExist) {
                        SpriteX.sprite.createSpriteData("/s/" + selfRole[parter[selfRoleCount]].m_s_sSpxIndex + ".otr", selfRole[parter[selfRoleCount]].m_s_sSpxIndex);
                    }
                    // A -1 x in the last member's follow record means nothing is recorded yet. The
                    // new member then stands on that member's own spot instead.
                    if (selfRole[parter[selfRoleCount - 1]].followInfo[selfRole[parter[selfRoleCount - 1]].tIdx][1] != -1.0f) {
                        selfRole[parter[selfRoleCount]].m_f_posX = selfRole[parter[selfRoleCount - 1]].followInfo[selfRole[parter[selfRoleCount - 1]].tIdx][1];
                        selfRole[parter[selfRoleCount]].m_f_posY = selfRole[parter[selfRoleCount - 1]].followInfo[selfRole[parter[selfRoleCount - 1]].tIdx][2];
                        selfRole[parter[selfRoleCount]].turn((byte) ((int) selfRole[parter[selfRoleCount - 1]].followInfo[selfRole[parter[selfRoleCount - 1]].tIdx][0]), GC.DIR4_X[(int) selfRole[parter[selfRoleCount - 1]].followInfo[selfRole[parter[selfRoleCount - 1]].tIdx][0]], GC.DIR4_Y[(int) selfRole[parter[selfRoleCount - 1]].followInfo[selfRole[parter[selfRoleCount - 1]].tIdx][0]]);
                        // Tile indices are taken from pixels by dividing by 16, so a posX of 200
                        // gives 12.
                        selfRole[parter[selfRoleCount]].m_s_verIdx = (short) ((int) (selfRole[parter[selfRoleCount]].m_f_posX / 16.0f));
                        selfRole[parter[selfRoleCount]].m_s_horIdx = (short) ((int) (selfRole[parter[selfRoleCount]].m_f_posY / 16.0f));
                    } else {
                        selfRole[parter[selfRoleCount]].m_s_verIdx = selfRole[parter[selfRoleCount - 1]].m_s_verIdx;
                        selfRole[parter[selfRoleCount]].m_s_horIdx = selfRole[parter[selfRoleCount - 1]].m_s_horIdx;
                        selfRole[parter[selfRoleCount]].m_f_posX = selfRole[parter[selfRoleCount - 1]].m_f_posX;
                        selfRole[parter[selfRoleCount]].m_f_posY = selfRole[parter[selfRoleCount - 1]].m_f_posY;
                        selfRole[parter[selfRoleCount]].turn(selfRole[parter[selfRoleCount - 1]].m_byt_direct, GC.DIR4_X[selfRole[parter[selfRoleCount - 1]].m_byt_direct], GC.DIR4_Y[selfRole[parter[selfRoleCount - 1]].m_byt_direct]);
                    }
                    selfRole[parter[selfRoleCount]].changeRoleState((byte) 0, true);
                    selfRoleCount++;
                    fightRoleCount++;
                }
                event.m_b_over = true;
                return;
            case 6: {
                int i = 0;
                while (true) {
                    if (i >= selfRoleCount) {
                        break;
                    } else if (parter[i] == event.param[0]) {
                        selfRole[parter[i]].cleanFollowInfo();
                        LeadingActor actor = selfRole[parter[i]];
                        selfRole[parter[i]].m_b_isToFight = false;
                        actor.m_b_isInTeam = false;
                        if (!selfRole[parter[i]].m_b_isExist) {
                            SpriteX.sprite.deleteResource(selfRole[parter[i]].m_s_sSpxIndex);
                        }
                        fightRoleCount--;
                        if (i < selfRoleCount - 1) {
                            // Later members shift left to close the gap, keeping parter packed in
                            // the first selfRoleCount entries.
                            for (int j = i; j < selfRoleCount - 1; j++) {
                                parter[j] = parter[j + 1];
                            }
                        }
                        selfRoleCount--;
                        break;
                    } else {
                        i++;
                    }
                }
                // Control passes to parter[0] whether or not the role was found.
                s_s_controlID = parter[0];
                event.m_b_over = true;
                return;
            }
            case 7:
                selfRole[event.param[0]].setFightFet((byte) event.param[1], 5);
                switch (event.param[1]) {
                    case 1:
                        selfRole[event.param[0]].m_s_upAtt = 100;
                        break;
                    case 2:
                        selfRole[event.param[0]].m_s_upDef = 100;
                        break;
                    case 3:
                        selfRole[event.param[0]].m_i_fetHurt = 100;
                        break;
                    case 5:
                        selfRole[event.param[0]].m_b_isCanPlay = false;
                        break;
                }
                event.m_b_over = true;
                return;
            case 8:
                if (!s_b_isSkiping) {
                    // Dialogs load from "/bin/dialog" plus param[1], so 3 reads
                    // "/bin/dialog3.bin".
                    getDialog(m_dialog, (short) event.param[0], "/bin/dialog" + event.param[1] + ".bin");
                    loadDlgBubbleInfo();
                    changeState(fState, (byte) 4);
                }
                event.m_b_over = true;
                return;
            case 9:
                if (!s_b_isSkiping) {
                    getDialog(m_dialog, (short) event.param[0], "/bin/dialog" + event.param[1] + ".bin");
                    m_byt_bGResType = (byte) event.param[2];
                    m_s_bGResIdx = (short) event.param[3];
                    m_s_holdTime = (short) event.param[4];
                    // The background timer and frame counters restart so the scene begins at its
                    // first frame.
                    m_i_bHTimer = 0;
                    m_i_bgFrameIdx = 0;
                    m_i_bgActIdx = 0;
                    this.m_i_bFC[2] = 0;
                    this.m_i_bFC[1] = 0;
                    this.m_i_bFC[0] = 0;
                    Tool.s_sFont.setColor(new int[]{0, 2039583, 3355443, 4671303, 6052956, 7368816, 8750469, 10066329, 11382189, 12763842, 14079702, 16777215});
                    changeState(fState, (byte) 6);
                }
                event.m_b_over = true;
                return;
            case 10:
                if (!s_b_isSkiping) {
                    getDialog(m_dialog, (short) event.param[0], "/bin/dialog" + event.param[1] + ".bin");
                    changeState(fState, (byte) 5);
                }
                event.m_b_over = true;
                return;
            case 11:
                // param[2] <= 0 ends at once. A param[1] <= 0 is a plain wait counted down by one
                // each call. Otherwise the view scrolls.
                if (event.param[2] <= 0) {
                    event.m_b_over = true;
                    return;
                } else if (event.param[1] <= 0) {
                    if (s_b_isSkiping) {
                        event.m_b_over = true;
                        return;
                    }
                    event.param[2]--;
                    if (event.param[2] <= 0) {
                        event.m_b_over = true;
                        return;
                    }
                    return;
                } else {
                    if (event.m_b_new) {
                        event.var[0] = LeadingActor.screenX;
                        event.var[1] = LeadingActor.screenY;
                        event.var[2] = event.param[1];
                        // The total scroll distance is the speed times the count: speed 4 for 10
                        // steps is 40 pixels.
                        event.var[3] = event.var[2] * event.param[2];
                        event.m_b_new = false;
                    }
                    if (s_b_isSkiping || event.var[3] > 0.0f) {
                        // while skipping, scroll to the end at once; otherwise one step per call
                        while (event.var[3] > 0.0f) {
                            // Once the remaining distance is at most twice the speed, each call
                            // halves the step, so the scroll slows into its end.
                            if (event.var[3] <= event.param[1] * 2) {
                                event.var[2] = event.var[2] - (event.var[2] / 2.0f);
                            }
                            // Directions 0 and 2 scroll vertically, and 1 and 3 horizontally. The
                            // view moves only while it stays inside the map, but the distance is
                            // still used up.
                            switch (event.param[0]) {
                                case 0:
                                case 2:
                                    event.var[1] = event.var[1] + (event.var[2] * GC.DIR4_Y[event.param[0]]);
                                    if (event.var[1] >= 0.0f && event.var[1] <= s_currentScene.m_map.m_sMapHeight - GC.SCR_H) {
                                        LeadingActor.screenY = event.var[1];
                                    }
                                    event.var[3] = event.var[3] - Math.abs(event.var[2] * GC.DIR4_Y[event.param[0]]);
                                    break;
                                case 1:
                                case 3:
                                    event.var[0] = event.var[0] + (event.var[2] * GC.DIR4_X[event.param[0]]);
                                    if (event.var[0] >= 0.0f && event.var[0] <= s_currentScene.m_map.m_sMapWidth - GC.SCR_W) {
                                        LeadingActor.screenX = event.var[0];
                                    }
                                    event.var[3] = event.var[3] - Math.abs(event.var[2] * GC.DIR4_X[event.param[0]]);
                                    break;
                            }
                            if (!s_b_isSkiping) {
                                return;
                            }
                        }
                        event.m_b_over = true;
                        return;
                    }
                    event.m_b_over = true;
                    return;
                }
            case 12:
                short[] mon = new short[3];
                // The three monster ids come from param[1] to param[3].
                for (int i = 0; i < mon.length; i++) {
                    mon[i] = (short) event.param[i + 1];
                }
                gotoFight(true, !s_b_isSkiping, event.param[4], event.param[5], event.param[6], event.param[0], mon);
                event.m_b_over = true;
                return;
            case 13:
                changeScene((short) event.param[0], (short) event.param[1]);
                // Every team member is placed on tile (param[2], param[3]) facing param[4].
                for (int i = 0; i < selfRoleCount; i++) {
                    selfRole[parter[i]].setPos((short) event.param[2], (short) event.param[3], -1.0f, -1.0f, (byte) event.param[4]);
                }
                selfRole[s_s_controlID].meetRoleType = -1;
                s_View.m_pge_gameSwitch.switchFrame(this, s_View.m_pge_gameScene, (byte) 3, !s_b_isSkiping);
                event.m_b_over = true;
                return;
            case 14: {
                // A floor of -1 means the floor of the current scene.
                int floorID = event.param[4] == -1 ? s_currentScene.m_s_npcFloorID : event.param[4];
                // m_i_SECount -1 means the effect has not been started. The slot is written only
                // on the first call.
                if (m_i_SECount == -1) {
                    // param[0] == 1 adds 7 to the stored kind. Example: param[1] = 5 and param[0]
                    // = 1 store 12, and 12 % 7 = 5 takes the branch that also stores param[2].
                    GC.SIFS[floorID][6] = (byte) (event.param[1] + (event.param[0] == 1 ? 7 : 0));
                    if (GC.SIFS[floorID][6] % 7 >= 5) {
                        GC.SIFS[floorID][7] = (byte) event.param[2];
                    } else if (GC.SIFS[floorID][6] % 7 >= 4 && floorID == s_currentScene.m_s_npcFloorID) {
                        loadResArray(s_img_com, new int[]{28}, "n");
                    }
                    m_i_SECount = event.param[3];
                    // param[3] of -1 ends the event at once and leaves the floor slot set. Any
                    // other count keeps the event running until m_i_SECount reaches 0, and the
                    // slot is then cleared.
                    if (m_i_SECount == -1) {
                        event.m_b_over = true;
                        return;
                    }
                }
                // Skipping clears the slot immediately, so a skipped effect leaves nothing behind.
                if (s_b_isSkiping) {
                    event.m_b_over = true;
                    GC.SIFS[floorID][6] = 0;
                    m_i_SECount = -1;
                    return;
                }
                if (m_i_SECount == 0) {
                    event.m_b_over = true;
                }
                if (event.m_b_over) {
                    GC.SIFS[floorID][6] = 0;
                    m_i_SECount = -1;
                    return;
                }
                return;
            }
            case 15:
                if (s_b_isSkiping) {
                    event.m_b_over = true;
                    return;
                }
                if (event.m_b_new) {
                    Cartoon cartoon = new Cartoon();
                    // The cartoon is keyed by the index of the event that made it. Later calls
                    // find it again by comparing against the same sum.
                    cartoon.m_s_eventIdx = (short) ((s_byt_eventUnionSize + s_s_eventIndex) - 1);
                    cartoonVector1.addElement(cartoon);
                    cartoon.m_s_posX = (short) (event.param[0] * 16);
                    cartoon.m_s_posY = (short) (event.param[1] * 16);
                    cartoon.m_s_spxIdx = (short) event.param[2];
                    cartoon.actionIndex = (byte) event.param[3];
                    cartoon.actionLoop = (short) event.param[4];
                    cartoon.actionTurn = (byte) event.param[5];
                    SpriteX.sprite.createSpriteData("/s/" + cartoon.m_s_spxIdx + ".otr", cartoon.m_s_spxIdx);
                    cartoon.m_b_isExist = true;
                    event.m_b_new = false;
                }
                for (int i = 0; i < cartoonVector1.size(); i++) {
                    Cartoon c = (Cartoon) cartoonVector1.elementAt(i);
                    if ((s_s_eventIndex + s_byt_eventUnionSize) - 1 == c.m_s_eventIdx) {
                        // The event ends once the cartoon's loop count reaches 0. The cartoon is
                        // then only marked as gone and stays in the vector.
                        if (c.actionLoop == 0) {
                            event.m_b_over = true;
                        }
                        if (event.m_b_over) {
                            c.m_b_isExist = false;
                            return;
                        }
                        return;
                    }
                }
                return;
            case 16:
                if (!s_b_isSkiping) {
                    switch (event.param[0]) {
                        case 0:
                            // Only the buy screen saves the current state into pFS_s1 before
                            // switching.
                            pFS_s1 = fState;
                            initBuy(event.param[1]);
                            changeState(fState, (byte) 10);
                            break;
                        case 1:
                            initInlay();
                            changeState(fState, (byte) 14);
                            break;
                        case 2:
                            initAdv();
                            changeState(fState, (byte) 21);
                            break;
                    }
                }
                event.m_b_over = true;
                return;
            case 17:
                switch (event.param[1]) {
                    case 0:
                        if (event.param[0] != 0) {
                            LeadingActor.money += event.param[2];
                            break;
                        } else {
                            // Taking money floors at 0: 30 minus 50 leaves 0.
                            LeadingActor.money = LeadingActor.money - event.param[2] < 0 ? 0
                                    : LeadingActor.money - event.param[2];
                            break;
                        }
                    case 1:
                        if (event.param[0] != 0) {
                            for (int i = 0; i < event.param[2]; i++) {
                                getItem((short) event.param[3]);
                            }
                            break;
                        } else {
                            for (int i = 0; i < event.param[2]; i++) {
                                removeItem((short) event.param[3]);
                            }
                            break;
                        }
                    case 2:
                        if (event.param[0] != 0) {
                            LeadingActor.advalue += event.param[2];
                            break;
                        } else {
                            // The floored result is cast to short because advalue is a short.
                            LeadingActor.advalue = (short) (LeadingActor.advalue - event.param[2] < 0 ? 0
                                    : LeadingActor.advalue - event.param[2]);
                            break;
                        }
                }
                event.m_b_over = true;
                return;
            case 18: {
                int floorID = event.param[2] == -1 ? s_currentScene.m_s_npcFloorID : event.param[2];
                if (event.param[0] != 0) {
                    if (GC.SIFS[floorID][1] != event.param[1]) {
                        SpriteX.sprite.deleteResource(397);
                        releaseResArray(s_img_com, new int[]{7, 9, 29});
                        GC.SIFS[floorID][1] = (byte) event.param[1];
                        // All three images and sprite 397 are released first, then only the one
                        // for the new value is loaded. The load follows the current scene's floor.
                        switch (GC.SIFS[s_currentScene.m_s_npcFloorID][1]) {
                            case 1:
                                SpriteX.sprite.createSpriteData("/s/397.otr", 397);
                                break;
                            case 2:
                                loadResArray(s_img_com, new int[]{7}, "n");
                                break;
                            case 3:
                                loadResArray(s_img_com, new int[]{9}, "n");
                                break;
                            case 4:
                                loadResArray(s_img_com, new int[]{29}, "n");
                                break;
                        }
                    }
                } else if (GC.SIFS[floorID][2] != event.param[1]) {
                    GC.SIFS[floorID][2] = (byte) event.param[1];
                    // The new music plays at once only when music is on and the floor is the
                    // current one.
                    if (music && floorID == s_currentScene.m_s_npcFloorID) {
                        curMusicIndex = GC.SIFS[floorID][2];
                        playGamePlayerArray(curMusicIndex, -1);
                    }
                }
                event.m_b_over = true;
                return;
            }
            case 19:
                if (event.param[0] < 0) {
                    // A negative role index levels up every self role. Each level-up stops at the
                    // cap GC.ZX[22].
                    for (int i = 0; i < selfRole.length; i++) {
                        for (int j = 0; j < event.param[1]; j++) {
                            if (selfRole[i].m_byt_level < GC.ZX[22]) {
                                selfRole[i].levelUp();
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < event.param[1]; i++) {
                        if (selfRole[event.param[0]].m_byt_level < GC.ZX[22]) {
                            selfRole[event.param[0]].levelUp();
                        }
                    }
                }
                event.m_b_over = true;
                return;
            case 20:
                playGamePlayerArray(1, -1);
                m_i_FrameTimer = 0;
                Tool.s_sFont.setColor(new int[]{0, 2039583, 3355443, 4671303, 6052956, 7368816, 8750469, 10066329, 11382189, 12763842, 14079702, 16777215});
                changeState(fState, (byte) 9);
                event.m_b_over = true;
                return;
            case 21:
                if (event.param[0] != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= s_currentScene.m_map.npc.length) {
                            break;
                        } else if (s_currentScene.m_map.npc[i].m_s_ID == event.param[1]) {
                            r = s_currentScene.m_map.npc[i];
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    r = selfRole[event.param[1]];
                }
                if (r != null) {
                    // param[2] is stored minus one, so 0 gives -1.
                    r.m_byt_bubbleBrowID = (byte) (event.param[2] - 1);
                    // A bubble loop of -1 means no bubble is running. param[3] of -1 ends the
                    // event at once and leaves the bubble ID set.
                    if (r.m_s_bubbleBrowLoop == -1) {
                        r.bbFrameIndex = 0;
                        r.m_s_bubbleBrowLoop = (short) event.param[3];
                        if (r.m_s_bubbleBrowLoop == -1) {
                            event.m_b_over = true;
                            return;
                        }
                    }
                    if (r.m_s_bubbleBrowLoop == 0 && r.bbFrameIndex == 0) {
                        event.m_b_over = true;
                    }
                    if (s_b_isSkiping || event.m_b_over) {
                        if (s_b_isSkiping) {
                            event.m_b_over = true;
                        }
                        r.m_byt_bubbleBrowID = -1;
                        r.bbFrameIndex = 0;
                        r.m_s_bubbleBrowLoop = -1;
                        return;
                    }
                    return;
                }
                event.m_b_over = true;
                return;
            case 22:
                int s;
                // param[0] 0 subtracts param[3] and any other value adds it.
                if (event.param[0] == 0) {
                    s = -1;
                } else {
                    s = 1;
                }
                LeadingActor man = selfRole[event.param[1]];
                switch (event.param[2]) {
                    case 0:
                        // Element is set to the signed value rather than added to, and it floors
                        // at 0.
                        man.m_byt_element = (byte) (event.param[3] * s);
                        if (man.m_byt_element < 0) {
                            man.m_byt_element = 0;
                            break;
                        }
                        break;
                    case 1:
                        man.m_byt_level += event.param[3] * s;
                        // Level, hp and mp are clamped between 0 and their caps after the change.
                        man.m_byt_level = (byte) Math.max(0, Math.min(man.m_byt_level, GC.ZX[22]));
                        break;
                    case 2:
                        man.hp += event.param[3] * s;
                        man.hp = Math.max(0, Math.min(man.hp, man.maxHp));
                        break;
                    case 3:
                        man.mp += event.param[3] * s;
                        man.mp = Math.max(0, Math.min(man.mp, man.maxMp));
                        break;
                    case 4:
                        man.nudeAtt[2] += event.param[3] * s;
                        break;
                    case 5:
                        man.nudeAtt[3] += event.param[3] * s;
                        break;
                    case 6:
                        man.nudeAtt[4] += event.param[3] * s;
                        break;
                    case 7:
                        man.nudeAtt[5] += event.param[3] * s;
                        break;
                    case 8:
                        man.nudeAtt[6] += event.param[3] * s;
                        break;
                    case 9:
                        man.nudeAtt[7] += event.param[3] * s;
                        break;
                    case 10:
                        man.m_i_curExp += event.param[3] * s;
                        if (man.m_i_curExp < 0) {
                            man.m_i_curExp = 0;
                            break;
                        }
                        break;
                    case 11:
                        LeadingActor.love += event.param[3] * s;
                        if (LeadingActor.love < 0) {
                            LeadingActor.love = 0;
                            break;
                        }
                        break;
                }
                // Derived attributes are recomputed after any change above.
                man.updateAtt();
                event.m_b_over = true;
                return;
            case 23:
                if (event.param[0] == 1) {
                    for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
                        // Only NPCs with m_byt_canAssault 1 are switched, and both flags always
                        // change together.
                        if (s_currentScene.m_map.npc[i].m_byt_canAssault == 1) {
                            GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID] = true;
                            GameNPC.NPC_TOUCH[s_currentScene.m_map.npc[i].m_s_ID] = true;
                        }
                    }
                } else {
                    for (int i = 0; i < s_currentScene.m_map.npc.length; i++) {
                        if (s_currentScene.m_map.npc[i].m_byt_canAssault == 1) {
                            GameNPC.NPC_EXIST[s_currentScene.m_map.npc[i].m_s_ID] = false;
                            GameNPC.NPC_TOUCH[s_currentScene.m_map.npc[i].m_s_ID] = false;
                        }
                    }
                }
                event.m_b_over = true;
                return;
            case 24:
                if (s_b_isSkiping) {
                    event.m_b_over = true;
                    return;
                }
                if (event.m_b_new) {
                    Cartoon cartoon = new Cartoon();
                    cartoon.m_s_eventIdx = (short) ((s_byt_eventUnionSize + s_s_eventIndex) - 1);
                    cartoonVector2.addElement(cartoon);
                    // Unlike case 15, this cartoon sits at the tile centre: tile (2, 3) gives (40,
                    // 56).
                    cartoon.m_s_posX = (short) ((event.param[0] * 16) + 8);
                    cartoon.m_s_posY = (short) ((event.param[1] * 16) + 8);
                    cartoon.m_s_spxIdx = (short) event.param[2];
                    cartoon.actionIndex = (byte) event.param[3];
                    cartoon.actionLoop = (short) event.param[4];
                    cartoon.actionTurn = (byte) event.param[5];
                    SpriteX.sprite.createSpriteData("/s/" + cartoon.m_s_spxIdx + ".otr", cartoon.m_s_spxIdx);
                    cartoon.m_b_isExist = true;
                    event.m_b_new = false;
                }
                for (int i = 0; i < cartoonVector2.size(); i++) {
                    Cartoon c = (Cartoon) cartoonVector2.elementAt(i);
                    if ((s_s_eventIndex + s_byt_eventUnionSize) - 1 == c.m_s_eventIdx) {
                        if (c.actionLoop == 0) {
                            event.m_b_over = true;
                        }
                        if (event.m_b_over) {
                            c.m_b_isExist = false;
                            return;
                        }
                        return;
                    }
                }
                return;
            case 25:
                for (int i = 0; i < 3; i++) {
                    // NPC param[0] gets three monster ids and the count param[4].
                    GameNPC.NPC_MONID[event.param[0]][i] = (short) event.param[i + 1];
                }
                GameNPC.NPC_MONNUM[event.param[0]] = (byte) event.param[4];
                event.m_b_over = true;
                return;
            case 26:
                if (event.m_b_new) {
                    event.var[0] = LeadingActor.screenX;
                    event.var[1] = LeadingActor.screenY;
                    event.var[2] = event.param[2];
                    int x = event.param[0] * 16 + 8;
                    int y = event.param[1] * 16 + 8;
                    // The target is the view that centres tile (param[0], param[1]). Tile (10, 4)
                    // gives the point (168, 72), which is clamped so the view stays inside the
                    // map. A map smaller than the screen gets 0.
                    event.var[3] = x - GC.SCR_W / 2 < 0 ? 0 : x - GC.SCR_W / 2;
                    event.var[4] = y - GC.SCR_H / 2 < 0 ? 0 : y - GC.SCR_H / 2;
                    if (s_currentScene.m_map.m_sMapWidth >= GC.SCR_W) {
                        event.var[3] = event.var[3] + GC.SCR_W > s_currentScene.m_map.m_sMapWidth ? s_currentScene.m_map.m_sMapWidth - GC.SCR_W : event.var[3];
                    } else {
                        event.var[3] = event.var[3] + GC.SCR_W > s_currentScene.m_map.m_sMapWidth ? 0.0f : event.var[3];
                    }
                    if (s_currentScene.m_map.m_sMapHeight >= GC.SCR_H) {
                        event.var[4] = event.var[4] + GC.SCR_H > s_currentScene.m_map.m_sMapHeight ? s_currentScene.m_map.m_sMapHeight - GC.SCR_H : event.var[4];
                    } else {
                        event.var[4] = event.var[4] + GC.SCR_H > s_currentScene.m_map.m_sMapHeight ? 0.0f : event.var[4];
                    }
                    event.m_b_new = false;
                }
                if (s_b_isSkiping) {
                    LeadingActor.screenX = event.var[3];
                    LeadingActor.screenY = event.var[4];
                    event.m_b_over = true;
                    return;
                }
                // dx and dy run from the target to the current view, so a target to the right
                // gives a negative dx and drx = 1. The int cast counts any gap under one pixel as
                // arrived, and the view then snaps to the exact target.
                int dx = (int) (event.var[0] - event.var[3]);
                int dy = (int) (event.var[1] - event.var[4]);
                if (dx == 0 && dy == 0) {
                    LeadingActor.screenX = event.var[3];
                    LeadingActor.screenY = event.var[4];
                    event.m_b_over = true;
                    return;
                }
                int drx = dx < 0 ? 1 : -1;
                int dry = dy < 0 ? 1 : -1;
                // The speed is split along the two axes by their share of the straight-line
                // distance. For dx = -30, dy = -40, speed 5 and a root of 50, this gives speedX 3
                // and speedY 4.
                int speedX = (int) event.var[2] * drx * Math.abs(dx) / Tool.sqrt(dx * dx + dy * dy);
                int speedY = (int) event.var[2] * dry * Math.abs(dy) / Tool.sqrt(dx * dx + dy * dy);
                // Each moving axis gets at least 1 pixel per call, so integer division cannot
                // leave it stuck at 0.
                if (dx != 0) {
                    speedX = drx * Math.max(1, Math.abs(speedX));
                }
                if (dy != 0) {
                    speedY = dry * Math.max(1, Math.abs(speedY));
                }
                // Each step is capped at the remaining gap, so the view lands exactly on the
                // target instead of overshooting it.
                speedX = (byte) drx * Math.min(Math.abs(speedX), Math.abs(dx));
                speedY = (byte) dry * Math.min(Math.abs(speedY), Math.abs(dy));
                if (dx != 0) {
                    event.var[0] = event.var[0] + speedX;
                    if (event.var[0] < 0.0f) {
                        event.var[0] = 0.0f;
                    }
                    LeadingActor.screenX = event.var[0] + GC.SCR_W > s_currentScene.m_map.m_sMapWidth ? s_currentScene.m_map.m_sMapWidth - GC.SCR_W : event.var[0];
                }
                if (dy != 0) {
                    event.var[1] = event.var[1] + speedY;
                    if (event.var[1] < 0.0f) {
                        event.var[1] = 0.0f;
                    }
                    LeadingActor.screenY = event.var[1] + GC.SCR_H > s_currentScene.m_map.m_sMapHeight ? s_currentScene.m_map.m_sMapHeight - GC.SCR_H : event.var[1];
                    return;
                }
                return;
            case 27:
                if (event.param[1] == 0) {
                    // param[1] 0, or skipping, applies the setting at once. Otherwise state 8
                    // animates it, with the timer starting at 0 when showing and at 11 when
                    // hiding.
                    this.m_b_isShowSC = event.param[0] == 0;
                    if (this.m_b_isShowSC) {
                        // The length is the screen height divided by param[2]: 4 gives a quarter
                        // of it.
                        this.m_s_sCLength = (short) (GC.SCR_H / event.param[2]);
                    }
                } else if (s_b_isSkiping) {
                    this.m_b_isShowSC = event.param[0] == 0;
                    if (this.m_b_isShowSC) {
                        this.m_s_sCLength = (short) (GC.SCR_H / event.param[2]);
                    }
                } else {
                    this.sCManager[0] = true;
                    this.m_b_sCFlag = event.param[0] == 0;
                    this.m_byt_sCTimer = this.m_b_sCFlag ? (byte) 0 : 11;
                    this.m_s_sCLength = (short) (GC.SCR_H / event.param[2]);
                    changeState(fState, (byte) 8);
                }
                event.m_b_over = true;
                return;
            case 28:
                GC.UIONOFF[event.param[0]] = event.param[1] == 1;
                event.m_b_over = true;
                return;
            case 29:
                if (!s_b_isSkiping) {
                    this.sCManager[1] = true;
                    this.m_b_fadeIO = event.param[0] == 0;
                    this.m_byt_fadeType = (byte) event.param[1];
                    if (this.m_byt_fadeType == 0) {
                        // Type 0 picks one of the fade types with getIRandom(1, 4).
                        this.m_byt_fadeType = (byte) Tool.getIRandom(1, 4);
                    }
                    switch (this.m_byt_fadeType) {
                        case 1:
                            // The timer starts at 0 when fading in, and at 36 or 21 for the
                            // outgoing types.
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 36;
                            break;
                        case 2:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 21;
                            break;
                        case 3:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 36;
                            break;
                        case 4:
                            this.m_byt_fadeTimer = this.m_b_fadeIO ? (byte) 0 : 21;
                            break;
                    }
                    changeState(fState, (byte) 8);
                }
                event.m_b_over = true;
                return;
            case 30:
                // param[0] 0 ends flying and sets speed 4. With param[1] 0, the other members
                // reappear on the lead's spot and face its way.
                if (event.param[0] == 0) {
                    LeadingActor.s_b_isFly = false;
                    selfRole[s_s_controlID].setSpeed((byte) 4, true);
                    selfRole[s_s_controlID].turn(selfRole[s_s_controlID].m_byt_direct, GC.DIR4_X[selfRole[s_s_controlID].m_byt_direct], GC.DIR4_Y[selfRole[s_s_controlID].m_byt_direct]);
                    if (event.param[1] == 0) {
                        for (int i = 0; i < selfRoleCount; i++) {
                            if (parter[i] != s_s_controlID) {
                                selfRole[parter[i]].m_b_isExist = true;
                                selfRole[parter[i]].turn(selfRole[s_s_controlID].m_byt_direct, GC.DIR4_X[selfRole[s_s_controlID].m_byt_direct], GC.DIR4_Y[selfRole[s_s_controlID].m_byt_direct]);
                                selfRole[parter[i]].m_s_verIdx = selfRole[s_s_controlID].m_s_verIdx;
                                selfRole[parter[i]].m_s_horIdx = selfRole[s_s_controlID].m_s_horIdx;
                                selfRole[parter[i]].m_f_posX = selfRole[s_s_controlID].m_f_posX;
                                selfRole[parter[i]].m_f_posY = selfRole[s_s_controlID].m_f_posY;
                                selfRole[parter[i]].changeRoleState((byte) 0, true);
                            }
                            selfRole[parter[i]].cleanFollowInfo();
                        }
                    } else {
                        for (int i = 0; i < selfRoleCount; i++) {
                            selfRole[parter[i]].cleanFollowInfo();
                        }
                    }
                } else {
                    LeadingActor.s_b_isFly = true;
                    selfRole[s_s_controlID].setSpeed((byte) 8, true);
                    selfRole[s_s_controlID].turn(selfRole[s_s_controlID].m_byt_direct, GC.DIR4_X[selfRole[s_s_controlID].m_byt_direct], GC.DIR4_Y[selfRole[s_s_controlID].m_byt_direct]);
                    // Flying sets speed 8. With param[1] 0, every member but the lead is hidden.
                    if (event.param[1] == 0) {
                        for (int i = 0; i < selfRoleCount; i++) {
                            if (parter[i] != s_s_controlID) {
                                selfRole[parter[i]].m_b_isExist = false;
                            }
                        }
                    }
                }
                selfRole[s_s_controlID].changeAction(-1, -1);
                event.m_b_over = true;
                return;
            case 31:
                if (!s_b_isSkiping) {
                    teacher.releaseTeach();
                    teacher.teachType = (byte) event.param[0];
                    teacher.teachInfo = new short[2];
                    teacher.teachInfo[0] = (short) event.param[1];
                    teacher.teachInfo[1] = (short) event.param[2];
                    getDialog(teacher, (short) event.param[3], "/bin/dialog" + event.param[4] + ".bin");
                    teacher.onTeaching = true;
                    // The teach type picks both the teacher content and the screen to open.
                    switch (teacher.teachType) {
                        case 0:
                            teacher.changeCont(Teacher.CONTIDX[1][2]);
                            initSS();
                            changeState(fState, (byte) 32);
                            break;
                        case 1:
                            teacher.changeCont(Teacher.CONTIDX[2][2]);
                            initAdv();
                            changeState(fState, (byte) 21);
                            break;
                        case 2:
                            teacher.changeCont(Teacher.CONTIDX[3][2]);
                            initInlay();
                            changeState(fState, (byte) 14);
                            break;
                        case 3:
                            teacher.changeCont(Teacher.CONTIDX[4][2]);
                            initVIt();
                            changeState(fState, (byte) 40);
                            break;
                    }
                }
                event.m_b_over = true;
                return;
            // Unknown types return without setting m_b_over.
            default:
                return;
        }
    }
}
