package ralvira.framework.math;

/**
 * Holds the degree to radian factor that the sprite drawing uses.
 */
public class Vector2 {
    /**
     * Example: 90 degrees times TO_RADIANS gives about 1.5708.
     */
    public static final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;
}
