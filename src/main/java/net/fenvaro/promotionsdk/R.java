package net.fenvaro.promotionsdk;

public final class R {
    public static final class anim {
        public static final int flashanimation = 0x7f05002e;
        public static final int load_animation = 0x7f05002f;
        public static final int loading = 0x7f050030;
        public static final int newcount_in = 0x7f050031;
    }
    public static final class color {
        public static final int exit_text_defaust = 0x7f110080;
        public static final int exit_text_select = 0x7f110081;
        public static final int loading_bg = 0x7f110088;
        public static final int rate_bg = 0x7f1100a1;
        public static final int rate_text_color = 0x7f1100a2;
        public static final int yellow = 0x7f1100b0;
    }
    public static final class drawable {
        public static final int ad_close = 0x7f020055;
        public static final int ad_close_on = 0x7f020056;
        public static final int back_button_selector = 0x7f020068;
        public static final int button_check = 0x7f020082;
        public static final int button_check_on = 0x7f020083;
        public static final int button_close_ad = 0x7f020084;
        public static final int button_close_intersitialad = 0x7f020085;
        public static final int button_no = 0x7f020086;
        public static final int button_no_on = 0x7f020087;
        public static final int button_off = 0x7f020088;
        public static final int button_off_on = 0x7f020089;
        public static final int button_ok_intersitialad = 0x7f02008a;
        public static final int button_return = 0x7f02008b;
        public static final int button_return_on = 0x7f02008c;
        public static final int button_yes = 0x7f02008d;
        public static final int button_yes_on = 0x7f02008e;
        public static final int download_button = 0x7f02016b;
        public static final int exit_text_selecter = 0x7f02016c;
        public static final int exitdlg_button_close = 0x7f02016d;
        public static final int exitdlg_button_no = 0x7f02016e;
        public static final int exitdlg_button_yes = 0x7f02016f;
        public static final int gift_default_icon = 0x7f020173;
        public static final int go = 0x7f020174;
        public static final int icon_gift = 0x7f020181;
        public static final int icon_gift_1 = 0x7f020182;
        public static final int icon_gift_2 = 0x7f020183;
        public static final int icon_gift_3 = 0x7f020184;
        public static final int icon_gift_4 = 0x7f020185;
        public static final int icon_gift_5 = 0x7f020186;
        public static final int icon_gift_6 = 0x7f020187;
        public static final int icon_gift_7 = 0x7f020188;
        public static final int icon_gift_8 = 0x7f020189;
        public static final int icon_gift_9 = 0x7f02018a;
        public static final int icon_people = 0x7f0201ce;
        public static final int icon_star03 = 0x7f0201d0;
        public static final int list02_bg = 0x7f0201d5;
        public static final int list03_bg = 0x7f0201d6;
        public static final int listview_arrow = 0x7f0201d7;
        public static final int loading = 0x7f0201d8;
        public static final int loading_bg = 0x7f0201d9;
        public static final int new_icon = 0x7f0201e1;
        public static final int newcount_bg = 0x7f0201e2;
        public static final int pop_up_button01 = 0x7f0201ed;
        public static final int pop_up_button01_on = 0x7f0201ee;
        public static final int pop_up_button02 = 0x7f0201ef;
        public static final int pop_up_button02_on = 0x7f0201f0;
        public static final int press_bg = 0x7f0201f1;
        public static final int promotion_button01 = 0x7f0201f2;
        public static final int promotion_button01_bg = 0x7f0201f3;
        public static final int promotion_button01_bg_on = 0x7f0201f4;
        public static final int promotion_button01_on = 0x7f0201f5;
        public static final int promotion_button02 = 0x7f0201f6;
        public static final int promotion_button02_on = 0x7f0201f7;
        public static final int promotion_slide_menu_ad_img = 0x7f0201f8;
        public static final int rate_bg = 0x7f0201f9;
        public static final int recommend_ad_icon = 0x7f0201fa;
        public static final int score_button_radio = 0x7f0201fb;
        public static final int score_button_radio_on = 0x7f0201fc;
        public static final int score_button_star = 0x7f0201fd;
        public static final int score_button_star_on = 0x7f0201fe;
        public static final int text_selecter = 0x7f020205;
        public static final int tips_bg = 0x7f02020b;
        public static final int top_recomand_bg = 0x7f02020c;
        public static final int update_background = 0x7f02020d;
        public static final int update_button01 = 0x7f02020e;
        public static final int update_button01_on = 0x7f02020f;
        public static final int update_button02 = 0x7f020210;
        public static final int update_button02_on = 0x7f020211;
        public static final int update_button_cacel = 0x7f020212;
        public static final int update_button_ok = 0x7f020213;
    }
    public static final class id {
        public static final int adview_img = 0x7f140184;
        public static final int app_info = 0x7f1401a9;
        public static final int app_name = 0x7f1401a8;
        public static final int back = 0x7f14009a;
        public static final int cancel = 0x7f1401d5;
        public static final int cancel_rate = 0x7f140183;
        public static final int close = 0x7f1401a7;
        public static final int dialog_view = 0x7f1401ae;
        public static final int dialogmessage = 0x7f1401d6;
        public static final int gift = 0x7f1401d3;
        public static final int giftTitle = 0x7f14009b;
        public static final int go = 0x7f1401aa;
        public static final int icon = 0x7f14006a;
        public static final int img = 0x7f1401af;
        public static final int iv_gift_icon = 0x7f1401a4;
        public static final int iv_gift_loading = 0x7f14009e;
        public static final int lvGift = 0x7f14009d;
        public static final int negativeButton = 0x7f1401d7;
        public static final int new_icon = 0x7f1401a5;
        public static final int newcount_tv = 0x7f1401d4;
        public static final int noshowagain = 0x7f140181;
        public static final int noshowagain_layout = 0x7f140180;
        public static final int noshowagain_tv = 0x7f140182;
        public static final int positiveButton = 0x7f1401d8;
        public static final int promotion_icon = 0x7f1401d2;
        public static final int promotion_play_icon_layout = 0x7f14016b;
        public static final int promotion_play_icon_layout_app_info = 0x7f14016d;
        public static final int promotion_play_icon_layout_icon = 0x7f14016c;
        public static final int rate_star_img1 = 0x7f14017b;
        public static final int rate_star_img2 = 0x7f14017c;
        public static final int rate_star_img3 = 0x7f14017d;
        public static final int rate_star_img4 = 0x7f14017e;
        public static final int rate_star_img5 = 0x7f14017f;
        public static final int skip = 0x7f140185;
        public static final int tipTextView = 0x7f1401b0;
        public static final int tips = 0x7f14009c;
        public static final int title = 0x7f14006b;
        public static final int title_layout = 0x7f140099;
        public static final int tv_gift_title = 0x7f1401a6;
    }
    public static final class layout {
        public static final int activity_gift = 0x7f04001e;
        public static final int custom_promotion_icon_layout = 0x7f040079;
        public static final int exit_rate_layout = 0x7f040089;
        public static final int flash_layout = 0x7f04008a;
        public static final int grid_view_gift_item = 0x7f040098;
        public static final int interstitialad_layout = 0x7f040099;
        public static final int loading_dialog = 0x7f04009d;
        public static final int play_icon_layout = 0x7f0400b4;
        public static final int promotion_icon_layout = 0x7f0400b7;
        public static final int rate_layout = 0x7f0400b8;
        public static final int show_exit = 0x7f0400bc;
    }
    public static final class string {
        public static final int appturbo_promotion = 0x7f0b0123;
        public static final int cancel = 0x7f0b013f;
        public static final int classics_theme = 0x7f0b0140;
        public static final int content_tips = 0x7f0b0141;
        public static final int dlg_cancel = 0x7f0b0148;
        public static final int dlg_noshowagian = 0x7f0b0149;
        public static final int dlg_ok = 0x7f0b011c;
        public static final int gift_name = 0x7f0b0153;
        public static final int gift_title = 0x7f0b0154;
        public static final int maylike = 0x7f0b015d;
        public static final int quit = 0x7f0b0172;
        public static final int rate_for_us = 0x7f0b0121;
        public static final int rate_tips = 0x7f0b0122;
        public static final int view_detail = 0x7f0b0198;
        public static final int yes = 0x7f0b017b;
    }
    public static final class style {
        public static final int Gift_Theme = 0x7f0d00a3;
        public static final int loading_dialog = 0x7f0d0217;
        public static final int sdw_79351b = 0x7f0d0218;
        public static final int sdw_white = 0x7f0d0219;
        public static final int system_dialog = 0x7f0d021a;
        public static final int text_15_666666_sdw = 0x7f0d021b;
        public static final int text_15_ffffff_sdw = 0x7f0d021c;
        public static final int text_18_ffffff = 0x7f0d021d;
    }
}
