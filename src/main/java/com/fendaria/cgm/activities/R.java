package com.fendaria.cgm.activities;

public final class R {
    /**
     * Holds the ids of the animation resources. Each value follows the Android layout 0xPPTTEEEE:
     * package byte 0x7F, type byte, then entry index. For example, abc_fade_in = 2131034112 =
     * 0x7F050000, which is type 0x05, entry 0. The values must match the resource table packaged with
     * the app, so changing one by hand points code at a different resource or at none.
     */
    public static final class anim {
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

    /**
     * Holds the ids of the array resources, type byte 0x0E. For example, high_alert_mgdl_egvs =
     * 2131623936 = 0x7F0E0000. The list contents live in the resource files; only the ids are here.
     */
    public static final class array {
      /**
       * The mg/dL and mmol entries are separate arrays, so code must pick the one that matches the
       * unit in use.
       */
      public static final int high_alert_mgdl_egvs = 2131623936;

      public static final int high_alert_mmol_egvs = 2131623937;

      public static final int low_alert_mgdl_egvs = 2131623938;

      public static final int low_alert_mmol_egvs = 2131623939;

      public static final int rise_fall_rate_alert_mgdl_values = 2131623940;

      public static final int share_high_delay = 2131623941;

      public static final int share_high_threshold = 2131623942;

      public static final int share_high_threshold_mmol = 2131623943;

      public static final int share_low_delay = 2131623944;

      public static final int share_low_threshold = 2131623945;

      public static final int share_low_threshold_mmol = 2131623946;

      public static final int share_no_data_delay = 2131623947;

      public static final int share_urgent_low_threshold = 2131623948;

      public static final int share_urgent_low_threshold_mmol = 2131623949;

      public static final int time_duration_minute_values = 2131623950;

      public static final int time_duration_minute_values_15x5 = 2131623951;

      public static final int time_duration_minute_values_20x5 = 2131623952;

      public static final int time_duration_minute_values_20x5_no_0 = 2131623953;

      public static final int time_duration_minute_values_5x5 = 2131623954;
    }

    /**
     * Holds the ids of the attribute resources, type byte 0x01. For example, actionBarDivider =
     * 2130772215 = 0x7F0100F7, which is entry 0xF7. The entry indices do not follow the alphabetical
     * order of the names. Nothing here may rely on two attributes being adjacent or ordered, since the
     * ids jump both forward and back.
     */
    public static final class attr {
      /**
       * This value is looked up in the current theme, not read directly as a resource. Whatever it
       * resolves to depends on the theme applied to the view or activity.
       */
      public static final int actionBarDivider = 2130772215;

      public static final int actionBarItemBackground = 2130772216;

      public static final int actionBarPopupTheme = 2130772209;

      public static final int actionBarSize = 2130772214;

      public static final int actionBarSplitStyle = 2130772211;

      public static final int actionBarStyle = 2130772210;

      public static final int actionBarTabBarStyle = 2130772205;

      public static final int actionBarTabStyle = 2130772204;

      public static final int actionBarTabTextStyle = 2130772206;

      public static final int actionBarTheme = 2130772212;

      public static final int actionBarWidgetTheme = 2130772213;

      public static final int actionButtonStyle = 2130772241;

      public static final int actionDropDownStyle = 2130772237;

      public static final int actionLayout = 2130772119;

      public static final int actionMenuTextAppearance = 2130772217;

      public static final int actionMenuTextColor = 2130772218;

      public static final int actionModeBackground = 2130772221;

      public static final int actionModeCloseButtonStyle = 2130772220;

      public static final int actionModeCloseDrawable = 2130772223;

      public static final int actionModeCopyDrawable = 2130772225;

      public static final int actionModeCutDrawable = 2130772224;

      public static final int actionModeFindDrawable = 2130772229;

      public static final int actionModePasteDrawable = 2130772226;

      public static final int actionModePopupWindowStyle = 2130772231;

      public static final int actionModeSelectAllDrawable = 2130772227;

      public static final int actionModeShareDrawable = 2130772228;

      public static final int actionModeSplitBackground = 2130772222;

      public static final int actionModeStyle = 2130772219;

      public static final int actionModeWebSearchDrawable = 2130772230;

      public static final int actionOverflowButtonStyle = 2130772207;

      public static final int actionOverflowMenuStyle = 2130772208;

      public static final int actionProviderClass = 2130772121;

      public static final int actionViewClass = 2130772120;

      public static final int activityChooserViewStyle = 2130772249;

      public static final int alertDialogButtonGroupStyle = 2130772284;

      public static final int alertDialogCenterButtons = 2130772285;

      public static final int alertDialogStyle = 2130772283;

      public static final int alertDialogTheme = 2130772286;

      public static final int allowStacking = 2130772013;

      public static final int arrowHeadLength = 2130772095;

      public static final int arrowShaftLength = 2130772096;

      public static final int autoCompleteTextViewStyle = 2130772291;

      /**
       * This name and others such as color, text, title and height are plain words shared with
       * platform attributes. Only this package's id is meant here, so android.R.attr must not be mixed
       * in by accident.
       */
      public static final int background = 2130771981;

      public static final int backgroundSplit = 2130771983;

      public static final int backgroundStacked = 2130771982;

      public static final int backgroundTint = 2130772320;

      public static final int backgroundTintMode = 2130772321;

      public static final int barColor = 2130772017;

      /**
       * barLength and bar_Length differ only in case and underscore, and they have different ids
       * (0x7F010111 and 0x7F01003B). Each is read by the view that declares it, so swapping them reads
       * the wrong attribute, usually giving its default.
       */
      public static final int barLength = 2130772097;

      /**
       * This is distinct from barLength above. See that note.
       */
      public static final int bar_Length = 2130772027;

      /**
       * This is a separate attribute from barColor and the other bar values.
       */
      public static final int bar_Width = 2130772026;

      public static final int behavior_overlapTop = 2130772138;

      public static final int borderWidth = 2130772107;

      public static final int borderlessButtonStyle = 2130772246;

      public static final int buttonBarButtonStyle = 2130772243;

      public static final int buttonBarNegativeButtonStyle = 2130772289;

      public static final int buttonBarNeutralButtonStyle = 2130772290;

      public static final int buttonBarPositiveButtonStyle = 2130772288;

      public static final int buttonBarStyle = 2130772242;

      public static final int buttonPanelSideLayout = 2130772000;

      public static final int buttonStyle = 2130772292;

      public static final int buttonStyleSmall = 2130772293;

      public static final int buttonTint = 2130772055;

      public static final int buttonTintMode = 2130772056;

      public static final int centerCircleColor = 2130772022;

      public static final int centerCircleRadius = 2130772023;

      public static final int checkboxStyle = 2130772294;

      public static final int checkedTextViewStyle = 2130772295;

      public static final int circleColor = 2130772021;

      public static final int circleCrop = 2130772117;

      public static final int circle_border_color = 2130772037;

      public static final int circle_border_width = 2130772036;

      public static final int circle_color = 2130772033;

      public static final int circle_padding = 2130772038;

      public static final int circle_radius = 2130772034;

      public static final int circle_radius_pressed = 2130772035;

      public static final int circular_layout_gravity = 2130772324;

      public static final int circular_text_size = 2130772325;

      public static final int closeIcon = 2130772143;

      public static final int closeItemLayout = 2130771997;

      public static final int collapseContentDescription = 2130772311;

      public static final int collapseIcon = 2130772310;

      public static final int collapsedTitleGravity = 2130772052;

      public static final int collapsedTitleTextAppearance = 2130772048;

      public static final int color = 2130772091;

      public static final int colorAccent = 2130772276;

      public static final int colorButtonNormal = 2130772280;

      public static final int colorControlActivated = 2130772278;

      public static final int colorControlHighlight = 2130772279;

      public static final int colorControlNormal = 2130772277;

      public static final int colorPrimary = 2130772274;

      public static final int colorPrimaryDark = 2130772275;

      public static final int colorSwitchThumbNormal = 2130772281;

      public static final int commitIcon = 2130772148;

      public static final int contentInsetEnd = 2130771992;

      public static final int contentInsetLeft = 2130771993;

      public static final int contentInsetRight = 2130771994;

      public static final int contentInsetStart = 2130771991;

      public static final int contentScrim = 2130772049;

      public static final int contourColor = 2130772029;

      public static final int contourSize = 2130772030;

      public static final int controlBackground = 2130772282;

      public static final int counterEnabled = 2130772179;

      public static final int counterMaxLength = 2130772180;

      public static final int counterOverflowTextAppearance = 2130772182;

      public static final int counterTextAppearance = 2130772181;

      /**
       * This is the lowest attr entry, 0x7F010000, and is index 0 in this type.
       */
      public static final int cropImageStyle = 2130771968;

      public static final int currentCircle = 2130772032;

      public static final int customNavigationLayout = 2130771984;

      public static final int defaultQueryHint = 2130772142;

      public static final int delayMillis = 2130772028;

      /**
       * The dex-prefixed attributes are styling hooks resolved through the theme. A theme that leaves
       * one unset makes the lookup fail, and the caller's fallback applies.
       */
      public static final int dexBackgroundButton = 2130772012;

      public static final int dexCircleText = 2130772192;

      public static final int dexEditTextBackground = 2130772068;

      public static final int dexH1 = 2130772188;

      public static final int dexH2 = 2130772189;

      public static final int dexH3 = 2130772190;

      public static final int dexLinearLayout = 2130772109;

      public static final int dexListBackground = 2130772114;

      public static final int dexListItem = 2130772184;

      public static final int dexListItemBackground = 2130772136;

      public static final int dexNegativeButton = 2130772011;

      public static final int dexPositiveButton = 2130772010;

      public static final int dexRelativeLayout = 2130772135;

      public static final int dexTextLink = 2130772193;

      public static final int dexTextListLeft = 2130772186;

      public static final int dexTitle = 2130772187;

      public static final int dexToolbar = 2130772110;

      public static final int dialogPreferredPadding = 2130772235;

      public static final int dialogTheme = 2130772234;

      public static final int displayOptions = 2130771974;

      public static final int divider = 2130771980;

      public static final int dividerHorizontal = 2130772248;

      public static final int dividerPadding = 2130772113;

      public static final int dividerVertical = 2130772247;

      /**
       * The dot* attributes are read together by one view for its indicator dots. The delay and
       * duration values are integer times as that view interprets them.
       */
      public static final int dotColor = 2130772081;

      public static final int dotColorSelected = 2130772082;

      public static final int dotFadeInDuration = 2130772086;

      public static final int dotFadeOutDelay = 2130772084;

      public static final int dotFadeOutDuration = 2130772085;

      public static final int dotFadeWhenIdle = 2130772083;

      public static final int dotRadius = 2130772079;

      public static final int dotRadiusSelected = 2130772080;

      public static final int dotShadowColor = 2130772087;

      public static final int dotShadowDx = 2130772089;

      public static final int dotShadowDy = 2130772090;

      public static final int dotShadowRadius = 2130772088;

      public static final int dotSpacing = 2130772078;

      public static final int drawableSize = 2130772093;

      public static final int drawerArrowStyle = 2130771969;

      public static final int dropDownListViewStyle = 2130772266;

      public static final int dropdownListPreferredItemHeight = 2130772238;

      public static final int editTextBackground = 2130772255;

      public static final int editTextColor = 2130772254;

      public static final int editTextStyle = 2130772296;

      public static final int elevation = 2130771995;

      public static final int errorEnabled = 2130772177;

      public static final int errorTextAppearance = 2130772178;

      public static final int expandActivityOverflowButtonDrawable = 2130771999;

      public static final int expanded = 2130772005;

      public static final int expandedTitleGravity = 2130772053;

      public static final int expandedTitleMargin = 2130772042;

      public static final int expandedTitleMarginBottom = 2130772046;

      public static final int expandedTitleMarginEnd = 2130772045;

      public static final int expandedTitleMarginStart = 2130772043;

      public static final int expandedTitleMarginTop = 2130772044;

      public static final int expandedTitleTextAppearance = 2130772047;

      public static final int fabSize = 2130772105;

      public static final int foregroundInsidePadding = 2130772108;

      public static final int gapBetweenBars = 2130772094;

      public static final int gapColor = 2130772024;

      public static final int goIcon = 2130772144;

      public static final int headerLayout = 2130772128;

      public static final int height = 2130771970;

      public static final int hideNegative = 2130772103;

      public static final int hideOnContentScroll = 2130771990;

      public static final int highlightColor = 2130772063;

      public static final int hintAnimationEnabled = 2130772183;

      public static final int hintText = 2130772071;

      public static final int hintTextAppearance = 2130772176;

      public static final int homeAsUpIndicator = 2130772240;

      public static final int homeLayout = 2130771985;

      public static final int icon = 2130771978;

      public static final int iconContentDescription = 2130772069;

      public static final int iconifiedByDefault = 2130772140;

      public static final int imageAspectRatio = 2130772116;

      public static final int imageAspectRatioAdjust = 2130772115;

      public static final int imageButtonStyle = 2130772256;

      public static final int indeterminateProgressStyle = 2130771987;

      public static final int initialActivityCount = 2130771998;

      public static final int insetForeground = 2130772137;

      public static final int isLightTheme = 2130771971;

      public static final int itemBackground = 2130772126;

      public static final int itemIconTint = 2130772124;

      public static final int itemPadding = 2130771989;

      public static final int itemTextAppearance = 2130772127;

      public static final int itemTextColor = 2130772125;

      public static final int keylines = 2130772057;

      /**
       * This is an attribute id, distinct from any layout resource id. It holds a reference to a
       * layout that the styled view inflates.
       */
      public static final int layout = 2130772139;

      public static final int layoutManager = 2130772131;

      public static final int layout_anchor = 2130772060;

      public static final int layout_anchorGravity = 2130772062;

      public static final int layout_behavior = 2130772059;

      /**
       * The layout_ prefix marks these as child layout parameters. They are read from a child's
       * attributes by its parent layout, not by the child itself.
       */
      public static final int layout_box = 2130772009;

      public static final int layout_collapseMode = 2130772040;

      public static final int layout_collapseParallaxMultiplier = 2130772041;

      public static final int layout_keyline = 2130772061;

      public static final int layout_scrollFlags = 2130772006;

      public static final int layout_scrollInterpolator = 2130772007;

      public static final int listCheckboxOnClick = 2130772077;

      public static final int listChoiceBackgroundIndicator = 2130772273;

      public static final int listDividerAlertDialog = 2130772236;

      public static final int listEndArrow = 2130772074;

      public static final int listEndText = 2130772073;

      public static final int listHelpOnClick = 2130772076;

      public static final int listItemLayout = 2130772004;

      public static final int listLayout = 2130772001;

      public static final int listPopupWindowStyle = 2130772267;

      public static final int listPreferredItemHeight = 2130772261;

      public static final int listPreferredItemHeightLarge = 2130772263;

      public static final int listPreferredItemHeightSmall = 2130772262;

      public static final int listPreferredItemPaddingLeft = 2130772264;

      public static final int listPreferredItemPaddingRight = 2130772265;

      public static final int listStartIcon = 2130772075;

      public static final int listTitle = 2130772072;

      public static final int logo = 2130771979;

      public static final int logoDescription = 2130772314;

      public static final int maxActionInlineWidth = 2130772152;

      public static final int maxButtonHeight = 2130772309;

      public static final int measureWithLargestChild = 2130772111;

      public static final int menu = 2130772123;

      public static final int multiChoiceItemLayout = 2130772002;

      public static final int navigationContentDescription = 2130772313;

      public static final int navigationIcon = 2130772312;

      public static final int navigationMode = 2130771973;

      public static final int numCircles = 2130772031;

      public static final int onClickNegative = 2130772102;

      public static final int onClickPositive = 2130772101;

      public static final int overlapAnchor = 2130772129;

      public static final int paddingEnd = 2130772318;

      public static final int paddingStart = 2130772317;

      public static final int panelBackground = 2130772270;

      public static final int panelMenuListTheme = 2130772272;

      public static final int panelMenuListWidth = 2130772271;

      public static final int popupMenuStyle = 2130772252;

      public static final int popupTheme = 2130771996;

      public static final int popupWindowStyle = 2130772253;

      public static final int preserveIconSpacing = 2130772122;

      public static final int pressedTranslationZ = 2130772106;

      public static final int progressBarPadding = 2130771988;

      public static final int progressBarStyle = 2130771986;

      public static final int queryBackground = 2130772150;

      public static final int queryHint = 2130772141;

      public static final int radioButtonStyle = 2130772297;

      public static final int radius = 2130772025;

      public static final int ratingBarStyle = 2130772298;

      /**
       * rectLayout and roundLayout are read together. The view inflates one or the other depending on
       * the screen shape it finds.
       */
      public static final int rectLayout = 2130772322;

      public static final int reverseLayout = 2130772133;

      public static final int rimColor = 2130772018;

      public static final int rimWidth = 2130772019;

      public static final int rippleColor = 2130772104;

      public static final int roundLayout = 2130772323;

      public static final int searchHintIcon = 2130772146;

      public static final int searchIcon = 2130772145;

      public static final int searchViewStyle = 2130772260;

      public static final int secondaryText = 2130772191;

      public static final int seekBarStyle = 2130772299;

      public static final int selectableItemBackground = 2130772244;

      public static final int selectableItemBackgroundBorderless = 2130772245;

      public static final int shadow_width = 2130772039;

      public static final int showAsAction = 2130772118;

      public static final int showCircle = 2130772065;

      public static final int showDividers = 2130772112;

      public static final int showHandles = 2130772066;

      public static final int showText = 2130772159;

      public static final int showThirds = 2130772064;

      public static final int singleChoiceItemLayout = 2130772003;

      public static final int spanCount = 2130772132;

      public static final int spinBars = 2130772092;

      public static final int spinSpeed = 2130772020;

      public static final int spinnerDropDownItemStyle = 2130772239;

      public static final int spinnerStyle = 2130772300;

      public static final int splitTrack = 2130772158;

      public static final int stackFromEnd = 2130772134;

      public static final int state_above_anchor = 2130772130;

      public static final int statusBarBackground = 2130772058;

      public static final int statusBarScrim = 2130772050;

      public static final int submitBackground = 2130772151;

      public static final int subtitle = 2130771975;

      public static final int subtitleTextAppearance = 2130772303;

      public static final int subtitleTextColor = 2130772316;

      public static final int subtitleTextStyle = 2130771977;

      public static final int suggestionRowLayout = 2130772149;

      public static final int switchMinWidth = 2130772156;

      public static final int switchPadding = 2130772157;

      public static final int switchStyle = 2130772301;

      public static final int switchTextAppearance = 2130772155;

      public static final int tabBackground = 2130772163;

      public static final int tabContentStart = 2130772162;

      public static final int tabGravity = 2130772165;

      public static final int tabIndicatorColor = 2130772160;

      public static final int tabIndicatorHeight = 2130772161;

      public static final int tabMaxWidth = 2130772167;

      public static final int tabMinWidth = 2130772166;

      public static final int tabMode = 2130772164;

      public static final int tabPadding = 2130772175;

      public static final int tabPaddingBottom = 2130772174;

      public static final int tabPaddingEnd = 2130772173;

      public static final int tabPaddingStart = 2130772171;

      public static final int tabPaddingTop = 2130772172;

      public static final int tabSelectedTextColor = 2130772170;

      public static final int tabTextAppearance = 2130772168;

      public static final int tabTextColor = 2130772169;

      public static final int text = 2130772014;

      public static final int textAllCaps = 2130772008;

      public static final int textAppearanceLargePopupMenu = 2130772232;

      public static final int textAppearanceListItem = 2130772268;

      public static final int textAppearanceListItemSmall = 2130772269;

      public static final int textAppearanceSearchResultSubtitle = 2130772258;

      public static final int textAppearanceSearchResultTitle = 2130772257;

      public static final int textAppearanceSmallPopupMenu = 2130772233;

      public static final int textColor = 2130772015;

      public static final int textColorAlertDialogListItem = 2130772287;

      public static final int textColorSearchUrl = 2130772259;

      public static final int textNegative = 2130772100;

      public static final int textPositive = 2130772099;

      public static final int textSize = 2130772016;

      public static final int textViewBackground = 2130772185;

      public static final int theme = 2130772319;

      public static final int thickness = 2130772098;

      public static final int thumbTextPadding = 2130772154;

      public static final int title = 2130771972;

      public static final int titleEnabled = 2130772054;

      public static final int titleMarginBottom = 2130772308;

      public static final int titleMarginEnd = 2130772306;

      public static final int titleMarginStart = 2130772305;

      public static final int titleMarginTop = 2130772307;

      public static final int titleMargins = 2130772304;

      public static final int titleText = 2130772070;

      public static final int titleTextAppearance = 2130772302;

      public static final int titleTextColor = 2130772315;

      public static final int titleTextStyle = 2130771976;

      public static final int toolbarId = 2130772051;

      public static final int toolbarNavigationButtonStyle = 2130772251;

      public static final int toolbarStyle = 2130772250;

      public static final int track = 2130772153;

      /**
       * Mixed naming styles (update_interval, circle_radius) are kept as declared. The constant name
       * must match the attribute name in the resource files exactly.
       */
      public static final int update_interval = 2130772067;

      public static final int voiceIcon = 2130772147;

      public static final int windowActionBar = 2130772194;

      public static final int windowActionBarOverlay = 2130772196;

      public static final int windowActionModeOverlay = 2130772197;

      public static final int windowFixedHeightMajor = 2130772201;

      public static final int windowFixedHeightMinor = 2130772199;

      public static final int windowFixedWidthMajor = 2130772198;

      public static final int windowFixedWidthMinor = 2130772200;

      public static final int windowMinWidthMajor = 2130772202;

      public static final int windowMinWidthMinor = 2130772203;

      public static final int windowNoTitle = 2130772195;
    }

    /**
     * Holds the ids of the boolean resources, type byte 0x09. For example,
     * abc_allow_stacked_button_bar = 2131296256 = 0x7F090000. The actual true or false value can
     * differ by device configuration, so it has to be read at run time through Resources.
     */
    public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2131296259;

      /**
       * The _pre_jb entry is a separate resource from abc_action_bar_embed_tabs, with its own id.
       */
      public static final int abc_action_bar_embed_tabs_pre_jb = 2131296257;

      public static final int abc_action_bar_expanded_action_views_exclusive = 2131296260;

      public static final int abc_allow_stacked_button_bar = 2131296256;

      public static final int abc_config_actionMenuItemAllCaps = 2131296261;

      public static final int abc_config_allowActionMenuItemTextWithIcon = 2131296258;

      public static final int abc_config_closeDialogWhenTouchOutside = 2131296262;

      public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131296263;
    }

    /**
     * Each field is an Android resource identifier, not a color value. Pass it to Resources.getColor
     * or ContextCompat.getColor to get the ARGB int. Passing the field itself where a color is
     * expected paints an unrelated color and raises no error.
     */
    public static final class color {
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

    /**
     * Each field is an Android resource identifier for a dimension, not a size in pixels. Resolve it
     * with Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, which differ in
     * rounding. Using the raw int as a length gives a huge, meaningless value.
     */
    public static final class dimen {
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

    /**
     * Each constant is the integer resource ID of a view or menu item, for use with calls such as
     * findViewById or MenuItem.getItemId. Because every field is a static final int initialised with a
     * literal, javac inlines the value into every class that reads it. Changing a number here without
     * recompiling those classes leaves them holding the old value. They would then find the wrong view
     * or get null at runtime.
     */
    public static final class id {
        /**
         * The values must stay distinct from one another. Two names sharing a number would make
         * lookups by ID ambiguous, and a switch over IDs would fail to compile with a duplicate case
         * label. The values shown all fall between 2131689472 and 2131690081.
         */
        public static final int CGMStateCircle = 2131689970;
        public static final int CGMStateCircleLayout = 2131689971;
        public static final int CGMTrendGraph = 2131689988;
        public static final int accountParentLayout = 2131689581;
        public static final int account_imageView = 2131689583;
        public static final int action0 = 2131690004;
        public static final int action_bar = 2131689566;
        /**
         * Several IDs near the bottom of the range, such as this one and action_bar_spinner, home and
         * up, sit apart from the screen-specific IDs. Code that reads them expects these exact values,
         * so they must not be renumbered.
         */
        public static final int action_bar_activity_content = 2131689472;
        public static final int action_bar_container = 2131689565;
        public static final int action_bar_root = 2131689561;
        public static final int action_bar_spinner = 2131689473;
        public static final int action_bar_subtitle = 2131689535;
        public static final int action_bar_title = 2131689534;
        public static final int action_context_bar = 2131689567;
        public static final int action_divider = 2131690008;
        public static final int action_error = 2131689872;
        public static final int action_event = 2131690080;
        public static final int action_menu_divider = 2131689474;
        public static final int action_menu_presenter = 2131689475;
        public static final int action_meter = 2131690079;
        public static final int action_mode_bar = 2131689563;
        public static final int action_mode_bar_stub = 2131689562;
        public static final int action_mode_close_button = 2131689536;
        public static final int action_settings = 2131690078;
        public static final int action_share = 2131690081;
        public static final int action_success = 2131689874;
        public static final int activity_chooser_view_content = 2131689537;
        public static final int actualNegative = 2131689963;
        public static final int actualPositive = 2131689962;
        public static final int add_follower_button = 2131689814;
        public static final int adjust_height = 2131689526;
        public static final int adjust_width = 2131689527;
        public static final int alertTitle = 2131689549;
        public static final int alert_notification_text = 2131689661;
        public static final int alert_repeat_text = 2131689860;
        public static final int alert_sound_settings = 2131689662;
        public static final int alerts_text_tap_to_edit = 2131689659;
        /**
         * Plain words such as all, always, bottom, center and never are still view IDs here, not enum
         * values. A layout or library that assigns them as IDs depends on these numbers, so renaming
         * one breaks references by name.
         */
        public static final int all = 2131689498;
        public static final int always = 2131689520;
        public static final int animation = 2131689875;
        public static final int appUpgradeButton = 2131689600;
        public static final int barcode_box = 2131689929;
        public static final int beginning = 2131689524;
        public static final int bg_meter_value_help_tip = 2131689938;
        public static final int bluetooth_check = 2131690049;
        public static final int bottom = 2131689499;
        public static final int btn_cancel = 2131689879;
        public static final int btn_consent = 2131689764;
        public static final int btn_decline = 2131689765;
        public static final int btn_done = 2131689880;
        public static final int buttonPanel = 2131689544;
        public static final int button_holder = 2131689610;
        public static final int camera = 2131689606;
        public static final int cancel_action = 2131690005;
        public static final int cancel_photo = 2131689611;
        public static final int center = 2131689505;
        public static final int center_horizontal = 2131689506;
        public static final int center_vertical = 2131689507;
        public static final int cgmCircle = 2131689847;
        public static final int changing = 2131689521;
        public static final int checkbox = 2131689558;
        public static final int checkbox_agree = 2131689763;
        public static final int chronometer = 2131690011;
        public static final int circleArray = 2131689679;
        public static final int circle_1 = 2131689733;
        public static final int circle_2 = 2131689734;
        public static final int circle_3 = 2131689735;
        public static final int circle_4 = 2131689736;
        public static final int circles = 2131689732;
        public static final int circle_linear_layout = 2131690058;
        public static final int clip_horizontal = 2131689516;
        public static final int clip_vertical = 2131689517;
        public static final int collapseActionView = 2131689528;
        public static final int compat_text_heading = 2131689598;
        public static final int compat_text_message = 2131689599;
        public static final int contact_fendaria_billing = 2131689625;
        public static final int contact_fendaria_sales = 2131689622;
        public static final int contact_fendaria_technical = 2131689623;
        public static final int contact_fendaria_training = 2131689624;
        public static final int content = 2131689740;
        public static final int contentPanel = 2131689550;
        public static final int contentScrollView = 2131689894;
        public static final int continueToApp = 2131689601;
        public static final int countryListSelected = 2131690002;
        public static final int countryListText = 2131690001;
        public static final int country_btn_continue = 2131689636;
        public static final int country_btn_divider_horizontal2 = 2131689637;
        public static final int country_horizontal = 2131689630;
        public static final int country_horizontal_divider_bottom = 2131689635;
        public static final int country_list_item = 2131690000;
        public static final int cp_progressBar = 2131689634;
        public static final int crop_image = 2131689878;
        public static final int custom = 2131689556;
        public static final int customContent = 2131689895;
        public static final int customPanel = 2131689555;
        public static final int decor_content_parent = 2131689564;
        public static final int default_activity_button = 2131689540;
        public static final int design_menu_item_action_area = 2131689891;
        public static final int design_menu_item_action_area_stub = 2131689890;
        public static final int design_menu_item_text = 2131689889;
        public static final int design_navigation_view = 2131689888;
        public static final int dex_carbs_entry = 2131689942;
        public static final int dex_dialog_dismiss = 2131689893;
        public static final int dex_dialog_text = 2131689868;
        public static final int dex_dialog_text2 = 2131689869;
        public static final int dex_dialog_text3 = 2131689870;
        public static final int dex_dialog_text4 = 2131689871;
        public static final int dex_event_entry = 2131689921;
        public static final int dex_event_entry_dual_button_control = 2131689647;
        public static final int dex_event_entry_dual_button_layout = 2131689646;
        public static final int dex_event_entry_text = 2131689915;
        public static final int dex_event_icon = 2131689913;
        public static final int dex_event_text = 2131689914;
        public static final int dex_exercise_entry = 2131689944;
        public static final int dex_g5_mobile = 2131689750;
        public static final int dex_health_entry = 2131689945;
        public static final int dex_insulin_entry = 2131689943;
        public static final int dex_list_edit_image = 2131689912;
        public static final int dex_list_edit_text = 2131689911;
        public static final int dex_list_edit_title = 2131689910;
        public static final int dex_list_end_arrow = 2131689822;
        public static final int dex_list_end_text = 2131689908;
        public static final int dex_list_help_icon = 2131689909;
        public static final int dex_list_left_icon = 2131689917;
        public static final int dex_list_switch = 2131689918;
        public static final int dex_list_title = 2131689823;
        public static final int dex_menu = 2131689919;
        public static final int dex_meter = 2131689920;
        public static final int dex_meter_unit = 2131689951;
        public static final int dex_share = 2131689922;
        public static final int dialog_list = 2131689639;
        public static final int dialog_list_item = 2131689881;
        public static final int dialog_list_item_text = 2131689882;
        public static final int disableHome = 2131689486;
        public static final int dismiss_overlay_button = 2131689961;
        public static final int dismiss_overlay_explain = 2131689960;
        public static final int doesG5Post = 2131689819;
        public static final int done_cancel_bar = 2131689877;
        public static final int drawer_layout = 2131689845;
        public static final int dualButtonLayout = 2131689840;
        public static final int edit_query = 2131689568;
        public static final int email_technical_support_help_tip = 2131689952;
        /**
         * A view with this ID is commonly passed to AdapterView.setEmptyView. It is then shown while
         * the list adapter has no items.
         */
        public static final int empty = 2131689927;
        public static final int end = 2131689508;
        public static final int end_padder = 2131690016;
        public static final int enterAlways = 2131689493;
        public static final int enterAlwaysCollapsed = 2131689494;
        public static final int error_message = 2131689873;
        public static final int error_text = 2131689931;
        public static final int event_time = 2131689651;
        public static final int exercise_duration = 2131689657;
        public static final int exercise_entry = 2131689649;
        public static final int exercise_intensity_heavy = 2131689656;
        public static final int exercise_intensity_light = 2131689654;
        public static final int exercise_intensity_medium = 2131689655;
        public static final int exercise_intensity_text = 2131689653;
        public static final int exitUntilCollapsed = 2131689495;
        public static final int expand_activities_button = 2131689538;
        public static final int expanded_menu = 2131689557;
        public static final int faq_faqList = 2131689666;
        public static final int faq_fragment_container = 2131689663;
        public static final int faq_list_item = 2131689665;
        public static final int faq_list_item_text = 2131690003;
        public static final int faq_progressBar = 2131689667;
        public static final int fax_billing = 2131689613;
        public static final int fax_salesSupport = 2131689775;
        public static final int fill = 2131689518;
        public static final int fill_horizontal = 2131689519;
        public static final int fill_vertical = 2131689509;
        public static final int fixed = 2131689531;
        public static final int follower_alert_icon = 2131689969;
        public static final int follower_controls_notification_settings = 2131689804;
        public static final int follower_email = 2131689802;
        public static final int follower_name = 2131689966;
        public static final int follower_settings_list = 2131689684;
        public static final int follower_status = 2131689967;
        public static final int follower_trend_graph_icon = 2131689968;
        public static final int followers = 2131689741;
        public static final int followers_list = 2131689815;
        public static final int followers_text = 2131689742;
        public static final int followers_toolbar = 2131689739;
        public static final int foreground = 2131689685;
        public static final int fullscreen_content_controls = 2131689716;
        public static final int glucose_alert_title = 2131689995;
        public static final int glucose_units = 2131690018;
        public static final int glucose_value = 2131690017;
        public static final int health_alcohol = 2131689695;
        public static final int health_cycle = 2131689694;
        public static final int health_entry = 2131689650;
        public static final int health_feel_high = 2131689692;
        public static final int health_feel_low = 2131689693;
        public static final int health_illness = 2131689690;
        public static final int health_stress = 2131689691;
        public static final int help_about = 2131689703;
        public static final int help_about_copyright = 2131689707;
        public static final int help_about_legal = 2131689705;
        public static final int help_about_system_compatibility = 2131689706;
        public static final int help_about_version = 2131689704;
        public static final int help_contact_fendaria = 2131689702;
        public static final int help_faq = 2131689701;
        public static final int help_safety_statements = 2131689698;
        public static final int help_setup_wizard = 2131689697;
        public static final int help_text = 2131689925;
        public static final int help_tip = 2131689813;
        public static final int help_tip_icon = 2131689997;
        public static final int help_tip_text = 2131689998;
        public static final int help_toolbar = 2131689696;
        public static final int help_user_guide = 2131689699;
        public static final int help_videos = 2131689700;
        public static final int home = 2131689476;
        public static final int homeAsUp = 2131689487;
        public static final int horizontal_userguide_progressbar = 2131689856;
        public static final int hour_picker = 2131689948;
        public static final int hours_layout = 2131689947;
        public static final int icon = 2131689542;
        public static final int ifRoom = 2131689529;
        public static final int image = 2131689539;
        public static final int imageView1 = 2131689722;
        public static final int imageView2 = 2131689720;
        public static final int info = 2131690015;
        public static final int info_dialog = 2131689892;
        public static final int insulin_entry = 2131689648;
        public static final int item_touch_helper_previous_elevation = 2131689477;
        public static final int landscape_container = 2131689977;
        public static final int landscape_date = 2131689985;
        public static final int landscape_date_container = 2131689984;
        public static final int landscape_event_lollipop_container = 2131689987;
        public static final int landscape_event_lollipop_text_view = 2131689999;
        public static final int landscape_lollipop_container = 2131689986;
        public static final int lbl_data_consent = 2131689758;
        public static final int left = 2131689500;
        public static final int left_bracket = 2131689607;
        public static final int left_drawer = 2131689848;
        public static final int legal_fragment_container = 2131689744;
        public static final int legal_menubar = 2131689746;
        public static final int legal_pp = 2131689709;
        public static final int legal_toolbar = 2131689747;
        public static final int legal_tou = 2131689708;
        public static final int legal_webview = 2131689748;
        public static final int line1 = 2131690009;
        public static final int line3 = 2131690013;
        public static final int linearLayout = 2131690054;
        /**
         * The names listMode, normal, tabMode, disableHome and showHome through useLogo sit in one
         * consecutive block. Treat them like any other ID: code may compare against them directly, so
         * each value must stay fixed.
         */
        public static final int listMode = 2131689483;
        public static final int list_item = 2131689541;
        public static final int loading_spinner = 2131690057;
        public static final int locationPremissionRationaleText = 2131689767;
        public static final int login_forgot_password = 2131689754;
        public static final int login_forgot_username = 2131689753;
        public static final int login_password_field = 2131689752;
        public static final int login_username_field = 2131689751;
        public static final int low_glucose_notification = 2131690053;
        public static final int low_transmitter_battery_text1 = 2131690065;
        public static final int low_transmitter_battery_text2 = 2131690066;
        public static final int magGlassCompassView = 2131689974;
        public static final int magGlassContainerView = 2131689996;
        public static final int magGlassView = 2131689973;
        public static final int media_actions = 2131690007;
        public static final int menu_title = 2131689849;
        public static final int meter_entry_unit = 2131689757;
        public static final int middle = 2131689525;
        public static final int mini = 2131689523;
        public static final int minute_picker = 2131689950;
        public static final int minute_picker2 = 2131689959;
        public static final int minutes_layout = 2131689949;
        public static final int moreInfoButton = 2131689602;
        public static final int multiply = 2131689511;
        public static final int navigation_header_container = 2131689887;
        public static final int never = 2131689522;
        public static final int nickname_edit_text = 2131689801;
        public static final int no_pdf_viewer = 2131689940;
        public static final int no_phone_app = 2131689941;
        public static final int none = 2131689488;
        public static final int normal = 2131689484;
        public static final int not_sharing_badge = 2131690029;
        public static final int notification_list = 2131689641;
        public static final int notification_list_item = 2131689883;
        public static final int notification_list_item_text = 2131689884;
        public static final int notification_settings = 2131689668;
        public static final int notification_trend_graph = 2131690021;
        public static final int notify_text = 2131689926;
        public static final int number_picker = 2131689924;
        public static final int one_hour_button = 2131689979;
        public static final int parallax = 2131689503;
        public static final int parentLayout = 2131689800;
        public static final int parentPanel = 2131689546;
        public static final int parent_layout = 2131689749;
        public static final int percent_text = 2131689857;
        public static final int permissionCheckButton = 2131689768;
        public static final int persistent_notifications_switch = 2131689770;
        public static final int photo_prompt = 2131689609;
        public static final int pin = 2131689504;
        public static final int progressBar = 2131689587;
        public static final int progress_circular = 2131689478;
        public static final int progress_horizontal = 2131689479;
        public static final int radio = 2131689560;
        public static final int reset_alert_settings = 2131689596;
        public static final int review_allow_trend_graph_view = 2131689896;
        public static final int review_allow_trend_graph_view_border = 2131689897;
        public static final int review_high = 2131689903;
        public static final int review_high_delay = 2131689905;
        public static final int review_high_threshold = 2131689904;
        public static final int review_low = 2131689900;
        public static final int review_low_delay = 2131689902;
        public static final int review_low_threshold = 2131689901;
        public static final int review_no_data = 2131689906;
        public static final int review_no_data_delay = 2131689907;
        public static final int review_urgent_low = 2131689898;
        public static final int review_urgent_low_threshold = 2131689899;
        public static final int right = 2131689501;
        public static final int right_bracket = 2131689608;
        public static final int row_icon = 2131690031;
        public static final int safety_fragment_container = 2131689774;
        public static final int safety_statements_cgm = 2131689710;
        public static final int safety_statements_share = 2131689711;
        public static final int scanParentLayout = 2131689604;
        public static final int scan_tx_barcode = 2131689841;
        public static final int screen = 2131689512;
        public static final int screen_app_compatability = 2131689597;
        public static final int screen_country_button = 2131689632;
        public static final int screen_country_list = 2131689631;
        public static final int screen_countrypicker = 2131689626;
        public static final int screen_demo_dialog_list = 2131689638;
        public static final int screen_demo_notification_list = 2131689640;
        public static final int screen_header = 2131689629;
        public static final int screen_legalagreement = 2131689745;
        public static final int screen_logo = 2131689627;
        public static final int screen_splash_error = 2131689829;
        public static final int scroll = 2131689496;
        public static final int scrollIndicatorDown = 2131689554;
        public static final int scrollIndicatorUp = 2131689551;
        public static final int scrollView = 2131689552;
        public static final int scrollable = 2131689532;
        public static final int search_badge = 2131689570;
        public static final int search_bar = 2131689569;
        public static final int search_button = 2131689571;
        public static final int search_close_btn = 2131689576;
        public static final int search_edit_frame = 2131689572;
        public static final int search_go_btn = 2131689578;
        public static final int search_mag_icon = 2131689573;
        public static final int search_plate = 2131689574;
        public static final int search_src_text = 2131689575;
        public static final int search_voice_btn = 2131689579;
        public static final int select_dialog_listview = 2131689580;
        public static final int sensor_expiration_2_hours_text1 = 2131690038;
        public static final int sensor_expiration_2_hours_text2 = 2131690039;
        public static final int sensor_expiration_30_minutes_text1 = 2131690040;
        public static final int sensor_expiration_30_minutes_text2 = 2131690041;
        public static final int sensor_expiration_6_hours_text1 = 2131690042;
        public static final int sensor_expiration_6_hours_text2 = 2131690043;
        public static final int sensor_expiration_text2 = 2131690035;
        public static final int sensor_expired_text1 = 2131690044;
        public static final int sensor_failed_text = 2131690045;
        public static final int sensor_insertion_help = 2131690037;
        public static final int sensor_insertion_help_tip = 2131689837;
        public static final int sensor_insertion_video_help_tip = 2131689992;
        public static final int sensor_removal_help = 2131690036;
        public static final int sensor_removal_help_tip = 2131689836;
        public static final int settings_device_info = 2131689778;
        public static final int settings_device_info_insertion_time = 2131689783;
        public static final int settings_device_info_last_calibration = 2131689784;
        public static final int settings_device_info_software_number = 2131689785;
        public static final int settings_device_info_software_revision = 2131689786;
        public static final int settings_fendaria_account = 2131689781;
        public static final int settings_graph_height = 2131689780;
        public static final int settings_graph_height_300_mgdl = 2131689788;
        public static final int settings_graph_height_400_mgdl = 2131689789;
        public static final int settings_graph_height_text_desc = 2131689790;
        public static final int settings_health = 2131689779;
        public static final int settings_persistent_notifications = 2131689595;
        public static final int settings_show_persistent_notifications = 2131689771;
        public static final int settings_transmitter = 2131689777;
        public static final int settings_transmitter_ab = 2131689794;
        public static final int settings_transmitter_activated_on = 2131689795;
        public static final int settings_transmitter_firmware = 2131689796;
        public static final int settings_transmitter_pair_new = 2131689792;
        public static final int settings_transmitter_sn = 2131689793;
        public static final int settings_transmitter_software_number = 2131689797;
        public static final int setupParentLayout = 2131690048;
        public static final int share_logo = 2131689766;
        public static final int share_pull_to_refresh_container = 2131689807;
        public static final int share_toolbar = 2131690023;
        public static final int shareParentLayout = 2131690022;
        public static final int shareFragmentContainer = 2131689799;
        public static final int share_follow_internet = 2131690024;
        public static final int sharing_toggle_view_row = 2131689808;
        public static final int shealthList = 2131689821;
        public static final int shealthState = 2131689817;
        public static final int shortcut = 2131689559;
        public static final int showCustom = 2131689489;
        public static final int showHome = 2131689490;
        public static final int showTitle = 2131689491;
        public static final int six_hours_button = 2131689981;
        public static final int snackbar_action = 2131689886;
        public static final int snackbar_text = 2131689885;
        public static final int snap = 2131689497;
        public static final int spacer = 2131689545;
        public static final int splash_copyright = 2131689603;
        public static final int splash_error_message = 2131689831;
        public static final int splash_logo_container = 2131689830;
        public static final int splash_logo_image = 2131689628;
        public static final int splash_screen1_image1 = 2131689724;
        public static final int splash_screen1_image2 = 2131689725;
        public static final int splash_screen2_image1a = 2131689723;
        public static final int splash_screen_background = 2131689717;
        public static final int splash_screen_footer = 2131689727;
        public static final int splash_screen_header = 2131689718;
        public static final int splash_screen_header2 = 2131689719;
        public static final int splash_screen_number = 2131689721;
        public static final int splash_version = 2131689738;
        public static final int split_action_bar = 2131689480;
        public static final int src_atop = 2131689513;
        public static final int src_in = 2131689514;
        public static final int src_over = 2131689515;
        public static final int start = 2131689510;
        public static final int startup_btn_retry = 2131689832;
        public static final int status_bar_latest_event_content = 2131690006;
        public static final int stopSensorTextView1 = 2131689834;
        public static final int stopSensorTextView2 = 2131689835;
        public static final int stop_sensor_list_item = 2131689850;
        public static final int submit_area = 2131689577;


        /**
         * Fragment transactions pass a container ID like this one to add or replace a fragment. The
         * layout that is inflated must contain a view with this ID, or the transaction throws at
         * runtime.
         */
        public static final int support_fragment_container = 2131689838;
        public static final int tabMode = 2131689485;
        public static final int termsPrivacyTextView = 2131690052;
        public static final int text = 2131690014;
        public static final int text2 = 2131690012;
        public static final int textIconView = 2131690060;
        public static final int textSpacerNoButtons = 2131689553;
        public static final int textView = 2131690059;
        public static final int textView1 = 2131689818;
        public static final int textView11 = 2131689584;
        public static final int textView2 = 2131689933;
        public static final int textView3 = 2131689934;
        public static final int textView4 = 2131689935;
        public static final int textView5 = 2131689936;
        public static final int textView9 = 2131689809;
        public static final int textViewEGV = 2131689975;
        public static final int textViewEGVUnits = 2131689976;
        public static final int textViewGlucose = 2131689964;
        public static final int textViewGlucoseUnits = 2131689965;
        public static final int textViewTimePeriod = 2131689937;
        public static final int textView_followers_device = 2131690026;
        public static final int textView_sharers_device = 2131690025;
        public static final int text_bg_meter_values_tips_paracetamol_acetaminophen = 2131689930;
        public static final int text_opt_in_consent_clarity = 2131689760;
        public static final int text_opt_in_consent_comply = 2131689761;
        public static final int text_opt_in_consent_summary = 2131689759;
        public static final int text_opt_in_consent_tech_support = 2131689762;
        public static final int text_severe_noise_paracetamol_acetaminophen = 2131689953;
        public static final int three_hours_button = 2131689980;
        public static final int time = 2131690010;
        public static final int timestamp = 2131690020;
        public static final int title = 2131689543;
        public static final int title_alerts = 2131689588;
        public static final int title_contact_fendaria = 2131689621;
        public static final int title_fendaria_account = 2131689582;
        public static final int title_error = 2131689939;
        public static final int title_events_entry = 2131689645;
        public static final int title_events_entry_carbs = 2131689614;
        public static final int title_events_entry_exercise = 2131689652;
        public static final int title_events_entry_health = 2131689689;
        public static final int title_events_entry_insulin = 2131689714;
        public static final int title_fall_rate_alert = 2131689658;
        public static final int title_faq = 2131689664;
        public static final int title_health = 2131689816;
        public static final int title_help = 2131689858;
        public static final int title_high_glucose_alert = 2131689859;
        public static final int title_meter_entry = 2131689755;
        public static final int title_persistent_notification_settings = 2131689769;
        public static final int title_rise_rate_alert = 2131689772;
        public static final int title_settings = 2131689776;
        public static final int title_settings_device_info = 2131689782;
        public static final int title_settings_graph_height = 2131689787;
        public static final int title_settings_transmitter = 2131689791;
        public static final int title_signal_loss_alert = 2131689825;
        public static final int title_sounds = 2131689827;
        public static final int title_stop_sensor = 2131689833;
        public static final int title_template = 2131689548;
        public static final int title_transmitter_sn_entry = 2131689842;
        public static final int title_urgent_low_alarm = 2131689851;
        public static final int title_user_low_alert = 2131689861;
        public static final int title_webview = 2131689642;
        public static final int toast_root = 2131690062;
        public static final int toast_message_text = 2131690064;
        public static final int toast_image = 2131690063;
        public static final int toggle_sharing_button = 2131689805;
        public static final int toolbar = 2131689612;
        public static final int toolbar_title_view = 2131689923;
        public static final int toolbar_trend = 2131689846;
        public static final int toolbar_transmitter_sn_scan = 2131689839;
        public static final int top = 2131689502;
        public static final int topLayout = 2131690027;
        public static final int topPanel = 2131689547;
        public static final int trend = 2131689743;
        public static final int trend_arrow = 2131690019;
        public static final int transmitter_compatibility_contact_info = 2131690067;
        public static final int transmitter_expiration_1_week_text1 = 2131690070;
        public static final int transmitter_expiration_1_week_text2 = 2131690071;
        public static final int transmitter_expiration_2_weeks_text1 = 2131690072;
        public static final int transmitter_expiration_2_weeks_text2 = 2131690073;
        public static final int transmitter_expiration_3_weeks_text1 = 2131690074;
        public static final int transmitter_expiration_3_weeks_text2 = 2131690075;
        public static final int transmitter_failed_text1 = 2131690068;
        public static final int transmitter_failed_text2 = 2131690069;
        public static final int transmitter_pairing_failed_text1 = 2131689932;
        public static final int transmitter_pairing_failed_text2 = 2131690077;
        public static final int transmitter_pairing_failed_title = 2131690076;
        public static final int urgent_low_alert_switch = 2131689669;
        public static final int urgent_low_threshold = 2131689670;
        public static final int transmitter_sn_entry_text = 2131689843;
        public static final int transmitter_sn_entry = 2131689844;
        public static final int trend_graph_access = 2131689686;
        public static final int trend_graph_access_switch = 2131689687;
        public static final int trend_graph_cover_up_black_msg = 2131689993;
        public static final int trend_graph_cover_up_red_msg = 2131689994;
        public static final int trend_graph_cover_up = 2131689990;
        public static final int trend_graph_denial = 2131689688;
        public static final int trend_graph_view = 2131689989;
        public static final int tour_login = 2131689737;
        public static final int tour_text_1 = 2131689728;
        public static final int tour_text_2 = 2131689729;
        public static final int tour_text_3 = 2131689730;
        public static final int tour_text_4 = 2131689731;
        public static final int transmitter_sn_entry1_text = 2131690050;
        public static final int transmitter_sn_entry1 = 2131690051;
        public static final int twelve_hours_button = 2131689982;
        public static final int twenty_four_hours_button = 2131689983;
        public static final int two_meter_entries_help_tip = 2131689991;
        public static final int time_scale_buttons_container = 2131689978;
        public static final int time_duration_descriptor = 2131689958;
        public static final int units = 2131689928;
        public static final int up = 2131689481;
        public static final int urgent_low_alarm = 2131689589;
        public static final int urgent_low_alarm_repeat = 2131689853;
        public static final int urgent_low_alarm_sound = 2131689855;
        public static final int urgent_low_alarm_text = 2131689854;
        /**
         * The missing spaces around the equals sign have no effect. The value is an inlined constant
         * like every other field.
         */
        public static final int urgent_low_alarm_notify=2131689852;
        public static final int useLogo = 2131689492;
        public static final int user_low_alert_notification = 2131689863;
        public static final int user_low_alert_repeat = 2131689864;
        public static final int user_low_alert_sound = 2131689865;
        public static final int videoView = 2131689866;
        public static final int videos_fragment_container = 2131689867;
        public static final int videos_sensor_insertion = 2131689712;
        public static final int videos_transmitter_attachment = 2131689713;
        public static final int view = 2131690030;
        public static final int view_offset_helper = 2131689482;
        public static final int volume_control_image = 2131690055;
        public static final int webview = 2131689643;
        public static final int webview_progressBar = 2131689644;
        public static final int webview_toolbar = 2131689605;
        public static final int wife_at_home = 2131689726;
        public static final int withText = 2131689530;
        public static final int wrap_content = 2131689533;
        public static final int user_email_editText = 2131689586;
        public static final int user_low_alert = 2131689590;
        public static final int message = 2131689876;
        public static final int user_high_alert = 2131689591;
        public static final int user_name_editText = 2131689585;
        public static final int share_overall_status_image = 2131689811;
        public static final int setupScanParentLayout = 2131690056;
        public static final int startup_wizard_fragment_container = 2131689798;
        public static final int share_toggle = 2131689810;
        public static final int share_pull_to_refresh = 2131689806;
        public static final int share_individual_status_image = 2131689812;
        public static final int allow_trend_view_row = 2131689803;
        public static final int sharing_logo_image = 2131690028;
        public static final int soundsList = 2131689828;
        /**
         * Help-tip IDs such as this one and error_still_present_help_tip are read only through their
         * numeric value. A layout and the code that looks the view up must agree on the name that
         * produces this number.
         */
        public static final int transmitter_insertion_help_tip=2131689954;
        public static final int error_still_present_help_tip=2131689955;
        public static final int sqlReinstall=2131689956;
        public static final int toggleSwitch=2131689957;
        public static final int password_reentry_username_text = 2131689617;
        public static final int password_reentry_field = 2131689618;
        public static final int login_progressBar = 2131689619;
        public static final int login_dual_button = 2131689620;
        public static final int carbs_entry_text = 2131689615;
        public static final int carbs_entry = 2131689616;
        public static final int follower_email_field = 2131689681;
        public static final int follower_confirm_email_field = 2131689682;
        public static final int follower_name_field = 2131689680;
        public static final int here_is_the_summary = 2131689683;
        public static final int no_data_alert_switch = 2131689677;
        public static final int no_data_delay = 2131689678;
        public static final int low_delay = 2131689673;
        public static final int high_delay = 2131689676;
        public static final int low_alert_switch = 2131689671;
        public static final int low_threshold = 2131689672;
        public static final int high_alert_switch = 2131689674;
        public static final int high_threshold = 2131689675;
        public static final int fall_rate_alert = 2131689593;
        public static final int rise_rate_alert = 2131689592;
        public static final int rise_rate_alert_switch = 2131689773;
        public static final int fall_rate_alert_switch = 2131689660;
        public static final int meter_entry = 2131689756;
        public static final int signal_loss_alert_switch = 2131689826;
        public static final int signal_loss_alert = 2131689594;
        public static final int toChangeShealth = 2131689820;
        public static final int shealth_dual = 2131689824;
        public static final int user_low_alert_switch = 2131689862;
        public static final int calibrationCircle = 2131689972;
        public static final int start_text = 2131690032;
        public static final int end_text = 2131690033;
        public static final int row_image = 2131690034;
        public static final int meter_image = 2131690061;
        public static final int dex_event_check_box = 2131689916;
        public static final int dex_event_time = 2131689946;
        public static final int bluetooth_image = 2131690046;
        public static final int location_on = 2131690047;
        public static final int country_countryList = 2131689633;
        /**
         * This is the last field. Any new ID added here must use a number that no other field in this
         * class already uses.
         */
        public static final int insulin_entry_text = 2131689715;

    }

    /**
     * Holds one int ID per string resource of the app package. Each value is meant for a lookup such
     * as Resources.getString or Context.getString. It is not the text itself, and it is not an index
     * into any array held by this class.
     */
    public static final class string {
        /**
         * Worked example: 2131230720 is 0x7F080000, which is package 0x7F, type 0x08, entry 0. This is
         * the lowest ID in the class, and every other entry number is its ID minus 2131230720.
         */
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230721;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
        public static final int abc_action_bar_up_description = 2131230723;
        public static final int abc_action_menu_overflow_description = 2131230724;
        public static final int abc_action_mode_done = 2131230725;
        public static final int abc_activity_chooser_view_see_all = 2131230726;
        public static final int abc_activitychooserview_choose_application = 2131230727;
        public static final int abc_capital_off = 2131230728;
        public static final int abc_capital_on = 2131230729;
        public static final int abc_search_hint = 2131230730;
        public static final int abc_searchview_description_clear = 2131230731;
        public static final int abc_searchview_description_query = 2131230732;
        public static final int abc_searchview_description_search = 2131230733;
        public static final int abc_searchview_description_submit = 2131230734;
        public static final int abc_searchview_description_voice = 2131230735;
        public static final int abc_shareactionprovider_share_with = 2131230736;
        public static final int abc_shareactionprovider_share_with_application = 2131230737;
        public static final int abc_toolbar_collapse_description = 2131230738;
        /**
         * This field is a blank final, and the static block below gives it its value. Because of that,
         * it is not a compile-time constant. It cannot serve as a switch case label or an annotation
         * value, and callers read it at run time after the class is initialised.
         */
        public static final int account_edit_change_account_image;
        public static final int account_edit_choose_from_storage;
        public static final int account_edit_email_saved;
        /**
         * This field has a constant initialiser, so it is a compile-time constant. Other classes may
         * copy its number into their own code when they are compiled. If the number changes, those
         * callers still hold the old ID until they are recompiled.
         */
        public static final int account_edit_enter_email = 2131230773;
        public static final int account_edit_enter_name = 2131230774;
        public static final int account_edit_image_saved;
        public static final int account_edit_invalid_email;
        /**
         * The "1" suffix marks a separate entry with its own ID, 2131230777. It does not share a
         * string with account_edit_invalid_email, which resolves to 2131230776.
         */
        public static final int account_edit_invalid_email1 = 2131230777;
        public static final int account_edit_invalid_name;
        public static final int account_edit_name;
        public static final int account_edit_name_saved;
        public static final int account_edit_no_changes;
        public static final int account_edit_take_photo;
        public static final int action_settings = 2131230783;
        public static final int activity_settings_text_158 = com.fendaria.cgm.region1.mmol.R.string.activity_settings_text_158;
        public static final int activity_settings_text_162a = com.fendaria.cgm.region1.mmol.R.string.activity_settings_text_162a;
        public static final int agree = 2131230784;
        public static final int alert_error_title = 2131230785;
        public static final int alert_settings_text_alarm_clock;
        public static final int alert_settings_text_baby_cry;
        public static final int alert_settings_text_beep;
        public static final int alert_settings_text_blamo;
        public static final int alert_settings_text_dinging;
        public static final int alert_settings_text_door_bell;
        /**
         * This field uses a constant initialiser while its neighbours are blank finals. Both kinds
         * resolve to the same ID type, and only how they are read differs: this one is a compile-time
         * constant, the neighbours are read at run time.
         */
        public static final int alert_settings_text_every_30_mins = 2131230792;
        public static final int alert_settings_text_high_alert;
        public static final int alert_settings_text_low_alert;
        public static final int alert_settings_text_mmol_hard_low = 2131230795;
        public static final int alert_settings_text_nerd_alert;
        public static final int alert_settings_text_never;
        public static final int alert_settings_text_short_beeps;
        public static final int alert_settings_text_siren;
        public static final int alert_settings_text_sonar;
        public static final int alert_settings_text_tacataca;
        public static final int alert_settings_text_truck_siren;
        public static final int alert_settings_text_uh_oh;
        public static final int alert_settings_text_urgent_low_alarm;
        public static final int alert_settings_text_vibrate_only;
        public static final int alert_text_12 = 2131230806;
        public static final int alert_text_13 = 2131230807;
        public static final int alert_text_14 = 2131230808;
        public static final int alert_text_20 = 2131230809;
        public static final int alert_text_28 = 2131230810;
        public static final int alert_text_29 = 2131230811;
        public static final int alert_text_30 = 2131230812;
        public static final int alert_text_31 = 2131230813;
        public static final int alert_text_33 = 2131230814;
        public static final int alert_text_35 = 2131230815;
        public static final int alert_text_37 = 2131230816;
        public static final int alert_text_38 = 2131230817;
        public static final int alert_text_39 = 2131230818;
        public static final int alert_text_42 = 2131230819;
        public static final int alert_text_47 = 2131230820;
        public static final int alert_text_48 = 2131230821;
        public static final int alert_text_49 = 2131230822;
        public static final int alert_text_5 = 2131230823;
        public static final int alert_text_50 = 2131230824;
        public static final int alert_text_53 = 2131230825;
        public static final int alert_text_54 = 2131230826;
        public static final int alert_text_off;
        public static final int alert_text_on;
        public static final int alert_text_pairing_failed1 = 2131230829;
        public static final int alert_title = 2131230830;
        public static final int app_compatibility_text_1;
        public static final int app_compatibility_text_10;
        public static final int app_compatibility_text_11;
        public static final int app_compatibility_text_2;
        public static final int app_compatibility_text_3;
        public static final int app_compatibility_text_4 = 2131230836;
        public static final int app_compatibility_text_5 = 2131230837;
        /**
         * This is a separate entry, 2131230838. It sits between the IDs of text_5 and text_6, but it
         * is not derived from either of them.
         */
        public static final int app_compatibility_text_5_and_a_half = 2131230838;
        public static final int app_compatibility_text_6 = 2131230839;
        public static final int app_compatibility_text_7;
        public static final int app_compatibility_text_8 = 2131230841;
        public static final int app_compatibility_text_9;
        public static final int app_is_running = 2131230843;
        public static final int app_name;
        /**
         * This ID lies outside the run that precedes it. 2131231503 - 2131230720 = 783, or 0x30F. The
         * alphabetical neighbours sit near entry 0x7B, so IDs cannot be guessed from where a name
         * appears in the list.
         */
        public static final int appbar_scrolling_view_behavior = 2131231503;
        /**
         * This is entry 0x310, one past the field above. The IDs from here through 2131231552 form a
         * later block within the same type 0x08.
         */
        public static final int auth_google_play_services_client_facebook_display_name = 2131231504;
        public static final int auth_google_play_services_client_google_display_name = 2131231505;
        public static final int back = 2131230845;
        public static final int button_cancel = com.fendaria.cgm.region1.mmol.R.string.button_cancel;
        public static final int button_stop_transmitter = com.fendaria.cgm.region1.mmol.R.string.button_stop_transmitter;
        public static final int share_allow_trend_graph = com.fendaria.cgm.region1.mmol.R.string.share_allow_trend_graph;
        public static final int share_deny_trend_graph = com.fendaria.cgm.region1.mmol.R.string.share_deny_trend_graph;
        public static final int share_follower_active = com.fendaria.cgm.region1.mmol.R.string.share_follower_active;
        public static final int share_follower_invited = com.fendaria.cgm.region1.mmol.R.string.share_follower_invited;
        public static final int share_follower_not_active = com.fendaria.cgm.region1.mmol.R.string.share_follower_not_active;
        public static final int share_follower_paused = com.fendaria.cgm.region1.mmol.R.string.share_follower_paused;
        public static final int share_followers = com.fendaria.cgm.region1.mmol.R.string.share_followers;
        public static final int share_no_followers = com.fendaria.cgm.region1.mmol.R.string.share_no_followers;
        public static final int share_pause_follower = com.fendaria.cgm.region1.mmol.R.string.share_pause_follower;
        public static final int share_remove_follower = com.fendaria.cgm.region1.mmol.R.string.share_remove_follower;
        public static final int share_rename_follower = com.fendaria.cgm.region1.mmol.R.string.share_rename_follower;
        public static final int share_resume_follower = com.fendaria.cgm.region1.mmol.R.string.share_resume_follower;
        public static final int button_text_cancel;
        public static final int button_text_done = 2131230847;
        public static final int button_text_grant_permission = 2131230848;
        public static final int button_text_save;
        public static final int character_counter_pattern = 2131231506;
        public static final int checkbox_agree_content_description = 2131231507;
        /**
         * The common_ entries from 2131230739 to 2131230768 form one contiguous run, entries 0x13 to
         * 0x30. That run is mixed in by name with app entries that have higher numbers.
         */
        public static final int common_android_wear_notification_needs_update_text = 2131230739;
        public static final int common_android_wear_update_text = 2131230740;
        public static final int common_android_wear_update_title = 2131230741;
        public static final int common_google_play_services_api_unavailable_text = 2131230742;
        public static final int common_google_play_services_enable_button = 2131230743;
        public static final int common_google_play_services_enable_text = 2131230744;
        public static final int common_google_play_services_enable_title = 2131230745;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131230746;
        public static final int common_google_play_services_install_button = 2131230747;
        public static final int common_google_play_services_install_text_phone = 2131230748;
        public static final int common_google_play_services_install_text_tablet = 2131230749;
        public static final int common_google_play_services_install_title = 2131230750;
        public static final int common_google_play_services_invalid_account_text = 2131230751;
        public static final int common_google_play_services_invalid_account_title = 2131230752;
        public static final int common_google_play_services_needs_enabling_title = 2131230753;
        public static final int common_google_play_services_network_error_text = 2131230754;
        public static final int common_google_play_services_network_error_title = 2131230755;
        public static final int common_google_play_services_notification_needs_update_title = 2131230756;
        public static final int common_google_play_services_notification_ticker = 2131230757;
        public static final int common_google_play_services_sign_in_failed_text = 2131230758;
        public static final int common_google_play_services_sign_in_failed_title = 2131230759;
        public static final int common_google_play_services_unknown_issue = 2131230760;
        public static final int common_google_play_services_unsupported_text = 2131230761;
        public static final int common_google_play_services_unsupported_title = 2131230762;
        public static final int common_google_play_services_update_button = 2131230763;
        public static final int common_google_play_services_update_text = 2131230764;
        public static final int common_google_play_services_update_title = 2131230765;
        public static final int common_google_play_services_updating_text = 2131230766;
        public static final int common_google_play_services_updating_title = 2131230767;
        public static final int common_open_on_phone = 2131230768;
        /**
         * These two IDs, 2131231509 and 2131231510, belong to the later block, entries 0x315 and
         * 0x316. They do not belong to the common_ run above them.
         */
        public static final int common_signin_button_text = 2131231509;
        public static final int common_signin_button_text_long = 2131231510;
        public static final int confirm_alert_resetting_text;
        public static final int consent = 2131230851;
        public static final int consent_to_data_msg = 2131230852;
        public static final int country_title1 = 2131230853;
        public static final int country_title2 = 2131230854;
        public static final int crop__cancel = 2131230855;
        public static final int crop__done = 2131230856;
        public static final int crop__pick_error = 2131230857;
        public static final int crop__saving = 2131230858;
        public static final int crop__wait = 2131230859;
        public static final int data_consent = 2131230860;
        public static final int decline = 2131230861;
        public static final int device_os_name;
        public static final int dex_alerts_for_more_than;
        public static final int dex_alerts_help_fall_rate_alert;
        public static final int dex_alerts_help_high_glucose_alert;
        public static final int dex_alerts_help_low_glucose_alert;
        public static final int dex_alerts_help_rise_rate_alert;
        public static final int dex_alerts_help_signal_loss_alert;
        public static final int dex_alerts_help_urgent_low_glucose_alarm;
        public static final int dex_alerts_notify_me_above;
        public static final int dex_alerts_notify_me_below;
        public static final int dex_alerts_repeat;
        public static final int dex_alerts_repeat_hour_and_minutes_value;
        public static final int dex_alerts_repeat_hour_value;
        public static final int dex_alerts_repeat_hours_and_minutes_value;
        public static final int dex_alerts_repeat_hours_value;
        public static final int dex_alerts_repeat_minutes_value;
        public static final int dex_alerts_signal_loss_hour_and_minutes_value;
        public static final int dex_alerts_signal_loss_hour_value;
        public static final int dex_alerts_signal_loss_hours_and_minutes_value;
        public static final int dex_alerts_signal_loss_hours_value;
        public static final int dex_alerts_signal_loss_minutes_value;
        public static final int dex_alerts_text = 2131230882;
        public static final int dex_common_close_dialog = 2131230883;
        public static final int dex_common_transmitter;
        public static final int dex_common_triple_dashes;
        public static final int dex_event_entry_carbs;
        public static final int dex_event_entry_carbs_checked;
        public static final int dex_event_entry_carbs_gram;
        public static final int dex_event_entry_carbs_grams;
        public static final int dex_event_entry_carbs_hint = 2131230890;
        public static final int dex_event_entry_carbs_text;
        public static final int dex_event_entry_carbs_title;
        public static final int dex_event_entry_carbs_unchecked;
        public static final int dex_event_entry_event_time = 2131230894;
        public static final int dex_event_entry_event_time_now = 2131230895;
        public static final int dex_event_entry_exercise;
        public static final int dex_event_entry_exercise_checked;
        public static final int dex_event_entry_exercise_duration;
        public static final int dex_event_entry_exercise_duration_text = 2131230899;
        public static final int dex_event_entry_exercise_intensity = 2131230900;
        public static final int dex_event_entry_exercise_intensity_heavy;
        public static final int dex_event_entry_exercise_intensity_light;
        public static final int dex_event_entry_exercise_intensity_medium;
        public static final int dex_event_entry_exercise_title;
        public static final int dex_event_entry_exercise_unchecked;
        public static final int dex_event_entry_health;
        public static final int dex_event_entry_health_alcohol;
        public static final int dex_event_entry_health_checked;
        public static final int dex_event_entry_health_cycle;
        public static final int dex_event_entry_health_feel_high;
        public static final int dex_event_entry_health_feel_low;
        public static final int dex_event_entry_health_illness;
        public static final int dex_event_entry_health_stress;
        public static final int dex_event_entry_health_title = 2131230914;
        public static final int dex_event_entry_health_unchecked;
        public static final int dex_event_entry_insulin;
        public static final int dex_event_entry_insulin_checked;
        public static final int dex_event_entry_insulin_hint = 2131230918;
        public static final int dex_event_entry_insulin_text;
        public static final int dex_event_entry_insulin_title;
        public static final int dex_event_entry_insulin_unchecked;
        public static final int dex_event_entry_insulin_unit;
        public static final int dex_event_entry_insulin_units;
        public static final int dex_event_entry_title = 2131230924;
        public static final int dex_first_session_calibration_info_1 = 2131230925;
        public static final int dex_first_session_calibration_info_2 = 2131230926;
        public static final int dex_first_session_calibration_info_3 = 2131230927;
        public static final int dex_first_session_calibration_message_1;
        public static final int dex_first_session_calibration_message_2;
        public static final int dex_first_session_calibration_message_3;
        public static final int dex_first_session_pairing_info;
        public static final int dex_first_session_sensor_insertion_video = 2131230932;
        public static final int dex_first_session_warmup_message;
        /**
         * Only the ID is fixed here. Whatever this entry resolves to, callers still get a valid ID,
         * not 0.
         */
        public static final int dex_general_blank = 2131230934;
        public static final int dex_general_help = 2131230935;
        public static final int dex_general_no_internet;
        public static final int dex_general_server_down;
        public static final int dex_landscape_trend_12_hours = 2131230938;
        public static final int dex_landscape_trend_1_hour = 2131230939;
        public static final int dex_landscape_trend_24_hours = 2131230940;
        public static final int dex_landscape_trend_3_hours = 2131230941;
        public static final int dex_landscape_trend_6_hours = 2131230942;
        public static final int dex_landscape_trend_carbs;
        public static final int dex_landscape_trend_insulin;
        public static final int dex_login_screen_error_blank_password;
        public static final int dex_login_screen_error_blank_username;
        public static final int dex_login_screen_error_incorrect_password;
        public static final int dex_login_screen_error_lockout;
        public static final int dex_login_screen_error_nonexistent_username;
        public static final int dex_login_screen_forgot_password_button = 2131230950;
        public static final int dex_login_screen_forgot_username_button = 2131230951;
        public static final int dex_login_screen_login_button = 2131230952;
        public static final int dex_login_screen_password_hint;
        public static final int dex_login_screen_sign_up_button = 2131230954;
        public static final int dex_login_screen_username_hint;
        public static final int dex_meter_entry_is_this_correct;
        public static final int dex_meter_entry_text;
        public static final int dex_meter_entry_title = 2131230958;
        public static final int dex_meter_entry_units_per_minute;
        public static final int dex_pairing_tx_device_30_minutes;
        public static final int dex_pairing_tx_device_message;
        public static final int dex_pairing_tx_request_help_info = 2131230962;
        public static final int dex_pairing_tx_successful;
        public static final int dex_settings_ab = 2131230964;
        public static final int dex_settings_ab_pattern;
        public static final int dex_settings_activated_on = 2131230966;
        public static final int dex_settings_activated_on_pattern = 2131230967;
        public static final int dex_settings_bottom_of_the_transmitter_box = 2131230968;
        public static final int dex_settings_device_info = 2131230969;
        public static final int dex_settings_fendaria_account = 2131230970;
        public static final int dex_settings_display_name = 2131230971;
        public static final int dex_settings_email;
        public static final int dex_settings_enter_transmitter_sn;
        public static final int dex_settings_enter_transmitter_sn_hint = 2131230974;
        public static final int dex_settings_firmware = 2131230975;
        public static final int dex_settings_graph_height = 2131230976;
        public static final int dex_settings_graph_height_text_desc = 2131230977;
        public static final int dex_settings_health = 2131230978;
        public static final int dex_settings_insertion_time_pattern = 2131230979;
        public static final int dex_settings_pair_new = 2131230980;
        public static final int dex_settings_persistent_notifications_desc = 2131230981;
        public static final int dex_settings_persistent_notifications_title = 2131230982;
        public static final int dex_settings_sn = 2131230983;
        public static final int dex_settings_software_number;
        public static final int dex_settings_stop_sensor;
        public static final int dex_settings_stop_sensor_to_pair_tx = 2131230986;
        public static final int dex_settings_transmitter_sn_is_printed;
        public static final int dex_share_1_hour_and_minutes;
        public static final int dex_share_follower_invited;
        public static final int dex_share_follower_paused;
        public static final int dex_share_follower_removed;
        public static final int dex_share_hours;
        public static final int dex_share_invitation_expired;
        public static final int dex_share_max_followers;
        public static final int dex_share_minutes;
        public static final int dex_share_pause_question;
        public static final int dex_share_remove_question;
        public static final int dex_share_resume_question;
        public static final int dex_share_sharing_status = 2131230999;
        public static final int dex_share_start_sharing = 2131231000;
        public static final int dex_share_stop_sharing = 2131231001;
        public static final int dex_share_title = 2131231002;
        public static final int dex_share_troubleshooting;
        /**
         * Related names do not guarantee related IDs. These stop-sensor entries do happen to be
         * consecutive, 2131231004 to 2131231008.
         */
        public static final int dex_stop_sensor_archer_release_transmitter = 2131231004;
        public static final int dex_stop_sensor_archer_remove_the_patch = 2131231005;
        public static final int dex_stop_sensor_archer_remove_transmitter = 2131231006;
        public static final int dex_stop_sensor_remove_the_sensor_pod = 2131231007;
        public static final int dex_stop_sensor_remove_the_transmitter_from_the_sensor_pod = 2131231008;
        public static final int fendaria_needs_your_consent_to_send_your_personal_data_to_the_cloud = 2131231009;
        public static final int disk_space_almost_full_text1 = 2131231010;
        public static final int disk_space_almost_full_text2 = 2131231011;
        public static final int disk_space_freeing_step1_text = 2131231012;
        public static final int disk_space_freeing_step2_text = 2131231013;
        public static final int disk_space_freeing_step3_text = 2131231014;
        public static final int disk_space_full_text1 = 2131231015;
        public static final int disk_space_full_text2 = 2131231016;
        public static final int download_percentage;
        public static final int doze_state1;
        public static final int doze_state2 = 2131231019;
        public static final int doze_state3 = 2131231020;
        public static final int enable_fendaria_technical_support_to_access_your_personal_data_to_your_smart_device_to_help_you_with_any_problem = 2131231021;
        public static final int err_no_pdf_viewer;
        public static final int err_no_phone_app;
        public static final int every_text = 2131231024;
        public static final int fall_rate_alert;
        public static final int fall_rate_alert_help_icon_info_text;
        public static final int fall_rate_text;
        public static final int fatal_sql_error_text1 = 2131231028;
        public static final int fatal_sql_error_text2 = 2131231029;
        public static final int fatal_sql_error_text3 = 2131231030;
        /**
         * The flurry_evt_ names are ordinary string resources and resolve like any other. Their IDs
         * sit in the later block, entries 0x318 to 0x33B.
         */
        public static final int flurry_evt_AlertSet_FallDay;
        public static final int flurry_evt_AlertSet_HiDay;
        public static final int flurry_evt_AlertSet_LowDay;
        public static final int flurry_evt_AlertSet_NoDataDay;
        public static final int flurry_evt_AlertSet_RiseDay;
        public static final int flurry_evt_AlertSet_UrgLowDay;
        public static final int flurry_evt_Alert_FallRate;
        public static final int flurry_evt_Alert_High;
        public static final int flurry_evt_Alert_Low;
        public static final int flurry_evt_Alert_OutRange;
        public static final int flurry_evt_Alert_RiseRate;
        public static final int flurry_evt_Alert_UrgLow;
        /**
         * This is a constant-initialised member of the flurry_evt_ group. Its neighbours in the group
         * are blank finals that get their values in the static block.
         */
        public static final int flurry_evt_AndroidWatch = 2131231524;
        public static final int flurry_evt_App_Installed;
        public static final int flurry_evt_App_Opened = 2131231526;
        public static final int flurry_evt_BG_Screen_Cal_vs_Xmitter;
        public static final int flurry_evt_BG_chg_after_alert;
        public static final int flurry_evt_Cal_vs_Xmitter = 2131231529;
        public static final int flurry_evt_EventLogged_User;
        public static final int flurry_evt_FAQ_Viewed;
        public static final int flurry_evt_GXBG_Cal_vs_Xmitter = 2131231532;
        public static final int flurry_evt_GlucoseWhenEnteringCarb;
        public static final int flurry_evt_Pairing_step16_manual;
        public static final int flurry_evt_Pairing_step16_scan;
        public static final int flurry_evt_Pairing_step17;
        public static final int flurry_evt_Res_OutOfRange;
        public static final int flurry_evt_SQL_Error = 2131231538;
        public static final int flurry_evt_SQL_Internal = 2131231539;
        public static final int flurry_evt_SQL_NonRecoverable;
        public static final int flurry_evt_SQL_Perm = 2131231541;
        public static final int flurry_evt_SQL_Recoverable = 2131231542;
        public static final int flurry_evt_ShareUsed;
        public static final int flurry_evt_Share_BackFill;
        public static final int flurry_evt_Share_NumFollower;
        public static final int flurry_evt_TechSupport_Call;
        public static final int flurry_evt_TechSupport_Email;
        public static final int glucose_alert_text_falling;
        public static final int glucose_alert_text_high;
        public static final int glucose_alert_text_low;
        public static final int glucose_alert_text_rising;
        public static final int go_to_settings;
        public static final int help_menu_copyright_date = 2131231036;
        public static final int help_menu_copyright_text = 2131231037;
        public static final int help_menu_text_19 = 2131231038;
        public static final int help_menu_text_21 = 2131231039;
        public static final int help_menu_text_22 = 2131231040;
        public static final int help_menu_text_23 = 2131231041;
        public static final int help_menu_text_3 = 2131231042;
        public static final int help_menu_text_31;
        public static final int help_menu_text_32;
        public static final int help_menu_text_38 = 2131231045;
        public static final int help_menu_text_39 = 2131231046;
        public static final int help_menu_text_4 = 2131231047;
        public static final int help_menu_text_40 = 2131231048;
        public static final int help_menu_text_41 = 2131231049;
        public static final int help_menu_text_42 = 2131231050;
        public static final int help_menu_text_43 = 2131231051;
        public static final int help_menu_text_44 = 2131231052;
        public static final int help_menu_text_45 = 2131231053;
        public static final int help_menu_text_46;
        public static final int help_menu_text_47;
        public static final int help_menu_text_49 = 2131231056;
        public static final int help_menu_text_50 = 2131231057;
        public static final int help_menu_text_51 = 2131231058;
        public static final int help_menu_text_52 = 2131231059;
        public static final int help_menu_text_53 = 2131231060;
        public static final int help_menu_text_54 = 2131231061;
        public static final int help_menu_text_55 = 2131231062;
        public static final int help_menu_text_56 = 2131231063;
        public static final int help_menu_text_57 = 2131231064;
        public static final int help_menu_text_58 = 2131231065;
        public static final int help_menu_text_59 = 2131231066;
        public static final int help_menu_text_6;
        public static final int help_menu_text_60 = 2131231068;
        public static final int help_menu_text_61 = 2131231069;
        public static final int help_menu_text_62 = 2131231070;
        public static final int help_menu_text_63 = 2131231071;
        public static final int help_menu_text_64 = 2131231072;
        public static final int help_menu_text_65 = 2131231073;
        public static final int help_menu_text_67 = 2131231074;
        public static final int help_menu_text_69 = 2131231075;
        public static final int help_menu_text_7 = 2131231076;
        public static final int help_menu_text_70;
        public static final int help_menu_text_71;
        public static final int help_menu_text_72;
        public static final int help_menu_text_73;
        public static final int help_menu_text_74;
        public static final int help_menu_text_76 = 2131231082;
        public static final int help_menu_text_77;
        public static final int help_menu_text_78;
        public static final int help_menu_text_79;
        public static final int help_menu_text_8;
        public static final int help_menu_text_80;
        public static final int high_glucose_alert;
        public static final int hour_glass = 2131231089;
        public static final int locationPermissionActivity = 2131231090;
        public static final int locationPermissionRationale = 2131231091;
        /**
         * This is a string resource ID, not the phone number itself. The text must be fetched through
         * Resources with this ID.
         */
        public static final int login_screen_tech_support_phone_number = 2131231092;
        public static final int login_screen_text_10 = 2131231093;
        public static final int login_screen_text_11 = 2131231094;
        public static final int login_screen_text_12 = 2131231095;
        public static final int login_screen_text_7 = 2131231096;
        public static final int login_screen_text_8 = 2131231097;
        public static final int login_screen_text_9 = 2131231098;
        public static final int login_screen_text_Someone_accessed_password = 2131231099;
        public static final int low_glucose_alert;
        public static final int low_transmitter_battery_text1 = 2131231101;
        public static final int low_transmitter_battery_text2 = 2131231102;
        public static final int mag_glass_glucose_default;
        public static final int main_screen_bluetooth_is_off;
        public static final int main_screen_enter_bg_in_15_min = 2131231105;
        public static final int main_screen_error_bg_after_time;
        public static final int main_screen_error_bg_meter_value_tips = 2131231107;
        public static final int main_screen_error_enter_bg_meter_values = 2131231108;
        public static final int main_screen_error_new_bg_needed;
        public static final int main_screen_error_pair_transmitter;
        public static final int main_screen_error_sensor_failed = 2131231111;
        public static final int main_screen_error_signal_loss;
        public static final int main_screen_error_text_1;
        public static final int main_screen_error_text_10 = 2131231114;
        public static final int main_screen_error_text_11 = 2131231115;
        public static final int main_screen_error_text_12 = 2131231116;
        public static final int main_screen_error_text_13 = 2131231117;
        public static final int main_screen_error_text_14;
        public static final int main_screen_error_text_15 = 2131231119;
        public static final int main_screen_error_text_16 = 2131231120;
        public static final int main_screen_error_text_17;
        public static final int main_screen_error_text_18;
        public static final int main_screen_error_text_19 = 2131231123;
        public static final int main_screen_error_text_20;
        public static final int main_screen_error_text_21 = 2131231125;
        public static final int main_screen_error_text_22;
        public static final int main_screen_error_text_23 = 2131231127;
        public static final int main_screen_error_text_24 = 2131231128;
        public static final int main_screen_error_text_25 = 2131231129;
        public static final int main_screen_error_text_26 = 2131231130;
        public static final int main_screen_error_text_27 = 2131231131;
        public static final int main_screen_error_text_28 = 2131231132;
        public static final int main_screen_error_text_29 = 2131231133;
        public static final int main_screen_error_text_32 = 2131231134;
        public static final int main_screen_error_text_34 = 2131231135;
        public static final int main_screen_error_text_36 = 2131231136;
        public static final int main_screen_error_text_40;
        public static final int main_screen_error_text_41 = 2131231138;
        public static final int main_screen_error_text_42 = 2131231139;
        public static final int main_screen_error_text_8 = 2131231140;
        public static final int main_screen_error_text_9 = 2131231141;
        public static final int main_screen_error_transmitter_failed = 2131231142;
        public static final int main_screen_error_transmitter_not_found;
        public static final int main_screen_sensor_warmup;
        public static final int main_screen_tap_for_first_bg;
        public static final int main_screen_tap_for_second_bg;
        public static final int main_screen_tap_to_start_sensor_session;
        public static final int main_screen_text_10 = 2131231148;
        public static final int main_screen_text_11 = 2131231149;
        public static final int main_screen_text_23 = 2131231150;
        public static final int main_screen_text_29;
        public static final int main_screen_text_30 = 2131231152;
        public static final int main_screen_text_31 = 2131231153;
        public static final int main_screen_text_32 = 2131231154;
        public static final int main_screen_text_33 = 2131231155;
        public static final int main_screen_text_34 = 2131231156;
        public static final int main_screen_text_35;
        public static final int main_screen_text_36;
        public static final int main_screen_text_38;
        public static final int main_screen_text_39;
        public static final int main_screen_text_40;
        public static final int main_screen_text_41 = 2131231162;
        public static final int main_screen_text_42 = 2131231163;
        public static final int main_screen_text_43;
        public static final int main_screen_text_44;
        public static final int main_screen_text_45 = 2131231166;
        public static final int main_screen_text_46;
        public static final int main_screen_warmup_started_toast;
        public static final int meter_badge = 2131231169;
        public static final int mgdl_unit_of_measurement;
        public static final int mgdl_unit_of_measurement_per_minute;
        public static final int mmol_unit_of_measurement;
        public static final int notification_clear = 2131231173;
        public static final int notification_enter_bg;
        public static final int notification_fall_rate = 2131231175;
        public static final int notification_high_glucose = 2131231176;
        public static final int notification_low_glucose = 2131231177;
        public static final int notification_message_app_failed;
        public static final int notification_message_calibration_requested;
        public static final int notification_message_calibration_required;
        public static final int notification_message_coarse_location;
        public static final int notification_message_disk_space_critically_low;
        public static final int notification_message_disk_space_low;
        public static final int notification_message_first_of_two_cals;
        public static final int notification_message_low_transmitter_battery;
        public static final int notification_message_no_bluetooth;
        public static final int notification_message_second_of_two_cals;
        public static final int notification_message_sensor_expiration_2_hours;
        public static final int notification_message_sensor_expiration_30_minutes;
        public static final int notification_message_sensor_expiration_6_hours;
        public static final int notification_message_sensor_expired;
        public static final int notification_message_sensor_failed;
        public static final int notification_message_transmitter_EOL;
        public static final int notification_message_transmitter_EOL_2_weeks;
        public static final int notification_message_transmitter_EOL_3_weeks;
        public static final int notification_message_transmitter_compatibility;
        public static final int notification_message_transmitter_error;
        public static final int notification_message_transmitter_not_found;
        public static final int notification_message_wedge;
        public static final int notification_no_data;
        public static final int notification_rise_rate = 2131231201;
        public static final int notification_subtext_swipe_to_silence;
        public static final int notification_subtext_touch_for_more_info;
        public static final int notification_title;
        public static final int notification_title_app_failed_alert;
        public static final int notification_title_calibration_requested;
        public static final int notification_title_calibration_required;
        public static final int notification_title_fall_rate;
        public static final int notification_title_high;
        public static final int notification_title_location_permission;
        public static final int notification_title_low;
        public static final int notification_title_no_bluetooth;
        public static final int notification_title_rise_rate;
        public static final int notification_title_sensor_expiration;
        public static final int notification_title_sensor_expiring;
        public static final int notification_title_sensor_failed;
        public static final int notification_title_signal_loss = 2131231217;
        public static final int notification_title_storage_empty;
        public static final int notification_title_storage_low;
        public static final int notification_title_transmitter_compatibility;
        public static final int notification_title_transmitter_error;
        public static final int notification_title_transmitter_expired;
        public static final int notification_title_transmitter_expiring;
        public static final int notification_title_transmitter_low_battery;
        public static final int notification_title_transmitter_not_found;
        public static final int notification_title_urgent_low;
        public static final int notification_title_wedge = 2131231227;
        public static final int notification_trend_desc = 2131231228;
        public static final int notification_urgent_low_glucose = 2131231229;
        public static final int ok;
        public static final int optimizations_permission_denied;
        public static final int optimizations_permission_enabled;
        public static final int permission_access_location_rationale;
        public static final int permission_activity_do_not_show_again;
        public static final int permission_available_camera_account;
        public static final int permission_available_camera_scan;
        public static final int permission_available_location;
        public static final int permission_camera_account_rationale;
        public static final int permission_camera_scan_rationale;
        public static final int permission_do_not_show_again;
        public static final int permissions_not_granted;
        /**
         * This is an ordinary string ID, 2131231242. It is not a plurals resource ID, so it must be
         * read with getString, not getQuantityString.
         */
        public static final int plural_new_notifications = 2131231242;
        public static final int reset_alert_settings_text;
        public static final int rise_fall_rate_mgdl = 2131231244;
        public static final int rise_rate_alert;
        public static final int rise_rate_alert_help_icon_info_text;
        public static final int rise_rate_text;
        /**
         * The value 2131231549 is in the later block. Despite the name, the field holds a resource ID
         * and not the package name. The name has to be read from the resource.
         */
        public static final int sHealth_package_name;
        public static final int s_health_icon = 2131231248;
        public static final int save_alerts_and_other_settings_to_your_smart_device = 2131231249;
        public static final int sensor_expiration_2_hours_text1 = 2131231250;
        public static final int sensor_expiration_30_minutes_text1 = 2131231251;
        public static final int sensor_expiration_6_hours_text1 = 2131231252;
        public static final int sensor_expiration_text2 = 2131231253;
        public static final int sensor_expired_text1 = 2131231254;
        public static final int sensor_failed_help1;
        public static final int sensor_failed_help2 = 2131231256;
        public static final int sensor_failed_text1 = 2131231257;
        public static final int sensor_removal_help_text = 2131231258;
        public static final int setup_wizard_4_notifications = 2131231259;
        public static final int setup_wizard_allow_notifications = 2131231260;
        public static final int setup_wizard_app_check_bluetooth_on = 2131231261;
        public static final int setup_wizard_app_check_bluetooth_on_M;
        public static final int setup_wizard_barcode_green_guides = 2131231263;
        public static final int setup_wizard_bluetooth = 2131231264;
        public static final int setup_wizard_bluetooth_dont_1 = 2131231265;
        public static final int setup_wizard_bluetooth_dont_2 = 2131231266;
        public static final int setup_wizard_bluetooth_dont_3 = 2131231267;
        public static final int setup_wizard_bluetooth_dont_M = 2131231268;
        public static final int setup_wizard_bluetooth_must_be;
        public static final int setup_wizard_bluetooth_not_supported = 2131231270;
        public static final int setup_wizard_bluetooth_on;
        public static final int setup_wizard_bluetooth_on_repeat = 2131231272;
        public static final int setup_wizard_bottom_of_tx = 2131231273;
        public static final int setup_wizard_bt_android_needs_on = 2131231274;
        public static final int setup_wizard_bt_android_needs_on_M = 2131231275;
        public static final int setup_wizard_can_receive_alerts = 2131231276;
        public static final int setup_wizard_check_notifications_on = 2131231277;
        public static final int setup_wizard_comply_terms_privacy = 2131231278;
        public static final int setup_wizard_device_sound_settings = 2131231279;
        public static final int setup_wizard_dont_acetaminophen = 2131231280;
        public static final int setup_wizard_dont_acetaminophen_or_paracetamol = 2131231281;
        public static final int setup_wizard_dont_disable = 2131231282;
        public static final int setup_wizard_dont_ignore = 2131231283;
        public static final int setup_wizard_dont_mri = 2131231284;
        public static final int setup_wizard_dont_understand;
        public static final int setup_wizard_dont_use_for_decisions = 2131231286;
        public static final int setup_wizard_dont_use_if_symptoms_do_not_match = 2131231287;
        public static final int setup_wizard_double_check = 2131231288;
        public static final int setup_wizard_enter_transmitter_sn_repeat = 2131231289;
        public static final int setup_wizard_full_safety_statement = 2131231290;
        public static final int setup_wizard_get_started = 2131231291;
        public static final int setup_wizard_hand_enter_tx_sn = 2131231292;
        public static final int setup_wizard_i_agree = 2131231293;
        public static final int setup_wizard_i_dont_agree;
        public static final int setup_wizard_i_understand;
        public static final int setup_wizard_insert_sensor = 2131231296;
        public static final int setup_wizard_instructions_turn_on_notifications = 2131231297;
        public static final int setup_wizard_must_allow = 2131231298;
        public static final int setup_wizard_next = 2131231299;
        public static final int setup_wizard_not_tx_barcode;
        public static final int setup_wizard_notifications_off = 2131231301;
        public static final int setup_wizard_notifications_on = 2131231302;
        public static final int setup_wizard_please_enter_valid = 2131231303;
        public static final int setup_wizard_privacy_policy;
        public static final int setup_wizard_receiving_cgm_alerts = 2131231305;
        public static final int setup_wizard_return_to_app = 2131231306;
        public static final int setup_wizard_safety;
        public static final int setup_wizard_see_user_guide = 2131231308;
        public static final int setup_wizard_sensor_above_alert = 2131231309;
        public static final int setup_wizard_sensor_transmitter = 2131231310;
        public static final int setup_wizard_set_to_silent = 2131231311;
        public static final int setup_wizard_silent_critical = 2131231312;
        public static final int setup_wizard_silent_high_low = 2131231313;
        public static final int setup_wizard_silent_rise_fall = 2131231314;
        public static final int setup_wizard_silent_urgent_low = 2131231315;
        public static final int setup_wizard_skip_video = 2131231316;
        public static final int setup_wizard_sound_every_five_min = 2131231317;
        public static final int setup_wizard_start_video = 2131231318;
        public static final int setup_wizard_take_photo_barcode = 2131231319;
        public static final int setup_wizard_take_photo_barcode_repeat = 2131231320;
        public static final int setup_wizard_take_photo_repeat = 2131231321;
        public static final int setup_wizard_taking_acetaminophen = 2131231322;
        public static final int setup_wizard_taking_acetaminophen_or_paracetamol = 2131231323;
        public static final int setup_wizard_tap_ok = 2131231324;
        public static final int setup_wizard_terms_of_use;
        public static final int setup_wizard_text_101 = 2131231326;
        public static final int setup_wizard_text_102 = 2131231327;
        public static final int setup_wizard_text_109 = 2131231328;
        public static final int setup_wizard_text_110 = 2131231329;
        public static final int setup_wizard_text_111 = 2131231330;
        public static final int setup_wizard_text_86 = 2131231331;
        public static final int setup_wizard_then_attach = 2131231332;
        public static final int setup_wizard_to_use_agree;
        public static final int setup_wizard_transmitter_sn_is_a_combination = 2131231334;
        public static final int setup_wizard_transmitter_sn_is_printed = 2131231335;
        public static final int setup_wizard_transmitter_sn_is_printed_on = 2131231336;
        public static final int setup_wizard_tx_already_paired = 2131231337;
        public static final int setup_wizard_tx_android_connect_bt = 2131231338;
        public static final int setup_wizard_tx_sn_begin_4 = 2131231339;
        public static final int setup_wizard_tx_sn_does_not_contain = 2131231340;
        public static final int setup_wizard_tx_sn_saved;
        public static final int setup_wizard_use_android_photo_barcode = 2131231342;
        public static final int setup_wizard_vibrate_first = 2131231343;
        public static final int setup_wizard_volume = 2131231344;
        public static final int setup_wizard_walkthrough_setting_up_alerts = 2131231345;
        /**
         * These three IDs, 2131231550 to 2131231552, are the highest in the class. The neighbouring
         * setup_wizard_watch_video_instructions is 2131231346, so even names that share a prefix do
         * not share a range.
         */
        public static final int setup_wizard_watch_prevent_alerts = 2131231550;
        public static final int setup_wizard_watch_settings = 2131231551;
        public static final int setup_wizard_watch_transmitter_cannot_connect = 2131231552;
        public static final int setup_wizard_watch_video_instructions = 2131231346;
        public static final int setup_wizard_welcome = 2131231347;
        public static final int setup_wizard_when_on_silent = 2131231348;
        public static final int setup_wizard_where_tx_sn = 2131231349;
        public static final int setup_wizard_will_alert_above;
        public static final int setup_wizard_will_alert_below;
        public static final int setup_wizard_will_be_alerted = 2131231352;
        public static final int share_and_doze = 2131231353;
        public static final int share_mgdl;
        public static final int share_screen_settings_text_13;
        public static final int share_screen_settings_text_14;
        public static final int share_screen_settings_text_15 = 2131231357;
        public static final int share_screen_settings_text_16 = 2131231358;
        public static final int share_screen_settings_text_17 = 2131231359;
        public static final int share_screen_settings_text_18 = 2131231360;
        public static final int share_screen_settings_text_19 = 2131231361;
        public static final int share_screen_settings_text_20 = 2131231362;
        public static final int share_screen_settings_text_21 = 2131231363;
        public static final int share_screen_settings_text_22 = 2131231364;
        public static final int share_screen_settings_text_23 = 2131231365;
        public static final int share_screen_text_0 = 2131231366;
        public static final int share_screen_text_1 = 2131231367;
        public static final int share_screen_text_10 = 2131231368;
        public static final int share_screen_text_11 = 2131231369;
        public static final int share_screen_text_12 = 2131231370;
        public static final int share_screen_text_13 = 2131231371;
        public static final int share_screen_text_14 = 2131231372;
        public static final int share_screen_text_15 = 2131231373;
        public static final int share_screen_text_16 = 2131231374;
        public static final int share_screen_text_17 = 2131231375;
        public static final int share_screen_text_18 = 2131231376;
        public static final int share_screen_text_19 = 2131231377;
        public static final int share_screen_text_2 = 2131231378;
        public static final int share_screen_text_20 = 2131231379;
        public static final int share_screen_text_21 = 2131231380;
        public static final int share_screen_text_22 = 2131231381;
        public static final int share_screen_text_23 = 2131231382;
        public static final int share_screen_text_24;
        public static final int share_screen_text_25 = 2131231384;
        public static final int share_screen_text_26 = 2131231385;
        public static final int share_screen_text_27;
        public static final int share_screen_text_28;
        public static final int share_screen_text_29;
        public static final int share_screen_text_3 = 2131231389;
        public static final int share_screen_text_30;
        public static final int share_screen_text_33 = 2131231391;
        public static final int share_screen_text_34 = 2131231392;
        public static final int share_screen_text_35 = 2131231393;
        public static final int share_screen_text_36 = 2131231394;
        public static final int share_screen_text_37 = 2131231395;
        public static final int share_screen_text_39 = 2131231396;
        public static final int share_screen_text_4 = 2131231397;
        public static final int share_screen_text_45 = 2131231398;
        public static final int share_screen_text_46 = 2131231399;
        public static final int share_screen_text_47 = 2131231400;
        public static final int share_screen_text_48;
        public static final int share_screen_text_49;
        public static final int share_screen_text_50;
        public static final int share_screen_text_51;
        public static final int share_screen_text_52 = 2131231405;
        public static final int share_screen_text_53 = 2131231406;
        public static final int share_screen_text_54;
        public static final int share_screen_text_55;
        public static final int share_screen_text_56;
        public static final int share_screen_text_57;
        public static final int share_screen_text_58 = 2131231411;
        public static final int share_screen_text_59 = 2131231412;
        public static final int share_screen_text_60 = 2131231413;
        public static final int share_screen_text_61 = 2131231414;
        public static final int share_screen_text_62;
        public static final int share_screen_text_63 = 2131231416;
        public static final int share_screen_text_64;
        public static final int share_screen_text_65;
        public static final int share_screen_text_66;
        public static final int share_screen_text_7 = 2131231420;
        public static final int share_screen_text_70 = 2131231421;
        public static final int share_screen_text_71;
        public static final int share_screen_text_72;
        public static final int share_screen_text_8 = 2131231424;
        public static final int share_screen_text_81;
        public static final int share_screen_text_82 = 2131231426;
        public static final int share_screen_text_83 = 2131231427;
        public static final int share_screen_text_9 = 2131231428;
        public static final int share_your_data_with_followers_and_clarity = 2131231429;
        public static final int shealth_about = 2131231430;
        public static final int shealth_acquired = 2131231431;
        public static final int shealth_and_share;
        public static final int shealth_connection_error;
        public static final int shealth_currently_does_not;
        public static final int shealth_description = 2131231435;
        public static final int shealth_edit_permissions;
        public static final int shealth_get_shealth;
        public static final int shealth_not_acquired = 2131231438;
        public static final int shealth_not_installed;
        public static final int shealth_off;
        public static final int shealth_on;
        public static final int shealth_on_marketplace = 2131231442;
        public static final int shealth_three_hour;
        public static final int shealth_to_change;
        public static final int shealth_to_get;
        public static final int signal_loss_alert_help_icon_info_text;
        public static final int signal_loss_alert_message_text = 2131231447;
        public static final int signal_loss_alert_text;
        public static final int singular_new_notification = 2131231449;
        public static final int sound_alert_text = 2131231450;
        /**
         * This field only points at a string resource. Any character filtering based on it happens in
         * code that reads that string, and nothing in this class applies it.
         */
        public static final int sql_injection_excluded_chars;
        /**
         * This ID, 2131230769, is entry 0x31. It closes the low run that starts with the common_
         * entries.
         */
        public static final int status_bar_notification_info_overflow = 2131230769;
        public static final int t_get_email_client;
        public static final int time_20 = 2131231453;
        public static final int time_25 = 2131231454;
        public static final int time_30 = 2131231455;
        public static final int time_35 = 2131231456;
        public static final int time_40 = 2131231457;
        public static final int time_45 = 2131231458;
        public static final int time_50 = 2131231459;
        public static final int time_55 = 2131231460;
        public static final int time_60;
        public static final int title_activity_account_edit = 2131231462;
        public static final int title_activity_help = 2131231463;
        public static final int title_activity_permission_check = 2131231464;
        public static final int title_activity_share = 2131231465;
        public static final int title_activity_user_guide = 2131231466;
        public static final int toast_follower_already_exists;
        public static final int toast_follower_already_removed;
        public static final int toast_invalid_value;
        public static final int toast_no_internet;
        public static final int toast_removing_follower;
        public static final int toast_server_error;
        public static final int toast_start_sharing_error;
        public static final int toast_starting_sharing;
        public static final int toast_stop_sharing_error;
        public static final int toast_stopping_sharing;
        public static final int toast_updating_follower;
        public static final int touch_to_open = 2131231478;
        public static final int tour_login = 2131231479;
        public static final int tour_text_1 = 2131231480;
        public static final int tour_text_2 = 2131231481;
        public static final int tour_text_3 = 2131231482;
        public static final int tour_text_4 = 2131231483;
        public static final int transmitter_compatibility_popup_1 = 2131231484;
        public static final int transmitter_compatibility_popup_2 = 2131231485;
        public static final int transmitter_expiration_1_week_text1 = 2131231486;
        public static final int transmitter_expiration_1_week_text2 = 2131231487;
        public static final int transmitter_expiration_2_weeks_text1 = 2131231488;
        public static final int transmitter_expiration_3_weeks_text1 = 2131231489;
        public static final int transmitter_expiration_text2 = 2131231490;
        public static final int transmitter_failed_text1 = 2131231491;
        public static final int transmitter_failed_text2 = 2131231492;
        public static final int transmitter_removal_help_text = 2131231493;
        public static final int urgent_low_alarm_help_icon_info_text;
        public static final int urgent_low_alarm_message_text = 2131231495;
        public static final int urgent_low_alarm_text;
        public static final int urgent_low_glucose_alarm;
        public static final int urgent_low_glucose_alarm_text = 2131231498;
        public static final int user_high_alert_help_icon_info_text;
        public static final int user_high_alert_text;
        public static final int user_low_alert_help_icon_info_text;
        public static final int user_low_alert_text;

        /**
         * Only static fields are used, so instances carry no state. The public constructor leaves the
         * class instantiable, but creating an instance has no effect.
         */
        public string() {
        }

        static {
            // This static block gives the blank finals declared above their values. It runs once, when
            // the class is initialised, before any caller can read those fields. Each assignment below
            // is the only write to its field.
            account_edit_change_account_image = 2131230770;
            account_edit_choose_from_storage = 2131230771;
            account_edit_email_saved = 2131230772;
            account_edit_image_saved = 2131230775;
            account_edit_invalid_email = 2131230776;
            account_edit_invalid_name = 2131230778;
            account_edit_name = 2131230779;
            account_edit_name_saved = 2131230780;
            account_edit_no_changes = 2131230781;
            account_edit_take_photo = 2131230782;
            alert_settings_text_alarm_clock = 2131230786;
            alert_settings_text_baby_cry = 2131230787;
            alert_settings_text_beep = 2131230788;
            alert_settings_text_blamo = 2131230789;
            alert_settings_text_dinging = 2131230790;
            alert_settings_text_door_bell = 2131230791;
            alert_settings_text_high_alert = 2131230793;
            alert_settings_text_low_alert = 2131230794;
            alert_settings_text_nerd_alert = 2131230796;
            alert_settings_text_never = 2131230797;
            alert_settings_text_short_beeps = 2131230798;
            alert_settings_text_siren = 2131230799;
            alert_settings_text_sonar = 2131230800;
            alert_settings_text_tacataca = 2131230801;
            alert_settings_text_truck_siren = 2131230802;
            alert_settings_text_uh_oh = 2131230803;
            alert_settings_text_urgent_low_alarm = 2131230804;
            alert_settings_text_vibrate_only = 2131230805;
            alert_text_off = 2131230827;
            alert_text_on = 2131230828;
            app_compatibility_text_1 = 2131230831;
            app_compatibility_text_10 = 2131230832;
            app_compatibility_text_11 = 2131230833;
            app_compatibility_text_2 = 2131230834;
            app_compatibility_text_3 = 2131230835;
            app_compatibility_text_7 = 2131230840;
            app_compatibility_text_9 = 2131230842;
            app_name = 2131230844;
            button_text_cancel = 2131230846;
            button_text_save = 2131230849;
            confirm_alert_resetting_text = 2131230850;
            // The value 2131231511 is entry 0x317, in the later block, even though its name sorts
            // among entries near 0x3E0000 + low numbers. Only the assigned number matters for lookup.
            device_os_name = 2131231511;
            dex_alerts_for_more_than = 2131230862;
            dex_alerts_help_fall_rate_alert = 2131230863;
            dex_alerts_help_high_glucose_alert = 2131230864;
            dex_alerts_help_low_glucose_alert = 2131230865;
            dex_alerts_help_rise_rate_alert = 2131230866;
            dex_alerts_help_signal_loss_alert = 2131230867;
            dex_alerts_help_urgent_low_glucose_alarm = 2131230868;
            dex_alerts_notify_me_above = 2131230869;
            dex_alerts_notify_me_below = 2131230870;
            dex_alerts_repeat = 2131230871;
            dex_alerts_repeat_hour_and_minutes_value = 2131230872;
            dex_alerts_repeat_hour_value = 2131230873;
            dex_alerts_repeat_hours_and_minutes_value = 2131230874;
            dex_alerts_repeat_hours_value = 2131230875;
            dex_alerts_repeat_minutes_value = 2131230876;
            dex_alerts_signal_loss_hour_and_minutes_value = 2131230877;
            dex_alerts_signal_loss_hour_value = 2131230878;
            dex_alerts_signal_loss_hours_and_minutes_value = 2131230879;
            dex_alerts_signal_loss_hours_value = 2131230880;
            dex_alerts_signal_loss_minutes_value = 2131230881;
            dex_common_transmitter = 2131230884;
            dex_common_triple_dashes = 2131230885;
            dex_event_entry_carbs = 2131230886;
            dex_event_entry_carbs_checked = 2131230887;
            dex_event_entry_carbs_gram = 2131230888;
            dex_event_entry_carbs_grams = 2131230889;
            dex_event_entry_carbs_text = 2131230891;
            dex_event_entry_carbs_title = 2131230892;
            dex_event_entry_carbs_unchecked = 2131230893;
            dex_event_entry_exercise = 2131230896;
            dex_event_entry_exercise_checked = 2131230897;
            dex_event_entry_exercise_duration = 2131230898;
            dex_event_entry_exercise_intensity_heavy = 2131230901;
            dex_event_entry_exercise_intensity_light = 2131230902;
            dex_event_entry_exercise_intensity_medium = 2131230903;
            dex_event_entry_exercise_title = 2131230904;
            dex_event_entry_exercise_unchecked = 2131230905;
            dex_event_entry_health = 2131230906;
            dex_event_entry_health_alcohol = 2131230907;
            dex_event_entry_health_checked = 2131230908;
            dex_event_entry_health_cycle = 2131230909;
            dex_event_entry_health_feel_high = 2131230910;
            dex_event_entry_health_feel_low = 2131230911;
            dex_event_entry_health_illness = 2131230912;
            dex_event_entry_health_stress = 2131230913;
            dex_event_entry_health_unchecked = 2131230915;
            dex_event_entry_insulin = 2131230916;
            dex_event_entry_insulin_checked = 2131230917;
            dex_event_entry_insulin_text = 2131230919;
            dex_event_entry_insulin_title = 2131230920;
            dex_event_entry_insulin_unchecked = 2131230921;
            dex_event_entry_insulin_unit = 2131230922;
            dex_event_entry_insulin_units = 2131230923;
            dex_first_session_calibration_message_1 = 2131230928;
            dex_first_session_calibration_message_2 = 2131230929;
            dex_first_session_calibration_message_3 = 2131230930;
            dex_first_session_pairing_info = 2131230931;
            dex_first_session_warmup_message = 2131230933;
            dex_general_no_internet = 2131230936;
            dex_general_server_down = 2131230937;
            dex_landscape_trend_carbs = 2131230943;
            dex_landscape_trend_insulin = 2131230944;
            dex_login_screen_error_blank_password = 2131230945;
            dex_login_screen_error_blank_username = 2131230946;
            dex_login_screen_error_incorrect_password = 2131230947;
            dex_login_screen_error_lockout = 2131230948;
            dex_login_screen_error_nonexistent_username = 2131230949;
            dex_login_screen_password_hint = 2131230953;
            dex_login_screen_username_hint = 2131230955;
            dex_meter_entry_is_this_correct = 2131230956;
            dex_meter_entry_text = 2131230957;
            dex_meter_entry_units_per_minute = 2131230959;
            dex_pairing_tx_device_30_minutes = 2131230960;
            dex_pairing_tx_device_message = 2131230961;
            dex_pairing_tx_successful = 2131230963;
            dex_settings_ab_pattern = 2131230965;
            dex_settings_email = 2131230972;
            dex_settings_enter_transmitter_sn = 2131230973;
            dex_settings_software_number = 2131230984;
            dex_settings_stop_sensor = 2131230985;
            dex_settings_transmitter_sn_is_printed = 2131230987;
            dex_share_1_hour_and_minutes = 2131230988;
            dex_share_follower_invited = 2131230989;
            dex_share_follower_paused = 2131230990;
            dex_share_follower_removed = 2131230991;
            dex_share_hours = 2131230992;
            dex_share_invitation_expired = 2131230993;
            dex_share_max_followers = 2131230994;
            dex_share_minutes = 2131230995;
            dex_share_pause_question = 2131230996;
            dex_share_remove_question = 2131230997;
            dex_share_resume_question = 2131230998;
            dex_share_troubleshooting = 2131231003;
            download_percentage = 2131231017;
            doze_state1 = 2131231018;
            err_no_pdf_viewer = 2131231022;
            err_no_phone_app = 2131231023;
            fall_rate_alert = 2131231025;
            fall_rate_alert_help_icon_info_text = 2131231026;
            fall_rate_text = 2131231027;
            // The values from here to 2131231547 fill in the flurry_evt_ group. Together with the
            // constant-initialised members, they cover entries 0x318 to 0x33B with no number used
            // twice.
            flurry_evt_AlertSet_FallDay = 2131231512;
            flurry_evt_AlertSet_HiDay = 2131231513;
            flurry_evt_AlertSet_LowDay = 2131231514;
            flurry_evt_AlertSet_NoDataDay = 2131231515;
            flurry_evt_AlertSet_RiseDay = 2131231516;
            flurry_evt_AlertSet_UrgLowDay = 2131231517;
            flurry_evt_Alert_FallRate = 2131231518;
            flurry_evt_Alert_High = 2131231519;
            flurry_evt_Alert_Low = 2131231520;
            flurry_evt_Alert_OutRange = 2131231521;
            flurry_evt_Alert_RiseRate = 2131231522;
            flurry_evt_Alert_UrgLow = 2131231523;
            flurry_evt_App_Installed = 2131231525;
            flurry_evt_BG_Screen_Cal_vs_Xmitter = 2131231527;
            flurry_evt_BG_chg_after_alert = 2131231528;
            flurry_evt_EventLogged_User = 2131231530;
            flurry_evt_FAQ_Viewed = 2131231531;
            flurry_evt_GlucoseWhenEnteringCarb = 2131231533;
            flurry_evt_Pairing_step16_manual = 2131231534;
            flurry_evt_Pairing_step16_scan = 2131231535;
            flurry_evt_Pairing_step17 = 2131231536;
            flurry_evt_Res_OutOfRange = 2131231537;
            flurry_evt_SQL_NonRecoverable = 2131231540;
            flurry_evt_ShareUsed = 2131231543;
            flurry_evt_Share_BackFill = 2131231544;
            flurry_evt_Share_NumFollower = 2131231545;
            flurry_evt_TechSupport_Call = 2131231546;
            flurry_evt_TechSupport_Email = 2131231547;
            glucose_alert_text_falling = 2131231031;
            glucose_alert_text_high = 2131231032;
            glucose_alert_text_low = 2131231033;
            glucose_alert_text_rising = 2131231034;
            go_to_settings = 2131231035;
            help_menu_text_31 = 2131231043;
            help_menu_text_32 = 2131231044;
            help_menu_text_46 = 2131231054;
            help_menu_text_47 = 2131231055;
            help_menu_text_6 = 2131231067;
            help_menu_text_70 = 2131231077;
            help_menu_text_71 = 2131231078;
            help_menu_text_72 = 2131231079;
            help_menu_text_73 = 2131231080;
            help_menu_text_74 = 2131231081;
            help_menu_text_77 = 2131231083;
            help_menu_text_78 = 2131231084;
            help_menu_text_79 = 2131231085;
            help_menu_text_8 = 2131231086;
            help_menu_text_80 = 2131231087;
            high_glucose_alert = 2131231088;
            low_glucose_alert = 2131231100;
            mag_glass_glucose_default = 2131231103;
            main_screen_bluetooth_is_off = 2131231104;
            main_screen_error_bg_after_time = 2131231106;
            main_screen_error_new_bg_needed = 2131231109;
            main_screen_error_pair_transmitter = 2131231110;
            main_screen_error_signal_loss = 2131231112;
            main_screen_error_text_1 = 2131231113;
            main_screen_error_text_14 = 2131231118;
            main_screen_error_text_17 = 2131231121;
            main_screen_error_text_18 = 2131231122;
            main_screen_error_text_20 = 2131231124;
            main_screen_error_text_22 = 2131231126;
            main_screen_error_text_40 = 2131231137;
            main_screen_error_transmitter_not_found = 2131231143;
            main_screen_sensor_warmup = 2131231144;
            main_screen_tap_for_first_bg = 2131231145;
            main_screen_tap_for_second_bg = 2131231146;
            main_screen_tap_to_start_sensor_session = 2131231147;
            main_screen_text_29 = 2131231151;
            main_screen_text_35 = 2131231157;
            main_screen_text_36 = 2131231158;
            main_screen_text_38 = 2131231159;
            main_screen_text_39 = 2131231160;
            main_screen_text_40 = 2131231161;
            main_screen_text_43 = 2131231164;
            main_screen_text_44 = 2131231165;
            main_screen_text_46 = 2131231167;
            main_screen_warmup_started_toast = 2131231168;
            mgdl_unit_of_measurement = 2131231170;
            mgdl_unit_of_measurement_per_minute = 2131231171;
            mmol_unit_of_measurement = 2131231172;
            notification_enter_bg = 2131231174;
            notification_message_app_failed = 2131231178;
            notification_message_calibration_requested = 2131231179;
            notification_message_calibration_required = 2131231180;
            notification_message_coarse_location = 2131231181;
            notification_message_disk_space_critically_low = 2131231182;
            notification_message_disk_space_low = 2131231183;
            notification_message_first_of_two_cals = 2131231184;
            notification_message_low_transmitter_battery = 2131231185;
            notification_message_no_bluetooth = 2131231186;
            notification_message_second_of_two_cals = 2131231187;
            notification_message_sensor_expiration_2_hours = 2131231188;
            notification_message_sensor_expiration_30_minutes = 2131231189;
            notification_message_sensor_expiration_6_hours = 2131231190;
            notification_message_sensor_expired = 2131231191;
            notification_message_sensor_failed = 2131231192;
            notification_message_transmitter_EOL = 2131231193;
            notification_message_transmitter_EOL_2_weeks = 2131231194;
            notification_message_transmitter_EOL_3_weeks = 2131231195;
            notification_message_transmitter_compatibility = 2131231196;
            notification_message_transmitter_error = 2131231197;
            notification_message_transmitter_not_found = 2131231198;
            notification_message_wedge = 2131231199;
            notification_no_data = 2131231200;
            notification_subtext_swipe_to_silence = 2131231202;
            notification_subtext_touch_for_more_info = 2131231203;
            notification_title = 2131231204;
            notification_title_app_failed_alert = 2131231205;
            notification_title_calibration_requested = 2131231206;
            notification_title_calibration_required = 2131231207;
            notification_title_fall_rate = 2131231208;
            notification_title_high = 2131231209;
            notification_title_location_permission = 2131231210;
            notification_title_low = 2131231211;
            notification_title_no_bluetooth = 2131231212;
            notification_title_rise_rate = 2131231213;
            notification_title_sensor_expiration = 2131231214;
            notification_title_sensor_expiring = 2131231215;
            notification_title_sensor_failed = 2131231216;
            notification_title_storage_empty = 2131231218;
            notification_title_storage_low = 2131231219;
            notification_title_transmitter_compatibility = 2131231220;
            notification_title_transmitter_error = 2131231221;
            notification_title_transmitter_expired = 2131231222;
            notification_title_transmitter_expiring = 2131231223;
            notification_title_transmitter_low_battery = 2131231224;
            notification_title_transmitter_not_found = 2131231225;
            notification_title_urgent_low = 2131231226;
            // This assigns ok = 2131231230, entry 0x1FE. It is an ID like the rest, and the field name
            // says nothing about success or failure.
            ok = 2131231230;
            optimizations_permission_denied = 2131231231;
            optimizations_permission_enabled = 2131231232;
            permission_access_location_rationale = 2131231233;
            permission_activity_do_not_show_again = 2131231234;
            permission_available_camera_account = 2131231235;
            permission_available_camera_scan = 2131231236;
            permission_available_location = 2131231237;
            permission_camera_account_rationale = 2131231238;
            permission_camera_scan_rationale = 2131231239;
            permission_do_not_show_again = 2131231240;
            permissions_not_granted = 2131231241;
            reset_alert_settings_text = 2131231243;
            rise_rate_alert = 2131231245;
            rise_rate_alert_help_icon_info_text = 2131231246;
            rise_rate_text = 2131231247;
            // The value 2131231549 is entry 0x33D. It sits just below the setup_wizard_watch_ entries,
            // which start at 0x33E.
            sHealth_package_name = 2131231549;
            sensor_failed_help1 = 2131231255;
            setup_wizard_app_check_bluetooth_on_M = 2131231262;
            setup_wizard_bluetooth_must_be = 2131231269;
            setup_wizard_bluetooth_on = 2131231271;
            setup_wizard_dont_understand = 2131231285;
            setup_wizard_i_dont_agree = 2131231294;
            setup_wizard_i_understand = 2131231295;
            setup_wizard_not_tx_barcode = 2131231300;
            setup_wizard_privacy_policy = 2131231304;
            setup_wizard_safety = 2131231307;
            setup_wizard_terms_of_use = 2131231325;
            setup_wizard_to_use_agree = 2131231333;
            setup_wizard_tx_sn_saved = 2131231341;
            setup_wizard_will_alert_above = 2131231350;
            setup_wizard_will_alert_below = 2131231351;
            share_mgdl = 2131231354;
            share_screen_settings_text_13 = 2131231355;
            share_screen_settings_text_14 = 2131231356;
            share_screen_text_24 = 2131231383;
            share_screen_text_27 = 2131231386;
            share_screen_text_28 = 2131231387;
            share_screen_text_29 = 2131231388;
            share_screen_text_30 = 2131231390;
            share_screen_text_48 = 2131231401;
            share_screen_text_49 = 2131231402;
            share_screen_text_50 = 2131231403;
            share_screen_text_51 = 2131231404;
            share_screen_text_54 = 2131231407;
            share_screen_text_55 = 2131231408;
            share_screen_text_56 = 2131231409;
            share_screen_text_57 = 2131231410;
            share_screen_text_62 = 2131231415;
            share_screen_text_64 = 2131231417;
            share_screen_text_65 = 2131231418;
            share_screen_text_66 = 2131231419;
            share_screen_text_71 = 2131231422;
            share_screen_text_72 = 2131231423;
            share_screen_text_81 = 2131231425;
            shealth_and_share = 2131231432;
            shealth_connection_error = 2131231433;
            shealth_currently_does_not = 2131231434;
            shealth_edit_permissions = 2131231436;
            shealth_get_shealth = 2131231437;
            shealth_not_installed = 2131231439;
            shealth_off = 2131231440;
            shealth_on = 2131231441;
            shealth_three_hour = 2131231443;
            shealth_to_change = 2131231444;
            shealth_to_get = 2131231445;
            signal_loss_alert_help_icon_info_text = 2131231446;
            signal_loss_alert_text = 2131231448;
            // This is assigned like any other entry. The field holds only the ID of the string.
            sql_injection_excluded_chars = 2131231451;
            t_get_email_client = 2131231452;
            time_60 = 2131231461;
            toast_follower_already_exists = 2131231467;
            toast_follower_already_removed = 2131231468;
            toast_invalid_value = 2131231469;
            toast_no_internet = 2131231470;
            toast_removing_follower = 2131231471;
            toast_server_error = 2131231472;
            toast_start_sharing_error = 2131231473;
            toast_starting_sharing = 2131231474;
            toast_stop_sharing_error = 2131231475;
            toast_stopping_sharing = 2131231476;
            toast_updating_follower = 2131231477;
            urgent_low_alarm_help_icon_info_text = 2131231494;
            urgent_low_alarm_text = 2131231496;
            urgent_low_glucose_alarm = 2131231497;
            user_high_alert_help_icon_info_text = 2131231499;
            user_high_alert_text = 2131231500;
            user_low_alert_help_icon_info_text = 2131231501;
            // This is the last assignment, 2131231502, entry 0x30E. It sits directly below
            // appbar_scrolling_view_behavior at 0x30F, which closes the low run before the later block
            // at 0x310.
            user_low_alert_text = 2131231502;
        }
    }

    public static final class drawable {
        public static final int arrow_down_forty_five = com.fendaria.cgm.region1.mmol.R.drawable.arrow_down_forty_five;
        public static final int arrow_down_one = com.fendaria.cgm.region1.mmol.R.drawable.arrow_down_one;
        public static final int arrow_down_two = com.fendaria.cgm.region1.mmol.R.drawable.arrow_down_two;
        public static final int arrow_flat = com.fendaria.cgm.region1.mmol.R.drawable.arrow_flat;
        public static final int arrow_up_forty_five = com.fendaria.cgm.region1.mmol.R.drawable.arrow_up_forty_five;
        public static final int arrow_up_one = com.fendaria.cgm.region1.mmol.R.drawable.arrow_up_one;
        public static final int arrow_up_two = com.fendaria.cgm.region1.mmol.R.drawable.arrow_up_two;
        public static final int arrows1 = com.fendaria.cgm.region1.mmol.R.drawable.arrows1;
        public static final int arrows2 = com.fendaria.cgm.region1.mmol.R.drawable.arrows2;
        public static final int bluetooth_pairing = com.fendaria.cgm.region1.mmol.R.drawable.bluetooth_pairing;
        public static final int bluetooth_pairing_ous_comma = com.fendaria.cgm.region1.mmol.R.drawable.bluetooth_pairing_ous_comma;
        public static final int bluetooth_pairing_ous_period = com.fendaria.cgm.region1.mmol.R.drawable.bluetooth_pairing_ous_period;
        public static final int g5splash_green_logo = com.fendaria.cgm.region1.mmol.R.drawable.g5splash_green_logo;
        public static final int g5splash_white_logo = com.fendaria.cgm.region1.mmol.R.drawable.g5splash_white_logo;
        public static final int guy_showing_xmitter = com.fendaria.cgm.region1.mmol.R.drawable.guy_showing_xmitter;
        public static final int guy_showing_xmitter_ous = com.fendaria.cgm.region1.mmol.R.drawable.guy_showing_xmitter_ous;
        public static final int ic_account_avatar = com.fendaria.cgm.region1.mmol.R.drawable.ic_account_avatar;
        public static final int ic_carbs = com.fendaria.cgm.region1.mmol.R.drawable.ic_carbs;
        public static final int ic_check_box_checked = com.fendaria.cgm.region1.mmol.R.drawable.ic_check_box_checked;
        public static final int ic_check_box_unchecked = com.fendaria.cgm.region1.mmol.R.drawable.ic_check_box_unchecked;
        public static final int ic_done_white_24dp = com.fendaria.cgm.region1.mmol.R.drawable.ic_done_white_24dp;
        public static final int ic_exercise = com.fendaria.cgm.region1.mmol.R.drawable.ic_exercise;
        public static final int ic_green_check = com.fendaria.cgm.region1.mmol.R.drawable.ic_green_check;
        public static final int ic_health = com.fendaria.cgm.region1.mmol.R.drawable.ic_health;
        public static final int ic_help = com.fendaria.cgm.region1.mmol.R.drawable.ic_help;
        public static final int ic_help_blue = com.fendaria.cgm.region1.mmol.R.drawable.ic_help_blue;
        public static final int ic_hourglass_white = com.fendaria.cgm.region1.mmol.R.drawable.ic_hourglass_white;
        public static final int ic_insulin = com.fendaria.cgm.region1.mmol.R.drawable.ic_insulin;
        public static final int ic_menu = com.fendaria.cgm.region1.mmol.R.drawable.ic_menu;
        public static final int ic_meter_badge_1_grey = com.fendaria.cgm.region1.mmol.R.drawable.ic_meter_badge_1_grey;
        public static final int ic_meter_badge_1_white = com.fendaria.cgm.region1.mmol.R.drawable.ic_meter_badge_1_white;
        public static final int ic_meter_badge_2_grey = com.fendaria.cgm.region1.mmol.R.drawable.ic_meter_badge_2_grey;
        public static final int ic_meter_badge_2_white = com.fendaria.cgm.region1.mmol.R.drawable.ic_meter_badge_2_white;
        public static final int ic_meter_grey = com.fendaria.cgm.region1.mmol.R.drawable.ic_meter_grey;
        public static final int ic_mode_edit_black_24dp = com.fendaria.cgm.region1.mmol.R.drawable.ic_mode_edit_black_24dp;
        public static final int ic_persistent_notification = com.fendaria.cgm.region1.mmol.R.drawable.ic_persistent_notification;
        public static final int ic_question_mark_white = com.fendaria.cgm.region1.mmol.R.drawable.ic_question_mark_white;
        public static final int ic_radio_button_checked = com.fendaria.cgm.region1.mmol.R.drawable.ic_radio_button_checked;
        public static final int ic_radio_button_unchecked = com.fendaria.cgm.region1.mmol.R.drawable.ic_radio_button_unchecked;
        public static final int ic_red_x = com.fendaria.cgm.region1.mmol.R.drawable.ic_red_x;
        public static final int ic_save_black_24dp = com.fendaria.cgm.region1.mmol.R.drawable.ic_save_black_24dp;
        public static final int ic_share_color = com.fendaria.cgm.region1.mmol.R.drawable.ic_share_color;
        public static final int ic_share_off = com.fendaria.cgm.region1.mmol.R.drawable.ic_share_off;
        public static final int ic_share_off_badge_1 = com.fendaria.cgm.region1.mmol.R.drawable.ic_share_off_badge_1;
        public static final int magnifying_glass = com.fendaria.cgm.region1.mmol.R.drawable.magnifying_glass;
        public static final int meter = com.fendaria.cgm.region1.mmol.R.drawable.meter;
        public static final int no_tip = com.fendaria.cgm.region1.mmol.R.drawable.no_tip;
        public static final int nothing = com.fendaria.cgm.region1.mmol.R.drawable.nothing;
        public static final int notification_icon = com.fendaria.cgm.region1.mmol.R.drawable.notification_icon;
        public static final int share_mag = com.fendaria.cgm.region1.mmol.R.drawable.share_mag;
        public static final int share_mag_ous_comma = com.fendaria.cgm.region1.mmol.R.drawable.share_mag_ous_comma;
        public static final int share_mag_ous_period = com.fendaria.cgm.region1.mmol.R.drawable.share_mag_ous_period;
        public static final int splash_circle_green = com.fendaria.cgm.region1.mmol.R.drawable.splash_circle_green;
        public static final int splash_circle_white = com.fendaria.cgm.region1.mmol.R.drawable.splash_circle_white;
        public static final int splash_screen2_image1sm = com.fendaria.cgm.region1.mmol.R.drawable.splash_screen2_image1sm;
        public static final int splash_screen2_image2sm = com.fendaria.cgm.region1.mmol.R.drawable.splash_screen2_image2sm;
    }

    public static final class layout {
        public static final int activity_account_edit = com.fendaria.cgm.region1.mmol.R.layout.activity_account_edit;
        public static final int activity_alerts = com.fendaria.cgm.region1.mmol.R.layout.activity_alerts;
        public static final int activity_application_compatability = com.fendaria.cgm.region1.mmol.R.layout.activity_application_compatability;
        public static final int activity_barcode_scanner = com.fendaria.cgm.region1.mmol.R.layout.activity_barcode_scanner;
        public static final int activity_billing_reimbursement = com.fendaria.cgm.region1.mmol.R.layout.activity_billing_reimbursement;
        public static final int activity_carbs_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_carbs_entry;
        public static final int activity_change_password = com.fendaria.cgm.region1.mmol.R.layout.activity_change_password;
        public static final int activity_contact_fendaria = com.fendaria.cgm.region1.mmol.R.layout.activity_contact_fendaria;
        public static final int activity_country_picker = com.fendaria.cgm.region1.mmol.R.layout.activity_country_picker;
        public static final int activity_demo_dialog_list = com.fendaria.cgm.region1.mmol.R.layout.activity_demo_dialog_list;
        public static final int activity_demo_notification_list = com.fendaria.cgm.region1.mmol.R.layout.activity_demo_notification_list;
        public static final int activity_event_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_event_entry;
        public static final int activity_exercise_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_exercise_entry;
        public static final int activity_fall_rate_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_fall_rate_alert_settings;
        public static final int activity_faq = com.fendaria.cgm.region1.mmol.R.layout.activity_faq;
        public static final int activity_follower_invitation_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_follower_invitation_alert_settings;
        public static final int activity_follower_invitation_name_and_email = com.fendaria.cgm.region1.mmol.R.layout.activity_follower_invitation_name_and_email;
        public static final int activity_follower_invitation_review = com.fendaria.cgm.region1.mmol.R.layout.activity_follower_invitation_review;
        public static final int activity_follower_invitation_trend_graph = com.fendaria.cgm.region1.mmol.R.layout.activity_follower_invitation_trend_graph;
        public static final int activity_health_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_health_entry;
        public static final int activity_help = com.fendaria.cgm.region1.mmol.R.layout.activity_help;
        public static final int activity_help_about = com.fendaria.cgm.region1.mmol.R.layout.activity_help_about;
        public static final int activity_help_legal = com.fendaria.cgm.region1.mmol.R.layout.activity_help_legal;
        public static final int activity_help_safety_statements = com.fendaria.cgm.region1.mmol.R.layout.activity_help_safety_statements;
        public static final int activity_help_videos = com.fendaria.cgm.region1.mmol.R.layout.activity_help_videos;
        public static final int activity_insulin_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_insulin_entry;
        public static final int activity_insulin_entry_mmol_comma = com.fendaria.cgm.region1.mmol.R.layout.activity_insulin_entry_mmol_comma;
        public static final int activity_insulin_entry_mmol_period = com.fendaria.cgm.region1.mmol.R.layout.activity_insulin_entry_mmol_period;
        public static final int activity_intro = com.fendaria.cgm.region1.mmol.R.layout.activity_intro;
        public static final int activity_invite_followers = com.fendaria.cgm.region1.mmol.R.layout.activity_invite_followers;
        public static final int activity_landscape_trend = com.fendaria.cgm.region1.mmol.R.layout.activity_landscape_trend;
        public static final int activity_legal_agreements = com.fendaria.cgm.region1.mmol.R.layout.activity_legal_agreements;
        public static final int activity_login = com.fendaria.cgm.region1.mmol.R.layout.activity_login;
        public static final int activity_meter_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_meter_entry;
        public static final int activity_meter_entry_mmol_comma = com.fendaria.cgm.region1.mmol.R.layout.activity_meter_entry_mmol_comma;
        public static final int activity_meter_entry_mmol_period = com.fendaria.cgm.region1.mmol.R.layout.activity_meter_entry_mmol_period;
        public static final int activity_opt_in = com.fendaria.cgm.region1.mmol.R.layout.activity_opt_in;
        public static final int activity_permission_check = com.fendaria.cgm.region1.mmol.R.layout.activity_permission_check;
        public static final int activity_persistent_notification_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_persistent_notification_settings;
        public static final int activity_pre_app_compatability = com.fendaria.cgm.region1.mmol.R.layout.activity_pre_app_compatability;
        public static final int activity_rise_rate_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_rise_rate_alert_settings;
        public static final int activity_sales_support = com.fendaria.cgm.region1.mmol.R.layout.activity_sales_support;
        public static final int activity_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_settings;
        public static final int activity_settings_device_info = com.fendaria.cgm.region1.mmol.R.layout.activity_settings_device_info;
        public static final int activity_settings_graph_height = com.fendaria.cgm.region1.mmol.R.layout.activity_settings_graph_height;
        public static final int activity_settings_transmitter = com.fendaria.cgm.region1.mmol.R.layout.activity_settings_transmitter;
        public static final int activity_setup_wizard = com.fendaria.cgm.region1.mmol.R.layout.activity_setup_wizard;
        public static final int activity_share_main = com.fendaria.cgm.region1.mmol.R.layout.activity_share_main;
        public static final int activity_share_tutorial = com.fendaria.cgm.region1.mmol.R.layout.activity_share_tutorial;
        public static final int activity_shealth = com.fendaria.cgm.region1.mmol.R.layout.activity_shealth;
        public static final int activity_signal_loss_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_signal_loss_alert_settings;
        public static final int activity_sounds = com.fendaria.cgm.region1.mmol.R.layout.activity_sounds;
        public static final int activity_startup_error = com.fendaria.cgm.region1.mmol.R.layout.activity_startup_error;
        public static final int activity_stop_sensor = com.fendaria.cgm.region1.mmol.R.layout.activity_stop_sensor;
        public static final int activity_technical_support = com.fendaria.cgm.region1.mmol.R.layout.activity_technical_support;
        public static final int activity_training_education = com.fendaria.cgm.region1.mmol.R.layout.activity_training_education;
        public static final int activity_transmitter_photo_or_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_transmitter_photo_or_entry;
        public static final int activity_transmitter_sn_entry = com.fendaria.cgm.region1.mmol.R.layout.activity_transmitter_sn_entry;
        public static final int activity_trend = com.fendaria.cgm.region1.mmol.R.layout.activity_trend;
        public static final int activity_urgent_low_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_urgent_low_alert_settings;
        public static final int activity_user_guide = com.fendaria.cgm.region1.mmol.R.layout.activity_user_guide;
        public static final int activity_user_high_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_user_high_alert_settings;
        public static final int activity_user_low_alert_settings = com.fendaria.cgm.region1.mmol.R.layout.activity_user_low_alert_settings;
        public static final int activity_video_view = com.fendaria.cgm.region1.mmol.R.layout.activity_video_view;
        public static final int bluetooth_i_dont_understand = com.fendaria.cgm.region1.mmol.R.layout.bluetooth_i_dont_understand;
        public static final int bluetooth_i_dont_understand_m = com.fendaria.cgm.region1.mmol.R.layout.bluetooth_i_dont_understand_m;
        public static final int demo_dialog_item = com.fendaria.cgm.region1.mmol.R.layout.demo_dialog_item;
        public static final int demo_notification_item = com.fendaria.cgm.region1.mmol.R.layout.demo_notification_item;
        public static final int dex_dialog = com.fendaria.cgm.region1.mmol.R.layout.dex_dialog;
        public static final int dex_dialog_buttons = com.fendaria.cgm.region1.mmol.R.layout.dex_dialog_buttons;
        public static final int dex_dialog_content = com.fendaria.cgm.region1.mmol.R.layout.dex_dialog_content;
        public static final int dex_dialog_text = com.fendaria.cgm.region1.mmol.R.layout.dex_dialog_text;
        public static final int dex_follower_settings_list = com.fendaria.cgm.region1.mmol.R.layout.dex_follower_settings_list;
        public static final int dex_list_alert_view = com.fendaria.cgm.region1.mmol.R.layout.dex_list_alert_view;
        public static final int dex_list_edit_text_view = com.fendaria.cgm.region1.mmol.R.layout.dex_list_edit_text_view;
        public static final int dex_list_event_view = com.fendaria.cgm.region1.mmol.R.layout.dex_list_event_view;
        public static final int dex_list_navigation_view = com.fendaria.cgm.region1.mmol.R.layout.dex_list_navigation_view;
        public static final int dex_list_switch_view = com.fendaria.cgm.region1.mmol.R.layout.dex_list_switch_view;
        public static final int dialog_alerts_help_tip = com.fendaria.cgm.region1.mmol.R.layout.dialog_alerts_help_tip;
        public static final int dialog_alerts_notify_me = com.fendaria.cgm.region1.mmol.R.layout.dialog_alerts_notify_me;
        public static final int dialog_bad_barcode = com.fendaria.cgm.region1.mmol.R.layout.dialog_bad_barcode;
        public static final int dialog_bg_meter_value_tips = com.fendaria.cgm.region1.mmol.R.layout.dialog_bg_meter_value_tips;
        public static final int dialog_bluetooth_is_off = com.fendaria.cgm.region1.mmol.R.layout.dialog_bluetooth_is_off;
        public static final int dialog_calibration_required = com.fendaria.cgm.region1.mmol.R.layout.dialog_calibration_required;
        public static final int dialog_contact_fendaria = com.fendaria.cgm.region1.mmol.R.layout.dialog_contact_fendaria;
        public static final int dialog_device_sound_settings = com.fendaria.cgm.region1.mmol.R.layout.dialog_device_sound_settings;
        public static final int dialog_enter_a_new_bg_in_15 = com.fendaria.cgm.region1.mmol.R.layout.dialog_enter_a_new_bg_in_15;
        public static final int dialog_error_no_pdf_viewer = com.fendaria.cgm.region1.mmol.R.layout.dialog_error_no_pdf_viewer;
        public static final int dialog_error_no_phone_app = com.fendaria.cgm.region1.mmol.R.layout.dialog_error_no_phone_app;
        public static final int dialog_events_is_this_correct = com.fendaria.cgm.region1.mmol.R.layout.dialog_events_is_this_correct;
        public static final int dialog_first_of_two_calibrations = com.fendaria.cgm.region1.mmol.R.layout.dialog_first_of_two_calibrations;
        public static final int dialog_first_sensor_session_info = com.fendaria.cgm.region1.mmol.R.layout.dialog_first_sensor_session_info;
        public static final int dialog_meter_is_this_correct = com.fendaria.cgm.region1.mmol.R.layout.dialog_meter_is_this_correct;
        public static final int dialog_opt_in_decline = com.fendaria.cgm.region1.mmol.R.layout.dialog_opt_in_decline;
        public static final int dialog_password_changed = com.fendaria.cgm.region1.mmol.R.layout.dialog_password_changed;
        public static final int dialog_sensor_failed = com.fendaria.cgm.region1.mmol.R.layout.dialog_sensor_failed;
        public static final int dialog_sensor_high_wedge = com.fendaria.cgm.region1.mmol.R.layout.dialog_sensor_high_wedge;
        public static final int dialog_sensor_low_wedge = com.fendaria.cgm.region1.mmol.R.layout.dialog_sensor_low_wedge;
        public static final int dialog_sensor_out_of_cal = com.fendaria.cgm.region1.mmol.R.layout.dialog_sensor_out_of_cal;
        public static final int dialog_severe_noise = com.fendaria.cgm.region1.mmol.R.layout.dialog_severe_noise;
        public static final int dialog_signal_loss = com.fendaria.cgm.region1.mmol.R.layout.dialog_signal_loss;
        public static final int dialog_sql_error = com.fendaria.cgm.region1.mmol.R.layout.dialog_sql_error;
        public static final int dialog_start_sensor_warmup = com.fendaria.cgm.region1.mmol.R.layout.dialog_start_sensor_warmup;
        public static final int dialog_stop_sensor_removal = com.fendaria.cgm.region1.mmol.R.layout.dialog_stop_sensor_removal;
        public static final int dialog_stop_sensor_removal_archer = com.fendaria.cgm.region1.mmol.R.layout.dialog_stop_sensor_removal_archer;
        public static final int dialog_stop_session_to_pair_tx = com.fendaria.cgm.region1.mmol.R.layout.dialog_stop_session_to_pair_tx;
        public static final int dialog_time_duration = com.fendaria.cgm.region1.mmol.R.layout.dialog_time_duration;
        public static final int dialog_transmitter_not_found = com.fendaria.cgm.region1.mmol.R.layout.dialog_transmitter_not_found;
        public static final int dialog_transmitter_sn_6_chars = com.fendaria.cgm.region1.mmol.R.layout.dialog_transmitter_sn_6_chars;
        public static final int dialog_transmitter_sn_first_char = com.fendaria.cgm.region1.mmol.R.layout.dialog_transmitter_sn_first_char;
        public static final int dialog_transmitter_sn_invalid_char = com.fendaria.cgm.region1.mmol.R.layout.dialog_transmitter_sn_invalid_char;
        public static final int dialog_where_is_the_transmitter_sn = com.fendaria.cgm.region1.mmol.R.layout.dialog_where_is_the_transmitter_sn;
        public static final int disk_space_almost_full_popup = com.fendaria.cgm.region1.mmol.R.layout.disk_space_almost_full_popup;
        public static final int disk_space_full_popup = com.fendaria.cgm.region1.mmol.R.layout.disk_space_full_popup;
        public static final int egv_circle_text = com.fendaria.cgm.region1.mmol.R.layout.egv_circle_text;
        public static final int faq_list_item = com.fendaria.cgm.region1.mmol.R.layout.faq_list_item;
        public static final int fragment_cgm_state = com.fendaria.cgm.region1.mmol.R.layout.fragment_cgm_state;
        public static final int fragment_dex_web_view = com.fendaria.cgm.region1.mmol.R.layout.fragment_dex_web_view;
        public static final int fragment_landscape_trend_graph = com.fendaria.cgm.region1.mmol.R.layout.fragment_landscape_trend_graph;
        public static final int fragment_trend_graph = com.fendaria.cgm.region1.mmol.R.layout.fragment_trend_graph;
        public static final int glucose_alert_base = com.fendaria.cgm.region1.mmol.R.layout.glucose_alert_base;
        public static final int help_tip = com.fendaria.cgm.region1.mmol.R.layout.help_tip;
        public static final int landscape_event_lollipop = com.fendaria.cgm.region1.mmol.R.layout.landscape_event_lollipop;
        public static final int listitem_country = com.fendaria.cgm.region1.mmol.R.layout.listitem_country;
        public static final int listitem_follower = com.fendaria.cgm.region1.mmol.R.layout.listitem_follower;
        public static final int persistent_notification = com.fendaria.cgm.region1.mmol.R.layout.persistent_notification;
        public static final int reflection_egv_circle_text = com.fendaria.cgm.region1.mmol.R.layout.reflection_egv_circle_text;
        public static final int remote_monitoring_share_and_doze = com.fendaria.cgm.region1.mmol.R.layout.remote_monitoring_share_and_doze;
        public static final int remote_monitoring_tutorial_1 = com.fendaria.cgm.region1.mmol.R.layout.remote_monitoring_tutorial_1;
        public static final int remote_monitoring_tutorial_2 = com.fendaria.cgm.region1.mmol.R.layout.remote_monitoring_tutorial_2;
        public static final int remote_monitoring_tutorial_3 = com.fendaria.cgm.region1.mmol.R.layout.remote_monitoring_tutorial_3;
        public static final int remote_monitoring_tutorial_4 = com.fendaria.cgm.region1.mmol.R.layout.remote_monitoring_tutorial_4;
        public static final int sensor_expiration_2_hours_popup = com.fendaria.cgm.region1.mmol.R.layout.sensor_expiration_2_hours_popup;
        public static final int sensor_expiration_30_minutes_popup = com.fendaria.cgm.region1.mmol.R.layout.sensor_expiration_30_minutes_popup;
        public static final int sensor_expiration_6_hours_popup = com.fendaria.cgm.region1.mmol.R.layout.sensor_expiration_6_hours_popup;
        public static final int sensor_expired_popup = com.fendaria.cgm.region1.mmol.R.layout.sensor_expired_popup;
        public static final int sensor_failed_popup = com.fendaria.cgm.region1.mmol.R.layout.sensor_failed_popup;
        public static final int setup_wizard_13_transmitter_intro = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_13_transmitter_intro;
        public static final int setup_wizard_14_transmitter_bluetooth = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_14_transmitter_bluetooth;
        public static final int setup_wizard_15_bluetooth_on = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_15_bluetooth_on;
        public static final int setup_wizard_16_enter_sn = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_16_enter_sn;
        public static final int setup_wizard_17_sensor_video = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_17_sensor_video;
        public static final int setup_wizard_17_sensor_video_archer = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_17_sensor_video_archer;
        public static final int setup_wizard_1_welcome = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_1_welcome;
        public static final int setup_wizard_3_safety_double_check = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_3_safety_double_check;
        public static final int setup_wizard_4_acetaminophen = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_4_acetaminophen;
        public static final int setup_wizard_5_mri = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_5_mri;
        public static final int setup_wizard_6_alerts_intro = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_6_alerts_intro;
        public static final int setup_wizard_7_low_alert = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_7_low_alert;
        public static final int setup_wizard_8_high_alert = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_8_high_alert;
        public static final int setup_wizard_device_sound_settings = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_device_sound_settings;
        public static final int setup_wizard_scan_barcode = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_scan_barcode;
        public static final int setup_wizard_scan_or_enter_sn = com.fendaria.cgm.region1.mmol.R.layout.setup_wizard_scan_or_enter_sn;
        public static final int spinner = com.fendaria.cgm.region1.mmol.R.layout.spinner;
        public static final int state_circle_contents = com.fendaria.cgm.region1.mmol.R.layout.state_circle_contents;
        public static final int toast_base = com.fendaria.cgm.region1.mmol.R.layout.toast_base;
        public static final int transmitter_battery_low_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_battery_low_popup;
        public static final int transmitter_compatibility_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_compatibility_popup;
        public static final int transmitter_error_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_error_popup;
        public static final int transmitter_expiration_1_week_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_expiration_1_week_popup;
        public static final int transmitter_expiration_2_weeks_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_expiration_2_weeks_popup;
        public static final int transmitter_expiration_3_weeks_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_expiration_3_weeks_popup;
        public static final int transmitter_pairing_failed_popup = com.fendaria.cgm.region1.mmol.R.layout.transmitter_pairing_failed_popup;
    }

    public static final class menu {
        public static final int menu_trendscreen = com.fendaria.cgm.region1.mmol.R.menu.menu_trendscreen;
    }

    public static final class styleable {
        public static final int[] CGMStateCircle = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle;
        public static final int CGMStateCircle_bar_Length = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_bar_Length;
        public static final int CGMStateCircle_bar_Width = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_bar_Width;
        public static final int CGMStateCircle_barColor = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_barColor;
        public static final int CGMStateCircle_centerCircleColor = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_centerCircleColor;
        public static final int CGMStateCircle_centerCircleRadius = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_centerCircleRadius;
        public static final int CGMStateCircle_delayMillis = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_delayMillis;
        public static final int CGMStateCircle_gapColor = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_gapColor;
        public static final int CGMStateCircle_rimColor = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_rimColor;
        public static final int CGMStateCircle_rimWidth = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_rimWidth;
        public static final int CGMStateCircle_spinSpeed = com.fendaria.cgm.region1.mmol.R.styleable.CGMStateCircle_spinSpeed;
        public static final int[] CircleArray = com.fendaria.cgm.region1.mmol.R.styleable.CircleArray;
        public static final int CircleArray_numCircles = com.fendaria.cgm.region1.mmol.R.styleable.CircleArray_numCircles;
        public static final int[] DexIcons = com.fendaria.cgm.region1.mmol.R.styleable.DexIcons;
        public static final int DexIcons_iconContentDescription = com.fendaria.cgm.region1.mmol.R.styleable.DexIcons_iconContentDescription;
        public static final int[] DexListEditTextView = com.fendaria.cgm.region1.mmol.R.styleable.DexListEditTextView;
        public static final int DexListEditTextView_android_inputType = com.fendaria.cgm.region1.mmol.R.styleable.DexListEditTextView_android_inputType;
        public static final int DexListEditTextView_android_maxLength = com.fendaria.cgm.region1.mmol.R.styleable.DexListEditTextView_android_maxLength;
        public static final int DexListEditTextView_hintText = com.fendaria.cgm.region1.mmol.R.styleable.DexListEditTextView_hintText;
        public static final int DexListEditTextView_titleText = com.fendaria.cgm.region1.mmol.R.styleable.DexListEditTextView_titleText;
        public static final int[] DexListView = com.fendaria.cgm.region1.mmol.R.styleable.DexListView;
        public static final int DexListView_listCheckboxOnClick = com.fendaria.cgm.region1.mmol.R.styleable.DexListView_listCheckboxOnClick;
        public static final int DexListView_listEndArrow = com.fendaria.cgm.region1.mmol.R.styleable.DexListView_listEndArrow;
        public static final int DexListView_listEndText = com.fendaria.cgm.region1.mmol.R.styleable.DexListView_listEndText;
        public static final int DexListView_listHelpOnClick = com.fendaria.cgm.region1.mmol.R.styleable.DexListView_listHelpOnClick;
        public static final int DexListView_listStartIcon = com.fendaria.cgm.region1.mmol.R.styleable.DexListView_listStartIcon;
        public static final int DexListView_listTitle = com.fendaria.cgm.region1.mmol.R.styleable.DexListView_listTitle;
        public static final int[] DualButton = com.fendaria.cgm.region1.mmol.R.styleable.DualButton;
        public static final int DualButton_hideNegative = com.fendaria.cgm.region1.mmol.R.styleable.DualButton_hideNegative;
        public static final int DualButton_onClickNegative = com.fendaria.cgm.region1.mmol.R.styleable.DualButton_onClickNegative;
        public static final int DualButton_onClickPositive = com.fendaria.cgm.region1.mmol.R.styleable.DualButton_onClickPositive;
        public static final int DualButton_textNegative = com.fendaria.cgm.region1.mmol.R.styleable.DualButton_textNegative;
        public static final int DualButton_textPositive = com.fendaria.cgm.region1.mmol.R.styleable.DualButton_textPositive;
    }

    public static final class raw {
        public static final int baby_cry = com.fendaria.cgm.region1.mmol.R.raw.baby_cry;
        public static final int beep = com.fendaria.cgm.region1.mmol.R.raw.beep;
        public static final int blamo_dings = com.fendaria.cgm.region1.mmol.R.raw.blamo_dings;
        public static final int buzzer_alarm_clock_long = com.fendaria.cgm.region1.mmol.R.raw.buzzer_alarm_clock_long;
        public static final int dinging = com.fendaria.cgm.region1.mmol.R.raw.dinging;
        public static final int door_bell = com.fendaria.cgm.region1.mmol.R.raw.door_bell;
        public static final int fall_rate = com.fendaria.cgm.region1.mmol.R.raw.fall_rate;
        public static final int five_oh_siren = com.fendaria.cgm.region1.mmol.R.raw.five_oh_siren;
        public static final int high = com.fendaria.cgm.region1.mmol.R.raw.high;
        public static final int high_alert = com.fendaria.cgm.region1.mmol.R.raw.high_alert;
        public static final int low = com.fendaria.cgm.region1.mmol.R.raw.low;
        public static final int low_alert = com.fendaria.cgm.region1.mmol.R.raw.low_alert;
        public static final int nerd_alert = com.fendaria.cgm.region1.mmol.R.raw.nerd_alert;
        public static final int rise_rate = com.fendaria.cgm.region1.mmol.R.raw.rise_rate;
        public static final int short_beeps = com.fendaria.cgm.region1.mmol.R.raw.short_beeps;
        public static final int signal_loss_alert = com.fendaria.cgm.region1.mmol.R.raw.signal_loss_alert;
        public static final int sonar_hort_horn = com.fendaria.cgm.region1.mmol.R.raw.sonar_hort_horn;
        public static final int tacataca = com.fendaria.cgm.region1.mmol.R.raw.tacataca;
        public static final int truck_siren = com.fendaria.cgm.region1.mmol.R.raw.truck_siren;
        public static final int uh_oh = com.fendaria.cgm.region1.mmol.R.raw.uh_oh;
        public static final int urgent_low = com.fendaria.cgm.region1.mmol.R.raw.urgent_low;
        public static final int urgent_low_alarm = com.fendaria.cgm.region1.mmol.R.raw.urgent_low_alarm;
    }
}
