/*
 * Helper that creates a directory path, returning false for a null or empty path.
 */
package com.melberix.lunar.speech2text

import java.io.File

/**
 * 语音识别用到的文件工具
 */
object Utils {
    /**
     * 建立目录（含上级目录），已存在时直接返回 true
     */
    @JvmStatic
    fun createDir(dirPath: String?): Boolean {
        if (dirPath.isNullOrEmpty()) return false
        val dir = File(dirPath)
        return dir.isDirectory || dir.mkdirs()
    }
}
