/*
 * Checks the daily bonus on the Other screen. Clearing the stored day and revisiting gives one
 * normal ticket, and the next new day gives a rare one. A revisit on the same day gives nothing.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;

import com.eltemex.jp14kng.GamePlay;

import lib.eltemex.CPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {
	/** Leaves the Other screen by the mini-game tab and comes back, so it checks the day again. */
	private static void revisit(GamePlay p) {
		// The two tab switches each wait out their fade, so the Other screen is built again and
		// checks the day.
		CPoint tab = gDat.menuPos(gDat.GMENU_MINIG);
		p.tap(tab.x, tab.y);
		p.waitFor(MinigMenuScreen.class);
		tab = gDat.menuPos(gDat.GMENU_OTHER);
		p.tap(tab.x, tab.y);
		p.waitFor(OtherScreen.class);
		// Closes the daily-bonus message with its OK button, and 8 frames let it finish.
		p.tap(160, 352);
		p.frames(8);
	}

	@Test
	public void aNewDayGivesOneTicketEveryFifthARareOneAndTheSameDayNothing() {
		GamePlay p = GamePlay.started();
		int tn = Settings.p_ticket_n, tr = Settings.p_ticket_r;
		// With the stored time at 0 the visit counts as a new day, and with the count at 3 that
		// bonus is a normal ticket.
		Settings.setOther(Settings.OTHERD_DAILY_TIME, 0);
		Settings.setOther(Settings.OTHERD_DAILY_PLUS, 3);
		revisit(p);
		assertEquals(tn + 1, Settings.p_ticket_n);
		// Clearing the time again makes the next visit a new day, the fifth bonus, which adds a
		// rare ticket.
		Settings.setOther(Settings.OTHERD_DAILY_TIME, 0);
		revisit(p);
		assertEquals("the fifth is rare", tr + 1, Settings.p_ticket_r);
		// The time is not cleared this time, so both ticket counts must stay as they were.
		revisit(p);
		assertEquals(tn + 1, Settings.p_ticket_n);
		assertEquals(tr + 1, Settings.p_ticket_r);
		// The achievements button still opens its screen after the bonuses.
		p.tap(234, 172);
		p.waitFor(AccollectScreen.class);
	}
}
