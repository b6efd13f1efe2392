/*
 * Bridges the internal CGM engine to the external CgmService API. Queries and commands pass
 * straight through, and each type's fromInternal converts internal model objects to external ones
 * on the way back. Pushed updates go the other way: from the engine into the two forwarders, then
 * to sendAlertUpdate or sendDataUpdate, which convert them and hand them to every registered
 * external callback. Construction registers the forwarders with the engine. It then checks five
 * pairs of internal and external enums for matching names in matching order, throwing
 * AssertionError if any pair differs.
 */
package com.fendaria.cgm.component_provider;

import com.crashlytics.android.core.KeyStoreProvider;
import com.fendaria.cgm.alerts.AlertUpdate;
import com.fendaria.cgm.alerts.CgmAlertUpdateCallback;
import com.fendaria.cgm.alerts.CgmDataUpdateCallback;
import com.fendaria.cgm.alerts.EmptyMarker;
import com.fendaria.cgm.api.AlertSummary;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.egv.GlucoseDisplay;
import com.fendaria.cgm.egv.GlucoseReading;
import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.egv.TransmitterDetails;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.alert2.EgvDisplayState;
import com.fendaria.cgm.alert2.RateThreshold;
import com.fendaria.cgm.api.model.enums.SpecialGlucoseValue;
import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.EGVDisplayState;
import com.fendaria.cgm.model.enums.SpecialGlucoseValues;
import com.fendaria.cgm.model.enums.SpecialTrendRateValues;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.time.SystemTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the internal CGM provider to the external CGM interface.
 */

public class CgmProviderAdapter implements com.fendaria.cgm.api.CgmService {

    /**
     * Internal engine that every query and command is delegated to; set once at construction.
     */
    private final com.fendaria.cgm.alerts.CgmService m_cgmProvider;

    /**
     * External data listeners; read and changed only under this object's monitor in register,
     * unregister and sendDataUpdate.
     */
    ArrayList<CgmDataListener> m_cgmDataUpdateCallbacks = new ArrayList<>();
    /**
     * External alert listeners, typed as KeyStoreProvider; guarded by the same monitor as the data
     * list.
     */
    ArrayList<KeyStoreProvider> m_cgmAlertUpdateCallbacks = new ArrayList<>();


    /**
     * Field initializers run before the constructor body, so both forwarders exist by the time
     * they are registered with the engine.
     */
    CgmDataUpdateCallback m_dataUpdateHandler = new DataUpdateForwarder(this);
    CgmAlertUpdateCallback m_alertUpdateHandler = new AlertUpdateForwarder(this);

    public CgmProviderAdapter (final com.fendaria.cgm.alerts.CgmService f_cgmService) {
        m_cgmProvider = f_cgmService;

        // The forwarders are registered before the enum checks below, so a failing check throws
        // after both registrations have already been made.
        m_cgmProvider.registerCgmAlertUpdateCallback(m_alertUpdateHandler);
        m_cgmProvider.registerCgmDataUpdateCallback(m_dataUpdateHandler);

        // Each check compares an internal enum with its external counterpart; a mismatch aborts
        // construction with AssertionError, which is an Error rather than an Exception.
        if (!areAlertKindEnumsSynchronized()) {
            throw new AssertionError("AlertKind and DexAlertKind Enums are not synchronized!");
        }

        if (!areDisplayStateEnumsSynchronized()) {
            throw new AssertionError("EGVDisplayState and DexDisplayState Enums are not synchronized!");
        }

        if (!areSpecialGlucoseValueEnumsSynchronized()) {
            throw new AssertionError("SpecialGlucoseValue and DexSpecialGlucoseValue Enums are not synchronized!");
        }

        if (!areSpecialTrendRateValueEnumsSynchronized()) {
            throw new AssertionError("SpecialTrendRateValue and DexSpecialTrendRateValue Enums are not synchronized!");
        }

        if (!areTrendArrowEnumsSynchronized()) {
            throw new AssertionError("TrendArrow and DexTrendArrow Enums are not synchronized!");
        }



    }

    /**
     * Returns true only when both enums have the same number of constants and the constants at
     * each ordinal have equal toString values. Example: internal {HIGH, LOW} against external
     * {LOW, HIGH} has equal lengths, but index 0 compares HIGH with LOW, so the result is false.
     * Two empty enums give true because the loop never runs. The loop continues after a mismatch,
     * which does not change the result.
     */
    private boolean areAlertKindEnumsSynchronized() {
        boolean f_isSynced = false;

        final AlertKind[] f_alertKindEnumList = AlertKind.values();
        final AlertType[] f_dexAlertKindEnumList = AlertType.values();

        if (f_alertKindEnumList.length == f_dexAlertKindEnumList.length) {
            f_isSynced = true;

            for (int alertKindIndex = 0; alertKindIndex < f_alertKindEnumList.length; alertKindIndex++) {
                if (!f_alertKindEnumList[alertKindIndex].toString().equals(f_dexAlertKindEnumList[alertKindIndex].toString())) {
                    f_isSynced = false;
                }
            }
        }

        return f_isSynced;
    }


    /**
     * Same length-and-name-by-ordinal check as areAlertKindEnumsSynchronized, applied to display
     * states.
     */
    private boolean areDisplayStateEnumsSynchronized() {
        boolean f_isSynced = false;

        final EGVDisplayState[] f_displayStateEnumList = EGVDisplayState.values();
        final EgvDisplayState[] f_dexDisplayStateEnumList = EgvDisplayState.values();

        if (f_displayStateEnumList.length == f_dexDisplayStateEnumList.length) {
            f_isSynced = true;

            for (int displayStateIndex = 0; displayStateIndex < f_displayStateEnumList.length; displayStateIndex++) {
                if (!f_displayStateEnumList[displayStateIndex].toString().equals(f_dexDisplayStateEnumList[displayStateIndex].toString())) {
                    f_isSynced = false;
                }
            }
        }

        return f_isSynced;
    }

    /**
     * Same ordinal-by-ordinal name check, applied to the special glucose values.
     */
    private boolean areSpecialGlucoseValueEnumsSynchronized() {
        boolean f_isSynced = false;

        final SpecialGlucoseValues[] f_specialGlucoseValuesEnumList = SpecialGlucoseValues.values();
        final SpecialGlucoseValue[] f_dexSpecialGlucoseValuesEnumList = SpecialGlucoseValue.values();

        if (f_specialGlucoseValuesEnumList.length == f_dexSpecialGlucoseValuesEnumList.length) {
            f_isSynced = true;

            for (int glucoseValueIndex = 0; glucoseValueIndex < f_specialGlucoseValuesEnumList.length; glucoseValueIndex++) {
                if (!f_specialGlucoseValuesEnumList[glucoseValueIndex].toString().equals(f_dexSpecialGlucoseValuesEnumList[glucoseValueIndex].toString())) {
                    f_isSynced = false;
                }
            }
        }

        return f_isSynced;
    }

    /**
     * Same ordinal-by-ordinal name check, applied to the special trend rate values.
     */
    private boolean areSpecialTrendRateValueEnumsSynchronized() {
        boolean f_isSynced = false;

        final SpecialTrendRateValues[] f_specialTrendRateValuesEnumList = SpecialTrendRateValues.values();
        final RateThreshold[] f_dexSpecialTrendRateValuesEnumList = RateThreshold.values();

        if (f_specialTrendRateValuesEnumList.length == f_dexSpecialTrendRateValuesEnumList.length) {
            f_isSynced = true;

            for (int rateValueIndex = 0; rateValueIndex < f_specialTrendRateValuesEnumList.length; rateValueIndex++) {
                if (!f_specialTrendRateValuesEnumList[rateValueIndex].toString().equals(f_dexSpecialTrendRateValuesEnumList[rateValueIndex].toString())) {
                    f_isSynced = false;
                }
            }
        }

        return f_isSynced;
    }

    /**
     * Same ordinal-by-ordinal name check, applied to the trend arrows.
     */
    private boolean areTrendArrowEnumsSynchronized() {
        boolean f_isSynced = false;

        final TrendArrow[] f_trendArrowEnumList = TrendArrow.values();
        final TrendDirection[] f_dexTrendArrowEnumList = TrendDirection.values();

        if (f_trendArrowEnumList.length == f_dexTrendArrowEnumList.length) {
            f_isSynced = true;

            for (int arrowIndex = 0; arrowIndex < f_trendArrowEnumList.length; arrowIndex++) {
                if (!f_trendArrowEnumList[arrowIndex].toString().equals(f_dexTrendArrowEnumList[arrowIndex].toString())) {
                    f_isSynced = false;
                }
            }
        }

        return f_isSynced;
    }


    /**
     * AlertUpdateForwarder calls this method. It holds the same lock as register and unregister,
     * so another thread cannot change the list mid-dispatch. A callback that registers or
     * unregisters during dispatch on this thread does change the list under iteration, and
     * ArrayList's iterator reports that with ConcurrentModificationException.
     */
    final synchronized void sendAlertUpdate(AlertUpdate f_update) {
        for (KeyStoreProvider callback : m_cgmAlertUpdateCallbacks) {
            // The conversion runs once per callback, so each listener gets its own AlertSummary
            // built from the same update; with no listeners, no conversion happens.
            callback.evAlertData(AlertSummary.fromInternal(f_update));
        }
    }

    /**
     * DataUpdateForwarder calls this method; it follows the same locking and same-thread
     * modification rule as sendAlertUpdate.
     */
    final synchronized void sendDataUpdate(EmptyMarker f_update) {
        for (CgmDataListener callback : m_cgmDataUpdateCallbacks) {
            callback.evCgmData(CalibrationRecord.fromInternal(f_update));
        }
    }

    @Override
    public void calibrate(int f_calibrationValue, SystemTime f_calibrationTime) {
        m_cgmProvider.calibrate(f_calibrationValue, f_calibrationTime);
    }


    @Override
    public List<GlucoseReading> getCgmDataInInterval(SystemTime f_startTime, SystemTime f_endTime) {

        // Each internal Glucose is converted and added in the engine's order; an empty interval
        // yields an empty list.
        final List<Glucose> f_internalList = m_cgmProvider.getCgmDataInInterval(f_startTime, f_endTime).getGlucoseValues();

        final List<GlucoseReading> f_returnValue = new ArrayList<>();

        for (Glucose f_iter : f_internalList) {
            GlucoseReading f_dexGlucose = GlucoseReading.fromInternal(f_iter);
            f_returnValue.add(f_dexGlucose);
        }

        return f_returnValue;
    }

    @Override
    public GlucoseDisplay getCurrentCgmStateInformation() {
        return GlucoseDisplay.fromInternal(m_cgmProvider.getCurrentDisplayGlucoseRecord());
    }

    @Override
    public MeterReading getLastCalibration () {
        // The engine is queried twice, once for the null check and again for the conversion; a
        // null result passes through as null.
        return m_cgmProvider.getLastCalibration() == null ? null : MeterReading.fromInternal(m_cgmProvider.getLastCalibration());
    }

    @Override
    public SystemTime getSensorInsertionTime() {
        return m_cgmProvider.getSensorInsertionTime();
    }

    @Override
    public TransmitterDetails getTransmitterInfo() {
        return TransmitterDetails.fromInternal(m_cgmProvider.getTransmitterInfo());
    }

    @Override
    public synchronized void registerCgmAlertUpdateCallback(KeyStoreProvider f_callback) {
        // ArrayList allows duplicates, so a listener added twice is called twice per update.
        m_cgmAlertUpdateCallbacks.add(f_callback);

    }

    @Override
    public synchronized void registerCgmDataUpdateCallback(CgmDataListener f_callback) {
        m_cgmDataUpdateCallbacks.add(f_callback);
    }


    @Override
    public void setTransmitterId(TransmitterIdentifier f_transmitterId) {
        // The external identifier is converted through its toString text; a null argument throws
        // NullPointerException here.
        TransmitterId f_id = new TransmitterId(f_transmitterId.toString());
        m_cgmProvider.setTransmitterId(f_id);
    }

    @Override
    public void startSensor(SystemTime f_startTime) {
        m_cgmProvider.startSensor(f_startTime);
    }

    @Override
    public void startServices() {
        m_cgmProvider.startServices();
    }

    @Override
    public void stopSensor(SystemTime f_stopTime) {
        m_cgmProvider.stopSensor(f_stopTime);
    }

    @Override
    public void teardown() {
        m_cgmProvider.teardown();
    }

    @Override
    public synchronized void unregisterCgmAlertUpdateCallback(KeyStoreProvider f_callback) {
        // ArrayList.remove drops only the first matching entry; removing a listener that was never
        // added does nothing.
        m_cgmAlertUpdateCallbacks.remove(f_callback);

    }

    @Override
    public synchronized void unregisterCgmDataUpdateCallback(CgmDataListener f_callback) {
        m_cgmDataUpdateCallbacks.remove(f_callback);
    }
}
