/*
 * Reports whether a file or directory exists at a local path, answering false for a null path.
 */
package com.melberix.interact_video.utils;

import java.io.File;

public class FileUtils {

    /**
     * 判断本地文件是否存在
     */
    public static boolean isFileExist(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }
}
