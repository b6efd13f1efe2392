/*
 * Turns one glucose reading into a post record. The constructor copies times, transmitter id,
 * trend and session start from the reading. calculateStatus derives a status label from the raw
 * value and algorithm state, using the helpers wasEGVOutOfCal and wasEGVInSensorNoise. The stored
 * value is then cleared to 0 when it falls outside 39 to 401.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.public_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostTransmittedRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.model.enums.AlgorithmState;

public class DataPostGlucoseRecord extends DataPostTransmittedRecord {
    private String GlucoseDisplayTime;
    private String GlucoseSystemTime;
    private int Value;
    private double TrendRate;
    private String TrendArrow;
    private String InternalStatus;
    private boolean IsBackfilled;
    private long SessionStartTime;
    private String Status;

    public DataPostGlucoseRecord(Glucose egv) {
        setRecordedTime(egv.getRecordedTimeStamp().getTimeInSeconds());
        // The system timestamp becomes both a UTC (Zulu) and a local ISO 8601 string.
        setGlucoseTime(egv.getSystemTimeStamp().getTimeInSeconds());
        TransmitterId = egv.getTransmitterID().toString();
        TrendRate = egv.getTrendRate();
        setTransmitterTime(egv.getTransmitterTimeStamp().getTimeInSeconds());
        IsBackfilled = egv.wasBackfilled();
        // Status is computed from the reading's own value, not the clamped Value field. Values of
        // exactly 39 or 401 therefore still yield "Low" or "High".
        Status = calculateStatus(egv);
        // Stored as the decimal string of the algorithm state's numeric value.
        InternalStatus = Integer.toString(egv.getAlgorithmState().getValue());
        TrendArrow = egv.getTrendArrow().name();
        SessionStartTime = egv.getSessionStartTime().getTimeInSeconds();
        Value = egv.getGlucoseValue();
        // Only 39 through 401 inclusive are kept. A reading of 25 stores 0, and its status becomes
        // "SensorNoise" unless an earlier status check matches. A reading of 450 stores 0, and its
        // status stays null unless its algorithm state matches a later check.
        if (Value < 39 || Value > 401) {
            Value = 0;
        }
    }

    /**
     * Checks run in order and the first match wins: Low, High, warm-up, out of calibration, then
     * sensor noise. If none match it returns null.
     */
    private String calculateStatus(Glucose egv) {
        String status = null;
        if (egv.getGlucoseValue() == 39) {
            status = "Low";
        } else if (egv.getGlucoseValue() == 401) {
            status = "High";
        } else if (egv.getAlgorithmState() == AlgorithmState.SensorWarmup) {
            status = "SensorWarmUp";
        } else if (wasEGVOutOfCal(egv)) {
            status = "OutOfCalibration";
        } else if (wasEGVInSensorNoise(egv)) {
            status = "SensorNoise";
        }
        return status;
    }

    private void setGlucoseTime(long timeInSeconds) {
        GlucoseSystemTime = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(timeInSeconds);
        GlucoseDisplayTime = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(timeInSeconds);
    }

    private boolean wasEGVInSensorNoise(Glucose egv) {
        return (egv.getAlgorithmState() == AlgorithmState.TemporarySensorFailure ||
                egv.getGlucoseValue() < 39);
    }

    /**
     * Exactly seven algorithm states count as out of calibration. Every other state, warm-up
     * included, returns false.
     */
    private boolean wasEGVOutOfCal(Glucose egv) {
        boolean wasEGVOutOfCal;

        switch(egv.getAlgorithmState()) {
            case FirstOfTwoBGsNeeded:
            case SecondOfTwoBGsNeeded:
            case CalibrationError0:
            case CalibrationError1:
            case CalibrationLinearityFitFailure:
            case OutOfCalDueToOutlier:
            case OutlierCalibrationRequest:
                wasEGVOutOfCal = true;
                break;
            default:
                wasEGVOutOfCal = false;
        }

        return wasEGVOutOfCal;
    }

}
