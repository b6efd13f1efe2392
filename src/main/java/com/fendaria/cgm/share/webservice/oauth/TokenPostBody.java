package com.fendaria.cgm.share.webservice.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds the token request form. Grant type, client secret and scope are fixed in the constructor;
 * only the client ID and credentials vary.
 */
public class TokenPostBody {
    private String m_grantType;
    private String m_clientSecret;
    private String m_clientID;
    private String m_scope;
    private String m_username;
    private String m_password;

    /**
     * Private and throwing, so every instance must go through the three-argument constructor.
     */
    private TokenPostBody() {
        // This class must be used with a valid constructor. Never call this method.
        throw new RuntimeException("Developer error: Never call TokenPostBody's default " +
                "constructor.");
    }

    public TokenPostBody(String clientID, String userName, String password) {
        m_grantType = "password";

        // TODO: Move these to a server config file.
        m_clientSecret = "secret";
        m_scope = "AccountManagement";

        m_clientID = clientID;
        m_username = userName;
        m_password = password;
    }

    /**
     * Fields are joined in the order grant_type, client_id, client_secret, scope, username,
     * password. Username and password are URL-encoded; other values are appended as stored. A
     * null field appears as the text "null".
     */
    public String toURLEncoded() {

        // Format looks like this:
        //  grant_type=password&client_id=ios&client_secret=secret&scope=AccountManagement&username=username&
        //  password=password%21

        // TODO: Better url-encoding
        String formURLEncoded = "grant_type=" + m_grantType;
        formURLEncoded += "&client_id=" + m_clientID;
        formURLEncoded += "&client_secret=" + m_clientSecret;
        formURLEncoded += "&scope=" + m_scope;

        formURLEncoded += "&username=" + encodeValue(m_username);
        formURLEncoded += "&password=" + encodeValue(m_password);

        return formURLEncoded;
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
