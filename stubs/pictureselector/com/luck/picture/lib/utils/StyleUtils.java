// Stand-in for PictureSelector (not served): the default gallery style.
package com.luck.picture.lib.utils;

import android.content.Context;

import com.luck.picture.lib.style.PictureSelectorStyle;

public class StyleUtils {
    public static PictureSelectorStyle getDefaultStyle(Context context) {
        return new PictureSelectorStyle();
    }
}
