// Stand-in for the crash-reporting library's prioritised background task.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.Callable;

public abstract class PriorityCallable<V> implements Callable<V> {
    public abstract int getPriority$16699175();
}
