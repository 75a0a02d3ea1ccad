/*
 * Maps LARGE, MEDIUM and SMALL to the Chinese labels for large, medium and small; any other
 * string, including lowercase forms, falls back to the medium label.
 */
package com.melberix.toolssdk.python.util

class PySupportFontSizeUtil {

    companion object {
        fun transferToChinese(fontSize: String): String {
            return when (fontSize) {
                "LARGE" -> {
                    "大"
                }
                "MEDIUM" -> {
                    "中"
                }
                "SMALL" -> {
                    "小"
                }
                else -> {
                    "中"
                }
            }
        }
    }
}
