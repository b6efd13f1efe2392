/*
 * Groups the app's name, number and version with the device maker, model, and operating system
 * name and version. All seven values are set once in the constructor, and no setter changes them
 * later.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

public class RuntimeInfo
{
    private String AppName;
    private String AppNumber;
    private String AppVersion;
    private String DeviceManufacturer;
    private String DeviceModel;
    private String DeviceOsName;
    private String DeviceOsVersion;

    /**
     * Arguments map in order onto the seven fields. None is checked for null or empty, so each
     * value is stored exactly as given.
     */
    public RuntimeInfo (String appName,
                        String appNumber,
                        String appVersion,
                        String deviceManufacturer,
                        String deviceModel,
                        String deviceOsName,
                        String deviceOsVersion)
    {
        AppName = appName;
        AppNumber = appNumber;
        AppVersion = appVersion;
        DeviceManufacturer = deviceManufacturer;
        DeviceModel = deviceModel;
        DeviceOsName = deviceOsName;
        DeviceOsVersion = deviceOsVersion;
    }
}
