package cn.melberix.android.sketch.utils;

/**
 * Checks of names and texts typed on the sketch screens.
 */
public class ValidateUtils {

    /**
     * Letters, digits, underscores and CJK characters only.
     */
    public static boolean isName(String text) {
        return text != null && text.matches("[\\w\\u4e00-\\u9fa5]+");
    }

    /**
     * Display length: a CJK or other wide character counts 1, an ASCII character 0.5.
     */
    public static double getStringLength(String text) {
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 0.5 : 1;
        }
        return length;
    }
}
