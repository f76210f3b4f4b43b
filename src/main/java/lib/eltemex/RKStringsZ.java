/*
 * Like the single-line text texture, but splits the text on the letters nn into lines and draws
 * them all into one square power-of-two OpenGL ES texture. StringPush sizes the texture from the
 * line with the most characters, draws each line, uploads the bitmap and keeps its inputs so
 * reload and reStrPush can rebuild it; reStrPush deletes the old texture first.
 */
package lib.eltemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import ralvira.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

//文字列表示用の文字クラス
//改行にも対応
//改行はStringの間に「nn」を入れること
public class RKStringsZ {
	private int  	textureId = 0;
	public  int  	height, width;
	public  float	strWidth;
	private GLGraphics glGraphics;
	private String str_text;
	private float  text_size;
	private int    text_col;
	
	public RKStringsZ(GLGraphics gll){
		glGraphics = gll;
	}
	
	public RKStringsZ(GLGraphics gll, String str, float siz, int col){
		glGraphics = gll;
		StringPush(str, siz, col);
	}
	
	public void StringPush(String st, float siz, int col){
		str_text  = st;
		text_size = siz;
		text_col  = col;
		Paint paint = new Paint();
	    paint.setTextSize(siz);
	    
	    // split treats nn as a two-letter pattern, so a word containing nn also breaks there;
	    // limit 0 drops trailing empty lines.
	    String[] texts  = st.split("nn", 0);
	    int      t_num  = texts.length;
	    int      t_id   = 0;
	    int      t_max  = 0;
	    
	    //ここでもっとも長い文字を取得する
	    for(int i = 0;i < t_num;i ++){
	    	// Picks the line with most characters, not the widest in pixels, keeping the earlier
	    	// one on ties; its measured width becomes strWidth.
	    	if(t_max < texts[i].length()){
	    		t_max = texts[i].length();
	    		t_id = i;
	    	}
	    }
	    
	    float       widthx[] = new float[t_max];
        paint.getTextWidths(texts[t_id].toString(), widthx);
	    
        strWidth = 0;
        for(int i = 0;i < widthx.length;i ++){
        	strWidth += widthx[i];
        }

        width = 2;
        while(strWidth > width) width *= 2;
        height = width;
        
        // lineny is twice the size, but the y formula halves it, so baselines sit text_size apart:
        // size 20, two lines and side 256 place them at 118 and 138.
        float lineny = text_size * 2.0f; //改行幅を設定
        
        GL10 gl = glGraphics.getGL();
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        textureId = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
        paint.setColor(text_col);
     	
	    for(int i = 0;i < t_num;i ++){
	    	float       widthy[] = new float[texts[i].length()];
	        paint.getTextWidths(texts[i].toString(), widthy);
			// Every line starts at the x that centres the chosen line, so all lines are
			// left-aligned to it.
			canvas.drawText(texts[i].toString(), (width-strWidth)/2,
					       ((height+text_size) - (t_num*lineny/2) + ((float)i*lineny))/2, paint);
	    }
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
		int[] textures = {textureId};
		gl.glDeleteTextures(1, textures, 0);
	}
	
	public void reStrPush(String str){
		dispose();	
		StringPush(str, text_size, text_col);
	}
	
}
