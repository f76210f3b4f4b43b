package com.eltemex.jp14kng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import appinfo.InfoServer;

import com.eltemex.jp00lib.Assets;
import com.eltemex.jp00lib.OtherScreen;
import com.eltemex.jp00lib.Settings;
import com.eltemex.jp00lib.gDAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import lib.eltemex.RKLib;
import ralvira.framework.Sound;
import ralvira.stub.StubGL10;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * -1 tells a missing play call apart from a play at volume 0.
	 */
	private float played = -1;
	private final Sound sound = new Sound() {
		public void play(float volume) { played = volume; }
	};

	// The splash loads the assets, then the Other screen of a new player; the
	// info server's newer day raises the new-info flag and its mark; the news button opens the
	// news page once and clears the flag, then RKLib.url; the same day again does not raise it.
	@Test
	public void startLoadsAssetsAndChecksInfoServer() throws Exception {
		// The server has to run before the activity loads, so the load reads its files.
		InfoServer.start();
		GamePlay p = new GamePlay();
		assertEquals("FirstLoadScreen", p.screen().getClass().getSimpleName());
		p.waitFor(OtherScreen.class);
		assertTrue(Assets.firstload);
		assertEquals(1, Settings.p_level);
		assertEquals(gDAct.atkHomePoint(), Settings.p_gold);
		assertEquals(1, Settings.p_ticket_n);
		assertEquals(0, Settings.p_ticket_r);
		// The day served by the files in stubs/appinfo.
		assertEquals(20261201, Settings.getOther(Settings.OTHERD_SERVER_DAILY));
		assertTrue(RKLib.serverRKNewFlg());
		int efc = Settings.getOther(Settings.OTHERD_SERVER_EFC);
		p.frames(1);
		// While the flag is up the mark counter moves on each frame and wraps at 25, so 24 becomes
		// 0.
		assertEquals((efc + 1) % 25, Settings.getOther(Settings.OTHERD_SERVER_EFC));
		// The news button.
		p.tap(160, 348);
		p.frames(5);
		assertEquals("http://www.studio.example/an/", shadowOf(p.activity).getNextStartedActivity().getDataString());
		assertFalse(RKLib.serverRKNewFlg());
		efc = Settings.getOther(Settings.OTHERD_SERVER_EFC);
		p.frames(2);
		// With the flag cleared the counter stops.
		assertEquals(efc, Settings.getOther(Settings.OTHERD_SERVER_EFC));
		// The second tap opens RKLib.url instead of the news page.
		p.tap(160, 348);
		p.frames(5);
		Intent i = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(RKLib.url, i.getData());
		// Checking again with the same day leaves the flag down.
		RKLib.serverRKChk();
		assertFalse(RKLib.serverRKNewFlg());
	}

	// Button 17 switches the sound effects off and on, saved; playSound plays at its volume.
	@Test
	public void soundSwitchIsSavedAndObeyed() {
		GamePlay p = GamePlay.started();
		// Button 17, the sound switch.
		p.tap(234, 228);
		p.frames(5);
		assertEquals(0, Settings.getOther(Settings.OTHERD_SE));
		// The default -1 makes a missing key fail.
		assertEquals(0, p.activity.getPreferences(Context.MODE_PRIVATE).getInt("otherdata" + Settings.OTHERD_SE, -1));
		Assets.playSound(sound);
		assertEquals(0f, played, 0f);
		p.tap(234, 228);
		p.frames(5);
		Assets.playSound(sound);
		assertEquals(0.5f, played, 0f);
	}

	// Button 12 opens the home page.
	@Test
	public void homePageButtonOpensTheLink() {
		GamePlay p = GamePlay.started();
		p.tap(160, 280);
		p.frames(5);
		Intent i = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://studio.example/japanapps/", i.getDataString());
	}

	// With the private file and preferences gone, a start restores from the checked copy
	// on external storage; a copy that fails its checksum gives a new player; a failed write
	// is reported.
	@Test
	public void startRestoresFromTheExternalCopy() throws Exception {
		GamePlay p = GamePlay.started();
		Settings.p_gold = 1234;
		Settings.save();
		assertTrue(Settings.sdCardWrite());
		// Only the external copy is left for the next start.
		lose(p);
		new GamePlay();
		assertEquals(1234, Settings.p_gold);

		File copy = null;
		// The copy's folder is not fixed here, so the whole storage is searched; if none is found
		// copy stays null and the read below fails.
		for (File f : Files.walk(android.os.Environment.getExternalStorageDirectory().toPath()).map(x -> x.toFile()).toArray(File[]::new))
			if (f.getName().equals("svgm.dat")) copy = f;
		// The gold sits on a line of its own; changing it without the checksum makes the copy fail
		// its check.
		String s = new String(Files.readAllBytes(copy.toPath())).replaceFirst("\n1234\n", "\n9999\n");
		Files.write(copy.toPath(), s.getBytes());
		lose(p);
		new GamePlay();
		assertEquals(gDAct.atkHomePoint(), Settings.p_gold);

		copy.delete();
		// A folder with the file's name cannot be opened for writing.
		copy.mkdir();
		assertFalse("a copy that cannot be opened is no success", Settings.sdCardWrite());
	}

	private static void lose(GamePlay p) {
		p.activity.deleteFile("prm.dat");
		p.activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
	}

	// A GL surface created again after a pause uploads every texture again, and the
	// pause saved the time.
	@Test
	public void resumeReloadsTextures() {
		GamePlay p = GamePlay.started();
		p.activity.onPause();
		assertTrue(Settings.lasttime > 0);
		p.activity.onResume();
		int before = StubGL10.calls.get("glGenTextures");
		p.activity.onSurfaceCreated(p.gl, null);
		// One glGenTextures call per texture, 16 in all.
		assertEquals(16, StubGL10.calls.get("glGenTextures") - before);
		p.frames(2);
	}
}
