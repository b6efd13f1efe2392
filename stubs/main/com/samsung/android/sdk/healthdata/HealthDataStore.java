// Stand-in for the health platform app ("another app" on the phone) and the connection to it.
// connectService answers on the caller's looper: connected when the platform's package is
// installed, else failed with PLATFORM_NOT_INSTALLED. What the platform keeps (granted permissions,
// inserted data as JSON arrays per data type, the phone's device id) lives in the shared
// preferences file "health_platform".
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class HealthDataStore {
    static final String PLATFORM_PACKAGE = "com.sec.android.app.shealth";

    private final Context context;
    private final ConnectionListener listener;
    private volatile boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void connectService() {
        final boolean installed = isPlatformInstalled();
        post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    connected = true;
                    listener.onConnected();
                } else {
                    listener.onConnectionFailed(new HealthConnectionErrorResult(
                            HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, true));
                }
            }
        });
    }

    public void disconnectService() {
        if (connected) {
            connected = false;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected();
                }
            });
        }
    }

    private boolean isPlatformInstalled() {
        try {
            context.getPackageManager().getPackageInfo(PLATFORM_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The platform's own storage; only reachable while connected. */
    SharedPreferences platform() {
        if (!connected) {
            throw new IllegalStateException("Not connected to the health platform");
        }
        return context.getSharedPreferences("health_platform", Context.MODE_PRIVATE);
    }

    static void post(Runnable r) {
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(r);
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }
}
