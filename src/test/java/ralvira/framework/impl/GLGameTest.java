package ralvira.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eltemex.jp00lib.AttackScreen;
import com.eltemex.jp00lib.CardMenuScreen;
import com.eltemex.jp00lib.DataItemScreen;
import com.eltemex.jp00lib.GetItemScreen;
import com.eltemex.jp00lib.MinigMenuScreen;
import com.eltemex.jp00lib.OtherScreen;
import com.eltemex.jp00lib.gDat;
import com.eltemex.jp14kng.GamePlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;
import ralvira.framework.Screen;

@RunWith(RobolectricTestRunner.class)
public class GLGameTest {
	/** Other, past the daily bonus (its OK button). */
	private static GamePlay other() {
		GamePlay p = GamePlay.started();
		// The daily bonus OK button.
		p.tap(160, 352);
		p.frames(6);
		return p;
	}

	// Each tab first fades on the shown screen, then its screen comes.
	@Test
	public void tabBarSwitchesTheFiveTabsWithTheFade() {
		GamePlay p = other();
		Class<?>[] tab = { GetItemScreen.class, AttackScreen.class, CardMenuScreen.class, MinigMenuScreen.class,
				OtherScreen.class };
		// tab is indexed by the GMENU values; starting at attack and ending at Other, each tap
		// changes the screen.
		for (int i : new int[] { gDat.GMENU_ATTACK, gDat.GMENU_CARD, gDat.GMENU_MINIG, gDat.GMENU_ITEM,
				gDat.GMENU_OTHER }) {
			Screen before = p.screen();
			CPoint pos = gDat.menuPos(i);
			p.tap(pos.x, pos.y);
			// Right after the tap the old screen is still shown while the fade runs.
			assertSame(before, p.screen());
			assertFalse(RKLib.FadeCheck(RKLib.FADE_NONE));
			p.waitFor(tab[i]);
		}
	}

	// Robolectric's default display, 320x470, is a short one (height/width 1.5 or less).
	@Test
	public void tapLandsOnItsButtonOnAShortDisplay() {
		tapButton10(true);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void tapLandsOnItsButtonOnATallDisplay() {
		tapButton10(false);
	}

	/**
	 * The touch at button 10 (86,172) reads back as that layout point through MultiTouchHandler's
	 * scale and Camera2D.touchToWorld, lands in its gDat.btnRect and opens the item dictionary;
	 * the absent second pointer reads as no touch.
	 */
	private static void tapButton10(boolean smalldisp) {
		GamePlay p = other();
		assertEquals(smalldisp, RKLib.smalldisp);
		p.touch(MotionEvent.ACTION_DOWN, 86, 172);
		p.frames(1);
		RKGameState s = (RKGameState) p.screen();
		// A tolerance of one point allows for rounding in the scaling.
		assertEquals(86, s.tpget().x, 1);
		assertEquals(172, s.tpget().y, 1);
		assertTrue(s.touchCheck(gDat.btnRect(10, new CPoint(86, 172))));
		assertTrue("no second finger", s.touchNone(1));
		p.touch(MotionEvent.ACTION_UP, 86, 172);
		p.waitFor(DataItemScreen.class);
	}

	// Back goes past the GL view's key listener to onKeyDown, which hands it to the screen's
	// backpush instead of closing the activity.
	@Test
	public void backReachesTheScreen() {
		GamePlay p = other();
		final int[] backs = { 0 };
		// A screen that counts its back presses.
		p.activity.setScreen(new OtherScreen(p.activity) {
			@Override
			public void backpush() {
				backs[0]++;
			}
		});
		p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Down and up together count as one press.
		assertEquals(1, backs[0]);
		// The press must not close the activity.
		assertFalse(p.activity.isFinishing());
	}
}
