/*
 * Holds the GL surface view, the GL10 handle and two size pairs: the logical GL size from getWidth
 * and getHeight, and the physical display size.
 */
package ralvira.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class GLGraphics {
    GLSurfaceView glView;
    GL10 gl;
	int gl_w;
	int gl_h;
	int display_w;
	int display_h;

    GLGraphics(GLSurfaceView glView, int gW, int gH, int dW, int dH) {
        this.glView = glView;
		this.gl_w = gW;
		this.gl_h = gH;
		this.display_w = dW;
		this.display_h = dH;
    }

    /**
     * Returns null until setGL has been called.
     */
    public GL10 getGL() {
        return gl;
    }

    void setGL(GL10 gl) {
        this.gl = gl;
    }

    public int getWidth() {
        return this.gl_w;
    }

    public int getHeight() {
        return this.gl_h;
    }

    public int getDisplayWidth() {
        return this.display_w;
    }

    public int getDisplayHeight() {
        return this.display_h;
    }
}
