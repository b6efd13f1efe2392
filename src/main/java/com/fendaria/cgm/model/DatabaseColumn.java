package com.fendaria.cgm.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Denotes a model field that is associated with a column in a database. To be used on the fields
 * of a model class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseColumn {

    /**
     * The name of the recorded time stamp column.
     */
    String RECORDED_TIME_STAMP = "recorded_time_stamp";

    /**
     * The name of the column for the table's record id.
     */
    String RECORD_ID = "record_id";

    /**
     * The name of the column.
     */
    String value();
}
