/*
 * Keeps the game's persistent state in static fields and copies it between memory and several
 * stores: SharedPreferences, a private internal file holding one value per line, a copy on
 * external storage with extra checksum lines, and a separate file of four timestamps. initload has
 * to run first, because it stores the Activity and SharedPreferences the other methods use; it
 * then calls load. load tries the internal file, then the external copy, and finally rebuilds
 * everything from SharedPreferences defaults. WriteSave and LoadSave share one fixed line order.
 * The score, counter and achievement helpers change the fields in memory, and save or sdCardWrite
 * persist them.
 */
package com.eltemex.jp00lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import lib.eltemex.RKLib;

public class Settings {


	public static boolean soundEnabled = true;

	public static final int	VOLUME_MAX	= 10;
	/**
	 * Volume midpoint, 10/2 = 5, which is also the default that dataInit gives the SE and BGM
	 * slots.
	 */
	public static final int	VOLUME_SET	= VOLUME_MAX/2;

	private static final int SCORE_DAT_MAX = 10;
	private static final int SCORE_MODE_MAX = 10;
	private static final int OTHER_DAT_MAX = 512;

	/**
	 * Ten score tables of ten ranks each, indexed [mode][rank], with rank 0 the best. -1 marks an
	 * empty rank and is the default dataInit loads.
	 */
	private static final int[][] rscore = new int[SCORE_MODE_MAX][SCORE_DAT_MAX];


	/**
	 * Hands out consecutive otherdata indexes. Static fields initialise in text order, so SE is 0,
	 * BGM is 1 and so on up to SERVER_EFC at 12. New constants must go after these, because the
	 * stores keep values by index and any shift would move existing data.
	 */
	private static int other_d_num = 0;

	public static final int OTHERD_SE	= other_d_num++;
	public static final int OTHERD_BGM	= other_d_num++;
	public static final int OTHERD_TUTO	= other_d_num++;

	public static final int OTHERD_PLAY	= other_d_num++;
	public static final int OTHERD_RUCKY = other_d_num++;

	public static final int OTHERD_DAILY_PLUS	= other_d_num++;
	public static final int OTHERD_DAILY_TIME	= other_d_num++;
	public static final int OTHERD_GETITEM	= other_d_num++;
	public static final int OTHERD_GETCARD	= other_d_num++;
	public static final int OTHERD_ATTACK	= other_d_num++;
	public static final int OTHERD_SERVER_DAILY	= other_d_num++;
	public static final int OTHERD_SERVER_FLG	= other_d_num++;
	public static final int OTHERD_SERVER_EFC	= other_d_num++;

	/**
	 * General counters shared by index. Slots 0 to 12 come from the constants above, addScoreSave
	 * counts plays at 50 plus the mode, and the achievement methods store percentages at 300 plus
	 * the achievement number.
	 */
	public static final int[] otherdata = new int[OTHER_DAT_MAX];

	public static final int OTHERD_ACHIEVE = 300;

	public static final int OTHERD_MINIG_PLAY=50;
	public static final int OTHERD_TICKETNUM = 40;
	public static final int OTHERD_ATK_MAP = 30;



	public static int[]			getno = new int[20];
	public static int[]			getflg = new int[20];
	public static int[]			getctt = new int[20];
	public static int[]			ppp = new int[3];
	public static int[]			subzzz = new int[3];
	public static int[]			sub = new int[3];

	/**
	 * Sized by GMAP_MAX, the same count initload compares with japanGetNumX to decide japan_clr.
	 */
	public static int[]			japan_atk = new int[gDAct.GMAP_MAX];
	public static int[]			world_atk = new int[8];
	public static int[]			padatk = new int[256];

	public static int[]			collect_item = new int[256];
	public static int[]			collect_card = new int[1024];
	public static int[]			collect_evol = new int[64];


	public static int			push_ctt;
	public static int			itemctt;
	public static int			itemspd;
	public static int			atknow=0;

	public static int			japan_clr=0;
	public static int			world_clr=0;

	public static int			p_level;
	public static int			p_gold;
	public static int			p_ticket_n;
	public static int 			p_ticket_r;
	public static int			p_exp;


	public static final int		GSVDAT_PAD = 724;
	/**
	 * dataInit zeroes these rather than reading them back, but save and both file formats store
	 * all 724.
	 */
	public static final int[]	pad = new int[GSVDAT_PAD];

	public static long			lasttime;
	public static long			tptime1;
	public static long			tptime2;
	public static long			tptime3;

	private static final String filename = "prm.dat";
	private static final String filenameT = "tim.dat";

	private static SharedPreferences sharedpre;


	/**
	 * Used for openFileInput and openFileOutput, so it must be set before load, save or timeSave
	 * run.
	 */
	private static Activity activity = null;

	/**
	 * Stores only the Activity. sharedpre stays unset, so save, dataInit and dataDelete still
	 * depend on initload having run.
	 */
	public static void init(Activity act){
		activity = act;
	}

	/**
	 * Sets both references before load, because load may fall back to dataInit, which reads
	 * sharedpre. Afterwards it copies the loaded gold and attack position into gDat.
	 */
	public static void initload(Activity act,SharedPreferences spref){

		activity = act;
		sharedpre = spref;

		load();

		gDat.pic_g = p_gold;
		gDat.next_atk = atknow;

		// These only raise a clear flag to 1 once every map is taken. They never reset a flag that
		// was loaded as 1.
		if(gDAct.japanGetNumX()==gDAct.GMAP_MAX)
	 	japan_clr=1;
		if(gDAct.worldGetNumX()==8)
	 	world_clr=1;
	}


	/**
	 * The preferences are cleared first so that every getInt in dataInit returns its default,
	 * giving a fresh game in memory. prm.dat and tim.dat stay on disk until the next save
	 * overwrites them.
	 */
	public static void dataDelete(){


		// データの消去
	    sharedpre.edit().clear().commit();

	    // データの初期化

	    dataInit();


		gDat.next_atk = atknow;

	    lasttime =0;
	    tptime1 =0;
	    tptime2 =0;
	    tptime3 =0;
	}


	/**
	 * Fills every saved field from SharedPreferences, using each key's default when the key is
	 * absent. pad, ppp, subzzz, sub and padatk are zeroed here rather than read.
	 */
	public static void dataInit() {

		soundEnabled = true;

		int i,j;
		for( i=0; i<SCORE_MODE_MAX; ++i ) {
			for( j=0; j<SCORE_DAT_MAX; ++j ){
				rscore[i][j] = sharedpre.getInt( "rscore"+i+"_"+j, -1 );
			}
		}

		for( i=0; i<OTHER_DAT_MAX; ++i ) {
			if(i==OTHERD_SE || i==OTHERD_BGM ){
				// Both volume slots default to the midpoint 5 out of VOLUME_MAX 10.
				otherdata[i] = sharedpre.getInt( "otherdata"+i, VOLUME_SET );
			}else
			if(i==OTHERD_DAILY_TIME){
				otherdata[i] = sharedpre.getInt( "otherdata"+i, gDat.todayGet() );
			} else {
				otherdata[i] = sharedpre.getInt( "otherdata"+i, 0 );
			}
		}

		for (i=0;i<GSVDAT_PAD;i++){
			pad[i] = 0;
		}
		for(i=0;i<3;i++)ppp[i] = 0;

		for(i=0;i<3;i++)subzzz[i] = 0;

		for(i=0;i<3;i++)sub[i] = 0;
		for(i=0;i<256;i++)padatk[i] = 0;

		push_ctt = sharedpre.getInt("push_ctt", 0);
		itemctt = sharedpre.getInt("itemctt", 0);
		// The default is (gfps*100)*3, so with gfps at 30 it would be 9000.
		itemspd = sharedpre.getInt("itemspd",(RKLib.gfps*100)*3);

		for(i=0;i<20;i++){
			getno[i] = sharedpre.getInt("getno"+i, -1);
			getflg[i] = sharedpre.getInt("getflg"+i, 0);
			getctt[i] = sharedpre.getInt("getctt"+i, 0);
		}

		atknow = sharedpre.getInt("atknow", 0);

		p_level= sharedpre.getInt("p_level", 1);
		p_gold = sharedpre.getInt("p_gold",gDAct.atkHomePoint());
		p_ticket_n = sharedpre.getInt("p_ticket_n", 1);
		p_ticket_r = sharedpre.getInt("p_ticket_r", 0);
		p_exp = sharedpre.getInt("p_exp", 0);

		for(i=0;i<3;i++)ppp[i] = 0;
		japan_clr = sharedpre.getInt("japan_clr", 0);
		world_clr = sharedpre.getInt("world_clr", 0);

		for( i=0; i<gDAct.GMAP_MAX; ++i){
			japan_atk[i] = sharedpre.getInt("japan_atk"+i, 0);
		}

		// The current map position and world slot 7 are always marked as attacked, whatever value
		// was stored.
		japan_atk[gDAct.thisNowPos()] = 1;


		for(i=0;i<8;i++){
			world_atk[i] = sharedpre.getInt("world_atk"+i, 0);
		}
		world_atk[7] = 1;


		for( i=0; i<256; ++i){
			collect_item[i] = sharedpre.getInt("collect_item"+i, 0 );
		}

		for( i=0; i<1024; ++i){
			collect_card[i] = sharedpre.getInt("collect_card"+i, 0 );
		}

		for( i=0; i<64; ++i){
			collect_evol[i] = sharedpre.getInt("collect_evol"+i, 0 );
		}

	}


	/**
	 * The line order written here is the file format. LoadSave reads it back in exactly this
	 * sequence, so any field added, removed or moved must change both methods together.
	 * Returns false if a write or the close fails.
	 */
	private static boolean WriteSave(Writer wr,boolean sd_chk){

		boolean writeok = true;
		// Computed once, before any line is written, from the same fields LoadSave later sums
		// again.
		int csum = checksum();
		BufferedWriter out = null;

		try{
			out = new BufferedWriter(wr);
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");

			// SD保存時はチェックサムを書き込む
			if(sd_chk==true){
				// Four lines are derived from the checksum. For the largest masked value,
				// 14490077, line one is 77*1000+1449 = 78449, line two is 14490077, and lines
				// three and four are 14490000 and 77000 plus a random 0 to 999. LoadSave compares
				// only line two.
				out.write(Integer.toString((csum%10000)*1000+(csum/10000)));
				out.write("\n");
				out.write(Integer.toString(csum));
				out.write("\n");
				out.write(Integer.toString((csum/1000)*1000+RKLib.rand(1000)));
				out.write("\n");
				out.write(Integer.toString((csum%10000)*1000+RKLib.rand(1000)));
				out.write("\n");
			}

		int i,j;
		for( i=0; i<SCORE_MODE_MAX; ++i ) {
			for( j=0; j<SCORE_DAT_MAX; ++j ){
				out.write(Integer.toString(rscore[i][j]));
				out.write("\n");
			}
		}

		for( i=0; i<OTHER_DAT_MAX; ++i ) {
			out.write(Integer.toString(otherdata[i]));
			out.write("\n");
		}

		out.write(Integer.toString(push_ctt));
		out.write("\n");
		out.write(Integer.toString(itemctt));
		out.write("\n");
		out.write(Integer.toString(itemspd));
		out.write("\n");

		for(i=0;i<20;i++){
			out.write(Integer.toString(getno[i]));out.write("\n");
			out.write(Integer.toString(getflg[i]));out.write("\n");
			out.write(Integer.toString(getctt[i]));out.write("\n");
		}

		out.write(Integer.toString(p_level));
		out.write("\n");

		out.write(Integer.toString(p_gold));
		out.write("\n");
		out.write(Integer.toString(p_ticket_n));
		out.write("\n");
		out.write(Integer.toString(p_ticket_r));
		out.write("\n");
		out.write(Integer.toString(p_exp));
		out.write("\n");

		for(i=0;i<3;i++){
			out.write(Integer.toString(ppp[i]));out.write("\n");
		}

		out.write(Integer.toString(atknow));
		out.write("\n");

		for(i=0;i<3;i++){
			out.write(Integer.toString(subzzz[i]));out.write("\n");
		}

		out.write(Integer.toString(japan_clr));
		out.write("\n");
		out.write(Integer.toString(world_clr));
		out.write("\n");

		for(i=0;i<3;i++){
			out.write(Integer.toString(sub[i]));out.write("\n");
		}

		for(i=0;i<gDAct.GMAP_MAX;i++){
			out.write(Integer.toString(japan_atk[i]));out.write("\n");
		}
		for(i=0;i<8;i++){
			out.write(Integer.toString(world_atk[i]));out.write("\n");
		}
		for(i=0;i<256;i++){
			out.write(Integer.toString(padatk[i]));out.write("\n");
		}

		for(i=0;i<256;i++){
			out.write(Integer.toString(collect_item[i]));out.write("\n");
		}
		for(i=0;i<1024;i++){
			out.write(Integer.toString(collect_card[i]));out.write("\n");
		}
		for(i=0;i<64;i++){
			out.write(Integer.toString(collect_evol[i]));out.write("\n");
		}

		for(i=0;i<GSVDAT_PAD;i++){
			out.write(Integer.toString(pad[i]));out.write("\n");
		}

		}catch( IOException e ) {
			// A failed write still reaches the close in finally. Either failure makes the method
			// return false.
			writeok = false;
		}
		finally {
			if( out != null ) {
				try {
					out.close();
				}
				catch( IOException e ) {
					writeok = false;
				}
			}
		}
		return writeok;
	}

	/**
	 * 設定の読み込み
	 */
	public static void load() {

		boolean loadchk = false;

		BufferedReader in = null;


		try{
			// A missing prm.dat throws FileNotFoundException, which is an IOException and leaves
			// loadchk false. LoadSave catches its own parse errors.
			FileInputStream file = activity.openFileInput( filename );
			loadchk = LoadSave(new InputStreamReader(file),false);
		}
		catch( IOException    e ) {
		}
		catch( NumberFormatException e ) {
		}

		// The order is internal file, then external copy with checksum check, then preference
		// defaults. Each later step overwrites whatever fields a failed earlier attempt had
		// already parsed.
		if(loadchk==false){
			RKLib.Log("no data!! load sd card");
			if (sdCardLoad()==false){

				RKLib.Log("no data!!!! data init.");
				dataInit();
			}
		}


	    loadchk = true;
		try{

			FileInputStream file = activity.openFileInput( filenameT );
			in = new BufferedReader(new InputStreamReader(file));

			// At end of file readLine returns null, and parseLong(null) throws
			// NumberFormatException, so a short file counts as a failure.
			lasttime = Long.parseLong( in.readLine() );
			tptime1 = Long.parseLong( in.readLine() );
			tptime2 = Long.parseLong( in.readLine() );
			tptime3 = Long.parseLong( in.readLine() );

		}
		catch( IOException    e ) {
			loadchk = false;
		}
		catch( NumberFormatException e ) {
			loadchk = false;
		}
		finally {
			if( in != null ) {
				try {
					in.close();
				}
				catch( IOException e ) {
					// 無視
				}
			}
		}

	    // After any failure all four times are reset to 0, so no mix of parsed and earlier values
	    // remains.
	    if(loadchk==false){
		lasttime =0;
	    tptime1 =0;
	    tptime2 =0;
	    tptime3 =0;
	    }


	}

	/**
	 * 設定の保存
	 */
	public static void save() {

		// Every field is written under its own key, including the pad, ppp, subzzz, sub and padatk
		// arrays that dataInit does not read back.
		SharedPreferences.Editor editor = sharedpre.edit();

	    editor.putBoolean("soundEnabled", soundEnabled);


		int i,j;
		for( i=0; i<SCORE_MODE_MAX; ++i ) {
			for( j=0; j<SCORE_DAT_MAX; ++j ){
		 		editor.putInt("rscore"+i+"_"+j, rscore[i][j]);
			}
		}
		for( i=0; i<OTHER_DAT_MAX; ++i ) {
			editor.putInt("otherdata"+i, otherdata[i]);
		}


		editor.putInt("push_ctt",push_ctt);
		editor.putInt("itemctt",itemctt);
		editor.putInt("itemspd",itemspd);
		for(i=0;i<20;i++){
			editor.putInt("getno"+i,getno[i]);
			editor.putInt("getflg"+i,getflg[i]);
			editor.putInt("getctt"+i,getctt[i]);
		}
		editor.putInt("p_level",p_level);
		editor.putInt("p_gold",p_gold);
		editor.putInt("p_ticket_n",p_ticket_n);
		editor.putInt("p_ticket_r",p_ticket_r);
		editor.putInt("p_exp",p_exp);
		for(i=0;i<3;i++)editor.putInt("ppp"+i, ppp[i]);
		editor.putInt("atknow",atknow);
		for(i=0;i<3;i++)editor.putInt("subzzz"+i, subzzz[i]);
		editor.putInt("japan_clr",japan_clr);
		editor.putInt("world_clr",world_clr);

		for(i=0;i<3;i++)editor.putInt("sub"+i, sub[i]);
		for(i=0;i<gDAct.GMAP_MAX;i++){
			editor.putInt("japan_atk"+i, japan_atk[i]);
		}
		for(i=0;i<8;i++){
			editor.putInt("world_atk"+i, world_atk[i]);
		}
		for(i=0;i<256;i++){
			editor.putInt("padatk"+i, padatk[i]);
		}
		for(i=0;i<256;i++){
			editor.putInt("collect_item"+i, collect_item[i]);
		}
		for(i=0;i<1024;i++){
			editor.putInt("collect_card"+i, collect_card[i]);
		}
		for(i=0;i<64;i++){
			editor.putInt("collect_evol"+i, collect_evol[i]);
		}
		for (i=0;i<GSVDAT_PAD;i++){
			editor.putInt("pad"+i, pad[i]);
		}

		editor.commit();


		try{
			// Mode 0 is Context.MODE_PRIVATE, which replaces the file. WriteSave's result is not
			// checked here, so a failed file write still leaves the preferences committed above.
			FileOutputStream file = activity.openFileOutput( filename, 0 );
			WriteSave(new OutputStreamWriter(file),false);
		}catch( IOException e ) {}


			// The four timestamps go to their own file, so load can read them even when the main
			// data comes from elsewhere.
			timeSave();
}

	/**
	 * Writes the four longs, one per line, in the order load reads them back. Errors are ignored
	 * and leave the previous values in memory.
	 */
	public static void timeSave(){
		BufferedWriter out = null;
	    	try{

	    		FileOutputStream file = activity.openFileOutput( filenameT, 0 );
				out = new BufferedWriter(new OutputStreamWriter(file));

				out.write(Long.toString(lasttime));
				out.write("\n");
				out.write(Long.toString(tptime1));
				out.write("\n");
				out.write(Long.toString(tptime2));
				out.write("\n");
				out.write(Long.toString(tptime3));
				out.write("\n");

	    	}catch(IOException e){
	    	}
	    	finally{
	    		if(out!=null){
	    			try{
	    				out.close();
	    			}catch(IOException e){
	    			}
	    		}
	    	}
		}

    	/**
    	 * The clear flag is not used. The score is ranked by the two-argument form and then
    	 * everything is saved.
    	 */
    	public static void scoreSend( int t, int s, boolean clear ) {

    		scoreSend(t,s);

    		save();

    	}


		/**
		 * Scanning from the bottom up leaves rk at the highest rank whose entry is lower than s or
		 * empty. For a row [90,70,50,-1,...] and s=60, rk ends at 2, the entries from 2 down shift
		 * by one, and the row becomes [90,70,60,50,-1,...]. A tie goes below the existing equal
		 * score. If rk stays -1, nothing changes.
		 */
		public static void scoreSend( int t, int s ) {

		int rk = -1;
		int i,j;
		for( i=SCORE_DAT_MAX - 1; i>=0; --i ) {

			if( rscore[t][i] < s ||  rscore[t][i] == -1 ) {
				rk = i;
			}
		}

		if( rk != -1 ) {
			for( j=SCORE_DAT_MAX - 1; j>rk; --j ) {
				rscore[t][j] = rscore[t][j - 1];
			}

			rscore[t][rk] = s;
		}


	}

	private static int checksum(){
		// Only these fields feed the sum: three otherdata slots (item count, mode 0 plays and
		// attacks), the player values, and three small remainders of collect_item. Changes to any
		// other field do not alter it. Overflow wraps silently.
		int csum = 1644825+otherdata[OTHERD_GETITEM]+otherdata[OTHERD_MINIG_PLAY]+otherdata[OTHERD_ATTACK];

		csum+=p_level;
		csum+=p_gold/3;
		csum+=p_ticket_n;
		csum+=p_ticket_r;
		csum+=p_exp;
		csum+=collect_item[0]%2;
		csum+=collect_item[1]%5;
		csum+=collect_item[2]%3;


		// The mask keeps the result between 0 and 14490077, so the four lines WriteSave derives
		// from it stay within int range.
		csum=(csum&0x00dd19dd);

		return csum;
	}


	/**
	 * Reads lines in exactly WriteSave's order and assigns each field as soon as it is parsed. The
	 * sd_chk flag must match the one used for writing, because the internal file has no checksum
	 * lines and the external copy has four.
	 */
	private static boolean LoadSave(Reader is,boolean sd_chk){

		BufferedReader in = null;
		boolean loadchk = true;
		int[] ppp_loadcheck = new int[4];

		try{

			in = new BufferedReader(is);

			// parseBoolean(null) returns false without throwing, so an empty file only fails at
			// the first integer line.
			soundEnabled = Boolean.parseBoolean( in.readLine() );


			if(sd_chk==true){
				for(int i=0;i<4;i++){
					ppp_loadcheck[i] = Integer.parseInt( in.readLine() );
				}
			}

			int i,j;
			for( i=0; i<SCORE_MODE_MAX; ++i ) {
				for( j=0; j<SCORE_DAT_MAX; ++j ) {
					rscore[i][j] = Integer.parseInt( in.readLine() );
				}
			}
			for( i=0; i<OTHER_DAT_MAX; ++i ){
				otherdata[i] = Integer.parseInt( in.readLine() );
			}

			push_ctt = Integer.parseInt( in.readLine() );
			itemctt = Integer.parseInt( in.readLine() );
			itemspd = Integer.parseInt( in.readLine() );

			for(i=0;i<20;i++){
				getno[i] = Integer.parseInt( in.readLine() );
				getflg[i] = Integer.parseInt( in.readLine() );
				getctt[i] = Integer.parseInt( in.readLine() );
			}

			p_level= Integer.parseInt( in.readLine() );
			p_gold = Integer.parseInt( in.readLine() );
			p_ticket_n = Integer.parseInt( in.readLine() );
			p_ticket_r= Integer.parseInt( in.readLine() );
			p_exp= Integer.parseInt( in.readLine() );

			for(i=0;i<3;i++)ppp[i] = Integer.parseInt( in.readLine() );
			atknow = Integer.parseInt( in.readLine() );
			for(i=0;i<3;i++)subzzz[i] = Integer.parseInt( in.readLine() );
			japan_clr = Integer.parseInt( in.readLine() );
			world_clr = Integer.parseInt( in.readLine() );

			for(i=0;i<3;i++)sub[i] = Integer.parseInt( in.readLine() );
			for(i=0;i<gDAct.GMAP_MAX;i++){
				japan_atk[i] = Integer.parseInt( in.readLine() );
			}
			for(i=0;i<8;i++){
				world_atk[i] = Integer.parseInt( in.readLine() );
			}
			for(i=0;i<256;i++){
				padatk[i] = Integer.parseInt( in.readLine() );
			}

			for(i=0;i<256;i++){
				collect_item[i] = Integer.parseInt( in.readLine() );
			}
			for(i=0;i<1024;i++){
				collect_card[i] = Integer.parseInt( in.readLine() );
			}
			for(i=0;i<64;i++){
				collect_evol[i] = Integer.parseInt( in.readLine() );
			}
			for(i=0;i<GSVDAT_PAD;i++){
				pad[i] = Integer.parseInt( in.readLine() );
			}

		}
		catch( IOException e ) {
			e.printStackTrace();
			loadchk = false;
		}catch( NumberFormatException e ) {
			e.printStackTrace();
			loadchk = false;
		}
		finally {

			if( in != null ) {
				try {
					in.close();
				}
				catch( IOException e ) {
				}
			}
		}

		// Only the second checksum line is checked, against a checksum recomputed from the values
		// just loaded. A mismatch returns false but leaves the loaded values in the fields.
		if(loadchk==true && sd_chk==true){
			if(checksum()!=ppp_loadcheck[1])loadchk = false;
		}


		return(loadchk);
	}

	/**
	 * Joined after getSdStoragePath, this gives <storage>/Android/data/<package>/files/svgm.dat.
	 */
	private static final String sdFileName(){
		return (RKLib.this_package+"/files/svgm.dat");
	}

	/**
	 * The environment variables are tried in order. Only the final fallback looks for ext_sd or
	 * external_sd subfolders. /Android/data/ is appended to each, and sdFileName then adds the
	 * package-relative part.
	 */
	private static String getSdStoragePath() {

		String full_name=null;

		full_name=System.getenv("EXTERNAL_ALT_STORAGE");
		if (full_name == null) {
			full_name=System.getenv("EXTERNAL_STORAGE2");
			if (full_name == null) {
				full_name=System.getenv("EXTERNAL_STORAGE");
				if (full_name == null)	full_name = Environment.getExternalStorageDirectory().getPath();

				File testfile;

				//ext_sd
				testfile = new File(full_name+"/ext_sd");
				if(testfile.exists())full_name = testfile.getPath();
				//external_sd
				testfile = new File(full_name+"/external_sd");
				// This test builds on the path the previous test may have changed. If /x/ext_sd
				// exists, it looks for /x/ext_sd/external_sd, not /x/external_sd.
				if(testfile.exists())full_name = testfile.getPath();
			}
		}

		full_name += "/Android/data/";

		RKLib.Log("sd path"+full_name);

		return full_name;
	}

	private static String getSdFileName(){
		return (getSdStoragePath()+sdFileName());
	}

	private static boolean isSdCanRead(){
		boolean readok = false;

		// "mounted" is the value of Environment.MEDIA_MOUNTED. Any other state makes this return
		// false.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			RKLib.Log("r _ media mounted");
		} else {
			// Only the Android/data directory's readability is tested here; whether svgm.dat
			// exists is found out when opening it.
			File getsd = new File(getSdStoragePath());
			if(getsd.canRead()){
				RKLib.Log("r _ file ok");
				readok = true;

			}else{
				RKLib.Log("r _ file not");
			}
		}

		return (readok);
	}

	private static boolean isSdCanWrite(){
		boolean writeok = false;

		if (!Environment.getExternalStorageState().equals("mounted")) {
			RKLib.Log("w _ media mounted");
		} else {
			File getsd = new File(getSdStoragePath());
			if(getsd.canWrite()){
				RKLib.Log("w _ file ok");
				writeok = true;

			}else{
				RKLib.Log("w _ file not");
			}
		}

		return (writeok);
	}

	/**
	 * Writes the external copy with checksum lines. It returns true only when the storage is
	 * writable and WriteSave reports success.
	 */
	public static boolean sdCardWrite(){

		boolean writeok;
		writeok = false;

		if(isSdCanWrite()==true){
			try{
				String fname = getSdFileName();
				RKLib.Log("write"+fname);

				File file = new File(fname);
				// Creates the package's files directory under Android/data on the first write.
				file.getParentFile().mkdirs();
				try{
					// Passing false truncates any existing copy instead of appending to it.
					FileOutputStream file_spl = new FileOutputStream(file,false);
					writeok = WriteSave(new OutputStreamWriter( file_spl, "UTF-8"),true);
				}catch( IOException e ) {
					e.printStackTrace();
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}

		return (writeok);

	}

	/**
	 * Returns false when the storage is unreadable, the file is missing, or LoadSave fails or
	 * finds a checksum mismatch. In those cases fields may already be partly overwritten.
	 */
	public static boolean sdCardLoad(){

		boolean loadchk = true;

		if(isSdCanRead()==true){

			RKLib.Log("can read");

			loadchk = true;

			try{


				String fname = getSdFileName();
				RKLib.Log("load"+fname);

				File file = new File(fname);

				try{
					FileInputStream file_spl = new FileInputStream(file);
					if(LoadSave(new InputStreamReader(file_spl),true)==false){
						loadchk = false;
					}else{
						loadchk = true;
					}
				}catch( IOException e ) {
					loadchk = false;
					e.printStackTrace();
				}catch( NumberFormatException e ){
					loadchk = false;
				}

			}catch(Exception e){
				e.printStackTrace();
			}

		}else{
			loadchk = false;
		}


		return (loadchk);

	}

	/**
	 * A pending request code: 0 for none, 1 for save, 2 for load. The setters below only record it
	 * and sdCardPushChk returns it; nothing in this class acts on it.
	 */
	public static int sdcard_flg = 0;
	public static void sdCardPushEnd(){sdcard_flg = 0;}
	public static void sdCardPushSave(){sdcard_flg = 1;}
	public static void sdCardPushLoad(){sdcard_flg = 2;}
	public static int sdCardPushChk(){return sdcard_flg;}


	/**
	 * Returns whether s entered the table. In a lower-is-better mode, a row [10,20,-1,...] with
	 * s=15 gives rk=1 and becomes [10,15,20,-1,...]. Once all ten ranks hold better scores, rk
	 * stays -1 and the table is unchanged.
	 */
	public static boolean addScore( int t, int s ) {
		boolean  ret = false;
		int rk = -1;
		int i,j;
		// GMODE_ETO and GMODE_NERIMA rank lower values first; all other modes rank higher values first. Empty
		// (-1) slots are always filled.
		for( i=SCORE_DAT_MAX - 1; i>=0; --i ) {

			if(t==gDat.GMODE_ETO || t==gDat.GMODE_NERIMA){
				if( rscore[t][i] > s )rk = i;
				else if(rscore[t][i] == -1)rk = i;

			}else{
				if( rscore[t][i] < s )rk = i;
				else if(rscore[t][i] == -1)rk = i;
			}
		}

		if( rk != -1 ) {
			for( j=SCORE_DAT_MAX - 1; j>rk; --j ) {
				rscore[t][j] = rscore[t][j - 1];
			}

			rscore[t][rk] = s;
			ret = true;
		}
		return	ret;
	}

	/**
	 * The play counter at otherdata[50+t] is incremented whether or not the score ranked, for
	 * example slot 53 for mode 3. Everything is then saved.
	 */
	public static boolean addScoreSave( int t, int s ) {

		boolean hsc=addScore(t,s);

		RKLib.Log("addscore "+hsc+" | "+t+","+s);

		addOther(OTHERD_MINIG_PLAY+t,1);

		save();
		return hsc;
	}

	/**
	 * Indexes are not checked, so t and o must both be 0 to 9.
	 */
	public static int getScore( int t,int o ) {
		return rscore[t][o];
	}

	public static void addOther(int t,int s){
		// Only the upper bound is checked: indexes of 512 or more are ignored.
		if(OTHER_DAT_MAX>t)otherdata[t]+=s;
	}

	public static void setOther(int t,int s){
		if(OTHER_DAT_MAX>t)otherdata[t]=s;
	}

	public static int getOther(int t){
		return otherdata[t];
	}

	/**
	 * Marks achievement s as complete (100) in otherdata[300+s]. s must stay below 212 to fit the
	 * array.
	 */
	public static void acPush(int s){	otherdata[OTHERD_ACHIEVE+s]=100;}
	public static void acSend(int s,int pset) {
		// A 0 is never stored, so a stored percentage is not cleared by a 0 report. Values above
		// 100 are clamped to 100.
		if(pset==0)return;
		if(pset>=100)pset=100;
		otherdata[OTHERD_ACHIEVE+s] = pset; }
	/**
	 * Uses integer division, so 3 of 8 gives 300/8 = 37. A result of 0, such as 0 of 8, is dropped
	 * by acSend.
	 */
	public static void acSendPer(int s,int num,int max) {
		if(num>=max)acSend(s,100);
		else	acSend(s,((num*100)/max));
	}

}
