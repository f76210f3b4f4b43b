package ralvira.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.eltemex.jp00lib.R;

import ralvira.framework.Audio;
import ralvira.framework.Game;
import ralvira.framework.Input;
import ralvira.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;

/**
 * The activity is both the game and the renderer of its GL view. The GL size is RKLib.gwidth
 * wide and as high as the display's aspect gives; the GL surface has that size and touches are
 * scaled from view pixels to it.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    GLSurfaceView glView;
    GLGraphics glGraphics;
    Audio audio;
    Input input;
    Screen screen;
    long startTime = System.nanoTime();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.layout.main must hold a GLSurfaceView with id glSurface and a view with id adView.
        setContentView(R.layout.main);
        glView = (GLSurfaceView) findViewById(R.id.glSurface);
        glView.setRenderer(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A 320x470 display gives a GL size of 640x940.
        int gw = RKLib.gwidth;
        // Rounded down. A 480x854 display with gwidth 640 gives gh 1138.
        int gh = (int) (gw * (float) dm.heightPixels / (float) dm.widthPixels);
        glGraphics = new GLGraphics(glView, gw, gh, dm.widthPixels, dm.heightPixels);
        // The surface is drawn at the GL size and stretched over the view.
        glView.getHolder().setFixedSize(gw, gh);
        // The view is not laid out yet; it fills the display, so the display size stands for it.
        input = new AndroidInput(this, glView, gw / (float) dm.widthPixels, gh / (float) dm.heightPixels);
        audio = new AndroidAudio(this);
    }

    /**
     * Runs again each time the GL context is re-created; only the first time makes the start
     * screen.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set first: the start screen and resume may load textures, and those read the GL from
        // glGraphics.
        glGraphics.setGL(gl);
        if (screen == null)
            screen = getStartScreen();
        else
            screen.resume();
        // Reset here, so the first deltaTime leaves out loading and the time spent paused.
        startTime = System.nanoTime();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
        // Nanoseconds to seconds; 16,666,667 ns gives about 0.0167.
        float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
        startTime = System.nanoTime();

        // If update calls setScreen, present on the next line already reaches the new screen,
        // before its first update.
        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    /**
     * Does not wait for the renderer: the screen is paused here and resumed when the surface is
     * created again.
     */
    @Override
    public void onPause() {
        glView.onPause();
        if (screen != null)
            screen.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    public Input getInput() {
        return input;
    }

    public Audio getAudio() {
        return audio;
    }

    /**
     * The old screen is paused and disposed; the new one gets no resume here. screen must already
     * be set, so this cannot set the first screen.
     */
    public void setScreen(Screen screen) {
        this.screen.pause();
        this.screen.dispose();
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    /**
     * Shows or hides the banner placeholder. Screens call it from the GL thread, so the change
     * runs on the UI thread.
     */
    public void ShowAd(final boolean show) {
        runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.adView).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public abstract Screen getStartScreen();
}
