/*
 * Runs the screen where the player picks a map region to attack, confirms it, watches a short
 * effect, and may then see a completion message. updateEx works in two phases: while btnb holds a
 * pressed button it acts on that button on a later frame, after the waitSet delay; otherwise it
 * reads touches according to atkst (select, attack effect, completion). atkListRefresh builds
 * atklist from the gDAct neighbour data, and asele indexes into that list. renderEx draws the map
 * parts and buttons for the current atkst, and Settings.atknow (0 or 1) picks which map set is
 * loaded and drawn.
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

public class AttackScreen extends RKGameState {
	/**
	 * Number of frames the attack effect lasts; atkpic counts up to it, renderEx uses it as the
	 * fade period, and the OK and share buttons stay hidden until it is reached.
	 */
	private final int ATKEFC_CTT=20;
	private final int ATKST_SELE=0;
	private final int ATKST_ATK=1;
	private final int ATKST_COMPNOW=2;
	/**
	 * Pending button id; any value other than GBTN_NO makes the next update handle that button
	 * instead of reading touches, and it can also hold a menu index set by the bottom-menu check.
	 */
	private int btnb=gDat.GBTN_NO;
	private int gmax=0;
	/**
	 * Both arrays have 64 slots, so gmax must not exceed 64; atkchk[i] is 1 when region i can be
	 * attacked, and atklist holds the first amax such region ids in ascending order.
	 */
	private int[] atkchk=new int[64];
	private int[] atklist=new int[64];
	/**
	 * Delay passed to waitSet while an arrow is held: the first repeat waits 2 frames, later
	 * repeats wait 1, and releasing resets it to 2.
	 */
	private int waitc;
	private int atkst;
	/**
	 * Index into atklist, not a region id; -1 before the first refresh tells atkListRefresh that
	 * there is no previous choice to keep.
	 */
	private int asele;
	private int nowatk_t;
	private int amax;
	private int atkpic;
	private boolean clearf;
	private boolean notouch_menu;
	private int bonus_ticket;
	private int bonus_rare;
	/**
	 * Set when the last attack completed the whole map, so that OK shows the completion message
	 * instead of going back to selection.
	 */
	private boolean comppic;
	
	public AttackScreen(Game game){
		super(game);
		gDat.menu=gDat.GMENU_ATTACK;
		gDat.nmenu=gDat.menu;
		btnb=gDat.GBTN_NO;
		// Must be set before MapLoad, whose file number is offset by atknow.
		Settings.atknow=gDat.next_atk;
		gmax=gDAct.atkPosMax();
		waitc=2;
		atkst=ATKST_SELE;
		asele=-1;
		atkListRefresh();
		nowatk_t=Settings.atknow;
		clearf=false;
		bonus_ticket=0;
		bonus_rare=0;
		comppic=false;
		Assets.MNameLoad((GLGame)game, Assets.MNFNO_NAME);
		Assets.MapLoad((GLGame)game, Assets.MAPFNO_JAPAN+Settings.atknow);
		((GLGame)game).ShowAd(true);
	}
	
	/**
	 * A region becomes a candidate when it is listed as a neighbour (count from atkNextAtk(i,0),
	 * ids from atkNextAtk(i,1..n)) of a region with nonzero atkBtlNum, and either atkCompChk is
	 * true or its own atkBtlNum is at most 0. The home region is never listed. Example: region 3
	 * has atkBtlNum 1 and neighbours 4 and 5, and 5 already has atkBtlNum 2; before completion
	 * only 4 is listed.
	 */
	private void atkListRefresh(){
		int bef_asele=asele;
		boolean[] chk=new boolean[gmax];
		for(int i=0;i<gmax;i++){
			atklist[i]=-1;
			atkchk[i]=0;
			chk[i]=false;
		}
		amax=0;
		asele=0;
		for(int i=0;i<gmax;i++){
			if(gDAct.atkBtlNum(i)!=0){
				int n=gDAct.atkNextAtk(i, 0);
				for(int z=0;z<n;z++){
					int cn=gDAct.atkNextAtk(i, z+1);
					// cn indexes chk, whose length is gmax, so every neighbour id must be below
					// gmax.
					if(gDAct.atkCompChk()||(gDAct.atkBtlNum(cn)<=0))chk[cn]=true;
				}
			}
		}
		for(int i=0;i<gmax;i++){
			if(chk[i]&&gDAct.atkHome()!=i){
				atkchk[i]=1;
				atklist[amax]=i;
				amax++;
			}
		}
		// After completion the old index is kept, but it points at whatever region now sits at
		// that position in atklist; otherwise a random candidate is picked.
		if((bef_asele!=-1)&&(gDAct.atkCompChk()))asele=bef_asele;
		else asele=RKLib.rand(amax);
	}

	/**
	 * Fixed coordinates on a 320x480 layout; ATTACK and OK share one spot because they are never
	 * shown in the same state.
	 */
	private CPoint btnPos(int no){
		if(no==gDat.GBTN_ATTACK)return new CPoint(240,348);
		if(no==gDat.GBTN_OK)return new CPoint(240,348);
		if(no==gDat.GBTN_SHARE)return new CPoint(152,348);
		if(no==gDat.GBTN_WORLD)return new CPoint(280,44);
		if(no==gDat.GBTN_LEFT)return new CPoint(182,312);
		if(no==gDat.GBTN_RIGHT)return new CPoint(294,312);
		return new CPoint(320/2,480/2);
	}

	private boolean btnTouch(int no){
		CPoint pos=btnPos(no);
		return touchCheck(gDat.btnRect(no, pos));
	}
	
	/**
	 * Affordable when the selected region's atkPoint cost does not exceed Settings.p_gold.
	 */
	private boolean atkOk(){
		if(gDAct.atkPoint(atklist[asele])<=Settings.p_gold)return true;
		return false;
	}
	
	private void atkNow(){
		atkst=ATKST_ATK;
		atkpic=0;
		// The ticket value keeps the count in its last two decimal digits and the rarity above
		// them: 203 gives bonus_ticket 3 and bonus_rare 2, so ticketChg receives true.
		int tk=gDAct.ticketGet(atklist[asele]);
		bonus_ticket=tk%100;
		bonus_rare=tk/100;
		gDAct.atkEndPush(atklist[asele]);
		gDAct.ticketChg(bonus_ticket, (bonus_rare>0));
		// Runs after atkEndPush, so the completion check already counts this region as taken.
		if(gDAct.atkCompNowChk(atklist[asele])){
			gDAct.atkCompSet();
			comppic=true;
		}
		// Progress is saved before the result screen is shown.
		Settings.save();
		Settings.sdCardWrite();
		gDAct.mojiSetEx(2,"げっと");
	}
	
	/**
	 * Wraps around the list: with amax 3, stepping +1 from 2 gives 0, and stepping -1 from 0 gives
	 * 2.
	 */
	private void LRChange(final int pls){
		asele+=pls;
		if(asele>=amax)asele=0;
		if(asele<0)asele=amax-1;
	}
	
	/**
	 * Only acts when there are at least two candidates, and leaves btnb set to the arrow so that
	 * the next update can repeat it while the touch is held.
	 */
	private boolean btnLR(){
		if(amax>1){
			btnb=gDat.GBTN_NO;
			if(btnTouch(gDat.GBTN_LEFT)){
				btnb=gDat.GBTN_LEFT;
				LRChange(-1);
			}else if(btnTouch(gDat.GBTN_RIGHT)){
				btnb=gDat.GBTN_RIGHT;
				LRChange(1);
			}
			if(btnb!=gDat.GBTN_NO)return true;
		}
		return false;
	}
	
	//ゲーム進行用アップデート
	@Override public void updateEx(){
		//ボタン操作処理中
		if(btnb!=gDat.GBTN_NO){
			// goMenuGst returns -1 when btnb is not a menu target; otherwise the screen switches
			// state and stops here.
			int gost=gDat.goMenuGst(btnb);
			if(gost!=-1){
				gDat.goMenuChg(gost);
				btnb=gDat.GBTN_NO;
				return;
			}
			if(btnb==gDat.GBTN_ATTACK){
				Assets.playSound(Assets.GSOUND_ATTACK);
				atkNow();
			}else if(btnb==gDat.GBTN_OK){
				// A second OK after the completion message restarts the attack state with next_atk
				// 1.
				if(atkst==ATKST_COMPNOW){
					gDat.next_atk=1;
					gDat.pushState(gDat.GST_ATTACK);
					return;
				}
				if(comppic){
					comppic=false;
					atkst=ATKST_COMPNOW;
					Assets.playSound(Assets.GSOUND_ATTACK);
					if(Settings.atknow==0){
						gDAct.mojiSetEx(0,"にほんのとどうふけんはすべて");
						gDAct.mojiSetEx(1,"になりました。");
						gDAct.mojiSetEx(2,"つぎはせかいだ!");
					}else{
						gDAct.mojiSetEx(0,"せかいは");
						gDAct.mojiSetEx(1,"になりました。");
						gDAct.mojiSetEx(2,"おめでとう!");
					}
				}else{
					// A normal OK returns to selection and rebuilds the list, because the attacked
					// region changed which neighbours qualify.
					atkst=ATKST_SELE;
					atkListRefresh();
				}
				atkpic=0;
			}else if(btnb==gDat.GBTN_SHARE){
				if(atkst==ATKST_COMPNOW){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, gDAct.twMsgAttackAll());
					glGame.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, gDAct.twMsgAttackNow(atklist[asele]));
					glGame.startActivity(intent);
				}
			}else if(btnb==gDat.GBTN_WORLD){
				// Swaps next_atk between 0 and 1 and pushes the attack state again, so the
				// constructor reloads the other map set.
				if(Settings.atknow==0)gDat.next_atk=1;else if(Settings.atknow==1)gDat.next_atk=0;
				gDat.pushState(gDat.GST_ATTACK);
				return;
			}else if((btnb==gDat.GBTN_LEFT)||(btnb==gDat.GBTN_RIGHT)){
				// Auto-repeat: while the arrow is still held, it steps again after waitc frames;
				// after release it falls through, resets waitc and clears btnb.
				if(touchOn()){
					if(btnLR()){
						gDat.btnSE(btnb);
						waitSet(waitc);
						if(waitc>1)waitc--;
						return;
					}
				}
				waitc=2;
			}else{
				waitc=2;
			}
			btnb=gDat.GBTN_NO;
		//ボタン操作出来るモード中
		}else{
			if(atkst==ATKST_SELE){
				if(touchDown()){
					// Debug-only shortcuts: a tap in the top-left corner adds gold, and a tap on
					// the spot beside it records every region as attacked except the first one
					// whose atkBtlNum is 0.
					if(RKLib.debug_flg){
						if(touchCheck(CRect.center(0,0,48*8/6,48*8/6))){
							gDAct.goldChg(123456);
						}else if(touchCheck(CRect.center(48*2,0,32,48*8/6))){
							int z=1;
							for(int i=0;i<gmax;i++){
								if((gDAct.atkBtlNum(i)==0)&&(z>0)){
									z--;
								}else gDAct.atkEndPush(i);
							}
						}
					}
					if(btnTouch(gDat.GBTN_ATTACK)){
						if(atkOk()){
							btnb=gDat.GBTN_ATTACK;
							gDat.btnSE(btnb);
							waitSet(5);
							return;
						}
					}
					if(btnTouch(gDat.GBTN_WORLD)){
						if(gDAct.atkNextFlg()){
							btnb=gDat.GBTN_WORLD;
							gDat.btnSE(btnb);
							waitSet(5);
							return;
						}
					}
					if(btnLR()){
						gDat.btnSE(btnb);
						waitSet(5);
						return;
					}
				}
				// Among candidate regions whose hit rect contains the touch, picks the one whose
				// rect centre is nearest by Manhattan distance; centres 10 and 25 away select the
				// first. Distances of 999 or more are ignored.
				CPoint tp=new CPoint(tpget());
				if(touchOn()){
					int nearp=999;
					int cno=-1;
					int pn=0;
					for(int i=0;i<amax;i++){
						if(atkchk[atklist[i]]!=0){
							CRect rec=gDAct.atkHitRect(atklist[i]);
							if(touchCheck(CRect.center(rec))){
								pn=0;
								pn+=RKLib.abs((int)(rec.x+rec.w/2-tp.x));
								pn+=RKLib.abs((int)(rec.y+rec.h/2-tp.y));
								if(pn<nearp){
									nearp=pn;
									cno=i;
								}
							}
						}
					}
					if((cno!=-1)&&(asele!=cno)){
						asele=cno;
						Assets.playSound(Assets.GSOUND_OKN);
					}
				}
			}else if(atkst==ATKST_ATK){
				if(atkpic<ATKEFC_CTT){
					atkpic++;
				}else if(touchDown()){
					if(btnTouch(gDat.GBTN_OK)){
						btnb=gDat.GBTN_OK;
						gDat.btnSE(btnb);
						waitSet(5);
						return;
					}else if(btnTouch(gDat.GBTN_SHARE)){
						btnb=gDat.GBTN_SHARE;
						gDat.btnSE(btnb);
						waitSet(2);
						return;
					}
				}
			}else if(atkst==ATKST_COMPNOW){
				if(touchDown()){
					if(btnTouch(gDat.GBTN_OK)){
						btnb=gDat.GBTN_OK;
						gDat.btnSE(btnb);
						waitSet(5);
						return;
					}else if(btnTouch(gDat.GBTN_SHARE)){
						btnb=gDat.GBTN_SHARE;
						gDat.btnSE(btnb);
						waitSet(2);
						return;
					}
				}
			}
			// The bottom menu can be touched only during selection, and picMenu receives the same
			// flag.
			notouch_menu=(atkst!=ATKST_SELE);
			if(touchDown()&&(!notouch_menu)){
				for(int i=0;i<gDat.GMENU_MAX;i++){
					if(i!=gDat.menu){
						CRect rec=gDat.menuRect(i);
						if(touchCheck(CRect.center(rec))){
							// btnb stores the menu index so that goMenuGst can resolve it on the
							// next update.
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

	@Override public void renderEx(GL10 gl){
		//描画コンテキストリセット
		gDat.picParam();

		// The home marker sits at the top for map 0 and lower down for map 1.
		if(Settings.atknow==0){
			gDat.picPartsScC(Assets.PTS_WHT,new CPoint(24,80),new CPoint(12,12),0xff,1.f);
			gDat.picMNPartsHome(new CPoint(68,80),1.f);
		}else{
			gDat.picPartsScC(Assets.PTS_WHT,new CPoint(24,312),new CPoint(12,12),0xff,1.f);
			gDat.picMNPartsHome(new CPoint(68,312),1.f);
		}

		int mno=gDAct.atkPno();
		// The selected region is tinted red and drawn with an overlay part offset by gmax; other
		// regions use one tint if atkBtlNum is above 0, another if they are candidates, and white
		// otherwise.
		if(atkst==ATKST_SELE){
			for(int i=0;i<gmax;i++){
				if(atklist[asele]==i){
					gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xff0000);
					gDat.picMParts(gmax+mno+i, gDAct.atkPos(i));
				}else{
					if(gDAct.atkBtlNum(i)>0){
						gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xff);
					}else if(atkchk[i]>0){
						gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xffcb00);
					}else gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xffffff);
				}
			}
			if(Settings.atknow==0){
				// The extra frame is drawn on region 46 only for map 0, so that map needs at least
				// 47 regions.
				gDat.picMParts(Assets.PTM_MWAKU, gDAct.atkPos(46));
			}
			gDat.picMNParts(atklist[asele],new CPoint(238,312));
		}else if(atkst==ATKST_ATK){
			// The selected region's white overlay and name fade out with 1-sinVal while the home
			// name fades in by sinVal; all other regions except those with atkBtlNum above 0 are
			// skipped.
			float sinVal=RKLib.getSinf180(atkpic,ATKEFC_CTT);
			for(int i=0;i<gmax;i++){
				if(atklist[asele]==i){
					gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xff);
					gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xffffff,1.f-sinVal);
				}else{
					if(gDAct.atkBtlNum(i)>0){
						gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xff);
					}else continue;
				}
				if(Settings.atknow==0)if(i==46){
					gDat.picMParts(Assets.PTM_MWAKU, gDAct.atkPos(i));
				}
			}
			gDat.picMNParts(atklist[asele],new CPoint(238,312),1.f-sinVal);
			gDat.picMNPartsHome(new CPoint(238,312),sinVal);
		}else if(atkst==ATKST_COMPNOW){
			for(int i=0;i<gmax;i++){
				gDat.picMPartsC(mno+i,gDAct.atkPos(i),0xff);
			}
			if(Settings.atknow==0){
				gDat.picMParts(Assets.PTM_MWAKU, gDAct.atkPos(46));
			}
		}

		if(atkst==ATKST_SELE){
			// The cost is drawn negated, as a deduction.
			gDat.picMNumCB(-gDAct.atkPoint(atklist[asele]),new CPoint(238,280));
		}
		
		if(atkst==ATKST_SELE){
			gDat.picParts(Assets.PTS_MJ_ATTACK, new CPoint(128,40));
			if(gDAct.atkCompChk()){
				gDat.picParts(Assets.PTS_DBLATK, new CPoint(250,252));
				gDat.picNumCBEx(gDAct.atkBtlNum(atklist[asele]),new CPoint(250,246),Assets.PTS_MJSET+97);
			}
			if(amax>1){
				gDat.picBtn(Assets.PTS_B_LEFT, btnPos(gDat.GBTN_LEFT),((btnb==gDat.GBTN_LEFT)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
				gDat.picBtn(Assets.PTS_B_RIGHT, btnPos(gDat.GBTN_RIGHT),((btnb==gDat.GBTN_RIGHT)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			}
			// && short-circuits, so atkOk is never called with an empty list, where atklist[asele]
			// would be -1; otherwise the button is drawn disabled.
			if((amax>0)&&atkOk())gDat.picBtn(Assets.PTS_B_ATTACK, btnPos(gDat.GBTN_ATTACK), ((btnb==gDat.GBTN_ATTACK)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			else gDat.picBtn(Assets.PTS_B_ATTACK, btnPos(gDat.GBTN_ATTACK), gDat.GBTNF_NOT);
			if(gDAct.atkNextFlg()){
				gDat.picBtn(Settings.atknow==0 ? Assets.PTS_B_WORLD : Assets.PTS_B_JAPAN, btnPos(gDat.GBTN_WORLD), ((btnb==gDat.GBTN_WORLD)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			}
		}else if(atkst==ATKST_ATK){
			gDat.picParts(Assets.PTS_MJ_ATKEND, new CPoint(128,40));
			// Results and buttons appear only once the effect has finished, which matches updateEx
			// ignoring taps until then.
			if(atkpic>=ATKEFC_CTT){
				gDat.picMoji(2,new CPoint(250,242));
				if(bonus_ticket>0){
					gDat.picTicket(bonus_ticket, new CPoint(250,262), (bonus_rare>0) ? true : false);
				}				
				gDat.picBtn(Assets.PTS_B_OK, btnPos(gDat.GBTN_OK), ((btnb==gDat.GBTN_OK)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
				gDat.picBtn(Assets.PTS_B_SHARE, btnPos(gDat.GBTN_SHARE), ((btnb==gDat.GBTN_SHARE)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			}
		}else if(atkst==ATKST_COMPNOW){
			gDat.picParts(Assets.PTS_W_MSG, new CPoint(160,204));
			gDat.picMoji(0,new CPoint(160,156));
			gDat.picMoji(1,new CPoint(160,204));
			gDat.picMoji(2,new CPoint(160,244));
			gDat.picMNPartsHome(new CPoint(160,180), 1.f);
			gDat.picBtn(Assets.PTS_B_OK, btnPos(gDat.GBTN_OK), ((btnb==gDat.GBTN_OK)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			gDat.picBtn(Assets.PTS_B_SHARE, btnPos(gDat.GBTN_SHARE), ((btnb==gDat.GBTN_SHARE)) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
		}
		
		gDat.picMenu(notouch_menu);
	}
}
