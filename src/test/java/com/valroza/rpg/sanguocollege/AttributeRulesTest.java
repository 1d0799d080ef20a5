/*
 * Tests for the game's core rules, run under GameTestRunner: element bonuses on defence, attribute
 * updates from a worn item, level-ups at the end of the experience table, item checks on an empty
 * pocket, and formatting of blank text. Each test gets its own GameDriver in start, which end
 * finishes.
 */
package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules that the game rests on: attribute totals, level-ups, item counts and text lines. */
@RunWith(GameTestRunner.class)
public class AttributeRulesTest {

	GameDriver game;

	/** Actors need the running game's view */
	@Before
	public void start() {
		game = new GameDriver();
	}

	@After
	public void end() {
		// Ends the driver made in start, so the next test begins with a new one.
		game.finish();
	}

	/**
	 * Physical defence is set to 100 so the element bonus reads straight off the result.
	 */
	static LeadingActor hero(int element, int elementLvl) {
		LeadingActor a = new LeadingActor();
		a.phyDefend = 100;
		a.m_byt_element = (byte) element;
		a.m_byt_elementLvl = (byte) elementLvl;
		return a;
	}

	@Test
	public void defenceTakesTheElementBonusOfItsOwnRow() {
		// Row 1 of E_ATT gives element 2 the bonus: 100 * (10 + 2) / 10
		assertEquals(120, Formular.totalDefence(hero(2, 2)));
		// Element 1 gets no bonus from that row, so defence stays at 100.
		assertEquals(100, Formular.totalDefence(hero(1, 2)));
	}

	@Test
	public void repeatedUpdatesKeepTheElementLevelOfTheWornItem() {
		LeadingActor a = new LeadingActor();
		Item charm = new Item();
		charm.m_byt_element = 3;
		charm.m_byt_elementLvl = 2;
		a.curEqp[4] = charm;
		// Three calls in a row check that repeated updates keep the charm's element and level as
		// they are.
		a.updateAtt();
		a.updateAtt();
		a.updateAtt();
		assertEquals(3, a.m_byt_element);
		assertEquals(2, a.m_byt_elementLvl);
	}

	/**
	 * The timeout fails the test rather than letting it hang if upLevel keeps looping past level
	 * 99.
	 */
	@Test(timeout = 10000)
	public void levelUpsStopWhereTheExperienceTableEnds() {
		LeadingActor a = new LeadingActor();
		a.m_byt_level = 99;
		a.m_i_curExp = 3000000;
		// level 99 pays 1000000, and no level after it has a price
		assertEquals(1, Formular.upLevel(a));
		// 3000000 minus the 1000000 for level 99 leaves 2000000, one level gained.
		assertEquals(2000000, a.m_i_curExp);
	}

	@Test
	public void anEmptyPocketHoldsAtMostAnyCountAndAtLeastNone() {
		// The pocket is static and shared across tests, so it is emptied first.
		GameFrameBase.s_vec_pocket.removeAllElements();
		assertTrue(Tool.judgeItem(30, 2, 0));
		assertTrue(Tool.judgeItem(30, 0, 1));
		assertFalse(Tool.judgeItem(30, 1, 1));
	}

	@Test
	public void aBlankTextFormatsAsOneEmptyLine() {
		Vector text = new Vector();
		// The int array and the empty string make one entry, and it formats as a single line whose
		// text sits at index 1.
		text.addElement(new int[0]);
		text.addElement("");
		Vector[] lines = Tool.s_sFont.format(text, 1, 200);
		assertEquals(1, lines.length);
		assertEquals("", lines[0].elementAt(1));
	}
}
