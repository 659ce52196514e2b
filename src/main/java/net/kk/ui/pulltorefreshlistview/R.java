package net.kk.ui.pulltorefreshlistview;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200a4;
        public static final int indicator_arrow=0x7f0200c6;
        public static final int loading_logo=0x7f0200cc;
    }
    public static final class id {
        public static final int iv_arrow=0x7f090247;
        public static final int load_more_pb=0x7f09022b;
        public static final int load_more_tv=0x7f09022c;
        public static final int pb_refresh=0x7f090248;
        public static final int rl_description=0x7f090246;
        public static final int tv_time=0x7f090071;
        public static final int tv_title=0x7f090249;
    }
    public static final class layout {
        public static final int load_more_footer=0x7f030075;
        public static final int pull_to_refresh_header=0x7f030089;
    }
    public static final class string {
        public static final int pull_refresh=0x7f060000;
        public static final int refreshing=0x7f060002;
        public static final int release_to_refresh=0x7f060001;
        public static final int update_time=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
