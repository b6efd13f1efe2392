/*
 * Public wrapper around one internal UserAlertProperties, with getters that read straight through.
 * The alert type is converted by ordinal and the sound through its string form. Instances come
 * from fromInternal, getDefaultUserAlert or UserAlertBuilder, which uses the package-private field
 * and constructor. toInternal hands the same object back to the internal settings.
 */
package com.fendaria.cgm.presentation.settings;

import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.time.TimeSpan;

public final class UserAlertWrapper {

    public static final TimeSpan REPEAT_NEVER = TimeSpan.Zero;

    UserAlertProperties m_internalUserAlertProperties;

    UserAlertWrapper() {

    }

    public static UserAlertWrapper fromInternal(UserAlertProperties internal) {
        UserAlertWrapper wrapper = new UserAlertWrapper();
        wrapper.m_internalUserAlertProperties = internal;
        return wrapper;
    }

    public static UserAlertWrapper getDefaultUserAlert(AlertType type) {
        return UserAlertWrapper.fromInternal(UserAlertProperties.getDefaultUserAlert(type.toInternal()));
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is UserAlertWrapper. The non-short-circuit & evaluates all six comparisons every
     * time; repeat time uses equals, the rest use ==, and a null other throws
     * NullPointerException.
     */
    public final boolean equals(UserAlertWrapper other) {
        boolean result = true;
        result = result & getAlertType() == other.getAlertType();
        result = result & isDaytimeAlert() == other.isDaytimeAlert();
        result = result & getThreshold() == other.getThreshold();
        result = result & getRepeatTime().equals(other.getRepeatTime());
        result = result & isEnabled() == other.isEnabled();
        result = result & getAlertSound() == other.getAlertSound();
        return result;
    }

    public final TimeSpan getRepeatTime() {
        return m_internalUserAlertProperties.getRepeatTime();
    }

    public final AlertType getAlertType() {
        return AlertType.fromInternal(m_internalUserAlertProperties.getAlertType());
    }

    public final boolean isDaytimeAlert() {
        return m_internalUserAlertProperties.isDaytimeAlert();
    }

    public final int getThreshold() {
        return m_internalUserAlertProperties.getThreshold();
    }

    public final boolean isEnabled() {
            return m_internalUserAlertProperties.isEnabled();
    }

    public final AlertSoundType getAlertSound() {
        // Rebuilds the public sound type from the internal sound's string rather than by position.
        return AlertSoundType.fromString(m_internalUserAlertProperties.getAlertSound().getAlertSoundString());
    }

    @Override
    public final String toString() {
        return "UserAlertProperties{" +
                "m_internalUserAlertProperties=" + m_internalUserAlertProperties +
                '}';
    }

    public static UserAlertProperties toInternal(UserAlertWrapper in) {
        // Returns the wrapped object itself, so changes made to it through the internal API show
        // through this wrapper.
        return in.m_internalUserAlertProperties;
    }

}
