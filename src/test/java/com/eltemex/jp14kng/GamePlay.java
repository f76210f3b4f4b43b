package com.eltemex.jp14kng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.eltemex.jp00lib.OtherScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;
import ralvira.framework.Screen;
import ralvira.stub.StubGL10;

/**
 * Test driver (not a test): under Robolectric the GL thread never calls the renderer, so this
 * calls onSurfaceCreated, onSurfaceChanged and onDrawFrame itself with the GL10 stand-in, and taps
 * points of the 320x480 layout on the GL view.
 */
public class GamePlay {
	public final GameActivity activity;
	/**
	 * The id counter in StubGL10 is static, so ids keep rising across GamePlay instances.
	 */
	public final GL10 gl = StubGL10.create();

	public GamePlay() {
		// External storage mounted as a device has it, with its Android/data folder.
		ShadowEnvironment.setExternalStorageState("mounted");
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		// setup runs create, start and resume.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Called once in the device order: created, then changed with the size.
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, size()[0], size()[1]);
	}

	public static GamePlay started() {
		GamePlay p = new GamePlay();
		p.waitFor(OtherScreen.class);
		return p;
	}

	public View view() {
		return activity.findViewById(R.id.glSurface);
	}

	/** The GL view's size, or the display's while the view has none. */
	private int[] size() {
		View v = view();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Before layout the view reports width 0.
		return v.getWidth() > 0 ? new int[] { v.getWidth(), v.getHeight() } : new int[] { dm.widthPixels, dm.heightPixels };
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			activity.onDrawFrame(gl);
			// Idling runs the main-thread tasks the frame posted, such as started activities.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	/** Runs frames until a screen of class c is shown and its fade has ended. */
	public void waitFor(Class<?> c) {
		// The limit makes a stuck game fail with the screen it stopped at instead of hanging.
		for (int i = 0; i < 600; i++) {
			if (c.isInstance(screen()) && RKLib.FadeCheck(RKLib.FADE_NONE)) return;
			frames(1);
		}
		fail("no " + c.getSimpleName() + " after 600 frames, at " + screen().getClass().getSimpleName());
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Two frames after each edge, so the game sees the press and the release in separate
		// frames.
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/**
	 * Sends a touch at layout point (x,y). The layout is shown centred on the GL surface and as
	 * large as fits (320 wide on a tall one, 480 high on a short one); the surface is stretched
	 * over the view.
	 */
	public void touch(int action, float x, float y) {
		int[] s = size();
		float gw = activity.getGLGraphics().getWidth(), gh = activity.getGLGraphics().getHeight();
		float sc = Math.min(gw / 320f, gh / 480f);
		// On a 320x470 surface sc is about 0.979, so (86,172) becomes about (87.5,168.4) before
		// the stretch to the view.
		float px = (gw / 2f + (x - 160) * sc) * s[0] / gw, py = (gh / 2f + (y - 240) * sc) * s[1] / gh;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, px, py, 0);
		view().dispatchTouchEvent(e);
		// The event is not used after dispatch.
		e.recycle();
	}
}
