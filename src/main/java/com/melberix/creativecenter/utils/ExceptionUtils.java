package com.melberix.creativecenter.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An exception's stack trace as text, for the logs.
 */
public class ExceptionUtils {
    public static String exceptionToString(Throwable e) {
        if (e == null) return "";
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
