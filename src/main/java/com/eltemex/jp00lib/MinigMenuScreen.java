package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;

/**
 * Menu with three mini-game buttons; the second and third unlock at 5 and 47 on japanGetNumX.
 */
public class MinigMenuScreen extends RKGameState {
	
	private int btnb = -1;
	private int[] bset = new int[3];
	private int bmax;
	boolean exf;
	
	public MinigMenuScreen(Game game) {
		super(game);
		gDat.menu = 3;
		gDat.nmenu = gDat.menu;
		btnb = -1;
		bmax = 3;
		bset[0] = 13;
		bset[1] = 14;
		bset[2] = 15;
		// exf chooses between mode 2 and mode 7 for the third game, and opens set if mode 7 was
		// the last one played.
		exf = (gDat.mode == 7);
    	//広告の表示
    	((GLGame)game).ShowAd(true);
	}
	
	private CPoint btnPos(int no) {
		return (no == 13)?  new CPoint(160,96):
			   (no == 14)?   new CPoint(160,196):
			   (no == 15)? new CPoint(160,296):
				new CPoint(160,240);
	}
	
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck(gDat.btnRect(no,pos));
	}
	
	private boolean btnFlg(int no) {
		boolean flg = true;
		if(no == 14) {
			if(gDAct.japanGetNumX() < 5) {
				flg = false;
			}
		}
		else if(no == 15) {
			if(gDAct.japanGetNumX() < 47) {
				flg = false;
			}
		}
		return flg;
	}

	@Override
	public void updateEx() {
		if(btnb != -1) {
			// Tab buttons 0 to 4 that goMenuGst maps to a state are handled first; other values
			// are treated as game buttons.
			int gost = gDat.goMenuGst(btnb);
			if(gost != -1) {
				gDat.goMenuChg(gost);
				btnb = -1;
			}
			else if(btnb == 13) {
				gDat.mode = 0;
				gDat.pushState(8);
			}
			else if(btnb == 14) {
				gDat.mode = 1;
				gDat.pushState(9);
			}
			else if(btnb == 15) {
				// Which mode the third button starts depends on exf, and the score shown follows
				// the same choice.
				if(!exf) gDat.mode = 2;
				else gDat.mode = 7;
				gDat.pushState(10);
			}
			else {
				btnb = -1;
			}
		}
		else {
			if(touchDown()) {
				for(int i=0;i<bmax;i++) {
					if(btnFlg(bset[i])) {
						if(btnTouch(bset[i])) {
							btnb = bset[i];
							gDat.btnSE(btnb);
							waitSet(5);
						}
					}
				}
				// This small area toggles exf; nothing checks whether the third game is unlocked.
				if(touchCheck(CRect.center(144,330,32,20))) {
					exf = ((exf)? false:true);
					Assets.playSound(Assets.GSOUND_OKN);
				}
			}
			if(touchDown()) {
				for(int i=0;i<5;i++) {
					// The current tab is skipped so it cannot be chosen again.
					if(i!=gDat.menu) {
						CRect rec = gDat.menuRect(i);
						if(touchCheck(CRect.center(rec))) {
							btnb = i;
							gDat.menu = i;
							gDat.btnSE(0);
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
		gDat.picTime(Settings.getScore(0, 0),new CPoint(160,136));
		if(btnFlg(14)) {
			gDat.picTime(Settings.getScore(1, 0),new CPoint(160,236));
		}
		else {
			gDat.picParts(Assets.PTS_MJ_MINIGOPN,new CPoint(160,236));
			// Shows how many more are needed to unlock. For example, at 3 it shows 2.
			gDat.picNumCB(5 - gDAct.japanGetNumX(),new CPoint(124,236));
		}
		if(btnFlg(15)) {
			if(!exf) {
				gDat.picNumCBEx(Settings.getScore(2, 0),new CPoint(160,336), Assets.PTS_MJSET+98);
			}
			else {
				gDat.picNumCBEx(Settings.getScore(7, 0),new CPoint(160,336), Assets.PTS_MJSET+98);
			}
		}
		else {
			gDat.picParts(Assets.PTS_MJ_MINIGOPN,new CPoint(160,336));
			gDat.picNumCB(47 - gDAct.japanGetNumX(),new CPoint(124,336));
		}
		int[] bpic = {Assets.PTS_B_MINIG_ETO,Assets.PTS_B_MINIG_GUN,Assets.PTS_B_MINIG_PUZZLE};
		for(int i=0;i<bmax;i++) {
			if(!btnFlg(bset[i])) {
				// Locked buttons are drawn in frame 2 and are never touch-tested, because btnFlg
				// is checked first.
				gDat.picBtn(bpic[i],btnPos(bset[i]),2);
			}
			else {
				gDat.picBtn(bpic[i],btnPos(bset[i]),(btnb == bset[i])? 1:0);
			}
		}
		if(btnFlg(15)) {
			if(exf) {
				CPoint pos = btnPos(15);
				gDat.picParts(Assets.PTS_STAR,new CPoint(pos.x+80,pos.y-12));
			}
		}
		gDat.picMenu(false);
	}

}
