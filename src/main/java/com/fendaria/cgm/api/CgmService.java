/*
 * Declares the public contract of the CGM service: sensor start and stop, calibration, queries for
 * readings, current state, last calibration and transmitter details, plus service startup and
 * teardown. Each register method has a matching unregister method that takes the same listener
 * type.
 */
package com.fendaria.cgm.api;

import com.crashlytics.android.core.KeyStoreProvider;
import com.fendaria.cgm.egv.GlucoseDisplay;
import com.fendaria.cgm.egv.GlucoseReading;
import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.egv.TransmitterDetails;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

import java.util.List;

public interface CgmService
{
    void calibrate( int i, SystemTime systemtime );

    /**
     * Takes the two SystemTime bounds of an interval and returns the readings as public
     * GlucoseReading wrappers.
     */
    List<GlucoseReading> getCgmDataInInterval( SystemTime systemtime, SystemTime systemtime1 );

    GlucoseDisplay getCurrentCgmStateInformation();

    MeterReading getLastCalibration();

    SystemTime getSensorInsertionTime();

    TransmitterDetails getTransmitterInfo();

    void registerCgmAlertUpdateCallback( KeyStoreProvider callback );

    void registerCgmDataUpdateCallback( CgmDataListener cgmdatalistener );

    void setTransmitterId( TransmitterIdentifier transmitteridentifier );

    void startSensor( SystemTime systemtime );

    void startServices();

    void stopSensor( SystemTime systemtime );

    void teardown();

    void unregisterCgmAlertUpdateCallback( KeyStoreProvider callback );

    void unregisterCgmDataUpdateCallback( CgmDataListener cgmdatalistener );

    public static final TimeSpan TimeSpanForPairingFailed = new TimeSpan( 0, 30, 0 );

}
