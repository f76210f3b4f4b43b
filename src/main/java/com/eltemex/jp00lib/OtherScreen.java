/*
 * A menu screen with six buttons: item dictionary, achievements, tutorial, sound toggle and two
 * browser links. Before that menu it can show a daily-bonus popup, which appears when
 * gDat.DailyCheck() reports one. Each tap is handled in two steps: the tap sets btnb, plays the
 * button sound and calls waitSet(5), then a later updateEx acts on btnb and usually resets it to
 * GBTN_NO. renderEx draws either the popup or the button grid with menu tabs, highlighting
 * whichever button btnb holds.
 */
package com.eltemex.jp00lib;

import android.content.Intent;
import android.net.Uri;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class OtherScreen extends RKGameState{
	private int btnb=gDat.GBTN_NO; // -1:消える,指定:押されている
	/**
	 * Button ids in hit-test and draw order; index i must match bpic[i] in renderEx.
	 */
	private int[] bset=new int[6]; 
	private int rkno=-1; 
	private int bmax;

	public OtherScreen(Game game) {
		super(game);
		gDat.menu=gDat.GMENU_OTHER;
		gDat.nmenu=gDat.menu;
		btnb=gDat.GBTN_NO;
		bmax=6;
		bset[0]=gDat.GBTN_IT_DICT;
		bset[1]=gDat.GBTN_ACHIEVE;
		bset[2]=gDat.GBTN_TUTO;
		bset[3]=gDat.GBTN_SE;
		bset[4]=gDat.GBTN_OTHERJP;
		bset[5]=gDat.GBTN_RUCKY;
		dailyf=gDat.DailyCheck();
		dsoundf=false;
		if(dailyf){
			Settings.addOther(Settings.OTHERD_DAILY_PLUS,1);
			// Every fifth bonus sets trare, which is passed on to ticketChg and picTicket; for
			// example, a counter of 10 gives 10%5==0, so trare is true.
			trare=(Settings.getOther(Settings.OTHERD_DAILY_PLUS)%5==0);
			gDAct.mojiSetEx(0, "でいりーぼーなす");
			gDAct.ticketChg(1, trare);
			Settings.save();
			dsoundf=true;
		}
		rkno=-1;
		((GLGame)game).ShowAd(true);
	}
	/**
	 * OK and RUCKY sit only 4 pixels apart, but OK is hit-tested and drawn only while the daily
	 * popup is up. Unknown ids fall back to (160,240).
	 */
	private CPoint btnPos(int no){
		return no==gDat.GBTN_OK? new CPoint(160,352):
			no==gDat.GBTN_IT_DICT? new CPoint(86,172):
			no==gDat.GBTN_ACHIEVE? new CPoint(234,172):
			no==gDat.GBTN_TUTO? new CPoint(86,228):
			no==gDat.GBTN_SE? new CPoint(234,228):
			no==gDat.GBTN_OTHERJP? new CPoint(160,280):
			no==gDat.GBTN_RUCKY? new CPoint(160,348):
			new CPoint(160,240);
	}
	private boolean btnTouch(int no){
		CPoint pos=btnPos(no);
		return touchCheck(gDat.btnRect(no,pos));
	}
	/**
	 * dailyf keeps the popup, and blocks the menu, until OK is handled; dsoundf defers the
	 * level-up sound to the first update.
	 */
	boolean dailyf,dsoundf;
	boolean trare;
	@Override
	public void updateEx() {
		if(dsoundf){
			dsoundf=false;
			Assets.playSound(Assets.GSOUND_LVUP);
		}
		if(dailyf){
			if(btnb==gDat.GBTN_OK){
				// 確認ボタン
				dailyf=false;
				btnb=gDat.GBTN_NO; 
			}else{
				if(touchDown()&&btnTouch(gDat.GBTN_OK)){
					btnb=gDat.GBTN_OK;
					gDat.btnSE(btnb);
					waitSet(5); // 選択されている状態を表示させるため一瞬間をあける

				} 
			} 
		}else if(btnb!=gDat.GBTN_NO){ 
			int gost=gDat.goMenuGst(btnb);
			if(gost!=-1){ 
				gDat.goMenuChg(gost); 
				btnb=gDat.GBTN_NO; 
			}else if(btnb==gDat.GBTN_IT_DICT){ 
				gDat.pushState(gDat.GST_DATAITEM); 
			}else if(btnb==gDat.GBTN_ACHIEVE){
				gDat.pushState(gDat.GST_ACCOLLECT);
			}else{
				if(btnb==gDat.GBTN_SE){ 
					Settings.save(); 
				} 
				if(btnb==gDat.GBTN_TUTO){
					gDat.pushState(gDat.GST_TUTO);
				}else{ 
					if(btnb==gDat.GBTN_OTHERJP){ 
						// ホームページ
						Intent i = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse("http://studio.example/japanapps/"));
						glGame.startActivity(i); 
					} 
					if(btnb==gDat.GBTN_RUCKY){ 
						// When the server flag is set, it is acknowledged before the fixed page
						// opens; otherwise the browser opens RKLib.url.
						if(RKLib.serverRKNewFlg()){ 
							RKLib.serverRKNewOk(); 
							Intent i = new Intent(android.content.Intent.ACTION_VIEW, 
									Uri.parse("http://www.studio.example/an/"));
							glGame.startActivity(i); 
						}else{
							Intent i = new Intent(android.content.Intent.ACTION_VIEW,RKLib.url);
							glGame.startActivity(i); 
						} 
					} 
					if(btnb==998){ 
					} 
					btnb=gDat.GBTN_NO; 
				} 
			}
		} 
		else{
			// 設定ボタンが押されたか判定
			if (touchDown()) {
				// Every matching button overwrites btnb, so the last hit wins.
				for(int i=0;i<bmax;i++){
					if(btnTouch(bset[i])){ 
						if(bset[i]==gDat.GBTN_SE){
							// The SE setting toggles between 0 and 5 at tap time, before the wait;
							// the save happens one update later, when btnb==gDat.GBTN_SE is handled.
							Settings.setOther(Settings.OTHERD_SE, 
									(Settings.otherdata[Settings.OTHERD_SE]==0? Settings.VOLUME_SET:0));
						}
						btnb=bset[i]; 
						gDat.btnSE(btnb);
						waitSet(5); 
					} 
				} 
			}

			// 画面が押されたか判定
			if (touchDown()) {
				// Debug-only taps: the region centred at (0,0) deletes saved data, and the one at
				// (256,0) applies ten level-ups.
				if (RKLib.debug_flg) {
					if (touchCheck(CRect.center(0, 0, 64, 64))) { 
						Settings.dataDelete(); 
					}else if (touchCheck(CRect.center(256, 0, 64, 64))) {
						for(int i=0;i<10;i++){
							gDAct.lvupNow();// レベルアップ
						}
					} 
				}
				// Runs on the same touch as the button loop, so a tab hit replaces any button
				// stored in btnb; return stops at the first tab that matches.
				for (int i = 0; i < gDat.GMENU_MAX; i++) { 
					if (i != gDat.menu) { 
						CRect rec = gDat.menuRect(i);
						if (touchCheck(CRect.center(rec))) {
							btnb=i; 
							gDat.menu=i; 
							gDat.btnSE(gDat.GBTN_MENU);
							return; 
						} 
					}
				}
			}
		}
	}
	@Override
	public void renderEx(GL10 gl) {
		if(dailyf){
			gDat.picXParts(Assets.PTX_TITLE, new CPoint(160,88),0.3f);
			gDat.picParts(Assets.PTS_W_MSG, new CPoint(160,224));
			gDat.picMoji(0, new CPoint(160,204));
			gDat.picTicket(1, new CPoint(160,244),trare);
			// 確認ボタン
			gDat.picBtn(Assets.PTS_B_OK,btnPos(gDat.GBTN_OK),gDat.GBTN_OK==btnb?gDat.GBTNF_ON:gDat.GBTNF_NOW);
		}else{
			gDat.picParam(); 
			gDat.picXParts(Assets.PTX_TITLE,new CPoint(160,88)); 
			int[] bpic=new int[6]; 
			bpic[0]=Assets.PTS_B_ITDICT;
			bpic[1]=Assets.PTS_B_ACHIEVE;
			bpic[2]=Assets.PTS_B_TUTO;
			// The image reads the current setting, and the setting flips at tap time, so the new
			// state shows at once.
			bpic[3]=(Settings.getOther(Settings.OTHERD_SE)==0? Assets.PTS_B_SE_N:Assets.PTS_B_SE_Y);
			bpic[4]=Assets.PTS_B_OTHERJP;
			bpic[5]=Assets.PTS_RUCKY;
			for(int i=0;i<bmax;i++) 
				gDat.picBtn(bpic[i],
						btnPos(bset[i]),(btnb==bset[i]? gDat.GBTNF_ON:gDat.GBTNF_NOW)); 
			RKLib.serverRKPic(btnPos(gDat.GBTN_RUCKY));
			gDat.picMenu(false);
		}
	}
}
