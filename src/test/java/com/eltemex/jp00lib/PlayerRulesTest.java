/*
 * Checks player rules in gDAct. Experience past a level's need carries into the next levels, and
 * the level stops at 999 with experience 0. ticketChg keeps tickets at zero or more.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerRulesTest {
	@Test
	public void experienceCarriesOverLevelUpsUpToTheCapAndTicketsStayAtZeroOrMore() {
		Settings.p_level = 1;
		Settings.p_exp = 0;
		// The needs of levels 1 and 2 plus 5 reach level 3 with 5 left.
		gDAct.pushExp(gDAct.nextExp(1) + gDAct.nextExp(2) + 5);
		assertEquals(3, Settings.p_level);
		assertEquals(5, Settings.p_exp);
		assertEquals("the level-up effect starts", 12, gDat.p_lvup);
		Settings.p_level = 998;
		// Three levels' worth from level 998 stops at 999 and drops the rest.
		gDAct.pushExp(gDAct.nextExp(998) * 3);
		assertEquals(999, Settings.p_level);
		assertEquals(0, Settings.p_exp);
		assertTrue(gDAct.chkLvMax());

		Settings.p_ticket_n = 2;
		// 2 minus 5 is held at 0.
		gDAct.ticketChg(-5, false);
		assertEquals(0, Settings.p_ticket_n);
	}
}
