/*
 * Opens a card pack: the constructor draws gDat.cpack random cards by rarity roll, records them in
 * gDat and Settings, spends the tickets and loads each card's texture. Then, once per frame,
 * updateEx calls cardEfc to advance a frame counter that runs one reveal animation per card, whose
 * length and sounds depend on that card's rarity. renderEx reads the same counters to draw the
 * sliding pack, the card rising from it, the rarity effects and the card leaving. When the last
 * card finishes, or skip is pressed, the state switches to the card result screen.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class CardGetScreen extends RKGameState {
	/**
	 * Frame on which the pack has opened and the rarity effect begins; everything before it is the
	 * pack animation.
	 */
	private final int CARDBUY_START_EFC = 20;
	/**
	 * Number of frames before pani_max during which the card moves up and fades out.
	 */
	private final int CARDBUY_FINAL_EFC = 15;
	private int btnb = gDat.GBTN_NO;
	/**
	 * Card number and rarity per pack slot; slots past the pack size hold -1 and rarity 0.
	 */
	private int[] ccard = new int[10], crare = new int[10];
	private int packnum, pack_ctt;
	/**
	 * pani_ctt counts frames within the current card's reveal, pani_no is the slot being shown and
	 * pani_rare is its rarity.
	 */
	private int pani_ctt, pani_no, pani_rare;
	/**
	 * Counter and length of the short scale and fade effect used by rarities 1 and 2.
	 */
	private int cefc_ctt, cefc_max;
	private int pani_max;
	private boolean pani_rflg, pani_end;
	private int bgmov;
	
	public CardGetScreen(Game game) {
		super(game);

		btnb = gDat.GBTN_NO;
		for (int i=0; i<10; i++) {
			ccard[i] = 1;
			crare[i] = 0;
		}
		// The draw runs before packnum is read, and slots at or beyond the pack size are blanked
		// after it.
		cardRndSetAll();
		packnum = gDat.cpack;
		for (int i=0; i<10; i++) {
			if (i >= packnum) { ccard[i] = -1; crare[i] = 0; }
		}
		pani_ctt = 0;											// アニメカウンター
		pani_no = 0;
		pani_rare = crare[0];
		pani_max = 0;
		pani_rflg = false;
		pani_end = false;

		((GLGame)game).ShowAd(false);
	}
	
	/**
	 * Fills each pack slot with a card whose rarity matches a rolled rarity, sets the gDat pack
	 * results and experience, then charges the tickets and saves.
	 */
	private void cardRndSetAll() {
		for (int i=0; i<24; i++) gDat.evolnew[i] = -1;
		gDat.evolnum = 0;
		gDat.cardcomp = gDAct.cardPerNum() == 100 ? 1 : 0;
		int no, retryc = 1, rn;

		gDat.cexp = 0;
		for (int i=0; i<gDat.cpack; i++) {
			no = RKLib.rand(gDAct.cardNumMax());
			// Cards whose cchk entry is 5 or more are never drawn; i-- with continue retries the
			// same slot with a fresh card and roll.
			if (gDat.cchk[no] >= 5) { i--; continue; }

			// カード作成
			int rare;
			rn = RKLib.rand(1000);
			if (gDat.rare) {						// レアパック
				if (rn < 650) rare = 2;									// R65%
				else if (rn < 900) rare = 3;								// SR25%
				else rare = 4;											// SSR10%
			}
			else {										// 通常パック
				if (rn < 650) rare = 0;									// C65%
				else if (rn < 950) rare = 1;								// N30%
				else if (rn < 985) rare = 2;								// R3.5%
				else if (rn < 995) rare = 3;								// SR1%
				else rare = 4;											// SSR0.5%
			}

			// レアリティーによる選出
			if (gDat.cchk[no] != -1) {					// 未設定ならなんでもOK
				 // cchk caches each card's rarity once it has been loaded (-1 means unknown), so
				 // mismatches are rejected before the card info is loaded. A card rarer than the
				 // roll is always rejected; a less rare one is rejected only while retries remain.
				 if (gDat.cchk[no] > rare) { i--; continue; }						// 低いレアなど
				 else if (gDat.cchk[no] < rare && retryc > 0) { retryc--; i--; continue; }	// 高すぎ
			}
				
			gDAct.cardInfoLoad_Card(no);
			// An evolved card is offered only if its recipe has a positive collect_evol entry.
			if (gDat.td.evol_no != -1 && Settings.collect_evol[gDat.td.evol_no] <= 0) { i--; continue; }
			// The rarity is cached even when the card is rejected below, so later draws of it skip
			// loading.
			gDat.cchk[no] = gDat.td.rare;
			if (gDat.rare && (gDat.td.rare == 0 || gDat.td.rare == 1)) { i--; continue; }
			else if (gDat.td.rare > rare) { i--; continue; }
			else if (gDat.td.rare < rare && retryc > 0) { retryc--; i--; continue; }

			ccard[i] = no;
			crare[i] = gDat.td.rare;
			gDat.ccard[i] = ccard[i];
			gDat.cexp += gDAct.getExp(crare[i], gDat.td.bef);
			if (Settings.collect_card[no] == 0) {
				// 1 marks a first-time card and 2 a first-time card that has evol_bef set, which
				// is also passed on to evolCardChk.
				gDat.cnewf[i] = gDat.td.evol_bef ? 2 : 1;
				gDAct.evolCardChk(no, gDat.td.evol_bef);
			}
			else gDat.cnewf[i] = 0;
			gDAct.cardGetNow(no);
			// Each accepted card adds one retry, two in a rare pack. Example: with retryc 1, a
			// roll of SR that draws an R card spends the retry and redraws; a second such mismatch
			// is accepted as R.
			retryc++;
			if (gDat.rare) retryc++;
		}
		gDAct.ticketChg(-gDat.cpack, gDat.rare);
		Settings.save();

		for (int i=0; i<gDat.cpack; i++) Assets.CardLoad((GLGame)game, i, ccard[i]);
	}
	
	private CPoint btnPos(int no) {
		return no == gDat.GBTN_SKIP ? new CPoint(160, 144) :
			new CPoint(160, 240);
	}

	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		return touchCheck(gDat.btnRect(no, pos));
	}
	
	/**
	 * Advances the reveal by one frame, unless every card is done, and starts the next card when
	 * the current one's length is reached.
	 */
	private void cardEfc() {
		if (!pani_end) {
			pani_ctt++;
			
			if (pani_ctt >= CARDBUY_START_EFC && cefc_ctt < cefc_max)
				cefc_ctt++;
			
			if (pani_ctt == 7) Assets.playSound(Assets.GSOUND_CPACK);
			if (pani_rare == 1) {
				if (pani_ctt == CARDBUY_START_EFC) Assets.playSound(Assets.GSOUND_G_ERASE);
			}
			else if (pani_rare == 2) {
				if (pani_ctt == CARDBUY_START_EFC) Assets.playSound(Assets.GSOUND_CEFC1);
			}
			else if (pani_rare == 3) {
				if (pani_ctt == CARDBUY_START_EFC + 14) Assets.playSound(Assets.GSOUND_CEFC2);
			}
			else if (pani_rare == 4) {
				if (pani_ctt == CARDBUY_START_EFC + 14) Assets.playSound(Assets.GSOUND_CEFC3);
			}

			// On frame 20 the effect counter restarts at 0, which overrides any increment made
			// earlier on that frame, and the total length is set from the rarity: 43 frames for
			// rarity 0, 55 for 1 and 2, 67 for 3 and 77 for 4.
			if (!pani_rflg) {
				if (pani_ctt >= CARDBUY_START_EFC) {
					pani_rflg = true;
					cefc_ctt = 0;
					cefc_max = 6;
					if (pani_rare == 0) {
						pani_max = 23 + CARDBUY_START_EFC;
					}
					else if (pani_rare == 1 || pani_rare == 2) {
						cefc_max = 10;
						pani_max = 35 + CARDBUY_START_EFC;
					}
					else if (pani_rare == 3) {
						pani_max = 47 + CARDBUY_START_EFC;
					}
					else if (pani_rare == 4) {
						pani_max = 57 + CARDBUY_START_EFC;
					}
				}
			}
			else {
				if (pani_max <= pani_ctt) {
					// After the last pack slot, pani_end stops the counter and updateEx moves to
					// the result screen.
					if (pani_no + 1 >= packnum) pani_end = true;
					else {
						pani_rflg = false;
						pani_ctt = 0;
						pani_no++;
						pani_rare = crare[pani_no];
					}
				}
			}
		}
	}
	@Override
	public void updateEx() {
		if (btnb != gDat.GBTN_NO) {
			if (btnb == gDat.GBTN_SKIP) {
				gDat.pushState(gDat.GST_CARDRESULT);
			}
			else btnb = gDat.GBTN_NO;
		}
		else {
			// Skip works only while no button is held, and pressing it stops the animation from
			// advancing that frame.
			if (pani_end) gDat.pushState(gDat.GST_CARDRESULT);
			if (touchDown() && btnTouch(gDat.GBTN_SKIP)) {
				btnb = gDat.GBTN_SKIP;
				gDat.btnSE(btnb);
				waitSet(2);
			}
			else cardEfc();
		}
	}

	// x:拡大率、y:透明度
	private CPoint cardScR(int ctt, int max) {
		// Returns (0, 0) once the effect is over, so callers draw the overlay only while x is
		// nonzero.
		if (ctt >= max) return new CPoint(0, 0);
		float a, sc;
		a = 1.0f - RKLib.getSinf180(ctt, max);
		if (ctt < max / 2) sc = 0.8f + RKLib.getSinf180(ctt, max / 2) * 0.4f;
		else sc = 1.2f + RKLib.getSinf180(ctt - max / 2, max / 2) * 0.1f;
		// The scale is doubled to fit the cards drawn at 2x.
		return new CPoint(2.0f * sc, a);
	}
	
	// x:拡大率、y:透明度
	private CPoint cardScSR(int ctt, int max) {
		// Alpha falls only by 0.3 in the first half, then from 0.7 to the end, while the scale
		// follows the same path as cardScR.
		if (ctt >= max) return new CPoint(0, 0);
		float a, sc;
		if (ctt < max / 2) {
			a = 1.0f - RKLib.getSinf180(ctt, max / 2) * 0.3f;
			sc = 0.8f + RKLib.getSinf180(ctt, max / 2) * 0.4f;
		}
		else {
			a = 0.7f - RKLib.getSinf180(ctt - max / 2, max / 2) * 0.7f;
			sc = 1.2f + RKLib.getSinf180(ctt - max / 2, max / 2) * 0.1f;
		}
		return new CPoint(2.0f * sc, a);
	}
	
	@Override
	public void renderEx(GL10 gl) {
		int cc = pani_ctt;

		// 背景描画
		bgmov--;
		// The background tiles are 64 pixels wide, so wrapping the offset at -64 gives a seamless
		// scroll; seven tiles cover the width plus the shifted edge.
		if (bgmov <= -64) bgmov = 0;
		for (int i=0; i<7; i++)
			gDat.picParts(gDat.rare ? Assets.PTS_CBG_R : Assets.PTS_CBG_N, new CPoint(32 - 64 + 64 * i + bgmov, 240));
		gDat.picXParts(Assets.PTX_PTITLE, new CPoint(160, 58), 0.5f);

		float pn;
		// Pack phase, up to and including frame 20.
		if (cc <= CARDBUY_START_EFC) {
			// 黒背景
			if (pani_rare == 3|| pani_rare == 4) { 
				// For rarities 3 and 4 the screen darkens to half over the first 10 frames and
				// then holds.
				if (cc < CARDBUY_START_EFC / 2) {
					pn = RKLib.getSinf180(cc, CARDBUY_START_EFC / 2);
					gDat.picBlack(new CRect(160, 240, 332, 1152), 0.0f + 0.5f * pn);
				}
				else gDat.picBlack(new CRect(160, 240, 332, 1152), 0.5f);
			}
			
			// カード
			CPoint pos = new CPoint(160, 240);
			if (cc >= 7) {
				// From frame 7 the card rises from y 512 to 276 over 4 frames, then to 240 over 3;
				// rarities 3 and 4 show only a black silhouette, others fade their dark overlay
				// away.
				if (cc >= 7 && cc < 7 + 4) {
					pn = RKLib.getSinf180(cc - 7, 4);
					pos.y = 512 - 236 * pn;
					if (pani_rare == 3 || pani_rare == 4) {
						gDat.picPCardBlack(pos, 1.0f);
					}
					else {
						gDat.picCard2x(pani_no, pos);
						gDat.picPCardBlack(pos, 0.8f - 0.5f * pn);
					}
				}
				else if (cc >= 7 + 4 && cc < 7 + 4 + 3) {
					pn = RKLib.getSinf180(cc - (7 + 4), 3);
					pos.y = 512 - 236 - 36 * pn;
					if (pani_rare == 3 || pani_rare == 4) {
						gDat.picPCardBlack(pos, 1.0f);
					}
					else {
						gDat.picCard2x(pani_no, pos);
						gDat.picPCardBlack(pos, 0.3f - 0.3f * pn);
					}
				}
				else {
					if (pani_rare == 3 || pani_rare == 4) {
						gDat.picPCardBlack(pos, 1.0f);
					}
					else gDat.picCard2x(pani_no, pos);
				}
			}
			
			// パック
			if (cc >= 0 && cc < 7) {
				pn = RKLib.getSinf180(cc, 7);
				pn *= 176;
				// The pack slides up from y 644 by up to 176 over the first 7 frames, settles at
				// 452, then from frame 12 drops 44 and fades out by frame 20.
				gDat.picXParts(Assets.PTX_PACK, new CPoint(160, 644 - pn));
			}
			else if (cc >= 7 && cc < 10) {
				pn = RKLib.getSinf180(cc - 7, 3);
				pn *= 16;
				gDat.picXParts(Assets.PTX_PACK, new CPoint(160, 468 - pn));
			}
			else if (cc >= 10 && cc < 12) {
				gDat.picXParts(Assets.PTX_PACK, new CPoint(160, 452));
			}
			else if (cc >= 12 && cc < 20) {
				pn = RKLib.getSinf180(cc - 12, 8);
				gDat.picXParts(Assets.PTX_PACK, new CPoint(160, 452 + 44 * pn), 1 - pn * 1);
			}
		}
		else {
			// The exit is tested before the rarity effects, so it overrides them for the last 15
			// frames. For rarity 0 (pani_max 43) the card holds until frame 33, rises 48 pixels
			// while fading to 0.2 over frames 33-36, then fades out.
			if (cc >= pani_max - CARDBUY_FINAL_EFC) {
				if (cc >= pani_max - 10 && cc < pani_max - 10 + 4) {
					pn = RKLib.getSinf180(cc - (pani_max - 10), 4);
					gDat.picCard2x(pani_no, new CPoint(160, 240 - 12 * 4 * pn), 1 - 0.8f * pn);
				}
				else if (cc >= pani_max - 10 + 4 && cc <= pani_max) {
					pn = RKLib.getSinf180(cc - (pani_max - 10 + 4), 10 - 4);
					gDat.picCard2x(pani_no, new CPoint(160, (240 - 12 * 4) - 12 * 2 * pn), 0.2f - 0.2f * pn);
				}
				else {
					gDat.picCard2x(pani_no, new CPoint(160, 240));
				}
				
			}
			else {
				// カード
				CPoint pos = new CPoint(160, 240);
				if (pani_rare == 0) {
					gDat.picCard2x(pani_no, pos);
				}
				else if (pani_rare == 1) {
					gDat.picCard2x(pani_no, pos);
					CPoint scf = cardScR(cefc_ctt, cefc_max);
					if (scf.x != 0) {
						gDat.picCardSc(pani_no, pos, new CPoint(scf.x, scf.x), scf.y);
					}
				}
				else if (pani_rare == 2) {
					gDat.picCard2x(pani_no, pos);
					CPoint scf = cardScR(cefc_ctt, cefc_max);
					if (scf.x != 0) {
						gDat.picCardSc(pani_no, pos, new CPoint(scf.x, scf.x), scf.y);
					}
					scf = cardScSR(cefc_ctt, cefc_max);
					if (scf.x != 0) gDat.picPartsSc(Assets.PTS_CEFC_SS, pos, new CPoint(scf.x, scf.x), scf.y);
				}
				else if (pani_rare == 3) {
					// Counts frames from the start of the effect: the silhouette holds 4 frames,
					// brightens to white over 6, the card appears with a growing sparkle over 4,
					// and the sparkle fades over 6, matching the sound played at frame 34.
					cc -= CARDBUY_START_EFC;
					if (cc < 4) {
						gDat.picBlack(new CRect(160, 240, 332, 1152), 0.5f);
						gDat.picPCardBlack(pos, 1.0f);
					}
					else if (cc < 4 + 6) {
						pn = RKLib.getSinf180(cc - 4, 6);
						gDat.picBlack(new CRect(160, 240, 332, 1152), 0.5f - 0.5f * pn);
						gDat.picPCardBlack(pos, 1.0f);
						gDat.picPCardWhite(pos, 1.0f * pn);
					}
					else if (cc < 10 + 4) {
						// 光
						pn = RKLib.getSinf180(cc - 10, 4);
						gDat.picCard2x(pani_no, pos);
						gDat.picPCardWhite(pos, 1.0f - 1.0f * pn);
						gDat.picPartsSc(Assets.PTS_CEFC_SS, pos, new CPoint(2.0f + 0.8f * pn, 2.0f + 0.8f * pn), 1);
					}
					else if (cc < 10 + 4 + 6) {
						// 星出現
						pn = RKLib.getSinf180(cc - 14, 6);
						gDat.picCard2x(pani_no, pos);
						gDat.picPartsSc(Assets.PTS_CEFC_SS, pos, new CPoint(2.8f + 0.2f * pn, 2.8f + 0.2f * pn), 1 - pn * 1);
					}
					else gDat.picCard2x(pani_no, pos);
				}
				else if (pani_rare == 4) {
					// Same start as rarity 3, but the whole screen also whitens over 10 frames,
					// then a 15-frame burst follows with its own counter.
					cc -= CARDBUY_START_EFC;
					if (cc < 4) {
						gDat.picBlack(new CRect(160, 240, 332, 1152), 0.5f);
						gDat.picPCardBlack(pos, 1.0f);
					}
					else if (cc < 4 + 10) {
						pn = RKLib.getSinf180(cc - 4, 10);
						gDat.picBlack(new CRect(160, 240, 332, 1152), 0.5f - 0.5f * pn);
						gDat.picPCardBlack(pos, 1.0f);
						gDat.picPCardWhite(pos, 1.0f * pn);
						gDat.picWhite(new CRect(160, 240, 332, 1152), 0.0f + 1.0f * pn);
					}
					else if (cc < 4 + 10 + 15) {
						cc -= 4 + 10;
						// 光
						gDat.picCard2x(pani_no, pos);
						if (cc < 3) {
							pn = RKLib.getSinf180(cc, 3);
							gDat.picPCardWhite(pos, 1.0f - 1.0f * pn);
							gDat.picPartsSc(Assets.PTS_CEFC_SS, pos, new CPoint(2.0f + 0.4f * pn, 2.0f + 0.4f * pn), 1);
						}
						else if (cc < 3 + 6) {
							pn = RKLib.getSinf180(cc - 3, 6);
							gDat.picPartsSc(Assets.PTS_CEFC_SS, pos, new CPoint(2.4f + 0.6f * pn, 2.4f + 0.6f * pn), 1 - pn * 1);
						}
						
						if (cc < 5) {
							// The second sparkle grows linearly, 0.2 per frame, and is not eased
							// like the others.
							pn = 0.2f * cc;
							gDat.picPartsSc(Assets.PTS_CEFC_SSS, pos, new CPoint(0.8f + 1.6f * pn, 0.8f + 1.6f * pn), 1);
						}
						else if (cc < 5 + 10) {
							pn = 0.1f * (cc - 5);
							gDat.picPartsSc(Assets.PTS_CEFC_SSS, pos, new CPoint(2.4f + 1.2f * pn, 2.4f + 1.2f * pn), 1 - 1.0f * pn);
						}
						// A two-frame white flash fades off the screen whitened in the step
						// before.
						if (cc < 2) {
							pn = RKLib.getSinf180(cc, 2);
							gDat.picWhite(new CRect(160, 240, 332, 1152), 1.0f - 1.0f * pn);
						}
						
					}
					else gDat.picCard2x(pani_no, pos);
				}
			}
			
		}
		
		
		// Skip is drawn last so it stays above the dark and white overlays.
		gDat.picBtn(Assets.PTS_B_SKIP, btnPos(gDat.GBTN_SKIP), btnb == gDat.GBTN_SKIP ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
	}
}
