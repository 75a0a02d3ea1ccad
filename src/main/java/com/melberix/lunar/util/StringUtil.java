/*
 * Builds colored highlight text for TextViews, strips unwanted characters from input, validates
 * phone numbers and digit strings, and compares dotted version strings. setHighLight picks the
 * keyword or a single matching character and shortens long text so it starts near the match. It
 * then passes the text to onHighLightEachSingleWord, which uses removeRepeat and colors each
 * distinct character.
 */
package com.melberix.lunar.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    //字符串高亮
    public static SpannableStringBuilder onHighLight(String text, String keyWord, String colors) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // keyWord is a regular expression, not literal text, so characters such as "." or "(" keep
        // their regex meaning; colors is parsed on each match and must be a format
        // Color.parseColor accepts.
        Pattern pattern = Pattern.compile(keyWord);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colors)), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    //过滤特殊字符,只保留中英文和数字
    public static String getChineseEnglishNumberFilter(String str) {
        // Keeps CJK characters U+4E00 to U+9FA5, underscore, ASCII letters and digits; for example
        // "a-b 中!" becomes "ab中".
        String regex = "[^\\u4e00-\\u9fa5_a-zA-Z0-9]";
        String all = str.replaceAll(regex, "");
        all = all.replaceAll("\uFE0F", "");
        return all;
    }

    //过滤特殊字符，只保留中英文、数字和-
    public static String getChineseEnglishNumberLineFilter(String str) {
        String regex = "[^\\u4e00-\\u9fa5_a-zA-Z0-9\\-]";
        // Same as above, except that "-" is kept: "a-b 中!" becomes "a-b中".
        return str.replaceAll(regex, "").replaceAll("\uFE0F", "");
    }

    public static String getFilterSearchStr(String content) {
        // Removes emoji by the shared pattern, then line feeds and the U+FE0F variation selector;
        // other whitespace stays.
        content = content.replaceAll(EmojiRegexUtil.getFullEmojiRegex(), "");
        content = content.replaceAll("\n", "");
        content = content.replaceAll("\uFE0F", "");
        return content;
    }

    public static boolean isPhoneNum(String account) {
        if (account == null || "".equals(account)) {
            return false;
        }
        //1开头11位数字
        String regex = "^1[3456789]\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(account);
        // matches() needs the whole string to fit: 11 digits, a leading 1 and a second digit from
        // 3 to 9, so "15912345678" passes and "12345678901" fails.
        return m.matches();
    }

    public static boolean isNumeric(String str) {
        // "*" also matches the empty string, so "" returns true; only ASCII digits count, so "-1"
        // and "1.5" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }





    //逐字高亮关键字
    public static SpannableString onHighLightEachSingleWord(String content, String key, int color) {
        SpannableString spannableString = new SpannableString(content);
        if (TextUtils.isEmpty(content)) {
            return spannableString;
        }
        //去除key中重复的字符
        key = removeRepeat(key);
        String[] split = key.split("");
        for (String k : split) {
            if (!"".equals(k)) {
                // Each character is quoted so it matches literally, and every occurrence in
                // content gets its own color span.
                Pattern pattern = Pattern.compile(Pattern.quote(k));
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }



    /**
     * Keeps the first occurrence of each character in order: "banana" becomes "ban".
     */
    public static String removeRepeat(String s) {
        StringBuilder sb = new StringBuilder();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (s.indexOf(c) == s.lastIndexOf(c)) {
                sb.append(c);
            } else {
                if (s.indexOf(c) == i) {
                    sb.append(c);
                }
            }

        }
        return sb.toString();
    }

    /**
     * 设置关键字高亮
     *
     * @param s      内容
     * @param query  关键字
     * @param colors 颜色值
     */
    public static void setHighLight(TextView textView, String s, String query, String colors, int line, int mWitdh) {
        String reg = query;
        // If s lacks the full query, the first single query character found in s is used instead,
        // and if none occurs, s is shown without highlighting; for s "hello world" and query
        // "wxy", "w" is picked.
        if (!s.contains(query)) {
            String[] queryFlag = query.split("");
            reg = null;
            for (String mreg : queryFlag) {
                if (!TextUtils.isEmpty(mreg) && s.contains(mreg)) {
                    reg = mreg;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(reg)) {
            textView.setText(s);
        } else {
            float mTextWidth = textView.getPaint().measureText(s);
            // When s is wider than line times mWitdh pixels, it is cut to begin at the first match
            // and prefixed with "...". reg is known to occur in s, so index is never -1.
            if (mTextWidth > line * mWitdh) {
                //超出几行
                int index = s.indexOf(reg);
                if (index != 0) {
                    s = "..." + s.substring(index);
                }
            }
            // Even a full-phrase match is highlighted character by character, so every occurrence
            // of each of its characters gets colored.
            textView.setText(onHighLightEachSingleWord(s, reg, Color.parseColor(colors)));
        }
    }

    /**
     * Returns 1 when remote is newer, -1 when local is newer and 0 when equal. Segment counts are
     * compared first, so "1.0.1" against "2.0" gives -1 before any number is read. Each segment
     * goes through Integer.parseInt, so "1.0-beta" throws NumberFormatException.
     */
    public static int compareVersion(String loacalVersion, String remoteVersion) {
        String[] loacalVersionSplit = loacalVersion.split("\\.");
        String[] remoteVersionSplit = remoteVersion.split("\\.");

        if (loacalVersionSplit.length > remoteVersionSplit.length) {
            return -1;
        }
        if (loacalVersionSplit.length < remoteVersionSplit.length) {
            return 1;
        }
        for (int i = 0; i < loacalVersionSplit.length; i++) {
            int loacalInt = Integer.parseInt(loacalVersionSplit[i]);
            int remoteInt = Integer.parseInt(remoteVersionSplit[i]);
            if (loacalInt > remoteInt) {
                return -1;
            }
            if (loacalInt < remoteInt) {
                return 1;
            }
        }
        return 0;
    }
}
