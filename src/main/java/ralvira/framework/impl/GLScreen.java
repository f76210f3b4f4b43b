package ralvira.framework.impl;

import ralvira.framework.Game;
import ralvira.framework.Screen;

/**
 * A screen drawn with OpenGL: the game is always a GLGame.
 */
public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;

    public GLScreen(Game game) {
        super(game);
        // A game that is not a GLGame throws ClassCastException here.
        glGame = (GLGame) game;
        glGraphics = glGame.getGLGraphics();
    }
}
