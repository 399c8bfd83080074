/*
 * Holds the IDs of raw resources, which Android returns as unparsed byte streams through
 * Resources.openRawResource. Each ID is 0x7f0dEEEE with type byte 0x0d, and the twenty entries run
 * from 0 to 0x13 in sorted name order.
 */
package com.ND.m4399;

public final class R$raw {
  public static final int ksad_detail_center_like_anim = 0x7f0d0000;

  public static final int ksad_detail_center_like_anim2 = 0x7f0d0001;

  /**
   * center_like_anim, center_like_anim2 and center_like_anim_new_ui take entries 0, 1 and 2. The
   * bare name sorts first as a prefix of the other two, and then '2' (0x32) comes before '_'
   * (0x5f).
   */
  public static final int ksad_detail_center_like_anim_new_ui = 0x7f0d0002;

  public static final int ksad_detail_comment_like_anim = 0x7f0d0003;

  public static final int ksad_detail_comment_like_anim_2 = 0x7f0d0004;

  public static final int ksad_detail_comment_unlike_anim = 0x7f0d0005;

  public static final int ksad_detail_comment_unlike_anim_2 = 0x7f0d0006;

  public static final int ksad_detail_double_click_like_guide_anim = 0x7f0d0007;

  public static final int ksad_detail_guider_slider_up_guide = 0x7f0d0008;

  public static final int ksad_detail_guider_slider_up_guide_2 = 0x7f0d0009;

  public static final int ksad_detail_loading_amin_bottom = 0x7f0d000a;

  public static final int ksad_detail_loading_amin_middle = 0x7f0d000b;

  public static final int ksad_detail_loading_amin_new = 0x7f0d000c;

  public static final int ksad_detail_loading_amin_top = 0x7f0d000d;

  public static final int ksad_detail_loading_amin_top_2 = 0x7f0d000e;

  public static final int ksad_detail_musical_note_anim = 0x7f0d000f;

  public static final int ksad_detail_right_button_like_anim = 0x7f0d0010;

  public static final int ksad_detail_right_button_like_anim_2 = 0x7f0d0011;

  public static final int ksad_detail_right_button_unlike_anim = 0x7f0d0012;

  /**
   * Entry 0x13 = 19 is the last raw ID. Any raw name added before it in sort order pushes it to
   * 0x14, and classes compiled against the old number would then open a different resource.
   */
  public static final int ksad_detail_right_button_unlike_anim_2 = 0x7f0d0013;

  private R$raw() {}
}
