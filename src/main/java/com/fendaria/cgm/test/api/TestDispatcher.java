package com.fendaria.cgm.test.api;

/**
 *
 * Defines a method for dispatching CGM test api requests.
 *
 */
public interface TestDispatcher {

  /**
   * Each request yields one response.
   */
  public TestResponse dispatch(TestRequest testRequest);
}
