/*
 * Holds fixed integer identifiers as public static final int constants, sorted into nested holder
 * classes whose names give the kind each value is used for: animations, colors, dimensions,
 * drawables, view ids, layouts, strings and styles. No code here runs or changes any state.
 * Callers read a constant by its qualified name, such as
 * AppResources.LayoutRes.umeng_socialize_post_share, and pass the number to whatever lookup they
 * use. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it. A changed number therefore only takes effect in callers that are recompiled.
 */
package com.app.resources;

/**
 * Outer holder with no fields or methods of its own; it serves only as the namespace for the
 * nested classes. The same simple name can appear in more than one nested class with a different
 * value, so callers must name the nested class as well as the field.
 */
public final class AppResources {
    /**
     * Six animation constants with consecutive values, 2131034143 through 2131034148, each one
     * above the field declared before it.
     */
    public static final class AnimRes {
        /**
         * Because it is a constant expression, this field and the others like it can serve as a
         * case label in a switch over an int, which a non-final or computed field could not.
         */
        public static final int umeng_socialize_fade_in = 2131034143;
        public static final int umeng_socialize_fade_out = 2131034144;
        public static final int umeng_socialize_shareboard_animation_in = 2131034145;
        public static final int umeng_socialize_shareboard_animation_out = 2131034146;
        public static final int umeng_socialize_slide_in_from_bottom = 2131034147;
        public static final int umeng_socialize_slide_out_from_bottom = 2131034148;
    }

    /**
     * Thirteen color constants running from 2131624025 to 2131624037 without a gap, each one
     * greater than the field above it.
     */
    public static final class ColorRes {
        public static final int umeng_socialize_color_group = 2131624025;
        public static final int umeng_socialize_comments_bg = 2131624026;
        public static final int umeng_socialize_divider = 2131624027;
        public static final int umeng_socialize_edit_bg = 2131624028;
        public static final int umeng_socialize_grid_divider_line = 2131624029;
        public static final int umeng_socialize_list_item_bgcolor = 2131624030;
        public static final int umeng_socialize_list_item_textcolor = 2131624031;
        public static final int umeng_socialize_text_friends_list = 2131624032;
        public static final int umeng_socialize_text_share_content = 2131624033;
        public static final int umeng_socialize_text_time = 2131624034;
        public static final int umeng_socialize_text_title = 2131624035;
        public static final int umeng_socialize_text_ucenter = 2131624036;
        public static final int umeng_socialize_ucenter_bg = 2131624037;
    }

    /**
     * Three dimension constants whose values do not form one block: alphabet_size is 2131361889,
     * which is 120 below umeng_socialize_pad_window_height at 2131362009. The width field follows
     * the height at 2131362010.
     */
    public static final class DimenRes {
        public static final int alphabet_size = 2131361889;
        public static final int umeng_socialize_pad_window_height = 2131362009;
        public static final int umeng_socialize_pad_window_width = 2131362010;
    }

    /**
     * Twenty drawable constants numbered 2130837951 through 2130837970 in declaration order. Each
     * _normal and _selected field comes right after the field whose name it extends.
     */
    public static final class DrawableRes {
        public static final int umeng_socialize_fav = 2130837951;
        public static final int umeng_socialize_more = 2130837952;
        public static final int umeng_socialize_qq = 2130837953;
        public static final int umeng_socialize_qzone = 2130837954;
        public static final int umeng_socialize_share_music = 2130837955;
        public static final int umeng_socialize_share_pic = 2130837956;
        public static final int umeng_socialize_share_video = 2130837957;
        public static final int umeng_socialize_shareboard_item_background = 2130837958;
        public static final int umeng_socialize_sina = 2130837959;
        public static final int umeng_socialize_title_back_bt = 2130837960;
        public static final int umeng_socialize_title_back_bt_normal = 2130837961;
        public static final int umeng_socialize_title_back_bt_selected = 2130837962;
        public static final int umeng_socialize_title_right_bt = 2130837963;
        public static final int umeng_socialize_title_right_bt_normal = 2130837964;
        public static final int umeng_socialize_title_right_bt_selected = 2130837965;
        public static final int umeng_socialize_tx = 2130837966;
        public static final int umeng_socialize_wechat = 2130837967;
        public static final int umeng_socialize_window_shadow_pad = 2130837968;
        public static final int umeng_socialize_wxcircle = 2130837969;
        public static final int umeng_socialize_x_button = 2130837970;
    }

    /**
     * View id constants, listed by name rather than by value, so declaration order says nothing
     * about numeric order here. Apart from webView, the 27 values fill 2131755718 to 2131755744
     * with no value missing or repeated.
     */
    public static final class IdRes {
        /**
         * Not the lowest id in the block: umeng_socialize_titlebar is 2131755718,
         * umeng_socialize_follow is 2131755719 and umeng_socialize_follow_check is 2131755720.
         * Sorting by value therefore puts this field, at 2131755721, fourth.
         */
        public static final int progress_bar_parent = 2131755721;
        public static final int umeng_socialize_follow = 2131755719;
        public static final int umeng_socialize_follow_check = 2131755720;
        public static final int umeng_socialize_follow_layout = 2131755725;
        public static final int umeng_socialize_location_ic = 2131755727;
        public static final int umeng_socialize_location_progressbar = 2131755728;
        public static final int umeng_socialize_share_at = 2131755729;
        public static final int umeng_socialize_share_bottom_area = 2131755724;
        public static final int umeng_socialize_share_edittext = 2131755734;
        public static final int umeng_socialize_share_image = 2131755730;
        public static final int umeng_socialize_share_location = 2131755726;
        public static final int umeng_socialize_share_previewImg = 2131755731;
        public static final int umeng_socialize_share_previewImg_progressbar = 2131755733;
        public static final int umeng_socialize_share_previewImg_remove = 2131755732;
        public static final int umeng_socialize_share_root = 2131755722;
        public static final int umeng_socialize_share_titlebar = 2131755723;
        public static final int umeng_socialize_share_word_num = 2131755735;
        public static final int umeng_socialize_shareboard_image = 2131755736;
        public static final int umeng_socialize_shareboard_pltform_name = 2131755737;
        public static final int umeng_socialize_title_bar_leftBt = 2131755738;
        public static final int umeng_socialize_title_bar_middleTv = 2131755739;
        public static final int umeng_socialize_title_bar_middle_tab = 2131755740;
        public static final int umeng_socialize_title_bar_rightBt = 2131755743;
        public static final int umeng_socialize_title_bar_rightBt_progress = 2131755744;
        public static final int umeng_socialize_title_middle_left = 2131755741;
        public static final int umeng_socialize_title_middle_right = 2131755742;
        public static final int umeng_socialize_titlebar = 2131755718;
        /**
         * Stands apart from the other ids: 2131755157 is 561 below the smallest of them,
         * 2131755718.
         */
        public static final int webView = 2131755157;
    }

    /**
     * Four layout constants, 2130968797 to 2130968800 in declaration order.
     */
    public static final class LayoutRes {
        public static final int umeng_socialize_oauth_dialog = 2130968797;
        public static final int umeng_socialize_post_share = 2130968798;
        public static final int umeng_socialize_shareboard_item = 2130968799;
        public static final int umeng_socialize_titile_bar = 2130968800;
    }

    /**
     * String constants in two runs. The four pull_to_refresh values go from 2131296674 to
     * 2131296677. The values then jump by 101 to 2131296778, and from there the remaining 80
     * fields climb by one each, ending at 2131296857.
     */
    public static final class StringRes {
        public static final int pull_to_refresh_pull_label = 2131296674;
        public static final int pull_to_refresh_refreshing_label = 2131296675;
        public static final int pull_to_refresh_release_label = 2131296676;
        public static final int pull_to_refresh_tap_label = 2131296677;
        /**
         * Opens the second run of string values; every field from here to the end of the class is
         * exactly one above the field declared before it.
         */
        public static final int umeng_example_home_btn_plus = 2131296778;
        public static final int umeng_socialize_back = 2131296779;
        public static final int umeng_socialize_cancel_btn_str = 2131296780;
        public static final int umeng_socialize_comment = 2131296781;
        public static final int umeng_socialize_comment_detail = 2131296782;
        public static final int umeng_socialize_content_hint = 2131296783;
        public static final int umeng_socialize_friends = 2131296784;
        public static final int umeng_socialize_img_des = 2131296785;
        public static final int umeng_socialize_login = 2131296786;
        public static final int umeng_socialize_login_qq = 2131296787;
        public static final int umeng_socialize_mail = 2131296788;
        public static final int umeng_socialize_msg_hor = 2131296789;
        public static final int umeng_socialize_msg_min = 2131296790;
        public static final int umeng_socialize_msg_sec = 2131296791;
        public static final int umeng_socialize_near_At = 2131296792;
        public static final int umeng_socialize_network_break_alert = 2131296793;
        public static final int umeng_socialize_send = 2131296794;
        public static final int umeng_socialize_send_btn_str = 2131296795;
        public static final int umeng_socialize_share = 2131296796;
        public static final int umeng_socialize_share_content = 2131296797;
        /**
         * Shares its simple name with DrawableRes.umeng_socialize_sina but holds a different
         * number, 2131296798 against 2130837959, so the qualifier decides which one a caller gets.
         */
        public static final int umeng_socialize_sina = 2131296798;
        public static final int umeng_socialize_sms = 2131296799;
        public static final int umeng_socialize_text_add_custom_platform = 2131296800;
        public static final int umeng_socialize_text_alipay_key = 2131296801;
        public static final int umeng_socialize_text_authorize = 2131296802;
        public static final int umeng_socialize_text_choose_account = 2131296803;
        public static final int umeng_socialize_text_comment_hint = 2131296804;
        public static final int umeng_socialize_text_douban_key = 2131296805;
        public static final int umeng_socialize_text_evernote_key = 2131296806;
        public static final int umeng_socialize_text_facebook_key = 2131296807;
        public static final int umeng_socialize_text_flickr_key = 2131296808;
        public static final int umeng_socialize_text_foursquare_key = 2131296809;
        public static final int umeng_socialize_text_friend_list = 2131296810;
        public static final int umeng_socialize_text_googleplus_key = 2131296811;
        public static final int umeng_socialize_text_instagram_key = 2131296812;
        public static final int umeng_socialize_text_kakao_key = 2131296813;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131296814;
        public static final int umeng_socialize_text_line_key = 2131296815;
        public static final int umeng_socialize_text_linkedin_key = 2131296816;
        public static final int umeng_socialize_text_loading_message = 2131296817;
        public static final int umeng_socialize_text_login_fail = 2131296818;
        public static final int umeng_socialize_text_more_key = 2131296819;
        public static final int umeng_socialize_text_pinterest_key = 2131296820;
        public static final int umeng_socialize_text_pocket_key = 2131296821;
        public static final int umeng_socialize_text_qq_key = 2131296822;
        public static final int umeng_socialize_text_qq_zone_key = 2131296823;
        public static final int umeng_socialize_text_renren_key = 2131296824;
        public static final int umeng_socialize_text_sina_key = 2131296825;
        public static final int umeng_socialize_text_tencent_key = 2131296826;
        public static final int umeng_socialize_text_tencent_no_connection = 2131296827;
        public static final int umeng_socialize_text_tencent_no_install = 2131296828;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131296829;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131296830;
        public static final int umeng_socialize_text_tumblr_key = 2131296831;
        public static final int umeng_socialize_text_twitter_key = 2131296832;
        public static final int umeng_socialize_text_ucenter = 2131296833;
        public static final int umeng_socialize_text_unauthorize = 2131296834;
        public static final int umeng_socialize_text_visitor = 2131296835;
        public static final int umeng_socialize_text_waitting = 2131296836;
        public static final int umeng_socialize_text_waitting_message = 2131296837;
        public static final int umeng_socialize_text_waitting_qq = 2131296838;
        public static final int umeng_socialize_text_waitting_qzone = 2131296839;
        public static final int umeng_socialize_text_waitting_redirect = 2131296840;
        public static final int umeng_socialize_text_waitting_share = 2131296841;
        public static final int umeng_socialize_text_waitting_weixin = 2131296842;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131296843;
        public static final int umeng_socialize_text_waitting_yixin = 2131296844;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131296845;
        public static final int umeng_socialize_text_weixin_circle_key = 2131296846;
        public static final int umeng_socialize_text_weixin_fav_key = 2131296847;
        public static final int umeng_socialize_text_weixin_key = 2131296848;
        public static final int umeng_socialize_text_wenxin_fav = 2131296849;
        public static final int umeng_socialize_text_whatsapp_key = 2131296850;
        public static final int umeng_socialize_text_ydnote_key = 2131296851;
        public static final int umeng_socialize_text_yixin_key = 2131296852;
        public static final int umeng_socialize_text_yixincircle_key = 2131296853;
        public static final int umeng_socialize_tip_blacklist = 2131296854;
        public static final int umeng_socialize_tip_loginfailed = 2131296855;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131296856;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131296857;
    }

    /**
     * Style constants: ACPLDialog at 2131427493, the two theme fields at 2131427639 and
     * 2131427640, then eleven fields from 2131427747 to 2131427757 in declaration order.
     */
    public static final class StyleRes {
        public static final int ACPLDialog = 2131427493;
        /**
         * Sits 146 above ACPLDialog, and Theme_UMDialog takes the very next value, 2131427640.
         */
        public static final int Theme_UMDefault = 2131427639;
        public static final int Theme_UMDialog = 2131427640;
        public static final int umeng_socialize_action_bar_item_im = 2131427747;
        public static final int umeng_socialize_action_bar_item_tv = 2131427748;
        public static final int umeng_socialize_action_bar_itemlayout = 2131427749;
        public static final int umeng_socialize_dialog_anim_fade = 2131427750;
        public static final int umeng_socialize_dialog_animations = 2131427751;
        /**
         * Same simple name as ColorRes.umeng_socialize_divider, yet a different value, 2131427752
         * against 2131624027. Both are plain int, so the compiler accepts either one wherever the
         * other is expected, and the caller simply gets a different number.
         */
        public static final int umeng_socialize_divider = 2131427752;
        public static final int umeng_socialize_edit_padding = 2131427753;
        public static final int umeng_socialize_list_item = 2131427754;
        public static final int umeng_socialize_popup_dialog = 2131427755;
        public static final int umeng_socialize_popup_dialog_anim = 2131427756;
        /**
         * Highest style value, 2131427757; nothing in this class checks ordering, so the runs
         * described above hold only as long as new fields keep to them.
         */
        public static final int umeng_socialize_shareboard_animation = 2131427757;
    }
}
