package com.fendaria.cgm.share.webservice.jsonobjects;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.time.SystemTime;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A glucose reading converted to the server's upload form.
 */
public class ServerEGV
{
    private int Value; // glucose value
    private int Trend; // server-specific value for trend arrow

    // ST and DT are both sent as "/Date(<milliseconds since 1970>)/" strings.
    // ST is in UTC; DT is shifted by the local time zone's offset from UTC.
    private String ST; // system time of EGV reading
    private String DT; // display time of EGV reading

    /**
     * Private so readings are built only through fromLocalEGV.
     */
    private ServerEGV (int value, TrendArrow trendArrow, SystemTime systemTime)
    {
        Value = value;
        // Local arrows with no server match are sent as None (0).
        Trend = ServerTrendArrow.fromLocalTrendArrow(trendArrow).getServerEnumValue();

        // The string will be created in the "/Date(<DATE IN MILLISECONDS>)/" format
        ST = stringifyTime (systemTime.getTimeInSeconds());

        // DT is the local time: the system time plus the local time zone's
        // offset from UTC (including daylight saving time) at that instant.

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        // getOffset at this instant includes daylight saving in effect then, not now.
        long millisecondsOffsetFromUtc = timeZone.getOffset (TimeUnit.SECONDS.toMillis(systemTime.getTimeInSeconds()));
        long secondsOffsetFromUtc = TimeUnit.MILLISECONDS.toSeconds(millisecondsOffsetFromUtc);

        // For example, UTC-5 at 1000000 s gives a display time of 1000000 - 18000 = 982000 s.
        long offsetSystemTimeByDayWhenInDaylightSavingsTime = secondsOffsetFromUtc + systemTime.getTimeInSeconds();
        DT = stringifyTime(offsetSystemTimeByDayWhenInDaylightSavingsTime);
    }

    public static ServerEGV fromLocalEGV (Glucose glucose)
    {
        return new ServerEGV (glucose.getGlucoseValue(), glucose.getTrendArrow(), glucose.getSystemTimeStamp());
    }

    /**
     * Seconds become milliseconds, e.g. 982000 gives "/Date(982000000)/".
     */
    private String stringifyTime (long timeInSeconds)
    {
        return "/Date(" +
                TimeUnit.SECONDS.toMillis(timeInSeconds) +
                ")/";
    }

    public String getST ()
    {
        return ST;
    }

    /**
     * Server codes are 0 to 7; the server value list must stay in step with TrendArrow.
     */
    enum ServerTrendArrow
    {
        None (0, TrendArrow.None),
        DoubleUp (1, TrendArrow.DoubleUp),
        SingleUp (2, TrendArrow.SingleUp),
        FortyFiveUp (3, TrendArrow.FortyFiveUp),
        Flat (4, TrendArrow.Flat),
        FortyFiveDown (5, TrendArrow.FortyFiveDown),
        SingleDown (6, TrendArrow.SingleDown),
        DoubleDown (7, TrendArrow.DoubleDown);

        private int m_serverEnumValue;
        private TrendArrow m_localTrendArrowValue;

        ServerTrendArrow (int serverValue, TrendArrow localValue)
        {
            m_serverEnumValue = serverValue;
            m_localTrendArrowValue = localValue;
        }

        /**
         * Linear search; no match or a null argument returns None.
         */
        public static ServerTrendArrow fromLocalTrendArrow (TrendArrow localValue)
        {
            ServerTrendArrow serverTrendArrow = None;

            for (ServerTrendArrow currentTrendArrow : ServerTrendArrow.values ())
            {
                if (currentTrendArrow.getLocalTrendArrowValue() == localValue)
                {
                    serverTrendArrow = currentTrendArrow;
                    break;
                }
            }

            // The serverTrendArrow defaults to None
            return serverTrendArrow;
        }

        public final TrendArrow getLocalTrendArrowValue()
        {
            return m_localTrendArrowValue;
        }

        public final int getServerEnumValue ()
        {
            return m_serverEnumValue;
        }
    }
}
