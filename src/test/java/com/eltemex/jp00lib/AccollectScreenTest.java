/*
 * Sets each game statistic to the threshold of the lowest-numbered achievement of each of the 13
 * types, opens the achievement screen and taps through the awards. It then checks that exactly
 * those achievements are marked and that normal and rare tickets grew by their rewards. Last, it
 * checks that a tap on the page button now turns the page.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltemex.jp14kng.GamePlay;

import java.lang.reflect.Field;
import java.util.Arrays;

import lib.eltemex.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccollectScreenTest {
	@Test
	public void theEasiestAchievementOfEachTypeIsAwardedWithItsTicketsOnOpening() throws Exception {
		GamePlay p = GamePlay.started();
		int[] first = new int[13];
		Arrays.fill(first, -1);
		// Walking down from 99 leaves the lowest index of each type in first; a type with no
		// achievement stays -1 and fails the next assertion.
		for (int i = 99; i >= 0; i--) first[gDAct.acAflg(i)] = i;
		for (int t = 0; t < 13; t++) assertTrue("type " + t, first[t] >= 0);

		Settings.otherdata[Settings.OTHERD_GETITEM] = gDAct.acNum(first[0]);
		Settings.p_level = gDAct.acNum(first[1]);
		Settings.otherdata[Settings.OTHERD_ATK_MAP] = gDAct.acNum(first[2]);
		Settings.otherdata[Settings.OTHERD_ATK_MAP + 1] = gDAct.acNum(first[3]);
		// Collects cards from index 0 upward until cardPerNum reaches the threshold.
		for (int c = 0; gDAct.cardPerNum() < gDAct.acNum(first[4]); c++) Settings.collect_card[c] = 1;
		Settings.otherdata[Settings.OTHERD_MINIG_PLAY + gDat.GMODE_ETO] = gDAct.acNum(first[5]);
		Settings.addScore(gDat.GMODE_ETO, gDAct.acNum(first[6]) * RKLib.gfps - 1);
		Settings.otherdata[Settings.OTHERD_MINIG_PLAY + gDat.GMODE_NERIMA] = gDAct.acNum(first[7]);
		Settings.addScore(gDat.GMODE_NERIMA, gDAct.acNum(first[8]) * RKLib.gfps - 1);
		Settings.otherdata[Settings.OTHERD_MINIG_PLAY + gDat.GMODE_PUZZLE] = gDAct.acNum(first[9]);
		Settings.addScore(gDat.GMODE_PUZZLE, gDAct.acNum(first[10]));
		Settings.otherdata[Settings.OTHERD_MINIG_PLAY + gDat.GMODE_PUZZLE_HARD] = gDAct.acNum(first[11]);
		Settings.addScore(gDat.GMODE_PUZZLE_HARD, gDAct.acNum(first[12]));
		int tn = Settings.p_ticket_n, tr = Settings.p_ticket_r;
		for (int f : first) {
			// A ticket reward of 100 or more counts as rare tickets, by its remainder modulo 100;
			// for example, 103 adds 3 rare and 3 adds 3 normal.
			if (gDAct.acTicket(f) >= 100) tr += gDAct.acTicket(f) % 100;
			else tn += gDAct.acTicket(f);
		}

		p.tap(234, 172);
		p.waitFor(AccollectScreen.class);
		for (int k = 0; k < 13; k++) {
			p.frames(20);
			// One tap per type, each after 20 frames, so all 13 awards are passed.
			p.tap(160, 200);
		}
		int[] met = new int[100];
		for (int f : first) met[f] = 1;
		for (int i = 0; i < 100; i++) assertEquals("achievement " + i, met[i], Settings.otherdata[Settings.OTHERD_ACHIEVE + i]);
		assertEquals(tn, Settings.p_ticket_n);
		assertEquals(tr, Settings.p_ticket_r);

		Field page = AccollectScreen.class.getDeclaredField("page");
		page.setAccessible(true);
		int at = page.getInt(p.screen());
		p.tap(220, 282);
		// (at + 1) % 5 expects the page to wrap from 4 back to 0.
		assertEquals("the pages turn once all are awarded", (at + 1) % 5, page.getInt(p.screen()));
	}
}
