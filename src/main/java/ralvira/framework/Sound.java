package ralvira.framework;

/**
 * A loaded sound effect. The volume runs from 0 to 1.
 */
public interface Sound {
    /**
     * The same volume goes to the left and right channel.
     */
    public void play(float volume);
}
