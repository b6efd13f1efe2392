package com.fendaria.cgm.activities;

/**
 * Each field is an Android resource identifier, not a color value. Pass it to Resources.getColor
 * or ContextCompat.getColor to get the ARGB int. Passing the field itself where a color is
 * expected paints an unrelated color and raises no error.
 */
public final class R$color {
    /**
     * An identifier packs three parts as 0xPPTTEEEE: package byte, type byte, then entry index.
     * For 0x7f0d00ab that is package 0x7f, type 0x0d and entry 0x00ab, which is 171. Every field
     * here shares the 0x7f0d prefix, so only the low 16 bits tell them apart.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0d00ab;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0d00ac;
    public static final int abc_color_highlight_material = 0x7f0d00ad;
    /**
     * Field order follows the names, not the identifiers. This entry is 0x0001 while its
     * neighbours are near 0x00ab, so code must never compute one color's identifier from another's
     * by adding an offset.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0d0001;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0d00ae;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0d00af;
    public static final int abc_primary_text_material_dark = 0x7f0d00b0;
    public static final int abc_primary_text_material_light = 0x7f0d00b1;
    public static final int abc_search_url_text = 0x7f0d00b2;
    public static final int abc_search_url_text_normal = 0x7f0d0002;
    public static final int abc_search_url_text_pressed = 0x7f0d0003;
    public static final int abc_search_url_text_selected = 0x7f0d0004;
    public static final int abc_secondary_text_material_dark = 0x7f0d00b3;
    public static final int abc_secondary_text_material_light = 0x7f0d00b4;
    public static final int accent_material_dark = 0x7f0d0005;
    public static final int accent_material_light = 0x7f0d0006;
    public static final int background_floating_material_dark = 0x7f0d0007;
    public static final int background_floating_material_light = 0x7f0d0008;
    public static final int background_material_dark = 0x7f0d0009;
    public static final int background_material_light = 0x7f0d000a;
    public static final int black = 0x7f0d000b;
    public static final int blue = 0x7f0d000c;
    public static final int bright_foreground_disabled_material_dark = 0x7f0d000d;
    public static final int bright_foreground_disabled_material_light = 0x7f0d000e;
    public static final int bright_foreground_inverse_material_dark = 0x7f0d000f;
    public static final int bright_foreground_inverse_material_light = 0x7f0d0010;
    public static final int bright_foreground_material_dark = 0x7f0d0011;
    public static final int bright_foreground_material_light = 0x7f0d0012;
    public static final int button_material_dark = 0x7f0d0013;
    public static final int button_material_light = 0x7f0d0014;
    public static final int card_default_background = 0x7f0d0015;
    public static final int cgm_alert_cell_detail_text_color = 0x7f0d0016;
    public static final int cgm_alert_cell_text_color = 0x7f0d0017;
    public static final int cgm_alert_text_color = 0x7f0d0018;
    public static final int cgm_base_text_color = 0x7f0d0019;
    public static final int cgm_cancel_button_color = 0x7f0d001a;
    public static final int cgm_cancel_button_text_color = 0x7f0d001b;
    public static final int cgm_disclosure_indicator_color = 0x7f0d001c;
    public static final int cgm_egv_circle_black_background_color = 0x7f0d001d;
    public static final int cgm_egv_circle_gray_background_color = 0x7f0d001e;
    public static final int cgm_egv_circle_label_high_color = 0x7f0d001f;
    public static final int cgm_egv_circle_label_low_color = 0x7f0d0020;
    public static final int cgm_egv_circle_label_normal_color = 0x7f0d0021;
    public static final int cgm_egv_circle_red_background_color = 0x7f0d0022;
    public static final int cgm_egv_circle_triangle_color = 0x7f0d0023;
    public static final int cgm_egv_circle_yellow_background_color = 0x7f0d0024;
    public static final int cgm_event_entry_cell_detail_text_color = 0x7f0d0025;
    public static final int cgm_event_entry_cell_text_color = 0x7f0d0026;
    public static final int cgm_hyperlink_color = 0x7f0d0027;
    public static final int cgm_light_gray = 0x7f0d0028;
    public static final int cgm_light_gray_transparent = 0x7f0d0029;
    public static final int cgm_magnifying_glass_color = 0x7f0d002a;
    public static final int cgm_menu_background_color = 0x7f0d002b;
    public static final int cgm_menu_text_color = 0x7f0d002c;
    public static final int cgm_nav_bar_text_color = 0x7f0d002d;
    public static final int cgm_nav_bar_view_tint_color = 0x7f0d002e;
    public static final int cgm_ok_button_color = 0x7f0d002f;
    public static final int cgm_ok_button_text_color = 0x7f0d0030;
    public static final int cgm_settings_cell_text_color = 0x7f0d0031;
    public static final int cgm_share_follow_settings_text_color = 0x7f0d0032;
    public static final int cgm_transmitter_view_label_text_color = 0x7f0d0033;
    public static final int common_action_bar_splitter = 0x7f0d0034;
    public static final int common_signin_btn_dark_text_default = 0x7f0d0035;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0d0036;
    public static final int common_signin_btn_dark_text_focused = 0x7f0d0037;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0d0038;
    public static final int common_signin_btn_default_background = 0x7f0d0039;
    public static final int common_signin_btn_light_text_default = 0x7f0d003a;
    public static final int common_signin_btn_light_text_disabled = 0x7f0d003b;
    public static final int common_signin_btn_light_text_focused = 0x7f0d003c;
    public static final int common_signin_btn_light_text_pressed = 0x7f0d003d;
    /**
     * The identifiers from 0x00ab up (this entry, the abc_ text selectors, green_fade and
     * switch_thumb_material_*) sit after every other entry. Treat them like any other identifier
     * and resolve them only through the resource system, never by their numeric position.
     */
    public static final int common_signin_btn_text_dark = 0x7f0d00b5;
    public static final int common_signin_btn_text_light = 0x7f0d00b6;
    public static final int crop__button_bar = 0x7f0d003e;
    public static final int crop__button_text = 0x7f0d003f;
    public static final int crop__selector_focused = 0x7f0d0040;
    /**
     * Entry index 0 is a real color. The full identifier 0x7f0d0000 is still nonzero because of
     * the package and type bytes, so 0 remains free as a "no resource" marker.
     */
    public static final int crop__selector_pressed = 0x7f0d0000;
    public static final int dark_blue = 0x7f0d0041;
    public static final int dark_grey = 0x7f0d0042;
    public static final int design_fab_shadow_end_color = 0x7f0d0043;
    public static final int design_fab_shadow_mid_color = 0x7f0d0044;
    public static final int design_fab_shadow_start_color = 0x7f0d0045;
    public static final int design_fab_stroke_end_inner_color = 0x7f0d0046;
    public static final int design_fab_stroke_end_outer_color = 0x7f0d0047;
    public static final int design_fab_stroke_top_inner_color = 0x7f0d0048;
    public static final int design_fab_stroke_top_outer_color = 0x7f0d0049;
    public static final int design_snackbar_background_color = 0x7f0d004a;
    public static final int design_textinput_error_color = 0x7f0d004b;
    /**
     * The dex_ and cgm_ families below are separate sets of identifiers. Two names that suggest
     * the same shade, such as dex_red and red, still have distinct identifiers and may resolve to
     * different colors.
     */
    public static final int dex_black = 0x7f0d004c;
    public static final int dex_blue = 0x7f0d004d;
    public static final int dex_dark_gray = 0x7f0d004e;
    public static final int dex_dark_green = 0x7f0d004f;
    public static final int dex_darker_gray = 0x7f0d0050;
    public static final int dex_darkest_gray = 0x7f0d0051;
    public static final int dex_edit_text_border = 0x7f0d0052;
    public static final int dex_gloomy_gray = 0x7f0d0053;
    public static final int dex_graph_axis_color = 0x7f0d0054;
    public static final int dex_gray = 0x7f0d0055;
    public static final int dex_green = 0x7f0d0056;
    public static final int dex_light_gray = 0x7f0d0057;
    public static final int dex_lighter_gray = 0x7f0d0058;
    public static final int dex_nav_bar_title_color = 0x7f0d0059;
    public static final int dex_night_gold = 0x7f0d005a;
    public static final int dex_night_green = 0x7f0d005b;
    public static final int dex_opaque = 0x7f0d005c;
    public static final int dex_orange = 0x7f0d005d;
    public static final int dex_orange_warmup_light = 0x7f0d005e;
    public static final int dex_plot_color_light_gray = 0x7f0d005f;
    public static final int dex_plot_cpt_color_black = 0x7f0d0060;
    public static final int dex_plot_cpt_color_high = 0x7f0d0061;
    public static final int dex_plot_cpt_color_line = 0x7f0d0062;
    public static final int dex_plot_cpt_color_line_dark_gray = 0x7f0d0063;
    public static final int dex_plot_cpt_color_line_light_gray = 0x7f0d0064;
    public static final int dex_plot_cpt_color_line_med_gray = 0x7f0d0065;
    public static final int dex_plot_cpt_color_low = 0x7f0d0066;
    public static final int dex_plot_cpt_color_selection_line = 0x7f0d0067;
    public static final int dex_plot_cpt_color_selection_text = 0x7f0d0068;
    public static final int dex_plot_cpt_color_white = 0x7f0d0069;
    public static final int dex_purple = 0x7f0d006a;
    public static final int dex_red = 0x7f0d006b;
    public static final int dex_slider_off = 0x7f0d006c;
    public static final int dex_slider_on = 0x7f0d006d;
    public static final int dex_transparent = 0x7f0d006e;
    public static final int dex_white = 0x7f0d006f;
    public static final int dex_yellow = 0x7f0d0070;
    public static final int dim_foreground_disabled_material_dark = 0x7f0d0071;
    public static final int dim_foreground_disabled_material_light = 0x7f0d0072;
    public static final int dim_foreground_material_dark = 0x7f0d0073;
    public static final int dim_foreground_material_light = 0x7f0d0074;
    public static final int disabled_text_light = 0x7f0d0075;
    public static final int dismiss_close = 0x7f0d0076;
    public static final int dismiss_close_pressed = 0x7f0d0077;
    public static final int dismiss_overlay_bg = 0x7f0d0078;
    public static final int foreground_material_dark = 0x7f0d0079;
    public static final int foreground_material_light = 0x7f0d007a;
    public static final int gray_section_color = 0x7f0d007b;
    public static final int green = 0x7f0d007c;
    public static final int green_fade = 0x7f0d00b7;
    public static final int grey = 0x7f0d007d;
    public static final int grey_text_label_color = 0x7f0d007e;
    public static final int highlighted_text_material_dark = 0x7f0d007f;
    public static final int highlighted_text_material_light = 0x7f0d0080;
    public static final int hint_foreground_material_dark = 0x7f0d0081;
    public static final int hint_foreground_material_light = 0x7f0d0082;
    public static final int light_grey = 0x7f0d0083;
    public static final int material_blue_grey_800 = 0x7f0d0084;
    public static final int material_blue_grey_900 = 0x7f0d0085;
    public static final int material_blue_grey_950 = 0x7f0d0086;
    public static final int material_deep_teal_200 = 0x7f0d0087;
    public static final int material_deep_teal_500 = 0x7f0d0088;
    public static final int material_grey_100 = 0x7f0d0089;
    public static final int material_grey_300 = 0x7f0d008a;
    public static final int material_grey_50 = 0x7f0d008b;
    public static final int material_grey_600 = 0x7f0d008c;
    public static final int material_grey_800 = 0x7f0d008d;
    public static final int material_grey_850 = 0x7f0d008e;
    public static final int material_grey_900 = 0x7f0d008f;
    public static final int orange = 0x7f0d0090;
    public static final int primary_dark_material_dark = 0x7f0d0091;
    public static final int primary_dark_material_light = 0x7f0d0092;
    public static final int primary_material_dark = 0x7f0d0093;
    public static final int primary_material_light = 0x7f0d0094;
    public static final int primary_text_dark = 0x7f0d0095;
    public static final int primary_text_default_material_dark = 0x7f0d0096;
    public static final int primary_text_default_material_light = 0x7f0d0097;
    public static final int primary_text_disabled_material_dark = 0x7f0d0098;
    public static final int primary_text_disabled_material_light = 0x7f0d0099;
    public static final int primary_text_light = 0x7f0d009a;
    public static final int red = 0x7f0d009b;
    public static final int reflection_mode_font = 0x7f0d009c;
    public static final int ripple_material_dark = 0x7f0d009d;
    public static final int ripple_material_light = 0x7f0d009e;
    public static final int secondary_text_default_material_dark = 0x7f0d009f;
    public static final int secondary_text_default_material_light = 0x7f0d00a0;
    public static final int secondary_text_disabled_material_dark = 0x7f0d00a1;
    public static final int secondary_text_disabled_material_light = 0x7f0d00a2;
    public static final int secondary_text_light = 0x7f0d00a3;
    public static final int semitransparent_grey = 0x7f0d00a4;
    public static final int spinner_color = 0x7f0d00a5;
    public static final int switch_thumb_disabled_material_dark = 0x7f0d00a6;
    public static final int switch_thumb_disabled_material_light = 0x7f0d00a7;
    public static final int switch_thumb_material_dark = 0x7f0d00b8;
    public static final int switch_thumb_material_light = 0x7f0d00b9;
    public static final int switch_thumb_normal_material_dark = 0x7f0d00a8;
    public static final int switch_thumb_normal_material_light = 0x7f0d00a9;
    /**
     * These constants are static final ints, so Java inlines them into every class that reads them
     * at compile time. If an identifier changes, all code that uses it must be recompiled together
     * with this class. Otherwise stale numbers keep pointing at the old entries.
     */
    public static final int white = 0x7f0d00aa;
}
