/*
 * A find-the-targets minigame screen: 49 spinning panels sit on a 7-by-7 grid, ten of them marked
 * correct, and the player taps all ten while a frame counter runs, with each miss adding one
 * second. updateEx runs a state machine in gmst, going from a three-step countdown through play in
 * gmAct to a one-off clear step that awards gold and tickets and saves the time, then a result
 * screen with OK and Share buttons. renderEx draws from the same fields and also advances panel
 * rotation, so spin speed follows render calls. Button presses are latched in btnb and acted on in
 * a later update.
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

public class MinigNerimaScreen extends RKGameState {
    //文字数
    private final int MGN_MOJI_MAX = 49;
    //正解数
    private final int MGN_ANSWER_NUM = 10;
    /**
     * tpno is the index of the wrongly tapped panel that shakes, -1 for none; wait counts frames
     * of the lockout after a miss.
     */
    private int tpno, wait;
    private int gmst;
    /**
     * Correct panels still to find; it drops only on the first tap of each correct panel.
     */
    private int ansctt;
    /**
     * Elapsed frames, capped at GTIME_MAX in gmAct, and also the score saved on clear.
     */
    private int time;
    /**
     * A value of 1 marks a correct panel and 0 a decoy.
     */
    private int[] mj_no = new int[MGN_MOJI_MAX];
    /**
     * Rotation angle in degrees, wrapped by renderEx to stay strictly between -360 and 360.
     */
    private int[] mj_ctt = new int[MGN_MOJI_MAX];
    /**
     * Per-draw angle step: a random sign from rndpm() times rand(12)+4.
     */
    private int[] mj_spd = new int[MGN_MOJI_MAX];
    /**
     * Set to 1 once a correct panel is found, so repeated taps on it neither count nor replay
     * sounds.
     */
    private int[] mj_flg = new int[MGN_MOJI_MAX];
    private int bonus_point;
    private int bonus_ticket;
    private int bonus_rare;
    /**
     * Latched button awaiting action, GBTN_NO when none.
     */
    private int btnb = gDat.GBTN_NO;
    //--------------------------------------------------------------
    public MinigNerimaScreen(Game parent) {
        super(parent);
        initdat();
        // Text slots 0 to 2 are drawn during the countdown, and slot 2 is replaced with the bonus
        // text on clear.
        gDAct.mojiSetEx(0, "ねりまのなかにある");
        gDAct.mojiSetEx(1, "ぐんまをさがそう");
        gDAct.mojiSetEx(2, "ぐんぐんぐんま ぐぐっとぐんま");
        ((GLGame)parent).ShowAd(true);
    }
    //--------------------------------------------------------------
    private void initdat() {
        int ii;
        tpno = -1;
        wait = 0;
        time = 0;
        gmst = gDat.MGST_START;
        ansctt = MGN_ANSWER_NUM;
        for(ii=0; ii<MGN_MOJI_MAX; ii++) {
            mj_no[ii] = 0;
            mj_ctt[ii] = RKLib.rand(360);
            mj_spd[ii] = RKLib.rndpm()*(RKLib.rand(12)+4);
            mj_flg[ii] = 0;
        }
        // place the correct panels on random free cells
        for(ii=0; ii<ansctt; ii++) {
            int rn = RKLib.rand(MGN_MOJI_MAX);
            if(mj_no[rn] > 0) ii--;
            else mj_no[rn] = 1;
        }
    }
    //--------------------------------------------------------------
    private CPoint btnPos(int no) {
        // Any number other than BACK, OK or SHARE falls back to the screen centre.
        return (no == gDat.GBTN_BACK) ? new CPoint(40.0f, 24.0f) :
                (no == gDat.GBTN_OK) ? new CPoint(240.0f, 360.0f) :
                        (no == gDat.GBTN_SHARE) ? new CPoint(80.0f, 360.0f) :
                                new CPoint(160.0f, 240.0f);
    }
    //--------------------------------------------------------------
    private boolean btnTouch(int no) {
        CPoint pos = btnPos(no);
        return touchCheck(gDat.btnRect(no, pos));
    }
    //--------------------------------------------------------------
    private CPoint pnlPos(int no) {
        // Cells are 44 px apart, starting at x 28 and y 88; for example, panel 10 is column 3, row
        // 1, giving (160, 132).
        int sz = 44;
        int wh = 7;
        return new CPoint(((no % wh) * sz) + 28, ((no / wh) * sz) + 88);
    }
    //--------------------------------------------------------------
    private boolean pnlTouch(int no) {
        CPoint pos = pnlPos(no);
        // The 40 px hit box is smaller than the 44 px pitch, leaving dead gaps between panels.
        int sz = 40;
        return touchCheck(CRect.center(pos.x - (sz / 2), pos.y - (sz / 2), sz, sz));
    }
    //--------------------------------------------------------------
    private void minigClear() {
        // Play count including this clear, stored per mode in otherdata.
        int pln = Settings.otherdata[Settings.OTHERD_MINIG_PLAY+gDat.mode] + 1;
        int bpls = 1;
        // The base grows by 1 per earlier play and is capped at 1000 before the multiplier.
        bonus_point = 100 + (pln - 1);
        if(bonus_point >= 1000) bonus_point = 1000;
        bonus_ticket = 0;
        bonus_rare = 0;
        // A ticket is given on the first play and on every tenth play, which also adds one to the
        // multiplier.
        if((pln==1)||(0==(pln % 10))) { bonus_ticket = 1; bpls++; }
        // Every hundredth play always gives a rare ticket.
        if(0==(pln % 100)) { bonus_ticket = 1; bonus_rare = 1; }
        // On tenth plays there is also a one-in-ten chance, via rand(10)==9, that the ticket is
        // rare.
        if((0==(pln % 10))&&(RKLib.rand(10)==9)) bonus_rare = 1;
        // Each time threshold beaten adds 1. For example, a first play cleared at 11 s beats 7 of
        // the 8 thresholds, so bpls = 1+1+7 = 9 and the bonus is 100*9 = 900.
        if(time < (10*RKLib.gfps)) bpls++;
        if(time < (12*RKLib.gfps)) bpls++;
        if(time < (14*RKLib.gfps)) bpls++;
        if(time < (16*RKLib.gfps)) bpls++;
        if(time < (18*RKLib.gfps)) bpls++;
        if(time < (20*RKLib.gfps)) bpls++;
        if(time < (30*RKLib.gfps)) bpls++;
        if(time < (45*RKLib.gfps)) bpls++;
        bonus_point *= bpls;

        gDAct.goldChg(bonus_point);
        gDAct.ticketChg(bonus_ticket, (bonus_rare > 0));
        // The time is saved in frames, not seconds.
        Settings.addScoreSave(gDat.mode, time);
    }
    //--------------------------------------------------------------
    private void gmAct() {
        // The clear is picked up at the top of a later call after the last hit, not in the same
        // frame.
        if(ansctt <= 0) {
            gmst = gDat.MGST_CWAIT;
            Assets.playSound(Assets.GSOUND_G_END);
            return;
        }
        // The timer keeps running during the miss lockout.
        if(gDAct.GTIME_MAX > time) time++;
        if(wait > 0) {
            wait--;
            // When the lockout ends, the shaking panel is released.
            if(wait == 0) { tpno = -1; }
            return;
        }
        if(!touchDown()) return;
        int ii;
        for(ii=0; ii<MGN_MOJI_MAX; ii++) {
            // Only the first panel whose hit box contains the touch is handled, then the method
            // returns.
            if(pnlTouch(ii)) {
                if(mj_no[ii] > 0) {
                    if(mj_flg[ii] == 0) {
                        mj_flg[ii] = 1;
                        ansctt--;
                        if(ansctt <= 0) {
                            Assets.playSound(Assets.GSOUND_GUNMA);
                            // This return skips the state change, which happens when gmAct is next
                            // called with ansctt at 0.
                            waitSet(30);
                            return;
                        } else {
                            Assets.playSound(Assets.GSOUND_G_RIGHT);
                        }
                    }
                    return;
                } else {
                    // A miss costs one second of frames, capped at GTIME_MAX, and starts an
                    // 8-frame lockout in which tpno shakes.
                    time += 1 * RKLib.gfps;
                    if(time >= gDAct.GTIME_MAX) time = gDAct.GTIME_MAX;
                    wait = 8;
                    tpno = ii;
                    Assets.playSound(Assets.GSOUND_G_MISS);
                    return;
                }
            }
        }
    }
    //--------------------------------------------------------------
    @Override
    public void updateEx() {
        // A pressed button is handled on the next update, after the short waitSet has shown its
        // pressed image. Back and OK leave through pushState(GST_MINIG_MENU). Share sends the result text and
        // then returns to the result screen.
        if(btnb != gDat.GBTN_NO) {
            // Share or any other latched value is cleared, which keeps the screen in MGST_END;
            // Back and OK leave it.
            if((btnb != gDat.GBTN_BACK)&&(btnb != gDat.GBTN_OK)) {
                if(btnb == gDat.GBTN_SHARE) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, gDAct.twMsgMinig(gDat.mode, time));
                    glGame.startActivity(intent);
                }
                btnb = gDat.GBTN_NO;
            } else gDat.pushState(gDat.GST_MINIG_MENU);
            return;
        }
        switch(gmst) {
            case gDat.MGST_START:
                // Each countdown step plays a beep and calls waitSet for one second; COUNT1 moves
                // straight to MAIN.
                gmst = gDat.MGST_COUNT3;
                Assets.playSound(Assets.GSOUND_PI);
                waitSet(RKLib.gfps);
                break;
            case gDat.MGST_COUNT3:
                gmst = gDat.MGST_COUNT2;
                Assets.playSound(Assets.GSOUND_PI);
                waitSet(RKLib.gfps);
                break;
            case gDat.MGST_COUNT2:
                gmst = gDat.MGST_COUNT1;
                Assets.playSound(Assets.GSOUND_PI);
                waitSet(RKLib.gfps);
                break;
            case gDat.MGST_COUNT1:
                gmst = gDat.MGST_MAIN;
                break;
            case gDat.MGST_MAIN:
                if(touchDown()) {
                    if(btnTouch(gDat.GBTN_BACK)) {
                        btnb = gDat.GBTN_BACK;
                        waitSet(5);
                        gDat.btnSE(btnb);
                        return;
                    }
                }
                gmAct();
                break;
            // This state runs for one update, so rewards are computed and granted once before
            // moving to END.
            case gDat.MGST_CWAIT:	//game clear!
                gDAct.mojiSetEx(2, "ぼーなすげっと");
                minigClear();
                Assets.playSound(Assets.GSOUND_LVUP);
                gmst = gDat.MGST_END;
                break;
            case gDat.MGST_END:
                if(touchDown()) {
                    // OK is checked before Share, so only one button is latched per touch.
                    if(btnTouch(gDat.GBTN_OK)) {
                        btnb = gDat.GBTN_OK;
                        waitSet(5);
                        gDat.btnSE(btnb);
                    } else if(btnTouch(gDat.GBTN_SHARE)) {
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
    //--------------------------------------------------------------
    @Override
    public void renderEx(GL10 gl) {
        int ii;
        // States numerically below MGST_MAIN are drawn as the intro with the countdown digit.
        if(gmst < gDat.MGST_MAIN) {
            //プレイ画像
            gDat.picParts(Assets.PTS_MJ_MINIG_GUN, new CPoint(160.0f, 112));
            gDat.picParts(Assets.PTS_W_MSG, new CPoint(160.0f, 344));
            gDat.picMoji(0, new CPoint(160.0f, 328));
            gDat.picMoji(1, new CPoint(160.0f, 344));
            gDat.picMoji(2, new CPoint(160.0f, 360));
            if(gmst==gDat.MGST_COUNT3) gDat.picParts(Assets.PTS_COUNT3, new CPoint(160.0f, 208));
            if(gmst==gDat.MGST_COUNT2) gDat.picParts(Assets.PTS_COUNT2, new CPoint(160.0f, 208));
            if(gmst==gDat.MGST_COUNT1) gDat.picParts(Assets.PTS_COUNT1, new CPoint(160.0f, 208));
        } else {
            // The back button and live timer show only while playing, not on the result screen.
            if(gmst <= gDat.MGST_MAIN) {
                gDat.picBtn(Assets.PTS_B_BACK, btnPos(gDat.GBTN_BACK), (btnb == gDat.GBTN_BACK) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
                gDat.picTime(time, new CPoint(264, 24));
            }
            // The remaining count is drawn in every state from MGST_MAIN onward.
            gDat.picNumCBExA(ansctt, new CPoint(160, 24), Assets.PTS_MJSET+100);

            for(ii=0; ii<MGN_MOJI_MAX; ii++) {
                if(mj_no[ii] == -1) continue;
                float a = 1.0f;
                CPoint pos = pnlPos(ii);
                // Found panels fade to half alpha and stop spinning; the missed panel jitters 2 px
                // each way with the parity of wait.
                if(mj_flg[ii] > 0) {
                    a = 0.5f;
                } else if(tpno == ii) {
                    a = 0.8f;
                    pos.x += (wait % 2==0) ? -2.0f : 2.0f;
                } else {
                    mj_ctt[ii] += mj_spd[ii];
                    if(mj_ctt[ii] >= 360) mj_ctt[ii] -= 360;
                    if(mj_ctt[ii] <= -360) mj_ctt[ii] += 360;
                }
                // Correct panels use the PTS_GUN1 image and decoys use PTS_NERI1.
                gDat.picPartsRot((mj_no[ii]==1)?Assets.PTS_GUN1:Assets.PTS_NERI1, pos, mj_ctt[ii], a);
            }
            if(gmst == gDat.MGST_END) {
                //wakuと背景#
                gDat.picPartsSc(Assets.PTS_WHT, new CPoint(160.0f, 240.0f), new CPoint(568.0f, 960.0f), 0.75f);
                gDat.picParts(Assets.PTS_MJ_END, new CPoint(160, 64+22));
                gDat.picTime(time, new CPoint(160.0f, 64+20+94));
                gDat.picMoji(2, new CPoint(160.0f, 64+20+148));
                gDat.picMNumCB(bonus_point, new CPoint(160.0f, 252));
                if(bonus_ticket > 0) gDat.picTicket(bonus_ticket, new CPoint(160.0f, 272), (bonus_rare > 0));
                //ボタン
                gDat.picBtn(Assets.PTS_B_OK, btnPos(gDat.GBTN_OK), (btnb == gDat.GBTN_OK) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
                gDat.picBtn(Assets.PTS_B_SHARE, btnPos(gDat.GBTN_SHARE), (btnb == gDat.GBTN_SHARE) ? gDat.GBTNF_ON : gDat.GBTNF_NOW);
            }
            if(gmst == gDat.MGST_END) {
            }
        }
    }

    //--------------------------------------------------------------
}
