/*
 * Shows the evolution recipes one target card at a time: for each page it reads the parts count,
 * the goal card and up to eight part card numbers from gDAct and loads their textures into
 * numbered card slots. townPageChange picks the recipe and resets the parts paging; evolPageChange
 * fills the visible part slots. updateEx reacts to touches on the back button and the two pairs of
 * arrows, repeating arrow presses while the finger stays down. renderEx draws the goal card and
 * parts, dimming the ones not yet collected.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;

public class CardEvolScreen extends RKGameState {
	/**
	 * btnb is the button currently held, or GBTN_NO; updateEx keeps acting on it until the touch
	 * is released.
	 */
	private int btnb = gDat.GBTN_NO, seln;									// ボタン情報
	private int t_page, t_pmax;										// 街Pページ情報
	private int c_page, c_pmax;										// カードPページ情報
	private int evoln, evolgoal;									// 進化情報
	/**
	 * Part card numbers for the eight visible slots, -1 for an empty slot; slot i also names the
	 * texture slot passed to Assets.CardLoad and gDat.picCard.
	 */
	private int[] evolc = new int[8];
	/**
	 * Frame delay before the next auto-repeat of a held arrow; it starts at 2 and drops to 1 after
	 * the first repeat.
	 */
	private int waitc;

	public CardEvolScreen(Game game) {
		super(game);

		btnb = gDat.GBTN_NO;
		seln = -1;
		t_page = 0;													// 街Pページ情報
		t_pmax = gDAct.cardEvolMax();
		c_page = 0;													// カードPページ情報
		c_pmax = 0;
		evoln = 0;													// 進化情報
		evolgoal = 0;
		evoln = 0;
		waitc = 2;
		for (int i=0; i<8; i++) evolc[i] = -1;
		// Loads the first recipe; it needs c_page already 0, because townPageChange resets paging
		// by moving back c_page pages.
		townPageChange(0);		

		((GLGame)game).ShowAd(true);
	}
	
	private void evolPageChange(int pls) {
		c_page += pls;
		// The upper clamp runs first, so an empty range (c_pmax 0) still ends at page 0 after the
		// lower clamp.
		if (c_pmax <= c_page) c_page = c_pmax - 1;
		if (c_page < 0) c_page = 0;
		for (int i=0; i<8; i++) {
			evolc[i] = -1;
			// A slot is filled only while its overall index c_page * 8 + i is below evoln; the
			// rest stay -1 and are not drawn.
			if (c_page * 8 + i < evoln) evolc[i] = gDAct.evolPartsNo(t_page, c_page * 8 + i);
			Assets.CardLoad((GLGame)game, i, evolc[i]);
		}
	}
	
	private void townPageChange(int pls) {
		t_page += pls;
		// Recipe pages wrap around both ways, unlike the parts pages, which stop at their ends.
		if (t_pmax <= t_page) t_page = 0;
		if (t_page < 0) t_page = t_pmax - 1;
		evoln = gDAct.evolPartsNum(t_page);
		evolgoal = gDAct.evolCardNo(t_page);
		
		// Ceiling division into pages of eight: evoln 10 gives 9 / 8 + 1 = 2 pages, evoln 8 gives
		// 1, and the guard keeps at least one page.
		c_pmax = (evoln - 1) / 8 + 1;
		if (c_pmax < 1) c_pmax = 1;
		// Passing -c_page brings the parts paging back to its first page for the new recipe.
		evolPageChange(-c_page);
		// Texture slot 9 is kept for the goal card, apart from the eight part slots.
		Assets.CardLoad((GLGame)game, 9, evolgoal);
	}

	private CPoint btnPos(int no) {
		return no == gDat.GBTN_BACK ? new CPoint(160, 398) :
			no == gDat.GBTN_LEFT ? new CPoint(100, 76) :
			no == gDat.GBTN_RIGHT ? new CPoint(220, 76) :
			no == gDat.GBTN_LEFT2 ? new CPoint(68, 212) :
			no == gDat.GBTN_RIGHT2 ? new CPoint(252, 212) :
			new CPoint(160, 240);
	}

	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck(gDat.btnRect(no, pos));
	}

	private CPoint cardPos(int no) {
		// Four columns and two rows, 68 pixels apart; slot 5 is column 1, row 1, at (58 + 68, 268
		// + 68) = (126, 336).
		return new CPoint(120 - 62 + (no % 4) * 68, 336 - 68 + (no / 4) * 68);
	}

	/**
	 * Tests the arrows in a fixed order and acts on the first one touched and enabled, so one call
	 * turns at most one page; it returns whether any arrow acted.
	 */
	private boolean btnLR() {
		btnb = gDat.GBTN_NO;
		if (btnTouch(gDat.GBTN_LEFT) && 1 < t_pmax) {
			btnb = gDat.GBTN_LEFT;
			townPageChange(-1);
		}
		else if (btnTouch(gDat.GBTN_RIGHT) && 1 < t_pmax) {
			btnb = gDat.GBTN_RIGHT;
			townPageChange(1);
		}
		else if (btnTouch(gDat.GBTN_LEFT2) && 1 < c_pmax && 0 < c_page) {
			btnb = gDat.GBTN_LEFT2;
			evolPageChange(-1);
		}
		else if (btnTouch(gDat.GBTN_RIGHT2) && 1 < c_pmax && c_page < (c_pmax - 1)) {
			btnb = gDat.GBTN_RIGHT2;
			evolPageChange(1);
		}
		return btnb != gDat.GBTN_NO;
	}

	@Override
	public void updateEx() {
		if (btnb != gDat.GBTN_NO) {
			if (btnb == gDat.GBTN_BACK) {
				// The back press switches state only on the frame after it is pressed, which lets
				// its sound and wait run first.
				gDat.pushState(gDat.GST_CARDMENU);
			}
			else if ((btnb == gDat.GBTN_LEFT ||
					  btnb == gDat.GBTN_RIGHT ||
					  btnb == gDat.GBTN_LEFT2 ||
					  btnb == gDat.GBTN_RIGHT2) && touchOn() && btnLR()) {
				gDat.btnSE(btnb);
				waitSet(waitc);
				if (waitc > 1) waitc--;
			}
			else {
				// Releasing the touch, or moving it off every usable arrow, ends the repeat and
				// restores the starting delay.
				waitc = 2;
				btnb = gDat.GBTN_NO;
			}
		}
		else
		if (touchDown()) {
			// Back is tested before the arrows, so it wins if both rectangles take the touch.
			if (btnTouch(gDat.GBTN_BACK)) {
				btnb = gDat.GBTN_BACK;
				gDat.btnSE(btnb);
				waitSet(5);
			}
			else
			if (btnLR()) {
				gDat.btnSE(btnb);
				waitSet(5);
			}
		}
	}
	
	@Override
	public void renderEx(GL10 gl) {
		gDat.picParam();
		gDat.picBtn(Assets.PTS_B_BACK, btnPos(gDat.GBTN_BACK), btnb == gDat.GBTN_BACK ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
		if (t_pmax > 1) {
			gDat.picBtn(Assets.PTS_B_LEFT, btnPos(gDat.GBTN_LEFT), btnb == gDat.GBTN_LEFT ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			gDat.picBtn(Assets.PTS_B_RIGHT, btnPos(gDat.GBTN_RIGHT), btnb == gDat.GBTN_RIGHT ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
		}
		if (1 < c_pmax) {
			if (0 < c_page) gDat.picBtn(Assets.PTS_B_LEFT, btnPos(gDat.GBTN_LEFT2), btnb == gDat.GBTN_LEFT2 ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			else  gDat.picBtn(Assets.PTS_B_LEFT, btnPos(gDat.GBTN_LEFT2), gDat.GBTNF_NOT);
			if (c_page < (c_pmax - 1)) gDat.picBtn(Assets.PTS_B_RIGHT, btnPos(gDat.GBTN_RIGHT2), btnb == gDat.GBTN_RIGHT2 ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			else  gDat.picBtn(Assets.PTS_B_RIGHT, btnPos(gDat.GBTN_RIGHT2), gDat.GBTNF_NOT);
		}

		gDat.picParts(Assets.PTS_TNCHG, new CPoint(160, 52));
		gDat.picNumCB(t_page + 1, new CPoint(138, 76));
		gDat.picPartsB(Assets.PTS_SLASH, new CPoint(160, 76));
		gDat.picNumCB(t_pmax, new CPoint(182, 76));
		gDat.picParts(Assets.PTS_MJ_AINFO, new CPoint(160, 212));
		gDat.picNumCB(evoln, new CPoint(140, 212));
		gDat.picParts(Assets.PTS_W_AFTC, new CPoint(160, 146));
		gDat.picParts(Assets.PTS_W_ADICT, new CPoint(160, 302));
		// A zero collect_evol entry for this recipe shows the placeholder instead of the goal
		// card.
		if (Settings.collect_evol[t_page] == 0) {
			gDat.picParts(Assets.PTS_CARDQ, new CPoint(160, 146));
		}
		if (Settings.collect_evol[t_page] > 0) {
			// Alpha 1.0 for a goal card already collected, 0.3 otherwise; the parts below use the
			// same rule.
			gDat.picCard(9, new CPoint(160, 146), Settings.collect_card[evolgoal] > 0 ? 1.0f : 0.3f);
		}
		for (int i=0; i<8; i++) {
			if (evolc[i] != -1) {
				gDat.picCard(i, cardPos(i), Settings.collect_card[evolc[i]] > 0 ? 1.0f : 0.3f);
			}
		}
	}
}
