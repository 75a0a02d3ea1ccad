/*
 * Maps a font size name to its Chinese label.
 */
package com.melberix.pythonmobile.utils

class PySupportFontSizeUtil {
    companion object {
        fun transferToChinese(fontSize: String): String {
            // Matching is case-sensitive, so "small" or any unknown value gets the medium label.
            return when (fontSize) {
                "SMALL" -> {
                    "小"
                }
                "MEDIUM" -> {
                    "中"
                }
                "LARGE" -> {
                    "大"
                }
                else -> {
                    return "中"
                }
            }
        }
    }
}
