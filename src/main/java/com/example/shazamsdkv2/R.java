package com.example.shazamsdkv2;

public final class R {
    public static final class color {
        public static final int AppBackgroundColor = 2131034115;
        public static final int BgColor = 2131034121;
        public static final int TextColorBlack = 2131034116;
        public static final int TextColorBlue = 2131034118;
        public static final int TextColorGray = 2131034119;
        public static final int TextColorRed = 2131034120;
        public static final int TextColorWhite = 2131034117;
        public static final int nnsdk_gray = 2131034113;
        public static final int nnsdk_hint = 2131034112;
        public static final int nnsdk_red = 2131034114;
        public static final int stark_errmsgcolor = 2131034122;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837553;
        public static final int login_page_bj = 2130837559;
        public static final int nnsdk_bg_l = 2130837569;
        public static final int nnsdk_bg_v = 2130837570;
        public static final int nnsdk_checkbox_no = 2130837571;
        public static final int nnsdk_checkbox_yes = 2130837572;
        public static final int nnsdk_left = 2130837573;
        public static final int progress_bar_states = 2130837577;
        public static final int register_es = 2130837578;
        public static final int register_pt = 2130837579;
        public static final int registerlogo = 2130837580;
        public static final int shazam_bulecircle_1_1080 = 2130837581;
        public static final int shazam_bulecircle_2_1080 = 2130837582;
        public static final int shazam_bulecircle_3_1080 = 2130837583;
        public static final int shazam_buletip_1_1080 = 2130837584;
        public static final int shazam_buletip_2_1080 = 2130837585;
        public static final int shazam_buletip_3_1080 = 2130837586;
        public static final int shazam_greencircle_1_1080 = 2130837587;
        public static final int shazam_greencircle_2_1080 = 2130837588;
        public static final int shazam_greencircle_3_1080 = 2130837589;
        public static final int shazam_greptip_1_1080 = 2130837590;
        public static final int shazam_greptip_2_1080 = 2130837591;
        public static final int shazam_greptip_3_1080 = 2130837592;
        public static final int shazam_grey_1_1080 = 2130837593;
        public static final int shazam_grey_3_1080 = 2130837594;
        public static final int shazam_input_bg_1080 = 2130837595;
        public static final int shazam_input_ico_pwd_1080 = 2130837596;
        public static final int shazam_input_ico_username_1080 = 2130837597;
        public static final int shazam_logo_1080 = 2130837598;
        public static final int shazam_panel_bg2_1080 = 2130837599;
        public static final int shazam_panel_bg_1080 = 2130837600;
        public static final int shazam_registerlogo_1080 = 2130837601;
        public static final int shazam_selector_back_1080 = 2130837602;
        public static final int shazam_selector_grey = 2130837603;
        public static final int shazam_selector_guestplay = 2130837604;
        public static final int shazam_selector_login = 2130837605;
        public static final int shazam_selector_register = 2130837606;
        public static final int trocarsenha = 2130837607;
        public static final int trocarsenha_es = 2130837608;
        public static final int trocarsenha_pt = 2130837609;
        public static final int tsunami_registerlogo_1080 = 2130837610;
        public static final int tsunami_trocarsenhalogo_1080 = 2130837611;
    }
    public static final class id {
        public static final int facebook_login_Button = 2131296340;
        public static final int mr_account = 2131296301;
        public static final int mr_back = 2131296304;
        public static final int mr_ok = 2131296305;
        public static final int mr_password = 2131296302;
        public static final int mr_re_password = 2131296303;
        public static final int mr_scroll_view = 2131296299;
        public static final int nn_account = 2131296330;
        public static final int nn_auto_reg = 2131296338;
        public static final int nn_chang_pwd = 2131296339;
        public static final int nn_login = 2131296337;
        public static final int nn_manual_reg = 2131296336;
        public static final int nn_password = 2131296331;
        public static final int nn_save_password_img = 2131296333;
        public static final int nn_save_password_layout = 2131296332;
        public static final int nn_scroll_view = 2131296329;
        public static final int nn_show_password_img = 2131296335;
        public static final int nn_show_password_layout = 2131296334;
        public static final int pay_back_layout = 2131296343;
        public static final int pay_webView = 2131296344;
        public static final int registerlogo = 2131296342;
        public static final int trocarsenha = 2131296300;
        public static final int tv_versions = 2131296341;
    }
    public static final class layout {
        public static final int change_password_layout = 2130903040;
        public static final int nn_login_layout = 2130903051;
        public static final int nn_manaulregistration_layout = 2130903052;
        public static final int nn_pay_view_layout = 2130903053;
    }
    public static final class string {
        public static final int AlertDialog_Cancel = 2131165210;
        public static final int AlertDialog_OK = 2131165209;
        public static final int AlertDialog_Title = 2131165208;
        public static final int Login_cancel_error = 2131165206;
        public static final int Login_error = 2131165205;
        public static final int Pay_Cnacel = 2131165213;
        public static final int Pay_Cnacel_Page_msg = 2131165207;
        public static final int Registration_error = 2131165212;
        public static final int ShaZam_build_order_Failure = 2131165223;
        public static final int TimeOut = 2131165211;
        public static final int action_Confirm = 2131165186;
        public static final int action_back = 2131165187;
        public static final int action_chang_pwd = 2131165190;
        public static final int action_guestplay = 2131165189;
        public static final int action_login = 2131165188;
        public static final int action_register = 2131165185;
        public static final int action_settings = 2131165184;
        public static final int error001 = 2131165214;
        public static final int error002 = 2131165215;
        public static final int error003 = 2131165216;
        public static final int error004 = 2131165217;
        public static final int error005 = 2131165218;
        public static final int error006 = 2131165219;
        public static final int error007 = 2131165220;
        public static final int google_init_isFailure = 2131165221;
        public static final int google_query_isFailure = 2131165222;
        public static final int hello_world = 2131165227;
        public static final int nn_account_info = 2131165197;
        public static final int nn_new_pwd_info = 2131165225;
        public static final int nn_old_pwd_info = 2131165226;
        public static final int nn_pwd_info = 2131165198;
        public static final int nn_re_pwd_info = 2131165199;
        public static final int nnsdk_copyright = 2131165191;
        public static final int nnsdk_dialogmsg = 2131165200;
        public static final int nnsdk_login_facebook = 2131165194;
        public static final int nnsdk_login_twitter = 2131165195;
        public static final int nnsdk_passwordemptymsg = 2131165202;
        public static final int nnsdk_passworderrmsg = 2131165203;
        public static final int nnsdk_pay_center = 2131165196;
        public static final int nnsdk_pwd_rem = 2131165192;
        public static final int nnsdk_pwd_show = 2131165193;
        public static final int nnsdk_pwdnchangsuccse = 2131165228;
        public static final int nnsdk_pwdnotmatcherrmsg = 2131165204;
        public static final int nnsdk_usernameerrmsg = 2131165201;
        public static final int versionNum = 2131165224;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int MyDialogStyle = 2131230722;
        public static final int ShaZamButtonStyle = 2131230723;
    }
}
