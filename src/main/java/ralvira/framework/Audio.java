package ralvira.framework;

import android.content.Context;

/**
 * Loads sound effects, from a raw resource or from a file in the assets.
 */
public interface Audio {
    /**
     * rawId is an Android raw resource id, opened through context.
     */
    public Sound newSound(Context context, int rawId);

    public Sound newSound(String fileName);
}
