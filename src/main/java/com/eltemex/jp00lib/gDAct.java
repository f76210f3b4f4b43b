/*
 * Holds the game's rules and fixed tables as static members: the Japan and world attack maps,
 * player gold, tickets and experience, achievements, item spots and town cards with their
 * evolution sets. Every method is static and reads or writes shared state in Settings (saved
 * progress) and gDat (screen and display fields), so callers see each change at once. Which attack
 * map the atk methods use is decided on each call by Settings.atknow, so switching that field
 * switches every map lookup with it. Text for the bitmap font goes through mojiSetEx, which fills
 * gDat's per-line glyph buffers that the other mojiSet and card methods reuse.
 */
package com.eltemex.jp00lib;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKLib;

//-----------------------------------------------------------------------
// ゲームのルールとデータ
//-----------------------------------------------------------------------
public class gDAct {
	/**
	 * Must equal the length of GTOWN_JAPAN, because japanGetNumX loops up to this count and
	 * atkCompNowChk compares its result against it.
	 */
	public static final int	GMAP_MAX = 47;		//都道府県数
	/**
	 * Counted in frames: 30*60*10 = 18000, which is ten minutes at 30 frames a second.
	 */
	public static final int	GTIME_MAX = 30*60*10;	//ミニゲームの時間上限(10分、9:59.9まで表示)

	// 都道府県 ( 名前, 攻略ゴールド, 当たり範囲, となり )
	private static final GTOWN_INFO[] GTOWN_JAPAN = {
		new GTOWN_INFO("北海道",3000,new CRect(176,34,144,96),new int[]{1}),	//0
		new GTOWN_INFO("青森県",1000,new CRect(216,90,40,40),new int[]{0,2,4}),	//1
		new GTOWN_INFO("岩手県",1000,new CRect(245,109,40,40),new int[]{1,3,4}),	//2
		new GTOWN_INFO("宮城県",2000,new CRect(249,128,40,40),new int[]{2,4,5,6}),	//3
		new GTOWN_INFO("秋田県",1000,new CRect(219,107,40,40),new int[]{1,2,3,5}),	//4
		new GTOWN_INFO("山形県",1000,new CRect(230,128,40,40),new int[]{3,4,6,14}),	//5
		new GTOWN_INFO("福島県",1000,new CRect(246,145,40,40),new int[]{3,5,7,8,9,14}),	//6
		new GTOWN_INFO("茨城県",1500,new CRect(265,177,32,32),new int[]{6,8,10,11}),	//7
		new GTOWN_INFO("栃木県",1000,new CRect(250,166,32,32),new int[]{6,7,9,10}),	//8
		new GTOWN_INFO("群馬県",1000,new CRect(231,171,32,32),new int[]{6,8,10,14,19}),	//9
		new GTOWN_INFO("埼玉県",2000,new CRect(241,184,32,32),new int[]{7,8,9,11,12,18,19}),	//10
		new GTOWN_INFO("千葉県",2000,new CRect(263,196,32,32),new int[]{7,10,12}),	//11
		new GTOWN_INFO("東京都",5000,new CRect(243,191,32,32),new int[]{10,11,13,18}),	//12
		new GTOWN_INFO("神奈川県",3000,new CRect(241,199,32,32),new int[]{12,18,21}),	//13
		new GTOWN_INFO("新潟県",1500,new CRect(213,142,40,40),new int[]{5,6,9,15,19}),	//14
		new GTOWN_INFO("富山県",1000,new CRect(184,165,40,40),new int[]{14,16,19,20}),	//15
		new GTOWN_INFO("石川県",1500,new CRect(171,160,40,40),new int[]{15,17,20}),	//16
		new GTOWN_INFO("福井県",1000,new CRect(161,185,40,40),new int[]{16,20,24,25}),	//17
		new GTOWN_INFO("山梨県",1000,new CRect(220,190,40,40),new int[]{10,12,13,19,21}),	//18
		new GTOWN_INFO("長野県",1500,new CRect(205,177,40,40),new int[]{9,10,14,15,18,20,21,22}),	//19
		new GTOWN_INFO("岐阜県",1500,new CRect(180,185,40,40),new int[]{15,16,17,19,22,23,24}),	//20
		new GTOWN_INFO("静岡県",2000,new CRect(212,205,40,40),new int[]{13,18,19,22}),	//21
		new GTOWN_INFO("愛知県",3000,new CRect(185,205,40,40),new int[]{19,20,21,23}),	//22
		new GTOWN_INFO("三重県",1500,new CRect(166,217,40,40),new int[]{20,22,24,25,28,29}),	//23
		new GTOWN_INFO("滋賀県",1000,new CRect(158,200,40,40),new int[]{17,20,23,25}),	//24
		new GTOWN_INFO("京都府",3000,new CRect(148,204,32,32),new int[]{17,23,24,26,27,28}),	//25
		new GTOWN_INFO("大阪府",4000,new CRect(148,219,32,32),new int[]{25,27,28,29}),	//26
		new GTOWN_INFO("兵庫県",2000,new CRect(130,209,32,32),new int[]{25,26,30,32,35}),	//27
		new GTOWN_INFO("奈良県",1500,new CRect(157,227,32,32),new int[]{23,25,26,29}),	//28
		new GTOWN_INFO("和歌山県",1000,new CRect(145,236,32,32),new int[]{23,26,28}),	//29
		new GTOWN_INFO("鳥取県",500,new CRect(106,199,32,32),new int[]{27,31,32,33}),	//30
		new GTOWN_INFO("島根県",500,new CRect(77,206,32,32),new int[]{30,33,34}),	//31
		new GTOWN_INFO("岡山県",1500,new CRect(106,212,32,32),new int[]{27,30,33,36}),	//32
		new GTOWN_INFO("広島県",2000,new CRect(82,219,32,32),new int[]{30,31,32,34,37}),	//33
		new GTOWN_INFO("山口県",1000,new CRect(50,229,32,32),new int[]{31,33,39}),	//34
		new GTOWN_INFO("徳島県",500,new CRect(118,236,32,32),new int[]{27,36,37,38}),	//35
		new GTOWN_INFO("香川県",1000,new CRect(111,227,32,32),new int[]{32,35,37}),	//36
		new GTOWN_INFO("愛媛県",1000,new CRect(82,244,32,32),new int[]{33,35,36,38}),	//37
		new GTOWN_INFO("高知県",500,new CRect(96,249,32,32),new int[]{35,37}),	//38
		new GTOWN_INFO("福岡県",3000,new CRect(30,244,32,32),new int[]{34,40,42,43}),	//39
		new GTOWN_INFO("佐賀県",500,new CRect(15,252,32,32),new int[]{39,41}),	//40
		new GTOWN_INFO("長崎県",2000,new CRect(4,251,40,48),new int[]{40}),	//41
		new GTOWN_INFO("熊本県",1500,new CRect(28,261,40,48),new int[]{39,43,44,45}),	//42
		new GTOWN_INFO("大分県",1000,new CRect(43,246,40,48),new int[]{39,42,44}),	//43
		new GTOWN_INFO("宮崎県",1000,new CRect(41,273,40,48),new int[]{42,43,45}),	//44
		new GTOWN_INFO("鹿児島県",2000,new CRect(21,288,40,48),new int[]{42,44,46}),	//45
		new GTOWN_INFO("沖縄県",3000,new CRect(40,136,24,24),new int[]{45}),	//46
	};
	// 世界 ( 7は日本 )
	private static final GTOWN_INFO[] GTOWN_WORLD = {
		new GTOWN_INFO("北アメリカ",30000,new CRect(206,62,112,116),new int[]{1,2,5,7}),	//0
		new GTOWN_INFO("南アメリカ",20000,new CRect(262,172,52,76),new int[]{0,3}),	//1
		new GTOWN_INFO("ヨーロッパ",30000,new CRect(6,90,68,60),new int[]{0,3,4,5}),	//2
		new GTOWN_INFO("アフリカ",20000,new CRect(14,172,72,76),new int[]{1,2,4}),	//3
		new GTOWN_INFO("アジア",20000,new CRect(86,166,84,88),new int[]{2,3,5,6,7}),	//4
		new GTOWN_INFO("ロシア",20000,new CRect(34,44,156,132),new int[]{0,2,4,7}),	//5
		new GTOWN_INFO("オセアニア",10000,new CRect(144,234,64,56),new int[]{4,7}),	//6
		new GTOWN_INFO("日本",10000,new CRect(180,164,32,32),new int[]{0,4,5,6}),	//7
	};

	//---------------------------------------------------------------
	// マップと攻略
	//---------------------------------------------------------------
	private static GTOWN_INFO[] atkMap(){
		// Only 0 selects the Japan table; any other value of atknow selects the world table.
		return (Settings.atknow == 0) ? GTOWN_JAPAN : GTOWN_WORLD;
	}
	public static int atkPosMax(){
		// 47 for Japan, 8 for the world; valid spot indexes for every other atk method run from 0
		// to this minus one.
		return atkMap().length;
	}
	public static int atkPno(){
		// Chooses the map picture that matches the table atkMap returns, using the same atknow
		// test.
		return (Settings.atknow == 0) ? Assets.PTM_JAPAN : Assets.PTM_WORLD;
	}
	public static CPoint atkPos(int i){
		// Gives the centre of the spot's hit rectangle; for the Hokkaido entry (176,34,144,96)
		// that is 176+72 = 248 across and 34+48 = 82 down.
		CRect rc = atkMap()[i].rect;
		return new CPoint(rc.x + rc.w / 2, rc.y + rc.h / 2);
	}
	public static CRect atkHitRect(int i){
		return new CRect(atkMap()[i].rect);
	}
	// k=0 でとなりの数、k番目のとなり
	public static int atkNextAtk(int i, int k){
		// k is one-based for neighbours, so k=0 can return the count; for entry 1 with next
		// {0,2,4}, k=0 gives 3, k=1 gives 0 and k=3 gives 4, while k=4 would be past the array and
		// throw.
		int[] nx = atkMap()[i].next;
		if(k == 0) return nx.length;
		return nx[k - 1];
	}
	// 攻略した回数
	public static int atkBtlNum(int i){
		// Returns how many times the spot has been attacked on the current map; the index must fit
		// the array for that map.
		return (Settings.atknow == 0) ? Settings.japan_atk[i] : Settings.world_atk[i];
	}
	public static int atkHome(){
		// In Japan the home spot is this app's own prefecture; on the world map it is entry 7, the
		// Japan entry of GTOWN_WORLD.
		return (Settings.atknow == 0) ? thisNowPos() : 7;
	}
	// このアプリの都道府県 ( パッケージ名 jpNN の NN-1 )
	public static int thisNowPos(){
		// Skips past ".jp" to the two characters after it; if ".jp" is missing, indexOf gives -1
		// and p becomes 2.
		int p = RKLib.this_package.indexOf(".jp") + 3;
		// A package with ".jp14" gives 14 - 1 = 13, the index of 神奈川県 in GTOWN_JAPAN; characters
		// that are not digits make parseInt throw NumberFormatException.
		return Integer.parseInt(RKLib.this_package.substring(p, p + 2)) - 1;
	}
	public static int atkPoint(int i){
		// The gold cost of the spot, the second value of its table entry.
		return atkMap()[i].num;
	}
	// 報酬チケット ( 枚数、レアは+100 )
	public static int ticketGet(int i){
		// Japan reward is one ticket plus one per 2000 gold of cost: Tokyo at 5000 gives 1 + 2 =
		// 3, and a 500-gold prefecture gives 1.
		if(Settings.atknow == 0) return 1 + atkPoint(i) / 2000;
		// World rewards add 100 to mark them rare, as the table's rule puts it: North America at
		// 30000 gives 100 + 3 = 103 and Oceania at 10000 gives 101.
		return 100 + atkPoint(i) / 10000;
	}
	public static void atkEndPush(int i){
		// Pays the spot's cost; goldChg does not clamp, so gold can fall below zero if the caller
		// has not checked the balance.
		goldChg(-atkPoint(i));
		// This increment must come before atkCompNowChk, since that check counts spots with at
		// least one attack.
		if(Settings.atknow == 0) Settings.japan_atk[i]++;
		else Settings.world_atk[i]++;
		// Per-map statistic slots sit side by side, so atknow 0 and 1 add to OTHERD_ATK_MAP and
		// the slot after it.
		Settings.addOther(Settings.OTHERD_ATK_MAP + Settings.atknow, 1);
		Settings.addOther(Settings.OTHERD_ATTACK, 1);
	}
	// 今のマップは制覇済み
	public static boolean atkCompChk(){
		// Reads the clear flag of the current map only; each map has its own flag.
		return ((Settings.atknow == 0) ? Settings.japan_clr : Settings.world_clr) > 0;
	}
	// この攻略で制覇した
	public static boolean atkCompNowChk(int i){
		// Once atkCompSet has marked the map cleared, this returns false, so the clear is reported
		// only on the first full sweep.
		if(atkCompChk()) return false;
		// True when every spot of the current map has been attacked at least once, 47 in Japan or
		// 8 in the world.
		return (Settings.atknow == 0) ? japanGetNumX() == GMAP_MAX : worldGetNumX() == GTOWN_WORLD.length;
	}
	public static void atkCompSet(){
		// Stores the clear for the current map; after this call atkCompChk is true and
		// atkCompNowChk returns false for that map.
		if(Settings.atknow == 0) Settings.japan_clr = 1;
		else Settings.world_clr = 1;
	}
	// 日本を制覇したら世界へ行ける
	public static boolean atkNextFlg(){
		// The world map opens only after Japan has been cleared, whatever map is shown now.
		return Settings.japan_clr > 0;
	}
	public static int japanGetNumX(){
		// Counts prefectures attacked at least once rather than the total number of attacks, so
		// repeat attacks on one spot add nothing.
		int n = 0;
		for(int i=0; i<GMAP_MAX; i++){
			if(Settings.japan_atk[i] > 0) n++;
		}
		return n;
	}
	public static int worldGetNumX(){
		// Same distinct count for the world table, bounded by its length of 8.
		int n = 0;
		for(int i=0; i<GTOWN_WORLD.length; i++){
			if(Settings.world_atk[i] > 0) n++;
		}
		return n;
	}
	// はじめのゴールド
	public static int atkHomePoint(){
		// A fixed starting amount of 1000 gold.
		return 1000;
	}
	// 上のパラメータ表示位置
	public static CPoint GJAPAN_GOLD_POS(){
		// Anchored at x 310 and 16 below RKLib.pHU(), so the position moves with whatever that
		// value returns.
		return new CPoint(310, RKLib.pHU() + 16);
	}
	public static String twMsgAttackNow(int i){
		// The starting point is always the app's own prefecture name from GTOWN_JAPAN, while the
		// target comes from the current map, which may be the world table.
		return GTOWN_JAPAN[thisNowPos()].name + "から" + atkMap()[i].name + "を攻略しました!";
	}
	public static String twMsgAttackAll(){
		// Japan mode names all 47 prefectures; any other atknow value gives the world text.
		if(Settings.atknow == 0) return GTOWN_JAPAN[thisNowPos()].name + "から日本の47都道府県をすべて攻略しました!";
		return GTOWN_JAPAN[thisNowPos()].name + "から世界をすべて攻略しました!";
	}

	//---------------------------------------------------------------
	// プレイヤー
	//---------------------------------------------------------------
	private static final int[] GEXP_RARE = {10,20,50,100,200};

	public static void goldChg(int n){
		// No bounds are applied: a negative n subtracts, and the result may go below zero.
		Settings.p_gold += n;
	}
	public static void ticketChg(int n, boolean rare){
		// Rare and normal tickets are kept in separate counters.
		if(rare){
			Settings.p_ticket_r += n;
			// Clamped at zero, so spending 5 from a balance of 2 leaves 0 rather than -3.
			if(Settings.p_ticket_r < 0) Settings.p_ticket_r = 0;
		}else{
			Settings.p_ticket_n += n;
			// The normal counter gets the same clamp at zero.
			if(Settings.p_ticket_n < 0) Settings.p_ticket_n = 0;
		}
	}
	// 次のレベルまでの経験値
	public static int nextExp(int lv){
		// Experience needed grows by 20 each level: level 1 needs 50, level 10 needs 230.
		return 30 + lv * 20;
	}
	public static int nextExp(){
		return nextExp(Settings.p_level);
	}
	public static boolean chkLvMax(){
		// Level 999 is the cap; pushExp and lvupNow both stop there.
		return Settings.p_level >= 999;
	}
	// カード1枚の経験値 ( 旧町村は倍 )
	public static int getExp(int rare, boolean bef){
		// rare must be 0 to 4 to index GEXP_RARE; a rare value of 2 gives 50, doubled to 100 when
		// bef is true.
		return bef ? GEXP_RARE[rare] * 2 : GEXP_RARE[rare];
	}
	// 経験値を加えてレベルアップ ( あまりは次のレベルへ )
	public static void pushExp(int n){
		// Adds the whole amount first, then spends it level by level.
		Settings.p_exp += n;
		// The cap is checked before each level-up, so a large gain stops at 999; the needed amount
		// is read again after each level rises.
		while(!chkLvMax() && Settings.p_exp >= nextExp()){
			// Carries the remainder forward: at level 1 with 40 exp, gaining 30 makes 70, which
			// leaves 20 at level 2, below the 70 that level 2 needs.
			Settings.p_exp -= nextExp();
			lvupNow();
		}
		// At the cap leftover experience is dropped, so p_exp stays at 0.
		if(chkLvMax()) Settings.p_exp = 0;
	}
	public static void lvupNow(){
		// Guard for direct callers as well as pushExp, so the level never passes 999.
		if(chkLvMax()) return;
		Settings.p_level++;
		// Sets gDat.p_lvup to 12 on each level gained, including each step of a multi-level gain.
		gDat.p_lvup = 12;
	}

	//---------------------------------------------------------------
	// 実績 ( 文字, 目標, 表示(0数 1% 2時間 3点), 隠し, チケット(レアは+100), 種類 )
	//---------------------------------------------------------------
	private static final GACHIEVE_INFO[] GACHIEVE_DATA = {
		new GACHIEVE_INFO("はじめてのしゅうかく",1,0,0,1,0),	//0
		new GACHIEVE_INFO("あいてむを10こしゅうかく",10,0,0,1,0),	//1
		new GACHIEVE_INFO("あいてむを30こしゅうかく",30,0,0,1,0),	//2
		new GACHIEVE_INFO("あいてむを50こしゅうかく",50,0,0,2,0),	//3
		new GACHIEVE_INFO("あいてむを100こしゅうかく",100,0,0,2,0),	//4
		new GACHIEVE_INFO("あいてむを200こしゅうかく",200,0,0,2,0),	//5
		new GACHIEVE_INFO("あいてむを500こしゅうかく",500,0,0,3,0),	//6
		new GACHIEVE_INFO("あいてむを1000こしゅうかく",1000,0,0,3,0),	//7
		new GACHIEVE_INFO("あいてむを2000こしゅうかく",2000,0,0,5,0),	//8
		new GACHIEVE_INFO("あいてむを3000こしゅうかく",3000,0,0,101,0),	//9
		new GACHIEVE_INFO("あいてむを5000こしゅうかく",5000,0,1,102,0),	//10
		new GACHIEVE_INFO("あいてむを10000こしゅうかく",10000,0,1,103,0),	//11
		new GACHIEVE_INFO("しゅうかくのたつじん!",20000,0,1,105,0),	//12
		new GACHIEVE_INFO("れべる2になった",2,0,0,1,1),	//13
		new GACHIEVE_INFO("れべる5になった",5,0,0,1,1),	//14
		new GACHIEVE_INFO("れべる10になった",10,0,0,2,1),	//15
		new GACHIEVE_INFO("れべる20になった",20,0,0,2,1),	//16
		new GACHIEVE_INFO("れべる30になった",30,0,0,3,1),	//17
		new GACHIEVE_INFO("れべる50になった",50,0,0,5,1),	//18
		new GACHIEVE_INFO("れべる100になった",100,0,0,101,1),	//19
		new GACHIEVE_INFO("れべる200になった",200,0,1,102,1),	//20
		new GACHIEVE_INFO("れべる300になった",300,0,1,103,1),	//21
		new GACHIEVE_INFO("れべる500になった",500,0,1,104,1),	//22
		new GACHIEVE_INFO("れべるまっくす!",999,0,1,110,1),	//23
		new GACHIEVE_INFO("はじめてのこうりゃく",1,0,0,1,2),	//24
		new GACHIEVE_INFO("にほんで3かいこうりゃく",3,0,0,1,2),	//25
		new GACHIEVE_INFO("にほんで5かいこうりゃく",5,0,0,1,2),	//26
		new GACHIEVE_INFO("にほんで10かいこうりゃく",10,0,0,2,2),	//27
		new GACHIEVE_INFO("にほんで20かいこうりゃく",20,0,0,2,2),	//28
		new GACHIEVE_INFO("にほんで30かいこうりゃく",30,0,0,3,2),	//29
		new GACHIEVE_INFO("にほんをせいはした!",46,0,0,101,2),	//30
		new GACHIEVE_INFO("にほんで60かいこうりゃく",60,0,0,3,2),	//31
		new GACHIEVE_INFO("にほんで100かいこうりゃく",100,0,0,5,2),	//32
		new GACHIEVE_INFO("にほんで200かいこうりゃく",200,0,1,102,2),	//33
		new GACHIEVE_INFO("にほんで500かいこうりゃく",500,0,1,103,2),	//34
		new GACHIEVE_INFO("にほんで1000かいこうりゃく",1000,0,1,105,2),	//35
		new GACHIEVE_INFO("はじめてのせかい",1,0,0,101,3),	//36
		new GACHIEVE_INFO("せかいで3かいこうりゃく",3,0,0,2,3),	//37
		new GACHIEVE_INFO("せかいをせいはした!",7,0,0,103,3),	//38
		new GACHIEVE_INFO("せかいで10かいこうりゃく",10,0,0,3,3),	//39
		new GACHIEVE_INFO("せかいで30かいこうりゃく",30,0,1,5,3),	//40
		new GACHIEVE_INFO("せかいで50かいこうりゃく",50,0,1,102,3),	//41
		new GACHIEVE_INFO("せかいで100かいこうりゃく",100,0,1,103,3),	//42
		new GACHIEVE_INFO("せかいで200かいこうりゃく",200,0,1,105,3),	//43
		new GACHIEVE_INFO("かーどを10%あつめた",10,1,0,1,4),	//44
		new GACHIEVE_INFO("かーどを20%あつめた",20,1,0,1,4),	//45
		new GACHIEVE_INFO("かーどを30%あつめた",30,1,0,2,4),	//46
		new GACHIEVE_INFO("かーどを40%あつめた",40,1,0,2,4),	//47
		new GACHIEVE_INFO("かーどを50%あつめた",50,1,0,3,4),	//48
		new GACHIEVE_INFO("かーどを60%あつめた",60,1,0,3,4),	//49
		new GACHIEVE_INFO("かーどを70%あつめた",70,1,0,5,4),	//50
		new GACHIEVE_INFO("かーどを80%あつめた",80,1,0,101,4),	//51
		new GACHIEVE_INFO("かーどを90%あつめた",90,1,0,102,4),	//52
		new GACHIEVE_INFO("かーどこんぷりーと!",100,1,0,105,4),	//53
		new GACHIEVE_INFO("はじめてのえとならべ",1,0,0,1,5),	//54
		new GACHIEVE_INFO("えとならべを10かいぷれい",10,0,0,1,5),	//55
		new GACHIEVE_INFO("えとならべを30かいぷれい",30,0,0,2,5),	//56
		new GACHIEVE_INFO("えとならべを50かいぷれい",50,0,0,3,5),	//57
		new GACHIEVE_INFO("えとならべを100かいぷれい",100,0,0,101,5),	//58
		new GACHIEVE_INFO("えとならべを300かいぷれい",300,0,1,103,5),	//59
		new GACHIEVE_INFO("えとならべ30びょうみまん",30,2,0,1,6),	//60
		new GACHIEVE_INFO("えとならべ20びょうみまん",20,2,0,2,6),	//61
		new GACHIEVE_INFO("えとならべ15びょうみまん",15,2,0,3,6),	//62
		new GACHIEVE_INFO("えとならべ12びょうみまん",12,2,1,101,6),	//63
		new GACHIEVE_INFO("えとならべ10びょうみまん",10,2,1,103,6),	//64
		new GACHIEVE_INFO("はじめてのぐんまさがし",1,0,0,1,7),	//65
		new GACHIEVE_INFO("ぐんまさがしを10かいぷれい",10,0,0,1,7),	//66
		new GACHIEVE_INFO("ぐんまさがしを30かいぷれい",30,0,0,2,7),	//67
		new GACHIEVE_INFO("ぐんまさがしを50かいぷれい",50,0,0,3,7),	//68
		new GACHIEVE_INFO("ぐんまさがしを100かいぷれい",100,0,0,101,7),	//69
		new GACHIEVE_INFO("ぐんまさがしを300かいぷれい",300,0,1,103,7),	//70
		new GACHIEVE_INFO("ぐんまさがし45びょうみまん",45,2,0,1,8),	//71
		new GACHIEVE_INFO("ぐんまさがし30びょうみまん",30,2,0,2,8),	//72
		new GACHIEVE_INFO("ぐんまさがし20びょうみまん",20,2,0,3,8),	//73
		new GACHIEVE_INFO("ぐんまさがし15びょうみまん",15,2,1,101,8),	//74
		new GACHIEVE_INFO("ぐんまさがし12びょうみまん",12,2,1,103,8),	//75
		new GACHIEVE_INFO("はじめてのぱずる",1,0,0,1,9),	//76
		new GACHIEVE_INFO("ぱずるを10かいぷれい",10,0,0,1,9),	//77
		new GACHIEVE_INFO("ぱずるを30かいぷれい",30,0,0,2,9),	//78
		new GACHIEVE_INFO("ぱずるを50かいぷれい",50,0,0,3,9),	//79
		new GACHIEVE_INFO("ぱずるを100かいぷれい",100,0,0,101,9),	//80
		new GACHIEVE_INFO("ぱずるを300かいぷれい",300,0,1,103,9),	//81
		new GACHIEVE_INFO("ぱずるで14000てん",14000,3,0,1,10),	//82
		new GACHIEVE_INFO("ぱずるで16000てん",16000,3,0,2,10),	//83
		new GACHIEVE_INFO("ぱずるで18000てん",18000,3,0,3,10),	//84
		new GACHIEVE_INFO("ぱずるで20000てん",20000,3,0,5,10),	//85
		new GACHIEVE_INFO("ぱずるで22000てん",22000,3,1,101,10),	//86
		new GACHIEVE_INFO("ぱずるで25000てん",25000,3,1,103,10),	//87
		new GACHIEVE_INFO("はじめてのはーどぱずる",1,0,0,2,11),	//88
		new GACHIEVE_INFO("はーどぱずるを10かいぷれい",10,0,0,2,11),	//89
		new GACHIEVE_INFO("はーどぱずるを30かいぷれい",30,0,0,3,11),	//90
		new GACHIEVE_INFO("はーどぱずるを50かいぷれい",50,0,0,5,11),	//91
		new GACHIEVE_INFO("はーどぱずるを100かいぷれい",100,0,1,102,11),	//92
		new GACHIEVE_INFO("はーどぱずるを300かいぷれい",300,0,1,105,11),	//93
		new GACHIEVE_INFO("はーどぱずるで1000てん",1000,3,0,2,12),	//94
		new GACHIEVE_INFO("はーどぱずるで3000てん",3000,3,0,3,12),	//95
		new GACHIEVE_INFO("はーどぱずるで5000てん",5000,3,0,5,12),	//96
		new GACHIEVE_INFO("はーどぱずるで7000てん",7000,3,1,101,12),	//97
		new GACHIEVE_INFO("はーどぱずるで9000てん",9000,3,1,102,12),	//98
		new GACHIEVE_INFO("はーどぱずるで10000てん",10000,3,1,105,12),	//99
	};

	public static String acMsg(int i){
		// All achievement accessors index GACHIEVE_DATA directly, so i must lie between 0 and 99.
		return GACHIEVE_DATA[i].str;
	}
	public static int acNum(int i){
		// The target compared against the progress value; its unit depends on acTFlg.
		return GACHIEVE_DATA[i].num;
	}
	public static int acTFlg(int i){
		// Display type per the table header: 0 a count, 1 a percent, 2 a time, 3 points.
		return GACHIEVE_DATA[i].tflg;
	}
	public static boolean acHidden(int i){
		// Any value above zero counts as hidden.
		return GACHIEVE_DATA[i].hidden > 0;
	}
	public static int acTicket(int i){
		// Returned undecoded; by the table's rule values from 101 upward are rare tickets plus
		// 100, such as 105, while 1 to 5 are normal tickets.
		return GACHIEVE_DATA[i].ticket;
	}
	public static int acAflg(int i){
		// The group number in the last column; entries in one group share it, such as 0 for the
		// item-collecting rows and 1 for the level rows.
		return GACHIEVE_DATA[i].aflg;
	}

	//---------------------------------------------------------------
	// アイテム
	//---------------------------------------------------------------
	// アイテムの出る場所 ( PTX_BMAP 512x512 の中 )
	private static final CPoint[] GITEM_POS = {
		new CPoint( 80, 96),new CPoint(176, 72),new CPoint(272,104),new CPoint(368, 80),new CPoint(448,128),
		new CPoint( 64,200),new CPoint(160,176),new CPoint(256,208),new CPoint(352,184),new CPoint(440,232),
		new CPoint( 96,296),new CPoint(192,280),new CPoint(288,312),new CPoint(384,288),new CPoint(456,336),
		new CPoint( 72,408),new CPoint(168,384),new CPoint(264,424),new CPoint(360,400),new CPoint(440,440),
	};
	private static final String[] GITEM_NAME = {"しゅうまい","はとさぶれー","かまぼこ","くろたまご","にくまん"};
	private static final String[] GITEM_INFO = {
		"よこはまのめいぶつ",
		"かまくらのおみやげ",
		"おだわらのとくさんひん",
		"はこねおおわくだにのめいぶつ",
		"よこはまちゅうかがいのあじ",
	};

	public static CPoint mapItemPos(int n){
		// n must be 0 to 19; the result is in 512x512 map-picture coordinates, which
		// GetItemScreen.itemPos halves and recentres on its own screen position.
		return new CPoint(GITEM_POS[n]);
	}
	public static void mojiSet_ItemName(int line, int item){
		// item must be a kind from 0 to 4, the range GetItemScreen draws with RKLib.rand(5).
		mojiSetEx(line, GITEM_NAME[item]);
	}
	public static void mojiSet_ItemInfo(int line, int item){
		// Writes the item's one-line description into the given text line, with the same 0 to 4
		// range.
		mojiSetEx(line, GITEM_INFO[item]);
	}

	//---------------------------------------------------------------
	// ミニゲーム
	//---------------------------------------------------------------
	public static String twMsgMinig(int mode, int val){
		// val is in frames; with gfps at 30, val 95 gives 95/30 = 3 and (5*10)/30 = 1, so "3.1秒",
		// with tenths cut off rather than rounded.
		String tm = (val / RKLib.gfps) + "." + ((val % RKLib.gfps) * 10 / RKLib.gfps) + "秒";
		if(mode == gDat.GMODE_ETO) return "干支ならべを" + tm + "でクリアしました!";
		if(mode == gDat.GMODE_NERIMA) return "練馬のなかの群馬を" + tm + "でさがしました!";
		// Both puzzle modes report val as a score, not a time.
		if(mode == gDat.GMODE_PUZZLE_HARD) return "特産品パズル(ハード)で" + val + "点とりました!";
		// Any mode not matched above falls through to the normal puzzle message.
		return "特産品パズルで" + val + "点とりました!";
	}

	//---------------------------------------------------------------
	// 文字とカード
	//---------------------------------------------------------------
	// 表示文字 ( PTS_MJSET の並び順、0は空白 )
	private static final String GMOJI_TBL = " あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんっーぁぃぅぇぉゃゅょがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ0123456789-!?。,回点残個%:./×";

	// 文字列を表示用の文字番号にする(最大20文字)
	public static void mojiSetEx(int line, String str){
		// Text longer than 20 characters is cut at 20, the size gDat.m_mno lines are filled to.
		int len = str.length();
		if(len > 20) len = 20;
		// Only the first len glyphs are written; older glyphs beyond that stay in the buffer, and
		// m_length marks where the line ends.
		gDat.m_length[line] = len;
		for(int i=0; i<len; i++){
			// indexOf returns the glyph number, 0 for a space, and -1 for any character not in
			// GMOJI_TBL.
			gDat.m_mno[line][i] = GMOJI_TBL.indexOf(str.charAt(i));
		}
	}

	// カード ( no, レア, 地図上の位置, 進化素材, 進化番号, 旧町村, 郡 )
	private static final TOWN_CARD_DATA[] GCARD_DATA = {
		new TOWN_CARD_DATA( 0,1,new CPoint( 53,-21),true ,-1,false,true ),	//鶴見区
		new TOWN_CARD_DATA( 1,1,new CPoint( 45,-15),true ,-1,false,true ),	//神奈川区
		new TOWN_CARD_DATA( 2,2,new CPoint( 43,-11),true ,-1,false,true ),	//西区
		new TOWN_CARD_DATA( 3,2,new CPoint( 47, -9),true ,-1,false,true ),	//中区
		new TOWN_CARD_DATA( 4,0,new CPoint( 41, -6),true ,-1,false,true ),	//南区
		new TOWN_CARD_DATA( 5,0,new CPoint( 39,-12),true ,-1,false,true ),	//保土ケ谷区
		new TOWN_CARD_DATA( 6,0,new CPoint( 43,  0),true ,-1,false,true ),	//磯子区
		new TOWN_CARD_DATA( 7,1,new CPoint( 44, 12),true ,-1,false,true ),	//金沢区
		new TOWN_CARD_DATA( 8,1,new CPoint( 45,-23),true ,-1,false,true ),	//港北区
		new TOWN_CARD_DATA( 9,1,new CPoint( 29,  0),true ,-1,false,true ),	//戸塚区
		new TOWN_CARD_DATA(10,0,new CPoint( 39,  2),true ,-1,false,true ),	//港南区
		new TOWN_CARD_DATA(11,0,new CPoint( 31,-15),true ,-1,false,true ),	//旭区
		new TOWN_CARD_DATA(12,0,new CPoint( 30,-22),true ,-1,false,true ),	//緑区
		new TOWN_CARD_DATA(13,0,new CPoint( 24,-13),true ,-1,false,true ),	//瀬谷区
		new TOWN_CARD_DATA(14,0,new CPoint( 33,  7),true ,-1,false,true ),	//栄区
		new TOWN_CARD_DATA(15,0,new CPoint( 22, -4),true ,-1,false,true ),	//泉区
		new TOWN_CARD_DATA(16,1,new CPoint( 30,-30),true ,-1,false,true ),	//青葉区
		new TOWN_CARD_DATA(17,0,new CPoint( 35,-28),true ,-1,false,true ),	//都筑区
		new TOWN_CARD_DATA(18,4,new CPoint( 46, -9),false, 0,false,false),	//横浜市
		new TOWN_CARD_DATA(19,1,new CPoint( 56,-26),true ,-1,false,true ),	//川崎区
		new TOWN_CARD_DATA(20,0,new CPoint( 54,-28),true ,-1,false,true ),	//幸区
		new TOWN_CARD_DATA(21,1,new CPoint( 50,-34),true ,-1,false,true ),	//中原区
		new TOWN_CARD_DATA(22,0,new CPoint( 42,-39),true ,-1,false,true ),	//高津区
		new TOWN_CARD_DATA(23,0,new CPoint( 34,-43),true ,-1,false,true ),	//多摩区
		new TOWN_CARD_DATA(24,0,new CPoint( 37,-37),true ,-1,false,true ),	//宮前区
		new TOWN_CARD_DATA(25,0,new CPoint( 25,-40),true ,-1,false,true ),	//麻生区
		new TOWN_CARD_DATA(26,3,new CPoint( 56,-26),false, 1,false,false),	//川崎市
		new TOWN_CARD_DATA(27,1,new CPoint( -1,-38),true ,-1,false,true ),	//緑区
		new TOWN_CARD_DATA(28,0,new CPoint(  4,-34),true ,-1,false,true ),	//中央区
		new TOWN_CARD_DATA(29,0,new CPoint( 12,-26),true ,-1,false,true ),	//南区
		new TOWN_CARD_DATA(30,3,new CPoint(  4,-34),false, 2,false,false),	//相模原市
		new TOWN_CARD_DATA(31,3,new CPoint( 52, 23),false,-1,false,false),	//横須賀市
		new TOWN_CARD_DATA(32,1,new CPoint(  0, 13),false,-1,false,false),	//平塚市
		new TOWN_CARD_DATA(33,4,new CPoint( 32, 16),false,-1,false,false),	//鎌倉市
		new TOWN_CARD_DATA(34,3,new CPoint( 22, 12),false,-1,false,false),	//藤沢市
		new TOWN_CARD_DATA(35,3,new CPoint(-32, 26),false,-1,false,false),	//小田原市
		new TOWN_CARD_DATA(36,2,new CPoint(  9, 13),false,-1,false,false),	//茅ヶ崎市
		new TOWN_CARD_DATA(37,2,new CPoint( 36, 20),false,-1,false,false),	//逗子市
		new TOWN_CARD_DATA(38,2,new CPoint( 43, 50),false,-1,false,false),	//三浦市
		new TOWN_CARD_DATA(39,1,new CPoint(-21,  5),false,-1,false,false),	//秦野市
		new TOWN_CARD_DATA(40,1,new CPoint(  2, -8),false,-1,false,false),	//厚木市
		new TOWN_CARD_DATA(41,1,new CPoint( 17,-17),false,-1,false,false),	//大和市
		new TOWN_CARD_DATA(42,1,new CPoint( -6, -1),false,-1,false,false),	//伊勢原市
		new TOWN_CARD_DATA(43,1,new CPoint(  7, -9),false,-1,false,false),	//海老名市
		new TOWN_CARD_DATA(44,0,new CPoint(  9,-17),false,-1,false,false),	//座間市
		new TOWN_CARD_DATA(45,1,new CPoint(-40, 15),false,-1,false,false),	//南足柄市
		new TOWN_CARD_DATA(46,0,new CPoint( 12, -7),false,-1,false,false),	//綾瀬市
		new TOWN_CARD_DATA(47,2,new CPoint( 38, 25),false,-1,false,true ),	//葉山町
		new TOWN_CARD_DATA(48,0,new CPoint(  5,  5),false,-1,false,true ),	//寒川町
		new TOWN_CARD_DATA(49,2,new CPoint( -6, 18),false,-1,false,true ),	//大磯町
		new TOWN_CARD_DATA(50,0,new CPoint(-15, 20),false,-1,false,true ),	//二宮町
		new TOWN_CARD_DATA(51,0,new CPoint(-21, 14),false,-1,false,true ),	//中井町
		new TOWN_CARD_DATA(52,0,new CPoint(-31, 14),false,-1,false,true ),	//大井町
		new TOWN_CARD_DATA(53,0,new CPoint(-34, 10),false,-1,false,true ),	//松田町
		new TOWN_CARD_DATA(54,0,new CPoint(-43,  8),false,-1,false,true ),	//山北町
		new TOWN_CARD_DATA(55,0,new CPoint(-32, 13),false,-1,false,true ),	//開成町
		new TOWN_CARD_DATA(56,4,new CPoint(-39, 33),false,-1,false,true ),	//箱根町
		new TOWN_CARD_DATA(57,1,new CPoint(-34, 47),false,-1,false,true ),	//真鶴町
		new TOWN_CARD_DATA(58,2,new CPoint(-39, 49),false,-1,false,true ),	//湯河原町
		new TOWN_CARD_DATA(59,0,new CPoint( -5,-25),false,-1,false,true ),	//愛川町
		new TOWN_CARD_DATA(60,1,new CPoint(-12,-16),false,-1,false,true ),	//清川村
		new TOWN_CARD_DATA(61,1,new CPoint( -6,-36),false,-1,true ,true ),	//城山町
		new TOWN_CARD_DATA(62,1,new CPoint(-15,-37),false,-1,true ,true ),	//津久井町
		new TOWN_CARD_DATA(63,2,new CPoint(-26,-42),false,-1,true ,true ),	//相模湖町
		new TOWN_CARD_DATA(64,2,new CPoint(-33,-43),false,-1,true ,true ),	//藤野町
	};
	// カード名 ( 郡または市 , 市区町村 )
	private static final String[][] GCARD_NAME = {
		{"よこはまし","つるみく"},
		{"よこはまし","かながわく"},
		{"よこはまし","にしく"},
		{"よこはまし","なかく"},
		{"よこはまし","みなみく"},
		{"よこはまし","ほどがやく"},
		{"よこはまし","いそごく"},
		{"よこはまし","かなざわく"},
		{"よこはまし","こうほくく"},
		{"よこはまし","とつかく"},
		{"よこはまし","こうなんく"},
		{"よこはまし","あさひく"},
		{"よこはまし","みどりく"},
		{"よこはまし","せやく"},
		{"よこはまし","さかえく"},
		{"よこはまし","いずみく"},
		{"よこはまし","あおばく"},
		{"よこはまし","つづきく"},
		{"よこはまし"},
		{"かわさきし","かわさきく"},
		{"かわさきし","さいわいく"},
		{"かわさきし","なかはらく"},
		{"かわさきし","たかつく"},
		{"かわさきし","たまく"},
		{"かわさきし","みやまえく"},
		{"かわさきし","あさおく"},
		{"かわさきし"},
		{"さがみはらし","みどりく"},
		{"さがみはらし","ちゅうおうく"},
		{"さがみはらし","みなみく"},
		{"さがみはらし"},
		{"よこすかし"},
		{"ひらつかし"},
		{"かまくらし"},
		{"ふじさわし"},
		{"おだわらし"},
		{"ちがさきし"},
		{"ずしし"},
		{"みうらし"},
		{"はだのし"},
		{"あつぎし"},
		{"やまとし"},
		{"いせはらし"},
		{"えびなし"},
		{"ざまし"},
		{"みなみあしがらし"},
		{"あやせし"},
		{"みうらぐん","はやままち"},
		{"こうざぐん","さむかわまち"},
		{"なかぐん","おおいそまち"},
		{"なかぐん","にのみやまち"},
		{"あしがらかみぐん","なかいまち"},
		{"あしがらかみぐん","おおいまち"},
		{"あしがらかみぐん","まつだまち"},
		{"あしがらかみぐん","やまきたまち"},
		{"あしがらかみぐん","かいせいまち"},
		{"あしがらしもぐん","はこねまち"},
		{"あしがらしもぐん","まなづるまち"},
		{"あしがらしもぐん","ゆがわらまち"},
		{"あいこうぐん","あいかわまち"},
		{"あいこうぐん","きよかわむら"},
		{"つくいぐん","しろやままち"},
		{"つくいぐん","つくいまち"},
		{"つくいぐん","さがみこまち"},
		{"つくいぐん","ふじのまち"},
	};

	// 進化 ( 素材カード , 進化後のカード )
	private static final int[][] GEVOL_PARTS = {
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14,15,16,17},	//横浜市
		{19,20,21,22,23,24,25},	//川崎市
		{27,28,29},	//相模原市
	};
	/**
	 * Parallel to GEVOL_PARTS: set t produces card GEVOL_CARD[t], so set 2 of cards 27, 28 and 29
	 * makes card 30.
	 */
	private static final int[] GEVOL_CARD = {18,26,30};

	public static int cardNumMax(){
		// 65 cards; collect_card must be at least this long.
		return GCARD_DATA.length;
	}
	// 1ページ9枚
	public static int cardPageMax(){
		// Rounds up for nine cards a page: (65 + 8) / 9 = 8 pages, the last holding 65 - 63 = 2
		// cards.
		return (cardNumMax() + 8) / 9;
	}
	private static int cardGetNum(){
		int n = 0;
		for(int i=0; i<cardNumMax(); i++){
			// Counts different cards owned, not copies, since collect_card holds a count per card.
			if(Settings.collect_card[i] > 0) n++;
		}
		return n;
	}
	// 収集率(%)
	public static int cardPerNum(){
		// Integer division truncates: 33 cards of 65 gives 3300 / 65 = 50 percent.
		return cardGetNum() * 100 / cardNumMax();
	}
	public static void cardInfoLoad_Card(int no){
		// Stores the table entry itself in gDat.td, which cardInfoLoad_All then reads.
		gDat.td = GCARD_DATA[no];
	}
	// カード情報と名前(郡なら0行目に郡名)
	public static void cardInfoLoad_All(int no){
		// Must run first, because the gunf test below reads gDat.td.
		cardInfoLoad_Card(no);
		String[] nm = GCARD_NAME[no];
		if(gDat.td.gunf) mojiSetEx(0, nm[0]);
		mojiSetEx(1, nm[nm.length - 1]);
	}
	public static void cardGetNow(int no){
		// Raises the copy count and the card statistic but does not check for evolution;
		// evolCardChk is a separate call.
		Settings.collect_card[no]++;
		Settings.addOther(Settings.OTHERD_GETCARD, 1);
	}
	// 新しく手に入れた素材カードで、その街の素材がそろったら進化カードを解禁
	public static void evolCardChk(int no, boolean evol_bef){
		// Only material cards can unlock an evolution, so the call does nothing when evol_bef is
		// false.
		if(!evol_bef) return;
		for(int t=0; t<cardEvolMax(); t++){
			boolean hit = false, all = true;
			// hit marks that card no belongs to set t; all stays true only if every other member
			// is owned, so the new card's own count is never read.
			for(int k=0; k<evolPartsNum(t); k++){
				int p = evolPartsNo(t, k);
				// Example for set 2 {27,28,29}: owning 27 and 28 and then getting 29 makes both
				// hit and all true, unlocking card 30.
				if(p == no) hit = true;
				else if(Settings.collect_card[p] <= 0) all = false;
			}
			if(hit && all){
				Settings.collect_evol[t] = 1;
				// Appends the set to gDat.evolnew at gDat.evolnum and advances it; another copy of
				// a member when the set is already complete sets the flag again and appends t
				// again.
				gDat.evolnew[gDat.evolnum++] = t;
			}
		}
	}
	public static int cardEvolMax(){
		// Three evolution sets, one per entry of GEVOL_CARD.
		return GEVOL_CARD.length;
	}
	public static int evolPartsNum(int t){
		// Set sizes are 18, 7 and 3.
		return GEVOL_PARTS[t].length;
	}
	public static int evolPartsNo(int t, int k){
		// Returns a card index from the given set; k runs from 0 up to evolPartsNum(t) minus one.
		return GEVOL_PARTS[t][k];
	}
	public static int evolCardNo(int t){
		// The card index that set t unlocks.
		return GEVOL_CARD[t];
	}
	public static String twMsgCard(){
		// Builds its count and percent from cardGetNum and cardPerNum, so the percent is truncated
		// the same way.
		return "神奈川の市区町村カードを" + cardGetNum() + "/" + cardNumMax() + "枚集めました!(" + cardPerNum() + "%)";
	}
}
