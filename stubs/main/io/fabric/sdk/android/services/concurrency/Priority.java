// Stand-in for the crash-reporting library's task priorities (the project names only the highest).
package io.fabric.sdk.android.services.concurrency;

public final class Priority {
    public static final int IMMEDIATE$4601d4ec = 4;
}
