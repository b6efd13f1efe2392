package com.crashlytics.android.answers;

import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.CalibrationDataMessage;

/**
 * Builds the calibration bounds from the transmitter's calibration data response.
 */
public final class CalBoundsFactory {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private CalBoundsFactory() {
    }

    /**
     * No response gives the default bounds. The last calibration time is mapped to system time
     * through the connection's time mapping.
     */
    public static CalBounds create(CalibrationDataMessage message, TransmitterTimeMapping mapping) {
        // A null message gives the defaults without touching the mapping.
        if (message == null) {
            return CalBounds.getDefault();
        }
        // The last calibration time is read as transmitter time and paired with the mapping, so
        // CalBounds can turn it into system time.
        TransmitterTimeMapping calibrationTime =
                TransmitterTimeMapping.create(mapping, new TransmitterTime(message.getLastCalibrationTime()));
        return new CalBounds(message.getCalBoundError1(), message.getCalBoundError0(), message.getCalBoundMin(),
                message.getCalBoundMax(), message.getBgWeight(), message.getLastBloodGlucose(), calibrationTime);
    }
}
