/*
 * Holds generated integer resource ID constants for eight layouts. Each is a compile-time constant
 * that callers copy in when they compile.
 */
package cn.melberix.CvCamerax;

public final class R$layout {
    public static final int cvcamera_layout_permission = 2131558900;
    public static final int cvcamera_layout_permission_pad = 2131558901;
    public static final int fragment_record_video = 2131559179;
    public static final int fragment_record_video_pad = 2131559182;
    public static final int layout_camerax = 2131559416;
    public static final int ps_remind_toast = 2131559756;
    public static final int ps_remind_toast_cm = 2131559757;
    public static final int ps_remind_toast_lunar = 2131559758;
}
