/*
 * Wraps a published task so the mediator's partial wake lock is held for exactly the duration of
 * that task's run on the handler thread.
 */
package com.fendaria.cgm.tx.mediator;

final class WakeLockTask implements Runnable {
    private MediatorEventPublisher publisher;
    private Runnable runnable;

    WakeLockTask(MediatorEventPublisher publisher, Runnable runnable) {
        this.publisher = publisher;
        this.runnable = runnable;
    }

    @Override
    public final void run()
    {
        publisher.mediator.m_wakeLock.acquire();
        try
        {
            this.runnable.run();
        }
        finally
        {
            // Released in finally, so a task that throws still releases the lock; each acquire is
            // paired with one release.
            publisher.mediator.m_wakeLock.release();
        }
    }
}
