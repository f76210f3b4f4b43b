/*
 * Opens the tutorial from the Other screen, turns its pages both ways and leaves with OK. The
 * tutorial shows a demo card on Japan's map. Leaving restores the player's map and reloads the
 * default image set.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.eltemex.jp14kng.GamePlay;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutoScreenTest {
	private static void tap(GamePlay p, float x, float y) {
		p.tap(x, y);
		p.frames(8);
	}

	@Test
	public void theTutorialTurnsItsFivePagesBothWaysAndOkGoesBack() throws Exception {
		GamePlay p = GamePlay.started();
		// Closes the daily-bonus message first.
		tap(p, 160, 352);
		// Map 1 is set so the return to it can be seen.
		Settings.atknow = 1;
		tap(p, 86, 228);
		p.waitFor(TutoScreen.class);
		assertEquals("the demo card", gDAct.cardNumMax() / 2, Assets.card_lno[0]);
		assertEquals("the demo map is Japan's", 0, Settings.atknow);
		Field page = TutoScreen.class.getDeclaredField("page");
		page.setAccessible(true);
		// Five forward taps go to pages 1, 2, 3 and 4, then wrap to 0.
		for (int i = 1; i <= 5; i++) {
			tap(p, 220, 414);
			assertEquals(i % 5, page.getInt(p.screen()));
		}
		// Back from page 0 wraps to 4.
		tap(p, 100, 414);
		assertEquals(4, page.getInt(p.screen()));
		tap(p, 160, 448);
		p.waitFor(OtherScreen.class);
		assertEquals(1, Settings.atknow);
		// Reloading the display set must replace the tutorial's image object.
		Object tutorial = Assets.disppts;
		Assets.MNameLoad(p.activity, Assets.MNFNO_DISP);
		assertNotSame("the default image comes back", tutorial, Assets.disppts);
	}
}
