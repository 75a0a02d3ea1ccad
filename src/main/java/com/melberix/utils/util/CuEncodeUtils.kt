/*
 * Decodes a Base64 string into bytes through utilcode's EncodeUtils, passing null input straight
 * on.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.EncodeUtils

object CuEncodeUtils {
    @JvmStatic
    fun base64Decode(input: String?): ByteArray = EncodeUtils.base64Decode(input)
}
