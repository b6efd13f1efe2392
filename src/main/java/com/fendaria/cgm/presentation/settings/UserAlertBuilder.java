/*
 * Fluent builder for UserAlertWrapper values, seeded from an existing wrapper's internal
 * properties. Each setter converts public types to internal ones where needed, forwards to the
 * internal builder and returns this for chaining. build wraps the internal result in a new
 * UserAlertWrapper. The class also carries a static helper for HTTP Basic credentials.
 */
package com.fendaria.cgm.presentation.settings;

import okio.ByteString;

import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.time.TimeSpan;

import java.io.UnsupportedEncodingException;

public class UserAlertBuilder {
    private UserAlertBuilder() {

    }

    public UserAlertBuilder(UserAlertWrapper source) {
        // Reads the source's package-private field directly, so a null source throws
        // NullPointerException.
        this.m_internalBuilder = new UserAlertProperties.Builder(source.m_internalUserAlertProperties);
    }

    UserAlertProperties.Builder m_internalBuilder;

    public final UserAlertWrapper build() {
        UserAlertWrapper wrapper = new UserAlertWrapper();
        wrapper.m_internalUserAlertProperties = m_internalBuilder.build();
        return wrapper;

    }

    public final UserAlertBuilder setAlertSound(AlertSoundType alertSound) {
        m_internalBuilder.setAlertSound(alertSound.toInternal());
        return this;
    }

    public final UserAlertBuilder setAlertType(AlertType alertType) {
        m_internalBuilder.setAlertType(alertType.toInternal());
        return this;
    }

    public final UserAlertBuilder setRepeatTime(TimeSpan repeatTime) {
        m_internalBuilder.setRepeatTime(repeatTime);
        return this;
    }

    public final UserAlertBuilder setThreshold(int threshold) {
        m_internalBuilder.setThreshold(threshold);
        return this;
    }

    public final UserAlertBuilder setIsDaytimeAlert(boolean isDaytimeAlert) {
        m_internalBuilder.setIsDaytimeAlert(isDaytimeAlert);
        return this;
    }

    public final UserAlertBuilder setIsEnabled(boolean enabled) {
        m_internalBuilder.setIsEnabled(enabled);
        return this;
    }


    // Builds an HTTP Basic authorization header value
    public static String basic(String username, String password) {
        try {
            // Example: "a" and "b" give "a:b", whose bytes 61 3A 62 encode to "YTpi", so the
            // result is "Basic YTpi". A null argument is concatenated as the text "null".
            return "Basic " + ByteString.of((username + ":" + password).getBytes("ISO-8859-1")).base64();
        } catch (UnsupportedEncodingException ex) {
            // Every Java platform must support ISO-8859-1, so this branch is not expected to run.
            throw new AssertionError();
        }
    }

}
