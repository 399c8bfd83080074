/*
 * Maps each layout resource name to the int ID that Android layout inflation (setContentView,
 * LayoutInflater.inflate) uses to find that layout in the app's resource table. Every ID has three
 * fields, 0xPPTTEEEE: package 0x7f, type 0x0a shared by all layouts here, and a 16-bit entry
 * index. The entry indices run without gaps from 0 in the byte order of the names, so the list is
 * both sorted and dense. The constants are compile-time values copied into each class that reads
 * them, so they must stay in step with the resource table the app ships with.
 */
package com.ND.m4399;

/**
 * The class is final and its constructor is private, so it serves only as a namespace for static
 * constants.
 */
public final class R$layout {
  /**
   * 0x7f0a0000 decodes as package 0x7f, type 0x0a, entry 0. The type byte differs from the one
   * used for integers (0x09) or menus (0x0b), so passing this ID to a lookup for another resource
   * type throws Resources.NotFoundException instead of returning a wrong value.
   */
  public static final int abc_action_bar_title_item = 0x7f0a0000;

  public static final int abc_action_bar_up_container = 0x7f0a0001;

  public static final int abc_action_menu_item_layout = 0x7f0a0002;

  public static final int abc_action_menu_layout = 0x7f0a0003;

  public static final int abc_action_mode_bar = 0x7f0a0004;

  public static final int abc_action_mode_close_item_material = 0x7f0a0005;

  public static final int abc_activity_chooser_view = 0x7f0a0006;

  public static final int abc_activity_chooser_view_list_item = 0x7f0a0007;

  /**
   * Names sort by their raw characters. abc_alert_dialog_button_bar_material therefore comes
   * before abc_alert_dialog_material, because at the first difference 'b' (0x62) is lower than 'm'
   * (0x6d).
   */
  public static final int abc_alert_dialog_button_bar_material = 0x7f0a0008;

  public static final int abc_alert_dialog_material = 0x7f0a0009;

  public static final int abc_alert_dialog_title_material = 0x7f0a000a;

  public static final int abc_dialog_title_material = 0x7f0a000b;

  public static final int abc_expanded_menu_layout = 0x7f0a000c;

  public static final int abc_list_menu_item_checkbox = 0x7f0a000d;

  public static final int abc_list_menu_item_icon = 0x7f0a000e;

  public static final int abc_list_menu_item_layout = 0x7f0a000f;

  public static final int abc_list_menu_item_radio = 0x7f0a0010;

  public static final int abc_popup_menu_header_item_layout = 0x7f0a0011;

  public static final int abc_popup_menu_item_layout = 0x7f0a0012;

  public static final int abc_screen_content_include = 0x7f0a0013;

  public static final int abc_screen_simple = 0x7f0a0014;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0a0015;

  public static final int abc_screen_toolbar = 0x7f0a0016;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0a0017;

  public static final int abc_search_view = 0x7f0a0018;

  public static final int abc_select_dialog_material = 0x7f0a0019;

  public static final int abc_tooltip = 0x7f0a001a;

  /**
   * Entry 0x1b = 27 is the last of the 28 names before the ksad_ names begin. That run starts at
   * 0x1c.
   */
  public static final int appdownloader_notification_layout = 0x7f0a001b;

  public static final int ksad_activity_ad_webview = 0x7f0a001c;

  public static final int ksad_activity_feed_download = 0x7f0a001d;

  public static final int ksad_activity_fullscreen_video = 0x7f0a001e;

  public static final int ksad_activity_reward_video = 0x7f0a001f;

  /**
   * Worked decode: 0x7f0a0020 gives entry 0x20 = 32, so exactly 32 layout names sort before this
   * one. Adding any name above it would renumber this entry to 0x21.
   */
  public static final int ksad_activity_trends_list = 0x7f0a0020;

  public static final int ksad_activity_webview = 0x7f0a0021;

  public static final int ksad_ad_web_card_layout = 0x7f0a0022;

  public static final int ksad_app_score = 0x7f0a0023;

  public static final int ksad_content_alliance_bottom_panel = 0x7f0a0024;

  /**
   * The suffixed twin directly follows its base name: ksad_content_alliance_bottom_panel is 0x24
   * and this _2 variant is 0x25. The shorter name is a prefix of the longer one, so it sorts
   * first.
   */
  public static final int ksad_content_alliance_bottom_panel_2 = 0x7f0a0025;

  public static final int ksad_content_alliance_comment_like_button = 0x7f0a0026;

  public static final int ksad_content_alliance_comment_like_button_2 = 0x7f0a0027;

  public static final int ksad_content_alliance_comment_list_panel = 0x7f0a0028;

  public static final int ksad_content_alliance_comment_list_panel_2 = 0x7f0a0029;

  public static final int ksad_content_alliance_detail_ad = 0x7f0a002a;

  public static final int ksad_content_alliance_detail_ad_2 = 0x7f0a002b;

  public static final int ksad_content_alliance_detail_ad_bottom = 0x7f0a002c;

  public static final int ksad_content_alliance_detail_ad_bottom_left = 0x7f0a002d;

  public static final int ksad_content_alliance_detail_photo = 0x7f0a002e;

  public static final int ksad_content_alliance_detail_photo_2 = 0x7f0a002f;

  public static final int ksad_content_alliance_detail_photo_bottom = 0x7f0a0030;

  public static final int ksad_content_alliance_detail_photo_bottom_2 = 0x7f0a0031;

  public static final int ksad_content_alliance_detail_photo_common = 0x7f0a0032;

  public static final int ksad_content_alliance_detail_trend_mask = 0x7f0a0033;

  public static final int ksad_content_alliance_func_button = 0x7f0a0034;

  public static final int ksad_content_alliance_func_button_2 = 0x7f0a0035;

  public static final int ksad_content_alliance_guider = 0x7f0a0036;

  public static final int ksad_content_alliance_home_fragment = 0x7f0a0037;

  public static final int ksad_content_alliance_hot_shoot_refresh_view = 0x7f0a0038;

  public static final int ksad_content_alliance_hot_shoot_refresh_view_2 = 0x7f0a0039;

  public static final int ksad_content_alliance_loading = 0x7f0a003a;

  public static final int ksad_content_alliance_loading_2 = 0x7f0a003b;

  public static final int ksad_content_alliance_loading_detail = 0x7f0a003c;

  public static final int ksad_content_alliance_photo_comment_button = 0x7f0a003d;

  public static final int ksad_content_alliance_photo_comment_button_2 = 0x7f0a003e;

  public static final int ksad_content_alliance_photo_like_button = 0x7f0a003f;

  public static final int ksad_content_alliance_photo_like_button_2 = 0x7f0a0040;

  public static final int ksad_content_alliance_photo_more_button = 0x7f0a0041;

  public static final int ksad_content_alliance_photo_more_button_2 = 0x7f0a0042;

  public static final int ksad_content_alliance_shoot_refresh_view = 0x7f0a0043;

  public static final int ksad_content_alliance_toast = 0x7f0a0044;

  public static final int ksad_content_alliance_toast_2 = 0x7f0a0045;

  public static final int ksad_content_alliance_toast_light = 0x7f0a0046;

  public static final int ksad_download_progress_bar = 0x7f0a0047;

  public static final int ksad_draw_card_app = 0x7f0a0048;

  public static final int ksad_draw_card_h5 = 0x7f0a0049;

  /**
   * Each value is a static final int, so javac copies the number into every class that references
   * it. A class compiled against an older table keeps the old number until it is recompiled, and
   * would inflate whatever layout now sits at that index.
   */
  public static final int ksad_draw_download_bar = 0x7f0a004a;

  public static final int ksad_draw_layout = 0x7f0a004b;

  public static final int ksad_draw_video_tailframe = 0x7f0a004c;

  public static final int ksad_feed_app_download = 0x7f0a004d;

  public static final int ksad_feed_label_dislike = 0x7f0a004e;

  public static final int ksad_feed_label_dislike_bottom = 0x7f0a004f;

  public static final int ksad_feed_open_h5 = 0x7f0a0050;

  /**
   * ksad_feed_text_above_group_image, above_image and above_video take 0x51, 0x52 and 0x53. After
   * the shared prefix "above_", 'g' sorts before 'i', which sorts before 'v'.
   */
  public static final int ksad_feed_text_above_group_image = 0x7f0a0051;

  public static final int ksad_feed_text_above_image = 0x7f0a0052;

  public static final int ksad_feed_text_above_video = 0x7f0a0053;

  public static final int ksad_feed_text_below_image = 0x7f0a0054;

  public static final int ksad_feed_text_below_video = 0x7f0a0055;

  public static final int ksad_feed_text_immerse_image = 0x7f0a0056;

  public static final int ksad_feed_text_left_image = 0x7f0a0057;

  public static final int ksad_feed_text_right_image = 0x7f0a0058;

  public static final int ksad_feed_video_palyer_controller = 0x7f0a0059;

  public static final int ksad_fragment_empty_container = 0x7f0a005a;

  public static final int ksad_fullscreen_detail_top_toolbar = 0x7f0a005b;

  public static final int ksad_fullscreen_end_top_toolbar = 0x7f0a005c;

  public static final int ksad_native_video_layout = 0x7f0a005d;

  public static final int ksad_notification_download_completed = 0x7f0a005e;

  public static final int ksad_notification_download_progress = 0x7f0a005f;

  public static final int ksad_photo_comment_item = 0x7f0a0060;

  public static final int ksad_photo_comment_item_2 = 0x7f0a0061;

  public static final int ksad_photo_comment_list_footer = 0x7f0a0062;

  public static final int ksad_photo_comment_list_footer_2 = 0x7f0a0063;

  public static final int ksad_photo_newui_author_icon_view = 0x7f0a0064;

  public static final int ksad_photo_newui_soundtrack_view = 0x7f0a0065;

  public static final int ksad_reward_detail_top_toolbar = 0x7f0a0066;

  public static final int ksad_reward_end_top_toolbar = 0x7f0a0067;

  /**
   * The landscape name here and the portrait one at 0x69 are separate resources with separate IDs.
   * Alternates kept under configuration qualifiers, such as a layout-land folder, would instead
   * share one name and one ID. Which of these two is inflated therefore depends only on the ID the
   * caller passes.
   */
  public static final int ksad_video_actionbar_app_landscape = 0x7f0a0068;

  public static final int ksad_video_actionbar_app_portrait = 0x7f0a0069;

  public static final int ksad_video_actionbar_h5 = 0x7f0a006a;

  public static final int ksad_video_actionbar_landscape_vertical = 0x7f0a006b;

  public static final int ksad_video_actionbar_portrait_horizontal = 0x7f0a006c;

  public static final int ksad_video_close_dialog = 0x7f0a006d;

  public static final int ksad_video_tf_bar_app_landscape = 0x7f0a006e;

  public static final int ksad_video_tf_bar_app_portrait_horizontal = 0x7f0a006f;

  public static final int ksad_video_tf_bar_app_portrait_vertical = 0x7f0a0070;

  public static final int ksad_video_tf_bar_h5_landscape = 0x7f0a0071;

  public static final int ksad_video_tf_bar_h5_portrait_horizontal = 0x7f0a0072;

  public static final int ksad_video_tf_bar_h5_portrait_vertical = 0x7f0a0073;

  public static final int ksad_video_tf_view_landscape_horizontal = 0x7f0a0074;

  public static final int ksad_video_tf_view_landscape_vertical = 0x7f0a0075;

  public static final int ksad_video_tf_view_portrait_horizontal = 0x7f0a0076;

  public static final int ksad_video_tf_view_portrait_vertical = 0x7f0a0077;

  public static final int ksad_video_water_mark = 0x7f0a0078;

  public static final int ksad_video_water_mark_2 = 0x7f0a0079;

  public static final int ksad_view_entry_gifviewpager = 0x7f0a007a;

  public static final int ksad_view_entry_twophoto = 0x7f0a007b;

  public static final int ksad_view_entry_viewpager = 0x7f0a007c;

  /**
   * ksad_view_entry_gifviewpager (0x7a) sorts ahead of ksad_view_entryphoto (0x7d) because '_'
   * (0x5f) is below 'p' (0x70). entryphoto then comes before entryphoto4 because it is a prefix of
   * it.
   */
  public static final int ksad_view_entryphoto = 0x7f0a007d;

  public static final int ksad_view_entryphoto4 = 0x7f0a007e;

  /**
   * loading_alert is the only name between the ksad_ and m4399 runs. Its entry index 0x7f has
   * nothing to do with the 0x7f package byte at the top of every ID.
   */
  public static final int loading_alert = 0x7f0a007f;

  public static final int m4399ad_activity_target_details = 0x7f0a0080;

  public static final int m4399ad_activity_video_main = 0x7f0a0081;

  public static final int m4399ad_banner_content = 0x7f0a0082;

  public static final int m4399ad_canvas_content = 0x7f0a0083;

  public static final int m4399ad_dialog_network_confirm = 0x7f0a0084;

  public static final int m4399ad_dialog_quit_video_alert = 0x7f0a0085;

  public static final int m4399ad_fragment_rewarded_video = 0x7f0a0086;

  public static final int m4399ad_img_btn_manual_close = 0x7f0a0087;

  public static final int m4399ad_interstitial_content = 0x7f0a0088;

  public static final int m4399ad_iv_image_material = 0x7f0a0089;

  public static final int m4399ad_iv_image_material_rounded = 0x7f0a008a;

  public static final int m4399ad_iv_target_screenshot_overall = 0x7f0a008b;

  public static final int m4399ad_iv_target_screenshot_thumbnail = 0x7f0a008c;

  public static final int m4399ad_merge_app_action_area = 0x7f0a008d;

  public static final int m4399ad_merge_minigame_action_area = 0x7f0a008e;

  public static final int m4399ad_merge_url_action_area = 0x7f0a008f;

  public static final int m4399ad_roll_content = 0x7f0a0090;

  public static final int m4399ad_tv_ad_label = 0x7f0a0091;

  public static final int m4399ad_tv_delay_auto_close = 0x7f0a0092;

  public static final int m4399ad_tv_target_label = 0x7f0a0093;

  /**
   * The m4399ea_ names follow the m4399ad_ names because 'e' sorts after 'a'. The m4399sdk_ run,
   * which starts at 0xa7, comes after them because 's' sorts after 'e'.
   */
  public static final int m4399ea_activation_dialog = 0x7f0a0094;

  public static final int m4399ea_activation_view_clipboard = 0x7f0a0095;

  public static final int m4399ea_support_activity = 0x7f0a0096;

  public static final int m4399ea_support_dialog_btn_negative = 0x7f0a0097;

  public static final int m4399ea_support_dialog_btn_positive = 0x7f0a0098;

  public static final int m4399ea_support_dialog_confirm_layout = 0x7f0a0099;

  public static final int m4399ea_support_dialog_confirm_message = 0x7f0a009a;

  public static final int m4399ea_support_dialog_couple_actions = 0x7f0a009b;

  public static final int m4399ea_support_dialog_progress_layout = 0x7f0a009c;

  public static final int m4399ea_support_divider_h = 0x7f0a009d;

  public static final int m4399ea_support_divider_v = 0x7f0a009e;

  public static final int m4399ea_support_fragment_html = 0x7f0a009f;

  public static final int m4399ea_support_nav_bar_layout = 0x7f0a00a0;

  public static final int m4399ea_support_nav_tools_single_text = 0x7f0a00a1;

  public static final int m4399ea_support_progress_bar_h = 0x7f0a00a2;

  public static final int m4399ea_support_webview_layout = 0x7f0a00a3;

  public static final int m4399ea_support_webview_layout_abnormal = 0x7f0a00a4;

  public static final int m4399ea_support_webview_nav_inside = 0x7f0a00a5;

  public static final int m4399ea_support_webview_nav_outside = 0x7f0a00a6;

  public static final int m4399sdk_support_dialog_browse_url = 0x7f0a00a7;

  public static final int m4399sdk_support_webview_with_progress = 0x7f0a00a8;

  /**
   * This entry opens a run of eleven names that share one prefix, 0xa9 through 0xb3. The ID itself
   * records no grouping; the names sit together only because of the sort.
   */
  public static final int mintegral_jscommon_authoritylayout = 0x7f0a00a9;

  public static final int mintegral_playercommon_player_view = 0x7f0a00aa;

  public static final int mintegral_reward_activity_video_templete = 0x7f0a00ab;

  public static final int mintegral_reward_activity_video_templete_transparent = 0x7f0a00ac;

  public static final int mintegral_reward_clickable_cta = 0x7f0a00ad;

  public static final int mintegral_reward_endcard_h5 = 0x7f0a00ae;

  public static final int mintegral_reward_endcard_native_hor = 0x7f0a00af;

  public static final int mintegral_reward_endcard_native_land = 0x7f0a00b0;

  public static final int mintegral_reward_endcard_vast = 0x7f0a00b1;

  public static final int mintegral_reward_videoview_item = 0x7f0a00b2;

  public static final int mintegral_video_common_alertview = 0x7f0a00b3;

  public static final int notification_action = 0x7f0a00b4;

  public static final int notification_action_tombstone = 0x7f0a00b5;

  public static final int notification_template_custom_big = 0x7f0a00b6;

  public static final int notification_template_icon_group = 0x7f0a00b7;

  public static final int notification_template_part_chronometer = 0x7f0a00b8;

  public static final int notification_template_part_time = 0x7f0a00b9;

  /**
   * The qys_ run spans 0xba to 0xcb, 18 layouts. The prefix is not a field of the ID, so the whole
   * run shifts by one whenever a name that sorts before it is added or removed.
   */
  public static final int qys_activity_dialog_advert = 0x7f0a00ba;

  public static final int qys_activity_media_video = 0x7f0a00bb;

  public static final int qys_activity_video = 0x7f0a00bc;

  public static final int qys_apply_view = 0x7f0a00bd;

  public static final int qys_banner_ad = 0x7f0a00be;

  public static final int qys_banner_view = 0x7f0a00bf;

  public static final int qys_dialog_advert_normal = 0x7f0a00c0;

  public static final int qys_dialog_plugin = 0x7f0a00c1;

  public static final int qys_dynamic_webview = 0x7f0a00c2;

  public static final int qys_item_media_array_pic = 0x7f0a00c3;

  public static final int qys_item_media_big_pic = 0x7f0a00c4;

  public static final int qys_item_media_small_pic = 0x7f0a00c5;

  public static final int qys_item_media_video = 0x7f0a00c6;

  public static final int qys_media_ad = 0x7f0a00c7;

  public static final int qys_media_ad_own = 0x7f0a00c8;

  public static final int qys_my_video_view = 0x7f0a00c9;

  public static final int qys_splash_ad = 0x7f0a00ca;

  public static final int qys_splash_view = 0x7f0a00cb;

  public static final int select_dialog_item_material = 0x7f0a00cc;

  public static final int select_dialog_multichoice_material = 0x7f0a00cd;

  public static final int select_dialog_singlechoice_material = 0x7f0a00ce;

  /**
   * 0xcf = 207 is the last name that does not start with tt_. The remaining 48 entries, 0xd0
   * through 0xff, all share that prefix.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7f0a00cf;

  /**
   * tt_activity_full_video comes first because it is a prefix of the next two names. Then
   * full_video_new_bar_3_style precedes full_video_newstyle, because after "new" the '_' (0x5f) is
   * below 's' (0x73).
   */
  public static final int tt_activity_full_video = 0x7f0a00d0;

  public static final int tt_activity_full_video_new_bar_3_style = 0x7f0a00d1;

  public static final int tt_activity_full_video_newstyle = 0x7f0a00d2;

  public static final int tt_activity_reward_and_full_video_bar = 0x7f0a00d3;

  public static final int tt_activity_reward_and_full_video_new_bar = 0x7f0a00d4;

  public static final int tt_activity_reward_video_newstyle = 0x7f0a00d5;

  public static final int tt_activity_rewardvideo = 0x7f0a00d6;

  public static final int tt_activity_rewardvideo_new_bar_3_style = 0x7f0a00d7;

  public static final int tt_activity_ttlandingpage = 0x7f0a00d8;

  public static final int tt_activity_ttlandingpage_playable = 0x7f0a00d9;

  public static final int tt_activity_videolandingpage = 0x7f0a00da;

  public static final int tt_backup_ad = 0x7f0a00db;

  /**
   * tt_backup_ad, tt_backup_ad1 and tt_backup_ad2 take 0xdb, 0xdc and 0xdd. The bare name is a
   * prefix of the other two, and '1' (0x31) and '2' (0x32) are below 'b' (0x62), so both numbered
   * forms land before tt_backup_banner_layout1.
   */
  public static final int tt_backup_ad1 = 0x7f0a00dc;

  public static final int tt_backup_ad2 = 0x7f0a00dd;

  public static final int tt_backup_banner_layout1 = 0x7f0a00de;

  public static final int tt_backup_banner_layout2 = 0x7f0a00df;

  public static final int tt_backup_banner_layout3 = 0x7f0a00e0;

  public static final int tt_backup_draw = 0x7f0a00e1;

  public static final int tt_backup_feed_horizontal = 0x7f0a00e2;

  public static final int tt_backup_feed_img_group = 0x7f0a00e3;

  public static final int tt_backup_feed_img_small = 0x7f0a00e4;

  public static final int tt_backup_feed_vertical = 0x7f0a00e5;

  public static final int tt_backup_feed_video = 0x7f0a00e6;

  public static final int tt_backup_full_reward = 0x7f0a00e7;

  public static final int tt_backup_insert_layout1 = 0x7f0a00e8;

  public static final int tt_backup_insert_layout2 = 0x7f0a00e9;

  public static final int tt_backup_insert_layout3 = 0x7f0a00ea;

  public static final int tt_browser_download_layout = 0x7f0a00eb;

  public static final int tt_browser_titlebar = 0x7f0a00ec;

  public static final int tt_browser_titlebar_for_dark = 0x7f0a00ed;

  public static final int tt_custom_dailog_layout = 0x7f0a00ee;

  public static final int tt_dialog_listview_item = 0x7f0a00ef;

  public static final int tt_dislike_dialog_layout = 0x7f0a00f0;

  public static final int tt_insert_ad_layout = 0x7f0a00f1;

  public static final int tt_install_dialog_layout = 0x7f0a00f2;

  public static final int tt_native_video_ad_view = 0x7f0a00f3;

  public static final int tt_native_video_img_cover_layout = 0x7f0a00f4;

  public static final int tt_playable_loading_layout = 0x7f0a00f5;

  public static final int tt_splash_view = 0x7f0a00f6;

  public static final int tt_top_full_1 = 0x7f0a00f7;

  public static final int tt_top_reward_1 = 0x7f0a00f8;

  public static final int tt_top_reward_dislike_2 = 0x7f0a00f9;

  public static final int tt_video_ad_cover_layout = 0x7f0a00fa;

  public static final int tt_video_detail_layout = 0x7f0a00fb;

  public static final int tt_video_draw_btn_layout = 0x7f0a00fc;

  public static final int tt_video_play_layout_for_live = 0x7f0a00fd;

  public static final int tt_video_traffic_tip = 0x7f0a00fe;

  /**
   * The last entry is 0xff = 255, so the class holds 256 layouts at indices 0 through 255. A name
   * sorting after this one would take 0x7f0a0100, well inside the 16-bit entry field, whose top is
   * 0xffff.
   */
  public static final int tt_video_traffic_tips_layout = 0x7f0a00ff;

  private R$layout() {}
}
