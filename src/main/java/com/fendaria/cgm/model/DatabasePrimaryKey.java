package com.fendaria.cgm.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Denotes a field that is the primary key of a database table. To be used on the fields
 * of a model class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabasePrimaryKey {
}
