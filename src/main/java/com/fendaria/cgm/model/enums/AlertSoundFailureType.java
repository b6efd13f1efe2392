/*
 * Outcomes for an alert sound attempt: None, or audio focus not granted.
 */
package com.fendaria.cgm.model.enums;

public enum AlertSoundFailureType
{
  None,
  AudioFocusNotGranted
}
