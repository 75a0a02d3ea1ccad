/*
 * Mutable static fields shared across the whole process; nothing here sets them, so the two IDs
 * start null and defDrawableId starts at zero until a caller assigns them.
 */
package cn.melberix.android.share.bean;

public class ShareConfig {
    public static String QQId;
    public static String wechatId;
    public static int defDrawableId;
}
