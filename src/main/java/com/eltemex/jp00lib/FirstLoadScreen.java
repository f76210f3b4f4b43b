/*
 * Shows a splash image while update calls count up, then loads all assets on the tenth call and
 * moves to the GST_OTHER screen.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

public class FirstLoadScreen extends RKGameState {
	public FirstLoadScreen(Game game) {
		super(game);
		
		RKLib.FadeNo();
	}
	
	private int ctt = 0;
	//**********************************************************************
	@Override
	public void updateEx() {
		ctt++;
		if( ctt == 1 ) return;
		
		if( ctt < 10 ) return;
		
		Assets.load(glGame);
		
		gDat.pushState(gDat.GST_OTHER);
		
		return;
	}

	//**********************************************************************
	@Override
	public void renderEx(GL10 gl) {
		// disp_reg[1] is drawn with a 720x1280 size argument at the centre of the 320x480 layout,
		// then disp_reg[0] on top.
		RKGraphic.drawSprite(Assets.disp_reg[1],CPoint.center(320/2,480/2),new CPoint(720,1280));
		RKGraphic.drawSprite(Assets.disp_reg[0],CPoint.center(320/2,480/2));
	}
}
