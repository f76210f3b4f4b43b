/*
 * Mutable rectangle with position x,y and size w,h. set and add change it in place and return it
 * for chaining, and add offsets all four fields, size included. chg and rev flip y against
 * RKLib.mheight, and center uses the same 2x mapping about (160,240) as CPoint.
 */
package lib.eltemex;

//-----------------------------------------------------------------------
// 四角系
//-----------------------------------------------------------------------
public class CRect {
	public float x, y, w, h;
	
	// コンストラクタ（デフォルト）
	public CRect() {}
	
	// コンストラクタ（指定）
	public CRect(float x, float y, float w, float h) {
		this.x = x; this.y = y; this.w = w; this.h = h;
	} 
	
	// コンストラクタ（コピー）
	public CRect(CRect rect) {
		x = rect.x; y = rect.y; w = rect.w; h = rect.h;
	}
	
	// コピー
	public CRect cpy()	{ return new CRect(x, y, w, h); }
	
	// セット
	public CRect	set( float x1, float y1, float w1, float h1)	{
		x = x1; y = y1; w = w1; h = h1; 
		return this;
	}
	public CRect	set( CRect op )			{ x = op.x; y = op.y; w = op.w; h = op.h; 
		return this;
	}
	
	// 足し算
	public CRect add( float x1, float y1, float w1, float h1) {
		x += x1; y += y1; w += w1; h += h1;
		return this;
	}
	public CRect add( CRect op ) { 
		x += op.x; y += op.y; w += op.w; h += op.h;
		return this;
	}
	
	// 座標関係
	public CRect chg() { return new CRect(x, RKLib.mheight - y, w, h); } //上下反転
	public static CRect rev(float x, float y, float w, float h) { 
		return new CRect(x, RKLib.mheight - y, w, h); }
	public static CRect center(float x, float y, float w, float h) { 
		// Width and height are doubled as well: center(150,230,10,20) gives (mwidth/2-20,
		// mheight/2+20, 20, 40).
		return new CRect(RKLib.mwidth/2 + (x-160)*2, RKLib.mheight/2 - (y-240)*2, w*2, h*2); }
	public static CRect center(CRect c) { 
		return new CRect(RKLib.mwidth/2 + (c.x-160)*2, RKLib.mheight/2 - (c.y-240)*2, c.w*2, c.h*2); }
}
