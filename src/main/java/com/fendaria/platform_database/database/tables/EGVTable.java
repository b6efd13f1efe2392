/*
 * Stores glucose readings (Glucose) in an SQLCipher database and implements EgvDao on top of the
 * inherited BaseTable helpers. Writes go through createOrUpdateRecord. The batch path first drops
 * readings that match a stored transmitter time stamp and transmitter id. Reads select by one of
 * two time columns chosen from an EgvTimeBasis, by sequence number within one transmitter, or by
 * algorithm state. The in-session state list and its matching IN clause are built once, at class
 * load, and every instance shares them.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.EgvDao;
import com.fendaria.cgm.database.EgvTimeBasis;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.time.SystemTime;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A table for storing EGVs.
 */
public class EGVTable extends BaseTable implements EgvDao {
    private static String COLUMN_SYSTEM_TIME_STAMP = "system_time_stamp";
    private static String COLUMN_RECORD_SYSTEM_TIME_STAMP = "recorded_time_stamp";
    private static String COLUMN_ALGORITHM_STATE = "algorithm_state";

    /**
     * Built during static initialization from COLUMN_ALGORITHM_STATE. That field is a non-final
     * static and is set by then only because it is declared above this one; moving this field
     * above it would put null into the clause. The clause holds one placeholder per entry of
     * m_inSessionStates.
     */
    private static final String m_inSessionQueryString = getQueryString();
    /**
     * Bound in order to the placeholders of m_inSessionQueryString; both come from
     * getInSessionStates, so their counts match.
     */
    private static final String[] m_inSessionStates = getInSessionStates();

    public EGVTable(SQLiteDatabase db)
    {
        super(db, Glucose.class);
    }

    /**
     * Lists the algorithm states that count as evidence of a session and turns each into the
     * decimal text of its getValue(), so they can be passed as string query arguments. Adding or
     * removing a state here changes the placeholder count and the arguments together.
     */
    private static String[] getInSessionStates()
    {
        ArrayList<AlgorithmState> sStates = new ArrayList<AlgorithmState>();

        sStates.add(AlgorithmState.InCalibration);
        sStates.add(AlgorithmState.CalibrationRequest);
        sStates.add(AlgorithmState.CalibrationError0);
        sStates.add(AlgorithmState.CalibrationError1);
        sStates.add(AlgorithmState.CalibrationLinearityFitFailure);
        sStates.add(AlgorithmState.SensorFailedDueToCountsAberration);
        sStates.add(AlgorithmState.SensorFailedDueToResidualAberration);
        sStates.add(AlgorithmState.OutOfCalDueToOutlier);
        sStates.add(AlgorithmState.OutlierCalibrationRequest);
        sStates.add(AlgorithmState.SessionExpired);
        sStates.add(AlgorithmState.SessionFailedDueToUnrecoverableError);
        sStates.add(AlgorithmState.SessionFailedDueToTransmitterError);
        sStates.add(AlgorithmState.TemporarySensorFailure);

        sStates.add(AlgorithmState.CalState_InCalTransmitter);
        sStates.add(AlgorithmState.CalState_InCalDisplay);
        sStates.add(AlgorithmState.CalState_HighWedgeTransmitter);
        sStates.add(AlgorithmState.CalState_LowWedgeTransmitter);
        sStates.add(AlgorithmState.CalState_LinearityFitTransmitter);
        sStates.add(AlgorithmState.CalState_OutOfCalDueToOutlierTransmitter);
        sStates.add(AlgorithmState.CalState_HighWedgeDisplay);
        sStates.add(AlgorithmState.CalState_LowWedgeDisplay);
        sStates.add(AlgorithmState.CalState_LinearityFitDisplay);

        ArrayList<String> stringStates = new ArrayList<String>();
        for (AlgorithmState alg : sStates)
        {
            stringStates.add(Integer.toString(alg.getValue()));
        }

        return stringStates.toArray(new String[0]);
    }

    /**
     * Emits one "?" per in-session state, separated by commas, and closes the parenthesis after
     * the last one. With two states the result is "algorithm_state IN (?, ?)"; with the 22 states
     * listed it holds 22 placeholders.
     */
    private static String getQueryString()
    {
        String query = COLUMN_ALGORITHM_STATE + " IN (";
        int length = getInSessionStates().length;
        for (int index = 0; index < length; index++) {
            query = query + "?";
            if (index == length - 1) {
                query = query + ")";
            } else {
                query = query + ", ";
            }
        }
        return query;
    }

    /**
     * Maps the requested basis to the column that time-range reads filter on; any other basis
     * throws IllegalArgumentException.
     */
    private String getTimeColumn(EgvTimeBasis timeBasis)
    {
        String timeColumn = "";

        switch(timeBasis) {
            case RecordedSystemTime:
                timeColumn = COLUMN_RECORD_SYSTEM_TIME_STAMP;
                break;
            case EgvSystemTime:
                timeColumn = COLUMN_SYSTEM_TIME_STAMP;
                break;
            default:
                throw new IllegalArgumentException("Unknown time type: " + timeBasis);
        }

        return timeColumn;
    }

    /**
     * Looks for a stored reading with the same transmitter time stamp (in seconds) and the same
     * transmitter id. It asks for at most one row because only existence matters.
     */
    private boolean isDuplicateRecord(Glucose glucoseReading)
    {
        // Display-only readings are never treated as duplicates.
        if (!glucoseReading.isDisplayOnly())
        {
            String whereClause = "transmitter_time_stamp = ? AND transmitter_id = ?";

            String[] whereArgs = { Long.toString(glucoseReading.getTransmitterTimeStamp().getTimeInSeconds()),
                                   glucoseReading.getTransmitterID().toString() };

            List<Glucose> duplicates = readRecords(whereClause, whereArgs, null, 1);

            return duplicates.size() > 0;
        }

        return false;
    }

    @Override
    public void createEGVRecord(Glucose glucoseReading)
    {
        // Unlike createEGVRecords, this writes without the duplicate check.
        createOrUpdateRecord(glucoseReading);
    }

    @Override
    public void createEGVRecords(List<Glucose> egvValues)
    {
        for (Glucose record : egvValues)
        {
            // Each reading is checked against the table as it stands, so a reading written earlier
            // in this same loop counts as a duplicate for later ones.
            if (!isDuplicateRecord(record))
            {
                createOrUpdateRecord(record);
            }
        }
    }

    @Override
    public boolean hasCompletedSensorWarmUpAtLeastOnce()
    {
        // True once any stored reading carries one of the in-session algorithm states.
        int count = countRecords(m_inSessionQueryString, m_inSessionStates);
        return count > 0;
    }

    @Override
    public List<Glucose> readEGVRecords(SystemTime fromTime, SystemTime toTime, EgvTimeBasis timeType)
    {
        // Results are sorted by system_time_stamp ascending even when the filter column is
        // recorded_time_stamp.
        String orderBy = COLUMN_SYSTEM_TIME_STAMP + " ASC";
        String columnName = getTimeColumn(timeType);

        return readRecordsBasedOnTime(columnName, fromTime.getTimeInSeconds(), toTime.getTimeInSeconds(), orderBy);
    }

    @Override
    public List<Glucose> readEGVRecordsWithSequenceNumber(SystemTime fromTime, SystemTime toTime, TransmitterId id, int max)
    {
        // The bounds may come in either order. From 100 to 50 gives min 50, max 100 and descending
        // sequence order; from 50 to 100 gives the same range in ascending order. Equal times
        // count as unordered, so a single-instant query sorts descending.
        boolean ordered = fromTime.getTimeInSeconds() < toTime.getTimeInSeconds();

        String minValue = ordered ? Long.toString(fromTime.getTimeInSeconds()) : Long.toString(toTime.getTimeInSeconds());
        String maxValue = ordered ? Long.toString(toTime.getTimeInSeconds()) : Long.toString(fromTime.getTimeInSeconds());

        // Readings with sequence number 0 are left out, as are readings from other transmitters.
        String where = COLUMN_SYSTEM_TIME_STAMP + " >= ? AND " +
                       COLUMN_SYSTEM_TIME_STAMP + " <= ? AND " +
                       "transmitter_id = ? AND " +
                       "sequence_number != 0";
        String[] whereArgs = { minValue, maxValue, id.toString() };

        String orderBy = "sequence_number" + (ordered ? " ASC" : " DESC");

        return readRecords(where, whereArgs, orderBy, max);
    }

    @Override
    public Glucose readLatestEGVRecord()
    {
        // Asks the inherited readTopRecord for the top reading keyed on system_time_stamp and
        // casts the result to Glucose.
        return (Glucose) readTopRecord(COLUMN_SYSTEM_TIME_STAMP);
    }
}
