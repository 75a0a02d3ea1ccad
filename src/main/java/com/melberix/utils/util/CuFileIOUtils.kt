package com.melberix.utils.util

import com.blankj.utilcode.util.FileIOUtils
import java.io.File

object CuFileIOUtils {
    /** The file's text, or null when it can't be read. */
    @JvmStatic
    fun readFile2String(file: File?): String? = FileIOUtils.readFile2String(file)
}
