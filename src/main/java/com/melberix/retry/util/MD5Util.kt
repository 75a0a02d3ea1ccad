package com.melberix.retry.util

import java.security.MessageDigest

object MD5Util {

    /** The MD5 of the string's UTF-8 bytes, as 32 lowercase hex digits. */
    @JvmStatic
    fun md5ForString(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
