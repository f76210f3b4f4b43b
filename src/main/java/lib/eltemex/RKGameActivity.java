/*
 * GLGame activity that sends the hardware back key to the subclass's backPush hook instead of the
 * default handling. Every other key goes on to GLGame unchanged.
 */
package lib.eltemex;

import android.view.KeyEvent;

import ralvira.framework.impl.GLGame;

//-----------------------------------------------------------------------
// バックキー優先処理型 Androidゲームアクティビティー
//-----------------------------------------------------------------------
public abstract class RKGameActivity extends GLGame {
	
	// オーバーライド
	public abstract void backPush();

	// キーイベントのオーバーライド（バックキー優先処理）
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {	// 「戻る」ボタン
			backPush();	// バックキー処理
			return false;		// 普通のバックキーは無効化
		} else	// それ以外は普通の処理（バックキーイベントとして処理）
			return super.onKeyDown(keyCode, keyEvent);
	}
}
