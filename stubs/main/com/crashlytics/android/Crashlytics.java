// Stand-in for the crash-reporting kit the app hands to Fabric.with: it starts the core.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private final CrashlyticsCore core = new CrashlyticsCore();

    @Override
    protected void onStart(Context context) {
        core.onStart(context);
    }
}
