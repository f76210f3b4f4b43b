package ralvira.framework;

import java.util.List;

import lib.eltemex.CPoint;

/**
 * Key and touch input. A touch flag is -1 none, 0 down, 1 up, 2 held.
 */
public interface Input {
    public static class GKeyEvent {
        /**
         * Values of GKeyEvent.type.
         */
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    public static class GTouchEvent {
        public int type;
        public int pointer;
        public int x, y;
    }

    public boolean isKeyPressed(int keyCode);

    /**
     * One of -1, 0, 1 or 2 as above, set by touchLoop once per frame.
     */
    public int getTouchFlg(int pointer);

    public CPoint getTouchPos(int pointer);

    public int getTouchCount();

    /**
     * Turns the touches received since the last frame into this frame's flags.
     */
    public void touchLoop();

    public float getAccelX();

    public float getAccelY();

    public float getAccelZ();

    public List<GTouchEvent> getTouchEvents();

    public List<GKeyEvent> getKeyEvents();
}
