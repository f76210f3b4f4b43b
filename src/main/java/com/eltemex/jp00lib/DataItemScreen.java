/*
 * Shows a row of five collectible items with a back button. Tapping an item selects it and loads
 * its name and info into gDAct text slots 0 and 1. renderEx draws count details for collected
 * items, or a placeholder for uncollected ones, based on Settings.collect_item.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;

public class DataItemScreen extends RKGameState {
	public DataItemScreen(Game game) {
		super(game);
		
		btnb = gDat.GBTN_NO;
		seln = 0;
		
		// Slots match the initial selection 0; slot 2 holds the placeholder for uncollected items.
		gDAct.mojiSet_ItemName(0, 0 );
		gDAct.mojiSet_ItemInfo(1, 0 );
		gDAct.mojiSetEx(2,"?????");
		
		((GLGame)game).ShowAd(true);
	}
	
	private int btnb = gDat.GBTN_NO;  //ボタンの変数管理
	private int seln;
	
	//**********************************************************************
	//ボタンの座標／判定
	private CPoint btnPos(int no) {
		if( no == gDat.GBTN_BACK ) return new CPoint(160,398);
		return new CPoint(160,240);
	}
	//ボタンタッチ判定
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck( gDat.btnRect(no,pos) );
	}
	//**********************************************************************
	private CPoint itemPos(int no){
		// Items sit 56 pixels apart from x=48, so the fifth is at 272.
		return new CPoint(48+no*56,154);
	}

	private boolean itemTouch(int no){
		CPoint pos = itemPos(no);
		return touchCheck( CRect.center(pos.x-48/2, pos.y-48/2, 48,48));
	}
	
	//**********************************************************************
	@Override
	public void updateEx() {
		if (btnb != gDat.GBTN_NO) { //どれかボタン押されたら
			if(btnb == gDat.GBTN_BACK){
				// Back returns to the GST_OTHER screen; any other id is cleared.
				gDat.pushState(gDat.GST_OTHER);
			}
			else{
				btnb = gDat.GBTN_NO;
			}
			return;
		}
		else{
			//通常
			if ( touchDown() ) {
				if( btnTouch(gDat.GBTN_BACK) ){
					gDat.btnSE(gDat.GBTN_BACK);
					btnb = gDat.GBTN_BACK;
					waitSet(5);
				}
			}
		}
		
		// Dragging reselects; the return ends the call after the first new selection.
		if (touchDown() || touchOn() ) {
			for(int i=0;i<5;i++){
				if (itemTouch(i) && seln != i) {
					seln = i;
					gDAct.mojiSet_ItemName(0, i );
					gDAct.mojiSet_ItemInfo(1, i );
					Assets.playSound(Assets.GSOUND_OKN);
					return;
				}
			}
		}
	}
	
	//**********************************************************************
	@Override
	public void renderEx(GL10 gl) {
		gDat.picParam();
		
		int i;
		
		CPoint pos;
		for(i=0;i<5;i++){
			pos = itemPos(i);
			// Collected items get their picture here; uncollected ones get a question mark in the
			// second pass.
			if( Settings.collect_item[i] >0 )
				gDat.picXParts( Assets.PTX_ITEM+i,pos );
		}
		for(i=0;i<5;i++){
			pos = itemPos(i);
			if( Settings.collect_item[i] ==0 ) gDat.picParts( Assets.PTS_QUES,pos );
			
			if(seln == i)gDat.picPartsSc(Assets.PTS_CWAKU,pos ,new CPoint(0.8f,0.8f),1.0f);
		}
		
		if(seln != -1){
			if(Settings.collect_item[seln] >0){
				
				gDat.picMoji(0, new CPoint(160,248));
				gDat.picParts(Assets.PTS_MJ_BAR, new CPoint(160,266));
			
				// From 100 upward the count itself is drawn; below that, 100 minus the count, so
				// 30 collected shows 70.
				if( Settings.collect_item[seln] >= 100){
					gDat.picMoji(1, new CPoint(160,280));
					gDat.picNumCBEx( Settings.collect_item[seln],new CPoint(160,300) , Assets.PTS_MJSET+100 );
				}
				else{
					gDat.picNumCBExA( 100-Settings.collect_item[seln],new CPoint(160,284) , Assets.PTS_MJSET+100 );
				}
				
			}
			else{
				// Uncollected items show the placeholder in both the name and info spots.
				gDat.picMoji(2, new CPoint(160,248));
				gDat.picParts(Assets.PTS_MJ_BAR, new CPoint(160,266));
				gDat.picMoji(2, new CPoint(160,284));
				
			}
		}
		
		gDat.picBtn( Assets.PTS_B_BACK , btnPos(gDat.GBTN_BACK) ,(btnb==gDat.GBTN_BACK?gDat.GBTNF_ON:gDat.GBTNF_NOW) );
	}
}
