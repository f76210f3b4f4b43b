/*
 * Renders one line of text with an Android Paint into a square power-of-two bitmap and uploads it
 * as an OpenGL ES texture, which bind selects. StringPush measures the text, builds the texture
 * and keeps the text, size and colour, so reload can rebuild it and reStrPush can swap in new text
 * after deleting the old texture. Every GL call goes through the GLGraphics passed in and needs
 * its context current.
 */
package lib.eltemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import ralvira.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

//1行の文字列をテクスチャにして表示するクラス
public class RKStrings {
	public int  height, width;
	public float	strWidth;
	private int 	textureId = 0;
	private GLGraphics 		glGraphics;
	private StringBuffer text = new StringBuffer(32);
	
	private String str_text;
	private float  text_size;
	private int    text_col;
	public RKStrings(GLGraphics gll){
		glGraphics = gll;
	}
	
	public RKStrings(GLGraphics gll, String str, float siz, int col){
		glGraphics = gll;
		StringPush(str, siz, col);
	}
	
	public void StringPush(String str, float siz, int col){
		str_text  = str;
		text_size = siz;
		text_col  = col;
		
		Paint paint = new Paint();
	    paint.setTextSize(siz);
	    
        text.setLength(0);
        text.append(str);
        // Per-character widths are summed into strWidth, the line's pixel width.
        float[] widthx = new float[text.length()];
        paint.getTextWidths(text.toString(), widthx);
	    
        strWidth = 0;
        for(int i = 0;i < widthx.length;i ++){
        	strWidth += widthx[i];
        }

        // The side starts at 2 and doubles until it covers strWidth, e.g. 150 pixels gives 256;
        // height equals width, so an empty string yields a 2x2 texture.
        width = 2;
        while(strWidth > width) width *= 2;
        height = width;
        
        GL10 gl = glGraphics.getGL();
        int[] textures = new int[1];
        // Each call allocates a new texture name.
        gl.glGenTextures(1, textures, 0);
        textureId = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
	      Canvas canvas = new Canvas(bitmap);
        paint.setColor(text_col);
      	// Centres the line horizontally and puts its baseline at (height + size) / 2.
      	canvas.drawText(text.toString(), (width-strWidth)/2, (height+text_size)/2, paint);
        //実際に適用
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                           GL10.GL_TEXTURE_MIN_FILTER,
                           GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                           GL10.GL_TEXTURE_MAG_FILTER,
                           GL10.GL_LINEAR);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        
        bitmap.recycle();
	}
	

	public void bind(){
		GL10 gl = glGraphics.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void reload(){
		StringPush(str_text, text_size, text_col);
	}
	
	public void dispose(){
		GL10 gl = glGraphics.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		int[] textures = { textureId };
		gl.glDeleteTextures(1, textures, 0);
	}
	
	public void reStrPush(String str){
		// Deletes the old texture first, then reuses the stored size and colour.
		dispose();
		StringPush(str, text_size, text_col);
	}
	
}
