// Stand-in for the health platform's service set-up: it only needs a context.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {
    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
