/*
 * Signals that post creation stopped on an undividable out-of-memory window.
 */
package com.fendaria.cgm.bulkdata;

public class BulkDataException extends Throwable {

}
