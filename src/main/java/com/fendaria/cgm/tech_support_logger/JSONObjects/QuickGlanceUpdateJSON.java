/*
 * Logs the quick-glance glucose state, EGV and trend arrow, and stores all three as strings.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.egv.GlucoseDisplay;

public class QuickGlanceUpdateJSON extends JSONHelperBase
{
    private String State;
    private String EGV;
    private String TrendArrow;

    private QuickGlanceUpdateJSON(){}

    public QuickGlanceUpdateJSON(GlucoseDisplay _GlucoseDisplay)
    {
        State = _GlucoseDisplay.getDisplayState().toString();
        // The number becomes text, so 120 is written as "EGV":"120", unlike the numeric EGV circle
        // entry.
        EGV = String.valueOf(_GlucoseDisplay.getEgv());
        TrendArrow = _GlucoseDisplay.getTrendArrow().toString();
    }
}
