/*
 * Header for signed requests, holding a creation timestamp, account and app ids, a zip flag and an
 * encryption key built from its id, key and IV arguments.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.model.ISO8601DateConverter;

import java.util.UUID;

public class SignedRequestHeader {
    private final String Timestamp = ISO8601DateConverter.getCurrentLocalISO8601Date();
    private final UUID AccId;
    private final UUID AppId;
    private final boolean IsZip;
    private final EncryptionKey EncKey;


    public SignedRequestHeader(UUID patientUuid, UUID appId, boolean IsZip, int EncKeyId, String EncKey, String EncIV) {
        this.AccId = patientUuid;
        this.AppId = appId;
        this.IsZip = IsZip;
        this.EncKey = new EncryptionKey(EncKeyId, EncKey, EncIV);
    }

    /**
     * Returns the account id, which SignedRequestGenerator uses to derive the signing secret.
     */
    public UUID getPatientID() {
        return AccId;
    }
}
