/*
 * Loads and holds every texture and sound the game uses as static state, and hands out
 * TextureRegion pieces of them by integer index. Each sprite sheet has a block of index constants,
 * numbered by a running counter as the class initializes, and a matching rectangle table in load
 * that becomes a region array. f_load loads only the default display sheet, load then loads all
 * sheets, card slots and sounds, and reload reloads whichever set has been loaded. MNameLoad,
 * MapLoad and CardLoad each swap one texture in place, disposing the old one first. NpartsReg and
 * MpartsReg build their regions on the current texture, so they follow those swaps.
 */
package com.eltemex.jp00lib;

import ralvira.framework.Sound;
import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import lib.eltemex.CRect;
import lib.eltemex.RKLib;

/**
 * All members are static, so every screen shares one set of textures, regions and load flags, and
 * a swap made by one caller changes what every later caller gets.
 */
public class Assets {
	public static final int MNFNO_DISP = 0;
	public static final int MNFNO_TUTO = 1;
	public static final int MNFNO_NAME = 2;
	public static final int MAPFNO_JAPAN = 0;
	public static final int MAPFNO_WORLD = 1;
	
	public static Texture gparts;
	/**
	 * Running counter for gameparts indexes: each PTS_MAX++ hands out the current value and then
	 * adds one, so the constants below are numbered 0, 1, 2... in declaration order, and PTS_MAX
	 * ends as the total count. It is not final, and the fields must stay in this order, because
	 * gp_reg is sized from it further down.
	 */
	public static int	PTS_MAX = 0;
	public static final int	PTS_BLK 	= PTS_MAX++;
	public static final int	PTS_WHT 		= PTS_MAX++;
	public static final int	PTS_GRN 		= PTS_MAX++;
	public static final int	PTS_B_ITDICT 	= PTS_MAX++;
	public static final int	PTS_B_ACHIEVE 	= PTS_MAX++;
	public static final int	PTS_B_OTHERJP 	= PTS_MAX++;
	public static final int	PTS_B_MINIG_ETO 	= PTS_MAX++;
	public static final int	PTS_B_MINIG_GUN 	= PTS_MAX++;
	public static final int	PTS_B_MINIG_PUZZLE 	= PTS_MAX++;
	public static final int	PTS_B_TUTO 	= PTS_MAX++;
	public static final int	PTS_B_SE_Y 	= PTS_MAX++;
	public static final int	PTS_B_SE_N 	= PTS_MAX++;
	public static final int	PTS_B_GPDICT 	= PTS_MAX++;
	public static final int	PTS_B_CDDICT 	= PTS_MAX++;
	public static final int	PTS_B_1PACK 	= PTS_MAX++;
	public static final int	PTS_B_10PACK 	= PTS_MAX++;
	public static final int	PTS_B_ATTACK 	= PTS_MAX++;
	public static final int	PTS_B_BACK 	= PTS_MAX++;
	public static final int	PTS_B_OK 	= PTS_MAX++;
	public static final int	PTS_B_SHARE 	= PTS_MAX++;
	public static final int	PTS_B_SKIP 	= PTS_MAX++;
	public static final int	PTS_B_WORLD 	= PTS_MAX++;
	public static final int	PTS_B_JAPAN 	= PTS_MAX++;
	/**
	 * Reserves a block of slots: PTS_MAX was 23 here, += 5 makes it 28, and subtracting 5 gives
	 * 23, so PTS_B_MENU is the first of slots 23 to 27 and PTS_B_LEFT gets 28. Callers reach the
	 * others as PTS_B_MENU + k, with k from 0 to 4.
	 */
	public static final int	PTS_B_MENU 	= (PTS_MAX += 5) - 5;	//5
	public static final int	PTS_B_LEFT 	= PTS_MAX++;
	public static final int	PTS_B_RIGHT 	= PTS_MAX++;
	public static final int	PTS_CHECK 	= PTS_MAX++;
	public static final int	PTS_STAR 	= PTS_MAX++;
	public static final int	PTS_STARN 	= PTS_MAX++;
	public static final int	PTS_SLASH 	= PTS_MAX++;
	public static final int	PTS_MAI 	= PTS_MAX++;
	public static final int	PTS_LV 	= PTS_MAX++;
	public static final int	PTS_NEWG 	= PTS_MAX++;
	public static final int	PTS_NEWC 	= PTS_MAX++;
	public static final int	PTS_BLVUP 	= PTS_MAX++;
	public static final int	PTS_SLVUP 	= PTS_MAX++;
	public static final int	PTS_TNCHG 	= PTS_MAX++;
	public static final int	PTS_DBLATK 	= PTS_MAX++;
	public static final int	PTS_QUES 	= PTS_MAX++;
	public static final int	PTS_COUNT3 	= PTS_MAX++;
	public static final int	PTS_COUNT2 	= PTS_MAX++;
	public static final int	PTS_COUNT1 	= PTS_MAX++;
	public static final int	PTS_ACTRF 	= PTS_MAX++;
	public static final int	PTS_RUCKY 	= PTS_MAX++;
	public static final int	PTS_CARDQ 	= PTS_MAX++;
	public static final int	PTS_CNEWZ 	= PTS_MAX++;
	public static final int	PTS_CNEW 	= PTS_MAX++;
	public static final int	PTS_CBG_N 	= PTS_MAX++;
	public static final int	PTS_CBG_R 	= PTS_MAX++;
	public static final int	PTS_CEFC_SSS 	= PTS_MAX++;
	public static final int	PTS_CEFC_SS 	= PTS_MAX++;
	public static final int	PTS_GUN1 	= PTS_MAX++;
	public static final int	PTS_GUN2 	= PTS_MAX++;
	public static final int	PTS_GUN3 	= PTS_MAX++;
	public static final int	PTS_NERI1 	= PTS_MAX++;
	public static final int	PTS_GURUGURU 	= PTS_MAX++;
	public static final int	PTS_GUNMA 	= PTS_MAX++;
	/**
	 * Twelve slots, 61 to 72; the next constant, PTS_ST_NTK, is 73.
	 */
	public static final int	PTS_ETO 	= (PTS_MAX += 12) - 12;	//12
	public static final int	PTS_ST_NTK 	= PTS_MAX++;
	public static final int	PTS_ST_RTK 	= PTS_MAX++;
	public static final int	PTS_NTICKET 	= PTS_MAX++;
	public static final int	PTS_RTICKET 	= PTS_MAX++;
	public static final int	PTS_EXPBOX 	= PTS_MAX++;
	public static final int	PTS_EXPB 	= PTS_MAX++;
	public static final int	PTS_EXPN 	= PTS_MAX++;
	public static final int	PTS_CWAKU 	= PTS_MAX++;
	public static final int	PTS_W_MSG 	= PTS_MAX++;
	public static final int	PTS_W_AC 	= PTS_MAX++;
	public static final int	PTS_W_DNAME 	= PTS_MAX++;
	public static final int	PTS_W_AFTC 	= PTS_MAX++;
	public static final int	PTS_W_CDICT 	= PTS_MAX++;
	public static final int	PTS_W_ADICT 	= PTS_MAX++;
	/**
	 * Ten slots, 87 to 96, so PTS_SNUM + d reaches digit slot d; PTS_SNUMC is 97 and the PTS_PNUM
	 * block fills 98 to 107.
	 */
	public static final int	PTS_SNUM 	= (PTS_MAX += 10) - 10;	//10
	public static final int	PTS_SNUMC 	= PTS_MAX++;
	public static final int	PTS_PNUM 	= (PTS_MAX += 10) - 10;	//10
	public static final int	PTS_MJ_BAR 	= PTS_MAX++;
	public static final int	PTS_MJ_ATTACK 	= PTS_MAX++;
	public static final int	PTS_MJ_ATKEND 	= PTS_MAX++;
	public static final int	PTS_MJ_GETITEM 	= PTS_MAX++;
	public static final int	PTS_MJ_GLINE 	= PTS_MAX++;
	public static final int	PTS_MJ_GNORMAL 	= PTS_MAX++;
	public static final int	PTS_MJ_GRARE 	= PTS_MAX++;
	public static final int	PTS_MJ_MINIGOPN 	= PTS_MAX++;
	public static final int	PTS_MJ_AINFO 	= PTS_MAX++;
	public static final int	PTS_MJ_MINIG_ETO 	= PTS_MAX++;
	public static final int	PTS_MJ_MINIG_GUN 	= PTS_MAX++;
	public static final int	PTS_MJ_MINIG_PZL 	= PTS_MAX++;
	public static final int	PTS_MJ_END 	= PTS_MAX++;
	/**
	 * Last block, 106 slots from 121 to 226, which leaves PTS_MAX at 227.
	 */
	public static final int	PTS_MJSET 	= (PTS_MAX += 106) - 106;	//106
	/**
	 * Sized here, after every PTS_ constant has been counted, so its length equals the final
	 * PTS_MAX; a constant declared below this line would fall outside the array.
	 */
	public static TextureRegion gp_reg[] = new TextureRegion[PTS_MAX];
	
	public static Texture exparts;
	/**
	 * Same counting scheme for the exparts sheet: seven single slots (0 to 6), PTX_ITEM at 7 to 11
	 * and PTX_MOJI at 12 to 20, so PTX_MAX ends at 21, which matches the 21 rectangles in exrect.
	 */
	public static int	PTX_MAX = 0;
	public static final int	PTX_TITLE 	= PTX_MAX++;
	public static final int	PTX_PTITLE 	= PTX_MAX++;
	public static final int	PTX_MMAP 	= PTX_MAX++;
	public static final int	PTX_P_MAP 	= PTX_MAX++;
	public static final int	PTX_P_PT 	= PTX_MAX++;
	public static final int	PTX_PACK 	= PTX_MAX++;
	public static final int	PTX_BMAP 	= PTX_MAX++;
	public static final int	PTX_ITEM 	= (PTX_MAX += 5) - 5;	//5
	public static final int	PTX_MOJI 	= (PTX_MAX += 9) - 9;	//9
	public static TextureRegion exp_reg[] = new TextureRegion[PTX_MAX];
	
	public static Texture disppts;
	public static int	PTN_MAX = 0;
	/**
	 * With G standing for gDAct.GMAP_MAX, name regions take 0 to G-1, the eight world names start
	 * at G, and the twelve tutorial regions start at G+8, so PTN_MAX is G+20.
	 */
	public static final int	PTN_NAME_JAPAN 	= (PTN_MAX += gDAct.GMAP_MAX) - gDAct.GMAP_MAX;
	public static final int	PTN_NAME_WORLD 	= (PTN_MAX += 8) - 8;
	public static final int	PTN_TUTO 	= (PTN_MAX += 12) - 12;
	public static TextureRegion mn_reg[] = new TextureRegion[PTN_MAX];
	/**
	 * Records which sheet disppts currently holds, so MNameLoad can skip a reload; -1 means no
	 * sheet is held and disposal is skipped.
	 */
	public static int mn_load = MNFNO_DISP;
	
	public static Texture map_parts;
	public static int	PTM_MAX = 0;
	/**
	 * With G as above, the regions run JAPAN 0 to G-1, JAPAN_S G to 2G-1, MWAKU 2G, WORLD 2G+1 to
	 * 2G+8 and WORLD_S 2G+9 to 2G+16, so PTM_MAX is 2G+17.
	 */
	public static final int	PTM_JAPAN = (PTM_MAX += gDAct.GMAP_MAX) - gDAct.GMAP_MAX;
	public static final int	PTM_JAPAN_S = (PTM_MAX += gDAct.GMAP_MAX) - gDAct.GMAP_MAX;
	public static final int	PTM_MWAKU 	= PTM_MAX++;
	public static final int	PTM_WORLD 	= (PTM_MAX += 8) - 8;
	public static final int	PTM_WORLD_S 	= (PTM_MAX += 8) - 8;
	public static TextureRegion map_reg[] = new TextureRegion[PTM_MAX];
	/**
	 * Records which map file map_parts holds, in the same way mn_load does for disppts; -1 again
	 * means nothing to dispose.
	 */
	public static int map_fno = MAPFNO_JAPAN;
	
	/**
	 * Ten card texture slots, indexed 0 to 9. card_lno is kept in step with them: it holds the
	 * card number loaded in each slot, or -1 while the slot is empty.
	 */
	public static Texture cardpts[] = new Texture[10];
	public static int card_lno[] = new int[10];		//カードの読み込み時に装備しているカードをキープ
	
	/**
	 * Filled only by f_load, from the default display sheet.
	 */
	public static TextureRegion disp_reg[] = new TextureRegion[2];

	public static Sound GSOUND_PI;
	public static Sound GSOUND_OK;
	public static Sound GSOUND_OKN;
	public static Sound GSOUND_LVUP;
	public static Sound GSOUND_SYUKAKU;
	public static Sound GSOUND_ATTACK;
	public static Sound GSOUND_CPACK;
	public static Sound GSOUND_CEFC1;
	public static Sound GSOUND_CEFC2;
	public static Sound GSOUND_CEFC3;
	public static Sound GSOUND_G_ERASE;
	public static Sound GSOUND_G_ADD;
	public static Sound GSOUND_G_RIGHT;
	public static Sound GSOUND_G_MISS;
	public static Sound GSOUND_G_MOVE;
	public static Sound GSOUND_G_END;
	public static Sound GSOUND_GUNMA;
	public static Sound GSOUND_GJAPAN;
	
	/**
	 * Set once load has run; reload reads it to decide whether to reload just the display sheet or
	 * all assets.
	 */
	public static boolean firstload = false;
	
	/**
	 * First-stage load: only the default display sheet, so something can be drawn before the full
	 * load.
	 */
	public static void f_load(GLGame game){
		disppts = new Texture(game, "default.png");
		disp_reg[0] = new TextureRegion(disppts, 0,0,1024,1024);
		// A 2x2 region starting at (1,1) of the same sheet, next to the full 1024x1024 region
		// above.
		disp_reg[1] = new TextureRegion(disppts, 1,1,2,2);
		
		// Marks the default sheet as loaded, so a later MNameLoad(game, MNFNO_DISP) does nothing,
		// while any other sheet number disposes this texture first.
		mn_load = MNFNO_DISP;
	}
	
	/**
	 * Full load. It expects f_load to have run, because mn_reg below is built on disppts, and
	 * reload also reloads disppts in both of its branches.
	 */
	public static void load(GLGame game) {
		// Set before any loading, so a reload that follows sees that every texture field is meant
		// to be filled.
		firstload = true;
		
		// gameparts comes from a packaged resource id, while exparts is opened by file name.
		gparts = new Texture(game, game.getResources(), R.drawable.gameparts);
		exparts = new Texture(game, "exparts.png");
	
		map_parts = new Texture(game, game.getResources(), R.drawable.japanmap);
		// Matches the japanmap texture just loaded, so MapLoad(game, MAPFNO_JAPAN) right after
		// this is a no-op.
		map_fno = MAPFNO_JAPAN;
		
		//カードの読み込み時に装備しているカードをキープ
		for(int i=0; i<10; i++){
			// Marking the slot empty first makes CardLoad skip dispose on a slot that has no
			// texture yet; it then loads card 0 into the slot, that is the file whose card part is
			// _001.
			card_lno[i] = -1;
			CardLoad(game, i, 0);
		}
		
		// Source rectangles in gameparts pixels (x, y, width, height), listed in the same order as
		// the PTS_ constants. The loop below reads entries 0 to PTS_MAX-1, so the table needs at
		// least PTS_MAX entries, and inserting or removing one shifts every later constant onto
		// the wrong picture.
		CRect grect[] = {
				new CRect(1966,124,	2,2),	//黒
				new CRect(1966,142,	2,2),	//白
				new CRect(1966,158,	2,2),	//緑
				new CRect(0,0, 		280, 96),
				new CRect(0,96, 	280, 96),
				new CRect(0,288, 	424, 88),
				new CRect(0,376, 	384, 96),
				new CRect(0,472, 	384, 96),
				new CRect(0,568, 	384, 96),
				new CRect(320,0  , 	284, 96),
				new CRect(320,96 , 	284, 96),
				new CRect(320,192, 	284, 96),
				new CRect(608,84, 	232, 88),
				new CRect(608,172, 	232, 88),
				new CRect(608,260, 	232, 72),
				new CRect(608,332, 	232, 72),
				new CRect(608,  0, 	204, 84),
				new CRect(848,  0, 	176, 56),
				new CRect(848, 56, 	160, 64),
				new CRect(848,120, 	128, 64),
				new CRect(848,184, 	160, 64),
				new CRect(848,248, 	128, 56),
				new CRect(848,304, 	128, 56),
				new CRect(576,1528, 	136,104),
				new CRect(576,1632, 	136,104),
				new CRect(576,1736, 	136,104),
				new CRect(576,1840, 	136,104),
				new CRect(576,1944, 	136,104),
				new CRect(1936, 0,	56, 52),
				new CRect(1992, 0,	56, 52),
				new CRect(1960,52,	88, 68),
				new CRect(1928,168,	32, 32),
				new CRect(1896,168,	32, 32),
				new CRect(712,1800,	56, 48),
				new CRect(1960,168, 	32, 32),
				new CRect(1992,168, 	56, 32),
				new CRect(1880,200, 	84, 80),
				new CRect(1964,200, 	84, 80),
				new CRect(1748,  0, 	188, 44),
				new CRect(1600, 32, 	144, 32),
				new CRect(1600, 64, 	160, 32),
				new CRect(1600,128, 	176, 80),
				new CRect(1792,128,		 64, 80),
				new CRect(1760,352, 	 96, 96),
				new CRect(1856,352, 	 96, 96),
				new CRect(1952,352, 	 96, 96),
				new CRect(1792,208, 	 88, 72),
				new CRect(0,888, 	 176, 72),
				new CRect(1280,1024, 	 128, 128),
				new CRect(1880,200, 	 84, 80),
				new CRect(1964,200, 	 84, 80),
				new CRect(1776,904, 	136, 1144),
				new CRect(1912,904, 	136, 1144),
				new CRect(824,1152, 	192, 192),
				new CRect(824,1344, 	152, 152),
				new CRect(1728,288, 	80, 64),
				new CRect(1808,288, 	80, 64),
				new CRect(1888,288, 	80, 64),
				new CRect(1968,288, 	80, 64),
				new CRect(1024, 1024,	128,128),
				new CRect(1152, 1024,	128,128),
				new CRect(1408, 1024,	128,128),
				new CRect(1536, 1024,	128,128),
				new CRect(1024, 1152,	128,128),
				new CRect(1152, 1152,	128,128),
				new CRect(1280, 1152,	128,128),
				new CRect(1408, 1152,	128,128),
				new CRect(1536, 1152,	128,128),
				new CRect(1024, 1280,	128,128),
				new CRect(1152, 1280,	128,128),
				new CRect(1280, 1280,	128,128),
				new CRect(1408, 1280,	128,128),
				new CRect(1536, 1280,	128,128),
				new CRect(1600, 96, 112,32),
				new CRect(1712, 96, 112,32),
				new CRect(1824, 64,  64,64),
				new CRect(1888, 64,  64,64),
				new CRect( 0, 688, 424,160),
				new CRect( 0, 848, 424, 40),
				new CRect(1600,   0, 148, 20),
				new CRect( 672,1312, 140,140),
				new CRect( 0, 1024, 448,288),
				new CRect( 448, 1024, 576,128),
				new CRect( 448, 1152, 336,160),
				new CRect( 512, 1312, 160,160),
				new CRect( 0,  1312, 512,448),
				new CRect( 0,  1760, 576,288),
				new CRect(  768,  1824,20,24),
				new CRect(  788,  1824,20,24),
				new CRect(  808,  1824,20,24),
				new CRect(  828,  1824,20,24),
				new CRect(  848,  1824,20,24),
				new CRect(  868,  1824,20,24),
				new CRect(  888,  1824,20,24),
				new CRect(  908,  1824,20,24),
				new CRect(  928,  1824,20,24),
				new CRect(  948,  1824,20,24),
				new CRect(  968,  1824,20,24),
				new CRect(1728, 448,32,52),
				new CRect(1760, 448,32,52),
				new CRect(1792, 448,32,52),
				new CRect(1824, 448,32,52),
				new CRect(1856, 448,32,52),
				new CRect(1888, 448,32,52),
				new CRect(1920, 448,32,52),
				new CRect(1952, 448,32,52),
				new CRect(1984, 448,32,52),
				new CRect(2016, 448,32,52),
				
				new CRect(1024, 0,480, 16),
				new CRect(1024, 16,480, 48),
				new CRect(1024, 64,288, 64),
				new CRect(1312, 64,288, 64),
				new CRect(1024,128,576, 32),
				new CRect(1024,160,576, 48),
				new CRect(1024,208,576, 48),
				new CRect(1024,256,384, 64),
				new CRect(1024,320,256, 64),
				new CRect(1024,704,384,160),
				new CRect(1408,704,384,160),
				new CRect(1024,864,384,160),
				new CRect(1408,864,352,160),
				
				new CRect(952,1848,40,40),

				new CRect(712,1848,40,40),
				new CRect(712,1888,40,40),
				new CRect(712,1928,40,40),
				new CRect(712,1968,40,40),
				new CRect(712,2008,40,40),

				new CRect(752,1848,40,40),
				new CRect(752,1888,40,40),
				new CRect(752,1928,40,40),
				new CRect(752,1968,40,40),
				new CRect(752,2008,40,40),

				new CRect(792,1848,40,40),
				new CRect(792,1888,40,40),
				new CRect(792,1928,40,40),
				new CRect(792,1968,40,40),
				new CRect(792,2008,40,40),

				new CRect(832,1848,40,40),
				new CRect(832,1888,40,40),
				new CRect(832,1928,40,40),
				new CRect(832,1968,40,40),
				new CRect(832,2008,40,40),

				new CRect(872,1848,40,40),
				new CRect(872,1888,40,40),
				new CRect(872,1928,40,40),
				new CRect(872,1968,40,40),
				new CRect(872,2008,40,40),

				new CRect(912,1848,40,40),
				new CRect(912,1888,40,40),
				new CRect(912,1928,40,40),
				new CRect(912,1968,40,40),
				new CRect(912,2008,40,40),

				new CRect(952,1848,40,40),
				new CRect(952,1888,40,40),
				new CRect(952,1928,40,40),
				new CRect(952,1968,40,40),
				new CRect(952,2008,40,40),


				new CRect(992,1848,40,40),
				new CRect(992,1928,40,40),
				new CRect(992,2008,40,40),

				new CRect(1032,1848,40,40),
				new CRect(1032,1888,40,40),
				new CRect(1032,1928,40,40),
				new CRect(1032,1968,40,40),
				new CRect(1032,2008,40,40),

				new CRect(1072,1848,40,40),
				new CRect(1072,1888,40,40),
				new CRect(1072,1928,40,40),
				new CRect(1072,1968,40,40),
				new CRect(1072,2008,40,40),

				new CRect(1112,1848,40,40),
				new CRect(1112,1888,40,40),
				new CRect(1112,1928,40,40),
				new CRect(1112,1968,40,40),
				new CRect(1112,2008,40,40),

				new CRect(1152,1848,40,40),
				new CRect(1152,1928,40,40),
				new CRect(1152,2008,40,40),

				new CRect(1192,1848,40,40),
				new CRect(1192,1888,40,40),
				new CRect(1192,1928,40,40),
				new CRect(1192,1968,40,40),
				new CRect(1192,2008,40,40),

				new CRect(1232,1848,40,40),
				new CRect(1232,1888,40,40),
				new CRect(1232,1928,40,40),
				new CRect(1232,1968,40,40),
				new CRect(1232,2008,40,40),

				new CRect(1272,1848,40,40),
				new CRect(1272,1888,40,40),
				new CRect(1272,1928,40,40),
				new CRect(1272,1968,40,40),
				new CRect(1272,2008,40,40),

				new CRect(1312,1848,40,40),
				new CRect(1312,1888,40,40),
				new CRect(1312,1928,40,40),
				new CRect(1312,1968,40,40),
				new CRect(1312,2008,40,40),

				new CRect(1352,1848,40,40),
				new CRect(1352,1888,40,40),
				new CRect(1352,1928,40,40),
				new CRect(1352,1968,40,40),
				new CRect(1352,2008,40,40),

				new CRect(1392,1848,40,40),
				new CRect(1392,1888,40,40),
				new CRect(1392,1928,40,40),
				new CRect(1392,1968,40,40),
				new CRect(1392,2008,40,40),
				
				new CRect(1432,1848,40,40),
				new CRect(1432,1888,40,40),
				new CRect(1432,1928,40,40),
				new CRect(1432,1968,40,40),
				new CRect(1432,2008,40,40),

				new CRect(1472,1848,40,40),
				new CRect(1472,1888,40,40),
				new CRect(1472,1928,40,40),
				new CRect(1472,1968,40,40),
				new CRect(1472,2008,40,40),

				new CRect(1512,1848,40,40),
				new CRect(1512,1888,40,40),
				new CRect(1512,1928,40,40),
				new CRect(1512,1968,40,40),
				new CRect(1512,2008,40,40),

				new CRect(1552,1848,40,40),
				new CRect(1552,1888,40,40),
				new CRect(1552,1928,40,40),
				new CRect(1552,1968,40,40),
		};
		// Builds one shared region per index. These regions are bound to this gparts object, and
		// reload keeps that object, so they stay valid after a reload.
		for(int i=0; i < PTS_MAX; i++){
			gp_reg[i] = new TextureRegion(gparts, grect[i].x, grect[i].y, grect[i].w, grect[i].h);
		}
		// Rectangles for exparts in PTX_ order: seven single pieces, five 80x80 item tiles and
		// nine 116x40 pieces laid out in three columns of three.
		CRect exrect[] = {
				new CRect(0,0   ,	640, 192),
				new CRect(0,192 ,	360, 192),
				new CRect(360,192 ,	280, 192),
				new CRect(640,0  ,	56, 56),
				new CRect(640,56 ,	56, 56),
				new CRect(696,0  ,	328,488),
				new CRect(512,512,	512,512),
				//item
				new CRect(0,384 , 	80, 80),
				new CRect(80,384, 	80, 80),
				new CRect(160,384, 	80, 80),
				new CRect(240,384, 	80, 80),
				new CRect(320,384, 	80, 80),
				new CRect(0,904, 	116,40),
				new CRect(0,944, 	116,40),
				new CRect(0,984, 	116,40),
				new CRect(116,904, 	116,40),
				new CRect(116,944, 	116,40),
				new CRect(116,984, 	116,40),
				new CRect(232,904, 	116,40),
				new CRect(232,944, 	116,40),
				new CRect(232,984, 	116,40),
		};
		for(int i=0; i < PTX_MAX; i++){
			exp_reg[i] = new TextureRegion(exparts, exrect[i].x, exrect[i].y, exrect[i].w, exrect[i].h);
		}
		// Rectangles for the name and tutorial sheets in PTN_ order; the first G entries and the
		// world names are 160x48 cells in columns of 48-pixel rows, and the last twelve are the
		// larger tutorial pieces.
		CRect mnrect[] = {
				new CRect(  0,  0, 160, 48),
				new CRect(  0, 48, 160, 48),
				new CRect(  0, 96, 160, 48),
				new CRect(  0,144, 160, 48),
				new CRect(  0,192, 160, 48),
				new CRect(  0,240, 160, 48),
				new CRect(  0,288, 160, 48),
				new CRect(  0,336, 160, 48),
				new CRect(  0,384, 160, 48),
				new CRect(  0,432, 160, 48),
				new CRect(  0,480, 160, 48),
				new CRect(  0,528, 160, 48),
				new CRect(  0,576, 160, 48),
				new CRect(  0,624, 160, 48),
				new CRect(  0,672, 160, 48),
				new CRect(  0,720, 160, 48),
				new CRect(  0,768, 160, 48),
				new CRect(  0,816, 160, 48),
				new CRect(  0,864, 160, 48),
				new CRect(  0,912, 160, 48),
				new CRect(  0,960, 160, 48),
				new CRect(160, 0, 160, 48),
				new CRect(160, 48, 160, 48),
				new CRect(160, 96, 160, 48),
				new CRect(160,144, 160, 48),
				new CRect(160,192, 160, 48),
				new CRect(160,240, 160, 48),
				new CRect(160,288, 160, 48),
				new CRect(160,336, 160, 48),
				new CRect(160,384, 160, 48),
				new CRect(160,432, 160, 48),
				new CRect(160,480, 160, 48),
				new CRect(160,528, 160, 48),
				new CRect(160,576, 160, 48),
				new CRect(160,624, 160, 48),
				new CRect(160,672, 160, 48),
				new CRect(160,720, 160, 48),
				new CRect(160,768, 160, 48),
				new CRect(160,816, 160, 48),
				new CRect(160,864, 160, 48),
				new CRect(160,912, 160, 48),
				new CRect(160,960, 160, 48),
				new CRect(320,  0, 160, 48),
				new CRect(320, 48, 160, 48),
				new CRect(320, 96, 160, 48),
				new CRect(320,144, 160, 48),
				new CRect(320,192, 160, 48),
				new CRect(320,288, 160, 48),
				new CRect(320,336, 160, 48),
				new CRect(320,384, 160, 48),
				new CRect(320,432, 160, 48),
				new CRect(320,480, 160, 48),
				new CRect(320,528, 160, 48),
				new CRect(320,576, 160, 48),
				new CRect(320,624, 160, 48),
				new CRect(  0,  0, 576, 160),
				new CRect(  0,160, 536, 64),
				new CRect(  0,224, 512,128),
				new CRect(600,160, 424,168),
				new CRect(  0,352, 600, 96),
				new CRect(  0,448, 568, 64),
				new CRect(  0,512, 604,128),
				new CRect(  0,768, 408, 96),
				new CRect(  0,864, 456,128),
				new CRect(560,768, 464, 88),
				new CRect(  0,672, 616, 64),
				new CRect(544,864, 480, 96),
		};		
		// The regions use the current disppts (the default sheet after f_load); NpartsReg only
		// reads their coordinates and rebuilds them on whichever sheet is loaded later.
		for(int i=0; i < PTN_MAX; i++){
			mn_reg[i] = new TextureRegion(disppts, mnrect[i].x, mnrect[i].y, mnrect[i].w, mnrect[i].h);
		}
		// Rectangles for the map sheets in PTM_ order. They are laid out against japanmap, but
		// MpartsReg applies the same coordinates to whichever map file is loaded.
		CRect maprect[] = {
				new CRect(736,224, 288,192),
				new CRect(0,0, 80,80),
				new CRect(80,0, 80,80),
				new CRect(160,0, 80,80),
				new CRect(240,0, 80,80),
				new CRect(320,0, 80,80),
				new CRect(400,0, 80,80),

				new CRect(480,0, 64,64),
				new CRect(544,0, 64,64),
				new CRect(608,0, 64,64),
				new CRect(672,0, 64,64),
				new CRect(736,0, 64,64),
				new CRect(800,0, 64,64),
				new CRect(864,0, 64,64),
				
				new CRect(  0,80, 80,80),
				new CRect( 80,80, 80,80),
				new CRect(160,80, 80,80),
				new CRect(240,80, 80,80),
				new CRect(320,80, 80,80),
				new CRect(400,80, 80,80),
				new CRect(480,80, 80,80),
				new CRect(560,80, 80,80),
				new CRect(640,80, 80,80),
				new CRect(720,80, 80,80),
				new CRect(800,80, 80,80),
				
				new CRect(  0,160, 64,64),
				new CRect( 64,160, 64,64),
				new CRect(128,160, 64,64),
				new CRect(192,160, 64,64),
				new CRect(256,160, 64,64),
				new CRect(320,160, 64,64),

				new CRect(384,160, 64,64),
				new CRect(448,160, 64,64),
				new CRect(512,160, 64,64),
				new CRect(576,160, 64,64),
				new CRect(640,160, 64,64),
				new CRect(704,160, 64,64),

				new CRect(768,160, 64,64),
				new CRect(832,160, 64,64),

				new CRect(  0,224, 64,64),
				new CRect( 64,224, 64,64),

				new CRect(128,224, 80,96),
				new CRect(208,224, 80,96),
				new CRect(288,224, 80,96),
				new CRect(368,224, 80,96),
				new CRect(448,224, 80,96),

				new CRect(448,320, 48,48),
				
				new CRect(736,736, 288,192),
				new CRect(0,512, 80,80),
				new CRect(80,512, 80,80),
				new CRect(160,512, 80,80),
				new CRect(240,512, 80,80),
				new CRect(320,512, 80,80),
				new CRect(400,512, 80,80),
				new CRect(480,512, 64,64),
				new CRect(544,512, 64,64),
				new CRect(608,512, 64,64),
				new CRect(672,512, 64,64),
				new CRect(736,512, 64,64),
				new CRect(800,512, 64,64),
				new CRect(864,512, 64,64),
				new CRect(0,592 , 80,80),
				new CRect(80,592 , 80,80),
				new CRect(160,592 , 80,80),
				new CRect(240,592 , 80,80),
				new CRect(320,592 , 80,80),
				new CRect(400,592 , 80,80),
				new CRect(480,592 , 80,80),
				new CRect(560,592 , 80,80),
				new CRect(640,592 , 80,80),
				new CRect(720,592 , 80,80),
				new CRect(800,592 , 80,80),
				new CRect( 0,672 , 64,64),
				new CRect(64,672 , 64,64),
				new CRect(128,672, 64,64),
				new CRect(192,672, 64,64),
				new CRect(256,672, 64,64),
				new CRect(320,672, 64,64),
				new CRect(384,672 , 64,64),
				new CRect(448,672 , 64,64),
				new CRect(512,672, 64,64),
				new CRect(576,672, 64,64),
				new CRect(640,672, 64,64),
				new CRect(704,672, 64,64),
				new CRect(768,672 , 64,64),
				new CRect(832,672 , 64,64),
				new CRect(0,736, 64,64),
				new CRect(64,736, 64,64),
				
				new CRect(128,736, 80,96),
				new CRect(208,736, 80,96),
				new CRect(288,736, 80,96),
				new CRect(368,736, 80,96),
				new CRect(448,736, 80,96),
				new CRect(448,832, 48,48),
				
				new CRect(544,224, 192,192),
				new CRect(0,0, 224,232),
				new CRect(0,232, 104,152),
				new CRect(104,232, 136,120),
				
				new CRect(224,0, 144,152),
				new CRect(368,0, 168,176),
				new CRect(544,0, 312,264),
				new CRect(544,288, 128,112),
				new CRect(704,288, 64,64),
				new CRect(0,512, 224,232),
				new CRect(0,744, 104,152),
				new CRect(104,744, 136,120),
				
				new CRect(224,512, 144,152),
				new CRect(368,512, 168,176),
				new CRect(544,512, 312,264),
				new CRect(544,800, 128,112),
				new CRect(704,800, 64,64),
		};		
		// As with mn_reg, MpartsReg uses these only for their coordinates, binding a fresh region
		// to the current map_parts on each call.
		for(int i=0; i < PTM_MAX; i++){
			map_reg[i] = new TextureRegion(map_parts, maprect[i].x, maprect[i].y, maprect[i].w, maprect[i].h);
		}
		
		// Sounds come from packaged raw resource ids, except GSOUND_GJAPAN, which is opened by
		// file name; play them through playSound so the sound setting and volume apply.
		GSOUND_PI  = game.getAudio().newSound(game, R.raw.pi);
		GSOUND_OK  = game.getAudio().newSound(game, R.raw.ok2);
		GSOUND_OKN  = game.getAudio().newSound(game, R.raw.ok1);
		GSOUND_LVUP  = game.getAudio().newSound(game, R.raw.levelup);	//レベルアップ
		GSOUND_SYUKAKU  = game.getAudio().newSound(game, R.raw.touch);
		GSOUND_ATTACK  = game.getAudio().newSound(game, R.raw.attack);
		GSOUND_CPACK  = game.getAudio().newSound(game, R.raw.card_pack);//カードパック
		GSOUND_CEFC1  = game.getAudio().newSound(game, R.raw.card_ef1);
		GSOUND_CEFC2  = game.getAudio().newSound(game, R.raw.card_ef2);
		GSOUND_CEFC3  = game.getAudio().newSound(game, R.raw.card_ef3);
		GSOUND_G_ERASE  = game.getAudio().newSound(game, R.raw.gm_erase);
		GSOUND_G_ADD  = game.getAudio().newSound(game, R.raw.gm_add);
		GSOUND_G_RIGHT  = game.getAudio().newSound(game, R.raw.gm_right);
		GSOUND_G_MISS  = game.getAudio().newSound(game, R.raw.gm_wrong);
		GSOUND_G_MOVE  = game.getAudio().newSound(game, R.raw.gm_move);
		GSOUND_G_END  = game.getAudio().newSound(game, R.raw.gm_end);
		GSOUND_GUNMA  = game.getAudio().newSound(game, R.raw.gunma);	//ぐんま
		GSOUND_GJAPAN  = game.getAudio().newSound("jpvoice.ogg");		//日本全国

		// Run after all textures and sounds have been loaded; reload calls the matching reload
		// method for each of the two.
		RKLib.serverRKLoad(game);
		RKLib.rkAppLoad(game);
	}
	
	/**
	 * Reloads textures in place without rebuilding the region tables. Before load has run, only
	 * the sheet from f_load exists, so only disppts is reloaded; if f_load has not run either,
	 * disppts is null and the call throws a NullPointerException.
	 */
	public static void reload(){
		if(!firstload){
			disppts.reload();
		}else{
			gparts.reload();
			exparts.reload();
			map_parts.reload();
			disppts.reload();
			// Each of the ten slots was filled during load, so the whole array can be reloaded
			// here.
			for(int i=0; i<10; i++){
				cardpts[i].reload();
			}
			RKLib.serverRKReload();
			RKLib.rkAppReload();
		}
	}
	
	/**
	 * Out-of-range indexes, negative or at least PTS_MAX, fall back to index 0 (PTS_BLK) instead
	 * of throwing; for example GpartsReg(-1) and GpartsReg(227) both return the region for index
	 * 0. The returned region is the shared array entry, not a copy.
	 */
	public static TextureRegion GpartsReg(int no){
		if(no < 0 || PTS_MAX <= no ){
			no = 0;
		}
		return gp_reg[no];
	}
	/**
	 * Same clamp to index 0 for any value outside 0 to PTX_MAX-1; returns the shared exp_reg
	 * entry.
	 */
	public static TextureRegion ExpartsReg(int no){
		if(no < 0 || PTX_MAX <= no ){
			no = 0;
		}
		return exp_reg[no];
	}
	/**
	 * Clamps like the others, then builds a new region each call from mn_reg's stored coordinates
	 * on the current disppts, so the result reflects the sheet MNameLoad last selected.
	 */
	public static TextureRegion NpartsReg(int no){
		if(no < 0 || PTN_MAX <= no ){
			no = 0;
		}
		return new TextureRegion(disppts, mn_reg[no].x, mn_reg[no].y, mn_reg[no].w, mn_reg[no].h);
	}
	/**
	 * Same as NpartsReg, but for map_reg on the current map_parts, so the same index reads the
	 * Japan or the world sheet depending on map_fno.
	 */
	public static TextureRegion MpartsReg(int no){
		if(no < 0 || PTM_MAX <= no ){
			no = 0;
		}
		return new TextureRegion(map_parts, map_reg[no].x, map_reg[no].y, map_reg[no].w, map_reg[no].h);
	}
	/**
	 * Covers the top-left 128x128 of one card slot. There is no range check: cno must be 0 to 9 or
	 * the array access throws, and the slot must have been loaded by CardLoad.
	 */
	public static TextureRegion CpartsReg(int cno){
		return new TextureRegion(cardpts[cno], 0.0f, 0.0f, 128, 128);
	}
	
	/**
	 * Swaps the display sheet only when the number differs from mn_load; the old texture is
	 * disposed before the new one is created, so only one is held at a time. Regions handed out
	 * earlier by NpartsReg stay bound to the disposed texture.
	 */
	public static void MNameLoad(GLGame game, int no) {
		if(mn_load != no){
			if(mn_load != -1){
				disppts.dispose();
			}
			mn_load = no;
			switch(no){
			case MNFNO_DISP:
				disppts = new Texture(game, "default.png");
				break;
			case MNFNO_TUTO:
				disppts = new Texture(game, game.getResources(), R.drawable.tutorial);
				break;
			case MNFNO_NAME:
				disppts = new Texture(game, game.getResources(), R.drawable.mapname);
				break;
			}
		}
	}
	
	/**
	 * Same swap pattern for the map sheet, keyed by map_fno; japanmap and worldmap are the two
	 * files it can select.
	 */
	public static void MapLoad(GLGame game, int no) {
		if(map_fno != no){
			if(map_fno != -1){
				map_parts.dispose();
			}
			map_fno = no;
			switch(no){
			case MAPFNO_JAPAN:
				map_parts = new Texture(game, game.getResources(), R.drawable.japanmap);
				break;
			case MAPFNO_WORLD:
				map_parts = new Texture(game, game.getResources(), R.drawable.worldmap);
				break;
			}
		}
	}
	
	/**
	 * A cno of -1 means leave the slot unchanged, and a slot already holding cno is not reloaded,
	 * so calling it again with the same number is cheap. The check uses only the card number, not
	 * the value from gDAct.thisNowPos() that appears in the file name.
	 */
	public static void CardLoad(GLGame game, int no, int cno) {
		if(cno != -1 && card_lno[no] != cno){
			if(card_lno[no] != -1){
				cardpts[no].dispose();	//テクスチャを開放
			}
			card_lno[no] = cno;		//読み込むカードのＩＤをキープ
			// Both numbers are shifted to 1-based and zero-padded; with thisNowPos() returning 0
			// and cno 4, the file is card/gch01_005.png.
			cardpts[no] = new Texture(game, String.format("card/gch%02d_%03d.png", gDAct.thisNowPos() + 1, cno + 1));
		}
	}

	/**
	 * Does nothing while sound is turned off in Settings, so callers need not check the setting
	 * themselves.
	 */
	public static void playSound(Sound sound) {
		if (Settings.soundEnabled) {
			// The 1.0f turns the division into float math; with integer division, any setting
			// below VOLUME_MAX would give 0. For example, a setting of half VOLUME_MAX plays at
			// 0.5.
			sound.play(Settings.getOther(Settings.OTHERD_SE) * 1.0f / Settings.VOLUME_MAX);
		}
	}
}
