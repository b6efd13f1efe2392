// Stand-in for the crash-reporting library's logger: writes to android.util.Log.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {
    public void d(String tag, String text) {
        Log.d(tag, text);
    }

    public void e(String tag, String text, Throwable t) {
        Log.e(tag, text, t);
    }
}
