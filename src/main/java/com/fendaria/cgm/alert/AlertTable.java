/*
 * Builds the table of alert rules that maps each AlertKind to one AlertConfig, stored in an array
 * indexed by the kind's ordinal. The constructor first fills each slot with a fixed priority,
 * suspendability, repeat period, realert limit, inactivator list from AlertInactivators,
 * visibility and sound. It then walks the user's AlertSettings and overwrites the repeat period
 * and sound of the matching entries through applyUserProperties, and getConfig reads a slot back
 * by ordinal. The defaults must exist before user values are laid over them, so that loop has to
 * stay after every assignment.
 */
package com.fendaria.cgm.alert;

import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.time.TimeSpan;

/**
 * defines specific alert data.
 * 
 */
final class AlertTable
{
    /**
     * Sound for most alerts that have no dedicated tone; it is read only while the constructor
     * runs, so changing it later does not touch configs already built.
     */
    private static AlertSound defaultSound = AlertSound.ShortBeeps;
    
    /**
     * One slot per AlertKind, indexed by ordinal; a kind the constructor never assigns stays null,
     * so getConfig returns null for it and applyUserProperties throws NullPointerException.
     */
    private AlertConfig[] alertConfigs;
    
    AlertTable(AlertSettings alertSettings)
    {
        // Sizing by values().length keeps every ordinal index in range whatever kinds the enum
        // holds.
        alertConfigs = new AlertConfig[AlertKind.values().length];

        // Urgent low is the only glucose alert with a fixed repeat of TimeSpan(0, 27, 30) and
        // MediumHigh priority; the user settings loop may still replace that period and the
        // UrgentLowAlarm sound.
        alertConfigs[AlertKind.UrgentLowGlucose.ordinal()] =
            new AlertConfig(AlertKind.UrgentLowGlucose, AlertPriority.MediumHigh, true,
                        new TimeSpan(0, 27, 30), AlertConfig.MaxRealerts,
                        AlertInactivators.urgentLowInactivators, true, AlertSound.UrgentLowAlarm);
        
        // Low and high glucose start with TimeSpan.MaxValue as repeat period until the user's
        // properties replace it, and each is cleared by the other glucose bands in its inactivator
        // array.
        alertConfigs[AlertKind.UserSelectLowGlucose.ordinal()] =
            new AlertConfig(AlertKind.UserSelectLowGlucose, AlertPriority.Medium, true,
                        TimeSpan.MaxValue, AlertConfig.MaxRealerts,
                        AlertInactivators.userSelectLowInactivators, true, AlertSound.LowAlert);
        
        alertConfigs[AlertKind.UserSelectHighGlucose.ordinal()] =
            new AlertConfig(AlertKind.UserSelectHighGlucose, AlertPriority.Medium, true,
                        TimeSpan.MaxValue, AlertConfig.MaxRealerts,
                        AlertInactivators.userSelectHighInactivators, true, AlertSound.HighAlert);
        
        // NormalGlucose raises nothing audible or visible itself, but it appears in the
        // urgent-low, low and high inactivator lists, so its arrival clears those alerts.
        alertConfigs[AlertKind.NormalGlucose.ordinal()] =
        		createNoneConfig(AlertKind.NormalGlucose);

        // Calibration required cannot be suspended and allows only 2 realerts, against
        // AlertConfig.MaxRealerts (1000) for most other alerts.
        alertConfigs[AlertKind.CalibrationRequired.ordinal()] =
            new AlertConfig(AlertKind.CalibrationRequired, AlertPriority.Medium, false,
                        TimeSpan.MaxValue, 2,
                        AlertInactivators.calibrationRequiredInactivators, true, defaultSound);
        
        // Finger stick request is suspendable with a 15-minute period and stays silent
        // (AlertSound.None) unless the user's settings give it a sound.
        alertConfigs[AlertKind.FingerStickRequest.ordinal()] =
            new AlertConfig(AlertKind.FingerStickRequest, AlertPriority.Low, true,
                        new TimeSpan(0, 15, 0), AlertConfig.MaxRealerts,
                        AlertInactivators.fingerStickInactivators, true, AlertSound.None);
        
        // Sensor failed has an empty inactivator list; if its TimeSpan(0, 0, 0) period equals
        // TimeSpan.Zero, AlertConfig replaces it with MaxSuspensionTime.
        alertConfigs[AlertKind.SensorFailed.ordinal()] =
            new AlertConfig(AlertKind.SensorFailed, AlertPriority.Medium, false,
                        new TimeSpan(0, 0, 0), 2,
                        AlertInactivators.sensorFailedInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.DualBloodDrop.ordinal()] =
            new AlertConfig(AlertKind.DualBloodDrop, AlertPriority.MediumHigh, true,
                        new TimeSpan(0, 15, 0), AlertConfig.MaxRealerts,
                        AlertInactivators.dualBloodDropInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.OneOfTwoDrops.ordinal()] =
            new AlertConfig(AlertKind.OneOfTwoDrops, AlertPriority.MediumHigh, true,
                        new TimeSpan(0, 15, 0), AlertConfig.MaxRealerts,
                        AlertInactivators.oneOfTwoDropsInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.SensorRemoved.ordinal()] =
        		createNoneConfig(AlertKind.SensorRemoved);
        
        alertConfigs[AlertKind.SensorShutoff.ordinal()] =
            new AlertConfig(AlertKind.SensorShutoff , AlertPriority.Medium , false,
                        TimeSpan.MaxValue, 2,
                        AlertInactivators.sensorShutoffInactivators, true, defaultSound);
        
        // The first and second pre-expiration notices allow 0 realerts and play no sound; only the
        // final notice allows 2 realerts with the default sound.
        alertConfigs[AlertKind.PreSensorExpirationFirst.ordinal()] =
            new AlertConfig(AlertKind.PreSensorExpirationFirst, AlertPriority.Low, true,
                        TimeSpan.MaxValue, 0,
                        AlertInactivators.preSensorExpirationFirstInactivators, true, AlertSound.None);
        
        alertConfigs[AlertKind.PreSensorExpirationSecond.ordinal()] =
            new AlertConfig(AlertKind.PreSensorExpirationSecond, AlertPriority.Low, true,
                        TimeSpan.MaxValue, 0,
                        AlertInactivators.preSensorExpirationSecondInactivators, true, AlertSound.None);
        
        alertConfigs[AlertKind.PreSensorExpirationFinal.ordinal()] =
            new AlertConfig(AlertKind.PreSensorExpirationFinal, AlertPriority.Low, true,
        		    TimeSpan.MaxValue, 2,
        		    AlertInactivators.preSensorExpirationFinalInactivators, true, defaultSound);
        
        // Wedge errors carry High, the top value in AlertPriority, and cannot be suspended.
        alertConfigs[AlertKind.SensorHighWedgeError.ordinal()] =
                new AlertConfig(AlertKind.SensorHighWedgeError, AlertPriority.High, false,
                		TimeSpan.MaxValue, AlertConfig.MaxRealerts,
                		AlertInactivators.sensorHighWedgeInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.SensorLowWedgeError.ordinal()] =
                new AlertConfig(AlertKind.SensorLowWedgeError, AlertPriority.High, false,
                		TimeSpan.MaxValue, AlertConfig.MaxRealerts,
                		AlertInactivators.sensorLowWedgeInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.NormalWedge.ordinal()] =
        		createNoneConfig(AlertKind.NormalWedge);
        
        // Out of range repeats every 20 minutes, allows 6 realerts and ends when a PacketReceived
        // arrives, or on sensor removal or failure.
        alertConfigs[AlertKind.OutOfRange.ordinal()] =
        		new AlertConfig(AlertKind.OutOfRange, AlertPriority.Medium, true,
                        		TimeSpan.FromMinutes(20), 6,
                        		AlertInactivators.outOfRangeInactivators, true, AlertSound.SignalLossAlert);
        
        // RateMediumUp suspends this alarm through AlertConfig.isSuspendedBy, while RateFlat or
        // any falling rate inactivates it; rate down below works the same way with the directions
        // swapped.
        alertConfigs[AlertKind.RateUpAlarm.ordinal()] =
        		new AlertConfig(AlertKind.RateUpAlarm, AlertPriority.Medium, true,
                		        TimeSpan.MaxValue, 2,
                		        AlertInactivators.rateUpAlarmInactivators, true, AlertSound.RiseRate);
        
        alertConfigs[AlertKind.RateMediumUp.ordinal()] =
        		createNoneConfig(AlertKind.RateMediumUp);
        
        alertConfigs[AlertKind.RateFlat.ordinal()] =
        		createNoneConfig(AlertKind.RateFlat);
        
        alertConfigs[AlertKind.RateMediumDown.ordinal()] =
        		createNoneConfig(AlertKind.RateMediumDown);
        
        alertConfigs[AlertKind.RateDownAlarm.ordinal()] =
        		new AlertConfig(AlertKind.RateDownAlarm, AlertPriority.Medium, true,
                                TimeSpan.MaxValue, 2,
                                AlertInactivators.rateDownAlarmInactivators, true, AlertSound.FallRate);
        
        alertConfigs[AlertKind.AberrationDetected.ordinal()] =
        		createNoneConfig(AlertKind.AberrationDetected);
        
        alertConfigs[AlertKind.CalibrationValueEntered.ordinal()] =
        		createNoneConfig(AlertKind.CalibrationValueEntered);
        
        // Transmitter low battery uses a TimeSpan(24, 0, 0) period and has no inactivators.
        alertConfigs[AlertKind.TransmitterLowBattery.ordinal()] =
        		new AlertConfig(AlertKind.TransmitterLowBattery, AlertPriority.Medium, true,
        				        new TimeSpan(24, 0, 0), 2,
        				        AlertInactivators.transmitterLowBatteryInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.TransmitterFailed.ordinal()] =
        		new AlertConfig(AlertKind.TransmitterFailed, AlertPriority.Medium, true,
                				TimeSpan.MaxValue, 2,
                				AlertInactivators.transmitterFailedInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.NoCalibrationNeeded.ordinal()] =
        		createNoneConfig(AlertKind.NoCalibrationNeeded);

        // End-of-life notices escalate: First is inactivated by Second or Final, Second by Final,
        // and Final by nothing.
        alertConfigs[AlertKind.TransmitterEndOfLifeFirst.ordinal()] =
        		new AlertConfig(AlertKind.TransmitterEndOfLifeFirst, AlertPriority.Medium, true,
        						TimeSpan.MaxValue, 2,
        						AlertInactivators.transmitterEndOfLifeFirstInactivators, true, defaultSound);

        alertConfigs[AlertKind.TransmitterEndOfLifeSecond.ordinal()] =
        		new AlertConfig(AlertKind.TransmitterEndOfLifeSecond, AlertPriority.Medium, true,
        						TimeSpan.MaxValue, 2,
        						AlertInactivators.transmitterEndOfLifeSecondInactivators, true, defaultSound);
        
        alertConfigs[AlertKind.TransmitterEndOfLifeFinal.ordinal()] =
        		new AlertConfig(AlertKind.TransmitterEndOfLifeFinal, AlertPriority.Medium, true,
        						TimeSpan.MaxValue, 2,
        						AlertInactivators.transmitterEndOfLifeFinalInactivators, true, defaultSound);

        // PacketReceived is invisible and silent like the None configs but keeps Medium priority;
        // it inactivates OutOfRange, PairingFailed and TransmitterCompatibility.
        alertConfigs[AlertKind.PacketReceived.ordinal()] =
        		new AlertConfig(AlertKind.PacketReceived, AlertPriority.Medium, true,
        						TimeSpan.MaxValue, AlertConfig.MaxRealerts,
        						AlertInactivators.defaultInactivators, false, AlertSound.None);

        alertConfigs[AlertKind.PairingFailed.ordinal()] =
        		new AlertConfig(AlertKind.PairingFailed, AlertPriority.Medium, true,
                        		TimeSpan.MaxValue, 2,
                        		AlertInactivators.pairingFailedInactivators, true, defaultSound);

        // Disk space alerts pass TimeSpan.Zero, which AlertConfig swaps for MaxSuspensionTime;
        // only the severe level gets MediumHigh priority and a sound.
        alertConfigs[AlertKind.DiskSpaceBelowSevereLimit.ordinal()] =
                new AlertConfig(AlertKind.DiskSpaceBelowSevereLimit, AlertPriority.MediumHigh, true,
                                TimeSpan.Zero, AlertConfig.MaxRealerts,
                                AlertInactivators.diskSpaceBelowSevereInactivators, true, defaultSound);

        alertConfigs[AlertKind.DiskSpaceBelowSecondLimit.ordinal()] =
                new AlertConfig(AlertKind.DiskSpaceBelowSecondLimit, AlertPriority.Medium, true,
                                TimeSpan.Zero, AlertConfig.MaxRealerts,
                                AlertInactivators.diskSpaceBelowSecondInactivators, true, AlertSound.None);

        alertConfigs[AlertKind.DiskSpaceBelowFirstLimit.ordinal()] =
                new AlertConfig(AlertKind.DiskSpaceBelowFirstLimit, AlertPriority.Medium, true,
                                TimeSpan.Zero, AlertConfig.MaxRealerts,
                                AlertInactivators.diskSpaceBelowFirstInactivators, true, AlertSound.None);
        
        alertConfigs[AlertKind.DiskSpaceAboveSevereLimit.ordinal()] =
        		createNoneConfig(AlertKind.DiskSpaceAboveSevereLimit);

        alertConfigs[AlertKind.DiskSpaceAboveSecondLimit.ordinal()] =
        		createNoneConfig(AlertKind.DiskSpaceAboveSecondLimit);

        alertConfigs[AlertKind.DiskSpaceAboveFirstLimit.ordinal()] =
        		createNoneConfig(AlertKind.DiskSpaceAboveFirstLimit);

        // Bluetooth off is High priority, cannot be suspended and is cleared only by
        // BluetoothRadioOn, whose own entry is a silent None config.
        alertConfigs[AlertKind.BluetoothRadioOff.ordinal()] =
        		new AlertConfig(AlertKind.BluetoothRadioOff, AlertPriority.High, false,
								TimeSpan.Zero, AlertConfig.MaxRealerts,
								AlertInactivators.bluetoothRadioOffInactivators, true, defaultSound);

        alertConfigs[AlertKind.BluetoothRadioOn.ordinal()] =
        		createNoneConfig(AlertKind.BluetoothRadioOn);

        alertConfigs[AlertKind.CoarseLocationPermissionOff.ordinal()] =
        		new AlertConfig(AlertKind.CoarseLocationPermissionOff, AlertPriority.High, true,
        						TimeSpan.Zero, AlertConfig.MaxRealerts,
        						AlertInactivators.coarseLocationOffInactivators, true, defaultSound);

        alertConfigs[AlertKind.CoarseLocationPermissionOn.ordinal()] =
        		createNoneConfig(AlertKind.CoarseLocationPermissionOn);

        alertConfigs[AlertKind.TransmitterCompatibility.ordinal()] =
        		new AlertConfig(AlertKind.TransmitterCompatibility, AlertPriority.Medium, false,
        						TimeSpan.Zero, AlertConfig.MaxRealerts,
        						AlertInactivators.transmitterCompatibilityInactivators, true, defaultSound);

        // SQLError has no inactivators and allows 2 realerts.
        alertConfigs[AlertKind.SQLError.ordinal()] =
        		new AlertConfig(AlertKind.SQLError, AlertPriority.High, false,
								TimeSpan.Zero, 2,
								AlertInactivators.defaultInactivators, true, defaultSound);

        // Apply the user's repeat time and sound to each configured alert.
        for (UserAlertProperties properties : alertSettings.getAllUserAlertProperties())
        {
            // Each property overwrites the period and sound of its kind's default entry; a
            // property for a kind with no slot filled above would throw NullPointerException.
            applyUserProperties(properties);
        }
    }

    /**
     * Builds the common entry for status kinds: priority None, suspendable, a TimeSpan.Zero period
     * that AlertConfig turns into MaxSuspensionTime, MaxRealerts, no inactivators, not user
     * visible and silent.
     */
    private static AlertConfig createNoneConfig(AlertKind kind) 
    {
    	return new AlertConfig(kind, AlertPriority.None, true, TimeSpan.Zero, AlertConfig.MaxRealerts, AlertInactivators.defaultInactivators, false, AlertSound.None);
    }

    /**
     * Returns the stored AlertConfig instance itself, so a caller using its setters changes the
     * table's entry too.
     */
    final AlertConfig getConfig(AlertKind alertType)
    {
        return alertConfigs[alertType.ordinal()];
    }

    /**
     * Updates one entry in place; setSuspensionPeriod maps TimeSpan.Zero to MaxSuspensionTime, but
     * setSound stores the given value as is, so a null sound is not turned into AlertSound.None
     * the way the AlertConfig constructor does.
     */
    final void applyUserProperties(UserAlertProperties properties)
    {
        alertConfigs[properties.getAlertType().ordinal()].setSuspensionPeriod(properties.getRepeatTime());
        alertConfigs[properties.getAlertType().ordinal()].setSound(properties.getAlertSound());
    }

}
