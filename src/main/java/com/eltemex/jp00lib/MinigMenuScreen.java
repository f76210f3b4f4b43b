/*
 * Shows the minigame menu with three buttons, locking the second until japanGetNumX reaches 5 and
 * the third until it reaches GMAP_MAX, and lets a small toggle switch the puzzle between normal
 * and hard. Taps set btnb, and the next updateEx either switches to another main menu through
 * goMenuGst or sets gDat.mode and pushes the chosen minigame state. renderEx uses the same btnFlg
 * test to show either a best score or how many more are needed to unlock.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;

public class MinigMenuScreen extends RKGameState {
	
	private int btnb = gDat.GBTN_NO;
	/**
	 * bset lists the buttons in hit-test and drawing order; bmax is how many are used.
	 */
	private int[] bset = new int[3];
	private int bmax;
	/**
	 * exf selects the hard puzzle; it starts on when the current mode is already the hard puzzle,
	 * so the choice carries over after returning.
	 */
	boolean exf;
	
	public MinigMenuScreen(Game game) {
		super(game);
		gDat.menu = gDat.GMENU_MINIG;
		gDat.nmenu = gDat.menu;
		btnb = gDat.GBTN_NO;
		bmax = 3;
		bset[0] = gDat.GBTN_MINIG_ETO;
		bset[1] = gDat.GBTN_MINIG_GUN;
		bset[2] = gDat.GBTN_MINIG_PZL;
		exf = (gDat.mode == gDat.GMODE_PUZZLE_HARD);
    	//広告の表示
    	((GLGame)game).ShowAd(true);
	}
	
	private CPoint btnPos(int no) {
		return (no == gDat.GBTN_MINIG_ETO)?  new CPoint(160,96):
			   (no == gDat.GBTN_MINIG_GUN)?   new CPoint(160,196):
			   (no == gDat.GBTN_MINIG_PZL)? new CPoint(160,296):
				new CPoint(160,240);
	}
	
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck(gDat.btnRect(no,pos));
	}
	
	private boolean btnFlg(int no) {
		boolean flg = true;
		if(no == gDat.GBTN_MINIG_GUN) {
			if(gDAct.japanGetNumX() < 5) {
				flg = false;
			}
		}
		else if(no == gDat.GBTN_MINIG_PZL) {
			if(gDAct.japanGetNumX() < gDAct.GMAP_MAX) {
				flg = false;
			}
		}
		return flg;
	}

	@Override
	public void updateEx() {
		if(btnb != gDat.GBTN_NO) {
			// goMenuGst gives -1 when btnb is not a menu target; otherwise the screen changes and
			// btnb is reset.
			int gost = gDat.goMenuGst(btnb);
			if(gost != -1) {
				gDat.goMenuChg(gost);
				btnb = gDat.GBTN_NO;
			}
			else if(btnb == gDat.GBTN_MINIG_ETO) {
				gDat.mode = gDat.GMODE_ETO;
				gDat.pushState(gDat.GST_MINIG_ETO);
			}
			else if(btnb == gDat.GBTN_MINIG_GUN) {
				gDat.mode = gDat.GMODE_NERIMA;
				gDat.pushState(gDat.GST_MINIG_NERIMA);
			}
			else if(btnb == gDat.GBTN_MINIG_PZL) {
				// The puzzle mode follows the exf toggle.
				if(!exf) gDat.mode = gDat.GMODE_PUZZLE;
				else gDat.mode = gDat.GMODE_PUZZLE_HARD;
				gDat.pushState(gDat.GST_MINIG_PUZZLE);
			}
			else {
				btnb = gDat.GBTN_NO;
			}
		}
		else {
			if(touchDown()) {
				// Locked buttons ignore taps.
				for(int i=0;i<bmax;i++) {
					if(btnFlg(bset[i])) {
						if(btnTouch(bset[i])) {
							btnb = bset[i];
							gDat.btnSE(btnb);
							waitSet(5);
						}
					}
				}
				// The small box under the puzzle button flips exf.
				if(touchCheck(CRect.center(144,330,32,20))) {
					exf = ((exf)? false:true);
					Assets.playSound(Assets.GSOUND_OKN);
				}
			}
			// Menu-bar taps skip the current menu and store the menu index itself in btnb, so the
			// next update passes it to goMenuGst.
			if(touchDown()) {
				for(int i=0;i<gDat.GMENU_MAX;i++) {
					if(i!=gDat.menu) {
						CRect rec = gDat.menuRect(i);
						if(touchCheck(CRect.center(rec))) {
							btnb = i;
							gDat.menu = i;
							gDat.btnSE(gDat.GBTN_MENU);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void renderEx(GL10 gl) {
		gDat.picParam();
		gDat.picTime(Settings.getScore(gDat.GMODE_ETO, 0),new CPoint(160,136));
		if(btnFlg(gDat.GBTN_MINIG_GUN)) {
			gDat.picTime(Settings.getScore(gDat.GMODE_NERIMA, 0),new CPoint(160,236));
		}
		else {
			gDat.picParts(Assets.PTS_MJ_MINIGOPN,new CPoint(160,236));
			// A locked button shows how many more are needed, e.g. 5 - 3 = 2.
			gDat.picNumCB(5 - gDAct.japanGetNumX(),new CPoint(124,236));
		}
		if(btnFlg(gDat.GBTN_MINIG_PZL)) {
			if(!exf) {
				gDat.picNumCBEx(Settings.getScore(gDat.GMODE_PUZZLE, 0),new CPoint(160,336), Assets.PTS_MJSET+98);
			}
			else {
				gDat.picNumCBEx(Settings.getScore(gDat.GMODE_PUZZLE_HARD, 0),new CPoint(160,336), Assets.PTS_MJSET+98);
			}
		}
		else {
			gDat.picParts(Assets.PTS_MJ_MINIGOPN,new CPoint(160,336));
			gDat.picNumCB(gDAct.GMAP_MAX - gDAct.japanGetNumX(),new CPoint(124,336));
		}
		int[] bpic = {Assets.PTS_B_MINIG_ETO,Assets.PTS_B_MINIG_GUN,Assets.PTS_B_MINIG_PUZZLE};
		for(int i=0;i<bmax;i++) {
			if(!btnFlg(bset[i])) {
				gDat.picBtn(bpic[i],btnPos(bset[i]),gDat.GBTNF_NOT);
			}
			else {
				gDat.picBtn(bpic[i],btnPos(bset[i]),(btnb == bset[i])? gDat.GBTNF_ON:gDat.GBTNF_NOW);
			}
		}
		// A star beside the puzzle button marks hard mode.
		if(btnFlg(gDat.GBTN_MINIG_PZL)) {
			if(exf) {
				CPoint pos = btnPos(gDat.GBTN_MINIG_PZL);
				gDat.picParts(Assets.PTS_STAR,new CPoint(pos.x+80,pos.y-12));
			}
		}
		gDat.picMenu(false);
	}

}
