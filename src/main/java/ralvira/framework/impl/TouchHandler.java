/*
 * Declares a touch listener that gives per-pointer flags, positions and a list of touch events.
 */
package ralvira.framework.impl;

import android.view.View;

import ralvira.framework.Input;

import java.util.List;

import lib.eltemex.CPoint;

public interface TouchHandler extends View.OnTouchListener {
    public int getFlg(int pointer);
    public CPoint getPos(int pointer);
    public List<Input.GTouchEvent> getTouchEvents();
}
