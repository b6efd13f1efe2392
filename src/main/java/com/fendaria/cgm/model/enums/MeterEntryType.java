/*
 * Names each outcome a meter entry can record, most of them SentToTransmitter results, and pairs
 * every constant with a fixed label string. fromString turns a stored label back into a constant,
 * and getStringifiedMeterEntryType gives the label out, so the two must stay in step.
 */
package com.fendaria.cgm.model.enums;

public enum MeterEntryType
{
    SentToTransmitterResponseUnknown("SentToTransmitterResponseUnknown"),
    SentToTransmitterCalibrationSuccess("SentToTransmitterCalibrationSuccess"),
    SentToTransmitterCalibrationError0("SentToTransmitterCalibrationError0"),
    SentToTransmitterCalibrationError1("SentToTransmitterCalibrationError1"),
    SentToTransmitterCalibrationLinearityFitFailure("SentToTransmitterCalibrationLinearityFitFailure"),
    SentToTransmitterOutlierCalibrationFailure("SentToTransmitterOutlierCalibrationFailure"),
    SentToTransmitterBGOutsideOf40to400Fail("SentToTransmitterBGOutsideOf40to400Fail"),
    SentToTransmitterSecondStartupBGRequired("SentToTransmitterSecondStartupBGRequired"),
    SentToTransmitterBGOutsideOf40to400Pass("SentToTransmitterBGOutsideOf40to400Pass"),
    SentToTransmitterOutlierCalibrationRequest("SentToTransmitterOutlierCalibrationRequest"),
    SentToTransmitterBGUnmatched("SentToTransmitterBGUnmatched"),
    SentToTransmitterBGOutsideOf20to600("SentToTransmitterBGOutsideOf20to600"),
    SentToTransmitterNotInSession("SentToTransmitterNotInSession"),
    SentToTransmitterBGTimestampInTheFuture("SentToTransmitterBGTimestampInTheFuture"),
    SentToTransmitterBGIsDuplicate("SentToTransmitterBGIsDuplicate"),
    SentToTransmitterBGTimestampTooEarly("SentToTransmitterBGTimestampTooEarly"),
    SentToTransmitterBGTimestampEarlierThanSessionStartCommandReceived("SentToTransmitterBGTimestampEarlierThanSessionStartCommandReceived"),
    SentToTransmitterBGNotInChronologicalOrder("SentToTransmitterBGNotInChronologicalOrder"),
    SentToTransmitterCalibrationAlreadyDoneWithOtherDevice("SentToTransmitterCalibrationAlreadyDoneWithOtherDevice"),
    /**
     * This is the only label that differs from its constant name: fromString("User Entered")
     * returns UserEntered, while fromString("UserEntered") finds no match and returns null.
     */
    UserEntered("User Entered"),
    PrunedDueToTooManyBgs("PrunedDueToTooManyBgs");

    private MeterEntryType(String type)
    {
        this.m_meterEntryType = type; // stringify
    }

    /**
     * Scans values() in declaration order and compares labels with String.equals, so matching is
     * exact and case-sensitive; unknown text or null returns null rather than throwing, unlike
     * valueOf.
     */
    public static MeterEntryType fromString(String text)
    {
        for (MeterEntryType type : MeterEntryType.values())
        {
            if (type.getStringifiedMeterEntryType().equals(text))
            {
                return type;
            }
        }
        return null;
    }

    public final String getStringifiedMeterEntryType()
    {
        return m_meterEntryType;
    }

    /**
     * Set once by the constructor; no method assigns it again.
     */
    private String m_meterEntryType;
}
