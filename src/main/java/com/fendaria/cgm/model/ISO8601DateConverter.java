/*
 * Converts between Unix time in whole seconds and ISO 8601 text using Joda-Time, in either the
 * default local zone or UTC. Seconds are multiplied up to milliseconds for Joda, and parsed
 * milliseconds are divided back down to seconds.
 */
package com.fendaria.cgm.model;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import com.fendaria.cgm.time.SystemTime;

public class ISO8601DateConverter
{
    public static String getCurrentLocalISO8601Date()
    {
        return getLocalISO8601DateFromUnixTime(SystemTime.getCurrentSystemTime().getTimeInSeconds());
    }

    public static String getLocalISO8601DateFromUnixTime(final long unixTimeInSeconds)
    {
        // Joda works in milliseconds, so for example 1000 seconds becomes 1000000 milliseconds.
        long unixTimeInMilliseconds = TimeUnit.SECONDS.toMillis(unixTimeInSeconds);
        // With no zone given, the DateTime uses the default time zone, so the text carries the
        // local offset.
        DateTime dateTime = new DateTime(unixTimeInMilliseconds);

        String iso8601Date = dateTime.toString();

        return iso8601Date;
    }

    public static long getUnixTimeFromISO8601Date(final String iso8601Date)
    {
        // The DateTime String constructor parses ISO 8601 text, including any offset it contains.
        DateTime dateTime = new DateTime(iso8601Date);
        long unixTimeInMilliseconds = dateTime.getMillis();
        // toSeconds truncates, so 1500 ms becomes 1 second and sub-second precision is lost on a
        // round trip.
        long unixTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(unixTimeInMilliseconds);

        return unixTimeInSeconds;
    }

    public static String getZuluISO8601DateFromUnixTime(final long unixTimeInSeconds)
    {
        long unixTimeInMilliseconds = TimeUnit.SECONDS.toMillis(unixTimeInSeconds);
        // withZone keeps the same instant and changes only the zone used for printing, so the text
        // is expressed in UTC.
        DateTime dateTime = new DateTime(unixTimeInMilliseconds)
                .withZone(DateTimeZone.UTC);

        String iso8601Date = dateTime.toString();

        return iso8601Date;
    }
}
