/*
 * Turns key events arriving on the UI thread into pooled GKeyEvent objects, appended to a buffer,
 * and tracks which key codes from 0 to 127 are held. The game side calls getKeyEvents to move the
 * buffer into the list it reads. Both sides synchronize on the handler, so the buffer is not read
 * while onKey appends to it.
 */
package ralvira.framework.impl;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import ralvira.framework.Input.GKeyEvent;
import ralvira.framework.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the keys of the given view. onKey returns false, so every key still goes on to the
 * activity's onKeyDown.
 */
public class KeyboardHandler implements OnKeyListener {
    boolean[] pressedKeys = new boolean[128];
    Pool<GKeyEvent> keyEventPool;
    List<GKeyEvent> keyEventsBuffer = new ArrayList<GKeyEvent>();
    List<GKeyEvent> keyEvents = new ArrayList<GKeyEvent>();

    public KeyboardHandler(View view) {
        Pool.PoolObjectFactory<GKeyEvent> factory = new Pool.PoolObjectFactory<GKeyEvent>() {
            public GKeyEvent createObject() {
                return new GKeyEvent();
            }
        };
        // At most 100 freed events are kept for reuse; any beyond that are left to the garbage
        // collector.
        keyEventPool = new Pool<GKeyEvent>(factory, 100);
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        synchronized (this) {
            GKeyEvent keyEvent = keyEventPool.newObject();
            keyEvent.keyCode = keyCode;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyEvent.type = GKeyEvent.KEY_DOWN;
                // Codes of 128 and above still produce events but are never tracked as held.
                if (keyCode < 128)
                    pressedKeys[keyCode] = true;
            } else {
                keyEvent.type = GKeyEvent.KEY_UP;
                if (keyCode < 128)
                    pressedKeys[keyCode] = false;
            }
            keyEventsBuffer.add(keyEvent);
        }
        return false;
    }

    public boolean isKeyPressed(int keyCode) {
        return keyCode < 128 && pressedKeys[keyCode];
    }

    /**
     * The events returned last time go back to the pool, as in MultiTouchHandler.
     */
    public List<GKeyEvent> getKeyEvents() {
        synchronized (this) {
            // Because the previous batch goes back to the pool here and the same list object is
            // returned each time, a caller must be done with the old list before calling again.
            int len = keyEvents.size();
            for (int i = 0; i < len; i++)
                keyEventPool.free(keyEvents.get(i));
            keyEvents.clear();
            keyEvents.addAll(keyEventsBuffer);
            keyEventsBuffer.clear();
            return keyEvents;
        }
    }
}
