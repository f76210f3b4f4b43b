/*
 * Checks that the texts the screens show map to glyphs. The sources cover every mojiSetEx literal
 * in the main sources except gDAct.java, every card's lines, 100 achievement messages and five
 * items. Each text is written into a gDat glyph row and must have only positive glyph numbers,
 * with 0 allowed only at a space.
 */
package com.eltemex.jp00lib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MojiSetExTest {
	/** Each glyph of the line is mapped, and blank (0) only for a space. */
	private static void assertMapped(String s, int line) {
		assertEquals(s, s.length(), gDat.m_length[line]);
		for (int i = 0; i < s.length(); i++) {
			int g = gDat.m_mno[line][i];
			// A glyph of 0 at a non-space, or one below 0, fails.
			assertTrue(s + " at " + i, g > 0 || (g == 0 && s.charAt(i) == ' '));
		}
	}

	private static void assertLineMapped(int line) {
		for (int i = 0; i < gDat.m_length[line]; i++) assertTrue(gDat.m_mno[line][i] > 0);
	}

	@Test
	public void everyTextTheScreensShowMapsToGlyphs() throws Exception {
		// Matches a one-digit row argument and a double-quoted literal with no quote inside it.
		Pattern lit = Pattern.compile("mojiSetEx\\(\\s*\\d\\s*,\\s*\"([^\"]*)\"");
		int n = 0;
		for (File f : new File("src/main/java/com/eltemex/jp00lib").listFiles()) {
			if (f.getName().equals("gDAct.java")) continue;
			Matcher m = lit.matcher(new String(Files.readAllBytes(f.toPath()), UTF_8));
			for (; m.find(); n++) {
				// Every literal goes into row 2, whatever row its source uses.
				gDAct.mojiSetEx(2, m.group(1));
				assertMapped(m.group(1), 2);
			}
		}
		// Requiring 25 or more literals fails the test if the source scan finds too few.
		assertTrue(n >= 25);
		for (int i = 0; i < gDAct.cardNumMax(); i++) {
			gDAct.cardInfoLoad_All(i);
			// Row 0 is checked only for cards with td.gunf set.
			if (gDat.td.gunf) assertLineMapped(0);
			assertLineMapped(1);
		}
		for (int i = 0; i < 100; i++) {
			gDAct.mojiSetEx(0, gDAct.acMsg(i));
			assertMapped(gDAct.acMsg(i), 0);
		}
		for (int i = 0; i < 5; i++) {
			gDAct.mojiSet_ItemName(0, i);
			gDAct.mojiSet_ItemInfo(1, i);
			assertLineMapped(0);
			assertLineMapped(1);
		}
		gDAct.mojiSetEx(0, "0123456789-,");
		// Pins the glyph numbers of the ten digits, minus and comma.
		assertArrayEquals(new int[] { 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 96 }, Arrays.copyOf(gDat.m_mno[0], 12));
	}
}
