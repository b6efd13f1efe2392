package com.crashlytics.android.core;

import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.tx.messages.BgStatusMessage;

/**
 * The meter entry type for the application status code of a calibration response.
 */
public final class MeterEntryTypes {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MeterEntryTypes() {
    }

    /**
     * The status codes CalibrationSuccess to CalibrationAlreadyDoneWithOtherDevice follow the
     * SentToTransmitter types in the same order, one place after SentToTransmitterResponseUnknown,
     * which any other code gives.
     */
    public static MeterEntryType getMeterEntryType(byte applicationStatusCode) {
        MeterEntryType type = MeterEntryType.SentToTransmitterResponseUnknown;
        // A code c in range gives values()[c + 1]. Reordering MeterEntryType or changing the
        // status constants shifts every mapping.
        if (applicationStatusCode >= BgStatusMessage.CalibrationSuccess
                && applicationStatusCode <= BgStatusMessage.CalibrationAlreadyDoneWithOtherDevice) {
            type = MeterEntryType.values()[applicationStatusCode + 1];
        }
        return type;
    }
}
