/*
 * Walks glucose records in list order to find the first gap that needs backfill, counting only
 * records from the transmitter of the last record and skipping display-only ones. A gap is a jump
 * of more than 1 in sequence numbers, or more than 360 seconds between transmitter timestamps. The
 * scan stops at the first gap found. The iterator and state persist, so recompute resumes after
 * the last gap and does not restart from the beginning.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.enums.AlgorithmState;

import java.util.Iterator;
import java.util.List;

final class BackfillWindow
{
    private Glucose previous = null;
    /**
     * The last reading with a sequence number. A reliable reading without one resets it to null;
     * an unreliable reading without one leaves it as it is.
     */
    private Glucose lastValid = null;
    private final long startTime;
    private final Glucose newest;
    private final Iterator<Glucose> records;

    private long gapStart;
    private long gapEnd;

    public BackfillWindow(List<Glucose> glucoseRecords, long startTime)
    {
        this.startTime = startTime;
        // The list must not be empty, since its last element is read here.
        this.newest = glucoseRecords.get(glucoseRecords.size()-1);
        this.records = glucoseRecords.iterator();

        // Searches as soon as the window is built, so the getters are valid right away.
        findGap();
    }

    // //////////////////////////////////////////////////////////
    // Private BackfillWindow methods
    // //////////////////////////////////////////////////////////

    private void process(Glucose g)
    {
        if (g.getSequenceNumber() != 0L)
        {
            lastValid = g;
        }
        else if (!isUnreliable(g))
        {
            lastValid = null;
        }
        previous = g;
    }

    /**
     * A reading counts as unreliable while the algorithm is stopped or warming up, or when its BG
     * was generated on the transmitter.
     */
    private static boolean isUnreliable(Glucose g)
    {
        final AlgorithmState state = g.getAlgorithmState();
        final boolean isStopped = AlgorithmState.isStopped(state);
        final boolean isWarmingUp = state == AlgorithmState.SensorWarmup;
        return isStopped || isWarmingUp || g.isBgGeneratedOnTx();
    }

    private void findGap()
    {
        // -1 in either bound means no gap; hasGap needs both to be set.
        this.gapStart = -1;
        this.gapEnd = -1;

        while (this.records.hasNext())
        {
            Glucose g = this.records.next();

            if (g.isDisplayOnly())
            {
                continue;
            }

            if (!g.getTransmitterID().equals(newest.getTransmitterID()))
            {
                continue;
            }

            // A reading with sequence number 1 is recorded without checking for a gap.
            if (g.getSequenceNumber() == 1L)
            {
                process(g);
                continue;
            }

            final long thisTimeSecs = g.getTransmitterTimeStamp().getTimeInSeconds();
            // The first reading compared has no predecessor, so it is measured from startTime.
            long previousTimeSecs = previous != null ? previous.getTransmitterTimeStamp().getTimeInSeconds() : this.startTime;

            // The newest reading is a special case when it has no sequence number and is
            // unreliable without being stopped. The gap then runs from the last valid reading, or
            // from the previous reading if more than 360 seconds passed, and the scan ends here.
            if (g == newest
                  && g.getSequenceNumber() == 0
                  && !AlgorithmState.isStopped(g.getAlgorithmState())
                  && isUnreliable(g))
            {
                if (lastValid != null)
                {
                    gapStart = lastValid.getTransmitterTimeStamp().getTimeInSeconds();
                    gapEnd = g.getTransmitterTimeStamp().getTimeInSeconds();
                }
                else if (thisTimeSecs - previousTimeSecs > 360L)
                {
                    gapStart = previousTimeSecs;
                    gapEnd = thisTimeSecs;
                }
                process(g);
                break;
            }

            final boolean hasSequenceNumber = g.getSequenceNumber() != 0L;
            if (!hasSequenceNumber || lastValid == null)
            {
                // Timestamps are used when sequence numbers can't be compared. For example, a
                // previous reading at 1000 and this one at 1400 give 400 > 360, so the gap is
                // 1000..1400.
                if (thisTimeSecs > previousTimeSecs && (thisTimeSecs - previousTimeSecs) > 360L)
                {
                    gapStart = previousTimeSecs;
                    gapEnd = thisTimeSecs;
                    process(g);
                    break;
                }
            }
            else if ((1L < (g.getSequenceNumber() - lastValid.getSequenceNumber())))
            {
                gapStart = lastValid.getTransmitterTimeStamp().getTimeInSeconds();
                gapEnd = g.getTransmitterTimeStamp().getTimeInSeconds();
                process(g);
                break;
            }
            process(g);
        }
    }

    // //////////////////////////////////////////////////////////
    // Public BackfillWindow methods
    // //////////////////////////////////////////////////////////

    public final long getGapStart()
    {
        return this.gapStart;
    }

    public final long getGapEnd()
    {
        return this.gapEnd;
    }

    public final boolean hasGap()
    {
        return this.gapStart != -1 && this.gapEnd != -1;
    }

    /**
     * Continues from the record after the last gap; previous and lastValid carry over from the
     * earlier scan.
     */
    public final void recompute()
    {
        findGap();
    }
}
