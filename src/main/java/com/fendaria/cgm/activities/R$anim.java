package com.fendaria.cgm.activities;

/**
 * Holds the ids of the animation resources. Each value follows the Android layout 0xPPTTEEEE:
 * package byte 0x7F, type byte, then entry index. For example, abc_fade_in = 2131034112 =
 * 0x7F050000, which is type 0x05, entry 0. The values must match the resource table packaged with
 * the app, so changing one by hand points code at a different resource or at none.
 */
public final class R$anim {
  /**
   * Entries in this type run in steps of one from 0x7F050000. Code should refer to these constants
   * by name and not store the raw number, because an id can shift when resources are added or
   * removed.
   */
  public static final int abc_fade_in = 2131034112;

  public static final int abc_fade_out = 2131034113;

  public static final int abc_grow_fade_in_from_bottom = 2131034114;

  public static final int abc_popup_enter = 2131034115;

  public static final int abc_popup_exit = 2131034116;

  public static final int abc_shrink_fade_out_from_bottom = 2131034117;

  public static final int abc_slide_in_bottom = 2131034118;

  public static final int abc_slide_in_top = 2131034119;

  public static final int abc_slide_out_bottom = 2131034120;

  public static final int abc_slide_out_top = 2131034121;

  public static final int design_fab_in = 2131034122;

  public static final int design_fab_out = 2131034123;

  public static final int design_snackbar_in = 2131034124;

  public static final int design_snackbar_out = 2131034125;

  /**
   * Although it lives under anim, this id names an interpolator resource. It is passed wherever an
   * interpolator resource id is expected, not where an animation is.
   */
  public static final int dex_cycle_interpolator = 2131034126;

  public static final int fade_in = 2131034127;

  public static final int fade_out = 2131034128;

  public static final int full_fade_in = 2131034129;

  public static final int full_fade_out = 2131034130;

  public static final int icon_alpha_cycle = 2131034131;

  public static final int image_click = 2131034132;

  public static final int my_decelerator_interpolator = 2131034133;

  public static final int rotate_text_on_center = 2131034134;

  public static final int slide_in_bottom = 2131034135;

  public static final int slide_in_left = 2131034136;

  public static final int slide_in_right = 2131034137;

  public static final int slide_out_bottom = 2131034138;

  public static final int slide_out_left = 2131034139;

  public static final int slide_out_right = 2131034140;

  public static final int slide_out_top = 2131034141;

  public static final int slide_up_totop = 2131034142;

  public static final int splash_disappear_girl = 2131034143;

  public static final int splash_fade_in = 2131034144;

  public static final int splash_fade_out = 2131034145;

  public static final int splash_reappear_girl = 2131034146;

  public static final int splash_slide_in_left = 2131034147;

  public static final int splash_slide_in_right = 2131034148;

  public static final int splash_slide_out_left = 2131034149;

  public static final int splash_slide_out_right = 2131034150;

  public static final int splash_title_up1 = 2131034151;

  public static final int splash_title_up2 = 2131034152;

  public static final int splash_zoom_guy = 2131034153;

  public static final int splash_zoomdown_guy = 2131034154;

  public static final int stay_stationary = 2131034155;

  public static final int synced_slide_in_left = 2131034156;

  public static final int synced_slide_in_right = 2131034157;

  public static final int synced_slide_out_left = 2131034158;

  public static final int synced_slide_out_right = 2131034159;
}
