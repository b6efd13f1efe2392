/*
 * Holds the six fields of one GetMessage reply, each with a plain getter and setter that do no
 * checks. A new instance holds null for each String and 0 for each int until it is set.
 */
package com.fendaria.cgm.model;

/**
 * Body of the app compatibility server's GetMessage reply. The field names are the JSON keys.
 */
public class GetMessageResult {

  /**
   * Renaming any of these capitalized fields changes the JSON key it maps to, so the rename must
   * match the server's key.
   */
  private String Message;

  private String AppUpgradeURL;

  private String MoreInfoURL;

  private String Culture;

  private int MaxMessageDisplays;

  private int MessageDisplayFrequency;

  public String getAppUpgradeURL() {
    return AppUpgradeURL;
  }

  public String getCulture() {
    return Culture;
  }

  public int getMaxMessageDisplays() {
    return MaxMessageDisplays;
  }

  public String getMessage() {
    return Message;
  }

  public int getMessageDisplayFrequency() {
    return MessageDisplayFrequency;
  }

  public String getMoreInfoURL() {
    return MoreInfoURL;
  }

  public void setAppUpgradeURL(String appUpgradeURL) {
    AppUpgradeURL = appUpgradeURL;
  }

  public void setCulture(String culture) {
    Culture = culture;
  }

  public void setMaxMessageDisplays(int maxMessageDisplays) {
    MaxMessageDisplays = maxMessageDisplays;
  }

  public void setMessage(String message) {
    Message = message;
  }

  public void setMessageDisplayFrequency(int messageDisplayFrequency) {
    MessageDisplayFrequency = messageDisplayFrequency;
  }

  public void setMoreInfoURL(String moreInfoURL) {
    MoreInfoURL = moreInfoURL;
  }
}
