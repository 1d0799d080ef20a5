/*
 * Runs a map NPC as a per-tick state machine (hold, move, chase, back, daze) inside a patrol box
 * around its spawn tile, and also draws it and revives it after a fight. initPatrol must run after
 * the spawn tile, patrol size and speed are set, because it derives the box and the step limit
 * from them. act then dispatches each tick on m_byt_actionType, and the hold, move and back
 * handlers pick the next state at random. NPCs with m_byt_canAssault of 1 chase the controlled
 * role, and touching it starts a fight and marks the NPC not alive. After that, relive, draw and
 * noDraw share m_s_reliveTimer and m_i_reliveFrame to play the revival and restore the NPC.
 */
package com.valroza.rpg.sanguocollege;

public class GameNPC extends GameCharacter {

	//非玩家类型
	public byte npcType;
	public static final byte DOOR = 0;	//门
	public static final byte NDOOR = 1;	//事件

	/**
	 * Spawn tile: m_s_bornVerIdx is multiplied into X and m_s_bornHorIdx into Y, so they are the
	 * column and the row.
	 */
	public short m_s_bornHorIdx;
	public short m_s_bornVerIdx;
	public short m_s_reliveTimer;
	public static final byte ACTION_HOLD = 0;
	public static final byte ACTION_MOVE = 1;
	public static final byte ACTION_CHASE = 2;
	public static final byte ACTION_BACK = 3;
	public static final byte ACTION_DAZE = 4;
	/**
	 * Holds one of the ACTION_* values; act switches on it every tick.
	 */
	public byte m_byt_actionType;
	public short m_s_aiHoldCount;
	public short m_s_maxAIHoldNum;
	public short m_s_aiStepCount;
	public short m_s_maxAIStepNum;
	public short m_s_aiDazeCount;
	public byte m_byt_canAssault;

	public byte m_byt_dlgBb;		//NPC对话气泡
	//是否生存
	public boolean m_b_isAliveInScene;

	/**
	 * Pixel bounds of the patrol box, set by initPatrol; the RD edges are exclusive and the checks
	 * subtract 16 for the sprite's width.
	 */
	public short m_s_patrol_LUX;
	//巡逻区域左上角的偏移
	public short m_s_patrol_LUY;
	public short m_s_patrol_RDX;
	//巡逻区域右下角的偏移
	public short m_s_patrol_RDY;
	/**
	 * Patrol box size in 16-pixel tiles, centred on the spawn tile.
	 */
	public byte m_byt_patrolWidth;
	public byte m_byt_patrolHeight;
	/**
	 * 存在列表
	 */
	public static boolean[] NPC_EXIST = new boolean[GC.ZX[7]];
	/**
	 * 触发列表
	 */
	public static boolean[] NPC_TOUCH = new boolean[GC.ZX[7]];
	/**
	 * 怪物相关设置
	 */
	public static short[][] NPC_MONID = new short[GC.ZX[7]][3];
	/**
	 * The per-ID monster count and up to three monster IDs that chevyLogic passes to gotoFight.
	 */
	public static byte[]  NPC_MONNUM = new byte[GC.ZX[7]];

	/**
	 * Frame of the revival sequence; draw or noDraw advances it while the NPC is dead, and relive
	 * reads it.
	 */
	public int m_i_reliveFrame;

	public GameNPC(){
		m_b_isAliveInScene = true;
		characterType = CHARACTER_ID_NPC;
		setSpeed(GC.SPEED_LOW, true);
	}
	public void initPatrol(){
		// Example: bornVerIdx 10 and width 6 give LUX (10-3)*16=112 and RDX 112+96=208, so X may
		// range from 112 to 192.
		this.m_s_patrol_LUX = (short)((this.m_s_bornVerIdx - this.m_byt_patrolWidth / 2) * 16);
		this.m_s_patrol_LUY = (short)((this.m_s_bornHorIdx - this.m_byt_patrolHeight / 2) * 16);
		this.m_s_patrol_RDX = (short)(this.m_s_patrol_LUX + this.m_byt_patrolWidth * 16);
		this.m_s_patrol_RDY = (short)(this.m_s_patrol_LUY + this.m_byt_patrolHeight * 16);
		//NPC移动的次数最大值限定
		this.m_s_maxAIStepNum = (short)Tool.getIRandom(1, Math.min(m_byt_patrolWidth, m_byt_patrolHeight) * 16 / this.m_byt_speedValue);
		//NPC静止的次数最大值限定
		this.m_s_maxAIHoldNum = (short)Tool.getIRandom(10, 40);
		// Every NPC starts patrolling; the step limit set above is a random count up to the box's
		// smaller side in pixels divided by the speed.
		this.m_byt_actionType = ACTION_MOVE;
	}

	//完全死亡后复活
	public void relive(){
		// relive is called once per tick while dead; the first GC.ZX[23] calls only count, and
		// draw and noDraw wait for the same limit before playing the revival.
		if(m_s_reliveTimer < GC.ZX[23]){
			m_s_reliveTimer++;
			return;
		}

		// The position is reset to the spawn pixel on every call after the timer ends, not only
		// once.
		m_s_horIdx = m_s_bornHorIdx;
		m_s_verIdx = m_s_bornVerIdx;
		m_f_posX = m_s_verIdx * 16;
		m_f_posY = m_s_horIdx * 16;
		// m_i_reliveFrame is advanced by draw/noDraw. Until revival sequence 393 has fully played, the
		// NPC is pinned to its spawn pixel.
		if(m_i_reliveFrame >= SpriteX.sprite.getSequenceLength(GC.NPCRL, 0)){
			// Clearing both counters here lets the next death wait the full timer and replay the
			// sequence from frame 0.
			m_i_reliveFrame = 0;
			m_s_reliveTimer = 0;
			m_b_isAliveInScene = true;
			//重置状态
			this.m_byt_actionType = ACTION_DAZE;
			setSpeed(GC.SPEED_LOW, true);
			this.turn(m_byt_direct, GC.DIR4_X[m_byt_direct], GC.DIR4_Y[m_byt_direct]);
		}
	}

	public void beAttacked(GameCharacter arcAtker) {

	}

	public void drawAttack() {

	}

	public void drawEffect() {

	}

	public void levelUp() {

	}

	public void phyAttack(GameCharacter arcVictim){

	}

	public void magicAttack(GameCharacter arcVictim) {

	}
	public void act(){
		// Only assault-capable NPCs react to the controlled role, and a dazed one ignores it until
		// dazeLogic returns it to moving.
		if(this.m_byt_canAssault == 1){
			if(this.m_byt_actionType != ACTION_DAZE){
				float lfCX = GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_f_posX + 0.0F + 8.0F;
				float lfCY = GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_f_posY + 0.0F + 8.0F;
				int liCX = m_s_patrol_LUX + m_byt_patrolWidth * 16 / 2;
				int liCY = m_s_patrol_LUY + m_byt_patrolHeight * 16 / 2;
				// Compares the role's centre (+8) with the patrol box centre. The half-extent is
				// widened by 8 pixels, so the role counts as inside while it overlaps the box.
				if(Math.abs(lfCX - liCX) < (m_byt_patrolWidth * 16 + 16) / 2 &&
				   Math.abs(lfCY - liCY) < (m_byt_patrolHeight * 16 + 16) / 2){
					//如果主角处于怪区域内
					if(!LeadingActor.s_b_isFly){
						// A flying role is never chased, and an NPC already chasing it turns back
						// instead.
						this.m_byt_actionType = ACTION_CHASE;
					}
					else if(this.m_byt_actionType == ACTION_CHASE){
						this.m_byt_actionType = ACTION_BACK;
					}
				}
				else if(this.m_byt_actionType == ACTION_CHASE){
					this.m_byt_actionType = ACTION_BACK;
				}
			}
		}
		else if(this == LeadingActor.toTouchNPC){
			this.m_byt_actionType = ACTION_HOLD;
		}
		switch(m_byt_actionType){
			case ACTION_HOLD:
				holdLogic();
				break;
			case ACTION_MOVE:
				moveLogic();
				break;
			case ACTION_CHASE:
				chevyLogic();
				break;
			case ACTION_BACK:
				backLogic();
				break;
			case ACTION_DAZE:
				dazeLogic();
				break;
		}
	}
	private void holdLogic(){
		changeRoleState(STATE_STAND, true);
		this.m_s_aiHoldCount++;
		if(this.m_s_aiHoldCount >= this.m_s_maxAIHoldNum){
			this.m_s_aiHoldCount = 0;
			//重置NPC静止的次数最大值
			this.m_s_maxAIHoldNum = (short)Tool.getIRandom(10, 40);
			// The values 0-3 fold to HOLD, MOVE, HOLD, MOVE, so an idle NPC never picks chase,
			// back or daze by itself.
			int liRand = Tool.getIRandom(0, 100) % 4;
			if(liRand == ACTION_CHASE){
				liRand = ACTION_HOLD;
			}
			if(liRand == ACTION_BACK){
				liRand = ACTION_MOVE;
			}
			this.m_byt_actionType = (byte)liRand;
		}
	}
	/**
	 * Moving is skipped while the role stands against the NPC face to face, so the role can talk
	 * to it.
	 */
	private void moveLogic(){
		//如果碰撞的方向和怪物朝向正好相对
		if(leadingActorHitCheck() && (GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_byt_direct + 2) % 4 == this.m_byt_direct){
			changeRoleState(STATE_STAND, true);
		}
		else{
			// If the next step is blocked or leaves the box, each offset from the random array is
			// added to the current direction until one gives a clear step.
			if(hitCheck() || patrolHitCheck(m_f_posX, m_f_posY)){
				//随机方向
				int[] liArray = Tool.getRandArray(3);
				int liI = 0;
				for(liI = 0; liI < 3; liI++){
					turn((byte)((this.m_byt_direct + liArray[liI]) % 4),
						 GC.DIR4_X[(this.m_byt_direct + liArray[liI]) % 4],
						 GC.DIR4_Y[(this.m_byt_direct + liArray[liI]) % 4]);
					///如果碰撞的方向和怪物朝向正好相对
					if(leadingActorHitCheck() && (GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_byt_direct + 2) % 4 == this.m_byt_direct){
						changeRoleState(STATE_STAND, true);
						return;
					}
					if(!hitCheck() && !patrolHitCheck(m_f_posX, m_f_posY)){
						break;
					}
				}
				// No direction was clear, so the NPC skips this tick without moving.
				if(liI == 3){
					return;
				}
			}
			//强制走不停
			changeRoleState(STATE_MOVING, true);
			baseMove(m_f_speedX, m_f_speedY);

			// After the random step count, a new limit, a new random direction and a new hold or
			// move state are chosen.
			this.m_s_aiStepCount++;
			if(this.m_s_aiStepCount >= this.m_s_maxAIStepNum){
				this.m_s_aiStepCount = 0;
				//重置NPC移动的次数最大值
				this.m_s_maxAIStepNum = (short)Tool.getIRandom(1, Math.min(m_byt_patrolWidth, m_byt_patrolHeight) * 16 / this.m_byt_speedValue);
				//重置NPC移动的方向
				int liRand = Tool.getIRandom(0, 100) % 4;
				this.turn((byte)liRand, GC.DIR4_X[liRand], GC.DIR4_Y[liRand]);
				liRand = Tool.getIRandom(0, 100) % 4;
				if(liRand == ACTION_CHASE){
					liRand = ACTION_HOLD;
				}
				if(liRand == ACTION_BACK){
					liRand = ACTION_MOVE;
				}
				this.m_byt_actionType = (byte)liRand;
			}
		}
	}
	/**
	 * Chases at mid speed; on contact it restores the saved speed, marks itself dead and starts a
	 * fight with this ID's monster data.
	 */
	private void chevyLogic(){
		setSpeed(GC.SPEED_MID, false);
		float lfDeltaX = m_f_posX + 0.0F + 8.0F
				   		- (GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_f_posX + 0.0F + 8.0F);
		float lfDeltaY = m_f_posY + 0.0F + 8.0F
			   		   - (GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_f_posY + 0.0F + 8.0F);
		if((lfDeltaX == 0 && lfDeltaY == 0) || leadingActorHitCheck()){
			if(leadingActorHitCheck()){
				setSpeed(this.m_byt_lastSpeed, false);
				this.m_b_isAliveInScene = false;
				GameFrameBase.s_View.m_pge_gameScene.gotoFight(false, true, 0, -1, -1, NPC_MONNUM[this.m_s_ID], NPC_MONID[this.m_s_ID]);
			}
			return;
		}
		// Each sign points toward the role. The product simplifies to sign*2*speed*d²/(dx²+dy²).
		// Example: dX -30, dY -40 and speed 2 give speeds 1.44 and 2.56, summing to twice the
		// speed.
		int liSignX, liSignY;
		if(lfDeltaX < 0){
			liSignX = 1;
		}
		else{
			liSignX = -1;
		}
		if(lfDeltaY < 0){
			liSignY = 1;
		}
		else{
			liSignY = -1;
		}
		//朝主角方向追击
		this.m_f_speedX = liSignX * (-liSignX * lfDeltaX * -liSignX * lfDeltaX * this.m_byt_speedValue / (lfDeltaX * lfDeltaX + lfDeltaY * lfDeltaY)) * 2;
		this.m_f_speedY = liSignY * (-liSignY * lfDeltaY * -liSignY * lfDeltaY * this.m_byt_speedValue / (lfDeltaX * lfDeltaX + lfDeltaY * lfDeltaY)) * 2;

		// The larger speed component picks the walking animation, with horizontal taking priority
		// when the two are equal.
		if(Math.abs(this.m_f_speedX) >= Math.abs(this.m_f_speedY)){
			if(this.m_f_speedX >= 0){
				//向右走路
				changeAction(3, 0);
			}
			else{
				//向左走路
				changeAction(3, 1);
			}
		}
		else{
			if(this.m_f_speedY >= 0){
				changeAction(5, actionTurn);
			}
			else{
				changeAction(4, actionTurn);
			}
		}

		// When blocked, the NPC slides along only the axis of the smaller distance. A speed below
		// 1 is raised to the unit sign so it does not stall.
		if(hitCheck()){
			if(lfDeltaX != 0 && lfDeltaY != 0){
				if(Math.abs(lfDeltaX) >= Math.abs(lfDeltaY)){
					this.m_f_speedX = 0;
					//防止速度归零自身处于阻碍的位置，从而造成的无限死循环
					this.m_f_speedY = Math.abs(m_f_speedY) < 1 ? liSignY : m_f_speedY;
					if(!hitCheck()){
						this.m_f_posY += this.m_f_speedY;
					}
				}
				else{
					//防止速度归零自身处于阻碍的位置，从而造成的无限死循环
					this.m_f_speedX = Math.abs(this.m_f_speedX) < 1 ? liSignX : this.m_f_speedX;
					this.m_f_speedY = 0;
					if(!hitCheck()){
						this.m_f_posX += this.m_f_speedX;
					}
				}
			}
		}
		else{
			this.m_f_posX += this.m_f_speedX;
			this.m_f_posY += this.m_f_speedY;
		}
		// The position is clamped first to the map and then to the patrol box, so a chase never
		// leaves the box.
		int liMaxX = GameScene.s_currentScene.m_map.m_sMapWidth - 16;
		int liMaxY = GameScene.s_currentScene.m_map.m_sMapHeight - 16;
		m_f_posX = (m_f_posX < 0) ? 0 : ((m_f_posX > liMaxX) ? liMaxX : m_f_posX);
		m_f_posY = (m_f_posY < 0) ? 0 : ((m_f_posY > liMaxY) ? liMaxY : m_f_posY);
		liMaxX = m_s_patrol_RDX - 16;
		liMaxY = m_s_patrol_RDY - 16;
		m_f_posX = (m_f_posX < m_s_patrol_LUX) ? m_s_patrol_LUX : ((m_f_posX > liMaxX) ? liMaxX : m_f_posX);
		m_f_posY = (m_f_posY < m_s_patrol_LUY) ? m_s_patrol_LUY : ((m_f_posY > liMaxY) ? liMaxY : m_f_posY);

		// The tile indices follow the clamped pixel position.
		m_s_verIdx = (short)(m_f_posX / 16);
		m_s_horIdx = (short)(m_f_posY / 16);
	}
	/**
	 * Leaving a chase restores the saved speed, resets both counters and limits, and turns the NPC
	 * in a random direction; the next state is hold or move.
	 */
	private void backLogic(){
		setSpeed(this.m_byt_lastSpeed, false);
		this.m_s_aiHoldCount = 0;
		//重置NPC静止的次数最大值
		this.m_s_maxAIHoldNum = (short)Tool.getIRandom(10, 40);
		this.m_s_aiStepCount = 0;
		//重置NPC移动的次数最大值
		this.m_s_maxAIStepNum = (short)Tool.getIRandom(1, Math.min(m_byt_patrolWidth, m_byt_patrolHeight) * 16 / this.m_byt_speedValue);
		//重置NPC移动的方向
		int liRand = Tool.getIRandom(0, 100) % 4;
		this.turn((byte)liRand, GC.DIR4_X[liRand], GC.DIR4_Y[liRand]);
		liRand = Tool.getIRandom(0, 100) % 4;
		if(liRand == ACTION_CHASE){
			liRand = ACTION_HOLD;
		}
		if(liRand == ACTION_BACK){
			liRand = ACTION_MOVE;
		}
		this.m_byt_actionType = (byte)liRand;
	}

	/**
	 * A dazed NPC stands for 40 ticks, then patrols again.
	 */
	private void dazeLogic(){
		changeRoleState(STATE_STAND, true);

		this.m_s_aiDazeCount++;
		if(this.m_s_aiDazeCount >= 40){
			this.m_s_aiDazeCount = 0;
			this.m_byt_actionType = ACTION_MOVE;
		}
	}

	/**
	 * Tests the position after one step at the current speed against the box, using the same
	 * 16-pixel inset as the chase clamp.
	 */
	private boolean patrolHitCheck(float sX, float sY){
		return ((sX + 0 + m_f_speedX) > m_s_patrol_RDX - 16 ||
				(sX + 0 + m_f_speedX) < m_s_patrol_LUX ||
				(sY + 0 + m_f_speedY) > m_s_patrol_RDY - 16 ||
				(sY + 0 + m_f_speedY) < m_s_patrol_LUY);
	}
	//leading actor hit check l a
	private boolean leadingActorHitCheck(){
		// Reports contact now or after the next step, but never while the role is flying or
		// absent.
		return (!LeadingActor.s_b_isFly &&
				GameFrameBase.selfRole[GameFrameBase.s_s_controlID].m_b_isExist &&
			    (collisionItemCheck(GameFrameBase.selfRole[GameFrameBase.s_s_controlID], m_f_speedX, m_f_speedY) ||
			     collisionItemCheck(GameFrameBase.selfRole[GameFrameBase.s_s_controlID], 0, 0)));
	}

	//不绘制时推进NPC动画帧
	public void noDraw(){
		// A non-assault NPC needs only its existence flag, while an assault NPC must also be alive
		// in the scene; the frame and bubble animations then advance without drawing.
		if((this.m_byt_canAssault == 0 && NPC_EXIST[this.m_s_ID]) ||
		   (this.m_byt_canAssault == 1 && NPC_EXIST[this.m_s_ID] && this.m_b_isAliveInScene)){
			// Changing the action restarts its animation at frame 0.
			if(lastActionIndex != actionIndex){
				lastActionIndex = actionIndex;
				frameIndex = 0;
			}

			frameIndex = SpriteX.sprite.nextFrame(m_s_sSpxIndex,actionIndex,frameIndex);
			if(actionLoop > 0 && frameIndex == 0){
				actionLoop--;
			}
			if(m_byt_bubbleBrowID >= 0){
				bbFrameIndex = SpriteX.sprite.nextFrame(GC.BUBBLEBROW, m_byt_bubbleBrowID, bbFrameIndex);
				if(m_s_bubbleBrowLoop > 0 && bbFrameIndex == 0){
					m_s_bubbleBrowLoop--;
				}
			}
		}
		else if(this.m_byt_canAssault == 1 && NPC_EXIST[this.m_s_ID] && !this.m_b_isAliveInScene &&  m_s_reliveTimer >= GC.ZX[23]){
			// Revival frames advance only on the normal scene page, so menus or fights pause the
			// sequence.
			if(GameViewBase.s_pge_CurrentPage.sType == 0 && GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_NORMAL){
				m_i_reliveFrame++;
			}
		}
	}
	/**
	 * Mirrors noDraw but also paints the sprite at its screen position, which is offset by the
	 * camera plus 8.
	 */
	public void draw(){
		if((this.m_byt_canAssault == 0 && NPC_EXIST[this.m_s_ID]) ||
		   (this.m_byt_canAssault == 1 && NPC_EXIST[this.m_s_ID] && this.m_b_isAliveInScene)){
			if(lastActionIndex != actionIndex){
				lastActionIndex = actionIndex;
				frameIndex = 0;
			}

			// actionTurn 1 draws the sprite flipped.
			if(this.actionTurn == 1){
				frameIndex = SpriteX.sprite.drawSpriteX((int)m_f_posX - (int)LeadingActor.screenX +8,
								  	(int)m_f_posY - (int)LeadingActor.screenY +8,
								  	m_s_sSpxIndex,actionIndex,frameIndex,true);
			}else{
				frameIndex = SpriteX.sprite.drawSpriteX((int)m_f_posX - (int)LeadingActor.screenX +8,
			  					(int)m_f_posY - (int)LeadingActor.screenY +8,
			  					m_s_sSpxIndex,actionIndex,frameIndex,false);
			}


			if(actionLoop > 0 && frameIndex == 0){
				actionLoop--;
			}

			drawBubble(m_byt_bubbleBrowID);

		}
		else if(this.m_byt_canAssault == 1 && NPC_EXIST[this.m_s_ID] && !this.m_b_isAliveInScene && m_s_reliveTimer >= GC.ZX[23]){
			// Once the sequence length is reached, nothing is drawn until relive restores the NPC.
			if(m_i_reliveFrame < SpriteX.sprite.getSequenceLength(GC.NPCRL, 0)){
				SpriteX.sprite.drawSpriteX((int)m_f_posX - (int)LeadingActor.screenX +8,
						  	(int)m_f_posY - (int)LeadingActor.screenY +8,
						  	GC.NPCRL, 0, m_i_reliveFrame, false);
			}
			if(GameViewBase.s_pge_CurrentPage.sType == 0 && GameViewBase.s_pge_CurrentPage.fState == GameScene.SCENE_NORMAL){
				m_i_reliveFrame++;
			}
		}
	}

}
