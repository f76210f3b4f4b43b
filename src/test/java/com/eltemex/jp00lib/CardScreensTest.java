/*
 * Tests the card screens: drawing normal and rare packs, paging through the card and evolution
 * dictionaries, and the rule that a town unlocks only when its last part card is collected. They
 * set Settings and gDat arrays directly before tapping, then check the results through those
 * arrays, the message lines and the share text.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltemex.jp14kng.GamePlay;

import java.util.Arrays;

import lib.eltemex.CPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
	/** Past the daily bonus, with these tickets, on the Cards tab. */
	private static GamePlay cardMenu(int normal, int rare) {
		GamePlay p = GamePlay.started();
		// This tap comes before the tickets are set, so clearing the daily bonus cannot change
		// them.
		tap(p, 160, 352);
		Settings.p_ticket_n = normal;
		Settings.p_ticket_r = rare;
		CPoint tab = gDat.menuPos(gDat.GMENU_CARD);
		tap(p, tab.x, tab.y);
		p.waitFor(CardMenuScreen.class);
		return p;
	}

	/** A tap, then frames enough for the screen's wait to end. */
	private static void tap(GamePlay p, float x, float y) {
		p.tap(x, y);
		p.frames(12);
	}

	private static int[] line(int n) {
		// Cuts message line n to its first m_length[n] codes, so unused slots stay out of the
		// comparisons.
		return Arrays.copyOf(gDat.m_mno[n], gDat.m_length[n]);
	}

	@Test
	public void packsDealLevelUpAndReportTheEvolutionThenTheCompletion() {
		GamePlay p = cardMenu(1, 1);
		// all but the last Sagamihara ward (29) and Sagamihara itself (30); only 29 can be dealt
		Arrays.fill(Settings.collect_card, 0, gDAct.cardNumMax(), 1);
		Settings.collect_card[29] = Settings.collect_card[30] = 0;
		// A cchk entry of -1 marks a card a pack may deal, and 5 marks one it may not; the rare
		// pack test below uses the same rule.
		Arrays.fill(gDat.cchk, 5);
		gDat.cchk[29] = -1;
		Settings.p_level = 1;
		// One point below the next level, so the pack's experience lifts level 1 to 2, which is
		// checked after 60 frames.
		Settings.p_exp = gDAct.nextExp() - 1;

		tap(p, 160, 198);
		p.waitFor(CardGetScreen.class);
		p.waitFor(CardResultScreen.class);
		assertEquals(0, Settings.p_ticket_n);
		assertEquals(29, gDat.ccard[0]);
		assertEquals("a new part card", 2, gDat.cnewf[0]);
		assertEquals(1, Settings.collect_evol[2]);
		p.frames(60);
		assertEquals(2, Settings.p_level);
		tap(p, 160, 356);
		assertArrayEquals("さがみはらし", new int[] { 11, 57, 32, 26, 39, 12 }, line(1));
		assertEquals(14, gDat.m_length[2]);
		tap(p, 160, 240);
		p.waitFor(CardMenuScreen.class);

		// Now only card 30, the town card, can be dealt, and it completes the collection: the
		// share text reads 65/65 and cardPerNum becomes 100.
		gDat.cchk[29] = 5;
		gDat.cchk[30] = -1;
		tap(p, 160, 284);
		p.waitFor(CardGetScreen.class);
		tap(p, 160, 144);
		p.waitFor(CardResultScreen.class);
		assertEquals(0, Settings.p_ticket_r);
		assertEquals(30, gDat.ccard[0]);
		assertEquals("a new card", 1, gDat.cnewf[0]);
		tap(p, 160, 356);
		p.frames(10);
		tap(p, 64, 356);
		Intent share = shadowOf(p.activity).getNextStartedActivity();
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("65/65"));
		tap(p, 160, 356);
		assertEquals(100, gDAct.cardPerNum());
		assertEquals("かーどこんぷりーと!", 10, gDat.m_length[2]);
		tap(p, 160, 240);
		p.waitFor(CardMenuScreen.class);
	}

	@Test
	public void aRarePackOfTenDealsNoLowRarityAndNoLockedCard() {
		GamePlay p = cardMenu(0, 12);
		// dealable: rarity 1 and 0 wards, the rarity 2 ward 3 and the three locked city cards
		Arrays.fill(gDat.cchk, 5);
		for (int no : new int[] { 0, 4, 3, 18, 26, 30 }) gDat.cchk[no] = -1;
		tap(p, 234, 284);
		p.waitFor(CardGetScreen.class);
		// All ten draws went to ward 3, the only one of the six dealable cards that is neither low
		// rarity nor locked; they cost 10 of the 12 rare tickets.
		assertEquals(2, Settings.p_ticket_r);
		assertEquals(10, Settings.collect_card[3]);
	}

	@Test
	public void theDictionaryPagesBothWaysAndShowsThePickedCard() {
		GamePlay p = cardMenu(0, 0);
		Settings.collect_card[13] = 2;
		tap(p, 224, 348);
		p.waitFor(CardDataScreen.class);
		assertEquals(0, gDat.td.no);
		tap(p, 100, 60);
		// Paging back from card 0 wraps to 63, the last index.
		assertEquals("back from the first page to the last", 63, gDat.td.no);
		assertEquals(64, Assets.card_lno[1]);
		tap(p, 220, 60);
		tap(p, 220, 60);
		assertEquals(9, gDat.td.no);
		tap(p, 160, 178);
		// The tap at 160, 178 on this page selects card 13, which was given 2 copies above.
		assertEquals(13, gDat.td.no);
		assertArrayEquals("よこはまし", new int[] { 38, 10, 26, 31, 12 }, line(0));
		assertArrayEquals("せやく", new int[] { 14, 36, 8 }, line(1));
	}

	@Test
	public void theEvolutionDictionaryShowsEachTownsPartsAndCard() {
		GamePlay p = cardMenu(0, 0);
		tap(p, 96, 348);
		p.waitFor(CardEvolScreen.class);
		assertEquals(18, Assets.card_lno[9]);
		assertEquals(7, Assets.card_lno[7]);
		tap(p, 252, 212);
		tap(p, 252, 212);
		// Each page moves the first ward by 8: two taps forward go from 0 to 16, and one tap back
		// returns to 8.
		assertEquals("third page of Yokohama's 18 wards", 16, Assets.card_lno[0]);
		tap(p, 68, 212);
		assertEquals(8, Assets.card_lno[0]);
		tap(p, 220, 76);
		assertEquals(26, Assets.card_lno[9]);
		assertEquals(19, Assets.card_lno[0]);
		tap(p, 100, 76);
		tap(p, 100, 76);
		// Two steps back from the second town wrap to town 30, whose first ward is 27.
		assertEquals("back from the first town to the last", 30, Assets.card_lno[9]);
		assertEquals(27, Assets.card_lno[0]);
	}

	@Test
	public void onlyTheLastMissingPartUnlocksItsTown() {
		// Calls evolCardChk directly, with no screen, on emptied collections.
		Arrays.fill(Settings.collect_card, 0);
		Arrays.fill(Settings.collect_evol, 0);
		gDat.evolnum = 0;
		// Parts 19 to 23 are collected but 24 is not, so the first check of town 25 leaves it
		// locked.
		Arrays.fill(Settings.collect_card, 19, 24, 1);
		gDAct.evolCardChk(25, true);
		assertEquals("Kawasaki's 24 is still missing", 0, Settings.collect_evol[1]);
		Settings.collect_card[24] = 1;
		gDAct.evolCardChk(25, true);
		assertEquals(1, Settings.collect_evol[1]);
		assertEquals(1, gDat.evolnum);
		// The first slot of evolnew records the town index just unlocked, here 1.
		assertEquals(1, gDat.evolnew[0]);
	}
}
