/*
 * Returns fixed build and version strings; the private constructor prevents instances.
 */
package com.fendaria.cgm.activities;

public class AppVersion {
    private AppVersion() {
    }

    public static String getBuildNumber() {
        return "42e23621.1";
    }

    public static String getShortVersion() {
        return "1.7.3.2";
    }
}
