// Stand-in for the health platform's device records: the phone itself is a device whose id the
// platform makes once and keeps.
package com.samsung.android.sdk.healthdata;

import android.content.SharedPreferences;

import java.util.UUID;

public class HealthDeviceManager {
    private final HealthDataStore store;

    public HealthDeviceManager(HealthDataStore store) {
        this.store = store;
    }

    public HealthDevice getLocalDevice() {
        SharedPreferences platform = store.platform();
        String uuid = platform.getString("local_device", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            platform.edit().putString("local_device", uuid).commit();
        }
        return new HealthDevice(uuid);
    }
}
