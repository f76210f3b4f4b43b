/*
 * Loads sound effects into one shared SoundPool that plays on the music stream, from either a raw
 * resource or an asset file. Each pool id is wrapped in an AndroidSound that plays through the
 * same pool.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import ralvira.framework.Audio;
import ralvira.framework.Sound;

import java.io.IOException;

/**
 * Sound effects through one SoundPool; the volume keys of the activity set the music stream.
 */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // Up to 20 sounds can play at once; the last argument is the sample rate converter
        // quality.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Sound newSound(Context context, int rawId) {
        return new AndroidSound(soundPool, soundPool.load(context, rawId, 1));
    }

    public Sound newSound(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            int soundId = soundPool.load(assetDescriptor, 1);
            assetDescriptor.close();
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked exception that names the
            // file.
            throw new RuntimeException("Couldn't load sound '" + fileName + "'");
        }
    }
}
