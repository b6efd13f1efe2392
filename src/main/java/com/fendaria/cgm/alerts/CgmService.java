package com.fendaria.cgm.alerts;

import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmData;
import com.fendaria.cgm.model.DisplayGlucose;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.mediator.ResponseSource;

import java.util.List;

/**
 * Contract for the CGM service that owns sensor sessions, calibrations, alert settings and the
 * data received from the transmitter.
 */
public interface CgmService {

    /**
     * Fixed span of 0 hours, 30 minutes and 0 seconds, assuming TimeSpan takes hours, minutes and
     * seconds in that order.
     */
    public static final TimeSpan TimeSpanForPairingFailed = new TimeSpan(0, 30, 0);


    /**
     * Get the current display glucose record
     */
    DisplayGlucose getCurrentDisplayGlucoseRecord();

    /**
     * Set the alert properties (such as high alert and high alert time, etc.) that we desire
     *
     * @param properties
     *            the properties to use
     */
    void updateAlertSettings(UserAlertProperties properties);

    /**
     * Get the alert settings (a list of selected properties such as high alert level and time, etc.)
     *
     * @return the current alert settings (high/low level and duration, etc)
     */
    AlertSettings getAlertSettings();

    /**
     * Request a batch of CGM data for a specified time range
     *
     * @param startTime
     *            the time when the requested data begins
     * @param endTime
     *            the time when the requested data ends
     * @return the retrieved CGM data
     */
    CgmData getCgmDataInInterval(SystemTime startTime, SystemTime endTime);

    /**
     * Request a list of user events within the specified time interval
     *
     * @param startTime
     *            the time when the requested user's events begin
     * @param endTime
     *            the time when the requested user's events end
     * @return the list of user's events
     */
    List<UserEvent> getUserEvents(SystemTime startTime, SystemTime endTime);

    /**
     * Return the current transmitter's information
     *
     * @return the transmitter's info
     */
    TransmitterInfo getTransmitterInfo();


    /**
     * Return the current key values
     *
     * @return the key/value pairs
     */
    AppSettings getKeyValues();

    /**
     * Stop the currently running sensor session
     */
    void stopSensor(SystemTime stopTime);


    /**
     * Send a new BG value from the user into the system
     *
     * @param bgValue
     *            the value the user entered
     * @param timeOfCal
     *            the time for which the bg was entered
     */
    void calibrate(int bgValue, SystemTime timeOfCal);



    /**
     * Informs the CGM service of the requested transmitter id, overriding any previous transmitter id
     *
     * @param transmitterId
     *            the transmitter id to use
     */
    void setTransmitterId(final TransmitterId transmitterId);


    /**
     * Get the list of calibrations entered into the system since current session was started
     *
     * @return the list of calibrations from the current session
     */
    List<Meter> getMetersFromCurrentSession();


    /**
     * Handle the data received from a completed transmitter connection
     */
    void receiveConnectionCompleteData(final TransmitterTime syncFrequency,
                                       final TransmitterTimeMapping transmitterTimeCorrelation, final Glucose visibleGlucose,
                                       final CalBounds calBounds,
                                       ResponseSource commandResults,
                                       final List<Glucose> glucoseHistory, final boolean partialFailureDetected);

    /**
     * Start a new sensor session
     */

    void startSensor(SystemTime today);

    /**
     * Returns true if current transmitter has already completed initial sensor warmup time.
     */
    boolean hasCompletedSensorWarmUpAtLeastOnce();

    /**
     * Time at which the current sensor session was started.
     */
    SystemTime getSensorInsertionTime();

    /**
     * Ask the CGM manager to stop any internal timers, threads, etc
     */
    void teardown();


    /***
     * Starts the services
     */
    void startServices();


    /***
     * Record a user event
     */
    void setUserEvent(UserEvent newUserEvent);


    /**
     * Adds a listener that receives alert updates through evAlertData.
     */
    void registerCgmAlertUpdateCallback(CgmAlertUpdateCallback alertUpdateCallback);

    /**
     * Removes a listener added with registerCgmAlertUpdateCallback.
     */
    void unregisterCgmAlertUpdateCallback(CgmAlertUpdateCallback alertUpdateCallback);

    /**
     * Register for update events that notify the client that new CGM data now exists
     *
     * @param bluetoothStatusUpdateCallback
     *            the callback to register
     */
    void registerCgmDataUpdateCallback(CgmDataUpdateCallback bluetoothStatusUpdateCallback);

    /**
     * Removes a listener added with registerCgmDataUpdateCallback.
     */
    void unregisterCgmDataUpdateCallback(CgmDataUpdateCallback bluetoothStatusUpdateCallback);

    /**
     * Adds a listener that receives alert property changes through evAlertSettingsData.
     */
    void registerAlertSettingsUpdateCallback(AlertSettingsUpdateCallback alertSettingsUpdateCallback);

    /**
     * Removes a listener added with registerAlertSettingsUpdateCallback.
     */
    void unregisterAlertSettingsUpdateCallback(AlertSettingsUpdateCallback alertSettingsUpdateCallback
    );

    /***
     * Get the last calibration
     *
     * @return the meter object associated with the last entered calibration value
     */
    Meter getLastCalibration();
}
