/*
 * Builds and edits the text of a number typed key by key for rotation, scale and translation. The
 * add path appends a typed digit while keeping a unit suffix, a leading minus for negatives and a
 * per-kind digit limit, and the delete path drops the last digit. The parse methods turn text back
 * into an int by stripping the suffix, and parseMinusValue sets or clears the sign. Every method
 * is static and works only on strings.
 */
package com.melberix.creativestore.bean;

import android.text.TextUtils;

/**
 * <p>
 * Package: com.melberix.creativestore.bean
 */
public class RoleNumBean {
    /**
     * Suffix and sign strings that every method below uses to build and strip the text.
     */
    public static String degress = "°";
    public static String percent = "%";
    public static String zero = "0";
    public static String minus = "-";

    /**
     * The three add wrappers differ only in suffix, digit limit, minimum and clamp value: rotation
     * "°", 3, 0, 999; scale "%", 4, 1, 9999; translation no suffix, 4, 0, 9999.
     */
    public static String parseAddRotateValue(String value,int time,boolean absolute,boolean isOnDebugView){
        return addValue(value, time, degress, 3, 0,999, absolute, isOnDebugView);
    }

    public static String parseAddScaleValue(String value,int time,boolean absolute,boolean isOnDebugView){
        return addValue(value, time, percent, 4, 1,9999, absolute, isOnDebugView);
    }

    public static String parseAddTransetValue(String value,int time,boolean absolute,boolean isOnDebugView){
        return addValue(value, time,"",4,0,9999, absolute, isOnDebugView);
    }

    public static String getRotateValue(int degress){
        return degress+RoleNumBean.degress;
    }

    public static String getScaleValue(int percent){
        return percent+RoleNumBean.percent;
    }

    public static String getTransetValue(int value){
        return value+"";
    }

    /**
     *
     * @param value 当前的值
     * @param time
     * @param valueSuffix
     * @param maxNum
     * @param minParseValue
     * @param maxParseValue
     * @param absolute 是否是绝对值
     * @return
     */
    public static String addValue(String value, int time, String valueSuffix, int maxNum, int minParseValue, int maxParseValue, boolean absolute, boolean isOnDebugView){
        // Empty text: the digit becomes the whole value, raised to minParseValue. Scale with time
        // 0 gives "1%", and rotation with time 7 gives "7°".
        if (TextUtils.isEmpty(value)){
            String result = time < minParseValue ? minParseValue+valueSuffix : time + valueSuffix;
            return result;
        }else {
            // On the debug view the digit replaces the text instead of being appended, and
            // absolute adds a minus.
            if (isOnDebugView){
                String result = (absolute? RoleNumBean.minus: "")+time+valueSuffix;
                return result;
            }
            // Remove the sign and suffix so that only digits are counted against maxNum.
            String result = value;
            result = result.replaceAll(minus,"");
            result = result.replace(valueSuffix,"");

            // Under the limit the digit is appended: "12°" with time 5 gives "125°". "123°"
            // already has 3 digits for rotation, so it falls through to "999°".
            if (result.length() < maxNum){
                // A lone 0 is replaced, not extended: "0" with time 7 gives "7". With time 0 it
                // stays "0" and drops the minus, so "-0" is never built. For scale, "0%" with time
                // 0 becomes "1%".
                if (result.length() == 1 && zero.equals(result)) {
                    if (time < minParseValue){
                        time = minParseValue;
                    }
                    if (time == 0){
                        absolute = false;
                    }
                    result = "";
                }
                return  (absolute ? RoleNumBean.minus : "")+result+time+valueSuffix;
            }
            // Too many digits: clamp to the maximum and keep the sign.
            return (absolute? RoleNumBean.minus: "")+maxParseValue+valueSuffix;
        }
    }

    /**
     * All three delete wrappers reset to 0, including scale, whose add minimum is 1.
     */
    public static String parseDelRotateValue(String rotate){
        String result = parseDelValue(rotate,degress,0);
        return result;
    }
    public static String parseDelScaleValue(String scale){

        String result = parseDelValue(scale,percent,0);
        return result;
    }
    public static String parseDelTransetValue(String transet){

        String result = parseDelValue(transet,"",0);
        return result;
    }

    /**
     *
     * @param value 需要删除的值
     * @param valueSuffix
     * @param minParseValue
     * @return
     */
    public static String parseDelValue(String value,String valueSuffix,int minParseValue){
        // Empty text resets to minParseValue plus the suffix.
        if (TextUtils.isEmpty(value)){
            String result = minParseValue+valueSuffix;
            return result;
        }else {
            String result = value;
            result = result.replaceAll(minus,"");
            result = result.replace(valueSuffix,"");
            // Deleting the last digit resets to the minimum and drops the sign: "-5°" gives "0°".
            if (result.length() == 1){
                return minParseValue+valueSuffix;
            }
            // Drop the last digit and take the sign from the original text: "-125%" gives "-12%".
            result = result.substring(0, result.length() - 1);
            return (isMinus(value) ? RoleNumBean.minus: "")+result+valueSuffix;
        }
    }

    public static boolean isMinus(String value){
        if (TextUtils.isEmpty(value)){
            return false;
        }
        return value.startsWith(minus);
    }

    /**
     * Empty text gives 0. Text that is still not a number after the degree sign is removed, such
     * as a lone "-", makes Integer.parseInt throw NumberFormatException.
     */
    public static int parseRotationValue(String rotation) {
        if (TextUtils.isEmpty(rotation)) return 0;
        rotation = rotation.replaceAll(RoleNumBean.degress,"");
        return Integer.parseInt(rotation);
    }

    /**
     * Same rule as parseRotationValue, with the percent sign removed instead.
     */
    public static int parseScaleValue(String scale) {
        if (TextUtils.isEmpty(scale)) return 0;
        scale = scale.replaceAll(RoleNumBean.percent,"");
        return Integer.parseInt(scale);
    }

    /**
     * Empty text, or text that is already negative when absolute is set, returns "0". Otherwise
     * absolute adds a minus unless the text starts with "0", and non-absolute removes every minus:
     * ("12", true) gives "-12" and ("-12", false) gives "12".
     */
    public static String parseMinusValue(String value,boolean absolute) {
        if (TextUtils.isEmpty(value) || absolute && isMinus(value)) {
            return RoleNumBean.zero;
        }
        if (absolute) {
            if (value.startsWith(zero)){
                return value;
            }
            return RoleNumBean.minus + value;
        }
        return value.replace(RoleNumBean.minus, "");
    }
}
