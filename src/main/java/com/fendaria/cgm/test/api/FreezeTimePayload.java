/*
 * Carries a flag saying whether test time should be frozen and the seconds value at which to hold
 * it.
 */
package com.fendaria.cgm.test.api;

public class FreezeTimePayload {
  boolean m_shouldFreezeTime;
  long m_secondsToFreezeAt;

  public FreezeTimePayload(boolean shouldFreezeTime, long secondsToFreezeAt) {
    m_shouldFreezeTime = shouldFreezeTime;
    m_secondsToFreezeAt = secondsToFreezeAt;
  }

  public long getSecondsToFreezeAt() {
    return m_secondsToFreezeAt;
  }

  public boolean shouldFreezeTime() {
    return m_shouldFreezeTime;
  }
}
