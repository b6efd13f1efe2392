package com.fendaria.cgm.activities;

/**
 * Holds the ids of the array resources, type byte 0x0E. For example, high_alert_mgdl_egvs =
 * 2131623936 = 0x7F0E0000. The list contents live in the resource files; only the ids are here.
 */
public final class R$array {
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
