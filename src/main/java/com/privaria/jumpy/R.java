package com.privaria.jumpy;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int can_jump_to=0x7f020000;
        public static final int hole=0x7f020001;
        public static final int jumpy_bg=0x7f020002;
        public static final int jumpy_icon=0x7f020003;
        public static final int jumpy_icon_bak=0x7f020004;
        public static final int jumpybackmenu=0x7f020005;
        public static final int jumpynewmenu=0x7f020006;
        public static final int jumpyredomenu=0x7f020007;
        public static final int peg=0x7f020008;
        public static final int selected=0x7f020009;
    }
    public static final class id {
        public static final int about_menu_item=0x7f06000c;
        public static final int back_menu_item=0x7f060009;
        public static final int bottom_text=0x7f060002;
        public static final int first_piece_chkbx=0x7f060006;
        public static final int first_piece_label=0x7f060007;
        public static final int jumpy_link=0x7f060001;
        public static final int jumpy_view=0x7f060005;
        public static final int linearLayout=0x7f060004;
        public static final int new_board_menu_item=0x7f06000b;
        public static final int ok=0x7f060008;
        public static final int redo_board_menu_item=0x7f06000a;
        public static final int settings_menu_item=0x7f06000d;
        public static final int top_text=0x7f060000;
        public static final int webview=0x7f060003;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int board_layout=0x7f030001;
        public static final int settings_layout=0x7f030002;
    }
    public static final class string {
        public static final int about_bottom_txt=0x7f05000e;
        public static final int about_jumpy_title=0x7f05000b;
        public static final int about_top_txt=0x7f05000d;
        public static final int app_name=0x7f050001;
        public static final int done=0x7f050002;
        public static final int game_over=0x7f050005;
        public static final int hello=0x7f050000;
        public static final int new_board=0x7f050006;
        public static final int player_selects_summary=0x7f05000a;
        public static final int player_selects_title=0x7f050009;
        public static final int redo_board=0x7f050007;
        public static final int settings_menu_label=0x7f050003;
        public static final int settings_menu_shortcut=0x7f050004;
        public static final int settings_title=0x7f050008;
        public static final int visit_jumpy_link=0x7f05000c;
    }
    public static final class xml {
        public static final int menu=0x7f040000;
        public static final int settings=0x7f040001;
    }
}
