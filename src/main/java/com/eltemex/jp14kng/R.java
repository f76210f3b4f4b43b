package com.eltemex.jp14kng;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
    }
    public static final class drawable {
        public static final int banner=0x7f020000;
        public static final int gameparts=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int japanmap=0x7f020003;
        public static final int mapname=0x7f020004;
        public static final int rkicon=0x7f020005;
        public static final int rucky_new=0x7f020006;
        public static final int tutorial=0x7f020007;
        public static final int worldmap=0x7f020008;
    }
    public static final class id {
        public static final int adView=0x7f080001;
        public static final int glSurface= 0x7f080000;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int attack= 0x7f040000;
        public static final int card_ef1= 0x7f040001;
        public static final int card_ef2= 0x7f040002;
        public static final int card_ef3= 0x7f040003;
        public static final int card_pack= 0x7f040004;
        public static final int gm_add= 0x7f040005;
        public static final int gm_end= 0x7f040006;
        public static final int gm_erase= 0x7f040007;
        public static final int gm_move= 0x7f040008;
        public static final int gm_right= 0x7f040009;
        public static final int gm_wrong= 0x7f04000a;
        public static final int gunma= 0x7f04000b;
        public static final int levelup= 0x7f04000c;
        public static final int ok1= 0x7f04000d;
        public static final int ok2= 0x7f04000e;
        public static final int pi= 0x7f04000f;
        public static final int touch= 0x7f040010;
    }
    public static final class string {
        public static final int app_fullname=0x7f050008;
        public static final int app_name=0x7f050009;
        public static final int common_google_play_services_unknown_issue=0x7f050000;
        public static final int hello=0x7f05000a;
        public static final int s1=0x7f050001;
        public static final int s2=0x7f050002;
        public static final int s3=0x7f050003;
        public static final int s4=0x7f050004;
        public static final int s5=0x7f050005;
        public static final int s6=0x7f050006;
        public static final int s7=0x7f050007;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f070000;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }
}
