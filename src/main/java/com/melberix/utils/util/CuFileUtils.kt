package com.melberix.utils.util

import com.blankj.utilcode.util.FileUtils
import java.io.File

object CuFileUtils {
    @JvmStatic
    fun isFileExists(filePath: String?): Boolean = FileUtils.isFileExists(filePath)

    @JvmStatic
    fun isFileExists(file: File?): Boolean = FileUtils.isFileExists(file)

    /** Copies a file or a whole directory. */
    @JvmStatic
    fun copy(src: File?, dest: File?): Boolean = FileUtils.copy(src, dest)

    /** Deletes a file or a directory with its contents. */
    @JvmStatic
    fun delete(file: File?): Boolean = FileUtils.delete(file)
}
