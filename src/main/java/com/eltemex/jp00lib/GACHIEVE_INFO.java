/*
 * Plain holder for one achievement entry: a text and five ints stored as given, with no checks.
 */
package com.eltemex.jp00lib;

public class GACHIEVE_INFO{
	String str;	//インフォメーション
	int num,tflg;	//目標達成数／ツイッター対象
	int hidden,ticket;	//隠し項目／報酬
	int aflg;	//実績タイプ
	public GACHIEVE_INFO(String str ,int num ,int tflg ,int hidden ,int ticket ,int aflg){
		this.str = str;
		this.num = num;
		this.tflg = tflg;
		this.hidden = hidden;
		this.ticket = ticket;
		this.aflg = aflg;
	}
}
