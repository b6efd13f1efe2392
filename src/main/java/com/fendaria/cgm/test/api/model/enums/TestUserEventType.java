package com.fendaria.cgm.test.api.model.enums;

/**
 * TestUserEventType describes the different types of user events.
 */
public enum TestUserEventType {

    /**
     * Identifies a user event as carbs.
     */
    Carbs,

    /**
     * Identifies a user event as insulin.
     */
    Insulin,

    /**
     * Identifies a user event as health.
     */
    Health,

    /**
     * Identifies a user event as exercise.
     */
    Exercise,
}
