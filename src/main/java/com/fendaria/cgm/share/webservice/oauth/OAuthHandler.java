package com.fendaria.cgm.share.webservice.oauth;

import com.a.a.af;
import com.a.a.ag;
import com.a.a.aj;
import com.a.a.ak;
import com.a.a.al;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

/**
 * Gets an access token by posting a password-grant form built from TokenPostBody. Failures come
 * back as an all-default response, not as an exception.
 */
public class OAuthHandler {
    private static final af FORM_URL_ENCODED = af.parse("application/x-www-form-urlencoded");

    private String m_URL;
    private String m_clientID;

    public OAuthHandler(String URL, String clientID) {
        setURL(URL);
        m_clientID = clientID;
    }

    /**
     * Only IOException is caught here. A malformed body is absorbed by parseJSONResponse, so
     * callers get either parsed fields or an empty object.
     */
    private TokenJSONResponse sendPost(TokenPostBody body) {
        TokenJSONResponse tokenResponse;

        try {
            // Typical form url-encoding
            al postBody = al.create(FORM_URL_ENCODED, body.toURLEncoded());

            // The URL is read on every request, so a setURL call affects all later posts.
            aj request = new ak().url(m_URL).post(postBody).build();
            ag httpClient = new ag();
            // 100% server-dependent
            String JSONResponse = httpClient.newCall(request).execute().body().string();

            // Now turn this JSON into a Java object
            tokenResponse = parseJSONResponse(JSONResponse);
        }
        catch (IOException exception) {
            // Make an empty object so that all getters return default values.
            tokenResponse = new TokenJSONResponse();
        }

        return tokenResponse;
    }

    public String getAccessToken(String userName, String password) {
        TokenPostBody postBody = new TokenPostBody(m_clientID, userName, password);
        TokenJSONResponse jsonResponse = sendPost(postBody);

        // If sendPost had a failure the response is empty and a null access token
        // will be returned.
        return jsonResponse.getAccessToken();
    }

    /**
     * Public so a raw body can be parsed directly. JsonSyntaxException yields an empty object, and
     * keys missing from the JSON leave their fields null or zero.
     */
    public TokenJSONResponse parseJSONResponse(String JSONMessage) {
        TokenJSONResponse tokenResponse;

        try {
            Gson gson = new Gson();
            tokenResponse = gson.fromJson(JSONMessage, TokenJSONResponse.class);
        }
        catch (JsonSyntaxException exception) {
            tokenResponse = new TokenJSONResponse();
        }

        return tokenResponse;
    }

    public void setURL(String URL) {
        this.m_URL = URL;
    }
}
