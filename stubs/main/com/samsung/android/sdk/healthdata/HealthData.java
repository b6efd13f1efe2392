// Stand-in for the health platform's data record: named values and the device they came from.
package com.samsung.android.sdk.healthdata;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthData {
    final JSONObject values = new JSONObject();
    String sourceDevice;

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, (double) value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void setSourceDevice(String deviceUuid) {
        sourceDevice = deviceUuid;
    }

    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
