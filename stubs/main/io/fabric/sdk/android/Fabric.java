// Stand-in for the crash-reporting library's entry point: starts each kit the app hands in.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Logger logger = new Logger();

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
    }

    public static Logger getLogger() {
        return logger;
    }
}
