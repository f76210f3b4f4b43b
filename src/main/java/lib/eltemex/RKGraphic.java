/*
 * Draws textured and colored quads for a 2D OpenGL ES 1.x renderer, either by passing sprites to a
 * shared SpriteBatcher or by drawing one quad per call. Init must run first to build the shared
 * index buffer and vertex buffer. batchSet must supply the batcher before any drawSprite or
 * drawSpriteF call. Each direct draw method fills a 32-float array of four vertices laid out as x,
 * y, r, g, b, a, u, v, binds a texture, and hands the array to drawPushTexture, which copies it
 * into the shared buffer and issues one glDrawElements. Both buffers are static and reused, so
 * each call overwrites the previous vertex data.
 */
package lib.eltemex;

import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.math.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RKGraphic {
	/**
	 * The order 0,1,2 then 2,3,0 splits the four corners into two triangles that share the
	 * diagonal from corner 0 to corner 2.
	 */
	static ShortBuffer indices=null;
	/**
	 * Reused by every drawPushTexture call; it holds exactly one quad.
	 */
	static ByteBuffer bbuffer=null;
	/**
	 * Batcher used by every drawSprite and drawSpriteF overload; it stays null until batchSet is
	 * called.
	 */
	static SpriteBatcher	sp;
	/**
	 * Must run before any direct draw call, since drawPushTexture reads both buffers created here.
	 */
	public static void Init(){
		short indi[]={0,1,2,2,3,0};
		// 32 floats of 4 bytes each, for four vertices of eight floats.
		bbuffer=ByteBuffer.allocateDirect(32*4);
		// Direct buffers handed to GL need native byte order.
		bbuffer.order(ByteOrder.nativeOrder());
		ByteBuffer buffer=ByteBuffer.allocateDirect(6*2);
		buffer.order(ByteOrder.nativeOrder());
		indices=buffer.asShortBuffer();
		((Buffer) indices).clear();
		indices.put(indi, 0, 6);
		((Buffer) indices).flip();
	}
	public static void batchSet(SpriteBatcher set_batch) { sp = set_batch;}
	//////
	// 描画(倍率と回転角つき)
	//////
	public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc, CColor col,float angle) {
		// Width and height are the region size times the scale factors, e.g. a 32x16 region at
		// scale (2,0.5) gives a 64x8 rectangle at pos. The trailing false is what sets these
		// overloads apart from drawSpriteF.
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), col, angle,false);
	}
	public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc, CColor col) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), col, 0.0f,false);
	}
	public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc, float angle) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), new CColor(1f,1f,1f,1f), angle,false);
	}
	public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), new CColor(1f), 0.0f,false);
	}
	public static void drawSprite(TextureRegion reg, CPoint pos) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w, reg.h), new CColor(1f), 0.0f,false);
	}
	public static void drawSprite(TextureRegion reg, CPoint pos, float alpha) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w, reg.h), new CColor(alpha), 0.0f,false);
	}
	public static void drawSprite(TextureRegion reg, CPoint pos, CColor col) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w, reg.h), col, 0.0f,false);
	}
	
	/**
	 * Same size rules as drawSprite, but passes true as the last argument to drawSpriteZZ.
	 */
	public static void drawSpriteF(TextureRegion reg, CPoint pos, CPoint sc, CColor col,float angle) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), col, angle,true);
	}
	public static void drawSpriteF(TextureRegion reg, CPoint pos, CPoint sc, CColor col) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), col, 0.0f,true);
	}
	public static void drawSpriteF(TextureRegion reg, CPoint pos, CPoint sc, float angle) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), new CColor(1f), angle,true);
	}
	public static void drawSpriteF(TextureRegion reg, CPoint pos, CPoint sc) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w*sc.x, reg.h*sc.y), new CColor(1f), 0.0f,true);
	}
	public static void drawSpriteF(TextureRegion reg, CPoint pos) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w, reg.h), new CColor(1f), 0.0f,true);
	}
	public static void drawSpriteF(TextureRegion reg, CPoint pos, float alpha) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w, reg.h), new CColor(alpha), 0.0f,true);
	}
	public static void drawSpriteF(TextureRegion reg, CPoint pos, CColor col) {
		sp.drawSpriteZZ(reg, new CRect(pos.x, pos.y, reg.w, reg.h), col, 0.0f,true);
	}
	
	/**
	 * Draws one quad with whatever texture is currently bound.
	 */
	public static void drawPushTexture(GL10 gl, float buffer[]){
		// Serves as both the float count (4 vertices x 8) and the byte stride (8 floats x 4
		// bytes).
		int vert_size = 32;
		int	tmpBuffer[]	=	new int[vert_size];

		IntBuffer vertices=bbuffer.asIntBuffer();
		((Buffer) vertices).clear();
		// Raw int bits keep each float exact, so writing through the IntBuffer view stores the
		// same bytes that GL then reads as GL_FLOAT.
		for(int i=0,j=0; i < vert_size; i++,j++	) {
			tmpBuffer[j]	=	Float.floatToRawIntBits(buffer[i]);
		}
		vertices.put(tmpBuffer,0,vert_size);
		((Buffer) vertices).flip();

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		((Buffer) vertices).position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, vert_size, vertices);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		((Buffer) vertices).position(2);
		gl.glColorPointer(4, GL10.GL_FLOAT, vert_size, vertices);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		((Buffer) vertices).position(6);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, vert_size, vertices);	

		((Buffer) indices).position(0);
		// Six indices draw both triangles of the quad, using the index buffer set up in Init.
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indices);
		// Only the texture-coordinate array is disabled here; the vertex and color arrays stay
		// enabled after return.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public static void drawTex(GL10 gl, TextureRegion reg, CPoint pos,CPoint sc,float rot,CColor col){
		// Half extents let the corners be built around the origin and then shifted by pos, so pos
		// is the center of the quad.
		final float halfwidth=reg.w*sc.x/2;
		final float halfheight=reg.h*sc.y/2;

		// rot is converted with Vector2.TO_RADIANS before sin and cos are taken.
		final float angle=rot*Vector2.TO_RADIANS;
		float cos,sin;
		cos = (float)Math.cos(angle);
		sin = (float)Math.sin(angle);
		//左上
		final float x1 = -halfwidth*cos-(-halfheight)*sin;
		final float y1 = -halfwidth*sin+(-halfheight)*cos;
		//右上
		final float x2 = halfwidth*cos-(-halfheight)*sin;
		final float y2 = halfwidth*sin+(-halfheight)*cos;
		//右下
		final float x3 = halfwidth*cos-halfheight*sin;
		final float y3 = halfwidth*sin+halfheight*cos;
		//左下
		final float x4 = -halfwidth*cos-halfheight*sin;
		final float y4 = -halfwidth*sin+halfheight*cos;		

		float vert[]	=	new float[32];
		// Color channels are multiplied by alpha, so a color of (1,0,0,0.5) is stored as
		// (0.5,0,0,0.5).
		vert[0]=pos.x+x1;vert[1]=pos.y+y1;vert[2]=col.r*col.a;vert[3]=col.g*col.a;vert[4]=col.b*col.a;vert[5]=col.a;
		// Top corners take v2 and bottom corners take v1, so the region's v range runs opposite to
		// screen y.
		vert[6]=reg.u1;vert[7]=reg.v2;
		vert[8]=pos.x+x2;vert[9]=pos.y+y2;vert[10]=col.r*col.a;vert[11]=col.g*col.a;vert[12]=col.b*col.a;vert[13]=col.a;
		vert[14]=reg.u2;vert[15]=reg.v2;
		vert[16]=pos.x+x3;vert[17]=pos.y+y3;vert[18]=col.r*col.a;vert[19]=col.g*col.a;vert[20]=col.b*col.a;vert[21]=col.a;
		vert[22]=reg.u2;vert[23]=reg.v1;
		vert[24]=pos.x+x4;vert[25]=pos.y+y4;vert[26]=col.r*col.a;vert[27]=col.g*col.a;vert[28]=col.b*col.a;vert[29]=col.a;
		vert[30]=reg.u1;vert[31]=reg.v1;		

		reg.texture.bind();
		drawPushTexture(gl,vert);

	}
	public static void drawTexRot(GL10 gl, TextureRegion reg, CPoint pos,float rot,float a){
		drawTex(gl,reg,pos,new CPoint(1,1),rot,new CColor(a));
	}
	
	/**
	 * Unrotated, unscaled quad centered on pos. All three color channels equal a, so the region is
	 * tinted white premultiplied by a.
	 */
	public static void drawTex(GL10 gl, TextureRegion reg, CPoint pos,float a){
		final float halfwidth=reg.w/2;
		final float halfheight=reg.h/2;

		float vert[]	=	new float[32];
		//左上
		vert[0] = pos.x-halfwidth;
		vert[1] = pos.y-halfheight;
		vert[2] = 1*a;
		vert[3] = 1*a;
		vert[4] = 1*a;
		vert[5] = a;
		vert[6] = reg.u1;
		vert[7] = reg.v2;

		//右上
		vert[8] = pos.x+halfwidth;
		vert[9] = pos.y-halfheight;
		vert[10] = 1*a;
		vert[11] = 1*a;
		vert[12] = 1*a;
		vert[13] = a;
		vert[14] = reg.u2;
		vert[15] = reg.v2;

		//右下
		vert[16] = pos.x+halfwidth;
		vert[17] = pos.y+halfheight;
		vert[18] = 1*a;
		vert[19] = 1*a;
		vert[20] = 1*a;
		vert[21] = a;
		vert[22] = reg.u2;
		vert[23] = reg.v1;

		//左下
		vert[24] = pos.x-halfwidth;
		vert[25] = pos.y+halfheight;
		vert[26] = 1*a;
		vert[27] = 1*a;
		vert[28] = 1*a;
		vert[29] = a;
		vert[30] = reg.u1;
		vert[31] = reg.v1;		

		reg.texture.bind();
		drawPushTexture(gl,vert);

	}
	public static void drawTex(GL10 gl, TextureRegion reg, CPoint pos){
		drawTex(gl,reg,pos,1);
	}
	
	public static void drawFont(GL10 gl, RKStrings str, CPoint pos,float a){
		// Size comes from the string's width and height, and the full texture range 0..1 is
		// stretched across it.
		final float halfwidth=str.width/2;
		final float halfheight=str.height/2;

		float vert[]	=	new float[32];
		//左上
		vert[0] = pos.x-halfwidth;
		vert[1] = pos.y-halfheight;
		vert[2] = 1*a;
		vert[3] = 1*a;
		vert[4] = 1*a;
		vert[5] = a;
		vert[6] = 0;
		// v is 1 on the top edge and 0 on the bottom, the same flip used for regions.
		vert[7] = 1;

		//右上
		vert[8] = pos.x+halfwidth;
		vert[9] = pos.y-halfheight;
		vert[10] = 1*a;
		vert[11] = 1*a;
		vert[12] = 1*a;
		vert[13] = a;
		vert[14] = 1;
		vert[15] = 1;

		//右下
		vert[16] = pos.x+halfwidth;
		vert[17] = pos.y+halfheight;
		vert[18] = 1*a;
		vert[19] = 1*a;
		vert[20] = 1*a;
		vert[21] = a;
		vert[22] = 1;
		vert[23] = 0;

		//左下
		vert[24] = pos.x-halfwidth;
		vert[25] = pos.y+halfheight;
		vert[26] = 1*a;
		vert[27] = 1*a;
		vert[28] = 1*a;
		vert[29] = a;
		vert[30] = 0;
		vert[31] = 0;		

		str.bind();
		drawPushTexture(gl,vert);
	}
	public static void drawFont(GL10 gl, RKStrings str, CPoint pos){
		drawFont(gl,str,pos,1);
	}
	public static void drawFontL(GL10 gl, RKStrings str, CPoint pos,float a){
		// Uses strWidth rather than width, and halfwidth*2 gives strWidth back. pos is the
		// top-left corner, so strWidth 100 and height 20 at (10,5) span x 10..110 and y 5..25.
		final float halfwidth=str.strWidth/2;
		final float halfheight=str.height/2;

		float vert[]	=	new float[32];
		//左上
		vert[0] = pos.x;
		vert[1] = pos.y;
		vert[2] = 1*a;
		vert[3] = 1*a;
		vert[4] = 1*a;
		vert[5] = a;
		vert[6] = 0;
		vert[7] = 1;

		//右上
		vert[8] = pos.x+halfwidth*2;
		vert[9] = pos.y;
		vert[10] = 1*a;
		vert[11] = 1*a;
		vert[12] = 1*a;
		vert[13] = a;
		vert[14] = 1;
		vert[15] = 1;

		//右下
		vert[16] = pos.x+halfwidth*2;
		vert[17] = pos.y+halfheight*2;
		vert[18] = 1*a;
		vert[19] = 1*a;
		vert[20] = 1*a;
		vert[21] = a;
		vert[22] = 1;
		vert[23] = 0;

		//左下
		vert[24] = pos.x;
		vert[25] = pos.y+halfheight*2;
		vert[26] = 1*a;
		vert[27] = 1*a;
		vert[28] = 1*a;
		vert[29] = a;
		vert[30] = 0;
		vert[31] = 0;		

		str.bind();
		drawPushTexture(gl,vert);
	}
	public static void drawFontL(GL10 gl, RKStrings str, CPoint pos){
		drawFontL(gl,str,pos,1);
	}
	/**
	 * Same centered layout as drawFont, taking size and texture from an RKStringsZ.
	 */
	public static void drawFontZ(GL10 gl, RKStringsZ str, CPoint pos, float a){
		final float halfwidth=str.width/2;
		final float halfheight=str.height/2;

		float vert[]	=	new float[32];
		//左上
		vert[0] = pos.x-halfwidth;
		vert[1] = pos.y-halfheight;
		vert[2] = 1*a;
		vert[3] = 1*a;
		vert[4] = 1*a;
		vert[5] = a;
		vert[6] = 0;
		vert[7] = 1;

		//右上
		vert[8] = pos.x+halfwidth;
		vert[9] = pos.y-halfheight;
		vert[10] = 1*a;
		vert[11] = 1*a;
		vert[12] = 1*a;
		vert[13] = a;
		vert[14] = 1;
		vert[15] = 1;

		//右下
		vert[16] = pos.x+halfwidth;
		vert[17] = pos.y+halfheight;
		vert[18] = 1*a;
		vert[19] = 1*a;
		vert[20] = 1*a;
		vert[21] = a;
		vert[22] = 1;
		vert[23] = 0;

		//左下
		vert[24] = pos.x-halfwidth;
		vert[25] = pos.y+halfheight;
		vert[26] = 1*a;
		vert[27] = 1*a;
		vert[28] = 1*a;
		vert[29] = a;
		vert[30] = 0;
		vert[31] = 0;		

		str.bind();
		drawPushTexture(gl,vert);
	}
	public static void drawFontZ(GL10 gl, RKStringsZ str, CPoint pos){
		drawFontZ(gl,str,pos,1);
	}
	public static void drawRect(GL10 gl,CRect rect,CColor col){
		// Corners come straight from the rectangle, with no centering or rotation.
		final float left=rect.x,right=rect.x+rect.w;
		final float top=rect.y,btm=rect.y+rect.h;
		float vert[]	=	new float[32];
		//左上
		vert[0] = left;
		vert[1] = top;
		vert[2] = col.r*col.a;
		vert[3] = col.g*col.a;
		vert[4] = col.b*col.a;
		vert[5] = col.a;
		vert[6] = 0;
		// Here v is 0 at the top, unlike the other quads.
		vert[7] = 0;

		//右上
		vert[8] = right;
		vert[9] = top;
		vert[10] =col.r*col.a;
		vert[11] = col.g*col.a;
		vert[12] = col.b*col.a;
		vert[13] = col.a;;
		vert[14] = 1;
		vert[15] = 0;

		//右下
		vert[16] = right;
		vert[17] = btm;
		vert[18] = col.r*col.a;
		vert[19] = col.g*col.a;
		vert[20] = col.b*col.a;
		vert[21] = col.a;;
		vert[22] = 1;
		vert[23] = 1;

		//左下
		vert[24] = left;
		vert[25] = btm;
		vert[26] = col.r*col.a;
		vert[27] = col.g*col.a;
		vert[28] = col.b*col.a;
		vert[29] = col.a;;
		vert[30] = 0;
		vert[31] = 1;
		
		// Binds texture name 0 in place of any region texture, so no region image is sampled and
		// the quad takes its color from the vertices.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		drawPushTexture(gl,vert);

	}

}
