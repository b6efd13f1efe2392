package com.fendaria.cgm.test.api;

/**
 *
 * Options applied at startup.
 *
 */
public enum StartupOption {

  /**
   * Read and written by exact constant name, so renaming a constant breaks any configuration file
   * already saved with it.
   */
  DataPublishDisabled,
  AppCompatibilityDisabled
}
