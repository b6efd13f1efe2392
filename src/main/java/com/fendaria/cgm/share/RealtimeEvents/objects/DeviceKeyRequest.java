package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.share.RealtimeEvents.utils.RealtimeEventUtilities;

import java.util.UUID;

/**
 * Request to register a device key; the HMAC ties the key to the patient by hashing the key, with
 * the patient id followed by the key as the HMAC key.
 */
public class DeviceKeyRequest {
    private final UUID RequestId = UUID.randomUUID();

    private final String Timestamp = ISO8601DateConverter.getCurrentLocalISO8601Date();
    private final UUID Key;
    private final UUID AppId;
    private final String KeyHmac;
    private final String Password;

    public DeviceKeyRequest(UUID appId, UUID patientId, String password, UUID key) {
        this.Key = key;
        this.AppId = appId;
        final String hmacBase = patientId.toString() + key.toString();
        this.KeyHmac = RealtimeEventUtilities.calculateBase64URLHMAC(key.toString(), hmacBase);
        this.Password = password;
    }
}
