package com.fendaria.cgm.activities;

/**
 * Each field is an Android resource identifier for a dimension, not a size in pixels. Resolve it
 * with Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, which differ in
 * rounding. Using the raw int as a length gives a huge, meaningless value.
 */
public final class R$dimen {
    /**
     * The layout is 0xPPTTEEEE as in the color identifiers, but with type byte 0x0a. For
     * 0x7f0a000e that is package 0x7f, type 0x0a and entry 14. A dimension identifier and a color
     * identifier with the same entry index are different resources.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0a000e;
    public static final int abc_action_bar_default_height_material = 0x7f0a0001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0a000f;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0a0010;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0a001b;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0a001c;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0a001d;
    public static final int abc_action_bar_progress_bar_size = 0x7f0a0002;
    public static final int abc_action_bar_stacked_max_height = 0x7f0a001e;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0a001f;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0a0020;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0a0021;
    public static final int abc_action_button_min_height_material = 0x7f0a0022;
    public static final int abc_action_button_min_width_material = 0x7f0a0023;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0a0024;
    /**
     * Entry index 0 is used here, yet the full identifier 0x7f0a0000 is nonzero, so 0 can still
     * stand for "no dimension".
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0a0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0a0025;
    public static final int abc_button_inset_vertical_material = 0x7f0a0026;
    public static final int abc_button_padding_horizontal_material = 0x7f0a0027;
    public static final int abc_button_padding_vertical_material = 0x7f0a0028;
    /**
     * Several abc_ entries such as this one and the dialog width and height fields have low entry
     * indices, 0x0006 to 0x000d. Their values can differ by device configuration, so read them
     * through Resources at run time and never cache them across configuration changes.
     */
    public static final int abc_config_prefDialogWidth = 0x7f0a0006;
    public static final int abc_control_corner_material = 0x7f0a0029;
    public static final int abc_control_inset_material = 0x7f0a002a;
    public static final int abc_control_padding_material = 0x7f0a002b;
    public static final int abc_dialog_fixed_height_major = 0x7f0a0007;
    public static final int abc_dialog_fixed_height_minor = 0x7f0a0008;
    public static final int abc_dialog_fixed_width_major = 0x7f0a0009;
    public static final int abc_dialog_fixed_width_minor = 0x7f0a000a;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0a002c;
    public static final int abc_dialog_min_width_major = 0x7f0a000b;
    public static final int abc_dialog_min_width_minor = 0x7f0a000c;
    public static final int abc_dialog_padding_material = 0x7f0a002d;
    public static final int abc_dialog_padding_top_material = 0x7f0a002e;
    /**
     * Names ending in _alpha hold fractional values, and getDimensionPixelSize would round them to
     * a whole number. Read them with getDimension, or through whatever accessor matches how each
     * one is declared.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0a002f;
    public static final int abc_disabled_alpha_material_light = 0x7f0a0030;
    public static final int abc_dropdownitem_icon_width = 0x7f0a0031;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0a0032;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0a0033;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0a0034;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0a0035;
    public static final int abc_edit_text_inset_top_material = 0x7f0a0036;
    public static final int abc_floating_window_z = 0x7f0a0037;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0a0038;
    public static final int abc_panel_menu_list_width = 0x7f0a0039;
    public static final int abc_search_view_preferred_width = 0x7f0a003a;
    public static final int abc_search_view_text_min_width = 0x7f0a000d;
    public static final int abc_seekbar_track_background_height_material = 0x7f0a003b;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0a003c;
    public static final int abc_select_dialog_padding_start_material = 0x7f0a003d;
    public static final int abc_switch_padding = 0x7f0a0018;
    public static final int abc_text_size_body_1_material = 0x7f0a003e;
    public static final int abc_text_size_body_2_material = 0x7f0a003f;
    public static final int abc_text_size_button_material = 0x7f0a0040;
    public static final int abc_text_size_caption_material = 0x7f0a0041;
    public static final int abc_text_size_display_1_material = 0x7f0a0042;
    public static final int abc_text_size_display_2_material = 0x7f0a0043;
    public static final int abc_text_size_display_3_material = 0x7f0a0044;
    public static final int abc_text_size_display_4_material = 0x7f0a0045;
    public static final int abc_text_size_headline_material = 0x7f0a0046;
    public static final int abc_text_size_large_material = 0x7f0a0047;
    public static final int abc_text_size_medium_material = 0x7f0a0048;
    public static final int abc_text_size_menu_material = 0x7f0a0049;
    public static final int abc_text_size_small_material = 0x7f0a004a;
    public static final int abc_text_size_subhead_material = 0x7f0a004b;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0a0003;
    public static final int abc_text_size_title_material = 0x7f0a004c;
    public static final int abc_text_size_title_material_toolbar = 0x7f0a0004;
    /**
     * This entry's index, 0x001a, is far from the next one, 0x004d. Identifiers are not
     * consecutive by name, so never derive one dimension's identifier from its neighbour.
     */
    public static final int activity_horizontal_margin = 0x7f0a001a;
    public static final int activity_vertical_margin = 0x7f0a004d;
    public static final int card_content_padding_rect_top = 0x7f0a004e;
    public static final int close_button_diameter = 0x7f0a004f;
    public static final int crop__bar_height = 0x7f0a0005;
    public static final int design_appbar_elevation = 0x7f0a0050;
    public static final int design_fab_border_width = 0x7f0a0051;
    public static final int design_fab_content_size = 0x7f0a0052;
    public static final int design_fab_elevation = 0x7f0a0053;
    public static final int design_fab_size_mini = 0x7f0a0054;
    public static final int design_fab_size_normal = 0x7f0a0055;
    public static final int design_fab_translation_z_pressed = 0x7f0a0056;
    public static final int design_navigation_elevation = 0x7f0a0057;
    public static final int design_navigation_icon_padding = 0x7f0a0058;
    public static final int design_navigation_icon_size = 0x7f0a0059;
    public static final int design_navigation_max_width = 0x7f0a005a;
    public static final int design_navigation_padding_bottom = 0x7f0a005b;
    public static final int design_navigation_padding_top_default = 0x7f0a0019;
    public static final int design_navigation_separator_vertical_padding = 0x7f0a005c;
    public static final int design_snackbar_action_inline_max_width = 0x7f0a0011;
    public static final int design_snackbar_background_corner_radius = 0x7f0a0012;
    public static final int design_snackbar_elevation = 0x7f0a005d;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0a0013;
    public static final int design_snackbar_max_width = 0x7f0a0014;
    public static final int design_snackbar_min_width = 0x7f0a0015;
    public static final int design_snackbar_padding_horizontal = 0x7f0a005e;
    public static final int design_snackbar_padding_vertical = 0x7f0a005f;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0a0016;
    public static final int design_snackbar_text_size = 0x7f0a0060;
    public static final int design_tab_max_width = 0x7f0a0061;
    public static final int design_tab_scrollable_min_width = 0x7f0a0017;
    public static final int design_tab_text_size = 0x7f0a0062;
    public static final int design_tab_text_size_2line = 0x7f0a0063;
    public static final int disabled_alpha_material_dark = 0x7f0a0064;
    public static final int disabled_alpha_material_light = 0x7f0a0065;
    public static final int dismiss_padding = 0x7f0a0066;
    public static final int double_newline_size = 0x7f0a0067;
    /**
     * The text size entries grFontSize and the trendGraph font sizes come back from getDimension
     * already scaled to pixels. Passing that result to TextView.setTextSize with its default unit
     * would scale it a second time.
     */
    public static final int grFontSize = 0x7f0a0068;
    public static final int highlight_alpha_material_colored = 0x7f0a0069;
    public static final int highlight_alpha_material_dark = 0x7f0a006a;
    public static final int highlight_alpha_material_light = 0x7f0a006b;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a006c;
    public static final int notification_large_icon_height = 0x7f0a006d;
    public static final int notification_large_icon_width = 0x7f0a006e;
    public static final int notification_subtext_size = 0x7f0a006f;
    public static final int numbered_list_indentation = 0x7f0a0070;
    public static final int side_margin_size = 0x7f0a0071;
    public static final int trendGraphEGVAxisFontSize = 0x7f0a0072;
    /**
     * These are static final ints, so Java inlines them into the classes that use them. Any change
     * to an identifier requires recompiling those classes together with this one.
     */
    public static final int trendGraphTimeAxisFontSize = 0x7f0a0073;
}
