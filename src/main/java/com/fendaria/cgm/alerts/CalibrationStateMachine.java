/*
 * Works out the next calibration-algorithm state and the glucose value to display when a meter
 * reading arrives, starting from the state held in _inputState. runStateMachine switches on that
 * state and hands the newest reading to one handler per state. Most handlers classify the reading
 * against the error bounds, then test the linearity range and the 40–400 range, and build a new
 * LocalAlgorithmState from _inputState with the chosen state and display value. runStateMachine
 * needs _inputState, which only the one-argument constructor sets. Two static helpers also read
 * and write whole files as byte arrays, independent of any state.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.SpecialGlucoseValues;
import com.fendaria.cgm.model.enums.TrendArrow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class CalibrationStateMachine
{

    /**
     * State the machine starts from; each handler reads bounds, local EGV and trend arrow from it
     * and passes it as the base of the result. It is only assigned in the constructor, so one
     * instance evaluates one input state.
     */
    private LocalAlgorithmState _inputState;

    /**
     * Leaves _inputState null, and every handler and runStateMachine dereference it, so an
     * instance made this way cannot run the state machine.
     */
    public CalibrationStateMachine()
    {
    }

    CalibrationStateMachine(LocalAlgorithmState inputState)
    {
        _inputState = inputState;
    }

    /**
     * Only readings inside 40–400 can be flagged; a reading outside that range comes back
     * WITHIN_BOUNDS even when it lies beyond a bound. Comparisons are strict, so a value equal to
     * a bound is within. Example with error0 bound 300 and error1 bound 60: 350 gives
     * ABOVE_ERROR0_BOUND, 50 gives BELOW_ERROR1_BOUND, 30 gives WITHIN_BOUNDS. The error0 test
     * runs first, so it wins if both could hold.
     */
    private ErrorCategory classifyError(Meter newMeter)
    {
        if ((newMeter.getMeterValue() >= 40) && (newMeter.getMeterValue() <= 400)) {
            if (newMeter.getMeterValue() > _inputState.getCalBounds().getError0Bound()) {
                return ErrorCategory.ABOVE_ERROR0_BOUND;
            }

            if (newMeter.getMeterValue() < _inputState.getCalBounds().getError1Bound()) {
                return ErrorCategory.BELOW_ERROR1_BOUND;
            }
        }
        return ErrorCategory.WITHIN_BOUNDS;
    }

    /**
     * True when the reading lies in the inclusive linearity range; false sends the handlers to
     * CalState_LinearityFitDisplay.
     */
    private boolean doMinMaxErrorCheck(Meter meter)
    {
        return (meter.getMeterValue() >= _inputState.getCalBounds().getLinearityCheckLow()) &&
                (meter.getMeterValue() <= _inputState.getCalBounds().getLinearityCheckHigh());
    }

    /**
     * Inclusive range that decides whether a reading may become the displayed value; 40 and 400
     * pass, 39 and 401 do not.
     */
    private boolean isMeterWithin40To400(Meter meter)
    {
        return (meter.getMeterValue() >= 40) && (meter.getMeterValue() <= 400);
    }

    /**
     * A single reading never yields a glucose value, so the display stays SensorOutOfCal. A valid
     * reading moves on to waiting for the second one; an out-of-range reading leaves the state
     * unchanged.
     */
    private LocalAlgorithmState performFirstOfTwoCalibrationsNeeded(Meter firstMeter)
    {
        AlgorithmState nextAlgorithmState = isMeterWithin40To400(firstMeter) ? AlgorithmState.SecondOfTwoBGsNeeded :
                AlgorithmState.FirstOfTwoBGsNeeded;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * Because classifyError calls out-of-range readings WITHIN_BOUNDS, the inner else is where a
     * reading such as 450 that passes the linearity check ends up, and it keeps the high-wedge
     * display state. Only the in-range branch replaces SensorOutOfCal with the meter value.
     */
    private LocalAlgorithmState performHighWedgeDisplay(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        
        switch (errorCategory) {
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    if (isMeterWithin40To400(meter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        nextEgvDisplayValue = meter.getMeterValue();
                    } else {
                        nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
        } 
        
        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * Same routing as performHighWedgeDisplay, except that a reading outside 40–400 that passes
     * the linearity check keeps CalibrationError1, the state this handler is dispatched from.
     */
    private LocalAlgorithmState performHighWedgeTransmitter(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        
        switch (errorCategory) {
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    if (isMeterWithin40To400(meter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        nextEgvDisplayValue = meter.getMeterValue();
                    } else {
                        nextAlgorithmState = AlgorithmState.CalibrationError1;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
        } 

        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * Unlike the other handlers there is no linearity check here, and only the within-bounds
     * branch keeps the previous trend arrow; every other outcome resets it to NotComputable.
     */
    private LocalAlgorithmState performInCalDisplay(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        TrendArrow nextTrendArrow = TrendArrow.NotComputable;
        
        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                 nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case ABOVE_ERROR0_BOUND: 
                 nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                nextEgvDisplayValue = meter.getMeterValue();
                // Out-of-range readings reach this branch as WITHIN_BOUNDS, so they are clamped to
                // the edges just outside the valid range: a reading of 20 displays 39 and 450
                // displays 401.
                if (nextEgvDisplayValue < 39) { 
                    nextEgvDisplayValue = 39; 
                }
                if (nextEgvDisplayValue > 401) {
                    nextEgvDisplayValue = 401; 
                }
                nextTrendArrow = _inputState.getLocalTrendArrow();
                break;
        } 

        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue, nextTrendArrow);
    }

    /**
     * Within bounds and linear, the displayed value is a blend of the meter reading and the local
     * EGV rather than the raw reading. No 40–400 test is needed here because weightedAverage
     * returns the local EGV unchanged for an out-of-range reading.
     */
    private LocalAlgorithmState performInCalTransmitter(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        TrendArrow nextTrendArrow = TrendArrow.NotComputable;

        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                    nextEgvDisplayValue = weightedAverage(meter, _inputState.getLocalEgv());
                    nextTrendArrow = _inputState.getLocalTrendArrow();
                } else
                {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
        } 
        
        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue, nextTrendArrow);
    }

    /**
     * Skips the linearity check that the other handlers apply, so a within-bounds reading goes
     * straight to the 40–400 test. The result is built on stateToUpdate rather than on
     * _inputState; runStateMachine passes _inputState, so the two agree there.
     */
    private LocalAlgorithmState performLinearityFitDisplay(Meter meter, LocalAlgorithmState stateToUpdate)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();

        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (isMeterWithin40To400(meter)) {
                    nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                    nextEgvDisplayValue = meter.getMeterValue();
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
        } 
        
        return new LocalAlgorithmState(stateToUpdate, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * A reading that passes the linearity check but lies outside 40–400 keeps
     * CalibrationLinearityFitFailure instead of moving to a display state.
     */
    private LocalAlgorithmState performLinearityFitTransmitter(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        
        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    if (isMeterWithin40To400(meter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        nextEgvDisplayValue = meter.getMeterValue();
                    } else {
                        nextAlgorithmState = AlgorithmState.CalibrationLinearityFitFailure;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
        } 

        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * Mirror of performHighWedgeDisplay: an out-of-range reading that passes the linearity check
     * keeps the low-wedge display state.
     */
    private LocalAlgorithmState performLowWedgeDisplay(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();

        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    if (isMeterWithin40To400(meter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        nextEgvDisplayValue = meter.getMeterValue();
                    } else {
                        nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
        }
        
        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * An out-of-range reading that passes the linearity check keeps CalibrationError0, the state
     * this handler is dispatched from.
     */
    private LocalAlgorithmState performLowWedgeTransmitter(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        
        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    if (isMeterWithin40To400(meter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        nextEgvDisplayValue = meter.getMeterValue();
                    } else {
                        nextAlgorithmState = AlgorithmState.CalibrationError0;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
        }

        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * An out-of-range reading that passes the linearity check keeps OutOfCalDueToOutlier.
     */
    private LocalAlgorithmState performOutOfCalDueToOutlierTransmitter(Meter meter)
    {
        ErrorCategory errorCategory = classifyError(meter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        
        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(meter)) {
                    if (isMeterWithin40To400(meter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        nextEgvDisplayValue = meter.getMeterValue();
                    } else {
                        nextAlgorithmState = AlgorithmState.OutOfCalDueToOutlier;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
        }
        
        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * Second reading of a two-reading calibration; firstMeter is only used to decide whether to
     * average. A second reading outside 40–400 keeps waiting in SecondOfTwoBGsNeeded.
     */
    private LocalAlgorithmState performSecondOfTwoBGsNeeded(Meter secondMeter, Meter firstMeter)
    
    {
        ErrorCategory errorCategory = classifyError(secondMeter);
        AlgorithmState nextAlgorithmState = AlgorithmState.None;
        int nextEgvDisplayValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
        
        switch (errorCategory) {
            case BELOW_ERROR1_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_HighWedgeDisplay;
                break;
            case ABOVE_ERROR0_BOUND: 
                nextAlgorithmState = AlgorithmState.CalState_LowWedgeDisplay;
                break;
            case WITHIN_BOUNDS: 
                if (doMinMaxErrorCheck(secondMeter)) {
                    if (isMeterWithin40To400(secondMeter)) {
                        nextAlgorithmState = AlgorithmState.CalState_InCalDisplay;
                        // Averages only when the second timestamp is at most 300 seconds after the
                        // first and the first reading was itself valid. The difference is signed,
                        // so a second reading stamped earlier than the first also passes. Example:
                        // 100 at 1000 s and 120 at 1200 s differ by 200 s and display 110; 101 and
                        // 100 display 100 because integer division truncates.
                        if (secondMeter.getMeterTimeStamp()
                                        .getTimeInSeconds() - firstMeter.getMeterTimeStamp()
                                        .getTimeInSeconds() <= TimeUnit.MINUTES.toSeconds(5) &&
                                (isMeterWithin40To400(firstMeter))) {
                             
                                nextEgvDisplayValue = (secondMeter.getMeterValue() + firstMeter.getMeterValue()) / 2;
                            
                        } else {
                                nextEgvDisplayValue = secondMeter.getMeterValue();
                        }
                    } else {
                        nextAlgorithmState = AlgorithmState.SecondOfTwoBGsNeeded;
                    }
                } else {
                    nextAlgorithmState = AlgorithmState.CalState_LinearityFitDisplay;
                }
                break;
        }
        
        return new LocalAlgorithmState(_inputState, nextAlgorithmState, nextEgvDisplayValue);
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and collects them in memory; an
     * empty file yields an empty array. try-with-resources closes the stream even when a read
     * throws.
     */
    public static byte[] readFully(File file) throws IOException {
        try (InputStream stream = new FileInputStream(file)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int l;
            byte[] data = new byte[1024];
            while ((l = stream.read(data)) != -1) {
                buffer.write(data, 0, l);
            }
            return buffer.toByteArray();
        }
    }

    /**
     * bgWeight is a percentage giving the weight of the local EGV; the meter gets the remaining
     * share.
     */
    private int weightedAverage(Meter meter, int localEGV)
    {
        if ((meter.getMeterValue() < 40) || (meter.getMeterValue() > 400)) {
            return localEGV;
        }
        // Example: bgWeight 30, local EGV 101, meter 150 gives 0.3 × 101 + 0.7 × 150 = 135.3,
        // which rounds to 135.
        double temp = _inputState.getCalBounds().getBgWeight() / 100.0D;
        double result = temp * localEGV + (1.0D - temp) * meter.getMeterValue();
        double roundedResult = Math.floor(result);
        // Rounds half up by hand: 135.5 becomes 136, while 135.49 stays 135.
        if (result - roundedResult >= 0.5D) {
            roundedResult++;
        }
        
        return (int)roundedResult;
    }

    /**
     * FileOutputStream creates the file or truncates an existing one, so the file ends up holding
     * exactly inputData; the stream is closed even if the write throws.
     */
    public static void writeFully(File outPutFile, byte[] inputData) throws IOException {
        try (OutputStream outputStream = new FileOutputStream(outPutFile)) {
            outputStream.write(inputData);
        }
    }

    /**
     * secondMeter is the reading evaluated in every handler; firstMeter is consulted only in
     * SecondOfTwoBGsNeeded. The result is null for CalState_SessionNotInProgress and for the
     * states under the comment below, so callers must handle null.
     */
    final LocalAlgorithmState runStateMachine(Meter firstMeter, Meter secondMeter)

    {
        LocalAlgorithmState output = null;
        switch (_inputState.getLocalAlgorithmState())
        {
            case SensorWarmup:
            case CalState_StartUp:
                // Warm-up and start-up ignore the reading entirely and always report
                // CalState_StartUp with SensorOutOfCal.
                output = new LocalAlgorithmState(_inputState, AlgorithmState.CalState_StartUp, SpecialGlucoseValues.SensorOutOfCal
                        .getValue());
                break;
            case FirstOfTwoBGsNeeded:
                // In this state the newest reading, secondMeter, counts as the first of the two.
                output = performFirstOfTwoCalibrationsNeeded(secondMeter);
                break;
            case CalibrationError1:
                output = performHighWedgeTransmitter(secondMeter);
                break;
            case CalibrationError0:
                output = performLowWedgeTransmitter(secondMeter);
                break;
            case CalibrationLinearityFitFailure:
                output = performLinearityFitTransmitter(secondMeter);
                break;
            case OutOfCalDueToOutlier:
                output = performOutOfCalDueToOutlierTransmitter(secondMeter);
                break;
            case SessionStopped:
            case SensorFailedDueToCountsAberration:
            case SensorFailedDueToResidualAberration:
            case SessionExpired:
            
                // Stopped, expired and failed sessions return a copy of the input without looking
                // at the reading, so a calibration does not change their state.
                output = LocalAlgorithmState.copyStateForCalibration(_inputState);
                break;
            case SessionFailedDueToUnrecoverableError:
                output = LocalAlgorithmState.copyStateForCalibration(_inputState);
                break;
            // Leaves output null, so a calibration during no session yields no new state.
            case CalState_SessionNotInProgress:
                break;
            case SessionFailedDueToTransmitterError:
                output = LocalAlgorithmState.copyStateForCalibration(_inputState);
                break;
            
            case TemporarySensorFailure:
                output = LocalAlgorithmState.copyStateForCalibration(_inputState);
                break;
            
            case SecondOfTwoBGsNeeded:
                output = performSecondOfTwoBGsNeeded(secondMeter, firstMeter);
                break;
            
            case CalState_HighWedgeDisplay:
                output = performHighWedgeDisplay(secondMeter);
                break;
            
            case CalState_LowWedgeDisplay:
                output = performLowWedgeDisplay(secondMeter);
                break;
            // No new state is produced for these states.
            case NotUsed:
            case CalState_Start:
            case CalState_FirstOfTwoCalibrationsNeeded:
            case Unused_CalState_HighWedgeDisplayWithFirstBG:
            case Unused_CalState_LowWedgeDisplayWithFirstBG:
            case CalState_SecondOfTwoCalibrationsNeeded:
            case CalState_InCalTransmitter:
            case CalState_HighWedgeTransmitter:
            case CalState_LowWedgeTransmitter:
            case CalState_LinearityFitTransmitter:
            case CalState_OutOfCalDueToOutlierTransmitter:
            case None:
                break;
            case CalState_InCalDisplay:
                output = performInCalDisplay(secondMeter);
                break;
            
            case CalState_LinearityFitDisplay:
                output = performLinearityFitDisplay(secondMeter, _inputState);
                break;
            case InCalibration:
            case CalibrationRequest:
            case OutlierCalibrationRequest:
                output = performInCalTransmitter(secondMeter);
                break;
            // Reached by any AlgorithmState constant not named in a case above, reporting it by
            // value.
            default:
                throw new IllegalStateException("Unexpected value " + _inputState.getLocalAlgorithmState());
        
        }
        // May be null, as noted for the cases that only break.
        return output;
    }
}
