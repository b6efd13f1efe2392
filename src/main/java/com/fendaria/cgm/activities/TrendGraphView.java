/*
 * Renders a glucose trend graph: a time axis along the bottom, a glucose scale on the right, alert
 * thresholds drawn as lines and shaded bands, user-event squares, and one dot per reading. Each
 * draw, through onDraw or drawToBitmap, runs redrawGraph, which reloads alert settings, readings
 * and user events from the UserDataStore for the current time window and paints layers in a fixed
 * back-to-front order. Plot geometry (width, top, bottom) is set by setUpGraphDimensions from
 * onMeasure and must exist before any draw. Readings are placed horizontally by their transmitter
 * timestamp against an estimated current transmitter time, and vertically by glucose value clamped
 * to the configured graph height. Taps set a flag so the next redraw adds a vertical line to the
 * nearest reading.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.fendaria.cgm.egv.GlucoseReading;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrendGraphView extends View
{
    private static final int CIRCLE_RADIUS = DPPXConverter.getPXFromDP(2.5);
    private static final int LEFT_MARGIN = 0;
    private static final int AXIS_TICK_MARK_LENGTH = DPPXConverter.getPXFromDP(5);

    /**
     * Static, so the setting is shared by every instance; it lets getEGVDotColor give backfilled
     * readings their own paint.
     */
    public static boolean s_isBackfillShadingEnabled = false;
    private int m_axisLabelHeight;
    private Bitmap m_bitmap = null;
    private Canvas m_canvas;
    /**
     * Pixel y of the plot's baseline, set in setUpGraphDimensions; the time labels are drawn below
     * it.
     */
    private int m_bottomOfGraph;
    /**
     * Pixel x of the vertical glucose axis, set in buildBaseImage; getCoordinateOfRightEdgeOfGraph
     * derives from it, so alert drawing must follow buildBaseImage.
     */
    private int m_egvAxisX;
    private int m_egvNumberWidth;
    private int m_egvScaleWidth;
    /**
     * Top of the glucose scale in glucose units, not pixels; egvY clamps values to it and
     * addEGVScale stops its ticks at it.
     */
    private int m_graphHeight;
    /**
     * Plot width in pixels, i.e. the view width minus the space reserved for the glucose labels.
     */
    private int m_graphWidth;
    /**
     * Last reading returned by the data store before filtering, so it can be display-only while
     * m_egvs never holds such readings.
     */
    private GlucoseReading m_latestEgv;
    private int m_tappedXCoordinate;
    private int m_topOfGraph;
    private int m_userHighThreshold = -1;
    private boolean m_isUserHighEnabled = false;
    private int m_userLowThreshold = -1;
    private boolean m_isUserLowEnabled = false;
    private boolean m_isUrgentLowEnabled = false;
    private int m_urgentLowThreshold = -1;
    private TrendGraphTimeScale m_timeScale = TrendGraphTimeScale.ThreeHours;
    private boolean m_shadingEnabled = true;
    private ArrayList<GlucoseReading> m_egvs = new ArrayList<>();
    private List<UserEventWrapper> m_userEvents = new ArrayList<>();
    private TrendGraphPaintColors m_paintColors;
    private int m_tickWidth = DPPXConverter.getPXFromDP(1.5);

    /**
     * Newest valid reading per transmitter, by system timestamp, rebuilt in readEGVs;
     * getCurrentTransmitterTime needs an entry for the transmitter of every reading it is asked to
     * place.
     */
    private HashMap<TransmitterIdentifier, GlucoseReading> m_latestEgvsPerTx = new HashMap<>(10);

    // true while a tap is held; the graph then draws a line to the EGV closest to the tapped x coordinate
    private boolean m_tappedInvalidate = false;
    private Context m_context;
    private UserDataStore m_cgmp;

    public TrendGraphView(
            Context context,
            AttributeSet attrs)
    {
        super(context, attrs);

        // Every redraw pulls settings, readings and events through this store.
        m_cgmp = ActivitiesConnections.instance().getCgmPresentationExtension();

        m_context = context;

        m_paintColors = new TrendGraphPaintColors(m_context);

        Paint strokePaint = m_paintColors.getAxisTextPaint();
        Paint.FontMetrics fm = strokePaint.getFontMetrics();

        // calculate label widths for displaying egvs in trend graph y axis
        String widestEgvString = MMOLUtil.getDisplayValue(400);
        // The width of the label for 400 sets the label column width, so the column stays fixed as
        // labels change.
        m_egvNumberWidth = (int) strokePaint.measureText(widestEgvString);
        m_egvScaleWidth = m_egvNumberWidth + DPPXConverter.getPXFromDP(10);
        // Full text height from the top of the font to its bottom; used to place the time labels
        // and to size the top and bottom margins.
        m_axisLabelHeight = (int) (-fm.top + fm.bottom);
    }

    public static boolean isBackfillShadingEnabled()
    {
        return s_isBackfillShadingEnabled;
    }

    public static void setBackfillShadingEnabled(boolean isBackfillShadingEnabled)
    {
        s_isBackfillShadingEnabled = isBackfillShadingEnabled;
    }

    /**
     * Size resolution for onMeasure: UNSPECIFIED keeps the wanted size, EXACTLY takes the spec
     * size, and AT_MOST takes the wanted size unless the spec is smaller, in which case it returns
     * the spec size with MEASURED_STATE_TOO_SMALL set. For example, wanting 50 under AT_MOST 40
     * gives 40 with that flag bit.
     */
    public static int resolveSizeAndState(int size, int measureSpec)
    {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
            {
                result = size;
                break;
            }
            case MeasureSpec.AT_MOST:
            {
                if (specSize < size)
                {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                }
                else
                {
                    result = size;
                }
                break;
            }
            case MeasureSpec.EXACTLY:
            {
                result = specSize;
                break;
            }
        }
        return result;
    }

    /**
     * In mg/dL mode, ticks go every 50 from 100 up to the graph height, with labels only where the
     * value is a multiple of 100; with height 400 that is ticks at 100, 150, …, 400 and labels at
     * 100, 200, 300, 400. In mmol mode every tick from 108 in steps of 72 is labelled, and a
     * height of exactly 300 adds a labelled tick at 288 and a plain one at 300. The tick and label
     * at 40 are always drawn.
     */
    private void addEGVScale()
    {
        int egvScaleStartValue = 100;
        int egvScaleStepValue = 50;
        if (MMOLUtil.isAppMMOL())
        {
            egvScaleStartValue = 108;
            egvScaleStepValue = 72;
        }

        // Draw initial EGV axis ticks and label
        drawYAxisLabel(40);
        drawYAxisTickMark(40);

        // Draw the rest of the EGV axis ticks and labels
        for (int yAxisValue = egvScaleStartValue; yAxisValue <= m_graphHeight; yAxisValue += egvScaleStepValue)
        {
            drawYAxisTickMark(yAxisValue);
            if (MMOLUtil.isAppMMOL())
            {
                drawYAxisLabel(yAxisValue);
            }
            else if (yAxisValue % egvScaleStartValue == 0)
            {
                drawYAxisLabel(yAxisValue);
            }
        }

        // Draw additional higher EGV axis ticks and label
        if (MMOLUtil.isAppMMOL() && m_graphHeight == 300)
        {
            drawYAxisTickMark(288);
            drawYAxisLabel(288);
            drawYAxisTickMark(300);
        }
    }

    /**
     * A step of Integer.MAX_VALUE leaves that tier effectively unused; for OneHour only the
     * 15-minute labelled ticks appear, with no short ticks.
     */
    private void addTimeToGraph()
    {
        long longLabelIncrementValue = Integer.MAX_VALUE;
        long shortLabelIncrementValue = Integer.MAX_VALUE;

        if (m_timeScale == TrendGraphTimeScale.OneHour)
        {
            longLabelIncrementValue = 15;
        }
        else if (m_timeScale == TrendGraphTimeScale.ThreeHours)
        {
            shortLabelIncrementValue = 30;
            longLabelIncrementValue = TimeUnit.HOURS.toMinutes(1);
        }
        else if (m_timeScale == TrendGraphTimeScale.SixHours)
        {
            shortLabelIncrementValue = TimeUnit.HOURS.toMinutes(1);
            longLabelIncrementValue = TimeUnit.HOURS.toMinutes(2);
        }
        else if (m_timeScale == TrendGraphTimeScale.TwelveHours)
        {
            shortLabelIncrementValue = TimeUnit.HOURS.toMinutes(1);
            longLabelIncrementValue = TimeUnit.HOURS.toMinutes(4);
        }
        else if (m_timeScale == TrendGraphTimeScale.TwentyFourHours)
        {
            shortLabelIncrementValue = TimeUnit.HOURS.toMinutes(1);
            longLabelIncrementValue = TimeUnit.HOURS.toMinutes(6);
        }

        // Horizontal positions here are on a 0..288 scale that egvX converts to pixels, so 288 is
        // the right edge and gets a tick first.
        int initialTimeStamp = 288;
        drawTimeTick(initialTimeStamp);

        long currentTimeInMinutes = TimeUnit.SECONDS.toMinutes(TimeBase.getUserDisplayTimeSeconds());
        int xAxisEndValue = (int) currentTimeInMinutes;
        int xAxisStartValue = xAxisEndValue - (int) TimeUnit.HOURS.toMinutes(m_timeScale.getHours());

        // Scale units per minute of the window. For ThreeHours it is 288/180 = 1.6, so a minute 30
        // before now lands at 288 − 48 = 240.
        double minutesToPx = ((double) initialTimeStamp) / ((double) TimeUnit.HOURS.toMinutes(m_timeScale.getHours()));

        // Walks back one minute at a time from now to the window start; minutes on a long step get
        // a time label plus a tick, and other minutes on a short step get only a tick.
        for (int minute = xAxisEndValue; minute >= xAxisStartValue; --minute)
        {
            int xPoint = initialTimeStamp - (int) ((xAxisEndValue - minute) * minutesToPx);
            if ((minute % longLabelIncrementValue) == 0)
            {
                drawTime(xPoint, minute);
            }
            else if ((minute % shortLabelIncrementValue) == 0)
            {
                drawTimeTick(xPoint);
            }
        }
    }

    private void buildBaseImage()
    {
        Rect rect = new Rect();
        rect.top = m_topOfGraph;
        rect.left = LEFT_MARGIN;
        rect.right = LEFT_MARGIN + m_graphWidth;
        rect.bottom = m_bottomOfGraph;
        // The glucose axis sits at the right end of the plotting area, with the label column to
        // its right.
        m_egvAxisX = LEFT_MARGIN + m_graphWidth;
        m_canvas.drawRect(rect, m_paintColors.getBackgroundPaint());

        // Scale ticks and labels are drawn after the background fill so the fill does not cover
        // them.
        addEGVScale();

        m_canvas.drawLine(m_egvAxisX, m_topOfGraph + m_tickWidth / 2, m_egvAxisX, m_bottomOfGraph, m_paintColors.getAxisAndTicksPaint());
        // Drawn one pixel above m_bottomOfGraph so the baseline stays inside the plot.
        m_canvas.drawLine(0, (m_bottomOfGraph - 1), m_egvAxisX, (m_bottomOfGraph - 1), m_paintColors.getAxisAndTicksPaint());
    }

    private void drawAlertLevels()
    {
        // Shading is painted before the lines so the threshold lines stay visible over the bands.
        shadeAlertLevelsIfNeeded();
        drawAlertLines();
    }

    private void drawAlertLines()
    {
        drawHighAlertLineIfNeeded();
        drawLowAlertLine();
    }

    /**
     * The newest reading in m_egvs gets a larger ring plus the current-reading paint, unless
     * readings are stale or the store's newest reading was display-only; every other reading gets
     * a plain dot coloured by getEGVDotColor.
     */
    private void drawEGVPoints()
    {
        if (0 == m_egvs.size())
        {
            return;
        }

        boolean latestEGVisDisplayOnly = m_latestEgv != null ? m_latestEgv.isDisplayOnly() : false;

        for (GlucoseReading reading : m_egvs)
        {
            int egvX = getXCoordinateForEGV(reading);

            // Readings older than the time window map to negative x.
            if (egvX < 0 || egvX > m_graphWidth)
            {
                //skip drawing EGVs that fall outside the graph
                continue;
            }

            int egvY = getYCoordinateForEGV(reading);
            // Compared by identity to the last list element, which is taken as the newest reading.
            boolean readingIsLatest = (reading == m_egvs.get(m_egvs.size() - 1));
            if (!readingIsLatest || latestEGVIsStale() || latestEGVisDisplayOnly)
            {
                m_canvas.drawCircle(egvX, egvY, CIRCLE_RADIUS, getEGVDotColor(reading));
            }
            else
            {
                m_canvas.drawCircle(egvX, egvY, CIRCLE_RADIUS + DPPXConverter.getPXFromDP(2), m_paintColors.getAxisAndTicksPaint());
                m_canvas.drawCircle(egvX, egvY, CIRCLE_RADIUS, m_paintColors.getCurrentEGVPaint());
            }
        }
    }

    private void drawHighAlertLineIfNeeded()
    {
        // Skipped when the high threshold is above the top of the scale, since egvY would clamp it
        // to the top edge.
        if (m_isUserHighEnabled && m_graphHeight >= m_userHighThreshold)
        {
            int highAlertY = egvY(m_userHighThreshold);
            m_canvas.drawLine(egvX(0), highAlertY, getCoordinateOfRightEdgeOfGraph(), highAlertY, m_paintColors.getHighAreaPaint());
        }
    }

    /**
     * Draws a vertical line from the nearest reading's dot up to y = 0; if m_egvs is empty nothing
     * is drawn.
     */
    private void drawLollipopLine(int xCoordinate)
    {
        GlucoseReading closestEgv = findClosestEGVToXCoordinate(xCoordinate);
        if (closestEgv != null)
        {
            int egvX = getXCoordinateForEGV(closestEgv);
            m_canvas.drawLine(egvX, getYCoordinateForEGV(closestEgv), egvX, 0, m_paintColors.getAxisAndTicksPaint());
        }
    }

    private void drawLowAlertLine()
    {
        // Uses user low when enabled, else urgent low; with neither enabled the level is −1, which
        // egvY maps just below the baseline.
        int lowLineLevel = getBottomLine();
        int lowAlertY = egvY(lowLineLevel);
        m_canvas.drawLine(egvX(0), lowAlertY, getCoordinateOfRightEdgeOfGraph(), lowAlertY, m_paintColors.getLowAreaPaint());
    }

    private void drawSquareCenteredAt(int x, int y)
    {
        // The outer square, drawn first and larger by the stroke width, shows as a border around
        // the inner filled square.
        int squareRadius = DPPXConverter.getPXFromDP(3.75);
        int strokeWidth = DPPXConverter.getPXFromDP(1.25);

        m_canvas.drawRect(x - squareRadius - strokeWidth, y - squareRadius - strokeWidth, x + squareRadius + strokeWidth, y + squareRadius
                + strokeWidth, m_paintColors.getUserEventBorderPaint());
        m_canvas.drawRect(x - squareRadius, y - squareRadius, x + squareRadius, y + squareRadius, m_paintColors.getUserEventSquarePaint());
    }

    private void drawTime(int x, int timeInMinutes)
    {
        String drawString = getTimeText(TimeUnit.MINUTES.toSeconds(timeInMinutes));
        int drawStringLength = (int) m_paintColors.getAxisTextPaint().measureText(drawString);

        // The label is centred on the tick by shifting left half its measured width, and set one
        // text height below the plot baseline.
        m_canvas.drawText(drawString, egvX(x) - drawStringLength / 2, m_bottomOfGraph + m_axisLabelHeight, m_paintColors.getAxisTextPaint());
        drawTimeTick(x);
    }

    private void drawTimeTick(int x)
    {
        m_canvas.drawLine(egvX(x), m_bottomOfGraph, egvX(x), m_bottomOfGraph + AXIS_TICK_MARK_LENGTH, m_paintColors.getAxisAndTicksPaint());
    }

    private void drawUserEventSquares()
    {
        if (0 == m_userEvents.size())
        {
            return;
        }

        for (UserEventWrapper event : m_userEvents)
        {
            // Events with no reading within the previous five minutes, or whose reading is off the
            // visible window, get no square.
            GlucoseReading attachedEGV = getNearestPreviousEGV(event);

            if(attachedEGV == null)
                continue;

            int x = getXCoordinateForEGV(attachedEGV);
            if(x < 0 || x > m_graphWidth)
                continue;

            int y = getYCoordinateForEGV(attachedEGV);
            drawSquareCenteredAt(x, y);
        }
    }

    private void drawYAxisLabel(int egvLabelValue)
    {
        String labelString = MMOLUtil.getDisplayValue(egvLabelValue);
        if (MMOLUtil.isAppMMOL())
        {
            // In mmol mode the axis label drops the last two characters of the display string.
            labelString = labelString.substring(0, labelString.length() - 2);
        }
        Paint textPaint = m_paintColors.getAxisTextPaint();
        Paint.FontMetrics fm = m_paintColors.getAxisTextPaint().getFontMetrics();
        float baseLine = -fm.top;
        // A quarter of the text height shifts the baseline down so the label sits roughly centred
        // on its tick.
        int magicVerticalNumberToMakeTickLabelLookGood = (int) ((baseLine + fm.bottom) / 4.0F);
        // egvX(288) is the right edge of the plot, at or next to m_egvAxisX, so labels start 7 dp
        // into the label column.
        m_canvas.drawText(labelString, egvX(288) + DPPXConverter.getPXFromDP(7), magicVerticalNumberToMakeTickLabelLookGood
                + egvY(egvLabelValue), textPaint);
    }

    private void drawYAxisTickMark(int y)
    {
        int x = egvX(288);
        int yScale = egvY(y);
        m_canvas.drawLine(x, yScale, x + AXIS_TICK_MARK_LENGTH, yScale, m_paintColors.getAxisAndTicksPaint());
    }

    private boolean egvIsInvalid(int egvValue)
    {
        // Values from 39 to 401 inclusive count as valid; readEGVs drops the rest.
        return egvValue < 39 || egvValue > 401;
    }

    /**
     * Converts the 0..288 horizontal scale used by the axis code to pixels; with a 576-pixel-wide
     * plot, 144 maps to 288 px.
     */
    private int egvX(int x)
    {
        float pixelsPerMinute = (float) m_graphWidth / (float) 288.0;
        return LEFT_MARGIN + (int) (pixelsPerMinute * x);
    }

    /**
     * Maps a glucose value to pixel y, linear from the baseline (value 0) to just below the top
     * margin (value m_graphHeight). Values above the scale are clamped to its top, so very high
     * readings sit on the top edge.
     */
    private int egvY(int y)
    {
        int yPosition = y;
        if (yPosition > m_graphHeight)
        {
            yPosition = m_graphHeight;
        }

        int graphHeight = m_bottomOfGraph - m_topOfGraph - m_tickWidth + 1;
        // Example: top 10, tick width 2, bottom 311 gives 300 usable pixels; with graph height
        // 300, value 150 maps to 10 + 2 + 300 − 150 = 162.
        return m_topOfGraph + m_tickWidth + graphHeight - (int) ((((double) graphHeight / (double) m_graphHeight) * yPosition));
    }

    /**
     * Linear scan by horizontal pixel distance; on a tie the earlier reading in list order wins
     * since only a strictly smaller distance replaces it. Returns null when there are no readings.
     */
    @Nullable
    private GlucoseReading findClosestEGVToXCoordinate(int xCoordinate)
    {
        GlucoseReading closestEgv = null;
        double minDistance = Double.MAX_VALUE;
        for (GlucoseReading reading : m_egvs)
        {
            int egvXCoordinate = getXCoordinateForEGV(reading);
            double distance = Math.abs(egvXCoordinate - xCoordinate);
            if (distance < minDistance)
            {
                minDistance = distance;
                closestEgv = reading;
            }
        }
        return closestEgv;
    }

    /**
     * User low takes precedence over urgent low because it is assigned second; −1 means neither is
     * enabled.
     */
    private int getBottomLine()
    {
        int bottomLine = -1;

        if (m_isUrgentLowEnabled)
        {
            bottomLine = m_urgentLowThreshold;
        }

        if (m_isUserLowEnabled)
        {
            bottomLine = m_userLowThreshold;
        }

        return bottomLine;
    }

    private int getCoordinateOfRightEdgeOfGraph()
    {
        // Subtracting half the axis stroke stops shading and lines from overlapping the axis line.
        return m_egvAxisX - (int) (m_paintColors.getAxisAndTicksPaint().getStrokeWidth() / 2.0);
    }

    // Estimates the current transmitter time from the skew between the latest EGV of this transmitter and the current system time.
    private long getCurrentTransmitterTime(TransmitterIdentifier transID)
    {
        GlucoseReading latestEgvForTxId = m_latestEgvsPerTx.get(transID);

        // Adding the system time elapsed since that reading to its transmitter timestamp keeps all
        // readings of one transmitter on a single time base. For example, transmitter time 5000 s
        // read 120 s ago gives 5120 s.
        long latestEgvTxTimeInSeconds = latestEgvForTxId.getTransmitterTimeStamp().getTimeInSeconds();
        long latestEgvSystemTimeInSeconds = latestEgvForTxId.getSystemTimeStamp().getTimeInSeconds();
        long currentSystemTimeInSeconds = SystemTime.getCurrentSystemTime().getTimeInSeconds();
        long skewInSeconds = currentSystemTimeInSeconds - latestEgvSystemTimeInSeconds;

        return latestEgvTxTimeInSeconds + skewInSeconds;
    }

    /**
     * Order of precedence: backfill paint (when the static switch is on), then neutral paint when
     * data are stale or shading is off, then normal paint unless the newest value is low; when it
     * is low, only readings at or below the low line get the low paint.
     */
    private Paint getEGVDotColor(GlucoseReading latestEgvReading)
    {
        if (s_isBackfillShadingEnabled && latestEgvReading.wasBackfilled())
        {
            return m_paintColors.getEGVBackfillPaint();
        }
        else if (latestEGVIsStale())
        {
            return m_paintColors.getAxisAndTicksPaint();
        }
        else if (!m_shadingEnabled)
        {
            return m_paintColors.getAxisAndTicksPaint();
        }
        else if (!latestEGVIsLow())
        {
            return m_paintColors.getEGVPaint();
        }
        else
        {
            if (latestEgvReading.getGlucoseValue() <= getBottomLine())
            {
                return m_paintColors.getLowEGVPaint();
            }
            else
            {
                return m_paintColors.getEGVPaint();
            }
        }
    }

    @Nullable
    private GlucoseReading getNearestPreviousEGV(UserEventWrapper event)
    {
        // Picks the reading with the smallest non-negative gap before the event, stopping at the
        // first reading after the event. This relies on m_egvs being in time order.
        GlucoseReading previousEGV = null;

        if (0 == m_egvs.size())
        {
            return previousEGV;
        }

        long timeBetweenEventAndEgv = Integer.MAX_VALUE;

        for (GlucoseReading egv : m_egvs)
        {
            long currentSecondsBetween = event.getEventTime().getTimeInSeconds() - egv.getSystemTimeStamp().getTimeInSeconds();

            // The first reading is always taken as the starting candidate, whatever its gap.
            if (previousEGV == null)
            {
                previousEGV = egv;
                timeBetweenEventAndEgv = currentSecondsBetween;
            }
            else if (currentSecondsBetween < 0)
            {
                // this EGV is later than the event, so stop searching
                break;
            }
            else if (currentSecondsBetween < timeBetweenEventAndEgv)
            {
                previousEGV = egv;
                timeBetweenEventAndEgv = currentSecondsBetween;
            }
        }

        // A gap of five minutes or more counts as no match, so the event is not tied to any
        // reading.
        if (timeBetweenEventAndEgv >= TimeUnit.MINUTES.toSeconds(5))
        {
            previousEGV = null;
        }

        return previousEGV;
    }

    private String getTimeText(long timeInSeconds)
    {
        Date date = new Date(TimeUnit.SECONDS.toMillis(timeInSeconds));
        // Follows the device's 12- or 24-hour setting through DateFormat.getTimeFormat.
        return DateFormat.getTimeFormat(m_context).format(date);
    }

    private int getYCoordinateForEGV(GlucoseReading reading)
    {
        return egvY(reading.getGlucoseValue());
    }

    private boolean latestEGVIsHigh()
    {
        // False when the high alert is disabled, whatever the value.
        return m_isUserHighEnabled && readLatestGlucoseValue() >= m_userHighThreshold;
    }

    private boolean latestEGVIsLow()
    {
        // Reads the last element of m_egvs, so callers check staleness first; latestEGVIsStale
        // returns true for an empty list.
        return readLatestGlucoseValue() <= getBottomLine();
    }

    private boolean latestEGVIsStale()
    {
        if (m_egvs.size() <= 0)
        {
            return true;
        }

        long epochSecondsForLatestEGV = m_egvs.get(m_egvs.size() - 1).getSystemTimeStamp().getTimeInSeconds();
        // The newest reading may be up to 10 minutes 30 seconds (630 s) old before the graph
        // counts as stale.
        long allowableStaleness = TimeUnit.MINUTES.toSeconds(10) + 30;
        long oldestAllowedEgvTimestamp = SystemTime.getCurrentSystemTime().getTimeInSeconds() - allowableStaleness;
        return epochSecondsForLatestEGV < oldestAllowedEgvTimestamp;
    }

    private void readAlertSettings()
    {
        // Thresholds are reloaded on every redraw, so settings changes show on the next draw.
        AlertSettingsWrapper alertSettingswrapper = m_cgmp.getAlertSettings();

        UserAlertWrapper userHigh = alertSettingswrapper.getUserHigh();
        m_isUserHighEnabled = userHigh.isEnabled();
        m_userHighThreshold = userHigh.getThreshold();

        UserAlertWrapper userLow = alertSettingswrapper.getUserLow();
        m_isUserLowEnabled = userLow.isEnabled();
        m_userLowThreshold = userLow.getThreshold();

        UserAlertWrapper urgentLow = alertSettingswrapper.getUrgentLow();
        m_isUrgentLowEnabled = urgentLow.isEnabled();
        m_urgentLowThreshold = urgentLow.getThreshold();
    }

    private void readEGVs()
    {
        SystemTime nowTime = SystemTime.getCurrentSystemTime();
        // The window runs back by the current time scale's hours, not a fixed day.
        SystemTime oneDayAgoTime = nowTime.subtractMilliseconds(TimeUnit.HOURS.toMillis(m_timeScale.getHours()));
        List<GlucoseReading> unsortedEgvs = m_cgmp.getCgmDataInInterval(oneDayAgoTime, nowTime);

        // Taken before filtering, so the newest reading may be invalid or display-only.
        m_latestEgv = (unsortedEgvs.size() == 0) ? null : unsortedEgvs.get(unsortedEgvs.size() - 1);

        m_latestEgvsPerTx.clear();

        // Filtering works on a copy so the loop can iterate the original list while readings are
        // removed.
        ArrayList<GlucoseReading> validEgvs = new ArrayList<>(unsortedEgvs);

        for (GlucoseReading glucoseReading : unsortedEgvs)
        {
            if (egvIsInvalid(glucoseReading.getGlucoseValue()))
            {
                validEgvs.remove(glucoseReading);
                continue;
            }

            if (glucoseReading.isDisplayOnly())
            {
                validEgvs.remove(glucoseReading);
                continue;
            }

            // to be processed, the EGV needs to be newer than the most recent in the m_latestEgvsPerTx hashtable
            GlucoseReading latestEgvForTx = m_latestEgvsPerTx.get(glucoseReading.getTransmitterID());
            // Only readings newer by system time than the stored one replace it, so the map ends
            // with each transmitter's newest valid reading whatever the list order.
            if (latestEgvForTx != null &&
                    latestEgvForTx.getSystemTimeStamp().getTimeInSeconds() >= glucoseReading.getSystemTimeStamp().getTimeInSeconds())
            {
                continue;
            }

            m_latestEgvsPerTx.put(glucoseReading.getTransmitterID(), glucoseReading);
        }

        m_egvs = new ArrayList<>(validEgvs);
    }

    private int readLatestGlucoseValue()
    {
        return m_egvs.get(m_egvs.size() - 1).getGlucoseValue();
    }

    private void readUserEvents()
    {
        SystemTime nowTime = SystemTime.getCurrentSystemTime();
        SystemTime oneDayAgoTime = nowTime.subtractMilliseconds(TimeUnit.HOURS.toMillis(m_timeScale.getHours()));
        // A null result from the store is replaced by an empty list so later loops need no null
        // checks.
        m_userEvents = m_cgmp.getUserEvents(oneDayAgoTime, nowTime);

        if (null == m_userEvents)
            m_userEvents = new ArrayList<>();
    }

    private void redrawGraph()
    {
        // The graph height is read before anything is drawn because the scale, egvY and shading
        // all depend on it.
        m_graphHeight = m_cgmp.getKeyValues().getGraphHeight();

        // The data are loaded before drawing, and the dots come after the event squares, so
        // readings sit on top of events and the tap line is drawn last.
        readAlertSettings();
        readEGVs();
        readUserEvents();
        buildBaseImage();

        drawAlertLevels();
        addTimeToGraph();
        drawUserEventSquares();
        drawEGVPoints();

        if (m_tappedInvalidate)
        {
            drawLollipopLine(m_tappedXCoordinate);
        }
    }

    private void shadeAlertLevelsIfNeeded()
    {
        // When shading is off, only the threshold lines from drawAlertLines appear.
        if (!m_shadingEnabled)
        {
            return;
        }

        shadeTargetAreaIfNeeded();
        shadeLowAreaIfNeeded();
        shadeHighAreaIfNeeded();
    }

    private void shadeHighAreaIfNeeded()
    {
        // High shading needs fresh data with the newest value at or above an enabled high
        // threshold.
        if (latestEGVIsStale() || !latestEGVIsHigh())
        {
            return;
        }

        Rect rect = new Rect();
        rect.top = m_topOfGraph;
        rect.left = LEFT_MARGIN;
        rect.right = getCoordinateOfRightEdgeOfGraph();
        // The band stops half a stroke above the threshold so it meets the high line without
        // covering it.
        rect.bottom = egvY(m_userHighThreshold - (int) (m_paintColors.getHighAreaPaint().getStrokeWidth() / 2.0F));

        m_canvas.drawRect(rect, m_paintColors.getHighAreaPaint());
    }

    private void shadeLowAreaIfNeeded()
    {
        // Low shading needs fresh data with the newest value at or below the low line, which is −1
        // when no low alert is enabled.
        if (latestEGVIsStale() || !latestEGVIsLow())
        {
            return;
        }

        Rect rect = new Rect();
        rect.top = egvY(getBottomLine() + (int) (m_paintColors.getLowAreaPaint().getStrokeWidth() / 2.0F));
        rect.left = LEFT_MARGIN;
        rect.right = getCoordinateOfRightEdgeOfGraph();
        // Ends 1 dp above the baseline so the x-axis line stays visible.
        rect.bottom = m_bottomOfGraph - DPPXConverter.getPXFromDP(1);

        m_canvas.drawRect(rect, m_paintColors.getLowAreaPaint());
    }

    private void shadeTargetAreaIfNeeded()
    {
        // Both high and low alerts must be enabled for a target band, since it needs both edges.
        if (!m_isUserHighEnabled || !m_isUserLowEnabled)
        {
            return;
        }

        // A high threshold above the scale is capped at the top, e.g. threshold 350 on a 300 scale
        // shades up to 300.
        int topLine = (m_graphHeight < m_userHighThreshold) ? m_graphHeight : m_userHighThreshold;
        Rect rect = new Rect();
        rect.top = egvY(topLine);
        rect.left = LEFT_MARGIN;
        rect.right = getCoordinateOfRightEdgeOfGraph();
        rect.bottom = egvY(getBottomLine());

        m_canvas.drawRect(rect, m_paintColors.getTargetAreaPaint());
    }

    /**
     * Renders into a caller-supplied bitmap outside the normal view draw cycle; the graph
     * dimensions must already be set by an earlier measure or a call to setUpGraphDimensions.
     */
    public void drawToBitmap(Canvas canvas, Bitmap bitmap)
    {
        m_bitmap = bitmap;
        // The bitmap is cleared to white first so nothing from an earlier render shows through.
        m_bitmap.eraseColor(m_context.getResources().getColor(R.color.dex_white));
        m_canvas = canvas;

        // draw into the given bitmap through the canvas
        m_canvas.setBitmap(m_bitmap);

        redrawGraph();
    }

    public Bitmap getBitmap()
    {
        return m_bitmap;
    }

    /**
     * An event belongs to a reading when its nearest previous reading has the same system
     * timestamp in seconds, matching how drawUserEventSquares places its square.
     */
    public List<UserEventWrapper> getUserEventsForEGV(GlucoseReading egv)
    {
        List<UserEventWrapper> userEventsForEGV = new ArrayList<>();
        for (UserEventWrapper event : m_userEvents)
        {
            GlucoseReading egvForEvent = getNearestPreviousEGV(event);
            if (egvForEvent != null && egvForEvent.getSystemTimeStamp().getTimeInSeconds() == egv.getSystemTimeStamp().getTimeInSeconds())
            {
                userEventsForEGV.add(event);
            }
        }

        return userEventsForEGV;
    }

    /**
     * Places a reading by how far its transmitter timestamp is behind the estimated current
     * transmitter time, with the newest at the right edge. Example: three-hour scale, 900-pixel
     * plot gives 12 seconds per pixel; a reading 1800 s old lands at 900 − 150 = 750.
     */
    public int getXCoordinateForEGV(GlucoseReading egv)
    {

        long egvTransmitterTime = egv.getTransmitterTimeStamp().getTimeInSeconds();
        long currentTransmitterTimeInSeconds = getCurrentTransmitterTime(egv.getTransmitterID());
        long egvCollectorTimeStamp = egvTransmitterTime;
        long currentCollectorTimeInSeconds = currentTransmitterTimeInSeconds;

        // The absolute value means a timestamp ahead of the estimate is placed as if it were the
        // same amount behind.
        float diffToCurrentTimeInSeconds = Math.abs((float) (currentCollectorTimeInSeconds - egvCollectorTimeStamp));

        float graphEdgeSeconds = TimeUnit.HOURS.toSeconds(m_timeScale.getHours());
        float secondsPerPixel = graphEdgeSeconds / (float) m_graphWidth;

        return (int) (m_graphWidth - diffToCurrentTimeInSeconds / secondsPerPixel);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Uses the framework's canvas directly; drawToBitmap instead points a canvas at its own
        // bitmap.
        m_canvas = canvas;
        redrawGraph();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int minw = getPaddingLeft() + getPaddingRight() + 1;
        minw = Math.max(minw, getSuggestedMinimumWidth());
        int minh = getPaddingBottom() + getPaddingTop() + 1;
        minh = Math.max(minh, getSuggestedMinimumHeight());

        // Minimum sizes come from padding plus one pixel or the suggested minimums, whichever is
        // larger.
        int w = resolveSizeAndState(minw, widthMeasureSpec);
        int h = resolveSizeAndState(minh, heightMeasureSpec);

        setMeasuredDimension(w, h);

        // Graph geometry is recomputed on every measure, so a resize takes effect before the next
        // draw.
        setUpGraphDimensions(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Clears the tap flag and redraws without the line; invalidate must be called on the UI
     * thread.
     */
    public void onReleaseTap()
    {
        m_tappedInvalidate = false;
        invalidate();
    }

    /**
     * Records the tap for the next redraw and returns the nearest reading, or null if there are
     * none. postInvalidate allows calls from threads other than the UI thread.
     */
    @Nullable
    public GlucoseReading onTap(int tappedXCoordinate)
    {
        m_tappedInvalidate = true;
        m_tappedXCoordinate = tappedXCoordinate;
        postInvalidate();

        return findClosestEGVToXCoordinate(tappedXCoordinate);
    }

    /**
     * The new value shows on the next redraw; no invalidate is triggered here.
     */
    public void setShadingEnabled(boolean shadingEnabled)
    {
        m_shadingEnabled = shadingEnabled;
    }

    /**
     * Affects both the data window and the axis mapping on the next redraw; no invalidate is
     * triggered here.
     */
    public void setTimeScale(TrendGraphTimeScale timeScale)
    {
        m_timeScale = timeScale;
    }

    public void setUpGraphDimensions(int width, int height)
    {
        // The label column width measured in the constructor is taken off the right side.
        m_graphWidth = width - m_egvScaleWidth;
        // Half a text height of top margin leaves room for the top scale label to extend above its
        // tick.
        m_topOfGraph = (int) (m_axisLabelHeight / 2.0);
        // Reserves one text height plus 4 dp below the plot for the time labels and tick marks.
        m_bottomOfGraph = height - m_axisLabelHeight - DPPXConverter.getPXFromDP(4);
    }
}
