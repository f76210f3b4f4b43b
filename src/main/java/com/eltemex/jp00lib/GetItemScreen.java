package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

/**
 * Items tab: items appear on the map's 20 spots over time (also for time spent away); a tap
 * collects one.
 */
public class GetItemScreen extends RKGameState {
	private static final int ITEM_POP = 10; // 出現にかかるフレーム数

	/**
	 * A tab picked by touch waits here and is acted on at the start of the next update.
	 */
	private int btnb = gDat.GBTN_NO;

	public GetItemScreen(Game game) {
		super(game);
		gDat.menu = gDat.GMENU_ITEM;
		gDat.nmenu = gDat.menu;
		btnb = gDat.GBTN_NO;
		// 離れていた間の時間もアイテムの出現に数える
		itemTime(gDat.timep_chk());
		((GLGame)game).ShowAd(true);
	}

	/**
	 * Adds frames toward the next item; each full itemspd places one item. With the map full the
	 * time is used up without a new item.
	 */
	private void itemTime(int t) {
		Settings.itemctt += t;
		while(Settings.itemctt >= Settings.itemspd) {
			Settings.itemctt -= Settings.itemspd;
			itemNew();
		}
	}

	// 空いている場所(乱数で決めた位置から順に探す)にアイテムを置く
	private void itemNew() {
		int st = RKLib.rand(20);
		for(int i=0;i<20;i++) {
			int n = (st + i) % 20;
			if(Settings.getno[n] == -1) {
				Settings.getno[n] = RKLib.rand(5);
				Settings.getflg[n] = 0;
				Settings.getctt[n] = 0;
				return;
			}
		}
	}

	// 地図上の位置 (TutoScreen の1ページ目と同じ地図、同じ大きさ)
	private CPoint itemPos(int n) {
		CPoint pt = gDAct.mapItemPos(n);
		// Halves the 512x512 map coordinates and centres them at (160,200), where the map is
		// drawn: spot (80,96) lands at (72,120).
		return new CPoint((pt.x-256f)/2f+160, (pt.y-256f)/2f+200);
	}

	private boolean itemTouch(int n) {
		CPoint pos = itemPos(n);
		return touchCheck(CRect.center(pos.x-40/2, pos.y-40/2, 40, 40));
	}

	// 収穫: 種類ごとの数、入手数、ゴールド(1個100)を増やして保存
	private void itemGet(int n) {
		int kind = Settings.getno[n];
		Settings.collect_item[kind]++;
		Settings.addOther(Settings.OTHERD_GETITEM, 1);
		gDAct.goldChg(100);
		Settings.getno[n] = -1;
		Assets.playSound(Assets.GSOUND_SYUKAKU);
		Settings.save();
	}

	@Override
	public void updateEx() {
		if(btnb != gDat.GBTN_NO) {
			int gost = gDat.goMenuGst(btnb);
			if(gost != -1) {
				// Stores the leaving time so the constructor's timep_chk counts the time spent
				// away.
				gDat.timep_set();
				gDat.goMenuChg(gost);
			}
			// Cleared even when the tab has no state, so it is not retried every frame.
			btnb = gDat.GBTN_NO;
			return;
		}
		// One frame of item time per update.
		itemTime(1);
		for(int i=0;i<20;i++) {
			// state 0: appearing, counting up to ITEM_POP; then 1: placed
			if(Settings.getno[i] != -1 && Settings.getflg[i] == 0) {
				if(++Settings.getctt[i] >= ITEM_POP) Settings.getflg[i] = 1;
			}
		}
		if(touchDown()) {
			// One touch collects at most one item.
			for(int i=0;i<20;i++) {
				if(Settings.getno[i] != -1 && itemTouch(i)) {
					itemGet(i);
					return;
				}
			}
			for(int i=0;i<gDat.GMENU_MAX;i++) {
				// The current tab is skipped so it cannot be chosen again.
				if(i != gDat.menu) {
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

	@Override
	public void renderEx(GL10 gl) {
		gDat.picParam();
		gDat.picParts(Assets.PTS_MJ_GETITEM, new CPoint(160,48));
		gDat.picXParts(Assets.PTX_BMAP, new CPoint(160,200));
		for(int i=0;i<20;i++) {
			if(Settings.getno[i] != -1) {
				// Appearing items grow from nothing to full size.
				float sc = (Settings.getflg[i] == 0)? Settings.getctt[i] * 1f / ITEM_POP : 1f;
				// An appearing item with getctt 5 is drawn at scale 0.5.
				gDat.picXPartsSc(Assets.PTX_ITEM + Settings.getno[i], itemPos(i), new CPoint(sc,sc), 1f);
			}
		}
		gDat.picMenu(false);
	}
}
