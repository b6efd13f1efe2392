package com.fendaria.cgm.test.api;

/**
 * Constants used in test api
 *
 */
public class TestApiConstants {
  private TestApiConstants() {}
  /**
   * A fixed port, so the test side and the app must agree on it.
   */
  public static final int TEST_PORT = 4343;
}
