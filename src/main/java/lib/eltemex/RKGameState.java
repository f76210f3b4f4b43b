/*
 * Base screen for the game's scenes: the constructor records the display size in RKLib and builds
 * the camera and sprite batcher. update polls input and calls updateEx only when no fade is active
 * and any waitSet delay has run out. present draws the background, the renderEx output and the
 * fade overlay, then paces the frame and hands off to gDat.chgState once the fade reaches
 * FADE_CHG. The touch helpers turn framework flags and positions into per-pointer queries.
 */
package lib.eltemex;

import ralvira.framework.Game;
import ralvira.framework.gl.Camera2D;
import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.impl.GLScreen;

import com.eltemex.jp00lib.gDat;

import javax.microedition.khronos.opengles.GL10;

//-----------------------------------------------------------------------
//スクリーン基本クラス
//-----------------------------------------------------------------------
public abstract class RKGameState extends GLScreen {
 protected SpriteBatcher	batcher;
 protected Camera2D		guiCam;

 /**
  * Frame pacer; waitFPS is called once at the end of each present.
  */
 private RKFps rfps;
 /**
  * Frames still to skip before updateEx runs again; waitSet sets it and update counts it down.
  */
 private int wait = 0;
 //シーン更新
 public abstract void updateEx();
 
//シーン描画
 public abstract void renderEx(GL10 gl);

 //コンストラクタ
 public RKGameState(Game game) {
  super(game);
  init_st(256);
 }

 //コンストラクタ
 public RKGameState(Game game, int sprnum) {
  super(game);
  init_st(sprnum);
 }

 private void init_st(int sprnum) {
  rfps = new RKFps();
  // Runs before RKLib.smalldisp is read below.
  RKLib.setGrpic(glGraphics.getWidth(), glGraphics.getHeight());
  
  int cw, ch;
  int mvw=0, mvh=0;
  cw = glGraphics.getWidth();
  ch = glGraphics.getHeight();
  if (RKLib.smalldisp) {
	  // Small displays are scaled so the camera height becomes 960. For example, 480x800 gives
	  // asp=1.2, a 576x960 camera, mvw=96 and mvh=160.
	  float asp = 960/(float)ch;
	  cw = (int)(asp*cw);
	  ch = (int)(asp*ch);
	  mvw = cw - glGraphics.getWidth();
	  mvh = ch - glGraphics.getHeight();
  }
  
  guiCam = new Camera2D(glGraphics, cw, ch, mvw, mvh);
  batcher = new SpriteBatcher(glGraphics, sprnum );
  RKGraphic.batchSet(batcher);
 }
 
 // シーン処理
 @Override
 public void update( float deltaTime ) {
  game.getInput().getKeyEvents();
  game.getInput().touchLoop();
  // The scene only updates while FadeCheck(FADE_NONE) holds, and a waitSet count then skips that many
  // frames first.
  if (RKLib.FadeCheck(RKLib.FADE_NONE)) {
   if (wait > 0) wait--;
   else updateEx();
  }
 }
	
 // 画面表示
 @Override
 public void present( float deltaTime ) {
  GL10 gl = glGraphics.getGL();
  gl.glClearColor(RKLib.gcolor.r, RKLib.gcolor.g, RKLib.gcolor.b,RKLib.gcolor.a);
  gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
  guiCam.setViewportAndMatrices();
  //描画 gl
  gl.glEnable(GL10.GL_TEXTURE_2D);

  gl.glEnable( GL10.GL_BLEND );	// アルファ有効
  // Premultiplied-alpha blending: the source colour is added unscaled, so textures drawn here need
  // their colour already multiplied by alpha.
  gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
  gDat.picBGMoji();
  renderEx(gl);
  // Flushes the sprites queued by picBGMoji and renderEx before the fade rectangle is drawn over
  // them.
  batcher.finalBatch();
  
  // フェードの描画
  if (!RKLib.FadeCheck(RKLib.FADE_NONE)) {
   float a = RKLib.FadeLoop();
   // The rectangle starts half a screen outside the view and is twice the screen size, so it
   // covers the whole view. Its opacity is 1-a, so FadeLoop returning 0.25 gives 0.75.
   RKGraphic.drawRect(gl, 
     new CRect(
       - glGraphics.getWidth()/2, 
       - glGraphics.getHeight()/2, 
       + glGraphics.getWidth()*2, 
       + glGraphics.getHeight()*2),
       new CColor(RKLib.gcolor, 1f-a));
  }
  gl.glDisable( GL10.GL_BLEND );

  rfps.waitFPS();
	  
  //チェンジ チェック
  if (RKLib.FadeCheck(RKLib.FADE_CHG)) {
   // The state change runs only after the frame has been drawn and the fade has reached FADE_CHG.
   gDat.chgState(game);
  }
 }
 @Override
 public void pause() {}
 @Override
 public void resume() {}
 @Override
 public void dispose() {}
 @Override
 public void backpush() {} // バックキーイベント
 @Override
 public void menupush() {} // メニューイベント

 // 待機設定
 public void waitSet(int t)		{	wait = t; }

 //--------------------------------------
// ■タッチイベント系
//--------------------------------------

 // 位置変換
 private CPoint tpChange( CPoint pos ) {			//カメラの位置を合わせる
  guiCam.touchToWorld(pos);
  // Returns the same object that was handed to touchToWorld.
  return pos;
 }

 // ＜タッチ系＞

 //タッチ座標取得 by 番号
 public CPoint tpget( int n ) {
  CPoint pos = tpChange(game.getInput().getTouchPos(n));
  // Halves world coordinates and flips y into the layout used by CPoint.center. With
  // mheight=gheight=960, world (320,480) becomes (160,240).
  return new CPoint(pos.x/2f, 
    (RKLib.mheight - pos.y
      - (RKLib.mheight - RKLib.gheight)/2)/2f);
 }
 //タッチタイプ取得 by 番号

 //タッチ開始
 public boolean touchDown( int n ) { 
  return game.getInput().getTouchFlg(n)==0;		
 }
 //タッチ中（押し）
 public boolean touchOn( int n ){	
  // Flag 0 is the first frame of a press and 2 is a continuing press, so both count as on.
  return (game.getInput().getTouchFlg(n)==0 || 
    game.getInput().getTouchFlg(n)==2);		
 }
 //タッチ終了
 public boolean touchUp( int n ) {	
  return game.getInput().getTouchFlg(n)==1;			
 }
 //非タッチ
 public boolean touchNone( int n ) {		
  return game.getInput().getTouchFlg(n)==-1;			
 }
 public boolean touchCheck(int n, CRect rect) {
  CPoint pos = tpChange(game.getInput().getTouchPos(n));
  // Compares in world coordinates, not tpget's layout. x is half-open [x, x+w), and y runs from
  // y-h up to but not including y, so rect.y is the top edge.
  return ((rect.x <= pos.x && pos.x < rect.x+rect.w)
    && (rect.y-rect.h <= pos.y && pos.y < rect.y));
 }

 //タッチカウント
 public int touchCount()	{	return game.getInput().getTouchCount();	}

 //タッチ座標取得 no
 public CPoint tpget(){return tpget(0);}
 //タッチタイプ取得 no
 //タッチ開始
 public boolean touchDown() {return touchDown(0);}
 //タッチ中（押し）
 public boolean touchOn(){return touchOn(0);}
 //タッチ終了
 public boolean touchUp() {return touchUp(0);}
 //非タッチ
 public boolean touchNone() {return touchNone(0);}
 public boolean touchCheck(CRect rect) {return touchCheck(0, rect);}
}
