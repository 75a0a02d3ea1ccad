/*
 * Accepts a function name only if every character is a letter, digit, space, parenthesis, one of a
 * listed set of punctuation marks or a CJK ideograph. It must also fit 16 width units, where
 * characters 32 to 127 and half-width katakana count 1 and others 2.
 */
package com.melberix.midi.util;

import java.util.regex.Pattern;

public class MidiStringUtil {

    /**
     * 判断函数名是否有效
     * @return true有效,false无效
     */
    public static boolean isHanshu(String str){
        boolean full = Pattern.matches("[\\u0020\\u0028\\u0029\\uff08\\uff09\\u002d\\u005f\\u2014\\uff01\\u2019\\u4e00-\\u9fa5() A-Za-z0-9]*", str);
        if (!full) {
            return false;
        }
        boolean haEn = (getLength(str) <= 16);
        return haEn;
    }

    public static int getLength(String str) {
        int len = 0;
        // E.g. "ab中" counts 1 + 1 + 2 = 4, so at most eight wide characters fit.
        for (int i = 0; i < str.length(); i++) {
            char tmp = str.charAt(i);
            if (isDbcCase(tmp)) {
                len ++;
            } else {
                len = len + 2;
            }
        }
        return len;
    }

    public static boolean isDbcCase(char c) {
        boolean bResult = true;
        if ((c < 32 || c > 127) && (c < 65377 || c > 65439))
            bResult = false;
        return bResult;

    }
}
