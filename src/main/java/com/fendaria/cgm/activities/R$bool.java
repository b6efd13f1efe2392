package com.fendaria.cgm.activities;

/**
 * Holds the ids of the boolean resources, type byte 0x09. For example,
 * abc_allow_stacked_button_bar = 2131296256 = 0x7F090000. The actual true or false value can
 * differ by device configuration, so it has to be read at run time through Resources.
 */
public final class R$bool {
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
