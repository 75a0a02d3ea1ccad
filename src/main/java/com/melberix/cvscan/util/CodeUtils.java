/*
 * Reads the text of a code from a bitmap. Its ARGB pixels become a ZXing luminance source, and a
 * fresh reader with the default hints decodes it, first as is and then inverted; failure on both
 * tries yields null.
 */
package com.melberix.cvscan.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melberix.cvscan.decode.DecodeConfig;

/**
 * Decoding a code from a picture.
 */
public class CodeUtils {

    /** The text of the code in the bitmap, or null when none is found. */
    public static String parseCode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per ARGB pixel, rows packed with a stride of width, as getPixels fills it below.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(new DecodeConfig().getHints());
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            try {
                // Runs only when the first decode throws, so a light-on-dark code still gets a
                // try.
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert()))).getText();
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
