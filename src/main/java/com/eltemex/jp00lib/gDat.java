/*
 * Holds the game's shared static state and its drawing helpers. The state covers the current and
 * next screen, the menu selection, card pack results and a scrolling background-glyph animation,
 * and the helpers draw sprites, digits, bars, the menu and the status strip through RKGraphic from
 * Assets regions. A screen change goes through pushState, which records the target and starts a
 * fade, and then through chgState, which builds the matching Screen. The time helpers turn
 * wall-clock gaps into frame counts and use Settings to spot a new calendar day. The number
 * renderers lay out digits right to left and shift the x of the CPoint they are given.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;

import java.util.Calendar;

import lib.eltemex.CColor;
import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

/**
 * Has only static members, so every screen reads and writes the same single copy of this state.
 */
public class gDat {
	/** 画面ステート */
	public static final int GST_GETITEM = 0; // アイテムを入手
	public static final int GST_ATTACK = 1; // 戦闘
	public static final int GST_CARDMENU = 2; // カードを選択
	public static final int GST_CARDGET = 3; // カードを入手
	public static final int GST_CARDRESULT = 4; // カードを獲得
	public static final int GST_CARDDATA = 5; // カードをチェック
	public static final int GST_CARDEVOL = 6; // カードを進化
	public static final int GST_MINIG_MENU = 7; // ミニゲーム選択
	public static final int GST_MINIG_ETO = 8; // ミニゲーム
	public static final int GST_MINIG_NERIMA = 9; // ミニゲーム
	public static final int GST_MINIG_PUZZLE = 10; // ミニゲーム
	public static final int GST_OTHER = 11; // その他
	public static final int GST_DATAITEM = 12; // アイテム確認
	public static final int GST_TUTO = 14; // チュートリアル
	public static final int GST_ACCOLLECT = 15; // アチーブメント

	public static final int GMENU_ITEM = 0; // もちもの
	public static final int GMENU_ATTACK = 1; // 戦闘
	public static final int GMENU_CARD = 2; // カード
	public static final int GMENU_MINIG = 3; // ゲーム
	public static final int GMENU_OTHER = 4; // その他
	public static final int GMENU_NO = -1;
	/**
	 * Number of bottom-menu entries; picMenu draws indices 0 to 4, which match the GMENU_ values
	 * above.
	 */
	public static final int GMENU_MAX = 5;

	/**
	 * ミニゲーム状態
	 */

	public static final int MGST_START = 0; // スタート
	public static final int MGST_COUNT1 = 3;
	public static final int MGST_COUNT2 = 2;
	public static final int MGST_COUNT3 = 1;
	public static final int MGST_MAIN = 4;
	public static final int MGST_CWAIT = 5;
	public static final int MGST_END = 6;

	public static final int GMODE_ETO = 0;
	public static final int GMODE_NERIMA = 1;
	public static final int GMODE_PUZZLE = 2;
	public static final int GMODE_PUZZLE_HARD = 7;
	public static final int GMODE_EX = 9;
	public static final int GMODE_MAX = 10;

	public static int mode;

	/**
	 * now_state is the screen in force and next_state the one queued by pushState; they differ
	 * only between a pushState and the chgState that applies it.
	 */
	public static int now_state = GST_GETITEM;
	public static int next_state = GST_GETITEM;

	public static int menu;
	public static int nmenu;
	public static int next_atk; // 次に行く攻撃場所

	public static int cpack;
	public static int cexp;
	public static boolean rare;
	public static int ppoint;
	public static int cardcomp;

	/** 背景文字 */
	public static final int BG_MOJI_MAX = 30;
	public static final int BG_MOJI_TYPE = 9;

	/**
	 * The four bg arrays are parallel slots for the drifting background glyphs, and bgno of -1
	 * marks a slot as free.
	 */
	public static int[] bgno = new int[BG_MOJI_MAX];
	public static CPoint[] bgpos = new CPoint[BG_MOJI_MAX];
	public static int[] bgspd = new int[BG_MOJI_MAX];
	/**
	 * Frames left before picBGMoji spawns the next background glyph.
	 */
	public static int bgctt;

	public static int[] ccard = new int[10]; // カードパックの結果
	public static int[] cnewf = new int[10]; // カード新規フラグ

	/**
	 * Sized to match the 512-step loop in init, which sets every entry to -1.
	 */
	public static int[] cchk = new int[512];

	/** 進化表示用 */
	public static int[] evolnew = new int[24];
	public static int evolnum;
	public static int p_lvup;

	// 表示文字列（文字数と文字番号）
	public static int[] m_length = new int[3];
	/**
	 * Up to 3 text lines of up to 20 glyph numbers each, with m_length holding each line's count;
	 * picMoji reads them.
	 */
	public static int[][] m_mno = new int[3][20];

	/**
	 * Gold value last shown by picParam, fed back into RKLib.ChgScore on each call.
	 */
	public static int pic_g; // 表示値

	/**
	 * Button look passed to picBtn: ON and PUT draw green, NOT draws grey, and NOW or any other
	 * value draws pale green.
	 */
	public static final int GBTNF_NOW = 0;
	public static final int GBTNF_ON = 1;
	public static final int GBTNF_NOT = 2;
	public static final int GBTNF_PUT = 3;

	public static final int GBTN_MENU = 0;
	/**
	 * btnSE treats any button number below 9 as a menu button.
	 */
	public static final int GBTN_MENU_MAX = 9;
	public static final int GBTN_IT_DICT = 10;
	public static final int GBTN_ACHIEVE = 11;
	public static final int GBTN_OTHERJP = 12;
	public static final int GBTN_MINIG_ETO = 13;
	public static final int GBTN_MINIG_GUN = 14;
	public static final int GBTN_MINIG_PZL = 15;
	public static final int GBTN_TUTO = 16;
	public static final int GBTN_SE = 17;
	public static final int GBTN_GPDICT = 18;
	public static final int GBTN_CDDICT = 19;
	public static final int GBTN_1PACK_N = 20;
	public static final int GBTN_10PACK_N = 21;
	public static final int GBTN_1PACK_R = 22;
	public static final int GBTN_10PACK_R = 23;
	public static final int GBTN_ATTACK = 24;
	public static final int GBTN_BACK = 25;
	public static final int GBTN_OK = 26;
	public static final int GBTN_SKIP = 27;
	public static final int GBTN_SHARE = 28;
	public static final int GBTN_WORLD = 29;
	public static final int GBTN_LEFT = 30;
	public static final int GBTN_RIGHT = 31;
	public static final int GBTN_LEFT2 = 32;
	public static final int GBTN_RIGHT2 = 33;
	public static final int GBTN_RUCKY = 34;
	public static final int GBTN_NO = -1;

	public static TOWN_CARD_DATA td = new TOWN_CARD_DATA();

	/**
	 * Clears all 512 cchk entries to -1, then resets and seeds the background glyphs.
	 */
	public static void init() {
		for (int i = 0; i < 512; i++) {
			cchk[i] = -1;
		}
		initBGMoji();
	}

	/* ステート処理 */
	public static void pushState(int state) {
		// Only records the target here; the screen itself changes when chgState(game) is later
		// called.
		next_state = state;

		RKLib.FadeInit();
	}

	public static void chgState(Game game) {
		// Applies the queued state. A value with no case below, such as 13, still updates
		// now_state but leaves the current screen in place.
		now_state = next_state;

		switch (now_state) {
			case GST_GETITEM:
				game.setScreen(new GetItemScreen(game));
				break;
			case GST_ATTACK: // 戦闘
				game.setScreen(new AttackScreen(game));
				break;
			case GST_CARDMENU: // カードめにゅー
				game.setScreen(new CardMenuScreen(game));
				break;
			case GST_CARDGET: // カード入手
				game.setScreen(new CardGetScreen(game));
				break;
			case GST_CARDRESULT:
				game.setScreen(new CardResultScreen(game));
				break;
			case GST_CARDDATA:
				game.setScreen(new CardDataScreen(game));
				break;
			case GST_CARDEVOL: // カード進化
				game.setScreen(new CardEvolScreen(game));
				break;
			case GST_MINIG_MENU:
				game.setScreen(new MinigMenuScreen(game));

				break;
			case GST_MINIG_ETO:
				game.setScreen(new MinigEtoScreen(game));
				break;
			case GST_MINIG_NERIMA:
				game.setScreen(new MinigNerimaScreen(game));
				break;
			case GST_MINIG_PUZZLE: // ミニゲーム
				game.setScreen(new MinigPuzzleScreen(game));
				break;
			case GST_OTHER:
				game.setScreen(new OtherScreen(game));
				break;
			case GST_DATAITEM:
				game.setScreen(new DataItemScreen(game));
				break;
			case GST_TUTO: // チュートリアル
				game.setScreen(new TutoScreen(game));
				break;
			case GST_ACCOLLECT: // アチーブメント
				game.setScreen(new AccollectScreen(game));
				break;
		}
	}

	public static void chgState(Game game, int state) {
		// Sets and applies the state at once, skipping the fade that pushState starts.
		next_state = state;
		chgState(game);
	}

	/** 時間管理 **/

	public static void timep_save() {

		Settings.timeSave();
		Settings.save();
	}

	/**
	 * Returns the frames that passed since Settings.lasttime. The milliseconds are cut to whole
	 * seconds before being multiplied by gfps, so at 30 fps a 2500 ms gap gives 2 * 30 = 60.
	 */
	public static int timep_chk() {
		int t;
		long nowt = System.currentTimeMillis();

		RKLib.Log(Settings.lasttime + " | " + nowt);

		long lt;
		// A stored time later than now means the clock went backwards; this returns 0 and keeps
		// lasttime, so nothing is credited until real time catches up.
		if (Settings.lasttime > nowt) {
			t = 0; // 時計が戻された
		} else {
			lt = (nowt - Settings.lasttime) / 1000 * RKLib.gfps;
			if (lt < 0) {
				t = 0;
			} else if (lt >= 99999999L) {
				t = 99999999;
			} else {
				t = (int) lt;
			}
			RKLib.Log("tt  " + t);
			// Moves lasttime to now so the next call counts only the gap after this one.
			Settings.lasttime = System.currentTimeMillis();
		}

		return t;
	}

	public static void timep_set() {

		Settings.lasttime = System.currentTimeMillis();
		timep_save();
	}

	/**
	 * Packs the date into one int. The month from Calendar runs 0 to 11 and the day of month is
	 * under 50, so month * 50 + day stays under 800 and each day gets its own number.
	 */
	public static int todayGet() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR) * 800 + cal.get(Calendar.MONTH) * 50 + cal.get(Calendar.DATE);

	}

	/**
	 * Returns true on the first call of a new day and stores that day, so later calls on the same
	 * day return false.
	 */
	public static boolean DailyCheck() {
		boolean fst = false;
		int dn = todayGet();
		if (Settings.getOther(Settings.OTHERD_DAILY_TIME) != dn) {
			Settings.setOther(Settings.OTHERD_DAILY_TIME, dn);
			fst = true;
		}

		return fst;
	}

	/**
	 * Picks the touch size for button no (80x52 by default, including menu buttons), then passes
	 * the point offset up-left by half that size, together with the size, to CRect.center.
	 */
	public static CRect btnRect(int no, CPoint npos) {
		CPoint sc = new CPoint(80, 52);
		switch (no) {
			case GBTN_MENU:
			case GBTN_MENU_MAX:
				break;
			case GBTN_IT_DICT: // アイテムずかん
			case GBTN_ACHIEVE: // アチーブメント
				sc = new CPoint(168, 56);
				break;
			case GBTN_OTHERJP:
				sc = new CPoint(240, 52);
				break;
			case GBTN_MINIG_ETO:
			case GBTN_MINIG_GUN:
			case GBTN_MINIG_PZL:
				sc = new CPoint(224, 56);
				break;
			case GBTN_TUTO:
			case GBTN_SE: // 効果音
				sc = new CPoint(140, 52);
				break;
			case GBTN_ATTACK:
				sc = new CPoint(112, 46);
				break;
			case GBTN_1PACK_N:
			case GBTN_10PACK_N:
			case GBTN_1PACK_R:
			case GBTN_10PACK_R:
				sc = new CPoint(128, 44);
				break;
			case GBTN_GPDICT:
			case GBTN_CDDICT: // カードずかん
				sc = new CPoint(128, 52);
				break;
			case GBTN_SHARE:
				sc = new CPoint(64, 44);
				break;
			case GBTN_OK: // OK
			case GBTN_SKIP:
				sc = new CPoint(80, 44);
				break;
			case GBTN_BACK: // もどる
				sc = new CPoint(92, 44);
				break;
			case GBTN_WORLD:
				sc = new CPoint(62, 44);
				break;
			case GBTN_LEFT:
			case GBTN_RIGHT:
			case GBTN_LEFT2:
			case GBTN_RIGHT2:
				sc = new CPoint(44, 44);
				break;
			case GBTN_RUCKY: // Rボタン
				sc = new CPoint(110, 56);
				break;
		}
		return CRect.center(
				npos.x - (sc.x / 2),
				npos.y - (sc.y / 2),
				sc.x,
				sc.y);
	}

	public static void btnSE(int no) {
		// Menu buttons (below 9), including GBTN_NO at -1, play GSOUND_OK; higher numbers use the
		// table below, and numbers not listed play nothing.
		if (no < GBTN_MENU_MAX) {
			Assets.playSound(Assets.GSOUND_OK);
		} else {
			switch (no) {
				case GBTN_SE:
				case GBTN_LEFT:
				case GBTN_RIGHT:
				case GBTN_LEFT2:
				case GBTN_RIGHT2:
				case GBTN_RUCKY:
				case GBTN_SHARE:
					Assets.playSound(Assets.GSOUND_OKN);
					break;
				case GBTN_IT_DICT:
				case GBTN_ACHIEVE:
				case GBTN_OTHERJP:
				case GBTN_MINIG_ETO:
				case GBTN_MINIG_GUN:
				case GBTN_MINIG_PZL:
				case GBTN_GPDICT:
				case GBTN_CDDICT:
				case GBTN_1PACK_N:
				case GBTN_10PACK_N:
				case GBTN_1PACK_R:
				case GBTN_10PACK_R:
				case GBTN_ATTACK:
				case GBTN_BACK: // もどる
				case GBTN_OK: // OK
				case GBTN_SKIP:
				case GBTN_WORLD:
				case GBTN_TUTO:
					Assets.playSound(Assets.GSOUND_OK);
					break;
			}
		}
	}

	/** IMAGE **/
	public static void picParts(int no, CPoint pos, float alpha) {
		// Each picParts overload draws a region of the parts sheet chosen by number, with the
		// point passed through CPoint.center; the C, Sc and Rot forms add tint, scale and
		// rotation.
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), alpha);
	}

	public static void picParts(int no, CPoint pos) {
		picParts(no, pos, 1);
	}

	public static void picPartsC(int no, CPoint pos, int col, float alpha) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CColor(col, alpha));
	}

	public static void picPartsC(int no, CPoint pos, int col) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CColor(col, 1));
	}

	public static void picPartsB(int no, CPoint pos) {
		// A tint of 0x000000 draws the part as a black silhouette.
		picPartsC(no, pos, 0x000000);
	}

	public static void picPartsRot(int no, CPoint pos, float rot, float alpha) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CPoint(1f, 1f), new CColor(alpha), rot);
	}

	public static void picPartsRot(int no, CPoint pos, float rot) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CPoint(1f, 1f), new CColor(1f), rot);
	}

	public static void picPartsSc(int no, CPoint pos, CPoint sc, float alpha) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), sc, new CColor(alpha));
	}

	public static void picPartsScC(int no, CPoint pos, CPoint sc, int col, float alpha) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), sc, new CColor(col, alpha));
	}

	public static void picPartsScR(int no, CPoint pos, CPoint sc, float rot, float alpha) {
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), sc, new CColor(alpha), rot);
	}

	public static void picBlack(CRect trect, float alpha) {
		// Uses the rect's width and height as the scale of the PTS_BLK part and its x and y as the
		// draw point; picWhite and picGreen work the same way with other parts.
		picPartsSc(Assets.PTS_BLK,
				new CPoint(trect.x, trect.y),
				new CPoint(trect.w, trect.h),
				alpha);
	}

	public static void picWhite(CRect trect, float alpha) {
		picPartsSc(Assets.PTS_WHT,
				new CPoint(trect.x, trect.y),
				new CPoint(trect.w, trect.h),
				alpha);
	}

	public static void picGreen(CRect trect, float alpha) {
		picPartsSc(Assets.PTS_GRN,
				new CPoint(trect.x, trect.y),
				new CPoint(trect.w, trect.h),
				alpha);
	}

	public static void picPCardBlack(CPoint pos, float alpha) {
		// Fills a 120x120 area at pos.
		picBlack(new CRect(pos.x, pos.y, 120, 120), alpha);
	}

	public static void picPCardWhite(CPoint pos, float alpha) {
		picWhite(new CRect(pos.x, pos.y, 120, 120), alpha);
	}

	/** 背景文字 **/

	public static void initBGMoji() {
		// Frees all 30 slots before seeding, so newBGMoji below fills slots 0, 1 and 2 in that
		// order.
		for (int i = 0; i < BG_MOJI_MAX; i++) {
			bgno[i] = -1;
			bgpos[i] = new CPoint(360f, 30f);
			bgspd[i] = 1;
		}
		newBGMoji();
		newBGMoji();
		newBGMoji();
		// Places the three seeded glyphs across the screen instead of at newBGMoji's entry points,
		// so the background is not empty at start.
		bgpos[0].x = 320 + RKLib.rand(40);
		bgpos[1].x = 160 + RKLib.rand(160);
		bgpos[2].x = 80 + RKLib.rand(240);

		// Replaces the delay that the last newBGMoji call set.
		bgctt = 5 + RKLib.rand(30);
	}

	public static void newBGMoji() {
		// Takes only the first free slot; if all 30 are busy, nothing spawns but the delay below
		// is still reset.
		for (int i = 0; i < BG_MOJI_MAX; i++) {
			if (bgno[i] == -1) {
				bgno[i] = RKLib.rand(BG_MOJI_TYPE);
				bgpos[i] = new CPoint(400 + RKLib.rand(60), RKLib.rand(608) - 20 - 44);
				bgspd[i] = 4 + RKLib.rand(20);

				// On a coin flip it mirrors x about 160 (x becomes 320 - x) and negates the speed,
				// so the glyph moves the other way.
				if (RKLib.rand(2) == 0) {
					bgpos[i].x = -bgpos[i].x + 320f;
					bgspd[i] *= -1;
				}
				break;
			}
		}
		// Sets 2 + rand(15) frames until the next spawn.
		bgctt = 2 + RKLib.rand(15);
	}

	public static void picBGMoji() {
		// Glyphs are neither drawn nor moved before the first asset load or on the card get and
		// result screens, so they pause there.
		if (!Assets.firstload || now_state == GST_CARDGET || now_state == GST_CARDRESULT) {
			return;
		}

		for (int i = 0; i < BG_MOJI_MAX; i++) {
			if (bgno[i] != -1) {
				picXParts((Assets.PTX_MOJI + bgno[i]), bgpos[i], 0.2f);

				// Drawing and movement share this call, so it must run once per frame; a negative
				// speed moves the glyph right.
				bgpos[i].x -= bgspd[i];
				// Frees the slot once the glyph is more than 96 px beyond either edge of the 0 to
				// 320 span.
				if (bgpos[i].x < -96 || bgpos[i].x > 320 + 96) {
					bgno[i] = -1;
				}
			}
		}

		if (bgctt > 0) {
			bgctt--;
		} else {
			newBGMoji();
		}
	}

	/** メニュー **/
	public static CPoint menuPos(int no) {
		// Places items in 64 px columns centred at 32 + 64 * no (entry 0 at 32, entry 4 at 288),
		// 75 px above RKLib.pHD().
		return new CPoint((no * 64) + 32, RKLib.pHD() - 75);
	}

	public static CRect menuRect(int no) {
		CPoint pos = menuPos(no);
		// The touch box is 64x52 and starts 25 px above the item's centre.
		return new CRect(pos.x - 32, pos.y - 25, 64, 52);
	}

	public static boolean menuFlg(int no) {
		return true;
	}

	public static void picMenu(boolean noTouch) {
		int t;

		// Draws a 332x144 black band centred on x 160 behind the menu.
		picPartsSc(Assets.PTS_BLK, new CPoint(160, RKLib.pHD()), new CPoint(332, 144), 1f);
		for (int i = 0; i < GMENU_MAX; i++) {
			if (!menuFlg(i)) {
				t = GBTNF_NOT;
			} else if (i == menu) {
				t = GBTNF_PUT;
			} else {
				t = GBTNF_NOW;
			}
			// Each entry's part is PTS_B_MENU plus its index, and the selected menu is drawn in
			// the PUT style.
			picBtn(Assets.PTS_B_MENU + i, menuPos(i), t);

		}
	}

	/* メニュー：行く */
	public static int goMenuGst(int mno) {
		// Stays -1 for any index that is not a GMENU_ value.
		int gs = -1;

		switch (mno) {
			case GMENU_ITEM:
				gs = GST_GETITEM;
				break;
			case GMENU_ATTACK:
				gs = GST_ATTACK;
				break;
			case GMENU_CARD:
				gs = GST_CARDMENU;
				break;
			case GMENU_MINIG:
				gs = GST_MINIG_MENU;
				break;
			case GMENU_OTHER:
				gs = GST_OTHER;
				break;
		}
		return gs;
	}

	public static void goMenuChg(int gst) {
		if (menu != GMENU_OTHER) {
			// Re-rolls RKLib.rn_last, unless the menu is on the other tab, before the state change
			// is queued.
			RKLib.rn_last = RKLib.rand(2);
		}
		pushState(gst);

	}

	/** ボタン **/
	public static void picBtn(int pno, CPoint pos, int btnf) {
		if (btnf == GBTNF_ON || btnf == GBTNF_PUT) {
			picPartsC(pno, pos, 0xFF00);
		} else {
			if (btnf == GBTNF_NOT) {
				picPartsC(pno, pos, 0xA99C9A);
			} else {
				picPartsC(pno, pos, 0xE6FFE6);
			}
		}
	}

	/** BAR **/
	public static void picBarS(int pn, int max, CPoint pos, boolean ptp) {
		// Clamps pn to the range 0 to max.
		if (pn < 0) {
			pn = 0;
		}
		if (max <= pn) {
			pn = max;
		}

		// The bar is pn/max of 46 px. Its centre is moved by half that width so its left edge
		// stays at pos.x - 12; for pn 3 and max 6 the width is 23 and the centre is pos.x - 0.5.
		float scl = pn * 1f / max * 1f * 46f;

		picPartsSc(Assets.PTS_GRN, new CPoint(pos.x - 12.0f + (scl / 2.0f), pos.y), new CPoint(scl, 4f), 1f);
		picParts(Assets.PTS_EXPN, new CPoint(pos.x, pos.y));
		// When ptp is true, shows the remaining amount max - pn beside the bar.
		if (ptp) {
			picSNumC(max - pn, new CPoint(pos.x + 11, pos.y));
		}

	}

	public static void picBarM(int pn, int max, CPoint pos) {
		if (pn < 0) {
			pn = 0;
		}
		if (max <= pn) {
			pn = max;
		}

		// Same clamp and ratio as picBarS, but 200 px wide and 10 high, with its left edge at
		// pos.x.
		float scl = pn * 1f / max * 1f * 200f;

		picPartsSc(Assets.PTS_GRN, new CPoint(pos.x + (scl / 2.0f), pos.y), new CPoint(scl, 10f), 1f);
	}

	/** 文字 **/
	public static void picMoji(int tno, CPoint pos) {
		int len = m_length[tno];
		for (int i = 0; i < len; i++) {
			if (m_mno[tno][i] != 0) {
				// Glyphs are 14 px apart and centred on pos; for 3 glyphs they sit at pos.x - 14,
				// pos.x and pos.x + 14, and entries of 0 leave a gap.
				picPartsC(Assets.PTS_MJSET + m_mno[tno][i], new CPoint(pos.x - ((len - 1) * 14) / 2 + (i * 14), pos.y), 0);
			}
		}
	}

	public static void picParam() {

		// Every item of the status strip is placed relative to the y of gDAct.GJAPAN_GOLD_POS.
		CPoint gp = gDAct.GJAPAN_GOLD_POS();
		picPartsSc(Assets.PTS_BLK, new CPoint(160, gp.y - 2.0f), new CPoint(332, 28), 1);

		picParts(Assets.PTS_LV, new CPoint(40, gp.y - 4.0f));
		picNumL(Settings.p_level, new CPoint(40 + 20, gp.y - 4.0f));

		// At the level cap it draws a full bar with no number in place of the experience bar.
		if (gDAct.chkLvMax()) {
			picParts(Assets.PTS_EXPN, new CPoint(40 + 26, gp.y + 7.0f));
			picPartsSc(Assets.PTS_GRN, new CPoint(40 + 37, gp.y + 7.0f), new CPoint(46, 4), 1);
		} else {
			// The number of points left to the next level is hidden while the level-up effect
			// plays.
			picBarS(Settings.p_exp, gDAct.nextExp(), new CPoint(40 + 26, gp.y + 7.0f), p_lvup == 0);

			if (p_lvup > 0) {
				// The flash's scale is (sn + 1) and its alpha 1 - sn. p_lvup counts down once per
				// call, so setting it to N makes the effect last N calls.
				float sn = 1 - RKLib.getSinf180(p_lvup, 12);
				picPartsSc(Assets.PTS_GRN, new CPoint(40 + 37, gp.y + 7.0f), new CPoint(46 * (sn + 1), 4 * (sn + 1)), 1 - sn);
				picParts(Assets.PTS_SLVUP, new CPoint(40 + 24, gp.y + 20));

				p_lvup--;
			}
		}

		picParts(Assets.PTS_ST_NTK, new CPoint(92 + 40, gp.y - 7.0f));
		picParts(Assets.PTS_ST_RTK, new CPoint(146 + 40, gp.y - 7.0f));
		picNumCEx(Settings.p_ticket_n, new CPoint(92 + 40, gp.y + 4), Assets.PTS_MAI);
		picNumCEx(Settings.p_ticket_r, new CPoint(146 + 40, gp.y + 4), Assets.PTS_MAI);

		// Gets pic_g back from RKLib.ChgScore with the real gold, and shows that value instead of
		// Settings.p_gold itself.
		pic_g = RKLib.ChgScore(Settings.p_gold, pic_g);
		picNumR(pic_g, new CPoint(294, gp.y));
		picXParts(Assets.PTX_P_MAP, new CPoint(16f, gp.y));
		picXParts(Assets.PTX_P_PT, new CPoint(gp.x, gp.y));
	}

	/** 名前パーツ **/
	public static void picMNPartsD(int pno, CPoint pos, float alpha) {
		RKGraphic.drawSprite(Assets.NpartsReg(pno), CPoint.center(pos), alpha);
	}

	public static void picMNParts(int pno, CPoint pos, float alpha) {
		// Shifts the name number into the Japan or world set for atknow 0 or 1; any other value
		// uses pno unchanged.
		if (Settings.atknow == 0) {
			pno += Assets.PTN_NAME_JAPAN;
		} else if (Settings.atknow == 1) {
			pno += Assets.PTN_NAME_WORLD;
		}
		picMNPartsD(pno, pos, alpha);
	}

	public static void picMNParts(int pno, CPoint pos) {
		picMNParts(pno, pos, 1);
	}

	public static void picMNPartsHome(CPoint pos, float alpha) {
		// Draws the Japan-set name for gDAct.thisNowPos().
		picMNPartsD((Assets.PTN_NAME_JAPAN + gDAct.thisNowPos()), pos, alpha);
	}

	public static void picTParts(int pno, CPoint pos) {
		RKGraphic.drawSprite(Assets.NpartsReg(pno), CPoint.center(pos));
	}

	public static void picMParts(int pno, CPoint pos, float alpha) {
		RKGraphic.drawSprite(Assets.MpartsReg(pno), CPoint.center(pos), alpha);
	}

	public static void picMParts(int pno, CPoint pos) {
		RKGraphic.drawSprite(Assets.MpartsReg(pno), CPoint.center(pos));
	}

	public static void picMPartsC(int pno, CPoint pos, int col, float alpha) {
		RKGraphic.drawSprite(Assets.MpartsReg(pno), CPoint.center(pos), new CColor(col, alpha));
	}

	public static void picMPartsC(int pno, CPoint pos, int col) {
		RKGraphic.drawSprite(Assets.MpartsReg(pno), CPoint.center(pos), new CColor(col, 1));
	}

	/** Xパーツ **/
	public static void picXParts(int pno, CPoint pos, float alpha) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos), alpha);
	}

	public static void picXParts(int pno, CPoint pos) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos));
	}

	public static void picXPartsC(int pno, CPoint pos, int col, float alpha) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos), new CColor(col, alpha));
	}

	public static void picXPartsC(int pno, CPoint pos, int col) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos), new CColor(col, 1));
	}

	public static void picXPartsB(int pno, CPoint pos, float alpha) {
		picXPartsC(pno, pos, 0, alpha);
	}

	public static void picXPartsB(int pno, CPoint pos) {
		picXPartsC(pno, pos, 0x000000);
	}

	public static void picXPartsRot(int pno, CPoint pos, float rot, float alpha) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos), new CPoint(1f, 1f), new CColor(alpha), rot);
	}

	public static void picXPartsSc(int pno, CPoint pos, CPoint sc, float alpha) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos), sc, new CColor(alpha));
	}

	public static void picXPartsScRot(int pno, CPoint pos, CPoint sc, float rot, float alpha) {
		RKGraphic.drawSprite(Assets.ExpartsReg(pno), CPoint.center(pos), sc, new CColor(alpha), rot);
	}

	/** カード **/
	public static void picCard(int pno, CPoint pos, float alpha) {
		RKGraphic.drawSprite(Assets.CpartsReg(pno), CPoint.center(pos), alpha);
	}

	public static void picCard(int pno, CPoint pos) {
		picCard(pno, pos, 1);
	}

	public static void picCardSc(int pno, CPoint pos, CPoint sc, float alpha) {
		RKGraphic.drawSprite(Assets.CpartsReg(pno), CPoint.center(pos), sc, new CColor(alpha));
	}

	public static void picCard2x(int pno, CPoint pos, float alpha) {
		// Draws the card at double scale on both axes.
		picCardSc(pno, pos, new CPoint(2, 2), alpha);
	}

	public static void picCard2x(int pno, CPoint pos) {
		picCard2x(pno, pos, 1);
	}

	/** 数値 **/

	public static void picNum(int num, CPoint pos, int col, int pat) {
		int kt = RKLib.KetaGet(num);
		boolean mns;

		if (num < 0) {
			mns = true;
		} else {
			mns = false;
		}
		if (mns) {
			num = RKLib.abs(num);
		}
		if (pat == 0) {
			// Half the width: for 4 digits it is 3 * 5 + 1 * 2 = 17.
			pos.x += (kt - 1) * 5 + ((((kt - 1) / 3)) * 2);
		}
		if (pat == -1) {
			pos.x += (kt - 1) * 10 + ((((kt - 1) / 3)) * 4);
		}

		// For left and centred layouts, makes room for the minus glyph.
		if (pat <= 0 && mns) {
			pos.x += 5;
		}

		for (int i = 0, n = 1; i < kt; i++, n *= 10) {
			if ((i % 3) == 0 && i > 0) {
				// Draws the gap glyph 3 px right of the next digit's slot, then sets x to 7 px
				// left of where it started; with the 10 px step, each gap adds 4 px.
				pos.x = pos.x + 5 - 2;
				picPartsC((Assets.PTS_MJSET + 96), pos, col);
				pos.x = pos.x - 5 - 2;
			}
			// Digit glyphs sit at MJSET+82 plus the digit value.
			picPartsC((Assets.PTS_MJSET + 82) + ((num / n) % 10), pos, col);
			pos.x -= 10;
		}
		if (mns) {
			// Draws glyph 92 left of the digits when num is negative.
			picPartsC((Assets.PTS_MJSET + 92), pos, col);
		}
	}

	public static void picNumL(int num, CPoint pos) {
		picNum(num, pos, 0xFFFFFF, -1);
	}

	public static void picNumC(int num, CPoint pos) {
		picNum(num, pos, 0xFFFFFF, 0);
	}

	public static void picNumR(int num, CPoint pos) {
		picNum(num, pos, 0xFFFFFF, 1);
	}

	public static void picNumLB(int num, CPoint pos) {
		picNum(num, pos, 0x000000, -1);
	}

	public static void picNumCB(int num, CPoint pos) {
		picNum(num, pos, 0x000000, 0);
	}

	public static void picNumRB(int num, CPoint pos) {
		picNum(num, pos, 0x000000, 1);
	}

	public static void picNumCEx(int num, CPoint pos, int exno, int col) {
		// Negative values show as 0.
		if (num < 0) {
			num = 0;
		}

		pos.x -= 7;
		// Draws on a copy so that pos can then be moved to the suffix; the number's centre ends up
		// 7 px left of the given point.
		picNum(num, new CPoint(pos), col, 0);
		int kt = RKLib.KetaGet(RKLib.abs(num));
		// Moves to just past the number's right edge: for 12 it reaches pos.x - 7 + 5 + 5 + 7,
		// that is 10 px right of the original point.
		pos.x += 5 + (kt - 1) * 5 + ((((kt - 1) / 3)) * 2);
		pos.x += 7;

		picPartsC(exno, pos, col);
	}

	public static void picNumCEx(int num, CPoint pos, int exno) {
		picNumCEx(num, pos, exno, 0xFFFFFF);
	}

	public static void picNumCBEx(int num, CPoint pos, int exno) {
		picNumCEx(num, pos, exno, 0x000000);
	}

	public static void picNumCBExA(int num, CPoint pos, int exno) {
		if (num < 0) {
			num = 0;
		}

		picNum(num, new CPoint(pos), 0x000000, 0);

		int kt = RKLib.KetaGet(RKLib.abs(num));

		// Half the number's width plus 5; for 3 digits it is 2 * 5 + 5 = 15, so the two glyphs
		// below land 22 px either side of pos.
		float exm = (kt - 1) * 5 + 5 + (((kt - 1) / 3)) * 2;

		picPartsC((Assets.PTS_MJSET + 99), new CPoint(pos.x - exm - 7, pos.y), 0);
		picPartsC(exno, new CPoint(pos.x + exm + 7, pos.y), 0);

	}

	/** 数値 M+パーツ **/
	public static void picMNumCB(int num, CPoint pos) {
		// Unlike picNumCEx it allows negatives, and it moves the suffix 5 px further right to
		// match the space taken by the minus sign.
		pos.x -= 7;
		picNum(num, new CPoint(pos), 0, 0);

		int ms = 0;
		if (num < 0) {
			ms = 1;
		} else {
			ms = 0;
		}
		int kt = RKLib.KetaGet(RKLib.abs(num));
		pos.x += (kt - 1) * 5 + ((((kt - 1) / 3)) * 2);
		pos.x += 5 + 7 + 2;
		if (ms != 0) {
			pos.x += 5;
		}
		picXPartsC(Assets.PTX_P_PT, pos, 0);
	}

	/** 数値 Pパーツ **/
	public static void picPNum(int num, CPoint pos) {
		int kt = RKLib.KetaGet(num);
		// Centres plain digits 14 px apart and has no minus sign or digit grouping.
		pos.x += (kt - 1) * 7;
		for (int i = 0, n = 1; i < kt; i++, n *= 10) {
			picParts(Assets.PTS_PNUM + ((num / n) % 10), pos);
			pos.x -= 14;
		}
	}

	public static void picTicket(int num, CPoint pos, boolean rr) {
		int kt = RKLib.KetaGet(num);
		int abs = RKLib.abs(num);

		// Moves right by half the digit width plus 23, so the black digits sit to the right of the
		// ticket icon drawn last.
		pos.x += (kt - 1) * 5 + ((((kt - 1) / 3)) * 2);
		pos.x += 23;
		for (int i = 0, n = 1; i < kt; i++, n *= 10) {
			if ((i % 3) == 0 && i > 0) {
				pos.x = pos.x + 5 - 2;
				picPartsC((Assets.PTS_MJSET + 96), pos, 0);
				pos.x = pos.x - 5 - 2;
			}
			// Digits come from abs(num), so a negative count shows without a sign.
			picPartsC((Assets.PTS_MJSET + 82) + ((abs / n) % 10), pos, 0);
			pos.x -= 10;
		}
		// After the digits, glyph 105 goes 4 px further left and the ticket icon, rare or normal
		// by rr, another 23 px left.
		pos.x -= 4;
		picPartsC(Assets.PTS_MJSET + 105, pos, 0);
		pos.x -= 23;
		picParts((rr) ? Assets.PTS_RTICKET : Assets.PTS_NTICKET, pos);
	}

	/** 数値 Sパーツ **/

	/* SNUM 数値入れ時の文字用 */
	public static void picSNum(int num, CPoint pos, int pat, float alpha) {
		int kt;

		kt = RKLib.KetaGet(num);
		if (pat == 0) {
			// Small digits are 6 px apart, so the shifts are 3 and 6 per extra digit for centred
			// and left layouts.
			pos.x += (kt - 1) * 3;
		}
		if (pat == -1) {
			pos.x += (kt - 1) * 6;
		}
		for (int i = 0, n = 1; i < kt; i++, n *= 10) {
			picParts(Assets.PTS_SNUM + ((num / n) % 10), pos);
			pos.x -= 6;
		}
	}

	public static void picSNumL(int num, CPoint pos, float alpha) {
		picSNum(num, pos, -1, alpha);
	}

	public static void picSNumL(int num, CPoint pos) {
		picSNum(num, pos, -1, 1);
	}

	public static void picSNumC(int num, CPoint pos, float alpha) {
		picSNum(num, pos, 0, alpha);
	}

	public static void picSNumC(int num, CPoint pos) {
		picSNum(num, pos, 0, 1);
	}

	public static void picSNumR(int num, CPoint pos, float alpha) {
		picSNum(num, pos, 1, alpha);
	}

	public static void picSNumR(int num, CPoint pos) {
		picSNum(num, pos, 1, 1);
	}

	public static void picTime(int tim, CPoint pos) {
		// Out-of-range frame counts show as GTIME_MAX.
		if (tim < 0 || tim >= gDAct.GTIME_MAX) {
			tim = gDAct.GTIME_MAX;
		}

		// Splits the frame count into minutes, seconds and hundredths of a second. At 30 fps, 1845
		// frames give m = 1, s = 1 and 50 hundredths, shown as 1:01 and 5.
		int m = (tim / 60) / RKLib.gfps;
		int s = (tim / (RKLib.gfps)) % 60;
		int ms = ((tim % (RKLib.gfps)) * 100) / RKLib.gfps;

		// The display holds one minute digit, so 10 minutes or more shows as 9:59 and 9.
		if (m >= 10) {
			m = 9;
			s = 59;
			ms = 99;
		}

		// Keeps only the tenths digit for the last glyph.
		ms /= 10;

		picPartsC(Assets.PTS_MJSET + 82 + m, new CPoint(pos.x - 21, pos.y), 0);
		picPartsC(Assets.PTS_MJSET + 102, new CPoint(pos.x - 13, pos.y), 0);
		picPartsC(Assets.PTS_MJSET + 82 + (s / 10), new CPoint(pos.x - 5, pos.y), 0);
		picPartsC(Assets.PTS_MJSET + 82 + (s % 10), new CPoint(pos.x + 5, pos.y), 0);
		picPartsC(Assets.PTS_MJSET + 103, new CPoint(pos.x + 13, pos.y), 0);
		picPartsC(Assets.PTS_MJSET + 82 + ms, new CPoint(pos.x + 21, pos.y), 0);
	}
}
