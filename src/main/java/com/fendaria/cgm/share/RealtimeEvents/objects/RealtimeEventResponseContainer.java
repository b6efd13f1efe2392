/*
 * Checks a response's content against its HMAC, keyed by the session id string, before releasing
 * it. On a mismatch it logs the content and both HMACs, then throws UnknownWSException. Otherwise
 * it returns the content, base64-decoded and un-gzipped when the zip flag is set.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.share.RealtimeEvents.utils.RealtimeEventUtilities;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;
import com.google.common.io.BaseEncoding;

import java.util.UUID;

public class RealtimeEventResponseContainer {
    private String Content;
    private String Hmac;
    private boolean IsZip;

    private RealtimeEventResponseContainer() {
    }

    public String getContent(UUID sessionId) throws UnknownWSException {
        // The HMAC covers the raw content string, so zipped responses are checked before they are
        // decoded. The decompressed bytes become text in the platform default charset.
        String myHmac = RealtimeEventUtilities.calculateBase64HMAC(Content, sessionId.toString());
        if (!myHmac.equals(this.Hmac)) {
            Log2.error(this.getClass().getSimpleName(), "We got corrupted data from the server?! The content was: " + Content + ", the server's HMAC was: " + Hmac + ", and our HMAC is: " + myHmac);
            throw new UnknownWSException();
        }

        // Zipped content arrives as base64-encoded gzip data
        return IsZip ? new String(RealtimeEventUtilities.unGZIP(BaseEncoding.base64().decode(Content))) : Content;
    }
}
