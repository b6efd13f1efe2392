/*
 * Bundles what a display needs for one moment: filtered readings, the reading to show, alert
 * levels, graph height, a time value and an invalid-message flag. All state is fixed in the
 * constructor, which drops readings outside the valid glucose range. isCurrentEGVInFuture compares
 * the newest kept reading with the system clock.
 */
package com.fendaria.cgm.presentation.settings;

import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.time.SystemTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GlucoseSnapshot {

    private List<GlucoseReading> m_watchEGVs;
    private GlucoseReading m_displayEGV;
    private int m_trendGraphHeight;
    private int m_lowAlertLevel;
    private int m_highAlertLevel;
    private boolean m_highAlertEnabled;
    private long m_time;
    private boolean m_showInvalidMessage;

    private GlucoseSnapshot() {
    }

    public GlucoseSnapshot(
            List<GlucoseReading> egvs,
            GlucoseReading displayGlucose,
            int trendGraphHeight,
            int lowAlertLevel,
            int highAlertLevel,
            boolean highAlertEnabled,
            long time,
            boolean showInvalidMessage) {
        // A null list becomes empty, so this constructor never leaves getEgvs null. The filtered
        // result is a new list, so later changes to the caller's list don't reach the snapshot.
        m_watchEGVs = cleanseInvalidEGVs(egvs == null ? new ArrayList<GlucoseReading>() : egvs);
        m_displayEGV = displayGlucose;
        m_trendGraphHeight = trendGraphHeight;
        m_lowAlertLevel = lowAlertLevel;
        m_highAlertLevel = highAlertLevel;
        m_highAlertEnabled = highAlertEnabled;
        m_time = time;
        m_showInvalidMessage = showInvalidMessage;
    }

    public final int getTrendGraphHeight() {
        return m_trendGraphHeight;
    }

    public final boolean isHighAlertEnabled() {
        return m_highAlertEnabled;
    }

    public final boolean isCurrentEGVInFuture() {
        boolean result = false;
        List<GlucoseReading> egvs = this.getEgvs();

        if (!egvs.isEmpty()) {
            // Treats the last kept reading as the newest, so callers must pass readings oldest
            // first.
            GlucoseReading mostRecentEGV = egvs.get(egvs.size() - 1);

            if (mostRecentEGV != null) {
                // allow one minute of clock drift
                long clockDriftAllowance = TimeUnit.MINUTES.toSeconds(1);
                long now = SystemTime.getCurrentSystemTime().getTimeInSeconds();
                // Example: with now at 1000 seconds, a reading stamped 1060 is not in the future,
                // but one stamped 1061 is.
                result = mostRecentEGV.getUnixTimestamp() > now + clockDriftAllowance;
            }
        }
        return result;
    }

    public final boolean shouldShowInvalidMessage() {
        return this.m_showInvalidMessage;
    }

    public final int getHighAlertLevel() {
        return m_highAlertLevel;
    }

    public final int getLowAlertLevel() {
        return m_lowAlertLevel;
    }

    public final GlucoseReading getDisplayGlucose() {
        return m_displayEGV;
    }

    public final List<GlucoseReading> getEgvs() {
        // Returns the snapshot's own list rather than a copy, so a caller that changes it changes
        // the snapshot.
        return m_watchEGVs;
    }

    public final long getTimeOffsetSeconds() {
        return m_time;
    }

    public final TrendDirection getTrendArrow() {
        GlucoseReading displayGlucose = getDisplayGlucose();
        // Falls back to None when no display reading was given, so a missing reading never yields
        // null here.
        return displayGlucose == null ? TrendDirection.None : displayGlucose.getTrendArrow();
    }

    private static List<GlucoseReading> cleanseInvalidEGVs(List<GlucoseReading> watchEGVs) {
        List<GlucoseReading> result = new ArrayList<>();
        for (int index = 0; index < watchEGVs.size(); index++) {
            GlucoseReading entry = watchEGVs.get(index);

            int bgValue = entry.getGlucoseValue();
            boolean isCgmVal = false;
            // Keeps values from 39 to 401 inclusive, so [38, 39, 120, 401, 402] becomes [39, 120,
            // 401]; a null entry throws NullPointerException.
            if (bgValue >= 39 && bgValue <= 401) {
                isCgmVal = true;
            }
            if (isCgmVal) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Returns a fixed user-agent string unrelated to the snapshot's state.
     */
    public static String userAgent() {
        return "okhttp/2.5.0";
    }

}
