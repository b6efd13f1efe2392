/*
 * Immutable holder of a start time and an end time as longs, set once in the constructor; nothing
 * here checks that start comes before end.
 */
package com.fendaria.cgm.tx.mediator;

final class TimeWindow
{
    private final long startTime;
    private final long endTime;

    public TimeWindow(long startTime, long endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final long getStartTime()
    {
        return this.startTime;
    }

    public final long getEndTime()
    {
        return this.endTime;
    }
}
