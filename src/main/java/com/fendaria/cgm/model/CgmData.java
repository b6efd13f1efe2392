package com.fendaria.cgm.model;

import java.util.List;

/**
 * Glucose data received from a CGM.
 */
public class CgmData {

    // region Data

    private List<Glucose> m_glucoseValues;

    // endregion

    // region Construction and Initialization

    /**
     * Creates the data from a list of glucose values.
     * @param glucoseValues the list of glucose values
     */
    public CgmData(List<Glucose> glucoseValues) {

        // The list is kept by reference, not copied, so later changes by the caller are visible
        // here.
        m_glucoseValues = glucoseValues;
    }

    // endregion

    // region Properties

    public List<Glucose> getGlucoseValues() {

        // Returns the stored list itself; callers that change it change this data.
        return m_glucoseValues;
    }

    // endregion

    // region Object

    @Override
    public String toString() {
        String str = "{ glucose=" + m_glucoseValues;

        return str + " }";
    }

    // endregion
}
