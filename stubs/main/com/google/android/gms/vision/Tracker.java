// Stand-in for the vision library's per-item tracker (the project only creates plain ones).
package com.google.android.gms.vision;

/**
 * Unlike the library's Tracker, it has no onUpdate or onDone callbacks.
 */
public class Tracker<T> {
}
