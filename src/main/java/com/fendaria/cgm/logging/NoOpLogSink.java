/*
 * Sink that Log2 uses by default: each method ignores its arguments and writes nothing.
 */
package com.fendaria.cgm.logging;

final class NoOpLogSink implements LogSink
{
  /**
   * Returning 0 gives Log2 a result for every call without producing any output.
   */
  @Override public final int d(String tag, String msg) { return 0; }
  @Override public final int d(String tag, String msg, Throwable tr) { return 0; }
  @Override public final int e(String tag, String msg) { return 0; }
  @Override public final int e(String tag, String msg, Throwable tr) { return 0; }
  @Override public final int i(String tag, String msg) { return 0; }
  @Override public final int i(String tag, String msg, Throwable tr) { return 0; }
  @Override public final int v(String tag, String msg) { return 0; }
  @Override public final int v(String tag, String msg, Throwable tr) { return 0; }
  @Override public final int w(String tag, String msg) { return 0; }
  @Override public final int w(String tag, String msg, Throwable tr) { return 0; }
}
