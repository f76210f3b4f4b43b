package ralvira.framework.gl;

import ralvira.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;

/**
 * Orthographic camera over the world, y up. The frustum is mvw and mvh larger than the GL size
 * (on a short display) and grows by half of that on each side, so the centre of the GL size
 * stays the centre of the screen.
 */
public class Camera2D {
    final GLGraphics glGraphics;
    final float frustumWidth;
    final float frustumHeight;
    final float left;
    final float bottom;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight, int mvw, int mvh) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        // With mvh 60, bottom is -30. World y then runs from -30 to frustumHeight - 30, and world
        // 0 sits 30 units above the lower edge.
        this.left = -mvw / 2f;
        this.bottom = -mvh / 2f;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Sprites carry no z, so they lie at 0, between the near and far values given here.
        gl.glOrthof(left, left + frustumWidth, bottom, bottom + frustumHeight, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Changes the touch point, in GL size pixels with y down, in place into world coordinates.
     */
    public void touchToWorld(CPoint touch) {
        // Example: GL width 640, frustumWidth 640 and left 0 map touch x 320 to 320. Touch y is
        // flipped, so y 0 at the top maps to bottom + frustumHeight.
        touch.x = left + (touch.x / (float) glGraphics.getWidth()) * frustumWidth;
        touch.y = bottom + (1 - touch.y / (float) glGraphics.getHeight()) * frustumHeight;
    }
}
