/*
 * Runs the achievement collection screen: a grid of 20 icons per page across pmax = 5 pages,
 * covering achievements 0 to 99. On construction, acCheck tests every achievement not yet recorded
 * against saved progress and queues those now met. updateEx then plays the queued ones one at a
 * time: an icon fade, then the award of tickets with a save, then a wait for a tap, before normal
 * browsing resumes. While browsing, taps on BACK, the page buttons or an icon change pressedBtn,
 * page and seln, and renderEx draws from that same state plus acPendingNo and acpic.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class AccollectScreen extends RKGameState {
	/**
	 * Icons per page; with pmax pages of 5 this spans indices 0 to 99, the same range acCheck
	 * scans.
	 */
	private final int ACPIC_PAGE_NUM = 20;
	/**
	 * Frame count of the unlock fade; acpic counts up to it before the award is granted.
	 */
	private final int ACPIC_EFC_MAX = 15;

	private int pressedBtn;
	/**
	 * Selected icon slot within the current page (0 to 19), or -1 when nothing is selected.
	 */
	private int seln;
	private int page;
	private int pmax;
	/**
	 * Delay passed to waitSet while a page button is held; it starts at 2 and drops to 1, so held
	 * paging speeds up.
	 */
	private int waitc;
	/**
	 * One entry per achievement; 1 marks one newly met but not yet awarded, and acNextChk clears
	 * it as each is shown.
	 */
	private int[] acNewFlags;
	private int newAcCount;
	/**
	 * Index of the achievement currently being faded in or awarded, -1 when none is queued.
	 */
	private int acPendingNo;
	/**
	 * Fade frame counter for acPendingNo, from 0 up to ACPIC_EFC_MAX.
	 */
	private int acpic;
	/**
	 * True after an award is granted, while the screen waits for a tap to move on.
	 */
	private boolean acwait;
	/**
	 * Ticket count and rarity of the latest award, drawn in the award panel.
	 */
	private int bonus_ticket;
	private boolean bonus_rare;
	
	public AccollectScreen(Game game) {
		super(game);
		
		pressedBtn = gDat.GBTN_NO;
		acNewFlags = new int[100];
		pressedBtn = gDat.GBTN_NO;
		seln = -1;
		page = 0;
		pmax = 5;
		waitc = 2;
		
		bonus_ticket = 0;
		bonus_rare = false;
		
		// 表示用文字列の準備
		gDAct.mojiSetEx(1, "じっせきかくとく");
		gDAct.mojiSetEx(2, "?????");

		// アッチーメント全チェック
		acCheck();

		// 広告表示
		((GLGame) game).ShowAd(true);
	}
	
	 // 新たに達成した実績は1へ
    private void acCheck(){
    	// Resets the award queue before rebuilding it, so a later call starts from an empty queue.
    	acwait = false;
		newAcCount = 0;
		acPendingNo = -1;
		acpic = 0;
    	
    	boolean cok;
    	int num;
    	
		for (int i = 0; i < 100; i++) {
			acNewFlags[i] = 0;
			cok = false;
			// Only entries stored as 0 or less are tested; achievements already awarded keep flag
			// 0.
			if (Settings.otherdata[i+Settings.OTHERD_ACHIEVE] <= 0) {	// まだ取得していない実績
				// 実績の種類ごとに達成条件を判定
				switch (gDAct.acAflg(i)) {
				case 0:
					num = Settings.otherdata[Settings.OTHERD_GETITEM];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 1:
					num = Settings.p_level;
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 2:
					num = Settings.otherdata[Settings.OTHERD_ATK_MAP];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 3:
					num = Settings.otherdata[Settings.OTHERD_ATK_MAP+1];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 4:
					num = gDAct.cardPerNum();
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 5:
					num = Settings.otherdata[Settings.OTHERD_MINIG_PLAY+gDat.GMODE_ETO];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 6:	// クリアタイムが規定値未満
					num = RKLib.gctim_chg(Settings.getScore(gDat.GMODE_ETO, 0));
					// A negative stored score never qualifies; the threshold is multiplied by 100,
					// so acNum 30 needs a converted time below 3000.
					if (Settings.getScore(gDat.GMODE_ETO, 0) >= 0 && num < gDAct.acNum(i) * 100)
						cok = true;
					break;
				case 7:
					num = Settings.otherdata[Settings.OTHERD_MINIG_PLAY+gDat.GMODE_NERIMA];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 8:	// クリアタイムが規定値未満
					num = RKLib.gctim_chg(Settings.getScore(gDat.GMODE_NERIMA, 0));
					if (Settings.getScore(gDat.GMODE_NERIMA, 0) >= 0 && num < gDAct.acNum(i) * 100)
						cok = true;
					break;
				case 9:
					num = Settings.otherdata[Settings.OTHERD_MINIG_PLAY+gDat.GMODE_PUZZLE];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 10:
					num = Settings.getScore(gDat.GMODE_PUZZLE, 0);
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 11:
					num = Settings.otherdata[Settings.OTHERD_MINIG_PLAY+gDat.GMODE_PUZZLE_HARD];
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				case 12:
					num = Settings.getScore(gDat.GMODE_PUZZLE_HARD, 0);
					if (num >= gDAct.acNum(i))
						cok = true;
					break;
				}
				if (cok) {
					acNewFlags[i] = 1;
					// Only the first, lowest-index achievement met is staged for display; the rest
					// wait in acNewFlags for acNextChk.
					if (newAcCount == 0) {
						gDAct.mojiSetEx(0, gDAct.acMsg(i));	// メッセージ表示用にしておく
						acPendingNo = i;	// 表示情報設定
						// Jumps to the page holding it, for example index 47 opens page 47 / 20 =
						// 2, the third page.
						page = i / ACPIC_PAGE_NUM;
					}
					newAcCount++;
				}
			}
		}
    }
    
    /**
     * Fixed positions for BACK, LEFT and RIGHT; any other button number falls back to the centre
     * point.
     */
    private CPoint btnPos(int no){
		return (no == gDat.GBTN_BACK) ? new CPoint(160,398) :
				(no == gDat.GBTN_LEFT) ? new CPoint(100,282) :
				(no == gDat.GBTN_RIGHT) ? new CPoint(220,282) :
								new CPoint(160,240);
    }
	private boolean btnTouch(int no){
		CPoint pos = btnPos(no);
		return super.touchCheck(gDat.btnRect(no,pos));
	}
	// 実績アイコンの表示位置
    private CPoint acPos(int no){
    	// Five columns and rows 56 apart; slot 7 gives x = 48 + 2*56 = 160 and y = 72 + 1*56 =
    	// 128.
    	return new CPoint(48+(no % 5) * 56, 72 + (no / 5) * 56);
    }
	private boolean acTouch(int no){
		CPoint pos = acPos(no);
		return super.touchCheck(CRect.center(pos.x-22,pos.y-22,44,44));
	}
	// タッチ位置から選択中図鑑番号へ
    private int seleNow(int n){
    	// Maps a page slot to a global achievement index: slot 3 on page 2 is 2*20 + 3 = 43.
    	return (page * ACPIC_PAGE_NUM) + n;
    }
    // ページ変更
    private void pageChange(int pls){
    	// Wraps around pmax pages, so -1 from page 0 gives page 4 and +1 from page 4 gives page 0;
    	// the selection is cleared because the same slot now refers to another achievement.
    	page += pls;
    	if(page < 0) page += pmax;
    	if(page >= pmax) page -= pmax;
    	seln = -1;	// 選択解除
    }
    
    /**
     * Awards acPendingNo: the table value holds tickets in its last two digits and rarity as 100
     * or more, so 105 gives 5 rare tickets. The achievement is marked earned and saved before its
     * message is loaded again.
     */
    private void acItemGet(){
    	int tk = gDAct.acTicket(acPendingNo);
    	bonus_ticket = tk % 100;
    	bonus_rare = (tk >= 100) ? true : false;
    	Settings.otherdata[acPendingNo+Settings.OTHERD_ACHIEVE] = 1; 
    	gDAct.ticketChg(bonus_ticket, bonus_rare);	// チケット加算
    	Settings.save();	// 保存実行
    	gDAct.mojiSetEx(0, gDAct.acMsg(acPendingNo));
    }
    // 次の未達成取得実績を探して設定
    private void acNextChk(){
    	// Needs acPendingNo to be a queued index; it leaves the queue, and if any remain, the
    	// lowest remaining index becomes pending with a fresh fade on its own page.
    	acNewFlags[acPendingNo] = 0;
    	newAcCount--;
    	if(newAcCount == 0){
    		acPendingNo = -1;
    	}else{
    		for (int i = 0; i < 100; i++) {
    			if(acNewFlags[i] > 0){
    				acPendingNo = i;
    				break;
    			}
    		}
			acpic = 0;
			page = acPendingNo / ACPIC_PAGE_NUM;
    	}
    }
	// ボタンLR
	private boolean btnLR(){
		// Left is tested before right, so a touch on both only pages back; the result is true only
		// when a page actually changed, which needs more than one page.
		pressedBtn = gDat.GBTN_NO;
			if (btnTouch(gDat.GBTN_LEFT) && (pmax > 1)) {
				pressedBtn = gDat.GBTN_LEFT;
				pageChange(-1);
			} else if (btnTouch(gDat.GBTN_RIGHT)) {
				if (pmax > 1) {
					pressedBtn = gDat.GBTN_RIGHT;
					pageChange(1);
				}
			}
		return (pressedBtn == gDat.GBTN_NO) ? false : true;
	}

	@Override
	public void updateEx() {
		// Four modes in priority order: waiting for a tap after an award, running the unlock fade,
		// following up a pressed button, and idle browsing.
		if (acwait) {
			if (touchDown()) {	// 達成表示画面タッチ
				acwait = false;
				acNextChk();
				Assets.playSound(Assets.GSOUND_OKN);
			}
		}else if (newAcCount > 0) {	// 新規取得実績チェック
			if (acpic == 0)
				Assets.playSound(Assets.GSOUND_LVUP);	// 初回ファンファーレ鳴動
			// After ACPIC_EFC_MAX frames the award is applied; acpic keeps its final value until
			// acNextChk resets it for the next queued achievement.
			acpic += 1;
			if (acpic >= ACPIC_EFC_MAX) {
				acItemGet();
				acwait = true;
				waitSet(2);	// 入力待つ
			}
		} else if (pressedBtn != gDat.GBTN_NO) {
			if (pressedBtn == gDat.GBTN_BACK) {	// BACK
				gDat.pushState(gDat.GST_OTHER);
			} else if (((pressedBtn == gDat.GBTN_LEFT) || (pressedBtn == gDat.GBTN_RIGHT))
					&& (touchOn() && btnLR())) {	// page
				gDat.btnSE(pressedBtn);
				waitSet(waitc);
				if (waitc > 1) waitc--;
			} else {
				waitc = 2;
				pressedBtn = gDat.GBTN_NO;
			}
		} else {
			// A new touch checks BACK first, then the page buttons; either one waits 5 before the
			// pressed-button branch acts on it.
			if (touchDown()) {
				if (btnTouch(gDat.GBTN_BACK)) {	// BACK
					pressedBtn = gDat.GBTN_BACK;
					gDat.btnSE(pressedBtn);
					waitSet(5);
				} else if (btnLR()) {	// page change
					gDat.btnSE(pressedBtn);
					waitSet(5);
				}
			}
			// Dragging across icons updates the description, but only when the touched slot
			// differs from seln, so resting on one icon plays the sound once.
			if (touchDown() || touchOn()) {
				for (int i = 0; i < ACPIC_PAGE_NUM; i++) {	// アッチーメント説明
					if (acTouch(i) && (seln != i)) {
						gDAct.mojiSetEx(0, gDAct.acMsg(seleNow(i)));
						seln = i;
						Assets.playSound(Assets.GSOUND_OKN);
					}
				}
			}
		}
	}

	/**
	 * Draws message slot 0 above py and the achievement's threshold below it, formatted by acTFlg:
	 * 0 as a plain number, 1 and 3 with different extra parts, 2 as a time from num * gfps - 1;
	 * any other value draws only the message.
	 */
	private void picAcInfo(int n,float py){
		gDat.picMoji(0,new CPoint(160,py-12));
		int num = gDAct.acNum(n);
		int ct = gDAct.acTFlg(n);
		CPoint pos = new CPoint(160,py+12);
		if(ct == 0) gDat.picNumCB(num, pos);
		else if(ct == 1){
			gDat.picNumCBEx(num, pos, Assets.PTS_MJSET + 101);
		}else if(ct == 2) gDat.picTime(num * RKLib.gfps - 1, pos);
		else if(ct == 3){
			gDat.picNumCBEx(num ,pos,Assets.PTS_MJSET+98);
		}
	}
	
	@Override
	public void renderEx(GL10 gl) {
		gDat.picParam();
		// 基本要素表示（アッチーメント）
		for(int seleIdx=0; seleIdx<ACPIC_PAGE_NUM; seleIdx++){
			// The pending achievement blends between the earned icon, drawn with sn, and the
			// placeholder, drawn with 1 - sn, as acpic rises, under a highlight frame.
			if(acPendingNo == seleNow(seleIdx)){	// アッチーメント達成フェード
				float sn = RKLib.getSinf180(acpic,ACPIC_EFC_MAX);
				gDat.picParts(Assets.PTS_ACTRF, acPos(seleIdx), sn);
				gDat.picParts(Assets.PTS_QUES, acPos(seleIdx), 1-sn);
				gDat.picPartsSc(Assets.PTS_CWAKU, acPos(seleIdx),new CPoint(0.8f,0.8f),1);
			}else if(Settings.otherdata[seleNow(seleIdx) + Settings.OTHERD_ACHIEVE] > 0){
				gDat.picParts(Assets.PTS_ACTRF, acPos(seleIdx));	// 達成
			}else{
				gDat.picParts(Assets.PTS_QUES, acPos(seleIdx));	// 未達成
			}
			if (seln == seleIdx) {
				gDat.picPartsSc(Assets.PTS_CWAKU, acPos(seleIdx),new CPoint(0.8f,0.8f),1);
			}
		}

		// While awards are queued, the buttons and icon descriptions are hidden; the panel shows
		// the award and its tickets while waiting for a tap, and only the page counter during a
		// fade.
		if (newAcCount > 0) {
			if(acwait){
				gDat.picParts(Assets.PTS_W_MSG, new CPoint(160,340));
				gDat.picMoji(1,new CPoint(160,300));
				gDat.picTicket(bonus_ticket,new CPoint(160,324),bonus_rare);
				picAcInfo(acPendingNo,368);
			}else{
				gDat.picNumCB(page + 1, new CPoint(138,282));
				gDat.picPartsB(Assets.PTS_SLASH, new CPoint(160,282));
				gDat.picNumCB(pmax, new CPoint(182,282));
			}
		}else{
			gDat.picBtn(Assets.PTS_B_BACK,btnPos(gDat.GBTN_BACK),(pressedBtn == gDat.GBTN_BACK) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			gDat.picBtn(Assets.PTS_B_LEFT,btnPos(gDat.GBTN_LEFT),(pressedBtn == gDat.GBTN_LEFT) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			gDat.picBtn(Assets.PTS_B_RIGHT,btnPos(gDat.GBTN_RIGHT),(pressedBtn == gDat.GBTN_RIGHT) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			
			gDat.picNumCB(page + 1, new CPoint(138,282));
			gDat.picPartsB(Assets.PTS_SLASH, new CPoint(160,282));
			gDat.picNumCB(pmax, new CPoint(182,282));
			gDat.picParts(Assets.PTS_W_AC,new CPoint(160,340));
			
			if (seln != -1) {	// アッチーメント説明
				if(gDAct.acHidden(seleNow(seln)) && Settings.otherdata[seleNow(seln) + Settings.OTHERD_ACHIEVE] <= 0){
					// 未達成かつ隠しなら「？？」状態で表示
					gDat.picMoji(2,new CPoint(160,340));
				}else{
					picAcInfo(seleNow(seln),340);
				}
			}
		}
	}

}
