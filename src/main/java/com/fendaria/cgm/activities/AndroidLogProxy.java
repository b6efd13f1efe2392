/*
 * Logcat-only LogSink: each method forwards to the matching android.util.Log call when logging was
 * enabled at construction, and otherwise returns 0 without logging anything.
 */
package com.fendaria.cgm.activities;

import android.util.Log;

import com.fendaria.cgm.logging.LogSink;

public class AndroidLogProxy implements LogSink {
    /**
     * Fixed at construction; no method changes it afterwards.
     */
    private final boolean m_shouldLogToLogcat;

    public AndroidLogProxy(final boolean shouldLogToLogcat) {
        m_shouldLogToLogcat = shouldLogToLogcat;
    }

    @Override
    public int d(String tag, String message) {
        // When enabled, returns Log's own result, the number of bytes written; when disabled,
        // returns 0.
        return !m_shouldLogToLogcat ? 0 : Log.d(tag, message);
    }

    @Override
    public int d(final String tag, final String message, final Throwable ex) {

        return !m_shouldLogToLogcat ? 0 : Log.d(tag, message, ex);
    }

    @Override
    public int e(String tag, String message) {
        return !m_shouldLogToLogcat ? 0 : Log.e(tag, message);
    }

    @Override
    public int e(final String tag, final String message, final Throwable ex) {
        return !m_shouldLogToLogcat ? 0 : Log.e(tag, message, ex);
    }

    @Override
    public int i(String tag, String message) {
        return !m_shouldLogToLogcat ? 0 : Log.i(tag, message);
    }

    @Override
    public int i(final String tag, final String message, final Throwable ex) {
        return !m_shouldLogToLogcat ? 0 : Log.i(tag, message, ex);
    }

    @Override
    public int v(String tag, String message) {
        return !m_shouldLogToLogcat ? 0 : Log.v(tag, message);
    }

    @Override
    public int v(final String tag, final String message, final Throwable ex) {
        return !m_shouldLogToLogcat ? 0 : Log.v(tag, message, ex);
    }

    @Override
    public int w(String tag, String message) {
        return !m_shouldLogToLogcat ? 0 : Log.w(tag, message);
    }

    @Override
    public int w(final String tag, final String message, final Throwable ex) {
        return !m_shouldLogToLogcat ? 0 : Log.w(tag, message, ex);
    }
}
