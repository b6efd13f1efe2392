/*
 * Every logging call goes to a single static LogSink, so replacing that sink changes the output
 * for all callers at once. Until initialize is called, the sink is a NoOpLogSink, which drops
 * every message and returns 0. The long names (debug, error, info, verbose, warning) call the
 * one-letter methods of the same level, so all paths reach the sink the same way.
 */
package com.fendaria.cgm.logging;

/**
 * Static logging facade that forwards every call to the installed sink (a no-op sink by default).
 */
public final class Log2
{
  public static int d(String tag, String msg)
  {
    return sink.d(tag, msg);
  }
  
  public static int d(String tag, String msg, Throwable tr)
  {
    return sink.d(tag, msg, tr);
  }
  
  public static int e(String tag, String msg)
  {
    return sink.e(tag, msg);
  }
  
  public static int e(String tag, String msg, Throwable tr)
  {
    return sink.e(tag, msg, tr);
  }
  
  public static int i(String tag, String msg)
  {
    return sink.i(tag, msg);
  }
  
  public static int i(String tag, String msg, Throwable tr)
  {
    return sink.i(tag, msg, tr);
  }
  
  /**
   * The sink is replaced for every later call; a null sink makes every logging method throw
   * NullPointerException, since each one calls a method on sink.
   */
  public static void initialize(LogSink logSink)
  {
    sink = logSink;
  }
  
  public static int v(String tag, String msg)
  {
    return sink.v(tag, msg);
  }
  
  public static int v(String tag, String msg, Throwable tr)
  {
    return sink.v(tag, msg, tr);
  }
  
  public static int w(String tag, String msg)
  {
    return sink.w(tag, msg);
  }
  
  public static int w(String tag, String msg, Throwable tr)
  {
    return sink.w(tag, msg, tr);
  }
  
  /**
   * The long-name methods pass their arguments unchanged to the short form, so a sink only has to
   * implement the five short forms.
   */
  public static int debug(String tag, String msg)
  {
    return d(tag, msg);
  }

  public static int debug(String tag, String msg, Throwable tr)
  {
    return d(tag, msg, tr);
  }

  public static int error(String tag, String msg)
  {
    return e(tag, msg);
  }

  public static int error(String tag, String msg, Throwable tr)
  {
    return e(tag, msg, tr);
  }

  public static int info(String tag, String msg)
  {
    return i(tag, msg);
  }

  public static int info(String tag, String msg, Throwable tr)
  {
    return i(tag, msg, tr);
  }

  public static int verbose(String tag, String msg)
  {
    return v(tag, msg);
  }

  public static int verbose(String tag, String msg, Throwable tr)
  {
    return v(tag, msg, tr);
  }

  public static int warning(String tag, String msg)
  {
    return w(tag, msg);
  }

  public static int warning(String tag, String msg, Throwable tr)
  {
    return w(tag, msg, tr);
  }

  /**
   * A message with no tag of its own, logged at info level.
   */
  public static int arbitrary(String msg)
  {
    return i("Log2", msg);
  }

  /**
   * The starting value lets logging calls made before initialize return 0 without throwing.
   */
  private static LogSink sink = new NoOpLogSink();
}
