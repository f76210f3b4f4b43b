/*
 * Shows a paged card collection as a 3x3 grid of nine cards per page; the arrows change page with
 * wraparound, and tapping a card selects it and loads its details through gDAct.cardInfoLoad_All.
 * updateEx uses the same two phases as the other screens: a pending btnb is acted on in a later
 * frame, including auto-repeat while an arrow is held, and otherwise touches are read. Card images
 * are loaded into slots 0-8 for the current page, and renderEx draws a placeholder for cards not
 * yet collected, the image for collected ones, then the selection frame and the selected card's
 * text and count.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class CardDataScreen extends RKGameState {
	private int btnb=gDat.GBTN_NO;
	private int seln;
	private int page;
	private int pmax;
	/**
	 * Repeat delay for a held arrow: 2 frames first, then 1, and reset to 2 on release.
	 */
	private int waitc;
	
	public CardDataScreen(Game game){
		super(game);
		btnb=gDat.GBTN_NO;
		seln=0;
		page=0;
		pmax=gDAct.cardPageMax();
		waitc=2;
		gDAct.cardInfoLoad_All(0);
		gDAct.mojiSetEx(2,"???");
		cardLoadAll();
		((GLGame)game).ShowAd(true);
	}

	private CPoint btnPos(int no){
		if(no==gDat.GBTN_BACK)return new CPoint(320/2,398);
		if(no==gDat.GBTN_LEFT)return new CPoint(96+4,60);
		if(no==gDat.GBTN_RIGHT)return new CPoint(220,60);
		return new CPoint(320/2,480/2);
	}

	private boolean btnTouch(int no){
		CPoint pos=btnPos(no);
		return touchCheck(gDat.btnRect(no, pos));
	}

	/**
	 * Column is no%3 and row is no/3; card 4 lands at (160,178).
	 */
	private CPoint cardPos(int no){
		final int adj_y=0;
		return new CPoint(78+(no%3)*82,110+(no/3)*68-adj_y);
	}

	private boolean cardTouch(int no){
		CPoint pos=cardPos(no);
		return touchCheck(CRect.center(pos.x-64/2, pos.y-64/2,64,64));
	}
	
	/**
	 * Fills texture slots 0-8 with this page's cards; slots at or past cardNumMax keep old images,
	 * and rendering skips them.
	 */
	private void cardLoadAll(){
		for(int i=0;i<9;i++){
			int no=i+page*9;
			if(no<gDAct.cardNumMax()){
				Assets.CardLoad((GLGame)game,i,no);
			}
		}
	}
	
	private int seleNow(final int n){
		return page*9+n;
	}
	
	/**
	 * Wraps in both directions: with pmax 5, stepping -1 from page 0 gives 4. It then selects the
	 * page's first card and loads its details.
	 */
	private void pageChange(final int pls){
		page+=pls;
		if(page<0)page+=pmax;
		if(page>=pmax)page-=pmax;
		seln=0;
		cardLoadAll();
		gDAct.cardInfoLoad_All(seleNow(seln));
	}
	
	/**
	 * With only one page the arrows do nothing and this returns false.
	 */
	private boolean btnLR(){
		btnb=gDat.GBTN_NO;
		if(btnTouch(gDat.GBTN_LEFT)){
			if(pmax>1){
				btnb=gDat.GBTN_LEFT;
				pageChange(-1);
			}
		}else if(btnTouch(gDat.GBTN_RIGHT)){
			if(pmax>1){
				btnb=gDat.GBTN_RIGHT;
				pageChange(1);
			}
		}
		if(btnb!=gDat.GBTN_NO)return true;
		return false;
	}
	
	//ゲーム進行用アップデート
	@Override public void updateEx(){
		//ボタン操作処理中
		if(btnb!=gDat.GBTN_NO){
			if(btnb==gDat.GBTN_BACK){
				gDat.pushState(gDat.GST_CARDMENU);
				return;
			}else if((btnb==gDat.GBTN_LEFT)||(btnb==gDat.GBTN_RIGHT)){
				// Repeats the page step while the arrow is held, speeding from a 2-frame to a
				// 1-frame delay.
				if(touchOn()){
					if(btnLR()){
						gDat.btnSE(btnb);
						waitSet(waitc);
						if(waitc>1)waitc--;
						return;
					}
				}else waitc=2;
			}
			waitc=2;
			btnb=gDat.GBTN_NO;
		//ボタン操作出来るモード中
		}else{
			if(touchDown()){
				if(btnTouch(gDat.GBTN_BACK)){
					btnb=gDat.GBTN_BACK;
					gDat.btnSE(btnb);
					waitSet(5);
				}else if(btnLR()){
					gDat.btnSE(btnb);
					waitSet(5);
				}
			}
			// Selection follows a held touch as well as a tap, so dragging across the grid moves
			// it; only the first hit card is taken in each frame.
			if(touchDown()||touchOn()){
				for(int i=0;i<9;i++){
					int no=i+page*9;
					if(no>=gDAct.cardNumMax())continue;
					if(cardTouch(i)&&(seln!=i)){
						seln=i;
						gDAct.cardInfoLoad_All(seleNow(seln));
						Assets.playSound(Assets.GSOUND_OKN);
						// Debug builds add one to the card's count on each new selection.
						if(RKLib.debug_flg){
							Settings.collect_card[seleNow(seln)]++;
						}
						return;
					}
				}
			}
		}
	}

	@Override public void renderEx(GL10 gl){
		//描画コンテキストリセット
		gDat.picParam();

		gDat.picBtn(Assets.PTS_B_BACK, btnPos(gDat.GBTN_BACK), ((btnb==gDat.GBTN_BACK)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
		gDat.picBtn(Assets.PTS_B_LEFT, btnPos(gDat.GBTN_LEFT),((btnb==gDat.GBTN_LEFT)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
		gDat.picBtn(Assets.PTS_B_RIGHT, btnPos(gDat.GBTN_RIGHT),((btnb==gDat.GBTN_RIGHT)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
		gDat.picNumCB(page+1, new CPoint(320/2-22,60));
		gDat.picPartsB(Assets.PTS_SLASH,new CPoint(320/2,60));
		gDat.picNumCB(pmax, new CPoint(320/2+22,60));
		gDat.picParts(Assets.PTS_W_CDICT, new CPoint(320/2,178));

		//カード描画
		for(int i=0;i<9;i++){
			int no=seleNow(i);
			if(no<gDAct.cardNumMax())if(Settings.collect_card[no]<=0){
				gDat.picParts(Assets.PTS_CARDQ,cardPos(i));
			}
		}
		for(int i=0;i<9;i++){
			int no=seleNow(i);
			if(no<gDAct.cardNumMax())if(Settings.collect_card[no]>0){
				gDat.picCard(i, cardPos(i),1.f);
			}
		}

		//フレーム描画
		CPoint pos=new CPoint(76,366-30);
		gDat.picXParts(Assets.PTX_MMAP, pos);
		gDat.picParts(Assets.PTS_W_DNAME, new CPoint(230,366-30));

		if(seln!=-1){
			//地名
			CPoint pos1=new CPoint(pos.x+gDat.td.pos.x,pos.y+gDat.td.pos.y);
			if(gDat.td.bef){
				gDat.picParts(Assets.PTS_STARN, pos1);
			}else gDat.picParts(Assets.PTS_STAR, pos1);

			gDat.picParts(Assets.PTS_CWAKU,cardPos(seln));

			int no=seleNow(seln);
			if(Settings.collect_card[no]==0){
				gDat.picMoji(2,new CPoint(230,326));
				gDat.picNumCBEx(Settings.collect_card[no],new CPoint(230,346),Assets.PTS_MAI);
			}else{
				if(gDat.td.gunf){
					gDat.picMoji(0,new CPoint(230,316));
					gDat.picMoji(1,new CPoint(230,336));
					gDat.picNumCBEx(Settings.collect_card[no],new CPoint(230,356),Assets.PTS_MAI);
				}else{
					gDat.picMoji(1,new CPoint(230,326));
					gDat.picNumCBEx(Settings.collect_card[no],new CPoint(230,346),Assets.PTS_MAI);
				}
			}
		}
	}
}
