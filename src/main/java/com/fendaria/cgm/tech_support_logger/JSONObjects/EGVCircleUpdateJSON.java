/*
 * Logs the glucose circle showing a numeric EGV with its trend arrow and a list of indicator
 * strings.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.egv.GlucoseDisplay;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EGVCircleUpdateJSON extends JSONHelperBase {
    private String State = "EGV Circle";

    /**
     * SerializedName gives keys with spaces, "EGV Value" and "Trend Arrow", in place of the field
     * names.
     */
    @SerializedName("EGV Value")
    private int EGVValue;

    @SerializedName("Trend Arrow")
    private String TrendArrow;

    private List<String> Indicators;

    private EGVCircleUpdateJSON(){}

    public EGVCircleUpdateJSON(GlucoseDisplay glucoseDisplay, List<String> indicators)
    {
        this.EGVValue = glucoseDisplay.getEgv();
        this.TrendArrow = glucoseDisplay.getTrendArrow().toString();
        this.Indicators = indicators;
    }
}
