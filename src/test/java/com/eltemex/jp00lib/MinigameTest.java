/*
 * Plays three mini-games from the mini-game tab to their end. Reflection reads each game's private
 * board so the test can tap the solution. assertPaid then compares gold and tickets with the
 * balances menu() recorded. It also checks one counted play and the screen's score or time stored
 * in its ranking slot.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltemex.jp14kng.GamePlay;

import java.lang.reflect.Field;
import java.util.Arrays;

import lib.eltemex.CPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinigameTest {
	/**
	 * getDeclaredField sees only fields declared on the runtime class itself. setAccessible lets
	 * private fields be read and set.
	 */
	private static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private GamePlay p;
	private int gold, tickets;

	private void menu() {
		p = GamePlay.started();
		gDat.mode = gDat.GMODE_ETO;
		CPoint tab = gDat.menuPos(gDat.GMENU_MINIG);
		p.tap(tab.x, tab.y);
		p.waitFor(MinigMenuScreen.class);
		// The balances are taken after the tab shows, so assertPaid measures only what the game
		// pays.
		gold = Settings.p_gold;
		tickets = Settings.p_ticket_n;
	}

	/** Starts the game of the button at y and waits out the 3-2-1 count. */
	private void start(float y, Class<?> c) {
		p.tap(160, y);
		p.waitFor(c);
		p.frames(110);
	}

	/** The first play pays gold and a ticket, counts the play and sends the result to the ranking once. */
	private void assertPaid(int mode, int rank, String score) throws Exception {
		assertTrue(Settings.p_gold > gold);
		assertEquals(tickets + 1, Settings.p_ticket_n);
		assertEquals(1, Settings.otherdata[Settings.OTHERD_MINIG_PLAY + mode]);
		// rank is the slot where this play's result must land, and the slot after it must stay -1.
		assertEquals(field(p.screen(), score).getInt(p.screen()), Settings.getScore(mode, rank));
		assertEquals("one ranking slot a game", -1, Settings.getScore(mode, rank + 1));
	}

	private void tapRing(int i) {
		// Twelve ring spots 30 degrees apart, starting at the top, radius 128 around (160,220):
		// i=3 gives (288,220).
		double r = Math.toRadians(i * 30 - 90);
		p.tap(160 + (float) Math.cos(r) * 128, 220 + (float) Math.sin(r) * 128);
	}

	@Test
	public void zodiacRingSolvedPaysTheBonusKeepsTheBestTimeAndShares() throws Exception {
		menu();
		// A stored best time of 1 keeps slot 0, so the solve lands in slot 1.
		Settings.addScore(gDat.GMODE_ETO, 1);
		start(96, MinigEtoScreen.class);
		int[] eto = (int[]) field(p.screen(), "eto_no").get(p.screen());
		// Puts piece i in place by swapping it with the spot j holding it. After the loop every
		// eto[i] equals i.
		for (int i = 0; i < 12; i++) {
			if (eto[i] == i) continue;
			int j = 0;
			while (eto[j] != i) j++;
			tapRing(i);
			tapRing(j);
			p.frames(8);
		}
		p.frames(3);
		assertPaid(gDat.GMODE_ETO, 1, "time");
		assertEquals("the best time stays first", 1, Settings.getScore(gDat.GMODE_ETO, 0));
		// The button at (80,360) shares, and the share intent's text must begin with the game's
		// name.
		p.tap(80, 360);
		p.frames(6);
		String text = shadowOf(p.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("干支ならべを"));
		// The button at (240,360) returns to the menu.
		p.tap(240, 360);
		p.frames(6);
		p.waitFor(MinigMenuScreen.class);
	}

	@Test
	public void findThePanelsOpensAtFivePrefecturesAndPays() throws Exception {
		menu();
		// The button at y 196 is locked with only the home prefecture taken, so the menu stays.
		p.tap(160, 196);
		p.frames(8);
		assertTrue("locked with the home prefecture only", p.screen() instanceof MinigMenuScreen);
		// Marking five prefectures as taken unlocks it.
		Arrays.fill(Settings.japan_atk, 0, 5, 1);
		start(196, MinigNerimaScreen.class);
		int[] panel = (int[]) field(p.screen(), "mj_no").get(p.screen());
		// A 7x7 grid of 44-pixel cells from (28,88); every panel above 0 is tapped, for example
		// i=8 at (72,132).
		for (int i = 0; i < 49; i++) if (panel[i] > 0) p.tap((i % 7) * 44 + 28, (i / 7) * 44 + 88);
		p.frames(35);
		assertPaid(gDat.GMODE_NERIMA, 0, "time");
	}

	@Test
	public void theStarTogglesThePuzzleToHardOnceAllPrefecturesAreTaken() throws Exception {
		menu();
		Arrays.fill(Settings.japan_atk, 1);
		// With every prefecture taken, the star at (160,340) switches to hard mode before the game
		// starts.
		p.tap(160, 340);
		start(296, MinigPuzzleScreen.class);
		assertEquals(gDat.GMODE_PUZZLE_HARD, gDat.mode);
		field(p.screen(), "movec").setInt(p.screen(), 49);
		int[] blk = (int[]) field(p.screen(), "blk_no").get(p.screen());
		int i = 0;
		while (blk[i] != blk[i + 8]) i++;
		p.tap((i % 8) * 40 + 20, (i / 8) * 40 + 108);
		p.frames(60);
		assertTrue(field(p.screen(), "score").getInt(p.screen()) > 0);
		assertPaid(gDat.GMODE_PUZZLE_HARD, 0, "score");
	}
}
