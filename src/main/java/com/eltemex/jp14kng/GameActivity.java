/*
 * Starts the app: on creation it records the package name, loads the saved settings and sets up
 * game data and graphics, then hands the framework a FirstLoadScreen as its first screen. Textures
 * load once on the first GL surface and are reloaded when a surface is made again. Pausing stamps
 * the time so that time away can be counted later, and back presses go to the shown screen.
 */
package com.eltemex.jp14kng;

import android.os.Bundle;

import com.eltemex.jp00lib.Assets;
import com.eltemex.jp00lib.FirstLoadScreen;
import com.eltemex.jp00lib.Settings;
import com.eltemex.jp00lib.gDat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKGameActivity;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;
import ralvira.framework.Screen;

//-----------------------------------------------------------------------
// 起動アクティビティ
//-----------------------------------------------------------------------
public class GameActivity extends RKGameActivity {
	boolean firstTimeCreate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before gDAct.thisNowPos is used, since that parses the package name stored
		// here.
		RKLib.PackageSet(getPackageName(), false);
		Settings.initload(this, getPreferences(MODE_PRIVATE));
		gDat.init();
		RKGraphic.Init();
	}

	@Override
	public Screen getStartScreen() {
		return new FirstLoadScreen(this);
	}

	// GLサーフェスが作り直されたらテクスチャを読み直す
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (firstTimeCreate) {
			Assets.f_load(this);
			firstTimeCreate = false;
		} else {
			Assets.reload();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records the pause time, which GetItemScreen later reads through gDat.timep_chk to grow
		// items for the time spent away.
		gDat.timep_set();
	}

	@Override
	public void backPush() {
		getCurrentScreen().backpush();
	}
}
