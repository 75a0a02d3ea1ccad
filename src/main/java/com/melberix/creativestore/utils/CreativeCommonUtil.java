/*
 * Reads a whole file and returns its bytes as an Android Base64 string, or null when the path is
 * empty or reading fails.
 */
package com.melberix.creativestore.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CreativeCommonUtil {
    /**
     * 文件转Base64字符串
     */
    public static String fileToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call;
            // Base64.DEFAULT wraps the encoded output into lines, and the finally block closes the
            // stream whether or not reading succeeded.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }
}
