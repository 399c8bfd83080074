/*
 * Holds named int constants that other code refers to by name instead of by raw number; the class
 * has no behaviour and no state beyond these compile-time values. The 270 values run without gaps
 * from 2131623936 to 2131624205, one per name, and the names are listed in ascending character
 * order, so each value equals the first value plus the entry's position in the list. Each constant
 * is static final with a literal initializer, so Java copies the number into every class that
 * reads it when that class is compiled, and a changed value reaches callers only after they are
 * recompiled.
 */
package com.ND.m4399;

/**
 * Every field is a compile-time constant expression, so any of them can serve as a case label in a
 * switch or as an annotation argument, and two names can never share a value because each line is
 * exactly one above the line before it.
 */
@SuppressWarnings("ALL")
public final class R$string {
    /**
     * First and smallest value of the sequence; each later entry is one more than the entry above
     * it, so app_name, thirty entries further down, is 2131623936 + 30 = 2131623966.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    /**
     * The twelve font-family entries fill 2131623944 to 2131623955 in the order body_1, body_2,
     * button, caption, display_1 to display_4, headline, menu, subhead and title, which is plain
     * ascending order of the names.
     */
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    /**
     * abc_search_hint sorts before the abc_searchview_ entries because the underscore after search
     * is lower than the letter v, which is why the plain name takes 2131623956 and the searchview
     * group starts at 2131623957.
     */
    public static final int abc_search_hint = 2131623956;
    public static final int abc_searchview_description_clear = 2131623957;
    public static final int abc_searchview_description_query = 2131623958;
    public static final int abc_searchview_description_search = 2131623959;
    public static final int abc_searchview_description_submit = 2131623960;
    public static final int abc_searchview_description_voice = 2131623961;
    public static final int abc_shareactionprovider_share_with = 2131623962;
    public static final int abc_shareactionprovider_share_with_application = 2131623963;
    public static final int abc_toolbar_collapse_description = 2131623964;
    /**
     * A one-word name still follows plain character comparison: ad sorts before app_name since d
     * precedes p, giving 2131623965 and 2131623966.
     */
    public static final int ad = 2131623965;
    public static final int app_name = 2131623966;
    /**
     * The 39 appdownloader_ entries occupy 2131623967 through 2131624005; app_name sorts just
     * before them because the underscore after app is lower than the letter d.
     */
    public static final int appdownloader_button_cancel_download = 2131623967;
    public static final int appdownloader_button_queue_for_wifi = 2131623968;
    public static final int appdownloader_button_start_now = 2131623969;
    public static final int appdownloader_download_percent = 2131623970;
    public static final int appdownloader_download_remaining = 2131623971;
    public static final int appdownloader_download_unknown_title = 2131623972;
    public static final int appdownloader_duration_hours = 2131623973;
    public static final int appdownloader_duration_minutes = 2131623974;
    public static final int appdownloader_duration_seconds = 2131623975;
    public static final int appdownloader_jump_unknown_source = 2131623976;
    public static final int appdownloader_label_cancel = 2131623977;
    public static final int appdownloader_label_ok = 2131623978;
    public static final int appdownloader_notification_download = 2131623979;
    public static final int appdownloader_notification_download_complete_open = 2131623980;
    /**
     * with_install sorts before without_install because the underscore after with is lower than
     * the letter o, so they take 2131623981 and 2131623982.
     */
    public static final int appdownloader_notification_download_complete_with_install = 2131623981;
    public static final int appdownloader_notification_download_complete_without_install = 2131623982;
    public static final int appdownloader_notification_download_delete = 2131623983;
    public static final int appdownloader_notification_download_failed = 2131623984;
    public static final int appdownloader_notification_download_install = 2131623985;
    public static final int appdownloader_notification_download_open = 2131623986;
    public static final int appdownloader_notification_download_pause = 2131623987;
    public static final int appdownloader_notification_download_restart = 2131623988;
    public static final int appdownloader_notification_download_resume = 2131623989;
    public static final int appdownloader_notification_download_space_failed = 2131623990;
    public static final int appdownloader_notification_download_waiting_net = 2131623991;
    public static final int appdownloader_notification_download_waiting_wifi = 2131623992;
    /**
     * appdownloader_notification_downloading follows every appdownloader_notification_download_
     * entry because the underscore is lower than i, so it lands at 2131623993, right after the
     * last of them at 2131623992.
     */
    public static final int appdownloader_notification_downloading = 2131623993;
    public static final int appdownloader_notification_need_wifi_for_size = 2131623994;
    public static final int appdownloader_notification_paused_in_background = 2131623995;
    public static final int appdownloader_notification_prepare = 2131623996;
    public static final int appdownloader_notification_request_btn_no = 2131623997;
    public static final int appdownloader_notification_request_btn_yes = 2131623998;
    public static final int appdownloader_notification_request_message = 2131623999;
    public static final int appdownloader_notification_request_title = 2131624000;
    public static final int appdownloader_tip = 2131624001;
    public static final int appdownloader_wifi_recommended_body = 2131624002;
    public static final int appdownloader_wifi_recommended_title = 2131624003;
    public static final int appdownloader_wifi_required_body = 2131624004;
    public static final int appdownloader_wifi_required_title = 2131624005;
    /**
     * back, close and the close_ entries fill 2131624006 to 2131624012; close_args follows
     * close_ad_title because d precedes r at the first differing character.
     */
    public static final int back = 2131624006;
    public static final int close = 2131624007;
    public static final int close_ad_cancel = 2131624008;
    public static final int close_ad_message = 2131624009;
    public static final int close_ad_ok = 2131624010;
    public static final int close_ad_title = 2131624011;
    public static final int close_args = 2131624012;
    /**
     * The ten ksad_ entries hold 2131624013 through 2131624022, and ksad_slide_up_tips_2 directly
     * follows ksad_slide_up_tips because a name that is a prefix of another sorts first.
     */
    public static final int ksad_ad_default_author = 2131624013;
    public static final int ksad_ad_default_username = 2131624014;
    public static final int ksad_ad_function_disable = 2131624015;
    public static final int ksad_comment_tip = 2131624016;
    public static final int ksad_content_loading_network_weak = 2131624017;
    public static final int ksad_content_loading_retry = 2131624018;
    public static final int ksad_double_click_like_tips = 2131624019;
    public static final int ksad_loading_retry_when_disconnected = 2131624020;
    public static final int ksad_slide_up_tips = 2131624021;
    public static final int ksad_slide_up_tips_2 = 2131624022;
    /**
     * The 55 m4399ad_ entries span 2131624023 to 2131624077; inserting a name anywhere while
     * keeping the one-apart pattern would raise every later value by one, and callers compiled
     * against the old numbers would keep using them until rebuilt.
     */
    public static final int m4399ad_action_abandon_and_quit = 2131624023;
    public static final int m4399ad_action_browse = 2131624024;
    public static final int m4399ad_action_cancel = 2131624025;
    public static final int m4399ad_action_cancel_display = 2131624026;
    public static final int m4399ad_action_close = 2131624027;
    public static final int m4399ad_action_close_ad = 2131624028;
    public static final int m4399ad_action_continue_view = 2131624029;
    public static final int m4399ad_action_display_ad = 2131624030;
    public static final int m4399ad_action_download = 2131624031;
    public static final int m4399ad_action_download_immediately = 2131624032;
    public static final int m4399ad_action_play = 2131624033;
    public static final int m4399ad_ad_label = 2131624034;
    public static final int m4399ad_default_img_content_desc = 2131624035;
    public static final int m4399ad_dialog_title_abort_video_play = 2131624036;
    public static final int m4399ad_dialog_title_confirm_download = 2131624037;
    public static final int m4399ad_dialog_title_confirm_video = 2131624038;
    /**
     * The 28 m4399ad_error_ entries take 2131624039 through 2131624066 as one unbroken run,
     * ordered by the text after the shared prefix.
     */
    public static final int m4399ad_error_abnormal_response = 2131624039;
    public static final int m4399ad_error_ad_not_inited = 2131624040;
    public static final int m4399ad_error_ad_unit_null = 2131624041;
    public static final int m4399ad_error_app_not_found = 2131624042;
    public static final int m4399ad_error_bad_container = 2131624043;
    public static final int m4399ad_error_context_invalid = 2131624044;
    public static final int m4399ad_error_context_not_inited = 2131624045;
    public static final int m4399ad_error_corrupted_apk_file = 2131624046;
    public static final int m4399ad_error_denied_for_non_wifi = 2131624047;
    public static final int m4399ad_error_fill_img_content = 2131624048;
    public static final int m4399ad_error_intent_not_supported = 2131624049;
    public static final int m4399ad_error_invalid_context = 2131624050;
    public static final int m4399ad_error_join_args = 2131624051;
    public static final int m4399ad_error_no_ad_container = 2131624052;
    public static final int m4399ad_error_no_ad_material = 2131624053;
    public static final int m4399ad_error_no_network = 2131624054;
    public static final int m4399ad_error_no_preloaded_ad = 2131624055;
    /**
     * m4399ad_error_not_initialed comes after m4399ad_error_no_preloaded_ad because, at the first
     * differing character, the underscore in no_ is lower than the t in not.
     */
    public static final int m4399ad_error_not_initialed = 2131624056;
    public static final int m4399ad_error_parse_video_meta = 2131624057;
    public static final int m4399ad_error_play_video = 2131624058;
    public static final int m4399ad_error_request_not_cool_down = 2131624059;
    public static final int m4399ad_error_show_dialog_exception = 2131624060;
    public static final int m4399ad_error_show_video_player = 2131624061;
    public static final int m4399ad_error_start_app = 2131624062;
    public static final int m4399ad_error_start_minigame = 2131624063;
    public static final int m4399ad_error_video_data = 2131624064;
    public static final int m4399ad_error_video_normal = 2131624065;
    public static final int m4399ad_error_video_unreachable = 2131624066;
    public static final int m4399ad_fmt_close_ad_delayed = 2131624067;
    public static final int m4399ad_fmt_target_apk_size = 2131624068;
    /**
     * The name ending in amount_1 is a prefix of the one ending in amount_10k, so it sorts first
     * and gets 2131624069, the longer name 2131624070.
     */
    public static final int m4399ad_fmt_target_download_amount_1 = 2131624069;
    public static final int m4399ad_fmt_target_download_amount_10k = 2131624070;
    public static final int m4399ad_fmt_target_gallery_indicator = 2131624071;
    public static final int m4399ad_fmt_video_duration = 2131624072;
    public static final int m4399ad_message_download_failed = 2131624073;
    public static final int m4399ad_message_downloading = 2131624074;
    public static final int m4399ad_message_exe_action_failed = 2131624075;
    public static final int m4399ad_message_start_download = 2131624076;
    public static final int m4399ad_target_desc_title = 2131624077;
    /**
     * The 56 m4399ea_ entries take 2131624078 through 2131624133, starting directly after the last
     * m4399ad_ value, so the two groups share no number.
     */
    public static final int m4399ea_activation_clipboard_go = 2131624078;
    public static final int m4399ea_activation_confirm = 2131624079;
    public static final int m4399ea_activation_dialog_title = 2131624080;
    public static final int m4399ea_activation_disabled = 2131624081;
    public static final int m4399ea_activation_empty = 2131624082;
    public static final int m4399ea_activation_error = 2131624083;
    public static final int m4399ea_activation_hint = 2131624084;
    public static final int m4399ea_activation_invalid = 2131624085;
    public static final int m4399ea_activation_launch_error = 2131624086;
    public static final int m4399ea_activation_msg_instructions = 2131624087;
    public static final int m4399ea_activation_negative = 2131624088;
    public static final int m4399ea_activation_negative_suffix = 2131624089;
    public static final int m4399ea_activation_success = 2131624090;
    public static final int m4399ea_activation_tip_code = 2131624091;
    public static final int m4399ea_activation_type_unknown = 2131624092;
    public static final int m4399ea_activation_working = 2131624093;
    public static final int m4399ea_demo_activity = 2131624094;
    public static final int m4399ea_demo_activity_disabled = 2131624095;
    public static final int m4399ea_demo_gift = 2131624096;
    public static final int m4399ea_demo_gift_disabled = 2131624097;
    public static final int m4399ea_demo_hub = 2131624098;
    public static final int m4399ea_hub_dialog_cancel = 2131624099;
    public static final int m4399ea_hub_dialog_confirm = 2131624100;
    public static final int m4399ea_hub_dialog_content = 2131624101;
    public static final int m4399ea_hub_error = 2131624102;
    public static final int m4399ea_init_dialog_confirm = 2131624103;
    public static final int m4399ea_init_dialog_title = 2131624104;
    public static final int m4399ea_init_loading = 2131624105;
    /**
     * The 25 m4399ea_support_ entries form a single run from 2131624106 to 2131624130, sorted by
     * action, download, error, network and webview parts in turn.
     */
    public static final int m4399ea_support_action_cancel = 2131624106;
    public static final int m4399ea_support_action_close = 2131624107;
    public static final int m4399ea_support_action_confirm = 2131624108;
    public static final int m4399ea_support_action_goon = 2131624109;
    public static final int m4399ea_support_action_return = 2131624110;
    public static final int m4399ea_support_download_error_head = 2131624111;
    public static final int m4399ea_support_download_error_io = 2131624112;
    public static final int m4399ea_support_download_error_md5 = 2131624113;
    public static final int m4399ea_support_download_message_download_dir = 2131624114;
    public static final int m4399ea_support_download_success = 2131624115;
    public static final int m4399ea_support_download_success_already = 2131624116;
    public static final int m4399ea_support_download_toast_downloading = 2131624117;
    public static final int m4399ea_support_error_broken_state = 2131624118;
    public static final int m4399ea_support_network_error_auth_failure = 2131624119;
    public static final int m4399ea_support_network_error_client = 2131624120;
    public static final int m4399ea_support_network_error_network = 2131624121;
    /**
     * network_error_no_connection at 2131624122 sorts before network_error_normal at 2131624123
     * because the underscore after no is lower than r.
     */
    public static final int m4399ea_support_network_error_no_connection = 2131624122;
    public static final int m4399ea_support_network_error_normal = 2131624123;
    public static final int m4399ea_support_network_error_parse = 2131624124;
    public static final int m4399ea_support_network_error_server = 2131624125;
    public static final int m4399ea_support_network_error_timeout = 2131624126;
    public static final int m4399ea_support_webview_check_network = 2131624127;
    public static final int m4399ea_support_webview_retry_request = 2131624128;
    public static final int m4399ea_support_webview_ssl_error_message = 2131624129;
    public static final int m4399ea_support_webview_ssl_error_title = 2131624130;
    public static final int m4399ea_upgrade_dialog_confirm = 2131624131;
    public static final int m4399ea_upgrade_dialog_content = 2131624132;
    public static final int m4399ea_upgrade_dialog_title = 2131624133;
    /**
     * The nine m4399sdk_ entries run from 2131624134 to 2131624142, placed after the m4399ea_
     * group since e comes before s.
     */
    public static final int m4399sdk_support_action_cancel = 2131624134;
    public static final int m4399sdk_support_action_goon = 2131624135;
    public static final int m4399sdk_support_hint_download_dest = 2131624136;
    public static final int m4399sdk_support_msg_download_start = 2131624137;
    public static final int m4399sdk_support_msg_network_abnormal = 2131624138;
    public static final int m4399sdk_support_msg_network_off = 2131624139;
    public static final int m4399sdk_support_msg_network_timeout = 2131624140;
    public static final int m4399sdk_support_msg_ssl_error = 2131624141;
    public static final int m4399sdk_support_title_ssl_error = 2131624142;
    /**
     * The six entries sharing this prefix fill 2131624143 to 2131624148, and the four permission_
     * entries that follow continue from 2131624149 to 2131624152.
     */
    public static final int mintegral_reward_appdesc = 2131624143;
    public static final int mintegral_reward_apptitle = 2131624144;
    public static final int mintegral_reward_clickable_cta_btntext = 2131624145;
    public static final int mintegral_reward_endcard_ad = 2131624146;
    public static final int mintegral_reward_endcard_vast_notice = 2131624147;
    public static final int mintegral_reward_install = 2131624148;
    public static final int permission_rational_action_deny = 2131624149;
    public static final int permission_rational_action_request = 2131624150;
    public static final int permission_rational_message = 2131624151;
    public static final int permission_rational_title = 2131624152;
    /**
     * The ten qys_ entries take 2131624153 through 2131624162, and the five single names after
     * them continue from 2131624163 up to 2131624167.
     */
    public static final int qys_back = 2131624153;
    public static final int qys_close = 2131624154;
    public static final int qys_dialog_video = 2131624155;
    public static final int qys_download_app = 2131624156;
    public static final int qys_look_detail = 2131624157;
    public static final int qys_look_text = 2131624158;
    public static final int qys_plugin_dialog_network_btn1 = 2131624159;
    public static final int qys_plugin_dialog_network_btn2 = 2131624160;
    public static final int qys_plugin_dialog_no_wifi_msg = 2131624161;
    public static final int qys_plugin_dialog_no_wifi_title = 2131624162;
    public static final int search_menu_title = 2131624163;
    public static final int skip_ad_args = 2131624164;
    public static final int skip_args_1 = 2131624165;
    public static final int skip_args_2 = 2131624166;
    public static final int status_bar_notification_info_overflow = 2131624167;
    /**
     * The 38 tt_ entries close the list, from 2131624168 to 2131624205; tt_00_00 comes first in
     * the group because digits sort before letters.
     */
    public static final int tt_00_00 = 2131624168;
    public static final int tt_ad = 2131624169;
    public static final int tt_ad_logo_txt = 2131624170;
    public static final int tt_app_name = 2131624171;
    public static final int tt_auto_play_cancel_text = 2131624172;
    public static final int tt_cancel = 2131624173;
    public static final int tt_comment_num = 2131624174;
    public static final int tt_comment_num_backup = 2131624175;
    public static final int tt_comment_score = 2131624176;
    public static final int tt_confirm_download = 2131624177;
    public static final int tt_confirm_download_have_app_name = 2131624178;
    public static final int tt_dislike_header_tv_back = 2131624179;
    public static final int tt_dislike_header_tv_title = 2131624180;
    public static final int tt_full_screen_skip_tx = 2131624181;
    public static final int tt_label_cancel = 2131624182;
    public static final int tt_label_ok = 2131624183;
    public static final int tt_no_network = 2131624184;
    public static final int tt_permission_denied = 2131624185;
    public static final int tt_playable_btn_play = 2131624186;
    public static final int tt_request_permission_descript_external_storage = 2131624187;
    public static final int tt_request_permission_descript_location = 2131624188;
    public static final int tt_request_permission_descript_read_phone_state = 2131624189;
    public static final int tt_reward_feedback = 2131624190;
    public static final int tt_reward_screen_skip_tx = 2131624191;
    public static final int tt_splash_skip_tv_text = 2131624192;
    public static final int tt_tip = 2131624193;
    public static final int tt_unlike = 2131624194;
    /**
     * The three bytesize names each extend the one before, so a prefix sorts first and upper-case
     * M sorts before MB, yielding 2131624195, 2131624196 and 2131624197.
     */
    public static final int tt_video_bytesize = 2131624195;
    public static final int tt_video_bytesize_M = 2131624196;
    public static final int tt_video_bytesize_MB = 2131624197;
    public static final int tt_video_continue_play = 2131624198;
    public static final int tt_video_dial_phone = 2131624199;
    public static final int tt_video_download_apk = 2131624200;
    public static final int tt_video_mobile_go_detail = 2131624201;
    public static final int tt_video_retry_des_txt = 2131624202;
    public static final int tt_video_without_wifi_tips = 2131624203;
    public static final int tt_web_title_default = 2131624204;
    /**
     * Last and largest value; the span 2131624205 - 2131623936 = 269 is one less than the 270
     * entries, which confirms the sequence has no gaps or repeats.
     */
    public static final int tt_will_play = 2131624205;

    /**
     * The private constructor blocks instantiation from outside, and with the final modifier it
     * leaves the static constants as the only way to use the class.
     */
    private R$string() {
    }
}
