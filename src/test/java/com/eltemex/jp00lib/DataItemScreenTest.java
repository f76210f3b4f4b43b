/*
 * Opens the item dictionary with the button at (86,172) and picks the entry at (104,154). Row 0
 * must hold the name's glyph numbers and row 1 the info's length. The button at (160,398) goes
 * back to Other.
 */
package com.eltemex.jp00lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eltemex.jp14kng.GamePlay;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataItemScreenTest {
	@Test
	public void thePickedItemShowsItsNameAndInfo() {
		GamePlay p = GamePlay.started();
		p.tap(86, 172);
		p.waitFor(DataItemScreen.class);
		p.tap(104, 154);
		// は と さ ぶ れ ー
		assertArrayEquals(new int[] { 26, 20, 11, 74, 42, 48 }, Arrays.copyOf(gDat.m_mno[0], gDat.m_length[0]));
		// Only the info's length is compared, taken from the expected text's String length.
		assertEquals("かまくらのおみやげ".length(), gDat.m_length[1]);
		p.tap(160, 398);
		p.waitFor(OtherScreen.class);
	}
}
