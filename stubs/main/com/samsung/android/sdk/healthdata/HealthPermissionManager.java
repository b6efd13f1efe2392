// Stand-in for the health platform's permission screen and records: a request grants every
// permission asked for (the user says yes); grants are kept by the platform.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HealthPermissionManager {
    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        SharedPreferences platform = store.platform();
        Map<PermissionKey, Boolean> result = new HashMap<PermissionKey, Boolean>();
        for (PermissionKey key : keys) {
            result.put(key, platform.getBoolean(key.prefName(), false));
        }
        return result;
    }

    /**
     * No screen is shown and the activity is only checked for null; the SDK opens a permission
     * screen and the result arrives after the user answers.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("An activity is needed to ask the user");
        }
        SharedPreferences.Editor editor = store.platform().edit();
        Map<PermissionKey, Boolean> result = new HashMap<PermissionKey, Boolean>();
        for (PermissionKey key : keys) {
            editor.putBoolean(key.prefName(), true);
            result.put(key, true);
        }
        editor.commit();
        return new HealthResultHolder<PermissionResult>(new PermissionResult(result));
    }

    static boolean isGranted(SharedPreferences platform, String dataType, PermissionType type) {
        return platform.getBoolean(new PermissionKey(dataType, type).prefName(), false);
    }

    public enum PermissionType {
        READ, WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType type;

        public PermissionKey(String dataType, PermissionType type) {
            this.dataType = dataType;
            this.type = type;
        }

        String prefName() {
            return "permission:" + dataType + ":" + type;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && prefName().equals(((PermissionKey) o).prefName());
        }

        @Override
        public int hashCode() {
            return prefName().hashCode();
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            super(STATUS_SUCCESSFUL);
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }
}
