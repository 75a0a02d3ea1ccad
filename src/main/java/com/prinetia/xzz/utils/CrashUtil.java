/*
 * Turns a throwable, including its causes, into its printed stack trace as a string, or into a
 * fixed note when given null.
 */
package com.prinetia.xzz.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashUtil implements Thread.UncaughtExceptionHandler {
  public static String throwableToString(Throwable throwable) {
    if (throwable == null) {
      return "throwable == null";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    return sw.toString();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
  }
}
