/*
 * Read-only holder whose field names match the JSON keys Gson fills; unset fields give null
 * strings and zero expiry.
 */
package com.fendaria.cgm.share.webservice.oauth;

public class TokenJSONResponse {
    private String access_token;
    private int expires_in;
    private String token_type;

    public String getAccessToken() {
        return access_token;
    }

    public int getExpirationDelay() {
        return expires_in;
    }

    public String getTokenType() {
        return token_type;
    }
}
