/*
 * Drives the Items tab, where the spots in Settings.getno hold an item kind or -1 for empty. Spots
 * fill from the time away and from frames on the screen. A tap on a filled spot collects it into
 * collect_item, pays gold, saves the count and adds to the item count that achievements read.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eltemex.jp14kng.GamePlay;

import java.util.Arrays;

import lib.eltemex.CPoint;
import lib.eltemex.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetItemScreenTest {
	private static int items() {
		int n = 0;
		// Counts the filled spots, skipping the -1 entries.
		for (int k : Settings.getno) if (k != -1) n++;
		return n;
	}

	/** Enters the Items tab after `away` ms away, with empty spots and one item a minute. */
	private static GamePlay enter(long away) {
		GamePlay p = GamePlay.started();
		Arrays.fill(Settings.getno, -1);
		Settings.itemctt = 0;
		// One item per 60 seconds' worth of frames, with itemctt counting toward the next.
		Settings.itemspd = 60 * RKLib.gfps;
		// Moves the last visit back by `away` ms, so entering counts that time as passed.
		Settings.lasttime = System.currentTimeMillis() - away;
		CPoint tab = gDat.menuPos(gDat.GMENU_ITEM);
		p.tap(tab.x, tab.y);
		p.waitFor(GetItemScreen.class);
		return p;
	}

	@Test
	public void itemsAppearATapCollectsOneAndTheCountsReachTheAchievements() {
		// 120500 ms is two full minutes plus 500 ms, giving two items.
		GamePlay p = enter(120500);
		assertEquals("two minutes away give two items", 2, items());
		// The counter is one frame short of itemspd, so the next frame adds an item.
		Settings.itemctt = Settings.itemspd - 1;
		p.frames(1);
		assertEquals("and time on the screen one more", 3, items());

		// the first item achievement, with those before it already met, is one item away
		int ac = 0;
		while (gDAct.acAflg(ac) != 0) Settings.otherdata[Settings.OTHERD_ACHIEVE + ac++] = 1;
		// The first achievement with acAflg 0 is cleared, and the item count is set one below its
		// acNum target.
		Settings.otherdata[Settings.OTHERD_ACHIEVE + ac] = 0;
		Settings.otherdata[Settings.OTHERD_GETITEM] = gDAct.acNum(ac) - 1;

		// Finds the first filled spot; three exist at this point.
		int n = 0;
		while (Settings.getno[n] == -1) n++;
		int kind = Settings.getno[n], had = Settings.collect_item[kind], gold = Settings.p_gold;
		CPoint pt = gDAct.mapItemPos(n);
		// Halves the map point about 256 and centres it at (160,200): the map point (256,256)
		// becomes the layout point (160,200).
		float x = (pt.x - 256) / 2 + 160, y = (pt.y - 256) / 2 + 200;
		p.tap(x, y);
		assertEquals("the spot frees", -1, Settings.getno[n]);
		assertEquals(had + 1, Settings.collect_item[kind]);
		assertTrue(Settings.p_gold > gold);
		// The new count must also be saved in the preferences under "collect_item" plus the kind.
		assertEquals("saved", had + 1, p.activity.getPreferences(Context.MODE_PRIVATE).getInt("collect_item" + kind, 0));
		gold = Settings.p_gold;
		// Taps the same spot again, which is now empty.
		p.tap(x, y);
		assertEquals("a free spot gives nothing", gold, Settings.p_gold);

		CPoint tab = gDat.menuPos(gDat.GMENU_OTHER);
		p.tap(tab.x, tab.y);
		p.waitFor(OtherScreen.class);
		p.tap(234, 172); // achievements button
		p.waitFor(AccollectScreen.class);
		// The 20 frames let the achievements screen check the counts.
		p.frames(20);
		assertTrue("the item achievement is met", Settings.otherdata[Settings.OTHERD_ACHIEVE + ac] > 0);
	}

	@Test
	public void longTimeAwayFillsAllTwentySpots() {
		// A day away is far past twenty minutes, yet only twenty spots exist, and the leftover
		// counter must stay below one item's frames.
		enter(1000L * 3600 * 24);
		assertEquals(20, items());
		assertTrue(Settings.itemctt < Settings.itemspd);
	}
}
