/*
 * Writes the sample world: the game's data files under src/main/resources, in the formats that the
 * game's loaders read (GameViewBase, GameStr.loadSpecBin, SpriteX, GamePage.initInNew).
 *
 * Run from the repository root:   java tools/SampleWorld.java
 *
 * Layout of this file: the world's rows first (game constants, heroes, items, monsters, skills,
 * texts), then one writer per file format, then the placeholder art, sprites and music. To add a
 * row, add it to its list; ids are positions in the lists. Big-endian throughout (DataOutputStream).
 *
 * Id plan that later files follow:
 *   scenes / npc-floors  0 Front Gate (new game, tile 5,5 facing down), 1 Courtyard,
 *                        2 Study Hall (the special scene of the menu, arrive at 5,5)
 *   NPC ids              0..23 (ZX[7] = 24); NPC 15 is the door out of the Study Hall (ZX[21]),
 *                        placed only in /man/2.npc; the Study Hall is entered only from the menu
 *   NPCs of the maps     0 teacher, 1 door to the Courtyard (floor 0); 2 gatekeeper, 3 door back
 *                        (floor 1); events 0..3 of /bin/event0.bin, dialogs of /bin/dialog0.bin;
 *                        4 ink blot (a map monster, floor 0), 5 rival (floor 1, forced fight, event 4);
 *                        6 shopkeeper, 7 inlay master, 8 advance master (events 5..7), 9 ink blot
 *                        (a map monster), 15 the door out, 16..19 the tutors of the four lessons
 *                        (floor 2; events 0..3 of /bin/event1.bin, tips of /bin/dialog1.bin)
 *   sprites              heroes walk 0..2, fight 100..102; NPCs 50 teacher, 51 gatekeeper, 52 door;
 *                        monsters 200, 201; skill effects 250..252; heads 302 + hero head (302..304),
 *                        305 teacher, 306 gatekeeper; 392, 394 title; 393, 395, 397, 399 map marks;
 *                        396 the world map (mini map, nF column 3 = its body box)
 *   shops (shop.bin)     0 GC.TAKESHOP (store menu), 1 GC.FIGHTSHOP, 2 the shopkeeper's
 *   music /m/<n>.mid     0 title, 1 game over, 2 victory, 3 defeat, 4 fight, 5 and 6 floors
 *   fight backgrounds    /bg/0.png, /bg/1.png (nF column 0)
 *   CG pictures          /cg/0.png a gate, /cg/1.png a hall (event 9, kind 1, resource 0 or 1)
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

public class SampleWorld {

	static final String RES = "src/main/resources";

	// ------------------------------------------------------------------------------------------
	// gA.bin: GC.ZX[0..23]
	// ------------------------------------------------------------------------------------------

	static final short[] ZX = {
		0,    // 0  scene id of a new game (/man/0.ff, /mg/0.png): "Front Gate"
		0,    // 1  npc-floor id of a new game (/man/0.npc, nF row 0)
		5,    // 2  start tile x (column)
		5,    // 3  start tile y (row)
		2,    // 4  start direction (0 up, 1 right, 2 down, 3 left)
		0,    // 5  not used
		0,    // 6  not used
		24,   // 7  number of NPC ids: every NPC id is 0..23
		4,    // 8  skill-group rows per hero (general.bin)
		3,    // 9  skill-group rows per monster (monster.bin)
		2,    // 10 sub-skill rows per skill group (skillGroup.bin)
		4,    // 11 skill group used for an item in a fight ("Use item")
		5,    // 12 skill group used for an attack item in a fight ("Throw item")
		6,    // 13 skill group cast by allRelive after a lost fight ("Rally")
		7,    // 14 skill group cast by allkill ("Final blow")
		0,    // 15 not used
		3,    // 16 help pages (help table has 2 * 3 rows)
		2,    // 17 scene id of the special scene ("Study Hall", entered from the menu)
		2,    // 18 npc-floor id of the special scene
		5,    // 19 tile x in the special scene
		5,    // 20 tile y in the special scene
		15,   // 21 NPC id of the door back out of the special scene (place it only in /man/2.npc)
		30,   // 22 level cap
		250,  // 23 frames before a beaten map monster comes back (10 s at 25 fps)
	};

	// ------------------------------------------------------------------------------------------
	// Floors (nF.bin rows, indexed by npc-floor id) and their names (mapName)
	// ------------------------------------------------------------------------------------------

	static final List<Floor> FLOORS = List.of(
		new Floor("Front Gate").fightBg(0).music(5).weather(1).minimap(0),
		new Floor("Courtyard").fightBg(0).music(5).weather(4).minimap(1),
		new Floor("Study Hall").fightBg(1).music(6),
		new Floor("Courtyard").fightBg(0).music(5).weather(4).minimap(1));

	// ------------------------------------------------------------------------------------------
	// Items (equipment.bin, equipmentName, equipmentDiscription); id = position
	// Types: 0 blade, 1 claw, 2 fan, 3 hat, 4 helmet, 5 armour, 6 robe, 7 boots, 8 shoes,
	// 9 charm, 10 heal one, 11 heal all, 12 food, 13 revive, 14 attack item, 15 pearl,
	// 16 skill book, 17 task item, 18 suit bonus, 19 flee
	// ------------------------------------------------------------------------------------------

	static final List<ItemRow> ITEMS = List.of(
		/* 0 */ new ItemRow("No weapon", "Nothing in hand.").type(0).notForSale(),
		/* 1 */ new ItemRow("No hat", "Nothing on the head.").type(3).notForSale(),
		/* 2 */ new ItemRow("No coat", "Just a plain shirt.").type(5).notForSale(),
		/* 3 */ new ItemRow("No shoes", "Bare feet.").type(7).notForSale(),
		/* 4 */ new ItemRow("No charm", "No charm worn.").type(9).notForSale(),
		/* 5 */ new ItemRow("Wooden sword", "A practice sword. Attack +6. Inlay a blue pearl in it.").type(0).atk(6).price(60).inlay(0, -1, 100),
		/* 6 */ new ItemRow("Paper fan", "A folding fan. Magic +6.").type(2).mag(6).price(60),
		/* 7 */ new ItemRow("Student cap", "Part of the student set. Defence +2.").type(3).def(2).price(30).suit(0),
		/* 8 */ new ItemRow("Ribbon hat", "A light hat. Resist +2.").type(4).res(2).price(30),
		/* 9 */ new ItemRow("School jacket", "Part of the student set. Defence +4.").type(5).def(4).price(50).suit(0),
		/* 10 */ new ItemRow("Silk robe", "A soft robe. Resist +4.").type(6).res(4).price(50),
		/* 11 */ new ItemRow("Sandals", "Part of the student set. Speed +2.").type(7).agi(2).price(20).suit(0),
		/* 12 */ new ItemRow("Slippers", "Quiet shoes. Speed +2.").type(8).agi(2).price(20),
		/* 13 */ new ItemRow("Jade charm", "A green charm. HP +20, luck +2.").type(9).hp(20).luck(2).price(120),
		/* 14 */ new ItemRow("Herb tea", "Restores 30% of one hero's HP.").type(10).hp(30).price(10),
		/* 15 */ new ItemRow("Picnic box", "Restores 20% of everyone's HP.").type(11).hp(20).price(40),
		/* 16 */ new ItemRow("Rice cake", "A treat that only some heroes may eat.").type(12).hp(10).price(15),
		/* 17 */ new ItemRow("Phoenix feather", "Brings a fallen hero back.").type(13).hp(25).price(80),
		/* 18 */ new ItemRow("Firecracker", "Throw it at an enemy in a fight.").type(14).hp(40).price(25),
		/* 19 */ new ItemRow("Red pearl", "A pearl that fits nothing yet.").type(15).price(30).inlay(-1, 1, 10),
		/* 20 */ new ItemRow("Blue pearl", "Inlay it in a wooden sword.").type(15).price(30).inlay(-1, 0, 10),
		/* 21 */ new ItemRow("Book of Fire", "Kai can learn Fire Storm from it.").type(16).level(3).price(100).book(0),
		/* 22 */ new ItemRow("Library card", "Lets you into the library.").type(17).notForSale(),
		/* 23 */ new ItemRow("Student set", "Three student pieces worn together. Defence +5.").type(18).def(5).notForSale(),
		/* 24 */ new ItemRow("Smoke ball", "Run away from a fight.").type(19).price(20),
		/* 25 */ new ItemRow("Ink tonic", "Restores 40% of one hero's MP.").type(10).mp(40).price(15),
		/* 26 */ new ItemRow("Book of Healing", "Kai can learn Heal from it, for level 3.").type(16).level(1).price(60).book(1),
		/* 27 */ new ItemRow("Book of Ink", "Mira can learn Ink Splash from it.").type(16).level(1).price(60).book(2),
		/* 28 */ new ItemRow("Iron helmet", "A heavy helmet for level 3. Defence +6.").type(4).level(3).def(6).price(90),
		/* 29 */ new ItemRow("Blue sword", "A wooden sword set with a blue pearl. Attack +12.").type(0).atk(12).price(200),
		/* 30 */ new ItemRow("Practice tea", "The items tutor's tea. Restores 30% of one hero's HP.").type(10).hp(30).notForSale());

	// ------------------------------------------------------------------------------------------
	// Heroes (general.bin, generalName, LvlUp.bin); id = position. The game makes 3 heroes
	// (GameFrameBase.selfRole), so at least 3 rows are needed; hero 0 is the one you control.
	// Equipment slots 0..4 = weapon, hat, coat, shoes, charm.
	// ------------------------------------------------------------------------------------------

	static final List<Hero> HEROES = List.of(
		new Hero("Kai").head(0).sprites(0, 100).canEat(true).level(1)
			.base(120, 30, 12, 8, 6, 6, 8, 5)
			.slots(new int[] {0, 3, 5, 7, 9}, new int[] {0, 1, 2, 3, 4}, new int[] {5, 7, 9, 11, -1})
			.skills(new int[][] {{2, 1}, {-1, 3}, {3, 2}, {10, 1}})
			.growth(12, 3, 2, 2, 1, 1, 1, 0),
		new Hero("Mira").head(1).sprites(1, 101).canEat(false).level(1)
			.base(90, 60, 7, 6, 12, 10, 9, 6)
			.slots(new int[] {2, 4, 6, 8, 9}, new int[] {0, 1, 2, 3, 4}, new int[] {6, 8, 10, 12, -1})
			.skills(new int[][] {{3, 1}, {2, 3}, {11, 2}, {-1, 1}})
			.growth(8, 6, 1, 1, 2, 2, 1, 1),
		new Hero("Bo").head(2).sprites(2, 102).canEat(true).level(1)
			.base(150, 20, 10, 12, 4, 6, 5, 4)
			.slots(new int[] {1, 3, 5, 7, 9}, new int[] {0, 1, 2, 3, 4}, new int[] {-1, -1, -1, -1, 13})
			.skills(new int[][] {{-1, 1}, {-1, 1}, {-1, 1}, {-1, 1}})
			.growth(15, 2, 2, 3, 1, 1, 1, 0));

	// ------------------------------------------------------------------------------------------
	// Skills (skill.bin): the effect each sub-skill plays; id = position.
	// Effect sprites 250..252 (actions 0 behind, 1 in front, a frame with an attack box).
	// ------------------------------------------------------------------------------------------

	static final List<SkillRow> SKILLS = List.of(
		/* 0 hit */ new SkillRow().hitSprite(250).walk(1),
		/* 1 fire */ new SkillRow().hitSprite(251).screen(1),
		/* 2 heal */ new SkillRow().heal().hitSprite(252),
		/* 3 item heal */ new SkillRow().heal().hitSprite(252),
		/* 4 item hit */ new SkillRow().hitSprite(250),
		/* 5 heal all */ new SkillRow().heal().hitSprite(252).hitsAll(),
		/* 6 storm */ new SkillRow().hitSprite(251).hitsAll().screen(7));

	// ------------------------------------------------------------------------------------------
	// Skill groups (skillGroup.bin, skillGroupName, skillGroupDiscription); id = position.
	// sub(skill, power, formula, action): formula 0 physical (the plain attack only: it alone
	// rolls the dodge that formula 0 reads), 1 magic, 2 cure, 3 magic+physical, 99 target's max
	// HP; action = action of the caster's fight sprite (4 attack, 5 guard).
	// ------------------------------------------------------------------------------------------

	static final List<GroupRow> GROUPS = List.of(
		/* 0 */ new GroupRow("Strike", "A plain hit with the weapon in hand.").sub(0, 100, 0, 4),
		/* 1 */ new GroupRow("Bite", "A monster's plain attack.").sub(0, 100, 0, 4),
		/* 2 */ new GroupRow("Fire Ball", "Throws a ball of fire at one enemy. Costs 6 MP.").sub(1, 30, 1, 4).mp(6),
		/* 3 */ new GroupRow("Heal", "Restores one friend's HP. Costs 5 MP.").support().sub(2, 40, 2, 5).mp(5),
		/* 4 */ new GroupRow("Use item", "Uses an item on a friend.").support().sub(3, 0, 2, 5),
		/* 5 */ new GroupRow("Throw item", "Throws an item at an enemy.").sub(4, 0, 0, 4),
		/* 6 */ new GroupRow("Rally", "Everyone stands up again.").support().all().sub(5, 20, 2, 5),
		/* 7 */ new GroupRow("Final blow", "Ends the fight at once.").all().sub(6, 0, 99, 4),
		/* 8 */ new GroupRow("Fire Storm", "Fire falls on every enemy. Costs 12 MP.").all().sub(6, 25, 1, 4).mp(12),
		/* 9 */ new GroupRow("Ink Splash", "Splashes ink at one foe; may blur it.").sub(1, 15, 1, 4).mp(2).state(4, 2, 0, 30),
		/* 10 */ new GroupRow("Cheer", "Attack up for 3 rounds, and a little HP back. Costs 4 MP.").support().sub(2, 5, 2, 5).mp(4).state(1, 3, 5, 100),
		/* 11 */ new GroupRow("Ward", "Defence up for 3 rounds for everyone. Costs 8 MP.").support().all().sub(5, 5, 2, 5).mp(8).state(2, 3, 5, 100),
		/* 12 */ new GroupRow("Poison Ink", "Ink that may poison one foe.").sub(1, 10, 1, 4).mp(3).state(3, 3, 4, 60),
		/* 13 */ new GroupRow("Paper Cut", "A sharp cut that may paralyse.").sub(0, 100, 3, 4).mp(3).state(5, 1, 0, 40));

	// ------------------------------------------------------------------------------------------
	// Monsters (monster.bin, monsterName); id = position. Fight sprites 200, 201.
	// ------------------------------------------------------------------------------------------

	static final List<MonsterRow> MONSTERS = List.of(
		new MonsterRow("Ink Blot").sprite(200).attack(1).level(1)
			.stats(40, 10, 9, 4, 6, 4, 5, 2).reward(15, 8)
			.skills(new int[][] {{12, 30}, {9, 20}, {1, 0}})
			.drops(new int[][] {{14, 40}, {16, 20}, {14, 0}}),
		new MonsterRow("Paper Ghost").sprite(201).attack(1).level(2)
			.stats(70, 20, 11, 6, 10, 8, 7, 3).reward(30, 15)
			.skills(new int[][] {{13, 40}, {9, 20}, {3, 100}})
			.drops(new int[][] {{19, 25}, {20, 25}, {24, 10}}));

	// ------------------------------------------------------------------------------------------
	// Missions (mission.bin, missionHint.bin, missionTitle, missionDiscription); id = position.
	// Mission 0 is not open at the start (flag 0), so nothing happens until something opens it.
	// ------------------------------------------------------------------------------------------

	static final List<MissionRow> MISSIONS = List.of(
		new MissionRow("Find the library", "Ask the gatekeeper in the courtyard where the library is.")
			.talkTo(1, 2).hint(1, 0, 0).bubble(1, 2, 3).pre(11).opens(1).open(5, 12).open(6, 13),
		new MissionRow("Lost brush", "Mira lost her calligraphy brush somewhere in the courtyard. Find it before class.")
			.side().openAtStart().talkTo(2, 14),
		new MissionRow("Feed the koi", "The teacher asks you to feed the koi in the pond by the gate.")
			.side().openAtStart().talkTo(2, 14),
		/* 3..8: the story. 3 is open from the start: Ren, the senior at the Front Gate, opens the
		 * card hunt (4) and the library question (0); the gatekeeper's branch opens 5 or 6 (shown to the teacher); the
		 * exam (7) opens when 4 and 5 or 6 are done, and moves the courtyard's people (floor 3) */
		new MissionRow("First day", "Ren, a senior student, waits east of the pond at the Front Gate.")
			.openAtStart().talkTo(0, 10).bubble(0, 10, 3).hint(0, 4, 0).pre(8).opens(0).open(4, -1).open(0, 9)
			.rebind(0, 10, 10),
		new MissionRow("The lost card", "Someone dropped a library card in the grass east of the courtyard's flower bed.")
			.reach(1, 23, 9, 2, 2).hint(1, 20, 0).pre(14).opens(0).open(7, -1),
		new MissionRow("Study hard", "Reach level 2, then see the teacher at the Front Gate.")
			.attribute(0, 1, 2).bubble(0, 0, 3).hint(0, 21, 0).pre(15).opens(2).open(7, -1, 2, 1, 2).open(8, -1, 1, 22, 1),
		new MissionRow("Gather ink", "Bring three ink tonics to the teacher at the Front Gate.")
			.hold(25, 3, 1).bubble(0, 0, 3).hint(0, 22, 0).pre(16).opens(3).open(8, -1, 1, 22, 1).open(7, -1, 2, 1, 1),
		new MissionRow("The exam", "The examiner waits in the courtyard.")
			.after(2).talkTo(3, 12).bubble(3, 12, 3).hint(1, 23, 0).pre(17).layout(1, 3).rebind(0, 10, 19),
		new MissionRow("Extra credit", "Carry a Blue sword, made in the Study Hall.")
			.side().hold(29, 1, 1));

	// ------------------------------------------------------------------------------------------
	// Maps (/man/<scene>.ff, /man/<floor>.npc, /mg/<scene>.png): scene id = npc-floor id here.
	// Cells are {row, col}; NPC placements {id, row, col}. The floor picture shows the blocked
	// cells as stone, so what blocks is what you see.
	// ------------------------------------------------------------------------------------------

	static final List<MapRow> MAPS = List.of(
		/* 0 Front Gate: walls round the edge, a pond east of the start, a hedge south of the door */
		new MapRow(40, 24, new Color(0x7DB36A)).edge().block(3, 8, 7, 10).block(16, 30, 17, 38)
			.npc(0, 11, 7).npc(1, 12, 38).npc(4, 18, 22).npc(10, 8, 20),
		/* 1 Courtyard: walls round the edge, a flower bed in the middle */
		new MapRow(36, 22, new Color(0xB9A77A)).edge().block(8, 14, 12, 20)
			.npc(2, 6, 10).npc(3, 10, 1).npc(5, 16, 25).npc(11, 14, 30),
		/* 2 Study Hall (the special scene): the shop, inlay and advance masters in a row, the door
		 * out at the west wall, an ink blot fenced in at the south-east, the four tutors in a row
		 * near the north wall */
		new MapRow(36, 22, new Color(0x9AA5B8)).edge().block(16, 29, 16, 31).block(18, 29, 18, 31)
			.block(17, 29, 17, 29).block(17, 31, 17, 31)
			.npc(6, 8, 10).npc(7, 8, 16).npc(8, 8, 22).npc(9, 17, 30).npc(15, 12, 1)
			.npc(16, 4, 9).npc(17, 4, 12).npc(18, 4, 15).npc(19, 4, 18),
		/* 3 the Courtyard's people during the exam (mission 7): the examiner where the gatekeeper stood */
		new MapRow(36, 22, new Color(0xB9A77A)).edge().block(8, 14, 12, 20)
			.npc(12, 6, 10).npc(3, 10, 1).npc(5, 16, 25).npc(11, 14, 30));

	// ------------------------------------------------------------------------------------------
	// NPCs (eventNPC.bin, 22-byte records; id = position, ZX[7] rows). Sprites 50 teacher, 51
	// gatekeeper, 52 door. Type 1 talks when tapped, type 0 (door) fires when walked into.
	// ------------------------------------------------------------------------------------------

	static final List<NpcRow> NPCS = List.of(
		/* 0 Teacher, Front Gate */ new NpcRow(50).talks().event(0, 0),
		/* 1 door to the Courtyard */ new NpcRow(52).door().event(1, 0),
		/* 2 Gatekeeper, Courtyard */ new NpcRow(51).talks().event(2, 0),
		/* 3 door to the Front Gate */ new NpcRow(52).door().event(3, 0),
		/* 4 a map monster on the Front Gate: one Ink Blot or Paper Ghost, patrols 4 x 4 tiles */
		new NpcRow(200).monster(4, 4, 1, 0, 1),
		/* 5 Rival, Courtyard: a forced fight */ new NpcRow(51).talks().event(4, 0),

		/* 6 shopkeeper, Study Hall */ new NpcRow(51).talks().event(5, 0),
		/* 7 inlay master, Study Hall */ new NpcRow(50).talks().event(6, 0),
		/* 8 advance master, Study Hall */ new NpcRow(50).talks().event(7, 0),
		/* 9 ink blot, Study Hall: fenced in, drops of monsters 0 and 1 */ new NpcRow(200).monster(0, 0, 1, 0, 1),
		/* 10 Ren the senior, Front Gate: mission 3's bubble; then event 10, after the exam 19 */
		new NpcRow(53).talks().event(10, 0),
		/* 11 the old well, Courtyard: game over */ new NpcRow(55).talks().event(18, 0),
		/* 12 the examiner, Courtyard during the exam */ new NpcRow(54).talks(),
		/* 13, 14 not placed */ new NpcRow(50), new NpcRow(50),
		/* 15 (ZX[21]) door out of the Study Hall, back to where you came from */ new NpcRow(52).door(),
		/* 16..19 tutors, Study Hall: the equipment, advance, inlay and items lessons */
		new NpcRow(50).talks().event(0, 1), new NpcRow(50).talks().event(1, 1),
		new NpcRow(50).talks().event(2, 1), new NpcRow(50).talks().event(3, 1));

	// ------------------------------------------------------------------------------------------
	// Events (/bin/event0.bin): id = position; records {type, synTime, canSkip, params} in the
	// widths of GameScene.loadEvent ('b' byte, 's' short, 'i' int per parameter).
	// ------------------------------------------------------------------------------------------

	static final List<List<int[]>> EVENTS = List.of(
		/* 0 teacher: dialog 1 (skippable), then Mira joins the team and shows; then the teacher
		 * gives 500 coins, 2 merit and items of every kind (event 17: give, kind 0 money, 2 merit,
		 * 1 item; amount; item id), and the long day tires Kai and Mira (event 22: HP and MP down) */
		List.of(new int[] {8, -1, 1, 1, 0}, new int[] {5, -1, 0, 1}, new int[] {2, -1, 0, 0, 1, -1, -1, 2, -1, 0, 0, 1},
			new int[] {17, -1, 0, 1, 0, 500, 0}, new int[] {17, -1, 0, 1, 2, 2, 0}, new int[] {17, -1, 0, 1, 1, 1, 6}, new int[] {17, -1, 0, 1, 1, 1, 13},
			new int[] {17, -1, 0, 1, 1, 1, 28}, new int[] {17, -1, 0, 1, 1, 3, 14}, new int[] {17, -1, 0, 1, 1, 2, 25}, new int[] {17, -1, 0, 1, 1, 2, 15},
			new int[] {17, -1, 0, 1, 1, 2, 16}, new int[] {17, -1, 0, 1, 1, 1, 17}, new int[] {17, -1, 0, 1, 1, 1, 18}, new int[] {17, -1, 0, 1, 1, 1, 24},
			new int[] {17, -1, 0, 1, 1, 1, 26}, new int[] {17, -1, 0, 1, 1, 1, 21}, new int[] {17, -1, 0, 1, 1, 1, 27}, new int[] {17, -1, 0, 1, 1, 1, 19},
			new int[] {17, -1, 0, 1, 1, 1, 20}, new int[] {17, -1, 0, 1, 1, 1, 22}, new int[] {22, -1, 0, 0, 0, 2, 90}, new int[] {22, -1, 0, 0, 1, 2, 999},
			new int[] {22, -1, 0, 0, 1, 3, 55}),
		/* 1 door: to the Courtyard, tile 3,10 facing right */
		List.of(new int[] {13, -1, 0, 1, 1, 3, 10, 1}),
		/* 2 gatekeeper: dialog 2 */
		List.of(new int[] {8, -1, 0, 2, 0}),
		/* 3 door: to the Front Gate, tile 36,12 facing left */
		List.of(new int[] {13, -1, 0, 0, 0, 36, 12, 3}),
		/* 4 rival: dialog 3 before a forced fight with both monsters; lost (type 1) or won, the
		 * story goes on with dialog 24 */
		List.of(new int[] {12, -1, 0, 2, 0, 1, -1, 1, 3, 0}, new int[] {8, -1, 0, 24, 0}),

		/* 5 shopkeeper: 200 coins, then shop 2 */
		List.of(new int[] {17, -1, 0, 1, 0, 200, 0}, new int[] {16, -1, 0, 0, 2}),
		/* 6 inlay master: the inlay page */
		List.of(new int[] {16, -1, 0, 1, 0}),
		/* 7 advance master: the advance page, then 1 merit */
		List.of(new int[] {16, -1, 0, 2, 0}, new int[] {17, -1, 0, 1, 2, 1, 0}),

		/* 8 mission 3 done (Ren, Front Gate): letterbox in, fade out, the CG picture 0 (dialog 5,
		 * 50 ticks a section), fade in; Mira joins; then, skippable, Bo appears and walks up to
		 * Ren, who turns to him with a "?" (one group), the camera pans to the east gate, a
		 * sparkle there (a group), the camera scrolls back; the tip (dialog 6), Ren and Bo talk
		 * (dialog 7), Bo leaves, a sparkle on the screen, the screen shakes, the wind rises,
		 * letterbox out */
		List.of(new int[] {27, -1, 0, 0, 1, 8}, new int[] {29, -1, 0, 1, 1}, new int[] {9, -1, 0, 5, 0, 1, 0, 50},
			new int[] {29, -1, 0, 0, 1}, new int[] {5, -1, 0, 1}, new int[] {2, -1, 0, 0, 1, -1, -1, 0, -1, 0, 0, 0},
			new int[] {2, -1, 1, 0, 2, 24, 8, 0, -1, 0, 0, 0}, new int[] {1, 0, 1, 0, 2, 21, 8, 3, 2},
			new int[] {0, 0, 1, 1, 10, 1, 0, 0, -1, 0, 0, 1}, new int[] {21, 0, 1, 1, 10, 4, 2},
			new int[] {26, -1, 1, 38, 12, 4}, new int[] {15, 0, 1, 38, 12, 393, 0, 3, 0}, new int[] {11, -1, 1, 3, 6, 30},
			new int[] {10, -1, 0, 6, 0}, new int[] {8, -1, 0, 7, 0}, new int[] {3, -1, 0, 0, 2, 0},
			new int[] {24, -1, 0, 16, 9, 393, 0, 2, 0}, new int[] {14, -1, 0, 1, 1, 0, 20, -1}, new int[] {18, -1, 0, 1, 2, -1},
			new int[] {27, -1, 0, 1, 1, 8}),
		/* 9 after mission 3: Ren sends Kai on (dialog 8) */
		List.of(new int[] {8, -1, 0, 8, 0}),
		/* 10 Ren from then on (dialog 9) */
		List.of(new int[] {8, -1, 0, 9, 0}),
		/* 11 mission 0 done (gatekeeper): a "!" over him, dialog 10, then the branch menu */
		List.of(new int[] {21, -1, 0, 1, 2, 3, 1}, new int[] {8, -1, 0, 10, 0}),
		/* 12 branch "Study hard": the gatekeeper's question (dialog 11), Kai goes up a level */
		List.of(new int[] {8, -1, 0, 11, 0}, new int[] {19, -1, 0, 0, 1}),
		/* 13 branch "Gather ink": dialog 12, three ink tonics */
		List.of(new int[] {8, -1, 0, 12, 0}, new int[] {17, -1, 0, 1, 1, 3, 25}),
		/* 14 mission 4 done (the card area): a sparkle on the spot, the tip (dialog 13), the card */
		List.of(new int[] {15, -1, 0, 23, 9, 393, 0, 2, 0}, new int[] {10, -1, 0, 13, 0}, new int[] {17, -1, 0, 1, 1, 1, 22}),
		/* 15 mission 5 done: dialog 14 */
		List.of(new int[] {8, -1, 0, 14, 0}),
		/* 16 mission 6 done: dialog 15 */
		List.of(new int[] {8, -1, 0, 15, 0}),
		/* 17 mission 7 done (the examiner, Courtyard floor 3): dialog 16; Mira leads, her attack
		 * goes up, Kai leads again; Mira leaves the team and joins again; the monsters go, the
		 * Front Gate's monster becomes one Paper Ghost, the monsters come back; flying off and
		 * on, a short flight; the examiner leaves; the CG picture 1 with dialog 17 (a tap moves
		 * on); this floor's music changes, 300 coins, and everyone is back at the Front Gate */
		List.of(new int[] {8, -1, 0, 16, 0}, new int[] {4, -1, 0, 1, 0, -1}, new int[] {7, -1, 0, 1, 1},
			new int[] {4, -1, 0, 0, 1, -1}, new int[] {6, -1, 0, 1}, new int[] {5, -1, 0, 1},
			new int[] {23, -1, 0, 0}, new int[] {25, -1, 0, 4, 1, -1, -1, 1}, new int[] {23, -1, 0, 1},
			new int[] {28, -1, 0, 1, 0}, new int[] {28, -1, 0, 1, 1}, new int[] {30, -1, 0, 1, 0},
			new int[] {11, -1, 0, 0, 0, 15}, new int[] {30, -1, 0, 0, 0}, new int[] {3, -1, 0, 1, 12, 0},
			new int[] {9, -1, 0, 17, 0, 1, 1, -1}, new int[] {18, -1, 0, 0, 6, -1}, new int[] {17, -1, 0, 1, 0, 300, 0},
			new int[] {13, -1, 0, 0, 0, 20, 6, 0}),
		/* 18 the old well: dialog 18, fade out, game over */
		List.of(new int[] {8, -1, 0, 18, 0}, new int[] {29, -1, 0, 1, 2}, new int[] {20, -1, 0}),
		/* 19 Ren after the exam: a "~" over him, dialog 19 */
		List.of(new int[] {21, -1, 0, 1, 10, 2, 2}, new int[] {8, -1, 0, 19, 0}));

	/**
	 * Events of the tutors (/bin/event1.bin), in the layout of event0.bin. Each gives what its
	 * lesson needs (event 17), starts the lesson (event 31: lesson type 0 equipment, 1 advance,
	 * 2 inlay, 3 items; the two values its end checks; tip dialog; dialog file), and when the
	 * lesson is done the tutor has a last word (dialogs 4..7 of dialog1.bin).
	 */
	static final List<List<int[]>> EVENTS1 = List.of(
		/* 0 equipment: a Jade charm, worn by Kai (hero 0) ends the lesson */
		List.of(new int[] {17, -1, 0, 1, 1, 1, 13}, new int[] {31, -1, 0, 0, 0, 13, 0, 1}, new int[] {8, -1, 0, 4, 1}),
		/* 1 advance: 2 merit, Kai at advance level 1 or more ends it */
		List.of(new int[] {17, -1, 0, 1, 2, 2, 0}, new int[] {31, -1, 0, 1, 0, 1, 1, 1}, new int[] {8, -1, 0, 5, 1}),
		/* 2 inlay: a Wooden sword, a Blue pearl and the 110 coins they cost; a Blue sword held ends it */
		List.of(new int[] {17, -1, 0, 1, 1, 1, 5}, new int[] {17, -1, 0, 1, 1, 1, 20}, new int[] {17, -1, 0, 1, 0, 110, 0},
			new int[] {31, -1, 0, 2, 29, 1, 2, 1}, new int[] {8, -1, 0, 6, 1}),
		/* 3 items: a Practice tea; none left ends it */
		List.of(new int[] {17, -1, 0, 1, 1, 1, 30}, new int[] {31, -1, 0, 3, 30, 0, 3, 1}, new int[] {8, -1, 0, 7, 1}));

	/** Parameter widths per event type (GameScene.loadEvent), the types used above. */
	static final String[] EVENT_PARAMS = {
		"bsbbbsbbb", "bsssbb", "bsssbsbbb", "bsb", "sss", "s", "s", "sb", "sb", "sbbss", "sb", "bbs", "bsssssb",
		"ssssb", "bbbss", "sssbsb", "bb", "bbis", "bbs", "si", "", "bsbs", "bssi", "b", "sssbsb", "ssssb",
		"ssb", "bbb", "bb", "bb", "bb", "bsssb"};

	// ------------------------------------------------------------------------------------------
	// Dialogs (/bin/dialog0.bin): id = position. A section is one speaker: {kind (0 hero, 1 NPC
	// of the map, -1 none), id, head (sprite 301 + head, 0 none), name row in dialogName}, then
	// its sentences. Dialog 0 is mission 0's hint.
	// ------------------------------------------------------------------------------------------

	static final List<DialogRow> DIALOGS = List.of(
		new DialogRow().say(-1, 0, 0, 5, "Ask the gatekeeper in the courtyard where the library is."),
		new DialogRow()
			.say(1, 0, 4, 3, "Welcome to Sanguo College, Kai. Classes start next week, so take your time and look around the grounds before then. The library, the study hall and the courtyard are all open to new students, and everyone here is glad to help.",
				"The gate to the east leads to the courtyard.")
			.say(0, 0, 1, 0, "Thank you, Teacher. I will go and see it.")
			.say(1, 0, 4, 3, "Take Mira with you. She knows the way."),
		new DialogRow()
			.say(1, 2, 5, 4, "The library? It opens for students with a card.")
			.say(0, 0, 1, 0, "Then I will find one."),
		new DialogRow()
			.say(1, 5, 0, 6, "New students! Show me what you have learnt."),
		/* 4 mission 3's hint */
		new DialogRow().say(-1, 0, 0, 5, "Ren, a senior student, waits east of the pond at the Front Gate. Talk to him."),
		/* 5 the CG screen of event 8 */
		new DialogRow().say(-1, 0, 0, 5, "Sanguo College stands in the hills above the river.")
			.say(-1, 0, 0, 5, "Every spring, new students come through its gate."),
		/* 6 the tip of event 8 */
		new DialogRow().say(-1, 0, 0, 5, "The east gate leads to the Courtyard.")
			.say(-1, 0, 0, 5, "Ask the gatekeeper there about the library."),
		/* 7 Ren and Bo */
		new DialogRow().say(1, 10, 4, 7, "Welcome, first-years! I am Ren. Bo, come and meet them.")
			.say(0, 2, 3, 2, "Hello! I look after the library's ink. See you there."),
		/* 8 */ new DialogRow().say(1, 10, 4, 7, "Off you go. Someone dropped a library card by the courtyard's flower bed, too."),
		/* 9 */ new DialogRow().say(1, 10, 4, 7, "The Courtyard is through the gate to the east."),
		/* 10 the gatekeeper's question: the branch menu follows */
		new DialogRow().say(1, 2, 5, 4, "A library card is earned. Study until you reach level 2, or bring three ink tonics for the library.")
			.say(0, 0, 1, 0, "Which shall I do?"),
		/* 11 */ new DialogRow().say(1, 2, 5, 4, "Then tell me: what is a student's first virtue?")
			.say(0, 0, 1, 0, "Patience.")
			.say(1, 2, 5, 4, "Good. You have learnt something today."),
		/* 12 */ new DialogRow().say(1, 2, 5, 4, "Take these three ink tonics to the library."),
		/* 13 the tip of event 14 */ new DialogRow().say(-1, 0, 0, 5, "A library card lies in the grass!"),
		/* 14 */ new DialogRow().say(0, 0, 1, 0, "Teacher, I have reached level 2!"),
		/* 15 */ new DialogRow().say(0, 0, 1, 0, "Teacher, here are three ink tonics for the library."),
		/* 16 */ new DialogRow().say(1, 12, 5, 8, "So you are the new students. Show me that you can work together.")
			.say(0, 1, 2, 1, "Kai, let me go first."),
		/* 17 the CG screen of event 17 */
		new DialogRow().say(-1, 0, 0, 5, "The exam is over.").say(-1, 0, 0, 5, "Kai and Mira are real students now."),
		/* 18 */ new DialogRow().say(-1, 0, 0, 5, "Kai leans over the old well to look at the water...", "...and slips."),
		/* 19 */ new DialogRow().say(1, 10, 4, 7, "You passed the exam! Well done."),
		/* 20..23 the hints of missions 4 to 7 */
		new DialogRow().say(-1, 0, 0, 5, "Search the grass east of the flower bed in the Courtyard."),
		new DialogRow().say(-1, 0, 0, 5, "Reach level 2, then see the teacher at the Front Gate."),
		new DialogRow().say(-1, 0, 0, 5, "Bring three ink tonics to the teacher at the Front Gate."),
		new DialogRow().say(-1, 0, 0, 5, "The examiner waits in the Courtyard."),
		/* 24 the rival after the forced fight (event 4) */
		new DialogRow()
			.say(1, 5, 0, 6, "Not bad for new students. Rest now, we will meet again.")
			.say(0, 0, 1, 0, "Next time I will be ready."));

	/**
	 * /bin/dialog1.bin: dialogs 0..3 are the tips of the four lessons, one section a step (Teacher:
	 * 0 the task is done, 1 Back or the bottom bar, 2 the first tip, then the page's next steps;
	 * the inlay has 4 item slot and 5 pearl slot); 4..7 the tutors' last words.
	 */
	static final List<DialogRow> DIALOGS1 = List.of(
		new DialogRow()
			.tip("Well done: Kai wears the Jade charm now. Tap to go on.")
			.tip("Not yet: this page stays open until Kai wears the Jade charm.")
			.tip("Equipment lesson: tap Kai's charm slot, the fifth one, twice to open the bag.")
			.tip("Tap the Jade charm twice, then Yes to wear it."),
		new DialogRow()
			.tip("Well done: Kai is a junior scholar now. Tap to go on.")
			.tip("Not yet: this page stays open until Kai has advanced.")
			.tip("Advance lesson: tap the first rank in the list.")
			.tip("This is what the rank gives and costs. Tap Yes to pay the merit."),
		new DialogRow()
			.tip("Well done: the Blue sword is in your bag. Tap to go on.")
			.tip("Not yet: this page stays open until you hold a Blue sword.")
			.tip("Inlay lesson: tap the left slot for the Wooden sword, the right one for the Blue pearl.")
			.tip("Both slots are full: tap Inlay and pay the 110 coins.")
			.tip("Tap the Wooden sword twice to put it in the slot.")
			.tip("Tap the Blue pearl twice to put it in the slot."),
		new DialogRow()
			.tip("Well done: the Practice tea is drunk. Tap to go on.")
			.tip("Not yet: this page stays open until the Practice tea is used.")
			.tip("Items lesson: open the Use tab, tap the Practice tea twice and choose Use.")
			.tip("Now tap the hero who drinks it."),
		new DialogRow().say(1, 16, 4, 3, "Now you can dress your team yourself."),
		new DialogRow().say(1, 17, 4, 3, "Earn merit in your studies, and come back for the next rank."),
		new DialogRow().say(1, 18, 4, 3, "Pearls make good gear better. Keep any you find."),
		new DialogRow().say(1, 19, 4, 3, "Keep some tea in your bag for the fights ahead."));

	// ------------------------------------------------------------------------------------------
	// Small tables
	// ------------------------------------------------------------------------------------------

	/** shop.bin: shop 0 in town (GC.TAKESHOP), shop 1 in fights (GC.FIGHTSHOP). Item ids. */
	static final int[][] SHOPS = {
		{5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16},
		{14, 15, 17, 18, 24},
		{14, 5, 19, 20, 13},	// 2: the shopkeeper of the Study Hall (event 5)
	};

	/** insert.bin: [inlay X id of the first item][inlay Y id of the second] = result item, -1 none. */
	static final int[][] INLAY = {
		{29, -1},	// Wooden sword (X 0) with a Blue pearl (Y 0): Blue sword
		{-1, -1},
	};

	/** suit.bin: per suit id, the bonus item for 3, 4 and 5 pieces worn. */
	static final int[][] SUITS = {
		{23, 23, 23},
	};

	/** skBook.bin: per book (item's suit/book id): tip shown to others, then {hero, row, needed, new group}. */
	static final Book[] BOOKS = {
		new Book(5, new int[][] {{0, 1, -1, 8}}),
		new Book(19, new int[][] {{0, 1, -1, 3}, {1, 0, 3, 3}}),
		new Book(19, new int[][] {{1, 3, -1, 9}, {0, 3, 2, 9}}),
	};

	/** advance.bin: row = advance level; cost in merit, then hp, mp, atk, def, mag, res, agi, luck. */
	static final int[][] ADVANCE = {
		{0, 0, 0, 0, 0, 0, 0, 0, 0},
		{1, 20, 10, 3, 3, 3, 3, 2, 1},
		{2, 40, 20, 5, 5, 5, 5, 3, 2},
	};
	static final String[] ADVANCE_NAMES = {"Freshman", "Junior scholar", "Senior scholar"};
	static final String[] ADVANCE_TEXTS = {
		"Nothing can be advanced now.",
		"Become a junior scholar: HP +20, MP +10, all skills up. Costs 1 merit.",
		"Become a senior scholar: HP +40, MP +20, all skills up. Costs 2 merit.",
	};

	// ------------------------------------------------------------------------------------------
	// Texts: the string tables that are not made from the rows above
	// ------------------------------------------------------------------------------------------

	/** tip: rows 0..42 are GC.TIPIDX, fixed by the code (the comment says where). */
	static final String[] TIPS = {
		/* 0 flee item used */ "You got away.",
		/* 1 */ "Not enough MP.",
		/* 2 */ "This item cannot be used here.",
		/* 3 */ "Victory!",
		/* 4 */ "Defeated... The lesson is over.",
		/* 5 skill book, wrong hero */ "This book is not for this hero.",
		/* 6 */ "Saving...",
		/* 7 */ "Game saved.",
		/* 8 */ "This item cannot be worn.",
		/* 9 skill book, wrong hero */ "Another hero should read this book.",
		/* 10 */ "Not enough money.",
		/* 11 */ "Done.",
		/* 12 inlay with no result */ "These two do not fit together.",
		/* 13 */ "Nothing can be advanced now.",
		/* 14 inlay confirm */ "Inlay these two items?",
		/* 15 */ "The inlay worked.",
		/* 16 */ "Not enough merit.",
		/* 17 */ "This hero cannot eat that.",
		/* 18 */ "Advanced!",
		/* 19 skill book */ "This hero cannot learn from books yet.",
		/* 20 skill book */ "Only Kai can read this book.",
		/* 21 skill book */ "Only Mira can read this book.",
		/* 22 skill book */ "Only Bo can read this book.",
		/* 23 */ "A new skill was learned.",
		/* 24 */ "Nothing would come of this inlay.",
		/* 25 */ "Equipment cannot be changed now.",
		/* 26 */ "The level is too low to wear this.",
		/* 27 */ "The level is too low to use this.",
		/* 28 */ "This skill is already known.",
		/* 29 */ "This item cannot be sold.",
		/* 30 */ "Defeated... but your friends rally.",
		/* 31 */ "Land first, then go.",
		/* 32 */ "You cannot fly here.",
		/* 33 */ "This skill cannot be learned yet.",
		/* 34 */ "The slot is empty.",
		/* 35 */ "Load this save?",
		/* 36 */ "Write over this save?",
		/* 37 */ "There is no map of this place.",
		/* 38 */ "You cannot fly yet.",
		/* 39 */ "That place is closed for now.",
		/* 40 */ "You cannot run from this fight.",
		/* 41 */ "Use this item in a fight.",
		/* 42 */ "The item was used.",
	};

	/** sundry: rows 34 and 35 are fixed by the code; the others are free words for the UI. */
	static final String[] SUNDRY = {
		"Yes", "No", "Back", "OK", "Buy", "Sell", "Use", "Equip", "Remove", "Drop",
		"Money", "Merit", "Level", "HP", "MP", "Exp", "Attack", "Defence", "Magic", "Resist",
		"Speed", "Luck", "Price", "Count", "Total", "Empty slot", "Saved", "Music", "On", "Off",
		"Stick", /* 31 game over, once it may be left */ "Tap to go on", "Loading", "Skip",
		/* 34 */ "Back to the title?",
		/* 35 */ "Exit the game?",
		/* 36 level-up panel */ "Level up!",
		/* 37 level-up panel */ "New skill:",
		/* 38 fight result, drop list */ "Drops",
		/* 39..44 bottom bar of the role pages */ "State", "Skills", "Items", "Study Hall", "Tasks", "System",
		/* 45..49 bag tabs */ "Gear", "Use", "Book", "Mat.", "Quest",
		/* 50 */ "No tasks open now.",
	};

	/** help: ZX[16] pages, each a title row then a text row (the code shows the odd rows). */
	static final String[] HELP = {
		"Moving",
		"Tap a place to walk there. With the stick switched on in the settings, drag the stick instead. Walk into a door to go through it.",
		"Fighting",
		"Pick an action for each hero: attack, skill, item, guard or run. Skills cost MP. Win to earn money and experience.",
		"Menus",
		"The buttons at the top open the shop, the task list, the map and the main menu, where you can save, load and change settings. The shop sells tea, food and stones. The task list shows the side tasks you have taken on and what each still needs. The map shows the floor you are on, with flags where a task waits. In the main menu you also find the state of each hero, the bag, the skills and the system page. This page is long, so it scrolls.",
	};

	static final String[] LOADING_HINTS = {
		"Tip: talk to everyone you meet.",
		"Tip: Herb tea heals one hero in a fight.",
		"Tip: wear all three student pieces for a bonus.",
		"Tip: save often from the menu.",
	};

	static final String[] ABOUT = {
		"Sample World",
		"Three students, two monsters,",
		"a few items and skills.",
		"Made for testing this game.",
	};

	static final String[] GAME_OVER = {"Your studies end here.", "Rest, and try again."};

	static final String[] ITEM_TYPES = {
		"Blade", "Claw", "Fan", "Hat", "Helmet", "Armour", "Robe", "Boots", "Shoes", "Charm",
		"Medicine", "Party medicine", "Food", "Revive", "Attack item", "Pearl", "Skill book",
		"Task item", "Suit", "Escape item",
	};

	static final String[] SPEAKERS = {"Kai", "Mira", "Bo", "Teacher", "Gatekeeper", "Narrator", "Rival", "Ren", "Examiner"};

	/** properties: attribute names in nudeAtt order. */
	static final String[] PROPERTIES = {"HP", "MP", "Attack", "Defence", "Magic", "Resist", "Speed", "Luck"};

	/** state: fight state tags 0..6. */
	static final String[] STATES = {"Normal", "Attack up", "Defence up", "Poisoned", "Blurred", "Paralysed", "None"};

	/** switch: row 0 = "stay on the current task" in a pick menu; row k = label of open-list entry -k. */
	static final String[] SWITCH = {"Keep the current task", "Take the left path", "Take the right path"};

	static final String[] PAGE_MENU = {"New game", "Continue", "Settings", "Help", "About", "Exit"};
	/** systemMenu: the system page's tabs, in systemConfirm order */
	static final String[] SYSTEM_MENU = {"Map", "Save", "Load", "Help", "Settings", "Title"};
	static final String[] MONEY_NAMES = {"Coins", "Merit"};
	static final String[] STORE_MENU = {"Visit the shop", "More soon"};

	// ==========================================================================================
	// Main
	// ==========================================================================================

	public static void main(String[] args) throws IOException {
		if (!new File("src/main/java").isDirectory()) {
			System.err.println("Run from the repository root: java tools/SampleWorld.java");
			System.exit(1);
		}
		writeTables();
		writeStrings();
		writeMaps();
		Art.writeAll();
		writeSprites();
		writeMusic();
		System.out.println("Sample world written to " + new File(RES).getAbsolutePath());
	}

	// ==========================================================================================
	// Binary tables (/bin/*.bin)
	// ==========================================================================================

	static void writeTables() throws IOException {
		Bin ga = new Bin().s(1).s(ZX.length * 2);
		for (short v : ZX) ga.s(v);
		ga.save("bin/gA.bin");

		// nF.bin: six shorts per floor, each cut to a byte by the reader.
		Bin nf = new Bin().s(FLOORS.size()).s(12);
		for (Floor f : FLOORS) nf.s(f.fightBg).s(f.weather).s(f.music).s(f.minimap).s(0).s(f.board);
		nf.save("bin/nF.bin");

		int shopSize = 2 + 2 * maxLength(SHOPS);
		Bin shop = new Bin().s(SHOPS.length).s(shopSize);
		for (int[] row : SHOPS) shop.s(row.length).shorts(row).pad(shopSize - 2 - 2 * row.length);
		shop.save("bin/shop.bin");

		Bin lvl = new Bin().s(HEROES.size()).s(16);
		for (Hero h : HEROES) lvl.shorts(h.growth);
		lvl.save("bin/LvlUp.bin");

		Bin ins = new Bin().s(INLAY.length).s(INLAY[0].length * 2);
		for (int[] row : INLAY) ins.shorts(row);
		ins.save("bin/insert.bin");

		Bin suit = new Bin().s(SUITS.length).s(6);
		for (int[] row : SUITS) suit.shorts(row);
		suit.save("bin/suit.bin");

		int bookSize = 2;
		for (Book b : BOOKS) bookSize = Math.max(bookSize, 2 + 8 * b.uses.length);
		Bin book = new Bin().s(BOOKS.length).s(bookSize);
		for (Book b : BOOKS) {
			book.b(b.tip).b(b.uses.length);
			for (int[] u : b.uses) book.shorts(u);
			book.pad(bookSize - 2 - 8 * b.uses.length);
		}
		book.save("bin/skBook.bin");

		Bin adv = new Bin().s(ADVANCE.length).s(20);
		for (int[] row : ADVANCE) adv.s(0).shorts(row);
		adv.save("bin/advance.bin");

		Bin eq = new Bin().s(ITEMS.size()).s(ItemRow.SIZE);
		for (ItemRow it : ITEMS) it.write(eq);
		eq.save("bin/equipment.bin");

		Bin mon = new Bin().s(MONSTERS.size()).s(MonsterRow.size());
		for (MonsterRow m : MONSTERS) m.write(mon);
		mon.save("bin/monster.bin");

		Bin sk = new Bin().s(SKILLS.size()).s(SkillRow.SIZE);
		for (SkillRow s : SKILLS) s.write(sk);
		sk.save("bin/skill.bin");

		Bin sg = new Bin().s(GROUPS.size()).s(GroupRow.size());
		for (int i = 0; i < GROUPS.size(); i++) GROUPS.get(i).write(sg, i);
		sg.save("bin/skillGroup.bin");

		Bin mis = new Bin().s(MISSIONS.size()).s(MissionRow.SIZE);
		for (MissionRow m : MISSIONS) m.write(mis);
		mis.save("bin/mission.bin");

		Bin hint = new Bin().s(MISSIONS.size()).s(6);
		for (MissionRow m : MISSIONS) hint.shorts(m.hint);
		hint.save("bin/missionHint.bin");

		Bin gen = new Bin().s(HEROES.size()).s(Hero.size());
		for (int i = 0; i < HEROES.size(); i++) HEROES.get(i).write(gen, i);
		gen.save("bin/general.bin");
	}

	static int maxLength(int[][] rows) {
		int n = 0;
		for (int[] r : rows) n = Math.max(n, r.length);
		return n;
	}

	// ==========================================================================================
	// Maps, NPCs, events and dialogs
	// ==========================================================================================

	static void writeMaps() throws IOException {
		for (int id = 0; id < MAPS.size(); id++) {
			MapRow m = MAPS.get(id);
			// .ff: no covers, rows x cols cell bytes (not read), no cover layers.
			Bin ff = new Bin().b(0).b(0).s(0).s(0).s(0).s(0).b(m.rows).b(m.cols).pad(m.rows * m.cols).b(0);
			ff.save("man/" + id + ".ff");
			Bin npc = new Bin().s(m.blocked.size());
			for (int[] c : m.blocked) npc.b(c[0]).b(c[1]);
			npc.s(m.npcs.size());
			for (int[] n : m.npcs) npc.s(n[0]).b(n[1]).b(n[2]);
			npc.save("man/" + id + ".npc");
			Art.floor(m, "mg/" + id + ".png");
		}

		Bin npcs = new Bin().s(ZX[7]).s(NpcRow.SIZE);
		for (int id = 0; id < ZX[7]; id++) (id < NPCS.size() ? NPCS.get(id) : new NpcRow(50)).write(npcs);
		npcs.save("bin/eventNPC.bin");

		writeEvents(EVENTS, "bin/event0.bin");
		writeEvents(EVENTS1, "bin/event1.bin");
		writeDialogs(DIALOGS, "bin/dialog0.bin");
		writeDialogs(DIALOGS1, "bin/dialog1.bin");
	}

	/** event<N>.bin: count, index entries {id, length, offset from the end of the entry}, blocks. */
	static void writeEvents(List<List<int[]>> events, String file) throws IOException {
		List<Bin> blocks = new ArrayList<>();
		for (List<int[]> ev : events) {
			Bin block = new Bin();
			for (int[] r : ev) {
				String widths = EVENT_PARAMS[r[0]];
				block.s(r[0]).s(r[1]).b(r[2]);
				for (int k = 0; k < widths.length(); k++) {
					char w = widths.charAt(k);
					if (w == 'b') block.b(r[3 + k]); else if (w == 's') block.s(r[3 + k]); else block.i(r[3 + k]);
				}
			}
			blocks.add(block);
		}
		Bin event = new Bin().s(events.size());
		int start = 2 + 10 * events.size();
		for (int id = 0; id < blocks.size(); id++) {
			event.s(id).i(blocks.get(id).size()).i(start - (2 + 10 * (id + 1)));
			start += blocks.get(id).size();
		}
		for (Bin b : blocks) event.run(() -> event.out.write(b.bytes.toByteArray()));
		event.save(file);
	}

	/**
	 * dialog<N>.bin: count; per dialog: sections; per section 4 option shorts, sentences as
	 * string-table rows (short 0 colour ints, UTF text).
	 */
	static void writeDialogs(List<DialogRow> dialogs, String file) throws IOException {
		Bin dialog = new Bin().s(dialogs.size());
		for (DialogRow d : dialogs) {
			dialog.s(d.sections.size());
			for (int k = 0; k < d.sections.size(); k++) {
				dialog.shorts(d.options.get(k)).s(d.sections.get(k).length);
				for (String text : d.sections.get(k)) dialog.s(0).utf(text);
			}
		}
		dialog.save(file);
	}

	// ==========================================================================================
	// String tables (/bin/<name>, no extension): short rows; per row short n, n ints of colour
	// tags {0xRRGGBB, start, length}, UTF text. Every text is non-empty.
	// ==========================================================================================

	static void writeStrings() throws IOException {
		List<String> heroNames = new ArrayList<>(), monsterNames = new ArrayList<>();
		List<String> groupNames = new ArrayList<>(), groupTexts = new ArrayList<>();
		List<String> itemNames = new ArrayList<>(), itemTexts = new ArrayList<>();
		List<String> missionTitles = new ArrayList<>(), missionTexts = new ArrayList<>();
		List<String> floorNames = new ArrayList<>();
		for (Hero h : HEROES) heroNames.add(h.name);
		for (MonsterRow m : MONSTERS) monsterNames.add(m.name);
		for (GroupRow g : GROUPS) { groupNames.add(g.name); groupTexts.add(g.text); }
		for (ItemRow it : ITEMS) { itemNames.add(it.name); itemTexts.add(it.text); }
		for (MissionRow m : MISSIONS) { missionTitles.add(m.title); missionTexts.add(m.text); }
		for (Floor f : FLOORS) floorNames.add(f.name);

		// In GameViewBase.loadStr order (s_i_ui[0..25]).
		table("generalName", heroNames);
		table("monsterName", monsterNames);
		table("skillGroupName", groupNames);
		table("skillGroupDiscription", groupTexts);
		table("eqType", List.of(ITEM_TYPES));
		table("equipmentName", itemNames);
		table("equipmentDiscription", itemTexts);
		table("tip", List.of(TIPS));
		table("dialogName", List.of(SPEAKERS));
		table("properties", List.of(PROPERTIES));
		table("state", List.of(STATES));
		table("switch", List.of(SWITCH));
		table("missionTitle", missionTitles);
		table("pageMenu", List.of(PAGE_MENU));
		table("systemMenu", List.of(SYSTEM_MENU));
		table("mao", List.of(MONEY_NAMES));
		table("about", List.of(ABOUT));
		table("help", List.of(HELP));
		table("lHelp", List.of(LOADING_HINTS));
		table("over", List.of(GAME_OVER));
		table("missionDiscription", missionTexts);
		table("mapName", floorNames);
		table("advanceName", List.of(ADVANCE_NAMES));
		table("advanceDiscription", List.of(ADVANCE_TEXTS));
		table("sundry", List.of(SUNDRY));
		table("sMStore", List.of(STORE_MENU));
	}

	static void table(String name, List<String> rows) throws IOException {
		Bin out = new Bin().s(rows.size());
		for (String text : rows) {
			if (text.isEmpty()) throw new IllegalArgumentException("empty text in " + name);
			out.s(0).utf(text);	// no colour tags
		}
		out.save("bin/" + name);
	}

	// ==========================================================================================
	// Sprites (/s/<id>.otr and /s/<png>.png)
	// ==========================================================================================

	static void writeSprites() throws IOException {
		fightSprites();
		titleMenuSprite();
		titleBannerSprite();
		for (int k = 0; k < HEROES.size(); k++) personSprite(HEROES.get(k).sceneSprite, Art.PEOPLE[k], Art.HAIR[k], true);
		personSprite(50, Art.PEOPLE[3], Art.HAIR[3], false);
		personSprite(51, Art.PEOPLE[4], Art.HAIR[4], false);
		personSprite(53, new Color(0x2A9D8F), Art.HAIR[0], false);
		personSprite(54, new Color(0x9B2226), Art.HAIR[3], false);
		doorSprite();
		wellSprite();
		mapMarks();
		bubbleSprite();
		headSprites();
		miniMapSprite();
	}

	/**
	 * 396 (GC.MINIMAP): the world map, one frame drawn from its top-left corner. Body box k is
	 * floor k where nF column 3 is k (0 Front Gate, 1 Courtyard; their centres are also the task
	 * flags of missionHint column 0); the attack box (-w, -h, w, h) lets the map pan until any
	 * point of it is at the middle of the screen.
	 */
	static void miniMapSprite() throws IOException {
		int w = 400, h = 260;
		int[][] boxes = {{40, 120, 150, 100}, {230, 50, 130, 90}};
		BufferedImage map = Art.image(w, h);
		Graphics2D g = Art.graphics(map);
		Art.roundBox(g, new Color(0xE8D9B0), 0, 0, w, h, 24);
		g.setColor(new Color(0x6FA8DC));
		g.fillRect(0, 236, w, 12);
		g.setColor(new Color(0xB08A5A));
		g.fillRect(190, 160, 110, 8);
		g.fillRect(292, 140, 8, 28);
		for (int k = 0; k < boxes.length; k++) {
			int[] b = boxes[k];
			Art.roundBox(g, MAPS.get(k).ground, b[0], b[1], b[2], b[3], 14);
			Art.word(g, FLOORS.get(k).name, Art.INK, b[0], b[1], b[2], b[3], 16);
		}
		g.dispose();
		Art.save(map, "s/396.png");
		Sprite s = new Sprite(396);
		Sprite.Frame f = s.frame().piece(s.tile(396, 0, 0, w, h), 0, 0).attackBox(-w, -h, w, h);
		for (int[] b : boxes) f.bodyBox(b[0], b[1], b[2], b[3]);
		s.action(f.done());
		s.save("s/396.otr");
	}

	/**
	 * 392: the title menu bar, drawn at ((SCR_W-376)/2, SCR_H-76). Action 0 slides the blank bar
	 * up (played once), actions 1..6 show entry 1..6 (New game .. Exit). The tap boxes are the
	 * arrows 57x52 at x 0 and 319 (y 7) and the centre 140x64 at x 118 (y 0).
	 */
	static void titleMenuSprite() throws IOException {
		int png = 392;
		BufferedImage sheet = Art.image(140, 64 * 7 + 52);
		Graphics2D g = Art.graphics(sheet);
		Art.roundBox(g, Art.MENU_DARK, 0, 0, 140, 64, 18);
		for (int k = 0; k < PAGE_MENU.length; k++) {
			int y = 64 * (k + 1);
			Art.roundBox(g, Art.MENU, 0, y, 140, 64, 18);
			Art.word(g, PAGE_MENU[k], Color.WHITE, 0, y, 140, 64, 22);
		}
		Art.arrow(g, Art.ARROW, 0, 64 * 7, 57, 52, false);
		g.dispose();
		Art.save(sheet, "s/" + png + ".png");

		Sprite s = new Sprite(png);
		int blank = s.tile(png, 0, 0, 140, 64);
		int[] entry = new int[PAGE_MENU.length];
		for (int k = 0; k < entry.length; k++) entry[k] = s.tile(png, 0, 64 * (k + 1), 140, 64);
		int arrow = s.tile(png, 0, 64 * 7, 57, 52);

		int f0 = s.frame().piece(blank, 118, 40).done();
		int f1 = s.frame().piece(blank, 118, 20).done();
		int f2 = s.frame().piece(blank, 118, 0).piece(arrow, 0, 7).piece(arrow, 319, 7, Sprite.MIRROR).done();
		s.action(f0, f0, f1, f1, f2, f2);
		for (int k = 0; k < entry.length; k++) {
			int f = s.frame().piece(entry[k], 118, 0).piece(arrow, 0, 7).piece(arrow, 319, 7, Sprite.MIRROR).done();
			s.action(f);
		}
		s.save("s/392.otr");
	}

	/** 394: the title banner, drawn at ((SCR_W-273)/2, 0). Action 0 drops it in once, action 1 loops. */
	static void titleBannerSprite() throws IOException {
		int png = 394;
		BufferedImage sheet = Art.image(273, 72);
		Graphics2D g = Art.graphics(sheet);
		Art.roundBox(g, Art.BANNER, 0, 0, 273, 72, 24);
		Art.word(g, "Sanguo College", Art.GOLD, 0, 0, 273, 72, 30);
		g.dispose();
		Art.save(sheet, "s/" + png + ".png");

		Sprite s = new Sprite(png);
		int banner = s.tile(png, 0, 0, 273, 72);
		int[] intro = new int[4];
		for (int k = 0; k < intro.length; k++) intro[k] = s.frame().piece(banner, 0, -60 + 20 * k).done();
		s.action(intro[0], intro[0], intro[1], intro[1], intro[2], intro[2], intro[3]);
		s.action(intro[3]);
		s.save("s/394.otr");
	}

	/**
	 * A person of the map (heroes 0..2, teacher 50, gatekeeper 51), origin at the centre of its
	 * tile: actions 0..5 stand right, up, down, walk right, up, down (left = right mirrored),
	 * and for heroes 6..11 the same flying (GameCharacter.changeAction). Cells 24x36 on foot,
	 * 32x48 flying (lifted, with wings and a shadow).
	 */
	static void personSprite(int id, Color coat, Color hair, boolean flies) throws IOException {
		BufferedImage sheet = Art.image(24 * 9, 36 + 48);
		Graphics2D g = Art.graphics(sheet);
		for (int dir = 0; dir < 3; dir++) {
			for (int step = 0; step < 3; step++) Art.person(g, 24 * (3 * dir + step), 0, dir, step, coat, hair);
			for (int flap = 0; flap < 2; flap++) Art.flyer(g, 32 * (2 * dir + flap), 36, dir, flap, coat, hair);
		}
		g.dispose();
		Art.save(sheet, "s/" + id + ".png");

		Sprite s = new Sprite(id);
		int[][] foot = new int[3][3], fly = new int[3][2];
		for (int dir = 0; dir < 3; dir++) {
			for (int step = 0; step < 3; step++) foot[dir][step] = s.frame().piece(s.tile(id, 24 * (3 * dir + step), 0, 24, 36), -12, -28).done();
			for (int flap = 0; flap < 2; flap++) fly[dir][flap] = s.frame().piece(s.tile(id, 32 * (2 * dir + flap), 36, 32, 48), -16, -40).done();
		}
		// order of dir above: right, up, down
		for (int dir = 0; dir < 3; dir++) s.action(foot[dir][0]);
		for (int dir = 0; dir < 3; dir++) s.action(foot[dir][1], foot[dir][1], foot[dir][0], foot[dir][0], foot[dir][2], foot[dir][2], foot[dir][0], foot[dir][0]);
		if (flies) {
			for (int dir = 0; dir < 3; dir++) s.action(fly[dir][0], fly[dir][0], fly[dir][0], fly[dir][0], fly[dir][1], fly[dir][1], fly[dir][1], fly[dir][1]);
			for (int dir = 0; dir < 3; dir++) s.action(fly[dir][0], fly[dir][0], fly[dir][1], fly[dir][1]);
		}
		s.save("s/" + id + ".otr");
	}

	/** 52: a door standing on its tile (6 actions, all the same picture). */
	static void doorSprite() throws IOException {
		BufferedImage sheet = Art.image(28, 40);
		Graphics2D g = Art.graphics(sheet);
		Art.roundBox(g, new Color(0x5A3A1E), 0, 0, 28, 40, 14);
		Art.roundBox(g, new Color(0x9C6B3C), 3, 3, 22, 37, 10);
		Art.circle(g, Art.GOLD, 18, 20, 5, 5);
		g.dispose();
		Art.save(sheet, "s/52.png");
		Sprite s = new Sprite(52);
		int f = s.frame().piece(s.tile(52, 0, 0, 28, 40), -14, -32).done();
		for (int k = 0; k < 6; k++) s.action(f);
		s.save("s/52.otr");
	}

	/** 55: the old well of the Courtyard, a stone ring round dark water, six actions like the door. */
	static void wellSprite() throws IOException {
		BufferedImage sheet = Art.image(32, 28);
		Graphics2D g = Art.graphics(sheet);
		Art.circle(g, new Color(0x8A8A8A), 0, 0, 32, 28);
		Art.circle(g, new Color(0x1B2A3A), 6, 5, 20, 16);
		g.dispose();
		Art.save(sheet, "s/55.png");
		Sprite s = new Sprite(55);
		int f = s.frame().piece(s.tile(55, 0, 0, 32, 28), -16, -22).done();
		for (int k = 0; k < 6; k++) s.action(f);
		s.save("s/55.otr");
	}

	/** A sprite of one picture drawn at (dx, dy) in each frame of one action. */
	static void oneAction(int id, BufferedImage img, int[][] offsets) throws IOException {
		Art.save(img, "s/" + id + ".png");
		Sprite s = new Sprite(id);
		int t = s.tile(id, 0, 0, img.getWidth(), img.getHeight());
		int[] seq = new int[offsets.length];
		for (int k = 0; k < offsets.length; k++) seq[k] = s.frame().piece(t, offsets[k][0], offsets[k][1]).done();
		s.action(seq);
		s.save("s/" + id + ".otr");
	}

	/** 393 monster comes back (a ring), 395 book, 397 sunshine (rays from the top left corner). */
	static void mapMarks() throws IOException {
		BufferedImage ring = Art.image(24, 24);
		Graphics2D g = Art.graphics(ring);
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(3f));
		g.drawOval(2, 2, 20, 20);
		oneAction(393, ring, new int[][] {{-12, -20}, {-12, -22}, {-12, -24}, {-12, -26}});

		BufferedImage book = Art.image(20, 16);
		g = Art.graphics(book);
		Art.roundBox(g, Art.BANNER, 0, 0, 20, 16, 4);
		Art.roundBox(g, Color.WHITE, 3, 2, 14, 12, 2);
		oneAction(395, book, new int[][] {{-10, -8}});

		BufferedImage sun = Art.image(240, 180);
		g = Art.graphics(sun);
		Art.circle(g, new Color(255, 236, 140, 0x60), -36, -36, 72, 72);
		g.setColor(new Color(255, 240, 170, 0x24));
		for (int k = 0; k < 4; k++) {
			Polygon ray = new Polygon();
			ray.addPoint(0, 0);
			ray.addPoint(240, 20 + 45 * k);
			ray.addPoint(200, 50 + 45 * k);
			g.fill(ray);
		}
		oneAction(397, sun, new int[][] {{0, 0}, {0, 0}, {0, 0}, {0, 0}, {-2, -1}, {-2, -1}, {-2, -1}, {-2, -1}});
	}

	/**
	 * 399: bubbles over a character's head (origin = the tile centre): 0 "..." can talk,
	 * 1 speaking, 2 "!" and 3 "?" for missions and events. Each bobs in 12 frames.
	 */
	static void bubbleSprite() throws IOException {
		String[] marks = {"...", "~", "!", "?"};
		Color[] faces = {Color.WHITE, new Color(0xFFF1A8), Color.WHITE, Color.WHITE};
		BufferedImage sheet = Art.image(22 * marks.length, 18);
		Graphics2D g = Art.graphics(sheet);
		for (int k = 0; k < marks.length; k++) {
			Art.roundBox(g, Art.INK, 22 * k, 0, 22, 16, 10);
			Art.roundBox(g, faces[k], 22 * k + 1, 1, 20, 14, 9);
			Polygon tail = new Polygon();
			tail.addPoint(22 * k + 8, 14); tail.addPoint(22 * k + 14, 14); tail.addPoint(22 * k + 11, 18);
			g.setColor(faces[k]);
			g.fill(tail);
			Art.word(g, marks[k], Art.INK, 22 * k, 0, 22, 15, 12);
		}
		g.dispose();
		Art.save(sheet, "s/399.png");
		Sprite s = new Sprite(399);
		for (int k = 0; k < marks.length; k++) {
			int t = s.tile(399, 22 * k, 0, 22, 18);
			int up = s.frame().piece(t, -11, -48).done(), down = s.frame().piece(t, -11, -46).done();
			s.action(up, up, up, up, up, up, down, down, down, down, down, down);
		}
		s.save("s/399.otr");
	}

	/** Heads 302.. (302 + hero head, then teacher 305, gatekeeper 306): 72x80, origin bottom left. */
	static void headSprites() throws IOException {
		String[] names = {"Kai", "Mira", "Bo", "Teacher", "Gatekeeper"};
		for (int k = 0; k < names.length; k++) {
			BufferedImage img = Art.image(72, 80);
			Graphics2D g = Art.graphics(img);
			Art.roundBox(g, Art.PEOPLE[k], 0, 0, 72, 80, 16);
			Art.circle(g, Art.SKIN, 14, 8, 44, 44);
			Art.roundBox(g, Art.HAIR[k], 14, 6, 44, 14, 12);
			Art.circle(g, Art.INK, 26, 28, 5, 5);
			Art.circle(g, Art.INK, 41, 28, 5, 5);
			Art.word(g, names[k], Color.WHITE, 0, 56, 72, 22, 13);
			oneAction(302 + k, img, new int[][] {{0, -80}});
		}
	}

	// ==========================================================================================
	// Music (/m/<track>.mid): track 0 plays on the title pages, 2..4 in fights
	// ==========================================================================================

	static void writeMusic() throws IOException {
		// the floors' tracks: 5 the Front Gate and the Courtyard, 6 the Study Hall
		Midi.song(new int[] {62, 66, 69, 74, 69, 66, 62}).save("m/5.mid");
		Midi.song(new int[] {57, 60, 64, 69, 64, 60}).save("m/6.mid");
		// C E G C' G E, a quarter note each, piano.
		Midi.song(new int[] {60, 64, 67, 72, 67, 64}).save("m/0.mid");
		// fights: 2 victory, 3 defeat, 4 the fight itself
		Midi.song(new int[] {67, 72, 76, 79, 84}).save("m/2.mid");
		Midi.song(new int[] {64, 62, 60, 59, 55}).save("m/3.mid");
		Midi.song(new int[] {57, 60, 64, 57, 62, 65, 57, 64, 67}).save("m/4.mid");
	}

	// ------------------------------------------------------------------------------------------
	// Fight sprites: heroes 100..102 and monsters 200, 201 (actions 0 idle, 1 move, 2 hurt,
	// 3 down, 4 attack, 5 guard; art faces right, heroes are drawn mirrored), skill effects
	// 250..252 (action 0 behind, 1 in front; the front frames with an attack box are the hits),
	// 300 fight states, 301 death. The origin is the feet (a stand spot of GameFight).
	// ------------------------------------------------------------------------------------------

	static void fightSprites() throws IOException {
		Color[] heroColours = {new Color(0x3A7CA5), new Color(0xB23A48), new Color(0x3D8B37)};
		for (int k = 0; k < HEROES.size(); k++) {
			fighter(HEROES.get(k).fightSprite, heroColours[k % 3], false);
		}
		fighter(MONSTERS.get(0).sprite, new Color(0x4B2E83), true);
		fighter(MONSTERS.get(1).sprite, new Color(0xE8E8F0), true);
		effect(250, new Color(0xFFFFFF), 0, new int[] {2});	// hit: one hit, also thrown items
		effect(251, new Color(0xFF7A1A), 1, new int[] {3, 4});	// fire: two hits
		effect(252, new Color(0x7CFC9A), 2, new int[] {2});	// heal: one hit, also used items
		statusSprite();
		deathSprite();
	}

	/** Poses 64x72 side by side: stand, step, hurt, down, strike, guard. */
	static void fighter(int id, Color c, boolean monster) throws IOException {
		BufferedImage sheet = Art.image(64 * 6, 72);
		Graphics2D g = Art.graphics(sheet);
		for (int p = 0; p < 6; p++) {
			int x = 64 * p;
			Color body = p == 2 ? new Color(0xE04040) : c;
			if (p == 3) {	// lying down
				Art.roundBox(g, body.darker(), x + 4, 54, 50, 16, 12);
				Art.circle(g, body, x + 44, 48, 18, 18);
				continue;
			}
			int lean = p == 1 ? 4 : p == 2 ? -6 : p == 4 ? 6 : 0;
			if (monster) {
				Art.circle(g, body, x + 12 + lean, 24, 40, 46);
			} else {
				Art.roundBox(g, body, x + 20 + lean, 30, 24, 40, 10);
				Art.circle(g, new Color(0xF1C27D), x + 20 + lean, 8, 24, 24);
			}
			Art.circle(g, Color.BLACK, x + 36 + lean, monster ? 36 : 16, 5, 5);
			if (p == 4) {	// the weapon swung forward
				g.setColor(Art.GOLD);
				g.fillRect(x + 38 + lean, 38, 20, 5);
			} else if (p == 5) {	// guard
				Art.roundBox(g, Art.GOLD, x + 40, 30, 12, 32, 8);
			}
		}
		g.dispose();
		Art.save(sheet, "s/" + id + ".png");

		Sprite s = new Sprite(id);
		int[] pose = new int[6];
		for (int p = 0; p < 6; p++) pose[p] = s.tile(id, 64 * p, 0, 64, 72);
		int stand = s.frame().piece(pose[0], -32, -72).bodyBox(-15, -70, 30, 70).done();
		int breathe = s.frame().piece(pose[0], -32, -71).bodyBox(-15, -70, 30, 70).done();
		int step = s.frame().piece(pose[1], -32, -74).done();
		int hurt = s.frame().piece(pose[2], -36, -72).done();
		int down = s.frame().piece(pose[3], -32, -72).done();
		int wind = s.frame().piece(pose[0], -36, -72).done();
		int strike = s.frame().piece(pose[4], -28, -72).done();
		int guard = s.frame().piece(pose[5], -32, -72).done();
		s.action(stand, stand, stand, breathe, breathe, breathe);
		s.action(step, step, stand, stand);
		s.action(hurt, hurt, hurt, hurt, stand, stand);
		s.action(down);
		s.action(wind, wind, strike, strike, strike, stand);
		s.action(guard, guard, guard, guard);
		s.save("s/" + id + ".otr");
	}

	/** An effect in 6 frames of 64x96 drawn round the target; kind 0 slash, 1 fire, 2 sparkles. */
	static void effect(int id, Color c, int kind, int[] hits) throws IOException {
		BufferedImage sheet = Art.image(64 * 7, 96);
		Graphics2D g = Art.graphics(sheet);
		for (int f = 0; f < 6; f++) {
			int x = 64 * f;
			Color a = new Color(c.getRed(), c.getGreen(), c.getBlue(), 255 - 30 * f);
			if (kind == 0) {
				g.setColor(a);
				g.setStroke(new BasicStroke(6 - f / 2));
				int len = 12 + 10 * Math.min(f, 4);
				g.drawLine(x + 32 - len / 2, 48 - len / 2, x + 32 + len / 2, 48 + len / 2);
				g.drawLine(x + 32 + len / 2, 48 - len / 2, x + 32 - len / 2, 48 + len / 2);
			} else if (kind == 1) {
				int r = f < 3 ? 16 : 16 + 10 * (f - 2);
				int cy = f < 3 ? 20 + 14 * f : 60;
				Art.circle(g, a, x + 32 - r / 2, cy - r / 2, r, r);
				Art.circle(g, new Color(0xFFE066), x + 32 - r / 4, cy - r / 4, r / 2, r / 2);
			} else {
				for (int k = 0; k < 4; k++) {
					int sx = x + 10 + 14 * k, sy = 80 - 12 * f - 8 * (k % 2);
					Art.circle(g, a, sx, Math.max(0, sy), 8, 8);
				}
			}
		}
		Art.circle(g, new Color(c.getRed(), c.getGreen(), c.getBlue(), 0x70), 64 * 6 + 4, 70, 56, 20);	// glow
		g.dispose();
		Art.save(sheet, "s/" + id + ".png");

		Sprite s = new Sprite(id);
		int glow = s.tile(id, 64 * 6, 64, 64, 32);
		int[] front = new int[6];
		for (int f = 0; f < 6; f++) {
			Sprite.Frame fr = s.frame().piece(s.tile(id, 64 * f, 0, 64, 96), -32, -84);
			for (int h : hits) if (h == f) fr.attackBox(-15, -70, 30, 70);
			front[f] = fr.done();
		}
		int back = s.frame().piece(glow, -32, -20).done();
		s.action(back, back, back);
		s.action(front);
		s.save("s/" + id + ".otr");
	}

	/** 300: one action per fight state (attack up, defence up, poison, blur, paralysis), above the head. */
	static void statusSprite() throws IOException {
		Color[] colours = {new Color(0xE04040), new Color(0x3A7CA5), new Color(0x5FA052), new Color(0x8A8A8A), new Color(0xF2C14E)};
		String[] marks = {"A", "D", "P", "?", "Z"};
		BufferedImage sheet = Art.image(16 * 5, 16);
		Graphics2D g = Art.graphics(sheet);
		for (int k = 0; k < 5; k++) {
			Art.circle(g, colours[k], 16 * k, 0, 16, 16);
			Art.word(g, marks[k], Color.WHITE, 16 * k, 0, 16, 16, 11);
		}
		g.dispose();
		Art.save(sheet, "s/300.png");
		Sprite s = new Sprite(300);
		for (int k = 0; k < 5; k++) {
			int t = s.tile(300, 16 * k, 0, 16, 16);
			int up = s.frame().piece(t, -8, -92).done();
			int down = s.frame().piece(t, -8, -90).done();
			s.action(up, up, up, down, down, down);
		}
		s.save("s/300.otr");
	}

	/** 301: a grey puff that grows and fades where an enemy falls, 8 frames. */
	static void deathSprite() throws IOException {
		BufferedImage sheet = Art.image(64 * 8, 64);
		Graphics2D g = Art.graphics(sheet);
		for (int f = 0; f < 8; f++) {
			int r = 20 + 5 * f;
			Art.circle(g, new Color(0x60, 0x60, 0x60, 230 - 25 * f), 64 * f + 32 - r / 2, 32 - r / 2, r, r);
		}
		g.dispose();
		Art.save(sheet, "s/301.png");
		Sprite s = new Sprite(301);
		int[] seq = new int[8];
		for (int f = 0; f < 8; f++) seq[f] = s.frame().piece(s.tile(301, 64 * f, 0, 64, 64), -32, -56).done();
		s.action(seq);
		s.save("s/301.otr");
	}


	// ==========================================================================================
	// Row types
	// ==========================================================================================

	static class Floor {
		final String name;
		int fightBg, weather, music, minimap = -1, board = -1;
		Floor(String name) { this.name = name; }
		Floor fightBg(int v) { fightBg = v; return this; }
		/** 1 sunshine, 2 wind, 3 fireflies, 4 leaves, 0 none. */
		Floor weather(int v) { weather = v; return this; }
		Floor music(int v) { music = v; return this; }
		/** Body box of sprite 396 (the world map) that is this floor; -1 = no map. */
		Floor minimap(int v) { minimap = v; return this; }
	}

	/** One equipment.bin record (45 bytes, Item.init). */
	static class ItemRow {
		static final int SIZE = 45;
		final String name, text;
		int type, level, hp, mp, atk, def, mag, res, agi, luck;
		int state = 6, round, stateBase, stateRate;	// state 6 = no fight state
		int single = -1, buy, sell, inlayCost, sellable = 1, inlayX = -1, inlayY = -1;
		ItemRow(String name, String text) { this.name = name; this.text = text; }
		ItemRow type(int v) { type = v; return this; }
		ItemRow level(int v) { level = v; return this; }
		ItemRow hp(int v) { hp = v; return this; }
		ItemRow mp(int v) { mp = v; return this; }
		ItemRow atk(int v) { atk = v; return this; }
		ItemRow def(int v) { def = v; return this; }
		ItemRow mag(int v) { mag = v; return this; }
		ItemRow res(int v) { res = v; return this; }
		ItemRow agi(int v) { agi = v; return this; }
		ItemRow luck(int v) { luck = v; return this; }
		ItemRow price(int v) { buy = v; sell = v / 2; return this; }
		ItemRow suit(int id) { single = id; return this; }
		ItemRow book(int row) { single = row; return this; }
		ItemRow inlay(int x, int y, int cost) { inlayX = x; inlayY = y; inlayCost = cost; return this; }
		ItemRow notForSale() { sellable = 0; return this; }

		void write(Bin o) {
			o.s(0).b(type).b(type).b(0).b(0).b(level);	// id (unused), type, icon = type, element, element level
			o.i(hp).i(mp).s(atk).s(def).s(mag).s(res).s(agi).s(luck);
			o.b(state).b(round).s(stateBase).b(stateRate);
			o.s(single).s(buy).s(sell).s(inlayCost).b(sellable).s(inlayX).s(inlayY);
		}
	}

	/** One general.bin record (57 + 4 * ZX[8] bytes, GamePage.initInNew). */
	static class Hero {
		final String name;
		int head, sceneSprite, fightSprite, canEat, level = 1;
		int hp, mp;
		int[] att, usable, none, worn, growth;
		int[][] skills;
		Hero(String name) { this.name = name; }
		static int size() { return 57 + 4 * ZX[8]; }
		Hero head(int v) { head = v; return this; }
		Hero sprites(int scene, int fight) { sceneSprite = scene; fightSprite = fight; return this; }
		Hero canEat(boolean v) { canEat = v ? 1 : 0; return this; }
		Hero level(int v) { level = v; return this; }
		/** hp, mp, then attack, defence, magic, resist, speed, luck. */
		Hero base(int hp, int mp, int... att) { this.hp = hp; this.mp = mp; this.att = att; return this; }
		/** Per slot 0..4: item type it takes, its "empty" item, the item worn (-1 = empty). */
		Hero slots(int[] usable, int[] none, int[] worn) { this.usable = usable; this.none = none; this.worn = worn; return this; }
		/** ZX[8] rows of {skill group (-1 none), level}. */
		Hero skills(int[][] v) { skills = v; return this; }
		/** LvlUp.bin row: added on each level up, in nudeAtt order. */
		Hero growth(int... v) { growth = v; return this; }

		void write(Bin o, int id) {
			o.s(id).s(head).s(sceneSprite).s(fightSprite).s(0).b(canEat).b(level);	// plain attack = group 0
			o.i(hp).i(mp).shorts(att);
			for (int t : usable) o.b(t);
			o.shorts(none).shorts(worn);
			for (int[] row : skills) o.shorts(row);
		}
	}

	/** One monster.bin record (48 + 4 * ZX[9] bytes, Monster.init). */
	static class MonsterRow {
		final String name;
		int sprite, attack, level, hp, mp, exp, money;
		int[] att;
		int[][] skills, drops;
		MonsterRow(String name) { this.name = name; }
		static int size() { return 48 + 4 * ZX[9]; }
		MonsterRow sprite(int v) { sprite = v; return this; }
		MonsterRow attack(int group) { attack = group; return this; }
		MonsterRow level(int v) { level = v; return this; }
		/** hp, mp, then attack, defence, magic, resist, speed, luck. */
		MonsterRow stats(int hp, int mp, int... att) { this.hp = hp; this.mp = mp; this.att = att; return this; }
		MonsterRow reward(int exp, int money) { this.exp = exp; this.money = money; return this; }
		/** ZX[9] rows of {skill group, weight %}; the last row only when nearly beaten. All ids valid. */
		MonsterRow skills(int[][] v) { skills = v; return this; }
		/** 3 rows of {item id, drop %}. */
		MonsterRow drops(int[][] v) { drops = v; return this; }

		void write(Bin o) {
			o.s(0).s(sprite).s(attack).b(0).b(0).b(level).b(0);	// element, element level, level, immunity
			o.i(hp).i(mp).shorts(att).i(exp).s(money);
			for (int[] row : skills) o.shorts(row);
			for (int[] row : drops) o.shorts(row);
		}
	}

	/** One skill.bin record (10 bytes, GameViewBase.initSkill). */
	static class SkillRow {
		static final int SIZE = 10;
		int type, firstSprite = -1, hitSprite, hitTarget, walk, screen;
		SkillRow heal() { type = 1; return this; }
		SkillRow hitSprite(int v) { hitSprite = v; return this; }
		SkillRow hitsAll() { hitTarget = 1; return this; }
		/** Where the caster goes: 0 stays, 1 next to the target, 2 centre, 3 centre x at target y. */
		SkillRow walk(int v) { walk = v; return this; }
		/** Screen effect: 1..3 flash, 4 vignette, 7 shake. */
		SkillRow screen(int v) { screen = v; return this; }

		void write(Bin o) {
			o.b(type).b(0).s(firstSprite).b(0).s(hitSprite).b(hitTarget).b(walk).b(screen);
		}
	}

	/** One skillGroup.bin record (13 + 8 * ZX[10] bytes, GameViewBase.initSkillGroup). */
	static class GroupRow {
		final String name, text;
		int target, type, mp, state = 6, round, stateBase, stateRate;
		List<int[]> subs = new ArrayList<>();
		GroupRow(String name, String text) { this.name = name; this.text = text; }
		static int size() { return 13 + 8 * ZX[10]; }
		GroupRow support() { type = 1; return this; }
		GroupRow all() { target = 1; return this; }
		GroupRow sub(int skill, int power, int formula, int action) { subs.add(new int[] {skill, power, formula, action}); return this; }
		GroupRow mp(int v) { mp = v; return this; }
		GroupRow state(int tag, int rounds, int base, int rate) { state = tag; round = rounds; stateBase = base; stateRate = rate; return this; }

		void write(Bin o, int id) {
			o.s(id).b(id).b(target).b(type).b(subs.size());	// icon = id
			for (int k = 0; k < ZX[10]; k++) o.shorts(subs.get(Math.min(k, subs.size() - 1)));	// unused rows repeat the last
			o.s(mp).b(state).b(round).s(stateBase).b(stateRate);
		}
	}

	/** One mission.bin record (115 bytes, GameViewBase.loadMission), with its missionHint row. */
	static class MissionRow {
		static final int SIZE = 115;
		final String title, text;
		int type, display = 1, openAtStart, bubbleFloor = -1, bubbleNpc = -1, bubble, eventId = -1, eventBin = -1;
		List<int[]> closers = new ArrayList<>();
		int[] hint = {-1, 0, 0};
		MissionRow(String title, String text) { this.title = title; this.text = text; }
		MissionRow openAtStart() { openAtStart = 1; return this; }
		/** A side mission: listed in the task list (type 1). */
		MissionRow side() { type = 1; return this; }
		/** Done when the hero talks to NPC npc on floor floor. */
		MissionRow talkTo(int floor, int npc) { closers.add(new int[] {0, floor, npc, 0, 0, 0}); return this; }
		/** Done when the hero's top-left point walks into w x h tiles at tile (x, y) of floor floor. */
		MissionRow reach(int floor, int x, int y, int w, int h) { closers.add(new int[] {1, floor, x, y, w, h}); return this; }
		/** Done when attribute att (Tool.judgeAtt) of hero hero is at least value. */
		MissionRow attribute(int hero, int att, int value) { closers.add(new int[] {2, hero, att, value, 0, 0}); return this; }
		/** Done when the bag holds at least (more 1) or at most (more 0) n of item. */
		MissionRow hold(int item, int n, int more) { closers.add(new int[] {3, item, n, more, 0, 0}); return this; }
		/** missionHint row: minimap flag (body box of sprite 396, -1 none), dialog index, dialog file. */
		MissionRow hint(int flag, int dialog, int file) { hint = new int[] {flag, dialog, file}; return this; }
		/** Bubble action+1 of sprite 399 over NPC npc of floor floor while the mission is open. */
		MissionRow bubble(int floor, int npc, int brow) { bubbleFloor = floor; bubbleNpc = npc; bubble = brow; return this; }
		/** The event (file 0) that runs when the mission is done, before its follow-ups open. */
		MissionRow pre(int event) { eventId = event; eventBin = 0; return this; }
		int preNum, openType;
		List<int[]> opens = new ArrayList<>(), judges = new ArrayList<>(), maps = new ArrayList<>(), npcEvents = new ArrayList<>();
		/** Opens only when this many missions that list it are done. */
		MissionRow after(int n) { preNum = n; return this; }
		/** Open list type: 0 all, 1 the player's choice, 2 all whose judge passes, 3 the last that passes. */
		MissionRow opens(int type) { openType = type; return this; }
		/** An open-list row: mission to open (< 0 a label of switch), its post event (file 0, -1 none). */
		MissionRow open(int mission, int event) { opens.add(new int[] {mission, event, event < 0 ? -1 : 0}); return this; }
		/** The row's judge: kind 0 at most / 1 at least b of item a; kind 2 + hero: attribute a at least b. */
		MissionRow open(int mission, int event, int kind, int a, int b) { judges.add(new int[] {kind, a, b}); return open(mission, event); }
		/** While the mission is open, scene scene loads the NPC layout of floor floor. */
		MissionRow layout(int scene, int floor) { maps.add(new int[] {scene, floor}); return this; }
		/** When the mission closes, NPC npc of floor floor runs event (file 0) when met. */
		MissionRow rebind(int floor, int npc, int event) { npcEvents.add(new int[] {floor, npc, event, 0}); return this; }

		void write(Bin o) {
			o.b(type).b(display).s(0).b(openAtStart).b(closers.size());
			for (int[] c : closers) o.b(c[0]).s(c[1]).s(c[2]).s(c[3]).s(c[4]).s(c[5]);
			o.pad(11 * (3 - closers.size()));
			o.s(bubbleFloor).s(bubbleNpc).b(bubble).s(eventId).b(eventBin);
			o.b(preNum).b(openType).b(opens.size());
			for (int[] r : opens) o.s(r[0]).s(r[1]).b(r[2]);
			o.pad(5 * (3 - opens.size()));
			for (int[] j : judges) o.b(j[0]).s(j[1]).s(j[2]);
			o.pad(15 - 5 * judges.size());
			o.b(maps.size());
			for (int[] m : maps) o.s(m[0]).s(m[1]);
			o.pad(4 * (3 - maps.size()));
			o.b(npcEvents.size());
			for (int[] n : npcEvents) o.s(n[0]).s(n[1]).s(n[2]).b(n[3]);
			o.pad(7 * (3 - npcEvents.size()));
		}
	}

	/** One map: size in tiles, ground colour, blocked cells {row, col}, NPCs {id, row, col}. */
	static class MapRow {
		final int cols, rows;
		final Color ground;
		final List<int[]> blocked = new ArrayList<>(), npcs = new ArrayList<>();
		MapRow(int cols, int rows, Color ground) { this.cols = cols; this.rows = rows; this.ground = ground; }
		/** Walls on the four edges. */
		MapRow edge() {
			for (int c = 0; c < cols; c++) { blocked.add(new int[] {0, c}); blocked.add(new int[] {rows - 1, c}); }
			for (int r = 1; r < rows - 1; r++) { blocked.add(new int[] {r, 0}); blocked.add(new int[] {r, cols - 1}); }
			return this;
		}
		/** Every cell from (row1, col1) to (row2, col2). */
		MapRow block(int row1, int col1, int row2, int col2) {
			for (int r = row1; r <= row2; r++) for (int c = col1; c <= col2; c++) blocked.add(new int[] {r, c});
			return this;
		}
		MapRow npc(int id, int row, int col) { npcs.add(new int[] {id, row, col}); return this; }
	}

	/** One eventNPC.bin record (22 bytes, GameMapManager.loadMap). */
	static class NpcRow {
		static final int SIZE = 22;
		final int sprite;
		int type = 1, bubble, eventId = -1, eventBin = -1;
		NpcRow(int sprite) { this.sprite = sprite; }
		NpcRow talks() { type = 1; bubble = 1; return this; }
		NpcRow door() { type = 0; return this; }
		NpcRow event(int id, int bin) { eventId = id; eventBin = bin; return this; }
		int patrolW, patrolH, assault, monNum = -1;
		int[] monIds = {-1, -1, -1};
		/** A map monster (NPC_MONNUM, NPC_MONID): patrols w x h tiles, fights n of ids (-1 = 1..3). */
		NpcRow monster(int w, int h, int n, int... ids) {
			patrolW = w; patrolH = h; assault = 1; monNum = n;
			System.arraycopy(ids, 0, monIds, 0, ids.length);
			return this;
		}

		void write(Bin o) {
			// facing down, type, sprite, action 2 (stand down), no mirror, bubble, patrol box, monster
			o.s(0).b(2).b(type).s(sprite).b(2).b(0).b(bubble).b(patrolW).b(patrolH).b(assault);
			o.shorts(monIds).b(monNum).s(eventId).b(eventBin);
		}
	}

	/** One dialog: per section its option row and sentences. */
	static class DialogRow {
		final List<int[]> options = new ArrayList<>();
		final List<String[]> sections = new ArrayList<>();
		/** kind (0 hero, 1 NPC, -1 none), id, head (sprite 301 + head, 0 none), name row. */
		DialogRow say(int kind, int id, int head, int name, String... sentences) {
			options.add(new int[] {kind, id, head, name});
			sections.add(sentences);
			return this;
		}
		/** A tutorial step: a section with no speaker. */
		DialogRow tip(String sentence) { return say(-1, 0, 0, 5, sentence); }
	}

	static class Book {
		final int tip;
		final int[][] uses;
		Book(int tip, int[][] uses) { this.tip = tip; this.uses = uses; }
	}

	// ==========================================================================================
	// Writers
	// ==========================================================================================

	/** A big-endian byte buffer written to a file under RES. */
	static class Bin {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		Bin b(int v) { return run(() -> out.writeByte(v)); }
		Bin s(int v) { return run(() -> out.writeShort(v)); }
		Bin i(int v) { return run(() -> out.writeInt(v)); }
		Bin utf(String v) { return run(() -> out.writeUTF(v)); }
		Bin shorts(int... v) { for (int x : v) s(x); return this; }
		Bin pad(int n) { for (int k = 0; k < n; k++) b(0); return this; }
		int size() { return bytes.size(); }

		interface Io { void run() throws IOException; }
		Bin run(Io io) {
			try { io.run(); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		void save(String path) throws IOException {
			File f = new File(RES, path);
			f.getParentFile().mkdirs();
			try (FileOutputStream fo = new FileOutputStream(f)) { fo.write(bytes.toByteArray()); }
		}
	}

	/**
	 * A sprite in the .otr layout SpriteX.createSpriteData reads: images, tiles {png, x, y, w, h},
	 * frames of pieces {tile, dx, dy, transform} (dx, dy from the sprite's origin), actions of
	 * frame sequences. No collision, reference, sports or activate boxes.
	 */
	static class Sprite {
		static final int MIRROR = 2;
		final int[] pngs;
		final List<int[]> tiles = new ArrayList<>();
		final List<Frame> frames = new ArrayList<>();
		final List<int[]> actions = new ArrayList<>();
		Sprite(int... pngs) { this.pngs = pngs; }

		int tile(int png, int x, int y, int w, int h) { tiles.add(new int[] {png, x, y, w, h}); return tiles.size() - 1; }
		Frame frame() { return new Frame(); }
		void action(int... seq) { actions.add(seq); }

		class Frame {
			final List<int[]> pieces = new ArrayList<>();
			final List<int[]> attack = new ArrayList<>(), body = new ArrayList<>();
			Frame piece(int tile, int dx, int dy) { return piece(tile, dx, dy, 0); }
			Frame piece(int tile, int dx, int dy, int transform) { pieces.add(new int[] {tile, dx, dy, transform}); return this; }
			Frame attackBox(int x, int y, int w, int h) { attack.add(new int[] {x, y, w, h}); return this; }
			Frame bodyBox(int x, int y, int w, int h) { body.add(new int[] {x, y, w, h}); return this; }
			int done() { frames.add(this); return frames.size() - 1; }
		}

		void save(String path) throws IOException {
			Bin o = new Bin().i(0).b(0).b(0);	// header, not read
			o.s(tiles.size()).s(pngs.length);
			for (int png : pngs) o.s(png).s(0).s(0).s(0).s(0);
			for (int[] t : tiles) o.shorts(t);
			o.s(frames.size());
			for (Frame f : frames) {
				int top = 0, bottom = 0, left = 0, right = 0;
				for (int[] p : f.pieces) {
					int[] t = tiles.get(p[0]);
					top = Math.min(top, p[2]); bottom = Math.max(bottom, p[2] + t[4]);
					left = Math.min(left, p[1]); right = Math.max(right, p[1] + t[3]);
				}
				o.s(f.pieces.size()).s(0).s(0).s(top).s(bottom).s(left).s(right);
				for (int[] p : f.pieces) o.s(p[0]).s(p[1]).s(p[2]).b(p[3]);
				o.s(0);	// sports boxes
				o.s(f.attack.size());
				for (int[] box : f.attack) o.shorts(box);
				o.s(f.body.size());
				for (int[] box : f.body) o.shorts(box);
				o.s(0);	// activate boxes
			}
			o.s(actions.size());
			for (int[] seq : actions) {
				o.s(0).s(0).s(seq.length).b(0).b(0);	// offset, frame count, no delays, no transform
				o.shorts(seq);
			}
			o.save(path);
		}
	}

	/** A format 0 standard MIDI file with one track of notes. */
	static class Midi {
		final Bin track = new Bin();
		static Midi song(int[] notes) {
			Midi m = new Midi();
			m.track.b(0).b(0xFF).b(0x51).b(3).b(0x07).b(0xA1).b(0x20);	// tempo 500000 us per beat
			m.track.b(0).b(0xC0).b(0);	// piano
			for (int n : notes) {
				m.track.b(0).b(0x90).b(n).b(96);	// note on
				m.track.b(0x83).b(0x60).b(0x80).b(n).b(0);	// 480 ticks later, note off
			}
			m.track.b(0).b(0xFF).b(0x2F).b(0);	// end of track
			return m;
		}
		void save(String path) throws IOException {
			Bin o = new Bin();
			o.b('M').b('T').b('h').b('d').i(6).s(0).s(1).s(480);
			o.b('M').b('T').b('r').b('k').i(track.size());
			o.run(() -> o.out.write(track.bytes.toByteArray()));
			o.save(path);
		}
	}

	// ==========================================================================================
	// Placeholder art: one plain shape each, words in DejaVu Sans. Two-state pictures: sm/5 and
	// n/49 have the lit state on top (as GamePage reads them); the buttons that GameFrameBase
	// draws (n/1, 16, 18, 40, 52) have the normal state on top and the pressed one below.
	// ==========================================================================================

	static class Art {
		static final Color BACKDROP = new Color(0x2B4F60), MOON = new Color(0x3F7085), GOLD = new Color(0xF2C14E);
		static final Color BANNER = new Color(0x9E2B25), MENU = new Color(0x2F6690), MENU_DARK = new Color(0x1D3F5A);
		static final Color ARROW = new Color(0xF2C14E), LIT = new Color(0xF2A541), NORMAL = new Color(0x3A7CA5);
		static final Color YES = new Color(0x3D8B37), NO = new Color(0xB23A48), INK = new Color(0x3B2410);
		static final Color PANEL = new Color(0xB08A5A), DARK = new Color(0x2A2A2A), GREY = new Color(0x8A8A8A);
		static final Color LEAF = new Color(0x5FA052), WHITE = Color.WHITE;
		static final String FONT = "DejaVu Sans";

		static void writeAll() throws IOException {
			fightPictures();
			logoAndLoading();
			titlePages();
			frames();
			recordPage();
			settingsAndHelp();
			buttons();
			sceneAndFight();
			dialog();
			cgPictures();
		}

		// --- logo/0, l/0, n/51 ---
		static void logoAndLoading() throws IOException {
			BufferedImage logo = image(220, 90);
			Graphics2D g = graphics(logo);
			roundBox(g, MENU_DARK, 0, 0, 220, 90, 28);
			word(g, "Sample World", WHITE, 0, 0, 220, 90, 26);
			save(logo, "logo/0.png");

			// Loading bar: top half the full bar, bottom half the empty bar with its label.
			BufferedImage load = image(276, 236);
			g = graphics(load);
			roundBox(g, GOLD, 8, 84, 260, 26, 12);
			roundBox(g, DARK, 8, 118 + 84, 260, 26, 12);
			word(g, "Loading", WHITE, 0, 118 + 50, 276, 30, 18);
			save(load, "l/0.png");

			BufferedImage box = image(171, 84);
			g = graphics(box);
			roundBox(g, DARK, 0, 0, 171, 84, 20);
			word(g, "Loading", WHITE, 0, 10, 171, 56, 20);
			save(box, "n/51.png");
		}

		// --- sm/0..7: title backdrop, ornaments, music prompt; n/9 firefly ---
		static void titlePages() throws IOException {
			BufferedImage back = image(533, 320);
			Graphics2D g = graphics(back);
			g.setColor(BACKDROP);
			g.fillRect(0, 0, 533, 320);
			save(back, "sm/0.png");

			BufferedImage moon = image(302, 282);
			circle(graphics(moon), MOON, 0, 0, 282, 282);
			save(moon, "sm/1.png");

			// Top corner (drawn plain at the left, mirrored at the right), bottom corner likewise.
			BufferedImage top = image(117, 79);
			g = graphics(top);
			g.setColor(GOLD);
			g.fill(new Ellipse2D.Double(-117, -79, 234, 158));
			save(top, "sm/2.png");
			BufferedImage bottom = image(112, 90);
			g = graphics(bottom);
			g.setColor(LEAF);
			g.fill(new Ellipse2D.Double(-112, 0, 224, 180));
			save(bottom, "sm/3.png");

			BufferedImage ribbon = image(12, 40);
			roundBox(graphics(ribbon), BANNER, 0, 0, 12, 40, 6);
			save(ribbon, "sm/4.png");

			// Music prompt: button face 52x48 (lit on top), labels 44x40 ("Off" on top, "On" below).
			BufferedImage face = image(52, 96);
			g = graphics(face);
			roundBox(g, LIT, 0, 0, 52, 48, 14);
			roundBox(g, NORMAL, 0, 48, 52, 48, 14);
			save(face, "sm/5.png");
			BufferedImage onOff = image(44, 80);
			g = graphics(onOff);
			word(g, "Off", WHITE, 0, 0, 44, 40, 16);
			word(g, "On", WHITE, 0, 40, 44, 40, 16);
			save(onOff, "sm/6.png");
			BufferedImage ask = image(177, 45);
			g = graphics(ask);
			roundBox(g, BANNER, 0, 0, 177, 45, 16);
			word(g, "Play music?", WHITE, 0, 0, 177, 45, 20);
			save(ask, "sm/7.png");

			BufferedImage fly = image(8, 8);
			circle(graphics(fly), GOLD, 0, 0, 8, 8);
			save(fly, "n/9.png");
		}

		// --- n/0, 2, 13, 14, 43, 44, 45: frame corners and fills ---
		static void frames() throws IOException {
			BufferedImage c0 = image(8, 8);
			circle(graphics(c0), GOLD, 0, 0, 8, 8);
			save(c0, "n/0.png");
			BufferedImage c2 = image(12, 12);
			circle(graphics(c2), INK, 0, 0, 12, 12);
			save(c2, "n/2.png");
			solid("n/13.png", 16, 16, PANEL);
			solid("n/14.png", 16, 16, new Color(0x20, 0x30, 0x48, 0xD0));
			solid("n/43.png", 408, 8, GOLD);	// wide enough for the 408 book page of the role menus
			BufferedImage knob = image(33, 12);
			roundBox(graphics(knob), BANNER, 0, 0, 33, 12, 10);
			save(knob, "n/44.png");
			BufferedImage c45 = image(7, 7);
			circle(graphics(c45), WHITE, 0, 0, 7, 7);
			save(c45, "n/45.png");
		}

		// --- n/5, 19, 22, 30, 33, 38: save-slot page ---
		static void recordPage() throws IOException {
			BufferedImage sym = image(48, 10);
			Graphics2D g = graphics(sym);
			String[] symbols = {"+", "-", "%", "/"};
			for (int k = 0; k < 4; k++) shadowWord(g, symbols[k], 12 * k, 0, 12, 10, 11);
			save(sym, "n/5.png");

			BufferedImage digits = image(80, 10);	// cells: 1..9 then 0; drawn on light and dark boxes
			g = graphics(digits);
			for (int k = 0; k < 10; k++) shadowWord(g, String.valueOf((k + 1) % 10), 8 * k, 0, 8, 10, 11);
			save(digits, "n/19.png");

			BufferedImage colon = image(4, 9);
			g = graphics(colon);
			g.setColor(WHITE);
			g.fillRect(1, 1, 2, 2);
			g.fillRect(1, 6, 2, 2);
			save(colon, "n/22.png");

			BufferedImage slots = image(31, 39);
			g = graphics(slots);
			for (int k = 0; k < 3; k++) word(g, "No." + (k + 1), INK, 0, 13 * k, 31, 13, 10);
			save(slots, "n/30.png");

			BufferedImage labels = image(25, 52);
			g = graphics(labels);
			String[] names = {"Lv", "HP", "Exp", "MP"};
			for (int k = 0; k < 4; k++) word(g, names[k], GOLD, 0, 13 * k, 25, 13, 10);
			save(labels, "n/33.png");

			// Heads 55x54 per hero; the save page draws the lower row.
			Color[] heroColours = {new Color(0x3A7CA5), new Color(0xB23A48), new Color(0x3D8B37)};
			BufferedImage heads = image(55 * HEROES.size(), 108);
			g = graphics(heads);
			for (int k = 0; k < HEROES.size(); k++) {
				for (int row = 0; row < 2; row++) {
					circle(g, row == 0 ? heroColours[k % 3].brighter() : heroColours[k % 3], 55 * k + 3, 54 * row + 2, 50, 50);
					word(g, HEROES.get(k).name.substring(0, 1), WHITE, 55 * k, 54 * row, 55, 54, 24);
				}
			}
			save(heads, "n/38.png");
		}

		// --- b/1..8, 11..13, bg/0, bg/1, n/10, 11, 32, 47: the fight screen ---
		static void fightPictures() throws IOException {
			BufferedImage panel = image(107, 82);
			roundBox(graphics(panel), new Color(0x20, 0x30, 0x48, 0xC0), 0, 0, 107, 82, 16);
			save(panel, "b/1.png");

			BufferedImage pointer = image(25, 20);
			arrow(graphics(pointer), GOLD, 0, 0, 25, 20, false);
			save(pointer, "b/2.png");

			BufferedImage miss = image(48, 32);
			Graphics2D g = graphics(miss);
			shadowWord(g, "Miss", 0, 0, 48, 16, 14);
			word(g, "Miss", GREY, 0, 16, 48, 16, 14);
			save(miss, "b/3.png");

			// Number strips: digits 0..9 then the sign, bright row on top, faded row below.
			String[] strip = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
			Color[] ink = {new Color(0xFF5A3C), new Color(0x7CFC9A)};
			String[] sign = {"-", "+"};
			for (int k = 0; k < 2; k++) {
				BufferedImage num = image(12 * 11, 32);
				g = graphics(num);
				for (int d = 0; d <= 10; d++) {
					String t = d < 10 ? strip[d] : sign[k];
					word(g, t, INK, 12 * d + 1, 1, 12, 16, 15);
					word(g, t, ink[k], 12 * d, 0, 12, 16, 15);
					word(g, t, ink[k].darker(), 12 * d, 16, 12, 16, 15);
				}
				save(num, "b/" + (4 + 2 * k) + ".png");
			}

			BufferedImage bars = image(78, 42);
			g = graphics(bars);
			roundBox(g, new Color(0xD83A3A), 0, 0, 78, 14, 6);
			roundBox(g, new Color(0x3A7CD8), 0, 14, 78, 14, 6);
			roundBox(g, DARK, 0, 28, 78, 14, 6);
			save(bars, "b/5.png");

			BufferedImage labels = image(20, 45);
			g = graphics(labels);
			shadowWord(g, "HP", 0, 4, 20, 14, 10);
			shadowWord(g, "MP", 0, 30, 20, 14, 10);
			save(labels, "b/7.png");

			BufferedImage crit = image(80, 36);
			g = graphics(crit);
			shadowWord(g, "Critical!", 0, 0, 80, 18, 15);
			word(g, "Critical!", LIT, 0, 18, 80, 18, 15);
			save(crit, "b/8.png");

			Color[] states = {new Color(0xE04040), new Color(0x3A7CA5), new Color(0x5FA052), GREY, GOLD};
			BufferedImage icons = image(70, 13);
			g = graphics(icons);
			for (int k = 0; k < 5; k++) circle(g, states[k], 14 * k, 0, 13, 13);
			save(icons, "b/11.png");

			// Fight menu 165x164: the plate under the highlight (n/4), the labels over it.
			int[][] slots = {{31, 21}, {91, 21}, {115, 61}, {91, 101}, {31, 101}, {7, 61}};
			String[] words = {"Attack", "Skill", "Guard", "Item", "Buy", ""};
			BufferedImage under = image(165, 164);
			g = graphics(under);
			circle(g, new Color(0x20, 0x30, 0x48, 0xB0), 10, 10, 145, 145);
			for (int[] p : slots) circle(g, NORMAL, p[0] + 2, p[1] + 2, 39, 40);
			save(under, "b/12.png");
			BufferedImage over = image(165, 164);
			g = graphics(over);
			for (int k = 0; k < slots.length; k++) {
				if (!words[k].isEmpty()) shadowWord(g, words[k], slots[k][0], slots[k][1], 43, 44, 10);
			}
			save(over, "b/13.png");

			Color[][] skies = {{new Color(0x87CEEB), new Color(0x6B8E4E)}, {new Color(0x5A4A6A), new Color(0x8B6B4A)}};
			for (int k = 0; k < skies.length; k++) {
				BufferedImage bg = image(533, 320);
				g = graphics(bg);
				g.setColor(skies[k][0]);
				g.fillRect(0, 0, 533, 320);
				g.setColor(skies[k][1]);
				g.fillRect(0, 100, 533, 220);
				g.setColor(skies[k][1].darker());
				for (int y = 120; y < 320; y += 40) g.fillRect(0, y, 533, 2);
				save(bg, "bg/" + k + ".png");
			}

			BufferedImage cell = image(39, 72);
			g = graphics(cell);
			roundBox(g, new Color(0x8D6A3E), 1, 1, 37, 34, 8);
			roundBox(g, LIT, 1, 37, 37, 34, 8);
			save(cell, "n/10.png");

			BufferedImage skillIcons = image(24 * GROUPS.size(), 24);
			g = graphics(skillIcons);
			for (int k = 0; k < GROUPS.size(); k++) {
				circle(g, GROUPS.get(k).type == 1 ? LEAF : BANNER, 24 * k + 2, 2, 20, 20);
				word(g, GROUPS.get(k).name.substring(0, 1), WHITE, 24 * k, 0, 24, 24, 12);
			}
			save(skillIcons, "n/11.png");

			// Item icons by type (the icon index of an item is its type).
			BufferedImage itemIcons = image(28 * ITEM_TYPES.length, 28);
			g = graphics(itemIcons);
			for (int k = 0; k < ITEM_TYPES.length; k++) {
				roundBox(g, k >= 10 ? YES : NORMAL, 28 * k + 2, 2, 24, 24, 8);
				word(g, ITEM_TYPES[k].substring(0, 1), WHITE, 28 * k, 0, 28, 28, 14);
			}
			save(itemIcons, "n/32.png");

			BufferedImage head = image(236, 15);
			roundBox(graphics(head), new Color(0x79582B), 0, 0, 236, 15, 8);
			save(head, "n/47.png");
		}

		// --- n/12, 27, 46, 48, 49, 50: help, about and settings pages ---
		static void settingsAndHelp() throws IOException {
			BufferedImage arrow = image(27, 28);
			arrow(graphics(arrow), ARROW, 0, 0, 27, 28, true);
			save(arrow, "n/12.png");

			BufferedImage music = image(76, 21);
			word(graphics(music), "Music", WHITE, 0, 0, 76, 21, 15);
			save(music, "n/27.png");

			// Page titles, 72x20 each: rows 5.. are the help pages, 11 items, 13 skills, 20 about.
			String[] titles = new String[21];
			String[] fixed = {"Shop", "Inlay", "Store", "Status", "Equip", null, null, null, "Save", "Load",
				"Settings", "Items", "Buy", "Skills", "Tasks", "Map", "Advance", "Sell", "Info", "Team", "About"};
			for (int k = 0; k < titles.length; k++) titles[k] = fixed[k];
			for (int k = 0; k < ZX[16]; k++) titles[5 + k] = HELP[2 * k];
			BufferedImage heads = image(72, 20 * Math.max(titles.length, 5 + ZX[16]));
			Graphics2D g = graphics(heads);
			for (int k = 0; k < titles.length; k++) {
				if (titles[k] != null) word(g, titles[k], GOLD, 0, 20 * k, 72, 20, 15);
			}
			save(heads, "n/46.png");

			BufferedImage onOff = image(22, 50);
			g = graphics(onOff);
			word(g, "On", INK, 0, 0, 22, 25, 11);
			word(g, "Off", INK, 0, 25, 22, 25, 11);
			save(onOff, "n/48.png");

			BufferedImage radio = image(31, 58);
			g = graphics(radio);
			circle(g, LIT, 2, 1, 27, 27);
			circle(g, GREY, 2, 30, 27, 27);
			save(radio, "n/49.png");

			BufferedImage dot = image(21, 19);
			circle(graphics(dot), YES.darker(), 3, 2, 15, 15);
			save(dot, "n/50.png");
		}

		// --- n/3, 15, 16, 18, 40, 41, 42, 52: loaded at the logo and kept, drawn by GameFrameBase ---
		static void buttons() throws IOException {
			// Yes | Back | No, one 54x37 cell each (GameFrameBase.drawYON types 0, 1, 2).
			String[] words = {"Yes", "Back", "No"};
			Color[] colours = {YES, NORMAL, NO};
			BufferedImage yon = image(54 * 3, 74);
			Graphics2D g = graphics(yon);
			for (int k = 0; k < 3; k++) twoStates(g, words[k], colours[k], 54 * k, 0, 54, 37, 18);
			save(yon, "n/40.png");

			BufferedImage ring = image(96, 96);
			circle(graphics(ring), new Color(255, 255, 255, 0x50), 0, 0, 96, 96);
			save(ring, "n/3.png");
			BufferedImage knob = image(48, 48);
			circle(graphics(knob), new Color(255, 255, 255, 0xB0), 0, 0, 48, 48);
			save(knob, "n/15.png");

			BufferedImage talk = image(64, 130);
			twoStates(graphics(talk), "Talk", YES, 0, 0, 64, 65, 18);
			save(talk, "n/16.png");
			BufferedImage skip = image(92, 44);
			twoStates(graphics(skip), "Skip", NORMAL, 0, 0, 92, 22, 16);
			save(skip, "n/18.png");

			BufferedImage small = image(8, 28);
			g = graphics(small);
			arrow(g, ARROW, 0, 0, 8, 14, true);
			arrow(g, LIT, 0, 14, 8, 14, true);
			save(small, "n/52.png");

			unknown("n/41.png", 41);
			unknown("n/42.png", 42);
		}

		// --- n images loaded for scenes and fights by GameSwitch: 1, 4, 7, 20, 24, 28, 29, 39 ---
		static void sceneAndFight() throws IOException {
			// Top bar: six 42x51 buttons (index 0..5), normal row on top, pressed row below.
			String[] bar = {"Shop", "Info", "Map", "Task", "Fly", "Menu"};
			BufferedImage top = image(42 * bar.length, 102);
			Graphics2D g = graphics(top);
			for (int k = 0; k < bar.length; k++) {
				twoStates(g, bar[k], NORMAL, 42 * k, 0, 42, 51, 12);
			}
			save(top, "n/1.png");

			BufferedImage hot = image(233, 40);
			roundBox(graphics(hot), new Color(0x20, 0x30, 0x48, 0xC0), 0, 0, 233, 40, 14);
			save(hot, "n/39.png");

			BufferedImage pick = image(43, 44);
			roundBox(graphics(pick), new Color(255, 255, 255, 0x90), 0, 0, 43, 44, 12);
			save(pick, "n/4.png");

			BufferedImage wind = image(24, 4);
			roundBox(graphics(wind), new Color(255, 255, 255, 0xA0), 0, 0, 24, 4, 4);
			save(wind, "n/7.png");
			BufferedImage leaf = image(8, 8);
			circle(graphics(leaf), LEAF, 0, 0, 8, 8);
			save(leaf, "n/29.png");

			BufferedImage mark = image(16, 16);
			circle(graphics(mark), LIT, 0, 0, 16, 16);
			save(mark, "n/20.png");

			solid("n/24.png", 120, 45, Color.BLACK);

			// Vignette corner (top left quarter of the screen): dark, clear towards the centre.
			BufferedImage vig = image(267, 160);
			g = graphics(vig);
			Area dark = new Area(new Rectangle2D.Double(0, 0, 267, 160));
			dark.subtract(new Area(new Ellipse2D.Double(0, 0, 534, 320)));
			g.setColor(new Color(0, 0, 0, 0xC0));
			g.fill(dark);
			save(vig, "n/28.png");
		}

		// --- map people and floors (SampleWorld.personSprite, writeMaps) ---
		static final Color SKIN = new Color(0xF1C27D);
		/** Coats of Kai, Mira, Bo, the teacher and the gatekeeper; then their hair. */
		static final Color[] PEOPLE = {new Color(0x3A7CA5), new Color(0xB23A48), new Color(0x3D8B37), new Color(0x6A4C93), new Color(0x8C5A2B)};
		static final Color[] HAIR = {new Color(0x2B1B0E), new Color(0x7A2E12), new Color(0x111111), new Color(0xBBBBBB), new Color(0x4A4A4A)};

		/** A person 24x36 at (x, y): dir 0 right, 1 up (back), 2 down (face); step 0 stands, 1 and 2 lift a foot. */
		static void person(Graphics2D g, int x, int y, int dir, int step, Color coat, Color hair) {
			g.setColor(DARK);
			g.fillRect(x + 7, y + 27, 4, step == 1 ? 6 : 9);
			g.fillRect(x + 13, y + 27, 4, step == 2 ? 6 : 9);
			roundBox(g, coat, x + 5, y + 13, 14, 16, 6);
			circle(g, SKIN, x + 6, y + 1, 12, 12);
			if (dir == 1) {
				circle(g, hair, x + 6, y + 1, 12, 12);
			} else {
				roundBox(g, hair, x + 6, y, 12, 5, 4);
				if (dir == 0) {
					roundBox(g, hair, x + 5, y + 1, 5, 8, 4);
					g.setColor(INK);
					g.fillRect(x + 14, y + 6, 2, 2);
					g.setColor(coat.darker());
					g.fillRect(x + 11, y + 16, 4, 9);
				} else {
					g.setColor(INK);
					g.fillRect(x + 9, y + 6, 2, 2);
					g.fillRect(x + 13, y + 6, 2, 2);
				}
			}
		}

		/** The person lifted in a 32x48 cell, wings up (flap 0) or down, a shadow on the ground. */
		static void flyer(Graphics2D g, int x, int y, int dir, int flap, Color coat, Color hair) {
			circle(g, new Color(0, 0, 0, 0x50), x + 8, y + 42, 16, 5);
			Color wing = new Color(255, 255, 255, 0xD0);
			circle(g, wing, x, y + 12 + 6 * flap, 11, 12);
			circle(g, wing, x + 21, y + 12 + 6 * flap, 11, 12);
			person(g, x + 4, y + 2, dir, 0, coat, hair);
		}

		/** Floor picture of a map: its ground, a faint 16 px grid, and stone on every blocked cell. */
		static void floor(MapRow m, String path) throws IOException {
			BufferedImage img = image(16 * m.cols, 16 * m.rows);
			Graphics2D g = graphics(img);
			g.setColor(m.ground);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.setColor(m.ground.darker());
			for (int c = 0; c < m.cols; c++) g.drawLine(16 * c, 0, 16 * c, img.getHeight());
			for (int r = 0; r < m.rows; r++) g.drawLine(0, 16 * r, img.getWidth(), 16 * r);
			for (int[] b : m.blocked) {
				g.setColor(new Color(0x5E5E5E));
				g.fillRect(16 * b[1], 16 * b[0], 16, 16);
				g.setColor(new Color(0x8A8A8A));
				g.fillRect(16 * b[1] + 1, 16 * b[0] + 1, 13, 12);
			}
			save(img, path);
		}

		// --- n/34 dialog name plate, n/53 "more" arrow of the dialog ---
		static void dialog() throws IOException {
			BufferedImage plate = image(96, 22);
			roundBox(graphics(plate), BANNER, 0, 0, 96, 22, 12);
			save(plate, "n/34.png");
			BufferedImage more = image(12, 8);
			Graphics2D g = graphics(more);
			Polygon p = new Polygon();
			p.addPoint(0, 0); p.addPoint(12, 0); p.addPoint(6, 8);
			g.setColor(GOLD);
			g.fill(p);
			save(more, "n/53.png");
		}

		// --- cg/0, cg/1: pictures of the CG screen (event 9 kind 1), drawn centred on black ---
		static void cgPictures() throws IOException {
			// 0 a gate: a roof beam over two posts, its word on the beam
			BufferedImage gate = image(400, 240);
			Graphics2D g = graphics(gate);
			Area shape = new Area(new Polygon(new int[] {0, 400, 370, 30}, new int[] {20, 20, 70, 70}, 4));
			shape.add(new Area(new Rectangle2D.Double(60, 70, 44, 170)));
			shape.add(new Area(new Rectangle2D.Double(296, 70, 44, 170)));
			shape.add(new Area(new Rectangle2D.Double(104, 170, 192, 18)));
			g.setColor(BANNER);
			g.fill(shape);
			word(g, "Gate", GOLD, 30, 20, 340, 50, 30);
			save(gate, "cg/0.png");

			// 1 a hall: a wide roof over its walls, its word on the roof
			BufferedImage hall = image(400, 240);
			g = graphics(hall);
			shape = new Area(new Polygon(new int[] {0, 80, 320, 400}, new int[] {100, 10, 10, 100}, 4));
			shape.add(new Area(new Rectangle2D.Double(40, 100, 320, 140)));
			g.setColor(MENU);
			g.fill(shape);
			word(g, "Hall", GOLD, 80, 30, 240, 60, 30);
			save(hall, "cg/1.png");
		}

		// --- helpers ---

		/** A button cell w x h with its word at (x, y), and the pressed look of it right below. */
		static void twoStates(Graphics2D g, String text, Color normal, int x, int y, int w, int h, int size) {
			roundBox(g, normal, x + 1, y + 1, w - 2, h - 2, 14);
			word(g, text, WHITE, x, y, w, h, size);
			roundBox(g, LIT, x + 1, y + h + 1, w - 2, h - 2, 14);
			word(g, text, INK, x, y + h, w, h, size);
		}

		/** Art whose use is not known yet: a grey box with its index. */
		static void unknown(String path, int index) throws IOException {
			BufferedImage img = image(32, 32);
			Graphics2D g = graphics(img);
			roundBox(g, GREY, 0, 0, 32, 32, 10);
			word(g, String.valueOf(index), WHITE, 0, 0, 32, 32, 14);
			save(img, path);
		}

		/** White text with a dark shadow, readable on light and dark boxes. */
		static void shadowWord(Graphics2D g, String text, int x, int y, int w, int h, int size) {
			word(g, text, INK, x + 1, y + 1, w, h, size);
			word(g, text, WHITE, x, y, w, h, size);
		}

		static void solid(String path, int w, int h, Color c) throws IOException {
			BufferedImage img = image(w, h);
			Graphics2D g = graphics(img);
			g.setColor(c);
			g.fillRect(0, 0, w, h);
			save(img, path);
		}

		static BufferedImage image(int w, int h) {
			return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		}

		static Graphics2D graphics(BufferedImage img) {
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			return g;
		}

		static void roundBox(Graphics2D g, Color c, int x, int y, int w, int h, int arc) {
			g.setColor(c);
			g.fillRoundRect(x, y, w, h, arc, arc);
		}

		static void circle(Graphics2D g, Color c, int x, int y, int w, int h) {
			g.setColor(c);
			g.fill(new Ellipse2D.Double(x, y, w, h));
		}

		/** A triangle filling the box, pointing right (or left). */
		static void arrow(Graphics2D g, Color c, int x, int y, int w, int h, boolean right) {
			Polygon p = new Polygon();
			if (right) {
				p.addPoint(x, y); p.addPoint(x + w, y + h / 2); p.addPoint(x, y + h);
			} else {
				p.addPoint(x + w, y); p.addPoint(x, y + h / 2); p.addPoint(x + w, y + h);
			}
			g.setColor(c);
			g.fill(p);
			g.setColor(c.darker());
			g.setStroke(new BasicStroke(1f));
			g.draw(p);
		}

		/** The text centred in the box, bold, at the given size or smaller until it fits. */
		static void word(Graphics2D g, String text, Color c, int x, int y, int w, int h, int size) {
			Font font;
			FontMetrics fm;
			do {
				font = new Font(FONT, Font.BOLD, size);
				fm = g.getFontMetrics(font);
				size--;
			} while (size > 6 && (fm.stringWidth(text) > w - 2 || fm.getAscent() + fm.getDescent() > h + 2));
			g.setFont(font);
			g.setColor(c);
			int tx = x + (w - fm.stringWidth(text)) / 2;
			int ty = y + (h - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();
			g.drawString(text, tx, ty);
		}

		static void save(BufferedImage img, String path) throws IOException {
			File f = new File(RES, path);
			f.getParentFile().mkdirs();
			ImageIO.write(img, "png", f);
		}
	}
}
