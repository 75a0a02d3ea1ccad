/*
 * Creates an empty file, making missing parent directories and deleting any file already at that
 * path first.
 */
package com.melberix.midi.util;

import java.io.File;
import java.io.IOException;

public class MidiFileUtil {

    /**
     * @param fullPath 绝对路径
     */
    public static File createNewFile(String fullPath) throws IOException {
        // The path must contain '/'; without one lastIndexOf gives -1 and substring throws.
        int lastSlash = fullPath.lastIndexOf("/");
        final String baseDir = fullPath.substring(0, lastSlash);
        final String fileName = fullPath.substring(lastSlash + 1);
        return createNewFile(baseDir, fileName);
    }

    /**
     * @param baseDir  父目录
     * @param fullName 完整的文件名(包括后缀)
     */
    public static File createNewFile(String baseDir, String fullName) throws IOException {
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(baseDir, fullName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

}
