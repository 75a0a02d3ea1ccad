/*
 * Holds integer view ID constants for the share package, one per named view such as iv_close,
 * group_copy_link or tv_create_url; code passes these values to look views up in an inflated
 * layout.
 */
package com.melberix.share;

public final class R$id
{
    public static final int bg_miao_code = 2131362245;
    public static final int bg_miao_url = 2131362246;
    public static final int group_copy_link = 2131363353;
    public static final int group_memory = 2131363361;
    public static final int group_miao = 2131363362;
    public static final int group_qq = 2131363367;
    public static final int group_wx = 2131363374;
    public static final int iv_close = 2131363751;
    public static final int iv_memory = 2131363929;
    public static final int iv_qq = 2131363978;
    public static final int iv_wx = 2131364109;
    public static final int tv_create_url = 2131365968;
}
