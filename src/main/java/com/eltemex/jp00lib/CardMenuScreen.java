/*
 * Shows the card shop menu, where tickets buy normal or rare packs, along with two dictionary
 * buttons and the shared menu bar. The constructor fixes the button list and caps each ticket
 * count at 10 for the multi-pack button. btnPos lays buttons out from those caps, and btnFlg
 * disables any button the player cannot afford. A press takes two updateEx calls: the touch stores
 * the button in btnb, and the next call acts on it. It either sets gDat.cpack and gDat.rare and
 * pushes the card-get state, pushes a dictionary state, or switches menus.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class CardMenuScreen extends RKGameState {
	/**
	 * Button chosen on the last touch, or GBTN_NO; updateEx acts on it on the following call.
	 */
	private int btnb = gDat.GBTN_NO;  //ボタンの変数管理

	/**
	 * Buttons scanned for touches and drawn, in this order; bmax is how many slots are used.
	 */
	private int[] bset = new int[6];
	private int bmax;
	
	/**
	 * Packs the multi-pack button buys: each ticket count capped at 10, computed only in the
	 * constructor, so later ticket changes are not reflected until the screen is rebuilt. With 7
	 * normal tickets buy_n is 7 and that button buys 7 packs.
	 */
	int buy_n,buy_r;

	public CardMenuScreen(Game game) {
		super(game);
		
		gDat.menu = gDat.GMENU_CARD;
		gDat.nmenu = gDat.menu;
		
		btnb = gDat.GBTN_NO;
		bmax = 6;
		bset[0] = gDat.GBTN_1PACK_N;
		bset[1] = gDat.GBTN_10PACK_N;
		bset[2] = gDat.GBTN_1PACK_R;
		bset[3] = gDat.GBTN_10PACK_R;
		bset[4] = gDat.GBTN_GPDICT;
		bset[5] = gDat.GBTN_CDDICT;
		
		buy_n = Settings.p_ticket_n;
		if(buy_n >= 10)buy_n = 10;
		
		buy_r = Settings.p_ticket_r;
		if(buy_r >= 10)buy_r = 10;
		
		((GLGame)game).ShowAd(true);
	}
	
	//**********************************************************************
	//ボタンの座標／判定
	private CPoint btnPos(int no) {
		// With at most one ticket only the single-pack button shows, centred at x=160; otherwise
		// single and multi sit side by side at x=86 and x=234. Other ids fall through to the fixed
		// dictionary spots or the screen centre.
		if(buy_n <= 1){
			if (no == gDat.GBTN_1PACK_N) return new CPoint(160, 198);
		}
		else{
			if (no == gDat.GBTN_1PACK_N) return new CPoint(86, 198);
			else if (no == gDat.GBTN_10PACK_N) return new CPoint(234, 198);
		}
		if(buy_r <= 1){
			if (no == gDat.GBTN_1PACK_R) return new CPoint(160, 284);
		}
		else{
			if (no == gDat.GBTN_1PACK_R) return new CPoint(86, 284);
			else if (no == gDat.GBTN_10PACK_R) return new CPoint(234, 284);
		}
		if (no == gDat.GBTN_GPDICT) return new CPoint(96, 348);
		else if (no == gDat.GBTN_CDDICT) return new CPoint(224, 348);
		else return new CPoint(160, 240);
	}
	//ボタンタッチ判定
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck( gDat.btnRect(no,pos) );
	}
	//ボタン判定
	private boolean btnFlg(int no){
		// Single packs check the live ticket count, multi packs the capped count of at least 2, so
		// a lone ticket never offers a multi buy.
		if( no == gDat.GBTN_1PACK_N && Settings.p_ticket_n <1 )return false;
		if( no == gDat.GBTN_10PACK_N && buy_n <2 )return false;
		if( no == gDat.GBTN_1PACK_R && Settings.p_ticket_r <1 )return false;
		if( no == gDat.GBTN_10PACK_R && buy_r <2 )return false;
		return true;
	}
	//**********************************************************************
	@Override
	public void updateEx() {
		// Second call of a press: menu-bar choices go through goMenuGst first, and -1 there means
		// btnb holds a screen button.
		if (btnb != gDat.GBTN_NO) { //どれかボタン押されたら
			int gost = gDat.goMenuGst(btnb);
			if(gost != -1){
				gDat.goMenuChg(gost);
				btnb = gDat.GBTN_NO;
				return;
			}
			
			if( btnb == gDat.GBTN_1PACK_N || btnb == gDat.GBTN_10PACK_N || btnb == gDat.GBTN_1PACK_R || btnb == gDat.GBTN_10PACK_R ) {
				// Single packs buy 1 and multi packs the capped count; gDat.rare is reset and then
				// set only for the two rare buttons, so a normal buy never keeps an earlier rare
				// flag.
				if( btnb == gDat.GBTN_1PACK_N || btnb == gDat.GBTN_1PACK_R )gDat.cpack = 1;
				else if( btnb == gDat.GBTN_10PACK_N ) gDat.cpack = buy_n;
				else if( btnb == gDat.GBTN_10PACK_R ) gDat.cpack = buy_r;
				
				gDat.rare = false;
				if( btnb == gDat.GBTN_1PACK_R || btnb == gDat.GBTN_10PACK_R )gDat.rare = true;
				gDat.pushState(gDat.GST_CARDGET);
			}
			else if ( btnb == gDat.GBTN_CDDICT ) {
				gDat.pushState(gDat.GST_CARDDATA);
			}
			else if ( btnb == gDat.GBTN_GPDICT ) {
				gDat.pushState(gDat.GST_CARDEVOL);
			}
			else { //キャンセル
				// Any other id is dropped so touches are taken again.
				btnb = gDat.GBTN_NO;
			}
			return;
		}

		//----------

		if( touchDown() ) {  //タッチ開始判定
			for(int i=0;i<bmax;i++){
				// Disabled buttons cannot be pressed, and the loop does not stop at a hit.
				if( btnFlg(bset[i]) && btnTouch(bset[i]) ){
					btnb = bset[i];
					gDat.btnSE(btnb);
					waitSet(5);
				}
			}
		}

		if( touchDown() ) {
			// Debug only: touching the top-left or top-right corner adds 10 normal or rare
			// tickets.
			if(RKLib.debug_flg){
				if( touchCheck(CRect.center(0 ,0 ,64 ,64 )) ){
					Settings.p_ticket_n += 10;
				}
				else if( touchCheck(CRect.center(320-64 ,0 ,64 ,64 )) ){
					Settings.p_ticket_r += 10;
				}
			}
			//メニューボタン取得
			for(int i=0;i<gDat.GMENU_MAX;i++){
				// The current menu is skipped so its own tab cannot be re-pressed; a hit stores
				// the menu index in btnb for goMenuGst on the next call.
				if(i==gDat.menu) continue;
				CRect rec = gDat.menuRect(i);
				if( touchCheck(CRect.center(rec )) ){
					btnb = i;
					gDat.menu = i;
					gDat.btnSE(gDat.GBTN_MENU);
					return;
				}
			}
		}

	}

	//**********************************************************************
	@Override
	public void renderEx(GL10 gl) {		
		gDat.picParam();
		
		gDat.picXParts(Assets.PTX_PTITLE, new CPoint(160,78));
		
		gDat.picParts(Assets.PTS_MJ_GNORMAL, new CPoint(160,146));
		gDat.picParts(Assets.PTS_MJ_GRARE, new CPoint(160,232));
		gDat.picParts(Assets.PTS_MJ_GLINE, new CPoint(160,316));
		
		gDat.picTicket(Settings.p_ticket_n , new CPoint(160,168) , false);
		gDat.picTicket(Settings.p_ticket_r , new CPoint(160,254) , true);

		
		int[] bpic = {
				Assets.PTS_B_1PACK,Assets.PTS_B_10PACK,Assets.PTS_B_1PACK,Assets.PTS_B_10PACK,
				Assets.PTS_B_GPDICT,Assets.PTS_B_CDDICT
		};
		
		for(int i=0;i<bmax;i++){
			// Multi-pack buttons are drawn after this loop and only when their cap exceeds 1, so
			// they never appear greyed out.
			if( bset[i] == gDat.GBTN_10PACK_N || bset[i] == gDat.GBTN_10PACK_R )continue;
			if( btnFlg(bset[i]) ==false )gDat.picBtn( bpic[i] , btnPos(bset[i]) , gDat.GBTNF_NOT );
			else gDat.picBtn( bpic[i] , btnPos(bset[i]) , (btnb==bset[i])?gDat.GBTNF_ON:gDat.GBTNF_NOW );
		}
		if( buy_n >1){
			CPoint pos = btnPos(gDat.GBTN_10PACK_N);
			gDat.picBtn( Assets.PTS_B_10PACK , pos , (btnb==gDat.GBTN_10PACK_N)?gDat.GBTNF_ON:gDat.GBTNF_NOW );
			// The pack count is printed 28 pixels left of the button's centre.
			gDat.picPNum(buy_n , new CPoint((pos.x-28),pos.y));
		}
		if( buy_r>1){
			CPoint pos = btnPos(gDat.GBTN_10PACK_R);
			gDat.picBtn( Assets.PTS_B_10PACK , pos , (btnb==gDat.GBTN_10PACK_R)?gDat.GBTNF_ON:gDat.GBTNF_NOW );
			gDat.picPNum(buy_r , new CPoint((pos.x-28),pos.y));
		}
		
		
		gDat.picMenu(false);
	}
}
