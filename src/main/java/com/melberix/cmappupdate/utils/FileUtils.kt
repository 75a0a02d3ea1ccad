package com.melberix.cmappupdate.utils

import java.io.File
import java.security.MessageDigest

object FileUtils {
    /** The file's MD5 as 32 lower-case hex characters, or null when it can't be read. */
    fun fileToMD5(path: String): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
