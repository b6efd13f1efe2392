/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package com.fendaria.cgm.model;

public class AudioStreamFocusException extends Exception {
  public AudioStreamFocusException(String message) {
    super(message);
  }

  public AudioStreamFocusException(String message, Throwable cause) {
    super(message, cause);
  }
}
