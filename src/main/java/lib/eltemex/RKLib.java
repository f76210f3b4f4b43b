/*
 * Static helpers shared by the game screens. setGrpic stores the display size, and the touch-range
 * getters read it; frame counts become clock values through gfps; small math, random and hit-test
 * helpers serve gameplay. A server check compares a day number read from a text file with one kept
 * in Settings, and that result drives a pulsing badge drawn by serverRKPic. A promotion block
 * picks up to four weighted-random entries from rk_appn, draws their icons from an atlas and turns
 * a tapped one into a market link, called in the order rkAppInit, optional set calls, then touch
 * and draw. FadeInit and a per-frame FadeLoop run a five-state fade machine.
 */
package lib.eltemex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import com.eltemex.jp00lib.R;
import com.eltemex.jp00lib.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

public class RKLib {

	//画面サイズ
	public static int gwidth = 640, gheight = 960;
	
	//VIEW用画面サイズ
	public static int mwidth = gwidth;
	/**
	 * Both view sizes start at the game size and are replaced by setGrpic with the real view size;
	 * the touch-range getters read them.
	 */
	public static int mheight = gheight;
	
	//使う画像によってfpsを変更した方がいい
	public static int gfps = 30;
	
	//サイズ比が1.5以下
	public static boolean smalldisp = false;
	
	//初期色
	public static CColor gcolor = new CColor(1.0f, 1.0f, 1.0f, 1.0f);
	
	//デバッグモードフラグ
	public static boolean debug_flg = false;
	
	//標準のRANDOM(引数に乱数の範囲を指定する)
	public static Random rnd = new Random();
	
	//ディスプレイの縦横の長さの比
	public static float disp_asp = 1.5f;
	
	/***↓↓L10n***/
	//マーケットに飛ぶ場合のURL
	public static Uri url = Uri.parse("market://search?q=pub:SampleStudio");
	/***↑↑***/
	
	//乱数ホルダ
	private static long rn_holder = 1;
	
	//パッケージ名
	public static String this_package = "";
	
	//PackageSetで取った乱数
	public static int rn_last = 0;

	//サーバデータでのNEW
	public static Texture rkserver_new = null;
	
	//----------------------------------------------------
	//		乱数についての宣言
	//----------------------------------------------------
	private static final String[] rk_appn = {
		 "ntrp104",
		 "ntrpdfugo",
		 "ntrpspeed",
		 "nrevboard",
		 "crossw1",
		 "ntrpspidersol",
		 "nmine",
		 "nnikaku",
		 "ntrpseven",
		 "nnumpre1",
		 "nnumpre2",
		 "nnumpre1",
		 "nnumpre1",
		 "nnumpre1",
		 "mynumberplace",
		 "trpspidersol",
		 "spidersol",
		 "solitaire",
		 "freecell",
		 "pyramid",
		 "nnumpre1",
		 "yadayada",
		 "helpme",
		 "gunmaapps",
		 "tousan",
		 "bowgun",
		 "cardcollect",
		 "ufoget",
		 "gmchanpzl",
		 "elementc",
		 "gunmax",
		 "pentblk",
		 "sfactory",
		 "powspot",
		 "washjump",
		 "nume",
		 "usaapps",
		 "etomonkey",
		 "jpdice",
		 "escapebox1",
		 "kabatosai",
		 "nnumpre1",
		 "nnumpre1",
		 "nnumpre1",
		 "nnumpre1",
		 "nnumpre1",
		 "nnumpre1",
		 "jp02aom",
		 "jp03iwt"
	};
	
	//レアリティ
	//0は出現しないので注意
	private static final int[] rk_pri = {
		1, 5, 3, 5, 3, //00-04
		3, 2, 2, 3, 3, //05-09
		3, 0, 0, 0, 3, //10-14
		3, 3, 3, 3, 3, //15-19
		0, 1, 1, 1, 1, //20-24
		1, 1, 1, 9, 2, //25-29
		1, 1, 1, 1, 3, //30-34
		1, 3, 1, 9, 3, //35-39
		3, 0, 0, 0, 0, //40-44
		0, 0, 0, 0//-48
	};
	//アプリの数
	public static final int ruckyapp_now = 49;
	
	//----------------------------------------------------
	//		フェード周りの宣言
	//----------------------------------------------------
	private static int fade_count = 0, fade_max = 8, fade_flg = 0;
	/**
	 * Fade states advance NONE, IN, WAIT, CHG, OUT, then NONE again; IN and OUT last fade_max
	 * FadeLoop calls, WAIT and CHG one call each.
	 */
	public static final int	FADE_NONE = 0,
							FADE_IN   = 1,
							FADE_OUT  = 2,
							FADE_WAIT = 3,
							FADE_CHG  = 4;

	
	/***
	 * パッケージの登録
	 * @param pname パッケージ名、デバッグモード
	 */
	public static void PackageSet(String pname, boolean dflg){
		// rkAppNoChg looks this name up in rk_appn so the running app is never among the promoted
		// entries.
		this_package = pname;
		debug_flg = dflg;
		// rand(2) yields 0 or 1.
		rn_last = rand(2);
	}
	
	/***
	 * タッチy範囲
	 * @return タッチy範囲
	 */
	public static int pHU(){
		// Off small displays the range is centred on 240 and reaches mheight/4 each way: mheight
		// 1920 gives -240 to 720; small displays use a fixed 0 to 480.
		return smalldisp ? 0 : 240 - mheight/4;
	}
	public static int pHD(){
		return smalldisp ? 480 : 240 + mheight/4;
	}
	public static int pHL(){
		// On small displays the 0..320 range moves out by a quarter of the gap between mwidth and
		// the width scaled to a 960 height: 480x640 scales to 720, a gap of 240, giving -60 and
		// 380.
		return smalldisp ? -((int)((float)mwidth * (960.0f/(float)mheight)) - mwidth)/2/2 : 0;
	}
	public static int pHR(){
		return smalldisp ? ((int)((float)mwidth * (960.0f/(float)mheight)) - mwidth)/2/2 + 320: 320;
	}
	
	/***
	 * LOG
	 * @param str
	 */
	public static void Log(String str){
		// Output goes to logcat with tag "dev" only while debug_flg is set, for example by
		// PackageSet.
		if(debug_flg){
			Log.d("dev", "dev|" + str);
		}
	}

	/***
	 * 乱数
	 * @param n 引数にも乱数の範囲
	 * @return 乱数
	 */
	public static int rand(int n){
		// n must be positive, since Random.nextInt throws IllegalArgumentException otherwise; the
		// result lies in 0..n-1.
		return rnd.nextInt(n);
	}
	public static int o_rand(){
		// Linear congruential step on the 64-bit holder with silent wrap-around; bits 16 to 30 are
		// returned, so results lie in 0..32767 and repeat exactly for the same o_srand seed (the
		// holder starts at 1).
		rn_holder = rn_holder * 214013 + 2531011;
		return (int)((rn_holder >> 16)) & 0x7fff;
	}
	public static void o_srand(long s){
		rn_holder = s;
	}
	
	/*** 
	 * 絶対値を返す
	 * @param n
	 * @return 絶対値
	 */
	public static int abs(int n){
		return (n < 0) ? -n : n;
	}
	
	/*** 
	 * 符号を返す
	 * @param n
	 * @return 負なら-1、それ以外は1
	 */
	public static int mark(int n){
		return (n < 0) ? -1 : 1;
	}
	
	public static float grndnp(int n){
		// A fraction 0.000..0.999 in steps of 0.001 scales n and a coin flip picks the sign, so
		// grndnp(10) lies in -9.99..9.99.
		float r = (float)n * ((float)rand(1000) * 0.001f);
		return (rand(2) == 0) ? r : -r;
	}
	
	public static float rndn(){
		// Returns 0.000 to 0.999 in steps of 0.001; grndn scales this by gn.
		return (1.0f * (float)rand(1000)) * 0.001f;
	}

	public static float grndn(float gn){
		return (gn * rndn());
	}
	
	public static int rndpm(){
		return (rand(2) == 0) ? 1 : -1;
	}
	
	/*** 
	 * 経過時間(count)を分・秒・1/100秒の形に変換する(gfps基準)
	 * @return 時間(1/100秒単位)
	 */
	public static int gctim_chg(int kaz){
		// Packs minutes, seconds and hundredths as m*6000 + s*100 + c, which tim_m, tim_s and
		// tim_c unpack: at gfps 30, 1845 frames give 6000 + 100 + 50 = 6150, i.e. 1:01.50.
		return ((kaz/60/gfps)*60*100) + ((kaz/gfps%60)*100) + ((kaz%gfps)*100/gfps);
	}
	public static int tim_m(int kaz){
		return (kaz/60/100);
	}
	public static int tim_s(int kaz){
		return (kaz/100%60);
	}
	public static int tim_c(int kaz){
		return (kaz%100);
	}

	/*** 
	 * 桁数の取得
	 * @param num
	 * @return 桁数
	 */
	public static int KetaGet(int num){
		if(num < 0){
			num = -num;
		}
		
		// Without this the loop would return 0, because 0 < 1 at i = 0.
		if(num == 0){
			return 1;
		}
		
		int nkt = 1;
		// Returns the first i with num < 10^i, which is the digit count: 5 gives 1, 10 gives 2,
		// 999 gives 3.
		for(int i = 0;i < 20;++i,nkt *= 10){
			if(num < nkt)
				return i;
		}
		return 0;
	}
	
	/*** 
	 * 現在のスコアnpに対して、数値scに近づくようにする
	 * 毎ループ近づける
	 * @param sc 本来の数値
	 * @param np 現在の数値
	 * @return 近づいた数値
	 */
	public static int PlusScore(int sc, int np){
		// Only upward moves are handled; when sc <= np the target comes back unchanged.
		if (sc > np){
			int i;
			// i becomes the first power of ten with i*10 >= sc - np, so the step shrinks as the
			// gap closes: target 1000 from 0 steps 100, from 950 steps 10, from 995 steps 1.
			for(i = 1; sc > i*10 + np;i *= 10);
			np += i;
			// i never exceeds the gap, so np never passes sc and the stepped value is returned.
			if(np <= sc){
				sc = np;
			}
		}
		return sc;		
	}
	
	/*** 
	 * 現在のスコアnpに対して、数値scに近づくようにする
	 * 毎ループ近づける
	 * @param sc 本来の数値
	 * @param np 現在の数値
	 * @return 近づいた数値
	 */
	public static int ChgScore(int sc, int np){
		// Moves np toward sc either way by a step of 1, 11, 111... built from the gap's digits,
		// divided by 5 when above 10 and the gap is under twice the step: gap 345 steps 111, gap
		// 150 steps 22, gap 12 steps 2, gap 5 steps 1, so sc is never passed.
		if (sc != np){
			int interval = RKLib.abs(sc - np);
			int keta = RKLib.KetaGet(interval); //桁数を取得
			int intchg = 0;
			int ketanum = 1;
			
			for(int i = 0;i < keta && interval >= ketanum;++i,ketanum *= 10){
				intchg += ketanum; //桁いっぱいを足す
			}
			if(interval >= intchg*2){
				if(intchg < 10) interval = 2*interval;
			}else{
				if(intchg > 10) intchg /= 5;
			}
			
			if(sc > np){
				sc = np + intchg;
			}else{
				sc = np - intchg;
			}
		}
		return sc;		
	}
	
	/*** 
	 * ディスプレイのセット
	 * @param w 横幅
	 * @param h 縦幅
	 */
	public static void setGrpic(final int w, final int h){
		// An aspect h/w at or below 1.5 marks a small display: 640x960 (exactly 1.5) counts as
		// small, 1080x1920 (about 1.78) does not.
		mwidth = w;
		mheight = h;

		float dp = (float)h * 1.0f /((float)w * 1.0f);
		
		if (dp <= 1.5){
			smalldisp = true;
		}else{
			smalldisp = false;
		}
		disp_asp = dp;
	
		Log("w:" + w + " h:" + h + " | dp " + dp + " boolean " + smalldisp);
	}
	
	/*** 
	 * 経過時間(count)をmsecに変換する
	 * @param t 時間(count)
	 * @return 時間(mseg)
	 */
	public static int timeChg(int t){
		// Same split as gctim_chg but in milliseconds: at gfps 30, 1845 frames give 60000 + 1000 +
		// 500 = 61500.
		return ((t/60/gfps)*60*1000) + ((t/gfps%60)*1000) + ((t%gfps)*1000/gfps);
	}

	/*** 
	 * 言語が日本語か否かを返す
	 * @return true「日本語」
	 */
	//日本語(lang:ja)ならtrue
	public static boolean langJp(){
		Locale locale = Locale.getDefault();
		Log("lang " + locale.getLanguage());
		// Only the language code is compared, so Japanese in any region returns true.
		if(locale.getLanguage().compareTo("ja") == 0){
			return true;
		}else{
			return false;
		}
	}

	/*** 
	 * シェアを表示する
	 * @param act activityのthis
	 * @param msg 共有するテキスト
	 */
	public static void sharePush(Activity act, String msg){
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
       
        // An ActivityNotFoundException from startActivity reaches the caller when no app handles
        // the intent.
        act.startActivity(intent);	
	}

	/*** 
	 * リンクを開く
	 * @param a activityのthis
	 * @param link 開くURL
	 */
	public static void linkPush(Activity a, String link){	
		a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
	
	public static float getNonf(int n, int max){
		// Float division, so max 0 gives infinity or NaN instead of an exception.
		return ((float)n * 1.0f)/((float)max * 1.0f);
	}

	public static float getSinf360(int n, int max){
		// n*360/max truncates to whole units; halving the angle makes the value rise from 0 to 1
		// at n = max/2 and fall back to about 0 at n = max.
		return (float)Math.sin((double)(n*360/max) * Math.PI / 360);
	}

	public static float getSinf180(int n, int max){
		// Rises from 0 at n = 0 to 1 at n = max.
		return (float)Math.sin((double)(n*180/max) * Math.PI / 360);
	}

	public static float getSinf90(int n, int max){
		// Reaches only sin 45°, about 0.707, at n = max.
		return (float)Math.sin((double)(n*90/max) * Math.PI / 360);
	}

	/***
	 * 角度(度)のsinを返す
	 * @param deg 角度
	 * @return sin
	 */
	public static float getSinf(int deg){
		// deg%360 keeps the sign, so -90 stays -90 and still gives -1.
		return (float)Math.sin((double)(deg%360) * Math.PI / 180);
	}
	
	/***
	 * 角度(度)のcosを返す
	 * @param deg 角度
	 * @return cos
	 */
	public static float getCosf(int deg){
		return (float)Math.cos((double)(deg%360) * Math.PI / 180);
	}
	
	/***
	 * 点と点をつなぐ線の角度の取得
	 * @param ps 点と点の座標
	 * @return 角度
	 */
	public static int AngleGet(CPoint p1, CPoint p2){
		double rad;
		// y is negated so that, with screen y growing downward, upward counts as positive.
		double wid = (p2.x - p1.x);
		double	hei = (-1.0f * (p2.y - p1.y));
		
		rad = Math.atan2(hei, wid);
		
		if(rad > 0 && hei < 0){
			rad -= Math.PI;
		}else if(rad < 0 && hei > 0){
			rad += Math.PI;
		}
		
		// Truncates toward zero and lifts negatives by 360, giving 0..359 counter-clockwise from
		// +x: a point straight above gives 90, straight below 270, to the left 180.
		int deg = (int)((rad * 180) / Math.PI);
		if(deg < 0) deg+=360;
		
		return deg;
	}
	
	/***
	 * 点と点の距離の取得
	 * @param ps 点と点の座標
	 * @return 距離
	 */
	public static float DistanseGet(CPoint p1, CPoint p2){
		return (float)Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
	}
	
	/***
	 * 点と点の中点の取得
	 * @param ps 点と点の座標
	 * @return 2点間の中心点
	 */
	public static CPoint CgpCenter(CPoint p1, CPoint p2){
		//中心座標
		return new CPoint(p1.x-(p1.x - p2.x)/2.0f,p1.y-(p1.y - p2.y)/2.0f);
	}
	
	/***
	 * 四角形の当たり判定に点が入っているかの判定
	 * @param pos 判定座標0,rectの四角形の領域
	 * @return pos座標が当たっているか否か
	 */
	public static boolean BoxCheck(CPoint pos, CRect r){
		// Left and top edges are inside, right and bottom outside, so adjacent boxes never both
		// claim a point.
		if( r.x <= pos.x && pos.x < (r.x + r.w) && r.y <= pos.y && pos.y < (r.y + r.h)){
			return true;
		}
		return false;
	}

	/***
	 * 四角形の当たり判定に四角形が重なったかの判定
	 * @param 判定領域0,判定領域1
	 * @return 領域が当たっているか否か
	 */
    public static boolean BoxHitChk(CRect p0, CRect p1){
        // Edges are inclusive here, so boxes that merely touch count as hitting.
        if(p1.x <= (p0.x + p0.w) && p0.x <= (p1.x + p1.w) && p1.y <= (p0.y + p0.h) && p0.y <= (p1.y + p1.h)){
            return true;
        }
        return false;
    }
    
    public static void serverRKChk(){
    	URL url;
    	BufferedReader in = null;
    	int nowday = 0;
    	
        try {
            //日付情報を読みこむ
            url = new URL("http://appinfo.example/appinfo/dailya.txt");
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            // The first line must be a decimal day number; a network error, a missing line or
            // non-numeric text is only logged and leaves nowday at 0.
            nowday = Integer.parseInt(in.readLine());
            
        } catch (IOException e) {
            Log("error " + e);
        } catch (NumberFormatException e) {
            Log("error " + e);
        }finally{
	        Log("fin.");
			try {
		    	if (in != null) {
		    		in.close();
		    	}
			} catch (IOException e) {}
        }
        
        //保存済みの日付より新しければ新規情報あり
        Log(nowday + "|day chk|" + Settings.getOther(Settings.OTHERD_SERVER_DAILY));
        // A newer day raises the news flag and restarts the badge animation counter at 0.
        if(nowday > Settings.getOther(Settings.OTHERD_SERVER_DAILY)){
        	Settings.setOther(Settings.OTHERD_SERVER_DAILY, nowday);
        	Settings.setOther(Settings.OTHERD_SERVER_FLG, 1);
        	Settings.setOther(Settings.OTHERD_SERVER_EFC, 0);
        }
    }
    
    public static void serverRKLoad(GLGame g){
    	// Must run before serverRKReload, which uses rkserver_new without a null check; it also
    	// does the blocking network read.
    	rkserver_new = new Texture(g, g.getResources(),R.drawable.rucky_new);
    	serverRKChk();
    }
    public static void serverRKReload(){
    	rkserver_new.reload();
    }
    public static boolean serverRKNewFlg(){
    	return (Settings.getOther(Settings.OTHERD_SERVER_FLG) > 0);
    }
    public static void serverRKNewOk(){
    	// Clears and saves only when set, so repeated calls write nothing.
    	if(serverRKNewFlg()){
    		Settings.setOther(Settings.OTHERD_SERVER_FLG, 0);
    		Settings.save();
    	}
    }
    
    public static void serverRKPic(CPoint pos){
    	if(rkserver_new != null){
    		//新しい情報があったら表示する
        	if(serverRKNewFlg()){
	    		// cc is read before being advanced and cycles 0..24, so the badge pulses in a
	    		// 25-call loop kept in Settings.
	    		int cc = Settings.getOther(Settings.OTHERD_SERVER_EFC);
	    		float sc, a; 
	    		if(cc + 1 >= 25){
	    			Settings.setOther(Settings.OTHERD_SERVER_EFC, 0);
	    		}else{
	    			Settings.addOther(Settings.OTHERD_SERVER_EFC, 1);
	    		}
	    		// Calls 0-9 grow from scale 0.2 and alpha 0 to 0.92 and 0.9; calls 10-24 swell
	    		// from 1.0 to about 1.19 while alpha falls from 1 to about 0.07.
	    		if(cc < 10){
	    			//拡大しながら現れる
	    			sc = 0.2f + (0.8f * RKLib.getNonf(cc, 10));
	    			a = 0f + (RKLib.getNonf(cc, 10) * 1f);
	    		}else{
	    			//膨張しながら消える
	    			sc = 1.0f + (RKLib.getNonf(cc - 10, 15) * 0.2f);
	    			a = 1f - (RKLib.getNonf(cc - 10, 15) * 1f);
	    		}
	    		
	    		// Draws the 64x64 top-left region of the badge texture, offset by +35 in x and -10
	    		// in y from pos.
	    		RKGraphic.drawSprite(
	        		new TextureRegion(rkserver_new, 0,0,64,64),
					CPoint.center(new CPoint(pos.x + 35.0f, pos.y - 10.0f)),
					new CPoint(sc, sc),
					new CColor(a));
	    		}
	    	}
    }
	
	//別アプリ宣伝関係(app icon)
    
    //loadメインで使用する
    public static void rkAppLoad(GLGame g){
    	// Must run before rkAppReload and zrkAppPic, which use rkapp_icon without a null check.
    	rkapp_icon = new Texture(g, g.getResources(),R.drawable.rkicon);
    }
    
    public static void rkAppReload(){
    	rkapp_icon.reload();
    }
    public static Texture rkapp_icon;
    
    /***
     * アプリのアイコン
     */
    public static void zrkAppPic(){
    	// Only the first ruckyapp_pnum slots are drawn and a slot number of -1 is skipped; the
    	// atlas has 72-pixel cells, 7 per row, so entry 9 is read from (144, 72), and the tapped
    	// slot draws at 1.8 instead of 2.0.
    	for(int i = 0;i < ruckyapp_pnum;i ++){
    		if(ruckyapp_rnd[i] == -1) continue;
	    	RKGraphic.drawSprite(
	        		new TextureRegion(rkapp_icon, (ruckyapp_rnd[i]%7)*72,(ruckyapp_rnd[i]/7)*72,72,72),
	        		CPoint.center(new CPoint(ruckyapp_pos[i])),
	        		(rk_tapno == i) ? new CPoint(1.8f, 1.8f):new CPoint(2f, 2f),
	        		new CColor(1.0f));
	    }
    }
    
    //乱数を取る
    public static void rkAppNoChg(){
    	// thisno is -1 when the package is not in rk_appn, so nothing is excluded.
    	int thisno = rkAppGetNameNo(this_package);
    	// All four slots are filled even if fewer are shown; decrementing i redraws the slot when
    	// it equals the running app or an earlier slot, so the slots end up distinct.
    	for(int i = 0;i < 4;i ++){
    		ruckyapp_rnd[i] = rkAppRndNo();
    		if(thisno != ruckyapp_rnd[i]){
    			for(int j = i - 1;j >= 0;j --){
    				//今の乱数よりも前に同じ物があれば引き直し
    				if(ruckyapp_rnd[i] == ruckyapp_rnd[j]){
    					--i;
    					break;
    				}
    			}
    		}else{
    			//同じ名前の場合は引き直し
    			--i;
    		}
    		
    	}
    }
    
    public static final int ruckyapp_other = 47,
			   ruckyapp_icon = 48;
    
    public static int rkAppRndNo(){
    	//maxを全てのレア度の合計数にする
    	int ctt = 0, rn, i;
    	
    	// Entry i is then chosen with probability rk_pri[i] over this sum of all 49 weights, so
    	// weight-0 entries never come out.
    	for(i = 0;i < ruckyapp_now;i ++){
    		ctt += rk_pri[i];
    	}
	    rn = RKLib.rand(ctt);
	    for(i = 0;i < ruckyapp_now;i ++){
	    	// Subtracting weights in order maps rn onto ranges: with weights 1, 5, 3, rn 0 gives
	    	// 0, 1-5 give 1, 6-8 give 2.
	    	rn -= rk_pri[i];
	    	if(rn < 0) return i;
	    }
	    return 1;
    }
    /*
     * ①次で初期化する
     * 表示数(int)
     */
    public static void rkAppInit(int pnum){
    	// pnum is clamped to 1..4, the size of the slot arrays.
    	if(pnum >= 4) pnum = 4;
    	ruckyapp_pnum = (pnum <= 1) ? 1:pnum;
    	//乱数を取る
    	rkAppNoChg();
    	for(int i = 0;i < 4;i ++){
    		// Every slot waits at x -240 until rkAppSetPos places it; positions are null before
    		// this runs, so call it before any getter, touch or draw.
    		ruckyapp_pos[i] = new CPoint(-240,0);
    	}
    }
    public static void rkAppInit(){
    	rkAppInit(4);
    }

    /*
     * ②これらで座標等の情報を入れる
     */
    public static void rkAppSetNo(int n, int no){
    	// n selects one of the four slots, 0..3; storing -1 hides the slot in zrkAppPic.
    	ruckyapp_rnd[n] = no;
    }
    public static void rkAppSetPos(int n, CPoint p){
    	ruckyapp_pos[n] = new CPoint(p);
    }

    /*
     * ③情報等を取得する
     */
    public static int rkAppGetNameNo(String an){
    	for(int i = 0;i < ruckyapp_now;i ++){
    		// The full package name must match; for names listed more than once the first index
    		// wins, so nnumpre1 maps to 9.
    		if(an.equals("com.eltemex." + rk_appn[i])){
    			return i;
    		}
    	}
    	return -1;
    }
    public static int rkAppGetMax(){
    	return ruckyapp_now;
    }
    public static int rkAppGetPNum(){
    	return ruckyapp_pnum;
    }
    public static int rkAppGetNo(int n){
    	// With nothing tapped (-1), entry 0 is used.
    	return (n == -1) ? 0 : ruckyapp_rnd[n];
    }
    public static CPoint rkAppGetPos(int n){
    	return ruckyapp_pos[n];
    }
    public static CRect rkAppGetRect(int n){
    	CPoint p = rkAppGetPos(n);
    	// A 72x72 box with its top-left corner 36 units left of and above the slot position.
    	return new CRect(p.x - 36, p.y - 36, 72, 72);
    }
    public static Uri rkAppGetUrl(int n){
    	// Indexes outside 0..46 are replaced by a uniform random one below ruckyapp_other,
    	// ignoring the weights.
    	if(n < 0) n = rand(ruckyapp_other);
    	if(n >= ruckyapp_other) n = rand(ruckyapp_other);
    	String str = "market://details?id=com.eltemex." + rk_appn[n];
    	Log(str);
    	return Uri.parse(str);
    }
    
    public static int[] ruckyapp_rnd = new int[4];
    public static CPoint[] ruckyapp_pos = new CPoint[4];
    
    public static int ruckyapp_pnum = 0;
    
    /*
     * ④タップされたアイコンの番号
     */
    public static int rk_tapno = -1;
    
    /*
     * サブ
     * 
     */
    public static void rkAppUrlPush(Activity act){
    	// Chains rkAppGetNo and rkAppGetUrl, so with rk_tapno -1 entry 0's page opens.
    	act.startActivity(new Intent(Intent.ACTION_VIEW, RKLib.rkAppGetUrl(RKLib.rkAppGetNo(rk_tapno))));
    }

    /**
     * On a touch-down the first shown slot whose box holds the touch goes into rk_tapno and true
     * is returned; a miss leaves rk_tapno as it was.
     */
    public static boolean rkAppTouch(RKGameState gst){
    	//タッチ
    	if(gst.touchDown()){
	    	for(int i = 0; i < RKLib.rkAppGetPNum();++i){
	    		if(gst.touchCheck(CRect.center(RKLib.rkAppGetRect(i)))){
	    			rk_tapno = i;
	    			return true;
	    		}
	    	}
    	}
    	return false;
    }
    
    /***
     * フェード設定
     * @return なし
     */
    public static void FadeInit(int max){
    	// A request while a fade is running is ignored.
    	if(fade_flg == FADE_NONE){
    		fade_flg = FADE_IN;
	    	fade_count = 0;
	    	fade_max = max; 
    	}
    }
    public static void FadeInit(){
    	FadeInit(8);
    }
    public static void FadeNo(){
    	// Cancels at any state; fade_count stays until the next FadeInit resets it.
    	fade_flg = FADE_NONE;
    }
    public static boolean FadeCheck(int chk){
    	if(fade_flg == chk) return true;
    	else return false;
    }
    public static float FadeLoop(){
    	float a = 0;
    	if(fade_flg == FADE_NONE) return a;
    	
    	// With fade_max 8: IN returns 0.875 down to 0 over 8 calls, WAIT and CHG each return 0 for
    	// one call, then OUT returns 0.125 up to 1 over 8 calls before NONE.
    	++fade_count;
    	
    	if(fade_flg == FADE_IN){ //in
    		a = 1 - ((float)fade_count * 1.0f/((float)fade_max * 1.0f));
    	}else if(fade_flg == FADE_OUT){ //out
    		a = ((float)fade_count * 1.0f/((float)fade_max * 1.0f));
    	}
    	
    	// The state changes after a is computed, so a phase's last call still returns its value;
    	// FadeCheck(FADE_CHG) is true for the single gap after the WAIT call, while the value is
    	// 0.
    	switch(fade_flg){
    	case FADE_IN:
    		if(fade_count >= fade_max){
    			fade_flg = FADE_WAIT;
    			fade_count = 0;
    		}
    		break;
    	case FADE_OUT:
    		if(fade_count >= fade_max){
    			fade_flg = FADE_NONE;
    			fade_count = 0;
    		}
    		break;
    	case FADE_WAIT:
    		fade_flg = FADE_CHG;
			fade_count = 0;
    		break;
    	case FADE_CHG:
    		fade_flg = FADE_OUT;
			fade_count = 0;
    		break;
    	}
    	return a;
    }
}
