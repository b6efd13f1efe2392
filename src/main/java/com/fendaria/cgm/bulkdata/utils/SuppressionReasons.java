/*
 * Named string tokens for @SuppressWarnings; two of the names share the same value "unused".
 */
package com.fendaria.cgm.bulkdata.utils;

public class SuppressionReasons {
    
    public static final String JUST_PART_OF_THE_SPEC = "unused";
    public static final String PROBABLY_NEVER_USED = "unused";
    public static final String GETS_JSONIFIED = "all";

}
