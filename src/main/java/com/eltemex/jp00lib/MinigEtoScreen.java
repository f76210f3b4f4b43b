/*
 * Runs a minigame in which twelve zodiac pieces sit on a circle and the player swaps pairs until
 * every slot holds the piece whose number equals its index; slots 0 and 6 start solved and never
 * move. initdat shuffles the other ten, and updateEx steps a countdown state machine into gmAct,
 * which handles selection, an eight-tick swap animation and the clear check. minigClear pays out
 * gold and tickets once per clear. renderEx reads the same arrays: eto_flg hides slots whose
 * pieces are mid-swap, while movset and movctt drive the animated pair. A tapped button is stored
 * in btnb and acted on in a later update.
 */
package com.eltemex.jp00lib;

import android.content.Intent;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class MinigEtoScreen extends RKGameState {

	private final int MGE_ETO_MOUSE = 0;
	private final int MGE_ETO_UMA = 6;
	private final int MGE_ETO_MAX = 12;
	private final int MGE_MOVE_ETO = 8;
	private final int MGE_GUNMA_EFC = 96;
	private int gmst;
	
	/**
	 * Indexed by slot: eto_no is the piece in that slot (-1 only while shuffling), and eto_flg is
	 * 1 while that slot's piece is drawn by the swap animation instead of in place.
	 */
	private int[] eto_no = new int[MGE_ETO_MAX];
	private int[] eto_flg = new int[MGE_ETO_MAX];
	private int[] eto_ctt = new int[MGE_ETO_MAX];
	private int tpno,time,wait;
	/**
	 * movset holds the two slots being swapped; movctt counts ticks up to MGE_MOVE_ETO.
	 */
	private int[] movset = new int[2];
	private int movctt;
	private int btnb = gDat.GBTN_NO;
	private int movflg,gunmac,gunmaf;
	private int bonus_ticket,bonus_point,bonus_rare;
	
	public MinigEtoScreen(Game game) {
		super(game);
		initdat();
		gDAct.mojiSetEx(0,"えとをとけいまわりじゅんに");
		gDAct.mojiSetEx(1,"ならべよう まんなかのうえには");
		gDAct.mojiSetEx(2,"ねずみがくるよ");
    	//広告の表示
    	((GLGame)game).ShowAd(true);
	}
	
	private void initdat() {
		tpno = -1;
		wait = 0;
		time = 0;
		gmst = gDat.MGST_START;
		for(int i=0;i<MGE_ETO_MAX;i++) {
			eto_no[i] = -1;
			eto_flg[i] = 0;
			eto_ctt[i] = 0;
		}
		movset[0] = -1;
		movset[1] = -1;
		movctt = 0;
		// Each pass picks a random slot for piece i and repeats the same i (i--) when the slot is
		// taken, is slot 0 or 6, or equals i, so pieces 1 to 10 never start in place. Piece 11 is
		// exempt from the rn != i test because it fills the last empty slot, which may be slot 11;
		// without that exemption the loop could never finish.
		for(int i=0;i<MGE_ETO_MAX;i++) {
			if((i != MGE_ETO_UMA) && (i != MGE_ETO_MOUSE)) {
				int rn = RKLib.rand(MGE_ETO_MAX);
				if((eto_no[rn] == -1) && ((rn != i) || (i >= MGE_ETO_MAX - 1)) && (rn != MGE_ETO_UMA) && (rn != MGE_ETO_MOUSE)) {
					eto_no[rn] = i;
				}
				else i--;
			}
		}
		eto_no[MGE_ETO_MOUSE] = MGE_ETO_MOUSE;
		eto_no[MGE_ETO_UMA] = MGE_ETO_UMA;
	}
	
	private CPoint btnPos(int no) {
		return (no == gDat.GBTN_BACK)? new CPoint(40,24):
			   (no == gDat.GBTN_OK)? new CPoint(240,360):
			   (no == gDat.GBTN_SHARE)? new CPoint(80,360):
				new CPoint(160,240);
	}
	
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck(gDat.btnRect(no,pos));
	}
	
	private CPoint etoPos(int no) {
		// Slots are 30 degrees apart starting at the top, with coef converting degrees to radians
		// and a radius of 128 around (160,220): slot 0 gives rot -90, i.e. (160,92), and slot 3
		// gives rot 0, i.e. (288,220).
		int rot = (no * (360 / MGE_ETO_MAX)) - 90;
		float coef = 0.017453292F;
		return new CPoint(160 + (float)Math.cos(rot * coef) * 128,220 + (float)Math.sin(rot * coef) * 128);
	}
	
	private boolean etoTouch(int no) {
		CPoint pos = etoPos(no);
		return touchCheck(CRect.center(pos.x-28,pos.y-28,56,56));
	}
	
	/**
	 * Needs a piece already selected in tpno; it hides both slots from the static draw, starts the
	 * swap animation between slot no and tpno, and clears the selection. The values in eto_no are
	 * exchanged only when gmAct finishes the animation.
	 */
	private void etoSele(int no) {
		eto_flg[no] = 1;
		eto_flg[tpno] = 1;
		movflg = 1;
		movctt = 0;
		movset[0] = no;
		movset[1] = tpno;
		tpno = -1;
		Assets.playSound(Assets.GSOUND_G_MOVE);
	}
	
	/**
	 * Slots 0 and 6 are placed by initdat, and gmAct never lets a solved slot be picked, so the
	 * count starts at two or more and never goes down.
	 */
	private int clearNum() {
		int num = 0;
		for(int i=0;i<MGE_ETO_MAX;i++) {
			if(eto_no[i] == i) {
				num++;
			}
		}
		return num;
	}
	
	private boolean clearChk() {
		return (clearNum() == MGE_ETO_MAX);
	}
	
	private void minigClear() {
		int pls = 1;
		// pln is the value in Settings.otherdata at this mode's OTHERD_MINIG_PLAY entry plus one;
		// it is only read here.
		int pln = Settings.otherdata[gDat.mode + Settings.OTHERD_MINIG_PLAY] + 1;
		bonus_point = 100 + (pln - 1) * pls; if(bonus_point >= 1000) bonus_point = 1000;
		bonus_ticket = 0;
		bonus_rare = 0;
		// A ticket round (first play or every tenth) also adds one to the multiplier pls, and each
		// time threshold below adds one more. Example: pln 10 and time under 9 times gfps gives
		// 100+9 = 109 points and pls 1+1+8 = 10, so 1090 gold.
		if((pln == 1) || (pln % 10) == 0) { bonus_ticket = 1; pls++; }
		if((pln % 100) == 0) { bonus_ticket = 1; bonus_rare = 1; }
		if(((pln % 10) == 0) && (RKLib.rand(10) == 9)) {
			bonus_rare = 1;
		}
		if(time < RKLib.gfps * 9) pls++;
		if(time < RKLib.gfps * 10) pls++;
		if(time < RKLib.gfps * 11) pls++;
		if(time < RKLib.gfps * 12) pls++;
		if(time < RKLib.gfps * 13) pls++;
		if(time < RKLib.gfps * 15) pls++;
		if(time < RKLib.gfps * 20) pls++;
		if(time < RKLib.gfps * 30) pls++;
		bonus_point = bonus_point * pls;
		gDAct.goldChg(bonus_point);		//入手ゴールド
		gDAct.ticketChg(bonus_ticket,(bonus_rare > 0));
		Settings.addScoreSave(gDat.mode,time);
	}

	private void gmAct() {
		// time counts calls to gmAct and stops at GTIME_MAX; it becomes the saved score and drives
		// the bonus.
		if(gDAct.GTIME_MAX > time) time++;
		if(movflg > 0) {
			// While a swap animates, input is ignored; after MGE_MOVE_ETO ticks the two pieces
			// trade slots and become visible again.
			movctt++; if(movctt >= MGE_MOVE_ETO) {
				movflg = 0;
				int n1 = eto_no[movset[0]];
				int n2 = eto_no[movset[1]];
				eto_no[movset[0]] = n2;
				eto_no[movset[1]] = n1;
				eto_flg[movset[0]] = 0;
				eto_flg[movset[1]] = 0;
				if(clearChk()) {
					gunmaf = 1;
					gunmac = 0;
					Assets.playSound(Assets.GSOUND_G_END);
					gmst = gDat.MGST_CWAIT;
				}
				else if((eto_no[movset[0]] == movset[0]) || (eto_no[movset[1]] == movset[1])) {
					Assets.playSound(Assets.GSOUND_G_RIGHT);
				}
			}
		}
		else if(wait > 0) {
			wait--;
			if(wait == 0) {
				tpno = -1;
			}
		}
		else {
			// Only unsolved slots react, so solved pieces, including 0 and 6, cannot be picked.
			// The first tap selects a slot, and a tap on a slot while one is selected swaps the
			// two.
			if(touchDown()) {
				for(int i=0;i<MGE_ETO_MAX;i++) {
					if(eto_no[i] != i) {
						if(etoTouch(i)) {
							if(tpno == -1) {
								tpno = i;
								Assets.playSound(Assets.GSOUND_PI);
							}
							else {
								etoSele(i);
							}
							break;
						}
					}
				}
			}
			else if(touchOn()) {
				// While the finger stays down after a selection, sliding onto a different unsolved
				// slot swaps as well.
				if(tpno != -1) {
					for(int i=0;i<MGE_ETO_MAX;i++) {
						if(eto_no[i] != i) {
							if(etoTouch(i)) {
								if(tpno != i) {
									etoSele(i);
								}
								break;
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void updateEx() {
		// A button tapped on an earlier update is handled here: back and OK return to the minigame
		// menu, while share and 999 start an activity and then clear btnb.
		if(btnb != gDat.GBTN_NO) {
			if((btnb == gDat.GBTN_BACK)||(btnb == gDat.GBTN_OK)) {
				gDat.pushState(gDat.GST_MINIG_MENU);		//メニューに戻る
			}
			else {
				if(btnb == gDat.GBTN_SHARE) {
					Intent intent = new Intent();
				    intent.setAction(android.content.Intent.ACTION_SEND);
				    intent.setType("text/plain");
				    intent.putExtra(android.content.Intent.EXTRA_TEXT,gDAct.twMsgMinig(gDat.mode,time));
				    glGame.startActivity(intent);
				}
				if(btnb == 999) {
					// Opens the URL RKLib gives for rk_tapno, then resets rk_tapno to -1.
					Intent i = new Intent(Intent.ACTION_VIEW ,RKLib.rkAppGetUrl(RKLib.rkAppGetNo(RKLib.rk_tapno)));
					glGame.startActivity( i );
					RKLib.rk_tapno = -1;
				}
				btnb = gDat.GBTN_NO;
			}
		}
		else {
			switch(gmst) {
			case gDat.MGST_START:
			case gDat.MGST_COUNT3:
			case gDat.MGST_COUNT2:
				// Each countdown step plays a sound, waits RKLib.gfps through waitSet and advances
				// gmst by one, which relies on START, COUNT3, COUNT2 and COUNT1 being consecutive
				// in that order.
				gmst++;
				Assets.playSound(Assets.GSOUND_PI);
				waitSet(RKLib.gfps);
				break;
			case gDat.MGST_COUNT1:
				gmst = gDat.MGST_MAIN;
				break;
			case gDat.MGST_MAIN:
				if(touchDown()) {
					// The back button is checked first; the break skips gmAct on that tick so the
					// same touch is not also read as a piece tap.
					if(btnTouch(gDat.GBTN_BACK)) {
						btnb = gDat.GBTN_BACK;
						waitSet(5);
						gDat.btnSE(btnb);
						break;
					}
				}
				gmAct();
				break;
			case gDat.MGST_CWAIT:
				// CWAIT lasts a single update, so minigClear runs once per clear.
				gDAct.mojiSetEx(2,"ぼーなすげっと");
				minigClear();
				Assets.playSound(Assets.GSOUND_LVUP);
				gmst = gDat.MGST_END;
				break;
			case gDat.MGST_END:
				if(touchDown()) {
					if(btnTouch(gDat.GBTN_OK)) {
						btnb = gDat.GBTN_OK;
						waitSet(5);
						gDat.btnSE(btnb);
					}
					else if(btnTouch(gDat.GBTN_SHARE)) {
						btnb = gDat.GBTN_SHARE;
						waitSet(5);
						gDat.btnSE(btnb);
					}
				}
				if(touchDown()) {
				}
				break;
			}
		}
	}

	@Override
	public void renderEx(GL10 gl) {
		// Before MAIN the screen shows only the title, the instructions set in the constructor and
		// the countdown digit.
		if(gmst < gDat.MGST_MAIN) {
			gDat.picParts(Assets.PTS_MJ_MINIG_ETO,new CPoint(160,112));
			gDat.picParts(Assets.PTS_W_MSG,new CPoint(160,344));
			gDat.picMoji(0,new CPoint(160,328));
			gDat.picMoji(1,new CPoint(160,344));
			gDat.picMoji(2,new CPoint(160,360));
			if(gmst == gDat.MGST_COUNT3) {
				gDat.picParts(Assets.PTS_COUNT3, new CPoint(160,208));
			}
			if(gmst == gDat.MGST_COUNT2) {
				gDat.picParts(Assets.PTS_COUNT2, new CPoint(160,208));
			}
			if(gmst == gDat.MGST_COUNT1) {
				gDat.picParts(Assets.PTS_COUNT1, new CPoint(160,208));
			}
		}
		else {
			// The back button and timer show only during MAIN and are hidden once CWAIT or END is
			// reached.
			if(gmst <= gDat.MGST_MAIN) {
				gDat.picBtn(Assets.PTS_B_BACK, btnPos(gDat.GBTN_BACK), (btnb == gDat.GBTN_BACK)? gDat.GBTNF_ON:gDat.GBTNF_NOW);
				gDat.picTime(time,new CPoint(264,24));
			}
			gDat.picNumCBExA(MGE_ETO_MAX - clearNum(), new CPoint(160,24),Assets.PTS_MJSET+100);
			int rot = -90;
			for(int i=0;i<MGE_ETO_MAX;i++) {
				if(eto_flg[i] <= 0) {
					CPoint pos = etoPos(i);
					// After a clear, slot 6 cross-fades: gunmac climbs by one per frame drawn up
					// to 96, and a from getSinf180 fades PTS_GUNMA in while the horse fades out by
					// 1 - a.
					if((gunmaf > 0) && (i == MGE_ETO_UMA)) {
						if(gunmac < MGE_GUNMA_EFC) gunmac++;
						float a = RKLib.getSinf180(gunmac,MGE_GUNMA_EFC);
						gDat.picParts(Assets.PTS_GUNMA,pos,a);
						gDat.picParts(Assets.PTS_ETO+MGE_ETO_UMA,pos,1.0f - a);
					}
					else {
						// Solved pieces draw opaque and unsolved ones at half alpha; the selected
						// slot gets a frame.
						gDat.picParts(Assets.PTS_ETO+eto_no[i],pos,(eto_no[i] == i)? 1.0f:0.5f);
						if(tpno == i) gDat.picParts(Assets.PTS_CWAKU,pos);
					}
				}
				rot += 30;
			}
			gDat.picParts(Assets.PTS_GURUGURU,new CPoint(160,220));
			// eto_no still holds the pre-swap values here, so each piece starts at its own slot
			// and moves toward the other, with mn from getSinf180 as the fraction travelled.
			if(movflg > 0) {
				float mn = RKLib.getSinf180(movctt, MGE_MOVE_ETO);
				CPoint mv1 = etoPos(movset[0]);
				CPoint mv2 = etoPos(movset[1]);
				CPoint pos = new CPoint(mv1.x+(mv2.x - mv1.x)*mn,mv1.y+(mv2.y - mv1.y)*mn);
				gDat.picParts(Assets.PTS_ETO+eto_no[movset[0]],pos);
				CPoint pos1 = new CPoint(mv2.x+(mv1.x - mv2.x)*mn,mv2.y+(mv1.y - mv2.y)*mn);
				gDat.picParts(Assets.PTS_ETO+eto_no[movset[1]],pos1);
			}
			if(gmst == gDat.MGST_END) {
				// The end screen dims the board with a scaled white sprite at 0.75 and shows time,
				// bonus gold, any ticket, and the OK and share buttons.
				gDat.picPartsSc(Assets.PTS_WHT,new CPoint(160,240),new CPoint(568,960),0.75f);
				gDat.picParts(Assets.PTS_MJ_END,new CPoint(160,86));
				gDat.picTime(time, new CPoint(160,178));
				gDat.picMoji(2, new CPoint(160,232));
				gDat.picMNumCB(bonus_point, new CPoint(160,252));
				if(bonus_ticket > 0) {
					gDat.picTicket(bonus_ticket,new CPoint(160,272),(bonus_rare > 0));
				}
				gDat.picBtn(Assets.PTS_B_OK, btnPos(gDat.GBTN_OK), (btnb == gDat.GBTN_OK)? gDat.GBTNF_ON:gDat.GBTNF_NOW);
				gDat.picBtn(Assets.PTS_B_SHARE, btnPos(gDat.GBTN_SHARE), (btnb == gDat.GBTN_SHARE)? gDat.GBTNF_ON:gDat.GBTNF_NOW);
			}
			if(gmst == gDat.MGST_END) {
			}
		}
	}

}
