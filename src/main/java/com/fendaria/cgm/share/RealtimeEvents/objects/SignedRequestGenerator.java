/*
 * Builds a signed request string from a header, a JSON body and a session id. The header is turned
 * into JSON and base64url-encoded, then joined to the body with a dot. The result is HMAC-signed
 * with a secret derived from the patient and session ids.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.share.RealtimeEvents.utils.RealtimeEventGSON;
import com.fendaria.cgm.share.RealtimeEvents.utils.RealtimeEventUtilities;

import java.util.UUID;

public class SignedRequestGenerator {
    /**
     * The secret is the patient id string followed by a second-round HMAC. The session id is first
     * HMACed with patient id plus session id, then HMACed again with patient id plus that first
     * result.
     */
    private static String generateSecret(UUID patientId, UUID sessionId) {
        String patientIdString = patientId.toString();
        String sessionIdString = sessionId.toString();
        final String sessionHash = RealtimeEventUtilities.calculateBase64URLHMAC(sessionIdString, patientIdString + sessionIdString);
        return patientIdString + RealtimeEventUtilities.calculateBase64URLHMAC(sessionIdString, patientIdString + sessionHash);
    }

    // Produces "header.body.signature", signed with a secret derived from the patient and session ids
    public static String generateSignedRequest(SignedRequestHeader header, String jsonBody, UUID sessionId) {
        final String encodedHeader = RealtimeEventUtilities.correctBase64URLEncode(RealtimeEventGSON.toJSON(header), false);
        // The JSON body is appended as given, without encoding.
        final String headerAndContent = encodedHeader + "." + jsonBody;
        return headerAndContent + "." + RealtimeEventUtilities.calculateBase64URLHMAC(headerAndContent, generateSecret(header.getPatientID(), sessionId));
    }
}
