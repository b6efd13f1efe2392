/*
 * Describes the running app and the device it runs on as seven string fields mapped to database
 * columns, with app_name marked as the primary key. Values are filled through the setters, and
 * compareValue joins all seven into one string for comparison.
 */
package com.fendaria.cgm.model;

public class AppRuntimeInfo {

  @DatabasePrimaryKey @DatabaseColumn("app_name")
  private String AppName;

  @DatabaseColumn("app_number")
  private String AppNumber;

  @DatabaseColumn("app_version")
  private String AppVersion;

  @DatabaseColumn("device_manufacturer")
  private String DeviceManufacturer;

  @DatabaseColumn("device_model")
  private String DeviceModel;

  @DatabaseColumn("device_os_name")
  private String DeviceOsName;

  @DatabaseColumn("device_os_version")
  private String DeviceOsVersion;

  /**
   * Package-private, so code outside this package gets instances through Builder.
   */
  AppRuntimeInfo() {}

  public String compareValue() {

    // Uses plain string concatenation, so a null field appears as the text "null".
    return AppName + AppNumber + AppVersion + DeviceManufacturer + DeviceModel +
            DeviceOsName + DeviceOsVersion;
  }

  public String getDeviceModel() {
    return DeviceModel;
  }

  public String getDeviceOsVersion() {
    return DeviceOsVersion;
  }

  public void setAppName(String appName) {
    AppName = appName;
  }

  public void setAppNumber(String appNumber) {
    AppNumber = appNumber;
  }

  public void setAppVersion(String appVersion) {
    AppVersion = appVersion;
  }

  public void setDeviceManufacturer(String deviceManufacturer) {
    DeviceManufacturer = deviceManufacturer;
  }

  public void setDeviceModel(String deviceModel) {
    DeviceModel = deviceModel;
  }

  public void setDeviceOsName(String deviceOsName) {
    DeviceOsName = deviceOsName;
  }

  public void setDeviceOsVersion(String deviceOsVersion) {
    DeviceOsVersion = deviceOsVersion;
  }

  /**
   * build hands over its single instance and drops its own reference, so a second call on the same
   * Builder returns null.
   */
  public static class Builder {

    AppRuntimeInfo appRuntimeInfo = new AppRuntimeInfo();


    public AppRuntimeInfo build() {
      AppRuntimeInfo appRuntimeInfoRet = appRuntimeInfo;
      appRuntimeInfo = null;
      return appRuntimeInfoRet;
    }
  }
}
