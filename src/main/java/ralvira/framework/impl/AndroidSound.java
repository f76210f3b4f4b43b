/*
 * Plays its sound id at the same volume on left and right, with priority 0, no loop and normal
 * rate.
 */
package ralvira.framework.impl;

import android.media.SoundPool;

import ralvira.framework.Sound;

/**
 * One sound loaded into the SoundPool of AndroidAudio.
 */
public class AndroidSound implements Sound {
    int soundId;
    SoundPool soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
