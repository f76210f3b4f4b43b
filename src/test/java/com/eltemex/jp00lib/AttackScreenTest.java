/*
 * Tests the attack map: what attacking one region pays and records, how finishing the Japan map
 * opens the world map, and, without the UI, whether the neighbour table is symmetric and connected
 * from home on both maps. They set Settings directly and read the screen's private atkchk and
 * atkst fields by reflection, so they depend on those field names.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltemex.jp14kng.GamePlay;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;

import lib.eltemex.CPoint;
import lib.eltemex.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttackScreenTest {
	/**
	 * Looks only at fields declared on the object's own class, not inherited ones.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static GamePlay attack() {
		GamePlay p = GamePlay.started();
		CPoint tab = gDat.menuPos(gDat.GMENU_ATTACK);
		p.tap(tab.x, tab.y);
		p.waitFor(AttackScreen.class);
		return p;
	}

	/** Picks region i by a tap on its centre and attacks it. */
	private static void attack(GamePlay p, int i) {
		CPoint c = gDAct.atkPos(i);
		p.tap(c.x, c.y);
		p.tap(240, 348);
		p.frames(28);
	}

	@Test
	public void attackingANeighbourPaysRecordsItAndOpensItsNeighbours() throws Exception {
		GamePlay p = attack();
		int[] listed = (int[]) field(p.screen(), "atkchk");
		// Regions 12, 18 and 21 start listed in atkchk; 19 does not.
		assertEquals("Kanagawa's neighbours", "[1, 1, 1, 0]", Arrays.toString(new int[] { listed[12], listed[18], listed[21], listed[19] }));
		int tickets = Settings.p_ticket_n;
		attack(p, 18);
		assertEquals(1, Settings.japan_atk[18]);
		assertEquals("a new player's gold pays Yamanashi", 0, Settings.p_gold);
		assertEquals(tickets + 1, Settings.p_ticket_n);
		assertEquals(1, Settings.otherdata[Settings.OTHERD_ATK_MAP]);
		assertEquals(1, Settings.otherdata[Settings.OTHERD_ATTACK]);

		p.tap(152, 348);
		p.frames(3);
		// Robolectric records the share intent instead of launching it, so its text can be read
		// back.
		Intent share = shadowOf(p.activity).getNextStartedActivity();
		assertEquals("神奈川県から山梨県を攻略しました!", share.getStringExtra(Intent.EXTRA_TEXT));
		p.tap(240, 348);
		p.frames(6);
		listed = (int[]) field(p.screen(), "atkchk");
		assertEquals("Nagano opens, Yamanashi is taken", "[1, 0]", Arrays.toString(new int[] { listed[19], listed[18] }));
	}

	@Test
	public void takingTheLastPrefectureCompletesJapanOpensTheWorldAndRepeatsStayPayable() throws Exception {
		GamePlay p = GamePlay.started();
		Arrays.fill(Settings.japan_atk, 1);
		// Every prefecture but 18 is already taken, so one attack completes the map; the 2000 gold
		// covers both attacks in this test and is 0 after the second.
		Settings.japan_atk[18] = 0;
		Settings.p_gold = 2000;
		CPoint tab = gDat.menuPos(gDat.GMENU_ATTACK);
		p.tap(tab.x, tab.y);
		p.waitFor(AttackScreen.class);
		assertFalse(gDAct.atkNextFlg());
		attack(p, 18);
		assertEquals(1, Settings.japan_clr);
		assertTrue(gDAct.atkNextFlg());
		p.tap(240, 348);
		p.frames(6);
		// atkst 2 marks the completion message, while a plain result leaves it at 1, as checked at
		// the end.
		assertEquals("the completion message", 2, field(p.screen(), "atkst"));
		p.tap(240, 348);
		p.frames(6);
		p.waitFor(AttackScreen.class);
		assertEquals("the world map", 1, Settings.atknow);
		int[] listed = (int[]) field(p.screen(), "atkchk");
		assertEquals("Japan's neighbours", "[1, 0, 0, 0, 1, 1, 1, 0]", Arrays.toString(Arrays.copyOf(listed, 8)));

		p.tap(280, 44);
		p.frames(6);
		p.waitFor(AttackScreen.class);
		assertEquals(0, Settings.atknow);
		attack(p, 18);
		// A repeat attack on a complete map is accepted and raises the count for 18 from 1 to 2.
		assertEquals("a second attack on a complete map", 2, Settings.japan_atk[18]);
		assertEquals(0, Settings.p_gold);
		assertEquals(1, field(p.screen(), "atkst"));
	}

	@Test
	public void neighbourListsGoBothWaysAndReachEveryRegionFromHome() {
		RKLib.this_package = "com.eltemex.jp14kng";
		assertEquals(13, gDAct.thisNowPos());
		for (Settings.atknow = 0; Settings.atknow < 2; Settings.atknow++) {
			boolean[] seen = new boolean[gDAct.atkPosMax()];
			ArrayDeque<Integer> todo = new ArrayDeque<Integer>();
			todo.add(gDAct.atkHome());
			seen[gDAct.atkHome()] = true;
			while (!todo.isEmpty()) {
				int i = todo.poll();
				// Entry 0 of atkNextAtk is the neighbour count and entries 1 to that count are the
				// neighbours; the inner loop searches j's list for i.
				for (int k = 1; k <= gDAct.atkNextAtk(i, 0); k++) {
					int j = gDAct.atkNextAtk(i, k), m = 1;
					while (m <= gDAct.atkNextAtk(j, 0) && gDAct.atkNextAtk(j, m) != i) m++;
					// m past the count means j does not list i back.
					assertTrue(j + " lists " + i, m <= gDAct.atkNextAtk(j, 0));
					if (!seen[j]) todo.add(j);
					seen[j] = true;
				}
			}
			// The breadth-first walk from home must have reached every region index on this map.
			for (int i = 0; i < seen.length; i++) assertTrue(Settings.atknow + ": " + i, seen[i]);
		}
		// Restores map 0 so later tests do not start on the world map.
		Settings.atknow = 0;
	}
}
