/*
 * Bundles the glucose records, minimum start time and maximum look-back that a backfill works
 * from, and maps numeric response codes to discard or retry actions. create reads the records for
 * the last maxBackfillSeconds and places earlier records of the given transmitter, found by
 * sequence number, in front of them.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;

import java.util.List;

/**
 * Model of a backfill request.
 */
public class BackfillRequest
{
    /**
     * The action values that parse returns; 2xx success codes also yield 0, the same value as
     * discard.
     */
    public static final int ResponseActionDiscard = 0;
    public static final int ResponseActionRetry =   1;

    List<Glucose> m_records;
    TransmitterTime m_minStartTime;
    long m_maxBackfillSeconds;

    public BackfillRequest() {}
    public BackfillRequest(List<Glucose> glucoses, TransmitterTime minStartTime, long maxBackfillSeconds)
    {
        m_records = glucoses;
        m_minStartTime = minStartTime;
        m_maxBackfillSeconds = maxBackfillSeconds;
    }

    // //////////////////////////////////////////////////////////
    // Public BackfillRequest methods
    // //////////////////////////////////////////////////////////

    public static BackfillRequest create(CgmDatabase database, TransmitterId txId, TransmitterTime minStartTime, long maxBackfillSeconds)
    {
        final SystemTime end = SystemTime.getCurrentSystemTime();
        // For maxBackfillSeconds = 3600, the window runs from one hour before now up to now.
        final SystemTime start = end.subtractSeconds(maxBackfillSeconds);

        final List<Glucose> recentBgRecords = database.getGlucoseRecords(start, end);
        // Prepend earlier records of this transmitter that carry a sequence number
        final List<Glucose> priorRecords = database.getGlucoseRecordsWithSequenceNumber(start.subtractSeconds(1L), SystemTime.Min, txId, 1);
        // The earlier records go in at index 0, so they come before the recent window, ahead of
        // the scan order that BackfillWindow walks.
        recentBgRecords.addAll(0, priorRecords);

        return new BackfillRequest(recentBgRecords, minStartTime, maxBackfillSeconds);
    }

    /**
     * Worked cases: 204 gives 0, 302 gives retry, 404 gives discard, and 503 gives retry. Codes
     * below 200, such as 100, fall through to the final retry.
     */
    public static int parse(int code)
    {
        if (code >= 200 && code <= 299)
        {
            return 0;
        }
        else if (code >= 300 && code <= 399)
        {
            return BackfillRequest.ResponseActionRetry;
        }
        else if (code >= 400 && code <= 499)
        {
            return BackfillRequest.ResponseActionDiscard;
        }
        else if (code >= 500)
        {
            return BackfillRequest.ResponseActionRetry;
        }

        return BackfillRequest.ResponseActionRetry;
    }

    public final long getMaxBackfillSeconds()
    {
        return m_maxBackfillSeconds;
    }

    public final TransmitterTime getMinStartTime()
    {
        return m_minStartTime;
    }

    public final List<Glucose> getRecords()
    {
        return m_records;
    }
}
