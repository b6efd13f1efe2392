/*
 * Runnable that calls evInterval on every ConnectionEventListener registered with the mediator
 * reached through the MediatorEventPublisher.
 */
package com.fendaria.cgm.tx.mediator;

final class CallbackIntervalTask implements Runnable
{
    private MediatorEventPublisher mediator;

    CallbackIntervalTask(MediatorEventPublisher mediator)
    {
        this.mediator = mediator;
    }

    @Override
    public final void run()
    {
        for (final ConnectionEventListener callback : this.mediator.mediator.m_callbacks)
        {
            callback.evInterval();
        }
    }
}
