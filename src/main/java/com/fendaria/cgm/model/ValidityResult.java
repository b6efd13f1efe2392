package com.fendaria.cgm.model;

/**
 * Body of the app compatibility server's CheckValidity reply. The field names are the JSON keys.
 */
public class ValidityResult {

  /**
   * Named as the reply's JSON keys; a renamed field stays null after parsing.
   */
  private String Validity;

  private String MessageId;

  public String getMessageId() {
    return MessageId;
  }

  public String getValidity() {
    return Validity;
  }

  public void setMessageId(String messageId) {
    MessageId = messageId;
  }

  public void setValidity(String validity) {
    Validity = validity;
  }
}
