/*
 * Runs a tile-clearing minigame on an 8x8 board. The player taps a resting block; if it touches at
 * least one orthogonal neighbour of the same kind, the whole connected group is erased for points.
 * The remaining blocks fall, columns slide left over emptied ones, and fully empty columns are
 * refilled from above. updateEx drives a state machine from a countdown through play to a one-shot
 * bonus award and a result screen, and gmAct and blkloop advance input and animation each frame.
 * Board state lives in parallel arrays indexed x + y*8, shared by the erase, gravity, refill and
 * drawing code; play ends after maxtap successful taps or when no erasable group remains.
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

public class MinigPuzzleScreen extends RKGameState {
	private final int MGP_BL_W = 8;
	private final int MGP_BL_H = 8;
	private final int MGP_BL_MAX = MGP_BL_W * MGP_BL_H;
	private final int MGP_BL_S = 40;
	/**
	 * Animation steps in pixels per frame: offsets larger than one cell close by MGP_BL_MOVZ (a
	 * full cell), and the last cell closes by MGP_BL_MOV.
	 */
	private final int MGP_BL_MOV = 10;
	private final int MGP_BL_MOVZ = MGP_BL_S;
	/**
	 * Effect slots are twice the cell count because each erased block pushes both a fading-block
	 * effect and a score-number effect.
	 */
	private final int MGP_BL_DEL = 2;
	/**
	 * Frames an effect stays alive; the renderer also uses it as the period for the fade alpha.
	 */
	private final int MGP_BL_TIME_DEL = 16;
	private final int MGP_EFC_MAX = MGP_BL_MAX * MGP_BL_DEL;

	private final int MGP_BN_NO = -1;
	private final int MGP_BN_MAX = 4;
	private final int MGP_BN_SP = MGP_BN_MAX;
	private final int MGP_BN_STP = 5;
	private final int MGP_BF_NO = -1;
	private final int MGP_BF_MOV = 0;
	private final int MGP_BF_MAX = 4;
	private final int MGP_EFCF_NO = -1;
	private final int MGP_EFCF_BLK = 0;
	private final int MGP_EFCF_SCORE = 1;

	private int gmst;

	/**
	 * Parallel per-cell arrays with row 0 at the top: kind (MGP_BN_NO when empty), motion flag,
	 * flood-fill mark and pixel offset from the resting cell.
	 */
	private int[] blk_no = new int[MGP_BL_MAX];
	private int[] blk_flg = new int[MGP_BL_MAX];
	private int[] blk_chk = new int[MGP_BL_MAX];
	/**
	 * Size of the group found by the last flood fill.
	 */
	private int blkctt;
	/**
	 * Offsets are negative y while dropping in from above and positive x while sliding left;
	 * blksetin moves the CPoint object with the block, and blkdel gives the vacated cell a fresh
	 * one, so no two cells share an offset.
	 */
	private CPoint[] blk_mov = new CPoint[MGP_BL_MAX];

	/**
	 * Effect slots: kind or point value, cell index (negative for the row above the board), and
	 * remaining frames; efc_flg MGP_EFCF_NO marks a free slot.
	 */
	private int[] efc_no = new int[MGP_EFC_MAX];
	private int[] efc_flg = new int[MGP_EFC_MAX];
	private int[] efc_pos = new int[MGP_EFC_MAX];
	private int[] efc_ctt = new int[MGP_EFC_MAX];

	/**
	 * Frames left before the results state; nonzero means the game is ending and taps are ignored.
	 */
	private int goverf;

	/**
	 * Set by a successful erase so the next blkloop applies gravity and the no-move check.
	 */
	private boolean blkdelf;

	private boolean nomoremove;
	private int movec;
	private int maxtap;

	/**
	 * score is the real total; pscore is the value shown, eased toward score each frame by
	 * RKLib.ChgScore.
	 */
	private int score;
	private int pscore;

	private int btnb;

	private int bonus_point;
	private int bonus_ticket;
	private int bonus_rare;

	/**
	 * Pixel centre of a cell: 40-pixel cells with the first centre at (20, 108), e.g. cell 9
	 * (column 1, row 1) is at (60, 148).
	 */
	private final int MGP_BP_X(int no) {
		return (no % MGP_BL_W) * MGP_BL_S + 20 + 0;
	}

	private final int MGP_BP_Y(int no) {
		return (no / MGP_BL_H) * MGP_BL_S + 20 + 88;
	}

	/**
	 * Resets the state to MGST_START, empties every cell and effect slot, sets the tap limit to
	 * 50, then fills every column so all blocks drop in from above.
	 */
	private void initdat() {
		gmst = gDat.MGST_START;

		for (int i = 0; i < MGP_BL_MAX; i++) {
			blkdel(i);
		}

		for (int i = 0; i < MGP_EFC_MAX; i++) {
			efc_no[i] = MGP_EFCF_NO;
			efc_pos[i] = 0;
			efc_ctt[i] = 0;
			efc_flg[i] = MGP_EFCF_NO;
		}

		goverf = 0;
		movec = 0;
		score = 0;
		pscore = 0;

		maxtap = 50;

		for (int i = 0; i < MGP_BL_W; i++) {
			blknewY(i);
		}
	}

	public MinigPuzzleScreen(Game game) {
		super(game);

		btnb = gDat.GBTN_NO;

		initdat();

		gDAct.mojiSetEx(0, "ふたついじょうとなりあった");
		gDAct.mojiSetEx(1, "とくさんひんをどんどんけそう");
		gDAct.mojiSetEx(2, "のこりかいすうにきをつけて");
		((GLGame) game).ShowAd(true);
	}

	/**
	 * Back sits at the top left and OK and Share on the result screen at y 360; any other id falls
	 * back to the screen centre.
	 */
	private CPoint btnPos(int no) {
		float py = 360;
		return (no == gDat.GBTN_BACK) ? new CPoint(40, 24) : (no == gDat.GBTN_OK) ? new CPoint(240, py) : (no == gDat.GBTN_SHARE) ? new CPoint(80, py) : new CPoint(160, 240);
	}

	private boolean btnTouch(int no) {
		CPoint pp = btnPos(no);
		return touchCheck(gDat.btnRect(no, pp));
	}

	/**
	 * Clamps the running total at 999999.
	 */
	private void ScorePush(int pt) {
		score += pt;
		if (score >= 999999) {
			score = 999999;
		}
	}

	/**
	 * Takes the first free slot; if all slots are busy the effect is dropped without error.
	 */
	private void efcpush(int flg, int no, int pos) {
		for (int i = 0; i < MGP_EFC_MAX; i++) {
			if (efc_flg[i] != MGP_EFCF_NO) {
				continue;
			}
			efc_flg[i] = flg;
			efc_no[i] = no;
			efc_ctt[i] = MGP_BL_TIME_DEL;
			efc_pos[i] = pos;
			break;
		}
	}

	private void efcpushb(int no, int pos) {
		efcpush(MGP_EFCF_BLK, no, pos);
	}

	/**
	 * The score is added here, so every score popup also counts toward the total.
	 */
	private void efcpushs(int num, int pos) {
		efcpush(MGP_EFCF_SCORE, num, pos);
		ScorePush(num);
	}

	/**
	 * Ages every live effect by one frame and frees it when its counter reaches zero.
	 */
	private void efcloop() {
		for (int i = 0; i < MGP_EFC_MAX; i++) {
			if (efc_flg[i] == MGP_EFCF_NO) {
				continue;
			}
			efc_ctt[i]--;
			if (efc_ctt[i] <= 0) {
				efc_flg[i] = MGP_EFCF_NO;
			}
		}
	}

	// Negative positions denote the row just above the board
	private CPoint blkpos(int n) {
		// For example n = -5 gives column 3, drawn at (140, 68), one cell above the top row.
		return (n < 0) ? new CPoint(MGP_BP_X(n + MGP_BL_W), (MGP_BP_Y(0) - MGP_BL_S)) : new CPoint(MGP_BP_X(n), MGP_BP_Y(n));
	}

	/**
	 * Where the block is drawn this frame: its resting cell plus its animation offset.
	 */
	private CPoint blkposz(int n) {
		return new CPoint((MGP_BP_X(n) + blk_mov[n].x), (MGP_BP_Y(n) + blk_mov[n].y));
	}

	private CRect blkrect(int n) {
		return new CRect((MGP_BP_X(n) - MGP_BL_S / 2), (MGP_BP_Y(n) - MGP_BL_S / 2), MGP_BL_S, MGP_BL_S);
	}

	/**
	 * Hard mode draws from 5 kinds and other modes from 3, so hard boards have fewer matching
	 * neighbours.
	 */
	private int blkrnd() {
		return RKLib.rand((gDat.mode == gDat.GMODE_PUZZLE_HARD) ? 5 : 3);
	}

	private void blkdel(int n) {
		blk_no[n] = MGP_BN_NO;
		blk_flg[n] = MGP_BF_NO;
		blk_chk[n] = 0;
		blk_mov[n] = new CPoint();
	}

	/**
	 * Moves every property of a block to another cell and empties the source.
	 */
	private void blksetin(int dest, int src) {
		blk_no[dest] = blk_no[src];
		blk_flg[dest] = blk_flg[src];
		blk_chk[dest] = blk_chk[src];
		blk_mov[dest] = blk_mov[src];

		blkdel(src);
	}

	/**
	 * Each new block starts 320 pixels (eight cells) above its cell and flagged as moving, so the
	 * column drops in as a whole; notb stays true only while no vertically adjacent pair of equal
	 * kinds has been seen.
	 */
	private void blknewY(int x) {
		boolean notb = true;

		for (int y = 0; y < MGP_BL_H; y++) {
			int n = x + y * MGP_BL_W;

			blkdel(n);
			blk_no[n] = blkrnd();
			blk_mov[n].y = -MGP_BL_S * 8;
			blk_flg[n] = MGP_BF_MOV;

			if (y == 0) {
				continue;
			}

			if (notb == false) {
				continue;
			}

			if (blk_no[n] == blk_no[n - MGP_BL_W]) {
				notb = false;
			}
		}
		// Make sure the new column contains at least one vertical pair
		if (notb) {
			// Copying row n+1 into row n creates the pair without changing the bottom block.
			int n = RKLib.rand(MGP_BL_H - 1);
			blk_no[n * MGP_BL_W + x] = blk_no[(n + 1) * MGP_BL_W + x];
		}
	}

	/**
	 * After gravity and left compaction, an empty bottom cell means the whole column is empty.
	 * Each refilled column scores 100 times the number of empty columns, shown above it; e.g. two
	 * empty columns add 200 twice, 400 in all.
	 */
	private boolean blknewchk() {
		int ctt = 0;

		for (int x = 0; x < MGP_BL_W; x++) {
			int n = x + (MGP_BL_H - 1) * MGP_BL_W;

			if (blk_no[n] == MGP_BN_NO) {
				ctt++;
			}
		}

		for (int x = 0; x < MGP_BL_W; x++) {
			int n = x + (MGP_BL_H - 1) * MGP_BL_W;
			if (blk_no[n] == MGP_BN_NO) {
				blknewY(x);
				efcpushs(ctt * 100, x - MGP_BL_H);
			}
		}

		return (ctt > 0);
	}

	/**
	 * Recursive flood fill marking every orthogonally connected cell of kind no with chk and
	 * counting it in blkctt. A cell is visited only once because marked cells are skipped. Unless
	 * chkb is set, moving blocks are excluded so a tap cannot erase blocks still in flight.
	 */
	private void blkchk(int n, int no, int chk, boolean chkb) {
		if (blk_chk[n] == 0) {
			if (blk_no[n] == no && (blk_flg[n] == MGP_BF_NO || chkb)) {
				blk_chk[n] = chk;
				blkctt++;

				if ((n % MGP_BL_W) < (MGP_BL_W - 1)) {
					blkchk(n + 1, no, chk, chkb);
				}
				if ((n % MGP_BL_W) > 0) {
					blkchk(n - 1, no, chk, chkb);
				}
				if ((n / MGP_BL_H) < (MGP_BL_H - 1)) {
					blkchk(n + MGP_BL_W, no, chk, chkb);
				}
				if ((n / MGP_BL_H) > 0) {
					blkchk(n - MGP_BL_W, no, chk, chkb);
				}
			}
		}
	}

	/**
	 * With chkb false this is a real tap: a group of two or more is erased, scored and flagged for
	 * gravity, and true is returned. With chkb true nothing is erased and the result only says
	 * whether the group has two or more blocks. Marks are cleared first so earlier searches do not
	 * block this one.
	 */
	private boolean tryblkchk(int n, boolean chkb) {
		for (int i = 0; i < MGP_BL_MAX; i++) {
			blk_chk[i] = 0;
		}

		boolean result = true;
		blkctt = 0;
		blkchk(n, blk_no[n], 1, chkb);

		if (blkctt >= 2 && !chkb) {
			for (int i = 0; i < MGP_BL_MAX; i++) {
				if (blk_chk[i] == 1) {
					efcpushb(blk_no[i], i);
					blkdel(i);

					if (n == i) {
						// The tapped block scores (group size - 1) * 10; every other block scores
						// 10 per cell of Manhattan distance from it. For example, tapping the left
						// end of three in a row scores 20 + 10 + 20 = 50.
						efcpushs((blkctt - 1) * 10, i);
					}
					else {
						efcpushs((RKLib.abs(n % MGP_BL_H - i % MGP_BL_H) + RKLib.abs(n / MGP_BL_H - i / MGP_BL_W)) * 10, i);
					}
				}
			}
			blkdelf = true;
		}
		else {
			// On failure the marks are wiped so the next search starts clean.
			for (int i = 0; i < MGP_BL_MAX; i++) {
				if (blk_chk[i] == 1) {
					blk_chk[i] = 0;
				}
			}
			if (chkb) {
				if (blkctt < 2) {
					result = false;
				}
			}
			else {
				result = false;
			}
		}

		return result;
	}

	private boolean tryblkchk(int n) {
		return tryblkchk(n, false);
	}

	/**
	 * First pass: gravity per column, scanning upward and counting empty cells below each block. A
	 * block moves down by that count, and its y offset is set back the same distance so it
	 * animates falling from where it was.
	 */
	private void blkmovd() {
		for (int x = 0; x < MGP_BL_W; x++) {
			int pd = 0;

			for (int y = MGP_BL_H - 1; y >= 0; y--) {
				int n = x + y * MGP_BL_W;

				if (blk_no[n] == MGP_BN_NO) {
					pd++;
					continue;
				}
				if (pd <= 0) {
					continue;
				}

				blk_flg[n] = MGP_BF_MOV;
				blk_mov[n].y -= (pd * MGP_BL_S);
				blksetin((y + pd) * MGP_BL_W + x, n);
			}
		}

		// Second pass: empty bottom cells mark empty columns. Each later column moves left by the
		// number of empty columns found so far, with a positive x offset so it slides into place.
		int pd = 0;

		for (int x = 0; x < MGP_BL_W; x++) {
			int n = x + (MGP_BL_H - 1) * MGP_BL_W;

			if (blk_no[n] == MGP_BN_NO) {
				pd++;
				continue;
			}
			if (pd <= 0) {
				continue;
			}

			for (int y = 0; y < MGP_BL_H; y++) {
				n = x + y * MGP_BL_W;
				if (blk_no[n] == MGP_BN_NO) {
					continue;
				}
				blk_flg[n] = MGP_BF_MOV;
				blk_mov[n].x += (pd * MGP_BL_S);
				blksetin(x - pd + y * MGP_BL_W, n);
			}
		}
	}

	/**
	 * Not over while any column is empty, because blknewchk will refill it. Otherwise it is over
	 * when no block has a same-kind neighbour. chkb is true so blocks still animating after
	 * blkmovd are counted.
	 */
	private boolean blkgover() {
		for (int x = 0; x < MGP_BL_W; x++) {
			int n = x + (MGP_BL_H - 1) * MGP_BL_W;
			if (blk_no[n] == MGP_BN_NO) {
				return false;
			}
		}

		for (int i = 0; i < MGP_BL_MAX; i++) {
			if (blk_no[i] == MGP_BN_NO) {
				continue;
			}

			if (tryblkchk(i, true)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Fades out every block on the board and refills all columns from above.
	 */
	private void blkallreset() {
		for (int i = 0; i < MGP_BL_MAX; i++) {
			if (blk_no[i] == MGP_BN_NO) {
				continue;
			}
			efcpushb(blk_no[i], i);
			blkdel(i);
		}
		for (int x = 0; x < MGP_BL_W; x++) {
			blknewY(x);
		}
	}

	/**
	 * Vertical drops are animated first; sideways slides wait until no block is still falling. A
	 * block drops from -320 in 11 frames: seven 40-pixel steps to -40, then four 10-pixel steps to
	 * 0.
	 */
	private void blkloop() {
		{
			boolean movb = false;

			for (int i = 0; i < MGP_BL_MAX; i++) {
				if (blk_flg[i] == MGP_BF_MOV && blk_mov[i].y < 0) {
					if (blk_mov[i].y < -MGP_BL_MOVZ) {
						blk_mov[i].y += MGP_BL_MOVZ;
					}
					else {
						blk_mov[i].y += MGP_BL_MOV;
					}
					if (blk_mov[i].y >= 0) {
						blk_mov[i].y = 0;
					}
					movb = true;
				}
			}

			if (!movb) {
				for (int i = 0; i < MGP_BL_MAX; i++) {
					if (blk_flg[i] != MGP_BF_MOV) {
						continue;
					}
					// A block whose offsets have both reached zero goes back to rest and becomes
					// tappable.
					if (blk_mov[i].x <= 0) {
						blk_flg[i] = MGP_BF_NO;
						continue;
					}
					if (blk_mov[i].x > MGP_BL_MOVZ) {
						blk_mov[i].x -= MGP_BL_MOVZ;
					}
					else {
						blk_mov[i].x -= MGP_BL_MOV;
					}
					if (blk_mov[i].x <= 0) {
						blk_mov[i].x = 0;
					}
					movb = true;
				}
			}

			// Gravity runs in the frame after an erase, so the erase effects are pushed at the
			// original cell positions.
			if (blkdelf) {
				blkdelf = false;
				blkmovd();
				if (blkgover()) {
					nomoremove = true;
				}
			}
			else if (!movb) {
				// Refilling and the end check wait until nothing is moving; a refill takes
				// priority over ending the game.
				if (blknewchk()) {
					Assets.playSound(Assets.GSOUND_G_ADD);
				}
				else if (goverf <= 0 && (nomoremove || movec >= maxtap)) {
					Assets.playSound(Assets.GSOUND_G_END);
					goverf = 30;
				}
			}
		}
	}

	/**
	 * Bonus gold is 99 plus the play number, capped at 1000, times a multiplier. For example, a
	 * normal game that is the 10th play, uses all 50 taps and scores 21000 gets 109 times 8 (base
	 * 1, ticket 1, taps 1, five thresholds) = 872. Every 10th play and the first give a ticket;
	 * every 100th also gives a rare ticket, and every 10th has a 1-in-10 draw for rare.
	 */
	private void minigClear() {
		int pln = Settings.otherdata[gDat.mode + Settings.OTHERD_MINIG_PLAY] + 1;
		int bpls = 1;
		bonus_point = 99 + pln;
		if (bonus_point >= 1000) {
			bonus_point = 1000;
		}

		bonus_ticket = 0;
		bonus_rare = 0;

		if (pln == 1 || (pln % 10) == 0) {
			bonus_ticket = 1;
			bpls++;
		}
		if ((pln % 100) == 0) {
			bonus_ticket = 1;
			bonus_rare = 1;
		}
		if ((pln % 10) == 0 && (RKLib.rand(10) == 9)) {
			bonus_rare = 1;
		}

		if (gDat.mode == gDat.GMODE_PUZZLE_HARD) {
			if (movec == maxtap) {
				bpls += 3;
			}
			if (score >= 10000) {
				bpls++;
			}
			if (score >= 9000) {
				bpls++;
			}
			if (score >= 7000) {
				bpls++;
			}
			if (score >= 5000) {
				bpls++;
			}
			if (score >= 3000) {
				bpls++;
			}
			if (score >= 1000) {
				bpls++;
			}
		}
		else {
			if (movec == maxtap) {
				bpls++;
			}
			if (score >= 25000) {
				bpls++;
			}
			if (score >= 23000) {
				bpls++;
			}
			if (score >= 22000) {
				bpls++;
			}
			if (score >= 21000) {
				bpls++;
			}
			if (score >= 20000) {
				bpls++;
			}
			if (score >= 18000) {
				bpls++;
			}
			if (score >= 16000) {
				bpls++;
			}
			if (score >= 14000) {
				bpls++;
			}
		}
		bonus_point *= bpls;

		gDAct.goldChg(bonus_point);
		gDAct.ticketChg(bonus_ticket, (bonus_rare > 0));

		Settings.addScoreSave(gDat.mode, score);
	}

	/**
	 * Animations advance before input in every frame. During the end countdown, taps are ignored
	 * and the state switches to MGST_CWAIT when the countdown reaches zero.
	 */
	private void gmAct() {
		blkloop();
		efcloop();

		if (goverf > 0) {
			goverf--;

			if (goverf <= 0) {
				gmst = gDat.MGST_CWAIT;
			}
			return;
		}

		if (touchDown()) {
			// Only resting, non-empty blocks under the touch are tried, and only successful erases
			// use up a tap.
			for (int i = 0; i < MGP_BL_MAX; i++) {
				if (movec >= maxtap) {
					break;
				}
				if (blk_no[i] == MGP_BN_NO) {
					continue;
				}
				if (blk_flg[i] != MGP_BF_NO) {
					continue;
				}
				if (touchCheck(CRect.center(blkrect(i)))) {
					if (tryblkchk(i)) {
						Assets.playSound(Assets.GSOUND_G_ERASE);
						movec++;
					}
					else {
						Assets.playSound(Assets.GSOUND_G_MISS);
					}
				}
			}
		}
	}

	@Override
	public void updateEx() {
		if (btnb == gDat.GBTN_NO) {
			switch (gmst) {
				case gDat.MGST_START:
				case gDat.MGST_COUNT3:
				case gDat.MGST_COUNT2:
					gmst++;

					Assets.playSound(Assets.GSOUND_PI);
					waitSet(RKLib.gfps);
					break;
				case gDat.MGST_COUNT1:
					gmst = gDat.MGST_MAIN;
					break;
				case gDat.MGST_MAIN:
					if (touchDown() && btnTouch(gDat.GBTN_BACK)) {
						btnb = gDat.GBTN_BACK;
						waitSet(5);
						gDat.btnSE(btnb);
					}
					else {
						gmAct();
					}
					break;
				// Runs exactly once: it awards the bonus and saves the score, then moves straight
				// to MGST_END.
				case gDat.MGST_CWAIT:
					gDAct.mojiSetEx(2, "ぼーなすげっと");
					minigClear();

					Assets.playSound(Assets.GSOUND_LVUP);

					gmst = gDat.MGST_END;
					break;
				case gDat.MGST_END:
					if (touchDown()) {
						if (btnTouch(gDat.GBTN_OK)) {
							btnb = gDat.GBTN_OK;
							waitSet(5);
							gDat.btnSE(btnb);
						}
						else if (btnTouch(gDat.GBTN_SHARE)) {
							btnb = gDat.GBTN_SHARE;
							waitSet(5);
							gDat.btnSE(btnb);
						}
					}

					if (touchDown()) {
					}
					break;
			}
		}
		else {
			if (btnb == gDat.GBTN_BACK || btnb == gDat.GBTN_OK) {
				gDat.pushState(gDat.GST_MINIG_MENU);
			}
			else {
				// Share sends the score text as plain text through an ACTION_SEND intent and then
				// clears btnb, so the result screen stays up afterwards.
				if (btnb == gDat.GBTN_SHARE) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, gDAct.twMsgMinig(gDat.mode, score));
					glGame.startActivity(intent);
				}

				btnb = gDat.GBTN_NO;
			}
		}
	}

	@Override
	public void renderEx(GL10 gl) {
		if (gmst < gDat.MGST_MAIN) {
			gDat.picParts(Assets.PTS_MJ_MINIG_PZL, new CPoint(160, 112));
			gDat.picParts(Assets.PTS_W_MSG, new CPoint(160, 344));
			gDat.picMoji(0, new CPoint(160, 328));
			gDat.picMoji(1, new CPoint(160, 344));
			gDat.picMoji(2, new CPoint(160, 360));
			if (gmst == gDat.MGST_COUNT3) {
				gDat.picParts(Assets.PTS_COUNT3, new CPoint(160, 208));
			}
			if (gmst == gDat.MGST_COUNT2) {
				gDat.picParts(Assets.PTS_COUNT2, new CPoint(160, 208));
			}
			if (gmst == gDat.MGST_COUNT1) {
				gDat.picParts(Assets.PTS_COUNT1, new CPoint(160, 208));
			}
		}
		else {
			// Blocks are drawn before the white panel above the board, so blocks dropping in stay
			// hidden until they cross the board edge at y 88; the two thin lines mark the top (88)
			// and bottom (408) edges.
			for (int x = MGP_BL_W - 1; x >= 0; x--) {
				for (int y = 0; y < MGP_BL_H; y++) {
					int n = x + y * MGP_BL_W;
					if (blk_no[n] == MGP_BN_NO) {
						continue;
					}
					gDat.picXParts(Assets.PTX_ITEM + blk_no[n], blkposz(n));
				}
			}			
			gDat.picPartsSc(Assets.PTS_WHT, new CPoint(160, -104), new CPoint(560, 384), 1.0f);
			gDat.picPartsSc(Assets.PTS_BLK, new CPoint(160, 88), new CPoint(320, 1), 0.5f);
			gDat.picPartsSc(Assets.PTS_BLK, new CPoint(160, 408), new CPoint(320, 1), 0.5f);

			// Effects are drawn in two passes so every score number appears above all the fading
			// blocks.
			for (int i = 0; i < MGP_EFC_MAX; i++) {
				if (efc_flg[i] == MGP_EFCF_NO) {
					continue;
				}

				float alpha = RKLib.getSinf180(efc_ctt[i], MGP_BL_TIME_DEL);

				if (efc_flg[i] == MGP_EFCF_BLK) {
					float sc = 0.80f;
					gDat.picXPartsSc(Assets.PTX_ITEM + efc_no[i], blkpos(efc_pos[i]), new CPoint(sc, sc), alpha);
				}
				else if (efc_flg[i] == MGP_EFCF_SCORE) {
				}
			}

			for (int i = 0; i < MGP_EFC_MAX; i++) {
				if (efc_flg[i] == MGP_EFCF_NO) {
					continue;
				}

				float alpha = RKLib.getSinf180(efc_ctt[i], MGP_BL_TIME_DEL);

				if (efc_flg[i] == MGP_EFCF_BLK) {
				}
				else if (efc_flg[i] == MGP_EFCF_SCORE) {
					gDat.picSNumC(efc_no[i], blkpos(efc_pos[i]), alpha);
				}
			}

			pscore = RKLib.ChgScore(score, pscore);
			gDat.picNumRB(pscore, new CPoint(294, 24));
			gDat.picPartsB(Assets.PTS_MJSET + 98, new CPoint(308, 24));
			// The centre-top number is the count of taps left.
			gDat.picNumCBExA((maxtap - movec), new CPoint(160, 24), Assets.PTS_MJSET + 97);

			if (gmst <= gDat.MGST_MAIN) {
				gDat.picBtn(Assets.PTS_B_BACK, btnPos(gDat.GBTN_BACK), (btnb == gDat.GBTN_BACK) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
			}
			if (gmst == gDat.MGST_END || gmst == gDat.MGST_CWAIT) {
				gDat.picPartsSc(Assets.PTS_WHT, new CPoint(160, 240), new CPoint(568, 960), 0.75f);
				if (gmst == gDat.MGST_END) {
					gDat.picParts(Assets.PTS_MJ_END, new CPoint(160, (88 - 2)));
					gDat.picNumCBEx(score, new CPoint(160, 178), Assets.PTS_MJSET + 98);
					gDat.picMoji(2, new CPoint(160, 232));
					gDat.picMNumCB(bonus_point, new CPoint(160, 252));
					if (bonus_ticket > 0) {
						gDat.picTicket(bonus_ticket, new CPoint(160, 272), (bonus_rare > 0));
					}
					gDat.picBtn(Assets.PTS_B_OK, btnPos(gDat.GBTN_OK), (btnb == gDat.GBTN_OK) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
					gDat.picBtn(Assets.PTS_B_SHARE, btnPos(gDat.GBTN_SHARE), (btnb == gDat.GBTN_SHARE) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
				}
			}
			if (gmst == gDat.MGST_END) {
			}
		}
	}
}
