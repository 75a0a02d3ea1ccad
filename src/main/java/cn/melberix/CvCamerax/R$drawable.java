/*
 * Holds generated integer resource ID constants for six drawables, so code can name each image by
 * a field rather than by a raw number.
 */
package cn.melberix.CvCamerax;

public final class R$drawable {
    public static final int cvcamerax_icon_permission_audio = 2131232226;
    public static final int cvcamerax_icon_permission_camera = 2131232227;
    public static final int icon_picture = 2131233189;
    public static final int icon_picture_disable = 2131233190;
    public static final int icon_record_disable = 2131233204;
    public static final int icon_record_normal = 2131233205;
}
