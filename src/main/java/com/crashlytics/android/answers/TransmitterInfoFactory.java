/*
 * Gathers a transmitter's details into one TransmitterInfo. The version, session-features and
 * extended-version responses are each read field by field into a builder, together with the
 * transmitter id, the current system time and the activation time worked out through the
 * connection's time mapping. The result is always marked as having its details available, and
 * nothing is kept between calls.
 */
package com.crashlytics.android.answers;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.SessionFeaturesResponse;
import com.fendaria.cgm.tx.messages.TransmitterVersionExtendedResponse;
import com.fendaria.cgm.tx.messages.VersionResponse;

/**
 * Builds the transmitter details from the version, session features and firmware responses.
 */
public final class TransmitterInfoFactory {

    /**
     * Holds only a static factory, so it cannot be made.
     */
    private TransmitterInfoFactory() {
    }

    /**
     * The transmitter was activated at the system time its clock reads zero, which the mapping
     * gives.
     */
    public static TransmitterInfo create(TransmitterId transmitterId, TransmitterTimeMapping mapping,
            VersionResponse version, SessionFeaturesResponse features, TransmitterVersionExtendedResponse firmware) {
        // Each of the three responses is read without a null check, so all of them must be
        // present. The system time stamped here is when the details were assembled, not when the
        // transmitter answered.
        return new TransmitterInfo.Builder()
                .setSystemTime(SystemTime.getCurrentSystemTime())
                .setTransmitterId(transmitterId)
                .setDetailsAvailable(true)
                .setActivatedOn(TransmitterTimeMapping.convertSystemTime(mapping, TransmitterTime.Zero))
                .setTransmitterVersion(version.getTransmitterVersion())
                .setSoftwareNumber(version.getSoftwareNumber())
                .setStorageTimeDays(version.getStorageTimeDays())
                .setApiVersion(version.getApiVersion())
                .setMaxRuntimeDays(version.getMaxRuntimeDays())
                .setMaxStorageTimeDays(version.getMaxStorageTimeDays())
                .setSessionTimeDays(features.getSessionTimeDays())
                .setFeatureFlags(features.getFeatureFlags())
                .setCgmProcessorFirmwareVersion(firmware.getCgmProcessorFirmwareVersion())
                .setBleRadioFirmwareVersion(firmware.getBleRadioFirmwareVersion())
                .setHardwareVersion(firmware.getHardwareVersion())
                .setBleSoftDeviceVersion(firmware.getBleSoftDeviceVersion())
                .setNordicAsicHwId(firmware.getNordicAsicHwId())
                .build();
    }
}
