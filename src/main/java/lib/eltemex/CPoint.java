/*
 * Mutable 2D point: set, add, sub and mul change this object and return it so calls can be
 * chained, while cpy, chg, rev and center build new points. chg and rev flip y against
 * RKLib.mheight. center maps layout coordinates centred on (160,240) onto the screen centre at
 * twice the scale, with y reversed.
 */
package lib.eltemex;

//-----------------------------------------------------------------------
// 座標
//-----------------------------------------------------------------------
public class CPoint {
	public float x, y;
	
	// コンストラクタ（デフォルト）
	public CPoint() {}
	
	// コンストラクタ（指定）
	public CPoint(float x, float y) {
		this.x = x; this.y = y;
	} 
	
	// コンストラクタ（コピー）
	public CPoint(CPoint pos) {
		x = pos.x; y = pos.y;
	}
	
	// コピー
	public CPoint cpy()	{ return new CPoint(x, y); }
	
	// セット
	public CPoint	set( float _x, float _y )	{
		x = _x; y = _y;
		return this;
	}
	public CPoint	set( CPoint op )			{	x = op.x; y = op.y; 
		return this;
	}
	
	// 足し算・引き算
	public CPoint add( float x, float y )	{	this.x += x; this.y += y;
		return this;
	}
	public CPoint add( CPoint op )			{	x += op.x; y += op.y;
		return this;
	}
	public CPoint sub( float x1, float y1 )	{	x -= x1; y -= y1; 
		return this;
	}
	public CPoint sub( CPoint op )			{	x -= op.x; y -= op.y; 
		return this;
	}
	
	// スカラー倍
	public CPoint mul( float sc )			{	x *= sc; y *= sc;
		return this;
	}

	// 座標関係
	public CPoint chg() { return new CPoint(x, RKLib.mheight - y); } //上下反転
	/**
	 * Uses only the argument c; this point's own values are ignored.
	 */
	public CPoint chg(CPoint c) { return new CPoint(c.x, RKLib.mheight - c.y); }
	public static CPoint rev(float x, float y) { return new CPoint(x, RKLib.mheight - y); }
	public static CPoint rev(CPoint c) { return new CPoint(c.x, RKLib.mheight - c.y); }
	/**
	 * Example: (170,250) becomes (mwidth/2+20, mheight/2-20), and (160,240) lands exactly on the
	 * screen centre.
	 */
	public static CPoint center(float x, float y) {return new CPoint(RKLib.mwidth/2 + (x-160)*2, RKLib.mheight/2 - (y-240)*2); }
	public static CPoint center(CPoint c) {return new CPoint(RKLib.mwidth/2 + (c.x-160)*2, RKLib.mheight/2 - (c.y-240)*2); }
	
	// 座標距離
	public float	len()	{return (float)Math.sqrt( x*x + y*y );}
}
