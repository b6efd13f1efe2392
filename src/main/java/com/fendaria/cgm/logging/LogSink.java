/*
 * The output side of Log2: it has one plain and one Throwable overload for each of five levels,
 * and whatever int they return is handed back to Log2's caller.
 */
package com.fendaria.cgm.logging;

public interface LogSink
{
  int d(String tag, String msg);
  int d(String tag, String msg, Throwable tr);
  int e(String tag, String msg);
  int e(String tag, String msg, Throwable tr);
  int i(String tag, String msg);
  int i(String tag, String msg, Throwable tr);
  int v(String tag, String msg);
  int v(String tag, String msg, Throwable tr);
  int w(String tag, String msg);
  int w(String tag, String msg, Throwable tr);
}
