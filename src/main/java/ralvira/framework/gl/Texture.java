/*
 * Creates a GL texture name and decodes a bitmap, either from a drawable resource when fileName is
 * null or from an asset file. It uploads the bitmap with linear filtering, records its pixel size,
 * then recycles it. Both constructors end in load, and reload runs the whole of load again, so
 * each reload asks GL for a fresh texture name. bind and dispose act on the current textureId
 * through whatever GL object glGraphics holds when they are called.
 */
package ralvira.framework.gl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import ralvira.framework.impl.GLGame;
import ralvira.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture from a drawable (resId) or from a file in the assets (fileName). reload uploads
 * it again after the GL context was lost.
 */
public class Texture {
    GLGraphics glGraphics;
    GLGame game;
    Resources resources;
    int resId;
    String fileName;
    int textureId;
    public int width;
    public int height;

    public Texture(GLGame game, String fileName) {
        this.glGraphics = game.getGLGraphics();
        this.game = game;
        this.fileName = fileName;
        load();
    }

    public Texture(GLGame game, Resources resources, int resId) {
        this.glGraphics = game.getGLGraphics();
        this.game = game;
        this.resources = resources;
        this.resId = resId;
        load();
    }

    private void load() {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        Bitmap bitmap;
        // The resource branch runs only when no file name was given, which is the case for the
        // resId constructor.
        if (fileName == null) {
            // Not scaled by the display density, so the pixel rectangles of the regions hold.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            bitmap = BitmapFactory.decodeResource(resources, resId, opts);
        } else {
            try {
                InputStream in = game.getAssets().open(fileName);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                // A failed asset read ends construction with an unchecked exception that names the
                // file and carries the cause.
                throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
            }
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Leaves texture unit binding at 0 after the upload; SpriteBatcher binds the texture again
        // before each draw.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // The size is read before recycle, since the bitmap's pixels are released after that call.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmap.recycle();
    }

    public void reload() {
        load();
    }

    public void bind() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        int[] textureIds = { textureId };
        gl.glDeleteTextures(1, textureIds, 0);
    }
}
