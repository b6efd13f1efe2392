package com.fendaria.cgm.test.api.model.enums;

/**
 * Describes sub types of a User event type
 */
public enum TestUserEventSubType {

    /**
     * No sub type.
     */
    EventSubTypeNone,

    /**
     * A health event sub type that represents alcohol.
     */
    HealthSubTypeAlcohol,

    /**
     * A health event sub type that represents cycle.
     */
    HealthSubTypeCycle,

    /**
     * A health event sub type that represents an illness.
     */
    HealthSubTypeIllness,

    /**
     * A health event sub type that represents low symptoms.
     */
    HealthSubTypeLowSymptoms,

    /**
     * A health event sub type that represents high symptoms.
     */
    HealthSubTypeHighSymptoms,

    /**
     * A health event sub type that represents stress.
     */
    HealthSubTypeStress,

    /**
     * An exercise event sub type that represents light exercise.
     */
    ExerciseSubTypeLight,

    /**
     * An exercise event sub type that represents medium exercise.
     */
    ExerciseSubTypeMedium,

    /**
     * An exercise event sub type that represents heavy exercise.
     */
    ExerciseSubTypeHeavy
}
