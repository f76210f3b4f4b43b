package ralvira.framework;

/**
 * The running game: its input, its audio and the screen it shows.
 */
public interface Game {
    public Input getInput();

    public Audio getAudio();

    /**
     * Replaces the shown screen; gDat.chgState calls it with the screen of the next state.
     */
    public void setScreen(Screen screen);
}
