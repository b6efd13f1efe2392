// Stand-in for the crash-reporting library's settings record (the project only passes it on).
package io.fabric.sdk.android.services.settings;

public class SettingsData {
}
