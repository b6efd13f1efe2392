package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeType
{
    /**
     * This is a date-time string provided by the server, expected in the form:
     *    "/Date(1234567890000)/"
     * where 1234567890000 represents the number of milliseconds since
     * midnight UTC on January 1, 1970.
     */
    private String DateTime;

    /**
     * Timezone offset in minutes for the time indicated by this DateTime object.
     */
    private int OffsetMinutes;

    /**
     * Converts the server-returned timestamp (parsed as described on the
     * DateTime field, above) to seconds since 1970, or -1 if the string
     * does not have the expected form.
     */
    public long getSecondsSince1970()
    {
        // Use a regular expression matcher to drop anything
        // of the form "/Date(" ... ")/", retaining only the
        // ms-from-1970 time stamp in the middle.

        final Pattern datePattern = Pattern.compile(
                "\\" + "/Date\\((.*?)\\)" + "\\" + "/");

        // A null DateTime string throws NullPointerException here rather than returning -1.
        final Matcher dateMatcher = datePattern.matcher(DateTime);

        // Stays -1 when the string does not match the expected "/Date(...)/" form.
        long timeSec = -1;

        // matches() needs the whole string to fit, so extra text before or after gives -1.
        if (dateMatcher.matches())
        {
            // Take the parenthesized portion of the matched string,
            // which should be a valid long integer string.
            // If it is not, Long.valueOf throws NumberFormatException.

            String dateTimeAt1970 = dateMatcher.group(1);
            // Integer division drops the milliseconds, e.g. "/Date(1234567890999)/" gives
            // 1234567890.
            timeSec = TimeUnit.MILLISECONDS.toSeconds(Long.valueOf(dateTimeAt1970));
        }

        return timeSec;
    }
}
