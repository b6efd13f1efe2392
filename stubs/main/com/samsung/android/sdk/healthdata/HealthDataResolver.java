// Stand-in for the health platform's data access: an insert is kept by the platform (appended to
// the data type's JSON array) when the app holds the write permission for the type and every
// record names its source device; otherwise the result reports a failure.
package com.samsung.android.sdk.healthdata;

import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class HealthDataResolver {
    private final HealthDataStore store;

    /**
     * The handler is ignored here and insert has finished its work before it returns; in the SDK
     * the handler is where the result holder delivers its result.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        SharedPreferences platform = store.platform();
        int status = HealthResultHolder.BaseResult.STATUS_SUCCESSFUL;
        if (!HealthPermissionManager.isGranted(platform, request.dataType, HealthPermissionManager.PermissionType.WRITE)) {
            status = HealthResultHolder.BaseResult.STATUS_FAILED;
        } else {
            try {
                String name = "data:" + request.dataType;
                JSONArray kept = new JSONArray(platform.getString(name, "[]"));
                for (HealthData data : request.data) {
                    if (data.sourceDevice == null) {
                        throw new JSONException("No source device");
                    }
                    kept.put(new org.json.JSONObject(data.values.toString()).put("deviceuuid", data.sourceDevice));
                }
                platform.edit().putString(name, kept.toString()).commit();
            } catch (JSONException e) {
                status = HealthResultHolder.BaseResult.STATUS_FAILED;
            }
        }
        return new HealthResultHolder<HealthResultHolder.BaseResult>(new HealthResultHolder.BaseResult(status));
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> data = new ArrayList<HealthData>();

        private InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(List<HealthData> list) {
            data.addAll(list);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("No data type");
                }
                return new InsertRequest(dataType);
            }
        }
    }
}
