package ralvira.framework.gl;

/**
 * A pixel rectangle of a texture (x, y from its top left) and the same rectangle in texture
 * coordinates: for a 1024 wide texture, x 256 and w 128 give u1 0.25 and u2 0.375.
 */
public class TextureRegion {
    public final float u1, v1;
    public final float u2, v2;
    public final float x, y, w, h;
    public final Texture texture;

    public TextureRegion(Texture texture, float x, float y, float w, float h) {
        this.u1 = x / texture.width;
        // v1 is the top edge and v2 the bottom, as in the bitmap. SpriteBatcher puts v2 on the
        // lower corners.
        this.v1 = y / texture.height;
        this.u2 = this.u1 + w / texture.width;
        this.v2 = this.v1 + h / texture.height;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.texture = texture;
    }
}
