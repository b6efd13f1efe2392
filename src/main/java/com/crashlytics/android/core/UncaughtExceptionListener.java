/*
 * Callback that receives the thread and the throwable that ended it when an exception goes
 * uncaught.
 */
package com.crashlytics.android.core;

interface UncaughtExceptionListener {
    void onUncaughtException(Thread thread, Throwable ex);
}
