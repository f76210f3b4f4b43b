/*
 * Holds an RGBA color as four floats for the renderer, and every constructor sets the fields
 * through init. The int forms unpack a 0xRRGGBB value, so 0xFF8000 gives r=1.0, g=128/255 (about
 * 0.50) and b=0. The setColInt methods return a new CColor.
 */
package lib.eltemex;

//-----------------------------------------------------------------------
// 色
//-----------------------------------------------------------------------
public class CColor {
	public float r, g, b;
	public float a;
	
	// 初期化
	private void init(float r1, float g1, float b1, float a1) {
		r = r1; g = g1; b = b1;
		a = a1;
	} 
	
	// コンストラクタ(指定)
	public CColor(float r, float g, float b, float a) {init(r, g, b, a);}
	
	// コンストラクタ(デフォルト)
	public CColor() {init(1, 1, 1, 1);}
	// コンストラクタ（透明度指定）
	public CColor(float a1) {init(1, 1, 1, a1);}
	// コンストラクタ（rgb指定）
	public CColor(float r, float g, float b) {init(r, g, b, 1);}
	// コンストラクタ（色数値指定）
	public CColor(int col, float a) {
		r = ((col >> 16) & 0xff)/255.0f; 
		g = ((col >> 8) & 0xff)/255.0f; 
		b = (col & 0xff)/255.0f;
		if (a > 1.0f) a = 1.0f;
		if (a < 0.0f) a = 0.0f; 
		init(r, g, b, a);
	}
	// コンストラクタ(コピー)
	public CColor(CColor col, float a) {init(col.r, col.g, col.b, a);}
	// 色数値指定
	public CColor setColInt(int r, int g, int b, float a) {
		// Channels wrap modulo 256, so 300 becomes 44. Alpha is clamped to 0..1 before each
		// channel is scaled by 1/255.
		r %= 256; g %= 256; b %= 256;
		if (a > 1.0f) a = 1.0f;
		if (a < 0.0f) a = 0.0f;
		return new CColor(r*1.0f/255.0f, g*1.0f/255.0f, b*1.0f/255.0f, a);
	}
	// 色数値指定２
	public CColor setColInt(int col, float a) {
		// Unlike the other setColInt, this overwrites this object's own r, g and b with the
		// unpacked values before it builds the returned copy.
		r = ((col >> 16) & 0xff)/255.0f; 
		g = ((col >> 8) & 0xff)/255.0f; 
		b = (col & 0xff)/255.0f;
		if (a > 1.0f) a = 1.0f;
		if (a < 0.0f) a = 0.0f; 
		return new CColor(r, g, b, a);
	}
	
}
