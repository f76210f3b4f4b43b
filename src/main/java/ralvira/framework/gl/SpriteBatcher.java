package ralvira.framework.gl;

import ralvira.framework.impl.GLGraphics;
import ralvira.framework.math.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CColor;
import lib.eltemex.CRect;

/**
 * Collects sprites of one texture and draws them with one glDrawElements. A sprite of another
 * texture, or a full batch, draws what was collected first; finalBatch draws the rest. Each
 * vertex is x, y, r, g, b, a, u, v as in RKGraphic.
 */
public class SpriteBatcher {
    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    final int maxSprites;
    int bufferIndex;
    int numSprites;
    Texture texture;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        this.maxSprites = maxSprites;
        // Each vertex has 8 floats and each sprite 4 vertices. 100 sprites need 3200 floats, which
        // is 12800 bytes in the direct buffer below.
        this.verticesBuffer = new float[maxSprites * 4 * 8];
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxSprites * 4 * 8 * 4);
        // Native byte order, because GL reads the direct buffers as they lie in memory.
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();
        // Each sprite has 6 indices of 2 bytes. GL reads them as unsigned shorts, so 4 *
        // maxSprites vertices must stay within 65536.
        buffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2);
        buffer.order(ByteOrder.nativeOrder());
        indices = buffer.asShortBuffer();
        // Two triangles per sprite, 0-1-2 and 2-3-0 of its four corners.
        short j = 0;
        for (int i = 0; i < maxSprites; i++, j += 4) {
            indices.put(j).put((short) (j + 1)).put((short) (j + 2));
            indices.put((short) (j + 2)).put((short) (j + 3)).put(j);
        }
        ((Buffer) indices).flip();
    }

    /**
     * rect.x, rect.y is the centre and rect.w, rect.h the size; the sprite turns by angle
     * degrees about its centre. The colour is premultiplied by its alpha, as RKGraphic.drawTex
     * does. flip mirrors the region left to right.
     */
    public void drawSpriteZZ(TextureRegion region, CRect rect, CColor col, float angle, boolean flip) {
        // A sprite of another texture is drawn only after the collected ones, with its own texture
        // bound. A full batch is drawn first so the next sprite does not write past the buffers.
        if (texture != region.texture || numSprites == maxSprites) {
            flush();
            texture = region.texture;
        }
        final float halfWidth = rect.w / 2;
        final float halfHeight = rect.h / 2;
        final float rad = angle * Vector2.TO_RADIANS;
        final float cos = (float) Math.cos(rad);
        final float sin = (float) Math.sin(rad);
        // Premultiplied colour: r 1, g 0.5, b 0 at alpha 0.5 gives 0.5, 0.25 and 0. Alpha itself
        // stays 0.5.
        final float r = col.r * col.a, g = col.g * col.a, b = col.b * col.a;
        // flip swaps the left and right texture edges, not the vertex positions.
        final float u1 = flip ? region.u2 : region.u1;
        final float u2 = flip ? region.u1 : region.u2;
        // Corners in RKGraphic.drawTex order; the lower edge (y - halfHeight) takes v2.
        final float[] cx = { -halfWidth, halfWidth, halfWidth, -halfWidth };
        final float[] cy = { -halfHeight, -halfHeight, halfHeight, halfHeight };
        final float[] cu = { u1, u2, u2, u1 };
        final float[] cv = { region.v2, region.v2, region.v1, region.v1 };
        for (int i = 0; i < 4; i++) {
            // Rotation about the centre. At angle 90 the corner (-halfWidth, -halfHeight) lands at
            // (x + halfHeight, y - halfWidth).
            verticesBuffer[bufferIndex++] = rect.x + cx[i] * cos - cy[i] * sin;
            verticesBuffer[bufferIndex++] = rect.y + cx[i] * sin + cy[i] * cos;
            verticesBuffer[bufferIndex++] = r;
            verticesBuffer[bufferIndex++] = g;
            verticesBuffer[bufferIndex++] = b;
            verticesBuffer[bufferIndex++] = col.a;
            verticesBuffer[bufferIndex++] = cu[i];
            verticesBuffer[bufferIndex++] = cv[i];
        }
        numSprites++;
    }

    /**
     * Call after the last sprite of a frame, or the sprites still collected are not drawn.
     */
    public void finalBatch() {
        flush();
    }

    private void flush() {
        if (numSprites == 0)
            return;
        GL10 gl = glGraphics.getGL();
        texture.bind();
        ((Buffer) vertices).clear();
        // Only this batch's bufferIndex floats are copied.
        vertices.put(verticesBuffer, 0, bufferIndex);
        ((Buffer) vertices).flip();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ((Buffer) vertices).position(0);
        // The stride of 32 bytes is one whole vertex. Positions 0, 2 and 6 pick x, r and u within
        // it.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 8 * 4, vertices);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        ((Buffer) vertices).position(2);
        gl.glColorPointer(4, GL10.GL_FLOAT, 8 * 4, vertices);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        ((Buffer) vertices).position(6);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 8 * 4, vertices);
        ((Buffer) indices).position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // The texture is kept, so further sprites of it need no flush.
        bufferIndex = 0;
        numSprites = 0;
    }
}
