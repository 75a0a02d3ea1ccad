// Stand-in for PictureSelector (not served): mime type checks.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
