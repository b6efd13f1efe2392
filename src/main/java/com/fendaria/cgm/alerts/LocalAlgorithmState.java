/*
 * Holds one snapshot of the locally derived algorithm view: the latest transmitter glucose record,
 * calibration bounds, session tracker, an algorithm state, a glucose value and a trend arrow. A
 * snapshot comes from a transmitter record, from fixed start, stop or transmitter-failure presets,
 * or from a previous snapshot. computeNewLocalAlgorithmState passes the previous snapshot to a new
 * CalibrationStateMachine and returns whatever that machine produces. The package-private
 * constructors and copyStateForCalibration build a successor that keeps the previous record,
 * bounds and tracker and sets only the state, value and arrow.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.SpecialGlucoseValues;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.time.SystemTime;

// Defines the local algorithm state, a state-specific numeric value and optional arrow.
public final class LocalAlgorithmState {
    /**
     * Latest transmitter record; it stays null only in the transmitter-failure preset, and the
     * three aberration checks read it directly.
     */
    private Glucose m_egvRecord;
    private CalBounds m_calBounds;
    /**
     * Null in the transmitter-failure preset; getSessionStartTime and isSessionStarted read it
     * directly, so they need a snapshot from another factory.
     */
    private SessionTracker m_sessionTracker;
    private AlgorithmState m_localAlgorithmState;
    /**
     * Holds either a glucose value taken from the record or one of the SpecialGlucoseValues codes,
     * as the start and stop presets show.
     */
    private int m_localEgv;
    private TrendArrow m_localTrendArrow;

    /**
     * Used only by the static factories, which set fields one at a time; any field a factory
     * leaves unset stays null, or zero for the value.
     */
    private LocalAlgorithmState() {
    }

    /**
     * Keeps the previous record, bounds and tracker but resets the arrow to NotComputable; use the
     * four-argument form to keep a computed arrow.
     */
    LocalAlgorithmState(
        LocalAlgorithmState lastLocalState, AlgorithmState localAlgorithmState, int localEgv) {
        m_calBounds = lastLocalState.m_calBounds;
        m_egvRecord = lastLocalState.m_egvRecord;
        m_localAlgorithmState = localAlgorithmState;
        m_localEgv = localEgv;
        m_sessionTracker = lastLocalState.m_sessionTracker;
        m_localTrendArrow = TrendArrow.NotComputable;
    }

    /**
     * Same carry-forward as the three-argument constructor, except that the caller chooses the
     * trend arrow.
     */
    LocalAlgorithmState(
        LocalAlgorithmState lastLocalState,
        AlgorithmState localAlgorithmState,
        int localEgv,
        TrendArrow trendArrow) {
        m_calBounds = lastLocalState.m_calBounds;
        m_egvRecord = lastLocalState.m_egvRecord;
        m_localAlgorithmState = localAlgorithmState;
        m_localEgv = localEgv;
        m_sessionTracker = lastLocalState.m_sessionTracker;
        m_localTrendArrow = trendArrow;
    }

    /**
     * The record's state, value and arrow become the local ones, so egvRecord must be non-null
     * because it is read at once.
     */
    public LocalAlgorithmState(Glucose egvRecord, CalBounds calBounds, SessionTracker sessionTracker) {
        m_egvRecord = egvRecord;
        m_calBounds = calBounds == null ? CalBounds.getDefault() : calBounds;
        m_sessionTracker = sessionTracker;

        m_localAlgorithmState = m_egvRecord.getAlgorithmState();
        m_localEgv = m_egvRecord.getGlucoseValue();
        m_localTrendArrow = m_egvRecord.getTrendArrow();
    }

    /**
     * A new machine is built for each call from the previous snapshot and the last calibration
     * meter and last used meter.
     */
    public static LocalAlgorithmState computeNewLocalAlgorithmState(
        LocalAlgorithmState lastLocalState, Meter lastUsedCalMeter, Meter lastUsedMeter) {
        CalibrationStateMachine machine = new CalibrationStateMachine(lastLocalState);

        return machine.runStateMachine(lastUsedCalMeter, lastUsedMeter);
    }

    /**
     * Copies every field except the arrow, which becomes NotComputable, so the result keeps the
     * previous state and value but has no trend.
     */
    static LocalAlgorithmState copyStateForCalibration(LocalAlgorithmState lastLocalState) {
        LocalAlgorithmState state = new LocalAlgorithmState();

        state.m_egvRecord = lastLocalState.m_egvRecord;
        state.m_calBounds = lastLocalState.m_calBounds;
        state.m_sessionTracker = lastLocalState.m_sessionTracker;
        state.m_localEgv = lastLocalState.m_localEgv;
        state.m_localAlgorithmState = lastLocalState.m_localAlgorithmState;
        state.m_localTrendArrow = TrendArrow.NotComputable;
        return state;
    }

    /**
     * Unlike the transmitter-failure preset, the start and stop presets fill in a default record
     * and keep the tracker, so the session and aberration accessors can read them.
     */
    public static LocalAlgorithmState createStartSessionState(SessionTracker sessionTracker) {
        LocalAlgorithmState state = new LocalAlgorithmState();

        state.m_calBounds = CalBounds.getDefault();
        state.m_egvRecord = Glucose.getDefault();
        state.m_localAlgorithmState = AlgorithmState.SensorWarmup;
        state.m_localEgv = SpecialGlucoseValues.SensorOutOfCal.getValue();
        state.m_localTrendArrow = TrendArrow.NotComputable;
        state.m_sessionTracker = sessionTracker;
        return state;
    }

    public static LocalAlgorithmState createStopSessionState(SessionTracker sessionTracker) {
        LocalAlgorithmState state = new LocalAlgorithmState();

        state.m_calBounds = CalBounds.getDefault();
        state.m_egvRecord = Glucose.getDefault();
        state.m_localAlgorithmState = AlgorithmState.SessionStopped;
        state.m_localEgv = SpecialGlucoseValues.SensorNotActive.getValue();
        state.m_localTrendArrow = TrendArrow.NotComputable;
        state.m_sessionTracker = sessionTracker;
        return state;
    }

    /**
     * Leaves the record and tracker null. getLastEgvTimestamp handles the missing record, but the
     * session and aberration accessors dereference these fields.
     */
    public static LocalAlgorithmState getLocalStateForTransmitterFailure() {
        LocalAlgorithmState state = new LocalAlgorithmState();

        state.m_localAlgorithmState = AlgorithmState.SessionStopped;
        state.m_localEgv = SpecialGlucoseValues.SensorNotActive.getValue();
        state.m_calBounds = CalBounds.getDefault();
        state.m_localTrendArrow = TrendArrow.NotComputable;
        return state;
    }

    /**
     * Same as the public three-argument constructor, named for snapshots built from transmitter
     * data.
     */
    public static LocalAlgorithmState getLocalStateFromTransmitterInfo(
        Glucose egvRecord, CalBounds calBounds, SessionTracker sessionTracker) {
        return new LocalAlgorithmState(egvRecord, calBounds, sessionTracker);
    }

    final CalBounds getCalBounds() {
        return m_calBounds;
    }

    final Glucose getEgvRecord() {
        return m_egvRecord;
    }

    public final SystemTime getLastEgvTimestamp() {
        // Returns SystemTime.Min when there is no record, as in the transmitter-failure preset.
        return m_egvRecord == null ? SystemTime.Min : m_egvRecord.getSystemTimeStamp();
    }

    public final AlgorithmState getLocalAlgorithmState() {
        return m_localAlgorithmState;
    }

    public final int getLocalEgv() {
        return m_localEgv;
    }

    public final TrendArrow getLocalTrendArrow() {
        return m_localTrendArrow;
    }

    public final SystemTime getSessionStartTime() {
        return m_sessionTracker.getSessionStartTime();
    }

    /**
     * The three aberration checks compare the raw record value, not m_localEgv. Successors keep
     * the previous record, so these checks still show what the transmitter reported after a
     * derived state has replaced the local value.
     */
    public final boolean isCountsAberrant() {
        return m_egvRecord.getGlucoseValue() == SpecialGlucoseValues.CountsAberration.getValue();
    }

    public final boolean isResidualAberrant() {
        return m_egvRecord.getGlucoseValue() == SpecialGlucoseValues.AbsoluteAberration.getValue();
    }

    public final boolean isSessionStarted() {
        return m_sessionTracker.isSessionStarted();
    }

    public final boolean isTerminallyNoisy() {
        return m_egvRecord.getGlucoseValue() == SpecialGlucoseValues.PowerAberration.getValue();
    }

    @Override
    public final String toString() {
        String tmpString = "LocalAlgorithmStateInfo{";
        tmpString += "m_egvRecord=" + m_egvRecord;
        tmpString += ", m_calBounds=" + m_calBounds;
        tmpString += ", m_sessionTracker=" + m_sessionTracker;
        tmpString += ", m_localAlgorithmState=" + m_localAlgorithmState;
        tmpString += ", m_localEgv=" + m_localEgv;
        tmpString += ", m_localTrendArrow=" + m_localTrendArrow + "}";
        return tmpString;
    }
}
