// Stand-in for the crash-reporting library's core: marks each start with a file that stays until
// the start has finished, writes a crash marker when a thread dies of an uncaught throwable, and
// on the next start reports (to the log) that the previous run crashed.
package com.crashlytics.android.core;

import android.content.Context;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.persistence.FileStore;

import java.io.File;

public class CrashlyticsCore implements UncaughtExceptionListener {
    private static final String TAG = "CrashlyticsCore";
    private static volatile CrashlyticsCore current;

    CrashMarker initializationMarker;
    private CrashMarker crashMarker;

    public void onStart(final Context context) {
        FileStore store = new FileStore() {
            @Override
            public File getFilesDir() {
                File dir = new File(context.getFilesDir(), ".crash_reports");
                dir.mkdirs();
                return dir;
            }
        };
        initializationMarker = new CrashMarker("initialization_marker", store);
        crashMarker = new CrashMarker("crash_marker", store);
        if (Boolean.TRUE.equals(new InitializationMarkerCheckTask(this).call())) {
            Fabric.getLogger().d(TAG, "The previous start did not finish.");
        }
        new InitializationMarkerTask(this).call();

        current = this;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
        }
        final PriorityTask task = new PriorityTask(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.call();
            }
        }, "Crashlytics background").start();
    }

    Object doInBackground() {
        Object crashed = new PreviousCrashCheckTask(crashMarker).call();
        if (Boolean.TRUE.equals(crashed)) {
            Fabric.getLogger().d(TAG, "The previous run of the app crashed.");
        }
        initializationMarker.deleteMarker();
        return crashed;
    }

    @Override
    public void onUncaughtException(Thread thread, Throwable ex) {
        Fabric.getLogger().e(TAG, "Uncaught exception in thread " + thread.getName(), ex);
        // Only a marker file is written here and the throwable is just logged; the real
        // Crashlytics also saves the crash as a report and sends it to its servers on a later
        // start.
        crashMarker.createMarker();
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            CrashlyticsCore core = current;
            if (core != null) {
                core.onUncaughtException(thread, ex);
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}
