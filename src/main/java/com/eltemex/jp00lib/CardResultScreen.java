/*
 * Shows the cards just drawn and animates the experience they earned filling the level bar, then
 * offers OK and share buttons. The constructor copies the pack's cards and experience from gDat.
 * Each updateEx call moves the display-only counters now_exp, now_lv and pls_exp until the gain is
 * used up or SKIP is pressed. Only cardResultEnd commits the full gain through gDAct.pushExp and
 * saves Settings. After OK, any evolution or completion notice is shown before returning to the
 * card menu, and touching a card at any point loads its details into the name panel.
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

public class CardResultScreen extends RKGameState {
	public CardResultScreen(Game game) {
		super(game);
		
		btnb = gDat.GBTN_NO;
		// Ten slots; entries past gDat.cpack are marked -1.
		ccard = new int[10];
		
		btnb = gDat.GBTN_NO;
		seln = 0;
		cnum = gDat.cpack;
		
		m_pls_exp = gDat.cexp;
		
		for(int i=0;i<10;i++){
			if(i<cnum) ccard[i] = gDat.ccard[i];
			else ccard[i] = -1;
		}
		pls_exp = m_pls_exp;
		now_lv = Settings.p_level;
		now_exp = Settings.p_exp;
		
		// At max level nothing is animated or committed, since cardResultEnd pushes m_pls_exp.
		if(gDAct.chkLvMax() == true){
			pls_exp = 0;
			m_pls_exp = 0;
		}
		
		nx_exp = 0;
		add_exp = 0;
		
		lvup_efc = 0;
		
		pexp = true;
		
		//進化・コンプ報告
		if(gDat.evolnum > 0){
			evolpic = true;
			evp_num = 0;
		}
		// The completion notice is armed only when cardcomp is 0 and cardPerNum reports 100.
		if( gDat.cardcomp==0 && gDAct.cardPerNum() == 100){
			comppic = true;
		}
		
		lvsound = false;
		
		addExpSet();
		
		// Preloads the first card's text to match seln 0.
		gDAct.cardInfoLoad_All(ccard[0]);
		
		((GLGame)game).ShowAd(true);
	}
	
	private int btnb = gDat.GBTN_NO;  //ボタンの変数管理
	
	//**********************************************************************
	//ボタンの座標／判定
	private CPoint btnPos(int no) {
		// SKIP and OK share one spot; pexp decides which of the two is drawn.
		if( no == gDat.GBTN_SHARE ) return new CPoint(320/5,356);
		else if( no == gDat.GBTN_OK ) return new CPoint(160,356);
		else if( no == gDat.GBTN_SKIP ) return new CPoint(160,356);
		
		return new CPoint(160,240);
	}
	//ボタンタッチ判定
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck( gDat.btnRect(no,pos) );
	}
	//**********************************************************************
	private int seln,cnum;
	private int[] ccard;
	
	//カード位置
	private CPoint cardPos(int no){
		// Up to five cards sit in one row centred on x=160, 62 pixels apart. For 3 cards the start
		// is 160-(2*62)/2=98, giving 98, 160 and 222. More cards fill two rows of five from x=36,
		// at y=50 and 118.
		if( cnum <=5 ) return new CPoint(160-(cnum-1)*62/2 + (no%5)*62 , 84);
		return new CPoint((no%5)*62+36 ,(no/5)*68+50 );
	}
	
	private boolean cardTouch(int no){
		CPoint pos = cardPos(no);
		// Hit area is a 60-pixel square built from the card position.
		return touchCheck( CRect.center(pos.x-60/2, pos.y-60/2, 60,60));
	}
	
	//**********************************************************************
	private boolean pend;
	/**
	 * Background scroll offset, stepped in renderEx.
	 */
	private int bgmov;
	//**********************************************************************
	private boolean endpic;
	private boolean evolpic,comppic;
	/**
	 * Index into gDat.evolnew of the evolution being shown.
	 */
	private int evp_num;
	/**
	 * Keeps the level-up sound to one play when a notice appears.
	 */
	private boolean lvsound;
	//**********************************************************************
	//残り必要経験値
	private int nx_exp;
	//アップ量
	private int add_exp;
	//エフェクト残り時間
	private int lvup_efc;
	/**
	 * Frames the level-up effect lasts.
	 */
	private final int LVUP_EFC_CTT = 16;
	
	/**
	 * True while experience is animating; cleared by cardResultEnd.
	 */
	private boolean pexp;
	
	private int now_lv;   //表示用プレイヤーレベル
	private int now_exp;  //表示用経験値
	private int pls_exp;  //加算経験値
	/**
	 * Full gain kept intact while pls_exp is spent down by the animation.
	 */
	private int m_pls_exp;//もとの加算経験値
	
	/**
	 * Sets the per-frame step for the current level. The target nx_exp is the smaller of the
	 * remaining gain and what the level still needs, and the step is a tenth of it. Example: level
	 * needs 100, now_exp 40, gain 150, so cn is 60, nx_exp 60 and add_exp 6, and ten frames reach
	 * the level-up. Targets under 10 give a zero step, which is raised to 1 so the bar still
	 * moves.
	 */
	private void addExpSet() {
		//残り必要経験値
		int cn = gDAct.nextExp(now_lv) - now_exp;
		
		if( cn >= pls_exp ){
			nx_exp = pls_exp;
			add_exp = pls_exp / 10;
		}
		else{
			nx_exp = cn;
			add_exp = cn / 10;
		}
		
		//常に1ポイント以上は溜まるようにする
		if(add_exp < 1) add_exp = 1;
	}
	
	/**
	 * Commits the whole original gain in one call and saves, then reloads the displayed level and
	 * exp from Settings, so the bar shows the stored result even if the animation was skipped
	 * midway.
	 */
	private void cardResultEnd() {
		lvup_efc = 0;
		pls_exp = 0;
		gDAct.pushExp(m_pls_exp);
		
		Settings.save();
		
		now_lv = Settings.p_level;
		now_exp = Settings.p_exp;
		pexp = false;
		waitSet(10);
		return;
	}
	
	private void expLoop() {
		
	}
	
	//**********************************************************************
	@Override
	public void updateEx() {
		// Notice phase: when both notices apply, the evolution branch is taken first and ends in
		// the card menu.
		if (endpic == true ) {
			if(evolpic == true){
				if( lvsound == false ) { Assets.playSound(Assets.GSOUND_LVUP); lvsound = true; }
				if (touchDown() ) {
					evp_num ++;
					// Each tap shows the next evolved card; after the last one the card menu is
					// pushed.
					if( evp_num < gDat.evolnum){
						gDAct.cardInfoLoad_All(gDAct.evolCardNo(gDat.evolnew[evp_num]));
						Assets.playSound(Assets.GSOUND_LVUP);
						waitSet(5);
					}
					else{
						Assets.playSound(Assets.GSOUND_OK);
						lvsound = false;
						gDat.pushState(gDat.GST_CARDMENU);
					}
				}
			}
			else if(comppic == true ){
				if( lvsound == false ){ Assets.playSound(Assets.GSOUND_LVUP); lvsound = true; }
				if (touchDown() ) {
					gDat.pushState(gDat.GST_CARDMENU);
					Assets.playSound(Assets.GSOUND_OK);
				}
			}
		}
		else if( btnb != gDat.GBTN_NO) {
			// Skip ends the animation at once; btnb is cleared below so the OK/share phase starts.
			if(btnb == gDat.GBTN_SKIP){
				cardResultEnd();
			}
			else if(btnb == gDat.GBTN_OK){
				pend = true;
				seln = -1;
				// With nothing to report, OK goes straight back; otherwise the first notice's card
				// and message are loaded here.
				if(evolpic == false && comppic == false){
					gDat.pushState(gDat.GST_CARDMENU);
					return;
				}
				else{
					endpic = true;
					if(evolpic == true){
						gDAct.cardInfoLoad_All(gDAct.evolCardNo(gDat.evolnew[0]));
						gDAct.mojiSetEx(2,"がてにはいるようになりました");
					}
					else if(comppic == true ){
						gDAct.mojiSetEx(2,"かーどこんぷりーと!");
					}
				}
				return;
			}
			else if(btnb == gDat.GBTN_SHARE){
				// Hands the gDAct.twMsgCard text to any app that accepts a plain-text ACTION_SEND.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, gDAct.twMsgCard());
				glGame.startActivity(intent);
			}
			if( btnb == 999) {
				Intent i = new Intent(Intent.ACTION_VIEW, RKLib.rkAppGetUrl( RKLib.rkAppGetNo(RKLib.rk_tapno) ) );
				glGame.startActivity(i);
				RKLib.rk_tapno = -1;
			}
			btnb = gDat.GBTN_NO;
		}
		else {
			//経験値加算
			if(pexp == true){
				// The bar pauses while the level-up effect runs; at level 999 or above the
				// remaining gain is dropped when the effect ends.
				if(lvup_efc > 0){
					lvup_efc--;
					if( lvup_efc == 0 && now_lv >= 999 ) pls_exp = 0;
				}
				else{
					// Gain used up: commit and switch to the OK phase.
					if(pls_exp == 0){
						this.cardResultEnd();
						return ;
					}
					// The last step of a level takes only what remains of nx_exp, so now_exp lands
					// on the threshold.
					if( add_exp > nx_exp ){
						pls_exp -= nx_exp;
						now_exp += nx_exp;
						nx_exp = 0;
					}
					else{
						pls_exp -= add_exp;
						nx_exp -= add_exp;
						now_exp += add_exp;
					}
					
					// Level-up on screen only: the bar restarts at 0 and addExpSet targets the
					// next level.
					if(now_exp >= gDAct.nextExp(now_lv) ){
						now_exp = 0;
						now_lv++;
						addExpSet();
						lvup_efc = LVUP_EFC_CTT;
						Assets.playSound(Assets.GSOUND_LVUP);
					}
				}
				
				
				if ( touchDown() ) {
					if( btnTouch(gDat.GBTN_SKIP) ){
						gDat.btnSE(gDat.GBTN_SKIP);
						btnb = gDat.GBTN_SKIP;
						waitSet(5);
					}
				}
			}
			else{
				//OKボタンタッチ
				if ( touchDown() ) {
					if( btnTouch(gDat.GBTN_OK) ){
						gDat.btnSE(gDat.GBTN_OK);
						btnb = gDat.GBTN_OK;
						waitSet(5);
					}
					else if( btnTouch(gDat.GBTN_SHARE) ){
						btnb = gDat.GBTN_SHARE;
						gDat.btnSE(gDat.GBTN_SHARE);
						waitSet(5);
					}
				}
				
				if( touchDown() ){
				}
			}
			
			if (touchDown() || touchOn() ) {
				for(int i=0;i<cnum;i++){
					// Dragging across cards reselects them; seln != i limits the sound and reload
					// to one per change.
					if (cardTouch(i) && seln != i) {
						seln = i;
						gDAct.cardInfoLoad_All(ccard[i]);
						Assets.playSound(Assets.GSOUND_OKN);
					}
				}
			}
		}
	}
	
	//**********************************************************************
	
	@Override
	public void renderEx(GL10 gl) {
		// Scrolls 1 pixel left per frame and wraps every 64; seven 64-wide tiles starting at -32
		// cover the 320-pixel width at any offset.
		bgmov--;
		if(bgmov <= -64)bgmov = 0;
		int i;
		for(i=0;i<7;i++){
			gDat.picParts( gDat.rare?Assets.PTS_CBG_R:Assets.PTS_CBG_N , new CPoint(i*64-32+bgmov ,240));
		}
		
		if(endpic == true){
			gDat.picParts(Assets.PTS_W_MSG,new CPoint(160,224));
			
			if(evolpic == true){
				// td.gunf selects a two-line name from slots 0 and 1 or a single line from slot 1.
				if(gDat.td.gunf){
					gDat.picMoji(0,new CPoint(160,200));
					gDat.picMoji(1,new CPoint(160,216));
				}
				else{
					gDat.picMoji(1,new CPoint(160,212));
				}
				gDat.picMoji(2,new CPoint(160,236));
			}
			else if(comppic == true ){
				gDat.picMoji(2,new CPoint(160,224));
			}
			
		}
		else{
			
			if(pexp){
				gDat.picBtn( Assets.PTS_B_SKIP , btnPos(gDat.GBTN_SKIP) ,(btnb==gDat.GBTN_SKIP?gDat.GBTNF_ON:gDat.GBTNF_NOW) );
			}
			else{
				gDat.picBtn( Assets.PTS_B_OK , btnPos(gDat.GBTN_OK) ,(btnb==gDat.GBTN_OK?gDat.GBTNF_ON:gDat.GBTNF_NOW) );
				gDat.picBtn( Assets.PTS_B_SHARE , btnPos(gDat.GBTN_SHARE) ,(btnb==gDat.GBTN_SHARE?gDat.GBTNF_ON:gDat.GBTNF_NOW) );
			}
			
			//GEXP
			gDat.picParts(Assets.PTS_EXPBOX,new CPoint(160,204));
			
			if(gDAct.chkLvMax() == true ){
				// At max level the bar is drawn full.
				gDat.picBarM(100,100,new CPoint(160-100,204));
				gDat.picParts(Assets.PTS_EXPB,new CPoint(160,204));
			}
			else if(lvup_efc >0){
				// Alpha is 1 minus a sine term of elapsed frames. The flash scale starts from a
				// base of 0.8 in the first half of LVUP_EFC_CTT and 1.2 in the second, each plus a
				// sine term.
				float alpha = 1.0f-RKLib.getSinf180(LVUP_EFC_CTT-lvup_efc,LVUP_EFC_CTT);
				float sc;
				if(lvup_efc > LVUP_EFC_CTT/2){
					sc = 0.8f + RKLib.getSinf180(LVUP_EFC_CTT - lvup_efc,LVUP_EFC_CTT/2)*0.4f;
				}
				else{
					sc = 1.2f + RKLib.getSinf180(LVUP_EFC_CTT/2 - lvup_efc,LVUP_EFC_CTT/2)*0.1f;
				}
				
				// picBarM(1,1) gives the same full ratio as the max-level 100/100.
				gDat.picBarM(1,1,new CPoint(160-100,204));
				gDat.picParts(Assets.PTS_EXPB,new CPoint(160,204));
				
				gDat.picGreen(new CRect(160,204,200.0f,10.0f),1.0f);
				gDat.picGreen(new CRect(160,204,200.0f*sc,10.0f*sc),alpha);
				
				gDat.picParts(Assets.PTS_BLVUP,new CPoint(160,167));
			}
			else{
				gDat.picBarM(now_exp,gDAct.nextExp(now_lv),new CPoint(160-100,204));
				gDat.picParts(Assets.PTS_EXPB,new CPoint(160,204));
				// Shows the experience still needed for the next level.
				gDat.picSNumC(gDAct.nextExp(now_lv)-now_exp,new CPoint(160,204));
			}
			
			//カード
			if(pend == false ){
				// Cards are hidden once OK is pressed.
				for(i=0;i<cnum;i++){
					gDat.picCard(i, cardPos(i) ,1.0f);
				}
				
				//選択されたカード
				if(seln != -1) gDat.picParts(Assets.PTS_CWAKU, cardPos(seln) );
				
				for(i=0;i<cnum;i++){
					if(gDat.cnewf[i] == 0 ) continue;
					CPoint pos = cardPos(i);
					// Badge offset 19,23 from the card; cnewf 1 and other nonzero values pick
					// different badges.
					gDat.picParts((gDat.cnewf[i] == 1 ? Assets.PTS_CNEW : Assets.PTS_CNEWZ), new CPoint(pos.x+19, pos.y+23));
				}
			}
			
			gDat.picXPartsB( Assets.PTX_P_MAP ,new CPoint(130,185));
			gDat.picPartsB( Assets.PTS_LV , new CPoint(154,185) );
			gDat.picNumLB(now_lv ,new CPoint(172,186));
			// Remaining gain, counting down as it is added.
			gDat.picNumLB(pls_exp ,new CPoint(154,222));
			
			gDat.picParts( Assets.PTS_W_DNAME , new CPoint(160,288) );
			
			if(seln != -1){
				if(gDat.td.gunf){
					gDat.picMoji( 0 , new CPoint(160 , 280) );
					gDat.picMoji( 1 , new CPoint(160 , 296) );
				}
				else{
					gDat.picMoji( 1 , new CPoint(160 , 288) );
				}
			}
		}
	}
}
