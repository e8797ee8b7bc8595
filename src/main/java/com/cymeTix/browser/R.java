package com.cymeTix.browser;

public final class R {
    public static final class anim {
        public static final int left_in = 0x7f040000;
        public static final int left_out = 0x7f040001;
        public static final int push_bottom_in = 0x7f040002;
        public static final int push_bottom_out = 0x7f040003;
        public static final int push_left_in = 0x7f040004;
        public static final int push_left_out = 0x7f040005;
        public static final int push_right_in = 0x7f040006;
        public static final int push_right_out = 0x7f040007;
        public static final int right_in = 0x7f040008;
        public static final int right_out = 0x7f040009;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int black           = 0x7f050004;
        public static final int blue            = 0x7f050002;
        public static final int gray            = 0x7f050003;
        public static final int red             = 0x7f050001;
        public static final int transparent_background = 0x7f050005;
        public static final int white           = 0x7f050000;
    }

    public static final class drawable {
        public static final int about_us                         = 0x7f020000;
        public static final int attendance_prizes                = 0x7f020001;
        public static final int center_normal                    = 0x7f020002;
        public static final int center_press                     = 0x7f020003;
        public static final int classic_platform_corners_bg      = 0x7f020004;
        public static final int downbutton_corner                = 0x7f020005;
        public static final int help_explain                     = 0x7f020006;
        public static final int home                             = 0x7f020007;
        public static final int home_button                      = 0x7f020008;
        public static final int home_normal                      = 0x7f020009;
        public static final int home_press                       = 0x7f02000a;
        public static final int ic_launcher                      = 0x7f02000b;
        public static final int img                              = 0x7f02000c;
        public static final int invite_prizes                    = 0x7f02000d;
        public static final int logo_qq                          = 0x7f02000e;
        public static final int logout                           = 0x7f02000f;
        public static final int member_center                    = 0x7f020010;
        public static final int membercenter                     = 0x7f020011;
        public static final int message                          = 0x7f020012;
        public static final int more                             = 0x7f020013;
        public static final int more_normal                      = 0x7f020014;
        public static final int more_press                       = 0x7f020015;
        public static final int order_management                 = 0x7f020016;
        public static final int order_unclaimed                  = 0x7f020017;
        public static final int recommendations                  = 0x7f020018;
        public static final int refresh                          = 0x7f020019;
        public static final int refresh_button                   = 0x7f02001a;
        public static final int refresh_normal                   = 0x7f02001b;
        public static final int refresh_press                    = 0x7f02001c;
        public static final int revenue_details                  = 0x7f02001d;
        public static final int setting                          = 0x7f02001e;
        public static final int shape                            = 0x7f02001f;
        public static final int share                            = 0x7f020020;
        public static final int share_button                     = 0x7f020021;
        public static final int share_narmal                     = 0x7f020022;
        public static final int share_normal                     = 0x7f020023;
        public static final int share_press                      = 0x7f020024;
        public static final int shop_announcement                = 0x7f020025;
        public static final int taobao                           = 0x7f020026;
        public static final int title_back                       = 0x7f020027;
        public static final int title_shadow                     = 0x7f020028;
        public static final int tools_back                       = 0x7f020029;
        public static final int updata                           = 0x7f02002a;
        public static final int withdrawals                      = 0x7f02002b;
    }

    public static final class id {
        public static final int RelativeLayout_Item = 0x7f080011;
        public static final int cancel              = 0x7f080005;
        public static final int commission          = 0x7f080002;
        public static final int gifview             = 0x7f080010;
        public static final int gridView            = 0x7f080004;
        public static final int grid_image          = 0x7f080012;
        public static final int grid_text           = 0x7f080013;
        public static final int home                = 0x7f08000a;
        public static final int img                 = 0x7f080016;
        public static final int info                = 0x7f080018;
        public static final int intro               = 0x7f08000f;
        public static final int main                = 0x7f080006;
        public static final int member_center       = 0x7f08000d;
        public static final int menu_popup          = 0x7f080003;
        public static final int more                = 0x7f08000e;
        public static final int pop_layout          = 0x7f080000;
        public static final int popup_layout        = 0x7f080001;
        public static final int rebates             = 0x7f080008;
        public static final int refresh             = 0x7f08000b;
        public static final int share               = 0x7f08000c;
        public static final int title               = 0x7f080017;
        public static final int update_progress     = 0x7f080014;
        public static final int update_progress_text = 0x7f080015;
        public static final int web_tools_bar       = 0x7f080009;
        public static final int webview             = 0x7f080007;
    }

    public static final class layout {
        public static final int buttom_box          = 0x7f030000;
        public static final int gridview_pop        = 0x7f030001;
        public static final int main                = 0x7f030002;
        public static final int menu_poupup_activity = 0x7f030003;
        public static final int softupdate_progress = 0x7f030004;
        public static final int update_progress     = 0x7f030005;
        public static final int vlist               = 0x7f030006;
    }

    public static final class string {
        public static final int app_name            = 0x7f060053;
        public static final int bluetooth           = 0x7f060040;
        public static final int cancel              = 0x7f060000;
        public static final int checkupdata         = 0x7f060059;
        public static final int cus_service         = 0x7f060058;
        public static final int determine           = 0x7f060057;
        public static final int douban              = 0x7f06002d;
        public static final int dropbox             = 0x7f060037;
        public static final int email               = 0x7f060028;
        public static final int evernote            = 0x7f06002f;
        public static final int facebook            = 0x7f060024;
        public static final int facebookmessenger   = 0x7f060049;
        public static final int finish              = 0x7f060001;
        public static final int flickr              = 0x7f060035;
        public static final int foursquare          = 0x7f060032;
        public static final int google_plus_client_inavailable = 0x7f060014;
        public static final int googleplus          = 0x7f060031;
        public static final int hello               = 0x7f060052;
        public static final int instagram           = 0x7f060039;
        public static final int instagram_client_inavailable = 0x7f060017;
        public static final int instapager_email_or_password_incorrect = 0x7f060048;
        public static final int instapaper          = 0x7f060043;
        public static final int instapaper_email    = 0x7f060044;
        public static final int instapaper_login    = 0x7f060046;
        public static final int instapaper_logining = 0x7f060047;
        public static final int instapaper_pwd      = 0x7f060045;
        public static final int kaixin              = 0x7f060027;
        public static final int kakaostory          = 0x7f06003e;
        public static final int kakaostory_client_inavailable = 0x7f06001b;
        public static final int kakaotalk           = 0x7f06003d;
        public static final int kakaotalk_client_inavailable = 0x7f06001a;
        public static final int laiwang             = 0x7f06004a;
        public static final int laiwang_client_inavailable = 0x7f06001d;
        public static final int laiwangmoments      = 0x7f06004b;
        public static final int line                = 0x7f06003f;
        public static final int line_client_inavailable = 0x7f060019;
        public static final int linkedin            = 0x7f060030;
        public static final int list_friends        = 0x7f060009;
        public static final int mingdao             = 0x7f06003c;
        public static final int mingdao_share_content = 0x7f06004e;
        public static final int multi_share         = 0x7f060005;
        public static final int neteasemicroblog    = 0x7f06002c;
        public static final int pinterest           = 0x7f060034;
        public static final int pinterest_client_inavailable = 0x7f060016;
        public static final int pocket              = 0x7f060042;
        public static final int preference          = 0x7f060054;
        public static final int pull_to_refresh     = 0x7f06000b;
        public static final int qq                  = 0x7f060033;
        public static final int qq_client_inavailable = 0x7f060015;
        public static final int qzone               = 0x7f060020;
        public static final int rebates             = 0x7f06005a;
        public static final int refresh             = 0x7f060055;
        public static final int refreshing          = 0x7f06000d;
        public static final int release_to_refresh  = 0x7f06000c;
        public static final int renren              = 0x7f060026;
        public static final int select_a_friend     = 0x7f06000f;
        public static final int select_one_plat_at_least = 0x7f060008;
        public static final int shake2share         = 0x7f06000e;
        public static final int share               = 0x7f060004;
        public static final int share_canceled      = 0x7f060007;
        public static final int share_completed     = 0x7f060006;
        public static final int share_failed        = 0x7f06000a;
        public static final int share_to            = 0x7f060003;
        public static final int share_to_mingdao    = 0x7f06004f;
        public static final int share_to_qq         = 0x7f06004d;
        public static final int share_to_qzone      = 0x7f06004c;
        public static final int share_to_qzone_default = 0x7f060050;
        public static final int sharebtn            = 0x7f060056;
        public static final int sharing             = 0x7f060002;
        public static final int shortmessage        = 0x7f060029;
        public static final int sinaweibo           = 0x7f06001e;
        public static final int sohumicroblog       = 0x7f06002a;
        public static final int sohusuishenkan      = 0x7f06002b;
        public static final int tencentweibo        = 0x7f06001f;
        public static final int tumblr              = 0x7f060036;
        public static final int twitter             = 0x7f060025;
        public static final int use_login_button    = 0x7f060051;
        public static final int vkontakte           = 0x7f060038;
        public static final int website             = 0x7f060011;
        public static final int wechat              = 0x7f060021;
        public static final int wechat_client_inavailable = 0x7f060013;
        public static final int wechatfavorite      = 0x7f060023;
        public static final int wechatmoments       = 0x7f060022;
        public static final int weibo_oauth_regiseter = 0x7f060010;
        public static final int weibo_upload_content = 0x7f060012;
        public static final int whatsapp            = 0x7f060041;
        public static final int whatsapp_client_inavailable = 0x7f06001c;
        public static final int yixin               = 0x7f06003a;
        public static final int yixin_client_inavailable = 0x7f060018;
        public static final int yixinmoments        = 0x7f06003b;
        public static final int youdao              = 0x7f06002e;
    }

    public static final class style {
        public static final int AnimBottom          = 0x7f070001;
        public static final int AppTheme            = 0x7f070000;
    }
}
