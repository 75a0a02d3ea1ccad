/*
 * Keeps shared static SimpleDateFormat instances for several date and time patterns, plus two
 * helpers that format epoch-millisecond values.
 */
package com.melberix.creativecenter.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {


    /**
     * Formats built without an explicit locale take the default locale when the class loads.
     */
    public static DateFormat ymddf = new SimpleDateFormat("yyyy-MM-dd");

    public static DateFormat ymddfChina = new SimpleDateFormat("yyyy年MM月dd日");
    public static DateFormat ymdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static DateFormat ymdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static DateFormat ymdHmsS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    public static DateFormat yymmdd =  new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public static DateFormat HHmm = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public static String formatYmdHm(long time) {
        return ymdHm.format(time);
    }

    /**
     * Milliseconds follow a colon rather than a dot, padded to three digits, e.g. 09:05:03:007.
     */
    public static String formatYmdHmsS(long time) {
        return ymdHmsS.format(time);
    }

}
