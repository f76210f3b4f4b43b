package com.eltemex.jp14kng;

import appinfo.InfoServer;

import com.eltemex.jp00lib.OtherScreen;
import com.eltemex.jp00lib.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the game under Robolectric with the info-server stand-in,
 * sends the taps of -Dtaps="x,y,frames x,y,frames ..." (320x480 layout) and prints the screen and
 * the top bar after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void play() throws Exception {
		// Started before the game so its load reads the served files.
		InfoServer.start();
		GamePlay p = new GamePlay();
		print(p);
		p.waitFor(OtherScreen.class);
		print(p);
		// An unset property gives one empty token, skipped below.
		for (String t : System.getProperty("taps", "").trim().split("\\s+")) {
			if (t.isEmpty()) continue;
			// x and y are required; a missing one or a non-number throws, while frames is optional
			// and defaults to 30.
			String[] v = t.split(",");
			p.tap(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
			p.frames(v.length > 2 ? Integer.parseInt(v[2]) : 30);
			print(p);
		}
	}

	private static void print(GamePlay p) {
		System.out.println(p.screen().getClass().getSimpleName() + " level " + Settings.p_level + " gold " + Settings.p_gold
				+ " tickets " + Settings.p_ticket_n + " rare " + Settings.p_ticket_r);
	}
}
