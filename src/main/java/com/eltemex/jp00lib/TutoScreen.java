/*
 * A five-page tutorial screen. The constructor stores Settings.atknow and sets it to 0, picks five
 * distinct item numbers, marks the map areas listed by atkNextAtk from atkHome, and loads the
 * tutorial, map and card assets. Left and right page through the tutorial with wraparound, using
 * the same tap-then-act btnb pattern as the other screens. OK restores atknow and pushes
 * GST_OTHER. renderEx draws the current page, the three buttons and a page counter.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class TutoScreen extends RKGameState{
	private int btnb=gDat.GBTN_NO; // -1:消える,指定:押されている
	private int page;
	private int pmax;
	private int[] itemno=new int[5];
	private boolean[] atklist=new boolean[gDAct.GMAP_MAX];
	private int cardno;
	private boolean pend; // 終了済み
	/**
	 * Holds the caller's atknow while it is zeroed for the tutorial; it is restored only on OK.
	 */
	int bef_atknow;

	public TutoScreen(Game game) {
		super(game); 
		btnb=gDat.GBTN_NO; 
		page=0;
		pmax=5;
		bef_atknow=Settings.atknow;
		Settings.atknow=0;
		pend=false;
		// 重複しないアイテム番号を5つ選ぶ
		int ii,jj;
		// Rejection loop: on a duplicate, ii-- cancels the loop's ii++, so the same slot is drawn
		// again. For example, draws of 3, 7, 3 redraw the third slot.
		for(ii=0;ii<5;ii++){
			itemno[ii]=RKLib.rand(20);
			for(jj=ii-1;jj>=0;jj--){
				if(itemno[ii]==itemno[jj]){
					ii--;
					break;
				}
			}
		}
		for(ii=0;ii<gDAct.GMAP_MAX;ii++){
			atklist[ii]=false;
		}
		// The value for index 0 is used as a count, and indexes 1 to count give the area numbers
		// to mark.
		int atkcnt=gDAct.atkNextAtk(gDAct.atkHome(),0); 
		for(ii=0;ii<atkcnt;ii++){
			int now=gDAct.atkNextAtk(gDAct.atkHome(),ii+1); 
			atklist[now]=true;
		}
		cardno=gDAct.cardNumMax()/2;
		Assets.MNameLoad((GLGame)game,Assets.MNFNO_TUTO); 
		Assets.MapLoad((GLGame)game,Assets.MAPFNO_JAPAN);
		Assets.CardLoad((GLGame)game,0,cardno);
		((GLGame)game).ShowAd(false);
	}
	private CPoint btnPos(int no){
		return no==gDat.GBTN_LEFT? new CPoint(100,414):
			no==gDat.GBTN_RIGHT? new CPoint(220,414):
			no==gDat.GBTN_OK? new CPoint(160,448):
			new CPoint(160,240);
	}
	private boolean btnTouch(int no){
		CPoint pos=btnPos(no);
		return touchCheck(gDat.btnRect(no,pos));
	}
	/**
	 * Wraps by one period, so page 0 with -1 gives 4 and page 4 with +1 gives 0; this is correct
	 * only while |pls| <= pmax.
	 */
	private void pageChange(int pls){
		page=page+pls;
		if(page<0) page+=pmax;
		if(page>=pmax) page-=pmax;
	}
	@Override
	public void updateEx() {
		// Left and right already changed the page at tap time, so this later update only clears
		// btnb. OK sets pend and leaves btnb set.
		if(btnb!=gDat.GBTN_NO){
			if(btnb==gDat.GBTN_OK){ 
				pend=true;
				Settings.atknow=bef_atknow;
				gDat.pushState(gDat.GST_OTHER);
			}else{
				btnb=gDat.GBTN_NO; 
			}
		}else{
			if(touchDown()){ 
				if(btnTouch(gDat.GBTN_OK)){ 
					btnb=gDat.GBTN_OK;
					gDat.btnSE(btnb);
					waitSet(5);
				}else if(btnTouch(gDat.GBTN_LEFT)){ 
					btnb=gDat.GBTN_LEFT;
					pageChange(-1); 
					gDat.btnSE(btnb);
					waitSet(5);
				}else if(btnTouch(gDat.GBTN_RIGHT)){ 
					btnb=gDat.GBTN_RIGHT;
					pageChange(+1);
					gDat.btnSE(btnb);
					waitSet(5);
				} 
			} 
		}
	}

	@Override
	public void renderEx(GL10 gl) {
		gDat.picParam();
		// Once OK sets pend, only picParam is drawn while the screen is left.
		if(pend) return;
		CPoint goldPos=new CPoint(gDAct.GJAPAN_GOLD_POS()); 
		if(page==0){
			gDat.picXParts(Assets.PTX_BMAP,new CPoint(160,200)); 
			int ii;
			for(ii=0;ii<5;ii++){
				CPoint pt=gDAct.mapItemPos(itemno[ii]);
				// Halves map coordinates around (256,256) and recentres them at (160,200); for
				// example, (356,256) becomes (210,200).
				CPoint ipt=new CPoint((pt.x-256f)/2f+160,(pt.y-256f)/2f+200); 
				gDat.picXParts(Assets.PTX_ITEM,ipt);
			}
			gDat.picTParts(Assets.PTN_TUTO+0,new CPoint(160,goldPos.y+60));
			gDat.picTParts(Assets.PTN_TUTO+1,new CPoint(160,374));
		}else if(page==1){
			if(!pend)
				gDat.picCard(0,new CPoint(160,144),1);
			gDat.picXParts(Assets.PTX_ITEM+0,new CPoint(160,298));
			gDat.picTParts(Assets.PTN_TUTO+2,new CPoint(160,goldPos.y+52));
			gDat.picTParts(Assets.PTN_TUTO+3,new CPoint(160,224));
			gDat.picTParts(Assets.PTN_TUTO+4,new CPoint(160,344));
		}else if(page==2){
			boolean firstp=false;
			int ai;
			// The first marked area in index order gets colour 0xff0000 plus an overlay part,
			// later marked areas get 0xffcb00, and the home area gets 0xff.
			for(ai=0;ai<gDAct.GMAP_MAX;ai++){
				if(atklist[ai]){
					if(!firstp){
						gDat.picMPartsC(Assets.PTM_JAPAN+ai,
								gDAct.atkPos(ai),0xff0000);
						gDat.picMParts(Assets.PTM_JAPAN+
								gDAct.GMAP_MAX+ai,gDAct.atkPos(ai));
						firstp=true;
					}else{
						gDat.picMPartsC(Assets.PTM_JAPAN+ai,
								gDAct.atkPos(ai),0xffcb00);
					}
				}else{
					if(ai==gDAct.atkHome()){
						gDat.picMPartsC(Assets.PTM_JAPAN+ai,
								gDAct.atkPos(ai),0xff);
					}else{
						gDat.picMParts(Assets.PTM_JAPAN+ai,gDAct.atkPos(ai));
					}
				}
			}
			gDat.picMParts(Assets.PTM_MWAKU,gDAct.atkPos(46)); 
			gDat.picTParts(Assets.PTN_TUTO+5,new CPoint(160,80));
			gDat.picTParts(Assets.PTN_TUTO+6,new CPoint(160,352));
		}else if(page==3){
			if(!pend)
				gDat.picCard(0,new CPoint(160,168),1);
			gDat.picTParts(Assets.PTN_TUTO+7,new CPoint(160,90));
			gDat.picTParts(Assets.PTN_TUTO+8,new CPoint(160,260));
			gDat.picTParts(Assets.PTN_TUTO+9,new CPoint(160,350));
		}else if(page==4){
			gDat.picParts(Assets.PTS_ETO+0,new CPoint(96,130));
			gDat.picParts(Assets.PTS_ETO+6,new CPoint(160,130));
			gDat.picParts(Assets.PTS_ETO+11,new CPoint(224,130));
			gDat.picParts(Assets.PTS_B_MINIG_ETO,new CPoint(160,198));
			gDat.picParts(Assets.PTS_B_MINIG_GUN,new CPoint(160,246));
			gDat.picParts(Assets.PTS_B_MINIG_PUZZLE,new CPoint(160,294));
			gDat.picTParts(Assets.PTN_TUTO+10,new CPoint(160,80));
			gDat.picTParts(Assets.PTN_TUTO+11,new CPoint(160,354));
		}
		gDat.picBtn(Assets.PTS_B_LEFT,btnPos(gDat.GBTN_LEFT),
				(btnb==gDat.GBTN_LEFT)? gDat.GBTNF_ON:gDat.GBTNF_NOW);
		gDat.picBtn(Assets.PTS_B_RIGHT,btnPos(gDat.GBTN_RIGHT),
				(btnb==gDat.GBTN_RIGHT)? gDat.GBTNF_ON:gDat.GBTNF_NOW);
		gDat.picBtn(Assets.PTS_B_OK,btnPos(gDat.GBTN_OK),
				(btnb==gDat.GBTN_OK)? gDat.GBTNF_ON:gDat.GBTNF_NOW);
		// Shows page+1 over pmax, for example 3 / 5 when page is 2.
		gDat.picNumCB(page+1,new CPoint(138,414));
		gDat.picPartsB(Assets.PTS_SLASH,new CPoint(160,414));
		gDat.picNumCB(pmax,new CPoint(182,414));
	}
}
