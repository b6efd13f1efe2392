package com.fendaria.cgm.share.webservice.oauth;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

/**
 * Gets an access token by posting a password-grant form built from TokenPostBody. Failures come
 * back as an all-default response, not as an exception.
 */
public class OAuthHandler {
    private static final MediaType FORM_URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded");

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
            RequestBody postBody = RequestBody.create(FORM_URL_ENCODED, body.toURLEncoded());

            // The URL is read on every request, so a setURL call affects all later posts.
            Request request = new Request.Builder().url(m_URL).post(postBody).build();
            OkHttpClient httpClient = new OkHttpClient();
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
            if (tokenResponse == null) {
                // Empty input parses to null; treat it like a malformed body.
                tokenResponse = new TokenJSONResponse();
            }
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
