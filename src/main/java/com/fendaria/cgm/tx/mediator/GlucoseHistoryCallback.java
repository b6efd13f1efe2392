package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

import java.util.List;

/**
 * Passes backfill responses to an {@link AdvertisingSyncProcedure} and computes the range of transmitter time for
 * which backfill should be requested.
 */
class GlucoseHistoryCallback implements ResponseCallback {

    /**
     * Receives every backfill response; other response codes are ignored.
     */
    final AdvertisingSyncProcedure manager;

    /**
    * Constructor.
    * @param callingClass the {@link AdvertisingSyncProcedure} to which the callback will pass control
    */
    GlucoseHistoryCallback(AdvertisingSyncProcedure callingClass) {
        this.manager = callingClass;
    }


    /**
     * Returns the later of {@code minStartTime} and one second after the latest record that came from a different
     * transmitter than the most recent record, converted to the most recent record's transmitter time.
     *
     * @param glucoseRecords The {@code Glucose} records; the last entry is treated as the most recent.
     *
     * @param minStartTime The minimum start time to return.
     * @return The computed start time.
     */

    private static long computeStartTime(final List<Glucose> glucoseRecords, final long minStartTime) {
        // the most recent record
        Glucose lastSeenRecord = glucoseRecords.get(glucoseRecords.size() - 1);

        // Remains null when every record comes from the same transmitter, and then minStartTime is
        // returned unchanged.
        Glucose fromPreviousTxID = null;

        // find the latest record from a different Tx than the most recent one
        for (Glucose glucoseRecord : glucoseRecords) {
            // Because the list is scanned in full, the last differing record wins, so its position
            // in the list decides the result, not its time.
            if (!lastSeenRecord.getTransmitterID().equals(glucoseRecord.getTransmitterID())) {
                fromPreviousTxID = glucoseRecord;
            }
        }

        long startTime = minStartTime;
        if (null != fromPreviousTxID) {
            // The other transmitter's system time is mapped onto the newest record's transmitter
            // clock; one second is added so that record's moment is not requested again.
            final long startTimeProspective = TransmitterTimeMapping.convertTransmitterTime(
                    new TransmitterTimeMapping(lastSeenRecord.getSystemTimeStamp(),
                                               lastSeenRecord.getTransmitterTimeStamp()),
                    fromPreviousTxID.getSystemTimeStamp()).getTimeInSeconds() +
                                       1;

            if (startTimeProspective > startTime) {
                startTime = startTimeProspective;
            }
        }
        return startTime;
    }

    /**
     * Computes the range of transmitter time for which backfill should be requested.
     *
     * @param glucoseRecords The {@code Glucose} records; the last entry is treated as the most recent.
     *
     * @param longestHistoryInSeconds How far back from the last record's transmitter time to look.
     * @param currentTime A transmitter time used as a lower bound for the range.
     * @return The range to request, or {@code null} if there is nothing to request.
     * @throws IllegalArgumentException if {@code glucoseRecords} is empty.
     */

    public static TimeWindow findRecordRange(final List<Glucose> glucoseRecords,
                                             final long longestHistoryInSeconds, TransmitterTime currentTime) {

        // Empty input is rejected because the last element is read as the most recent record.
        if (glucoseRecords.isEmpty()) {
            throw new IllegalArgumentException("Record list is empty.");
        }

        // 0 unless the history reaches further back than the allowed length
        long startTimeSeconds = 0;

        final long lastGlucoseTime = glucoseRecords.get(glucoseRecords.size() - 1).getTransmitterTimeStamp().getTimeInSeconds();

        // Example: last time 100000 and history length 86400 give a start of 13600; a last time of
        // 50000 leaves the start at 0.
        if (lastGlucoseTime > longestHistoryInSeconds) {
            startTimeSeconds = lastGlucoseTime - longestHistoryInSeconds;
        }

        final BackfillWindow backfillWindow = new BackfillWindow(glucoseRecords, startTimeSeconds);

        // If we have a gap, set gapStartTime to the earliest gap start time
        // and gapEndTime to the latest gap end time
        long gapStartTime = -1;
        long gapEndTime = -1;
        // The first gap sets the start and the last gap sets the end, so the window spans every
        // gap, including any filled ranges between them.
        while (backfillWindow.hasGap()) {
            if (gapStartTime == -1) {
                gapStartTime = backfillWindow.getGapStart();
            }
            gapEndTime = backfillWindow.getGapEnd();
            backfillWindow.recompute();
        }

        if (gapStartTime != -1 && gapEndTime != -1) {

            // Use the later of the given current time and the history start time
            long referenceTime = currentTime.getTimeInSeconds();
            if (referenceTime < startTimeSeconds){
                referenceTime = startTimeSeconds;
            }

            // The floor is the larger of the current time, the history start, and just after the
            // previous transmitter's last record.
            final long backfillTimeFloor = computeStartTime(glucoseRecords, referenceTime);


            // Example: gap 1000-5000 with floor 3000 gives 3000-5000; with floor 6000 nothing is
            // requested.
            if (backfillTimeFloor > gapStartTime) {
                // The window starts earlier than the floor, set the gap start to the floor
                gapStartTime = backfillTimeFloor;
            }

            // the whole gap lies before the floor, nothing to request
            if (backfillTimeFloor > gapEndTime) {
                // Both are reset together so that the null check below sees no window.
                gapEndTime = -1;
                gapStartTime = -1;
            }
        }

        // At this point, gapStartTime and gapEndTime both have -1 or valid times
        TimeWindow gapBoundaries = gapStartTime == -1 || gapEndTime == -1 ? null
                : new TimeWindow(gapStartTime, gapEndTime);

        return gapBoundaries;
    }

    @Override
    public void onResponse(GattConnection connection, byte[] message) {
        switch (TransmitterRequests.getResponseCode(message)) {
            // Response code 28 is a backfill response; all other codes are dropped here.
            case 28: // backfill response

                this.manager.onAdvertisingConfigResponse(message);
                break;
            default:
                break;
        }
    }
}
