/*
 * A plain holder for one card entry: number, rarity, position, evolution fields and two flags,
 * with no logic beyond its constructors.
 */
package com.eltemex.jp00lib;

import lib.eltemex.CPoint;

public class TOWN_CARD_DATA {
	int no;
	int rare; 
	CPoint pos; 
	boolean evol_bef;
	int evol_no;
	boolean bef; 
	boolean gunf;
    public TOWN_CARD_DATA(int no,int rare,
    		CPoint pos,boolean evol_bef,int evol_no,boolean bef,
    		boolean gunf){
        this.no=no;
        this.rare=rare;
        this.pos=pos;
        this.evol_bef=evol_bef;
        this.evol_no=evol_no;
        this.bef=bef;
        this.gunf=gunf;
    }
    /**
     * Gives zero or false values and a fresh CPoint, so pos is not null.
     */
    public TOWN_CARD_DATA() {
        no = 0;
        rare = 0;
        pos = new CPoint();
        evol_bef = false;
        evol_no = 0;
        bef = false;
        gunf = false;
    }
}
