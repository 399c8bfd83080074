/*
 * Holds the IDs that Android's Resources.getInteger takes for integer resources. Each is a
 * compile-time constant of the form 0x7f09EEEE, with package byte 0x7f, type byte 0x09 and a
 * 16-bit entry index.
 */
package com.ND.m4399;

public final class R$integer {
  public static final int abc_config_activityDefaultDur = 0x7f090000;

  public static final int abc_config_activityShortDur = 0x7f090001;

  public static final int cancel_button_image_alpha = 0x7f090002;

  public static final int config_tooltipAnimTime = 0x7f090003;

  public static final int m4399ad_banner_ad_spec_height = 0x7f090004;

  public static final int m4399ad_banner_ad_spec_width = 0x7f090005;

  public static final int m4399ad_interstitial_ad_spec_height = 0x7f090006;

  public static final int m4399ad_interstitial_ad_spec_width = 0x7f090007;

  public static final int m4399ad_test_app_orientation = 0x7f090008;

  public static final int m4399ea_250 = 0x7f090009;

  public static final int m4399ea_support_duration_page_anim = 0x7f09000a;

  public static final int status_bar_notification_info_maxnum = 0x7f09000b;

  /**
   * Entry 0x0c = 12 is the last, so indices 0 through 12 hold all 13 integers, in sorted name
   * order.
   */
  public static final int tt_video_progress_max = 0x7f09000c;

  private R$integer() {}
}
