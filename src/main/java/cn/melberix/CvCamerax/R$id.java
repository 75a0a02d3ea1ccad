/*
 * Holds generated integer resource ID constants that identify views, such as cv_camerax and
 * permission_view, so code can look views up by these fields. Each value is a compile-time
 * constant, so code that uses it copies the number in when it compiles; changing a value here
 * without rebuilding that code leaves it with the old number.
 */
package cn.melberix.CvCamerax;

public final class R$id {
    public static final int cv_camerax = 2131362867;
    public static final int iv_album = 2131363699;
    public static final int iv_convert = 2131363774;
    public static final int iv_icon_1 = 2131363861;
    public static final int iv_icon_2 = 2131363862;
    public static final int iv_preview = 2131363971;
    public static final int iv_record = 2131363988;
    public static final int iv_recording = 2131363990;
    public static final int permission_view = 2131364685;
    public static final int preview = 2131364727;
    public static final int space_2 = 2131365350;
    public static final int tv_content = 2131365942;
    public static final int tv_go_setting = 2131366030;
    public static final int tv_permission_desc = 2131366169;
    public static final int tv_picture = 2131366174;
    public static final int tv_picture_bg = 2131366175;
    public static final int tv_time = 2131366311;
    public static final int tv_video = 2131366357;
    public static final int tv_video_bg = 2131366358;
    public static final int view_mask_black = 2131366599;
}
