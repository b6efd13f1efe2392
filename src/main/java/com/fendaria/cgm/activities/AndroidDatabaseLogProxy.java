/*
 * Mirrors log calls into the database on a dedicated background thread and, when enabled, into
 * logcat. Each level method calls logToDatabase. That method filters by level, appends exception
 * details, and posts a save to a handler on the DatabaseLogger HandlerThread. Database writes
 * therefore happen off the caller's thread, in the order they were posted. Each method returns the
 * logcat result, or 0 when logcat is off.
 */
package com.fendaria.cgm.activities;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.logging.LogSink;
import com.fendaria.cgm.model.DebugLogRecord;

public class AndroidDatabaseLogProxy implements LogSink {
    /**
     * With the numbers in LogLevel, Info (3), Warn (4) and Error (5) are stored, while Debug (1)
     * and Verbose (2) are not; Verbose ranks above Debug here.
     */
    private static final LogLevel DATABASE_LOG_LEVEL = LogLevel.Info;
    final CgmDatabase m_dal;

    private final HandlerThread m_handlerThread;

    private final Handler m_handler;
    private final boolean m_shouldLogToLogcat;

    public AndroidDatabaseLogProxy(final CgmDatabase dal, final boolean shouldLogToLogcat) {
        m_dal = dal;

        m_handlerThread = new HandlerThread("DatabaseLogger");
        // The thread must be started before getLooper is called, since getLooper returns null for
        // a thread that has not been started.
        m_handlerThread.start();

        m_handler = new Handler(m_handlerThread.getLooper());
        m_shouldLogToLogcat = shouldLogToLogcat;
    }

    private void logToDatabase(final LogLevel logLevel, final String tag, final String message) {

        logToDatabase(logLevel, tag, message, null);
    }

    private void logToDatabase(final LogLevel logLevel, final String tag, final String message, final Throwable ex) {
        if (logLevel.isAboveThreshold(DATABASE_LOG_LEVEL)) {
            String myMessage = message;
            if (ex != null) {
                // Stack trace elements are appended back to back, with no separator between them.
                myMessage += "\nMessage: " + ex.getLocalizedMessage() + "\nStack trace: ";
                StackTraceElement[] trace = ex.getStackTrace();
                for (StackTraceElement traceelement : trace) {
                    myMessage += traceelement.toString();
                }
            }

            // Copied into final locals so the posted Runnable can capture them.
            final String logTag = tag;
            final String logMessage = myMessage;
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the DatabaseLogger thread, so failures in saveDebugLog do not reach
                    // the caller of the log method.
                    m_dal.saveDebugLog(new DebugLogRecord(logTag, logMessage));
                }
            });
        }
    }

    @Override
    public int d(final String tag, final String message) {
        logToDatabase(LogLevel.Debug, tag, message);

        // The database write is posted before this returns, so it happens whether or not logcat is
        // enabled.
        return !m_shouldLogToLogcat ? 0 : Log.d(tag, message);
    }

    @Override
    public int d(final String tag, final String message, final Throwable ex) {
        logToDatabase(LogLevel.Debug, tag, message, ex);

        return !m_shouldLogToLogcat ? 0 : Log.d(tag, message, ex);
    }

    @Override
    public int e(final String tag, final String message) {
        logToDatabase(LogLevel.Error, tag, message);
        return !m_shouldLogToLogcat ? 0 : Log.e(tag, message);
    }

    @Override
    public int e(final String tag, final String message, final Throwable ex) {
        logToDatabase(LogLevel.Error, tag, message, ex);

        return !m_shouldLogToLogcat ? 0 : Log.e(tag, message, ex);
    }

    @Override
    public int i(final String tag, final String message) {
        logToDatabase(LogLevel.Info, tag, message);

        return !m_shouldLogToLogcat ? 0 : Log.i(tag, message);
    }

    @Override
    public int i(final String tag, final String message, final Throwable ex) {
        logToDatabase(LogLevel.Info, tag, message, ex);

        return !m_shouldLogToLogcat ? 0 : Log.i(tag, message, ex);
    }

    @Override
    public int v(final String tag, final String message) {
        logToDatabase(LogLevel.Verbose, tag, message);

        return !m_shouldLogToLogcat ? 0 : Log.v(tag, message);
    }

    @Override
    public int v(final String tag, final String message, final Throwable ex) {
        logToDatabase(LogLevel.Verbose, tag, message, ex);

        return !m_shouldLogToLogcat ? 0 : Log.v(tag, message, ex);
    }

    @Override
    public int w(final String tag, final String message) {
        logToDatabase(LogLevel.Warn, tag, message);

        return !m_shouldLogToLogcat ? 0 : Log.w(tag, message);
    }

    @Override
    public int w(final String tag, final String message, final Throwable ex) {
        logToDatabase(LogLevel.Warn, tag, message, ex);

        return !m_shouldLogToLogcat ? 0 : Log.w(tag, message, ex);
    }

    enum LogLevel {
        Debug(1),
        Verbose(2),
        Info(3),
        Warn(4),
        Error(5);

        private int m_level;

        LogLevel(int level) {
            m_level = level;
        }

        private int getLevel() {
            return m_level;
        }

        /**
         * Uses >=, so a level equal to the threshold passes: Info against Info gives 3 >= 3, which
         * is true.
         */
        public final boolean isAboveThreshold(LogLevel logLevel) {
            return this.getLevel() >= logLevel.getLevel();
        }
    }
}
