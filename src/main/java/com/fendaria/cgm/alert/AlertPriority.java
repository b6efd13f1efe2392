/*
 * Alert priority levels as int constants from None (1) up to High (5); values() returns a clone of
 * VALUES, so a caller changing the result leaves the shared array intact.
 */
package com.fendaria.cgm.alert;

/**
 * Alert priority levels.
 */
public final class AlertPriority
{
    private AlertPriority() 
    {
    }

    public static final int None = 1;
    public static final int Low = 2;
    public static final int Medium = 3;
    public static final int MediumHigh = 4;
    public static final int High = 5;

    private static final int[] VALUES = new int[]{None, Low, Medium, MediumHigh, High};

    public static int[] values()
    {
        return (int[]) VALUES.clone();
    }
}
