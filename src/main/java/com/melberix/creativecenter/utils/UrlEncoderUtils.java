/*
 * Reports whether a url contains a percent sign followed by two hex digits, such as "%2F"; null
 * gives false.
 */
package com.melberix.creativecenter.utils;

import java.util.regex.Pattern;

/**
 * Whether a url holds percent-encoded characters.
 */
public class UrlEncoderUtils {
    private static final Pattern ENCODED = Pattern.compile("%[0-9a-fA-F]{2}");

    public static boolean hasUrlEncoded(String url) {
        return url != null && ENCODED.matcher(url).find();
    }
}
