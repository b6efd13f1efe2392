/*
 * Pairs a first and last record ID as given, without checking that the first does not exceed the
 * last.
 */
package com.fendaria.cgm.test.api.model;

public class RecordRange {

    private int firstRecordID;
    private int lastRecordID;

    public RecordRange(int firstRecordID, int lastRecordID) {
        this.firstRecordID = firstRecordID;
        this.lastRecordID = lastRecordID;
    }

    public int getFirstRecordID() { return firstRecordID; }

    public int getLastRecordID() { return lastRecordID; }
}
