/*
 * Builds transmitter end-of-life alerts from the transmitter's reported remaining time. It
 * compares that time with two thresholds held by CgmManagerImpl and with the last remaining time
 * stored in AppSettings. A new alert stores its remaining time back into those settings, and later
 * checks compare against that stored value.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

import java.util.ArrayList;

final class TransmitterEolAlerts {
    private final TransmitterInfo transmitterInfo;

    TransmitterEolAlerts(TransmitterInfo transmitterInfo) {
        this.transmitterInfo = transmitterInfo;
    }

    /**
     * Records the remaining time before the alert is built, and sets the alert's end-of-life time
     * to now plus that remaining time.
     */
    private static void addTransmitterEolAlert(ArrayList<AlertInstanceInformation> result,
                                               AlertKind alertKind,
                                               TimeSpan tsRemainingOnTheTransmitter,
                                               AppSettings settings) {
        settings.setLastReportedRemainingTimeForTransmitter(tsRemainingOnTheTransmitter);
        AlertInstanceInformation txEol = AlertInstanceInformation.createTransmitterLowBatteryEndOfLife(
                alertKind, SystemTime.getCurrentSystemTime().addSeconds(tsRemainingOnTheTransmitter.getSeconds()));
        result.add(txEol);
    }

    /**
     * Fires an alert only when the remaining time has just crossed a threshold: the last stored
     * value must still be above it. Because firing stores the new, lower value, the next call with
     * the same value adds nothing. The Second threshold is tested first, so a value at or under
     * both yields only the Second alert. Without transmitter details, the result is empty.
     */
    final ArrayList<AlertInstanceInformation> checkTransmitterEol(AppSettings settings) {
        ArrayList<AlertInstanceInformation> result =  new ArrayList<AlertInstanceInformation>();
        TimeSpan tsLastFetched = settings.getLastReportedRemainingTimeForTransmitter();
        if (transmitterInfo.isDetailsAvailable()) {
            TimeSpan tsRemainingOnTheTransmitter = transmitterInfo.getTransmitterRemainingTime();
            if (tsRemainingOnTheTransmitter.getSeconds() <= CgmManagerImpl.StartTimespanForTransmitterSecondEolAlert.getSeconds()) {
                if (tsLastFetched.getSeconds() > CgmManagerImpl.StartTimespanForTransmitterSecondEolAlert.getSeconds()) {
                    addTransmitterEolAlert(result, AlertKind.TransmitterEndOfLifeSecond, tsRemainingOnTheTransmitter, settings);
                }
            } else if (tsRemainingOnTheTransmitter.getSeconds() <= CgmManagerImpl.StartTimespanForTransmitterFirstEolAlert.getSeconds()) {
                if (tsLastFetched.getSeconds() > CgmManagerImpl.StartTimespanForTransmitterFirstEolAlert.getSeconds()) {
                    addTransmitterEolAlert(result, AlertKind.TransmitterEndOfLifeFirst, tsRemainingOnTheTransmitter, settings);
                }
            }
        }
        return result;
    }

    /**
     * Unlike checkTransmitterEol, ignores the stored value. It adds a Final alert on every call
     * while the remaining time is at or under the Second threshold.
     */
    public final ArrayList<AlertInstanceInformation> checkTransmitterFinalEol(AppSettings settings) {
        ArrayList<AlertInstanceInformation> result =  new ArrayList<AlertInstanceInformation>();
        if (transmitterInfo.isDetailsAvailable()) {
            TimeSpan tsRemainingOnTheTransmitter = transmitterInfo.getTransmitterRemainingTime();
            if (tsRemainingOnTheTransmitter.getSeconds() <= CgmManagerImpl.StartTimespanForTransmitterSecondEolAlert.getSeconds()) {
                addTransmitterEolAlert(result, AlertKind.TransmitterEndOfLifeFinal, tsRemainingOnTheTransmitter, settings);
            }
        }
        return result;
    }

}
