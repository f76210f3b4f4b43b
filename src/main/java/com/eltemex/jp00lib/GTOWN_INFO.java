/*
 * Holds a town's fields; the passed next array replaces the default ten slots, whatever its
 * length.
 */
package com.eltemex.jp00lib;

import lib.eltemex.CRect;

public class GTOWN_INFO{
	String name;
	int num;
	CRect rect;
	int[] next = new int[10];
	public GTOWN_INFO(String name,int num,CRect rect,int[] next){
		this.name = name;
		this.num = num;
		this.rect = rect;
		this.next = next;
	}
}
