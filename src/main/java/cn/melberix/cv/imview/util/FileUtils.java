/*
 * Guesses an image file's format from its first four bytes, and provides the hex conversion used
 * for that. getPicType reads the header, turns it into an uppercase hex string, checks it against
 * fixed signatures for JPEG, PNG, GIF and BMP in that order, and returns one of the TYPE
 * constants. A read failure or an unmatched header yields TYPE_JPG.
 */
package cn.melberix.cv.imview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    public final static String TYPE_JPG = "jpg";
    public final static String TYPE_PNG = "png";
    public final static String TYPE_BMP = "bmp";
    public final static String TYPE_GIF = "gif";
    public final static String TYPE_UNKNOWN = "unknown";

    /**
     * 判断图片格式
     */
    public static String getPicType(File file) {
        FileInputStream filein = null;
        try {
            filein = new FileInputStream(file);
            byte[] temp = new byte[4];
            // The number of bytes read is not checked; if the file is shorter than four bytes, the
            // rest of temp stays zero.
            filein.read(temp, 0, 4);
            // Four bytes give eight hex digits. The checks use contains rather than a prefix match
            // and run top to bottom, so the first matching signature wins.
            String type = bytesToHexString(temp).toUpperCase();
            if (type.contains("FFD8FF")) {
                return TYPE_JPG;
            } else if (type.contains("89504E47")) {
                return TYPE_PNG;
            } else if (type.contains("47494638")) {
                return TYPE_GIF;
            } else if (type.contains("424D")) {
                return TYPE_BMP;
            } else {
                // Headers that match none of the signatures fall back to JPG, as do the exceptions
                // below; the stream is closed in finally on every path.
                return TYPE_JPG;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TYPE_JPG;
        } finally {
            if (filein != null) {
                try {
                    filein.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        // Returns null rather than an empty string for a null or empty array; getPicType always
        // passes four bytes, so it never gets null.
        if (src == null || src.length <= 0) {
            return null;
        }
        String hv;
        for (int i = 0; i < src.length; i++) {
            // 以十六进制（基数 16）无符号整数形式返回一个整数参数的字符串表示形式
            hv = Integer.toHexString(src[i] & 0xFF);
            // toHexString drops leading zeros, so single-digit values are padded: byte 0x05 gives
            // "5" and is written as "05", while byte -1 masked with 0xFF gives 255, written as
            // "ff".
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }

}
