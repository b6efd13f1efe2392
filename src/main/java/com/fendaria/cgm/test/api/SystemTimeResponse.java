/*
 * Declares no fields or behaviour; an instance holds no data.
 */
package com.fendaria.cgm.test.api;

public class SystemTimeResponse {

  public SystemTimeResponse() {
  }
}
