package com.valroza.rpg.sanguocollege;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The element rules of the attribute totals. */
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
		game.finish();
	}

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
		assertEquals(100, Formular.totalDefence(hero(1, 2)));
	}

	@Test
	public void repeatedUpdatesKeepTheElementLevelOfTheWornItem() {
		LeadingActor a = new LeadingActor();
		Item charm = new Item();
		charm.m_byt_element = 3;
		charm.m_byt_elementLvl = 2;
		a.curEqp[4] = charm;
		a.updateAtt();
		a.updateAtt();
		a.updateAtt();
		assertEquals(3, a.m_byt_element);
		assertEquals(2, a.m_byt_elementLvl);
	}
}
