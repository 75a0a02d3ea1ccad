/*
 * Shared date patterns, with helpers that format epoch-millisecond values into date-time text.
 * Every caller shares one formatter instance per pattern.
 */
package com.prinetia.xzz.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
  public static DateFormat ymddf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
  /**
   * Patterns created without a locale use the device default locale that is in effect when the
   * class loads.
   */
  public static DateFormat ymdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  public static DateFormat ymdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public static DateFormat ymdHmsS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
  public static DateFormat yymmdd = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
  public static DateFormat HHmm = new SimpleDateFormat("HH:mm", Locale.getDefault());

  public static String formatYmdHm(long date) {
    return ymdHm.format(date);
  }

  public static String formatYmdHms(long date) {
    return ymdHms.format(date);
  }

  public static String formatYmdHmsS(long date) {
    return ymdHmsS.format(date);
  }
}
