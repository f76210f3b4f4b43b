/*
 * Adapts the Input interface to Android by passing key queries to a KeyboardHandler and touch
 * queries to a MultiTouchHandler, both bound to the same view; the accelerometer methods always
 * return 0.
 */
package ralvira.framework.impl;

import android.content.Context;
import android.view.View;

import ralvira.framework.Input;

import java.util.List;

import lib.eltemex.CPoint;

public class AndroidInput implements Input {
    KeyboardHandler keyHandler;
    MultiTouchHandler touchHandler;

    /**
     * scaleX and scaleY go to the touch handler, which multiplies raw view coordinates by them
     * when they are read.
     */
    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
    	keyHandler = new KeyboardHandler(view);
    	touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
    }

    public boolean isKeyPressed(int keyCode) {
        return keyHandler.isKeyPressed(keyCode);
    }
    public int getTouchFlg(int pointer)	{
		return touchHandler.getTouchFlg(pointer);
	}
    public CPoint getTouchPos(int pointer)	{
		return touchHandler.getTouchPos(pointer);
	}

    public int getTouchCount()	{
		return touchHandler.getTouchCount();
	}
    /**
     * Advances the touch handler's per-frame state; getTouchFlg and getTouchPos report what the
     * latest call settled.
     */
    public void touchLoop()	{
		touchHandler.touchLoop();
	}

    @Override
    public float getAccelX() {
        return 0;
    }

    @Override
    public float getAccelY() {
        return 0;
    }

    @Override
    public float getAccelZ() {
        return 0;
    }

    public List<GTouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }

    public List<GKeyEvent> getKeyEvents() {
        return keyHandler.getKeyEvents();
    }
}
