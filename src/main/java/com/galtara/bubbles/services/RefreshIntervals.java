package com.galtara.bubbles.services;

/**
 * Constants that are used to determine
 * the repeating times such as daily or hourly.
 */

public final class RefreshIntervals {
    /**
     * Computed in int arithmetic before widening to long; 86,400,000 fits in an int, so no
     * overflow occurs.
     */
    public static long dayMillis = 1000*60*60*24;
    public static long halfDayMillis = 1000*60*60*12;
    public static long hourMillis = 1000*60*60;
    public static long halfHourMillis = 1000*60*30;
    public static long quarterHourMillis = 1000*60*15;

    /**
     * Stored but not read anywhere in this class.
     */
    private static IntervalListener listener = null;

    public static void setListener(IntervalListener intervalListener) {
        listener = intervalListener;
    }

    public static interface IntervalListener {
    }

}
